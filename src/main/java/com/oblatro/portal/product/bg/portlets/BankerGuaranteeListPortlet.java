/*
 * Builds the transaction history view for one guarantee reference. The view holds a data grid fed
 * by an AJAX store URL and hidden form fields carrying the reference, screen and product code.
 * When the master record exists and some history item has a thread depth above zero, it also adds
 * a pair of buttons that swap the grid's store between standard and thread history. inquiryHistory
 * is the entry point: it reads referenceid from the request, URL-encodes every value placed in a
 * hand-built query string, and uses the inherited request constants and getThreadHistoryJSON from
 * AbstractHistoryPortlet. A failure while loading the master file or the thread data replaces the
 * whole output with an error element.
 */
package com.oblatro.portal.product.bg.portlets;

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

public class BankerGuaranteeListPortlet extends AbstractHistoryPortlet {

	/** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(BankerGuaranteeListPortlet.class);
      
    /**
	 * Location of the list XML Definitions
	 */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/BG/";
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder()
	 */
	@Override
	public String getListdefRootFolder()
	{
		// The folder ends with a slash so a definition file name can be appended directly.
		return LISTDEF_FOLDER;
	}

	/**
	 * Applies UTF-8 form encoding so a value can sit inside a query string, for example "A B&C"
	 * becomes "A+B%26C". A null value is returned as null, and string concatenation later turns it
	 * into the text "null".
	 */
	private static String encodeQueryValue(final String value)
	{
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			// The JVM always supports UTF-8, so this branch is not expected to run; wrapping the
			// exception in an unchecked one spares callers a throws clause.
			throw new IllegalStateException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#inquiryHistory(org.apache.turbine.util.RunData, java.lang.String)
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data, String productCode) {
		  
	    // The request user is cast to GTPUser, and its language drives every localized label and
	    // error message below.
	    final String language = ((GTPUser) data.getUser()).getLanguage();
	    final String refId = data.getParameters().getString("referenceid");
	    // The raw refId is kept for the hidden inputs and RelativeURI, while the encoded copies go
	    // only into the hand-built URLs.
	    final String refIdParam = encodeQueryValue(refId);
	    final String productCodeParam = encodeQueryValue(productCode);
	    final String screenParam = encodeQueryValue(data.getScreen());
	    
	    //Transaction History
	    final Div root = new Div();
	    root.setClass("widgetContainer");

	    // The grid starts on the standard history request; the same URL is rebuilt below as
	    // historyURL so the toggle button can switch back to it.
	    final DataStore store = new ItemFileReadStore("inquiryHistoryStore",
		    GET_HISTORY_INQUIRY_URL+"?ajaxoption="
			    + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCodeParam + "&referenceid="
			    + refIdParam + "&screenName="
			    + screenParam);

	    // Columns are filled by index in display order, and their widths add up to the full grid:
	    // 15+20+15+15+5+20+10 = 100%.
	    final DataGridHeader[] headers = new DataGridHeader[9];
	    
	 // RELEASE_DTTM
	    final DataGridHeader rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "15%",
                Localization.getGTPString(language,"RELEASE_DTTM"), "oblatro.grid.formatHTML");
		rlseDttmHeader.addAttribute("classes", "align-center");
	    headers[0] = rlseDttmHeader;
	    
