package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Log;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

/**
 * Purges old transactions of the SE, BK, FT and TD products. Their _TNX rows are deleted, the
 * master rows are set to PROD_STAT_CODE '10', and rows with the same TNX_ID are removed from the
 * shared product tables.
 */
public class PurgeDaemon implements Daemon
{
	private static final String LOG_PREFIX = "Purge daemon: ";

	private static final String PERIOD_UNITY = "purgedaemon.period.unity";
	private static final String PERIOD_QUANTITY = "purgedaemon.period.quantity";
	private static final String NO_OF_RECORDS_TO_DELETE = "purgedaemon.no.of.records.to.deleted.at.time";

	private int status = 1;

	/**
	 * The daemon result, one of:
	 * 
	 * 0 = none, default at start,
	 * 1 = OK,
	 * 2 = ERROR
	 */
	private int result = 0;

	/***
	 * The configuration
	 */
	private DaemonConfig config = null;

	/***
	 * The entry
	 */
	private DaemonEntry entry = null;

	/**
	 * The quantity for the maturity date, that is to say what must we substract
	 * to the current date to get when transaction must have been deleted. Both
	 * quantity and unity compose the target data, or maturity date
	 */
	private int quantity;
	private int unity;
	private int NoOfRecordsToDelete;

	/**
	 * To notify other Methods about particular deleted Transactions.
	 */
	ArrayList<String> tempTnxIDList = new ArrayList<String>();

	public DaemonConfig getDaemonConfig()
	{
		return config;
	}

	public DaemonEntry getDaemonEntry()
	{
		return entry;
	}

	public String getMessage()
	{
		return null;
	}

	public int getResult()
	{
		return result;
	}

	public int getStatus()
	{
		return status;
	}

	public void init(DaemonConfig pDaemonConfig, DaemonEntry pDaemonEntry)
	{
		config = pDaemonConfig;
		entry = pDaemonEntry;
	}

	public void run()
	{
		log("Purge daemon: " + " Starting transaction purge.");

		// Bad or missing configuration ends the run before the status changes, so status and
		// result keep their previous values.
		if (!readProperties())
		{
			return;
		}

		try
		{
			// Status is 3 while the purge runs and 2 once it ends, whatever the outcome. Result is
			// 1 on success and 2 when an exception reaches this method.
			setStatus(3);
			// Do the purge here
			purgeTransactions();

			//////////////////////////////////
			// Set result as SUCCESS
			//////////////////////////////////
			setResult(1);

		}
		catch (Exception pEx4Ever)
		{
			// The exception is wrapped but not rethrown, so run() always returns normally.
			new GTPException(null, LOG_PREFIX + "Exception", pEx4Ever);
			setResult(2);
			log("Purge daemon: " + " Error processing purge.");
		}
		finally
		{
			setStatus(2);
		}
	}

	public void setResult(int pResult)
	{
		result = pResult;
	}

	public void setStatus(int pStatus)
	{
		status = pStatus;
	}

	private void error(String pMsg)
	{
		Log.error(PurgeDaemon.class, LOG_PREFIX + pMsg);
	}

	private void error(String pMsg, Exception e)
	{
		Log.error(PurgeDaemon.class, LOG_PREFIX + pMsg, e);
	}

	private void log(String pMsg)
	{
		Log.debug(PurgeDaemon.class, LOG_PREFIX + pMsg);
	}

