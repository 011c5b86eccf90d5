/*
 * Renders the login page through per-mode handlers. doBuild fills a parameter map with the form
 * and logout targets, the language settings, the deep-link settings and client-side encryption
 * keys, then opens an XML document with the common elements. The handler that LoginUtils returns
 * for the current mode appends its own elements and supplies the stylesheet, and the XSLT service
 * transforms the result. The map and buffer are shared by every step, so all population must
 * happen before the handler runs and the closing tag must come after it.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

public class GTPLoginScreen extends Screen{

	/**
	 * Language comes from LoginUtils instead of being resolved here. Errors from the handler or
	 * the transform are returned as an error element.
	 */
	public ConcreteElement doBuild(RunData data) throws Exception {
		HashMap dic = null;
		StringBuilder xmlResult = null;
		URL stylesheet = null;
		String language= LoginUtils.getUserLanguageOnLoginFlow(data);
		// Starts from an empty map; subclasses can override buildDictionary to add their own
		// entries first.
		dic = buildDictionary(data);
		
		populateOtherCoreSetUp(data, dic, language);
		
		populateDeeplinkingSetUp(data, dic, language);
		
		xmlResult = new StringBuilder();
		xmlResult.append("<login_page>"); // Open XML document
		
		//populate common data needed for stylesheet
		populateCommonDataForBuildScreen(data, xmlResult, dic, language);
		
		String content = "";
		
		String mode = getCurrentMode(data);
		try{
			// build the screen with the handler for the current mode
			stylesheet = LoginUtils.getLoginHandler(mode).buildMyScreen(data, xmlResult, dic);
			// Closed after the handler, because the handler appends its own elements to the
			// buffer.
			xmlResult.append("</login_page>"); // Close XML document
			content = ((XSLTService) TurbineServices.getInstance().getService(
			"XSLTService")).transform(new StreamSource(new StringReader(
					xmlResult.toString())), stylesheet, dic);
		}
		catch (GTPException e) {
			String error = "Login Page: ";
			return new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_FORM");
		} 
		catch (TransformerException e) {
			// The error text includes the XML built so far, or "??" for an empty buffer.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult
					.toString();
			String error = "Login Page: " + context;
			return new GTPException(data, error, e).toECS(language,
			"ERROR_MSG_GLOGAL_FORM");
		}
		
		return new ElementContainer(new ClearElement(content));
	}
	
	public String getLayout(RunData data) {
		data.getParameters().setString("PAGETYPE", "LOGIN");
		return "DefaultGTPLayout";
	}


	/** Creates the parameter dictionary passed to the stylesheet */
	protected HashMap buildDictionary(RunData data) throws GTPException {
		// Always a new empty map here; the populate methods below fill it.
		return new HashMap();
	}

	/**
	 * Reads the mode from data.getUser(), not from the session, and falls back to "credentials"
	 * when there is no user or no mode.
	 */
	protected String getCurrentMode(RunData data) {
		String currentMode = "credentials";
		if (data.getUser() != null) {
			currentMode = (data.getUser().getTemp("mode") == null) ? "credentials"
					: (String) data.getUser().getTemp("mode");
		}
		return currentMode;
	}
	
	protected void populateCommonDataForBuildScreen(RunData data, StringBuilder xmlResult, HashMap dic, String language) {
		data.setTitle(Localization.getGTPString(language, "LOGIN_TITLE"));
		
		// isNotBlank also skips whitespace-only values. The language is appended without HTML
		// encoding.
		if (StringUtils.isNotBlank(language)) {
			xmlResult.append("<user_selected_language>" + language
					+ "</user_selected_language>");
		}
		xmlResult.append("<customer_site>Y</customer_site>");
	}
	
	protected void populateDeeplinkingSetUp(RunData data, HashMap dic, String language) {
		String queryString = data.getRequest().getQueryString();
		String nextScreen = data.getParameters().getString(
				"nextscreen",
				JetspeedResources.getString("screen.homepage"));

		// Same rule as the older login screen: redirect data is added only for a non-homepage
		// nextscreen, with the request query string preferred and HTML-encoded.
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
	}
	
	protected void populateOtherCoreSetUp(RunData data, Map dic, String language) throws GTPException {
		// Form target built from the login screen and login action names that LoginUtils defines.
		dic.put("url", new TurbineURI(data, LoginUtils.LOGIN_SCREEN_CLASS, LoginUtils.LOGIN_ACTION_CLASS,true).getRelativeLink());
		RelativeURI uri = new RelativeURI(data);
		String contextPath = uri.getContextPath();
		// Logout path made of context path, servlet path, "/action/" and the logout action name.
		dic.put("logoutAction", contextPath + EngineContext.getServletPath() + "/action/" + LoginUtils.LOGOUT_ACTION_CLASS);
		dic.put("context-path", EngineContext.getContextPath());
		dic.put("language", language == null ? DefaultResourceProvider.LANGUAGE
				: language);
		dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
		
		//case sensitivity settings for company and user search
		dic.put("companyCaseSensitive", DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE);
		dic.put("userCaseSensitive", DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE);
		
		// Adds the entries needed for client-side encryption to the same map, for the stylesheet
		// to use.
		SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
	}
}
