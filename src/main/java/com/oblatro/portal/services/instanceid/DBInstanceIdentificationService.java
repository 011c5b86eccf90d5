/*
 * Elects one master instance among processes sharing a database by having a background daemon
 * thread repeatedly run a locking query on its own pooled connection; an instance whose query
 * returns a row keeps that connection open and uncommitted and becomes master. The master then
 * refreshes the lock row with the current time and host name on a fixed interval, and goes back to
 * competing for the lock whenever the connection closes or an update fails or touches no rows.
 * Each change of master status is pushed to the services and daemons that implement
 * InstanceListener. The connection and the stopping flag are shared with shutdown, which raises
 * the flag, closes the connection and then waits for the thread to finish.
 */
package com.oblatro.portal.services.instanceid;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.daemon.DaemonException;
import com.oblatro.portal.core.services.daemonfactory.DaemonFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.Service;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service For all Instance Identification
 */
public class DBInstanceIdentificationService extends TurbineBaseService implements InstanceIdentificationService {

	/** Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(DBInstanceIdentificationService.class);

	/**
	 * Milliseconds slept between failed lock attempts; init replaces it with the
	 * lock_acquire_interval property when present.
	 */
	public static final Long DEFAULT_LOCK_ACQUIRE_INTERVAL = 1000L;
	/**
	 * Milliseconds slept between keep-alive updates while master, read from keep_alive_interval.
	 */
	public static final Long DEFAULT_KEEP_ALIVE_INTERVAL = 450L;
	/**
	 * Seconds a lock attempt may wait, passed either into the adapter's lock SQL or to the JDBC
	 * query timeout; read from lock_acquire_wait_secs.
	 */
	public static final Integer DEFAULT_LOCK_ACQUIRE_WAIT_SECS = 10;

	/**
	 * Connection that holds the lock; written by the worker thread and committed and closed by
	 * shutdown, hence volatile. Its transaction stays open for as long as this instance is master.
	 */
	protected volatile Connection connection;

	// SQLs for locking
	private String lockCreateSql;
	private String lockUpdateSql;

	/**
	 * Set by shutdown, or by the worker when the lock table is empty; once true, a failing lock or
	 * keep-alive step ends the worker instead of retrying.
	 */
	protected volatile boolean stopping;

	protected Long lockAcquireSleepInterval = DEFAULT_LOCK_ACQUIRE_INTERVAL;
	protected Long keepAliveSleepInterval = DEFAULT_KEEP_ALIVE_INTERVAL;
	protected int lockAcquireWaitInSecs = DEFAULT_LOCK_ACQUIRE_WAIT_SECS;

	/**
	 * Changed only through setMasterOnDatasource so that listeners are notified; read by
	 * isMasterInstance from other threads.
	 */
	private volatile boolean masterOnDatasource = false;

	private DBAdapter dbAdapter;

	private Thread thread;

	private String hostinfo = null;

	// listeners notified when the master status changes
	private List listenerList;

	/**
	 * Initialize the service Override this method for custom initialization.
	 * Make sure to call super.init() to be configured correctly.
	 *
	 * @throws InitializationException
	 */
	@Override
	public void init() throws InitializationException {
		// A value that is not a number makes valueOf throw NumberFormatException out of init;
		// missing keys fall back to the defaults.
		final Properties properties = this.getProperties();

		this.lockAcquireSleepInterval = Long.valueOf(properties.getProperty("lock_acquire_interval",
				DEFAULT_LOCK_ACQUIRE_INTERVAL.toString()));

		this.lockAcquireWaitInSecs = Integer.valueOf(properties.getProperty("lock_acquire_wait_secs",
				DEFAULT_LOCK_ACQUIRE_WAIT_SECS.toString()));

		this.keepAliveSleepInterval = Long.valueOf(properties.getProperty("keep_alive_interval",
				DEFAULT_KEEP_ALIVE_INTERVAL.toString()));

		// The worker thread starts competing for the lock before super.init() runs.
		this.start();

		super.init();
	}

