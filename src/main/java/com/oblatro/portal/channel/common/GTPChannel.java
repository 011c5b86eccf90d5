/*
 * Static lookups of a company's news channel data. The two getChannels overloads read
 * GTP_NEWS_CHANNEL through a pooled connection and map each row to a String array.
 * getDisplayChannel reads internal_channel from GTP_COMPANY, and the getSelectedChannel overloads
 * collect DATA_1 values of large parameter P253, the second one limited to a transaction. Errors
 * differ by method: getChannels throws GTPException, getDisplayChannel logs and returns null, and
 * getSelectedChannel logs and returns what it had gathered so far.
 */
package com.oblatro.portal.channel.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPChannel {

	private static final Logger LOG           = LoggerFactory.getLogger(GTPChannel.class);

	/**
	 * Get all the news channels of a company.
	 * @return a table of channels
	 * @throws GTPException
	 */
	public static final List<String[]> getChannels(final int companyId) throws GTPException
	{

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		// The list is returned in channel_name order, and a company with no channels gives an
		// empty list.
		final List<String[]> result = new ArrayList<String[]>();

		try
		{
			con = PoolBrokerService.getConnection();

			final StringBuilder query = new StringBuilder();

			query.append(" Select channel_id, channel_name, channel_type, news_destination ");
			query.append(" From ").append("GTP_NEWS_CHANNEL");
			query.append(" where company_id = ").append(companyId);
			query.append(" order by channel_name ");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			while (rset.next())
			{
				final String[] channel = new String[4];
				// JDBC getInt returns 0 for a SQL NULL, so a null channel_id becomes "0".
				channel[0] =  Integer.toString(rset.getInt(1));
				channel[1] = rset.getString(2);
				channel[2] = rset.getString(3);
				// A blank or null news_destination leaves channel[3] as null instead of an empty
				// or whitespace string.
				if (StringUtils.isNotBlank(rset.getString(4))) {
					channel[3] = rset.getString(4);
				}
				result.add(channel);
			}

			return result;
		}
		catch(final Exception e)
		{
			throw new GTPException("Select Channels", e);
		}
		finally
		{

			try
			{
				// The inner catch stops a failure closing the statement from skipping the
				// connection release below; closing a JDBC statement also closes its open result
				// set.
				if (stmt != null)
				{
					try
					{
						stmt.close();
					}
					catch(final Exception e)
					{
						new GTPException("Select channels, problem while closing the statment.", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			}
			catch(final Exception e)
			{
				new GTPException("Select channels, problem while releasing the connection.", e);
			}
		}

	}

	public static final List<String[]> getChannels(final int companyId, final String channelType) throws GTPException
	{

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		final List<String[]> result = new ArrayList<String[]>();

		try
		{
			con = PoolBrokerService.getConnection();

			final StringBuilder query = new StringBuilder();

			query.append(" Select channel_id, channel_name ");
			query.append(" From ").append("GTP_NEWS_CHANNEL");
			// channelType goes through ConvertTools.prepareStringForQuery before being placed
			// between quotes; companyId is an int, so it is appended directly.
			query.append(" where channel_type = '").append(ConvertTools.prepareStringForQuery(channelType)).append("' ");
			query.append(" and company_id = ").append(companyId);
			query.append(" order by channel_name ");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			while (rset.next())
			{
				// Unlike the one-argument overload, each row here holds only id and name.
				final String[] channel = new String[2];
				channel[0] =  Integer.toString(rset.getInt(1));
				channel[1] = rset.getString(2);
				result.add(channel);
			}

			return result;
		}
		catch(final Exception e)
		{
			throw new GTPException("Select Channels", e);
		}
		finally{

			try
			{
				if (stmt != null)
				{
					try
					{
						stmt.close();
					}
					catch(final Exception e)
					{
						new GTPException("Select channels, problem while closing the statment.", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			}
			catch(final Exception e)
			{
				new GTPException("Select channels, problem while releasing the connection.", e);
			}
		}

	}
	/**
	 * Get displayed channel for a specified company id
	 * @param companyId
	 * @return the displayed channels, or null on error
	 */
	public static final List  getDisplayChannel(final int companyId)

	{
		final List result = new ArrayList();
		Connection con         = null;
		Statement stmt         = null;
		ResultSet rset         = null;
		String channel = null;

		try
		{
			con = PoolBrokerService.getConnection();

			final StringBuffer query = new StringBuffer();

			query.append(" Select internal_channel");
			query.append(" From ").append("GTP_COMPANY");
			query.append(" where company_id = ").append(companyId);

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			// Each returned row adds one entry, so a company id with no row gives an empty list.
			while (rset.next())
			{
				channel = Integer.toString(rset.getInt(1));
				result.add(channel);
			}

			return result;
		}

		catch(final Exception e)
		{
			// After logging, control leaves the try, so the caller gets the null below instead of
			// a partial list.
			LOG.error("no selected channel for company ID " +companyId ,e);
		}

		finally
		{
			try{
				// Utils.closeResources runs on success and on failure; its own exceptions are
				// caught so they do not replace the method's result.
				Utils.closeResources(con, stmt, rset);
			}
			catch(final Exception e)
			{
				new GTPException("Select channels, problem while releasing the connection.", e);
			}

		}
		return null;


	}

	/**
	 * Get selected channel for a specified company id
	 * @param company identifier
	 * @return list of selected channels
	 */
	public static final List getSelectedChannel(final int companyId){


		final List result = new ArrayList();

		final LargeParameterKey lpKey = new LargeParameterKey();
		// The branch code, company id and parameter id together form the key that selects the rows
		// of the large parameter.
		lpKey.setBrch_code("00001");
		lpKey.setCompany_id(companyId);
		lpKey.setParm_id("P253");

		try {

			final LargeParameterDataSet lpDataSet = new LargeParameterDataSet(lpKey);

			final Iterator<LargeParameterData> iter = lpDataSet.iterator();
			while (iter.hasNext()) {

				for(final Map<String,String> eachDataRow : iter.next().getData()) {
					// Map.get returns null for a row without DATA_1, so such a row adds a null
					// entry.
					result.add(eachDataRow.get("DATA_1"));
				}
			}


		} catch (final GTPException e) {
			// Values added before the exception stay in the list, so a failure can return a
			// partial or empty list.
			LOG.error("no selected channel for company ID "+companyId ,e);	
		}

		return result;
	}



	/**
	 * Get selected channel for a specified company id, tnx identifier and tnx status
	 * @param company identifier
	 * @param tnx identifier
	 * @param tnx status
	 * @return list of selected channels
	 */
	public static List getSelectedChannel(final int companyId ,final String tnxId,final String tnxStat){

		final List result = new ArrayList();

		final LargeParameterKeyTnx lpKey = new LargeParameterKeyTnx();
		lpKey.setBrch_code("00001");
		lpKey.setCompany_id(companyId);
		// The transaction id is wrapped in a StringField because that is the type the Tnx key
		// takes.
		lpKey.setTnx_id(new StringField(tnxId));
		lpKey.setParm_id("P253");

		try {

			final LargeParameterDataSetTnx lpDataSet = new LargeParameterDataSetTnx(lpKey);

			final Iterator<LargeParameterDataTnx> iter = lpDataSet.iterator();
			while (iter.hasNext()) {

				for(final Map<String,String> eachDataRow : iter.next().getData()) {
					result.add(eachDataRow.get("DATA_1"));
				}
			}

		} catch (final GTPException e) {
			LOG.error("no selected channel for company ID "+companyId ,e);	
		}

		return result;
	}

}
