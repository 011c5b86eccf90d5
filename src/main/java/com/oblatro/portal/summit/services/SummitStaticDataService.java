/*
 * Builds JSON text for portal pick lists from back-end static data. Most public methods load one
 * parameter set through ParameterData or LargeParameterDataSet and wrap each row in an object of
 * the form {data:{identifier:"id",label:"name",items:[...]}}. retrieveBrokers and retrieveTranches
 * instead nest one such object per group key. Counterparties and portfolios come from
 * SummitService3 and are cached in the user's session. The two date methods send an XML request
 * through SummitConnector and turn the XML reply into JSON with XSLT stylesheets. Lookup and JSON
 * failures are logged, not thrown, so callers get whatever was built, often an empty item list.
 */
package com.oblatro.portal.summit.services;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.common.connector.SummitConnector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only static methods, with no state beyond the logger and two session key names. Each public
 * method returns JSON text, and one of them returns a two-element array of it.
 */
public class SummitStaticDataService  {
  // --- Logger
  private static final Logger LOG = LoggerFactory.getLogger(SummitStaticDataService.class);
  /**
   * Session attribute name under which retrieveCounterparties caches the customer list for the
   * rest of the session.
   */
  private static final String CUSTOMERS = "summit.customers";
  /**
   * Session attribute name under which retrievePortfolios caches the portfolio list for the rest
   * of the session.
   */
  private static final String PORTFOLIOS = "summit.portfolios";


  /**
   * Unlike the other lists, a blank entry with empty id and name is put at index 0 before the
   * records. For two records whose DATA_1 is A and B, the items become
   * [{id:"",name:""},{id:"A",name:"A"},{id:"B",name:"B"}].
   */
  public static String retrieveCalendars() {
    // Starts as an empty list, so if the lookup throws, the loop finds nothing and the response
    // carries only the blank entry.
    List records = new Vector();
    try {
      // The key fixes the parameter id plus the branch and company codes. Each lookup in this
      // class uses the same branch and company values and changes only the id, sometimes adding
      // one more key slot.
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P219");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (calendars)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      // The nested objects are attached before they are filled. org.json keeps the same instance
      // on put, so the later puts still show in the output, and a failure midway returns the
      // partly filled object.
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      JSONObject temp = new JSONObject();
      temp.put("id", "");
      temp.put("name", "");
      // Index 0 of the empty array is set explicitly, so the blank entry comes before every record
      // appended by the loop.
      jsItems.put(0, temp);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        temp = new JSONObject();
        // DATA_1 supplies both id and label, so each item carries the same text twice.
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (calendars)", e);
    }
    return jsObj.toString();
  }

  /**
   * Clearing brokers, returned as one list per contract; see retrieveBrokers for the layout and
   * ordering.
   */
  public static String retrieveClearingBrokers() {
    return retrieveBrokers("CLEAR");
  }

