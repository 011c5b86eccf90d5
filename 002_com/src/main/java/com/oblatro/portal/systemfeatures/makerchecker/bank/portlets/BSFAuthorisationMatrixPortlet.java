package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;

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
 * Builds the maker-checker "add authorisation" form for a bank (addAuthorisationMC) or for a
 * customer (addCustomerAuthorisationMC). Each method returns either the transformed HTML or a
 * localized error element.
 */
@SuppressWarnings("deprecation")
public class BSFAuthorisationMatrixPortlet extends ActionPortlet {

    /** Logger */
    private static final Logger LOG = LoggerFactory
            .getLogger(BSFAuthorisationMatrixPortlet.class);

    
    /** Form view mode (read-only) */
    private static final String FORM_VIEW_MODE = "view";
    
    /** displaymode parameter */
    private static final String DISPLAYMODE = "displaymode";
    
    /** Company */
    public static final String COMPANY = "company";
    
    /** Customer details enabled portlet parameter */
    public static final String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";
    
    /** Make Checker operations */
    private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
    
    /** Screen mode create/new/modify */
    private static final String MC_SCREEN_MODE = "screenMode";
    
    /** Draft mode */
    private static final String DRAFT_MODE = "draftMode";
    
    /** Hide standard menu */
    private static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
    
    /** Tnx type code details */
    private static final String TNX_TYPE_CODE_DETAILS = "tnx_type_code_details";

    /** tnx type code value */
    private static final String TNX_TYPE_CODE_VAL = "tnx_type_code_val";
    
    /** tnx type code description */
    private static final String TNX_TYPE_CODE_DESC = "tnx_type_code_desc";
    
    /** Tnx type codes */
    private static final String TNX_TYPE_CODES = "tnx_type_codes";
    
    private static final String ALLOW_DRAFT_MODE = "allowDraftMode";
    
    /**
     * Read once when the portlet instance is created, so a later change to the global
     * maker-checker setting is not seen by an instance that already exists.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    
    /**
     * Make Checker mode use and display authorisation file. 
     */
    public ElementContainer addAuthorisationMC(RunData data) {

        // Get useful variables
        GTPUser user = (GTPUser) data.getUser();
        // The user's language is used for every error message and for serialising the
        // authorisation file.
        String language = user.getLanguage();
        // The option decides where the company comes from and which stylesheet parameters are set.
        String option = data.getParameters().getString("option");
        
        // internal variables
        String company = null;
        String companyType = null;
        
        // constant
        Object[] args =
                new Object[] {
                        Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
                        Localization.getGTPString(language, "FEATURES_ACTION_ADD") };

        // Retrieve the specified customer
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
            // Get company id from parameters
            company = data.getParameters().getString(COMPANY, null);
            // Check for company
            if (company == null) {
            	// Only a missing parameter is rejected. Any value that is present goes on to the
            	// company lookup.
            	return (new GTPException(data, "Add Bank Authorisation").
            	toECS(language, "FEATURES_IDENTIFY_KO", args));
            }
            // Check self registration
            if (user.getCompany().equals(company)) {
                companyType = user.getCompanyType();
            }
            else {
                // A company other than the user's own is looked up with the fixed type "01". The
                // ownership check further down then requires the user's company to own it.
                companyType = "01";
            }
        }
        else {
            // Every option other than "BANK_AUTHORISATION_MAINTENANCE", including
            // "BANK_AUTHORISATION_MAINTENANCE_MC", uses the user's own company. The company
            // parameter is ignored, and the ownership check below never runs.
            company = user.getCompany();
            companyType = user.getCompanyType();
        }

        // Retrieve Customer
        GTPCompany updatedCompany = null;
        // Any failure to load the company aborts the form with FEATURES_IDENTIFY_KO.
        try {
            // Get the customer definition
            updatedCompany = GTPSecurity.getCompany(company, companyType);
        }
        catch (Exception e) {
            LOG.error("Add Bank Authorisation", e);
            return (new GTPException(data, "Add Bank Authorisation", e).toECS(
                    language, "FEATURES_IDENTIFY_KO", args));

        }

        // Check the bank is the one the user belongs
        // the bank has to be owned by the user's company
        if (!company.equals(user.getCompany())) {
        	// Only a company owned by the user's company passes. A null owner id is rejected. The
        	// user's company id is boxed so that equals compares values, not references.
        	if ((updatedCompany.getOwner_id() == null)
        			|| !updatedCompany.getOwner_id().equals(
        					new Integer(user.getCompanyId()))) {
                        return (new GTPException(data,
                                "Add Bank Authorisation, bank : " + company)).toECS(language,
                                "FEATURES_BELONG_KO", args);
        	}
        }
        
