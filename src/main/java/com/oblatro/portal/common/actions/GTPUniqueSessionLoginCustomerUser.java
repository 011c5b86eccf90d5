package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.PasswordMismatchException;

/**
 * Login action providing data access and customer specific specialization.<BR><BR>
 * 
 * <em>Action is login.</em><BR><BR>
 * 
 * Any other active session of the same user is removed, so that a user
 * only has one session at a time.
 */
public class GTPUniqueSessionLoginCustomerUser extends Action {

    /** Message to display. */
    private String message = null;

    /** Parameter name for the password. */
    private static final String PASSWORD = "password";

    /** Parameter name for the password value. */
    private static final String PASSWORD_VALUE = "password_value";

    /** Parameter name for the confirmed password value. */
    private static final String PASSWORD_CONFIRM = "password_confirm";

    /** List of languages supported by the system 
     * (used to filter the language which is returned). */
    private final String[] languages = Turbine.getConfiguration()
    .getStringArray("languages");

    /**
     * Login action providing customer specific functionality:
     * - validate login data (username, password, company)
     * - user must be a company user
     * - increase/reset login attempts
     * - manage password aging.
     *
     * @param data Turbine information.
     * @exception Exception, a generic exception.
     */
    @Override
    public synchronized void doPerform(RunData data) throws Exception {
        // Not a login request.  Do nothing
        if (!JetspeedResources.getString("action.login")
                .equals(data.getAction())) {
            // Only the configured login action is handled. Any other action returns without
            // touching the request.
            return;
        }

        // Already logged in.  Do nothing
        if (data.getUserFromSession() != null) {
            // A user already held in the session is not authenticated again, and no other session
            // is removed.
            return;
        }

        // Reset previous messages.
        message = null;
        data.setMessage("");
        // Get request parameters
        String username = data.getParameters().getString("username", "");
        String companyname = data.getParameters().getString("company", "");
        String mode = data.getParameters().getString("mode", "");

        GTPUser user = null;
        GTPCompany company = null;
        try {
        	// Decrypt passwords
        	if(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION)
        	{
        		// The three password fields are decrypted in place before anything reads them, so
        		// later reads of password, password_value and password_confirm get plain text.
        		// Empty or missing fields are left as they are.
        		List passwordValue = new ArrayList();
        		passwordValue.add(PASSWORD);
        		passwordValue.add(PASSWORD_VALUE);
        		passwordValue.add(PASSWORD_CONFIRM);
        		for (int i=0; i < passwordValue.size(); i++)
        		{
        			String passwordToEncrypt = data.getParameters().getString(passwordValue.get(i).toString());
        			if(!StringUtils.isEmpty(passwordToEncrypt))
        			{
        				data.getParameters().setString(
        						passwordValue.get(i).toString(), 
        						Crypto.decryptKeys(data, passwordToEncrypt,data.getParameters().getString("userselectedlanguage")));
        			}
        		}
        	}

            String password = data.getParameters().getString("password", "");

            // The company is looked up before authentication so that a password mismatch can be
            // counted against the user of that company.
            company = GTPSecurity.getCompany(companyname);
            try {
                // This will throw a PasswordMismatchException if there is a problem with
                // user, company, or password.  This is reported back to the user as a 
                // general "login failed" message.
                user = GTPSecurity.getAuthenticatedUser(username, password, company);
                // User is active?
                if (!"A".equals(user.getActvFlag())) {
                    // The message is set before throwing so the outer catch shows the locked text
                    // instead of the generic failure text.
                    message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_LOCKED");
                    throw new GTPException(data, " User " + user.getName() + "/"  + user.getCompany()
                            + " is not active.");
                }
                // User is a customer user?
                if (!GTPSecurity.isCustomer(user)) {
                    // No message is set here, so a user outside a customer company sees the
                    // generic failure text.
                    throw new GTPException(" User " + user.getName() 
                            + " doesn't belong to a company");
                }
                
                // Clear any remaining login attempts 
                resetLoginAttempts(data, user);
                // Entities are loaded inside the try, so a failure here becomes a failed login. It
                // also runs only after the attempt counter has been reset.
                user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), username));
            } catch (PasswordMismatchException pme) {
                // Only a password mismatch counts as a failed attempt. This call sets message to
                // the attempt or locked text, which is passed on with the exception.
                increaseLoginAttempts(data, company);
                throw new GTPException(data, message, pme);
            } catch (Exception exp) {
                // Any other failure is wrapped with the current message and reaches the outer
                // catch unchanged.
                throw new GTPException(data, message, exp);
            }
  
            // Check password aging. If mode = change_password then this has already
            // been checked.
            if (!"change_password".equals(mode)) {
                // In change_password mode the expiry check is skipped, so an expired password can
                // still be replaced.
                Timestamp expiryDate = user.getPasswordExpiryDate();
                // No expiry date yet: password aging is initiated now
                if (expiryDate == null) {
                    long validity = DefaultResourceProvider.PASSWORD_VALIDITY;
                    // Validity is in days and the product is computed in long. For example, 90
                    // days gives 90 * 86,400,000 = 7,776,000,000 ms after now.
                    expiryDate = new Timestamp(System.currentTimeMillis() + (validity * 24 * 60 * 60 * 1000));
                    user.setPasswordExpiryDate(expiryDate);
                }
                // Current date is after the expiry date?
                else if (expiryDate.before(new Timestamp(System.currentTimeMillis()))) {
                    message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_PASSWORD_EXPIRED");
                    // Puts the request into change_password mode for the login screen that the
                    // failure path shows.
                    data.getParameters().add("mode", "change_password");
                    throw new GTPException(data, "The password for user " + user.getName()
                            + " has expired.");
                }
            }

            // Handles the password change.
            if ("change_password".equals(mode)) {
                // Runs only after the current credentials have authenticated. Any failure here
                // ends in the outer catch as a failed login.
                handleChangePassword(data, user);
            }

            // Set language for the user
            setLanguage(data, user);

            // Handles the successfull authentication procedure.
            data.setUser(user);
            // The user is set and marked before data.save, so the saved session holds the
            // logged-in user.
            user.setHasLoggedIn(Boolean.TRUE);
            // set last login timestamp
            user.updateLastLogin();
            data.save();
            //remove previous session of the user and inform user
            boolean hasUserSessionBeenFound = false;
            // Every other tracked session holding the same user id is removed and invalidated. The
            // current session is kept by comparing session ids.
            Collection activeSessions = TurbineSession.getActiveSessions();
            if (!activeSessions.isEmpty()) {
                Iterator iterator = activeSessions.iterator();
                while (iterator.hasNext()) {
                    HttpSession session = (HttpSession) iterator.next();
                    User attachedUser = (User) session.getAttribute(User.SESSION_KEY);
                    if (attachedUser != null) {
                        if (attachedUser.getId() == user.getId() && !session.getId().equals(data.getSession().getId())) {
                            TurbineSession.removeSession(session);
                            session.invalidate();
                            hasUserSessionBeenFound = true;
                        }
                    }
                }
                // The notice replaces the empty message only when at least one older session was
                // removed.
                if (hasUserSessionBeenFound) {
                    data.setMessage(Localization.getGTPString(user.getLanguage(), "LOGIN_SESSIONS_REMOVED"));
                }
            }
            // Register the current session if it is not tracked yet
            if (TurbineSession.getSession(data.getSession().getId()) == null) {
                  // The current session is tracked so a later login of the same user can find and
                  // remove it.
                  TurbineSession.addSession(data.getSession());
            }
            
            // Reset the jurisdiction cache
            GTPSecurity.resetJurisdictionCache();
            
            // Audit the successful login
            Audit.audit(data, "Y");
            
            data.setAction(null);
        } catch (Exception e) {
            // A specific message set by an earlier step wins. Otherwise the generic failure text
            // is used.
            if (message == null) {
                message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_NACK");
            }
            // The login screen shows this message next to a plain anonymous user, with no company
            // details copied onto it.
            data.setMessage(message);

            // Reset the user to the anonymous user
            data.setUser(GTPSecurity.getAnonymousUser());

            // Go back to the login screen
            data.setScreen(
                    JetspeedResources.getString("screen.login"));

            // Audit the unsuccessful login
            Audit.audit(data, "N");
            // user is still null here when authentication itself failed.
            Audit.updateContext(data, user, "N");
            Audit.saveContext(data);
        }
    }

    /**
     * Handles the text fields used when the user asks to change his password 
     * (either because the password has expired or when he requests it).
     * @param data Turbine information
     * @param user Instance for user
     * @throws GTPException
     */
    public void handleChangePassword(RunData data, GTPUser user) throws GTPException {
        // Get mode param.
        String mode = data.getParameters().getString("mode", "");

        // Handle request
        if ("change_password".equals(mode)) {
            // Get request parameters

            String password = data.getParameters().getString(PASSWORD, "");
            // The current password comes from password. password_value and password_confirm carry
            // the new password and its repeat.
            String newPassword = data.getParameters().getString(PASSWORD_VALUE, "");
            String confirmPassword = data.getParameters().getString(PASSWORD_CONFIRM, "");

            // Validate new value
            if (StringUtils.isEmpty(newPassword)) {
                // An empty new password is rejected before any database work.
                message =  new String(Localization.getGTPString(user.getLanguage(), "FEATURES_MISSING_ELEMENT_" + PASSWORD.toUpperCase()));
                throw new GTPException("Save new password: missing mandatory " + PASSWORD + " data.");
            }

            // Validate that the confirm password is the same as the password
            if (!newPassword.equals(confirmPassword)) {
                // The repeat must match exactly, case included.
                message = Localization.getGTPString(user.getLanguage(), "FEATURES_INVALID_CONFIRM_" + PASSWORD.toUpperCase());
                throw new GTPException("Invalid confirm " + PASSWORD + ".");
            }
           
            // Change the password (the old password is validated by the security service).
            try {
                // The change runs in its own transaction, and every failure path rolls it back
                // before throwing.
                PoolBrokerService.beginTransaction();
                GTPSecurity.changePassword(user, password, newPassword);
                PoolBrokerService.commitTransaction();
            } catch (PasswordInvalidException pi) {
                try {
                    // A failed rollback is not rethrown, so the original error still reaches the
                    // caller.
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    new GTPException(ee);
                }
                // An invalid new password and a mismatched current password both produce the same
                // illegal new password text.
                message = Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_" + PASSWORD.toUpperCase());
                throw new GTPException(data, "Invalid new " + PASSWORD + ".", pi);
            } catch (PasswordMismatchException pm) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    new GTPException(ee);
                }
                message = Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_" + PASSWORD.toUpperCase());
                throw new GTPException(data, "Invalid new " + PASSWORD + ".", pm);
            } catch (Exception e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    new GTPException(ee);
                }
                // No message is set here, so the caller shows whatever message already holds, or
                // the generic text.
                throw new GTPException("Error changing password in login action.", e);
            }
        }
    }

    /**
     * Increase the number of login attempts the user has entered 
     * @param data Turbine Information
     * @param company
     */
    public void increaseLoginAttempts(RunData data, GTPCompany company) {
        // The user is looked up by name and company alone, because the password did not match.
        String username = data.getParameters().getString("username", "");
        try {
            PoolBrokerService.beginTransaction();
            GTPUser tempUser = GTPSecurity.getUser(username, company);
            Integer count = tempUser.getLoginAttempts();
            if (count == null) {
                // A null count is treated as zero, so the first failure stores 1.
                count = new Integer("1");
            } else {
                count = new Integer(count.intValue() + 1);
            }
            tempUser.setLoginAttempts(count);
            // Lock account once the maximum number of attempts is reached
            if ("I".equals(tempUser.getActvFlag())) {
                // An already inactive user still gets the count raised and sees the locked text.
                message = new String(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_LOCKED"));
            } else if (count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0) {
                // Reaching the maximum locks the account. With a maximum of 3, the third failure
                // sets the flag to I.
                tempUser.setActvFlag("I");
                message = Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_LOCKED");
            } else {
                // The attempt text is formatted with the current count and the maximum, for
                // example 1 and 3.
                Object[] args = {count, DefaultResourceProvider.MAX_LOGIN_ATTEMPTS};
                message = MessageFormat.format(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_USER_LOGIN_ATTEMPT"), args);
            }
            GTPSecurity.updateUser(tempUser);
            PoolBrokerService.commitTransaction();
        } catch (Exception exp) {
            // Errors here are rolled back and not rethrown, so the caller's own exception still
            // ends the login.
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(ee);
            }
            new GTPException(exp);
        }
    }

    /**
     * Reset the login attempts of user.
     * 
     * @param data Turbine Information
     * @param user Instance for user
     */
    public void resetLoginAttempts(RunData data, GTPUser user) {
        // The database is written only when there are attempts to clear, so a clean login causes
        // no update.
        Integer count = user.getLoginAttempts();
        if (count != null && count.compareTo(new Integer("0")) > 0) {
            user.setLoginAttempts(0);
            try {
                PoolBrokerService.beginTransaction();
                GTPSecurity.updateUser(user);
                PoolBrokerService.commitTransaction();
            } catch (Exception exp) {
                // A failed reset is rolled back and not rethrown, and the login goes on.
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    new GTPException(ee);
                }
                new GTPException(exp);
            }
        }
    }

    /**
     * Filters the current language and return the default one if not found
     * @param language The current language to filter
     */
    private String filterLanguage(String language) {
        if (language == null) {
            return DefaultResourceProvider.LANGUAGE;
        }
        // Only an exact match against the configured languages list is kept.
        for (int i = 0; i < languages.length; i++) {
            if (language.equals(languages[i])) {
                return language;
            }
        }
        return DefaultResourceProvider.LANGUAGE;
    }

    /**
     * Sets the user's language, falling back to the default language
     * @param data Turbine information
     * @param user The user
     */
    private void setLanguage(RunData data, GTPUser user) {
        // An empty language becomes the default before filtering, so the user always ends with a
        // configured or default language.
        String language = user.getLanguage();
        if (language == null || language.length() == 0) {
            language = DefaultResourceProvider.LANGUAGE;
        }
        user.setLanguage(filterLanguage(language));
    }
}
