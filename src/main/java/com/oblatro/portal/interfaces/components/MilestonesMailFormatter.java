/*
 * Turns a ProductFile received from the interface pipeline into an alert_record XML message and
 * passes it on with fire to the downstream consumers. init reads the configuration once:
 * destination, title key and body key are each either a fixed value or, when its isDynamic flag is
 * true, the name of an environment entry that is read again for every message. handle wraps each
 * incoming object; process resolves those three values, checks that the alert belongs to the
 * targeted customer or bank, collects recipient addresses and a language, and calls formatAlert
 * twice to build the subject and the body. Nothing is fired when the destination value is unknown,
 * the owner does not match, or no address was collected.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestonesMailFormatter extends AbstractObjectProducer implements ObjectConsumer{
	
	/** The logger.*/
   private static final Logger LOG  = LoggerFactory.getLogger(MilestonesMailFormatter.class);
	
	/** Alert Destinations configuration. */
	private static final String ALERT_DEST_IS_DYNAMIC = "dest.isDynamic";

	/** Alert Title Label configuration. */
	private static final String ALERT_TITLE_KEY_IS_DYNAMIC = "titlekey.isDynamic";

	/** Alert Body Label configuration. */
	private static final String ALERT_BODY_KEY_IS_DYNAMIC = "bodykey.isDynamic";
	
	/** Alert Destinations configuration. */
	private static final String ALERT_DEST = "destination";

	/** Alert Title Label configuration. */
	private static final String ALERT_TITLE_KEY = "titlekey";

	/** Alert Body Label configuration. */
	private static final String ALERT_BODY_KEY = "bodykey";
	
	/** CDATA start. */
	private static final String CDATA_START = "<![CDATA[";

	/** CDATA end. */
	private static final String CDATA_END = "]]>";
	
	/**
	 * Fixed values, used when the matching isDynamic flag is false; init fills either these or the
	 * ref fields below, never both.
	 */
	private String defaultAlertDest = null;
	private String defaultAlertTitleKey = null;
	private String defaultAlertBodyKey = null;

	/**
	 * Names of environment entries that hold the value, used when the matching isDynamic flag is
	 * true.
	 */
	private String refAlertDest = null;
	private String refAlertTitleKey = null;
	private String refAlertBodyKey = null;
	
	/**
	 * Each flag is true only when its property is exactly the string true; a missing or
	 * differently written value means the static value is used.
	 */
	private boolean alertDestIsDynamic;
	private boolean alertTitleKeyIsDynamic;
	private boolean alertBodyKeyIsDynamic;
   
	private String fromAddress;
	private String fromPersonal;
   
   /**
    * Logs the given error message and throws it as an exception.
    * 
    * @param msg the error message.
    * @throws Exception
    */
   protected void error(String msg) throws Exception {
      // process uses this for input that is not a ProductFile, so the caller of handle receives
      // the failure wrapped in an InterfaceException.
      LOG.error(msg);
      throw new Exception(msg);
   }

	/** Formats the localized alert text for the given file. */
	public String formatAlert(
	      ProductFile file,
	      String localizationKey,
		   String language,
		   GTPCompany customer, 
		   GTPCompany bank, 
		   LargeParameterData alert) throws Exception {
		
	   // Slots for the MessageFormat placeholders {0} to {9}; a localized pattern may use any
	   // subset of them.
	   Object[] args = new Object[10];
      
	   /** The timestamp used to evaluate the alert. */
      Timestamp date = null;
	   
	      
     /** The field containing the date to consider to evaluate the date. */
	   String column = GTPCalendar.getDateFromType(
                           file.getProduct_code().getValue(),
                           (String)alert.getKeys().get("KEY_3")
                        ).getColumn_name();

      // Get the date to be used to evaluate the date.
      if(column != null) {
         // The calendar entry for the product code and the alert's KEY_3 names a column; the
         // product field with exactly that name is read reflectively as a DateField.
         Product product = file.getProduct();
         try {
            Field[] fields = BulkFields.getAllfields(product);
            for(int i=0; i<fields.length; i++) {
               if(fields[i].getName().equals(column)) {
                  Field field = fields[i];
                  date = ((DateField)field.get(product)).getValue();
                  break;
               }
            }
         } catch(Exception e) {
            // Any failure while reading the field, including a field that is not a DateField, is
            // only logged at debug level and leaves date null.
            LOG.debug("ignoring exception", e);
         }
      }
      // Fallback when no column is configured, no field matched or the field held no value: the
      // alert uses the current time.
      if(date == null) date = new Timestamp(System.currentTimeMillis());
      
	   args[0] = file.getRef_id();
	   args[1] = Localization.getDecode(language, "N001", file.getProduct_code().getValue());
      // Placeholders 2 and 3 show the same timestamp, once as a plain date string and once as a
      // full date with short time in the configured portal time zone.
      args[2] = ConvertTools.timestampToDateString(
                  date,
                  language
                );
      args[3] = Utils.transformNiceDate(date, TimeZone.getTimeZone(DefaultResourceProvider.TIMEZONE), language, "FULL", "SHORT");
      args[4] = Localization.getGTPString(language, (String)alert.getKeys().get("KEY_3"));
	   args[5] = customer.getName();
		args[6] = bank.getName();
      // Optional references become empty strings, so the formatted text shows nothing for them
      // instead of the word null.
      args[7] = file.getCust_ref_id().isNull() ? "" : file.getCust_ref_id().getValue();
      args[8] = file.getBo_ref_id().isNull() ? "" : file.getBo_ref_id().getValue();
      args[9] = file.getEntity().isNull() ? "" : file.getEntity().getValue();
      
		// For example, the pattern File {0} for {5} with reference F1 and customer C yields File
		// F1 for C; as with any MessageFormat pattern, a single quote quotes the text after it
		// instead of printing.
		return MessageFormat.format(
						Localization.getGTPString(language, localizationKey), 
		         args
		       );
	}
	
   private String[] getFromAddress() {
      // Missing sender values are only logged, not fatal; the nulls are returned and process then
      // leaves out the matching elements.
      if(fromAddress == null) {
         String msg = "Unable to retrieve the From address, check the message.from.address property.";
         LOG.error(msg);
      }

      if(fromPersonal == null) {
         String msg = "Unable to retrieve the From personal, check the message.from.personal property.";
         LOG.error(msg);
      }

      return new String[] { fromAddress, fromPersonal };
   }

   /**
    * Format the notification to deliver.
    */
   public void handle(Object object) throws InterfaceException {
      try {
         // InterfaceException passes through unchanged and any other exception is wrapped, so
         // callers only ever see InterfaceException.
         process(object);
      } catch(InterfaceException ie) {
         throw ie;
      } catch(Exception e) {
         throw new InterfaceException("An error occured.", e);
      }
   }

   public void init() {
      // Must run before handle: process reads the flags and values set here, and with all flags
      // false and no properties every value stays null.
      Configuration configuration = getConfiguration();

      alertDestIsDynamic = "true".equals(configuration.getProperty(ALERT_DEST_IS_DYNAMIC));
      alertTitleKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_TITLE_KEY_IS_DYNAMIC));
      alertBodyKeyIsDynamic = "true".equals(configuration.getProperty(ALERT_BODY_KEY_IS_DYNAMIC));

      if(!alertDestIsDynamic) {
         defaultAlertDest = configuration.getProperty(ALERT_DEST);
      } else {
         refAlertDest = configuration.getProperty(ALERT_DEST);
      }

      if(!alertTitleKeyIsDynamic) {
         defaultAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
      } else {
         refAlertTitleKey = configuration.getProperty(ALERT_TITLE_KEY);
      }

      if(!alertBodyKeyIsDynamic) {
         defaultAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
      } else {
         refAlertBodyKey = configuration.getProperty(ALERT_BODY_KEY);
      }
      
      fromAddress = getConfiguration().getProperty("message.from.address");
      fromPersonal = getConfiguration().getProperty("message.from.personal");
   }
	
	private void process(Object object) throws Exception {
      String localAlertDest = null;
      // The environment entry named in the configuration is read per message and converted with
      // toString, so its value at handling time decides the destination.
      if(alertDestIsDynamic) {
         localAlertDest = (getEnvironment().getEntry(refAlertDest)).toString();
      } else {
         localAlertDest = defaultAlertDest;
      }

      String localAlertTitleKey = null;
      if(alertTitleKeyIsDynamic) {
         localAlertTitleKey = (getEnvironment().getEntry(refAlertTitleKey)).toString();
      } else {
         localAlertTitleKey = defaultAlertTitleKey;
      }

      String localAlertBodyKey = null;
      if(alertBodyKeyIsDynamic) {
         localAlertBodyKey = (getEnvironment().getEntry(refAlertBodyKey)).toString();
      } else {
         localAlertBodyKey = defaultAlertBodyKey;
      }
		if (object instanceof ProductFile) {
			ProductFile file = (ProductFile) object;
			StringBuilder stringBuffer = new StringBuilder();
			
			stringBuffer.append("<alert_record>");
			String[] from = getFromAddress();
			// Sender elements are added only for non-blank values, e.g. a from address made only
			// of spaces adds nothing.
			if (from.length != 0 && from[0] != null && from[0].trim().length() != 0) {
				stringBuffer.append("<message_from_address>").append(from[0]).append("</message_from_address>");
			}
			if (from.length != 0 && from[1] != null && from[1].trim().length() != 0) {
				stringBuffer.append("<message_from_personal>")
						.append(from[1]).append("</message_from_personal>");
			}

			/* Get the alert. */
			LargeParameterData alert = (LargeParameterData)getEnvironment().getEntry("__alertParameter");

			/* Get the alert owner. The alert is only sent when the customer or bank checked
			 * for the file is the one who owns the defined alert.
			 */
			String alertOwner = alert.getKeys().getCompany_id();
					
			/* Get the customer. */
			GTPCompany customer = GTPSecurity.getCompany((file.getCompany_name()).getValue(), "03");
			
		   // Customer and bank are looked up by the file's company name and main bank
		   // abbreviation, each with its own type code.
		   String bankAbbvName = (file.getMain_bank_abbv_name()).getValue();
         GTPCompany bank = GTPSecurity.getCompany(bankAbbvName, "01");
         String language = null;
			String companyLanguage = null;
      	// Destination 00 targets the customer and 01 the bank, and that company's language becomes
      	// the fallback language; the alert is dropped unless that company's id matches the alert
      	// owner, and any other destination value drops it too.
      	if("00".equals(localAlertDest)) {
				companyLanguage = customer.getLanguage();
      	  	if (!customer.getIdAsString().equals(alertOwner)) {
      	  		return;
      	  	}
			} else if("01".equals(localAlertDest)) {
				companyLanguage = bank.getLanguage();
      	  	if (!bank.getIdAsString().equals(alertOwner)) {
      	  		return;
				}
			} else {
				return;
			}
      	/* Fill the destination. */
			List<Map<String, String>> adresses = alert.getData();
			// Addresses are joined with commas, e.g. DATA_1 rows a@x and b@y give a@x,b@y. With no
			// data rows, language stays null and the list stays empty, so subject and body are
			// still formatted but nothing is fired.
			StringBuilder allAddresses = new StringBuilder();
			Iterator<Map<String, String>> ite = adresses.iterator();
			// Each data row gives one address from DATA_1. When the file has an
			// __alertUseridField, that user's email is used once instead. The language is then
			// the user's correspondence language, or the company language if that is blank.
			// Otherwise the language comes from KEY_5.
			while (ite.hasNext()) {
					String tmpAddress = ite.next().get("DATA_1");


					GTPUser user = null;
					if (file.getPresentationFields() != null  && file.getPresentationFields().getField("__alertUseridField") != null) {
							user = Utils.retrieveUserData(((IdField) file.getPresentationFields().getField("__alertUseridField")).getValue());
							language  = user.getCorrespondenceLanguage();
							if (language == null || language.length() == 0) {
								language = companyLanguage;
							}
							tmpAddress = user.getEmail() ;
					} else {
						language = (String)alert.getKeys().get("KEY_5");
			   	}
					if (allAddresses.length() != 0) {
							allAddresses.append(",");
					}
				allAddresses.append(tmpAddress);
				if (user != null) {
					break;
				}
			}
        	/* Format the subject and the body. */
      		String subject = formatAlert(file, localAlertTitleKey, language, customer, bank, alert);
      		String message = formatAlert(file, localAlertBodyKey, language, customer, bank, alert);
					// Text wrapped as a CDATA section at both ends is kept as is; anything else,
					// including text with only the start marker, is XML-encoded before it is
					// placed in the element.
					if (!message.startsWith(CDATA_START) || !message.endsWith(CDATA_END)) {
							message = SecurityUtils.encodeXML(message.toString());
					}

					if (!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END)) {
							subject = SecurityUtils.encodeXML(subject.toString());
					}
					stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
					stringBuffer.append("<message_body>").append(message).append("</message_body>");
					LOG.info("A mail message has been prepared, subject: " + subject);

					if (LOG.isDebugEnabled()) {
							LOG.debug("message body: " + message);
					}
					// The subject is stored in the environment even when no address was found and
					// nothing is fired.
					getEnvironment().setEntry("message.subject",  ((subject != null) ? subject : ""));

					// The closing tag is appended only here, so a record is emitted complete or
					// not at all; fire receives it trimmed.
					if (allAddresses.length() != 0) {
						stringBuffer.append("<message_to>").append(allAddresses.toString()).append("</message_to>");                  	
						stringBuffer.append("</alert_record>");
						fire(stringBuffer.toString().trim());
					}
		} else {
			// Any other object type is logged and thrown, and handle wraps the exception into an
			// InterfaceException.
			error("Unable to produce an email message, the source is not a GTP transaction.");
			return;
		}
	}
}