        // Retrieve the company access control list
        GTPRoleSet attachedRoles = null;
        GTPAccessControlList companyACL = null;
        // A failure to read the ACL reports ERROR_MSG_COMPANY_RETRIEVE, with no message arguments.
        try {
            // Retrieve companyACL
            companyACL = GTPSecurity.getACL(updatedCompany);
        }
        catch (GTPException gtpException) {
            LOG.error("Add Authorisation in Maker Checker", gtpException);
            return (new GTPException(data,
                    "Add Authorisation in Maker Checker", gtpException)
                    .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE"));
        }
        attachedRoles = companyACL.getRoles();
        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        // A new rule starts with fixed defaults. The company id comes from the resolved company
        // record, not from the request parameter.
        authorisationTnxFile.getAuthorisationTnx().getWild_card_ind().setValue(new Integer(111));
        authorisationTnxFile.getAuthorisationTnx().getAmt_type().setValue(("0"));
        authorisationTnxFile.getAuthorisationTnx().getCompany_id().setValue(updatedCompany.getIdAsInteger());
        authorisationTnxFile.getAuthorisationTnx().getBrch_code().setValue("00001");
        
        // Retrieve the available roles
        StringBuilder availableRoles = new StringBuilder();
				// create the XML text field that will be added to the additional fields
				XMLTextField fieldAvailRoles = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        String roleName;
        GTPRole currentRole;
        // Get all the roles available for the counterparty
        for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {
            // Roles whose name exactly matches one of the three administration names are left out.
            // The comparison is case-sensitive, and a role with a null name is kept.
            currentRole = (GTPRole) roleItr.next();
            // Get the name of the role
            roleName = currentRole.getName();
            // Exclude the administration roles
            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName)) {
                // Add the role
            	availableRoles.append(currentRole.toXML());
            }
        }
        // If there are no roles, or every role is excluded, the field still goes in with an empty
        // string.
        fieldAvailRoles.setValue(availableRoles.toString());
        fieldAvailRoles.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
        
        
        // Retrieve the available products
        XMLTextField fieldAvailProducts = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        // Products are listed for the resolved company's type, not for the user's own type.
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        
        // Retrieve entities
        List entities;
        try {
        	// The company is fetched again with the same arguments and replaces updatedCompany.
        	// The company_type stylesheet parameter below therefore comes from this second fetch.
        	updatedCompany = GTPSecurity.getCompany(company, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        }
        catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return (new GTPException(data, "Add Customer Authorisation", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args));
        }
        
        // A null entity list and an empty one are treated alike. The field is added only when at
        // least one entity exists, and its value is left empty.
        if (entities != null && !entities.isEmpty()) {
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField());
        }
        
        // Set the stylesheet parameters
        final Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", option);
        // The request object itself is handed to the stylesheet.
        dic.put("rundata", data);
        dic.put("company_type", updatedCompany.getType());
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
        // On this option, company is always the user's own company (see the option branch above).
        if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            dic.put("override_company_abbv_name", company);
        }
        // Draft mode is always offered from both add screens.
        dic.put(ALLOW_DRAFT_MODE, true);
        // Passed as the string "true", unlike the Boolean values above.
        dic.put("hideMasterViewLink", "true");
        try {
            // The token is bound to the company abbreviated name joined directly to the user id.
            // For example, "ABC" and "17" give "ABC17".
            dic.put("token", SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name()
                    + user.getIdAsString(), data));
        }
        catch (GTPException gtpException) {
            LOG.error("Check Authorisaton", gtpException);
            return (new GTPException(data, "Check Authorisaton", gtpException)
                    .toECS(language, "TOKEN_KO", args));
        }
        
        // Receives the full role set, including the administration roles left out of avail_roles.
        addAuditContext(data, authorisationTnxFile, attachedRoles);
        
        // Set presentation fields displayed in the authorisation
        try {
            // A GTPException from any of the three code-list builders aborts the whole form with
            // FEATURES_IDENTIFY_KO.
            XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            
            transferPurposeTenorField.setValue(Utils
                    .buildTenorTypeDetailsXml(data,
                            "*", "C015"));
            transferPurposeTenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor",
                    transferPurposeTenorField);
            
            XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            transferPurposeField.setValue(Utils
                    .buildProductTypeCodeDetailsXml(data,
                            "*", "C011", true));
            transferPurposeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code",
                    transferPurposeField);
           
            //Pass tnx type list with Code Type ID C071 to JURISDICTION_MC document.
            XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
            .newAdditionalField("xml_text");
            // The element names come from the TNX_TYPE_CODE_* constants. The stylesheet must read
            // the same names.
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
			 										"*", "C071",
			 										TNX_TYPE_CODE_DETAILS,
			 										TNX_TYPE_CODE_VAL,
			 										TNX_TYPE_CODE_DESC, "Y"));
            tnxTypeCodes.setName(TNX_TYPE_CODES);
            authorisationTnxFile.getPresentationFields().addField(TNX_TYPE_CODES,
            tnxTypeCodes);
        }
        catch (GTPException e1) {
            LOG.error("Display Authorisation", e1);
            return (new GTPException(data, "Display Authorisation", e1).toECS(
            language, "FEATURES_IDENTIFY_KO", args));
        }

        // Transform the authorisation file
        try {
        	
        	// Set crypto parameters for standard crypto flow
        	CryptoUtility.populateTransactionCryptoParams(data, dic);
        	
            XSLTService xslService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            // The file is serialised in the user's language and rendered with the jurisdiction
            // maker-checker stylesheet. The addCustomerAuthorisationMC method uses the same
            // stylesheet.
            String content = xslService.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language))), 
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL) ,dic);
            
            // ClearElement puts the transformed output into the page exactly as it is, with no
            // escaping.
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e) {
            LOG.error("Add Authorisation", e);
            return (new GTPException(data,"Add Authorisation", e)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
    }
    
    /**
     * Make Checker mode use and display authorisation file. 
     */
    public ElementContainer addCustomerAuthorisationMC(RunData data) {

        // Get useful variables
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
         
        // internal variables
        String company = null;
        
        // constant
        Object[] args = new Object[] { Localization.getGTPString(language,"FEATURES_AUTHORISATION"),
                Localization.getGTPString(language, "FEATURES_ACTION_ADD")};
        
        // Any exception not handled by an inner block ends here with the generic form error.
        try{
            // Retrieve the specified customer
            
                // Get company id from parameters
            company = data.getParameters().getString(COMPANY, null);
                // Check for company
                if (company == null) {                   
                    // Only a missing parameter is rejected. Any value that is present goes on to
                    // the company lookup.
                    return (new GTPException(data, "Add Customer Authorisation").
                            toECS(language, "FEATURES_IDENTIFY_KO", args));
                }
                
            
            // Retrieve Customer
            GTPCompany updatedCompany = null;
            try {
            	// Get the customer definition
                if (user.getCompany().equals(company)) {
                	updatedCompany = GTPSecurity.getCompany(company, user.getCompanyType());
                }
                else {
                	// A customer other than the user's own is looked up with the
                	// customer/counterparty type list. The user's own company uses the user's
                	// company type.
                	updatedCompany = GTPSecurity.getCompany(company, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
            }
            catch (Exception e) {
            	 LOG.error("Add Customer Authorisation", e);
                return (new GTPException(data, "Add Customer Authorisation", e)
                .toECS(language, "FEATURES_IDENTIFY_KO", args));
    
        }
            
            if (!company.equals(user.getCompany())) {
                if ((updatedCompany.getOwner_id() == null)
                        || !updatedCompany.getOwner_id().equals(
                                new Integer(user.getCompanyId()))) {
                    // The same ownership rule as in the bank method. The logged text still says
                    // "Bank".
                    return (new GTPException(data, "Add Bank Authorisation, bank : " + company)).toECS(language, "FEATURES_BELONG_KO", args);      
                    }
            }
            
            AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
            // The same fixed defaults as in the bank method. The company id comes from the
            // resolved customer.
            authorisationTnxFile.getAuthorisationTnx().getWild_card_ind().setValue(new Integer(111));
            authorisationTnxFile.getAuthorisationTnx().getAmt_type().setValue(("0"));
            authorisationTnxFile.getAuthorisationTnx().getCompany_id().setValue(updatedCompany.getIdAsInteger());
            authorisationTnxFile.getAuthorisationTnx().getBrch_code().setValue("00001");
            
            // Retrieve the company access control list
            GTPRoleSet attachedRoles = null;
            GTPAccessControlList companyACL = null;
            try {
                // Retrieve companyACL
                companyACL = GTPSecurity.getACL(updatedCompany);
            }
            catch (GTPException gtpException) {
                LOG.error("Add Authorisation", gtpException);
                return (new GTPException(data, "Add Authorisation", gtpException)
                    .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE"));
            }
            attachedRoles = companyACL.getRoles();
            
            // Retrieve the available roles
            StringBuilder availableRoles = new StringBuilder();
            String roleName;
            GTPRole currentRole;
            // Get all the roles available for the counterparty
            for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {
            	
                currentRole = (GTPRole) roleItr.next();
                // Get the name of the role
                roleName = currentRole.getName();
                // Exclude the administration roles
                if (!"sy_bank_group_admin_user".equals(roleName) && !"sy_bank_admin_user".equals(roleName) && !"sy_admin_user".equals(roleName)) {
                    // Add the role
                	availableRoles.append(currentRole.toXML());
                }
            }
            final XMLTextField fieldAvailRoles = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
            fieldAvailRoles.setValue(availableRoles.toString());
            fieldAvailRoles.setName("avail_roles");
            authorisationTnxFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
    
            // Retrieve the available products
            final XMLTextField fieldAvailProducts = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
            // Products are listed for the customer's type, not for the user's.
            fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
            fieldAvailProducts.setName("avail_products");
            authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
            
            // Retrieve entities
            List entities;
            try {
            	if (user.getCompany().equals(company)) {
                    updatedCompany = GTPSecurity.getCompany(company, user.getCompanyType());
                }
                 else {
                    // This repeats the type choice made when the customer was first fetched. Both
                    // places must choose the same way, or the entities and company_type will come
                    // from a different record than the roles.
                    updatedCompany = GTPSecurity.getCompany(company, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
                entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
            }
            catch (Exception e) {
                LOG.error("Add Customer Authorisation", e);
                // Unlike the other failures, this one passes no message arguments.
                return (new GTPException(data, "Add Customer Authorisation", e)
                        .toECS(language, "FEATURES_IDENTIFY_KO", null));
            }
           
            
            if (entities != null && !entities.isEmpty()) {
                authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
            }
            
            // Set the stylesheet parameters
            final Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            // Always set here. In the bank method it is set only for the
            // "BANK_AUTHORISATION_MAINTENANCE_MC" option.
            dic.put("override_company_abbv_name", company);
            dic.put("company_type", updatedCompany.getType());
            dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
            dic.put(ALLOW_DRAFT_MODE, true);
            dic.put("hideMasterViewLink", "true");
            
            try {
                    // The token and the client-side encryption keys share one try block, so a
                    // failure in either one returns TOKEN_KO.
                    dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                            + user  .getIdAsString(), data));
                    // Populate dictionary with client side stuff encryption, in case the JCE is available
                    SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
                   }
            catch (GTPException gtpException) {
                LOG.error("Check Authorizaton", gtpException);
                return (new GTPException(data, "Check Authorizaton", gtpException).toECS(
                        language, "TOKEN_KO", args ));
            }
            
            addAuditContext(data, authorisationTnxFile, attachedRoles);
            // Set presentation fields displayed in the authorisation
            try {
                final XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                
                transferPurposeTenorField.setValue(Utils
                        .buildTenorTypeDetailsXml(data,
                                "*", "C015"));
                transferPurposeTenorField.setName("tenor");
                authorisationTnxFile.getPresentationFields().addField("tenor",
                        transferPurposeTenorField);
                
                final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                transferPurposeField.setValue(Utils
                        .buildProductTypeCodeDetailsXml(data,
                                "*", "C011", true));
                transferPurposeField.setName("prod_type_code");
                authorisationTnxFile.getPresentationFields().addField("prod_type_code",
                        transferPurposeField);
                
                //Pass tnx type list with Code Type ID C071 to JURISDICTION_MC document.
                XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
                tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
    			 										"*", "C071",
    			 										TNX_TYPE_CODE_DETAILS,
    			 										TNX_TYPE_CODE_VAL,
    			 										TNX_TYPE_CODE_DESC, "Y"));
                tnxTypeCodes.setName(TNX_TYPE_CODES);
                authorisationTnxFile.getPresentationFields().addField(TNX_TYPE_CODES,
                tnxTypeCodes);
                
            }
            catch (GTPException e1) {
                LOG.error("Display Authorisation", e1);
                return (new GTPException(data, "Display Authorisation", e1).toECS(
                language, "FEATURES_IDENTIFY_KO", args));
            }
    
            // Transform the authorisation file
            try {
                
                final XSLTService xslService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
                final String content = xslService.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language))), 
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL) ,dic);
                
                return new ElementContainer(new ClearElement(content));
            }
            catch (Exception e) {
                LOG.error("Add Authorisation", e);
                return (new GTPException(data,"Add Authorisation", e)
                .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
            }
        }
        catch (Exception gtp) {
            LOG.error("Add Authorisation ", gtp);
            return (new GTPException(data,"Add Authorisation ", gtp)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
    }
}
