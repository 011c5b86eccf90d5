/*
 * Renders the page shown after logout by running an XSLT stylesheet over an empty login_page
 * element; every dynamic value reaches the stylesheet as a parameter in a map. doBuild reads the
 * target screen from the "nextscreen" request parameter, falling back to the configured login
 * screen. It builds links to that screen and to the login screen. When the request says the user
 * logged out, it also passes the language and the session times. The resulting HTML is wrapped in
 * a div, and a failed transformation is logged and leaves the div empty.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <code>MPLogout</code> builds a dummy Logout Screen.
 */
public class MPLogout extends Screen{

	/**
     * Logger
     */
	private static final Logger LOG = LoggerFactory.getLogger(MPLogout.class);

	/**
     * Login Action 
     */
	private static String loginAction = "";
	
	/**
     * Login Screen reference
     */
	private static final String LOGIN_SCREEN_CLASS          = JetspeedResources.getString("screen.login");
	/**
	 * Request parameter naming the screen to open next; it is also the stylesheet parameter key
	 * for the encoded value.
	 */
	private static final String NEXT_SCREEN					= "nextscreen";
	
	private static final String LOGIN_DETAILS = "loginDetails";
	/**
	 * Stylesheet keys for the session times; the values are copied from request parameters of the
	 * same names.
	 */
	private static final String LOGIN_TIME = "loginTime";
	private static final String LOGOUT_TIME = "logoutTime";
	private static final String DURATION = "duration";
				
	/**
	 * @see org.apache.turbine.modules.Screen#doBuild(org.apache.turbine.util.RunData)
	 */
	public ConcreteElement doBuild(RunData data) throws Exception {
		// XML to HTML Transformation from the default XSL
		URL stylesheet = 
			PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGOUT_URL);
		
		// Launch screen: a non-logged in user can access a specific screen
		// without performing the login process
		String launchScreen = data.getParameters().getString(NEXT_SCREEN, LOGIN_SCREEN_CLASS);

        Div root = new Div();
        root.addAttribute("class", "maincontent loginpage");
		
		// Rebuilds the XML document to be transformed
		StringBuilder xmlResult = new StringBuilder();
		// The XML carries no data of its own; the stylesheet gets all values from dic, so this
		// root element opened here and closed below is the whole source.
		xmlResult.append("<login_page>");
				
		// HTMLElements declaration
		Map dic = new HashMap();
		
		// Values placed into HTML go through SecurityUtils.encodeHTML, while the links below are
		// built by TurbineURI.
		dic.put(NEXT_SCREEN, SecurityUtils.encodeHTML(launchScreen));
		dic.put("action", SecurityUtils.encodeHTML(loginAction));
		// With no nextscreen parameter this link targets LOGIN_SCREEN_CLASS together with
		// loginAction.
		dic.put("url", new TurbineURI(data,launchScreen,loginAction,true).getRelativeLink());
		
		TurbineURI uri = new TurbineURI(data);
		uri.setScreen(LOGIN_SCREEN_CLASS);
		// homeAction always points to the login screen, whatever nextscreen says.
		dic.put("homeAction", uri.getRelativeLink());
		// The language is used for the stylesheet only in the logged-out branch, but always for
		// localising the error log message.
		String language = data.getParameters().getString("user_language", DefaultResourceProvider.LANGUAGE);
		
		// Only the exact value "true" enables the details; a missing or different value sets
		// loginDetails to "false".
		if("true".equals(data.getParameters().getString("user_logged_out"))){
			dic.put("language", SecurityUtils.encodeHTML(language));
			dic.put(LOGIN_DETAILS,"true");
			// Times are passed raw, not HTML-encoded, and are null when the request parameter is
			// absent.
			dic.put(LOGIN_TIME, parameter(data, "loginTime"));
			dic.put(LOGOUT_TIME, parameter(data, "logoutTime"));
			dic.put(DURATION, parameter(data, "duration"));
		}else{
			dic.put(LOGIN_DETAILS,"false");
		}
		xmlResult.append("</login_page>");
		
		// XSLT Transformation
		String html = "";
		try {
			// retrieves the XSLT Service
			XSLTService srv = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			// Uses the service to transform the XML 
			html = srv.transform(new StreamSource(new StringReader(xmlResult.toString())), stylesheet, dic);
		} catch (TransformerException e) {
        	String context = "";
        	if(xmlResult == null || xmlResult.length() == 0) context = "??";
        	else context = xmlResult.toString();
        	// The logged message includes the XML source text, so it shows what was being
        	// transformed.
        	String error = "Login Page: " + context; 
    		// The exception is logged and not rethrown, so the screen still renders with html left
    		// as "".
    		LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM") + error, e);
        }
		// ClearElement inserts the HTML as-is, without escaping.
		root.addElement(new ClearElement(html));

		return root;
	}

	/**
	 * Returns the request parameter unchanged, or null when it is absent.
	 */
	private static String parameter(RunData data, String name) {
		return data.getParameters().getString(name);
	}

}
