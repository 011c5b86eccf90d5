package com.peltedex.openapi.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class LoanGenericAPIUtil.
 *
 */
public class LoanGenericAPIUtil{
	/**
	 * Single logger shared by the static helpers of this class; there is no instance state.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LoanGenericAPIUtil.class);

	/** The Constant DB_ERROR. */
	private static final String DB_ERROR = "Error while Retrieving data from db: ";

	/**
	 * Checks if the value exists as a description of the given code data.
	 *
	 * @param value the value
	 * @param codeData the code data
	 * @return true, if is valid
	 */
	public static boolean validateCodeData(String value, String codeData) {
		boolean isValid = false;
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			conn = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select p.long_desc from ")
			.append("gtp_code_data")
			.append(" p where p.code_id = ?")
			.append(" and p.long_desc = ?");

			preparedStmt = conn.prepareStatement(query.toString());
			preparedStmt.setString(1, codeData);
			preparedStmt.setString(2, value);
			rset = preparedStmt.executeQuery();
			// One matching row is enough; duplicates in the table do not change the result.
			if (rset.next()) {
				isValid = true;
			}
		} catch(Exception e){
			LOG.error(DB_ERROR, e);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
		return isValid;
	}
}
