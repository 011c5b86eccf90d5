/*
 * Validates a bank BIC sent by an AJAX call and returns the bank's name and address for
 * intermediary fields. doPerform first looks the code up in the P703 rows of the parameter table
 * through getBICfromParamData. Only when that returns an empty object does it query the bank data
 * table through getBICfromBankData. Both methods fill one JSON object with the same keys,
 * differing only in intermediaryFlag ("N" from parameter data, "Y" from bank data). The chosen
 * object is returned under "items".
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

public class ValidateBankMepsSWIFTCodeAction extends AjaxAction 
{
	/**
	 * Log
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ValidateBankMepsSWIFTCodeAction.class);


	/**
	 * Read the BIC info from the table param_data
	 */
	private static final String SQL_GET_PARAM_BIC_CODES = "SELECT key_1,data_1,data_2,data_3,data_4 ,data_5,data_6,data_7 FROM GTP_PARAM_DATA where parm_id = ? and key_1 = ? "; 

	/**
	 * Read the BIC info from the table bank_data
	 */
	private static final String SQL_GET_BANK_BIC_CODES = "SELECT bic,bank_name,name,address,postcode,city,country,branch FROM GTP_BANK_DATA WHERE type= '01' and bic = ?";
	

	@Override
	public void doPerform(RunData data) throws Exception 
	{
		String bankBicCode = data.getRequest().getParameter("bank_code");
        JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONResultArray = new JSONObject();
		
		// First check if the intermediary bank is valid based on the param_data pre-populated list and fetch the appropriate details.
		itemsJSONResultArray = getBICfromParamData(bankBicCode);
		// Empty when P703 found no row or raised an error; bank data is then consulted.
		if(itemsJSONResultArray.isEmpty())
		{
			// Check if Intermediary bank name is valid based on bank_data details
			itemsJSONResultArray = getBICfromBankData(bankBicCode);
		}
	
        resultJSON.put("items", itemsJSONResultArray);		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));

	}
	
	public JSONObject getBICfromBankData(String bankBicCode) throws Exception
	{
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rset = null;
		boolean isValid = false;
		String bankName = null;
		String bankAddressLine1 = null;
		String bankAddressLine2 = null;
		String bankdom = null;
		String bankCountry = null;
		StringBuilder query = new StringBuilder();
		JSONObject itemsJSONArray = new JSONObject();
		
		try
		{
			List<Object> bindVarList = new ArrayList<Object>();
			con = PoolBrokerService.getConnection();
			query.append(SQL_GET_BANK_BIC_CODES);
			bindVarList.add(bankBicCode);
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindVarList);

			rset = pstmt.executeQuery();
			// Each matching row overwrites the same keys, so with several rows the last one read
			// is returned; no row gives an empty object with no "valid" key.
			while (rset.next())
			{
				isValid = true;
				bankName = rset.getString(2);
				bankAddressLine1 = rset.getString(4);
				bankAddressLine2 = rset.getString(5);
				bankdom = rset.getString(6);
				bankCountry = rset.getString(7);
				
				//Setting the length of the field from DB. 
				bankName = (bankName != null ? StringUtils.substring(bankName, 0, 35) : "");
				// StringUtils.substring keeps at most 35 characters and returns shorter values
				// whole, so a 40-character value keeps its first 35; null values become "".
				bankAddressLine1 = (bankAddressLine1 != null ? StringUtils.substring(bankAddressLine1, 0, 35) : "");
				bankAddressLine2 = (bankAddressLine2 != null ? StringUtils.substring(bankAddressLine2, 0, 35) : "");
				bankdom = (bankdom != null ? StringUtils.substring(bankdom, 0, 35) : "");
				
	   	        itemsJSONArray.put("bankCode", bankBicCode);
			    itemsJSONArray.put("bankName", bankName);
			    itemsJSONArray.put("bankAddressLine1", bankAddressLine1);
			    itemsJSONArray.put("bankAddressLine2", bankAddressLine2);
			    itemsJSONArray.put("bankDom", bankdom);
			    // The country is not truncated, and org.json drops the key if the value is null.
			    itemsJSONArray.put("bankCountry", bankCountry);
			    itemsJSONArray.put("intermediaryFlag", "Y");
			    itemsJSONArray.put("valid", isValid);
			}
			return itemsJSONArray;
		}
		catch (Exception e) 
		{
			LOG.error("Failed to retrieve BIC code ", e);
			// A failure here gives {"valid":false}, which doPerform returns as is.
			itemsJSONArray.put("valid", isValid);
			return itemsJSONArray;
		}

	    finally
      {
         // Runs after the return value is computed, closing the connection, statement and result
         // set on every path.
         Utils.closeResources(con, pstmt, rset);
      }
		
	
	}
	
	public JSONObject getBICfromParamData(String bankBicCode) throws Exception
	{

		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rset = null;
		boolean isValid = false;
		String bankName = null;
		String bankAddressLine1 = null;
		String bankAddressLine2 = null;
		String bankdom = null;
		String bankCountry = null;
		StringBuilder query = new StringBuilder();
		JSONObject itemsJSONArray = new JSONObject();
		
		try
		{
			List<Object> bindVarList = new ArrayList<Object>();
			con = PoolBrokerService.getConnection();
			query.append(SQL_GET_PARAM_BIC_CODES);
			// The bind order matches the two placeholders: parm_id first, then key_1.
			bindVarList.add("P703");
			bindVarList.add(bankBicCode);
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			rset = pstmt.executeQuery();
			// Same row handling as getBICfromBankData: the last matching row wins and values are
			// cut to 35 characters.
			while (rset.next())
			{
				isValid = true;
				bankName = rset.getString(2);
				bankAddressLine1 = rset.getString(4);
				bankAddressLine2 = rset.getString(5);
				bankdom = rset.getString(6);
				bankCountry = rset.getString(7);
				//Setting the length of the field from DB. 
				bankName = (bankName != null ? StringUtils.substring(bankName, 0, 35) : "");
				bankAddressLine1 = (bankAddressLine1 != null ? StringUtils.substring(bankAddressLine1, 0, 35) : "");
				bankAddressLine2 = (bankAddressLine2 != null ? StringUtils.substring(bankAddressLine2, 0, 35) : "");
				bankdom = (bankdom != null ? StringUtils.substring(bankdom, 0, 35) : "");
				
	   	        itemsJSONArray.put("bankCode", bankBicCode);
			    itemsJSONArray.put("bankName", bankName);
			    itemsJSONArray.put("bankAddressLine1", bankAddressLine1);
			    itemsJSONArray.put("bankAddressLine2", bankAddressLine2);
			    itemsJSONArray.put("bankDom", bankdom);
			    itemsJSONArray.put("bankCountry", bankCountry);
			    itemsJSONArray.put("intermediaryFlag", "N");
			    itemsJSONArray.put("valid", isValid);
			}
			return itemsJSONArray;
		}
		catch (Exception e) 
		{
			// The cause is logged; an empty result lets the bank data lookup run.
			LOG.error("Failed to retrieve BIC code ", e);
			return new JSONObject();
		}

	    finally
      {
         Utils.closeResources(con, pstmt, rset);
      }
		
	
	}
		

}
