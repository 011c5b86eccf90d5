package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.GTPDowntimeService;
import com.oblatro.portal.common.services.GTPLoginModesService;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Utility Class for Login components
 * 
 */
public class LoginUtils {


	// Session Keys reference
	public static final String USER_SELECTED_LANGUAGE = "userselectedLanguage";
	public static final String UNBOUND_OVERRIDE = "unboundOverride";
	/**
	 * These constants are read once, when the class is initialized, so later changes to the
	 * resources are not seen by them.
	 */
	public static final String LOGIN_SCREEN_CLASS = JetspeedResources
			.getString("screen.login");
	public static final String LOGIN_ACTION_CLASS = JetspeedResources
			.getString("action.login");
	public static final String LOGOUT_ACTION_CLASS = JetspeedResources
			.getString("action.logout");
	public static final String HOME_SCREEN_CLASS = JetspeedResources
			.getString("screen.homepage");
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String COMPANYNAME = "company";
	public static final String USER_MODE = "mode";
	public static final String MODE_NORMAL = "credentials";
	// Header reference
	public static final String ACCEPT_LANG_HEADER = "accept-language";

    /**
     * Check whether the user is a first timer
     * 
     * @param user
     *            the user currently being verified
     * @return true if the user has not logged in yet, false otherwise
     */
	public static boolean checkUserFirstLoggedIn(final User user) {
		// A null last-login date is the only sign of a first login; any recorded date, however
		// old, gives false.
		final Date lastLoginDate = user.getLastLogin();
		if (lastLoginDate != null) {
			return false;
		} else {
			return true;
		}
	}

