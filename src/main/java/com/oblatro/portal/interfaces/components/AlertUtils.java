/*
 * Builds e-mail alerts as "alert_record" markup strings and hands each finished record to
 * GenericEmailFormatter.fire. Each public sender follows the same path. It looks up a template
 * through the MailFormatterService with retrieveAlertDataSet, keyed by MailFormatKeys, a company
 * id, the alert type and a user key. It renders subject and body for one language with
 * createEmailMessage. Then it appends sender, reply-to, cc, bcc, optional zipped attachments and
 * the to-address before closing the record. createAlertMessage and formatAlert build the shared
 * header. appendMessageAttachments writes a zip to disk, reading attachment bytes from the
 * database when they are not already in memory. Two static helpers work apart from mailing:
 * createMyPendingURLs adds pending-transaction links to a transaction, and retrieveAllOnlineAlerts
 * checks an account balance against stored thresholds.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ab.common.AccountBalance;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.MailFormatterService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields, so each method depends only on its arguments, the static constants and
 * the services it looks up.
 */
public class AlertUtils {

	/** Logger */
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(AlertUtils.class);

	/** MOBILE_URL_PENDING */
	private static final String MOBILE_URL_PENDING = "mobile_url_pending";
	
	/** MAIL_DESTINATION_BANK */	
	public static final String MAIL_DESTINATION_BANK = "01";
	
	/** URL_PENDING */	
	private static final String URL_PENDING = "url_pending";

	/** MAIL_DESTINATION_CUSTOMER */	
	public static final String MAIL_DESTINATION_CUSTOMER = "00";
	
	/** MAIL_DESTINATION_CUSTOMER_COUNTERPARTY */
	public static final String MAIL_DESTINATION_CUSTOMER_COUNTERPARTY = "02";

	/** Wildcard key */
	private static final String WILDCARD = "*";
	
	/** FILENAME_ENVIRONMENT_PROPERTY */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	
	/** SQL_FETCH_DOCUMENTATION_DETAILS */
	private static final String SQL_FETCH_DOCUMENTATION_DETAILS = "select FILE_ATTACHMENT, FILE_NAME, AUTO_GEN_DOC_CODE from GTP_ATTACHMENT_TNX where  ATTACHMENT_ID = ?";

	/**
	 * @param alertMap
	 * @param object
	 */
	public void createEmailAlert(Map<String, List<UserTypeForAlert>> alertMap,
			Object object, int companyId,EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException 
	{

		// Group the e-mail addresses of each alert by language.

		Set<String> alertKeys = alertMap.keySet();
		// Each map key is passed to retrieveAlertDataSet as its user key, so every key gets its
		// own template lookup and its own set of mails.
		Iterator<String> alertKeyItr = alertKeys
				.iterator();

		// Rebuilt for every key, so addresses gathered for one key never reach the mails of the
		// next.
		Map<String,StringBuilder> allEmailMap = null;
		// Replaced by the lookup in both branches; if the object is neither type, nothing is sent
		// for that key.
		Map<String,String> parameterMap = new HashMap<String, String>();
		while (alertKeyItr.hasNext()) 
		{
			String alertkey = alertKeyItr.next();
			List<UserTypeForAlert> alertList = alertMap.get(alertkey);

			allEmailMap = new HashMap<String, StringBuilder>();
			// Joins addresses per language with commas. Example: users (en, a@x), (fr, b@x) and
			// (en, c@x) give {en: "a@x,c@x", fr: "b@x"}, and formatAlert then sends one mail per
			// language.
			for (UserTypeForAlert emailAlert : alertList) {
				if (allEmailMap.containsKey(emailAlert.getLanguage())) {
					allEmailMap
							.get(emailAlert.getLanguage())
							.append(',')
							.append(emailAlert.getMail());
				}
				else
				{
					allEmailMap
							.put(emailAlert.getLanguage(),
									new StringBuilder(emailAlert.getMail()));
				}
			}

			// The transaction type is tested first, so an object matching both types takes this
			// path.
			if (object instanceof TransactionProductFile) {
				TransactionProductFile tnxFile = (TransactionProductFile) object;
				MailFormatKeys mailFormatKeys = new MailFormatKeys();
				// pick whether alert should go to customer or to bank to
				// retrieve the right subject and body for the alert later
				// on,
				// depending on who created the transaction
				if (MAIL_DESTINATION_CUSTOMER.equals(emailData.getLocalAlert())) {
					mailFormatKeys.setKey1(tnxFile.getCompany_name().getValue());
					mailFormatKeys.setKey8(MAIL_DESTINATION_CUSTOMER);
				} else if (MAIL_DESTINATION_BANK.equals(emailData.getLocalAlert())) {
					mailFormatKeys.setKey1(tnxFile.getMain_bank_abbv_name()
							.getValue());
					mailFormatKeys.setKey8(MAIL_DESTINATION_BANK);
				}else if (MAIL_DESTINATION_CUSTOMER_COUNTERPARTY.equals(emailData.getLocalAlert())) {
					mailFormatKeys.setKey1(tnxFile.getCompany_name().getValue());
					mailFormatKeys.setKey8(MAIL_DESTINATION_CUSTOMER_COUNTERPARTY);
				}
				// Keys 3 to 6 come from product code, sub-product code, transaction type and
				// product status; key2 and key7 are never set here.
				mailFormatKeys.setKey3(tnxFile.getProduct_code().getValue());
				mailFormatKeys.setKey4(tnxFile.getSub_product_code().getValue());
				mailFormatKeys.setKey5(tnxFile.getTnx_type_code().getValue());
				mailFormatKeys.setKey6(tnxFile.getProd_stat_code().getValue());

				// creates e-mail alert
				parameterMap = getMailFormatterInstance()
						.retrieveAlertDataSet(mailFormatKeys, companyId,
								emailData.getTypeOfAlert(), alertkey);
				formatAlert(parameterMap, allEmailMap, tnxFile, emailData,
						genericEmailFormatter);

			} else if (object instanceof ProductFile) {
				ProductFile file = (ProductFile) object;
				MailFormatKeys mailFormatKeys = new MailFormatKeys();
				// pick whether alert should go to customer or to bank to
				// retrieve the right subject and body for the alert later
				// on, depending
				// on who created the transaction
				if (MAIL_DESTINATION_CUSTOMER.equals(emailData.getLocalAlert())) {
					mailFormatKeys
							.setKey1(file.getCompany_name().getValue());
					mailFormatKeys
							.setKey8(MAIL_DESTINATION_CUSTOMER);
				} else if (MAIL_DESTINATION_BANK.equals(emailData.getLocalAlert())) {
					mailFormatKeys.setKey1(file.getMain_bank_abbv_name()
							.getValue());
					mailFormatKeys.setKey8(MAIL_DESTINATION_BANK);
				} else {
					mailFormatKeys.setKey1(file.getMain_bank_abbv_name()
							.getValue());
				}
				mailFormatKeys.setKey3(file.getProduct_code().getValue());
				mailFormatKeys.setKey4(file.getSub_product_code()
						.getValue());
				// The ProductFile lookup uses WILDCARD as key5 instead of a transaction type.
				mailFormatKeys.setKey5(WILDCARD);
				mailFormatKeys.setKey6(file.getProd_stat_code().getValue());

				// creates e-mail alert
				parameterMap = getMailFormatterInstance()
						.retrieveAlertDataSet(mailFormatKeys, companyId,
								emailData.getTypeOfAlert(), alertkey);
				formatAlert(parameterMap, allEmailMap, file, emailData,
						genericEmailFormatter);
			}
		}
	}

	/**
	 * @param object
	 * @param parameterMap
	 * @param language
	 * @param stringMsg
	 * @return
	 * @throws GTPException
	 */
	private StringBuilder createAlertMessage(Object object,
			Map<String, String> parameterMap, String language,
			StringBuilder stringMsg,EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException
	{
		// creates the mail message
		stringMsg.append("<alert_record>");
		// Opens the record but never closes it; the caller must append message_to, the rendered
		// subject and body, and "</alert_record>". Index 0 of the from array is the address and
		// index 1 the display name, and each is written only when not blank.
		String[] from = emailData.getFromAddress();
		if (from.length != 0 && from[0] != null && from[0].trim().length() != 0) {
			stringMsg.append("<message_from_address>").append(from[0])
					.append("</message_from_address>");
		}
		if (from.length != 0 && from[1] != null && from[1].trim().length() != 0) {
			stringMsg.append("<message_from_personal>").append(from[1])
					.append("</message_from_personal>");
		}

		// Reply-to addresses are written in list order, without encoding.
		Iterator itr = emailData.getReplyToList().iterator();
		while(itr.hasNext()) {
			stringMsg.append("<message_reply_to>")
					.append((String)itr.next())
					.append("</message_reply_to>");
		}

		// Sets cc and bcc, if any
		StringBuilder recipients = new StringBuilder();
		recipients.setLength(0);
		recipients.append(' ');

		itr = emailData.getCcList().iterator();
		while (itr.hasNext()) {
			final String ccAddr = (String) itr.next();
			recipients.append(ccAddr).append(',');
			stringMsg.append("<message_cc>").append(ccAddr)
					.append("</message_cc>");
		}
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (cc):").append(
					recipients.substring(0,
							recipients.length() - 1)).toString());
		}
		// The same buffer is reset and refilled with bcc addresses; that bcc text is what the
		// method returns.
		recipients.setLength(0);
		recipients.append(' ');
		itr = emailData.getBccList().iterator();
		while (itr.hasNext()) {
			final String bccAddr = itr.next().toString();
			recipients.append(bccAddr).append(',');
			stringMsg.append("<message_bcc>").append(bccAddr)
					.append("</message_bcc>");
		}

