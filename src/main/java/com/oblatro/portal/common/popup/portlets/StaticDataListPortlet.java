/*
 * Serves the popup screens that let a user pick or add static data: accounts, banks,
 * counterparties, phrases, products, code values and currencies. The add methods load a
 * static-data object from the request and render its input form through a popup stylesheet. The
 * list methods render search inputs and a Dojo data grid, plus an add button when the user's
 * access list allows it. Two methods query the master tables directly, and their rows become grid
 * store data whose links pass values back to the opener. The save methods persist XML from the
 * request and then re-render the matching list, and the class keeps no state between calls beyond
 * its static parameter-name strings.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticPhrase;
import com.oblatro.portal.systemfeatures.common.StaticProduct;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup list of Static Data.
 */
public class StaticDataListPortlet extends GTPPopupPortlet
{
   /** Logger instance. */
   private static final Logger LOG = LoggerFactory.getLogger(StaticDataListPortlet.class);
   /** Attribute Language. */
   private static String LANGUAGE_ATTRIBUTE = "language";
   /** Attribute Name Field. */
   private static String NAME_FIELD = "name";

   /** Attribute ABBV Name Field. */
   private static String ABBV_NAME_FIELD = "abbv_name";

   /** Attribute Big Fields. */
   private static String BIGFIELDS_PARAMETER = "bigfields";

   /** Attribute Product Code. */
   private static String PRODUCTCODE_PARAMETER = "productcode";

   /** Attribute Fields. */
   private static String FIELDS_PARAMETER = "fields";

   /** Attribute Account type field */
   private static String ACCOUNT_TYPE_DROPDOWN_NAME = "type";

