/*
 * Renders the lending dashboard: a welcome heading with the user's encoded first and last name, a
 * localized title paragraph, and five buttons. Each button opens the same screen with a different
 * operation parameter. Every button repeats one pattern: an icon whose URL carries the version
 * suffix, a Span holding the localized label (also used as the icon's alt text), and an onclick
 * that sets document.location.href. The screen name and the relative context link are computed
 * once and shared by all five URLs.
 */
package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Button;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.ecs.xhtml.p;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Dashboard Portlet. Extends <code>GTPRootPortlet</code> and shows the welcome label
 * and the lending shortcut buttons.
 * 
 */
public class DashboardPortlet extends GTPRootPortlet {

	/**
	 * Appended as a query string to every image URL, so each new version yields new image URLs.
	 * Example: a version string V turns ".../loan.svg" into ".../loan.svg?v=V".
	 */
	protected static final String VERSION_SUFFIX = "?v=" + Version.getVersion();

	@Override
	public ConcreteElement getContent(final RunData data) {
		// The cast requires the session user to be a GTPUser; its language selects every localized
		// string below.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		/* 
		 * Define the root element for this portlet: 'root'
		 */
		final ElementContainer root = new ElementContainer();

		/* 
		 * Add the welcome label
		 */
		final H1 welcome = new H1();
		welcome.setClass("welcome");
		// Refers to the ID "support_heading" that is set on the title paragraph further down, so
		// the two must change together.
		welcome.addAttribute("aria-describedby", "support_heading");

		final IMG img = new IMG();
		final String src = EngineContext.getContextPath() + "/content/images/loan/icon_person.svg" + VERSION_SUFFIX;
		img.setClass("welcome_img");
		img.setSrc(src);
		img.setAlt("Welcome To Corporate Lending Dashboard");
		img.addAttribute("style", "vertical-align:middle");

		final Span welcome_text = new Span();
		welcome_text.setClass("dashboard_btn_txt");
		// Both names pass through SecurityUtils.encodeHTML before going into the markup. The
		// "Welcome, " prefix is a literal and is not localized.
		welcome_text.addElement("Welcome, " + SecurityUtils.encodeHTML(user.getFirstName()) + " " + SecurityUtils.encodeHTML(user.getLastName()));
		welcome.addElement(img);
		welcome.addElement(welcome_text);
		root.addElement(welcome);
	
		// board title
		final p dashbord_title = new p();
		dashbord_title.addElement(Localization.getGTPString(language, "PORTLET_DASHBOARD_TITLE"));
		dashbord_title.setID("support_heading");
		dashbord_title.setClass("lending_dashboard");
		root.addElement(dashbord_title);
	
		// dashboard button container
		final Div btn_container = new Div();
		btn_container.setClass("btn_container");
	
		// get screen name & context
		final String screen = Utils.getScreenName("LN", null);
		// Both values are computed once here and reused by all five button URLs.
		final String context = new TurbineURI(EngineContext.getServerData()).getRelativeLink();
	
		// loan button
		final Button loan_btn = new Button();
		loan_btn.setID("loan_btn");
		loan_btn.setClass("dashboard_btn");
		final IMG loan_btn_img = new IMG();
		loan_btn_img.setID("loan_btn_img");
		loan_btn_img.setSrc(EngineContext.getContextPath() + "/content/images/loan/loan.svg" + VERSION_SUFFIX);
		loan_btn_img.setAlt(Localization.getGTPString(language, "PORTLET_VIEW_FACILITIES_BTN_TEXT"));
		final Span loan_btn_text = new Span();
		loan_btn_text.setClass("dashboard_btn_txt");
		loan_btn_text.addElement(Localization.getGTPString(language, "PORTLET_VIEW_FACILITIES_BTN_TEXT"));
		loan_btn.addElement(loan_btn_img);
		loan_btn.addElement(loan_btn_text);
		final String loan_param = "operation=FACILITY_INQUIRY";
		// %1$s, %2$s and %3$s take context, screen and parameter in that order. For context C and
		// screen S this yields "C/screen/S?operation=FACILITY_INQUIRY".
		final String loan_url = String.format("%1$s/screen/%2$s?%3$s", context, screen, loan_param);
		// The URL sits inside single quotes in the onclick script, so a click replaces the current
		// page with the target screen.
		loan_btn.setOnClick("document.location.href='" + loan_url + "'");
	
		// roll over button
		final Button rollover_btn = new Button();
		rollover_btn.setID("rollover_btn");
		rollover_btn.setClass("dashboard_btn");
		final IMG rollover_btn_img = new IMG();
		rollover_btn_img.setID("rollover_btn_img");
		rollover_btn_img.setSrc(EngineContext.getContextPath() + "/content/images/loan/search.svg" + VERSION_SUFFIX);
		// The block with ID rollover_btn uses the search icon and the PORTLET_SEARACH_TNX_BTN_TEXT
		// label and opens LIST_INQUIRY. IDs, icons, labels and operations are paired by block, not
		// by matching names.
		rollover_btn_img.setAlt(Localization.getGTPString(language, "PORTLET_SEARACH_TNX_BTN_TEXT"));
		final Span rollover_btn_text = new Span();
		rollover_btn_text.setClass("dashboard_btn_txt");
		rollover_btn_text.addElement(Localization.getGTPString(language, "PORTLET_SEARACH_TNX_BTN_TEXT"));
		rollover_btn.addElement(rollover_btn_img);
		rollover_btn.addElement(rollover_btn_text);
		final String rollover_param = "operation=LIST_INQUIRY";
		final String rollover_url = String.format("%1$s/screen/%2$s?%3$s", context, screen, rollover_param);
		rollover_btn.setOnClick("document.location.href='" + rollover_url + "'");
	
		// draw down button
		final Button drawdown_btn = new Button();
		drawdown_btn.setID("drawdown_btn");
		drawdown_btn.setClass("dashboard_btn");
		final IMG drawdown_btn_img = new IMG();
		drawdown_btn_img.setID("drawdown_btn_img");
		drawdown_btn_img.setSrc(EngineContext.getContextPath() + "/content/images/loan/dollar.svg" + VERSION_SUFFIX);
		drawdown_btn_img.setAlt(Localization.getGTPString(language, "PORTLET_DRAWDOWN_BTN_TEXT"));
		final Span drawdown_btn_text = new Span();
		drawdown_btn_text.setClass("dashboard_btn_txt");
		drawdown_btn_text.addElement(Localization.getGTPString(language, "PORTLET_DRAWDOWN_BTN_TEXT"));
		drawdown_btn.addElement(drawdown_btn_img);
		drawdown_btn.addElement(drawdown_btn_text);
		final String drawdown_param = "operation=LIST_DEALS";
		final String drawdown_url = String.format("%1$s/screen/%2$s?%3$s", context, screen, drawdown_param);
		drawdown_btn.setOnClick("document.location.href='" + drawdown_url + "'");
	
		// payment button
		final Button payment_btn = new Button();
		payment_btn.setID("payment_btn");
		payment_btn.setClass("dashboard_btn");
		final IMG payment_btn_img = new IMG();
		payment_btn_img.setID("payment_btn_img");
		payment_btn_img.setSrc(EngineContext.getContextPath() + "/content/images/loan/file.svg" + VERSION_SUFFIX);
		payment_btn_img.setAlt(Localization.getGTPString(language, "PORTLET_GUARANTEE_BTN_TEXT"));
		final Span payment_btn_text = new Span();
		payment_btn_text.setClass("dashboard_btn_txt");
		payment_btn_text.addElement(Localization.getGTPString(language, "PORTLET_GUARANTEE_BTN_TEXT"));
		payment_btn.addElement(payment_btn_img);
		payment_btn.addElement(payment_btn_text);
		final String payment_param = "operation=LIST_BG_DEALS";
		final String payment_url = String.format("%1$s/screen/%2$s?%3$s", context, screen, payment_param);
		payment_btn.setOnClick("document.location.href='" + payment_url + "'");
	
		// repricing button
		final Button repricing_btn = new Button();
		repricing_btn.setID("repricing_btn");
		repricing_btn.setClass("dashboard_btn");
		final IMG repricing_btn_img = new IMG();
		repricing_btn_img.setID("repricing_btn_img");
		repricing_btn_img.setSrc(EngineContext.getContextPath() + "/content/images/loan/refresh.svg" + VERSION_SUFFIX);
		// In this block the PORTLET_ROLLOVER_BTN_TEXT label belongs to repricing_btn, whose
		// operation is LIST_REPRICING.
		repricing_btn_img.setAlt(Localization.getGTPString(language, "PORTLET_ROLLOVER_BTN_TEXT"));
		final Span repricing_btn_text = new Span();
		repricing_btn_text.setClass("dashboard_btn_txt");
		repricing_btn_text.addElement(Localization.getGTPString(language, "PORTLET_ROLLOVER_BTN_TEXT"));
		repricing_btn.addElement(repricing_btn_img);
		repricing_btn.addElement(repricing_btn_text);
		// This is the only button with two query parameters, joined with & inside the single third
		// format argument.
		final String repricing_param = "operation=LIST_REPRICING&tnxtype=01";
		final String repricing_url = String.format("%1$s/screen/%2$s?%3$s", context, screen, repricing_param);
		repricing_btn.setOnClick("document.location.href='" + repricing_url + "'");
	
		// add buttons to container
		btn_container.addElement(loan_btn);
		btn_container.addElement(rollover_btn);
		btn_container.addElement(drawdown_btn);
		btn_container.addElement(payment_btn);
		btn_container.addElement(repricing_btn);
		root.addElement(btn_container);
	
		// root is an ElementContainer, so the heading, title and button container render as
		// siblings with no wrapping tag of their own.
		return root;
	}
}