	private void purgeMasterTable(	final ArrayList<String> refIDList,
									final String product_code,
									final int noOfRecordsToDelete)
		throws Exception
	{
		Connection con = null;
		PreparedStatement stmt = null;
		List<String> tempList = new ArrayList<String>();
		try
		{

			if (refIDList.size() > 0)
			{

				con = PoolBrokerService.getConnection();

				int listSize = refIDList.size();
				int startIndex = 0;
				int endIndex = noOfRecordsToDelete;
				// This is the number of batches, rounded up. For example, 250 ref ids with batches
				// of 100 give ceil(2.5) = 3 updates, over [0,100), [100,200) and [200,250).
				double count1 = (double) listSize / noOfRecordsToDelete;
				int count = (int) Math.ceil(count1);

				// A single batch covers the whole list, which may be shorter than
				// noOfRecordsToDelete.
				if (count == 1)
				{
					endIndex = listSize;
				}
				for (int i = 0; i < count; i++)
				{
					StringBuffer query = new StringBuffer();
					tempList = refIDList.subList(startIndex, endIndex);

					query.append("UPDATE GTP_PRODUCT_");
					query.append(product_code);
					query.append(" SET PROD_STAT_CODE = ? ");
					query.append(" where ref_id in (");
					query.append(Utils.preparePlaceHolders(tempList.size()));
					query.append(")");

					stmt = con.prepareStatement(query.toString());

					// Parameter 1 is the new master status, so the ref id placeholders start at
					// index 2.
					stmt.setString(1, "10");
					Utils.bindValueToPreparedStatement(stmt, tempList, 2);

					stmt.executeUpdate();
					stmt.close();
					stmt = null;
					startIndex = endIndex;

					// Before the last pass the end index is clipped to the list size, so subList
					// never goes past the end.
					if (i == count - 2)
					{
						endIndex = refIDList.size();
					}
					else
					{
						endIndex = endIndex + noOfRecordsToDelete;
					}
				}
			}
		}
		catch (SQLException sqe)
		{
			Log.error(PurgeDaemon.class, "Error in Updating Master Table to purged ", sqe);
			throw sqe;
		}
		finally
		{
			Utils.closeResources(con, stmt);
		}
}

	/**
	 * Reads the purge period and the number of records deleted at a time.
	 * 
	 * @return true if properties found, false otherwise.
	 */
	private boolean readProperties()
	{
		// Three different properties:
		// quantity and unity for the maturity date of the target transactions
		// NoOfRecordsToDelete To maintain the periodic commit and save DB from rollback segment.

		try
		{
			String strUnity = JetspeedResources
				.getString(PurgeDaemon.PERIOD_UNITY);
			// Matching ignores case. Any value other than DAY, MONTH or YEAR, or a missing value,
			// stops the run.
			if ("DAY".equalsIgnoreCase(strUnity))
			{
				unity = Calendar.DAY_OF_MONTH;
			}
			else if ("MONTH".equalsIgnoreCase(strUnity))
			{
				unity = Calendar.MONTH;
			}
			else if ("YEAR".equalsIgnoreCase(strUnity))
			{
				unity = Calendar.YEAR;
			}
			else
			{
				error(LOG_PREFIX
					+ " Wrong unity defined for purge daemon. Cannot proceed.");
				return false;
			}
		}
		catch (Exception pEx)
		{
			error(LOG_PREFIX
				+ " Wrong unity defined for purge daemon. Cannot proceed.");
			return false;
		}

		// quantity
		try
		{
			quantity = JetspeedResources.getInt(PurgeDaemon.PERIOD_QUANTITY);
			// Zero or negative values are rejected, so the target date is always in the past.
			if (quantity <= 0)
			{
				error(LOG_PREFIX
					+ " Wrong quantity defined for purge daemon. Cannot proceed.");
				return false;
			}
		}
		catch (Exception pEx)
		{
			error(LOG_PREFIX
				+ " Wrong quantity defined for purge daemon. Cannot proceed.");
			return false;
		}

		// Number of Records to be deleted in one shot.
		try
		{
			NoOfRecordsToDelete = JetspeedResources.getInt(PurgeDaemon.NO_OF_RECORDS_TO_DELETE);
			// The batch size must be positive, because purgeMasterTable divides by it to count its
			// batches.
			if (NoOfRecordsToDelete > 0)
			{
				return true;
			}
			else
			{
				error(LOG_PREFIX
					+ " Wrong Records Number is defined for purge daemon. Cannot proceed.");
				return false;
			}
		}
		catch (Exception pEx)
		{
			error(LOG_PREFIX
				+ " Wrong Records Number is defined for purge daemon. Cannot proceed.");
			return false;
		}

	}

