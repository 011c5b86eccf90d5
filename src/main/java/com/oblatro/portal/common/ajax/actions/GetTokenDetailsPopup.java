/*
 * Builds the HTML fragment for a token search popup: a filter form above a Dojo data grid.
 * doPerform dispatches on the option and popupType parameters. Both "token_pool" and
 * "private_token" with LIST_DATA go to listOfTokenPool, and the markup differs only in the element
 * ids derived from option. Any other combination returns an empty body. listOfTokenPool assembles
 * ECS elements and returns their string form, with the search button wired to a client-side grid
 * filter through shared field and element ids.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public final class GetTokenDetailsPopup extends com.oblatro.portal.common.ajax.actions.AjaxAction
{
	public static final String FORMPLUS = "FORMPLUS";
	/**
	 * Localization key for the search hint paragraph.
	 */
	public static final String LIST_HELP_SDATA = "LIST_HELP_SDATA";

	@Override
	public void doPerform(RunData data) throws Exception 
	{
		final String option = data.getParameters().getString("option");
		final String popupType = data.getParameters().getString("popupType");
		// The empty default gives a blank response for unmatched option or popupType values.
		String html = "";
		if ("token_pool".equals(option) && "LIST_DATA".equals(popupType))
		{
			html = listOfTokenPool(data);
		}
		else if("private_token".equals(option) && "LIST_DATA".equals(popupType))
		{
			html = listOfTokenPool(data);
		}

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", html.getBytes("UTF-8"));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String listOfTokenPool(RunData data)
	{
		final GTPUser user= (GTPUser)data.getUser();
		final String language = user.getLanguage();
		
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");
		final Div root = new Div();
		// Ids are derived from option. For example, "token_pool" gives the root "token_pooldata"
		// and the grid "token_pooldata_grid". The button's onclick finds the grid by this id, so
		// the two must stay in step.
		final String rootID = new StringBuilder(option).append("data").toString();
		final String gridID = new StringBuilder(rootID).append("_grid").toString();

		root.setID(rootID);
		String dimensions = params.getString("dimensions");
		if (dimensions != null)
		{
			// The escaped value is joined with the fixed rules without a separator, so it must end
			// with its own semicolon.
			root.setStyle(new StringBuilder(StringEscapeUtils.escapeHtml(dimensions)).append("overflow:auto;position:relative").toString());
		}

		Div searchInputs = new Div();


		searchInputs.setClass("popupSearchInputs");
		// The hint is shown unless the configuration sets this key to false.
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, LIST_HELP_SDATA));

			searchInputs.addElement(searchHelp);
		}
		// The text box ids here must match the third array in the filter call below.
		FormFieldRow serailNoInputRow = new FormFieldRow("token_serial_no_1", Localization.getString(language, "XSL_TOKEN_SERIAL_NO"));
		serailNoInputRow.addElement(new TextBox("token_serial_no_1"));

		FormFieldRow tokenTypeInputRow = new FormFieldRow("token_type_1", Localization.getString(language, "XSL_TOKEN_TYPE"));
		tokenTypeInputRow.addElement(new TextBox("token_type_1"));

		FormFieldRow tokenChargeTypeInputRow = new FormFieldRow("token_charge_type_1", Localization.getString(language, "XSL_TOKEN_CHARGE_TYPE"));
		tokenChargeTypeInputRow.addElement(new TextBox("token_charge_type_1"));

		DojoButton submitButton = new DojoButton(Localization.getString(language, "ACTION_TOKEN_SEARCH"));
		// The two arrays pair by position: SERIAL_NO filters on token_serial_no_1, TOKEN_TYPE on
		// token_type_1, and TOKEN_CHARGE_TYPE on token_charge_type_1.
		submitButton.addAttribute("onclick", new StringBuilder("oblatro.grid.filter(dijit.byId('").append(gridID).append("'), ['SERIAL_NO', 'TOKEN_TYPE', 'TOKEN_CHARGE_TYPE'], ['token_serial_no_1', 'token_type_1', 'token_charge_type_1']);").toString());
		FormFieldRow submitButtonRow = new FormFieldRow();
		submitButtonRow.addElement(submitButton);

		searchInputs.addElement(serailNoInputRow);
		searchInputs.addElement(tokenTypeInputRow);
		searchInputs.addElement(tokenChargeTypeInputRow);
		searchInputs.addElement(submitButtonRow);
		searchInputs.addElement(new BR());
		root.addElement(searchInputs);

		// There are five columns, with widths adding up to 10 + 4 × 15 = 70 percent.
		DataGridHeader headers[] = new DataGridHeader[5];
		// Only the first column uses the formatHTML formatter; the other four use
		// formatSimpleHTML.
		headers[0] = new DataGridHeader("SERIALNOLINK", "10%", Localization.getGTPString(language, "HEADER_TOKEN_SERIAL_NO"), "oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("TOKEN_TYPE", "15%", Localization.getGTPString(language, "HEADER_TOKEN_TYPE"), "oblatro.grid.formatSimpleHTML");
		headers[2] = new DataGridHeader("TOKEN_CHARGE_TYPE", "15%", Localization.getGTPString(language, "HEADER_TOKEN_CHARGE_TYPE"), "oblatro.grid.formatSimpleHTML");
		headers[3] = new DataGridHeader("TOKEN_STATUS", "15%", Localization.getGTPString(language, "HEADER_TOKEN_STATUS"), "oblatro.grid.formatSimpleHTML");
		headers[4] = new DataGridHeader("TOKEN_REMARK", "15%", Localization.getGTPString(language, "HEADER_TOKEN_REMARKS"), "oblatro.grid.formatSimpleHTML");
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_TOKEN_POOL_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TOKEN_POOL_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TOKEN_POOL_DATA"));
		customAttributes.put("autoHeight", "5");
		// Cell data goes to the grid without HTML escaping, alongside the formatter choices above.
		customAttributes.put("escapeHTMLInData", "false");
		DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		// The container wraps the root so that toString yields the whole fragment.
		ElementContainer container = new ElementContainer();
		container.addElement(root);

		return container.toString();
	}
}
