/*
 * Renders a bank-side maintenance screen listing customer beneficiary accounts, along with the
 * JSON that fills its grid and a screen for picking the customer company.
 * changeCustomerBeneficiaryMasterMC builds the search form, a grid backed by a data store that
 * calls the bank search action, an optional add button and an optional reauthentication dialog.
 * getCustomerBeneficiaryMasterMCJSON reads the same form fields, queries accounts through
 * retrieveAllBySearchCriteria and turns each one into a grid row with getDisplayableList. When
 * maker-checker is on, rows come from pending transaction records and carry per-row workflow
 * actions; otherwise they come from the account records themselves. The static SCREEN_NAME is set
 * by the two screen builders and read by the JSON builders when they build links.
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
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnxSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The portlet to display the list of Bank System - Customer - Beneficiary Master MC
 * 
 * 
 */
public class BSFCustomerBeneficiaryMasterListPortlet extends ActionPortlet
{

   /**
    * Static, so all instances and requests share one value; it holds the screen of the latest call
    * to changeCustomerBeneficiaryMasterMC or selectCustomerMC, and the anchors and permission
    * checks built later use whatever was stored last.
    */
   private static String SCREEN_NAME = "";

   /**
    * Ajax option and form request id for the select-customer screen; it is passed both to
    * getSearchForm and in the QueryReadStore URL.
    */
   private static final String SELECT_CUSTOMER_REQUEST_MC="BCSTMRBENCUSTMC";
   /**
    * Ajax option and form request id for the beneficiary master list; the search form and the
    * ItemFileReadStore URL both carry it.
    */
   private static final String BANK_CUSTOMER_BENEFICIARY_MASTER_REQUEST_MC="BCSTMRBENMASTERC";

   /**
    * Built once when the class loads, from the context and servlet paths then known; the
    * ajaxoption query parameter chooses which request the action serves.
    */
   private static String GET_BANK_DATA_URL = 
  EngineContext.getContextPath()
           + EngineContext.getServletPath()
           + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
   
   /**
    * Read once when the portlet is constructed, so a change to the maker-checker setting only
    * takes effect for instances created afterwards. It decides the form layout, the table queried
    * and which actions each row gets.
    */
   private final boolean makerCheckerEnabled =GTPSecurity.isMakerCheckerEnabled();

