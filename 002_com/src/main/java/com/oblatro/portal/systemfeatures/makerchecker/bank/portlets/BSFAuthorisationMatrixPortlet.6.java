package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the maker-checker authorisation matrix screens for a bank or a customer company. Both
 * screens go through the same jurisdiction stylesheet and differ only in how the company is found
 * and in the parameters passed.
 */
public class BSFAuthorisationMatrixPortlet  extends ActionPortlet
{
	/**
	 * LOG object for this class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

	/**
	 * Maker Checker flag 
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Generate the Display Authorisation Screen.
	 * 
	 * @param data RunData object for the current request
	 * @return the HTML screen
	 */
	public ElementContainer displayAuthorisationMC(final RunData data)
	{
		// Steps run in this order: resolve the company, check ownership, load the matrix file and
		// roles, add presentation fields, add the audit context, then transform. Any failure
		// returns an error screen instead of the matrix.
		GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId   = data.getParameters().getString("featureid");

		final Object[] args ={Localization.getGTPString(language, "FEATURES_AUTHORISATION"), 
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")}; 
		
		AuthorisationFile currentAuthorisationFile = new AuthorisationFile();

		String companyName;
		String companyType;
		// For the two bank maintenance options, the company comes from the request and is
		// mandatory. For every other option, the user's own company is shown.
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
			companyName = data.getParameters().getString("company", null);
			if(companyName == null){
				return (new GTPException(data, "Display Bank Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			// The user's own company keeps the user's company type. Any other named company is
			// looked up with type "01".
			if(user.getCompany().equals(companyName)){
				companyType = user.getCompanyType();
			} else{
				companyType = "01";
			}
		} else{
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		GTPCompany updatedCompany;
		try {
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Display Bank Authorisation", e);
			return (new GTPException(data, "Display Bank Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check technical customer belong to technical bank
		if(companyName.equals(user.getCompany())
		|| (updatedCompany.getOwner_id() != null
		&& updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
		{
			
		}
		else{
			// Reached when the company is neither the user's own nor owned by the user's company
			// (owner_id equal to the user's company id). The screen is refused with
			// FEATURES_BELONG_KO.
			return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}

		GTPRoleSet attachedRoles;
		GTPAccessControlList companyACL=null;
		try
		{
			// If the matrix file for featureid cannot be loaded, the exception's own message is
			// shown and no screen is built.
			currentAuthorisationFile.retrieveFileFromMatrixId(featureId);
			companyACL = GTPSecurity.getACL(updatedCompany);
			attachedRoles = companyACL.getRoles();
		}
		catch (GTPException gtpException)
		{
			LOG.error("Display Authorisation", gtpException);
			return gtpException.toECS(language, "FEATURES_IDENTIFY_KO");
		}


		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (GTPException gtpException) {
			LOG.error("Display Authorisation", gtpException);
			return (new GTPException(data, "Display Authorisation", gtpException)).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}

		attachedRoles = companyACL.getRoles();
		StringBuilder availableRoles = new StringBuilder();
		Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			GTPRole currentRole = (GTPRole)roleItr.next();
			String roleName = currentRole.getName();
			// The three administrator roles are left out of avail_roles. Every other role in the
			// company ACL is appended as XML in iteration order, so an ACL holding only these
			// roles yields an empty string.
			if ((!"sy_bank_group_admin_user".equals(roleName)) && (!"sy_bank_admin_user".equals(roleName)) && (!"sy_admin_user".equals(roleName)))
			{
				availableRoles.append(currentRole.toXML());
			}
		}
		XMLTextField 	fieldAvailRoles=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		currentAuthorisationFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
		
		XMLTextField 	fieldMakerCheckerStatus=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldMakerCheckerStatus.setValue(" ");
		fieldMakerCheckerStatus.setName("maker_checker_status");
		currentAuthorisationFile.getPresentationFields().addField("maker_checker_status", fieldMakerCheckerStatus);

		final List entities;
		try
		{
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		}
		catch (Exception e)
		{
			LOG.error("Display Authorisation", e);
			return (new GTPException(data, "Display Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// The entities field is added only when the company has at least one entity, so its
		// presence in the XML marks that case. A null or empty list adds nothing.
		if ((entities != null) && (!entities.isEmpty())) {
			StringField entitiesField = new StringField(0);
			currentAuthorisationFile.getPresentationFields().addField("entities", entitiesField);
		}

		// These entries reach the stylesheet as parameters. isMakerCheckerMode is the flag read
		// when this portlet instance was created, not at request time.
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("displaymode", "view");
		dic.put("isMakerCheckerMode", makerCheckerEnabled);
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("hideStandardMenu", "true");
		dic.put("hideMasterViewLink", "true");
		// Only the maker-checker bank option passes the company name through to the stylesheet.
		if("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
			dic.put("override_company_abbv_name", companyName);
		}
		// Must run before toXML below, so the audit context is part of the serialised file.
		addAuditContext(data, currentAuthorisationFile, attachedRoles);
		try
		{
			// If building any of these three code lists fails, the whole screen is aborted with
			// FEATURES_IDENTIFY_KO. None of the lists is optional.
			XMLTextField transfertPurposeTenorField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			transfertPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			transfertPurposeTenorField.setName("tenor");
			currentAuthorisationFile.getPresentationFields().addField("tenor", transfertPurposeTenorField);
			XMLTextField transfertPurposeField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			transfertPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			transfertPurposeField.setName("prod_type_code");
			currentAuthorisationFile.getPresentationFields().addField("prod_type_code", transfertPurposeField);
			XMLTextField tnxTypeCodes=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
			tnxTypeCodes.setName("tnx_type_codes");
			currentAuthorisationFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
			
		}
		catch (GTPException e1)
		{
			LOG.error("Display Authorisation", e1);
			return (new GTPException(data, "Display Authorisation", e1)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		try
		{
			// The file is serialised in the user's language and transformed with the parameters
			// above. The result is wrapped in a ClearElement, so it is emitted as-is. Any
			// exception, including a missing stylesheet resource, gives ERROR_MSG_GLOGAL_FORM.
			String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(currentAuthorisationFile.toXML(language))), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);

			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			LOG.error("Display Authorisation", e);
			return (new GTPException(data, "Display Authorisation", e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Generate the Customer Authorisation Screen.
	 * 
	 * @param data RunData object for the current request.
	 * @return the HTML screen.
	 */
	public ElementContainer displayCustomerAuthorisationMC(final RunData data)
	{
		// Customer variant. Unlike the bank screen, the company parameter is required whatever the
		// option.
		GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId   = data.getParameters().getString("featureid");

		final Object[] args ={Localization.getGTPString(language, "FEATURES_AUTHORISATION"), 
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		final AuthorisationFile currentAuthorisationFile = new AuthorisationFile();

		// A missing company parameter ends the request with FEATURES_IDENTIFY_KO before any
		// lookup.
		final String companyName = data.getParameters().getString("company", null);
		if(companyName == null){
			return (new GTPException(data, "Display Customer Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		GTPCompany updatedCompany;
		try {
			// The user's own company is looked up with the user's company type. Any other company
			// is looked up with the customer counterparty type list.
			if(user.getCompany().equals(companyName)){
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else{
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
		} catch (Exception e) {
			LOG.error("Display Bank Authorisation", e);
			return (new GTPException(data, "Display Bank Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check technical customer belong to technical bank
		if(companyName.equals(user.getCompany())
		|| (updatedCompany.getOwner_id() != null
		&& updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
		{
		}
		else{
			// Same ownership rule as the bank screen: the user's own company, or one whose
			// owner_id equals the user's company id.
			return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}

		//Load file, if it fails, the screen wont load :-)
		GTPRoleSet attachedRoles;
		GTPAccessControlList companyACL=null;
		try
		{
			// If the matrix file for featureid cannot be loaded, the exception's own message is
			// shown.
			currentAuthorisationFile.retrieveFileFromMatrixId(featureId);
			companyACL = GTPSecurity.getACL(updatedCompany);
			attachedRoles = companyACL.getRoles();
		}
		catch (GTPException gtpException)
		{
			LOG.error("Display Customer Authorisation", gtpException);
			return gtpException.toECS(language, "FEATURES_IDENTIFY_KO");
		}

		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (GTPException gtpException) {
			LOG.error("Display Customer Authorisation", gtpException);
			return (new GTPException(data, "Display Customer Authorisation", gtpException)).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}

		attachedRoles = companyACL.getRoles();
		StringBuilder availableRoles = new StringBuilder();
		Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			GTPRole currentRole = (GTPRole)roleItr.next();
			String roleName = currentRole.getName();
			// The same three administrator roles are excluded here as on the bank screen.
			if ((!"sy_bank_group_admin_user".equals(roleName)) && (!"sy_bank_admin_user".equals(roleName)) && (!"sy_admin_user".equals(roleName)))
			{
				availableRoles.append(currentRole.toXML());
			}
		}
		XMLTextField 	fieldAvailRoles=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		currentAuthorisationFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);

		XMLTextField 	fieldMakerCheckerStatus=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldMakerCheckerStatus.setValue(" ");
		fieldMakerCheckerStatus.setName("maker_checker_status");
		currentAuthorisationFile.getPresentationFields().addField("maker_checker_status", fieldMakerCheckerStatus);

		final List entities;
		try
		{
			// Uses the same company type rule as the first lookup in this method.
			if(user.getCompany().equals(companyName)){
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else{
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		}
		catch (Exception e)
		{
			LOG.error("Display Customer Authorisation", e);
			return (new GTPException(data, "Display Customer Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// Added only when the company has entities. A null or empty list adds no field.
		if ((entities != null) && (!entities.isEmpty())) {
			StringField entitiesField = new StringField(0);
			currentAuthorisationFile.getPresentationFields().addField("entities", entitiesField);
		}

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("displaymode", "view");
		dic.put("isMakerCheckerMode", makerCheckerEnabled);
		dic.put("hideStandardMenu", "true");
		// Only the customer screen passes the company type to the stylesheet. The bank screen
		// passes it nothing.
		dic.put("company_type", updatedCompany.getType());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("hideMasterViewLink", "true");
		//Add Audit context
		addAuditContext(data, currentAuthorisationFile, attachedRoles);
		try
		{
			XMLTextField transfertPurposeTenorField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			transfertPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			transfertPurposeTenorField.setName("tenor");
			currentAuthorisationFile.getPresentationFields().addField("tenor", transfertPurposeTenorField);
			XMLTextField transfertPurposeField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			transfertPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			transfertPurposeField.setName("prod_type_code");
			currentAuthorisationFile.getPresentationFields().addField("prod_type_code", transfertPurposeField);
			XMLTextField tnxTypeCodes=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
			tnxTypeCodes.setName("tnx_type_codes");
			currentAuthorisationFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
		}
		catch (GTPException e1)
		{
			LOG.error("Display Authorisation", e1);
			return (new GTPException(data, "Display Authorisation", e1)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// Same stylesheet as the bank screen. A transform failure gives ERROR_MSG_GLOGAL_FORM
		// rather than FEATURES_IDENTIFY_KO.
		try
		{
			String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(currentAuthorisationFile.toXML(language))), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);

			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			LOG.error("Display Authorisation", e);
			return (new GTPException(data, "Display Authorisation", e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

}
