package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action to retrieve the static data related details based on the type <br>
 * of static data. It responds to the url calls with option and data<br>
 * request parameters
 */
public class GetStaticDataPopup extends AjaxAction
{
   /**
    * localization key of the search hint shown above the lists
    */
   public static final String LIST_HELP_SDATA = "LIST_HELP_SDATA";

   public static final String FORMPLUS = "FORMPLUS";

   private static final Logger LOG = LoggerFactory
      .getLogger(GetStaticDataPopup.class);

   private static final String ABBV_NAME_FIELD = "abbv_name";

   private static final String NAME_FIELD = "name";

   protected static final String ACCOUNT_FIELD = "act_no";

   private static final String CURRENCY_FIELD = "currency";

   private static final String FIELDS_PARAMETER = "fields";

   private static final String PRODUCTCODE_PARAMETER = "productcode";

   private static final String ACCOUNT_TYPE_DROPDOWN_NAME = "type";

   private static final String SWIFT_BANK = "swift_bank";

   private static final String Screen = "screen";

   private static final String INVOICE_REF_ID = "inv_ref_id";

   private static final String INVOICE_REFERENCE = "inv_ref";

   private static final String LS_REF_ID = "ls_ref_id";

   private static final String LS_NUMBER = "ls_number";

   private static final String ENTITY_FIELD = "entity_name";

   private static final String LOGIN_ID = "LOGIN_ID";

   private static final String CATEGORY = "category";

   private static final String SEARCH_ENTITY = "SEARCH_ENTITY";

   private static final String OPTION_COMPANY_ACCOUNT_WILDCARD = "companyaccountwildcard";

   private static final String ACTION_OK = "XSL_ACTION_OK";

   private static final String ACTION_SUBMIT = "XSL_ACTION_SUBMIT";

   private static final String ACTION_CANCEL = "XSL_ACTION_CANCEL";

   private static final String SELECTION_MODE = "selectionMode";

   private static final String MULTIPLE = "multiple";

   private static final String ENHANCED_PAGINATION = "paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,";

   private static final String TABLE_ADD_NEW_COUNTERPARTY = "TABLE_ADD_NEW_COUNTERPARTY";

