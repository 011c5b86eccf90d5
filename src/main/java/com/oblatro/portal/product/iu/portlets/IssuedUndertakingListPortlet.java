/*
 * Builds the inquiry history view of an issued undertaking as an ECS element tree. The view holds
 * a Dojo data grid whose ItemFileReadStore loads from the history inquiry AJAX URL, plus hidden
 * inputs for the reference id, screen name, ajax option and product code. inquiryHistory reads the
 * user's language and the referenceid parameter, builds the grid, and then loads the master
 * product file. When that record exists and at least one thread history item has THREAD_DEPTH
 * above zero, it adds a button that points the grid's store at the thread history URL. Any
 * exception in that stage replaces the whole view with a rendered error.
 */
package com.oblatro.portal.product.iu.portlets;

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

public class IssuedUndertakingListPortlet extends AbstractHistoryPortlet
{
	// Logger
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingListPortlet.class);

	/**
	 * getListdefRootFolder returns this relative folder to the parent history portlet.
	 */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/IU/";
	
	@Override
	public String getListdefRootFolder() 
	{
		return LISTDEF_FOLDER;	
	}
	
	/**
	 * URL-encodes one query value as UTF-8. Because of String.valueOf, a null referenceid is sent
	 * as the text "null" rather than failing. The Java platform must support UTF-8, so the checked
	 * exception is rethrown unchecked.
	 */
	private static String encodeQueryValue(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
     * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#inquiryHistory(org.apache.turbine.util.RunData, java.lang.String)
     */
	@Override
    public ElementContainer inquiryHistory(RunData data, String productCode)
	{
	    // The session user must be a GTPUser, or the cast throws ClassCastException.
	    String language = ((GTPUser) data.getUser()).getLanguage();
	    String refId = data.getParameters().getString("referenceid");
	    
	    final Div root = new Div();
	    root.setClass("widgetContainer");
	    
	    // Store
	    DataStore store = new ItemFileReadStore("inquiryHistoryStore",
	            new StringBuilder().append(GET_HISTORY_INQUIRY_URL).append("?ajaxoption=")
	            .append(INQUIRY_HISTORY_REQUEST).append("&productCode=").append(productCode)
	            .append("&referenceid=").append(encodeQueryValue(refId))
	            .append("&screenName=").append(data.getScreen()).toString());
	    
	    // Columns
	    DataGridHeader[] headers = new DataGridHeader[9];
	    // Each header takes a store field name, a width, a localized label and, optionally, a
	    // client-side formatter. The seven widths add up to 100%: 15+20+15+15+5+20+10.
	    DataGridHeader rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "15%",
	            Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
	    rlseDttmHeader.addAttribute("classes", "align-center");
	    headers[0] = rlseDttmHeader;
	    DataGridHeader typeHeader = new DataGridHeader("TYPE", "20%",
	            Localization.getGTPString(language, "TYPE"),"oblatro.grid.formatSimpleHTML");
	    typeHeader.addAttribute("classes", "align-center");
	    headers[1] = typeHeader;
	    DataGridHeader statusHeader = new DataGridHeader("STATUS", "15%",
	            Localization.getGTPString(language, "STATUS"));
	    statusHeader.addAttribute("classes", "align-center");
	    headers[2] = statusHeader;
	    DataGridHeader eventRefHeader = new DataGridHeader("EVENT_REF", "15%",
                Localization.getGTPString(language, "EVENT_REF"));
	    eventRefHeader.addAttribute("classes", "align-center");
        headers[3] = eventRefHeader;
	    DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%",
	            Localization.getGTPString(language, "CURCODE"));
	    curCodeHeader.addAttribute("classes", "align-center");
	    headers[4] = curCodeHeader;
	    DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "20%",
                Localization.getGTPString(language, "AMOUNT"),"oblatro.grid.formatSimpleHTML");
	    amtHeader.addAttribute("classes", "align-center");
        headers[5] = amtHeader;
	    // This column reuses the TABLE_CAPTION_USERS_LIST label and, unlike the others, gets no
	    // centering class.
	    headers[6] = new DataGridHeader("ACTION_RQD", "10%",
	            Localization.getGTPString(language, "TABLE_CAPTION_USERS_LIST"),
	            "oblatro.grid.formatHTML");
	    
	    // Custom Attributes for summary
	    Map customAttributes = new HashMap();
	    // The summary and the caption both use the same localized text.
	    customAttributes.put("summary", Localization.getString(language,
	            "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
	    customAttributes.put("caption", Localization.getString(language,
                "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
	    
	    // Customized loading message.
	    customAttributes.put("loadingMessage", Localization.getString(language,
	            "TABLE_LOADING_TRANSACTION_DATA"));
        // Customized no data message.
	    customAttributes.put("noDataMessage", Localization.getString(language,
	            "TABLE_NO_TRANSACTION_DATA"));
	    // Turns off HTML escaping of cell values, so that output from the formatHTML columns
	    // renders as markup.
	    customAttributes.put("escapeHTMLInData", "false");
	    
	    EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers,
	            customAttributes);
	    root.addElement("<div class='clear'>&nbsp;</div>");
	    root.addElement(grid);
	    
	    // Hidden form carrying the reference id
        final TextBox refIdInp = new TextBox("referenceid");
        refIdInp.addAttribute("type", "hidden");
        // The hidden field holds the raw refId; only the store URLs pass it through
        // encodeQueryValue.
        refIdInp.addAttribute("value", refId);
        final Form searchForm = new Form().setName("TransactionSearchForm")
                                          .setMethod("POST").addElement(refIdInp);
        root.addElement(searchForm);
        
        // Duri
        RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        duriThreadHistory.setScreen(data.getScreen());
        duriThreadHistory.addQueryData("mode","THREAD");
        duriThreadHistory.addQueryData("operation","LIST_INQUIRY");
        duriThreadHistory.addQueryData("option","HISTORY");
        duriThreadHistory.addQueryData("referenceid",refId);
//		To Check Thread history exists or not
        MasterProductFile master;
		try 
		{
			// Loads the master record for this product code and reference. existsInDB decides
			// whether the history switch area is added at all.
			master = ProductFactory.newMasterProductFile(productCode);
        	master.retrieveFileFromExisting(refId);
	        if (master.existsInDB()) {
	        	
	        	// Construction of threadHistory and History buttons.
	        	DojoButton threadHistoryButton = new DojoButton( Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
	        	threadHistoryButton.setID("threadHistoryButton");
	        	
                DojoButton historyButton = new DojoButton( Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
                historyButton.setID("historyButton");
                // Store URLs for the thread and the standard history views.
                final String threadHistoryURL = new StringBuilder().append(GET_HISTORY_INQUIRY_URL).append("?ajaxoption=")
                      .append(INQUIRY_THREAD_HISTORY_REQUEST).append("&productCode=")
                      .append(productCode)
                      .append("&referenceid=").append(encodeQueryValue(refId))
                      .append("&screenName=").append(data.getScreen()).toString();
                // This URL differs from threadHistoryURL only in ajaxoption, and it matches the
                // grid's initial store URL, so switching back restores the first view.
                final String historyURL = new StringBuilder().append(GET_HISTORY_INQUIRY_URL).append("?ajaxoption=")
                      .append(INQUIRY_HISTORY_REQUEST).append("&productCode=")
                      .append(productCode).append("&referenceid=").append(encodeQueryValue(refId))
                      .append("&screenName=").append(data.getScreen()).toString();
                // The thread button loads the thread URL and passes 'STANDARD' to
                // toggleHistoryButton; the history button does the reverse with 'THREAD'.
                threadHistoryButton.addAttribute("onClick","oblatro.grid.setStoreURL('inquiryHistoryGrid', '" + threadHistoryURL + "');oblatro.toggleHistoryButton('STANDARD');");
                historyButton.addAttribute("onClick","oblatro.grid.setStoreURL('inquiryHistoryGrid', '" + historyURL + "');oblatro.toggleHistoryButton('THREAD');");
                final Div buttons = new Div();
	        	buttons.setClass("right");
	        	buttons.setID("historyButtons");
                // The items array is scanned only to decide whether any entry is threaded; a
                // missing array leaves thread_depth false.
                final JSONObject threadHistoryItemsCopy = this.getThreadHistoryJSON(data, productCode);
                final JSONArray items = (JSONArray) threadHistoryItemsCopy.get("items");
                boolean thread_depth = false;
                if(items != null)
                {
                    // The loop stops at the first item whose THREAD_DEPTH parses above zero. For
                    // example, depths 0, 0, 2 make thread_depth true at the third item. A missing
                    // or non-numeric depth throws, and the generic catch below handles it.
                    for(int i = 0; i < items.length(); i++)
                    {
                        thread_depth = Integer.parseInt(((JSONObject)items.get(i)).get("THREAD_DEPTH").toString()) > 0;
                        if(thread_depth)
                        {
                            break;
                        }
                    }
                }
	        	// The buttons are added only when threaded items exist. The history button starts
	        	// hidden because the grid first shows the standard view. The buttons div itself is
	        	// added even when it stays empty.
	        	if(thread_depth)
	        	{
	        		buttons.addElement(threadHistoryButton);
	        		historyButton.setStyle("display:none");
                    buttons.addElement(historyButton);
	        	}
	        	root.addElement(buttons);
	        	root.addElement("<div class='clear'>&nbsp;</div>");
	        }
		}
		catch (GTPException gtpException) 
		{
		    // Both handlers log the error and return a rendered error in place of everything built
		    // so far, so no part of the view is shown.
		    LOG.error(new StringBuilder().append("Build Form Error -").append(refId).toString(), gtpException);
            return new GTPException(data, new StringBuilder().append("Build Form Error -").append(refId).toString(), gtpException).toECS(language, "");
		}
		catch (Exception e) 
		{
		    LOG.error(new StringBuilder().append("Build Form Error -").append(refId).toString(), (Throwable)e);
            return new GTPException(data, new StringBuilder().append("Build Form Error -").append(refId).toString(), (Throwable)e).toECS(language, "");
		}
        // These hidden inputs come after the try block, so they appear only on the success path,
        // after the grid and any buttons.
        final TextBox screen = new TextBox("screenName");
        screen.addAttribute("type", "hidden");
        screen.addAttribute("value", data.getScreen());
        root.addElement(screen);
        final TextBox ajaxOption = new TextBox("ajaxOption");
        ajaxOption.addAttribute("type", "hidden");
        // The ajax option is fixed to HISTORY whichever view the grid is showing.
        ajaxOption.addAttribute("value", "HISTORY");
        root.addElement(ajaxOption);
        final TextBox productCodeInp = new TextBox("productCode");
        productCodeInp.addAttribute("type", "hidden");
        productCodeInp.addAttribute("value", productCode);
        root.addElement(productCodeInp);
        return new ElementContainer(root);
	}
}
