/*
 * Serves the customer-user maintenance screens of a Turbine portal. The render methods build a
 * <static_user> XML document from company, user or pending-transaction data plus role and entity
 * XML, and pass it with a parameter dictionary to the user stylesheet. The action methods save,
 * delete, approve, return or reject customer user profiles. When the makerCheckerEnabled field and
 * CSFDualControlCheck.isDualControlEnabled for the acting user are both true, saves and deletes
 * are stored as GTPUserTnx transactions with role and entity copies, which a checker later
 * approves onto the master user or reverts; otherwise the master user changes at once. Writes run
 * inside a PoolBrokerService transaction with rollback on failure, and the batching role helpers
 * call commitTransaction themselves within that span. Template-info temp values carry interface
 * data and role-change flags between steps, and empty protected hooks let subclasses add
 * dictionary entries or run custom tasks.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFileTnx;
import com.oblatro.portal.user.common.UserHandlerMC;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CSFCustomerUserMCPortlet is used to handle maker checker operations like Add, Approve, Delete
 * Check, Display, Modify, Modify Return, Save, Save New, Save Returned, Reject and Revert  features
 * of Customer Account module. The customer user can be created, modified or removed based on the maker-
 * checker configuration enabled or disabled.
 *
 */
public class CSFCustomerUserMCPortlet extends ActionPortlet {

    /**
     * Logger for the info lines written when a customer user is created, deleted, changes between
     * active and inactive, or has permissions changed, and for warnings about missing passwords
     * and failed role rollbacks.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerUserMCPortlet.class);

    public static final String          COMPANY = "company";

    public static final String          CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

    /**
     * Dictionary key under which the add, modify and modify-returned screens pass
     * DefaultResourceProvider.getLanguagesAsDocument to the stylesheet.
     */
    private static final String         LANGUAGES = "languages";

    // User Identifiers Tags
    private static final String     	LEGAL_COUNTRY       = "legal_country";
    private static final String     	LEGAL_NO            = "legal_no";
    private static final String     	LEGAL_TYPE          = "legal_type";

    // Draft mode parameter
    protected static final String     DRAFT_MODE = "draftMode";

    // user sequence name
    protected static final String       USER_SEQUENCE_NAME = "GTP_USER_SEQ";

    // stylesheet parameters (dictionaries)
    private static final String         PASSWORD_AUTOGENERATED  = "password_autogenerated";
    /**
     * Stylesheet parameter keys. PASSWORD_AUTOGENERATED carries
     * DefaultResourceProvider.SECURITY_CUSTOMER_PASSWORD_AUTOGENERATED on the add screen.
     * EMAIL_REQUIRED carries DefaultResourceProvider.PROFILE_EMAIL_REQUIRED on the add, modify and
     * modify-returned screens.
     */
    private static final String         EMAIL_REQUIRED = "email_required";

