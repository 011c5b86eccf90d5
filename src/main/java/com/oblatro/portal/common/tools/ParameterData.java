package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One row of the parameter table GTP_PARAM_DATA: a ParameterKey (branch, company, parameter id
 * and KEY_1 to KEY_20) and the values DATA_1 to DATA_20 held in a table by column name. Stored
 * rows may hold the wildcard "*" in the branch, the company or a key, and "**" for a key that is
 * not used; a search key matches such rows, and the best match is the row with the fewest
 * wildcards.
 *
 * @see ParameterKey
 * @see ParameterDataSet
 */
public class ParameterData implements Auditable
{
	private static final Logger LOG = LoggerFactory.getLogger(ParameterData.class);

	/** Table holding the parameters. */
	public static final String TABLE_NAME = "GTP_PARAM_DATA";

	/** Names of the data columns, DATA_1 to DATA_20. */
	public static final String[] PARAMETER_DATA_ALL = {
		"DATA_1", "DATA_2", "DATA_3", "DATA_4", "DATA_5", "DATA_6", "DATA_7", "DATA_8", "DATA_9", "DATA_10",
		"DATA_11", "DATA_12", "DATA_13", "DATA_14", "DATA_15", "DATA_16", "DATA_17", "DATA_18", "DATA_19", "DATA_20"};

	/** Names of the key columns, KEY_1 to KEY_20. */
	public static final String[] PARAMETER_KEY_ALL = {
		"KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5", "KEY_6", "KEY_7", "KEY_8", "KEY_9", "KEY_10",
		"KEY_11", "KEY_12", "KEY_13", "KEY_14", "KEY_15", "KEY_16", "KEY_17", "KEY_18", "KEY_19", "KEY_20"};

	private static final String CACHE_NAME = "PARAM_DATA_BEST_MATCH_PARAMETERS";

	private static final String WILDCARD = ParameterKey.KEY_WILDCARD;
	private static final String NOT_SET = ParameterKey.KEY_NOT_SET;

	/** True when the constructor that searches found a row. */
	public boolean match = false;

	/** True when the row found has exactly the searched keys, without wildcards. */
	public boolean exactMatch = false;

	private ParameterKey keys = new ParameterKey();

	private ParameterKey oldKeys;

	private Hashtable<String, String> data = new Hashtable<String, String>();

	/**
	 * An empty parameter.
	 */
	public ParameterData()
	{
	}

	/**
	 * Loads the best match of the given keys. When nothing matches, match stays false and the
	 * keys are the searched ones with no data.
	 *
	 * @param keys the searched keys
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterData(ParameterKey keys) throws GTPException
	{
		this.keys = keys;
		final List<ParameterData> found = retrieveBestMatchParameterSet(keys);
		if (!found.isEmpty())
		{
			final ParameterData best = found.get(0);
			this.keys = best.getKeys();
			this.data = best.data;
			this.match = true;
			this.exactMatch = countWildcards(best.getKeys()) == 0;
		}
	}

	/**
	 * Same as ParameterData(ParameterKey); the request is only used for logging.
	 *
	 * @param runData the request
	 * @param keys the searched keys
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterData(RunData runData, ParameterKey keys) throws GTPException
	{
		this(keys);
	}

	// ---------------------------------------------------------------- accessors

	public ParameterKey getKeys()
	{
		return keys;
	}

	public void setKeys(ParameterKey keys)
	{
		this.keys = keys;
	}

	/**
	 * @return the keys the row had before it was changed, or null
	 */
	public ParameterKey getOldKeys()
	{
		return oldKeys;
	}

	/**
	 * @param oldKeys the keys the row had before it was changed; save removes that row
	 */
	public void setOldKeys(ParameterKey oldKeys)
	{
		this.oldKeys = oldKeys;
	}

	/**
	 * @return the values by column name, for example "DATA_1"
	 */
	public Hashtable<String, String> getData()
	{
		return data;
	}

