/*
 * Looks up a bank in the GTP_PARAM_DATA parameter table by code and clearing type, and returns its
 * name, address and city as JSON. clearing_code NEFT maps to "02" and RTGS to "04". "02" filters
 * on key_2, anything else on key_3, with parm_id fixed to "P701" and key_1 set to the upper-cased
 * bank code. valid is true when at least one row matches; a query error is logged and reported as
 * valid false.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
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
 * This action validates the ifsc code entered onto the product
 */
public class ValidateBankIFSCCodeAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory
	.getLogger(ValidateBankIFSCCodeAction.class);
	
	private static final String SQL_IFSC_CODES = "SELECT key_1,data_1, data_2, data_3 FROM GTP_PARAM_DATA where parm_id = ? and key_1 = ?";

	@Override
	public void doPerform(final RunData data) throws Exception {
	
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rset = null;
		boolean isValid = false;
		final String bankifscCode  = data.getRequest().getParameter("bank_code").toUpperCase();
		final String clearingCode = data.getRequest().getParameter("clearing_code");
		String ifsccode = null;
		String bankAddress = null ;
		String bankAdddressLine1 = null ;
		String bankAdddressLine2 = null ;

		
		final StringBuilder query = new StringBuilder();
		final JSONObject resultJSON = new JSONObject();
		final JSONObject itemsJSONArray = new JSONObject();
		
		// The mapped code is also echoed as clearCode. For any other or missing clearing code
		// nothing is echoed, and ifsccode stays null but is still bound for key_3.
		if (StringUtils.isNotEmpty(clearingCode) && clearingCode.equals("NEFT")) {
			ifsccode = "02";
			itemsJSONArray.put("clearCode", ifsccode);
		}
		if (StringUtils.isNotEmpty(clearingCode) && clearingCode.equals("RTGS")) {
			ifsccode = "04";
			itemsJSONArray.put("clearCode", ifsccode);
		}
		
		
		
		try {
			final List<Object> bindVarList = new ArrayList<>();
			con = PoolBrokerService.getConnection();
			query.append(SQL_IFSC_CODES);
	
			// The column compared depends on the mapped code: "02" uses key_2, any other value
			// uses key_3.
			if("02".equals(ifsccode)){
				query.append(" and key_2 = ? ");
			} else{
				query.append(" and key_3 = ? ");
			}
			
			// Bind order follows the placeholders: parm id, bank code, then the key_2 or key_3
			// value.
			bindVarList.add("P701");
			bindVarList.add(bankifscCode);
			bindVarList.add(ifsccode);
			pstmt = con.prepareStatement(query.toString()); 
			Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			rset = pstmt.executeQuery();

			 // Several matching rows write the same keys, so the last row's values are the ones
			 // returned.
			 while(rset.next()){
					isValid = true;
					itemsJSONArray.put("bankCode", rset.getString(1));
					itemsJSONArray.put("bankName", rset.getString(2));
					bankAddress = rset.getString(3);
					// split the address into two lines of at most 35 characters
					if (bankAddress.length() > 35) {
						bankAdddressLine1 = bankAddress.substring(0,35);
						bankAdddressLine2 = StringUtils.substring(bankAddress, 35,70);
						
						itemsJSONArray.put("bankAddressLine1", bankAdddressLine1);
						itemsJSONArray.put("bankAddressLine2", bankAdddressLine2);
					} else {
						itemsJSONArray.put("bankAddressLine1", bankAddress);
						itemsJSONArray.put("bankAddressLine2", "");
					}
					itemsJSONArray.put("bankCity", rset.getString(4));
			 }
			 }  catch (final Exception e) {
				 LOG.error("Failed to retrieve IFSC code ");
				 // Fields already written from earlier rows stay in the reply next to valid false.
				 isValid = false;
				 itemsJSONArray.put("valid",isValid);
		} finally {
			Utils.closeResources(con,pstmt,rset);
		}
		 // Set after the finally block, so the flag is present whether or not the query failed.
		 itemsJSONArray.put("valid",isValid);
		 resultJSON.put("items", itemsJSONArray);

		 data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}
	
}
