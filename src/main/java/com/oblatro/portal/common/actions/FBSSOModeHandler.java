package com.oblatro.portal.common.actions;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.FBSSOUserAuthenticationService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fb.sso.dt.LoginErrorResponse;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Mode handler for Fusion Banking single sign-on. The user is authenticated
 * against the FB portal first and, based on that authentication, logged in
 * to the FSCM portal.
 */
@SuppressWarnings("serial")
public class FBSSOModeHandler extends NormalModeHandler {
	private static final Logger LOG = LoggerFactory.getLogger(FBSSOModeHandler.class);
	//Services
	private static FBSSOUserAuthenticationService fBSSOUserAuthenticationService = (FBSSOUserAuthenticationService) TurbineServices.getInstance()
			.getService("FBSSOUserAuthenticationService");
	
	/**
	 * Initiates a user session when in SSO mode. If an FB SSO user locator is already
	 * in the session, the user session is registered again instead of re-authenticating.
	 * 
	 * @param data			the Turbine <code>RunData</code> to process
	 * @return				GTPUser a user having session 
	 * @throws GTPException			if the user cannot be authenticated or is locked or not active
	 */
	@Override
	public GTPUser handleMyMode(RunData data) throws GTPException {
		//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
		if(!DefaultResourceProvider.FB_SSO_ENABLED){
			return super.handleMyMode(data);
		}
		
		GTPUser user = null;
		String userLocator = null;
		
		HttpSession session = data.getRequest().getSession();
		
		try {
			
			if(session.getAttribute("fbSsoUserLocator") != null && (data.getUser() == null || !data.getUser().hasLoggedIn())) {
				//add the user session in session registry so that session count logic still remains functional.
				fBSSOUserAuthenticationService.addUserSession(data);
				
			} else { //Authenticate the user with FB
				//The user is already logged in FB so get the user's SSO token
				try{
					userLocator = fBSSOUserAuthenticationService.authenticateSSORequest(data);
				} catch (HttpClientErrorException ex) {
					LOG.error(ex.getMessage(),ex);
					String errorpayload = ex.getResponseBodyAsString();
					LOG.error(errorpayload,ex);
					LoginErrorResponse errorResponse = null;
					String msg = "";
					try{
						errorResponse = new ObjectMapper().readValue(errorpayload,LoginErrorResponse.class);
						
						if( errorResponse != null && errorResponse.getEvents() != null && errorResponse.getEvents().length > 0){
							msg = errorResponse.getEvents()[0].getMessage();
							data.setMessage(msg);
						}
						
					} catch(Exception ex1){
						LOG.error("error while parsing the error message from Fusion Banking",ex1);
					}
					throw new GTPException(msg);
				}
				
				//Set UserLocator in session and we will use it to get user session roles and from where user can be logged out.
				data.getRequest().getSession().setAttribute("fbSsoUserLocator", userLocator);
			}
			
			//Check which User is logged in at OS level for this TOMCAT server
			String username = LoginUtils.getUserNameFromDataParameters(data);
			if(StringUtils.isEmpty(username)){
				username = session.getAttribute("osUserName").toString();
			}
			
			//Try to populate user details on RunData object and Session
			GTPCompany company = null;
			
			try{
				company = GTPSecurity.getBankForBankUser(username);  
			} catch (CompanyNotFoundException e) {
				LOG.debug("No bank is linked to the given user " + username, e);
				//The error code: ACTION_USER_LOGIN_NACK indicates invalid username/password
				LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_NACK");
				throw new GTPException("",false);
			} catch (GTPException e){
				LOG.debug("Error at method get bank for bank user ", e);
				/* Throwing this so that, session gets invalidated */
			    throw new GTPException("",false);
			}
			
			user = GTPSecurity.getUser(username, company);
			
			//check if the User Status is locked or not active
			if("L".equals(user.getActvFlag())) {
				LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_LOCKED");
				LOG.info(" User "+ user.getName() +"/"+user.getCompany() + " is locked.");
				throw new GTPException("",false);
			}
			
			if (!"A".equals(user.getActvFlag())) {
				LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_INACT");
				LOG.info(" User "+ user.getName() +"/"+user.getCompany() + " is not active.");
				throw new GTPException("",false);
			}
			
			
		} catch (DataBackendException e) {
			handleSSOForException(data);
			throw new GTPException(e);
		} catch (UnknownEntityException e) {
			handleSSOForException(data);
			throw new GTPException(e);
		} catch (GTPException e){
			handleSSOForException(data);
			throw e;
		}

		performPost1FACore(user, data);
	
		performPost1FACustom(user, data);

		return user;
	}
	
