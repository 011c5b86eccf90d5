package auditservice.server;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the audit micro-service (its search API), which cannot be had here. The setting audit.get.api.url
 * points at this servlet of the portal web application; AuditProcessor.getAuditList and getAuditById call it with the
 * portal's token. The audits it answers with are those the portal keeps in GTP_AUDIT and GTP_AUDIT_ITEM
 * (GTPAuditService); an audit's type (PRODUCT, LOGINLOGOUT, ADMIN or OTHER) is read from its first item's type code
 * (N087: 01, 02, 47, any other).
 * <ul>
 * <li>GET .../audits?search=&lt;RSQL&gt;&amp;sort=date_time desc&amp;limit=&amp;offset=: {"audits": [...]} in the form
 * of com.peltedex.auditservice.model.Audit. The search is the one GTPAuditServiceListPortlet writes: comparisons
 * (==, !=, =in=, =ge=, =le=) joined by ';' (and) and ',' (or), in parentheses; the fields audit_id, date_time,
 * action_code, user_id, company_id, result, ip_addr, owner_id (of the audit's company), domain (bank or customer, the
 * type of the audit's company), scope (login for LOGIN/LOGOUT, product when an item has a product code, other
 * otherwise), items.item_id1 and module (no module is kept with the audits: it matches none).</li>
 * <li>GET .../audits/&lt;id&gt;: that audit, 404 when there is none.</li>
 * </ul>
 * 401 without a bearer token, 400 for a search it cannot read.
 */
