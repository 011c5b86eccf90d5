/*
 * Builds downloadable account statements from JSON tables that an earlier request left in the
 * user's temporary storage, and can also save a statement as a transaction attachment. getContent
 * first checks that the requested account belongs to the user and may be viewed. It then picks a
 * path by the export_list parameter: serialise the stored arrays to XML for the PDF builder,
 * render an HTML table through toTable for the CSV exporter, or turn the XML into an MT940 message
 * written straight to the response. attachStatement reads the same stored statement and details,
 * and stores MT940 or comma-separated text in an Attachment saved to the database. Each stored
 * statement array holds row objects at index 0 and column format objects at index 1. getContent
 * clears the storage keys after an export that runs to the end, and attachStatement clears them in
 * a finally block.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.components.swift.SWIFTMT940Generator;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.TBody;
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
 * Portlet to export an account statement as PDF, CSV or SWIFT MT940.
 *
 */

public class AccountStatementExportPortlet extends ActionPortlet {

	/** LOGGER field. */
	private static final transient Logger LOG = LoggerFactory.getLogger(AccountStatementExportPortlet.class);

	/**
	 * Fallback CSV download name, used when no account details were stored to build a name from
	 * the account number.
	 */
	private static final transient String ACCOUNT_SUMMARY_CSV_FILENAME = "AccountStatement.csv";

	private static final transient String  FILENAME = "accountStatement" ;

	/**
	 * Message type passed to SWIFTMT940Generator.createMessage in both the download and attachment
	 * paths.
	 */
	private static final transient String MT940_FORMAT = "940";


