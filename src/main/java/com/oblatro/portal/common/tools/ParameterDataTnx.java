package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pending change of a parameter, kept in GTP_PARAM_DATA_TNX until a checker approves it. The
 * keys are a ParameterKeyTnx, which adds the transaction id, status and type and the maker and
 * checker details to the parameter keys. The row also records the keys the parameter had in
 * GTP_PARAM_DATA before the change (the OLD_KEY_ columns), so the approval can replace that row.
 *
 * @see ParameterKeyTnx
 * @see ParameterDataSetTnx
 */
public class ParameterDataTnx extends ParameterData
{
	private static final Logger LOG = LoggerFactory.getLogger(ParameterDataTnx.class);

	/** Table holding the pending parameters. */
	public static final String TNX_TABLE_NAME = "GTP_PARAM_DATA_TNX";

	/** Statuses of the transactions no longer pending (processed and cancelled). */
	static final String CLOSED_STATUSES = "'04', '52'";

	/**
	 * An empty pending parameter.
	 */
	public ParameterDataTnx()
	{
		setKeys(new ParameterKeyTnx());
	}

	/**
	 * @return the keys; plain ParameterKey keys set on this object are turned into a
	 *         ParameterKeyTnx holding the same values
	 */
	@Override
	public ParameterKeyTnx getKeys()
	{
		final ParameterKey keys = super.getKeys();
		if (keys instanceof ParameterKeyTnx)
		{
			return (ParameterKeyTnx) keys;
		}
		final ParameterKeyTnx tnxKeys = toTnxKey(keys);
		setKeys(tnxKeys);
		return tnxKeys;
	}

	/**
	 * Copies the branch, company, parameter id and KEY_ values of a key into a new ParameterKeyTnx.
	 */
	static ParameterKeyTnx toTnxKey(ParameterKey keys)
	{
		final ParameterKeyTnx tnxKeys = new ParameterKeyTnx();
		if (keys != null)
		{
			copyKey(keys, tnxKeys);
		}
		return tnxKeys;
	}

	/**
	 * Copies the branch, company, parameter id and KEY_ values of a key into another one.
	 */
	@SuppressWarnings("rawtypes")
	static void copyKey(ParameterKey from, ParameterKey to)
	{
		to.setBrch_code(ParameterKey.KEY_NOT_SET.equals(from.getBrch_code()) ? null : from.getBrch_code());
		to.setCompany_id(ParameterKey.KEY_NOT_SET.equals(from.getCompany_id()) ? null : from.getCompany_id());
		to.setParm_id(from.getParm_id());
		for (final Enumeration names = from.keys(); names.hasMoreElements();)
		{
			final String name = (String) names.nextElement();
			to.addKey(name, from.getKey(name));
		}
	}

	/**
	 * @return the transaction id field of the keys
	 */
	public StringField getTnx_id()
	{
		return getKeys().getTnx_id();
	}

	public void setMaker_id(Integer makerId)
	{
		getKeys().getMaker_id().setValue(makerId);
	}

	public void setChecker_id(Integer checkerId)
	{
		getKeys().getChecker_id().setValue(checkerId);
	}

	public void setMaker_dttm(Date makerDttm)
	{
		if (makerDttm != null)
		{
			getKeys().getMaker_dttm().setValue(new Timestamp(makerDttm.getTime()));
		}
	}

	public void setChecker_dttm(Date checkerDttm)
	{
		if (checkerDttm != null)
		{
			getKeys().getChecker_dttm().setValue(new Timestamp(checkerDttm.getTime()));
		}
	}

	public void setReturn_comments(String returnComments)
	{
		getKeys().getReturn_comments().setValue(returnComments);
	}

	// ---------------------------------------------------------------- persistence