   /**
    * Create a popup site for adding a new bank
    * 
    * @param data RunData
    * 
    * @return HTML form for adding a bank
    */
   private String addBank(final RunData data)
   {
      final ParameterParser params = data.getParameters();

      final String FIELDS = params.getString(FIELDS_PARAMETER);

      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();

      final StaticBank staticBank = new StaticBank();

      try
      {

         staticBank.defaultValue(data);

         if (PRODUCTCODE == null || "".equals(PRODUCTCODE)){
            if (user.hasEntities()){
                     staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         } else {
             if (user.hasEntities(PRODUCTCODE)){                 
                 staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
             }
         }
         
         final Map parameters = new HashMap();
         parameters.put(FIELDS_PARAMETER, FIELDS);
        
         if(params.containsKey(PRODUCTCODE_PARAMETER))
         {
        	 parameters.put(PRODUCTCODE_PARAMETER, params.get(PRODUCTCODE_PARAMETER));
         }
         
         return staticBank.parseToECS(data,
            URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,
            parameters).toString();
      }
      catch (final GTPException gtpException)
      {
         return new GTPException(data, "Add Banks", gtpException).toECS(
            language, "ERROR_MSG_GLOGAL_FORM").toString();
      }
   }

   /**
    * Create a popup site for adding a new counterparty
    * 
    * @param data RunData
    * 
    * @return HTML form for adding a counterparty
    */
   private String addCounterparty(final RunData data)
   {
      final ParameterParser params = data.getParameters();

      final String FIELDS = params.getString(FIELDS_PARAMETER);
      
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();

      final String companyType = (String) user.getPermStorage().get(
         "COMPANY_TYPE");

      final StaticBeneficiary staticCounterparty = new StaticBeneficiary();

      try
      {
	     staticCounterparty.defaultValue(data);
	     
	     if (PRODUCTCODE == null || "".equals(PRODUCTCODE)){
	         if (user.hasEntities()){
	                  staticCounterparty.getPresentationFields().put("entities", Integer.toString(user.getEntities().size()));
	         }
	     } else {
	         if (user.hasEntities(PRODUCTCODE)){	             
	        	 staticCounterparty.getPresentationFields().put("entities", Integer.toString(user.getEntities().size()));
	         }
	     }

         final Map parameters = new HashMap();
         parameters.put(FIELDS_PARAMETER, FIELDS);
         parameters.put("companyType", companyType);
         
         if (GTPSecurity.isCustomer(data) && params.containsKey(PRODUCTCODE_PARAMETER))
         {
        	 parameters.put(PRODUCTCODE_PARAMETER, params.get(PRODUCTCODE_PARAMETER));
         }
         
         return staticCounterparty.parseToECS(
            data,
            URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,
            parameters).toString();
      }
      catch (final GTPException gtpException)
      {
         return new GTPException(data, "Add Counterparties", gtpException)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM")
            .toString();
      }

   }

  /**
    * Create a popup site for adding a new phrase
    * 
    * @param data RunData
    * 
    * @return HTML form for adding a phrase
    */
   private String addPhrase(final RunData data)
   {
      final ParameterParser params = data.getParameters();

      final String productCode = StringUtils.isNotEmpty(params.getString(PRODUCTCODE_PARAMETER)) ? params.getString(PRODUCTCODE_PARAMETER) : "*";

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();              

      final Phrase phrase = new Phrase();
      
      try
      {
         phrase.defaultValue(data);
         
         List entities = new ArrayList();
         if (user.hasEntities()) {
            entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
         }         

         if (!entities.isEmpty()){
            phrase.getPresentationFields().put("entities", Integer.toString(entities.size()));
         } 

         phrase.getPresentationFields().put("avail_products",StaticDataUtils.buildPhraseTypeProductMap(data, null, false));
         phrase.getPresentationFields().put("phrase_categories", StaticDataUtils.buildPhraseProductCategoryMap(data, null, false));
         phrase.getPresentationFields().put("avail_phrases", StaticDataUtils.buildPhraseTypeMap(data, "phrase_types", "phrase_desc", "phrase_code"));
         
         final Map parameters = new HashMap();
         
         if(GTPSecurity.isBank(user)) {
        	 parameters.put(Screen, "TradeAdminScreen");
         }
         
         if(GTPSecurity.isCustomer(user))
         {
        	 parameters.put(Screen, "CustomerSystemFeaturesScreen");
         }
         
         parameters.put("rundata", data);
         parameters.put("productcode", productCode);   
         return phrase.parseToECS(data,
        		 	URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_POPUP_URL,
        		 	parameters).toString();
      }
      catch (final GTPException gtpException)
      {
         return new GTPException(data, "Add Banks", gtpException).toECS(
            language, "ERROR_MSG_GLOGAL_FORM").toString();
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
    */
   @Override
   public void doPerform(final RunData data) throws Exception
   {
      final String option = data.getParameters().getString("option");
      final String popupType = data.getParameters().getString("popupType");
      String html = "";
      if ("beneficiary".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfCounterparties(data);
      }
      if ("programCounterparty".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfProgramCpty(data);
      }
      else if (("beneficiary".equals(option) || "baselineCustomer"
         .equals(option))
         && "ADD_DATA".equals(popupType))
      {
         html = addCounterparty(data);
      }
      else if ("baselineCustomer".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfBaseLineCounterparties(data);
     }
      else if ("counterparty_collaboration".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfCollaborationCounterparties(data);
     }
      else if ("user_collaboration".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfCollaborationUsers(data);
      }
      else if ("currency".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfCurrencies(data);

      }
      else if ("rmGroup".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfRMGroups(data);
      }
      else if ("codevalue".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfCountry(data);
      }
      else if ("bank".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfBanks(data);
         
      }
      else if ("baseline_bank".equals(option) && "LIST_DATA".equals(popupType))
      {
         html = listOfBaseLineBanks(data);
         
      }
      else if (("bank".equals(option) || "baseline_bank".equals(option)) && "ADD_DATA".equals(popupType))
      {
         html = addBank(data);
      }
      else if ("phrase".equals(option) && "LIST_DATA".equals(popupType)){
          html = listOfPhrases(data);
      }
      else if ("phrase".equals(option) && "ADD_DATA".equals(popupType)){
          html = addPhrase(data);
      } else if (("account".equals(option) || "ddaccount".equals(option)) && "LIST_DATA".equals(popupType)){
         html = listOfAccounts(data);
      } else if ("accountforbank".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfAccounts(data, true);
      } else if ("useraccount".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfUserAccounts(data);
      } else if ("companyaccount".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfUserAccounts(data);
      } else if (OPTION_COMPANY_ACCOUNT_WILDCARD.equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfUserAccounts(data);
      } else if ("beneficiary_accounts".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfBeneficiaryAccounts(data);
      } else if ("bank_branch_code".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfBankBranchCode(data);
      } else if ("company_user".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfCompanyUsers(data);
      } else if ("invoice_item".equals(option) && "LIST_DATA".equals(popupType)){
         html = listOfInvoices(data);
      } else if ("license_item".equals(option) && "LIST_DATA".equals(popupType)){
          html = listOfLicenses(data);
      } else if ("treasury_beneficiary_accounts".equals(option) && "LIST_DATA".equals(popupType)){
          html = listOfTreasuryBeneficiaryAccounts(data);
      } else if ("trust_bank".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfBanksForTrustRelationship(data);
      } else if ("trust_customers".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfCustomerssForTrustRelationship(data);
      } else if ("trust_users".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfUsersForTrustRelationship(data);
      }
      else if ("fscmprogram".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfPrograms(data);
      }
      else if ("invoice_item_bulk".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfInvoicesForBulk(data);
      }
      else if ("invoice_payable_item_bulk".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfInvoicesForBulk(data);
      }
      else if ("finance_req_fscm_programs".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfProgramsForFinanceRequest(data);
      }
      else if ("cn_fscm_programs".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfProgramsForCreditNote(data);
      }
      else if ("customer_fscm_programs".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfCustomerPrograms(data);
      }
      else if ("bulk_repay".equals(option) && "LIST_DATA".equals(popupType)){
    	  html = listOfFinancesForBulkRepayment(data);
      }
      else if("narrative_amend_goods".equals(option) || "narrative_amend_docs".equals(option) || 
    		  "narrative_amend_instructions".equals(option) || "narrative_amend_sp_beneficiary".equals(option) || 
    		  "narrative_amend_sp_recvbank".equals(option)) {
    	  html = addNarrative(data);
	  } else if ("narrative_amend_goods_view".equals(option) || "narrative_amend_docs_view".equals(option) || 
			     "narrative_amend_instructions_view".equals(option) || "narrative_amend_sp_beneficiary_view".equals(option) || 
			     "narrative_amend_sp_recvbank_view".equals(option)) {
		  html = viewNarrative(data);
	  }
      
      	data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
         html.getBytes("UTF-8"));
   }   

   private String listOfAccounts(RunData data) {
	   return listOfAccounts(data, false);
   }

   private String listOfAccounts(final RunData data, boolean forceShowEntity)
   {
	  
      final Profiler profiler = Profiler.inst();

      profiler.start(this.getClass(), "UserListPortlet");

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();
      

      final ParameterParser params = data.getParameters();

      final Div root = new Div();
      
      final String option = params.getString("option");

      final String rootID = option + "data";
      
      final String gridID = rootID+"_grid";

      root.setID(rootID);

      final String dimensions = params.getString("dimensions");

      if (dimensions != null)
      {
         root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
      }

      final Div searchInputs = new Div();

      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();

         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language,
            LIST_HELP_SDATA));

         searchInputs.addElement(searchHelp);
      }


