/*
 * Renders a currency exchange-rate table as a sortable grid whose rows are fetched separately from
 * an Ajax action and are built as JSON. init reads the portlet configuration once into fields
 * (currency list, display flags, decimal count, rate type, permission) and loads each bank's pivot
 * currencies; getContent and getGridData then only read that state. getContent builds the grid
 * shell: sort comparators, title and column headers, in either a mid-rate layout (pivot, user and
 * company currency columns) or a buy/sell layout. getGridData produces the row items under the
 * same column keys, puts the user currency first and, where shown, the company currency second,
 * and formats cells through computeRate and getCurrencyCell. Both methods spell out the two layout
 * conditions and the column-visibility rules, so a change to one must be made in the other too.
 */
package com.oblatro.portal.common.currency.portlet;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration fields are assigned only in init; getContent and getGridData read them and reorder
 * local copies of the currency list.
 */
public class RatePortlet extends GTPRootPortlet
{
   
   private static final Logger LOG = LoggerFactory
         .getLogger(RatePortlet.class);
   
   /**
    * These defaults are replaced in init by the parsed parameter, which yields false when the
    * parameter is absent.
    */
   private boolean displayUserCurrency = true;
   private boolean displayCompanyCurrency = true;
   private boolean displayCurrencyName;
   /**
    * Set in init; computeRate uses the direct conversion only when this equals RATE_DIRECT_TYPE,
    * and the inverse conversion for any other value, including null before init runs.
    */
   private String rateType;
   private static final String RATE_DIRECT_TYPE = "direct";
   
   // Portlet Attributes
   private static final String CURRENCIES = "currencies";   
   /**
    * Upper-case three-letter codes in configured order; both request methods copy it before
    * reordering, so this list keeps the configured order across requests.
    */
   private List currencies;
   
   // Configuration parameter for the number of decimals
   // (4 decimals by default)
   private static final String DECIMALNUMBER = "dec_number";
   
   // Portlet Parameters
   private static final String PERMISSION = "permission";
   /**
    * Permission name checked in getContent; null or empty means no check is made.
    */
   private String permission;
   private static final String DISPLAY_USER_CURRENCY =
         "display_user_currency";
   private static final String DISPLAY_COMPANY_CURRENCY =
         "display_company_currency";
   private static final String DISPLAY_CURRENCY_NAME =
         "display_currency_name";
   private static final String RATE_TYPE=
      "rate_type";
   /**
    * Maps a bank's abbreviated name to its pivot currency codes, with the key "*" used for banks
    * without their own entry; the first code of a list is the pivot column's currency. It stays
    * empty when loading fails in init.
    */
   private Map<String, List<String>> bankNameCurrencyMap = new HashMap<String, List<String>>();
   /**
    * The mid-rate layout needs displayMidRate and not both buy and sell; the buy/sell layout needs
    * displayMidRate false with both buy and sell true.
    */
   private boolean displayMidRate = true;
   private boolean displayBuyRate = false;
   private boolean displaySellRate = false;
   private static final String DISPLAY_BUY_RATE =  "display_buy_rate";
   private static final String DISPLAY_MID_RATE =  "display_mid_rate";
   private static final String DISPLAY_SELL_RATE = "display_sell_rate";
   /**
    * Digits kept after the decimal point for displayed rates, truncated with ROUND_DOWN; replaced
    * by dec_number in init.
    */
   private int RATE_SCALE_DECIMALS = 4;
   
   /**
    * Localization keys for the buy and sell column titles.
    */
   private final String BUY_RATE = "BUY_RATE";
   private final String SELL_RATE = "SELL_RATE";
   
