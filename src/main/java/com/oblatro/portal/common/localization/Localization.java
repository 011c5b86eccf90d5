package com.oblatro.portal.common.localization;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.localization.LocalizationService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UTILITIES CLASS FOR LOCALIZATION PURPOSE
 */
public class Localization {

	private static final Logger			LOG					= LoggerFactory.getLogger(Localization.class);

	/**
	 * Both flags are read once, when the class loads.
	 */
	public static final boolean		generateScripts	= JetspeedResources.getBoolean("localization.tool.generatescript",
																									false);
	public static final boolean		populateDB			= JetspeedResources.getBoolean("localization.tool.populatedb", false);
	public static final String			DEFAULT_DICTIONNARY_PATH  = "com.oblatro.portal.common.localization.PortalBundle";

	/**
	 * Labels renamed on the screens (GTP_USER_LOCALIZATION): company abbreviated name ("*" for
	 * every company), then language, then key, to the text shown instead of the bundle's.
	 */
	public static HashMap<String, HashMap<String, HashMap<String, String>>> localMap =
			new HashMap<String, HashMap<String, HashMap<String, String>>>();

	/**
	 * Sets, or removes when the text is empty, the renamed text of a label.
	 *
	 * @param key the localization key
	 * @param value the new text; empty for the bundle's text again
	 * @param company the company abbreviated name, "*" for every company
	 * @param language the language
	 */
	public static synchronized void setGTPString(final String key, final String value, final String company,
			final String language) {
		HashMap<String, HashMap<String, String>> languages = localMap.get(company);
		if (languages == null) {
			languages = new HashMap<String, HashMap<String, String>>();
			localMap.put(company, languages);
		}
		HashMap<String, String> values = languages.get(language);
		if (values == null) {
			values = new HashMap<String, String>();
			languages.put(language, values);
		}
		if (StringUtils.isEmpty(value)) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}
	
	/* Initialize generation of resources */
	static {
		// When either flag is set, loading this class runs file2DB. That walks every configured
		// language and may empty GTP_LOCALIZATION. Its failures are only logged.
		if (generateScripts || populateDB) {
			file2DB();
		}
	}
	
	/**
	 * Looks up the description of a code in the code data.
	 * 
	 * @param language
	 *           target language.
	 * @param companyId
	 *           company identifier.
	 * @param productCode
	 *           product code.
	 * @param codeId
	 *           code identifier.
	 * @param codeVal
	 *           code value.
	 * @return locale value.
	 */
	public static String getCodeData(final String language, final String companyId, final String productCode, final String codeId, final String codeVal) {
		try {
			// In display-keys mode the key is shown instead of the text. For codeId "C1" and
			// codeVal "02" the result is (\'C1_02\').
			if (JetspeedResources.getBoolean("localization.display.keys", false)) {
				return "(\\'" + codeId + "_" + codeVal + "\\')";
			}
			
			final CodeData codeData = new CodeData(null, "00001", companyId, productCode, language, codeId, codeVal);
			// A missing match or any exception returns codeVal as it was passed in.
			if (!codeData.match){
				// no code data found, fall back to the code value
				return codeVal;
			}
			return codeData.getLong_desc();
		} catch (final Exception mre) {
			LOG.warn("Localization, missing code data for code Id " + codeId + ", code name: " + codeVal + ", language" + language, mre);
			return codeVal;
		}
	}
	
	/**
	 * Decodes a giving code.
	 * 
	 * @param language
	 *           target language.
	 * @param codeId
	 *           code type.
	 * @param codeName
	 *           code name.
	 * @return decoded value.
	 */
	public static String getDecode(final String language, final String codeId, final String codeName) {
		try {
			if (JetspeedResources.getBoolean("localization.display.keys", false)) {
				return "(\\'" + codeId + "_" + codeName + "\\')";
			}
			// For codeId "C1" and codeName "02" the key is "C1_02". If it is missing, the lookup
			// falls back to code data with "*" for company and product.
			return getString(language, codeId + "_" + codeName);
		} catch (final MissingResourceException mre) {
			LOG.debug("Localization, missing decode for code Id: " + codeId + ", code name: " + codeName + ", language: " + language, mre);
			LOG.debug("Fetching localization from Code Data");
			return getCodeData(language,"*","*",codeId,codeName);
			
		} catch (final Exception e) {
			LOG.warn("Localization, missing decode for code Id: " + codeId + ", code name: " + codeName + ", language: " + language, e);
			// Only other exceptions reach this branch, and it is the only path that HTML-encodes
			// the code name.
			return SecurityUtils.encodeHTML(codeName);
		}
	}
	
