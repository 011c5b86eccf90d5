/*
 * Logs the current user out by recording an audit entry, clearing the logged-in flag and saving
 * the user. It then swaps in the anonymous user, drops the access control list, ends the HTTP
 * session and shows the home page. Requests with no user in the session return without doing
 * anything.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.modules.Action;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPUniqueSessionLogoutUser extends Action
{
  private static final Logger LOG = LoggerFactory.getLogger(GTPUniqueSessionLogoutUser.class);


  public void doPerform(RunData data) throws Exception
  {

      // Loads the user onto the request when it has not been set yet.
      if (data.getUser() == null)
          data.populate();

      if (data.getUserFromSession() == null)
      {
        return;
      }

      GTPUser user = (GTPUser) data.getUser();

      String language = null;

      Audit.audit(data,"Y");

      if (user != null)
      {
          user.setHasLoggedIn(Boolean.FALSE);
          // Save failures are only logged, so the logout still completes.
          try
          {
              GTPSecurity.saveUser(user);    
          }
          catch(UnknownEntityException e)
          {
              LOG.info("Failed to save user at logout time !." , e);
          }
          catch(DataBackendException e)
          {
              LOG.info("Failed to save user at logout time !." , e);
          }
          language = user.getLanguage();
      }  
      else
          language = DefaultResourceProvider.LANGUAGE; 

      // The message uses the user's language, or the default when no user is set.
      data.setMessage(Localization.getGTPString(language,"ACTION_USER_LOGIN_OUT"));
      data.setACL(null);
      data.setUser(GTPSecurity.getAnonymousUser());
      data.save();

      data.getSession().removeAttribute("turbine.AccessControlList");
      // Deregistering before invalidation removes this session from the list that the login action
      // scans for duplicate sessions.
      TurbineSession.removeSession(data.getSession());
      data.getSession().invalidate();

      data.setScreen(JetspeedResources.getString("screen.homepage"));
  }
}
