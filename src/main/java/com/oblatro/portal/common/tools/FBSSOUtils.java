package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.fb.sso.dt.SessionAvailabilityResponse;
import com.oblatro.portal.fb.sso.dt.SessionIdentifier;
import com.oblatro.portal.security.GTPSecurity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FBSSOUtils.
 */
public class FBSSOUtils {
	private static final Logger LOG = LoggerFactory
			.getLogger(FBSSOUtils.class);

	/** The Constant FB_SSO_USER_LOCATOR. */
	public static final String FB_SSO_USER_LOCATOR = "fbSsoUserLocator";

	/** The Constant OS_USER_NAME. */
	public static final String OS_USER_NAME = "osUserName";

	/** The Constant UID. */
	public static final String UID = "uid";

	/** The Constant FBCC_APP_NAME. */
	private static final String FBCC_APP_NAME = JetspeedResources
			.getString("fb.sso.portal.appname");

	/** The fb sso redirect base url. */
	private static final String fbSSOReDirectBaseURL = JetspeedResources
			.getString("fb.sso.bankfusion.redirection.url");

	@SuppressWarnings("unused")
	private FBSSOUtils() {
	};

	/**
	 * Check if app exists in session response.
	 *
	 * @param response the response
	 * @param appName the app name
	 * @return true, if app exists in session response
	 */
	public static boolean checkIfAppExistsInSessionResponse(
			final SessionAvailabilityResponse response, final String appName) {
		// Returns false when the session-present flag is empty or there are no identifiers. The
		// response itself must not be null, since it is read without a check.
		if (StringUtils.isNotEmpty(response.getSessionPresent())
				&& (null != response.getSessionIdentifiers())
				&& (response.getSessionIdentifiers().length > 0)) {
			for (final SessionIdentifier identifier : response
					.getSessionIdentifiers()) {
				// An identifier matches only when its application ID equals appName exactly.
				if (identifier.getApplicationID().equals(appName)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Gets the fb sso redirection url.
	 *
	 * @param data the RunData
	 * @return the fb sso redirection url
	 */
	public static final String getFbSSORedirectionURL(final RunData data) {
		// The portal URL from populateRedirectURL goes in as the redirectTo parameter. Building it
		// also stores redirect values in the HTTP session.
		return (new StringBuilder(String.valueOf(fbSSOReDirectBaseURL))).append("?redirectTo=")
				.append(encodeParameter(populateRedirectURL(data))).toString();
	}

	/**
	 * Encodes a value for use as a URL query parameter.
	 *
	 * @param value the value
	 * @return the encoded value
	 */
	private static String encodeParameter(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Gets the portal user name from response.
	 *
	 * @param response the response containing the user names of the
	 *            applications under FBSSO
	 * @return the portal user name found, or an empty string
	 */
	public static String getPortalUserNameFromResponse(
			final SessionAvailabilityResponse response) {

		// Never returns null. When nothing matches, the caller gets an empty string.
		String userId = "";
		// An identifier for the portal's own application name takes precedence. App user names are
		// tried only if none matches.
		if (null != response && null != response.getSessionIdentifiers()) {
			final SessionIdentifier[] sessionIdentifiers = response
					.getSessionIdentifiers();
			for (final SessionIdentifier sid : sessionIdentifiers) {
				if (FBCC_APP_NAME.equals(sid.getApplicationID())
					 ) {
					userId = sid.getUserName();
					return userId;
				}
			}

		}

		// The first user name whose bank lookup succeeds is chosen. A failed lookup is logged and
		// the next name is tried, so if every lookup fails the result stays empty.
		if (null != response && null != response.getAppUserNames()) {
			final String[] usernames = response.getAppUserNames();
			for (final String appUserName : usernames) {
				try {
					GTPSecurity.getBankForBankUser(appUserName);
					userId = appUserName;
					break;
				} catch (final CompanyNotFoundException ex) {
					LOG.error("No Portal entry exists for, user, ", ex);
				} catch (final GTPException ex) {
					LOG.error("No Portal entry exists for, user, ", ex);
				}

			}
		}
		return userId;
	}

	/**
	 * Gets the TGT from session response.
	 *
	 * @param response the response
	 * @return the tgt from session response
	 */
	public static String getTgtFromSessionResponse(
			final SessionAvailabilityResponse response) {
		if (StringUtils.isNotEmpty(response.getSessionPresent())
				&& (null != response.getSessionIdentifiers())
				&& (response.getSessionIdentifiers().length > 0)) {
			// Only the first identifier's TGT is used, so the order in the response decides which
			// one. Returns null when no session is present.
			return response.getSessionIdentifiers()[0].gettGT();

		}
		return null;
	}

	/**
	 * Populate redirect url.
	 *
	 * @param data the data
	 * @return the string
	 */
	private static String populateRedirectURL(final RunData data) {
		// The screen value defaults to "" when absent. An empty screen still differs from the home
		// screen, so "&nextScreen=" is then added with no value.
		final String screen = data.getParameters().getString("screen", "");
		final String queryString = data.getRequest().getQueryString();
		final HttpSession session = data.getRequest().getSession();
		final RelativeURI uri = new RelativeURI(data);
		StringBuilder redirectURL = new StringBuilder(uri.getAbsoluteLink());
		redirectURL.append("?redirected=true");
		// Each value added to the URL is also stored as a session attribute of the same name.
		session.setAttribute("redirected", true);
		if ((screen != null) && !screen.equals(LoginUtils.HOME_SCREEN_CLASS)) {
			redirectURL = redirectURL.append(new StringBuilder(
					"&nextScreen=").append(screen).toString());
			session.setAttribute("nextScreen", screen);
		}
		// For example, screen "X" and query "a=1" give
		// "<link>?redirected=true&nextScreen=X&queryString=a%3D1".
		if (StringUtils.isNotBlank(queryString)) {
			redirectURL = redirectURL.append("&queryString=").append(
					encodeParameter(queryString));
			session.setAttribute("queryString", queryString);
		}
		return redirectURL.toString();
	}
}
