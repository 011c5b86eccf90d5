package com.oblatro.portal.services.db;

import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.turbine.services.Service;

/**
 * Database Broker service interface used for the Database connection
 * components The Database Connection pool service has been provided for 
 * GTP support 
 */
public interface DBPoolService extends Service
{
    /**
     * The service name for the Database Broker Service 
     */
    public String SERVICE_NAME = "GTPPoolBrokerService";

    /**
     * String used to represent the default DBPool.
     */
    public String DEFAULT = "default";

    /**
     * The method for begin transaction 
     * @exception  Exception general exception
     */    
    public void beginTransaction() throws Exception;

    /**
     * The method for commit transaction 
     *
     * @exception  Exception general exception
     */
    public void commitTransaction() throws Exception;

    /**
     * The method for Get connection Object 
     *
     * @return dbconn Connection
     * @exception  Exception general exception
     */
    public Connection getConnection() throws Exception;

    /**
     * The method for Get database connection Object to the pool name 
     *
     * @return dbconn Connection
     * @exception  Exception general exception
     */
    public java.sql.Connection getConnection(String poolName) throws Exception;

    /**
     * This will return the DataSource instance 
     *
     * @exception  Exception general exception
     * @return javax.sql.DataSource
     */
    public DataSource getDataSource() throws Exception;

    /**
     * The method for return the DBAapter Object to the default pool name 
     *
     * @return DBAdapter
     * @exception  Exception general exception
     */
    public DBAdapter getDBAdapter() throws Exception;

    /**
     * The method for return the DBAapter Object to the Pool name 
     *
     * @return DBAdapter
     * @exception  Exception general exception
     */
    public DBAdapter getDBAdapter(String poolName) throws Exception;

    /**
     * The method for Get New connection Object 
     *
     * @return dbconn Connection
     * @exception  Exception general exception
     */
    public java.sql.Connection getNewConnection() throws Exception;

    /**
     * The method for Get New database connection Object to the pool name 
     *
     * @return dbconn Connection
     * @exception  Exception general exception
     */
    public java.sql.Connection getNewConnection(String poolName) throws Exception;

    /**
     * The method will return the borrowed connection 
     *
     * @param dbconn java.sql.Connection
     */
    public void releaseConnection(java.sql.Connection dbconn);

    /**
     * The method will roll back the existing transaction 
     *
     * @exception  Exception general exception
     */
    public void rollbackTransaction() throws Exception;

    /**
     * The method will shutdown the service 
     */
    public void shutdown();
}
