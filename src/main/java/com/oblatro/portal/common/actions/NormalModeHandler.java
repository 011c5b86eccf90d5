/*
 * Runs the credentials login mode: it checks the company and user named in the request, verifies
 * the password, applies mobile and REST permission checks, records the login, and then rebuilds
 * the HTTP session for the authenticated user. handleMyMode drives the steps getValidCompany,
 * getAuthenticatedUser, performPost1FACore and performPost1FACustom in that order, and a
 * GTPException from any of them stops the login, most often after an error message key has been
 * put on the screen through LoginUtils. Failed password checks raise the user's attempt counter
 * and may lock the account, while a successful pass resets it and stamps the last login in the
 * bank's time zone. The new session ends with other sessions of the same user removed when
 * duplicate sessions are disabled, and with the current session registered with TurbineSession.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.MobileLoginException;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All fields are static constants, so the handler keeps no per-request state of its own;
 * everything it reads or writes goes through RunData, the session and the user object.
 */
public class NormalModeHandler implements ILoginHandler{
	
	private static final Logger LOG = LoggerFactory.getLogger(NormalModeHandler.class);
	/**
	 * Action that redirects login failed info
	 */
	public static final String ACTION_USER_LOGIN_NACK = "ACTION_USER_LOGIN_NACK";
	
	/** 
	 * Name of the status templat parameter. 
	 */
	private static final String STATUS = "status";

	/**
	 * Screen name read once, when the class loads, from the screen.reset.password.login property;
	 * populateDataForMyScreen turns it into the reset-password link.
	 */
	protected final static String resetPasswordScreen = JetspeedResources.getString("screen.reset.password.login");
	
	/**
	 * Written into the status template temp when a mobile or REST permission check refuses the
	 * user.
	 */
	private static final String UN_AUTHORIZED = "unAuthorized";
	/**
	 * Used both as a template temp key (set to N) and as the on-screen message key when mobile web
	 * is switched off.
	 */
	private static final String MOBILE_NOT_CONFIURED = "MOBILE_NOT_CONFIURED";
	
