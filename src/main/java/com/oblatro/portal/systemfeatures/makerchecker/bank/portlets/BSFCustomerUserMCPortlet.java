/*
 * Serves the bank-side screens and actions that maintain users of customer companies under
 * maker-checker control: blank, modify, check, display and returned-transaction forms, plus save,
 * save-new, save-returned, approve, return/cancel and delete actions. Form methods build a
 * <static_user> XML document from the company, the master user or its pending transaction, role
 * groups and entities, and render it through the XSLT service with a parameter dictionary. Action
 * methods read request parameters, require the target company to be owned by the acting user's
 * company, and write through GTPSecurity inside a PoolBrokerService transaction. With
 * makerCheckerEnabled set, saves and deletes write pending transaction records that
 * approveCustomerUserProfileMC later applies to the master user, roles, entities and provisioning;
 * otherwise they change master data directly. Protected no-op hooks let subclasses add checks and
 * side effects at fixed points in these flows.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose public RunData-taking methods are the request entry points; each one returns
 * either the rendered form or a localized message wrapped in an ECS container, and failures are
 * mostly reported through GTPException.toECS rather than rethrown to the caller.
 */
public class BSFCustomerUserMCPortlet extends ActionPortlet
{

	/**
	 * LOG
	 **/
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerUserMCPortlet.class);
	
	/**
	 * FormView mode name
	 **/
	protected static final String FORM_VIEW_MODE = "view";

    /**
     * Display mode
     **/
    protected static final String DISPLAYMODE = "displaymode";

    /**
     * Company Param name
     */
    public static final String COMPANY = "company";

    /**
     * flag signifying if the customer details section is enabled
     */
    public static final String CUSTOMER_DETAILS_ENABLED_PARAM = "customerDetailsEnabled";

    /**
     * Boolean Signifying if Maker Checker is enabled
     */
    protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

    /**
     * Maker- Checker State Transaction
     */
    protected static final String MAKER_CHECKER_STATE = "makerCheckerState";

    /**
     * Transaction Type to track change event
     */
    protected static final String STATUS_CHANGE_FLAG = "StatusChangeFlag";

    /**
     * Counterparty user transaction
     */
    protected static final String   COUNTERPARTY         = "Counterparty";
    
    /**
     * flag to enable the checker to return the transaction to maker with comments
     */
    protected static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
    
    /**
     * Indicates the transaction is returned(CheckerReturn) then it displays the comments
     * only in view mode.
     */
    protected static final String  CHECKER_RETURN_COMMENTS_MODE     = "checkerReturnCommentsMode";
    
    /**
     * Indicates does return action allowed for the screen
     */
    protected static final String ALLOW_RETURN_ACTION = "allowReturnAction";

    /** 
     * Sequence which is used in case of staticdata modification
     */ 
    protected static final String USER_SEQUENCE_NAME = "GTP_USER_SEQ";
    
    /** 
     * Flag sent to the stylesheet to manage draft mode.
     */                
    protected static final String DRAFT_MODE = "draftMode" ;
    
    /** 
     * Flag sent to the stylesheet to manage maker Checker screen mode.
     */                
    protected static final String MC_SCREEN_MODE = "screenMode" ;
    
    /** 
     * Flag sent to the stylesheet to hide standard menu.
     */                
    protected static final String MC_HIDE_STANDARD_MENU  = "hideStandardMenu" ;
    
    /**
     * Password Autogenerated
     */
    private static final String PASSWORD_AUTOGENERATED = "password_autogenerated";

    /**
     * Profile Email Required
     */
    private static final String EMAIL_REQUIRED = "email_required";
    
    /** 
     * Flag sent to the stylesheet to enable the draft mode.
     */                
    protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
    
    
    /** indicate the maker checker is enabled **/
    protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * To ADD Customer USER Profile 
     * @param data RunData
     * @return the new user form in edit mode
     */
    public ElementContainer addCustomerUserProfileMC(RunData data)
    {
        // The acting user's language drives every localized message and every toXML call below,
        // and args carries the localized user label that the error keys format into their text.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        Object[] args = new Object[] {Localization.getGTPString(language, "FEATURES_USER")};
        String companyName = data.getParameters().getString(COMPANY, null);

        // Without a company parameter there is nothing to attach the new user to, so the method
        // stops with FEATURES_IDENTIFY_KO instead of rendering a form.
        if (companyName == null)
        {
            return new GTPException(
                data,
                "Add Customer User Account").toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }

        GTPCompany newUserCompany;
        try
        {
            // The lookup is restricted to the company types listed in
            // CUSTOMER_COUNTERPARTY_TYPE_LIST; any failure, including an unknown name, returns the
            // same identify message with the cause attached.
            newUserCompany =
                GTPSecurity.getCompany(
                    companyName, 
                    DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        }
        catch (Exception e)
        {
            return new GTPException(
                data,
                "Add Customer User Account",
                e).toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }

        // Ownership rule shared by every method here: the target company's owner id must equal the
        // acting user's company id, e.g. a user of company 7 may only add users to companies whose
        // owner_id is 7. The null test comes first so the owner id is never read from a missing
        // company.
        if ( newUserCompany == null 
            || user.getCompanyId() != newUserCompany.getOwner_id().intValue())
        {
            return new GTPException(
                data,
                "Add Customer User Account, company : " + companyName + ".").toECS(
                language,
                "FEATURES_BELONG_KO",
                args);
        }

        // Initialize User instance to populate XML with
        GTPUser newUser;
        try
        {
            // A fresh, unsaved user instance only feeds the form's default values; nothing is
            // persisted by this method.
            newUser = GTPSecurity.getUserInstance();
        }
        catch (Exception e)
        {
            return new GTPException(data,
                    "Fail instanciate new customer user",
                    e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        // Defaults come from the target company (abbreviation, id, language, base currency,
        // country), while the time zone is copied from the acting user; newUser.toXML below turns
        // these into the pre-filled fields.
        newUser.setCompany_abbv_name(newUserCompany.getAbbv_name());
        newUser.setCompanyId(newUserCompany.getIdAsInt());
        newUser.setLanguage(newUserCompany.getLanguage());
        newUser.setTime_zone(user.getTimeZone());
        newUser.setCur_code(newUserCompany.getBase_cur_code());
        newUser.setCountry(newUserCompany.getCountry());

        StringBuilder xmlResult = new StringBuilder();
        // The document nests the company, its type, the option name, the blank user, optional
        // authentication modes, role groups and entities under one <static_user> root that the
        // stylesheet transforms.
        xmlResult.append("<static_user>");
        xmlResult.append("<static_company>")
            	 .append(newUserCompany.toXML(language))
            	 .append("</static_company>");
        xmlResult.append("<company_type>")
        		 .append(newUserCompany.getType())
        		 .append("</company_type>")
        		 .append("<option>")
        		 .append( "CUSTOMER_USER_PROFILE_MAINTENANCE_MC")
        		 .append("</option>");
        xmlResult.append(newUser.toXML(language));

        // load the configurable auth. modes
        LargeParameterData authModes = retrieveAuthMode(user , newUserCompany);
        // retrieveAuthMode returns null only when its lookup threw, so null is treated as an
        // error; a successful but empty result just leaves the authentication block out of the
        // XML.
        if (authModes == null)
            return new GTPException(data, "Add Customer User Account: authentication modes").toECS(language, "ERROR_MSG_GLOGAL_FORM");

        if (authModes.getData().size() != 0)
            xmlResult.append(authModes.toXML(language, "authentication"));

        try
        {
            // Role groups are built from the request's featureid and company parameters; when no
            // featureid is present no user is loaded, so every non-admin company role lands in the
            // available list and none in the attached list.
            xmlResult.append(getCustomerUserRolesXML(data, true));
        }
        catch (GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        try
        {
            // Entity XML is read from the same request parameters; any exception aborts the form
            // with the generic global-form error.
            xmlResult.append(
                UserEntityFile.getCustomerUserEntitiesXML(data));
        }
        catch (Exception e)
        {
            return new GTPException(
                data,
                "Error while processing getCustomerUserEntitiesXML",
                e).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</static_user>");
        // The dictionary is the stylesheet's parameter set: nextscreen and option steer form
        // submission, rundata gives the stylesheet access to the request, and
        // override_company_abbv_name forces the target company rather than the acting user's.
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
        dic.put("rundata", data);
        dic.put("override_company_abbv_name", companyName);
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);

        // Draft saving is offered unconditionally on the add form, and hideMasterViewLink
        // suppresses the master-record link because no master user exists yet.
        dic.put(ALLOW_DRAFT_MODE, true);
        dic.put("hideMasterViewLink", "true");
        
        // Accept / Reject Password Option
        dic.put(PASSWORD_AUTOGENERATED,DefaultResourceProvider.SECURITY_BANK_PASSWORD_AUTOGENERATED);

        // Email as optional field 
        dic.put(EMAIL_REQUIRED,DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        // case sensitive check for existing users
        dic.put("userCaseSensitive",DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
        
        try
        {
            // The pivot currency's ISO code is exposed as base_currency; if no pivot currency is
            // configured the form cannot be rendered and an error is returned.
            dic.put("base_currency",CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        }
        catch (UnknownCurrencyException e)
        {
            return new GTPException("Base Currency Retrieval")
                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        
        // Generate token
        try
        {
            // The token seed is the acting user's company abbreviation followed by the user id
            // string, e.g. "ABC" and "42" give "ABC42"; the same seed is used by every form in
            // this class.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
            // Set the languages maximum length for UI
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
            // Get the password policy rules to be populated in UI's Dictionary
            SecurityUtils.populatePasswordPolicy(dic);
            // Client-side encryption keys are put in the dictionary so the browser can encrypt the
            // password fields that saveNewCustomerUserProfileMC later decrypts with
            // decryptClientSideEncryptedPassword.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

        }
        catch (GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM"); 
        }
                
        // The audit context is set to the unsaved user before rendering, so an audit record for
        // this request refers to the prospective user.
        Audit.updateContext(data, newUser);
        try
        {
            XSLTService xsltService =
                (XSLTService)TurbineServices.getInstance().getService(
                    "XSLTService");
            // The transform takes the accumulated XML as a string source and the maker-checker
            // user stylesheet; its output is wrapped unescaped in a ClearElement.
            String content =
                xsltService.transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            // On failure the built XML is embedded in the error context for diagnosis, falling
            // back to "??" when nothing had been appended.
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();

            return new GTPException(data,
                "Add Customer User Account, " + context,
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }//catch

    }
    

    /**
     * To APPROVE USER Profile
     * 
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */
	public ElementContainer approveCustomerUserProfileMC(RunData data) {

		// Approval reads the pending transaction identified by featureid (login) and company,
		// re-checks it, then applies it to master data inside one pool transaction and commits.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation");
		String loginName = data.getParameters().getString("featureid", null);
		String companyName = data.getParameters().getString("company", null);
		// The localization arguments are derived from the operation and login so each message
		// names the action and the user.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language,
				operation, "FEATURES_USER", loginName);
		// Both identifiers are required; without them no transaction can be located, so the
		// generic FEATURES_KO message is logged and returned.
		if (loginName == null || companyName == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO",
					user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		GTPCompany updatedUserCompany;
		GTPUserTnx approveUserTnx;
		String tnxStatCode = null;
		String tnxTypeCode = null;
		Integer makerId;
		Integer checkerId;
		try {
			// Company and pending transaction are loaded together; any exception, including a
			// missing transaction, is reported as ERROR_ACTION_TRANSACTION_NOT_FOUND.
			updatedUserCompany = GTPSecurity
					.getCompany(companyName,
							DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			approveUserTnx = GTPSecurity
					.getUserTnx(loginName, updatedUserCompany);
			tnxStatCode = approveUserTnx.getTnxStatCode();
			tnxTypeCode = approveUserTnx.getTnxTypeCode();
			makerId = approveUserTnx.getMakerId();
			checkerId = approveUserTnx.getCheckerId();
		} catch (Exception e) {
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language,
							"ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}

		// Same owner check as the forms; unlike the add form there is no null guard because
		// getCompany has already been called successfully above.
		if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue()) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO",
					user, operation);
			return new ElementContainer(new ClearElement(MessageFormat.format(
					Localization.getGTPString(language, "FEATURES_BELONG_KO"),
					args)));
		}
		// Processing before approving
		try {
			// Subclass veto point: a non-null container from performPreApproveCustomTask aborts
			// approval and is shown under FEATURES_ACTION_KO; the base hook returns null, so
			// approval continues by default.
			ElementContainer elementContainer = performPreApproveCustomTask(
					approveUserTnx, data);
			if (elementContainer != null) {
				GTPMessage errorMessage = new GTPMessage(
						((GTPUser) data.getUser()).getLanguage(),
						"FEATURES_ACTION_KO", args);
				errorMessage.addElement(elementContainer);
				return errorMessage;
			}
		} catch (Exception e) {
			return new GTPException(data, "Approve Customer User Account", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Transactions of type "53" are never approved here; every other type must also pass
		// isValidOperation for this operation, status and type combination, otherwise control
		// falls to the ERROR_ACTION_NOT_IN_VALID_STATE branch at the end.
		if (!"53".equals(tnxTypeCode)
				&& MakerCheckerTools.isValidOperation(operation, tnxStatCode,
						tnxTypeCode)) {
			try {
				// isMakerCheckerSame compares the acting user with the recorded maker and checker
				// ids; when it reports a clash approval is refused with MAKER_CHECKER_SAME_KO, and
				// an exception while reading the ACL aborts with FEATURES_KO.
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				return new GTPException(data,
						"Unable to retrieve User ACL", exception).toECS(
						language, "FEATURES_KO");
			}

			try {
				// The checker must also satisfy isMakerCheckerCompanySame against the maker; a
				// GTPException here is reported as an unknown maker.
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data,
						operation, makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
							user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				return new GTPException(data,
						"Approve Customer User Account: Maker Unknown").toECS(
						language, "FEATURES_KO");
			}

			try {
				// isAlreadyModified compares the transaction's maker and checker timestamps with
				// what the request carries, so an approval based on a stale screen is rejected
				// instead of overwriting a newer change.
				if (MakerCheckerTools.isAlreadyModified(data,
						approveUserTnx.getMakerDateTime(),
						approveUserTnx.getCheckerDateTime())) {
					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION", user,
							operation);
					return new ElementContainer(
							new ClearElement(Localization.getGTPString(language,
									"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				return new GTPException(data, "Approve Customer User", e).toECS(
						language, "FEATURES_KO");

			}

			// Processing before approving
			try {
				// The pre-approve hook is consulted again here, after the maker-checker and
				// concurrency checks and immediately before the write phase.
				ElementContainer elementContainer = performPreApproveCustomTask(
						approveUserTnx, data);
				if (elementContainer != null) {
					GTPMessage errorMessage = new GTPMessage(
							((GTPUser) data.getUser()).getLanguage(),
							"FEATURES_ACTION_KO", args);
					errorMessage.addElement(elementContainer);
					return errorMessage;
				}
			} catch (Exception e) {
				return new GTPException(data, "Approve Customer User Account", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			try 
			{			
				// Legal-identity uniqueness is re-checked at approval time because other users may
				// have taken the same legal details since the transaction was saved.
				if (!checkLegalInfo(approveUserTnx, updatedUserCompany))
				{
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language, "FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
				}
					
				// Get provisioning service
				ProvisioningService provisioningService =
					StaticDataProvisioningUtils.getProvisioningServiceInstance();

				// The provisioning user file is built from the pending transaction and its pending
				// ACL, split into group and entity role maps, then validated; a validation failure
				// returns its message before any transaction is opened, so nothing needs rolling
				// back.
				GTPUserFile userFile = new GTPUserFile();
				Map<String,GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(approveUserTnx, GTPSecurity.getACLTnx(approveUserTnx));
				Map<String,GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(approveUserTnx, GTPSecurity.getACLTnx(approveUserTnx));

				// Populate user file
				populateUserFileForProvisioning(
					userFile,
					data,
					approveUserTnx,
					approveUserTnx.getTnxTypeCode(),
					groupRoleMap,
					entityRoleMap);

				try
				{					
					// Validate user file
					provisioningService.validateUser(userFile);
				}
				catch(GTPBusinessValidationException e)
				{
					ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}

				String user_name = approveUserTnx.getName();
				
				// Transaction status transition
				approveUserTnx.setCheckerId(user.getId());
				approveUserTnx.setTnxStatCode("04");
				Timestamp time = new Timestamp(System.currentTimeMillis());
				approveUserTnx.setCheckerDateTime(time);

				// Begin transaction demarcation
				PoolBrokerService.beginTransaction();

				// The pending record is updated first, so a failure in any later write also
				// discards the status change when the transaction rolls back.
				GTPSecurity.updateUserTnx(approveUserTnx);

				GTPUser userMaster = null;

				// Param to be sent as interface data source
				HashMap interfaceParameters = new HashMap(1);

				//Extracting the tnxType
				if(approveUserTnx.getTnxTypeCode().equals("01"))
				{
					String password = SecurityUtils.getInitialPasswordValue(approveUserTnx);
					GTPSecurity.addUser(approveUserTnx, password);
					approveUserTnx.setTemp("password_value",password);
				}
				else if(approveUserTnx.getTnxTypeCode().equals("02"))
				{
					// Retrieve existing user
					userMaster = GTPSecurity.getUser(loginName, updatedUserCompany);
					
					// Get the flags
					String oldFlag = userMaster.getActvFlag();
            	    String newFlag = approveUserTnx.getActvFlag();
            	    
            	    // For counterparty users StatusChangeFlag carries the new flag when it differs
            	    // ignoring case, else an empty string; e.g. "A" to "L" stores "L", while "A"
            	    // to "a" stores "". The transaction is then handed to the interface under the
            	    // Counterparty key.
            	    if (GTPSecurity.isCounterparty(approveUserTnx))
            	    {
                	    if(!oldFlag.equalsIgnoreCase(newFlag))
    				    	approveUserTnx.setTemp(STATUS_CHANGE_FLAG, newFlag);
    					else
    						approveUserTnx.setTemp(STATUS_CHANGE_FLAG, "");
    					
    					// Build interface param
    					interfaceParameters.put(COUNTERPARTY, approveUserTnx);				    	
            	    }
            	    
            	    // Fields listed in USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE are marked
            	    // non-persisted so updateUser leaves those master columns unchanged.
            	    Utils.setNonPersistedFieldsForBulkObject(approveUserTnx, 
            	            DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
            	    
            	    // Updating the user details into stactic data
					GTPSecurity.updateUser(approveUserTnx);	
				}
				
				//perform provisioning
				try
				{
					// Provisioning runs after the master write but before entities and roles; if
					// it fails, the open transaction is rolled back and the provisioning message
					// is returned.
					StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
				}
				catch (GTPProvisioningException e)
				{
					// Rollback
					PoolBrokerService.rollbackTransaction();
					
					ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}

				// The acting user's company abbreviation is stored on the user file in the temp
				// slot finshare_bank_code before the file is handed to the interface parameters.
				userFile.setTemp("finshare_bank_code", user.getCompany_abbv_name());
				// Entities and roles are applied per type after provisioning; for type "01" the
				// approved transaction is also exposed to the interface under the USER key.
				if (approveUserTnx.getTnxTypeCode().equals("01"))
				{
					// Approves entities
					UserEntityFileTnx.approveUserEntities(data, approveUserTnx);
					// Approves Roles/Profile
					approveCustomerUserRolesMC(data, approveUserTnx,updatedUserCompany);
					
					interfaceParameters.put("USER", approveUserTnx);
				}
				else if (approveUserTnx.getTnxTypeCode().equals("02"))
				{
					// Retrieve existing user
					userMaster = GTPSecurity.getUser(loginName, updatedUserCompany);
					
					// Approves entities
					UserEntityFileTnx.approveUserEntities(data, approveUserTnx);
					// Approves Roles/Profile
					approveCustomerUserRolesMC(data, approveUserTnx,updatedUserCompany);
					
					// When the approved user is the acting user, the session user's permanent
					// storage is replaced with the approved values and saved, so the current
					// session reflects the change.
					if (approveUserTnx.getId() == user.getId())
					{
						data.getUser().setPermStorage(approveUserTnx.getPermStorage());
						data.save();
					}
				}
				else if (approveUserTnx.getTnxTypeCode().equals("12"))
				{
					// Retrieve existing user
					userMaster = GTPSecurity.getUser(loginName, updatedUserCompany);

					GTPSecurity.revokeAll(approveUserTnx);
					
					// Removes entities
					UserEntityFile.removeUserEntities(approveUserTnx.getIdAsString());
					// Approves Roles/Profile
					approveCustomerUserRolesMC(data, approveUserTnx,updatedUserCompany);
					
					GTPSecurity.removeUser(approveUserTnx);
				}

				// The user file and any parameters added above are published in the template info
				// under "__interface_data_source" for downstream interface processing.
				interfaceParameters.put("USER_FILE", userFile);

				data.getTemplateInfo().setTemp("__interface_data_source",
						interfaceParameters);
				
				// Perform custom task
				performCustomTask(data, approveUserTnx,
						approveUserTnx.getTnxTypeCode(), userMaster);

				// Commit happens before the audit update and the success message, so those are
				// produced only for persisted approvals.
				PoolBrokerService.commitTransaction();

				Audit.updateContext(data, approveUserTnx, "Y", true);

				// Success message
				ElementContainer root = new ElementContainer();
				root.addElement(MessageFormat.format(Localization.getGTPString(
						language, "FEATURES_ACTION_OK"), args));
				
				// For a newly created user, when configuration allows displaying generated bank
				// passwords, a second message shows company, login and initial password.
				if(approveUserTnx.getTnxTypeCode().equals("01") && 
				        DefaultResourceProvider.SECURITY_DISPLAY_BANK_PASSWORD_AUTOGENERATED )
				{
			        root.addElement(MessageFormat.format(Localization.getGTPString(language,
			        			MakerCheckerTools.getAutoGeneratedPasswordMsg(false)), 
			        			approveUserTnx.getCompany(),approveUserTnx.getName(),
			        	          SecurityUtils.getInitialPasswordValue(approveUserTnx)));
				}
				
				// The message container is flattened to a string and wrapped unescaped so the
				// composed HTML renders as is.
				return new ElementContainer(new ClearElement(root.toString()));
				
			}//try
				catch (Exception e)
			{
				// Any failure in the write phase rolls back; a failure of the rollback itself is
				// swallowed so the original error is the one reported.
				try
				{
					PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee)
				{
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while Approving customer user details"+ loginName+ " in "+companyName
						+" found in BSFCustomerUserMCPortlet.approveCustomerUserProfileMC : ", e).toECS(language,"FEATURES_ACTION_KO",args);
			}

		}// Check CAN Operation
		else {
			// Reached when the transaction type is "53" or isValidOperation rejects the operation
			// for the current status and type.
			MakerCheckerTools.LogException(this.getClass(),
					"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language,
							"ERROR_ACTION_NOT_IN_VALID_STATE")));
		}
	}
    
    /**
     * To CHECK Customer USER Profile
     * @param data RunData
     * @return the newUser form in read only mode
     */
    public ElementContainer checkCustomerUserProfileMC(RunData data)
    {
        // Shows a pending transaction read-only for a checker, after the same identifier,
        // ownership, state, same-maker and same-company checks as approval, but without the
        // concurrency check.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        if (loginName == null || companyName == null)
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
       
        GTPCompany updatedUserCompany;
        GTPUserTnx updatedUserTnx;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId;
        Integer checkerId;
        try{
        	updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
        	tnxStatCode = updatedUserTnx.getTnxStatCode();
        	tnxTypeCode = updatedUserTnx.getTnxTypeCode();
        	makerId = updatedUserTnx.getMakerId();
        	checkerId = updatedUserTnx.getCheckerId();
        } catch (Exception e)
        {        	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }

        if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
        // Type "53" transactions and operations that isValidOperation rejects for the current
        // status are not shown.
        if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }  
        try{
	        if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	        {
	        	MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_KO",user,operation);
	            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
	        }
        } catch(Exception exception){
        	return new GTPException(
		                data,
		                "Revert Customer User Account: Unable to retrieve User ACL",
		                exception).toECS(
		                language, "ERROR_MSG_GLOGAL_FORM");
        }
        try{
	        if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId, checkerId))
	        {
	        	MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_COMPANY_KO",user,operation);
	            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
	        }
        } catch(GTPException e){
        	return new GTPException(data,"Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
        }

        // The document holds the pending transaction, not the master user, together with pending
        // roles and entities, so the checker sees the proposed values.
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_user>");
        xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language))
        		 .append("</static_company>");
        xmlResult.append("<company_type>").append(updatedUserCompany.getType())
        		 .append("</company_type>");
        xmlResult.append(updatedUserTnx.toXML(language));

        try
        {
	        // getCustomerUserTnxRolesXML reads the pending transaction's ACL, so attached roles
	        // are the ones awaiting approval.
	        xmlResult.append(getCustomerUserTnxRolesXML(data));
        }
         catch (Exception e)
         {
        return new GTPException(data, "Error while processing getCustomerUserTnxRolesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
         }
         try
         {
        	 xmlResult.append(UserEntityFileTnx.getCustomerUserEntitiesTnxXML(data));
         }
         catch (Exception e)
         {
        	 return new GTPException(data, "Error while processing getCustomerUserEntitiesTnxXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
         }
        xmlResult.append("</static_user>");
        
        Audit.updateContext(data, updatedUserTnx);

	    Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
        dic.put("rundata", data);
        dic.put("override_company_abbv_name", companyName);
        
        // The master link points to the master-record view for the same login and company, letting
        // the checker compare against current values.
        String masterLink = MakerCheckerTools.getMasterViewLink(loginName, updatedUserCompany.getAbbv_name(), null, "BANK_CUST_USER");
        dic.put("master_url", masterLink);
        // The CHECK menu items are chosen from the transaction's type and status and written into
        // the dictionary.
        MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode,  tnxStatCode, dic);
        try {
        	dic.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+
				user.getIdAsString(), data));
			// The transaction's process timestamp is passed to the form alongside the security
			// token and encryption keys.
			dic.put("processdttm",MakerCheckerTools.getPorcessDTTM(updatedUserTnx));
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
			//encrypt transaction
			CryptoUtility.populateTransactionCryptoParams(data, dic);

            XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService(
                    "XSLTService");
            String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);
            Audit.updateContext(data, updatedUserTnx);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            
            return new GTPException(
                data,
                "Check Customer User Account, " + context,
                e).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }//catch
    
    }
    
    /**
     * To DELETE Customer USER Profile
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */  
    public ElementContainer deleteCustomerUserProfileMC(RunData data)
    {
        // Deletion starts from the master user: with maker-checker enabled it records a pending
        // delete transaction (type "12", status "02"), otherwise it removes the user directly with
        // provisioning.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        if (loginName == null || companyName == null)
        {   
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
       
        GTPCompany removedUserCompany;
        GTPUser removedUser;
        try{
        	// The master user is loaded here rather than a pending transaction, so a missing user
        	// is also reported as ERROR_ACTION_TRANSACTION_NOT_FOUND.
        	removedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);        	
        	removedUser = GTPSecurity.getUser(loginName, removedUserCompany);
        } catch (Exception e)
        {
            MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
            return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }
        if (user.getCompanyId() != removedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }

        try
        {
        	// The group and entity role maps come from the master ACL; the user file is built with
        	// action "12" and validated before any transaction is opened.
        	Map<String, GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(removedUser, GTPSecurity.getACL(removedUser));
        	Map<String, GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(removedUser, GTPSecurity.getACL(removedUser));
	    	
        	//Get provisioning service
    		ProvisioningService provisioningService = 
    			StaticDataProvisioningUtils.getProvisioningServiceInstance();
    		
    		GTPUserFile userFile = new GTPUserFile();
    		// Populate user file
        	populateUserFileForProvisioning(
        		userFile, 
        		data, 
        		removedUser, 
        		"12",
        		groupRoleMap, 
        		entityRoleMap);
    		
    		try
    		{
    			//validate user file
    			provisioningService.validateUser(userFile);
    		}
    		catch(GTPBusinessValidationException e)
    		{
    			ElementContainer root = new ElementContainer();
        		root.addElement(e.getMessageFromKey(language));
        		return root;
    		}
    		
	        // Both branches below share this transaction and the single commit after the if/else.
	        PoolBrokerService.beginTransaction();
            if (makerCheckerEnabled) {

                // returnComments is carried from an existing pending transaction into the new
                // delete transaction; it stays null when none exists.
                String returnComments = null;
                Timestamp time = new Timestamp(System.currentTimeMillis());
                // if a checker returned transaction already exists, it is
                // updated before the delete transaction is created
                GTPUserTnx returnedUserTnx = null;
                // Any lookup failure is logged and treated as "no pending transaction", so
                // deletion can proceed for users without one.
                try{
                    returnedUserTnx = GTPSecurity.getUserTnx(loginName, 
                            removedUserCompany);
                } catch (Exception e){
                    GTPException.log("Error while check is there any checkerRetun transaction exists", e);
                }
                // An existing pending transaction is closed before the delete is recorded: status
                // "54" moves to "55", the maker becomes the acting user, and its pending roles and
                // entities are reverted.
                if(returnedUserTnx != null){
                    if (returnedUserTnx.getTnxStatCode().equals("54")){
                        returnedUserTnx.setTnxStatCode("55");
                    }
                    returnedUserTnx.setMakerId(new Integer(user.getId()));
                    returnedUserTnx.setMakerDateTime(time);
                    returnComments = returnedUserTnx.getReturnComments();
                    GTPSecurity.updateUserTnx(returnedUserTnx);

                    revertCustomerUserRoles(data, returnedUserTnx, removedUserCompany);
                    UserEntityFileTnx.revertUserEntitesTnx(data, returnedUserTnx);
                    performCustomTaskSaveRetunedTnx(data, returnedUserTnx, null, operation);//Revert retun tnx custom task to handler delete tnx
                }

                // The delete transaction starts empty and takes every permanent-storage entry of
                // the master user one key at a time, then the stored password, non-UI fields and
                // profile fields.
                GTPUserTnx deleteUserTnx = GTPSecurity.getUserTnxInstance();
                Iterator itr = removedUser.getPermStorage().keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Object value = removedUser.getPermStorage().get(key);
                    deleteUserTnx.setPerm(key, value);
                }
                // Copy all the values from existing customer user to new tnx record
                storePasswordIntoTnx(removedUser,deleteUserTnx);
                storeNonUIFieldsIntoTnx(removedUser,deleteUserTnx);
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
                deleteUserTnx.setLanguage(removedUser.getLanguage());
                deleteUserTnx.setCur_code(removedUser.getCur_code());
                deleteUserTnx.setTime_zone(removedUser.getTimeZone());
                deleteUserTnx.setActvFlag(removedUser.getActvFlag());
                // The delete transaction keeps the master user's id but gets a new transaction id,
                // the acting user as maker, status "02" and type "12".
                deleteUserTnx.setTnxId(TransactionIdGenerator.generate());
                deleteUserTnx.setId(removedUser.getId());
                deleteUserTnx.setMakerId(new Integer(user.getId()));
                deleteUserTnx.setTnxStatCode("02");
                deleteUserTnx.setTnxTypeCode("12");
                deleteUserTnx.setMakerDateTime(time);
                deleteUserTnx.setReturnComments(returnComments);
                // The subclass pre-delete hook sees the fully populated transaction before it is
                // inserted.
                performPreDeleteTask(deleteUserTnx, data);
                try {
                    // A failed insert rolls back the open transaction and is reported as
                    // ERROR_ACTION_TRANSACTION_NOT_FOUND.
                    GTPSecurity.addUserTnx(deleteUserTnx,null,false);
                } catch (Exception e) {
                    PoolBrokerService.rollbackTransaction();
                    MakerCheckerTools.LogException(this.getClass(),
                            "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
                            operation);
                    return new ElementContainer(new ClearElement(
                            MessageFormat.format(Localization.getGTPString(
                                    language,
                                    "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
                                    args)));
                }
                // The user's current roles and entities are copied into the pending transaction so
                // the checker sees what will be removed.
                deleteCustomerUserRoles(data, deleteUserTnx);
                UserEntityFileTnx.deleteUserEntitesTnx(data, deleteUserTnx);
                performCustomTaskTnx(data, deleteUserTnx, deleteUserTnx.getTnxTypeCode());
                Audit.updateContext(data, deleteUserTnx, "Y", true);
            } else {

                try
                {
                   // Direct deletion provisions first; a provisioning failure rolls back and
                   // returns its message before any master data is touched.
                   StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                }
                catch (GTPProvisioningException e)
                {
                   // Rollback
                   PoolBrokerService.rollbackTransaction();
                   
                   ElementContainer root = new ElementContainer();
                   root.addElement(e.getMessageFromKey(language));
                   return root;
                }

                // The user file is published as interface data before the master records are
                // removed.
                HashMap interfaceParameters = new HashMap(1);
                interfaceParameters.put("USER_FILE", userFile);
        	    data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);

                // Order matters here: permissions and entities are removed before the user record,
                // and the custom task receives the master user as both new and existing user.
                performPreDeleteTask(removedUser, data);
                

	            GTPSecurity.revokeAll(removedUser);
	            
                //Removes entities
                UserEntityFile.removeUserEntities(removedUser.getIdAsString());

                performCustomTask(data, removedUser,"12",removedUser);

	            GTPSecurity.removeUser(removedUser);

                Audit.updateContext(data, removedUser);
            }


	        // One commit for both branches; the success message below is only built after it.
	        PoolBrokerService.commitTransaction();
        } catch (Exception e) {
            // Any failure rolls back, is logged, and is reported with FEATURES_ACTION_KO naming
            // login and company.
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            
            LOG.error("Error while deleting the customer user profile ", e);
            return new GTPException(data,"Error while Deleting customer user account"+ loginName+ " in "+ companyName,e).toECS(language,"FEATURES_ACTION_KO",args);
        }
        // The success key depends on the operation and on whether maker-checker is enabled, since
        // a pending delete and a completed delete need different wording.
        String successMessage = 
        	MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
        LOG.info(loginName + " customer user is deleted for the customer " + companyName
        		+ " by " + user.getName()) ;
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage),args)));
    
    }
    
    /**
     * To DISPLAY Customer USER Profile
     * @param data RunData
     * @return the newUser form in read only mode
     */  
    
    public ElementContainer displayCustomerUserProfileMC(RunData data)
    {
        // Read-only view of the master user; no maker-checker state checks apply because no
        // pending transaction is involved.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        if (loginName == null || companyName == null)
        {   
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
       
        GTPCompany updatedUserCompany;
        GTPUser updatedUser;
        try{
        	updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e)
        {        	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }

        if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
        
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<static_user>");
        xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language)).append("</static_company>");
        xmlResult.append("<company_type>").append(updatedUserCompany.getType()).append("</company_type>");
        xmlResult.append(updatedUser.toXML(language));
		
		try
		{
			// Roles come from the master ACL through getCustomerUserRolesXML; the isNew argument
			// is false here.
			xmlResult.append(getCustomerUserRolesXML(data, false));
		}
		catch (GTPException e)
		{
			return new GTPException(data, "Display Customer User Account", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		try
		{
			xmlResult.append(UserEntityFile.getCustomerUserEntitiesXML(data));
		}
		catch (Exception e)
		{
			return new GTPException(data, "Error while processing getCustomerUserEntitiesXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		xmlResult.append("</static_user>");
		
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        // This view uses the option name without the _MC suffix, unlike the other forms in this
        // class.
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE");
        dic.put("rundata", data);
        // The DISPLAY menu items are chosen without transaction type or status because only the
        // master record is shown.
        MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled, null,  null, dic);
        Audit.updateContext(data, updatedUser);
        try {
            XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService(
                    "XSLTService");
            String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(
                data,
                "Display Customer User Account, " + context,
                e).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }//catch
    
    }
    
    
    /**
     * To Modify Customer USER Profile 
     * @param data RunData
     * @return the newUser form in edit mode 
     */
    
    public ElementContainer modifyCustomerUserProfileMC(RunData data)
    {
        // Edit form over the master user; submitting it leads to saveCustomerUserProfileMC, which
        // builds a new pending transaction from the posted changes.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString("COMPANY", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        // Both identifiers are required before anything is loaded.
        if (loginName == null || companyName == null)
        {   MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        GTPCompany updatedUserCompany;
        GTPUser updatedUser;
        try{
        	updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e)
        {
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }

        if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_user>");
		xmlResult.append("<company_type>").append(updatedUserCompany.getType()).append("</company_type>");
        xmlResult.append(updatedUser.toXML(language));
        xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language)).append("</static_company>");
        
        // load the configurable auth. modes
        LargeParameterData authModes = retrieveAuthMode(user , updatedUserCompany);
        if (authModes == null)
            return new GTPException(data, "Modify Customer User Account: authentication modes").toECS(language, "ERROR_MSG_GLOGAL_FORM");
        
        if (authModes.getData().size() != 0)
        xmlResult.append(authModes.toXML(language,"authentication"));
        
		try
		{
			xmlResult.append(getCustomerUserRolesXML(data, false));
		}
		catch (GTPException e)
		{
			return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}

        try
        {
            xmlResult.append(UserEntityFile.getCustomerUserEntitiesXML(data));
        }
        catch (Exception e)
        {
            return new GTPException(
                data,
                "Error while processing getCustomerUserEntitiesXML",
                e).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</static_user>");
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
        dic.put("rundata", data);
        // draftMode "EXISTING" marks the form as editing an existing master user rather than a new
        // one.
        dic.put("draftMode", "EXISTING");
        dic.put("override_company_abbv_name", companyName);
        // Email as optional field 
        dic.put(EMAIL_REQUIRED,DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        
        try
        {
            dic.put("base_currency",CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        }
        catch (UnknownCurrencyException e)
        {
            return new GTPException("Base Currency Retrieval")
                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        // The MODIFY menu items are chosen with no transaction type or status because no pending
        // transaction is shown.
        MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null,  null, dic);
        
        // Generate token
        try
        {
            // The token, encryption keys and language limits are added here; a GTPException from
            // any of them aborts with the global-form error.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
            // Set the languages maximum length for UI
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
        }
        catch (GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM"); 
        }
        

        Audit.updateContext(data, updatedUser);
        try
        {
            XSLTService xsltService =
                (XSLTService)TurbineServices.getInstance().getService(
                    "XSLTService");
            String content =
                xsltService.transform(
                    new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            
            return new GTPException(
                data,
                "Modify Customer User Account, " + context,
                e).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }//catch 
    
    }
    
    /**
     * To MODIFY RETURNED Customer USER Profile 
     * @param data RunData
     * @return the newUser form in edit mode 
     */
    public ElementContainer modifyReturnedCustomerUserProfileMC(RunData data)
    {
        // Edit form over an existing pending transaction, used to rework a draft or returned
        // transaction; the same state and maker-checker checks as the check form apply.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString("company", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        if (loginName == null || companyName == null)
        {   
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
       
        GTPCompany updatedUserCompany;
        GTPUserTnx updatedUserTnx;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId;
        Integer checkerId;
        try{
        	updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
        	tnxStatCode = updatedUserTnx.getTnxStatCode();
        	tnxTypeCode = updatedUserTnx.getTnxTypeCode();
        	makerId = updatedUserTnx.getMakerId();
        	checkerId = updatedUserTnx.getCheckerId();
        } catch (Exception e)
        {        	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }

        if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
        // Type "53" transactions and operations that isValidOperation rejects are refused before
        // anything is rendered.
        if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
        } 
        
        try
        {
        	if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
        	{
        		MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_KO",user,operation);
        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
        	}
        }
        catch(Exception exception)
        {
        	return new GTPException(data, "Save Customer User Account: Unable to retrieve User ACL", exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        try
        {
        	if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId, checkerId))
        	{
        		MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_COMPANY_KO",user,operation);
        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
        	}
        }
        catch(GTPException e)
        {
        	return new GTPException(data,"Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
        }

		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<static_user>");
        xmlResult.append("<static_company>").append(updatedUserCompany.toXML(language)).append("</static_company>");
        xmlResult.append("<company_type>").append(updatedUserCompany.getType()).append("</company_type>");
		// The pending transaction's values pre-fill the form, so edits start from the previously
		// submitted data, not from the master user.
		xmlResult.append(updatedUserTnx.toXML(language));
		// load the configurable auth. modes
		LargeParameterData authModes = retrieveAuthMode(user, updatedUserCompany);
		if (authModes == null)
			return new GTPException(data, "Modify Returned Customer User Account: authentication modes").toECS(language, "ERROR_MSG_GLOGAL_FORM");
		if (authModes.getData().size() != 0)
			xmlResult.append(authModes.toXML(language,"authentication"));

		try
		{
			xmlResult.append(getCustomerUserTnxRolesXML(data));
		}
		catch (Exception e)
		{
			return new GTPException(data, "Unable to get Customer UserTnx Roles", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		try
		{
			xmlResult.append(UserEntityFileTnx.getCustomerUserEntitiesTnxXML(data));
		}
		catch (Exception e)
		{
			return new GTPException(data, "Error while processing getCustomerUserEntitiesTnxXML", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		xmlResult.append("</static_user>");
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC");
        dic.put("rundata", data);
        dic.put("override_company_abbv_name", companyName);
        // Email as optional field 
        dic.put(EMAIL_REQUIRED,DefaultResourceProvider.PROFILE_EMAIL_REQUIRED);
        
        try
        {
            dic.put("base_currency",CurrencyData.getPivotCurrency().getIso_code().getStringValue());
        }
        catch (UnknownCurrencyException e)
        {
            return new GTPException("Base Currency Retrieval")
                .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        
        // The MODIFY_RETURN menu items depend on the pending transaction's type and status.
        MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode,  tnxStatCode, dic);
        Audit.updateContext(data, updatedUserTnx);
        // Encrypting
        try
        {
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
            // The process timestamp and crypto parameters travel with the form so the later save
            // can be matched against this transaction.
            dic.put("processdttm",MakerCheckerTools.getPorcessDTTM(updatedUserTnx));
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            
            XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
            String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_MC_URL), dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data,"Modify Returned Customer User Account, " + context,e).toECS(language,"ERROR_MSG_GLOGAL_FORM");
        }//catch
    }
    
    /**
     * To Revert Customer User Profile
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */
    public ElementContainer revertCustomerUserProfileMC(RunData data)
    {
        // A checker either returns the pending transaction to the maker with comments or cancels
        // it, then the pending roles and entities are reverted.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation");
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        if (loginName == null || companyName == null)
        {   MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
       
        GTPCompany revertUserCompany;
        GTPUserTnx revertUserTnx;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer makerId;
        Integer checkerId;
        try	{
        	revertUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	revertUserTnx = GTPSecurity.getUserTnx(loginName, revertUserCompany);
        	tnxStatCode = revertUserTnx.getTnxStatCode();
        	tnxTypeCode = revertUserTnx.getTnxTypeCode();
        	makerId = revertUserTnx.getMakerId();
        	checkerId = revertUserTnx.getCheckerId();
        } catch (Exception e)
        {        	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }

        if (user.getCompanyId() != revertUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
        if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }  
        try{
	        if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
	        {
	        	MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_KO",user,operation);
	            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
	        }
        } catch(Exception exception){
        	return new GTPException(
		                data,
		                "Revert Customer User Account: Unable to retrieve User ACL",
		                exception).toECS(
		                language, "ERROR_MSG_GLOGAL_FORM");
        }
        try {
        	if (!MakerCheckerTools.isMakerCheckerCompanySame(data,operation,makerId, checkerId)) {
        		MakerCheckerTools.LogException(this.getClass(),"MAKER_CHECKER_SAME_COMPANY_KO",user,operation);
        		return new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
        	}
        } catch(GTPException e){
        	return new GTPException(data,"Revert Customer User Account: Maker Unknown").toECS(language, "FEATURES_KO");
        }
        
        try 
        {
        	// The concurrency check is skipped for CANCEL_FEATURES; a return is rejected if the
        	// transaction changed since the screen was loaded.
        	if (!"CANCEL_FEATURES".equals(operation)
        		&& MakerCheckerTools.isAlreadyModified(data, revertUserTnx.getMakerDateTime(),
                revertUserTnx.getCheckerDateTime())){
        		MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION",user,operation);
        		return new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_ACTION_CONCURRENT_MODIFICATION")));
        	}
		} 
        catch (GTPException e) 
        {
			return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
		}
        
        try{
	        PoolBrokerService.beginTransaction();
	        // The acting user is recorded as checker for both outcomes.
	        revertUserTnx.setCheckerId(new Integer(user.getId()));
	        // For a return the posted transactiondata XML is parsed into the transaction and the
	        // return comments extracted; the existing comment gives the meaning of "54".
	        if ("RETURN_FEATURES".equals(operation)) {
	            revertUserTnx.setTnxStatCode("54"); // checker returns with comments
	            String xmlDocument  = data.getParameters().getString("transactiondata", null);
	            UserHandlerMC userHandlerMC = new UserHandlerMC();
	            userHandlerMC.processUser(xmlDocument, revertUserTnx, data);
	            revertUserTnx.setReturnComments(userHandlerMC.getReturnComments());
	        } 
	        else{
	            revertUserTnx.setTnxStatCode("52"); // checker cancel
	        }
	        // The checker timestamp is refreshed so later concurrency checks see this change.
	        Timestamp time = new Timestamp(System.currentTimeMillis());
	        revertUserTnx.setCheckerDateTime(time);
	        // The transaction record is updated before reverting its roles and entities, then the
	        // revert hook runs, all inside the same pool transaction.
	        GTPSecurity.updateUserTnx(revertUserTnx); 
			revertCustomerUserRoles(data, revertUserTnx, revertUserCompany);
            UserEntityFileTnx.revertUserEntitesTnx(data, revertUserTnx);
	        performRevertUserCustomTask(data, revertUserTnx, operation);
	        PoolBrokerService.commitTransaction();
	        
	        ArrayList context = new ArrayList();
	        context.add(companyName);
	        context.add(revertUserTnx.getName());
	        Audit.updateContext(data, revertUserTnx, "Y", true);
            // FEATURES_ACTION_OK is used for both return and cancel, formatted with the
            // operation-specific arguments.
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
        }catch (Exception e)
        {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data,"Error while Reverting customer user details"+ loginName+ " in "+ companyName,e).toECS(language,"FEATURES_ACTION_KO",args);
        }
    }
    
    /**
     * To SAVE Customer USER Profile
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */
    
    public ElementContainer saveCustomerUserProfileMC(RunData data)
    {
        // Saves changes to an existing master user: a new transaction record is built from the
        // master user plus the posted XML; with maker-checker it is stored as pending, otherwise
        // it updates the master user directly.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation", null);
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        String xmlString = data.getParameters().getString("transactiondata", null);
        
        // The posted transactiondata XML is required in addition to login and company.
        if (loginName == null || companyName == null || xmlString == null)
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        // The active flag is read from the raw XML before parsing; when it is "L" the last-locked
        // time is set to the save time below.
        String actvFlag = Utils.extractXmlTagValue(xmlString, "actv_flag");
        GTPCompany updatedUserCompany;
        GTPUser updatedUser;
        try{
        	updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e)
        {        	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }
        if (user.getCompanyId() != updatedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }
        try {
            GTPUserTnx updateUserTnx = GTPSecurity.getUserTnxInstance();
            // Every permanent-storage entry is copied so fields absent from the posted XML keep
            // their master values in the new transaction.
            Iterator itr = updatedUser.getPermStorage().keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                Object value = updatedUser.getPermStorage().get(key);
                updateUserTnx.setPerm(key, value);
            }
            // Copy all the values from existing customer user to new tnx record
            storePasswordIntoTnx(updatedUser,updateUserTnx);
            storeNonUIFieldsIntoTnx(updatedUser,updateUserTnx);
            updateUserTnx.setName(updatedUser.getName());
            updateUserTnx.setCompany_abbv_name(updatedUserCompany.getAbbv_name());
            updateUserTnx.setCompanyId(updatedUserCompany.getIdAsInt());
            updateUserTnx.setCompanyType(updatedUserCompany.getType());
            // Type "02" is set regardless of mode because this path always modifies an existing
            // user.
            updateUserTnx.setTnxTypeCode("02");
            updateUserTnx.setId(updatedUser.getId());  
            
            Timestamp time = new Timestamp(System.currentTimeMillis());
            if(StringUtils.isNotEmpty(actvFlag)){
            	if("L".equals(actvFlag)){
            		updateUserTnx.setLastLocedTime(time);  
                }
            }
            
            // In maker-checker mode the transaction gets a new id, the acting user as maker,
            // status "01" for DRAFT_FEATURES or "02" for any other operation, and the maker
            // timestamp.
            if (makerCheckerEnabled) {
                updateUserTnx.setTnxId(TransactionIdGenerator.generate());
                updateUserTnx.setMakerId(new Integer(user.getId()));
                if (operation.equals("DRAFT_FEATURES")) {
                    updateUserTnx.setTnxStatCode("01");
                } else {
                    updateUserTnx.setTnxStatCode("02");
                }
                updateUserTnx.setTnxTypeCode("02");
                updateUserTnx.setMakerDateTime(time);
            }
            
            UserHandlerMC userHandlerMC = new UserHandlerMC();
            // The old active flag is captured before processUser overwrites the transaction with
            // posted values, for the status-change comparison later.
            String oldFlag = updatedUser.getActvFlag();
            userHandlerMC.processUser(xmlString, updateUserTnx, data);
            String newFlag = updateUserTnx.getActvFlag();
            
            // checking currency code for Maintain Currency feature
            if (updateUserTnx.getCur_code() != null
                    && !GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code())) {
                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_INVALID_CURRENCY_CODE")));
            }
            
            // No two users can have the same legal id.
            if (!checkLegalInfo(updateUserTnx, updatedUserCompany))
            {
            	return new ElementContainer(new ClearElement(
                    Localization.getGTPString(language, "FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
            }
               
            
            // A non-null key from performPreSaveTask aborts the save; the key's message is nested
            // under FEATURES_ACTION_KO formatted with the login name.
            String errorMessageKey = performPreSaveTask(updateUserTnx, userHandlerMC, data,updatedUser);
			if (errorMessageKey != null) {
				GTPMessage gtpMessage = new GTPMessage(
						((GTPUser) data.getUser()).getLanguage(),
						errorMessageKey, null);
				Object[] argsUser = { updateUserTnx.getName() };
				GTPMessage errorMessage = new GTPMessage(
						((GTPUser) data.getUser()).getLanguage(),
						"FEATURES_ACTION_KO", argsUser);
				errorMessage.addElement(gtpMessage);
				return errorMessage;
			}     
			
			// Here the role maps come from the posted form data held by UserHandlerMC, not from
			// the database ACL.
			Map<String,GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());
            Map<String,GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);

			GTPUserFile userFile = new GTPUserFile();
			//Get provisioning service
			ProvisioningService provisioningService = 
				StaticDataProvisioningUtils.getProvisioningServiceInstance();
			
			// Populate user file
			populateUserFileForProvisioning(
				userFile, 
				data, 
				updateUserTnx, 
				updateUserTnx.getTnxTypeCode(),
				groupRoleMap, 
				entityRoleMap);
    		
			// Provisioning validation runs before the transaction opens; a failure returns its
			// message without any write.
			try
			{
				//validate user file
				provisioningService.validateUser(userFile);
			}
			catch(GTPBusinessValidationException e)
			{
				ElementContainer root = new ElementContainer();
        		root.addElement(e.getMessageFromKey(language));
        		return root;
			}
			
			// A non-empty e-mail must pass ValidateEmailId; the thrown exception is caught by the
			// outer handler and reported as FEATURES_ACTION_KO. An empty e-mail skips the check.
			if(!userFile.getUser().getEmail().isEmpty()){
				if(!Utils.ValidateEmailId(userFile.getUser().getEmail())){
					throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
				}
			}
           	// All writes below share this transaction and the commit near the end of the try
           	// block.
           	PoolBrokerService.beginTransaction();
                                         
            // If its maker-Chekcer operation, no need to update the existing data
            if (makerCheckerEnabled) {
                // In maker-checker mode only the pending transaction, its roles and its entities
                // are written; master data stays unchanged until approval.
                updateUserTnx.setReturnComments(userHandlerMC.getReturnComments());
                GTPSecurity.addUserTnx(updateUserTnx, null, false);
                saveAttachedCustomerUserRolesTnx(data, updateUserTnx, userHandlerMC);
                UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, updateUserTnx, data);
                performCustomTaskTnx(data, updateUserTnx, updateUserTnx.getTnxTypeCode());

            } else {
            	
                // Direct mode mirrors approval: excluded fields are left unpersisted, the master
                // is updated, then provisioning runs and a failure rolls back.
                Utils.setNonPersistedFieldsForBulkObject(updateUserTnx, 
                        DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
                
                GTPSecurity.updateUser(updateUserTnx);
                
                try
                {                  
                   StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                }
                catch (GTPProvisioningException e)
                {
                   // Rollback
                   PoolBrokerService.rollbackTransaction();
                   
                   ElementContainer root = new ElementContainer();
                   root.addElement(e.getMessageFromKey(language));
                   return root;
                }
                // saveAttachedCustomerUserRoles sets template flags when the fscm_finshare_user
                // role is added or removed; those flags are copied onto the user file for
                // notification.
                saveAttachedCustomerUserRoles(data, updateUserTnx,userHandlerMC);
                //If the Role is deleted or added in UI, need to set the flag for notification.
                //Setting the flags in the UserFile.
                if(data.getTemplateInfo().getTemp("isFinShareRoleBeingDeleted")!=null)
                {
                		userFile.setTemp("finshare_role_deleted_flag",true);
                }
                if(data.getTemplateInfo().getTemp("isFinShareRoleBeingAdded")!=null)
                {
                		userFile.setTemp("finshare_role_added_flag",true);
                }
                UserEntityFile.saveUserEntities(userHandlerMC, updateUserTnx, data);
                performCustomTask(data, updateUserTnx, updateUserTnx.getTnxTypeCode(),updatedUser);
            }
            // Interface parameters are only published in direct mode, because in maker-checker
            // mode the interface is fed at approval time.
            if (!makerCheckerEnabled)
            {
            	// Param to be sent as interface data source
        	    HashMap interfaceParameters = new HashMap(1);
        	    // For counterparty companies StatusChangeFlag holds the new flag when it differs
        	    // from the old one ignoring case, otherwise an empty string, e.g. "A" to "I"
        	    // stores "I".
        	    if (GTPSecurity.isCounterparty(updatedUserCompany))
        	    {
        	    	if(!oldFlag.equalsIgnoreCase(newFlag))
        				updateUserTnx.setTemp(STATUS_CHANGE_FLAG, newFlag);
        	    	else
        	    		updateUserTnx.setTemp(STATUS_CHANGE_FLAG, "");
        	    	
        	    	// Build interface param
                    interfaceParameters.put(COUNTERPARTY, updateUserTnx);
        	    }
        	    interfaceParameters.put("USER_FILE", userFile);
        	    data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
            }

            // The audit context is updated before commit, then the success key is chosen by
            // operation and mode.
            Audit.updateContext(data, updateUserTnx, "Y", true);
            PoolBrokerService.commitTransaction();
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
        }catch (Exception e)
        {
            // Any failure rolls back; a failing rollback is swallowed so the original exception is
            // reported.
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data,"Error while saving customer user details"+ loginName+ " in "+ companyName,e).toECS(language,"FEATURES_ACTION_KO",args);
        }
    }
    
    /**
     * To SAVE NEW Customer USER Profile
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */
    
    public ElementContainer saveNewCustomerUserProfileMC(RunData data)
    {
        // Creates a user from the posted XML: validation, password handling and uniqueness checks
        // first, then either a pending type "01" transaction or a direct insert with provisioning.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        // The user name argument starts empty because the login is not known until the XML is
        // parsed; it is replaced before the success message is built.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", "");
        String xmlString = data.getParameters().getString("transactiondata", null);
        if (xmlString == null || companyName == null)
        {
            return new GTPException(data, "Missing input data.").toECS(language, "FEATURES_MISSING_ELEMENT_NEWUSER");
        }

		// The login id is taken from the raw XML and rejected early if validateLoginId fails,
		// before any company lookup.
		String loginName = Utils.extractXmlTagValue(xmlString, "login_id");
		if (!Utils.validateLoginId(loginName)) {
			return new ElementContainer(new ClearElement(Localization
					.getGTPString(language,
							"ACTION_USER_LOGIN_SPECIAL_CHARACTER")));
		}

		GTPCompany updatedCompany;
		try
		{
			// An unknown or unreadable company here yields FEATURES_KO rather than the not-found
			// message used by the other actions.
			updatedCompany =
				GTPSecurity.getCompany(
					companyName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		}
		catch (Exception e)
		{
			MakerCheckerTools.LogException(
				this.getClass(),
				"FEATURES_KO",
				user,
				operation);
			return new ElementContainer(
				new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}
		if (user.getCompanyId() != updatedCompany.getOwner_id().intValue())
		{
			MakerCheckerTools.LogException(
				this.getClass(),
				"FEATURES_BELONG_KO",
				user,
				operation);
			return new ElementContainer(
				new ClearElement(
					MessageFormat.format(
						Localization.getGTPString(language, "FEATURES_BELONG_KO"),
						args)));
		}
        StringBuilder formatMessage = new StringBuilder();
        GTPUserTnx newUserTnx;
        UserHandlerMC userHandlerMC = new UserHandlerMC();

        try
        {
            newUserTnx = GTPSecurity.getUserTnxInstance();

			// Company fields and active flag "A" are set before the posted XML is processed into
			// the transaction.
			newUserTnx.setCompany_abbv_name(updatedCompany.getAbbv_name());
			newUserTnx.setCompanyId(updatedCompany.getIdAsInt());
			newUserTnx.setActvFlag("A");
			newUserTnx.setCompanyType(updatedCompany.getType());

            userHandlerMC.processNewUser(xmlString, newUserTnx, data);

            // Decrypt the password encrypted on the client side
            SecurityUtils.decryptClientSideEncryptedPassword(data,language, userHandlerMC);
			// The parsed login name must also match the configured LOGINID_VALIDATION_REGEX.
			if (!Utils.performRegexValidation(
				newUserTnx.getName(),
				DefaultResourceProvider.LOGINID_VALIDATION_REGEX))
			{
				return new ElementContainer(
					new ClearElement(
						Localization.getGTPString(
							language,
							"ACTION_USER_LOGIN_INVALID_CHARACTERS")));
			}
            
            // checking currency code for User currency
            if (newUserTnx.getCur_code() != null
                    && !GTPSecurityCheck.checkIsTheCurrencyValid(newUserTnx.getCur_code())) {
                return new ElementContainer(
                        new ClearElement(Localization
                                .getGTPString(language,
                                        "FEATURES_INVALID_CURRENCY_CODE")));
            }

            // When passwords are entered manually both fields must be present, must match, and
            // must not contain the login name; when the bank generates them a generated password
            // replaces whatever was posted.
            if (!DefaultResourceProvider.SECURITY_BANK_PASSWORD_AUTOGENERATED)
            {
                if(!passwordMandatoryCheck(userHandlerMC))
                {
                    LOG.warn("Save new user: missing mandatory password data.");
                    return new ElementContainer(new ClearElement(
                        Localization.getGTPString(
                            language,
                            "FEATURES_MISSING_ELEMENT_PASSWORD")));
                }

                // Validate password and confirm password
                if(!passwordConfirmCheck(userHandlerMC))
                {
                    LOG.warn("Invalid confirm password");
                    return new ElementContainer(new ClearElement(
                        Localization.getGTPString(
                            language,
                            "FEATURES_INVALID_CONFIRM_PASSWORD")));
                }
                if (GTPSecurity.checkUserNameIsPartOfPassword(loginName, userHandlerMC.getPassword()))
                {
                    new GTPException(data, "Password can not contain login user name.");
                    return new ElementContainer(
                        new ClearElement(Localization.getGTPString(language, "FEATURES_PASSWORD_CONTAINS_USERNAME")));
                }
            }
            else
            {
            	String password = GTPSecurity.generatePassword();
            	userHandlerMC.setPassword(new StringBuilder(password));
            }

            // Login name and company are both required on the parsed transaction.
            if (newUserTnx.getName() == null || newUserTnx.getCompany() == null)
            {
                LOG.warn("Missing input user or company data.");
                return new ElementContainer(
                    new ClearElement(
                        Localization.getGTPString(
                            language,
                            "FEATURES_MISSING_ELEMENT_NEWUSER")));
            }
            // A login already used by a master user or by a pending transaction of the same
            // company is refused, so two pending creations cannot share a login.
            if (GTPSecurity
                    .accountExists(newUserTnx.getName(), updatedCompany)
                || GTPSecurity
                    .accountTnxExists(newUserTnx.getName(), updatedCompany))
            {
                LOG.warn("A user already exists with this loginid");
                return new ElementContainer(
                    new ClearElement(
                        Localization.getGTPString(
                            language,
                            "FEATURES_USER_ALREADY_EXIST")));
            }

            // User status must be inline with the default status
            if(!DefaultResourceProvider.NEW_USER_STATUS_ENABLED)
            {               
                String defaultStatus = DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS.equalsIgnoreCase("ACTIVE") ? "A" : "I";
                if (!defaultStatus.equalsIgnoreCase(newUserTnx.getActvFlag()))
                {
                    return new GTPException(data,"User state is not inline with the default status.").toECS(language, "FEATURES_USER_STATE_NOT_VALID");
                }
            }
            
            /**
			 * No two users can have the same legal id.
			 */
			if (!checkLegalInfo(newUserTnx, updatedCompany))
			{
				return new ElementContainer(new ClearElement(
					Localization.getGTPString(
						language,
						"FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
			} 
            
            // The creator fields record the acting user; the new id comes from the GTP_USER_SEQ
            // sequence, so the pending transaction and the later master user share it.
            newUserTnx.setCreatorLogin(user.getName());
			newUserTnx.setCreatorCompany(user.getCompany());
			newUserTnx.setCreatorId(user.getId());
            // populate the newly added customer user with get next id.
            newUserTnx.setId(Utils.getNextId(USER_SEQUENCE_NAME));
            newUserTnx.setTnxTypeCode("01");

            // Maker-checker fields: new transaction id, maker, status "01" for DRAFT_FEATURES or
            // "02" otherwise, maker time and any return comments from the form.
            if (makerCheckerEnabled)
            {
                newUserTnx.setTnxId(TransactionIdGenerator.generate());
                newUserTnx.setMakerId(new Integer(user.getId()));
                if (operation.equals("DRAFT_FEATURES"))
                {
                    newUserTnx.setTnxStatCode("01");       
                }
                else
                {
                    newUserTnx.setTnxStatCode("02");
                }
                Timestamp time = new Timestamp(System.currentTimeMillis());
                newUserTnx.setMakerDateTime(time);
                newUserTnx.setReturnComments(userHandlerMC.getReturnComments());
            }

            // The pre-save hook gets a null existing user; a returned key aborts with
            // FEATURES_ACTION_KO formatted with the login and the localized submit label.
            String errorMessageKey = performPreSaveTask(newUserTnx, userHandlerMC, data,null);
			if (errorMessageKey != null) {
				GTPMessage gtpMessage = new GTPMessage(
						((GTPUser) data.getUser()).getLanguage(),
						errorMessageKey, null);
				Object[] argsUser = { newUserTnx.getName(),
						Localization.getGTPString(language,
								"FEATURES_ACTION_SUBMIT") };
				GTPMessage errorMessage = new GTPMessage(
						((GTPUser) data.getUser()).getLanguage(),
						"FEATURES_ACTION_KO", argsUser);
				errorMessage.addElement(gtpMessage);
				return errorMessage;
			}         

			Map<String,GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());
            Map<String,GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);

			GTPUserFile userFile = new GTPUserFile();
			//Get provisioning service
			ProvisioningService provisioningService = 
				StaticDataProvisioningUtils.getProvisioningServiceInstance();
			
			// Populate user file
			populateUserFileForProvisioning(
				userFile, 
				data, 
				newUserTnx, 
				newUserTnx.getTnxTypeCode(),
				groupRoleMap, 
				entityRoleMap);
    		
			// Provisioning validation and the e-mail check run before the transaction opens, as in
			// saveCustomerUserProfileMC.
			try
			{
				//validate user file
				provisioningService.validateUser(userFile);
			}
			catch(GTPBusinessValidationException e)
			{
				ElementContainer root = new ElementContainer();
        		root.addElement(e.getMessageFromKey(language));
        		return root;
			}
			
			if(!userFile.getUser().getEmail().isEmpty()){
				if(!Utils.ValidateEmailId(userFile.getUser().getEmail())){
					throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
				}
			}
			
            PoolBrokerService.beginTransaction();
            if (makerCheckerEnabled)
            {
                // In maker-checker mode the password is stored with the pending transaction so
                // approval can create the master user with it.
                GTPSecurity.addUserTnx(newUserTnx, userHandlerMC.getPassword(),true);
                // Insert roles into temp table
                saveAttachedCustomerUserRolesTnx(data, newUserTnx,userHandlerMC);
                // Insert entities into temp table
                UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, newUserTnx, data);
                performCustomTaskTnx(data, newUserTnx, newUserTnx.getTnxTypeCode());
            }
            else
            {
                // Direct creation inserts the master user from the user file, runs provisioning,
                // then roles, entities and the custom task; a provisioning failure rolls back.
                GTPSecurity.addUser(userFile.getUser(), userHandlerMC.getPassword());
                try
                {
                   StaticDataProvisioningUtils.performUserProfileProvisioning(userFile);
                }
                catch (GTPProvisioningException e)
                {
                   // Rollback
                   PoolBrokerService.rollbackTransaction();
                   
                   ElementContainer root = new ElementContainer();
                   root.addElement(e.getMessageFromKey(language));
                   return root;
                }
                saveAttachedCustomerUserRoles(data, newUserTnx,userHandlerMC);
				//Setting Flag in UserFile based on the browser output.
                 if(data.getTemplateInfo().getTemp("isFinShareRoleBeingDeleted")!=null)
				{
                	 userFile.setTemp("finshare_role_deleted_flag",true);
				}
                if(data.getTemplateInfo().getTemp("isFinShareRoleBeingAdded")!=null)
				{
                	 userFile.setTemp("finshare_role_added_flag",true);
				}
                saveAttachedCustomerUserRoles(data, newUserTnx, userHandlerMC);
                UserEntityFile.saveUserEntities(userHandlerMC, newUserTnx, data);
                performCustomTask(data, newUserTnx, newUserTnx.getTnxTypeCode(),null);
            }
            // Commit precedes publishing interface parameters in this method.
            PoolBrokerService.commitTransaction();

            if (!makerCheckerEnabled)
            {
                // Param to be sent as interface data source
        	    HashMap interfaceParameters = new HashMap(1);
        	    // The plain password is put in the temp slot "password_value" so the interface can
        	    // read it after commit.
        	    newUserTnx.setTemp("password_value",userHandlerMC.getPassword());
        	    // Build interface param
                interfaceParameters.put("USER", newUserTnx);
        	    interfaceParameters.put("USER_FILE", userFile);
            	data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);
            }

            Audit.updateContext(data, newUserTnx, "Y", true);
        }
        catch (PasswordInvalidException pie) 
	    {        	
	    	 try
	         {
	             PoolBrokerService.rollbackTransaction();
	         }
	         catch (Exception ee)
	         {
	             new GTPException(data, ee.toString());
	         }
	    	LOG.info(pie.getMessage());
	        ElementContainer root = new ElementContainer();
	        root.addElement(
	            Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));
	 	    return root;
	    }
        catch (Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error while saving new user", e).toECS(language, "FEATURES_ACTION_KO", args);
        }

        ElementContainer root = new ElementContainer();

        // The first argument becomes the localized user label plus the login in parentheses, e.g.
        // "User (jdoe)".
        args[0] =
            Localization.getGTPString(language, "FEATURES_USER")
                + " ("
                + newUserTnx.getName()
                + ")";
        root.addElement(
            MessageFormat.format(
                Localization.getGTPString(
                    language,
                    MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled)),
                args)
                + formatMessage.toString());
        LOG.info(loginName + " customer user is created for the customer "
        		+ companyName + " by " + user.getName());
        
        // The generated password is displayed only for direct creation; in maker-checker mode it
        // is shown after approval instead.
        if (DefaultResourceProvider.SECURITY_DISPLAY_BANK_PASSWORD_AUTOGENERATED && !makerCheckerEnabled)
        {
        	root.addElement(
        			
        			MessageFormat.format(Localization.getGTPString(language,
        					MakerCheckerTools.getAutoGeneratedPasswordMsg(makerCheckerEnabled)),
	        			newUserTnx.getCompany(),newUserTnx.getName(),
	        	          userHandlerMC.getPassword())+ formatMessage.toString());
        }
        
        root.addElement(new BR());

        return new ElementContainer(new ClearElement(root.toString()));
    
    }
    
    /**
     * To SAVE RETURNED Customer USER Profile
     * @param data RunData
     * @return ElementContainer containing the result of the action
     */
    public ElementContainer saveReturnedCustomerUserProfileMC(RunData data)
    {
        // Re-submits an existing pending transaction (draft or returned) as a new pending
        // transaction and closes the old one.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation", null);
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString("company", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        String xmlString = data.getParameters().getString("transactiondata", null);
        
        if (loginName == null || companyName == null || xmlString == null)
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        String actvFlag = Utils.extractXmlTagValue(xmlString, "actv_flag");
        String tnxStatCode = null;
        String tnxTypeCode = null;

        GTPCompany returnedUserCompany;
        GTPUserTnx returnedUserTnx;
        try{
        	returnedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	returnedUserTnx = GTPSecurity.getUserTnx(loginName, returnedUserCompany);
        	tnxStatCode = returnedUserTnx.getTnxStatCode();
        	tnxTypeCode = returnedUserTnx.getTnxTypeCode();
        } catch (Exception e)
        {	
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user,operation);
        	return new ElementContainer(new ClearElement (MessageFormat.format(Localization.getGTPString(language,"ERROR_ACTION_TRANSACTION_NOT_FOUND"),args))); 
        }
        // The maker id is read after the lookup succeeded and is used for the same-company lock
        // check below.
        Integer makerId = returnedUserTnx.getMakerId();

        if (user.getCompanyId() != returnedUserCompany.getOwner_id().intValue())
        {
        	MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_BELONG_KO"),args)));
        }   
        // Type "53" transactions and operations rejected by isValidOperation are refused.
        if ("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
        {
        	MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user,operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }         
        // check concurrent modification
        try
        {
        	// A stale screen is rejected before any write.
        	if (MakerCheckerTools.isAlreadyModified ( data,  returnedUserTnx.getMakerDateTime(), returnedUserTnx.getCheckerDateTime())){
                MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION",user,operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));	
        	}
        } catch (GTPException e){
        	return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
        }    

			try
			{
				// isFeatureLockedBySameCompany must accept the recorded maker against the acting
				// user; otherwise MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO is shown.
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,user))
				{
	        		MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO",user,operation);
					return new ElementContainer(
						new ClearElement(
							Localization.getGTPString(
								language,
								"MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			}
			catch (GTPException e)
			{
				return new GTPException(
					data,
					"Maker checker Approve: Maker or checker Unknown").toECS(
					language,
					"FEATURES_KO");
			}  
        
        try
        {
            GTPUserTnx updateUserTnx = GTPSecurity.getUserTnxInstance();
            
            updateUserTnx.setName(returnedUserTnx.getName());
			updateUserTnx.setCompany_abbv_name(returnedUserCompany.getAbbv_name());
			updateUserTnx.setCompanyId(returnedUserCompany.getIdAsInt());
			updateUserTnx.setCompanyType(returnedUserCompany.getType());

            // Only a type "01" transaction saved with DRAFT_FEATURES or MAKER_SAVE_FEATURES takes
            // the else branch, keeping the initial password value and key; e.g. type "02" with any
            // operation, or type "01" submitted, copies storage, non-UI fields and password.
            if (!returnedUserTnx.getTnxTypeCode().equals("01")
                || (!operation.equals("DRAFT_FEATURES") 
                    && !operation.equals("MAKER_SAVE_FEATURES")))
            {
                Iterator itr = returnedUserTnx.getPermStorage().keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Object value = returnedUserTnx.getPermStorage().get(key);
                    updateUserTnx.setPerm(key, value);
                }
                // Persisting encrypted password if exist. This happens if the returned transaction,
                // does not have any modifications and the same is being saved.
                storeNonUIFieldsIntoTnx(returnedUserTnx,updateUserTnx);
                String password = returnedUserTnx.getPassword();
                if (password != null){
                    updateUserTnx.setPassword(password);
                }
            }else{
                // Persisting the encrypted password.
                String pwd = returnedUserTnx.getInitPasswordValue();
                if ( pwd!= null){
                    updateUserTnx.setInitPasswordValue(pwd);
                }
                // Persisting the secret key.Used only at the time of approve.
                SecretKey key = returnedUserTnx.getInitPasswordKey();
                if(key != null){
                    updateUserTnx.setInitPasswordKey(key);
                }
            }
            
            // The replacement gets a new transaction id but keeps the user id and transaction
            // type, with status "01" for drafts and "02" otherwise.
            updateUserTnx.setTnxId(TransactionIdGenerator.generate());
            updateUserTnx.setId( returnedUserTnx.getId());  
            updateUserTnx.setMakerId(new Integer(user.getId()));
            if (operation.equals("DRAFT_FEATURES"))
            {
                updateUserTnx.setTnxStatCode("01");
            }
            else
            {
                updateUserTnx.setTnxStatCode("02");
            }
            updateUserTnx.setTnxTypeCode(returnedUserTnx.getTnxTypeCode()); 
            Timestamp time = new Timestamp(System.currentTimeMillis());
            updateUserTnx.setMakerDateTime(time);
            
            if(StringUtils.isNotEmpty(actvFlag)){
            	if("L".equals(actvFlag)){
            		updateUserTnx.setLastLocedTime(time);  
                }
            }
            
            // For update on transaction data
            UserHandlerMC userHandlerMC = new UserHandlerMC();
            // Posted values are merged over the copied fields by UserHandlerMC.
            userHandlerMC.processUser(xmlString, updateUserTnx, data);
            
            if (updateUserTnx.getCur_code() != null
                    && !GTPSecurityCheck.checkIsTheCurrencyValid(updateUserTnx.getCur_code()))
            {
                return new ElementContainer(new ClearElement(
                        Localization.getGTPString(language, "FEATURES_INVALID_CURRENCY_CODE")));
            }
            
            String errorMessageKey = performPreSaveTask(updateUserTnx, userHandlerMC, data,null);
            if (errorMessageKey != null)
            {
                GTPMessage gtpMessage = new GTPMessage(
                    ((GTPUser) data.getUser()).getLanguage(),
                    errorMessageKey,
                    null);                 
                GTPMessage errorMessage =
                    new GTPMessage(
                        ((GTPUser) data.getUser()).getLanguage(),
                        "FEATURES_ACTION_KO",
                        args);
                errorMessage.addElement(gtpMessage);                
                return errorMessage;                
            }  
            
            // User status must be inline with the default status
            if((updateUserTnx.getTnxTypeCode().equals("01"))&& 
                    (!DefaultResourceProvider.NEW_USER_STATUS_ENABLED))
            {
                String defaultStatus = DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS.equalsIgnoreCase("ACTIVE") ? "A" : "I";
                if (!defaultStatus.equalsIgnoreCase(updateUserTnx.getActvFlag()))
                {
                    return new GTPException(data,"User state is not inline with the default status.").toECS(language, "FEATURES_USER_STATE_NOT_VALID");            
                }
            }
            
            /**
			 * No two users can have the same legal id.
			 */
			if (!checkLegalInfo(updateUserTnx, returnedUserCompany))
			{
				return new ElementContainer(new ClearElement(
					Localization.getGTPString(
						language,
						"FEATURES_USER_LEGAL_INFO_ALREADY_EXIST")));
			}
            
            // Role maps come from the posted data for provisioning validation, which runs before
            // the transaction opens.
            Map<String,GTPRoleSet> groupRoleMap = StaticDataUtils.extractGroupRoleMap(userHandlerMC);
            Map<String,GTPRoleSet> entityRoleMap = StaticDataUtils.extractEntityRoleMap(userHandlerMC.getUserEntityFiles());

			GTPUserFile userFile = new GTPUserFile();
			//Get provisioning service
			ProvisioningService provisioningService = 
				StaticDataProvisioningUtils.getProvisioningServiceInstance();
			
			// Populate user file
			populateUserFileForProvisioning(
				userFile, 
				data, 
				updateUserTnx, 
				updateUserTnx.getTnxTypeCode(),
				groupRoleMap, 
				entityRoleMap);
    		
			try
			{
				//validate user file
				provisioningService.validateUser(userFile);
			}
			catch(GTPBusinessValidationException e)
			{
				ElementContainer root = new ElementContainer();
        		root.addElement(e.getMessageFromKey(language));
        		return root;
			}
			
			if(!userFile.getUser().getEmail().isEmpty()){
				if(!Utils.ValidateEmailId(userFile.getUser().getEmail())){
					throw new GTPBusinessValidationException("The email address is not valid.", "CFB_ERROR_14");
				}
			}
            
            PoolBrokerService.beginTransaction();
            // The old transaction is closed: status "01" or "02" becomes "56", "54" becomes "55",
            // and any other status is left unchanged; the acting user and save time are recorded
            // as checker.
            if (returnedUserTnx.getTnxStatCode().equals("01"))
            {
                returnedUserTnx.setTnxStatCode("56");
            }
            else if (returnedUserTnx.getTnxStatCode().equals("02"))
            {
                returnedUserTnx.setTnxStatCode("56");
            }
            else if (returnedUserTnx.getTnxStatCode().equals("54")){
                returnedUserTnx.setTnxStatCode("55");
            }
            returnedUserTnx.setCheckerId(new Integer(user.getId()));
            returnedUserTnx.setCheckerDateTime(time);
            GTPSecurity.updateUserTnx(returnedUserTnx); 
            // The old transaction's roles and entities are reverted before the replacement is
            // inserted with the old return comments and its own roles and entities.
            revertCustomerUserRoles(data, returnedUserTnx, returnedUserCompany);
            UserEntityFileTnx.revertUserEntitesTnx(data, returnedUserTnx);
            updateUserTnx.setReturnComments(returnedUserTnx.getReturnComments());
            GTPSecurity.addUserTnx(updateUserTnx, null, false); 
            saveAttachedCustomerUserRolesTnx(data, updateUserTnx, userHandlerMC);
            UserEntityFileTnx.saveUserEntitiesTnx(userHandlerMC, updateUserTnx, data);
            // The hook receives both the closed and the new transaction.
            performCustomTaskSaveRetunedTnx(data, returnedUserTnx, updateUserTnx, operation);
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, updateUserTnx, "Y", true);
            // The success key is chosen as for maker-checker mode, since this path only writes
            // pending records.
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(operation, true)), args)));  
        }catch (Exception e)
        {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data,"Error while saving customer user details"+ loginName+ " in "+ companyName,e).toECS(language,"FEATURES_ACTION_KO",args);
        }
    }
    
    /**
	 * Checks that no other user of the company, nor any pending user
	 * transaction, has the same legal details.
	 * 
	 * @param userTnx
	 * @param company
	 * @return true if the check passes; false if the legal details are
	 *         incomplete or already used by another user
	 * @throws DataBackendException
	 */
	private boolean checkLegalInfo(GTPUserTnx userTnx, GTPCompany company) throws DataBackendException 
	{
		// With CHECK_DUPLICATE_LEGAL_ID off the check always passes.
		if(DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID)
		{	
			// All three legal fields must be present; with the check on, any null field returns
			// false, e.g. country and type set but no number.
			if (userTnx.getLegalCountry() != null
					&& userTnx.getLegalType() != null
					&& userTnx.getLegalNo() != null) {
				UserComparator comparator = new UserComparator();
				comparator.setAscending(false);
				comparator.setComparatorField("LAST_NAME");
				// Every master user of the company is compared except the one with the same id;
				// users with any missing legal field are skipped. An exact match on country, type
				// and number returns false.
				GTPUserSet users = GTPSecurity.getUserList(company, comparator);
				String currentLegalCountry = userTnx.getLegalCountry();
				String currentLegalType = userTnx.getLegalType();
				String currentLegalNo = userTnx.getLegalNo();

				for (Iterator it = users.elements(); it.hasNext();) {
					GTPUser user = (GTPUser) it.next();

					if(user.getId() == userTnx.getId()){
						continue;
					}
					String legalCountry = user.getLegalCountry();
					String legalType = user.getLegalType();
					String legalNo = user.getLegalNo();
					if (legalCountry == null || legalType == null
							|| legalNo == null) {
						continue;
					}

					if (legalCountry.equals(currentLegalCountry)
							&& legalType.equals(currentLegalType)
							&& legalNo.equals(currentLegalNo)) {
						return false;
					}

				}

				// In maker-checker mode pending transactions are scanned the same way, so a legal
				// identity reserved by an unapproved transaction also blocks.
				if (makerCheckerEnabled) {
					UserTnxComparator comparatorTnx = new UserTnxComparator();
					comparator.setAscending(false);
					comparator.setComparatorField("LAST_NAME");
					GTPUserTnxSet usersTnx = GTPSecurity.getUserTnxList(
							company, comparatorTnx);
					for (Iterator it1 = usersTnx.elements(); it1.hasNext();) {
						GTPUser userTnxTemp = (GTPUser) it1.next();
						String legalCountry1 = userTnxTemp.getLegalCountry();
						String legalType1 = userTnxTemp.getLegalType();
						String legalNo1 = userTnxTemp.getLegalNo();

						if (userTnxTemp.getId() == userTnx.getId()) {
							continue;
						}

						if (legalCountry1 == null || legalType1 == null
								|| legalNo1 == null) {
							continue;
						}

						if (!legalCountry1.equals(currentLegalCountry)
								|| !legalType1.equals(currentLegalType)
								|| !legalNo1.equals(currentLegalNo)) {
							continue;
						}

						return false;
					}

				}
			}else{
				return false;
			}
		}

		// Reached when the check is off or no conflicting user or transaction was found.
		return true;
	}

   /**
	 * Populate user file
	 * 
	 * @param userFile
	 * @param data
	 * @param user
	 * @param action
	 * @param groupRoleMap
	 * @param entityRoleMap
	 * @throws GTPException
	 */
    private void populateUserFileForProvisioning(
		GTPUserFile userFile,
		RunData data,		
		GTPUser user, 
		String action, 
		Map<String,GTPRoleSet> groupRoleMap, 
		Map<String,GTPRoleSet> entityRoleMap)
        throws GTPException
    {
        // Populate user file
        StaticDataProvisioningUtils.populateUserFileForProvisioning(
            userFile, 
            user,
            action,
            groupRoleMap,
            entityRoleMap);

        // Subclasses add their own data to the user file after the standard population, with the
        // same action code.
        populateCustomDataInUserFile(data, userFile, action);
    }

    private LargeParameterData retrieveAuthMode(GTPUser user, GTPCompany updatedUserCompany)
    {
        // Looks up the best-matching large parameter "P212" keyed by the acting user's company,
        // branch "00001", the acting company's abbreviation and the target company's abbreviation;
        // any GTPException is logged and null returned.
        LargeParameterData authModes = null;
        LargeParameterKey key = new LargeParameterKey();
        key.setParm_id("P212");
        try
        {
            key.setCompany_id(user.getCompanyId());
            key.setBrch_code("00001");
            key.addKey("KEY_1", user.getCompany_abbv_name());
            key.addKey("KEY_2",updatedUserCompany.getAbbv_name());
            authModes = LargeParameterData.retrieveBestMatchLargeParameterData(key);

        }
        catch (GTPException e)
        {
            LOG.error("Error occured",e);
        }
        return authModes;
    }
   
    protected void approveCustomerUserRolesMC (RunData data, GTPUserTnx updatedUserTnx,GTPCompany updatedUserCompany) throws GTPException {
        // Reconciles the user's master role grants with the pending transaction's ACL across all
        // groups, batching prepared statements, then commits or rolls back.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        GTPAccessControlList updatedJurisdiction = null;
        // Statements accumulate in psMap, a TreeMap, so they are kept sorted by key until flushed;
        // the count decides when to flush.
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;

        // Get user's JURISDICTION =====================================================================================        
        try {
            if (updatedUserTnx != null) {
                // The pending ACL is the target state; failure to read it aborts with
                // FEATURES_USER_JURISDICTION_KO.
                updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
            }
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        // =============================================================================================================
        try {
            // existingACL is the master ACL of the user id, i.e. the grants to be replaced.
            GTPAccessControlList existingACL = GTPSecurity.getACL(updatedUserTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            connection = PoolBrokerService.getConnection();
            // Selecting all groups that match the domain
            // and are contained in the company's groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();) {
                Map.Entry<String, GTPGroup> groupEntry = (Map.Entry) groupItr.next();
                GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();

                // delete roles which are not granted to user
                GTPRoleSet currentRoleSet = existingACL.getRoles(currentGroup);
                // Revoke phase: for types "01" and "02" a master role is revoked when the pending
                // ACL lacks it, except sy_admin_user in the global group for customer/counterparty
                // companies; for type "12" every master role is revoked.
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();) {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        if (updatedUserTnx != null) {
                            if (updatedUserTnx.getTnxTypeCode().equals("01")
                                    || updatedUserTnx.getTnxTypeCode().equals("02")) {
                                if (updatedJurisdiction != null && !updatedJurisdiction.hasRole(currentRole, currentGroup)
                                        && !("global".equals(currentGroup.getName())
                                                && DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(updatedUserCompany.getType())
                                                && "sy_admin_user".equals(currentRole.getName()))) {
                                    GTPSecurity.revokeInBatch(updatedUserTnx,currentGroup, currentRole,
                                            psMap, connection);
                                    noOfFilesBatched++;
                                }
                            } else if (updatedUserTnx.getTnxTypeCode().equals("12")) {
                                GTPSecurity.revokeInBatch(updatedUserTnx,
                                        currentGroup, currentRole, psMap, connection);
                                noOfFilesBatched++;
                            }
                        }
                    }
                }
               
                // add new roles
                if (updatedJurisdiction != null) {
                    // The grant phase iterates the pending roles of the group; if no pending ACL
                    // was loaded, the master roles remain the iteration source.
                    currentRoleSet = updatedJurisdiction.getRoles(currentGroup);
                }
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr.hasNext();) {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        if (updatedUserTnx != null) {
                            if (updatedUserTnx.getTnxTypeCode().equals("01")
                                    || updatedUserTnx.getTnxTypeCode().equals("02")) {
                                // A role the master lacks is granted, one it already has is
                                // updated; then, for every type, the pending grant is revoked with
                                // revokeTnxInBatch so the transaction's role rows are cleared.
                                if (!existingACL.hasRole(currentRole, currentGroup)) {
                                  
                                    GTPSecurity.grantInBatch(updatedUserTnx,
                                            currentGroup, currentRole, psMap,
                                            connection);
                                    noOfFilesBatched++;
                                } else {
                                    GTPSecurity.updateInBatch(updatedUserTnx,
                                            currentGroup, currentRole, psMap,
                                            connection);
                                    noOfFilesBatched++;
                                }
                            }
                            GTPSecurity.revokeTnxInBatch(updatedUserTnx, currentGroup, currentRole, psMap, connection);
                            noOfFilesBatched++;
                        }

                        Audit.updateContext(data, currentRole);
                    }
                }
                // The count is checked once per group, so a group can push it past maxBatchSize
                // before the flush; e.g. with a limit of 100, 98 plus 5 statements flush at 103.
                if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                    
                    Utils.persistPreparedStatements(psMap);
                    noOfFilesBatched = 0;
                }
            }
            // Remaining statements are flushed before commit.
            if (noOfFilesBatched > 0) {
                Utils.persistPreparedStatements(psMap);
            }
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, updatedUserTnx);
        } catch (Exception se) {
            try {
                // On failure the transaction is rolled back and the error rethrown; statements and
                // connection are closed in finally either way.
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                LOG.warn("error in approve customer User roles , :"+ ee.getMessage());
            }
            throw new GTPException(data, "Approve Customer User Roles", se);
        } finally {
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
        }
    }
   
   protected void deleteCustomerUserRoles (RunData data, GTPUserTnx deleteUserTnx)
   throws GTPException {  
         try {
              // Each role the user holds in any group is recorded on the delete transaction with
              // grantTnx, so the pending delete lists the user's current roles.
              GTPAccessControlList existingACL = GTPSecurity.getACL(deleteUserTnx);
              GTPGroupSet allGroups = GTPSecurity.getAllGroups();
                                      
              // Selecting all groups that match the domain
              // and are contained in the company's groups
             for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();) 
             {
                    Map.Entry<String, GTPGroup> groupEntry = (Map.Entry) groupItr.next();
                    GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();
                    
                    GTPRoleSet deleteRoleSet = existingACL.getRoles(currentGroup);
                    
                    deleteRoleSet = existingACL.getRoles(currentGroup);                   
                    if (deleteRoleSet != null)
                    {
                            // Iterating over user's Roles for each group.
                           for (Iterator roleItr = deleteRoleSet.elements(); roleItr.hasNext();) 
                           {
                               GTPRole deleteRole = (GTPRole)roleItr.next();
                               // record the existing role in the delete transaction
                               GTPSecurity.grantTnx(deleteUserTnx, currentGroup, deleteRole);
                               Audit.updateContext(data, deleteUserTnx);
                           }
                    }
             }            
          } catch (Exception se) {
          // On failure the pool transaction is rolled back before the exception is rethrown.
          try
           {
               PoolBrokerService.rollbackTransaction();
           }
           catch (Exception ee)
           {
               new GTPException(data, ee.toString());       
           } 
          throw new GTPException(data, "delete Customer User Permissions", se);
         } 
   }
    
    protected String getCustomerUserRolesXML (RunData data,boolean isNew)
    throws GTPException
    {        
        // Produces one <group_record> per partner bank of the company plus a synthetic "global"
        // group, each listing the user's attached roles and the remaining available company roles.
        GTPUser    user       = (GTPUser)data.getUser();
        String     language   = user.getLanguage();
        Object[]   args       = new Object[]{Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};        
        String     loginName   = data.getParameters().getString("featureid", null);
        String     companyName  = data.getParameters().getString(COMPANY, null);
        
        if (companyName == null)
        {
            throw new GTPException(data, "Modify Customer User Permissions");
        }

        GTPUser updatedUser = null;
        GTPCompany updatedUserCompany;
        try{
            updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            // The user is loaded only when featureid is present; otherwise the ACL stays null and
            // no roles are attached.
            if (loginName != null)
                updatedUser = GTPSecurity.getUser(loginName, updatedUserCompany);
        } catch (Exception e)
        {
            new GTPException(data, MessageFormat.format(Localization.getGTPString(language, ""), args));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        if (updatedUserCompany == null)
        {
            throw new GTPException(data, "Modify Customer User Permissions, company : " + companyName + ".");
        }        

        // stays null for a new user
        GTPAccessControlList updatedJurisdiction = null;

        try
        {
            if (updatedUser != null)
            {
                // The master ACL is used here, unlike getCustomerUserTnxRolesXML.
                updatedJurisdiction = GTPSecurity.getACL(updatedUser);
            }
        }
        catch (Exception e)
        {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
            

        // Get Company Details
        GTPRoleSet companyRoles;
        List partnerBanksList ;
        try
        {
            GTPAccessControlList companyACL =
            	GTPSecurity.getACL(updatedUserCompany);
            // Company roles form the candidate list for every group; partner banks determine which
            // groups are listed.
            companyRoles = companyACL.getRoles();
            partnerBanksList = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
            
        }
        catch (GTPException gtpe)
        {
            throw new GTPException(data, "Get Company details", gtpe);
        }

        StringBuilder xmlResult = new StringBuilder();
        GTPCompany fictitiousCompany;
		try
		{
			// A company named and abbreviated "global" is appended so the global group is
			// processed after the partner banks.
			fictitiousCompany = GTPSecurity.getCompanyInstance();
		}
		catch (GTPException gtpe)
		{
			throw new GTPException(data, "Instantiate company", gtpe);
		}
		fictitiousCompany.setName("global");
		fictitiousCompany.setAbbv_name("global");
		partnerBanksList.add(fictitiousCompany);
        for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
        {
            GTPCompany bank = (GTPCompany)banksIterator.next();          
            GTPGroup bankGroup;
            try
            {
                bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
            }
            catch (Exception e)
            {
                throw new GTPException(data, "Can't find bank group", e);
            }
            GTPRoleSet tmpRoleSet = null;
            if (updatedJurisdiction != null)
            {
                tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
            }   
            // roleNumber starts at the user's role count in this group and is decremented for each
            // company role the user holds, e.g. 3 held roles of which 2 are company roles leave 1.
            int roleNumber = 0;
            if (tmpRoleSet != null) 
            {
                // Use this variable to check consistency after:
                // If all the roles have been found, that means all the
                // roles belong to the company subscribed roles
                roleNumber = tmpRoleSet.size();
            }
            xmlResult.append("<group_record>");
            xmlResult.append("<group_abbv_name>").append(SecurityUtils.encodeHTML(bank.getAbbv_name())).append("</group_abbv_name>");
    		xmlResult.append("<group_name>").append(SecurityUtils.encodeHTML(bank.getName())).append("</group_name>");

            StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
            List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
            StringBuilder availableRoles = new StringBuilder("<avail_roles>");
            Iterator companyRolesIterator = companyRoles.elements();
            while (companyRolesIterator.hasNext())
            {
                // The three admin roles are never listed as attached or available, but still
                // decrement roleNumber when held.
                GTPRole role = (GTPRole)companyRolesIterator.next();                
                String roleName = role.getName();

                // admin roles are neither listed as attached nor as available
                if ("sy_admin_user".equals(roleName) || 
                	"sy_bank_group_admin_user".equals(roleName) || 
                	"sy_bank_admin_user".equals(roleName))
                {
                	if (updatedJurisdiction != null && updatedJurisdiction.hasRole(role, bankGroup) )
                    {
                       --roleNumber;
                    }
                }
                else if (updatedJurisdiction != null && updatedJurisdiction.hasRole(role, bankGroup) )
                {
                    // The attached role object is taken from the user's ACL and given the company
                    // role's description, so sorting by description works.
                    GTPRole gtpRole =
                        updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
                    gtpRole.setDescription(role.getDescription());                        
                    attachedRolesList.add(gtpRole);
                    --roleNumber;
                    
                }
                else{
                    availableRoles.append(role.toXML());
                }
                	                
            }

			// Attached roles are sorted with DescComparator before output, while available roles
			// keep the company roles' iteration order.
			Collections.sort(attachedRolesList,GtpRoleImpl.DescComparator);
			for (GTPRole role : attachedRolesList)
			{
				attachedRoles.append(role.toXML());
			}

            // The closing tags are appended only after both loops, so each group record contains
            // complete existing and available lists.
            attachedRoles.append("</existing_roles>");
            availableRoles.append("</avail_roles>");
            xmlResult.append(attachedRoles.toString());
            xmlResult.append(availableRoles.toString());
            xmlResult.append("</group_record>");

            if (roleNumber != 0)
            {
                // Here we are cheching on the number of revoked roles
                // If it is different than 0, a problem occurred, as all the
                // roles returned by getRoles(bankGroup) should have been
                // reset and operated on
                new GTPException(data, "Modify User's Permissions, Error: all user's roles don't belong to the company!");
            }
        }
        return xmlResult.toString(); 
    }

    
    
    protected String getCustomerUserTnxRolesXML(RunData data)
    throws Exception
    {      
        // Same structure as getCustomerUserRolesXML, but attached roles come from the pending
        // transaction's ACL and the company ownership is checked.
        GTPUser    user       = (GTPUser)data.getUser();
        String     language   = user.getLanguage();
        Object[]   args       = new Object[]{Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};        
        String     loginName   = data.getParameters().getString("featureid", null);
        String     companyName  = data.getParameters().getString(COMPANY, null);

        if (companyName == null)
        {
            throw new GTPException(data, "Modify Customer User Permissions");
        }

        GTPUserTnx updatedUserTnx = null;
        GTPCompany updatedUserCompany;
        try
        {
            updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            if (loginName != null)
                updatedUserTnx = GTPSecurity.getUserTnx(loginName, updatedUserCompany);
        } catch (Exception e)
        {
            new GTPException(data, MessageFormat.format(Localization.getGTPString(language, ""), args));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }
        // A missing company or one not owned by the acting user's company aborts the role listing.
        if ( updatedUserCompany == null || user.getCompanyId() != updatedUserCompany.getOwner_id().intValue() )
        {
            throw new GTPException(data, "Modify Customer User Permissions, company : " + companyName + ".");
        }
        // stays null when no user transaction exists
        GTPAccessControlList updatedJurisdiction = null;
      
        try{
                if (updatedUserTnx != null){
                        // The ACL stays null when no featureid was given, leaving every non-admin
                        // role available.
                        updatedJurisdiction = GTPSecurity.getACLTnx(updatedUserTnx);
                    }

        } catch (Exception e)
        {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Modify Customer User Permissions", e);
        }

          
        // Get Company Details
        GTPRoleSet companyRoles;
        List partnerBanksList ;

        try
         {
            GTPAccessControlList companyACL =
             	GTPSecurity.getACL(updatedUserCompany);
            companyRoles = companyACL.getRoles();
            partnerBanksList = GTPSecurity.getRelations(updatedUserCompany).getCompanies();
            
         }
        catch (GTPException gtpe)
        {
            throw new GTPException(data, "Get Company details", gtpe);
        }
       
        
        StringBuilder xmlResult = new StringBuilder();
        GTPCompany fictitiousCompany;
		try
		{
			fictitiousCompany = GTPSecurity.getCompanyInstance();
		}
		catch (GTPException gtpe)
		{
			throw new GTPException(data, "Instantiate company", gtpe);
		}
		fictitiousCompany.setName("global");
		fictitiousCompany.setAbbv_name("global");
		// The global group is appended last, as in the master-role listing.
		partnerBanksList.add(fictitiousCompany);
        for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
        {
           GTPCompany bank = (GTPCompany)banksIterator.next();          
           GTPGroup bankGroup;
           try
           {
            bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
           }
           catch (Exception e)
           {
            throw new GTPException(data, "Can't find bank group", e);
           }
           GTPRoleSet tmpRoleSet = null;
           if (updatedJurisdiction != null)
           {
               tmpRoleSet = updatedJurisdiction.getRoles(bankGroup);
           }   
           int roleNumber = 0;
           if (tmpRoleSet != null) 
           {
             // Use this variable to check consistency after:
             // If all the roles have been found, that means all the
             // roles belong to the company subscribed roles
             roleNumber = tmpRoleSet.size();
           }
           xmlResult.append("<group_record>");
           xmlResult.append("<group_abbv_name>").append(SecurityUtils.encodeHTML(bank.getAbbv_name())).append("</group_abbv_name>");
           xmlResult.append("<group_name>").append(SecurityUtils.encodeHTML(bank.getName())).append("</group_name>");
           StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
           List<GTPRole> attachedRolesList = new ArrayList<GTPRole>();
           StringBuilder availableRoles = new StringBuilder("<avail_roles>");
           Iterator companyRolesIterator = companyRoles.elements();
           while (companyRolesIterator.hasNext())
           {
               GTPRole role = (GTPRole)companyRolesIterator.next();                
               String roleName = role.getName();
               // admin roles are neither listed as attached nor as available
               if ("sy_admin_user".equals(roleName) || 
                       "sy_bank_group_admin_user".equals(roleName) || 
                       "sy_bank_admin_user".equals(roleName))
               {
                   if (updatedJurisdiction != null && updatedJurisdiction.hasRole(role, bankGroup) )
                   {
                      --roleNumber;
                   }
               }
               else if (updatedJurisdiction != null && updatedJurisdiction.hasRole(role, bankGroup) )
               {
                   GTPRole gtpRole =
                       updatedJurisdiction.getRoles(bankGroup).getRole(role.getName());
                   gtpRole.setDescription(role.getDescription());                        
                   attachedRolesList.add(gtpRole);
                   --roleNumber;
               }
               else{
                   availableRoles.append(role.toXML());
               }	 
           }
		   // Attached pending roles are sorted by description before output.
		   Collections.sort(attachedRolesList,GtpRoleImpl.DescComparator);
		   for (GTPRole role : attachedRolesList)
		   {
			   attachedRoles.append(role.toXML());
		   }
           attachedRoles.append("</existing_roles>");
           availableRoles.append("</avail_roles>");
           xmlResult.append(attachedRoles.toString());
           xmlResult.append(availableRoles.toString());
           xmlResult.append("</group_record>");
           if (roleNumber != 0)
           {
               // Here we are cheching on the number of revoked roles
               // If it is different than 0, a problem occurred, as all the
               // roles returned by getRoles(bankGroup) should have been
               // reset and operated on
               new GTPException(data, "Modify User's Permissions, Error: all user's roles don't belong to the company!");
           }
        }
        return xmlResult.toString();
        
    }
    
    
    /**
     * Method verifies if confirm new password and new password fields are matching
     * @param userHandlerMC
     * @return
     */
    protected boolean passwordConfirmCheck(UserHandlerMC userHandlerMC)
    {
        // Comparing lengths first returns false without calling equals; callers run
        // passwordMandatoryCheck first so both values are non-null here.
        if (userHandlerMC.getPassword().length() == userHandlerMC.getConfirmPassword().length())
        {
            return userHandlerMC.getPassword().equals(userHandlerMC.getConfirmPassword());
        }
        else
        {
            return false;
        }
    }

    /**
     * Method verifies if mandatory password elements exist
     * 
     * @param userHandlerMC 
     * @return
     */
    protected boolean passwordMandatoryCheck(UserHandlerMC userHandlerMC)
    {
        // Both the password and its confirmation must be non-null and non-empty, e.g. a filled
        // password with an empty confirmation fails.
        if ((userHandlerMC.getPassword() != null) && (userHandlerMC.getConfirmPassword() != null))
        {
            if ((userHandlerMC.getPassword().length() != 0) && (userHandlerMC.getConfirmPassword().length() != 0))
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Method which is used to do any specific process at GTPUser and GTPUsertnx.
     */
    protected void performCustomTask(RunData data, GTPUser approveUserNew, String action , GTPUser approveUserExisting) throws  TurbineSecurityException,GTPException
    {
    	// for overriding the action
    }
    
    /**
     * Method which is used to do any specific process at GTPUsertnx.
     */
    protected void performCustomTaskTnx(RunData data, GTPUserTnx updatedUser, String action) throws  TurbineSecurityException,GTPException
    {
    	// for overriding the action
    }
    
    /**
     * Method which is used to do any specific process at GTPUsertnx which is returned by checker(returnedUserTnx).
     */
    protected void performCustomTaskSaveRetunedTnx(RunData data, GTPUserTnx returnedUserTnx, GTPUserTnx updateUserTnx, String operation) throws  GTPException, TurbineSecurityException
    {
    	// for overriding the action
    }

    /**
     * Pre-approve hook: returning a non-null container aborts the approval and shows its content
     * under FEATURES_ACTION_KO; the base version returns null.
     */
    protected ElementContainer performPreApproveCustomTask(GTPUserTnx approveUserTnx, RunData data) throws GTPException
    {
    	// for overriding the action
    	return null;
    }
    
    /**
     * Pre-delete hook for maker-checker mode, called with the populated delete transaction before
     * it is inserted; an exception rolls the deletion back.
     */
    protected void performPreDeleteTask(GTPUserTnx userTnx, RunData data) throws GTPException
    {
    	// for overriding the action
    }
    
    /**
     * Pre-delete hook for direct mode, called with the master user before permissions, entities
     * and the record are removed.
     */
    protected void performPreDeleteTask(GTPUser user, RunData data) throws GTPException
    {
    	// for overriding the action
    }
    
    /**
     * Pre-save hook: a non-null localization key aborts the save; updatedUser is the master user
     * on modification and null for new and returned saves.
     */
    protected String performPreSaveTask(GTPUserTnx newUserTnx, UserHandlerMC userHandlerMC, RunData data,GTPUser updatedUser)
    	throws GTPException, DataBackendException,TurbineSecurityException
    {
    	// for overriding the action
    	return null;
    }
    
    /**
     * Revert hook, called after the transaction's roles and entities are reverted and before
     * commit, with the operation so return and cancel can differ.
     */
    protected void performRevertUserCustomTask(RunData data,GTPUserTnx revertUserTnx, String operation)throws GTPException
    {
    	// for overriding the action	
    }
    
    /**
     * This method could be overridden by subclasses to add data from various feature handlers to the user file.
     * 
     * @param data
     * @param userFile
     * @param action
     * @throws GTPException
     */
    protected void populateCustomDataInUserFile(RunData data, GTPUserFile userFile, String action)
    	throws GTPException
    {
    	// for overriding the action
    }
    
    protected void revertCustomerUserRoles (RunData data, GTPUserTnx revertUserTnx, GTPCompany revertUserCompany) throws Exception {
        // Revokes every role recorded on the pending transaction for each partner-bank group and
        // the global group, batching statements, then commits.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();

        // Get user's JURISDICTION =====================================================================================        
        GTPAccessControlList revertACL = null;
        
        Map<String, PreparedStatement> psMap       = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;

        try
        {
            if (revertUserTnx != null)
            {
                // Without a readable pending ACL the revert aborts with
                // FEATURES_USER_JURISDICTION_KO.
                revertACL = GTPSecurity.getACLTnx(revertUserTnx);
            }
        }
        catch (Exception e)
        {
            data.setMessage(Localization.getGTPString(language, "FEATURES_USER_JURISDICTION_KO"));
            throw new GTPException(data, "Revert Customer User Permissions", e);
        }
        // =============================================================================================================
       
        // Get Company banks
        List partnerBanksList = null;
        try
        {
            // Partner banks define the groups to clear; the global company is appended as in the
            // role listings.
            partnerBanksList = GTPSecurity.getRelations(revertUserCompany).getCompanies();

        }
        catch (GTPException gtpe)
        {
            LOG.warn("error in getting bank list , :"
				+ gtpe.getMessage());
        	
            throw new GTPException(data, "Get Company details", gtpe);
        }
        GTPCompany fictitiousCompany;
        try
        {
            fictitiousCompany = GTPSecurity.getCompanyInstance();
        }
        catch (GTPException gtpe)
        {
            LOG.warn("error in getting company details , :"
				+ gtpe.getMessage());
            throw new GTPException(data, "Instantiate company", gtpe);
        }
        fictitiousCompany.setName("global");
        fictitiousCompany.setAbbv_name("global");
        partnerBanksList.add(fictitiousCompany);

        try
        {
            connection = PoolBrokerService.getConnection();
            for (Iterator banksIterator = partnerBanksList.iterator(); banksIterator.hasNext();)
            {
                GTPCompany bank = (GTPCompany)banksIterator.next();         
                GTPGroup bankGroup;
                try
                {
                    bankGroup = GTPSecurity.getGroup(bank.getAbbv_name());
                }
                catch (Exception e)
                {
                    throw new GTPException(data, "Can't find bank group", e);
                }
                GTPRoleSet tmpRevertRoleSet = null;
                if (revertACL != null)
                {
                    tmpRevertRoleSet = revertACL.getRoles(bankGroup);
                }

                // Every pending role of the group is revoked from the transaction; groups without
                // pending roles add nothing.
                if (tmpRevertRoleSet != null) 
                {  
                    // revoke every role of the transaction for this group
                    Iterator revertRolesIterator = tmpRevertRoleSet.elements();
                    while (revertRolesIterator.hasNext())
                    {
                        GTPRole role = (GTPRole)revertRolesIterator.next();                        
                        GTPSecurity.revokeTnxInBatch(revertUserTnx, bankGroup, role, psMap, connection);
                        ++noOfFilesBatched;
                    }
                }
                // Flush once the count reaches maxBatchSize, checked per group; leftovers are
                // flushed after the loop.
                if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
                    Utils.persistPreparedStatements(psMap);
                    noOfFilesBatched = 0;
                }
            }
            if(noOfFilesBatched > 0){
                Utils.persistPreparedStatements(psMap);
            }
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, revertUserTnx);
        }
        catch (Exception e)
        {
			try{
			   PoolBrokerService.rollbackTransaction();
			}catch(Exception ee){
				LOG.warn("error in Revert Customer User Role , :"
    				+ ee.getMessage());
			}
        	
			throw new GTPException(data, "Revert Customer User Roles", e);
        }
        finally {
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
        }

        Audit.updateContext(data, revertUserTnx);
    }
    
    
    protected void saveAttachedCustomerUserRoles (RunData data, GTPUserTnx userTnx,UserHandlerMC userHandlerMC) throws GTPException, DataBackendException,UnknownEntityException  {
        // Direct-mode role save: compares the user's master ACL with the posted ACL per group,
        // revoking and granting in batches, then commits.
        GTPUser user = (GTPUser)data.getUser();
        String companyName  = data.getParameters().getString(COMPANY, null);
        Map<String, PreparedStatement> psMap       = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;
        Connection connection = null;
        // The company parameter is required before any role change.
        if (companyName == null)
            {
                throw new GTPException(data, "Missing input data : loginid, company.");
            }

        try {
            // An ACL instance is created first; any exception aborts the save before a connection
            // is taken.
            GTPSecurity.getAclInstance ( null, null);
        } catch (Exception e) {
            throw new GTPException(data, "Save Customer User Permissions", e);
        }

        try {
            connection = PoolBrokerService.getConnection();
            GTPAccessControlList newACL = userHandlerMC.getAccessControlList();
            GTPAccessControlList existingACL = GTPSecurity.getACL(userTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            // Selecting all groups that match the domain
            // and are contained in the company's groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();) {
                Map.Entry<String, GTPGroup> groupEntry = (Map.Entry) groupItr
                        .next();
                GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();

                // delete roles which are not granted to user
                GTPRoleSet currentRoleSet = existingACL
                        .getRoles(currentGroup);
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr
                            .hasNext();) {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // A role is revoked when the posted ACL lacks it, or when it stays but has
                        // dest "03" and type "02"; such roles are revoked here and granted again
                        // below. Removing fscm_finshare_user sets the isFinShareRoleBeingDeleted
                        // template flag.
                        if (!newACL.hasRole(currentRole, currentGroup)
                            || (newACL.hasRole(currentRole, currentGroup)
                                && currentRole.getDest().equals("03")
                                && currentRole.getType().equals("02"))) {
                        	/*
                        	 *Checking if the FS Role is being removed, setting a flag so that it can used while sending data to Notification.  
                        	 */
                        	if(currentRole.getName().equals("fscm_finshare_user"))
                        		data.getTemplateInfo().setTemp("isFinShareRoleBeingDeleted", "true");
                            
                        	GTPSecurity.revokeInBatch(
                                        userTnx,
                                        currentGroup, currentRole, psMap,
                                        connection);
                            ++noOfFilesBatched;
                            }
                    }
                }

                currentRoleSet = newACL.getRoles(currentGroup);
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr
                            .hasNext();) {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // A new role is granted; a kept role with dest "03" and type "02" is
                        // granted again after its revoke. Adding fscm_finshare_user sets
                        // isFinShareRoleBeingAdded, which the save methods copy to the user file.
                        if (!existingACL.hasRole(currentRole, currentGroup)) {
                            	// Setting Flag in TemplateInfo to check if the role is being added.  
                            	if(currentRole.getName().equals("fscm_finshare_user"))
                            		data.getTemplateInfo().setTemp("isFinShareRoleBeingAdded", "true");
                            	
                            	GTPSecurity.grantInBatch(userTnx,
                                            currentGroup, currentRole, psMap,
                                            connection);
                                ++noOfFilesBatched;

                        }else if (existingACL.hasRole(currentRole, currentGroup)
                                && currentRole.getDest().equals("03")
                                && currentRole.getType().equals("02")){
                        	// Setting Flag in TemplateInfo to check if the role is being added.  
                        	if(currentRole.getName().equals("fscm_finshare_user"))
                        		data.getTemplateInfo().setTemp("isFinShareRoleBeingAdded", "true");
                        	
                        	GTPSecurity.grantInBatch(userTnx,
                                    currentGroup, currentRole, psMap, connection);
                            ++noOfFilesBatched;
                        }
                        Audit.updateContext(data, currentRole);
                    }
                }
                // Flush once the count reaches maxBatchSize, checked per group, then commit after
                // the final flush.
                if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
                    Utils.persistPreparedStatements(psMap);
                    noOfFilesBatched = 0;
                }
            }
            if (noOfFilesBatched > 0) {
                Utils.persistPreparedStatements(psMap);
            }
            PoolBrokerService.commitTransaction();
            LOG.info("Customer permission changed for customer "+companyName+" by "+user.getName());
            Audit.updateContext(data, userTnx, "Y", true);
        } catch (Exception se) {
        	
        	try{
                PoolBrokerService.rollbackTransaction();
            }catch(Exception ee){
                LOG.warn("error in save customer User roles , :"
                    + ee.getMessage());
            }
        	
            throw new GTPException(data, "Save Customer User Permissions",
                    se);
        } finally {
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
        }
    }
    
    
    protected void saveAttachedCustomerUserRolesTnx (RunData data, GTPUserTnx userTnx,UserHandlerMC userHandlerMC) throws GTPException, DataBackendException,UnknownEntityException {
        // Maker-checker role save: after the company ownership check, grants every posted role to
        // the pending transaction per group with grantTnx; nothing is revoked and no commit
        // happens here, so the caller's commit persists the rows.
        GTPUser user = (GTPUser)data.getUser();
        String companyName  = data.getParameters().getString(COMPANY, null);
        if (companyName == null)
            {
                throw new GTPException(data, "Missing input data : loginid, company.");
            }
        
        GTPCompany updatedUserCompany;
        try {
            GTPSecurity.getAclInstance ( null, null);
            updatedUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        } catch (Exception e) {
            throw new GTPException(data, "Save Customer User Permissions", e);
        }
        // The company must exist and be owned by the acting user's company.
        if (updatedUserCompany == null || user.getCompanyId() != updatedUserCompany.getOwner_id().intValue() )
        {
            throw new GTPException(data, "Save Customer User Permissions, company : " + companyName + ".");
        }
        
        try {
            
            GTPAccessControlList newACL = userHandlerMC.getAccessControlList();
            GTPAccessControlList existingACL = GTPSecurity.getACL(userTnx);
            GTPGroupSet allGroups = GTPSecurity.getAllGroups();
            // Selecting all groups that match the domain
            // and are contained in the company's groups
            for (Iterator groupItr = allGroups.iterator(); groupItr.hasNext();) {
                Map.Entry<String, GTPGroup> groupEntry = (Map.Entry) groupItr
                        .next();
                GTPGroup currentGroup = (GTPGroup) groupEntry.getValue();

                // grant the submitted roles to the user transaction
                GTPRoleSet currentRoleSet = existingACL
                        .getRoles(currentGroup);
                currentRoleSet = newACL
                        .getRoles(currentGroup);
                if (currentRoleSet != null) {
                    for (Iterator roleItr = currentRoleSet.elements(); roleItr
                            .hasNext();) {
                        GTPRole currentRole = (GTPRole) roleItr.next();
                        // Each posted role is recorded on the transaction individually, not
                        // batched, and audited.
                        GTPSecurity.grantTnx(userTnx,
                                    currentGroup, currentRole);
                        Audit.updateContext(data, currentRole);
                    }
                }
            }
            Audit.updateContext(data, userTnx, "Y", true);
        } catch (Exception se) {
        	// On failure the pool transaction is rolled back before the exception is rethrown.
        	try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				 new GTPException(data, ee.toString());
			}
            throw new GTPException(data, "Save Customer User Permissions",
                    se);
        }
    }

    /**
     * Method used to store to all non UI fields at GTPUser to GTPUserTnx.
     * @param updatedUser
     * @param updateUserTnx
     */
    protected void storeNonUIFieldsIntoTnx(GTPUser updatedUser ,GTPUserTnx updateUserTnx)
    {
        
        //storing the orginal usernmame
    	if(updatedUser.getOrgUsername() != null)
    		updateUserTnx.setOrgUserName(updatedUser.getOrgUsername());
        
    }
    /**
     * Method to store the encrypted password into GTPUserTnx.
     * @param updatedUser
     * @param updateUserTnx
     */
    protected void storePasswordIntoTnx(GTPUser updatedUser ,GTPUserTnx updateUserTnx)
    {
        // The master's stored password is copied as is onto the transaction, so a pending
        // modification or delete keeps the current credential; subclasses can override this.
        updateUserTnx.setPassword(updatedUser.getPassword());
    }
    
}