    /**
     * 
     * Dump the Company Name from the RunData
     * 
     * @param data the current RunData
     * 
     * @return the Company Name in String
     */
	public static String getCompanyNameFromDataParameters(final RunData data) {
		// With case-sensitive search disabled, the company name is upper-cased so lookups match
		// however it was typed. A missing parameter yields the empty string.
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return data.getParameters().getString(COMPANYNAME, "").toUpperCase();
		}
		return data.getParameters().getString(COMPANYNAME, "");
	}

    /**
     * 
     * Get the supported languages
     * 
     * @return the list of supported languages
     */
	public static List<String> getLanguages() {
		// Read from the Turbine configuration on every call. Every contains check in this class
		// matches against these configured codes exactly.
		return Arrays.asList(Turbine.getConfiguration().getStringArray(
				"languages"));
	}

	public static ILoginHandler getLoginHandler(final String mode)
			throws GTPException {
		return getLoginModesService().getLoginHandler(mode);
	}

	/**
	 * Retrieve the ForgotModeHandler
	 * 
	 * @param forgotMode
	 *            name of the mode to be looked up
	 * @return a loginHandler associated to the given mode
	 */
	public static ILoginHandler getForgotModeHandler(final String forgotMode)
			throws GTPException {
		return getLoginModesService().getLoginHandler(forgotMode);
	}

        /**
         * Retrieve the Downtime Service System
         * 
         * @return the downtime service
         */
	public static GTPDowntimeService getDowntimeService() {
		// Looked up by name on every call; the cast fails if the service registered under this
		// name is of another type.
		return ((GTPDowntimeService) TurbineServices.getInstance().getService(
				"DowntimeService"));
	}

	/**
	 * Get a list of loginModes
	 * 
	 * @return a list of loginmodes
	 */
	public static List<String> getLoginmodes() {
		return getLoginModesService().getLoginmodes();
	}

	public static GTPLoginModesService getLoginModesService() {
		return (GTPLoginModesService) TurbineServices.getInstance().getService(
				"LoginModesService");
	}

    /**
     * Retrieve the next login handler to display
     * 
     * @param data
     *            the current RunData
     * @param user
     *            the user that entered the login process
     * @param currentMode
     *            the current mode of login from which the next handler needs to
     *            be returned
     * @return the next ILoginHandler
     * @throws GTPException
     *             if the login modes service fails to provide the next handler
     */
	public static ILoginHandler getNextLoginHandler(final RunData data,
			final GTPUser user, final String currentMode) throws GTPException {
		return getLoginModesService()
				.getNextLoginHandler(data, user, currentMode);
	}

	/**
	 * Dump the User's password from the RunData
	 * 
	 * @param data
	 *            the current RunData
	 * 
	 * @return the user's password in String
	 */
	public static String getPasswordFromDataParameters(final RunData data) {
		return data.getParameters().getString(PASSWORD, "");
	}
	/**
     * Grab the language to be stored for the user: the user's language if set
     * and supported, otherwise the default platform-level language.
     * 
     * @param user
     *            the current logging GTP user
     * @return the user's language (if set and supported) or platform one.
     */
	public static String getToBeStoredLanguage(final GTPUser user){
		String languageToBeStored = user.getLanguage();
		// checks if the stored language is an supported language
		// otherwise, takes the default one
		if (StringUtils.isBlank(languageToBeStored)
				|| !(LoginUtils.getLanguages().contains(languageToBeStored))) {
			languageToBeStored = DefaultResourceProvider.LANGUAGE;
		}
		return languageToBeStored;
	}

	/**
	 * Returns user browser language
	 * 
	 * @param data
	 * @return user preferred language as set in Browser
	 */
	public static String getUserBrowserLanguage(final RunData data) {
		String strRet = "";
		// Without a request, the header is not read and the empty string is encoded instead.
		if ((data != null) && (data.getRequest() != null)) {
			strRet = StringUtils.defaultString(data.getRequest().getHeader(ACCEPT_LANG_HEADER));
		}
        // The value is HTML-encoded before any matching, so the list check and the prefix tests
        // below work on the encoded form.
        strRet = SecurityUtils.encodeHTML(strRet);
        // An exact match of the whole header against a configured code is returned as is.
        if (LoginUtils.getLanguages().contains(strRet)) {
            return strRet;
        }
		if (strRet.length() > 0) {
			// The case where we do not support en-US, thus we default it to 
			// supported local DefaultResourceProvider.LANGUAGE
			if (strRet.startsWith("en-US")) {
				strRet = DefaultResourceProvider.LANGUAGE;
			} else {
				// Otherwise only the first two characters are kept, e.g. "fr-FR,fr;q=0.9" becomes
				// "fr", and a one-character value is kept whole. The result is not checked against
				// the supported list here.
				strRet = strRet.substring(0, Math.min(2, strRet.length()));
			}
		}
		return strRet;
	}
	
    /**
     * Grab the user's preferred language. This is done as follow : 1) Use the
     * language selected on the login screen (if set and supported) 2) On the
     * login screen, use the browser language (if supported) 3) Use the
     * language stored for the current user (if exists and supported) 4)
     * Default platform-level language
     * 
     * @param data
     *            a RunData object currently carrying the login parameters
     * @return the user's preferred language (if exists) or platform one.
     */

	public static String getUserLanguageOnLoginFlow(final RunData data) {
		// The browser language is computed up front even though it is only used on the login
		// screen. Precedence is a supported explicit selection, then the browser language on the
		// login screen, then the session user's stored language. The platform default remains when
		// none applies.
		final String languageOfUserBrowser = LoginUtils
				.getUserBrowserLanguage(data);
		String languageOnLoginFlow = DefaultResourceProvider.LANGUAGE;
		final String userselectedLanguage = data.getParameters().getString(
				USER_SELECTED_LANGUAGE, "");
		if (StringUtils.isNotBlank(userselectedLanguage)
				&& (LoginUtils.getLanguages().contains(userselectedLanguage))) {
			languageOnLoginFlow = userselectedLanguage;
		} else {
			// On the login screen with a non-blank browser language, the stored user language is
			// never consulted, even when the browser language is unsupported. A blank browser
			// language falls through to the stored-language branch.
			if (data.getScreen().equals("GTPLoginScreen")
					&& StringUtils.isNotBlank(languageOfUserBrowser)) {
				// Determines the users preferred language based on browser
				// locale
				if (LoginUtils.getLanguages().contains(languageOfUserBrowser)) {
					languageOnLoginFlow = languageOfUserBrowser;
				} else {
					// set error message if the preferred language is not found
					if (DefaultResourceProvider.LANGUAGE_SUPPORT_MSG_ENABLED) {
						// languageOnLoginFlow still holds the platform default here, so the
						// message is written in that language and names it as the fallback.
						final String strLanguageOfUserBrowser = Localization
								.getDecode(languageOfUserBrowser, "N061",
										languageOfUserBrowser);
						final String strLanguageOnLoginFlow = Localization
								.getDecode(languageOnLoginFlow, "N061",
										languageOnLoginFlow);
						final String args[] = { strLanguageOfUserBrowser,
								strLanguageOnLoginFlow };
						data.setMessage(Localization.getFormattedString(
								languageOnLoginFlow, "UNSUPPORTED_LANGUAGE_ERROR", args));
					}
				}
			} else {

				if (data.getUser() != null) {
					// The session user is cast to GTPUser, so any other User implementation fails
					// here.
					final String userStoredLanguage = ((GTPUser) data.getUser())
							.getLanguage();
					if (StringUtils.isNotBlank(userStoredLanguage)
							&& (LoginUtils.getLanguages().contains(
									userStoredLanguage))) {
						languageOnLoginFlow = userStoredLanguage;
					}
				}
			}
		}
		return languageOnLoginFlow;
	}

	/**
	 * Dump the User Name from the RunData
	 * 
	 * @param data
	 *            the current RunData
	 * 
	 * @return the User Name in String
	 */
	public static String getUserNameFromDataParameters(final RunData data) {
		if (DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE == false) {
			return data.getParameters().getString(USERNAME, "").toUpperCase();
		}
		return data.getParameters().getString(USERNAME, "");
	}
	/**
     * When an error occurs, the error message identified by the provided
     * messageID is fetched in the user's preferred language, as described in
     * getUserLanguageOnLoginFlow method.
     * 
     * @param data
     *            an object allowing front-end communication with the user
     * @param errorMessage
     *            the error message ID used to retrieve the appropriate message
     *            in the user's preferred language
     */
	public static void setErrorMessageOnScreen(final RunData data, final String errorMessage) {
		// The language lookup may itself set an unsupported-language message. It is evaluated
		// first, so the error message set here replaces it.
		data.setMessage(Localization.getGTPString(LoginUtils.getUserLanguageOnLoginFlow(data), errorMessage));
	}
	
	 /**
     * Some error messages include parameters which have to be retrieved as
     * well...
     *
     * @param data
     *            an object allowing front-end communication with the user
     * @param errorMessage
     *            the error message ID used to retrieve the appropriate message
     *            in the user's preferred language
     * @param args
     *            the message arguments to be set.
     */

    public static void setErrorMessageOnScreenWithArgs(final RunData data, final String errorMessage, final Object[] args) {
        // Same order as above: any message set while resolving the language is overwritten by this
        // one.
        data.setMessage(Localization.getFormattedString(LoginUtils.getUserLanguageOnLoginFlow(data), errorMessage, args));
    }

}