	/**
	 * Checks if a user is logging in for first time. If yes shows info Alert Message to user and also redirects user 
	 * to login screen if the user doesn't have the permission
	 * 
	 * @param user
	 *            User being verified
	 * @param data
	 *            Runtime data being set up
	 * @throws GTPException
	 * 
	 **/
	private static void hasMobilePermssions(GTPUser user, RunData data) throws GTPException, DataBackendException, UnknownEntityException {
		
		// The ACL cached in the session under turbine.AccessControlList.user is preferred; it is
		// loaded from GTPSecurity for this user only when that attribute is absent.
		GTPAccessControlList acl = (GTPAccessControlList) data.getSession().getAttribute(
				"turbine.AccessControlList.user");
		if (acl == null) 
			acl = GTPSecurity.getACL(user);
		
		// Checks run in a fixed order and stop at the first failure: the feature switch, then
		// sy_mobile_web_access, then the first-login permission; each failure sets template temps
		// and a screen message before throwing MobileLoginException.
		if (!DefaultResourceProvider.MOBILE_WEB_ENABLED) {
			data.getTemplateInfo().setTemp(MOBILE_NOT_CONFIURED, "N");
			LoginUtils.setErrorMessageOnScreen(data, MOBILE_NOT_CONFIURED);
			throw new MobileLoginException(data, "Mobile Web not enabled", new GTPException(data));
		} else if (! acl.hasPermission("sy_mobile_web_access")) {
			data.getTemplateInfo().setTemp(STATUS, UN_AUTHORIZED);
			data.getTemplateInfo().setTemp(FIRST_LOGIN, "N");
			LoginUtils.setErrorMessageOnScreen(data, "NO_MOBILE_ACCESS");
			throw new MobileLoginException(data, "No access to Mobile Web", new GTPException(data));
		} else if (LoginUtils.checkUserFirstLoggedIn(user) && !acl.hasPermission("sy_mobile_first_login", "global")) {
			data.getTemplateInfo().setTemp(STATUS, UN_AUTHORIZED);
			data.getTemplateInfo().setTemp(FIRST_LOGIN, "Y");
			LoginUtils.setErrorMessageOnScreen(data, "NO_FIRST_MOBILE_LOGIN_PERMISSION");
			throw new MobileLoginException(data, "No access to Mobile Web first Login", new GTPException(data));
		}
	}
	
	
	/**
	 * Checks whether the given user has permission to Rest 
	 * and also if user has first login rights
	 * @param user
	 * @param data
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private  void hasRestPermissions(GTPUser user, RunData data) throws GTPException, DataBackendException, UnknownEntityException {	
		// Same ACL lookup as in hasMobilePermssions: the session copy first, with GTPSecurity as
		// the fallback.
		GTPAccessControlList acl = (GTPAccessControlList) data.getSession().getAttribute(
				"turbine.AccessControlList.user");
		if (acl == null) 
			acl = GTPSecurity.getACL(user);
		// Unlike the mobile check, no screen message key is set; the reason travels as the
		// exception text, localized to the user's language, with no cause attached.
		if (!acl.hasPermission("sy_rest_api_access")) {
			data.getTemplateInfo().setTemp(STATUS, UN_AUTHORIZED);
			data.getTemplateInfo().setTemp(FIRST_LOGIN, "N");
			throw new MobileLoginException(data, Localization.getGTPString(user.getLanguage(), "NO_REST_ACCESS"), null);
		} else if (LoginUtils.checkUserFirstLoggedIn(user) && !acl.hasPermission("sy_rest_api_first_login", "global")) {
			data.getTemplateInfo().setTemp(STATUS, UN_AUTHORIZED);
			data.getTemplateInfo().setTemp(FIRST_LOGIN, "Y");
			throw new MobileLoginException(data, Localization.getGTPString(user.getLanguage(), "NO_FIRST_REST_LOGIN_ACCESS"), null);
		}
	}
	
	/**
	 * the Template Parameter name for a failed First login attempt
	 */
	private static final String FIRST_LOGIN = "first_login";
	
	
	/***********************************************************************************************
	 * Checks if given user has any other active user sessions and removes them
	 *
	 * @param data
	 * @param user 
	 ***********************************************************************************************/
	private void manageConcurrentMPSession(RunData data, GTPUser user) {
		// Becomes true once any other session of this user has been removed, so the screen message
		// is set once after the loop rather than once per session.
		boolean hasUserSessionBeenFound = false;
		// The sweep runs only when duplicate sessions are disallowed; the registration at the end
		// of the method runs either way.
		if (!DefaultResourceProvider.PORTAL_DUPLICATE_SESSIONS_ALLOWED){
			//retrieve active sessions
			Collection activeSessions = TurbineSession.getActiveSessions();
	 
			if (!activeSessions.isEmpty()){
				Iterator iterator = activeSessions.iterator();
				// Get a specific session
				while (iterator.hasNext()) {
					HttpSession session = (HttpSession) iterator.next();
					try{
						// Reading an attribute of a session that has already been invalidated
						// throws IllegalStateException, which the catch below logs so the sweep
						// can carry on with the next session.
						User attachedUser = (User) session.getAttribute("turbine.user");
						// if there is already another session for that particular user, that session is removed and an 
						// info message will be displayed on the login screen
						if (attachedUser != null && 
								(attachedUser.getId() == user.getId()) 
								&& !session.getId().equals(data.getSession().getId())){ 
							// A match means the same user id in a session other than this
							// request's; the denial is audited with N, using a context built from
							// the request parameters, before that other session is dropped.
							Audit.audit(data, "N");
							Audit.updateContext(data, getLoginAuditContext("Login Denied","User Session Exists", data), "N");
							Audit.saveContext(data);
							data.getTemplateInfo().setTemp("browser_exit", "Y");
							hasUserSessionBeenFound = true;
							// The user attribute is removed first and the session is then dropped
							// from TurbineSession's registry, so the old session no longer carries
							// this user.
							session.removeAttribute("turbine.user");
							TurbineSession.removeSession(session);
							
							// When intermediate.screen.browser.close is set, the pending audit
							// temps are removed from this request's template info.
							if (JetspeedResources.getBoolean("intermediate.screen.browser.close")){
								data.getTemplateInfo().removeTemp("__audit_items");
								data.getTemplateInfo().removeTemp("__audit_item");
							}
						  	// Mobile devices also get the localized message as a template temp, in
						  	// the language of the user currently held by data, besides the screen
						  	// message key set after the loop.
						  	if (TargetDeviceUtils.getTargetDeviceService().getTargetDevice( data ).isMobile()  ) {
	            	    		data.getTemplateInfo().setTemp("message", 
	            	    							Localization.getGTPString((( GTPUser )data.getUser()).getLanguage(), 
	            	    									"LOGIN_SESSIONS_REMOVED"));
	            	    	 }
						}
					}catch(IllegalStateException e){
						LOG.debug("Found an invalid but Turbine's Active Session", e);
					}
				}
			}
			if (hasUserSessionBeenFound) {
				LoginUtils.setErrorMessageOnScreen(data, "LOGIN_SESSIONS_REMOVED");
			}
		}
		
		// Register the current session with Turbine if it isn't tracked yet.
		if (TurbineSession.getSession(data.getSession().getId())==null) {
			// Registration is skipped when TurbineSession already tracks this session id, so
			// repeated calls do not add it twice.
			TurbineSession.addSession(data.getSession());
		}
	}
	
	
	
	
	