	 /** 
     * Decodes a giving code for specific product code first. If the resource is not present then falls back
	 * to the generic decode of the code.
     *
     * @param language     target language.
     * @param codeId       code type.
     * @param codeName     code name.
     * @param productCode  product code.
     */
    public static String getDecode(final String language, final String codeId, final String codeName, final String productCode) 
    {
        try 
        {
            if (JetspeedResources.getBoolean("localization.display.keys", false))
            {
                //If you need to identify where specific code data are displayed
                return "(\\'" + productCode + "_" + codeId + "_" + codeName + "\\')";
            }
            
            // Lookup order: "<product>_<codeId>_<codeName>", then "<codeId>_<codeName>", then code
            // data.
            return getString(language, productCode + "_" + codeId + "_" + codeName);
        } 
        
        catch (final MissingResourceException mre) 
        {
            LOG.debug("Localization, missing decode for code Id: " + codeId + ", code name: " + codeName + ", language: " + language,mre);
            LOG.debug("Fetching localization from Code Data");
            return getDecode(language,codeId,codeName);
        } 
        
        catch (final Exception e) 
        {
            LOG.warn("Localization, missing decode for code Id: " + codeId + ", code name: " + codeName + ", language: " + language,e);
            return SecurityUtils.encodeHTML(codeName);
        }
    }
	
	/** 
     * Decodes a giving key for specific product code first and then on failure picks the key
     * from general labels.
     *
     * @param language     target language.
     * @param key          resource key.
     * @param productCode  product code.
     */
    public static String getExtendedGTPString(final String language, final String key, final String productCode) 
    {
        try 
        {
            if (JetspeedResources.getBoolean("localization.display.keys", false))
                return "(\\'" + key + "\\')";
    
            // A null, empty or whitespace-only key returns "" instead of a missing-key marker.
            if (!StringUtils.isNotBlank(key))
                return "";
    
            // If the product-prefixed key is missing, the plain key is tried. When that is missing
            // too, the caller gets "#&'key'#&".
            return getString(language, productCode + "_" + key);
        } 
        
        catch (final MissingResourceException mre) 
        {
            LOG.warn("Missing resource: " + key + " for language " + language,mre);
            return getGTPString(language, key);
        } 
        
        catch (final Exception e) 
        {
            LOG.warn("Missing resource: " + key + " for language " + language, e);
            // Marks an unresolved key, e.g. "title" becomes #&'title'#&.
            return "#&'" + key + "'#&";
        }
    }
    
	/**
	 * This method returns the default Character Set for a language.
	 *
	 * @param language
	 *           The language
	 * @return The default Character Set of the language
	 */
	public static String getDefaultCharSet(final String language) {
		// A missing CHARSET entry throws MissingResourceException to the caller.
		if (getString(language, "CHARSET") != null) {
			return getString(language, "CHARSET");
		}
		return null;
	}

	/**
	 * This method returns the set of localized data with parameters replaced
	 *
	 * @param language
	 *           The language
	 * @param userMessageKey
	 *           Key to be found in localized property file
	 * @param args
	 *           array of arguments
	 * @return the formatted string
	 */
	public static String getFormattedString(final String language, final String userMessageKey, final Object[] args) {
		final String string;
		if (args == null) {
			// Without args the text is returned as stored, so '' and {0} stay literal.
			string = getGTPString(language, userMessageKey);
		}
		else {
			// With args, single quotes act as MessageFormat escapes. "Hi {0}" with {"Ann"} gives
			// "Hi Ann", and a missing-key marker #&'title'#& comes out as #&title#&.
			string = MessageFormat.format(getGTPString(language, userMessageKey), args);
		}
		return string;
	}

