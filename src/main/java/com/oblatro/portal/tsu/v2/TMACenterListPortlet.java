/*
 * Builds the inquiry history view of a TMA message for one reference id. It loads the master file
 * to check that it exists and to read its message type, which decides how many grid columns are
 * shown. The grid rows are not built here: an ItemFileReadStore fetches them from
 * GET_HISTORY_INQUIRY_URL with an ajax option. Two buttons swap that store URL between standard
 * and thread history, and they appear only when the thread history JSON has a row with
 * THREAD_DEPTH above zero. Hidden inputs for screen name, ajax option and product code are added
 * after the grid, and also when the file is not found.
 */
package com.oblatro.portal.tsu.v2;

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
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;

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

public class TMACenterListPortlet extends AbstractHistoryPortlet {

	/**
	 * The base portlet looks up list definitions under this folder through getListdefRootFolder.
	 */
	private static final String LISTDEF_FOLDER = "tsu/listdef/bank/MO/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * The value is URL-encoded as UTF-8, so "A B&C" becomes "A+B%26C". Null stays null, and
	 * concatenation then writes the text "null" into the query. UTF-8 is a charset every JVM must
	 * support, so the empty-string branch is not reached in practice.
	 */
	private static String encodeQueryValue(final String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	/**
	 * Generates the inquiry history page for the TMA message
	 * 
	 */
	@Override
	public ElementContainer inquiryHistory(final RunData data,
			final String productCode) {

		final String language = ((GTPUser) data.getUser()).getLanguage();

		final String referenceId = data.getParameters().getString(
				"referenceid");
		Div divParent = new Div();
		divParent.setClass("widgetContainer");

		// The store starts on standard history. Only the reference id is encoded; productCode and
		// the screen name go into the query as they are.
		DataStore inquiryHistoryReadStore = new ItemFileReadStore("inquiryHistoryStore", GET_HISTORY_INQUIRY_URL
				+ "?ajaxoption="+ INQUIRY_HISTORY_REQUEST
				+ "&productCode="+ productCode
				+ "&referenceid=" + encodeQueryValue(referenceId)
				+ "&screenName=" + data.getScreen());

		// create history table
		try {
			MasterProductFile pFile = ProductFactory.newMasterProductFile(productCode);
			pFile.retrieveFileFromExisting(referenceId);

			// When no file exists for the reference id, no grid or buttons are built, and only the
			// hidden inputs below are returned.
			if (pFile.existsInDB()) {
				MasterTSUMessageFile mFileBean = (MasterTSUMessageFile)pFile;
				
				// The array has ten slots but at most nine are filled: index 9 always stays null.
				// For message types 037 and 038 indexes 5 to 8 also stay null, leaving five
				// columns.
				DataGridHeader[] headers = new DataGridHeader[10];
				DataGridHeader releaseDTTMHeader = new DataGridHeader("RELEASE_DTTM","15%", Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
				releaseDTTMHeader.addAttribute("classes", "align-center");
				headers[0] = releaseDTTMHeader;
				DataGridHeader reportTypeHeader = new DataGridHeader("TYPE","15%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatSimpleHTML");
				reportTypeHeader.addAttribute("classes", "align-center");
				headers[1] = reportTypeHeader;
				DataGridHeader statusHeader = new DataGridHeader("STATUS","15%", Localization.getGTPString(language, "STATUS"));
				statusHeader.addAttribute("classes", "align-center");
				headers[2] = statusHeader;

				DataGridHeader messageTypeHeader = new DataGridHeader("MESSAGE_TYPE","15%", Localization.getGTPString(language, "MESSAGE_TYPE"));
				messageTypeHeader.addAttribute("classes", "align-center");
				headers[3] = messageTypeHeader;

				DataGridHeader TMAStatusHeader = new DataGridHeader("TMA_STATUS","15%", Localization.getGTPString(language, "TMA_STATUS"));
				TMAStatusHeader.addAttribute("classes", "align-center");
				headers[4] = TMAStatusHeader;
				
				// don't add labels that doesn't apply for messagetypes 37 or 38
				if(!"038".equals(mFileBean.getTSUMessage().getMessage_type().getValue()) && !"037".equals(mFileBean.getTSUMessage().getMessage_type().getValue())){
					DataGridHeader reportingTypeHeader = new DataGridHeader("REPORT_TYPE","15%", Localization.getGTPString(language, "REPORT_TYPE"));
					reportingTypeHeader.addAttribute("classes", "align-center");
					headers[5] = reportingTypeHeader;
	
					DataGridHeader amountHeader = new DataGridHeader("CURCODE","5%", Localization.getGTPString(language, "CURCODE"));
					amountHeader.addAttribute("classes", "align-center");
					headers[6] = amountHeader;
					final DataGridHeader amtheader = new DataGridHeader("AMOUNT", "15%",Localization.getGTPString(language,"AMOUNT"),"oblatro.grid.formatSimpleHTML");
					amtheader.addAttribute("classes", "align-center");
					headers[7] = amtheader;
		
					// Make action required column, but do not add header title in
					// order to not have the grouping button displayed
					headers[8] = new DataGridHeader("ACTION_RQD", "5%", "&nbsp;","oblatro.grid.formatHTML");
				}
				
				Map<String,String> customAttributes = new HashMap<>();
				customAttributes.put("summary", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
				customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
				customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_TRANSACTION_DATA"));
				customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_TRANSACTION_DATA"));
				// Data is not HTML-escaped, so the HTML produced for the formatHTML columns, such
				// as release time and action required, is rendered as markup.
				customAttributes.put("escapeHTMLInData", "false");
				EnhancedDataGrid table = new EnhancedDataGrid("inquiryHistoryGrid", inquiryHistoryReadStore, headers,customAttributes);
				

				divParent
						.addElement("<div class='clear'>&nbsp;</div>");

				// Add the datagrid
				divParent.addElement(table);
				
				// The reference id is kept in a hidden field of TransactionSearchForm so it is
				// posted with that form.
				TextBox refIDInput = new TextBox("referenceid");
				refIDInput.addAttribute("type", "hidden");
				refIDInput.addAttribute("value", referenceId);
				divParent.addElement(new Form()
						.setName("TransactionSearchForm").setMethod("POST")
						.addElement(refIDInput));

				RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
				duriThreadHistory.setScreen(data.getScreen());
				duriThreadHistory.addQueryData("mode", "THREAD");
				duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
				duriThreadHistory.addQueryData("option", "HISTORY");
				duriThreadHistory.addQueryData("referenceid", referenceId);
				
				DojoButton btnThreadHistory = new DojoButton(
						Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
				btnThreadHistory.setID("threadHistoryButton");
				DojoButton btnTHistory = new DojoButton(
						Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
				btnTHistory.setID("historyButton");
				// The two URLs differ only in ajaxoption, thread versus standard history. Each is
				// placed inside single quotes in the onClick JavaScript below.
				String inquiryThreadHistoryURL = GET_HISTORY_INQUIRY_URL
						+ "?ajaxoption="+ INQUIRY_THREAD_HISTORY_REQUEST
						+ "&productCode="+ productCode
						+ "&referenceid=" + encodeQueryValue(referenceId)
						+ "&screenName=" + data.getScreen();
				String inquiryStandardHistoryURL = GET_HISTORY_INQUIRY_URL
						+ "?ajaxoption="+ INQUIRY_HISTORY_REQUEST
						+ "&productCode="+ productCode
						+ "&referenceid=" + encodeQueryValue(referenceId)
						+ "&screenName=" + data.getScreen();
				// Each click points the grid's store at the other history and calls
				// toggleHistoryButton to swap which of the two buttons is visible.
				btnThreadHistory.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid', '"+inquiryThreadHistoryURL+"');oblatro.toggleHistoryButton('STANDARD');");
				btnTHistory.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid', '"+inquiryStandardHistoryURL+"');oblatro.toggleHistoryButton('THREAD');");
				Div divButtons = new Div();
				divButtons.setClass("right");
				divButtons.setID("historyButtons");

				// The thread history JSON is fetched here only to decide whether the toggle
				// buttons are needed.
				JSONArray historyDetailsJSONArray = (JSONArray)(getThreadHistoryJSON(data, productCode).get("items"));
				boolean thread_depth = false;
				
				if (historyDetailsJSONArray != null) {
					// The loop stops at the first row with THREAD_DEPTH above zero: depths 0, 0, 1
					// give true on the third row. A non-numeric depth throws
					// NumberFormatException, which the generic catch below handles.
					for (int z = 0; z < historyDetailsJSONArray.length(); z++) {
						JSONObject rowWithData = (JSONObject) historyDetailsJSONArray.get(z);
						thread_depth = Integer.parseInt(rowWithData.get("THREAD_DEPTH").toString()) > 0;
						if(thread_depth){
							break;
						}
					}
				}
				
				// With threading, the thread button is visible and the standard one is hidden
				// until the user switches. Without threading, the buttons div stays empty.
				if (thread_depth){
					divButtons.addElement(btnThreadHistory);
					btnTHistory.setStyle("display:none");
					divButtons.addElement(btnTHistory);
				}

				divParent.addElement(divButtons);
				divParent.addElement("<div class='clear'>&nbsp;</div>");
		}
		} catch (final GTPException gtpException) {
			// On error, the error element replaces the whole view, so none of the hidden inputs
			// below are added.
			return new GTPException(data, "Build Form Error -" + referenceId , gtpException).toECS(language, "");
		} catch (final Exception ex) {
			return new GTPException(data, "Build Form Error -" + referenceId , ex).toECS(language, "");
		}

		// screenName input
		TextBox textBox = new TextBox("screenName");
		// The screen name is stored as a hidden value so the client can send it back with history
		// requests.
		textBox.addAttribute("type", "hidden");
		textBox.addAttribute("value", data.getScreen());
		divParent.addElement(textBox);
		// option input
		TextBox optionInput = new TextBox("ajaxOption");
		optionInput.addAttribute("type", "hidden");
		optionInput.addAttribute("value", "HISTORY");
		divParent.addElement(optionInput);
		TextBox productCodeInput = new TextBox("productCode");
		productCodeInput.addAttribute("type", "hidden");
		productCodeInput.addAttribute("value", productCode);
		divParent.addElement(productCodeInput);
		// define the element container
		return new ElementContainer(divParent);
	}

	
}
