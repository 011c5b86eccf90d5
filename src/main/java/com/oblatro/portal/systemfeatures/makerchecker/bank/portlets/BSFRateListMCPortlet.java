/*
 * Serves a currency rate list screen: changeRateMC renders a search form and an empty grid, and
 * the grid then loads its rows from an ajax URL whose response is built by getRateJSON. With
 * maker-checker enabled, rows come from rate transactions (retrieveAllTnx, which resolves each
 * currency through getRateTnxfromDB and scales rates with setAllRates); otherwise they come from
 * stored rates (retrieveAll). Both paths sort currencies by ISO code and filter them on the
 * iso_code and name request parameters that the search form posts. getDisplayableList turns either
 * kind of list into JSON rows with formatted buy, mid and sell rates and the action links allowed
 * for each row. Those links use the screen name that changeRateMC saves in the user's temporary
 * storage, so they have no screen until that method has run for the user.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateFile;
import com.oblatro.portal.common.currency.RateFileTnx;
import com.oblatro.portal.common.currency.RateTnx;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BSFRateListMCPortlet.
 */
public class BSFRateListMCPortlet extends ActionPortlet
  {
   private static final Logger LOG                                         = LoggerFactory
   .getLogger(BSFRateListMCPortlet.class);

   /**
    * Key of the user temp entry that changeRateMC writes and getDisplayableList reads back,
    * defaulting to an empty string when absent.
    */
   private static final String RATE_SCREEN_TEMP_KEY = "bsfRateListScreen";

   /**
    * Ajax option the grid store sends to the search action; buildSearchFrom tags its search form
    * with the same literal value "BRATE".
    */
   private static final String BANK_RATE_REQUEST = "BRATE";
   /**
    * Built once at class load from the engine context and servlet paths; changeRateMC appends the
    * ajaxoption and option query parameters to it.
    */
   private static String GET_BANK_DATA_URL = 
             EngineContext.getContextPath() +
             EngineContext.getServletPath() +
             "/screen/AjaxScreen/action/BankSystemSearchAction";
   /**
    * Rounding mode that setAllRates applies when it divides rates by their paty_val; it is a
    * public, non-final instance field, so it can differ between instances.
    */
   public int ROUNDING_MODE     = DefaultResourceProvider.ROUNDING_MODE;
   /**
    * Every rate divided in setAllRates keeps 8 decimal places, so 150 / 100 gives 1.50000000.
    */
   private final int RATE_SCALE_DECIMALS = 8;
   /**
    * Rate type stamped on transaction rates that getRateTnxfromDB finds in the exchange map; rates
    * built from defaults do not get it.
    */
   private final int BUY_RATE_TYPE = 1;

   /**
    * Builds the rate list screen: search form and rates grid.
    *
    * @param runData the run data
    *
    * @return the element
    */
   public ElementContainer changeRateMC(final RunData runData)
   {
      // The action links built in getDisplayableList use the screen kept in the user's temporary
      // storage.
      runData.getUser().setTemp(RATE_SCREEN_TEMP_KEY, runData.getScreen());
      // User language drives every label, error message and number format on this screen.
      final GTPUser user = (GTPUser) runData.getUser();
      final String language = user.getLanguage();
      
         
      final ElementContainer container = new ElementContainer();
      
      //Search form
      try
      {
         // The search form is built before the grid, so if it fails the method returns only the
         // error element and no grid is rendered.
         buildSearchFrom(runData, language, container);
      }     
      catch (final GTPException e)
      {
         return new GTPException(runData, "Change Rate Master", e)
         .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      
      // The incoming option parameter, or an empty string, is passed on in the store URL so the
      // ajax request carries the same option as the page.
      final String option = runData.getParameters().getString("option", "");
      final DataStore store = 
         new ItemFileReadStore("bankRateStore", 
               GET_BANK_DATA_URL + 
               "?ajaxoption=" + 
               BANK_RATE_REQUEST +
               "&option=" +
               option);
      
      final DataGridHeader[] headers = 
         DataGridHeaderFactory.getDataGridHeaders(
               30, null, 
               language);
      
      // Grid captions and empty or loading messages are localized here and are not taken from the
      // JSON data.
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", 
            Localization.getString(language, "TABLE_CAPTION_RATES_LIST"));      
      customAttributes.put("noDataMessage", 
            Localization.getString(language, "TABLE_NO_RATE_DATA"));      
      customAttributes.put("loadingMessage", 
            Localization.getString(language, "TABLE_LOADING_RATE_DATA"));
      
      // The value is the name of a client-side function, passed as a string for the grid to
      // resolve in the browser.
      customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
      
      // Keys must match the JSON field names written in getDisplayableList (BUYRATE, MIDRATE,
      // SELLRATE) so those columns sort numerically on the client instead of as text.
      final Map comparators = new HashMap();
      comparators.put("BUYRATE",            "oblatro.grid.sortFloatColumn");
      comparators.put("MIDRATE",            "oblatro.grid.sortFloatColumn");
      comparators.put("SELLRATE",           "oblatro.grid.sortFloatColumn");
        
      // Comparators are registered under the grid id, which has to be the same id the grid is
      // created with below.
      addGridComparator(runData, "bankRateGrid", comparators);
      
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankRateGrid", store, headers, customAttributes);
      container.addElement(grid);
      RequestParametersSet rset = new RequestParametersSet();
      rset.add(new RequestParameter("operation",
      "ADD_FEATURES")).add(new RequestParameter("option",
                               "RATE_MAINTENANCE_MC"));
      return container;
   }
   
   /**
    * Answers the grid store's ajax request with an object whose "items" array holds one row per
    * currency. If any step throws, the error is turned into a message element and the returned
    * object has no "items" key.
    */
   public JSONObject getRateJSON(final RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      StringBuilder query = new StringBuilder();
      GTPCompany company = null;
      final String language = user.getLanguage();
      
      // A failed company lookup only produces an error element here; the method still goes on to
      // read and format the rates.
      try {
          company = GTPSecurity.getCompany(user.getCompany_abbv_name());
      } catch (GTPException e2) {
          GTPException ecsext = new GTPException(data,
              "getratelistMCJSON", e2);
          ecsext.toECS(language,
                       "FEATURES_IDENTIFY_KO");
      }
      JSONObject jsonData = new JSONObject();
      
      try
      {
         JSONArray arr = new JSONArray();
         List rateList = null;
         // The maker-checker flag picks the data source: pending rate transactions when enabled,
         // stored rates when disabled. getDisplayableList accepts either kind.
         if (GTPSecurity.isMakerCheckerEnabled())
         {
             rateList = retrieveAllTnx(user,data);
         }
         else
         {
             rateList = retrieveAll(user,data);
         }
         arr          = getDisplayableList(data,rateList);
         jsonData.put("items", arr);
      }
      catch (Exception e)
      {
         // Nothing is appended to query before this point, so the error label always becomes
         // "Change Entity (??).".
         query = (query.length() == 0 ? query.append("??") : query);
         final String error =
            new StringBuilder("Change Entity (").append(query.toString()).append(")").append(".")
            .toString();
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return jsonData;
   }
   
   
   /**
    * Resolves the transaction rate of one currency against a target currency. Both codes must be
    * exactly three characters, otherwise UnknownCurrencyException is thrown, checking the source
    * code first. Equal codes give a new identity RateTnx. Otherwise the pair is looked up in the
    * exchange map, and when absent a placeholder RateTnx holding only the ISO code is returned.
    */
   public RateTnx getRateTnxfromDB(String currency,String bank_curr_code,Map exchrates) throws UnknownCurrencyException, GTPException {
	   RateTnx rateNew = new RateTnx();
       String fromCurrency;
       String toCurrency;

       fromCurrency = currency;
       toCurrency = bank_curr_code;

       if (fromCurrency != null && fromCurrency.length() == 3){
           if (toCurrency != null && toCurrency.length() == 3){
               // Identity case: all three rates are 1 with paty_val 1, and the status and type
               // codes "04" and "05" are the same ones the placeholder branch sets, so
               // getDisplayableList treats the row as having no pending transaction.
               if (fromCurrency.equals(toCurrency)){
                   RateTnx ratetnx = new RateTnx();
                   ratetnx.setMid_tt_rate(new DecimalField(new BigDecimal(1)));
                   ratetnx.setBuy_tt_rate(new DecimalField(new BigDecimal(1)));
                   ratetnx.setSell_tt_rate(new DecimalField(new BigDecimal(1)));
                   ratetnx.setPaty_val(new IntegerField(1));
                   ratetnx.getIso_code().setValue(fromCurrency);
                   ratetnx.getTnx_stat_code().setValue("04");
                   ratetnx.getTnx_type_code().setValue("05");
                   return ratetnx;
               }else {
                   try{
                	   // Map key is the two codes joined with the source first, e.g. "USD" to
                	   // "EUR" gives "USDEUR"; a map keyed the other way round would miss and fall
                	   // back to the placeholder.
                	   String directPair = new StringBuilder(String.valueOf(fromCurrency)).append(toCurrency).toString();
                       Map xch_rate = exchrates;
                       if (xch_rate != null && xch_rate.get(directPair) != null && (RateTnx)xch_rate.get(directPair) != null ){
                           // The RateTnx found in the map is edited directly and returned, so its
                           // buy, sell and mid rates come back divided by paty_val.
                           rateNew = (RateTnx)xch_rate.get(directPair);
                           rateNew.getIso_code().setValue(fromCurrency);
                           setAllRates(rateNew);
                           rateNew.setRateType(BUY_RATE_TYPE);
                           rateNew.setPaty_val(rateNew.getPaty_val());
                       }else {
                           // Placeholder for a pair with no transaction: no rates are set, only
                           // the ISO code and the "04" and "05" codes.
                           rateNew.getIso_code().setValue(fromCurrency);
                           rateNew.getTnx_stat_code().setValue("04");
                           rateNew.getTnx_type_code().setValue("05");
                       }
                   }catch (Exception e) {
                	   // Any failure during the lookup or scaling is rethrown as a GTPException
                	   // whose message names the two currencies.
                	   throw new GTPException(null,new StringBuilder("DBMultiplePivotCurrencyBoardRateService, unable to get:").append(fromCurrency)
                               .append("/").append(toCurrency).append(", bank_abbv_name: ").toString());
                   }
               }
               return rateNew;
           }else {
               throw new UnknownCurrencyException(new StringBuilder("get Rate, Unknown currency:").append(toCurrency).toString());
           }
       }else {
           throw new UnknownCurrencyException(new StringBuilder("get Rate, Unknown currency:").append(fromCurrency).toString());
       }
   }
   
   
   /**
    * Lists stored rates for every currency visible to the user that matches the search fields. If
    * anything throws, the error is logged and turned into an error element, and the rates
    * collected before the failure are still returned.
    */
   public List retrieveAll(GTPUser user, RunData data) 
   {
      final String language = user.getLanguage();
      String userType = user.getCompanyType();
      
      final List rateList = new ArrayList();
      GTPCompany company = null;
      String searchIsoCode = data.getParameters().getString("iso_code");
      String searchName = data.getParameters().getString("name");
      // Companies of type "02" look up currencies and rates with the bank name "*"; every other
      // user uses its own company abbreviation.
      String bankabbvname = userType.equals("02") ? "*" : user.getCompany_abbv_name();
      try 
      {
    	  company = GTPSecurity.getCompany(user.getCompany_abbv_name());
    	  Rate rate = new Rate();
    	  CurrencyComparator comparator = new CurrencyComparator();
          comparator.setOrder("asc");
          comparator.setField("iso_code");
          // The TreeSet sorts currencies by ascending iso_code, and any two currencies the
          // comparator ranks equal keep only one entry.
          Set currencyList = new TreeSet(comparator);
          currencyList.addAll(CurrencyData.getAllCurrencies(bankabbvname));
          
          List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
          RateFile ratefile = new RateFile();
          // All rates toward the company's base currency are loaded once into a map with an empty
          // criteria list; each currency is then resolved from that map inside the loop.
          Map exchratesmap = ratefile.retrieveRates(bankabbvname, company.getBase_cur_code(), searchCriteriaList);
          for (Iterator ite = currencyList.iterator(); ite.hasNext();){
        	  Currency currency = (Currency) ite.next();
        	  String  isoCode = currency.getIso_code().getValue();
        	  String  name = currency.getName().getValue();
        	  // The rate is fetched for each currency before the filter is checked, so currencies
        	  // that get filtered out are still looked up.
        	  rate = CurrencyData.getRatefromDB(isoCode, bankabbvname, company.getBase_cur_code(),exchratesmap,false);
        	  // An empty search field matches everything; otherwise both sides are uppercased
        	  // before Utils.match, so "usd" and "USD" behave alike, and a row must pass both the
        	  // code and the name test.
        	  if( (StringUtils.isEmpty(searchIsoCode) || Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) && (StringUtils.isEmpty(searchName) || Utils.match(searchName.toUpperCase(), name.toUpperCase()))){
        		  rateList.add(rate);
        	  }
          }
      } 
      catch (Exception e) 
      {
    	  LOG.error("Change Rate", e);
          new GTPException(data, "Change Rate", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }  
      return rateList;
   }
   
   /**
    * Maker-checker version of retrieveAll: it builds one RateTnx per matching currency against the
    * company's base currency, using the transaction map from RateFileTnx. Errors are logged and
    * reported the same way, and the partial list is returned.
    */
   public List retrieveAllTnx(GTPUser user,RunData data)
   {
       String language = user.getLanguage();
       String userType = user.getCompanyType();
       List rateList = new ArrayList();
       GTPCompany company = null;
       String searchIsoCode = data.getParameters().getString("iso_code");
       String searchName = data.getParameters().getString("name");
       String bankabbvname = userType.equals("02") ? "*" : user.getCompany_abbv_name();
       try{
    	   company = GTPSecurity.getCompany(user.getCompany_abbv_name());
    	   RateFileTnx rateFiletnx = new RateFileTnx();
    	   CurrencyComparator comparator = new CurrencyComparator();
           comparator.setOrder("asc");
           comparator.setField("iso_code");
           Set currencyList = new TreeSet(comparator);
           currencyList.addAll(CurrencyData.getAllCurrencies(bankabbvname));
           List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
           // Transactions are loaded once for the user with an empty criteria list and then
           // resolved per currency by getRateTnxfromDB.
           Map xchratetnx = rateFiletnx.retrieveAll(searchCriteriaList, user);
           for (Iterator ite = currencyList.iterator(); ite.hasNext();){
        	   Currency currency = (Currency) ite.next();
        	   String  isoCode = currency.getIso_code().getValue();
               String  name = currency.getName().getValue();
               // A currency code that is not three characters makes getRateTnxfromDB throw, which
               // ends the loop and leaves only the currencies before it in the list.
               RateTnx ratetnx = getRateTnxfromDB(isoCode, company.getBase_cur_code(), xchratetnx);
               if((StringUtils.isEmpty(searchIsoCode) || Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) && (StringUtils.isEmpty(searchName) || Utils.match(searchName.toUpperCase(), name.toUpperCase()))){
            	   rateList.add(ratetnx);
               }  
           }
           // The maker-checker search rows of the form are applied afterwards to the list in
           // place. This step is skipped when the loop has thrown.
           MakerCheckerTools.filterOnSearchCriteriaBulk(data,GTPSecurity.isMakerCheckerEnabled(),rateList);   
       }catch (Exception e) {
    	   LOG.error("Change Rate", e);
           new GTPException(data, "Change Rate", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
       }  
       return rateList;
   }
   
   /**
    * Adds a hidden div with a script that loads the client rate module, then the search form. Rows
    * 0 and 1 hold the currency code and name fields, whose names match the request parameters read
    * by retrieveAll and retrieveAllTnx.
    */
   private void buildSearchFrom(final RunData data, String language, final ElementContainer container) throws GTPException
   {
     
      FormFieldRow[] searchFormRows = null;
      Script script = new Script();
      script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.rate');});");
      // The array gets two extra slots when maker-checker is enabled, for the status search rows
      // added further down.
      if (GTPSecurity.isMakerCheckerEnabled())
      {
         searchFormRows = new FormFieldRow[4];
      }
      else
      {
         searchFormRows = new FormFieldRow[2];
      }
     
      //CurCode row
      final FormFieldRow ccyRow = 
         new FormFieldRow("iso_code", 
                          new StringBuilder(String.valueOf(Localization.getGTPString(language, "CURCODE"))).append(":").toString());
      // Code entry is limited to three uppercase characters, matching the three-character rule in
      // getRateTnxfromDB.
      TextBox ccy = new TextBox("iso_code");
      ccy.addAttribute("size", "3");
      ccy.addAttribute("maxlength", "3");
      ccy.setClass("x-small");
      ccy.addAttribute("dojoType","dijit.form.ValidationTextBox");
      ccy.addAttribute("uppercase","true");
      ccyRow.addElement(ccy);
   
      searchFormRows[0] = ccyRow;
      
      final FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");  
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");       
      nameRow.addElement(name); 
         
      searchFormRows[1] = nameRow; 
      
      // The shared maker-checker rows are written from index 2, after the two fixed rows. The
      // include list is left empty and only the statuses listed below are excluded.
      if (GTPSecurity.isMakerCheckerEnabled())
      {
         final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
         // include the special case list
         final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
         // exclude the special case list
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);         
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 2, specialCases,
                  excludeSpecialCases);
      }
      
      final Div scriptDiv = new Div();
      scriptDiv.setID("searchCriteriaScript");
      scriptDiv.addAttribute("hidden", Boolean.valueOf(true)); 
      scriptDiv.addElement(script);
      container.addElement(scriptDiv);

      // The search form is tagged with the same "BRATE" value the grid store sends as ajaxoption.
      container.addElement(this.getSearchForm(searchFormRows,"BRATE",data,false));
   }
   
   /**
    * Turns a list of RateTnx or Rate objects into grid rows. Any element that is not a RateTnx is
    * cast to Rate. Any exception is logged and ends the loop, and the rows built so far are
    * returned.
    */
   private JSONArray getDisplayableList(final RunData data, List rateList)
   {
      
      JSONArray jsonArray = new JSONArray();
      try
      {   final GTPUser user = (GTPUser) data.getUser();
          final String language = user.getLanguage();
          // Empty when changeRateMC has not stored a screen for this user; the action anchors are
          // then built with an empty screen name.
          final String SCREEN_NAME = StringUtils.defaultString((String) user.getTemp(RATE_SCREEN_TEMP_KEY));
          String userType = user.getCompanyType();
          String bankabbvname = userType.equals("02") ? "*" : user.getCompany_abbv_name();
          GTPCompany company = null;
          // A failed company lookup is only logged and company stays null; the base currency
          // checks further down read it.
          try {
              String companyName = user.getCompany_abbv_name();
              company = GTPSecurity.getCompany(companyName);
          } catch (Exception e2) {
              LOG.error("Error while fetching the company", e2);
          } 
          // These variables are declared outside the loop, so they keep the last object assigned
          // in an earlier iteration, and the rateTnx checks below can still see a transaction from
          // a previous row.
          Rate rate = null;
          RateTnx rateTnx = null;
          for (Object object : rateList){
             String iso_code = null;
             String buy_rate = null;
             String sell_rate = null;
             String mid_rate = null;
              
             
             if(object instanceof RateTnx){
                  
                 rateTnx = (RateTnx)object;
                 iso_code = rateTnx.getIso_code().getStringValue();
                 rateTnx.getBase_iso_code().getStringValue();
                 // When paty_val is set and not 1, each rate is shown with it in brackets, e.g.
                 // "1.5&nbsp;(100)". A buy or sell rate that normalizes to "0" shows as a blank
                 // cell, while mid is always shown.
                 if (rateTnx.getPaty_val() != null && rateTnx.getPaty_val().getValue() != null && rateTnx.getPaty_val().getValue().intValue() != 1) {
                     mid_rate = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rateTnx.getMid_tt_rate().getValue(), language))).append("&nbsp;").append("(")
                             .append(rateTnx.getPaty_val().getValue()).append(")").toString();
                     buy_rate = ConvertTools.normalizeXML(rateTnx.getBuy_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : new StringBuilder(String.valueOf(ConvertTools.normalizeXML(
                                 rateTnx.getBuy_tt_rate().getValue(), language))).append("&nbsp;").append("(").append(rateTnx.getPaty_val().getValue()).append(")").toString();
                     sell_rate = ConvertTools.normalizeXML(rateTnx.getSell_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : new StringBuilder(String.valueOf(ConvertTools.normalizeXML(
                                 rateTnx.getSell_tt_rate().getValue(), language))).append("&nbsp;").append("(").append(rateTnx.getPaty_val().getValue()).append(")").toString();
                 }else {
                     mid_rate = ConvertTools.normalizeXML(rateTnx.getMid_tt_rate().getValue(), language);
                     buy_rate = ConvertTools.normalizeXML(rateTnx.getBuy_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : ConvertTools.normalizeXML(rateTnx.getBuy_tt_rate().getValue(), language);
                     sell_rate = ConvertTools.normalizeXML(rateTnx.getSell_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : ConvertTools.normalizeXML(rateTnx.getSell_tt_rate().getValue(), language);
                 }
                 // A currency flagged "Y" for euro-in-currency shows its euro rate as the mid
                 // value, e.g. "0.8&nbsp;(EUR)", replacing any paty_val form; otherwise the pivot
                 // currency's mid is forced to "1".
                 if (rateTnx != null && rateTnx.getEuro_in_currency() != null && "Y".equals(rateTnx.getEuro_in_currency().getValue())){
                     mid_rate = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rateTnx.getEuro_rate().getValue(), language))).append("&nbsp;")
                             .append("(EUR)").toString();
                 }else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(iso_code)){
                     mid_rate = "1";
                 }
             }else{
                  
                 rate = (Rate)object;
                 iso_code = rate.getIso_code().getStringValue();
                 rate.getBase_iso_code().getStringValue();
                 // Same formatting as the transaction branch, except that the mid value comes from
                 // the rate's own value rather than a mid field.
                 if (rate.getPaty_val() != null && rate.getPaty_val().getValue() != null && rate.getPaty_val().getValue().intValue() != 1) {
                     mid_rate = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getValue(), language))).append("&nbsp;").append("(")
                             .append(rate.getPaty_val().getValue()).append(")").toString();
                     buy_rate = ConvertTools.normalizeXML(rate.getBuy_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : new StringBuilder(String.valueOf(ConvertTools
                                 .normalizeXML(rate.getBuy_tt_rate().getValue(), language))).append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")").toString();
                     sell_rate = ConvertTools.normalizeXML(rate.getSell_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : new StringBuilder(String.valueOf(ConvertTools.normalizeXML(
                                 rate.getSell_tt_rate().getValue(), language))).append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")").toString();
                 }else {
                     mid_rate = ConvertTools.normalizeXML(rate.getValue(), language);
                     buy_rate = ConvertTools.normalizeXML(rate.getBuy_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : ConvertTools.normalizeXML(rate.getBuy_tt_rate().getValue(), language);
                     sell_rate = ConvertTools.normalizeXML(rate.getSell_tt_rate().getValue(), language).equals("0") ? "&nbsp;" : ConvertTools.normalizeXML(rate.getSell_tt_rate().getValue(), language);
                 }
                 if (rate != null && rate.getEuro_in_currency() != null && "Y".equals(rate.getEuro_in_currency().getValue())){
                     mid_rate = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getEuro_rate().getValue(), language))).append("&nbsp;")
                             .append("(EUR)").toString();
                 }else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(iso_code)){
                     mid_rate = "1";
                 }
             }
              
             // Zero stands for "no checker" both when there is no transaction and when its checker
             // id is null.
             int checkerId = rateTnx == null ? 0 : (rateTnx.getChecker_id().getValue() == null ? 0 : rateTnx.getChecker_id().getValue().intValue());
             String  statusColumn = "";
             String  makerUserNameColumn = "";
              
             StringBuilder actions = new StringBuilder();
             // Only transactions whose status code is not "04" get a status column and the
             // maker-checker links; rows at "04", including the placeholders from
             // getRateTnxfromDB, take the plain modify and display branch.
             if(rateTnx!=null && !"04".equals(rateTnx.getTnx_stat_code().getStringValue())){
                 Integer makerId = rateTnx.getMaker_id().getValue();
                 String tnxStatCode = rateTnx.getTnx_stat_code().getValue();
                 String tnxTypeCode = rateTnx.getTnx_type_code().getValue();
                 String tnxId = rateTnx.getTnx_id().getValue();
                  
                 // Maker name and status text are shown only when the company check allows it;
                 // otherwise the status cell holds the locked message for code "01".
                 if( MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
                             makerId, rateTnx.getChecker_id().getValue())){
                     makerUserNameColumn = rateTnx.getMakerUserName() == null ? "" : rateTnx.getMakerUserName();
                     statusColumn = MakerCheckerTools
                             .getTransactionStatus(tnxTypeCode, tnxStatCode, language);
                 }
                 else{
                     statusColumn = MakerCheckerTools
                             .getLockedStatusMessage(data, "01");
                 }
                  
    	         // Each of the four links below is added only when the anchor was built, the
    	         // currency is not the company's base currency, and MakerCheckerTools confirms
    	         // both the operation for the transaction's status and type codes and the company
    	         // rule. Returned-modify, cancel and check also require that isMakerCheckerSame is
    	         // false. The append order sets the order of links in the cell.
    	         if (GTPSecurity.isMakerCheckerEnabled()){
    		         final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
     		                "MODIFY_DRAFT_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, tnxId, null,
     		                "EDIT", null);
    		         if(anchorModifyDraft != null && !iso_code.equals(company.getBase_cur_code())){
   		                if (MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode) && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
   		                {
   		        	        actions.append(anchorModifyDraft);
   		                }
    		         }
    		         final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
    		                "MODIFY_AWAITING_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, tnxId, null,
    		                "EDIT", null);
    		         if(anchorModifyAwaiting != null && !iso_code.equals(company.getBase_cur_code())){
    		        	if (MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode) &&  MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
    		        	{
    		        		actions.append(anchorModifyAwaiting);
    		        	}
    		         }
    		         final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
      		                "MAKER_MODIFY_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, tnxId, null,
      		                "EDIT", null);
      		         if(anchorModifyReturned != null && !iso_code.equals(company.getBase_cur_code())){
     		        	    if (MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode) && 
     		        	            (!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)) &&
     		        	                MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)
     		        	            )
     		        	    {
   		        	            actions.append(anchorModifyReturned);
     		        	    }
      		         }
      		      // Unlike the other links, the cancel anchor also receives the currency code as
      		      // its last argument.
      		      final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
         		                "CANCEL_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, tnxId, null,
         		                "CANCEL", iso_code);
         		         if(anchorCancel != null && !iso_code.equals(company.getBase_cur_code())){
        		        	    if (MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode) && 
      		        				(!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)) && 
      		        				MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) 
     		        	        {
      		        		actions.append(anchorCancel);
        		        	    }
         		         }
      		         final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
    		                "CHECK_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, tnxId, null,
    		                "CHECK", null);
    		        if(anchorApproveOrRejectOrReturn != null && !iso_code.equals(company.getBase_cur_code())){
  		        	    if (MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode) &&
  		        	    		(!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)) &&
  		        	    		MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
  		        	        {
  		        	    	 actions.append(anchorApproveOrRejectOrReturn);
  		        	        }
    		        }
    		      
    		         
    	         }
    	         // The display link carries no transaction id and is added whenever the operation
    	         // is valid for the status and type codes, even with maker-checker disabled.
    	         final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
  		                "DISPLAY_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, null, null,
  		                "DISPLAY", null);
  		        if(anchorDisplay != null && (MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)))
  		        {
  		    	  actions.append(anchorDisplay);
  		        }
		        
             
              
             }else{
                  
                 // Rows with no pending transaction get a modify link except for the base
                 // currency, and always a display link when the anchor is built.
                 final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
            		                "MODIFY_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, null, null,
            		                "EDIT", null);
            		        if(anchorModify != null && !iso_code.equals(company.getBase_cur_code()))
            		        {
            		    	  actions.append(anchorModify);
            		        }
            	final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
        		                "DISPLAY_FEATURES", "RATE_MAINTENANCE_MC", iso_code, null, null, null,
        		                "DISPLAY", null);
        		        if(anchorDisplay != null)
        		        {
        		    	  actions.append(anchorDisplay);
        		        }
		        
             }

             // The currency name is looked up again per row with the same bank name rule as the
             // retrieve methods.
             Currency cur = CurrencyData.getCurrency(iso_code, bankabbvname);
             JSONObject jsonObj = new JSONObject();
             // Each row carries the identifier and label keys, both naming CURCODE as the field
             // that identifies the row.
             jsonObj.put("identifier", "CURCODE");
             jsonObj.put("label", "CURCODE");
             jsonObj.put("CURCODE", iso_code);
             jsonObj.put("NAME", cur.getName());
             jsonObj.put("BUYRATE", buy_rate);
             jsonObj.put("MIDRATE", mid_rate);
             jsonObj.put("SELLRATE", sell_rate);
             jsonObj.put("ACTION", actions.toString());
             // STATUS and MAKER_USER are sent only when maker-checker is enabled.
             if (GTPSecurity.isMakerCheckerEnabled())
             {
                jsonObj.put("STATUS", statusColumn);
                jsonObj.put("MAKER_USER", makerUserNameColumn);
             }
              
             jsonObj.put("ACTION", actions.toString());
             jsonArray.put(jsonObj); 
          }
      }
      catch (Exception e) 
      {
         LOG.error("error while building the list", e);
      }
      return jsonArray;
   }

   /**
    * Divides each non-zero buy, sell and mid rate by paty_val to 8 decimals with ROUNDING_MODE and
    * stores the result as a new field; zero rates are left unchanged. For example, a buy rate of
    * 150 with paty_val 100 becomes 1.50000000, which the list then shows with "(100)" appended.
    * paty_val must be set and non-zero whenever any of the rates is non-zero.
    */
   private void setAllRates(RateTnx rate) {
       if (rate.getBuy_tt_rate() != null && rate.getBuy_tt_rate().getValue().doubleValue() != 0.0) {
           String exchangeRate = rate.getBuy_tt_rate().getValue().toString();
           exchangeRate = rate.getBuy_tt_rate().getValue().divide(new BigDecimal(rate.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE).toString();
           rate.setBuy_tt_rate(new DecimalField(new BigDecimal(exchangeRate)));
       }
       if (rate.getSell_tt_rate() != null && rate.getSell_tt_rate().getValue().doubleValue() != 0.0) {
           String sellexchangeRate = rate.getSell_tt_rate().getValue().divide(new BigDecimal(rate.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE).toString();
           rate.setSell_tt_rate(new DecimalField(new BigDecimal(sellexchangeRate)));
       }
       if (rate.getMid_tt_rate() != null && rate.getMid_tt_rate().getValue().doubleValue() != 0.0) {
           String midexchangeRate = rate.getMid_tt_rate().getValue().divide(new BigDecimal(rate.getPaty_val().getValue().intValue()), RATE_SCALE_DECIMALS, ROUNDING_MODE).toString();
           rate.setMid_tt_rate(new DecimalField(new BigDecimal(midexchangeRate)));
       }
   }
  }
