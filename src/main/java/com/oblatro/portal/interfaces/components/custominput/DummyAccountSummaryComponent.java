/*
 * Serves canned account-summary XML for a chart widget: handle picks one of five classpath XML
 * files by the timeline request parameter, reads it as UTF-8 and parses it with org.json. It then
 * rebuilds a records/record structure from the parsed records and fires the result as an XML
 * string, keeping no state between calls.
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

public class DummyAccountSummaryComponent extends AbstractObjectProducer implements ObjectConsumer
{
   private static final Logger LOG = LoggerFactory.getLogger(DummyAccountSummaryComponent.class);

   /**
    * Absolute classpath paths (leading slash), one per timeline value handle recognises.
    */
   private static final String FILE_DAILY_URL = "/accountSummaryWidget/dummyAccountSummaryResponse/dummyaccountSummaryDaily.xml";
   private static final String FILE_WEEKLY_URL = "/accountSummaryWidget/dummyAccountSummaryResponse/dummyaccountSummaryWeekly.xml";
   private static final String FILE_MONTHLY_URL = "/accountSummaryWidget/dummyAccountSummaryResponse/dummyaccountSummaryMonthly.xml";
   private static final String FILE_HALFYEARLY_URL = "/accountSummaryWidget/dummyAccountSummaryResponse/dummyaccountSummaryHalfYearly.xml";
   private static final String FILE_YEARLY_URL = "/accountSummaryWidget/dummyAccountSummaryResponse/dummyaccountSummaryYearly.xml";
   private static final String TIMELINE = "timeline";
   private static final String RECORDS = "records";

   /**
    * {@inheritDoc}
    */
   public void handle(final Object object) throws InterfaceException
   {
      final GenericInput genericInput = (GenericInput) object;
      final RunData runData = genericInput.getRunData();
      String fileContent = "";

      InputStream fis = null;

      // Matching is by substring and the first matching branch wins, so "dailyweekly" loads the
      // daily file; the test is case-sensitive, so "halfYearly" does not contain "yearly". With no
      // parameter or no match, fis stays null.
      if(runData.getParameters().getString(TIMELINE) != null && runData.getParameters().getString(TIMELINE).contains("daily"))
      {
         fis = DummyAccountSummaryComponent.class.getResourceAsStream(FILE_DAILY_URL);
      }
      else if(runData.getParameters().getString(TIMELINE) != null && runData.getParameters().getString(TIMELINE).contains("weekly"))
      {
         fis = DummyAccountSummaryComponent.class.getResourceAsStream(FILE_WEEKLY_URL);
      }
      else if(runData.getParameters().getString(TIMELINE) != null && runData.getParameters().getString(TIMELINE).contains("monthly"))
      {
         fis = DummyAccountSummaryComponent.class.getResourceAsStream(FILE_MONTHLY_URL);
      }
      else if(runData.getParameters().getString(TIMELINE) != null && runData.getParameters().getString(TIMELINE).contains("halfYearly"))
      {
         fis = DummyAccountSummaryComponent.class.getResourceAsStream(FILE_HALFYEARLY_URL);
      }
      else if(runData.getParameters().getString(TIMELINE) != null && runData.getParameters().getString(TIMELINE).contains("yearly"))
      {
         fis = DummyAccountSummaryComponent.class.getResourceAsStream(FILE_YEARLY_URL);
      }
      try
      {
         // Reads the whole resource; on an IOException the content stays the empty string set
         // above.
         fileContent = IOUtils.toString(fis, StandardCharsets.UTF_8);
      }
      catch (final IOException ae)
      {
         LOG.debug("Error in reading listWidgetBarGraphAccountSummary.xml", ae);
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

      // The file needs a records root with at least two record elements: XML.toJSONObject turns a
      // single repeated element into an object, and getJSONArray throws a JSONException unless it
      // finds an array.
      JSONArray records = fileResponse.getJSONObject(RECORDS).getJSONArray("record");

      for(int i=0; i<records.length(); i++)
      {
         // Each record must have child elements or attributes, or the cast fails because a
         // text-only element parses to a plain value.
         JSONObject jsonObj = (JSONObject)records.get(i);
         jsonArray.put(jsonObj);
      }

      // Restores the records/record shape; since XML.toString writes every key as a child element,
      // attributes in the source file come out as elements.
      response.put(RECORDS, new JSONObject());
      response.getJSONObject(RECORDS).put("record", jsonArray);

      fire(XML.toString(response));
   }
}
