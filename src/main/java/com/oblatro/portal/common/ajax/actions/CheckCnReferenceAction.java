/*
 * Checks whether a CN reference is free for a given transaction. isCnReferenceExists searches
 * GTP_PRODUCT_CN_TNX for rows with the same buyer, seller, product code and programme code, and
 * doPerform returns its boolean as JSON under items.valid. The method returns true when no other
 * transaction holds the reference, and false when one does or when the lookup fails. It takes a
 * pooled connection for each call and releases it in finally.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckCnReferenceAction extends AjaxAction
{
   private static final Logger LOG = LoggerFactory.getLogger(CheckCnReferenceAction.class);

   /**
    * refId identifies the transaction being checked. Rows carrying that id are ignored, so a
    * transaction never clashes with its own reference.
    */
   public static boolean isCnReferenceExists(String cnReference, String productCode, String buyerAbbvName, String sellerAbbvName, String fscmProgram, String refId)
   {
      Connection con = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;
      boolean isvalid = true;
      try
      {
         con = PoolBrokerService.getConnection();
         StringBuilder query = new StringBuilder();
         // Both the column and the parameter are upper-cased, so a reference that differs only in
         // case still counts as taken.
         query.append("SELECT REF_ID FROM ").append("GTP_PRODUCT_CN_TNX");
		 query.append(" where BUYER_ABBV_NAME = ? and SELLER_ABBV_NAME = ? and upper(CN_REFERENCE) = ? and PRODUCT_CODE = ? and FSCM_PROGRAMME_CODE = ?");
         preparedStmt = con.prepareStatement(query.toString());
         preparedStmt.setString(1, buyerAbbvName);
         preparedStmt.setString(2, sellerAbbvName);
         preparedStmt.setString(3, cnReference.toUpperCase());
         preparedStmt.setString(4, productCode);
         preparedStmt.setString(5, fscmProgram);
         rset = preparedStmt.executeQuery();
         // Example: with refId "R1" and matching rows R1 and R2, R1 is skipped and R2 sets the
         // result to false and stops the loop. When refId is null, the first matching row already
         // fails, because equals(null) is false.
         while (rset.next())
         {
            // The same reference on any other transaction makes it invalid
            if(!rset.getString(1).equals(refId)){
                isvalid = false;
                LOG.error(new StringBuilder("The CN reference ").append(cnReference).append(" already exists. CN Reference Validation failed.").toString());
                break;
            }
         }
      }
      catch (SQLException exc)
      {
         // SQL errors and any other exception, such as a null cnReference failing on toUpperCase
         // or a null REF_ID in a row, both end as false. Only the message is logged, not the stack
         // trace.
         isvalid = false;
         LOG.error(new StringBuilder("SQL Exception occured while validaing the CN ref").append(exc.getMessage()).toString());
      }
      catch (Exception e)
      {
         isvalid = false;
         LOG.error(new StringBuilder("Unable to fetch the CN references.").append(e.getMessage()).toString());
      }
      finally
      {
         // The result set and the statement are closed separately, and each close error is logged
         // without stopping the steps that follow.
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException exc)
            {
               LOG.error(new StringBuilder("Error in closing the resultset").append(exc.getMessage()).toString());
            }
         }
         if (preparedStmt != null)
         {
            try
            {
               preparedStmt.close();
            }
            catch (SQLException exc)
            {
               LOG.error(new StringBuilder("Error in closing the Prepared Statement").append(exc.getMessage()).toString());
            }
         }
         try
         {
            // Always attempted, even when no connection was obtained; a failure is only logged.
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            LOG.error(new StringBuilder("Error in releasing the connection").append(exc.getMessage()).toString());
         }
      }
      return isvalid;
   }

   @Override
   public void doPerform(RunData data) throws Exception
   {
      JSONObject resultJSON = new JSONObject();
      JSONObject itemsJSONArray = new JSONObject();
      String cnReference = data.getParameters().getString("cnReference");
      String productCode = data.getParameters().getString("productCode");
      String buyerAbbvName = data.getParameters().getString("buyerAbbvName");
      String sellerAbbvName = data.getParameters().getString("sellerAbbvName");
      String fscmProgram = data.getParameters().getString("fscmProgram");
      String refId = data.getParameters().getString("refId");
      boolean isValid = true;
      if (LOG.isDebugEnabled())
      {
         LOG.debug("CN Reference Validation Start");
      }
      // The returned flag goes straight into valid, so true means no other transaction uses this
      // reference.
      isValid = CheckCnReferenceAction.isCnReferenceExists(cnReference, productCode, buyerAbbvName, sellerAbbvName, fscmProgram,refId);
      if (LOG.isDebugEnabled())
      {
         LOG.debug(new StringBuilder("CN Reference Validation End. Validation Result : ").append(isValid).toString());
      }
      itemsJSONArray.put("valid", isValid);
      resultJSON.put("items", itemsJSONArray);
      // Expired, no-store headers keep the browser from caching the result.
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
   }
}
