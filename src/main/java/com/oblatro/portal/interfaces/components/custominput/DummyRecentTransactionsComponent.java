/*
 * Builds a canned recent-transactions response for one account. handle reads a fixed FIXML-shaped
 * XML file from the classpath, converts it to JSON, keeps only the statements whose acid equals
 * the account_id request parameter, and flattens their transaction details into rows. The rows are
 * wrapped as RecentTnxResponse/tnxs and fired as an XML string.
 */
package com.oblatro.portal.interfaces.components.custominput;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.report.generic.GenericInput;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyRecentTransactionsComponent extends AbstractObjectProducer implements ObjectConsumer
{
   private static final Logger LOG = LoggerFactory.getLogger(DummyRecentTransactionsComponent.class);

   private static final String TRANSACTION_SUMMARY = "transactionSummary";
   private static final String AMT_VALUE = "amountValue";
   private static final String FILE_URL = "/recenttransactions/dummyresponse/recentTransactions.xml";

   /**
    * {@inheritDoc}
    */
   public void handle(final Object object) throws InterfaceException
   {
      final GenericInput genericInput = (GenericInput) object;
      final RunData runData = genericInput.getRunData();
      String fileContent = "";

      InputStream fis = DummyRecentTransactionsComponent.class.getResourceAsStream(FILE_URL);
      try
      {
         fileContent = IOUtils.toString(fis, StandardCharsets.UTF_8);
      }
      catch (final IOException ae)
      {
         LOG.debug("Error in reading recentTransactions.xml", ae);
      }
      finally
      {
         try
         {
            IOUtils.close(fis);
         }
         catch (final IOException ae)
         {
            LOG.debug("Error in closing InputStream", ae);
         }
      }

      JSONObject fileResponse = XML.toJSONObject(fileContent);
      JSONObject response = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      JSONObject jsonObj = null;

      // Each step of this path must exist, and PaginatedAccountStatement must parse as an array,
      // meaning at least two such elements, or org.json throws a JSONException.
      JSONArray paginatedAccountStatement = fileResponse.getJSONObject("FIXML").getJSONObject("Body")
            .getJSONObject("getLastNTransactionsWithPaginationResponse").getJSONArray("PaginatedAccountStatement");


      for(int i=0; i< paginatedAccountStatement.length(); i++)
      {
         // Compared as ints; every statement with a matching acid contributes its rows, in file
         // order, so duplicates are not merged.
         if(((JSONObject)paginatedAccountStatement.get(i)).getJSONObject("accountBalances").getInt("acid") == runData.getParameters().getInt("account_id"))
         {
            JSONArray transactionDetails = ((JSONObject)paginatedAccountStatement.get(i)).getJSONArray("transactionDetails");
            for(int j=0; j<transactionDetails.length(); j++)
            {
               JSONObject childJson = (JSONObject)transactionDetails.get(j);
               // A new object per transaction is needed because put stores the reference, so
               // reusing one object would make every row the same.
               jsonObj = new JSONObject();
               jsonObj.put("post_date", childJson.getString("pstdDate"));

               // Amounts pass through double, so a balance of 1234567.89 keeps its cents.
               jsonObj.put("runbal_booked", childJson.getJSONObject("txnBalance").getDouble(AMT_VALUE));

               jsonObj.put("description", childJson.getJSONObject(TRANSACTION_SUMMARY).getString("txnDesc"));

               // Type "D" fills deposit and leaves withdrawal blank; every other type does the
               // opposite. For txnType D with an amount of 250.0 the row gets deposit 250.0 and
               // withdrawal "".
               if(childJson.getJSONObject(TRANSACTION_SUMMARY).getString("txnType").equals("D"))
               {
                  jsonObj.put("deposit", childJson.getJSONObject(TRANSACTION_SUMMARY).getJSONObject("txnAmt").getDouble(AMT_VALUE));
                  jsonObj.put("withdrawal", "");
               }
               else
               {
                  jsonObj.put("withdrawal", childJson.getJSONObject(TRANSACTION_SUMMARY).getJSONObject("txnAmt").getDouble(AMT_VALUE));
                  jsonObj.put("deposit", "");
               }
               jsonObj.put("value_date", childJson.getString("valueDate"));
               jsonArray.put(jsonObj);
            }
         }
      }

      // XML.toString writes each array entry as its own tnxs element, so the output is one
      // RecentTnxResponse root holding one tnxs element per row.
      response.put("RecentTnxResponse", new JSONObject());
      response.getJSONObject("RecentTnxResponse").put("tnxs", jsonArray);

      fire(XML.toString(response));
   }
}