    /**
     * Read once, when the portlet instance is built. Most methods combine it with
     * CSFDualControlCheck.isDualControlEnabled for the acting user, and saves and deletes go
     * through pending transactions only when both are true. checkLegalInfo uses it alone, to
     * decide whether pending transactions are searched as well.
     */
    protected final boolean             makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Method handles Add Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     */
    public ElementContainer addCustomerUserProfileMC(RunData data) {
        // The acting user supplies the company the new user joins and the time zone. Language,
        // correspondence language, currency and country come from that company's record instead.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String timeZone = user.getTimeZone();
        GTPCompany customerCompany ;
        /*
         * default country, currency from the current customer company
         */
        try {
            // A failed lookup ends the request by rendering a localized error container rather
            // than throwing. The screen methods in this class all follow that pattern.
            customerCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
        } catch (GTPException gtpException) {
            return new GTPException(data, "Add User Account", gtpException).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
        }

        GTPUser newUser;
        /*
         * Instantiate new user instance
         */
        try {
            // A blank user instance is filled with defaults only to seed the form; nothing in this
            // method persists it.
            newUser = GTPSecurity.getUserInstance();
        } catch (Exception e) {
            return new GTPException(data, "Fail instanciate new user", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        /*
         * Loaded default data
         */
        newUser.setCompany_abbv_name(user.getCompany());
        newUser.setCompanyId(user.getCompanyId());
        newUser.setTime_zone(timeZone);
        // The company's language becomes both the interface language and the correspondence
        // language of the new user.
        newUser.setLanguage(customerCompany.getLanguage());
        newUser.setCorrespondenceLanguage(customerCompany.getLanguage());
        newUser.setCur_code(customerCompany.getBase_cur_code());
        newUser.setCountry(customerCompany.getCountry());

        // Template data source building..
        StringBuffer xmlResult = new StringBuffer();

        // <static_user> wraps everything the stylesheet reads, in this order: company type, the
        // blank user, the company, optional authentication modes, role group records and entity
        // XML.
        xmlResult.append("<static_user>");

        // static XML
        xmlResult.append("<company_type>").append("03").append("</company_type>");
        xmlResult.append(newUser.toXML(language));
        xmlResult.append("<static_company>")
        .append(customerCompany.toXML(language))
        .append("</static_company>");

        // <Load authModes>
        LargeParameterData authModes = null;
        LargeParameterKey key = new LargeParameterKey();
        // Parameter P212 is looked up by best match. The key is the bank's company id, branch
        // "00001", the bank's abbreviated name as KEY_1 and the customer's abbreviated name as
        // KEY_2.
        key.setParm_id("P212");
        try {
            // The customer company is read again by abbreviated name so that its owner id can
            // identify the bank; the bank's id and name then key the parameter lookup.
            GTPCompany customer = GTPSecurity.getCompany(user.getCompany_abbv_name());
            GTPCompany bank = Utils.retrieveCompanyData(customer.getOwner_id().intValue());
            key.setCompany_id(bank.getIdAsInt());
            key.setBrch_code("00001");
            key.addKey("KEY_1", bank.getAbbv_name());
            key.addKey("KEY_2", user.getCompany_abbv_name());
            authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // An empty parameter result adds no authentication element to the XML, so the stylesheet
        // gets no authentication choices.
        if(authModes.getData().size() != 0) {
            xmlResult.append(authModes.toXML(language, "authentication"));
        }
        // </Load authModes>

        // <Load User Roles>
        try {
            // When the request has no featureid, getUserRolesXML finds no user. Every company role
            // except the three admin roles then goes to avail_roles, in each partner bank group
            // and in the global group.
            xmlResult.append(getUserRolesXML(data, true));
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // </Load User Roles>

        // <Load User Entities>
        try {
            // UserEntityFile builds the entity XML from the same request data. Any failure ends
            // the screen with the global form error.
            xmlResult.append(UserEntityFile.getCustomerUserEntitiesXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getCustomerUserEntitiesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // </Load User Entities>

        xmlResult.append("</static_user>");

        // isMakerCheckerMode is true only when both the portal-wide flag and dual control for the
        // acting user are on. For example, the flag on with dual control off gives false.
        boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
        boolean makerCheckerMode = false;
        if (makerCheckerEnabled && dualControlEnabled) {
            makerCheckerMode = true;
        }

        // The other screens use a HashMap, but this one uses a Hashtable. A Hashtable throws
        // NullPointerException on a null value, so every entry put below, including those from
        // addUserProfileMCCustom, must be non-null.
        Hashtable dic = new Hashtable();

        dic.put("nextscreen", data.getScreen());
        dic.put("option", "USER_ACCOUNT_MAINTENANCE_MC");
        dic.put("rundata", data);
        dic.put("isMakerCheckerMode", makerCheckerMode);
        dic.put("allowDraftMode", true);
        dic.put(PASSWORD_AUTOGENERATED, DefaultResourceProvider.SECURITY_CUSTOMER_PASSWORD_AUTOGENERATED);
        dic.put(EMAIL_REQUIRED, DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        dic.put("userCaseSensitive", DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);

        try {
            // The pivot currency's ISO code becomes base_currency. An UnknownCurrencyException
            // stops the screen with the global form error.
            dic.put("base_currency", CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        } catch (UnknownCurrencyException e) {
            return new GTPException("Base Currency Retrieval").toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        try {
            // The extension hook runs first. The token and languages entries put right after it
            // therefore replace any values a subclass stored under those keys.
            addUserProfileMCCustom(data, dic);
            // add security token to dictionary
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

            dic.put(LANGUAGES, DefaultResourceProvider.getLanguagesAsDocument());

            // Create password policy
            SecurityUtils.populatePasswordPolicy(dic);
            
            // Client-side encryption keys go into the dictionary. The save methods work with them
            // through SecurityUtils.decryptClientSideEncryptedPassword on the submitted data.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // Audit user profile inquiry
        Audit.audit(data, "Y");

        // return the transformed xml
        try {
            /*
             * Adding both rsa and aes crypto params to dic
             */
        	CryptoUtility.populateTransactionCryptoParams(data, dic);
            // The XSLT service transforms the built XML with the user stylesheet and the
            // dictionary. Any exception here, including one from the crypto parameter call above,
            // is reported with the full XML text attached.
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
                        transform(new StreamSource(new StringReader(xmlResult.toString())) ,
                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),dic);
            return new ElementContainer(new ClearElement(content));
        } catch(Exception e) {
            String context = (xmlResult.length()==0)?"??":xmlResult.toString();
            String error = new StringBuilder("Add User Account, ").append(context).toString();
            return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Method handles Approve Customer User Profile for Maker Checker
     *
     * @param data the pipeline data
     */
    public ElementContainer approveCustomerUserProfileMC(RunData data) {
        // Approval loads the pending transaction for featureid, re-authenticates, runs the
        // maker-checker checks and validates through provisioning. It then applies the transaction
        // to the master user within a single begin/commit span.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        GTPUser userMaster = null;
        GTPCompany updatedUserCompany = null;
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);

        // The localization arguments are built before the null check, so they may carry a null
        // login name. Only the messages that follow use them.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                operation,
                "FEATURES_USER",
                loginName);

        // Without featureid there is nothing to approve. The generic FEATURES_KO text is logged
        // through MakerCheckerTools and returned.
        if (loginName == null) {
            MakerCheckerTools.LogException(this.getClass(),
                    "FEATURES_KO",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }

        /*
         * Load next Transaction
         */
        GTPUserTnx approveUserTnx = null;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId =null;
        Integer checkerId =null;
        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // The pending transaction is searched only within the acting user's company. Any
            // exception, including a missing transaction, is reported as transaction not found
            // with the formatted arguments.
            approveUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
            tnxStatCode = approveUserTnx.getTnxStatCode();
            tnxTypeCode = approveUserTnx.getTnxTypeCode();
            makerId = approveUserTnx.getMakerId();
            checkerId = approveUserTnx.getCheckerId();
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
        "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
        args)));
        }

        /*
         * Re-Authenticate user
         */
        try {
            // Re-authentication applies only when it is enabled for maker-checker. A reAuthType of
            // "01" from getReAuthType skips the credential check; any other value requires
            // GTPSecurityCheck.reauthenticate to succeed.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) // 'true' is for Maker Checker
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, "submit",getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data), reAuthType);

                    if (!authentication.isAuthenticated())
                    {
                        // A failed re-authentication is audited with "G" against the transaction
                        // before the failure content is returned; nothing has been written yet.
                        Audit.updateContext(data, approveUserTnx, "G", true); // Security Check for Approve User
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_KO", args);
        }

        /*
         * MAKER-CHECKER Validations
         *
         * Is Valid operation?
         * Checker == Maker?
         */
        if ("53".equals(tnxTypeCode)
                || !MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode)) {
            // Reached for a type "53" transaction, or when MakerCheckerTools.isValidOperation
            // rejects the operation for the transaction's current status and type.
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_NOT_IN_VALID_STATE",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // Any type "53" transaction has already returned above. Every transaction reaching this
        // point therefore goes through the same-maker, same-company, concurrent-modification and
        // pre-approve checks, in that order.
        if (!"53".equals(tnxTypeCode)) {
                try {
                    // The checker must differ from the maker according to
                    // MakerCheckerTools.isMakerCheckerSame. Any exception while deciding is
                    // reported as an ACL retrieval failure.
                    if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                        MakerCheckerTools.LogException(this.getClass(),
                                "MAKER_CHECKER_SAME_KO",
                                loggedInUser,
                                operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
                    }
                }
                catch(Exception exception) {
                    return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language, "FEATURES_KO");
                }
                /*
                 * Maker & Checker from different companies?
                 */
                try{
                    // Maker and checker must belong to the same company. A GTPException here is
                    // reported as an unknown maker, without its cause.
                    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                        MakerCheckerTools.LogException(this.getClass(),
                                "MAKER_CHECKER_SAME_COMPANY_KO",
                                loggedInUser,
                                operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                }catch(GTPException e){
                    return new GTPException(data, "Approve Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
                }
                /*
                         * Handling "Concurrent Modification"
                 */
                try{
                    // The transaction's stored maker and checker times are handed to
                    // isAlreadyModified. A true result stops approval with the
                    // concurrent-modification message before anything is written.
                    if (MakerCheckerTools.isAlreadyModified(data,approveUserTnx
                            .getMakerDateTime(),
                            approveUserTnx.getCheckerDateTime())) {
                        MakerCheckerTools.LogException(this.getClass(),
                                "ERROR_ACTION_CONCURRENT_MODIFICATION",
                                loggedInUser,
                                operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
                    }
                }catch(GTPException e) {
                    return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
                }
            try{
                // A subclass can veto approval by returning content from
                // performPreApproveCustomTask. Null lets approval continue, and an exception is
                // shown with FEATURES_IDENTIFY_KO.
                ElementContainer elementContainer = performPreApproveCustomTask(approveUserTnx,data);
                if(elementContainer!=null)
                    return elementContainer;
            }catch (Exception e) {
                return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
        }

        try {
            // <Get provisioning service instance>
            ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();


            GTPUserFile userFile = new GTPUserFile();

            // Both role maps are read from the transaction's own ACL, so provisioning sees the
            // roles the maker requested rather than the current master roles.
            Map<String,GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(approveUserTnx, GTPSecurity.getACLTnx(approveUserTnx));
            Map<String,GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(approveUserTnx, GTPSecurity.getACLTnx(approveUserTnx));

            // The user file takes the transaction's type code as its action. The same code path
            // therefore describes a create, modify or delete depending on the transaction.
            populateUserFileForProvisioning(userFile, data, approveUserTnx,
                                    approveUserTnx.getTnxTypeCode(), groupRoleMap, entityRoleMap);
            /*
             * Call provisioning service to validate the user
             */
            try {
                // Business validation from the provisioning layer runs before any database change.
                // A rejection needs no rollback, and its localized message is returned as the
                // response.
                provisioningService.validateUser(userFile);
            }  catch (GTPBusinessValidationException e) {// A validation exception was thrown from the provisioning layer
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }


            /*
             * Update transaction status
             */
            approveUserTnx.setCheckerId(new Integer(loggedInUser.getId()));
            // Status "04", the checker's id and the current time are written to the transaction
            // first. The master changes that follow depend on the transaction's type code.
            approveUserTnx.setTnxStatCode("04");
            Timestamp time = new Timestamp(System.currentTimeMillis());
            approveUserTnx.setCheckerDateTime(time);

            // The writes from here to commitTransaction share one begin/commit span, although
            // approveUserRolesMC calls commitTransaction itself partway through.
            PoolBrokerService.beginTransaction();
            GTPSecurity.updateUserTnx(approveUserTnx);
            // Type "01" is the type saveNewCustomerUserProfileMC sets. A master user is created
            // from the transaction using the password SecurityUtils.getInitialPasswordValue
            // obtains from it, and that password is also kept as a temp value on the transaction.
            if (approveUserTnx.getTnxTypeCode().equals("01")) {

               	// <Initial Password>
				String password = SecurityUtils.getInitialPasswordValue(approveUserTnx);
				approveUserTnx.getId();
				GTPSecurity.addUser(approveUserTnx, password);
				approveUserTnx.setTemp("password_value", password);
			} else if (approveUserTnx.getTnxTypeCode().equals("02")) {
                // Type "02" is the type the modify save sets. The fields in
                // USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE are marked as not persisted before the
                // master record is updated from the transaction.
                Utils.setNonPersistedFieldsForBulkObject(approveUserTnx,DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
                GTPSecurity.updateUser(approveUserTnx);
        }

            // Call provisioning service
            try {
                // Provisioning runs after the master write but before commit. A
                // GTPProvisioningException rolls back and returns its localized message.
                StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
            } catch (GTPProvisioningException e) {
                PoolBrokerService.rollbackTransaction();

                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }

            // The acting user's creator company is stored on the user file as a temp value. In the
            // direct save paths, the same temp comes from the bankCode value that
            // saveAttachedUserRoles sets.
            userFile.setTemp("finshare_bank_code", loggedInUser.getCreatorCompany());


            // The interface parameters carry USER only for a type "01" approval, and USER_FILE for
            // every type. They reach the template info before the custom task runs.
            HashMap interfaceParameters = new HashMap(1);

            if (approveUserTnx.getTnxTypeCode().equals("01")) {

                // Entities
                UserEntityFileTnx.approveUserEntities(data, approveUserTnx);

                // ACL from transaction

                approveUserRolesMC(data, approveUserTnx, updatedUserCompany);

                // USER is the transaction object itself, including the password temp value set
                // above.
                interfaceParameters.put("USER", approveUserTnx);

            } else if (approveUserTnx.getTnxTypeCode().equals("02")) {

                // userMaster is read after updateUser has run, so it holds whatever getUser
                // returns after that update. It is passed to performCustomTask as the existing
                // user.
                userMaster = GTPSecurity.getUser(loginName,
                        updatedUserCompany);

                // Entities
                UserEntityFileTnx.approveUserEntities(data, approveUserTnx);

                // ACL from transaction
                approveUserRolesMC(data,approveUserTnx,updatedUserCompany);
                // When the checker approves a change to their own profile, the session user's
                // permission storage and ACL are refreshed so the active session sees the new
                // values.
                if(approveUserTnx.getId()==loggedInUser.getId()) {
                    // put the new permission in session to not break active sessions
                    data.getUser().setPermStorage(approveUserTnx.getPermStorage());
                    data.save();
                    ((GTPRunData) data).setUserAcl(GTPSecurity.getACL(loggedInUser));
                    // Removing the turbine.AccessControlList.user session attribute leaves no
                    // older cached ACL in the session next to the one just set on the run data.
                    data.getSession().removeAttribute("turbine.AccessControlList.user");
                }
            } else if (approveUserTnx.getTnxTypeCode().equals("12")) {

                // Type "12" is the type deleteCustomerUserProfileMC sets. In order: every master
                // role is revoked, entities are removed, the transaction's role rows are processed
                // by approveUserRolesMC, and finally the master user is removed.
                userMaster = GTPSecurity.getUser(loginName,
                        updatedUserCompany);

                // Revoke all roles of the user being deleted
                GTPSecurity.revokeAll(approveUserTnx);
                // Entities
                UserEntityFile.removeUserEntities(approveUserTnx.getIdAsString());
                // ACL from transaction
                approveUserRolesMC(data, approveUserTnx, updatedUserCompany);
                GTPSecurity.removeUser(approveUserTnx);
            }

            interfaceParameters.put("USER_FILE", userFile);

            // Downstream interface processing reads these parameters from the template info under
            // __interface_data_source.
            data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
            // The custom task runs before commit, so any exception it throws rolls back the whole
            // approval through the outer catch.
            performCustomTask(data,approveUserTnx, approveUserTnx.getTnxTypeCode(), userMaster);
            PoolBrokerService.commitTransaction();
            // The success audit with "Y" is written only after commit has returned.
            Audit.updateContext(data, approveUserTnx, "Y", true);

            ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language,
                    "FEATURES_ACTION_OK"),
                    args));
            // The initial password is shown only for an approved creation, and only when
            // SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED is on. It is obtained again from
            // the transaction and formatted with the company and login name.
            if ((approveUserTnx.getTnxTypeCode().equals("01") && (DefaultResourceProvider.SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED))) {
                root.addElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getAutoGeneratedPasswordMsg(false)), approveUserTnx.getCompany(),approveUserTnx.getName(),  SecurityUtils.getInitialPasswordValue(approveUserTnx)));
            }
            return new ElementContainer(new ClearElement(root.toString()));
        } catch (Exception e) {
            // A rollback failure is wrapped in a GTPException that is not rethrown. The caller
            // still receives the original error with FEATURES_ACTION_KO.
            try { PoolBrokerService.rollbackTransaction(); } catch (Exception ee) { new GTPException(data, ee.toString()); }
            return new GTPException(data, "Error while approving customer user account"+
                    loginName + " in " + loggedInUser.getCompany(), e).toECS(language, "FEATURES_ACTION_KO",args);
        }
    }

    /**
     * Method handles Check Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     * @return template
     */
    public ElementContainer checkCustomerUserProfileMC(RunData data) {
        // The check screen shows a pending transaction to a checker. It runs the same validity,
        // same-maker and same-company checks as approval, but without re-authentication or the
        // concurrent-modification check.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        GTPCompany updatedUserCompany;
        GTPUserTnx updatedUserTnx;
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if(loginName==null){
            MakerCheckerTools.LogException(this.getClass()
                                                    ,"FEATURES_KO"
                                                    ,loggedInUser
                                                    ,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        /*
         * Load next Transaction
         */
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId = null;
        Integer checkerId = null;
        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // The data comes from the pending transaction, not the master user, so the checker
            // sees the proposed values.
            updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
            tnxStatCode = updatedUserTnx.getTnxStatCode();
            tnxTypeCode = updatedUserTnx.getTnxTypeCode();
            makerId = updatedUserTnx.getMakerId();
            checkerId = updatedUserTnx.getCheckerId();
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        /*
         * MAKER-CHECKER Validations
         *
         * Is Valid operation?
         * Checker == Maker?
         */
        if ("53".equals(tnxTypeCode)
                || !MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_NOT_IN_VALID_STATE",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        if (!"53".equals(tnxTypeCode)) {
                try {
                    // A checker who is also the maker is turned away here, before any data is
                    // rendered.
                    if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                        MakerCheckerTools.LogException(this.getClass(),
                                "MAKER_CHECKER_SAME_KO",
                                loggedInUser,
                                operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_KO")));
                    }
                }
                catch(Exception exception) {
                    // An exception while comparing maker and checker is reported with the global
                    // form error, not FEATURES_KO as on approval.
                    return new GTPException(data, "Revert Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }
                /*
                 * Maker & Checker from different companies?
                 */
                try{
                    // A maker from another company is turned away with
                    // MAKER_CHECKER_SAME_COMPANY_KO.
                    if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                        MakerCheckerTools.LogException(this.getClass(),
                                "MAKER_CHECKER_SAME_COMPANY_KO",
                                loggedInUser,
                                operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_COMPANY_KO")));
                    }
                }catch(GTPException e){
                    return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
                }
        }

        // Template data source building..
        StringBuffer xmlResult = new StringBuffer();

        // Unlike the add screen, the company element comes before the company type, and the
        // transaction XML takes the place of the master user XML.
        xmlResult.append("<static_user>");

        /* static data for the user */
        xmlResult.append("<static_company>")
        .append(updatedUserCompany.toXML(language))
        .append("</static_company>");
        xmlResult.append("<company_type>").append("03").append("</company_type>");
        /* the customer's data, if any updated information */
        xmlResult.append(updatedUserTnx.toXML(language));
        // <Load User Roles>
        try {
            // Roles are rendered from the transaction's ACL through getUserTnxRolesXML. Any
            // failure is reported with FEATURES_BELONG_KO and no cause.
            xmlResult.append(getUserTnxRolesXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error Fetching Roles for the customer user").toECS(language, "FEATURES_BELONG_KO");
        }
        // </Load User Roles>

        // <Load User Entities>
        try {
            // Entity XML is read from the transaction side through UserEntityFileTnx.
            xmlResult.append(UserEntityFileTnx.getCustomerUserEntitiesTnxXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getCustomerUserEntitiesTnxXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</static_user>");

        // Audit user profile inquiry
        Audit.updateContext(data, updatedUserTnx);

        Map dic = new HashMap();

        dic.put("nextscreen", data.getScreen());
        dic.put("option", "USER_ACCOUNT_MAINTENANCE_MC"); // for check user % ACL association
        dic.put("rundata", data);

        // master_url points at the master view for this login and company name, built by
        // MakerCheckerTools with type CUST_USER.
        String masterLink = MakerCheckerTools.getMasterViewLink(loginName,
                                                                updatedUserCompany.getName(),
                                                                null,
                                                                "CUST_USER");

        dic.put("master_url", masterLink);

        // setMCMenuItems fills the dictionary with the actions offered on the CHECK screen. They
        // are chosen from the transaction's type and status and from whether maker-checker with
        // dual control is active.
        MakerCheckerTools.setMCMenuItems(    "CHECK"
                                            ,makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser)
                                            ,tnxTypeCode
                                            ,tnxStatCode
                                            ,dic);

        try {
            addUserProfileMCCustom(data, dic);
            // Add Security transaction token into parameters

            dic.put("token", SecurityUtils.generateSecurityToken(loggedInUser.getCompany_abbv_name() + loggedInUser.getIdAsString(), data));
            // processdttm carries MakerCheckerTools.getPorcessDTTM of this transaction into the
            // form, next to the security token.
            dic.put("processdttm" ,MakerCheckerTools.getPorcessDTTM(updatedUserTnx));
            /*
             * Adding both RSA and AES crypto parameters to dic
             */
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
                        transform(new StreamSource(new StringReader(xmlResult.toString())) ,
                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),dic);
            return new ElementContainer(new ClearElement(content));
        } catch(Exception e) {
            String context = (xmlResult.length()==0)?"??":xmlResult.toString();
                return new GTPException(data, "Check Customer User Account, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Method handles Delete Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     */
    public ElementContainer deleteCustomerUserProfileMC(RunData data) {
        // Deleting starts from the master user. With maker-checker and dual control on, it records
        // a type "12" transaction for a checker; otherwise it removes roles, entities and the user
        // at once.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                operation,
                "FEATURES_USER",
                loginName);
        // Dual control is read once and reused both for choosing the path and for choosing the
        // success message.
        boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(loggedInUser);

        if(loginName==null){
            MakerCheckerTools.LogException(this.getClass(),
                    "FEATURES_KO",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

        GTPCompany removedUserCompany;
        GTPUser removedUser;
        /*
         * Load company and user
         */
        try {
            removedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // The master user is loaded, not a transaction; the delete transaction built later
            // copies its fields.
            removedUser = GTPSecurity.getUser(loginName, removedUserCompany);
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        /*
         * Re-Authenticate user
         */
        try {
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) // 'true' is for Maker Checker
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, "submit",getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data), reAuthType);

                    if (!authentication.isAuthenticated())
                    {
                        // The failed re-authentication is audited with "G" against the master
                        // user, since no transaction exists yet.
                        Audit.updateContext(data, removedUser, "G", true);
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_KO", args);
        }

        try {

            // The role maps come from the master ACL because the user still holds those roles.
            // Provisioning is then validated for action "12".
            Map groupRoleMap = StaticDataUtils.extractGroupRoleMap(removedUser, GTPSecurity.getACL(removedUser));
            Map entityRoleMap = StaticDataUtils.extractEntityRoleMap(removedUser, GTPSecurity.getACL(removedUser));

            // <Get provisioning service instance>
            ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();

            GTPUserFile userFile = new GTPUserFile();
            populateUserFileForProvisioning(userFile, data, removedUser,
                                    "12", groupRoleMap, entityRoleMap);
            /*
             * Call provisioning service to validate the user
             */
            try {
                provisioningService.validateUser(userFile);
            }  catch (GTPBusinessValidationException e) {// A validation exception was thrown from the provisioning layer
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }
            // The begin/commit span opens after provisioning validation and before either path
            // writes.
            PoolBrokerService.beginTransaction();

            if(makerCheckerEnabled && dualControlEnabled){
                GTPUserTnx returnedUserTnx = null;
                try{
                    // An existing pending transaction for the same login is looked up. Any
                    // exception is only logged, and the code treats it as none found.
                    returnedUserTnx = GTPSecurity.getUserTnx(loginName, removedUserCompany);
                }catch(Exception e){
                    GTPException.log("Error while check is there any checkerRetun transaction exists" , e);
                }
                String returnComments = null;
                Timestamp time = new Timestamp(System.currentTimeMillis());
                // An existing transaction is closed before the delete transaction is added. Status
                // "54", which revert sets on RETURN_FEATURES, becomes "55"; other statuses stay as
                // they are. The maker id and time become the deleting user's. For example, a
                // returned transaction in "54" ends in "55" with its transaction roles revoked and
                // its entities reverted.
                if(returnedUserTnx != null){
                    if(returnedUserTnx.getTnxStatCode().equals("54")){
                        returnedUserTnx.setTnxStatCode("55");
                    }
                    returnedUserTnx.setMakerId(new Integer(loggedInUser.getId()));
                    returnedUserTnx.setMakerDateTime(time);
                    // Return comments of the closed transaction are carried over to the new delete
                    // transaction.
                    returnComments = returnedUserTnx.getReturnComments();
                    GTPSecurity.updateUserTnx(returnedUserTnx);
                    // For checker revoke the roles for the transitory transaction
                    this.revertUserRoles(data,returnedUserTnx, removedUserCompany);
                    UserEntityFileTnx.revertUserEntitesTnx(data, returnedUserTnx);
                    // The hook gets the closed transaction and null for the replacement, since the
                    // delete transaction is not built yet.
                    performCustomTaskSaveRetunedTnx(data, returnedUserTnx, null, operation);
                }

                // get the GTPUser object and create a tranaction for delete
                GTPUserTnx deleteUserTnx = GTPSecurity.getUserTnxInstance();
                // Every permission-storage entry of the master user is copied into the delete
                // transaction, so it holds the settings the user has now.
                for (Iterator itr = removedUser.getPermStorage().keySet().iterator(); itr.hasNext();) {
                    String key = (String) itr.next();
                    Object value = removedUser.getPermStorage().get(key);
                    deleteUserTnx.setPerm(key, value);
                }
                // The stored password and the non-UI fields are copied too, so the transaction
                // matches the master record beyond the fields shown on screen.
                storePasswordIntoTnx(removedUser, deleteUserTnx);
                storeNonUIFieldsIntoTnx(removedUser, deleteUserTnx);

                deleteUserTnx.setName(removedUser.getName());
                deleteUserTnx.setCompany_abbv_name(removedUserCompany.getAbbv_name());
                deleteUserTnx.setCompanyId(removedUserCompany.getIdAsInt());
                deleteUserTnx.setCompanyType(removedUserCompany.getType());
                deleteUserTnx.setFirstName(removedUser.getFirstName());
                deleteUserTnx.setLast_name(removedUser.getLastName());
                deleteUserTnx.setAddress_line_1(removedUser.getAddress_line_1());
                deleteUserTnx.setAddress_line_2(removedUser.getAddress_line_2());
                deleteUserTnx.setCountry_sub_div(removedUser.getCountry_sub_div());
                deleteUserTnx.setCounty(removedUser.getCounty());
                deleteUserTnx.setCountry_name(removedUser.getCountry_name());
                deleteUserTnx.setDom(removedUser.getDom());
                deleteUserTnx.setCountry(removedUser.getCountry());
                deleteUserTnx.setPhone(removedUser.getPhone());
                deleteUserTnx.setFax(removedUser.getFax());
                deleteUserTnx.setEmail(removedUser.getEmail());
                deleteUserTnx.setModified(removedUser.getModified());
                deleteUserTnx.setCur_code(removedUser.getCur_code());
                deleteUserTnx.setTime_zone(removedUser.getTimeZone());
                deleteUserTnx.setActvFlag(removedUser.getActvFlag());

                // A fresh transaction id is generated, while the user id stays the master's id.
                // Approval later passes this transaction object to revokeAll and removeUser.
                deleteUserTnx.setTnxId(TransactionIdGenerator.generate());
                deleteUserTnx.setId(removedUser.getId());
                deleteUserTnx.setMakerId(new Integer(loggedInUser.getId()));
                // Status "02" with type "12" marks a submitted delete. Status "02" is also what
                // the non-draft saves set.
                deleteUserTnx.setTnxStatCode("02");
                deleteUserTnx.setTnxTypeCode("12");
                deleteUserTnx.setReturnComments(returnComments);
                deleteUserTnx.setMakerDateTime(time);

                // The pre-delete hook sees the finished transaction before it is stored. An
                // exception from it rolls back through the outer catch.
                performPreDeleteTask(deleteUserTnx,data);

                /*
                 * Add the delete transaction to the database.
                 */
                try{
                    // A failure to add the delete transaction is rolled back, together with the
                    // revert above, and reported as "transaction not found".
                    GTPSecurity.addUserTnx(deleteUserTnx, null, false);
                }
                    catch(Exception e){
                        try { PoolBrokerService.rollbackTransaction(); } catch (Exception ee) { new GTPException(data, ee.toString()); }
                        MakerCheckerTools.LogException(this.getClass(),
                                "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                                loggedInUser, operation);
                            return new ElementContainer(new ClearElement(MessageFormat.format(
                                Localization.getGTPString(language,
                                            "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
                }
                // deleteUserRoles copies the master roles onto the delete transaction, and
                // UserEntityFileTnx records the transaction's entities. Both read the master data
                // that still exists at this point.
                this.deleteUserRoles(data,deleteUserTnx);
                UserEntityFileTnx.deleteUserEntitesTnx(data, deleteUserTnx);
                performCustomTaskTnx(data, deleteUserTnx,
                        "12");
                Audit.updateContext(data, deleteUserTnx, "Y", true);
            }
            else{
            // Call provisioning service
            try {
                // Without dual control, provisioning runs first inside the open span. Its failure
                // rolls back and returns the provisioning message.
                StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
            } catch (GTPProvisioningException e) {
                PoolBrokerService.rollbackTransaction();

                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));

                return root;
            }

            HashMap interfaceParameters = new HashMap(1);
            interfaceParameters.put("USER_FILE", userFile);
            data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
            // On the direct path, the pre-delete hook receives the master user. Removal then runs
            // roles first, entities second and the user record last.
            performPreDeleteTask(removedUser,data);
            GTPSecurity.revokeAll(removedUser);
            UserEntityFile.removeUserEntities(removedUser.getIdAsString());
            GTPSecurity.removeUser(removedUser);
			performCustomTask(data,removedUser,"12",removedUser);

            Audit.updateContext(data, removedUser, "Y", true);
            }
            // One commit covers whichever of the two paths ran.
            PoolBrokerService.commitTransaction();
        } catch (Exception e) {
        try { PoolBrokerService.rollbackTransaction(); } catch (Exception ee) { new GTPException(data, ee.toString()); }
        return new GTPException(data,
                "Error while Deleting customer user account"+loginName
                +" in "+loggedInUser.getCompany(), e)
                .toECS(language, "FEATURES_ACTION_KO", args);
        }
       // success message
       String successMessage = MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled && dualControlEnabled);
       LOG.info(loginName + " customer user is deleted for the customer " + loggedInUser.getCompany_abbv_name() + " by "+ loggedInUser.getName());
       // The success text comes from MakerCheckerTools.getSuccessMessage, chosen from the
       // operation and from whether maker-checker with dual control was active.
       return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
    }

    /**
     * Method handles Display Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     * @return template
     */
    public ElementContainer displayCustomerUserProfileMC(RunData data) {
        // A read-only view of the master user. No security token, crypto parameters or
        // authentication modes are added, and no maker-checker checks run.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);

        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if(loginName==null){
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", loggedInUser, operation );
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        GTPCompany updatedUserCompany =null;
        GTPUser updatedUser =null;

        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // A missing user or company is reported as transaction not found, like the
            // transaction-based screens.
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation );
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        // Template data source building..
        StringBuffer xmlResult = new StringBuffer();

        xmlResult.append("<static_user>");

        /* static data for the user */
        xmlResult.append("<static_company>")
        .append(updatedUserCompany.toXML(language))
        .append("</static_company>");

        xmlResult.append("<company_type>")
        .append("03")
                 .append("</company_type>");
        /* the customer's data, if any updated information */
        xmlResult.append(updatedUser.toXML(language));
        // <Load User Roles>
        try {
            // With isNew false, the roles come from the master ACL of the featureid user.
            xmlResult.append(getUserRolesXML(data, false));
        } catch (GTPException e) {
            return new GTPException(data, "Display Customer User Account", e).toECS(language, "FEATURES_KO");
        }
        // </Load User Roles>

        // <Load User Entities>
        try {
            xmlResult.append(UserEntityFile.getCustomerUserEntitiesXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getCustomerUserEntitiesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</static_user>");

        Map dic = new HashMap();

        dic.put("nextscreen", data.getScreen());
        // This screen passes CUSTOMER_USER_PROFILE_MAINTENANCE as option, whereas the
        // maker-checker screens pass USER_ACCOUNT_MAINTENANCE_MC.
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"); // for check user % ACL association
        dic.put("rundata", data);

        // DISPLAY menu items are chosen with no transaction type or status, since only the master
        // user is shown.
        MakerCheckerTools.setMCMenuItems(    "DISPLAY"
                ,makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser)
                ,null
                ,null
                ,dic);

        Audit.updateContext(data, updatedUser);
        try {
            addUserProfileMCCustom(data, dic);
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
                        transform(new StreamSource(new StringReader(xmlResult.toString())) ,
                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),dic);
            return new ElementContainer(new ClearElement(content));
        } catch(Exception e) {
            String context = (xmlResult.length()==0)?"??":xmlResult.toString();
            return new GTPException(data, "Display Customer User Account, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Method handles Modify Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     * @return template
     */
    public ElementContainer modifyCustomerUserProfileMC(RunData data) {
        // The modify form is seeded from the master user. It does the same authentication-mode
        // lookup as the add screen, but the key is built from the acting user's company.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if(loginName==null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser , operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }


        GTPCompany updatedUserCompany;
        GTPUser updatedUser;

        /*
         * Load Company and User
         */
        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        // Template data source building..
        StringBuffer xmlResult = new StringBuffer();

        xmlResult.append("<static_user>");

        /* static data for the user */
        // static XML
        xmlResult.append("<company_type>").append("03").append("</company_type>");
        xmlResult.append(updatedUser.toXML(language));
        xmlResult.append("<static_company>")
        .append(updatedUserCompany.toXML(language))
        .append("</static_company>");

        // <Load authModes>
        LargeParameterData authModes = null;
        LargeParameterKey key = new LargeParameterKey();
        key.setParm_id("P212");
        try {
            // The key uses the acting user's company id, its abbreviated name as KEY_1, and
            // updatedUserCompany's abbreviated name as KEY_2.
            key.setCompany_id(loggedInUser.getCompanyId());
            key.setBrch_code("00001");
            key.addKey("KEY_1", loggedInUser.getCompany_abbv_name());
            key.addKey("KEY_2", updatedUserCompany.getAbbv_name());
            authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        if(authModes.getData().size() != 0) {
            xmlResult.append(authModes.toXML(language, "authentication"));

        }
        // </Load authModes>

        // <Load User Roles>
        try {
            xmlResult.append(getUserRolesXML(data, false));
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // </Load User Roles>
        // <Load User Entities>
        try {
            xmlResult.append(UserEntityFile.getCustomerUserEntitiesXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getCustomerUserEntitiesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // </Load User Entities>
        xmlResult.append("</static_user>");

        Audit.updateContext(data, updatedUser);
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "USER_ACCOUNT_MAINTENANCE_MC");
        /* add run data object */
        dic.put("rundata", data);
        // DRAFT_MODE is set to EXISTING here; the add screen sets allowDraftMode instead.
        dic.put(DRAFT_MODE, "EXISTING");
        dic.put(EMAIL_REQUIRED, DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        try {
            dic.put("base_currency", CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        } catch (UnknownCurrencyException e) {
            return new GTPException("Base Currency Retrieval").toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // MODIFY menu items depend only on the maker-checker mode, because no transaction is
        // loaded for this screen.
        MakerCheckerTools.setMCMenuItems(
                    "MODIFY",
                    makerCheckerEnabled&& CSFDualControlCheck.isDualControlEnabled(loggedInUser),
                    null,
                    null,
                    dic);
        try {
            // add security token to dictionary
            dic.put("token", SecurityUtils.generateSecurityToken(loggedInUser.getCompany_abbv_name() + loggedInUser.getIdAsString(), data));
            dic.put(LANGUAGES, DefaultResourceProvider.getLanguagesAsDocument());
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        } catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        try {
            // The hook runs after the token and languages are set. A subclass can therefore
            // replace them here, unlike on the add screen.
            addUserProfileMCCustom(data, dic);
            /*
             * Adding both rsa and aes crypto params to dic
             */
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
                        transform(new StreamSource(new StringReader(xmlResult.toString())) ,
                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),dic);
            return new ElementContainer(new ClearElement(content));
        } catch(Exception e) {
            String context = (xmlResult.length()==0)?"??":xmlResult.toString();
            return new GTPException(data, "Modify Customer User Account, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Method handles Modify Return Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     * @return template
     */
    public ElementContainer modifyReturnedCustomerUserProfileMC(RunData data) {
        // The modify-returned form reloads a pending transaction after the same validity and maker
        // checks as the check screen, and renders its data for editing.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if(loginName==null){
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        GTPCompany updatedUserCompany;
        GTPUserTnx updatedUserTnx;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId = null;
        Integer checkerId = null;
        /*
         * Load Company and User
         */
        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // Form values come from the pending transaction, not from the master user.
            updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
            tnxStatCode = updatedUserTnx.getTnxStatCode();
            tnxTypeCode = updatedUserTnx.getTnxTypeCode();
            makerId = updatedUserTnx.getMakerId();
            checkerId = updatedUserTnx.getCheckerId();
            }  catch (Exception e) {
                MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        /*
         * MAKER-CHECKER Validations
         * Is Valid operation?
         * Checker == Maker?
         */
        if ("53".equals(tnxTypeCode)
                || !MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_NOT_IN_VALID_STATE",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        if (!"53".equals(tnxTypeCode)) {
            try {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_KO",
                            loggedInUser,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch(Exception exception) {
                // An exception while comparing maker and checker is reported with the global form
                // error.
                return new GTPException(data, "Save Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }
            /*
             * Maker & Checker from different companies?
             */
            try{
                if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_KO",
                            loggedInUser,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                    "MAKER_CHECKER_SAME_KO")));
                }
            }catch(GTPException e){
                return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
            }
        }

        // Template data source building..
        StringBuffer xmlResult = new StringBuffer();

        xmlResult.append("<static_user>");

        /* static data for the user */
        xmlResult.append("<static_company>")
        .append(updatedUserCompany.toXML(language))
        .append("</static_company>");

        xmlResult.append("<company_type>")
        .append("03")
                 .append("</company_type>");
        /* the customer's data, if any updated information */
        xmlResult.append(updatedUserTnx.toXML(language));

        // <Load User Roles>
        try {
            // Roles come from the transaction ACL, so the form shows the roles of the pending
            // request.
            xmlResult.append(getUserTnxRolesXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getUserTnxRolesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // </Load User Roles>

        // <Load User Entities>
        try {
            xmlResult.append(UserEntityFileTnx.getCustomerUserEntitiesTnxXML(data));
        } catch (Exception e) {
            return new GTPException(data, "Error while processing getCustomerUserEntitiesTnxXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</static_user>");
        // An inquiry audit with "Y" is written here, while the check and display screens use
        // Audit.updateContext.
        Audit.audit(data, "Y");

        Map dic = new HashMap();

        dic.put("nextscreen", data.getScreen());
        dic.put("option", "USER_ACCOUNT_MAINTENANCE_MC");
        dic.put("rundata", data);
        dic.put(EMAIL_REQUIRED, DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        try {
            dic.put("base_currency", CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        } catch (UnknownCurrencyException e) {
            return new GTPException("Base Currency Retrieval").toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        // The MODIFY_RETURN menu items are chosen from the transaction's type and status, as on
        // the check screen.
        MakerCheckerTools.setMCMenuItems(
                    "MODIFY_RETURN",
                    makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser),
                    tnxTypeCode,
                    tnxStatCode,
                    dic);
        try {
            // Add Security transaction token into parameters
            dic.put("token", SecurityUtils.generateSecurityToken(loggedInUser.getCompany_abbv_name() + loggedInUser.getIdAsString(), data));
            dic.put("processdttm" ,MakerCheckerTools.getPorcessDTTM(updatedUserTnx));
            dic.put(LANGUAGES, DefaultResourceProvider.getLanguagesAsDocument());

            /*
             * Adding client side encryption keys
             */
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

            // Here the hook runs after the token, processdttm, languages and encryption keys are
            // set, so entries it puts under those keys replace them.
            addUserProfileMCCustom(data, dic);

            /*
             * Adding both rsa and aes crypto params to dic
             */
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).
                    transform(new StreamSource(new StringReader(xmlResult.toString())),
                            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),dic);
            return new ElementContainer(new ClearElement(content));
        } catch (Exception e) {
            String context = (xmlResult.length()==0)?"??":xmlResult.toString();
            return new GTPException(data, "Modify Returned Customer User Account, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Method handles Revert Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     */
    public ElementContainer revertCustomerUserProfileMC(RunData data) {
        // Revert handles a checker's return, reject and cancel operations on a pending
        // transaction. Only RETURN_FEATURES reads form data.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid",null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if(loginName==null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }
        // Re-authenticate user
        try {
            // The re-authentication operation is "return" for RETURN_FEATURES and "reject" for
            // anything else, and CANCEL_FEATURES skips re-authentication entirely. This runs
            // before the transaction is loaded, so a failure is not audited against it.
            String reAuthOperation = "RETURN_FEATURES".equals(operation) ? "return" : "reject";
            if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation))
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, reAuthOperation, getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data),reAuthType);

                    if (!authentication.isAuthenticated())
                    {
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Approve Customer User Account", e).toECS(language, "FEATURES_KO", args);
        }

        GTPCompany revertUserCompany;
        GTPUserTnx revertUserTnx;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId = null;
        Integer checkerId = null;
        /*
         * Load Company and User Transaction
         */
        try {
            revertUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // A missing transaction, or any exception while loading it, ends the request with the
            // transaction-not-found message.
            revertUserTnx = GTPSecurity.getUserTnx(loginName, revertUserCompany);
            tnxStatCode = revertUserTnx.getTnxStatCode();
            tnxTypeCode = revertUserTnx.getTnxTypeCode();
            makerId = revertUserTnx.getMakerId();
            checkerId = revertUserTnx.getCheckerId();
        }  catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", loggedInUser, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        /*
         * MAKER-CHECKER Validations
         * Is Valid operation?
         * Checker == Maker?
         */
        if ("53".equals(tnxTypeCode)
                || !MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode)) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_NOT_IN_VALID_STATE",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        if (!"53".equals(tnxTypeCode)) {
            try {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_KO",
                            loggedInUser,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                    "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch(Exception exception) {
                return new GTPException(data, "Revert Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }
            /*
             * Maker & Checker from different companies?
             */
            try{
                if(!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_COMPANY_KO",
                            loggedInUser,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            }catch(GTPException e){
                return new GTPException(data, "Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
            }

            /*
             * * Handling "Concurrent Modification"
             *  We only need to do it for "REJECT" and "RETURN" operation
             */
            try{
                // CANCEL_FEATURES short-circuits the concurrent-modification check, so only the
                // other operations compare maker and checker times.
                if (!"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified(data, revertUserTnx.getMakerDateTime(), revertUserTnx.getCheckerDateTime()))
                {
                    MakerCheckerTools.LogException(this.getClass(),
                                                  "ERROR_ACTION_CONCURRENT_MODIFICATION",
                                                   loggedInUser,operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                    "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                }
            }catch(GTPException e) {
                return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
            }
        }
        try {
            // The status change, role revocation, entity revert and hook share one begin/commit
            // span.
            PoolBrokerService.beginTransaction();
            // Update transaction status to returned or rejected
            revertUserTnx.setCheckerId(new Integer(loggedInUser.getId()));
            // RETURN_FEATURES sets status "54" and applies the submitted transactiondata through
            // UserHandlerMC, then copies the handler's return comments onto the transaction. Any
            // other operation sets status "52".
            if("RETURN_FEATURES".equals(operation)){
                revertUserTnx.setTnxStatCode("54");
                String xmlDocument = data.getParameters().getString("transactiondata", null);
                UserHandlerMC userHandlerMC = new UserHandlerMC();
                // A missing transactiondata parameter gives processUser a null document.
                userHandlerMC.processUser(xmlDocument, revertUserTnx, data);
                revertUserTnx.setReturnComments(userHandlerMC.getReturnComments());
            }else{
                revertUserTnx.setTnxStatCode("52");
            }
            Timestamp time = new Timestamp(System.currentTimeMillis());
            // The checker time is set after the status choice, so both returned and rejected
            // transactions record when the checker acted.
            revertUserTnx.setCheckerDateTime(time);
            GTPSecurity.updateUserTnx(revertUserTnx);
            // For checker revoke the roles for this transitory transaction
            this.revertUserRoles(data,revertUserTnx, revertUserCompany);
            // revertUserRoles has just revoked the transaction's role rows and called
            // commitTransaction itself. The transaction's entity rows are reverted next.
            UserEntityFileTnx.revertUserEntitesTnx(data, revertUserTnx);
            // The revert hook runs before the final commit, so an exception it throws rolls back
            // the entity revert through the catch below.
            performRevertUserCustomTask(data, revertUserTnx, operation);
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, revertUserTnx, "Y", true);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
        } catch (Exception e) {
            try { PoolBrokerService.rollbackTransaction(); }
            catch (Exception ee) { new GTPException(data, ee.toString()); }
            return new GTPException(data,
                    "Error while Reverting customer user details" + loginName + " in " + loggedInUser.getCompany(), e).
                    toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Method saves the Modified Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     * @return template
     */
    public ElementContainer saveCustomerUserProfileMC(RunData data) {
    	// Saves an edited existing user. The decrypted form overlays a copy of the master record,
    	// and the copy is then either stored as a pending type "02" transaction or written to the
    	// master directly.
    	GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation",null);
        String loginName = data.getParameters().getString("featureid",null);
        String xmlString = null;
        try {
            // Crypto.decrypt yields the submitted form as an XML string. Either of its declared
            // exceptions is reported as a product-file retrieval error.
            xmlString = Crypto.decrypt(data);
        }  catch (DataBackendException de) {
            return new GTPException(de).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        String actvFlag = Utils.extractXmlTagValue(xmlString, "actv_flag");
        GTPUser user = null;
        try {
            // The user named by the form's user_id is read only to log active-status changes. A
            // lookup failure leaves it null, and then no status line is logged.
            user = GTPSecurity.getUser(Utils.extractXmlTagValue(xmlString, "user_id"));
        } catch (DataBackendException | UnknownEntityException e) {
            new GTPException(null, "Failed to retrieve user", e);
        }
        if(user != null) {
            // Only changes between "A" and "I" are logged. An unchanged flag, or "L", produces no
            // line.
            if("A".equals(actvFlag) && "I".equals(user.getActvFlag())) {
                LOG.info(loginName + " customer status is set as active by "+ loggedInUser.getName());
            } else if("I".equals(actvFlag) && "A".equals(user.getActvFlag())){
                LOG.info(loginName + " customer status is set as inactive by "+ loggedInUser.getName());
            }
        }
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(loggedInUser);

        // A missing form or featureid ends the save with FEATURES_KO before the company and user
        // lookup.
        if(xmlString == null || loginName == null){
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        /*
         * Load Company and User
         */
        GTPCompany updatedUserCompany;
        GTPUser updatedUser;
        try {
            updatedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // The master user loaded here supplies the copied values and is later passed to
            // performPreSaveTask and performCustomTask.
            updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND",loggedInUser, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        /*
         * Re-Authenticate user
         */
        try {
            // Drafts re-authenticate under the "save" operation; every other operation uses
            // "submit".
            String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) // 'true' is for Maker Checker
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, reAuthOperation,getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data), reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        // The failed re-authentication is audited with "G" against the master
                        // user.
                        Audit.updateContext(data, updatedUser, "G", true);
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO", args);
        }
        GTPUserTnx updateUserTnx = null;
        try {
            // The transaction starts as a full copy of the master: permission storage, password
            // and non-UI fields, then name, company and id. The form overlays these values later.
            updateUserTnx = GTPSecurity.getUserTnxInstance();
            /*
             * The master and Transaction need to have exact same data
             */
            // copy permissions
            for (Iterator itr = updatedUser.getPermStorage().keySet().iterator(); itr.hasNext();) {
                String key = (String) itr.next();
                Object value = updatedUser.getPermStorage().get(key);
                updateUserTnx.setPerm(key, value);
            }
            storePasswordIntoTnx(updatedUser, updateUserTnx);
            // copy data not linked to UI into the transaction object
            storeNonUIFieldsIntoTnx(updatedUser, updateUserTnx);

            // set the customer company ID, abbr name
            updateUserTnx.setName(updatedUser.getName());
            updateUserTnx.setCompany_abbv_name(updatedUserCompany.getAbbv_name());
            updateUserTnx.setCompanyId(updatedUserCompany.getIdAsInt());
            updateUserTnx.setCompanyType(updatedUserCompany.getType());
            // The transaction keeps the master's user id, and approval later updates the master
            // from this same transaction object.
            updateUserTnx.setId(updatedUser.getId());
            // Type "02" is set on both paths. The maker-checker branch sets it again together with
            // the transaction id, maker and status.
            updateUserTnx.setTnxTypeCode("02");

            Timestamp time = new Timestamp(System.currentTimeMillis());
            // An activity flag of "L" in the form stamps the last-locked time with the current
            // time.
            if(StringUtils.isNotEmpty(actvFlag) && "L".equals(actvFlag)) {
                updateUserTnx.setLastLocedTime(time);
            }

            /*
             *MAKER-CHECKER specific task
             */
            if(makerCheckerEnabled && dualControlEnabled){
                // Example: a DRAFT_FEATURES save under maker-checker gets status "01" plus the
                // maker's id and time; any other operation gets status "02".
                updateUserTnx.setTnxId(TransactionIdGenerator.generate());
                updateUserTnx.setMakerId(new Integer(loggedInUser.getId()));
                if("DRAFT_FEATURES".equals(operation))
                {
                    updateUserTnx.setTnxStatCode("01");
                }
                else
                {
                    updateUserTnx.setTnxStatCode("02");
                }
                updateUserTnx.setTnxTypeCode("02");
                updateUserTnx.setMakerDateTime(time);
            }
            UserHandlerMC userHandlerMC = new UserHandlerMC();
            // processUser applies the form values over the copied master values, so any field the
            // form sets wins.
            userHandlerMC.processUser(xmlString, updateUserTnx, data);
            
            // The client-side encrypted password in the form is decrypted into the handler before
            // its values are checked and used.
            SecurityUtils.decryptClientSideEncryptedPassword(data, language, userHandlerMC);

            // Return comments come from the form through the handler.
            updateUserTnx.setReturnComments(userHandlerMC.getReturnComments());

            // Only a currency that is present is checked; a null currency passes.
            if(updateUserTnx.getCur_code()!=null && !GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code())){
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                    "FEATURES_INVALID_CURRENCY_CODE")));
             }

            // perform some custom task before the updation of User and Permission files
            String errorMessageKey = performPreSaveTask(updateUserTnx,userHandlerMC,data, updatedUser);
            // A non-null key from performPreSaveTask is nested inside a FEATURES_ACTION_KO message
            // naming the user. The save stops before any write.
            if (errorMessageKey != null)
            {
                GTPMessage gtpMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),errorMessageKey, null);
                GTPMessage errorMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),
                                                         "FEATURES_ACTION_KO",
                                                         MakerCheckerTools.getLocalizationArguments(
                                                                 language,
                                                                 operation,
                                                                 "FEATURES_USER",
                                                                 updateUserTnx.getName()));

                errorMessage.addElement(gtpMessage);
                return errorMessage;
            }
            // A false result covers both a duplicate legal identity and, when the duplicate check
            // is on, missing legal fields. Both give the same message.
            if(!checkLegalInfo(updateUserTnx, updatedUserCompany))
            {
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
            }

    		// The submitted entities are validated against the transaction before any role or
    		// provisioning work.
    		UserEntityFileTnx.validateUserEntitiesTnx(userHandlerMC, updateUserTnx, data);

    		// The provisioning maps come from the roles and entities in the handler, not from any
    		// stored ACL.
    		Map entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());
    		Map groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);

    		// <Get provisioning service instance>
        ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();

        GTPUserFile userFile = new GTPUserFile();
        populateUserFileForProvisioning(userFile, data, updateUserTnx,
                                updateUserTnx.getTnxTypeCode(), groupRoleMap, entityRoleMap);
        // After populateUserFileForProvisioning has filled the provisioning copy of the user, it
        // is given the acting user's company abbreviation and id.
        userFile.getUser().setCompany_abbv_name(loggedInUser.getCompany_abbv_name());
        userFile.getUser().setCompanyId(loggedInUser.getCompanyId());
			/*
			 * Call provisioning service to validate the user
			 */
			try {
			// A provisioning validation error is returned before the begin/commit span opens, so
			// nothing needs rolling back.
			provisioningService.validateUser(userFile);
			} catch (GTPBusinessValidationException e) {// A validation exception was
														// thrown from the provisioning
														// layer
				ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(language));
				return root;
			}
			
			// A non-empty address that fails Utils.ValidateEmailId throws
			// GTPBusinessValidationException, which the outer catch reports with
			// FEATURES_ACTION_KO. An empty address passes.
			if (!userFile.getUser().getEmail().isEmpty() && !Utils.ValidateEmailId(userFile.getUser().getEmail())) {
				throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
			}

            // The span opened here covers the writes of whichever branch runs below.
            PoolBrokerService.beginTransaction();
            /*
             * The ACL into the entity modification is done in this method
             */
            if (makerCheckerEnabled && dualControlEnabled) {
                // Under maker-checker, the transaction is stored without a password argument, and
                // its roles and entities are written to the transaction side. The master user is
                // untouched.
                GTPSecurity.addUserTnx(updateUserTnx,null, false);
                Audit.updateContext(data, updateUserTnx, "Y", true);
                this.saveAttachedUserRolesTnx(data,updateUserTnx,userHandlerMC);
                UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, updateUserTnx, data);
                performCustomTaskTnx(data, updateUserTnx,
                        updateUserTnx.getTnxTypeCode());
            }else{
                // The direct path publishes USER_FILE for interface processing, updates the master
                // from the transaction copy, then runs provisioning.
                HashMap interfaceParameters = new HashMap(1);

                interfaceParameters.put("USER_FILE", userFile);
                data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);

                // Fields in USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE are marked as not persisted
                // before the master update, as on approval of a type "02" transaction.
                Utils.setNonPersistedFieldsForBulkObject(updateUserTnx,DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
                GTPSecurity.updateUser(updateUserTnx);
                // Call provisioning service
                try {
                    // Provisioning failure rolls back the master update and returns the
                    // provisioning message.
                    StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                } catch (GTPProvisioningException e) {
                    PoolBrokerService.rollbackTransaction();
                    ElementContainer root = new ElementContainer();
                    root.addElement(e.getMessageFromKey(language));

                    return root;
                }
                Audit.updateContext(data, updateUserTnx, "Y", true);
                // saveAttachedUserRoles diffs the form roles against the master ACL. It may set
                // template temps about one named role and the bank code, which the lines below
                // copy onto the user file.
                this.saveAttachedUserRoles(data,updateUserTnx,userHandlerMC);

                // [FINShare]
                // Set flag to indicate if role has been added or deleted for role fscm_finshare_user.
                if (data.getTemplateInfo().getTemp("isFinShareRoleBeingDeleted") != null)
                {
                    userFile.setTemp("finshare_role_deleted_flag", true);
                }

                if (data.getTemplateInfo().getTemp("isFinShareRoleBeingAdded") != null)
                {
                    userFile.setTemp("finshare_role_added_flag", true);
                }

                if (data.getTemplateInfo().getTemp("bankCode") != null)
                {
                    userFile.setTemp("finshare_bank_code", data.getTemplateInfo().getTemp("bankCode"));
                }
                // [FINShare end]

                UserEntityFile.saveUserEntities(userHandlerMC,updateUserTnx, data);
                // The hook gets the updated copy and the master record as it was loaded before the
                // save.
                performCustomTask(data, updateUserTnx, updateUserTnx.getTnxTypeCode(), updatedUser);
            }
            // A single commit closes the span for both branches.
            PoolBrokerService.commitTransaction();

            // Only a direct save of the acting user's own profile refreshes the session. That
            // covers permission storage, name, legal, address and contact fields, time zone,
            // currency and the cached ACL.
            if((!makerCheckerEnabled || !dualControlEnabled) && updateUserTnx.getId() == loggedInUser.getId()){
                // put the new permission in session to not break active sessions (User's settings for currency, time zones, etc.)
                data.getUser().setPermStorage(updateUserTnx.getPermStorage());
                data.save();
                // These fields are set on the logged-in user object, so screens later in the
                // session show the saved values.
                loggedInUser.setFirstName(updateUserTnx.getFirstName());
                loggedInUser.setLastName(updateUserTnx.getLastName());
                loggedInUser.setLegalCountry(updateUserTnx.getLegalCountry());
                loggedInUser.setLegalNo(updateUserTnx.getLegalNo());
                loggedInUser.setLegalType(updateUserTnx.getLegalType());
                loggedInUser.setAddress_line_1(updateUserTnx.getAddress_line_1());
                loggedInUser.setAddress_line_2(updateUserTnx.getAddress_line_2());
                loggedInUser.setCountry_name(updateUserTnx.getCountry_name());
                loggedInUser.setCountry_sub_div(updateUserTnx.getCountry_sub_div());
                loggedInUser.setCounty(updateUserTnx.getCounty());
                loggedInUser.setDom(updateUserTnx.getDom());
                loggedInUser.setTime_zone(updateUserTnx.getTimeZone());
                loggedInUser.setCur_code(updateUserTnx.getCur_code());
                loggedInUser.setPhone(updateUserTnx.getPhone());
                loggedInUser.setFax(updateUserTnx.getFax());
                loggedInUser.setEmail(updateUserTnx.getEmail());

                ((GTPRunData) data).setUserAcl(GTPSecurity.getACL(loggedInUser));
                // The cached ACL attribute is removed after the fresh ACL is set on the run data.
                data.getSession().removeAttribute("turbine.AccessControlList.user");

            }
            // Audit the update method execution context under  parameter "Y"
            ArrayList context=new ArrayList();
            context.add(loggedInUser.getCompany());
            context.add(updatedUser.getName());
            Audit.updateContext(data, updateUserTnx, "Y", true);

            // The success key depends on the operation and on whether the save went through
            // maker-checker.
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled && dualControlEnabled);

            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));

        } catch (Exception e) {
            try {
                // A failure anywhere in the try block, including a GTPException from a role
                // helper, ends here with a rollback attempt.
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }

            return new GTPException(data, "Error while saving customer user details"+ loginName + " in " + loggedInUser.getCompany(), e)
            .toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Method saves the newly added Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     *
     */
    public ElementContainer saveNewCustomerUserProfileMC(RunData data) {
        // Creates a new user. The decrypted form fills a new transaction object, which is stored
        // as a pending type "01" transaction under maker-checker or added at once as a master
        // user.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation",null);
        boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(loggedInUser);

        // The new user's name is not known yet, so these arguments use an empty name until they
        // are rebuilt after the save.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER","");
        /*
         * Decrypt form Data
         */
        String xmlString = null ;
        try {
            xmlString = Crypto.decrypt(data);
        }  catch (DataBackendException de) {
            return new GTPException(de).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        if(xmlString == null) {
         MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser, operation);
         return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        // The raw login_id tag is checked with Utils.validateLoginId before re-authentication. The
        // parsed name is checked against LOGINID_VALIDATION_REGEX later as well.
        String loginName = Utils.extractXmlTagValue(xmlString , "login_id");
        if(!Utils.validateLoginId(loginName)){
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ACTION_USER_LOGIN_SPECIAL_CHARACTER")));
        }

        /*
         * Re-Authenticate user
         */
        try {
            // Drafts re-authenticate under the "save" operation, and everything else under
            // "submit".
            String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) // 'true' is for Maker Checker
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, reAuthOperation, getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data), reAuthType);

                    if (!authentication.isAuthenticated())
                    {
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO", args);
        }

        GTPUserTnx newUserTnx = null;

        try {
            // Template data source building..
            newUserTnx = GTPSecurity.getUserTnxInstance();
            // Defaults set before the form is applied: the acting user's company name, id and
            // type, and active flag "A". The form may override them.
            newUserTnx.setCompany_abbv_name(loggedInUser.getCompany());
            newUserTnx.setCompanyId(loggedInUser.getCompanyId());
            newUserTnx.setActvFlag("A");
            newUserTnx.setCompanyType(loggedInUser.getCompanyType());

            UserHandlerMC userHandlerMC = new UserHandlerMC();
            // processNewUser applies the form values, including name, password fields, roles and
            // entities, to the new transaction and the handler.
            userHandlerMC.processNewUser(xmlString, newUserTnx, data);
            
            SecurityUtils.decryptClientSideEncryptedPassword(data, language, userHandlerMC);
            
            // The name as parsed by processNewUser must match the configured login regex.
            if (!Utils.performRegexValidation(newUserTnx.getName(), DefaultResourceProvider.LOGINID_VALIDATION_REGEX)) {
                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ACTION_USER_LOGIN_INVALID_CHARACTERS")));
            }

            if(newUserTnx.getCur_code()!=null && !GTPSecurityCheck.checkIsTheCurrencyValid(newUserTnx.getCur_code())){
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                    "FEATURES_INVALID_CURRENCY_CODE")));
            }
            // When passwords are not generated, the checks run in this order: both fields present,
            // confirmation equal, login not contained in the password. Presence comes first
            // because passwordConfirmCheck calls equals on the password.
            if(!DefaultResourceProvider.SECURITY_CUSTOMER_PASSWORD_AUTOGENERATED) {
                // Check if password mandatory data is provided
                if(!passwordMandatoryCheck(userHandlerMC)) {
                    LOG.warn("Save new user: missing mandatory password data.");
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_MISSING_ELEMENT_PASSWORD")));
                }

                // Perform confirm password check
                if(!passwordConfirmCheck(userHandlerMC)){
                    LOG.warn("Invalid confirm password");
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CONFIRM_PASSWORD")));
                }
                // Check if password contains user name as part of it
                if (GTPSecurity.checkUserNameIsPartOfPassword(loginName, userHandlerMC.getPassword()))
                {
                    new GTPException(data, "Password can not contain login user name.");
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_PASSWORD_CONTAINS_USERNAME")));
                }
            }
            else {
            	// Generate new password
            	String password = GTPSecurity.generatePassword();
                // A generated password replaces whatever the form sent. It is stored in the
                // handler so that both paths below read it through getPassword.
                userHandlerMC.setPassword(new StringBuilder(password));
            }

            // A name and a company are both required before the duplicate checks run.
            if(newUserTnx.getName() == null || newUserTnx.getCompany() == null){
                LOG.warn("Missing input user or company data.");
                return new GTPException(data, "Missing input user or company data.").toECS(language, "FEATURES_MISSING_ELEMENT_NEWUSER");
            }
            // With NEW_USER_STATUS_ENABLED off, the form's flag must match the configured default:
            // "ACTIVE" in any case maps to "A", and every other value maps to "I". Example: a
            // default of "inactive" with flag "A" from the form is rejected.
            if (!DefaultResourceProvider.NEW_USER_STATUS_ENABLED) {
            	String defaultStatus = DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS.equalsIgnoreCase("ACTIVE") ? "A" : "I";
            	if (!defaultStatus.equalsIgnoreCase(newUserTnx.getActvFlag())) {
            		return new GTPException(data, "User state is not inline with the default status.")
                    		.toECS(language, "FEATURES_USER_STATE_NOT_VALID");
            	}
            }

            // Get the current company for checking the validity of the transaction
            GTPCompany currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());

            // Check if the user already exists
            if (GTPSecurity.accountExists(newUserTnx.getName(), currentCompany)
            		||GTPSecurity.accountTnxExists(newUserTnx.getName(), currentCompany))
            {
                // Reached when the login already exists in the acting user's company, either as a
                // master user or as a pending transaction.
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_USER_ALREADY_EXIST")));
            }

            // Legal-identity duplicates are checked against both master users and, under
            // maker-checker, pending transactions.
            if(!checkLegalInfo(newUserTnx, currentCompany))
            {
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
            }
            // The creator fields record the acting user's login, company and id on the new user.
            newUserTnx.setCreatorLogin(loggedInUser.getName());
            newUserTnx.setCreatorCompany(loggedInUser.getCompany());
            newUserTnx.setCreatorId(loggedInUser.getId());
            // The id comes from the GTP_USER_SEQ sequence through Utils.getNextId. The pending
            // transaction carries it, and approval creates the master user from that transaction.
            newUserTnx.setId(Utils.getNextId(USER_SEQUENCE_NAME));
            newUserTnx.setTnxTypeCode("01");
             if(makerCheckerEnabled && dualControlEnabled){
                  newUserTnx.setTnxId(TransactionIdGenerator.generate());
                  newUserTnx.setMakerId(new Integer(loggedInUser.getId()));
                  // DRAFT_FEATURES stores status "01"; any other operation stores status "02", the
                  // status a checker acts on.
                  if("DRAFT_FEATURES".equals(operation)) {newUserTnx.setTnxStatCode("01");}else{newUserTnx.setTnxStatCode("02");}
                  Timestamp time = new Timestamp(System.currentTimeMillis());
                  newUserTnx.setMakerDateTime(time);
                  newUserTnx.setReturnComments(userHandlerMC.getReturnComments());
            }
            // The submitted entities are validated before the pre-save hook and provisioning.
            UserEntityFileTnx.validateUserEntitiesTnx(userHandlerMC, newUserTnx, data);

            /*
             * Perform PreSave Custom Task
             */
            String errorMessageKey = performPreSaveTask(newUserTnx, userHandlerMC,data, null);

            // A non-null key from performPreSaveTask stops the creation before anything is
            // written.
            if (errorMessageKey != null)
            {
                GTPMessage gtpMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),errorMessageKey, null);
                GTPMessage errorMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),
                                                         "FEATURES_ACTION_KO",
                                                         MakerCheckerTools.getLocalizationArguments(
                                                                 language,
                                                                 operation,
                                                                 "FEATURES_USER",
                                                                 newUserTnx.getName()));

                errorMessage.addElement(gtpMessage);
                return errorMessage;
            }

			// The provisioning maps come from the submitted roles and entities.
			Map entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());
			Map groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);

			// <Get provisioning service instance>
        ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();
        GTPUserFile userFile = new GTPUserFile();
        populateUserFileForProvisioning(userFile, data, newUserTnx,
                                newUserTnx.getTnxTypeCode(), groupRoleMap, entityRoleMap);
        // The provisioning copy of the user takes the acting user's company abbreviation and id.
        userFile.getUser().setCompany_abbv_name(loggedInUser.getCompany_abbv_name());
        userFile.getUser().setCompanyId(loggedInUser.getCompanyId());
			/*
			 * Call provisioning service to validate the user
			 */
			try {
				provisioningService.validateUser(userFile);
			} catch (GTPBusinessValidationException e) {// A validation exception was thrown from the provisioning layer
				ElementContainer root = new ElementContainer();

				root.addElement(e.getMessageFromKey(language));

				return root;
			}

			// A non-empty address failing Utils.ValidateEmailId throws into the outer catch; an
			// empty address passes.
			if (!userFile.getUser().getEmail().isEmpty() && !Utils.ValidateEmailId(userFile.getUser().getEmail())) {
				throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
			}

            // The span opened here covers whichever branch runs below.
            PoolBrokerService.beginTransaction();
            /*
             * The ACL into the entity and password modification is done in this method
             */
            if (makerCheckerEnabled && dualControlEnabled) {

                // The password goes into addUserTnx with the flag true. For type "01", approval
                // later obtains it from the transaction through
                // SecurityUtils.getInitialPasswordValue.
                GTPSecurity.addUserTnx(newUserTnx, userHandlerMC.getPassword(), true);
                this.saveAttachedUserRolesTnx(data,newUserTnx,userHandlerMC);
                UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, newUserTnx, data);
                performCustomTaskTnx(data, newUserTnx, newUserTnx.getTnxTypeCode());
            } else {

                // The direct path adds the provisioning copy of the user, which carries the
                // company values set above, with the handler's password.
                GTPSecurity.addUser(userFile.getUser(), userHandlerMC.getPassword());

                // Call provisioning service
                try {
                    // Provisioning failure rolls back the new master user and returns the
                    // provisioning message.
                    StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                } catch (GTPProvisioningException e) {
                    PoolBrokerService.rollbackTransaction();
                    ElementContainer root = new ElementContainer();
                    root.addElement(e.getMessageFromKey(language));

                    return root;
                }
                // [FINShare]
                // Set flag to indicate if role has been added or deleted for role fscm_finshare_user.
                if (data.getTemplateInfo().getTemp("isFinShareRoleBeingDeleted") != null)
                {
                    userFile.setTemp("finshare_role_deleted_flag", true);
                }

                if (data.getTemplateInfo().getTemp("isFinShareRoleBeingAdded") != null)
                {
                    userFile.setTemp("finshare_role_added_flag", true);
                }

                if (data.getTemplateInfo().getTemp("bankCode") != null)
                {
                    userFile.setTemp("finshare_bank_code", data.getTemplateInfo().getTemp("bankCode"));
                }
                // [FINShare end]

                this.saveAttachedUserRoles(data,newUserTnx,userHandlerMC);

                // Entities are saved after roles, against the same new user.
                UserEntityFile.saveUserEntities(userHandlerMC, newUserTnx, data);

                // The hook gets null as the existing user, since none existed before.
                performCustomTask(data, newUserTnx, newUserTnx.getTnxTypeCode(), null);
            }

            // A single commit closes the span for both branches.
            PoolBrokerService.commitTransaction();
            // The interface data is set whenever the user was created directly, that is when
            // maker-checker is off globally or dual control is off for the acting user. It carries
            // the password as a temp value on the transaction.
            if(!makerCheckerEnabled || !dualControlEnabled){
                HashMap interfaceParameters = new HashMap(1);
                newUserTnx.setTemp("password_value", userHandlerMC.getPassword());
                interfaceParameters.put("USER", newUserTnx);
                interfaceParameters.put("USER_FILE", userFile);

                data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
            }
            ArrayList context = new ArrayList();
            context.add(newUserTnx.getName());
            Audit.updateContext(data, newUserTnx, "Y", true);
            // The arguments are rebuilt now that the name is known, so the success message names
            // the new user.
            args = MakerCheckerTools.getLocalizationArguments(
                        language,
                        operation,
                        "FEATURES_USER",
                        newUserTnx.getName());
            ElementContainer root = new ElementContainer();
            String successMessage = MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled && dualControlEnabled);
            LOG.info(loginName + " customer user is created for the customer " + loggedInUser.getCompany_abbv_name() + " by "+ loggedInUser.getName());
            root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage),
                             args));
            // The password is shown only for a direct creation, and only when
            // SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED is on. Under maker-checker, the
            // approval response shows it instead.
            if(DefaultResourceProvider.SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED && (!makerCheckerEnabled || !dualControlEnabled)) {
                root.addElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getAutoGeneratedPasswordMsg(false)), newUserTnx.getCompany(),newUserTnx.getName(), userHandlerMC.getPassword()));
            }
            return new ElementContainer(new ClearElement(root.toString()));
        } catch(PasswordInvalidException pie) {
            // A PasswordInvalidException from anywhere in the save rolls back and shows the
            // generic invalid-password text, without the exception message.
            try { PoolBrokerService.rollbackTransaction(); } catch (Exception ee) { new GTPException(data, ee.toString()); }
            LOG.info(pie.getMessage());
            ElementContainer root = new ElementContainer();

            root.addElement(Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));

            return root;
        }  catch (Exception e) {
            try { PoolBrokerService.rollbackTransaction(); } catch (Exception ee) { new GTPException(data, ee.toString()); }
            // If getUserTnxInstance itself failed, newUserTnx is null and an empty name is used.
            args = MakerCheckerTools.getLocalizationArguments(
                    language,
                    operation,
                    "FEATURES_USER",
                    (newUserTnx==null?"":newUserTnx.getName()));
            return new GTPException(data, "Error while saving new user account", e).toECS(language, "FEATURES_ACTION_KO",args);
        }
    }

