/*
 * Handles calendar alerts for a product file. processEmail first checks that the alert's owning
 * company is the file's customer (local alert "00") or its main bank ("01"). It then builds
 * recipients with getUserTypeForCalender and hands them to AlertUtils.createEmailAlert under that
 * company's id. getUserTypeForCalender reads each parameter row's DATA_1 as either a role name or
 * a literal address, and groups the results by user type. The FFDC methods either store the alert
 * against the handler's alert type or post it as JSON.
 */
package com.oblatro.portal.interfaces.components;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.NotificationData;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CalenderAlertFormatter.
 */
public class CalenderAlertFormatter implements EmailAlertFormatterInterface, FFDCAlertFormatterInterface {

	private static final Logger LOG = LoggerFactory
			.getLogger(CalenderAlertFormatter.class);

	/** The Constant BO_CUSTOM_USER */
	private static final String BO_CUSTOM_USER = "BO_CUSTOM_USER";

	/** The Constant CUSTOM_USER */
	private static final String CUSTOM_USER = "CUSTOM_USER";

	/**
	 * This method returns the information for the user which can receive alerts.
	 * 
	 * @return : Map -> List
	 */
	private Map<String, List<UserTypeForAlert>> getUserTypeForCalender(LargeParameterData data,
			ProductFile file, String defaultLanguage, String localAlertDest) throws GTPException {

		List<UserTypeForAlert> innerClassList = null;
		Map<String, List<UserTypeForAlert>> alertMap = new HashMap<String, List<UserTypeForAlert>>();
		String language = null;
		// Declared outside the loop, so it is reassigned on every row; processEmail only passes
		// "00" or "01", so a non-role value always gets one of the two custom types.
		String UserType = null;
		String tmpAddress;
		GTPUser user;
		UserTypeForAlert emailAlert = null;

		// Each row is a map of column name to value; only DATA_1 is read from it.
		for (Iterator<Map<String, String>> paramDataIterator = data.getData().iterator(); paramDataIterator.hasNext();) {

			user = null;

			tmpAddress = paramDataIterator.next().get("DATA_1");
			// Rows with a null or empty DATA_1 are skipped before any lookup.
			if (tmpAddress == null || tmpAddress.length() == 0)
				continue;

			/* Step 1: Set the User Type */
			if ("INPUT_USER".equals(tmpAddress))
				UserType = "INPUT_USER";
			else if ("CONTROL_USER".equals(tmpAddress))
				UserType = "CONTROL_USER";
			else if ("RELEASE_USER".equals(tmpAddress))
				UserType = "RELEASE_USER";
			else if ("BO_INPUT_USER".equals(tmpAddress))
				UserType = "BO_INPUT_USER";
			else if ("BO_CONTROL_USER".equals(tmpAddress))
				UserType = "BO_CONTROL_USER";
			else if ("BO_RELEASE_USER".equals(tmpAddress))
				UserType = "BO_RELEASE_USER";
			else if (tmpAddress != null) {
				// Any DATA_1 that is not one of the six role names is treated as a custom
				// recipient: destination "00" makes it CUSTOM_USER and "01" makes it
				// BO_CUSTOM_USER.
				if ("00".equals(localAlertDest)) {
					UserType = CUSTOM_USER;
				} else if ("01".equals(localAlertDest)) {
					UserType = BO_CUSTOM_USER;
				}
			}
			/* Step 2 : Find the email address for this represented user */
			// context user
			if (file.getPresentationFields() != null
					&& file.getPresentationFields().getField("__alertUseridField") != null) {

				// When the file carries __alertUseridField, every row's address is replaced by
				// that user's email, whatever role the row names. For example, a row "INPUT_USER"
				// with the field set to user 42 yields user 42's email, typed INPUT_USER.
				user = Utils.retrieveUserData(((IdField) file.getPresentationFields()
						.getField("__alertUseridField")).getValue());
				tmpAddress = user.getEmail();
				language = user.getCorrespondenceLanguage();
				// An empty correspondence language falls back to the company language passed in as
				// defaultLanguage.
				if (language == null || language.length() == 0) {
					language = defaultLanguage;

				}
			} else {
				// Without the user field, the address stays the raw DATA_1 value (a role row keeps
				// a value such as "CONTROL_USER"). The language comes from KEY_5, and
				// defaultLanguage is not used on this path.
				language = (String) data.getKeys().get("KEY_5");
			}
			// A row ends up in the map only with both an address and a language; for example, a
			// user with no email is dropped.
			if (tmpAddress == null || tmpAddress.length() == 0)
				continue;
			if (language == null || language.length() == 0)
				continue;
			emailAlert = new UserTypeForAlert();
			emailAlert.setLanguage(language);
			emailAlert.setMail(tmpAddress);
			emailAlert.setUserType(UserType);

			// Entries with the same user type share one list, kept in row order.
			if (alertMap.containsKey(UserType)) {
				alertMap.get(UserType).add(emailAlert);
			} else {
				innerClassList = new ArrayList<UserTypeForAlert>();
				innerClassList.add(emailAlert);
				alertMap.put(UserType, innerClassList);
			}
		}
		return alertMap;

	}