    /** This method returns the set of localized data with parameters
    replaced
    @param language The language
    @param userMessageKey Key to be found in localized property file
    @param args array of arguments
    @param data The rundata passed by the action
    @return the formatted string
    @see Localization#getFormattedString(String, String, Object[], String)
    */
    public static String getFormattedString (final String language,  final String userMessageKey, final Object[] args,
    											final RunData data) throws GTPException
    {
        final String message;
        if (args == null)
        {
           // Same rules as the two-argument version. Only the bank name is taken from the RunData.
           message = Localization.getGTPString(language, userMessageKey, data);
        }
        else
        {
           message = MessageFormat.format(
              Localization.getGTPString(language, userMessageKey, data), args );
        }
        return message;
    }

    /** 
     * This method returns the set of localized data with parameters
     * replaced
     * 
     * @param language          The language
     * @param userMessageKey    Key to be found in localized property file
     * @param args              array of arguments
     * @param bankAbbvName      The bank
     * @return                  the formatted string 
     */
    public static String getFormattedString (final String language, 
    		                                    final String userMessageKey, 
    		                                    final Object[] args,
    											final String bankAbbvName) throws GTPException
    {
        final String message;
        if (args == null)
        {
           // Same rules as the RunData version, with the bank name passed in directly.
           message = Localization.getGTPString(language, userMessageKey, bankAbbvName);
        }
        else
        {
           message = MessageFormat.format(
              Localization.getGTPString(language, userMessageKey, bankAbbvName), args );
        }
        return message;
    }

	/**
	 * This method returns the localized data for a key
	 *
	 * @param language
	 *           The language
	 * @param key
	 *           Key to be found in localized property file
	 * @return the decorated string
	 */
	public static String getGTPString(final String language, final String key) {
		try {
			if (JetspeedResources.getBoolean("localization.display.keys", false)) {
				return "(\\'" + key + "\\')";
			}

			if (!StringUtils.isNotBlank(key)) {
				return "";
			}

			synchronized (Localization.class) {
				final HashMap<String, HashMap<String, String>> renamed = localMap.get("*");
				if (renamed != null && renamed.get(language) != null && renamed.get(language).get(key) != null) {
					return renamed.get(language).get(key);
				}
			}
			return getString(language, key);

		} catch (final MissingResourceException mre) {
			LOG.warn("Missing resource: " + key + " for language " + language, mre);
			return "#&'" + key + "'#&";
		} catch (final Exception e) {
			LOG.warn("Missing resource: " + key + " for language " + language, e);
			return "#&'" + key + "'#&";
		}

	}

	/**
	 * This method returns the localized data for a key
	 *
	 * @param language
	 *           The language
	 * @param key
	 *           Key to be found in localized property file
	 * @param data
	 *           The rundata passed by the action
	 * @return the decorated string
	 * @see Localization#getGTPString(String, String)
	 */
	public static String getGTPString(final String language, final String key, final RunData data) throws GTPException
	{
		// The bank name comes from the RunData and may be blank, which selects the plain lookup.
		return getGTPString(language, key, Utils.getBankAbbvName(data));
	}

	/**
	 * This method returns the localized data for a key
	 *
	 * @param language
	 *           The language
	 * @param key
	 *           Key to be found in localized property file
	 * @param bankAbbvName
	 *           The bank
	 * @return the decorated string
	 */
	public static String getGTPString(final String language, final String key, final String bankAbbvName) {
		try {
			// There is no display-keys check in this method. That mode applies only when the
			// bank-specific lookup falls back to getString(language, key).
			if (!StringUtils.isNotBlank(key)) {
				return "";
			}

			return getString(language, key, bankAbbvName);

		} catch (final MissingResourceException mre) {
			LOG.warn("Missing resource: " + key + " for language " + language, mre);
			return "#&'" + key + "'#&";
		} catch (final Exception e) {
			LOG.warn("Missing resource: " + key + " for language " + language, e);
			return "#&'" + key + "'#&";
		}

	}