	/**
	 * Rebuilds the session after a successful credential check. The user is marked with the
	 * unboundOverride temp, and the old session is taken out of TurbineSession and invalidated
	 * before the timeout, the user, the saved cookie and the concurrency sweep follow in that
	 * order.
	 */
	private void recreateSessionAndCookie(GTPUser user, RunData data) {
		
		user.setTemp("unboundOverride", true); 
		//destroy old session and create a new one if necessary.
		TurbineSession.removeSession(data.getSession());
		data.getSession().invalidate();
		setSessionTimeOut(data);
		
		// The user is attached before save so that save works with the authenticated user rather
		// than whatever data held before.
		data.setUser(user);

		//set new user cookie if necessary
		data.save();
		
		// Runs last, so other sessions of the user are swept and the current one is registered
		// only after the old session is gone.
		manageConcurrentMPSession(data, user); 

	}
	
	/************************************************************************************
	 * Sets the Session time out value into data's session.
	 * @param data
	 ************************************************************************************/
	private void setSessionTimeOut(RunData data) {
		// The debug blocks before and after the change log the session's times, interval and new
		// flag, so the effect of the timeout can be compared in the log.
		LOG.debug("In GTPLoginUserQA - before performing the setSessionTimeOut activity: - START");
		if( data.getUser() != null)
			LOG.debug("In GTPLoginUserQA - setSessionTimeOutGTP - session ID and User: "+ data.getSession().getId() + " ----- " + data.getUser().getName());
		
		LOG.debug("In GTPLoginUserQA - session creation time: "+ new java.util.Date( data.getSession().getCreationTime()));
		LOG.debug("In GTPLoginUserQA - session last access time: "+ new java.util.Date( data.getSession().getLastAccessedTime()));
		LOG.debug("In GTPLoginUserQA - session max interval: "+ data.getSession().getMaxInactiveInterval());
		LOG.debug("In GTPLoginUserQA - session is New: "+ data.getSession().isNew());
		LOG.debug("In GTPLoginUserQA - before performing the setSessionTimeOut activity: - END");
		
		// A session.timeout of -1, or no such property, leaves the container's interval untouched;
		// any other value, such as 1800, is applied directly as seconds through
		// setMaxInactiveInterval.
		int timeout = JetspeedResources.getInt("session.timeout", -1);
		if (timeout != -1)
			data.getSession().setMaxInactiveInterval(timeout);
		
		LOG.debug("In GTPLoginUserQA - after performing the setSessionTimeOut activity: - START");
		
		if( data.getUser() != null)
			LOG.debug("In GTPLoginUserQA - setSessionTimeOutGTP - session ID and User: "+ data.getSession().getId() + " ----- " +data.getUser().getName());
		
		LOG.debug("In GTPLoginUserQA - session creation time: "+ new java.util.Date( data.getSession().getCreationTime()));
		LOG.debug("In GTPLoginUserQA - session last access time: "+ new java.util.Date( data.getSession().getLastAccessedTime()));
		LOG.debug("In GTPLoginUserQA - session max interval: "+ data.getSession().getMaxInactiveInterval());
		LOG.debug("In GTPLoginUserQA - session is New: "+ data.getSession().isNew());
		LOG.debug("In GTPLoginUserQA - after performing the setSessionTimeOut activity: - END");
		
	}
	
	/**
	 * Always claims the request and tags the user's temp storage with the mode name credentials;
	 * it never throws despite the declared GTPException.
	 */
	public boolean amINext(RunData data, GTPUser user) throws GTPException{
		user.setTemp("mode", myModeName());
		return true;
	}
	
