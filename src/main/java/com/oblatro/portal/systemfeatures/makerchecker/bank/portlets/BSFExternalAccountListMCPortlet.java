/*
 * Renders the bank-side maker-checker screens for a customer company's external accounts and
 * builds the JSON item lists their Dojo grids read. The render methods changeExternalAccountsMC,
 * selectCustomerEntityMC and selectCustomerMC produce ECS search forms and grids. Each grid store
 * points at MCBankSystemSearchAction with an ajaxoption code and the request filters. Each render
 * method stores the current screen in the static SCREEN_NAME, and the JSON methods read it when
 * building row links, so those links depend on a render having run earlier.
 * getExternalAccountsJSONMC merges entity-level and company-level external account records from
 * the two retrieve methods, and getDisplayableExternalAccountList turns them into grid rows with
 * action anchors. The makerCheckerEnabled flag chooses transaction records or plain account
 * records and whether status, maker and workflow columns appear.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountTnx;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.account.AccountTnxSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The portlet used to display the account list table
 * 
 */
public class BSFExternalAccountListMCPortlet extends ActionPortlet
{
   
   /**
    * Form code and ajaxoption value for the customer selection grid built by selectCustomerMC.
    */
   private static final String SELECT_CUSTOMER_REQUEST_MC = "BCSTENTACTMC";
   
   /**
    * Ajax endpoint shared by all three grid stores, built once at class load from the engine's
    * context and servlet paths; each store appends its own ajaxoption and filter parameters as a
    * query string.
    */
   private static final String GET_BANK_CLIENT_DATA_URL        = EngineContext.getContextPath()
         + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
   
   
   /**
    * Form code and ajaxoption value for the entity selection grid built by selectCustomerEntityMC.
    */
   private static final String SELECT_CUSTOMER_ENTITY_REQUEST_MC = "BSENTACTMC";

   /**
    * Form code and ajaxoption value for the external account search form and grid built by
    * changeExternalAccountsMC, so the form and its store share one code.
    */
   private static final String BANK_EXT_ACCOUNT_MC = "BSEXTMC";

   /**
    * Name used as the request parameter, the form field and the presentation-field key that carry
    * an entity's abbreviated name.
    */
   private static final String ENTITY         = "entity";
   
   /**
    * Localization key for the label shown when an account is linked to more than one entity but
    * not to every entity of the company.
    */
   private static final String MULTIPLE = "MULTIPLE";

   /**
    * Static, so one value is shared by all instances and requests: each render method overwrites
    * it with the current screen, and the JSON methods read it to build row links; it holds the
    * empty string until some render method has run.
    */
   private static String       SCREEN_NAME    = "";
   
