/*
 * Looks up an intermediary bank code in the GTP_PARAM_DATA table, choosing the query by
 * product_type. MEPS uses parameter P703. RTGS uses P704 and also requires data_8 to equal "N".
 * The matching row's bank name, address lines, dom and country go into an "items" object with a
 * "valid" flag, stored as UTF-8 bytes for the Ajax response. Resources are closed in the finally
 * block.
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
 * Looks up an intermediary bank BIC code for MEPS or RTGS and returns its bank details as JSON.
 */
public class ValidateIntermediarySWIFTCodeAction extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
	.getLogger(ValidateIntermediarySWIFTCodeAction.class);
	/**
	 * In both queries index 2 is data_1 and 3 to 5 are data_3 to data_5. Index 6 is data_6 here
	 * and data_7 in the RTGS query, so the same getString positions serve both.
	 */
	private static final String SQL_GET_BIC_CODES = "SELECT key_1,data_1, data_3, data_4, data_5, data_6 FROM GTP_PARAM_DATA where parm_id = ? and key_1 = ? ";
	private static final String SQL_GET_RTGS_BIC_CODES = "SELECT key_1,data_1, data_3, data_4, data_5, data_7 FROM GTP_PARAM_DATA where parm_id = ? and key_1 = ? and data_8 = ?";
	@Override
	public void doPerform(RunData data) throws Exception 
	{

		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rset = null;
		boolean isValid = false;
		String bankBicCode = data.getRequest().getParameter("bank_code");
		String productType = data.getRequest().getParameter("product_type");
		String bankName = null;
		String bankAddressLine1 = null;
		String bankAddressLine2 = null;
		String bankdom = null;
		String bankCountry = null;

		StringBuilder query = new StringBuilder();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		try 
		{
			List<Object> bindVarList = new ArrayList<Object>();

			con = PoolBrokerService.getConnection();
			if ("MEPS".equals(productType)){
				query.append(SQL_GET_BIC_CODES);
				bindVarList.add("P703");
				bindVarList.add(bankBicCode);
			}
			else if("RTGS".equals(productType)){
				query.append(SQL_GET_RTGS_BIC_CODES);
				bindVarList.add("P704");
				bindVarList.add(bankBicCode);
				// The third bind value fills the data_8 placeholder; bind order must follow the
				// placeholders.
				bindVarList.add("N");
			}
			pstmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			rset = pstmt.executeQuery();
			// When several rows match, each overwrites the same keys and the last row wins.
			while (rset.next())
			{
				isValid = true;
				bankName = rset.getString(2);
				bankAddressLine1 = rset.getString(3);
				bankAddressLine2 = rset.getString(4);
				bankdom = rset.getString(5);
				bankCountry=rset.getString(6);
				// At most 35 characters are kept, and null becomes "".
				bankName = bankName != null ? StringUtils.substring(bankName,0,35):"";
				bankAddressLine1 = bankAddressLine1 != null ? StringUtils.substring(bankAddressLine1,0,35):"";
				bankAddressLine2 = bankAddressLine2 != null ? StringUtils.substring(bankAddressLine2,0,35):"";
				bankdom = bankdom != null ? StringUtils.substring(bankdom,0,35):"";

				itemsJSONArray.put( "bankCode", bankBicCode);
				itemsJSONArray.put( "bankName", bankName);
				itemsJSONArray.put( "bankAddressLine1", bankAddressLine1);
				itemsJSONArray.put( "bankAddressLine2", bankAddressLine2);
				itemsJSONArray.put( "bankDom", bankdom);
				// bankCountry is sent untruncated; a null value leaves the key out.
				itemsJSONArray.put("bankCountry",bankCountry);
			}
		} catch (Exception e) {				
			LOG.error("Failed to retrieve BIC code ", e);
			itemsJSONArray.put( "valid", isValid);
		}finally{
			Utils.closeResources(con, pstmt, rset);		
		}

		// valid is true exactly when a row was read before the loop ended or failed.
		itemsJSONArray.put( "valid", isValid);
		resultJSON.put( "items", itemsJSONArray);

		data.getTemplateInfo().setTemp( "xmlHttpRequestResponse", resultJSON.toString().getBytes( "UTF-8") );
	}

}
