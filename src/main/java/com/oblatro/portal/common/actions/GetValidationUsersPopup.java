/*
 * Builds the HTML body of a popup that shows a reference, optionally its transaction type, and a
 * three-column user grid with an OK button. Before building anything, it checks that the user may
 * access the given reference and transaction. The grid is only declared here, with its headers and
 * its loading and no-data messages; this action does not fill its rows. The markup is stored as
 * UTF-8 bytes under the xmlHttpRequestResponse temp key.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class GetValidationUsersPopup.
 */
public class GetValidationUsersPopup extends AjaxAction 
{
	/** The log. */
	private static final Logger LOG = LoggerFactory.getLogger(GetValidationUsersPopup.class);
	
	@Override
	public void doPerform(RunData data) throws GTPException,
			UnsupportedEncodingException 
	{
		LOG.info("Invoking: GetValidationUsersPopup ajax action.");
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final ParameterParser params = data.getParameters();	
				
		//get parameters from the request
		final String refId = data.getParameters().getString("refId");
		final String tnxId = data.getParameters().getString("tnxid");
		final String productcode = data.getParameters().getString("productcode");
		final String tnxType = data.getParameters().getString("tnxType");
		
		// Check security for this referenceId and tnx Id
		if (!GTPSecurityCheck.checkProductContext(data, refId, productcode, tnxId, false))
		{
			throw new GTPSecurityException("Action not authorized");
		}
		
		// Get the grid dimensions
		final Div heightDiv = new Div();
		heightDiv.setStyle("width: auto; height: 275px;");
		
		final Div root = new Div();
		
		final String rootID = "Userdata";
		// The grid ID is derived from the root ID, giving Userdata_grid.
		final String gridID = rootID + "_grid";
		
		// Add the top element
		root.setID(rootID);
		
		// Set the popup's width & height
		String dimensions = params.getString("dimensions");
		// Any non-null dimensions value, whatever its content, gives the root a fixed 700 by 600
		// pixel scrolling box; the value itself is never read.
		if (dimensions != null)
		{	
			root.setStyle("width:700px;height:600px;position:relative;overflow:auto;");
		}
		    	
		// Reference/transaction details
		Div refTnxContainer = new Div();
		Div refIdLabel = new Div();
		refIdLabel.addElement(Localization.getGTPString(language, "REFERENCEID_LABEL")+" ");
		Div refIdDiv = new Div();
		refIdDiv.setClass("content");
		// The reference comes from the request, so it is HTML-encoded before being placed in the
		// page.
		refIdDiv.addElement(SecurityUtils.encodeHTML(refId));
		refIdLabel.addElement(refIdDiv);
		refTnxContainer.addElement(refIdLabel);
		
		// The transaction type line appears only when tnxType is non-empty, and it shows the
		// type's N002 decode.
		if(StringUtils.isNotEmpty(tnxType)){
			Div tnxTypeLabel = new Div();
			tnxTypeLabel.addElement(Localization.getGTPString(language, "XSL_TRANSACTIONDETAILS_TRANSACTION_TYPE")+" ");
			Div tnxTypeDiv = new Div();
			tnxTypeDiv.setClass("content");
			tnxTypeDiv.addElement(Localization.getDecode(language,"N002",tnxType));
			tnxTypeLabel.addElement(tnxTypeDiv);
			refTnxContainer.addElement(tnxTypeLabel);
		}
		refTnxContainer.addElement(new BR());
		root.addElement(refTnxContainer);		
		
		// Create the table headers
		final DataGridHeader[] headers = new DataGridHeader[3];
		// Column widths add up to 95%; the first two columns use the oblatro.grid.formatHTML
		// formatter and the third uses none.
		headers[0] = new DataGridHeader("FULL_NAME", "25%", Localization.getGTPString(language, "FULLNAME"), "oblatro.grid.formatHTML");
		headers[0].addAttribute("classes", "align-center");
		headers[1] = new DataGridHeader("DATE", "30%", Localization.getGTPString(language, "DATE_TIME"), "oblatro.grid.formatHTML");
		headers[1].addAttribute("classes", "align-center");
		headers[2] = new DataGridHeader("DESCRIPTION", "40%", Localization.getGTPString(language, "DESCRIPTION"));
		headers[2].addAttribute("classes", "align-center");

		// Add custom attributes
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_USERS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("autoHeight", "5");
		// The grid is told not to escape HTML in cell data, so cell values render as markup.
		customAttributes.put("escapeHTMLInData", "false");

		// Create the table
		final DataGrid grid = new DataGrid(gridID, headers, customAttributes);
		root.addElement(grid);
		
		Div buttonContainer = new Div();
		buttonContainer.addAttribute("style","text-align:center;");
		final DojoButton okButton = new DojoButton(Localization.getString(language, "OK"));
		// The OK button only hides the dialog whose ID is xhrDialog.
		okButton.addAttribute("onclick", "dijit.byId('xhrDialog').hide();");
		buttonContainer.addElement(okButton);
		// Render and set response
		final ElementContainer container = new ElementContainer();
		// The root and the button row go inside the 275-pixel-high wrapper in that order, so the
		// button appears below the grid.
		heightDiv.addElement(root);
		heightDiv.addElement(buttonContainer);
		container.addElement(heightDiv);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", container.toString().getBytes("UTF-8"));	
	}
}
