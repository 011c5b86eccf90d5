/*
 * Looks up one bank code in the GTP_PARAM_DATA table under parameter id P704 and answers the Ajax
 * request with JSON. doPerform reads bank_code from the request, binds it with the fixed parameter
 * id into a prepared query, and copies the matching row's bank name, address lines, dom, country
 * and intermediary flag into an "items" object. It then adds a "valid" flag and stores the UTF-8
 * bytes for the response. The connection, statement and result set are closed in the finally block
 * on every path.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks up an RTGS bank BIC code and returns its bank details as JSON.
 */
public class ValidateBankRTGSSWIFTCodeAction extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
	.getLogger(ValidateBankRTGSSWIFTCodeAction.class);
	/**
	 * Columns are read by position: index 2 is data_1, 4 to 6 are data_3 to data_5, 8 is data_7
	 * and 9 is data_8, so reordering this select list shifts every read below.
	 */
	private static final String SQL_GET_BIC_CODES = "SELECT key_1,data_1, data_2, data_3, data_4, data_5, data_6, data_7, data_8 FROM GTP_PARAM_DATA where parm_id = ? and key_1 = ? ";
	@Override
	public void doPerform(RunData data) throws Exception 
	{
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rset = null;
		boolean isValid = false;
		String bankBicCode = data.getRequest().getParameter("bank_code");
		String bankName = null;
		String bankAddressLine1 = null;
		String bankAddressLine2 = null;
		String bankdom = null;
		String bankCountry = null;
		String intermediaryFlag = null;
		StringBuilder query = new StringBuilder();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		try 
		{
			List<Object> bindVarList = new ArrayList<Object>();

			con = PoolBrokerService.getConnection();
			query.append(SQL_GET_BIC_CODES);
			// Bind order must match the placeholders: parameter id first, then the key_1 value.
			bindVarList.add("P704");
			bindVarList.add(bankBicCode);

			pstmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			rset = pstmt.executeQuery();
			// If several rows match, each later row overwrites the same keys, so the last row's
			// values win; isValid is true once any row is read.
			while (rset.next())
			{
				isValid = true;
				bankName = rset.getString(2);
				bankAddressLine1 = rset.getString(4);
				bankAddressLine2 = rset.getString(5);
				bankdom = rset.getString(6);
				bankCountry=rset.getString(8);
				intermediaryFlag=rset.getString(9);
				// Keeps at most the first 35 characters, and null becomes "", so a 40-character
				// name is sent as its first 35.
				bankName = bankName != null ? StringUtils.substring(bankName,0,35):"";
				bankAddressLine1 = bankAddressLine1 != null ? StringUtils.substring(bankAddressLine1,0,35):"";
				bankAddressLine2 = bankAddressLine2 != null ? StringUtils.substring(bankAddressLine2,0,35):"";
				bankdom = bankdom != null ? StringUtils.substring(bankdom,0,35):"";

				itemsJSONArray.put( "bankCode", bankBicCode);
				itemsJSONArray.put( "bankName", bankName);
				itemsJSONArray.put( "bankAddressLine1", bankAddressLine1);
				itemsJSONArray.put( "bankAddressLine2", bankAddressLine2);
				itemsJSONArray.put( "bankDom", bankdom);
				// bankCountry and intermediaryFlag are neither truncated nor defaulted; with
				// org.json, putting a null value removes the key, so the key is left out.
				itemsJSONArray.put("bankCountry",bankCountry);
				itemsJSONArray.put("intermediaryFlag",intermediaryFlag);
			}
		} 
		catch (Exception e) {				
			LOG.error("Failed to retrieve BIC code ", e);
			isValid = false;
			itemsJSONArray.put( "valid", isValid);
		}finally
		{
			Utils.closeResources(con, pstmt, rset);		
		}

		// A failure sets isValid to false, even after a row was read.
		itemsJSONArray.put( "valid", isValid);
		resultJSON.put( "items", itemsJSONArray);

		// The body is stored under the xmlHttpRequestResponse template temp as UTF-8 bytes for the
		// Ajax response.
		data.getTemplateInfo().setTemp( "xmlHttpRequestResponse", resultJSON.toString().getBytes( "UTF-8") );
	}
}