	/**
	 * Builds the table in a fixed row order: the specialHeaders1 labels, the specialHeaders2
	 * values, and a spacer row. When isExternal is set, these are followed by the external header
	 * row and one row per movement object. Then come the main column-header row, one row per
	 * jsonArray object, and an empty closing row. Column names become JSON keys after their spaces
	 * are removed, so a name "Value Date" is looked up as "ValueDate".
	 */
	public static Table toTable( RunData data,JSONArray jsonArray ,String language,
			ArrayList columnHeaders ,ArrayList columnNames, ArrayList<String> specialHeaders1,
			ArrayList<String> specialHeaders2,  JSONArray statementsArray ,ArrayList<String> columnHeadersForExternal,
			ArrayList<String> columnNamesForExternal , boolean isExternal) throws GTPException
	{
		// The table gets its body only after all rows are built, so a failure part way through
		// never returns a partly filled table.
		Table list_table = new Table();
		TBody list = new TBody();
	    TR h1,h2,tr2,tr3,tr11;
	    String numberOfSpaces;
		try
		{
			h1 = new TR();
			h1.setBgColor(ColorResourceProvider.getRowPDFTitle1());
			for(Iterator iterator = specialHeaders1.iterator(); iterator.hasNext();)
			{
				String columnName = iterator.next().toString();
				h1.addElement(new TD().setAlign("center")
						.setWidth("3%").setNoWrap(true)
						.addElement(new Font().addElement("&nbsp;" + columnName + "&nbsp;")
						.setStyle("font-size: 8pt")));
			}
			list.addElement(h1);

			h2 = new TR();
			h2.setBgColor(ColorResourceProvider.getRowPDFTitle2());
			for(Iterator iterator = specialHeaders2.iterator(); iterator.hasNext();)
			{
				String columnName = iterator.next().toString();
				h2.addElement(new TD().setAlign("center")
						.setWidth("3%").setNoWrap(true)
						.addElement(new Font().addElement("&nbsp;" + columnName + "&nbsp;")
						.setStyle("font-size: 8pt")));
			}
			list.addElement(h2);
			list.addElement(new TR(new TD("&nbsp;")));

			// The statementsArray and the external column lists are only read here. When
			// isExternal is false, the empty lists the caller passes are never touched.
			if(isExternal){
				tr11 = new TR();
				for(Iterator iterator = columnHeadersForExternal.iterator(); iterator.hasNext();)
				{
					String columnName = iterator.next().toString();
					tr11.addElement(new TD().setAlign("center")
							.setWidth("3%").setNoWrap(true)
							.addElement(new Font().addElement("&nbsp;" + columnName + "&nbsp;")
							.setStyle("font-size: 8pt")));

				}
				list.addElement(tr11);

				JSONObject jsobj;
				for(int i1=0; i1<statementsArray.length(); i1++){
					jsobj = statementsArray.getJSONObject(i1);
					tr2 = new TR();
					for(Iterator iterator = columnNamesForExternal.iterator(); iterator.hasNext();)
					{
						String columnName = iterator.next().toString();
						// Spaces are removed from the column name before the lookup. Each movement
						// object must hold that key, or getString throws and the export fails.
						columnName = columnName.replace(" ", "");
						tr2.addElement(new TD().setAlign("left")
								.setNoWrap(true)
								.addElement(new Font().addElement("&nbsp;" + jsobj.getString(columnName) + "&nbsp;")
								.setStyle("font-size: 8pt")));
					}
					list.addElement(tr2);
				} 
			}

			int jsonArrayLength = jsonArray.length();

			tr3 = new TR();
			tr3.setBgColor(ColorResourceProvider.getRowPDFTitle3());

			for(Iterator iterator = columnHeaders.iterator(); iterator.hasNext();)
			{
				String columnName = iterator.next().toString();
				tr3.addElement(new TD().setAlign("center")
						.setWidth("3%").setNoWrap(true)
						.addElement(new Font().addElement("&nbsp;" + columnName + "&nbsp;")
						.setStyle("font-size: 8pt")));

			}
			list.addElement(tr3);

			JSONObject jsobj;
			for(int i=0; i< jsonArrayLength; i++){

				jsobj = jsonArray.getJSONObject(i);
				tr11 = new TR();
				// A row carrying "Aggregate-0" is a totals row. It must also hold Aggregate-1 and
				// Aggregate-2, or getString throws.
				if(jsobj.has("Aggregate-0")){
					tr11.addElement(new TD().setAlign("right")
							.setNoWrap(true)
							.addElement(new Font().addElement("&nbsp;" + jsobj.getString("Aggregate-0") + "&nbsp;").addElement("&nbsp;")
							.setStyle("font-size: 10pt")));
					// Blank cells between the first aggregate and the last two
					numberOfSpaces = Integer.toString(columnHeaders.size() - 4);
					// With 7 column headers, 7 - 4 = 3 blank cells are added, giving 1 + 3 + 2 = 6
					// cells in the row. With fewer than 4 headers the count is negative and no
					// blank cells are added.
					for(int j1 = 0; j1< Integer.parseInt(numberOfSpaces); j1++){
						tr11.addElement(new TD().addElement("&nbsp;"));	
					}
					tr11.addElement(new TD().setAlign("right")
							.setNoWrap(true)
							.addElement(new Font().addElement("&nbsp;" + jsobj.getString("Aggregate-1") + "&nbsp;").addElement("&nbsp;")
							.setStyle("font-size: 10pt")));
					tr11.addElement(new TD().setAlign("right")
							.setNoWrap(true)
							.addElement(new Font().addElement(jsobj.getString("Aggregate-2")).addElement("&nbsp;")
							.setStyle("font-size: 10pt")));
				}
				else{
					for(Iterator iterator = columnNames.iterator(); iterator.hasNext();)
					{
						String columnName = iterator.next().toString();
						// The key is the column name with its spaces removed. A missing key throws
						// and fails the export.
						columnName = columnName.replace(" ", "");
						tr11.addElement(new TD().setAlign("left")
								.setNoWrap(true)
								.addElement(new Font().addElement("&nbsp;" + jsobj.getString(columnName) + "&nbsp;")
								.setStyle("font-size: 8pt")));
					}
				}

				list.addElement(tr11);
			}
			list.addElement(new TR());

			// The body is attached to the table only here. A JSONException at any earlier step
			// is rethrown as a GTPException.
			list_table.addElement(list);

		} catch(org.json.JSONException e)
		{
			// Only JSON errors are wrapped here. The caller's catch in getContent logs the
			// resulting GTPException and returns null.
			throw new GTPException(null,
					"AccountStatementExportPortlet : Error while generating statements in CSV format for account : )", e);
		}
		return list_table;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConcreteElement getContent(final RunData data)
	{
		try
		{
			// Get the User
			final GTPUser user = (GTPUser)data.getUser();

			// Get your temporary storage
			final Hashtable storage = user.getTempStorage();

			// The entity id is taken without HTML encoding, while the account id, owner type and
			// BIC code are encoded before they are compared with account values.
			final String searchEntity = data.getParameters().get("entity");
			final String SearchAcctId = SecurityUtils.encodeHTML(data.getParameters().getString("account_id"));
			Entity entity = user.getEntity(searchEntity);
			final String exportOption = data.getParameters().getString("export_list");
			final String ownerType = SecurityUtils.encodeHTML(data.getParameters().get("owner_type"));
			final String bicCode = SecurityUtils.encodeHTML(data.getParameters().getString("bic_code"));

			StringBuilder xmlToBeProcessed;

			JSONArray tableData;
			JSONArray tableFormat;

			String statement_title;
			String account_statement_movements_title = null, acct_statement_movements_data_pdf=null, acct_statement_movements_format_pdf=null;
			String acct_statement_table_data_pdf, acct_statement_table_format_pdf;
			String details_title;
			String acct_details_table_data_pdf;
			boolean isExternal = false;

			final UserAccountSet userAccounts = user.getAccounts();
			// Every account of the user is checked, not just the first match. isExternal ends up
			// true if any matching account has owner type 05.
			for(Account acc:userAccounts.getAccounts().values()){
				// An empty bicCode matches accounts with any ISO code. A non-empty one must equal
				// the account's ISO code.
				if (acc.getAccount_id().getValue() != null
						&& acc.getAccount_id().getStringValue().equals(SearchAcctId)
						&& acc.getOwner_type().getValue().equals(ownerType)
						&& ("".equals(bicCode) || bicCode.equals(acc.getIso_code().getValue())) ){
					// When the entity parameter names no entity of the user, a null entity id is
					// passed for the property lookup.
					List<String> viewStmt = userAccounts.getAccountProperties(acc.getAccount_id().getValue(), 
							entity == null ? null : entity.getEntity_id().getValue(), "View STMT");

					if(viewStmt.size() > 0){
						/* The account should be viewable: when the View STMT
						 * property is set, any value other than Y refuses the export
						 */
						if(!viewStmt.get(0).equals("Y")){
							// Returning here skips both the export and the storage cleanup at the
							// end, so the stored tables stay for a later request.
							return null;
						}
					}
					if (acc.getOwner_type().getValue().equals("05"))
						isExternal = true;
				}
			}
			xmlToBeProcessed = new StringBuilder();
			xmlToBeProcessed.append("<jsonArray>");

			// Each of these arrays is produced by an earlier request. statements and
			// statementMovements are read as [rows, format] pairs, and details as a list whose
			// first object holds the account fields such as ACCOUNT_NO.
			final JSONArray statements = (JSONArray)storage.get("in_memory_statement_export");
			final JSONArray details = (JSONArray)storage.get("in_memory_details_export");
			String filename = null;
			final JSONArray statementMovements = (JSONArray)storage.get("in_memory_external_movements");
			final JSONArray bankDetails = (JSONArray)storage.get("bank_details");

			// The PDF, CSV and SWIFT branches each test export_list, so at most one of them runs
			// for a request. An unknown or missing option writes nothing but still clears storage.
			if(exportOption != null && exportOption.equalsIgnoreCase("pdf")){

				// This reads as (statements present and row count within the configured limit) or
				// (account id empty). With a limit of 500 and 501 stored rows, the method returns
				// null and produces no PDF. With an empty account id, the PDF is built whether or
				// not statements are present.
				if (statements != null
						&& statements.getJSONArray(0).length() <= JetspeedResources.getInt("account.statement.pdf.limit")
						|| "".equals(SearchAcctId)){

					if(details!=null){

						details_title = (String)storage.get("account_details_title");
						if(details_title!=null){
							xmlToBeProcessed.append("<account_details_title>" + details_title + "</account_details_title>");
						}

						// XML.toString turns each JSON array into element text. The surrounding
						// tags name the parts that the account statement FO stylesheet reads.
						acct_details_table_data_pdf = XML.toString(details);
						xmlToBeProcessed.append("<acct_details_table_data_pdf>");
						xmlToBeProcessed.append(acct_details_table_data_pdf);
						xmlToBeProcessed.append("</acct_details_table_data_pdf>");
						// The download name comes from the account number. It stays null when no
						// details were stored.
						filename = Utils.getFileName(details.getJSONObject(0).getString("ACCOUNT_NO"), "_AccountStatement");
					}

					if(statementMovements!=null){

						account_statement_movements_title = (String)storage.get("account_statement_movements_title");
						xmlToBeProcessed.append("<account_statement_movements_title>");
						xmlToBeProcessed.append(account_statement_movements_title);
						xmlToBeProcessed.append("</account_statement_movements_title>");

						try{
							tableData = statementMovements.getJSONArray(0);
							acct_statement_movements_data_pdf = XML.toString(tableData);

							tableFormat = statementMovements.getJSONArray(1);
							acct_statement_movements_format_pdf = XML.toString(tableFormat);

							xmlToBeProcessed.append("<acct_statement_movements_data_pdf>");
							xmlToBeProcessed.append(acct_statement_movements_data_pdf);
							xmlToBeProcessed.append("</acct_statement_movements_data_pdf>");

							xmlToBeProcessed.append("<acct_statement_movements_format_pdf>");
							xmlToBeProcessed.append(acct_statement_movements_format_pdf);
							xmlToBeProcessed.append("</acct_statement_movements_format_pdf>");

						}catch(Exception e){
							String msg = "Statement movements do not exist for the selected account or were not available in memory: " + SearchAcctId;
							LOG.error(msg, e);
							// Any failure reading the movements array ends the export. The outer
							// catch logs the exception and returns null.
							throw new GTPException(msg, e);
						}
					}
					// The statement title is appended even when it was not stored, in which case
					// StringBuilder writes the text "null".
					statement_title = (String)storage.get("account_statement_title");

					xmlToBeProcessed.append("<account_statement_title>");
					xmlToBeProcessed.append(statement_title);
					xmlToBeProcessed.append("</account_statement_title>");

					if(statements != null){
						tableData = statements.getJSONArray(0);
						acct_statement_table_data_pdf = XML.toString(tableData);

						tableFormat = statements.getJSONArray(1);
						acct_statement_table_format_pdf = XML.toString(tableFormat);

						if(acct_statement_table_data_pdf != null && acct_statement_table_format_pdf != null){
							xmlToBeProcessed.append("<acct_statement_table_data_pdf>");
							xmlToBeProcessed.append(acct_statement_table_data_pdf);
							xmlToBeProcessed.append("</acct_statement_table_data_pdf>");

							xmlToBeProcessed.append("<acct_statement_table_format_pdf>");
							xmlToBeProcessed.append(acct_statement_table_format_pdf);
							xmlToBeProcessed.append("</acct_statement_table_format_pdf>");
						}
					}
					if(bankDetails!=null){
						String bank_details = XML.toString(bankDetails);
						xmlToBeProcessed.append("<bank_details>");
						xmlToBeProcessed.append(bank_details);
						xmlToBeProcessed.append("</bank_details>");
					}
					xmlToBeProcessed.append("</jsonArray>");
					// "&nbsp;" is not one of the predefined XML entities. It is turned into a
					// plain space before the text reaches the FO builder, which parses it as XML.
					xmlToBeProcessed = new StringBuilder(xmlToBeProcessed.toString().replace("&nbsp;", " "));
					// The PDF is written directly to the response output stream under the computed
					// filename.
					ProductTool.PDFProductDoBuild(data, xmlToBeProcessed.toString(), URLAliasesResourceProvider.STYLESHEET_ACCOUNT_STATEMENT_FO_URL, data.getResponse().getOutputStream(), filename);
				} else{
					return null;
				}
			}
			if(statements != null && exportOption != null && exportOption.equalsIgnoreCase("csv")){

				ArrayList<String> columnHeaders =new ArrayList<String>();
				ArrayList<String> columnNames =new ArrayList<String>();

				ArrayList<String> columnHeadersForExternal =new ArrayList<String>();
				ArrayList<String> columnNamesForExternal =new ArrayList<String>();

				JSONArray statementsArray = new JSONArray();

				JSONObject jsonDetails;
				ArrayList<String> header1 = new ArrayList<String>();
				ArrayList<String> header2 = new ArrayList<String>();

				// The CSV header block is filled only when account details exist. Without it, both
				// special header rows passed to toTable are empty.
				if(details!=null && data.getParameters().getString("export_list").equalsIgnoreCase("csv")){

					jsonDetails = details.getJSONObject(0);

					// The order of these calls fixes the column order of the two header rows. Keys
					// missing from the details object are skipped entirely.
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ENTITY");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ACCOUNT_NO");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ACCOUNT_TYPE");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "STATUS");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ACCOUNT_CURRENCY");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ACCOUNT_NAME");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "BANK_ABBV_NAME");
					// The two date parameters are always added, as empty values when the request
					// lacks them.
					addCSVHeadersFromParameters(header1, header2, data, "create_date");
					addCSVHeadersFromParameters(header1, header2, data, "create_date2");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "LEDGER_BALANCE");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "ACTUAL_BALANCE");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "AVAILABLE_BALANCE");
					addCSVHeadersFromJSON(header1, header2, data, jsonDetails, "RESERVED_BALANCE");

