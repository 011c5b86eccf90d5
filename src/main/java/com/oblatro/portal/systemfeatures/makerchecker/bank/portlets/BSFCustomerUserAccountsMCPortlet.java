/*
 * Maintains, through maker-checker screens on the bank side, which accounts a customer company's
 * user is assigned. Each entry point reads the user login, the company and, where needed, a
 * transaction id from the request. It resolves the company and user through GTPSecurity and
 * refuses the request unless the company's owner id equals the signed-in user's company id. The
 * display, modify, check and returned-modify paths build one XML record and render it with the
 * shared user-accounts stylesheet. The save paths write pending transaction rows, or live rows
 * when maker-checker is off. Approve copies a transaction into live rows, revert stamps it with a
 * checker status, and every writing path runs inside a PoolBrokerService transaction that is
 * rolled back when an exception is caught.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method takes the Turbine RunData of one request and returns an ElementContainer
 * holding either rendered stylesheet output or a localized message. The failures it catches are
 * turned into such a message instead of being rethrown. State shared between calls is limited to
 * the maker-checker flag read when the instance is built and the constant keys below.
 */
public class BSFCustomerUserAccountsMCPortlet extends ActionPortlet
{
	/**
	 * Used only when the owner-company lookup in checkIfOwnerISGrp fails.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerUserAccountsMCPortlet.class);
	
	/** The Constant FORM_VIEW_MODE. */
    private static final String FORM_VIEW_MODE = "view";
    /**
     * Keys of the parameter map passed to the stylesheet transform. DISPLAYMODE is set to
     * FORM_VIEW_MODE for read-only rendering, in the check view and in the display view for
     * DISPLAY_FEATURES.
     */
    private static final String DISPLAYMODE = "displaymode";
    private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
    /**
     * Read once per portlet instance when it is constructed, so a later change of the
     * maker-checker setting is seen only by instances created afterwards. In
     * saveCustomerUserAccountsMC it decides whether submitted accounts become transaction rows or
     * live rows directly. It is also passed to the menu and success-message helpers.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    /**
     * Set only by modifyCustomerUserAccountsMC, with the value "EXISTING".
     */
    private static final String DRAFT_MODE = "draftMode";
    /**
     * Set to "true" only in the display view, together with hideMasterViewLink.
     */
    private static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
    private static final String COMPANY = "company";
    /**
     * Set to "checker" only by the check view.
     */
    private static final String MC_SCREEN_MODE = "screenMode" ;
    /**
     * Carries the transaction id to the stylesheet in the check and returned-modify forms. It is a
     * different name from the "tnxid" request parameter that the handlers read.
     */
    private static final String TNX_ID = "tnx-id";
    /**
     * Marker written into both context fields of a placeholder transaction row when a save yields
     * no accounts. Approval compares the context key against it and creates no live account from
     * such a row.
     */
    private static final String EMPTY_SAVE = "Empty Save";

	/**
	 * Approves a pending transaction. After the ownership test and the maker-checker
	 * preconditions, it replaces every live account row of the user with the accounts recorded in
	 * the transaction and marks each transaction row as checked. It returns the FEATURES_ACTION_OK
	 * message, formatted with args, on success.
	 */
	public ElementContainer approveCustomerUserAccountsMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String operation = data.getParameters().getString(
				"operation");
		
		String tnxId = data.getParameters().getString(
				"tnxid", null);
		
		String loginName = data.getParameters().getString(
                "featureid",
                null);
		String companyName = data.getParameters().getString(
                COMPANY,
                null);
		// Computed before any validation so the same MessageFormat arguments serve the success
		// message and every error path below.
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

		if (loginName == null || companyName == null )
        {
			MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
			return (new ElementContainer(new ClearElement(Localization
					.getGTPString(language, "FEATURES_KO"))));
        }
        GTPCompany accountUserCompany = null;

        GTPUser accountUser = null;

        // These defaults remain when the transaction has no rows: makerId stays -1 and the status,
        // type and timestamps stay null, and those values reach the precondition checks unchanged.
        Integer makerId = -1;
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer checkerId = null;
        Timestamp makerDateTime = null;
        Timestamp checkerDateTime = null;

