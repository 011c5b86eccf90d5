/*
 * Forwards a transaction product file only when a task linked to its transaction has type and
 * assignee type "03" and is addressed to a beneficiary listed for the product's company. When such
 * a task exists, its destination company abbreviated name is stored in the environment under
 * counterparty_company_abbv_name before the object is fired, so later steps can read it. Objects
 * of other types are ignored.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CounterpartyProductFilter extends AbstractObjectProducer
		implements ObjectConsumer {

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof TransactionProductFile) {

			// Check if a counterparty has the task assigned
			boolean foundAssignedCounterparty = false;
			final String transactionId = ((TransactionProductFile) object)
					.getTnx_id().getValue();

			GTPCompany company = null;

			try {
				// The company lookup comes first because its numeric id is the fourth query
				// parameter. Either failure aborts with an InterfaceException.
				company = GTPSecurity.getCompany(((TransactionProductFile) object)
						.getCompany_name().getValue());
			} catch(CompanyNotFoundException cnfe) {
				throw new InterfaceException("", cnfe);
			} catch(GTPException exc) {
				throw new InterfaceException("", exc);
			}

			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;

			try {
				con = PoolBrokerService.getConnection();

				final StringBuilder mdlStatement = new StringBuilder();
				// Joins transaction to to-do list to task. It then keeps tasks by type, by
				// assignee type, and by the beneficiary names registered for the company id.
				mdlStatement.append(" select task.DEST_COMPANY_ABBV_NAME from GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TODO_LIST todolist, GTP_TASK task ");
				mdlStatement.append("where todolistProduct.TNX_ID = ? and ");
				mdlStatement.append("todolist.TODO_LIST_ID = todolistProduct.TODO_LIST_ID and ");
				mdlStatement.append("task.TODO_LIST_ID = todolist.TODO_LIST_ID and ");
				mdlStatement.append("task.TYPE = ? and ");
				mdlStatement.append("task.ASSIGNEE_TYPE = ? and ");
				mdlStatement.append("task.DEST_COMPANY_ABBV_NAME in (select BENEFICIARY_COMPANY_ABBV_NAME from GTP_MASTER_BENEFICIARY where COMPANY_ID = ? )");

				stmt = con.prepareStatement(mdlStatement.toString());
				stmt.setString(1, transactionId);
				stmt.setString(2, "03");
				stmt.setString(3, "03");
				stmt.setInt(4, company.getIdAsInt());
				rs = stmt.executeQuery();

				// Only the first row returned is used. With several matching tasks, one name is
				// stored and the rest are ignored.
				if (rs.next()) {
					foundAssignedCounterparty = true;

					// Store the counterparty abbreviated name in the environment
					getEnvironment().setEntry("counterparty_company_abbv_name", rs.getString(1));
				}
				rs.close();
				stmt.close();
				// Clearing stmt after a normal close stops the finally block from closing it
				// again.
				stmt = null;
			} catch (Exception e) {
				throw new InterfaceException("", e);
			} finally {
				if (stmt != null) {
					try {
						try {
							stmt.close();
						} catch (Exception e) {
							GTPException.log(
									"Exception in closing/Releasing the connection ",
									e);
						}
					} catch (Exception exc) {
						GTPException.log(
								"Exception while closing/releasing the connection",
								exc);
					}
				}

				// Release the connection to the pool.
				try {
					// Runs on every path, including when getConnection failed and con is still
					// null. Errors here are only logged.
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exc) {
					GTPException.log(
							"Exception while closing/releasing the connection",
							exc);
				}
			}

			// Firing happens after the connection is released, so downstream consumers run without
			// it held.
			if (foundAssignedCounterparty) {
				fire(object);
			}
		}

	}

}
