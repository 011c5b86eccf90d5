/*
 * Renders the history view for issued SI transactions. It holds a data grid fed by an AJAX store
 * URL, hidden fields carrying reference, screen and product code, and optional buttons that switch
 * the grid between standard and thread history. The buttons appear only when the master file for
 * the reference exists and the inherited thread-history JSON has an item with positive
 * THREAD_DEPTH. encodeQueryValue URL-encodes the reference id wherever it is concatenated into a
 * store URL.
 */
package com.oblatro.portal.product.si.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Form;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Custom list that adds various captions etc to the Issued SI product
 */
public class StandbyIssuedListPortlet extends AbstractHistoryPortlet
{
	/**********************************************************************************************
     * CLASS MEMBERS
     **********************************************************************************************/

    /** The logger. */
    private static final Logger LOG = LoggerFactory.getLogger(StandbyIssuedListPortlet.class);

    /** The Constant LISTDEF_FOLDER. */
    public static final String LISTDEF_FOLDER = "trade/listdef/customer/SI/";

    @Override
    public String getListdefRootFolder()
    {
        return LISTDEF_FOLDER;
    }

	/**
	 * Builds the inquiry history grid, with the thread/standard history switch buttons when applicable.
	 *
	 * @param data the run data of the request
	 * @param productCode the product code
	 * @return the rendered container
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data, String productCode)
	{
		String language = ((GTPUser) data.getUser()).getLanguage();
	    String refId = data.getParameters().getString("referenceid");

	    Div div = new Div();
	    div.setClass("widgetContainer");

	    // The first store URL asks for standard history (INQUIRY_HISTORY_REQUEST); the same URL is
	    // rebuilt below for the standard-history button.
	    DataStore histStore = new ItemFileReadStore("inquiryHistoryStore", GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodeQueryValue(refId) + "&screenName=" + data.getScreen());

	    DataGridHeader[] gridHeaders = new DataGridHeader[9];
	    // Column keys double as localization keys for the labels; the seven column widths sum to
	    // 100% (15+20+15+15+5+20+10).
	    DataGridHeader rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "15%", Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
	    rlseDttmHeader.addAttribute("classes", "align-center");
	    gridHeaders[0] = rlseDttmHeader;
		DataGridHeader typeHeader = new DataGridHeader("TYPE", "20%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
		gridHeaders[1] =  typeHeader;

		DataGridHeader statusHeader = new DataGridHeader("STATUS", "15%", Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		gridHeaders[2] = statusHeader;

		DataGridHeader eventRefHeader = new DataGridHeader("EVENT_REF", "15%", Localization.getGTPString(language, "EVENT_REF"));
		eventRefHeader.addAttribute("classes", "align-center");
		gridHeaders[3] = eventRefHeader;

		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		gridHeaders[4] = curCodeHeader;

		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "20%", Localization.getGTPString(language, "AMOUNT"), "oblatro.grid.formatSimpleHTML");
		amtHeader.addAttribute("classes", "align-center");
		gridHeaders[5] = amtHeader;
		// The action column's header label is a non-breaking space.
		gridHeaders[6] = new DataGridHeader("ACTION_RQD", "10%", "&nbsp;", "oblatro.grid.formatHTML");

		Map customAttributes = new HashMap();
		customAttributes.put("summary", com.oblatro.portal.common.localization.Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("caption", com.oblatro.portal.common.localization.Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage", com.oblatro.portal.common.localization.Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", com.oblatro.portal.common.localization.Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		// The string "false" switches off HTML escaping of store data for this grid.
		customAttributes.put("escapeHTMLInData", "false");

		// The id inquiryHistoryGrid is named again in the switch buttons' onClick handlers, so
		// both must stay equal.
		EnhancedDataGrid dataGrid = new EnhancedDataGrid("inquiryHistoryGrid", histStore, gridHeaders, customAttributes);

	    div.addElement("<div class='clear'>&nbsp;</div>");
	    div.addElement(dataGrid);

		// The hidden referenceid field keeps the raw, unencoded reference for POST submissions of
		// TransactionSearchForm.
		TextBox referenceId = new TextBox("referenceid");
		referenceId.addAttribute("type", "hidden");
		referenceId.addAttribute("value", refId);

		Form form = new Form();
		form.setName("TransactionSearchForm");
		form.setMethod("POST");
		form = form.addElement(referenceId);
		div.addElement(form);

		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);

		try
		{
			// Buttons are only considered when the master record for the reference exists in the
			// database; otherwise the plain grid is shown.
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);
			if  (masterFile.existsInDB())
			{

				DojoButton threadButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
				threadButton.setID("threadHistoryButton");

				DojoButton historyButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
				historyButton.setID("historyButton");

				// The two URLs differ only in ajaxoption: thread history versus standard history.
				String threadHistoryUrl = GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_THREAD_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodeQueryValue(refId) + "&screenName=" + data.getScreen();
				String historyUrl = GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodeQueryValue(refId) + "&screenName=" + data.getScreen();

				// Each button points the grid's store at its URL, then calls toggleHistoryButton
				// with the other mode's name. The URL sits inside a single-quoted JavaScript
				// string.
				threadButton.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid'"+", '"+threadHistoryUrl+"');oblatro.toggleHistoryButton('STANDARD');");
				historyButton.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid'"+", '"+historyUrl+"');oblatro.toggleHistoryButton('THREAD');");

				Div buttonsdiv = new Div();
				buttonsdiv.setClass("right");
				buttonsdiv.setID("historyButtons");

				// Becomes true at the first item with THREAD_DEPTH above zero; for depths 0, 0, 2
				// the loop stops at the third item.
				boolean thread_depth = false;

				JSONObject json = getThreadHistoryJSON(data, productCode);
				JSONArray items = (JSONArray) json.get("items");
				if(items != null){
				for(int i=0; i < items.length(); i++)
				{
					 // A THREAD_DEPTH that is not an integer string throws NumberFormatException,
					 // which the generic catch turns into the error rendering.
					 thread_depth = Integer.parseInt(((JSONObject) items.get(i)).get("THREAD_DEPTH").toString()) > 0;

					 if(thread_depth)
					 {
						 break;
					 }
					}
				}

				// With no threaded item the button div is still added but empty. Otherwise the
				// thread button shows and the standard button starts hidden, matching the grid's
				// initial standard history.
				if(thread_depth)
				{
					buttonsdiv.addElement(threadButton);

					historyButton.setStyle("display:none");

						 buttonsdiv.addElement(historyButton);
				}
					
				div.addElement(buttonsdiv);
				
				div.addElement("<div class='clear'>&nbsp;</div>");
			}
		}
		catch (GTPException gtpException)
		{
			// On failure only the error rendering is returned, so the grid and fields built so far
			// are discarded.
			LOG.error("Build Form Error -" + refId, gtpException);
			return new GTPException(data, "Build Form Error -" + refId, gtpException).toECS(language, "");
		}
		catch (Exception e)
		{
			LOG.error("Build Form Error -" + refId, e);
			return new GTPException(data, "Build Form Error -" + refId, e).toECS(language, "");
		}

		// These hidden fields are added only on the success path; ajaxOption is always HISTORY
		// whichever history the grid shows.
		TextBox screenNameTxt = new TextBox("screenName");
	    screenNameTxt.addAttribute("type", "hidden");
	    screenNameTxt.addAttribute("value", data.getScreen());
	    div.addElement(screenNameTxt);

	    TextBox ajaxOptionTxt = new TextBox("ajaxOption");
	    ajaxOptionTxt.addAttribute("type", "hidden");
	    ajaxOptionTxt.addAttribute("value", "HISTORY");
	    div.addElement(ajaxOptionTxt);

	    TextBox pdtCodeTxt = new TextBox("productCode");
	    pdtCodeTxt.addAttribute("type", "hidden");
	    pdtCodeTxt.addAttribute("value", productCode);
	    div.addElement(pdtCodeTxt);

	    return new ElementContainer(div);
	}

	/** URL-encodes a query parameter value; null stays null. */
	private static String encodeQueryValue(String value)
	{
		// A null reference stays null, and string concatenation then writes the text "null" into
		// the store URLs.
		if (value == null)
		{
			return null;
		}
		try
		{
			// Spaces become plus signs and reserved characters percent escapes: "SI 01/2" becomes
			// SI+01%2F2.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this branch exists only to satisfy the
			// checked exception.
			throw new IllegalStateException(e);
		}
	}
}
