package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;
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
 * Portlet for the bank system features: user accounts, authentication,
 * authorisations and bank accounts.
 */
public class BankSystemFeaturesPortlet extends ActionPortlet{

    private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

    /** The maker checker enabled flag. */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * This method retrieves the details of a user from a bank corporate.
     * You may specify a company name if the user doesn't belong to your bank :
     * featureid=yyy&company=xxx&option=BANK_USER_PROFILE_MAINTENANCE
     *
     * @param data the data to use for the process.
     * @return the element container displaying the user.
     */
    public ElementContainer displayUserAccount(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        /* Tools : Localization and parameters */
        Object[] args = { Localization.getGTPString(language, "FEATURES_USER"),
                Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };
        String option = data.getParameters().getString("option");
        String loginName = data.getParameters().getString("featureid", null);
        if (loginName == null) {
            /* Error : missing login name */
            return (new GTPException(data, "Display User Account")).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        /* Identify the company of the user */
        String companyName;
        String companyType;
        // Only this option reads the company from the request. Any other option works on the
        // requester's own company. If the requested name is the requester's own company, its real
        // type is used; any other name is looked up with type "01".
        if ("BANK_USER_PROFILE_MAINTENANCE".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                /* Error : missing company name */
                return (new GTPException(data, "Display User Account")).toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }

            /* Corporate type */
            if (user.getCompany().equals(companyName))
                companyType = user.getCompanyType();
            else companyType = "01";
        } else {
            /* Current user corporate */
            companyType = user.getCompanyType();
            companyName = user.getCompany();
        }

        /* Retrieve the company */
        GTPCompany updatedUserCompany;
        try {
            // Only GTPException is caught here. Anything else propagates out of the portlet.
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (GTPException e) {
            return new GTPException(data, "Display User Account", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* Security validation */
        if (!companyName.equals(user.getCompany())) {
            // A company other than the user's own can be shown only if its owner is the user's
            // company. The null test must stay in front of equals, or a company without an owner
            // would throw instead of being refused. This check runs before the user lookup, so
            // nothing about a user in a company the requester does not own is loaded.
            if (updatedUserCompany.getOwner_id() == null ||
                    !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
                return (new GTPException(data,
                        new StringBuilder().append("Display User Account, ")
                            .append("company : ").append(companyName).toString()))
                            .toECS(language, "FEATURES_BELONG_KO", args);
        }

        /* Retrieve the user */
        GTPUser updatedUser;
        try {
            // Any exception here, including an unknown login, ends as the identify error for this
            // screen.
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            return new GTPException(data, "Display User Account", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* XML file elaboration */
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_user>");
        // The stylesheet always receives company_type "01" here, whatever type was used for the
        // lookup.
        xmlResult.append("<company_type>").append("01").append("</company_type>");
        xmlResult.append(updatedUser.toXML(language));
        xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(language))
                .append("</static_bank>");
        xmlResult.append("</static_user>");

        /* Presentation */
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", option);
        dic.put("rundata", data);
        // The view display mode with collaboration off makes the shared user stylesheet render
        // read-only.
        dic.put("displaymode", "view");
        dic.put("collaborationmode", "none");
        // The audit context names the displayed user, not the requester. It is set before the
        // transformation, so it holds even when rendering fails.
        Audit.updateContext(data, updatedUser);

        /* Transformation */
        try {
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService"))
                                    .transform(new StreamSource(new StringReader(xmlResult.toString())),
                                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_USER_URL),
                                               dic);
            return new ElementContainer(new ClearElement(content));

        } catch (Exception e) {
            // The full XML goes into the error context so the failing input can be seen in the
            // log.
            String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
            return (new GTPException(data,
                    new StringBuilder().append("Display User Account, ").append(context).toString(),
                    e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * This method is dedicated to a user authentication update (password change).
     * You may specify a company name if the user doesn't belong to your bank :
     * featureid=yyy&company=xxx&option=BANK_USER_AUTHENTICATION_MAINTENANCE
     *
     * @param data the data to use for the process.
     * @return the element container of the authentication screen.
     */
    public ElementContainer modifyAuthentication(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        /* Tools : Localization and parameters */
        Object[] args = {Localization.getGTPString(language, "FEATURES_USER"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };
        String option = data.getParameters().getString("option");
        String loginName = data.getParameters().getString("featureid", null);
        if (loginName == null) {
            /* Error : missing login name */
            return (new GTPException(data, "Modify Authentication")).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        /* Identify the company of the user */
        String companyName;
        String companyType;
        // Same company resolution as for display, keyed on BANK_USER_AUTHENTICATION_MAINTENANCE.
        // Without that option the password screen can only target users of the requester's own
        // company.
        if ("BANK_USER_AUTHENTICATION_MAINTENANCE".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                /* Error : missing company name */
                return (new GTPException(data, "Modify Authentication")).toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }

            /* Corporate type */
            if (user.getCompany().equals(companyName))
                companyType = user.getCompanyType();
            else companyType = "01";
        } else {
            /* Current user corporate */
            companyType = user.getCompanyType();
            companyName = user.getCompany();
        }

        /* Retrieve the company */
        GTPCompany updatedUserCompany;
        try {
            updatedUserCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (GTPException e) {
            return new GTPException(data, "Modify Authentication", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* Security validation */
        if (!companyName.equals(user.getCompany())) {
            // Same ownership rule as for display. A company with a null owner_id is refused rather
            // than throwing. It must run before GTPSecurity.getUser so no foreign user is read.
            if (updatedUserCompany.getOwner_id() == null ||
                    !updatedUserCompany.getOwner_id().equals(new Integer(user.getCompanyId())))
                return (new GTPException(data,
                        new StringBuilder().append("Modify Authentication, ")
                            .append("company : ").append(companyName).toString()))
                            .toECS(language, "FEATURES_BELONG_KO", args);
        }

        /* Retrieve the user */
        GTPUser updatedUser;
        try {
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            return new GTPException(data, "Modify Authentication", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* XML file elaboration */
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_user>");
        xmlResult.append(updatedUser.toXML(language));
        xmlResult.append("<company_type>").append("01").append("</company_type>");
        xmlResult.append("<static_bank>").append(updatedUserCompany.toXML(language))
                .append("</static_bank>");
        xmlResult.append("</static_user>");

        /* Presentation */
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", option);
        dic.put("rundata", data);
        // The audit context records the user whose password is being changed, before the token and
        // the transformation can fail.
        Audit.updateContext(data, updatedUser);

        /* Transformation */
        try {
            /* Generate a security token */
            dic.put("token", SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name() + user.getIdAsString(), data));
            // Client-side encryption keys go into the dictionary so the password stylesheet can
            // encrypt the entered values. A failure here falls into the generic form error below.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

            String content = ((XSLTService)TurbineServices.getInstance().getService(
                                                    "XSLTService"))
                                    .transform(new StreamSource(new StringReader(xmlResult.toString())),
                                               PortalResources.getResource(
                                                       URLAliasesResourceProvider.STYLESHEET_SY_PASSWORD_URL),
                                               dic);
            return new ElementContainer(new ClearElement(content));

        } catch (Exception e) {
            String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
            return (new GTPException(data,
                    new StringBuilder().append("Change Password: ").append(context).toString(),
                    e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * The modify Authorisation function.
     * Displays an authorisation matrix for modification.
     *
     * @param data the data to use for the process.
     * @return the element container corresponding to the authorisation.
     */
    public ElementContainer modifyAuthorisation(RunData data) {
        String option = null;
        String featureId = null;
        String tnxId = null;
        String operation = null;
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        /* Parameters */
        option = data.getParameters().getString("option");
        featureId = data.getParameters().getString("featureid");
        tnxId = data.getParameters().getString("tnxid");
        operation = data.getParameters().getString(
                "operation", null);

        /* Localization */
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                operation, "FEATURES_AUTHORISATION", featureId);

        // A missing featureid returns plain localized text, not the GTPException error form, and
        // only a log entry records it.
        if (featureId == null) {
            MakerCheckerTools.LogException(this.getClass(),
                    "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization
                    .getGTPString(language, "FEATURES_KO")));
        }

        /* Identify the bank */
        String companyName;
        String companyType;
        // The company parameter is read only for BANK_AUTHORISATION_MAINTENANCE. Any other option
        // uses the requester's own company and type.
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                /* Error : missing company name */
                return (new GTPException(data, "Modify Bank Authorisation"))
                        .toECS(language, "FEATURES_IDENTIFY_KO", args);
            }

            /* Corporate type */
            if (user.getCompany().equals(companyName))
                companyType = user.getCompanyType();
            else companyType = "01";
        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        // Here any exception from the lookup is logged and shown as the identify error.
        GTPCompany updatedCompany;
        try {
            /* Retrieve the company */
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (Exception e) {
            LOG.error("Modify Bank Authorisation", e);
            return (new GTPException(data, "Modify Bank Authorisation", e))
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* Security validation */
        if (!companyName.equals(user.getCompany())) {
            // Ownership is checked before the matrix, roles or entities are loaded, so a bank the
            // user does not own never reaches the authorisation file.
            if (updatedCompany.getOwner_id() == null ||
                    !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                return (new GTPException(data,
                        new StringBuilder().append("Modify Bank Authorisation, ")
                            .append("bank : ").append(companyName).toString()))
                            .toECS(language, "FEATURES_BELONG_KO", args);
            }
        }

        /* XML file elaboration */
        AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
        StringField tnxTypeCode = null;

        /* Retrieve the additional information */
        GTPRoleSet attachedRoles;
        try {

            // A draft edit loads the pending transaction for this matrix and tnxid. Otherwise the
            // live authorisation is loaded and a transaction file is built from it. In both
            // branches tnxTypeCode stays null when nothing is found, and that null reaches the
            // stylesheet dictionary.
            if (operation.equals("MODIFY_DRAFT_FEATURES")){
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId, tnxId);
                if (authorisationTnxFile.getAuthorisationTnx() != null){
                    tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getTnx_type_code();
                }
            }
            else{
                AuthorisationFile authorisationFile = new AuthorisationFile();
                authorisationFile.retrieveFileFromMatrixId(featureId);
                authorisationTnxFile = authorisationFile.retrieveAuthorisationTnxFromAuthorisation();
                if (authorisationFile.getAuthorisation() != null){
                    tnxTypeCode = authorisationFile.getAuthorisation().getTnx_type_code();
                }
            }
            // The ACL is read for the company being edited, not the requester's, so the roles
            // offered are the target company's.
            attachedRoles = GTPSecurity.getACL(updatedCompany).getRoles();

         }
        catch (Exception gtpe) {
            LOG.error("Modify Authorisation ", gtpe);
            return (new GTPException(data, "Modify Authorisation ", gtpe))
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        /* XML linked to the available roles */
        StringBuilder availableRoles = new StringBuilder();
        // Roles come from the company's ACL. The three admin roles are matched by description and
        // left out of avail_roles, but attachedRoles itself is still handed unfiltered to the
        // audit context.
        Iterator roleItr = attachedRoles.elements();
        while (roleItr.hasNext()) {
            GTPRole currentRole = (GTPRole) roleItr.next();
            String roleName = currentRole.getDescription();
            // Exclude the admin roles from display
            if  (! "sy_bank_group_admin_user".equals(roleName)
                && ! "sy_bank_admin_user".equals(roleName)
                && ! "sy_admin_user".equals(roleName))
            availableRoles.append(currentRole.toXML());
        }
        XMLTextField field = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        field.setValue(availableRoles.toString());
        field.setName("avail_roles");
        // Presentation fields are added under the names the jurisdiction stylesheet reads. The
        // field name and the key are kept identical.
        authorisationTnxFile.getPresentationFields().addField("avail_roles", field);
        XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.
                newAdditionalField("xml_text");
        fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data,
                null, true, updatedCompany.getType()));
        fieldAvailProducts.setName("avail_products");
        authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);

        /* Adding the code data to the Presentation Fields */
        try{
            XMLTextField transferPurposeTenorField = (XMLTextField) BulkFieldFactory.
                    newAdditionalField("xml_text");
            // The "*" argument and code ids are passed through unchanged. Any GTPException from
            // these three builders aborts the screen with the identify error.
            transferPurposeTenorField.setValue(Utils.buildTenorTypeDetailsXml(data,
            "*", "C015"));
            transferPurposeTenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", transferPurposeTenorField);

            XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.
                newAdditionalField("xml_text");
            transferPurposeField.setValue(Utils.buildProductTypeCodeDetailsXml(data,
                    "*", "C011", true));
            transferPurposeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", transferPurposeField);

            XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.
                    newAdditionalField("xml_text");
            tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071",
                    "tnx_type_code_details", "tnx_type_code_val", "tnx_type_code_desc", "Y"));
            tnxTypeCodes.setName("tnx_type_codes");
            authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", tnxTypeCodes);
        }
        catch (GTPException e) {
            LOG.error("Display Authorisation", e);
            return (new GTPException(data, "Display Authorisation", e))
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
            }

        /* Retrieve the entities of the company */
        List entities;
        try {
            // The company is read again by the same name and type. Entities are then listed by its
            // id, and a failure here is reported as "Add Customer Authorisation".
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            entities = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
        } catch (Exception e) {
            LOG.error("Add Customer Authorisation", e);
            return new GTPException(data, "Add Customer Authorisation", e).
                    toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        /* Add the entities to the list of presentation fields */
        if (entities != null && !entities.isEmpty())
            authorisationTnxFile.getPresentationFields().addField("entities",
                                     new StringField());

        /* Presentation */
        try {
            Map dic = new HashMap();
            dic.put("nextscreen", data.getScreen());
            dic.put("option", option);
            dic.put("rundata", data);
            // The company type comes from the re-read company, so products and menus match the
            // company being edited.
            dic.put("company_type", updatedCompany.getType());
            dic.put("tnx_type_code_value", tnxTypeCode);
            // makerCheckerEnabled is read once, when the portlet instance is built. A later change
            // to the setting is not seen until a new instance exists.
            MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
            /* Generate a security token */
            dic.put("token", SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name() + user.getIdAsString(), data));

            /* Transformation */
            String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(
                    new StreamSource(new StringReader(authorisationTnxFile.toXML(
                            language).toString())), PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),
                            dic);

            // Unlike the other screens, the audit context is recorded only after a successful
            // transformation, so a failed render leaves no audit entry for it.
            addAuditContext(data, authorisationTnxFile, attachedRoles);

            return new ElementContainer(new ClearElement(content));

        } catch (Exception e) {
            LOG.error("Modify Authorisation ", e);
            return (new GTPException(data,"Modify Authorisation ", e))
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * The modify bank Account function.
     * Used to modify a bank account.
     * You need to specify a bank name in the featureid parameter.
     * @param data the data to use for the process.
     * @return the element container corresponding to the modified bank account.
     */
    public ElementContainer modifyBankAccount(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        /* Tools : Localization and parameters */
        Object[] args = { Localization.getGTPString(language, "FEATURES_BANK"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };
        String companyName = data.getParameters().getString("featureid", null);
        if (companyName == null) {
            /* Error : missing bank name */
            return (new GTPException(data, "Modify Bank Account")).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        /* Retrieve the company */
        GTPCompany bankCompany;
        try {
            // Lookup is by name only, with no type. The name comes from featureid, not from a
            // company parameter.
            bankCompany = GTPSecurity.getCompany(companyName);
        } catch (Exception e) {
            return (new GTPException(data, "Modify Bank Account", e))
                    .toECS(language, "FEATURES_KO");
        }
        /* It must be a bank */
        String type = bankCompany.getType();
        // Only types "01" and "02" are accepted. Any other type is refused before ownership is
        // checked, with the belong error.
        if (!(type.equals("01") || type.equals("02")))
            return (new GTPException(data,
                    new StringBuilder().append("The company ").append(companyName)
                        .append(" is not a bank").toString()))
                        .toECS(language, "FEATURES_BELONG_KO", args);

        /* Security validation */
        if (bankCompany.getOwner_id() == null || bankCompany.getIdAsObject() == null
                || !(bankCompany.getOwner_id().equals(new Integer(user.getCompanyId()))
                        || bankCompany.getIdAsInt() == user.getCompanyId()))
            return (new GTPException(data,
                    "Sorry, you can't update a company that doesn't belong to you"))
                    .toECS(language, "FEATURES_BELONG_KO", args);

        /* XML file elaboration */
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_bank>");
        xmlResult.append(bankCompany.toXML(language));

        /* Generate treasury branch references in XML */
        try {
            // On a treasury failure only the localized error message is returned, not the
            // GTPException form, and the partial XML is dropped.
            xmlResult.append (TreasuryUtils.getTreasuryBranchReferencesXML(data));
        }
        catch (TreasuryTechnicalException treasuryException){
            ElementContainer messageContainer = new ElementContainer();
            messageContainer.addElement(treasuryException.getErrorCodeMessage(language));
            return messageContainer;
        }

        /* Build the PSML template XML */
        try {
            // The PSML template XML is appended into the same buffer. It must come before the
            // closing static_bank tag below, or it would fall outside the root element.
            Utils.buildPSMLTemplateXML(xmlResult, user.getCompany(), bankCompany.getType());
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        xmlResult.append("</static_bank>");

        /* Presentation */
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        // The option is fixed here, not taken from the request, so the stylesheet always sees the
        // bank account maintenance flow.
        dic.put("option", "BANK_ACCOUNT_MAINTENANCE");
        dic.put("rundata", data);
        try {
            /* Retrieve the available languages */
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
            /* Generate a security token */
            dic.put("token", SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name() + user.getIdAsString(), data));
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // The audit context is set to the bank being edited before the transformation, so it is
        // recorded even if rendering fails.
        Audit.updateContext(data, bankCompany);

        /* Transformation */
        try {
            String content = ((XSLTService)TurbineServices.getInstance().getService(
                                                    "XSLTService"))
                                    .transform(new StreamSource(new StringReader(xmlResult.toString())),
                                               PortalResources.getResource(
                                                       URLAliasesResourceProvider.STYLESHEET_SY_BANK_URL),
                                               dic);
            return new ElementContainer(new ClearElement(content));

        } catch (Exception e) {
            String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
            return (new GTPException(data,
                    new StringBuilder().append("Modify Bank Account, ").append(context).toString(),
                    e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }
}
