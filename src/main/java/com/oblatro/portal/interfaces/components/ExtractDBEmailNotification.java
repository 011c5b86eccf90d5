/*
 * Delivers queued email notifications and clears them from the database. handle fires the record's
 * email message onward, then deletes its rows by output id, first from GTP_OUTPUT_CONTENT and then
 * from GTP_OUTPUT_KEYS. If firing throws, handle instead writes "02" into key_2 of the keys row,
 * which the logs call RETRY, so the record is kept. Objects of other types are only logged. Each
 * database step takes its own pooled connection and closes it in a finally block.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.LoggerFactory;

public class ExtractDBEmailNotification extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(ExtractDBEmailNotification.class);
	
	private static final String SQL_DELETE_OUTPUT_KEYS = "delete from " + "GTP_OUTPUT_KEYS" + " where output_id= ?";
	private static final String SQL_DELETE_OUTPUT_CONTENT = "delete from " + "GTP_OUTPUT_CONTENT" + " where output_id= ?";
	private static final String SQL_UPDATE_STATUS_TO_RETRY = "update gtp_output_keys  set key_2 = ? where output_id = ?";

	@Override
	public void handle(Object object) throws InterfaceException {
		if (object instanceof DBEmailNotificationRecord) {
			DBEmailNotificationRecord dbEmailNotificationRecord = (DBEmailNotificationRecord) object;
			try {
				// Firing comes first, so rows are removed only after the message has been passed
				// on. Deletion errors are logged inside deleteDBEmailNotification and never reach
				// the retry catch below.
				fire(dbEmailNotificationRecord.getEmailMessage());
				LOG.info("Deleting DB Email Notification from Database start: outputid:"+dbEmailNotificationRecord.getOutputId());
				deleteDBEmailNotification(dbEmailNotificationRecord);
				LOG.info("Deleting DB Email Notification from Database end: outputid:"+dbEmailNotificationRecord.getOutputId());
			} catch (Exception e) {
				//Updates status to RETRY in GTP_OUTPUT_KEYS so that it is processed again later
				LOG.error("Exception during processing of ExtractDBEmailNotification DBEmailNotification outputid:"+dbEmailNotificationRecord.getOutputId(),e);
				LOG.info("Updating DB Email Notification Status to RETRY start: outputid:"+dbEmailNotificationRecord.getOutputId());
				updateStatusToRetry(dbEmailNotificationRecord);
				LOG.info("Updating DB Email Notification Status to RETRY end: outputid:"+dbEmailNotificationRecord.getOutputId());				
			}			
		} else {
			LOG.info("Not an instance of DBEmailNotificationRecord");
		}
	}

	/**
	 * Deletes the content rows before the keys row, using the record's integer output id. A
	 * failure in either statement is logged and not rethrown, so the first delete can take effect
	 * while the second does not.
	 */
	private void deleteDBEmailNotification(
			DBEmailNotificationRecord dbEmailNotificationRecord) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();
			//delete from output content table
			ps = con.prepareStatement(SQL_DELETE_OUTPUT_CONTENT);
			ps.setInt(1, dbEmailNotificationRecord.getOutputId());
			int contentCount = ps.executeUpdate();
			LOG.info("count of deleted email notification keys "+contentCount);
			//delete from output keys table
			ps.close();			
			ps = con.prepareStatement(SQL_DELETE_OUTPUT_KEYS);			
			ps.setInt(1, dbEmailNotificationRecord.getOutputId());
			int keysCount = ps.executeUpdate();
			LOG.info("count of deleted email notification keys "+keysCount);
		} catch (Exception e) {
			LOG.error("Error while deleting DBEmailNotification record", e);
		} finally {
			Utils.closeResources(con, ps, rs);
		}
	}

	private void updateStatusToRetry(
			DBEmailNotificationRecord dbEmailNotificationRecord) throws InterfaceException {			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				// Get connection data source
				con = PoolBrokerService.getConnection();
				// Create prepared statement with SQL update expression
				ps = con.prepareStatement(SQL_UPDATE_STATUS_TO_RETRY);
				// Binds "02" as the new key_2 value. An output id with no row updates 0 rows,
				// which is only logged.
				ps.setString(1, "02");
				ps.setInt(2, dbEmailNotificationRecord.getOutputId());
				int updateCount = ps.executeUpdate();
				LOG.info("Update Status to RETRY:" + updateCount);
				
			} catch (Exception e) {
				LOG.error("Error while updating the DBEmailNotifications status to RETRY", e);			
			} finally {				
				Utils.closeResources(con, ps, rs);
			}
	}
	
}
