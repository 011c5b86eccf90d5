/*
 * Stores and tracks interface messages in two tables joined by MESSAGE_ID: a keys row with routing
 * fields, status, retry count and timestamps, and a content row with the message text. An instance
 * also serves as the row's data holder. Callers fill its fields and call the dsName insert, which
 * takes a new ID from a sequence and writes the keys row, then the content, on one connection.
 * Polling methods list targets and message IDs by status.
 * selectAllFromIntferfaceMessageKeysContent then reloads a full message into a fresh instance.
 * Update and delete methods change status, retry count, correlation ID and failure reason, and the
 * methods without a data source name use PoolBrokerService.getConnection() with no argument.
 */
package com.oblatro.portal.interfaces.core.message;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface_Messages Table
 */
public class InterfaceMesageDAO
{

	/*Static Field*/
	private static final Logger LOG = LoggerFactory
			.getLogger(InterfaceMesageDAO.class);

	/**
	 * Used only by updateIntferfaceMessageKeys(Environment), which sets status and retry count
	 * together in one statement keyed by MESSAGE_ID.
	 */
	private static final String updateQuery = "UPDATE " + "GTP_INTERFACE_MESSAGE_KEYS" + " SET STATUS =?, RETRY_COUNT =? WHERE MESSAGE_ID = ?";
	//Declare variables required for mapping with the data table

	private BigDecimal messageID;

	private String brnchCode;

	private String mainBank;

	private String companyID;

	private String messageType;

	private Timestamp creationDTTM;

	public String status;

	private int retryCount;

	private String target;

	private Timestamp processDTTM;

	private String correlationID;

	private String key1;

	private String key2;

	private String key3;

	private String key4;

	private String key5;

	private String key6;

	private String failureReason;

	private String Message;

	/**
	 * Retry limit, read once when the class loads from the portal configuration, with a fallback
	 * of 5 when the key is not set.
	 */
	private static int RETRY_COUNT = JetspeedResources.getInt("retryinterfacedaemon.interface.retrycount", 5);

	/*This Constant is used as the key to get the messageobject from the environment object*/
	private static final String MESSAGE_OBJECT = "messageobject";

	/**
	 * Sequence given to Utils.getNextId to obtain each new MESSAGE_ID, in both insert paths.
	 */
	public static final String INTERFACE_MESSAGE_SEQUENCE_NAME = "GTP_INTERFACE_MESSAGE_SEQ";

	/**
	 * The eighteen placeholders follow the order of the setters in
	 * insertIntoIntferfaceMessageKeys(String). selectAllFromIntferfaceMessageKeysContent reads
	 * columns 2 to 18 by position in this same order.
	 */
	private static String insertKeysQuery = "INSERT INTO GTP_INTERFACE_MESSAGE_KEYS (MESSAGE_ID, BRCH_CODE, MAIN_BANK, COMPANY_ID, MESSAGE_TYPE, CREATION_DTTM, STATUS, RETRY_COUNT, TARGET, PROCESS_DTTM, CORRELATION_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, FAILURE_REASON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Creates the content row with an empty CLOB; the text is written afterwards by
	 * DBAdapter.saveCLOB against the re-selected row.
	 */
	private static String insertContentQuery = "INSERT INTO GTP_INTERFACE_MESSAGE_CONTENT (MESSAGE_ID, MESSAGE) VALUES (?, empty_clob())";

	private static String updateCorrelationIDStatusProcessTimeStampQuery = "UPDATE GTP_INTERFACE_MESSAGE_KEYS SET CORRELATION_ID =?, STATUS = ?, PROCESS_DTTM = ? WHERE MESSAGE_ID = ?";

	private static String updateStatusQuery = "UPDATE GTP_INTERFACE_MESSAGE_KEYS SET STATUS = ?  WHERE MESSAGE_ID = ?";

	private static String updateRetryCountQuery = "UPDATE GTP_INTERFACE_MESSAGE_KEYS SET RETRY_COUNT = ?  WHERE MESSAGE_ID = ?";

	private static String updateProcessTimeStampQuery = "UPDATE GTP_INTERFACE_MESSAGE_KEYS SET PROCESS_DTTM = ?  WHERE MESSAGE_ID = ?";

	private static String updateStatusFailureReasonQuery = "UPDATE GTP_INTERFACE_MESSAGE_KEYS SET STATUS = ?, FAILURE_REASON = ? WHERE MESSAGE_ID = ?";

	private static String deleteContentQuery = "DELETE FROM GTP_INTERFACE_MESSAGE_CONTENT WHERE MESSAGE_ID = ?";

	private static String deleteKeysQuery = "DELETE  FROM  GTP_INTERFACE_MESSAGE_KEYS WHERE MESSAGE_ID = ?";

	/**
	 * The subquery reads the keys table, so this must run before deleteKeysUsingStatusQuery; once
	 * those keys rows are gone it would match nothing and the content rows would remain.
	 */
	private static String deleteContentUsingStatusQuery = "DELETE FROM  GTP_INTERFACE_MESSAGE_CONTENT WHERE MESSAGE_ID IN (SELECT MESSAGE_ID FROM GTP_INTERFACE_MESSAGE_KEYS WHERE STATUS = ?)";

	/**
	 * Run second in deleteUsingStatus, after the content rows that depend on these keys have been
	 * removed.
	 */
	private static String deleteKeysUsingStatusQuery = "DELETE FROM  GTP_INTERFACE_MESSAGE_KEYS WHERE STATUS = ?";