   /**
    * Percent-encodes a value for a query string. String.valueOf turns null into the text "null",
    * so a missing company or option is sent as that word rather than dropped.
    */
   private static String encodeUrlParameter(final String value)
   {
      try
      {
         // UTF-8 is a charset every Java platform must support, so the catch below is not expected
         // to run; if it did, it rethrows unchecked so callers need no throws clause.
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (final UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Prepares a value to sit inside a single-quoted JavaScript argument within an href attribute.
    * Quotes and backslashes are escaped for JavaScript first, then each % becomes %25 so the
    * browser's percent-decoding of the javascript: URL gives back a literal %, and the HTML
    * encoding runs last because the result is placed in markup. For example A%B' becomes A%25B\'
    * before HTML encoding.
    */
   private static String escapeScriptArgument(final String value)
   {
      return SecurityUtils.encodeHTML(StringEscapeUtils.escapeJavaScript(String.valueOf(value)).replace("%", "%25"));
   }
  
  /**
   * build the search form
   * 
   * @param data
   * @param language
   * @param root
   * @param company
   * @throws GTPException
   */
  protected void buildSearchFrom(final RunData data, final String language, final ElementContainer root,final GTPCompany company) throws GTPException
  {
      // Only shown as text in the first row; the company cannot be changed from this form.
      String companyAbbvName = company.getAbbv_name();
      List entities =null;
      /*
       * Get the company entities list based on the target company
       */ 
      try
      {
          // Entities are looked up only to decide whether the entity filter row appears;
          // checkEntityHeader runs the same lookup for the grid columns.
          entities = Entity.retrieveFromCompany(company.getIdAsString());
      }
      catch (GTPException e1)
      {
          throw new GTPException(data, "Change Authorisations", e1);
      }
      // The form containing the search fields
      FormFieldRow[] searchFormRows = null;
      // Group users get an extra customer bank filter. retrieveAllBySearchCriteria applies that
      // filter only for group users as well, so the two checks have to agree.
      boolean showCustomerBankSearchRow = GTPSecurity.isGroup(data);
      // The array is sized for the largest layout: company, entity, optional customer bank,
      // product type and beneficiary name. When the company has no entities the entity row is
      // skipped, and one slot is left after the named rows.
      int numberOfRows = showCustomerBankSearchRow ? 5 : 4;

      if(makerCheckerEnabled)
      {
    	  // Two extra slots are reserved for the maker-checker rows that buildSearchFormCommon
    	  // fills from specialIndex. For example, a group user with maker-checker on gets 7 slots;
    	  // with entities present, the named rows take indexes 0 to 4 and the shared rows start at
    	  // 5.
    	  searchFormRows = new FormFieldRow[numberOfRows+2];
      }
      else
      {
    	  searchFormRows = new FormFieldRow[numberOfRows];
      }

      int index = 0;

      //company row
      FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY_LABEL"));
      companyRow.addElement(companyAbbvName);
      searchFormRows[index++] = companyRow;

      
      // Entity row only when the company has at least one entity. Its field name, entity, is the
      // parameter getCustomerBeneficiaryMasterMCJSON reads.
      if(entities!=null && entities.size()>0)
      {
    	  // The entity row
    	  FormFieldRow entityRow = new FormFieldRow("entity", Localization.getGTPString(language, "ENTITY_LABEL"));
    	  TextBox entityName = new TextBox("entity");
    	  entityName.addAttribute("size", "20");
    	  entityName.addAttribute("maxlength", "20");
    	  entityRow.addElement(entityName);
    	  searchFormRows[index++] = entityRow;
      }
      
      if(showCustomerBankSearchRow){
		  final FormFieldRow CustomerBankRow = new FormFieldRow("customer_bank", Localization.getGTPString(language, "LISTDEF_CUSTOMER_BANK_LABEL"));
          TextBox customerBank = new TextBox("customer_bank");
          customerBank.addAttribute("size", "15");
          customerBank.addAttribute("maxlength", "35");
          CustomerBankRow.addElement(customerBank);
          searchFormRows[index++] = CustomerBankRow;
      }
      
	  // The product type field comes from the shared tools; its parameter name, product_type, is
	  // the one read back when the grid data is requested.
	  FormFieldRow productTypeRow = MakerCheckerTools
				.getProductTypeField(data, false);
	  searchFormRows[index++] = productTypeRow;

      // The beneficiary name row
      FormFieldRow beneficiaryNameRow = new FormFieldRow("counterparty_name", Localization.getGTPString(language, 
                                                              "BENEFICIARY_NAME_LABEL"));
      // The field name counterparty_name is the parameter the JSON builder reads to filter by
      // beneficiary name.
      TextBox counterPartyName = new TextBox("counterparty_name");
      counterPartyName.addAttribute("size", "15");
      counterPartyName.addAttribute("maxlength", DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);
      beneficiaryNameRow.addElement(counterPartyName);
      searchFormRows[index++] = beneficiaryNameRow;
      
      if(makerCheckerEnabled)
      {
    	  // No special cases are added here; the seven codes below are passed as exclusions so the
    	  // shared status filter leaves them out for this screen.
    	  List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
    	  List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
    	  //Exclude special case conditions for this screen
    	  excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
    	  excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
          excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
          excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
          excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
          excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
          excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
    	  // index now points to the first slot after the fixed rows, whether or not the entity and
    	  // customer bank rows were added.
    	  int specialIndex=index;
    	  MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, specialIndex, specialCases,excludeSpecialCases);
      }

      // The form is tied to the same request id as the grid store, so both target the beneficiary
      // master request.
      root.addElement(getSearchForm(searchFormRows, BANK_CUSTOMER_BENEFICIARY_MASTER_REQUEST_MC, data,false));
  }
   /**
    * generate the customer beneficiary master list portlet
    * 
    * @param RunData
    *           data info
    * @return ElementContainer
    * @throws Exception 
    */
   @SuppressWarnings({ "unchecked", "boxing", "rawtypes" })
   public ElementContainer changeCustomerBeneficiaryMasterMC(final RunData data) throws Exception
   {
      // Records the screen in the shared static field before any link is built; later JSON
      // requests reuse it.
      SCREEN_NAME = data.getScreen();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      ElementContainer root = new ElementContainer();
      // The company abbreviation comes from the request and drives the company lookup, the store
      // URL and every add or row link.
      final String companyAbbvName  = data.getParameters().getString("company", null);
      GTPCompany targetCompany=null;
      // Header ids collected here are removed from grid definition 13; the entity, pre-approved
      // and customer bank columns may each be added.
      List headersToExclude = new ArrayList();
      /*
       * Get the target company object
       */
      try
      {
          // The lookup is restricted to customer counterparty types. A CompanyNotFoundException
          // returns an error panel instead of the list.
          targetCompany = GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
          // Must run before the grid is built so that an ENTITY column with no data behind it is
          // already in the exclusion list.
          checkEntityHeader(data,targetCompany,headersToExclude);
          //Build search form
          buildSearchFrom(data, language, root, targetCompany);                         
      }
      catch (final CompanyNotFoundException e)
      {
          // Both failure paths return a rendered error in place of the screen, so no grid or
          // buttons are produced.
          return new GTPException(data, "Change Beneficiary Master, Company not found: " + companyAbbvName, e)
                                  .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      catch (final GTPException e)
      {
          return new GTPException(data, "Change Beneficiary Master" + companyAbbvName, e)
                                         .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      /*
       * retrieve data
       */
      final String option = data.getParameters().getString("option", "");
      
		// The store fetches all rows in one call from the bank search action, passing the company
		// and option encoded; the item format matches the identifier, label and items keys built
		// in getCustomerBeneficiaryMasterMCJSON.
		final DataStore store = new ItemFileReadStore(
				"bankCustomerUserProfileStore", GET_BANK_DATA_URL + "?ajaxoption="
						+BANK_CUSTOMER_BENEFICIARY_MASTER_REQUEST_MC +"&company="+encodeUrlParameter(companyAbbvName)
						+ "&option=" + encodeUrlParameter(option));
		
      /*
       * Hide internal fields
       */           
      if (!DefaultResourceProvider.NON_PAB_ALLOWED)
      {
    	  // The pre-approved column only shows when non pre-approved beneficiaries are allowed;
    	  // getDisplayableList fills that key under the same flag.
    	  headersToExclude.add("HEADER_BENEFICIARY_PRE_APPROVED");
      }
      
      if(!GTPSecurity.isGroup(user))
      {
    	  // The customer bank column is only for group users, which mirrors the search form row
    	  // and the query filter.
    	  headersToExclude.add("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME");
      }
      
		// 13 selects the header set from the factory; the excluded ids are removed and labels come
		// in the user's language.
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(13,headersToExclude, language);
      final Map customAttributes = new HashMap();		
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_BENEFICIARY_MASTER_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_BENEFICIARY_MASTER_DATA"));
		//Disable sorting on some columns
		if (DefaultResourceProvider.NON_PAB_ALLOWED) {
			// Column indexes with sorting turned off. The pair moves one place left when the
			// pre-approved column has been excluded above.
			customAttributes.put("noSortColumnIndex", "[6,8]");
		} else {
			customAttributes.put("noSortColumnIndex", "[5,7]");
		}       
      // The client-side function that decides per column whether sorting is allowed, reading
      // noSortColumnIndex.
      customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers, 
                                                                                                   customAttributes);

      root.addElement(grid);

      // These parameters do two jobs: they are checked against the user's permissions and they
      // build the add link, so the button appears only if the user may open that exact operation.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
                                                  .add(new RequestParameter("operation", "ADD_FEATURES"))
                                                  .add(new RequestParameter("option", "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC"))
                                                  .add(new RequestParameter("company", companyAbbvName));
      // Permission is resolved from the current screen and the add parameters, then checked
      // against the user's ACL and entities.
      if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),((GTPUser)data.getUser()).getEntities()))                                                     
      {
    	  final Div actions = new Div();
    	  actions.setClass("widgetContainer portlet-list-screen-button");
		  final DojoButton addButton = new DojoButton(
					Localization.getGTPString(language,
							"TABLE_ADD_NEW_BENEFICIARY_MASTER"));
		  // A GET anchor is built only to get its href; the button navigates to it from its
		  // onClick handler.
		  final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
		  // New Customer Beneficiary Master
		  addButton.addAttribute("onClick", new StringBuilder("location.href='")
					.append(anchorAdd.getAttribute("href")).append("'").toString());
    	  actions.addElement(addButton);
    	  root.addElement(actions);
      }

     // Optionnaly add ReAuth dialog, validation and confirmation
      if(GTPSecurityCheck.isReauthenticationEnabled(true))
      {
         // The dialog and its scripts are added when reauthentication is on. Delete links built in
         // getDisplayableList then call into them through setReAuthParams or the reauth_perform
         // widget.
         root.addElement(ReauthTool.getReAuthDialog(data));
         root.addElement(ReauthTool.addReAuthJSImports(data));
      }

      return root;
   }
   
