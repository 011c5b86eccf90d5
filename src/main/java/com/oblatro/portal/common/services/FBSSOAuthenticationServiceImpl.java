package com.oblatro.portal.common.services;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fb.sso.dt.AddSessionDetailsRequest;
import com.oblatro.portal.fb.sso.dt.LoginRequest;
import com.oblatro.portal.fb.sso.dt.LogoutRequest;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityRequest;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityResponse;

import javax.servlet.http.HttpSession;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

/**
 * Passes portal session events to FBSSOProcessor. It relies on the "fbSsoUserLocator" and
 * "osUserName" session attributes; a missing one causes a NullPointerException, which is wrapped
 * in GTPException only inside the try blocks.
 */
public class FBSSOAuthenticationServiceImpl   extends      TurbineBaseService
implements FBSSOUserAuthenticationService {

	/**
	 * Read once when the class loads, so a changed value needs a restart.
	 */
	private static String fbccAppName = JetspeedResources.getString("fb.sso.portal.appname");
	
	
	/* (non-Javadoc)
	@see com.oblatro.portal.common.services.FBSSOUserAuthenticationService#addUserSession(org.apache.turbine.util.RunData)
	 */
	public	void	addUserSession(RunData pData) throws GTPException {

		// Both session attributes must be present before FBSSO is notified.
		try{
			HttpSession	session = pData.getRequest().getSession();
			
			//Notification of creation of user session to FBSSO
			String	fbSsoUserLocator = session.getAttribute("fbSsoUserLocator").toString();
			AddSessionDetailsRequest	request = new AddSessionDetailsRequest();
		    request.setApplicationID(fbccAppName);
		    request.setoSUserID(session.getAttribute("osUserName").toString());
		    request.setUserlocator(fbSsoUserLocator);		    
			FBSSOProcessor.addSessionDetails(request);	
		}
		catch (Exception e) {
			throw new GTPException(e);
		}

	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.services.FBSSOUserAuthenticationService#authenticateSSOCredentials(java.lang.String, java.lang.String)
	 */
	public	  String		authenticateSSOCredentials(String	osUserId, String	pPassword) 
	throws GTPException
	{
		LoginRequest	loginRequest = new LoginRequest();
		loginRequest.setApplicationID(fbccAppName);
		// A direct credential login sends only the user name and password; the OS user id and pass
		// code are empty.
		loginRequest.setoSUserID("");
		loginRequest.setPassCode("");
		loginRequest.setPassword(pPassword);
		loginRequest.setUserName(osUserId);
		
		return FBSSOProcessor.login(loginRequest);
		
	}
	
	
	/**
	 * Authenticates the user's credentials taken from the request parameters.
	 *  
	 * @param	pData	The RunData containing the user's input.
	 *
	 * @return the FBSSO login result.
	 */
	public String authenticateSSORequest(RunData pData) 
	throws GTPException {
	
		String userKerberosId = LoginUtils.getUserNameFromDataParameters(pData);
		String pPassword = LoginUtils.getPasswordFromDataParameters(pData);
        
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setApplicationID(fbccAppName);
        // Unlike the direct login, this sends the session's OS user name. A missing attribute
        // throws here unwrapped.
        loginRequest.setoSUserID(pData.getRequest().getSession().getAttribute("osUserName").toString());
        loginRequest.setPassCode("");
        loginRequest.setPassword(pPassword);
        loginRequest.setUserName(userKerberosId);
		
		return  FBSSOProcessor.login(loginRequest);
		
	}
	
	/**
	 * Checks FB session availability with given user
	 * @param	userId	The user name whose session to be validated
	 *
	 * @return FBSSO response
	 */
	public SessionAvailabilityResponse checkFBSessionAvailability(String	userId) 
	throws GTPException{
		SessionAvailabilityRequest sessionAvailabilityRequest = new SessionAvailabilityRequest();
		sessionAvailabilityRequest.setOsUserName(userId);
		return FBSSOProcessor.checkSessionAvailability(sessionAvailabilityRequest);
	}

	/**
	 * Keeps FB session alive.
	 *  
	 * @param	pData	The RunData containing the user's input.
	 *
	 * @return	true if FB session kept alive, false otherwise.
	 */
	public boolean keepUserSessionAlive(RunData pData)
	throws GTPException
	{
		try{
			String	fbSsoUserLocator = pData.getRequest().getSession().getAttribute("fbSsoUserLocator").toString();
			return FBSSOProcessor.keepUserSessionAlive(fbSsoUserLocator);
		}catch(Exception ex){
			throw new GTPException(ex);
		}
	}
	
	/**
	 * Terminates FB session.
	 * 
	 * @param	applicationId	The application id.
	 * @param	fbSsoUserLocator	The FBSSO user locator.
	 *
	 * @return	true if FB session terminated, false otherwise.
	 */
	public	boolean		killSession(String	applicationId, String fbSsoUserLocator)
	throws GTPException {

		try{
		LogoutRequest  logoutRequest = new LogoutRequest();
	    // Uses the caller's application id, not the configured one, so sessions of other
	    // applications can be ended.
	    logoutRequest.setApplicationID(applicationId);
	    logoutRequest.setUserLocator(fbSsoUserLocator);
		  	    
		return FBSSOProcessor.logout(logoutRequest);
		}catch(Exception ex){
			throw new GTPException(ex);
		}

	}

	
	public	boolean	lockUser(RunData pData) 
	throws	GTPException {
			
		try{
		// The OS user name comes from the RunData session rather than the request's session.
		String osUserName = pData.getSession().getAttribute("osUserName").toString();
		return FBSSOProcessor.lockUser(osUserName);
		}catch(Exception ex){
			throw new GTPException(ex);
		} 
	}
	
	/**
	 * Logout of the current session.
	 * 
	 * @param pData The RunData holding the session.
	 */
	public boolean logout(RunData pData) throws GTPException{
		
		boolean bRet = false;
		
		try{
			// Without a locator there is no FBSSO session to end, so false is returned and FBSSO
			// is not called.
			if( pData.getSession().getAttribute("fbSsoUserLocator")!= null){
				LogoutRequest	logoutRequest = new LogoutRequest();
		    	logoutRequest.setApplicationID(fbccAppName);
		    	logoutRequest.setUserLocator(pData.getSession().getAttribute("fbSsoUserLocator").toString());
		    	bRet=  FBSSOProcessor.logout(logoutRequest);
			}
		
		}catch(Exception ex){
			throw new GTPException(ex);
		}
		return bRet;
	}

}
