/*
 * Answers an AJAX check of whether a PO reference is already used between a buyer and a seller.
 * doPerform passes the request's poRef, productCode, buyer and seller names and refId to
 * isPoReferenceExists. That method picks the IO or PO transaction table from the product code and
 * queries it over a pooled connection. It reports true unless another transaction uses the
 * reference, and the result is returned as {"items":{"valid":...}} with no-cache headers.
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

/**
 * API to check if PO Reference entered by supplier/customer before saving to database.
 */
public class CheckPoReferenceAction extends AjaxAction
{

	private static final Logger LOG = LoggerFactory.getLogger(CheckPoReferenceAction.class);

	/**
	 * Only "IO" selects the IO table; any other code, null included, selects the PO table, so the
	 * table name put into the SQL is always one of these two constants.
	 */
	public static String getDatabaseTableName(String product_code){
		if("IO".equals(product_code))
			return "GTP_PRODUCT_IO_TNX";
		else
			return "GTP_PRODUCT_PO_TNX";
}
	/**
	 * isvalid starts true, and only a row whose REF_ID differs from refId turns it false. With
	 * refId "R1", rows {"R1"} give true, rows {"R1","R2"} give false and stop at "R2", and no rows
	 * give true. Any exception, including a null po_ref failing at toUpperCase, is logged and the
	 * method returns true.
	 */
	public static boolean isPoReferenceExists(String po_ref,String product_code, String buyerAbbvName,String sellerAbbvName, String refId) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder query;
		ResultSet rset = null;
		boolean isvalid = true;

		try {
			con = PoolBrokerService.getConnection();

			query = new StringBuilder();
			query.append("SELECT REF_ID FROM ").append(
					getDatabaseTableName(product_code)).append(
					" where BUYER_ABBV_NAME = ? and SELLER_ABBV_NAME = ? and upper(ISSUER_REF_ID) = ? and PRODUCT_CODE = ?");
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setString(1, buyerAbbvName);
			preparedStmt.setString(2, sellerAbbvName);
			// The reference is upper-cased to match upper(ISSUER_REF_ID), which makes the
			// comparison case-insensitive.
			preparedStmt.setString(3, po_ref.toUpperCase());
			preparedStmt.setString(4, product_code);
			
			rset = preparedStmt.executeQuery();

			while (rset.next()) {
				if (!rset.getString(1).equals(refId)) {
					isvalid = false;
					LOG.error("The PO reference "+ po_ref+" is already existing. PO Reference Validation failed.");
					break;
				}
			}
		} catch (SQLException exc) {
			LOG.error("SQL Exception occured while validaing the PO ref" , exc);
		} catch (Exception e) {
			LOG.error("Unable to fetch the po references.", e);
		} finally {
			// The connection, statement and result set are handed to Utils.closeResources on every
			// path, including after an exception.
			Utils.closeResources(con, preparedStmt, rset);
		}
		return isvalid;
	}

	/**
	 * API method that does all the processing.
	 *
	 * @param data Information for processing the data
	 * @throws Exception If an error occurs during processing
	 */
	@Override
      public void doPerform(RunData data) throws Exception
      {

            JSONObject resultJSON = new JSONObject();
            JSONObject itemsJSONArray = new JSONObject();

            final String po_ref = data.getParameters().getString("poRef");
            final String product_code = data.getParameters().getString("productCode");
            final String buyerAbbvName = data.getParameters().getString("buyerAbbvName");
            final String sellerAbbvName = data.getParameters().getString("sellerAbbvName");
            final String refId = data.getParameters().getString("refId");
            boolean isValid = true;
           if(LOG.isDebugEnabled()) LOG.debug("PO Reference Validation Start");
           // Parameters are passed through unchecked, so a blank poRef is still looked up.
           isValid = CheckPoReferenceAction.isPoReferenceExists(po_ref,product_code,buyerAbbvName,sellerAbbvName,refId);
           if(LOG.isDebugEnabled()) LOG.debug("PO Reference Validation End. Validation Result : "+ isValid);

            itemsJSONArray.put("valid", isValid);
            resultJSON.put("items", itemsJSONArray);
            data.getResponse().setHeader("Cache-Control",
                  "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
                  "application/json; charset=utf-8");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                  resultJSON.toString().getBytes("UTF-8"));
      }
}
