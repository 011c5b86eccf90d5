/*
 * Serves as a Turbine pull tool that hands request-scoped values to page templates, such as the
 * version label, the chosen language, the main and bookmark menus, dashboards and last-login text,
 * plus display flags read from DefaultResourceProvider. The tool holds the current RunData, set by
 * init or refresh. Methods that read the user (getLanguage, getLastLogin, getDefaultDashBoard,
 * getMainMenu) depend on that RunData, so one of these must run before them. The version, path and
 * flag getters need no request state.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.binder.BookmarkMenu;
import com.oblatro.portal.common.binder.MainMenu;
import com.oblatro.portal.common.binder.MainMenuDojoVisitor;
import com.oblatro.portal.common.binder.MainMenuFactory;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPApplicationData implements RunDataApplicationTool {
	private static final Logger LOG = LoggerFactory
			.getLogger(GTPApplicationData.class);

	/**
	 * Request whose user and parameters the per-request getters read; it is replaced on each
	 * refresh.
	 */
	private RunData data;

	/**
	 * Key under which the previous login Date is read from the user's temp storage.
	 */
	private final String PREVIOUS_LOGIN_TIME = "PREVIOUS_LOGIN_TIME";

	public String getAppVersion(final boolean includeBuildNumber, final boolean includeClientName) {
		String rawVersion = getVersion();
		String fullVersion = "";
		String appVersion = "";
		String clientName = "";
		// Only the segment right after the first dash is kept as the client, so "1.0-A-B" yields
		// client "A".
		if(rawVersion.indexOf("-")!= -1) {
			fullVersion = rawVersion.split("-")[0];
			clientName = rawVersion.split("-")[1];
		}
		else {
			fullVersion = rawVersion;
		}
		String buildNum = "";
		// The build number is whatever follows the last dot. A version with no dot has no build
		// part, so includeBuildNumber adds nothing.
		if(fullVersion.indexOf(".")!= -1) {
			appVersion = fullVersion.substring(0, fullVersion.lastIndexOf("."));
			buildNum = fullVersion.substring(fullVersion.lastIndexOf(".") + 1);
		}
		else {
			appVersion = fullVersion;
		}
		appVersion = appVersion + (includeBuildNumber ? (StringUtils.isNotEmpty(buildNum) ? "." + buildNum : "")  : "") + (includeClientName ? (StringUtils.isNotEmpty(clientName) ? ("-" + clientName) : "") : "") ;
		return appVersion;
	  }

	public String getBookmarkMenu() {
		return BookmarkMenu.build(data);
	}

	public String getContextPath() {
		return EngineContext.getContextPath();
	}

	/**
	 * Precedence, lowest to highest, is the default language, then the request's
	 * userselectedLanguage, then the user's own language when it is non-null. A user language of
	 * "fr" therefore beats a request for "de".
	 */
	public String getLanguage() {
		final GTPUser user = (GTPUser) data.getUser();
		String forcedLanguage = data.getParameters().getString("userselectedLanguage", "");
		String language = DefaultResourceProvider.LANGUAGE;
		String[] languages = Turbine.getConfiguration().getStringArray("languages");
		
		// A requested language missing from the configured "languages" list falls back to the
		// default rather than being used.
		if (StringUtils.isNotEmpty(forcedLanguage) && !Arrays.asList(languages).contains(forcedLanguage))
		{
			forcedLanguage = DefaultResourceProvider.LANGUAGE;
		}
		
		if (StringUtils.isNotEmpty(forcedLanguage))
		{
			language = forcedLanguage;
		}
		
		if (user != null) {
			final String user_language = user.getLanguage();

			if (user_language != null) {
				language = user_language;
			}
		}
		return language;
	}

	public String[] getLanguages() {
		return Turbine.getConfiguration().getStringArray("languages");
	}
	
	
	/**
	 * Returns an empty string when no previous login time was stored. Otherwise it formats the
	 * time through Utils with SHORT passed for both styles.
	 */
	public String getLastLogin() {
		final GTPUser user = (GTPUser) data.getUser();
		final Date lastLogin = (Date) user.getTemp(PREVIOUS_LOGIN_TIME);
		if (lastLogin != null) {
			return Utils.transformNiceDate(new Timestamp(lastLogin.getTime()),
					user, "SHORT", "SHORT");
		} else
			return "";

	}

	public String[] getListOfDashBoards() {
		final String[] dashboards = JetspeedResources
				.getStringAsArray("smartPortal.available.dashboards");
		return dashboards;
	}

	/**
	 * Chooses the first source present: the session's temp DashboardPSML, then the user's stored
	 * home_dashboard, then the configured default.
	 */
	public String getDefaultDashBoard() {
		final GTPUser user = (GTPUser) data.getUser();

		if (user.getTempStorage().get("DashboardPSML") != null) {
			return user.getTempStorage().get("DashboardPSML").toString();
		} else if (user.getPerm("home_dashboard") != null) {
			return (String) user.getPerm("home_dashboard");
		} else {
			return JetspeedResources
					.getString("smartPortal.default.dashboard");
		}
	}

	/**
	 * Returns rendered menu markup only for customers or counterparties. Every other case returns
	 * "": another user type, an unknown menuId (which is also logged) or a visitor that built
	 * nothing.
	 */
	public String getMainMenu(final String menuId) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final MainMenu menu = MainMenuFactory.getInstance().getMainMenu(menuId);
		if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {

			if (menu != null) {
				final MainMenuDojoVisitor visitor = new MainMenuDojoVisitor();
				visitor.setRundata(data);
				visitor.setLanguage(language);
				menu.accept(visitor);
				if (visitor.getECS() != null) {
					return visitor.getECS().toString();
				}
			} else {
				LOG.warn(new StringBuilder("No menu defined for: ")
						.append(menuId).toString());
			}
		}
		return "";
	}

	public long getPresentTime() {
		final Date date = new Date();
		return date.getTime();
	}

	public String getServletPath() {
		return EngineContext.getServletPath();
	}

	public int getTopElementHandlerResetTimeout() {
		return DefaultResourceProvider.PORTAL_TOP_ELEMENT_HANDLER_RESET_TIMEOUT;
	}

	public String getVersion() {
		return Version.getVersion();
	}

	/**
	 * Receives the request as Object, as the tool interface requires, and casts it to RunData.
	 */
	public void init(final Object rundata) {
		this.data = (RunData) rundata;
	}

	public boolean isAccessibilityEnabled() {
		return DefaultResourceProvider.ACCESSIBILITY_ENABLED;
	}

	public boolean isAccessibilityLinksEnabled() {
		return DefaultResourceProvider.ACCESSIBILITY_SKIPTO_LINKS_ENABLED;
	}

	public boolean isLanguageImagesEnabled() {
		return Boolean.parseBoolean(DefaultResourceProvider
				.getResource("LANGUAGE_FLAGS_DISPLAY_ENABLED"));
	}

	public boolean isTopElementFirstH1() {
		return DefaultResourceProvider.PORTAL_TOPELEMENT_FIRST_H1;
	}

	public boolean isTopElementToBeFocussed() {
		return DefaultResourceProvider.PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED;
	}

	/**
	 * Swaps in the new request so a reused tool instance reads current user and parameters.
	 */
	public void refresh(final RunData rundata) {
		this.data = rundata;
	}

	public boolean isToPreventTableHeaderFocusAlways() {
		return DefaultResourceProvider.ALWAYS_PREVENT_TABLE_HEADER_FOCUS;
	}
}
