/*
 * Builds the inquiry history view for a letter of credit transaction. A data grid loads its rows
 * from the inherited history inquiry URL, whose query carries the product code, the URL-encoded
 * reference and the current screen. When the master file for the reference exists in the database
 * and any thread history item has a depth above zero, a pair of buttons is added that point the
 * same grid at either the thread history or the standard history URL. Any exception while doing
 * that check replaces the whole view with an error element. Hidden fields for the screen name, the
 * ajax option and the product code are added only on success.
 */
package com.oblatro.portal.product.lc.portlets;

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

/**
 * The Class LetterOfCreditListPortlet.
 */
public class LetterOfCreditListPortlet extends AbstractHistoryPortlet 
{
   
   private static final Logger LOG = LoggerFactory.getLogger(LetterOfCreditListPortlet.class);

	/** Constant for the folder containing all the listdef files */
	public static final String LISTDEF_FOLDER = "trade/listdef/customer/LC/";
	/**
	 * Return the root folder where we can find the listdef files
	 * @return String
	 */
	public String getListdefRootFolder()
	{
		// Subclasses of the history portlet supply this folder as the root where their listdef
		// files are looked up.
		return LISTDEF_FOLDER;
	}
	
	@Override
	public ElementContainer inquiryHistory(RunData data, String productCode)
	{
		GTPUser gtpUser = (GTPUser)data.getUser();
		String language = gtpUser.getLanguage();
		// The reference may be absent; it is used raw in hidden fields and encoded in URLs.
		String reference = data.getParameters().getString("referenceid");
		
		Div wrapper = new Div();
        wrapper.setClass("widgetContainer");
        // The reference is encoded once and reused in every store URL, so characters such as
        // spaces or ampersands cannot break the query, e.g. "AB 1&2" becomes "AB+1%262". A null
        // reference stays null, and string concatenation then writes the literal text "null" into
        // the URLs.
        final String encodedReference = encodeQueryValue(reference);
        // The store id and the grid id "inquiryHistoryGrid" are what the client-side button
        // handlers below use to swap the data source.
        final DataStore store = new ItemFileReadStore("inquiryHistoryStore", GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodedReference + "&screenName=" + data.getScreen());
        final DataGridHeader[] headers = new DataGridHeader[9];
        
        final DataGridHeader rlseHeader = new DataGridHeader("RELEASE_DTTM", "15%", Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
        rlseHeader.addAttribute("classes","align-center");
        headers[0] = rlseHeader;
        
        final DataGridHeader typeHeader = new DataGridHeader("TYPE", "20%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatSimpleHTML");
        typeHeader.addAttribute("classes","align-center");
        headers[1] = typeHeader;
        
        final DataGridHeader statusHeader = new DataGridHeader("STATUS", "15%", Localization.getGTPString(language, "STATUS"));
        statusHeader.addAttribute("classes","align-center");
        headers[2] = statusHeader;
        
        final DataGridHeader eventRefHeader = new DataGridHeader("EVENT_REF", "15%", Localization.getGTPString(language, "EVENT_REF"));
        eventRefHeader.addAttribute("classes","align-center");
        headers[3] = eventRefHeader;

        final DataGridHeader ccyHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
        ccyHeader.addAttribute("classes","align-center");
        headers[4] = ccyHeader;

        final DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "20%", Localization.getGTPString(language, "AMOUNT"), "oblatro.grid.formatSimpleHTML");
        amtHeader.addAttribute("classes","align-center");
        headers[5] = amtHeader;
  
        // The action column has a blank title and HTML formatting, so its cell content is rendered
        // as markup.
        final DataGridHeader actionRqdHeader = new DataGridHeader("ACTION_RQD", "10%", "&nbsp;", "oblatro.grid.formatHTML");
        headers[6] = actionRqdHeader;
        
        final Map<String, String> customAttributes = new HashMap<String, String>();
        customAttributes.put("summary", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
        customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
 
        // The grid's summary and caption share the same localized text.
        final EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, customAttributes);
        
        wrapper.addElement("<div class='clear'>&nbsp;</div>");
        wrapper.addElement(grid);
        
        TextBox refId = new TextBox("referenceid");
        refId.addAttribute("type", "hidden");
        // The hidden field holds the unencoded reference, because the browser encodes form values
        // itself on submission.
        refId.addAttribute("value", reference);
        
        final Form refIdForm = new Form();
        refIdForm.setName("TransactionSearchForm");
        refIdForm.setMethod("POST");
        refIdForm.addElement(refId);
        
        wrapper.addElement(refIdForm);
        
        final RelativeURI duriThreadHistory = new RelativeURI( EngineContext.getServerData() );
		duriThreadHistory.setScreen(data.getScreen());
        duriThreadHistory.addQueryData( "mode", "THREAD" );
        duriThreadHistory.addQueryData( "operation", "LIST_INQUIRY" );
        duriThreadHistory.addQueryData( "option", "HISTORY" );
        duriThreadHistory.addQueryData("referenceid", reference);

        try
		{
			// Check if transaction exists
			final MasterProductFile mf = ProductFactory.newMasterProductFile(productCode);
			// The file must be loaded from the reference before the existence check has anything
			// to test.
			mf.retrieveFileFromExisting(reference);
			// The history switch buttons are only considered for a transaction that is already
			// stored; otherwise no button container is added at all.
			if (mf.existsInDB())
			{
				// Buttons to switch between thread history and standard history
				DojoButton threadHistoryDojoButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
	        	threadHistoryDojoButton.setID("threadHistoryButton");

		        DojoButton historyDojoButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
		       	historyDojoButton.setID("historyButton");

		       	//Set URLs for Thread History and Standard History Data
		       	String threadHistoryUrl = GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_THREAD_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodedReference + "&screenName=" + data.getScreen();
				// This URL is the same one the grid store starts with, so the standard history
				// button restores the initial data source.
				String historyUrl = GET_HISTORY_INQUIRY_URL + "?ajaxoption=" + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCode + "&referenceid=" + encodedReference + "&screenName=" + data.getScreen();
						
				// Clicking swaps the grid's store to the thread history URL and passes 'STANDARD'
				// to the toggle helper, and the other button mirrors this with 'THREAD'.
				threadHistoryDojoButton.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid', '" + threadHistoryUrl + "');" + "oblatro.toggleHistoryButton('STANDARD');");
		
				historyDojoButton.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid', '" + historyUrl + "');"+ "oblatro.toggleHistoryButton('THREAD');");
				
		        Div btnContainer = new Div();
		        btnContainer.setClass("right");
		        btnContainer.setID("historyButtons");
		        
		        JSONObject jsonThreadHistory = getThreadHistoryJSON(data, productCode);
		        // With org.json a missing "items" key makes get throw, and that lands in the
		        // generic catch below.
		        JSONArray threadHistoryItems = (JSONArray)jsonThreadHistory.get("items");
		        boolean thread_depth = false;
		        
		        if (threadHistoryItems != null)
		        {
			        for (int itemIndex = 0; itemIndex < threadHistoryItems.length(); itemIndex++)
			        {
				        // The loop stops at the first item with a depth above zero. For depths 0,
				        // 0, 2 it ends at index 2 with true; for an empty list or all zeros it
				        // stays false. A depth value that is not an integer throws
				        // NumberFormatException, which also goes to the generic catch.
				        thread_depth = Integer.parseInt(((JSONObject) threadHistoryItems.get(itemIndex)).get("THREAD_DEPTH").toString()) > 0;  
				        if (thread_depth)
				        {
				        	break;
				        }
			        }
		        }
		        if (thread_depth)
		        {
			        btnContainer.addElement(threadHistoryDojoButton);
			        // Only the thread history button is visible at first, because the grid starts
			        // on standard history.
			        historyDojoButton.setStyle("display:none");
			        btnContainer.addElement(historyDojoButton);
		        }
		        // The container is added even when no buttons were placed in it.
		        wrapper.addElement(btnContainer);
		        wrapper.addElement("<div class='clear'>&nbsp;</div>");
			}
			
		}
		catch (GTPException e)
		{
			LOG.error("Build Form Error -" + reference, e);
        	// The error element is returned instead of the partly built wrapper, so none of the
        	// hidden fields below are present on failure.
        	return (new GTPException(data, "Build Form Error -" + reference, e)).toECS(language, "");
		}
		catch (Exception e)
        {
        	LOG.error("Build Form Error -" + reference, e);
        	// Any other failure, such as JSON or number parsing, is reported the same way as a
        	// GTPException.
        	return (new GTPException(data, "Build Form Error -" + reference, e)).toECS(language, "");
        }
        TextBox screenName = new TextBox("screenName");
        screenName.addAttribute("type", "hidden");
        screenName.addAttribute("value", data.getScreen());
        wrapper.addElement(screenName);
        
        TextBox ajaxOption = new TextBox("ajaxOption");
        ajaxOption.addAttribute("type", "hidden");
        ajaxOption.addAttribute("value", "HISTORY");
        wrapper.addElement(ajaxOption);
        
        TextBox productCodeTextBox = new TextBox( "productCode" );
        productCodeTextBox.addAttribute("type", "hidden");
        productCodeTextBox.addAttribute("value", productCode);
        wrapper.addElement(productCodeTextBox);
        
		return new ElementContainer(wrapper);
   }

	/**
	 * Percent-encodes a single query value as UTF-8 and passes null through unchanged. Every Java
	 * platform must support UTF-8, so the checked exception is only rethrown unchecked to satisfy
	 * the compiler.
	 */
	private static String encodeQueryValue(String value)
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
			throw new IllegalStateException(e);
		}
	}
}
