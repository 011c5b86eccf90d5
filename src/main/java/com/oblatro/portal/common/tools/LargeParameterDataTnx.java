package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pending change of a large parameter, kept in GTP_LARGE_PARAM_KEY_TNX and
 * GTP_LARGE_PARAM_DATA_TNX until a checker approves it. It has the param id of the large
 * parameter it changes (or a new one), so the approval can store it under the same id. The keys
 * are a LargeParameterKeyTnx, which adds the transaction id, status and type and the maker and
 * checker details; the data rows are maps from column name to value.
 *
 * @see LargeParameterKeyTnx
 * @see LargeParameterDataSetTnx
 */
public class LargeParameterDataTnx
{
	private static final Logger LOG = LoggerFactory.getLogger(LargeParameterDataTnx.class);

	/** Names of the data columns, DATA_1 to DATA_20. */
	public static final String[] PARAMETER_DATA_ALL = ParameterData.PARAMETER_DATA_ALL;

	private static final String[] PARAMETER_KEY_ALL = ParameterData.PARAMETER_KEY_ALL;
	private static final String KEY_TABLE = "GTP_LARGE_PARAM_KEY_TNX";
	private static final String DATA_TABLE = "GTP_LARGE_PARAM_DATA_TNX";
	private static final String SEQUENCE = "gtp_param_seq";
	private static final String WILDCARD = LargeParameterKeyTnx.KEY_WILDCARD;
	private static final String NOT_SET = LargeParameterKeyTnx.KEY_NOT_SET;

	private LargeParameterKeyTnx keys = new LargeParameterKeyTnx();

	private LargeParameterKeyTnx oldKeys;

	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	// ---------------------------------------------------------------- accessors

	public LargeParameterKeyTnx getKeys()
	{
		return keys;
	}

	public void setKeys(LargeParameterKeyTnx keys)
	{
		this.keys = keys;
	}

	/**
	 * @return the transaction id field of the keys
	 */
	public StringField getTnx_id()
	{
		return keys.getTnx_id();
	}

	/**
	 * @return the keys the parameter had before it was changed, or null
	 */
	public LargeParameterKeyTnx getOldKeys()
	{
		return oldKeys;
	}

	public void setOldKeys(LargeParameterKeyTnx oldKeys)
	{
		this.oldKeys = oldKeys;
	}

	/**
	 * @return the data rows, each a map from column name (for example "DATA_1") to value
	 */
	public List<Map<String, String>> getData()
	{
		return data;
	}

	public void setData(List<Map<String, String>> data)
	{
		this.data = data != null ? data : new ArrayList<Map<String, String>>();
	}

	/**
	 * Adds a data row.
	 *
	 * @param row the values by column name
	 */
	public void putData(Map<String, String> row)
	{
		if (row != null)
		{
			data.add(row);
		}
	}

	/**
	 * Adds a data row holding only DATA_1.
	 *
	 * @param value the value of DATA_1
	 */
	public void putData(String value)
	{
		final Map<String, String> row = new HashMap<String, String>();
		if (value != null)
		{
			row.put(PARAMETER_DATA_ALL[0], value);
		}
		data.add(row);
	}

	/**
	 * Sets a value in the last data row, which is created when there is none (used to fill the
	 * default values of a new parameter).
	 *
	 * @param column the column name, for example "DATA_1"; lower-case names are accepted
	 * @param value the value
	 */
	public void putData(String column, String value)
	{
		if (column == null || value == null)
		{
			return;
		}
		if (data.isEmpty())
		{
			data.add(new HashMap<String, String>());
		}
		data.get(data.size() - 1).put(column.toUpperCase(), value);
	}

	/**
	 * Adds a data row holding only DATA_1, unless a row already has that DATA_1.
	 *
	 * @param value the value of DATA_1
	 */
	public void putUniqueData(String value)
	{
		for (final Map<String, String> row : data)
		{
			if (value != null && value.equals(row.get(PARAMETER_DATA_ALL[0])))
			{
				return;
			}
		}
		putData(value);
	}

	// ---------------------------------------------------------------- searches

	/**
	 * Loads the pending change of a large parameter, whatever its transaction.
	 *
	 * @param paramId the param id
	 * @throws GTPException if the database cannot be read
	 */
	public void retrieveBestMatchFromParamId(String paramId) throws GTPException
	{
		retrieveBestMatchFromParamId(paramId, null);
	}