	/**
	 * @param data the values by column name; null values are left out
	 */
	public void setData(Map<String, String> data)
	{
		this.data = new Hashtable<String, String>();
		if (data != null)
		{
			for (final Map.Entry<String, String> entry : data.entrySet())
			{
				putData(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * @param name the column name, for example "DATA_1"
	 * @return the value, or null if not set
	 */
	public String getData(String name)
	{
		return name == null ? null : data.get(name);
	}

	/**
	 * Sets a value. A null name or value is ignored.
	 *
	 * @param name the column name, for example "DATA_1"
	 * @param value the value
	 * @return the previous value, or null
	 */
	public String putData(String name, String value)
	{
		if (name == null || value == null)
		{
			return null;
		}
		return data.put(name, value);
	}

	// ---------------------------------------------------------------- persistence

	/**
	 * Stores the row: the row with the old keys (or else with the same keys) is removed and the
	 * row is inserted again. Runs in the current transaction of the pool broker, if any.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	public void save() throws GTPException
	{
		delete(oldKeys != null ? oldKeys : keys);
		insert();
		clearCache();
	}

	/**
	 * Same as save(); the request is only used for logging.
	 *
	 * @param runData the request
	 * @throws GTPException if the database cannot be written
	 */
	public void save(RunData runData) throws GTPException
	{
		save();
	}

	private void insert() throws GTPException
	{
		final StringBuilder sql = new StringBuilder("insert into ").append(TABLE_NAME).append(" (BRCH_CODE, COMPANY_ID, PARM_ID");
		final StringBuilder values = new StringBuilder(" values (?, ?, ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		bind.add(keys.getParm_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
			values.append(", ?");
			bind.add(keys.getKey(key));
		}
		for (final String column : PARAMETER_DATA_ALL)
		{
			sql.append(", ").append(column);
			values.append(", ?");
			// a column without value holds "**", as a key not set does (the readers test for it)
			bind.add(data.containsKey(column) ? data.get(column) : ParameterKey.KEY_NOT_SET);
		}
		sql.append(", WILD_CARD_IND)").append(values).append(", ?)");
		bind.add(wildcardIndicator(keys));
		executeUpdate(sql.toString(), bind);
	}

	/**
	 * Removes the row having exactly these keys (unset keys are stored as "**").
	 *
	 * @param keys the keys of the row
	 * @throws GTPException if the database cannot be written
	 */
	public static void delete(ParameterKey keys) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("delete from ").append(TABLE_NAME)
				.append(" where PARM_ID = ? and BRCH_CODE = ? and COMPANY_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParm_id());
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(" and ").append(key).append(" = ?");
			bind.add(keys.getKey(key));
		}
		executeUpdate(sql.toString(), bind);
		clearCache();
	}

	/**
	 * Same as delete(ParameterKey); the request is only used for logging.
	 *
	 * @param runData the request
	 * @param keys the keys of the row
	 * @throws GTPException if the database cannot be written
	 */
	public static void delete(RunData runData, ParameterKey keys) throws GTPException
	{
		delete(keys);
	}

	// ---------------------------------------------------------------- searches

	/**
	 * Every row matching the keys, the most specific first (see wildcardIndicator).
	 *
	 * @param keys the searched keys
	 * @return the rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveAllParameterSet(ParameterKey keys) throws GTPException
	{
		return retrieve(keys, null, true);
	}

	/**
	 * Same as retrieveAllParameterSet(ParameterKey); the request is only used for logging.
	 *
	 * @param runData the request
	 * @param keys the searched keys
	 * @return the rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveAllParameterSet(RunData runData, ParameterKey keys) throws GTPException
	{
		return retrieveAllParameterSet(keys);
	}

	/**
	 * The rows matching the keys that are the most specific: those sharing the wildcard
	 * indicator of the first row of retrieveAllParameterSet.
	 *
	 * @param keys the searched keys
	 * @return the best rows, empty when nothing matches
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveBestMatchParameterSet(ParameterKey keys) throws GTPException
	{
		final ParameterDataSet all = retrieveAllParameterSet(keys);
		final ParameterDataSet best = new ParameterDataSet();
		if (all.isEmpty())
		{
			return best;
		}
		final String bestIndicator = wildcardIndicator(all.get(0).getKeys());
		for (final ParameterData row : all)
		{
			if (wildcardIndicator(row.getKeys()).equals(bestIndicator))
			{
				best.add(row);
			}
		}
		return best;
	}

	/**
	 * Same as retrieveBestMatchParameterSet(ParameterKey); the request is only used for logging.
	 *
	 * @param runData the request
	 * @param keys the searched keys
	 * @return the best rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveBestMatchParameterSet(RunData runData, ParameterKey keys) throws GTPException
	{
		return retrieveBestMatchParameterSet(keys);
	}

	/**
	 * Same as retrieveBestMatchParameterSet, with the result kept in the application cache
	 * "PARAM_DATA_BEST_MATCH_PARAMETERS" until a parameter is saved or deleted.
	 *
	 * @param keys the searched keys
	 * @return the best rows; the list is shared and must not be changed
	 * @throws GTPException if the database cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static ParameterDataSet retrieveBestMatchParameterSetFromCache(ParameterKey keys) throws GTPException
	{
		final String cacheKey = toCacheKey(keys);
		final ApplicationCache cache = ApplicationCache.getInstance();
		Map<String, ParameterDataSet> results = null;
		final CachedObject cached = cache.getCachedData(CACHE_NAME, CACHE_NAME);
		if (cached != null && cached.getContents() instanceof Map)
		{
			results = (Map<String, ParameterDataSet>) cached.getContents();
		}
		if (results == null)
		{
			results = new HashMap<String, ParameterDataSet>();
			cache.updateCacheData(CACHE_NAME, CACHE_NAME, new CachedObject(results));
		}
		synchronized (results)
		{
			ParameterDataSet set = results.get(cacheKey);
			if (set == null)
			{
				set = retrieveBestMatchParameterSet(keys);
				results.put(cacheKey, set);
			}
			return set;
		}
	}

	/**
	 * Every row matching the keys for any of the given companies or the wildcard company.
	 *
	 * @param keys the searched keys; their company is replaced by the companies of the set
	 * @param companies the companies
	 * @param runData the request, only used for logging
	 * @return the rows, the most specific first
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveSpecificColumnMatchParameterSet(ParameterKey keys, CompanySet companies, RunData runData)
			throws GTPException
	{
		final List<String> companyIds = new ArrayList<String>();
		if (companies != null)
		{
			for (final Object company : companies.getCompanies())
			{
				companyIds.add(((GTPCompany) company).getIdAsString());
			}
		}
		return retrieve(keys, companyIds, true);
	}

	/**
	 * The amount formats of a bank (parameter P808): every row matching the keys.
	 *
	 * @param keys the searched keys
	 * @return the rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveAmountConfigParam(ParameterKey keys) throws GTPException
	{
		return retrieveAllParameterSet(keys);
	}

	/**
	 * Every row matching the keys whose company is exactly the company of the keys, without the
	 * wildcard company rows.
	 *
	 * @param keys the searched keys
	 * @return the rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSet retrieveAllParameterSetBasedOnCompanyId(ParameterKey keys) throws GTPException
	{
		final List<String> companyIds = new ArrayList<String>();
		companyIds.add(keys.getCompany_id());
		return retrieve(keys, companyIds, false);
	}

	/**
	 * @param parmId a parameter id, for example "P514"
	 * @return whether the parameter table holds at least one row of this parameter
	 * @throws GTPException if the database cannot be read
	 */
	public static boolean checkParameterExistance(String parmId) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement("select count(*) from " + TABLE_NAME + " where PARM_ID = ?");
			pstmt.setString(1, parmId);
			rset = pstmt.executeQuery();
			return rset.next() && rset.getInt(1) > 0;
		}
		catch (final Exception e)
		{
			throw new GTPException("Unable to check the parameter " + parmId, e);
		}
		finally
		{
			close(con, pstmt, rset);
		}
	}

	/**
	 * Builds and runs the search. Set values of the keys must equal the stored value or meet a
	 * stored wildcard; a searched "*" or "**" does not restrict the column.
	 *
	 * @param companyIds when not null, the companies accepted instead of the company of the keys
	 * @param withWildcardCompany whether rows of the wildcard company are accepted with them
	 */
	static ParameterDataSet retrieve(ParameterKey keys, List<String> companyIds, boolean withWildcardCompany) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select BRCH_CODE, COMPANY_ID, PARM_ID");
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(", ").append(key);
		}
		for (final String column : PARAMETER_DATA_ALL)
		{
			sql.append(", ").append(column);
		}
		sql.append(" from ").append(TABLE_NAME).append(" where PARM_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParm_id());

		if (isSearched(keys.getBrch_code()))
		{
			sql.append(" and BRCH_CODE in (?, '*')");
			bind.add(keys.getBrch_code());
		}
		if (companyIds != null)
		{
			sql.append(" and COMPANY_ID in (");
			for (final String companyId : companyIds)
			{
				sql.append("?, ");
				bind.add(companyId);
			}
			sql.append(withWildcardCompany ? "'*', '**')" : "'')");
		}
		else if (isSearched(keys.getCompany_id()))
		{
			sql.append(" and COMPANY_ID in (?, '*', '**')");
			bind.add(keys.getCompany_id());
		}
		for (final String key : PARAMETER_KEY_ALL)
		{
			if (isSearched(keys.getKey(key)))
			{
				sql.append(" and ").append(key).append(" in (?, '*', '**')");
				bind.add(keys.getKey(key));
			}
		}

		final ParameterDataSet result = new ParameterDataSet();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			bindValues(pstmt, bind);
			rset = pstmt.executeQuery();
			while (rset.next())
			{
				result.add(fromResultSet(rset));
			}
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the parameter " + keys.getParm_id() + ", query=" + sql, e);
		}
		finally
		{
			close(con, pstmt, rset);
		}

