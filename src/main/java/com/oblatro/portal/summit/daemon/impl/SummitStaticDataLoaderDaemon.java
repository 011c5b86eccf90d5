/*
 * Copies static reference data from Summit into the portal's parameter tables. run connects as the
 * configured Summit user and then calls a fixed series of import methods. Each one fetches an
 * entity's XML through getStaticData and passes it to saveAsParameterData or
 * saveAsLargeParameterData. Those methods replace all rows for one parameter id inside a single
 * transaction. Every import catches and logs its own exceptions, so one failing entity does not
 * stop the others, and the connection is released in a finally block. init must supply the config
 * before run, because run reads the user name from it.
 */
package com.oblatro.portal.summit.daemon.impl;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.summit.common.connector.SummitConnector;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import summit.etkapi_ws.SU_eToolkitAPIException;
import summit.etkapi_ws.SU_eToolkitAPI_Impl;

/**
 * This class is a Static Data Loader Daemon class.
 */
public class SummitStaticDataLoaderDaemon implements Daemon
{
   /** log instance */
   private static final Logger LOG = LoggerFactory.getLogger(SummitStaticDataLoaderDaemon.class);

   /**
    * Config parameter key whose value is the Summit user that run connects as.
    */
   private static final String SUMMIT_USERNAME = "summit.username";

   /** Static Data Loader Daemon config */
   private DaemonConfig config;

   /** Static Data Loader Daemon entry */
   private DaemonEntry entry;

   /** Static Data Loader Daemon result */
   private int result;

   /** Static Data Loader Daemon status */
   private int status;

   /**
    * @param entityName Entity Name for query
    * @return StaticData in xml
    */
   private static String getStaticData(String entityName, SU_eToolkitAPI_Impl etk) throws SU_eToolkitAPIException
   {
      // prepare XML Outbound Parameter
      String xmlRequest = "<Request><EntityName>" + entityName + "</EntityName></Request>";//prepare the request XML string
      // Execute fills this buffer with the reply XML, for example in answer to
      // <Request><EntityName>CCY</EntityName></Request>.
      StringBuffer xmlResponse = new StringBuffer();

      //call the Summit eToolkit to get Static Data

      synchronized (etk)
      {
         // Synchronizing on the toolkit instance keeps any other thread holding the same instance
         // from issuing a call at the same time.
         etk.Execute("s_base:GetStaticData", xmlRequest, xmlResponse, new Vector<>()); // return an XML string
      }
      return xmlResponse.toString();
   }