	/**
	 * Stores the pending change. The row of the same transaction having the old keys (or else the
	 * same keys) is updated, its OLD_KEY_ columns kept; without such a row a new one is inserted,
	 * recording the old keys (or else the keys) as OLD_KEY_ values.
	 *
	 * @throws GTPException if the database cannot be written
	 */
	@Override
	public void save() throws GTPException
	{
		final ParameterKeyTnx keys = getKeys();
		final ParameterKey located = getOldKeys() != null ? getOldKeys() : keys;

		final StringBuilder update = new StringBuilder("update ").append(TNX_TABLE_NAME)
				.append(" set BRCH_CODE = ?, COMPANY_ID = ?, WILD_CARD_IND = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		bind.add(wildcardIndicator(keys));
		for (final String key : PARAMETER_KEY_ALL)
		{
			update.append(", ").append(key).append(" = ?");
			bind.add(keys.getKey(key));
		}
		for (final String column : PARAMETER_DATA_ALL)
		{
			update.append(", ").append(column).append(" = ?");
			bind.add(getData(column));
		}
		update.append(", TNX_STAT_CODE = ?, TNX_TYPE_CODE = ?, MAKER_ID = ?, MAKER_DTTM = ?, CHECKER_ID = ?, CHECKER_DTTM = ?, RETURN_COMMENTS = ?");
		addTnxValues(bind, keys);
		update.append(" where TNX_ID = ? and PARM_ID = ?");
		bind.add(keys.getTnx_id().getValue());
		bind.add(keys.getParm_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			update.append(" and ").append(key).append(" = ?");
			bind.add(located.getKey(key));
		}
		if (executeUpdate(update.toString(), bind) > 0)
		{
			return;
		}

		final StringBuilder insert = new StringBuilder("insert into ").append(TNX_TABLE_NAME)
				.append(" (BRCH_CODE, COMPANY_ID, PARM_ID, WILD_CARD_IND");
		final StringBuilder values = new StringBuilder(" values (?, ?, ?, ?");
		final List<Object> insertBind = new ArrayList<Object>();
		insertBind.add(keys.getBrch_code());
		insertBind.add(keys.getCompany_id());
		insertBind.add(keys.getParm_id());
		insertBind.add(wildcardIndicator(keys));
		for (final String key : PARAMETER_KEY_ALL)
		{
			insert.append(", ").append(key);
			values.append(", ?");
			insertBind.add(keys.getKey(key));
		}
		for (final String key : PARAMETER_KEY_ALL)
		{
			insert.append(", OLD_").append(key);
			values.append(", ?");
			insertBind.add(located.getKey(key));
		}
		for (final String column : PARAMETER_DATA_ALL)
		{
			insert.append(", ").append(column);
			values.append(", ?");
			insertBind.add(getData(column));
		}
		insert.append(", TNX_STAT_CODE, TNX_TYPE_CODE, MAKER_ID, MAKER_DTTM, CHECKER_ID, CHECKER_DTTM, RETURN_COMMENTS, TNX_ID)");
		values.append(", ?, ?, ?, ?, ?, ?, ?, ?)");
		addTnxValues(insertBind, keys);
		insertBind.add(keys.getTnx_id().getValue());
		executeUpdate(insert.append(values).toString(), insertBind);
	}

	private static void addTnxValues(List<Object> bind, ParameterKeyTnx keys)
	{
		bind.add(keys.getTnx_stat_code().getValue());
		bind.add(keys.getTnx_type_code().getValue());
		bind.add(keys.getMaker_id().getValue());
		bind.add(keys.getMaker_dttm().getValue());
		bind.add(keys.getChecker_id().getValue());
		bind.add(keys.getChecker_dttm().getValue());
		bind.add(keys.getReturn_comments().getValue());
	}

	// ---------------------------------------------------------------- searches

	/**
	 * The pending rows matching the keys: those of the transaction of the keys when its id is
	 * set, else every pending transaction of the parameter. Processed ("04") and cancelled ("52")
	 * transactions are left out.
	 *
	 * @param keys the searched keys
	 * @return the rows
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterDataSetTnx retrieveAllParameterSet(ParameterKeyTnx keys) throws GTPException
	{
		final ParameterDataSetTnx result = new ParameterDataSetTnx();
		result.addAll(retrieveTnx(keys, true));
		return result;
	}

	/**
	 * Reads pending rows of the parameter of the keys, for the transaction of the keys when its
	 * id is set, and matching the set keys (a stored wildcard matches too).
	 */
	static List<ParameterDataTnx> retrieveTnx(ParameterKeyTnx keys, boolean pendingOnly) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select * from ").append(TNX_TABLE_NAME).append(" where PARM_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParm_id());
		if (keys.getTnx_id().getValue() != null)
		{
			sql.append(" and TNX_ID = ?");
			bind.add(keys.getTnx_id().getValue());
		}
		if (isSet(keys.getBrch_code()))
		{
			sql.append(" and BRCH_CODE in (?, '*')");
			bind.add(keys.getBrch_code());
		}
		if (isSet(keys.getCompany_id()))
		{
			sql.append(" and COMPANY_ID in (?, '*', '**')");
			bind.add(keys.getCompany_id());
		}
		for (final String key : PARAMETER_KEY_ALL)
		{
			if (isSet(keys.getKey(key)))
			{
				sql.append(" and ").append(key).append(" in (?, '*', '**')");
				bind.add(keys.getKey(key));
			}
		}
		if (pendingOnly)
		{
			sql.append(" and TNX_STAT_CODE not in (").append(CLOSED_STATUSES).append(')');
		}
		sql.append(" order by TNX_ID, WILD_CARD_IND desc");

