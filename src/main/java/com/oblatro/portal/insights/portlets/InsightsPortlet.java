/*
 * Redirects the browser to a client-side route built from the server address, a URL parameter and
 * a role, after marking the session as an Angular page.
 */
package com.oblatro.portal.insights.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet is used to redirect to powerbi
 *
 */
public class InsightsPortlet extends ActionPortlet {

    /**
     * Define object for Loger initialization
     */
    private static final Logger LOG = LoggerFactory.getLogger(InsightsPortlet.class);

    // Parameters
    /** Constant for # char */
    private static final String HASH        = "#";
    private static final String BACKSLASH	= "/";
	
    public void getPowerBIReport(RunData data) {
    	LOG.info("Start getPowerBIReport : {}");
        String baseUrl = data.getServerData().toString();
        String role = data.getParameters().getString("role");
        String urlParam = data.getParameters().getString("urlparam");
        data.getSession().setAttribute("angular_page", true);
    	HttpServletResponse reponse = data.getResponse();
    	
    	String url = "";
    	try {
			// The target is baseUrl, then "#/", urlParam, "/" and role; with urlparam "report" and
			// role "admin" the part after the hash is /report/admin. A missing parameter is
			// concatenated as the text null.
			reponse.sendRedirect(url+baseUrl+HASH+BACKSLASH+urlParam+BACKSLASH+ role);
		} catch (IOException e) {
			LOG.error("Error occured", e);
		}
    }

}
