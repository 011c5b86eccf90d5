/*
 * Runs downstream handling of each object inside a database transaction managed through
 * PoolBrokerService. It first borrows a pooled connection only to read its auto-commit flag. When
 * a caller transaction is already open, the object is fired straight through and the caller keeps
 * control. Otherwise it begins, fires and commits, rolling back on any exception, and logs the
 * elapsed time.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.db.PoolBrokerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionObjectProxy extends AbstractObjectProducer implements ObjectConsumer, TransactionProxy {
	
	private static final Logger LOG = LoggerFactory.getLogger(TransactionObjectProxy.class);


	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
   public void handle(Object anObject) throws  InterfaceException  {
      long start;
      // Inside a transaction of the caller (its connection has auto-commit off), the events run in
      // it and the caller commits or rolls back.
      try {
			java.sql.Connection connection = PoolBrokerService.getConnection();
			boolean callerTransaction;
			try {
				callerTransaction = !connection.getAutoCommit();
			} finally {
				// Released in finally, so the borrowed connection goes back to the pool even if
				// getAutoCommit throws.
				PoolBrokerService.releaseConnection(connection);
			}
			if (callerTransaction) {
				LOG.info("Running in the caller's transaction");
				fire(anObject);
				return;
			}
      } catch (InterfaceException _e) {
			// Downstream InterfaceExceptions keep their own message instead of being rewrapped as
			// a start failure.
			throw _e;
      } catch (Exception _e) {
			throw new InterfaceException("Unable to start a transaction", _e);
      }
      //Begin transaction
		try {
			LOG.info("Beginning transaction");
			start = System.currentTimeMillis();
			PoolBrokerService.beginTransaction();
		} catch (Exception _ee) {
			throw new InterfaceException("Unable to start a transaction", _ee);
		}
		try {
			fire(anObject);
			long end = System.currentTimeMillis();
			// Elapsed milliseconds are divided by 1000.0, so 2500 ms logs as 2.5 secs; the time
			// does not include the commit itself.
			LOG.info("Commiting transaction in " + ((end - start)/1000.0) + " secs") ;
			PoolBrokerService.commitTransaction();
		} catch (Exception _e) {
	      try {
				LOG.info("Rolling back transaction");
				PoolBrokerService.rollbackTransaction();
	      } catch (Exception _ee) {
	         LOG.error("Rollback failed", _ee);
	         // The rollback failure is only logged; the thrown exception carries the original
	         // failure as its cause.
	         throw new InterfaceException("Unable to rollback transaction", _e);
	      }
			throw new InterfaceException("An error occured during a transaction", _e);
	   }
   }


	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.Initializable#init()
	 */
	public void init() throws InitializationException {
	}

}