		final List<ParameterDataTnx> result = new ArrayList<ParameterDataTnx>();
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
				result.add(fromTnxResultSet(rset));
			}
		}
		catch (final Exception e)
		{
			LOG.error(e.getMessage(), e);
			throw new GTPException("Unable to read the pending parameter " + keys.getParm_id() + ", query=" + sql, e);
		}
		finally
		{
			close(con, pstmt, rset);
		}
		return result;
	}

	private static boolean isSet(String value)
	{
		return value != null && !ParameterKey.KEY_WILDCARD.equals(value) && !ParameterKey.KEY_NOT_SET.equals(value);
	}

	private static ParameterDataTnx fromTnxResultSet(ResultSet rset) throws SQLException
	{
		final ParameterKeyTnx rowKeys = new ParameterKeyTnx();
		final ParameterDataTnx row = fromResultSet(rset, new ParameterDataTnx(), rowKeys);
		rowKeys.getTnx_id().setValue(rset.getString("TNX_ID"));
		rowKeys.getTnx_stat_code().setValue(rset.getString("TNX_STAT_CODE"));
		rowKeys.getTnx_type_code().setValue(rset.getString("TNX_TYPE_CODE"));
		rowKeys.getMaker_id().setValue(getInteger(rset, "MAKER_ID"));
		rowKeys.getChecker_id().setValue(getInteger(rset, "CHECKER_ID"));
		if (rset.getTimestamp("MAKER_DTTM") != null)
		{
			rowKeys.getMaker_dttm().setValue(rset.getTimestamp("MAKER_DTTM"));
		}
		if (rset.getTimestamp("CHECKER_DTTM") != null)
		{
			rowKeys.getChecker_dttm().setValue(rset.getTimestamp("CHECKER_DTTM"));
		}
		rowKeys.getReturn_comments().setValue(rset.getString("RETURN_COMMENTS"));

		final ParameterKeyTnx oldKeys = new ParameterKeyTnx();
		oldKeys.setBrch_code(rowKeys.getBrch_code());
		oldKeys.setCompany_id(rowKeys.getCompany_id());
		oldKeys.setParm_id(rowKeys.getParm_id());
		oldKeys.getTnx_id().setValue(rowKeys.getTnx_id().getValue());
		for (final String key : PARAMETER_KEY_ALL)
		{
			oldKeys.addKey(key, rset.getString("OLD_" + key));
		}
		row.setOldKeys(oldKeys);
		return row;
	}

	private static Integer getInteger(ResultSet rset, String column) throws SQLException
	{
		final int value = rset.getInt(column);
		return rset.wasNull() ? null : Integer.valueOf(value);
	}

	/**
	 * The keys the parameter had in GTP_PARAM_DATA before the pending change of a transaction
	 * (the OLD_KEY_ columns of its first row).
	 *
	 * @param keys the keys giving the parameter id and the transaction id
	 * @return the old keys, or null when the transaction has no row
	 * @throws GTPException if the database cannot be read
	 */
	public static ParameterKeyTnx retainOldKeyInfo(ParameterKeyTnx keys) throws GTPException
	{
		final List<ParameterDataTnx> rows = retrieveTnx(keys, false);
		return rows.isEmpty() ? null : (ParameterKeyTnx) rows.get(0).getOldKeys();
	}

	/**
	 * Once a parameter has been stored in GTP_PARAM_DATA with these keys, makes the pending rows
	 * having these keys record them as their old keys.
	 *
	 * @param keys the keys of the stored parameter
	 * @throws GTPException if the database cannot be written
	 */
	public static void updateTnx(ParameterKey keys) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("update ").append(TNX_TABLE_NAME).append(" set ");
		final List<Object> bind = new ArrayList<Object>();
		for (int i = 0; i < PARAMETER_KEY_ALL.length; i++)
		{
			sql.append(i == 0 ? "" : ", ").append("OLD_").append(PARAMETER_KEY_ALL[i]).append(" = ").append(PARAMETER_KEY_ALL[i]);
		}
		sql.append(" where PARM_ID = ? and BRCH_CODE = ? and COMPANY_ID = ?");
		bind.add(keys.getParm_id());
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		for (final String key : PARAMETER_KEY_ALL)
		{
			sql.append(" and ").append(key).append(" = ?");
			bind.add(keys.getKey(key));
		}
		executeUpdate(sql.toString(), bind);
	}
}
