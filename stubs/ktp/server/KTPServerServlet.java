package ktp.server;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the KTP report server (its OAuth token service and its smart view execution),
 * which cannot be had here. The portal's settings (ktp.oauth.url, ktp.smartview.execution.url)
 * point at this servlet of the portal web application.
 * <ul>
 * <li>POST .../oauth with {"loginname", "password"}: answers {"access_token"} with a new token
 * for a non-empty login and password, 401 otherwise.</li>
 * <li>POST .../smartview/execute?startrow=&amp;rowcount= with the header access_token (a token it
 * issued) and the report request of KTPReport: answers {"nbRecords", "result"}, the first row of
 * "result" the names of the report definition's columns, then one row per account of the request,
 * each column holding the account field of the same name (account_no, cur_code, description), the
 * page that startrow (1 the first row) and rowcount ask for.</li>
 * </ul>
 */
public class KTPServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String TOKEN_HEADER = "access_token";

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		JSONObject body = new JSONObject(IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8));
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		JSONObject answer = new JSONObject();
		if (path.endsWith("/oauth"))
		{
			if (body.optString("loginname").isEmpty() || body.optString("password").isEmpty())
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				answer.put("error", "invalid_grant");
			}
			else
			{
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				answer.put(TOKEN_HEADER, token);
			}
		}
		else if (path.endsWith("/execute"))
		{
			if (!tokens.contains(String.valueOf(request.getHeader(TOKEN_HEADER))))
			{
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				answer.put("error", "invalid_token");
			}
			else
			{
				answer = execute(body, intParameter(request, "startrow", 1), intParameter(request, "rowcount", Integer.MAX_VALUE));
			}
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			answer.put("error", "unknown service " + path);
		}
		response.getWriter().write(answer.toString());
	}

	private JSONObject execute(JSONObject report, int startRow, int rowCount)
	{
		List<String> columns = columnNames(report.optString("definition"));
		JSONArray accounts = report.optJSONArray("accounts") == null ? new JSONArray() : report.getJSONArray("accounts");
		JSONArray result = new JSONArray();
		result.put(new JSONArray(columns));
		int first = Math.max(startRow, 1) - 1;
		for (int i = first; i < accounts.length() && i - first < rowCount; i++)
		{
			JSONObject account = accounts.getJSONObject(i);
			JSONArray row = new JSONArray();
			for (String column : columns)
			{
				row.put(account.optString(column.toLowerCase(), ""));
			}
			result.put(row);
		}
		JSONObject answer = new JSONObject();
		answer.put("nbRecords", accounts.length());
		answer.put("result", result);
		return answer;
	}

	/** The names of the column elements of a report definition, each once, in their order. */
	private static List<String> columnNames(String definition)
	{
		List<String> names = new ArrayList<String>();
		try
		{
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(definition))).getElementsByTagName("column");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				String name = ((Element) nodes.item(i)).getAttribute("name");
				if (!name.isEmpty() && !names.contains(name))
				{
					names.add(name);
				}
			}
		}
		catch (Exception e)
		{
			// a definition that is no XML has no columns
		}
		return names;
	}

	private static int intParameter(HttpServletRequest request, String name, int defaultValue)
	{
		try
		{
			return Integer.parseInt(request.getParameter(name));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
