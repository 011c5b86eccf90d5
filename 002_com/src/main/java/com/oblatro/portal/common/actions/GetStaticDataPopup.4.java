package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * This class builds the HTML for static-data lookup popups. Each one has a search form whose
 * button filters a grid, and the grid's id is derived from the option request parameter.
 */
public class GetStaticDataPopup extends AjaxAction
{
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
      // String.valueOf turns a null into the text "null" rather than throwing.
      final String text = String.valueOf(value);
      final StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++)
      {
         final char c = text.charAt(i);
         // Only ASCII letters, digits, underscore, hyphen, dot, comma and space pass through
         // unchanged. Quotes, ampersands and angle brackets are always escaped, so the result
         // needs no further HTML encoding when it sits inside the onclick attribute.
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
      // A null value is encoded as the text "null".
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
      // The request user must be a GTPUser. Its language selects every label in the popup.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final String option = params.getString("option");
      // Every builder follows the same pattern: the root id is option + "data" and the grid id is
      // root id + "_grid".
      final Div root = new Div();
      // The grid id is derived from the option parameter, and the search button looks the grid up
      // by that id. A missing option still works but yields "nulldata" and "nulldata_grid".
      final String rootID = option + "data";
      final String gridID = rootID + "_grid";
      root.setID(escapeHtml(rootID));

      final String dimensions = params.getString("dimensions");
      if (dimensions != null)
      {
         // The caller's dimensions are prepended with no separator, so they must end in a
         // semicolon. For example, "width:400px;height:300px;" gives
         // "width:400px;height:300px;overflow:auto;position:relative".
         root.setStyle(escapeHtml(dimensions)+"overflow:auto;position:relative");
      }

      // Add the search stuff...
      final Div searchInputs = new Div();
      searchInputs.setClass("popupSearchInputs");

      // The search hint is shown unless the lists.show.hint property is set to false; it defaults
      // to true.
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
      // The two arrays pair up by position: grid column ABBVNAME is filtered by input abbv_name,
      // and NAME by name. Reordering one array without the other mismatches the filters. The input
      // names must match the TextBoxes created above.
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
      // These attributes configure the client-side grid. The plugins value is passed as JavaScript
      // object-literal text, so it must stay valid script.
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTIES_LIST"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
      // Five rows per page, with the pager placed above the grid.
      customAttributes.put("rowsPerPage", "5");
      customAttributes.put("plugins", "{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
      customAttributes.put("escapeHTMLInData","false");
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);

      // Add the grid inside the root container
      root.addElement(grid);

      // The root is wrapped in an outer container, and the container's markup is what gets
      // returned.
      final ElementContainer container = new ElementContainer();

      // The add-counterparty button is rendered only when the user's ACL grants
      // sy_popup_beneficiary_add for the user's entities. Both casts require the run data to be a
      // GTPRunData and the user a GTPUser.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "sy_popup_beneficiary_add", ((GTPUser) data.getUser()).getEntities()))
      {
         // A missing fields parameter is passed to the script as the text "null".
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
            // The optional fifth argument is added only when the request carries productcode. The
            // closing parenthesis on the next line must therefore come after this step.
            addData.append(",'").append(escapeJs(params.getString("productcode"))).append("'");
         }
         addData.append(")");

         final Div buttonContainer = new Div();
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
      final FormFieldRow nameInputRow = new FormFieldRow("name", Localization.getString(language, "XSL_JURISDICTION_NAME"), "width:50px");
      final TextBox name = new TextBox("name");
      name.setID("country_name_popup");
      nameInputRow.addElement(name);
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // The filter input is looked up as 'country_name_popup', the id set on the TextBox above,
      // not by its name "name". Both must change together.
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
      customAttributes.put("autoHeight", "10");
      // The canSort value names a client-side function that decides which columns can be sorted.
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
         // Unlike the other lists, this one does not add overflow:auto. The dimensions string must
         // still end in a semicolon.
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
      nameInputRow.addElement(new TextBox("CurrencyName"));
      // ISO_CODE
      final FormFieldRow ISOInputRow = new FormFieldRow("ISO_CODE", Localization.getString(language, "XSL_AB_ISO_CODE"));
      ISOInputRow.addElement(new TextBox("ISOCode"));
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // The input names must match the TextBoxes "CurrencyName" and "ISOCode". Column NAME pairs
      // with CurrencyName and ISOCODE pairs with ISOCode, by position.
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
      nameInputRow.addElement(new TextBox("rmGroupName"));
      // Action button (dijit.form.Button)
      final DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_USER_SEARCH"));
      // Column rmGroupId is filtered by the input named rmGroupName, the TextBox created above.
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
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser params = data.getParameters();
      final Div customerTypeContainer = new Div();
      // The outer div always has the fixed id customerTypeContainer, while the inner root's id
      // follows the option parameter.
      customerTypeContainer.setID("customerTypeContainer");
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
      customAttributes.put("rowsPerPage", "5");
      customAttributes.put("plugins", "{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
      customAttributes.put("escapeHTMLInData","false");
      final EnhancedDataGrid grid = new EnhancedDataGrid(gridID, headers, customAttributes);

      // Add the grid inside the root container
      root.addElement(grid);
      // Finish
      customerTypeContainer.addElement(root);
      // The returned markup includes the outer customerTypeContainer div around the root.
      return customerTypeContainer.toString();
   }

}