   /**
    * Read once per instance when it is constructed; it sets the search form size, the record type
    * fetched (AccountTnx or Account), and whether the status, maker and workflow actions are
    * produced.
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Adds the hidden loader script and the external account search form to root. The row array has
    * five base slots, or seven when maker-checker is on. For example, with maker-checker on, rows
    * 0 to 4 are filled here and slots 5 and 6 are left for the common maker-checker rows.
    */
   protected void buildSearchForm(RunData data, String language, ElementContainer root, String companyAbbvName,
            String entityName, boolean areEntitiesDefined, List entities)
   {
      FormFieldRow[] searchFormRows = null;
      Script script = new Script();
      // Requires the external-account binding module only once Dojo reports ready, so the module
      // loads after the page's Dojo bootstrap; the script is placed in the hidden div built below.
      script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.external_account_mc');});");
      if(makerCheckerEnabled)
      {
         searchFormRows = new FormFieldRow[7];
      }
      else
      {
         searchFormRows = new FormFieldRow[5];
      }
      FormFieldRow companyAbbvNameRow = new FormFieldRow("company_abbv_name", Localization.getGTPString(language,
            "COMPANY_LABEL"));
      // The company name is taken straight from the request parameter, so it is HTML-encoded
      // before being written into the page as text.
      companyAbbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyAbbvNameRow;
      // Slot 1 is set only when the company has entities; otherwise it stays null and no entity
      // row is built.
      if (areEntitiesDefined)
      {
         // With exactly one entity there is nothing to choose, so its text form is shown
         // read-only; with two or more, the user gets a free-text box of up to 35 characters.
         if (entities.size() == 1)
         {
            FormFieldRow entityAbbvNameRow = new FormFieldRow(ENTITY, Localization.getGTPString(language,
                  "SEARCH_ENTITY"));
            Entity entity = (Entity) entities.get(0);
            entityAbbvNameRow.addElement(entity.toString());
            searchFormRows[1] = entityAbbvNameRow;
         }
         else
         {
            FormFieldRow entityAbbvNameRow = new FormFieldRow(ENTITY, Localization.getGTPString(language,
                  "SEARCH_ENTITY"));
            TextBox entityAbbvName = new TextBox(ENTITY);
            entityAbbvName.addAttribute("size", "19");
            entityAbbvName.addAttribute("maxlength", "35");
            entityAbbvNameRow.addElement(entityAbbvName);
            searchFormRows[1] = entityAbbvNameRow;
         }
      }

      // Account number search box; its maxlength comes from the DefaultResourceProvider constant
      // rather than a literal here.
      FormFieldRow accountNumberRow = new FormFieldRow("account_number", Localization.getGTPString(language,
            "ACCOUNT_NUMBER"));
      TextBox accountNumber = new TextBox("account_number");
      accountNumber.addAttribute("size", "19");
      accountNumber.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
      accountNumberRow.addElement(accountNumber);
      searchFormRows[2] = accountNumberRow;
     
      
      FormFieldRow ccyRow = new FormFieldRow("ccy", Localization.getGTPString(language, "ACCOUNT_CCY"));
      TextBox ccy = new TextBox("ccy");
      ccy.addAttribute("size", "3");
      ccy.addAttribute("maxlength", "3");
      // Currency is a three-letter code, so size and maxlength are both 3, and the Dojo
      // ValidationTextBox upper-cases what is typed.
      ccy.addAttribute("uppercase", "true");
      ccy.addAttribute("dojoType", "dijit.form.ValidationTextBox");
      ccy.setClass("x-small");
      
      ccyRow.addElement(ccy);
      IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH"))
            .setBorder(0);
      aCurrency.setTitle(Localization.getGTPString(language,
    		  "ACTION_USER_CURRENCY"));
      aCurrency.setAlt(Localization.getGTPString(language,
    		  "ACTION_USER_CURRENCY"));
      // The search icon opens the shared currency search dialog at a fixed 400 by 400 size,
      // passing ['ccy'] as its field list and a localized title.
      A anchorCurrency = new A()
      			.setHref("javascript:oblatro.showSearchDialog('currency',&quot;['ccy']&quot;, '', '', '', 'width:400px;height:400px', '"
            + Localization.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST") + "');");
      anchorCurrency.addElement(aCurrency);
      ccyRow.addElement(anchorCurrency);
      searchFormRows[3] = ccyRow;
      
      // Free-text description filter: 35 characters wide, up to 40 characters accepted.
      FormFieldRow descriptionRow = new FormFieldRow("description", Localization.getGTPString(
            language, "ACCOUNT_DESCRIPTION"));
      TextBox description = new TextBox("description");
      description.addAttribute("size", "35");
      description.addAttribute("maxlength", "40");
      descriptionRow.addElement(description);
      searchFormRows[4] = descriptionRow;
      
      // The common maker-checker rows start at index 5, the first slot after the five base rows.
      // No special cases are passed, and the seven N002 statuses are passed as exclusions.
      if(makerCheckerEnabled)
      {
         List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
         List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
      }

      // The loader script sits in a hidden div with the fixed id searchCriteriaScript, which is
      // added to root before the form itself.
      Div scriptDiv = new Div();
      scriptDiv.setID("searchCriteriaScript");
      scriptDiv.addAttribute("hidden", Boolean.valueOf(true));
      scriptDiv.addElement(script);
      root.addElement(scriptDiv);
      // The form is registered under BANK_EXT_ACCOUNT_MC, the same code the grid store sends as
      // ajaxoption.
      root.addElement(getSearchForm(searchFormRows, BANK_EXT_ACCOUNT_MC, data, false));
   }

   /**
    * Return the list portlet built as ECS
    * 
    * @param data
    *           RunData for page
    * @return Portlet ECS content
    */
   public ElementContainer changeExternalAccountsMC(RunData data)
   {
      // Stores the current screen in the shared SCREEN_NAME before anything else, so the later
      // grid data call builds its row links against this screen.
      String screenName = data.getScreen();
      SCREEN_NAME = screenName;
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      // Each of these parameters defaults to the empty string when absent, so the URL and form
      // building below never receive null from them.
      String option = data.getParameters().getString("option", "");
      String companyAbbvName = data.getParameters().getString("company", "");
      String entityName = data.getParameters().getString(ENTITY, "");
      if (StringUtils.isEmpty(entityName))
      {
         new StringBuilder("&entity=").append(entityName).toString();
      }

      // The company must be of a customer counterparty type. Any lookup failure returns localized
      // error content in place of the page, so neither the form nor the grid is built.
      GTPCompany customerCompany;
      try
      {
         customerCompany = GTPSecurity.getCompany(companyAbbvName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
      }
      catch (CompanyNotFoundException e)
      {
         return (new GTPException(data, new StringBuilder("Change Customer External Accounts, Company not found: ")
               .append(companyAbbvName).toString(), e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      catch (GTPException e)
      {
         return (new GTPException(data, new StringBuilder("Change Customer External Accounts")
               .append(companyAbbvName).toString(), e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      List entities;
      try
      {
         // The entity list decides both the entity form row and whether the ENTITY column is
         // shown; a null list and an empty list are treated the same.
         entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
      }
      catch (GTPException e1)
      {
         return (new GTPException(data, "Change Customer Authorisations", e1)).toECS(language,
               "ERROR_MSG_GLOGAL_LIST");
      }
      boolean areEntitiesDefined = (entities != null) && (!entities.isEmpty());

      buildSearchForm(data, language, root, companyAbbvName, entityName, areEntitiesDefined, entities);

      // The store loads the whole item list from the ajax endpoint, passing this form's code plus
      // the option and company, both HTML-encoded before being put in the URL.
      DataStore store = new ItemFileReadStore("bankExternalAccountStore", GET_BANK_CLIENT_DATA_URL
            + "?ajaxoption=" + BANK_EXT_ACCOUNT_MC + "&option=" + SecurityUtils.encodeHTML(option) + "&company="
            + SecurityUtils.encodeHTML(companyAbbvName));
      List headersToExclude = new ArrayList();
      // The ENTITY column is dropped when the company has no entities; this matches the JSON rows,
      // which carry an ENTITY value only when entities exist.
      if (!areEntitiesDefined)
      {
         headersToExclude.add("ENTITY");
      }
      // Takes header set 15 from the factory, minus any excluded columns.
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(15, headersToExclude, language);
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_EXTERNAL_ACCOUNT_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_EXTERNAL_ACCOUNTS_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ACCOUNTS"));
      // Caption, empty-table and loading messages are localized; canSort names a client-side
      // function that the grid calls to decide sortability.
      customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
      EnhancedDataGrid grid = new EnhancedDataGrid("bankExternalAccountGrid", store, headers,
            customAttributes);
            
      root.addElement(grid);
      // Permission to add is checked with company "%" and entity "-" instead of the real values,
      // against the user's ACL and entities; the add button is built only when the check passes.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ADD_FEATURES")).add(
                  new RequestParameter("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC")).add(
                  new RequestParameter("company", "%")).add(new RequestParameter("entity", "-"));
      //entity = - for add
      if(GTPSecurityCheck.hasPermission(
            ((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(screenName,
                  paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_ACCOUNT"));
         // The link itself carries the real company and no entity parameter, so the add screen
         // opens for the customer being listed.
         paramsAddSet = new RequestParametersSet().add(
               new RequestParameter("operation", "ADD_FEATURES")).add(
               new RequestParameter("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC")).add(
               new RequestParameter("company", companyAbbvName));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, screenName, paramsAddSet);
         // The DojoButton navigates by setting location.href to the href of a GET anchor built for
         // the add parameters.
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
               + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }      
      return root;
   }

   /**
    * Return the list of entities of a customer as JSON. This JSON is used by ajax
    * 
    * @param data
    *           RunData for page
    * @return Entity List JSONObject
    * 
    */
   public JSONObject getCustomerEntityMCJSON(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      
      data.getParameters().getString("abbv_name");
      data.getParameters().getString("name");
      String option = data.getParameters().getString("option");
      String companyAbbvName = data.getParameters().getString("company");

      // The result has the Dojo item-store shape: identifier ID, label NAME, and an items array
      // with one item per entity of the company.
      JSONObject companiesJson = new JSONObject();
      try
      {
         // The company is looked up without the customer counterparty type list that
         // changeExternalAccountsMC passes.
         GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
         
         List entities = Entity.retrieveFromCompany(company.getIdAsString());
         
         RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("option", option)).add(
               new RequestParameter("company", "%")).add(
               new RequestParameter("entity", "%"));

         Iterator itr = entities.iterator();
         companiesJson.put("identifier", "ID");
         companiesJson.put("label", "NAME");
         JSONArray entityArr = new JSONArray();
         while(itr.hasNext())
         {
            Entity entity = (Entity) itr.next();
            String abbvName = entity.getAbbv_name().getStringValue();
            String entityName = entity.getName().getStringValue();  
            // A null abbreviated name becomes "&nbsp;", and that value is then used as ID, as
            // ABBVNAME and as the entity parameter of the row link.
            abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName): "&nbsp;";
            // Each row link points at SCREEN_NAME, the screen last stored by a render method, and
            // carries the encoded option, the encoded company and this entity.
            paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("option", SecurityUtils.encodeHTML(option))).add(
                  new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(
                        new RequestParameter("entity", abbvName));
            // Hashtable rejects null values, so a null entity name or link throws here; the
            // exception is handled by the catch below.
            Map extraJSONProperties = new Hashtable();
            extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME,
                  paramsModifySet));
            extraJSONProperties.put("ABBVNAME", abbvName);
            extraJSONProperties.put("NAME", entityName);
            extraJSONProperties.put("ID", abbvName);
            JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
            entityArr.put(tmpCompanyJSONObj);      
         }   
         companiesJson.put("items", entityArr);   
         return companiesJson;
         
      }
      catch(Exception e)
      {
         // Any failure is passed to GTPException and the rendered error is discarded. The caller
         // then gets the object as built so far, which can have identifier and label but no items.
         new GTPException(data,
               "Select Customer Account",
               e).toECS(language,
                     "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }
   
   /**
    * Return the list of Customers JSON. This JSON is used by ajax
    * 
    * @param data
    *           RunData for page
    * @return Customer List JSONObject
    * 
    */
   public JSONObject getCustomerMCJSON(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject companiesJson = new JSONObject();
      try
      {
         // Delegates the customer search to CustomerSearchListTools with the stored SCREEN_NAME.
         // On an exception the error goes through GTPException and an empty JSON object is
         // returned.
         companiesJson = CustomerSearchListTools.getCustomerList(data, user, SCREEN_NAME);
         return companiesJson;

      }
      catch(Exception e)
      {
         new GTPException(data,
               "Select Customer Account",
               e).toECS(language,
                     "ERROR_MSG_GLOGAL_LIST");
      }

      return companiesJson;
   }
   
   /**
    * Turns the merged record list into grid items: one JSON row per account id with display
    * fields, an entity summary, the maker-checker status and maker, and the HTML of the permitted
    * actions. The list holds AccountTnx records when maker-checker is on and Account records
    * otherwise.
    */
   @SuppressWarnings("unchecked")
   protected JSONArray getDisplayableExternalAccountList(RunData data, GTPUser user, String language,
         String companyAbbvName, boolean areEntitiesDefined, String entityName, List accountList)
         throws Exception
   {
      JSONArray accountsArray = new JSONArray();
      HashSet duplicateAccountIds = new HashSet();    
    //Use to find if an account_id has more than one entry
      for (Object objAccount : accountList)
      {
         if(objAccount instanceof AccountTnx)
         {
            AccountTnx accountTnx = (AccountTnx)objAccount;
            Integer accountId = accountTnx.getAccount_id().getValue();
            int sameAccountCounter = 0;
            for (Object objAccount2 : accountList)
            {
               AccountTnx accountTnx2 = (AccountTnx)objAccount2;
               if(accountTnx2.getAccount_id().getValue().equals(accountId))
               {
                  sameAccountCounter++;             
               }
            }
            if(sameAccountCounter > 1)
            {
               duplicateAccountIds.add(accountId);
            }
         }
         else
         {
            Account account = (Account)objAccount;
            Integer accountId = account.getAccount_id().getValue();
            int sameAccountCounter = 0;
            for (Object objAccount2 : accountList)
            {
               Account account2 = (Account)objAccount2;
               if(account2.getAccount_id().getValue().equals(accountId))
               {
                  sameAccountCounter++;             
               }
            }
            if(sameAccountCounter > 1)
            {
               duplicateAccountIds.add(accountId);
            }
         }
      }
      
      // Keyed by account id, so when the list holds several records for one id the later one
      // replaces the earlier. For example, a company-level record for id 7 followed by an
      // entity-level record for id 7 leaves only the entity-level one. Rows are then emitted in
      // HashMap key order, not list order.
      HashMap uniqueAccountList = new HashMap();
      // Maps an account id to the abbreviated names of the entities linked to it; an id with no
      // links gets no entry.
      Map<Integer,List<String>> accountEntMap = new HashMap<Integer,List<String>>();
      
      for (Object objAccount : accountList)
      {
         List<EntityAccount> entAcc = null;
         List<EntityAccountTnx> entAccTnx = null;
         if (objAccount instanceof AccountTnx)
         {
            AccountTnx accountTnx = (AccountTnx)objAccount;
            Integer accountId = accountTnx.getAccount_id().getValue();
            String tnxId = accountTnx.getTnx_id().getStringValue();
            // A transaction with an empty tnx id reads the committed entity links of the account;
            // one with a tnx id reads the links recorded on that transaction.
            if(StringUtils.isEmpty(tnxId))
            {
               entAcc = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountId);
               // The inner while drains the iterator, so the outer for runs at most once per
               // account and puts a single list; an empty link list skips the body and puts
               // nothing.
               for(Iterator itr = entAcc.iterator(); itr.hasNext() ; ) 
               {

                  List<String> entList = new ArrayList<String>();
                  while (itr.hasNext())
                  {
                     EntityAccount entAccount = (EntityAccount)itr.next();
                     String entityId = entAccount.getEntity_id().getStringValue();
                     // Entity ids are converted to abbreviated names here, so the map holds
                     // display values rather than ids.
                     String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
                     entList.add(abbv_name);
                  }
                  accountEntMap.put(accountId, entList);
               }
            }
            else
            {
               entAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountId, tnxId);
               for(Iterator itr = entAccTnx.iterator(); itr.hasNext() ; ) 
               {

                  List<String> entList = new ArrayList<String>();
                  while (itr.hasNext())
                  {
                     EntityAccountTnx entAccountTnx = (EntityAccountTnx)itr.next();
                     String entityId = entAccountTnx.getEntity_id().getStringValue();
                     String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
                     entList.add(abbv_name);
                  }
                  accountEntMap.put(accountId, entList);
               }
            }
            uniqueAccountList.put(accountId,accountTnx);
         }
         else
         {
            Account account = (Account)objAccount;
            Integer accountId = account.getAccount_id().getValue();         
            // Plain account records have no transaction, so only the committed entity links are
            // read.
            entAcc = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountId);
            for(Iterator itr = entAcc.iterator(); itr.hasNext() ; ) 
            {

               List<String> entList = new ArrayList<String>();
               while (itr.hasNext())
               {
                  EntityAccount entAccount = (EntityAccount)itr.next();
                  String entityId = entAccount.getEntity_id().getStringValue();
                  String abbv_name = GTPSecurityCheck.getEntityAbbvName(entityId);
                  entList.add(abbv_name);
               }
               accountEntMap.put(accountId, entList);
            }
            uniqueAccountList.put(accountId,account);
         }
      }
      
      //Main loop: iterate over all accounts to build the JSONObject
      for (Object objAccountKeyEntry : uniqueAccountList.keySet())
      {
         Object objAccount = uniqueAccountList.get(objAccountKeyEntry);
         AccountTnx accountTnx = null;
         Account account = null;
         int accountId = 0;
         String tnxId = null;
         // Text fields start as "&nbsp;", and the same value replaces any null field below, so
         // grid cells still render when a value is missing.
         String acctNo = "&nbsp;";
         String acctDesc = "&nbsp;"; 
         String acctCcy = "&nbsp;"; 
         String entity = null;
         String acctName = "&nbsp;";
         if (objAccount instanceof AccountTnx)
         {
            accountTnx = (AccountTnx) objAccount;
            
            accountId = accountTnx.getAccount_id().getValue();
            tnxId = accountTnx.getTnx_id().getValue();
            acctNo = accountTnx.getAccount_no().getValue() == null ? "&nbsp;" : accountTnx
                  .getAccount_no().getValue();
            acctName = accountTnx.getAcct_name().getValue() == null ? "&nbsp;" :
               accountTnx.getAcct_name().getValue();
            acctDesc = accountTnx.getDescription().getValue() == null ? "&nbsp;" : accountTnx
                  .getDescription().getValue();
            acctCcy = accountTnx.getCur_code().getValue() == null ? "&nbsp;" : accountTnx
                    .getCur_code().getValue();
            // The shown entity starts from the record's entity presentation field and is replaced
            // only when the account is linked to several entities.
            entity = (String)accountTnx.getPresentationFields().get(ENTITY);
            // Applies only when some account had entity links and this row has an entity value.
            // Example: for a company with 3 entities, an account linked to all 3 shows "*", one
            // linked to 2 shows the localized MULTIPLE label, and one linked to 1 keeps its
            // presentation value. A single-entity company never yields "*" because the link count
            // must differ from 1.
            if(!accountEntMap.isEmpty() && !StringUtils.isEmpty(entity))
            { 
               List<String> entity_list = accountEntMap.get(accountId);
               // The company and its entities are fetched again for each row that reaches this
               // branch, to compare the link count with the entity count.
               GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
               List entities = Entity.retrieveFromCompany(company.getIdAsString());
               if(entity_list != null && areEntitiesDefined && entity_list.size() == entities.size() && entity_list.size() != 1)
               {
                  entity = "*";
               }
               else if(entity_list != null && entity_list.size() > 1)
               {
                  entity = Localization.getGTPString(language, MULTIPLE);
               }
            }
         }
         else
         {
            account = (Account) objAccount;
                
            accountId = account.getAccount_id().getValue();

            acctNo = account.getAccount_no().getValue() == null ? "&nbsp;" : account
                  .getAccount_no().getValue();
            acctName = account.getAcct_name().getValue() == null ? "&nbsp;" : account
                    .getAcct_name().getValue();
            acctDesc = account.getDescription().getValue() == null ? "&nbsp;" : account
                  .getDescription().getValue();
            acctCcy = account.getCur_code().getValue() == null ? "&nbsp;" : account
                    .getCur_code().getValue();
            entity = (String)account.getPresentationFields().get(ENTITY);
            
            // Plain account rows use the same entity summary rule as transaction rows.
            if(!accountEntMap.isEmpty() && !StringUtils.isEmpty(entity))
            {
               List<String> entity_list = accountEntMap.get(accountId);
               GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
               List entities = Entity.retrieveFromCompany(company.getIdAsString());
               if(entity_list != null && areEntitiesDefined && entity_list.size() == entities.size() && entity_list.size() != 1)
               {
                  entity = "*";
               }
               else if(entity_list != null && entity_list.size() > 1)
               {
                  entity = Localization.getGTPString(language, MULTIPLE);
               }
            }
         }
         // Rows that still have no entity value display "-".
         if(StringUtils.isEmpty(entity))
         {
            entity = "-";
         }
         
         String statusColumn = "";
         String makerUserNameColumn = "";
         StringBuilder actions = new StringBuilder();
         // The workflow branch applies only to transaction rows whose status code is not "04".
         // Plain account rows and "04" transactions take the else branch, which offers direct
         // modify, delete and display links.
         if(accountTnx != null && !"04".equals(accountTnx.getTnx_stat_code().getValue()))
         {
            Integer makerId = accountTnx.getMaker_id().getValue();
            Integer checkerId = accountTnx.getChecker_id().getValue();
            String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
            String tnxTypeCode = accountTnx.getTnx_type_code().getValue();
            // The maker name and the computed status are shown only when the company-same check
            // passes for these maker and checker ids. Otherwise the status cell gets the locked
            // message for "03" and the maker cell stays empty.
            if(MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId))
            {
               makerUserNameColumn = accountTnx.getMakerUserName() == null ? "" : accountTnx.getMakerUserName();
               statusColumn = MakerCheckerTools.getTransactionStatus(accountTnx.getTnx_type_code().getValue(), accountTnx.getTnx_stat_code().getValue(), language);
            }
            else
            {
               statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
            }
            //determine modify
            if(makerCheckerEnabled)
            {
               
               // Modifying a draft requires only the validity check and the company-same check.
               A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
                     "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
               if((anchorModifyDraft != null)
                     && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",
                           tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools
                        .isMakerCheckerCompanySame(data,
                              "MODIFY_DRAFT_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyDraft);
               }
               A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
                     String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
               if((anchorModifyAwaiting != null)
                     && MakerCheckerTools.isValidOperation(
                           "MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "MODIFY_AWAITING_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyAwaiting);
               }
               // Modifying a returned record is also refused for type code "53" and whenever
               // isMakerCheckerSame is true for this operation and these codes.
               A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
                     String.valueOf(accountId), companyAbbvName, tnxId, null, "EDIT", null, entity);
               if((anchorModifyReturned != null)
                     && !"53".equals(tnxTypeCode)
                     && MakerCheckerTools.isValidOperation(
                           "MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data,
                           "MAKER_MODIFY_FEATURES", makerId, checkerId,
                           tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "MAKER_MODIFY_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyReturned);
               }
               
               // Cancel passes the HTML-encoded account number as an extra anchor argument and has
               // the same "53" and maker/checker exclusions as the returned-record modify link.
               A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "CANCEL_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", String
                           .valueOf(accountId), companyAbbvName, tnxId, null, "CANCEL", SecurityUtils.encodeHTML(acctNo), entity);
               if((anchorCancel != null)
                     && !"53".equals(tnxTypeCode)
                     && MakerCheckerTools.isValidOperation("CANCEL_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data,
                           "CANCEL_FEATURES", makerId, checkerId, tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "CANCEL_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorCancel);
               }

               // A single check link covers approve, reject and return; it is refused when
               // isMakerCheckerSame is true.
               A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data,
                     SCREEN_NAME, "CHECK_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC",
                     String.valueOf(accountId), companyAbbvName, tnxId, null, "CHECK", null, entity);

               if((anchorApproveOrRejectOrReturn != null)
                     && MakerCheckerTools.isValidOperation("CHECK_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data,
                           "CHECK_FEATURES", makerId, checkerId, tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "CHECK_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorApproveOrRejectOrReturn);
               }
            }
            //determine display
            A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DISPLAY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools
                        .normalizeXML(Integer.valueOf(accountId)), companyAbbvName, null, null, "DISPLAY", null, entity);

            if(anchorDisplay != null
                  && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES",
                        tnxStatCode, tnxTypeCode))
            {
               actions.append(anchorDisplay);
            }
         }
         else
         // there is no transaction in the account record
         {
            // determine modify
            A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "MODIFY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools
                        .normalizeXML(Integer.valueOf(accountId)), companyAbbvName, null, null, "EDIT", null, entity);
            if(anchorModify != null)
            {
               actions.append(anchorModify);
            }
            A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DELETE_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools
                        .normalizeXML(Integer.valueOf(accountId)), companyAbbvName, null, null, "DELETE", 
                        SecurityUtils.encodeHTML(acctNo), entity);

            if(anchorDelete != null)
            {
               actions.append(anchorDelete);
            }
            A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DISPLAY_FEATURES", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", ConvertTools
                        .normalizeXML(Integer.valueOf(accountId)), companyAbbvName, null, null, "DISPLAY", null, entity);
            if(anchorDisplay != null)
            {
               actions.append(anchorDisplay);
            }
         }

         // Row keys match the grid columns. ENTITY is added only when the company has entities,
         // STATUS and MAKER_USER only with maker-checker on, and ACTION holds the concatenated
         // HTML of the appended anchors.
         JSONObject jsonObj = new JSONObject();

         jsonObj.put("ID", accountId);
         jsonObj.put("ACCOUNTNUMBER", acctNo);
         jsonObj.put("ACCOUNTCCY", acctCcy);
         jsonObj.put("FEATURES_ACCOUNT_NAME", acctName);
         jsonObj.put("ACCOUNTDESCRIPTION", acctDesc);
         if (areEntitiesDefined)
         {
            jsonObj.put("ENTITY", entity);
         }
         if(makerCheckerEnabled)
         {
            jsonObj.put("STATUS", statusColumn);
            jsonObj.put("MAKER_USER", makerUserNameColumn);
         }
         jsonObj.put("ACTION", actions.toString());
            accountsArray.put(jsonObj);
      }
      return accountsArray;
   }

   /**
    * Serves the external account grid. It reads the search fields from the request and fetches
    * entity-level accounts, plus company-level accounts when no entity filter is given. It merges
    * both lists, applies the maker-checker bulk filter and returns an object with identifier ID
    * and an items array.
    */
   public JSONObject getExternalAccountsJSONMC(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject accounts = new JSONObject();
      // These search fields have no default and may be null; the retrieve methods skip null and
      // empty values alike.
      String accountNumber = data.getParameters().getString("account_number");
      String accountCurrency = data.getParameters().getString("ccy");
      String accountDescription = data.getParameters().getString("description");
      String companyAbbvName = data.getParameters().getString("company", "");
      String entityName = data.getParameters().getString("entity", "");      
      boolean unique = true;

      try
      {
         // Uses the same customer counterparty type restriction as the page render, so a company
         // rejected there fails here too.
         GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName,
               DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         
         List entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
         
         boolean areEntitiesDefined = (entities != null) && (!entities.isEmpty());
         List accountList = new ArrayList();
         List entityAccList = retrieveEntityExternalAccountsBySearchCriteria(accountNumber,
               accountCurrency, accountDescription, companyAbbvName, entityName);
         // With an entity filter, only entity-linked accounts are returned; without one,
         // company-level accounts are added as well.
         if(StringUtils.isEmpty(entityName))
         {
            List noEntityAccList = retrieveCompanyExternalAccountsBySearchCriteria(accountNumber,
                  accountCurrency, accountDescription,companyAbbvName);
            //remove no entity accounts which are duplicates
            for (Object objAccount : entityAccList)
            {
               if(objAccount instanceof AccountTnx)
               {
                  AccountTnx accountTnx = (AccountTnx)objAccount;
                  Integer accountId = accountTnx.getAccount_id().getValue();
                  AccountTnx tempAccountTnx = new AccountTnx();
                  for (Object objAccount2 : noEntityAccList)
                  {
                     AccountTnx accountTnx2 = (AccountTnx)objAccount2;
                     if(accountTnx2.getAccount_id().getValue().equals(accountId))
                     {
                        unique = false;
                        tempAccountTnx = accountTnx2;
                        break;
                     }
                  }
                  if(!unique)
                  {
                     noEntityAccList.remove(tempAccountTnx);
                  }
               }
               else
               {
                  Account account = (Account)objAccount;
                  Integer accountId = account.getAccount_id().getValue();
                  Account tempAccountTnx = new Account();
                  for (Object objAccount2 : noEntityAccList)
                  {
                     Account account2 = (Account)objAccount2;
                     if(account2.getAccount_id().getValue().equals(accountId))
                     {
                        unique = false;
                        tempAccountTnx = account2;
                        break;
                     }
                  }
                  if(!unique)
                  {
                     noEntityAccList.remove(tempAccountTnx);
                  }
               }
            }          
            // Company-level records go first and entity-level records after, so in the id-keyed
            // map built later an entity record replaces a company record with the same id.
            accountList.addAll(noEntityAccList);
         }      
         accountList.addAll(entityAccList);
         // The bulk maker-checker filter runs on the merged list before conversion; any result it
         // returns is not used, so its effect has to be on the list itself.
         MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled,
               accountList);

         accounts.put("identifier", "ID");
         JSONArray accountsArray = this.getDisplayableExternalAccountList(data, user, language,
               companyAbbvName, areEntitiesDefined, entityName, accountList);

         accounts.put("items", accountsArray);

        
      }
      catch (Exception e)
      {
         // On any failure the error goes through GTPException, and the response keeps only what
         // was put before the failure, for example just the identifier.
         String error = "error while processing BSFExternalAccountList.getExternalAccountsJSONMC()";
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return accounts;
   }

   /**
    * Retrieves the list of company accounts corresp. to the search criteria
    * 
    * @param accountNumber
    * @param accountCurrency
    * @param accountDescription
    * @param companyAbbvName
    * @return the matching accounts
    * @throws Exception
    * @throws CompanyNotFoundException
    * @throws GTPException
    */
   protected List retrieveCompanyExternalAccountsBySearchCriteria(final String accountNumber,
         final String accountCurrency, final String accountDescription,
         final String companyAbbvName)          
         throws GTPException, CompanyNotFoundException, Exception
   {
      // Each non-empty text field adds a LIKE criterion on the account columns. The company id
      // equality and the owner type "05" criteria are added in every case, so with no text input
      // the result is every account of the company with that owner type.
      GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
      List searchCriteriaList = new ArrayList();
      // Null and empty strings are both skipped, so a blank field does not restrict the search.
      if(accountNumber != null && !"".equals(accountNumber))
      {
         SearchCriteria searchAccountCriteria = new SearchCriteria();
         searchAccountCriteria.setColumnName("a.account_no");
         searchAccountCriteria.setValue(accountNumber);
         searchAccountCriteria.setColumnDataType("STRING");
         searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountCriteria);
      }
      
      if(accountCurrency != null && !"".equals(accountCurrency))
      {
         SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
         searchAccountCCYCriteria.setColumnName("a.cur_code");
         searchAccountCCYCriteria.setValue(accountCurrency);
         searchAccountCCYCriteria.setColumnDataType("STRING");
         searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountCCYCriteria);
      }

