/*
 * Logs out by first closing the SSO session when the SSO flag is on, then running the inherited
 * logout, then removing the fbSsoUserLocator, osUserName and uid attributes from the HTTP session.
 * A failure in the SSO logout or in the clean-up is logged and stops neither the regular logout
 * nor the rest of the steps.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.FBSSOUserAuthenticationService;

import javax.servlet.http.HttpSession;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a class that extends and replaces 
 * GTPExtendedLogoutUser for FusionBanking SSO
 */
public class FBSSOLogoutUser extends GTPExtendedLogoutUser {
    
    private static final Logger LOG = LoggerFactory.getLogger(FBSSOLogoutUser.class);
    
    private static FBSSOUserAuthenticationService ssoUserAuthenticationService = 
        (FBSSOUserAuthenticationService)TurbineServices.getInstance().getService("FBSSOUserAuthenticationService");
    
    
    @Override
    public void doPerform(RunData data) throws Exception {
        
        if(DefaultResourceProvider.FB_SSO_ENABLED) {
        
            try {
                // Close the SSO session
               ssoUserAuthenticationService.logout(data);
            
            } catch(Exception ex) {
               LOG.error("Failure in logout call for SSO", ex);
            }
        }
        
     
        // Runs whether or not the SSO logout succeeded.
        super.doPerform(data);
    
        try {

            // Removing osUserName makes the next login through the SSO login action start the
            // redirect handshake again.
            HttpSession session = data.getRequest().getSession();     

            if ( session.getAttribute("fbSsoUserLocator") != null )
            {
                session.removeAttribute("fbSsoUserLocator");
            }
            if ( session.getAttribute("osUserName") != null )
            {
                session.removeAttribute("osUserName");
            }
            if ( session.getAttribute("uid") != null )
            {
                session.removeAttribute("uid");
            }
        }
        catch (Exception e) {
            LOG.error(e.getMessage(),e);
        }
        
    }
    
        
}
