/*
 * Builds two payee search screens (a form above a grid whose store calls an AJAX action) and
 * produces the JSON rows those grids load. addCustomerPayee and maintainCustomerPayee build the
 * views and write the current screen into the static SCREEN_NAME. getCustomerPayeeJSON,
 * getMasterPayeeJSON and getDisplayableList later read SCREEN_NAME for permission checks and
 * action links, so a view method has to have run first. getCustomerPayeeJSON has two paths: with
 * maker/checker and dual control on, it loads records through retrieveAllBySearchCriteria and
 * formats them in getDisplayableList; otherwise it runs a prepared SQL query whose filters
 * appendCriteria writes. getMasterPayeeJSON queries master payees of the banks related to the
 * user's company and gives each row a link target for adding it.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.CustomerPayee;
import com.oblatro.portal.common.payee.CustomerPayeeTnx;
import com.oblatro.portal.common.payee.CustomerPayeeTnxFile;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CSFCustomerPayeeListPortlet.
 */
public class CSFCustomerPayeeListPortlet extends ActionPortlet
{
   /**
    * Used by getMasterPayeeJSON to warn when the user's company has no related bank.
    */
   private static final Logger LOG = LoggerFactory
         .getLogger(CSFCustomerPayeeListPortlet.class);

   /** The Constant SELECT_CUSTOMER_PAYEE_SEARCH. */
   private static final String SELECT_CUSTOMER_PAYEE_SEARCH = "select distinct "
         + "gcp.customer_payee_id,bank.name,gcp.payee_name,gcp.local_payee_name,p_cat.data_1, gcp.description "
         + "from GTP_CUSTOMER_PAYEE gcp "
         + "left outer join GTP_COMPANY bank on gcp.bank_id = bank.company_id "
         + "left outer join GTP_PARAM_DATA p_cat on gcp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' "
         + " where (gcp.end_date   IS NULL OR gcp.end_date >= ? ) "
         + "and p_cat.data_2 != 'N' "
         + "and gcp.company_id = ? "
         + " and gcp.status ='A' "
         + "and (gcp.entity is null or gcp.entity in (select e.abbv_name from GTP_ENTITY e where (e.entity_id  IS NULL OR e.entity_id in (select ue.entity_id from GTP_USER_ENTITY ue where ue.user_id = ? )))) ";

   /** The Constant SELECT_CUSTOMER_PAYEE_SEARCH_MULTIBANK. */
   private static final String SELECT_CUSTOMER_PAYEE_SEARCH_MULTIBANK = "select distinct "
         + "gcp.customer_payee_id,gcp.bank_abbv_name,gcp.payee_name,gcp.local_payee_name,p_cat.data_1, gcp.description "
         + "from GTP_CUSTOMER_PAYEE gcp "
         + "left outer join GTP_COMPANY bank on gcp.bank_id = bank.company_id "
         + "left outer join GTP_PARAM_DATA p_cat on gcp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' "
         + " where (gcp.end_date   IS NULL OR gcp.end_date >= ? ) "
         + " and p_cat.data_2 != 'N' "
         + "and gcp.company_id = ? "
         + " and gcp.status ='A' "
         + " and (gcp.entity is null or gcp.entity in (select e.abbv_name from GTP_ENTITY e where (e.entity_id  IS NULL OR e.entity_id in (select ue.entity_id from GTP_USER_ENTITY ue where ue.user_id = ? )))) ";

   /** The Constant SELECT_MASTER_PAYEE_SEARCH. */
   private static final String SELECT_MASTER_PAYEE_SEARCH = "select distinct "
         + "gmp.master_payee_id,bank.name,gmp.payee_name,gmp.local_payee_name,p_cat.data_1, gmp.description "
         + "from GTP_MASTER_PAYEE gmp "
         + "left outer join GTP_COMPANY bank on gmp.company_id = bank.company_id "
         + "left outer join GTP_PARAM_DATA p_cat on gmp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' "
         + " where (gmp.end_date   IS NULL OR gmp.end_date >= ? ) "
         + "and gmp.master_payee_id not in (select master_payee_id from GTP_MASTER_PAYEE_TNX where tnx_stat_code = '02') "
         + "and p_cat.data_2 != 'N' "
         + "and gmp.company_id in ";

   /** The Constant SELECT_MASTER_PAYEE_SEARCH_MULTIBANK. */
   private static final String SELECT_MASTER_PAYEE_SEARCH_MULTIBANK = "select distinct "
         + "gmp.master_payee_id,gmp.bank_abbv_name,gmp.payee_name,gmp.local_payee_name,p_cat.data_1, gmp.description "
         + "from GTP_MASTER_PAYEE gmp "
         + "left outer join GTP_COMPANY bank on gmp.company_id = bank.company_id "
         + "left outer join GTP_PARAM_DATA p_cat on gmp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' "
         + " where (gmp.end_date   IS NULL OR gmp.end_date >= ? ) "
         + "  and gmp.master_payee_id not in (select master_payee_id from GTP_MASTER_PAYEE_TNX where tnx_stat_code = '02') "
         + "and p_cat.data_2 != 'N' "
         + "and gmp.company_id in ";

   /** The screen name. */
   private static String SCREEN_NAME = "";

   /** The URL used to load the customer data. */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
         + EngineContext.getServletPath()
         + "/screen/AjaxScreen/action/CustomerSystemSearchAction";

   /** The makerchecker enabled. */
   private final boolean makerCheckerEnabled;

   {
      makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
   }