public class AuditServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

	private static final String FROM = " FROM GTP_AUDIT A LEFT JOIN GTP_COMPANY C ON C.COMPANY_ID = A.COMPANY_ID";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String authorization = String.valueOf(request.getHeader("Authorization"));
		if (!authorization.startsWith("Bearer ") || authorization.trim().length() <= "Bearer".length()
				|| authorization.endsWith("null"))
		{
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "A bearer token is needed");
			return;
		}
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		List<Object> values = new ArrayList<>();
		StringBuilder sql = new StringBuilder("SELECT A.*").append(FROM);
		try
		{
			String id = path.replaceFirst("^/audits/?", "");
			if (!id.isEmpty())
			{
				sql.append(" WHERE A.AUDIT_ID = ?");
				values.add(Integer.valueOf(id));
			}
			else
			{
				String search = request.getParameter("search");
				if (search != null && !search.trim().isEmpty())
				{
					Parser parser = new Parser(search, values);
					sql.append(" WHERE ").append(parser.or());
					if (parser.pos < search.length())
					{
						throw new IllegalArgumentException("Unexpected text at " + parser.pos + ": " + search);
					}
				}
				String sort = request.getParameter("sort");
				sql.append(" ORDER BY A.DATE_TIME").append(sort != null && sort.trim().endsWith("asc") ? " ASC" : " DESC");
				sql.append(", A.AUDIT_ID DESC");
				if (request.getParameter("limit") != null)
				{
					sql.append(" LIMIT ").append(Long.parseLong(request.getParameter("limit")));
				}
				if (request.getParameter("offset") != null)
				{
					sql.append(" OFFSET ").append(Long.parseLong(request.getParameter("offset")));
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}
		try
		{
			JSONArray audits = read(sql.toString(), values);
			if (!path.replaceFirst("^/audits/?", "").isEmpty())
			{
				if (audits.length() == 0)
				{
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
				else
				{
					response.getWriter().write(audits.getJSONObject(0).toString());
				}
				return;
			}
			response.getWriter().write(new JSONObject().put("audits", audits).toString());
		}
		catch (Exception e)
		{
			log("Audit search failed: " + sql, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	/** The audits that the query selects, each with its items. */
	private JSONArray read(String sql, List<Object> values) throws Exception
	{
		JSONArray audits = new JSONArray();
		Connection con = PoolBrokerService.getConnection();
		try
		{
			try (PreparedStatement st = con.prepareStatement(sql))
			{
				for (int i = 0; i < values.size(); i++)
				{
					st.setObject(i + 1, values.get(i));
				}
				try (ResultSet rs = st.executeQuery())
				{
					SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
					while (rs.next())
					{
						JSONObject audit = new JSONObject();
						audit.put("audit_id", rs.getInt("AUDIT_ID"));
						Timestamp dateTime = rs.getTimestamp("DATE_TIME");
						audit.put("date_time", dateTime == null ? null : format.format(dateTime));
						audit.put("action_code", rs.getString("ACTION_CODE"));
						audit.put("user_id", rs.getBigDecimal("USER_ID") == null ? null : rs.getBigDecimal("USER_ID").intValue());
						audit.put("company_id", rs.getBigDecimal("COMPANY_ID") == null ? null : rs.getBigDecimal("COMPANY_ID").intValue());
						audit.put("result", rs.getString("RESULT"));
						audit.put("ip_addr", rs.getString("IP_ADDR"));
						audits.put(audit);
					}
				}
			}
			try (PreparedStatement st = con.prepareStatement("SELECT * FROM GTP_AUDIT_ITEM WHERE AUDIT_ID = ? ORDER BY AUDIT_ITEM_ID"))
			{
				for (int i = 0; i < audits.length(); i++)
				{
					JSONObject audit = audits.getJSONObject(i);
					JSONArray items = new JSONArray();
					st.setInt(1, audit.getInt("audit_id"));
					try (ResultSet rs = st.executeQuery())
					{
						while (rs.next())
						{
							JSONObject item = new JSONObject();
							item.put("audit_id", rs.getInt("AUDIT_ID"));
							item.put("audit_item_id", rs.getInt("AUDIT_ITEM_ID"));
							item.put("item_id1", rs.getString("ITEM_ID1"));
							item.put("item_id2", rs.getString("ITEM_ID2"));
							item.put("type", rs.getString("TYPE"));
							item.put("product_code", rs.getString("PRODUCT_CODE"));
							item.put("result", rs.getString("RESULT"));
							item.put("master", rs.getString("MASTER"));
							item.put("context", rs.getString("CONTEXT"));
							items.put(item);
						}
					}
					audit.put("items", items);
					// the kind of the audit, from its first item's type (N087): product, log-in/out, administration, other
					String type = items.length() == 0 ? null : items.getJSONObject(0).optString("type", null);
					audit.put("type", "01".equals(type) ? "PRODUCT" : "02".equals(type) ? "LOGINLOGOUT" : "47".equals(type) ? "ADMIN" : "OTHER");
				}
			}
		}
		finally
		{
			PoolBrokerService.releaseConnection(con);
		}
		return audits;
	}

	/** Reads an RSQL search into an SQL condition on GTP_AUDIT A (and its company C), the values into a list. */
	private static final class Parser
	{
		private final String text;

		private final List<Object> values;

		private int pos;

		Parser(String text, List<Object> values)
		{
			this.text = text;
			this.values = values;
		}

		String or()
		{
			StringBuilder sql = new StringBuilder("(").append(and());
			while (peek(','))
			{
				pos++;
				sql.append(" OR ").append(and());
			}
			return sql.append(")").toString();
		}

		private String and()
		{
			StringBuilder sql = new StringBuilder("(").append(term());
			while (peek(';'))
			{
				pos++;
				sql.append(" AND ").append(term());
			}
			return sql.append(")").toString();
		}

		private String term()
		{
			if (peek('('))
			{
				pos++;
				String group = or();
				expect(')');
				return group;
			}
			int start = pos;
			while (pos < text.length() && "=!<>".indexOf(text.charAt(pos)) < 0)
			{
				pos++;
			}
			String field = text.substring(start, pos).trim();
			String operator;
			if (text.startsWith("==", pos) || text.startsWith("!=", pos))
			{
				operator = text.substring(pos, pos + 2);
				pos += 2;
			}
			else if (text.startsWith("=in=", pos) || text.startsWith("=ge=", pos) || text.startsWith("=le=", pos))
			{
				operator = text.substring(pos, pos + 4);
				pos += 4;
			}
			else
			{
				throw new IllegalArgumentException("No comparison after " + field);
			}
			List<String> arguments = new ArrayList<>();
			if ("=in=".equals(operator))
			{
				expect('(');
				arguments.add(value());
				while (peek(','))
				{
					pos++;
					arguments.add(value());
				}
				expect(')');
			}
			else
			{
				arguments.add(value());
			}
			if ("items.item_id1".equals(field))
			{
				values.add(arguments.get(0));
				return ("!=".equals(operator) ? "NOT " : "")
						+ "EXISTS (SELECT 1 FROM GTP_AUDIT_ITEM I WHERE I.AUDIT_ID = A.AUDIT_ID AND I.ITEM_ID1 = ?)";
			}
			if ("module".equals(field))
			{
				return "!=".equals(operator) ? "1 = 1" : "1 = 0";
			}
			String column = column(field);
			StringBuilder sql = new StringBuilder(column);
			if ("=in=".equals(operator))
			{
				sql.append(" IN (");
				for (int i = 0; i < arguments.size(); i++)
				{
					sql.append(i == 0 ? "?" : ", ?");
					values.add(convert(field, arguments.get(i)));
				}
				return sql.append(")").toString();
			}
			values.add(convert(field, arguments.get(0)));
			switch (operator)
			{
			case "==":
				return sql.append(" = ?").toString();
			case "!=":
				return sql.append(" <> ?").toString();
			case "=ge=":
				return sql.append(" >= ?").toString();
			default:
				return sql.append(" <= ?").toString();
			}
		}

		private static String column(String field)
		{
			switch (field)
			{
			case "audit_id":
			case "date_time":
			case "action_code":
			case "user_id":
			case "company_id":
			case "result":
			case "ip_addr":
				return "A." + field.toUpperCase();
			case "owner_id":
				return "C.OWNER_ID";
			case "domain":
				return "(CASE WHEN C.TYPE = '03' THEN 'customer' ELSE 'bank' END)";
			case "scope":
				return "(CASE WHEN A.ACTION_CODE IN ('LOGIN', 'LOGOUT') THEN 'login' WHEN EXISTS (SELECT 1 FROM GTP_AUDIT_ITEM P"
						+ " WHERE P.AUDIT_ID = A.AUDIT_ID AND P.PRODUCT_CODE IS NOT NULL) THEN 'product' ELSE 'other' END)";
			default:
				throw new IllegalArgumentException("Unknown field " + field);
			}
		}

		private static Object convert(String field, String value)
		{
			switch (field)
			{
			case "audit_id":
			case "user_id":
			case "company_id":
			case "owner_id":
				return new BigDecimal(value);
			case "date_time":
				try
				{
					return new Timestamp(new SimpleDateFormat(DATE_TIME).parse(value).getTime());
				}
				catch (ParseException e)
				{
					throw new IllegalArgumentException("Bad date_time " + value);
				}
			default:
				return value;
			}
		}

		private String value()
		{
			if (peek('"'))
			{
				StringBuilder value = new StringBuilder();
				for (pos++; pos < text.length() && text.charAt(pos) != '"'; pos++)
				{
					if (text.charAt(pos) == '\\' && pos + 1 < text.length())
					{
						pos++;
					}
					value.append(text.charAt(pos));
				}
				expect('"');
				return value.toString();
			}
			int start = pos;
			while (pos < text.length() && ";,()".indexOf(text.charAt(pos)) < 0)
			{
				pos++;
			}
			return text.substring(start, pos).trim();
		}

		private boolean peek(char c)
		{
			return pos < text.length() && text.charAt(pos) == c;
		}

		private void expect(char c)
		{
			if (!peek(c))
			{
				throw new IllegalArgumentException("'" + c + "' expected at " + pos + ": " + text);
			}
			pos++;
		}
	}
}
