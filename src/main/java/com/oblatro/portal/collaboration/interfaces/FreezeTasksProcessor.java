/*
 * Sets FROZEN to 'Y' on every task whose to-do list is linked to the transaction id of an incoming
 * transaction product file. handle calls freezeTasks for that type and ignores any other object.
 * It never calls fire, so nothing passes further down the chain from here.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class FreezeTasksProcessor extends AbstractObjectProducer implements
		ObjectConsumer {

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof TransactionProductFile) {
			freezeTasks((TransactionProductFile) object);
		}
	}

	/**
	 * Freeze all tasks linked to the transaction Id of the product.
	 * 
	 * @param product
	 *            The product whose tasks are frozen.
	 * @throws InterfaceException
	 *             Anything goes bad.
	 */
	private void freezeTasks(final TransactionProductFile product)
			throws InterfaceException {
		final String tnxId = product.getTnx_id().getValue();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = PoolBrokerService.getConnection();

			final StringBuilder mdlStatement = new StringBuilder();
			// The subquery gathers task ids through GTP_TODO_LIST_PRODUCT_TNX. A transaction with
			// no linked tasks updates zero rows and raises no error.
			mdlStatement
							.append(" update GTP_TASK set FROZEN = ? where TASK_ID in ")
							.append("(select task.TASK_ID from GTP_TODO_LIST_PRODUCT_TNX todoListProduct, GTP_TASK task where ")
							.append(" todoListProduct.TNX_ID = ? and ")
							.append("task.TODO_LIST_ID = todoListProduct.TODO_LIST_ID)");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, "Y");
			stmt.setString(2, tnxId);
			stmt.executeUpdate();
			stmt.close();
			// Nulling stmt after closing it tells the finally block there is nothing left to
			// close.
			stmt = null;

		} catch (Exception e) {
			// The failure goes to GTPException with no run data, then is rethrown as an
			// InterfaceException that keeps the original cause.
			new GTPException(null, "FreezeTasksProcessor", e);
			throw new InterfaceException("Unable to freeze tasks", e);

		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log(
							"Exception in closing/Releasing the connection ",
							exc);
				}
			}

			// Release the connection to the pool.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Exception while Releasing the connection",
						exc);
			}
		}
	}

}