   /**
    * check entity header
    * @param data
    * @param targetCompany
    * @param headersToExclude
    * @throws GTPException
    */
   private void checkEntityHeader(final RunData data,final GTPCompany targetCompany,List headersToExclude) throws GTPException
   {
       // Used only in the error message if the lookup fails.
       String companyAbbvName = targetCompany.getAbbv_name();
       List entities;
       try
       {
           // Get Entities from company
           entities = Entity.retrieveFromCompany(targetCompany.getIdAsString());
       }
       catch (GTPException e)
       {
           // The failure is rethrown with the company named; the caller's GTPException handler
           // turns it into an error panel.
           throw new GTPException("Error while retrieving entities for company " + companyAbbvName, e);
       }
     
       // If no entity exclude Entity header column
       if (entities.size() == 0)
       {
           // Checked only when the list is actually needed, that is when there are no entities.
           if(null == headersToExclude)
           {
               throw new GTPException("The list of headers to exclude passed cannot be null");
           }            
           // With no entities every row's entity would be empty, so the ENTITY column is removed
           // from the grid.
           headersToExclude.add("ENTITY");            
       }
   }
   
   /**
    * @param data
    * @return JSONObject
    */
   public JSONObject getCustomerBeneficiaryMasterMCJSON(final RunData data)
   {
	  // Reads the filters under the same field names the search form uses. Any filter that is
	  // absent or empty is left out of the query.
	  final GTPUser user = (GTPUser) data.getUser();
      final StringBuilder query = new StringBuilder();
      final String language = user.getLanguage();
      final String searchEntity = data.getParameters().getString("entity");
	  final String searchCustomerBank = data.getParameters().getString("customer_bank");
      final String searchProductType = data.getParameters().getString("product_type");
      final String searchBeneficaryName = data.getParameters().getString("counterparty_name");
      final String companyAbbvName = data.getParameters().getString("company", null);
      GTPCompany beneficiaryCompany =null;
      
      /*
       * Get the target company object
       */
      try
      {
    	  // This lookup is not restricted by counterparty type, unlike the one that builds the
    	  // screen.
    	  beneficiaryCompany = GTPSecurity.getCompany(companyAbbvName);
      }
      catch (final GTPException e)
      {
          // The error is built for its logging and rendering side effects only; the caller gets an
          // empty JSON object with no items key.
          new GTPException(data, "getCustomerBeneficiaryMasterMCJSON",e).toECS(
                          language, "FEATURES_IDENTIFY_KO");
          return new JSONObject();
      }
      // Follows the Dojo ItemFileReadStore layout: identifier names the unique key of each item,
      // label the display field, and items the array of rows.
      final JSONObject jsonData = new JSONObject();

      try
      {

         jsonData.put("identifier", "ACCOUNT_ID");
         jsonData.put("label", "ENTITY");

         // Returns transaction records when maker-checker is on and account records otherwise;
         // getDisplayableList handles both types.
         final List beneficiaryAccountList = retrieveAllBySearchCriteria(searchEntity, searchProductType, 
        		                           searchBeneficaryName,beneficiaryCompany,searchCustomerBank,data);
         if(makerCheckerEnabled)
         {
        	 // The list is handed over for filtering on the maker-checker search criteria, and the
        	 // same list object is then rendered.
        	 MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled, beneficiaryAccountList);
         }

         final JSONArray arr = getDisplayableList(data,companyAbbvName,beneficiaryAccountList);

         jsonData.put("items", arr);
      }
      catch (final Exception e)
      {
         // query is never appended to in this method, so the message uses the literal ?? in its
         // place.
         final String error = "Change Entity (" + (query.length() == 0 ? query.append("??")
                                 : query).toString() + ").";
         // After a failure jsonData may already hold identifier and label but no items, and it is
         // still returned.
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
         
      }
      return jsonData;
   }
   
   /**
    * Delegates the customer list for the select-customer grid to the shared tools, using the
    * stored screen name. On failure it renders an error and returns an empty JSON object.
    */
   public JSONObject getCustomerMCJSON(final RunData data) {
		JSONObject companiesJson = new JSONObject();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		try {
		companiesJson = CustomerSearchListTools.getCustomerList(data, user, SCREEN_NAME);
		} catch( Exception e) {
		new GTPException(data, "Select Customer Account", e).toECS( language,
		"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
		}

   /**
    * get displayable list
    * 
    * @param data
    *           RunData
    * @param companyAbbvName
    *           String
    * @param beneficiaryAccountList
    *           List
    * @return JSONArray
    * @throws Exception
    * @throws JSONException
    */
   private JSONArray getDisplayableList(final RunData data,final String companyAbbvName,final List beneficiaryAccountList)
   		throws JSONException, Exception
   {
      // Builds one JSON row per account with keys that match the grid header ids. Rows for non
      // pre-approved beneficiaries are dropped when those are not allowed.
      final JSONArray jsonArray = new JSONArray();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // These two are declared outside the loop, so each keeps the last record of its type seen in
      // earlier iterations.
      StaticAccount staticAccount = null;
      StaticAccountTnx staticAccountTnx = null;
      
      for(Object accountObject:beneficiaryAccountList)
      {
    	  String accountId = null;
    	  String entityName = null;
		  String customerBankName = "";
    	  String productType = null;
          String beneficiaryAccount=null;
    	  String beneficiaryName = "";
    	  String preApprovedBeneficiary = "";
         
    	  String thresholdAmount = "";
          String thresholdAmountCurrency = "";
          
          BigDecimal thresholdAmountBigDecimal = null;
          boolean hasPabPermission=false;
          boolean allowIconDisplay=false;

        // The user must have pab_beneficiary_access for action links to appear on pre-approved
        // rows.
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
              "pab_beneficiary_access", ((GTPUser)data.getUser()).getEntities()))
    	  {
    	  	hasPabPermission =true;
    	  }
          
          // Transaction records and plain account records expose the same getters but are not one
          // type, so each is cast and read separately.
          if(accountObject instanceof StaticAccountTnx )
          {
        	  staticAccountTnx = (StaticAccountTnx)accountObject;
        	  accountId = staticAccountTnx.getAccount_id().getStringValue();
        	  staticAccountTnx.getTnx_id().getValue();
        	  entityName = staticAccountTnx.getEntity().getValue();
        	  // Empty customer bank, threshold and currency become empty strings so the JSON never
        	  // holds null for them.
        	  customerBankName = StringUtils.isEmpty(staticAccountTnx.getCustomer_bank().getStringValue()) ? "" : staticAccountTnx.getCustomer_bank().getStringValue();
        	  productType = staticAccountTnx.getProduct_type().getValue();
        	  beneficiaryName = staticAccountTnx.getCounterparty_name().getValue();
              beneficiaryAccount = staticAccountTnx.getAccount_no().getValue();
              // A missing pre-approved flag is treated as N, not pre-approved. This affects both
              // the icon rule and the row filtering below.
              preApprovedBeneficiary = StringUtils.isEmpty(staticAccountTnx.getPre_approved().getStringValue()) ? "N" : staticAccountTnx.getPre_approved().getStringValue();
              thresholdAmount = StringUtils.isEmpty(staticAccountTnx.getThreshold_amt().getStringValue()) ? "" : staticAccountTnx.getThreshold_amt().getStringValue();
              thresholdAmountCurrency = StringUtils.isEmpty(staticAccountTnx.getThreshold_cur_code().getStringValue()) ? "" : staticAccountTnx.getThreshold_cur_code().getStringValue();
              
              // The threshold is parsed only when it has non-blank text; otherwise
              // thresholdAmountBigDecimal stays null for the amount formatter.
              if(thresholdAmount != null && thresholdAmount.trim().length() > 0)
              {
            	  thresholdAmountBigDecimal = new BigDecimal(thresholdAmount);
              }
          }
          else
          {
        	  staticAccount = (StaticAccount)accountObject;
        	  accountId =  staticAccount.getAccount_id().getStringValue();
        	  entityName = staticAccount.getEntity().getValue();
			  customerBankName = StringUtils.isEmpty(staticAccount.getCustomer_bank().getStringValue()) ? "" : staticAccount.getCustomer_bank().getStringValue();
        	  productType = staticAccount.getProduct_type().getValue();
        	  beneficiaryName = staticAccount.getCounterparty_name().getValue();
        	  staticAccount.getAddress_line_1().getValue();
              beneficiaryAccount = staticAccount.getAccount_no().getValue();
              preApprovedBeneficiary = StringUtils.isEmpty(staticAccount.getPre_approved().getStringValue()) ? "N" : staticAccount.getPre_approved().getStringValue();
              thresholdAmount = StringUtils.isEmpty(staticAccount.getThreshold_amt().getStringValue()) ? "" : staticAccount.getThreshold_amt().getStringValue();
              thresholdAmountCurrency = StringUtils.isEmpty(staticAccount.getThreshold_cur_code().getStringValue()) ? "" : staticAccount.getThreshold_cur_code().getStringValue();
              if(thresholdAmount != null && thresholdAmount.trim().length() > 0)
              {
            	  thresholdAmountBigDecimal = new BigDecimal(thresholdAmount);
              }
          }

		// Action links are allowed for every N row, and for Y rows only with
		// pab_beneficiary_access. Any other flag value gets no action links, though Display may
		// still be added.
		if (preApprovedBeneficiary.equals("N"))
    	  {
    		  allowIconDisplay=true;
    	  }
          else if (preApprovedBeneficiary.equals("Y") && hasPabPermission )
    	  {
    		  allowIconDisplay=true;
    	  }
			// If non pre-approved beneficiaries are not allowed, skip them
          if ("N".equals(preApprovedBeneficiary) && !DefaultResourceProvider.NON_PAB_ALLOWED)
          {
        	  continue;
          }
          String statusColumn ="";
          String makerUserNameColumn = "";
		  StringBuilder actions = new StringBuilder();

		  // The workflow branch runs when a transaction record is held and its status code is not
		  // 04. Otherwise only Modify, Delete and Display links are considered.
		  if ( (null != staticAccountTnx)
				  && (!"04".equals(staticAccountTnx
                    		   .getTnx_stat_code().getStringValue()))) 
		  {

              Integer makerId	 =staticAccountTnx.getMaker_id().getValue();
              // A missing checker is passed as 0 to the action checks below, while the status
              // check at the top receives the raw value, which may be null.
              Integer checkerId	 =staticAccountTnx.getChecker_id().getValue()==null?0:staticAccountTnx.getChecker_id().getValue();
              String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
              String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
              String tnxId = staticAccountTnx.getTnx_id().getValue();
              /*
               * Get Status Column
               */
              if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION",
                      makerId, staticAccountTnx.getChecker_id().getValue()))
              {
            	  makerUserNameColumn = staticAccountTnx.getMakerUserName() == null ? "" : staticAccountTnx.getMakerUserName();
            	  statusColumn = MakerCheckerTools.getTransactionStatus(
            			 tnxTypeCode,tnxStatCode,language);
              }
              else
              {
            	  statusColumn = MakerCheckerTools.getLockedStatusMessage(data,
                         "03");
              }
              
              // Workflow links need maker-checker on and the icon rule passed; the Display link
              // further down is considered either way.
              if(makerCheckerEnabled && allowIconDisplay)
              {                  
                  /*
                   * Get Modify Draft Action Column
                   */
                  final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                         "MODIFY_DRAFT_FEATURES",
                         "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, tnxId,
                         null,"EDIT",null);
                  // Each link is added only if an anchor was built, the operation is valid for the
                  // current status and type codes, and the maker and checker companies match for
                  // that operation.
                  if ((null != anchorModifyDraft )
                     && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",tnxStatCode,tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                            "MODIFY_DRAFT_FEATURES", makerId, checkerId))
                  {
                     actions.append(anchorModifyDraft);
                  }
                  
                  /*
                   * Get Modify Awaiting Column
                   */
                  final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                		  "MODIFY_AWAITING_FEATURES",
                          "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, tnxId,
                          null,"EDIT",null);
                  if ((null != anchorModifyAwaiting )
                      && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",tnxStatCode,tnxTypeCode)
                      && MakerCheckerTools.isMakerCheckerCompanySame(
                             data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
                  {

                       actions.append(anchorModifyAwaiting);
                  }
                  
                  /*
                   * Get Modify Returned Column
                   */
                  final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                	  "MAKER_MODIFY_FEATURES",
                		  "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, tnxId,
                          null,"EDIT",null);
                  // Modify returned, cancel and check also require isMakerCheckerSame to be false
                  // for the operation. Draft and awaiting modifications skip that test.
                  if ( (null != anchorModifyReturned )
                      && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",tnxStatCode,tnxTypeCode)
                      && (!MakerCheckerTools.isMakerCheckerSame (
                                   data,"MAKER_MODIFY_FEATURES", makerId, checkerId,tnxStatCode,tnxTypeCode )) 
                      && MakerCheckerTools.isMakerCheckerCompanySame(
                             data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
                  {
                        actions.append(anchorModifyReturned);
                  }
                  
                  /*
                   * Get Cancel Column
                   */
                   final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                		   "CANCEL_FEATURES",
                      		  "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, tnxId,
                              null,"CANCEL",beneficiaryName);
                   if ( (null != anchorCancel)
                        && MakerCheckerTools.isValidOperation("CANCEL_FEATURES",tnxStatCode,tnxTypeCode)
                        && (!MakerCheckerTools.isMakerCheckerSame (
                                     data,"CANCEL_FEATURES",makerId, checkerId,tnxStatCode,tnxTypeCode)) 
                        && MakerCheckerTools.isMakerCheckerCompanySame(
                               data, "CANCEL_FEATURES", makerId, checkerId))
                   {	
                         actions.append(anchorCancel);
                   } 
                   
                   /*
                    * Get Approve or Reject or Return Column
                    */
                   final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                 		 "CHECK_FEATURES",
                           "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, tnxId,
                           null,"CHECK",null);
                   if ((null != anchorApproveOrRejectOrReturn )
                       && MakerCheckerTools.isValidOperation("CHECK_FEATURES",tnxStatCode,tnxTypeCode)
                       && (!MakerCheckerTools.isMakerCheckerSame (
                                   data,"CHECK_FEATURES", makerId, checkerId,tnxStatCode,tnxTypeCode)) 
                       && MakerCheckerTools.isMakerCheckerCompanySame(
                             data, "CHECK_FEATURES", makerId, checkerId))
                   {
         
                       actions.append(anchorApproveOrRejectOrReturn);

                  }
              }
              
              
              /*
               * Get Display Column
               */
              final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                      "DISPLAY_FEATURES",
                         "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, null, null,"DISPLAY",null);
              if ((null != anchorDisplay)
                  && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES",tnxStatCode,tnxTypeCode))
              {

                  actions.append(anchorDisplay);
              }
          }else 
          {
        	  // Rows without workflow (maker-checker off, or status 04) get Modify and Delete only
        	  // when allowed by the icon rule, but always get Display if an anchor is built.
        	  if(allowIconDisplay)
        	  {
        		  /*
        		   * Get Modify Column
        		   */
        		  final A anchorModify = MakerCheckerTools.buildAnchor(
        				  data, SCREEN_NAME,
                          "MODIFY_FEATURES",
                          "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, null,
                          null,"EDIT",null);
        		  if (null != anchorModify) 
                  {
        			  actions.append(anchorModify);
                  }
                  
        		  /*
        		   * Get Delete Column
        		   */
        		  final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                          "DELETE_FEATURES",
                          "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, null,
                          null,"DELETE",beneficiaryName);
        		  
        		  // The delete href is rewritten only when reauthentication is on, so the dialog
        		  // added by changeCustomerBeneficiaryMasterMC can take part before the original
        		  // link is followed.
        		  if (null != anchorDelete && GTPSecurityCheck.isReauthenticationEnabled(true))
            	  {
            		  //Set up reauthentication parameters for the delete action
            		  String account_no = null;
            		  String product_type = null;
            		  // The account number and product type are read from the transaction record
            		  // when maker-checker is on and from the account record otherwise.
            		  if (makerCheckerEnabled)
            		  {
            			  account_no = staticAccountTnx.getAccount_no().getStringValue();
            			  product_type = staticAccountTnx.getProduct_type().getStringValue();
            		  }
            		  else
            		  {
            			  account_no = staticAccount.getAccount_no().getStringValue();
            			  product_type = staticAccount.getProduct_type().getStringValue();
            		  }
            		  
            		  StringBuffer javascriptCall = new StringBuffer();            			  
            		  // Pre-approved rows always set reauth parameters, and N rows do so when
            		  // REAUTH_POPUP_NONPAB_FLAG is set. Otherwise the reauth_perform widget is
            		  // set to N. For product X and account 123 the prefix is
            		  // javascript:oblatro._config.setReAuthParams('BM','X','01','123','');
            		  if("Y".equals(preApprovedBeneficiary) || ( "N".equals(preApprovedBeneficiary) && DefaultResourceProvider.REAUTH_POPUP_NONPAB_FLAG))
            		  {
            			  javascriptCall.append("javascript:oblatro._config.setReAuthParams('BM','").append(escapeScriptArgument(product_type) + "','01','") 
            				  .append(escapeScriptArgument(account_no) + "','');");
            		  }
            		  else
            		  {
            			  javascriptCall.append("javascript:dijit.byId('reauth_perform').set('value','N');");
            		  }
            		  
            		  // The original href follows the script, so the final href is the script
            		  // prefix followed by the original link target.
            		  javascriptCall.append(anchorDelete.getAttribute("href"));
            		  
            		  anchorDelete.setHref(javascriptCall.toString());
            	  }
        		  
        		  if (null != anchorDelete)
                  {
        			  actions.append(anchorDelete);
                  }
        	  }

          		  /*
          		   * Get Display Column
          		   */
        		  final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                          "DISPLAY_FEATURES",
                          "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, companyAbbvName, null,
                          null,"DISPLAY",null);
        		  if (null != anchorDisplay)
                 {
        			  actions.append(anchorDisplay);
                 }
          }
        	final JSONObject jsonObj = new JSONObject();
        	   jsonObj.put("ACCOUNT_ID",accountId);
        	   jsonObj.put("ENTITY", entityName);
        	   jsonObj.put("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME", customerBankName);
        	   // The product type code is shown decoded through table N117 in the user's language.
        	   jsonObj.put("HEADER_BENEFICIARY_PRODUCT_TYPE", Localization.getDecode(
                           language, "N117",productType));
        	   jsonObj.put("HEADER_BENEFICIARY_NAME", beneficiaryName);
               // A null account number shows the localized NOT_APPLICABLE text; an empty string is
               // shown as it is.
               if (beneficiaryAccount == null)
               {
                   jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", Localization.getGTPString(language, "NOT_APPLICABLE"));
               }
               else
               {
                   jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", beneficiaryAccount);
               }
               // This key is written under the same flag that keeps the pre-approved column in the
               // grid.
               if (DefaultResourceProvider.NON_PAB_ALLOWED)
               {
        	   jsonObj.put("HEADER_BENEFICIARY_PRE_APPROVED", 
                           Localization.getDecode(language, "N034",preApprovedBeneficiary)); 
               }
        	   // Shown as the currency, a space, then the amount formatted for that currency.
        	   jsonObj.put("HEADER_BENEFICIARY_THRESHOLD", thresholdAmountCurrency+" "+ 
                      		 ConvertTools.bigDecimalToAmountString(thresholdAmountBigDecimal,thresholdAmountCurrency));
        	   // The literal status is a placeholder that is replaced with the computed status and
        	   // maker name when maker-checker is on.
        	   jsonObj.put("STATUS", "status");
               if(makerCheckerEnabled)
               {
            	   jsonObj.put("STATUS", statusColumn);
            	   jsonObj.put("MAKER_USER", makerUserNameColumn);
               }
        	   // Actions holds the appended anchors' HTML, which is placed in the row as one
        	   // string.
        	   jsonObj.put("ACTION", actions.toString());
        	   jsonArray.put(jsonObj);
        }
      return jsonArray;
   }
   
	/**
	 * Build the search criteria and retrieve the matching beneficiary accounts
	 * 
	 * @param searchEntity
	 * @param searchProductType
	 * @param searchBeneficaryName
	 * @param beneficiaryCompany
	 * @param searchCustomerBank
	 * @param data
	 * @return
	 */
	@SuppressWarnings("boxing")
	private List retrieveAllBySearchCriteria(final String searchEntity,
			final String searchProductType, final String searchBeneficaryName,
			final GTPCompany beneficiaryCompany,final String searchCustomerBank,final RunData data) throws Exception{

		// Build search criteria
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

		// Search for entity name
		if (searchEntity != null && !"".equals(searchEntity)) {
			// Entity is matched with LIKE on the text as typed, with no case change.
			final SearchCriteria searchEntityCriteria = new SearchCriteria();
			searchEntityCriteria.setColumnName("account.entity");
			searchEntityCriteria.setValue(searchEntity);
			searchEntityCriteria.setColumnDataType("STRING");
			searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchEntityCriteria);
		}
		
		// The customer bank filter is applied only for group users, matching the form row that
		// only they see.
		if(GTPSecurity.isGroup(data) &&  StringUtils.isNotEmpty(searchCustomerBank)) {
			final SearchCriteria searchCustomerBankCriteria = new SearchCriteria();
			if(DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE){
				searchCustomerBankCriteria.setColumnName("account.customer_bank");
			searchCustomerBankCriteria.setValue(searchCustomerBank);
			}else{
				// With case-sensitive company search off, both the column and the value are
				// upper-cased so the LIKE match ignores case.
				searchCustomerBankCriteria.setColumnName("upper(account.customer_bank)");
				searchCustomerBankCriteria.setValue(searchCustomerBank.toUpperCase());
			}
			searchCustomerBankCriteria.setColumnDataType("STRING");
			searchCustomerBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchCustomerBankCriteria);
		}

		if (searchProductType != null && !"".equals(searchProductType)) {
			final SearchCriteria searchProductTypeCriteria = new SearchCriteria();
			searchProductTypeCriteria.setColumnName("account.product_type");
			searchProductTypeCriteria.setValue(searchProductType);
			searchProductTypeCriteria.setColumnDataType("STRING");
			searchProductTypeCriteria
					.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchProductTypeCriteria);
		}

		if (searchBeneficaryName != null && !"".equals(searchBeneficaryName)) {
			final SearchCriteria searchBeneficiaryNameCriteria = new SearchCriteria();
			// The beneficiary name always matches without regard to case, whatever the company
			// search setting.
			searchBeneficiaryNameCriteria.setColumnName("upper(account.counterparty_name)");
			searchBeneficiaryNameCriteria.setValue(searchBeneficaryName.toUpperCase());
			searchBeneficiaryNameCriteria.setColumnDataType("STRING");
			searchBeneficiaryNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchBeneficiaryNameCriteria);

		}

		// Restrict the search to the beneficiary company
		final SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("account.company_id");

		// When no company was found the criterion is still added, but with no value set.
		if (beneficiaryCompany != null) {
			searchCompanyCriteria.setValue(beneficiaryCompany.getIdAsString());
		}
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);

		StaticAccountTnxSet staticAccountTnxSet = null;
		StaticAccountSet staticAccountSet = null;
		List beneficiaryAccountList = new ArrayList();
		
		// The maker-checker setting picks the table: pending transactions from
		// StaticAccountTnxSet, or accounts from StaticAccountSet. Both take the same criteria.
		if(makerCheckerEnabled)
		{
			staticAccountTnxSet = new StaticAccountTnxSet();
			staticAccountTnxSet.retrieveAll(searchCriteriaList);
			beneficiaryAccountList = staticAccountTnxSet.getStaticAccountTnxList();
		}
		else
		{
			staticAccountSet = new StaticAccountSet();
			staticAccountSet.retrieveAll(searchCriteriaList);
			beneficiaryAccountList = staticAccountSet.getStaticAccountList();
		}
		return beneficiaryAccountList;
	}
	
	/**
	 * generate the Select Customer screen 
	 * @param data
	 * @return
	 */
	public ElementContainer selectCustomerMC(final RunData data){
		
			// Stores the screen name in the shared static field, which getCustomerMCJSON later
			// reads.
			SCREEN_NAME = data.getScreen();
			final GTPUser user = (GTPUser) data.getUser();
		    final String language = user.getLanguage();
		    final ElementContainer root = new ElementContainer();
		    final String option = data.getParameters().getString("option", "");
			// The form containing the search fields
		    final FormFieldRow[] searchFormRows = new FormFieldRow[2];
			int index = 0;

			// The abbv_name row
			final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language,
			                                            "ABBVNAME_LABEL"));
			final TextBox abbvName = new TextBox("abbv_name");
			abbvName.addAttribute("size", "35");
		    abbvName.addAttribute("maxlength", "35");
		    abbvNameRow.addElement(abbvName);
			searchFormRows[index++] = abbvNameRow;

		    // The name row
		    final FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		    final TextBox name = new TextBox("name");
            name.addAttribute("size", "35");
            name.addAttribute("maxlength", DefaultResourceProvider.getResource(
                        "MAXIMUM_ALLOWED_COMP_NAME"));
		    nameRow.addElement(name);		
			searchFormRows[index++] = nameRow;
		
			root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST_MC, data,false));			
		    
		    // A QueryReadStore sends its queries to the server, which filters the rows; here the
		    // customer list comes through the same search action under the select-customer option.
		    final DataStore store = new QueryReadStore("selectCustomerStore", GET_BANK_DATA_URL + "?ajaxoption="
			                        +SELECT_CUSTOMER_REQUEST_MC + "&option=" + encodeUrlParameter(option));
			final List headersToExclude = new ArrayList();
			/*
			 * Hide internal fields
			 */
			headersToExclude.add("ACTION");			
			final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,headersToExclude, language);
		    final Map customAttributes = new HashMap();
		    customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		    customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		    customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		    // Allow clickable rows
			customAttributes.put("class", "grid linkableGrid");
			customAttributes.put("onRowClick", "oblatro.grid.redirect");    
		    customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		    final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,customAttributes);
		    root.addElement(grid);
		    return root;
	}
 }
