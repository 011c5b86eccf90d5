/*
 * Builds the login page by assembling a small XML document and a parameter map, then rendering
 * both through the XSLT service with a stylesheet picked by the session user's temp "mode" value.
 * doBuild resolves the display language, fills the map through buildDictionary and
 * buildLoginScreen, and then, for one of four recognised modes, calls a build method that appends
 * user and company elements and replaces the stylesheet. Every build method writes into the same
 * XML buffer and map, so each must run after buildDictionary and before the closing tag is
 * appended. Failures in the mode builders or in the transform come back as an error element rather
 * than an exception.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Turbine screen whose doBuild output is returned as raw markup and placed in the DefaultGTPLayout
 * chosen by getLayout.
 */
public class GTPLoginQA extends Screen {
	/**
	 * Mode values that doBuild compares with the session user's USER_MODE temp value; any other
	 * value, including the empty NORMAL, keeps the plain login stylesheet.
	 */
	private final static String CONTINUE_NEW_SESSION = "continue_new_session";
	private final static String USER_MODE = "mode";
	protected final static String ACCEPT_TERMS = "accept_terms";
	protected final static String CHANGE_PASSWORD = "change_password";
	protected final static String CHANGE_PASSWORD_QA = "change_password_qa";
	/**
	 * Names read from the resource configuration once, at class load, and used for the form target
	 * and for the language-change and reset-password links.
	 */
	protected final static String loginAction = JetspeedResources.getString("action.login");
	protected final static String loginScreen = JetspeedResources.getString("screen.login");
	protected static final String NORMAL = "";
	protected static final String resetPasswordScreen = JetspeedResources
	.getString("screen.reset.password.login");
	private final static String LANGUAGE = "language";

	/**
	 * Renders the whole page and always returns an element; on failure that element is the
	 * localized ERROR_MSG_GLOGAL_FORM message.
	 */
	public ConcreteElement doBuild(RunData data) throws Exception {
		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPLoginQA");
		String language = ((GTPUser) data.getUser()).getLanguage();
		String userselectedLanguage = data.getParameters().getString(
				"userselectedLanguage", NORMAL);
		String[] languages = Turbine.getConfiguration().getStringArray(
		"languages");

		// Language precedence: a requested language that is not in the configured "languages" list
		// becomes the default, a valid request overrides the user's own language, and an empty
		// result falls back to the default. For example, with languages [en, fr], a request for
		// "xx" gives the default and "fr" gives fr.
		if (StringUtils.isNotEmpty(userselectedLanguage)
				&& !Arrays.asList(languages).contains(userselectedLanguage))

			userselectedLanguage = DefaultResourceProvider.LANGUAGE;
		if (StringUtils.isNotEmpty(userselectedLanguage)) {
			language = userselectedLanguage;
		}
		if (StringUtils.isEmpty(language))
			language = DefaultResourceProvider.LANGUAGE;

		String screen = JetspeedResources.getString("screen.login");
		
		String nextScreen = data.getParameters().getString(
				"nextscreen",
				JetspeedResources.getString("screen.homepage"));
		data.setTitle(Localization.getGTPString(language, "LOGIN_TITLE"));
		// The dictionary is built first so that the redirect and nextscreen entries below land in
		// the same map.
		HashMap dic = buildDictionary(data, language, screen);

		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<login_page>"); // Open XML document
		String queryString = data.getRequest().getQueryString();
		// Redirect data is added only when nextscreen differs from the homepage. The request's
		// query string is preferred over a "queryString" parameter, and both are HTML-encoded
		// before they reach the stylesheet.
		if (nextScreen != null && !nextScreen.equals(JetspeedResources.getString("screen.homepage")) ) {
			dic.put("redirect", "Y");

			if (queryString != null) {
				dic.put("queryString", SecurityUtils.encodeHTML(queryString));
			} else if (data.getParameters().getString("queryString") != null) {
				dic.put("queryString", SecurityUtils.encodeHTML(data.getParameters().getString(
				"queryString")));
			}
		}
		dic.put("nextscreen", SecurityUtils.encodeHTML(nextScreen));
		// Appended without encoding, but by this point the value is empty, one of the configured
		// languages, or the default.
		if (userselectedLanguage != null && !userselectedLanguage.equals("")) {
			xmlResult.append("<user_selected_language>" + userselectedLanguage
					+ "</user_selected_language>");
		}
		// Always runs, so its stylesheet is the one used when the mode matches none of the four
		// cases.
		URL stylesheet = buildLoginScreen(xmlResult, dic);
		// Same key that buildDictionary stored under LANGUAGE; language is non-empty here, so the
		// value is unchanged.
		dic.put("language", language);

		String mode = "";
		// The mode comes from the user held in the session, and is NORMAL when there is none or no
		// mode is set.
		if (data.getUserFromSession() != null) {
			mode = (data.getUserFromSession().getTemp(USER_MODE) == null) ? NORMAL
					: (String) data.getUserFromSession().getTemp(USER_MODE);
		}

		try {
			if (CHANGE_PASSWORD_QA.equals(mode)) {
				stylesheet = buildChangePasswordQAScreen(data, xmlResult, dic);
			} else if (ACCEPT_TERMS.equals(mode)) {
				stylesheet = buildTandCScreen(data, xmlResult, dic);
			} else if (CHANGE_PASSWORD.equals(mode)) {
				stylesheet = buildChangePasswordScreen(data, xmlResult, dic);
			} 
			else if (CONTINUE_NEW_SESSION.equals(mode)) {
				stylesheet = buildContinueNewSessionScreen(data,xmlResult, dic);
			}


		} catch (GTPException e) {
			String error = "Login Page: ";
			return new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_FORM");
		} catch (Exception e) {
			String errorMessage = "Login Page: ";
			return new GTPException(data, errorMessage, e).toECS(language,
		    "ERROR_MSG_GLOGAL_FORM");
		}

		xmlResult.append("</login_page>");
		// Close XML document

		String content = "";

		try {

			content = ((XSLTService) TurbineServices.getInstance().getService(
			"XSLTService")).transform(new StreamSource(new StringReader(
					xmlResult.toString())), stylesheet, dic);

		} catch (TransformerException e) {
			// The error text carries the XML built so far, or "??" for an empty buffer.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult
					.toString();
			String error = "Login Page: " + context;
			return new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_FORM");
		}

		profiler.stop(this.getClass(), "GTPLoginQA");
		profiler.print(this.getClass(), "GTPLoginQA", "GTP Login");
		profiler.release(this.getClass(), "GTPLoginQA");


		// ClearElement passes the transformed markup through as is, so escaping must already have
		// happened in the XML or the stylesheet.
		return new ElementContainer(new ClearElement(content));
	}

