/*
 * Renders the login page by building a small XML document and transforming it with an XSLT
 * stylesheet, with request values passed as stylesheet parameters. The screen to open after login
 * defaults to the homepage; any other target adds redirect "Y" and the query string so the login
 * can return there. In change_password mode the username and company are HTML-encoded into the XML
 * and the change-password stylesheet is used. getLayout marks the request as a LOGIN page.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

public class GTPLogin extends Screen {

	/**
	 * Read once, when the class loads, from the "action.login" resource.
	 */
	private static String loginAction = JetspeedResources.getString("action.login");

	/**
	 * to display the login screen
	 */
	public ConcreteElement doBuild(RunData data) throws Exception {

		Profiler profiler = Profiler.inst();
		profiler.start(this.getClass(), "GTPLogin");

		String language = ((GTPUser)data.getUser()).getLanguage();

		URL psmlshortpath = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_URL);
		// The nextscreen parameter is where login leads; without it the configured homepage screen
		// is used.
		String screen = data.getParameters().getString("nextscreen", JetspeedResources.getString("screen.homepage"));
		data.setTitle(Localization.getGTPString(language,"LOGIN_TITLE"));

		Div root = new Div();
		root.addAttribute("class", "maincontent loginpage");

		StringBuilder xmlResult = new StringBuilder(); 
		xmlResult.append("<login_page>");

		String tmpUrl; 

		String queryString = data.getRequest().getQueryString();

		HashMap<String, String> dic = new HashMap<String, String>();

		// The request's own query string wins over a queryString parameter; with neither present
		// only redirect "Y" is passed.
		if(screen != null && !screen.equals(JetspeedResources.getString("screen.homepage"))){
			dic.put("redirect", "Y");
			if(queryString != null){
				dic.put("queryString", queryString);
			} else if (data.getParameters().getString("queryString") != null) {
				dic.put("queryString", data.getParameters().getString("queryString"));
			}
		}

		// Both values are HTML-encoded before they go to the stylesheet as parameters.
		dic.put("nextscreen", SecurityUtils.encodeHTML(screen));
		dic.put("action",SecurityUtils.encodeHTML(loginAction));

		// The form URL targets the next screen together with the login action.
		TurbineURI uri = new TurbineURI(data, screen, loginAction, true);
		tmpUrl = uri.getRelativeLink();

		dic.put("url", tmpUrl);
		// A null user language falls back to the portal default for the stylesheet.
		dic.put("language", language == null ? DefaultResourceProvider.LANGUAGE : language);

		String mode = data.getParameters().getString("mode", "");
		// Change-password mode echoes the encoded username and company into the XML and switches
		// stylesheet.
		if ("change_password".equals(mode)) {
			dic.put("mode", mode);

			String username = data.getParameters().getString("username", "");
			String companyname = data.getParameters().getString("company", "");

			xmlResult.append("<username>").append(SecurityUtils.encodeHTML(username)).append("</username>");
			xmlResult.append("<company>").append(SecurityUtils.encodeHTML(companyname)).append("</company>");

			psmlshortpath = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_URL);
		}

		xmlResult.append("</login_page>");

		String content = "";
		XSLTService xslt;

		// A transformation failure returns a localized error element whose message includes the
		// XML built so far.
		try {
			xslt = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
			content =
					xslt.transform(
							new StreamSource(new StringReader(xmlResult.toString())),
							psmlshortpath,
							dic);
		} catch (TransformerException e) {
			String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
			String error = new StringBuilder().append("Login Page: ").append(context).toString();

			return new GTPException(data, error, e).toECS(language,"ERROR_MSG_GLOGAL_FORM");
		}

		// End profiling
		profiler.stop(this.getClass(), "GTPLogin");
		profiler.print(this.getClass(), "GTPLogin", "GTP Login");
		profiler.release(this.getClass(), "GTPLogin");

		// ClearElement inserts the transformed markup as is, without escaping it again.
		root.addElement(new ClearElement(content));
		return root;

	} // doBuild

	/**
	 * the layout of this screen
	 */
	public String getLayout(RunData data)
	{
		// The PAGETYPE parameter tells the fixed "DefaultGTPLayout" that a login page is being
		// shown.
		data.getParameters().setString("PAGETYPE","LOGIN");
		return "DefaultGTPLayout";
	}

} // class
