package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the popup markup for license listings and for the narrative views used by the
 * static data dialogs.
 */
public class GetStaticDataPopup extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(GetStaticDataPopup.class);
	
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
		org.apache.ecs.html.Div note = (org.apache.ecs.html.Div) new org.apache.ecs.html.Div().addElement(Localization.getGTPString(language,"NOTIONAL_CONVERTED_AMOUNT_NOTE"));
		note.setClass("content");
		root.addElement(note);

		
		// The grid headers
		DataGridHeader[] headers = new DataGridHeader[11];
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
		String xml = params.getString("rundataXML");
		// userTypeContainer
		Div userTypeContainer = new Div();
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
			root.setStyle(dimensions + "overflow:auto;position:relative;display:table;");
		}
		
		Div divContainer = new Div();
				
		divContainer.setStyle("display:table-row;");
		
		Div divLeftPane = new Div();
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
		
		dic.put("node", data.getParameters().getString("node"));
		dic.put("language", language);
		
		divContainer.addElement(divLeftPane);
		
		// Parse the xml
		// Use the XSLT service
		try{
			XSLTService printService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			content = printService.transform(new StreamSource(new StringReader(sXML)), PortalResources.getResource(stylesheet), dic);
			
			ele = new ElementContainer(new ClearElement(content));
			divLeftPane.addElement(ele);
		}catch(Exception e){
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
		String xml = params.getString("rundataXML");
		// userTypeContainer
		Div userTypeContainer = new Div();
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
		
		dic.put("node", data.getParameters().getString("node"));
		dic.put("language", language);
		
		divContainer.addElement(divLeftPane);
		
		// Parse the xml
		// Use the XSLT service
		try {
			XSLTService printService = (XSLTService) TurbineServices
					.getInstance().getService("XSLTService");
			content = printService.transform(new StreamSource(
					new StringReader(sXML)),
					PortalResources.getResource(stylesheet), dic);

			ele = new ElementContainer(new ClearElement(content));
			divLeftPane.addElement(ele);
		} catch (Exception e) {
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
			rContent = printService.transform(new StreamSource(
					new StringReader(sXML)),
					PortalResources.getResource(rstylesheet), dic);

			rele = new ElementContainer(new ClearElement(rContent));
			divRightPane.addElement(rele);
		} catch (Exception e) {
			LOG.error("Build Template Form Error -" + e);
		}
		divContainer.addElement(divRightPane);
	
		divContainer.addElement(new org.apache.ecs.html.BR());
		
		root.addElement(divContainer);
		
		userTypeContainer.addElement(root);
		
		// Return html
		return userTypeContainer.toString();
	}
}
