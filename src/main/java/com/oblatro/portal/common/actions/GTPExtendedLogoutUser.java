/*
 * Logs the user out: flushes audit data, checks the security token and adds login time, logout
 * time and duration to the request parameters when the user had logged in, then clears the ACL and
 * removes and invalidates the session. Afterwards REST API calls return with no redirect,
 * desktop-mode requests from mobile devices go to the mobile login screen, and others go to
 * "action.logout.url" or the "screen.logout" screen.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;

/**
 * Called when the user log-out. 
 */

@SuppressWarnings("all")
public class GTPExtendedLogoutUser extends Action { 

	/**
	 * Separator between each duration number and its localized unit.
	 */
	private static final String NBSP = " ";

	public void doPerform(RunData data) throws Exception {
		if (data.getUser() == null) {
		     data.populate();
		}
        // desktopMode must be read here, before the session is invalidated further down.
        boolean isDesktopMode = false;
        if (data.getRequest() !=null && data.getRequest().getSession() !=null && data.getRequest().getSession().getAttribute("desktopMode")!= null){
            isDesktopMode = ("Y".equals(data.getRequest().getSession().getAttribute("desktopMode").toString()));
        }

		if(data.getUserFromSession() != null) {
			// the user the session logged in (the REST API's run data holds a copy read again from the database)
			GTPUser user = (GTPUser) data.getUserFromSession();
			String language = null;
			if(user != null) {
				language = user.getLanguage();
			}else{
				language = DefaultResourceProvider.LANGUAGE;
			}
			
			//flush audit data in any case
			Audit.audit(data, "Y");
			// Audit data is flushed for any session user, logged in or not.
			Audit.saveContext(data);
			
			// displays the logout information of the user
			if(user != null) {
				if(user.hasLoggedIn()) {
					// The token source is the company's abbreviated name followed by the user id
					// as a string.
					String source = user.getCompany_abbv_name()+""+user.getIdAsString();
					String token = data.getParameters().get("commonToken");
					SecurityUtils.checkSecurityToken(source,data,token,false);
				    data.getParameters().add("user_logged_out","true");	
				    data.getParameters().add("user_language",user.getLanguage());	
				    Date lastLogin = user.getLastLogin();
				    Date currentTime = new Date();
				    // Example: a diff of 9,000,000 ms gives 2.5 hours, so 2 hours, 0.5 × 60 = 30
				    // minutes and 0 seconds in the duration text.
				    long diff = currentTime.getTime() - lastLogin.getTime();
				    
				    double diffInHours = diff / ((double)1000 * 60 * 60);
					double diffInMin = (diffInHours - (int)diffInHours)*60;
					double diffInSec = (diffInMin - (int)diffInMin) *60;
					String formattedLogin = Utils.transformNiceDate(new Timestamp(lastLogin.getTime()), user, "SHORT", "SHORT");
					String formattedLogout = Utils.transformNiceDate(new Timestamp(currentTime.getTime()), user, "SHORT", "SHORT");
					
					data.getParameters().add("loginTime", formattedLogin);
					data.getParameters().add("logoutTime", formattedLogout);
					data.getParameters().add("duration",(int)diffInHours+NBSP+Localization.getGTPString(language,"TIME_HOURS")+", "+(int)diffInMin+NBSP+Localization.getGTPString(language,"TIME_MINS")+" , "+(int)diffInSec+NBSP+Localization.getGTPString(language, "TIME_SECONDS"));
				}
				// Cleared even when the user had not logged in.
				user.setHasLoggedIn( Boolean.FALSE );
			} 
		}

		data.setACL(null);
		// Removes the session from Turbine's registry before invalidating it.
		TurbineSession.removeSession( data.getSession() );
		data.getSession().invalidate();

		// REST API clients get no redirect or logout screen
		String channel = null;
	    if(DefaultResourceProvider.REST_API_ENABLED){
    		channel = data.getParameters().getString("channel");
    	}
	    // channel is read only when REST_API_ENABLED, so otherwise REST callers also get the
	    // redirect below.
	    if(channel != null && channel.equals("restAPI") ) {
    		return;
		}
        // Builds an absolute link to Turbine's "screen.login", switches it to https when
        // "client.to.portal.ssl.enable" is true, then maps it to its mobile form.
        if ( isDesktopMode && TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile()) {
            data.setScreen("MobileResourceScreen");
            HttpServletResponse response = data.getResponse();
            String screen = Turbine.getConfiguration().getString("screen.login");
            String url = new RelativeURI(data, screen, true).getAbsoluteLink(); 

            if(JetspeedResources.getBoolean("client.to.portal.ssl.enable",false)) {
                url = url.replaceFirst("http:", "https:");
            }
            url = TargetDeviceUtils.getTargetDeviceService().getMobileURL(url);
            
            response.sendRedirect(url);
            return;
        }        

		// With no logout URL configured, the configured logout screen is shown instead of
		// redirecting.
		String homePageUrl = JetspeedResources.getString("action.logout.url");
		
		if (homePageUrl!= null) {
			data.getResponse().sendRedirect(homePageUrl); 
		}else{
			homePageUrl = JetspeedResources.getString("action.logout.url");
			if (homePageUrl != null) { // it is redirected again to company home page on logout
				data.getResponse().sendRedirect(homePageUrl); 
			}else{
				data.setScreen(JetspeedResources.getString("screen.logout"));
			}
		}
	}
}