      if(accountDescription != null && !"".equals(accountDescription))
      {
         SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
         searchAccountDescriptionCriteria.setColumnName("a.description");
         searchAccountDescriptionCriteria.setValue(accountDescription);
         searchAccountDescriptionCriteria.setColumnDataType("STRING");
         searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountDescriptionCriteria);
      }
      SearchCriteria searchCompanyCriteria = new SearchCriteria();
      // The company criterion uses column c.company_id with a NUMBER data type and equality.
      searchCompanyCriteria.setColumnName("c.company_id");
      searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
      searchCompanyCriteria.setColumnDataType("NUMBER");
      searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchCompanyCriteria);
      
      SearchCriteria searchExternalAccount = new SearchCriteria();
      searchExternalAccount.setColumnName("a.owner_type");
      searchExternalAccount.setValue("05");
      searchExternalAccount.setColumnDataType("STRING");
      searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchExternalAccount);
     
      List accountList = new ArrayList();
      // With maker-checker on, transaction records are read through AccountTnxSet; otherwise plain
      // records are read through AccountSet, so callers must handle either element type.
      if (makerCheckerEnabled)
      {
         AccountTnxSet accountTnxSet = new AccountTnxSet();
         accountList = accountTnxSet.retrieveCompanyAccounts(searchCriteriaList);
      }
      else
      {
         AccountSet accountSet = new AccountSet();
         accountList = accountSet.retrieveCompanyAccounts(searchCriteriaList);
      }
      return accountList;
   }
   
   
   /**
    * Retrieves the list of entity accounts corresp. to the search criteria
    * 
    * @param accountNumber
    * @param accountCurrency
    * @param accountDescription
    * @param companyAbbvName
    * @param entityName
    * @return the matching accounts
    * @throws Exception
    * @throws CompanyNotFoundException
    * @throws GTPException
    */
   protected List retrieveEntityExternalAccountsBySearchCriteria(final String accountNumber,
         final String accountCurrency, final String accountDescription,
         final String companyAbbvName, final String entityName)          
         throws GTPException, CompanyNotFoundException, Exception
   {
      // Builds the same criteria as the company search, plus an optional LIKE on the entity
      // abbreviated name; here the company is matched on e.company_id with a STRING data type.
      GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
      List searchCriteriaList = new ArrayList();
      if(accountNumber != null && !"".equals(accountNumber))
      {
         SearchCriteria searchAccountCriteria = new SearchCriteria();
         searchAccountCriteria.setColumnName("a.account_no");
         searchAccountCriteria.setValue(accountNumber);
         searchAccountCriteria.setColumnDataType("STRING");
         searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountCriteria);
      }
      
      if(accountCurrency != null && !"".equals(accountCurrency))
      {
         SearchCriteria searchAccountCCYCriteria = new SearchCriteria();
         searchAccountCCYCriteria.setColumnName("a.cur_code");
         searchAccountCCYCriteria.setValue(accountCurrency);
         searchAccountCCYCriteria.setColumnDataType("STRING");
         searchAccountCCYCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountCCYCriteria);
      }

      if(accountDescription != null && !"".equals(accountDescription))
      {
         SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
         searchAccountDescriptionCriteria.setColumnName("a.description");
         searchAccountDescriptionCriteria.setValue(accountDescription);
         searchAccountDescriptionCriteria.setColumnDataType("STRING");
         searchAccountDescriptionCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchAccountDescriptionCriteria);
      }

      // An empty or null entity name adds no entity criterion, so accounts of every entity of the
      // company match.
      if(entityName != null && !"".equals(entityName))
      {
         SearchCriteria searchEntityCriteria = new SearchCriteria();
         searchEntityCriteria.setColumnName("e.abbv_name");
         searchEntityCriteria.setValue(entityName);
         searchEntityCriteria.setColumnDataType("STRING");
         searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchEntityCriteria);
      }
      SearchCriteria searchCompanyCriteria = new SearchCriteria();
      searchCompanyCriteria.setColumnName("e.company_id");
      searchCompanyCriteria.setValue(String.valueOf(company.getIdAsInt()));
      searchCompanyCriteria.setColumnDataType("STRING");
      searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchCompanyCriteria);
      SearchCriteria searchExternalAccount = new SearchCriteria();
      searchExternalAccount.setColumnName("a.owner_type");
      searchExternalAccount.setValue("05");
      searchExternalAccount.setColumnDataType("STRING");
      searchExternalAccount.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchExternalAccount);
     
      List accountList = new ArrayList();
      // Calls the entity-account retrieval on the set type chosen by makerCheckerEnabled,
      // mirroring the company-level method.
      if (makerCheckerEnabled)
      {
         AccountTnxSet accountTnxSet = new AccountTnxSet();
         accountList = accountTnxSet.retrieveEntityAccounts(searchCriteriaList);
      }
      else
      {
         AccountSet accountSet = new AccountSet();
         accountList = accountSet.retrieveEntityAccounts(searchCriteriaList);
      }
      return accountList;
   }
   
   
   /**
    * Renders the entity picker for one company: a form showing the company name with
    * abbreviated-name and name boxes, and a clickable grid fed from the ajax endpoint with this
    * form's code.
    */
   public ElementContainer selectCustomerEntityMC(RunData data)
   {
      // Stored so that getCustomerEntityMCJSON builds each entity's link to this screen.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      String option = data.getParameters().getString("option", "");
      String companyAbbvName = data.getParameters().getString("company");

      FormFieldRow[] searchFormRows = new FormFieldRow[3];
    //Company Name
      FormFieldRow companyAbbvNameRow = new FormFieldRow("", Localization.getGTPString(language,
            "COMPANY"));
   companyAbbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
   searchFormRows[0] = companyAbbvNameRow;

   FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language,
         "ABBVNAME_LABEL"));

   TextBox abbvName = new TextBox("abbv_name");
   abbvName.addAttribute("size", "10");
   abbvName.addAttribute("maxlength", "15");
   abbvNameRow.addElement(abbvName);
   searchFormRows[1] = abbvNameRow;

   FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
         "NAME_LABEL"));

   TextBox name = new TextBox("name");
   name.addAttribute("size", "35");
   name.addAttribute("maxlength", "35");
   nameRow.addElement(name);
   searchFormRows[2] = nameRow;

   root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_ENTITY_REQUEST_MC, data, false));

   // ItemFileReadStore fetches the full item list in one request and then filters and sorts it in
   // the browser.
   DataStore store = new ItemFileReadStore("selectCustomerEntityStore", GET_BANK_CLIENT_DATA_URL
         + "?ajaxoption=" + SELECT_CUSTOMER_ENTITY_REQUEST_MC + "&option=" + SecurityUtils.encodeHTML(option) + "&company="
         + SecurityUtils.encodeHTML(companyAbbvName));
   // ACTION is dropped from header set 2; clicking a row calls oblatro.grid.redirect.
   List headersToExclude = new ArrayList();
   headersToExclude.add("ACTION");

   DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
   Map customAttributes = new HashMap();
   customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
   customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
   customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
   customAttributes.put("class", "grid linkableGrid");
   customAttributes.put("onRowClick", "oblatro.grid.redirect");
   customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
   EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers, customAttributes);
   root.addElement(grid);

   return root;
}
   
   /**
    * Renders the customer picker: abbreviated-name and name search boxes, and a clickable company
    * grid fed from the ajax endpoint with this form's code and the encoded option.
    */
   public ElementContainer selectCustomerMC(RunData data)
   {
      // Stored for getCustomerMCJSON, which passes it on when building the customer list.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      String option = data.getParameters().getString("option", "");

      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language,
            "ABBVNAME_LABEL"));

      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "35");
      abbvName.addAttribute("maxlength", "35");
      abbvNameRow.addElement(abbvName);
      searchFormRows[0] = abbvNameRow;
     
      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
            "NAME_LABEL"));

      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");
      nameRow.addElement(name);
      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST_MC, data, false));

      // QueryReadStore sends each query, sort and paging request to the server, unlike the entity
      // picker's ItemFileReadStore, which loads everything at once.
      DataStore store = new QueryReadStore("selectCustomerStore", GET_BANK_CLIENT_DATA_URL
            + "?ajaxoption=" + SELECT_CUSTOMER_REQUEST_MC+"&option=" + SecurityUtils.encodeHTML(option));
      List headersToExclude = new ArrayList();
      headersToExclude.add("ACTION");

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude,
                  language);
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
            "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
            "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
            "TABLE_LOADING_COMPANY_DATA"));
      customAttributes.put("class", "grid linkableGrid");
      customAttributes.put("onRowClick", "oblatro.grid.redirect");
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
      EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }
}
