package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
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
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;

/*
 * Builds the search forms and grids for the bank, customer and customer counterparty
 * selection screens, and the back-office reference listing with its add-new action.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet
{

    // //////////////////////////////////////////////////////////////////////////////
    // Member variables
    // //////////////////////////////////////////////////////////////////////////////

    // Screen complete name, used to access to the different information
    // relative to the screen
    private static String SCREEN_NAME = "";

    private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/BankSystemSearchAction";

    private static String encodeUrlParameter(final String value)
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
            return value;
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Public functions
    // //////////////////////////////////////////////////////////////////////////////

    public ElementContainer selectBank(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();

        // Search form part
        final FormFieldRow[] rows = new FormFieldRow[2];

        // Abbreviated Name row creation
        final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
				        				        		Localization.getGTPString(language,"ABBVNAME_LABEL"));

        // Abreviated Name field creation
        final TextBox abbv_name = new TextBox("abbv_name");
        abbv_name.addAttribute("size", "35");
        abbv_name.addAttribute("maxlength", "35");
        abbreviatedNameRow.addElement(abbv_name);
        rows[0] = abbreviatedNameRow;
        
        FormFieldRow nameRow = new FormFieldRow("name",
        										Localization.getGTPString(language,"NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
        nameRow.addElement(name);
        rows[1] = nameRow;

        root.addElement(getSearchForm(rows, "BBANK", data, false));

        // Bank list part
        final String option = data.getParameters().getString("option");
        final DataStore dataStore = new ItemFileReadStore("bankStore", GET_BANK_DATA_URL + "?ajaxoption="
                + "BBANK" + "&option=" + encodeUrlParameter(option));

        final List<String> headersToExclude = new ArrayList<String>();
        headersToExclude.add("ACTION");
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                                                                                  headersToExclude,
                                                                                  language);

        // Set custom attributes
        final Map<String, String> customAttributes = new HashMap<String, String>();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                                                                     "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                                                                      "TABLE_LOADING_BANK_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        // Table creation
        final EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", dataStore, headers,
                                                           customAttributes);
        root.addElement(grid);

        return root;

    }

	public ElementContainer selectBoRefId(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Search form part
        final FormFieldRow[] rows = new FormFieldRow[6];
        
        // Company Abbreviated Name field creation
        final FormFieldRow companyAbbvNameRow = new FormFieldRow("company_abbv_name",Localization.getGTPString(language, "COMPANY_ID_LABEL"));
        companyAbbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
        rows[0] = companyAbbvNameRow;

        final FormFieldRow customerRefRow = new FormFieldRow("cust_reference",Localization.getGTPString(language, "CUSTOMER_REFERENCE"));
        final TextBox customerRef = new TextBox("cust_reference");
        customerRef.addAttribute("size", "10");
        customerRef.addAttribute("maxlength", "15");
        customerRefRow.addElement(customerRef);
        rows[1] = customerRefRow;
        
        final FormFieldRow backOffice1Row = new FormFieldRow("back_office_1",Localization.getGTPString(language, "BACK_OFFICE_1"));
        final TextBox backOffice1 = new TextBox("back_office_1");
        backOffice1.addAttribute("size", "10");
        backOffice1.addAttribute("maxlength", "15");
        backOffice1Row.addElement(backOffice1);
        rows[2] = backOffice1Row;
        
        FormFieldRow productsRow = new FormFieldRow("product_code",Localization.getGTPString(language,"PRODUCTCODE_LABEL"));
        FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");
        
        final Option star = new Option();
        star.setValue("*");
        star.addElement("*");
        productCode.addElement(star);
        
        buildProductList(data, productCode, "", true);
        
        // Remove the BK, TD and SE products from the list
        final Enumeration<String> elemKeys = productCode.keys();
        final List<String> removedKeys = new ArrayList<String>();

        while (elemKeys.hasMoreElements())
        {
        	final String hashKey = elemKeys.nextElement();
        	final ConcreteElement element = productCode.getElement(hashKey);

                 if (element instanceof Option)
                 {
                    	final Option optionElement = (Option) element;
                    	if (optionElement.getValue().equals("BK") || optionElement.getValue().equals("TD") || optionElement.getValue().equals("SE"))
                    	{
                    		removedKeys.add(hashKey);
                    	}
                }
         }

        for (String hkey : removedKeys) 
        {
        	productCode.removeElement(hkey);
        }
       
        productsRow.addElement(productCode);
        
        rows[3] = productsRow;
        
        final FormFieldRow boRefIdRow = new FormFieldRow("name", Localization.getGTPString(language, "BO_REFERENCE"));
        final TextBox boRefId = new TextBox("name");
        boRefId.addAttribute("size", "10");
        boRefId.addAttribute("maxlength", "15");
        boRefIdRow.addElement(boRefId);
        rows[4] = boRefIdRow;

        final FormFieldRow isBoRefIdUsedRow = new FormFieldRow("isBoRefUsed", Localization.getGTPString(language, "BO_REFERENCE_USED"));
        final FilteringSelect isBoRefIdUsed = new FilteringSelect("isBoRefUsed");
        isBoRefIdUsed.addAttribute("size", "10");
        isBoRefIdUsed.addAttribute("maxlength", "15");
        final Option starIsBoRefIdUsed = new Option();
        starIsBoRefIdUsed.setValue("*");
        starIsBoRefIdUsed.addElement("*");
        isBoRefIdUsed.addElement(starIsBoRefIdUsed);
        final Option yesIsBoRefIdUsed = new Option();
        yesIsBoRefIdUsed.setValue("Y");
        yesIsBoRefIdUsed.addElement(Localization.getDecode(language, "N034", "Y"));
        isBoRefIdUsed.addElement(yesIsBoRefIdUsed);
        final Option noIsBoRefIdUsed = new Option();
        noIsBoRefIdUsed.setValue("N");
        noIsBoRefIdUsed.addElement(Localization.getDecode(language, "N034", "N"));
        isBoRefIdUsed.addElement(noIsBoRefIdUsed);
        isBoRefIdUsedRow.addElement(isBoRefIdUsed);
        rows[5] = isBoRefIdUsedRow;
        
        root.addElement(getSearchForm(rows, "BOREFIDS", data, false));

        // Customer back office reference id list part
        final String selectOption = data.getParameters().getString("option", "");
        final DataStore dataStore = new ItemFileReadStore("selectBoRefIdStore", 
        		                                          GET_BANK_DATA_URL + "?ajaxoption="
                                                          + "BOREFIDS" + "&company=" + encodeUrlParameter(companyAbbvName) + "&option=" + encodeUrlParameter(selectOption));

        final DataGridHeader[] headers = new DataGridHeader[6];
        headers[0] = new DataGridHeader("CUST_REFERENCE", "20%", Localization.getGTPString(language, "CUST_REFERENCE"));
        headers[1] = new DataGridHeader("BACK_OFFICE_1", "20%", Localization.getGTPString(language, "BACK_OFFICE_1_HEADER"));
        final DataGridHeader productCodeHeader = new DataGridHeader("PRODUCTCODE", "20%", Localization.getGTPString(language,"PRODUCTCODE"));
        productCodeHeader.addAttribute("classes","align-center");
        headers[2] = productCodeHeader;
        headers[3] = new DataGridHeader("REFERENCE", "20%", Localization.getGTPString(language, "BO_REF"));
        headers[4] = new DataGridHeader("BO_REFERENCE_USED", "10%", Localization.getGTPString(language, "BO_REFERENCE_USED_HEADER"));
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",  "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes","align-center");
        headers[5] = actionHeader;

        // Set custom attributes
        final Map<String, String> customAttributes = new HashMap<String, String>();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BOREFID_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_BOREFID_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_BOREFID_DATA"));
        customAttributes.put("escapeHTMLInData", "false");

        // Table creation
        final EnhancedDataGrid grid = new EnhancedDataGrid("selectBoRefIdGrid", dataStore, headers, customAttributes);
        root.addElement(grid);

        // Add button part
        RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        GTPCompany customerCompany;
        try
        {
            customerCompany = GTPSecurity.getCompany(companyAbbvName,
            								DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        }
        catch (CompanyNotFoundException e)
        {
            return new GTPException(data,
                    "List of Customer Authorisation, Company not found: " + companyAbbvName, e)
            .toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (GTPException e)
        {
            return new GTPException(data,
                    "List of Customer Authorisation" + companyAbbvName, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                           GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                                           ((GTPUser) data.getUser()).getEntities()) 
                                           && customerCompany.getOwner_id().equals(user.getCompanyId()))
        {
            final Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_BOREFID"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
                    + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }
   public ElementContainer selectCustomer(RunData data)
   {
       SCREEN_NAME = data.getScreen();
       final GTPUser user = (GTPUser) data.getUser();
       final String language = user.getLanguage();
       final ElementContainer root = new ElementContainer();

        // Search form part
       final String option = data.getParameters().getString("option", "");
       final FormFieldRow[] rows = new FormFieldRow[2];

       // Abbreviated Name
       final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
                                                                Localization.getGTPString(language, "ABBVNAME_LABEL"));
       final TextBox abbv_name = new TextBox("abbv_name");

       abbv_name.addAttribute("size", "35");
       abbv_name.addAttribute("maxlength", "35");
       abbreviatedNameRow.addElement(abbv_name);
       rows[0] = abbreviatedNameRow;
       
       FormFieldRow nameRow = new FormFieldRow("name",
       										   Localization.getGTPString(language, "NAME_LABEL"));
       final TextBox nameBox = new TextBox("name");
       nameBox.addAttribute("size", "35");
       nameBox.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
       nameRow.addElement(nameBox);
       rows[1] = nameRow;
      
       root.addElement(getSearchForm(rows, "BCSTMR", data, false));

       // Bank customer list part
       final DataStore dataStore = new ItemFileReadStore("selectCustomerStore", 
               GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMR" + "&option=" + encodeUrlParameter(option));

       final List<String> headersToExclude = new ArrayList<String>();
       headersToExclude.add("ACTION");
       final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                                                                                 headersToExclude,
                                                                                 language);

       // Set custom attributes
       final Map<String, String> customAttributes = new HashMap<String, String>();
       customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
       customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
       customAttributes.put("loadingMessage", Localization
               .getString(language, "TABLE_LOADING_COMPANY_DATA"));
       customAttributes.put("class", "grid linkableGrid");
       customAttributes.put("onRowClick", "oblatro.grid.redirect");
       customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

       // Table creation
       final EnhancedDataGrid grid = new EnhancedDataGrid( "selectCustomerGrid", dataStore, headers,
    		   											   customAttributes);
       root.addElement(grid);


       return root;
   }
   public ElementContainer selectCustomerAsCounterparty(RunData data)
   {
       SCREEN_NAME = data.getScreen();
       final GTPUser user = (GTPUser) data.getUser();
       final String language = user.getLanguage();

       final ElementContainer root = new ElementContainer();
       final String listOfKeys = data.getParameters().getString("list_keys");

        // Search form part
       final String option = data.getParameters().getString("option", "");
       final FormFieldRow[] rows = new FormFieldRow[3];

        // Abbreviated Name
       final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
                                                                Localization.getGTPString(language, "ABBVNAME_LABEL"));
       final TextBox abbv_name = new TextBox("abbv_name");

       abbv_name.addAttribute("size", "10");
       abbv_name.addAttribute("maxlength", "15");
       abbreviatedNameRow.addElement(abbv_name);
       rows[0] = abbreviatedNameRow;
       
       FormFieldRow nameRow = new FormFieldRow("name",
    		   												   Localization.getGTPString(language, "NAME_LABEL"));
       final TextBox nameBox = new TextBox("name");
       nameBox.addAttribute("size", "35");
       nameBox.addAttribute("maxlength", "35");
       nameRow.addElement(nameBox);
       rows[1] = nameRow;

        // Unused field which is present only to maintain the list of comp keys
       final FormFieldRow keysRow = new FormFieldRow("", "");

       keysRow.addAttribute("style", "visibility:hidden;height:0px");

       final TextBox keys = new TextBox("list_keys");
       keys.addAttribute("type", "hidden");
       keys.addAttribute("value", ((listOfKeys != null) ? listOfKeys : ""));
       keysRow.addElement(keys);
       rows[2] = keysRow;

       root.addElement(getSearchForm(rows, "BCSTMRASCP", data, false));

        // Bank customer list part
       final DataStore dataStore = new ItemFileReadStore("selectCustomerAsCounterpartyStore", 
               GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRASCP" + "&option=" + encodeUrlParameter(option)
               + "&list_keys=" + encodeUrlParameter(listOfKeys));
       
       // Modifying header widths to remove the action column
       final DataGridHeader[] headers = new DataGridHeader[2];
       headers[0] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
       headers[1] = new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML");
       
        // Set custom attributes
       final Map<String, String> customAttributes = new HashMap<String, String>();
       customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
       customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
       customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
       customAttributes.put("class", "grid linkableGrid");
       customAttributes.put("onRowClick", "oblatro.grid.redirect");
       customAttributes.put("escapeHTMLInData","false");
       
        // Table creation
       final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerAsCounterpartyGrid", 
    		   dataStore, headers, customAttributes);
       root.addElement(grid);

       return root;
      }
  }