   // URLs
   private final static String GET_RATES_URL =
         EngineContext.getContextPath() + EngineContext.getServletPath()
               + "/screen/AjaxScreen/action/RatesSearchAction";

   
   /**
    * Computes the rate of a currency against a reference currency.
    * 
    * @param curCode
    * @param refCurCode
    * @param language
    * @param bank_abbv_name
    * @return the formatted rate
    * @throws GTPException
    * @throws UnknownCurrencyException
    * @throws RateNotFoundException
    */
   public String computeRate(String curCode, String refCurCode,
         String language, String bank_abbv_name) throws GTPException,
         UnknownCurrencyException, RateNotFoundException
   {
      // A currency against itself is 1 without any rate lookup, formatted from 1.0000 when the
      // scale is 4.
      if (curCode.equals(refCurCode))
      {
         return ConvertTools.bigDecimalToNumberString(new BigDecimal(1)
               .setScale(RATE_SCALE_DECIMALS, BigDecimal.ROUND_DOWN),
               language);
      }
      CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val().getValue().intValue();
      // Direct type: the parity's integer part of curCode (100 for a parity of 100, 1 for 1.5) is
      // passed to convertAmount with curCode first and refCurCode second, giving a figure per
      // parity unit. Otherwise one unit is passed with the currencies in reverse order.
      if (RATE_DIRECT_TYPE.equals(rateType)) {
    	  BigDecimal amount = new BigDecimal(CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val().getValue().intValue());
          // ROUND_DOWN truncates rather than rounds, so 0.123456 with 4 decimals gives 0.1234; the
          // string is formatted for the user's language.
          return ConvertTools.bigDecimalToNumberString(CurrencyData.convertAmount(amount, curCode, refCurCode, bank_abbv_name)
          			.setScale(RATE_SCALE_DECIMALS, BigDecimal.ROUND_DOWN),
          			language);
      } else {
    	  return ConvertTools.bigDecimalToNumberString(CurrencyData.convertAmount(new BigDecimal(1), refCurCode, curCode, bank_abbv_name)
            		.setScale(RATE_SCALE_DECIMALS, BigDecimal.ROUND_DOWN), language);
      }
   }
   