	/**
	 * @param data
	 * @param xmlResult
	 * @param dic
	 * @return the stylesheet of the screen 
	 * @throws GTPException
	 *  Construct Next Screen Object In The Chain .
	 */
	public URL buildMyScreen(RunData data, StringBuilder xmlResult, HashMap dic) throws GTPException{
		// Only myScreen declares IOException here; that exception is rethrown as a GTPException
		// with an empty message and no cause, after the dictionary has already been filled.
		URL stylesheet = null;
		try {
			
			populateDataForMyScreen(data, xmlResult, dic);
			
			stylesheet = myScreen();
			
		} catch (IOException e) {
				throw new GTPException("", false);
		}
		return stylesheet;
	}
	
	/** 
	 * This Method Is To Be Implemented By Each Handler To Provide The Real Code That Handles The Request 
	 * @param data
	 * @return
	 * @throws GTPException 
	 */
	public GTPUser handleMyMode(RunData data) throws GTPException {
		//	Let's get ourselves a company
		GTPCompany company = getValidCompany(data );
		
		// Each step either returns or throws, so a failed company lookup, authentication or
		// post-login check ends the mode before the session is rebuilt.
		GTPUser user = getAuthenticatedUser(data, company);
		
		performPost1FACore(user, data);
		
		// Runs only after performPost1FACore has saved the user and written the audit record, and
		// it is the step that replaces the session.
		performPost1FACustom(user, data);
		
		return user;
	}
	
	/**
	 * The "myModeName" Is to be the handler's name as it is configured in the Templates Usually
	 */
	public String myModeName() {
		// Stored into the user's mode temp by amINext.
		return "credentials";
	}
	
