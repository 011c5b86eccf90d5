/*
 * Builds the home page in two requests. A request without the "redirected" session flag sets that
 * flag, parks any pending message in the session under "homeMessage", and redirects the browser to
 * the configured homepage screen. The next request, seeing the flag, renders the user's home
 * portlet and moves the parked message back onto the request. When the user has no portlet, it
 * sets an error message instead and switches to the login screen with an anonymous user tied to
 * the requested company.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Comment;
import org.apache.ecs.html.Div;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPHome extends Screen {

	private static final Logger LOG = LoggerFactory.getLogger(GTPHome.class);

	public ConcreteElement doBuild(RunData data) {

		Div root = new Div();
		// Boolean.TRUE.equals treats a missing attribute as false, so a first visit takes the
		// redirect branch.
		if(Boolean.TRUE.equals(data.getSession().getAttribute("redirected"))){
			Profiler profiler = Profiler.inst();
			profiler.start(this.getClass(), "GTPHome");

			GTPUser user = (GTPUser)data.getUser();
			String language = user.getLanguage();
			data.setTitle(Localization.getGTPString(language,"MAIN_TITLE"));		
			root.addAttribute("class","maincontent homepage");

			try {
				// Get the portlet of the home page
				Portlet portlet = PortletFactory.getPortlets(user, data);
				if (portlet != null) {

					// The parked message is removed once shown, so it appears on one rendering
					// only.
					if (data.getSession().getAttribute("homeMessage") != null) {
						data.setMessage((String) data.getSession().getAttribute("homeMessage"));
						data.getSession().removeAttribute("homeMessage");
					}
					// Display the element
					root.addElement(portlet.getContent(data));
				} else {
					// Error : No corresponding entry in the psml file
					String message = Localization.getGTPString(user.getLanguage(), "ERROR_MSG_MISSING_PSML_ENTRY");
					data.setMessage(message);

					// An unknown or empty company name leaves the anonymous user without a company
					// before the login screen is chosen.
					String companyname = data.getParameters().getString("company", "");
					try {
						GTPUser tmpUser = GTPSecurity.getAnonymousUser();
						GTPCompany tmpCompany = GTPSecurity.getCompany(companyname);
						if (tmpCompany != null) {
							tmpUser.setCompanyId(tmpCompany.getIdAsInt());
							tmpUser.setCompany_abbv_name(tmpCompany.getAbbv_name());
						} 
						data.setUser(tmpUser);

						data.setScreen(Turbine.getConfiguration().getString("screen.login"));
					} catch(NullPointerException npe) {
						new GTPException("Null Pointer Exception while Login", npe);
					} catch(Exception ex) {
						new GTPException("Error while Login", ex);
					} // catch
				}
			} catch (Exception e) {
				StringWriter ostr;
				new GTPException(data, "GTPHOME", e);
				ostr = new StringWriter();
				LOG.error("Exception caught in Class - GTPHome, Method - doBuild()");
				root.addElement(ostr.toString());
			}

			// With accessibility enabled the root element is emitted as "main" instead of a div.
			if (DefaultResourceProvider.ACCESSIBILITY_ENABLED)
				root.setElementType("main");
			root.addElement(new Comment("END GTP ROOT DOCUMENT"));

			profiler.stop(this.getClass(), "GTPHome");
			profiler.print(this.getClass(), "GTPHome", "Build home page");
			profiler.release(this.getClass(), "GTPHome");
		}
		else{
			HttpServletResponse response = data.getResponse();
			String screen = Turbine.getConfiguration().getString("screen.homepage");
			RelativeURI uri = new RelativeURI(data, screen, true);
			String url = uri.getAbsoluteLink();
			// Only the first "http:" is replaced, turning the absolute link into https.
			if(JetspeedResources.getBoolean("client.to.portal.ssl.enable", false))
			{
				url = url.replaceFirst("http:", "https:");
			}
			try {
				// The flag is set before the redirect so the follow-up request renders the page
				// instead of redirecting again.
				data.getSession().setAttribute("redirected", true);
				if (data.getMessage() != null) {
					data.getSession().setAttribute("homeMessage", data.getMessage());
				}
				response.sendRedirect(url);
			} catch (IOException e) {
				LOG.error("Error while re-directing to Home Page");
			}
		}
		return root;
	} // doBuild	 
}
