package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GenericAuditContext;
import com.oblatro.portal.common.validation.SubmissionAlertConfigurationException;
import com.oblatro.portal.product.common.GuaranteeText;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.submission.common.SubmissionAlertsUtil;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.turbine.util.RunData;

/**
 * Portlet for the bank system features management screen.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet{

	/**
	 * Returns the bank administrator for the new bank, reusing the account for the fixed admin
	 * login when one already exists for that bank. Company binding, company type and active flag
	 * are always set; other profile fields are only filled where still empty, so values already on
	 * an existing account are kept.
	 */
	private GTPUser createAdminUser(GTPCompany newBank, GTPUser user, RunData data) throws Exception {

		String bankAdminLogin = DefaultResourceProvider.BANK_ADMIN_LOGIN;
		GTPUser bankAdmin = null;
		// Both branches set the same company fields and flag "A", so a reused account is
		// reactivated and tied to the new bank.
		if (GTPSecurity.accountExists(bankAdminLogin, newBank)) {

			bankAdmin = GTPSecurity.getUser(bankAdminLogin, newBank);
			bankAdmin.setCompany_abbv_name(newBank.getAbbv_name());
			bankAdmin.setCompanyId(newBank.getIdAsInt());
			bankAdmin.setCompanyType(newBank.getType());
			bankAdmin.setActvFlag("A");
			if (bankAdmin.getFirstName() == null) {
				bankAdmin.setFirst_name("administrator");
			}
			if (bankAdmin.getLastName() == null) {
				bankAdmin.setLast_name("administrator");
			}
			if (bankAdmin.getLanguage() == null) {
				// Language falls back from the bank's language to the default resource language,
				// so the admin always ends up with one.
				if(newBank.getLanguage() != null) {
					bankAdmin.setLanguage(newBank.getLanguage());
				}
				else {
					bankAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
				}
			}
			if (bankAdmin.getTimeZone() == null) {
				bankAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
			}
			// Currency and country stay null when the bank has none; unlike language and time
			// zone, no default is applied.
			if (bankAdmin.getCur_code() == null && newBank.getBase_cur_code() != null) {
				bankAdmin.setCur_code(newBank.getBase_cur_code());
			}
			if (bankAdmin.getCountry() == null && newBank.getCountry() != null) {
				bankAdmin.setCountry(newBank.getCountry());
			}
			if (bankAdmin.getCreatorLogin() == null) {
				bankAdmin.setCreatorLogin(user.getName());
			}
			if (bankAdmin.getCreatorCompany() == null) {
				bankAdmin.setCreatorCompany(user.getCompany());
			}
			// A creator id of 0 counts as unset, so the given user is recorded as creator.
			if (bankAdmin.getCreatorId() == 0) {
				bankAdmin.setCreatorId(user.getId());
			}
		} else {
			bankAdmin = GTPSecurity.getUserInstance();
			bankAdmin.setName(bankAdminLogin); 
			bankAdmin.setCompany_abbv_name(newBank.getAbbv_name());
			bankAdmin.setCompanyId(newBank.getIdAsInt());
			bankAdmin.setCompanyType(newBank.getType());
			bankAdmin.setActvFlag("A");
			bankAdmin.setFirst_name("administrator");
			bankAdmin.setLast_name("administrator");
			bankAdmin.setTime_zone(DefaultResourceProvider.TIMEZONE);
			if (newBank.getBase_cur_code() != null) {
				bankAdmin.setCur_code(newBank.getBase_cur_code());
			}
			if (newBank.getCountry() != null) {
				bankAdmin.setCountry(newBank.getCountry());
			}
			if (newBank.getLanguage() != null) {
				bankAdmin.setLanguage(newBank.getLanguage());
			}
			else {
				bankAdmin.setLanguage(DefaultResourceProvider.LANGUAGE);
			}
			// A newly built account always records the given user as its creator.
			bankAdmin.setCreatorLogin(user.getName());
			bankAdmin.setCreatorCompany(user.getCompany());
			bankAdmin.setCreatorId(user.getId());
		}
		return bankAdmin;
	}


	/**
	 * Appends the product, its permitted sub products and its statuses as XML.
	 */
	private void extractProductDetails(StringBuilder xmlResult, String productCode, String companyType, GTPAccessControlList acl) throws SubmissionAlertConfigurationException {
		xmlResult.append("<product>");
		xmlResult.append("<product_code>").append(productCode).append("</product_code>");
		List<String> subProducts = ProductFactory.getSubProductCode(productCode);
		// Sorting puts the sub products in alphabetical order in the XML; the list returned by the
		// factory is sorted in place.
		Collections.sort(subProducts);
		for (String subProductCode : subProducts) {
			// These three sub products are never listed, even with permission; every other one
			// needs "global" permission for this company type.
			if(!subProductCode.equals("TRINT")
					&& !subProductCode.equals("TRTPT")
					&& !subProductCode.equals("TRTD") 
					&& GTPSecurityCheck.hasProductPermission(acl, companyType, productCode, subProductCode, "global")) {
				xmlResult.append("<sub_product_code>");
				xmlResult.append(subProductCode);
				xmlResult.append("</sub_product_code>");
			}
		}
		// Statuses follow the sub product elements, inside the same product element.
		xmlResult.append(SubmissionAlertsUtil.getProductStatuses(productCode, companyType));
		xmlResult.append("</product>");
	}

	/**
	 * Get the audit item associated with the element calendar icon
	 * 
	 * @return the audit item
	 */
	private AuditItem getCalendarAlertAuditItem(String language, String companyId, LargeParameterData element) {
		StringBuilder buffer = new StringBuilder(new StringBuilder("parm_id: ").append(element.getKeys().getParm_id()).append("\n").toString());
		buffer.append("Product: ").append(Localization.getDecode(language, "N001", element.getKeys().getKey("KEY_2"))).append("\n");
		buffer.append("Date: ").append(element.getKeys().getKey("KEY_3")).append("\n");
		String customerAbbvName = null;

		customerAbbvName = element.getKeys().getKey("KEY_11");
		if(customerAbbvName != null)
		{
			buffer.append("Customer Abbv Name: ").append(customerAbbvName).append("\n");
		}

		String issuerAbbvName = null;

		issuerAbbvName = element.getKeys().getKey("KEY_3");
		if(issuerAbbvName != null)
		{
			buffer.append("Issuer Abbv Name: ").append(issuerAbbvName).append("\n");
		}

		String offSet = element.getKeys().getKey("KEY_7");
		// A value of "**" is written as an empty offset. The key must be present, since a null
		// here fails on equalsIgnoreCase.
		offSet = offSet.equalsIgnoreCase("**")?"":offSet;
		buffer.append("Offset(nb days): ").append(offSet).append("\n");

		String offSetSign = element.getKeys().getKey("KEY_8");
		// Only "0" and "1" produce an offset direction line; any other value, or none, adds
		// nothing.
		if(offSetSign != null && "0".equals(offSetSign))
		{
			buffer.append("Offset : ").append("Before").append("\n");
		}
		else if(offSetSign != null && "1".equals(offSetSign))
		{
			buffer.append("Offset : ").append("After").append("\n");
		}

		String recepient = element.getKeys().getKey("KEY_4");
		
		// Back-office recipients share the labels of their non-back-office counterparts, so the
		// audit text does not tell them apart.
		if(recepient != null && "INPUT_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "INP_USER")).append("\n");
		}
		else if(recepient != null && "CONTROL_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CTL_USER")).append("\n");
		}
		else if(recepient != null && "RELEASE_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "RLS_USER")).append("\n");
		}
		else if(recepient != null && "BO_INPUT_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "INP_USER")).append("\n");
		}
		else if(recepient != null && "BO_CONTROL_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CTL_USER")).append("\n");
		}	
		else if(recepient != null && "BO_RELEASE_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "RLS_USER")).append("\n");
		}
		else if(recepient != null && "BO_ENTITY_CONTACT".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CONTACT_PERSON")).append("\n");
		}
		else
		{
			buffer.append("Recepient: ").append("*").append("\n");
			buffer.append("Email address: ").append((String) ((Map) element.getData().get(0)).get("DATA_1")).append("\n");
			List<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>)element.getData();
			Iterator<HashMap<String, String>> iter = data.iterator();
			while (iter.hasNext()){
				HashMap<String, String> dataValue = iter.next();
				buffer.append("Email address: ").append(dataValue.get("DATA_1")).append("\n");
			}
		}

		// The audit entry is keyed by KEY_9 rather than by parm_id.
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "Calendar_Label"), element.getKeys().getKey("KEY_9"),
				buffer.toString(), "25", null);
	}

	/**
	 * Get the audit item associated with the element
	 * 
	 * @return the audit item
	 */
	private AuditItem getGuaranteeMainAuditItem(String language, String companyId, ParameterData element) {
		StringBuilder buffer = new StringBuilder(new StringBuilder("parm_id: ").append(element.getKeys().getParm_id()).append("\n").toString());
		buffer.append("Guarantee name: ").append(element.getKeys().getKey("KEY_1")).append("\n");
		// Only data fields that are set are logged; DATA_1 is decoded through N026, DATA_3 and
		// DATA_4 through N034.
		if (element.getData("DATA_1") != null) {
			buffer.append("Guarantee Type: ").append(Localization.getDecode(language, "N026", element.getData("DATA_1")))
					.append("\n");
		}
		if (element.getData("DATA_2") != null) {
			buffer.append("Guarantee Type Description: ").append(element.getData("DATA_2")).append("\n");
		}
		if (element.getData("DATA_3") != null) {
			buffer.append("Guarantee Activated: ").append(Localization.getDecode(language, "N034", element.getData("DATA_3")))
					.append("\n");
		}
		if (element.getData("DATA_4") != null) {
			buffer
					.append("Speciman selected : ").append(Localization.getDecode(language, "N034", element.getData("DATA_4")))
					.append("\n");
		}
		if (element.getData("DATA_8") != null) {
			buffer.append("Specimen name :").append(element.getData("DATA_8")).append("\n");
		}
		if (element.getData("DATA_11") != null) {
			buffer.append("fo stylesheet name:").append(element.getData("DATA_11")).append("\n");
		}

		// Keyed by the guarantee name in KEY_1, with the same "41" code as
		// getGuaranteeTextAuditItem.
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "Guarantee_Parameter"), element.getKeys().getKey("KEY_1"),
				buffer.toString(), "41", null);
	}

	/**
	 * Get the audit item associated with the element text
	 * 
	 * @return the audit item
	 */
	private AuditItem getGuaranteeTextAuditItem(String language, String guaranteeName, GuaranteeText text) {
		// The guarantee text is logged as is; text.getText() must not be null.
		StringBuilder buffer = new StringBuilder(new StringBuilder("Text: ").append(text.getText().getValue()).append("\n").toString());
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "Guarantee_Label"), guaranteeName, buffer.toString(),
				"41", null);
	}

	/**
	 * Get the audit item associated with the element
	 * 
	 * @return the audit item
	 */
	private AuditItem getMainAuditItem(String language, String companyId, ParameterData element, GuaranteeText sblcObj) {
		StringBuilder buffer = new StringBuilder(new StringBuilder("parm_id: ").append(element.getKeys().getParm_id()).append("\n").toString());
		buffer.append("SBLC name: ").append(element.getKeys().getKey("KEY_1")).append("\n");
		// Same layout and decode tables as the guarantee audit, with SBLC labels.
		if (element.getData("DATA_1") != null) {
			buffer.append("SBLC Type: ").append(Localization.getDecode(language, "N026", element.getData("DATA_1")))
					.append("\n");
		}
		if (element.getData("DATA_2") != null) {
			buffer.append("SBLC Type Description: ").append(element.getData("DATA_2")).append("\n");
		}
		if (element.getData("DATA_3") != null) {
			buffer.append("SBLC Activated: ").append(Localization.getDecode(language, "N034", element.getData("DATA_3")))
					.append("\n");
		}
		if (element.getData("DATA_4") != null) {
			buffer
					.append("Specimen selected : ").append(Localization.getDecode(language, "N034", element.getData("DATA_4")))
					.append("\n");
		}
		if (element.getData("DATA_8") != null) {
			buffer.append("Specimen name :").append(element.getData("DATA_8")).append("\n");
		}
		if (element.getData("DATA_11") != null) {
			buffer.append("fo stylesheet name:").append(element.getData("DATA_11")).append("\n");
		}

		// Keyed by the SBLC name in KEY_1, with the same "43" code as getTextAuditItem.
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "SBLC_Parameter"), element.getKeys().getKey("KEY_1"),
				buffer.toString(), "43", null);
	}

	/**
	 * Get the audit item associated with the element submission icon
	 * 
	 * @return the audit item
	 */
	private AuditItem getSubmissionAlertAuditItem(String language, String companyId, LargeParameterData element) {
		StringBuilder buffer = new StringBuilder(new StringBuilder("parm_id: ").append(element.getKeys().getParm_id()).append("\n").toString());
		buffer.append("Product: ").append(Localization.getDecode(language, "N001", element.getKeys().getKey("KEY_2"))).append("\n");
		buffer.append("Sub Product: ").append(Localization.getDecode(language, "N047", element.getKeys().getKey("KEY_16"))).append("\n");

		buffer.append("Type: ").append(Localization.getDecode(language, "N002", element.getKeys().getKey("KEY_3"))).append("\n");
		buffer.append("Product Status: ").append(Localization.getDecode(language, "N005", element.getKeys().getKey("KEY_15"))).append("\n");

		String customerAbbvName = null;

		customerAbbvName = element.getKeys().getKey("KEY_11");
		if(customerAbbvName != null)
		{
			buffer.append("Customer Abbv Name: ").append(customerAbbvName).append("\n");
		}

		// "01" and "02" prefix KEY_13 and KEY_14 with the less-than or greater-than label, in that
		// order; any other value, or none, logs "*".
		if("01".equals(element.getKeys().getKey("KEY_12")))
		{
			buffer.append("Amount: ").append(Localization.getGTPString(language,"XSL_ALERT_LESS_THAN") + " " + element.getKeys().getKey("KEY_13") + " " + element.getKeys().getKey("KEY_14")).append("\n");
		}
		else if("02".equals(element.getKeys().getKey("KEY_12")))
		{
			buffer.append("Amount: ").append(Localization.getGTPString(language,"XSL_ALERT_GREATER_THAN") + " " + element.getKeys().getKey("KEY_13") + " " + element.getKeys().getKey("KEY_14")).append("\n");
		}
		else
		{
			buffer.append("Amount: ").append("*").append("\n");
		}

		// Recipients map to labels exactly as in the calendar alert audit, with the same "*" and
		// email fallback and the same need for at least one data row.
		String recepient = element.getKeys().getKey("KEY_4");
		
		if(recepient != null && "INPUT_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "INP_USER")).append("\n");
		}
		else if(recepient != null && "CONTROL_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CTL_USER")).append("\n");
		}
		else if(recepient != null && "RELEASE_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "RLS_USER")).append("\n");
		}
		else if(recepient != null && "BO_INPUT_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "INP_USER")).append("\n");
		}
		else if(recepient != null && "BO_CONTROL_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CTL_USER")).append("\n");
		}	
		else if(recepient != null && "BO_RELEASE_USER".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "RLS_USER")).append("\n");
		}
		else if(recepient != null && "BO_ENTITY_CONTACT".equals(recepient))
		{
			buffer.append("Recepient: ").append(Localization.getGTPString(language, "CONTACT_PERSON")).append("\n");
		}
		else
		{
			buffer.append("Recepient: ").append("*").append("\n");
			buffer.append("Email address: ").append((String) ((Map) element.getData().get(0)).get("DATA_1")).append("\n");
			List<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>)element.getData();
			Iterator<HashMap<String, String>> iter = data.iterator();
			while (iter.hasNext()){
				HashMap<String, String> dataValue = iter.next();
				buffer.append("Email address: ").append(dataValue.get("DATA_1")).append("\n");
			}
		}

		// Like the calendar alert, keyed by KEY_9 with code "25".
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "Submission_Label"), element.getKeys().getKey("KEY_9"),
				buffer.toString(), "25", null);
	}

	/**
	 * Get the audit item associated with the element text
	 * 
	 * @return the audit item
	 */
	private AuditItem getTextAuditItem(String language, String guaranteeName, GuaranteeText sblcObj) {
		StringBuilder buffer = new StringBuilder(new StringBuilder("Text: ").append(sblcObj.getText().getValue()).append("\n").toString());
		return GenericAuditContext.getGenericAuditContext(Localization.getGTPString(language, "SBLC_Label"), guaranteeName, buffer.toString(), "43",
				null);
	}

	/**
	 * Populates the company file, including its custom data.
	 * 
	 * @param data
	 *            servlet data
	 * @param companyFile
	 *            to fill
	 * @throws GTPException
	 */
	private void populateCompanyFile(GTPCompanyFile companyFile, RunData data,
			GTPCompany newCustomer,
			String action,
			GTPUser adminUser,
			CustomerReferenceSet companyReferences,
			GTPRoleSet companyRoles) throws GTPException {

		// Standard provisioning fields are filled first; the custom data step then runs on the
		// already populated file.
		StaticDataProvisioningUtils.populateCompanyFile(companyFile, data, newCustomer, action, adminUser, companyReferences, companyRoles, null, null);
		populateCustomDataInCompanyFile(data, companyFile, action);
	}



	/**
	 * Populates the user file for provisioning, including its custom data.
	 * 
	 * @param userFile
	 *            the user file object to fill
	 * @throws GTPException
	 */
	private void populateUserFileForProvisioning(GTPUserFile userFile, RunData data, GTPUser user, String action, Map<String, GTPRoleSet> groupRoleMap,
			Map<String, GTPRoleSet> entityRoleMap) throws GTPException {

		// Standard provisioning fields are filled first; the custom data step then runs on the
		// already populated user file.
		StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile, user, action, groupRoleMap, entityRoleMap);
		populateCustomDataInUserFile(data, userFile, action);
	}
}
