/*
 * Wraps the standard login action with an SSO handshake, used when the SSO flag is on. A request
 * with no osUserName in the HTTP session and no uid parameter is redirected to the SSO provider. A
 * request carrying a uid asks the SSO service whether a session exists, stores osUserName and the
 * fbSsoUserLocator in the HTTP session, and fills in the user name when it is missing before
 * delegating. Later requests reuse the stored osUserName, and an explicit user name and password
 * skip the SSO check. With the flag off the action simply delegates.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.FBSSOUserAuthenticationService;
import com.oblatro.portal.common.tools.FBSSOUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a class that extends and replaces <a href="GTPLoginAction.html">GTPLoginAction</a> for FusionBanking SSO enabled Login
 */
public class FBSSOLoginAction extends GTPLoginAction {
    
    private static final Logger LOG = LoggerFactory.getLogger(FBSSOLoginAction.class);
    
    /**
     * Looked up once by name from the Turbine service registry when the class loads, and shared by
     * every instance.
     */
    private static FBSSOUserAuthenticationService ssoUserAuthenticationService = 
        ((FBSSOUserAuthenticationService)TurbineServices.getInstance().getService("FBSSOUserAuthenticationService"));
    
    /**
     * Sets next screen into params so that it is picked up and navigated post login.
     * 
     * @param data RunData
     */
    private void deepLinkingSetup(RunData data) 
    {
        HttpSession session = data.getRequest().getSession();
        // Missing session attributes become empty strings, so nextScreen is never null at the
        // check below.
        String nextScreen = (session.getAttribute("nextScreen") != null)? session.getAttribute("nextScreen").toString() : ""; 
        String queryString = (session.getAttribute("queryString") != null)? session.getAttribute("queryString").toString() : ""; 
     
        // The home screen is not forwarded, because the login flow presumably goes there anyway;
        // any other stored screen is passed on as a request parameter.
        if(nextScreen!=null && !nextScreen.equals(LoginUtils.HOME_SCREEN_CLASS))
        {
            data.getParameters().setString("nextScreen", nextScreen);
            
        }
        
        if(StringUtils.isNotBlank(queryString))
        {
            data.getParameters().setString("queryString", queryString);
        }
    }
    
    @Override 
    public void doPerform(RunData data) throws Exception {
        
        if(DefaultResourceProvider.FB_SSO_ENABLED) {
            
            // Runs on every SSO pass, so the deep-link parameters are present whichever branch
            // finally calls the parent login.
            deepLinkingSetup(data);
            
            HttpSession session = data.getRequest().getSession();

            // With no osUserName in the session, the SSO identity has not yet been established.
            if(session.getAttribute("osUserName")==null) {
                
               
            	if(!data.getParameters().containsKey("uid")) {
            		try {
                        HttpServletResponse response = data.getResponse();
                        
                        // Redirect to the SSO provider to obtain a uid
                        response.sendRedirect(FBSSOUtils.getFbSSORedirectionURL(data));
                        // Returns straight after the redirect so that nothing else writes to the
                        // response.
                        return;

                    } 
            		catch (IOException ex) {
            		    // If the redirect fails, the SSO session is closed, the error is logged
            		    // and the login is abandoned without throwing.
            		    handleSSOForException(data);  
                        LOG.error("", ex);
                        return;
            		}
            	}
            	
            	String  uid = data.getParameters().get("uid").toString();
                
                try {
                    SessionAvailabilityResponse response = ssoUserAuthenticationService.checkFBSessionAvailability(uid);
                    boolean backToLogin = false;
                    
                    if(response!=null) {
                        String osUserName = response.getOsUserID();
                        // osUserName is stored even when no SSO session is present, so the next
                        // request takes the else branch below.
                        session.setAttribute("osUserName", osUserName);
                        String appUserName = LoginUtils.getUserNameFromDataParameters(data);
                        
                        // The SSO session flag is compared as the string "true".
                        if("true".equals(response.getSessionPresent())) {
                            
                            String tgt = FBSSOUtils.getTgtFromSessionResponse(response);
                            session.setAttribute("fbSsoUserLocator", tgt);
                            
                            // A user name taken from the SSO response is used only when the
                            // request did not supply one.
                            if(StringUtils.isBlank(appUserName) )
                            {
                                appUserName = FBSSOUtils.getPortalUserNameFromResponse(response);
                                if(StringUtils.isNotBlank(appUserName))
                                data.getParameters().add("username", appUserName);
                            }
                            
                            super.doPerform(data);
                          
                        }
                        else {
                            backToLogin = true; 
                        }
                    } else {
                        backToLogin = true;
                    }
                    
                    // The login screen is resolved for the requesting target device.
                    if(backToLogin) {
                        //Back to login when no SSO session is available
                        data.setScreen(TargetDeviceUtils.getTargetDeviceService().getScreen(data, "screen.login"));
                    }

                } catch (GTPException ex) {
                   
                    handleSSOForException(data); 
                    
                    LOG.error("", ex);
                    throw ex;
                }
                
            } else {
                
                String username = LoginUtils.getUserNameFromDataParameters(data);
                String password = LoginUtils.getPasswordFromDataParameters(data);
                
                // When both credentials are supplied, the normal credential login runs without any
                // SSO session check.
                if(StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
                    super.doPerform(data);
                    return;
                }
                
                try {

                    // Later requests look up the SSO session by the stored osUserName rather than
                    // by uid.
                    String osUserName = session.getAttribute("osUserName").toString();
                    SessionAvailabilityResponse response = ssoUserAuthenticationService.checkFBSessionAvailability(osUserName);             
                    
                    if(response!=null && "true".equals(response.getSessionPresent())) {
                        
                        String tgt = FBSSOUtils.getTgtFromSessionResponse(response);
                        
                        session.setAttribute("fbSsoUserLocator", tgt);
                        super.doPerform(data);
                        
                    } else {
                        
                        data.setScreen(TargetDeviceUtils.getTargetDeviceService().getScreen(data, "screen.login"));
                    }
                } catch (GTPException ex) {
                    
                    handleSSOForException(data);
                    
                    LOG.error("", ex);
                    throw ex;
                }
                
                
            }
            
        } else {
            super.doPerform(data);
        }
  
    }
    
    /**
     * Logout failures are only logged, so the caller can still rethrow the original exception.
     */
    private void handleSSOForException(RunData data) {

        try {
            ssoUserAuthenticationService.logout(data);
        } 
        catch (GTPException ex) {
            LOG.error("Error in closing the user session", ex);
        }
        
    }
    
}
