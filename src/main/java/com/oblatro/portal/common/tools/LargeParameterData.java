package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A large parameter: one row of GTP_LARGE_PARAM_KEY (branch, company, parameter id, KEY_1 to
 * KEY_20, identified by its param_id) with any number of rows of GTP_LARGE_PARAM_DATA sharing
 * that param_id, each holding DATA_1 to DATA_20. The data rows are kept as maps from column name
 * to value.
 *
 * @see LargeParameterKey
 * @see LargeParameterDataSet
 */
public class LargeParameterData implements Auditable
{
	private static final Logger LOG = LoggerFactory.getLogger(LargeParameterData.class);

	/** Names of the data columns, DATA_1 to DATA_20. */
	public static final String[] PARAMETER_DATA_ALL = ParameterData.PARAMETER_DATA_ALL;

	private static final String[] PARAMETER_KEY_ALL = ParameterData.PARAMETER_KEY_ALL;
	private static final String KEY_TABLE = "GTP_LARGE_PARAM_KEY";
	private static final String DATA_TABLE = "GTP_LARGE_PARAM_DATA";
	private static final String SEQUENCE = "gtp_param_seq";
	private static final String CACHE_NAME = "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS";
	private static final String WILDCARD = LargeParameterKey.KEY_WILDCARD;
	private static final String NOT_SET = LargeParameterKey.KEY_NOT_SET;

	private LargeParameterKey keys = new LargeParameterKey();

	private LargeParameterKey oldKeys;

	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	// ---------------------------------------------------------------- accessors

	public LargeParameterKey getKeys()
	{
		return keys;
	}

	public void setKeys(LargeParameterKey keys)
	{
		this.keys = keys;
	}

	/**
	 * @return the keys the parameter had before it was changed, or null
	 */
	public LargeParameterKey getOldKeys()
	{
		return oldKeys;
	}

	/**
	 * @param oldKeys the keys the parameter had before it was changed; save replaces that one
	 */
	public void setOldKeys(LargeParameterKey oldKeys)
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

	/**
	 * @param data the data rows
	 */
	public void setData(List<Map<String, String>> data)
	{
		this.data = data != null ? data : new ArrayList<Map<String, String>>();
	}

