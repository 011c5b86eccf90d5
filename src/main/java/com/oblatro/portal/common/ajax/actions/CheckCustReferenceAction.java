/*
 * Answers an AJAX check on whether a customer reference is already used in GTP_PRODUCT_PO_TNX for
 * the same buyer, seller and product code by a different REF_ID. doPerform reads five request
 * parameters and passes them to the static check. It wraps the boolean as {"items":{"valid":...}}.
 * It then stores the UTF-8 bytes and the JSON content type as temp values on the template info for
 * the response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckCustReferenceAction extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(CheckCustReferenceAction.class);
	
	/**
	 * Starts from valid and returns false at the first row whose REF_ID differs from refId. A
	 * reference found only on the transaction being edited therefore stays valid. For example,
	 * rows "A" and "B" with refId "A" give false on "B". A null refId makes any row invalid. Any
	 * exception also yields false, including a null custReference or REF_ID.
	 */
	public static boolean isCustReferenceExists(String custReference,
			String productCode, String buyerAbbvName, String sellerAbbvName,String refId)
	{
		Connection con = null;
		 PreparedStatement preparedStmt = null;
		 ResultSet rset = null;
		 boolean isvalid = true;
		try
		{		
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("SELECT REF_ID FROM ").append("GTP_PRODUCT_PO_TNX");
			// CUST_REF_ID is compared case-insensitively because both the column and the parameter
			// are upper-cased. Buyer, seller and product code must match exactly.
			query.append(" where BUYER_ABBV_NAME = ? and SELLER_ABBV_NAME = ? and upper(CUST_REF_ID) = ? and PRODUCT_CODE = ?"); 
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setString(1, buyerAbbvName);
			preparedStmt.setString(2, sellerAbbvName);
			 preparedStmt.setString(3, custReference.toUpperCase());
			 preparedStmt.setString(4, productCode);
			rset = preparedStmt.executeQuery();
			while(rset.next()) {
				if(!rset.getString(1).equals(refId)) {
					isvalid = false;
					LOG.error("The Customer reference " + custReference +" is already existing. Customer Reference Validation failed.");
					break;
				}
			}
		}
		catch (SQLException exc)
		{
			isvalid = false;
			LOG.error("SQL Exception occured while validaing the customer ref" + exc.getMessage());
		}
		catch (Exception e) {
			isvalid = false;
			LOG.error("Unable to fetch the customer references." + e.getMessage());
		}
		finally
		{
		    // Runs on every path, so the pooled connection is handed back even when the query
		    // fails.
		    Utils.closeResources(con, preparedStmt, rset);   
		}
		return isvalid;
	}
	
	@Override
    public void doPerform(RunData data) throws Exception
    {
		    JSONObject resultJSON = new JSONObject();
	        JSONObject itemsJSONArray = new JSONObject();
	        String custReference = data.getParameters().getString("custRef");
	        String productCode = data.getParameters().getString("productCode");
	        String buyerAbbvName = data.getParameters().getString("buyerAbbvName");
	        String sellerAbbvName = data.getParameters().getString("sellerAbbvName");
	        String refId = data.getParameters().getString("refId");
	        boolean isValid = true;
	        if (LOG.isDebugEnabled()) LOG.debug("Customer Reference Validation Start");
	        // A true result here means the reference is free, not that it already exists. That
	        // value is what goes under "valid".
	        isValid = isCustReferenceExists(custReference, productCode, buyerAbbvName, sellerAbbvName,refId);
	        if (LOG.isDebugEnabled()) LOG.debug("Customer Reference Validation End. Validation Result : "+isValid);
	        itemsJSONArray.put("valid", isValid);
	        resultJSON.put("items", itemsJSONArray);
	        // These cache headers make each validation request reach the server rather than reuse
	        // an earlier answer.
	        data.getResponse().setHeader("Cache-Control",
			"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
			
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));		
    }
	
	
}