		// loop to append the attachments
		if ("Y".equals(parameterMap.get("send_attachment"))
				&& (object instanceof TransactionProductFile)) {
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			try {
				appendMessageAttachments(tnxFile, stringMsg, language,genericEmailFormatter);
			} catch (Exception e) {
				throw new GTPException("Unable to append attachments", e);
			}
		}

		// Log recipients, for our information
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (bcc):").append(
					recipients.substring(0,
							recipients.length() - 1)).toString());
		}
		// Returns the bcc log buffer, not the message; callers reset it and reuse it to log the
		// to-address, while the record itself grows in stringMsg.
		return recipients;
	}

	/**
	 * @param tnxFile
	 * @param mailFormatKeys
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createBeneficiaryNotification(TransactionProductFile tnxFile,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException 
	{
		// The template is keyed by the transaction's company and the wildcard user, and rendered
		// in DefaultResourceProvider.LANGUAGE, while createAlertMessage gets "en" for any
		// attachment disclaimer.
		Map<String, String> parameterMap = getMailFormatterInstance()
				.retrieveAlertDataSet(
						mailFormatKeys,
						tnxFile.getCompany_id().getValue(),
						emailData.getTypeOfAlert(), WILDCARD);

		final String subjectBodyMsg = getMailFormatterInstance()
				.createEmailMessage(parameterMap, DefaultResourceProvider.LANGUAGE, tnxFile);

		final StringBuilder stringMsg = new StringBuilder();
		StringBuilder emailMessage = createAlertMessage(tnxFile, parameterMap,
				"en", stringMsg,emailData,genericEmailFormatter);

		LOG.info(new StringBuilder(
				"A mail message has been prepared, subject: ").append(
				subjectBodyMsg).toString());

		// Adds to email address
		if (tnxFile.getTransactionProduct().getObjectData()
				.getField("notify_beneficiary_email") != null) {
			// Only runs when the notify_beneficiary_email field exists; otherwise the header built
			// above is discarded and nothing is sent.
			emailMessage.setLength(0);
			emailMessage.append(' ');

			String emailAddress = tnxFile.getTransactionProduct()
					.getObjectData()
					.getField("notify_beneficiary_email")
					.getStringValue();

			// Semicolons become commas and a space is appended, so the log's substring drops only
			// that space. Example: "a@x;b@y" becomes "a@x,b@y ".
			if (emailAddress != null && emailAddress.length() > 0) {
				// Replace ';' separator with ',' separator
				emailAddress = emailAddress.replace(';', ',');
				emailAddress += " ";
			}
			emailMessage.append(emailAddress);
			// This address is HTML-encoded before it goes into the record.
			stringMsg.append("<message_to>").append(SecurityUtils.encodeHTML(emailAddress))
					.append("</message_to>");
			LOG.info(new StringBuilder("Email recipients (to):").append(
					emailMessage
							.substring(
									0,
									emailMessage
											.length() - 1))
					.toString());
			stringMsg.append(subjectBodyMsg);
			stringMsg.append("</alert_record>");
			// trim removes surrounding whitespace from the whole record before it is fired.
			genericEmailFormatter.fire(stringMsg.toString().trim());
		}
	}
	
	/**
	 * @param object
	 * @param mailFormatKeys
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createUserEmail(Object object,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException 
	{
		// A GTPUserTnx is tested before GTPUser; any other object produces no mail.
		if (object instanceof GTPUserTnx) {
			GTPUserTnx userTnx = (GTPUserTnx) object;
			// Template keyed by the user's company and the wildcard user key, rendered in the
			// user's correspondence language, which also selects the attachment disclaimer
			// language.
			Map<String, String> parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(mailFormatKeys,
							userTnx.getCompanyId(), emailData.getTypeOfAlert(),
							WILDCARD);
			String subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap,
							userTnx.getCorrespondenceLanguage(), userTnx);

			StringBuilder stringMsg = new StringBuilder();
			StringBuilder emailMessage = createAlertMessage(userTnx, parameterMap,
					userTnx.getCorrespondenceLanguage(), stringMsg, emailData, genericEmailFormatter);

			LOG.info(new StringBuilder(
					"A mail message has been prepared, subject: ").append(
					subjectBodyMsg).toString());

			// Adds to email address
			if (StringUtils.isNotEmpty(userTnx.getEmail())) {
				// The buffer returned by createAlertMessage is reused here only to log the
				// to-address.
				emailMessage.setLength(0);
				emailMessage.append(' ');
				String emailAddress = userTnx.getEmail();
				emailMessage.append(emailAddress);
				stringMsg.append("<message_to>").append(userTnx.getEmail())
						.append("</message_to>");
				LOG.info(new StringBuilder("Email recipients (to):").append(
						emailMessage.substring(0, emailMessage.length() - 1))
						.toString());
				stringMsg.append(subjectBodyMsg);
				stringMsg.append("</alert_record>");
				// Fired only when the user has an e-mail address; otherwise the prepared record is
				// dropped.
				genericEmailFormatter.fire(stringMsg.toString().trim());
			}
		} else if (object instanceof GTPUser) {
			// Same steps as the GTPUserTnx branch, with the plain user as both template data and
			// recipient.
			GTPUser user = (GTPUser) object;
			Map<String, String> parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(mailFormatKeys, user.getCompanyId(),
							emailData.getTypeOfAlert(), WILDCARD);
			String subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap, user.getCorrespondenceLanguage(), user);

			StringBuilder stringMsg = new StringBuilder();
			StringBuilder emailMessage = createAlertMessage(user, parameterMap,
					user.getCorrespondenceLanguage(), stringMsg, emailData, genericEmailFormatter);

			LOG.info(new StringBuilder(
					"A mail message has been prepared, subject: ").append(
					subjectBodyMsg).toString());

			// Adds to email address
			if (StringUtils.isNotEmpty(user.getEmail())) {
				emailMessage.setLength(0);
				emailMessage.append(' ');
				String emailAddress = user.getEmail();
				emailMessage.append(emailAddress);
				stringMsg.append("<message_to>").append(user.getEmail())
						.append("</message_to>");
				LOG.info(new StringBuilder("Email recipients (to):").append(
						emailMessage.substring(0, emailMessage.length() - 1))
						.toString());
				stringMsg.append(subjectBodyMsg);
				stringMsg.append("</alert_record>");
				genericEmailFormatter.fire(stringMsg.toString().trim());
			}
		}
	}
	
	/**
	 * @param benef
	 * @param mailFormatKeys
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @param bank 
	 * @param customer 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createEmailForCounterpartyCreation(StaticBeneficiary benef,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, GTPCompany customer, GTPCompany bank) throws GTPException,
			InterfaceException 
	{
		LOG.info("START :: createEmailForCounterpartyCreation()");
		// The language comes from the bank, but the template is looked up with the customer's
		// company id; the beneficiary is the template data.
		String language = bank.getLanguage();
			Map<String, String> parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(mailFormatKeys, customer.getIdAsInt(),
							emailData.getTypeOfAlert(), "*");
			String subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap, language, benef);

			StringBuilder stringMsg = new StringBuilder();
			StringBuilder emailMessage = createAlertMessage(benef, parameterMap,
					language, stringMsg, emailData, genericEmailFormatter);

			LOG.info(new StringBuilder(
					"A mail message has been prepared, subject: ").append(
					subjectBodyMsg).toString());

			// Adds to email address
			if (StringUtils.isNotEmpty(bank.getEmail())) {
				// The mail goes only to the bank's address and is skipped when the bank has none.
				LOG.info("Setting TO email address.");
				emailMessage.setLength(0);
				emailMessage.append(' ');
				emailMessage.append(bank.getEmail());
				stringMsg.append("<message_to>").append(bank.getEmail())
						.append("</message_to>");
				LOG.info(new StringBuilder("Email recipients (to):").append(
						emailMessage.substring(0, emailMessage.length() - 1))
						.toString());
				stringMsg.append(subjectBodyMsg);
				stringMsg.append("</alert_record>");
				genericEmailFormatter.fire(stringMsg.toString().trim());
			}
		LOG.info("END :: createEmailForCounterpartyCreation()");
	}
	
	/**
	 * @param benef
	 * @param mailFormatKeys
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @param bank 
	 * @param customer 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createEmailForCounterpartyAssociation(StaticBeneficiary benef,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, GTPCompany customer, GTPCompany bank) throws GTPException,
			InterfaceException 
	{
		LOG.info("START :: createEmailForCounterpartyAssociation()");
		String language = bank.getLanguage();
			Map<String, String> parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(mailFormatKeys, customer.getIdAsInt(),
							emailData.getTypeOfAlert(), "*");
			String subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap, language, benef);

			StringBuilder stringMsg = new StringBuilder();
			StringBuilder emailMessage = createAlertMessage(benef, parameterMap,
					language, stringMsg, emailData, genericEmailFormatter);
			GTPCompany anchorparty=null;
			String anchorpartyEmail=null;
			// The anchor party is the company that owns the beneficiary record, found by its
			// numeric company id.
			anchorparty=GTPSecurity.getCompany(benef.getCompany_id().getValue().intValue());
			anchorpartyEmail=anchorparty.getEmail();
			
			GTPCompany existingCustomer=null;
			String existingCustomerEmail=null;
			// The existing customer is looked up by the beneficiary's company abbreviated name,
			// and only when that name is set.
			if(StringUtils.isNotEmpty(benef.getBeneficiary_company_abbv_name().getValue())){	
				existingCustomer=GTPSecurity.getCompany(benef.getBeneficiary_company_abbv_name().getValue());
				existingCustomerEmail=existingCustomer.getEmail();
			}
			
			LOG.info(new StringBuilder(
					"A mail message has been prepared, subject: ").append(
					subjectBodyMsg).toString());

			// Adds to email address
			if (StringUtils.isNotEmpty(benef.getEmail().getValue()) || (StringUtils.isNotEmpty(anchorpartyEmail)) || (StringUtils.isNotEmpty(existingCustomerEmail))) {
				// Sent when any of the three addresses is present; each present address becomes
				// its own message_to element, and only the beneficiary's address is HTML-encoded.
				LOG.info("Setting TO email address.");
				emailMessage.setLength(0);
				emailMessage.append(' ');
				
				if (StringUtils.isNotEmpty(benef.getEmail().getValue())) {
					emailMessage.append(benef.getEmail().getValue());
					stringMsg.append("<message_to>").append(SecurityUtils.encodeHTML(benef.getEmail().getValue())).append("</message_to>");
					LOG.info("Included counterpartyEmail in to list.");
				}
				
				if((StringUtils.isNotEmpty(anchorpartyEmail))){	
					// The log buffer joins addresses with ';' after the leading space, for example
					// " b@x;a@y".
					emailMessage.append(";");
					emailMessage.append(anchorpartyEmail);
					stringMsg.append("<message_to>").append(anchorpartyEmail).append("</message_to>");
					LOG.info("Included anchorpartyEmail in to list.");
				}
				if((StringUtils.isNotEmpty(existingCustomerEmail))){	
					emailMessage.append(";");
					emailMessage.append(existingCustomerEmail);
					stringMsg.append("<message_to>").append(existingCustomerEmail).append("</message_to>");
					LOG.info("Included existingCustomerEmail in to list.");
				}	
				LOG.info(new StringBuilder("Email recipients (to):").append(
						emailMessage.substring(0, emailMessage.length() - 1))
						.toString());
				stringMsg.append(subjectBodyMsg);
				stringMsg.append("</alert_record>");
				genericEmailFormatter.fire(stringMsg.toString().trim());
			}
		LOG.info("END :: createEmailForCounterpartyAssociation()");
	}
	
	/**
	 * @param tnxFile
	 * @param user
	 * @param mailFormatKeys
	 * @param emailData
	 * @param genericEmailFormatter
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createEmailForNextAuthorizer(TransactionProductFile tnxFile, GTPUser user,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException {
		// The template is keyed by the user's company but rendered against the transaction, in the
		// user's correspondence language.
		Map<String, String> parameterMap = getMailFormatterInstance()
				.retrieveAlertDataSet(mailFormatKeys, user.getCompanyId(),
						emailData.getTypeOfAlert(), WILDCARD);
		String subjectBodyMsg = getMailFormatterInstance()
				.createEmailMessage(parameterMap, user.getCorrespondenceLanguage(), tnxFile);

		StringBuilder stringMsg = new StringBuilder();
		StringBuilder emailMessage = createAlertMessage(tnxFile, parameterMap,
				user.getCorrespondenceLanguage(), stringMsg, emailData, genericEmailFormatter);

		LOG.info(new StringBuilder(
				"A mail message has been prepared, subject: ").append(
				subjectBodyMsg).toString());

		// Adds to email address
		if (StringUtils.isNotEmpty(user.getEmail())) {
			// The next authorizer is the only to-recipient; with no address on the user, nothing
			// is fired.
			emailMessage.setLength(0);
			emailMessage.append(' ');
			String emailAddress = user.getEmail();
			emailMessage.append(emailAddress);
			stringMsg.append("<message_to>").append(user.getEmail())
					.append("</message_to>");
			LOG.info(new StringBuilder("Email recipients (to):").append(
					emailMessage.substring(0, emailMessage.length() - 1))
					.toString());
			stringMsg.append(subjectBodyMsg);
			stringMsg.append("</alert_record>");
			genericEmailFormatter.fire(stringMsg.toString().trim());
		}

	}

	/**
	 * URL Generation Method. Updates the specified <code>TransactionProductFIle</code> object.
	 * 
	 * @param object
	 * @throws GTPException
	 */
	public static void createMyPendingURLs (Object object ) throws GTPException
	{
	  // Objects that are not TransactionProductFile are ignored and nothing is added.
	  if (object instanceof TransactionProductFile) {
	    // Uses the server's own scheme unless client.to.portal.ssl.enable is true, which forces
	    // https for both links.
	    String protocol = EngineContext.getServerScheme();
	    URL url = null;
	    URL mobileURL = null;
	    if (JetspeedResources.getBoolean("client.to.portal.ssl.enable",
		false)) {
	      protocol = "https";
	    }
	    // The web path is context path + servlet path + "/screen/" + the screen for product and
	    // sub-product, plus reference, transaction id, type and mode=UNSIGNED. For example
	    // "/ctx/srv/screen/S?referenceid=R&amp;tnxid=T&amp;tnxtype=Y&amp;mode=UNSIGNED".
	    TransactionProductFile file = (TransactionProductFile) object;
	    // Query separators are written as "&amp;" because the URL is embedded in markup later.
	    String webURL = new StringBuilder()
		.append(EngineContext.getContextPath())
		.append(EngineContext.getServletPath())
		.append("/screen/")
		.append(Utils.getScreenName(file
		    .getProduct_code().getValue(),
		    file.getSub_product_code()
			.getValue()))
		.append("?referenceid=")
		.append(file
		    .getRef_id()
		    .getValue())
		.append("&amp;tnxid=")
		.append(file.getTnx_id())
		.append("&amp;tnxtype=")
		.append(file
		    .getTnx_type_code()
		    .getValue())
		.append("&amp;mode=UNSIGNED").toString();
	    // The mobile path routes through a '#/' fragment with the deep-linking context and pending
	    // path, and carries only the reference and the transaction id.
	    String mobileWebUrl = new StringBuilder()
		.append(EngineContext.getContextPath())
		.append(EngineContext.getServletPath())
		.append("#/")
		.append(DefaultResourceProvider.MOBILE_WEB_DEEPLINKING_CONTEXT)
		.append("/")
		.append(DefaultResourceProvider.MOBILE_WEB_DEEPLINKING_PENDING_URL)
		.append("?referenceid=")
		.append(file.getRef_id().getValue())
		.append("&amp;tnxid=")
		.append(file.getTnx_id()).toString();
	    
	    try {
	      // With no deep-linking host configured, both links use the server's name and port. The
	      // port string is parsed as an int, and a non-numeric value throws NumberFormatException,
	      // which is not caught here.
	      if (DefaultResourceProvider.MOBILE_WEB_DEEPLINKING_HOST_NAME
		  .isEmpty()) {
		  url = new URL(protocol, EngineContext
			.getServerName(), Integer
			.parseInt(EngineContext
			    .getServerPort()),
			webURL);
		  mobileURL = new URL(protocol, EngineContext
			.getServerName(), Integer
			.parseInt(EngineContext
			    .getServerPort()),
			mobileWebUrl);
	    } else {
		  // With a configured host, both links use that host and no explicit port, so the URL uses
		  // the scheme's default port.
		  url = new URL(protocol, DefaultResourceProvider.MOBILE_WEB_DEEPLINKING_HOST_NAME,
			webURL);
		  mobileURL = new URL(protocol, DefaultResourceProvider.MOBILE_WEB_DEEPLINKING_HOST_NAME,
			mobileWebUrl);
		}
		  
	      if (url != null) 
	      {
	        // Each link is stored as a string BulkField, in the default language, under its
	        // constant name in the transaction's presentation fields.
	        BulkField urlString = BulkFieldFactory
	  			.newAdditionalField("string");
	        urlString.setName(URL_PENDING);
	        urlString.setValue(url.toString(),
	          DefaultResourceProvider.LANGUAGE);
	          file.getPresentationFields()
	    		.addField(URL_PENDING, urlString);
	      }
	      if ( mobileURL != null) 
	      {
	        BulkField mobileUrlString = BulkFieldFactory.newAdditionalField("string");
	        mobileUrlString.setName(MOBILE_URL_PENDING);
	        mobileUrlString.setValue(mobileURL.toString(), DefaultResourceProvider.LANGUAGE);
	        file.getPresentationFields().addField(MOBILE_URL_PENDING, mobileUrlString);
	      }
	    } catch (MalformedURLException e) {
	      // A malformed URL is logged and rethrown as a GTPException, so no link is added from
	      // this point.
	      LOG.error("URL can not be prepared");
	      throw new GTPException("URL can not be prepared", e);
	      		
	    }
	  }
	}

	/**
	 * @param tnxFile
	 * @param mailFormatKeys
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void createTMAErrorAlert(TransactionProductFile tnxFile,
			MailFormatKeys mailFormatKeys, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, List<String> errorList) throws GTPException,
			InterfaceException 
	{
		// Stays empty unless the chosen bank has an address, in which case the alert is fired.
		String bankEmail = "";
		GTPCompany bank = null;
		Map<String, String> parameterMap;
		String subjectBodyMsg;
		// With no transaction, the default audit company acts as the bank, its id keys the
		// template, and the message is rendered with null data.
		if(tnxFile == null){
			bank =	GTPSecurity.getCompany(DefaultResourceProvider.AUDIT_DEFAULT_COMPANY);
			bankEmail = bank.getEmail();
			parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(
							mailFormatKeys, bank.getIdAsInt(),
							emailData.getTypeOfAlert(), WILDCARD);

			subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap, DefaultResourceProvider.LANGUAGE, null);
			
		}else{
			 // Otherwise the bank is the transaction's main bank, while the template is keyed by
			 // the transaction's company id.
			 bank =	GTPSecurity.getCompany(tnxFile.getMain_bank_abbv_name().toString());
			 bankEmail = bank.getEmail();
			 parameterMap = getMailFormatterInstance()
					.retrieveAlertDataSet(
							mailFormatKeys,tnxFile.getCompany_id().getValue(),
							emailData.getTypeOfAlert(), WILDCARD);

			 subjectBodyMsg = getMailFormatterInstance()
					.createEmailMessage(parameterMap, DefaultResourceProvider.LANGUAGE, tnxFile);
		}
		
		StringBuilder stringMsg = new StringBuilder();
				// The bank's language is used for the attachment disclaimer, while the body is
				// rendered in the default language.
				StringBuilder emailMessage = createAlertMessage(tnxFile, parameterMap,
						bank.getLanguage(), stringMsg, emailData, genericEmailFormatter);

				StringBuilder errorLst = new StringBuilder();
				// Each error key is localized and followed by "<br/>". The list plus
				// "</body></html>]]>" is inserted just before "</message_body>". Example: keys
				// [E1, E2] insert "t1<br/>t2<br/></body></html>]]>". The rendered message must
				// contain "</message_body>"; otherwise indexOf returns -1 and insert throws.
				if(!errorList.isEmpty()){
					for(int i = 0;i < errorList.size();i++){
						errorLst.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, errorList.get(i))).append("<br/>");
					}
					subjectBodyMsg = new StringBuilder(subjectBodyMsg).insert(subjectBodyMsg.indexOf("</message_body>"),
							new StringBuilder(errorLst.toString()).append("</body></html>]]>")).toString();
				}
				
				LOG.info(new StringBuilder(
						"A mail message has been prepared, subject: ").append(
						subjectBodyMsg).toString());

				// Adds to email address
				if (!StringUtils.isEmpty(bankEmail)) {
						// Only the bank's address receives the error alert.
						emailMessage.setLength(0);
						emailMessage.append(' ');
						emailMessage.append(bankEmail);
						stringMsg.append("<message_to>").append(bankEmail)
								.append("</message_to>");
						LOG.info(new StringBuilder("Email recipients (to):").append(
								emailMessage.substring(0, emailMessage.length() - 1))
								.toString());
						stringMsg.append(subjectBodyMsg);
						stringMsg.append("</alert_record>");
						genericEmailFormatter.fire(stringMsg.toString().trim());
				}
	}
	
	/**
	 * @param parameterMap
	 * @param allEmailMap
	 * @param object
	 * @param emailData 
	 * @param genericEmailFormatter 
	 * @throws GTPException
	 * @throws InterfaceException
	 */
	public void formatAlert(Map<String, String> parameterMap, 
			Map<String, StringBuilder> allEmailMap, Object object,
			EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException,
			InterfaceException
	{
		// Each language key yields one separate mail with its own rendered subject and body.
		Set<String> langKeys = allEmailMap.keySet();
		Iterator<String> langKeysItr = langKeys.iterator();
		// sort users by language; get the mail subject and text for each
		// language; build the list of recipients
		while (langKeysItr.hasNext()) {
			// Got a pair of language
			String language = langKeysItr.next();
			StringBuilder allEmail = allEmailMap.get(language);
			// Got all e-mails
			String subjectBodyMsg = null;
			// If the object is neither type, subjectBodyMsg stays null, and StringBuilder.append
			// writes the text "null" into the record.
			if (object instanceof TransactionProductFile) {
				TransactionProductFile tnxFile = (TransactionProductFile) object;
				subjectBodyMsg = getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, tnxFile);

			} else if (object instanceof ProductFile) {
				ProductFile file = (ProductFile) object;
				subjectBodyMsg = getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, file);
			}
			StringBuilder stringMsg = new StringBuilder();
			// creates the mail message
			stringMsg.append("<alert_record>");
			// Repeats the header steps of createAlertMessage inline, once for each language.
			String[] from = emailData.getFromAddress();
			if (from.length != 0 && from[0] != null
					&& from[0].trim().length() != 0) {
				stringMsg.append("<message_from_address>").append(from[0])
						.append("</message_from_address>");
			}
			if (from.length != 0 && from[1] != null
					&& from[1].trim().length() != 0) {
				stringMsg.append("<message_from_personal>").append(from[1])
						.append("</message_from_personal>");
			}

			Iterator itr = emailData.getReplyToList().iterator();
			while(itr.hasNext()) {
				stringMsg.append("<message_reply_to>")
						.append((String)itr.next())
						.append("</message_reply_to>");
			}


			// Sets cc, if any
			StringBuilder recipients = new StringBuilder();
			recipients.setLength(0);
			recipients.append(' ');

			itr = emailData.getCcList().iterator();
			while (itr.hasNext()) {
				String ccAddr = (String) itr.next();
				recipients.append(ccAddr).append(',');
				stringMsg.append("<message_cc>").append(ccAddr)
						.append("</message_cc>");
			}
			if (recipients.length() > 1) {
				LOG.info(new StringBuilder("Email recipients (cc):").append(
						recipients.substring(0, recipients.length() - 1))
						.toString());
			}
			recipients.setLength(0);
			recipients.append(' ');
			itr = emailData.getBccList().iterator();
			while (itr.hasNext()) {
				final String bccAddr = itr.next().toString();
				recipients.append(bccAddr).append(',');
				stringMsg.append("<message_bcc>").append(bccAddr)
						.append("</message_bcc>");
			}
			// loop to append the attachments
			if ("Y".equals(parameterMap.get("send_attachment"))
					&& (object instanceof TransactionProductFile)) {
				TransactionProductFile tnxFile = (TransactionProductFile) object;
				try {
					appendMessageAttachments(tnxFile, stringMsg, language,genericEmailFormatter);
				} catch (Exception e) {
					throw new GTPException(
							"Unable to append attachments", e);
				}
			}

			// Log recipients, for our information
			if (recipients.length() > 1) {
				// This log prints the whole buffer, including its trailing comma.
				LOG.info(new StringBuilder("Email recipients (bcc):").append(
						recipients.substring(0, recipients.length())).toString());
			}

			LOG.info(new StringBuilder(
					"A mail message has been prepared, subject: ").append(
					subjectBodyMsg).toString());

			// Adds to email address
			if (allEmail.length() != 0) {
				// Semicolons in the grouped list become commas. Example: "a@x;b@y,c@z" becomes
				// "a@x,b@y,c@z", HTML-encoded in message_to.
				recipients.setLength(0);
				recipients.append(' ');
				final String strAllEmail = allEmail.toString().replace(
						';', ',');
				recipients.append(strAllEmail).append(',');
				stringMsg.append("<message_to>").append(SecurityUtils.encodeHTML(strAllEmail))
						.append("</message_to>");
				LOG.info(new StringBuilder("Email recipients (to):").append(
						recipients.substring(0, recipients.length()))
						.toString());
				stringMsg.append(subjectBodyMsg);
				stringMsg.append("</alert_record>");
				genericEmailFormatter.fire(stringMsg.toString().trim());
			}
		}
	}

	/**
	 * @param tnxFile
	 * @param stringMsg
	 * @param language
	 * @param genericEmailFormatter 
	 * @throws Exception
	 */
	private void appendMessageAttachments(TransactionProductFile tnxFile,
			StringBuilder stringMsg, String language, GenericEmailFormatter genericEmailFormatter)
			throws Exception 
	{
		// With no attachments the record is left unchanged and no zip is created.
		if (tnxFile.getListOfAttachments() != null && !tnxFile.getListOfAttachments().isEmpty()) {
			AttachmentZipCreator zipCreator = new AttachmentZipCreator();
			// The zip goes under an output directory chosen by bank and product, with a name
			// derived from the transaction.
			File zipFile = new File(
					zipCreator
							.getAbsoluteOutputDirectory(
									tnxFile.getMain_bank_abbv_name()
											.getValue(),
									tnxFile.getProduct_code()
											.getValue()),
					AttachmentZipCreator
							.createZipFilename(tnxFile));
			// The formatter's environment receives the zip File under "filename" and its bare name
			// under "fileact".
			genericEmailFormatter.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY,
					zipFile);

			genericEmailFormatter.getEnvironment().setEntry("fileact",
					zipFile.getName());
			FileOutputStream fout = new FileOutputStream(zipFile);
			ZipOutputStream zout = new ZipOutputStream(fout);
			try {
				Iterator<Attachment> ite = tnxFile
						.getListOfAttachments().iterator();
				while (ite.hasNext()) {
					Attachment att = ite.next();
					InputStream instream = null;
					try {
						// In-memory bytes are used when present; otherwise the blob is read from
						// the database. That read returns the null stream passed in when no row
						// matches or the query fails.
						if(att.getFile_attachment().getValue() != null){
							instream = new ByteArrayInputStream(att.getFile_attachment().getValue());
						}else{
							instream = retieveFileAttachment(instream,att.getAttachment_id().getValue());
						}
						zipCreator.createZipEntry(instream,
								att.getFile_name().getValue(), zout);
					} finally {
						// Each attachment stream is closed right after its entry is written.
						if (instream != null) {
							instream.close();
						}
					}
				}
			} finally {
				// Closing the zip stream in finally writes the archive's end, so its length is
				// final before the size check below.
				zout.close();
			}
			// prepare message
			if (zipFile.length() < DefaultResourceProvider.EMAIL_ATTACHMENT_MAXSIZE) {
				// Below EMAIL_ATTACHMENT_MAXSIZE, the zip's absolute path is attached. Otherwise a
				// localized disclaimer replaces it, and the file stays on disk either way.
				stringMsg.append("<message_attachment>")
						.append(zipFile.getAbsolutePath()
								.toString()).append("</message_attachment>");
			} else {
				stringMsg
						.append("<message_disclaimer>")
						.append(Localization.getGTPString(language,
								"EMAIL_DISCLAIMER_MESSAGE"))
						.append("</message_disclaimer>");
			}
		}
	}

	/**
	 * Retrieves a handle on the MailFormatterService service.
	 * 
	 * @return a handle on the service.
	 */
	/**
	 * Sends to each bank the list of its users and its customers' users deactivated for
	 * inactivity. The map is the one the deactivation job hands to its interface: each P911 row
	 * (KEY_2 the bank) gives the users' lines ("- company / login / last login"). The mail, in the
	 * bank's language, goes to the bank's e-mail address; its template reads the bank as
	 * data.bank and the lines as data.users.
	 *
	 * @param userMessage the deactivated users by P911 row
	 * @param emailData the e-mail settings of the alert
	 * @param genericEmailFormatter the formatter sending the mail
	 * @throws GTPException when a bank or the alert parameter cannot be read
	 * @throws InterfaceException when the mail cannot be sent
	 */
	public void userDeactivation(Map<String, String> userMessage, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter) throws GTPException, InterfaceException
	{
		// The map is viewed as raw, so its keys may be ParameterData objects despite the declared
		// String type. Such a key yields the bank through KEY_2; any other key is used through
		// String.valueOf.
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) userMessage).entrySet()) {
			String bankAbbvName = entry.getKey() instanceof ParameterData
					? ((ParameterData) entry.getKey()).getKeys().getKey("KEY_2")
					: String.valueOf(entry.getKey());
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
			MailFormatKeys mailFormatKeys = new MailFormatKeys();
			mailFormatKeys.setKey1(bankAbbvName);
			// key8 takes the alert's local destination value directly.
			mailFormatKeys.setKey8(emailData.getLocalAlert());
			Map<String, String> alertData = new HashMap<String, String>();
			alertData.put("bank", bankAbbvName);
			// The entry's value is turned into its string form as the users text.
			alertData.put("users", String.valueOf(entry.getValue()));
			sendCompanyAlert(alertData, bank, mailFormatKeys, emailData, genericEmailFormatter);
		}
	}

	/**
	 * Tells a customer that the bank changed the permissions of its roles. The mail, in the
	 * customer's language, goes to the e-mail address of the company named by companyAbbvName;
	 * its template reads the map's entries as data.
	 *
	 * @param hashmap the change, holding at least companyAbbvName
	 * @param mailFormatKeys the keys of the alert parameter (P760)
	 * @param emailData the e-mail settings of the alert
	 * @param genericEmailFormatter the formatter sending the mail
	 * @throws GTPException when the company or the alert parameter cannot be read
	 * @throws InterfaceException when the mail cannot be sent
	 */
	public void changesRolePermissionNotificationFromBank(HashMap hashmap, MailFormatKeys mailFormatKeys,
			EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws GTPException, InterfaceException
	{
		// The company is found by the map's companyAbbvName, and the raw map itself is the
		// template data.
		GTPCompany company = GTPSecurity.getCompany((String) hashmap.get("companyAbbvName"));
		sendCompanyAlert(hashmap, company, mailFormatKeys, emailData, genericEmailFormatter);
	}

	/**
	 * Builds the alert of a company from its P760 row and the data, and fires it to the company's
	 * e-mail address; nothing is sent when the company has none.
	 */
	private void sendCompanyAlert(Map data, GTPCompany company, MailFormatKeys mailFormatKeys,
			EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws GTPException, InterfaceException
	{
		// The company supplies the language, the id for the template lookup and the recipient
		// address.
		String language = company.getLanguage();
		Map<String, String> parameterMap = getMailFormatterInstance()
				.retrieveAlertDataSet(mailFormatKeys, company.getIdAsInt(), emailData.getTypeOfAlert(), WILDCARD);
		String subjectBodyMsg = getMailFormatterInstance().createEmailMessage(parameterMap, language, data);
		StringBuilder stringMsg = new StringBuilder();
		// The returned log buffer is not needed here, because the to-address is logged directly.
		createAlertMessage(data, parameterMap, language, stringMsg, emailData, genericEmailFormatter);
		if (StringUtils.isNotEmpty(company.getEmail())) {
			LOG.info(new StringBuilder("Email recipients (to): ").append(company.getEmail()).toString());
			stringMsg.append("<message_to>").append(company.getEmail()).append("</message_to>");
			stringMsg.append(subjectBodyMsg);
			stringMsg.append("</alert_record>");
			genericEmailFormatter.fire(stringMsg.toString().trim());
		} else {
			// The prepared record is dropped and only a warning is logged.
			LOG.warn("No e-mail address for company " + company.getAbbv_name() + ", the alert is not sent");
		}
	}

	/**
	 * Fetches the service by name from Turbine on every call and casts it; a service registered
	 * under this name with another type would make the cast fail.
	 */
	private MailFormatterService getMailFormatterInstance() {
		return (MailFormatterService) TurbineServices.getInstance()
				.getService("MailFormatterService");
	}
	
	/**
	 * @param inputStream
	 * @param attId
	 * @return InputStream
	 */
	private InputStream retieveFileAttachment(InputStream inputStream,Integer attId){
		// Returns the stream it was given when no row matches or any error occurs; errors are
		// logged, not thrown.
		Connection con = null;
		PreparedStatement pstmt = null;
        ResultSet resultSet = null;

	
	        try {
	            con = PoolBrokerService.getConnection();
	            pstmt = con
	                    .prepareStatement(SQL_FETCH_DOCUMENTATION_DETAILS);
	            pstmt.setInt(1, attId);
	            resultSet = pstmt.executeQuery();
	            
	            if (resultSet.next()) {
	                final Blob blob = resultSet.getBlob(1);
	                // The whole blob is read into memory, with its length cast to int.
	                inputStream = new ByteArrayInputStream(blob.getBytes(1, (int) blob.length()));
	                LOG.info("Got the file from DB.");
	            }
	        } catch (Exception e) {
	            LOG.error(" Error while Fetching Documnet details", e);
	        }finally {
	           
	            // Result set and statement are closed here, and the connection goes back to the
	            // pool through PoolBrokerService rather than being closed.
	            if (resultSet != null) {
	                try {
	                    resultSet.close();
	                } catch (SQLException e) {
	                    LOG.error(" Error while Closing Result Set", e);
	                }
	            }
	            if (pstmt != null) {
	                try {
	                    pstmt.close();
	                } catch (SQLException e) {
	                	LOG.error(" Error while Closing Prepared Statement", e);
	                }
	            }
	            if (con != null) {
	            	PoolBrokerService.releaseConnection(con);
	            }
	       }
		   return inputStream;
	}
	
	/**
	 * @param acctBal
	 * @param companyId
	 * @param accountNo
	 * @return List
	 * @throws InterfaceException
	 */
    public static List retrieveAllOnlineAlerts(AccountBalance acctBal,int companyId,String accountNo) throws InterfaceException
    {
        // Each result row is an Object[5]: converted threshold, balance currency, KEY_6, localized
        // comparison text and KEY_8.
        List result = new ArrayList();
        BigDecimal balanceAmount = acctBal.getAmt().getValue();
        String balanceCurCode = acctBal.getCur_code().getValue();
        try
        {
        	// The owner bank of the company names the rate source for currency conversion.
        	int companyOwnerId = GTPSecurity.getCompany(companyId).getOwner_id();
        	String ownerBankName = GTPSecurity.getCompany(companyOwnerId).getAbbv_name();
        	
            // Rows are selected for the company by fixed parameter id, branch and KEY_1, and by
            // the account number in KEY_10.
            LargeParameterKey keys=new LargeParameterKey();
            keys.setCompany_id(companyId);
            keys.setParm_id("P204");
            keys.setBrch_code("00001");
            keys.addKey("KEY_1","01");
            keys.addKey("KEY_10",accountNo);
            LargeParameterDataSet largeParameterDataSet = new LargeParameterDataSet(keys);
            // Returns null, not an empty list, when no row matches; callers must handle both null
            // and an empty list.
            if (largeParameterDataSet != null && largeParameterDataSet.size() == 0)
                return null;

        	// Drains the set by removing its first row each time, so the set is empty afterwards.
        	while (largeParameterDataSet.size()>0){
        		LargeParameterData data = (LargeParameterData)largeParameterDataSet.remove(0);   
        		Object[] alertData = new Object[5];

        		String threshold = data.getKeys().getKey("KEY_12");
        		String thresholdType = data.getKeys().getKey("KEY_13");
        		String thresholdCurCode = data.getKeys().getKey("KEY_11");
        		// KEY_5 is passed to the amount parsing and is also used as the language of the
        		// comparison text.
        		BigDecimal thresholdAmt = ConvertTools.stringAmountToBigDecimal(threshold,data.getKeys().getKey("KEY_5"));

        		// The threshold is converted into the balance currency so both amounts are
        		// compared in one currency.
        		thresholdAmt = CurrencyData.convertAmount(thresholdAmt, thresholdCurCode, balanceCurCode, ownerBankName);
        		String thresholdCurrency = balanceCurCode;

        		// For superior than
        		String thresholdMsg = null;
        		// Type "1" matches when the balance is at or above the threshold; any other type
        		// matches at or below it. Example: balance 500, threshold 400: type "1" gives 500
        		// >= 400, so the row is kept, while another type gives 500 <= 400, so it is
        		// skipped. Equal amounts match both types.
        		if (thresholdType.equals("1"))
        		{		
        			if (balanceAmount.compareTo(thresholdAmt) >= 0)
        				thresholdMsg = Localization.getString(data.getKeys().getKey("KEY_5"), "XSL_REPORT_CRITERIUM_superior");
        			else continue;
        		}else // For inferior than...
        		{		
        			if (balanceAmount.compareTo(thresholdAmt) <= 0)
        				thresholdMsg = Localization.getString(data.getKeys().getKey("KEY_5"), "XSL_REPORT_CRITERIUM_inferior");
        			else continue;
        		}

        		alertData[0] = thresholdAmt;
        		alertData[1] = thresholdCurrency;
        		alertData[2] = data.getKeys().getKey("KEY_6");
        		alertData[3] = thresholdMsg;
        		alertData[4] = data.getKeys().getKey("KEY_8");

        		result.add(alertData);
        	}

        } 
        catch (Exception exc) 
        {
        	// Any failure, including a missing threshold type, is wrapped in an
        	// InterfaceException.
        	LOG.error(exc.getMessage());
        	throw new InterfaceException("E30114 - Unable to retrieve online alerts", exc);
        }
        return result;
     }
    
    public void createEmailForRM(ProductFile object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, String language,
			Set<String> rmEmails) throws GTPException,
			InterfaceException 
	{

		String subjectBodyMsg = null;
		Map<String, String> parameterMap = new HashMap<String, String>();
		// Keys come from bank, product, sub-product and product status; key5 and key8 are left
		// unset for this lookup.
		MailFormatKeys mailFormatKeys = new MailFormatKeys();
		mailFormatKeys.setKey1(object.getMain_bank_abbv_name()
				.getValue());
		mailFormatKeys.setKey3(object.getProduct_code().getValue());
		mailFormatKeys.setKey4(object.getSub_product_code()
				.getValue());
		mailFormatKeys.setKey6(object.getProd_stat_code().getValue());
		// creates e-mail alert
		parameterMap = getMailFormatterInstance()
				.retrieveAlertDataSet(mailFormatKeys,
						object.getProduct().getCompany_id().getValue(),
						emailData.getTypeOfAlert(), WILDCARD);
		// The template is keyed by the product's company and rendered in the caller's language.
		if (object instanceof TransactionProductFile) {
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			subjectBodyMsg =
				getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, tnxFile);
		} else if (object instanceof ProductFile) {
			ProductFile file = object;
			subjectBodyMsg =
				getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, file);
		}
		StringBuilder stringMsg = new StringBuilder();
		// creates the mail message

		stringMsg.append("<alert_record>");
		String[] from = emailData.getFromAddress();
		if (from.length != 0 && from[0] != null
				&& from[0].trim().length() != 0) {
			stringMsg.append("<message_from_address>").append(from[0])
					.append("</message_from_address>");
		}
		if (from.length != 0 && from[1] != null
				&& from[1].trim().length() != 0) {
			stringMsg.append("<message_from_personal>").append(from[1])
					.append("</message_from_personal>");
		}

		StringBuilder recipients = new StringBuilder();
		recipients.setLength(0);
		recipients.append(' ');
		// Only cc addresses are written here; the reply-to and bcc lists of EmailData are not
		// read.
		Iterator itr = emailData.getCcList().iterator();
		while (itr.hasNext()) {
			String ccAddr = (String) itr.next();
			recipients.append(ccAddr).append(',');
			stringMsg.append("<message_cc>").append(ccAddr)
					.append("</message_cc>");
		}
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (cc):").append(
					recipients.substring(0,
							recipients.length() - 1)).toString());
		}

		// Log recipients, for our information
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (bcc):").append(
					recipients.substring(0, recipients.length())).toString());
		}
		// Addresses are joined with a trailing comma that is cut when written. Example: {a, b}
		// gives "a,b," and message_to holds the encoded "a,b".
		StringBuffer sb = new StringBuffer();
		for (String rmEmail : rmEmails) {
			sb.append(rmEmail).append(',');
		}

		LOG.info(new StringBuilder(
				"A mail message has been prepared, subject: ").append(
				subjectBodyMsg).toString());

		// Adds to email address
		if (rmEmails.size() != 0) {
			recipients.setLength(0);
			recipients.append(' ');
			recipients.append(sb).append(',');
			stringMsg.append("<message_to>").append(
					SecurityUtils.encodeHTML(sb.substring(0, sb.length() - 1)))
					.append("</message_to>");
			LOG.info(new StringBuilder("Email recipients (to):").append(
					recipients.substring(0, recipients.length()))
					.toString());
		}
		stringMsg.append(subjectBodyMsg);
		stringMsg.append("</alert_record>");
		genericEmailFormatter.fire(stringMsg.toString().trim());
	}

    /**
     * @param object
     * @param emailData
     * @param genericEmailFormatter
     * @param language
     * @param emailId
     */
	public void createEmailForContactHelpdesk(ProductFile object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, String language,
			String emailId) throws GTPException, InterfaceException {

		// Builds the template keys from bank, product, sub-product and product status, like
		// createEmailForRM, and looks them up with the wildcard user.
		LOG.info("Entering createEmailForContactHelpdesk method");
		String subjectBodyMsg = null;
		Map<String, String> parameterMap = new HashMap<String, String>();
		MailFormatKeys mailFormatKeys = new MailFormatKeys();
		mailFormatKeys.setKey1(object.getMain_bank_abbv_name()
				.getValue());
		mailFormatKeys.setKey3(object.getProduct_code().getValue());
		mailFormatKeys.setKey4(object.getSub_product_code()
				.getValue());
		mailFormatKeys.setKey6(object.getProd_stat_code().getValue());
		parameterMap = getMailFormatterInstance()
				.retrieveAlertDataSet(mailFormatKeys,
						object.getProduct().getCompany_id().getValue(),
						emailData.getTypeOfAlert(), WILDCARD);
		LOG.info("Successfully retrieved matching parameter based on P760");
		LOG.info("Based on object type redirecting to create email message");
		if (object instanceof TransactionProductFile) {
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			subjectBodyMsg =
				getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, tnxFile);
		} else if (object instanceof ProductFile) {
			ProductFile file = object;
			subjectBodyMsg =
				getMailFormatterInstance()
						.createEmailMessage(parameterMap, language, file);
		}
		LOG.info("Start to append record and create message");
		StringBuilder stringMsg = new StringBuilder();

		stringMsg.append("<alert_record>");
		String[] from = emailData.getFromAddress();
		if (from.length != 0 && from[0] != null
				&& from[0].trim().length() != 0) {
			stringMsg.append("<message_from_address>").append(from[0])
					.append("</message_from_address>");
		}
		if (from.length != 0 && from[1] != null
				&& from[1].trim().length() != 0) {
			stringMsg.append("<message_from_personal>").append(from[1])
					.append("</message_from_personal>");
		}

		// As in createEmailForRM, only cc addresses are written, and no reply-to or bcc list is
		// read.
		StringBuilder recipients = new StringBuilder();
		recipients.setLength(0);
		recipients.append(' ');
		Iterator itr = emailData.getCcList().iterator();
		while (itr.hasNext()) {
			String ccAddr = (String) itr.next();
			recipients.append(ccAddr).append(',');
			stringMsg.append("<message_cc>").append(ccAddr)
					.append("</message_cc>");
		}
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (cc):").append(
					recipients.substring(0,
							recipients.length() - 1)).toString());
		}

		// Log recipients, for our information
		if (recipients.length() > 1) {
			LOG.info(new StringBuilder("Email recipients (bcc):").append(
					recipients.substring(0, recipients.length())).toString());
		}

		// The given address is written without encoding and without checks, and the record is
		// always fired.
		stringMsg.append("<message_to>").append(emailId)
				.append("</message_to>");
		LOG.info(new StringBuilder("Email recipients (to):").append(emailId).toString());
		stringMsg.append(subjectBodyMsg);
		stringMsg.append("</alert_record>");
		LOG.info("Successfully appended message for contact helpdesk");
		genericEmailFormatter.fire(stringMsg.toString().trim());
	}

}
