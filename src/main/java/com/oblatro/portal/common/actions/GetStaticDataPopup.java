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
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Label;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import org.apache.ecs.html.IMG;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import org.apache.ecs.html.Span;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.StringReader;
import java.util.Hashtable;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.turbine.services.TurbineServices;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.product.util.builder.ProductFactory;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Option;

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

   /**
    * Opening part of a grid "plugins" option that offers page sizes 10, 25, 50 and 100 with a size
    * switch; it ends in a comma and leaves the object open, so any text appended to it has to
    * supply the remaining keys and both closing braces.
    */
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

      // The "fields" parameter is passed on to the stylesheet as is, under the same "fields" key.
      final String FIELDS = params.getString(FIELDS_PARAMETER);

      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);

      // The session user must be a GTPUser; the cast throws ClassCastException for any other user
      // type, and the language read from it picks the locale of the error form below.
      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();

      final StaticBank staticBank = new StaticBank();

      try
      {

         // Request defaults are loaded into the bean first; a GTPException from this or any later
         // step jumps to the catch block, so the caller receives an error form instead of an
         // exception.
         staticBank.defaultValue(data);

         // With no product code (null or empty) the test is whether the user has any entity at
         // all; with a product code it is the product-specific hasEntities check. Either way the
         // value stored is the size of the user's full entity list, e.g. a user with 3 entities
         // stores "3".
         if (PRODUCTCODE == null || "".equals(PRODUCTCODE)){
            if (user.hasEntities()){
                     // The count is wrapped in a StringField here, whereas addCounterparty and
                     // addPhrase put a plain String under the same "entities" key.
                     staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         } else {
             if (user.hasEntities(PRODUCTCODE)){                 
                 staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
             }
         }
         
         // Parameters handed to the XSL transformation; only "fields" is always present, and
         // "productcode" is added only when the request carries that key.
         final Map parameters = new HashMap();
         parameters.put(FIELDS_PARAMETER, FIELDS);
        
         // containsKey is true even for an empty value, so an empty productcode is still
         // forwarded; params.get passes the raw stored value rather than the getString form.
         if(params.containsKey(PRODUCTCODE_PARAMETER))
         {
        	 parameters.put(PRODUCTCODE_PARAMETER, params.get(PRODUCTCODE_PARAMETER));
         }
         
         // The bean is rendered through the bank/beneficiary popup stylesheet alias, and the ECS
         // result is turned into the popup's HTML string.
         return staticBank.parseToECS(data,
            URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,
            parameters).toString();
      }
      catch (final GTPException gtpException)
      {
         // The error is wrapped with the label "Add Banks" and rendered with the
         // "ERROR_MSG_GLOGAL_FORM" key in the user's language, so doPerform always gets HTML back.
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
      
      // Read only to choose which entity test applies below; the forwarded product code comes from
      // params.get further down.
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();

      // The company type kept in the user's permanent storage is cast to String and later sent to
      // the stylesheet as "companyType".
      final String companyType = (String) user.getPermStorage().get(
         "COMPANY_TYPE");

      // Same popup stylesheet alias as addBank; what differs is the bean type and the extra
      // companyType parameter.
      final StaticBeneficiary staticCounterparty = new StaticBeneficiary();

      try
      {
	     // Defaults first; any GTPException from here on is turned into the error form by the
	     // catch block.
	     staticCounterparty.defaultValue(data);
	     
	     // Same entity rule as addBank: the test depends on whether a product code was given, but
	     // the stored value is always the full entity count, here as a plain String.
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
         
         // Unlike addBank, the product code is forwarded only when the user is a customer and the
         // key is present; for bank users the stylesheet never sees it.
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
         // Failures are labelled "Add Counterparties" and rendered as an error form in the user's
         // language.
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

      // Falls back to "*" when the parameter is missing or empty, e.g. productcode="" gives "*"
      // and productcode="LC" gives "LC"; the value goes to the stylesheet as "productcode".
      final String productCode = StringUtils.isNotEmpty(params.getString(PRODUCTCODE_PARAMETER)) ? params.getString(PRODUCTCODE_PARAMETER) : "*";

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();              

      final Phrase phrase = new Phrase();
      
      try
      {
         // Loads request defaults; a GTPException here or from the entity lookup ends in the catch
         // block.
         phrase.defaultValue(data);
         
         // Starts as an empty list so the isEmpty test below works when the user has no entities
         // and retrieveFromCompany is never called.
         List entities = new ArrayList();
         if (user.hasEntities()) {
            // The entities counted are those of the user's company, looked up by the company id as
            // a string, not the user's own entity list used in addBank and addCounterparty.
            entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
         }         

         // "entities" is put only when the company has at least one entity; with none, the key is
         // left out of the presentation fields.
         if (!entities.isEmpty()){
            phrase.getPresentationFields().put("entities", Integer.toString(entities.size()));
         } 

         // Three lookup structures for the form's product, category and phrase-type choices are
         // built by StaticDataUtils with the arguments shown and stored as presentation fields for
         // the stylesheet.
         phrase.getPresentationFields().put("avail_products",StaticDataUtils.buildPhraseTypeProductMap(data, null, false));
         phrase.getPresentationFields().put("phrase_categories", StaticDataUtils.buildPhraseProductCategoryMap(data, null, false));
         phrase.getPresentationFields().put("avail_phrases", StaticDataUtils.buildPhraseTypeMap(data, "phrase_types", "phrase_desc", "phrase_code"));
         
         final Map parameters = new HashMap();
         
         // The screen parameter depends on the user kind: banks get "TradeAdminScreen", customers
         // "CustomerSystemFeaturesScreen". The customer test runs second, so if both checks held
         // the customer value would win; if neither holds no screen is sent.
         if(GTPSecurity.isBank(user)) {
        	 parameters.put(Screen, "TradeAdminScreen");
         }
         
         if(GTPSecurity.isCustomer(user))
         {
        	 parameters.put(Screen, "CustomerSystemFeaturesScreen");
         }
         
         // The RunData itself is passed into the stylesheet parameters along with the resolved
         // product code.
         parameters.put("rundata", data);
         parameters.put("productcode", productCode);   
         return phrase.parseToECS(data,
        		 	URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_POPUP_URL,
        		 	parameters).toString();
      }
      catch (final GTPException gtpException)
      {
         // The error label "Add Banks" is the same one addBank uses.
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
      // option names the kind of data and popupType the mode (LIST_DATA to pick, ADD_DATA to
      // create); html stays empty when no branch matches, so the response body is then empty.
      final String option = data.getParameters().getString("option");
      final String popupType = data.getParameters().getString("popupType");
      String html = "";
      // This test is a separate if; the else-if chain below is still evaluated, but none of its
      // tests matches option "beneficiary" with LIST_DATA, so the counterparty list set here is
      // what gets stored.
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
         // useraccount, companyaccount and the wildcard option all use the same builder, which
         // itself checks for the wildcard option when deciding on the bank column.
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
      
      	// The markup is stored as UTF-8 bytes under the temp key "xmlHttpRequestResponse";
      	// getBytes with a charset name declares UnsupportedEncodingException, which the throws
      	// clause covers.
      	data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
         html.getBytes("UTF-8"));
   }   

   /**
    * Account list without the forced entity column; the column then appears only for users who
    * have entities.
    */
   private String listOfAccounts(RunData data) {
	   return listOfAccounts(data, false);
   }

   /**
    * Builds the account picker: a search form for account number, currency and description, then a
    * five-column grid whose entity column is shown when the user has entities or when
    * forceShowEntity is true.
    */
   private String listOfAccounts(final RunData data, boolean forceShowEntity)
   {
	  
      // start, stop, print and release are called in that order with the same class and label,
      // bracketing the whole build.
      final Profiler profiler = Profiler.inst();

      profiler.start(this.getClass(), "UserListPortlet");

      final GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();
      

      final ParameterParser params = data.getParameters();

      final Div root = new Div();
      
      final String option = params.getString("option");

      // IDs follow the option, e.g. option "account" gives root "accountdata" and grid
      // "accountdata_grid"; a missing option gives "nulldata". The grid ID is repeated in the
      // search button's script, so both must come from this one value.
      final String rootID = option + "data";
      
      final String gridID = rootID+"_grid";

      root.setID(rootID);

      final String dimensions = params.getString("dimensions");

      if (dimensions != null)
      {
         // The caller's dimensions are HTML-escaped and then joined with fixed rules, so they
         // should end with a semicolon, e.g. "width:500px;" becomes
         // "width:500px;overflow:auto;position:relative".
         root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
      }

      final Div searchInputs = new Div();

      searchInputs.setClass("popupSearchInputs");

      // The hint paragraph shows unless the "lists.show.hint" property is false; true is the
      // default when it is not set.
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
      // Account numbers are limited to 34 characters in the search box.
      accountNoTextBox.addAttribute("maxlength", "34");
      accountNoInputRow.addElement(accountNoTextBox);

      final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language,
              "CURCODE"));
      final TextBox currencyTextBox = new TextBox("curCode");
      currencyTextBox.setClass("xx-small");
      // Currency is a three-character box that Dojo turns into a ValidationTextBox via dojoType,
      // with an uppercase attribute.
      currencyTextBox.addAttribute("maxLength", "3");
      currencyTextBox.addAttribute("uppercase", "true");
      currencyTextBox.addAttribute("dojoType", "dijit.form.ValidationTextBox");
      currencyInputRow.addElement(currencyTextBox);
      
      final FormFieldRow descriptionInputRow = new FormFieldRow("description",
              Localization.getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));
 
      final DojoButton submitButton = new DojoButton(Localization.getString(
         language, "ACTION_USER_SEARCH"));
      
      // The two arrays pair grid fields with input IDs by position: ACCOUNTNO with account_no,
      // CURCODE with curCode, DESCRIPTION with description; reordering one list without the other
      // breaks the filter.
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
      // With entities the five widths become 25, 25, 10, 25 and 15 percent, adding up to 100; the
      // defaults 33, none, 10, 33, 23 add up to 99 with no entity column.
      if (user.hasEntities()){ 
    	  gridSizes[0] = "25%"; 
    	  gridSizes[1] = "25%"; // Entity
    	  gridSizes[2] = "10%"; // CurCode
    	  gridSizes[3] = "25%"; // Description
    	  gridSizes[4] = "15%"; // Format
      }
      
      // Sets the same widths as the entity case, so when both conditions hold the outcome is
      // unchanged.
      if (forceShowEntity){ 
    	  gridSizes[0] = "25%"; 
    	  gridSizes[1] = "25%"; // Entity
    	  gridSizes[2] = "10%"; // CurCode
    	  gridSizes[3] = "25%"; // Description
    	  gridSizes[4] = "15%"; // Format
      }
      
      // Slot 1 is filled only when the entity column applies; otherwise the array passed to the
      // grid holds null at index 1.
      final DataGridHeader[] headers = new DataGridHeader[5];
      // The account number column uses the ACCOUNTNOLINK field with the formatHTML formatter, and
      // escapeHTMLInData is set to false below so the cell markup is rendered rather than shown as
      // text.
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
      // autoHeight "5", with no pagination plugin on this plain DataGrid.
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");

      final DataGrid grid = new DataGrid(gridID, headers,
         customAttributes);
      
      root.addElement( grid );
      profiler.stop(this.getClass(), "UserListPortlet");
      // The profiler line names the user's company so timings can be told apart per company.
      profiler.print(this.getClass(), "UserListPortlet",
         "Get available receivers (" + user.getCompany() + ") ");
      profiler.release(this.getClass(), "UserListPortlet");
      // The root div is returned directly, with no wrapping container.
      return root.toString();
   }

	/**
	 * Builds the popup listing bank branch codes
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBankBranchCode(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();
		String option = params.getString("option");

		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String rootID = (option == null ? option : SecurityUtils.encodeJavaScript(option)) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			// The dimensions are joined as given, with the fixed overflow and position rules after
			// them.
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		// Bank code search row
		FormFieldRow bankCodeInputRow = new FormFieldRow("bank_code_1",
				Localization.getString(language, "XSL_BANK_CODE"));
		bankCodeInputRow.addElement(new TextBox("bank_code_1"));
		
		// Branch code search row
		FormFieldRow branchCodeInputRow = new FormFieldRow("branch_code_1",
				Localization.getString(language, "XSL_BRANCH_CODE"));
		branchCodeInputRow.addElement(new TextBox("branch_code_1"));
		
		// Branch Name search row
		FormFieldRow branchNameCodeInputRow = new FormFieldRow("branch_name_1",
				Localization.getString(language, "XSL_BRANCH_NAME"));
		branchNameCodeInputRow.addElement(new TextBox("branch_name_1"));
		
		// Bank Name search row
		FormFieldRow bankNameInputRow = new FormFieldRow("bank_name_1",
				Localization.getString(language, "XSL_BANK_NAME"));
		bankNameInputRow.addElement(new TextBox("bank_name_1"));
		
		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: HEADER_BANK_CODE with bank_code_1, HEADER_BRANCH_CODE with
		// branch_code_1, HEADER_BANK_NAME with bank_name_1, HEADER_BRANCH_NAME with branch_name_1.
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['HEADER_BANK_CODE', 'HEADER_BRANCH_CODE', 'HEADER_BANK_NAME', 'HEADER_BRANCH_NAME'], ['bank_code_1', 'branch_code_1', 'bank_name_1', 'branch_name_1']);");
		
		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		// Display order is bank code, branch code, bank name, branch name, which is not the order
		// in which the rows were built.
		searchInputs.addElement(bankCodeInputRow);
		searchInputs.addElement(branchCodeInputRow);
		searchInputs.addElement(bankNameInputRow);
		searchInputs.addElement(branchNameCodeInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		// Append search inputs to root
		root.addElement(searchInputs);

		// Headers of the grid
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Bank code is simply a hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "HEADER_BANK_CODE"),
				"oblatro.grid.formatHTML");
		
		// Branch code column
		headers[1] = new DataGridHeader("HEADER_BRANCH_CODE", "15%",
				Localization.getGTPString(language, "HEADER_BRANCH_CODE"),
				"oblatro.grid.formatHTML");
		
		// Bank name column
		headers[2] = new DataGridHeader("HEADER_BANK_NAME", "15%",
				Localization.getGTPString(language, "HEADER_BANK_NAME"),
				"oblatro.grid.formatHTML");
		
		// Branch name column
		headers[3] = new DataGridHeader("HEADER_BRANCH_NAME", "15%",
				Localization.getGTPString(language, "HEADER_BRANCH_NAME"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		// The caption reuses the counterparties list summary key, while the loading and empty
		// messages have their own branch-code keys.
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_BRANCH_CODE_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_BRANCH_CODE_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");

		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		root.addElement(grid);
		
		// An ECS ElementContainer adds no tag of its own, so the string is the root div's markup.
		final ElementContainer container = new ElementContainer();
		container.addElement(root);
		return container.toString();
	}

	/**
	 * Builds the bank picker. Depending on "swiftcode" and "bankcode" it can add a radio switch
	 * and a SWIFT bank list, and unless bankcode is "false" it adds a searchable user-bank grid
	 * with an optional add button, all inside one container div.
	 */
	private String listOfBanks(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Container for radio buttons and other data
		final Div bankTypeContainer = new Div();
		// Fixed ID for the outer container that holds the switch, the SWIFT list and the user-bank
		// list.
		bankTypeContainer.setID("bankTypeContainer");

		// The root div containing all the display
		Div root = new Div();
		
		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		// The option is JavaScript-encoded before it becomes part of the root and grid IDs.
		String rootID = SecurityUtils.encodeJavaScript(option) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Add radio buttons to switch between user banks and swift banks
		if ("true".equals(params.getString("swiftcode")))
		{
			Div switchGrid = new Div();
			switchGrid.setClass("switchGridDiv");

			// User banks panel
			Div fieldDivUserBank = new Div();
			fieldDivUserBank.setClass("inlineComponent");
			fieldDivUserBank.setID("fieldDivUserBank");
			Label labelUserBank = new Label();
			labelUserBank.setClass("inlineComponent");
			labelUserBank.addElement(Localization.getString(language, "USER_BANKS"));
			fieldDivUserBank.addElement(labelUserBank);

			// Swift banks panel
			Div fieldDivSwiftBank = new Div();
			fieldDivSwiftBank.setClass("inlineComponent");
			fieldDivSwiftBank.setID("fieldDivSwiftBank");
			Label labelSwiftBank = new Label();
			labelSwiftBank.setClass("inlineComponent");
			labelSwiftBank.addElement(Localization.getString(language, "SWIFT_BANKS"));
			fieldDivSwiftBank.addElement(labelSwiftBank);

			// radio button for the user Banks
			Div bank = new Div();
			// The two radio buttons share the group "bank_switch" and both call
			// oblatro.toggleBankGrids on click; the user-bank one starts checked, matching the
			// SWIFT list that listOfBanksForSwift hides when dimensions are given.
			bank.addAttribute("dojoType", "dijit.form.RadioButton");
			bank.addAttribute("name", "bank_switch");
			bank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			bank.setID("bankRadioId");
			bank.addAttribute("checked", "true");
			fieldDivUserBank.addElement(bank);

			// radio button for the swift Banks
			Div swiftBank = new Div();
			swiftBank.addAttribute("dojoType", "dijit.form.RadioButton");
			swiftBank.addAttribute("name", "bank_switch");
			swiftBank.setID("swiftBankRadioId");
			swiftBank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			fieldDivSwiftBank.addElement(swiftBank);

			switchGrid.addElement(fieldDivUserBank);
			switchGrid.addElement(fieldDivSwiftBank);

			bankTypeContainer.addElement(switchGrid);
			
			// display swift data
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}

		// "false" gives the SWIFT list alone with no search form or user-bank grid; any other
		// value, including absent, builds the user-bank grid.
		if ("false".equals(params.getString("bankcode")))
		{
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}
		else
		{
			// Search on several fields
			final Div searchInputs = new Div();
			searchInputs.setClass("popupSearchInputs");

			if (JetspeedResources.getBoolean("lists.show.hint", true))
			{
				// Display an help message
				final P searchHelp = new P();
				searchHelp.setClass("searchhelp");
				searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
				searchInputs.addElement(searchHelp);
			}

			// abbv name search row
			FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
					Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
			abbvNameInputRow.addElement(new TextBox("abbv_name"));

			// name search row
			FormFieldRow nameInputRow = new FormFieldRow("name",
					Localization.getString(language, "XSL_JURISDICTION_NAME"));
			nameInputRow.addElement(new TextBox("name"));

			// Submit button
			final DojoButton submitButton = new DojoButton(
					Localization.getString(language, "ACTION_USER_SEARCH"));
			// Filter pairs by position: ABBVNAME with abbv_name and NAME with name.
			submitButton
					.addAttribute(
							"onclick",
							"oblatro.grid.filter(dijit.byId('"
									+ gridID
									+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

			// Submit button is in a separated row
			final FormFieldRow submitButtonRow = new FormFieldRow();
			submitButtonRow.addElement(submitButton);

			searchInputs.addElement(abbvNameInputRow);
			searchInputs.addElement(nameInputRow);
			searchInputs.addElement(submitButtonRow);
			searchInputs.addElement(new BR());

			root.addElement(searchInputs);

			// Headers of the grid 
			final DataGridHeader[] headers = new DataGridHeader[7];

			// abbv name column. HTML hyperlink
			headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
					Localization.getGTPString(language, "ABBVNAME"),
					"oblatro.grid.formatHTML");
			
			// entity column
			headers[1] = new DataGridHeader("ENTITY", "15%",
					Localization.getGTPString(language, "ENTITY"),
					"oblatro.grid.formatHTML");
			
			// name column
			headers[2] = new DataGridHeader("NAME", "15%",
					Localization.getGTPString(language, "NAME"));
			
			// address line 1 column 
			headers[3] = new DataGridHeader("ADDRESSLINE1", "15%",
					Localization.getGTPString(language, "ADDRESSLINE1"));
			
			// address line 2 column 
			headers[4] = new DataGridHeader("ADDRESSLINE2", "15%",
					Localization.getGTPString(language, "ADDRESSLINE2"));
			
			// Domicile column
			headers[5] = new DataGridHeader("DOMICILE", "10%",
					Localization.getGTPString(language, "DOMICILE"));
			
			// BIC Code column
			headers[6] = new DataGridHeader("BICCODE", "15%",
					Localization.getGTPString(language, "BICCODE"));

			final Map customAttributes = new HashMap();
			customAttributes.put("caption",
					Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
			customAttributes.put("loadingMessage",
					Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
			customAttributes.put("noDataMessage",
					Localization.getString(language, "TABLE_NO_BANK_DATA"));
			// Five rows per page, with the pagination bar at the top: page stepper, go-to button,
			// up to 7 page steps and no page-size switch.
			customAttributes.put("rowsPerPage", "5");
			customAttributes
					.put("plugins",
							"{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
			customAttributes.put("escapeHTMLInData", "false");

			// EnhancedDataGrid
			final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers,
					customAttributes);

			root.addElement(grid);

			// The add button appears only when the ACL grants "sy_popup_bank_add" for the user's
			// entities; the ACL comes from casting the RunData to GTPRunData.
			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					"sy_popup_bank_add",
					((GTPUser) data.getUser()).getEntities()))
			{
				final String FIELDS = params.getString("fields");

				final StringBuilder addData = new StringBuilder();
				// Builds the onclick script, e.g. fields "a", screen "S" and productcode "LC" give
				// oblatro.populateStaticDataDialog('bank', 'ADD_FEATURES',&quot;a&quot;,
				// 'S','LC'); and the browser decodes &quot; to a double quote before running it.
				// encodeScriptValue keeps null as null, and StringBuilder.append then writes the
				// text "null".
				addData.append("oblatro.populateStaticDataDialog('bank', 'ADD_FEATURES',")
						.append("&quot;")
						.append(encodeScriptValue(FIELDS)).append("&quot;, '")
						.append(encodeScriptValue(data.getScreen())).append("'");

				// The product code argument is added only when the request has the key, so the
				// client call has three or four arguments.
				if (data.getParameters().containsKey("productcode"))
				{
					addData.append(",'").append(
							encodeScriptValue(data.getParameters().getString("productcode")))
							.append("'");
				}

				addData.append(");");

				final Div container = new Div();
				// The button sits in a div of class "menu clear", appended after the grid.
				container.setClass("menu clear");

				final DojoButton addBankButton = new DojoButton(
						Localization.getString(language, "TABLE_ADD_NEW_BANK"));
				addBankButton.addAttribute("onclick", addData.toString());
				container.addElement(addBankButton);

				root.addElement(container);
			}
			
			bankTypeContainer.addElement(root);
		}

		// Everything built above lives inside bankTypeContainer, whose markup is the response.
		return bankTypeContainer.toString();
	}

	/**
	 * 
	 * @param data
	 * @return listOf Banks for Swift Banks
	 */
	private Div listOfBanksForSwift(RunData data)
	{
		// The root div containing all the display
		Div root = new Div();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		// The "_swift_data" suffix keeps this div's ID apart from the user-bank root "...data"
		// that can sit beside it in the same container.
		String rootID = SecurityUtils.encodeJavaScript(option) + "_swift_data";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		// As the only list (bankcode "false") the div gets a fixed visible style and ignores
		// dimensions; otherwise it uses the dimensions and starts hidden with display:none until
		// the radio toggle shows it. With neither, no style is set and the div is not hidden.
		if ("false".equals(params.getString("bankcode")))
		{
			root.setStyle("overflow:auto;position:relative;");
		}
		else if (dimensions != null)
		{
			root.setStyle(dimensions
					+ "overflow:auto;position:relative;display:none;");
		}
		
		String folder = "";

		// "false" picks the NO_COUNTRY list definition alias; any other value, including absent,
		// picks the default SWIFT bank dialog definition.
		if ("false".equals(params.getString("showCountry")))
		{
			folder = URLAliasesResourceProvider.LISTDEF_LIST_OF_SWIFT_BANKS_NO_COUNTRY_DIALOG;
		}
		else
		{
			folder = URLAliasesResourceProvider.LISTDEF_LIST_OF_SWIFT_BANKS_DIALOG;
		}

		// The list definition is read from the classpath and run with the DialogDojo viewer and
		// the "swift_bank" dialog type.
		final ListDef list = new ListDef(new ClassPathInputSource(folder));
		list.setViewerType("DialogDojo");
		list.setDialogType("swift_bank");
		
		// execute must return an ElementContainer, otherwise the cast throws ClassCastException;
		// its markup is added to the div as text.
		final ElementContainer result = (ElementContainer) list
				.execute(data);

		root.addElement(result.toString());
		return root;
	}

	/**
	 * Builds the popup listing banks for trust relationships
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBanksForTrustRelationship(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();

		// Container for the grid
		final Div bankTypeContainer = new Div();
		// Same container ID as listOfBanks, but here it only ever holds the one grid.
		bankTypeContainer.setID("bankTypeContainer");

		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		// A null option stays null and gives "nulldata"; otherwise the option is
		// JavaScript-encoded before forming the IDs.
		String rootID = (option == null ? option : SecurityUtils.encodeJavaScript(option)) + "data";
		final String gridID = rootID + "_grid";
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,
					"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		// abbv name search row
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
				Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		
		// name search row
		FormFieldRow nameInputRow = new FormFieldRow("name",
				Localization.getString(language, "XSL_JURISDICTION_NAME"));
		nameInputRow.addElement(new TextBox("name"));

		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: ABBVNAME with abbv_name and NAME with name.
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		// Append search inputs to root
		root.addElement(searchInputs);

		// Headers of the grid
		final DataGridHeader[] headers = new DataGridHeader[7];

		// abbv name column. HTML hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "ABBVNAME"),
				"oblatro.grid.formatHTML");
		
		// name column
		headers[1] = new DataGridHeader("NAME", "15%",
				Localization.getGTPString(language, "NAME"));

		// address line 1 column 
		headers[2] = new DataGridHeader("ADDRESSLINE1", "15%",
				Localization.getGTPString(language, "ADDRESSLINE1"));

		// address line 2 column 
		headers[3] = new DataGridHeader("ADDRESSLINE2", "15%",
				Localization.getGTPString(language, "ADDRESSLINE2"));
		
		// Domicile column
		headers[4] = new DataGridHeader("DOMICILE", "10%",
				Localization.getGTPString(language, "DOMICILE"));
		
		// BIC Code column
		headers[5] = new DataGridHeader("BICCODE", "15%",
				Localization.getGTPString(language, "BICCODE"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_DATA"));
		// Five rows per page with the top pagination bar, as in listOfBanks.
		customAttributes.put("rowsPerPage", "5");
		customAttributes
				.put("plugins",
						"{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put("escapeHTMLInData", "false");

		// EnhancedDataGrid
		final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers,
				customAttributes);

		root.addElement(grid);
		bankTypeContainer.addElement(root);

		return bankTypeContainer.toString();
	}

	/**
	 * Builds the popup listing baseline banks
	 * 
	 * @param data
	 *            - the rundata
	 * @return the HTML of the popup
	 */
	private String listOfBaseLineBanks(RunData data)
	{
		// Get user's information
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// Get parameters
		ParameterParser params = data.getParameters();
		
		// The root div containing all the display
		Div root = new Div();

		// Unique ID of the dojo widget and grid to be populated
		String option = params.getString("option");
		String rootID = SecurityUtils.encodeJavaScript(option) + "data";
		// Only the grid ID goes through normalizeJavascriptVariableName; the root div keeps the
		// encoded option plus "data".
		final String gridID = ConvertTools
				.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(rootID);

		// Set proper size for the div if parameters are sent
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search on several fields
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Display an help message
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,
					"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		// abbv name search row
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name",
				Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));

		// name search row
		FormFieldRow nameInputRow = new FormFieldRow("name",
				Localization.getString(language, "XSL_JURISDICTION_NAME"));
		nameInputRow.addElement(new TextBox("name"));
		
		// Submit button
		final DojoButton submitButton = new DojoButton(
				Localization.getString(language, "ACTION_USER_SEARCH"));
		// The normalized grid ID is written into the filter script, so it matches the ID given to
		// the grid below.
		submitButton
				.addAttribute(
						"onclick",
						"oblatro.grid.filter(dijit.byId('"
								+ gridID
								+ "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

		// Submit button is in a separated row
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Headers of the grid 
		final DataGridHeader[] headers = new DataGridHeader[7];

		// abbv name column. HTML hyperlink
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%",
				Localization.getGTPString(language, "ABBVNAME"),
				"oblatro.grid.formatHTML");
		
		// entity column
		headers[1] = new DataGridHeader("ENTITY", "15%",
				Localization.getGTPString(language, "ENTITY"),
				"oblatro.grid.formatHTML");
		
		// name column
		headers[2] = new DataGridHeader("NAME", "15%",
				Localization.getGTPString(language, "NAME"));
		
		// post code column 
		headers[3] = new DataGridHeader("POSTCODE", "15%",
				Localization.getGTPString(language, "POSTCODE"));
		
		// town column 
		headers[4] = new DataGridHeader("TOWN", "15%",
				Localization.getGTPString(language, "TOWN"));
		
		// Country column
		headers[5] = new DataGridHeader("COUNTRY", "15%",
				Localization.getGTPString(language, "COUNTRY"));
		
		// BIC Code column
		headers[6] = new DataGridHeader("BICCODE", "10%",
				Localization.getGTPString(language, "BICCODE"));
		
		// Load data grid with their specific attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_SUMMARY_BANKS_LIST"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BANK_DATA"));
		// A plain DataGrid with autoHeight and no pagination plugin.
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");

		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		root.addElement(grid);

		// The permission check uses the Utils helpers for the ACL and the entities instead of the
		// GTPRunData cast used in listOfBanks.
		if (GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
				"sy_popup_bank_add",
				Utils.getUserEntities(data)))
		{
			final String FIELDS = params.getString("fields");

			final StringBuilder addData = new StringBuilder();
			// Same script shape as the bank add button, but with the dialog type 'baseline_bank';
			// the fields, screen and optional product code all pass through encodeScriptValue.
			addData.append("oblatro.populateStaticDataDialog('baseline_bank', 'ADD_FEATURES',")
					.append("&quot;").append(encodeScriptValue(FIELDS))
					.append("&quot;, '").append(encodeScriptValue(data.getScreen())).append("'");

			if (params.containsKey("productcode"))
			{
				addData.append(",'").append(
						encodeScriptValue(params.getString("productcode"))).append("'");
			}

			addData.append(");");

			// No CSS class is set on this button container, unlike the "menu clear" one in
			// listOfBanks.
			final Div container = new Div();

			final DojoButton addBankButton = new DojoButton(
					Localization.getString(language, "TABLE_ADD_NEW_BANK"));
			addBankButton.addAttribute("onclick", addData.toString());
			container.addElement(addBankButton);

			root.addElement(container);
		}

		// The root div is returned directly, with no outer container.
		return root.toString();
	}

	/**
	 * Null passes through as null and is not encoded, so callers that append it to a StringBuilder
	 * write the text "null"; any other value goes to SecurityUtils.encodeJavaScript.
	 */
	private static String encodeScriptValue(String value)
	{
		return value == null ? value : SecurityUtils.encodeJavaScript(value);
	}

	/**
	 * Escapes a value for use inside a JavaScript string literal.
	 */
	private static String escapeJavascriptString(String value)
	{
		// String.valueOf turns null into the text "null", so this never throws. Each character is
		// looked at once: backslash, both quotes, CR, LF and the separators U+2028 and U+2029
		// become backslash escapes and everything else is copied, e.g. it's becomes it\'s.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				case '\u2028': escaped.append("\\u2028"); break;
				case '\u2029': escaped.append("\\u2029"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Encodes a value for use inside an HTML attribute.
	 */
	private static String escapeHtmlAttribute(String value)
	{
		// Null becomes the text "null". Each character is mapped once: &, <, >, " and ' become
		// entities and everything else is copied, e.g. a<b becomes a&lt;b.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Lists all baseline counterparties.
	 */
	protected String listOfBaseLineCounterparties(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		String productCode = params.getString("productcode");
		// The add button is considered only when this parameter is exactly "Y".
		String showAddCptyBtnInDialog = params.getString("show_add_counterparty_button");
		Div root = new Div();
		String rootID = option+"data";
		// The grid ID is normalized; the root ID is only HTML-escaped when it is set on the div.
		String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if(dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions)+"overflow:auto;position:relative");
		
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"));
		TextBox name = new TextBox("name");
		// The explicit ID is what the filter script reads; the box's "name" is not used by the
		// filter.
		name.setID("counter_parties_name_search_field");
		nameInputRow.addElement(name);
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The grid ID is JavaScript-escaped first and then HTML-escaped, since it sits in a JS
		// string inside an attribute: an ID containing ' becomes \' and then \&#39;, which the
		// browser decodes back to \' before running the script.
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['ABBVNAME', 'NAME'], ['abbv_name', 'counter_parties_name_search_field']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[6];
		// Six columns of 20, 20, 20, 10, 20 and 10 percent, 100% in all.
		headers[0] = new DataGridHeader("ABBVNAMELINK", "20%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("ENTITY", "20%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatHTML");
		headers[2] = new DataGridHeader("NAME", "20%", Localization.getGTPString(language, "NAME"));
		headers[3] = new DataGridHeader("POSTCODE", "10%", Localization.getGTPString(language, "POSTCODE"));
		headers[4] = new DataGridHeader("TOWN", "20%", Localization.getGTPString(language, "TOWN"));
		headers[5] = new DataGridHeader("COUNTRY", "10%", Localization.getGTPString(language, "COUNTRY"));
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		ElementContainer container = new ElementContainer();
		// Both the "Y" flag and the "sy_popup_beneficiary_add" permission are required.
		if("Y".equals(showAddCptyBtnInDialog) && GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "sy_popup_beneficiary_add", Utils.getUserEntities(data)))
		{
			String FIELDS = params.getString("fields");
			StringBuilder addData = new StringBuilder();			
			// Each value in the script is escaped in the same two steps as the grid ID; the fields
			// list ends up between &quot; entities and the screen between single quotes, with
			// dialog type 'baselineCustomer'.
			addData.append("oblatro.populateStaticDataDialog('baselineCustomer', 'ADD_FEATURES',")
			.append("&quot;")
			.append(escapeHtmlAttribute(escapeJavascriptString(FIELDS)))
			.append("&quot;, ")
			.append("'")
			.append(escapeHtmlAttribute(escapeJavascriptString(data.getScreen())))
			.append("'");
			// Only the presence of the key is tested; the value appended is the productCode read
			// at the start.
			if(params.containsKey("productcode"))
			{
				addData.append(",")
				.append("'")
				.append(escapeHtmlAttribute(escapeJavascriptString(productCode)))
				.append("'");
			}
			addData.append(")");
			
			Div buttonContainer = new Div();
			buttonContainer.setClass("menu");
			DojoButton addCounterpartyButton = new DojoButton(Localization.getString(language, "TABLE_ADD_NEW_COUNTERPARTY"));
			addCounterpartyButton.addAttribute("onclick", addData.toString());
			buttonContainer.addElement(addCounterpartyButton);			
			root.addElement(buttonContainer);	
		}
		// The add button, when present, is already inside root, so the container holds the whole
		// popup.
		container.addElement(root);
		return container.toString();
	}

	/**
	 * Lists all beneficiary accounts.
	 */
	private String listOfBeneficiaryAccounts(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		Div root = new Div();
		String rootID = option+"data";
		String gridID = rootID + "_grid";
		// The root ID is HTML-escaped; the raw grid ID is escaped in two steps when written into
		// the filter script.
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if(dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions)+"overflow:auto;position:relative");

		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
			
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_BENEFICIARY_LOOKUP_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
			
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_BENEFICIARY_LOOKUP_ACCOUNT"));
		nameInputRow.addElement(new TextBox("name"));
			
		FormFieldRow accountCurrencyInputRow = new FormFieldRow("currency", Localization.getString(language, "XSL_BENEFICIARY_ACCOUNT_LOOKUP_CURRENCY"));
		TextBox currencyTextBox = new TextBox("currency");
		currencyTextBox.setClass("xx-small");
		// Currency codes are limited to three characters.
		currencyTextBox.addAttribute("maxLength", "3");
		IMG serachImg = new IMG();
		String title = Localization.getString(language,"OpenListOfCurrencies");
		serachImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		// The search icon opens the currency dialog aimed at the "currency" field, at a fixed 400
		// by 375 pixels, with the localized title as the dialog title.
		serachImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['currency']\", '', '', ''"
				+ ",'', 'width:400px;height:375px', '"
				+ title + "', true);return false;");
		accountCurrencyInputRow.addElement(currencyTextBox);
		accountCurrencyInputRow.addElement(serachImg);
			
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: BENEFICIARY_NAME with abbv_name, HEADER_BENEFICIARY_ACCOUNT
		// with name and HEADER_BENEFICIARY_ACCOUNT_CURRENCY with currency.
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['BENEFICIARY_NAME', 'HEADER_BENEFICIARY_ACCOUNT', 'HEADER_BENEFICIARY_ACCOUNT_CURRENCY'], ['abbv_name', 'name', 'currency']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
					
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(accountCurrencyInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
			
		DataGridHeader[] headers = new DataGridHeader[5];
		headers[0] = new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_NAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ACCOUNT"));
		DataGridHeader currencyHeader = new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT_CURRENCY", "5%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ACCOUNT_CURRENCY"));
		// The 5% currency column is centered through the "classes" attribute.
		currencyHeader.addAttribute("classes", "align-center");
		headers[2] = currencyHeader;
		headers[3] = new DataGridHeader("HEADER_BENEFICIARY_ADDRESS", "25%", Localization.getGTPString(language, "HEADER_BENEFICIARY_ADDRESS"), "oblatro.grid.formatHTML");

		// pre-approved beneficiary column, hidden unless non-PAB accounts are allowed
		DataGridHeader pabHeader = new DataGridHeader("HEADER_BENEFICIARY_PRE_APPROVED", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_PRE_APPROVED"));
		pabHeader.addAttribute("classes", "align-center");
		// NON_PAB_ALLOWED is read each time the popup is built, so the column follows the current
		// setting.
		if(!DefaultResourceProvider.NON_PAB_ALLOWED)	
		{				
			pabHeader.addAttribute("hidden", "true");				
		}
		// Widths are 15, 15, 5, 25 and 15 percent, 75% in all, whether or not the last column is
		// hidden.
		headers[4] = pabHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
			
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
			
		ElementContainer container = new ElementContainer();
		container.addElement(root);		
		return container.toString();		
	}

	/**
	 * Lists collaboration counterparties, searchable by abbreviated name and name, in a two-column
	 * grid.
	 */
	public String listOfCollaborationCounterparties(RunData data)
	{
		// initialize variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		Div root = new Div();
		String option = params.getString("option");
		String rootID = option + "data";
		String gridID = rootID + "_grid";
		// The root ID and the dimensions are HTML-escaped; the grid ID is escaped for JavaScript
		// and HTML where it enters the script.
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions) + "overflow:auto;position:relative");
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		// hint string
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
		abbvNameInputRow.addElement(new TextBox("abbv_name"));
		FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "NAME"));
		nameInputRow.addElement(new TextBox("name"));
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: ABBVNAME with abbv_name and NAME with name.
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"+ escapeHtmlAttribute(escapeJavascriptString(gridID))+ "'), " + "['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(abbvNameInputRow);
		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[2];
		// Two 50% columns; the link column uses formatHTML and the name column formatSimpleHTML.
		headers[0] = new DataGridHeader("ABBVNAMELINK", "50%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("NAME", "50%", Localization.getGTPString(language, "NAME"),"oblatro.grid.formatSimpleHTML");
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		// The root div is returned directly, with no outer container.
		return root.toString();
	}

	/**
	 * Lists collaboration users with a search form for last name, first name and login ID and a
	 * two-column grid of name link and login.
	 */
	public String listOfCollaborationUsers(RunData data)
	{
		// initialize variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		Div bankTypeContainer = new Div();
		Div root = new Div();
		String option = params.getString("option");
		String rootID = option + "data";
		String gridID = rootID + "_grid";
		// The root ID and the dimensions are HTML-escaped before use.
		root.setID(escapeHtmlAttribute(rootID));
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
			root.setStyle(escapeHtmlAttribute(dimensions) + "overflow:auto;position:relative");
		if ("true".equals(params.getString("swiftcode")))
		{
			Div switchGrid = new Div();
			switchGrid.setStyle("border-bottom:1px solid #CCC;");
			FormFieldRow switchRadioButtonRow1 = new FormFieldRow("user_bank", Localization.getString(language,"USER_BANKS"));
			FormFieldRow switchRadioButtonRow2 = new FormFieldRow("swift_bank", Localization.getString(language,"SWIFT_BANKS"));
			Div bank = new Div();
			bank.addAttribute("dojoType", "dijit.form.RadioButton");
			bank.addAttribute("name", "bank_switch");
			bank.addAttribute("onClick","oblatro.toggleBankGrids();");
			bank.setID("bankRadioId");
			bank.addAttribute("checked", "true");
			switchRadioButtonRow1.addElement(bank);
			Div swiftBank = new Div();
			swiftBank.addAttribute("dojoType","dijit.form.RadioButton");
			swiftBank.addAttribute("name", "bank_switch");
			swiftBank.setID("swiftBankRadioId");
			swiftBank.addAttribute("onClick", "oblatro.toggleBankGrids();");
			switchRadioButtonRow2.addElement(swiftBank);
			switchGrid.addElement(switchRadioButtonRow1);
			switchGrid.addElement(switchRadioButtonRow2);
			bankTypeContainer.addElement(switchGrid);
			bankTypeContainer.addElement(listOfBanksForSwift(data));
		}
		
	// search box
	Div searchInputs = new Div();
	searchInputs.setClass("popupSearchInputs");
	// hint string
	if (JetspeedResources.getBoolean("lists.show.hint", true))
	{
		P searchHelp = new P();
		searchHelp.setClass("searchhelp");
		searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
		searchInputs.addElement(searchHelp);
	}
	
	FormFieldRow lastNameInputRow = new FormFieldRow("last_name",Localization.getString(language,"XSL_JURISDICTION_LAST_NAME"));
	lastNameInputRow.addElement(new TextBox("last_name"));
	FormFieldRow firstNameInputRow = new FormFieldRow("first_name",Localization.getString(language,"XSL_JURISDICTION_FIRST_NAME"));
	firstNameInputRow.addElement(new TextBox("first_name"));
	FormFieldRow loginIdInputRow = new FormFieldRow("loginId",Localization.getString(language,"XSL_JURISDICTION_LOGIN_ID"));
	loginIdInputRow.addElement(new TextBox("loginId"));
	
	DojoButton submitButton = new DojoButton(
			Localization.getString(language, "ACTION_USER_SEARCH"));
	// Filter pairs by position: NAME with last_name and LOGINID with loginId.
	submitButton.addAttribute("onclick",
			"oblatro.grid.filter(dijit.byId('" + escapeHtmlAttribute(escapeJavascriptString(gridID)) + "'), "+ "['NAME', 'LOGINID'], ['last_name', 'loginId']);");
	FormFieldRow submitButtonRow = new FormFieldRow();
	submitButtonRow.addElement(submitButton);
	
	searchInputs.addElement(lastNameInputRow);
	searchInputs.addElement(firstNameInputRow);
	searchInputs.addElement(loginIdInputRow);
	searchInputs.addElement(submitButtonRow);
	searchInputs.addElement(new BR());
	root.addElement(searchInputs);
	
	DataGridHeader[] headers = new DataGridHeader[2];
	// Two 50% columns; the name cell is a link rendered with formatHTML, the login cell uses
	// formatSimpleHTML.
	headers[0] = new DataGridHeader("NAMELINK", "50%",Localization.getGTPString(language, "NAME"),"oblatro.grid.formatHTML");
	headers[1] = new DataGridHeader("LOGINID", "50%",Localization.getGTPString(language, "LOGIN"),"oblatro.grid.formatSimpleHTML");
	
	Map customAttributes = new HashMap();
	customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_USERS_LIST"));
	customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_USER_DATA"));
	customAttributes.put("noDataMessage",Localization.getString(language,"TABLE_NO_USER_DATA"));
	customAttributes.put("autoHeight", "5");
	customAttributes.put("escapeHTMLInData", "false");
	// create grid
	DataGrid grid = new DataGrid(gridID, headers, customAttributes);
	root.addElement(grid);
	// The result is the root div's markup.
	return root.toString();
}

	/**
	 * Lists the users of the company.
	 */
	private String listOfCompanyUsers(RunData data)
	{
		// initialize variables
		GTPUser user = ((GTPUser) data.getUser());
		String language = user.getLanguage();
		ParameterParser params = data.getParameters();
		String option = params.getString("option");
		Div root = new Div();
		String rootID = option+"data";
		String gridID = rootID + "_grid";
		root.setID(escapeHtmlAttribute(rootID));
		// The size is fixed at 800 by 400 pixels; this builder does not read the dimensions
		// parameter.
		root.setStyle("width:800px;height:400px;overflow:auto;position:relative");
			
		// search box
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
		// hint string
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		
		FormFieldRow name = new FormFieldRow("name", Localization.getString(language, "NAME_LABEL"));
		name.addElement(new TextBox("name"));
		
		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// The filter reads the "name" input against the NAME field, which is a hidden column; the
		// visible name column shows NAMELINK.
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"
				+ escapeHtmlAttribute(escapeJavascriptString(gridID))
				+ "'), " + "['NAME'], ['name']);");
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		
		searchInputs.addElement(name);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		DataGridHeader[] headers = new DataGridHeader[5];
		// Visible widths are 50, 30 and 20 percent, 100% in all; ID and NAME are hidden zero-width
		// columns that keep those fields in the grid.
		headers[0] = new DataGridHeader("NAMELINK", "50%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("EMAIL", "30%", Localization.getGTPString(language, "XSL_JURISDICTION_EMAIL_ADDRESS"));
		headers[2] = new DataGridHeader("MOBILE_PHONE", "20%", Localization.getGTPString(language, "MOBILE_PHONE"));
		headers[3] = new DataGridHeader("ID", "0%", "");
		headers[3].addAttribute("hidden", "true");
		headers[4] = new DataGridHeader("NAME", "0%", "");
		headers[4].addAttribute("hidden", "true");
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_USERS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USERS_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USERS_DATA"));
		// Five rows per page with the top pagination bar.
		customAttributes.put("rowsPerPage", "5");
		customAttributes.put("plugins",
			"{ paginationEnhanced: {description: true," +
			"sizeSwitch: false," +
			"pageStepper: true," +
			"gotoButton: true," +
			"maxPageStep: 7," +
			"position: ' top '" +
			"}}");
		customAttributes.put("escapeHTMLInData", "false");
		// create grid
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		ElementContainer container = new ElementContainer();
		
		container.addElement(root);
		return container.toString();
	}

   // ***************************************************************************
   // * Helper Methods
   // ***************************************************************************

   /**
    * Encodes a value for use inside a JavaScript string literal that is itself
    * placed in an HTML attribute.
    *
    * @param value The value to encode
    *
    * @return The encoded value
    */
   private static String escapeJs(final String value)
   {
      final String text = String.valueOf(value);
      final StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         final char c = text.charAt(i);
         if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
               || c == '_' || c == '-' || c == '.' || c == ',' || c == ' ')
         {
            sb.append(c);
         }
         else
         {
            sb.append(String.format("\\u%04x", (int) c));
         }
      }
      return sb.toString();
   }

   /**
    * Encodes a value for use inside an HTML attribute.
    *
    * @param value The value to encode
    *
    * @return The encoded value
    */
   private static String escapeHtml(final String value)
   {
      // String.valueOf makes null the text "null"; &, <, >, " and ' become entities and other
      // characters are copied.
      final String text = String.valueOf(value);
      final StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         final char c = text.charAt(i);
         // Each character is mapped once, so an existing entity such as &amp; is encoded again as
         // &amp;amp; rather than left alone.
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * List of Counterparties.
    *
    * @param data The <code>RunData</code> of the request
    *
    * @return The String representation of the popup content
    */
   private String listOfCounterparties(final RunData data)
   {
      // Lists counterparties, searchable by abbreviated name and name, in a seven-column paginated
      // grid with an add button for users who have the permission.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final String option = params.getString("option");
      final Div root = new Div();
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      // The root ID and the dimensions are HTML-escaped; the grid ID goes through escapeJs where
      // it enters a script.
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(escapeHtml(dimensions)+"overflow:auto;position:relative");
      }

      // Add the search stuff...
      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      final boolean listshowhint = JetspeedResources.getBoolean("lists.show.hint", true);

      if(listshowhint)
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }
      // ABBV_NAME
      final FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox("abbv_name"));
      // NAME
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"));
      nameInputRow.addElement(new TextBox("name"));
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // Filter pairs by position: ABBVNAME with abbv_name and NAME with name; escapeJs leaves an
      // ID such as "beneficiarydata_grid" unchanged.
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + escapeJs(gridID) + "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);
      // Add the controls
      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      // Insert inside root container
      root.addElement(searchInputs);

      // Table header
      final DataGridHeader[] headers = {new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML"),
		  new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatHTML"),
                                        new DataGridHeader("NAME", "15%", Localization.getGTPString(language, "NAME")),
                                        new DataGridHeader("ADDRESSLINE1", "15%", Localization.getGTPString(language, "ADDRESSLINE1")),
                                        new DataGridHeader("ADDRESSLINE2", "15%", Localization.getGTPString(language, "ADDRESSLINE2")),
                                        new DataGridHeader("DOMICILE", "15%", Localization.getGTPString(language, "DOMICILE")),
                                        new DataGridHeader("COUNTRY", "10%", Localization.getGTPString(language, "COUNTRY"))};
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
      // Five rows per page with the top pagination bar, which is why an EnhancedDataGrid is used.
      customAttributes.put("rowsPerPage", "5");
      customAttributes.put("plugins", "{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
      customAttributes.put("escapeHTMLInData","false");
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);

      // Add the grid inside the root container
      root.addElement(grid);

      final ElementContainer container = new ElementContainer();

      // The add button needs "sy_popup_beneficiary_add" for the user's entities, checked against
      // the ACL from the GTPRunData cast.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "sy_popup_beneficiary_add", ((GTPUser) data.getUser()).getEntities()))
      {
         final String FIELDS = params.getString("fields");
         final StringBuilder addData = new StringBuilder();
         // The &quot; entity stands in for a double quote because the script is an attribute
         // value. The fields list therefore becomes a double-quoted JS string, while the screen
         // name is single-quoted. For example, fields "a,b" and screen "S" give
         // oblatro.populateStaticDataDialog('beneficiary', 'ADD_FEATURES',&quot;a,b&quot;, 'S'
         addData.append("oblatro.populateStaticDataDialog('beneficiary', 'ADD_FEATURES',").append("&quot;").append(escapeJs(FIELDS)).append("&quot;, '").append(escapeJs(data.getScreen())).append("'");

         // Product code
         if(params.containsKey("productcode"))
         {
            // The product code argument is escaped with escapeJs and added only when the key is
            // present.
            addData.append(",'").append(escapeJs(params.getString("productcode"))).append("'");
         }
         addData.append(")");

         final Div buttonContainer = new Div();
         // The button container has class "menu clear" and is added to root after the grid.
         buttonContainer.setClass("menu clear");

         final DojoButton addCounterpartyButton = new DojoButton(Localization.getString(language, "TABLE_ADD_NEW_COUNTERPARTY"));
         addCounterpartyButton.addAttribute("onclick", addData.toString());
         buttonContainer.addElement(addCounterpartyButton);

         root.addElement(buttonContainer);
      }

      // Finish
      container.addElement(root);
      return container.toString();
   }

   /**
    * List of countries.
    *
    * @param data The <code>RunData</code> of the request
    *
    * @return The String representation of the popup content
    */
   private String listOfCountry(final RunData data)
   {
      // Lists countries, searchable by country name, in a three-column grid with the ISO code as
      // the link.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final Div root = new Div();
      final String option = params.getString("option");
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      // The root ID and the dimensions are HTML-escaped before use.
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(escapeHtml(dimensions)+"overflow:auto;position:relative");
      }

      // Add the search stuff...
      // NAME
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"), "width:50px");
      final TextBox name = new TextBox("name");
      // The filter reads this explicit ID, not the box's name "name".
      name.setID("country_name_popup");
      nameInputRow.addElement(name);
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // DESCRIPTION holds the country name, so this one filter pairs DESCRIPTION with
      // country_name_popup.
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + escapeJs(gridID) + "'), ['DESCRIPTION'], ['country_name_popup']);");
      // Add the controls
      nameInputRow.addElement(submitButton);
      // Insert inside root container
      root.addElement(nameInputRow);

      // Table header
      final DataGridHeader[] headers = {new DataGridHeader("VALUELINK", "20%", Localization.getGTPString(language,"ISOCODE"), "oblatro.grid.formatHTML"),
                                        new DataGridHeader("FLAG", "10%", "&nbsp;", "oblatro.grid.formatHTML"),
                                        new DataGridHeader("DESCRIPTION", "80%", Localization.getGTPString(language,"COUNTRY"), "oblatro.grid.formatHTML")};
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTRY_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTRY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTRY_DATA"));
      // autoHeight "10" with no pagination plugin.
      customAttributes.put("autoHeight", "10");
      // canSort is given the name of a client-side function, which the grid calls to decide which
      // columns can be sorted.
      customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
      customAttributes.put("escapeHTMLInData","false");
      final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      // Add the grid inside the root container
      root.addElement(grid);
      // Finish
      return root.toString();
   }

   /**
    * List of Currencies.
    *
    * @param data The <code>RunData</code> of the request
    *
    * @return The String representation of the popup content
    */
   private String listOfCurrencies(final RunData data)
   {
      // Lists currencies, searchable by name and ISO code, in a three-column EnhancedDataGrid.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final Div root = new Div();
      final String option = params.getString("option");
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         // Only position:relative is added after the dimensions; unlike the other lists there is
         // no overflow rule here.
         root.setStyle(escapeHtml(dimensions)+"position:relative");
      }

      // Add the search stuff...
      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      final boolean listshowhint = JetspeedResources.getBoolean("lists.show.hint", true);

      if(listshowhint)
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      // NAME
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_CURRENCY_NAME"));
      // The text boxes are named CurrencyName and ISOCode, and those are the IDs the filter reads,
      // not the row identifiers "name" and "ISO_CODE".
      nameInputRow.addElement(new TextBox("CurrencyName"));
      // ISO_CODE
      final FormFieldRow ISOInputRow = new FormFieldRow("ISO_CODE", Localization.getString(language, "XSL_AB_ISO_CODE"));
      ISOInputRow.addElement(new TextBox("ISOCode"));
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // Filter pairs by position: NAME with CurrencyName and ISOCODE with ISOCode.
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + escapeJs(gridID) + "'), ['NAME', 'ISOCODE'], ['CurrencyName', 'ISOCode']);");
      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);
      // Add the controls
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(ISOInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      // Insert inside root container
      root.addElement(searchInputs);

      // Table header
      final DataGridHeader[] headers = {new DataGridHeader("ISOCODELINK", "20%", Localization.getGTPString(language, "ISOCODE"), "oblatro.grid.formatHTML"),
                                        new DataGridHeader("FLAG", "10%", "&nbsp;", "oblatro.grid.formatHTML"),
                                        new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "CURRENCY_NAME"))};
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_CURRENCIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CURRENCY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CURRENCY_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
      customAttributes.put("escapeHTMLInData","false");
      // No plugins or rowsPerPage are set, so the grid uses its own defaults.
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
      // Add the grid inside the root container
      root.addElement(grid);
      // Finish
      return root.toString();
   }

   /**
    * List of RM Groups.
    *
    * @param data The <code>RunData</code> of the request
    *
    * @return The String representation of the popup content
    */
   private String listOfRMGroups(final RunData data)
   {
      // Lists relationship manager groups, searchable by name, in a single-column grid.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final Div root = new Div();
      final String option = params.getString("option");
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(escapeHtml(dimensions)+"overflow:auto;position:relative");
      }

      // Add the search stuff...
      // NAME
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_PARA_RM_GROUP_LBL"));
      // The text box is named rmGroupName, and the filter reads it against the rmGroupId field.
      nameInputRow.addElement(new TextBox("rmGroupName"));
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + escapeJs(gridID) + "'), ['rmGroupId'], ['rmGroupName']);");
      // Add the controls
      nameInputRow.addElement(submitButton);
      // Insert inside root container
      root.addElement(nameInputRow);

      // Table header
      final DataGridHeader[] headers = {new DataGridHeader("rmGroupName", "100%", Localization.getGTPString(language, "XSL_PARA_RM_GROUP_NAME"), "oblatro.grid.formatHTML")};
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_RMGROUPS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RMGROUP_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_RMGROUP_DATA"));
      customAttributes.put("autoHeight", "10");
      customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
      // escapeHTMLInData is not set here, so the grid keeps its own default for that option.
      customAttributes.put("style", "{overflow:auto;}");
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);

      // Add the grid inside the root container
      root.addElement(grid);
      // Finish
      return root.toString();
   }

   /**
    * List of Customers for Trust Relationship.
    *
    * @param data The <code>RunData</code> of the request
    *
    * @return The String representation of the popup content
    */
   private String listOfCustomerssForTrustRelationship(final RunData data)
   {
      // Lists customers for a trust relationship, searchable by abbreviated name and name, in a
      // paginated grid inside a container with the fixed ID "customerTypeContainer".
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final Div customerTypeContainer = new Div();
      customerTypeContainer.setID("customerTypeContainer");
      final Div root = new Div();
      final String option = params.getString("option");
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      // The root ID and the dimensions are HTML-escaped before use.
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(escapeHtml(dimensions)+"overflow:auto;position:relative");
      }

      // Add the search stuff...
      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      final boolean listshowhint = JetspeedResources.getBoolean("lists.show.hint", true);

      if(listshowhint)
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      // ABBV_NAME
      final FormFieldRow abbvNameInputRow = new FormFieldRow("abbv_name", Localization.getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox("abbv_name"));
      // NAME
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"));
      nameInputRow.addElement(new TextBox("name"));

      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // Filter pairs by position: ABBVNAME with abbv_name and NAME with name.
      submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + escapeJs(gridID) + "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);
      // Add the controls
      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      // Insert inside root container
      root.addElement(searchInputs);

      // Table header (seven slots, the last one left unset)
      final DataGridHeader[] headers = {new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "ABBVNAME"), "oblatro.grid.formatHTML"),
                                        new DataGridHeader("NAME", "15%", Localization.getGTPString(language, "NAME")),
                                        new DataGridHeader("ADDRESSLINE1", "15%", Localization.getGTPString(language, "ADDRESSLINE1")),
                                        new DataGridHeader("ADDRESSLINE2", "15%", Localization.getGTPString(language, "ADDRESSLINE2")),
                                        new DataGridHeader("DOMICILE", "10%", Localization.getGTPString(language, "DOMICILE")),
                                        new DataGridHeader("BICCODE", "15%", Localization.getGTPString(language, "BICCODE")),
                                        null};

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_CUSTOMER_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CUSTOMERS_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CUSTOMERS_DATA"));
      // Five rows per page with the top pagination bar.
      customAttributes.put("rowsPerPage", "5");
      customAttributes.put("plugins", "{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
      customAttributes.put("escapeHTMLInData","false");
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);

      // Add the grid inside the root container
      root.addElement(grid);
      // Finish
      customerTypeContainer.addElement(root);
      return customerTypeContainer.toString();
   }

	/**
	 * Lists invoices for selection: two search inputs, a multi-select paginated grid and, for
	 * users who have one of three permissions, an OK button that hands the selected rows to the
	 * client.
	 */
	@SuppressWarnings("rawtypes")
	private String listOfInvoices(RunData data) 
	{
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		ParameterParser params = data.getParameters();
		
		/* root div of the popup */
		Div root = new Div();
		/* retrieving the parameter 'option' */
		String option = params.getString("option");
		/* storing the name of data in rootID variable */
		String rootID = option+ "data";
		// Only the grid ID is normalized; the root ID is HTML-escaped with commons-lang when it is
		// set.
		String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		
		
		root.setID(StringEscapeUtils.escapeHtml(rootID));
		String dimensions = params.getString("dimensions"); 
		if (dimensions != null)
		{
			// The dimensions are HTML-escaped before the fixed overflow and position rules are
			// added.
			root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
		}
		
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
        	/* Adding help message to the search inputs */
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");		
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
        }
		
       /* creating rows for search with their corresponding title */
        FormFieldRow abbvNameInputRow = new FormFieldRow("inv_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        abbvNameInputRow.addElement(new TextBox("inv_ref_id"));
        FormFieldRow nameInputRow = new FormFieldRow("inv_ref", Localization.getString(language, "INVOICE_REF_LABEL"));
        nameInputRow.addElement(new TextBox("inv_ref"));
        /* search button filtering the grid by the entered values */
        DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        // Filter pairs by position: REFERENCEID with inv_ref_id and INVOICE_REFERENCE with
        // inv_ref.
        submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + gridID + "'), ['REFERENCEID', 'INVOICE_REFERENCE'], ['inv_ref_id', 'inv_ref']);");
        
        /* row holding the search button */
        FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);               
        
        searchInputs.addElement(abbvNameInputRow);
        searchInputs.addElement(nameInputRow);
        searchInputs.addElement(submitButtonRow);
		/* the searchInputs div contains the input rows along with the search button */
        searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		
		/* grid headers creation */
						
		DataGridHeader[] headers = new DataGridHeader[5];
		
		// A hidden 1% ID column keeps each row's identifier in the grid for the selection
		// handlers; the visible columns take 25, 30, 10 and 30 percent.
		headers[0] = new DataGridHeader("ID", "1%", "ID");
		headers[0].addAttribute("hidden", "true");
		
		headers[1] = new DataGridHeader("REFERENCEID", "25%", Localization.getGTPString(language, "REFERENCEID"));
		headers[2] = new DataGridHeader("INVOICE_REFERENCE", "30%", Localization.getGTPString(language, "INVOICE_REFERENCE_LABEL"));
		headers[3] = new DataGridHeader("CURCODE", "10%", Localization.getGTPString(language, "CURCODE"));
		headers[4] = new DataGridHeader("INVOICE_AMOUNT", "30%", Localization.getGTPString(language, "INVOICE_AMOUNT"));
		
		/* Create a hashmap that will contain all grid's custom attribute */
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_DATA"));
		customAttributes.put("autoHeight", "5");
		// Multiple selection goes with the indirectSelection plugin, which adds a 30-pixel
		// checkbox column with a header selector; keepSelection asks the grid to keep checked rows
		// when its data changes.
		customAttributes.put("selectionMode", "multiple");
		/* plugins for row selection checkboxes and pagination */ 
		customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, " +
				"paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true," +
				"maxPageStep: 7,position: ' top '}}");		
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("keepSelection", "true");
		customAttributes.put("escapeHTMLInData","false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		
		/* OK button, shown only to users with one of the listed permissions */
		if (GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "cn_access", Utils.getUserEntities(data)) || 
				GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "cr_access", Utils.getUserEntities(data)) ||
				GTPSecurityCheck.hasPermission(Utils.getUserACL(data), "tradeadmin_cn_access", Utils.getUserEntities(data))) 
		{
			
        	String FIELDS = params.getString("fields");
		
			StringBuilder addData = new StringBuilder("");
			addData.append("oblatro.populateStaticDataDialog('invoice_item', 'ADD_FEATURES',").append( "&quot;").append(FIELDS).append("&quot;, '").append(data.getScreen()).append("'");
		 	
		 	/* passing the product code when given */
		 	if (params.containsKey("productcode"))
		 	{
		 		addData.append(",'").append(params.getString("productcode")).append("'");	
		 	}
		 	
		 	addData.append(");");
		 	
			Div container = new Div();
			DojoButton addBankButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
			
			// The grid is found by the fixed ID "invoice_itemdata_grid", which is rootID plus
			// "_grid" before normalization for the "invoice_item" option, the only option
			// doPerform sends here; the currency widget "cn_cur_code" is passed along.
			addBankButton.addAttribute("onclick", "oblatro.fetchInvoiceRecords(dijit.byId('invoice_itemdata_grid'),"
					+ "'', dijit.byId('cn_cur_code'))");
			container.addElement(addBankButton);
			
			root.addElement(container);
		}
        // The root div is returned directly.
        return root.toString();
	}

	/**
	 * Method which is responsible for creating the UI required for showing Invoices in 
	 * Invoice and Invoice Payable product
	 * @param data the request data
	 * @return the HTML of the popup
	 */
	@SuppressWarnings("rawtypes")
	private String listOfInvoicesForBulk(RunData data)
	{
		// Builds the bulk invoice picker for product IN (invoices) or IP (invoice payables),
		// compared without regard to case; the product code chooses the search inputs, the buyer
		// or seller column, the captions and the client functions behind the buttons.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		final ParameterParser params = data.getParameters();
		final String productCode = params.getString("productcode");
		
		/* To Decrypt the Customer Reference Number */
		String customerReferenceEncrypted = params.getString("issuing_bank_customer_reference");
		// The customer reference arrives encrypted; its decrypted value is later placed in the IN
		// programme dialog call.
		String customerReference =  Utils.decryptApplicantReference(customerReferenceEncrypted);
		
		/* retrieving the parameter 'option' */
		final String option = params.getString("option");
		
		/* storing the name of data in rootID variable */
		final String rootID = option+ "data";
		// The normalized grid ID is used for both the root div and the grid.
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		
		/* root div of the popup */
		final Div root = new Div();

		root.setID(gridID);
		final String dimensions = params.getString("dimensions"); 
		if (dimensions != null)
		{
			// The dimensions are HTML-escaped before the fixed rules are added.
			root.setStyle(StringEscapeUtils.escapeHtml(dimensions) + "overflow:auto;position:relative");
		}
		
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
        	/* Adding help message to the search inputs */
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");		
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
        }
		
        // IN and IP each get their own reference-ID input name; any other product code gets no
        // reference row.
        if("IN".equalsIgnoreCase(productCode))
        {
        	/* creating rows for search with their corresponding title */
        	FormFieldRow abbvNameInputRow = new FormFieldRow("invoice_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        	abbvNameInputRow.addElement(new TextBox("invoice_ref_id"));
        	searchInputs.addElement(abbvNameInputRow);
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	/* creating rows for search with their corresponding title */
        	FormFieldRow abbvNameInputRow = new FormFieldRow("invoice_payable_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
        	abbvNameInputRow.addElement(new TextBox("invoice_payable_ref_id"));
        	searchInputs.addElement(abbvNameInputRow);
        }
        /* Display the entity name read-only when given */
		
		String entityName = params.getString("entity_name");
		// When an entity name is given it is shown in a read-only 35-character ValidationTextBox,
		// with the value HTML-escaped.
		if(StringUtils.isNotEmpty(entityName)){

			final FormFieldRow entityRow = new FormFieldRow("ENTITY", Localization.getGTPString(language,"ENTITY_LABEL"));
			final TextBox entity = new TextBox("ENTITY");
			entity.addAttribute("size", 35);
			entity.addAttribute("maxlength", 35);
			entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			entity.addAttribute("readonly", "true");
			entity.addAttribute("value", StringEscapeUtils.escapeHtml(entityName));
			entityRow.addElement(entity);
			searchInputs.addElement(entityRow);
		}

		/* Label and Param Id for Buyer Name or Seller Name depending on Product Code */
        String buyerSellerFieldRowName = "";
        String buyerSellerFieldRowLabel = "";
 
        // IN searches by buyer name and IP by seller name; for any other product both the field
        // name and the label key stay empty.
        if("IN".equalsIgnoreCase(productCode))
        {
        	buyerSellerFieldRowName = "buyer_name";
        	buyerSellerFieldRowLabel = "BUYER_NAME_LABEL";
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	buyerSellerFieldRowName = "seller_name";
        	buyerSellerFieldRowLabel = "SELLER_NAME_LABEL";
        }
        
        final FormFieldRow buyerSellerNameInputRow = new FormFieldRow(buyerSellerFieldRowName, Localization.getString(language, buyerSellerFieldRowLabel));
        buyerSellerNameInputRow.addElement(new TextBox(buyerSellerFieldRowName));
        
        /* Currency Code */
        final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language, "CURCODE"));
		final TextBox currencyTextBox = new TextBox("curCode");
		currencyTextBox.setClass("xx-small");
		currencyTextBox.addAttribute("maxLength", "3");
		final IMG curCodeSearchImg = new IMG();
		final String title = Localization.getString(language, "OpenListOfCurrencies");
		curCodeSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		// The currency icon opens the currency dialog aimed at the curCode box, at a fixed 400 by
		// 375 pixels.
		curCodeSearchImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['" +
				"curCode"
				+ "']\", '', '', '',"+ "'', 'width:400px;height:375px', '" + title + "', true);return false;");
		currencyInputRow.addElement(currencyTextBox);
		currencyInputRow.addElement(curCodeSearchImg);
		
		
		
		/* Program Name */
		final Span span = new Span(Localization.getGTPString(language,"REQUIRED_PREFIX"));
		span.setClass("required-field-symbol");
		final FormFieldRow programNameInputRow = new FormFieldRow("program_name", (span + Localization.getString(language, "PROGRAM_NAME")));
		IMG programSearchImg = new IMG();
		programSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));

        if("IN".equalsIgnoreCase(productCode))
        {
        	// Both products open the programme dialog with the finance_req_fscm_programs option,
        	// filling program_name and program; only IN passes the decrypted customer reference.
        	programSearchImg.setOnClick("oblatro.showFSCMProgramFinanceRequestDialog("
    				+ "'finance_req_fscm_programs', \"['program_name','program']\", {product_code : 'IN', customer_reference:'"
    				+ customerReference + "'}, '', 'width:750px;height:400px', '', true);return false;");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
        	programSearchImg.setOnClick("oblatro.showFSCMProgramFinanceRequestDialog("
    				+ "'finance_req_fscm_programs', \"['program_name','program']\", {product_code : 'IP'}, '', 'width:750px;height:400px', '', true);return false;");
        }
		
		// The programme name is read-only and required, so it can only be filled through the
		// dialog.
		final ValidationTextBox programNameTextBox = new ValidationTextBox("program_name");
		programNameTextBox.addAttribute("readonly", "true");
		programNameTextBox.addAttribute("required", "true");
		programNameInputRow.addElement(programNameTextBox);
		programNameInputRow.addElement(programSearchImg);
		
		// Hidden row and box that receive the second value from the programme dialog; it is added
		// to the search inputs before the rows added further down.
		final FormFieldRow programRow = new FormFieldRow("program",(Localization.getString(
				language, "PROGRAM_NAME")), "display:none;");
		final TextBox program = new TextBox("program");
		program.addAttribute("style", "display:none;");
		programRow.addElement(program);
		searchInputs.addElement(programRow);
        
		
		/* AmountFrom and AmountTo labels */
        final FormFieldRow amountFromToInputRow = new FormFieldRow("amount_from_to", Localization.getString(language, "AmountFrom"));
		final TextBox amountFromField = new TextBox("amount_from");
		amountFromField.setID("amount_from");
		amountFromField.setName("amount_from");
		amountFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
		amountFromField.addAttribute("name", "amount_from");
		amountFromField.addAttribute("onChange","oblatro.validateFromAmount");
		// Amounts are bounded from 0.00 to 9999999999999.99, thirteen integer digits with two
		// decimals.
		amountFromField.addAttribute("constraints","{min:0.00, max:9999999999999.99}");
		amountFromField.setClass("small");
		amountFromToInputRow.addElement(amountFromField);
		
		// The "to" label is the localized text followed by a non-breaking space, in a 50-pixel
		// label.
		final Label amountToLabel = new Label("AmountToLabel").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "AmountTo"))).append("&nbsp;").toString());
		amountToLabel.setStyle("width:50px");
		amountFromToInputRow.addElement(amountToLabel);
		
		final TextBox amountToField = new TextBox("amount_to");
		amountToField.setID("amount_to");
		amountToField.setName("amount_to");
		amountToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
		amountToField.addAttribute("name", "amount_to");
		amountToField.addAttribute("onChange","oblatro.validateToAmount");
		amountToField.addAttribute("constraints","{min:0.00, max:9999999999999.99}");
		amountToField.setClass("small");
		amountFromToInputRow.addElement(amountToField);
		
		/* Invoice Date - From and To */
		final FormFieldRow invoiceDateInputRow = new FormFieldRow("invoice_date_from", Localization.getGTPString(language, "INVOICE_DATE_FROM"));
		final TextBox invoiceDateFromField = new TextBox("invoice_date_from");
		invoiceDateFromField.setID("invoice_date_from");
		invoiceDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
		// Each date validator receives the from widget first and the to widget second, whichever
		// field changed.
		invoiceDateFromField.addAttribute("onChange","oblatro.validateInvoiceFromDate(dijit.byId('invoice_date_from'),dijit.byId('invoice_date_to'))");
		invoiceDateFromField.setMaxlength(10);
		invoiceDateFromField.setClass("small");
		invoiceDateInputRow.addElement(invoiceDateFromField);
		
		final Label invoiceDateLabel = new Label("invoice_date_to").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "INVOICE_DATE_TO"))).append("&nbsp;").toString());
		invoiceDateLabel.setStyle("width:50px");
		invoiceDateInputRow.addElement(invoiceDateLabel);
		
		final TextBox invoiceDateToField = new TextBox("invoice_date_to");
		invoiceDateToField.setID("invoice_date_to");
		invoiceDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDateToField.addAttribute("onChange","oblatro.validateInvoiceToDate(dijit.byId('invoice_date_from'),dijit.byId('invoice_date_to'))");
		invoiceDateToField.setMaxlength(10);
		invoiceDateToField.setClass("small");
		invoiceDateInputRow.addElement(invoiceDateToField);
		
		
		/* Invoice Due Date - From and To */
		final FormFieldRow invoiceDueDateInputRow = new FormFieldRow("INVOICE_DUE_DATE_FROM_TO", Localization.getGTPString(language, "INVOICE_DUE_DATE_FROM"));
		final TextBox invoiceDueDateFromField = new TextBox("INVOICE_DUE_DATE_FROM");
		invoiceDueDateFromField.setID("invoice_due_date_from");
		invoiceDueDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDueDateFromField.addAttribute("onChange","oblatro.validateInvoiceFromDate(dijit.byId('invoice_due_date_from'),dijit.byId('invoice_due_date_to'))");
		invoiceDueDateFromField.setMaxlength(10);
		invoiceDueDateFromField.setClass("small");
		invoiceDueDateInputRow.addElement(invoiceDueDateFromField);
		
		final Label invoiceDueDateLabel = new Label("INVOICE_DUE_DATE_TO").addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "INVOICE_DUE_DATE_TO"))).append("&nbsp;").toString());
		invoiceDueDateLabel.setStyle("width:50px");
		invoiceDueDateInputRow.addElement(invoiceDueDateLabel);
		
		final TextBox invoiceDueDateToField = new TextBox("INVOICE_DUE_DATE_TO");
		invoiceDueDateToField.setID("invoice_due_date_to");
		invoiceDueDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
		invoiceDueDateToField.addAttribute("onChange","oblatro.validateInvoiceToDate(dijit.byId('invoice_due_date_from'),dijit.byId('invoice_due_date_to'))");
		invoiceDueDateToField.setMaxlength(10);
		invoiceDueDateToField.setClass("small");
		invoiceDueDateInputRow.addElement(invoiceDueDateToField);				
		
		DojoButton actionButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(actionButton);

        // The search button calls a product-specific client function, not the grid filter used by
        // the other lists.
        if("IN".equalsIgnoreCase(productCode))
        {
			actionButton.addAttribute("onclick", "oblatro.getInvoicesForBulkFiltered()");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			actionButton.addAttribute("onclick", "oblatro.getInvoicePayablesForBulkFiltered()");
        }
        
        // Display order after the reference, entity and hidden programme rows: buyer or seller
        // name, currency, programme name, amounts, invoice dates, due dates, then the button.
        searchInputs.addElement(buyerSellerNameInputRow);
        searchInputs.addElement(currencyInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(amountFromToInputRow);
        searchInputs.addElement(invoiceDateInputRow);
        searchInputs.addElement(invoiceDueDateInputRow);
        searchInputs.addElement(submitButtonRow);
		/* the searchInputs div contains the input rows along with the search button */
        searchInputs.addElement(new BR());
		root.addElement(searchInputs);
		
		
		/* grid headers creation */
		DataGridHeader[] headers = new DataGridHeader[11];
		
		// Widths are 0.5, 10, 12, 12, 12, 3, 8, 8, 6, 6 and 7 percent, 84.5% in all, with the
		// fixed 1230-pixel grid width set below.
		headers[0] = new DataGridHeader("ID", ".5%", "ID");
		headers[0].addAttribute("hidden", "true");
		headers[1] = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language, "REFERENCEID"));
		headers[1].addAttribute("classes", "align-center");
		headers[2] = new DataGridHeader("ENTITY", "12%", Localization.getGTPString(language, "ENTITY"));
		headers[2].addAttribute("classes", "align-center");
		headers[3] = new DataGridHeader("PROGRAM_NAME", "12%", Localization.getGTPString(language, "PROGRAM_NAME"));
		headers[3].addAttribute("classes", "align-center");

		/* Generating the header based on the product code */
		if("IN".equalsIgnoreCase(productCode))
        {
			// Column 4 shows the buyer for IN and the seller for IP, matching the name search
			// input.
			headers[4] = new DataGridHeader("BUYER_NAME", "12%", Localization.getGTPString(language, "BUYER_NAME"));
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			headers[4] = new DataGridHeader("SELLER_NAME", "12%", Localization.getGTPString(language, "SELLER_NAME"));
        }
		headers[5] = new DataGridHeader("CURCODE", "3%", Localization.getGTPString(language, "CURCODE"));
		headers[6] = new DataGridHeader("AMOUNT", "8%", Localization.getGTPString(language, "AMOUNT"));
		headers[6].addAttribute("classes", "align-right");
		headers[7] = new DataGridHeader("OS_AMOUNT", "8%", Localization.getGTPString(language, "OS_AMOUNT"));
		headers[7].addAttribute("classes", "align-right");
		headers[8] = new DataGridHeader("INVOICE_DATE", "6%", Localization.getGTPString(language, "INVOICE_DATE"));
		headers[8].addAttribute("classes", "align-right");
		headers[9] = new DataGridHeader("INVOICE_DUE_DATE", "6%", Localization.getGTPString(language, "INVOICE_DUE_DATE"));
		headers[9].addAttribute("classes", "align-right");
		headers[10] = new DataGridHeader("STATUS", "7%", Localization.getGTPString(language, "STATUS"));
		headers[10].addAttribute("classes", "align-center");
		
		/* Create a hashmap that will contain all grid's custom attribute */
		Map customAttributes = new HashMap();
		// Captions and messages follow the product: the invoice keys for IN, the invoice-payable
		// keys for IP.
		if("IN".equalsIgnoreCase(productCode))
        {
			customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_LIST"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_DATA"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_DATA"));
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			customAttributes.put("caption", Localization.getString(language, "TABLE_INVOICE_PAYABLE_LIST"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_INVOICE_PAYABLE_DATA"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_INVOICE_PAYABLE_DATA"));
        }
		customAttributes.put("selectionMode", "multiple");
		customAttributes.put("style", "width: 1230px");
		/* plugins for row selection checkboxes and pagination */ 
		customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, " +
				"paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true," +
				"maxPageStep: 7,position: ' top '}}");		
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("keepSelection", "true");
		customAttributes.put("escapeHTMLInData","false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		
		Div container = new Div();
		DojoButton addBankButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
		DojoButton cancelButton = new DojoButton(Localization.getString(language, "XSL_ACTION_CANCEL"));
        if("IN".equalsIgnoreCase(productCode))
        {
			// The fixed grid IDs are the bulk options' root IDs plus "_grid":
			// invoice_item_bulkdata_grid for IN and invoice_payable_item_bulkdata_grid for IP; the
			// cancel button closes the same grid.
			addBankButton.addAttribute("onclick", "oblatro.processInvoiceRecords(dijit.byId('invoice_item_bulkdata_grid'))");
			cancelButton.addAttribute("onclick", "oblatro.closeInvoiceGrid(dijit.byId('invoice_item_bulkdata_grid'))");
        }
        else if("IP".equalsIgnoreCase(productCode))
        {
			addBankButton.addAttribute("onclick", "oblatro.processInvoicePayableRecords(dijit.byId('invoice_payable_item_bulkdata_grid'))");
			cancelButton.addAttribute("onclick", "oblatro.closeInvoiceGrid(dijit.byId('invoice_payable_item_bulkdata_grid'))");
        }
		// OK and cancel are always added, with onclick set only for IN or IP.
		container.addElement(addBankButton);
		container.addElement(cancelButton);
		root.addElement(container);
		
        return root.toString();
	}

	/**
	 * Return the license list popup.
	 * 
	 * @param data the run data.
	 * @return the html.
	 */
	private String listOfLicenses(RunData data)
	{
		// Get the user
		GTPUser user = (GTPUser) data.getUser();
		
		// The locale
		String language = user.getLanguage();
		
		// The parameters
		ParameterParser params = data.getParameters();
		
		// The main div
		Div root = new Div();

		// The option
		String option = params.getString("option");
		
		// The ID
		String rootID = option + "data";
	
		// The grid ID
		String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
	
		// Set the ID
		root.setID(rootID);
		
		// The dimensions
		String dimensions = params.getString("dimensions");
		// The dimensions are joined as given, with the fixed overflow and position rules after
		// them.
		if(dimensions!=null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}
		
		// Add the search area
		Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");
		
		// Check whether help should be displayed - true by default
		if(JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// Add a help blob
			org.apache.ecs.html.P searchHelp = new org.apache.ecs.html.P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}		

		// The search inputs
		FormFieldRow refIdInputRow = new FormFieldRow("ls_ref_id", Localization.getString(
				language, "REFERENCEID_LABEL"));
		refIdInputRow.addElement(new TextBox("ls_ref_id"));
		FormFieldRow lsNumberInputRow = new FormFieldRow("ls_number", Localization.getString(
				language, "LICENSE_NUMBER"));
		lsNumberInputRow.addElement(new TextBox("ls_number"));

		// The search button
		DojoButton actionButton = new DojoButton(Localization.getString(language,
				"ACTION_USER_SEARCH"));
		// Filter pairs by position: REFERENCEID with ls_ref_id and LS_NUMBER with ls_number.
		actionButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + gridID
				+ "'), ['REFERENCEID', 'LS_NUMBER'], ['ls_ref_id', 'ls_number']);");

		// Add the search button row
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(actionButton);

		// Append the search inputs
		searchInputs.addElement(refIdInputRow);
		searchInputs.addElement(lsNumberInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new org.apache.ecs.html.BR());
		
		root.addElement(searchInputs);

		//Add the note for Converted Amount & Converted OS Amount Field.
		org.apache.ecs.html.Div note = new org.apache.ecs.html.Div().addElement(Localization.getGTPString(language,"NOTIONAL_CONVERTED_AMOUNT_NOTE"));
		note.setClass("content");
		root.addElement(note);

		
		// The grid headers
		DataGridHeader[] headers = new DataGridHeader[11];
		// The hidden ID column keeps the row identifier that the OK button's client code uses.
		headers[0] = new DataGridHeader("ID", "1%", "ID"); // Hidden
		headers[0].addAttribute("hidden", "true");
		headers[1] = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language,"REFERENCEID"));
		headers[2] = new DataGridHeader("LS_NUMBER", "15%", Localization.getGTPString(language,"LICENSE_NUMBER"));

		headers[3] = new DataGridHeader("CURCODE", "7%", Localization.getGTPString(language,"CURCODE"));

		headers[4] = new DataGridHeader("LS_AMT", "10%", Localization.getGTPString(language,"LS_AMT"));
		headers[5] = new DataGridHeader("LS_OS_AMT", "10%", Localization.getGTPString(language,"LS_OS_AMT"));
		headers[6] = new DataGridHeader("CONVERTED_OS_AMT", "12%", Localization.getGTPString(language,"CONVERTED_OS_AMT"));
		headers[7] = new DataGridHeader("LATEST_PAYMENT_DATE", "10%", Localization.
						getGTPString(language,"LATEST_PAYMENT_OR_VALID_TO_DATE"));
		headers[8] = new DataGridHeader("NON_PRINCIPAL_PARTY", "12%", Localization.
				getGTPString(language,"NON_PRINCIPAL_PARTY"));
		
		headers[9] = new DataGridHeader("ALLOW_MULTIPLE_LS", "7%", Localization.
						getGTPString(language,"XSL_LICENSE_ALLOW_MULTI_LS"));
		headers[10] = new DataGridHeader("ALLOW_OVERDRAW", "7%", Localization.
						getGTPString(language,"XSL_LICENSE_ALLOW_OVERDRAW"));
		
		
		// The grid additional attributes
		Map<String,String> customAttributes = new HashMap<String,String>();

		// Set the table caption
		customAttributes.put("caption", Localization.getString(language, "TABLE_LICENSE_LIST"));

		// Set the default text
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_LICENSE_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_LICENSE_DATA"));

		// Set the auto height
		customAttributes.put("autoHeight", "5");
		
		customAttributes.put("selectionMode","multiple");

		// Set the table width
		customAttributes.put("style", "width: 1100px");
		
		// Same checkbox and pagination plugins as the invoice grids, with a fixed width of 1100
		// pixels.
		customAttributes.put("plugins","{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put("class", "grid linkableGrid");
		
		customAttributes.put("keepSelection", "true");

		// Create the grid
		EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
		
		// Add the grid
		root.addElement(grid);
		
		//Check if the user has the license access	
		if(GTPSecurityCheck.hasPermission(Utils.getUserACL(data),"ls_access",Utils.getUserEntities(data)) 
				|| GTPSecurityCheck.hasPermission(Utils.getUserACL(data),"tradeadmin_ls_access",Utils.getUserEntities(data)) )
		{
			String FIELDS = params.getString("fields");
			String prodCode=null;
			StringBuilder addData = new StringBuilder();
	
			// Set the add function
			addData.append("oblatro.populateStaticDataDialog('license_item', 'ADD_FEATURES',")
			.append("&quot;").append(FIELDS)
			.append("&quot;, '").append(data.getScreen()).append("'");
			
			// BR maps to BG and EL to LC, other codes are kept; the lowercased result names the
			// currency widget, e.g. productcode BR gives "bg_cur_code" and SI gives "si_cur_code".
			if(params.containsKey("productcode")){
				addData.append(",'").append(params.getString("productcode")).append("'");
				prodCode =  params.getString("productcode");
				if("BR".equals(prodCode)){
					prodCode = "BG";
				}else if ("EL".equals(prodCode)) {
					prodCode = "LC";
				}
			}
	
			addData.append(");");
	
			// Create a div to put the button on
			Div container = new Div();
	
			DojoButton addBankButton = new DojoButton(Localization.getString(language,
			"XSL_ACTION_OK"));
			// The grid ID "license_itemdata_grid" is what the "license_item" option gives before
			// normalization, so the button finds this popup's grid.
			addBankButton.addAttribute("onclick", "oblatro.fetchLicenseRecords(dijit.byId('license_itemdata_grid'), dijit.byId('"+ prodCode.toLowerCase() +"_cur_code'))");
	
			container.addElement(addBankButton);
		
			// Append the button
			root.addElement(container);
		}
		
		// Return html
		return root.toString();
		
	}

	/**
	 * Return narrative text for Amendment View
	 * 
	 * @param data the run data.
	 * @return the html.
	 */
	private String viewNarrative(RunData data) {

		// Get the user
		GTPUser user = (GTPUser) data.getUser();

		// The locale
		String language = user.getLanguage();

		// The parameters
		ParameterParser params = data.getParameters();

		// The stylesheet parameters
		Hashtable dic = new Hashtable();
		// Builds a single read-only pane from the posted XML. The XML from the request is wrapped
		// in a message element before the transformation.
		String xml = params.getString("rundataXML");
		// userTypeContainer
		Div userTypeContainer = new Div();
		// Fixed container ID for the view popup, different from the "amendCodeWordBaseUI" used by
		// addNarrative.
		userTypeContainer.setID("amendCodeWordViewUI");
		
		// The main div
		Div root = new Div();

		// The option
		String option = params.getString("option");
		
		// The ID
		String rootID = option + "data";
	
		root.setID(rootID);
		
		// The dimensions
		String dimensions = params.getString("dimensions");
		if(dimensions!=null)
		{
			// With dimensions the root is displayed as a table, so the row and cell divs below lay
			// out as table parts.
			root.setStyle(dimensions + "overflow:auto;position:relative;display:table;");
		}
		
		Div divContainer = new Div();
				
		divContainer.setStyle("display:table-row;");
		
		Div divLeftPane = new Div();
		// One pane takes the full width, since the view has no second column.
		divLeftPane.setStyle("width:100%;overflow:auto;display:table-cell;border:1px solid #B8B8B8;vertical-align:top;");

		// Spacer to align the table header cells
		Div alignment = new Div();
		alignment.setStyle("width:100%; height:5px");
		divLeftPane.addElement(alignment);
		
		//message root node
		String sXML = "<message>" + xml + "</message>";

		String stylesheet = URLAliasesResourceProvider.STYLESHEET_ADD_NARRATIVE_POPUP_URL;

		String content = null;
		ElementContainer ele = null;
		
		// "node" and "language" must both be present, because Hashtable.put throws
		// NullPointerException on a null value.
		dic.put("node", data.getParameters().getString("node"));
		dic.put("language", language);
		
		divContainer.addElement(divLeftPane);
		
		// Parse the xml
		// Use the XSLT service
		try{
			XSLTService printService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			// The XSLT service is looked up from Turbine and applies the narrative stylesheet
			// resource to the wrapped XML with the two parameters.
			content = printService.transform(new StreamSource(new StringReader(sXML)), PortalResources.getResource(stylesheet), dic);
			
			// ClearElement puts the transformed markup into the page as is.
			ele = new ElementContainer(new ClearElement(content));
			divLeftPane.addElement(ele);
		}catch(Exception e){
			// Any failure is only logged, leaving the pane with just its spacer, and the popup is
			// still returned.
			LOG.error("Build Template Form Error -" + e);
		}
		
	
		divContainer.addElement(new org.apache.ecs.html.BR());
		
		root.addElement(divContainer);
		
		userTypeContainer.addElement(root);
		
		// Return html
		return userTypeContainer.toString();
	}

	/**
	 * Return narrative text for Amendment Common
	 * 
	 * @param data the run data.
	 * @return the html.
	 */
	private String addNarrative(RunData data) {

		// Get the user
		GTPUser user = (GTPUser) data.getUser();

		// The locale
		String language = user.getLanguage();

		// The parameters
		ParameterParser params = data.getParameters();

		// The stylesheet parameters
		Hashtable dic = new Hashtable();
		// Builds the two-pane amendment popup from the posted XML: the left pane uses the same
		// stylesheet as viewNarrative and the right pane a second one, both run on the same
		// wrapped XML and parameters.
		String xml = params.getString("rundataXML");
		// userTypeContainer
		Div userTypeContainer = new Div();
		// Fixed container ID for the editable popup.
		userTypeContainer.setID("amendCodeWordBaseUI");
		
		// The main div
		Div root = new Div();

		// The option
		String option = params.getString("option");
		
		// The ID
		String rootID = option + "data";
	
		// The grid ID
		String gridID = rootID + "_grid";

	
		// Set the ID
		root.setID(rootID);
		
		// The dimensions
		String dimensions = params.getString("dimensions");
		if(dimensions!=null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative;display:table;");
		}
		
		Div divContainer = new Div();
				
		divContainer.setStyle("display:table-row;");
		
		Div divLeftPane = new Div();
		// The left cell takes 49% and the right one 50%, side by side inside the table-row div.
		divLeftPane.setStyle("width:49%;overflow:auto;display:table-cell;border:1px solid #B8B8B8;vertical-align:top;");

		// Spacer to align the table header cells
		Div alignment = new Div();
		alignment.setStyle("width:49%; height:5px");
		divLeftPane.addElement(alignment);
		
		//message node
		String sXML = "<message>" + xml + "</message>";

		String stylesheet = URLAliasesResourceProvider.STYLESHEET_ADD_NARRATIVE_POPUP_URL;
		String rstylesheet = URLAliasesResourceProvider.STYLESHEET_ADD_NARRATIVE_RIGHT_POPUP_URL;

		String content = null;
		ElementContainer ele = null;
		
		// As in viewNarrative, a missing "node" or "language" would make Hashtable.put throw
		// NullPointerException.
		dic.put("node", data.getParameters().getString("node"));
		dic.put("language", language);
		
		divContainer.addElement(divLeftPane);
		
		// Parse the xml
		// Use the XSLT service
		try {
			XSLTService printService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			// Left pane: the wrapped XML goes through the narrative stylesheet and the markup is
			// inserted as is.
			content = printService.transform(new StreamSource(
					new StringReader(sXML)),
					PortalResources.getResource(stylesheet), dic);

			ele = new ElementContainer(new ClearElement(content));
			divLeftPane.addElement(ele);
		} catch (Exception e) {
			// A failure here is only logged; the right pane is still attempted.
			LOG.error("Build Template Form Error -" + e);
		}
		
		Div divRightPane = new Div();
		divRightPane.setStyle("width:50%;display:table-cell;border:1px solid #B8B8B8;");
		
		// Parse the xml for right table
		// Use the XSLT service
		String rContent = null;
		ElementContainer rele = null;
		try {
			XSLTService printService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			// Right pane: the same input and parameters go through the right-hand stylesheet.
			rContent = printService.transform(new StreamSource(
					new StringReader(sXML)),
					PortalResources.getResource(rstylesheet), dic);

			rele = new ElementContainer(new ClearElement(rContent));
			divRightPane.addElement(rele);
		} catch (Exception e) {
			// A failure here is only logged; the left pane and the rest of the popup are still
			// returned.
			LOG.error("Build Template Form Error -" + e);
		}
		divContainer.addElement(divRightPane);
	
		divContainer.addElement(new org.apache.ecs.html.BR());
		
		root.addElement(divContainer);
		
		userTypeContainer.addElement(root);
		
		// Return html
		return userTypeContainer.toString();
	}

	/**
	 * Generates a searchable list of phrases
	 * @param data RunData
	 * @return A HTML structure (String)
	 */
	private String listOfPhrases (final RunData data)
	{
		// Builds the phrase picker. Customers working on LC or SI get phrase type, product and
		// category selects; other customers a hidden product field; banks neither. The grid
		// columns differ between customers and others, and an add button depends on several
		// permissions.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		// The abbreviated-name input can be renamed through override_abbv_name_field; the chosen
		// name is used for both the text box and the first entry in the search field list.
		String abbvNameField = "abbv_name";
		final String productCode = params.getString ("productcode");
		final String categoryValue = params.getString ("category");
		List entities = new ArrayList();

		try 
		{
			// The company's entities are looked up only when the user has entities; a GTPException
			// is logged and leaves the list empty, which hides the entity search row and the
			// entity column.
			if(user.hasEntities())
			{
				entities = Entity.retrieveFromCompany (Integer.toString(user.getCompanyId()));
			}
		} 
		catch (GTPException e) 
		{
			LOG.error("Rundata: " + data, e);
		}

		final Div root = new Div();
		final String option = params.getString ("option");
		final String overrideAbbvName = params.getString("override_abbv_name_field");

		if(overrideAbbvName != null)
		{
			abbvNameField = overrideAbbvName;
		}

		final String rootID = option + "data"; // unique attribute
		final String gridID = rootID + "_grid";
		root.setID (rootID);
		final String dimensions = params.getString ("dimensions");

		// Setup custom dimensions if any, otherwise use the default ones.
		if(dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		// Show search authorized hint
		if(JetspeedResources.getBoolean ("lists.show.hint", true))
		{
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement (Localization.getString (
					language,
					"LIST_HELP_SDATA"
			));
			searchInputs.addElement (searchHelp);
		}

		final FormFieldRow abbvNameInputRow = new FormFieldRow (
				abbvNameField,
				Localization.getString (
						language,
						"XSL_JURISDICTION_ABBV_NAME"
				)
		);
		abbvNameInputRow.addElement (new TextBox (abbvNameField));
		// The entity search row appears only when the company has entities.
		if(!entities.isEmpty()){
					
		final FormFieldRow entityRow = new FormFieldRow ("search_entity",
				Localization.getGTPString (
						language,
						"ENTITY_LABEL"
				));
		// A 35-character ValidationTextBox that the entity dialog fills.
		final TextBox e = new TextBox ("search_entity");
		e.addAttribute ("size", 35);
		e.addAttribute ("maxlength", 35);
		e.addAttribute ("dojoType", "dijit.form.ValidationTextBox");
			final IMG aEntity = new IMG(ImageResourceProvider.getImage ("SEARCH"))
			.setBorder (0);
		aEntity.setTitle ((Localization.getGTPString (
						language,
						"ACTION_USER_ENTITY"
		)));
		aEntity.setAlt ((Localization.getGTPString (
						language,
						"XSL_ALT_ENTITY"
		)));
		entityRow.addElement ((e));
		// The link opens the entity dialog aimed at search_entity, with the user's company
		// abbreviated name placed in the call and a fixed 650 by 350 pixel size.
		final A anchorEntity = new A ().setHref ("javascript:oblatro.showEntityDialog('entity',\"['search_entity']\",'*','USER', '"  + ((GTPUser)data.getUser()).getCompany_abbv_name() + "', '','', 'width:650px;height:350px;', '" 
                + Localization.getGTPString (language, "TABLE_SUMMARY_ENTITIES_LIST") + "','','true','')")
		.addElement (aEntity);
		entityRow.addElement (anchorEntity);
		searchInputs.addElement (entityRow);
		}
		
		
		// Let the customers filter their phrases by phrase type and product code/ category, but not the bank operators
		if(GTPSecurity.isCustomer (data) && ("LC".equals (productCode) || "SI".equals (productCode)))
		{
			final FormFieldRow phraseTypeRow = new FormFieldRow (
					"phrase_type",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_TYPE"
					)
			);
			final FilteringSelect phraseTypes = new FilteringSelect ("phrase_type");
			phraseTypes.addAttribute("onChange", "oblatro.togglePhraseProducts()");

			// Add the leading wildcard or empty option
			if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE) 
			{
				Option emptyOption = new Option ("*").addElement("*");
				phraseTypes.addElement(emptyOption);
			}
			else 
			{
				Option emptyOption = new Option ("").addElement(" ");
				phraseTypes.addElement(emptyOption);
			}
			ListComparator tmpComparator = null;

			tmpComparator = new ListComparator ("long_desc", "code_val", true);

			ListElementSet tmpSet = null;

			try 
			{
				// The code data is requested with the fixed arguments shown and the company ID; a
				// null product code is sent as "*".
				tmpSet = CodeData.retrieveCodeData
				(
					data,
					"00001",
					Integer.toString (((GTPUser)data.getUser()).getCompanyId()),
					((productCode != null) ? productCode : "*"),
					"*",
					"C047",
					((GTPUser)data.getUser()).getLanguage(),
					tmpComparator
				);

				String codeValue = null;
				String codeDescription = null;

				// The set is sorted with the same comparator before it is read.
				tmpSet.sort (tmpComparator);

				final Iterator itr = tmpSet.elements();

				while (itr.hasNext()) 
				{
					final ListElement phraseElement = (ListElement)itr.next();

					codeValue = (String)phraseElement.getData ("code_val", "");
					codeDescription = (String)phraseElement.getData ("long_desc", "");

					// Phrase type "01" is offered only with "sy_static_phrase_access" and "02"
					// only with "sy_dynamic_phrase_access"; any other code value is never added.
					if((("01".equals (codeValue)) && GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(), 
							"sy_static_phrase_access", 
							Utils.getUserEntities (data)))
							||
							(("02".equals (codeValue)) && GTPSecurityCheck.hasPermission (
									((GTPRunData)data).getUserAcl(),
									"sy_dynamic_phrase_access",
									Utils.getUserEntities (data))))
					{
						Option newOption = new Option (codeValue).addElement (codeDescription);
						
						phraseTypes.addElement (newOption);
					}
				}
			} 
			catch (GTPException e) 
			{
				// A lookup failure is logged and the select keeps only its first option.
				LOG.error("Rundata: " + data, e);
			}

			phraseTypes.addAttribute ("size", "35");
			phraseTypes.addAttribute ("maxlength", "35");

			phraseTypeRow.addElement (phraseTypes);
			searchInputs.addElement (phraseTypeRow);

			// Get the list of products
			final FormFieldRow productRow = new FormFieldRow (
					"productcode",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_PRODUCT"
					)
			);
			final FilteringSelect product = new FilteringSelect ("productcode");
			product.addAttribute("onChange", "oblatro.togglePhraseCategory()");
			if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
			{
				Option emptyOption = new Option ("*").addElement("*");
				product.addElement(emptyOption);
			}
			String prodCode = null;
			String prodDesc = null;
			// The TreeMap sorts the products by their localized description; two products with the
			// same description keep only the code put last.
			final SortedMap<String, String> prodMap = new TreeMap<String, String>();
			
			final Iterator it = ProductFactory.getAvailableProductsIterator();

			// Sort the available products by their description
			while(it.hasNext()) 
			{
				prodCode = (String) it.next();
				prodDesc = Localization.getDecode(language, "N001",prodCode);
				prodMap.put(prodDesc,prodCode);
			}
		
			
			final Iterator itr = prodMap.keySet().iterator();
			while (itr.hasNext()) 
			{
				prodCode = prodMap.get(itr.next());
				// display the products where he can create the phrases
				
				if(GTPSecurityCheck.hasProductPermission (
						((GTPRunData)data).getUserAcl(),
						"03",
						productCode,
						null,
						entities))
				{
					final Option newOption = new Option (prodCode).addElement (Localization.getDecode (language, "N001",
							prodCode));
					
						// The option matching the request's product code is preselected.
						if(StringUtils.equals(prodCode,productCode)){
							newOption.addAttribute("selected","selected");
						}
						// Options are added only when asterisks are allowed, so with that setting
						// off the product select has no options.
						if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
						{
							product.addElement (newOption);
						}
				}
			}

			product.addAttribute ("size", "35");
			product.addAttribute ("maxlength", "35");

			productRow.addElement (product);
			searchInputs.addElement (productRow);

			// Get the list of categories
			final FormFieldRow categoryRow = new FormFieldRow (
					"category",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_CATEGORY"
					)
			);
			final FilteringSelect category = new FilteringSelect ("category");

			// Write list of categories
			tmpComparator = null;
			tmpComparator = new ListComparator ("long_desc", "code_val", true);

			ListElementSet tmpSet1 = null;

			try 
			{
				tmpSet1 = CodeData.retrieveCodeData
				(
					data,
					"00001",
					Integer.toString (((GTPUser)data.getUser()).getCompanyId()),
					((productCode != null) ? productCode : "*"),
					"*",
					"C048",
					((GTPUser)data.getUser()).getLanguage(),
					tmpComparator
				);

				String codeValue = null;
				String codeDescription = null;

				tmpSet1.sort (tmpComparator);

				final Iterator itr1 = tmpSet1.elements();

				while (itr1.hasNext()) 
				{
					final ListElement categoryElement = (ListElement)itr1.next();

					codeValue = (String)categoryElement.getData ("code_val", "");
					codeDescription = (String)categoryElement.getData ("long_desc", "");
					final Option newOption = new Option (codeValue).addElement (codeDescription);
					// The category matching the "category" parameter is preselected.
					if(StringUtils.equals(categoryValue,codeValue)){
						newOption.addAttribute("selected","selected");
					}
					// As for products, categories are added only when asterisks are allowed.
					if(DefaultResourceProvider.ASTERISK_AVAILABLE_IN_PHARSE_TYPE)
					{
						category.addElement (newOption);
					}
				}
			} 
			catch (GTPException e) 
			{
				// A lookup failure is logged and the category select is left as built so far.
				LOG.error("Rundata: " + data, e);
			}

			category.addAttribute ("size", "35");
			category.addAttribute ("maxlength", "35");

			categoryRow.addElement (category);
			searchInputs.addElement (categoryRow);
		}
		else if(GTPSecurity.isCustomer (data))
		{
			// Hidden product code field
			final FormFieldRow productRow = new FormFieldRow (
					"prodCode",
					Localization.getGTPString (
							language,
							"XSL_SYSTEMFEATURES_PHRASE_PRODUCT"
					),
					"display:none;"
			);

			final TextBox product = new TextBox ("prodCode");
			product.addAttribute ("size", "20");
			product.addAttribute ("maxlength", "35");
			product.addAttribute ("style", "display:none;");
			product.addAttribute ("value",ConvertTools.filterNull(productCode));

			productRow.addElement (product);
			searchInputs.addElement (productRow);
		}

		// Search field(s)
		final FormFieldRow descriptionInputRow = new FormFieldRow (
				"descriptionField",
				Localization.getString (
						language,
						"DESCRIPTION"
				)
		);
		descriptionInputRow.addElement (new TextBox ("descriptionField"));

		final DojoButton submitButton;

		// Submit button
		submitButton = new DojoButton (Localization.getString (
						language,
						"ACTION_USER_SEARCH")
		);

		// The search calls getAjaxSearchData with the grid ID, the input names, the type 'phrase'
		// and the fields parameter placed with no quotes, so it must already be a JavaScript
		// expression, e.g. fields "['a','b']" ends the call with 'phrase',['a','b']); a missing
		// parameter puts null there.
		submitButton.addAttribute ("onclick", "oblatro.getAjaxSearchData('" + gridID 
									+ "',['" + abbvNameField + "','search_entity','phrase_type','productcode','category','descriptionField'],'phrase'," 
									+  params.getString("fields") + ")");

		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement (submitButton);

		// The abbreviated-name and description rows come after any entity or product rows added
		// above.
		searchInputs.addElement (abbvNameInputRow);
		searchInputs.addElement (descriptionInputRow);
		searchInputs.addElement (submitButtonRow);
		searchInputs.addElement (new BR());

		root.addElement (searchInputs);

		// Setup grid table
		final DataGridHeader[] headers = new DataGridHeader[9];

		// Customers get nine columns, including three hidden ones that hold phrase type, product
		// code and category for the client code; other users get three: name link, description and
		// text.
		if(GTPSecurity.isCustomer (user))
		{
			final DataGridHeader entityHeader = new DataGridHeader (
	    			"SEARCH_ENTITY",
	    			"20%",
					Localization.getGTPString (language, "ENTITY")
			);
			// The entity column is kept but hidden when the company has no entities, so the column
			// layout stays the same.
			if(entities.isEmpty()){
				entityHeader.addAttribute("hidden", "true");
			}
			headers[0] = entityHeader;
			headers[1] = new DataGridHeader (
					"ABBVNAMELINK",
					"20%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[2] = new DataGridHeader (
					"DESCRIPTION",
					"20%",
					Localization.getGTPString (language, "DESCRIPTION")
			);
			headers[3] = new DataGridHeader(
					"PHRASE_TYPE",
					"15%",
					Localization.getGTPString (
							language,
							"PHRASE_TYPE"
						)
			);
			headers[4] = new DataGridHeader(
					"PRODUCTCODE",
					"20%",
					Localization.getGTPString (
							language,
							"PRODUCTCODE"
						)
			);
			headers[5] = new DataGridHeader(
					"CATEGORY",
					"15%",
					Localization.getGTPString (
							language,
							"CATEGORY"
						)
			);
			final DataGridHeader phraseType = new DataGridHeader(
					"PHRASE_TYPE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"PHRASE_TYPE"
						)
			);
			phraseType.addAttribute("hidden", "true");
			headers[6] = phraseType;
			final DataGridHeader hiddenProdCode = new DataGridHeader(
					"PRODUCT_CODE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"PRODUCTCODE"
						)
			);
			hiddenProdCode.addAttribute("hidden", "true");
			headers[7] = hiddenProdCode;
			final DataGridHeader categoryType = new DataGridHeader(
					"CATEGORY_TYPE_HIDDEN",
					"5%",
					Localization.getGTPString (
							language,
							"CATEGORY"
						)
			);
			categoryType.addAttribute("hidden", "true");
			headers[8] = categoryType;
			
		}
		else
		{
			headers[0] = new DataGridHeader (
					"ABBVNAMELINK",
					"25%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[1] = new DataGridHeader (
					"DESCRIPTION",
					"25%",
					Localization.getGTPString (language, "DESCRIPTION"),
					"oblatro.grid.formatSimpleHTML"
			);
			headers[2] = new DataGridHeader (
					"TEXT",
					"25%",
					Localization.getGTPString (language, "TEXT"),
					"oblatro.grid.formatSimpleHTML"
			);
		}

		final Map customAttributes = new HashMap ();
		customAttributes.put ("caption", Localization.getString (language, "TABLE_SUMMARY_PHRASES_LIST"));
		customAttributes.put ("loadingMessage", Localization.getString (language, "TABLE_LOADING_PHRASE_DATA"));
		customAttributes.put ("noDataMessage", Localization.getString (language, "TABLE_NO_PHRASE_DATA"));
		// Five rows per page with the top pagination bar.
		customAttributes.put ("rowsPerPage", "5");
		customAttributes.put ("plugins", "{ paginationEnhanced: {descriptionField: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put ("escapeHTMLInData", "false");

		final EnhancedDataGrid grid = new EnhancedDataGrid (gridID, headers, customAttributes);
		root.addElement (grid);

		// Do not display the button if the user does not have the permission
		if(GTPSecurityCheck.hasPermission (((GTPRunData)data).getUserAcl(), "sy_popup_phrase_add", 
				((GTPUser)data.getUser()).getEntities()))
		{
			final String FIELDS = params.getString ("fields");

			final StringBuilder addData = new StringBuilder();
			// Script shape as in the bank lists, with dialog type 'phrase'; the fields, screen and
			// product code are appended as read from the request.
			addData.append ("oblatro.populateStaticDataDialog('phrase', 'ADD_FEATURES',");
			addData.append ("&quot;");
			addData.append (FIELDS);
			addData.append ("&quot;");
			addData.append(", '");
			addData.append(data.getScreen());
			addData.append("'");

			if (params.containsKey ("productcode"))
			{
				addData.append(",'");
				addData.append (params.getString ("productcode"));
				addData.append ("'");
			}

			addData.append(");");

			if(GTPSecurity.isBank (user) || GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(),
							"sy_static_phrase_access",
							((GTPUser)data.getUser()).getEntities()) ||
							(GTPSecurityCheck.hasPermission (
							((GTPRunData)data).getUserAcl(),
							"sy_dynamic_phrase_access",
							((GTPUser)data.getUser()).getEntities()) &&
							("LC".equals (productCode) || "SI".equals (productCode))))
			{
				final Div container = new Div();
				container.setClass ("menu clear");
	
				final DojoButton addBankButton = new DojoButton (Localization.getString (language, 
						"TABLE_ADD_NEW_PHRASE"));
				addBankButton.addAttribute ("onclick", addData.toString());
				container.addElement (addBankButton);
				root.addElement (container);
			}
		}

		return root.toString();
	}

	/**
	 * Generates a searchable list of Programme Counterparties
	 * @param data RunData
	 * @return A HTML structure (String)
	 */
	private String listOfProgramCpty(final RunData data)
	{
		// Lists programme counterparties for multiple selection, with submit and cancel buttons
		// that hand the selection to client functions.
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();

		final Div root = new Div();
		final String option = params.getString ("option");
		final String rootID = option + "data"; // unique attribute
		// normalize ID for use as a JavaScript variable name
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID (rootID);
		final String dimensions = params.getString ("dimensions");

		// Setup custom dimensions if any, otherwise use the default ones.
		if(dimensions != null)
		{
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		final FormFieldRow abbvNameInputRow = new FormFieldRow (
				"abbv_name",
				Localization.getString (
						language,
						"XSL_JURISDICTION_ABBV_NAME"
				)
		);
		final TextBox name = new TextBox ("abbv_name");
		// The filter reads this explicit ID against the ABBVNAME field.
		name.setID ("prgm_cpty_popup");
		name.addAttribute ("size", "5");
		abbvNameInputRow.addElement (name);


		final DojoButton submitButton;

		// Submit button
		submitButton = new DojoButton (Localization.getString (language,
				"ACTION_USER_SEARCH"));

		submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"
											+ gridID + "'), ['ABBVNAME'], ['prgm_cpty_popup']);");

		final FormFieldRow submitButtonRow = new FormFieldRow();

		// The button is added to both rows, but only abbvNameInputRow is placed in root, so the
		// button shows beside the input.
		submitButtonRow.addElement (submitButton);

		abbvNameInputRow.addElement (submitButton);

		root.addElement (abbvNameInputRow);
		LOG.info("Setup Grid table");
		// Setup grid table
		final DataGridHeader[] headers = new DataGridHeader[3];
		
			// A hidden 1% ID column keeps the row identifier; the visible columns are ABBVNAME
			// through formatHTML and NAME, 15% each.
			headers[0] = new DataGridHeader (
					"ID",
					"1%",
					"ID"
			);
			headers[0].addAttribute("hidden", "true");

			headers[1] = new DataGridHeader (
					"ABBVNAME",
					"15%",
					Localization.getGTPString (language, "ABBVNAME"),
					"oblatro.grid.formatHTML"
			);
			headers[2] = new DataGridHeader (
					"NAME",
					"15%",
					Localization.getGTPString (language, "NAME")
			);
		
		LOG.info("Prepare custom attributes");	
		final Map customAttributes = new HashMap ();
		customAttributes.put ("caption", Localization.getString (language, "TABLE_PROGRAM_CPTY_LIST"));
		customAttributes.put ("loadingMessage", Localization.getString (language, "TABLE_LOADING_PRGM_CPTY_DATA"));
		customAttributes.put ("noDataMessage", Localization.getString (language, "TABLE_NO_PRGM_CPTY_DATA"));
		customAttributes.put ("autoHeight", "10");
		// Multiple selection with the checkbox column, pagination with page sizes 10 to 100, and
		// kept selection.
		customAttributes.put ("selectionMode", "multiple");
		customAttributes.put ("plugins","{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		customAttributes.put ("class", "grid linkableGrid");
		customAttributes.put ("keepSelection", "true");

		final EnhancedDataGrid grid = new EnhancedDataGrid (gridID, headers, customAttributes);
		root.addElement (grid);

		final String FIELDS = params.getString ("fields");
		
		final StringBuilder addData = new StringBuilder();
		addData.append ("oblatro.populateStaticDataDialog('programCounterparty', 'ADD_FEATURES',");
		addData.append ("&quot;");
		addData.append (FIELDS);
		addData.append ("&quot;");
		addData.append(", '");
		addData.append(data.getScreen());
		addData.append("'");
		addData.append(");");
		
				final Div container = new Div();
	
				final DojoButton addPCButton = new DojoButton (Localization.getString (language, 
						"XSL_ACTION_SUBMIT"));
				// The fixed ID "prgrmCptySubmit" gives client code a handle on the submit button.
				addPCButton.addAttribute ("id","prgrmCptySubmit");
				// The grid ID "programCounterpartydata_grid" matches the "programCounterparty"
				// option routed here, before normalization.
				addPCButton.addAttribute("onclick", "oblatro.fetchPrgmCptyRecords(dijit.byId('programCounterpartydata_grid'))");
				container.addElement (addPCButton);
				
				final DojoButton cancelPCButton = new DojoButton (Localization.getString (language,
						"XSL_ACTION_CANCEL"));
				cancelPCButton.addAttribute("onclick", "oblatro.closeCounterPartiesListGrid(dijit.byId('programCounterpartydata_grid'))");
				container.addElement (cancelPCButton);
				
				root.addElement (container);
			
		
		return root.toString();
	}

	/**
	 * Return the html for the list of programs
	 * @param data
	 * @return
	 */
	private String listOfPrograms(final RunData data) {
		// Lists FSCM programmes, searchable by code and name, in a two-column grid whose name cell
		// is a link.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();

		// Main div
		final Div root = new Div();
		final String option = params.getString("option");

		// Create div ID
		final String rootID = option+"data";
		// Only the grid ID is normalized; the same value goes into the filter script and the grid.
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
		root.setID(rootID);

		// If dimensions are defined, use it
		final String dimensions = params.getString("dimensions");
		if(dimensions != null) {
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search inputs
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}

		final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
		programCodeInputRow.addElement(new TextBox("search_program_code"));
		final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
		programNameInputRow.addElement(new TextBox("search_program_name"));
		final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: PROGRAM_CODE with search_program_code and PROGRAM_NAME with
		// search_program_name.
		submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(programCodeInputRow);
		searchInputs.addElement(programNameInputRow);
		searchInputs.addElement(submitButtonRow);

		// add new line
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Create and add grid headers
		final DataGridHeader[] headers = new DataGridHeader[] {
				new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"),
						"oblatro.grid.formatHTML"),
						new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
		// Create the grid attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
		// A plain DataGrid with autoHeight 5 and no pagination.
		customAttributes.put("autoHeight", "5");

		// Generate the grid
		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		// Add the grid to the root element
		root.addElement(grid);

		return root.toString();
	}

	/**
	 * Return the html for the list of programs for a credit note
	 * @param data
	 * @return
	 */
    private String listOfProgramsForCreditNote(final RunData data)
    {
        // Same markup as listOfPrograms; only the option, and so the IDs, differ.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ParameterParser params = data.getParameters();
       
        // Main div
        final Div root = new Div();
        final String option = params.getString("option");
       
        // Create div ID
        final String rootID = option+"data";
        final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
        root.setID(rootID);

        // If dimensions are defined, use it
        final String dimensions = params.getString("dimensions");
        if(dimensions != null)
        {
            root.setStyle(dimensions + "overflow:auto;position:relative");
        }

        // Search inputs
        final Div searchInputs = new Div();
        searchInputs.setClass("popupSearchInputs");

        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
            final P searchHelp = new P();
            searchHelp.setClass("searchhelp");
            searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
            searchInputs.addElement(searchHelp);
        }

        final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
        programCodeInputRow.addElement(new TextBox("search_program_code"));
        final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
        programNameInputRow.addElement(new TextBox("search_program_name"));
        final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        // Same filter pairs as in listOfPrograms: PROGRAM_CODE with search_program_code and
        // PROGRAM_NAME with search_program_name.
        submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
        final FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);

        searchInputs.addElement(programCodeInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(submitButtonRow);

        // add new line
        searchInputs.addElement(new BR());

        root.addElement(searchInputs);

        // Create and add grid headers
        final DataGridHeader[] headers = new DataGridHeader[] { new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"), "oblatro.grid.formatHTML"),
                                                          new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
        // Create the grid attributes
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
        customAttributes.put("autoHeight", "5");

        // Generate the grid
        final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
       
        // Add the grid to the root element
        root.addElement(grid);

        return root.toString();
    }

    /**
     * Return the html for the list of programs for a finance request
     * @param data
     * @return
     */
    private String listOfProgramsForFinanceRequest(final RunData data)
    {
        // Same markup as listOfPrograms, reached through the finance_req_fscm_programs option that
        // the bulk invoice popup's programme icon uses.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ParameterParser params = data.getParameters();
       
        // Main div
        final Div root = new Div();
        final String option = params.getString("option");
       
        // Create div ID
        final String rootID = option+"data";
        final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID+"_grid");
        root.setID(rootID);

        // If dimensions are defined, use it
        final String dimensions = params.getString("dimensions");
        if(dimensions != null)
        {
            root.setStyle(dimensions + "overflow:auto;position:relative");
        }

        // Search inputs
        final Div searchInputs = new Div();
        searchInputs.setClass("popupSearchInputs");

        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
            final P searchHelp = new P();
            searchHelp.setClass("searchhelp");
            searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
            searchInputs.addElement(searchHelp);
        }

        final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language, "PROGRAM_CODE"));
        programCodeInputRow.addElement(new TextBox("search_program_code"));
        final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language, "PROGRAM_NAME"));
        programNameInputRow.addElement(new TextBox("search_program_name"));
        final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
        // Same filter pairs as in listOfPrograms.
        submitButton.addAttribute("onClick", "oblatro.grid.filter(dijit.byId('" + gridID + "'),['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
        final FormFieldRow submitButtonRow = new FormFieldRow();
        submitButtonRow.addElement(submitButton);

        searchInputs.addElement(programCodeInputRow);
        searchInputs.addElement(programNameInputRow);
        searchInputs.addElement(submitButtonRow);

        // add new line
        searchInputs.addElement(new BR());

        root.addElement(searchInputs);

        // Create and add grid headers
        final DataGridHeader[] headers = new DataGridHeader[] { new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"), "oblatro.grid.formatHTML"),
                                                          new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE")) };
        // Create the grid attributes
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
        customAttributes.put("autoHeight", "5");

        // Generate the grid
        final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

        // Add the grid to the root element
        root.addElement(grid);

        return root.toString();
    }

	/**
	 * Return the html for the list of treasury beneficiary accounts
	 * @param data
	 * @return
	 */
	private String listOfTreasuryBeneficiaryAccounts(final RunData data) {
		// Lists treasury beneficiary accounts, searchable by name, entity and account number, with
		// no hint paragraph.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");

		final Div root = new Div();
		final String rootID = option + "data";
		final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
		root.setID(rootID);

		// If dimensions are defined, use it
		final String dimensions = params.getString("dimensions");
		if (dimensions != null) {
			root.setStyle(dimensions + "overflow:auto;position:relative");
		}

		// Search inputs
		final Div searchInputs = new Div();
		searchInputs.setClass("popupSearchInputs");

		final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_BENEFICIARYDETAILS_NAME"));
		final TextBox name = new TextBox("name");
		// Each search box has its own ID, and those IDs are what the filter reads.
		name.setID("beneficiary_name_search_field");
		nameInputRow.addElement(name);

		final FormFieldRow entityInputRow = new FormFieldRow("entity_name", Localization.getString(language, "SEARCH_ENTITY"));
		final TextBox entity = new TextBox("entity_name");
		entity.setID("beneficiary_entity_search_field");
		entityInputRow.addElement(entity);

		final FormFieldRow accountInputRow = new FormFieldRow("act_no", Localization.getString(language, "XSL_BENEFICIARY_ACCOUNT"));
		final TextBox account = new TextBox("act_no");
		account.setID("beneficiary_act_no_search_field");
		accountInputRow.addElement(account);

		final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
		// Filter pairs by position: NAME with the name box, ENTITY with the entity box and ACT_NO
		// with the account box.
		submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('" + gridID
				+ "'), ['NAME', 'ENTITY','ACT_NO'], ['beneficiary_name_search_field', 'beneficiary_entity_search_field', 'beneficiary_act_no_search_field']);");
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(nameInputRow);
		searchInputs.addElement(entityInputRow);
		searchInputs.addElement(accountInputRow);
		searchInputs.addElement(submitButtonRow);

		// add new line
		searchInputs.addElement(new BR());

		root.addElement(searchInputs);

		// Create and add grid headers
		final DataGridHeader[] headers = new DataGridHeader[] {
				new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language, "HEADER_BENEFICIARY_NAME"), "oblatro.grid.formatHTML"),
				new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language, "ENTITY"), "oblatro.grid.formatHTML"),
				new DataGridHeader("PAYMENT_CUR_CODE", "15%", Localization.getGTPString(language, "PAYMENT_CCY")),
				new DataGridHeader("ACT_NO", "20%", Localization.getGTPString(language, "ACCOUNT")),
				new DataGridHeader("ADDRESS_LINE_1", "30%", Localization.getGTPString(language, "ADDRESS")) };
		// Create the grid attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BENEFICIARY_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENEFICIARY_DATA"));
		customAttributes.put("autoHeight", "5");

		// Generate the grid
		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);

		// Add the grid to the root element
		root.addElement(grid);
		final ElementContainer container = new ElementContainer();
		container.addElement(root);

		return container.toString();
	}

	/**
	 * Lists the user's accounts. The columns and filters depend on whether the user is a group
	 * customer, on the option, on the nickname feature and on the nickname permission.
	 */
	private String listOfUserAccounts(RunData data)
	{
		LOG.debug("listOfUserAccounts method starts");
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		// HIDDEN parameters: read all the attributes
		final String bank_abbv_name = data.getParameters().getString("bank_abbv_name");
		final String pageType = data.getParameters().getString("pageType");
		boolean accountNicknameEnabled = DefaultResourceProvider.NICKNAME_ENABLED;
		/* Check the Group Customer login  */
		boolean isGroupUser = GTPSecurity.isGroupCustomer(user);
		/* Check User has individual or Group User Permission */
		boolean hasPermission = false;
		// With entities, the nickname permission is checked against the user's entities through
		// the GTPRunData ACL; without, against "global" through the user's own ACL.
		if(user.getEntities().size() > 0){
			hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "sy_account_nickname_access", ((GTPUser)data.getUser()).getEntities());
		}else{
			hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), "sy_account_nickname_access", "global");
		}
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		// IDs are HTML-encoded for the markup; the raw grid ID is JavaScript-encoded where it
		// enters the script.
		root.setID(SecurityUtils.encodeHTML(rootID));
		// The bank column applies only to group customers outside the wildcard option, e.g. a
		// group customer with companyaccount gets it and with companyaccountwildcard does not.
		final boolean doesBankColumnApplicable = isGroupUser && !"companyaccountwildcard".equals(option);
		// set the size and position of the container get the parameters
		// from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and position of the container.
		if (dimensions != null) {
		// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
		final P searchHelp = new P();
		searchHelp.setClass("searchhelp");
		searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
		searchInputs.addElement(searchHelp);
		}
		// Account Number search input
		final FormFieldRow accountNoInputRow = new FormFieldRow("accountNo", Localization.getString(language,"ACCOUNTNO"));
		final TextBox accountNumberTextBox = new TextBox("accountNo");// Create the first input element to be added
		accountNumberTextBox.addAttribute("maxlength", "34");
		// maxlength is 34 - Account no
		accountNoInputRow.addElement(accountNumberTextBox);// Add to the row
		// Currency code search input
		final FormFieldRow currencyInputRow = new FormFieldRow("curCode",Localization.getString(language,"CURCODE"));  // Create the second inputrow
		final TextBox currencyTextBox = new TextBox("curCode");
		currencyTextBox.setClass("xx-small");
		currencyTextBox.addAttribute("maxLength", "3");
		// maxlength is 3 - currency code
		currencyTextBox.addAttribute("uppercase", "true");
		// A currency change runs the client validator, whose return value becomes the handler's
		// result.
		currencyTextBox.setOnChange("return oblatro.validateCurrencyObj(this);");
		final IMG serachImg = new IMG();
		final String title = Localization.getString(language,"OpenListOfCurrencies");
		serachImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
		// The currency icon opens the currency dialog aimed at curCode, at a fixed 400 by 375
		// pixels.
		serachImg.setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['curCode']\", '', '', '',"
				+"'', 'width:400px;height:375px', '"+title+"', true);return false;");
		currencyInputRow.addElement(currencyTextBox);
		currencyInputRow.addElement(serachImg);
		// Description search input
		final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization.getString(language,"DESCRIPTION"));
		descriptionInputRow.addElement(new TextBox("descriptionDialog"));
		// Account Nickname search input
		final FormFieldRow accountNicknameInputRow = new FormFieldRow("accountNickname", Localization.getString(language,"NICK_NAME"));
		final TextBox accountNicknameTextBox = new TextBox("accountNickname");
		accountNumberTextBox.addAttribute("maxlength", "34");
		accountNicknameInputRow.addElement(accountNicknameTextBox);
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		final FormFieldRow bankRow = new FormFieldRow("bankName",Localization.getGTPString(language,"BANKNAME"));
		bankRow.addAttribute("size",35);
		bankRow.addAttribute("maxlength",35);
		if( doesBankColumnApplicable ) {
			// With the bank column, filter pairs are ACCOUNTNOTEMP with accountNo, CURCODE with
			// curCode, DESCRIPTION with descriptionDialog and BANKNAME with bank_abbv_name_id;
			// ACCOUNTNOTEMP is the hidden plain column, not the visible link column.
			submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ACCOUNTNOTEMP', 'CURCODE', 'DESCRIPTION','BANKNAME'], ['accountNo', 'curCode', 'descriptionDialog','bank_abbv_name_id']);" );
		// With no preset bank a select is built from the customer's banks, including external
		// banks only for "View STMT".
		if ((bank_abbv_name == null) || (bank_abbv_name.length() <= 0)) {
			List<String> associatedBanks = new ArrayList<String>();
			if("View STMT".equals(pageType)){
				associatedBanks = GTPSecurityCheck.getCustomerBanksWithExtBanks(data);
			}else{
				associatedBanks = GTPSecurityCheck.getCustomerBanksInList(data);
			}
			// Display select
			final FilteringSelect bankNames = new FilteringSelect("bank_abbv_name");
			bankNames.setName("bank_abbv_name_desc");
			bankNames.setID("bank_abbv_name_id");
			// An empty first option lets the bank filter be left blank.
			bankNames.addElement(new Option(""));
			for (String bankNameStr : associatedBanks) {
				 // Each bank name is HTML-encoded for both value and label; the selected test
				 // compares the raw name with bank_abbv_name, which is null or empty in this
				 // branch.
				 final String encodeBankNameStr = SecurityUtils.encodeHTML(bankNameStr);
				 bankNames.addElement(new Option(encodeBankNameStr).addElement(encodeBankNameStr)
						 .setSelected(bankNameStr.equals(bank_abbv_name)));
			}
			// add it to the next row
			bankRow.addElement(bankNames);
		} else {
			// With a preset bank the field is a read-only box holding the encoded abbreviation,
			// under the same ID the filter reads.
			final TextBox bankNames = new TextBox("bank_abbv_name");
			bankNames.setName("bank_abbv_name_desc");
			bankNames.setID("bank_abbv_name_id");
			bankNames.setReadOnly(true);
			bankNames.setValue(SecurityUtils.encodeHTML(bank_abbv_name));
			// add it to the next row
			bankRow.addElement(bankNames);
		}
		} else {
			// Without the bank column the fourth filter pair is NICKNAME with accountNickname.
			submitButton.addAttribute("onclick", "oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ACCOUNTNOTEMP', 'CURCODE', 'DESCRIPTION', 'NICKNAME'], ['accountNo', 'curCode', 'descriptionDialog', 'accountNickname']);");
		}
		// row with the submit button
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(accountNoInputRow);
		searchInputs.addElement(currencyInputRow);
		searchInputs.addElement(descriptionInputRow);
		// Add Account Nickname search widget only if feature is enabled and
		// user has permission to view the nickname in popup.
		if(accountNicknameEnabled && hasPermission){
			searchInputs.addElement(accountNicknameInputRow);
		}
		// add the bank_abbv_name element
		if( doesBankColumnApplicable ) {
			searchInputs.addElement(bankRow);
		}
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		// index counts the filled slots: with the bank column, nickname and hidden column the
		// order is BANKNAME 0, ACCOUNTNO 1, CURCODE 2, DESCRIPTION 3, NICKNAME 4, ACCOUNTNOTEMP 5,
		// filling all six.
		DataGridHeader[] headers = null;
		int index = 0;
		if (doesBankColumnApplicable) {
			headers = new DataGridHeader[6];
			headers[index++] = new DataGridHeader("BANKNAME", "15%", Localization.getGTPString(language,"HEADER_BANK_NAME"), "oblatro.grid.formatHTML");
		} else {
			headers = new DataGridHeader[5];
		}
		// add the HEADER which is always there
		headers[index++] = new DataGridHeader("ACCOUNTNO", "25%", Localization.getGTPString(language,"ACCOUNTNO"), "oblatro.grid.formatHTML");
		// Add currency header
		final DataGridHeader curHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language,"CURCODE"), "oblatro.grid.formatHTML");
		// Centre the currency code
		curHeader.addAttribute("classes", "align-center");
		headers[index++] = curHeader;
		headers[index++] = new DataGridHeader("DESCRIPTION", "30%", Localization.getGTPString(language,"DESCRIPTION"),"oblatro.grid.formatSimpleHTML");
		// Account Nickname header when the feature is enabled and user has permission
		if(accountNicknameEnabled && hasPermission){
			// Add the account nickname header
			final DataGridHeader accNickNameHeader = new DataGridHeader("NICKNAME", "30%", Localization.getGTPString(language,"NICK_NAME"),"oblatro.grid.formatHTML");
			headers[index++] = accNickNameHeader;
		}
		// add the no-display field
		final DataGridHeader accTempHeader =  new DataGridHeader("ACCOUNTNOTEMP", "5%", Localization.getGTPString(language,"ACCOUNTNO"),"oblatro.grid.formatHTML");
		// ACCOUNTNOTEMP is hidden; it holds the plain account number that the filter matches
		// against.
		accTempHeader.addAttribute("hidden", "true");
		headers[index++] = accTempHeader;
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_ACCOUNTS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_ACCOUNT_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_ACCOUNT_DATA"));
		customAttributes.put("autoHeight", "5");
		// Do not escape HTML in the grid data
		customAttributes.put("escapeHTMLInData", "false");
		// The grid gets the HTML-encoded ID while the script uses the JavaScript-encoded one; both
		// come from the same raw value.
		final DataGrid grid = new DataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		LOG.debug("listOfUserAccounts method ends");
		return root.toString();
	}

	/**
	 * Lists users for a trust relationship with a login ID search input and a paginated grid,
	 * inside a container with the fixed ID "userTypeContainer".
	 */
	private String listOfUsersForTrustRelationship(RunData data) {
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final Div userTypeContainer = new Div();
		userTypeContainer.setID("userTypeContainer");
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		// The root ID and the style are HTML-encoded; the grid ID is JavaScript-encoded where it
		// enters the script.
		root.setID(SecurityUtils.encodeHTML(rootID));
		// set the size and position of the container
		// get the parameters from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and
		// position of the container.
		if (dimensions != null) {
			// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		// login id search input
		final FormFieldRow loginIdInputRow = new FormFieldRow("LOGIN_ID", Localization.getString(language,"XSL_LOGIN_ID"));
		// Create the first input element to be added
		loginIdInputRow.addElement(new TextBox("LOGIN_ID")); // Add to the row
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		submitButton.addAttribute("onclick","oblatro.grid.filter(dijit.byId('"+encodeForJavaScript(gridID)+"'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");
		// Submit button "row"
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(loginIdInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		final DataGridHeader[] headers = new DataGridHeader[7];
		// add the HEADER which is always there
		int index = 0;
		// Two 15% columns: the login ID link through formatHTML and the first name.
		headers[index++] = new DataGridHeader("LOGINIDLINK","15%",Localization.getGTPString(language,"LOGINID"),"oblatro.grid.formatHTML");
		headers[index++] = new DataGridHeader("FIRSTNAME","15%",Localization.getGTPString(language,"FIRSTNAME"));
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_USERS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USERS_DATA"));
		// Five rows per page with the top pagination bar.
		customAttributes.put("rowsPerPage","5");
		customAttributes.put("plugins","{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		final EnhancedDataGrid grid = new EnhancedDataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		userTypeContainer.addElement(root);
		return userTypeContainer.toString();
	}

	/**
	 * Lists a customer's FSCM programmes like listOfPrograms, but with the IDs encoded.
	 */
	private String listOfCustomerPrograms(RunData data){
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();
		final Div root = new Div();
		final String option = params.getString("option");
		// set IDs
		final String rootID = option + "data";
		final String gridID = rootID + "_grid";
		// The root ID and the style are HTML-encoded; the grid ID is JavaScript-encoded in the
		// script and HTML-encoded for the grid.
		root.setID(SecurityUtils.encodeHTML(rootID));
		// set the size and position of the container
		// get the parameters from the request
		final String dimensions = params.getString("dimensions");
		// If dimensions have been passed as parameters, set the size and
		// position of the container.
		if (dimensions != null) {
			// This overrides any css class that may have been set.
			root.setStyle(SecurityUtils.encodeHTML(dimensions + "overflow:auto;position:relative"));
		}
		// Search inputs: build container
		final Div searchInputs = new Div();
		// Set class
		searchInputs.setClass("popupSearchInputs");
		// Search help message
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			final P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language,"LIST_HELP_SDATA"));
			searchInputs.addElement(searchHelp);
		}
		// program code search input
		final FormFieldRow programCodeInputRow = new FormFieldRow("search_program_code", Localization.getString(language,"PROGRAM_CODE"));
		// Create the first input element to be added
		programCodeInputRow.addElement(new TextBox("search_program_code")); // Add to the row
		// program Name search input
		final FormFieldRow programNameInputRow = new FormFieldRow("search_program_name", Localization.getString(language,"PROGRAM_NAME"));  // Create the second inputrow
		programNameInputRow.addElement(new TextBox("search_program_name"));
		// Submit button
		final DojoButton submitButton = new DojoButton(Localization.getString(language,"ACTION_USER_SEARCH"));
		// Same filter pairs as in listOfPrograms.
		submitButton.addAttribute("onClick","oblatro.grid.filter(dijit.byId('" + encodeForJavaScript(gridID) + "'),"
				+"['PROGRAM_CODE','PROGRAM_NAME'],['search_program_code','search_program_name']);");
		// Submit button "row"
		final FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);
		// Add elements to the inputs
		searchInputs.addElement(programCodeInputRow);
		searchInputs.addElement(programNameInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		// Add the inputs it to the root element
		root.addElement(searchInputs);
		final DataGridHeader[] headers = new DataGridHeader[2];
		// add the HEADER which is always there
		int index = 0;
		headers[index++] = new DataGridHeader("PROGRAMLINK", "30%", Localization.getGTPString(language, "PROGRAM_NAME"),"oblatro.grid.formatHTML");
		headers[index++] = new DataGridHeader("PROGRAM_CODE", "70%", Localization.getGTPString(language, "PROGRAM_CODE"));
		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "OpenBankGroupCustomerFscmProgramListBSF"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PROGRAM_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PROGRAM_DATA"));
		customAttributes.put("autoHeight", "5");
		final DataGrid grid = new DataGrid(SecurityUtils.encodeHTML(gridID), headers, customAttributes);
		root.addElement(grid);
		return root.toString();
	}

	private static String encodeForJavaScript(String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (final char c : value.toCharArray()) {
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

  /**
   * Encodes a value for use inside a quoted JavaScript string literal.
   *
   * @param value the value
   * @return the encoded value
   */
  private static String encodeForJavaScriptString(final String value)
  {
    // Same character set as encodeForJavaScript, written as explicit ranges, but null becomes the
    // text "null" through String.valueOf instead of throwing; unlike escapeJs, hyphen, dot, comma
    // and space are escaped.
    final String text = String.valueOf(value);
    final StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      final char c = text.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')
      {
        sb.append(c);
      }
      else
      {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

	/**
   * Gets the list of finances for Bulk Repayment
   * 
   * @param data the run data
   * @return the string
   */
  private String listOfFinancesForBulkRepayment(final RunData data)
  {
    // Lists finances for bulk repayment of IN or IP products, compared without regard to case,
    // with filter inputs, a multi-select grid and OK/cancel buttons bound to product-specific
    // client functions.
    LOG.info("listOfFinancesForBulkRepayment method Started.");
    
    final GTPUser user = (GTPUser) data.getUser();
    
    // User language
    final String language = user.getLanguage();
    
    final ParameterParser params = data.getParameters();
    final String productCode = params.getString("productcode");
    
    // Creation of the root div, it is the one that will wrap the grid
    final Div root = new Div();

    // Getting the "option" parameter and creating the HTML id according to it
    final String option = params.getString("option");
    final String rootID = option + "data";

    // Setting a unique ID to the div
    final String gridID = ConvertTools.normalizeJavascriptVariableName(rootID + "_grid");
    // The normalized grid ID is used for both the root div and the grid.
    root.setID(gridID);

    // Getting the dimensions of the grid
    final String dimensions = params.getString("dimensions");
    if (dimensions != null)
    {
      // Setting a default style for the grid
      root.setStyle(dimensions.replaceAll("[\"'<>&]", "") + "overflow:auto;position:relative");
    }

    // Div to display the user search inputs
    final Div searchInputs = new Div();
    searchInputs.setClass("popupSearchInputs");

    if (JetspeedResources.getBoolean("lists.show.hint", true))
    {
      // setClass returns the paragraph, so it can be built and added in one expression.
      searchInputs.addElement(new P(Localization.getString(language, "LIST_HELP_SDATA")).setClass("searchhelp"));
    }
    
    // TextBox to display the search inputs for Reference id
    if ("IN".equalsIgnoreCase(productCode))
    {

      final FormFieldRow refIdInputRow = new FormFieldRow("invoice_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
      refIdInputRow.addElement(new TextBox("invoice_ref_id"));
    
      searchInputs.addElement(refIdInputRow);
    }
    
    else if ("IP".equalsIgnoreCase(productCode))
    {
      final FormFieldRow refIdInputRow = new FormFieldRow("invoice_payable_ref_id", Localization.getString(language, "REFERENCEID_LABEL"));
      refIdInputRow.addElement(new TextBox("invoice_payable_ref_id"));
    
      searchInputs.addElement(refIdInputRow);
    }
    
    String buyerSellerFieldRowName = "";
    String buyerSellerFieldRowLabel = ""; 
    // Buyer name for IN, seller name for IP; for any other product both strings stay empty.
    if ("IN".equalsIgnoreCase(productCode))
    {
      buyerSellerFieldRowName = "buyer_name";
      buyerSellerFieldRowLabel = "BUYER_NAME_LABEL";
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      buyerSellerFieldRowName = "seller_name";
      buyerSellerFieldRowLabel = "SELLER_NAME_LABEL";
    }
    
 // TextBox to display the search inputs for Buyer or Seller name
    final FormFieldRow buyerSellerNameInputRow = new FormFieldRow(buyerSellerFieldRowName, Localization.getString(language, buyerSellerFieldRowLabel));
    buyerSellerNameInputRow.addElement(new TextBox(buyerSellerFieldRowName));
   
    // TextBox to display the search inputs for Currency
    final FormFieldRow currencyInputRow = new FormFieldRow("curCode", Localization.getString(language, "CURCODE"));

    final TextBox currencyTextBox = new TextBox("curCode");
    currencyTextBox.setClass("xx-small");
    currencyTextBox.addAttribute("maxLength","3");
    
    final IMG curCodeSearchImg = new IMG();
    curCodeSearchImg.addAttribute("src", ImageResourceProvider.getImage("SEARCH"));
    // The currency dialog here is given an empty title, unlike the other currency icons.
    curCodeSearchImg
            .setOnClick("oblatro.showCurrencyCodeDialog('currency', \"['curCode']\", '', '', '',"
                    + "'', 'width:400px;height:375px', '', true);return false;");

    currencyInputRow.addElement(currencyTextBox);
    currencyInputRow.addElement(curCodeSearchImg);
    
    // TextBox to display the search inputs for Finance Amount From and To
    final FormFieldRow finAmtFromToInputRow = new FormFieldRow("finance_amount_from_to", Localization.getString(language, "FinAmountFrom"));
    
    final TextBox finAmtFromField = new TextBox("finance_amount_from");
    finAmtFromField.setID("finance_amount_from");
    finAmtFromField.setName("finance_amount_from");
    finAmtFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    finAmtFromField.addAttribute("name", "finance_amount_from");
    // The amount validators get the changed field first and the opposite bound second, e.g. the
    // "to" field passes finance_amount_to then finance_amount_from.
    finAmtFromField.addAttribute("onChange", "oblatro.validateFromAmountBulkRepay(dijit.byId('finance_amount_from'),"
	        + "dijit.byId('finance_amount_to'))");
	// Bounds from 0.00 to 9999999999999.99, as in the invoice bulk popup.
	finAmtFromField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    finAmtFromField.setClass("small");
    finAmtFromToInputRow.addElement(finAmtFromField);
    
    final Label finAmtToLabel = new Label("FinAmountTo").addElement(Localization.getGTPString(language,
    		"AmountTo") + "&nbsp;");
    finAmtToLabel.setStyle("width:50px");
    finAmtFromToInputRow.addElement(finAmtToLabel);
     
    final TextBox finAmtToField = new TextBox("finance_amount_to");
    finAmtToField.setID("finance_amount_to");
    finAmtToField.setName("finance_amount_to");
    finAmtToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    finAmtToField.addAttribute("name", "finance_amount_to");
    finAmtToField.addAttribute("onChange", "oblatro.validateToAmountBulkRepay(dijit.byId('finance_amount_to'),"
            + "dijit.byId('finance_amount_from'))");
	finAmtToField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    finAmtToField.setClass("small");
    finAmtFromToInputRow.addElement(finAmtToField);
    
 // TextBox to display the search inputs for Outstanding Repayment Amount From and To
    final FormFieldRow osRepayAmtFromToInputRow = new FormFieldRow("os_repay_amount_from_to", Localization.getString(language, 
		 			"OutstandingRepayAmountFrom"));
    
    final TextBox osRepayAmtFromField = new TextBox("os_repay_amount_from");
    osRepayAmtFromField.setID("os_repay_amount_from");
    osRepayAmtFromField.setName("os_repay_amount_from");
    osRepayAmtFromField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    osRepayAmtFromField.addAttribute("name", "os_repay_amount_from");
    osRepayAmtFromField.addAttribute("onChange", "oblatro.validateFromAmountBulkRepay(dijit.byId('os_repay_amount_from'),"
	        + "dijit.byId('os_repay_amount_to'))");
	osRepayAmtFromField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    osRepayAmtFromField.setClass("small");
    osRepayAmtFromToInputRow.addElement(osRepayAmtFromField);
    
    final Label osRepayAmtToLabel = new Label("OutstandingRepayAmountTo").addElement(Localization.getGTPString(language,
    		"OutstandingRepayAmountTo") + "&nbsp;");
    osRepayAmtToLabel.setStyle("width:50px");
    osRepayAmtFromToInputRow.addElement(osRepayAmtToLabel);
     
    final TextBox osRepayAmtToField = new TextBox("os_repay_amount_to");
    osRepayAmtToField.setID("os_repay_amount_to");
    osRepayAmtToField.setName("os_repay_amount_to");
    osRepayAmtToField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
    osRepayAmtToField.addAttribute("name", "os_repay_amount_to");
    osRepayAmtToField.addAttribute("onChange", "oblatro.validateToAmountBulkRepay(dijit.byId('os_repay_amount_to'),"
            + "dijit.byId('os_repay_amount_from'))");
	osRepayAmtToField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
    osRepayAmtToField.setClass("small");
    osRepayAmtFromToInputRow.addElement(osRepayAmtToField);
    
    // TextBox to display the search inputs for Finance Date From and To
    final FormFieldRow finDateInputRow = new FormFieldRow("finance_date_from", Localization.getGTPString(language, "FINANCE_ISSUE_DATE_FROM"));

    final TextBox finDateFromField = new TextBox("FINANCE_DATE_FROM");
    finDateFromField.setID("finance_date_from");
    finDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
	// The date validators always get the from widget first and the to widget second.
	finDateFromField.addAttribute("onChange", "oblatro.validateFinanceFromDate(dijit.byId('finance_date_from'),"
	        + "dijit.byId('finance_date_to'))");
    finDateFromField.setMaxlength(10);
    finDateFromField.setClass("small");
    finDateInputRow.addElement(finDateFromField);
    
    final Label finDateLabel = new Label("finance_date_to").addElement(Localization.getGTPString(language, "FINANCE_ISSUE_DATE_TO") + "&nbsp;");
    finDateLabel.setStyle("width:50px");
    finDateInputRow.addElement(finDateLabel);
     
    final TextBox finDateToField = new TextBox("FINANCE_DATE_TO");
    finDateToField.setID("finance_date_to");
    finDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDateToField.addAttribute("onChange", "oblatro.validateFinanceToDate(dijit.byId('finance_date_from'),"
	        + "dijit.byId('finance_date_to'))");
    finDateToField.setMaxlength(10);
    finDateToField.setClass("small");
    finDateInputRow.addElement(finDateToField);
    
 // TextBox to display the search inputs for Finance Due Date From and To
    final FormFieldRow finDueDateInputRow = new FormFieldRow("FINANCE_DUE_DATE_FROM", Localization.getGTPString(language, "FINANCE_DUE_DATE_FROM"));

    final TextBox finDueDateFromField = new TextBox("FINANCE_DUE_DATE_FROM");
    finDueDateFromField.setID("finance_due_date_from");
    finDueDateFromField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDueDateFromField.addAttribute("onChange", "oblatro.validateFinanceFromDate(dijit.byId('finance_due_date_from'),"
	        + "dijit.byId('finance_due_date_to'))");
    finDueDateFromField.setMaxlength(10);
    finDueDateFromField.setClass("small");
    finDueDateInputRow.addElement(finDueDateFromField);
    
    final Label finDueDateLabel = new Label("FINANCE_DUE_DATE_TO").addElement(Localization.getGTPString(language, "FINANCE_DUE_DATE_TO") + "&nbsp;");
    finDueDateLabel.setStyle("width:50px");
    finDueDateInputRow.addElement(finDueDateLabel);
     
    final TextBox finDueDateToField = new TextBox("FINANCE_DUE_DATE_TO");
    finDueDateToField.setID("finance_due_date_to");
    finDueDateToField.addAttribute("dojoType", "dijit.form.DateTextBox");
	finDueDateToField.addAttribute("onChange", "oblatro.validateFinanceToDate(dijit.byId('finance_due_date_from'),"
	        + "dijit.byId('finance_due_date_to'))");
    finDueDateToField.setMaxlength(10);
    finDueDateToField.setClass("small");
    finDueDateInputRow.addElement(finDueDateToField);

    // Button to perform filtered search
    final DojoButton actionButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
    // The product code is escaped into a single-quoted argument, e.g. IN gives 'IN' and a missing
    // code gives 'null'.
    actionButton.addAttribute("onclick", "oblatro.getFinancesForBulkRepayFiltered('"+encodeForJavaScriptString(productCode)+"')");
    final FormFieldRow submitButtonRow = new FormFieldRow();
    submitButtonRow.addElement(actionButton);
    

    // Adding the inputRows to the search inputs div
    searchInputs.addElement(buyerSellerNameInputRow);
    searchInputs.addElement(currencyInputRow);
    searchInputs.addElement(finAmtFromToInputRow);
    searchInputs.addElement(osRepayAmtFromToInputRow);
    searchInputs.addElement(finDateInputRow);
    searchInputs.addElement(finDueDateInputRow);
    searchInputs.addElement(submitButtonRow);
    searchInputs.addElement(new BR());

    // adding the search Input Div to the main Div
    root.addElement(searchInputs);

    // Setting the headers of the grid
    final DataGridHeader[] headers = new DataGridHeader[11];

    // ID
    headers[0] = new DataGridHeader("ID",  ".5%", "ID");
    // Widths are 0.5, 10, 12, 12, 12, 5, 8, 10, 6, 6 and 7 percent, 88.5% in all, within the fixed
    // 1230-pixel grid width.
    headers[0].addAttribute("hidden", "true");
    // Reference ID
    headers[1] = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language, "REFERENCEID"));
    headers[1].addAttribute("classes", "align-center");
    // Entity
    headers[2] = new DataGridHeader("ENTITY", "12%", Localization.getGTPString(language, "ENTITY"));
    headers[2].addAttribute("classes", "align-center");
    // Program Name
    headers[3] = new DataGridHeader("PROGRAM_NAME", "12%", Localization.getGTPString(language, "PROGRAM_NAME"));
    headers[3].addAttribute("classes", "align-center");
    // Buyer name for invoices, seller name for invoice payables
    if ("IN".equalsIgnoreCase(productCode))
    {
      // Column 4 shows the buyer for IN and the seller for IP.
      headers[4] = new DataGridHeader("BUYER_NAME", "12%", Localization.getGTPString(language, "BUYER_NAME"));
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      headers[4] = new DataGridHeader("SELLER_NAME", "12%", Localization.getGTPString(language, "SELLER_NAME"));
    }
    // Currency
    headers[5] = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
    // Finance Amount
    headers[6] = new DataGridHeader("FINANCE_AMOUNT", "8%", Localization.getGTPString(language, "FINANCED_AMNT"));
    headers[6].addAttribute("classes", "align-right");
    // Outstanding Repayment Amount
    headers[7] = new DataGridHeader("OUTSTANDING_REPAY_AMOUNT", "10%", Localization.getGTPString(language, "OUTSTANDING_REPAY_AMT"));
    headers[7].addAttribute("classes", "align-right");
    // Finance Issue Date
    headers[8] = new DataGridHeader("FINANCE_ISSUE_DATE", "6%", Localization.getGTPString(language, "FINANCE_ISSUE_DATE"));
    headers[8].addAttribute("classes", "align-right");
    // Finance Due Date
    headers[9] = new DataGridHeader("FINANCE_DUE_DATE", "6%", Localization.getGTPString(language, "FINANCE_DUE_DATE"));
    headers[9].addAttribute("classes", "align-right");
    // Status
    headers[10] = new DataGridHeader("STATUS", "7%", Localization.getGTPString(language, "STATUS"));
    headers[10].addAttribute("classes", "align-center");

    // Setting of the attributes we wants to add
    final Map customAttributes = new HashMap();

    // Caption of the grid
    customAttributes.put("caption", Localization.getString(language, "TABLE_FINANCES_LIST"));

    // Message that has to be shown when the data are being loaded
    customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_FINANCES_DATA"));

    // Message that has to be shown when there are no data to be shown
    customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_FINANCES_DATA"));

    // Allowing multiple selection of rows
    customAttributes.put("selectionMode", "multiple");
     
    // Setting the CSS Style to have a fixed width
    customAttributes.put("style", "width: 1230px");

    // Adding the indirect selection and enhanced pagination DataGrid Plugins
    // Adding the multiple selection Plugin through the "indirectSelection" option since"selectionMode"
    // is set to "multiple"
    customAttributes.put(
                    "plugins",
                    "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, "
            + "paginationEnhanced: {pageSizes: ['10','25','50','100'],"
            + "description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");

    // Adding default CSS classes to the grid
    customAttributes.put("class", "grid linkableGrid");

    // Allows the selection to be kept even when data is refreshed
    customAttributes.put("keepSelection", "true");

    // Creating the Grid
    final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);
    
          
    // The grid goes in after the search inputs and before the button row.
    root.addElement(grid);
  
    final Div container = new Div();
    
    // ok button
    final DojoButton addFinanceButton = new DojoButton(Localization.getString(language, "XSL_ACTION_OK"));
    //cancel button
    final DojoButton cancelButton = new DojoButton(Localization.getString(language, "XSL_ACTION_CANCEL"));

    if ("IN".equalsIgnoreCase(productCode))
    {
      // The grid ID "bulk_repaydata_grid" matches the "bulk_repay" option routed here; the OK
      // handler differs by product while the cancel handler is the same for both.
      addFinanceButton.addAttribute("onclick","oblatro.processInvoiceRepayRecords(dijit.byId('bulk_repaydata_grid'))");
      cancelButton.addAttribute("onclick","oblatro.closeRepaymentGrid(dijit.byId('bulk_repaydata_grid'))");
    }
    else if ("IP".equalsIgnoreCase(productCode))
    {
      addFinanceButton.addAttribute("onclick","oblatro.processInvoicePayableRepayRecords(dijit.byId('bulk_repaydata_grid'))");
      cancelButton.addAttribute("onclick","oblatro.closeRepaymentGrid(dijit.byId('bulk_repaydata_grid'))");
    }
    // Both buttons are always added; their onclick is set only for IN or IP.
    container.addElement(addFinanceButton);
    container.addElement(cancelButton);
   
     root.addElement(container);
     LOG.info("listOfFinancesForBulkRepayment method Completed.");
     // Returns the whole div as string
    return root.toString();
  }

}