	/**
	 * Requests the key from the resource bundles
	 *
	 * @exception MissingResourceException
	 *               Mandatory If key is missing
	 * @param key
	 */
	public static String getString(final String language, final String key) throws MissingResourceException {
		final String result;

		// Display-keys mode wins even over a null or empty key.
		if (JetspeedResources.getBoolean("localization.display.keys", false)) {
			result = "(\\'" + key + "\\')";
		} else {
			if (key == null) {
				// A null key returns a marker instead of throwing, and an empty key returns "". A
				// key of spaces is looked up as it is.
				result = "#&'Key = Null'#&";
				LOG.warn("W24092 - Localization, key is null");
			} else if (key.length() == 0) {
				result = "";
			} else {
				// The bundle name comes from locale.default.bundle and defaults to PortalBundle in
				// this package.
				final String dictionaryPath = Turbine.getConfiguration().getString("locale.default.bundle", DEFAULT_DICTIONNARY_PATH);
				final ResourceBundle RB = ((LocalizationService) TurbineServices.getInstance().getService("LocalizationService"))
						.getBundle(dictionaryPath, language);

				// An absent key throws MissingResourceException, and a non-String value throws
				// ClassCastException.
				result = (String) RB.getObject(key);
			}
		}
		return result;
	}

	/**
     * Get the message associated with key from the resource
     * bundles
     *
     * @exception MissingResourceException if key is missing
     */
    public static String getString (final String language, final String key,
                                    final String bankAbbvName)
        throws MissingResourceException
    {
    	// Plain lookup is used when bank-specific localization is off or no bank is given.
    	if (!DefaultResourceProvider.BANK_SPECIFIC_LOCALIZATION_ENABLED)
    	{
    		return getString(language, key);
    	}
    	
    	if (StringUtils.isBlank(bankAbbvName))
    	{
    		return getString(language, key);
    	}
    	
        // Unlike getString(language, key), a blank or null key yields "" here.
        String result = "";

        if (StringUtils.isNotBlank(key))
        {
            final StringBuilder bankLocalisedKey = new StringBuilder();
            if (StringUtils.isNotBlank(bankAbbvName))
            {
                // Bank "ABC" and key "title" give "ABC.title".
                bankLocalisedKey.append(bankAbbvName).append(".").append(key);
            }

            final String dictionaryPath = Turbine.getConfiguration().getString("locale.default.bundle", DEFAULT_DICTIONNARY_PATH);
            final ResourceBundle RB = ((LocalizationService)TurbineServices.getInstance().
                                       getService("LocalizationService")).
                                       getBundle(dictionaryPath, language);

            // First try a bank specific key, i.e. <bank>.<key>.
            // If one does not exist then revert back to default value <key>.
            if (RB.containsKey(bankLocalisedKey.toString()))
            {
                result = (String)RB.getObject(bankLocalisedKey.toString());
            }
            else
            {
                // The plain key still throws MissingResourceException when it is absent.
                result = (String)RB.getObject(key);
            }
        }

        return result;
    }

