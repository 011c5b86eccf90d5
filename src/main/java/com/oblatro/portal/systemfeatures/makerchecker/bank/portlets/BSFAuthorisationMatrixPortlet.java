/*
 * Serves the maker-checker screens and actions for authorisation matrices. Each matrix is a header
 * record plus a list of role levels, which may be ordered or unordered. Every public method reads
 * its inputs from the request's RunData parameters. Most of them resolve the target company, taken
 * from the company parameter or else the user's own, and refuse a foreign company that the user's
 * company does not own. Rendering methods load or build an AuthorisationTnxFile or
 * AuthorisationFile, attach role, product, entity and code-list fields, and return the XSLTService
 * output. Writing methods stamp maker or checker ids, statuses and times on the header and each
 * level, then save between PoolBrokerService.beginTransaction and commitTransaction, rolling back
 * in their catch blocks. The company ACL roles must be read before addAuditContext, which names
 * each level's role from them.
 */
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
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.sql.Timestamp;
import java.text.MessageFormat;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import java.util.ArrayList;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxHandler;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import java.math.BigDecimal;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.generator.AuthorizationMatrixIdGenerator;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.validation.Validatable;
import java.util.Date;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * Public action methods share one contract: each takes the request RunData and returns an
 * ElementContainer. That container holds one of three things: the transformed form, a localized
 * success or rejection text, or the error content built by GTPException.toECS.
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
    
    /**
     * Stylesheet parameter key that only the two add methods set, and always to Boolean true,
     * unlike most other flags in the map, which are strings.
     */
    private static final String ALLOW_DRAFT_MODE = "allowDraftMode";
    
    /**
     * Read from GTPSecurity once, when the portlet instance is built, so a later change to the
     * setting reaches only instances created afterwards. In the save and delete methods it selects
     * between writing a transaction record that a checker must approve and writing the matrix
     * directly. It is also passed to the stylesheet, to the menu builder and to the
     * success-message lookup.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    
    /**
     * Make Checker mode use and display authorisation file. 
     */
    public ElementContainer addAuthorisationMC(RunData data) {

        // Get useful variables
        GTPUser user = (GTPUser) data.getUser();
        // The user's language drives every localized string, the message arguments built below and
        // the language given to toXML when the file is rendered.
        String language = user.getLanguage();
        // Only the value BANK_AUTHORISATION_MAINTENANCE makes this method read the company
        // parameter. Every other option, BANK_AUTHORISATION_MAINTENANCE_MC included, works on the
        // user's own company.
        String option = data.getParameters().getString("option");
        
        // internal variables
        String company = null;
        // Name and type travel together because GTPSecurity.getCompany looks a company up by both;
        // the option branch below sets them.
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
            	// A bank option without a company parameter is refused with FEATURES_IDENTIFY_KO.
            	// There is no fallback to the user's own company.
            	return (new GTPException(data, "Add Bank Authorisation").
            	toECS(language, "FEATURES_IDENTIFY_KO", args));
            }
            // Check self registration
            if (user.getCompany().equals(company)) {
                // When the named company is the user's own, the user's company type is kept. Any
                // other named company is looked up with the fixed type "01".
                companyType = user.getCompanyType();
            }
            else {
                companyType = "01";
            }
        }
        else {
            // Non-bank options act on the user's own company with the user's own type, so the
            // ownership check below is skipped for them.
            company = user.getCompany();
            companyType = user.getCompanyType();
        }

        // Retrieve Customer
        GTPCompany updatedCompany = null;
        // Any exception from the lookup, not only GTPException, is logged and turned into a
        // FEATURES_IDENTIFY_KO page carrying the authorisation and add labels.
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
        	// Ownership rule for a foreign company: its owner_id must equal the user's company id.
        	// Example: with user company id 7, owner_id 7 passes, while owner_id 9 or a null
        	// owner_id returns FEATURES_BELONG_KO. The user's own company never reaches this test.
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
        // The ACL of the target company supplies the roles offered in the form and the role set
        // later handed to addAuditContext. The ACL of the user is not used.
        try {
            // Retrieve companyACL
            companyACL = GTPSecurity.getACL(updatedCompany);
        }
        catch (GTPException gtpException) {
            // An ACL failure returns ERROR_MSG_COMPANY_RETRIEVE without message arguments.
            LOG.error("Add Authorisation in Maker Checker", gtpException);
            return (new GTPException(data,
                    "Add Authorisation in Maker Checker", gtpException)
                    .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE"));
        }
        attachedRoles = companyACL.getRoles();
        // A fresh, unsaved transaction file serves as the blank form. Four header fields are
        // seeded with fixed defaults, and company_id binds the form to the resolved company's
        // numeric id rather than the user's.
        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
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
            // Walks every role attached to the company and appends the XML of each role whose name
            // is not one of the three admin role names. Example: roles sy_admin_user, R1 and R2
            // yield the XML of R1 followed by that of R2, in the set's iteration order. An empty
            // role set yields an empty string.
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
        // The concatenated role XML becomes an xml_text additional field. setName and the addField
        // key both use avail_roles, so the element name and the lookup key agree.
        fieldAvailRoles.setValue(availableRoles.toString());
        fieldAvailRoles.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
        
        
        // Retrieve the available products
        XMLTextField fieldAvailProducts = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        // Product list XML built by ProductTool for the resolved company's type, not for the
        // user's own type.
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        
        // Retrieve entities
        List entities;
        try {
        	// The company is fetched again before its entities are read. The entity lookup is
        	// keyed by the company id as a string, and any failure in either call returns
        	// FEATURES_IDENTIFY_KO.
        	updatedCompany = GTPSecurity.getCompany(company, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        }
        catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return (new GTPException(data, "Add Customer Authorisation", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args));
        }
        
        // The entities field carries no value and is added only when the company has at least one
        // entity; a null or empty list leaves it out.
        if (entities != null && !entities.isEmpty()) {
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField());
        }
        
        // Set the stylesheet parameters
        final Map dic = new HashMap();
        // Parameters handed to the stylesheet: the current screen as nextscreen, the option, and
        // the request object itself under rundata.
        dic.put("nextscreen", data.getScreen());
        dic.put("option", option);
        dic.put("rundata", data);
        dic.put("company_type", updatedCompany.getType());
        // The stylesheet learns from the instance flag whether maker-checker is on.
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
        // The company override is set only for the bank maker-checker option. In this method that
        // option resolves to the user's own company, so the override then names the user's
        // company.
        if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            dic.put("override_company_abbv_name", company);
        }
        // Two flags fixed for the add form: allowDraftMode as Boolean true and hideMasterViewLink
        // as the string "true".
        dic.put(ALLOW_DRAFT_MODE, true);
        dic.put("hideMasterViewLink", "true");
        try {
            // The token seed is the user's company abbreviated name followed by the user id. For
            // example, "BNK" and "42" give "BNK42". A GTPException here returns TOKEN_KO and
            // nothing is rendered.
            dic.put("token", SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name()
                    + user.getIdAsString(), data));
        }
        catch (GTPException gtpException) {
            // Token failures are logged and reported with the TOKEN_KO key and the add-message
            // arguments.
            LOG.error("Check Authorisaton", gtpException);
            return (new GTPException(data, "Check Authorisaton", gtpException)
                    .toECS(language, "TOKEN_KO", args));
        }
        
        // Audit context is recorded before rendering. It needs the company role set because each
        // level's role id is turned into a role name from it.
        addAuditContext(data, authorisationTnxFile, attachedRoles);
        
        // Set presentation fields displayed in the authorisation
        try {
            // Three code-list fields follow, each a new xml_text field: tenor from code type C015,
            // prod_type_code from C011 and tnx_type_codes from C071. A GTPException from any of
            // them stops the method with FEATURES_IDENTIFY_KO.
            XMLTextField tenorField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            
            tenorField.setValue(Utils
                    .buildTenorTypeDetailsXml(data,
                            "*", "C015"));
            tenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor",
                    tenorField);
            
            XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            productTypeCodeField.setValue(Utils
                    .buildProductTypeCodeDetailsXml(data,
                            "*", "C011", true));
            productTypeCodeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code",
                    productTypeCodeField);
           
            //Pass tnx type list with Code Type ID C071 to JURISDICTION_MC document.
            XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory
            .newAdditionalField("xml_text");
            // Besides the code type, buildCodeDataFields receives the element names for the
            // wrapper, the value and the description, all taken from the TNX_TYPE_CODE_*
            // constants.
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
            // A code-list failure discards the partly built form and returns FEATURES_IDENTIFY_KO
            // with the add-message arguments.
            LOG.error("Display Authorisation", e1);
            return (new GTPException(data, "Display Authorisation", e1).toECS(
            language, "FEATURES_IDENTIFY_KO", args));
        }

        // Transform the authorisation file
        try {
        	
        	// Set crypto parameters for standard crypto flow
        	CryptoUtility.populateTransactionCryptoParams(data, dic);
        	
            // Crypto parameters were added to the same map just above, so they reach the
            // stylesheet as well. The XSLT service is fetched by name, and the transaction file,
            // serialized in the user's language, is transformed with the jurisdiction
            // maker-checker stylesheet.
            XSLTService xslService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            String content = xslService.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language))), 
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL) ,dic);
            
            // The transformed markup is wrapped as is in a ClearElement, so it is emitted without
            // escaping.
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e) {
            // Any failure while adding crypto parameters, serializing or transforming ends with
            // ERROR_MSG_GLOGAL_FORM.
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
        // Customer variant of the add form. Here the company always comes from the company
        // parameter. Everything runs inside an outer try whose catch turns any stray exception
        // into ERROR_MSG_GLOGAL_FORM.
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
         
        // internal variables
        String company = null;
        
        // constant
        Object[] args = new Object[] { Localization.getGTPString(language,"FEATURES_AUTHORISATION"),
                Localization.getGTPString(language, "FEATURES_ACTION_ADD")};
        
        try{
            // Retrieve the specified customer
            
                // Get company id from parameters
            company = data.getParameters().getString(COMPANY, null);
                // Check for company
                if (company == null) {                   
                    // A missing company parameter is refused with FEATURES_IDENTIFY_KO before any
                    // lookup is made.
                    return (new GTPException(data, "Add Customer Authorisation").
                            toECS(language, "FEATURES_IDENTIFY_KO", args));
                }
                
            
            // Retrieve Customer
            GTPCompany updatedCompany = null;
            try {
            	// Get the customer definition
                if (user.getCompany().equals(company)) {
                	// The user's own company is fetched with the user's company type. Any other
                	// company is fetched with
                	// DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST instead of the fixed
                	// bank type used by the bank methods.
                	updatedCompany = GTPSecurity.getCompany(company, user.getCompanyType());
                }
                else {
                	updatedCompany = GTPSecurity.getCompany(company, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
            }
            catch (Exception e) {
            	 LOG.error("Add Customer Authorisation", e);
                return (new GTPException(data, "Add Customer Authorisation", e)
                .toECS(language, "FEATURES_IDENTIFY_KO", args));
    
        }
            
            // Same ownership rule as the bank path: a foreign counterparty must carry an owner_id
            // equal to the user's company id, and a null owner_id is refused.
            if (!company.equals(user.getCompany())) {
                if ((updatedCompany.getOwner_id() == null)
                        || !updatedCompany.getOwner_id().equals(
                                new Integer(user.getCompanyId()))) {
                    return (new GTPException(data, "Add Bank Authorisation, bank : " + company)).toECS(language, "FEATURES_BELONG_KO", args);      
                    }
            }
            
            // In this variant the blank transaction file is created before the ACL is read. The
            // seeded defaults are the same as in the bank add form.
            AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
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
                // ACL failures return ERROR_MSG_COMPANY_RETRIEVE without message arguments.
                LOG.error("Add Authorisation", gtpException);
                return (new GTPException(data, "Add Authorisation", gtpException)
                    .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE"));
            }
            // Roles come from the counterparty's ACL, so the list offered is the counterparty's
            // roles minus the three admin roles.
            attachedRoles = companyACL.getRoles();
            
            // Retrieve the available roles
            StringBuilder availableRoles = new StringBuilder();
            String roleName;
            GTPRole currentRole;
            // Get all the roles available for the counterparty
            for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {
            	
                // Each non-admin role's XML is appended in the set's iteration order.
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
            // Available products are listed for the counterparty's type.
            fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
            fieldAvailProducts.setName("avail_products");
            authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
            
            // Retrieve entities
            List entities;
            try {
            	if (user.getCompany().equals(company)) {
                    // Re-fetches the counterparty with the same type rule as the first lookup
                    // before its entities are read.
                    updatedCompany = GTPSecurity.getCompany(company, user.getCompanyType());
                }
                 else {
                    updatedCompany = GTPSecurity.getCompany(company, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
                }
                entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
            }
            catch (Exception e) {
                LOG.error("Add Customer Authorisation", e);
                // This error passes null instead of the add-message arguments.
                return (new GTPException(data, "Add Customer Authorisation", e)
                        .toECS(language, "FEATURES_IDENTIFY_KO", null));
            }
           
            
            if (entities != null && !entities.isEmpty()) {
                // The entities marker is added, with no value set, only when at least one entity
                // exists.
                authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
            }
            
            // Set the stylesheet parameters
            final Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            // The customer form always overrides the company abbreviated name with the requested
            // counterparty.
            dic.put("override_company_abbv_name", company);
            dic.put("company_type", updatedCompany.getType());
            dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
            dic.put(ALLOW_DRAFT_MODE, true);
            dic.put("hideMasterViewLink", "true");
            
            try {
                    // Besides the token, client-side encryption keys are put into the map. A
                    // GTPException from either call returns TOKEN_KO.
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
            
            // The audit context needs the roles read from the counterparty ACL above.
            addAuditContext(data, authorisationTnxFile, attachedRoles);
            // Set presentation fields displayed in the authorisation
            try {
                // Same three code lists as the bank add form, built from C015, C011 and C071.
                final XMLTextField tenorField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                
                tenorField.setValue(Utils
                        .buildTenorTypeDetailsXml(data,
                                "*", "C015"));
                tenorField.setName("tenor");
                authorisationTnxFile.getPresentationFields().addField("tenor",
                        tenorField);
                
                final XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                productTypeCodeField.setValue(Utils
                        .buildProductTypeCodeDetailsXml(data,
                                "*", "C011", true));
                productTypeCodeField.setName("prod_type_code");
                authorisationTnxFile.getPresentationFields().addField("prod_type_code",
                        productTypeCodeField);
                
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
                
                // Renders with the same jurisdiction maker-checker stylesheet as the bank add
                // form. Transform failures return ERROR_MSG_GLOGAL_FORM from the inner catch.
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
            // Reached only by exceptions that no inner block handled.
            LOG.error("Add Authorisation ", gtp);
            return (new GTPException(data,"Add Authorisation ", gtp)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
    }

	/**
	 * Checker approval of a pending transaction. Rejections are checked in this order: missing
	 * ids, record not found, operation not valid for the state, maker equal to checker,
	 * isMakerCheckerCompanySame false, concurrent modification, failed matrix validation. When all
	 * pass, the header and levels get the checker and status "04". One database transaction then
	 * applies the change to the matrix and saves the transaction record.
	 */
	public ElementContainer approveAuthorisationMC(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String operation = data.getParameters().getString("operation");
		// featureid carries the matrix id and tnxid the transaction id; both are required.
		String matrix_id = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid");
        // option matters only after the save, where it picks the company whose roles feed the
        // audit context.
        String option = data.getParameters().getString("option", null);


		// Until the transaction is read, message arguments name the feature by its raw matrix id.
		// They are rebuilt with a descriptive name once the record is loaded.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

		// A missing matrix or transaction id is logged and answered with the plain FEATURES_KO
		// text rather than an error page.
		if (matrix_id == null || tnxId == null) {
			MakerCheckerTools.LogException(
					this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		String tnxStatCode, tnxTypeCode;
		Integer makerId, checkerId;
		AuthorisationTnxFile authorisationTnxFile;
		AuthorisationTnx authorisationTnx;
		List<LevelTnx> levelTnxList;

		try {
			authorisationTnxFile = new AuthorisationTnxFile();
			// Loads the transaction header and its levels for this pair of matrix and transaction
			// ids.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,
					tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();

			// If not found on DB, return error
			if (authorisationTnx.isEmpty()) {
				// An empty header means no row matched. The not-found message is formatted with
				// the raw-id arguments.
				MakerCheckerTools.LogException(
						this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND",
						user, operation);
				return new ElementContainer(
						new ClearElement(
								java.text.MessageFormat.format(Localization
										.getGTPString(
												language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args)));
			}

			// The descriptive name reads entity / decoded transaction type / product / role names,
			// as built by the three-argument getFeatureNameTnx.
			args = MakerCheckerTools
					.getLocalizationArguments(
							language,
							operation,
							"FEATURES_AUTHORISATION",
							getFeatureNameTnx(authorisationTnx,
									authorisationTnxFile, language));
			// The stored transaction's values drive the checks: status and maker-checker type for
			// the operation test, maker and checker ids for the participant tests.
			tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
			tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			makerId = authorisationTnx.getMaker_id().getValue();
			checkerId = authorisationTnx.getChecker_id().getValue();

			// Checking if operation is possible
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				// MakerCheckerTools decides whether this operation is allowed for the current
				// status and type. If it is not, the plain localized text is returned.
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE",
						user, operation);
				return new ElementContainer(new ClearElement(
						Localization
								.getGTPString(
										language,
										"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// Checking Maker and Checker aren't the same
			try {
				// Refuses when MakerCheckerTools finds the acting checker to be the maker. Any
				// exception from the check is reported as an ACL retrieval failure with
				// FEATURES_KO.
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user,
							operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL", 
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				// Refuses when isMakerCheckerCompanySame returns false. A GTPException means maker
				// or checker could not be resolved, and it returns FEATURES_KO without the cause
				// attached.
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user,
							operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown", e);
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
				.toECS(language, "FEATURES_KO");
			}

			// Check the transaction has not been modified concurrently
			try {
				// MakerCheckerTools judges, from the request and the stored maker and checker
				// timestamps, whether the record was changed concurrently. If so, the approval is
				// refused with ERROR_ACTION_CONCURRENT_MODIFICATION.
				if (MakerCheckerTools.isAlreadyModified(data,
						authorisationTnx.getMaker_dttm().getValue(),
						authorisationTnx.getChecker_dttm().getValue())) {

					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION",
							user, operation);
					return new ElementContainer(new ClearElement(
							Localization
									.getGTPString(
											language,
											"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				LOG.error("Approve Customer User", e);
				return new GTPException(data, "Approve Customer User", e)
				.toECS(language, "FEATURES_KO");
			}
			// Approval stamps: the checker is the current user, the status becomes "04" and the
			// checker time is now.
			levelTnxList = authorisationTnxFile.getLevels();
			authorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
			authorisationTnx.getMc_tnx_stat_code().setValue("04");
			Timestamp time = new Timestamp(System.currentTimeMillis());
			authorisationTnx.getChecker_dttm().setValue(time);
			// Each level receives the header's checker id, status and checker time, so header and
			// levels stay in step.
			Iterator<?> iterator = levelTnxList.iterator();
			while (iterator.hasNext()) {
				LevelTnx levelTnx = (LevelTnx) iterator.next();
				levelTnx.getChecker_id().setValue(
						authorisationTnx.getChecker_id().getValue());
				levelTnx.getMc_tnx_stat_code().setValue(
						authorisationTnx.getMc_tnx_stat_code().getValue());
				levelTnx.getChecker_dttm().setValue(
						authorisationTnx.getChecker_dttm().getValue());
			}

			// Validate the authorisation matrix before saving it
			String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			// Only maker-checker types "01" and "02" are validated; "12" transactions skip
			// validation. A failed validation returns FEATURES_EXIST_KO before any database
			// transaction is begun, so nothing is written.
			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) && !Utils.validateAuthorisation(authorisationTnxFile))
			{
				return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
						.getGTPString(language,
									  "FEATURES_EXIST_KO"),
								  	  args)));
			}

			// The matrix file to apply is derived from the approved transaction before the
			// database transaction starts.
			AuthorisationFile authorisationFile = authorisationTnxFile.retrieveAuthorisationFromAuthorisationTnx();
			// From here to the commit, the matrix change and the save of the transaction record
			// form one unit. An exception jumps to the catch, which rolls back.
			PoolBrokerService.beginTransaction();
			// Types "01" and "02" save the derived matrix, type "12" deletes it, and any other
			// type changes only the transaction record.
			if ("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
			{
			    authorisationFile.save();
			}
            else if ("12".equals(mcTnxTypeCode))
			{
			    authorisationFile.deleteAuthorisation();
			}
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();

			String companyName;
			String companyType;
			// Company resolution for the audit context runs after the commit, so an error returned
			// from here on leaves the approval stored. The bank option reads the company parameter
			// with the same type rule as the other bank methods.
			if("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
            {
                companyName = data.getParameters().getString("company", null);
                if(companyName == null)
                {
                    return new GTPException(data, "Approve Bank Authorisation")
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
                }
                if(user.getCompany().equals(companyName))
                {
                    companyType = user.getCompanyType();
                }
                else
                {
                    companyType = "01";
                }
            }
            else
            {
                companyName = user.getCompany();
                companyType = user.getCompanyType();
            }

			GTPCompany company = null;
			try {
				// A lookup failure here returns FEATURES_IDENTIFY_KO with the descriptive
				// arguments.
				company = GTPSecurity.getCompany(companyName, companyType);
			} catch (Exception e) {
				LOG.error("Approve Authorisation", e);
				return new GTPException(
						data, "Approve Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			GTPAccessControlList acl = null;
		    try 
		    {
		         acl = GTPSecurity.getACL(company);
		    } catch (GTPException gtpException)
		    {
		         LOG.error("Approve Authorisation", gtpException);
		         return new GTPException(
		        		 data, "Approve Authorisation", gtpException).toECS(
		        		 language, "ERROR_MSG_COMPANY_RETRIEVE");
		    }

		    // Roles from the resolved company's ACL let addAuditContext name each level's role.
		    GTPRoleSet attachedRoles = acl.getRoles();

		    // Add the company's roles to the audit context
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// Adds the tenor, product type and transaction type code lists to the file, the same
			// fields that the rendering methods attach.
			XMLTextField xml_text = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			xml_text.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xml_text);

			XMLTextField xml_text_prod_type_code = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text_prod_type_code.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			xml_text_prod_type_code.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xml_text_prod_type_code);
			
			XMLTextField xml_textTnxTypeCode = (XMLTextField) BulkFieldFactory
			.newAdditionalField("xml_text");
			xml_textTnxTypeCode.setValue(Utils.buildCodeDataFields(
						data, 
						"*", 
						"C071", 
						"tnx_type_code_details", 
						"tnx_type_code_val", 
						"tnx_type_code_desc", 
						"Y"
		));
			xml_textTnxTypeCode.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xml_textTnxTypeCode);

			// Success returns FEATURES_ACTION_OK formatted with the descriptive arguments.
			return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
							.getGTPString(language,
										  "FEATURES_ACTION_OK"),
										  args)));
		} catch (Exception e) {
			// Any exception not handled above lands here. The rollback attempt is itself guarded:
			// a failure there is only logged, and FEATURES_ACTION_KO is returned for the original
			// error.
			LOG.error("", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Approve Authorisation", ee);
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Approve Authorisation", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	// Approves the latest pending transaction of a customer authorisation matrix
	public ElementContainer approveCustomerAuthorisationMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String matrix_id = data.getParameters().getString("featureid", null);
		// The transaction id is not read from the request; the latest transaction id for the
		// matrix is looked up instead. Integer.valueOf runs outside any try block, so a
		// non-numeric featureid throws NumberFormatException out of the method.
		String tnxId = matrix_id != null
				? AuthorisationTnxFile.retrieveLastTnxIdFromMatrixId(Integer.valueOf(matrix_id))
				: null;

		String operation = data.getParameters().getString("operation");

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

		// A null matrix id, or a matrix whose latest-transaction lookup gives null, yields the
		// FEATURES_KO text.
		if (matrix_id == null || tnxId == null) {
			MakerCheckerTools.LogException(
					this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		String tnxStatCode, tnxTypeCode;
		Integer makerId, checkerId;
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx;
		List<LevelTnx> levelTnxList;

		try {
			// The latest transaction goes through the same load, state, participant and
			// concurrency checks as in approveAuthorisationMC.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,
					tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			AuthorisationFile authorisationFile = new AuthorisationFile(); 
			authorisationFile.retrieveFileFromMatrixId(matrix_id);
			
			// If not found on DB, return error
			if (authorisationTnx.isEmpty()) {
				MakerCheckerTools
						.LogException(
								this.getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND",
								user,
								operation);
				return new ElementContainer(
						new ClearElement(
								java.text.MessageFormat.format(Localization
										.getGTPString(
												language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args)));
			}

			args = MakerCheckerTools
					.getLocalizationArguments(
							language,
							operation,
							"FEATURES_AUTHORISATION",
							getFeatureNameTnx(authorisationTnx,
									authorisationTnxFile, language));
			// Status, type and participant ids of the latest transaction feed the checks below.
			tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
			tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			makerId = authorisationTnx.getMaker_id().getValue();
			checkerId = authorisationTnx.getChecker_id().getValue();

			// Checking if operation is possible
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user,
						operation);
				return new ElementContainer(new ClearElement(
						Localization
								.getGTPString(
										language,
										"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// Checking Maker and Checker aren't the same
			try {
				if (MakerCheckerTools.isMakerCheckerSame(
						data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown", e);
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
			}

			// Check the transaction has not been modified concurrently
			try {
				if (MakerCheckerTools.isAlreadyModified(data, authorisationTnx.getMaker_dttm().getValue(),authorisationTnx.getChecker_dttm().getValue())) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, 
							"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
			LOG.error("Approve Customer User", e);
				return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
			}
			// Approval stamps the checker, status "04" and the current time on the header.
			levelTnxList = authorisationTnxFile.getLevels();
			authorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
			authorisationTnx.getMc_tnx_stat_code().setValue("04");

			Timestamp time = new Timestamp(System.currentTimeMillis());
			authorisationTnx.getChecker_dttm().setValue(time);
 			// Each level takes its checker id, status and checker time fields from the header.
 			Iterator<?> levelIterator = levelTnxList.iterator();
 			while (levelIterator.hasNext()) {
 				LevelTnx levelTnx = (LevelTnx) levelIterator.next();
 				levelTnx.setChecker_id(authorisationTnx.getChecker_id());
 				levelTnx.setMc_tnx_stat_code(authorisationTnx.getMc_tnx_stat_code());
 				levelTnx.setChecker_dttm(authorisationTnx.getChecker_dttm());
 			}

 			// Validate the authorisation matrix before saving it
 			String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
 			// Validation covers maker-checker types "01" and "02" only. On failure no database
 			// transaction has been begun, so the return needs no rollback.
 			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) && !Utils.validateAuthorisation(authorisationTnxFile))
 			{
 				return new ElementContainer(new ClearElement(
 					java.text.MessageFormat.format(Localization
 						.getGTPString(language,
 									  "FEATURES_EXIST_KO"),
 								  	  args)));
 			}

			// The matrix to apply is rebuilt from the approved transaction, replacing the file
			// loaded at the start.
			authorisationFile = authorisationTnxFile.retrieveAuthorisationFromAuthorisationTnx();
			// The matrix save or delete and the save of the transaction record commit together.
			PoolBrokerService.beginTransaction();
			if ("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
			{
			    authorisationFile.save();
			}
            else if ("12".equals(mcTnxTypeCode))
			{
			    authorisationFile.deleteAuthorisation();
			}
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();

			String companyName;
			String companyType;

			// Customer approval always resolves the user's own company for the audit roles; no
			// company parameter is read.
			companyName = user.getCompany();
			companyType = user.getCompanyType();

			GTPCompany company = null;
			try {
				company = GTPSecurity.getCompany(companyName, companyType);
			} catch (Exception e) {
				LOG.error("Approve Customer Authorisation", e);
				return new GTPException(data, "Approve Customer Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			GTPAccessControlList acl = null;
		    try
		    {
		         acl = GTPSecurity.getACL(company);
		    } catch (GTPException gtpException)
		    {
		         LOG.error("Approve Customer Authorisation", gtpException);
		         return new GTPException(
		        		 data, "Approve Customer Authorisation", gtpException).toECS(
		        		 language, "ERROR_MSG_COMPANY_RETRIEVE");
		    }

		    GTPRoleSet attachedRoles = acl.getRoles();

		    // Add the company's roles to the audit context
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			XMLTextField xml_text = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			xml_text.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xml_text);
			
			XMLTextField xml_text_prod_type_code = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text_prod_type_code.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			xml_text_prod_type_code.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xml_text_prod_type_code);
			
			XMLTextField xml_textTnxTypeCode = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xml_textTnxTypeCode.setValue(Utils.buildCodeDataFields(data,"*",
						"C071","tnx_type_code_details","tnx_type_code_val","tnx_type_code_desc", "Y"));
			xml_textTnxTypeCode.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xml_textTnxTypeCode);
			return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
							.getGTPString(language,
										  "FEATURES_ACTION_OK"),
										  args)));
		} catch (Exception e) {
			// On any failure a rollback is attempted. A rollback failure is logged and the
			// original error is returned as FEATURES_ACTION_KO.
			LOG.error("Approve Customer Authorisation", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				new GTPException(null, "Approve Customer Authorisation", ee);
			}
			return new GTPException(data, "Approve Customer Authorisation", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

   /**
    * Renders the checker's read view of one transaction of a bank authorisation matrix. The
    * company is resolved and its ownership checked first. The transaction is then loaded and put
    * through the same state and participant checks as approval. Only then are roles, entities,
    * code lists and stylesheet parameters assembled for the jurisdiction maker-checker stylesheet.
    */
   @SuppressWarnings({"rawtypes", "unchecked"})
   public ElementContainer checkAuthorisationMC(RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String operation = data.getParameters().getString("operation");
      final String featureId = data.getParameters().getString("featureid");
      final String tnxId = data.getParameters().getString("tnxid");
      final String option = data.getParameters().getString("option");
      // Both start empty and are replaced in the option branch below.
      String companyType = "";
      String companyName = "";
      GTPAccessControlList accessControlList = null;
      // The initial message arguments use the raw featureid as the feature name.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation,
         "FEATURES_AUTHORISATION",
         featureId);

      if (featureId == null || tnxId == null) {
         MakerCheckerTools.LogException(this.getClass(),
            "FEATURES_KO",
            user,
            operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            "FEATURES_KO")));
      }

      //retrieve bank according to the mandatory parameter company
      if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
         // The bank maker-checker option requires the company parameter. The user's own company
         // keeps the user's type, and any other company is looked up as type "01".
         companyName = data.getParameters().getString("company", null);
         if (companyName == null) {
            // The mandatory parameter has not been specified which is really not an expected case
            return new GTPException(data, "Add Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO",
                  args);
         }
         if (user.getCompany().equals(companyName)) {
            companyType = user.getCompanyType();
         } else {
            companyType = "01";
         }

      } else {
         // All other options check against the user's own company.
         companyName = user.getCompany();
         companyType = user.getCompanyType();
      }
      
      GTPCompany updatedCompany = null;
      try {
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
      } catch (Exception e) {
         LOG.error("Add Bank Authorisation", e);
         return new GTPException(data, "Add Bank Authorisation", e)
               .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }
      // A foreign company must be owned by the user's company, meaning its owner_id equals the
      // user's company id. A null owner_id is refused.
      if (!companyName.equals(user.getCompany())) {
         if (updatedCompany.getOwner_id() == null
            || !updatedCompany.getOwner_id()
               .equals(new Integer(user.getCompanyId()))) {
            return new GTPException(data, new StringBuilder("Add Bank Authorisation, bank : ").append(companyName)
               .toString()).toECS(language, "FEATURES_BELONG_KO", args);
         }
      }
      

      // Retrieve Authorisation
      AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
      try {
         // Loads the transaction header and levels. A missing header gives the not-found message
         // with the raw-id arguments.
         authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
         if (authorisationTnxFile.getAuthorisationTnx().isEmpty()) {
            MakerCheckerTools.LogException(this.getClass(),
               "ERROR_ACTION_TRANSACTION_NOT_FOUND",
               user,
               operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
         }
         // The two-argument getFeatureNameTnx names the feature by its entity text only.
         args = MakerCheckerTools.getLocalizationArguments(language,
            operation,
            "FEATURES_AUTHORISATION",
            this.getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(), language));
         // Company ACL
         GTPSecurity.getACL(updatedCompany).getRoles();

      } catch (Exception gtpe) {
         // Any failure while loading the transaction or reading the ACL returns
         // ERROR_MSG_GLOGAL_FORM.
         LOG.error("Check Authorisation ", gtpe);
         return new GTPException(data, "Check Authorisation ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Status, type and ids are read after the try, because by then the load has either succeeded
      // or returned.
      final String tnxStatCode = authorisationTnxFile.getAuthorisationTnx()
         .getMc_tnx_stat_code().getValue();
      final String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx()
         .getMc_tnx_type_code().getValue();
      final Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id()
         .getValue();
      final Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id()
         .getValue();

      // Check validity
      if (!MakerCheckerTools.isValidOperation(operation,
         tnxStatCode,
         tnxTypeCode)) {
         // The checker view itself is gated by isValidOperation for the requested operation.
         MakerCheckerTools.LogException(this.getClass(),
            "ERROR_ACTION_NOT_IN_VALID_STATE",
            user,
            operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      // Check maker checker same
      try {
         // The same user may not act as both maker and checker. Exceptions from the check are
         // reported as an ACL retrieval failure.
         if (MakerCheckerTools.isMakerCheckerSame(data,
            operation,
            makerId,
            checkerId,
            tnxStatCode,
            tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(),
               "MAKER_CHECKER_SAME_KO",
               user,
               operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "MAKER_CHECKER_SAME_KO")));
         }
      } catch (Exception exception) {
         LOG.error("Unable to retrieve User ACL", exception);
         return new GTPException(data, "Unable to retrieve User ACL", exception)
               .toECS(language, "FEATURES_KO");
      }
      // Check maker and checker belong to same company
      try {
         // Refuses when isMakerCheckerCompanySame returns false; a GTPException is answered with
         // FEATURES_KO.
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
            operation,
            makerId,
            checkerId)) {
            MakerCheckerTools.LogException(this.getClass(),
               "MAKER_CHECKER_SAME_COMPANY_KO",
               user,
               operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
               "MAKER_CHECKER_SAME_COMPANY_KO")));
         }
      } catch (GTPException e) {
         LOG.error("Maker checker Approve: Maker or checker Unknown", e);
         return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
               .toECS(language, "FEATURES_KO");
      }

      try {
         // The ACL is fetched again here to build the role list for the form.
         accessControlList = GTPSecurity.getACL(updatedCompany);
      } catch (GTPException gtpException) {
         LOG.error("Add Authorisation", gtpException);
         return new GTPException(data, "Add Authorisation", gtpException).toECS(language,
            "ERROR_MSG_COMPANY_RETRIEVE");
      }
      GTPRoleSet attachedRoles = accessControlList.getRoles();
      StringBuilder availableRoles = new StringBuilder();
      for (Iterator<GTPRole> roleItr = attachedRoles.elements(); roleItr.hasNext();) {
         // The iterator is typed here, so no cast is needed. The same three admin roles are
         // filtered out.
         GTPRole currentRole = roleItr.next();
         String roleName = currentRole.getName();
         if (!"sy_bank_group_admin_user".equals(roleName)
            && !"sy_bank_admin_user".equals(roleName)
            && !"sy_admin_user".equals(roleName)) {

            availableRoles.append(currentRole.toXML());
         }
      }
      // Avail roles : all roles except the 3 admin roles above
      final XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      fieldAvailRoles.setValue(availableRoles.toString());
      fieldAvailRoles.setName("avail_roles");
      authorisationTnxFile.getPresentationFields()
         .addField("avail_roles",
            fieldAvailRoles);

      // maker_checker_status presentation field
      final XMLTextField fieldMakerCheckerStatus = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      // maker_checker_status is added as an xml_text field holding a single space.
      fieldMakerCheckerStatus.setValue(" ");
      fieldMakerCheckerStatus.setName("maker_checker_status");
      authorisationTnxFile.getPresentationFields()
         .addField("maker_checker_status",
            fieldMakerCheckerStatus);

      // A fresh copy of the company is read before its entities are looked up.
      List entities = null;
      try {
          
         // get a fresh copy of the company
         updatedCompany = GTPSecurity.getCompany(companyName, companyType);
         // Retrieve any entity linked to the company
         entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());

      } catch (Exception e) {
         LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO",
            args);
      }

      // An entities marker, a StringField built with 0, is added only when at least one entity
      // exists.
      if (entities != null && !entities.isEmpty()) {
         authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
      }

      final Map dic = new HashMap();
      dic.put("nextscreen",
         data.getScreen());
      dic.put("option",
         option);
      dic.put("rundata",
         data);
      // The link to the master record is built from the feature id and the BANK_AUTHORISATION
      // type, with the two middle arguments null.
      final String masterLink = MakerCheckerTools.getMasterViewLink(featureId,
            null,
            null,
            "BANK_AUTHORISATION");
      dic.put("master_url",
         masterLink);
      // Maker Checker Main Menu
      MakerCheckerTools.setMCMenuItems("CHECK",
         this.makerCheckerEnabled,
         tnxTypeCode,
         tnxStatCode,
         dic);
      // Menu items for the CHECK screen were just set in the map by MakerCheckerTools, from the
      // flag and the stored type and status. processdttm is the later of the maker and checker
      // times in milliseconds, computed by getPorcessDTTM.
      dic.put("processdttm",
         this.getPorcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
      dic.put("company_type",
         updatedCompany.getType());
      
      // override default company_abbv_name with the chosen company
      if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
         // The override applies only for the bank maker-checker option.
         dic.put("override_company_abbv_name",
            companyName);
      }

      // Security token to avoid CSRF (Cross-Site Request Forgery)
      try {
         // String.valueOf turns a null abbreviated name into the text "null", so the seed is still
         // built; null and "42" give "null42". Client-side encryption keys follow, and a failure
         // in either step returns TOKEN_KO.
         dic.put("token",
            SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString())
               .toString(),
               data));
         SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,
            dic,
            language);

      } catch (GTPException gtpException) {
         LOG.error("Check Authorizaton", gtpException);
         return new GTPException(data, "Check Authorizaton", gtpException).toECS(language, "TOKEN_KO",
            args);
      }

      // Add some context information of user
      this.addAuditContext(data,
         authorisationTnxFile,
         attachedRoles);

      // additional code data fields
      try {
         // tenor
         XMLTextField tenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         // Tenor, product type and transaction type code lists, as in the add form. Any
         // GTPException returns FEATURES_IDENTIFY_KO.
         tenorField.setValue(Utils.buildTenorTypeDetailsXml(data,
            "*",
            "C015"));
         tenorField.setName("tenor");
         authorisationTnxFile.getPresentationFields()
            .addField("tenor",
               tenorField);

         // prod_type_code
         XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data,
            "*",
            "C011",
            true));
         productTypeCodeField.setName("prod_type_code");
         authorisationTnxFile.getPresentationFields()
            .addField("prod_type_code",
               productTypeCodeField);

         // tnx_type_codes
         final XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
            "*",
            "C071",
            "tnx_type_code_details",
            "tnx_type_code_val",
            "tnx_type_code_desc",
            "Y"));
         tnxTypeCodes.setName("tnx_type_codes");
         authorisationTnxFile.getPresentationFields()
            .addField("tnx_type_codes",
               tnxTypeCodes);

      } catch (GTPException e) {
         LOG.error("Display Authorisation", e);
         return new GTPException(data, "Display Authorisation", e).toECS(language,
            "FEATURES_IDENTIFY_KO",
            args);
      }

      // Add crypto parameters and render the stylesheet
      try {
         // Crypto parameters are added before the transform so that they are part of the
         // stylesheet parameters.
         CryptoUtility.populateTransactionCryptoParams(data,
            dic);

         // The transaction file, in the user's language, is transformed with the jurisdiction
         // maker-checker stylesheet and returned unescaped.
         final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
            new StreamSource(new StringReader(authorisationTnxFile.toXML(language))),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
            dic);

         return new ElementContainer(new ClearElement(content));
         
      } catch (Exception e) {
         // Failures in crypto setup, serialization or transform return ERROR_MSG_GLOGAL_FORM.
         LOG.error("Add Authorisation", e);
         return new GTPException(data, "Add Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }

	/**
	 * Checker-side view of a customer authorisation transaction: validates the request,
	 * loads the transaction, builds the presentation fields and renders the result.
	 */
	public ElementContainer checkCustomerAuthorisationMC(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// get the id in the HTTP request
		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String option = data.getParameters().getString("option");
		// operation selects which state rule isValidOperation applies below.
		final String operation = data.getParameters().getString("operation");
		Object[] args = MakerCheckerTools.getLocalizationArguments(
				language,
				operation,
				"FEATURES_AUTHORISATION",
				featureId);
		// Both featureid and tnxid are required before anything else is done.
		if (featureId == null || tnxId == null) {
			MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(
					language,
					"FEATURES_KO")));
		}

		// A customer check always needs the company parameter, whatever the option.
		final String companyName = data.getParameters().getString("company");

		if (companyName == null) {
			return new GTPException(data, "Check Customer Authorisation").toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		GTPCompany updatedCompany;
		try {
			// if the selected counterparty is the current user company
			// retrieve the company with the right type
			if (user.getCompany().equals(companyName)) {
				// The user's own company is read with the user's type, any other with the customer
				// counterparty type list.
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}

		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		// Check the counterparty belongs to the bank
		if (!updatedCompany.getAbbv_name().equals(user.getCompany())
				&& (updatedCompany.getOwner_id() == null
				|| !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {
			// Reached when the resolved company's abbreviated name is not the user's company and
			// its owner_id is null or differs from the user's company id. The test uses the name
			// stored on the company, not the requested one.
			return new GTPException(data, new StringBuilder("Add Bank Authorisation, bank : ").append(
					companyName).toString()).toECS(language, "FEATURES_BELONG_KO", args);
		}

		final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();

		try {
			// Loads the transaction. An empty header gives the not-found message.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
			// Return an error when the transaction is not found in the database
			if (authorisationTnxFile.getAuthorisationTnx().isEmpty()) {
				MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND",
						user,
						operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language,
								"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
						args)));
			}

			args = MakerCheckerTools.getLocalizationArguments(
					language,
					operation,
					"FEATURES_AUTHORISATION",
					getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(), language));

			// The counterparty ACL is also read inside this try, so a failing ACL ends here with
			// ERROR_MSG_GLOGAL_FORM as well.
			GTPSecurity.getACL(updatedCompany).getRoles();
		} catch (final Exception gtpe) {
			LOG.error("Check Authorisation ", gtpe);
			return new GTPException(data, "Check Authorisation ", gtpe).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}

		// The stored status, type, maker and checker feed the checks below.
		final String tnxStatCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
		final Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue();

		/** Checking Maker/Checker Transaction state value */
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
					operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		/** Check if maker & checker are the same */
		try {
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
					tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user,
						operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						"MAKER_CHECKER_SAME_KO")));
			}
		} catch (final Exception exception) {
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
					"FEATURES_KO");
		}

		/** Check if the type of company/counterparty are the same from Maker/CHecker */
		try {
			// Refuses when isMakerCheckerCompanySame returns false for the stored maker and
			// checker.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user,
						operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						"MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (final GTPException e) {
			LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
					language,
					"FEATURES_KO");
		}

		GTPAccessControlList companyACL = null;
		// Create the accessList with the current Roles
		try {
			// A second ACL read provides the roles for the form and for the audit context.
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (final GTPException gtpException) {
			LOG.error("Add Authorisation", gtpException);
			return new GTPException(data, "Add Authorisation", gtpException).toECS(language,
					"ERROR_MSG_COMPANY_RETRIEVE");
		}

		final GTPRoleSet attachedRoles = companyACL.getRoles();

		// Add available roles into the xml
		// Discard the following super user roles:
		// sy_bank_group_admin_user
		// sy_bank_admin_user
		// sy_admin_user
		final StringBuilder availableRoles = new StringBuilder();
		// Builds the role XML from every non-admin role of the counterparty, in set iteration
		// order.
		for (final Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {
			final GTPRole currentRole = (GTPRole) roleItr.next();
			final String roleName = currentRole.getName();
			if (!"sy_bank_group_admin_user".equals(roleName)
					&& !"sy_bank_admin_user".equals(roleName)
					&& !"sy_admin_user".equals(roleName)) {
				availableRoles.append(currentRole.toXML());
			}
		}

		// add roles to additional fields
		XMLTextField xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		xmlTextField.setValue(availableRoles.toString());
		xmlTextField.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles", xmlTextField);

		// The same variable is reassigned from the factory for each field, so every addField call
		// receives its own instance.
		xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		xmlTextField.setValue(" ");
		xmlTextField.setName("maker_checker_status");
		authorisationTnxFile.getPresentationFields().addField("maker_checker_status", xmlTextField);

		final List entities;
		try {

			// The counterparty is re-read with the same type rule before its entities are listed.
			if (user.getCompany().equals(companyName)) {
				updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
			} else {
				updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}

			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());

		} catch (final Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
					"FEATURES_IDENTIFY_KO",
					args);
		}

		// The entities marker is added only for a counterparty that has at least one entity.
		if (entities != null && !entities.isEmpty()) {
			authorisationTnxFile.getPresentationFields().addField("entities",
					new StringField(0));
		}

		// Add informations to dictionnary
		final Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("option", option);
		dic.put("rundata", data);
		// The checker screen is fixed to screenMode "checker" and displaymode "view", and always
		// overrides the company name with the counterparty.
		dic.put("screenMode", "checker");
		dic.put("override_company_abbv_name", companyName);
		dic.put("displaymode", "view");
		// The master link for a customer matrix carries the company name and the
		// BANK_CUSTOMER_AUTHORISATION type.
		final String masterLink = MakerCheckerTools.getMasterViewLink(featureId,
				companyName,
				null,
				"BANK_CUSTOMER_AUTHORISATION");
		dic.put("master_url", masterLink);

		// Menu items for the CHECK screen come from the flag and the stored type and status.
		MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);

		dic.put("processdttm", getPorcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
		dic.put("company_type", updatedCompany.getType());
		// Both the counterparty's type and the user's own type go to the stylesheet.
		dic.put("user_company_type", user.getCompanyType());
		try {
			// The token seed is the user's abbreviated name, turned into text by String.valueOf,
			// followed by the user id. The public and random keys for client-side encryption are
			// added next.
			dic.put("token",
					SecurityUtils.generateSecurityToken(new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(
							user.getIdAsString()).toString(),
							data));
			// Add to dictionary the public key and randomkey required to do client-side encryption
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
		} catch (final GTPException gtpException) {
			LOG.error("Check Authorizaton", gtpException);
			return new GTPException(data, "Check Authorizaton", gtpException).toECS(language,
					"TOKEN_KO",
					args);
		}
		// The audit context uses the counterparty roles read above.
		addAuditContext(data, authorisationTnxFile, attachedRoles);

		try {
			// Add tenor, product type and transaction type code lists
			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildTenorTypeDetailsXml(
					data,
					"*",
					"C015"));
			xmlTextField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xmlTextField);

			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildProductTypeCodeDetailsXml(
					data,
					"*",
					"C011",
					true));
			xmlTextField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xmlTextField);

			xmlTextField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xmlTextField.setValue(Utils.buildCodeDataFields(
					data,
					"*",
					"C071",
					"tnx_type_code_details",
					"tnx_type_code_val",
					"tnx_type_code_desc",
					"Y"));
			xmlTextField.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xmlTextField);

		} catch (final GTPException e1) {
			// A code-list failure returns FEATURES_IDENTIFY_KO with the descriptive arguments.
			LOG.error("Display Authorisation", e1);
			return new GTPException(data, "Display Authorisation", e1).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		try {

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// Despite its name, xslName holds the transformed markup, which is returned unescaped.
			final String xslName = ((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(new StringReader(
					authorisationTnxFile.toXML(language))),
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
					dic);
			return new ElementContainer(new ClearElement(xslName));

		} catch (final Exception e) {
			LOG.error("Add Authorisation", e);
			return new GTPException(data, "Add Authorisation", e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		}
	}

    // ~ Methods ----------------------------------------------------------------------------

    /**
    * Delete authorisation maker Checker
    * @param data
    * @return ElementContainer the result xml page
    */
    public ElementContainer deleteAuthorisationMC(RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation");
        final String matrixId = data.getParameters().getString("featureid", null);
        // tnxid is optional here. When it is present, that existing transaction is updated before
        // the deletion request is created.
        final String tnxId = data.getParameters().getString("tnxid", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                                                                   operation,
                                                                   "FEATURES_AUTHORISATION",
                                                                   matrixId);
        GTPCompany company = null;
        ElementContainer result = null;
        String companyName = null;
        String companyType = null;

        final String option = data.getParameters().getString("option");
        // Only the matrix id is mandatory; without it the FEATURES_KO text is returned.
        if (matrixId == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                   "FEATURES_KO")));
        }
        // Both bank options read the company parameter. The user's own company keeps its type, and
        // other companies use "01".
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
        {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null)
            {
                result = new GTPException(data, "Delete Bank Authorisation").toECS(language,
                                                                                   "FEATURES_IDENTIFY_KO",
                                                                                   args);
                return result;
            }

            // If the bank is the owner then we get directly the bank type,
            // otherwise the company type 01 is used.
            if (user.getCompany().equals(companyName))
            {
                companyType = user.getCompanyType();
            }
            else
            {
                companyType = "01";
            }
        }
        else
        {
            // Other options delete from the user's own company.
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        try
        {
            // A lookup failure returns FEATURES_IDENTIFY_KO with the raw-id arguments.
            company = GTPSecurity.getCompany(companyName, companyType);
        }
        catch (Exception e)
        {
            LOG.error("Delete Bank Authorisation", e);
            result = new GTPException(data, "Delete Bank Authorisation", e).toECS(language,
                                                                                  "FEATURES_IDENTIFY_KO",
                                                                                  args);
            return result;
        }

        // Verify that the company is actually owned/created by the bank if
        // company <> user.getCompany()
        if (!companyName.equals(user.getCompany()))
        {
            // A company other than the user's own must be owned by the user's company. Any other
            // is refused with FEATURES_BELONG_KO.
            if (company.getOwner_id() == null
                || !company.getOwner_id().equals(new Integer(user.getCompanyId())))
            {
                result = new GTPException(data,
                                          "Delete Bank Authorisation, bank : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
                return result;
            }
        }
        GTPAccessControlList acl = null;
        try
        {
            // The company ACL provides the roles later used to name the levels in the audit.
            acl = GTPSecurity.getACL(company);
        }
        catch (GTPException e)
        {
            LOG.error("Delete Authorisation", e);
            result = new GTPException(data, "Delete Authorisation", e).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE");
            return result;
        }
        final GTPRoleSet attachedRoles = acl.getRoles();
        try
        {

            // retrieve authorisation
            final AuthorisationFile authorisationFile = new AuthorisationFile();
            // Loads the stored matrix and its levels by matrix id.
            authorisationFile.retrieveFileFromMatrixId(matrixId);
            Authorisation authorisation = authorisationFile.getAuthorisation();
            
            // Checks if the authorisation methods belongs to company
            if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
            {
                // Refused when the stored matrix belongs to a company id other than the resolved
                // one. If the stored company_id value is null, intValue throws and the catch at
                // the end answers FEATURES_ACTION_KO.
                result = new GTPException(data,
                                          "Delete Bank Authorisation, bank : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
                return result;
            }
            // With maker-checker on, the matrix is not deleted here. Instead, a new pending
            // transaction of type "12" carrying a copy of the matrix is saved.
            // approveAuthorisationMC later performs the delete when it handles type "12".
            if (makerCheckerEnabled)
            {
                String returnComments = null;
                // if tnxid is not null, we need to retrieve and update the
                // corresponding tnx
                if (tnxId != null)
                {
                    // When a tnxid is given, that transaction is reused. Status "54" becomes "55"
                    // and other statuses stay. The maker becomes the current user at the current
                    // time, and its return comments are kept for the new request.
                    final Timestamp time = new Timestamp(System.currentTimeMillis());
                    final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                    authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);
                    final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                    // An unknown tnxid returns the FEATURES_KO text before anything is written.
                    if (authorisationTnx.isEmpty())
                    {
                        MakerCheckerTools.LogException(this.getClass(),
                                                       "FEATURES_KO",
                                                       user,
                                                       operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                               "FEATURES_KO")));
                    }
                    // The arguments now name the feature by the transaction's entity text.
                    args = MakerCheckerTools.getLocalizationArguments(language,
                                                                      operation,
                                                                      "FEATURES_AUTHORISATION",
                                                                      getFeatureNameTnx(authorisationTnx,
                                                                                        language));
                    if ("54".equals(authorisationTnx.getMc_tnx_stat_code()
                        .getValue()))
                    {
                        authorisationTnx.getMc_tnx_stat_code().setValue("55");
                    }
                    authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                    authorisationTnx.getMaker_dttm().setValue(time);
                    returnComments = authorisationTnx.getReturn_comments().getValue();
                    // This save is immediate and lies outside the beginTransaction called further
                    // down.
                    authorisationTnx.saveIntoDB();
                }
                // transaction processing
                final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                // A matrix that still has pending transactions cannot get a deletion request, and
                // the ERROR_MSG_PRODUCTFILE_SYNCHRONISATION text is returned. Any update of the
                // given transaction above has already been saved by then.
                if (authorisationTnxFile.hasPendingTransactions(matrixId))
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
                }
                // Every header field of the stored matrix is copied onto the new transaction
                // header.
                final AuthorisationTnx authorisationMC = authorisationTnxFile.getAuthorisationTnx();
                authorisationMC.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                authorisationMC.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                authorisationMC.getEntity().setValue(authorisation.getEntity().getValue());
                authorisationMC.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                authorisationMC.getIso_code().setValue(authorisation.getIso_code().getValue());
                authorisationMC.getProduct_code().setValue(authorisation.getProduct_code().getValue());
                authorisationMC.getSub_product_code().setValue(authorisation.getSub_product_code()
                    .getValue());
                authorisationMC.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                authorisationMC.getSequential().setValue(authorisation.getSequential().getValue());
                authorisationMC.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                authorisationMC.getTnx_type_code().setValue(authorisation.getTnx_type_code()
                    .getValue());
                authorisationMC.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code()
                    .getValue());
                authorisationMC.getWild_card_ind().setValue(authorisation.getWild_card_ind()
                    .getValue());
                // Deletion request stamps: the maker is the current user, the status "02" and the
                // maker-checker type "12". A new transaction id is generated and the time set to
                // now. The carried return comments are set too, and they are null when no tnxid
                // was given.
                authorisationMC.getMaker_id().setValue(Integer.valueOf(user.getId()));
                authorisationMC.getMc_tnx_stat_code().setValue("02");
                authorisationMC.getMc_tnx_type_code().setValue("12");
                authorisationMC.getTnx_id().setValue(TransactionIdGenerator.generate());
                final Timestamp time = new Timestamp(System.currentTimeMillis());
                authorisationMC.getMaker_dttm().setValue(time);
                authorisationMC.getReturn_comments().setValue(returnComments);
                authorisationMC.getProduct_type_code().setValue(authorisation.getProduct_type_code().getValue());
                authorisationMC.getTenor_type_code().setValue(authorisation.getTenor_type_code().getValue());
                
                // adding levels to the transaction file
                final List<Level> levels = authorisationFile.getLevels();
                final List<LevelTnx> levelTnxList = new ArrayList<>();
                // Each stored level becomes a level transaction with the same entity, order, role,
                // level, matrix and company. It also takes the header's maker, status, type, time
                // and transaction id.
                for (final Iterator<Level> iter = levels.iterator(); iter.hasNext();)
                {
                    final Level level = (Level) iter.next();
                    final LevelTnx levelTnx = new LevelTnx();
                    levelTnx.getEntity().setValue(level.getEntity().getValue());
                    levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                    levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                    levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                    levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                    levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                    levelTnx.getMaker_id().setValue(authorisationMC.getMaker_id().getValue());
                    levelTnx.getMc_tnx_stat_code().setValue(authorisationMC.getMc_tnx_stat_code()
                        .getValue());
                    levelTnx.getMc_tnx_type_code().setValue(authorisationMC.getMc_tnx_type_code()
                        .getValue());
                    levelTnx.getMaker_dttm().setValue(authorisationMC.getMaker_dttm().getValue());
                    levelTnx.getTnx_id().setValue(authorisationMC.getTnx_id().getValue());
                    levelTnxList.add(levelTnx);
                }
                authorisationTnxFile.setLevels(levelTnxList);
                // The save of the transaction file is wrapped in its own begin and commit.
                PoolBrokerService.beginTransaction();
                authorisationTnxFile.save();
                PoolBrokerService.commitTransaction();
                addAuditContext(data, authorisationTnxFile, attachedRoles);
                // The success arguments describe the matrix through prepareAuthMsg.
                args = MakerCheckerTools.getLocalizationArguments(language,
                                                                  operation,
                                                                  "FEATURES_AUTHORISATION",
                                                                  prepareAuthMsg(authorisationFile));
            }
            else
            {
                // Without maker-checker the matrix is deleted directly. Descriptive arguments are
                // built only when the stored matrix is not empty.
                if (!authorisationFile.getAuthorisation().isEmpty())
                {

                    args = MakerCheckerTools.getLocalizationArguments(language,
                                                                      operation,
                                                                      "FEATURES_AUTHORISATION",
                                                                      prepareAuthMsg(authorisationFile));
                }

                PoolBrokerService.beginTransaction();
                authorisationFile.deleteAuthorisation();
                PoolBrokerService.commitTransaction();
                // The audit receives the matrix file deleted above, with the company roles.
                addAuditContext(data, authorisationFile, attachedRoles);
            }
            // MakerCheckerTools picks the success key from the operation and the maker-checker
            // flag.
            final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                                                                              makerCheckerEnabled);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                                                                                                        successMessage),
                                                                              args)));
        }
        catch (Exception e)
        {
            // On any failure a rollback is attempted. Its own failure is only logged, and
            // FEATURES_ACTION_KO is returned for the original error.
            LOG.error("deleteAuthorisationMC", e);
            try
            {
            	PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("deleteAuthorisationMC", ee);
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "deleteAuthorisationMC", e).toECS(language,
                                                                            "FEATURES_ACTION_KO",
                                                                            args);
        }
    }

    /**
     * Deletes the Customer authorisation maker checker.
     *
     * @param data the data
     * @return the element container
     * @throws Exception the exception
     */
 @SuppressWarnings("unlikely-arg-type")
 public ElementContainer deleteCustomerAuthorisationMC(RunData data) throws Exception
     {
         // Customer-side delete. The company always comes from the "company" parameter. One
         // database transaction, begun below, covers the whole change and is committed only at the
         // end. Any exception triggers the rollback here.
         final GTPUser user = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         final String matrixId = data.getParameters().getString("featureid", null);
         final String tnxId = data.getParameters().getString("tnxid", null);
         final String operation = data.getParameters().getString("operation");
         Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                                                                    operation,
                                                                    "FEATURES_AUTHORISATION",
                                                                    matrixId);
         GTPCompany company = null;

         // The counterparty is always taken from the company parameter.
         final String companyName = data.getParameters().getString("company", null);

         if (matrixId == null)
         {
             MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
             return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                    "FEATURES_KO")));
         }
         // Checked after the matrix id: a missing company returns FEATURES_IDENTIFY_KO.
         if (companyName == null)
         {
             return new GTPException(data, "Add Customer Authorisation").toECS(language,
                                                                               "FEATURES_IDENTIFY_KO",
                                                                               args);
         }

         try
         {
             // Check if the current user belongs to the same company
             if (user.getCompany().equals(companyName))
             {
                 // The user's own company uses the user's type; any other uses the customer
                 // counterparty type list.
                 company = GTPSecurity.getCompany(companyName, user.getCompanyType());
             }
             else
             {
                 company = GTPSecurity.getCompany(companyName,
                                                  DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
             }
         }
         catch (Exception e)
         {
             LOG.error("Add Customer Authorisation", e);
             return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
                                                                                  "FEATURES_IDENTIFY_KO",
                                                                                  args);
         }

         // Verify that the company is actually owned/created by the bank
         if (!companyName.equals(user.getCompany()))
         {
             // As in the bank delete, a foreign company must be owned by the user's company.
             if (company.getOwner_id() == null
                 || !company.getOwner_id().equals(new Integer(user.getCompanyId())))
             {
                 return new GTPException(data,
                                         "Add Bank Authorisation, bank : " + companyName).toECS(language,
                                                                                                "FEATURES_BELONG_KO",
                                                                                                args);
             }
         }
         GTPAccessControlList acl = null;
         try
         {
             // An ACL failure returns ERROR_MSG_COMPANY_RETRIEVE before any database transaction
             // starts.
             acl = GTPSecurity.getACL(company);
         }
         catch (GTPException e)
         {
             LOG.error("Delete Customer Authorisation Maker Checker", e);
             return new GTPException(data, "Delete Customer Authorisation Maker Checker", e)
                 .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
         }
         final GTPRoleSet attachedRoles = acl.getRoles();
         try
         {
             
        	 // The database transaction starts before the matrix is read, so each early return
        	 // from here rolls back first.
        	 PoolBrokerService.beginTransaction();
             if (makerCheckerEnabled)
             {
                 // Retrieve authorisation
                 final AuthorisationFile authorisationFile = new AuthorisationFile();
                 authorisationFile.retrieveFileFromMatrixId(matrixId);
                 final Authorisation authorisation = authorisationFile.getAuthorisation();
              
                 // Checks if the authorisation methods belongs to company
                 if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
                 {
                     // A matrix owned by another company id is refused after rolling back.
                     PoolBrokerService.rollbackTransaction();
                     return new GTPException(data,
                                             "Delete Bank Authorisation, bank : " + companyName)
                         .toECS(language, "FEATURES_BELONG_KO", args);
                 }
                 String returnComments = null;
                 // if tnxid is not null, we need to retrieve and update the
                 // corresponding tnx
                 if (tnxId != null)
                 {
                     // Given a tnxid, that transaction is updated: "54" becomes "55", maker and
                     // time become the current user and now, and its return comments carry over.
                     final Timestamp time = new Timestamp(System.currentTimeMillis());
                     final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                     authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);
                     final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                     if (authorisationTnx.isEmpty())
                     {
                         MakerCheckerTools.LogException(this.getClass(),
                                                        "FEATURES_KO",
                                                        user,
                                                        operation);
                         PoolBrokerService.rollbackTransaction();
                         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                                "FEATURES_KO")));
                     }
                     // In this variant the arguments come from prepareAuthMsg on the stored
                     // matrix.
                     args = MakerCheckerTools.getLocalizationArguments(language,
                                                                       operation,
                                                                       "FEATURES_AUTHORISATION",
                                                                       prepareAuthMsg(authorisationFile));
                     // Updates the transaction
                     if ("54".equals(authorisationTnx.getMc_tnx_stat_code()
                         .getValue()))
                     {
                         authorisationTnx.getMc_tnx_stat_code().setValue("55");
                     }
                     authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                     authorisationTnx.getMaker_dttm().setValue(time);
                     returnComments = authorisationTnx.getReturn_comments().getValue();
                     // Save into DB
                     authorisationTnx.saveIntoDB();
                 }
                 // transaction processing
                 final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                 // Pending transactions on the matrix block a new deletion request; the rollback
                 // also undoes the update of the given transaction above.
                 if (authorisationTnxFile.hasPendingTransactions(matrixId))
                 {
                     PoolBrokerService.rollbackTransaction();
                     return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
                 }
                 // The new deletion request copies the stored matrix header fields.
                 final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                 // Initializes new transaction
                 authorisationTnx.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                 authorisationTnx.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                 authorisationTnx.getEntity().setValue(authorisation.getEntity().getValue());
                 authorisationTnx.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                 authorisationTnx.getIso_code().setValue(authorisation.getIso_code().getValue());
                 authorisationTnx.getProduct_code().setValue(authorisation.getProduct_code()
                     .getValue());
                 authorisationTnx.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                 authorisationTnx.getSequential().setValue(authorisation.getSequential().getValue());
                 authorisationTnx.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                 authorisationTnx.getTnx_type_code().setValue(authorisation.getTnx_type_code()
                     .getValue());
                 authorisationTnx.getWild_card_ind().setValue(authorisation.getWild_card_ind()
                     .getValue());
                 // Same stamps as the bank delete: current user, status "02", type "12", a new
                 // transaction id, the current time and the carried return comments.
                 authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                 authorisationTnx.getMc_tnx_stat_code().setValue("02");
                 authorisationTnx.getMc_tnx_type_code().setValue("12");
                 authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                 final Timestamp time = new Timestamp(System.currentTimeMillis());
                 authorisationTnx.getMaker_dttm().setValue(time);
                 authorisationTnx.getReturn_comments().setValue(returnComments);
                 
                 // The customer copy also carries the sub product and sub transaction codes, the
                 // account number and the matrix object data.
                 authorisationTnx.getSub_product_code().setValue(authorisation.getSub_product_code().getValue());
                 authorisationTnx.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code().getValue());
                 // account number
                 authorisationTnx.getAccount_no().setValue(authorisation.getAccount_no().getValue());
                 // copy the object data of the authorisation
                 authorisationTnx.setObjectData(authorisation.getObjectData());
                 
                 // adding levels to the transaction file
                 final List<Level> levels = authorisationFile.getLevels();
                 final List<LevelTnx> levelTnxList = new ArrayList<>();
                 // Each stored level is copied into a level transaction tied to the new
                 // transaction id and the maker stamps.
                 for (final Iterator<Level> iter = levels.iterator(); iter.hasNext();)
                 {
                     // Create a new level
                     final Level level = (Level) iter.next();
                     final LevelTnx levelTnx = new LevelTnx();
                     // Copy all fields
                     levelTnx.getEntity().setValue(level.getEntity().getValue());
                     levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                     levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                     levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                     levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                     levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                     levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
                     levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                     levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code()
                         .getValue());
                     levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code()
                         .getValue());
                     levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                     // Add to list
                     levelTnxList.add(levelTnx);
                 }
                 // The save joins the database transaction begun above.
                 authorisationTnxFile.setLevels(levelTnxList);
                 // save file
                 authorisationTnxFile.save();
                 addAuditContext(data, authorisationTnxFile, attachedRoles);
                 args = MakerCheckerTools.getLocalizationArguments(language,
                                                                   operation,
                                                                   "FEATURES_AUTHORISATION",
                                                                   prepareAuthMsg(authorisationFile));
             }
             else
             {
                 // retrieve authorisation + levels
                 final AuthorisationFile authorisationFile = new AuthorisationFile();
                 authorisationFile.retrieveFileFromMatrixId(matrixId);
                 final Authorisation authorisation = authorisationFile.getAuthorisation();
                 // Direct deletion checks ownership only when the stored matrix is not empty; an
                 // empty one still reaches deleteAuthorisation.
                 if (!authorisation.isEmpty())
                 {
                     // Checks if the authorisation methods belongs to company
                     if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
                     {
                         PoolBrokerService.rollbackTransaction();
                         return new GTPException(data,
                                                 "Delete Bank Authorisation, bank : " + companyName)
                             .toECS(language, "FEATURES_BELONG_KO", args);
                     }

                     args = MakerCheckerTools.getLocalizationArguments(language,
                                                                       operation,
                                                                       "FEATURES_AUTHORISATION",
                                                                       prepareAuthMsg(authorisationFile));
                 }
                 // The delete runs inside the transaction begun before the branch.
                 authorisationFile.deleteAuthorisation();
                 addAuditContext(data, authorisationFile, attachedRoles);
             }
             // One commit covers both branches.
             PoolBrokerService.commitTransaction();
             final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                                                                               makerCheckerEnabled);
             // The success text is returned as a GTPMessage built from the language, key and
             // arguments.
             return new GTPMessage(language, successMessage, args);
         }
         catch (Exception e)
         {
             // An exception from any step leads to a rollback attempt. A failed rollback is
             // logged, and the original error is still returned.
             LOG.error("delete Customer AuthorisationMC", e);
             try
             {
                 PoolBrokerService.rollbackTransaction();
             }
             catch (Exception ee)
             {
                 LOG.error("delete Customer AuthorisationMC", ee);
                 new GTPException(data, ee.toString());
             }
             return new GTPException(data, "delete Customer AuthorisationMC", e).toECS(language,
                                                                                       "FEATURES_ACTION_KO",
                                                                                       args);
         }

     }

	/**
	 * Generate the Display Authorisation Screen.
	 * 
	 * @param data RunData object for the current request
	 * @return the HTML screen
	 */
	public ElementContainer displayAuthorisationMC(final RunData data)
	{
		// Read-only view of a stored matrix rather than of a transaction record. The option
		// decides whether the company comes from the request, and the matrix must belong to that
		// company.
		GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId   = data.getParameters().getString("featureid");

		// The message arguments are fixed: the authorisation label and the update action label.
		final Object[] args ={Localization.getGTPString(language, "FEATURES_AUTHORISATION"), 
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")}; 
		
		// The stored matrix file, loaded by featureid below.
		AuthorisationFile currentAuthorisationFile = new AuthorisationFile();

		String companyName;
		String companyType;
		// Both bank options read the company parameter; others use the user's company.
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
			companyName = data.getParameters().getString("company", null);
			if(companyName == null){
				return (new GTPException(data, "Display Bank Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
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
			// Any lookup exception returns FEATURES_IDENTIFY_KO.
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
			// Access passes when the company is the user's own or its owner_id equals the user's
			// company id; otherwise FEATURES_BELONG_KO is returned. The empty then-branch means
			// the allowed case simply carries on.
			return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}

		GTPRoleSet attachedRoles;
		GTPAccessControlList companyACL=null;
		try
		{
			// After loading, a stored company_id that differs from the resolved company's id is
			// refused. A null company_id is not checked.
			currentAuthorisationFile.retrieveFileFromMatrixId(featureId);
			if (currentAuthorisationFile.getAuthorisation().getCompany_id().getValue() != null
				&& currentAuthorisationFile.getAuthorisation().getCompany_id().getValue().intValue() != updatedCompany.getIdAsInt())
			{
				return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
			}
			companyACL = GTPSecurity.getACL(updatedCompany);
			attachedRoles = companyACL.getRoles();
		}
		catch (GTPException gtpException)
		{
			LOG.error("Display Authorisation", gtpException);
			// Here the caught GTPException itself is converted, rather than a new one wrapping it.
			return gtpException.toECS(language, "FEATURES_IDENTIFY_KO");
		}


		try {
			// The ACL is read again for the role list.
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (GTPException gtpException) {
			LOG.error("Display Authorisation", gtpException);
			return (new GTPException(data, "Display Authorisation", gtpException)).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}

		// The same three admin roles are left out of the role XML.
		attachedRoles = companyACL.getRoles();
		StringBuilder availableRoles = new StringBuilder();
		Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			GTPRole currentRole = (GTPRole)roleItr.next();
			String roleName = currentRole.getName();
			if ((!"sy_bank_group_admin_user".equals(roleName)) && (!"sy_bank_admin_user".equals(roleName)) && (!"sy_admin_user".equals(roleName)))
			{
				availableRoles.append(currentRole.toXML());
			}
		}
		XMLTextField 	fieldAvailRoles=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		currentAuthorisationFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
		
		// maker_checker_status is present with a single-space value.
		XMLTextField 	fieldMakerCheckerStatus=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		fieldMakerCheckerStatus.setValue(" ");
		fieldMakerCheckerStatus.setName("maker_checker_status");
		currentAuthorisationFile.getPresentationFields().addField("maker_checker_status", fieldMakerCheckerStatus);

		final List entities;
		try
		{
			// The company is re-read before its entities are listed.
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		}
		catch (Exception e)
		{
			LOG.error("Display Authorisation", e);
			return (new GTPException(data, "Display Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// The entities marker is added only when entities exist.
		if ((entities != null) && (!entities.isEmpty())) {
			StringField entitiesField = new StringField(0);
			currentAuthorisationFile.getPresentationFields().addField("entities", entitiesField);
		}

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		// The view screen forces displaymode "view" and hides the standard menu and the master
		// link. The company override is set only for the bank maker-checker option.
		dic.put("displaymode", "view");
		dic.put("isMakerCheckerMode", makerCheckerEnabled);
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("hideStandardMenu", "true");
		dic.put("hideMasterViewLink", "true");
		if("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
			dic.put("override_company_abbv_name", companyName);
		}
		// The audit context here is built from the stored matrix file and its levels.
		addAuditContext(data, currentAuthorisationFile, attachedRoles);
		try
		{
			XMLTextField tenorField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			tenorField.setName("tenor");
			currentAuthorisationFile.getPresentationFields().addField("tenor", tenorField);
			XMLTextField productTypeCodeField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			currentAuthorisationFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);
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
			// Renders the stored matrix with the jurisdiction maker-checker stylesheet.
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
		GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String option = data.getParameters().getString("option");
		final String featureId   = data.getParameters().getString("featureid");

		final Object[] args ={Localization.getGTPString(language, "FEATURES_AUTHORISATION"), 
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};

		final AuthorisationFile currentAuthorisationFile = new AuthorisationFile();

		// A customer view needs the company parameter, read after the message arguments are set.
		final String companyName = data.getParameters().getString("company", null);
		if(companyName == null){
			return (new GTPException(data, "Display Customer Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		GTPCompany updatedCompany;
		try {
			// The user's own company uses the user's type, other companies the customer
			// counterparty type list.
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
			// Same ownership rule as the bank view.
			return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}

		//Load file, if it fails, the screen wont load :-)
		GTPRoleSet attachedRoles;
		GTPAccessControlList companyACL=null;
		try
		{
			// A matrix whose non-null company id differs from the counterparty's id is refused
			// with FEATURES_BELONG_KO.
			currentAuthorisationFile.retrieveFileFromMatrixId(featureId);
			if (currentAuthorisationFile.getAuthorisation().getCompany_id().getValue() != null
				&& currentAuthorisationFile.getAuthorisation().getCompany_id().getValue().intValue() != updatedCompany.getIdAsInt())
			{
				return (new GTPException(data, "Display Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
			}
			companyACL = GTPSecurity.getACL(updatedCompany);
			// A load or ACL failure converts the caught exception directly with
			// FEATURES_IDENTIFY_KO.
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

		// Roles come from the second ACL read, filtered as in the other screens.
		attachedRoles = companyACL.getRoles();
		StringBuilder availableRoles = new StringBuilder();
		Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext()) {
			GTPRole currentRole = (GTPRole)roleItr.next();
			String roleName = currentRole.getName();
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
			// The counterparty is re-read with the same type rule before its entities are listed.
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
		if ((entities != null) && (!entities.isEmpty())) {
			StringField entitiesField = new StringField(0);
			currentAuthorisationFile.getPresentationFields().addField("entities", entitiesField);
		}

		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		dic.put("displaymode", "view");
		dic.put("isMakerCheckerMode", makerCheckerEnabled);
		dic.put("hideStandardMenu", "true");
		// Unlike the bank view, this map also carries company_type, and no company override is
		// set.
		dic.put("company_type", updatedCompany.getType());
		dic.put("option", option);
		dic.put("rundata", data);
		dic.put("hideMasterViewLink", "true");
		//Add Audit context
		addAuditContext(data, currentAuthorisationFile, attachedRoles);
		try
		{
			XMLTextField tenorField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			tenorField.setName("tenor");
			currentAuthorisationFile.getPresentationFields().addField("tenor", tenorField);
			XMLTextField productTypeCodeField=(XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			currentAuthorisationFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);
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
			// Transforms the stored matrix with the jurisdiction maker-checker stylesheet.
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
     * Builds the edit form for a bank matrix. For MODIFY_DRAFT_FEATURES the existing draft
     * transaction is edited; for other operations a transaction file is derived from the stored
     * matrix. The result is rendered with a stylesheet chosen by option, and the audit context is
     * added after rendering.
     */
    public ElementContainer modifyAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        String featureId = data.getParameters().getString("featureid");
        String tnxId = data.getParameters().getString("tnxid");

        // operation may be null here. The equals call on it below then throws inside the try and
        // returns ERROR_MSG_GLOGAL_FORM.
        String operation = data.getParameters().getString("operation", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", featureId);
        // Only featureid is mandatory; tnxid matters only for the draft case.
        if (featureId == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        String companyName, companyType;
        // Both bank options take the company from the request. The user's own company keeps the
        // user's type, and others use "01".
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                return new GTPException(data, "Modify Bank Authorisation").
                        toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
            if (user.getCompany().equals(companyName)) {
                companyType = user.getCompanyType();
            } else {
                companyType = "01";
            }

        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }
        GTPCompany updatedCompany;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (Exception e) {
            LOG.error("Modify Bank Authorisation", e);
            return new GTPException(data, "Modify Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        // A foreign company must be owned by the user's company, or FEATURES_BELONG_KO is
        // returned.
        if (!companyName.equals(user.getCompany()) && (updatedCompany.getOwner_id() == null
                || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {
            return new GTPException(data, "Modify Bank Authorisation, bank : " + companyName).
                    toECS(language, "FEATURES_BELONG_KO", args);
        }

        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        // tnxTypeCode holds the tnx_type_code field object, not its string value, and is handed to
        // the stylesheet as is.
        StringField tnxTypeCode = null;
        GTPRoleSet attachedRoles;
        try {
            if (operation.equals("MODIFY_DRAFT_FEATURES")) {
                // The draft case loads the existing transaction by matrix and transaction id.
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
                if (authorisationTnxFile.getAuthorisationTnx() != null) {
                    tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
                }
            } else {
                // Other operations load the stored matrix and let AuthorisationFile derive a
                // transaction file from it.
                AuthorisationFile authorisationFile = new AuthorisationFile();
                authorisationFile.retrieveFileFromMatrixId(featureId);
                authorisationTnxFile = authorisationFile.retrieveAuthorisationTnxFromAuthorisation();
                if (authorisationFile.getAuthorisation() != null) {
                    tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
                }
            }
            // ACL roles are read inside the same try, so any failure here also returns
            // ERROR_MSG_GLOGAL_FORM.
            attachedRoles  = GTPSecurity.getACL(updatedCompany).getRoles();
        } catch (Exception gtpe) {
            LOG.error("Modify Authorisation ", gtpe);
            return new GTPException(data, "Modify Authorisation ", gtpe).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        StringBuilder availableRoles = new StringBuilder();
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext()) {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getName();
            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName)) {
                availableRoles.append(currentRole.toXML());
            }
        }
        XMLTextField field = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        field.setValue(availableRoles.toString());
        field.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

        XMLTextField fieldAvailProducts = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        // Available products are listed for the company's type.
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        try {
            // Tenor, product type and transaction type code lists; a GTPException returns
            // FEATURES_IDENTIFY_KO.
            XMLTextField tenorField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
            tenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", tenorField);

            XMLTextField productTypeCodeField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
            productTypeCodeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);

            XMLTextField tnxTypeCodes = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
            tnxTypeCodes.setName("tnx_type_codes");
            authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
        } catch (GTPException e) {
            LOG.error("Display Authorisation", e);
            return new GTPException(data, "Display Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        List entities;
        try {
            // The company is re-read before its entities are listed.
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        } catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (entities != null && !entities.isEmpty()) {
            // The entities marker is added only when entities exist.
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField());
        }
        try {
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            // Parameters for the edit form. draftMode is set to EXISTING, the value that
            // saveAuthorisationMC compares its mode parameter against.
            dic.put("company_type", updatedCompany.getType());
            dic.put("tnx_type_code_value", tnxTypeCode);
            dic.put("draftMode", "EXISTING");
            if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
                dic.put("override_company_abbv_name", companyName);
            }
            // Menu items for the MODIFY screen, without a stored type or status.
            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled, null, null, dic);
            // The token seed is the abbreviated name plus the user id, joined by string
            // concatenation.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            String content = null;
            // The stylesheet depends on the option: AUTHORISATION_MAINTENANCE_MC uses the
            // maker-checker jurisdiction sheet and BANK_AUTHORISATION_MAINTENANCE_MC the plain
            // jurisdiction sheet. Any other option leaves content null.
            if ("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);
            } else if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                        PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL), dic);
            }
            
            // The audit is recorded after the transform, with the company roles.
            this.addAuditContext(data, authorisationTnxFile, attachedRoles);
           
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            LOG.error("Modify Authorisation ", e);
            return new GTPException(data, "Modify Authorisation ", e).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

    }

    /**
     * Builds the edit form for a counterparty matrix. The draft operation loads the existing
     * transaction. Any other operation copies the stored matrix and its levels into a new
     * in-memory transaction stamped with the current user. Nothing is saved here, and the form is
     * rendered with the maker-checker jurisdiction stylesheet.
     */
    public ElementContainer modifyCustomerAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        String featureId = data.getParameters().getString("featureid");
        String tnxId = data.getParameters().getString("tnxid");
        String operation = data.getParameters().getString("operation", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", featureId);
        if (featureId == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(user.getLanguage(), "FEATURES_KO")));
        }
        // The counterparty comes from the company parameter and is required.
        String companyName = data.getParameters().getString("company", null);
        if (companyName == null) {
            return new GTPException(data, "Modify Customer Authorisation").
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        GTPCompany updatedCompany;
        try {
            if (user.getCompany().equals(companyName)) {
                // The user's own company uses the user's type, others the customer counterparty
                // type list.
                updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
            } else {
                updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            }
        } catch (Exception e) {
            LOG.error("Modify Customer Authorisation", e);
            return new GTPException(data, "Modify Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        // A foreign counterparty must have an owner_id equal to the user's company id.
        if (!companyName.equals(user.getCompany()) && (updatedCompany.getOwner_id() == null
                || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {
            return new GTPException(data, "Modify Customer Authorisation, Customer : " + companyName).
                    toECS(language, "FEATURES_BELONG_KO", args);
        }
        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        GTPRoleSet attachedRoles;
        StringField tnxTypeCode = null;
        try {
            // As in the bank variant, a null operation makes this call throw, which is caught
            // below as ERROR_MSG_GLOGAL_FORM.
            if (operation.equals("MODIFY_DRAFT_FEATURES")) {
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
                if (authorisationTnxFile.getAuthorisationTnx() != null) {
                    tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
                }
            } else {
                AuthorisationFile authorisationFile = new AuthorisationFile();
                Authorisation authorisation = authorisationFile.getAuthorisation();
                authorisationFile.retrieveFileFromMatrixId(featureId);
                if (authorisationFile.getAuthorisation() != null) {
                    tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
                }
                // The header fields of the stored matrix are copied into the file's transaction
                // header so that the form shows the current values.
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                authorisationTnx.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                authorisationTnx.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                authorisationTnx.getEntity().setValue(authorisation.getEntity().getValue());
                authorisationTnx.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                authorisationTnx.getIso_code().setValue(authorisation.getIso_code().getValue());
                authorisationTnx.getProduct_code().setValue(authorisation.getProduct_code().getValue());
                authorisationTnx.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                authorisationTnx.getSequential().setValue(authorisation.getSequential().getValue());
                authorisationTnx.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                authorisationTnx.getTnx_type_code().setValue(authorisation.getTnx_type_code().getValue());
                authorisationTnx.getWild_card_ind().setValue(authorisation.getWild_card_ind().getValue());

                // Stamps on the in-memory copy: the maker is the current user, the status "02",
                // the type "12" and the time now.
                authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                authorisationTnx.getMc_tnx_stat_code().setValue("02");
                authorisationTnx.getMc_tnx_type_code().setValue("12");
                Timestamp time = new Timestamp(System.currentTimeMillis());
                authorisationTnx.getMaker_dttm().setValue(time);
                authorisationTnx.getReturn_comments().setValue(authorisationTnx.getReturn_comments().getValue());
                authorisationTnx.getSub_product_code().setValue(authorisation.getSub_product_code().getValue());
                authorisationTnx.getTenor_type_code().setValue(authorisation.getTenor_type_code().getValue());
                authorisationTnx.getProduct_type_code().setValue(authorisation.getProduct_type_code().getValue());
                authorisationTnx.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code().getValue());
                authorisationTnx.getAccount_no().setValue(authorisation.getAccount_no().getValue());
                // The object data is cloned with cloneForMaster, and the clone's owner is set to
                // the new transaction header.
                authorisationTnx.setObjectData(authorisation.getObjectData().cloneForMaster());
                authorisationTnx.getObjectData().setOwner(authorisationTnx);

                List<LevelTnx> levelTnxList = new ArrayList<LevelTnx>();
                List<Level> levels = new ArrayList<Level>();
                levels = authorisationFile.getLevels();
                Iterator iterator = levels.iterator();
                // Each stored level becomes a level transaction carrying the header's maker,
                // status, type and time.
                while (iterator.hasNext()) {
                    Level level = (Level) iterator.next();
                    LevelTnx levelTnx = new LevelTnx();
                    levelTnx.getEntity().setValue(level.getEntity().getValue());
                    levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                    levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                    levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                    levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                    levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                    levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                    levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
                    levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
                    levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                    levelTnxList.add(levelTnx);
                }
                authorisationTnxFile.setLevels(levelTnxList);

            }
            // Counterparty roles for the form and for the audit context.
            attachedRoles  = GTPSecurity.getACL(updatedCompany).getRoles();
        } catch (Exception gtpe) {
            LOG.error("Modify Authorisation ", gtpe);
            return new GTPException(data, "Modify Authorisation ", gtpe).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        StringBuilder availableRoles = new StringBuilder();
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext()) {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getName();

            if (!"sy_bank_group_admin_user".equals(roleName)
                    && !"sy_bank_admin_user".equals(roleName)
                    && !"sy_admin_user".equals(roleName)) {
                availableRoles.append(currentRole.toXML());
            }
        }
        XMLTextField field = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        field.setValue(availableRoles.toString());
        field.setName("avail_roles");
        authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

        XMLTextField fieldAvailProducts = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
        // Available products are listed for the counterparty's type.
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);
        
        try {
            XMLTextField tenorField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
            tenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", tenorField);

            XMLTextField productTypeCodeField = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
            productTypeCodeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);

            XMLTextField tnxTypeCodes = ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
            tnxTypeCodes.setName("tnx_type_codes");
            authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
        } catch (GTPException e) {
            LOG.error("Display Authorisation", e);
            return new GTPException(data, "Display Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        List entities;
        try {
            if (user.getCompany().equals(companyName)) {
                // The counterparty is re-read with the same type rule before its entities are
                // listed.
                updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
            } else {
                updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            }
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        } catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        if (entities != null && !entities.isEmpty()) {
            authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
        }
        try {
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            // The counterparty override, both company types, the tnx type field and draftMode
            // EXISTING go to the stylesheet.
            dic.put("override_company_abbv_name", companyName);
            dic.put("company_type", updatedCompany.getType());
            dic.put("user_company_type", user.getCompanyType());
            dic.put("tnx_type_code_value", tnxTypeCode);
            dic.put("draftMode", "EXISTING");            
            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled, null, null, dic);
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            // The customer form always uses the maker-checker jurisdiction stylesheet.
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL), dic);
            // The audit context is added only after a successful transform.
            this.addAuditContext(data, authorisationTnxFile, attachedRoles);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            LOG.error("Modify Authorisation ", e);
            return new GTPException(data, "Modify Authorisation ", e).
                    toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

    }

	/**
	 * Modifies an existing (yet to be checked) authorisation matrix record.
	 * 
	 * Parameters embedded in query from client:
	 * <p>
	 * <table border=1>
	 * <tr>
	 * <th align="left">Name</th>
	 * <th align="left">Type</th>
	 * <th align="left">Description</th>
	 * </tr>
	 * <tr>
	 * <td align="left">featureid</td>
	 * <td align="left">String</td>
	 * <td align="left">Authorisation matrix ID (string)</td>
	 * </tr>
	 * <tr>
	 * <td align="left">tnxid</td>
	 * <td align="left">String</td>
	 * <td align="left">Authorisation matrix transaction ID (string)</td>
	 * </tr>
	 * <tr>
	 * <td align="left">operation</td>
	 * <td align="left">String</td>
	 * <td align="left">Name of transaction type to be performed (string)</td>
	 * </tr>
	 * </table>
	 * </p>
	 * 
	 * @param data
	 *            to be used to collect data from the request
	 * @return XML text referencing the collected info from transaction
	 */
	public ElementContainer modifyReturnedAuthorisationMC(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String option = data.getParameters().getString("option");

		final String featureId = data.getParameters().getString("featureid");
		final String tnxId = data.getParameters().getString("tnxid");

		// Customer and bank transactional operations
		final String operation = data.getParameters().getString("operation", null);

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",
				featureId);

		// A returned transaction needs both ids.
		if ((featureId == null) || (tnxId == null)) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
		}
		String companyName, companyType;
		// Bank options take the company from the request, as elsewhere in this class.
		if (("BANK_AUTHORISATION_MAINTENANCE".equals(option))
				|| ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))) {
			companyName = data.getParameters().getString("company", null);
			if (companyName == null) {
				return new GTPException(data, "Modify Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO",
						args);
			}
			if (user.getCompany().equals(companyName)) {
				companyType = user.getCompanyType();
			} else {
				companyType = "01";
			}
		} else {
			companyName = user.getCompany();
			companyType = user.getCompanyType();
		}

		GTPCompany company = null;

		// Access right for bank
		try {
			// A lookup failure returns FEATURES_IDENTIFY_KO.
			company = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Modify Bank Authorisation", e);
			return new GTPException(data, "Modify Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Acting on another company is allowed only when the user's company owns it. Otherwise
		// the request is refused with FEATURES_BELONG_KO before the transaction is read.
		if ((!companyName.equals(user.getCompany())) && (company.getOwner_id() == null
				|| !company.getOwner_id().equals(new Integer(user.getCompanyId())))) {
			return new GTPException(data, "Modify Bank Authorisation, bank : " + companyName).toECS(language,
					"FEATURES_BELONG_KO", args);
		}
		GTPRoleSet attachedRoles;
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx;

		// Reading of the transaction from its ID
		try {

			// Loads the returned transaction and its levels. An empty header gives the not-found
			// message.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			if (authorisationTnx.isEmpty()) // Check in case of wrong transaction
			// ID
			{
				MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(
						Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}

			// Message transaction type localization update
			StringBuilder messageCancel = new StringBuilder();
			// Builds the feature label from the decoded transaction type, the product code and the
			// role name, joined by " / ". The type part is left out when tnx_type_code is null.
			// Example: a null type, product P1 and role name R1 give "P1 / R1".
			if (authorisationTnx.getTnx_type_code().getValue() != null) {
				messageCancel.append(Localization.getDecode(language, "C071",
						authorisationTnx.getTnx_type_code().getValue())).append(" / ");
			}
			messageCancel.append(authorisationTnx.getProduct_code().getValue()).append(" / ")
					.append(authorisationTnx.getRole_name());

			// message of localization update
			args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",
					messageCancel.toString());

			// Attached roles for bank
			attachedRoles = GTPSecurity.getACL(company).getRoles();
		} catch (Exception gtpe) {
			LOG.error("Modify Authorisation ", gtpe);
			return new GTPException(data, "Modify Authorisation ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

		// The state and participants of the returned transaction feed the same checks used by
		// approval.
		final String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
		final String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
		final Integer makerId = authorisationTnx.getMaker_id().getValue();
		final Integer checkerId = authorisationTnx.getChecker_id().getValue();

		// The requested operation must be valid for the stored status and type.
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
			MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
		}

		try {
			// Maker and checker may not be the same user; exceptions from the check return
			// FEATURES_KO.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
			}
		} catch (final Exception exception) {
			LOG.error("Unable to retrieve User ACL", exception);
			return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
		}

		try {
			// Refuses when isMakerCheckerCompanySame returns false.
			if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
				MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return new ElementContainer(
						new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
			}
		} catch (GTPException e) {
			LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
					"FEATURES_KO");
		}

		StringBuilder availableRoles = new StringBuilder();

		// Role XML is built from the company's non-admin roles.
		for (Iterator roleItr = attachedRoles.elements(); roleItr.hasNext();) {

			GTPRole currentRole = (GTPRole) roleItr.next();

			String roleName = currentRole.getName();
			if ((!"sy_bank_group_admin_user".equals(roleName)) && (!"sy_bank_admin_user".equals(roleName))
					&& (!"sy_admin_user".equals(roleName))) {
				availableRoles.append(currentRole.toXML());
			}
		}

		XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		field.setValue(availableRoles.toString());
		field.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles", field);

		/** Available product list between customer and bank **/
		XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		// Products are listed for the resolved company's type.
		fieldAvailProducts.setValue(
				ProductTool.availableProductsListAsXML(data, null, true, company.getType()));
		fieldAvailProducts.setName("avail_products");
		authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);

		// entities list access
		List entities;
		try {
			// The company is re-read, and the entities and code lists are built in one try. Any
			// exception returns FEATURES_IDENTIFY_KO.
			company = GTPSecurity.getCompany(companyName, companyType);
			entities = Entity.retrieveFromCompany(company.getIdAsString());

			// tenor list
			XMLTextField tenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			tenorField.setValue(
					Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			tenorField.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", tenorField);

			// product type code list
			XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			productTypeCodeField.setValue(
					Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			productTypeCodeField.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);

			XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data,
					"*", "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc",
					"Y"));
			tnxTypeCodes.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
		} catch (Exception e) {
			LOG.error("Add Customer Authorisation", e);
			return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO",
					args);
		}

		// The entities marker is added only when entities exist.
		if ((entities != null) && (!entities.isEmpty())) {
			authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
		}

		try {
			// Parameters passed to the stylesheet
			final Map dic = new HashMap();
			dic.put("rundata", data);
			dic.put("nextscreen", data.getScreen());

			dic.put("option", option);
			// Returned-transaction form parameters: the company override and the stored
			// maker-checker type in tnx_type_code_value. draftMode EXISTING is added only for the
			// bank maker-checker option.
			dic.put("override_company_abbv_name", companyName);
			dic.put("company_type", company.getType());
			dic.put("tnx_type_code_value", tnxTypeCode);
			if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				dic.put("draftMode", "EXISTING");
			}
			// Menu items for MODIFY_RETURN use the stored type and status. processdttm is the
			// later of the maker and checker times.
			MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			dic.put("processdttm", this.getPorcessDTTM(authorisationTnx));
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(),
					data));

			// Crypto parameters are added before the transform.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// transform the XML data with the stylesheet matching the option
			String content = "";
			// Same option-based choice of stylesheet as in modifyAuthorisationMC. Other options
			// leave content as the empty string.
			if ("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
								dic);
			} else if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
				content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
						.transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language).toString())),
								PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),
								dic);
			}

			// The audit is recorded only after a successful transform.
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// finally return the content
			return new ElementContainer(new ClearElement(content));

		} catch (Exception e) {
			/*
			 * Log error, create an error screen and return ECS Element
			 */
			LOG.error("Modify Returned Authorisation ", e);
			// Any failure from here returns ERROR_MSG_GLOGAL_FORM.
			return new GTPException(data, "Modify Returned Authorisation ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

   /**
    * Builds the modification screen for a returned customer authorisation
    * retrieved from the database.
    * 
    * @param data : Rundata paramaters.
    * @return the ElementContainer containing the XML returned by the modification.
    */
   public ElementContainer modifyReturnedCustomerAuthorisationMC(RunData data)
   {

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String option = data.getParameters().getString(
         "option");
      String featureId = data.getParameters().getString(
         "featureid");
      String tnxId = data.getParameters().getString(
         "tnxid");  
      String operation = data.getParameters().getString(
         "operation"); 
     
      // The initial arguments use the raw featureid.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation, "FEATURES_AUTHORISATION",
         featureId);

      // Both featureid and tnxid are required.
      if (featureId == null || tnxId == null)
      {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
      }

      // Make sure we have a value for company
      String companyName = data.getParameters().getString(
         "company", null);

      // The counterparty is required.
      if (companyName == null)
      {
         return new GTPException(data, "Modify Returned Customer Authorisation")
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // Get the company the customer belongs to
      GTPCompany updatedCompany;

      try
      {

         // We need to test whether the company being updated is this user's company
         // or another one.
         if (user.getCompany().equals(companyName))
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               user.getCompanyType());
         }
         else
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         }
      }
      catch (Exception e)
      {
        LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e)
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // Fail if another company is not owned by the user's company
      if (!companyName.equals(user.getCompany()) && (updatedCompany.getOwner_id() == null
         || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
      {
         // Reached when a foreign counterparty's owner_id is null or is not the user's company id.
         return new GTPException(data, "Add Bank Authorisation, bank : "
            + companyName).toECS(language, "FEATURES_BELONG_KO", args);
      }
      AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
      AuthorisationTnx authorisationTnx;
      GTPRoleSet attachedRoles ;
      try
      {
         // Loads the returned transaction; an empty header means it was not found.
         authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
         authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
         if (authorisationTnx.isEmpty())
         {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),args )));
         }
         
         // The arguments name the feature by its entity text through the two-argument
         // getFeatureNameTnx.
         args = MakerCheckerTools.getLocalizationArguments(language,
            operation, "FEATURES_AUTHORISATION",
            getFeatureNameTnx(authorisationTnx, language));
         
         // Counterparty roles, read inside the try.
         attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();
      }
      catch (Exception gtpe)
      {
        LOG.error("Modify Authorisation ", gtpe);
         return new GTPException(data, "Modify Authorisation ", gtpe).toECS(
            language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Get the operations
      String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
      // The stored type, status and participants drive the checks.
      String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
      Integer makerId = authorisationTnx.getMaker_id().getValue();
      Integer checkerId = authorisationTnx.getChecker_id().getValue();

      // Ensures that the applicable transaction is in a valid state
      if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
      {
         MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
      }

      // Ensures that the maker and the checker are not the same
      try
      {
         // The maker and checker must differ; exceptions from the check return FEATURES_KO.
         if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
         {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
         }
      }
      catch (Exception exception)
      {
        LOG.error("Unable to retrieve User ACL", exception);
         return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
            language, "FEATURES_KO");
      } 
      
      // Ensures that the Maker and the Checker are from the same company
      try
      {
         // Refuses when isMakerCheckerCompanySame returns false.
         if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
         {
            MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
         }
      }
      catch (GTPException e)
      {
        LOG.error("Maker checker Approve: Maker or checker Unknown", e);
         return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
            language, "FEATURES_KO");
      }

      // Create the xml necessary for the role combo
      // We exclude hardcoded roles like sy_admin_user..
      // because customer doesn't have access to these roles...
      StringBuilder availableRoles = new StringBuilder();
      // Role XML from all non-admin roles of the counterparty.
      Iterator roleItr = attachedRoles.elements();
      
      while (roleItr.hasNext())
      {
         GTPRole currentRole = (GTPRole) roleItr.next();
         String roleName = currentRole.getName();
         if ((!"sy_bank_group_admin_user".equals(roleName))
               && (!"sy_bank_admin_user".equals(roleName))
               && (!"sy_admin_user".equals(roleName)))
         {
            availableRoles.append(currentRole.toXML());
         }
      }
      XMLTextField field = (XMLTextField) BulkFieldFactory
         .newAdditionalField("xml_text");

      field.setValue(availableRoles.toString());
      field.setName("avail_roles");
      authorisationTnxFile.getPresentationFields().addField("avail_roles",
         field);
      
      XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
         .newAdditionalField("xml_text");
      // Products are listed for the counterparty's type.
      fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null, true, updatedCompany.getType()));
      fieldAvailProducts.setName("avail_products");
      authorisationTnxFile.getPresentationFields().addField("avail_products",
         fieldAvailProducts);

      // Retrieve the referential entities XML (if found)
      List entities;
      
      try
      {

         // We need to test whether the company being updated is this user's company
         // or another one.
         if (user.getCompany().equals(companyName))
         {
            // The counterparty is re-read, its entities listed and the code lists built. Any
            // exception returns FEATURES_IDENTIFY_KO.
            updatedCompany = GTPSecurity.getCompany(companyName,
               user.getCompanyType());
         }
         else
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         }
         entities = Entity.retrieveFromCompany(updatedCompany
            .getIdAsString());
         XMLTextField tenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*",
         "C015"));
         tenorField.setName("tenor");
         authorisationTnxFile.getPresentationFields().addField("tenor",
            tenorField);

         XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*",
            "C011", true));
         productTypeCodeField.setName("prod_type_code");
         authorisationTnxFile.getPresentationFields().addField("prod_type_code",
            productTypeCodeField);
         
         XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
         tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", 
         "C071", "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
         tnxTypeCodes.setName("tnx_type_codes");
         authorisationTnxFile.getPresentationFields().addField("tnx_type_codes",
            tnxTypeCodes);
         
      }
      catch (Exception e)
      {
        LOG.error("Add Customer Authorisation", e);
         return new GTPException(data, "Add Customer Authorisation", e)
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
      }

      // The entities marker is added only when entities exist.
      if ((entities != null) && (!entities.isEmpty()))
      {
         authorisationTnxFile.getPresentationFields().addField("entities",
            new StringField(0));
      }

      try
      {
         // Get the service parameters data
         Map dic = new HashMap();
         dic.put("rundata", data);
         dic.put("nextscreen", data.getScreen());
         dic.put("option", option);
         // The map sets operation to MAKER_SAVE_FEATURES for the stylesheet, whatever operation
         // was requested.
         dic.put("operation",
            "MAKER_SAVE_FEATURES");

         // Set request parameters
         dic.put("override_company_abbv_name", companyName);
         dic.put("company_type", updatedCompany.getType());
         dic.put("user_company_type", user.getCompanyType());
         // tnx_type_code_value here is the stored transaction type value, while the menu items use
         // the maker-checker type and status.
         dic.put("tnx_type_code_value", authorisationTnx.getTnx_type_code().getValue());
         MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
         dic.put("processdttm", getPorcessDTTM(authorisationTnx));

         // Add the security token and crypto parameters, then transform
         // with the maker checker jurisdiction stylesheet
         dic.put("token", SecurityUtils
            .generateSecurityToken(user.getCompany_abbv_name()
               + user.getIdAsString(), data));
         // Crypto parameters precede the transform with the maker-checker stylesheet.
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         String content = ((XSLTService) TurbineServices.getInstance()
            .getService("XSLTService")).transform(
            new StreamSource(new StringReader(authorisationTnxFile.toXML(
               language).toString())), PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_MC_URL),
               dic);
         // The audit follows a successful transform.
         addAuditContext(data, authorisationTnxFile, attachedRoles);
         return new ElementContainer(new ClearElement(content));

      }
      catch (Exception e)
      {
        LOG.error("Modify Authorisation ", e);
         return new GTPException(data, "Modify Authorisation ", e).toECS(
            language, "ERROR_MSG_GLOGAL_FORM");
      }

   }

   /**
    * Returns or cancels an authorisation transaction.
    * 
    * @param data : Rundata paramaters.
    * @return the ElementContainer containing the result of the action.
    */
   public ElementContainer revertAuthorisationMC(RunData data)
   {

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      // Stays null unless the operation is RETURN_FEATURES. In that case it holds the comments
      // parsed from the posted data.
      String return_comments = null;
      String operation = data.getParameters().getString(
         "operation");
      String matrix_id = data.getParameters().getString(
         "featureid", null);
      String tnxId = data.getParameters().getString(
         "tnxid", null);

      Object[] args = MakerCheckerTools.getLocalizationArguments(language,
         operation, "FEATURES_AUTHORISATION",
         matrix_id);
      
      // CANCEL_FEATURES skips the concurrent-modification check below.
      final boolean cancelOperation = "CANCEL_FEATURES"
         .equals(operation);
      
      // Both ids are required.
      if (matrix_id == null || tnxId == null)
      {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);         
         return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
      }

      try
      {
         final AuthorisationTnxFile approvedAuthorisationFile = new AuthorisationTnxFile();
         // Loads the transaction that is to be returned or cancelled.
         approvedAuthorisationFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);
         final AuthorisationTnx approvedAuthorisationTnx = approvedAuthorisationFile
            .getAuthorisationTnx();
         // Descriptive arguments are built only when the header was found. Otherwise the raw id
         // stays and the checks below run against the empty header.
         if (!approvedAuthorisationTnx.isEmpty())
         {
            args = MakerCheckerTools.getLocalizationArguments(language,
               operation, "FEATURES_AUTHORISATION",
               getFeatureNameTnx(approvedAuthorisationTnx, approvedAuthorisationFile, language));
         }

         // Get the operations
         String tnxStatCode = approvedAuthorisationTnx.getMc_tnx_stat_code()
            .getValue();
         String tnxTypeCode = approvedAuthorisationTnx.getMc_tnx_type_code()
            .getValue();
         Integer makerId = approvedAuthorisationTnx.getMaker_id().getValue();
         Integer checkerId = approvedAuthorisationTnx.getChecker_id().getValue();

         // Ensures that the applicable transaction is in a valid state
         if (!MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode))
         {
            // The operation must be valid for the stored status and type.
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
         }

         // Ensures that the maker and the checker are not the same
         try
         {
            // The maker and checker must differ.
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
            {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
            }
         }
         catch (Exception exception)
         {
             LOG.error("Unable to retrieve User ACL", exception);
               return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                  language, "FEATURES_KO");
         } 
         
         // Ensures that the Maker and the Checker are from the same company
         try
         {
            // Refuses when isMakerCheckerCompanySame returns false.
            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
            {
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
            }
         }
         catch (GTPException e)
         {
            LOG.error("Maker checker Approve: Maker or checker Unknown", e);
           return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
               language, "FEATURES_KO");
         }
         
         // Ensures that the transaction has not been modified since this Maker Checker action was initiated
         try
         {
            // Concurrency is checked only for operations other than CANCEL_FEATURES.
            if (!cancelOperation && MakerCheckerTools.isAlreadyModified(data, approvedAuthorisationTnx
               .getMaker_dttm().getValue(), approvedAuthorisationTnx
               .getChecker_dttm().getValue()))
            {
               MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
               return new ElementContainer(new ClearElement(
                  Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
            }
         }
         catch (GTPException e)
         {
           LOG.error("Revert Customer User", e);
            return new GTPException(data, "Revert Customer User", e).toECS(
               language, "FEATURES_KO");
         }

         // The user's own company supplies the roles for the audit context.
         String companyName = user.getCompany();
         String companyType = user.getCompanyType();
         GTPCompany updatedCompany = null;
         GTPAccessControlList companyACL;
         try
         {
            updatedCompany = GTPSecurity.getCompany(companyName,
               companyType);
            companyACL = null;
         }
         catch (Exception e)
         {
           LOG.error("Revert Authorisation",e);
            return new GTPException(data, "Revert Authorisation", e)
               .toECS(language, "FEATURES_IDENTIFY_KO", args);
         }
         try
         {
            // An ACL failure returns ERROR_MSG_COMPANY_RETRIEVE.
            companyACL = GTPSecurity.getACL(updatedCompany);
         }
         catch (GTPException gtpException)
         {
             LOG.error("Revert Authorisation", gtpException);
            return new GTPException(data, "Revert Authorisation", gtpException).toECS(
               language, "ERROR_MSG_COMPANY_RETRIEVE");
         }

         GTPRoleSet attachedRoles = companyACL.getRoles();

         // The acting user is recorded as checker, with the current time.
         approvedAuthorisationTnx.getChecker_id().setValue(
            Integer.valueOf(user.getId()));
         Timestamp time = new Timestamp(System.currentTimeMillis());
         approvedAuthorisationTnx.getChecker_dttm().setValue(time);         
         
         List<LevelTnx> levelTnxList = approvedAuthorisationFile.getLevels();
         Iterator levelIterator = levelTnxList.iterator();
         
         // Each level gets status "54" for RETURN_FEATURES and "52" for any other operation, plus
         // the header's checker id and time fields.
         while(levelIterator.hasNext()){
            LevelTnx levelTnx = (LevelTnx) levelIterator.next();
            if (operation.equals("RETURN_FEATURES"))
            {
               levelTnx.getMc_tnx_stat_code().setValue("54");
            }
            else
            {
               levelTnx.getMc_tnx_stat_code().setValue("52");
            }
               levelTnx.setChecker_id(approvedAuthorisationTnx.getChecker_id());
               levelTnx.setChecker_dttm(approvedAuthorisationTnx.getChecker_dttm());
         }
         
         
         // RETURN_FEATURES sets the header status to "54" and takes the return comments from the
         // transactiondata XML parsed by AuthorisationTnxHandler. Other operations set "52".
         if (operation.equals("RETURN_FEATURES"))
         {
            String xmlString = data.getParameters().getString("transactiondata", null);
            approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("54");            
            AuthorisationTnxHandler authorisationTnxHandler = new AuthorisationTnxHandler();
            // Only the comments of the parsed record are kept, through the field's toString.
            return_comments = authorisationTnxHandler.processAuthorisation(xmlString, data).getReturn_comments().toString();
         }         
         else
         {
         approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("52");
         }

         // The return comments are written back to the header; they are null for a cancel.
         approvedAuthorisationFile.getAuthorisationTnx().getReturn_comments().setValue(return_comments);

         // The header and levels are saved in one database transaction.
         PoolBrokerService.beginTransaction();
         approvedAuthorisationFile.save();
         PoolBrokerService.commitTransaction();

         addAuditContext(data, approvedAuthorisationFile, attachedRoles);

         // Success is FEATURES_ACTION_OK with the descriptive arguments.
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(
            language, "FEATURES_ACTION_OK"), args)));

      }     
      catch (Exception e)
      {
         // Any failure triggers a rollback attempt, and the original error returns
         // FEATURES_ACTION_KO.
         LOG.error("Revert Authorisation", e);

         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
             LOG.error("",ee);
            new GTPException(data, ee.toString());
         }
         return new GTPException(data, "Revert Authorisation", e).toECS(
            language, "FEATURES_ACTION_KO",args);
      }
   }

    /**
     * Customer variant of revertAuthorisationMC, with the same checks and status changes. Here the
     * save happens before the company and ACL are read. Afterwards the first message argument is
     * replaced with the authorisation label followed by the feature name in parentheses.
     */
    public ElementContainer revertCustomerAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language =  user.getLanguage();

        String return_comments = null;

        String operation = data.getParameters().getString("operation");

        String matrix_id = data.getParameters().getString("featureid", null);
        String tnxId = data.getParameters().getString("tnxid", null);

        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

        // This flag is not read below, where CANCEL_FEATURES is tested directly.
        boolean cancel = "CANCEL_FEATURES".equals(operation);

        // Both ids are required; otherwise the else branch at the end returns the FEATURES_KO
        // text.
        if (matrix_id != null && tnxId != null) {
            AuthorisationTnxFile approvedAuthorisationFile = null;
            try {

                // retrieve the Authorisation transaction record
                approvedAuthorisationFile = new AuthorisationTnxFile();
                approvedAuthorisationFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);

                AuthorisationTnx approvedAuthorisationTnx = approvedAuthorisationFile.getAuthorisationTnx();
                
                // For a found header, the feature label is the decoded type (when present), the
                // product and the role name, joined by " / ".
                if (!approvedAuthorisationTnx.isEmpty()) {
                    StringBuilder messageCancel = new StringBuilder();
                    if(approvedAuthorisationTnx.getTnx_type_code().getValue() != null) {
                    	messageCancel.append(Localization.getDecode(language, "C071", approvedAuthorisationTnx.getTnx_type_code().getValue()));
                    	messageCancel.append(" / ");
                    } 
                    messageCancel.append(approvedAuthorisationTnx.getProduct_code().getValue());
                    messageCancel.append(" / ");
                    messageCancel.append(approvedAuthorisationTnx.getRole_name());
                    args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", messageCancel.toString());
                }
                
                String tnxStatCode = approvedAuthorisationTnx.getMc_tnx_stat_code().getValue();
                String tnxTypeCode = approvedAuthorisationTnx.getMc_tnx_type_code().getValue();
                Integer makerId = approvedAuthorisationTnx.getMaker_id().getValue();
                Integer checkerId = approvedAuthorisationTnx.getChecker_id().getValue();

                // 1) Is it a valid operation?
                if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
                    MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                    return new ElementContainer(
                            new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }

                // 2) Is maker-Checker the same?
                try {
                    // The maker and checker must differ.
                    if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                        return new ElementContainer(
                                new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                    }
                } catch (Exception exception) {
                	LOG.error("Unable to retrieve User ACL",exception);
                	return new GTPException(data, "Unable to retrieve User ACL", exception)
                			.toECS(language, "FEATURES_KO");
                }

                // 3) Is maker-Checker in same company?
                try {
                    // Refuses when isMakerCheckerCompanySame returns false.
                    if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user,
                                operation);
                        return new ElementContainer(
                                new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }

                } catch (GTPException e) {
                    LOG.error("Maker checker Approve: Maker or checker Unknown", e);
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                            .toECS(language, "FEATURES_KO");
                }

                try {
                    // CANCEL_FEATURES skips the concurrency check.
                    if (!"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified(data,
                            approvedAuthorisationTnx.getMaker_dttm().getValue(),
                            approvedAuthorisationTnx.getChecker_dttm().getValue())) {

                        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION",
                                user, operation);
                        return new ElementContainer(new ClearElement(
                                Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                    }
                } catch (GTPException e) {
                    LOG.error("Revert Customer Authorisation", e);
                    return new GTPException(data, "Revert Customer Authorisation", e)
                            .toECS(language, "FEATURES_KO");
                }
                // The acting user and the current time become the checker stamps.
                approvedAuthorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
                Timestamp time = new Timestamp(System.currentTimeMillis());
                approvedAuthorisationTnx.getChecker_dttm().setValue(time);

                List<LevelTnx> levelTnxList = approvedAuthorisationFile.getLevels();
                Iterator levelIterator = levelTnxList.iterator();
                // Levels get "54" for RETURN_FEATURES and "52" otherwise, plus the header's
                // checker id and time.
                while (levelIterator.hasNext()) {
                    LevelTnx levelTnx = (LevelTnx) (levelIterator.next());
                    if (operation.equals("RETURN_FEATURES")) {
                        levelTnx.getMc_tnx_stat_code().setValue("54");
                    } else {
                        levelTnx.getMc_tnx_stat_code().setValue("52");
                    }

                    // Save Checker in Level also
                    levelTnx.setChecker_id(approvedAuthorisationTnx.getChecker_id());
                    levelTnx.setChecker_dttm(approvedAuthorisationTnx.getChecker_dttm());
                }

                // The header status and return comments follow the same rule as in the bank
                // revert.
                if (operation.equals("RETURN_FEATURES")) {
                    String xmlString = data.getParameters().getString("transactiondata", null);
                    approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("54");
                    AuthorisationTnxHandler authorisationTnxHandler = new AuthorisationTnxHandler();
                    return_comments = authorisationTnxHandler.processAuthorisation(xmlString, data).getReturn_comments().toString();
                } else {
                    approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("52");
                }

                approvedAuthorisationFile.getAuthorisationTnx().getReturn_comments().setValue(return_comments);

                // Perform save
                PoolBrokerService.beginTransaction();
                // Saved and committed before the company lookup below.
                approvedAuthorisationFile.save();
                PoolBrokerService.commitTransaction();

                // Company resolution runs after the commit, so an error returned from here leaves
                // the revert stored.
                String companyName = user.getCompany();
                String companyType = user.getCompanyType();

                // Check for bank/customer
                GTPCompany updatedCompany = null;
                GTPAccessControlList companyACL = null;
                // Identify bank
                try {
                    updatedCompany = GTPSecurity.getCompany(companyName, companyType);
                } catch (Exception exception) {
                    LOG.error("Revert Customer Authorisation", exception);
                    return new GTPException(data, "Revert Customer Authorisation", exception)
                            .toECS(language, "FEATURES_IDENTIFY_KO", args);
                }
                // Also get ACL
                try {
                    companyACL = GTPSecurity.getACL(updatedCompany);
                } catch (GTPException gtpException) {
                    LOG.error("Revert Customer Authorisation", gtpException);
                    return new GTPException(data, "Revert Customer Authorisation", gtpException)
                            .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
                }

                GTPRoleSet attachedRoles = companyACL.getRoles();

                // Overwrite args with correct message
                String authorisationMatrixLiteral = Localization.getGTPString(language, "FEATURES_AUTHORISATION");
                // Replaces the first argument: a label L and a feature name N give "L (N)".
                args[0] = authorisationMatrixLiteral + " (" + getFeatureNameTnx(approvedAuthorisationFile.getAuthorisationTnx(),approvedAuthorisationFile, language) + ")";

                // The audit context uses the roles of the user's own company.
                addAuditContext(data, approvedAuthorisationFile, attachedRoles);
                return new ElementContainer(
                        new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

            } catch (Exception e) {
                // Any failure triggers a guarded rollback, and the original error returns
                // FEATURES_ACTION_KO.
                LOG.error("", e);
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    LOG.error("", ee);
                    new GTPException(data, ee.toString());
                }
                return new GTPException(data, "Revert Authorisation", e)
                        .toECS(language, "FEATURES_ACTION_KO", args);
            }
        } else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
    }

    /**
     * Saves a complete authorisation matrix: as a maker-checker transaction when
     * maker-checker is enabled, directly otherwise.
     *
     * @param data
     *            the request data
     * @return ElementContainer
     */
    public ElementContainer saveAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation", null);
        // mode marks drafts of an existing matrix: only EXISTING makes a DRAFT_FEATURES save set
        // status "01".
        String mode = data.getParameters().getString("mode", null);
        String matrix_id = data.getParameters().getString("featureid", null);
        String option = data.getParameters().getString("option", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
                "FEATURES_AUTHORISATION", matrix_id);

        // get XML String from request
        String xmlString = data.getParameters().getString("transactiondata", null);
        // getting the company name on which is requested the save of the auth matrix
        String companyName = null;
        String companyType = null;
        // The company comes from the request for both bank options. The user's own company keeps
        // the user's type, and others use "01".
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)
                || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                // Authorisation Matrix can't be retrieve
                return new GTPException(data, "Save Bank Authorisation").toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }
            if (user.getCompany().equals(companyName)) {
                companyType = user.getCompanyType();
            } else {
                companyType = "01";
            }
        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        // Both transactiondata and featureid are needed; otherwise the FEATURES_KO text is
        // returned.
        if (xmlString != null && matrix_id != null) {

            // Instanciate Bank or Customer
            GTPCompany updatedCompany = null;
            try {
                // Identify company
                updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            } catch (Exception e) {
                LOG.error("Save Bank Authorisation", e);
                return new GTPException(data, "Save Bank Authorisation", e).toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }
            // Checking for Bank or customer is working with his children

            // if the company to updated is not user company
            if (!companyName.equals(user.getCompany())) {
                // if the current company is NOT the parent company of the company to be updated
                if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                    // A foreign company whose owner is not the user's company is refused.
                    return new GTPException(data, "Save Bank Authorisation, bank : " + companyName).toECS(language,
                            "FEATURES_BELONG_KO", args);
                }
            }

            GTPAccessControlList companyACL = null;
            try {
                // An ACL failure returns ERROR_MSG_COMPANY_RETRIEVE before any write.
                companyACL = GTPSecurity.getACL(updatedCompany);
            } catch (GTPException gtpException) {
                LOG.error("Save Authorisation in Maker Checker", gtpException);
                return new GTPException(data, "Save Authorisation in Maker Checker", gtpException)
                        .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
            }

            GTPRoleSet attachedRoles = companyACL.getRoles();

            try {
                if (makerCheckerEnabled) {
                    // Maker-checker path: the posted XML is parsed into a transaction file in the
                    // user's language.
                    AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString,
                            language);

                    // reject a negative limit amount
                    if (authorisationTnxFile.getAuthorisationTnx().getLmt_amt().getValue()
                            .compareTo(BigDecimal.ZERO) < 0) {
                        // A negative limit amount returns DATA_VALIDATION_ERROR, while zero and
                        // positive amounts pass; -1 is refused and 0 accepted. A null limit makes
                        // compareTo throw, which ends in FEATURES_ACTION_KO.
                        return new ElementContainer(new ClearElement(MessageFormat.format(
                                Localization.getGTPString(language, "DATA_VALIDATION_ERROR"), args)));
                    }

                    // set the company id
                    AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                    // The company id comes from the resolved company, overriding whatever the XML
                    // carried.
                    authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());

                    authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));

                    // Every save in this branch is typed "02".
                    authorisationTnx.getMc_tnx_type_code().setValue("02");
                    // DRAFT_FEATURES with mode EXISTING sets status "01"; DRAFT_FEATURES with any
                    // other mode keeps the status parsed from the XML; any other operation sets
                    // "02". A null operation makes equals throw.
                    if (operation.equals("DRAFT_FEATURES")) {
                        if ("EXISTING".equals(mode)) {
                            authorisationTnx.getMc_tnx_stat_code().setValue("01");
                        }
                    } else {
                        authorisationTnx.getMc_tnx_stat_code().setValue("02");
                    }
                    // A new transaction id and maker time for this submission.
                    authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                    Timestamp time = new Timestamp(System.currentTimeMillis());
                    authorisationTnx.getMaker_dttm().setValue(time);

                    List levels = authorisationTnxFile.getLevels();
                    Iterator iterator = levels.iterator();
                    // Counter giving the levels their order numbers in list order.
                    int i = 0;
                    while (iterator.hasNext()) {
                        // Each level takes the header's matrix, company, transaction id, maker,
                        // status, type and time, plus a newly generated level id.
                        LevelTnx levelTnx = (LevelTnx) iterator.next();
                        levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
                        levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
                        levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
                        levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                        levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
                        levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
                        levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                        levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
                        // Order numbers run 0, 1, 2 in list order and are cleared to null when the
                        // sequential flag is "n" in either case. Three levels with "Y" get 0, 1,
                        // 2; with "N" they get null, null, null. A null sequential value makes
                        // equalsIgnoreCase throw.
                        levelTnx.setOrder_number(new IntegerField(i++));
                        // levels of a non sequential matrix have no order
                        if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) {
                            levelTnx.getOrder_number().setValue((Integer) null);
                        }
                        levelTnx.setMaker_dttm(authorisationTnx.getMaker_dttm());
                    }


                    // The save of the transaction file is wrapped in its own begin and commit.
                    PoolBrokerService.beginTransaction();
                    authorisationTnxFile.save();
                    PoolBrokerService.commitTransaction();
                    // The descriptive arguments are built after the commit, from the saved header
                    // and its levels.
                    args =
                            MakerCheckerTools.getLocalizationArguments(language, operation,
                                    "FEATURES_AUTHORISATION",
                                    getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(),
                                            authorisationTnxFile, language));

                    addAuditContext(data, authorisationTnxFile, attachedRoles);
                } else {
                    // Direct path: the posted XML is parsed as the matrix itself.
                    AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);
                    // reject a negative limit amount
                    if (authorisationFile.getAuthorisation().getLmt_amt().getValue()
                            .compareTo(BigDecimal.ZERO) < 0) {
                        return new ElementContainer(new ClearElement(MessageFormat.format(
                                Localization.getGTPString(language, "DATA_VALIDATION_ERROR"), args)));
                    }

                    // A failed validation returns FEATURES_EXIST_KO before any database
                    // transaction begins.
                    if (!Utils.validateAuthorisation(authorisationFile)) {
                        return new ElementContainer(new ClearElement(
                                MessageFormat.format(Localization.getGTPString(language, "FEATURES_EXIST_KO"),
                                        args)));
                    }

                    // The matrix save runs in its own database transaction.
                    PoolBrokerService.beginTransaction();
                    // update args if authorization
                    if (!authorisationFile.getAuthorisation().isEmpty()) {
                        args = MakerCheckerTools.getLocalizationArguments(language, operation,
                                "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
                    }
                    authorisationFile.save();
                    PoolBrokerService.commitTransaction();

                    addAuditContext(data, authorisationFile, attachedRoles);
                }

                String successMessage =
                        MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
                // The success key depends on the operation and the maker-checker mode.
                return new GTPMessage(language, successMessage, args);

            } catch (Exception gtpException) {
                // Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
                LOG.error("", gtpException);
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    LOG.error("", ee);
                    new GTPException(data, ee.toString());
                }
                return new GTPException(data, "Save Authorisation", gtpException).toECS(language,
                        "FEATURES_ACTION_KO", args);
            }
        } else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

    }

    /**
     * Save Customer Authorisations in Maker/Checker mode
     */
    public ElementContainer saveCustomerAuthorisationMC(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        final String mode = data.getParameters().getString("mode", null);
        final String matrix_id = data.getParameters().getString("featureid", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

        final String xmlString = data.getParameters().getString("transactiondata", null);
        final String companyName =  data.getParameters().getString("company", null);
		

        // transactiondata and featureid are checked before the company.
        if (xmlString == null || matrix_id == null)
        {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        if (companyName == null)
        {
            return (new GTPException(data, "Add Customer Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        GTPCompany company;
		try
		{
			// The user's own company uses the user's type, other companies the customer
			// counterparty type list.
			if (user.getCompany().equals(companyName))
			{
				company = GTPSecurity.getCompany(companyName, user.getCompanyType());
			}
			else
			{
				company = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
		}
		catch (Exception e)
		{
			LOG.error("Add Customer Authorisation", e);
			return (new GTPException(data, "Add Customer Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// A company other than the user's own must be owned by the user's company, otherwise the
		// request is refused before any transaction starts.
		if ( ! companyName.equals(user.getCompany()) && (company.getOwner_id() == null
				|| !company.getOwner_id().equals(new Integer(user.getCompanyId()))))
		{
            // A foreign company not owned by the user's company is refused before any database
            // transaction.
            return (new GTPException(data, "Add Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}
        
        GTPAccessControlList acl =null;
		try {
			acl = GTPSecurity.getACL(company);
		} catch (GTPException gtpException) {
            LOG.error("Approve Authorisation", gtpException);
			return (new GTPException(data, "Approve Authorisation", gtpException)).toECS(language,
                "ERROR_MSG_COMPANY_RETRIEVE");
		}
        GTPRoleSet attachedRoles = acl.getRoles();
        // The database transaction starts before parsing, so every early return below rolls back
        // first.
        try {
            // Begin Transaction
            PoolBrokerService.beginTransaction();

            if(makerCheckerEnabled)
            {
                // The posted XML is parsed into a transaction file in the user's language.
                AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);

                // Get the authorisation Tnx
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                
        		/* Update the company_id and maker_id */
        		authorisationTnx.getCompany_id().setValue(company.getIdAsInteger());
        		// The maker and the type "02" are stamped before the entity check.
        		authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        		/* Initialise the mc tnx type code */
        		authorisationTnx.getMc_tnx_type_code().setValue("02");
        		
        		//make sure feature entity belong to company
        		final GTPCompany custCompany = GTPSecurity.getCompany(companyName);
        		// The matrix entity must belong to the company looked up by name alone. Otherwise
        		// the transaction is rolled back and ERROR_MSG_GLOGAL_FORM is returned.
        		if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationTnx.getEntity().getStringValue(), custCompany.getIdAsString()))
        		{
        			PoolBrokerService.rollbackTransaction();
        			return (new GTPException(data, "Entity does not belong to Company")).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        		}

        		/*
        		 * If the action is draft and the feature exists, mc status is 01 Draft
        		 * If the action is submit, mc status is 02 Submitted
        		 */
        		if (operation.equals("DRAFT_FEATURES")) {
        			// Same status rule as the bank save: a draft of an existing matrix gets "01",
        			// other drafts keep the parsed status, and other operations get "02".
        			if (("EXISTING".equals(mode))) {
        				authorisationTnx.getMc_tnx_stat_code().setValue("01");
        			}
        		}

        		else {
        			authorisationTnx.getMc_tnx_stat_code().setValue("02");
        		}
            	
            	/* Initialise tnx_id */
            	String tnxid = TransactionIdGenerator.generate();
            	// A new transaction id and the current maker time.
            	authorisationTnx.getTnx_id().setValue(tnxid);
            	//Update the maker_dttm
        		Timestamp time = new Timestamp(System.currentTimeMillis());
        		authorisationTnx.getMaker_dttm().setValue(time);
        		
        		// Update the levelTnx matrix_id,company_id,tnx_id,maker_id,mc_tnx_stat_code,mc_tnx_type_code  
        		//and maker_dttm
        		List levels = authorisationTnxFile.getLevels(); 
        		// Levels get the header stamps and a new level id. Order numbers count from 0 and
        		// are cleared when the sequential flag is "n" in either case.
        		Iterator iter = levels.iterator();
        		int order_number= 0;
        		while (iter.hasNext())
        		{ 	
        			LevelTnx lev = (LevelTnx) iter.next();
        			lev.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
        			lev.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
        			lev.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
        			lev.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
        			lev.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
        			lev.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());

            		/* Generate level_id */
        			lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
        			lev.setOrder_number(new IntegerField(order_number++));
        			//not sequential
            		if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) 
            		{
            			lev.getOrder_number().setValue(null);
            		}
            		lev.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
        		}
                
				// The type was set to "02" above, so validation always runs in this branch. A
				// failure rolls back and returns FEATURES_EXIST_KO.
				String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) 
						&& ! Utils.validateAuthorisation(authorisationTnxFile)) {
				    //rollback changes
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}

        		//save authorisationTnxfile
        		authorisationTnxFile.save();
                
                // The descriptive arguments are built before the commit.
                args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
                
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			}
            else
            {

                // Direct path: the posted XML is the matrix, and its entity must also belong to
                // the company.
                AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);

        		//make sure feature entity belong to company
				final GTPCompany custCompany = GTPSecurity.getCompany(companyName);
				if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationFile.getAuthorisation().getEntity().getStringValue(), custCompany.getIdAsString()))
				{
					PoolBrokerService.rollbackTransaction();
					return (new GTPException(data, "Entity does not belong to Company")).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
            	
            	// A valid matrix is saved; an invalid one rolls back and returns
            	// FEATURES_EXIST_KO.
            	if (Utils.validateAuthorisation(authorisationFile)) {
					if(!authorisationFile.getAuthorisation().isEmpty()){
						args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
					}
					authorisationFile.save();
            	}
				else {
					//Do not save
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
            	
				addAuditContext(data, authorisationFile, attachedRoles);
            }

            // Commit the transaction
            PoolBrokerService.commitTransaction();
            // Return the message
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
            // The commit above covers both branches. The message comes from the operation and the
            // mode.
            return new GTPMessage(language, successMessage, args);
        }
        catch (Exception gtpException)
        {
            // Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
            LOG.error("", gtpException);
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("", ee);
                new GTPException(data, ee.toString());
            }

            return (new GTPException(data, "Save Authorisation", gtpException)).toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Save Bank Authorisations
     */
    public ElementContainer saveNewAuthorisationMC(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        // No matrix id exists yet, so the initial arguments carry null.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", null);
        final String xmlString = data.getParameters().getString("transactiondata", null);
        if (xmlString == null)
        {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

        // New bank matrices are always created for the user's own company, so no ownership check
        // is made.
        String companyName = user.getCompany();
        String companyType = user.getCompanyType();
        GTPCompany company;
        GTPAccessControlList acl= null;
		try
		{
			company = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e)
		{
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

        try
        {
    		try {
    			// An ACL failure returns ERROR_MSG_COMPANY_RETRIEVE.
    			acl = GTPSecurity.getACL(company);
    		} catch (GTPException gtpException) {
                LOG.error("Add Authorisation", gtpException);
    			return (new GTPException(data, "Add Authorisation", gtpException)).toECS(language,
			                "ERROR_MSG_COMPANY_RETRIEVE");
    		}
            GTPRoleSet attachedRoles = acl.getRoles();
            if (makerCheckerEnabled)
            {
                // Maker-checker path: the posted XML becomes a transaction file.
                AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                /* Get new Matrix Id */              
                Integer id = null;

                // A new matrix id is generated as a string and parsed into an Integer. A failure
                // returns ERROR_MSG_GLOGAL_FORM before any database work.
                try
                {
                    //matrix id
                    String matrix_id = AuthorizationMatrixIdGenerator.generate();
                    
                    // Casting to Integer
                    id = new Integer(matrix_id);
                    
                }
                catch (Exception e)
                {
                    LOG.error("Get new Matrix ID for authorisation", e);
                    return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }
                
        		/* Update the transaction , the matrix id */
        		authorisationTnx.getMatrix_id().setValue(id);
        		// The company and maker stamps overwrite the values from the XML.
        		authorisationTnx.getCompany_id().setValue(company.getIdAsInteger());
        		authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        		
                /* Update the mc tnx type code */
				authorisationTnx.getMc_tnx_type_code().setValue("01");
				// The type is "01" for every new matrix here, so validation always runs before
				// saving. A failure returns FEATURES_EXIST_KO with no transaction begun.
				String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				//Validation
				if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
						&& ! Utils.validateAuthorisation(authorisationTnxFile)) {
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
                /*
                 * If the button is Draft , mc status code is 01 Draft
                 * If the button is Submit , mc status code is 02 Submitted
                 */
                if (operation.equals("DRAFT_FEATURES")) {
                    // DRAFT_FEATURES gives status "01", anything else "02".
                    authorisationTnx.getMc_tnx_stat_code().setValue("01");}
                else {
                    authorisationTnx.getMc_tnx_stat_code().setValue("02");
                }

        		/* Initialise tnx_id */
        		String tnxid = TransactionIdGenerator.generate();
        		authorisationTnx.getTnx_id().setValue(tnxid);
        		//Update the maker_dttm
        		Timestamp time = new Timestamp(System.currentTimeMillis());
        		authorisationTnx.getMaker_dttm().setValue(time);

        		// Update the levelTnx matrix_id,company_id,tnx_id,maker_id,mc_tnx_stat_code  
        		//and maker_dttm
        		List levels = authorisationTnxFile.getLevels(); 
        		Iterator iter = levels.iterator();
        		int order_number= 0;
        		// Each level gets a new level id and an order number counting from 0 in list
        		// order. It also takes the header's matrix, company, transaction, maker, status
        		// and time.
        		while (iter.hasNext())
        		{ 	
        			LevelTnx lev = (LevelTnx) iter.next();
            		/* Initialise the level_id */
        			lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());

        			lev.setOrder_number(new IntegerField(order_number++));
        			lev.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
        			lev.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
        			lev.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
        			lev.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
        			lev.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
        			lev.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
        		}
				// The save and the building of the arguments run inside one database transaction.
				PoolBrokerService.beginTransaction();
        		//save authorisationTnxfile
				authorisationTnxFile.save();
                
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
				PoolBrokerService.commitTransaction();
                
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			}
            else
            {

            	// Direct path: the posted XML is the matrix.
            	AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);
                Authorisation authorisation = authorisationFile.getAuthorisation();
                /* Get new Matrix Id*/
                Integer tempid = null;
                try
                {
                    //matrix id
                    final String id = AuthorizationMatrixIdGenerator.generate();
                    
                    //Casting to Integer
                    tempid= new Integer(id);
                    
                }
                catch (Exception e)
                {
                    LOG.error("Get new Matrix ID for authorisation", e);
                    return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }                
                
                // A new matrix id and the company id are set on the header. Each level then gets a
                // new level id and the header's matrix and company.
                authorisationFile.getAuthorisation().getMatrix_id().setValue(tempid);
                authorisationFile.getAuthorisation().getCompany_id().setValue(company.getIdAsInteger());
                
                List levels = authorisationFile.getLevels(); 
                Iterator iter = levels.iterator();
                while (iter.hasNext())
                { 	
                	Level lev = (Level) iter.next();
                	lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
                	lev.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                	lev.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                }
				
                //validation
            	if (Utils.validateAuthorisation(authorisationFile)) {
					// Only a valid matrix is saved, inside its own transaction; otherwise
					// FEATURES_EXIST_KO is returned.
					PoolBrokerService.beginTransaction();
					authorisationFile.save();
					args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
					PoolBrokerService.commitTransaction();
					addAuditContext(data, authorisationFile, attachedRoles);
            	}
				else {
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
			}
            
            String successMessage = MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled);
            // The success key from operation and mode is formatted into a plain text element.
            return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
					Localization.getGTPString(language,
							successMessage), args)));

        }
        catch (Exception gtpException)
        {
            // Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
            LOG.error("", gtpException);
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("", ee);
                new GTPException(data, ee.toString());
            }

            return (new GTPException(data, "Save New Authorisation", gtpException)).toECS(language, "FEATURES_ACTION_KO", args);
        }

    }

   /**
    * Save a new customer authorisation matrix for makerChecker mode
    *
    * @param data Turbine RunData
    * @return the resulting message
    */
   public ElementContainer saveNewCustomerAuthorisationMC(RunData data)
   {

	   final GTPUser user = (GTPUser) data.getUser();
	   final String language = user.getLanguage();
	   final String operation =  data.getParameters().getString("operation", null);
	   Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",null);
	   final String xmlString = data.getParameters().getString("transactiondata", null);
	   // transactiondata is required before the company is read.
	   if (xmlString ==null)
	   {
		   MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		   return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	   }
	   // The counterparty is required for a new customer matrix.
	   final String companyName = data.getParameters().getString("company", null);
	   if ( companyName == null)
	   {
		   return new GTPException(data, "Add Customer Authorisation").toECS(language,
		         "FEATURES_IDENTIFY_KO",args);
	   }
	   GTPCompany updatedCompany;
	   try
	   {
		   if (user.getCompany().equals(companyName))
		   {
			   // The user's own company uses the user's type, others the customer counterparty
			   // type list.
			   updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
		   }
		   else
		   {
			   updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		   }
	   }
	   catch (Exception e)
	   {
		   LOG.error("Add Customer Authorisation", e);
		   return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	   // A foreign counterparty must be owned by the user's company.
	   if (!companyName.equals(user.getCompany()) && ( updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(
		         user.getCompanyId())))
			   )
	   {
		   return new GTPException(data, "Add Bank Authorisation, bank : " + companyName)
		   .toECS(language, "FEATURES_BELONG_KO",args);
	   }
	   
	   // Get the company's ACL
	   GTPAccessControlList companyACL = null;
	   try
	   {
	      companyACL = GTPSecurity.getACL(updatedCompany);
	   }
	   catch (GTPException gtpException)
	   {
	      LOG.error("Approve Authorisation", gtpException);
	      return new GTPException(data, "Approve Authorisation", gtpException).toECS(language,
	         "ERROR_MSG_COMPANY_RETRIEVE");
	   }
	   final GTPRoleSet attachedRoles = companyACL.getRoles();
	   
	   try
	   {
		   // The database transaction begins before parsing, and each early return below rolls
		   // back.
		   PoolBrokerService.beginTransaction();

		   if (makerCheckerEnabled)
		   {
			   AuthorisationTnxFile authorisationTnxFile;
			   authorisationTnxFile = new AuthorisationTnxFile (xmlString,language);
			   AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			   // A matrix without an entity returns ENTITY_EMPTY_KO. An entity that does not
			   // belong to the company looked up by name returns ERROR_MSG_GLOGAL_FORM.
			   if (authorisationTnx.getEntity().getValue() == null )
			   {
				   PoolBrokerService.rollbackTransaction();
				   return new ElementContainer(new ClearElement(MessageFormat.format(
						   Localization.getGTPString(language, "ENTITY_EMPTY_KO"), args)));
				}
			   else if( !GTPSecurityCheck.isEntityBelongsToCompany(
						  authorisationTnx.getEntity().getStringValue(),
						  GTPSecurity.getCompany(companyName).getIdAsString()))
			  {
				  PoolBrokerService.rollbackTransaction();
				  return new GTPException(data, "Entity does not belong to Company").toECS(language,"ERROR_MSG_GLOGAL_FORM");
			  }
			   else
			   {
				   Integer matrixId;
				   try
				   {
					   // A failure to generate the matrix id rolls back and returns
					   // ERROR_MSG_GLOGAL_FORM.
					   matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				   }
				   catch (Exception e)
				   {
					   LOG.error("Get new Matrix ID for authorisation", e);
					   PoolBrokerService.rollbackTransaction();
					   return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				   }
				   authorisationTnx.getMatrix_id().setValue(matrixId);
				   authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
				   // Set Maker ID 
				   authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				   // Type "01" is set just before the check, so validation always runs.
				   authorisationTnx.getMc_tnx_type_code().setValue("01");

				   final String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				   if (("01").equals(mcTnxTypeCode)|| ("02").equals(mcTnxTypeCode))
				   {
					   if (!Utils.validateAuthorisation(authorisationTnxFile))
					   {
						   PoolBrokerService.rollbackTransaction();
						   return new ElementContainer(new ClearElement(MessageFormat.format(
								   Localization.getGTPString(language, "FEATURES_EXIST_KO"), args)));
					   }
				   }
				   //Set the status of transaction.
				   if (operation.equals("DRAFT_FEATURES"))
					   authorisationTnx.getMc_tnx_stat_code().setValue("01");
				   else
					   authorisationTnx.getMc_tnx_stat_code().setValue("02");

				   // A new transaction id and the current maker time.
				   authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				   Timestamp time = new Timestamp(System.currentTimeMillis());
				   authorisationTnx.getMaker_dttm().setValue(time);
				   final List levels = authorisationTnxFile.getLevels();
				   final Iterator iterator = levels.iterator();
				   // Initializing the matrix_id and level id
				   int i = 0;
				   // Levels get a new level id, an order number counting from 0 and the header's
				   // stamps. The arguments are rebuilt on every pass, so they describe the matrix
				   // only when there is at least one level.
				   while (iterator.hasNext())
				   {
					   final LevelTnx levelTnx = (LevelTnx) iterator.next();
					   levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					   levelTnx.setOrder_number(new IntegerField(i++));
					   levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
					   levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
					   levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
					   levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
					   levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
					   levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
					   levelTnx.setMaker_dttm(authorisationTnx.getMaker_dttm());
					   args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
				   }
				   authorisationTnxFile.save();
				   addAuditContext(data, authorisationTnxFile, attachedRoles);
			   }
		   }
		   else
		   {
			   AuthorisationFile authorisationFile;
			   authorisationFile = new AuthorisationFile (xmlString,language);
			   Authorisation authorisation = authorisationFile.getAuthorisation();
			   // The direct path applies the same entity and matrix id rules to the matrix itself.
			   if(!GTPSecurityCheck.isEntityBelongsToCompany(
						  authorisation.getEntity().getStringValue(),
						  GTPSecurity.getCompany(companyName).getIdAsString()))
			   {
				  PoolBrokerService.rollbackTransaction();
				  return new GTPException(data, "Entity does not belong to Company").toECS(language,"ERROR_MSG_GLOGAL_FORM");
			   }
			   else
			   {
				   Integer matrixId;
				   try
				   {
					   matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				   }
				   catch (Exception e)
				   {
					   LOG.error("Get new Matrix ID for authorisation", e);
					   PoolBrokerService.rollbackTransaction();
					   return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				   }
				   authorisationFile.getAuthorisation().getMatrix_id().setValue(matrixId);
				   authorisationFile.getAuthorisation().getCompany_id().setValue(updatedCompany.getIdAsInteger());
				   // get the levels
				   final List levels = authorisationFile.getLevels();
				   final Iterator Leviterator = levels.iterator();
				   // Initializing the matrix_id and level id
				   while (Leviterator.hasNext())
				   {
					   final Level level = (Level) Leviterator.next();
					   // Levels receive new level ids and the header's matrix and company ids.
					   level.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					   level.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
					   level.getCompany_id().setValue(authorisation.getCompany_id().getValue());
				   }
				   // An invalid matrix rolls back with FEATURES_EXIST_KO.
				   if (!Utils.validateAuthorisation(authorisationFile))
				   {
					   PoolBrokerService.rollbackTransaction();
					   return new ElementContainer(new ClearElement(MessageFormat.format(
							   Localization.getGTPString(language, "FEATURES_EXIST_KO"), args)));
				   }
				   authorisationFile.save();
				   args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",prepareAuthMsg(authorisationFile));
				   addAuditContext(data, authorisationFile, attachedRoles);
			   }
		   }
		   // One commit for either branch.
		   PoolBrokerService.commitTransaction();
		   final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);

		   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
		   successMessage), args)));
	   }
	   catch (final Exception gtpException)
	   {
		   // Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
		   LOG.error("", gtpException);
		   // roll back
		   try
		   {
			   PoolBrokerService.rollbackTransaction();
		   }
		   catch (Exception ee)
		   {
			   LOG.error("", ee);
			   new GTPException(data, ee.toString());
		   }
		   return new GTPException(data, "Save New Authorisation", gtpException).toECS(language,
		   "FEATURES_ACTION_KO", args);
	   }

   }

   /**
    * Save a returned authorisation matrix for makerChecker mode
    *
    * @param data Turbine RunData
    * @return the resulting message
    */
   public ElementContainer saveReturnedAuthorisationMC(RunData data)
   {
      
	   final GTPUser user = (GTPUser) data.getUser();
	   final String language = user.getLanguage();
	   final String operation =  data.getParameters().getString("operation", null);
	   final String matrix_id =  data.getParameters().getString("featureid", null);
	   String companyType;
	   final String tnx_id =  data.getParameters().getString("tnxid", null);
	   final String option =  data.getParameters().getString("option", null);
	   Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",matrix_id);
	   final String xmlString = data.getParameters().getString("transactiondata", null);
	   String companyName;
		// Read Company from request parameters when in BANK_AUTHORISATION_MAINTENANCE
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)|| "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
	   {
			// Bank options read the company from the request. The user's own company keeps the
			// user's type, and others use "01".
			companyName = data.getParameters().getString("company", null);
			if (companyName == null)
			{
				return new GTPException(data, "Add Bank Authorisation").toECS(language,
						"FEATURES_IDENTIFY_KO",args);
			}
			if (user.getCompany().equals(companyName))
			{
					companyType = user.getCompanyType();
			}
			else
			{
				 companyType = "01";
			}
	   }
		else
	   {
	   // Read user's own Company name
		   companyName = user.getCompany();
		   companyType = user.getCompanyType();	   	  
	   }
	   // transactiondata is required; this check comes after the company resolution branch.
	   if (xmlString ==null)
	   {
		   MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		   return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	   }
	   GTPCompany updatedCompany;
	   try
	   {
		   // A lookup failure returns FEATURES_IDENTIFY_KO.
		   updatedCompany = GTPSecurity.getCompany(companyName, companyType);
	   }
	   catch (Exception e)
	   {
		   LOG.error("Save Bank Authorisation", e);
		   return new GTPException(data, "Save Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	   if (!companyName.equals(user.getCompany()) && ( updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(
		         user.getCompanyId())))
			   )
	   {
		   return new GTPException(
		         data,
		         "Save Bank Authorisation, bank : " + companyName).toECS(language,
		         "FEATURES_BELONG_KO",args);
	   }
	   
	   // Get the company's ACL
	   GTPAccessControlList companyACL = null;
	   try
	   {
	      companyACL = GTPSecurity.getACL(updatedCompany);
	   }
	   catch (GTPException gtpException)
	   {
	      LOG.error("Approve Authorisation", gtpException);
	      return new GTPException(data, "Approve Authorisation", gtpException).toECS(language,
	         "ERROR_MSG_COMPANY_RETRIEVE");
	   }
	   final GTPRoleSet attachedRoles = companyACL.getRoles();
	   
	   try
	   {
		   // The database transaction begins here, and each early return below rolls back.
		   PoolBrokerService.beginTransaction();
		   // One timestamp serves both as the checker time of the returned transaction and as the
		   // maker time of the new one.
		   Timestamp time = new Timestamp(System.currentTimeMillis());

		   // Retrieve the authorisation
		   AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile (xmlString,language);
		   // The posted XML is the corrected transaction; the stored returned one is loaded
		   // separately by matrix and transaction id.
		   final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
		   AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile ();
		   returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,tnx_id);
		   // The stored transaction's status and type decide whether the operation is allowed.
		   final String tnxStatCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
		   final String tnxTypeCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
		   // Retrieving Maker Id
		   final Integer makerId = returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
		   // Validate the current operation against the status of the transaction.
		   if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		   {
			   MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			   PoolBrokerService.rollbackTransaction();
			   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					   "ERROR_ACTION_NOT_IN_VALID_STATE")));
		   }

		   // check the concurrent modification
		   try
		   {
			   // A concurrent change to the stored transaction rolls back with
			   // ERROR_ACTION_CONCURRENT_MODIFICATION.
			   if (MakerCheckerTools.isAlreadyModified(data, returnedAuthorisationTnxFile.getAuthorisationTnx()
					   .getMaker_dttm().getValue(), returnedAuthorisationTnxFile.getAuthorisationTnx()
					   .getChecker_dttm().getValue()))
			   {
				   MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
				   PoolBrokerService.rollbackTransaction();
				   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						   "ERROR_ACTION_CONCURRENT_MODIFICATION")));
			   }
		   }
		   catch (final GTPException e)
		   {
			   LOG.error("Save Customer User Account", e);
			   PoolBrokerService.rollbackTransaction();
			   return new GTPException(data, "Save Customer User Account", e).toECS(language,
			   "FEATURES_KO");
		   }
		   
		   // check the resource lock 
		   try
		   {
			   // Refuses when MakerCheckerTools reports that the feature is not locked by the
			   // user's company for the stored maker. The refusal is logged as FEATURES_BELONG_KO
			   // and answered with MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
			   if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
			   {
				   MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
				   PoolBrokerService.rollbackTransaction();
				   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						   "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
			   }
		   }
		   catch (final GTPException e)
		   {
			   LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			   PoolBrokerService.rollbackTransaction();
			   return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
			   "FEATURES_KO");
		   }
		   // When the stored transaction exists, shown by a set matrix id, it is closed: status
		   // "01" or "02" becomes "56", "54" becomes "55", and other statuses stay. The checker
		   // becomes the current user at the shared time.
		   if((returnedAuthorisationTnxFile.getAuthorisationTnx().getMatrix_id()).getValue() != null)
		   {
			   if ( ("01").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
			   }
			   else if ( ("02").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
			   }
			   else if (("54").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("55");
			   }
			   
			   returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
			   returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().setValue(time);
			   
			   // Updating Status and Checker value in Level Transaction history file
			   List levels = returnedAuthorisationTnxFile.getLevels();
			   Iterator iterator = levels.iterator();
			   
			   // Its levels copy the new checker, status, type and time. The order number is
			   // cleared when the posted matrix's sequential flag is "n" in either case.
			   while (iterator.hasNext())
			   {
				   LevelTnx levelTnx = (LevelTnx) iterator.next();
				   levelTnx.getChecker_id().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue());
				   levelTnx.getMc_tnx_stat_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue());
				   levelTnx.getMc_tnx_type_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue());
				   levelTnx.getChecker_dttm().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue());
				   if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n"))
					   levelTnx.getOrder_number().setValue(null);
			   }
			   returnedAuthorisationTnxFile.save();
		   }
		   // New transaction stamps: the resolved company and the current user as maker. The
		   // status is "01" for DRAFT_FEATURES or "02" otherwise, with the stored transaction's
		   // maker-checker type in both cases.
		   authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
		   authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
		   //Set the status of transaction.
		   if (operation.equals("DRAFT_FEATURES"))
		   {
			   authorisationTnx.getMc_tnx_stat_code().setValue("01");
			   authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
		   }
		   else
		   {
			   authorisationTnx.getMc_tnx_stat_code().setValue("02");
			   authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
		   }
		   // A new transaction id, the shared time and the stored return comments.
		   authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
		   authorisationTnx.getMaker_dttm().setValue(time);
		   authorisationTnx.setReturn_comments(returnedAuthorisationTnxFile.getAuthorisationTnx().getReturn_comments());
		   // get the levels
		   final List levels = authorisationTnxFile.getLevels();
		   final Iterator Leviterator = levels.iterator();
		   // Initializing the matrix_id and level id
		   int i = 0;
		   // Each new level gets the header stamps, a new level id and an order number counting
		   // from 0.
		   while (Leviterator.hasNext())
		   {
			   final LevelTnx levelTnx = (LevelTnx) Leviterator.next();
			   levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
			   levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
			   levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
			   levelTnx.setOrder_number(new IntegerField(i++));
			   levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
			   levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
			   levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
			   levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
			   levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
		   }
		   // Both saves commit together.
		   authorisationTnxFile.save();
		   PoolBrokerService.commitTransaction();
		   addAuditContext(data, authorisationTnxFile, attachedRoles);
		   final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		   // The arguments, built after the commit, describe the new transaction.
		   args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
		   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
		   successMessage), args)));
	   }
	   catch (final Exception gtpException)
	   {
		   // Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
		   LOG.error("", gtpException);
		   // roll back
		   try
		   {
			   PoolBrokerService.rollbackTransaction();
		   }
		   catch (Exception ee)
		   {
			   LOG.error("", ee);
			   new GTPException(data, ee.toString());
		   }
		   return new GTPException(data, "Save New Authorisation", gtpException).toECS(language,
		   "FEATURES_ACTION_KO", args);
	   }
   }

	/**
	 * Customer variant of saveReturnedAuthorisationMC. It closes the stored returned transaction
	 * and saves the posted correction as a new transaction, in one database transaction. An entity
	 * check, a state check, a concurrency check and a lock check run first.
	 */
	public ElementContainer saveReturnedCustomerAuthorisationMC(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String matrix_id = data.getParameters().getString("featureid", null);
		final String tnx_id = data.getParameters().getString("tnxid", null);
		
		Object args[] = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_AUTHORISATION", matrix_id);

		
		// transactiondata is checked first, then the company parameter.
		final String xmlString = data.getParameters().getString("transactiondata", null);
		// Validation of the parameter
		if (xmlString == null)
		{
			// "FEATURES_KO"
			MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization
				.getGTPString(language, "FEATURES_KO")));
		}
		
		String companyName =
			data.getParameters().getString("company", null);
		if (companyName == null)
		{
			return
				new GTPException(data, "Add Customer Authorisation")
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		GTPCompany updatedCompany;
		try
		{
			// The user's own company uses the user's type, others the customer counterparty type
			// list.
			if (user.getCompany().equals(companyName))
			{
				updatedCompany = GTPSecurity.getCompany(companyName,user.getCompanyType());
			}
			else
			{
				updatedCompany =
					GTPSecurity.getCompany(
						companyName,
						DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
		}
		catch (Exception e)
		{
			LOG.error("Add Customer Authorisation", e);
			return
				new GTPException(data, "Add Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check that the feature belongs to the customer
		// Owner Id can be different of null only if this is a shared feature
		if (!companyName.equals(user.getCompany())
			&& (updatedCompany.getOwner_id() == null
			|| !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))))
		{
			// Reached when a foreign counterparty's owner_id is null or is not the user's company
			// id.
			return
				new GTPException(data,
					"Add Bank Authorisation, bank : " + companyName)
						.toECS(language, "FEATURES_BELONG_KO", args);
		}

		// Retrieve the roles attached to the company
		GTPAccessControlList companyACL = null;
		try
		{
			companyACL = GTPSecurity.getACL(updatedCompany);
		}
		catch(GTPException gtpException)
		{
			LOG.error("Approve Authorisation", gtpException);
			return
				new GTPException(data, "Approve Authorisation", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		GTPRoleSet attachedRoles = companyACL.getRoles();
		
		// Everything from here runs in one database transaction, with a rollback on each early
		// return.
		try 
		{
			// Create transaction the pool broker service 
			PoolBrokerService.beginTransaction();
			
			// Create the current time for db audit
			Timestamp time = new Timestamp(System.currentTimeMillis());
	
			// Create the Authorisation Transaction File from form parameters
			final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);
			
			// retrieve the repaired Authorisation Transaction
			final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
	
			// Check Entity Validity
			if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationTnx.getEntity().getStringValue(),GTPSecurity.getCompany(companyName).getIdAsString()))
			{
				// Reached when the posted entity does not belong to the company looked up by name.
				PoolBrokerService.rollbackTransaction();
				return
					new GTPException(data, "Entity does not belong to Company")
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			
			
			// Retrieve the correspondent Returned Transaction
			final AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile();
			// The stored returned transaction is loaded by matrix and transaction id.
			returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnx_id);
	
			// Check validity 
			final String tnxStatCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
			final String tnxTypeCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
			// The stored maker is needed for the lock check.
			Integer makerId = returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
			{
				// "ERROR_ACTION_NOT_IN_VALID_STATE"
				MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				PoolBrokerService.rollbackTransaction();
				return 
					new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

			}

			try 
			{
				// A concurrent change to the stored transaction rolls back with
				// ERROR_ACTION_CONCURRENT_MODIFICATION.
				if (MakerCheckerTools.isAlreadyModified(data,returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_dttm().getValue(),returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue()))
				{
					// "ERROR_ACTION_CONCURRENT_MODIFICATION"
					MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					PoolBrokerService.rollbackTransaction();
					return 
						new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			}
			catch (GTPException e)
			{
				LOG.error("Save Customer User Account",e);
				PoolBrokerService.rollbackTransaction();
				return
					new GTPException(data, "Save Customer User Account", e)
					.toECS(language, "FEATURES_KO");
			}
			 
			try 
			{	
				// Check if Feature is Locked by the same company
				// Allow to re-auth
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,user))
				{
					// "FEATURES_BELONG_KO"
					MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO", user, operation);
					// A feature not locked by the user's company rolls back with
					// MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
					PoolBrokerService.rollbackTransaction();
					return 
						new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown",e);
				PoolBrokerService.rollbackTransaction();
				return
					new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO");
			}
			
			
			// Save the Returned Transaction
			if (returnedAuthorisationTnxFile.getAuthorisationTnx().getMatrix_id().getValue() != null)
			{
				// check the reject case and save it if not (right state transition)
				if("01".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Drafted status therefore Drafted Rejected
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
				}	
				else if("02".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Pending status therefore Pending Rejected
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
				}	
				else if("54".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Returned State therefore Cancelled State
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("55");
				}	
				// Closing the stored transaction: the checker and time are set, and the levels
				// copy the checker, status, type and time.
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().setValue(time);
				// Levels of the stored transaction are renumbered 0, 1, 2 in list order, and
				// cleared when the posted sequential flag is "n" in either case.
				Iterator levelIterator = returnedAuthorisationTnxFile.getLevels().iterator();
				int i = 0;
				while (levelIterator.hasNext())
				{
					LevelTnx levelTnx = (LevelTnx) (levelIterator.next());
					levelTnx.getChecker_id().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue());
					levelTnx.getMc_tnx_stat_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue());
					levelTnx.getMc_tnx_type_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue());
					levelTnx.getChecker_dttm().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue());
					// When updating the order number it makes no sense to keep the old value the position might have changed
					levelTnx.setOrder_number(new IntegerField(i++));
					// Handle parallel changes
					if(authorisationTnx.getSequential().getValue().equalsIgnoreCase("n"))
						levelTnx.getOrder_number().setValue(null);
				}
				returnedAuthorisationTnxFile.save();
			}
			// update the Authorisation Transaction From parameters 
			authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
			// New transaction: company and maker, status "01" for drafts or "02" otherwise, with
			// the stored maker-checker type.
			authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			if( operation.equals("DRAFT_FEATURES")) {
				authorisationTnx.getMc_tnx_stat_code().setValue("01");
				authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			}
			else {
				authorisationTnx.getMc_tnx_stat_code().setValue("02");
				authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			}
			authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			authorisationTnx.getMaker_dttm().setValue(time);
			// The return comments of the stored transaction carry over.
			authorisationTnx.setReturn_comments(returnedAuthorisationTnxFile.getAuthorisationTnx().getReturn_comments());
			
			// Save levels
			Iterator iterator = authorisationTnxFile.getLevels().iterator();
			// New levels get the header stamps and fresh level ids; their order numbers stay as
			// parsed.
			while (iterator.hasNext())
			{
				LevelTnx levelTnx = (LevelTnx)(iterator.next());
				levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
				levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
				levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
				levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
				levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
				levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
				levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
				levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
			}
			authorisationTnxFile.save();
			
			// Both saves are committed, then the audit context is recorded.
			PoolBrokerService.commitTransaction();
			addAuditContext(data, authorisationTnxFile, attachedRoles);
	
			final String successMessage =
				MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled);

			// The arguments, built after the commit, describe the new transaction.
			args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
			return new ElementContainer(new ClearElement(
					MessageFormat.format(
							Localization.getGTPString(language, successMessage),
							args
						)
					)
				);
		} catch (Exception gtpException) {
			// Any failure triggers a guarded rollback and returns FEATURES_ACTION_KO.
			LOG.error("", gtpException);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save New Authorisation", ee);
				new GTPException(data, ee.toString());
			}
			return
				new GTPException(data, "Save New Authorisation", gtpException)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}	
	}

	/**
	 * Adds the header and each level to the request's audit context. The file type is matched by
	 * its exact class name, so only these two classes are handled and any other Validatable adds
	 * nothing. Each level's role id is looked up in the given role set and its name stored on the
	 * level before auditing, which is why callers fetch the company ACL first.
	 */
	private void addAuditContext(
			RunData data,
			Validatable validatableFile,
			GTPRoleSet attachedRoles)
		{
			if ("com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile".equals(validatableFile.getClass().getName())) {
				final AuthorisationTnxFile authorisationTnxFile = (AuthorisationTnxFile)validatableFile;
	
				// Add the authorisation in the audit
				Audit.updateContext(data, authorisationTnxFile.getAuthorisationTnx(), "Y", true);
	
				// Retrieve "Role Name" and add each record in audit trail
				final List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();
				// Levels are audited in list order after their role name is set.
				for (LevelTnx levelTnx : levelTnxList)
				{
					// The role id is converted with intValue, so a level whose role id is null
					// throws here.
					final GTPRole role = attachedRoles.getRole(levelTnx.getRole_id().getValue().intValue());
					levelTnx.setRoleName(role.getName());
					
					Audit.updateContext(data, levelTnx);
				}
			} else if ("com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile".equals(validatableFile.getClass().getName())) {
				// Same handling for a stored matrix file and its levels.
				final AuthorisationFile authorisationFile = (AuthorisationFile)validatableFile;
	
				// Add the authorisation in the audit
				Audit.updateContext(data, authorisationFile.getAuthorisation(), "Y", true);
	
				// Retrieve "Role Name" and add each record in audit trail
				final List<Level> levelList = authorisationFile.getLevels();
				for (Level level : levelList)
				{
					final GTPRole role = attachedRoles.getRole(level.getRole_id().getValue().intValue());
					level.setRoleName(role.getName());
					
					Audit.updateContext(data, level);
				}				
			}
		}

	/**
	 * Returns the text of the entity field for a stored matrix.
	 */
	protected String getFeatureName(Authorisation authorisation, String language){
		StringBuilder feature = new StringBuilder();
		// Entity
		String entity = authorisation.getEntity().toString();
		if(entity != null){
			feature.append(entity);
		}
		return feature.toString();
	}

	/**
	 * Short feature label taken from a transaction: the text of its entity field.
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, String language){
		StringBuilder feature = new StringBuilder();
		// Entity
		String entity = authorisationTnx.getEntity().toString();
		if(entity != null){
			feature.append(entity);
		}
		return feature.toString();
	}

	/**
	 * Long feature label for messages: entity / decoded transaction type / product / roles,
	 * followed by a trailing space. Roles are resolved through GTPSecurity.getRole in level order
	 * and joined by "=>" when the sequential value is exactly "Y", or by "," otherwise. Example:
	 * entity E1, type T, product P1, roles A then B and sequential Y give "E1 / " then the decoded
	 * text of T, then " / P1 / A=>B ".
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, AuthorisationTnxFile authorisationTnxFile, String language){
		StringBuilder authMsg = new StringBuilder("");

		// Entity  / Transaction type code / Product Code
		authMsg.append(authorisationTnx.getEntity().getValue()).append(" / ");
		String transactionTypeString = Localization.getDecode(
				language,
				"C071",
				authorisationTnx.getTnx_type_code().getValue());			
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationTnx.getProduct_code().getValue()).append(" / ");
		// Roles
		List<LevelTnx> levels = authorisationTnxFile.getLevels();
		for (int i = 0; i < levels.size() ; i++) {
			// Add the joining character
			if (i != 0) {
				// The test is case-sensitive, so "y" joins with commas.
				if ("Y".equals(authorisationTnx.getSequential().getValue())){
					authMsg.append("=>");
				} else {
					authMsg.append(",");
				}
			}
			// A role that cannot be resolved is logged and left out, but the joiner before it has
			// already been appended.
			try
			{
			GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
			authMsg.append(role.getName());
			}
			catch (DataBackendException e)
			{
				LOG.error(e.getMessage(), e);
			}
			catch (UnknownEntityException e)
			{
				LOG.error(e.getMessage(), e);
			}
		}		
		authMsg.append(" ");

		return authMsg.toString();
	}

	/**
	 * Returns the later of the maker and checker times in epoch milliseconds, counting a null time
	 * as 0. Maker 1000 and checker 2500 give 2500; maker 3000 and a null checker give 3000; both
	 * null give 0.
	 */
	protected long getPorcessDTTM(AuthorisationTnx authorisationTnx) {
		Date makerDTTM = authorisationTnx.getMaker_dttm().getValue();
		Date checkerDTTM = authorisationTnx.getChecker_dttm().getValue();

		final long makerDTTMLong = (makerDTTM == null) ? 0 : makerDTTM.getTime();
		final long checkerDTTMLong = (checkerDTTM == null) ? 0 : checkerDTTM.getTime();

		final long processDTTM = (makerDTTMLong > checkerDTTMLong) ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}

	/**
	 * Same label format as the three-argument getFeatureNameTnx, built from a stored matrix. The
	 * type is decoded in DefaultResourceProvider.LANGUAGE rather than the user's language, and
	 * role lookup failures are logged by message only.
	 */
	protected String prepareAuthMsg(AuthorisationFile authorisationFile) {

		StringBuilder authMsg = new StringBuilder("");

		// Entity  / Transaction type code / Product Code
		authMsg.append(authorisationFile.getAuthorisation().getEntity().getValue()).append(" / ");
		String transactionTypeString = Localization.getDecode(
				DefaultResourceProvider.LANGUAGE,
				"C071",
				authorisationFile.getAuthorisation().getTnx_type_code().getValue());			
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationFile.getAuthorisation().getProduct_code().getValue()).append(" / ");
		// Roles
		List<Level> levels = authorisationFile.getLevels();
		for (int i = 0; i < levels.size() ; i++) {
			// Add the joining character
			if (i != 0) {
				if ("Y".equals(authorisationFile.getAuthorisation().getSequential().getValue())){
					authMsg.append("=>");
				} else {
					authMsg.append(",");
				}
			}
			try
			{
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
				LOG.error(e.getMessage());
			} catch (UnknownEntityException e) {
				LOG.error(e.getMessage());
			}
		}		
		authMsg.append(" ");

		return authMsg.toString();
	}
}