	/**
	 * Loads the pending change of a large parameter in a transaction. When nothing is found the
	 * keys are left empty and there is no data.
	 *
	 * @param paramId the param id
	 * @param tnxId the transaction id; null for any transaction (the latest one is taken)
	 * @throws GTPException if the database cannot be read
	 */
	public void retrieveBestMatchFromParamId(String paramId, String tnxId) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, TNX_ID, TNX_STAT_CODE, TNX_TYPE_CODE, MAKER_ID, CHECKER_ID, RETURN_COMMENTS, MAKER_USER");
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
		}
		sql.append(" from ").append(KEY_TABLE).append(" where PARAM_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(paramId);
		if (tnxId != null)
		{
			sql.append(" and TNX_ID = ?");
			bind.add(tnxId);
		}
		sql.append(" order by TNX_ID desc");

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		LargeParameterKeyTnx found = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			ParameterData.bindValues(pstmt, bind);
			rset = pstmt.executeQuery();
			if (rset.next())
			{
				found = new LargeParameterKeyTnx();
				found.setParam_id(rset.getString("PARAM_ID"));
				found.setParm_id(rset.getString("PARM_ID"));
				found.setBrch_code(rset.getString("BRCH_CODE"));
				found.setCompany_id(rset.getString("COMPANY_ID"));
				found.getTnx_id().setValue(rset.getString("TNX_ID"));
				found.getTnx_stat_code().setValue(rset.getString("TNX_STAT_CODE"));
				found.getTnx_type_code().setValue(rset.getString("TNX_TYPE_CODE"));
				found.getMaker_id().setValue(rset.getInt("MAKER_ID"));
				found.getChecker_id().setValue(rset.getInt("CHECKER_ID"));
				found.getReturn_comments().setValue(rset.getString("RETURN_COMMENTS"));
				found.setMaker_user(rset.getString("MAKER_USER"));
				for (final String key : PARAMETER_KEY_ALL)
				{
					found.addKey(key, rset.getString(key));
				}
			}
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the pending large parameter " + paramId + ", query=" + sql, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}

		keys = found != null ? found : new LargeParameterKeyTnx();
		data = found != null ? readData(found.getParam_id(), found.getTnx_id().getValue()) : new ArrayList<Map<String, String>>();
	}

	private static List<Map<String, String>> readData(String paramId, String tnxId) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select ");
		for (int i = 0; i < PARAMETER_DATA_ALL.length; i++)
		{
			sql.append(i == 0 ? "" : ", ").append(PARAMETER_DATA_ALL[i]);
		}
		sql.append(" from ").append(DATA_TABLE).append(" where PARAM_ID = ? and TNX_ID = ?");
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setString(1, paramId);
			pstmt.setString(2, tnxId);
			rset = pstmt.executeQuery();
			while (rset.next())
			{
				final Map<String, String> row = new HashMap<String, String>();
				for (final String column : PARAMETER_DATA_ALL)
				{
					final String value = rset.getString(column);
					if (value != null)
					{
						row.put(column, value);
					}
				}
				rows.add(row);
			}
			return rows;
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the pending large parameter data, query=" + sql, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}
	}

	// ---------------------------------------------------------------- persistence

	/**
	 * Stores the pending change under the param id of its old keys when they have one, else of
	 * its keys; see saveUsingParamId.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	public void save() throws GTPException
	{
		if (keys.getParam_id() == null && oldKeys != null)
		{
			keys.setParam_id(oldKeys.getParam_id());
		}
		saveUsingParamId();
	}

	/**
	 * Stores the pending change under its param id: the rows of that id in this transaction are
	 * replaced. A new id is drawn from the sequence gtp_param_seq when the keys have none.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	public void saveUsingParamId() throws GTPException
	{
		final String tnxId = keys.getTnx_id().getValue();
		if (keys.getParam_id() == null)
		{
			keys.setParam_id(Integer.toString(Utils.getNextId(SEQUENCE)));
		}
		else
		{
			final List<Object> bind = new ArrayList<Object>();
			bind.add(keys.getParam_id());
			bind.add(tnxId);
			ParameterData.executeUpdate("delete from " + DATA_TABLE + " where PARAM_ID = ? and TNX_ID = ?", bind);
			ParameterData.executeUpdate("delete from " + KEY_TABLE + " where PARAM_ID = ? and TNX_ID = ?", bind);
		}

		final StringBuilder sql = new StringBuilder("insert into ").append(KEY_TABLE)
				.append(" (PARAM_ID, TNX_ID, BRCH_CODE, COMPANY_ID, PARM_ID, WILD_CARD_IND, TNX_STAT_CODE, TNX_TYPE_CODE, MAKER_ID, CHECKER_ID, RETURN_COMMENTS, MAKER_USER");
		final StringBuilder values = new StringBuilder(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParam_id());
		bind.add(tnxId);
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		bind.add(keys.getParm_id());
		final StringBuilder indicator = new StringBuilder(22);
		indicator.append(WILDCARD.equals(keys.getBrch_code()) ? '0' : '1');
		indicator.append(WILDCARD.equals(keys.getCompany_id()) ? '0' : '1');
		for (final String key : PARAMETER_KEY_ALL)
		{
			indicator.append(WILDCARD.equals(keys.getKey(key)) ? '0' : '1');
		}
		bind.add(indicator.toString());
		bind.add(keys.getTnx_stat_code().getValue());
		bind.add(keys.getTnx_type_code().getValue());
		bind.add(keys.getMaker_id().getValue());
		bind.add(keys.getChecker_id().getValue());
		bind.add(keys.getReturn_comments().getValue());
		bind.add(keys.getMaker_user());
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
			values.append(", ?");
			bind.add(keys.getKey(key));
		}
		ParameterData.executeUpdate(sql.append(')').append(values).append(')').toString(), bind);

		final StringBuilder dataSql = new StringBuilder("insert into ").append(DATA_TABLE).append(" (PARAM_ID, TNX_ID");
		final StringBuilder dataValues = new StringBuilder(" values (?, ?");
		for (final String column : PARAMETER_DATA_ALL)
		{
			dataSql.append(", ").append(column);
			dataValues.append(", ?");
		}
		dataSql.append(')').append(dataValues).append(')');
		for (final Map<String, String> row : data)
		{
			final List<Object> rowBind = new ArrayList<Object>();
			rowBind.add(keys.getParam_id());
			rowBind.add(tnxId);
			for (final String column : PARAMETER_DATA_ALL)
			{
				final String value = row.get(column);
				rowBind.add(value == null || value.trim().length() == 0 ? NOT_SET : value);
			}
			ParameterData.executeUpdate(dataSql.toString(), rowBind);
		}
	}

	// ---------------------------------------------------------------- XML

	/**
	 * The pending change as a "parameter_data" element, see toXML(String, String, boolean).
	 *
	 * @param language the language (not used by the values)
	 * @param delimiterNodeName the name of the element
	 * @return the XML
	 */
	public String toXML(String language, String delimiterNodeName)
	{
		return toXML(language, delimiterNodeName, false);
	}

	/**
	 * The pending change as an element holding brch_code, company_id, parm_id, param_id, key_1 to
	 * key_20, one "data" element per data row and, when asked, the transaction fields: the form
	 * LargeParameterHandlerTnx reads back.
	 *
	 * @param language the language (not used by the values)
	 * @param delimiterNodeName the name of the element; null for "parameter_data"
	 * @param withTnxDetails whether tnx_id, tnx_stat_code, tnx_type_code, maker_id, checker_id,
	 *        maker_user and return_comments are written too
	 * @return the XML
	 */
	public String toXML(String language, String delimiterNodeName, boolean withTnxDetails)
	{
		final String nodeName = delimiterNodeName != null ? delimiterNodeName : "parameter_data";
		final StringBuilder xml = new StringBuilder().append('<').append(nodeName).append('>');
		appendElement(xml, "brch_code", keys.getBrch_code());
		appendElement(xml, "company_id", keys.getCompany_id());
		appendElement(xml, "parm_id", keys.getParm_id());
		appendElement(xml, "param_id", keys.getParam_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			appendElement(xml, key.toLowerCase(), keys.getKey(key));
		}
		if (withTnxDetails)
		{
			appendElement(xml, "tnx_id", keys.getTnx_id().getValue());
			appendElement(xml, "tnx_stat_code", keys.getTnx_stat_code().getValue());
			appendElement(xml, "tnx_type_code", keys.getTnx_type_code().getValue());
			appendElement(xml, "maker_id", keys.getMaker_id().getStringValue());
			appendElement(xml, "checker_id", keys.getChecker_id().getStringValue());
			appendElement(xml, "maker_user", keys.getMaker_user());
			appendElement(xml, "return_comments", keys.getReturn_comments().getValue());
		}
		for (final Map<String, String> row : data)
		{
			xml.append("<data>");
			for (final String column : PARAMETER_DATA_ALL)
			{
				if (row.get(column) != null)
				{
					appendElement(xml, column.toLowerCase(), row.get(column));
				}
			}
			xml.append("</data>");
		}
		return xml.append("</").append(nodeName).append('>').toString();
	}

	private static void appendElement(StringBuilder xml, String name, String value)
	{
		xml.append('<').append(name).append('>');
		if (value != null)
		{
			xml.append(SecurityUtils.encodeXML(value));
		}
		xml.append("</").append(name).append('>');
	}
}
