/*
 * Deletes a fixed set of bank-data rows each time an object arrives, then passes that same object
 * on to the next consumer. A pooled JDBC connection is borrowed for the single DELETE, and the
 * number of rows removed is logged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteSwiftBics extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(DeleteSwiftBics.class);
	/**
	 * Matches only rows whose TYPE is '01' and whose ID starts with SWF, since LIKE 'SWF%' matches
	 * any suffix. The statement has no parameters, so every call runs the same delete.
	 */
	private static final String DELETE_BIC_FROM_TABLE_GTP_BANK_DATA = " DELETE FROM GTP_BANK_DATA WHERE TYPE='01' AND ID LIKE 'SWF%' ";

	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("Inside - DeleteSwiftBics handler");
		Connection connection = null;
		PreparedStatement preparedStmt = null;
		int bicDeleteCount;
		try {
			connection = PoolBrokerService.getConnection();
			preparedStmt = connection
					.prepareStatement(DELETE_BIC_FROM_TABLE_GTP_BANK_DATA);
			// executeUpdate returns the count of rows removed, which is 0 when nothing matches.
			bicDeleteCount = preparedStmt.executeUpdate();
			LOG.info("Deleted " + bicDeleteCount
					+ " SWIFT BIC entries from the system.");
			// The object is fired only after the delete succeeds. Because this call is inside the
			// try, an exception thrown further down the chain is also wrapped at the catch below.
			fire(object);
		} catch (Exception e) {
			throw new InterfaceException(e);
		} finally {

			// The statement is closed before the connection goes back to the pool. A close failure
			// is only logged, so the connection release below still runs.
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException se) {
					LOG.error("Unable to close the Prepared statement ", se);
				}
			}

			if (connection != null) {
				PoolBrokerService.releaseConnection(connection);
			}
		}
		LOG.info("Leaving - DeleteSwiftBics handler");
	}
}
