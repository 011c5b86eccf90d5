package com.oblatro.portal.common.actions;

import com.oblatro.portal.security.GTPSecurity;

import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.Turbine;
import org.apache.turbine.modules.actions.sessionvalidator.SessionValidator;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Validation of the session to display the home page if no other screen if defined and
 * perform logout action if the session duration is exceeded if required
 * by configuration
 * </p>
 * 
 *
 */
public class GTPSessionValidator extends SessionValidator {
	
	private static final Logger LOG = LoggerFactory.getLogger(GTPSessionValidator.class);



    @Override
    public void doPerform(RunData data) throws Exception {
        data.populate();

        LOG.debug(new StringBuilder("GTP Session validator - session ID: ").append(data.getSession().getId()).toString());

        if (!data.hasScreen()) {
            data.setScreen(Turbine.getConfiguration().getString("screen.homepage"));
        }

        // checking session timeout
        if (Turbine.getConfiguration().getString("session.max.duration") != null
                && data.getUser() != null && data.getUser().hasLoggedIn()) {

            Long loginTime = data.getUser().getLastLogin().getTime();
            Long presentTime = new Date().getTime();
            //Getting the time difference and converting it into seconds
            Long sessionDuration = presentTime - loginTime;
            sessionDuration = sessionDuration / 1000;
            Long maxSessionDuration = Long.parseLong(Turbine.getConfiguration().getString("session.max.duration"));
            if (sessionDuration > maxSessionDuration) {
                data.setAction(Turbine.getConfiguration().getString("action.logout"));
                data.getSession().invalidate();
                return;
            }
        }
        if (data.getUser() != null && data.getUser().hasLoggedIn()) {
            if (data.getUserFromSession() != null
                    && data.getScreen().equals(Turbine.getConfiguration().getString("screen.login")) ) {
                //If the current session is no longer valid, the user will be  set in
                //the session and if it is a failed login then it will be set to anonymous
                //in the login action. Therefore only set the screen to the portal home page
                //if we are not in the login screen. If the the current screen has not yet set data.getUserFromSession
                //will not return anything and the user would be kicked back to the portal home page.
                data.setScreen(Turbine.getConfiguration().getString("screen.homepage"));
            }
        } else {
            // to support AJAX requests
            if ("XMLHttpRequest".equalsIgnoreCase(data.getRequest().getHeader("X-Requested-With"))) {
                data.getResponse().setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                data.getResponse().setContentType("application/json; charset=utf-8");
                data.getResponse().getOutputStream().write("{}".getBytes());
                data.declareDirectResponse();
            }
            data.setUser(GTPSecurity.getAnonymousUser());
            if (!Turbine.getConfiguration().getString("screen.homepage").equals(data.getScreen())
                    && !"portlets.PortletViewerScreen".equals(data.getScreen())
                    && !"GTPDownloadScreen".equals(data.getScreen())) {
                data.setScreen(Turbine.getConfiguration().getString("screen.login"));
            }
            data.setAction(null);
        }
        if (!data.hasScreen()) {
            data.setScreen(Turbine.getConfiguration().getString("screen.homepage"));
        }
    }

    // Session always exist
    public boolean requiresNewSession(RunData data) {
        return false;
    }
}
