/*
 * Answers an AJAX check of whether a structure code already exists in GTP_LIQ_STRUCTURE. doPerform
 * reads the "structureCode" parameter and calls the static isStructureCodeExists, which queries
 * through a pooled connection. The boolean is returned as "items.exists" in JSON, placed in
 * template temp storage with no-cache headers. Database failures are logged, not thrown, so they
 * are reported as the code not existing.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckStructureCodeExistsAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(CheckStructureCodeExistsAction.class);

	/**
	 * Returns true only when a returned row equals the code exactly; it returns false when there
	 * is no row, on a null code (= NULL matches nothing) and on any exception.
	 */
	public static boolean isStructureCodeExists(String structCode) {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean isexists = false;

		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query ;
			query = new StringBuilder();
			query.append("SELECT structure_code FROM ")
					.append("GTP_LIQ_STRUCTURE")
					.append(" where structure_code = ?");

			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setString(1, structCode);

			rset = preparedStmt.executeQuery();

			while (rset.next()) {

				// The Java equals check is case-sensitive, so a row the database matched only
				// case-insensitively does not count; the loop stops at the first exact match.
				if (rset.getString(1).equals(structCode)) {
					isexists = true;
					LOG.error(new StringBuilder(
							"The structure Code ")
							.append(structCode).append(" already exists.")
							.toString());
					break;
				}
			}

		} catch (SQLException exc) {
			LOG.error(new StringBuilder(
					"SQL Exception occured while validaing the structure code")
					.append(exc.getMessage()).toString(), exc);

		} catch (Exception e) {
			LOG.error(
					new StringBuilder("Unable to fetch the structure code.")
							.append(e.getMessage()).toString(), e);

		} finally {

			// Each close has its own try, so a failure closing the result set does not stop the
			// statement from closing or the connection from being released.
			if (rset != null) {
				try {
					rset.close();
				} catch (SQLException exc) {
					LOG.error(
							new StringBuilder(
									"Error in closing the resultset")
									.append(exc.getMessage()).toString(),
							exc);
				}
			}
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException exc) {
					LOG.error(
							new StringBuilder(
									"Error in closing the Prepared Statement")
									.append(exc.getMessage()).toString(),
							exc);
				}
			}

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error(
						new StringBuilder(
								"Error in releasing the connection")
								.append(exc.getMessage()).toString(), exc);
			}
		}
		return isexists;
	}

	/**
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws GTPException {
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		
		String structCode = data.getParameters().getString("structureCode");
		boolean isExists = true;
		if (LOG.isDebugEnabled()) {
			LOG.debug("structure code Validation Start");
		}
		// This call never throws, so the value always comes from the query result rather than from
		// the initial true.
		isExists = isStructureCodeExists(structCode);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("structureCode  Validation Result : ")
					.append(isExists).toString());
		}
		// JSON failures are wrapped in GTPException so that doPerform declares only that checked
		// type.
		try {
			itemsJSONArray.put("exists",isExists);
			//Add the array into the items.
			resultJSON.put("items", itemsJSONArray);
		} catch (JSONException e) {

			throw new GTPException(
					"Unable to create the JSON Object",
					e);
		}
		// Write the result to Velocity template
		try {
			// These headers stop caching, so a repeated check on the same code always reaches the
			// server.
			data.getResponse().setHeader("Cache-Control",
					"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponse", 
					resultJSON.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			throw new GTPException(
					"Unsupported Encoding Exception",
					e);
		}
	}
}
