/*
 * Static facade that forwards every transaction, connection, data-source and adapter call to the
 * DBPoolService registered in Turbine as "GTPPoolBrokerService". The service is looked up again on
 * each call, so callers such as the migration code share whatever transaction state that service
 * keeps between begin, commit and rollback.
 */
package com.oblatro.portal.services.db;

import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.turbine.services.TurbineServices;

public class PoolBrokerService {
	
	public static void beginTransaction() throws Exception {
		getInstance().beginTransaction();	
	}
	
	public static void commitTransaction() throws Exception {
		getInstance().commitTransaction();
	}

	public static Connection getConnection() throws Exception {
		return getInstance().getConnection();
	}
	
	
	public static Connection getConnection(String name) throws Exception {
		return getInstance().getConnection(name);
	}
	
	public static DataSource getDataSource() throws Exception {
		return getInstance().getDataSource();
	}
	
	public static DBAdapter getDBAdapter() throws Exception {
		return getInstance().getDBAdapter();
	}


	public static DBAdapter getDBAdapter(String name) throws Exception {
		return getInstance().getDBAdapter(name);
	}
	
	
	/**
	 * The lookup repeats on every call; a registered service of another type would fail this cast
	 * with a ClassCastException.
	 */
	private static com.oblatro.portal.services.db.DBPoolService getInstance() {
		return (com.oblatro.portal.services.db.DBPoolService) TurbineServices
				.getInstance().getService("GTPPoolBrokerService");
	}

	public static Connection getNewConnection() throws Exception{
		return getInstance().getNewConnection();
	}

	public static Connection getNewConnection(String name) throws Exception{
		return getInstance().getNewConnection(name);
	}
	
	public static void releaseConnection(final Connection dbconn) {
		getInstance().releaseConnection(dbconn);
	}
	
	public static void rollbackTransaction() throws Exception {
		getInstance().rollbackTransaction();
	}

}
