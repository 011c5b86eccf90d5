package com.oblatro.portal.user.common;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.om.profile.BasePSMLDocument;
import com.oblatro.portal.core.om.profile.BaseProfile;
import com.oblatro.portal.core.om.profile.BaseProfileLocator;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.services.PsmlManager;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.portletmarkup.Entry;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the template PSML files and creates the PSML documents of a company.
 */
public class PsmlHandler extends DefaultHandler {
	
	public static final String TEMPLATE_BASE_URL_KEY = "psml.base.template.url";
    

    protected SAXParser psmlParser;

    protected StringBuilder element;

    protected boolean isElement;

    /**
     * Begin a new transaction.
     * 
     * @throws Exception
     */
    public static void beginTransaction(String companyAbbvName) 
            throws Exception {
    }

    /**
     * Commit the transaction.
     * 
     * @throws Exception
     */
    public static void commitTransaction(String companyAbbvName) 
            throws Exception {
    }

    /**
     * Rollback the transaction.
     * @param companyAbbvName
     * 
     * @throws Exception
     */
    public static void rollbackTransaction(String companyAbbvName) 
            throws Exception {
    }

    /**
     * Parents are appended by both readPSML and startElement and never cleared. getParents returns
     * this same list, so repeated reads accumulate duplicates.
     */
    ArrayList parents = new ArrayList();

