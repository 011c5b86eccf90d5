package ffdc.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Stand-in for the FFDC notification service (its OAuth token service and its event endpoints),
 * which cannot be had here. The settings of FFDCAlertProcessor (ffdc.alerts.token.url,
 * ffdc.alerts.submission.url, ffdc.alerts.calendar.url) point at this servlet of the portal web
 * application.
 * <ul>
 * <li>POST .../oauth2/token, a form with grant_type client_credentials and a non-empty client_id
 * and client_secret: answers {"access_token", "token_type"} with a new token; 401 otherwise.</li>
 * <li>POST .../notifications/&lt;kind&gt; with the header Authorization: Bearer &lt;a token it
 * issued&gt; and the alert as JSON: keeps the alert and answers 201 with it, under a new "id" and
 * the "kind" of the path; 401 without a token it issued, 400 when the alert has no eventType.</li>
 * </ul>
 */
public class FFDCServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String BEARER = "Bearer ";

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	private final ConcurrentHashMap<Integer, JSONObject> alerts = new ConcurrentHashMap<>();

	private final AtomicInteger ids = new AtomicInteger();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject answer = new JSONObject();
		if (path.endsWith("/oauth2/token"))
		{
			if (!"client_credentials".equals(request.getParameter("grant_type"))
					|| isEmpty(request.getParameter("client_id")) || isEmpty(request.getParameter("client_secret")))
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				answer.put("error", "invalid_client");
			}
			else
			{
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				answer.put("access_token", token);
				answer.put("token_type", "bearer");
			}
		}
		else if (path.startsWith("/notifications/"))
		{
			String authorization = String.valueOf(request.getHeader("Authorization"));
			JSONObject alert = new JSONObject(IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8));
			if (!authorization.startsWith(BEARER) || !tokens.contains(authorization.substring(BEARER.length())))
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				answer.put("error", "invalid_token");
			}
			else if (isEmpty(alert.optString("eventType")))
			{
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				answer.put("error", "eventType is missing");
			}
			else
			{
				int id = ids.incrementAndGet();
				alert.put("id", id);
				alert.put("kind", path.substring("/notifications/".length()));
				alerts.put(id, alert);
				response.setStatus(HttpServletResponse.SC_CREATED);
				answer = alert;
			}
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			answer.put("error", "unknown path " + path);
		}
		response.getWriter().write(answer.toString());
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.isEmpty();
	}
}
