package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LicenseUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the "add" forms for customer authorisations, entities, user profiles, guarantees and
 * licences. Each method assembles an XML document, passes it through XSLTService with a parameter
 * map, and returns the HTML. Errors are returned as a rendered GTPException page instead of being
 * thrown.
 */
public class BankSystemFeaturesPortlet
extends ActionPortlet
{
    private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

    /**
     * Creates a new authorisation form.
     * 
     * @param data {@link RunData} Turbine run data containing construction context
     * @return {@link ElementContainer} containing the new form
     */
    public ElementContainer addCustomerAuthorisation(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        Object[] args = {
        		Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
        		Localization.getGTPString(language, "FEATURES_ACTION_ADD") };
        // Only a missing parameter is rejected here. An empty company name goes on to the company
        // lookup.
        String companyName = data.getParameters().getString("company", null);
        if (companyName == null)
        {
            return new GTPException(data, "Add Customer Authorisation")
            	   .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        String companyType;
        if (user.getCompany().equals(companyName))
        {
            // company is the user's own company
            companyType = user.getCompanyType();
        }
        else
        {
            // Any company other than the user's own is looked up as type "03". The ownership check
            // below then applies to it.
            companyType = "03";
        }
        // get company by its abbreviated name
        GTPCompany updatedCompany;
        try
        {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        }
        catch (Exception e)
        {
            return new GTPException(data, "Add Customer Authorisation", e)
            	   .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        // The user's own company skips this check. Any other company must have an owner id equal
        // to the user's company id, and a null owner is rejected. Integer.equals compares values,
        // so a new Integer instance matches.
        if (!companyName.equals(user.getCompany())
                && (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id()
                        .equals(new Integer(user.getCompanyId()))))
        {
            return new GTPException(data, "Add Bank Authorisation, bank : " + companyName)
            	   .toECS(language, "FEATURES_BELONG_KO", args);
        }
        AuthorisationFile authorizationFile = new AuthorisationFile();
        authorizationFile.getAuthorisation().getWild_card_ind().setValue(new Integer(111));
        authorizationFile.getAuthorisation().getAmt_type().setValue("0");
        Integer matrixId;
        try
        {
            // The matrix id is drawn from the sequence when the form is built, not when it is
            // saved. If this fails, no form is rendered.
            matrixId = new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (Exception e)
        {
            return new GTPException(data, "Get new Matrix ID for authorization", e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        authorizationFile.getAuthorisation().getMatrix_id().setValue(matrixId);
        authorizationFile.getAuthorisation().getCompany_id().setValue(updatedCompany.getIdAsInteger());
        authorizationFile.getAuthorisation().getBrch_code().setValue("00001");
        GTPAccessControlList companyACL = null;
        try
        {
            companyACL = GTPSecurity.getACL(updatedCompany);
        }
        catch (GTPException gtpException)
        {
            return new GTPException(data, "Add Authorisation", gtpException)
                   .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
        }
        GTPRoleSet attachedRoles = companyACL.getRoles();
        // retrieve list of roles associated with company, administrator roles excluded
        StringBuilder availableRoles = new StringBuilder();
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext())
        {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getName();
            // The names are matched exactly. Every other role attached to the company is offered,
            // whatever rights it carries.
            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName))
            {
                availableRoles.append(currentRole.toXML());
            }
        }
        XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldAvailRoles.setValue(availableRoles.toString());
        fieldAvailRoles.setName("avail_roles");
        authorizationFile.getPresentationFields().addField("avail_roles",
                fieldAvailRoles);
        // get the list of the product the user is allowed to manage
        StringBuilder availableProducts = new StringBuilder();
        Iterator it = ProductFactory.getAvailableProductsIterator();
        while (it.hasNext())
        {
            String productCode = (String) it.next();
            // The permission check runs against the request data, not against the target company.
            // The product list therefore reflects what the current user may manage.
            if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode))
            {
                availableProducts.append("<product_code>").append(productCode)
                        .append("</product_code>");
            }
        }
        XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldAvailProducts.setValue(availableProducts.toString());
        fieldAvailProducts.setName("avail_products");
        authorizationFile.getPresentationFields().addField("avail_products",
                fieldAvailProducts);
        // Get list of the company's entities
        List entities;
        try
        {
            // The company is fetched a second time, and the new result replaces the earlier one. A
            // failure here, or in the entity lookup, returns the same identify error as the first
            // lookup.
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        }
        catch (Exception e)
        {
            return new GTPException(data, "Add Customer Authorisation", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        
        // The entities field is added only when the company has at least one entity. A null or
        // empty list leaves it out of the form.
        if (entities != null && entities.size() != 0)
        {
        	authorizationFile.getPresentationFields().addField("entities", new StringField());
        }
        
        Map<String, Object> dic = new HashMap<String, Object>();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", option);
        dic.put("rundata", data);
        dic.put("override_company_abbv_name", companyName);
        // This takes the type of the fetched company, not the local companyType chosen above.
        dic.put("company_type", updatedCompany.getType());
        // The audit context is set before the token and transform steps, so it is recorded even if
        // rendering fails.
        addAuditContext(data, authorizationFile, attachedRoles);
        try
        {
            // The token is seeded with the user's company abbreviation plus the user id.
            // addCustomerEntity and addLicense use the same seed; addGuarantee uses the data-only
            // form.
            dic.put("token", SecurityUtils.generateSecurityToken(
                    user.getCompany_abbv_name() + user.getIdAsString(), data));
            XSLTService XSLTserv = (XSLTService) TurbineServices.getInstance()
            	.getService("XSLTService");
            String content = XSLTserv.transform(new StreamSource(
                    new StringReader(authorizationFile.toXML(language))), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            return new GTPException(data, "Add Authorisation", e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Creates a new entity form.
     * 
     * @param data
     *            {@link RunData} Turbine run data containing construction context
     * @return {@link ElementContainer} containing the new form
     */
    public ElementContainer addCustomerEntity(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // When featureid is present, an existing entity is loaded. Otherwise a new entity is
        // prefilled from the company.
        String entityId = data.getParameters().getString("featureid");
        String companyName = data.getParameters().getString("company", null);
        String option = data.getParameters().getString("option");
        String operation = data.getParameters().getString("operation");
        Object[] args = {
        		Localization.getGTPString(language, "FEATURES_ENTITY"),
        		Localization.getGTPString(language, "FEATURES_ACTION_ADD") };
        try
        {
            GTPCompany updatedCompany = null;
            // Unlike addCustomerAuthorisation, the user's own company gets no special case here.
            // The type is always "03", and the ownership check always applies.
            String companyType = "03";
            // An empty name is rejected here, as well as null.
            if (companyName == null || companyName.length() == 0)
            {
                return new GTPException(data, "Add Customer Entity")
                		.toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
            try
            {
                updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            }
            catch (Exception e)
            {
                return new GTPException(data, "Add Customer Entity", e)
                		.toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
            if (updatedCompany.getOwner_id() == null
                    || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
                return new GTPException(data, "Add Customer Entity, bank : " + companyName)
                		.toECS(language, "FEATURES_BELONG_KO", args);
            }
            StringBuilder buffer = new StringBuilder();
            buffer.append("<entity_record>");
            Entity entity;
            if (entityId != null)
            {
                entity = new Entity();
                entity.retrieve(updatedCompany.getIdAsString(), entityId);
            }
            else
            {
                entity = new Entity(updatedCompany);
                entity.getCompany_abbv_name().setValue(updatedCompany.getAbbv_name());
                entity.getBrch_code().setValue("00001");
                entity.getCompany_id().setValue(updatedCompany.getIdAsString());
                entity.getName().setValue(updatedCompany.getName());
                entity.getAddress_line_1().setValue(updatedCompany.getAddress_line_1());
                entity.getAddress_line_2().setValue(updatedCompany.getAddress_line_2());
                entity.getDom().setValue(updatedCompany.getDom());
                entity.getBei().setValue(updatedCompany.getBei());
                entity.getCountry().setValue(updatedCompany.getCountry());
                entity.getCountry_sub_div().setValue(updatedCompany.getCountry_sub_div());
                entity.getPost_code().setValue(updatedCompany.getPost_code());
                entity.getStreet_name().setValue(updatedCompany.getStreet_name());
                entity.getTown_name().setValue(updatedCompany.getTown_name());
            }
            buffer.append("<entity>");
            buffer.append(entity.toXML(language));
            buffer.append("</entity>");
            // The company's references are added as a sibling of the entity inside entity_record.
            CustomerReferenceSet refSet = GTPSecurity.getReferences(updatedCompany);
            buffer.append("<references_record>");
            buffer.append(refSet.toXML(language));
            buffer.append("</references_record>");
            // retrieve list of product allowed for current user
            String productCode = null;
            // Products are filtered by the user's own company, not by the company whose entity is
            // being edited.
            GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            Enumeration enu = ProductFactory.getAvailableProducts();
            while (enu.hasMoreElements()) {
            	productCode = (String) enu.nextElement();
            	if (GTPSecurityCheck.hasCompanyProductPermission(userCompany, productCode)) {
            		buffer.append("<product>").append(productCode).append("</product>");
            	}
            }
            buffer.append("</entity_record>");
            Map<String, Object> dic = new HashMap<String, Object>();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            dic.put("company", companyName);
            dic.put("operation", operation);
            // Only this operation value adds displaymode=view. Any other value leaves the
            // parameter unset.
            if ("DISPLAY_FEATURES".equals(operation))
            {
                dic.put("displaymode", "view");
            }
            dic.put("token", SecurityUtils.generateSecurityToken(
                    user.getCompany_abbv_name() + user.getIdAsString(), data));
            Audit.updateContext(data, entity);
            XSLTService XSLTserv = (XSLTService) TurbineServices.getInstance()
            	.getService("XSLTService");
            String content = XSLTserv.transform(new StreamSource(new StringReader(buffer
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_ENTITY_URL), dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception gtpException)
        {
            return new GTPException(data, "Modify Entities", gtpException)
                   .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Creates a new user form.
     * 
     * @param data
     *            {@link RunData} Turbine run data containing construction context
     * @return {@link ElementContainer} containing the new form
     */
    public ElementContainer addCustomerUserProfile(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        Object[] args = { Localization.getGTPString(language, "FEATURES_USER") };
        String companyName = data.getParameters().getString("company", null);
        String companyType = "03";
        if (companyName == null)
        {
            return new GTPException(data, "Add Customer User Account")
            		.toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        // retrieve company information
        GTPCompany newUserCompany;
        try
        {
            newUserCompany = GTPSecurity.getCompany(companyName, companyType);
        }
        catch (Exception e)
        {
            return new GTPException(data, "Add Customer User Account", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        // A null company is rejected here, as well as a null owner. The owner id is compared by
        // int value.
        if (newUserCompany == null || newUserCompany.getOwner_id() == null
                || user.getCompanyId() != newUserCompany.getOwner_id().intValue())
        {
            return new GTPException(data, "Add Customer User Account, company : "
                    + companyName + ".").toECS(language, "FEATURES_BELONG_KO", args);
        }
        GTPUser newUser;
        try
        {
            newUser = GTPSecurity.getUserInstance();
        }
        catch (Exception e)
        {
            return new GTPException(data, "Fail instanciate new customer user", e)
                   .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // The new user inherits language, currency and country from the target company. Only the
        // time zone comes from the acting user.
        newUser.setCompany_abbv_name(newUserCompany.getAbbv_name());
        newUser.setCompanyId(newUserCompany.getIdAsInt());
        newUser.setLanguage(newUserCompany.getLanguage());
        newUser.setTime_zone(user.getTimeZone());
        newUser.setCur_code(newUserCompany.getBase_cur_code());
        newUser.setCountry(newUserCompany.getCountry());
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_user>");
        xmlResult.append("<static_company>").append(newUserCompany.toXML(language))
        		.append("</static_company>");
        xmlResult.append("<company_type>").append("03")
        	.append("</company_type>")
        	.append("<option>").append("BANK_USER_PROFILE_MAINTENANCE").append("</option>");
        xmlResult.append(newUser.toXML(language));
        LargeParameterData authModes = new LargeParameterData();
        LargeParameterKey key = new LargeParameterKey();
        // The parameter is looked up for the acting user's company and branch. The key combines
        // the acting company's abbreviation with the target company's abbreviation.
        key.setParm_id("P212");
        try
        {
            key.setCompany_id(user.getCompanyId());
            key.setBrch_code("00001");
            key.addKey("KEY_1", user.getCompany_abbv_name());
            key.addKey("KEY_2", newUserCompany.getAbbv_name());
            authModes.retrieveBestMatchFrom(key);
        }
        catch (GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // When no parameter data matches, the authentication element is omitted entirely.
        if (authModes.getData().size() != 0)
        {
            xmlResult.append(authModes.toXML(language, "authentication"));
        }
        xmlResult.append("</static_user>");
        Map<String, Object> dic = new HashMap<String, Object>();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE");
        dic.put("rundata", data);
        try
        {
            dic.put("languages", DefaultResourceProvider
                    .getLanguagesAsDocument());
        }
        catch (GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // The audit context is given the acting user, not the new user being prepared.
        Audit.updateContext(data, user);
        try
        {
            XSLTService XSLTserv = (XSLTService) TurbineServices.getInstance()
            	.getService("XSLTService");
            String content = XSLTserv.transform(new StreamSource(
                    new StringReader(xmlResult.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_URL), dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Add Customer User Account, " + context, e)
                   .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Creates a new guarantee form.
     * 
     * @param data
     *            RunData Turbine run data containing construction context
     * @return ElementContainer containing the new form
     */
    public ElementContainer addGuarantee(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        Hashtable<String, Object> dic = new Hashtable<String, Object>();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "GUARANTEE_MAINTENANCE");
        dic.put("operation", "ADD_FEATURES");
        dic.put("rundata", data);
        StringBuilder result = new StringBuilder();
        String typeCodesXml = null;        
		// A failed type-code lookup is only logged. The form is still built, just without type
		// codes.
		try {
			typeCodesXml = Utils.retrieveProductTypeCodeXml(data, "BG", "C011");
		} catch (GTPException e) {
			LOG.error("unable to fetch type codes from Code Data");
		}
        // The guarantee is owned by the user's company. Every other field starts empty, except
        // activated and standard, which default to Y.
        result.append("<guarantee>").append("<company_id>").append(user.getCompanyId())
                .append("</company_id>").append("<name_/>").append("<bg_type_code/>")
                .append("<text_type_code/>").append("<description/>")
                .append("<activated>Y</activated>").append("<type_code/>")
                .append("<standard>Y</standard>").append("<form_mask/>")
                .append("<bg_type/>").append("<bg_sub_type/>")
                .append("<customers/>");
        if (!StringUtils.isEmpty(typeCodesXml)) {
        	result.append(typeCodesXml);
        }
        result.append("</guarantee>");
        try
        {
            // This token is seeded from the request data alone, unlike the other forms in this
            // class.
            dic.put("token", SecurityUtils.generateSecurityToken(data));
            // Transaction crypto parameters are added to the stylesheet parameters only for the
            // guarantee and licence forms.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            XSLTService XSLTserv = (XSLTService) TurbineServices.getInstance()
            		.getService("XSLTService");
            String content = XSLTserv.transform(new StreamSource(
                    new StringReader(result.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_GUARANTEE_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = result.length() == 0 ? "??" : result.toString();
            String error = "Add Guarantee, " + context;
            return new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Creates a new license form.
     * 
     * @param data
     *            RunData Turbine run data containing construction context
     * @return ElementContainer containing the new form
     */
    public ElementContainer addLicense(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        StringBuilder result = new StringBuilder();
        GTPCompany userCompany = null;
		String companyName = user.getCompany_abbv_name();        
        try {
        	// only a user whose company is of type 01 or 02 may add a licence
        	userCompany = GTPSecurity.getCompany(companyName);
        	// A null type fails both comparisons and is rejected. If getCompany returns null, the
        	// resulting exception is caught below and gives the same error.
        	if (!"01".equals(userCompany.getType()) &&
					!"02".equals(userCompany.getType())) {
				return new GTPException(data, "Add License Definition")
				.toECS(language, "FEATURES_IDENTIFY_KO");
        	}
        }
		catch (Exception e)	{
		    return new GTPException(data, "Add License Definition", e)
		    .toECS(language, "FEATURES_IDENTIFY_KO");
		}	
        // A GTPException anywhere in this block is only logged. The transform step below still
        // runs with whatever has been appended to result so far.
        try {
        	
        	String licenseTypeCodesXml = null;
        	String licenseTypeDetailsTag = "license_types";
        	String licenseTypeCodeTag = "license_type_code";
        	String licenseTypeDescTag = "license_type_desc";
        	
        	String nonPrincDefaultXml = null;
        	String nonPrincDefaultDetailsTag = "non_principal_default";
        	String nonPrincDefaultCodeTag = "non_principal_default_code";
        	String nonPrincDefaultDescTag = "non_principal_default_desc";
        	
        	licenseTypeCodesXml = Utils.buildCodeDataFields(data, "*", "C026", licenseTypeDetailsTag, licenseTypeCodeTag, licenseTypeDescTag);
        	nonPrincDefaultXml = Utils.buildCodeDataFields(data, "*", "C028", nonPrincDefaultDetailsTag, nonPrincDefaultCodeTag, nonPrincDefaultDescTag);
	        
	        result.append("<license_definition>")
	        		.append("<owner_company_id>").append(user.getCompanyId())
	        		.append("</owner_company_id>")
	        		.append("<valid_for_all>Y</valid_for_all>");
	        if (!StringUtils.isEmpty(licenseTypeCodesXml)) {
	        	result.append(licenseTypeCodesXml);
	        }
	        if (!StringUtils.isEmpty(nonPrincDefaultXml)) {
	        	result.append(nonPrincDefaultXml);
	        }       
	        // The licence type, product and subproduct mappings depend on the user's company type,
	        // which is "01" or "02" after the check above.
	        result.append(LicenseUtils.buildLicenseTypeProduct(data, null, true, userCompany.getType()));
	        result.append(LicenseUtils.buildProductSubproductMapping(data, null, true, userCompany.getType()));
	        result.append(LicenseUtils.buildProductTypeMapping(data, "*"));
	        result.append("</license_definition>");
        } catch (GTPException e) {
			LOG.error("unable to fetch type codes from Code Data");
		}
        
        try
        {
            Hashtable<String, Object> dic = new Hashtable<String, Object>();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", "LICENSE_MAINTENANCE");
            dic.put("operation", "ADD_FEATURES");
            dic.put("rundata", data);
            dic.put("token", SecurityUtils.generateSecurityToken(
                    user.getCompany_abbv_name() + user.getIdAsString(), data));
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            XSLTService XSLTserv = (XSLTService) TurbineServices.getInstance()
            		.getService("XSLTService");
            String content = XSLTserv.transform(new StreamSource(
                    new StringReader(result.toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_LICENSE_URL), dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            // result is still empty when the code-data step failed before the opening tag was
            // appended. In that case "??" is logged instead.
            String context = result.length() == 0 ? "??" : result.toString();
            return new GTPException(data, "Add License Definition: " + context, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }
	
}
