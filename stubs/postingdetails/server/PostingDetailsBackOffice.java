package postingdetails.server;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the back office that answers the additional posting details of a statement line (interface
 * additionalPostingDetails of the web application's config/incoming), which cannot be had here. It takes the keys
 * the portal sends (statement_id, line_id) and answers, as the JSON object the portal hands on, the line that the bank
 * sent in that statement (GTP_ACCOUNT_STATEMENT_LINE: dates, currency, amounts, references, description) with its
 * further fields (GTP_ACCT_STMT_LINE_OBJECTDATA, by name). A line it does not hold is answered
 * {"statusCode":"404"}, as the code's mock answers its failures with a status code.
 */
public class PostingDetailsBackOffice extends AbstractObjectProducer implements ObjectConsumer
{
	@Override
	public void handle(Object object) throws InterfaceException
	{
		final Map<?, ?> keys = (Map<?, ?>) object;
		final JSONObject answer = new JSONObject();
		try (Connection con = PoolBrokerService.getConnection())
		{
			final int statement = Integer.parseInt(String.valueOf(keys.get("statement_id")).trim());
			final int line = Integer.parseInt(String.valueOf(keys.get("line_id")).trim());
			try (PreparedStatement st = con.prepareStatement(
					"select * from GTP_ACCOUNT_STATEMENT_LINE where STATEMENT_ID = ? and LINE_ID = ?"))
			{
				st.setInt(1, statement);
				st.setInt(2, line);
				try (ResultSet rs = st.executeQuery())
				{
					if (rs.next())
					{
						final ResultSetMetaData meta = rs.getMetaData();
						for (int i = 1; i <= meta.getColumnCount(); i++)
						{
							if (rs.getObject(i) != null)
							{
								answer.put(meta.getColumnName(i).toLowerCase(), rs.getString(i));
							}
						}
					}
				}
			}
			try (PreparedStatement st = con.prepareStatement("select NAME, coalesce(STRING_VALUE, cast(DECIMAL_VALUE as varchar),"
					+ " cast(TIME_VALUE as varchar), TEXT_VALUE) from GTP_ACCT_STMT_LINE_OBJECTDATA where STATEMENT_ID = ? and LINE_ID = ?"))
			{
				st.setInt(1, statement);
				st.setInt(2, line);
				try (ResultSet rs = st.executeQuery())
				{
					while (rs.next())
					{
						answer.put(rs.getString(1), rs.getString(2));
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			// not a statement or line number: no line of the back office
		}
		catch (Exception e)
		{
			throw new InterfaceException("The posting details could not be read.", e);
		}
		fire((answer.length() == 0 ? new JSONObject().put("statusCode", "404") : answer).toString());
	}
}
