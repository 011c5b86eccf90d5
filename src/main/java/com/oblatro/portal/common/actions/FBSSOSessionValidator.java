package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.FBSSOUserAuthenticationService;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session validator that keeps the Fusion Banking SSO session in step with the portal session.
 */
@SuppressWarnings("serial")
public class FBSSOSessionValidator extends GTPExtendedSessionValidator {
	
	private static final Logger LOG = LoggerFactory.getLogger(FBSSOSessionValidator.class);
    //Services
    private static FBSSOUserAuthenticationService ssoUserAuthenticationService  = (FBSSOUserAuthenticationService)
            TurbineServices.getInstance().getService("FBSSOUserAuthenticationService");
		
	/**
     * Updates the last access time for session validation with the Fusion Banking Portal.
     * So that if session is expired in FB Portal then user will be logged out.
     * 
     * @param data
	 * @throws UnknownEntityException 
     */
    @Override
    protected void handleActiveSession(RunData data) throws UnknownEntityException {
    	super.handleActiveSession(data);
    	
    	//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
        if (DefaultResourceProvider.FB_SSO_ENABLED) {
        	try {
				ssoUserAuthenticationService.keepUserSessionAlive(data);
			} catch (GTPException ex) {
				LOG.error("",ex);
			}
        }
    }
    
    /**
     * Overriding GenericSessionValidator method. 
     * Don't show error conditionally 
     * 
     * Handle the request in the case where the user is not authorized to execute it.
     * With FB SSO enabled, unless the logout screen was requested, the request is
     * handed to the FB SSO login action instead of a screen.
     * 
     * @param data
     */
    protected void handleUnauthorizedRequest(RunData data) {
    	super.handleUnauthorizedRequest(data);
        //FB SSO Authentication , Don't show the error message
    	//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
        if (DefaultResourceProvider.FB_SSO_ENABLED) {
        	if (!isRequestedScreenLogout(data))
        	{
        		data.setScreen(null);
        		data.setAction("FBSSOLoginAction");
        	}
        }
    }

    /**
     * Overriding the Generic's method to handle removal of fb sso session
     * Invalidate the user session. The screen is set by the action.
     * Close the sso session and keep user directed to the
     * Gotrading screen.
     * 
     * @param data
     */
    protected void invalidateSession(RunData data)
    {
    	//Check if FBSSO is enabled from re-source file. If not use the behaviour of parent class
    	if (DefaultResourceProvider.FB_SSO_ENABLED) {
        	try {
				ssoUserAuthenticationService.logout(data);
			} catch (GTPException ex) {
				LOG.error("",ex);
			}
        }
    	super.invalidateSession(data);
    }
}