	 // TYPE
	    final DataGridHeader typeHeader = new DataGridHeader("TYPE", "20%",
                Localization.getGTPString(language,"TYPE"), "oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
	    headers[1] = typeHeader;
	 // STATUS
	    final DataGridHeader statusHeader = new DataGridHeader("STATUS","15%",
	    		Localization.getGTPString(language,"STATUS"));
		statusHeader.addAttribute("classes", "align-center");
	    headers[2] = statusHeader;
	    
	 // EVENT_REF
	    final DataGridHeader eventRefHeader = new DataGridHeader("EVENT_REF","15%",
	    		Localization.getGTPString(language,"EVENT_REF"));
		eventRefHeader.addAttribute("classes", "align-center");
	    headers[3] = eventRefHeader;
	    
     // CURCODE
	    final DataGridHeader curCodeHeader = new DataGridHeader("CURCODE","5%",
                Localization.getGTPString(language,"CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
	    headers[4] = curCodeHeader;
	    
	 // AMOUNT
	    final DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "20%",
                Localization.getGTPString(language,"AMOUNT"), "oblatro.grid.formatSimpleHTML");
		amtHeader.addAttribute("classes", "align-center");
	    headers[5] = amtHeader;
	    // ACTION_RQD
	    final DataGridHeader actnRqdHeader = new DataGridHeader("ACTION_RQD", "10%",
	    		Localization.getGTPString(language,"TABLE_CAPTION_USERS_LIST"),"oblatro.grid.formatHTML");
	    headers[6] = actnRqdHeader;

	    // The attributes are passed to the grid as a raw Map; summary and caption share the same
	    // localized text.
	    final Map customAttributes = new HashMap();
	    customAttributes.put("summary", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
        customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
        // With escapeHTMLInData set to false, markup returned by the server is rendered by the
        // formatHTML and formatSimpleHTML columns instead of being shown as text.
        customAttributes.put("escapeHTMLInData", "false");
        final EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, 
                customAttributes);   

	    // A clearing spacer is placed before the grid so it starts below any floated content.
	    root.addElement("<div class='clear'>&nbsp;</div>");
	    root.addElement(grid);
	    
	    // Search form
        final TextBox refIdInp = new TextBox("referenceid");
	    // A hidden input carries the unencoded reference id when TransactionSearchForm is posted.
	    refIdInp.addAttribute("type", "hidden");
	    refIdInp.addAttribute("value", refId);
	    
	    root.addElement(new Form().setName("TransactionSearchForm").setMethod("POST").addElement(refIdInp));
	    
	    // Threads buttons
        final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        duriThreadHistory.setScreen(data.getScreen());
        duriThreadHistory.addQueryData("mode","THREAD");
        duriThreadHistory.addQueryData("operation","LIST_INQUIRY");
        duriThreadHistory.addQueryData("option","HISTORY");
        duriThreadHistory.addQueryData("referenceid", refId);
        
        try {
            // The master file is loaded by product code and reference. The buttons block is built
            // only when existsInDB reports a stored record, so an unknown reference gets the grid
            // without toggles.
            final MasterProductFile master = ProductFactory.newMasterProductFile(productCode);
            master.retrieveFileFromExisting(refId);
            if (master.existsInDB()){
                final DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language,"SWITCH_TO_THREADHISTORY"));
                threadHistoryButton.setID("threadHistoryButton");

                final DojoButton historyButton = new DojoButton(Localization.getGTPString(language,"SWITCH_TO_STANDARDHISTORY"));
                historyButton.setID("historyButton");
                
                final String threadHistoryURL = GET_HISTORY_INQUIRY_URL+"?ajaxoption="
                    + INQUIRY_THREAD_HISTORY_REQUEST + "&productCode=" + productCodeParam + "&referenceid="
                    + refIdParam + "&screenName="
                    + screenParam;
                
                final String historyURL = GET_HISTORY_INQUIRY_URL+"?ajaxoption="
                    + INQUIRY_HISTORY_REQUEST + "&productCode=" + productCodeParam + "&referenceid="
                    + refIdParam + "&screenName="
                    + screenParam;
                
                // Each button loads the other request into the same grid by its id
                // 'inquiryHistoryGrid' and then calls toggleHistoryButton with the opposite mode.
                threadHistoryButton.addAttribute("onClick","oblatro.grid.setStoreURL('inquiryHistoryGrid', '"+threadHistoryURL+"');" +
                		"oblatro.toggleHistoryButton('STANDARD');");
                historyButton.addAttribute("onClick","oblatro.grid.setStoreURL('inquiryHistoryGrid', '"+historyURL+"');" +
                		"oblatro.toggleHistoryButton('THREAD');");
                final Div buttons = new Div();
                buttons.setClass("right");
                buttons.setID("historyButtons");
                
                // Thread history is fetched here only to decide whether the toggle is worth
                // showing. A missing "items" entry yields null and skips the scan.
                final JSONArray items = (JSONArray)this.getThreadHistoryJSON(data, productCode).get("items");
                boolean thread_depth = false;
                
                if (items != null){
                    // The loop stops at the first item whose THREAD_DEPTH is above zero, so the
                    // flag ends true if any item qualifies. For example, depths 0, 0, 2 set it
                    // true on the third item, while 0, 0, 0 leave it false. A non-numeric depth
                    // throws and falls into the catch blocks below.
                    for (int i=0; i<items.length(); i++){
                        thread_depth = Integer.parseInt(((JSONObject)items.get(i)).get("THREAD_DEPTH").toString()) > 0;
                        if (thread_depth){
                            break;
                        }
                    }
                }
                
                // Only the thread button is visible at first; the standard button is added hidden
                // so the toggle can reveal it.
                if (thread_depth){
                    buttons.addElement(threadHistoryButton);
                    historyButton.setStyle("display:none");
                    buttons.addElement(historyButton);
                }
                // The buttons div and spacer are added even when no button went in, keeping the
                // layout consistent.
                root.addElement(buttons);
                root.addElement("<div class='clear'>&nbsp;</div>");
            }
        } catch (final GTPException gtpException){
            LOG.error("Build Form Error -"+refId, gtpException);
            // Returning here discards the grid and form built above, and the page shows only the
            // error element.
            return new GTPException(data,"Build Form Error -"+refId, gtpException).toECS(language, "");
        } catch (final Exception e){
            LOG.error("Build Form Error -"+refId, e);
            return new GTPException(data,"Build Form Error -"+refId, e).toECS(language, "");
        }
		
	    // These hidden fields are added only on the success path, after the try block, and carry
	    // the screen name, the fixed ajax option HISTORY and the product code.
	    final TextBox screen = new TextBox("screenName");
	    screen.addAttribute("type", "hidden");
	    screen.addAttribute("value", data.getScreen());
	    root.addElement(screen);

	    final TextBox ajaxOption = new TextBox("ajaxOption");
	    ajaxOption.addAttribute("type", "hidden");
	    ajaxOption.addAttribute("value", "HISTORY");
	    root.addElement(ajaxOption);
	    
	    final TextBox productCodeInp = new TextBox("productCode");
        productCodeInp.addAttribute("type", "hidden");
        productCodeInp.addAttribute("value", productCode);
        root.addElement(productCodeInp);
       
	    return new ElementContainer(root);
	}
}
