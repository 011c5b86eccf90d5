/*
 * Checks through an Ajax request whether a bank code and branch code pair exists in GTP_BANK_DATA
 * with type "02". The request's "internal" flag also restricts the match, but only when it is Y or
 * N in any case. The reply is {"items": {...}} holding "valid" and, on a match, the branch and
 * bank names, stored as UTF-8 bytes in the "xmlHttpRequestResponse" temp.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ValidateBankBranchCodeAction.
 */
public class ValidateBankBranchCodeAction extends AjaxAction {
	
	/** LOG */
	private static final Logger LOG = 
		LoggerFactory.getLogger(ValidateBankBranchCodeAction.class);
	
	
	/**
	 * Four placeholders bound in order: bank_code, branch, type, internal. This must match the
	 * order of bindValuesList.
	 */
	private static final String SELECT_BANK_CODE_BRANCH_CODE = "select bank_code, branch, name, bank_name from "+
			"GTP_BANK_DATA"+ " bank_data where 1=1 and bank_code = ? and branch = ? and type = ? and internal = ?"; 
	
	/**
	 * Three placeholders, used when internal is neither Y nor N.
	 */
	private static final String SELECT_BANK_CODE_BRANCH_CODE_2 = "select bank_code, branch, name, bank_name from "+
	"GTP_BANK_DATA"+ " bank_data where 1=1 and bank_code = ? and branch = ? and type = ?"; 
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		boolean isValid = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		JSONObject resultJSON = new JSONObject(); 
		JSONObject itemsJSONArray = new JSONObject();
		try{
			String bankCode = data.getRequest().getParameter("bank_code");
			String branchCode = data.getRequest().getParameter("brnch_code");
			String internal = data.getRequest().getParameter("internal");
			
			con = PoolBrokerService.getConnection();
			
			// This test and the one before the fourth bind must stay identical, or the bind count
			// won't match the chosen query.
			if("Y".equalsIgnoreCase(internal) || "N".equalsIgnoreCase(internal)){
				pstmt = con.prepareStatement(SELECT_BANK_CODE_BRANCH_CODE);
			}
			else{
				pstmt = con.prepareStatement(SELECT_BANK_CODE_BRANCH_CODE_2);
			}
		
			final ArrayList<Object> bindValuesList = new ArrayList<Object>();
			bindValuesList.add(bankCode);
			bindValuesList.add(branchCode);
			bindValuesList.add("02");
			
			if("Y".equalsIgnoreCase(internal) || "N".equalsIgnoreCase(internal)){
				// Bound as received: "y" selects the four-placeholder query and binds lowercase
				// "y", not "Y".
				bindValuesList.add(internal);
			}
			
			Utils.bindValueToPreparedStatement(pstmt, bindValuesList);
			rs = pstmt.executeQuery();
            // Only the first matching row is read; columns 3 and 4 are name and bank_name.
            if(rs.next()){
                isValid = true;
            	itemsJSONArray.put("branchName",rs.getString(3));
            	itemsJSONArray.put("bankName",rs.getString(4));
            }
            itemsJSONArray.put("valid", isValid);
            
            rs.close();
            pstmt.close();
            rs = null;
            pstmt = null;
            
		}catch (Exception  e) {
			// Any failure, such as no connection, only logs, so "items" may come back without
			// "valid" (e.g. {}).
			LOG.error(e.getMessage());
		}finally{
			try{
				if(pstmt!=null){
					pstmt.close();
				}
			}catch(Exception  e){
				LOG.error(e.getMessage());
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception  e) {
				new GTPException(data,e.toString(),e);
			}
		}
		
		// Runs even after a caught exception, so a reply is always set.
		resultJSON.put("items", itemsJSONArray);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}

}
