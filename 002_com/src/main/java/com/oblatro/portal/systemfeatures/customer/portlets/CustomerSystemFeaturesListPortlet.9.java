package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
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
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the customer list screens for banks, counterparties and entities. Each screen has a
 * search form, a grid fed by an Ajax store, and an add button shown only to users with the
 * matching permission.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory
			.getLogger(CustomerSystemFeaturesListPortlet.class);

	private static String SCREEN_NAME = "";
	private static String BANK_REQUEST = "BANK";
	private static String COUNTERPARTY_REQUEST = "COUNTERP";
	private static String USER_ENTITIES_REQUEST = "USRENTITIES";
	/**
	 * Built once when the class loads. Each grid appends "?ajaxoption=" with one of the request
	 * codes above, so those codes must match what the search action accepts.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
			+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/CustomerSystemSearchAction";

	public ElementContainer maintainBanks(RunData data)
	{
		// The permission lookup and the add-button anchor below read SCREEN_NAME, so it must be
		// assigned before either runs.
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		String export_list = data.getParameters().getString("export_list");
		// A null value becomes empty so the equals checks cannot throw. Any value other than csv
		// or xls, including the form's default "screen", renders the normal page.
		if (export_list == null)
 export_list = "";

		final ElementContainer ec = new ElementContainer();
		List entities = new ArrayList();

		try
		{
			// Looked up before anything else because the export columns, the form rows and the
			// grid's entity column all depend on whether the company has entities.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			if (export_list.equals("csv") || export_list.equals("xls"))
			{
				JSONObject json;
				if (export_list.equals("csv"))
				{
					json = this.getBankJSON(data);
					final List<String> columns = new ArrayList<String>();
					// ENTITY is exported only when the company has entities, matching the grid,
					// which hides that column otherwise.
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					final Table table = JSONUtils.toTable(json, lang, columns);

					ExportListTable.exportTable(data, table, "csv");

				}
				else if (export_list.equals("xls"))
				{
					// Content type and disposition are set before the output stream is taken, so
					// they are in place before any workbook bytes are written.
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream out;

					out = data.getResponse().getOutputStream();
					json = this.getBankJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					JSONUtils.toXLS(json, lang, out, columns);
				}
			}
		}
		catch (final GTPException e)
		{
			// Both failures are logged and rendering carries on. If the entity lookup itself
			// failed, entities is still the empty list, so the page is laid out as for a company
			// without entities.
			LOG.error("Maintain Banks", e);
			(new GTPException(data, "Maintain Banks", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");

		}
		catch (final IOException e)
		{
			LOG.error("Maintain Banks", e);
			(new GTPException(data, "Maintain Banks", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form
		FormFieldRow[] rows = new FormFieldRow[3];
		// ri counts the rows placed. Without entities two rows are filled (abbreviated name, then
		// name); with entities three are filled, with entity first.
		if (!entities.isEmpty()) {
			rows = new FormFieldRow[4];
		}
		int ri = 0;

		FormFieldRow row;
		TextBox field;
		if (!entities.isEmpty())
		{
			row = new FormFieldRow("entity", Localization.getGTPString(lang, "ENTITY_LABEL"));
			field = new TextBox("entity");
			field.addAttribute("size", "20");
			field.addAttribute("maxlength", "35");
			row.addElement(field);
			rows[ri++] = row;
		}

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME_LABEL"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME_LABEL"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		field.addAttribute("maxlength", "35");
		row.addElement(field);

		// This hidden field is placed in the name row. Its default "screen" is not csv or xls, so
		// a plain search submit renders the page rather than an export.
		field = new TextBox("export_list");
		field.setClass("hide");
		field.setValue("screen");
		row.addElement(field);
		rows[ri++] = row;

		// -----------------------------------------------------------------
		// Export list to format combo box
		// -----------------------------------------------------------------
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton button = new DojoDropDownButton();
		button.addElement(new Span(Localization.getGTPString(lang, "ACTION_USER_DOWNLOAD_FILE")));
		button.setStyle("float:right;");
		final Div widget = new Div();
		widget.addAttribute("dojoType", "dijit.TooltipDialog");
		widget.setStyle("outline: none;cursor:pointer;");
		widget.setClass("toolTipFromDropDown");

		final A csvLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_CSV"));

		// The 'csv' and 'xls' arguments are the only two export_list values the branch at the top
		// of this method handles.
		csvLink.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_XLS"));

		xlsLink.setOnClick("oblatro.exportListToFormat('xls');");

		final Div content = new Div();
		content.addElement(csvLink).addElement(new BR()).addElement(xlsLink);

		widget.addElement(content);
		button.addElement(widget);
		exportContainer.addElement(button);

		// Add the search form to the container
		ec.addElement(getSearchForm(rows, BANK_REQUEST, data, false));

		// Export list
		ec.addElement(exportContainer);

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerBankStore", GET_CUSTOMER_DATA_URL
				+ "?ajaxoption=" + BANK_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Create header for entity
		final DataGridHeader header1 = new DataGridHeader("ENTITY", "30%", Localization
				.getGTPString(lang, "ENTITY"));
		// Hide column if no entity
		if (entities.isEmpty()) {
 // The column is hidden rather than left out so that headers always holds four entries at fixed
 // indexes. The sort rule below depends on ACTION staying at index 3.
 header1.addAttribute("hidden", "true");
}
		headers[0] = header1;
		// Create header for Abbreviated Name
		headers[1] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(lang,
				"ABBVNAME"));
		// Create header for Name
		headers[2] = new DataGridHeader("NAME", "30%", Localization.getGTPString(lang, "NAME"));

		// The blank title leaves the action column unlabeled. Widths add up to 30+30+30+10 = 100%,
		// or 70% visible when ENTITY is hidden.
		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");

		headers[3] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage",
				Localization.getString(lang, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang,
				"TABLE_LOADING_BANK_DATA"));
		// The function name refers to the fourth column, which is ACTION at index 3. Reordering
		// headers means changing this value.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		// Cell data is not HTML-escaped, so the markup built by the formatHTML formatter in the
		// ACTION column is rendered as-is.
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerBankGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "BANKS_MAINTENANCE"));

		// The permission is derived from this screen plus the operation/option pair, and is
		// checked against the user's ACL and the user's entities. Without it, no add button is
		// rendered.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_BANK"));

			// Try and find anchor for calling the Add service
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			// Only the anchor's href is used: the button navigates by GET, and the anchor element
			// itself is never added to the page.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");

			buttons.addElement(addButton);
			ec.addElement(buttons);
		}
		return ec;
	}

	/**
	 * Same layout as maintainBanks, except the search store, the counterparty texts and the add
	 * option are BENEFICIARIES_MAINTENANCE.
	 */
	public ElementContainer maintainCounterparties(RunData data) throws Exception
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		String export_list = data.getParameters().getString("export_list");
		if (export_list == null)
 export_list = "";

		final ElementContainer ec = new ElementContainer();
		List entities = new ArrayList();

		try
		{
			// Looked up first because the export columns, form rows and grid column all depend on
			// it. If it throws, the list stays empty.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			if (export_list.equals("csv") || export_list.equals("xls"))
			{
				JSONObject json;
				if (export_list.equals("csv"))
	{
		json =  getCounterpartyJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");


					final Table table = JSONUtils.toTable(json, lang, columns);

					// The columns match the bank export: ENTITY only when the company has
					// entities, then ABBVNAME and NAME.
					ExportListTable.exportTable(data, table, "csv");

				}
				else if (export_list.equals("xls"))
				{
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition",
							"attachment; filename=inquiry.xls");
					final OutputStream out;

					out = data.getResponse().getOutputStream();
						json = this.getCounterpartyJSON(data);
					final List<String> columns = new ArrayList<String>();
					if (!entities.isEmpty()) {
 columns.add("ENTITY");
}
					columns.add("ABBVNAME");
					columns.add("NAME");

					JSONUtils.toXLS(json, lang, out, columns);
				}
			}
		}
		catch (final GTPException e)
		{
			// Rendering carries on after the error is logged. If the entity lookup itself failed,
			// the page is laid out as for a company without entities.
			LOG.error("Maintain Counterparties", e);
			(new GTPException(data, "Maintain Counterparties", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");

		}
		catch (final IOException e)
		{
			LOG.error("Maintain Counterparties", e);
			(new GTPException(data, "Maintain Counterparties", e)).toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}

		// Search Form
		FormFieldRow[] rows = new FormFieldRow[3];
		if (!entities.isEmpty()) {
			rows = new FormFieldRow[4];
		}
		int ri = 0;

		FormFieldRow row;
		TextBox field;
		if (!entities.isEmpty())
		{
			// This field is named search_entity here, not entity as on the bank screen. It is sent
			// under that name with the COUNTERPARTY_REQUEST search.
			row = new FormFieldRow("search_entity", Localization
					.getGTPString(lang, "ENTITY_LABEL"));
			field = new TextBox("search_entity");
			field.addAttribute("size", "20");
			field.addAttribute("maxlength", "35");
			row.addElement(field);
			rows[ri++] = row;
		}

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME_LABEL"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME_LABEL"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		// Unlike the fixed 35 on the bank screen, the limit here comes from the shared resource
		// constant.
		field.addAttribute("maxlength", DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);
		row.addElement(field);

		field = new TextBox("export_list");
		field.setClass("hide");
		field.setValue("screen");
		row.addElement(field);
		rows[ri++] = row;

		// -----------------------------------------------------------------
		// Export list to format combo box
		// -----------------------------------------------------------------
		final Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		final DojoDropDownButton button = new DojoDropDownButton();
		button.addElement(new Span(Localization.getGTPString(lang, "ACTION_USER_DOWNLOAD_FILE")));
		button.setStyle("float:right;");
		final Div widget = new Div();
		widget.addAttribute("dojoType", "dijit.TooltipDialog");
		widget.setStyle("outline: none;cursor:pointer;");
		widget.setClass("toolTipFromDropDown");

		final A csvLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_CSV"));

		csvLink.setOnClick("oblatro.exportListToFormat('csv');");

		final A xlsLink = new A().addElement(Localization
				.getGTPString(lang, "OUTPUT_FORMAT_XLS"));

		xlsLink.setOnClick("oblatro.exportListToFormat('xls');");

		final Div content = new Div();
		content.addElement(csvLink).addElement(new BR()).addElement(xlsLink);

		widget.addElement(content);
		button.addElement(widget);
		exportContainer.addElement(button);

		// Add the search form to the container
		ec.addElement(getSearchForm(rows, COUNTERPARTY_REQUEST, data, false));

		// Export list
		ec.addElement(exportContainer);

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerCounterpartyStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + COUNTERPARTY_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[4];

		// Create header for entity
		final DataGridHeader header1 = new DataGridHeader("ENTITY", "30%", Localization
				.getGTPString(lang, "ENTITY"));
		// Hide column if no entity
		if (entities.isEmpty()) {
 // Hidden rather than omitted, so ACTION stays at index 3 for noSortOnFourthColumn.
 header1.addAttribute("hidden", "true");
}
		headers[0] = header1;
		// Create header for Abbreviated Name
		headers[1] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(lang,
				"ABBVNAME"));
		// Create header for Name
		headers[2] = new DataGridHeader("NAME", "30%", Localization.getGTPString(lang, "NAME"));
		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_COUNTERPARTIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(lang,"TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerCounterpartyGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"));

		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_COUNTERPARTY"));

			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");
			buttons.addElement(addButton);
			ec.addElement(buttons);
		}

		return ec;
	}

	/**
	 * Entities have no entity column and no export, so there are exactly two rows and the array is
	 * filled completely.
	 */
	@Override
	public ConcreteElement maintainEntity(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String lang = user.getLanguage();

		final ElementContainer ec = new ElementContainer();

		// Search Form
		final FormFieldRow[] rows = new FormFieldRow[2];
		FormFieldRow row;
		TextBox field;
		int ri = 0;

		row = new FormFieldRow("abbv_name", Localization.getGTPString(lang, "ABBVNAME"));
		field = new TextBox("abbv_name");
		field.addAttribute("size", "10");
		// The abbreviated-name limit here is 15, not the 35 used on the bank and counterparty
		// screens.
		field.addAttribute("maxlength", "15");
		row.addElement(field);
		rows[ri++] = row;

		row = new FormFieldRow("name", Localization.getGTPString(lang, "NAME"));
		field = new TextBox("name");
		field.addAttribute("size", "35");
		field.addAttribute("maxlength", "35");
		row.addElement(field);
		rows[ri++] = row;

		ec.addElement(getSearchForm(rows, USER_ENTITIES_REQUEST, data, false));

		// Grid

		// Create Store
		final DataStore store = new ItemFileReadStore("customerEntityStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + USER_ENTITIES_REQUEST);

		// Generate the header
		final DataGridHeader[] headers = new DataGridHeader[3];

		// Create header for Abbreviated Name
		headers[0] = new DataGridHeader("ABBVNAME", "45%", Localization.getGTPString(lang, "ABBVNAME"));
		// Create header for Name
		headers[1] = new DataGridHeader("NAME", "45%", Localization.getGTPString(lang, "NAME"), "oblatro.grid.formatSimpleHTML");
		// Widths add up to 45+45+10 = 100%. ACTION is the third column, at index 2, which the sort
		// rule below depends on.
		final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[2] = actionHeader;

		// Create Custom Attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(lang, "TABLE_CAPTION_ENTITIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(lang,"TABLE_NO_ENTITIES_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(lang, "TABLE_LOADING_ENTITIES_DATA"));
		// Third column, because this grid has no ENTITY column. Reordering headers means changing
		// this value.
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		customAttributes.put("escapeHTMLInData", "false");


		final EnhancedDataGrid grid = new EnhancedDataGrid("customerEntityGrid", store, headers,
				customAttributes);
		ec.addElement(grid);

		// Add button provided user has appropriate permissions
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "ENTITIES_MAINTENANCE"));

		// The add option here is ENTITIES_MAINTENANCE. The button appears only when the ACL grants
		// the permission derived from it.
		if (GTPSecurityCheck.hasPermission(
				((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div buttons = new Div();
			buttons.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(lang,
			"TABLE_ADD_NEW_ENTITY"));

			// Try and find anchor for calling the Add service
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
					+ "'");
			buttons.addElement(addButton);
			ec.addElement(buttons);
		}

		return ec;
	}

}