	/**
	 * Picks messages for one target whose status is 01 or 02 and whose retry count is strictly
	 * below the bound, newest PROCESS_DTTM first; with a bound of 5, rows with counts 0 to 4
	 * qualify.
	 */
	private static String selectMessageIDQuery = "SELECT MESSAGE_ID FROM GTP_INTERFACE_MESSAGE_KEYS WHERE TARGET = ? AND RETRY_COUNT < ? AND (STATUS = '01' OR STATUS = '02') ORDER BY PROCESS_DTTM DESC";

	/**
	 * Status 03 only, with no retry bound, newest processing time first.
	 */
	private static String selectMessageIDForAcknowledgementQuery = "SELECT MESSAGE_ID FROM GTP_INTERFACE_MESSAGE_KEYS WHERE TARGET = ? AND STATUS = '03' ORDER BY PROCESS_DTTM DESC";

	/**
	 * Lists targets from status 02 rows only, while selectMessageIDQuery also accepts status 01,
	 * so a target whose messages are all at 01 is not returned here.
	 */
	private static String selectSenderTargetsQuery = "SELECT DISTINCT TARGET FROM GTP_INTERFACE_MESSAGE_KEYS WHERE STATUS = '02'";

	/**
	 * DISTINCT so each target appears once however many status 03 messages it has.
	 */
	private static String selectReceiverTargetsQuery = "SELECT DISTINCT TARGET FROM GTP_INTERFACE_MESSAGE_KEYS WHERE STATUS = '03'";

	/**
	 * The result is read by column position, not by name, so callers depend on the table's column
	 * order.
	 */
	private static String selectKeysQuery = "SELECT * FROM GTP_INTERFACE_MESSAGE_KEYS WHERE MESSAGE_ID = ?";

	/**
	 * MESSAGE is read as column 2 of this result by selectContentFromIntferfaceMessage.
	 */
	private static String selectContentQuery = "SELECT * FROM GTP_INTERFACE_MESSAGE_CONTENT WHERE MESSAGE_ID = ?";

	public BigDecimal getMessageID()
	{
		return messageID;
	}

	public void setMessageID(BigDecimal messageID)
	{
		this.messageID = messageID;
	}

	public String getBrnchCode()
	{
		return brnchCode;
	}

	public void setBrnchCode(String brnchCode)
	{
		this.brnchCode = brnchCode;
	}

	public String getMainBank()
	{
		return mainBank;
	}

	public void setMainBank(String mainBank)
	{
		this.mainBank = mainBank;
	}

	public String getCompanyID()
	{
		return companyID;
	}

	public void setCompanyID(String companyID)
	{
		this.companyID = companyID;
	}

