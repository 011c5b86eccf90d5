/*
 * Builds the HTML page that starts the browser-side Angular application for two liquidity screens.
 * Each action method escapes the request's screen name, writes a head with a base href and
 * JavaScript globals for the context path, the servlet path and the REST servlet URI, then appends
 * a body holding app-root and the bundle scripts. The resulting string is wrapped in one ECS Div.
 * The only shared state is the logger.
 */
package com.oblatro.portal.liquidity.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method takes the request's RunData and returns an ElementContainer for the portal to
 * render.
 */
public class SweepAgreementPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory
	.getLogger(SweepAgreementPortlet.class);

	/**
	 * Replaces the five characters that are special in HTML with entities, so the value can sit
	 * inside a single-quoted attribute. For example, a<b'c becomes a&lt;b&#39;c. String.valueOf
	 * turns null into the text "null" instead of throwing.
	 */
	private static String escapeHtml(String value)
	{
		String text = String.valueOf(value);
		// The capacity is only a starting size; the builder grows as entities lengthen the text.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


/**
 * Builds the page hosting the Angular application for the sweep agreements inquiry.
 * 
 * @param data
 * @return the container holding the page
 */
public ElementContainer inquirySweepAgreements(RunData data){

	LOG.info("Fetching the records for inquirySweepAgreements starts");


	// Escaping is needed because the screen name lands inside a single-quoted href, where a raw
	// quote would end the attribute early.
	String screen = escapeHtml(data.getScreen()); 

	// The base href makes the app's relative URLs resolve under the current screen; for example,
	// context path /ctx and screen S give /ctx/portal/screen/S/. RESTPORTAL_NAME is a slash
	// followed by the restapi.servleturi setting, so it is /restportal when that key is not set.
	String strHtml = 
	 new StringBuilder("<head> <meta charset=\"utf-8\">")
   .append("<base href='"+data.getContextPath()+"/portal/screen/"+screen+"/'/>")
   .append("<link href=\"https://fonts.googleapis.com/icon?family=Material+Icons\" rel=\"stylesheet\">")
	 .append("<script>var CONTEXT_PATH=").append("'").append(data.getContextPath()).append("';")
	 .append("var SERVLET_NAME=").append("'").append(EngineContext.getServletPath()).append("';")
	 .append("var RESTPORTAL_NAME=").append("'"+"/"+JetspeedResources.getString("restapi.servleturi", "restportal")).append("';")
   .append(";</script>")
    .append("</head>")
    .toString();
	
	 LOG.info("data.getContextPath() :"+data.getContextPath());
// The body is appended after the head, and the bundles load in this order: runtime, polyfills,
// styles, vendor, then main.
strHtml += 
	  new StringBuilder(" <body><app-root></app-root> ") 
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/runtime.js").append("></script>")       
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/polyfills.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/styles.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/vendor.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/main.js").append("></script>")     
    .append("</body> ")
    .append("</html>")
    .toString();

	
	// The full head-and-body string becomes the content of a single Div, so the portal emits it
	// inside that div element.
	Div retDiv = new Div(strHtml);
	return new ElementContainer(retDiv);
	
	}

/**
 * Produces the same markup as inquirySweepAgreements; at run time the output differs only by the
 * screen name read from the request.
 */
public ElementContainer interAccountPositionInquiry(RunData data){

	LOG.info("Fetching the records for inquirySweepAgreements starts");

	// The same escaping is needed here, for the same single-quoted base href.
	String screen = escapeHtml(data.getScreen()); 

	String strHtml = 
	 new StringBuilder("<head> <meta charset=\"utf-8\">")
   .append("<base href='"+data.getContextPath()+"/portal/screen/"+screen+"/'/>")
   .append("<link href=\"https://fonts.googleapis.com/icon?family=Material+Icons\" rel=\"stylesheet\">")
	 .append("<script>var CONTEXT_PATH=").append("'").append(data.getContextPath()).append("';")
	 .append("var SERVLET_NAME=").append("'").append(EngineContext.getServletPath()).append("';")
	 .append("var RESTPORTAL_NAME=").append("'"+"/"+JetspeedResources.getString("restapi.servleturi", "restportal")).append("';")
   .append(";</script>")
    .append("</head>")
    .toString();
	
	LOG.info("data.getContextPath() :"+data.getContextPath());
strHtml += 
	  new StringBuilder(" <body><app-root></app-root> ") 
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/runtime.js").append("></script>")       
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/polyfills.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/styles.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/vendor.js").append("></script>")
    .append("<script type=\"text/javascript\" src="+data.getContextPath()+"/content/FCMUI/main.js").append("></script>")     
    .append("</body> ")
    .append("</html>")
    .toString();

	
	Div retDiv = new Div(strHtml);

	// One container wraps the Div, matching the return type the other action method uses.
	return new ElementContainer(retDiv);
	
	}

}
