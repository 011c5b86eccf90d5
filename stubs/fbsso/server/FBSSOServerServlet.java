package fbsso.server;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the FB single sign-on service, which cannot be had here: the log-in page that
 * FBSSOUtils.getFbSSORedirectionURL sends the browser to (fb.sso.bankfusion.redirection.url) and the REST operations of
 * FBSSOProcessor (fb.sso.rest.base.url), served at /fbsso/ of the portal web application. Its accounts are the init
 * parameter "users" (name:password, comma separated); its sessions are kept in memory, one per OS user, named by a
 * ticket (tGT) and holding the applications that joined it.
 * <ul>
 * <li>GET login?redirectTo=...: the log-in form; POST login (userName, password, redirectTo): opens the user's session
 * and sends the browser back to redirectTo with uid=&lt;user&gt;; a wrong password or a locked user: 401.</li>
 * <li>POST SessionAvailabilityService {osUserName}: sessionPresent, osUserID, sessionIdentifiers (the session's ticket
 * first, then one per application), appUserNames.</li>
 * <li>POST SSOloginService {userName, password, applicationID}: the application joins the user's session: {result:
 * ticket}; a wrong password: 401 {events: [{message}]}.</li>
 * <li>POST AddSessionDetailsForUserService {osUserID, userlocator, applicationID}: {result: SUCCESSFULL} when the
 * ticket is the user's session.</li>
 * <li>POST SSOLogoutservice {applicationID, userLocator}: ends the session of the ticket: {result: OK}.</li>
 * <li>POST KeepUserSessionAliveService {userlocator}: {status: SUCCESSFULL} while the session lasts.</li>
 * <li>POST LockUserService / UnlockUserService {userId}: locks (ending its session) or unlocks the user.</li>
 * </ul>
 */
public class FBSSOServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String SSO_APPLICATION = "FBSSO";

	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

	private final Set<String> locked = ConcurrentHashMap.newKeySet();

	/** Per OS user: its ticket. */
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();

	/** Per ticket: the applications that joined the session. */
	private final Map<String, Set<String>> applications = new ConcurrentHashMap<String, Set<String>>();

	@Override
	public void init() throws ServletException
	{
		String users = getInitParameter("users");
		for (String user : users == null ? new String[0] : users.split(","))
		{
			String[] account = user.trim().split(":", 2);
			passwords.put(account[0], account.length > 1 ? account[1] : "");
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=UTF-8");
		String redirectTo = request.getParameter("redirectTo");
		response.getWriter().write("<html><body><form id=\"fbssologin\" method=\"post\" action=\"login\">"
				+ "<input type=\"hidden\" name=\"redirectTo\" value=\""
				+ StringEscapeUtils.escapeHtml(redirectTo == null ? "" : redirectTo) + "\"/>"
				+ "<p>User <input type=\"text\" name=\"userName\"/></p><p>Password <input type=\"password\" name=\"password\"/></p>"
				+ "<p><input type=\"submit\" value=\"Log in\"/></p></form></body></html>");
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String operation = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
		if ("login".equals(operation))
		{
			String user = request.getParameter("userName");
			if (!checkPassword(user, request.getParameter("password")))
			{
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Wrong user name or password.");
				return;
			}
			openSession(user);
			String redirectTo = request.getParameter("redirectTo");
			response.sendRedirect(redirectTo + (redirectTo.contains("?") ? "&" : "?") + "uid=" + user);
			return;
		}
		JSONObject in = new JSONObject(IOUtils.toString(request.getInputStream(), "UTF-8"));
		JSONObject out = new JSONObject();
		response.setContentType("application/json");
		if ("SessionAvailabilityService".equals(operation))
		{
			String user = in.optString("osUserName");
			String ticket = tickets.get(user);
			out.put("osUserID", user).put("sessionPresent", String.valueOf(ticket != null));
			if (ticket != null)
			{
				JSONArray identifiers = new JSONArray().put(identifier(SSO_APPLICATION, ticket, user));
				for (String application : applications.get(ticket))
				{
					identifiers.put(identifier(application, ticket, user));
				}
				out.put("sessionIdentifiers", identifiers).put("appUserNames", new JSONArray().put(user));
			}
		}
		else if ("SSOloginService".equals(operation))
		{
			String user = in.optString("userName");
			if (!checkPassword(user, in.optString("password")))
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				out.put("eventType", "ERROR").put("service", operation)
						.put("events", new JSONArray().put(new JSONObject().put("message", "Wrong user name or password.")));
			}
			else
			{
				String ticket = openSession(user);
				applications.get(ticket).add(in.optString("applicationID"));
				out.put("result", ticket);
			}
		}
		else if ("AddSessionDetailsForUserService".equals(operation))
		{
			String ticket = in.optString("userlocator");
			boolean known = ticket.equals(tickets.get(in.optString("osUserID")));
			if (known)
			{
				applications.get(ticket).add(in.optString("applicationID"));
			}
			out.put("result", known ? "SUCCESSFULL" : "FAILED");
		}
		else if ("SSOLogoutservice".equals(operation))
		{
			out.put("result", endSession(in.optString("userLocator")) ? "OK" : "NOT_FOUND");
		}
		else if ("KeepUserSessionAliveService".equals(operation))
		{
			out.put("status", applications.containsKey(in.optString("userlocator")) ? "SUCCESSFULL" : "EXPIRED");
		}
		else if ("LockUserService".equals(operation) || "UnlockUserService".equals(operation))
		{
			String user = in.optString("userId");
			if ("LockUserService".equals(operation))
			{
				locked.add(user);
				endSession(tickets.get(user));
			}
			else
			{
				locked.remove(user);
			}
			out.put("result", "OK");
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			out.put("result", "Unknown operation " + operation);
		}
		response.getWriter().write(out.toString());
	}

	private boolean checkPassword(String user, String password)
	{
		return user != null && password != null && password.equals(passwords.get(user)) && !locked.contains(user);
	}

	/** The user's session: the one open, else a new one under a new ticket. */
	private synchronized String openSession(String user)
	{
		String ticket = tickets.computeIfAbsent(user, u -> "TGT-" + UUID.randomUUID());
		applications.putIfAbsent(ticket, ConcurrentHashMap.newKeySet());
		return ticket;
	}

	private synchronized boolean endSession(String ticket)
	{
		if (ticket == null || applications.remove(ticket) == null)
		{
			return false;
		}
		tickets.values().remove(ticket);
		return true;
	}

	private static JSONObject identifier(String application, String ticket, String user)
	{
		return new JSONObject().put("applicationID", application).put("tGT", ticket).put("userName", user)
				.put("ipAddress", "");
	}
}
