/*
 * Logs out the session's user, and does nothing when no user is in the session. It audits, marks
 * the user as logged out and sets a logout message in that user's language. It then drops the
 * access control list, installs an anonymous user, saves and shows the homepage.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * <p>
 * Action to manage user logout without the presence of personalized home
 * page
 * </p>
 *
 */
public class GTPLogoutUser extends Action {

    @Override
    public void doPerform(RunData data) throws Exception {


        // Populating first lets the session check below see a user loaded from the session.
        if (data.getUser() == null) {
            data.populate();
        }

        if (data.getUserFromSession()==null) {
            return;
        }

        GTPUser user = (GTPUser) data.getUser();
        String language=null;

        // Audited before the anonymous user replaces the real one, so the record names the user
        // who is logging out.
        Audit.audit(data, "Y");

        if (user != null) {
            user.setHasLoggedIn(Boolean.FALSE);
            language=user.getLanguage();
        }else{
            language = DefaultResourceProvider.LANGUAGE;
        }
        data.setMessage(Localization.getGTPString(language,"ACTION_USER_LOGIN_OUT"));
        // The ACL is cleared both on RunData and as a session attribute.
        data.setACL(null);
        data.setUser(GTPSecurity.getAnonymousUser());
        data.save();
        data.getSession().removeAttribute("turbine.AccessControlList");
        data.setScreen(JetspeedResources.getString("screen.homepage"));
    }
}
