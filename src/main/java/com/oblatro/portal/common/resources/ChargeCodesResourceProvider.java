/*
 * Checks whether a charge code appears as a code value in the gtp_code_data table by running one
 * parameterized query per call on a pooled connection; checkChargeCode simply delegates to
 * accessDataBase, so every check goes to the database.
 */
package com.oblatro.portal.common.resources;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class accesses the database to read the charge business code.
 */
public class ChargeCodesResourceProvider 
{
	private static final Logger LOG = LoggerFactory.getLogger(ChargeCodesResourceProvider.class);
	
	/**
	 * The code is bound as the single parameter rather than joined into the SQL text; the selected
	 * columns are never read, only whether a row comes back.
	 */
	private static final String SQL_SELECT_CHARGE_CODE = "Select code_id, code_val, short_desc, long_desc from gtp_code_data where code_val = ?";
	
	/**
	 * 
	 * @param chargeCode : Code to validate
	 * @return True if code valid.
	 */
	public static boolean accessDataBase(String chargeCode) 
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean isChargeCode = false;

		try 
		{
			LOG.info("Fetching ChargeCode Started");

			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement(SQL_SELECT_CHARGE_CODE);

			preparedStmt.setString(1, chargeCode);

			rset = preparedStmt.executeQuery();

			// Any matching row makes the code valid; a failed connection or query is logged and
			// leaves the result false, so errors look like unknown codes.
			if (rset.next())				
				isChargeCode = true;
			else
				isChargeCode = false;
		}
		catch (Exception e) 
		{
			LOG.error("Unable to access database.",  e);
		}
		finally
		{
			Utils.closeResources(con, preparedStmt, rset);
		}
		return isChargeCode;
	}

	public static boolean checkChargeCode(String chargeCode) 
	{
		return accessDataBase(chargeCode);
	}
}
