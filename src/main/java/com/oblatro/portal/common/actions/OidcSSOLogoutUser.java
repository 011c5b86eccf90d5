/*
 * Logs a user out of an OIDC single sign-on session. After the parent logout it clears the ACL,
 * replaces the session, flags the new one and redirects to the application's #/logout route. Any
 * failure in these steps is logged rather than thrown.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.core.util.EngineContext;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This action is to handle SSO Logout for OIDC
 */

public class OidcSSOLogoutUser extends GTPExtendedLogoutUser {

  private static final Logger LOG = LoggerFactory.getLogger(OidcSSOLogoutUser.class);
  
    
  private static final String OIDCSSOFLAG = "oidcssodojolougout";

  @Override
  public void doPerform(RunData data) throws Exception {
    super.doPerform(data);
    try {

      data.setACL(null);
      data.getSession().invalidate();
      // getSession(true) creates a fresh session after the invalidation, so the flag survives into
      // the next request.
      data.getRequest().getSession(true).setAttribute(OIDCSSOFLAG, "true");
      final String homePageUrl = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("#/logout").toString();
      data.getResponse().sendRedirect(homePageUrl);
    } catch (Exception ex) {
       LOG.error("Failure in logout call for SSO", ex);
    }

  }

}
