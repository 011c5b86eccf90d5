/*
 * Serves the maker-checker screens and actions for the list of accounts assigned to a user, looked
 * up by login name in the signed-in user's own company. The display, modify, check and
 * modify-returned methods each build a user_accounts_record XML document and render it through the
 * same XSLT stylesheet, differing in the rows they load and the parameters they pass. The save
 * methods turn the decrypted form XML into pending transaction rows that share one transaction id,
 * or, when maker-checker or dual control is off, write the live accounts directly. Approve copies
 * the pending rows into the live table, and revert returns, rejects or cancels them. Approve,
 * revert and the returned save first load the stored transaction and pass its status, type, maker,
 * checker and timestamps through the MakerCheckerTools checks, then make their writes inside one
 * PoolBrokerService transaction.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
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
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action portlet whose public methods each take the Turbine RunData of a request and return an
 * ElementContainer holding either rendered HTML or a localized message. Failures are turned into
 * content through GTPException.toECS or a ClearElement message instead of being thrown to the
 * caller.
 */
public class CSFCustomerUserAccountsMCPortlet extends ActionPortlet {

	
	private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerUserAccountsMCPortlet.class);
	/**
	 * Value put under the DISPLAYMODE stylesheet parameter, and only when
	 * displayCustomerUserAccountsMC is called with the DISPLAY_FEATURES operation.
	 */
	private static final String FORM_VIEW_MODE = "view";
	private static final String DISPLAYMODE = "displaymode";
	/**
	 * Stylesheet parameter key carrying the boolean maker-checker mode, which is true only when
	 * makerCheckerEnabled and the per-user dual control check are both true.
	 */
	private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	/**
	 * Stylesheet parameter key; only modifyCustomerUserAccountsMC sets it, with the value
	 * EXISTING.
	 */
	private static final String DRAFT_MODE = "draftMode";
	private static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	/**
	 * Stylesheet parameter key for the pending transaction id, set by the check and
	 * modify-returned screens, which work on an existing transaction.
	 */
	private static final String TNX_ID = "tnx-id";

	/**
	 * Marker stored in both the context key and context value of the placeholder row written when
	 * a maker saves a form with no accounts, so the transaction still has a row for the checker.
	 * Approval recognises the marker and writes no live account for that row.
	 */
	private static final String EMPTY_SAVE = "Empty Save";
	/**
	 * Read once when the portlet instance is created and kept for its lifetime; each method
	 * combines it with CSFDualControlCheck.isDualControlEnabled for the current user to choose
	 * between the pending-transaction path and the direct path.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * approveCustomerUserAccountsMC: Approve Customer User Accounts.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer approveCustomerUserAccountsMC( final RunData data )
    {
        // featureid carries the login name of the user whose accounts are maintained and tnxid the
        // pending transaction; both are read with a null default so a missing parameter can be
        // caught by the check below.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String loginName = data.getParameters().getString( "featureid", null );
        final String tnxId = data.getParameters().getString( "tnxid", null );
        final String operation = data.getParameters().getString( "operation" );

        // The maintained user is looked up in the signed-in user's company under company type
        // "03"; every method in this portlet uses the same type for that lookup.
        final String companyType = "03";
        final String companyName = user.getCompany();
        // Localization arguments are built before any check so each error and success message
        // below can fill its placeholders with the operation and the login name.
        final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation,
                                                                          "FEATURES_USER", loginName );

        GTPCompany accountUserCompany;
        GTPUser accountUser;

        // Without both the login name and the transaction id nothing can be loaded, so the request
        // ends with FEATURES_KO before any database access.
        if ( loginName == null  ||  tnxId == null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        try
    	{
            // Reauthentication applies only when enabled. getReAuthType decides the kind from the
            // user, the "submit" action and the UAC product parameters; any kind other than "01"
            // makes the request's credentials be checked again, and a failed check returns the
            // standard failed-reauthentication content. Any exception in this block ends the
            // request with FEATURES_KO.
            if( GTPSecurityCheck.isReauthenticationEnabled(true) )
	        {
	        	final String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",getReAuthConfigParams("01", operation));
	        	if(!"01".equals(reAuthType)) {
	        		final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
	        		if( !authentication.isAuthenticated() )
	    	        {
	    	            return AuthenticationUtil.returnFailedReauthenticationContent(language);
	    	        }
	        	}
	        }
        }
        catch (Exception e) 
        {
        	return (new GTPException(data, "Approve Customer User Account", e))
    				.toECS(language, "FEATURES_KO", args);
		}
        
        // Defaults used when the loaded transaction has no rows: a maker id of -1 and null status,
        // type, checker and timestamps, which are then handed to the validity checks below as they
        // are.
        Integer makerId = Integer.valueOf(-1);
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer checkerId = null;
        Timestamp makerDateTime = null;
        Timestamp checkerDateTime = null;

        UserAccountTnxSet userAccountTnxSet;
        try
        {

        	// The company is fetched by name and type, and the maintained user is fetched inside
        	// that company; both are needed to build the UserAccountTnxSet that owns the pending
        	// rows.
        	accountUserCompany = GTPSecurity.getCompany( companyName, companyType );
        	accountUser = GTPSecurity.getUser( loginName, accountUserCompany );

            userAccountTnxSet = new UserAccountTnxSet( accountUser );
            userAccountTnxSet.retrieveFromDB( tnxId );

            // The save methods write the same transaction id, maker, status, type and maker time
            // on every row of a transaction, so keeping the values of the last row read gives the
            // state of the whole transaction.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
                makerId        = userAccountTnx.getMaker_id().getValue();
                tnxStatCode    = userAccountTnx.getTnx_stat_code().getValue();
                tnxTypeCode    = userAccountTnx.getTnx_type_code().getValue();
                checkerId      = userAccountTnx.getChecker_id().getValue();
                makerDateTime  = userAccountTnx.getMaker_dttm().getValue();
                checkerDateTime= userAccountTnx.getChecker_dttm().getValue();
            }

        }
        catch( Exception e )
        {
            // Any failure while looking up the company, the user or the transaction rows is
            // reported to the user as a transaction that was not found, with the message filled
            // from args.
            MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation );
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, "ERROR_ACTION_TRANSACTION_NOT_FOUND" ), args ) ) ) );
        }

        // A null company from the lookup is reported as FEATURES_BELONG_KO with the company name
        // in the error text.
        if ( accountUserCompany == null )
        {
            return ( (new GTPException( data, "Approve Customer User Accounts Maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }

        // isValidOperation decides from the requested operation and the stored status and type
        // codes whether the transaction may be acted on now; a refusal changes nothing.
        if ( !MakerCheckerTools.isValidOperation( operation, tnxStatCode, tnxTypeCode ) )
        {
            MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_NOT_IN_VALID_STATE" ) ) ) );
        }

        try
        {
            // Refuses the action when MakerCheckerTools judges maker and checker to be the same
            // person for this operation; an exception from that check is reported as a failure to
            // read the user's access rights.
            if ( MakerCheckerTools.isMakerCheckerSame( data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_KO" ) ) ) );
            }

        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Unable to retrieve User ACL", e )).toECS( language, "FEATURES_KO" ) );
        }

        try
        {
            // Both maker and checker must satisfy the company rule of isMakerCheckerCompanySame; a
            // GTPException here means one of them could not be resolved.
            if ( !MakerCheckerTools.isMakerCheckerCompanySame( data, operation, makerId, checkerId ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_COMPANY_KO" ) ) ) );
            }

        }
        catch( GTPException e )
        {
            return ( (new GTPException( data, "Maker checker Approve: Maker or checker Unknown" )).toECS( language, "FEATURES_KO" ) );
        }

        try
        {
            // isAlreadyModified compares the stored maker and checker timestamps with the request
            // so that an approval based on a stale screen is refused as a concurrent modification.
            if ( MakerCheckerTools.isAlreadyModified( data, makerDateTime, checkerDateTime ))
            {
                MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_CONCURRENT_MODIFICATION" ) ) ) );
            }

        }
        catch( GTPException e )
        {
            return ( (new GTPException( data, "Approve Customer User", e )).toECS( language, "FEATURES_KO" ) );
        }
        try
        {
            // From here on every delete and save belongs to one database transaction; the catch
            // block below rolls all of them back if any step fails.
            PoolBrokerService.beginTransaction();

            // The iterator walks the rows already loaded in memory, so it still yields every
            // pending row after the database copies are deleted below.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
            // userId is the internal id of the maintained user. The pending rows for tnxId are
            // deleted and then all live account rows of that user, so approval replaces the user's
            // whole live account list with the transaction's contents rather than merging into it.
            String userId = userAccountTnxSet.getUser().getIdAsString();


            // Deleting an entry from the tnx table.
            UserAccountTnxSet.deleteUserAccountsTnx(userId, tnxId);

	        // Deleting an entry from actual table
	        UserAccountSet.deleteUserAccounts(userId);


            // One timestamp is taken for the whole approval, so every row of the transaction gets
            // the same checker time.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();


                // Each pending row is copied field by field into a new live UserAccount: user,
                // account, entity, context key and context value.
                UserAccount userAccount = new UserAccount();
		        userAccount.setUser_id(userAccountTnx.getUser_id());
		        userAccount.setAccount_id(userAccountTnx.getAccount_id());
		        userAccount.setEntity_id(userAccountTnx.getEntity_id());
		        userAccount.setContext_key(userAccountTnx.getContext_key());
		        userAccount.setContext_value(userAccountTnx.getContext_value());

				// Placeholder rows from an empty save are skipped. Example: a maker removes all
				// three accounts of a user and submits; the transaction holds one EMPTY_SAVE row,
				// the live rows were deleted above, and approval leaves the user with no accounts.
				if(!EMPTY_SAVE.equals(userAccountTnx.getContext_key().getStringValue()))
		        {
		        	userAccount.saveIntoDB();
		        }


		        // The pending row, already removed from the database, is saved again with the
		        // approving user as checker, the shared time and status code "04".
		        userAccountTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
		        userAccountTnx.getChecker_dttm().setValue(time);
		        userAccountTnx.getTnx_stat_code().setValue("04");
				userAccountTnx.saveIntoDB();


                // Each approved row is added to the audit context of the request.
                Audit.updateContext( data, userAccountTnx );
            }
            // The cached account list of this user, keyed by the user id, is evicted so the next
            // read loads the approved accounts; this runs before the commit, inside the try.
            ApplicationCache appCache = ApplicationCache.getInstance();
            appCache.removeFromCache("userAccountsCache", userId);
            

            // Commits the deletes and inserts together; the user-level audit update follows only
            // after the commit has succeeded.
            PoolBrokerService.commitTransaction();
            Audit.updateContext( data, accountUser, "Y", true );

            // Success is reported with the FEATURES_ACTION_OK message filled from args.
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, "FEATURES_ACTION_OK" ), args ) ) ) );
        }
        catch( Exception e )
        {
            // Any failure in the write phase triggers a rollback; an error raised by the rollback
            // itself is not rethrown, and the original exception is reported as
            // FEATURES_IDENTIFY_KO.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch( Exception ee )
            {
                new GTPException( data, ee.toString() );
            }
            return ( (new GTPException( data, "Error while Approving customer user accounts maintenance" + loginName + " in " + companyName + " found in CSFCustomerUserAccountsMCPortlet.approveCustomerUserAccountsMC : ", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }
    }

    /**
     * checkCustomerUserAccountsMC: Display a pending Customer User Accounts transaction for checking.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer checkCustomerUserAccountsMC( final RunData data )
    {
        // Same request parameters as approval: featureid names the maintained user and tnxid the
        // pending transaction to show.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String loginName = data.getParameters().getString( "featureid", null );
        final String tnxId = data.getParameters().getString( "tnxid", null );
        final String operation = data.getParameters().getString( "operation" );
        final String companyName = user.getCompany();
        final String companyType = "03";
        final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );


        // Either parameter missing ends the request with FEATURES_KO before any lookup.
        if ( loginName == null || tnxId==null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        GTPCompany accountsCompany;
        GTPUser accountsUser;
        // A failure in either lookup is reported as FEATURES_IDENTIFY_KO with args.
        try
        {
        	accountsCompany = GTPSecurity.getCompany( companyName, companyType );
        	accountsUser = GTPSecurity.getUser( loginName, accountsCompany );
        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Check Customer User Accounts Maintenance", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }


        if ( accountsCompany == null )
        {
            return ( (new GTPException( data, "Check Customer User Accounts Maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }

        // The XML root holds the company type, then static_user with the user's XML and a
        // static_company element with the company XML followed by the owner_is_group flag.
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append( "<user_accounts_record>" );
        xmlResult.append("<company_type>").append(companyType).append("</company_type>");
        xmlResult.append( "<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>").append( accountsCompany.toXML(language));
        // Here the owner flag is computed from the same type-"03" company whose XML is written
        // just above.
        checkIfOwnerISGrp(accountsCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append( "</static_user>");


        // tnxTypeCode starts as an empty string, so the comparison with "53" below works even if
        // no row is read; makerId stays -1 in that case.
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
            userAccountTnxSet.retrieveFromDB( tnxId );


            // As in approval, the last row read supplies the transaction state; processDateTime
            // comes from MakerCheckerTools.getPorcessDTTM and is later passed to the stylesheet as
            // processdttm.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
                tnxTypeCode        		 = userAccountTnx.getTnx_type_code().getStringValue();
                makerId        		 = userAccountTnx.getMaker_id().getValue();
                tnxStatCode    		 = userAccountTnx.getTnx_stat_code().getValue();
                makerId        	= userAccountTnx.getMaker_id().getValue();
                checkerId      	= userAccountTnx.getChecker_id().getValue();
                processDateTime = MakerCheckerTools.getPorcessDTTM(userAccountTnx);
                returnComments = userAccountTnx.getReturn_comments().getStringValue();
            }

            // The checker's return comments are escaped before going into the XML text, so a value
            // such as a<b cannot break the document; when the stored value is null, escapeXmlText
            // returns null and StringBuilder.append writes the four letters null.
            xmlResult.append("<return_comments>").append(escapeXmlText(returnComments)).append("</return_comments>");

            // Passing a null live set and the transaction set makes UserAccountTools describe the
            // pending rows; the display and modify screens pass the live set and a null
            // transaction set instead.
            UserAccountTools userAccountTools = new UserAccountTools(null,userAccountTnxSet,language);
            xmlResult.append(userAccountTools.getUserAccountsXML());

        }
        catch( Exception e )
        {
            // Failures while loading the transaction or building its XML are shown as
            // ERROR_ACTION_TRANSACTION_NOT_FOUND.
            MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation );
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, "ERROR_ACTION_TRANSACTION_NOT_FOUND" ), args ) ) ) );
        }


        // The document is closed before the state checks; if one of them refuses, the XML is
        // discarded and only the message is returned.
        xmlResult.append("</user_accounts_record>");
        // Transaction type "53" is refused on this screen even when isValidOperation would allow
        // the operation.
        if ( "53".equals( tnxTypeCode ) || !MakerCheckerTools.isValidOperation( operation, tnxStatCode, tnxTypeCode ) )
        {
            MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_NOT_IN_VALID_STATE" ) ) ) );
        }

        try
        {
            // Same maker and checker identity rule as approval, applied before the screen is
            // shown.
            if ( MakerCheckerTools.isMakerCheckerSame( data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_KO" ) ) ) );
            }
        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Revert Customer User Account: Unable to retrieve User ACL", e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }

        try
        {
            // Same company rule as approval; an unresolved maker or checker ends the request with
            // FEATURES_KO.
            if ( !MakerCheckerTools.isMakerCheckerCompanySame( data, operation, makerId, checkerId ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_COMPANY_KO" ) ) ) );
            }
        }
        catch( GTPException e )
        {
            return ( (new GTPException( data, "Revert Customer User Account: Maker Unknown" )).toECS( language, "FEATURES_KO" ) );
        }
        // Enable maker checker mode based on multiple conditions
        final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
    	// Maker-checker mode is true only when the portlet-wide flag and the dual control check
    	// for the current user are both true.
    	boolean makerCheckerMode = false;
    	if(makerCheckerEnabled && dualControlEnabled)
    	{
    		makerCheckerMode = true;
    	}

        // Parameters handed to the stylesheet: the next screen, the option name, the RunData
        // itself, the mode flag and the transaction id.
        final Map dic = new HashMap();
        dic.put( "nextscreen", data.getScreen() );
        dic.put( "option", "USER_ACCOUNTS_ASSIGNMENT_MC" );
        dic.put( "rundata", data );
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerMode);
        dic.put( TNX_ID,tnxId);
        // Link back to the master view of this user's accounts, built from the login name, the
        // company name and the CUST_USER_ACCOUNTS feature.
        final String masterLink = MakerCheckerTools.getMasterViewLink(
                loginName, companyName, null, "CUST_USER_ACCOUNTS" );
        dic.put( "master_url", masterLink );
        // Updates dictionary with generic menu items attributes required for MC
        MakerCheckerTools.setMCMenuItems( "CHECK", makerCheckerMode, tnxTypeCode, tnxStatCode,  dic );
        // setMCMenuItems has already added the menu entries for a CHECK screen from the mode, type
        // and status; the process time is added afterwards.
        dic.put("processdttm", processDateTime);

        // The maintained user is added to the audit context before rendering, so it is recorded
        // even if the transform fails.
        Audit.updateContext( data, accountsUser );
        try
        {
            // The security token is generated from the company abbreviation joined to the user id
            // string, together with the request.
            dic.put( "token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(),data));
            // Client-side encryption keys and transaction crypto parameters are added to the
            // stylesheet parameters; a failure in either, or in the transform, is reported as
            // ERROR_MSG_GLOGAL_FORM.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // The XSLTService transforms the built XML with the user-accounts maker-checker
            // stylesheet; all four screen methods use this stylesheet and differ only in the XML
            // and parameters they pass.
            final String content =
                    ( (XSLTService) TurbineServices.getInstance().getService( "XSLTService" ) ).transform( new StreamSource( new StringReader( xmlResult.toString() ) ),
                                                                                                          PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL ), dic );
            return ( new ElementContainer( new ClearElement( content ) ) );
        }
        catch( Exception e )
        {
            // The built XML is included in the error text to help trace which record failed to
            // render.
            final String context = ( xmlResult.length() == 0 ? "??" : xmlResult.toString() );
            return ( (new GTPException( data, "Check Customer User Accounts Maintenance, " + context, e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }


    }

    /**
     * Looks up the owner company from the given company's owner id and appends owner_is_group with
     * Y when the owner's type is "02" and N for any other type. When getCompany throws
     * CompanyNotFoundException or GTPException the error is logged and the flag is left out, and
     * the caller carries on building the document.
     */
    private void checkIfOwnerISGrp(GTPCompany accountsCompany,
                                   StringBuilder xmlResult) {
        try
        {
            GTPCompany ownerCompany = GTPSecurity.getCompany( accountsCompany.getOwner_id().intValue() );
            xmlResult.append("<owner_is_group>");
            if( "02".equals( ownerCompany.getType() ) )
            {
                xmlResult.append("Y");
            }
            else
            {
                xmlResult.append("N");
            }
            xmlResult.append("</owner_is_group>");
        }
        catch( CompanyNotFoundException cnfe )
        {
            LOG.error("Company not found ",cnfe);
        }
        catch( GTPException ge )
        {
            LOG.error("Error while fetching the company ",ge);
        }

    }

    /**
     * Replaces the five XML special characters with their entity forms. For example, a<b & "c"
     * becomes a&lt;b &amp; &quot;c&quot;. A null input returns null, and an empty string returns
     * an empty string.
     */
    private static String escapeXmlText(final String value)
    {
        if (value == null)
        {
            return null;
        }
        // The builder starts at the input length and grows as needed, since each escaped character
        // adds up to five more.
        final StringBuilder escaped = new StringBuilder(value.length());
        // Each character is looked at once; only the five listed characters are replaced and
        // everything else is copied unchanged, for example an accented letter or a newline.
        for (final char c : value.toCharArray())
        {
            switch (c)
            {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * displayCustomerUserAccountsMC: Display a Customer User's Accounts.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer displayCustomerUserAccountsMC( final RunData data )
    {
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // The message arguments here are built directly from the FEATURES_USER and
        // FEATURES_ACTION_SAVE labels instead of through getLocalizationArguments.
        final Object[] args = { Localization.getGTPString( language, "FEATURES_USER" ),
                                Localization.getGTPString( language, "FEATURES_ACTION_SAVE" ) };
        final String loginName = data.getParameters().getString( "featureid", null );
        final String companyName = user.getCompany();
        final String companyType = "03";
        final String operation = data.getParameters().getString( "operation" );

        // Only the login name is needed, since this screen shows live accounts and no transaction.
        if ( loginName == null )
        {
            return ( (new GTPException( data, "Display Customer User's Accounts Maintenance" )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }

        GTPCompany customerCompany;
        GTPCompany userAccountsCompany;
        GTPUser accountsUser;
        try
        {
        	// Two companies are fetched: customerCompany by name and the customer counterparty
        	// type list, used for the owner flag, and userAccountsCompany by type "03", used for
        	// the user lookup and the company XML.
        	customerCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST );
            userAccountsCompany = GTPSecurity.getCompany( companyName, companyType );
            accountsUser = GTPSecurity.getUser( loginName, userAccountsCompany );

        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Display Customer User's Accounts Maintenance", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }

        // A null type-"03" company is reported as FEATURES_BELONG_KO.
        if ( userAccountsCompany == null )
        {
            return ( (new GTPException( data, "Display Customer User's Accounts Maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }

        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append( "<user_accounts_record>" );
        xmlResult.append("<company_type>").append(companyType).append("</company_type>");
        xmlResult.append( "<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>").append( userAccountsCompany.toXML(language));
        // The owner flag comes from customerCompany, while the company XML above comes from
        // userAccountsCompany.
        checkIfOwnerISGrp(customerCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append( "</static_user>");
        UserAccountSet customerAccountSet = null;
        try
        {
        	// retrieveFromDB without a transaction id loads the user's live accounts, and
        	// UserAccountTools receives them with a null transaction set.
        	customerAccountSet = new UserAccountSet(accountsUser);
        	customerAccountSet.retrieveFromDB();
            UserAccountTools userAccountTools = new UserAccountTools(customerAccountSet,null,language);
            xmlResult.append(userAccountTools.getUserAccountsXML());
        }
        catch( Exception e )
        {
        	return ( (new GTPException( data, "Error: While getting User Accounts in UserAccountSet.getUserAccountsXML(RunData data)", e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }

        // The root element is closed before the maker-checker mode is worked out.
        xmlResult.append( "</user_accounts_record>" );

        // Enable maker checker mode based on multiple conditions
        final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
    	// Same maker-checker mode rule as on the check screen.
    	boolean makerCheckerMode = false;
    	if(makerCheckerEnabled && dualControlEnabled)
    	{
    		makerCheckerMode = true;
    	}

        // This read-only screen hides the standard menu and the master view link and adds no token
        // or crypto parameters; view mode is added only for the DISPLAY_FEATURES operation.
        final Map dic = new HashMap();
        dic.put( "nextscreen", data.getScreen() );
        dic.put( "option", "USER_ACCOUNTS_ASSIGNMENT_MC" );
        dic.put( "rundata", data );
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerMode);
        dic.put(MC_HIDE_STANDARD_MENU, "true");
        dic.put("hideMasterViewLink", "true");
        if("DISPLAY_FEATURES".equals(operation)) {
			dic.put( DISPLAYMODE, FORM_VIEW_MODE );
		}

        // The maintained user is added to the audit context before rendering.
        Audit.updateContext( data, accountsUser );
        try
        {
            // Any failure during the transform is reported as ERROR_MSG_GLOGAL_FORM with the built
            // XML in the error text.
            final String content = ( (XSLTService) TurbineServices.getInstance().getService( "XSLTService" ) ).transform( new StreamSource( new StringReader( xmlResult.toString() ) ),
                                                                                                                         PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL ), dic );
            return ( new ElementContainer( new ClearElement( content ) ) );
        }
        catch( Exception e )
        {
            final String context = ( xmlResult.length() == 0 ? "??" : xmlResult.toString() );
            return ( (new GTPException( data, "Display Customer User's Accounts Maintenance, " + context, e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }
    }
    /**
     * Builds the reauthentication parameters for product code UAC and the given transaction type
     * code; the overload below adds the operation.
     */
    protected Map<String, String> getReAuthConfigParams(String tnxTypeCode)
    {
        final HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

        reAuthConfigParams.put("productCode", "UAC");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);

        return reAuthConfigParams;
    }
    /**
     * Same parameters plus the operation; approve, revert and both save methods call it with "01"
     * and the requested operation.
     */
    protected Map<String, String> getReAuthConfigParams(String tnxTypeCode, String operation)
    {
        final HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

        reAuthConfigParams.put("productCode", "UAC");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
        reAuthConfigParams.put("operation",operation);

        return reAuthConfigParams;
    }

    /**
     * modifyCustomerUserAccountsMC: Edit Customer User Accounts.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer modifyCustomerUserAccountsMC( final RunData data )
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // Only the login name is needed: this screen edits the live accounts before any
        // transaction exists.
        final String loginName = data.getParameters().getString( "featureid", null );
        final String companyType = "03";
        final String operation = data.getParameters().getString( "operation" );
        final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );

        final String companyName = user.getCompany();

        // A missing login name ends the request with FEATURES_KO.
        if ( loginName == null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        UserAccountSet customerAccountSet;
        GTPCompany customerCompany;
        GTPCompany accountsCompany;
        GTPUser accountsUser;
        try
        {
        	// customerCompany, from the counterparty type list, feeds the owner flag;
        	// accountsCompany, of type "03", is checked for null here before it is used to look up
        	// the user.
        	customerCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST );
        	accountsCompany = GTPSecurity.getCompany( companyName, companyType );
        	if ( accountsCompany == null )
            {
                return ( (new GTPException( data, "Modify a customer User's Accounts Maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
            }
        	// The user's entities, read with the company id and the login name, are attached to
        	// the user before its XML is written below.
        	accountsUser = GTPSecurity.getUser( loginName, accountsCompany );
        	//load the corresponding customer user_entities
            accountsUser.setEntities(Entity.retrieveFromUser( accountsCompany.getIdAsString(), loginName ));

        }
        catch( Exception e )
        {
            // Any lookup failure, including loading the entities, is reported as
            // FEATURES_IDENTIFY_KO.
            return ( (new GTPException( data, "Modify a customer User's Accounts Maintenance", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }

        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append( "<user_accounts_record>" );
        xmlResult.append("<company_type>").append(companyType).append("</company_type>");
        xmlResult.append( "<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>").append( accountsCompany.toXML(language));
        // As on the display screen, the owner flag uses customerCompany while the company XML uses
        // accountsCompany.
        checkIfOwnerISGrp(customerCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append( "</static_user>");

        try
        {
        	// The live accounts are loaded and rendered as the starting content of the edit form.
        	customerAccountSet = new UserAccountSet(accountsUser);
        	customerAccountSet.retrieveFromDB();
            UserAccountTools userAccountTools = new UserAccountTools(customerAccountSet,null,language);
            xmlResult.append(userAccountTools.getUserAccountsXML());

        }
        catch( Exception e )
        {
        	return ( (new GTPException( data, "Error: While getting User Accounts in UserAccountSet.getUserAccountsXML(RunData data)", e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }

        xmlResult.append( "</user_accounts_record>" );

        // Enable maker checker mode based on multiple conditions
        final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
    	// Same maker-checker mode rule as the other screens.
    	boolean makerCheckerMode = false;
    	if(makerCheckerEnabled && dualControlEnabled)
    	{
    		makerCheckerMode = true;
    	}

        // The draft mode is EXISTING, and the MODIFY menu items get null type and status because
        // no transaction exists yet.
        final Map dic = new HashMap();
        dic.put( "nextscreen", data.getScreen() );
        dic.put( "option", "USER_ACCOUNTS_ASSIGNMENT_MC" );
        dic.put( "rundata", data );
        dic.put(DRAFT_MODE, "EXISTING");
        MakerCheckerTools.setMCMenuItems( "MODIFY", makerCheckerMode, null, null,  dic );
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerMode);

        try
        {
            // The token, the list of languages and the client-side encryption keys are added; a
            // GTPException from any of them returns the error message instead of the form.
            dic.put( "token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(),data));
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        }
        catch( GTPException exception )
        {
            return ( exception.toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }


        // The maintained user is added to the audit context before rendering.
        Audit.updateContext( data, accountsUser );
        try
        {
            // Transaction crypto parameters are added just before the transform; a failure here or
            // in the transform is reported as ERROR_MSG_GLOGAL_FORM.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            final String content = ( (XSLTService) TurbineServices.getInstance().getService( "XSLTService" ) ).transform( new StreamSource( new StringReader( xmlResult.toString() ) ),
                                                                                                                         PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL ), dic );
            return ( new ElementContainer( new ClearElement( content ) ) );
        }
        catch( Exception e )
        {
            final String context = ( xmlResult.length() == 0 ? "??" : xmlResult.toString() );
            return ( (new GTPException( data, "Modify a Customer User's Accounts Maintenance, " + context, e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }
    }


    /**
     * modifyReturnedCustomerUserAccountsMC: Edit returned Customer User Accounts.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer modifyReturnedCustomerUserAccountsMC( final RunData data )
    {
        final GTPUser user = (GTPUser) data.getUser();

        final String language = user.getLanguage();
        // featureid and tnxid identify the user and the returned transaction to edit again.
        final String loginName = data.getParameters().getString( "featureid", null );
        final String tnxId = data.getParameters().getString( "tnxid", null );
        final String operation = data.getParameters().getString( "operation" );
        final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );
        final String companyType = "03";
        final String companyName = user.getCompany();


        // Either parameter missing ends the request with FEATURES_KO.
        if ( loginName == null || tnxId==null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        GTPCompany accountsCompany;
        GTPUser accountsUser;

        // Company and user lookup failures are reported as FEATURES_IDENTIFY_KO.
        try
        {
        	accountsCompany = GTPSecurity.getCompany( companyName, companyType );
        	accountsUser = GTPSecurity.getUser( loginName, accountsCompany );

        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Modify Returned Customer User Accounts maintenance", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }


        // A null type-"03" company is reported as FEATURES_BELONG_KO.
        if ( accountsCompany == null )
        {
            return ( (new GTPException( data, "Modify Returned Customer User Accounts maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }


        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append( "<user_accounts_record>" );
        xmlResult.append("<company_type>").append(companyType).append("</company_type>");
        xmlResult.append( "<static_user>");
        xmlResult.append(accountsUser.toXML(language));
        xmlResult.append("<static_company>").append( accountsCompany.toXML(language));
        // The owner flag here is computed from accountsCompany, as on the check screen.
        checkIfOwnerISGrp(accountsCompany, xmlResult);
        xmlResult.append("</static_company>");
        xmlResult.append( "</static_user>");


        // Defaults for a transaction with no rows: empty type and comments, maker -1, null status
        // and checker, process time 0.
        String tnxTypeCode = "";
        int makerId = -1;
        String returnComments = "";
        String tnxStatCode = null;
        Integer checkerId = null;
        long processDateTime = 0;


        UserAccountTnxSet userAccountTnxSet;
        try
        {

            userAccountTnxSet = new UserAccountTnxSet( accountsUser );
            userAccountTnxSet.retrieveFromDB( tnxId );

            // The last row read supplies the state, the checker's return comments and the process
            // time.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
                tnxTypeCode        		 = userAccountTnx.getTnx_type_code().getStringValue();
                makerId            		 = userAccountTnx.getMaker_id().getValue();
                returnComments 		 = userAccountTnx.getReturn_comments().getStringValue();
                tnxStatCode    		 = userAccountTnx.getTnx_stat_code().getValue();
                checkerId      	= userAccountTnx.getChecker_id().getValue();
                processDateTime = MakerCheckerTools.getPorcessDTTM(userAccountTnx);

            }

            // The state and identity checks run inside the outer try, so an exception they do not
            // catch themselves ends in the generic ERROR_MSG_GLOGAL_FORM handler below.
            if ( !MakerCheckerTools.isValidOperation( operation, tnxStatCode, tnxTypeCode ) )
            {
                MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_NOT_IN_VALID_STATE" ) ) ) );
            }

            try
            {
                // Same maker and checker identity rule as approval; an exception here is reported
                // as FEATURES_KO.
                if ( MakerCheckerTools.isMakerCheckerSame( data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode ) )
                {
                    MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_KO", user, operation );
                    return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_KO" ) ) ) );
                }

            }
            catch( Exception e )
            {
                return ( (new GTPException( data, "Unable to retrieve User ACL", e )).toECS( language, "FEATURES_KO" ) );
            }

            try
            {
                // Same company rule as approval.
                if ( !MakerCheckerTools.isMakerCheckerCompanySame( data, operation, makerId, checkerId ) )
                {
                    MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation );
                    return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_COMPANY_KO" ) ) ) );
                }

            }
            catch( GTPException e )
            {
                return ( (new GTPException( data, "Maker checker Approve: Maker or checker Unknown" )).toECS( language, "FEATURES_KO" ) );
            }

            // The return comments are escaped into the XML so the maker sees why the transaction
            // came back.
            xmlResult.append("<return_comments>").append(escapeXmlText(returnComments)).append("</return_comments>");
            // The form is filled from the returned transaction rows, not from the live accounts.
            UserAccountTools userAccountTools = new UserAccountTools(null,userAccountTnxSet,language);
            xmlResult.append(userAccountTools.getUserAccountsXML());

        }
        catch( Exception e )
        {
        	return ( (new GTPException( data, "Error: While getting User Accounts in UserAccountTools.getUserAccountsXML(RunData data)", e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }

        // Closing the root element completes the XML that the stylesheet receives.
        xmlResult.append( "</user_accounts_record>" );

        // Enable maker checker mode based on multiple conditions
        final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
    	// Same maker-checker mode rule as the other screens.
    	boolean makerCheckerMode = false;
    	if(makerCheckerEnabled && dualControlEnabled)
    	{
    		makerCheckerMode = true;
    	}

        // operation is fixed to MAKER_SAVE_FEATURES and the transaction id is passed on; a save
        // posted with tnxid is routed by saveCustomerUserAccountsMC to
        // saveReturnedCustomerUserAccountsMC.
        final Map dic = new HashMap();
        dic.put( "nextscreen", data.getScreen() );
        dic.put( "option", "USER_ACCOUNTS_ASSIGNMENT_MC" );
        dic.put( "operation", "MAKER_SAVE_FEATURES" );
        dic.put( "rundata", data );
        dic.put( TNX_ID,tnxId);
        // Menu items for a MODIFY_RETURN screen are chosen from the mode and the stored type and
        // status.
        MakerCheckerTools.setMCMenuItems( "MODIFY_RETURN", makerCheckerMode, tnxTypeCode, tnxStatCode,  dic );
        dic.put(IS_MAKER_CHECKER_MODE, makerCheckerMode);
        dic.put("processdttm", processDateTime);

        // The maintained user is added to the audit context before rendering.
        Audit.updateContext( data, accountsUser );
        try
        {
            // Token, language list and transaction crypto parameters are added inside the try, so
            // a failure in any of them is reported like a transform failure.
            dic.put( "token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(),data));
            dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            final String content = ( (XSLTService) TurbineServices.getInstance().getService( "XSLTService" ) ).transform( new StreamSource( new StringReader( xmlResult.toString() ) ),
                                                                                                                         PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_URL ), dic );
            return ( new ElementContainer( new ClearElement( content ) ) );
        }
        catch( Exception e )
        {
            final String context = ( xmlResult.length() == 0 ? "??" : xmlResult.toString() );
            return ( (new GTPException( data, "Check Customer User Accounts maintenance, " + context, e )).toECS( language, "ERROR_MSG_GLOGAL_FORM" ) );
        }
    }

    /**
     * revertCustomerUserAccountsMC: Return/Reject Customer User Accounts Maintenance
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer revertCustomerUserAccountsMC( final RunData data )
    {
    	final GTPUser user = (GTPUser) data.getUser();
    	final String language = user.getLanguage();
        // operation selects return, reject or cancel; featureid and tnxid identify the user and
        // the transaction.
        final String operation = data.getParameters().getString( "operation" );
        final String loginName = data.getParameters().getString( "featureid", null );
        final String tnxId = data.getParameters().getString( "tnxid", null );
        final String companyName = user.getCompany();
    	final String companyType = "03";
    	final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );

        // Either parameter missing ends the request with FEATURES_KO.
        if ( loginName == null | tnxId == null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        try
    	{
        	// RETURN_FEATURES reauthenticates as "return" and every other operation as "reject";
        	// CANCEL_FEATURES skips reauthentication altogether.
        	final String reAuthOperation = "RETURN_FEATURES".equals(operation) ? "return" : "reject";
        	if(GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation)) {
        		final String reAuthType = GTPSecurityCheck.getReAuthType(user,reAuthOperation,getReAuthConfigParams("01", operation));
        		// Only a reauthentication kind other than "01" requires the credentials to be
        		// checked again; a failed check returns the failed-reauthentication content.
        		if(!"01".equals(reAuthType)) {
        			final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
        			if( !authentication.isAuthenticated() )
        			{
        				return AuthenticationUtil.returnFailedReauthenticationContent(language);
        			}
                }
            }
        }
        catch (Exception e) 
        {
        	return (new GTPException(data, "Approve Customer User Account", e))
    				.toECS(language, "FEATURES_KO", args);
		}
        
        // Defaults kept when the transaction has no rows, as in approval.
        Integer makerId = Integer.valueOf(-1);
        String tnxStatCode = null;
        String tnxTypeCode = null;
        Integer checkerId = null;
        Timestamp makerDateTime = null;
        Timestamp checkerDateTime = null;

        UserAccountTnxSet userAccountTnxSet;

        GTPCompany accountsUserCompany;
        GTPUser accountsUser;

        try
        {
        	// Lookup and loading share one try, so any failure here is reported as
        	// FEATURES_IDENTIFY_KO.
        	accountsUserCompany = GTPSecurity.getCompany( companyName, companyType );
        	accountsUser = GTPSecurity.getUser( loginName, accountsUserCompany);

            userAccountTnxSet = new UserAccountTnxSet( accountsUser );
            userAccountTnxSet.retrieveFromDB( tnxId );

            // The last row read supplies maker, status, type, checker and both timestamps.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
                makerId        = userAccountTnx.getMaker_id().getValue();
                tnxStatCode    = userAccountTnx.getTnx_stat_code().getValue();
                tnxTypeCode    = userAccountTnx.getTnx_type_code().getValue();
                checkerId      = userAccountTnx.getChecker_id().getValue();
                makerDateTime  = userAccountTnx.getMaker_dttm().getValue();
                checkerDateTime= userAccountTnx.getChecker_dttm().getValue();
            }

        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Revert Customer User Accounts maintenace", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }

        // A null type-"03" company is reported as FEATURES_BELONG_KO.
        if ( accountsUserCompany == null )
        {
            return ( (new GTPException( data, "Revert Customer User Accounts maintenace, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }

        // The operation must be allowed for the stored status and type before anything is changed.
        if ( !MakerCheckerTools.isValidOperation( operation, tnxStatCode, tnxTypeCode ) )
        {
            MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_NOT_IN_VALID_STATE" ) ) ) );
        }

        try
        {
            // Same maker and checker identity rule as approval.
            if ( MakerCheckerTools.isMakerCheckerSame( data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_KO" ) ) ) );
            }

        }
        catch( Exception e )
        {
            return ( (new GTPException( data, "Unable to retrieve User ACL", e )).toECS( language, "FEATURES_KO" ) );
        }

        try
        {
            // Same company rule as approval.
            if ( !MakerCheckerTools.isMakerCheckerCompanySame( data, operation, makerId, checkerId ) )
            {
                MakerCheckerTools.LogException( getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_SAME_COMPANY_KO" ) ) ) );
            }

        }
        catch( GTPException e )
        {
            return ( (new GTPException( data, "Maker checker Approve: Maker or checker Unknown" )).toECS( language, "FEATURES_KO" ) );
        }

        try
        {
            // Cancelling skips the concurrent-modification check; returning and rejecting are
            // refused when the timestamps show the transaction changed since the screen was
            // loaded.
            if ( !"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified( data, makerDateTime, checkerDateTime ) )
            {
                MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_CONCURRENT_MODIFICATION" ) ) ) );
            }

        }
        catch( GTPException e )
        {
            return ( (new GTPException( data, "Approve Customer User", e )).toECS( language, "FEATURES_KO" ) );
        }
        try
        {
            // The status change and the rewritten rows commit together or are rolled back
            // together.
            PoolBrokerService.beginTransaction();

            // Comments stay null unless the transaction is being returned.
            StringField returnComments = null;

            // Returning sets status "54" and reads the comments from the posted transactiondata
            // XML, parsed into a temporary set; when several rows are posted, the last row's
            // comments are kept.
            if(operation.equals("RETURN_FEATURES"))
            {
            	tnxStatCode = "54";
            	final String xmlDocument = data.getParameters().getString("transactiondata", null);
                UserAccountTnxSet userAccountTnxsetTemp = new UserAccountTnxSet(accountsUser,
                		xmlDocument , language);
                Iterator userAccountTnxSetValuesIterator = userAccountTnxsetTemp.getUserAccounts().iterator();
                UserAccountTnx userAccountTnx=null;
                while(userAccountTnxSetValuesIterator.hasNext())
                {
                    userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
                    returnComments = userAccountTnx.getReturn_comments();
                }
            }
            else
            {
            	// Reject, cancel and any other operation set status "52" and carry no comments.
            	tnxStatCode = "52";
            }



            // Deleting an entry from the tnx table.
            UserAccountTnxSet.deleteUserAccountsTnx(userAccountTnxSet.getUser().getIdAsString(), tnxId);

            // The pending rows were deleted just above, and the in-memory rows are saved again
            // with checker id, time, new status and comments; unlike approval, the live account
            // rows are left untouched.
            Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();

            // One timestamp is shared by all rows of this revert.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            while( userAccountTnxSetValuesIterator.hasNext() )
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();
            	userAccountTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
		        userAccountTnx.getChecker_dttm().setValue(time);
		        userAccountTnx.getTnx_stat_code().setValue(tnxStatCode);
		        // For any operation other than RETURN_FEATURES, null is passed here as the return
		        // comments.
		        userAccountTnx.setReturn_comments(returnComments);
		        userAccountTnx.saveIntoDB();
                Audit.updateContext( data, userAccountTnx );
            }

            // The user-level audit update comes before the commit here, whereas approval records
            // it after the commit.
            Audit.updateContext( data, accountsUser, "Y", true );
            PoolBrokerService.commitTransaction();

            // Success is reported with FEATURES_ACTION_OK filled from args.
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, "FEATURES_ACTION_OK" ), args ) ) ) );
        }
        catch( Exception e )
        {
            // Any failure rolls back the revert; an error from the rollback is not rethrown, and
            // the original error is reported as FEATURES_IDENTIFY_KO.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch( Exception ee )
            {
                new GTPException( data, ee.toString() );
            }

            return ( (new GTPException( data, "Error while Reverting customer user accounts maintenance" + loginName + " in " + companyName + " found in BankSystemFeaturePortlet.revertCustomerUserProfileMC : ", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }
    }

    /**
     * saveCustomerUserAccountsMC:Creates/Edit.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    
    public ElementContainer saveCustomerUserAccountsMC( final RunData data )
    {
    	// Maker save or submit from the edit form. The posted form data arrives encrypted and is
    	// decrypted first. The form of returned accounts posts the same operation with their
    	// transaction (tnxid): that save replaces the returned transaction.
    	if ( data.getParameters().getString( "tnxid", null ) != null )
    	{
    	    // The whole request is handed over before decryption, so the returned-transaction save
    	    // decrypts the form itself.
    	    return saveReturnedCustomerUserAccountsMC( data );
    	}
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String loginName = data.getParameters().getString( "featureid", null );
        final String companyName = user.getCompany();
        final String xmlString;
        try
        {
            // Crypto.decrypt returns the posted form XML; a DataBackendException or
            // TurbineSecurityException ends the request with ERROR_MSG_PRODUCTFILE_RETRIEVE.
            xmlString = Crypto.decrypt(data);
        }
        catch(final DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),
                                                "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch(final TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),
                                                "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        // The operation is read only after decryption succeeds, so a decryption error is reported
        // without the operation.
        final String operation = data.getParameters().getString("operation", null);
        final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );
        // A missing login name or no decrypted XML ends the request with FEATURES_KO.
        if ( loginName == null || xmlString==null )
        {
            MakerCheckerTools.LogException( getClass(), "FEATURES_KO", user, operation );
            return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "FEATURES_KO" ) ) ) );
        }

        try
    	{
        	// DRAFT_FEATURES reauthenticates as "save" and any other operation as "submit".
        	final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

        	if( GTPSecurityCheck.isReauthenticationEnabled(true) )
	        {
	        	final String reAuthType = GTPSecurityCheck.getReAuthType(user,reAuthOperation,getReAuthConfigParams("01", operation));
	        	if(!"01".equals(reAuthType)) {
	        		final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
	        		
	        		// The authentication result is added to the audit context before it is
	        		// checked, so a failed attempt is recorded as well.
	        		Audit.updateContext( data, authentication );
	        		
	        		if( !authentication.isAuthenticated() )
	    	        {
	    	            return AuthenticationUtil.returnFailedReauthenticationContent(language);
	    	        }
	        		
	        		/**
	        		 * Update the context with the authentication method
	        		 * used for the transaction signing
	        		 */
	        		Audit.updateContext( data, authentication );
	        		
	        		if( !authentication.isAuthenticated() )
	    	        {
	    	            return AuthenticationUtil.returnFailedReauthenticationContent(language);
	    	        }
	        		
	        	}
	        }
        }
        catch (Exception e) 
        {
        	return (new GTPException(data, "Save Customer User Account", e))
    				.toECS(language, "FEATURES_KO", args);
		}
        
        // The maintained user is looked up under company type "03", as in the other methods.
        final String companyType = "03";
        GTPCompany accountCompany;
        GTPUser accountUser;
        try
        {
            accountCompany = GTPSecurity.getCompany( companyName, companyType );
            accountUser = GTPSecurity.getUser( loginName, accountCompany );
        }
        catch( Exception e )
        {
            // Company or user lookup failures are reported as FEATURES_IDENTIFY_KO.
            return ( (new GTPException( data, "Save Customer User Accounts Maintenance", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }

        // A null company is reported as FEATURES_BELONG_KO.
        if ( accountCompany == null )
        {
            return ( (new GTPException( data, "Save Customer User Accounts Maintenance, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
        }

        try
        {
            // Dual control is read per request inside the try, so a failure there is reported like
            // any save failure.
            final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
            PoolBrokerService.beginTransaction();
            // Maker-checker path: the decrypted XML is parsed into transaction rows and validated,
            // and every row gets one new transaction id and one maker time.
            if ( makerCheckerEnabled && dualControlEnabled ) {

                final UserAccountTnxSet userAccountTnxset = new UserAccountTnxSet( accountUser, xmlString, language);
                userAccountTnxset.validate();
                // TransactionIdGenerator supplies a fresh id shared by all rows of this
                // submission; approve, revert and the returned save later find the rows by this
                // id.
                final String tnxId = TransactionIdGenerator.generate();
                final Timestamp makerDttm = new Timestamp(System.currentTimeMillis());
                String tnxTypeCode;

                // Set once any row is read, so an empty form can be told apart from a filled one
                // after the loop.
                boolean iterated = false;
                final Iterator userAccountTnxIterator = userAccountTnxset
                        .getUserAccounts().iterator();
                while (userAccountTnxIterator.hasNext()) {
                    iterated = true;
                    final UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxIterator
                            .next();
                    // Every row is written with transaction type "02", whatever the operation.
                    tnxTypeCode = "02";
                    userAccountTnx.getTnx_id().setValue(tnxId);
                    userAccountTnx.getMaker_id().setValue(
                            Integer.valueOf(user.getId()));
                    // Any operation other than DRAFT_FEATURES, including a missing one, sends the
                    // rows to the checker.
                    if ("DRAFT_FEATURES"
                            .equals(operation)) {
                        // save as draft
                        userAccountTnx.getTnx_stat_code().setValue(
                                "01");
                    } else {
                        // send to checker
                        userAccountTnx.getTnx_stat_code().setValue(
                                "02");
                    }
                    userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
                    userAccountTnx.getMaker_dttm().setValue(makerDttm);
                    userAccountTnx.saveIntoDB();
                    Audit.updateContext(data, userAccountTnx);
                }
                // An empty form still produces a transaction: one placeholder row with account and
                // entity -1 and the EMPTY_SAVE marker, which approval turns into an empty live
                // account list.
                if (!iterated) {
                    final UserAccountTnx userAccountTnx = new UserAccountTnx();
                    
                    userAccountTnx.getUser_id().setValue(accountUser.getId());
                	userAccountTnx.getAccount_id().setValue(-1);
	                userAccountTnx.getEntity_id().setValue(-1);
	                userAccountTnx.getTnx_id().setValue(tnxId);
                    userAccountTnx.getContext_key().setValue(EMPTY_SAVE);
                    userAccountTnx.getContext_value().setValue(EMPTY_SAVE);
                    userAccountTnx.getMaker_id().setValue(
                            Integer.valueOf(user.getId()));

                    if ("DRAFT_FEATURES"
                            .equals(operation)) {
                        // save as draft
                        userAccountTnx.getTnx_stat_code().setValue(
                                "01");
                    } else {
                        // send to checker
                        userAccountTnx.getTnx_stat_code().setValue(
                                "02");
                    }
                    tnxTypeCode = "02";
                    userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
                    userAccountTnx.getMaker_dttm().setValue(makerDttm);
                    userAccountTnx.saveIntoDB();
                    Audit.updateContext(data, userAccountTnx);
                }
            }
            else
            {
                // Direct path when maker-checker or dual control is off: the live set is parsed
                // and validated, the user's cached accounts are evicted and the set is saved at
                // once, with no checker step.
                final UserAccountSet userAccountSet = new UserAccountSet(accountUser, xmlString, language);
                userAccountSet.validate();
                ApplicationCache appCache = ApplicationCache.getInstance();
                appCache.removeFromCache("userAccountsCache", accountUser.getIdAsString());
                userAccountSet.saveIntoDB();
            }


            // Commits either path; the user-level audit update follows only after the commit has
            // succeeded.
            PoolBrokerService.commitTransaction();
            Audit.updateContext( data, accountUser, "Y", true );

            // getSuccessMessage picks the message key from the operation and from whether the
            // maker-checker path was taken.
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, MakerCheckerTools.getSuccessMessage( operation, makerCheckerEnabled && dualControlEnabled ) ), args ) ) ) );
        }
        catch( Exception e )
        {
            // Any failure rolls back the save; an error from the rollback is not rethrown, and the
            // original error is reported as FEATURES_IDENTIFY_KO.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch( Exception ee )
            {
                new GTPException( data, ee.toString() );
            }
            return ( (new GTPException( data, "Error while saving customer user accounts maintenance" + loginName + " in " + companyName + " found in CSFCustomerUserAccountsMCPortlet.saveCustomerUserAccountsMC : ", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }
    }


    /**
     * saveReturnedCustomerUserAccountsMC: Save Returned Customer User Accounts Maintenace.
     *
     * @param data (RunData) The Turbine RunData class containing the data sent by the client.
     * @return (ElementContainer) the results XML document wrapped in ElementContainer
     */
    public ElementContainer saveReturnedCustomerUserAccountsMC( final RunData data )
    {
    	 final GTPUser user = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         // operation, featureid and tnxid are read before decryption; tnxid names the returned
         // transaction whose rows are replaced.
         final String operation = data.getParameters().getString( "operation", null );
         final String loginName = data.getParameters().getString( "featureid", null );
         final String tnxId = data.getParameters().getString("tnxid", null);
         final String companyName = user.getCompany();
         final String companyType = "03";

         String xmlString;
         try
         {
             // Decryption errors end the request with ERROR_MSG_PRODUCTFILE_RETRIEVE before
             // anything else is checked.
             xmlString = Crypto.decrypt(data);
         }
         catch(final DataBackendException de)
         {
             return (new GTPException(de)).toECS(user.getLanguage(),
                                                 "ERROR_MSG_PRODUCTFILE_RETRIEVE");
         }
         catch(final TurbineSecurityException te)
         {
             return (new GTPException(te)).toECS(user.getLanguage(),
                                                 "ERROR_MSG_PRODUCTFILE_RETRIEVE");
         }
         
         final Object[] args = MakerCheckerTools.getLocalizationArguments( language, operation, "FEATURES_USER", loginName );
         // Both operands are evaluated; a missing login name or form XML is reported as
         // FEATURES_MISSING_ELEMENT_NEWUSER, a different message from the plain save.
         if ( (loginName == null) | (xmlString == null) )
         {
             return ( (new GTPException( data, "Missing input data : company." )).toECS( language, "FEATURES_MISSING_ELEMENT_NEWUSER" ) );
         }

         try
         {
        	// DRAFT_FEATURES reauthenticates as "save" and any other operation as "submit", with
        	// the same "01" rule as the plain save.
        	final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";

         	if( GTPSecurityCheck.isReauthenticationEnabled(true) )
 	        {
 	        	final String reAuthType = GTPSecurityCheck.getReAuthType(user,reAuthOperation,getReAuthConfigParams("01", operation));
 	        	if(!"01".equals(reAuthType)) {
 	        		final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
 	        		if( !authentication.isAuthenticated() )
 	    	        {
 	    	            return AuthenticationUtil.returnFailedReauthenticationContent(language);
 	    	        }
 	        	}
 	        }
         }
         catch (Exception e) 
         {
         	return (new GTPException(data, "Save Customer User Account", e))
     				.toECS(language, "FEATURES_KO", args);
 		}
         
         UserAccountTnxSet existingUserAccountTnxSet;
         GTPCompany accountsUserCompany;
         GTPUser accountsUser;
         try
         {
            // Company or user lookup failures are reported as FEATURES_IDENTIFY_KO.
            accountsUserCompany = GTPSecurity.getCompany( companyName ,companyType);
            accountsUser = GTPSecurity.getUser(loginName, accountsUserCompany);
         }
         catch( Exception e )
         {
             return ( (new GTPException( data, "Save Returned Customer User Accounts Maintenace", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
         }

         // A null company is reported as FEATURES_BELONG_KO.
         if ( accountsUserCompany == null )
         {
             return ( (new GTPException( data, "Save Returned Customer User Accounts Maintenace, company : " + companyName + "." )).toECS( language, "FEATURES_BELONG_KO", args ) );
         }

         try
         {
            // Filled from the stored transaction below; makerId stays null and the rest stay null
            // if it has no rows.
            String tnxStatCode = null;
            String tnxTypeCode = null;
            Integer makerId = null;
            Timestamp makerDateTime = null;
            Timestamp checkerDateTime = null;

            String returnComments=null;

            // The returned transaction is loaded first; its last row supplies the state, the
            // timestamps, the original maker and the checker's return comments.
            existingUserAccountTnxSet = new UserAccountTnxSet(accountsUser);
            existingUserAccountTnxSet.retrieveFromDB( tnxId);
            Iterator existingUserAccountsItr = existingUserAccountTnxSet.getUserAccounts().iterator();
            while(existingUserAccountsItr.hasNext())
            {
            	UserAccountTnx userAccountTnx = (UserAccountTnx) existingUserAccountsItr.next();
            	makerId = userAccountTnx.getMaker_id().getValue();
            	tnxStatCode = userAccountTnx.getTnx_stat_code().getValue();
                tnxTypeCode = userAccountTnx.getTnx_type_code().getValue();
                makerDateTime  = userAccountTnx.getMaker_dttm().getValue();
                checkerDateTime= userAccountTnx.getChecker_dttm().getValue();
                returnComments=userAccountTnx.getReturn_comments().getValue();
            }


            // The operation must be allowed for the stored status and type before the rows are
            // replaced.
            if ( !MakerCheckerTools.isValidOperation( operation, tnxStatCode, tnxTypeCode ) )
            {
                MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation );
                return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_NOT_IN_VALID_STATE" ) ) ) );
            }

            try
            {
                // Refused when the stored timestamps show another change since the form was
                // loaded.
                if ( MakerCheckerTools.isAlreadyModified( data, makerDateTime, checkerDateTime ) )
                {
                    MakerCheckerTools.LogException( getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation );
                    return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "ERROR_ACTION_CONCURRENT_MODIFICATION" ) ) ) );
                }

            }
            catch( GTPException e )
            {
                return ( (new GTPException( data, "Save Customer User Account", e )).toECS( language, "FEATURES_KO" ) );
            }

            try
            {
                // The transaction's maker must pass isFeatureLockedBySameCompany against the
                // current user; on refusal FEATURES_BELONG_KO is logged and
                // MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO is shown.
                if ( !MakerCheckerTools.isFeatureLockedBySameCompany( makerId, user ) )
                {
                    MakerCheckerTools.LogException( getClass(), "FEATURES_BELONG_KO", user, operation );
                    return ( new ElementContainer( new ClearElement( Localization.getGTPString( language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO" ) ) ) );
                }

            }
            catch( GTPException e )
            {
                return ( (new GTPException( data, "Maker checker Approve: Maker or checker Unknown" )).toECS( language, "FEATURES_KO" ) );
            }
            // The new rows are parsed from the decrypted form before the transaction starts and
            // validated after it starts; a failure in either is handled by the catch below.
            UserAccountTnxSet userAccountTnxSet = new UserAccountTnxSet(accountsUser ,xmlString, language);
               PoolBrokerService.beginTransaction();
               userAccountTnxSet.validate();
               Iterator userAccountTnxSetValuesIterator = userAccountTnxSet.getUserAccounts().iterator();

               // The old rows of this transaction id are deleted and the new rows reuse the same
               // id, so the transaction keeps its id across the return and resubmission.
               String userId = userAccountTnxSet.getUser().getIdAsString();

               // Deleting an entry from the tnx table.
               UserAccountTnxSet.deleteUserAccountsTnx(userId, tnxId);

               // The current user becomes the maker of the resubmitted rows, replacing the maker
               // read from the stored transaction.
               makerId = user.getId();
			    final Timestamp makerDttm = new Timestamp(System.currentTimeMillis());
			    // Resubmitted rows are written with type "02", as in the plain save.
			    tnxTypeCode = "02";

			    // Set once any row is read, so an empty form still leaves a placeholder row under
			    // the same transaction id.
			    boolean iterated = false;
                while( userAccountTnxSetValuesIterator.hasNext() )
                {
    			    iterated = true;
                	UserAccountTnx userAccountTnx = (UserAccountTnx) userAccountTnxSetValuesIterator.next();

                    userAccountTnx.getTnx_id().setValue(tnxId);
        		    userAccountTnx.getMaker_id().setValue(makerId);
        		    if("DRAFT_FEATURES".equals(operation))
        		    {
        		    	// save as draft
        			    userAccountTnx.getTnx_stat_code().setValue("01");
        		    }
        		    else
        		    {
        		    	// send to checker
        			    userAccountTnx.getTnx_stat_code().setValue("02");
        		    }
        		    userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
        		    userAccountTnx.getMaker_dttm().setValue(makerDttm);
        		    // The checker's return comments are copied onto every new row, so they stay
        		    // with the transaction after resubmission.
        		    userAccountTnx.getReturn_comments().setValue(returnComments);
                    userAccountTnx.saveIntoDB();

                    Audit.updateContext( data, userAccountTnx );
                }
                // An empty form gets the same EMPTY_SAVE placeholder row as in the plain save,
                // keeping the returned comments.
                if(!iterated)
                {
	                UserAccountTnx userAccountTnx = new UserAccountTnx();
	                
	                userAccountTnx.getUser_id().setValue(accountsUser.getId());
	                userAccountTnx.getAccount_id().setValue(-1);
	                userAccountTnx.getEntity_id().setValue(-1);
	                userAccountTnx.getTnx_id().setValue(tnxId);
	                userAccountTnx.getContext_key().setValue(EMPTY_SAVE);
	                userAccountTnx.getContext_value().setValue(EMPTY_SAVE);

    			    userAccountTnx.getMaker_id().setValue(makerId);
        		    if("DRAFT_FEATURES".equals(operation))
        		    {
        		    	// save as draft
        			    userAccountTnx.getTnx_stat_code().setValue("01");
        		    }
        		    else
        		    {
        		    	// send to checker
        			    userAccountTnx.getTnx_stat_code().setValue("02");
        		    }
        		    userAccountTnx.getTnx_type_code().setValue(tnxTypeCode);
        		    userAccountTnx.getMaker_dttm().setValue(makerDttm);
        		    userAccountTnx.getReturn_comments().setValue(returnComments);
                    userAccountTnx.saveIntoDB();

                    Audit.updateContext( data, userAccountTnx );
                }

            // Commits the delete and the new rows together; the user-level audit update follows
            // only after the commit has succeeded.
            PoolBrokerService.commitTransaction();
            Audit.updateContext( data, accountsUser, "Y", true );

            // The success message key is always chosen as for the maker-checker path, because a
            // returned transaction exists only on that path.
            return ( new ElementContainer( new ClearElement( MessageFormat.format( Localization.getGTPString( language, MakerCheckerTools.getSuccessMessage( operation, true ) ), args ) ) ) );
        }
        catch( Exception e )
        {
            // Any failure rolls back the replacement; an error from the rollback is not rethrown,
            // and the original error is reported as FEATURES_IDENTIFY_KO.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch( Exception ee )
            {
                new GTPException( data, ee.toString() );
            }
            return ( (new GTPException( data, "Error while saving returned customer user details" + loginName + " in " + companyName + " found in CSFCustomerUserAccountsMCPortlet.saveReturnedCustomerUserAccountMC : ", e )).toECS( language, "FEATURES_IDENTIFY_KO", args ) );
        }
    }


}
