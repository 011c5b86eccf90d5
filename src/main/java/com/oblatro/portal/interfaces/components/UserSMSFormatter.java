/*
 * Consumes a HashMap event carrying a user and optional message arguments, and fires an XML string
 * that describes one SMS alert to that user's phone. handle delegates to process. process formats
 * the localized body and gathers legal identification from the user's default entity or, failing
 * that, the user's company. It reads sender, client IP, alert mode and provider from portal
 * resources, and stamps date, time and an alert ID from one calendar in the configured time zone.
 * init must run first, since it loads the message key that process formats.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSMSFormatter extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(UserSMSFormatter.class);
	/**
	 * Zero prefixes used by getAlertID to left-pad the sequence number to six digits; which
	 * constant is used depends on how many digits the number has.
	 */
	private static final String FIVE_DIGIT_APPENDER  = "00000";
	private static final String FOUR_DIGIT_APPENDER  = "0000";
	private static final String THREE_DIGIT_APPENDER = "000";
	private static final String TWO_DIGIT_APPENDER   = "00";
	private static final String ONE_DIGIT_APPENDER   = "0";
	/**
	 * Configuration property whose value, loaded by init, is passed to
	 * Localization.getFormattedString as the message for the SMS body.
	 */
	private static final String USER_SMS_NOTIFICATION_TEXT = "messsage.notificationText";
	
	private static final String LEGAL_ID_TYPE        = "legal_id_type";
	private static final String LEGAL_ID_NO          = "legal_id_no";
	private static final String COUNTRY_LEGALID      = "country_legalid";
	
	/**
	 * Stays null until init runs, so the body formatting in process depends on init having been
	 * called.
	 */
	private String notificationText = null;

	/**
	* (non-Javadoc)
	* @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	*/
	public void handle(Object object) throws InterfaceException 
	{
		// An InterfaceException passes through unchanged so its message survives; any other
		// failure from process, such as a resource or database error, is wrapped with a generic
		// message.
		try {
			this.process(object);
        } catch (InterfaceException ie) {
            throw ie;
        } catch(Exception e) {
        	throw new InterfaceException("An error occured.", e);
        }
	}

	/**
	 * Logs before throwing so the reason is recorded even if a caller discards the exception.
	 */
	private void error(String msg) throws InterfaceException {
	  	LOG.error(msg);
	   	throw new InterfaceException(msg);
	}
	
	@Override
    public void init() {
        // load configuration
	    this.notificationText = this.getConfiguration().getProperty(USER_SMS_NOTIFICATION_TEXT);
	}
	
	private void process(Object object) throws Exception 
	{
		LOG.debug("processing the message ...");

		/* We expect the object fired by the EventProducer to be an HashMap */
		if (object instanceof HashMap<?, ?>) 
		{
			LOG.debug("Received the object of type HashMap");

			Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
			// The map must hold a GTPUser under USER; ARGS is optional.
			@SuppressWarnings("unchecked") HashMap<String,Object> theHash = (HashMap<String,Object>) object;
			GTPUser user = (GTPUser) theHash.get("USER");
			Object[] args = (Object[]) theHash.get("ARGS");
			// Fallback message arguments, used when ARGS is null or empty: first name, name, and
			// the current time formatted in the user's language.
			Object[] argsDefault = new Object[] {
					user.getFirstName(),
					user.getName(), 
					ConvertTools.timestampToDateTimeString(currentDateTime, user.getLanguage())
				};
			// Returns a map with the three legal keys whose values may be null; buildOtherInfo
			// turns null values into empty elements.
			Map otherFields = getLegalInfo(user);
			ArrayList<String> listOfReceipient = new ArrayList<String>();
			// The user's phone is the only recipient, so the XML carries exactly one
			// reciepient_info element.
			listOfReceipient.add(user.getPhone());
			String mailBody = Localization.getFormattedString(user.getLanguage(), notificationText, (args != null && args.length > 0) ? args : argsDefault);
			// One calendar instance feeds date, time and alert ID, so all three reflect the same
			// moment in the configured zone.
			Calendar theCalendar = Calendar.getInstance( TimeZone.getTimeZone(DefaultResourceProvider.TIMEZONE));
			
			StringBuilder sample = new StringBuilder();
			sample.append("<sms_sender>");
			// Element order is fixed: sender, client_ip, date, time, alert_mode, the three legal
			// elements, alert_id, recipients, sms_provider, body; date and time are plain digits,
			// while resource texts, legal data, alert ID and body go through normalizeExportedXML.
			sample.append("<sender>").append(ConvertTools.normalizeExportedXML(getSender())).append("</sender>")
				.append("<client_ip>").append(ConvertTools.normalizeExportedXML(getIP())).append("</client_ip>")
				.append("<date>").append(getDate(theCalendar)).append("</date>")
				.append("<time>").append(getTime(theCalendar)).append("</time>")
				.append("<alert_mode>").append(ConvertTools.normalizeExportedXML(getAlertMode())).append("</alert_mode>")
				.append(buildOtherInfo(otherFields))
				.append("<alert_id>").append(ConvertTools.normalizeExportedXML(getAlertID(theCalendar))).append("</alert_id>")
				.append(buildReciepientInfo(listOfReceipient))
				.append("<sms_provider>").append(getSMSProvider()).append("</sms_provider>")
				.append("<body>").append(ConvertTools.normalizeExportedXML(mailBody)).append("</body>");
			sample.append("</sms_sender>");
			LOG.debug(new StringBuilder().append("Generated xml message for sms ").append(sample.toString()).toString());
			// The finished XML is passed on as a String to this producer's consumers.
			this.fire(sample.toString());
		}
		else
		{
			LOG.error("Received object is not GTPUser type");
			// Any object that is not a HashMap ends processing with an InterfaceException, and
			// nothing is fired.
			error("Unable to produce an SMS message, the source is not a Product.");			
		}
	}
	
	/*
	 * Retrieves the legal info from the user's default entity, or from the user's company when there is none
	 */
	private static Map getLegalInfo(GTPUser user) throws GTPException
	{	
		 Map otherFieldsForSMS = new HashMap();
		 
		 // A user's default entity takes precedence over the company record for the legal data.
		 UserEntity userEntity = UserEntityFile.retrieveDefaultEntityFromUser(user.getIdAsString());
		 String legalIdType = null;
		 String legalIdNo = null;
		 String legalIdCountry = null;
		
		 if(userEntity!=null)
		 {
			 EntityFile entityFile = new EntityFile();
			 // The entity is looked up within the user's company.
			 entityFile.retrieveEntityFileFromEntityId(userEntity.getEntity_id().getStringValue(), String.valueOf(user.getCompanyId()));
			 Entity defaultEntity = entityFile.getEntity();
			 
			 // Each field is read only when present in the entity's object data, otherwise it
			 // stays null.
			 legalIdType = defaultEntity.getObjectData().getField("legal_type") != null ? (entityFile.getEntity().getObjectData().getField("legal_type").getStringValue()) : null;
			 legalIdNo = defaultEntity.getObjectData().getField("legal_no") != null ? (entityFile.getEntity().getObjectData().getField("legal_no").getStringValue()) : null;
			 legalIdCountry = defaultEntity.getObjectData().getField("legal_country") != null ? (entityFile.getEntity().getObjectData().getField("legal_country").getStringValue()) : null;
		 }
		 else
		 {		
			 // Without a default entity, the company's legal id type, number and country are used
			 // as they are.
			 GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());

			 legalIdType = company.getLegalIdType() != null ? company.getLegalIdType() : null;
			 legalIdNo = company.getLegalIdNo() != null ? company.getLegalIdNo() : null;
			 legalIdCountry = company.getCountryLegalId() != null ? company.getCountryLegalId() : null;
		 }

		 // These keys are the ones buildOtherInfo reads, and they also become the XML element
		 // names.
		 otherFieldsForSMS.put("legalidnumber", legalIdNo);
		 otherFieldsForSMS.put("legalidtype", legalIdType);
		 otherFieldsForSMS.put("legalidcountry", legalIdCountry);
			
		 return otherFieldsForSMS;	
	}
	
	private static String buildReciepientInfo(ArrayList<String> recipients)
	{
		StringBuilder reciepientList = new StringBuilder();
		
		// One escaped element per recipient; an empty list yields an empty string.
		for(String reciepient : recipients)
			reciepientList.append("<reciepient_info>").append(ConvertTools.normalizeExportedXML(reciepient)).append("</reciepient_info>");
		
		return reciepientList.toString();
	}
	
	/**
	 * Returns the date of the given calendar in the format "yyyyMMdd"
	 * 
	 * @return the formatted date value as a String
	 */
	private static String getDate(Calendar theCalendar)
	{
		// Calendar.MONTH is zero based, hence the plus one.
		String day = Integer.toString(theCalendar.get(Calendar.DAY_OF_MONTH)),
			   month = Integer.toString(theCalendar.get(Calendar.MONTH) + 1);
		
		// Single-digit day and month get a leading zero, e.g. day 5 and MONTH value 0 give 05 and
		// 01.
		if (theCalendar.get(Calendar.DAY_OF_MONTH) < 10)
			day = new StringBuilder().append("0").append(day).toString();
		
		if (theCalendar.get(Calendar.MONTH) + 1 < 10)
			month = new StringBuilder().append("0").append(month).toString();

		String year = Integer.toString(theCalendar.get(Calendar.YEAR));
	
		return new StringBuilder().append(year).append(month).append(day).toString();
	}
	
	/**
	 * Returns the time of the given calendar in the format "HHmmss"
	 * 
	 * @return the formatted time value as a String
	 */
	private static String getTime(Calendar theCalendar)
	{
		// HOUR_OF_DAY ranges 0 to 23, so the result is 24-hour time; each part is padded to two
		// digits, e.g. 9, 5 and 0 give 090500.
		String hr  = Integer.toString(theCalendar.get(Calendar.HOUR_OF_DAY)),
			   min = Integer.toString(theCalendar.get(Calendar.MINUTE)),
			   sec = Integer.toString(theCalendar.get(Calendar.SECOND));

		if (theCalendar.get(Calendar.HOUR_OF_DAY) < 10)
			hr = new StringBuilder().append("0").append(hr).toString();
		
		if (theCalendar.get(Calendar.MINUTE) < 10)
			min = new StringBuilder().append("0").append(min).toString();

		if (theCalendar.get(Calendar.SECOND) < 10)
			sec = new StringBuilder().append("0").append(sec).toString();

		return new StringBuilder().append(hr).append(min).append(sec).toString();
	}
	
	
	/**
	 * Retrieves the SMS Provider text from the portal resources
	 */
	private static String getSMSProvider()
	{
		// Null when the key is missing from the portal resources.
		return JetspeedResources.getString("alert.sms.provider", null);
	}
	
	/**
	 * Retrieves the sender text from the portal resources
	 */
	private static String getSender()
	{
		// Also used as the prefix of the alert ID.
		return JetspeedResources.getString("alert.sms.sender", null);
	}
	
	/**
	 *  Retrieves the IP Address text from the portal resources
	 */
	private static String getIP()
	{
		return JetspeedResources.getString("alert.sms.clientip", null);
	}
	
	/**
	 *  Retrieves the Alert Mode text from the portal resources
	 */
	private static String getAlertMode()
	{
		return JetspeedResources.getString("alert.sms.alert.mode", null);
	}
	
	/**
	 * A null map yields an empty string, and a null value yields an empty element, so the three
	 * legal elements are either all present or all absent.
	 */
	private static String buildOtherInfo(Map<String, String> otherFieldsMap)
	{
		StringBuilder otherInfo = new StringBuilder();
		
		if(otherFieldsMap != null)
		{	
			otherInfo.append("<legalidnumber>").append((otherFieldsMap.get("legalidnumber")!=null)?ConvertTools.normalizeExportedXML(otherFieldsMap.get("legalidnumber")) : "").append("</legalidnumber>");
			otherInfo.append("<legalidtype>").append((otherFieldsMap.get("legalidtype")!=null)?ConvertTools.normalizeExportedXML(otherFieldsMap.get("legalidtype")):"").append("</legalidtype>");
			otherInfo.append("<legalidcountry>").append((otherFieldsMap.get("legalidcountry")!=null)?ConvertTools.normalizeExportedXML(otherFieldsMap.get("legalidcountry")):"").append("</legalidcountry>");
		}
		return otherInfo.toString();
	}
	
	/**
	 * Returns the alert ID that will be procured from the alert ID sequence in database.
	 * 
	 * @return the alert formed as part of the alert ID
	 */
	private static String getAlertID(Calendar theCalendar) throws GTPException
	{
		// Same zero-padded month and day as getDate, without the year.
		String day = Integer.toString(theCalendar.get(Calendar.DAY_OF_MONTH)),
			   month = Integer.toString(theCalendar.get(Calendar.MONTH) + 1);
		
		if (theCalendar.get(Calendar.DAY_OF_MONTH) < 10)
			day = new StringBuilder().append("0").append(day).toString();
		
		if (theCalendar.get(Calendar.MONTH) + 1 < 10)
			month = new StringBuilder().append("0").append(month).toString();

		StringBuilder sequence = new StringBuilder();
		
		try {
			// Each call takes a new value from the database sequence, so each generated message
			// gets its own number.
			int sequenceGenerator = Utils.getNextId("GTP_SMS_ALERT_ID_SEQ");
			
			// Numbers from 1 to 999999 are left-padded to six digits: 7 becomes 000007, 42 becomes
			// 000042 and 123456 stays as is.
			if (sequenceGenerator >= 1 && sequenceGenerator <= 9) {
				sequence.append(FIVE_DIGIT_APPENDER).append(Integer.toString(sequenceGenerator));
			}
			else if (sequenceGenerator >= 10 && sequenceGenerator <= 99) {
				sequence.append(FOUR_DIGIT_APPENDER).append(Integer.toString(sequenceGenerator));
			}
			else if (sequenceGenerator >= 100 && sequenceGenerator <= 999) {
				sequence.append(THREE_DIGIT_APPENDER).append(Integer.toString(sequenceGenerator));
			}
			else if (sequenceGenerator >= 1000 && sequenceGenerator <= 9999) {
				sequence.append(TWO_DIGIT_APPENDER).append(Integer.toString(sequenceGenerator));
			}
			else if (sequenceGenerator >= 10000 && sequenceGenerator <= 99999) {
				sequence.append(ONE_DIGIT_APPENDER).append(Integer.toString(sequenceGenerator));
			}
			else if (sequenceGenerator >= 100000 && sequenceGenerator <= 999999) {
				sequence.append(Integer.toString(sequenceGenerator));
			}						
		}
		catch (Exception e) {
			// Any failure in the sequence lookup surfaces as a GTPException to process.
			throw new GTPException(null, "AlertIdGenerator", e);
		} 
					
		// Format is sender-MMdd-sequence, e.g. sender S, MONTH value 2, day 7 and sequence 42 give
		// S-0307-000042.
		return new StringBuilder().append(getSender()).append("-").append(month).append(day).append("-").append(sequence.toString()).toString();
	}
}
