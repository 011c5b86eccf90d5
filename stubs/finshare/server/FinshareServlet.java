package finshare.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for Finshare, the document sharing application the users reach from the portal, which cannot be had here.
 * The portal's FinsharePortlet and BSFFinsharePortlet open finshare.url (this servlet of the portal web application)
 * with the user's one-time token and language:
 * <ul>
 * <li>GET ...?SEC_TKN=&lt;token&gt;&amp;lang=&lt;language&gt;: as Finshare does, the token is checked with the portal's
 * SSO call (GET /restportal/authenticate?SEC_TKN=..., SSOController); when its STATUS header says success, the page
 * names the user (UID header) and its session token (SESS_ID header).</li>
 * </ul>
 * 401 with the reason when the portal refuses the token (unknown or already used), 400 without a token.
 */
public class FinshareServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String token = request.getParameter("SEC_TKN");
		response.setContentType("text/html;charset=UTF-8");
		if (token == null || token.trim().isEmpty())
		{
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No token");
			return;
		}
		// the portal that opened this page is on this machine: its SSO call beside this servlet
		URL authenticate = new URL(request.getScheme() + "://localhost:" + request.getLocalPort() + request.getContextPath()
				+ "/restportal/authenticate?SEC_TKN=" + URLEncoder.encode(token, "UTF-8"));
		HttpURLConnection con = (HttpURLConnection) authenticate.openConnection();
		con.setRequestProperty("Content-Type", "text/plain");
		int status = con.getResponseCode();
		String body;
		try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream())
		{
			body = in == null ? "" : new String(org.apache.commons.io.IOUtils.toByteArray(in), "UTF-8");
		}
		if (status != HttpServletResponse.SC_OK || !"0".equals(con.getHeaderField("STATUS")))
		{
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.getWriter().write("<html><body><p>Finshare: the token is not valid (HTTP " + status + ", STATUS "
					+ escape(con.getHeaderField("STATUS")) + ") " + escape(body) + "</p></body></html>");
			return;
		}
		response.getWriter().write("<html><body><h1>Finshare</h1><p>Signed in as " + escape(con.getHeaderField("UID"))
				+ " (language " + escape(request.getParameter("lang")) + ").</p><p>Session: " + escape(con.getHeaderField("SESS_ID"))
				+ "</p></body></html>");
	}

	private static String escape(String value)
	{
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