      final FormFieldRow accountNoInputRow = new FormFieldRow("account_no",
         Localization.getString(language, "ACCOUNTNO"));
      final TextBox accountNoTextBox = new TextBox("account_no");
      accountNoTextBox.addAttribute("maxlength", "34");
      accountNoInputRow.addElement(accountNoTextBox);

      final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language,
              "CURCODE"));
      final TextBox currencyTextBox = new TextBox("curCode");
      currencyTextBox.setClass("xx-small");
      currencyTextBox.addAttribute("maxLength", "3");
      currencyTextBox.addAttribute("uppercase", "true");
      currencyTextBox.addAttribute("dojoType", "dijit.form.ValidationTextBox");
      currencyInputRow.addElement(currencyTextBox);
      
      final FormFieldRow descriptionInputRow = new FormFieldRow("description",
              Localization.getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));
 
      final DojoButton submitButton = new DojoButton(Localization.getString(
         language, "ACTION_USER_SEARCH"));
      
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"+gridID+"'), ['ACCOUNTNO','CURCODE', 'DESCRIPTION'], " +
      		"['account_no', 'curCode','description']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);
      

      searchInputs.addElement(accountNoInputRow);
      searchInputs.addElement(currencyInputRow);
      searchInputs.addElement(descriptionInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());

      root.addElement(searchInputs);

      // column widths; the entity column only gets a width when it is shown
      final String gridSizes[] = new String[]
      { "33%", "", "10%", "33%", "23%"};
      if (user.hasEntities()){ 
    	  gridSizes[0] = "25%"; 
    	  gridSizes[1] = "25%"; // Entity
    	  gridSizes[2] = "10%"; // CurCode
    	  gridSizes[3] = "25%"; // Description
    	  gridSizes[4] = "15%"; // Format
      }
      
      if (forceShowEntity){ 
    	  gridSizes[0] = "25%"; 
    	  gridSizes[1] = "25%"; // Entity
    	  gridSizes[2] = "10%"; // CurCode
    	  gridSizes[3] = "25%"; // Description
    	  gridSizes[4] = "15%"; // Format
      }
      
      final DataGridHeader[] headers = new DataGridHeader[5];
      headers[0] = new DataGridHeader("ACCOUNTNOLINK", gridSizes[0], Localization.getGTPString(language,
              "ACCOUNTNO"), "oblatro.grid.formatHTML");
      if (user.hasEntities() || forceShowEntity){
    	  headers[1] = new DataGridHeader("ENTITY", gridSizes[1], Localization.getGTPString(language,
          "ENTITY"));
      }
      headers[2] = new DataGridHeader("CURCODE", gridSizes[2], Localization.getGTPString(language,
              "CURCODE"));
      headers[3] = new DataGridHeader("DESCRIPTION", gridSizes[3], Localization.getGTPString(language,
              "DESCRIPTION"));

      headers[4] = new DataGridHeader("FORMAT", gridSizes[4], Localization.getGTPString(language,
         "AB_ACCOUNT_TYPE") ); 

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_ACCOUNTS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ACCOUNT_DATA"));

      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ACCOUNT_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");

      final DataGrid grid = new DataGrid(gridID, headers,
         customAttributes);
      
      root.addElement( grid );
      profiler.stop(this.getClass(), "UserListPortlet");
      profiler.print(this.getClass(), "UserListPortlet",
         "Get available receivers (" + user.getCompany() + ") ");
      profiler.release(this.getClass(), "UserListPortlet");
      return root.toString();
   }

}
