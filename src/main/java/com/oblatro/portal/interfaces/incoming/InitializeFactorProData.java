/*
 * Empties eight fixed factor tables before passing the incoming object on. The handle method
 * deletes all their rows through one pooled connection and then fires the object unchanged. Any
 * failure while deleting becomes a GTPException and then an InterfaceException, so the object is
 * not fired.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class InitializeFactorProData extends AbstractObjectProducer implements
ObjectConsumer{


	private static void deleteFactorProData() throws InterfaceException, GTPException
	{
		PreparedStatement pstmt = null;
		final String []tablesToDelete = {"GTP_FA_CLIENT_CONTRACT_INFO",
				"GTP_FA_DEBTOR_PAYMENT",
				"GTP_FA_INVOICE_ENQUIRY",
				"GTP_FA_OVERDUE_ANALYSIS",
				"GTP_FA_CLIENT_TNX",
				"GTP_FA_CLIENT_AVAILABILITY",
				"GTP_FA_EXPO_ENQUIRY",
		"GTP_FA_CLIENT_AC_INFO"};
		Connection con = null ;
		final StringBuilder query = new StringBuilder();

		try
		{
			con = PoolBrokerService.getConnection();
			final int arraySize = tablesToDelete.length;
			// One delete runs per table, in array order. Each statement is closed and the builder
			// reset before the next table, so every query holds exactly one table name. A failure
			// stops the loop, and the tables after it are not cleared.
			for ( int i=0 ; i< arraySize ; i++) {
				query.append("delete from ");
				query.append(tablesToDelete[i]);
				pstmt = con.prepareStatement(query.toString());
				pstmt.executeUpdate();
				pstmt.close();
				query.setLength(0);
			}
			// Cleared so that the finally block does not close a statement that is already closed.
			// If the loop throws, pstmt still points at the open statement, and the finally block
			// closes it.
			pstmt = null;
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Error deleting data from factor pro tables", e );
		}
		finally
		{
			try {
				if (pstmt != null){
					try {pstmt.close();} catch (Exception ee) { new GTPException(null, "Error closing the statement", ee) ;  }
				}
				// The connection is returned to the pool whether the deletion succeeded or failed.
				PoolBrokerService.releaseConnection(con);
			}catch (Exception eee){
				new GTPException(null, "Error releasing the connection", eee) ;
			}
		}
	}

	public void handle(final Object object) throws InterfaceException {
		try {
			deleteFactorProData();
		} catch (GTPException e) {
			throw new InterfaceException(e);
		}
		fire(object);
	}

}
