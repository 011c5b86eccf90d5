/*
 * Removes a stored interface message once a pipeline is done with it. handle takes the
 * InterfaceMessage that an earlier step put under the environment entry "messageobject"
 * (InterfaceMessageReader sets it) and passes its id to delete. delete removes the content rows
 * and then the key rows for that id in one PoolBrokerService transaction, committing on success
 * and requesting a rollback on any failure. Nothing is fired onward.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.core.message.InterfaceMessage;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.LoggerFactory;

/**
 * This class deletes the records with the given message Id from the
 * GTP_INTERFACE_MESSAGE_CONTENT and GTP_INTERFACE_MESSAGE_KEYS tables.
 */
public class InterfaceMessageCleaner extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(InterfaceMessageCleaner.class);

	private static final String INTERFACE_COMPONENT_ID = InterfaceMessageCleaner.class
			.getName();

	private static final String deleteContentQuery = "DELETE FROM GTP_INTERFACE_MESSAGE_CONTENT WHERE MESSAGE_ID = ?";

	private Environment environment;
	private Configuration configuration;

	private static final String deleteKeysQuery = "DELETE  FROM  GTP_INTERFACE_MESSAGE_KEYS WHERE MESSAGE_ID = ?";

	public void init(Environment env, Configuration config) {
		this.environment = env;
		this.configuration = config;
	}

	public String getID() {
		return INTERFACE_COMPONENT_ID;
	}

	@Override
	public void handle(Object source) throws InterfaceException {
		try {
			getEnvironment().getEntry("messageobject");
			LOG.info("Entered into cleaner");
			// A missing entry gives null and a NullPointerException at getMessageId, and a
			// non-InterfaceMessage gives a ClassCastException; the catch below wraps either as
			// InterfaceException.
			final InterfaceMessage dtoObject = (InterfaceMessage) getEnvironment()
					.getEntry("messageobject");

			delete(dtoObject.getMessageId());

		} catch (Exception e) {
			LOG.error(
					"Error inside message cleaner handle"
							+ e.getMessage(), e);
			throw new InterfaceException(e);
		}

	}

	/**
	 * Deletes the content and key records mapped to the given message id in
	 * one transaction.
	 */
	private void delete(final BigDecimal messageId) throws GTPException {
		LOG.info("Deleting the message with ID: " + messageId);
		Connection connection = null;
		PreparedStatement deletePrepStmt = null;
		try {
			// Both deletes share one transaction, so a failure in the keys delete leads to a
			// rollback request that also covers the content delete.
			PoolBrokerService.beginTransaction();

			connection = PoolBrokerService.getConnection();

			deletePrepStmt = connection.prepareStatement(deleteContentQuery);
			deletePrepStmt.setBigDecimal(1, messageId);
			deletePrepStmt.executeUpdate();
			// Closed here because the variable is reused next, and the finally block only closes
			// the statement it holds last.
			deletePrepStmt.close();			

			deletePrepStmt = connection
					.prepareStatement(deleteKeysQuery);
			deletePrepStmt.setBigDecimal(1, messageId);
			// An id with no matching rows deletes nothing and is not treated as an error.
			deletePrepStmt.executeUpdate();

			PoolBrokerService.commitTransaction();

		} catch (Exception e) {
			LOG.error(
					"Error while deleting the record with ID: " + messageId, e);

			try {
				// A rollback failure is only logged, so the delete error is the one rethrown.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e1) {
				LOG.error(
						"Error while rolling back the delete of the record with ID: "
								+ messageId, e1);
			}
			throw new GTPException(e);

		} finally{
			// Close and release sit in separate try blocks so a failure closing the statement
			// still lets the connection be released.
			try {
				if (deletePrepStmt != null)
					deletePrepStmt.close();
				
			} catch (Exception exc) {
				LOG.error(
						"An error occurred while closing/releasing the DB resource",
						exc);
			}			
			
			try {
				if (connection != null)
					PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				LOG.error(
						"An error occurred while closing/releasing the DB resource",
						exc);
			}		
		}
	}
}
