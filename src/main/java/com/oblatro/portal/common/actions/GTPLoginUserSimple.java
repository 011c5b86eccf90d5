/*
 * Handles a login form post, and only when the request's action is the configured login action and
 * no user is yet in the session. It resolves the company, authenticates, normalizes the user's
 * language, loads entities and requires an active flag. It then binds the user to a new session
 * id, saves and registers the session, resets the jurisdiction cache and audits success. Any
 * failure lands in one catch that sets a localized failure message, installs an anonymous user
 * keeping the resolved company, shows the login screen and audits failure.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * <p>
 * Action to manage user login without the presence of personalized home page.
 * </p>
 * 
 *
 */
public class GTPLoginUserSimple extends Action {
    /**
     * Read from the Turbine configuration when the action is created; filterLanguage accepts only
     * these values.
     */
    private final String[] languages = Turbine.getConfiguration().getStringArray("languages");

    @SuppressWarnings("PMD.ExcessiveMethodLength")
	@Override
    public void doPerform(RunData data) throws Exception {
        if (!JetspeedResources.getString("action.login").equals(data.getAction())) {
            return;
        }
        if (data.getUserFromSession() != null) {
            return;
        }

        String username = data.getParameters().getString("username", "");
        String password = data.getParameters().getString("password", "");
        String companyname = data.getParameters().getString("company","");
        GTPUser user = null;
        GTPCompany company = null;
        try {
            company = GTPSecurity.getCompany(companyname);

            // A failure in authentication, language setup or entity loading is rethrown as a
            // DataBackendException, which the outer catch handles like any other failed login.
            try {
                user = GTPSecurity.getAuthenticatedUser(username, password, company);
                setLanguage(data, user);
                user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), username));
            } catch (Exception e) {
                throw new DataBackendException("Database not available");
            }
            // Only flag "A" passes; any other value, such as "L" or "I", goes to the failure
            // branch.
            if (!"A".equals(user.getActvFlag())) {
                throw new TurbineSecurityException(
                        new StringBuilder(" User ").append(user.getName()).append(" not active").toString());
            }
            // The session id is changed before the user is stored, so the authenticated user is
            // tied to a new id rather than the one issued before login.
            data.getRequest().changeSessionId();
            data.setUser(user);
            user.setHasLoggedIn(Boolean.TRUE);
            user.updateLastLogin();
            // Saves after hasLoggedIn and the last login time are set, so the session holds the
            // completed login.
            data.save();
            // the active sessions (SessionService), as the other log-ins keep them: the SSO call finds the user there
            if (TurbineSession.getSession(data.getSession().getId()) == null) {
                TurbineSession.addSession(data.getSession());
            }
            GTPSecurity.resetJurisdictionCache();
            Audit.audit(data, "Y");
            data.setAction(null);
        } catch (Exception e) {
            data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_NACK"));
            GTPUser emptyUser = GTPSecurity.getAnonymousUser();
            // Company is still null here when getCompany itself threw.
            if (company != null) {
                emptyUser.setCompanyId(company.getIdAsInt());
                emptyUser.setCompany_abbv_name(company.getAbbv_name());
            }
            data.setUser(emptyUser);
            data.setScreen(JetspeedResources.getString("screen.login"));
            Audit.audit(data, "N");
            // The user may be null here if authentication failed.
            Audit.updateContext(data, user, "N");
            Audit.saveContext(data);
        }
    }

    /**
     * A null language or one missing from the configured list gives the default; for example "xx"
     * with languages {"en","fr"} returns DefaultResourceProvider.LANGUAGE.
     */
    private String filterLanguage(String language) {
        if (language == null) {
            return DefaultResourceProvider.LANGUAGE;
        }
        for (int i = 0; i < languages.length; i++) {
            if (language.equals(languages[i])) {
                return language;
            }
        }

        return DefaultResourceProvider.LANGUAGE;
    }

    private void setLanguage(RunData data, GTPUser user) {
        String language = user.getLanguage();
        // An empty language is replaced by the default before filtering.
        if (language == null || language.length() == 0) {
            language = DefaultResourceProvider.LANGUAGE;
        }
        user.setLanguage(filterLanguage(language));
    }
}