        UserAccountTnxSet userAccountTnxSet;
        try
        {
            accountUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            accountUser = GTPSecurity.getUser(loginName, accountUserCompany);
          
            userAccountTnxSet = new UserAccountTnxSet(accountUser);
			userAccountTnxSet.retrieveFromDB(tnxId);
			Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			// Each pass overwrites the header values, so after the loop they hold the values of
			// the last row the set returns.
			while (userAccountTnxSetValuesIterator.hasNext()) 
            {
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				makerId = userAccountTnx.getMaker_id().getValue();
				tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
				tnxTypeCode = userAccountTnx.getTnx_type_code().getValue();
				checkerId = userAccountTnx.getChecker_id().getValue();
				makerDateTime = userAccountTnx.getMaker_dttm().getValue();
				checkerDateTime = userAccountTnx.getChecker_dttm().getValue();
            }

        }
        catch (Exception e)
        { 
        	// Any failure resolving the company, the user or the transaction lands here and is
        	// reported as transaction-not-found, with args filling the message.
        	MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user , operation);
			return (new ElementContainer(new ClearElement(MessageFormat
				.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args))));     
        
        } 

        // Make sure we belong to the user's company
        if ((accountUserCompany == null) || (user.getCompanyId() != accountUserCompany.getOwner_id().intValue()))
        {
        	// The customer company's owner id must equal the bank user's company id. For example,
        	// a user of company 7 may only act for customers whose owner id is 7. A null company
        	// is refused by the same test.
        	return new GTPException(data, "Approve Customer User Accounts Maintenance, company : " +  companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
		/********************************** PRE-CONDITIONS VALIDATION **********************************/
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			// isValidOperation judges the operation against the stored status and type codes. A
			// refusal returns a plain localized message, not a GTPException page.
			MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
                "ERROR_ACTION_NOT_IN_VALID_STATE"))));
		 }

		try {
			// isMakerCheckerSame receives the stored maker and checker ids with the codes, and a
			// true result blocks the approval. A failure inside it, such as reading the user's
			// access rights, is reported separately with FEATURES_KO.
			if (MakerCheckerTools.isMakerCheckerSame(data, operation,
					makerId, checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_KO"))));
			}
		} catch (Exception exception) {
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}
		
		try {
			// The maker and checker pair must satisfy isMakerCheckerCompanySame. A GTPException
			// from it means one of the ids could not be resolved.
			if (MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
					makerId, checkerId) == false) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO"))));
			}
		} catch (GTPException e) {
			return (new GTPException(data,
					"Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO"));
		}
		
		try
		{
			// The stored maker and checker timestamps go to isAlreadyModified together with the
			// request. A true result stops the approval with the concurrent-modification message
			// before any database write.
			if (MakerCheckerTools.isAlreadyModified(data, makerDateTime, checkerDateTime))
			{
				MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION",user , operation);
				return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
	                "ERROR_ACTION_CONCURRENT_MODIFICATION"))));
			}
		}catch(GTPException e)
		{
			 return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
		}
		/****************************** END PRE-CONDITIONS VALIDATION **********************************/
		
        try
        {
            
            // From here to commit is one database transaction: the deletes, the live-row inserts
            // and the transaction-row updates succeed together or are rolled back together.
            PoolBrokerService.beginTransaction();
            
			// The iterator walks the rows already loaded into userAccountTnxSet, so the deletes
			// that follow do not empty it. Each row is written back after the deletes with its
			// checker fields filled.
			Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			String userId = userAccountTnxSet.getUser().getIdAsString();
			// Both this transaction's stored rows and every live account row of the user are
			// deleted first. The live rows after commit are therefore exactly those rebuilt in the
			// loop, and a transaction holding only a placeholder row leaves the user with no live
			// accounts.
			UserAccountTnxSet.deleteUserAccountsTnx(userId, tnxId);
			UserAccountSet.deleteUserAccounts(userId);
			// One timestamp for the whole loop, so every row of the transaction records the same
			// checker time.
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			
			while (userAccountTnxSetValuesIterator.hasNext()) 
			{
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				// The new live row takes the user, account, entity and context key and value from
				// the transaction row.
				UserAccount userAccount = new UserAccount();
				userAccount.getUser_id().setValue(userAccountTnx.getUser_id().getValue());
				userAccount.getAccount_id().setValue(userAccountTnx.getAccount_id().getValue());
				userAccount.getEntity_id().setValue(userAccountTnx.getEntity_id().getValue());
				userAccount.getContext_key().setValue(userAccountTnx.getContext_key().getValue());
				userAccount.getContext_value().setValue(userAccountTnx.getContext_value().getValue());
				// A placeholder row from an empty save has EMPTY_SAVE as its context key. Skipping
				// it means approving an empty save leaves no live rows, instead of one with
				// account id -1.
				if(!EMPTY_SAVE.equals(userAccountTnx.getContext_key().getStringValue())) {
					userAccount.saveIntoDB();
				}
				
				// The transaction row is saved even for a placeholder, so the checker id, time and
				// status are recorded whether or not a live row was written.
				userAccountTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
				userAccountTnx.getChecker_dttm().setValue(time);
				userAccountTnx.getTnx_stat_code().setValue("04");
				userAccountTnx.saveIntoDB();
			}
			ApplicationCache appCache = ApplicationCache.getInstance();
			
			// Drops the entry held under the user's id in "userAccountsCache", because the live
			// rows for that id were just replaced.
			appCache.removeFromCache("userAccountsCache", userId);
			
			PoolBrokerService.commitTransaction();
            // The user-level audit context is updated only after a successful commit.
            Audit.updateContext(data, accountUser, "Y", true);
            return new ElementContainer(new ClearElement(
        			MessageFormat.format(
        					Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
        }
        catch (Exception e)
        {
            String errorMessage = "";
            try
            {
                // The rollback's own failure is handed to a new GTPException built from the
                // request. The returned message is always built from the original exception e.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            errorMessage = "Error while Approving customer user accounts maintenance";
            return (new GTPException(data, errorMessage + loginName + " in " + companyName
                            + " found in BSFCustomerUserAccountsMCPortlet.approveCustomerUserAccountsMC : "
                            , e).toECS(language, "FEATURES_IDENTIFY_KO", args));
        }
	}

	/**
	 * Renders a pending transaction for the checker. It builds the user-accounts XML record from
	 * the user, the company and the transaction rows, then validates the request against the
	 * transaction state. It then transforms the record with the shared stylesheet in read-only
	 * checker mode. No account or transaction row is written here; the buttons offered come from
	 * setMCMenuItems.
	 */
	public ElementContainer checkCustomerUserAccountsMC(RunData data) 
	{
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
		String loginName = data.getParameters().getString("featureid", null);
		String tnxId= data.getParameters().getString("tnxid",null);
		String companyName = data.getParameters().getString(COMPANY, null);
		
		String operation = data.getParameters().getString("operation");
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

		// The transaction id is required here because the screen shows one specific transaction.
		if (loginName == null || companyName == null || tnxId == null)
        {
			MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
        }
		
		GTPCompany accountsCompany = null;

		GTPUser accountsUser = null;
        try
        {
        	accountsCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            accountsUser = GTPSecurity.getUser(loginName, accountsCompany);
            
        }
        catch (Exception e)
        {
        	// A failure resolving the company or user gives the identify error, before any XML is
        	// built.
        	return new GTPException(data, "Check Customer User Accounts Maintenance", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        
        // Make sure we belong to the user's company
        if ((accountsCompany == null) || (user.getCompanyId() != accountsCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Check Customer User Accounts Maintenance, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
		
        // The record is nested as user_accounts_record holding company_type, then static_user (the
        // user XML plus static_company with the company XML and owner_is_group), then
        // return_comments and the accounts XML. Display, modify and returned-modify build the same
        // prefix.
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<user_accounts_record>");
        xmlResult.append("<company_type>" + accountsCompany.getType() + "</company_type>");
        xmlResult.append("<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>" + accountsCompany.toXML(language));
        // determine whether the company owner company is a group
        checkIfOwnerISGrp(accountsCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append("</static_user>");
        
		// The type code starts as the empty string rather than null. With no rows, the "53"
		// comparison below is false and isValidOperation receives "".
		String tnxTypeCode = "";
		int makerId = -1;
		String tnxStatCode = null;
		Integer checkerId = null;
		long processDateTime = 0;
		String returnComments = "";
        UserAccountTnxSet userAccountTnxSet;
        try 
        {
	        userAccountTnxSet = new UserAccountTnxSet(accountsUser);
	        userAccountTnxSet.retrieveFromDB(tnxId);
	        Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			// The values of the last row win. getPorcessDTTM computes the process time that later
			// reaches the stylesheet as processdttm.
			while (userAccountTnxSetValuesIterator.hasNext()) 
            {
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				tnxTypeCode = userAccountTnx.getTnx_type_code().getStringValue();
				makerId = userAccountTnx.getMaker_id().getValue();
				tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
				makerId = userAccountTnx.getMaker_id().getValue();
				checkerId = userAccountTnx.getChecker_id().getValue();
				processDateTime = MakerCheckerTools.getPorcessDTTM(userAccountTnx);
				returnComments = userAccountTnx.getReturn_comments().getStringValue();
            }
	        // The comments are stored text spliced into a raw XML string, so they are encoded.
	        // Without this, a '<' inside a comment would break the transform.
	        xmlResult.append("<return_comments>" + SecurityUtils.encodeXML(returnComments) + "</return_comments>");
	        // UserAccountTools is given only the transaction set (the live-set argument is null),
	        // so the accounts XML shows the pending assignment, not the current live one.
	        UserAccountTools userAccountTools = new UserAccountTools(null, userAccountTnxSet, language);
	        xmlResult.append(userAccountTools.getUserAccountsXML());
        } 
        catch (Exception e) 
        {
        	// Any failure while loading the transaction or building its XML is reported as
        	// transaction-not-found through LogException and a plain message.
        	MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_TRANSACTION_NOT_FOUND",user , operation);
			return (new ElementContainer(new ClearElement(MessageFormat
        					.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args))));       
        }
        
        xmlResult.append("</user_accounts_record>");
        
        /********************************** PRE-CONDITIONS VALIDATION **********************************/
    	if("53".equals(tnxTypeCode) || !MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
    	{
    		MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
                    "ERROR_ACTION_NOT_IN_VALID_STATE"))));
    	}
    	
    	try {
    			// Same maker and checker identity rule as approval. A failure inside the check is
    			// reported here with ERROR_MSG_GLOGAL_FORM instead of FEATURES_KO.
    			if (MakerCheckerTools.isMakerCheckerSame(data,  operation,
				makerId, checkerId, tnxStatCode, tnxTypeCode)) 
				{
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return (new ElementContainer(
							new ClearElement(
							Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO"))));
				}
    		} 
    		catch (Exception exception) 
    		{
    			return new GTPException(data,
				"Revert Customer User Account: Unable to retrieve User ACL",
				exception).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    		}
    	
    		try {
    			// Same company rule for the maker and checker pair as approval.
    			if (MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
				makerId, checkerId) == false) 
				{
					MakerCheckerTools.LogException(getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return (new ElementContainer(new ClearElement(Localization
							.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO"))));
				}
    		} 
    		catch (GTPException e) 
    		{
    			return (new GTPException(data,
    					"Revert Customer User Account: Maker Unknown")
    					.toECS(language, "FEATURES_KO"));
    		}
             
		/****************************** END PRE-CONDITIONS VALIDATION **********************************/

        // It is OK
        // Complete the parameters for the form display
        Map dic = new HashMap();
        // dic collects the transform parameters: the next screen, the option name, the RunData
        // itself, read-only display mode, checker screen mode, the transaction id and the company.
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC");
        dic.put("rundata", data);
        dic.put(DISPLAYMODE, FORM_VIEW_MODE);
        dic.put(MC_SCREEN_MODE, "checker");
        dic.put(TNX_ID,tnxId);
        dic.put("company", companyName);
        // The link to the user's live record is built from the login and company, with a null
        // third argument.
        String masterLink = MakerCheckerTools.getMasterViewLink(loginName, companyName, null, "BANK_CUST_USER_ACCOUNTS" );
        dic.put("master_url", masterLink);
        // Compute buttons to display (based on transaction status and type) & back button behavior
        MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
        // processdttm is stored as a boxed long; it stays 0 when the transaction had no rows.
        dic.put("processdttm", processDateTime);
        try
        {
            // The token input is the signed-in user's company abbreviation followed by their id;
            // for example "ABC" and 42 give "ABC42".
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            // Both key sets must be in dic before the transform below reads it.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
	        String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                					.transform(
                				    		new javax.xml.transform.stream.StreamSource(new java.io.StringReader(xmlResult.toString())),
                				    		PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL), dic);
	        // Set Audit Information
        	Audit.updateContext(data, accountsUser, "Y", true);
	        return (new ElementContainer(new ClearElement(content)));
        }
        catch (Exception e)
        {
            // The full XML record is included in the exception message, so the input that failed
            // to transform is carried with the error.
            String context = (xmlResult.length() == 0 ? "??" : xmlResult.toString());
            return (new GTPException(data, "Check Customer User Accounts Maintenance, " + context, e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
	}

	/**
	 * Shows the user's current live account assignment rather than a transaction. It loads
	 * UserAccountSet and renders it with the standard menu and the master-view link hidden.
	 * Read-only display mode is set only when the operation is DISPLAY_FEATURES; any other
	 * operation leaves displaymode absent from dic.
	 */
	public ElementContainer displayCustomerUserAccountsMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Built directly from two localized labels instead of getLocalizationArguments, so the
		// messages here always name the save action whatever the operation.
		Object args[] ={ Localization.getGTPString(language, "FEATURES_USER"), Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
		String loginName = data.getParameters().getString("featureid", null);
		String companyName = data.getParameters().getString(COMPANY, null);
		String operation = data.getParameters().getString("operation");

		if (loginName == null || companyName == null)
        {
			// A missing login or company gives an identify error page here, whereas most other
			// handlers return a plain FEATURES_KO message.
			return (new GTPException(data, "Display Customer User's Accounts Maintenance").toECS(language, "FEATURES_IDENTIFY_KO", args));
		}
		GTPCompany userAccountsCompany = null;

		GTPUser accountsUser = null;
        try
        {
            userAccountsCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            accountsUser = GTPSecurity.getUser(loginName, userAccountsCompany);
            
        }
        catch (Exception e)
        {
        	return new GTPException(data, "Display Customer User's Accounts Maintenance", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // Make sure the company exists and belongs to the user's company
        if ((userAccountsCompany == null) || (user.getCompanyId() != userAccountsCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Display Customer User's Accounts Maintenance, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }

        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<user_accounts_record>");
        xmlResult.append("<company_type>" + userAccountsCompany.getType() + "</company_type>");
        xmlResult.append("<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>" + userAccountsCompany.toXML(language));
        // determine whether the company owner company is a group
        checkIfOwnerISGrp(userAccountsCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append("</static_user>");

        try
        {
	        UserAccountSet userAccountSet = new UserAccountSet(accountsUser);
	        userAccountSet.retrieveFromDB();
	        UserAccountTools userAccountTools = new UserAccountTools(userAccountSet,null, language);
	        // The signed-in user is passed to getUserAccountsXML, unlike the transaction views,
	        // which call the no-argument form.
	        xmlResult.append(userAccountTools.getUserAccountsXML(user));
        }
        catch (Exception e)
        {
            return (new GTPException(data, "Error: While getting"
                    + " User Accounts in UserAccountSet.getUserAccountsXML(RunData data)", e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
        
        xmlResult.append("</user_accounts_record>");
        
        // It is OK
        // Complete the parameters for the form display
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC");
        dic.put("rundata", data);
        // The flag goes to the stylesheet as a boxed Boolean.
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
        dic.put(MC_HIDE_STANDARD_MENU, "true");
        dic.put("hideMasterViewLink", "true");
        if("DISPLAY_FEATURES".equals(operation))
        	dic.put(DISPLAYMODE,FORM_VIEW_MODE);
        
        // Two-argument audit update, made before the transform, so it happens even when rendering
        // fails.
        Audit.updateContext(data, accountsUser);
        try
        {
	        String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(
				    		new javax.xml.transform.stream.StreamSource(new java.io.StringReader(xmlResult.toString())),
				    		PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL), dic);
	        
	        return (new ElementContainer(new ClearElement(content)));
        }
        catch (Exception e)
        {
            String context = (xmlResult.length() == 0 ? "??" : xmlResult.toString());
            return (new GTPException(data, "Display Customer User's Accounts Maintenance, " + context, e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
	}

	/**
	 * Opens the maker's edit form, filled with the user's current live accounts and the entities
	 * the user belongs to. Menu items are computed for the MODIFY context with no transaction type
	 * or status, and the form gets a security token, the language list and client-side encryption
	 * keys.
	 */
	public ElementContainer modifyCustomerUserAccountsMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String loginName = data.getParameters().getString("featureid", null);
        String companyName = data.getParameters().getString(COMPANY, null);
        String operation = data.getParameters().getString("operation");
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        if (loginName == null || companyName == null)
        {
            MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
            return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
        }

        GTPCompany accountsCompany = null;

        GTPUser accountsUser = null;
        try
        {
        	// The ownership test runs inside this try and before the user lookup, so no user is
        	// loaded for a company outside the signed-in user's scope.
        	accountsCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);

            // Make sure the company exists and belongs to the user's company
            if ((accountsCompany == null) || (user.getCompanyId() != accountsCompany.getOwner_id().intValue()))
            {
            	return new GTPException(data, "Modify a customer User's Accounts Maintenance, company : " + companyName + "."
            			).toECS(language, "FEATURES_BELONG_KO", args);
            }
            
            accountsUser = GTPSecurity.getUser(loginName, accountsCompany);
            // set the entities the user belongs to
            accountsUser.setEntities(Entity.retrieveFromUser(accountsCompany.getIdAsString(), loginName));
        }
        catch (Exception e)
        {
        	return new GTPException(data, "Modify a customer User's Accounts Maintenance", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
		
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<user_accounts_record>");
        xmlResult.append("<company_type>" + accountsCompany.getType() + "</company_type>");
		xmlResult.append("<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>" + accountsCompany.toXML(language));
        // determine whether the company owner company is a group
        checkIfOwnerISGrp(accountsCompany, xmlResult);

        xmlResult.append("</static_company>");
		xmlResult.append("</static_user>");

        try
        {
	        UserAccountSet userAccountSet = new UserAccountSet(accountsUser);
	        userAccountSet.retrieveFromDB();
	        UserAccountTools userAccountTools = new UserAccountTools(userAccountSet,null, language);
	        xmlResult.append(userAccountTools.getUserAccountsXML(user));
        }
        catch (Exception e)
        {
            return (new GTPException(data, "Error: While getting"
                    + " User Accounts in UserAccountSet.getUserAccountsXML(RunData data)", e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
        
        xmlResult.append("</user_accounts_record>");
        
        // It is OK
        // Complete the parameters for the form display
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC");
        dic.put("rundata", data);
        // The draft mode and company name are passed to the stylesheet alongside the option and
        // screen.
        dic.put(DRAFT_MODE, "EXISTING");
        dic.put(COMPANY, companyName);
        // Compute buttons to display (based on transaction status and type) & back behavior & transaction buttons
        MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled, null, null, dic);
        try
        {
            // Only GTPException is caught in this block, and it is rendered directly with
            // ERROR_MSG_GLOGAL_FORM.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
	        // The language list goes to the stylesheet as a document, in this form and in the
	        // returned-modify form.
	        dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
	        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        }
        catch (GTPException e)
        {
            return (e.toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
        // Set Audit Information
    	Audit.updateContext(data, accountsUser, "Y", true);
        try
        {
            String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                    				.transform(
                            				new javax.xml.transform.stream.StreamSource(new java.io.StringReader(xmlResult.toString())),
                            				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL), dic);

            return (new ElementContainer(new ClearElement(content)));
        }
        catch (Exception e)
        {
        	String context = (xmlResult.length() == 0 ? "??" : xmlResult.toString());
            return (new GTPException(data, "Modify a Customer User's Accounts Maintenance, " + context, e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
	}
    
    /**
     * Reopens a transaction that was returned to the maker, for editing. It runs the state and
     * maker-checker identity and company checks but not the concurrency check, and renders the
     * transaction rows with their return comments. dic sets operation to MAKER_SAVE_FEATURES and
     * passes the transaction id and company.
     */
    public ElementContainer modifyReturnedCustomerUserAccountsMC(RunData data)
    {
    	GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
    	String operation = data.getParameters().getString("operation");
		String loginName = data.getParameters().getString("featureid", null);
    	String tnxId= data.getParameters().getString("tnxid",null);
        String companyName = data.getParameters().getString(COMPANY, null);
        Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        // The transaction id is required because the rows of one transaction are edited.
        if (loginName == null || companyName == null || tnxId == null)
        {
        	MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
            return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
        }
        
        GTPCompany accountsCompany = null;

        GTPUser accountsUser = null;
        try
        {
        	accountsCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            accountsUser = GTPSecurity.getUser(loginName, accountsCompany);
        }
        catch (Exception e)
        {
        	return new GTPException(data, "Modify Returned Customer User Accounts maintenance", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        // Make sure the company exists and belongs to the user's company
        if ((accountsCompany == null) || (user.getCompanyId() != accountsCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Modify Returned Customer User Accounts maintenance, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
    
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<user_accounts_record>");
        xmlResult.append("<company_type>" + accountsCompany.getType() + "</company_type>");
		xmlResult.append("<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>" + accountsCompany.toXML(language));
        // determine whether the company owner company is a group
        checkIfOwnerISGrp(accountsCompany, xmlResult);
        xmlResult.append("</static_company>");
		xmlResult.append("</static_user>");
		
        String tnxTypeCode = "";
        int makerId = -1;
        String returnComments = "";
        String tnxStatCode = null;
        Integer checkerId = null;
        long processDateTime = 0;
        UserAccountTnxSet userAccountTnxSet;
        // The precondition checks run inside this try: their own catch blocks handle rights and
        // company errors, and any other failure falls to the accounts-XML error below.
        try {
        userAccountTnxSet = new UserAccountTnxSet(accountsUser);
        userAccountTnxSet.retrieveFromDB(tnxId);
        Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
		// The values of the last row win, including the return comments shown to the maker.
		while (userAccountTnxSetValuesIterator.hasNext()) 
        {
			UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
			tnxTypeCode = userAccountTnx.getTnx_type_code().getStringValue();
			makerId = userAccountTnx.getMaker_id().getValue();
			returnComments = userAccountTnx.getReturn_comments().getStringValue();
			tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
			checkerId = userAccountTnx.getChecker_id().getValue();
			processDateTime  = MakerCheckerTools.getPorcessDTTM(userAccountTnx);
        }

		/********************************** PRE-CONDITIONS VALIDATION **********************************/
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
                "ERROR_ACTION_NOT_IN_VALID_STATE"))));
		}
		
		try {
			if (MakerCheckerTools.isMakerCheckerSame(data,  operation,
					makerId, checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_KO"))));
			}
		} catch (Exception exception) {
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}
		
		try {
			if (MakerCheckerTools.isMakerCheckerCompanySame(data,  operation,
					makerId, checkerId) == false) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO"))));
			}
		} catch (GTPException e) {
			return (new GTPException(data,
					"Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO"));
		}		
        
        //Going to construct the xml document from UserAccountTools
        xmlResult.append("<return_comments>" + SecurityUtils.encodeXML(returnComments) + "</return_comments>");	
        // As in the checker view, the accounts XML comes from the transaction rows only.
        UserAccountTools userAccountTools = new UserAccountTools(null, userAccountTnxSet, language);
        xmlResult.append(userAccountTools.getUserAccountsXML());
        
        }
        catch (Exception e)
        {
            return (new GTPException(data, "Error: While getting"
                    + " User Accounts in UserAccountTools.getUserAccountsXML(RunData data)", e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM"));
        }
        
        xmlResult.append("</user_accounts_record>");
        
        // It is OK
        // Complete the parameters for the form display
        Map dic = new HashMap();
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC");
        // Set regardless of the operation that opened the screen.
        dic.put("operation", "MAKER_SAVE_FEATURES");
        dic.put("rundata", data);
        dic.put(TNX_ID, tnxId);
        dic.put(COMPANY, companyName);
        // Compute buttons to display (based on transaction status and type) & back behavior & transaction buttons
        MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
        dic.put("processdttm", processDateTime);
    	// Set Audit Information
    	Audit.updateContext(data, accountsUser, "Y", true);
        try
        {
	        // Same token input as the other forms: the company abbreviation followed by the user
	        // id.
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                    + user.getIdAsString(), data));
	        dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
	        // Transaction crypto parameters are added here, but not the client-side encryption
	        // keys that the check and modify views add.
	        CryptoUtility.populateTransactionCryptoParams(data, dic);
	        String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                				.transform(
                        				new StreamSource(new java.io.StringReader(xmlResult.toString())),
                        				PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL), dic);

			return (new ElementContainer(new ClearElement(content)));
    	}
    	catch (Exception e)
    	{
    		String context = (xmlResult.length() == 0 ? "??" : xmlResult.toString());
            return (new GTPException(data, "Check Customer User Accounts maintenance, " + context, e)
            		.toECS(language, "ERROR_MSG_GLOGAL_FORM"));
    	}
    }

	/**
	 * Returns or cancels a pending transaction without touching live accounts. It deletes the
	 * transaction's rows and writes them back with the checker's id and time, a new status and,
	 * for a return, the comments posted by the checker.
	 */
	public ElementContainer revertCustomerUserAccountsMC(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String operation = data.getParameters().getString( "operation");
		String loginName = data.getParameters().getString("featureid", null);
		String tnxId= data.getParameters().getString("tnxid",null);
		String companyName = data.getParameters().getString(COMPANY, null);
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

		// The transaction id is required because the rows of one transaction are rewritten.
		if (loginName == null || companyName == null || tnxId == null)
		{
			MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
		}

		GTPCompany accountsUserCompany = null;
		
		GTPUser accountsUser = null;

		Integer makerId = -1;
		String tnxStatCode = null;
		String tnxTypeCode = null;
		Integer checkerId = null;
		Timestamp makerDateTime = null;
		Timestamp checkerDateTime = null;

		UserAccountTnxSet userAccountTnxSet;

		try
		{
			accountsUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			accountsUser = GTPSecurity.getUser(loginName, accountsUserCompany);

			userAccountTnxSet = new UserAccountTnxSet(accountsUser);
			userAccountTnxSet.retrieveFromDB(tnxId);
			Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			while (userAccountTnxSetValuesIterator.hasNext()) 
            {
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				makerId = userAccountTnx.getMaker_id().getValue();
				tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
				tnxTypeCode = userAccountTnx.getTnx_type_code().getValue();
				checkerId = userAccountTnx.getChecker_id().getValue();
				makerDateTime = userAccountTnx.getMaker_dttm().getValue();
				checkerDateTime = userAccountTnx.getChecker_dttm().getValue();
            }
		}
		catch (Exception e)
		{
			// Unlike approve, a failure resolving the company, user or transaction is reported
			// here as an identify error.
			return new GTPException(data, "Revert Customer User Accounts maintenace", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		// Make sure we belong to the user's company
        if ((accountsUserCompany == null) || (user.getCompanyId() != accountsUserCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Revert Customer User Accounts maintenace, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
        
		/********************************** PRE-CONDITIONS VALIDATION **********************************/
		if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		{
			MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
							"ERROR_ACTION_NOT_IN_VALID_STATE"))));
		}
		
		try {
			if (MakerCheckerTools.isMakerCheckerSame(data,  operation,
					makerId, checkerId, tnxStatCode, tnxTypeCode)) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_KO"))));
			}
		} catch (Exception exception) {
			return new GTPException(data, "Unable to retrieve User ACL",
					exception).toECS(language, "FEATURES_KO");
		}
		
		try {
			if (MakerCheckerTools.isMakerCheckerCompanySame(data,  operation,
					makerId, checkerId) == false) {
				MakerCheckerTools.LogException(getClass(),
						"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
				return (new ElementContainer(new ClearElement(Localization
						.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO"))));
			}
		} catch (GTPException e) {
			return (new GTPException(data,
					"Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO"));
		}
		
		try
		{
			// CANCEL_FEATURES skips the concurrency check; every other operation must pass it.
			if (!("CANCEL_FEATURES".equals(operation)) && MakerCheckerTools.isAlreadyModified(data, makerDateTime, checkerDateTime))
			{
				MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION",user , operation);
				return (new ElementContainer(new ClearElement( Localization
						.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION"))));
			}
		}catch(GTPException e)
		{
			return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
		}
		/***************************** END PRE-CONDITIONS VALIDATION **********************************/

		try
		{
			// The deletes and rewrites below share this transaction and are rolled back together
			// on failure.
			PoolBrokerService.beginTransaction();
			StringField returnComments = null;
			// RETURN_FEATURES sets status "54" and reads comments from the posted transactiondata.
			// Any other operation that passed validation sets "52".
			if(operation.equals("RETURN_FEATURES"))
			{
				tnxStatCode = "54";
		        String xmlDocument = data.getParameters().getString("transactiondata", null);
				// The posted XML is parsed into a temporary set only to obtain its return
				// comments. The comments field of the last parsed row is kept, and with no parsed
				// rows returnComments stays null.
				UserAccountTnxSet userAccountTnxsetTemp = new UserAccountTnxSet(accountsUser, xmlDocument, language);
				Iterator userAccountTnxSetValuesIterator = userAccountTnxsetTemp.getUserAccounts().iterator();
				while(userAccountTnxSetValuesIterator.hasNext())
				{
					UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
					returnComments = userAccountTnx.getReturn_comments();
				}
			}else
			{
				tnxStatCode = "52";
			}
			// The iterator walks the rows loaded before the delete, so they are still available to
			// be written back.
			Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			// Only the rows of this transaction are deleted; the user's live account rows are left
			// as they are.
			UserAccountTnxSet.deleteUserAccountsTnx(userAccountTnxSet.getUser().getIdAsString(), tnxId);
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			
			while(userAccountTnxSetValuesIterator.hasNext())
			{
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				userAccountTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
				userAccountTnx.getChecker_dttm().setValue(time);
				userAccountTnx.getTnx_stat_code().setValue(tnxStatCode);
				// For any operation other than RETURN_FEATURES this sets a null comments field on
				// every row.
				userAccountTnx.setReturn_comments(returnComments);
				userAccountTnx.saveIntoDB();
				// Each row also goes into the audit context, in addition to the user-level update
				// after commit.
				Audit.updateContext(data, userAccountTnx);
			}
			PoolBrokerService.commitTransaction();
            Audit.updateContext(data, accountsUser, "Y", true);
            
            return new ElementContainer(new ClearElement(
        			MessageFormat.format(
        					Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
        		}
		catch (Exception e)
		{
			String errorMessage = "";
			try
			{
				PoolBrokerService.rollbackTransaction();
             }
           catch (Exception ee)
             {
               new GTPException(data, ee.toString());
             }
          errorMessage = "Error while Reverting customer user accounts maintenance";

          return (new GTPException(data, errorMessage + loginName + " in " + companyName + " found in BankSystemFeaturePortlet.revertCustomerUserProfileMC : ", e)

                  .toECS(language, "FEATURES_IDENTIFY_KO", args));
        }
	}

	/**
	 * Stores the maker's submitted account assignment. With maker-checker on, the posted XML
	 * becomes transaction rows under a newly generated id, with status "01" for DRAFT_FEATURES and
	 * "02" otherwise. With it off, the accounts are saved directly as live rows. The success
	 * message key comes from getSuccessMessage.
	 */
	public ElementContainer saveCustomerUserAccountsMC(RunData data) 
	{
		// The form of returned accounts posts the same operation with their transaction (tnxid): that save
		// replaces the returned transaction.
		if (data.getParameters().getString("tnxid", null) != null)
		{
			return saveReturnedCustomerUserAccountsMC(data);
		}
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String loginName = data.getParameters().getString("featureid", null);
		String companyName = data.getParameters().getString(COMPANY, null);
		String xmlString = data.getParameters().getString("transactiondata", null);
		
		String operation = data.getParameters().getString("operation",null);
		Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        // transactiondata is required even for an empty assignment; the placeholder step below
        // handles XML that yields no rows.
        if (loginName == null || companyName == null || xmlString == null)
		{
			MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
			return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
		}
        
        GTPCompany accountCompany = null;
        GTPUser accountUser = null;
        
        try
        {
        	accountCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        	accountUser = GTPSecurity.getUser(loginName, accountCompany);
        	
        }
        catch (Exception e)
        {
        	return new GTPException(data, "Save Customer User Accounts Maintenance", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        
        // Make sure the company exists and belongs to the user's company
        if ((accountCompany == null) || (user.getCompanyId() != accountCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Save Customer User Accounts Maintenance, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
        
        
		try
        {
            PoolBrokerService.beginTransaction();
            if(makerCheckerEnabled)
            {
		        // For the maker checker cycle, store the content as transaction records under a newly generated transaction Id.
			    UserAccountTnxSet userAccountTnxset = new UserAccountTnxSet(accountUser, xmlString, language);
			    // A fresh id per save, so each submission forms its own transaction; all its rows
			    // share the id and the same maker timestamp.
			    String tnxId = TransactionIdGenerator.generate();
			    java.sql.Timestamp makerDttm = new java.sql.Timestamp(System.currentTimeMillis());
			    // Every row written by this method and by the returned-save path gets type code
			    // "02".
			    String tnxTypeCode = "02";
				Iterator userAccountTnxIterator = userAccountTnxset.getUserAccounts().iterator();
			    // Records whether the parsed set produced at least one row, which decides whether
			    // the placeholder below is needed.
			    boolean iterated = false;
			    while(userAccountTnxIterator.hasNext())
				{
					iterated = true;
					UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxIterator.next();

		            userAccountTnx.getTnx_id().setValue(tnxId);
		            userAccountTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
		           
		            if("DRAFT_FEATURES".equals(operation))
		            	userAccountTnx.getTnx_stat_code().setValue("01");
		            else
		            	userAccountTnx.getTnx_stat_code().setValue("02");
		            userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
		            userAccountTnx.getMaker_dttm()	.setValue(makerDttm);
					userAccountTnx.saveIntoDB();
					Audit.updateContext(data, userAccountTnx);
	    		}
			    
			    // No accounts submitted: store a placeholder record so the transaction still exists
			    if (!iterated) {
			    	// The placeholder uses -1 for the account and entity ids and EMPTY_SAVE in
			    	// both context fields. Approval recognises it by the context key and creates
			    	// no live account from it.
			    	UserAccountTnx userAccountTnx = new UserAccountTnx();
					userAccountTnx.getUser_id().setValue(Integer.valueOf(accountUser.getId()));
					userAccountTnx.getAccount_id().setValue(Integer.valueOf(-1));
					userAccountTnx.getEntity_id().setValue(Integer.valueOf(-1));
					userAccountTnx.getTnx_id().setValue(tnxId);
					userAccountTnx.getContext_key().setValue(EMPTY_SAVE);
					userAccountTnx.getContext_value().setValue(EMPTY_SAVE);
					userAccountTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
		           
					if("DRAFT_FEATURES".equals(operation))
						userAccountTnx.getTnx_stat_code().setValue("01");
					else
						userAccountTnx.getTnx_stat_code().setValue("02");
					userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
					userAccountTnx.getMaker_dttm()	.setValue(makerDttm);
					userAccountTnx.saveIntoDB();
					Audit.updateContext(data, userAccountTnx); 
            	
			    }
            } else 
            {
            	
            	// Without maker-checker, the XML is parsed into a live UserAccountSet. Its
            	// getUserAccounts map goes from an Integer key to maps of account id to lists of
            	// UserAccount.
            	UserAccountSet userAccountSet = new UserAccountSet(accountUser, xmlString, language);
            	Map userAccountListMap = userAccountSet.getUserAccounts();
            	ApplicationCache appCache = ApplicationCache.getInstance();
            	Set<Integer> userAccountKeySet = userAccountListMap.keySet();
            	// The user's cache entry is dropped, inside the transaction, before the live rows
            	// are rewritten.
            	appCache.removeFromCache("userAccountsCache", accountUser.getIdAsString());
            	Iterator userAccountKeySetIterator = userAccountKeySet.iterator();
            	// The nested loops only record each account in the audit context; the whole set is
            	// saved once, afterwards, by saveIntoDB.
            	while(userAccountKeySetIterator.hasNext())
            	{
            		Integer element = (Integer) userAccountKeySetIterator.next();
					Map<Integer, List<UserAccount>> userAccountsProperties = (Map<Integer, List<UserAccount>>) userAccountListMap.get(element);
				
					Iterator userAccountIterator = userAccountsProperties.keySet().iterator();
					while(userAccountIterator.hasNext())
					{
						Integer accountId = (Integer) userAccountIterator.next();
						List<UserAccount> userAccountsList = (List<UserAccount>) userAccountsProperties.get(accountId);
						for (UserAccount userAccount : userAccountsList) {
							Audit.updateContext(data, userAccount);
						}
						
					}
            	}
				userAccountSet.saveIntoDB();
            }
            PoolBrokerService.commitTransaction();
            Audit.updateContext(data, accountUser, "Y", true);
            // The message key depends on the operation and on whether maker-checker was used.
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
            return new ElementContainer(new ClearElement(
        			MessageFormat.format(
        					Localization.getGTPString(language, successMessage), args)));
        }
        catch (Exception e)
        {
            String errorMessage = "";
            try
            {
                // As in approve, a rollback failure goes into a GTPException built from the
                // request, and the message shown is built from e.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            errorMessage = "Error while saving customer user accounts maintenance";

            return (new GTPException(data, errorMessage + loginName + " in " + companyName + " found in BSFCustomerUserAccountsMCPortlet.saveCustomerUserAccountsMC : ", e)
                            .toECS(language, "FEATURES_IDENTIFY_KO", args));
        }
	}

    /**
     * Replaces the rows of a returned transaction with the maker's new submission under the same
     * transaction id, keeping the return comments already stored. Its preconditions are the
     * operation-and-state check, the concurrency check and isFeatureLockedBySameCompany on the
     * stored maker id.
     */
    public ElementContainer saveReturnedCustomerUserAccountsMC(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
    	String language = user.getLanguage();
    	String operation = data.getParameters().getString("operation", null);
        String loginName = data.getParameters().getString("featureid", null);
        String tnxId= data.getParameters().getString("tnxid",null);
        String companyName = data.getParameters().getString(COMPANY, null);
        String xmlString = data.getParameters().getString("transactiondata", null);
        Object args[] = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);

        // The request must carry the login, the company and the posted transaction XML.
        if (loginName == null || companyName == null || xmlString == null)
        {
        	MakerCheckerTools.LogException(getClass(),"FEATURES_KO",user , operation);
            return (new ElementContainer(new ClearElement( Localization.getGTPString(language, "FEATURES_KO"))));
        }
        // Make sure that the user and the company exist
		GTPCompany accountsUserCompany = null;
		
		GTPUser accountsUser = null;
		try
		{
			accountsUserCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			accountsUser = GTPSecurity.getUser(loginName, accountsUserCompany);
		}
		catch (Exception e)
		{
			return new GTPException(data, "Save Returned Customer User Accounts Maintenace", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

        // Make sure we belong to the user's company
        if ((accountsUserCompany == null) || (user.getCompanyId() != accountsUserCompany.getOwner_id().intValue()))
        {
        	return new GTPException(data, "Save Returned Customer User Accounts Maintenace, company : " + companyName + "."
        			).toECS(language, "FEATURES_BELONG_KO", args);
        }
        
        try
        {
        	// Reads, checks and writes share one try, so any failure not caught by an inner block
        	// ends in the rollback branch below.
        	String tnxStatCode = null;
        	String tnxTypeCode = null;
        	Integer makerId = null;
        	Timestamp makerDateTime = null;
        	Timestamp checkerDateTime = null;
        	String returnComments = null;
        
	        UserAccountTnxSet existingUserAccountTnxSet = new UserAccountTnxSet(accountsUser);
	        existingUserAccountTnxSet.retrieveFromDB(tnxId);
	        Iterator existingUserAccountsItr = existingUserAccountTnxSet.getUserAccounts().iterator();
		    // The values of the last stored row win; returnComments taken here is copied onto
		    // every new row.
		    while (existingUserAccountsItr.hasNext()) 
	        {
				UserAccountTnx userAccountTnx = (UserAccountTnx) existingUserAccountsItr.next();
				makerId = userAccountTnx.getMaker_id().getValue();
				tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
				tnxTypeCode = userAccountTnx.getTnx_type_code().getValue();
				makerDateTime = userAccountTnx.getMaker_dttm().getValue();
				checkerDateTime = userAccountTnx.getChecker_dttm().getValue();
				returnComments = userAccountTnx.getReturn_comments().getValue();
	        }

			/********************************** PRE-CONDITIONS VALIDATION **********************************/
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
			{
				MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE",user , operation);
				return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
	                "ERROR_ACTION_NOT_IN_VALID_STATE"))));
            }
			
			try
			{
				// Same timestamp-based concurrency check as approve, run against the stored maker
				// and checker times.
				if (MakerCheckerTools.isAlreadyModified(data, makerDateTime, checkerDateTime))
				{
					MakerCheckerTools.LogException(getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION",user , operation);
					return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
		                "ERROR_ACTION_CONCURRENT_MODIFICATION"))));
				}
			}catch(GTPException e)
			{
				return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
			}
			
			try
			{
				// The stored maker id and the signed-in user go to isFeatureLockedBySameCompany. A
				// refusal logs FEATURES_BELONG_KO but shows
				// MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
				if (MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user) == false)
				{
					MakerCheckerTools.LogException(getClass(),"FEATURES_BELONG_KO" , user, operation);
					return (new ElementContainer(new ClearElement( Localization.getGTPString(language,
	                "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO"))));
				}
			}catch(GTPException e)
			{
				return (new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO"));
			}
			
			/*****************************END PRE-CONDITIONS VALIDATION ***********************************/
			UserAccountTnxSet userAccountTnxSet = new UserAccountTnxSet(accountsUser, xmlString, language);
	        
	        PoolBrokerService.beginTransaction();
	        
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
			// Deletes the old rows of this transaction. The new rows reuse tnxId, so the
			// transaction keeps its id across the return cycle.
			UserAccountTnxSet.deleteUserAccountsTnx(userAccountTnxSet.getUser().getIdAsString(), tnxId);
			// The signed-in user becomes the maker of every new row, replacing the stored maker id
			// read for the lock check.
			makerId = Integer.valueOf(user.getId());
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			tnxTypeCode = "02";
			boolean iterated = false;
			while (userAccountTnxSetValuesIterator.hasNext()) 
            {
				iterated = true;
				UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
				userAccountTnx.getTnx_id().setValue(tnxId);
					userAccountTnx.getMaker_id().setValue(makerId);
		           
					if("DRAFT_FEATURES".equals(operation))
						userAccountTnx.getTnx_stat_code().setValue("01");
					else
						userAccountTnx.getTnx_stat_code().setValue("02");
		            
					userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
		            userAccountTnx.getMaker_dttm().setValue(time);
		            // Carries the stored return comments over, so the new rows keep them.
		            userAccountTnx.getReturn_comments().setValue(returnComments);
					userAccountTnx.saveIntoDB();
					Audit.updateContext(data, userAccountTnx);
            }
			// No accounts submitted: store a placeholder record so the transaction still exists
			if (!iterated) {
				// Same placeholder as in saveCustomerUserAccountsMC, and it also keeps the stored
				// return comments.
				UserAccountTnx userAccountTnx = new UserAccountTnx();
				userAccountTnx.getUser_id().setValue(Integer.valueOf(accountsUser.getId()));
				userAccountTnx.getAccount_id().setValue(Integer.valueOf(-1));
				userAccountTnx.getEntity_id().setValue(Integer.valueOf(-1));
				userAccountTnx.getTnx_id().setValue(tnxId);
				userAccountTnx.getContext_key().setValue(EMPTY_SAVE);
				userAccountTnx.getContext_value().setValue(EMPTY_SAVE);
				userAccountTnx.getMaker_id().setValue(makerId);
	           
				if("DRAFT_FEATURES".equals(operation))
					userAccountTnx.getTnx_stat_code().setValue("01");
				else
					userAccountTnx.getTnx_stat_code().setValue("02");
				userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
				userAccountTnx.getMaker_dttm()	.setValue(time);
				userAccountTnx.getReturn_comments().setValue(returnComments);
				userAccountTnx.saveIntoDB();
				Audit.updateContext(data, userAccountTnx); 
				
			}
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, accountsUser, "Y", true);
            // Passes true rather than makerCheckerEnabled when choosing the message key.
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, true);
			return (new ElementContainer(new ClearElement(
                                MessageFormat.format(Localization.getGTPString(language, successMessage), args))));    
	    }
    	catch (Exception e)
    	{
    		String errorMessage = "";
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            errorMessage = "Error while saving returned customer user details";

            return (new GTPException(data, errorMessage + loginName + " in " + companyName + " found in BSFCustomerUserAccountsMCPortlet.saveReturnedCustomerUserAccountMC : ", e)
                            .toECS(language, "FEATURES_IDENTIFY_KO", args));
    	}
	}
	
    /**
     * Determines whether the owner company of the given company is a group.
     * @param accountsCompany - the company whose owner is checked
     * @param xmlResult - the xmlResult to update with following information : <owner_is_group> Y - if the owner company is a group or N otherwise </owner_is_group>.
     */
    private void checkIfOwnerISGrp(GTPCompany accountsCompany, StringBuilder xmlResult) {
        try {
			// The owner company is looked up by the owner id stored on the customer company.
			GTPCompany ownerCompany = GTPSecurity.getCompany(accountsCompany.getOwner_id().intValue());
	        // The opening tag is appended only after the lookup succeeds, so a failed lookup
	        // leaves static_company without an owner_is_group element instead of a half-written
	        // one.
	        xmlResult.append("<owner_is_group>");
			// Owner type "02" gives Y; any other type gives N.
			if ("02".equals(ownerCompany.getType())) {
				xmlResult.append("Y");
			} else {
				xmlResult.append("N");
			}
	        xmlResult.append("</owner_is_group>");
		} catch (CompanyNotFoundException e) {
			// Both exception types are logged and swallowed, and the caller goes on building the
			// record without the element.
			LOG.error("Company not found ",e);
		} catch (GTPException e) {
			LOG.error("Company not found ",e);
		}
		
	}
}