	/**
	 * Rebuilds GTP_LOCALIZATION and/or writes SQL and XML scripts to temp.directory, one language
	 * at a time. A failure in one language is logged and the next one is tried.
	 */
	private static void file2DB() {
		final List availableLanguages = Turbine.getConfiguration().getList("languages");
		// An empty language list only warns. The delete below still runs when populateDB is set.
		if (availableLanguages.size() == 0) {
			LOG.warn("GTPLocalization, no available language");
		}

		Connection con = null;
		Statement stmt = null;
		try {

			if (populateDB) {
				con = PoolBrokerService.getConnection();
				stmt = con.createStatement();
				// Every row is removed before any insert, so a failure part-way leaves the table
				// partly filled.
				stmt.executeUpdate(ConvertTools.prepareStringForQuery("delete from GTP_LOCALIZATION"));
			}
			for (final Iterator ite = availableLanguages.iterator(); ite.hasNext();) {
				final String language = ite.next().toString();
				FileOutputStream XMLoutput_s = null;
				FileOutputStream SQLoutput_s = null;
				try {
					// For language "fr" the files are gtp_localization_values_fr.sql and
					// gtpLocalizationValues_fr.xml, and FileOutputStream overwrites any existing
					// content.
					final File SQLoutput = new File(JetspeedResources.getString("temp.directory"), "gtp_localization_values_" + language
							+ ".sql");
					final File XMLoutput = new File(JetspeedResources.getString("temp.directory"), "gtpLocalizationValues_" + language
							+ ".xml");

					if (generateScripts) {
						SQLoutput.createNewFile();
						SQLoutput_s = new FileOutputStream(SQLoutput);
						XMLoutput.createNewFile();
						XMLoutput_s = new FileOutputStream(XMLoutput);
						XMLoutput_s.write(("<?xml version='1.0' encoding='iso-8859-1'?>\n" + "<dataset>").getBytes());
					}

					// Keys are enumerated from PortalBundle, but values are resolved through the
					// LocalizationService bundle.
					final PortalBundle loc = new PortalBundle(language);

					final Enumeration enu = loc.getKeys();
					while (enu.hasMoreElements()) {
						final StringBuilder builder = new StringBuilder();
						final String key = enu.nextElement().toString();
						final String value;
						try {
							// A key that this lookup cannot resolve is skipped with a warning.
							value = getString(language, key);
						} catch (final Exception e) {
							LOG.warn("Localization, key " + key + " not available for language " + language);
							continue;
						}

						// Key "k", language "fr" and value "v" give insert into GTP_LOCALIZATION
						// (loc_key, locale, loc_value) values ('k','fr','v').
						builder.append(
								"insert into " + "GTP_LOCALIZATION" + " (loc_key, locale, loc_value) values ('").append(
								ConvertTools.prepareStringForQuery(key));
						builder.append("','").append(language).append("','").append(ConvertTools.prepareStringForQuery(value)).append("')");

						if (populateDB && (stmt != null)) {
							stmt.executeUpdate(builder.toString());
						}
						if (generateScripts) {
							if (SQLoutput_s != null) {
								// The ";\n" terminator is appended only after the database has
								// already executed the statement without it.
								SQLoutput_s.write(builder.append(";\n").toString().getBytes());
							}
							if (XMLoutput_s != null) {
								XMLoutput_s.write(("\n<gtp_localization>" + "<loc_key>'" + ConvertTools.normalizeExportedXML(key) + "'</loc_key>"
										+ "<language>'" + language + "'</language>" + "<loc_value>'" + ConvertTools.normalizeExportedXML(value)
										+ "'</loc_value></gtp_localization>").getBytes("ISO-8859-1"));
							}
						}
					}
				} catch (final Exception e) {
					LOG.warn("Unable to generate file for language " + language);
				} finally {
					// The closing dataset tag is written in finally, so the XML file is closed off
					// even when a language fails part-way.
					if (generateScripts) {
						if (SQLoutput_s != null) {
							SQLoutput_s.flush();
							SQLoutput_s.close();
						}
						if (XMLoutput_s != null) {
							XMLoutput_s.write("</dataset>".getBytes());
							XMLoutput_s.flush();
							XMLoutput_s.close();
						}
					}
				}
			}

		} catch (final Exception e) {
			LOG.warn("Unable convert file to DB, " + e.toString());
		} finally {
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (final Exception e) {
						LOG.debug("Skipping the exception", e);
					}
				}
				// The statement and connection are released on every path, and errors while
				// closing are swallowed.
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception e) {
				LOG.debug("Skipping the exception", e);
			}
		}
	}
	
    /**
     * This method returns the set of localised data.  In reality this method 
     * does exactly the same as getDecode() ( and is only provided for clarities
     * sake ).
     * 
     * @param language   The language
     * @param codeId     code type
     * @param codeName   code name
     */
    public String getXSLTDecode (final String language, final String codeId, final String codeName)
    {
        // Instance wrapper with the same result as getDecode(language, codeId, codeName).
        return getDecode(language, codeId, codeName); 
    }
    
    /**
     * Get the message associated with key from the resource
     * bundles (NO DECORATION).
     *
     * @exception MissingResourceException if key is missing
     */
    public String getXSLTString(final String language, final String key)
        throws MissingResourceException
    {
        String result = "";
        if (key == null)
        {
            result = "#&'Key = Null'#&";
            LOG.warn("W24092 - Localization, key is null"); 
            return result;
        }
        
        // Unlike getString, this ignores localization.display.keys and throws
        // MissingResourceException for an unknown key.
        final String dictionaryPath = Turbine.getConfiguration().getString("locale.default.bundle", DEFAULT_DICTIONNARY_PATH);
        final ResourceBundle RB = ((LocalizationService)TurbineServices.getInstance().
            getService("LocalizationService")).
                getBundle(dictionaryPath, language);
        
        result = (String)RB.getObject(key);
        
        return result;
    }
}