		// Stable sort, so rows with the same indicator keep the database order.
		java.util.Collections.sort(result, new java.util.Comparator<ParameterData>()
		{
			@Override
			public int compare(ParameterData first, ParameterData second)
			{
				return wildcardIndicator(second.getKeys()).compareTo(wildcardIndicator(first.getKeys()));
			}
		});
		return result;
	}

	private static ParameterData fromResultSet(ResultSet rset) throws SQLException
	{
		return fromResultSet(rset, new ParameterData(), new ParameterKey());
	}

	/**
	 * Fills a row and its keys from the current result set row (columns BRCH_CODE, COMPANY_ID,
	 * PARM_ID, KEY_1 to KEY_20 and DATA_1 to DATA_20).
	 */
	static <T extends ParameterData> T fromResultSet(ResultSet rset, T row, ParameterKey rowKeys) throws SQLException
	{
		rowKeys.setBrch_code(rset.getString("BRCH_CODE"));
		rowKeys.setCompany_id(rset.getString("COMPANY_ID"));
		rowKeys.setParm_id(rset.getString("PARM_ID"));
		for (final String key : PARAMETER_KEY_ALL)
		{
			rowKeys.addKey(key, rset.getString(key));
		}
		for (final String column : PARAMETER_DATA_ALL)
		{
			row.putData(column, rset.getString(column));
		}
		row.setKeys(rowKeys);
		row.match = true;
		return row;
	}

	private static boolean isSearched(String value)
	{
		return value != null && !WILDCARD.equals(value) && !NOT_SET.equals(value);
	}

	/**
	 * The value of the WILD_CARD_IND column: one digit for the branch, the company and each of
	 * KEY_1 to KEY_20, "0" where the value is the wildcard "*" and "1" otherwise. Sorted in
	 * descending order, the most specific rows come first: a set branch outweighs a set company,
	 * which outweighs KEY_1, and so on.
	 *
	 * @param keys the keys of a row
	 * @return the 22-digit indicator
	 */
	static String wildcardIndicator(ParameterKey keys)
	{
		final StringBuilder indicator = new StringBuilder(22);
		indicator.append(WILDCARD.equals(keys.getBrch_code()) ? '0' : '1');
		indicator.append(WILDCARD.equals(keys.getCompany_id()) ? '0' : '1');
		for (final String key : PARAMETER_KEY_ALL)
		{
			indicator.append(WILDCARD.equals(keys.getKey(key)) ? '0' : '1');
		}
		return indicator.toString();
	}

	/**
	 * @return the number of "*" in the branch, the company and the keys
	 */
	static int countWildcards(ParameterKey keys)
	{
		int count = 0;
		if (WILDCARD.equals(keys.getBrch_code()))
		{
			count++;
		}
		if (WILDCARD.equals(keys.getCompany_id()))
		{
			count++;
		}
		for (final String key : PARAMETER_KEY_ALL)
		{
			if (WILDCARD.equals(keys.getKey(key)))
			{
				count++;
			}
		}
		return count;
	}

	private static String toCacheKey(ParameterKey keys)
	{
		final StringBuilder cacheKey = new StringBuilder().append(keys.getParm_id()).append('|')
				.append(keys.getBrch_code()).append('|').append(keys.getCompany_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			cacheKey.append('|').append(keys.getKey(key));
		}
		return cacheKey.toString();
	}

	private static void clearCache()
	{
		try
		{
			ApplicationCache.getInstance().removeFromCache(CACHE_NAME, CACHE_NAME);
		}
		catch (final RuntimeException e)
		{
			LOG.warn("Unable to clear the parameter cache", e);
		}
	}

	/**
	 * Runs an update with the values bound in order.
	 *
	 * @return the number of rows changed
	 */
	static int executeUpdate(String sql, List<Object> bind) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql);
			bindValues(pstmt, bind);
			return pstmt.executeUpdate();
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to update the parameters, query=" + sql, e);
		}
		finally
		{
			close(con, pstmt, null);
		}
	}

	static void bindValues(PreparedStatement pstmt, List<? extends Object> bind) throws SQLException
	{
		int index = 1;
		for (final Object value : bind)
		{
			if (value == null)
			{
				pstmt.setNull(index++, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index++, value.toString());
			}
		}
	}

	static void close(Connection con, PreparedStatement pstmt, ResultSet rset)
	{
		try
		{
			if (rset != null)
			{
				rset.close();
			}
			if (pstmt != null)
			{
				pstmt.close();
			}
		}
		catch (final SQLException e)
		{
			LOG.warn("Unable to close the statement", e);
		}
		PoolBrokerService.releaseConnection(con);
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
	 * @return the parameter id
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return keys.getParm_id();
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
	 * @return the keys and the values of the row, one per line
	 */
	@Override
	public String getAuditText(RunData runData)
	{
		final StringBuilder text = new StringBuilder();
		text.append("parm_id: ").append(keys.getParm_id()).append("\n");
		text.append("brch_code: ").append(keys.getBrch_code()).append("\n");
		text.append("company_id: ").append(keys.getCompany_id()).append("\n");
		for (final String key : PARAMETER_KEY_ALL)
		{
			if (!NOT_SET.equals(keys.getKey(key)))
			{
				text.append(key).append(": ").append(keys.getKey(key)).append("\n");
			}
		}
		for (final Map.Entry<String, String> entry : new java.util.TreeMap<String, String>(data).entrySet())
		{
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
		}
		return text.toString();
	}

	// ---------------------------------------------------------------- XML

	/**
	 * The row as a "parameter_data" element, see toXML(String, boolean, boolean, String).
	 *
	 * @param language the language (not used by the values)
	 * @return the XML
	 */
	public String toXML(String language)
	{
		return toXML(language, false, false, "parameter_data");
	}

	/**
	 * The row as a "parameter_data" element, see toXML(String, boolean, boolean, String).
	 *
	 * @param language the language (not used by the values)
	 * @param withOldKeys whether the old keys are written too
	 * @return the XML
	 */
	public String toXML(String language, boolean withOldKeys)
	{
		return toXML(language, withOldKeys, false, "parameter_data");
	}

	/**
	 * The row as an element holding brch_code, company_id, parm_id, key_1 to key_20 and the set
	 * data values, with lower-case names: the form ParameterHandler reads back.
	 *
	 * @param language the language (not used by the values)
	 * @param withOldKeys whether the old keys, when set, are written as old_brch_code,
	 *        old_company_id, old_parm_id and old_key_1 to old_key_20
	 * @param dataOnly whether only the data values are written, without the keys
	 * @param rootName the name of the element
	 * @return the XML
	 */
	public String toXML(String language, boolean withOldKeys, boolean dataOnly, String rootName)
	{
		final StringBuilder xml = new StringBuilder().append('<').append(rootName).append('>');
		if (!dataOnly)
		{
			appendKeys(xml, "", keys);
			if (withOldKeys && oldKeys != null)
			{
				appendKeys(xml, "old_", oldKeys);
			}
		}
		for (final Map.Entry<String, String> entry : new java.util.TreeMap<String, String>(data).entrySet())
		{
			appendElement(xml, entry.getKey().toLowerCase(), entry.getValue());
		}
		return xml.append("</").append(rootName).append('>').toString();
	}

	private static void appendKeys(StringBuilder xml, String prefix, ParameterKey someKeys)
	{
		appendElement(xml, prefix + "brch_code", someKeys.getBrch_code());
		appendElement(xml, prefix + "company_id", someKeys.getCompany_id());
		appendElement(xml, prefix + "parm_id", someKeys.getParm_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			appendElement(xml, prefix + key.toLowerCase(), someKeys.getKey(key));
		}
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