	/**
	 * @return The Next Screen To Display For This Handler
	 * @throws IOException 
	 */
	public URL myScreen() throws IOException {
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_URL);
	}
	
	/**
	 * Given the Context Of The Current Request . Sets Any Required Stuff Before Executing the handleMyMode Execution Path
	 * @param data
	 * @throws GTPException 
	 */
	public void populatePreRequisitsForMyMode(RunData data) throws GTPException {
		
		// Before credentials are handled the request is reset to the anonymous user; if no
		// anonymous user can be found, the lookup failure becomes a GTPException with an empty
		// message.
		GTPUser emptyUser;
		try {
			emptyUser = GTPSecurity.getAnonymousUser();
		} catch (UnknownEntityException e) {
			throw new GTPException("", e);
		}
		data.setUser(emptyUser);
		emptyUser.setTemp("unboundOverride", true);
		// The session is invalidated after the anonymous user is attached; the timeout is applied
		// next and the login screen is chosen as the screen to render.
		data.getSession().invalidate();
		
		setSessionTimeOut(data);
		data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);
		
	}
	

	/**
	 * @param data
	 * @param company
	 * @throws GTPException
	 */
	protected GTPUser getAuthenticatedUser(RunData data, GTPCompany company)
			throws GTPException {
		String username = LoginUtils.getUserNameFromDataParameters(data);
		String password = LoginUtils.getPasswordFromDataParameters(data);
		GTPUser user = null;
		
		try {
			// The login id format is checked before any lookup, so a rejected name never reaches
			// GTPSecurity; that path shows ACTION_USER_LOGIN_ATTEMPT.
			if (!Utils.validateLoginId(username)){
				throw new InvalidDataException("Special Characters are not allowed in username");
			}
			// The user is loaded without the password first so its activity flag can be checked;
			// locked or inactive accounts are refused before the password is tested, and their
			// attempt counter is left untouched.
			user = GTPSecurity.getUser(username, company);
	       
	        // Flag L gives the locked message and any value other than A, including null, gives
	        // the inactive one; the GTPException thrown in these branches is not among the
	        // exceptions caught below, so it leaves the method as it is.
	        if ("L".equals(user.getActvFlag())){
	        	LoginUtils.setErrorMessageOnScreen (data, "ACTION_USER_LOGIN_LOCKED");
	        	LOG.info(" User "+user.getName()+"/"+user.getCompany()+" is locked.");
		        if(GTPSecurity.isBank(user))
		        	LOG.info(user.getName()+" bank user is locked");
		        else if(GTPSecurity.isCustomer(user))
		        	LOG.info(user.getName()+" customer user is locked");
		        
	        	throw new GTPException ("", false);
	        }else if (!"A".equals(user.getActvFlag())){
	        	LoginUtils.setErrorMessageOnScreen (data, "ACTION_USER_LOGIN_INACT");
	        	LOG.info(" User "+user.getName()+"/"+user.getCompany()+" is not active.");
	        	throw new GTPException ("", false);
	        }
	        
	        // Only this call checks the password; on success its result replaces the user loaded
	        // above.
	        user = GTPSecurity.getAuthenticatedUser(username, password, company);	
		}catch(UnknownEntityException e){			
        	// An unknown user gets the same generic NACK message as an unknown company, while the
        	// log names the user and the company abbreviation.
        	LoginUtils.setErrorMessageOnScreen (data, ACTION_USER_LOGIN_NACK);
        	LOG.info("User with the name"+username +" is not existing for the company "+ company.getAbbv_name());
			throw new GTPException ("", false);
        }catch(PasswordMismatchException e){					
					// The user here is the record loaded before the password check, so its counter
					// and flag are the ones raised and possibly locked; the exception text names
					// the user and company.
					increaseLoginAttempts(data, user);
					LOG.info("Password for "+ "the user "+ username +"/"+ company.getAbbv_name()+ " is not correct.");
					throw new GTPException("Password for "+ "the user "+ username +"/"+ company.getAbbv_name()+ " is not correct.", false );
		}catch (DataBackendException e){
			// Backend failures are wrapped with their cause and set no screen message.
			throw new GTPException(e);
		}
		catch ( InvalidDataException inve){
			LOG.error("Special characters are not allowed in username",inve);
			LoginUtils.setErrorMessageOnScreen (data, "ACTION_USER_LOGIN_ATTEMPT");
			throw new GTPException ("", false);
		}
		return user;
	}

	/**
	 * @param item1
	 * @param message
	 * @param data
	 * @return
	 */
	protected Auditable getLoginAuditContext (String item1, String message,RunData data){
		// Builds the login audit record: item_id1 joins the request's username and item1 with a
		// dash, item_id2 is the company from the request, and the type is fixed at 02.
		AuditItem item=new LoginAuditItem();
		item.getItem_id1().setValue(LoginUtils.getUserNameFromDataParameters(data)+"-"+item1);
		item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");
		StringBuilder buffer = new StringBuilder();
		// The context text holds three upper-cased label lines; for username u1, company C1, item1
		// Login Denied and message User Session Exists it reads LOGIN_ID: u1-Login Denied,
		// COMPANY_ABBV_NAME: C1, MESSAGE: User Session Exists, each ending with a newline.
		buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue()).append("\n");
		// A null message falls back to the RunData message.
		if(message!=null){
			buffer.append("message".toUpperCase()).append(": ").append(message).append("\n");
		}		
		else{
			buffer.append("message".toUpperCase()).append(": ").append(data.getMessage()).append("\n");
		}
		item.getContext().setValue(buffer.toString());
		return item;
	}
	
	/**
	 * @param data
	 * @throws GTPException
	 */
	protected GTPCompany getValidCompany(RunData data )
			throws GTPException {
		GTPCompany company = null;
		// LOGIN_TYPE selects which company types this portal accepts; values other than CUSTOMER
		// or BANK, compared case-insensitively, skip the type check.
		String pCompanyType = DefaultResourceProvider.LOGIN_TYPE;
		String companyType = "";
		 try {
			String companyAbbvName = LoginUtils.getCompanyNameFromDataParameters(data);
			// A company name failing isCharactersExcludeSpace is rejected before the lookup and
			// shows ACTION_USER_LOGIN_ATTEMPT.
			if(!Utils.isCharactersExcludeSpace(companyAbbvName)){
				throw new InvalidDataException("Space is not allowed in company");
			}
			company = GTPSecurity.getCompany(companyAbbvName);
		 } catch (CompanyNotFoundException e) {
			 LOG.debug("Company with the name"+ LoginUtils.getCompanyNameFromDataParameters(data)+" is not existing");
			 LoginUtils.setErrorMessageOnScreen(data, ACTION_USER_LOGIN_NACK);
			 throw new GTPException("", false);
		 }
		 catch(InvalidDataException in){
			 LOG.error("Space is not allowed in company",in);
			 LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_ATTEMPT");
			 throw new GTPException("", false);
		 }
		 catch (GTPException e){
			 LOG.debug("Error at method getValidCompany", e);
			// Other GTPExceptions from the lookup are sorted by their message: text containing SQL
			// Error or E10002 shows the technical-error message, and anything else, including an
			// empty message, shows the generic NACK.
			if(!StringUtils.isEmpty(e.getMessage())
					&& (e.getMessage().contains("SQL Error") || e.getMessage().contains("E10002"))){
				LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_TECHNICAL_ERROR");
			}else{
				LoginUtils.setErrorMessageOnScreen(data, ACTION_USER_LOGIN_NACK);
			}
			 throw new GTPException("", false);
				}
		 // Reached only with a company returned by getCompany, since every catch above throws.
		 companyType = company.getType();
		 if ("CUSTOMER".equalsIgnoreCase(pCompanyType)){
			// Customer login accepts type codes 03, 04 and 06 and bank login accepts 01 and 02; a
			// company of type 01 on a CUSTOMER portal, for example, is refused with NACK.
			if(!("03".equals(companyType)||"04".equals(companyType)||"06".equals(companyType))){
			LoginUtils.setErrorMessageOnScreen(data, ACTION_USER_LOGIN_NACK);
			LOG.error("Company with the name"+ company.getName()+" is not associated with customer site.");
			throw new GTPException("", false);
			}
		}else if ("BANK".equalsIgnoreCase(pCompanyType)){
			if(!("01".equals(companyType)||"02".equals(companyType)) ){
				LoginUtils.setErrorMessageOnScreen(data, ACTION_USER_LOGIN_NACK);
				LOG.error("Company with the name"+ data.getParameters().getString("company", "")+" is not existing in Bank ");
				throw new GTPException("", false);
			}
		}
		// Counterparty companies must be active to log in
		if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType())
				&& !("A".equals(company.getActvFlag()))) {
			// Types in CUSTOMER_COUNTERPARTY_TYPE_LIST must also carry activity flag A; companies
			// of other types pass whatever their flag.
			LOG.debug("Company "+company.getAbbv_name()+" is not active.");
			LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_NACK");
			throw new GTPException("", false);
		}
		
		return company;
	}
	
	/**
	 * @param data
	 * @param user
	 */
	protected void increaseLoginAttempts(RunData data, GTPUser user) {
		// A null counter counts as zero, so the first failure stores 1.
		Integer count = user.getLoginAttempts();
		if (count == null){
			count = new Integer("1");	
		}else{
			count = new Integer (count.intValue() + 1);
		}
		user.setLoginAttempts(count);
		// An already locked account keeps its flag and lock time and only gets the locked message;
		// otherwise reaching MAX_LOGIN_ATTEMPTS locks it, so with a maximum of 3 the failure that
		// moves the count from 2 to 3 sets flag L and stamps the current time as the last locked
		// time.
		if ("L".equals(user.getActvFlag()))
		{
			LoginUtils.setErrorMessageOnScreen (data, "ACTION_USER_LOGIN_LOCKED");
		}else if (count.compareTo( new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0){
			user.setActvFlag("L");
			user.setLastLocedTime(new Timestamp(new Date().getTime()));
			LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_LOCKED");
		}else{
			// Below the maximum the user sees the generic NACK, the same message an unknown user
			// gets.
			LoginUtils.setErrorMessageOnScreen(data, ACTION_USER_LOGIN_NACK);
		}
		// The counter and any lock are persisted through saveUserToDB in all three cases.
		saveUserToDB(data, user);
	}
	

	
	protected void killGivenSession(HttpSession session){
		// The session is dropped from TurbineSession's registry before it is invalidated, the same
		// order used in recreateSessionAndCookie.
		TurbineSession.removeSession(session); 
		session.invalidate();
	}
	
	
	protected void performPost1FACore(GTPUser user, RunData data ) throws GTPException{
		try {
			// String.valueOf turns a missing session attribute into the text null, which is why
			// that literal is checked.
			String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
			if ("null".equals(userBankTimeZone)) {
				// Without a session value the zone is resolved here for this call only: the
				// default TIMEZONE, replaced by the bank's own zone for a bank company or by the
				// owning bank's zone, found through owner_id, for any other company, whenever that
				// zone is non-empty.
				userBankTimeZone = DefaultResourceProvider.TIMEZONE;
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				if (GTPSecurity.isBank(company)) {
					userBankTimeZone = !StringUtils.isEmpty(company.getTimeZone()) ? company.getTimeZone() : userBankTimeZone;
				} else {
					GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
					userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
				}
			}
			
		// Mobile checks run only for mobile devices, and REST checks only when REST access is
		// enabled and the request URI contains the configured restapi.servleturi; both run before
		// anything is saved, so a refused user is not written here.
		if (TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile()) 
			hasMobilePermssions(user, data);

		if(DefaultResourceProvider.REST_ACCESS_ENABLED) {
			if (data.getRequest().getRequestURI().contains(JetspeedResources.getString("restapi.servleturi"))) {
				hasRestPermissions(user, data);
			}
		}
		
		// Updating last login date and login attempt count
			//Use the current bank date and time and populate that value to the user, so that it can be displayed in the screens
			user.setLanguage(LoginUtils.getToBeStoredLanguage(user));
	        // Marks the first factor as passed in the user's temp storage.
	        user.getTempStorage().put("HAS_ONE_FA_LOGGED_IN", true );

		        String datePattern = "E MMM dd HH:mm:ss yyyy";
		    		
		        /* Now use a SimpleDateFormat instance, and supply it with 
		         * a formatting pattern using symbols E, MMM, d, y, G and the abbreviated time zone.
		         */
		        		SimpleDateFormat formatter=new SimpleDateFormat(datePattern);
						// TimeZone.getTimeZone falls back to GMT for an unrecognized zone id, so a
						// bad configured zone does not throw here.
						TimeZone t = TimeZone.getTimeZone(userBankTimeZone);
						formatter.setTimeZone(t);
						
				        // Use method format in formatter to create the 
				        // formatted date/time string from the given Date object
				        Date currentTime = new Date();
				        // Formatting in the bank zone and parsing in the JVM's default zone gives
				        // a Date whose default-zone wall clock equals the bank's; 10:00 UTC with a
				        // UTC+8 bank zone on a UTC server, for example, is stored as 18:00.
				        String currentBankTime= formatter.format(currentTime);
				       
				        SimpleDateFormat parser = new SimpleDateFormat(datePattern);
						Date currentBankDate = parser.parse(currentBankTime);
						    
						user.setOneFALastLogin(currentBankDate);
						// A successful first factor resets the failed-attempt counter to 0.
						user.setLoginAttempts( new Integer(0));
		        
		        //ensure that the code above runs and succeeds before doing the following
		        saveUserToDB(data, user);
		        
		        // The user is attached to RunData and audited with Y only after the save, and the
		        // 1FA Success context then updates that audit entry.
		        data.setUser(user);
		        Audit.audit(data, "Y");
		        Audit.updateContext(data, getLoginAuditContext("1FA Success","1FA Success", data), "Y");
			} catch (MobileLoginException mobileLoginException){
				throw mobileLoginException;
			}
	           catch (Exception e) {
		            throw new GTPException(data, "Exception in setting the User into RunData's Session after 1FA", e);
		        } 

	}
	
	protected void performPost1FACustom(GTPUser user, RunData data ){
		// Only rebuilds the session and cookie for the authenticated user.
		recreateSessionAndCookie(user, data);
	}
	

	/**
	 * @param data
	 * @param xmlResult
	 * @param dic
	 */
	protected void populateDataForMyScreen(RunData data, StringBuilder xmlResult, HashMap dic) {
		// The language-change link points back to the login screen and is HTML-encoded before
		// going into the dictionary.
		String languageChangeUrl= new RelativeURI(data, LoginUtils.LOGIN_SCREEN_CLASS).toString();
		dic.put ("languageChangeUrl", SecurityUtils.encodeHTML (languageChangeUrl));
		// the forgotten password's screen (screen.reset.password.login), linked from the log-in
		dic.put ("resetPasswordUrl", new RelativeURI(data, resetPasswordScreen).toString());
	}
	
	/**
	 * @param data
	 * @param user
	 */
	protected void saveUserToDB(RunData data, GTPUser user) {
        try{
           	// The update runs in its own transaction, and any failure is logged and rolled back
           	// without reaching the caller, so increaseLoginAttempts and performPost1FACore carry
           	// on even when the user record was not saved.
           	PoolBrokerService.beginTransaction();
            GTPSecurity.updateUser(user);
            PoolBrokerService.commitTransaction();
        }catch (Exception e) {
        	try{
            LOG.error("Exception while updating/saving the user into DB",e);
           	// A failing rollback is only logged as well.
           	PoolBrokerService.rollbackTransaction();
        	}catch (Exception ee) {
        		LOG.error("Exception while rollback - due to Exception while updating/saving the user into DB",ee);
             } 
        	}
        }


}