	private void handleSSOForException(RunData data){
		try {
			fBSSOUserAuthenticationService.logout(data);
		} catch (GTPException ex) {
			LOG.error("Error in closing the user session", ex);
		}
	}
	
	@Override
	protected void increaseLoginAttempts(RunData data, GTPUser user){
		
		String strOldStatus = user.getActvFlag();
		super.increaseLoginAttempts(data, user);
		
		Integer count = user.getLoginAttempts();
		if(count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0 ){
		if ( !user.getActvFlag().equalsIgnoreCase(strOldStatus)) {
			if(user.getActvFlag().equalsIgnoreCase("L")) {
				try {
					fBSSOUserAuthenticationService.lockUser(data);
				
				} catch (GTPException ex) {
					LOG.error("Error while locking the user in the FB SSO", ex);
				}
			}
		}
	}
	}

	@Override
	protected void killGivenSession(javax.servlet.http.HttpSession session) {
       try{
		String fbccAppName = JetspeedResources.getString("fb.sso.portal.appname");
		String tgt = "";
		if(session.getAttribute("fbSsoUserLocator") != null) {
			tgt = session.getAttribute("fbSsoUserLocator").toString();
		}
		fBSSOUserAuthenticationService.killSession(fbccAppName, tgt);
       }
       catch(Exception ex){
    	   LOG.error("Exception in closing the Bank Fusion Session",ex);
       }
		super.killGivenSession(session);
	}

	@Override
	public URL myScreen() throws IOException {
		
		//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
		if(DefaultResourceProvider.FB_SSO_ENABLED) {
			return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_FB_SSO_LOGIN_URL);
		}else {
			return super.myScreen();
		}
	}
	
	/**
	 * Overriding the Generic's method to access user session token to set in the new session created.
	 * 
	 * Creates the cookie for login and stores user information in session 
	 * for this subclass 
	 * 
	 * @param user the User that is authenticated
	 * @param data the Turbine <code>RunData</code> to process
	 */
	@Override
	protected void performPost1FACustom(GTPUser user, RunData data) {
		//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
		if(DefaultResourceProvider.FB_SSO_ENABLED){
			HttpSession session = data.getRequest().getSession();
			String tgt = session.getAttribute("fbSsoUserLocator") != null ? session.getAttribute("fbSsoUserLocator").toString() : null;
			String osUserName = session.getAttribute("osUserName") != null ? session.getAttribute("osUserName").toString() : null;
			
			super.performPost1FACustom(user, data);
			
			//After user session is re-created, set the FB SSO user locator in new session
			session = data.getRequest().getSession();
			session.setAttribute("fbSsoUserLocator", tgt);
			session.setAttribute("osUserName", osUserName);
		}else{
			super.performPost1FACustom(user, data);
		}
	}
	
	/**
	 * Overriding the Generic's method to access user session data to set in the new session created.
	 * 
	 * Populates prerequisites for subclass to the supplied 
	 * <code>User</code> and <code>RunData</code> object.
	 *
	 * @param data the Turbine <code>RunData</code> to process
	 * @throws GTPException if error occurs
	 */
	@Override
	public void populatePreRequisitsForMyMode(RunData data) throws GTPException {
		//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
		if(DefaultResourceProvider.FB_SSO_ENABLED){
			HttpSession session = data.getRequest().getSession();
			String tgt = session.getAttribute("fbSsoUserLocator") != null ? session.getAttribute("fbSsoUserLocator").toString() : null;
			String osUserName = session.getAttribute("osUserName") != null ? session.getAttribute("osUserName").toString() : null;
			
			super.populatePreRequisitsForMyMode(data);
			
			//After user session is re-created, set the FB SSO user locator in new session
			session = data.getRequest().getSession();
			session.setAttribute("fbSsoUserLocator", tgt);
			session.setAttribute("osUserName", osUserName);
		}else{
			super.populatePreRequisitsForMyMode(data);
		}
	}
}
