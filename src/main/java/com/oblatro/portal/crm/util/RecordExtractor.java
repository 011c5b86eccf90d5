/*
 * Looks up single values by record id: a table's RELEASED flag or USER_ID. Each lookup builds its
 * SQL from the table name, opens a pooled connection, reads at most one record and releases the
 * connection in a finally block. isReleased turns the flag into a boolean.
 */
package com.oblatro.portal.crm.util;

import com.oblatro.portal.services.db.PoolBrokerService;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;

import org.apache.turbine.util.RunData;

public class RecordExtractor {

	private RunData data = null;
	
	public RecordExtractor(RunData data) {
		this.data=data;
	}
	
	/**
	 * The table name also forms the id column, e.g. table gtp_faq and id 7 give "select
	 * gtp_faq.RELEASED from gtp_faq where gtp_faq.gtp_faq_id=7"; returns null when no row matches.
	 */
	public String getReleasedValue(String tablename, Integer idValue) throws Exception {
		StringBuilder sql = new StringBuilder();
        sql.append("select ");
		sql.append(tablename).append(".RELEASED ");
		sql.append("from ");
		sql.append(tablename);
		sql.append(" where ");
		sql.append(tablename).append(".").append(tablename).append("_id=").append(idValue.toString());
		Connection con = PoolBrokerService.getConnection();
		QueryDataSet qds = null;
		String releasedValue = null;
		try	{
			qds = new QueryDataSet(con, sql.toString());
			// Only the first record is fetched.
			qds.fetchRecords(1);
			int size = qds.size();
			if (size>0) {
	        	releasedValue = qds.getRecord(0).getValue("RELEASED").asString();
			}
		}
		finally {
	    	if (qds!=null)
	    		qds.close();
		    //Here, we free the Village QueryDataSet and the DB Connection.
		    PoolBrokerService.releaseConnection(con);
		}
		return releasedValue;
	}

	/**
	 * The id column is field plus "_id", e.g. field "question" gives question_id; returns 0 when
	 * no row matches.
	 */
	public int getVisitorId(String tablename, String field, Integer idValue) throws Exception {
		StringBuilder sql = new StringBuilder();
		sql.append("select ");
		sql.append(tablename).append(".USER_ID ");
		sql.append("from ");
		sql.append(tablename);
		sql.append(" where ");
		sql.append(tablename).append(".").append(field).append("_id=").append(idValue.toString());
		Connection con = PoolBrokerService.getConnection();
		QueryDataSet qds = null;
		int visitorId = 0;
		try	{
			qds = new QueryDataSet(con, sql.toString());
			qds.fetchRecords(1);
			int size = qds.size();
			if (size>0){
				visitorId = qds.getRecord(0).getValue("USER_ID").asInt();
			}
		}
		finally {
	    	if (qds!=null)
	    		qds.close();
		    //Here, we free the Village QueryDataSet and the DB Connection.
		    PoolBrokerService.releaseConnection(con);
		}
		return visitorId;
	}
	
	public boolean isReleased(String tablename, Integer idValue) throws Exception {
		// No matching record means not released
		if ("Y".equalsIgnoreCase(getReleasedValue(tablename, idValue))) return true;
		return false;
	}
	
}
