/*
 * Reports whether a date entered as dd/MM/yyyy already appears as an effective_date in
 * GTP_LIQ_STRUCTURE, answering {"items":{"exists":...}}. The static check loads every stored date
 * and compares each by calendar day. doPerform turns JSON and encoding failures into GTPException.
 * Errors therefore reach the caller instead of being reported as a false result.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckEffectiveDateExistsAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(CheckEffectiveDateExistsAction.class);

	/**
	 * The input is parsed day first, so "03/04/..." means the third day of the fourth month. The
	 * default lenient parser rolls out-of-range days into the next month. The query has no WHERE
	 * clause, so every row is read and compared in Java with DateUtils.isSameDay, which ignores
	 * time of day. The method returns true at the first same-day row and false if none matches. A
	 * null or unparsable input, a null stored date, or an SQL error ends in GTPException.
	 */
	public static boolean isEffectiveDateExists(String effectiveDate)
			throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean isexists = false;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("SELECT effective_date FROM ").append("GTP_LIQ_STRUCTURE");
			preparedStmt = con.prepareStatement(query.toString());
			DateFormat formatter;
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = formatter.parse(effectiveDate);
			java.sql.Date effective_date = new java.sql.Date(date.getTime());
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				if (DateUtils.isSameDay(rset.getDate(1), effective_date)) {
					isexists = true;
					LOG.error("The effective date "
									+ effectiveDate + " already exists.");
					break;
				}
			}
		} catch (SQLException exc) {
			LOG.error("SQL Exception occured while validaing the date"
					+ exc.getMessage(), exc);
			throw new GTPException("Unable to validate the effective date", exc);
		} catch (Exception e) {
			LOG.error("Unable to fetch the data" + e.getMessage(), e);
			throw new GTPException("Unable to fetch the data", e);
		} finally {
			// Each resource is closed in its own try. A failure closing the result set or
			// statement still lets the connection be released to the pool.
			if (rset != null) {
				try {
					rset.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the resultset"
							+ exc.getMessage(), exc);
				}
			}
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the Prepared Statement"
							+ exc.getMessage(), exc);
				}
			}
			// The release failure is only logged, so it never replaces the method's result or its
			// GTPException.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error("Error in releasing the connection" + exc.getMessage(), exc);
			}
		}
		return isexists;
	}

	@Override
	public void doPerform(RunData data) throws GTPException {
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		String effDate = data.getParameters().getString("effective_date");
		// The initial true is always overwritten, because isEffectiveDateExists either returns a
		// value or throws.
		boolean isExists = true;
		if (LOG.isDebugEnabled())
			LOG.debug("effective date Validation Start");
		isExists = isEffectiveDateExists(effDate);
		if (LOG.isDebugEnabled())
			LOG.debug("effective date  Validation Result : " + isExists);
		// JSONException is caught here and rethrown as GTPException, because doPerform declares
		// only GTPException.
		try {
			itemsJSONArray.put("exists", isExists);
			resultJSON.put("items", itemsJSONArray);
		} catch (JSONException e) {
			throw new GTPException("Unable to create the JSON Object", e);
		}
		try {
			data.getResponse().setHeader("Cache-Control",
					"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires",
					"Mon, 26 Jul 1997 05:00:00 GMT");

			data.getTemplateInfo()
					.setTemp("xmlHttpRequestResponseContentType",
							"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					resultJSON.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new GTPException("Unsupported Encoding Exception", e);
		}
	}

}