   /**
    * Renders the account input form. It applies request defaults to a new StaticAccount, records
    * the user's entity count when it applies, and then transforms the object through the account
    * popup stylesheet. The fields and product code parameters are passed to that stylesheet. Any
    * GTPException raised along the way is turned into a localized error element, which is returned
    * instead of the form.
    */
   public ElementContainer addAccount(RunData data)
   {
      final ParameterParser params = data.getParameters();
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      StaticAccount staticAccount = new StaticAccount();
      try
      {
         staticAccount.defaultValue(data);
         // A non-empty product code limits the check to entities that hold that product; with no
         // product code, any entity counts. Both branches store the size of the user's whole
         // entity list, not a per-product count. For example, a user with 3 entities, only one of
         // which has product X, gets "3" for productcode=X. When the check fails, no entities
         // field is added at all.
         if (PRODUCTCODE != null && !"".equals(PRODUCTCODE))
         {
            if (user.hasEntities(PRODUCTCODE))
            {
               staticAccount.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         else
         {
            if (user.hasEntities())
            {
               staticAccount.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         Hashtable parameters = new Hashtable();
         // Hashtable refuses null values, so a request without the fields parameter throws
         // NullPointerException here. That exception is not a GTPException, so the catch below
         // does not turn it into an error element.
         parameters.put(FIELDS_PARAMETER, FIELDS);
         // The product code is forwarded whenever the key is present, even when it is empty, which
         // differs from the non-empty test above. The value is read again with get instead of
         // reusing PRODUCTCODE.
         if (params.containsKey("productcode"))
         {
            parameters.put("productcode", params.get("productcode"));
         }
         // The stylesheet output is the whole response of this method; nothing else is added
         // around it.
         return staticAccount.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_SY_ACCOUNT_POPUP_URL,parameters);
      }
      catch (GTPException gtpException)
      {
         // The "Add Accounts" label identifies the failing action, and the localized global form
         // error message is shown in place of the form.
         return new GTPException(data,"Add Accounts",gtpException).toECS(language,"ERROR_MSG_GLOGAL_FORM");
      }
   }
   
   /**
    * Follows the same sequence as addAccount, but with a StaticBank and the bank/beneficiary popup
    * stylesheet, which addCounterparty uses as well.
    */
   public ElementContainer addBank(RunData data)
   {
      final ParameterParser params = data.getParameters();
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      StaticBank staticBank = new StaticBank();
      try
      {
         staticBank.defaultValue(data);
         if (PRODUCTCODE != null && !"".equals(PRODUCTCODE))
         {
            if (user.hasEntities(PRODUCTCODE))
            {
               staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         else
         {
            if (user.hasEntities())
            {
               staticBank.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         // As in addAccount, a missing fields parameter makes this Hashtable put throw before the
         // stylesheet runs.
         Hashtable parameters = new Hashtable();
         parameters.put(FIELDS_PARAMETER, FIELDS);
         if (params.containsKey("productcode"))
         {
            parameters.put("productcode", params.get("productcode"));
         }
         return staticBank.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,parameters);
      }
      catch (GTPException gtpException)
      {
         return new GTPException(data,"Add Banks",gtpException).toECS(language,"ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Follows the same sequence as addAccount with a StaticBeneficiary. It renders through the same
    * bank/beneficiary stylesheet as addBank and differs only in the error label.
    */
   public ElementContainer addCounterparty(RunData data)
   {
      final ParameterParser params = data.getParameters();
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      StaticBeneficiary staticCounterparty = new StaticBeneficiary();
      try
      {
         staticCounterparty.defaultValue(data);
         if (PRODUCTCODE != null && !"".equals(PRODUCTCODE))
         {
            if (user.hasEntities(PRODUCTCODE))
            {
               staticCounterparty.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         else
         {
            if (user.hasEntities())
            {
               staticCounterparty.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         Hashtable parameters = new Hashtable();
         parameters.put(FIELDS_PARAMETER, FIELDS);
         if (params.containsKey("productcode"))
         {
            parameters.put("productcode", params.get("productcode"));
         }
         // The counterparty form reuses the bank popup stylesheet, so any change to that
         // stylesheet affects both the bank and the counterparty add forms.
         return staticCounterparty.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,parameters);
      }
      catch (GTPException gtpException)
      {
         return new GTPException(data,"Add Counterparties",gtpException).toECS(language,"ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Follows the same sequence as addAccount with a StaticPhrase, and also forwards the optional
    * bigfields parameter to the phrase popup stylesheet.
    */
   public ElementContainer addPhrase(RunData data)
   {
      final ParameterParser params = data.getParameters();
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);
      final String BIG_FIELDS = params.getString(BIGFIELDS_PARAMETER);
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      StaticPhrase staticPhrase = new StaticPhrase();
      try
      {
         staticPhrase.defaultValue(data);
         if (PRODUCTCODE != null && !"".equals(PRODUCTCODE))
         {
            if (user.hasEntities(PRODUCTCODE))
            {
               staticPhrase.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         else
         {
            if (user.hasEntities())
            {
               staticPhrase.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         Hashtable parameters = new Hashtable();
         parameters.put(FIELDS_PARAMETER, FIELDS);
         // The null check is required because Hashtable throws on null values. Since bigfields is
         // optional, it reaches the stylesheet only when the request carries it.
         if (BIG_FIELDS != null)
         {
            parameters.put(BIGFIELDS_PARAMETER, BIG_FIELDS);
         }
         if (params.containsKey("productcode"))
         {
            parameters.put("productcode", params.get("productcode"));
         }
         return staticPhrase.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_POPUP_URL,parameters);
      }
      catch (GTPException gtpException)
      {
         return new GTPException(data,"Add Phrases",gtpException).toECS(language,"ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Follows the same sequence as addAccount with a StaticProduct. The difference is that the
    * stylesheet output is wrapped in a container that first holds a localized banner.
    */
   public ElementContainer addProduct(RunData data)
   {
      final ParameterParser params = data.getParameters();
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String PRODUCTCODE = params.getString(PRODUCTCODE_PARAMETER);
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      StaticProduct staticProduct = new StaticProduct();
      try
      {
         ElementContainer root = new ElementContainer();
         StringBuilder css = new StringBuilder();
         // The banner is a one-cell, full-width table holding the localized OpenAddProductCSF
         // text. It is added to root before the form, so it renders above the stylesheet output.
         css.append("<table width='100%'><tr><td>")
            .append(Localization.getGTPString(language,"OpenAddProductCSF"))
            .append("</td></tr></table>");
         root.addElement(css.toString());
         staticProduct.defaultValue(data);
         if (PRODUCTCODE != null && !"".equals(PRODUCTCODE))
         {
            if (user.hasEntities(PRODUCTCODE))
            {
               staticProduct.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         else
         {
            if (user.hasEntities())
            {
               staticProduct.getPresentationFields().put("entities", new StringField(Integer.toString(user.getEntities().size())));
            }
         }
         Hashtable parameters = new Hashtable();
         parameters.put(FIELDS_PARAMETER, FIELDS);
         if (params.containsKey("productcode"))
         {
            parameters.put("productcode", params.get("productcode"));
         }
         // The parsed form is added as the second child of root, after the banner, and root is
         // returned as a whole.
         root.addElement(staticProduct.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_SY_PRODUCT_POPUP_URL,parameters));
         return root;
      }
      catch (GTPException gtpException)
      {
         // On failure only the error element is returned, so the banner already added to root is
         // discarded with it.
         return new GTPException(data,"Add Products",gtpException).toECS(language,"ERROR_MSG_GLOGAL_FORM");
      }
   }

   /**
    * Builds the shell of an account picker: a search block and an empty grid. No rows are loaded
    * here. getCustomerListJSON produces items whose keys (ACCOUNTNOLINK, ENTITY, DESCRIPTION)
    * match the headers built below.
    */
   public ElementContainer customerListOfAccounts(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();

      final ElementContainer root = new ElementContainer();
      // The fixed root id also fixes the grid id as "customerListOfAccounts_grid", which the
      // search button script looks up with dijit.byId.
      final String rootID = "customerListOfAccounts";
      final String gridID = rootID + "_grid";
      root.setID(rootID);
      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         // The dimensions value is prepended verbatim, so it must be a CSS fragment ending in a
         // semicolon. For example, "width:400px;height:300px;" yields
         // "width:400px;height:300px;overflow:auto;position:relative".
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      // The search hint is shown unless the lists.show.hint setting is false; when the setting is
      // absent, the default is true.
      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow abbvNameInputRow = new FormFieldRow("account_no", Localization.getString(
            language, "ACCOUNTNO"));
      abbvNameInputRow.addElement(new TextBox("account_no"));

      final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization
            .getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // The filter call pairs grid columns with input ids by position: ACCOUNTNO is filtered by
      // the account_no box and DESCRIPTION by the description box. Both arrays must stay in the
      // same order and have the same length.
      submitButton.addAttribute(
         "onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID
               + "'), ['ACCOUNTNO', 'DESCRIPTION'], ['account_no', 'description']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(descriptionInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final DataGridHeader[] headers = new DataGridHeader[3];

      // The link column uses formatHTML because its cells hold anchor markup. The three widths,
      // 25%, 25% and 50%, add up to 100%.
      headers[0] = new DataGridHeader("ACCOUNTNOLINK", "25%", Localization.getGTPString(language,
            "ACCOUNTNO"), "oblatro.grid.formatHTML");
      headers[1] = new DataGridHeader("ENTITY", "25%", Localization.getGTPString(language, "ENTITY"));

      headers[2] = new DataGridHeader("DESCRIPTION", "50%", Localization.getGTPString(language,
            "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_ACCOUNTS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ACCOUNT_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ACCOUNT_DATA"));
      customAttributes.put("autoHeight", "5");
      // HTML escaping of cell data is turned off so that the anchor markup in the link column
      // renders as a link rather than as text.
      customAttributes.put("escapeHTMLInData", "false");
      final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   /**
    * Renders a counterparty picker for one company and entity. It builds search inputs and a grid,
    * then queries GTP_MASTER_BENEFICIARY and embeds every matching row in an inline script that
    * fills the grid store. Each row's link passes the name, address lines and domicile back to the
    * opener. Any failure, including a bad company id, replaces the whole result with a localized
    * list error element.
    */
   public ElementContainer customerListOfCounterparties(RunData data)
   {

      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      // Overwrites the operation and option request parameters for the rest of this request,
      // before any other value is read.
      params.setString("operation", "-");
      params.setString("option", "beneficiary");
      final String ORDER_COL = params.getString("order_col");
      final String ORDER_TYPE = params.getString("order_type");
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      // company_id must hold an integer; it is parsed inside the try below, so a missing or
      // non-numeric value ends in the error element.
      final String COMPANY_ID = params.getString("company_id");
      final String ENTITY_NAME = params.getString("entity_name");

      final ElementContainer root = new ElementContainer();
      final String rootID = "customerListOfCounterparties";
      final String gridID = rootID + "_grid";
      root.setID(rootID);
      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization
            .getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox(ABBV_NAME_FIELD));

      final FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(
            language, "XSL_JURISDICTION_NAME"));
      nameInputRow.addElement(new TextBox(NAME_FIELD));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      submitButton.addAttribute("onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID
               + "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final String[] gridSizes = new String[]{"25%", "", "25%", "20%", "20%", "10%"};

      if (user.hasEntities())
      {
         gridSizes[0] = "15%";
         gridSizes[1] = "15%";
         gridSizes[2] = "15%";
         gridSizes[3] = "15%";
         gridSizes[4] = "15%";
         gridSizes[5] = "15%";
      }

      final DataGridHeader[] headers = new DataGridHeader[6];
      headers[0] = new DataGridHeader("ABBVNAMELINK", gridSizes[0], Localization.getGTPString(
            language, "ABBVNAME"), "oblatro.grid.formatHTML");

      // headers[1] stays null when the user has no entities, and the row loop below leaves out the
      // ENTITY key in the same case, so the headers and the data agree.
      if (user.hasEntities())
      {
         headers[1] = new DataGridHeader("ENTITY", gridSizes[1], Localization.getGTPString(
               language, "ENTITY"), "oblatro.grid.formatHTML");
      }

      headers[2] = new DataGridHeader("NAME", gridSizes[2], Localization.getGTPString(language,
            "NAME"), "oblatro.grid.formatSimpleHTML");

      headers[3] = new DataGridHeader("ADDRESSLINE1", gridSizes[3], Localization.getGTPString(
            language, "ADDRESSLINE1"));

      headers[4] = new DataGridHeader("ADDRESSLINE2", gridSizes[4], Localization.getGTPString(
            language, "ADDRESSLINE2"));

      headers[5] = new DataGridHeader("DOMICILE", gridSizes[5], Localization.getGTPString(language,
            "DOMICILE"));

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_COUNTERPARTY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_COUNTERPARTY_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      try
      {
         // Json item
         JSONObject jsonParentObject = new JSONObject();
         // ABBVNAME serves as both the identifier and the label of the store built from the rows.
         jsonParentObject.put("identifier", "ABBVNAME");
         jsonParentObject.put("label", "ABBVNAME");
         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         // Integer.valueOf throws NumberFormatException for a null or non-numeric company id. The
         // catch then reports "??" as the query because nothing has been appended yet.
         final Integer companyId = Integer.valueOf(COMPANY_ID);
         query
            .append("Select entity, abbv_name, name, address_line_1, address_line_2, dom from ");
         query.append("GTP_MASTER_BENEFICIARY");
         query.append(" where ");
         query.append(" company_id = ").append(companyId).append(" ");

         // Only rows whose entity equals entity_name are listed. The account query in
         // getCustomerListJSON, by contrast, also accepts rows with no entity.
         query.append(" and  entity = '")
            .append(ConvertTools.prepareStringForQuery(ENTITY_NAME)).append("' ");

         // Sort column and direction come from the request: only plain column lists and asc/desc are accepted
         if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("\\w+(\\s*,\\s*\\w+)*"))
         {
            // For order_col "abbv_name, name", the clause becomes "order by abbv_name, name". A
            // value such as "abbv_name desc" has no comma between its words, fails the pattern,
            // and falls back to sorting by the first two selected columns, entity then abbv_name.
            query.append(" order by ").append(ORDER_COL);
         }
         else
         {
            query.append(" order by 1, 2");
         }
         // The direction follows the whole column list, so in SQL it applies only to the last sort
         // column. Any value other than asc or desc, in any letter case, gives asc.
         if (ORDER_TYPE != null && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
         {
            query.append(" ").append(ORDER_TYPE);
         }
         else
         {
            query.append(" asc");
         }
         // The scrollable, read-only cursor is only ever walked forward with next below.
         stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         rset = stmt.executeQuery(query.toString());

         while (rset.next())
         {
            // The columns are read by position, so this order must match the select list: entity,
            // abbv_name, name, address_line_1, address_line_2, dom.
            String entity = rset.getString(1);
            final String abbv_name = rset.getString(2);
            final String name = rset.getString(3);
            final String addresse_line1 = rset.getString(4);
            final String addresse_line2 = rset.getString(5);
            final String dom = rset.getString(6);

            StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString(name)).append("','")
               .append(ConvertTools.filterString(addresse_line1)).append("','")
               .append(ConvertTools.filterString(addresse_line2)).append("','")
               .append(ConvertTools.filterString(dom)).append("']");

            StringBuilder jsPassBackCall = new StringBuilder();
            // The target field list is inserted only when checkIsTheFieldValid accepts FIELDS;
            // otherwise "[]" is used. So a rejected fields value gives an href beginning
            // "javascript:oblatro.dialog.passBack([], ['".
            jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
               .append(GTPSecurityCheck.checkIsTheFieldValid(FIELDS) ? FIELDS : "[]").append(", ")
               .append(fieldsValues.toString()).append(")");
            JSONObject jsonObj = new JSONObject();
            // The visible link text is the HTML-encoded abbreviated name, and filterNull is
            // applied before encoding.
            final A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(ConvertTools
               .filterNull(abbv_name)));

            jsonObj.put("ABBVNAMELINK", link);
            // The plain abbreviated name is kept next to the link because the store identifier and
            // the ABBVNAME filter both read this key.
            jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));

            // ENTITY is added only for users with entities, matching the conditional header above.
            if (user.hasEntities())
            {
               jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
            }

            jsonObj.put("NAME", ConvertTools.filterNull(name));
            jsonObj.put("ADDRESSLINE1", ConvertTools.filterNull(addresse_line1));
            jsonObj.put("ADDRESSLINE2", ConvertTools.filterNull(addresse_line2));
            jsonObj.put("DOMICILE", ConvertTools.filterNull(dom));
            jsonParentArray.put(jsonObj);
         }

         jsonParentObject.put("items", jsonParentArray);
         final Script script = new Script();
         // The attribute named by LANGUAGE_ATTRIBUTE is removed from the script element before its
         // body is added.
         script.removeAttribute(LANGUAGE_ATTRIBUTE);
         // The whole result set is embedded in the page as a JSON literal and handed to
         // oblatro.grid.setStore, together with the grid id built above; the middle argument is
         // passed as null.
         script.addElement("oblatro.grid.setStore(" + jsonParentObject.toString()
            + ", null, dijit.byId('" + gridID + "'));");
         root.addElement(script);
         // The statement is closed and nulled on success, so the finally block skips its close
         // branch on this path.
         stmt.close();
         stmt = null;
      }
      catch (Exception e)
      {
         // When the failure happens before any SQL is built, for example on a bad company id, "??"
         // stands in for the query in the error text.
         query = query.length() == 0 ? query.append("??") : query;
         GTPException gtpException = new GTPException(data,
            "List of Static Counterparties -" + query.toString(), e);
         // The error element replaces root entirely, so neither the search inputs nor the grid are
         // shown after a failure.
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         // The close branch runs only when the statement is still set, which is the failure path.
         // The connection is released on every path, whether the method succeeded or failed.
         if (stmt != null)
         {
            try
            {
               stmt.close();
               rset.close();
            }
            catch (Exception e)
            {
               LOG.error("Error closing resource");
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Error closing resource");
         }
      }
      return root;
   }

   /**
    * Returns the account rows for one company and entity as a store object (identifier ACCOUNTNO,
    * items array). It does not return page markup. The items carry ACCOUNTNOLINK, ACCOUNTNO,
    * ENTITY and DESCRIPTION, which are the keys the customerListOfAccounts grid headers use.
    */
   public JSONObject getCustomerListJSON(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();

      final String ORDER_COL = params.getString("order_col");
      final String ORDER_TYPE = params.getString("order_type");
      final String FIELDS = params.getString(FIELDS_PARAMETER);
      final String COMPANY_ID = params.getString("company_id");
      final String ENTITY_NAME = params.getString("entity_name");

      /**************************
       * Variables allowing starting/ending/navigating in data
       **************************/

      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      JSONObject jsonParentObject = new JSONObject();
      try
      {
         // Json item
         jsonParentObject.put("identifier", "ACCOUNTNO");
         jsonParentObject.put("label", "ACCOUNTNO");
         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         // As in customerListOfCounterparties, a missing or non-numeric company_id throws here,
         // before any SQL is built.
         final Integer companyId = Integer.valueOf(COMPANY_ID);
         query
            .append("Select entity, account_no, description from GTP_MASTER_ACCOUNT where ");
         query.append(" company_id = ");
         query.append(companyId).append(" ");
         // Accounts with no entity are listed alongside those of the requested entity, so shared
         // accounts appear for every entity name.
         query.append(" and  (entity is null or entity = '")
            .append(ConvertTools.prepareStringForQuery(ENTITY_NAME)).append("')");
         // Sort column and direction come from the request: only plain column lists and asc/desc are accepted
         if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("\\w+(\\s*,\\s*\\w+)*"))
         {
            query.append(" order by ").append(ORDER_COL);
         }
         else
         {
            // The default order is entity then account_no, since these are the first two columns
            // of the select list.
            query.append(" order by 1, 2");
         }
         if (ORDER_TYPE != null && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
         {
            query.append(" ").append(ORDER_TYPE);
         }
         else
         {
            query.append(" asc");
         }
         stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         rset = stmt.executeQuery(query.toString());
         while (rset.next())
         {
            String entity = rset.getString(1);
            final String accountNo = rset.getString(2);
            final String description = rset.getString(3);

            StringBuilder fieldsValues = new StringBuilder();
            // Only the account number is passed back, as a one-element JavaScript array, for
            // example ['12345'] when filterString leaves the value unchanged.
            fieldsValues.append("['").append(ConvertTools.filterString(accountNo)).append("']");

            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
               .append(GTPSecurityCheck.checkIsTheFieldValid(FIELDS) ? FIELDS : "[]").append(", ")
               .append(fieldsValues.toString()).append(")");
            JSONObject jsonObj = new JSONObject();
            // A null account number gets a non-breaking space as link text, so the cell still
            // holds a clickable link.
            final A link = new A(jsPassBackCall.toString())
               .addElement(accountNo != null ? SecurityUtils.encodeHTML(accountNo) : "&nbsp;");

            jsonObj.put("ACCOUNTNOLINK", link);
            jsonObj.put("ACCOUNTNO", ConvertTools.filterNull(accountNo));
            // ENTITY is always set here, unlike the counterparty rows, which include it only for
            // users with entities.
            jsonObj.put("ENTITY", ConvertTools.filterNull(entity));
            jsonObj.put("DESCRIPTION", ConvertTools.filterNull(description));
            jsonParentArray.put(jsonObj);

         }
         jsonParentObject.put("items", jsonParentArray);
         // Closing and nulling the statement here keeps the finally block from closing it a second
         // time.
         stmt.close();
         stmt = null;
      }
      catch (Exception e)
      {
         query = query.length() == 0 ? query.append("??") : query;
         GTPException gtpException = new GTPException(data,
            "List of Static Accounts -" + query.toString(), e);
         gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         if (stmt != null)
         {
            try
            {
               stmt.close();
               rset.close();
            }
            catch (Exception e)
            {
               LOG.error("Error closing resource");
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Error closing resource");
         }
      }
      // The same object is returned on every path; it holds the items array only when the loop
      // completed.
      return jsonParentObject;
   }

   /**
    * @param data runData
    * @return A list of accounts
    */
   public ElementContainer listOfAccounts(RunData data)
   {

      // The profiler is keyed by this class and "UserListPortlet". The same key must reach stop,
      // print and release below, in that order.
      final Profiler profiler = Profiler.inst();
      profiler.start(this.getClass(), "UserListPortlet");

      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();

      final ParameterParser params = data.getParameters();
      // The option parameter is set to "account" before it is read back, so rootID becomes
      // "accountdata" and gridID "accountdata_grid".
      data.getParameters().setString("operation", "-");
      data.getParameters().setString("option", "account");
      final ElementContainer root = new ElementContainer();
      final String option = params.getString("option");

      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      root.setID(rootID);
      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         // The dimensions fragment is prepended to the fixed overflow and position rules, as in
         // the other list methods.
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow accountNoInputRow = new FormFieldRow("account_no", Localization.getString(
            language, "ACCOUNTNO"));
      accountNoInputRow.addElement(new TextBox("account_no"));

      final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization
            .getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));

      final FilteringSelect accountTypes = new FilteringSelect(ACCOUNT_TYPE_DROPDOWN_NAME);
      final Option flow = new Option(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_FLOW"));
      flow.addElement(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_FLOW"));
      final Option credit = new Option(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT"));
      credit.addElement(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT"));
      final Option flexCredit = new Option(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT_FLOW"));
      flexCredit.addElement(Localization.getGTPString(language,
            "XSL_SYSTEMFEATURES_ACCOUNT_TYPE_CREDIT_FLOW"));

      // The account type row holds the "type" filtering select that is created above.
      final FormFieldRow accountTypesRow = new FormFieldRow(ACCOUNT_TYPE_DROPDOWN_NAME,
            Localization.getString(language, "ACCOUNT_TYPE"));
      accountTypesRow.addElement(accountTypes);

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // The filter pairs the grid columns ACCOUNTNO, DESCRIPTION and TYPE with the inputs
      // abbv_name, name and type by position.
      submitButton
         .addAttribute(
            "onclick",
            "oblatro.grid.filter(dijit.byId('"
                  + gridID
                  + "'), ['ACCOUNTNO', 'DESCRIPTION', 'TYPE'], ['abbv_name', 'name', 'type']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(accountNoInputRow);
      searchInputs.addElement(descriptionInputRow);
      searchInputs.addElement(accountTypesRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final String[] gridSizes = new String[]{"33%", "", "33%","33%"};

      // Without entities, each of the three shown columns gets 33%. With entities, each of the
      // four columns gets 25%.
      if (user.hasEntities())
      {
         gridSizes[0] = "25%";
         gridSizes[1] = "25%";
         gridSizes[2] = "25%";
         gridSizes[3] = "25%";
      }

      final DataGridHeader[] headers = new DataGridHeader[4];

      headers[0] = new DataGridHeader("ACCOUNTNOLINK", gridSizes[0], Localization.getGTPString(
            language, "ACCOUNTNO"), "oblatro.grid.formatHTML");

      // headers[1] stays null unless the user has entities, so the entity column appears only for
      // users with entities.
      if (user.hasEntities())
      {
         headers[1] = new DataGridHeader("ENTITY", gridSizes[1], Localization.getGTPString(
               language, "ENTITY"));
      }
      headers[2] = new DataGridHeader("ACCOUNT_TYPE", gridSizes[2], Localization.getGTPString(
            language, "ACCOUNT_TYPE"));

      headers[3] = new DataGridHeader("DESCRIPTION", gridSizes[3], Localization.getGTPString(
            language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_ACCOUNTS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ACCOUNT_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ACCOUNT_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      // The profiler stops only after the grid is built, so the measured span covers all of the
      // markup construction. The printed label includes the user's company.
      profiler.stop(this.getClass(), "UserListPortlet");
      profiler.print(this.getClass(), "UserListPortlet", "Get available receivers ("
            + ((GTPUser)data.getUser()).getCompany() + ") ");
      // Release follows print and uses the same key as start and stop.
      profiler.release(this.getClass(), "UserListPortlet");

      return root;
   }

   /**
    * List of banks portlet
    * @param data request data
    * @return An ElementContainer containing list of banks portlet
    */
   public ElementContainer listOfBanks(RunData data)
   {
      // Renders the bank picker: search inputs, a seven-column grid, and an add-bank button for
      // users whose access list grants sy_popup_bank_add.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();

      ElementContainer root = new ElementContainer();
      // The root and grid ids depend on the caller's option parameter. For example, option "bank"
      // gives "bankdata" and "bankdata_grid"; a missing option would give "nulldata".
      String option = params.getString("option");
      String rootID = option + "data";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization
            .getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox(ABBV_NAME_FIELD));

      final FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(
            language, "XSL_JURISDICTION_NAME"));
      nameInputRow.addElement(new TextBox(NAME_FIELD));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      submitButton.addAttribute("onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID
               + "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final DataGridHeader[] headers = new DataGridHeader[7];

      headers[0] = new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language,
            "ABBVNAME"), "oblatro.grid.formatHTML");

      headers[1] = new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language,
            "ENTITY"), "oblatro.grid.formatHTML");

      headers[2] = new DataGridHeader("NAME", "15%", Localization.getGTPString(language, "NAME"));

      headers[3] = new DataGridHeader("ADDRESSLINE1", "15%", Localization.getGTPString(language,
            "ADDRESSLINE1"), "oblatro.grid.formatSimpleHTML");

      headers[4] = new DataGridHeader("ADDRESSLINE2", "15%", Localization.getGTPString(language,
            "ADDRESSLINE2"), "oblatro.grid.formatSimpleHTML");

      headers[5] = new DataGridHeader("DOMICILE", "15%", Localization.getGTPString(language,
            "DOMICILE"), "oblatro.grid.formatSimpleHTML");

      headers[6] = new DataGridHeader("BICCODE", "10%",
            Localization.getGTPString(language, "BICCODE"));

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_BANKS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_BANK_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_BANK_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root
            .addElement(grid);

      // *********************************************
      // Start Actions
      // *********************************************

      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "sy_popup_bank_add",
            ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer");
         // The action area floats right so that the add button sits at the right edge below the
         // grid.
         actions.setStyle("float:right");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_BANK"));
         String FIELDS = params.getString(FIELDS_PARAMETER);
         StringBuilder addData = new StringBuilder();
         // The onClick value calls oblatro.openAddStaticDataPopup with the popup type, a fixed
         // ADD_FEATURES argument, the fields value and the current screen name. The fields value
         // is JavaScript-encoded and then HTML-encoded because it sits inside a script string
         // inside an HTML attribute. Its surrounding quotes are written as &quot; entities so that
         // they do not close the attribute.
         addData.append("oblatro.openAddStaticDataPopup('bank', 'ADD_FEATURES'," + "&quot;")
            .append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(FIELDS))).append("&quot;, '").append(data.getScreen()).append("'");
         // The product code becomes an optional fifth argument, encoded the same way as the fields
         // value, and is added only when the request carries it.
         if (data.getParameters().containsKey("productcode"))
         {
            addData.append(",'").append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(data.getParameters().getString("productcode"))))
               .append("'");
         }
         addData.append(");");
         addButton.addAttribute("onClick", addData.toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }
      // Root holds the search inputs and the grid, plus the action area when the permission check
      // passed.
      return root;
   }

   /**
    * List of code values portlet
    * @param data request data
    * @return An ElementContainer containing list of code values
    */
   public ElementContainer listOfCodeValues(RunData data)
   {
      // Renders a code value picker with a single description search and a two-column grid of
      // value links and descriptions. It has no add action.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();

      ElementContainer root = new ElementContainer();
      String option = params.getString("option");
      String rootID = option + "data";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow dsecriptionInputRow = new FormFieldRow("description", Localization.getString(language,"DESCRIPTION"));
      dsecriptionInputRow.addElement(new TextBox(ABBV_NAME_FIELD));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // The DESCRIPTION column is filtered by the element whose id is "description".
      submitButton.addAttribute("onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID
               + "'), ['DESCRIPTION'], ['description']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(dsecriptionInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final DataGridHeader[] headers = new DataGridHeader[2];

      // The value link column takes 40% and the description 60%, which add up to 100%. Only the
      // link column uses formatHTML.
      headers[0] = new DataGridHeader("VALUELINK", "40%", Localization.getGTPString(language, "VALUE"), "oblatro.grid.formatHTML");

      headers[1] = new DataGridHeader("DESCRIPTION", "60%", Localization.getGTPString(language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_CODES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_CODE_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_CODE_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   /**
    * List of Counterparties portlet
    * @param data request data
    * @return An ElementContainer containing list of counterparties
    */
   public ElementContainer listOfCounterparties(RunData data)
   {
      // Renders the counterparty picker, structured like listOfBanks. It shows COUNTRY instead of
      // BICCODE, checks the sy_popup_beneficiary_add permission, and opens the add popup with type
      // 'beneficiary'.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();
      String option = params.getString("option");

      ElementContainer root = new ElementContainer();
      // As in listOfBanks, the ids come from the option parameter, for example "beneficiarydata"
      // and "beneficiarydata_grid".
      String rootID = option + "data";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization
            .getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox(ABBV_NAME_FIELD));

      final FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(
            language, "XSL_JURISDICTION_NAME"));
      nameInputRow.addElement(new TextBox(NAME_FIELD));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      submitButton
         .addAttribute(
            "onclick",
            "oblatro.grid.filter(dijit.byId('"
                  + gridID
                  + "'), ['ABBVNAME', 'NAME'], ['abbv_name', 'name']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(nameInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final DataGridHeader[] headers = new DataGridHeader[7];

      headers[0] = new DataGridHeader("ABBVNAMELINK", "15%", Localization.getGTPString(language,
            "ABBVNAME"), "oblatro.grid.formatHTML");

      headers[1] = new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language,
            "ENTITY"), "oblatro.grid.formatHTML");

      headers[2] = new DataGridHeader("NAME", "15%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML");

      headers[3] = new DataGridHeader("ADDRESSLINE1", "15%", Localization.getGTPString(language,
            "ADDRESSLINE1"), "oblatro.grid.formatSimpleHTML");

      headers[4] = new DataGridHeader("ADDRESSLINE2", "15%", Localization.getGTPString(language,
            "ADDRESSLINE2"), "oblatro.grid.formatSimpleHTML");

      headers[5] = new DataGridHeader("DOMICILE", "15%", Localization.getGTPString(language,
            "DOMICILE"));

      headers[6] = new DataGridHeader("COUNTRY", "10%", Localization.getGTPString(language,
            "COUNTRY"));

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_COUNTERPARTY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_COUNTERPARTY_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      // *********************************************
      // Start Actions
      // *********************************************

      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "sy_popup_beneficiary_add",
            ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer");
         actions.setStyle("float:right");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_COUNTERPARTY"));
         String FIELDS = params.getString("fields");
         StringBuilder addData = new StringBuilder();
         // The onClick value is built as in listOfBanks with the type 'beneficiary'. The fields
         // and product code values are JavaScript-encoded and then HTML-encoded before they are
         // embedded.
         addData.append("oblatro.openAddStaticDataPopup('beneficiary', 'ADD_FEATURES'," + "&quot;")
            .append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(FIELDS))).append("&quot;, '").append(data.getScreen()).append("'");
         if (data.getParameters().containsKey("productcode"))
         {
            addData.append(",'").append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(data.getParameters().getString("productcode"))))
               .append("'");
         }
         // This call text ends with the closing parenthesis and no semicolon, since nothing
         // follows it in the attribute.
         addData.append(")");
         addButton.addAttribute("onClick", addData.toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }
      return root;
   }

   /**
    * List of Currencies portlet
    * @param data request data
    * @return An ElementContainer containing list of Currencies
    */
   public ElementContainer listOfCurrencies(RunData data)
   {
      // Renders a compact currency picker with no hint and no search block. A single row holds the
      // name box and the search button, and a three-column grid shows ISO code links, a flag and
      // the name.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();

      ElementContainer root = new ElementContainer();
      String option = params.getString("option");
      String rootID = option + "data";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      FormFieldRow nameInputRow = new FormFieldRow(NAME_FIELD, Localization.getString(language,
            "XSL_JURISDICTION_NAME"));
      // The 60px width style is set on the row that holds both the name box and the search button.
      nameInputRow.addAttribute("style", "width:60px");
      TextBox nameField = new TextBox(NAME_FIELD);
      nameInputRow.addElement(nameField);

      DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // Only the NAME column is filterable, using the "name" text box.
      submitButton.addAttribute("onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID + "'), ['NAME'], ['name']);");
      nameInputRow.addElement(submitButton);

      root.addElement(nameInputRow);

      DataGridHeader[] headers = new DataGridHeader[3];

      headers[0] = new DataGridHeader("ISOCODELINK", "15%", Localization.getGTPString(language,
            "ISOCODE"), "oblatro.grid.formatHTML");
      // The flag column has a blank header (a non-breaking space) and uses formatHTML, since its
      // cells are rendered as markup.
      headers[1] = new DataGridHeader("FLAG", "5%", "&nbsp;", "oblatro.grid.formatHTML");
      headers[2] = new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "NAME"),
            "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_CURRENCIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_CURRENCY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_CURRENCY_DATA"));
      customAttributes.put("autoHeight", "5");
      // The canSort setting names a client-side function; its name indicates that the second
      // column, the flag, is excluded from sorting.
      customAttributes.put("canSort", "oblatro.grid.noSortOnSecondColumn");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   /**
    * List of phrases portlet
    * @param data request data
    * @return An ElementContainer containing list of phrases
    */
   public ElementContainer listOfPhrases(RunData data)
   {
      // Renders a phrase picker that searches by abbreviated name, description and text. It shows
      // a four-column grid with 25% per column, and the ENTITY column is always present.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();

      ElementContainer root = new ElementContainer();
      String option = params.getString("option");
      String rootID = option + "data";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow abbvNameInputRow = new FormFieldRow(ABBV_NAME_FIELD, Localization
            .getString(language, "XSL_JURISDICTION_ABBV_NAME"));
      abbvNameInputRow.addElement(new TextBox(ABBV_NAME_FIELD));

      final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization
            .getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));

      final FormFieldRow textInputRow = new FormFieldRow("text", Localization
            .getString(language, "TEXT"));
      textInputRow.addElement(new TextBox("text"));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // Three grid columns are paired by position with three inputs: ABBVNAME with abbv_name,
      // DESCRIPTION with description, and TEXT with text.
      submitButton
         .addAttribute(
            "onclick",
            "oblatro.grid.filter(dijit.byId('"
                  + gridID
                  + "'), ['ABBVNAME', 'DESCRIPTION', 'TEXT'], ['abbv_name', 'description', 'text']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(abbvNameInputRow);
      searchInputs.addElement(descriptionInputRow);
      searchInputs.addElement(textInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("ABBVNAMELINK", "25%", Localization.getGTPString(language,
            "ABBVNAME"), "oblatro.grid.formatHTML");

      headers[1] = new DataGridHeader("ENTITY", "25%", Localization.getGTPString(language,
            "ENTITY"), "oblatro.grid.formatHTML");
      
      headers[2] = new DataGridHeader("DESCRIPTION", "25%", Localization.getGTPString(language,
            "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

      // The TEXT column uses formatSimpleHTML, like DESCRIPTION, while the link and entity columns
      // use formatHTML.
      headers[3] = new DataGridHeader("TEXT", "25%", Localization.getGTPString(language, "TEXT"),
            "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_PHRASES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_PHRASE_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_PHRASE_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   /**
    * List of products portlet
    * 
    * @param data request data
    * @return An ElementContainer containing list of products
    */
   public ElementContainer listOfProducts(RunData data)
   {
      // Renders the product picker under the fixed id "listOfProducts". It has code and
      // description search, a grid whose ENTITY column appears only for users with entities, and
      // an add-product button guarded by sy_popup_product_add.
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ParameterParser params = data.getParameters();
      data.getParameters().setString("operation", "-");
      // The operation and option request parameters are overwritten before the markup is built, as
      // in listOfAccounts.
      data.getParameters().setString("option", "product");

      ElementContainer root = new ElementContainer();
      String rootID = "listOfProducts";
      String gridID = rootID + "_grid";
      root.setID(rootID);
      String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         root.setStyle(dimensions + "overflow:auto;position:relative");
      }

      // *********************************************
      // Start Search inputs
      // *********************************************

      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      if (JetspeedResources.getBoolean("lists.show.hint", true))
      {
         final P searchHelp = new P();
         searchHelp.setClass("searchhelp");
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
         searchInputs.addElement(searchHelp);
      }

      final FormFieldRow codeInputRow = new FormFieldRow("code", Localization.getString(language,
            "CODE"));
      codeInputRow.addElement(new TextBox("code"));

      final FormFieldRow descriptionInputRow = new FormFieldRow("description", Localization
            .getString(language, "DESCRIPTION"));
      descriptionInputRow.addElement(new TextBox("description"));

      final DojoButton submitButton = new DojoButton(Localization.getString(language,
            "ACTION_USER_SEARCH"));
      // CODE is filtered by the "code" box and DESCRIPTION by the "description" box.
      submitButton.addAttribute("onclick",
         "oblatro.grid.filter(dijit.byId('" + gridID + "'), ['CODE', 'DESCRIPTION'], ['code', 'description']);");

      final FormFieldRow submitButtonRow = new FormFieldRow();
      submitButtonRow.addElement(submitButton);

      searchInputs.addElement(codeInputRow);
      searchInputs.addElement(descriptionInputRow);
      searchInputs.addElement(submitButtonRow);
      searchInputs.addElement(new BR());
      root.addElement(searchInputs);

      // *********************************************
      // Start Data grid
      // *********************************************

      final String[] gridSizes = new String[]{"50%", "", "50%"};

      if (user.hasEntities())
      {
         gridSizes[0] = "33%";
         gridSizes[1] = "33%";
         gridSizes[2] = "33%";
      }

      final DataGridHeader[] headers = new DataGridHeader[3];

      // The code link column takes 33% when the user has entities and 50% otherwise.
      headers[0] = new DataGridHeader("CODELINK", gridSizes[0], Localization.getGTPString(
            language, "CODE"), "oblatro.grid.formatHTML");

      // headers[1] stays null for users without entities, which leaves only the code and
      // description columns.
      if (user.hasEntities())
      {
         headers[1] = new DataGridHeader("ENTITY", "25%", Localization.getGTPString(language,
               "ENTITY"));
      }

      headers[2] = new DataGridHeader("DESCRIPTION", "25%", Localization.getGTPString(language,
            "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");

      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language,
         "TABLE_SUMMARY_PRODUCTS_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_PRODUCTS_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_PRODUCTS_DATA"));
      customAttributes.put("autoHeight", "5");
      customAttributes.put("escapeHTMLInData", "false");
      DataGrid grid = new DataGrid(gridID, headers, customAttributes);
      root.addElement(grid);

      // *********************************************
      // Start Actions
      // *********************************************

      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "sy_popup_product_add",
            ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer");
         actions.setStyle("float:right");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_PRODUCT"));
         String FIELDS = params.getString(FIELDS_PARAMETER);
         StringBuilder addData = new StringBuilder();
         addData.append("oblatro.openAddStaticDataPopup('product', 'ADD_FEATURES'," + "&quot;")
            .append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(FIELDS))).append("&quot;, '").append(data.getScreen()).append("'");
         if (data.getParameters().containsKey("productcode"))
         {
            addData.append(",'").append(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(data.getParameters().getString("productcode"))))
               .append("'");
         }
         // The optional product code argument has already been appended, so this closes the call
         // for both the four-argument and the five-argument forms.
         addData.append(");");
         addButton.addAttribute("onClick", addData.toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * Builds a StaticAccount from the XML in the transactiondata parameter, applies request
    * defaults, saves it, and then re-renders the account list from the same request. Unlike the
    * other save methods, it makes no Audit call.
    */
   public ElementContainer saveAccount(RunData data)
   {
      final String language = ((GTPUser)data.getUser()).getLanguage();
      final String xmlString = data.getParameters().getString("transactiondata");
      try
      {
         StaticAccount staticAccount = new StaticAccount(xmlString,language);
         staticAccount.defaultValue(data);
         staticAccount.save();
         // The list is re-rendered with the same RunData, so listOfAccounts sets its own operation
         // and option values over whatever the save request carried.
         return listOfAccounts(data);
      }
      catch(GTPException gtpException)
      {
         // A GTPException from parsing, defaulting or saving produces the account save error
         // message instead of the list.
         return new GTPException(data,"Save Accounts",gtpException).toECS(language,"ERROR_MSG_SAVEACCOUNTS_SAVE");
      }
   }
   
   /**
    * Saves a bank from the XML in transactiondata and then re-renders the bank list.
    * Audit.updateContext runs only after save returns, so a failed save never reaches it.
    */
   public ElementContainer saveBank(RunData data)
   {
      final String language = ((GTPUser)data.getUser()).getLanguage();
      final String xmlString = data.getParameters().getString("transactiondata");
      try
      {
         StaticBank staticBank = new StaticBank(xmlString,language);
         staticBank.defaultValue(data);
         staticBank.save();
         Audit.updateContext(data,staticBank);
         return listOfBanks(data);
      }
      catch(GTPException gtpException)
      {
         return new GTPException(data,"Save Banks",gtpException).toECS(language,"ERROR_MSG_SAVEBANKS_SAVE");
      }
   }

   /**
    * Saves a counterparty in the same way. This method catches any Exception, so runtime errors
    * from parsing or saving also become the localized counterparty save error.
    */
   public ElementContainer saveCounterparty(RunData data)
   {
      String language = ((GTPUser)data.getUser()).getLanguage();
      String xmlString = data.getParameters().getString("transactiondata");
      try
      {
         StaticBeneficiary staticBeneficiary = new StaticBeneficiary(xmlString,language);
         staticBeneficiary.defaultValue(data);
         staticBeneficiary.save();
         Audit.updateContext(data,staticBeneficiary);
         // The counterparty list is re-rendered from the same request, so the add button and the
         // ids depend on the request's option and fields parameters.
         return listOfCounterparties(data);
      }
      catch (Exception e)
      {
         return new GTPException(data,"Save Counterparty",e).toECS(language,"ERROR_MSG_SAVEBENEFICIARIES_SAVE");
      }
   }

   /**
    * Saves a phrase from the XML in transactiondata, updates the audit context after a successful
    * save, and re-renders the phrase list.
    */
   public ElementContainer savePhrase(RunData data)
   {
      String language = ((GTPUser)data.getUser()).getLanguage();
      String xmlString = data.getParameters().getString("transactiondata");
      try
      {
         StaticPhrase staticPhrase = new StaticPhrase(xmlString,language);
         staticPhrase.defaultValue(data);
         staticPhrase.save();
         Audit.updateContext(data,staticPhrase);
         return listOfPhrases(data);
      }
      catch(GTPException gtpException)
      {
         return new GTPException(data,"Save Phrases",gtpException).toECS(language,"ERROR_MSG_SAVEPHRASES_SAVE");
      }
   }

   /**
    * Saves a product from the XML in transactiondata, updates the audit context after a successful
    * save, and re-renders the product list under its fixed id.
    */
   public ElementContainer saveProduct(RunData data)
   {
      String language = ((GTPUser)data.getUser()).getLanguage();
      String xmlString = data.getParameters().getString("transactiondata");
      try
      {
         StaticProduct staticProduct = new StaticProduct(xmlString,language);
         staticProduct.defaultValue(data);
         staticProduct.save();
         Audit.updateContext(data,staticProduct);
         return listOfProducts(data);
      }
      catch(GTPException gtpException)
      {
         return new GTPException(data,"Save Products",gtpException).toECS(language,"ERROR_MSG_SAVEPRODUCTS_SAVE");
      }
   }
}
