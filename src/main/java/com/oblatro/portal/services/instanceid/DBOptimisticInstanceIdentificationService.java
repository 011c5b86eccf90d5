package com.oblatro.portal.services.instanceid;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.services.daemonfactory.DaemonFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.Service;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ========================================= <br/>
 * <b>DBOptimisticInstanceIdentificationService</b><br/>
 * <br/>
 * <b>Function :</b> Provides identification functionality for multiple instances
 * of Gtp runtime.<br/>
 * <br/>
 *
 * <b>Usage :</b> <br/>
 * Class DBOptimisticInstanceIdentificationService provides functionality to
 * identify whether the application instance is the master or a slave instance
 * on the database. It uses an optimistic update of a lock row to decide this.
 * <p>
 * ========================================
 */
public class DBOptimisticInstanceIdentificationService extends TurbineBaseService
        implements InstanceIdentificationService {

    private static final Logger LOG
    = LoggerFactory.getLogger(DBOptimisticInstanceIdentificationService.class);

    /**
     * This Inner class will identify the instance and if asignd to master will
     * keep it alive
     *
     */
    protected class MainLoop implements Runnable {

        public void run() {
            try {
                while (!stopping) {
                    instanceIdentify();
                }
            } catch (GTPException e) {
                LOG.error("Error in Instance IdentificationService... ....");
            }
        }

        /**
         * Retries until the lock row is won or stopping is set. When it wins, it goes on as
         * keep-alive on the same thread.
         */
        private void instanceIdentify() throws GTPException {
            LOG.info("Attempting to acquire the exclusive lock to become the"
                    + " Master instance");
            // The row is taken only if TIME is null or older than lockAcquireSleepInterval. With
            // TIME 10,000 and the default 1000 ms, a caller passing 11,001 wins and one passing
            // 10,900 does not.
            String sql = getLockCreateSql();
            LOG.debug("Locking Query is " + sql);

            PreparedStatement statement = null;
            Connection localConnection = null;

            long localLng = 0;
            while (true) {
                if (stopping) {
                    return;
                }

                // Acquire the lock. This will be in a retry loop
                try {
                    localConnection = PoolBrokerService.getConnection();
                    statement = localConnection.prepareStatement(sql);
                    // Bounds how long the update may wait on a row lock held by another instance's
                    // open transaction.
                    statement.setQueryTimeout(lockAcquireWaitInSecs);
                    // The same millisecond value is written as TIME and used in the staleness
                    // test. It is also kept as the expected TIME for the first keep-alive update.
                    localLng = System.currentTimeMillis();
                    statement.setLong(1, localLng);
                    statement.setString(2, getHostInfo());
                    statement.setLong(3, localLng);

                    int noRecords = statement.executeUpdate();

                    if (noRecords > 0) {
                        // Listeners are told before the commit, so they may act as master before
                        // the row is committed.
                        setMasterOnDatasource(true);
                        LOG.info("Becoming the master on dataSource ");
                        statement.close();
                        // Committing ends the transaction that holds the row lock. The break skips
                        // the retry sleep.
                        localConnection.commit();
                        break;
                    } else {
                        setMasterOnDatasource(false);
                        LOG.info(" Not acquired the lock ");
                        statement.close();
                        localConnection.rollback();
                    }
                } catch (Exception e) {
                    try {
                        if (stopping) {
                            throw new GTPException("Cannot start broker as being asked to shut down. "
                                    + "Interrupted attempt to acquire lock: " + e, e);
                        }
                        LOG.debug("Failed to lock the table: "
                                + "Identifying as slave instance. ");
                    } finally {
                        try {

                            if (localConnection != null) {
                                localConnection.rollback();
                            }
                        } catch (SQLException localSQLException1) {
                            LOG.error(localSQLException1.getMessage());
                        }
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
                    PoolBrokerService.releaseConnection(localConnection);
                    localConnection = null;
                }
                LOG.debug("Failed to acquire lock.  Sleeping for " + lockAcquireSleepInterval
                        + " milli(s) before trying again...");

                try {
                    // An interrupt here is only logged. The stopping check at the top of the loop
                    // is what ends it after shutdown.
                    Thread.sleep(lockAcquireSleepInterval);
                } catch (InterruptedException ie) {
                    LOG.warn("Master lock retry sleep interrupted", ie);
                }

            }

            // This is true only after a successful acquisition. A return through the stopping
            // check skips this point.
            if (masterOnDatasource) {
                keepAlive(localLng);
            }
        }


        /**
         * Keeps the lock by rewriting TIME only where it still equals the value this instance last
         * wrote. If another instance has taken the row over, the update matches nothing and
         * mastership is given up. The default of 450 ms sits well inside the 1000 ms staleness
         * window. For example, a write at 10,000 is refreshed near 10,450, while others may take
         * over only once their clock passes 11,000.
         */
        private void keepAlive(long lastTime) throws GTPException {

            long prevTimeinMillis = lastTime;
            do {

                LOG.debug("Running the keepAlive ....");
                // Mastership is sought again by the main loop once this keepAlive returns.
                if (!masterOnDatasource && !stopping) {
                    LOG.debug("Not in Master Instance. trying to become master node... ....");
                    LOG.info("Returning the keep alive :... ...."
                            + "The instance is instance node?:"
                            + masterOnDatasource);
                    return;
                }

                if (stopping) {
                    return;
                }

                LOG.info("*********In Master instance. Keeping it alive... ....");

                PreparedStatement statement = null;
                Connection localConnection = null;

                try {
                    localConnection = PoolBrokerService.getConnection();
                    statement = localConnection.prepareStatement(getLockUpdateSql());
                    long localLng = System.currentTimeMillis();
                    statement.setLong(1, localLng);
                    statement.setString(2, getHostInfo());
                    statement.setLong(3, prevTimeinMillis);
                    int noRecords = statement.executeUpdate();

                    // This is advanced before the result is checked. After a successful update,
                    // the next WHERE TIME = ? matches the value just written.
                    prevTimeinMillis = localLng;
                    if (noRecords > 0) {
                        LOG.debug("*********In Master instance."
                                + " Keeping it alive successfull... ....");
                        statement.close();
                        localConnection.commit();
                    } else {
                        LOG.info("*********In Master instance. No Records updated.... ...."
                                + " Some other node became master");
                        statement.close();
                        localConnection.rollback();
                        // set master on data source as false and become as
                        // slave
                        setMasterOnDatasource(false);
                        // the main loop tries to become the master node again

                        break;
                    }
                } catch (Exception e) {
                    // During shutdown a failure ends the loop with an exception. Otherwise it is
                    // treated like a lost lock and the instance competes again as slave.
                    if (stopping) {
                        throw new GTPException("Cannot keep alive master instance as being asked to"
                                + " shut down. Interrupted attempt to keep alive  lock: " + e, e);

                    } else {
                        LOG.info("*********In Master instance. No Records updated.... .... . Trying to become master again ");
                        // set master on data source as false and become as
                        // slave
                        setMasterOnDatasource(false);
                        // the main loop tries to become the master node again
                        break;

                    }
                } finally {

                    if (statement != null) {
                        try {
                            statement.close();
                        } catch (SQLException e) {
                            LOG.error("Failed to close statement", e);
                        }
                    }
                    PoolBrokerService.releaseConnection(localConnection);
                }

                try {
                    // An interrupt while sleeping, such as the one sent by shutdown, ends
                    // keep-alive and with it the thread.
                    Thread.sleep(keepAliveSleepInterval);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * The default lock acquire interval which is set as 1000ms. That is 1
     * second
     */
    public static final Long DEFAULT_LOCK_ACQUIRE_INTERVAL = 1000L;

    /**
     * The default keep alive interval which is set as 450 milliseconds
     */
    public static final Long DEFAULT_KEEP_ALIVE_INTERVAL = 450L;

    /**
     * Currently set to default 10 seconds
     */
    public static final Integer DEFAULT_LOCK_ACQUIRE_WAIT_SECS = 10;

    /**
     * SQL used to acquire the lock
     */
    private String lockCreateSql;

    /**
     * to upadate the lock
     */
    private String lockUpdateSql;

    /**
     * time interval at which update for lock will be done
     */
    protected Long lockAcquireSleepInterval = DEFAULT_LOCK_ACQUIRE_INTERVAL;

    /**
     * time interval at which keep alive thread will be running to update the no
     * timeout in the database
     */
    protected Long keepAliveSleepInterval = DEFAULT_KEEP_ALIVE_INTERVAL;

    /**
     * how long to wait before timing out (seconds) during first acquire
     */
    protected int lockAcquireWaitInSecs = DEFAULT_LOCK_ACQUIRE_WAIT_SECS;

    /**
     * to denote whether the service should be stoppped
     */
    protected volatile boolean stopping;

    /**
     * boolean variable that says whether the service is running in DB-Master
     * instance or DB-Slave instance
     */
    private volatile boolean masterOnDatasource = false;

    /**
     * the thread that runs the main loop of this service
     */
    private Thread thread;


    private DBAdapter dbAdapter;

    /**
     * host name
     */
    private String hostinfo = null;

    /**
     * instance listener
     */
    private List listenerList;

    /**
     * Reads the intervals from the service properties and starts the main loop.
     */
    @Override
    public void init() throws InitializationException {

        // init the lock acquire time from the properties. If not found then
        // default
        // set it to 1000 milliseconds
        lockAcquireSleepInterval = Long.valueOf(getProperties()
                .getProperty("lock_acquire_interval", DEFAULT_LOCK_ACQUIRE_INTERVAL.toString()));

        // lock acquire time out from the property. if not found say 10 seconds
        lockAcquireWaitInSecs = Integer.valueOf(getProperties()
                .getProperty("lock_acquire_wait_secs", DEFAULT_LOCK_ACQUIRE_WAIT_SECS.toString()));

        // Each property must parse as a number; otherwise valueOf throws NumberFormatException and
        // init fails before the thread starts.
        keepAliveSleepInterval = Long.valueOf(getProperties()
                .getProperty("keep_alive_interval", DEFAULT_KEEP_ALIVE_INTERVAL.toString()));

        // start InstanceIdentificationService
        start();

        super.init();
    }

    /**
     * @return whether this instance holds the master lock
     */
    public boolean isMasterInstance() {
        return masterOnDatasource;
    }

    /**
     * Stops the main loop and waits for its thread to end.
     */
    @Override
    public void shutdown() {
        // Set before the interrupt so the woken loop sees the flag. The join has no timeout, so
        // shutdown waits until the loop notices stopping.
        stopping = true;
        // interrupt the thread
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // do nothing
        }

        super.shutdown();
    }



    /**
     * @return dbAdaptor object
     */
    private DBAdapter getDBAdaptor() {
        if (dbAdapter == null) {
            try {
                dbAdapter = PoolBrokerService.getDBAdapter();
            } catch (Exception e) {
                LOG.error("Error in getting the lock update sql ");
            }
        }
        return dbAdapter;
    }

    /**
     * @return host information
     */
    private String getHostInfo() {

        // Resolved once and cached; the same host string is written on every update. It falls back
        // to the address, or to "unknown" when the local host cannot be resolved.
        if (hostinfo == null) {
            try {
                InetAddress localAddress = InetAddress.getLocalHost();

                hostinfo = localAddress.getHostName();
                if (hostinfo == null) {
                    hostinfo = localAddress.getHostAddress();
                }
            } catch (UnknownHostException e) {
                hostinfo = "unknown";

            }
            LOG.debug(" host name:" + hostinfo);
        }
        return hostinfo;
    }

    /**
     * @return all the listeners to the service
     */
    private List getListeners() {

        // Built once, on the first master/slave change, and cached. Services or daemons registered
        // after that are never notified.
        if (listenerList == null) {

            List dependantList = new ArrayList();

            TurbineServices servicemanagenstance = (TurbineServices) TurbineServices.getInstance();

            Iterator serviceNames = servicemanagenstance.getServiceNames();
            while (serviceNames.hasNext()) {
                try {
                    String serviceName = (String) serviceNames.next();
                    if (TurbineServices.getInstance().isRegistered(serviceName)) {

                        Service service = servicemanagenstance.getService(serviceName);

                        // Only interfaces declared directly on the runtime class are checked, and
                        // they are matched by name. A listener that inherits InstanceListener from
                        // a superclass is not found.
                        Class[] classes = service.getClass().getInterfaces();
                        for (int i = 0; i < classes.length; i++) {
                            if (InstanceListener.class.getName().equals(classes[i].getName())) {
                                dependantList.add(service);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A service that fails here is skipped and the scan continues with the next
                    // name.
                    LOG.info("Ending Instance IdentificationService ... ....");
                }
            }
            DaemonEntry[] daemonEntry = DaemonFactory.getDaemonEntries();
            for (DaemonEntry entry : daemonEntry) {
                Daemon daemon = null;
                try {
                    LOG.debug("identifying the daemon listening to Instance identification"
                            + entry.getName());
                    daemon = DaemonFactory.getDaemon(entry);

                    Class[] classes = daemon.getClass().getInterfaces();
                    for (int i = 0; i < classes.length; i++) {
                        if (InstanceListener.class.getName().equals(classes[i].getName())) {
                            LOG.debug("Daemon " + entry.getName()
                                    + " is listener to Instance identification serice ");
                            dependantList.add(daemon);
                        }
                    }
                } catch (Exception e) {
                    LOG.info("Error occured while identifying listener daemon", e);
                    LOG.info("skipping this daemon ");
                }
            }
            listenerList = dependantList;
        }

        return listenerList;
    }

    /**
     * @return SQL string
     */
    private String getLockCreateSql() {

        // The interval is copied into the SQL text on the first call. Later changes to
        // lockAcquireSleepInterval do not affect the staleness test.
        if (lockCreateSql == null) {

            StringBuilder sqlString = new StringBuilder();
            sqlString.append("UPDATE ").append("GTP_LOCK");
            sqlString
            .append(" SET TIME = ? , HOSTINFO= ?  WHERE TIME IS NULL OR TIME + ");
            sqlString.append(Long.toString(lockAcquireSleepInterval));
            sqlString.append(" < ? ");

            lockCreateSql = sqlString.toString();
        }
        return lockCreateSql;
    }

    /**
     * @return Sql string for update lock
     */
    private String getLockUpdateSql() {

        if (lockUpdateSql == null) {

            StringBuilder sqlString = new StringBuilder();
            sqlString.append("UPDATE ").append("GTP_LOCK");
            sqlString
            .append(" SET TIME = ? , HOSTINFO= ?  WHERE  TIME = ? ");

            lockUpdateSql = sqlString.toString();
        }
        return lockUpdateSql;
    }

    /**
     * set master on data src
     *
     * @param master
     */
    private synchronized void setMasterOnDatasource(boolean master) {
        // Synchronized, and listeners are notified only when the flag actually flips. They run in
        // list order on the caller's thread, and one that throws does not stop the rest.
        if (masterOnDatasource != master) {
            masterOnDatasource = master;
            for (Object Listener1 : getListeners()) {
                InstanceListener instListener = (InstanceListener) Listener1;
                try {
                    instListener.instanceChange(master);
                }
                catch (Exception e) {
                    LOG
                    .info("Listener " + instListener.getClass().getName()
                            + " thrown error", e);
                }
            }
        }
    }


    /**
     * Service main method, starts the service.
     */
    private void start() {
        LOG.info("Starting  Instance IdentificationService ... ....");
        MainLoop loop = new MainLoop();
        stopping = false;

        // Setup our thread
        thread = new Thread(loop, getName());
        // A daemon thread, so a live loop does not keep the JVM from exiting.
        thread.setDaemon(true);

        // Start Instance IdentificationService
        thread.start();
        LOG.debug("Started thread  InstanceIdentificationService ... ....");

        LOG.info("Ending Instance IdentificationService ... ....");
    }
}