	public String getMessageType()
	{
		return messageType;
	}

	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}

	public Timestamp getCreationDTTM()
	{
		return creationDTTM;
	}

	public void setCreationDTTM(Timestamp creationDTTM)
	{
		this.creationDTTM = creationDTTM;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public Timestamp getProcessDTTM()
	{
		return processDTTM;
	}

	public void setProcessDTTM(Timestamp processDTTM)
	{
		this.processDTTM = processDTTM;
	}

	public String getCorrelationID()
	{
		return correlationID;
	}

	public void setCorrelationID(String correlationID)
	{
		this.correlationID = correlationID;
	}

	public String getKey1()
	{
		return key1;
	}

	public void setKey1(String key1)
	{
		this.key1 = key1;
	}

	public String getKey2()
	{
		return key2;
	}

	public void setKey2(String key2)
	{
		this.key2 = key2;
	}

	public String getKey3()
	{
		return key3;
	}

	public void setKey3(String key3)
	{
		this.key3 = key3;
	}

	public String getKey4()
	{
		return key4;
	}

	public void setKey4(String key4)
	{
		this.key4 = key4;
	}

	public String getKey5()
	{
		return key5;
	}

	public void setKey5(String key5)
	{
		this.key5 = key5;
	}

	public String getKey6()
	{
		return key6;
	}

	public void setKey6(String key6)
	{
		this.key6 = key6;
	}

	public String getFailureReason()
	{
		return failureReason;
	}

	public void setFailureReason(String failureReason)
	{
		this.failureReason = failureReason;
	}

	public String getMessage()
	{
		return Message;
	}

	public void setMessage(String message)
	{
		Message = message;
	}

	/**
	 * This method performs the following actions: 1. Inserts the new message 2. Inserts the new content
	 * 
	 * @throws GTPException
	 *            throws exception, to be logged
	 */
	public void insertIntoIntferfaceMessageKeys(String dsName) throws GTPException
	{
		// Nothing here begins, commits or rolls back a transaction, so whether the keys row
		// survives a failed content insert depends on the connection's commit mode.
		LOG.info("Inserting message");
		// Initialize database resources
		Connection connection = null;
		PreparedStatement keysPrepStmt = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// The ID assigned next is kept on this instance, and
			// insertIntoIntferfaceMessageContent reads it back through getMessageID(), so the
			// content row gets the same MESSAGE_ID as the keys row.
			keysPrepStmt = connection.prepareStatement(insertKeysQuery);

			// Get sequence for the new message to be inserted
			// Set key fields
			setMessageID(new BigDecimal(Utils.getNextId(INTERFACE_MESSAGE_SEQUENCE_NAME)));

			// Values used for both creation and process DTTM fields
			Timestamp creationTime = new Timestamp(System.currentTimeMillis());
			// Set message fields
			keysPrepStmt.setBigDecimal(1, getMessageID());
			keysPrepStmt.setString(2, getBrnchCode());
			keysPrepStmt.setString(3, getMainBank());
			keysPrepStmt.setString(4, getCompanyID());
			keysPrepStmt.setString(5, getMessageType());
			keysPrepStmt.setTimestamp(6, creationTime);
			// Status, retry count and the other fields come straight from this instance and get no
			// defaults here; an unset retry count goes in as 0.
			keysPrepStmt.setString(7, getStatus());
			keysPrepStmt.setInt(8, getRetryCount());
			keysPrepStmt.setString(9, getTarget());
			keysPrepStmt.setTimestamp(10, creationTime);
			keysPrepStmt.setString(11, getCorrelationID());
			keysPrepStmt.setString(12, getKey1());
			keysPrepStmt.setString(13, getKey2());
			keysPrepStmt.setString(14, getKey3());
			keysPrepStmt.setString(15, getKey4());
			keysPrepStmt.setString(16, getKey5());
			keysPrepStmt.setString(17, getKey6());
			keysPrepStmt.setString(18, getFailureReason());

			// Execute the insert query
			LOG.debug("Executing Query: " + insertKeysQuery);
			// The keys row is written before the content, on the same connection, which is then
			// passed to the content insert.
			keysPrepStmt.executeUpdate();

			// Insert the content
			insertIntoIntferfaceMessageContent(connection, getMessage());
		}
		catch (Exception ex)
		{
			LOG.error("An error occured while inserting message", ex);
			// Every failure, including the one rethrown by the content insert, reaches the caller
			// wrapped in a GTPException.
			throw new GTPException(ex);
		}
		finally
		{
			try
			{
				if (keysPrepStmt != null)
				{
					keysPrepStmt.close();
				}
				// Release connection back to the pool
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource",ex);
				GTPException.log("An Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method inserts the content of the new message into the database
	 * 
	 * @param connection
	 *            Database connection
	 * @param message
	 *            Text content of the message
	 * @throws GTPException
	 */
	private void insertIntoIntferfaceMessageContent(Connection connection, String message) throws GTPException
	{
		LOG.info("Inserting content for message with ID:" + getMessageID());
		PreparedStatement contentInsertPrepStmt = null;
		try
		{
			// A null message writes no content row at all, so selectContentFromIntferfaceMessage
			// later returns null for this ID.
			if (message != null)
			{
				contentInsertPrepStmt = connection.prepareStatement(insertContentQuery);
				contentInsertPrepStmt.setBigDecimal(1, getMessageID());
				contentInsertPrepStmt.executeUpdate();
				// Get a DB adapter for the cross-platform handling of the CLOB field
				DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				StringBuilder mdlString = new StringBuilder();
				// The ID is appended to the SELECT as text, followed by the adapter's lock clause.
				// The query, the column name and the text are then passed to saveCLOB on the same
				// connection that inserted the row.
				mdlString.append("SELECT MESSAGE FROM ").append("GTP_INTERFACE_MESSAGE_CONTENT").append(" WHERE MESSAGE_ID = ").append(getMessageID()).append(dbAdapter.getLockString());
				dbAdapter.saveCLOB(connection, mdlString.toString(), "MESSAGE", message);
			}
		}
		catch (Exception ex)
		{
			// Content errors are logged and rethrown, so the caller sees that no content was
			// written.
			LOG.error("error while inserting content for message with ID:" + getMessageID(), ex);
			GTPException.log("Exception while inserting content for message with ID:", ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Close DB resources
			try
			{
				// Only the statement is closed here; the connection belongs to the caller, which
				// releases it in its own finally block.
				if (contentInsertPrepStmt != null)
				{
					contentInsertPrepStmt.close();
				}
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource",ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method updates the correlation ID and status for the selected message
	 * 
	 * @param dsName
	 * @param messageID
	 * @param correlationID
	 * @param status
	 * @throws GTPException
	 */
	public void updateCorrelationIDStatusTimeStamp(String dsName, BigDecimal messageID, String correlationID, String status) throws GTPException
	{
		LOG.info("Updating correlation ID and status for message with ID: " + messageID);
		Connection connection = null;
		PreparedStatement updatePrepStmt = null;
		try
		{
			// PROCESS_DTTM is set to the current time in the same statement as the correlation ID
			// and status.
			Timestamp processTime = new Timestamp(System.currentTimeMillis());
			// Initialize JDBC resources
			connection = PoolBrokerService.getConnection(dsName);
			updatePrepStmt = connection.prepareStatement(updateCorrelationIDStatusProcessTimeStampQuery);
			updatePrepStmt.setString(1, correlationID);
			updatePrepStmt.setString(2, status);
			updatePrepStmt.setTimestamp(3, processTime);
			updatePrepStmt.setBigDecimal(4, messageID);
			updatePrepStmt.executeUpdate();
		}
		catch (Exception ex)
		{
			// Failures are logged and not rethrown, so the caller cannot tell from the call
			// whether the update happened; an unknown ID simply updates no rows.
			LOG.error("Error while updating correlation ID and status for message with ID: " + messageID,ex);
			GTPException.log("Exception while updating correlation ID and status for message with ID:", ex);
		}
		finally
		{
			try
			{
				if (updatePrepStmt != null)
				{
					updatePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource",ex);
				GTPException.log("Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method updates the status for the selected message
	 * 
	 * @param dsName
	 * @param messageID
	 * @param status
	 * @throws GTPException
	 */
	public void updateStatus(String dsName, BigDecimal messageID, String status) throws GTPException
	{
		LOG.info("Updating status for message with ID: " + messageID);
		Connection connection = null;
		PreparedStatement updatePrepStmt = null;
		try
		{
			// Initialize JDBC resources
			connection = PoolBrokerService.getConnection(dsName);
			// Unlike updateRetryCount and updateStatusFailureReason, this leaves PROCESS_DTTM
			// unchanged.
			updatePrepStmt = connection.prepareStatement(updateStatusQuery);
			updatePrepStmt.setString(1, status);
			updatePrepStmt.setBigDecimal(2, messageID);
			updatePrepStmt.executeUpdate();

		}
		catch (Exception ex)
		{
			// Errors are logged only; no GTPException is raised to the caller.
			LOG.error("Error while updating status for message with ID: " + messageID,ex);
			GTPException.log("Exception while updating status for message with ID: ", ex);
		}
		finally
		{
			try
			{
				if (updatePrepStmt != null)
				{
					updatePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method updates the retry count for the selected message
	 * 
	 * @param dsName
	 * @param messageID
	 * @param retryCount
	 * @throws GTPException
	 */
	public void updateRetryCount(String dsName, BigDecimal messageID, int retryCount) throws GTPException
	{
		LOG.info("Updating retry count for message with ID: " + messageID);
		Connection connection = null;
		PreparedStatement updatePrepStmt = null;
		try
		{
			// Initialize JDBC resources
			connection = PoolBrokerService.getConnection(dsName);
			updatePrepStmt = connection.prepareStatement(updateRetryCountQuery);
			// The caller supplies the new count; nothing here increments it.
			updatePrepStmt.setInt(1, retryCount);
			updatePrepStmt.setBigDecimal(2, messageID);
			updatePrepStmt.executeUpdate();

			// Update Process Date
			updateProcessDateTimeStamp(connection, messageID);
			// updateProcessDateTimeStamp releases the connection it is given in its own finally,
			// so the reference is cleared here to keep this method's finally from releasing it a
			// second time.
			connection = null;
		}
		catch (Exception ex)
		{
			// If the retry-count update throws, connection is still set and the finally below
			// releases it; after a successful hand-off it is already null.
			LOG.error("Error while updating retry count for message with ID: " + messageID, ex);
			GTPException.log("Error while updating retry count for message with ID:", ex);
		}
		finally
		{
			try
			{
				if (updatePrepStmt != null)
				{
					updatePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method updates the process date time for the selected message
	 * 
	 * @param connection
	 * @param messageID
	 * @throws GTPException
	 */
	public void updateProcessDateTimeStamp(Connection connection, BigDecimal messageID) throws GTPException
	{
		// Runs on the caller's connection and releases that connection in its finally, so after
		// this call the caller must neither use nor release it; both callers clear their reference
		// for that reason.
		LOG.info("Updating ProcessDateTimeStamp for message with ID: " + messageID);
		PreparedStatement updatePrepStmt = null;
		try
		{
			updatePrepStmt = connection.prepareStatement(updateProcessTimeStampQuery);
			updatePrepStmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			updatePrepStmt.setBigDecimal(2, messageID);
			updatePrepStmt.executeUpdate();

		}
		catch (Exception ex)
		{
			// Errors are only logged, so a failure to stamp the time does not reach
			// updateRetryCount or updateStatusFailureReason.
			LOG.error("Error while updating ProcessDateTimeStamp for message with ID: " + messageID, ex);
			GTPException.log("Error while updating ProcessDateTimeStamp for message with ID: ", ex);
		}
		finally
		{
			try
			{
				if (updatePrepStmt != null)
				{
					updatePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method updates the status and failure reason for the selected message
	 * 
	 * @param dsName
	 * @param messageID
	 * @param status
	 * @param failureReason
	 * @throws GTPException
	 */
	public void updateStatusFailureReason(String dsName, BigDecimal messageID, String status, String failureReason) throws GTPException
	{
		LOG.info("Updating status and failureReason for message with ID: " + messageID);
		Connection connection = null;
		PreparedStatement updatePrepStmt = null;
		try
		{
			// Initialize JDBC resources
			connection = PoolBrokerService.getConnection(dsName);
			// Status and failure reason are written first, then PROCESS_DTTM is stamped by a
			// second statement on the same connection.
			updatePrepStmt = connection.prepareStatement(updateStatusFailureReasonQuery);
			updatePrepStmt.setString(1, status);
			updatePrepStmt.setString(2, failureReason);
			updatePrepStmt.setBigDecimal(3, messageID);
			updatePrepStmt.executeUpdate();

			// Update Process Date
			updateProcessDateTimeStamp(connection, messageID);
			// Cleared because updateProcessDateTimeStamp has already released this connection.
			connection = null;
		}
		catch (Exception ex)
		{
			LOG.error("Error while updating status and failureReason for message with ID: " + messageID, ex);
			GTPException.log("Error while updating status and failureReason for message with ID: ", ex);
		}
		finally
		{
			// Close JDBC resources
			try
			{
				if (updatePrepStmt != null)
				{
					updatePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method performs the following operations: 1. Deletes the contents of the messages with the specified status 2. Deletes the messages themselves
	 * 
	 * @param dsName
	 * @param status
	 * @throws GTPException
	 */
	public void deleteUsingStatus(String dsName, String status) throws GTPException
	{
		LOG.info("Deleting the records with status: " + status);
		Connection connection = null;
		PreparedStatement deletePrepStmt = null;
		try
		{
			// Initialize JDBC resources
			connection = PoolBrokerService.getConnection(dsName);

			// Delete the contents of the old messages first
			deletePrepStmt = connection.prepareStatement(deleteContentUsingStatusQuery);
			deletePrepStmt.setString(1, status);
			deletePrepStmt.executeUpdate();
			// Closed before the variable is reused, because the finally block only closes
			// whichever statement the variable holds last.
			deletePrepStmt.close();
			// Delete the messages themselves
			deletePrepStmt = connection.prepareStatement(deleteKeysUsingStatusQuery);
			deletePrepStmt.setString(1, status);
			deletePrepStmt.executeUpdate();
		}
		catch (Exception ex)
		{
			// If the content delete fails, the keys delete is never attempted; either failure is
			// logged and not rethrown.
			LOG.error("Error while deleting the records with status: " + status, ex);
			GTPException.log("Error while deleting the records with status: ", ex);
		}
		finally
		{
			try
			{
				if (deletePrepStmt != null)
				{
					deletePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method removes messages with the specified messageID
	 * 
	 * @param dsName
	 * @param messageID
	 * @throws GTPException
	 */
	public void deleteUsingMessageID(String dsName, BigDecimal messageID) throws GTPException
	{
		LOG.info("Deleting the message with ID: " + messageID);
		// Initialize JDBC resources
		Connection connection = null;
		PreparedStatement deletePrepStmt = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Delete the content of the message first
			deletePrepStmt = connection.prepareStatement(deleteContentQuery);
			deletePrepStmt.setBigDecimal(1, messageID);
			// Content rows are removed before the keys row, the same order deleteUsingStatus
			// follows.
			deletePrepStmt.executeUpdate();
			deletePrepStmt.close();
			// Delete the message itself
			deletePrepStmt = connection.prepareStatement(deleteKeysQuery);
			deletePrepStmt.setBigDecimal(1, messageID);
			// An unknown ID deletes nothing and raises no error.
			deletePrepStmt.executeUpdate();
		}
		catch (Exception ex)
		{
			LOG.error("Error while deleting the record with ID: " + messageID, ex);
			GTPException.log("Error while deleting the record with ID: ", ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (deletePrepStmt != null)
				{
					deletePrepStmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects all messages scheduled for sending with the specified target that have not reached max retry count
	 * 
	 * @param dsName
	 * @param target
	 * @param retryCount
	 * @throws GTPException
	 */
	public List<BigDecimal> selectMessageIDForSending(String dsName, String target, int retryCount) throws GTPException
	{
		Connection connection = null;
		PreparedStatement selectKeysPrepStmt = null;
		ResultSet keysResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Prepare query
			selectKeysPrepStmt = connection.prepareStatement(selectMessageIDQuery);
			selectKeysPrepStmt.setString(1, target);
			// retryCount is an exclusive upper bound: with 3, messages retried 0, 1 or 2 times are
			// returned.
			selectKeysPrepStmt.setInt(2, retryCount);
			keysResultSet = selectKeysPrepStmt.executeQuery();
			List<BigDecimal> messageIDList = new ArrayList<BigDecimal>();
			while (keysResultSet.next())
			{
				messageIDList.add(keysResultSet.getBigDecimal(1));
			}
			// An empty list, never null, when nothing matches; the list is returned before the
			// finally block closes the statement, result set and connection.
			return messageIDList;
		}
		catch (Exception ex)
		{
			LOG.error("Error while selecting the messages for sending with target: " + target, ex);
			// Unlike the update methods, query failures are rethrown as GTPException.
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectKeysPrepStmt != null)
				{
					selectKeysPrepStmt.close();
				}
				if (keysResultSet != null)
				{
					keysResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects all messages awaiting acknowledgement with the specified target
	 * 
	 * @param dsName
	 * @param target
	 * @throws GTPException
	 */
	public List<BigDecimal> selectMessageIDForAcknowledgement(String dsName, String target) throws GTPException
	{
		LOG.info("Selecting the messages for acknowledgement with target: " + target);
		Connection connection = null;
		PreparedStatement selectKeysPrepStmt = null;
		ResultSet keysResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Prepare query
			selectKeysPrepStmt = connection.prepareStatement(selectMessageIDForAcknowledgementQuery);
			selectKeysPrepStmt.setString(1, target);
			keysResultSet = selectKeysPrepStmt.executeQuery();
			List<BigDecimal> messageIDList = new ArrayList<BigDecimal>();
			while (keysResultSet.next())
			{
				messageIDList.add(keysResultSet.getBigDecimal(1));
			}
			// IDs keep the query's newest-first order; an empty list when no status 03 message
			// exists for the target.
			return messageIDList;
		}
		catch (Exception ex)
		{
			LOG.error("Error while selecting the messages for acknowledgement with target: " + target, ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectKeysPrepStmt != null)
				{
					selectKeysPrepStmt.close();
				}
				if (keysResultSet != null)
				{
					keysResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An error occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects all the targets for which to check for messages for sending
	 * 
	 * @param dsName
	 * @throws GTPException
	 */
	public List<String> selectTargetsForSending(String dsName) throws GTPException
	{
		Connection connection = null;
		PreparedStatement selectTargetsPrepStmt = null;
		ResultSet targetsResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Prepare query
			selectTargetsPrepStmt = connection.prepareStatement(selectSenderTargetsQuery);
			// Execute query
			targetsResultSet = selectTargetsPrepStmt.executeQuery();

			List<String> targetsList = new ArrayList<String>();
			while (targetsResultSet.next())
			{
				// Values come back in whatever order the database returns the DISTINCT rows,
				// because the query has no ORDER BY.
				targetsList.add(targetsResultSet.getString(1));
			}
			LOG.info("Targets identified for sending: " + targetsList);
			return targetsList;
		}
		catch (Exception ex)
		{
			LOG.error("Error while selecting the messages for sending with target: " + target, ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectTargetsPrepStmt != null)
				{
					selectTargetsPrepStmt.close();
				}
				if (targetsResultSet != null)
				{
					targetsResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects all the targets for which to check for messages for receiving
	 * 
	 * @param dsName
	 * @throws GTPException
	 */
	public List<String> selectTargetsForReceiving(String dsName) throws GTPException
	{
		Connection connection = null;
		PreparedStatement selectTargetsPrepStmt = null;
		ResultSet targetsResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Prepare query
			selectTargetsPrepStmt = connection.prepareStatement(selectReceiverTargetsQuery);
			// Execute query
			targetsResultSet = selectTargetsPrepStmt.executeQuery();
			List<String> targetsList = new ArrayList<String>();
			while (targetsResultSet.next())
			{
				// Each receiving target appears once, because the query uses DISTINCT.
				targetsList.add(targetsResultSet.getString(1));
			}
			LOG.info("Selecting the messages for receiving with target: " + targetsList);
			return targetsList;
		}
		catch (Exception ex)
		{
			LOG.error("Error while selecting the messages for receiving with target: " + target, ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectTargetsPrepStmt != null)
				{
					selectTargetsPrepStmt.close();
				}
				if (targetsResultSet != null)
				{
					targetsResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects the message keys according to the messageID
	 * 
	 * @param dsName
	 * @param messageID
	 * @param withContent
	 * @return
	 * @throws GTPException
	 */
	public InterfaceMesageDAO selectAllFromIntferfaceMessageKeysContent(String dsName, BigDecimal messageID, boolean withContent) throws GTPException
	{
		LOG.info("Selecting message with ID: " + messageID);
		// Initialize JDBC resources
		Connection connection = null;
		PreparedStatement selectKeysPrepStmt = null;
		ResultSet keysResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			// Prepare query
			selectKeysPrepStmt = connection.prepareStatement(selectKeysQuery);
			selectKeysPrepStmt.setBigDecimal(1, messageID);
			keysResultSet = selectKeysPrepStmt.executeQuery();
			// Fill in all the fields
			InterfaceMesageDAO interfaceMessage = new InterfaceMesageDAO();
			// If no row matches, the fresh instance is still returned, with every field unset
			// (messageID null, retryCount 0), not null, so callers must check the fields.
			if (keysResultSet.next())
			{
				// The ID comes from the argument rather than column 1; columns 2 to 18 follow the
				// insert order.
				interfaceMessage.setMessageID(messageID);
				interfaceMessage.setBrnchCode(keysResultSet.getString(2));
				interfaceMessage.setMainBank(keysResultSet.getString(3));
				interfaceMessage.setCompanyID(keysResultSet.getString(4));
				interfaceMessage.setMessageType(keysResultSet.getString(5));
				interfaceMessage.setCreationDTTM(keysResultSet.getTimestamp(6));
				interfaceMessage.setStatus(keysResultSet.getString(7));
				interfaceMessage.setRetryCount(keysResultSet.getInt(8));
				interfaceMessage.setTarget(keysResultSet.getString(9));
				interfaceMessage.setProcessDTTM(keysResultSet.getTimestamp(10));
				interfaceMessage.setCorrelationID(keysResultSet.getString(11));
				interfaceMessage.setKey1(keysResultSet.getString(12));
				interfaceMessage.setKey2(keysResultSet.getString(13));
				interfaceMessage.setKey3(keysResultSet.getString(14));
				interfaceMessage.setKey4(keysResultSet.getString(15));
				interfaceMessage.setKey5(keysResultSet.getString(16));
				interfaceMessage.setKey6(keysResultSet.getString(17));
				interfaceMessage.setFailureReason(keysResultSet.getString(18));

				if (withContent)
				{
					// Content is read through selectContentFromIntferfaceMessage, which takes a
					// second pooled connection while this one and its result set are still open;
					// with withContent false, getMessage() stays null.
					interfaceMessage.setMessage(selectContentFromIntferfaceMessage(dsName, messageID));
				}
			}
			return interfaceMessage;
		}
		catch (Exception ex)
		{
			LOG.error("Error while selecting message with ID: " + messageID, ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectKeysPrepStmt != null)
				{
					selectKeysPrepStmt.close();
				}
				if (keysResultSet != null)
				{
					keysResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource", ex);
				GTPException.log("An Exception occurred while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * This method selects the content according to messageID
	 * 
	 * @param dsName
	 * @param messageID
	 * @return
	 * @throws GTPException
	 */
	public String selectContentFromIntferfaceMessage(String dsName, BigDecimal messageID) throws GTPException
	{
		LOG.info("Selecting message's content with ID: " + messageID);
		Connection connection = null;
		PreparedStatement selectContentPrepStmt = null;
		ResultSet contentResultSet = null;
		try
		{
			connection = PoolBrokerService.getConnection(dsName);
			selectContentPrepStmt = connection.prepareStatement(selectContentQuery);
			selectContentPrepStmt.setBigDecimal(1, messageID);
			contentResultSet = selectContentPrepStmt.executeQuery();
			// No content row gives null, which is also what the dsName insert leaves behind for a
			// null message.
			if (contentResultSet.next())
			{
				LOG.info("Retrieving CLOB data for message with ID: " + messageID);
				DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				// The CLOB in column 2 is turned into a String while the result set is still open,
				// before the finally block closes it.
				return dbAdapter.retrieveCLOB(contentResultSet, 2);
			}
			else
				return null;
		}
		catch (Exception ex)
		{
			LOG.error("An error occurred while selecting message's content with ID: " + messageID, ex);
			throw new GTPException(ex);
		}
		finally
		{
			// Release DB resources
			try
			{
				if (selectContentPrepStmt != null)
				{
					selectContentPrepStmt.close();
				}
				if (contentResultSet != null)
				{
					contentResultSet.close();
				}
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception ex)
			{
				LOG.error("An error occurred while closing/releasing the DB resource",ex);
				GTPException.log("An Exception occured while closing/releasing the DB resource", ex);
			}
		}
	}

	/**
	 * Updates the message keys after a failed send: increments the retry count and sets the failure status
	 */
	public void updateIntferfaceMessageKeys(Environment environment)
	{

		// Initialize database resources
		Connection con = null;
		PreparedStatement prepStmt = null;
		try
		{

			// Get the message to be updated from the environment object
			InterfaceMessage dtoObject = (InterfaceMessage) environment.getEntry(MESSAGE_OBJECT);
			// The count is read from the InterfaceMessage stored in the environment under
			// MESSAGE_OBJECT, not from the database or this instance's fields, and raised by one.
			int retryCount = dtoObject.getRetryCount() + 1;
			// If getEntry returns null for ref_id, this toString call throws, the catch below logs
			// it, and no update is made.
			LOG.debug("#####RefId#####" + environment.getEntry("ref_id").toString() + "Retry Count  :" + retryCount);

			// Default status
			String status = "02";

			// If the configured retry limit has been reached, mark the message as failed
			if (RETRY_COUNT == retryCount)
			{
				// The test is equality. With the default limit 5, an old count of 4 becomes 5 and
				// gets 05; any other new count, including one above the limit, gets 02.
				status = "05";
			}

			// Get a conection
			con = PoolBrokerService.getConnection();

			// Prepare query
			prepStmt = con.prepareStatement(updateQuery);

			// Set key fields
			prepStmt.setString(1, status);
			prepStmt.setInt(2, retryCount);
			prepStmt.setBigDecimal(3, dtoObject.getMessageId());

			// Execute Query
			prepStmt.executeUpdate();
		}
		catch (Exception ex)
		{
			// Failures are only logged, so the caller is never told whether the new status and
			// count were stored.
			LOG.error("Error in insertIntoIntferfaceMessageKeys: ", ex);
		}
		finally
		{
			// Close extablished db resources
			try
			{
				if (prepStmt != null)
				{
					prepStmt.close();
				}
			}
			catch (SQLException exc)
			{
				LOG.error("Exception while closing the connection", exc);
			}

			// Statement close and connection release sit in separate try blocks, so a failure
			// while closing still lets the connection be released.
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				LOG.error("Exception while closing the connection", exc);
			}
		}
	}

	/**
	 * Inserts the message keys and content with the initial status and the given failure reason
	 */
	public void insertIntoIntferfaceMessageKeys(Environment environment, Object source, String failureReason)
	{
		// Initialize database resources
		Connection connection = null;
		PreparedStatement keysPrepStmt = null;
		// source.toString() runs outside the try, so a null source throws NullPointerException to
		// the caller before any transaction begins.
		String xml = source.toString();
		try
		{
			// ref_id is read from the XML text only for the debug log; the row's KEY_2 comes from
			// the environment entry.
			String value = Utils.getValueFromXml(xml, "ref_id");
			LOG.debug("#####RefId#####" + value + "Retry Count for first fail :0");
			int messageId = Utils.getNextId(INTERFACE_MESSAGE_SEQUENCE_NAME);

			// Values used for both creation and process DTTM fields
			Timestamp creationTime = new Timestamp(System.currentTimeMillis());

			// Prepare query
			String insertKeysQuery = "INSERT INTO GTP_INTERFACE_MESSAGE_KEYS (MESSAGE_ID, BRCH_CODE, MAIN_BANK, COMPANY_ID, CREATION_DTTM, STATUS, RETRY_COUNT, PROCESS_DTTM, KEY_1, KEY_2,KEY_3,FAILURE_REASON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
			// Start Db transaction
			PoolBrokerService.beginTransaction();
			// Get a conection
			connection = PoolBrokerService.getConnection();

			// Names of the key nodes of the message
			List<String> listofNodeNames = new ArrayList<String>();
			listofNodeNames.add("brch_code");
			listofNodeNames.add("company_name");
			listofNodeNames.add("company_id");
			listofNodeNames.add("product_code");
			listofNodeNames.add("sub_product_code");
			listofNodeNames.add("tnx_type_code");
			listofNodeNames.add("sub_tnx_type_code");
			listofNodeNames.add("ref_id");
			listofNodeNames.add("tnx_id");

			// This local insertKeysQuery shadows the static one and fills twelve columns:
			// MESSAGE_TYPE, TARGET, CORRELATION_ID and KEY_4 to KEY_6 are not set, and both
			// timestamps take creationTime.
			keysPrepStmt = connection.prepareStatement(insertKeysQuery);
			// Set message fields
			keysPrepStmt.setInt(1, messageId);
			// Each entry is turned into text with toString(), so if getEntry returns null for any
			// of these keys the call throws and the catch below rolls back.
			keysPrepStmt.setString(2, environment.getEntry("BRCH_CODE").toString());
			// The company_name entry is stored in the MAIN_BANK column.
			keysPrepStmt.setString(3, environment.getEntry("company_name").toString());
			keysPrepStmt.setString(4, environment.getEntry("company_id").toString());
			keysPrepStmt.setTimestamp(5, creationTime);
			// New rows start at status 01 with retry count 0, which puts them within
			// selectMessageIDQuery for any positive retry bound.
			keysPrepStmt.setString(6, "01");
			keysPrepStmt.setInt(7, 0);
			keysPrepStmt.setTimestamp(8, creationTime);
			keysPrepStmt.setString(9, environment.getEntry("produt_code").toString());
			// KEY_2 holds ref_id and KEY_3 holds tnx_id; updateIntferfaceMessageKeys(String,
			// String, String) matches rows on exactly these two columns.
			keysPrepStmt.setString(10, environment.getEntry("ref_id").toString());
			keysPrepStmt.setString(11, environment.getEntry("tnx_id").toString());
			keysPrepStmt.setString(12, failureReason);

			// Execute the insert query
			keysPrepStmt.executeUpdate();
			// insert the Gtpinterface Content
			insertIntoIntferfaceMessageContent(messageId, source);
			// Commit Transaction
			PoolBrokerService.commitTransaction();
		}
		catch (Exception ex)
		{
			LOG.error("Error in insertIntoIntferfaceMessageKeys: ", ex);
			// Any failure after beginTransaction, including one from the content insert, triggers
			// the rollback; errors are logged and not rethrown to the caller.
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception e)
			{
				LOG.error("Error in insertIntoIntferfaceMessageKeys: ", ex);
			}
		}
		finally
		{
			try
			{
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception exc)
			{
				LOG.error("Exception while closing the connection", exc);
			}

			// Close extablished db resources
			try
			{
				if (keysPrepStmt != null)
				{
					keysPrepStmt.close();
				}
			}
			catch (SQLException exc)
			{
				LOG.error(exc.getMessage());
			}
		}
	}

	/**
	 * This method inserts the content of the new message into the database
	 * 
	 * @param messageId
	 * @param source
	 */
	private void insertIntoIntferfaceMessageContent(int messageId, Object source) throws Exception
	{
		// Initialize JDBC Resources
		Connection con = null;
		// A failure here is logged and rethrown, so it reaches the caller's catch and the
		// caller rolls the keys row back.
		PreparedStatement contentInsertPrepStmt = null;
		StringBuilder statementString = new StringBuilder();

		// Prepare Query
		try
		{

			// This method opens and releases its own connection rather than receiving the
			// caller's.
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			dbAdapter.getName();

			// Get a Connection
			con = PoolBrokerService.getConnection();

			// Build the query string

			statementString = new StringBuilder();
			statementString.append("insert into ").append("GTP_INTERFACE_MESSAGE_CONTENT").append(" (" + "MESSAGE_ID, MESSAGE)" + " VALUES (?, ?) ");

			// Write in the debug mode the string to be executed
			LOG.debug("Message writer, content request: " + statementString.toString());
			// Unlike the dsName content insert, the text is bound directly in the INSERT as a
			// character stream, with no empty-CLOB step and no adapter call.
			contentInsertPrepStmt = con.prepareStatement(statementString.toString());

			// Set key fields
			contentInsertPrepStmt.setInt(1, messageId);

			// Set message fields
			if (source != null)
			{
				// source must be a String; any other type fails this cast.
				String text = (String) source;
				// The stream length passed to the driver is the String's char count; for example
				// "abc" gives 3.
				int textLength = text.length();
				StringReader reader = new StringReader(text);
				contentInsertPrepStmt.setCharacterStream(2, reader, textLength);
			}
			else
			{
				// If there is not a message then set the Clob to null
				contentInsertPrepStmt.setClob(2, (Clob) null);
			}
			contentInsertPrepStmt.executeUpdate();
		}
		catch (Exception ex)
		{
			LOG.error("Error in insertIntoIntferfaceMessageContent: ", ex);
			throw ex;
		}
		finally
		{
			// Release DB resources
			try
			{
				if (contentInsertPrepStmt != null)
				{
					contentInsertPrepStmt.close();
				}

				// Release Db connection
				PoolBrokerService.releaseConnection(con);

			}
			catch (SQLException exc)
			{
				LOG.error(exc.getMessage());
			}

		}
	}

	/**
	 * This method retrives the object in the string representation
	 * 
	 * @param object
	 * @return
	 */
	protected byte[] objectToString(Object object)
	{
		// null yields an empty array rather than null.
		if (object == null)
		{
			return new byte[0];
		}
		if (object instanceof byte[])
		{
			// A byte array is returned as the same instance, not a copy, so the caller's changes
			// show in the source array.
			return (byte[]) object;
		}
		byte[] objectBytes = new byte[0];
		try
		{
			// Other objects are encoded from toString() in
			// DefaultResourceProvider.DEFAULT_ENCODING; if that charset is unsupported, the
			// platform default charset is used instead.
			objectBytes = object.toString().getBytes(DefaultResourceProvider.DEFAULT_ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			LOG.warn("The encoding " + DefaultResourceProvider.DEFAULT_ENCODING + " is not supported.", e);
			objectBytes = object.toString().getBytes();
		}
		return objectBytes;
	}

	public void updateIntferfaceMessageKeys(String ref_id, String tnxId, String faileureReason)
	{
		// Matches on KEY_2 and KEY_3, the columns the Environment insert fills with ref_id and
		// tnx_id, so every row with that pair is updated, not a single row by MESSAGE_ID.
		String updateQuery = "UPDATE " + "GTP_INTERFACE_MESSAGE_KEYS" + " SET STATUS =?, FAILURE_REASON= ?  WHERE KEY_2 = ? and KEY_3 = ? ";
		// Initialize database resources
		Connection con = null;
		PreparedStatement prepStmt = null;
		try
		{

			// Default status
			String status = "05";

			// Get a conection
			con = PoolBrokerService.getConnection();

			// Prepare query
			prepStmt = con.prepareStatement(updateQuery);

			// Set key fields
			prepStmt.setString(1, status);
			// Status is always 05 here; retry count and PROCESS_DTTM are left unchanged.
			prepStmt.setString(2, faileureReason);
			prepStmt.setString(3, ref_id);
			prepStmt.setString(4, tnxId);

			// Execute Query
			prepStmt.executeUpdate();

		}
		catch (Exception ex)
		{
			// Errors are logged only; a pair that matches no row updates nothing and raises
			// nothing.
			LOG.error("Error in insertIntoIntferfaceMessageKeys: ", ex);
		}
		finally
		{
			// Close extablished db resources
			try
			{
				if (prepStmt != null)
				{
					prepStmt.close();
				}
			}
			catch (SQLException exc)
			{
				LOG.error("Exception while closing the connection", exc);
			}

			// Release runs in its own try, so it is attempted even if closing the statement
			// failed.
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				LOG.error("Exception while closing the connection", exc);
			}
		}
	}

}
