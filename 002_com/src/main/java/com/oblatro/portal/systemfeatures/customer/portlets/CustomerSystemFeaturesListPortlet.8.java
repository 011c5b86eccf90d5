package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet that builds the customer system feature list views: the user list data for permission
 * maintenance and the account list screen with search, export and add actions.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
            .getLogger(CustomerSystemFeaturesListPortlet.class);
	private static String ACCOUNTS_REQUEST = "ACCOUNTS";
	private static String SCREEN_NAME = "";
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
			+ EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/CustomerSystemSearchAction";
	
    /**
     * Builds the store data for the user list of the current user's company, filtered by the
     * last_name, first_name and loginId request parameters. Each item carries LOGIN_ID, NAME and
     * ACTION.
     */
    public JSONObject getUserJSON(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

        final JSONObject usersJson = new JSONObject();

        try {
            // The object follows the store layout: "identifier" names the key field of each item,
            // "label" the display field, and "items" the rows. LOGIN_ID values serve as item keys.
            usersJson.put("identifier", "LOGIN_ID");
            usersJson.put("label", "NAME");

            final JSONArray usersArr = new JSONArray();

            GTPUserSet users = null;
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			final UserComparator comparator = new UserComparator();
			// Users are listed by last name in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			users = GTPSecurity.getUserList(currentCompany, comparator);
			
			// Each non-empty parameter narrows the set further, so the filters combine. A null or
			// empty parameter leaves the set unfiltered on that field.
			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// These sets use "%" as featureid, so each permission is checked once for the whole
			// list instead of once per user. The per-user sets are rebuilt inside the loop.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(
	                 new RequestParameter("operation",
	                         "MODIFY_FEATURES")).add(
	                         new RequestParameter("option",
	                                 "PERMISSIONS_MAINTENANCE")).add(
	                                         new RequestParameter("featureid","%"));
	        
	        RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
	                new RequestParameter("operation",
	                        "DISPLAY_FEATURES")).add(
	                        new RequestParameter("option",
	                                "PERMISSIONS_MAINTENANCE")).add(
	                                        new RequestParameter("featureid","%"));
			
			// Both flags are computed before the loop, so every row gets the same set of action
			// icons.
			final boolean canModify = GTPSecurityCheck.hasPermission(
	                ((GTPRunData) data).getUserAcl(),
	                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
	                ((GTPUser) data.getUser()).getEntities());
	        
	        final boolean canDisplay = GTPSecurityCheck.hasPermission(
	                ((GTPRunData) data).getUserAcl(),
	                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
	                ((GTPUser) data.getUser()).getEntities());
	
	        Iterator itr = users.elements();
			
            while (itr.hasNext())
            {
                final GTPUser tmpUser = (GTPUser) itr.next();
                String lastName = tmpUser.getLastName();
                String firstName = tmpUser.getFirstName();
                String loginName = tmpUser.getName();
                
                final IMG aModify = new IMG (ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
				
                // The login name is HTML-encoded before going into the anchor parameters, as in
                // the display set below.
                paramsModifySet = new RequestParametersSet().add(
                        new RequestParameter("operation",
                                "MODIFY_FEATURES")).add(
                                new RequestParameter("option",
                                        "PERMISSIONS_MAINTENANCE")).add(
                                                new RequestParameter("featureid",SecurityUtils
                                        .encodeHTML(loginName)));
                
                final A anchorModify =  AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,paramsModifySet);
                    
                final IMG aDetails = new IMG (ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                
                paramsDetailSet = new RequestParametersSet().add(
                        new RequestParameter("operation",
                                "DISPLAY_FEATURES")).add(
                                new RequestParameter("option",
                                        "PERMISSIONS_MAINTENANCE")).add(
                                                new RequestParameter("featureid",SecurityUtils
                                        .encodeHTML(loginName)));
                
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
						aDetails, SCREEN_NAME,paramsDetailSet);

                // When the user has neither permission, ACTION ends up as an empty string.
                final StringBuilder actions = new StringBuilder();
                
 			    if(canModify)
 			    {
 				actions.append(anchorModify);
 			    }
 			   
 			   if(canDisplay)
 			   {
                 actions.append(anchorDisplay);
 			   }
                // A null name becomes "&nbsp;" so the cell is never blank. Other values are
                // HTML-encoded before being placed in the JSON.
                lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
                firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
                loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

                final Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("LOGIN_ID", loginName);
                // For example, last name "Smith" and first name "Ann" give "Smith&nbsp;Ann".
                extraJSONProperties.put("NAME", lastName + "&nbsp;" + firstName);
                extraJSONProperties.put("ACTION", actions.toString());

                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            usersJson.put("items", usersArr);
            
            
            return usersJson;
        }
        catch (final Exception e)
        {
            // On any failure the error is logged, and the caller gets whatever usersJson already
            // holds, which may lack "items".
            LOG.error("Change Permissions", e);
            new GTPException(data, "Change Permissions", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");

        }
        return usersJson;
    }
    
    /**
     * Renders the account list screen: the search form, the export menu, the grid and, when
     * permitted, an add button. When export_list is "csv" or "xls", the account data is exported
     * first.
     */
    public ElementContainer maintainAccounts(RunData data){
    	
    	// This assigns the static field from the current request. Both methods use it for
    	// permission checks and anchor targets.
    	SCREEN_NAME = data.getScreen();
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
		// A missing export_list is treated as an empty string, which means no export.
		String exportList = data.getParameters().getString("export_list");
		if (exportList == null) {
			exportList = "";
		}
		
		ElementContainer root = new ElementContainer();
		List entities = new ArrayList<>();
		try
		{
			
			// Whether the company has entities decides if ENTITY appears in the export columns,
			// the search form and the grid.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			
			if (exportList.equals("csv") || exportList.equals("xls"))
			{
				if (exportList.equals("csv"))
				{
					// Get the Data
					final JSONObject jsonData = getAccountsJSON(data);
					final List<String> arrayList = new ArrayList<>();
					// The ENTITY column is exported only when the company has entities. Otherwise
					// the columns are ACCOUNTNO and DESCRIPTION.
					if (!entities.isEmpty())
					{
						arrayList.add("ENTITY");
					}
					arrayList.add("ACCOUNTNO");
					arrayList.add("DESCRIPTION");
					// Get the Table
					final Table table = JSONUtils.toTable(jsonData, language,
							arrayList);
					ExportListTable.exportTable(data, table, "csv");
				}
				else if (exportList.equals("xls"))
				{
					// The content type and attachment header are set before the output stream is
					// obtained and written.
					data.getResponse().setContentType(
							"application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream output = data.getResponse()
							.getOutputStream();
					// Get the Data 
					final JSONObject jsonData = getAccountsJSON(data);
					final List<String> arrayList = new ArrayList<>();
					if (!entities.isEmpty())
					{
						arrayList.add("ENTITY");
					}
					arrayList.add("ACCOUNTNO");
					arrayList.add("DESCRIPTION");
					// Get the XLS
					JSONUtils.toXLS(jsonData, language, output, arrayList);
				}
			}			
		}
		catch (final GTPException e)
		{
			LOG.error("Maintain Accounts", e);
            new GTPException(data, "Maintain Accounts", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
		}
		catch (IOException e)
		{
			LOG.error("Maintain Accounts", e);
            new GTPException(data, "Maintain Accounts", e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
		}
		
		// There is one more slot when the entity row is present. index always points at the next
		// free slot, so without entities ACCOUNTNO lands at 0 and DESCRIPTION at 1.
		FormFieldRow[] searchFormRows = new FormFieldRow[4];
		if (!entities.isEmpty())
		{
			searchFormRows = new FormFieldRow[5];
		}
		int index = 0;
		if(!entities.isEmpty()){
			FormFieldRow entityRow = new FormFieldRow("entity",
					Localization.getGTPString(language, "ENTITY_LABEL"));
			TextBox entity = new TextBox("entity");
			entity.addAttribute("size", "20");
			entity.addAttribute("maxlength", "35");
			entityRow.addElement(entity);

			searchFormRows[index++] = entityRow;
		
		}
		FormFieldRow accountNoRow = new FormFieldRow("account_no",
				Localization.getGTPString(language, "ACCOUNTNO_LABEL"));
		TextBox accountNo = new TextBox("account_no");
		accountNo.addAttribute("size", "10");
		accountNo.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
		accountNoRow.addElement(accountNo);

		searchFormRows[index++] = accountNoRow;

		FormFieldRow descriptionRow = new FormFieldRow("description",
				Localization.getGTPString(language, "DESCRIPTION_LABEL"));
		TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "35");
		descriptionRow.addElement(description);

		// The hidden field defaults to "screen". That matches neither "csv" nor "xls", so a plain
		// search submit renders the page rather than an export.
		final TextBox export = new TextBox("export_list");
		export.setClass("hide");
		export.setValue("screen");
		descriptionRow.addElement(export);
		
		searchFormRows[index++] = descriptionRow;

		// build exportdropDownButton
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(language,
				"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		final Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");

		final A csvOption = new A().addElement(Localization.getGTPString(
				language, "OUTPUT_FORMAT_CSV"));
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsOption = new A().addElement(Localization.getGTPString(
				language, "OUTPUT_FORMAT_XLS"));
		xlsOption.setOnClick("oblatro.exportListToFormat('xls');");

		final Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(
				xlsOption);

		tooltipDialog.addElement(bookmarkContent);

		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
		
		root.addElement(getSearchForm(searchFormRows, ACCOUNTS_REQUEST,
				data, false));
		root.addElement(exportContainer);
		
		// The grid loads its rows through the Ajax action with ajaxoption=ACCOUNTS, the same value
		// passed to the search form.
		final DataStore store = new ItemFileReadStore("customerAccountStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + ACCOUNTS_REQUEST);
		
		final DataGridHeader[] headers = new DataGridHeader[5];
		
		final DataGridHeader entityHeader = new DataGridHeader("ENTITY", "20%",
				Localization.getGTPString(language, "ENTITY"));
		
		// The entity column is always kept in slot 0 and only hidden when the company has no
		// entities. This keeps ACTION at the fourth position, which the
		// "oblatro.grid.noSortOnFourthColumn" sort rule relies on.
		if(entities.isEmpty())
			entityHeader.addAttribute("hidden", "true");
		
		headers[0] = entityHeader;

		headers[1] = new DataGridHeader("ACCOUNTNO", "30%", Localization
				.getGTPString(language, "ACCOUNTNO"));
		headers[2] = new DataGridHeader("DESCRIPTION", "40%", Localization
				.getGTPString(language, "DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML");

		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_ACCOUNTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_ACCOUNT_DATA"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_ACCOUNT_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		// With escaping off, the grid renders cell values as HTML, so text that could hold markup
		// has to be encoded before it reaches the store.
		customAttributes.put("escapeHTMLInData", "false");

		final EnhancedDataGrid grid = new EnhancedDataGrid(
				"customerAccountGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(
                new RequestParameter("operation",
                        "ADD_FEATURES")).add(
                        new RequestParameter("option",
                                "ACCOUNTS_MAINTENANCE"));

		// The add button appears only when the user holds the ADD_FEATURES permission for
		// ACCOUNTS_MAINTENANCE on this screen.
		if (GTPSecurityCheck
				.hasPermission(((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsAddSet),
						((GTPUser) data.getUser()).getEntities()))
		{
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization
					.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));

			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
					SCREEN_NAME, paramsAddSet);

			// The button navigates to the GET anchor's href. The anchor itself is never added to
			// the page.
			addButton.addAttribute("onClick", "location.href='"
					+ anchorAdd.getAttribute("href")
					+ "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}
		return root;
    	
    }
}
