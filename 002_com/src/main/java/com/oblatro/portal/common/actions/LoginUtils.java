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
 * Utilities methods for log in process
 */
public class LoginUtils {

	// Login specific constants
	/** The user selected language parameter. */
	public static final String USER_SELECTED_LANGUAGE = "userselectedLanguage";
	/**
	 * Variable used to bypass CrossChannelSSO per user.
	 */
	public static final String UNBOUND_OVERRIDE = "unboundOverride";

	/** The login screen class. */
	public static final String LOGIN_SCREEN_CLASS = JetspeedResources
			.getString("screen.login");

	/** The login action class. */
	public static final String LOGIN_ACTION_CLASS = JetspeedResources
			.getString("action.login");

	/** The logout action class. */
	public static final String LOGOUT_ACTION_CLASS = JetspeedResources
			.getString("action.logout");

	/** The home screen class. */
	public static final String HOME_SCREEN_CLASS = JetspeedResources
			.getString("screen.homepage");

	/** The Constant USERNAME. */
	public static final String USERNAME = "username";

	/** The Constant PASSWORD. */
	public static final String PASSWORD = "password";

	/** The Constant COMPANYNAME. */
	public static final String COMPANYNAME = "company";

	/** The Constant USER_MODE. */
	public static final String USER_MODE = "mode";

	/** The Constant MODE_NORMAL. */
	public static final String MODE_NORMAL = "credentials";

	/** The Constant ACCEPT_LANG_HEADER. */
	public static final String ACCEPT_LANG_HEADER = "accept-language";



