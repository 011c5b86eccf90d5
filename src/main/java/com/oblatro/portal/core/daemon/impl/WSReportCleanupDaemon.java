/*
 * Purges stored web-service report output older than a configurable number of days. The daemon
 * framework calls init with a DaemonConfig and DaemonEntry before it calls run. run then collects
 * matching output ids from gtp_output_keys using a cutoff from getDate. Inside one transaction it
 * deletes their GTP_OUTPUT_CONTENT rows and then their GTP_OUTPUT_KEYS rows. Progress is exposed
 * through result, which starts at 3 for each run and becomes 1 only when the whole run succeeds.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WSReportCleanupDaemon implements Daemon {
	private static final Logger LOG = LoggerFactory.getLogger(WSReportCleanupDaemon.class);
	private static final String LOG_PREFIX = "wsreportcleanupdaemon";
	/**
	 * Outcome code read by the framework: 3 while running or after any exception, and 1 after a
	 * run with nothing to delete or a committed delete.
	 */
	private int result;
	private DaemonConfig config;
	private DaemonEntry entry;
	private int status;
	/**
	 * Set only by init, so run does nothing until init has supplied a config.
	 */
	private boolean initialized;

	public DaemonConfig getDaemonConfig() {
		return config;
	}

	public DaemonEntry getDaemonEntry() {
		return entry;
	}

	/**
	 * Cutoff is the current time minus the "date.interval" parameter in days; for example, 7 gives
	 * now minus 7 × 86,400,000 = 604,800,000 ms. A missing or non-numeric parameter throws
	 * NumberFormatException, which run catches because it calls this inside its try block.
	 */
	public Date getDate() {
		long timeNow =  Calendar.getInstance().getTimeInMillis();
		String numberOfDays = config.getParameter("date.interval");
		// The 24L makes the product long arithmetic; in int, any interval of 25 days or more (over
		// 2,160,000,000 ms) would overflow.
		long timeToPass = timeNow - (Integer.valueOf(numberOfDays).intValue()*24L*60*60*1000);
		return new Date(timeToPass);
	}

	public String getMessage() {
		return "WS report cleanup Daemon";
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Must be called before run, which returns silently while the daemon is uninitialized.
	 */
	public void init(DaemonConfig aConfig, DaemonEntry anEntry) {
		this.config = aConfig;
		this.entry = anEntry;
		setInitialized(true);
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The message is appended directly after the prefix with no separator, and is built only when
	 * debug logging is on.
	 */
	private void log(String message) {
		if(LOG.isDebugEnabled()) {
			LOG.debug(LOG_PREFIX + message);
		}
	}

	public void run() {
		if (!isInitialized())
			return;
		log("Entering the daemon");
		// Marks the run as unfinished so that any exception path leaves 3 in place instead of 1.
		setResult(3);
		Connection  conn = null;
		PreparedStatement  psmt  = null;
		PreparedStatement  psmt1 = null;
		ResultSet rSet           = null;

		try
		{
			conn  = PoolBrokerService.getConnection();
			psmt  = conn.prepareStatement("select output_id from  gtp_output_keys where  CREATION_DTTM <= ? and type_code = ?");
			psmt.setDate(1, getDate());
			psmt.setString(2, "55");
			// Ids are fully read into a list before any delete runs, so the select cursor and the
			// delete statements are never in use together.
			rSet = psmt.executeQuery();
			List<Integer> outputIdList = new ArrayList<Integer>();

			while (rSet.next()){
				outputIdList.add(rSet.getInt(1));
			}

			psmt.close();
			int deleteRecordSize = outputIdList.size();
			// With no matching ids, no transaction is begun and the run still ends with result 1.
			if(deleteRecordSize > 0){
				PoolBrokerService.beginTransaction();
				psmt1 = conn.prepareStatement("delete from GTP_OUTPUT_CONTENT where output_id=?");
				// psmt is reassigned here, so the finally block closes this delete statement
				// rather than the earlier select.
				psmt = conn.prepareStatement("delete from GTP_OUTPUT_KEYS where output_id=?");
				for (int i =0;i < outputIdList.size(); i++){
					psmt.setInt(1, outputIdList.get(i));
					psmt1.setInt(1, outputIdList.get(i));
					psmt1.addBatch();
					psmt.addBatch();
				}
				// Content rows are removed first, then the key rows, and both batches commit
				// together.
				psmt1.executeBatch();
				psmt.executeBatch();
				PoolBrokerService.commitTransaction();
			}

			setResult(1);
			log("Leaving the daemon");
		}
		catch (Exception e)
		{
			LOG.error("Exception occured while processing the daemon - " + LOG_PREFIX, e);
			try {
				// Rollback is attempted on every failure, and a rollback error is only logged, so
				// the original exception is never rethrown.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e1) {
				LOG.error("Exception occured while rolling back the transaction in daemon - " + LOG_PREFIX, e1);
			}
		}
		finally
		{
			try {
				if (psmt != null) {
					psmt.close();
				}
			} catch (SQLException e) {
				LOG.error("Exception occured while closing the prepared statement in - " + LOG_PREFIX, e);
			}

			try {
				if (psmt1 != null) {
					psmt1.close();
				}
			} catch (SQLException e) {
				LOG.error("Exception occured while closing the prepared statement in - " + LOG_PREFIX, e);
			}
			// Runs on every path, returning the pooled connection even after an exception.
			PoolBrokerService.releaseConnection(conn);
		}
	}

	private void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setStatus(int aStatus) {
		this.status = aStatus;
	}
}
