/*
 * Checks that a claim reference is not already in use. isClaimReferenceValid counts matching rows
 * in the product's master table, and doPerform returns its result as JSON under items.valid. The
 * static method can be called on its own, but it needs the RunData to get the current user. Each
 * call takes a pooled connection and gives it back in finally.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckClaimReferenceAction extends AjaxAction
{
   private static final Logger LOG = LoggerFactory.getLogger(CheckClaimReferenceAction.class);

   /**
    * Returns true only when the query runs and finds no match. Any exception, including a null
    * claimReference failing on toUpperCase inside the try, makes it return false.
    */
   public static boolean isClaimReferenceValid(String claimReference, String productCode, String companyId, RunData data)
   {

      Connection con = null;
      PreparedStatement preparedStmt = null;
      ResultSet rset = null;
      GTPUser user = (GTPUser) data.getUser();

      boolean isvalid = true;

      try
      {
         con = PoolBrokerService.getConnection();

         // ProductFactory supplies the master table for the product code, and it is joined to
         // GTP_PRODUCT_BANK on ref_id. A row counts only if it belongs to the given company, has a
         // bank entry with the user's abbreviated company name and role code "01", and holds the
         // same reference ignoring case, since both sides are upper-cased.
         preparedStmt = con.prepareStatement("SELECT count(*) FROM " + ProductFactory.getMasterTableName(productCode)
               + " a INNER JOIN GTP_PRODUCT_BANK b ON a.ref_id = b.ref_id where a.company_id = ? and b.abbv_name = ? and b.role_code = ? and upper(a.claim_reference) = ?");
         preparedStmt.setString(1, companyId);
         preparedStmt.setString(2, user.getCompany_abbv_name());
         preparedStmt.setString(3, "01");
         preparedStmt.setString(4, claimReference.toUpperCase());
         rset = preparedStmt.executeQuery();

         int count;
         // A count(*) query returns one row. Zero keeps the reference valid; any positive count
         // rejects it.
         if (rset.next())
         {
            count = rset.getInt(1);
            if (count > 0)
            {
               isvalid = false;
               if (LOG.isDebugEnabled())
               {
                  LOG.debug("The claim reference " + claimReference + " is already existing. Claim Reference Validation failed.");
               }
            }
         }
      }
      catch (Exception e)
      {
         LOG.error("Unable to fetch the claim references.", e);
         // A failed lookup is reported to the client as an invalid reference.
         isvalid = false;
      }
      finally
      {
         // Each resource is closed in its own try, so a failing close does not skip the ones after
         // it; close errors are only logged.
         if (rset != null)
         {
            try
            {
               rset.close();
            }
            catch (SQLException exc)
            {
               LOG.error("Error in closing the resultset", exc);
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
               LOG.error("Error in closing the Prepared Statement", exc);
            }
         }
         try
         {
            // Runs even when getConnection failed and con is still null; any error here is only
            // logged.
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {

            LOG.error("Error in releasing the connection", exc);
         }
      }
      return isvalid;
   }

   @Override
   public void doPerform(RunData data) throws Exception
   {
      JSONObject resultJSON = new JSONObject();
      JSONObject itemsJSONArray = new JSONObject();
      String claimReference = data.getParameters().getString("claim_ref");
      String productCode = data.getParameters().getString("product_code");
      String companyId = data.getParameters().getString("company_id");

      boolean isValid = true;
      if (LOG.isDebugEnabled())
      {
         LOG.debug("Claim Reference Validation Start");
      }
      isValid = CheckClaimReferenceAction.isClaimReferenceValid(claimReference, productCode, companyId, data);
      if (LOG.isDebugEnabled())
      {
         LOG.debug("Claim Reference Validation End. Validation Result : " + isValid);
      }
      // The response has the form {"items":{"valid":...}}, where true means no other row holds the
      // claim reference.
      itemsJSONArray.put("valid", isValid);
      resultJSON.put("items", itemsJSONArray);
      // No-cache headers, so every check reaches the server.
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));

   }
}