	/**
	 * Replaces the data rows by one row per value, each holding the value in the given column.
	 *
	 * @param values the values
	 * @param column the column name, for example "DATA_1"
	 */
	public void setData(List<String> values, String column)
	{
		data = new ArrayList<Map<String, String>>();
		if (values != null)
		{
			for (final String value : values)
			{
				final Map<String, String> row = new HashMap<String, String>();
				if (value != null)
				{
					row.put(column, value);
				}
				data.add(row);
			}
		}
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
	 * Sets a column value in the last data row, adding a first row when there is none.
	 *
	 * @param column the column name, for example "DATA_1"
	 * @param value the value
	 */
	public void putData(String column, String value)
	{
		if (data.isEmpty())
		{
			data.add(new HashMap<String, String>());
		}
		data.get(data.size() - 1).put(column, value);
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
	 * The best match of the keys (see retrieveBestMatchFrom), kept in the application cache
	 * "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS" until a large parameter is saved or deleted.
	 *
	 * @param keys the searched keys
	 * @return the parameter, with no data rows when nothing matches; it is shared and must not be
	 *         changed
	 * @throws GTPException if the database cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static LargeParameterData retrieveBestMatchLargeParameterData(LargeParameterKey keys) throws GTPException
	{
		final StringBuilder cacheKey = new StringBuilder().append(keys.getParm_id()).append('|').append(keys.getBrch_code())
				.append('|').append(keys.getCompany_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			cacheKey.append('|').append(keys.getKey(key));
		}
		final ApplicationCache cache = ApplicationCache.getInstance();
		Map<String, LargeParameterData> results = null;
		final CachedObject cached = cache.getCachedData(CACHE_NAME, CACHE_NAME);
		if (cached != null && cached.getContents() instanceof Map)
		{
			results = (Map<String, LargeParameterData>) cached.getContents();
		}
		if (results == null)
		{
			results = new HashMap<String, LargeParameterData>();
			cache.updateCacheData(CACHE_NAME, CACHE_NAME, new CachedObject(results));
		}
		synchronized (results)
		{
			LargeParameterData result = results.get(cacheKey.toString());
			if (result == null)
			{
				result = new LargeParameterData();
				result.retrieveBestMatchFrom(keys);
				results.put(cacheKey.toString(), result);
			}
			return result;
		}
	}

	/**
	 * Loads the most specific parameter matching the keys: stored wildcards match any searched
	 * value, and a searched "**" (unset) key is not restricted. Rows are ranked by WILD_CARD_IND,
	 * highest first. When nothing matches the keys become the searched ones and there is no data.
	 *
	 * @param searchKeys the searched keys
	 * @throws GTPException if the database cannot be read
	 */
	public void retrieveBestMatchFrom(LargeParameterKey searchKeys) throws GTPException
	{
		load(searchKeys, true, false);
	}

	/**
	 * Loads the parameter having exactly the keys given (wildcards and KEY_NOT_SET compared as plain
	 * values); a key not added is no criterion, so a parameter is found by its first keys alone
	 * (as the beneficiary advice template by its name). When nothing matches the keys become the searched
	 * ones and there is no data.
	 *
	 * @param searchKeys the keys
	 * @throws GTPException if the database cannot be read
	 */
	public void retrieveFrom(LargeParameterKey searchKeys) throws GTPException
	{
		load(searchKeys, false, false);
	}

	/**
	 * Loads the parameter with this param id.
	 *
	 * @param paramId the param id
	 * @throws GTPException if the database cannot be read
	 */
	public void retrieveBestMatchFromParamId(String paramId) throws GTPException
	{
		final List<String> bind = new ArrayList<String>();
		bind.add(paramId);
		final LargeParameterKey found = readKey(new StringBuilder(keySelect()).append(" where PARAM_ID = ?").toString(), bind);
		keys = found != null ? found : new LargeParameterKey();
		data = found != null ? readData(found.getParam_id()) : new ArrayList<Map<String, String>>();
	}

	private void load(LargeParameterKey searchKeys, boolean withWildcards, boolean allKeys) throws GTPException
	{
		final StringBuilder sql = new StringBuilder(keySelect()).append(" where PARM_ID = ?");
		final List<String> bind = new ArrayList<String>();
		bind.add(searchKeys.getParm_id());
		appendCriterion(sql, bind, "BRCH_CODE", searchKeys.getBrch_code(), withWildcards, allKeys);
		appendCriterion(sql, bind, "COMPANY_ID", searchKeys.getCompany_id(), withWildcards, allKeys);
		for (final String key : PARAMETER_KEY_ALL)
		{
			// a key that was not added is null here (getKey reads it as KEY_NOT_SET)
			appendCriterion(sql, bind, key, (String) searchKeys.get(key), withWildcards, allKeys);
		}
		sql.append(" order by WILD_CARD_IND desc, PARAM_ID desc");

		final LargeParameterKey found = readKey(sql.toString(), bind);
		if (found != null)
		{
			keys = found;
			data = readData(found.getParam_id());
		}
		else
		{
			keys = searchKeys;
			data = new ArrayList<Map<String, String>>();
		}
	}

	private static void appendCriterion(StringBuilder sql, List<String> bind, String column, String value, boolean withWildcards,
			boolean allKeys)
	{
		if (withWildcards)
		{
			if (value != null && !NOT_SET.equals(value) && !WILDCARD.equals(value))
			{
				sql.append(" and ").append(column).append(" in (?, '*', '**')");
				bind.add(value);
			}
		}
		else if (value != null || allKeys)
		{
			sql.append(" and ").append(column).append(" = ?");
			bind.add(value == null ? NOT_SET : value);
		}
	}

	private static String keySelect()
	{
		final StringBuilder sql = new StringBuilder("select PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID");
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
		}
		return sql.append(" from ").append(KEY_TABLE).toString();
	}

	/**
	 * @return the key of the first row of the query, or null
	 */
	private static LargeParameterKey readKey(String sql, List<String> bind) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql);
			for (int i = 0; i < bind.size(); i++)
			{
				pstmt.setString(i + 1, bind.get(i));
			}
			rset = pstmt.executeQuery();
			if (!rset.next())
			{
				return null;
			}
			final LargeParameterKey found = new LargeParameterKey();
			found.setParam_id(rset.getString("PARAM_ID"));
			found.setParm_id(rset.getString("PARM_ID"));
			found.setBrch_code(rset.getString("BRCH_CODE"));
			found.setCompany_id(rset.getString("COMPANY_ID"));
			for (final String key : PARAMETER_KEY_ALL)
			{
				found.addKey(key, rset.getString(key));
			}
			return found;
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the large parameter, query=" + sql, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}
	}

	private static List<Map<String, String>> readData(String paramId) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select ");
		for (int i = 0; i < PARAMETER_DATA_ALL.length; i++)
		{
			sql.append(i == 0 ? "" : ", ").append(PARAMETER_DATA_ALL[i]);
		}
		sql.append(" from ").append(DATA_TABLE).append(" where PARAM_ID = ?");
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setString(1, paramId);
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
		catch (final SQLException e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the large parameter data, query=" + sql, e);
		}
		catch (final Exception e)
		{
			throw new GTPException("Unable to read the large parameter data " + paramId, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}
	}

	// ---------------------------------------------------------------- persistence

	/**
	 * Stores the parameter. The parameter with the old keys (or else the one with the same keys)
	 * is removed first and its param id is kept; a new param id is drawn from the sequence
	 * gtp_param_seq when there is none. Nothing is written without data rows.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	public void save() throws GTPException
	{
		final LargeParameterKey previous = oldKeys != null ? oldKeys : keys;
		String paramId = previous.getParam_id();
		if (paramId == null)
		{
			// the parameter of exactly these keys, the unset ones included
			final LargeParameterData existing = new LargeParameterData();
			existing.load(previous, false, true);
			paramId = existing.getKeys().getParam_id();
		}
		if (paramId != null)
		{
			delete(paramId);
			keys.setParam_id(paramId);
		}
		insert();
	}

	/**
	 * Stores the parameter under its own param id: the rows with that id are replaced. A new id
	 * is drawn from the sequence gtp_param_seq when the keys have none.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	public void saveUsingParamId() throws GTPException
	{
		if (keys.getParam_id() != null)
		{
			delete(keys.getParam_id());
		}
		insert();
	}

	private void insert() throws GTPException
	{
		if (data.isEmpty())
		{
			return;
		}
		if (keys.getParam_id() == null)
		{
			keys.setParam_id(Integer.toString(Utils.getNextId(SEQUENCE)));
		}
		final StringBuilder sql = new StringBuilder("insert into ").append(KEY_TABLE)
				.append(" (PARAM_ID, BRCH_CODE, COMPANY_ID, PARM_ID, WILD_CARD_IND");
		final StringBuilder values = new StringBuilder(" values (?, ?, ?, ?, ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParam_id());
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		bind.add(keys.getParm_id());
		bind.add(wildcardIndicator(keys));
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
			values.append(", ?");
			bind.add(keys.getKey(key));
		}
		ParameterData.executeUpdate(sql.append(')').append(values).append(')').toString(), bind);

		final StringBuilder dataSql = new StringBuilder("insert into ").append(DATA_TABLE).append(" (PARAM_ID");
		final StringBuilder dataValues = new StringBuilder(" values (?");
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
			for (final String column : PARAMETER_DATA_ALL)
			{
				final String value = row.get(column);
				rowBind.add(value == null || value.trim().length() == 0 ? NOT_SET : value);
			}
			ParameterData.executeUpdate(dataSql.toString(), rowBind);
		}
		clearCache();
	}

	/**
	 * One digit for the branch, the company and KEY_1 to KEY_20: "0" for the wildcard, "1"
	 * otherwise, so that ordering descending puts the most specific parameter first.
	 */
	private static String wildcardIndicator(LargeParameterKey someKeys)
	{
		final StringBuilder indicator = new StringBuilder(22);
		indicator.append(WILDCARD.equals(someKeys.getBrch_code()) ? '0' : '1');
		indicator.append(WILDCARD.equals(someKeys.getCompany_id()) ? '0' : '1');
		for (final String key : PARAMETER_KEY_ALL)
		{
			indicator.append(WILDCARD.equals(someKeys.getKey(key)) ? '0' : '1');
		}
		return indicator.toString();
	}

	/**
	 * Removes the parameter having these keys: its param id, or else the one found with
	 * LargeParameterKey.getId, or else every parameter whose keys set here (one at least) are these,
	 * the keys not set here of any value (a template's rows found by its name alone).
	 *
	 * @param someKeys the keys
	 * @throws GTPException if the database cannot be written
	 */
	public static void delete(LargeParameterKey someKeys) throws GTPException
	{
		if (someKeys == null)
		{
			return;
		}
		String paramId = someKeys.getParam_id();
		if (paramId == null || paramId.length() == 0)
		{
			paramId = someKeys.getId();
		}
		if (paramId != null)
		{
			delete(paramId);
			return;
		}
		final StringBuilder where = new StringBuilder(" where PARM_ID = ? and BRCH_CODE = ? and COMPANY_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(someKeys.getParm_id());
		bind.add(someKeys.getBrch_code());
		bind.add(someKeys.getCompany_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			if (!LargeParameterKey.KEY_NOT_SET.equals(someKeys.getKey(key)))
			{
				where.append(" and ").append(key).append(" = ?");
				bind.add(someKeys.getKey(key));
			}
		}
		if (bind.size() == 3)
		{
			// no key set: nothing names the parameter
			return;
		}
		ParameterData.executeUpdate("delete from " + DATA_TABLE + " where PARAM_ID in (select PARAM_ID from " + KEY_TABLE
				+ where + ")", bind);
		ParameterData.executeUpdate("delete from " + KEY_TABLE + where, bind);
		clearCache();
	}

	/**
	 * Removes a parameter: its data rows, then its key row.
	 *
	 * @param paramId the param id
	 * @throws GTPException if the database cannot be written
	 */
	public static void delete(String paramId) throws GTPException
	{
		if (paramId == null)
		{
			return;
		}
		final List<Object> bind = new ArrayList<Object>();
		bind.add(paramId);
		ParameterData.executeUpdate("delete from " + DATA_TABLE + " where PARAM_ID = ?", bind);
		ParameterData.executeUpdate("delete from " + KEY_TABLE + " where PARAM_ID = ?", bind);
		clearCache();
	}

	/**
	 * Removes a parameter, found by its keys.
	 *
	 * @param parameter the parameter
	 * @throws GTPException if the database cannot be written
	 */
	public static void delete(LargeParameterData parameter) throws GTPException
	{
		if (parameter != null)
		{
			delete(parameter.getKeys());
		}
	}

	private static void clearCache()
	{
		try
		{
			ApplicationCache.getInstance().removeFromCache(CACHE_NAME, CACHE_NAME);
		}
		catch (final RuntimeException e)
		{
			LOG.warn("Unable to clear the large parameter cache", e);
		}
	}

	// ---------------------------------------------------------------- audit

	/**
	 * @return the audit type of the parameters, "09"
	 */
	@Override
	public String getAuditType()
	{
		return "09";
	}

	/**
	 * @return the param id
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return keys.getParam_id();
	}

	@Override
	public String getAuditItem_Id2()
	{
		return null;
	}

	@Override
	public String getAuditProduct_code()
	{
		return null;
	}

	/**
	 * @return the keys and the data rows
	 */
	@Override
	public String getAuditText(RunData runData)
	{
		final StringBuilder text = new StringBuilder(keys.getAuditText(runData));
		for (final Map<String, String> row : data)
		{
			text.append("data: ").append(new java.util.TreeMap<String, String>(row)).append("\n");
		}
		return text.toString();
	}

	// ---------------------------------------------------------------- XML

	/**
	 * The parameter as a "parameter_data" element, see toXML(String, String).
	 *
	 * @param language the language (not used by the values)
	 * @return the XML
	 */
	public String toXML(String language)
	{
		return toXML(language, "parameter_data");
	}

	/**
	 * The parameter as an element holding brch_code, company_id, parm_id, param_id, key_1 to
	 * key_20 and one "data" element per data row with its data_N values: the form
	 * LargeParameterHandler reads back.
	 *
	 * @param language the language (not used by the values)
	 * @param delimiterNodeName the name of the element
	 * @return the XML
	 */
	public String toXML(String language, String delimiterNodeName)
	{
		final StringBuilder xml = new StringBuilder().append('<').append(delimiterNodeName).append('>');
		appendElement(xml, "brch_code", keys.getBrch_code());
		appendElement(xml, "company_id", keys.getCompany_id());
		appendElement(xml, "parm_id", keys.getParm_id());
		appendElement(xml, "param_id", keys.getParam_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			appendElement(xml, key.toLowerCase(), keys.getKey(key));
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
		return xml.append("</").append(delimiterNodeName).append('>').toString();
	}

	/**
	 * The parameter as an element, see toXML(String, String): the form shared with the pending
	 * changes (LargeParameterDataTnx), whose transaction fields a stored parameter does not have.
	 *
	 * @param language the language (not used by the values)
	 * @param delimiterNodeName the name of the element; null for "parameter_data"
	 * @param withTnxDetails whether the transaction fields are asked for (a stored parameter has
	 *        none)
	 * @return the XML
	 */
	public String toXML(String language, String delimiterNodeName, boolean withTnxDetails)
	{
		return toXML(language, delimiterNodeName != null ? delimiterNodeName : "parameter_data");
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