	public void purgeTransactions() throws Exception
	{
		// we first calculate the target date
		Calendar targetDate = Calendar.getInstance();

		// For example, unity MONTH with quantity 3 gives the current time minus three months.
		targetDate.add(unity, -quantity);

		int noOfRecordsToDelete = NoOfRecordsToDelete;

		// Then, for each product on which we want to purge trsnsaction, launch 
		// retrieveAllTnx

		retrieveAllTnx(targetDate, "SE", "APPL_DATE", "REF_ID", noOfRecordsToDelete);
		// TD passes an empty column because retrieveAllTnx adds no exclusion clause for TD.
		retrieveAllTnx(targetDate, "BK", "VALUE_DATE", "UPLOAD_FILE_ID", noOfRecordsToDelete);
		retrieveAllTnx(targetDate, "FT", "ISS_DATE", "bulk_ref_id", noOfRecordsToDelete);
		retrieveAllTnx(targetDate, "TD", "MATURITY_DATE", "", noOfRecordsToDelete);

		// calls the method to delete entries from Product related Tables.
		deleteProdRelatedTables(noOfRecordsToDelete);
	}

	/**
	 * Uses the TNX_IDs gathered by every retrieveAllTnx call, so it must run after all products
	 * have been read.
	 */
	private void deleteProdRelatedTables(final int noOfRecordsToDelete)
	{
		Utils.deleteEntryFromTable("GTP_PRODUCT_BANK_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_OBJECTDATA_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_NARRATIVE_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_COUNTERPARTY_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_ATTACHMENT_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_CHARGE_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_AUTHORISER_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_CROSS_REF_TNX", tempTnxIDList, noOfRecordsToDelete);
		Utils.deleteEntryFromTable("GTP_PRODUCT_JURISDICTION_TNX", tempTnxIDList, noOfRecordsToDelete);
	}

	/**
	 * 
	 * Deletes Tnx Entry from the Tnx Table and updates the master table
	 * 
	 * @param refIDList
	 * @param tnxIDList
	 * @param prodCode
	 * @param noOfRecordsToDelete
	 * 
	 * @throws Exception
	 * 
	 */
	private void purgeTnxTableRecords(	final ArrayList<String> refIDList,
										final ArrayList<String> tnxIDList,
										final String prodCode,
										final int noOfRecordsToDelete)
		throws Exception
	{

		Connection con = null;

		PreparedStatement preparedStmt = null;

		try
		{

			// delete the Entries from GTP_PRODUCT_<prodCode>_TNX
			Utils.deleteEntryFromTable("GTP_PRODUCT_"
				+ prodCode
				+ "_TNX", tnxIDList, noOfRecordsToDelete);

			// Transaction rows are deleted first. The master rows are marked only if that deletion
			// did not throw.
			purgeMasterTable(refIDList, prodCode, noOfRecordsToDelete);
		}
		catch (Exception ex)
		{
			Log.error(PurgeDaemon.class, "Error while purging Tnx Transactions", ex);
			throw ex;
		}
		finally
		{
			Utils.closeResources(con, preparedStmt);
		}
	}

