package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A list of ParameterDataTnx: pending changes of parameters, built by hand (for instance by
 * ParameterHandlerTnx), read from GTP_PARAM_DATA_TNX, or prepared from the current rows of
 * GTP_PARAM_DATA.
 *
 * @see ParameterDataTnx
 */
public class ParameterDataSetTnx extends Vector<ParameterDataTnx>
{
	private static final long serialVersionUID = 1L;

	/**
	 * An empty set.
	 */
	public ParameterDataSetTnx()
	{
	}

	/**
	 * Loads the pending rows of the transaction of the keys (or of every pending transaction of
	 * the parameter when the transaction id is not set).
	 *
	 * @param keys the keys
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterDataSetTnx(ParameterKeyTnx keys) throws GTPException
	{
		addAll(ParameterDataTnx.retrieveTnx(keys, true));
	}

	/**
	 * Prepares pending changes of the current parameters matching the keys: each row of
	 * GTP_PARAM_DATA becomes a ParameterDataTnx with the same keys and data, its keys also being
	 * its old keys. The transaction fields are left for the caller to set.
	 *
	 * @param keys the keys
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterDataSetTnx(ParameterKey keys) throws GTPException
	{
		for (final ParameterData row : ParameterData.retrieveAllParameterSet(keys))
		{
			final ParameterDataTnx tnx = new ParameterDataTnx();
			tnx.setKeys(ParameterDataTnx.toTnxKey(row.getKeys()));
			tnx.setOldKeys(ParameterDataTnx.toTnxKey(row.getKeys()));
			tnx.setData(row.getData());
			add(tnx);
		}
	}

	/**
	 * Adds a pending change, or when one with equal keys is already in the set, adds its data
	 * values to that one.
	 *
	 * @param parameterData the pending change
	 * @throws GTPException never in this implementation; kept for the callers' error handling
	 */
	public void addOrMerge(ParameterDataTnx parameterData) throws GTPException
	{
		for (final ParameterDataTnx existing : this)
		{
			if (existing.getKeys().equals(parameterData.getKeys()))
			{
				existing.getData().putAll(parameterData.getData());
				if (parameterData.getOldKeys() != null)
				{
					existing.setOldKeys(parameterData.getOldKeys());
				}
				return;
			}
		}
		add(parameterData);
	}

	/**
	 * Whether another pending transaction already changes a parameter with exactly these keys.
	 *
	 * @param keys the keys, with the transaction id when updating
	 * @param updateMode whether the transaction of the keys itself is being updated, in which case
	 *        its own rows do not count
	 * @return true if such a pending row exists
	 * @throws GTPException if the database cannot be read
	 */
	public static boolean isDuplicateInTnx(ParameterKeyTnx keys, Boolean updateMode) throws GTPException
	{
		final StringBuilder sql = new StringBuilder("select count(*) from ").append(ParameterDataTnx.TNX_TABLE_NAME)
				.append(" where PARM_ID = ? and BRCH_CODE = ? and COMPANY_ID = ?");
		final List<Object> bind = new ArrayList<Object>();
		bind.add(keys.getParm_id());
		bind.add(keys.getBrch_code());
		bind.add(keys.getCompany_id());
		for (final String key : ParameterData.PARAMETER_KEY_ALL)
		{
			sql.append(" and ").append(key).append(" = ?");
			bind.add(keys.getKey(key));
		}
		sql.append(" and TNX_STAT_CODE not in (").append(ParameterDataTnx.CLOSED_STATUSES).append(')');
		if (Boolean.TRUE.equals(updateMode) && keys.getTnx_id().getValue() != null)
		{
			sql.append(" and TNX_ID <> ?");
			bind.add(keys.getTnx_id().getValue());
		}

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sql.toString());
			ParameterData.bindValues(pstmt, bind);
			rset = pstmt.executeQuery();
			return rset.next() && rset.getInt(1) > 0;
		}
		catch (final Exception e)
		{
			throw new GTPException("Unable to check the pending parameters, query=" + sql, e);
		}
		finally
		{
			ParameterData.close(con, pstmt, rset);
		}
	}
}