  /**
   * Contracts of one type from P235. Each item also carries DATA_2 under "currency", next to the
   * usual id and name taken from DATA_1.
   */
  public static String retrieveContracts(String contractType) {
    List records = new Vector();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P235");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      // Places contractType in the KEY_2 slot of the lookup key, alongside the three fixed fields.
      keys.put("KEY_2", contractType);
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      // On failure, records stays the empty Vector, and the response has an empty items array.
      LOG.error("unable to retrieve static data (contracts)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        // The extra "currency" member is the only difference from the plain DATA_1 lists.
        temp.put("currency", paramdata.getData("DATA_2"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (contracts)", e);
    }
    return jsObj.toString();
  }

  /**
   * The first call in a session asks SummitService3.getUserCustomerList and stores the result.
   * Later calls reuse the stored list, so changes behind it do not show until the attribute is
   * replaced. Each entry is a String array whose index 0 becomes id and index 1 becomes name.
   */
  public static String retrieveCounterparties(RunData runData) {
    // The cast holds only as long as nothing else stores a different type under CUSTOMERS.
    ArrayList<String[]> customers = (ArrayList<String[]>)runData.getSession().getAttribute(CUSTOMERS);
    if( customers == null) {
      customers = SummitService3.getUserCustomerList(runData);
      runData.getSession().setAttribute(CUSTOMERS, customers);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      // Entries keep the order of the cached list. No sorting or de-duplication is done here.
      for(Iterator<String[]> iter = customers.iterator(); iter.hasNext();) {
        String[] customer = iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", customer[0]);
        temp.put("name", customer[1]);
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (counterparties)", e);
    }
    return jsObj.toString();
  }

  /**
   * Credit entities from P228. Each item exposes DATA_2 as "redcode", in addition to id and name
   * from DATA_1.
   */
  public static String retrieveCreditEntities() {
    List records = new Vector();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P228");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (credit entities)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        temp.put("redcode", paramdata.getData("DATA_2"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (credit entities)", e);
    }
    return jsObj.toString();
  }

  /**
   * Credit indices from P231, with the same item layout as retrieveCreditEntities: DATA_1 as id
   * and name, DATA_2 as "redcode".
   */
  public static String retrieveCreditIndices() {
    List records = new Vector();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P231");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (credit indices)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        temp.put("redcode", paramdata.getData("DATA_2"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (credit indices)", e);
    }
    return jsObj.toString();
  }

  /**
   * Currencies from P217. Items use DATA_1 for both id and name, in the order the lookup returns
   * them.
   */
  public static String retrieveCurrencies() {
    List records = new Vector();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P217");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (currencies)", e);
    }
    JSONObject jsIndex = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsIndex.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (currencies)", e);
    }
    return jsIndex.toString();
  }

  /**
   * Currency pairs from P234, in the plain DATA_1 layout with lookup order kept.
   */
  public static String retrieveCurrencyPairs()  {
    List records = new Vector();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P234");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (currency pairs)", e);
    }
    JSONObject jsIndex = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsIndex.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));              
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (currency pairs)", e);
    }
    return jsIndex.toString();
  }

  /**
   * Document clauses from P230, in the plain DATA_1 layout.
   */
  public static String retrieveDocumentClauses() {
    List<ParameterData> records = new Vector<ParameterData>();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P230");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (document clauses)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (document clauses)", e);
    }
    return jsObj.toString();
  }

  /**
   * Executing brokers: the same grouping as clearing brokers, selected with the EXECUTE type.
   */
  public static String retrieveExecutingBrokers() {
    return retrieveBrokers("EXECUTE");
  }

  /**
   * Inflation indices; see retrieveIndices for the sorted, de-duplicated output.
   */
  public static String retrieveInflationIndices() {
    return retrieveIndices("INFL");
  }

  /**
   * Interest rate indices, selected with the IR type through retrieveIndices.
   */
  public static String retrieveInterestRateIndices() {
    return retrieveIndices("IR");
  }

  /**
   * Maturities from P232. Unlike the plain lists, these are sorted by the comparator and
   * de-duplicated before output.
   */
  public static String retrieveMaturities() {
    List<ParameterData> records = new Vector<ParameterData>();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P232");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (maturities)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = null;
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      // Keyed by DATA_1 with GenericDataComparator ordering the keys. Rows whose DATA_1 compare as
      // equal collapse into one entry, and the last one read wins.
      TreeMap tm = new TreeMap(new GenericDataComparator());
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        tm.put(paramdata.getData("DATA_1"), temp);
      }
      // The array is built after the loop from tm.values(), in key order. "items" is only added
      // here, so a JSONException inside the loop leaves "data" without an "items" member.
      jsItems = new JSONArray(tm.values());
      jsData.put("items", jsItems);
      
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (maturities)", e);
    }
    return jsObj.toString();
  }

  /**
   * Uses the same session caching as retrieveCounterparties, under the PORTFOLIOS attribute and
   * loaded through SummitService3.getUserPortfolioList.
   */
  public static String retrievePortfolios(RunData runData) {
    // The cast relies on the PORTFOLIOS attribute holding only what this method stores.
    ArrayList<String[]> portfolios = (ArrayList<String[]>)runData.getSession().getAttribute(PORTFOLIOS);
    if( portfolios == null) {
      portfolios = SummitService3.getUserPortfolioList(runData);
      runData.getSession().setAttribute(PORTFOLIOS, portfolios);
    }
    JSONObject jsIndex = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsIndex.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator<String[]> iter = portfolios.iterator(); iter.hasNext();) {
        String[] portfolio = iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", portfolio[0]);
        temp.put("name", portfolio[1]);
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (portfolios)", e);
    }
    return jsIndex.toString();
  }

  /**
   * Securities from P223, in the plain DATA_1 layout.
   */
  public static String retrieveSecurities() {
    List<ParameterData> records = new Vector<ParameterData>();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P223");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (securities)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (securities)", e);
    }
    return jsObj.toString();
  }

  /**
   * Seniorities from P229, in the plain DATA_1 layout.
   */
  public static String retrieveSeniorities() {
    List<ParameterData> records = new Vector<ParameterData>();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P229");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (seniorities)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        temp.put("id", paramdata.getData("DATA_1"));
        temp.put("name", paramdata.getData("DATA_1"));
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (seniorities)", e);
    }
    return jsObj.toString();
  }

  /**
   * Stocks from P224. Unlike the other lists, id comes from the record's KEY_1 and the label from
   * DATA_2, so id and name usually differ.
   */
  public static String retrieveStocks() {
    List<ParameterData> records = new Vector<ParameterData>();
    try {
      ParameterKey keys = new ParameterKey();
      keys.setParm_id("P224");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      records = ParameterData.retrieveAllParameterSet(keys);
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (stocks)", e);
    }
    JSONObject jsIndex = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsIndex.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        ParameterData paramdata = (ParameterData)iter.next();
        JSONObject temp = new JSONObject();
        // The id is read from the record's keys, not from its data fields.
        temp.put("id", paramdata.getKeys().getKey("KEY_1"));
        temp.put("name", paramdata.getData("DATA_2"));             
        jsItems.put(temp);
      }
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (stocks)", e);
    }
    return jsIndex.toString();
  }

  /**
   * Retrieves delivery dates data (summit_futures)
   * 
   * @param contract the future contract
   * @param runData the RunData
   * @return the future dates
   */
  public static String retrieveSummitFutureDeliveryDatesData(String contract, RunData runData) {
    // Returned unchanged when contract is null or blank, or when any later step throws. It
    // describes an empty item list with the same identifier and label as the other lists.
    String jsonDeliveryDates = "{data:{items: [], label: \"name\", identifier: \"id\"}}";
    // Trimming means a contract of only spaces counts as blank, and no request is sent.
    if (contract != null && !"".equals(contract.trim())) {
      try {
        StringBuilder xmlRequest = new StringBuilder();
        // The request names the module and entity, and its InitList sets one XPath field to the
        // contract before the operation runs.
        xmlRequest.append("<Request>");
        xmlRequest.append("<Module>");
        xmlRequest.append("<ModuleName>summit_futures</ModuleName>");
        xmlRequest.append("<EntityName>FUTURE_TR</EntityName>");

        xmlRequest.append("<InitList>");

        xmlRequest.append("<Item>");
        xmlRequest.append("<XPath>FUTURE_TR/Future/FUTURE/Cont");
        xmlRequest.append("</XPath>");
        // The contract is escaped, so characters such as & or < become text inside Value instead
        // of markup. "R&D" is sent as "R&amp;D".
        xmlRequest.append("<Value>").append(escapeXml(contract)).append("</Value>");
        xmlRequest.append("</Item>");

        xmlRequest.append("</InitList>");
        xmlRequest.append("</Module>");
        xmlRequest.append("</Request>");
        // The list is handed to the connector call. Nothing in this method reads it afterwards.
        Vector msgList = new Vector();
        // The named operation runs with the request, and its XML reply is the only input to the
        // stylesheet below.
        String xmlDeliveryDates = SummitConnector.execute2("s_tradebo::FuturesGetContractDates",
          xmlRequest.toString(), msgList, runData);

        String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SUMMIT_FUTURE_DELIVERY_DATES_JSON_URL;
        // The stylesheet parameter map carries the RunData under the name "rundata".
        HashMap dic = new HashMap();
        dic.put("rundata", runData);

        // The XSLT service is looked up from Turbine by name on each call, and only a successful
        // transform replaces the default text.
        jsonDeliveryDates = ((XSLTService)TurbineServices.getInstance()
          .getService("XSLTService"))

        .transform(new StreamSource(new StringReader(xmlDeliveryDates)),
          PortalResources.getResource(stylesheetURL),
          dic);

      } catch (Exception e) {
        // The broad catch covers connector, resource and transform failures alike. Each one leaves
        // the default empty list in place.
        LOG.error("can't retrieve futures delivery dates.", e);
      }
      return jsonDeliveryDates;

    }
    return jsonDeliveryDates;
  }

  /**
   * Retrieves delivery and expiry dates data (summit_listedoption)
   * 
   * @param contract the listed option contract
   * @param runData the RunData
   * @return the delivery dates and the expiry dates
   */
  public static String[] retrieveSummitListedOptionDeliveryAndExpiryDatesData(String contract, RunData runData) {
    // Both results start as the empty-list default, so either one survives unchanged if its step
    // does not complete.
    String jsonDeliveryDates = "{data:{items: [], label: \"name\", identifier: \"id\"}}";
    String jsonExpiryDates = "{data:{items: [], label: \"name\", identifier: \"id\"}}";
    if (contract != null && !"".equals(contract.trim())) {
      try {
        StringBuilder xmlRequest = new StringBuilder();
        xmlRequest.append("<Request>");
        xmlRequest.append("<Module>");
        // The request matches the futures one except for the module name. The operation named
        // below differs as well.
        xmlRequest.append("<ModuleName>summit_listedoption</ModuleName>");
        xmlRequest.append("<EntityName>FUTURE_TR</EntityName>");

        xmlRequest.append("<InitList>");

        xmlRequest.append("<Item>");
        xmlRequest.append("<XPath>FUTURE_TR/Future/FUTURE/Cont");
        xmlRequest.append("</XPath>");
        xmlRequest.append("<Value>").append(escapeXml(contract)).append("</Value>");
        xmlRequest.append("</Item>");

        xmlRequest.append("</InitList>");
        xmlRequest.append("</Module>");
        xmlRequest.append("</Request>");
        Vector msgList = new Vector();
        // A single connector call serves both outputs, and its reply is transformed twice.
        String xmlDeliveryDates = SummitConnector.execute2("s_tradebo::ListedOptGetContractDates",
          xmlRequest.toString(), msgList, runData);

        String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SUMMIT_LISTED_OPTION_DELIVERY_DATES_JSON_URL;
        HashMap dic = new HashMap();
        dic.put("rundata", runData);

        jsonDeliveryDates = ((XSLTService)TurbineServices.getInstance()
          .getService("XSLTService"))

        .transform(new StreamSource(new StringReader(xmlDeliveryDates)),
          PortalResources.getResource(stylesheetURL),
          dic);
        // The second transform reads the same reply string through a fresh StringReader, because
        // the reader given to the first transform has been consumed. It reuses the same parameter
        // map.
        stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SUMMIT_LISTED_OPTION_EXPIRY_DATES_JSON_URL;
        jsonExpiryDates = ((XSLTService)TurbineServices.getInstance()
          .getService("XSLTService"))

        .transform(new StreamSource(new StringReader(xmlDeliveryDates)),
          PortalResources.getResource(stylesheetURL),
          dic);

      } catch (Exception e) {
        // If the first transform succeeded and the second failed, delivery dates hold real data
        // while expiry dates stay at the default.
        LOG.error("can't retrieve listed option delivery/expiry dates.", e);
      }
      // Index 0 holds the delivery dates and index 1 the expiry dates, in both return paths.
      return new String[] {jsonDeliveryDates, jsonExpiryDates};
    }
    return new String[] {jsonDeliveryDates, jsonExpiryDates};
  }

  /**
   * Tranches from P233, grouped by KEY_1. Each group becomes a member of the result named after
   * its KEY_1 value, holding the usual list object. Rows (E1,T1,N1), (E1,T2,N2) and (E2,T3,N3)
   * give
   * {"E1":{data:{...,items:[{id:T1,name:N1},{id:T2,name:N2}]}},"E2":{data:{...,items:[{id:T3,name:N3}]}}}.
   */
  public static String retrieveTranches()      {
    Map<String, List<String[]>> ceTranches = new HashMap<String, List<String[]>>();
    try {
      LargeParameterKey keys = new LargeParameterKey();
      keys.setParm_id("P233");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      // If a GTPException is thrown partway through, the groups gathered so far are still turned
      // into JSON below.
      LargeParameterDataSet records = new LargeParameterDataSet(keys);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        LargeParameterData element = (LargeParameterData)iter.next();
        String ceName = element.getKeys().getKey("KEY_1");
        String trancheId = element.getKeys().getKey("KEY_2");
        String trancheName = element.getKeys().getKey("KEY_3");
        // Holds KEY_2 as the tranche id and KEY_3 as its name. Their positions are read back as
        // index 0 and 1 when building items.
        String[] tranche = new String[2];
        tranche[0] = trancheId;
        tranche[1] = trancheName;
        List<String[]> l;
        // Get-or-create of the group list. Tranches keep the record order within a group, and
        // duplicate rows are kept as separate items.
        if( ceTranches.containsKey(ceName)) {
          l = ceTranches.get(ceName);
        } else {
          l = new ArrayList<String[]>();
          ceTranches.put(ceName, l);
        }
        l.add(tranche);
      }
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (tranches)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      // Group names come from a HashMap, so the order in which they are visited is not defined.
      // Each group gets its own list object.
      for(Iterator<String> iter = ceTranches.keySet().iterator(); iter.hasNext();) {
        String ceName = iter.next();
        JSONObject jsTranches = new JSONObject();
        JSONObject jsTranchesData = new JSONObject();
        JSONArray jsTranchesItems = new JSONArray();
        jsTranches.put("data", jsTranchesData);
        jsTranchesData.put("identifier", "id");
        jsTranchesData.put("label", "name");
        jsTranchesData.put("items", jsTranchesItems);
        for(Iterator<String[]> tranchesIter = ceTranches.get(ceName).iterator(); tranchesIter.hasNext();) {
          String[] tranche = tranchesIter.next();
          JSONObject jsTranche = new JSONObject();
          jsTranche.put("id", tranche[0]);
          jsTranche.put("name", tranche[1]);
          jsTranchesItems.put(jsTranche);
        }
        jsObj.put(ceName, jsTranches);
      }      
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (tranches)", e);
    }
    return jsObj.toString();
  }


  /**
   * Broker names (KEY_3) grouped by contract (KEY_2) for one broker type, which is placed in KEY_1
   * of the P236 key. The output has one member per contract, holding the usual list object of
   * brokers.
   */
  private static String retrieveBrokers(String brokerType) {
    HashMap<String, Set<String>> contractsMap = new HashMap<String, Set<String>>();

    try {
      LargeParameterKey keys = new LargeParameterKey();
      keys.setParm_id("P236");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      keys.put("KEY_1", brokerType);
      // A GTPException while loading or iterating is caught below, and the contracts gathered so
      // far are still output.
      LargeParameterDataSet records = new LargeParameterDataSet(keys);
      for(Iterator iter = records.iterator(); iter.hasNext();) {
        LargeParameterData element = (LargeParameterData)iter.next();
        String contract = element.getKeys().getKey("KEY_2");
        String brokerName = element.getKeys().getKey("KEY_3");
        Set<String> s;
        if( contractsMap.containsKey(contract)) {
          s = contractsMap.get(contract);
        } else {
          // A TreeSet per contract drops repeated broker names and sorts them in natural String
          // order. Names Zed, Abe, Abe for one contract give items Abe then Zed.
          s = new TreeSet<String>();
          contractsMap.put(contract, s);
        }
        s.add(brokerName);
      }
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (brokers)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      // Contracts come from a HashMap, so their visiting order is not defined.
      for(Iterator<String> iter = contractsMap.keySet().iterator(); iter.hasNext();) {
        String contract = iter.next();
        JSONObject jsContract = new JSONObject();
        JSONObject jsContractData = new JSONObject();
        JSONArray jsContractItems = new JSONArray();
        jsContract.put("data", jsContractData);
        jsContractData.put("identifier", "id");
        jsContractData.put("label", "name");
        jsContractData.put("items", jsContractItems);
        for(Iterator<String> brokersIter = contractsMap.get(contract).iterator(); brokersIter.hasNext();) {
          String brokerName = brokersIter.next();
          JSONObject jsBroker = new JSONObject();
          // The broker name serves as both id and label.
          jsBroker.put("id", brokerName);
          jsBroker.put("name", brokerName);
          jsContractItems.put(jsBroker);
        }
        jsObj.put(contract, jsContract);
      }      
    } catch (JSONException e) {
      LOG.error("unable to build JSON response (brokers)", e);
    }
    return jsObj.toString();
  }


  /**
   * Index names (KEY_2) from P218 for one index type, placed in KEY_3 of the key. The output is a
   * single list, not grouped.
   */
  private static String retrieveIndices( String indexType) {
    // A TreeSet, so repeated index names collapse and the output is in natural String order. KEY_2
    // values B, A, B give items A then B.
    Set iterestRateIndices = new TreeSet();

    try {
      LargeParameterKey keys = new LargeParameterKey();
      keys.setParm_id("P218");
      keys.setBrch_code("00001");
      keys.setCompany_id("**");
      // The type goes in the KEY_3 slot through addKey; the other lookups here set their extra
      // slot with put.
      keys.addKey("KEY_3",indexType);
      LargeParameterDataSet records = new LargeParameterDataSet(keys);
      for (Iterator iter = records.iterator(); iter.hasNext();) {
        LargeParameterData record = (LargeParameterData)iter.next();
        String index = record.getKeys().getKey("KEY_2");
        iterestRateIndices.add(index);
      }
    } catch (GTPException e) {
      LOG.error("unable to retrieve static data (indices)", e);
    }
    JSONObject jsObj = new JSONObject();
    try {
      JSONObject  jsData  = new JSONObject();
      JSONArray jsItems = new JSONArray();
      jsObj.put("data", jsData);
      jsData.put("identifier", "id");
      jsData.put("label", "name");
      jsData.put("items", jsItems);
      // Each distinct name becomes an item whose id and name are the same text.
      for(Iterator iter = iterestRateIndices.iterator(); iter.hasNext();) {
       String index = (String) iter.next();
       JSONObject temp = new JSONObject();
       temp.put("id", index);
       temp.put("name", index);
       jsItems.put(temp);
     }

    } catch (JSONException e) {
      LOG.error("unable to build JSON response (indices)", e);
    }
    return jsObj.toString();
  }

  // Escapes XML special characters so a value cannot alter the request structure
  private static String escapeXml(String value) {
    // & must be replaced first. Otherwise the & in entities added by the later replacements would
    // be escaped again: "a<b" gives "a&lt;b", but with & replaced last it would give "a&amp;lt;b".
    return value.replace("&", "&amp;")
      .replace("<", "&lt;")
      .replace(">", "&gt;")
      .replace("\"", "&quot;")
      .replace("'", "&apos;");
  }
}
