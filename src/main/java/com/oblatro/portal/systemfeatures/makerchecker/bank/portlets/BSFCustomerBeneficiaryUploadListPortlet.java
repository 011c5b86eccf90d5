/*
 * Builds the bank-side screens and grid data for listing a customer's beneficiary upload files,
 * including the maker-checker actions on them. selectCustomerMC and
 * changeBankCustomerBeneficiaryUploadMC render a search form and a Dojo grid. Each grid's store
 * points at the MCBankSystemSearchAction AJAX URL with its own ajaxoption code. getCustomerMCJSON
 * and getCustomerBeneficiaryUploadMCJSON produce JSON for those grids. For the upload list,
 * records are read through retrieveAllBySearchCriteria, optionally filtered, and turned into rows
 * with HTML action links by getDisplayableList. The two render methods store the screen name in
 * the user's session, and the JSON methods and link builders read it back, so a render must happen
 * first in a session. makerCheckerEnabled is read once at class load and chooses between
 * transaction and master records, the grid's header set and the number of search rows.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose public methods each take the request's RunData and return either rendered ECS
 * markup or JSON grid data; apart from the static constants, all state shared between calls lives
 * in the HTTP session.
 */
public class BSFCustomerBeneficiaryUploadListPortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerBeneficiaryUploadListPortlet.class);
 
   /** The session attribute holding the screen name rendered for the current user. */
   private static final String SCREEN_NAME_ATTRIBUTE = BSFCustomerBeneficiaryUploadListPortlet.class.getName() + ".SCREEN_NAME";
   
   /**
    * Gets the screen name recorded in the current user's session.
    * 
    * @param data the data
    * 
    * @return the screen name, or "" when none has been rendered yet
    */
   private static String getScreenName(RunData data)
   {
      // The attribute is session scoped, so every request of the same user sees the screen name
      // written by the most recent render, whichever screen that was.
      final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
      return screen == null ? "" : screen.toString();
   }
   /**
    * ajaxoption code sent by the customer selection grid's store and by its search form to the
    * bank search action.
    */
   private static final String SELECT_CUSTOMER_REQUEST_MC = "BCSTMRBENCUSMC";
   /**
    * ajaxoption code used by the upload list grid's store and by the search form built in
    * buildSearchFrom.
    */
   private static final String BANK_CUSTOMER_BENEFICIARY_UPLOAD_REQUEST_MC = "BCSTMRBENUPLOADMC";
   /**
    * Evaluated once when the class loads, so a change to the maker-checker setting is not seen
    * until the class is loaded again.
    */
   private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
   /**
    * Built once at class load from the engine's context and servlet paths; each grid store appends
    * its own query string to it.
    */
   private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
   + "/screen/AjaxScreen/action/MCBankSystemSearchAction";

   /**
    * Renders the upload list screen for the company named by the "company" parameter: a search
    * form, the grid, an optional add button, a script include and, if enabled, the
    * re-authentication dialog.
    */
   public ElementContainer changeBankCustomerBeneficiaryUploadMC(RunData data) throws Exception
   {
      final String SCREEN_NAME = data.getScreen();
      // Recorded before anything else so that the later AJAX data calls and link builders build
      // their anchors against this screen.
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      GTPCompany customerCompany = null;
      String companyAbbvName = data.getParameters().getString("company", null);
      try
      {
         // Only companies of the customer counterparty types are accepted; a lookup failure is
         // handled by the catch blocks below.
         customerCompany = GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
         buildSearchFrom(data, language, root, customerCompany);
      }
      catch (CompanyNotFoundException e)
      {
         // On failure the method returns only the error markup, and none of the grid or action
         // area is rendered.
         return new GTPException(data, "Change Beneficiary Master, Company not found: " + companyAbbvName, e)
         .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      catch (GTPException e)
      {
         return new GTPException(data, "Change Beneficiary Master" + companyAbbvName, e)
         .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      // Passed on to the grid store URL so the data request carries the same option as this page.
      String option = data.getParameters().getString("option", "");

      // Grid
      DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_DATA_URL + "?ajaxoption="
            + BANK_CUSTOMER_BENEFICIARY_UPLOAD_REQUEST_MC + "&company=" + encodeUrlParameter(companyAbbvName)
            + "&option=" + encodeUrlParameter(option));
      List headersToExclude = new ArrayList();
      // The ENTITY column is dropped only when the user has an entity list and it is empty; a null
      // list keeps the column.
      if(user.getEntities() != null && user.getEntities().size() == 0) {
        headersToExclude.add("ENTITY");
      }
      if(!DefaultResourceProvider.NON_PAB_ALLOWED) {
        headersToExclude.add("HEADER_BENEFICIARY_PRE_APPROVED");
      }
      
      // The header set id depends on maker-checker mode; in that mode the rows carry the extra
      // STATUS and MAKER_USER values.
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 21:20, headersToExclude, language);
      Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BENEFICIARY_UPLOAD_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENEFICIARY_UPLOAD_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
            "TABLE_LOADING_BENEFICIARY_UPLOAD_DATA"));
      // Columns 5 and 7 are listed as unsortable, and the canSort function named below is what
      // reads this list on the client.
      customAttributes.put("noSortColumnIndex", "[5,7]");

      customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");

      Map comparators = new HashMap();
      // The upload date column holds formatted dates or links, so it gets a date-aware client
      // comparator instead of plain text sorting.
      comparators.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "oblatro.grid.sortFormatDateColumn");
      addGridComparator(data, "uploadGrid", comparators);

      EnhancedDataGrid grid = new EnhancedDataGrid("uploadGrid", store, headers, customAttributes);
      root.addElement(grid);

      // Action area
      RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC"))
      .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

      // The permission is derived from the screen name plus the operation and option parameters
      // and checked against the user's ACL and entities.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
            .getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_BENEFICIARY_UPLOAD"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The anchor is never added to the page; only its href is used, so clicking the button
         // performs a GET navigation to the add screen.
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);

         root.addElement(actions);
      }

      Script script = new Script();
      // The ECS Script element sets a language attribute by default; it is removed so only the
      // plain script tag is emitted.
      script.removeAttribute("language");
      script
            .addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.upload_date_validator');});");
      root.addElement(script);
      // The dialog and its scripts are needed because delete links in the grid can be prefixed
      // with a re-authentication call.
      if (GTPSecurityCheck.isReauthenticationEnabled(true))
      {
         root.addElement(ReauthTool.getReAuthDialog(data));
         root.addElement(ReauthTool.addReAuthJSImports(data));
      }
      return root;

   }

   /**
    * Returns the upload list grid data as JSON with "identifier", "label" and "items" keys, built
    * from the search parameters sent by the grid store or search form.
    */
   public JSONObject getCustomerBeneficiaryUploadMCJSON(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      StringBuilder query = new StringBuilder();
      String language = user.getLanguage();
      String fileStatus = data.getParameters().getString("file_status");
      String companyAbbvName = data.getParameters().getString("company", null);
      Timestamp searchDateBegin = null;
      Timestamp searchDateEnd = null;
      // An empty or missing from-date leaves searchDateBegin null, which means no lower bound in
      // the search.
      String searchFromDate = data.getParameters().getString("creation_date_from");
      if (searchFromDate != null && !"".equals(searchFromDate))
      {
         // The from-date is parsed according to the user's language, while the to-date below uses
         // a different converter with its own format.
         searchDateBegin = ConvertTools.stringDateToTimestamp(searchFromDate, language);
      }

      String searchToDate = data.getParameters().getString("creation_date_to");
      if (searchToDate != null && !"".equals(searchToDate))
      {
         searchDateEnd = ConvertTools.stringDateToTimestampFormat(searchToDate);
      }
      String searchProductType = data.getParameters().getString("product_type");
	  data.getParameters().getString("counterparty_name");
          
      GTPCompany beneficiaryCompany = null;
      // This lookup has no counterparty type restriction; if it fails, beneficiaryCompany stays
      // null and the company criterion is sent without a value.
      try {
	   beneficiaryCompany = GTPSecurity.getCompany(companyAbbvName);
   } catch (GTPException e) {
	   new GTPException(data, "getCustomerBeneficiaryUploadMCJSON", e).toECS(language, "FEATURES_IDENTIFY_KO");
	}

      JSONObject jsonData = new JSONObject();
      try
      {
         // Tells the client store which field is the unique row id; it must match the
         // BENE_UPLOAD_ID key written for each row.
         jsonData.put("identifier", "BENE_UPLOAD_ID");
         jsonData.put("label", "HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE");

         JSONArray arr = new JSONArray();

         List beneficiaryAccountList = retrieveAllBySearchCriteria(fileStatus, searchDateBegin, searchDateEnd, searchProductType,beneficiaryCompany);
         if (makerCheckerEnabled)
         {
            // In maker-checker mode the list is filtered in place according to the request's
            // maker-checker search fields before rows are built.
            MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled, beneficiaryAccountList);
         }
         
         // This replaces the empty array created above; if anything in the try block throws,
         // "items" is never set and the caller receives only identifier and label.
         arr = getDisplayableList(data, companyAbbvName, beneficiaryAccountList);
         jsonData.put("items", arr);
      }
      catch (Exception e)
      {
         // Nothing is appended to query elsewhere in this method, so the message always carries
         // "??" in the parentheses.
         query = query.length() == 0 ? query.append("??") : query;
         String error = "Change Entity (" + query.toString() + ").";
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      return jsonData;
   }

   // get Customer company information JSON data
   public JSONObject getCustomerMCJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      JSONObject companiesJson = new JSONObject();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      try
      {
         companiesJson = CustomerSearchListTools.getCustomerList(data, user, SCREEN_NAME);
      }
      catch (Exception e)
      {
         // On error the empty JSON object created above is returned, so the grid shows no rows.
         new GTPException(data, "Select Customer Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }

   /**
    * Renders the customer selection screen: a two-field search form and a clickable grid that
    * redirects to the chosen company's row.
    */
   public ElementContainer selectCustomerMC(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      // Stores the screen name so getCustomerMCJSON, which reads it from the session, uses this
      // screen for its list.
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      String option = data.getParameters().getString("option", "");

      // Search area
      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language,
            "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");
      abbvNameRow.addElement(abbvName);
      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      // The name field's maximum length comes from configuration so it follows the allowed company
      // name length.
      name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
      nameRow.addElement(name);
      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST_MC, data, false));
      // Grid
      DataStore store = new QueryReadStore("selectCustomerStore", GET_BANK_DATA_URL + "?ajaxoption="
            + SELECT_CUSTOMER_REQUEST_MC + "&option=" + encodeUrlParameter(option));
      List headersToExclude = new ArrayList();
      // The action column is excluded because selection happens by clicking the row through the
      // redirect handler set below.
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
    * URL-encodes a query value as UTF-8, returning null for null input; UTF-8 is required on every
    * Java platform, so the exception branch is not expected to run.
    */
   private static String encodeUrlParameter(String value)
   {
      if (value == null)
      {
         return null;
      }
      try
      {
         return URLEncoder.encode(value, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Turns each upload record, master or transaction, into a JSON row with formatted date, decoded
    * product type and status, escaped description and the HTML action links the user may use; any
    * exception is thrown to the caller.
    */
   private JSONArray getDisplayableList(RunData data, String companyAbbvName, List beneficiaryAccountList)
         throws JSONException, Exception
   {
      final String SCREEN_NAME = getScreenName(data);
      GTPUser user =(GTPUser)data.getUser();
      JSONArray jsonArray = new JSONArray();
      String language = ((GTPUser) data.getUser()).getLanguage();
      BeneficiaryUpload beneUpload = null;
      BeneficiaryUploadTnx beneUploadTnx = null;
      for (Object accountObject : beneficiaryAccountList)
      {
         String productType = null;
         String beneuploadId = null;
         String creationDate = null;
         String status = null;
         StringBuilder actions = new StringBuilder();
         String description = null;
         StringBuilder tnxDisplayLink = new StringBuilder();
         boolean isDisplayAvailable = false;
         boolean isTnxDisplayAvailable = false;
         // Transaction records expose the same fields as master records plus maker, checker and
         // transaction codes, which are used further down.
         if (accountObject instanceof BeneficiaryUploadTnx)
         {
            beneUploadTnx = (BeneficiaryUploadTnx) accountObject;
            productType = beneUploadTnx.getProduct_type().getValue();
            beneuploadId = beneUploadTnx.getBene_upload_id().getStringValue();
            creationDate = beneUploadTnx.getCreation_date().getStringValue();
            status = beneUploadTnx.getStatus().getStringValue();
            description = beneUploadTnx.getDescription().getValue();

         }
         else
         {
            beneUpload = (BeneficiaryUpload) accountObject;
            productType = beneUpload.getProduct_type().getValue();
            beneuploadId = beneUpload.getBene_upload_id().getStringValue();
            creationDate = beneUpload.getCreation_date().getStringValue();
            status = beneUpload.getStatus().getStringValue();
            description = beneUpload.getDescription().getValue();
         }
         // Timestamp.valueOf needs the JDBC form year-month-day hours:minutes:seconds, and any
         // other creation date string throws IllegalArgumentException out of this method.
         String formattedCreationDate = Utils.transformNiceDate(Timestamp.valueOf(creationDate),user,
         		"SHORT","SHORT");
         // Keeps only the text before the first space, so a short date followed by a short time
         // leaves just the date part.
         formattedCreationDate =	formattedCreationDate.split(" ")[0];
         
         // checkerId is 0 when there is no transaction record or the transaction has no checker
         // yet, so the maker-checker checks below never receive a null.
         int checkerId = beneUploadTnx == null ? 0 : beneUploadTnx.getChecker_id().getValue() == null ? 0
               : beneUploadTnx.getChecker_id().getValue();

         String statusColumn = "";
         String makerUserNameColumn = "";
         // Rows with no transaction, or whose transaction status code is "04", only get the delete
         // and display actions; all others go through the maker-checker branch.
         if (beneUploadTnx == null || "04".equals(beneUploadTnx.getTnx_stat_code().getStringValue()))
         {
            // buildAnchor can return null, so each anchor is checked before use and the action is
            // simply omitted otherwise.
            A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, null, null, "DELETE", null);
            // With re-authentication on, the delete href is rewritten to first call
            // setReAuthParams with the product type and then run the original href.
            if(anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true))
            {
        	    String product_type = null;
     			if (makerCheckerEnabled)
     			{
     				product_type = beneUploadTnx.getProduct_type().getStringValue();
     			}
     			else
     			{
     				product_type = beneUpload.getProduct_type().getStringValue();
     			}
            	// The original href is appended after the setReAuthParams call, so both run in
            	// order from a single javascript: URL.
            	StringBuffer javascriptCall = new StringBuffer();
            	javascriptCall.append("javascript:oblatro._config.setReAuthParams('BU','" + product_type + "','01');");
            	javascriptCall.append(anchorDelete.getAttribute("href"));
            	anchorDelete.setHref(javascriptCall.toString());
            } 
            if(anchorDelete != null){
            	actions.append(anchorDelete);
            }
            
            // A successful display anchor also marks the row so its date cell becomes a display
            // link further down.
            A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, null, null, "DISPLAY", null);
            if (anchorDisplay != null)
            {
               actions.append(anchorDisplay);
               isDisplayAvailable = true;
            }
         }
         else
         {
            // The maker is looked up to decide which status text to show when maker and current
            // user belong to different companies.
            Integer makerId = beneUploadTnx.getMaker_id().getValue();
            GTPUser maker = Utils.retrieveUserData(makerId);
            String tnxStatCode = beneUploadTnx.getTnx_stat_code().getValue();
            String tnxTypeCode = beneUploadTnx.getTnx_type_code().getValue();
            String tnxId = beneUploadTnx.getTnx_id().getValue();
            // Users of the maker's company see the maker's name and the real transaction status;
            // others see only a locked status message chosen by the maker's company type.
            if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, beneUploadTnx
                  .getChecker_id().getValue()))
            {
               makerUserNameColumn = beneUploadTnx.getMakerUserName() == null ? "" : beneUploadTnx.getMakerUserName();
               statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
            }
            else
            {
               statusColumn = MakerCheckerTools.getLockedStatusMessage(data, maker.getCompanyType());
            }

            // Each maker-checker action is added only if its anchor exists, the operation is valid
            // for the transaction's status and type codes, isMakerCheckerSame returns false and
            // isMakerCheckerCompanySame returns true.
            if (makerCheckerEnabled)
            {
               A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES",
                     "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, tnxId, null,
                     "EDIT", null);
               if (anchorModifyReturned != null
                     && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyReturned);
               }

               A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
                     "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, tnxId, null,
                     "CANCEL", null);
               if (anchorCancel != null
                     && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorCancel);
               }

               A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES",
                     "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, tnxId, null,
                     "CHECK", null);
               if (anchorApproveOrRejectOrReturn != null
                     && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode,
                           tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorApproveOrRejectOrReturn);
               }

               // The transaction display link is offered only for transactions whose type code is
               // "01".
               if ("01".equals(beneUploadTnx.getTnx_type_code().getStringValue()))
               {
                  A anchorTnxDisplay = MakerCheckerTools
                        .buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES_TNX", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId,
                              companyAbbvName, tnxId, null, "DISPLAY", null);
                  // The company check for this link uses the MODIFY_DRAFT_FEATURES operation code
                  // instead of DISPLAY_FEATURES_TNX.
                  if (anchorTnxDisplay != null && MakerCheckerTools.isMakerCheckerCompanySame(data,
                        "MODIFY_DRAFT_FEATURES", makerId, checkerId))
                  {
                     actions.append(anchorTnxDisplay);
                     isTnxDisplayAvailable = true;
                     // The anchor's markup is kept so the date cell can link to the transaction
                     // display when no master display link is available.
                     tnxDisplayLink.append(getTnxDisplayLink(formattedCreationDate, beneuploadId, tnxId, companyAbbvName,
                           data));
                  }
               }
            }
            // This display anchor targets the master record with no tnxId and is only kept if
            // DISPLAY_FEATURES is valid for the current status and type codes.
            A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC", beneuploadId, companyAbbvName, null, null, "DISPLAY", null);
            if (anchorDisplay != null && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
            {
               actions.append(anchorDisplay);
               isDisplayAvailable = true;
            }
         }

         JSONObject jsonObj = new JSONObject();

         // The id is HTML-escaped because the grid renders cell values as markup.
         jsonObj.put("BENE_UPLOAD_ID", SecurityUtils.encodeHTML(beneuploadId));

         // The date cell prefers the master display link, falls back to the transaction display
         // link, and otherwise shows plain text.
         if (isDisplayAvailable)
         {
            jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", getDisplayLink(formattedCreationDate, beneuploadId,
                  companyAbbvName, data).toString());
         }
         else if (isTnxDisplayAvailable)
         {
            jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", tnxDisplayLink.toString());
         }
         else
         {
           jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", formattedCreationDate);
         }

         // Product type and status codes are shown as decoded labels from the N117 and N801 tables
         // in the user's language.
         jsonObj.put("HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE", Localization.getDecode(language, "N117", productType));
         jsonObj.put("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION", SecurityUtils.encodeHTML(description));
         jsonObj.put("HEADER_BENEFICIARY_UPLOAD_STATUS", Localization.getDecode(language, "N801", status));

         // These two keys are written only in maker-checker mode, which uses the header set that
         // includes them.
         if (makerCheckerEnabled)
         {
            jsonObj.put("STATUS", statusColumn);
            jsonObj.put("MAKER_USER", makerUserNameColumn);
         }

         // All permitted action anchors are concatenated as one HTML string; an empty string means
         // the user has no action on this row.
         jsonObj.put("ACTION", actions.toString());

         jsonArray.put(jsonObj);
      }

      return jsonArray;
   }

   /**
    * Builds the search criteria from the optional filters and loads either transaction or master
    * upload records depending on maker-checker mode.
    */
   private List retrieveAllBySearchCriteria(String fileStatus, Timestamp searchFromDate, Timestamp searchToDate,
         String searchProductType, GTPCompany beneficiaryCompany) throws Exception
   {
      List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

      // Each optional filter adds a criterion only when present; a Timestamp's toString is never
      // empty, so for the dates only the null check decides.
      if (searchFromDate != null && !"".equals(searchFromDate.toString()))
      {
         SearchCriteria searchFromDateCriteria = new SearchCriteria();
         searchFromDateCriteria.setColumnName("upload.creation_date");
         searchFromDateCriteria.setDateValue(searchFromDate);
         searchFromDateCriteria.setColumnDataType("DATE");
         // Both date bounds are inclusive: the from-date uses greater-or-equal and the to-date
         // less-or-equal on the creation date.
         searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
         searchCriteriaList.add(searchFromDateCriteria);
      }

      if (searchToDate != null && !"".equals(searchToDate.toString()))
      {
         SearchCriteria searchToDateCriteria = new SearchCriteria();
         searchToDateCriteria.setColumnName("upload.creation_date");
         searchToDateCriteria.setDateValue(searchToDate);
         searchToDateCriteria.setColumnDataType("DATE");
         searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
         searchCriteriaList.add(searchToDateCriteria);
      }
      if (fileStatus != null && !"".equals(fileStatus))
      {
         SearchCriteria searchFileStatusCriteria = new SearchCriteria();
         searchFileStatusCriteria.setColumnName("upload.status");
         searchFileStatusCriteria.setValue(fileStatus);
         searchFileStatusCriteria.setColumnDataType("STRING");
         // File status and product type are matched with the LIKE operator rather than plain
         // equality.
         searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchFileStatusCriteria);
      }

      if (searchProductType != null && !"".equals(searchProductType))
      {
         SearchCriteria searchProductTypeCriteria = new SearchCriteria();
         searchProductTypeCriteria.setColumnName("upload.product_type");
         searchProductTypeCriteria.setValue(searchProductType);
         searchProductTypeCriteria.setColumnDataType("STRING");
         searchProductTypeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchProductTypeCriteria);
      }
      
      // The company criterion is always added; its value is set only when a company was found.
      SearchCriteria searchCompanyCriteria = new SearchCriteria();
      searchCompanyCriteria.setColumnName("upload.company_id");
      if(beneficiaryCompany !=null) {
    	  searchCompanyCriteria.setValue(beneficiaryCompany.getIdAsString());
      }
      searchCompanyCriteria.setColumnDataType("NUMBER");
      searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchCompanyCriteria);
      
      BeneficiaryUploadFileTnx beneUploadTnxFile = null;
      BeneficiaryUploadFile beneUploadFile = null;
      List beneficiaryAccountList = new ArrayList();
      // Transaction records are read in maker-checker mode, master records otherwise;
      // getDisplayableList handles both types.
      if (makerCheckerEnabled)
      {
         beneUploadTnxFile = new BeneficiaryUploadFileTnx();
         beneUploadTnxFile.retrieveAll(searchCriteriaList);
         beneficiaryAccountList = beneUploadTnxFile.getBeneficiaryUploadTnxList();
      }
      else
      {
         beneUploadFile = new BeneficiaryUploadFile();
         beneUploadFile.retrieveAll(searchCriteriaList);
         beneficiaryAccountList = beneUploadFile.getBeneficiaryUploadList();
      }
      return beneficiaryAccountList;

   }

   /**
    * Builds the upload list search form with company, creation date range, product type and file
    * status rows, plus two maker-checker rows when that mode is on.
    */
   protected void buildSearchFrom(RunData data, String language, ElementContainer root, GTPCompany company) throws GTPException
   {
      FormFieldRow[] searchFormRows = null;
      String companyAbbvName = company.getAbbv_name();
      if (makerCheckerEnabled)
      {
         // Four fixed rows fill indexes 0 to 3; the two extra slots are left for the maker-checker
         // rows added by buildSearchFormCommon.
         searchFormRows = new FormFieldRow[6];
      }
      else
      {
         searchFormRows = new FormFieldRow[4];
      }
      int index = 0;
      FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY_LABEL"));
      // The company is shown as text only; the company actually searched on comes from the
      // "company" request parameter.
      companyRow.addElement(companyAbbvName);
      searchFormRows[index++] = companyRow;

      FormFieldRow postDateRow = new FormFieldRow("creation_date", Localization.getGTPString(language,
            "CREATED_DATE_LABEL"));
      // The "creation_date_" prefix lines up with the creation_date_from and creation_date_to
      // parameters read by getCustomerBeneficiaryUploadMCJSON.
      DoubleDateTextBox postDateFrom = new DoubleDateTextBox("creation_date_", Localization.getGTPString(language,
            "DATETO_LABEL"));
      postDateRow.addAttribute("size", "20");
      postDateRow.addAttribute("maxlength", "20");
      postDateRow.addElement(postDateFrom);
      searchFormRows[index++] = postDateRow;

      FormFieldRow productTypeRow = MakerCheckerTools.getProductTypeField(data,true);
      searchFormRows[index++] = productTypeRow;

      FormFieldRow fileStatusRow = new FormFieldRow("file_status", Localization.getGTPString(language,
            "HEADER_BENEFICIARY_UPLOAD_STATUS"));

      FilteringSelect filestatus = new FilteringSelect("file_status");
      filestatus.addAttribute("size", "20");
      filestatus.addAttribute("maxlength", "20");
      
      // The "*" option is first, and its value is sent as the file_status filter when chosen.
      Option optionStatusAll = new Option();
      optionStatusAll.setValue("*");
      optionStatusAll.addElement("*");
      filestatus.addElement(optionStatusAll);
      
      Option optionPending = new Option();
      optionPending.setValue("01");
      optionPending.addElement(Localization.getDecode(language, "N801", "01"));
      filestatus.addElement(optionPending);

      Option optionInprocess = new Option();
      optionInprocess.setValue("02");
      optionInprocess.addElement(Localization.getDecode(language, "N801", "02"));
      filestatus.addElement(optionInprocess);

      Option optionsuccessful = new Option();
      optionsuccessful.setValue("03");
      optionsuccessful.addElement(Localization.getDecode(language, "N801", "03"));
      filestatus.addElement(optionsuccessful);

      // Options are listed in the order 01, 02, 03, 05, 04, each labeled from the N801 decode
      // table in the user's language.
      Option optionFailed = new Option();
      optionFailed.setValue("05");
      optionFailed.addElement(Localization.getDecode(language, "N801", "05"));
      filestatus.addElement(optionFailed);
      
      Option optionPSuccessful = new Option();
      optionPSuccessful.setValue("04");
      optionPSuccessful.addElement(Localization.getDecode(language, "N801", "04"));
      filestatus.addElement(optionPSuccessful);
      
      fileStatusRow.addElement(filestatus);
      searchFormRows[index++] = fileStatusRow;

      // Enable Makerchecker filters
      List<MakerCheckerStatus> statusToExclude = new ArrayList<MakerCheckerStatus>();
      statusToExclude.add(MakerCheckerStatus.N002_DN);
      statusToExclude.add(MakerCheckerStatus.N002_DM);
      statusToExclude.add(MakerCheckerStatus.N002_BAD);
      statusToExclude.add(MakerCheckerStatus.N002_BAP);

      if (makerCheckerEnabled)
      {
         // No special cases are passed, while the listed statuses are excluded from the
         // maker-checker status filter.
         List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
         List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
         excludeSpecialCases.add(MakerCheckerStatus.N002_DM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_AM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_RM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

         // Index 4 is the first slot after the four fixed rows, where the common maker-checker
         // fields are placed.
         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 4, specialCases, excludeSpecialCases);

      }
      root.addElement(getSearchForm(searchFormRows, BANK_CUSTOMER_BENEFICIARY_UPLOAD_REQUEST_MC, data, false));
   }

   /**
    * Builds a POST anchor with a fresh security token that opens the display of an upload record;
    * returns null, after logging, if building the parameters throws GTPException.
    */
   protected A getDisplayLink(String content, String featureId, String companyAbbvname, RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      A displayLink = null;
      try
      {
         RequestParametersSet paramsSet = new RequestParametersSet().add(new RequestParameter("operation",
               "DISPLAY_FEATURES")).add(
               new RequestParameter("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC")).add(
               new RequestParameter("featureid", SecurityUtils.encodeHTML(featureId))).add(
               new RequestParameter("company", companyAbbvname)).add(
               new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
         // The link targets the screen name stored in the session, so it follows the most recently
         // rendered screen.
         displayLink = AnchorBuilder.newPOSTAnchor(content, SCREEN_NAME, paramsSet);
      }
      catch (GTPException e)
      {
         LOG.error("Error in preparing display link for file uploaded on " + content);
      }
      return displayLink;
   }

   /**
    * Like getDisplayLink but for a pending transaction, sending the DISPLAY_FEATURES_TNX operation
    * with both the transaction id and the record id.
    */
   protected A getTnxDisplayLink(String content, String featureId, String tnxId, String companyAbbvName, RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      A displayLink = null;
      try
      {
         RequestParametersSet paramsSet = new RequestParametersSet().add(new RequestParameter("operation",
               "DISPLAY_FEATURES_TNX")).add(
               new RequestParameter("option", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC")).add(
               new RequestParameter("tnxid", tnxId)).add(new RequestParameter("featureid", featureId)).add(
               new RequestParameter("company", companyAbbvName)).add(
               new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
         displayLink = AnchorBuilder.newPOSTAnchor(content, SCREEN_NAME, paramsSet);
      }
      catch (GTPException e)
      {
         // Only the content text is logged, and the caller receives null instead of an anchor.
         LOG.error("Error in preparing display link for file uploaded on " + content);
      }
      return displayLink;
   }
}