   /**
    * Brokers are fetched as BROKERCOM and stored through the large-parameter path under P236, as
    * are indices (P218) and tranches (P233); all other imports use the regular parameter path.
    */
   private static void importBrokers(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing brokers...");
         String xml = getStaticData("BROKERCOM", etk);
         saveAsLargeParameterData(xml, "P236",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_BROKER_STATIC_DATA);

         LOG.info("brokers successfully imported");
      }
      catch (Exception e)
      {
         // The exception is logged and not rethrown, so run goes on to the next import.
         LOG.error("unable to import brokers", e);
      }
   }

   private static void importCalendars(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing calendars...");
         String xml = getStaticData("CALENDAR", etk);
         saveAsParameterData(xml, "P219",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_CALENDAR_STATIC_DATA);

         LOG.info("calendars successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import calendars", e);
      }
   }

   private static void importContracts(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing contracts...");
         String xml = getStaticData("CONTRACT", etk);
         saveAsParameterData(xml, "P235",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_CONTRACT_STATIC_DATA);

         LOG.info("contracts successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import contracts", e);
      }
   }

   private static void importCounterParties(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing counterparties...");
         String xml = getStaticData("CUSTOMER", etk);
         saveAsParameterData(xml, "P222",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_CUSTOMER_STATIC_DATA);

         LOG.info("counterparties successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import counterparties", e);
      }
   }

   /**
    * A single fetch of "CE" feeds four saves, each with its own parameter id and stylesheet. Each
    * save has its own try, so a failure in credit entities, for example, still lets indices,
    * maturities and tranches be written.
    */
   private static void importCreditEntitiesCreditIndicesMaturitiesTranches(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         // If this fetch throws, none of the four targets is touched, and the outer catch logs it.
         String xml = getStaticData("CE", etk);

         // Credit entities
         try
         {
            LOG.info("importing credit entities...");
            saveAsParameterData(xml, "P228",
               URLAliasesResourceProvider.STYLESHEET_SUMMIT_CREDIT_ENTITY_STATIC_DATA);
            LOG.info("credit entities successfully imported");
         }
         catch (Exception e)
         {
            LOG.error("unable to import credit entities", e);
         }

         // Credit indices
         try
         {
            LOG.info("importing credit indices...");
            saveAsParameterData(xml, "P231",
               URLAliasesResourceProvider.STYLESHEET_SUMMIT_CREDIT_INDEX_STATIC_DATA);
            LOG.info("credit indices successfully imported");
         }
         catch (Exception e)
         {
            LOG.error("unable to import credit indices", e);
         }

         // Maturities
         try
         {
            LOG.info("importing maturities...");
            saveAsParameterData(xml, "P232",
               URLAliasesResourceProvider.STYLESHEET_SUMMIT_MATURITIES_STATIC_DATA);
            LOG.info("maturities successfully imported");
         }
         catch (Exception e)
         {
            LOG.error("unable to import maturities", e);
         }

         // Tranches
         try
         {
            LOG.info("importing tranches...");
            // Tranches use the large-parameter storage, unlike the other three targets fed by the
            // same XML.
            saveAsLargeParameterData(xml, "P233",
               URLAliasesResourceProvider.STYLESHEET_SUMMIT_TRANCHES_STATIC_DATA);
            LOG.info("tranches successfully imported");
         }
         catch (Exception e)
         {
            LOG.error("unable to import tranches", e);
         }
      }
      catch (Exception se)
      {
         // Only getStaticData can reach this catch, because each save already catches its own
         // exceptions.
         LOG.error("unable to get static data from summit", se);
      }
   }

   private static void importCurrencies(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing currencies...");
         String xml = getStaticData("CCY", etk);
         saveAsParameterData(xml, "P217",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_CURRENCY_STATIC_DATA);

         LOG.info("currencies successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import currencies", e);
      }
   }

   private static void importCurrencyPairs(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing currency pairs...");
         String xml = getStaticData("QUOTED", etk);
         saveAsParameterData(xml, "P234",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_CURRENCY_PAIRS_STATIC_DATA);

         LOG.info("currency pairs successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import currency pairs", e);
      }
   }

   private static void importDocumentClauses(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing document clauses...");
         String xml = getStaticData("DOCCLS_DF", etk);
         saveAsParameterData(xml, "P230",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_DOCUMENT_CLAUSE_STATIC_DATA);

         LOG.info("document clauses successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import document clauses", e);
      }
   }

   private static void importIndices(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing indices...");
         String xml = getStaticData("INDEX", etk);
         saveAsLargeParameterData(xml, "P218",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_INDICES_STATIC_DATA);

         LOG.info("indices successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import indices", e);
      }
   }

   private static void importPortfolios(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing portfolios...");
         String xml = getStaticData("PORTFOLIO", etk);
         saveAsParameterData(xml, "P221",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_PORTFOLIO_STATIC_DATA);

         LOG.info("portfolios successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import portfolios", e);
      }
   }

   private static void importSecurities(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing securities...");
         String xml = getStaticData("SEC", etk);
         saveAsParameterData(xml, "P223",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_SECURITY_STATIC_DATA);

         LOG.info("securities successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import securities", e);
      }
   }

   private static void importSeniorities(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing seniorities...");
         String xml = getStaticData("CESENIORI", etk);
         saveAsParameterData(xml, "P229",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_SENIORITY_STATIC_DATA);

         LOG.info("seniorities successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import seniorities", e);
      }
   }

   private static void importStocks(SU_eToolkitAPI_Impl etk)
   {
      try
      {
         LOG.info("importing stocks...");
         String xml = getStaticData("STOCK", etk);
         saveAsParameterData(xml, "P224",
            URLAliasesResourceProvider.STYLESHEET_SUMMIT_STOCK_STATIC_DATA);

         LOG.info("stocks successfully imported");
      }
      catch (Exception e)
      {
         LOG.error("unable to import stocks", e);
      }
   }

   /**
    * Runs in this order: begin a transaction, delete the existing rows for parmId under branch
    * "00001" and company "**", transform the XML with the stylesheet into records, save each
    * record, then commit. Any exception rolls the transaction back and is rethrown to the import
    * method.
    */
   private static void saveAsLargeParameterData(String xml, String parmId, String styleSheet)
      throws Exception
   {
      try
      {
         PoolBrokerService.beginTransaction();

         // delete previous records
         LargeParameterKey keys = new LargeParameterKey();
         keys.setParm_id(parmId);
         keys.setBrch_code("00001");
         keys.setCompany_id("**");
         // Deleting first makes the import a full replacement rather than a merge; if the
         // transaction is rolled back, the deletion is undone along with the inserts.
         LargeParameterData.delete(keys);

         // generate dictionnary
         @SuppressWarnings("unchecked")
         Hashtable dic = new Hashtable();
         // The dictionary passes the parameter id to the handler's stylesheet processing.
         dic.put("parm_id", parmId);

         // prepare large parameter data
         LargeParameterHandler lph = new LargeParameterHandler();
         // The transformation is always run with the language "en".
         lph.processParameter(xml, "en", styleSheet, dic);

         LargeParameterDataSet records = lph.getParmeterDataSet();
         // persist new records
         Iterator iter = records.iterator();
         while (iter.hasNext())
         {
            LargeParameterData element = (LargeParameterData) iter.next();
            element.save();
         }

         PoolBrokerService.commitTransaction();
      }
      catch (Exception e)
      {
         try
         {
            // A rollback failure is only logged, so the exception that caused it is still the one
            // rethrown.
            PoolBrokerService.rollbackTransaction();
            LOG.warn("rollback successful.");
         }
         catch (Exception ee)
         {
            LOG.error("can't rollback!", ee);
         }
         // The caller's catch logs this, so a failed save never stops the daemon run.
         throw e;
      }

   }

   /**
    * Same transaction sequence as saveAsLargeParameterData, but it uses the regular ParameterKey,
    * ParameterData and ParameterHandler types.
    */
   private static void saveAsParameterData(String xml, String parmId, String styleSheet)
      throws Exception
   {
      try
      {
         PoolBrokerService.beginTransaction();

         // delete previous records
         ParameterKey keys = new ParameterKey();
         keys.setParm_id(parmId);
         keys.setBrch_code("00001");
         keys.setCompany_id("**");
         ParameterData.delete(keys);

         // generate dictionnary
         @SuppressWarnings("unchecked")
         Hashtable dic = new Hashtable();
         dic.put("parm_id", parmId);

         // prepare parameter data
         ParameterHandler paramHdler = new ParameterHandler();

         paramHdler.processParameter(xml, "en", styleSheet, dic);
         ParameterDataSet records = paramHdler.getParameterDataSet();
         // persist new records
         Iterator iter = records.iterator();
         while (iter.hasNext())
         {
            ParameterData element = (ParameterData) iter.next();
            element.save();
         }
         // Commit happens only after every record has saved; a failure partway through rolls back
         // the earlier inserts and the delete.
         PoolBrokerService.commitTransaction();
      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
            LOG.warn("rollback successful.");
         }
         catch (Exception ee)
         {
            LOG.error("can't rollback!", ee);
         }
         // Rethrown so the import method logs which entity failed.
         throw e;
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
    */
   public DaemonConfig getDaemonConfig()
   {
      // Null until init has run.
      return config;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
    */
   public DaemonEntry getDaemonEntry()
   {
      return entry;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
    */
   public String getMessage()
   {
      return "Summit static data loader";
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#getResult()
    */
   public int getResult()
   {
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
    */
   public int getStatus()
   {
      return status;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig,
    *      com.oblatro.portal.core.daemon.DaemonEntry)
    */
   public void init(DaemonConfig aConfig, DaemonEntry anEntry)
   {
      // run reads config, so init must come first. With a null config, the lookup in run throws,
      // and its catch logs the error before any import runs.
      config = aConfig;
      entry = anEntry;
   }

   /**
    * @see com.oblatro.portal.core.daemon.Daemon#run()
    */
   public void run()
   {
      // result is 3 while the imports run and becomes 1 when run finishes normally, even if some
      // or all imports logged errors.
      this.setResult(3);

      SU_eToolkitAPI_Impl etk = null;
      try
      {
         String summitUserName = config.getParameter(SUMMIT_USERNAME);
         // If connect throws, no import runs, and etk stays null, so the finally block skips
         // disconnect.
         etk = SummitConnector.connect(summitUserName);

         // The order is fixed, and the combined credit-entity import runs last. Each call handles
         // its own errors, so the outer catch is reached mainly by config or connection failures.
         importBrokers(etk);
         importCalendars(etk);
         importContracts(etk);
         importCounterParties(etk);
         importCurrencies(etk);
         importCurrencyPairs(etk);
         importDocumentClauses(etk);
         importIndices(etk);
         importPortfolios(etk);
         importSecurities(etk);
         importSeniorities(etk);
         importStocks(etk);
         importCreditEntitiesCreditIndicesMaturitiesTranches(etk);

      }
      catch (Exception e)
      {
         LOG.error("unable to import static data from summit", e);
      }
      finally
      {
         // release connection, if any
         if (etk != null)
         {
            // Releases the connection whenever connect returned one, whether or not the imports
            // succeeded.
            SummitConnector.disconnect(etk);
            etk = null;
         }
      }
      this.setResult(1);
   }

   /**
    * Set the result of a run() run.
    * 
    * @param aResult -
    *           The result to set.
    */
   public void setResult(int aResult)
   {
      result = aResult;
   }

   /**
    * Set the status of a run() run.
    * 
    * @param aStatus -
    *           The status to set.
    */
   public void setStatus(int aStatus)
   {
      status = aStatus;
   }
}