	/**
	 * 
	 * Retrieves the purgeable transactions of a product and purges them
	 * 
	 * @param targetDate
	 * @param product_code
	 * @param dateColumn
	 * @param refIDColumn
	 * @param noOfRecordsToDelete
	 */
	private void retrieveAllTnx(final Calendar targetDate,
								final String product_code,
								final String dateColumn,
								final String refIDColumn,
								final int noOfRecordsToDelete)
	{

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuffer query = new StringBuffer();
		ArrayList<String> RefIDList = new ArrayList<String>();
		HashMap<String, String> tnxIDList = new HashMap<String, String>();
		try
		{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// We're fetching all reference for product, date
			// Now prepare the statement
			// SELECT REF_ID, TNX_ID FROM TABLE_NAME WHERE DATE <= ?

			// Truncate the date to day start
			final Date filterDate = new Date(DateUtils.truncate(targetDate, Calendar.DAY_OF_MONTH)
				.getTimeInMillis());

			// Only transactions dated on or before the truncated target day, with status 04 or 09,
			// are selected.
			query.append("SELECT REF_ID, TNX_ID FROM GTP_PRODUCT_");
			query.append(product_code);
			query.append("_TNX WHERE ");
			query.append(dbAdapter.toDate(dateColumn));
			query.append(" <= ? ");
			query.append(" AND TNX_STAT_CODE IN (?, ?) ");

			// For non-TD products, rows are kept if they belong to a BK upload file that still has
			// a value date after the target day, or a row not in 04/09.
			if (!"TD".equals(product_code))
			{
				query.append(" AND ");
				query.append(" ( ");
				query.append(refIDColumn);
				query.append(" not in ( ");
				if (!"FT".equals(product_code))
				{

					query
						.append(" select  UPLOAD_FILE_ID from GTP_PRODUCT_BK_TNX where UPLOAD_FILE_ID is not null  group By  UPLOAD_FILE_ID having max(value_date) > ? ");
					query
						.append(" UNION select Distinct upload_file_id from GTP_PRODUCT_BK_TNX where UPLOAD_FILE_ID is not null and TNX_STAT_CODE not in ('04', '09') ");
				}
				else
				{
					//Code For FT
					query.append(" select ref_id from GTP_PRODUCT_BK_TNX where ( UPLOAD_FILE_ID in ( ");
					query
						.append(" select  UPLOAD_FILE_ID from GTP_PRODUCT_BK_TNX where UPLOAD_FILE_ID is not null  group By  UPLOAD_FILE_ID having max(value_date) > ? ");
					query
						.append(" UNION select Distinct upload_file_id from GTP_PRODUCT_BK_TNX where UPLOAD_FILE_ID is not null and TNX_STAT_CODE not in ('04', '09') ");
					query.append(" ) or UPLOAD_FILE_ID is null )");
				}

				query.append(" )");
				// NOT IN never matches a NULL column, so for BK and FT this OR lets rows with a
				// null column be purged too.
				if ("BK".equals(product_code) || "FT".equals(product_code))
				{
					query.append(" OR ");
					query.append(refIDColumn);
					query.append(" is null");
				}
				query.append(" )");
			}

			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query
				.toString()));

			// Parameters 1 to 3 are always bound. Parameter 4 exists only when the exclusion
			// subquery was appended, that is, for every product except TD.
			stmt.setDate(1, filterDate);
			stmt.setString(2, "04");
			stmt.setString(3, "09");
			if (!"TD".equals(product_code))
			{
				stmt.setDate(4, filterDate);
			}

			rset = stmt.executeQuery();

			if (rset != null)
			{

				ArrayList<String> RefIDList1 = new ArrayList<String>();
				ArrayList<String> TnxIDList = new ArrayList<String>();

				while (rset.next())
				{
					// Both lists are filled from the same row, so index i in each refers to one
					// transaction.
					RefIDList1.add(rset.getString(1));
					TnxIDList.add(rset.getString(2));
				}

				// The ids are recorded before the purge is attempted, so the shared tables are
				// cleaned for them even if this product's purge fails.
				tempTnxIDList.addAll(TnxIDList);

				// calls the method to delete Tnx Entries from the Tnx tables	AND 
				// Updates the master Table

				purgeTnxTableRecords(RefIDList1, TnxIDList, product_code, noOfRecordsToDelete);
			}//if
		}//try
		catch (Exception exception)
		{
			// Failures are logged and not rethrown. The remaining products still run, and run()
			// still reports success.
			Log.error(PurgeDaemon.class, "Error while retriving Transactions ", exception);
		}
		finally
		{
			Utils.closeResources(con, stmt);
		}
	}//end of retriveAllTnx
}
