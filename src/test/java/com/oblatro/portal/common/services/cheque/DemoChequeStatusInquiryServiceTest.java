/*
 * JUnit tests that run DemoChequeStatusInquiryService.getChqstatusListdef against a cheque-status
 * XML fixture and check how many records survive different combinations of request filters. Before
 * each test, setup reads the fixture into the static xmlString and builds a RunData through the
 * Turbine run-data service into the static data field. Each test then writes its filter parameters
 * into data and counts the cheque array under CheckStatus in the returned JSON. Failures in setup
 * are only logged and leave the statics null, so they surface later inside the tests.
 */
package com.oblatro.portal.common.services.cheque;

import com.oblatro.portal.common.chequeinquiry.DemoChequeStatusInquiryService;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.test.invoice.incoming.IncomingInvoiceDTest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DemoChequeStatusInquiryServiceTest extends BaseTurbineTest
{
   private static final Logger LOG = LoggerFactory.getLogger(DemoChequeStatusInquiryServiceTest.class);

   /**
    * Shared by every test and replaced by setup before each one.
    */
   static RunData data = null;

   static String xmlString = null;

   @Before
   public void initialize() throws Exception{
      setup();

   }

   public static void setup()
   {
      final String username = "USER0";
      final String password = "password1";
      final String company = "DEMOCOMP5";
      // The leading slash makes the name absolute, so the fixture is found from the classpath root
      // whatever class loads it.
      final InputStream msg = IncomingInvoiceDTest.class.getResourceAsStream("/resources/cash/dummychequestatus.xml");
      try
      {
         xmlString = IOUtils.toString(msg, "UTF-8");
      }
      catch (final IOException e1)
      {
         LOG.error(e1.getMessage());
      }
      finally
      {
         IOUtils.closeQuietly(msg);
      }
      try
      {
         data = generateRunData(username, password, company);
      }
      catch (final Exception e1)
      {
         LOG.error(e1.getMessage());
      }
   }

   public static void tearDown()
   {
      data = null;
   }

   public static RunData generateRunData(final String username, final String password, final String companyName)
         throws Exception
   {
      RunData runData = null;
      try
      {
         // Null request and response are passed with only the Turbine servlet configuration, so
         // that configuration must already be available.
         runData = TurbineRunDataFacade.getService().getRunData(null, null,
               Turbine.getTurbineServletConfig());
      }
      catch (final TurbineSecurityException e)
      {
         LOG.error(new StringBuilder("TurbineSecurityException, user ").append(username).append(" of company ")
               .append(companyName).append(" : ").append(e.getMessage()).toString());
         final String msg = "Unable to generate RunData ";
         LOG.error(msg);
         // The security failure is logged with user and company, then rethrown wrapped, and setup
         // logs it again.
         throw new Exception(msg, e);
      }
      return runData;

   }

   /**
    * When user filter only on account_no
    */
   @Test
   public void testAccountNumber()
   {
      // Any exception, including a JSON error when CheckStatus or cheque is absent, is turned into
      // an assertion failure carrying its text.
      try
      {
         data.getParameters().setString("account_no", "001");
         data.getParameters().setString("cheque_no@from", "10");
         data.getParameters().setString("cheque_no@to", "600");

         // Account 001 with cheque numbers 10 to 600 should match one record in the fixture.
         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(1, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }
   }

   /**
    * Test without any filter
    */
   @Test
   public void testWithoutFilter()
   {
      try
      {
         // With every filter blank, cheque_type included, no records are expected, so blank
         // filters must select nothing rather than everything.
         data.getParameters().setString("account_no", "");
         data.getParameters().setString("entity", "");
         data.getParameters().setString("cheque_no@from", "");
         data.getParameters().setString("cheque_no@to", "");
         data.getParameters().setString("cheque_type", "");

         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(0, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }
   }

   /**
    * Test when entity name is passed
    */

   @Test
   public void testWithEntity()
   {
      try
      {
         // Adding entity SCOTTLEVER to account 001 and range 10 to 600 still gives one record.
         data.getParameters().setString("entity", "SCOTTLEVER");
         data.getParameters().setString("cheque_no@from", "10");
         data.getParameters().setString("cheque_no@to", "600");
         data.getParameters().setString("account_no", "001");

         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(1, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }
   }

   /**
    * When user filters only on cheque_no_from
    */
   @Test
   public void testWithChequeFrom()
   {
      try
      {
         // Range 10 to 600 on account 003 is expected to give one record; entity and cheque_type
         // are not set here.
         data.getParameters().setString("cheque_no@from", "10");
         data.getParameters().setString("cheque_no@to", "600");
         data.getParameters().setString("account_no", "003");


         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(1, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }

   }

   /**
    * When user filters only on cheque_no_to
    *
    */
   @Test
   public void testWithChequeTo()
   {
      try
      {
         // Range 200 to 600 for account 005 and entity SCOTTLEVER2 should give two records.
         data.getParameters().setString("cheque_no@to", "600");
         data.getParameters().setString("cheque_no@from", "200");
         data.getParameters().setString("account_no", "005");
         data.getParameters().setString("entity", "SCOTTLEVER2");


         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(2, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }
   }

   /**
    * When user passes on just one cheque type
    *
    */

   @Test
   public void testWithChequeType()
   {
      try
      {
         // Same filters as testWithChequeTo plus cheque_type CROSSED, and the expected count stays
         // at two.
         data.getParameters().setString("cheque_no@to", "600");
         data.getParameters().setString("cheque_no@from", "200");
         data.getParameters().setString("entity", "SCOTTLEVER2");
         data.getParameters().setString("cheque_type", "CROSSED");
         data.getParameters().setString("account_no", "005");

         final JSONObject returnData = DemoChequeStatusInquiryService
               .getChqstatusListdef(data, xmlString);
         final JSONArray records = returnData.getJSONObject("CheckStatus").getJSONArray("cheque");
         Assert.assertEquals(2, records.length());
      }
      catch (final Exception e)
      {
         LOG.error(e.getMessage());
         Assert.fail(e.toString());
      }
   }
}
