package cashmanagement.server;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the cash management application that the portal hands its user over to (CashManagementPortlet opens
 * cashManagement.url with a token of the user's session and the language), which cannot be had here. As the
 * application does, it signs the user in by exchanging the token with the portal (GET /restportal/authenticate with
 * SEC_TKN, SSOController) on the server that sent it:
 * <ul>
 * <li>GET ...?token=&lt;token&gt;&amp;language=&lt;language&gt;: a page naming the user the portal answered (its UID
 * header) and the session token it gave (SESS_ID), when its STATUS header is 0 (success).</li>
 * </ul>
 * 401 with "The portal refused the token." when the portal does not know the token (a token serves once).
 */
public class CashManagementServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String token = request.getParameter("token");
		String portal = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ request.getContextPath();
		HttpURLConnection con = (HttpURLConnection) new URL(portal + "/restportal/authenticate?SEC_TKN="
				+ URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
		con.setRequestProperty("Content-Type", "text/plain");
		int status = con.getResponseCode();
		response.setContentType("text/html; charset=UTF-8");
		if (status != HttpServletResponse.SC_OK || !"0".equals(con.getHeaderField("STATUS")))
		{
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.getWriter().write("<html><body><p>The portal refused the token.</p></body></html>");
			return;
		}
		response.getWriter().write("<html><body><h1>Cash management</h1><p>Signed in as <span id=\"uid\">"
				+ con.getHeaderField("UID") + "</span> (session " + con.getHeaderField("SESS_ID") + ", language "
				+ request.getParameter("language") + ").</p></body></html>");
	}
}
