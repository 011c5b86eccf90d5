package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A list of ParameterData, either built by hand (for instance by ParameterHandler) or loaded
 * from GTP_PARAM_DATA with a ParameterKey.
 *
 * @see ParameterData
 */
public class ParameterDataSet extends Vector<ParameterData>
{
	private static final long serialVersionUID = 1L;

	/**
	 * An empty set.
	 */
	public ParameterDataSet()
	{
	}

	/**
	 * Loads every row matching the keys, rows stored with wildcards included, the most specific
	 * first.
	 *
	 * @param keys the searched keys
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterDataSet(ParameterKey keys) throws GTPException
	{
		this(keys, true);
	}

	/**
	 * Builds the rows a transaction gives once approved: each row of GTP_PARAM_DATA_TNX of the
	 * transaction of the keys becomes a ParameterData with the same keys (without the transaction
	 * fields) and data, and with the keys the parameter had before the change as old keys.
	 *
	 * @param keys the keys giving the parameter id and the transaction id
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterDataSet(ParameterKeyTnx keys) throws GTPException
	{
		for (final ParameterDataTnx tnx : ParameterDataTnx.retrieveTnx(keys, false))
		{
			final ParameterData row = new ParameterData();
			final ParameterKey rowKeys = new ParameterKey();
			ParameterDataTnx.copyKey(tnx.getKeys(), rowKeys);
			row.setKeys(rowKeys);
			if (tnx.getOldKeys() != null)
			{
				final ParameterKey oldKeys = new ParameterKey();
				ParameterDataTnx.copyKey(tnx.getOldKeys(), oldKeys);
				row.setOldKeys(oldKeys);
			}
			row.setData(tnx.getData());
			add(row);
		}
	}

	/**
	 * Loads the rows matching the keys.
	 *
	 * @param keys the searched keys
	 * @param withWildcards whether rows stored with wildcards match too; when false only the rows
	 *        holding the searched values themselves are kept
	 * @throws GTPException if the database cannot be read
	 */
	public ParameterDataSet(ParameterKey keys, boolean withWildcards) throws GTPException
	{
		for (final ParameterData row : ParameterData.retrieve(keys, null, true))
		{
			if (withWildcards || ParameterData.countWildcards(row.getKeys()) == 0)
			{
				add(row);
			}
		}
	}

	/**
	 * Adds a parameter, or when one with equal keys is already in the set, adds its data values
	 * to that one.
	 *
	 * @param parameterData the parameter
	 * @throws GTPException never in this implementation; kept for the callers' error handling
	 */
	public void addOrMerge(ParameterData parameterData) throws GTPException
	{
		for (final ParameterData existing : this)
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
	 * Whether the parameter table already holds a row with exactly these keys.
	 *
	 * @param keys the keys
	 * @return true if such a row exists
	 * @throws GTPException if the database cannot be read
	 */
	public static boolean isDuplicateInMaster(ParameterKey keys) throws GTPException
	{
		final List<String> companies = new ArrayList<String>();
		companies.add(keys.getCompany_id());
		for (final ParameterData row : ParameterData.retrieve(keys, companies, false))
		{
			if (row.getKeys().getBrch_code().equals(keys.getBrch_code()) && sameKeys(row.getKeys(), keys))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean sameKeys(ParameterKey first, ParameterKey second)
	{
		for (final String key : ParameterData.PARAMETER_KEY_ALL)
		{
			if (!first.getKey(key).equals(second.getKey(key)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The set as a "parameter_data_set" element holding the XML of each parameter.
	 *
	 * @return the XML
	 */
	public String toExportedXML()
	{
		final StringBuilder xml = new StringBuilder("<parameter_data_set>");
		for (final ParameterData row : this)
		{
			if (row != null)
			{
				xml.append(row.toXML(null));
			}
		}
		return xml.append("</parameter_data_set>").toString();
	}
}
