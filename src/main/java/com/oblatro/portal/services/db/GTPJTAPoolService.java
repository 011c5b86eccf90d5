/*
 * Runs transactions through the JTA UserTransaction found in JNDI rather than through the parent's
 * thread-keyed map. Default-pool connections are shared within a thread: getConnection caches one
 * connection in a ThreadLocal and counts borrows, and releaseConnection closes it only when the
 * count returns to zero. Connections for other pools are not cached and are closed on release.
 * Commit and rollback first drain every outstanding borrow of the current thread, then end the
 * UserTransaction.
 */
package com.oblatro.portal.services.db;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.torque.Torque;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPJTAPoolService extends GTPDBPoolService {

	private static final Logger LOG = LoggerFactory
			.getLogger(GTPJTAPoolService.class);

	class MutableInt {

		private int value;

		public MutableInt() {
		}

		public MutableInt(int value) {
			this.value = value;
		}

		public void decrement() {
			value--;
		}

		public Object getValue() {
			return Integer.valueOf(value);
		}

		public void increment() {
			value++;
		}

		public void setValue(int value) {
			this.value = value;
		}

	}

	/**
	 * The current thread's shared default-pool connection, or null when none is borrowed.
	 */
	private static final ThreadLocal<Connection> connections = new ThreadLocal<Connection>();
	/**
	 * Each thread starts at zero; MutableInt is an inner class, so it needs an enclosing service
	 * instance to be built.
	 */
	private static final ThreadLocal<MutableInt> connectionsCount = new ThreadLocal<MutableInt>() {
		protected MutableInt initialValue() {
			return new GTPJTAPoolService().new MutableInt(0);
		}
	};

	@Override
	public void beginTransaction() throws Exception {
		
		// A new JNDI lookup is made on every call.
		UserTransaction utx = getTransaction();
		// Get status of current transaction
		if (utx.getStatus() != Status.STATUS_NO_TRANSACTION) {
			throw new java.lang.Exception(
					"Cannot start a transaction since there is already one active, commit or rollback it first");
		} else {
			utx.begin();
		}
	}

	@Override
	public void commitTransaction() throws Exception {
		// Closes the thread's shared connection first, so a later getConnection on this thread
		// fetches a fresh one.
		cleanupConnection();
		UserTransaction utx = getTransaction();
		utx.commit();
	}

	public Connection getConnection(String poolName) throws Exception {
		Connection con = null;
		// Three calls on one thread return the same connection and leave the count at 3; other
		// pool names get an uncounted connection on each call.
		if (DEFAULT.equals(poolName)) {			
			con =connections.get();
			MutableInt conCount= connectionsCount.get();
			if(con ==null) {			
			con = Torque.getConnection(poolName);
			connections.set(con);
			// A count other than 0 here means earlier borrows were not released in step.
			if(conCount.value!=0){
				Exception e = new Exception();
				LOG.debug("getConnection called when getConnection and release3connection does not matching",e);
			}
			
			}
			conCount.increment();
		}

		else {
			con = Torque.getConnection(poolName);
		}
		return con;

	}

	@Override
	public Connection getNewConnection() throws Exception {
		return getNewConnection(DEFAULT);
	}

	/**
	 * Return the connection to the main or sub pools
	 * 
	 * @param dbconn
	 *            java.sql.Connection
	 */
	public void releaseConnection(Connection dbconn) {
		if (dbconn != null) {
			// Connections that are not this thread's cached one are closed at once.
			if (dbconn != connections.get()) {
				Torque.closeConnection(dbconn);
				return;
			}
			MutableInt conCount= connectionsCount.get();
			// With a count of 3, the first two releases bring it to 2 and 1; the third reaches 0,
			// clears the cache and closes the connection.
			if(conCount.value>0) {
				conCount.decrement();
				if(conCount.value==0) {
					Connection connection = connections.get();
					if(connection != null) {
						connections.set(null);						
						Torque.closeConnection(dbconn);
					}
				}
				
			}else {
				// The count is already zero, so nothing is closed and the stack is logged.
				Exception e = new Exception();
				LOG.debug("releaseConnection called with out calling getConnection",e);
			}
		}
	
	}

	@Override
	public void rollbackTransaction() throws java.lang.Exception {

		cleanupConnection();
			getTransaction().rollback();

		}
	
	/**
	 * Releases the connection of the current thread until no borrow is left
	 */
	private void cleanupConnection(){
		MutableInt conCount= connectionsCount.get();
		// Each pass lowers the count by one through releaseConnection, so the loop ends with the
		// connection closed.
		while(conCount.value>0) {
			Connection connection = connections.get();
			if(connection != null) {				
				releaseConnection(connection);
			} else {
				// nothing left to release, the count is stale
				conCount.setValue(0);
			}
		}
	}

	/**
	 * @return UserTransaction
	 * @throws NamingException
	 */
	private UserTransaction getTransaction() throws NamingException {
		Context context = new InitialContext();
		return (UserTransaction) context
				.lookup("java:comp/UserTransaction");
	}

}