    /**
     * Method saves the returned Customer User Profile for Maker Checker.
     *
     * @param data the pipeline data
     * @return template
     */
    public ElementContainer saveReturnedCustomerUserProfileMC(RunData data) {
        // Re-submits a pending transaction. The old transaction is closed with a new status and
        // its role and entity rows are reverted, then a replacement transaction with a new id is
        // added from the form.
        GTPUser loggedInUser = (GTPUser) data.getUser();
        String language = loggedInUser.getLanguage();
        String operation = data.getParameters().getString("operation",null);
        String loginName = data.getParameters().getString("featureid",null);
        String xmlString = null;
        try {
            xmlString = Crypto.decrypt(data);
        }  catch (DataBackendException de) {
            return new GTPException(de).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(loggedInUser.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        // The arguments use featureid, which may still be null; the check below handles that case.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        // A missing form or featureid ends the request with FEATURES_KO.
        if(xmlString == null || loginName == null) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",loggedInUser, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_KO")));
        }

        // The activity flag is read from the raw form here, before the handler applies the form to
        // the replacement.
        String actvFlag = Utils.extractXmlTagValue(xmlString, "actv_flag");
        String tnxStatCode = null;
        String tnxTypeCode = null;
        GTPCompany returnedUserCompany ;
        GTPUserTnx returnedUserTnx;
        try {
            returnedUserCompany =   GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
            // The returned transaction is searched only within the acting user's company.
            returnedUserTnx = GTPSecurity.getUserTnx(loginName, returnedUserCompany);
            tnxStatCode = returnedUserTnx.getTnxStatCode();
            tnxTypeCode = returnedUserTnx.getTnxTypeCode();
        }catch (Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND",loggedInUser, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args)));
        }

        // The maker of the returned transaction is checked against the acting user's company
        // further down.
        Integer makerId = returnedUserTnx.getMakerId();

        /*
         * Re-Authenticate user
         */
        try {
            String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit" ;
            // Drafts skip re-authentication here. When re-authentication is enabled, a null
            // operation throws at this line, and the catch below reports it as FEATURES_KO.
            if (GTPSecurityCheck.isReauthenticationEnabled(true) && !operation.equals("DRAFT_FEATURES")) // 'true' is for Maker Checker
            {
                String reAuthType = GTPSecurityCheck.getReAuthType(loggedInUser, reAuthOperation, getReAuthConfigParams("01", operation));

                if (!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, loggedInUser, GTPSecurity.getReAuthCredentials(data), reAuthType);

                    if (!authentication.isAuthenticated())
                    {
                        Audit.updateContext(data, returnedUserTnx, "G", true);
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                    }
                }
            }
        } catch (Exception e) {
            return new GTPException(data, "Save Customer User Profile", e).toECS(language, "FEATURES_KO", args);
        }

        /* MAKER-CHECKER Validations
         *
         * Is Valid operation?
         */
        if ( "53".equals(tnxTypeCode)
                || !MakerCheckerTools.isValidOperation(operation,tnxStatCode,tnxTypeCode)) {
            // Reached for a type "53" transaction or when isValidOperation rejects the operation
            // for the current status and type.
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_NOT_IN_VALID_STATE",
                    loggedInUser,
                    operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_NOT_IN_VALID_STATE")));
        }

        /* Handling "Concurrent Modification" */
        try{
            // Unlike revert, this concurrent-modification check runs for every operation, drafts
            // included.
            if (MakerCheckerTools.isAlreadyModified(data,returnedUserTnx
                    .getMakerDateTime(),
                returnedUserTnx.getCheckerDateTime())) {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_CONCURRENT_MODIFICATION",
                        loggedInUser,
                        operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
            }
        }catch(GTPException e) {
            return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
        }

        /* Is the feature locked by the same company? */
        try{
            // The transaction's maker must belong to the acting user's company according to
            // isFeatureLockedBySameCompany. A GTPException is reported as an unknown maker or
            // checker.
            if(!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, loggedInUser)) {
                MakerCheckerTools.LogException(this.getClass(),
                        "FEATURES_BELONG_KO",
                        loggedInUser,
                        operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
            }
        }catch(GTPException e){
            return new GTPException(data, "Maker checker Approve: Maker or checker Unknown" ).toECS(language, "FEATURES_KO");
        }

        GTPUserTnx updateUserTnx = null;
        try {
            // The replacement transaction is built from scratch and then filled from the returned
            // transaction and the form.
            updateUserTnx = GTPSecurity.getUserTnxInstance();
            /*
             * The master and Transaction need to have exact same data
             */
            updateUserTnx.setName(returnedUserTnx.getName());
            updateUserTnx.setCompany_abbv_name(returnedUserCompany.getAbbv_name());
            updateUserTnx.setCompanyId(returnedUserCompany.getIdAsInt());
            updateUserTnx.setCompanyType(returnedUserCompany.getType());

            // For types other than "01", the replacement copies permission storage, non-UI fields
            // and any stored password from the returned transaction. For type "01", it copies the
            // initial password value and key when present.
            if (!returnedUserTnx.getTnxTypeCode().equals("01")) {
                // copy permissions
                for (Iterator itr = returnedUserTnx.getPermStorage().keySet().iterator(); itr.hasNext();) {
                    String key = (String) itr.next();
                    Object value = returnedUserTnx.getPermStorage().get(key);
                    updateUserTnx.setPerm(key, value);
                }

                // copy data not linked to UI into the transaction object
                storeNonUIFieldsIntoTnx(returnedUserTnx, updateUserTnx);

                String password = returnedUserTnx.getPassword();
                if (password != null) {
                    updateUserTnx.setPassword(password);
                }

            } else {
                String pwd = returnedUserTnx.getInitPasswordValue();
                if (pwd != null) {
                    updateUserTnx.setInitPasswordValue(pwd);
                }

                SecretKey key = returnedUserTnx.getInitPasswordKey();
                if (key != null) {
                    updateUserTnx.setInitPasswordKey(key);
                }
            }
            // The replacement gets a new transaction id, the same user id and the acting user as
            // maker.
            updateUserTnx.setTnxId(TransactionIdGenerator.generate());
            updateUserTnx.setId(returnedUserTnx.getId());
            updateUserTnx.setMakerId(new Integer(loggedInUser.getId()));
            if("DRAFT_FEATURES".equals(operation))
            {
                updateUserTnx.setTnxStatCode("01");
            }
            else
            {
                updateUserTnx.setTnxStatCode("02");
            }
            // The type is kept from the returned transaction, so a returned creation stays a
            // creation and a returned delete stays a delete.
            updateUserTnx.setTnxTypeCode(returnedUserTnx.getTnxTypeCode());
            Timestamp time = new Timestamp(System.currentTimeMillis());
            updateUserTnx.setMakerDateTime(time);

            // An activity flag of "L" stamps the last-locked time, as in the modify save.
            if(StringUtils.isNotEmpty(actvFlag) && "L".equals(actvFlag)) {
                updateUserTnx.setLastLocedTime(time);
            }
            UserHandlerMC userHandlerMC = new UserHandlerMC();
            // processUser overlays the form on the copied values.
            userHandlerMC.processUser(xmlString, updateUserTnx, data);

            // Only a currency that is present is validated.
            if(updateUserTnx.getCur_code()!=null && !GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code())){
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                    "FEATURES_INVALID_CURRENCY_CODE")));
             }

            // perform some custom task before the updation of User and Permission files
            String errorMessageKey = performPreSaveTask(updateUserTnx,userHandlerMC,data, null);
            // A non-null key from performPreSaveTask stops the save before any write.
            if (errorMessageKey != null)
            {
                GTPMessage gtpMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),errorMessageKey, null);
                GTPMessage errorMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),
                                                         "FEATURES_ACTION_KO", MakerCheckerTools.getLocalizationArguments(
                                                                 language,
                                                                 operation,
                                                                 "FEATURES_USER",
                                                                 updateUserTnx.getName()));

                errorMessage.addElement(gtpMessage);
                return errorMessage;
            }
            // The default-status rule of saveNewCustomerUserProfileMC applies again, but only when
            // the transaction is a creation.
            if (updateUserTnx.getTnxTypeCode().equals("01")) {
                 if(!DefaultResourceProvider.NEW_USER_STATUS_ENABLED) {
                     String defaultStatus = DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS.equalsIgnoreCase("ACTIVE") ? "A" : "I";
                     if(!defaultStatus.equalsIgnoreCase(updateUserTnx.getActvFlag())){
                         return new GTPException(data, "User state is not inline with the default status.")
                             .toECS(language, "FEATURES_USER_STATE_NOT_VALID");
                     }
                 }
            }
            // Duplicate legal identities are checked against the acting user's company.
            if(!checkLegalInfo(updateUserTnx, returnedUserCompany))
            {
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
            }

            // The submitted entities are validated against the replacement transaction.
            UserEntityFileTnx.validateUserEntitiesTnx(userHandlerMC, updateUserTnx, data);
            // <Get provisioning service instance>
            ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();
            GTPUserFile userFile = new GTPUserFile();

            // The provisioning maps come from the submitted roles and entities.
            Map groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);
            Map entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());
            populateUserFileForProvisioning(userFile, data, updateUserTnx,
                                    updateUserTnx.getTnxTypeCode(), groupRoleMap, entityRoleMap);

            /*
             * Call provisioning service to validate the user
             */
            try {
                // A provisioning validation error is returned before the begin/commit span opens.
                provisioningService.validateUser(userFile);
            } catch (GTPBusinessValidationException e) { // A validation exception was thrown from the provisioning layer
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }

            // A non-empty address failing Utils.ValidateEmailId throws into the outer catch.
            if (!userFile.getUser().getEmail().isEmpty() && !Utils.ValidateEmailId(userFile.getUser().getEmail())) {
				throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
			}
            PoolBrokerService.beginTransaction();
            // Status mapping: "01" or "02" becomes "56", "54" becomes "55", and any other status
            // stays as it is. Example: a transaction a checker returned, in status "54", is
            // written back as "55", while its replacement starts at "01" or "02".
            if(returnedUserTnx.getTnxStatCode().equals("01")) {
                returnedUserTnx.setTnxStatCode("56");
            } else if(returnedUserTnx.getTnxStatCode().equals("02")) {
                returnedUserTnx.setTnxStatCode("56");
            } else if(returnedUserTnx.getTnxStatCode().equals("54")) {
                returnedUserTnx.setTnxStatCode("55");
            }
            // The acting user and the current time are recorded as checker on the closed
            // transaction.
            returnedUserTnx.setCheckerId(new Integer(loggedInUser.getId()));
            returnedUserTnx.setCheckerDateTime(time);
            // The returned transaction's comments are carried over to the replacement.
            updateUserTnx.setReturnComments(returnedUserTnx.getReturnComments());
            // The returned transaction is updated and its role and entity rows reverted before the
            // replacement is added. revertUserRoles therefore reads the returned transaction's ACL
            // before any grants for the replacement are made.
            GTPSecurity.updateUserTnx(returnedUserTnx);
            this.revertUserRoles(data, returnedUserTnx, returnedUserCompany);
            UserEntityFileTnx.revertUserEntitesTnx(data, returnedUserTnx);
            // The replacement is stored without a password argument; the password fields copied
            // above travel on the object itself.
            GTPSecurity.addUserTnx(updateUserTnx, null, false);
            this.saveAttachedUserRolesTnx(data,updateUserTnx,userHandlerMC);
            UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, updateUserTnx, data);
            // The hook gets both the closed transaction and its replacement before the commit.
            performCustomTaskSaveRetunedTnx(data, returnedUserTnx, updateUserTnx, operation);
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, returnedUserTnx, "Y", true);
            // The success message is always chosen for maker-checker mode, since this path only
            // ever writes transactions.
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,MakerCheckerTools.getSuccessMessage(operation, true)),
                    args)));
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data,"Error while saving customer user details" + loginName + " in " + loggedInUser.getCompany(), e)
            .toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * This method will check the legal information (Legal Type, Legal No and Legal Country) among user accounts and user account Transactions
     * to verify whether user account already exists for Legal info.
     * @param userTnx
     * @param company
     * @return
     * @throws DataBackendException
     */
    private boolean checkLegalInfo(GTPUserTnx userTnx, GTPCompany company) throws DataBackendException
    {
    	// With CHECK_DUPLICATE_LEGAL_ID off, the method returns true without reading any data.
    	if(DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID)
    	{
    		// When the check is on, a submission missing any of the three legal fields fails
    		// outright.
    		if(userTnx.getLegalCountry()==null || userTnx.getLegalType() ==null || userTnx.getLegalNo()==null)
    		{
    			return false;
    		}
    		else
    		{

                    // The user list is sorted by last name, descending. The order does not change
                    // the result, because any match returns false.
                    UserComparator comparator = new UserComparator();
                    comparator.setAscending(false);
                    comparator.setComparatorField("LAST_NAME");
                    GTPUserSet users = GTPSecurity.getUserList(company, comparator);

		    		// Get Legal Information
		    		String currentLegalCountry = userTnx.getLegalCountry();
		    		String currentLegalType = userTnx.getLegalType();
		    		String currentLegalNo = userTnx.getLegalNo();

			    	for (Iterator itr = users.elements(); itr.hasNext();)
			    	{
			    		GTPUser user = (GTPUser) itr.next();

			    		String legalCountry = user.getLegalCountry();
			    		String legalType = user.getLegalType();
			    		String legalNo = user.getLegalNo();

			    		// Records with the same user id, or with any of the three legal fields
			    		// null, are skipped. A user editing their own profile therefore does not
			    		// clash with their own record.
			    		if (user.getId()==userTnx.getId()||legalCountry==null || legalType ==null || legalNo==null)
			    		{
			    			continue;
			    		}
			    		else
			    		{
				    		// All three values must match exactly, since String.equals is
				    		// case-sensitive. Example: user 17 submits FR, ID, 123; user 42
				    		// holding FR, ID, 123 makes the result false, and user 17's own record
				    		// is skipped.
				    		if( legalCountry.equals(currentLegalCountry) && legalType.equals(currentLegalType) && legalNo.equals(currentLegalNo))
				    		{
				    			return false;
				    		}
			    		}
			    	}
			    	// Pending transactions are also searched when maker-checker is on globally,
			    	// whatever the dual-control setting of the acting user.
			    	if(makerCheckerEnabled)
                            {
                                UserTnxComparator comparatorTnx = new UserTnxComparator();
                                comparator.setAscending(false);
                                comparator.setComparatorField("LAST_NAME");
                                // Each pending transaction is read through the GTPUser legal
                                // getters.
                                GTPUserTnxSet usersTnx = GTPSecurity.getUserTnxList(company,comparatorTnx);

                                for (Iterator itr = usersTnx.elements(); itr.hasNext();)
                                {
                                    GTPUser userTnxTemp = (GTPUser) itr.next();

                                    String legalCountry = userTnxTemp.getLegalCountry();
                                    String legalType = userTnxTemp.getLegalType();
                                    String legalNo = userTnxTemp.getLegalNo();

                                    // A pending transaction of the same user id is skipped, so a
                                    // user's own queued change does not count as a duplicate.
                                    if (userTnxTemp.getId()==userTnx.getId()||legalCountry==null || legalType ==null || legalNo==null)
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        if( legalCountry.equals(currentLegalCountry) && legalType.equals(currentLegalType) && legalNo.equals(currentLegalNo))
                                        {
                                            return false;
                                        }
                                    }
                                }
			    	}
    		}
    	}
    	// Reached when the check is off, or when no other master user or pending transaction
    	// shares the full legal identity.
    	return true;
   }

    /**
     * Method Revert Roles
     *
     * @param data the pipeline data
     * @param revertUserTnx the revertUserTnx
     * @param revertUserCompany the revertUserCompany
     */
    protected void revertUserRoles(RunData data,
                                 GTPUserTnx revertUserTnx,
                                 GTPCompany revertUserCompany) throws Exception {
        // Revokes the role rows held by a pending transaction across every partner bank group of
        // the company plus the global group. Revokes are batched through revokeTnxInBatch, and the
        // method commits itself.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        GTPAccessControlList revertACL = null;
        Connection connection = null;
        // The prepared statements filled by revokeTnxInBatch collect in this map.
        // Utils.persistPreparedStatements executes them, and the finally block closes them.
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        try{
            // With a null transaction, revertACL stays null; no revokes are batched, but the
            // commit still runs.
            if (revertUserTnx != null){
                revertACL = GTPSecurity.getACLTnx(revertUserTnx);
            }
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Revert Customer User Permissions", e);
        }

        List partnerBanksList ;
        try{
            // The partner banks of the company decide which groups are searched for roles.
            partnerBanksList  = GTPSecurity.getRelations(revertUserCompany).getCompanies();
        } catch (GTPException gtpe) {
            throw new GTPException(data, "Get Company details", gtpe);
        }

        /*
         *  Add an fictitious bank to the company's partner bank list,
         *  to allow the extraction, from the ACL, of global roles (roles related to system)
         */
        GTPCompany fictitiousCompany;
        try {
            fictitiousCompany = GTPSecurity.getCompanyInstance();
        }
        catch (GTPException gtpe) {
            throw new GTPException(data, "Instantiate company", gtpe);
        }

        // getGroup is later asked for a group with the abbreviated name "global"; a failure there
        // aborts the whole revert.
        fictitiousCompany.setName("global");
        fictitiousCompany.setAbbv_name("global");

        partnerBanksList.add(fictitiousCompany);

        // The connection is taken before the try block, and the finally block releases it even
        // when a revoke fails.
        connection = PoolBrokerService.getConnection();
        try {
            for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
            {
                GTPCompany bank = (GTPCompany) banksIterator.next();
                GTPGroup bankGroup = null;

                try{
                    // Each bank's group is found by the bank's abbreviated name. A bank without a
                    // group aborts the revert with no partial commit from this method.
                    bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
                } catch(Exception e){
                    throw new GTPException(data, "Can't find bank group", e);
                }
                GTPRoleSet tmpRevertRoleSet = null;
                if(revertACL != null) {
                    tmpRevertRoleSet = revertACL.getRoles(bankGroup);
                }
                if (tmpRevertRoleSet != null){

                    for (Iterator revertRolesIterator = tmpRevertRoleSet.elements(); revertRolesIterator.hasNext();){
                        GTPRole role = (GTPRole) revertRolesIterator.next();
                        if(revertUserTnx != null && role != null){
                            // Both the transaction and the role must be non-null for a revoke to
                            // be batched and counted.
                            GTPSecurity.revokeTnxInBatch(revertUserTnx,bankGroup,role,psMap,connection);
                            noOfFilesBatched++;
                        }
                    }
                }
                /*
                 * If the batch reaches the maximum batch size, then execute the files batched
                 */
                if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                    // Persist the prepared statements
                    Utils.persistPreparedStatements(psMap);
                    // The count is checked once per group, after all that group's revokes, so a
                    // flush can go past maxBatchSize. Example: with maxBatchSize 100 and 30 roles
                    // per group, the first flush runs after the fourth group with 120 statements,
                    // and the count restarts at 0.
                    noOfFilesBatched = 0;
                }
            }
            /*
             * If any files remain batched, then execute the batch
             */
            if(noOfFilesBatched > 0) {
                // Persist the prepared statements
                Utils.persistPreparedStatements(psMap);
            }
            // This commit runs inside the caller's begin/commit span, before the caller's own
            // commit.
            PoolBrokerService.commitTransaction();
        } catch (Exception e) {
            // A failed rollback is only logged, and the original failure is rethrown as a
            // GTPException.
            try { PoolBrokerService.rollbackTransaction(); }
            catch (Exception ee) {
                LOG.warn("error in revert User roles , :"+ee.getMessage());
            }
            throw new GTPException(data, "Save Customer User Permissions", e);
        } finally {
            // The statements are closed before the connection is released.
            Utils.closePreparedStatementsMap(psMap);
            PoolBrokerService.releaseConnection(connection);
        }
    }

    /**
     * Method Delete Roles
     *
     * @param data the pipeline data
     * @param deleteUserTnx the deleteUserTnx
     */
    protected void deleteUserRoles(RunData data, GTPUserTnx deleteUserTnx)
                throws GTPException {
        // Copies every role the user holds on the master ACL onto the delete transaction, group by
        // group. It makes one grantTnx call per role, with no batching and no commit here.
        try {
            GTPAccessControlList existingACL = GTPSecurity.getACL(deleteUserTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            // Loop through the list of all groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
            {
                // Iterating a GTPGroupSet yields map entries, and each entry's value is the group.
                Map.Entry<String,GTPGroup> groupEntry = (Map.Entry)groupItr.next();
                GTPGroup currentGroup = groupEntry.getValue();

                GTPRoleSet deleteRoleSet = existingACL.getRoles(currentGroup);

                deleteRoleSet = existingACL.getRoles(currentGroup);
                // Record the existing roles against the delete transaction
                if (deleteRoleSet != null) {
                    for (Iterator roleItr = deleteRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole deleteRole = (GTPRole) roleItr.next();
                        // grantTnx writes each role straight to the transaction, so approval's
                        // approveUserRolesMC later finds these rows for the delete.
                        GTPSecurity.grantTnx(deleteUserTnx,currentGroup,deleteRole);
                    }
                } 
            }
        } catch (Exception se) {
            // On failure, the method rolls back the open span itself before rethrowing.
            // deleteCustomerUserProfileMC's catch then attempts a second rollback.
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            throw new GTPException(data, "delete User Permissions", se);
        }
    }

    /**
     * Method will Add Roles Operation using Checker Permissions
     *
     * @param data the pipeline data
     * @param updatedUserTnx the updatedUserTnx
     * @param updatedUserCompany the updatedUserCompany
     */
    protected void approveUserRolesMC(RunData data,
                                     GTPUserTnx updatedUserTnx,
                                     GTPCompany updatedUserCompany)
                                                    throws GTPException {
        // Applies a pending transaction's roles to the master user. It revokes master roles the
        // transaction drops, grants or updates the roles it holds, and clears the transaction's
        // role rows, all batched and committed here.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        GTPAccessControlList updatedJurisdiction = null;
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;
        // If the user has been modified , we want the (mc) jurisdiction
        try{
            if (updatedUserTnx !=null)
            {
               // The transaction's ACL is the requested target; a failure reading it sets a
               // jurisdiction message on the request data and aborts.
               updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
            }
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        try {
            // The master ACL of the same user is the starting point for the diff.
            GTPAccessControlList existingACL = GTPSecurity.getACL(updatedUserTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            connection = PoolBrokerService.getConnection();
            // Loop through the list of all groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
            {
                Map.Entry<String,GTPGroup> groupEntry = (Map.Entry)groupItr.next();
                GTPGroup currentGroup = groupEntry.getValue();
                GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);

                // Old roles to be revoked
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        if (updatedUserTnx != null) {
                            // For types "01" and "02", a master role is revoked only when the
                            // transaction ACL lacks it, except that sy_admin_user in the global
                            // group is kept when the company type is "03". Example: the master
                            // holds r1, plus sy_admin_user in global, for company type "03", and
                            // the transaction holds only r2; r1 is revoked and sy_admin_user is
                            // kept.
                            if((updatedUserTnx.getTnxTypeCode().equals("01")||updatedUserTnx.getTnxTypeCode().equals("02")))
                             {
                                        if (updatedJurisdiction != null && updatedJurisdiction.hasRole(currentRole, currentGroup) == false)
                                        {

                                            if (!"global".equals(currentGroup.getName())||!"03".equals(updatedUserCompany.getType())||!"sy_admin_user".equals(currentRole.getName()))
                                            {
                                                GTPSecurity.revokeInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                                                noOfFilesBatched++;
                                            }
                                        }
                                        continue;
                            }else if(updatedUserTnx.getTnxTypeCode().equals("12")){
                                    // For type "12", every master role in the group is revoked,
                                    // whatever the transaction ACL holds.
                                    GTPSecurity.revokeInBatch(updatedUserTnx,currentGroup,currentRole,psMap,connection);
                                    noOfFilesBatched++;
                            }
                        }
                    }
                }

                // New roles to be granted
                if (updatedJurisdiction != null)
                {
                    // When updatedJurisdiction is null, currentRoleSet still holds the master
                    // roles from the revoke pass, so the grant pass runs over those.
                    currentRoleSet = updatedJurisdiction.getRoles(currentGroup);
                }
                if (currentRoleSet != null) {
                    // Process the granted roles
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // new or modified user
                        if(updatedUserTnx != null && (updatedUserTnx.getTnxTypeCode().equals("01")|| updatedUserTnx.getTnxTypeCode().equals("02"))){
                            // A requested role not yet on the master is granted, and one already
                            // there is updated; both count toward the batch.
                            if(!existingACL.hasRole(currentRole, currentGroup)) {
                                /* new role to be assigned */
                                GTPSecurity.grantInBatch(updatedUserTnx,currentGroup,currentRole,psMap,connection);
                                noOfFilesBatched++;
                            }
                            else{
                                GTPSecurity.updateInBatch(updatedUserTnx,currentGroup,currentRole,psMap,connection);
                                noOfFilesBatched++;
                            }
                            // Audit the update method execution context under parameter "Y"
                            Audit.updateContext(data, currentRole);
                        }
                        /*
                         * Remove the role from the transaction
                         */
                        if (updatedUserTnx != null) {
                            // Every role processed in this pass is also revoked from the
                            // transaction rows, type "12" included, so the pending role rows are
                            // cleared as they are applied.
                            GTPSecurity.revokeTnxInBatch(updatedUserTnx,currentGroup,currentRole,psMap,connection);
                            noOfFilesBatched++;
                        }
                    }
                }
                /*
                 * If the batch reaches the maximum batch size, then execute the files batched
                 */
                if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                    // Persist the prepared statements
                    Utils.persistPreparedStatements(psMap);
                    // The count restarts after each flush; the leftover statements are flushed
                    // after the loop.
                    noOfFilesBatched = 0;
                }
            }
            /*
             * If any files remain batched, then execute the batch
             */
            if(noOfFilesBatched > 0) {
                // Persist the prepared statements
                Utils.persistPreparedStatements(psMap);
            }
            // This commit runs inside the approval's begin/commit span, before the approval's own
            // commit.
            PoolBrokerService.commitTransaction();
        } catch (Exception se) {
            try { PoolBrokerService.rollbackTransaction(); }
            catch (Exception ee) {
                LOG.warn("error in approve customer User roles , :"+ee.getMessage());
            }
            // A failed rollback is only logged, and the original failure is rethrown.
            throw new GTPException(data, "Approve Customer User Roles", se);
        } finally {
            Utils.closePreparedStatementsMap(psMap);
            PoolBrokerService.releaseConnection(connection);
        }

    }

    /**
     * Method saveAttachedUserRoles will update Roles to Database Table
     *
     * @param data the pipeline data
     * @param userTnx the userTnx
     * @param userHandlerMC the userHandlerMC
     */
    protected void saveAttachedUserRoles(RunData data, GTPUserTnx userTnx,
                                        UserHandlerMC userHandlerMC) throws GTPException, DataBackendException, UnknownEntityException {
        // Diffs the form's ACL against the master ACL group by group. Dropped roles are revoked
        // and added roles are granted, all batched on one connection and committed here.
        GTPUser user = (GTPUser) data.getUser();
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;
        try {
            // The ACL instance is created and not kept; a failure here aborts before a connection
            // is taken.
            GTPSecurity.getAclInstance(null, null);
        } catch (Exception e) {
            throw new GTPException(data, "Save Customer User Permissions", e);
        }

        try {
            connection = PoolBrokerService.getConnection();
            // The form's ACL from the handler is the target set of roles.
            GTPAccessControlList newACL = userHandlerMC.getAccessControlList();
            GTPAccessControlList existingACL = GTPSecurity.getACL(userTnx);

            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            // Loop through the list of all groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
            {
                Map.Entry<String,GTPGroup> groupEntry = (Map.Entry)groupItr.next();
                GTPGroup currentGroup = groupEntry.getValue();
                GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);

                // Old roles to be revoked
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // A role held in both ACLs is normally left alone. A role with dest "03"
                        // and type "02" held in both is revoked here and then granted again in the
                        // grant pass below.
                        if (newACL.hasRole(currentRole, currentGroup) == false ||
                            ((newACL.hasRole(currentRole, currentGroup)) &&
                                    (currentRole.getDest().equals("03") &&
                                            currentRole.getType().equals("02"))))
                        {
                            // Revoking or granting the role named here sets a template temp flag,
                            // plus the acting user's creator company as bankCode. The direct save
                            // paths copy these onto the provisioning user file.
                            if (currentRole.getName().equals("fscm_finshare_user"))
                            {
                                data.getTemplateInfo().setTemp("isFinShareRoleBeingDeleted", "true");
                                data.getTemplateInfo().setTemp("bankCode", user.getCreatorCompany());
                            }
                            GTPSecurity.revokeInBatch(userTnx,currentGroup,currentRole,psMap,connection);
                            noOfFilesBatched++;
                        }
                    }
                }

                // New roles to be granted
                currentRoleSet = newACL.getRoles(currentGroup);
                if (currentRoleSet != null) {
                    // Process the granted roles
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // A role missing from the master is granted. A role already held is
                        // granted again only for dest "03" and type "02", matching the revoke
                        // above.
                        if (existingACL.hasRole(currentRole, currentGroup) == false ||
                                ((existingACL.hasRole(currentRole, currentGroup)) &&
                                (currentRole.getDest().equals("03") &&
                                 currentRole.getType().equals("02"))))
                        {
                            if (currentRole.getName().equals("fscm_finshare_user"))
                            {
                                data.getTemplateInfo().setTemp("isFinShareRoleBeingAdded", "true");
                                data.getTemplateInfo().setTemp("bankCode", user.getCreatorCompany());
                            }
                            // Every grant counts toward the batch threshold checked after each
                            // group.
                            GTPSecurity.grantInBatch(userTnx,currentGroup,currentRole,psMap,connection);
                            noOfFilesBatched++;
                        }
                        // Audit the update method execution context under  parameter "Y"
                        Audit.updateContext(data, currentRole);
                    }
                }
                /*
                 * If the batch reaches the maximum batch size, then execute the files batched
                 */
                if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                    // Persist the prepared statements
                    Utils.persistPreparedStatements(psMap);
                    noOfFilesBatched = 0;
                }
            }
            /*
             * If any files remain batched, then execute the batch
             */
            if(noOfFilesBatched > 0) {
                // Persist the prepared statements
                Utils.persistPreparedStatements(psMap);
            }
            // This commit runs inside the calling save's begin/commit span, before that save's own
            // commit.
            PoolBrokerService.commitTransaction();
            // The log line names the acting user and their company, not the user whose roles
            // changed.
            LOG.info("Customer permission changed for customer " + user.getCompany_abbv_name() + " by "+ user.getName());
        } catch (Exception se) {
            try { PoolBrokerService.rollbackTransaction(); }
            catch (Exception ee) {
                LOG.warn("error in save User roles , :"+ee.getMessage());
            }
            throw new GTPException(data, "Save Customer User Permissions", se);
        } finally {
            Utils.closePreparedStatementsMap(psMap);
            PoolBrokerService.releaseConnection(connection);
        }
    }

    /**
     * Method saveAttachedUserRolesTnx will add a record of User's Role's to Database Table
     *
     * @param data the pipeline data
     * @param userTnx the userTnx
     * @param userHandlerMC the userHandlerMC
     */
    protected void saveAttachedUserRolesTnx(RunData data, GTPUserTnx userTnx,
                                        UserHandlerMC userHandlerMC)
                                        throws GTPException, DataBackendException, UnknownEntityException 
    {
        // Writes the form's roles onto a pending transaction. Unlike saveAttachedUserRoles there
        // is no batching and no commit, so the calling save commits.
        try {
             GTPSecurity.getAclInstance(null, null);
        } catch (Exception e) {
            throw new GTPException(data, "Save Customer User Permissions", e);
        }

        try {
            // Every role in the form's ACL is written to the transaction with grantTnx, with no
            // diff against the master, so the transaction holds the full requested role set.
            GTPAccessControlList newACL = userHandlerMC.getAccessControlList();
            GTPAccessControlList existingACL = GTPSecurity.getACL(userTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            // Loop through the list of all groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();)
            {
                Map.Entry<String,GTPGroup> groupEntry = (Map.Entry)groupItr.next();
                GTPGroup currentGroup = groupEntry.getValue();
                GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
                // New roles to be granted in the transaction
                currentRoleSet = newACL.getRoles(currentGroup);

                if (currentRoleSet != null) {
                    // Process the granted roles
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();)
                    {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        GTPSecurity.grantTnx(userTnx,currentGroup,currentRole);
                        // Audit the update method execution context under  parameter "Y"
                        Audit.updateContext(data, currentRole);
                    }
                }
            }
        } catch (Exception se) {
            // On failure, the method rolls back the caller's span itself before rethrowing.
            try { PoolBrokerService.rollbackTransaction(); }
            catch (Exception ee) { new GTPException(data, ee.toString()); }
            throw new GTPException(data, "Save Customer User Permissions", se);
        }
    }

    /**
     * Method addUserProfileMCCustom used as an extension method
     *
     * @param data the pipeline data
     * @param dic the dic
     */
    protected void addUserProfileMCCustom(RunData data, Map dic) throws GTPException {
        /*
         * User Extension Point
         * Adding more values to dic if requested
         */
    }

    /**
     * Method performCustomTask is user extension point
     *
     * @param data the pipeline data
     * @param approveUserNew the approveUserNew
     * @param action the action
     * @param approveUserExisting the approveUserExisting
     */
    protected void performCustomTask(RunData data, GTPUser approveUserNew, String action, GTPUser approveUserExisting) throws
                        TurbineSecurityException, GTPException {
        /*
         * User Extension Point
         * Any other functionality we would want to do with creating the user
         */
    }

    /**
     * Method performCustomTaskSaveRetunedTnx is user extension point
     *
     * @param data the pipeline data
     * @param returnedUserTnx the returnedUserTnx
     * @param updateUserTnx the updateUserTnx
     * @param operation the operation
     */
    protected void performCustomTaskSaveRetunedTnx(RunData data, GTPUserTnx returnedUserTnx, GTPUserTnx updateUserTnx,String operation) throws
    	GTPException, TurbineSecurityException {
    /*
     * User Extension Point
     * Any other functionality we would want to do with creating the user
     */
    }

    /**
     * Method performCustomTaskTnx is user extension point
     *
     * @param data the pipeline data
     * @param updatedUser the updatedUser
     * @param action the action
     */
    protected void performCustomTaskTnx(RunData data, GTPUserTnx updatedUser, String action) throws
                        TurbineSecurityException, GTPException {
        /*
         * User Extension Point
         * Any other functionality we would want to do with creating the user
         */
    }

    /**
     * Method performPreDeleteTask is user extension point
     *
     * @param data the pipeline data
     * @param user the user
     * @throws GTPException
     */
    protected void performPreDeleteTask(GTPUser user, RunData data) throws GTPException{
    }

    /**
     * Method performPreDeleteTask is user extension point
     *
     * @param data the pipeline data
     * @param userTnx the userTnx
     * @throws GTPException
     */
    protected void performPreDeleteTask(GTPUserTnx userTnx, RunData data) throws GTPException { }

    /**
     * Method performPreApproveCustomTask is user extension point
     *
     * @param data the pipeline data
     * @param approveUserTnx the approveUserTnx
     * @return ElementContainer
     */
    protected ElementContainer performPreApproveCustomTask(GTPUserTnx approveUserTnx,RunData data) throws GTPException{
        // Returning null lets approval continue. Any non-null container becomes the approval
        // response before anything is written.
        return null;
    }

    /**
     * Method getUserRolesXML
     *
     * @param data the pipeline data
     * @param isNew the isNew
     */
    protected String getUserRolesXML(RunData data, boolean isNew) throws GTPException
    {
         // Builds one <group_record> per partner bank of the acting user's company, plus the
         // global group. Each record splits the company's roles into those the featureid user
         // holds on the master ACL and those still available.
         GTPUser user = (GTPUser) data.getUser();
         String language = user.getLanguage();
         // Without featureid, no user is loaded, and every non-admin company role is listed as
         // available.
         String loginName = data.getParameters().getString("featureid",null);

         String companyType = user.getCompanyType();

        GTPUser updatedUser = null;
        GTPCompany updatedUserCompany;  // Company who's belonged to
        // If the user has been modified , we want the (mc) jurisdiction
        try{
            updatedUserCompany = GTPSecurity.getCompany(user.getCompany(), companyType);
            if (loginName !=null){
                updatedUser = GTPSecurity.getUser(loginName,updatedUserCompany);
            }
        } catch (Exception e){
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        GTPAccessControlList updatedJurisdiction = null;
        try{
            if (updatedUser !=null)
            {
               // The master ACL of the user provides the held roles for each group.
               updatedJurisdiction = GTPSecurity.getACL(updatedUser);
            }
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        GTPRoleSet companyRoles = null;
        List partnerBanksList = null;

        try{
            // The company's own ACL lists the candidate roles shown in each group.
            GTPAccessControlList companyACL = GTPSecurity.getACL(updatedUserCompany);
            companyRoles  = companyACL.getRoles();
            partnerBanksList  = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
        } catch (GTPException gtpe) {
            throw new GTPException(data, "Get Company details", gtpe);
        }

        StringBuffer xmlResult = new StringBuffer();


        /*
         *  Add an fictitious bank to the company's partner bank list,
         *  to allow the extraction, from the ACL, of global roles (roles related to system)
         */
        GTPCompany fictitiousCompany;
        try {
            fictitiousCompany = GTPSecurity.getCompanyInstance();
        }
        catch (GTPException gtpe) {
            throw new GTPException(data, "Instantiate company", gtpe);
        }

        fictitiousCompany.setName("global");
        fictitiousCompany.setAbbv_name("global");

        // The global entry makes the loop below produce a group record for system-level roles as
        // well.
        partnerBanksList.add(fictitiousCompany);



        GTPRole role;
        for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
        {
           GTPCompany bank = (GTPCompany) banksIterator.next();
           GTPGroup bankGroup = null;

           try{
                // A bank without a group aborts the whole XML build with a GTPException.
                bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
           } catch(Exception e){
                throw new GTPException(data, "Can't find bank group", e);
           }

           GTPRoleSet tmpRoleSet = null;
           if(updatedJurisdiction  != null) {
                    tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
           }

           // roleNumber starts at the count of roles the user holds in this group and drops by one
           // for each held company role, admin roles included. Example: the user holds
           // sy_admin_user, r1 and rX, and the company lists sy_admin_user, r1 and r2, so 3 − 1 −
           // 1 = 1.
           int roleNumber = 0;
           if (tmpRoleSet !=null)
           {
              roleNumber = tmpRoleSet.size();
           }

           xmlResult.append("<group_record>");

           // Group names are HTML-encoded before they go into the XML.
           xmlResult.append("<group_abbv_name>")
           .append(SecurityUtils.encodeHTML(bank.getAbbv_name()))
           .append("</group_abbv_name>");
           xmlResult.append("<group_name>")
           .append(SecurityUtils.encodeHTML(bank.getName()))
           .append("</group_name>");

            StringBuffer attachedRoles = new StringBuffer("<existing_roles>");
            StringBuffer availableRoles = new StringBuffer("<avail_roles>");

            List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();

            for(Iterator companyRolesIterator = companyRoles.elements(); companyRolesIterator.hasNext();) {
                role = (GTPRole) companyRolesIterator.next();
                String roleName = role.getName();

                // Skip admin roles from displaying
                if ("sy_admin_user".equals(roleName)
                        || "sy_bank_group_admin_user".equals(roleName)
                        || "sy_bank_admin_user".equals(roleName))  {
                    // The three admin roles are never listed, but a held one still lowers
                    // roleNumber.
                    if(updatedJurisdiction != null) {
                        if (updatedJurisdiction.hasRole(role, bankGroup))
                        {
                            roleNumber--;
                        }
                    }
                    continue;
                }

                if (updatedJurisdiction != null)
                {
                    if(updatedJurisdiction.hasRole(role, bankGroup))
                    {
                        // The user's own role object is listed, carrying the description taken
                        // from the company role.
                        GTPRole gtpRole  = updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
                        gtpRole.setDescription(role.getDescription());
                        attachedRolesList.add(gtpRole);
                        roleNumber --;
                    }
                    else
                    {
                        availableRoles.append(role.toXML());
                    }
                }
                else
                {
                    availableRoles.append(role.toXML());
                }
            }
            // Attached roles are sorted with GtpRoleImpl.DescComparator before output; available
            // roles keep the company's order.
            Collections.sort(attachedRolesList,GtpRoleImpl.DescComparator);
            for (GTPRole existRole : attachedRolesList)
            {
                attachedRoles.append(existRole.toXML());
            }
            attachedRoles.append("</existing_roles>");
            availableRoles.append("</avail_roles>");

           xmlResult.append(attachedRoles.toString());
           xmlResult.append(availableRoles.toString());

           xmlResult.append("</group_record>");

           // A leftover count builds a GTPException but does not throw it, and the XML is still
           // returned.
           if (roleNumber != 0)
           {
              new GTPException(data, "Modify User's Permissions, Error: all user's roles don't belong to the company!");
           }
        }
        // The result is a sequence of group records with no enclosing element; the callers wrap it
        // in <static_user>.
        return xmlResult.toString();
    }

    /**
     * Method getUserTnxRolesXML
     *
     * @param data the pipeline data
     */
    protected String getUserTnxRolesXML(RunData data) throws Exception
    {
         // Uses the same group-record layout as getUserRolesXML, but the held roles come from the
         // transaction ACL of the featureid login.
         GTPUser user = (GTPUser) data.getUser();
         String language = user.getLanguage();
         Object[] args = {Localization.getGTPString(language, "FEATURES_USER"),
         		 Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
         String loginName = data.getParameters().getString("featureid",null);

        GTPUserTnx updatedUserTnx = null;
        GTPCompany updatedUserCompany;  // Company who's belonged to
        // If the user has been modified , we want the (mc) jurisdiction
        try{
            updatedUserCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            if (loginName !=null){
                // The pending transaction is searched in the acting user's company; a lookup
                // failure aborts with a GTPException.
                updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
            }
        } catch (Exception e){
            new GTPException(data, MessageFormat.format(Localization.getGTPString(language,""),args));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        GTPAccessControlList updatedJurisdiction = null;
        try{
            if (updatedUserTnx !=null)
            {
               // The transaction ACL replaces the master ACL used by getUserRolesXML.
               updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
            }
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        GTPRoleSet companyRoles = null;
        List partnerBanksList = null;

        try{
            GTPAccessControlList companyACL = GTPSecurity.getACL(updatedUserCompany);
            companyRoles  = companyACL.getRoles();
            partnerBanksList  = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
        } catch (GTPException gtpe) {
            throw new GTPException(data, "Get Company details", gtpe);
        }

        StringBuffer xmlResult = new StringBuffer();


        /*
         *  Add an fictitious bank to the company's partner bank list,
         *  to allow the extraction, from the ACL, of global roles (roles related to system)
         */
        GTPCompany fictitiousCompany;
        try {
            fictitiousCompany = GTPSecurity.getCompanyInstance();
        }


        catch (GTPException gtpe) {
            throw new GTPException(data, "Instantiate company", gtpe);
        }

        fictitiousCompany.setName("global");
        fictitiousCompany.setAbbv_name("global");

        // The global entry again yields a group record for system-level roles.
        partnerBanksList.add(fictitiousCompany);



        GTPRole role;
        for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
        {
           GTPCompany bank = (GTPCompany) banksIterator.next();
           GTPGroup bankGroup = null;

           try{
                bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
           } catch(Exception e){
                throw new GTPException(data, "Can't find bank group", e);
           }

           GTPRoleSet tmpRoleSet = null;
           if(updatedJurisdiction  != null) {
                    tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
           }

           int roleNumber = 0;
           if (tmpRoleSet !=null)
           {
              roleNumber = tmpRoleSet.size();
           }

           xmlResult.append("<group_record>");

           xmlResult.append("<group_abbv_name>")
           .append(SecurityUtils.encodeHTML(bank.getAbbv_name()))
           .append("</group_abbv_name>");
           xmlResult.append("<group_name>")
           .append(SecurityUtils.encodeHTML(bank.getName()))
           .append("</group_name>");

           StringBuffer attachedRoles = new StringBuffer("<existing_roles>");
           StringBuffer availableRoles = new StringBuffer("<avail_roles>");

           List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();

           for(Iterator companyRolesIterator = companyRoles.elements(); companyRolesIterator.hasNext();) {
               role = (GTPRole) companyRolesIterator.next();
               String roleName = role.getName();

                // Skip admin roles from displaying
                if ("sy_admin_user".equals(roleName)
                        || "sy_bank_group_admin_user".equals(roleName)
                        || "sy_bank_admin_user".equals(roleName))  {
                    if(updatedJurisdiction != null) {
                        if (updatedJurisdiction.hasRole(role, bankGroup))
                        {
                            roleNumber--;
                        }
                    }
                    continue;
                }

                if (updatedJurisdiction != null)
                {
                    if(updatedJurisdiction.hasRole(role, bankGroup))
                    {
                        // The transaction's role object is listed, with the description from the
                        // company role.
                        GTPRole gtpRole  = updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
                        gtpRole.setDescription(role.getDescription());
                        attachedRolesList.add(gtpRole);
                        roleNumber --;
                    }
                    else
                    {
                        availableRoles.append(role.toXML());
                    }
                }
                else
                {
                    availableRoles.append(role.toXML());
                }
            }
            Collections.sort(attachedRolesList,GtpRoleImpl.DescComparator);
            for (GTPRole existRole : attachedRolesList)
            {
                attachedRoles.append(existRole.toXML());
            }
            attachedRoles.append("</existing_roles>");
            availableRoles.append("</avail_roles>");

           xmlResult.append(attachedRoles.toString());
           xmlResult.append(availableRoles.toString());

           xmlResult.append("</group_record>");

           if (roleNumber != 0)
           {
              new GTPException(data, "Modify User's Permissions, Error: all user's roles don't belong to the company!");
           }
        }
        // The callers wrap the returned group records in <static_user>.
        return xmlResult.toString();
    }


    /**
     * Method getReAuthConfigParams
     *
     * @param tnxTypeCode the tnxTypeCode
     * @param operation the operation
     */
    protected Map<String, String> getReAuthConfigParams(String tnxTypeCode, String operation)
    {
        // Example: a revert with RETURN_FEATURES passes productCode UP, transactionTypeCode "01"
        // and operation RETURN_FEATURES. Every caller in this class passes "01" as the type.
        Map<String, String>reAuthConfigParams = new HashMap<String, String>();
        reAuthConfigParams.put("productCode",    "UP");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
        reAuthConfigParams.put("operation", operation);
        return reAuthConfigParams;
    }

    /**
     * Method hasPermission return boolean.
     * Returns true if the user has permission for the given operation on the user account maintenance option.
     *
     * @param data the pipeline data
     * @param operation the operation
     * @return boolean
     */
    protected boolean hasPermission(RunData data, String operation)
    {
        // The permission is checked for the given operation on USER_ACCOUNT_MAINTENANCE_MC, with
        // featureid as the HTML-encoded "%" character.
        RequestParametersSet        paramsSet
        = new RequestParametersSet()
        .add(new RequestParameter("operation", operation))
        .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE_MC"))
        .add(new RequestParameter("featureid", SecurityUtils.encodeHTML("%")));

        // The check uses the run data's user ACL, the permission bound to the current screen and
        // parameters, and the acting user's entities.
        boolean hasPermission
        = GTPSecurityCheck.hasPermission(
                ((GTPRunData)data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsSet),
                         ((GTPUser) data.getUser()).getEntities());

        return hasPermission;

    }


    /**
     * Check if password and confirmed password match
     * @param userHandlerMC
     * @return boolean
     */
    protected boolean passwordConfirmCheck(UserHandlerMC userHandlerMC){
        // This calls equals on the password, so a missing password throws;
        // saveNewCustomerUserProfileMC runs passwordMandatoryCheck first.
        return userHandlerMC.getPassword().equals(userHandlerMC.getConfirmPassword());
    }

    /**
     * Check if password and confirmed password are both provided
     * @param userHandlerMC
     * @return boolean
     */
    protected boolean passwordMandatoryCheck(UserHandlerMC userHandlerMC){
        // Both the password and its confirmation must be non-empty; either null or "" fails.
        if(StringUtils.isEmpty(userHandlerMC.getPassword()) || StringUtils.isEmpty(userHandlerMC.getConfirmPassword()) ){
            return false;
        }
        return true;
    }

    /** This method is used to copy the password into GTPUserTnx **/
    protected void storePasswordIntoTnx(GTPUser updatedUser, GTPUserTnx updateUserTnx){
         // The master's stored password is copied, so a transaction built from the master carries
         // the current password.
         updateUserTnx.setPassword(updatedUser.getPassword());
    }


    /**
     * The org user name is copied only when present; otherwise the transaction keeps its own
     * value.
     */
    protected void storeNonUIFieldsIntoTnx(GTPUser updatedUser, GTPUserTnx updateUserTnx){
        if (updatedUser.getOrgUsername() != null)
        {
            updateUserTnx.setOrgUserName(updatedUser.getOrgUsername());
        }
    }

    /**
     * Method performPreSaveTask is user extension point.
     *
     * @throws GTPException Thrown if any error occurs.
     *
     * @return String the message key
     */
    protected String performPreSaveTask(GTPUserTnx newUserTnx, UserHandlerMC userHandlerMC, RunData data,
                    GTPUser updatedUser) throws GTPException
    {
        // Returning null lets the save continue. A non-null message key stops it and is shown
        // inside a FEATURES_ACTION_KO message.
        return null;
    }


    /**
     * @param data
     * @param revertUserTnx
     * @param operation
     */
    protected void performRevertUserCustomTask(RunData data, GTPUserTnx revertUserTnx, String operation)
    throws GTPException
    {
        /*
         * User Extension Point
         */
    }

    /**
     * @param userFile
     * @param data
     * @param user
     * @param action
     * @param groupRoleMap
     * @param entityRoleMap
     */
    private void populateUserFileForProvisioning(GTPUserFile userFile, RunData data,
			GTPUser user, String action, Map<String,GTPRoleSet> groupRoleMap, Map<String,GTPRoleSet> entityRoleMap) throws GTPException
    {
    	// StaticDataProvisioningUtils fills the user file from the user, the action and both role
    	// maps.
    	StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile, user,
				action, groupRoleMap, entityRoleMap);

    	// The custom-data hook runs after the standard fill, so a subclass can add to or replace
    	// what was filled.
    	populateCustomDataInUserFile(data, userFile, action);
	}

    /**
     * populate other custom data in user file which are not part of user object.
     * @param data
     * @param userFile
     * @throws GTPException
     */
    protected  void populateCustomDataInUserFile(RunData data, GTPUserFile userFile, String action) throws GTPException{
        /*
         * User Extension Point
         * Any other functionality we would want to do with creating the user
         */
    }
}