	public String getLayout(RunData data) {
		data.getParameters().setString("PAGETYPE", "LOGIN");
		return "DefaultGTPLayout";
	}
	/**
	 * Replaces all but the last lenghtVisible characters with '*'. For example, "abcdef" with 2
	 * gives len 4, four padding spaces turned to "****", plus "ef", which is "****ef". Null, empty
	 * or short strings come back unchanged.
	 */
	private String maskString(String str, int lenghtVisible) {
		String maskedString = str;
		if (str != null && str.length() != 0
				&& str.length() > lenghtVisible) {
			int len = str.length() - lenghtVisible;
			String result = String.format("%" + len + "s", "");
			maskedString = result.replace(' ', '*')
			+ str.substring(len);
		}
		return maskedString;
	}

	/**
	 * Method buildChangePasswordQAScreen.
	 * 
	 * @param data
	 *            RunData
	 * @param xmlResult
	 *            StringBuilder
	 * @param dic
	 *            HashMap
	 * @return URL
	 * @throws GTPException 
	 * @throws CompanyNotFoundException 
	 * @throws IOException 
	 */
	protected URL buildChangePasswordQAScreen(RunData data, StringBuilder xmlResult, HashMap dic) throws GTPException, CompanyNotFoundException, IOException {
		URL stylesheet = null;
		String url = (String) dic.get("url");

		dic.put("url", url);
		// Adds the password-policy entries to the map for the stylesheet.
		SecurityUtils.populatePasswordPolicy(dic);
		GTPUser user = (GTPUser) data.getUser();

		// The company is looked up from the user's abbreviation, and its own abbreviation is
		// written to the XML.
		GTPCompany company = GTPSecurity
		.getCompany(((GTPUser) data.getUser())
				.getCompany_abbv_name());
		xmlResult.append("<username>"
				+ SecurityUtils.encodeHTML(user.getName()) + "</username>");
		xmlResult.append("<company>"
				+ SecurityUtils.encodeHTML(company.getAbbv_name()) + "</company>");
		// Null phone or email becomes an empty element, because of defaultString, rather than the
		// text "null".
		xmlResult.append("<phone>"
				+ SecurityUtils.encodeHTML(StringUtils.defaultString(user.getPhone())) + "</phone>");
		xmlResult.append("<email>"
				+ SecurityUtils.encodeHTML(StringUtils.defaultString(user.getEmail())) + "</email>");

		stylesheet = PortalResources
		.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_QA_URL);
		return stylesheet;

	}


	/**
	 * Method buildChangePasswordScreen.
	 * 
	 * @param data
	 *            RunData
	 * @param xmlResult
	 *            StringBuilder
	 * @param dic
	 *            HashMap
	 * @return URL
	 * @throws IOException 
	 */
	protected URL buildChangePasswordScreen(RunData data,
			StringBuilder xmlResult, HashMap dic) throws IOException {
		URL stylesheet;

		String url = (String) dic.get("url");



		dic.put("url", url);

		// Policy entries go into the same map that the transform later receives as stylesheet
		// parameters.
		SecurityUtils.populatePasswordPolicy(dic);

		// Unlike the QA variant, the company is taken straight from the user's abbreviation with
		// no company lookup.
		String username = data.getUser().getName();
		String companyname = ((GTPUser) data.getUser()).getCompany_abbv_name();

		xmlResult.append("<username>" +
				SecurityUtils.encodeHTML(username)
				+ "</username>");
		xmlResult.append("<company>" +
				SecurityUtils.encodeHTML(companyname)
				+ "</company>");


		stylesheet = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_URL);

		return stylesheet;
	}

	/**
	 * Method buildContinueNewSessionScreen.
	 * 
	 * @param data
	 *            RunData
	 * @param xmlResult
	 *            StringBuilder
	 * @param dic
	 *            HashMap
	 * @return URL
	 * @throws IOException 
	 */
	protected URL buildContinueNewSessionScreen(RunData data,
			StringBuilder xmlResult, HashMap dic) throws IOException {
		URL stylesheet;

		String url = (String) dic.get("url");

		dic.put("url", url);

		// Same username and company elements as the change-password screen, but with no
		// password-policy entries.
		String username = data.getUser().getName();
		String companyname = ((GTPUser) data.getUser()).getCompany_abbv_name();

		xmlResult.append("<username>" + SecurityUtils.encodeHTML(username)
				+ "</username>");
		xmlResult.append("<company>"
				+ SecurityUtils.encodeHTML(companyname) + "</company>");

		stylesheet = PortalResources
		.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CONTINUE_NEW_SESSION_URL);

		return stylesheet;
	}

	/**
	 * Method buildDictionary.
	 * 
	 * @param data
	 *            RunData
	 * @param language
	 *            String
	 * @param screen
	 *            String
	 * @return HashMap
	 * @throws GTPException 
	 */
	protected HashMap buildDictionary(RunData data, String language,
			String screen) throws GTPException {
		HashMap dic = new HashMap();

		// Relative link that combines the login screen and login action, used as the "url" entry
		// that the mode builders read back.
		String url = new TurbineURI(data, screen, loginAction, true)
		.getRelativeLink();
		dic.put("url", url);

		// URL of the login screen, used for changing the language
		String languageChangeUrl = new RelativeURI(data, loginScreen)
		.toString();
		dic.put("languageChangeUrl", SecurityUtils
				.encodeHTML(languageChangeUrl));
		// the forgotten password's screen (screen.reset.password.login), linked from the log-in
		dic.put("resetPasswordUrl", new RelativeURI(data, resetPasswordScreen).toString());

		// Stores the default language when none is given; doBuild passes a non-empty language
		// anyway.
		dic.put(LANGUAGE, language == null ? DefaultResourceProvider.LANGUAGE
				: language);

		// The configured language list goes in as a document-valued stylesheet parameter.
		dic.put("languages",DefaultResourceProvider.getLanguagesAsDocument());

		return dic;
	}

	/**
	 * Method buildLoginScreen.
	 * 
	 * @param xmlResult
	 *            StringBuilder
	 * @param dic
	 *            HashMap
	 * @return URL
	 * @throws IOException 
	 */
	protected URL buildLoginScreen(StringBuilder xmlResult, HashMap dic) throws IOException {
		// Marker element and case-sensitivity flags are added whatever the mode, because doBuild
		// always calls this method.
		xmlResult.append("<customer_site>Y</customer_site>");
		
		dic.put("companyCaseSensitive", DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);
		dic.put("userCaseSensitive", DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
		
		return PortalResources
		.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_URL);
	}

	/**
	 * Method buildTandCScreen.
	 * 
	 * @param data
	 *            RunData
	 * @param xmlResult
	 *            StringBuilder
	 * @param dic
	 *            HashMap
	 * @return URL
	 * @throws IOException 
	 */
	protected URL buildTandCScreen(RunData data, StringBuilder xmlResult, HashMap dic) throws IOException {
		URL stylesheet = null;

		String url = (String) dic.get("url");
		// Despite the variable name, this holds the name configured under "action.logout".
		String logoutScreen = JetspeedResources.getString("action.logout");
		RelativeURI uri = new RelativeURI(data);

		String contextPath = uri.getContextPath();
		dic.put("url", url);
		// Absolute logout path made of context path, servlet path, "/action/" and the action name.
		// For example, context "/portal", servlet "/app" and name "Logout" give
		// "/portal/app/action/Logout".
		dic.put("logoutAction", contextPath + EngineContext.getServletPath() + "/action/" + logoutScreen);
		dic.put("context-path", EngineContext.getContextPath());

		String username = data.getUser().getName();
		String companyname = ((GTPUser) data.getUser()).getCompany_abbv_name();

		xmlResult.append("<username>" +
				SecurityUtils.encodeHTML(username)
				+ "</username>");
		xmlResult.append("<company>" +
				SecurityUtils.encodeHTML(companyname)
				+ "</company>");

		stylesheet = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_ACCEPT_TERMS_CONDITION_URL);
		return stylesheet;
	}
}