	/**
	 * Logs the message before throwing, so the failure is recorded even if a caller swallows the
	 * exception.
	 */
	private void error(String msg) throws InterfaceException {
		LOG.error(msg);
		throw new InterfaceException(msg);
	}

	/**
	 * This method will process the email and retrieve associated customer and
	 * bank information.
	 * 
	 * @param object : {@link ProductFile}
	 * @param emailData : {@link EmailData}
	 * @param genericEmailFormatter : {@link GenericEmailFormatter}
	 * @throws InterfaceException : Thrown if an exception occurs.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws Exception {

		if (object instanceof ProductFile) {

			ProductFile file = (ProductFile) object;
			LargeParameterData alert = emailData.getLargeParamData();
			// The owner id is compared as a string with the id of the customer or the bank below.
			String alertOwner = alert.getKeys().getCompany_id();
			GTPCompany customer = GTPSecurity.getCompany(file.getCompany_name().getValue(),
					"03");
			String bankAbbvName = file.getMain_bank_abbv_name().getValue();
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName,
					DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
			String companyLanguage = null;

			// When the owner does not match the selected company, or the local alert code is
			// neither "00" nor "01", the method returns quietly without sending anything.
			if ("00".equals(emailData.getLocalAlert())) {
				companyLanguage = customer.getLanguage();
				if (!customer.getIdAsString().equals(alertOwner))
					return;
			} else if ("01".equals(emailData.getLocalAlert())) {
				companyLanguage = bank.getLanguage();
				if (!bank.getIdAsString().equals(alertOwner))
					return;
			} else
				return;

			// The matching company's language becomes the fallback for users with no
			// correspondence language.
			Map<String, List<UserTypeForAlert>> alertMap = getUserTypeForCalender(alert, file, companyLanguage,
					emailData.getLocalAlert());
			AlertUtils cfa = new AlertUtils();

			// The id passed on is always that of the company whose ownership was checked above.
			if ("00".equals(emailData.getLocalAlert()))
				cfa.createEmailAlert(alertMap, file, customer.getIdAsInt(), emailData, genericEmailFormatter);
			else if ("01".equals(emailData.getLocalAlert()))
				cfa.createEmailAlert(alertMap, file, bank.getIdAsInt(), emailData, genericEmailFormatter);

		} else {
			error("Unable to produce an email message, the source is not a Product.");
		}

	}

	/**
	 * Intentionally empty: nothing is sent and errorList is left untouched.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData,
			GenericEmailFormatter genericEmailFormatter, List<String> errorList)
			throws Exception {
	}

	/**
	 * Stores the FFDC calendar alert of the product file (FFDCAlertProcessor.saveAlert) under the
	 * handler's alert type.
	 */
	@Override
	public void saveFfdcAlert(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception {
		// The cast is unchecked, so a non-ProductFile argument raises ClassCastException.
		FFDCAlertProcessor.saveAlert((ProductFile) object, ffdcAlert, ffdcAlertHandler.getAlertType());
	}

	/**
	 * Posts the alert, as JSON, to the FFDC calendar event endpoint (setting ffdc.alerts.calendar.url).
	 */
	@Override
	public void postAlertToFFDC(Object object, NotificationData ffdcAlert, FFDCAlertHandler ffdcAlertHandler) throws Exception {
		// A new Jackson ObjectMapper with default settings serialises the alert on every call.
		FFDCAlertProcessor.postAlertToFFDC(new ObjectMapper().writeValueAsString(ffdcAlert),
				JetspeedResources.getString("ffdc.alerts.calendar.url"));
	}
}