	/**
	 * Tells if the provided (authenticated) user logs in for the first time.
	 *
	 * @param user
	 *            the user
	 *
	 * @return true, if user has never logged in before
	 */
	public static boolean checkUserFirstLoggedIn(final User user) {
		// A null last-login date is read as a first login. The user must not be null, or this
		// throws a NullPointerException.
		final Date lastLoginDate = user.getLastLogin();
		if (lastLoginDate != null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gets the company name from run data.
	 *
	 * @param data
	 *            the runData object
	 * @return the company name
	 */
	public static String getCompanyNameFromDataParameters(final RunData data) {
		// When user search is case-insensitive, the company is upper-cased so lookups match stored
		// values. A missing parameter yields "".
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return data.getParameters().getString(COMPANYNAME, "")
					.toUpperCase();
		} else {
			return data.getParameters().getString(COMPANYNAME, "");
		}
	}

	/**
	 * List languages.
	 *
	 * @return the languages
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getLanguages() {
		// The list comes from the "languages" key of the Turbine configuration. Arrays.asList
		// gives a fixed-size view, so callers cannot add or remove entries.
		return Arrays.asList(Turbine.getConfiguration()
				.getStringArray("languages"));
	}

	/**
	 * Gets the login handler for the given mode.
	 *
	 * @param mode
	 *            mode
	 * @return the login handler
	 * @throws GTPException
	 *             the gTP exception
	 */
	public static ILoginHandler getLoginHandler(String mode) throws GTPException
	 {
	 	return getLoginModesService().getLoginHandler(mode);
	 }


	/**
	 * Gets the downtime service from Turbine.
	 *
	 * @return the GTP downtime service
	 */
	public static GTPDowntimeService getDowntimeService() {
		// The service is looked up by name on every call. The cast fails with a ClassCastException
		// if another type is registered under "DowntimeService".
		return (GTPDowntimeService) TurbineServices.getInstance().getService(
				"DowntimeService");
	}

	/**
	 * Gets the loginmodes.
	 *
	 * @return the loginmodes
	 */
	public static List<String> getLoginmodes() {
		return getLoginModesService().getLoginmodes();
	}

	/**
	 * Gets the loginmodes service.
	 *
	 * @return the loginmodes service
	 */
	public static GTPLoginModesService getLoginModesService() {
		return (GTPLoginModesService) TurbineServices.getInstance().getService(
				"LoginModesService");
	}

	/**
	 * Gets a handler for the next authentication mode, if any.
	 *
	 * @param data
	 *            runData
	 * @param currentMode
	 *            currentMode
	 * @param user
	 *            the user
	 * @return the next loginHandler for an action, or null if no more actions
	 *         are required
	 * @throws GTPException
	 *             the gTP exception
	 */
	public static ILoginHandler getNextLoginHandler(RunData data, GTPUser user, String currentMode)
			throws GTPException {
		return getLoginModesService().getNextLoginHandler(data,  user, currentMode);
	}

	/**
	 * Gets the password from run data.
	 *
	 * @param runData
	 *            run data
	 *
	 * @return the password
	 */
	public static String getPasswordFromDataParameters(final RunData runData) {
		// Unlike user and company names, the password is never upper-cased, whatever the
		// case-sensitivity setting. A missing parameter yields "".
		return runData.getParameters().getString(PASSWORD, "");
	}

	/**
	 * Gets the to be stored language.
	 *
	 * @param user
	 *            the user
	 *
	 * @return the to be stored language
	 */
	public static String getToBeStoredLanguage(final GTPUser user) {
		// A blank language, or one not in the configured list, falls back to the default. For
		// example, "xx" gives DefaultResourceProvider.LANGUAGE unless "xx" is configured.
		String languageToBeStored = user.getLanguage();
		if (StringUtils.isBlank(languageToBeStored)
				|| !LoginUtils.getLanguages().contains(languageToBeStored)) {
			languageToBeStored = DefaultResourceProvider.LANGUAGE;
		}
		return languageToBeStored;
	}

	/**
	 * Returns the language of the user HTTP client, based on its accept-language
	 * HTTP header.
	 *
	 * @param data
	 *            HTTP data
	 *
	 * @return the user browser language. Can return an empty string.
	 */
	public static String getUserBrowserLanguage(final RunData data) {
		String strRet ="";
		if(data!=null && data.getRequest()!=null){
		strRet = data.getRequest().getHeader(ACCEPT_LANG_HEADER);
		}
		// The header value is passed through SecurityUtils.encodeHTML before it is compared or
		// returned.
		strRet = SecurityUtils.encodeHTML(strRet);
		// Only an exact match with a configured language is returned whole. A full header such as
		// "fr-FR,fr;q=0.9" does not match.
		if (getLanguages().contains(strRet)) {
			return strRet;
		} else {
			// Longer values are cut to their first two characters, so "fr-FR,fr;q=0.9" gives "fr".
			// That result is not checked against the configured languages. Values of two or fewer
			// characters are returned as they are.
			if (strRet.length() > 2) {
				strRet = strRet.substring(0, 2); // Fallback country level
													// language
			} // else empty string, which is a flag for the user's browser
				// language could not be retrieved
			return strRet;
		}
	}

	/**
	 * Returns the user language to be used during his login operation.
	 *
	 * @param data
	 *            HTTP data
	 * @return user language to be used for this login flow
	 */
	public static String getUserLanguageOnLoginFlow(final RunData data) {
		String strRet;
		final String languageOfUserBrowser = getUserBrowserLanguage(data);
		final String languageOnLoginFlow = DefaultResourceProvider.LANGUAGE;
		final String userselectedLanguage = data.getParameters().getString(
				USER_SELECTED_LANGUAGE, "");
		// Precedence is: an explicit configured selection, then the browser language (only on
		// GTPLoginScreen), then the session user's stored language, then the default.
		if (StringUtils.isNotBlank(userselectedLanguage)
				&& LoginUtils.getLanguages().contains(userselectedLanguage)) {
			strRet = userselectedLanguage;
		}else if (data.getScreen().equals("GTPLoginScreen")
						&& ( StringUtils.isNotBlank(languageOfUserBrowser))) {
			// The browser value may be a two-letter prefix that is not configured. In that case
			// the default is used, with an optional message.
			if (LoginUtils.getLanguages().contains(languageOfUserBrowser)) {
				strRet = languageOfUserBrowser;
			} else {
				// The message is built in the default login language, since the browser language
				// is unsupported.
				if (DefaultResourceProvider.LANGUAGE_SUPPORT_MSG_ENABLED) {

					final String strLanguageOfUserBrowser = Localization
							.getDecode(languageOfUserBrowser, "N061",
									languageOfUserBrowser);
					final String strLanguageOnLoginFlow = Localization
							.getDecode(languageOnLoginFlow, "N061",
									languageOnLoginFlow);
					final String[] args = { strLanguageOfUserBrowser,
							strLanguageOnLoginFlow };

					data.setMessage(Localization.getFormattedString(
							languageOnLoginFlow, "UNSUPPORTED_LANGUAGE_ERROR",
							args));

				}
				strRet = languageOnLoginFlow;
			}
		} else {
			// A missing session user, or a stored language that is blank or unconfigured, leads to
			// the default.
			if (data.getUser() != null) {
				final String userStoredLanguage = ((GTPUser) data.getUser())
						.getLanguage();
				if (StringUtils.isNotBlank(userStoredLanguage)
						&& LoginUtils.getLanguages().contains(
								userStoredLanguage)) {
					strRet = userStoredLanguage;
				} else {
					strRet = languageOnLoginFlow;
				}
			} else {
				strRet = languageOnLoginFlow;
			}
		}
		return strRet;
	}

	/**
	 * Gets the user name from run data.
	 *
	 * @param runData
	 *            run data
	 *
	 * @return the user name
	 */
	public static String getUserNameFromDataParameters(final RunData runData) {
		// Same normalization as the company name, so both match stored values under the same case
		// rule.
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return runData.getParameters().getString(USERNAME, "")
					.toUpperCase();
		} else {
			return runData.getParameters().getString(USERNAME, "");
		}
	}

	/**
	 * Sets a localized error message on the screen.
	 *
	 * @param data
	 *            runData
	 * @param errorMessage
	 *            errorMessage
	 */
	public static void setErrorMessageOnScreen(RunData data,
			 String errorMessage) {
		// The message key is resolved in the same language that getUserLanguageOnLoginFlow chooses
		// for the rest of the login flow.
		data.setMessage(Localization.getGTPString(getUserLanguageOnLoginFlow(data), errorMessage));
	}

	/**
	 * Sets a localized, formatted error message on the screen.
	 *
	 * @param data
	 *            runData
	 * @param errorMessage
	 *            errorMessage
	 * @param args
	 *            the message arguments
	 */
	public static void setErrorMessageOnScreenWithArgs(RunData data,
			String errorMessage, Object[] args) {
		data.setMessage(Localization.getFormattedString(getUserLanguageOnLoginFlow(data), errorMessage, args));
	}
}