	/**
	 * Is this the master instance?
	 *
	 * @return the is it Master Instance
	 */
	public boolean isMasterInstance() {
		return this.masterOnDatasource;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.apache.turbine.services.TurbineBaseService#shutdown()
	 */
	@Override
	public void shutdown() {
		// Just to prevent potential attempts to acquire a lock
		this.stopping = true;

		// close connection to database to avoid further attempts to acquire a
		// lock
		try {
			// Committing ends the open transaction on the lock connection, and closing it makes a
			// lock query blocked in the worker fail, so the worker sees stopping and exits.
			if (this.connection != null && !this.connection.isClosed()) {
				try {
					this.connection.commit();
				} catch (SQLException sqle2) {
					LOG.warn("Exception while rollbacking the connection on shutdown", sqle2);
				} finally {
					try {
						this.connection.close();
					} catch (SQLException sqle3) {
						// We don't even know if the connection is functional
						LOG.debug("Exception while closing connection on shutdown", sqle3);
					}
				}
			}
		} catch (SQLException sqle1) {
			// We don't even know if the connection is functional
			LOG.warn("Exception while checking close status of connection on shutdown", sqle1);
		}

		// The interrupt wakes the worker from either sleep, and join waits until run returns, so
		// the thread has finished before super.shutdown() is called.
		this.thread.interrupt();
		try {
			this.thread.join();
		} catch (InterruptedException ie) {
		}
		super.shutdown();
	}

	/*
	 * Close connection to database.
	 */
	private void closeConnection() {
		// quietly close locker db connection for good measure
		try {
			if (this.connection != null && !this.connection.isClosed()) {
				this.connection.close();
				// keepAlive treats a null connection as a lost lock and drops master status.
				this.connection = null;
			}

		} catch (SQLException e1) {
			LOG.error("Caught exception while closing connection: " + e1, e1);
			this.connection = null;
		}
	}

	/**
	 * Fetched lazily and cached; on failure null is returned and the next call tries again.
	 */
	private DBAdapter getDBAdaptor() {
		if (this.dbAdapter == null) {
			try {
				this.dbAdapter = PoolBrokerService.getDBAdapter();
			} catch (Exception e) {
				LOG.error("Error in getting the database adapter", e);
			}

		}
		return this.dbAdapter;
	}

	/* Add the hostname for lock update sql */
	private String getHostInfo() {
		// fill in the host info
		if (this.hostinfo == null) {
			try {
				final InetAddress localHost = InetAddress.getLocalHost();
				this.hostinfo = localHost.getHostName();
				if (this.hostinfo == null) {
					this.hostinfo = localHost.getHostAddress();
				}
			} catch (UnknownHostException e) {
				this.hostinfo = "unknown";
			}
			LOG.debug(" host name:" + this.hostinfo);
		}
		return this.hostinfo;
	}

	/*
	 * List of listeners from all services and daemons implementing
	 * InstanceListener.
	 */
	private List getListeners() {

		// Built on the first status change and then cached, so services or daemons registered
		// later are not notified.
		if (this.listenerList == null) {
			final List dependantList = new ArrayList();

			// Any service which implements InstanceListener
			final TurbineServices servicemanagenstance = (TurbineServices) TurbineServices.getInstance();
			for (final Iterator it = servicemanagenstance.getServiceNames(); it.hasNext();) {
				final Service service = servicemanagenstance.getService((String) it.next());
				final Class[] classes = service.getClass().getInterfaces();
				for (int i = 0; i < classes.length; i++) {
					// Only interfaces declared directly on the runtime class are checked, and they
					// are compared by name, so a class that gets InstanceListener through a
					// superclass or a sub-interface is not matched.
					if (InstanceListener.class.getName().equals(classes[i].getName())) {
						dependantList.add(service);
					}
				}
			}

			// Any daemon which implements InstanceListener
			for (final DaemonEntry entry : DaemonFactory.getDaemonEntries()) {
				Daemon daemon = null;
				try {
					daemon = DaemonFactory.getDaemon(entry);
				} catch (DaemonException e) {
					// A daemon that cannot be created is skipped instead of aborting the lookup.
					continue;
				}
				final Class[] classes = daemon.getClass().getInterfaces();
				for (int i = 0; i < classes.length; i++) {
					if (InstanceListener.class.getName().equals(classes[i].getName())) {
						dependantList.add(daemon);
					}
				}
			}
			this.listenerList = dependantList;
		}
		return this.listenerList;
	}

	/*
	 * Sql for lock create.
	 */
	private String getLockCreateSql() {
		if (this.lockCreateSql == null) {
			try {
				// The adapter builds the lock query for the GTP_LOCK table with the wait time
				// included; on error the field stays null, so the next attempt asks again.
				this.lockCreateSql = getDBAdaptor().getLockCreateSql("GTP_LOCK",
						this.lockAcquireWaitInSecs);
			} catch (Exception e) {
				LOG.error("Error in getting the lock create sql ");
			}
		}

		return this.lockCreateSql;
	}

	/*
	 * Sql for lock update.
	 */
	private String getLockUpdateSql() {
		if (this.lockUpdateSql == null) {
			this.lockUpdateSql = getDBAdaptor().getLockUpdateSql("GTP_LOCK");
		}

		return this.lockUpdateSql;
	}

	/* Intimate all register listner about the change in master status */
	private synchronized void setMasterOnDatasource(boolean masterOnDatasource) {
		// Listeners fire only on a real change, e.g. from false to true on the first acquire; a
		// repeated true is silent. A listener's exception is logged and the remaining listeners
		// are still called.
		if (this.masterOnDatasource != masterOnDatasource) {
			this.masterOnDatasource = masterOnDatasource;
			
			for (final Object listener : getListeners()) {
				final InstanceListener instListener = (InstanceListener) listener;
				try {
					instListener.instanceChange(masterOnDatasource);
				} catch (Exception e) {
					LOG.info("Listener " + instListener.getClass().getName() + " thrown error", e);
				}
			}
		}
	}

	/**
	 * A daemon thread, named after the service, so it does not keep the JVM alive.
	 */
	private void start() {
		LOG.info("Starting  Instance IdentificationService ... ....");
		final DBInstanceIdentificationService.MainLoop mainLoop = new DBInstanceIdentificationService.MainLoop();
		this.thread = new Thread(mainLoop, getName());
		this.thread.setDaemon(true);
		this.stopping = false;
		this.thread.start();
		LOG.debug("Started thread  InstanceIdentificationService ... ....");
		LOG.info("Ending Instance IdentificationService ... ....");
	}

	/**
	 * Attempt to acquire the daemon lock.
	 */
	protected class MainLoop implements Runnable {
		@Override
		public void run() {
			try {
				// Each pass is one acquire-then-keep-alive cycle; when keepAlive returns, control
				// comes back here, and a GTPException ends the thread.
				while (!DBInstanceIdentificationService.this.stopping) {
					instanceIdentify();
				}
			} catch (GTPException e) {
				LOG.error("Error in Instance IdentificationService... ....");
			}

		}

		/**
		 * Attempts to acquire the lock, retrying every lockAcquireSleepInterval
		 * milliseconds. Once the lock is acquired, the instance becomes master
		 * and the lock is kept alive.
		 */
		private void instanceIdentify() throws GTPException {
			LOG.info("Attempting to acquire the exclusive lock to become the Master instance");
			PreparedStatement statement = null;
			ResultSet rs = null;
			// Retries until a lock row is returned; every failure closes the connection and sleeps
			// lockAcquireSleepInterval, 1000 ms by default.
			while (true) {
				// Close all connection before getting a new one.
				closeConnection();
				try {
					final String sql = getLockCreateSql();
					LOG.debug("Locking Query is " + sql);
					DBInstanceIdentificationService.this.connection = PoolBrokerService.getDataSource()
							.getConnection();
					DBInstanceIdentificationService.this.connection.setAutoCommit(false);

					// dbAdapter was filled by getLockCreateSql just above. Adapters that support a
					// lock wait time carry it in the SQL; otherwise a JDBC query timeout of
					// lockAcquireWaitInSecs seconds bounds the wait, so a held lock makes this
					// attempt fail instead of blocking indefinitely.
					if (DBInstanceIdentificationService.this.dbAdapter.lockWaitTimesupported()) {
						statement = DBInstanceIdentificationService.this.connection.prepareStatement(sql);						
						rs = statement.executeQuery();
					} else {
						// Have a timeout to avoid infinite wait
						statement = DBInstanceIdentificationService.this.connection.prepareStatement(sql);
						statement.setQueryTimeout(DBInstanceIdentificationService.this.lockAcquireWaitInSecs);
						rs = statement.executeQuery();
					}
					// An empty result is not retried: stopping is set before the throw, so the
					// catch below rethrows a GTPException and run exits, and an empty lock table
					// stops the worker for good.
					if (!rs.next()) {
						DBInstanceIdentificationService.this.stopping = true;
						LOG.error("Lock table does not contain any rows");
						
						// Just to avoid locking on the data base    
						DBInstanceIdentificationService.this.connection.rollback();
						throw new GTPException("Lock table does not contain records");
					}

					// On success the connection stays open with autocommit off, and keepAlive
					// reuses it.
					setMasterOnDatasource(true);
					LOG.info("Becoming the master on dataSource ");
					break;
				} catch (Exception e) {
					try {
						if (DBInstanceIdentificationService.this.stopping) {
							throw new GTPException(
									"Cannot start broker as being asked to shut down. "
											+ "Interrupted attempt to acquire lock: " + e, e);
						}
						LOG.info("Faild to lock the table: Identifying as slave instance. ");
					} finally {
						closeConnection();
					}
				} finally {
					if (statement != null) {
						try {
							statement.close();
						} catch (SQLException e) {
							LOG.debug("Caught while closing statement: " + e, e);
						}
						statement = null;
					}
				}

				// Reached only after a failed attempt, because the successful break skips it.
				LOG.info("Failed to acquire lock." + "  Sleeping for " + DBInstanceIdentificationService.this.lockAcquireSleepInterval
						+ " milli(s) before trying again...");
				try {
					Thread.sleep(DBInstanceIdentificationService.this.lockAcquireSleepInterval);
				} catch (InterruptedException ie) {
					// An interrupt from shutdown ends the loop; otherwise the lock is retried.
					if (DBInstanceIdentificationService.this.stopping) {
						throw new GTPException("Cannot start broker as being asked to shut down. "
								+ "Interrupted attempt to acquire lock: " + ie, ie);
					}
					LOG.warn("Master lock retry sleep interrupted", ie);
				}
			}
			if (DBInstanceIdentificationService.this.masterOnDatasource) {
				keepAlive();
			}
		}

		/**
		 * Keeps the lock alive by updating the lock table every
		 * keepAliveSleepInterval milliseconds.
		 */
		private void keepAlive() throws GTPException {
			// Each pass checks status and connection, updates the lock row, then sleeps
			// keepAliveSleepInterval, 450 ms by default.
			while (true) {
				LOG.info("Running the keepAlive ....");
				// Returning hands control back to the loop in run, which retries the lock.
				if (!DBInstanceIdentificationService.this.masterOnDatasource && !DBInstanceIdentificationService.this.stopping) {
					// in a slave instance
					LOG.info("Not in Master Instance. trying to become master node... ....");
					LOG.info("Returning the keep alive :... ....The instance is instance node?:"+ DBInstanceIdentificationService.this.masterOnDatasource);
					return;
				} else if (DBInstanceIdentificationService.this.stopping) {
				    return;
				}

				// check faulty connection
				try {
					// A null connection here is how a failed or zero-row update in the previous
					// pass turns into losing master status.
					if (DBInstanceIdentificationService.this.connection == null
							|| DBInstanceIdentificationService.this.connection.isClosed()) {
						setMasterOnDatasource(false);
						LOG.info("Connection closed while keeping alive master instance... Attempting to "
								+ "become master instance ....");
						LOG.info("Returning the keep alive :... ....The node is master Instance?:"+ DBInstanceIdentificationService.this.masterOnDatasource);
						return;
					}
				} catch (Exception e) {
					if (DBInstanceIdentificationService.this.stopping) {
						throw new GTPException("Cannot keep alive master instance as being asked to shut down. "
								+ "Interrupted attempt to keep alive  lock: " + e, e);
					}
				}

				// Update the TS on database.
				LOG.info("*********In Master instance. Keeping it alive... ....");
				PreparedStatement preparedStatement = null;
				try {
					preparedStatement = DBInstanceIdentificationService.this.connection.prepareStatement(getLockUpdateSql());
					// Bound by position into the adapter's update SQL: first the current time in
					// epoch milliseconds, then the host name.
					preparedStatement.setLong(1, System.currentTimeMillis());
					preparedStatement.setString(2,getHostInfo());
					final int updatedRows = preparedStatement.executeUpdate();
					if (updatedRows > 0) {
						LOG.info("*********In Master instance. Keeping it alive successfull... ....");
					} else {
						LOG.info("*********In Master instance. No Records updated.... ....");
						// No matching row means the lock row is gone; closing and continuing makes
						// the next pass demote this instance and return.
						closeConnection();
						continue;
					}
				} catch (Exception e) {
					if (DBInstanceIdentificationService.this.stopping) {
						throw new GTPException("Cannot keep alive master instance as being asked to shut down. "
								+ "Interrupted attempt to keep alive  lock: " + e, e);
					}
					LOG.error("Failed to update database lock: " + e, e);
					closeConnection();
					continue;
				} finally {
					if (preparedStatement != null) {
						try {
							preparedStatement.close();
						} catch (SQLException e) {
							LOG.error("Failed to close statement", e);
						}
					}
				}

				try {
					Thread.sleep(DBInstanceIdentificationService.this.keepAliveSleepInterval);
				} catch (InterruptedException ie) {
					// An interrupt leaves keepAlive with master status unchanged; run then exits
					// if stopping is set, or else calls instanceIdentify, which closes this
					// connection first and competes again.
					break;
				}
			}
		}

	}

}
