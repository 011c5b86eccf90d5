/*
 * Writes the account summary as a downloadable CSV or PDF file, chosen by the export_list request
 * parameter, and never renders portlet content. Both builders read each user temp storage entry
 * whose key starts with "in_memory_export."; each entry is a JSON array holding table data
 * followed by its column format. For CSV, buildCSVSummary orders those sections by
 * GenericAccountSummaryListPortlet's account type list and turns each one into HTML rows through
 * addAccountList and addToTable. It then hands the table to ExportListTable. For PDF,
 * buildPDFSummary looks up bank details, wraps the date, bank details and each section in XML, and
 * passes the result to ProductTool with the account summary stylesheet.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet used for exporting the account summary as PDF or CSV.
 */
public class AccountSummaryExportPortlet extends ActionPortlet {

	/**
	 * A reference to the logger
	 * 
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(AccountSummaryExportPortlet.class);

	/**
	 * Constant stores Account Summary 'csv' file name
	 */
	private static final String ACCOUNT_SUMMARY_CSV_FILENAME = "AccountSummary.csv";

	/**
	 * Constant stores the name of account summary file 
	 */
	private static final String FILENAME = "accountSummary";

	/**
	 * Column name of the bank abbreviated name
	 */
	private static final String BANK_ABBV_NAME = "bank_abbv_name";
	/**
	 * Utility method for creating a table with supplied columnHeaders and add
	 * its values to the table.
	 * 
	 * @param table
	 * @param jsonArray
	 * @param language
	 * @param columnHeaders
	 * @param columnValues
	 * @param aggregateSpan
	 * @param title
	 * @throws GTPException 
	 */
	@SuppressWarnings("unchecked")
	public static void addToTable(Table table, JSONArray jsonArray,
			String language, ArrayList columnHeaders,
			ArrayList columnValues, int aggregateSpan, String title) throws GTPException {
		// Adds, in order, a title row spanning every header column, the header row, one row per
		// JSON object and a closing blank row. Each object becomes one of three row kinds, tested
		// in this order: aggregate, group, then plain data.
		try {
			int jsonArrayLength = jsonArray.length();
			TR tr = new TR();
			tr.setBgColor(ColorResourceProvider.getRowListTitle());
			Iterator iterator = columnHeaders.iterator();
			int columnCount = 0;

			while (iterator.hasNext()) {
				tr.addElement(new TD()
						.setAlign("center")
						.setWidth("3%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(
										"&nbsp;" + iterator.next().toString()
										+ "&nbsp;").setStyle(
										"font-size: 8pt")));
				// columnCount ends equal to the number of headers and sets the span of the title
				// row and the closing blank row.
				columnCount++;
			}
			// A null or blank title gives a title row holding the literal "&nbsp"; otherwise the
			// title is used as a localization key.
			String internalTitle = "&nbsp";
			if(title!=null && !"".equals(title.trim()))
			{
				internalTitle = Localization.getGTPString(language,	title);
			}
			table
			.addElement(new TR(new TD(new Font()
					.addElement(internalTitle)).setColSpan(columnCount)));
			table.addElement(tr);

			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject jsobj = jsonArray.getJSONObject(i);
				TR tr11 = new TR();
				// An object with aggregate-0 becomes a total line: the label, then
				// columnHeaders.size() minus aggregateSpan blank cells, then aggregate-1 and
				// aggregate-2 when present. For example, six headers with span 2 give four blanks.
				// aggregate-2 is read only when aggregate-1 exists.
				if (jsobj.has("aggregate-0")) {
					tr11.addElement(new TD().setAlign("left").setNoWrap(true)
							.addElement(
									new Font().addElement(
											"&nbsp;"
											+ jsobj.getString("aggregate-0")
											+ "&nbsp;").addElement("&nbsp;")
											.setStyle("font-size: 10pt")));
					for (int j = 0; j < columnHeaders.size() - aggregateSpan; j++) {
						tr11.addElement(new TD().addElement("&nbsp;"));
					}
					if (jsobj.has("aggregate-1")) {
						tr11.addElement(new TD().setAlign("right").setNoWrap(true)
								.addElement(
										new Font().addElement(
												"&nbsp;"
												+ jsobj.getString("aggregate-1")
												+ "&nbsp;").addElement("&nbsp;")
												.setStyle("font-size: 10pt")));
						if (jsobj.has("aggregate-2")) {
							tr11.addElement(new TD().setAlign("right").setNoWrap(true)
									.addElement(
											new Font().addElement(
													jsobj.getString("aggregate-2"))
													.addElement("&nbsp;").setStyle("font-size: 10pt")));
						}
					}
				}
				else if (jsobj.has("group-0")) {
					// Group rows use the same layout as aggregate rows, with the group-0, group-1
					// and group-2 keys.
					tr11.addElement(new TD().setAlign("left").setNoWrap(true)
							.addElement(
									new Font().addElement(
											"&nbsp;"
											+ jsobj.getString("group-0")
											+ "&nbsp;").addElement("&nbsp;")
											.setStyle("font-size: 10pt")));
					for (int j = 0; j < columnHeaders.size() - aggregateSpan; j++) {
						tr11.addElement(new TD().addElement("&nbsp;"));
					}
					if (jsobj.has("group-1")) {
						tr11.addElement(new TD().setAlign("right").setNoWrap(true)
								.addElement(
										new Font().addElement(
												"&nbsp;"
												+ jsobj.getString("group-1")
												+ "&nbsp;").addElement("&nbsp;")
												.setStyle("font-size: 10pt")));
						if (jsobj.has("group-2")) {
							tr11.addElement(new TD().setAlign("right").setNoWrap(true)
									.addElement(
											new Font().addElement(
													jsobj.getString("group-2"))
													.addElement("&nbsp;").setStyle("font-size: 10pt")));
						}
					}
				}
				else {
					// A data row gets one cell per column name, in format order, so its cells line
					// up with the header row.
					Iterator iterator1 = columnValues.iterator();

					while (iterator1.hasNext()) {
						String columnName = iterator1.next().toString();						
						// Column names are matched to JSON keys after dropping text in parentheses
						// and all spaces, e.g. "Ledger Balance (EUR)" becomes "LedgerBalance". The
						// pattern is greedy, so everything from the first ( to the last ) is
						// removed.
						columnName = columnName.replaceAll("\\(.*\\)", "");
						columnName = columnName.replace(" ", "");
						if (jsobj.has(columnName)) {
							tr11.addElement(new TD().setAlign("left").setNoWrap(true)
									.addElement(
											new Font().addElement(
													"&nbsp;"
													+ jsobj
													.getString(columnName)
													+ "&nbsp;").setStyle("font-size: 8pt")));
						}
						else {
							// A missing key still gets an empty cell, so later columns keep their
							// place.
							tr11.addElement(new TD().setAlign("left").setNoWrap(true));
						}
					}
				}
				table.addElement(tr11);
			}
			TD emptyLine = new TD("&nbsp").setColSpan(columnCount);
			table.addElement(new TR().addElement(emptyLine));

		} catch (JSONException e) {
			throw new GTPException("Unable to create the JSON Object", e);
		}
	}

	/**
	 * Exports the account summary in the format requested by the
	 * "export_list" parameter.
	 * 
	 * @param data
	 */
	public ConcreteElement getContent(RunData data) {
		try {
			// "pdf" and "csv" are tested separately, and any other value exports nothing. null is
			// returned whatever happens, and failures are logged at error level.
			if (data.getParameters().getString("export_list") != null) {
				// exporting table
				if (data.getParameters().getString("export_list")
						.equalsIgnoreCase("pdf")) {
					buildPDFSummary(data);
				}
				if (data.getParameters().getString("export_list")
						.equalsIgnoreCase("csv")) {
					buildCSVSummary(data);
				}
			}
		} catch (Exception e) {
			LOG.error("Could not export the summary",e);
			return null;
		}
		return null;
	}

	/**
	 * Method for creating a table of Account List and add values to the table.
	 * 
	 * @param table
	 * @param language
	 * @param jarray
	 * @param span
	 * @param title
	 * @throws GTPException 
	 * @throws JSONException 
	 */
	@SuppressWarnings("unchecked")
	private void addAccountList(Table table, String language,
			JSONArray jarray, int span, String title) throws GTPException, JSONException {
		ArrayList<String> columnHeaders = new ArrayList<String>();
		ArrayList<String> columnValues = new ArrayList<String>();

		// jarray holds two arrays: index 0 is the row data and index 1 is the column format. The
		// format's column_label entries become headers and its column_name entries become the keys
		// read from each row, so the two lists stay parallel. A null jarray adds nothing.
		if (jarray != null) {
			JSONArray tableData = jarray.getJSONArray(0);
			JSONArray tableFormat = jarray.getJSONArray(1);
			for (int i = 0; i < tableFormat.length(); i++) {
				JSONObject column = (JSONObject) tableFormat.get(i);
				columnHeaders.add(column.getString("column_label"));
				columnValues.add(column.getString("column_name"));
			}
			addToTable(table, tableData, language, columnHeaders, columnValues, span,
					title);
		}
	}

	/**
	 * Builds the account summary CSV export.
	 * 
	 * @param data
	 */
	private void buildCSVSummary(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Table table = new Table();
		try {
			// The order of the static accountTypeList fixes the order of sections in the file.
			int noOfAccountTypes =  GenericAccountSummaryListPortlet.accountTypeList.size();
			HashMap<String,String> orderMap = new HashMap<String,String>(noOfAccountTypes); 
			HashMap<String,String> titleMap = new HashMap<String,String>(noOfAccountTypes); 
			for(int link = 1; link<=noOfAccountTypes ; link++)
			{
				// Known account types get keys 10, 20, 30 and so on in list order. Other types get
				// keys counting up from just past the last known key. The TreeMap sorts the keys
				// as numbers, so "20" comes before "100".
				int tempLink = 10*link;
				orderMap.put(GenericAccountSummaryListPortlet.accountTypeList.get(link-1), Integer
						.toString(tempLink));
				// titleMap uses the same order keys, so only known account types get a PORTLET_
				// title key; other sections get a null title, and addToTable shows a blank title
				// row for them.
				titleMap.put(Integer
						.toString(tempLink), "PORTLET_"+GenericAccountSummaryListPortlet.accountTypeList.get(link-1));
			}
			String displayDate = DateUtils.getTimezoneDate(data);
			TR tr1 = new TR();
			tr1
			.addElement(new TD().setAlign("left").setNoWrap(true).addElement(
					new Font().addElement(
							"&nbsp;"
							+ Localization.getFormattedString(
									language, "ACCOUNT_SUMMARY_INFORMATION",
									new Object[] {displayDate })
									+ "&nbsp;").addElement("&nbsp;").setStyle("font-size: 10pt")));
			table.addElement(tr1);
			// With three account types this starts at 31, after the known keys 10, 20 and 30;
			// several unknown sections take 31, 32 and so on, in the temp storage's iteration
			// order.
			int count = 10*noOfAccountTypes + 1;
			String currentKey;
			TreeMap<String, JSONArray> newSortedMap = new TreeMap<String, JSONArray>(new Comparator<String>() {
				public int compare(String a, String b) {
					return Integer.valueOf(a).compareTo(Integer.valueOf(b));
				}
			});
			Set<String> keys = data.getUser().getTempStorage().keySet();
			for(Iterator<String> it = keys.iterator(); it.hasNext(); )
			{
				currentKey = it.next();
				if (currentKey.startsWith("in_memory_export.")) {
					JSONArray jarray = (JSONArray) data.getUser()
							.getTempStorage().get(currentKey);
					if (jarray != null) {
						// The suffix is the text between the first and second dot of the key, and
						// it is matched against the account type names.
						String suffix = StringUtils.split(currentKey, '.')[1];
						if (orderMap.containsKey(suffix))
							newSortedMap.put(orderMap
									.get(suffix), jarray);
						else
							newSortedMap.put(Integer
									.toString(count++), jarray);

					}

				}				
			}
			Set<String> sortedKeys = newSortedMap.keySet();
			for(Iterator<String> sortedIt = sortedKeys.iterator() ; sortedIt.hasNext() ; ){
				String key = sortedIt.next();
				JSONArray jarray = newSortedMap.get(key);
				String title = titleMap.get(key);
				// Every section uses an aggregate span of 2, so total and group rows leave two
				// fewer blank cells than there are headers.
				addAccountList(table, language, jarray, 2, title);
			}
			
			data.getTemplateInfo().setTemp("export_file_name",
					ACCOUNT_SUMMARY_CSV_FILENAME);
			ExportListTable.exportTable(data, table, "csv");
		} 
		catch(JSONException e)
		{
			// Failures are only logged, so the request ends without a file and getContent still
			// returns null.
			LOG.error("JSONException : Could not export CSV summary", e);
		}
		catch (GTPException e) {
			LOG.error("Could not export CSV summary",e);
		}
	}

	/**
	 * Builds the account summary PDF export.
	 * 
	 * @param data
	 */
	private void buildPDFSummary(RunData data) {

		// The XML is built as a string: a jsonArray root holding acct_summary_info with the date
		// as its title, then bank_details, then one element per export section named after its key
		// suffix.
		StringBuilder xmlToBeProcessed = new StringBuilder();
		xmlToBeProcessed.append("<jsonArray>");
		try {
			boolean isExternal = false;
			// An account_id of 0 leaves isExternal false; otherwise the account is loaded and
			// marked external when its owner type is "05".
			if(data.getParameters().getInt("account_id") != 0)
			{
				Account account = new Account();
				account.retrieve(Integer.toString(data.getParameters().getInt("account_id")));
				String ownerType = account.getOwner_type().getValue(); 
				isExternal = ("05".equals(ownerType) ? true: false);
			}
			// A failure here is only logged, and the PDF is still built with whatever bank_details
			// holds in temp storage.
			Utils.getBankDetailsofAccount(data, (GTPUser) data.getUser(), data.getParameters().getInt("account_id"),isExternal);
		} catch (GTPException e2) {
			LOG.error("Unable to retrieve Bank Details for account : "+data.getParameters().getInt("account_id"), e2);
		}


		Integer accCurWidth = 0;
		try {
			String displayDate = DateUtils.getTimezoneDate(data);
			xmlToBeProcessed.append("<acct_summary_info><title>");
			xmlToBeProcessed.append(displayDate);
			xmlToBeProcessed
			.append("</title></acct_summary_info>");
			xmlToBeProcessed.append("<bank_details>");
			xmlToBeProcessed.append(XML.toString(data.getUser()
					.getTempStorage().get("bank_details")));
			xmlToBeProcessed.append("</bank_details>");
			String currentKey;
			Set<String> keys = data.getUser().getTempStorage().keySet();
			for(Iterator<String> it = keys.iterator(); it.hasNext(); )
			{
				currentKey = it.next();
				if (currentKey.startsWith("in_memory_export.")) {
					JSONArray jarray = (JSONArray) data.getUser()
							.getTempStorage().get(currentKey);
					String[] keySplit = StringUtils.split(currentKey, '.');
					String prefixForXML = keySplit[1];
					boolean checkBankColumn = false;

					if (jarray != null) {
						JSONArray tableData = jarray.getJSONArray(0);
						// The data rows are converted to XML before the format is edited, so width
						// changes affect only the format XML.
						String acct_summary_table_data_pdf = XML.toString(tableData);
						JSONArray tableFormat = jarray
						.getJSONArray(1);
						JSONObject tableFormatObj = null;
						JSONObject tableObj = null;
						// The width total is reset for each section, so one section's widths never
						// affect the next.
						accCurWidth = 0;
						
						//To check Bank Column is available or not
						for (int i = 0; i < tableFormat.length(); i++) {
							tableFormatObj = (JSONObject) tableFormat.get(i);
							// Only the accountName and cur_code columns add to the total, and a
							// width such as "20%" counts as 20.
							if("accountName".equals(tableFormatObj.get("column_name"))
									||"cur_code".equals(tableFormatObj.get("column_name") )){
								//Get Account Column width + Currency Column width
								accCurWidth = accCurWidth+ Integer.parseInt(((String)tableFormatObj.get("column_width")).split("%")[0]); 
							}
							// Finding a bank column stops the scan and leaves every width as
							// given.
							if(BANK_ABBV_NAME.equals(tableFormatObj.get("column_name"))){
								checkBankColumn = true;
								break;
							}
						} 
						//Update other Columns Width 
						if(!checkBankColumn && tableFormat.length() > 2)
						{
							// Columns from index 2 onward share the width left after the account
							// and currency columns. For example, 20% plus 10% with six columns
							// gives (100-30)/(6-2) = 17% each, using integer division. The loop
							// assumes those two columns come first. With two columns or fewer
							// there is nothing to update.
							String width = ((100-accCurWidth)/ (tableFormat.length() -2))+"%";
							for (int i = 2; i < tableFormat.length(); i++) {
								tableObj = (JSONObject) tableFormat.get(i);
								tableObj.put("column_width", width);
							} 
						}						
						String acct_summary_table_format_pdf = XML.toString(tableFormat);				
						// Sections whose data or format converts to null XML are left out of the
						// document.
						if (acct_summary_table_data_pdf != null && acct_summary_table_format_pdf!=null) {
							xmlToBeProcessed.append("<"+prefixForXML+">");
							xmlToBeProcessed.append("<table_data_pdf>");
							xmlToBeProcessed.append(acct_summary_table_data_pdf);
							xmlToBeProcessed.append("</table_data_pdf>");
							xmlToBeProcessed.append("<table_format_pdf>");
							xmlToBeProcessed.append(acct_summary_table_format_pdf);
							xmlToBeProcessed.append("</table_format_pdf>");
							xmlToBeProcessed.append("</"+prefixForXML+">");
						}
					}

				}
			}
		} catch (JSONException e) {
			LOG.error("JSONException : Could not export PDF summary for Accounts", e);
			return;
		} catch (GTPException e) {
			// A GTPException skips the rest of this block, but the document is still closed and
			// built below; a JSONException instead returns without writing any PDF.
			LOG.debug("Error while converting Date into User's timezone specific date");
		}
		// The root element is closed before the document is built.
		xmlToBeProcessed.append("</jsonArray>");
		try {
			// The PDF is written straight to the response output stream using the account summary
			// stylesheet and the accountSummary file name; any failure is only logged.
			ProductTool.PDFProductDoBuild(data, xmlToBeProcessed.toString(),
					URLAliasesResourceProvider.STYLESHEET_ACCOUNT_SUMMARY_FO_URL, data
					.getResponse().getOutputStream(), FILENAME);
		} catch (Exception e) {
			LOG.error("", e);
		}
	}

}