   /**
    * Add Customer Payees:
    * Generation of the view for the JSP.
    * 
    * @param data the rundata
    * @return the generated view
    * @throws GTPException the GTP exception
    */
   public ElementContainer addCustomerPayee(final RunData data)
         throws GTPException
   {
      // Records the screen in the shared static, so that the AJAX calls that follow build their
      // links and permission keys for this screen.
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      GTPSecurity.getCompany(user.getCompany_abbv_name());
      final String optionSelected = data.getParameters().get("option");
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();
      String cat_desc = null;

      // Sized for exactly three rows, filled in order through indexRow: bank, payee name,
      // category.
      final FormFieldRow [] searchFormRows = new FormFieldRow [3];
      int indexRow = 0;

      // The text box is named "bank", the request parameter both JSON builders read for the bank
      // filter.
      final FormFieldRow bank_row = new FormFieldRow("bank",Localization
                  .getGTPString(language, "BANK_LABEL"));
      final TextBox bank_name = new TextBox("bank");
      bank_name.addAttribute("size", "35");
      bank_name.addAttribute("maxlength", "35");
      bank_row.addElement(bank_name);
      searchFormRows[indexRow++] = bank_row;

      final FormFieldRow name_row = new FormFieldRow("payee_name",Localization
                  .getGTPString(language, "PAYEE_LABEL"));
      // Named "payee_name"; on the JSON side this value is matched against both the payee name and
      // the local payee name.
      final TextBox payee_name = new TextBox("payee_name");
      payee_name.addAttribute("size", "70");
      payee_name.addAttribute("maxlength", "70");
      name_row.addElement(payee_name);
      searchFormRows[indexRow++] = name_row;

      final FormFieldRow category_row = new FormFieldRow("payee_category",
                  Localization.getGTPString(language, "PAYEE_CATEGORY_LABEL"));
      // The blank first option has the value "*". If it is submitted, the category criterion
      // becomes "like ?" bound to "%" (appendCriteria turns * into %), which matches any non-null
      // category.
      final Option emptyOption = new Option("*").addElement(" ");
      // Named "type", the parameter the JSON builders read as the category code.
      final FilteringSelect payeeCategoryTypes = new FilteringSelect("type");
      payeeCategoryTypes.addElement(emptyOption);
      // Selects the P304 parameter rows, the same parameter id the SQL joins on for category
      // labels, for branch 00001 and any company, keyed by the user's owner bank in KEY_2.
      ParameterKey catKey = new ParameterKey();
      catKey.setParm_id("P304");
      catKey.setBrch_code("00001");
      catKey.setCompany_id("*");
      catKey.addKey("KEY_2",user.getOwnerBankAbbvname());
      ParameterDataSet list = new ParameterDataSet(catKey);
      Iterator iterator = list.iterator();
      // Each row's KEY_1 becomes the option value. The label is DATA_1 unless the localized decode
      // of the code is non-empty and differs from the code. Example: for code X1, a decode of "X1"
      // keeps DATA_1, while a decode of "Utilities" replaces it.
      while (iterator.hasNext()) {

         ParameterData cat = (ParameterData) iterator.next();
         String catCode = (String) cat.getKeys().get("KEY_1");
         cat_desc = (String) cat.getData().get("DATA_1");
         String langCatDesc = Localization.getDecode(language, "P304", catCode);
         if (!langCatDesc.equals(catCode) && !langCatDesc.isEmpty()) {
            cat_desc = langCatDesc;
         }
         final Option option = new Option(catCode).addElement(cat_desc);
         payeeCategoryTypes.addElement(option);
      }

      payeeCategoryTypes.addAttribute("size", "35");
      payeeCategoryTypes.addAttribute("maxlength", "35");
      category_row.addElement(payeeCategoryTypes);
      searchFormRows[indexRow++] = category_row;
      
      // The form is added to the container before the grid, so it renders above the list.
      root.addElement(getSearchForm(searchFormRows, optionSelected,
            data, false));
                        
      // Defaults to "" here, unlike the raw get above. The value goes into both ajaxoption and
      // option of the store URL, and the JSON builders read option to choose the payee type.
      final String option = data.getParameters().getString("option", "");

      // Example: option PR_BILLP gives the store URL
      // ".../CustomerSystemSearchAction?ajaxoption=PR_BILLP&option=PR_BILLP".
      final DataStore store = new ItemFileReadStore("customerPayeeStore",
                  GET_CUSTOMER_DATA_URL + "?ajaxoption=" + option
                        + "&option=" + option);

      // Rows from getMasterPayeeJSON carry no ACTION field; their only link is the SCREEN value
      // used on row click.
      final List headersToExclude = new ArrayList();
      headersToExclude.add("ACTION"); // do not display the ACTION header
                                 
      // Uses header set 14, the same set maintainCustomerPayee uses when dual control is off, with
      // ACTION removed.
      final DataGridHeader [] headers = DataGridHeaderFactory
                  .getDataGridHeaders(
                              14,
                              headersToExclude, language);
   
      Map customAttributes = new HashMap<String, String>();
      customAttributes.put("summary",
                  Localization.getString(language, "TABLE_CAPTION_MASTER_PAYEE_LIST"));
      customAttributes.put("noDataMessage",
                  Localization.getString(language, "TABLE_NO_MASTER_PAYEE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(
                  language, "TABLE_LOADING_MASTER_PAYEE_DATA"));
      // The linkableGrid class and the onRowClick handler make a whole row act as the link to its
      // add screen.
      customAttributes.put("class", "grid linkableGrid");
      customAttributes.put("onRowClick", "oblatro.grid.redirect"); // method to redirect to the clicked element.

      final EnhancedDataGrid grid = new EnhancedDataGrid(
                  "masterPayeeGrid",
                  store, headers, customAttributes);
      
      root.addElement(grid);
      return root;
   }
   
   
   /**
    * Filter criteria.
    * 
    * @param searchCriteriaList
    *           the search criteria list
    * @param query
    *           the query
    * @param dbAdapter
    *           the db adapter
    */
   public void filterCriteria(final List<SearchCriteria> searchCriteriaList,
         final StringBuilder query, final DBAdapter dbAdapter)
   {
      // Writes the criteria into the query as literal SQL text, not as placeholders. The first
      // criterion is preceded by " and  ( ". Later ones are preceded by " or " when the logical
      // operator is 2, otherwise " and ". The group is closed with " ) ". An empty list appends
      // nothing.
      boolean bFirst = true;
      for (Iterator iter = searchCriteriaList.iterator(); iter.hasNext();)
      {
         final SearchCriteria searchCriteria = (SearchCriteria) iter.next();
         // The logical operator is ignored for the first criterion, which always joins the
         // existing WHERE clause with " and ".
         if (!bFirst && 2 == searchCriteria
               .getLogicalOperator())
         {
            query.append(" or ");
         }
         else
         {
            query.append(" and ");
         }
         if (bFirst)
         {
            query.append(" ( ");
            bFirst = false;
         }
         query.append(searchCriteria.getColumnName());
         if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE))
         {
            query.append(" like '");
         }
         else
         {
            query.append("=");
         }
         // A NUMBER value is appended exactly as given, with no quotes.
         if (searchCriteria.getColumnDataType().equals(
               "NUMBER"))
         {
            query.append(searchCriteria.getValue());
         }
         else
         {
            // For equality on a string, single quotes are doubled before the value is quoted.
            // Example: gcp.payee_name equal to O'Neil gives " and  ( gcp.payee_name='O''Neil' ) ".
            if (searchCriteria.getOperator().equals(
                  SearchCriteria.OPERATOR_EQUAL))
            {
               query.append("'");
               query.append(searchCriteria.getValue().replace("'", "''"));
            }
            else
            {

               // escape the value and use * as wildcard
               query.append(ConvertTools.prepareStringForQuery(searchCriteria
                     .getValue().replace('*', '%')));
            }
            // This closing quote pairs with the opening quote written either by the equality
            // branch or by " like '".
            query.append("'");
         }
      }

      // close the brackets
      if (!bFirst)
      {
         // Only reached when at least one criterion was written, so an empty list never leaves an
         // unmatched bracket.
         query.append(" ) ");
      }
   }

   /**
    * Appends the criteria to the query as bind parameters and collects their values.
    * 
    * @param searchCriteriaList
    *           the search criteria list
    * @param query
    *           the query
    * @param values
    *           the collected values, in the order of the placeholders
    */
   private void appendCriteria(final List<SearchCriteria> searchCriteriaList,
         final StringBuilder query, final List<String> values)
   {
      // Each criterion adds exactly one placeholder to the query and exactly one value to values,
      // in the same order. Callers can therefore bind values one by one after their own fixed
      // placeholders. Calling it twice on the same query builds two separate bracketed groups,
      // both joined by " and ".
      boolean bFirst = true;
      for (final SearchCriteria searchCriteria : searchCriteriaList)
      {
         // The group is joined to the existing WHERE clause by " and ", written before the opening
         // bracket. Later connectors join criteria inside the group. Logical operator 2 means
         // " or "; anything else means " and ". Example for the name group:
         // " and  ( gcp.payee_name like ? or gcp.local_payee_name like ? ) ".
         query.append(!bFirst && 2 == searchCriteria.getLogicalOperator() ? " or " : " and ");
         if (bFirst)
         {
            query.append(" ( ");
            bFirst = false;
         }
         query.append(searchCriteria.getColumnName());
         // Only OPERATOR_LIKE produces " like ?". Every other operator produces "=?".
         query.append(searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE) ? " like ?" : "=?");
         // Only non-NUMBER criteria whose operator is not EQUAL have * turned into %. Example:
         // "Sm*th*" becomes "Sm%th%". A value without * still goes through LIKE, where % and _
         // keep their SQL wildcard meaning. EQUAL values and NUMBER values are bound unchanged.
         if (!"NUMBER".equals(searchCriteria.getColumnDataType())
               && !searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL))
         {
            // use * as wildcard
            values.add(searchCriteria.getValue().replace('*', '%'));
         }
         else
         {
            values.add(searchCriteria.getValue());
         }
      }

      // close the brackets
      if (!bFirst)
      {
         // Skipped for an empty list, so nothing is appended and no value is collected.
         query.append(" ) ");
      }
   }
   
   /** Modify Customer Payees:
    * Custom view builder for the JSON String.
    * 
    * @param data rundata
    * @return parsing String which is the value of the message returned
    */
   public JSONObject getCustomerPayeeJSON(final RunData data) {

      // The user supplies the company id, the language and the user id that the rest of the method
      // filters on.
      final GTPUser user = (GTPUser) data.getUser();
      final boolean isDualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
      // Both settings must be on for the maker/checker path. Otherwise the method queries
      // GTP_CUSTOMER_PAYEE directly.
      if (makerCheckerEnabled && isDualControlEnabled) {
         // Dual control enabled: the filtering is done by MakerCheckerTools
         final String language = user.getLanguage();
         final Integer companyId = user.getCompanyId();
         final String bankName = data.getParameters().getString("bank");
         final String payeeName = data.getParameters().getString("payee_name");
         final String category = data.getParameters().getString("type");
         final String option = data.getParameters().getString("option");

         final JSONObject customerPayeeJson = new JSONObject();
         GTPCompany bankT = null;
         try {
            // If this lookup throws, the error is rendered and bankT stays null. The later
            // bankT.getAbbv_name() call then throws inside the next try, which ends in the list
            // error message and an object without items.
            bankT = GTPSecurity.getCompany(companyId.intValue());
         } catch (GTPException e) {
            new GTPException(data, "getMasterPayeeJSON", e).toECS(language,
                  "FEATURES_IDENTIFY_KO");
         }
         try {
            // The flag passed here is true on this path, so retrieveAllBySearchCriteria loads the
            // transaction file instead of returning an empty list.
            List masterPayeeList = retrieveAllBySearchCriteria(bankName, payeeName, category,
                  option, companyId, makerCheckerEnabled && isDualControlEnabled, data);
            // The same list object is then handed to getDisplayableList to become the rows.
            MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled && isDualControlEnabled, masterPayeeList); 
            // ItemFileReadStore expects this shape: "identifier" names the unique field (ID),
            // "label" names the display field (BANK), and "items" holds the rows.
            customerPayeeJson.put("identifier", "ID");
            customerPayeeJson.put("label", "BANK");

            final JSONArray arr = getDisplayableList(data, bankT.getAbbv_name(), masterPayeeList, option);
            customerPayeeJson.put("items", arr); 
         } catch (Exception e) {
            final String error = "Add Customer payees.";
            new GTPException(data, error, e).toECS(language,
            "ERROR_MSG_GLOGAL_LIST");
         }
         return customerPayeeJson; 
      } else {
      // The connection, statement and result set are opened inside the try and all three are
      // released in the finally block, on success and on failure.
      Connection con = null;
      PreparedStatement stmt = null;
      final StringBuilder query = new StringBuilder();
      final String language = user.getLanguage();

      final JSONObject customerPayeeJson = new JSONObject();
      final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;

      final Integer companyid = user.getCompanyId();
      // Binds the third placeholder, which limits payees to entities linked to this user.
      final Integer userid = data.getUser().getId();
      // Fields of the search form
      final String bankName = data.getParameters().getString("bank");
      final String payeeName = data.getParameters().getString("payee_name");
      final String category = data.getParameters().getString("type");
      final String option = data.getParameters().getString("option");
      ResultSet rset = null;
      try
      {
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
         // Group customers get the query that returns the payee's abbreviated bank name. Other
         // users get the joined bank's full name.
         if (GTPSecurity.isGroupCustomer(user)) {
            query.append(SELECT_CUSTOMER_PAYEE_SEARCH_MULTIBANK);
         } else {
            query.append(SELECT_CUSTOMER_PAYEE_SEARCH);
         }
         // Name criteria are kept in their own list so they form a separate bracketed OR group.
         // Example: name "Ab*" with option BILLP appends " and  ( gcp.payee_type=? )  and  (
         // gcp.payee_name like ? or gcp.local_payee_name like ? ) " and binds "02", "Ab%", "Ab%"
         // at indexes 4 to 6.
         List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
         List<SearchCriteria> searchCriteriaNameList = new ArrayList<SearchCriteria>();

         if (!StringUtils.isEmpty(bankName))
         {
            final SearchCriteria searchCustomerPayeeBankCriteria = new SearchCriteria();
            // With case sensitivity off, both the column and the value are upper-cased. For
            // example, "abc" becomes UPPER(gcp.bank_abbv_name) like 'ABC'. The filter is on the
            // abbreviated name even in the single-bank query, which displays bank.name.
            if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
               searchCustomerPayeeBankCriteria.setColumnName("gcp.bank_abbv_name");
               searchCustomerPayeeBankCriteria.setValue(bankName);
            } else {
               searchCustomerPayeeBankCriteria.setColumnName("UPPER(gcp.bank_abbv_name)");
               searchCustomerPayeeBankCriteria.setValue(bankName.toUpperCase());
            }
            searchCustomerPayeeBankCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeBankCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCustomerPayeeBankCriteria);
         }

         if (!StringUtils.isEmpty(payeeName))
         {
            final SearchCriteria searchCustomerPayeeNameCriteria = new SearchCriteria();
            searchCustomerPayeeNameCriteria.setColumnName("gcp.payee_name");
            searchCustomerPayeeNameCriteria.setValue(payeeName);
            searchCustomerPayeeNameCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeNameCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaNameList.add(searchCustomerPayeeNameCriteria);
           
            final SearchCriteria searchCustomerPayeeLocalNameCriteria =  new SearchCriteria();
            // Logical operator 2 makes appendCriteria join this criterion to the payee-name one
            // with " or ".
            searchCustomerPayeeLocalNameCriteria.setLogicalOperator(2);
            searchCustomerPayeeLocalNameCriteria.setColumnName("gcp.local_payee_name");
            searchCustomerPayeeLocalNameCriteria.setValue(payeeName);
            searchCustomerPayeeLocalNameCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeLocalNameCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaNameList.add(searchCustomerPayeeLocalNameCriteria);
         }

         // The category filter uses LIKE, so the form's "*" option matches any non-null category.
         // A real code matches only itself, unless it contains SQL wildcards.
         if (!StringUtils.isEmpty(category))
         {
            final SearchCriteria searchCustomerCriteria = new SearchCriteria();
            searchCustomerCriteria.setColumnName("gcp.payee_category");
            searchCustomerCriteria.setValue(category);
            searchCustomerCriteria
                  .setColumnDataType("STRING");
            searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCustomerCriteria);
         }

         // add criteria on option PR_PAYEE or BILLP
         final SearchCriteria searchCustomerCriteria = new SearchCriteria();
         searchCustomerCriteria.setColumnName("gcp.payee_type");
         // Only the exact option "BILLP" selects payee type "02". Any other option, including
         // "PR_BILLP", "" or null, selects "01". getMasterPayeeJSON tests "PR_BILLP" instead.
         String payee_type = "01";
         if ("BILLP".equals(option)) {
            payee_type = "02";
         }

         searchCustomerCriteria.setValue(payee_type);
         searchCustomerCriteria.setColumnDataType("STRING");
         searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
         // The type criterion is always added, so the main list is never empty and its bracket
         // group is always written.
         searchCriteriaList.add(searchCustomerCriteria);

         final List<String> criteriaValues = new ArrayList<String>();
         // The main list has to be appended before the name list, because the values are bound in
         // the order they were collected.
         appendCriteria(searchCriteriaList, query, criteriaValues);
         appendCriteria(searchCriteriaNameList, query, criteriaValues);

         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         // End dates are compared with the current moment, so a payee whose end date has passed is
         // excluded.
         stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
         stmt.setInt(2, companyid);
         stmt.setInt(3, userid);
         // Placeholders 1 to 3 belong to the base query, so criteria values start at 4.
         int paramIndex = 4;
         for (final String value : criteriaValues) {
            stmt.setString(paramIndex++, value);
         }
         rset = stmt.executeQuery();

         // Create parsable view using JSON
         customerPayeeJson.put("identifier", "ID");
         customerPayeeJson.put("label", "BANK");

         final JSONArray refIdsArr = new JSONArray();
         // These sets use featureid "%" and serve only to compute the three permissions once per
         // request. Inside the loop they are rebuilt with each row's id.
         RequestParametersSet paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation","MODIFY_FEATURES"))
                  .add(new RequestParameter("option",option))
                  .add(new RequestParameter("featureid","%"));
         RequestParametersSet paramsDetailSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                  .add(new RequestParameter("option",option))
                  .add(new RequestParameter("featureid","%"));
         RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DELETE_FEATURES"))
                  .add(new RequestParameter("option",option))
                  .add(new RequestParameter("featureid","%"));
                        
       
         // The permission keys come from the shared SCREEN_NAME and are checked against the user's
         // ACL and entities. The results decide which anchors each row shows.
         final boolean canModify = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
                     SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
                     .getEntities());
         final boolean canDisplay = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
                     SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser())
                     .getEntities());
         final boolean canDelete = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
                     SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser())
                     .getEntities());
         while (rset.next()) {
            final String customer_payee_id = rset.getString(1);
            String bank_name = rset.getString(2);
            final String payee_name = rset.getString(3);
            String local_payee_name = rset.getString(4);
            String categoryName = rset.getString(5);
            String description = rset.getString(6);

            // EDIT ID
            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                     .setBorder(0);
            aModify.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            // The set is rebuilt per row. Its featureid is the row id HTML-encoded, the same
            // encoded value placed in the row's ID field.
            paramsModifySet = new RequestParametersSet()
               .add(new RequestParameter("operation","MODIFY_FEATURES"))
               .add(new RequestParameter("option",option))
               .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(customer_payee_id)));
            final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                        paramsModifySet);

            // DELETE ID
            final IMG aDelete = new IMG(
                        ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
            aDelete.setAlt(Localization.getGTPString(language,
                        "ACTION_USER_DELETE"));
            paramsDeleteSet = new RequestParametersSet()
               .add(new RequestParameter("operation","DELETE_FEATURES"))
               .add(new RequestParameter("option",option))
               .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(customer_payee_id)));
            // The delete link is a JavaScript confirm call. It receives the payee name passed
            // through ConvertTools.filterString and the POST arguments for the delete operation.
            final A anchorDelete = new A()
                        .setHref(
                                    "javascript:oblatro.confirmDelete('"
                                          + ConvertTools
                                                .filterString(payee_name)
                                          + "',"
                                          + AnchorBuilder.newPOSTArguments(
                                                SCREEN_NAME, paramsDeleteSet)
                                          + ')').addElement(aDelete);
                        
                  // Add param Data for ReAuth 
                  if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true))
                  {
                     // With reauthentication on, the href gets a setReAuthParams call prepended.
                     // It becomes
                     // "javascript:oblatro._config.setReAuthParams('CP','','01','','');" followed
                     // by the original "javascript:oblatro.confirmDelete(...)".
                     final StringBuilder javascriptCall = new StringBuilder();
                     javascriptCall.append("javascript:oblatro._config.setReAuthParams('CP','','01','','');");
                     javascriptCall.append(anchorDelete.getAttribute("href"));
                     anchorDelete.setHref(javascriptCall.toString());
                  }

                  final IMG aDetails = new IMG(
                        ImageResourceProvider.getImage("DETAILS"))
                        .setBorder(0);
            aDetails.setTitle(Localization.getGTPString(language,
                        "ACTION_USER_DISPLAY"));
            paramsDetailSet = new RequestParametersSet()
               .add(new RequestParameter("operation","DISPLAY_FEATURES"))
               .add(new RequestParameter("option",option))
               .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(customer_payee_id)));
            final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
                        SCREEN_NAME, paramsDetailSet);

            // Anchors are appended as HTML in the fixed order modify, delete, display. Each
            // appears only if the matching permission was granted.
            final StringBuilder actions = new StringBuilder();

            if (canModify) {
               actions.append(anchorModify);
            }

            if (canDelete) {
               actions.append(anchorDelete);
            }

            if (canDisplay) {
               actions.append(anchorDisplay);
            }

            
            // Nulls become "" so that encodeHTML and the equals test below always receive strings.
            description = (description != null) ? description : "";
            if (bank_name == null) {
               bank_name = "";
            }
            if (local_payee_name == null) {
               local_payee_name = "";
            }
            if (categoryName == null) {
               categoryName = "";
            }

            final JSONObject jsonObj = new JSONObject();
            jsonObj.put("ID", SecurityUtils.encodeHTML(customer_payee_id));
            // BANK is sent only for group customers, which matches maintainCustomerPayee hiding
            // the BANK header for everyone else.
            if (GTPSecurity.isGroupCustomer(data)) {
               jsonObj.put("BANK", SecurityUtils.encodeHTML(bank_name));
            }
            // Use the local payee name for the local language
            if (local_language.equals(language)
                        && !local_payee_name.equals("")) {
               jsonObj.put("PAYEE_NAME", SecurityUtils.encodeHTML(local_payee_name));
            } else {
               jsonObj.put("PAYEE_NAME", SecurityUtils.encodeHTML(payee_name));
            }
            jsonObj.put("PAYEE_CATEGORY", SecurityUtils.encodeHTML(categoryName));
            jsonObj.put("PAYEE_DESCRIPTION", SecurityUtils.encodeHTML(description));
            // ACTION holds the anchors' HTML as is, while the data fields above are HTML-encoded.
            jsonObj.put("ACTION", actions.toString());

            refIdsArr.put(jsonObj);
         }

         rset.close();
         // When no rows match, items is an empty array rather than missing.
         customerPayeeJson.put("items", refIdsArr);
         return customerPayeeJson;
      } catch (Exception e) {
         // The error text includes the SQL built so far, or "??" if nothing was built. The
         // returned object may already hold identifier and label.
         if(query.length() == 0 ){
            query.append("??");   
         }
         final String error = "modify customer payees (" + query.toString()
                  + ").";
         new GTPException(data, error, e).toECS(language,
            "ERROR_MSG_GLOGAL_LIST");
         return customerPayeeJson;
      } finally {
         // Runs after both the return and the catch, so the pooled connection is always handed
         // back.
         Utils.closeResources(con, stmt, rset);
      }
      }
   }

   /**
    * Custom view builder for the JSON String.
    * 
    * @param data rundata
    * @return parsing String which is the value of the message returned
    */
   public JSONObject getMasterPayeeJSON(final RunData data)
   {
      Connection con = null;
      PreparedStatement stmt = null;
      final StringBuilder query = new StringBuilder();
      final GTPUser user_recipient = (GTPUser) data.getUser();
      final String language = user_recipient.getLanguage();

      final JSONObject customerPayeeJson = new JSONObject();
      final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;

      user_recipient.getCompanyId();
      // Fields of the search form
      final String bankName = data.getParameters().getString("bank");
      final String payeeName = data.getParameters().getString("payee_name");
      final String category = data.getParameters().getString("type");
      final String option = data.getParameters().getString("option");
      ResultSet rset = null;
      try
      {
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
         // Group customers get the abbreviated bank name column; other users get the joined
         // company name.
         if (GTPSecurity.isGroupCustomer(user_recipient)) {
            query.append(SELECT_MASTER_PAYEE_SEARCH_MULTIBANK);
         } else {
            query.append(SELECT_MASTER_PAYEE_SEARCH);
         }

         // The IN list is built from the companies related to the user's own company.
         CompanySet relations = GTPSecurity.getRelations(GTPSecurity.getCompany(user_recipient.getCompany_abbv_name()));

         StringBuilder bankids = new StringBuilder();

         boolean bFirst = true;
         // Writes the company ids as a comma list in brackets. Example: related ids 12 and 15 give
         // "(12,15)".
         for (Iterator iteratorBankPotential = relations.elements(); iteratorBankPotential
               .hasNext();)
         {
            final GTPCompany tmpBank = (GTPCompany) iteratorBankPotential
                  .next();
            tmpBank.getIdAsInt();
            if (bFirst)
            {
               bankids.append('(');
               bFirst = false;
            }
            else
            {
               bankids.append(',');
            }
            bankids.append(tmpBank.getIdAsString());
         }
         // If there are no related companies, "(-1)" keeps the SQL valid. The warnings are logged,
         // and presumably no company has id -1, so nothing matches.
         if (!bFirst)
         {
            bankids.append(')');
         }
         else
         {
            LOG
                  .warn("No related bank found for the user company for user " //$NON-NLS-1$
                        + user_recipient.getName());
            LOG
                  .warn(" excluding selection by adding -1 from bank ids"); //$NON-NLS-1$
            bankids.append("(-1)");
         }
         query.append(bankids);
         // For non-group users, categories are limited to KEY_2 '**' or the user's owner bank.
         // That placeholder is bound at index 2, before any criteria values.
         if (!GTPSecurity.isGroupCustomer(user_recipient)) {
            query.append(" AND p_cat.key_2 in ('**', ?)");
         }
         // Same filter construction as the customer list, but on gmp columns, with the same split
         // into a main group and an OR group for names.
         List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
         List<SearchCriteria> searchCriteriaNameList = new ArrayList<SearchCriteria>();

         if (!StringUtils.isEmpty(bankName))
         {
            final SearchCriteria searchCustomerPayeeBankCriteria = new SearchCriteria();
            if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
               searchCustomerPayeeBankCriteria.setColumnName("gmp.bank_abbv_name");
               searchCustomerPayeeBankCriteria.setValue(bankName);
            } else {
               searchCustomerPayeeBankCriteria.setColumnName("UPPER(gmp.bank_abbv_name)");
               searchCustomerPayeeBankCriteria.setValue(bankName.toUpperCase());
            }
            searchCustomerPayeeBankCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeBankCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCustomerPayeeBankCriteria);
         }

         if (!StringUtils.isEmpty(payeeName))
         {
            final SearchCriteria searchCustomerPayeeNameCriteria = new SearchCriteria();
            searchCustomerPayeeNameCriteria.setColumnName("gmp.payee_name");
            searchCustomerPayeeNameCriteria.setValue(payeeName);
            searchCustomerPayeeNameCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeNameCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaNameList.add(searchCustomerPayeeNameCriteria);
           
            final SearchCriteria searchCustomerPayeeLocalNameCriteria =  new SearchCriteria();
            searchCustomerPayeeLocalNameCriteria.setLogicalOperator(2);
            searchCustomerPayeeLocalNameCriteria.setColumnName("gmp.local_payee_name");
            searchCustomerPayeeLocalNameCriteria.setValue(payeeName);
            searchCustomerPayeeLocalNameCriteria
                  .setColumnDataType("STRING");
            searchCustomerPayeeLocalNameCriteria
                  .setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaNameList.add(searchCustomerPayeeLocalNameCriteria);
         }

         if (!StringUtils.isEmpty(category))
         {
            final SearchCriteria searchCustomerCriteria = new SearchCriteria();
            searchCustomerCriteria.setColumnName("gmp.payee_category");
            searchCustomerCriteria.setValue(category);
            searchCustomerCriteria
                  .setColumnDataType("STRING");
            searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchCustomerCriteria);
         }

         // add criteria on option PR_PAYEE or PR_BILLP
         final SearchCriteria searchCustomerCriteria = new SearchCriteria();
         searchCustomerCriteria.setColumnName("gmp.payee_type");
         String payee_type = "01";
         // Here the bill-payee type "02" is chosen by the exact option "PR_BILLP". Any other value
         // gives "01".
         if ("PR_BILLP".equals(option)) {
            payee_type = "02";
         }

         searchCustomerCriteria.setValue(payee_type);
         searchCustomerCriteria.setColumnDataType("STRING");
         searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
         searchCriteriaList.add(searchCustomerCriteria);

         final List<String> criteriaValues = new ArrayList<String>();
         appendCriteria(searchCriteriaList, query, criteriaValues);
         appendCriteria(searchCriteriaNameList, query, criteriaValues);

         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
         // The next free placeholder is 2 for group customers and 3 for others, because of the
         // category key placeholder.
         int paramIndex = 2;
         if (!GTPSecurity.isGroupCustomer(user_recipient)) {
            stmt.setString(paramIndex++, ((GTPUser) data.getUser()).getOwnerBankAbbvname());
         }
         for (final String value : criteriaValues) {
            stmt.setString(paramIndex++, value);
         }
         rset = stmt.executeQuery();

         // Create parsable view using JSON
         customerPayeeJson.put("identifier", "ID");
         customerPayeeJson.put("label", "BANK");

         final JSONArray refIdsArr = new JSONArray();
         // As in the customer list, this prototype set is used only to compute canAdd once.
         RequestParametersSet paramsAddSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","ADD_FEATURES"))
                  .add(new RequestParameter("option",option))
                  .add(new RequestParameter("featureid","%"));
        
         final boolean canAdd = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
                     SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser())
                     .getEntities());
                        
         while (rset.next()) {
            // For each row, paramsAddSet is rebuilt with option fixed to "BILLP" and the row's id,
            // whatever option the request carried. This is the target written into SCREEN.
            final String payee_id = rset.getString(1);
            String bank_name = rset.getString(2);
            final String payee_name = rset.getString(3);
            String local_payee_name = rset.getString(4);
            String categoryName = rset.getString(5);
            String description = rset.getString(6);

            // ADD ID
            paramsAddSet = new RequestParametersSet()
               .add(new RequestParameter("operation","ADD_FEATURES"))
               .add(new RequestParameter("option","BILLP"))
               .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(payee_id)));
   
            // Nulls become "" before encoding and before the local-name test.
            description = (description != null) ? description : "";
            if (bank_name == null) {
               bank_name = "";
            }
            if (local_payee_name == null) {
               local_payee_name = "";
            }
            if (categoryName == null) {
               categoryName = "";
            }

            final JSONObject jsonObj = new JSONObject();
            // As in the customer payee list, these values go into the JSON HTML encoded.
            jsonObj.put("ID", SecurityUtils.encodeHTML(payee_id));
            // Unlike the customer list, BANK is sent for every user here.
            jsonObj.put("BANK", SecurityUtils.encodeHTML(bank_name));
            // Use the local payee name for the local language
            if (local_language.equals(language)
                        && !local_payee_name.equals("")) {
               jsonObj.put("PAYEE_NAME", SecurityUtils.encodeHTML(local_payee_name));
            } else {
               jsonObj.put("PAYEE_NAME", SecurityUtils.encodeHTML(payee_name));
            }
             jsonObj.put("PAYEE_CATEGORY", SecurityUtils.encodeHTML(categoryName));
             jsonObj.put("PAYEE_DESCRIPTION", SecurityUtils.encodeHTML(description));
             // This is the relative add URL that the grid's oblatro.grid.redirect follows on row
             // click.
             if (canAdd) {
                // Without add permission, rows have no SCREEN value, so clicking them has nowhere
                // to go.
                jsonObj.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsAddSet));
             }
            refIdsArr.put(jsonObj);
         }
         // An empty result still returns an empty items array. The result set is closed in the
         // finally block.
         customerPayeeJson.put("items", refIdsArr);
         return customerPayeeJson;
      }
      catch (Exception e)
      {
         // Same error reporting as the customer list, with the partial SQL or "??" in the message.
         if(query.length() == 0 ){
            query.append("??");   
         }
         final String error = "Add Customer payees (" + query.toString() + ").";
         new GTPException(data, error, e).toECS(language,
            "ERROR_MSG_GLOGAL_LIST");
         return customerPayeeJson;
      }
      finally
      {
         // Closes the connection, statement and result set on every exit.
         Utils.closeResources(con, stmt, rset);
      }
   }
   
   /** Modify Customer Payees:
    * Generation of the view for the JSP.
    * 
    * @param data the rundata
    * @return the generated view
    * @throws Exception the exception
    */
   public ElementContainer maintainCustomerPayee(final RunData data) throws Exception {
      // Records the screen in the shared static used later by the JSON builders and
      // getDisplayableList.
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      data.getParameters().get("option");
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();
      // Dual control is read once here for the form. It is evaluated again below when the header
      // set is chosen.
      final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
      buildSearchFormPayeeMaintanance(data, language, dualControlEnabled, root);
      final String option = data.getParameters().getString("option", "");
      // Uses the same AJAX URL pattern and store id as addCustomerPayee, with the option in both
      // ajaxoption and option.
      final DataStore store = new ItemFileReadStore("customerPayeeStore", GET_CUSTOMER_DATA_URL + "?ajaxoption=" + option + "&option=" + option);
      final List headersToExclude = new ArrayList();
      // Non-group users get no BANK column, which matches the JSON rows sending BANK only to group
      // customers.
      if (!GTPSecurity.isGroupCustomer(data)) {
         headersToExclude.add("BANK"); // do not display the BANK header
      }

      // Header set 19 is used only when both maker/checker and dual control are on; in that mode
      // the rows also carry STATUS and MAKER_USER. Otherwise header set 14 is used.
      final DataGridHeader [] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) ? 19 : 14, headersToExclude, language);
      
      final Map customAttributes = new HashMap<String, String>();
      customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_CUSTOMER_PAYEE_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CUSTOMER_PAYEE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CUSTOMER_PAYEE_DATA"));
      // The named client-side function decides sortability, so that the last column, the actions,
      // is not sortable.
      customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
      
      final EnhancedDataGrid grid = new EnhancedDataGrid("customerPayeeGrid", store, headers, customAttributes);
      root.addElement(grid);

      // Create the add button
      RequestParametersSet paramsAddSet = new RequestParametersSet()
               .add(new RequestParameter("option","PR_BILLP"))
               .add(new RequestParameter("operation","ADD_FEATURES"));
      // The add button is shown only when the user has permission for the ADD_FEATURES operation
      // with option PR_BILLP on this screen.
      final boolean canAdd = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                  ((GTPUser) data.getUser()).getEntities());
      if (canAdd) {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_REGISTER_BILL_PAYMENT"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The button navigates by copying the GET anchor's href into location.href, so the anchor
         // itself is never added to the page.
         addButton.addAttribute("onClick","location.href='"+ anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);

         root.addElement(actions);
      }

      // Create Reauthentication Dialog
      if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
         // The dialog and script imports are added under the same reauthentication check that
         // prefixes delete links with setReAuthParams in the JSON rows.
         root.addElement(ReauthTool.getReAuthDialog(data));
         root.addElement(ReauthTool.addReAuthJSImports(data));
      }
      return root;
   }

   /**
    * Builds the search form for the "Maintain customer payees" screen.
    * @param data
    * @param language
    * @param dualControlEnabled
    * @param root
    * @throws GTPException
    */
   private void buildSearchFormPayeeMaintanance(final RunData data, final String language,
               final boolean dualControlEnabled, final ElementContainer root) throws GTPException {
      // The user's company is used both to pick related companies for the category rows and,
      // through its owner bank, as the category key.
      final GTPUser user = (GTPUser) data.getUser();
      GTPSecurity.getCompany(user.getCompany_abbv_name());
      // The related companies widen the P304 lookup, so the list can hold rows from several
      // companies, and duplicates are removed below.
      CompanySet compSet = GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()));
      Set catDescSet = new HashSet();
      FormFieldRow [] searchFormRows = null;
      // Five slots with maker/checker and dual control on, three otherwise. Rows fill from index 0
      // as bank (group customers only), name, category, so a non-group user leaves one slot
      // unfilled. The shared maker/checker rows are added from index 3.
      if (makerCheckerEnabled && dualControlEnabled) {
         searchFormRows = new FormFieldRow [5];
      } else {
         searchFormRows = new FormFieldRow [3];
      }
      int indexRow = 0;

      // Only group customers get a bank filter, matching the BANK column visibility.
      if (GTPSecurity.isGroupCustomer(data)) {
         FormFieldRow bank_row = new FormFieldRow("bank",Localization.getGTPString(language, "BANK_LABEL"));
         TextBox bank_name = new TextBox("bank");
         bank_name.addAttribute("size", "35");
         bank_name.addAttribute("maxlength", "35");
         bank_row.addElement(bank_name);
         searchFormRows[indexRow++] = bank_row;
      }

      FormFieldRow name_row = new FormFieldRow("payee_name",Localization.getGTPString(language, "PAYEE_LABEL"));
      TextBox payee_name = new TextBox("payee_name");
      payee_name.addAttribute("size", "70");
      payee_name.addAttribute("maxlength", "70");
      name_row.addElement(payee_name);
      searchFormRows[indexRow++] = name_row;

      final FormFieldRow category_row = new FormFieldRow("payee_category",
                  Localization.getGTPString(language, "PAYEE_CATEGORY_LABEL"));
      final Option emptyOption = new Option("*").addElement(" ");
      final FilteringSelect payeeCategoryTypes = new FilteringSelect("type");
      // The blank "*" option is first, so an unfiltered search matches any non-null category
      // through LIKE.
      payeeCategoryTypes.addElement(emptyOption);
      ParameterKey catKey = new ParameterKey();
      catKey.setParm_id("P304");
      catKey.setBrch_code("00001");
      catKey.setCompany_id("*");
      catKey.addKey("KEY_2",user.getOwnerBankAbbvname());
      List list = ParameterData.retrieveSpecificColumnMatchParameterSet(catKey, compSet, data);
      Iterator iterator = list.iterator();
      List<String> tempOptionList = new ArrayList<String>();
      while (iterator.hasNext()) {
         ParameterData cat = (ParameterData) iterator.next();
         String catCode = (String) cat.getKeys().get("KEY_1");
         String catDesc = (String) cat.getData().get("DATA_1");
         // A row is skipped if its DATA_1 was seen before. The description is recorded before the
         // code check, so a row dropped for a repeated code still blocks its description. Example:
         // rows (A,"Util"), (A,"Power"), (B,"Power") produce only A/"Util". The second row records
         // "Power" and is dropped for code A; the third is dropped for "Power".
         if(catDescSet.contains(catDesc))
            continue;
         catDescSet.add(catDesc);
         String langCatDesc = Localization.getDecode(language, "P304", catCode);
         if (tempOptionList.contains(catCode)){
            continue;
         }
         tempOptionList.add(catCode);
         // The localized label replaces DATA_1 only when it is non-blank and differs from the
         // code. This uses isNotBlank, where addCustomerPayee uses isEmpty.
         if(StringUtils.isNotBlank(langCatDesc)){
            if(!langCatDesc.equals(catCode)) {
               catDesc = langCatDesc;
            }
         }
         final Option option = new Option(catCode).addElement(catDesc);
         payeeCategoryTypes.addElement(option);
      }

      payeeCategoryTypes.addAttribute("size", "35");
      payeeCategoryTypes.addAttribute("maxlength", "35");
      category_row.addElement(payeeCategoryTypes);
      searchFormRows[indexRow++] = category_row;
      
      if (makerCheckerEnabled && dualControlEnabled) {
         final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
         final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
         // These statuses are passed as exclusions to the shared maker/checker search rows, and
         // the special-case list is left empty.
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 3, specialCases, excludeSpecialCases);
      }
      // An empty selected option is passed, unlike addCustomerPayee, which passes the request's
      // option.
      root.addElement(getSearchForm(searchFormRows, "", data, false));
   }
   
   /**
    * Builds the JSON rows for the dual control payee list.
    * 
    * @param data the rundata
    * @param abbv_name the company abbreviated name
    * @param masterPayeeList the payees to display
    * @param option the option
    * @return the JSON rows
    * @throws JSONException
    * @throws Exception 
    */
   private JSONArray getDisplayableList(final RunData data, String abbv_name, final List masterPayeeList, String option) throws JSONException, Exception
   {
      // Turns each loaded record into one grid row with ID, category, description, name, optional
      // BANK and the maker/checker columns, plus an ACTION string of anchor HTML.
      final JSONArray jsonArray = new JSONArray();
      final GTPUser gtpUser = (GTPUser) data.getUser();
      final String language = gtpUser.getLanguage();
      // These values live outside the loop and are overwritten on every iteration. Each branch
      // sets all of them, so no value carries over from the previous row.
      CustomerPayee masterPayee = null;
      CustomerPayeeTnx masterPayeeTnx = null;
      final String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
      String payee_id = null;
      String payee_name = null;
      String categoryName = null;
      String description = null;     
      String local_payee_name = null;
      String bank_name = null;
      // masterPayeeTnx is declared outside the loop and is cleared for plain payee entries.
      for (final Object masterPayeeObject : masterPayeeList) {
         // Transaction records give their customer_payee_id. Any other element is cast to
         // CustomerPayee and gives its master_payee_id, so the list may contain only these two
         // types.
         if (masterPayeeObject instanceof CustomerPayeeTnx) {
            masterPayeeTnx = (CustomerPayeeTnx) masterPayeeObject;
            payee_id = masterPayeeTnx.getCustomer_payee_id().getValue().toString();
            payee_name = masterPayeeTnx.getPayee_name().getValue();
            categoryName = masterPayeeTnx.getPayee_category().getValue();
            description = masterPayeeTnx.getDescription().getValue();
            local_payee_name = masterPayeeTnx.getLocal_payee_name().getValue();
            bank_name = masterPayeeTnx.getBank_abbv_name().getValue();
         } else {
            masterPayee = (CustomerPayee) masterPayeeObject;
            masterPayeeTnx = null;
            payee_id = masterPayee.getMaster_payee_id().getValue().toString();
            payee_name = masterPayee.getPayee_name().getValue();
            categoryName = masterPayee.getPayee_category().getValue();
            description = masterPayee.getDescription().getValue();
            local_payee_name = masterPayee.getLocal_payee_name().getValue();
            bank_name = masterPayee.getBank_abbv_name().getValue();
         }
         String statusColumn = "";
         String makerUserNameColumn = "";
         final StringBuilder actions = new StringBuilder();
         // The maker/checker actions are used only for transaction records whose status code is
         // not "04". Plain payees, and transactions with that status, get the ordinary edit,
         // delete and display links.
         if (masterPayeeTnx != null && !"04".equals(masterPayeeTnx.getTnx_stat_code().getStringValue())) {
            final Integer makerId = masterPayeeTnx.getMaker_id().getValue();
            // A missing checker id becomes 0 for the operation checks below. The company check
            // just after receives the raw value, which may be null.
            final Integer checkerId = masterPayeeTnx.getChecker_id().getValue() == null ? 0 : masterPayeeTnx.getChecker_id().getValue();
            final String tnxStatCode = masterPayeeTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = masterPayeeTnx.getTnx_type_code().getValue();
            final String tnxId = masterPayeeTnx.getTnx_id().getValue();
            // When the maker and checker pass the company check, the row shows the maker's name
            // and the computed transaction status. Otherwise it shows a locked message and leaves
            // the maker column empty.
            if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, masterPayeeTnx.getChecker_id().getValue())) {
               makerUserNameColumn =  masterPayeeTnx.getMakerUserName() == null ? "" : masterPayeeTnx.getMakerUserName();
               statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
            } else {
               statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
            }
            if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(gtpUser)) {
               // EDIT ID for draft
               final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
                             option, payee_id, null, tnxId, null, "EDIT", null);
               // An anchor is added only when it was built, the operation is valid for this status
               // and type code, and the company check passes. The returned-edit, cancel and check
               // anchors also require isMakerCheckerSame to be false.
               if (anchorModifyDraft != null && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
                  actions.append(anchorModifyDraft);
               }
   
               // EDIT ID for awaiting approval
               final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
                             option, payee_id, null, tnxId, null, "EDIT", null);
               if (anchorModifyAwaiting != null && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
                  actions.append(anchorModifyAwaiting);
               }
               // EDIT ID for returned
               final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES",
                             option, payee_id, null, tnxId, null, "EDIT", null);
               if (anchorModifyReturned != null && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
                  actions.append(anchorModifyReturned);
               }
               // CANCEL optional
               final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
                             option, payee_id, null, tnxId, null, "CANCEL", payee_name);
               if (anchorCancel != null && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) {
                  actions.append(anchorCancel);
               }
               // CHECK ID
               final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES",
                             option, payee_id, null, tnxId, null, "CHECK", null);
               if (anchorApproveOrRejectOrReturn != null && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {
                  actions.append(anchorApproveOrRejectOrReturn);
               }
            }
            // DISPLAY
            final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
                          option, payee_id, null, null, null, "DISPLAY", null);
            // The display anchor carries no transaction id and only needs to be valid for the
            // current status and type. It does not depend on dual control.
            if (anchorDisplay != null && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
               actions.append(anchorDisplay);
            }
         } else {
            // EDIT ID
            final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
                          option, payee_id, null, null, null, "EDIT", null);
            // Here buildAnchor returning null is the only thing that drops a link. No status check
            // is made for plain payees.
            if (anchorModify != null) {
               actions.append(anchorModify);
            }
            // DELETE ID
            final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
                          option, payee_id, null, null, null, "DELETE", null);
            
            if (anchorDelete != null) {
               // With reauthentication on, setReAuthParams is prepended to the delete href in the
               // same way as in the direct SQL path.
               if(GTPSecurityCheck.isReauthenticationEnabled(true))
               {
                  final StringBuilder javascriptCall = new StringBuilder();
                  javascriptCall.append("javascript:oblatro._config.setReAuthParams('CP','','01','','');");
                  javascriptCall.append(anchorDelete.getAttribute("href"));
                  anchorDelete.setHref(javascriptCall.toString());
               }
               actions.append(anchorDelete);
            }
            final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
                          option, payee_id, null, null, null, "DISPLAY", null);
            if (anchorDisplay != null) {
               actions.append(anchorDisplay);
            }
         }
         final JSONObject jsonObj = new JSONObject();
         // Nulls become "" before encoding and before the local-name test, so equals never runs on
         // null.
         description = (description != null) ? description : "";
         categoryName = (categoryName != null) ? categoryName : "";
         bank_name = (bank_name != null) ? bank_name : "";
         local_payee_name = (local_payee_name != null) ? local_payee_name : "";
         jsonObj.put("ID", SecurityUtils.encodeHTML(payee_id));
         jsonObj.put("PAYEE_CATEGORY", SecurityUtils.encodeHTML(categoryName));
         jsonObj.put("PAYEE_DESCRIPTION", SecurityUtils.encodeHTML(description));

         // BANK is sent only for group customers, matching the header rule in
         // maintainCustomerPayee.
         if (GTPSecurity.isGroupCustomer(data)) {
            jsonObj.put("BANK", SecurityUtils.encodeHTML(bank_name));
         }
         // Use the local payee name for the local language
         if (local_language.equals(language)
               && !local_payee_name.equals("")) {
            jsonObj.put("PAYEE_NAME",  SecurityUtils.encodeHTML(local_payee_name));
         } else {
            jsonObj.put("PAYEE_NAME", SecurityUtils.encodeHTML(payee_name));
         }
    
         // STATUS and MAKER_USER are added only in dual-control mode. Plain payee rows get "" in
         // both because the defaults are never replaced.
         if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(gtpUser)) {
            jsonObj.put("STATUS", statusColumn);
            jsonObj.put("MAKER_USER", makerUserNameColumn);
         }
         // As in the other list, ACTION is raw anchor HTML and is not encoded.
         jsonObj.put("ACTION", actions.toString());
         jsonArray.put(jsonObj);
      }
      return jsonArray;
   }

   /**
    * Retrieve all by search criteria.
    * 
    * @param bankName the bank name
    * @param payeeName the payee name
    * @param category the category
    * @param option the option
    * @param companyId the company id
    * @param bDualControlEnabled whether maker/checker and dual control are enabled
    * @param data the rundata
    * @return the matching payees
    * @throws Exception the exception
    */
   private List retrieveAllBySearchCriteria(final String bankName, final String payeeName,
               final String category, final String option, final Integer companyId, final boolean bDualControlEnabled, RunData data) throws Exception
   {
      // The criteria are built as in the direct SQL path but handed to CustomerPayeeTnxFile
      // instead of a query. The bank column is written in upper case here.
      List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
      List<SearchCriteria> searchCriteriaNameList = new ArrayList<SearchCriteria>();

      if (!StringUtils.isEmpty(bankName))
      {
         final SearchCriteria searchCustomerPayeeBankCriteria = new SearchCriteria();
         if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
            searchCustomerPayeeBankCriteria.setColumnName("gcp.BANK_ABBV_NAME");
            searchCustomerPayeeBankCriteria.setValue(bankName);
         } else {
            searchCustomerPayeeBankCriteria.setColumnName("UPPER(gcp.BANK_ABBV_NAME)");
            searchCustomerPayeeBankCriteria.setValue(bankName.toUpperCase());
         }
         searchCustomerPayeeBankCriteria
               .setColumnDataType("STRING");
         searchCustomerPayeeBankCriteria
               .setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchCustomerPayeeBankCriteria);
      }

      // The two name criteria go into their own list, with the local name joined by logical
      // operator 2, and are passed to retrieveAll separately from the main list.
      if (!StringUtils.isEmpty(payeeName))
      {
         final SearchCriteria searchCustomerPayeeNameCriteria = new SearchCriteria();
         searchCustomerPayeeNameCriteria.setColumnName("gcp.payee_name");
         searchCustomerPayeeNameCriteria.setValue(payeeName);
         searchCustomerPayeeNameCriteria
               .setColumnDataType("STRING");
         searchCustomerPayeeNameCriteria
               .setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaNameList.add(searchCustomerPayeeNameCriteria);
        
         final SearchCriteria searchCustomerPayeeLocalNameCriteria =  new SearchCriteria();
         searchCustomerPayeeLocalNameCriteria.setLogicalOperator(2);
         searchCustomerPayeeLocalNameCriteria.setColumnName("gcp.local_payee_name");
         searchCustomerPayeeLocalNameCriteria.setValue(payeeName);
         searchCustomerPayeeLocalNameCriteria
               .setColumnDataType("STRING");
         searchCustomerPayeeLocalNameCriteria
               .setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaNameList.add(searchCustomerPayeeLocalNameCriteria);
      }

      if (!StringUtils.isEmpty(category))
      {
         final SearchCriteria searchCustomerCriteria = new SearchCriteria();
         searchCustomerCriteria.setColumnName("gcp.payee_category");
         searchCustomerCriteria.setValue(category);
         searchCustomerCriteria
               .setColumnDataType("STRING");
         searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchCustomerCriteria);
      }

      // add criteria on option PR_PAYEE or BILLP
      final SearchCriteria searchCustomerCriteria = new SearchCriteria();
      searchCustomerCriteria.setColumnName("gcp.payee_type");
      // Only the exact option "BILLP" selects "02". Any other value selects "01", matching the
      // rule in the direct SQL path.
      String payee_type = "01";
      if ("BILLP".equals(option)) {
         payee_type = "02";
      }

      searchCustomerCriteria.setValue(payee_type);
      searchCustomerCriteria.setColumnDataType("STRING");
      searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchCustomerCriteria);
      CustomerPayeeTnxFile masterPayeeTnxFile = null;
      List masterPayeeList  = new ArrayList();
      // When the flag is false, nothing is loaded and an empty list is returned.
      if (bDualControlEnabled) {
         masterPayeeTnxFile = new CustomerPayeeTnxFile();
         masterPayeeTnxFile.retrieveAll(searchCriteriaList, searchCriteriaNameList, companyId, data);
         masterPayeeList = masterPayeeTnxFile.getCustomerPayeeTnxList();
      }
      return masterPayeeList;
   }
}