   @Override
   public ConcreteElement getContent(RunData data)
   {
      /* check profiler */
      Profiler profiler = Profiler.inst();
      // The early returns for an empty list or a missing permission stop, print and release this
      // same profiler entry before leaving.
      profiler.start(this.getClass(), "RatePortlet");
      // Works on a copy so that no reordering ever changes the configured list shared by all
      // requests.
      List curBuffer = new ArrayList();
      curBuffer.addAll(currencies);

      // get user language
      String lang;
      
      // With no configured currencies nothing is rendered: null is returned instead of an empty
      // grid.
      if (curBuffer.size() == 0)
      {
         /* Release profiling object */
         profiler.stop(this.getClass(), "RatePortlet");
         profiler.print(this.getClass(), "RatePortlet",
               "Rates list, no currency defined ");
         profiler.release(this.getClass(), "RatePortlet");

         return null;
      }
      
      if (permission != null && permission.length() != 0)
      {
         // Checked against the user's ACL and entities; failing it also renders nothing.
         if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               permission, ((GTPUser)data.getUser()).getEntities()))
         {
            //profiler
            profiler.stop(this.getClass(), "RatePortlet");
            profiler.print(this.getClass(), "RatePortlet",
                  "Rates list, user has not required permission ");
            profiler.release(this.getClass(), "RatePortlet");
            return null;
         }
      }
      
      /* Get run data and language*/
      GTPUser user = (GTPUser)data.getUser();
      lang = user.getLanguage();

      // create the HTML tag for the portlet
      ElementContainer content = new ElementContainer();

      // create the data and build the
      // Dynamic Grid
      DataStore store = new ItemFileReadStore("ratesStore",
            GET_RATES_URL);

      
      // Numeric columns get a float sort comparator keyed by the same field names as the headers
      // of the layout in use; the buy/sell keys are registered whenever mid rate is off.
      Map comparators = new HashMap();
      if (!displayMidRate)
      {
         comparators.put("USERBUYCURCODE",
          "oblatro.grid.sortFloatColumn");
         comparators.put("USERSELLCURCODE",
             "oblatro.grid.sortFloatColumn");
      }
      else
      {
         comparators.put("PIVOTCURCODE",
             "oblatro.grid.sortFloatColumn");
         comparators.put("USERCURCODE",
             "oblatro.grid.sortFloatColumn");
         comparators.put("COMPANYCURCODE",
             "oblatro.grid.sortFloatColumn");
      }
      
      // Registered under "ratesGrid", the id given to the DataGrid below, which ties these
      // comparators to that grid.
      addGridComparator(data, "ratesGrid", comparators);

      // Mid layout columns are code, flag, pivot, user and company; buy/sell layout columns are
      // code, flag, buy and sell. When neither layout condition below holds, the entries stay
      // null.
      int gridHeaderCount = 5;
      if (!displayMidRate)
      {
         //If Mid rate is not displayed, we need only 4 columns for the portlet
         gridHeaderCount = 4;
      }
      DataGridHeader[] headers = new DataGridHeader[gridHeaderCount];

      ElementContainer ec = new ElementContainer();
      // The title is the localized text of the title_key init parameter; without a portlet config
      // the title container stays empty.
      if (getPortletConfig() != null)
      {
         ec.addElement(new Span().addElement(Localization.getGTPString(
                     ((GTPUser)data.getUser()).getLanguage(), getPortletConfig()
                     .getInitParameter("title_key"))));
      }
      setTitleToPortletContext(data, ec);
      
      //Retrieve current user currency code
      String userCurCode = user.getCur_code();

      // Mid-rate layout, chosen when mid rate is on and buy and sell are not both on.
      if (displayMidRate && (!displayBuyRate || !displaySellRate))
      {
         GTPCompany company = null;
         try
         {
            // A failed company lookup returns the element built by GTPException.toECS in place of
            // the grid.
            company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         }
         catch (Exception e)
         {
            GTPException gtpException = new GTPException(data, "Rate Portlet", e);
            return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
         }

         // The company's base currency is the one shown in the company column.
         String companyCurCode = company.getBase_cur_code();
         // 1. get the bank name of the company:
         String bank_abbv_name = null;
         try
         {
            // The bank is the company's owner company, identified by its abbreviated name, which
            // is the key into bankNameCurrencyMap.
            bank_abbv_name = GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
         }
         catch (CompanyNotFoundException e)
         {
            GTPException gtpException = new GTPException(data, "Rate Portlet", e);
            return gtpException.toECS(lang, "Comapany Not found");
         }
         catch (GTPException e)
         {
            GTPException gtpException = new GTPException(data, "Rate Portlet", e);
            return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
         }
         
         // 2. Find the pivot currency to use for current company:
         List<String> listOfPivotCur=new ArrayList<String>();
         boolean showUserCurrency = false;
         boolean showCompanyCurrency = false;
         String pivotCurCode = null;
         // With an empty map, pivotCurCode stays null and the user and company columns stay
         // hidden.
         if (!bankNameCurrencyMap.isEmpty()) {
            listOfPivotCur = bankNameCurrencyMap.get(bank_abbv_name);
            if(listOfPivotCur==null){
               listOfPivotCur=bankNameCurrencyMap.get("*");
            }
      
            // Example: pivots [EUR], user USD, company CHF and both flags on shows both extra
            // columns; a company currency equal to the user's is never shown as a second column.
            showUserCurrency = !listOfPivotCur.contains(userCurCode)
            && displayUserCurrency;
            showCompanyCurrency = !listOfPivotCur.contains(companyCurCode)
            && !userCurCode.equals(companyCurCode) && displayCompanyCurrency;
    
            if(curBuffer.contains(userCurCode)){
               curBuffer.remove(userCurCode);
            }
            curBuffer.add(0, userCurCode);
            
            if (!listOfPivotCur.contains(companyCurCode)
            && !userCurCode.equals(companyCurCode) && displayCompanyCurrency)
            {
               curBuffer.remove(companyCurCode);
               curBuffer.add(1, companyCurCode);
            }
            // Find the pivot currency among the list of pivot currencies
            for(String pivotCur : listOfPivotCur)
            {
               if(pivotCurCode == null)
                  pivotCurCode=pivotCur;
            }
         }
         
         // Widths here add up to 68%; the buy/sell layout below uses 30, 10, 30 and 30%.
         headers[0] = new DataGridHeader("CURCODE", "15%", Localization
               .getGTPString(lang, "CURCODE"), "oblatro.grid.formatHTML");
         
         DataGridHeader countryFlagHeader = new DataGridHeader("COUNTRY", "8%", "&nbsp;", "oblatro.grid.formatFlagImage");
         countryFlagHeader.addAttribute("classes", "align-center" );
         headers[1] = countryFlagHeader;
         // The pivot column's title is the pivot code itself.
         DataGridHeader pivotCurCodeHeader = new DataGridHeader("PIVOTCURCODE", "15%",
               pivotCurCode);
         pivotCurCodeHeader.addAttribute("classes", "align-right");
         // The pivot column is hidden whenever the company column is shown, so those two never
         // appear together.
         if (showCompanyCurrency)
         {
            pivotCurCodeHeader.addAttribute("hidden", "true");
         }
         headers[2] = pivotCurCodeHeader;
         
         DataGridHeader userCurCodeHeader = new DataGridHeader("USERCURCODE", "15%",
               userCurCode);
         userCurCodeHeader.addAttribute("classes", "align-right");
         // The user column shows only when the user's currency is not a pivot and
         // display_user_currency is on.
         if (!showUserCurrency)
            userCurCodeHeader.addAttribute("hidden", "true");
         headers[3] = userCurCodeHeader;
         
         DataGridHeader companyCurCodeHeader = new DataGridHeader("COMPANYCURCODE", "15%",
               companyCurCode);
         companyCurCodeHeader.addAttribute("classes", "align-right");
         if (!showCompanyCurrency)
            companyCurCodeHeader.addAttribute("hidden", "true");
         headers[4] = companyCurCodeHeader;
      }
      else if (!displayMidRate && displayBuyRate && displaySellRate)
      {
         // Buy/sell layout, chosen only when mid rate is off and both buy and sell are on.
         headers[0] = new DataGridHeader("CURCODE", "30%", Localization
               .getGTPString(lang, "CURCODE"), "oblatro.grid.formatHTML");
         DataGridHeader countryFlagHeader = new DataGridHeader("COUNTRY", "10%", "&nbsp;",
         "oblatro.grid.formatFlagImage");
         countryFlagHeader.addAttribute("classes", "align-center");
         headers[1] = countryFlagHeader;
         // Titles join the localized BUY_RATE or SELL_RATE text to the user's currency code.
         DataGridHeader userBuyCurCodeHeader = new DataGridHeader("USERBUYCURCODE", 
               "30%", Localization.getGTPString(lang, BUY_RATE) + "&nbsp;"
               + userCurCode);
         userBuyCurCodeHeader.addAttribute("classes", "align-right");
         headers[2] = userBuyCurCodeHeader;
         
         DataGridHeader userSellCurCodeHeader = new DataGridHeader("USERSELLCURCODE", 
               "30%", Localization.getGTPString(lang, SELL_RATE) + "&nbsp;"
               + userCurCode);
         userSellCurCodeHeader.addAttribute("classes", "align-right");
         headers[3] = userSellCurCodeHeader;
      }
      
      // Table final rendering
      Map customAttributes = new HashMap();
      // Caption, loading and empty-grid messages are localized for the user's language.
      customAttributes.put("caption", Localization.getString(lang,
            "TABLE_SUMMARY_RATES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(lang,
            "TABLE_LOADING_RATES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(lang,
            "TABLE_NODATA_RATES_LIST"));
      // The second column is the flag column in both layouts, so it is excluded from sorting.
      customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
      // Cell values are inserted as HTML, which lets the &nbsp; placeholders render and is why
      // getCurrencyCell HTML-encodes names and codes.
      customAttributes.put("escapeHTMLInData", "false");
      
      // The grid is bound to the store that fetches rows from GET_RATES_URL; this method supplies
      // no rows itself.
      DataGrid rates = new DataGrid("ratesGrid", store, headers,
            customAttributes);
      content.addElement(rates);
      
      profiler.stop(this.getClass(), "RatePortlet");
      profiler.print(this.getClass(), "RatePortlet", "Rates list ");
      profiler.release(this.getClass(), "RatePortlet");

      return content;
   }

   /**
    * Function used to generate the label of the first cell of the Rates Table.
    * 
    * @return the label of the cell : currency code / the currency name +
    *         the currency parity when it is not 1
    * @throws UnknownCurrencyException 
    * @throws RateNotFoundException 
    */
   public String getCurrencyCell(String curCode, String bank_abbv_name) throws UnknownCurrencyException, RateNotFoundException
   {
      String curLabel = "";

      // Looked up even when only the code is shown, so an unknown currency raises
      // UnknownCurrencyException here.
      Currency currency = CurrencyData.getCurrency(curCode, bank_abbv_name);
      // Cell content depends whether the currency name should be displayed or not
      if (displayCurrencyName)
      {
         curLabel += SecurityUtils.encodeHTML(currency.getName().getValue());
      }
      else
      {
         curLabel += SecurityUtils.encodeHTML(curCode);
      }

      // Each condition guards the next one, and the rate is looked up again for every check.
      if (CurrencyData.getRate(curCode, bank_abbv_name) != null
            && CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val() != null
            && CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val().getValue() != null 
            && CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val().getValue().intValue() != 1 )
      {
         // Appends the parity only when its integer part is not 1. An example is "JPY&nbsp;(100)".
         // A parity of 1.5 truncates to 1 and is not shown.
         curLabel += "&nbsp;(" + CurrencyData.getRate(curCode, bank_abbv_name).getPaty_val().getValue() + ")";
      }
      
      return curLabel;      
   }

   /**
    * Function used to generate the label of the first cell of the Rates Table.
    * 
    * @return the label of the cell : currency code / the currency name +
    *         the currency parity when it is not 1
    * @throws UnknownCurrencyException 
    * @throws RateNotFoundException 
    * @throws GTPException 
    */
   public String getCurrencyCell(String fromCurCode, String toCurCode, String bank_abbv_name) throws UnknownCurrencyException, RateNotFoundException, GTPException
   {
      String curLabel = "";
      
      // Same label rules as the two-argument version, but the parity comes from the rate of
      // fromCurCode against toCurCode; the buy/sell layout passes the user's currency as
      // toCurCode.
      Currency currency = CurrencyData.getCurrency(fromCurCode, bank_abbv_name);
      // Cell content depends whether the currency name should be displayed or not
      if (displayCurrencyName)
      {
         curLabel += SecurityUtils.encodeHTML(currency.getName().getValue());
      }
      else
      {
         curLabel += SecurityUtils.encodeHTML(fromCurCode);
      }
      
      if (CurrencyData.getRate(fromCurCode, toCurCode, bank_abbv_name) != null
            && CurrencyData.getRate(fromCurCode, toCurCode, bank_abbv_name).getPaty_val() != null
            && CurrencyData.getRate(fromCurCode, toCurCode, bank_abbv_name).getPaty_val().getValue() != null 
            && CurrencyData.getRate(fromCurCode, toCurCode, bank_abbv_name).getPaty_val().getValue().intValue() != 1 )
      {
         curLabel += "&nbsp;(" + CurrencyData.getRate(fromCurCode, toCurCode, bank_abbv_name).getPaty_val().getValue() + ")";
      }

      return curLabel;
   }   
   
   /**
    * Override this function if we want to use a specific font.
    * 
    * @return the css font to use for the data displayed
    */
   public String getDataFont()
   {
      return "";
   }

   /**
    * Builds the JSON data of the rates grid.
    */
   public JSONObject getGridData(RunData data)
   {
      // The result follows the dojo ItemFileReadStore shape: identifier and label name the RATEID
      // field, and items holds one object per row.
      JSONObject ratesJson = new JSONObject();
      int nbCurCode = 0;
      boolean showUserCurrency = false;
      boolean showCompanyCurrency = false;
      String userCurCode = "";
      String companyCurCode = "";
      // These stay empty outside the mid-rate layout or when no pivot map is loaded.
      String pivotCurCode = "";
      
      // get user language
      // Retrieve run data components
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      Profiler profiler = Profiler.inst();
      profiler.start(this.getClass(), "RatePortlet");
      
      List curBuffer = new ArrayList();
      curBuffer.addAll(currencies);

      // With no configured currencies the result is null, not an empty item list.
      if (curBuffer.size() == 0)
      {
         profiler.stop(this.getClass(), "RatePortlet");
         profiler.print(this.getClass(), "RatePortlet", "Rates list, no currency defined "); 
         profiler.release(this.getClass(), "RatePortlet");
         return null;
      }
      
    // An exception not handled per row, such as a failed company lookup, ends in the catch below,
    // which returns an empty items array.
    try {
          GTPCompany company  = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
          userCurCode = user.getCur_code();
          String bank_abbv_name = GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
          List<String> listOfPivotCur = new ArrayList<String>();
          // Reordering and the column flags apply only with a loaded pivot map and in the mid-rate
          // layout; the buy/sell layout keeps the configured order.
          if (!bankNameCurrencyMap.isEmpty()) {
             listOfPivotCur = bankNameCurrencyMap.get(bank_abbv_name);
             if(listOfPivotCur==null){
                listOfPivotCur = bankNameCurrencyMap.get("*");
             }
             if (displayMidRate && (!displayBuyRate || !displaySellRate))
             {
                companyCurCode = company.getBase_cur_code();
                showUserCurrency = !listOfPivotCur.contains(userCurCode)
                && displayUserCurrency;
                showCompanyCurrency = !listOfPivotCur.contains(companyCurCode) && !userCurCode.equals(companyCurCode) && displayCompanyCurrency;
                // Example: configured [GBP, USD, JPY], user USD and shown company CHF gives [USD,
                // CHF, GBP, JPY]; CHF is added although it was not configured, and remove does
                // nothing when a code is absent.
                if(curBuffer.contains(userCurCode)){
                   curBuffer.remove(userCurCode);
                }
                curBuffer.add(0, userCurCode);
                
                if (!listOfPivotCur.contains(companyCurCode) && !userCurCode.equals(companyCurCode) && displayCompanyCurrency)
                {
                   curBuffer.remove(companyCurCode);
                   curBuffer.add(1, companyCurCode);
                }
             }
          }
         
         
         ratesJson.put("identifier", "RATEID");
         ratesJson.put("label", "RATEID");
         ratesJson.put("country", "RATEID");
         
         JSONArray ratesArr   = new JSONArray();
                  
         Timestamp currentTime = new Timestamp(System.currentTimeMillis());
         for(int i=0; i<curBuffer.size(); i++)
         {
            String curCode=(String)curBuffer.get(i);
            JSONObject rateObj   = new JSONObject();
            try
            {
               // Ids use the loop index, so they stay unique when rows are skipped, leaving gaps
               // such as Rate_0, Rate_2.
               rateObj.put("RATEID", "Rate_" + i);
               String country = CurrencyData.getCurrency(curCode, bank_abbv_name).getPrinc_country_code().getValue();
               rateObj.put("COUNTRY", country == null ? "" : country);
               // The first pivot is used for every row; an empty pivot list makes get(0) throw,
               // and the outer catch then returns empty items.
               pivotCurCode = listOfPivotCur.get(0);
               if (displayMidRate && (!displayBuyRate || !displaySellRate))
               {
                  rateObj.put("CURCODE",
                              getCurrencyCell(curCode, bank_abbv_name));

                  // The pivot currency row is skipped unless another currency column is shown
                  if (!showCompanyCurrency && !showUserCurrency && pivotCurCode.equals(curCode))
                  {
                     continue;
                  }
                  // Each row gets three values: against the first pivot, the user currency and the
                  // company currency; hidden columns are still filled.
                  String rate = computeRate(curCode, listOfPivotCur.get(0), language, bank_abbv_name);
                  rateObj.put("PIVOTCURCODE", rate);
                  
                  rate = computeRate(curCode, userCurCode, language, bank_abbv_name);
                  rateObj.put("USERCURCODE", rate);
                  
                  rate = computeRate(curCode, companyCurCode, language, bank_abbv_name);
                  rateObj.put("COMPANYCURCODE", rate);
                  
                  // Last rate update date
                  if((!CurrencyData.getRate(curCode, bank_abbv_name).getUpdate_date().isNull()) && CurrencyData.getRate(curCode, bank_abbv_name).getUpdate_date().getValue().before(currentTime)) 
                  {
                     currentTime = CurrencyData.getRate(curCode, bank_abbv_name).getUpdate_date().getValue();
                  }
               }
               else if (!displayMidRate && displayBuyRate && displaySellRate)
               {
            	   // The label's parity comes from the pair rate against the user's currency.
            	   rateObj.put("CURCODE",
                           getCurrencyCell(curCode, userCurCode, bank_abbv_name));
	               // In this layout the pivot currency never becomes a row, whatever the show
	               // flags say.
	               if (pivotCurCode.equals(curCode))
	               {
	            	   continue;
	               }
	               String rate = "";
	               // Buy column: mid TT rate of curCode against the user currency; sell column:
	               // the same for the reverse pair. The truncated value is written back into the
	               // returned Rate object before it is read, and toString applies no language
	               // formatting, unlike computeRate.
	               Rate rateInfo = CurrencyData.getRate(curCode, userCurCode, bank_abbv_name);
	               if (rateInfo.getMid_tt_rate().getValue() != null)
	               {
	            	   rateInfo.getMid_tt_rate().setValue(rateInfo.getMid_tt_rate().getValue().setScale(RATE_SCALE_DECIMALS, BigDecimal.ROUND_DOWN));
	               }
	               // A row missing either rate is dropped entirely rather than shown half filled.
	               if (rateInfo.getMid_tt_rate().getValue() == null)
	            	   continue;
	               rate = rateInfo.getMid_tt_rate().getValue().toString();
	               rateObj.put("USERBUYCURCODE", rate);
	               rateInfo = CurrencyData.getRate(userCurCode, curCode, bank_abbv_name);
	               if (rateInfo.getMid_tt_rate().getValue() != null)
	               {
	            	   rateInfo.getMid_tt_rate().setValue(rateInfo.getMid_tt_rate().getValue().setScale(RATE_SCALE_DECIMALS, BigDecimal.ROUND_DOWN));
	               }
	               if (rateInfo.getMid_tt_rate().getValue() == null)
	            	   continue;
	               rate = rateInfo.getMid_tt_rate().getValue().toString();
	               rateObj.put("USERSELLCURCODE", rate);
               }
               // Adding the item to the JSON
               ratesArr.put(rateObj);
            }
            catch (UnknownCurrencyException uce)
            {
               // Unknown currencies are logged at debug level and left out of the grid.
               LOG
                  .debug("Rate Portlet, unknown, " + uce.toString());
               continue;
            }
            catch (RateNotFoundException e)
            {
               // A currency without a rate still gets a row, with its HTML-encoded name and &nbsp;
               // placeholders, unless it has no name.
               if (CurrencyData.getCurrency(curCode, bank_abbv_name).getName().getValue() == null )
               {
                  continue;
               }
               Currency currency = CurrencyData.getCurrency(curCode, bank_abbv_name);
               String currencyLabel = SecurityUtils.encodeHTML(CurrencyData.getCurrency(curCode, bank_abbv_name).getName().getValue());
               currency.getPrinc_country_code().isNull();
               
               rateObj.put("CURCODE", currencyLabel);
               // Placeholder keys follow the layout; any layout other than mid rate gets the
               // buy/sell keys.
               if (displayMidRate && (!displayBuyRate || !displaySellRate))
               {
                  rateObj.put("PIVOTCURCODE" , "&nbsp;");
                  rateObj.put("USERCURCODE"  , "&nbsp;");
                  rateObj.put("COMPANYCURCODE", "&nbsp;");
               }
               else
               {
                  rateObj.put("USERBUYCURCODE" , "&nbsp;");
                  rateObj.put("USERSELLCURCODE" , "&nbsp;");
               }
               rateObj.put("CURCODE", currencyLabel);
               
               // Adding the item to the JSON
               ratesArr.put(rateObj);
            }
            // Only rows actually added are counted, since skipped rows continue past this line.
            nbCurCode++;
         }
         // If every row was skipped, the result is null rather than an empty items list.
         if (nbCurCode == 0)
         {
            profiler.stop(this.getClass(), "RatePortlet");
            profiler.print(this.getClass(), "RatePortlet", "Rates list ");
            profiler.release(this.getClass(), "RatePortlet");
            return null;
         }
         
         ratesJson.put("items", ratesArr);
         
      } catch (Exception e) {
         new GTPException(data, "Rate Portlet", e);
         try
         {
            ratesJson.put("items", new JSONArray());
         }
         catch (JSONException e1)
         {
            LOG.error("JSONException occured " + e1);
         }
         return ratesJson;
      }
      return ratesJson;
   }
   
   @Override
   public void init() throws PortletException
   {
      // A missing parameter leaves permission null and, since new Boolean accepts only "true" in
      // any letter case, turns each display flag false, overriding the field defaults.
      permission = getPortletConfig().getInitParameter(PERMISSION);
      displayUserCurrency = new Boolean(
                  getPortletConfig().getInitParameter(DISPLAY_USER_CURRENCY))
                  .booleanValue();
      displayCompanyCurrency = new Boolean(getPortletConfig()
            .getInitParameter(DISPLAY_COMPANY_CURRENCY)).booleanValue();
      displayCurrencyName = new Boolean(
            getPortletConfig().getInitParameter(DISPLAY_CURRENCY_NAME))
            .booleanValue();
      
      displayMidRate = new Boolean(
            getPortletConfig().getInitParameter(DISPLAY_MID_RATE)).booleanValue();
      
      displayBuyRate = new Boolean(
            getPortletConfig().getInitParameter(DISPLAY_BUY_RATE)).booleanValue();
      
      displaySellRate = new Boolean(
            getPortletConfig().getInitParameter(DISPLAY_SELL_RATE)).booleanValue();
      // get the pivot currencies of each bank
       try {
          
         // On either exception the map keeps its previous value, which is empty for a new
         // instance, so no pivot currencies are used.
         this.bankNameCurrencyMap = CurrencyData.retrieveAllPivotCurrencyCodes();
          
      } catch (org.apache.turbine.services.InstantiationException e) {
          LOG.error("Instantiation Exception " + e.toString());
      } catch (GTPException e) {
          LOG.error("Exception" +e.toString());
      }
      
      
      
      // Parse the configured currency list
      String curParam = getPortletConfig().getInitParameter("currencies")
      .trim();
      String decNumber = getPortletConfig().getInitParameter(DECIMALNUMBER);
      if (decNumber != null && decNumber.trim().length() != 0)
      {
         // A non-numeric dec_number makes parseInt throw NumberFormatException out of init.
         RATE_SCALE_DECIMALS = Integer.parseInt(decNumber.trim());
      }
      
      currencies = new ArrayList();
      if (null != curParam && curParam.length() != 0)
      {
         // Only tokens of exactly three characters after trimming are kept, upper-cased, in order
         // and with duplicates: " usd, euro,jpy" gives [USD, JPY].
         String[] tokens = curParam.split(",");
         for (int i = 0; i < tokens.length; i++)
         {
            String token = tokens[i].trim();
            if (token.length() == 3)
            {

               currencies.add(token.toUpperCase().trim());
            }
         }
      }
      // The second argument is RATE_DIRECT_TYPE; any value other than "direct" makes computeRate
      // use the inverse conversion.
      rateType = getPortletConfig().getInitParameter(RATE_TYPE,RATE_DIRECT_TYPE);
      
   }
   
      
}
