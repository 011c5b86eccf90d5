/*
 * Rejects requests whose Host header is not on a configured list by answering 400 with a fixed
 * HTML error page instead of passing them on. The check runs only when it is switched on. The port
 * suffix is dropped and names are compared ignoring case. A matching request goes down the filter
 * chain once, and failures raised further down the chain are rethrown rather than turned into the
 * error page.
 */
package com.oblatro.portal.services.rundata;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet Filter implementation class HostFilter
 */
@WebFilter(urlPatterns ={"/*"})
public class HostFilter implements Filter {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(HostFilter.class);

	/**
	 * Default constructor. 
	 */
	public HostFilter() 	{
	}

	/**
	 * @see Filter#destroy()
	 */
	public void destroy() 	{
	}

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(final ServletRequest req, final ServletResponse resp,
			final FilterChain chain) throws IOException, ServletException {	
		LOG.debug("Entered to check valid Host Name");
		// When the flag is off, every request passes straight through and the host list is never
		// read.
		boolean validHostNameCheck = DefaultResourceProvider.VALID_HOST_NAME_CHECK_ENABLE;
		if (!validHostNameCheck) {
			chain.doFilter(req, resp);
			return;
		}
		final List<String> validHostNameList = DefaultResourceProvider.VALID_HOST_NAME_LIST;
		String host = ((HttpServletRequest)req).getHeader("Host");
		// Keeps only the part before the first colon, so "myhost:8443" is matched as "myhost"; a
		// missing header leaves host null, which matches no entry.
		int colonIndex = host == null ? -1 : host.indexOf(':');
		if (colonIndex >= 0) {
			host = host.substring(0, colonIndex);
		}

		boolean isValidHost = false;								
		try {
			for (int i = 0; i < validHostNameList.size(); i++) {				
				// Comparison ignores case; the chain runs for the first match only, then the loop
				// stops.
				if(host != null && validHostNameList.get(i).toLowerCase().equals(host.toLowerCase())) {
					isValidHost = true;
					chain.doFilter(req, resp);
					break;
				}
			}
			if(!isValidHost)	{
				// Thrown only to reach the catch below, which writes the 400 page.
				throw new ServletException("Host Filter - Not a valid Host name");   
			}
		} catch (ServletException e) {
			// A ServletException from the chain after a match comes from later filters or the
			// servlet, so it is passed up unchanged instead of producing the error page.
			if (isValidHost) {
				throw e;
			}
			((HttpServletResponse) resp).setStatus(HttpServletResponse.SC_BAD_REQUEST);
			((HttpServletResponse) resp).setContentType("text/html");
			PrintWriter out= (((HttpServletResponse) resp)).getWriter();
			final String title = "NOT A VALID INPUT";
			final String docType = "<!doctype html public \"-//w3c//dtd html 4.0 "
					+ "transitional//en\">\n";
			out.println(docType +
					"<html>\n" +
					"<head><title>" + title + "</title></head>\n" +
					"<body>\n" );
			// then write the data of the response
			out.println("<center><h2>Error information</h2></center>");
			out.println("<center><b>NOT A VALID INPUT</b></center>");
			out.println("</body>");
			out.println("</html>");
			LOG.info(host + " is not a valid Host Name" + e);	
		}

	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(final FilterConfig fConfig) throws ServletException {
	}

}
