/*
 * Renders a dashboard portlet in the same portlet, header and body div structure as its parent
 * control. Here the H1 title block is optional: when the portlet has no title, the header div is
 * still emitted but stays empty and the option menu is dropped. getFormattedLastLogin builds a
 * localized "last login" string from the user's stored previous login time, in the user's language
 * and time zone.
 */
package com.oblatro.portal.core.portal.controls;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;

public class DashboardGTPTitlePortletControl extends GTPTitlePortletControl {

	@Override
	public ConcreteElement getContent(RunData data) {
		ElementContainer base = new ElementContainer();
		// A portlet with no content renders as an empty container, with no wrapper div.
		ConcreteElement element = getPortlet().getContent( data);
		if (element == null)
			return base;

		Div portlet = new Div();
		portlet.setClass("portlet");
		portlet.setID(getPortlet().getName());

		ConcreteElement[] options = getPortletOptions(data);
		Div portletTitle = new Div();
		portletTitle.setClass("portlet-section-header portlet-font");
		Element title = getPortlet().getTitle( data);
		P lastLogin = new P();
		lastLogin.addElement(getFormattedLastLogin(data));
		lastLogin.setClass("portlet-title-last-login");
		H1 mainTitle = new H1();
		 // The H1 gets its class and, when both focus flags are set, tabindex -1 only when a title
		 // exists; otherwise it is never attached.
		 if (title != null){
		mainTitle.addElement(title);
		mainTitle.setClass("portlet-title");
		if (DefaultResourceProvider.PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED && DefaultResourceProvider.PORTAL_TOPELEMENT_FIRST_H1){
			mainTitle.addAttribute("tabindex", "-1");
		}
		 }
		// Unlike the parent control, the menu portlet is rendered as a plain div whatever the
		// accessibility setting.
		if ("MenuBuilder".equals(getPortlet().getName()))
			portlet.setElementType("div");
		
		if (options.length > 0) {
			Span alloptions = new Span();
			for (int i = 0; i < options.length; i++)
				alloptions.addElement(options[i]);

			alloptions.setClass("portlet-menu");
			// Options hang off the title, so without a title they are built but not rendered.
			if (title != null){
			mainTitle.addElement(alloptions);
			}
		}
		if (title != null){
		portletTitle.addElement(mainTitle);
		}
		portlet.addElement(portletTitle);
		Div content = new Div();
		content.addElement(element).setClass("portlet-font portlet-section-body");
		portlet.addElement(content);
		base.addElement(portlet);

		return base;
	}

	private String getLastLogin(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String lastLoing = Localization.getGTPString("en",
		 "HOME_PAGE_HEADER_LAST_LOGIN");
		Date lastLogin = (Date) user.getTemp("PREVIOUS_LOGIN_TIME");
		if (lastLogin != null) {
			return lastLoing
			 + " "
			 + Utils.transformNiceDate(new Timestamp(lastLogin.getTime()), user,
			 "MEDIUM", "SHORT");
		}
		return "";
	}
	
	/**
	 * Returns an empty string when the session has no PREVIOUS_LOGIN_TIME. Otherwise the label is
	 * the "en" text for HOME_PAGE_HEADER_LAST_LOGIN, followed by a space and the time formatted in
	 * the user's language, or the default language if none is set.
	 */
	private String getFormattedLastLogin(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String lastLoing = Localization.getGTPString("en",
		 "HOME_PAGE_HEADER_LAST_LOGIN");
		Date lastLogin = (Date) user.getTemp("PREVIOUS_LOGIN_TIME");
		if (lastLogin != null) {
		String userBankTimeZone = null;
		if(user!=null){
			// The bank time zone comes from the user's temp store, converted to text with
			// String.valueOf; when it is absent, DefaultResourceProvider.TIMEZONE is used.
			userBankTimeZone = user.getTemp("user_bank_time_zone") != null ? String.valueOf(user.getTemp("user_bank_time_zone")) : null;
		}
		String language = (user != null && user.getLanguage() != null)?
				user.getLanguage():
					DefaultResourceProvider.LANGUAGE;
		String timeZoneId = (user != null && userBankTimeZone != null)?
					userBankTimeZone:
						DefaultResourceProvider.TIMEZONE;
			// TimeZone.getTimeZone falls back to GMT for an unrecognized id rather than failing.
			TimeZone tm = TimeZone.getTimeZone(timeZoneId);
			// HH gives a 24-hour clock, so an evening time prints as, for example, "21:05", with
			// the month abbreviated in the chosen locale.
			String pattern =  "dd MMM yyyy, HH:mm";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, new Locale(language));
			sdf.setTimeZone(tm);
			return lastLoing + " " + sdf.format(lastLogin);
		}
		return "";
	}

}
