/*
 * Resolves a bank identifier code to a bank name and address for an AJAX form and returns them as
 * JSON. populateSWIFTBankDetails first queries the bank data table, restricted to type '01' rows
 * and optionally narrowed by country. When no row is found and the customerBanks flag is set, it
 * falls back to the master bank table, matching the code against iso_code. Rows from the first
 * table are reflowed into 35-character lines by handleSwiftBankNameAddress. Exceptions are passed
 * to GTPException and not rethrown, so the caller still gets whatever JSON was built so far.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Action get the supported Swift bank details (name, address) for the supplied bic code.
 */
public class GetSwiftBankDetails extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory.getLogger(GetSwiftBankDetails.class);

	/**
	 * handleSwiftBankNameAddress reads this result by position: 2 bank_name, 3 city, 5 address.
	 * Column 4 (country) is read by the caller, so the column order must not change.
	 */
	private static final String SQL_OTHER_BANK = "select bic, bank_name, city, country, address, postCode from " +
			"GTP_BANK_DATA where type = '01' and bic = ? ";
	
	/**
	 * The fallback branch reads this result by position: 1 name, 2 and 3 address lines, 4 dom, 6
	 * contact name, 7 phone.
	 */
	private static final String SQL_USER_BANK = "Select name, address_line_1, address_line_2, dom, " +
			"iso_code, contact_name, phone from " + 
			"GTP_MASTER_BANK where iso_code = ? ";
	/** 
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) 
	throws Exception 
	{ 
		final JSONObject json = populateSWIFTBankDetails(data);

		data.getResponse()
		.setHeader(
				"Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
		"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}

	/**
	 * This method handles the display of Bank name and address.
	 * @param json JSONObject
	 * @param rset
	 * @throws JSONException
	 * @throws SQLException
	 */
	private void handleSwiftBankNameAddress(JSONObject json, ResultSet rset) throws JSONException, SQLException 
	{
		String tempBankName;
		String tempAddressLine1;
		String tempAddressLine2;
		int bankSupportedSize = 35;
		// Null columns become empty strings so the length checks below cannot fail.
		String bankName = rset.getString(2) != null ? rset.getString(2) : "";

		String addressLine1 = rset.getString(5) != null ? rset.getString(5) : "";
		String addressLine2 = "";
		String addressLine3 = rset.getString(3) != null ? rset.getString(3) : "";
		// If bank name is more then 35 characters
		if (bankName.length() > bankSupportedSize) 
		{
			tempBankName = bankName;
			bankName = bankName.substring(0, bankSupportedSize);
			addressLine1 = new StringBuilder(tempBankName.substring(
					bankSupportedSize, tempBankName.length()))
					.append(" ").append(addressLine1).toString();
			// If address Line1 is more then 35 characters
			if (addressLine1.length() > bankSupportedSize) 
			{
				tempAddressLine1 = addressLine1;
				addressLine1 = addressLine1.substring(0, bankSupportedSize);
				addressLine2 = new StringBuilder(tempAddressLine1
						.substring(bankSupportedSize,
								tempAddressLine1.length())).append(" ").
								append(addressLine2).toString();
			}
			// If address Line2 is more then 35 characters
			if (addressLine2.length() > bankSupportedSize) 
			{
				tempAddressLine2 = addressLine2;
				addressLine2 = addressLine2.substring(0, bankSupportedSize);
				addressLine3 = new StringBuilder(tempAddressLine2.substring(
						bankSupportedSize, tempAddressLine2.length())).append(
								" ").append(addressLine3).toString();
			}
			// If addres Line3 is more then 35 characters
			if (addressLine3.length() > bankSupportedSize) 
			{
				// Text past 35 characters on the last line is dropped.
				addressLine3 = addressLine3.substring(0, bankSupportedSize);
			}
		}
		json.put("bankName", bankName);
		json.put("bankAddressLine1", addressLine1);
		json.put("bankAddressLine2", addressLine2);
		json.put("bankDom", addressLine3);
	}


	/**
	 * This method retrieves details from bank for Bank Name, Bank Address.
	 * @param RunData data.
	 * @throws JSONException
	 * @return The Json object with the Bank details. 
	 */
	private JSONObject populateSWIFTBankDetails(RunData data) throws JSONException
	{
		final JSONObject json = new JSONObject(); 
		final String bicCode = data.getParameters().getString("bicCode");
		final String country = data.getParameters().getString("country");
		boolean customerBanksFlag = data.getParameters().getBoolean("customerBanks");
		
		Connection con = null;
		PreparedStatement preparedStmt = null; 
		ResultSet rset = null;
		boolean bValid = true;
		
		try 
		{
			con = PoolBrokerService.getConnection();
			// The country clause and its bind at index 2 are guarded by the same test, so
			// placeholders and bound values stay in step.
			String query = SQL_OTHER_BANK;
			if(!StringUtils.isEmpty(country))
			{
				query += " and country = ?";
			}
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, bicCode);
			if(!StringUtils.isEmpty(country))
			{
				preparedStmt.setString(2, country);
			}

			rset = preparedStmt.executeQuery();
			// Only the first matching row is used.
			if (rset.next()) 
			{
				handleSwiftBankNameAddress(json, rset);
				json.put("bankCountry", rset.getString(4));
			}
			else
			{
				if(customerBanksFlag)
				{
					// The first result set and statement are closed before their variables are
					// reused. The finally block only closes the statement the variable currently
					// holds.
					rset.close();
					preparedStmt.close();
					preparedStmt = con.prepareStatement(SQL_USER_BANK);
					preparedStmt.setString(1, bicCode);
					rset = preparedStmt.executeQuery();

					if (rset.next()) 
					{
						json.put("bankName", rset.getString(1));
						json.put("bankAddressLine1", rset.getString(2));
						json.put("bankAddressLine2", rset.getString(3));
						json.put("bankDom", rset.getString(4));
						// Fallback rows have no country column, so an empty value keeps the same
						// keys as the first branch.
						json.put("bankCountry", "");
						json.put("bankContactName", rset.getString(6));
						json.put("bankPhone", rset.getString(7));
					}
					else
					{
						bValid = false;
						LOG.error("Invalid Swift Code Entered");
					}
				}
				else
				{
					bValid = false;
					LOG.error("Invalid Swift Code Entered");
				}
			}
			// valid is true only when a row was found in one of the two tables. It is absent from
			// the JSON if an exception occurs earlier.
			json.put("valid", bValid);
			// Nulling the variable stops the finally block from closing the statement a second
			// time.
			preparedStmt.close();
			preparedStmt = null;
		} 
		catch (Exception e) 
		{
			new GTPException(null,"GetSWIFTBankDetails",e);
		}
		finally 
		{
			try 
			{
				if (preparedStmt != null) 
				{
					try 
					{
						preparedStmt.close();
					} 
					catch (Exception ee) 
					{
						new GTPException(null,ee.toString());
					}
				}
				// The release sits inside the outer try, so a failure here is also wrapped and not
				// thrown.
				PoolBrokerService.releaseConnection(con);
			} 
			catch (Exception ee) 
			{
				new GTPException(null,ee.toString());
			}
		}
		return json;
	}


}