    /**
     * Create a new parse PSML object.
     * 
     * @throws GTPException
     *             An exception creating the SAX parser.
     */
    public PsmlHandler() throws GTPException {
	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // Namespace awareness is required for startElement, which matches attributes by local
	    // name. Without it, local names may be empty and no parents would be found.
	    factory.setNamespaceAware(true);
	    psmlParser = factory.newSAXParser();
	} catch (SAXException se) {
	    String error = "PSML Handler";
	    throw new GTPException(null, error, se);
	} catch (ParserConfigurationException se) {
	    String error = "PSML Handler";
	    throw new GTPException(null, error, se);
	}
    }

    /**
     * Create the PSML document of a company for one language from the template.
     *         
     * @param companyAbbvName
     * @throws GTPException
     */
    public void createPSML(String companyAbbvName, String companyType, String language, String provider, String feed, String oldProvider, String oldFeed, String ownerAbbvName, String psmlName) throws GTPException {
	InputStream modelFileStream = null;
	// These values are passed as parameters to the PSML stylesheet. Null or empty inputs become
	// "EmptyContent" or "EmptyFeed", so every parameter always has a value.
	Map dic = new HashMap();
	dic.put("oldfeed", "EmptyFeed");
	dic.put("oldcontent", "EmptyContent");
	if(provider != null && !"".equals(provider)){
	    dic.put("newcontent", provider);
	}else{
	    dic.put("newcontent", "EmptyContent");
	}
	if(feed != null  && !"".equals(feed)){
	    dic.put("newfeed", feed);
	}else{
	    dic.put("newfeed", "EmptyFeed");
	}
	if(oldProvider != null && !"".equals(oldProvider)){
	    dic.put("oldcontent", oldProvider);
	}else{
	    dic.put("oldcontent", "EmptyContent");
	}
	if(oldFeed != null && !"".equals(oldFeed)){
	    dic.put("oldfeed", oldFeed);
	}else{
	    dic.put("oldfeed", "EmptyFeed");
	}
	
	try {
	    modelFileStream = psmlTemplateFile(ownerAbbvName, companyType,language,psmlName);
	    String content = ((XSLTService)TurbineServices.getInstance().getService(
			"XSLTService")).transform(new StreamSource(modelFileStream), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PSML_URL), dic);
	    Portlets portlets = Portlets.unmarshal(new StringReader(content));
		BaseProfile profile = new BaseProfile();
		GTPUser fakeUser = GTPSecurity.getUserInstance();
		fakeUser.setCompany_abbv_name(companyAbbvName);
		fakeUser.setLanguage(language);
		fakeUser.setHasLoggedIn(Boolean.TRUE);
		profile.setUser(fakeUser);
		profile.setLanguage(language);
	    // The document is named after the company. The profile's user carries the company and
	    // language that identify where it is created.
	    BasePSMLDocument tempDoc = new BasePSMLDocument(companyAbbvName, portlets);
	    profile.setDocument(tempDoc);
	    
	    PsmlManager.createDocument(profile);
	}
	catch (Exception te) {
	    throw new GTPException(null,
				"Error while transforming template PSML file "
					+ companyAbbvName + "_" + language, te);
	}
	finally {
	    IOUtils.closeQuietly(modelFileStream);
	}
    }

    /**
     * Delete PSML.
     * 
     * @param companyAbbvName
     *            The company abbreviated name.
     * @throws Exception
     */
    public void deletePSML(String companyAbbvName) throws Exception {
	// A null company returns without doing anything.
	if (companyAbbvName == null) {
	    return;
	}
	// Documents are removed for every configured language, not only the ones that were created.
	List languages = getAvailableLanguages();
	String language = null;
	Iterator iterator = languages.iterator();
	while (iterator.hasNext()) {
	    language = iterator.next().toString();
	    BaseProfileLocator profileLocator = new BaseProfileLocator();
		GTPUser fakeUser = GTPSecurity.getUserInstance();
		fakeUser.setCompany_abbv_name(companyAbbvName);
		fakeUser.setLanguage(language);
		fakeUser.setHasLoggedIn(Boolean.TRUE);
		profileLocator.setUser(fakeUser);
		PsmlManager.removeDocument(profileLocator);
	}
    }

    /**
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
    }

    public ArrayList getParents() {
	return this.parents;
    }
    /**
    *  Returns a template based on the owner
	* @param ownerAbbvName
	* @param psmlName
    * @return
    * @throws GTPException 
    */
   public String getSpecificTemplate(String ownerAbbvName, String companyType, String psmlName) throws GTPException {
       LargeParameterKey largeKeys = new LargeParameterKey();
       // Set parm id
       largeKeys.setParm_id("P241");
       // Set branch code
       largeKeys.setBrch_code("00001");
       // Set company id
       largeKeys.setCompany_id("*");
       // The best-match lookup on parameter P241 is keyed by company type, then owner. Each DATA_1
       // value found is a PSML name allowed for that pair.
       largeKeys.addKey("KEY_1", companyType);
       largeKeys.addKey("KEY_2", ownerAbbvName);
       LargeParameterData lData = new LargeParameterData();
       lData.retrieveBestMatchFrom(largeKeys);
       Set<String> psmlSet = new HashSet<String>();
       
       for (Map<String, String> eachPsml : lData.getData()) {
   		psmlSet.add(eachPsml.get("DATA_1"));
       }
       if("02".equals(companyType) || "01".equals(companyType))
    	   psmlSet.add("banktemplate");
       else if("03".equals(companyType) || "06".equals(companyType))
    	   psmlSet.add("template");
       // A requested name must appear among the configured names or the default for the company
       // type. A blank name falls through to that default.
       if(StringUtils.isNotBlank(psmlName)) {
   		if(psmlSet.contains(psmlName)) {
   			return psmlName;
   		} else {
   			throw new GTPException(
					"For " + ownerAbbvName +", the selected PSML: " + psmlName + " is not configured");
   		}
   	}
		// Types 03 and 06 use "template". Every other type falls back to "banktemplate", including
		// types that added no default to the set above.
		if ("03".equals(companyType) || "06".equals(companyType)) {
			return "template";
		} else {
			return "banktemplate";
		}
   }

    /**
     * Process PSML.
     * 
     * @param companyAbbvName
     */
    public void processPSML(String companyAbbvName, String companyType, String ownerAbbvName, String psmlName) throws GTPException {
	if (companyAbbvName == null) {
	    return;
	}
	
    List languages = getAvailableLanguages();
    // This returns quietly with nothing created when no language list is available.
    if(languages == null) return;

    // The same empty map is reused for every language.
    HashMap dic = new HashMap(); 
    // Process each PSML file in each language...
	Iterator iterator = languages.iterator();
	while (iterator.hasNext()) {
	    String language = iterator.next().toString();
	    InputStream modelFileStream = null;
        try {
    	    // A template name that is not configured fails here for the first language, before any
    	    // document is created.
    	    modelFileStream = psmlTemplateFile(ownerAbbvName, companyType, language, psmlName);
    	    String content = ((XSLTService)TurbineServices.getInstance().getService(
    				"XSLTService")).transform(new StreamSource(modelFileStream), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PSML_URL), dic);
    	    Portlets portlets = Portlets.unmarshal(new StringReader(content));
    	    BaseProfile profile = new BaseProfile();
    		GTPUser fakeUser = GTPSecurity.getUserInstance();
    		fakeUser.setCompany_abbv_name(companyAbbvName);
    		fakeUser.setLanguage(language);
    		fakeUser.setHasLoggedIn(Boolean.TRUE);
    		profile.setUser(fakeUser);
    		profile.setName(psmlName);
    	    // Unlike createPSML, this passes no stylesheet parameters. It names the document
    	    // "newfile" and sets the profile name to the chosen PSML.
    	    BasePSMLDocument tempDoc = new BasePSMLDocument("newfile", portlets);
    	    profile.setDocument(tempDoc);
    	    PsmlManager.createDocument(profile);
        }
	    catch (TransformerException te) {
		throw new GTPException(null,
				"Error while transforming template PSML file "
					+ companyAbbvName + "_" + language, te);
	    }
	    catch (Exception e) {
	    	throw new GTPException(null,
		    		"Error in PsmlHandler creating PSML for " + companyAbbvName + "_" + language, e);
	    }
	    finally {
	    	IOUtils.closeQuietly(modelFileStream);
	    }
	}
    }

    /**
     * Get the relevant Template file based on the language and psml name.
	 * @param ownerAbbvName 
	 * @param companyType 
	 * @param psmlName 
     * 
     * @return PSML template stream. 
     * @throws GTPException
     *             path or language not relevant.
     */
    public InputStream psmlTemplateFile(String ownerAbbvName, String companyType, String language, String psmlName)
			throws GTPException {
	if (language == null) {
		// The language is part of the resource name, so null is rejected before any lookup.
		throw new GTPException("psmlPath or language, language=" + language);
	}
	String folderPath = null;
	try {
		// The folder comes from the psml.base.template.url property and falls back to the template
		// folder alias.
		folderPath = JetspeedResources.getString(TEMPLATE_BASE_URL_KEY,
				URLAliasesResourceProvider.TEMPLATE_PSML_FOLDER_URL);
		// The resource name is folder + "/" + template + "_" + language + ".psml", e.g.
		// "banktemplate_en.psml" under the folder. The class loader returns null when no such
		// resource exists.
		return this.getClass().getClassLoader().getResourceAsStream(folderPath + "/"
				+ getSpecificTemplate(ownerAbbvName, companyType, psmlName) + "_" + language + ".psml");
	} catch (Exception e) {
		// This also wraps a GTPException thrown by getSpecificTemplate for a name that is not
		// configured.
		throw new GTPException("Failed to find PSML template root :", e);
	}
    }

    /**
     * This is a utility to read the PSML document of a company and collect
     * the parent of each entry.
     * 
     * @param abbvName The company abbreviation.
     * @param data
     *            The run data.
     * @throws GTPException
     */
    public void readPSML(String abbvName, RunData data)
	    throws GTPException {
	try {
		// Only the document in the default language is read.
		BaseProfile profile = new BaseProfile();
		GTPUser fakeUser = GTPSecurity.getUserInstance();
		fakeUser.setCompany_abbv_name(abbvName);
		fakeUser.setLanguage(DefaultResourceProvider.LANGUAGE);
		fakeUser.setHasLoggedIn(Boolean.TRUE);
		profile.setUser(fakeUser);
		
		PSMLDocument document = profile.getDocument();
		Portlets firstLevelPortlets = document.getPortlets();
		// Only entries on the third level of portlets are collected. Entries on the first or
		// second level, or deeper, are not collected.
		Enumeration secondLevelEnum = firstLevelPortlets.enumeratePortlets();
		while (secondLevelEnum.hasMoreElements()) {
			Portlets secondLevelPortlets = (Portlets) secondLevelEnum.nextElement();
			if (secondLevelPortlets != null) {
				Enumeration thirdLevelEnum = secondLevelPortlets.enumeratePortlets();
				while (thirdLevelEnum.hasMoreElements()) {
					Portlets thirdLevelPortlets = (Portlets) thirdLevelEnum.nextElement();
					Enumeration entryEnum = thirdLevelPortlets.enumerateEntry();
					while (entryEnum.hasMoreElements()) {
						Entry entry = (Entry) entryEnum.nextElement();
						if (entry.getParent() != null) {
							this.parents.add(entry.getParent());
						}
					}
				}
			}
		}
    }
	catch (Exception ioe) {
	    String error = "Read Error in PsmlHandler";
	    throw new GTPException(data, error, ioe);
	}
    }

    /**
     * Receive notification of the start of an element.
     * 
     * <p>
     * The value of each parent attribute is added to the list of parents.
     * 
     * @param uri
     *            The Namespace URI, or the empty string if the element has no
     *            Namespace URI or if Namespace processing is not beings
     *            performed.
     * @param localName
     *            The local name, or the empty string if Namespace processing is
     *            not being performed.
     * @param rawName
     *            The raw XML 1.0 name, or the empty string if raw names are not
     *            available.
     * @param atts
     *            The attributes attached to the element. If there are no
     *            attributes, it shall be an empty Attributes object.
     * @exception org.xml.sax.SAXException
     *                Any SAX exception, possibly wrapping another exception.
     * @see org.xml.sax.ContentHandler#startElement
     */
    @Override
    public void startElement(String uri, String localName, String rawName,
	    Attributes atts) throws SAXException {
	try {
	    if (atts != null) {
		for (int i = 0; i < atts.getLength(); i++) {
		    // Any attribute whose local name is "parent" counts, on any element. Null values are
		    // skipped.
		    if ("parent".equals(atts.getLocalName(i))
			    && atts.getValue(i) != null) {
			this.parents.add(atts.getValue(i));
		    }
		}
	    }
	} catch (Exception e) {
	    throw new SAXException("File manipulation error in PsmlHandler : "
		    + e.getMessage());
	}
    }

    /**
     * Update PSML.
     *
     * @param companyAbbvName The company abbreviation.
     * @param companyType 
     * @param ownerAbbvName 
     * @param newPSML 
     * @param oldPSML 
     * @throws Exception An exception occurred.
     */
    public void updatePSML(String companyAbbvName, String companyType, String ownerAbbvName, String newPSML,
	    String oldPSML) throws Exception {
	// This only runs when both names are given and they differ. A blank name on either side leaves
	// the documents untouched.
	if(StringUtils.isNotBlank(newPSML) && StringUtils.isNotBlank(oldPSML) && !oldPSML.equals(newPSML)){
    	// The new name is checked first, so a name that is not configured leaves the documents in
    	// place. Documents are then deleted for every language before any are recreated.
    	getSpecificTemplate(ownerAbbvName, companyType, newPSML);
    	deletePSML(companyAbbvName);
    	processPSML(companyAbbvName,companyType,ownerAbbvName, newPSML);
    }
    
    }
    /**
     * Update the entry parents in the PSML.
     * 
     * @param companyAbbvName
     *            The company abbreviated name.
     * @param newProvider
     *            The new content provider.
     * @param newFeed
     *            The new feed.
     * @param oldProviderParam
     *            The old content provider.
     * @param oldFeedParam
     *            The old feed.
     * @throws GTPException
     *             An exception occurred.
     */
    public void updatePSML(String companyAbbvName, String companyType, String newProvider, String newFeed,
				String oldProviderParam, String oldFeedParam, String ownerAbbvName, String psmlName) throws GTPException {
		String provider = newProvider;
		String feed = newFeed;
		String oldProvider = oldProviderParam;
		String oldFeed = oldFeedParam;
		// The placeholders are set before the company check so that createPSML and replacePortlets
		// always receive non-null values.
		if (provider == null || "".equals(provider)) {
			provider = "EmptyContent";
		}

		if (feed == null || "".equals(feed)) {
			feed = "EmptyFeed";
		}

		if (oldProvider == null || "".equals(oldProvider)) {
			oldProvider = "EmptyContent";
		}

		if (oldFeed == null || "".equals(oldFeed)) {
			oldFeed = "EmptyFeed";
		}

		if (companyAbbvName == null) {
			return;
		}

		List languages = getAvailableLanguages();
		Iterator iterator = languages.iterator();
		while (iterator.hasNext()) {
			String language = iterator.next().toString();
			try {
				BaseProfile profile = new BaseProfile();
				GTPUser fakeUser = GTPSecurity.getUserInstance();
				fakeUser.setCompany_abbv_name(companyAbbvName);
				fakeUser.setLanguage(language);
				fakeUser.setHasLoggedIn(Boolean.TRUE);
				profile.setUser(fakeUser);
				profile.setLanguage(language);
				PSMLDocument document = profile.getDocument();

				// A language with no stored document is built from the template. Otherwise only
				// the entry parents are rewritten and the profile is stored again.
				if (document == null) {
					createPSML(companyAbbvName, companyType, language, provider, feed, oldProvider, oldFeed, ownerAbbvName, psmlName);
				} else {
					Portlets portlets = document.getPortlets();

					replacePortlets(portlets, provider, feed, oldProvider,
							oldFeed);
					profile.store();
				}
			} catch (Exception e) {
				// The first failing language ends the loop. Languages handled before it keep their
				// stored changes.
				throw new GTPException(null, "Failed to update PSML for: "
						+ companyAbbvName + "_" + language, e);
			}
		}

    }
    //Return the list of available languages supported by the application.
    private List getAvailableLanguages() {
    	List availableLanguages;
    	ArrayList defaultList = new ArrayList();
    	defaultList.add(DefaultResourceProvider.LANGUAGE);
    	// The "languages" setting supplies the list. When it is absent, the list holds only the
    	// default language. Callers turn each element into a string with toString.
    	availableLanguages = Turbine.getConfiguration().getList("languages", defaultList);
		return availableLanguages;
	}
    /**
     * Replaces the old parents of the entries with the new ones.
     * @param portlets
     * @param provider
     * @param feed
     * @param oldProvider
     * @param oldFeed
     */
    private void replacePortlets(Portlets portlets, String provider,
	    String feed, String oldProvider, String oldFeed) {
	// Children are rewritten first, then this level's own entries, so every entry in the tree is
	// checked whatever its depth. Null portlets are ignored.
	if (portlets != null) {
	    Enumeration nexLevelEnum = portlets.enumeratePortlets();
	    while (nexLevelEnum.hasMoreElements()) {
		Portlets nextLevelPortlets = (Portlets) nexLevelEnum
			.nextElement();
		replacePortlets(nextLevelPortlets, provider, feed,
			oldProvider, oldFeed);
	    }

	    Enumeration entryEnum = portlets.enumerateEntry();
	    while (entryEnum.hasMoreElements()) {
		Entry entry = (Entry) entryEnum.nextElement();
		// Calling equals on the old value handles entries with no parent. The caller replaces null
		// or empty values with placeholders, so oldProvider and oldFeed are never null here.
		if (oldProvider.equals(entry.getParent())) {
		    entry.setParent(provider);
		}
		// This check runs on the parent as already changed above. If the new provider equals
		// oldFeed, the entry moves on from provider to feed.
		if (oldFeed.equals(entry.getParent())) {
		    entry.setParent(feed);
		}
	    }
	}
    }

}