					String BLANK = "";
					// Two blank labels are appended to header1 only, so it ends two cells longer
					// than header2.
					header1.add(BLANK);
					header1.add(BLANK);
					filename = Utils.getFileName(details.getJSONObject(0).getString("ACCOUNT_NO"), "_AccountStatement.csv");
				}		

				tableFormat = statements.getJSONArray(1);

				JSONObject column;
				// Each format object supplies the visible label and the row key for one column.
				// Both lists grow together, so index i of one matches index i of the other.
				for (int i = 0; i < tableFormat.length(); i++) {

					column = (JSONObject)tableFormat.get(i);
					columnHeaders.add(column.getString("column_label"));
					columnNames.add(column.getString("column_name"));
				}

				// External movements are tabled only for an owner type 05 account whose movements
				// were stored. Otherwise toTable receives the empty array and lists created above.
				if(isExternal && statementMovements != null){

					JSONArray tableFormatForExternal = statementMovements.getJSONArray(1);

					for (int i = 0; i < tableFormatForExternal.length(); i++) {

						column = (JSONObject)tableFormatForExternal.get(i);
						columnHeadersForExternal.add(column.getString("column_label"));
						columnNamesForExternal.add(column.getString("column_name"));

					}
					statementsArray = statementMovements.getJSONArray(0);
				}

				tableData = statements.getJSONArray(0);
				Table table = toTable(data, tableData, user.getLanguage(), columnHeaders, columnNames, header1, header2, statementsArray, columnHeadersForExternal, columnNamesForExternal, isExternal);

				// A name already containing .csv is used as is. Otherwise .csv is appended, so a
				// name like AccountStatement.csv is not doubled.
				if (filename == null)
					filename = ACCOUNT_SUMMARY_CSV_FILENAME;
				if (filename.contains(".csv"))
					data.getTemplateInfo().setTemp("export_file_name", filename);
				else
					data.getTemplateInfo().setTemp("export_file_name", filename + ".csv");
				ExportListTable.exportTable(data, table, "csv");
			}
			else if(statements != null && exportOption != null && exportOption.equalsIgnoreCase("swift")){

				// The SWIFT path builds the same XML shape as the PDF path, but under tag names
				// without the _pdf suffix and without the format arrays or bank details.
				if(details!=null){

					details_title = (String)storage.get("account_details_title");

					if(details_title!=null){
						xmlToBeProcessed.append("<account_details_title>" + details_title + "</account_details_title>");
					}

					final String acct_details_table_data = XML.toString(details);
					xmlToBeProcessed.append("<acct_details_table_data>");
					xmlToBeProcessed.append(acct_details_table_data);
					xmlToBeProcessed.append("</acct_details_table_data>");
					// The .txt name from the account number is checked again when the
					// Content-disposition header is set.
					filename = Utils.getFileName(details.getJSONObject(0).getString("ACCOUNT_NO"), "_AccountStatement.txt");
				}

				if(statementMovements!=null){

					account_statement_movements_title = (String)storage.get("account_statement_movements_title");
					xmlToBeProcessed.append("<account_statement_movements_title>");
					xmlToBeProcessed.append(account_statement_movements_title);
					xmlToBeProcessed.append("</account_statement_movements_title>");

					try{
						tableData = statementMovements.getJSONArray(0);
						acct_statement_movements_data_pdf = XML.toString(tableData);

						xmlToBeProcessed.append("<acct_statement_movements_data>");
						xmlToBeProcessed.append(acct_statement_movements_data_pdf);
						xmlToBeProcessed.append("</acct_statement_movements_data>");

					}catch(Exception e){
						String msg = "Statement movements do not exist for the selected account or were not available in memory: " + SearchAcctId;
						LOG.error(msg, e);
						throw new GTPException(msg, e);
					}
				}

				statement_title = (String)storage.get("account_statement_title");

				xmlToBeProcessed.append("<account_statement_title>");
				xmlToBeProcessed.append(statement_title);
				xmlToBeProcessed.append("</account_statement_title>");
				tableData = statements.getJSONArray(0);
				final String acct_statement_table_data = XML.toString(tableData);

				if(acct_statement_table_data != null){

					xmlToBeProcessed.append("<acct_statement_table_data>");
					xmlToBeProcessed.append(acct_statement_table_data);
					xmlToBeProcessed.append("</acct_statement_table_data>");
					
				}

				xmlToBeProcessed.append("</jsonArray>");
				// The "&nbsp;" entities are replaced before the text is handed to the MT940
				// generator, as in the PDF branch.
				xmlToBeProcessed = new StringBuilder(xmlToBeProcessed.toString().replace("&nbsp;", " "));
				final SWIFTMT940Generator mt940generator = new SWIFTMT940Generator();
				final String msg = mt940generator.createMessage(xmlToBeProcessed.toString(),MT940_FORMAT,"SWIFT");

				// The byte order mark is encoded in the same charset as the message but is sent
				// only for UTF-8. For example, a 100-byte UTF-8 message gets a 3-byte mark and a
				// content length of 103.
				byte[] bom = "\uFEFF".getBytes(DefaultResourceProvider.DEFAULT_ENCODING);
				byte[] bytes = msg.getBytes(DefaultResourceProvider.DEFAULT_ENCODING);

				final boolean usesBOM = DefaultResourceProvider.DEFAULT_ENCODING.equalsIgnoreCase("UTF-8");
				int contentLength = 0;

				if(usesBOM)
					contentLength += bom.length;

				contentLength += bytes.length;
				// The length is set from the exact bytes written below, so the mark and the
				// message must be computed before the headers.
				data.getResponse().setContentLength(contentLength);

				data.getResponse().setContentType("application/octet-stream");

				data.getResponse().setHeader("Accept-Ranges", "bytes");

				// A name containing .txt is sent as is. Otherwise ".txt" is appended to whatever
				// value filename holds.
				if (StringUtils.isNotBlank(filename) && filename.contains(".txt"))
					data.getResponse().setHeader("Content-disposition", "attachment; filename=\"" + filename + "\"");
				else
					data.getResponse().setHeader("Content-disposition", "attachment; filename=\"" + filename + "." + "txt" + "\"");

				final ServletOutputStream outputStream = data.getResponse().getOutputStream();

				if(usesBOM)
					outputStream.write(bom);

				outputStream.write(bytes);

				// The output stream has already been written, so the request is marked as a direct
				// response rather than a rendered page.
				data.declareDirectResponse();			
			}
			// This cleanup runs only when no exception occurred above. An exception leaves the
			// stored tables in place for a later request.
			removeFromTempStorage(storage, "in_memory_statement_export");
			removeFromTempStorage(storage, "account_statement_title");

			removeFromTempStorage(storage, "in_memory_details_export");
			removeFromTempStorage(storage, "account_details_title");

			removeFromTempStorage(storage, "in_memory_external_movements");
			removeFromTempStorage(storage, "account_statement_movements_title");

			return null;

		} 
		catch(final Exception e)
		{
			// Every failure in this method, including GTPException from toTable or the SWIFT path,
			// ends here. It is logged and the method returns null, so the caller cannot tell the
			// export failed.
			LOG.error("Could not export the summary, parameters might be missing", e);
		}

		return null;
	}

	/**
	 * The file of a statement asked for download (AccountBalanceScreen, option ASTMT, operation LIST_STATEMENTS:
	 * AsyncAccountStatementDataProcessor under the statement's user, with no response to write to): the movements
	 * that the listdef kept (in_memory_statement_export) with the account's details (in_memory_details_export),
	 * in the format export_list (swift: the MT940 of the swift export, otherwise CSV: the column labels, then one
	 * line per movement), attached as statement_file_name to the statement's transaction (ref_id, tnx_id); its id
	 * goes to attachment_id and restAPI_success to true.
	 */
	public ConcreteElement attachStatement(final RunData data)
	{
		// The temporary storage is read outside the try so the finally block can clear it even
		// when building or saving fails.
		final GTPUser user = (GTPUser) data.getUser();
		final Hashtable storage = user.getTempStorage();
		try
		{
			final JSONArray statements = (JSONArray) storage.get("in_memory_statement_export");
			final JSONArray details = (JSONArray) storage.get("in_memory_details_export");
			// The return still runs the finally block, so the two storage keys are cleared even
			// when nothing is attached.
			if (statements == null)
			{
				return null;
			}
			final StringBuilder content = new StringBuilder();
			if ("swift".equalsIgnoreCase(data.getParameters().getString("export_list")))
			{
				// Only the details and statement rows go into the XML here. There are no titles or
				// movement data as in the download path.
				content.append("<jsonArray>");
				if (details != null)
				{
					content.append("<acct_details_table_data>").append(XML.toString(details)).append("</acct_details_table_data>");
				}
				content.append("<acct_statement_table_data>").append(XML.toString(statements.getJSONArray(0)))
						.append("</acct_statement_table_data></jsonArray>");
				final String xml = content.toString().replace("&nbsp;", " ");
				// The builder is emptied and reused to hold the generated MT940 text in place of
				// the XML.
				content.setLength(0);
				content.append(new SWIFTMT940Generator().createMessage(xml, MT940_FORMAT, "SWIFT"));
			}
			else
			{
				final JSONArray format = statements.getJSONArray(1);
				final JSONArray rows = statements.getJSONArray(0);
				for (int i = 0; i < format.length(); i++)
				{
					// The first field gets no leading comma, so the header line reads e.g.
					// "Date,Amount".
					content.append(i == 0 ? "" : ",").append(format.getJSONObject(i).getString("column_label"));
				}
				for (int r = 0; r < rows.length(); r++)
				{
					// Totals rows are left out of the attached CSV, unlike the downloaded table.
					if (rows.getJSONObject(r).has("Aggregate-0"))
					{
						continue;
					}
					content.append("\r\n");
					for (int i = 0; i < format.length(); i++)
					{
						final String name = format.getJSONObject(i).getString("column_name").replace(" ", "");
						// optString yields an empty field for a missing key instead of throwing.
						// Commas inside values become spaces so the line keeps one field per
						// column.
						content.append(i == 0 ? "" : ",").append(rows.getJSONObject(r).optString(name).replace(",", " "));
					}
				}
			}
			final Attachment attachment = new Attachment();
			attachment.getBrch_code().setValue(data.getParameters().getString("brch_code"));
			attachment.getRef_id().setValue(data.getParameters().getString("ref_id"));
			attachment.getTnx_id().setValue(data.getParameters().getString("tnx_id"));
			attachment.getCompany_id().setValue(user.getCompanyId());
			attachment.getFile_name().setValue(data.getParameters().getString("statement_file_name"));
			attachment.getTitle().setValue(data.getParameters().getString("statement_file_name"));
			// The MIME type follows the same export_list test that chose the content format above.
			attachment.getMime_type().setValue("swift".equalsIgnoreCase(data.getParameters().getString("export_list"))
					? "text/plain" : "text/csv");
			attachment.getType().setValue("02");
			attachment.getDms_id().setValue(DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID);
			attachment.getUpload_date().setValue(new java.sql.Timestamp(System.currentTimeMillis()));
			// The content is stored in the default encoding without the byte order mark the SWIFT
			// download adds.
			attachment.getFile_attachment().setValue(content.toString().getBytes(DefaultResourceProvider.DEFAULT_ENCODING));
			attachment.saveIntoDB();
			// The attachment id is read only after saveIntoDB, and both result parameters are set
			// only when the save completed.
			data.getParameters().setString("attachment_id", attachment.getAttachment_id().getStringValue());
			data.getParameters().setString("restAPI_success", "true");
		}
		catch (final Exception e)
		{
			// On failure, attachment_id and restAPI_success are not set by this method, and the
			// error is only logged.
			LOG.error("Could not attach the statement " + data.getParameters().getString("ref_id"), e);
		}
		finally
		{
			removeFromTempStorage(storage, "in_memory_statement_export");
			removeFromTempStorage(storage, "in_memory_details_export");
		}
		return null;
	}

	/**
	 * The localized label is looked up under "csv_" plus the key, e.g. csv_ACCOUNT_NO. A key
	 * present in the details adds one entry to each list, and an absent key adds none, so the two
	 * lists stay paired.
	 */
	private void addCSVHeadersFromJSON(
			final ArrayList<String> headersHeaders, 
			final ArrayList<String> headerValues, 
			final RunData data, 
			final JSONObject details, 
			final String key
			) throws JSONException {
		if(details.has(key)){
			final GTPUser user = (GTPUser)data.getUser();
			headersHeaders.add(Localization.getGTPString(user.getLanguage(), "csv_" + key));

			// The cast requires the stored value to be a string. Any other type throws, and
			// getContent's catch handles it.
			final String value = (String) details.get(key);
			headerValues.add(value == null ? "" : value);
		}
	}

	/**
	 * Unlike the JSON variant, this always adds a label and a value, using an empty value when the
	 * parameter is absent.
	 */
	private void addCSVHeadersFromParameters(
			final ArrayList<String> headersHeaders, 
			final ArrayList<String> headerValues, 
			final RunData data, 
			final String key
			) {
		final GTPUser user = (GTPUser)data.getUser();
		headersHeaders.add(Localization.getGTPString(user.getLanguage(), "csv_" + key));
		final String value = data.getParameters().getString(key);
		headerValues.add(value == null ? "" : value);
	}

	/**
	 * A removal failure is logged and not rethrown, so one key cannot stop the cleanup of the
	 * rest.
	 */
	private void removeFromTempStorage(final Hashtable storage,final String parameterName){
		try{
			storage.remove(parameterName);	
		}catch(Exception e){
			LOG.error("Could not remove parameter from memory: " + parameterName, e);
		}
	}
}
