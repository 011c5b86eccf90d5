/*
 * Converts Summit amount strings and eight-digit year-month-day date strings into the normalized
 * XML text produced by ConvertTools. It also looks up a ref_id from a bo_ref_id in a transaction
 * table chosen by product code. Both converters return an empty string for empty input and rethrow
 * any failure as a plain Exception naming the rejected string. The lookup puts the checked product
 * code into the table name and binds the bo_ref_id as the only parameter. Its finally block closes
 * the statement if one was prepared and hands the connection back to the pool.
 */
package com.oblatro.portal.summit.utils;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	public static final String
	EMPTY_STRING = "";
	
	/**
	 * Only the exact empty string short-circuits. Whitespace-only input is trimmed to nothing,
	 * fails in new BigDecimal and is reported as invalid. Null fails on trim and is reported the
	 * same way, with "null" in the message.
	 */
	public static String normalizeXMLSummitAmountString(String summitAmountString, String currency, String language) throws Exception {
		try {
			if (EMPTY_STRING.equals(summitAmountString)) {
				return EMPTY_STRING;
			}
			BigDecimal amount = new BigDecimal(summitAmountString.trim());
			return ConvertTools.normalizeXML(amount, currency, language);
		} catch (Exception e) {
			throw new Exception ("The string : " + summitAmountString + " is not a valid Summit amount.");
		}
	}
	
	/**
	 * Uses the same empty and failure handling as the amount converter; the trimmed text goes to
	 * ConvertTools' YYYYMMDD parser before normalization.
	 */
	public static String normalizeXMLSummitYYYYMMDDDateString(String summitDateString, String language) throws Exception{
		try{
			if (EMPTY_STRING.equals(summitDateString)) {
				return EMPTY_STRING;
			}
			Timestamp date = ConvertTools.stringDateYYYYMMDDToTimestamp(summitDateString.trim());
			return ConvertTools.normalizeXML(date, language);
		} catch (Exception e) {
			throw new Exception ("The string : "
					+ summitDateString + " is not a valid Summit date.");
		}
	}
	
	public static String retrieveRefIdFromBoRefId (String product_code, String boRefId) throws GTPException{
		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();
		// Stays empty when no row matches the bo_ref_id, so callers get "" rather than null in
		// that case.
		String refId = "".intern();
		try {
			// The product code is part of the table name and cannot be bound
			if (!product_code.matches("[A-Za-z0-9_]+")) {
				throw new IllegalArgumentException("Invalid product code: " + product_code);
			}
			con = PoolBrokerService.getConnection();
			query.append ("SELECT DISTINCT ref_id ");
			query.append (" FROM GTP_PRODUCT_" + product_code + "_TNX ");
			query.append (" WHERE bo_ref_id = ? ");
			bindValues.add(boRefId);
			pstmt = con.prepareStatement(query.toString());
			com.oblatro.portal.common.tools.Utils.bindValueToPreparedStatement(pstmt, bindValues);
			ResultSet rset = pstmt.executeQuery();
			// Only the first row is read; DISTINCT stops one ref_id from repeating, and the
			// database decides which row comes first.
			if (rset.next()) {
				refId = rset.getString(1);
			}
			return refId;
		}catch (Exception e) {
			throw new GTPException (null, "Error retrieving ref_id data from GTP_PRODUCT_" + product_code +"_TNX with bo_ref_id="+boRefId, e);
		}finally{
			try{
				if (pstmt != null){
				try {pstmt.close();}catch(Exception ee) { new GTPException (null, "Error closing the statement", ee);}
				}
				PoolBrokerService.releaseConnection(con);
			}catch(Exception eee) { new GTPException (null, "Error releasing the connection", eee);}
		}
	}
}
