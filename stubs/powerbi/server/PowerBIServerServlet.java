package powerbi.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Power BI services of the insights (its identity platform's token service and its embed token
 * API), which cannot be had here. The settings dashboardvisualization.tokenUrl and the embed token URL of the
 * company's P314 row (DATA_4) point at this servlet of the portal web application; EmbedTokenController calls both.
 * <ul>
 * <li>POST .../oauth2/token, a form with grant_type client_credentials and a non-empty client_id and client_secret:
 * answers {"access_token", "token_type"} with a new token; 401 otherwise.</li>
 * <li>POST .../GenerateToken with the header Authorization: Bearer &lt;a token it issued&gt; and the request as JSON
 * (accessLevel, reportId, identities with username, reports, datasets, roles, customData): answers {"token",
 * "tokenId", "expiration"}; the token carries the access level, the reports, datasets, user, roles and custom data
 * asked for and its expiry (one hour), base64-encoded; 401 without a token it issued, 400 without a report or an
 * identity's user name.</li>
 * <li>GET .../reportEmbed?reportId=&lt;report&gt;&amp;token=&lt;an embed token it issued&gt; (the embed URL of the P314 row
 * that the insights page opens with the token): answers the page of the report with what the token grants (user,
 * roles, datasets, access level, expiry); 401 without an embed token it issued, 403 when the token does not grant
 * the report.</li>
 * </ul>
 */
public class PowerBIServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String BEARER = "Bearer ";

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	private final Set<String> embedTokens = ConcurrentHashMap.newKeySet();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		String token = String.valueOf(request.getParameter("token"));
		response.setCharacterEncoding("UTF-8");
		if (!path.endsWith("/reportEmbed"))
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (!embedTokens.contains(token))
		{
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "invalid_token");
			return;
		}
		JSONObject grant = new JSONObject(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
		String report = String.valueOf(request.getParameter("reportId"));
		if (!grant.getJSONArray("reports").toString().contains(JSONObject.quote(report)))
		{
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "The token does not grant the report " + report);
			return;
		}
		response.setContentType("text/html");
		StringBuilder page = new StringBuilder("<html><body><h1>Report ").append(escape(report)).append("</h1><dl>");
		for (String name : new String[] { "username", "roles", "datasets", "customData", "accessLevel", "expiration" })
		{
			page.append("<dt>").append(name).append("</dt><dd>").append(escape(String.valueOf(grant.opt(name)))).append("</dd>");
		}
		response.getWriter().write(page.append("</dl></body></html>").toString());
	}

	private static String escape(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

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
				answer.put("access_token", token).put("token_type", "Bearer");
			}
		}
		else if (path.endsWith("/GenerateToken"))
		{
			String authorization = String.valueOf(request.getHeader("Authorization"));
			JSONObject asked = new JSONObject(IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8));
			JSONArray identities = asked.optJSONArray("identities");
			JSONArray reports = asked.optJSONArray("reportId");
			if (!authorization.startsWith(BEARER) || !tokens.contains(authorization.substring(BEARER.length())))
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				answer.put("error", "invalid_token");
			}
			else if (reports == null || reports.length() == 0 || isEmpty(reports.optString(0)) || identities == null
					|| identities.length() == 0 || isEmpty(identities.getJSONObject(0).optString("username")))
			{
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				answer.put("error", "A report and an identity's user name are required");
			}
			else
			{
				JSONObject identity = identities.getJSONObject(0);
				SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				iso.setTimeZone(TimeZone.getTimeZone("UTC"));
				String expiration = iso.format(new Date(System.currentTimeMillis() + 3600000L));
				JSONObject grant = new JSONObject().put("accessLevel", asked.optString("accessLevel"))
						.put("groupId", asked.optString("groupId")).put("reports", reports)
						.put("datasets", identity.optJSONArray("datasets")).put("username", identity.optString("username"))
						.put("roles", identity.optJSONArray("roles")).put("customData", identity.optString("customData"))
						.put("expiration", expiration);
				String embedToken = Base64.getEncoder().encodeToString(grant.toString().getBytes(StandardCharsets.UTF_8));
				embedTokens.add(embedToken);
				answer.put("token", embedToken)
						.put("tokenId", UUID.randomUUID().toString()).put("expiration", expiration);
			}
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			answer.put("error", "not_found");
		}
		response.getWriter().write(answer.toString());
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.trim().isEmpty();
	}
}
