/*
 * Renders back-office list pages as Apache ECS HTML trees. The pages are a history for one
 * reference, two cross-product transaction searches, three company-scoped maintenance lists, and a
 * pending list with bulk delete. Each hand-built list reads request parameters and builds a search
 * form through completeForm. It then assembles SQL with ? markers, adding each matching value to
 * bindValues in the same order, and runs it on a pooled connection that the finally block always
 * releases. Rows are emitted in alternating colours. Sort links carry result-column positions,
 * which sortColumns and sortDirection vet before they reach ORDER BY. The remaining methods only
 * pick an XML list definition from a request parameter, execute it, and turn any failure into a
 * localized error element.
 */
package com.oblatro.portal.openaccount.middleoffice.tsu.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.I;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

/**
 * Declares no fields, so every public method builds its page only from the RunData it receives and
 * keeps nothing between requests. completeForm, buildAnchorSort, buildProductList, buildCheckbox,
 * getCurrentURI and COLOR_BORDER_LIST are not declared here, so they are inherited from
 * GTPRootPortlet or one of its supertypes.
 */
public class TMAListPortlet extends GTPRootPortlet
{
	/**
	 * Inserted between the per-product SELECT parts when a search spans several product tables.
	 * The padding spaces keep neighbouring fragments from running together. Being a plain UNION
	 * rather than UNION ALL, it also removes rows that are identical across parts.
	 */
	public static final String UNION = " UNION "; //$NON-NLS-1$

	/**
	 * This method lists the transactions for a given company and a given reference Id.
	 * @param data the run data
	 * @return the ECS element container
	 */
	public ElementContainer inquiryHistory(RunData data)
	{
		// The user's language keys every label and code decode below. referenceid and productcode
		// choose the history rows and feed the popup links. export_list only preselects the format
		// option until the end, where its mere presence decides whether the page is returned or
		// exported.
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid"); //$NON-NLS-1$
		String productCode = data.getParameters().getString("productcode"); //$NON-NLS-1$
		String outputFormat = data.getParameters().getString("export_list"); //$NON-NLS-1$

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		// Header block above the list: spacer rows around one label and value pair for the
		// reference. The reference comes straight from the request, so it is HTML-encoded before
		// it is placed in the bold cell.
		Table tableHeader = new Table() 
			.setCellSpacing("0") //$NON-NLS-1$
			.setCellPadding("0") //$NON-NLS-1$
			.setBorder("0") //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement("&nbsp;")))
			.addElement(new TR()
				.addElement(new TD()
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "REFERENCEID") + ":" + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
						.setStyle("font-size:10pt")))
				.addElement(new TD()
					.addElement(new Font()
						.addElement(SecurityUtils.encodeHTML(refId))
						.setStyle("font-weight: bold; font-size:10pt"))))
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement("&nbsp;")))
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement("&nbsp;")));

		// Assigned only inside the try. Using it after the finally still compiles, because the
		// catch always returns and so no path reaches that use without an assignment.
		Table top_table;
		// Starts as null, but every path that reaches the export step has set it. A failure before
		// or after its creation leaves through the catch, which returns.
		Table list_table = null;

		// Declared outside the try so the finally block can close the statement and hand the
		// connection back to the pool on every exit path, including early returns from the catch.
		Connection con = null;
		PreparedStatement pstmt = null;
		// Values for the ? markers. Each value is added right after the SQL fragment that
		// introduces its marker, and the whole list is bound in one call. The list order must
		// therefore follow marker order in the final statement text.
		List<Object> bindValues = new ArrayList<Object>();
		// Kept outside the try so the catch can put whatever SQL was built so far into the logged
		// error message.
		StringBuilder query = new StringBuilder();

		try
		{
			// If the pool cannot supply a connection, control jumps to the catch before any SQL
			// exists. The log message then ends with two question marks instead of query text.
			con = PoolBrokerService.getConnection();
			// The adapter is used twice: for each user-name column expression in the select list,
			// and again on the complete statement text just before it is prepared.
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			top_table = new Table() 
				.setBgColor(COLOR_BORDER_LIST) 
				.setCellPadding("0") //$NON-NLS-1$
				.setCellSpacing("0") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			// Receives the header row and one row per transaction. Its one-pixel cell spacing lets
			// the border background colour show between cells. It is also the exact object handed
			// to the exporter at the end.
			list_table = new Table() 
				.setBgColor(COLOR_BORDER_LIST) 
				.setCellPadding("3") //$NON-NLS-1$
				.setCellSpacing("1") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			// Header and data rows share this single body. The eight header cells must stay in the
			// same order as the eight cells appended per data row: release date, type, status,
			// currency, amount, then the input, control and release users.
			TBody list = new TBody();
				
			// Build the column headers
			list.addElement(new TR()
				.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("15%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "RELEASE_DTTM")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("10%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "TYPE")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("10%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "STATUS")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("5%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "CURCODE")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("10%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "AMOUNT")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("20%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "INP_USER")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("20%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "CTL_USER")) //$NON-NLS-1$
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("20%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "RLS_USER")) //$NON-NLS-1$
						.setStyle("font-size: 8pt")))); //$NON-NLS-1$ 

			// Three ? markers, each followed at once by its value. For reference AB1 and product
			// EL, bindValues becomes [AB1, 04, EL], matching the marker order in the WHERE clause.
			StringBuilder whereClause = new StringBuilder();
			
			// Reference
			whereClause.append(" where a.ref_id = ? ");
			bindValues.add(refId);
			whereClause.append("  and a.tnx_stat_code  = ? ");
			// The status code is bound rather than inlined. Only rows whose transaction status
			// equals this fixed code reach the history.
			bindValues.add("04");
			// product_code is not qualified with an alias. The database accepts it only while no
			// joined GTP_USER alias exposes a column of the same name.
			whereClause.append(" and product_code = ? ");
			bindValues.add(productCode);

			StringBuilder selectColumns = new StringBuilder();
			
			// Fifteen columns, read below by position. These are 1 release_dttm, 2
			// bo_release_dttm, 3 tnx_type_code, 4 tnx_stat_code, 5 prod_stat_code, 6 amount, 7
			// currency, 8 sub type and 9 tnx_id. Then come last and first names of the input (10,
			// 11), control (12, 13) and release (14, 15) users. Inserting a column shifts every
			// later index used in the loop.
			selectColumns.append(" Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.tnx_stat_code, a.prod_stat_code, "); 								//$NON-NLS-1$
			selectColumns.append(" a.tnx_amt, a.tnx_cur_code, a.sub_tnx_type_code, a.tnx_id,"); 																	//$NON-NLS-1$
			// Each user-name column comes from the adapter's nullValue, with a quoted blank as
			// second argument. The first five calls end with a comma and the last with a space, so
			// the list flows straight into FROM.
			selectColumns.append(dbAdapter.nullValue("b.last_name", "' '")).append(", "); 	//$NON-NLS-1$ //$NON-NLS-2$							//$NON-NLS-1$ //$NON-NLS-2$
			selectColumns.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ");	//$NON-NLS-1$ //$NON-NLS-2$ 						//$NON-NLS-1$ //$NON-NLS-2$
			selectColumns.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ");	//$NON-NLS-1$ //$NON-NLS-2$ 						//$NON-NLS-1$ //$NON-NLS-2$			
			selectColumns.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ");	//$NON-NLS-1$ //$NON-NLS-2$ 						//$NON-NLS-1$ //$NON-NLS-2$
			selectColumns.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");	//$NON-NLS-1$ //$NON-NLS-2$ 						//$NON-NLS-1$ //$NON-NLS-2$
			selectColumns.append(dbAdapter.nullValue("d.first_name", "' '")).append(" ");	//$NON-NLS-1$ //$NON-NLS-2$ 						//$NON-NLS-1$ //$NON-NLS-2$

			query.append(selectColumns.toString());
			
			query.append(" from (( ");
			// The transaction table is chosen by the product code from the request. The alias is
			// written A here but a everywhere else, which works because unquoted SQL identifiers
			// are matched case-insensitively.
			query.append(ProductFactory.getTransactionTableName(productCode)).append(" A");		//$NON-NLS-1$
			// Left outer joins keep a transaction even when one of its three back-office user ids
			// is empty or has no GTP_USER match. The nested parentheses group the joins left to
			// right.
			query.append(" left outer join GTP_USER b on a.bo_inp_user_id = b.user_id) "); 		//$NON-NLS-1$
			query.append(" left outer join GTP_USER c on a.bo_ctl_user_id = c.user_id) ");		//$NON-NLS-1$
			query.append(" left outer join GTP_USER d on a.bo_release_user_id = d.user_id ");	//$NON-NLS-1$
			
			query.append(whereClause.toString());
			
			// Order
			query.append(" order by 2 ");

			// Only this statement passes through getQueryWithOuterJoins before preparing. The
			// other list queries in the class are prepared exactly as built.
			pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			Utils.bindValueToPreparedStatement(pstmt, bindValues);

			ResultSet rset = pstmt.executeQuery();

			// For modulo
			int modulo = 0;

			// Variables
			Timestamp release_dttm = null;							
			// Row values are declared once outside the loop and overwritten on every pass. Only
			// the colour flag carries state from one row to the next.
			Timestamp bo_release_dttm = null;					
			String tnxTypeCode = null;
			String prodStatCode = null;
			BigDecimal tnxAmt = null;
			String tnxCurCode = null;
			String subTnxTypeCode = null;
			String tnxId = null;
			String inputUser = null;
			String controlUser = null;
			String releaseUser = null;
			String subTnxTypeCodeValue = null;
			
			// Holds whichever of the two timestamps the first cell of the current row will
			// display; see the choice made further down.
			Timestamp date = null;
			
			while (rset.next())
			{
				// Columns are read by index against the select list above, so these numbers must
				// move with any change to it.
				release_dttm = rset.getTimestamp(1);
				bo_release_dttm = rset.getTimestamp(2);
				tnxTypeCode = rset.getString(3);
				prodStatCode = rset.getString(5);
				tnxAmt = rset.getBigDecimal(6);
				tnxCurCode = rset.getString(7);
				subTnxTypeCode = rset.getString(8);
				tnxId = rset.getString(9);
				// Each name part is HTML-encoded on its own and joined with a non-breaking space
				// and a blank. A user with last name LAST and first name FIRST shows as LAST&nbsp;
				// FIRST.
				inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp; " + SecurityUtils.encodeHTML(rset.getString(11)); //$NON-NLS-1$
				controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp; " + SecurityUtils.encodeHTML(rset.getString(13));		//$NON-NLS-1$
				releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp; " + SecurityUtils.encodeHTML(rset.getString(15));		//$NON-NLS-1$
				// A null sub type shows as a non-breaking space. Any other value is decoded
				// through table N003 in the user's language and appended after the N002 type
				// decode in the type cell.
				subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;" : Localization.getDecode(language, "N003", subTnxTypeCode); //$NON-NLS-1$ //$NON-NLS-2$
			
				// modulo flips between 0 and 1 on every row. Rows 1, 3 and 5 take BG_LIST1, and
				// rows 2, 4 and 6 take BG_LIST2.
				String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}
				
				// The release timestamp is shown only when the type code is 13 and the product
				// code is EL, SR or IC; every other row shows the back-office release timestamp.
				// Example: EL with type 13 shows release_dttm, while EL with type 01, or BG with
				// type 13, shows bo_release_dttm.
				if (!("15".equals(tnxTypeCode)) && ("EL".equals(productCode) || "SR".equals(productCode) || "IC".equals(productCode))	//$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$	//$NON-NLS-4$
					&& "13".equals(tnxTypeCode))
				{
					date = release_dttm;
				}
				else
				{
					date = bo_release_dttm;
				}
				
				// First argument of the popup call in the date cell: FULL for type code 01, and
				// SUMMARY for any other type code, including null.
				String optionReporting = "01".equals(tnxTypeCode) ? "FULL" : "SUMMARY"; 	//$NON-NLS-1$ //$NON-NLS-2$
				
				// The amount is formatted once to test and again to display. An empty formatted
				// result is replaced by a non-breaking space, so the right-aligned cell is never
				// empty.
				String amt = "&nbsp;";
				if (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0)
				{
					amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language);
				}
				// The date cell links to the popup function with four quoted arguments: reporting
				// option, product code, reference and transaction id. Each of the last three goes
				// through filterString and then HTML encoding before it is inlined into the
				// JavaScript string.
				list.addElement(new TR()
					.setBgColor(color)
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new A("javascript:oblatro.popup.showReporting('" + optionReporting + "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(productCode)) + "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(refId)) + "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)) + "')")  //$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$		//$NON-NLS-4$		//$NON-NLS-5$		//$NON-NLS-6$		//$NON-NLS-7$		
							.addElement(new Font()
								.addElement(ConvertTools.normalizeXML(date, data))
								.setStyle("font-size: 8pt")))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(Localization.getDecode(language, "N002", tnxTypeCode)) //$NON-NLS-1$
							.addElement("&nbsp;") //$NON-NLS-1$
							.addElement(subTnxTypeCodeValue)
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(Localization.getDecode(language, "N005", prodStatCode)) //$NON-NLS-1$
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(SecurityUtils.encodeHTML(tnxCurCode))
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
							.setAlign("right") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(amt)
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(inputUser)
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(controlUser)
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(releaseUser)
								.setStyle("font-size: 8pt")))); //$NON-NLS-1$
			}
		
			// Nesting: the rows sit in list_table, which sits in one cell of top_table below the
			// reference header table built at the start.
			list_table.addElement(list);
			top_table.addElement(new TBody()
				.addElement(tableHeader)
				.addElement(new TR()
					.addElement(new TD()
						.addElement(list_table))));
	
			RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup"); //$NON-NLS-1$
	
			// Closed only on the success path. pstmt is then set to null so the finally block does
			// not close it a second time.
			rset.close();

			pstmt.close();
			pstmt = null;
		}
		catch (Exception e)
		{
			// When no SQL has been appended yet, two question marks are appended, so the log reads
			// Middle Office History List??. Otherwise the partial or complete statement text
			// follows the label.
			query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$ 
			GTPException gtpException = new GTPException(data, "Middle Office History List" + query.toString(), e); //$NON-NLS-1$
			// The error element replaces the whole page, including the reference header and the
			// export controls. Nothing after the try block runs on this path.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		}
	    finally
        {
            try 
            {
                // pstmt is still non-null here only when the try exited early. The extra close
                // therefore happens on failure paths, and a failing close is logged without
                // preventing the connection release.
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Error in closing resource", ee);
                    }
                }
                // Runs on success and failure alike, so the pooled connection goes back even after
                // an error. con can still be null here when getConnection itself threw.
                PoolBrokerService.releaseConnection(con);
            } 
            catch (Exception eee)
            {
                // A failure while releasing is wrapped in a GTPException that is constructed but
                // not thrown. The method then carries on and builds the export controls as usual.
                new GTPException(data, eee.toString());
            }
        }

		// Export list table to csv
		Select selectOutput = new Select()
			.setName("export_list") //$NON-NLS-1$
			.addElement(new Option("screen").addElement("&nbsp;").setSelected("screen".equals(outputFormat))) //$NON-NLS-1$ //$NON-NLS-2$			
			.addElement(new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected("csv".equals(outputFormat))); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		
        // The onChange script reads the selected export option. For anything but screen, it
        // repoints TransactionSearchForm at the current URI with a filename query: for reference
        // AB1 and csv, the action becomes <current URI>?filename=AB1.csv. It assigns
        // strCurrentFormat without var, so it updates the global that fncExportHistory reads.
        StringBuilder javaScriptCmd = new StringBuilder();
        javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.") //$NON-NLS-1$
                .append("export_list") //$NON-NLS-1$
                .append(".options[document.TransactionSearchForm.") //$NON-NLS-1$
                .append("export_list") //$NON-NLS-1$
                .append(".selectedIndex].value ;"); //$NON-NLS-1$
        javaScriptCmd.append(" if (strCurrentFormat != '") //$NON-NLS-1$
                .append("screen") //$NON-NLS-1$
                .append("') ") //$NON-NLS-1$
                .append(" {document.TransactionSearchForm.action = '") //$NON-NLS-1$
                .append(getCurrentURI(data).toString()).append("?filename=").append(SecurityUtils.encodeHTML(ConvertTools.filterString(refId))).append(".' + strCurrentFormat;}"); //$NON-NLS-1$ //$NON-NLS-2$
        selectOutput.setOnChange(javaScriptCmd.toString());
        
        // Declares strCurrentFormat as screen, plus fncExportHistory, which submits the form only
        // once the selector has been moved to a non-screen format. Clicking the export icon while
        // screen is selected does nothing.
        root.addElement(
				new Script()
					.addElement("var strCurrentFormat = '").addElement("screen").addElement("';")  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
					.addElement("function fncExportHistory() {") //$NON-NLS-1$
					.addElement("  if ( strCurrentFormat != '").addElement("screen").addElement("') ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			   		.addElement(" document.TransactionSearchForm.submit(); }")); //$NON-NLS-1$

        // Export controls: the format selector and the icon that calls fncExportHistory. Both
        // scripts address the enclosing form as TransactionSearchForm, so the form produced by
        // completeForm must carry that name for them to work.
        Table search_table = new Table()
        	.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT") + ":&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
        	.addElement(selectOutput)
	        .addElement("&nbsp;&nbsp;")
	    	.addElement(new A("javascript:fncExportHistory()")
	    		.addElement(new IMG(ImageResourceProvider.getImage("FORMEXPORT")).setBorder(0).setTitle("")));
        // Page order: reference header and list, two paragraph breaks, then the export form
        // wrapped by completeForm.
        root.addElement(top_table).addElement(new P()).addElement(new P()).addElement(completeForm(data, new ElementContainer(search_table)));

		// Expire the list as it has been refreshed
		Utils.expireList(data);

		// Export list table to csv
		if (data.getParameters().getString("export_list") == null)
		{
			// Only a request without export_list gets the rendered page. Any value, screen
			// included, takes the export branch below.
			return root;
		}
		else
		{
			try
			{
				// The same list_table that would have been shown is handed to the exporter with
				// the requested format. The method then returns null instead of a page container.
				ExportListTable.exportTable(data, list_table, outputFormat);
				return null;
			}
			catch (GTPException gtpException)
			{
				// An export failure yields the export-specific localized error element in place of
				// the page.
				return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT"); //$NON-NLS-1$
			}
        }
	}

	/**
	 * This method lists the transactions for a given company and a given reference Id.
	 * @param data the run data
	 * @return the ECS element container
	 */	
	public ElementContainer inquiryTransactions(RunData data)
	{
		// Cross-product search of the company's transactions by reference, back-office reference,
		// company name and product. The search form is always rendered. The SQL, the list and any
		// export exist only when at least one criterion is filled in.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Table top_table = null;
		Table list_table = null;

		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

		String language = user.getLanguage();
		// operation is not used for the query. It is forwarded unchanged into every row's history
		// link so the history request keeps it.
		String operation = data.getParameters().getString("operation"); //$NON-NLS-1$
		// Both come from the sort links in the header. They are vetted by sortColumns and
		// sortDirection before anything is appended to ORDER BY.
		String orderCol = data.getParameters().getString("order_col"); //$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type"); //$NON-NLS-1$
		// Drives the preselected option in the format selector. At the end it also decides whether
		// a built list is exported rather than shown.
		String outputFormat = data.getParameters().getString("export_list"); //$NON-NLS-1$
		String searchRefId = data.getParameters().getString("ref_id"); //$NON-NLS-1$
		String searchBoRefId = data.getParameters().getString("bo_ref_id"); //$NON-NLS-1$
		String searchCompanyName = data.getParameters().getString("company_name"); //$NON-NLS-1$
		String searchProductCode = data.getParameters().getString("product_code"); //$NON-NLS-1$

		// Export list table to csv
		Select selectOutput = new Select()
			.setName("export_list") //$NON-NLS-1$
			.addElement(new Option("screen").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_SCREEN")).setSelected("screen".equals(outputFormat))) //$NON-NLS-1$ //$NON-NLS-2$ 
			.addElement(new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected("csv".equals(outputFormat))); //$NON-NLS-1$ //$NON-NLS-2$ 
		StringBuilder javaScriptCmd = new StringBuilder();
		// Unlike the history page, this script declares strCurrentFormat with var, so its only
		// lasting effect is the form action. Choosing csv sets it to <current
		// URI>?filename=inquiry.csv, and the Search button then submits there.
		javaScriptCmd.append("var strCurrentFormat = document.TransactionSearchForm.").append("export_list").append(".options[document.TransactionSearchForm.").append("export_list").append(".selectedIndex].value; "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append("{document.TransactionSearchForm.action = '").append(getCurrentURI(data).toString()).append("?filename=").append("inquiry").append(".' + strCurrentFormat;}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		selectOutput.setOnChange(javaScriptCmd.toString());

        // Product selector with an empty first option. Choosing it leaves product_code empty,
        // which lifts the product filter in the loop below; the other options come from
        // buildProductList with the current search value.
        Select selectProductCode = new Select();
        selectProductCode.setName("product_code"); //$NON-NLS-1$
        selectProductCode.addElement(new Option("").addElement("")); //$NON-NLS-1$ //$NON-NLS-2$
        buildProductList(data, selectProductCode, searchProductCode, false);

		// Each text field is refilled with its HTML-encoded previous value. The maximum lengths of
		// 12, 20 and 35 cap what the browser lets the user type into the reference, back-office
		// reference and company fields.
		search_table = new Table()
			.setCellSpacing("0") //$NON-NLS-1$
			.setCellPadding("0") //$NON-NLS-1$
			.setBorder("0") //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
				.setColSpan(2)
					.addElement(Localization.getGTPString(language, "LIST_HELP_INQUIRY"))
					.addElement(new P()) 
					.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "REFERENCEID") + ":&nbsp;"))  //$NON-NLS-1$	//$NON-NLS-2$
				.addElement(new TD()
					.addElement(new Input()
						.setName("ref_id") //$NON-NLS-1$
						.setSize(12)
						.setMaxlength(12)
						.setValue(searchRefId != null ? SecurityUtils.encodeHTML(searchRefId) : ""))))		 //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "BO_REFERENCEID") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
				.addElement(new TD()
					.addElement(new Input()
						.setName("bo_ref_id") //$NON-NLS-1$
						.setSize(20)
						.setMaxlength(20)
						.setValue(searchBoRefId != null ? SecurityUtils.encodeHTML(searchBoRefId) : ""))))	 //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "COMPANY") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
				.addElement(new TD()
					.addElement(new Input()
						.setName("company_name") //$NON-NLS-1$
						.setSize(35)
						.setMaxlength(35)
						.setValue(searchCompanyName != null ? SecurityUtils.encodeHTML(searchCompanyName) : ""))))			 //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "PRODUCTCODE") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
					.addElement(new TD()
					.addElement(selectProductCode)))
			.addElement(new TR()
					.addElement(new TD()
						.setNoWrap(true)
						.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
					.addElement(new TD()
						.addElement(selectOutput)))
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;")))  //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD().setColSpan(2)
					.addElement(new Input()
						.setName("SUBMIT") //$NON-NLS-1$
						.setType("SUBMIT") //$NON-NLS-1$
						.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))))); //$NON-NLS-1$

		// Built before the criterion check, so the search form is shown even when no query runs,
		// as on the first visit to the page.
		search_form = completeForm(data, new ElementContainer(search_table));

		// The list is only built when at least one search criterion is given
		if (searchRefId != null && !"".equals(searchRefId) || searchBoRefId != null && !"".equals(searchBoRefId)
				|| searchCompanyName != null && !"".equals(searchCompanyName)
				|| searchProductCode != null && !"".equals(searchProductCode)) //$NON-NLS-1$ //$NON-NLS-2$
		{
			try
			{
				// The connection is taken only once a search will actually run, so a bare visit to
				// the page never touches the pool.
				con = PoolBrokerService.getConnection();

				top_table = new Table()
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("0") //$NON-NLS-1$
					.setCellSpacing("0") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$
				
				list_table = new Table() 
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("3") //$NON-NLS-1$
					.setCellSpacing("1") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$
				
				TBody list = new TBody();
					
				// Sorting images
				IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
				// Each sort icon gets a localized tooltip. The same two IMG objects are then
				// attached to every ascending or descending anchor in the header.
				imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC")); //$NON-NLS-1$
				IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$
				imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC")); //$NON-NLS-1$

				// The sorting column
				A anchorRefIdAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
				// Each anchor pair carries one column position of the UNION result: 1 ref_id, 2
				// bo_ref_id, 3 company_name, 4 currency, 5 amount, 6 date, 7 status. These numbers
				// must stay aligned with the select lists built in the loop.
				A anchorRefIdDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				A anchorBoRefIdAsc = buildAnchorSort("", data, "2", "asc").addElement(imageUp); //$NON-NLS-1$	 //$NON-NLS-2$ //$NON-NLS-3$
				A anchorBoRefIdDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				A anchorCompanyNameAsc = buildAnchorSort("", data, "3", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCompanyNameDesc = buildAnchorSort("", data, "3", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				A anchorCurCodeAsc = buildAnchorSort("", data, "4", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCurCodeDesc = buildAnchorSort("", data, "4", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				A anchorAmtAsc = buildAnchorSort("", data, "5", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorAmtDesc = buildAnchorSort("", data, "5", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							
				A anchorApplDateAsc = buildAnchorSort("", data, "6", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
				A anchorApplDateDesc = buildAnchorSort("", data, "6", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				A anchorProdStatCodeAsc = buildAnchorSort("", data, "7", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
				A anchorProdStatCodeDesc = buildAnchorSort("", data, "7", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// Build the column headers
				list.addElement(new TR()
						.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
						.addElement(new TD()
							.setWidth("1%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement("&nbsp;")) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("3%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorRefIdAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "REFERENCEID") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$	
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorRefIdDesc))
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("5%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorBoRefIdAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "BO_REFERENCEID") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorBoRefIdDesc))								
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("30%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorCompanyNameAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "COMPANY") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorCompanyNameDesc))
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("1%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorCurCodeAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "CURCODE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorCurCodeDesc))
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("10%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorAmtAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "AMOUNT") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorAmtDesc))
						.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("5%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorApplDateAsc)
							.addElement(new Font()
								.addElement("&nbsp;" + Localization.getGTPString(language, "APPL_DATE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
								.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorApplDateDesc))
	                    .addElement(new TD()
	                        .setAlign("middle") //$NON-NLS-1$
	                        .setWidth("5%") //$NON-NLS-1$
	                        .setNoWrap(true)
	                        .addElement(anchorProdStatCodeAsc)
	                        .addElement(new Font()
	                            .addElement("&nbsp;" + Localization.getGTPString(language, "STATUS") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
	                            .setStyle("font-size: 8pt")) //$NON-NLS-1$
	                        .addElement(anchorProdStatCodeDesc))
					);

	            // Stays true until some product passes the filters. It decides where UNION goes
	            // and whether the statement is bound and executed at all.
	            boolean isFirstProduct = true;
	            String amtName;
	            String curCodeName;
	            String bankRoleCode;
	            String tableName;
	            // One SELECT part is built per available product. Each part reads that product's
	            // master table, with ProductFactory naming its amount and currency columns and its
	            // main bank role code.
	            Enumeration enu = ProductFactory.getAvailableProducts();

	            while (enu.hasMoreElements())
	            {
	                String productCode = (String) enu.nextElement();
	                amtName = ProductFactory.getMasterAmtName(productCode);
	                curCodeName = ProductFactory.getMasterCurCodeName(productCode);
	                tableName = ProductFactory.getMasterTableName(productCode);
	                bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);

	                // Check security
	                if (!((searchProductCode == null || "".equals(searchProductCode)) || productCode.equals(searchProductCode)) //$NON-NLS-1$
	                    || !(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
	                    GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
	                    ((GTPUser) data.getUser()).getEntities())))
	                {
	                    // A product is skipped when a product filter is set and names another
	                    // product, or when the user's ACL lacks that product's permission for the
	                    // user's entities. With product_code BG every other product is skipped;
	                    // with no filter, permissions alone decide.
	                    continue;
	                }

	                // Union
	                if (!isFirstProduct)
	                {
	                    // UNION precedes every part but the first. For products BG and EC the text
	                    // reads SELECT ... BG part UNION SELECT ... EC part.
	                    query.append(UNION);
	                }
	                isFirstProduct = false;
	                // Date column per product: appl_date for BG, EC, IC and DM, and iss_date for
	                // every other product. It fills result column 6 either way, so sorting on 6
	                // mixes both kinds of date.
	                String dateName = "iss_date"; //$NON-NLS-1$
	                if ("BG".equals(productCode) || "EC".equals(productCode) || "IC".equals(productCode) || "DM".equals(productCode))
	                {
	                    dateName = "appl_date"; //$NON-NLS-1$
	                }

	                // The select and where parts
	                if ("DM".equals(productCode)) //$NON-NLS-1$
	                {
	                    // Debit advice case
	                    query.append(" Select ref_id, NULL, company_name, ").append(" NULL ").append(", 0, ").append(dateName).append(", prod_stat_code, product_code "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	                    // The DM part selects from GTP_PRODUCT_DM but filters through a subquery
	                    // on GTP_PRODUCT_DM_TNX. The subquery is left open so the shared
	                    // conditions and search filters appended next fall inside it; it is closed
	                    // after them.
	                    query.append(" from GTP_PRODUCT_DM"); //$NON-NLS-1$
	                    query.append(" where ref_id in ( "); //$NON-NLS-1$
	                    query.append(" select distinct a.ref_id "); //$NON-NLS-1$
	                    query.append(" from ").append(" GTP_PRODUCT_DM_TNX ").append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	                    query.append(" where b.role_code = ? ").append(" and a.tnx_type_code= ? ").append(" and a.tnx_stat_code= ? "); //$NON-NLS-1$	 //$NON-NLS-2$ //$NON-NLS-3$
	                    // Bind order for the DM part begins with these three fixed values, for
	                    // role_code, tnx_type_code and tnx_stat_code in that order. The product's
	                    // own bank role code is not bound for DM.
	                    bindValues.add("01");  //$NON-NLS-1$
	                    bindValues.add("18");  //$NON-NLS-1$
	                    bindValues.add("04");  //$NON-NLS-1$
	                }
	                else
	                {
	                    // Non-DM parts select the eight result columns straight from the product's
	                    // master table. ProductFactory names the currency and amount columns, so
	                    // every part lines up with the others by position.
	                    query.append(" Select a.ref_id, a.bo_ref_id, a.company_name, ").append("a.").append(curCodeName).append(", a.").append(amtName).append(", a.").append(dateName).append(", a.prod_stat_code, a.product_code ");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	                    query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK b, GTP_COMPANY c ");	 //$NON-NLS-1$	 //$NON-NLS-2$ //$NON-NLS-3$
	                    query.append(" where b.role_code = ? "); //$NON-NLS-1$
	                    // The role code comes from ProductFactory for this product, so each part
	                    // filters on its own bank role.
	                    bindValues.add(bankRoleCode);
	                }
	                // Shared conditions: the bank row must belong to the logged-in company through
	                // GTP_COMPANY and carry the same reference. For DM this text sits inside the
	                // still-open subquery.
	                query.append(" and b.abbv_name = c.abbv_name and c.company_id =? and a.product_code =? ").append(" and a.ref_id = b.ref_id "); //$NON-NLS-1$ //$NON-NLS-2$
	                // Bound as an Integer from the user's session, never from a request parameter,
	                // so a search cannot reach another company's rows.
	                bindValues.add(Integer.valueOf(user.getCompanyId()));
	                bindValues.add(productCode);

	                // Reference Id
	                if (searchRefId != null && !"".equals(searchRefId)) //$NON-NLS-1$
	                {
	                    query.append(" and UPPER(a.ref_id) like ? "); //$NON-NLS-1$
	                    // Search text becomes a prefix pattern: * turns into %, the result is
	                    // upper-cased and a final % is added. ab*12 therefore binds AB%12%, and
	                    // because the column is upper-cased too, the match ignores case.
	                    bindValues.add(searchRefId.replace('*', '%').toUpperCase() + "%");
	                }
	                // Back office reference Id
	                if (searchBoRefId != null && !"".equals(searchBoRefId)) //$NON-NLS-1$
	                {
	                    query.append(" and UPPER(a.bo_ref_id) like ? "); //$NON-NLS-1$
	                    bindValues.add(searchBoRefId.replace('*', '%').toUpperCase() + "%");
	                }
	                // Company
	                if (searchCompanyName != null && !"".equals(searchCompanyName)) //$NON-NLS-1$
	                {
	                    query.append(" and UPPER(a.company_name) like ? "); //$NON-NLS-1$
	                    // The search values are bound again for every product part, since each
	                    // part carries its own ? markers.
	                    bindValues.add(searchCompanyName.replace('*', '%').toUpperCase() + "%");
	                }
	                // End for Debit advice case
	                if ("DM".equals(productCode)) //$NON-NLS-1$
	                {
	                    // Closes the DM subquery opened above, after adding the transaction-id
	                    // join that only the DM part uses.
	                    query.append(" and a.tnx_id = b.tnx_id )"); //$NON-NLS-1$
	                }
	            }

	            // Order by
	            if (orderCol != null && !"".equals(orderCol)) //$NON-NLS-1$
	            {
	                // ORDER BY after the last part sorts the combined result. The position is one
	                // of the header numbers, unless sortColumns replaced an unacceptable value
	                // with 1.
	                query.append(" order by ").append(sortColumns(orderCol)); //$NON-NLS-1$
	            }
	            // Order Type
	            if (orderType != null && !"".equals(orderType)) //$NON-NLS-1$
	            {
	                // Added only when order_type is present. sortDirection reduces it to exactly
	                // desc or asc, so no request text reaches the SQL here.
	                query.append(" ").append(sortDirection(orderType)); //$NON-NLS-1$
	            }

	            // Prepared even when no product passed the filters. In that case it is neither
	            // bound nor executed.
	            pstmt = con.prepareStatement(query.toString());
	            ResultSet rset = null;

	            // rset stays null when no part was built. The while condition below tests
	            // isFirstProduct first, so rset.next() is never called on null.
	            if (!isFirstProduct)
	            {
	                Utils.bindValueToPreparedStatement(pstmt, bindValues);
	                rset = pstmt.executeQuery();
	            }

				// For modulo
				int modulo = 0;
				
				String refId = null;
				String boRefId = null;
				String companyName = null;
				String curCode = null;
				BigDecimal amt = null;
				Timestamp applDate = null;			
				String prodStatCode = null;	
				String productCode = null;
				
				// Loops until the combined result is exhausted. An empty result still leaves the
				// header row in the table.
				while (!isFirstProduct && rset.next())
				{
					refId = rset.getString(1);
					// A null back-office reference, company or currency becomes a non-breaking
					// space before display. The DM part always yields null for columns 2 and 4.
					boRefId = ((rset.getString(2) != null) ? rset.getString(2) : "&nbsp;"); //$NON-NLS-1$
					companyName = ((rset.getString(3) != null) ? rset.getString(3) : "&nbsp;"); //$NON-NLS-1$
					curCode = ((rset.getString(4) != null) ? rset.getString(4) : "&nbsp;");	 //$NON-NLS-1$
					// Amount and date are read as typed values. They are formatted with the row's
					// currency and the user's language, and with the request settings, when the
					// cells are built.
					amt = rset.getBigDecimal(5);
					applDate = rset.getTimestamp(6);			
					prodStatCode = rset.getString(7);				
					productCode = rset.getString(8);					
				
					// Same odd and even colour flip as in the history list, starting with BG_LIST1
					// on the first row.
					String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
					if (modulo == 0)
					{
						modulo = 1;
					}
					else
					{
						modulo = 0;
					}

					// The action cell keeps the page background colour rather than the row colour.
					// It holds the details popup link, a non-breaking space, then the history
					// link.
					TD actionCell = new TD()
					.setBgColor(ColorResourceProvider.getResource("BACKGROUND_COLOR")) //$NON-NLS-1$
					.setAlign("left") //$NON-NLS-1$
					.setNoWrap(true); 	

					// The details link calls the popup function with product code and reference
					// only. The popup URL therefore gets no tnxid part, because the script adds it
					// only for a truthy third argument.
					A anchorDetailsRecord = new A("javascript:oblatro.popup.showReporting('" + SecurityUtils.encodeHTML(ConvertTools.filterString(productCode)) + "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(refId)) + "')") //$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$		//$NON-NLS-4$		
							.addElement(new IMG(ImageResourceProvider.getImage("DETAILS")) //$NON-NLS-1$
							.setBorder(0)
							.setTitle(Localization.getGTPString(language, "ALT_DETAILS_TNX"))); //$NON-NLS-1$
					actionCell.addElement(anchorDetailsRecord);
					actionCell.addElement("&nbsp;"); //$NON-NLS-1$

					// The history link posts back to the current screen with option HISTORY, the
					// row's reference and product code, and the incoming operation value.
					RequestParametersSet paramsHistorySet = new RequestParametersSet()
					.add(new RequestParameter("referenceid", refId)) //$NON-NLS-1$
					.add(new RequestParameter("operation", operation)) //$NON-NLS-1$
					.add(new RequestParameter("productcode", productCode)) //$NON-NLS-1$
					.add(new RequestParameter("option", "HISTORY")); //$NON-NLS-1$ //$NON-NLS-2$

					// Built as a POST anchor around the history icon, so reference and product
					// code travel in the request body rather than in a visible link.
					A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", data.getScreen(), paramsHistorySet) //$NON-NLS-1$
						.addElement(new IMG(ImageResourceProvider.getImage("HISTORY")) //$NON-NLS-1$
						.setBorder(0)
						.setTitle(Localization.getGTPString(language, "ALT_HISTORY_TNX"))); //$NON-NLS-1$
				
					actionCell.addElement(anchorHistoryRecord);
					
					// Row cells follow the header order. The first is the action cell, and the
					// status cell decodes through table N005.
					list.addElement(new TR()
						.setBgColor(color)
						.addElement(actionCell)
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(refId))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("left") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(boRefId)).addElement("&nbsp;") //$NON-NLS-1$
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("left") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(companyName)) 
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(curCode))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("right") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(ConvertTools.normalizeXML(amt, curCode, language))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(ConvertTools.normalizeXML(applDate, data))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(Localization.getDecode(language, "N005", prodStatCode))) //$NON-NLS-1$
							.setStyle("font-size: 8pt"))); //$NON-NLS-1$
				}
				
				list_table.addElement(list);
				top_table.addElement(new TBody()
					.addElement(new TR()
						.addElement(new TD()
							.addElement(list_table))));
	
				// Base URL for the popup is the ReportingPopup screen with option DETAILS. The
				// script then defines the popup function used by the rows. It appends referenceid,
				// an optional tnxid and productcode (for example
				// ...&referenceid=AB1&productcode=BG), opens a 640 by 480 resizable window, sets
				// opener if missing, and focuses it.
				RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
				duriReportingPopup.setScreen("ReportingPopup"); //$NON-NLS-1$
				duriReportingPopup.addQueryData("option", "DETAILS"); 
	
				// Create the javascript to open the reporting windows
				root.addElement(new Script()
					.addElement("oblatro.popup.showReporting = function(strProductCode, strRefId, strTnxId) {") //$NON-NLS-1$
					.addElement("  var objPopReporting; var strParamTnxId = '';") //$NON-NLS-1$
					.addElement("  if (strTnxId) strParamTnxId = '&tnxid=' + strTnxId;") //$NON-NLS-1$					
					.addElement("  objPopReporting = " //$NON-NLS-1$
							+ "window.open('" //$NON-NLS-1$
							+ duriReportingPopup.toString() 
							+ "&referenceid=' + strRefId + strParamTnxId + '&productcode=' + strProductCode,'','width=640,height=480,resizable=yes,scrollbars=yes');") //$NON-NLS-1$
					.addElement("  if (objPopReporting.opener == null) objPopReporting.opener = self;")   //$NON-NLS-1$
					.addElement("  objPopReporting.focus(); }")); //$NON-NLS-1$

				// Release resources
				if (rset != null)
				{
					// rset is null when nothing was executed, hence the guard. The statement is
					// closed on this path and nulled, so the finally block leaves it alone.
					rset.close();
				}
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e)
			{
				// Any failure while building or running the union replaces the whole page, search
				// form included, with the localized list error element. The partial SQL goes into
				// the log.
				query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$
				GTPException gtpException = new GTPException(data, "Middle Office Inquiry Transactions List" + query.toString(), e); //$NON-NLS-1$
				return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
			}
		    finally
	        {
	            try 
	            {
	                if (pstmt != null)
	                {
	                    try
	                    {
	                        pstmt.close();
	                    }
	                    catch (Exception ee)
	                    {
	                        GTPException.log("Error in closing resource", ee);
	                    }
	                }
	                PoolBrokerService.releaseConnection(con);
	            } 
	            catch (Exception eee)
	            {
	                new GTPException(data, eee.toString());
	            }
	        }
		}

        // The search form always comes first. The result table follows only when a search ran and
        // succeeded.
        root.addElement(search_form);
        root.addElement(new P());

        if (top_table != null)
        {
            root.addElement(top_table);
        }

        // Expire the list as it has been refreshed
        Utils.expireList(data);

        // Export runs only when a list was built and export_list is anything other than exactly
        // screen. A request without export_list therefore also takes this branch once a criterion
        // is filled in.
        if (!"screen".equals(outputFormat) && (list_table != null))//$NON-NLS-1$
        {
            // Export list table to csv
            try
            {
                // Exports the table shown on screen, including its header row, with an extra
                // integer argument of 1, and returns null instead of the page.
                ExportListTable.exportTable(data, list_table, outputFormat, 1);
                return null;
            }
            catch (GTPException gtpException)
            {
                return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT"); //$NON-NLS-1$
            }
        }
        
		return root;
	}

	/**
	 * This method lists the Banks and allows editing/adding/removing Banks.
	 * @param data the run data
	 * @return the ECS element container
	 */
	public ElementContainer maintainBanks(RunData data)
	{
		// Lists the logged-in company's rows from GTP_MASTER_BANK, filtered by abbreviated name
		// and name. Each row has modify, delete and display actions, and an add link sits under
		// the table.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Table top_table;
		Table list_table = null;

		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

		// Selection
		String language = user.getLanguage();
		// The company id comes from the session, so every query here is limited to the user's own
		// company whatever the request contains.
		int companyId = user.getCompanyId();
		String orderCol = data.getParameters().getString("order_col"); //$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type"); //$NON-NLS-1$
		String searchAbbvName = data.getParameters().getString("abbv_name"); //$NON-NLS-1$
		String searchName = data.getParameters().getString("name"); //$NON-NLS-1$
		
		// Search form for the two name filters. The abbreviated name accepts up to 15 characters
		// here, against 35 in the counterparty and phrase lists.
		search_table = new Table()
			.setCellSpacing("0") //$NON-NLS-1$
			.setCellPadding("0") //$NON-NLS-1$
			.setBorder("0") //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement(new Font()
						.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")) //$NON-NLS-1$
						.setStyle("font-size: 8pt")))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "ABBVNAME") + ":&nbsp;"))  //$NON-NLS-1$	//$NON-NLS-2$
				.addElement(new TD()
					.addElement(new Input()
						.setName("abbv_name") //$NON-NLS-1$
						.setSize(10)
						.setMaxlength(15)
						.setValue(searchAbbvName != null ? SecurityUtils.encodeHTML(searchAbbvName) : ""))))		 //$NON-NLS-1$ 
			.addElement(new TR()
				.addElement(new TD()
					.setNoWrap(true)
					.addElement(Localization.getGTPString(language, "NAME") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
				.addElement(new TD()
					.addElement(new Input()
						.setName("name") //$NON-NLS-1$
						.setSize(35)
						.setMaxlength(35)
						.setValue(searchName != null ? SecurityUtils.encodeHTML(searchName) : ""))))		 //$NON-NLS-1$ 
			.addElement(new TR()
				.addElement(new TD().addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD().setColSpan(2)
					.addElement(new Input()
						.setName("SUBMIT") //$NON-NLS-1$
						.setType("SUBMIT") //$NON-NLS-1$
						.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))))); //$NON-NLS-1$	

		// Wrapped before the query runs, but added to the page only inside the try. A query
		// failure therefore hides the search form as well.
		search_form = completeForm(data, new ElementContainer(search_table));

		try
		{
			// No criterion is required here: the list always runs, and empty filters list all of
			// the company's rows.
			con = PoolBrokerService.getConnection();

			top_table = new Table()
				.setBgColor(COLOR_BORDER_LIST) 
				.setCellPadding("0") //$NON-NLS-1$
				.setCellSpacing("0") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			list_table = new Table() 
				.setBgColor(COLOR_BORDER_LIST) 
				.setCellPadding("3") //$NON-NLS-1$
				.setCellSpacing("1") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			TBody list = new TBody();
				
			// Images for sorting
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC")); //$NON-NLS-1$
			
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC")); //$NON-NLS-1$

			
			// The sorting column
			A anchorAbbvNameAsc = buildAnchorSort("", data, "2", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			// Both header cells receive these same two anchor objects. Both therefore sort by
			// column position 2, which is a.name in this query.
			A anchorAbbvNameDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Build the column headers
			list.addElement(new TR()
				.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("20%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(anchorAbbvNameAsc)
					.addElement(new Font()
						.addElement("&nbsp;" + Localization.getGTPString(language, "ABBVNAME") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
						.setStyle("font-size: 8pt")) //$NON-NLS-1$
					.addElement(anchorAbbvNameDesc))
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("50%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement(anchorAbbvNameAsc)
					.addElement(new Font()
						.addElement("&nbsp;" + Localization.getGTPString(language, "NAME") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
						.setStyle("font-size: 8pt")) //$NON-NLS-1$
					.addElement(anchorAbbvNameDesc))
				.addElement(new TD()
					.setAlign("center") //$NON-NLS-1$
					.setWidth("1%") //$NON-NLS-1$
					.setNoWrap(true)
					.addElement("&nbsp;")) //$NON-NLS-1$
			);

			// Three columns: abbreviated name, name and bank_id. The id is used only to build the
			// featureid of the action links.
			query.append("Select a.abbv_name, a.name, a.bank_id"); //$NON-NLS-1$
			query.append(" from GTP_MASTER_BANK a"); //$NON-NLS-1$
			query.append(" where a.company_id = ? "); //$NON-NLS-1$
			// The company id is always the first bound value, because its marker is the first in
			// the statement.
			bindValues.add(Integer.valueOf(companyId));
			
			// Abbreviated name
			if (searchAbbvName != null && !"".equals(searchAbbvName)) //$NON-NLS-1$
			{
				query.append(" and UPPER(a.abbv_name) like ? "); //$NON-NLS-1$
				// Prefix pattern as in the other searches: a* binds A%%, matching any abbreviated
				// name that starts with A, compared in upper case.
				bindValues.add(searchAbbvName.replace('*', '%').toUpperCase() + "%");
			}

			// Name	
			if (searchName != null && !"".equals(searchName)) //$NON-NLS-1$
			{
				query.append(" and UPPER(a.name) like ? "); //$NON-NLS-1$
				bindValues.add(searchName.replace('*', '%').toUpperCase() + "%");
			}

			// Order By
			if (orderCol != null && !"".equals(orderCol)) //$NON-NLS-1$
			{
				query.append(" order by ").append(sortColumns(orderCol)); //$NON-NLS-1$
			}
			else
			{
				// Defaults when no sort is requested: column 1, the abbreviated name, and, from
				// the else branch below, ascending order.
				query.append(" order by 1"); //$NON-NLS-1$
			}
			// Order type
			if (orderType != null && !"".equals(orderType)) //$NON-NLS-1$
			{
				query.append(" ").append(sortDirection(orderType)); //$NON-NLS-1$
			}
			else
			{
				query.append(" asc"); //$NON-NLS-1$
			}
			
			// Unlike the cross-product lists, this statement is always prepared and executed,
			// because the WHERE clause is never empty.
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);

			ResultSet rset = pstmt.executeQuery();

			// For modulo
			int modulo = 0;
			
			// Variables
			String abbvName = null;
			String name = null;
			BigDecimal featuresId = null;
			// An empty result still shows the header row and the add link below the table.
			while (rset.next())
			{
				abbvName = rset.getString(1);
				name = rset.getString(2);
				// The id in column 3 is parsed as a BigDecimal. A null or non-numeric value
				// throws, and the whole page becomes the error element.
				featuresId = new BigDecimal(rset.getString(3));

				
				String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}

				// Modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0); //$NON-NLS-1$
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY")); //$NON-NLS-1$

				// Modify and display post to the current screen with option BANKS_MAINTENANCE,
				// their own operation value and the id as featureid. Only the operation differs
				// between them.
				RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
					.add(new RequestParameter("option", "BANKS_MAINTENANCE")) //$NON-NLS-1$ //$NON-NLS-2$
					.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, data.getScreen(), paramsModifySet);

				// Remove
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0); //$NON-NLS-1$
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE")); //$NON-NLS-1$
				
				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES")); //$NON-NLS-1$	//$NON-NLS-2$
				paramsSet.add(new RequestParameter("option", "BANKS_MAINTENANCE")); //$NON-NLS-1$ //$NON-NLS-2$
				paramsSet.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$
				
				// Delete goes through the confirmDelete script function. Its first argument is the
				// abbreviated name after filterString; the second is the POST arguments for
				// DELETE_FEATURES with the same option and id.
				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(abbvName) + "'," //$NON-NLS-1$ //$NON-NLS-2$
						+ AnchorBuilder.newPOSTArguments(data.getScreen(), paramsSet)
						+ ')').addElement(aDelete);

				// Display
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0); //$NON-NLS-1$
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY")); //$NON-NLS-1$
	
				RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
				.add(new RequestParameter("option", "BANKS_MAINTENANCE")) //$NON-NLS-1$ //$NON-NLS-2$
				.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, data.getScreen(), paramsDetailSet);
				
				// Null names show as a non-breaking space. The three action links share one narrow
				// centred cell at the end of the row.
				list.addElement(new TR()
					.setBgColor(color)
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;") //$NON-NLS-1$
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(name != null ? SecurityUtils.encodeHTML(name) : "&nbsp;") //$NON-NLS-1$
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.setWidth("1%") //$NON-NLS-1$
						.addElement(new Font()
							.addElement(anchorModify)
							.addElement(anchorDelete)
							.addElement(anchorDisplay)
						.setStyle("font-size: 8pt")))); //$NON-NLS-1$
			}

			// Adds the shared error script for the user's language before the search form, so it
			// precedes the form in the page.
			root.addElement(new Script()
					.setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language)));
				
			list_table.addElement(list);
			top_table.addElement(new TBody()
					.addElement(new TR().addElement(new TD().addElement(list_table))));
			// On success the search form and a paragraph break join the page here. After the
			// finally block come the table and the add link.
			root.addElement(search_form);
			root.addElement(new P());

			// Release resources
			rset.close();
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e)
		{
			// Logged under the label Maintain Banks, followed by the SQL text, or by two question
			// marks when no SQL was built yet.
			query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$
			GTPException gtpException = new GTPException(data, "Maintain Banks" + query.toString(), e); //$NON-NLS-1$
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		}
	    finally
        {
            try 
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Error in closing resource", ee);
                    }
                }
                // Released on every path, so the pooled connection goes back even when the query
                // or row building failed.
                PoolBrokerService.releaseConnection(con);
            } 
            catch (Exception eee)
            {
                new GTPException(data, eee.toString());
            }
        }

		// Add the image to create a new entry	
		root.addElement(top_table);

		// The add icon carries a line break and the localized label as child elements, so the
		// image and its caption are wrapped together.
		IMG aAdd = new IMG(ImageResourceProvider.getImage("FORMPLUS")).setBorder(0); //$NON-NLS-1$
		aAdd.setTitle(Localization.getGTPString(language, "ACTION_USER_ADD")); //$NON-NLS-1$
		aAdd.addElement(new BR()).addElement(Localization.getGTPString(language, "ACTION_USER_ADD")); //$NON-NLS-1$
		
		RequestParametersSet paramsAddSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "ADD_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
			.add(new RequestParameter("option", "BANKS_MAINTENANCE")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// A GET anchor with operation ADD_FEATURES and option BANKS_MAINTENANCE, centred in its
		// own paragraph under the table; unlike the row actions it carries no featureid.
		A anchorAdd = AnchorBuilder.newGETAnchor(aAdd, data.getScreen(), paramsAddSet);
		root.addElement(new P().addElement(new Center(anchorAdd)));

		// Expire the list as it has been refreshed
		Utils.expireList(data);
		
		return root;
	}

	/**
	 * This method lists the Beneficiaries and allows editing/adding/removing Beneficiaries.
	 * @param data the run data
	 * @return the ECS element container
	 */
	public ElementContainer maintainCounterparties(RunData data)
	{
		// Same structure as the bank list, applied to GTP_MASTER_BENEFICIARY with option
		// BENEFICIARIES_MAINTENANCE in every action link.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Table top_table;
		Table list_table = null;

		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

		// Selection
		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		String orderCol = data.getParameters().getString("order_col"); //$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type"); //$NON-NLS-1$
		String searchAbbvName = data.getParameters().getString("abbv_name"); //$NON-NLS-1$
		String searchName = data.getParameters().getString("name"); //$NON-NLS-1$

		// Search form for abbreviated name and name. Here the abbreviated name field allows 35
		// characters.
		search_table = new Table()
				.setCellSpacing("0") //$NON-NLS-1$
				.setCellPadding("0") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;"))) //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD()
								.setColSpan(2)
								.addElement(new Font()
								.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")) //$NON-NLS-1$
								.setStyle("font-size: 8pt")))) //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;"))) //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD()
								.setNoWrap(true)
								.addElement(Localization.getGTPString(language, "ABBVNAME") + ":&nbsp;"))  //$NON-NLS-1$	//$NON-NLS-2$
						.addElement(new TD()
								.addElement(new Input()
								.setName("abbv_name") //$NON-NLS-1$
								.setSize(10)
								.setMaxlength(35)
								.setValue(searchAbbvName != null ? SecurityUtils.encodeHTML(searchAbbvName) : ""))))		 //$NON-NLS-1$ 
				.addElement(new TR()
						.addElement(new TD()
								.setNoWrap(true)
								.addElement(Localization.getGTPString(language, "NAME") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
						.addElement(new TD()
								.addElement(new Input()
								.setName("name") //$NON-NLS-1$
								.setSize(35)
								.setMaxlength(35)
								.setValue(searchName != null ? SecurityUtils.encodeHTML(searchName) : ""))))		 //$NON-NLS-1$ 
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;"))) //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().setColSpan(2)
								.addElement(new Input()
								.setName("SUBMIT") //$NON-NLS-1$
								.setType("SUBMIT") //$NON-NLS-1$
								.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))))); //$NON-NLS-1$ 

		search_form = completeForm(data, new ElementContainer(search_table));

		try
		{
			con = PoolBrokerService.getConnection();

			top_table = new Table()
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("0") //$NON-NLS-1$
					.setCellSpacing("0") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$
			
			list_table = new Table() 
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("3") //$NON-NLS-1$
					.setCellSpacing("1") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$
			
			TBody list = new TBody();

			// Images for sorting
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC")); //$NON-NLS-1$
			
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC")); //$NON-NLS-1$

			
			// The sorting column
			A anchorAbbvNameAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			// Both header cells reuse these anchors and sort by column position 1, the abbreviated
			// name.
			A anchorAbbvNameDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Build the column headers
			list.addElement(new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
					.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("20%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorAbbvNameAsc)
							.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "ABBVNAME") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorAbbvNameDesc))
					.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("50%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorAbbvNameAsc)
							.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "NAME") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
							.addElement(anchorAbbvNameDesc))
					.addElement(new TD()
							.setAlign("middle") //$NON-NLS-1$
							.setWidth("1%") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement("&nbsp;")) //$NON-NLS-1$
						);

			// Columns: abbreviated name, name and beneficiary_id. The id becomes featureid in the
			// modify, delete and display links.
			query.append("Select a.abbv_name, a.name, a.beneficiary_id"); //$NON-NLS-1$
			query.append(" from GTP_MASTER_BENEFICIARY a"); //$NON-NLS-1$
			query.append(" where a.company_id = ? "); //$NON-NLS-1$
			bindValues.add(Integer.valueOf(companyId));
			
			// Abbreviated name
			if (searchAbbvName != null && !"".equals(searchAbbvName)) //$NON-NLS-1$
			{
				query.append(" and UPPER(a.abbv_name) like ? "); //$NON-NLS-1$
				// Upper-cased prefix pattern. For example x*y binds X%Y%, so any abbreviated name
				// starting with X and containing Y later matches.
				bindValues.add(searchAbbvName.replace('*', '%').toUpperCase() + "%");
			}

			// Name	
			if (searchName != null && !"".equals(searchName)) //$NON-NLS-1$
			{
				query.append(" and UPPER(a.name) like ? "); //$NON-NLS-1$
				bindValues.add(searchName.replace('*', '%').toUpperCase() + "%");
			}

			// Order by
			if (orderCol != null && !"".equals(orderCol)) //$NON-NLS-1$
			{
				query.append(" order by ").append(sortColumns(orderCol)); //$NON-NLS-1$
			}
			else
			{
				// Without a sort request the list is ordered by abbreviated name, ascending from
				// the else branch below.
				query.append(" order by 1"); //$NON-NLS-1$
			}
			// Order type
			if (orderType != null && !"".equals(orderType)) //$NON-NLS-1$
			{
				query.append(" ").append(sortDirection(orderType)); //$NON-NLS-1$
			}
			else
			{
				query.append(" asc"); //$NON-NLS-1$
			}

			pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt, bindValues);

			ResultSet rset = pstmt.executeQuery();

			// For modulo
			int modulo = 0;
			
			// Variables
			String abbvName = null;
			String name = null;
			BigDecimal featuresId = null;
			while (rset.next())
			{
				abbvName = rset.getString(1);
				name = rset.getString(2);
				// A null or non-numeric beneficiary_id makes the BigDecimal constructor throw,
				// ending the request with the error element.
				featuresId = new BigDecimal(rset.getString(3));
				
				String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}

				// Modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0); //$NON-NLS-1$
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY")); //$NON-NLS-1$

				RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
						.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE")) //$NON-NLS-1$ //$NON-NLS-2$
						.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, data.getScreen(), paramsModifySet);

				// Remove
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0); //$NON-NLS-1$
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE")); //$NON-NLS-1$
				
				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES")); //$NON-NLS-1$	//$NON-NLS-2$
				paramsSet.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE")); //$NON-NLS-1$ //$NON-NLS-2$
				paramsSet.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$
				
				// Delete asks for confirmation through confirmDelete with the filtered abbreviated
				// name, then posts DELETE_FEATURES for this id.
				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(abbvName) + "'," //$NON-NLS-1$ //$NON-NLS-2$
						+ AnchorBuilder.newPOSTArguments(data.getScreen(), paramsSet)
						+ ')').addElement(aDelete);

				// Display
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0); //$NON-NLS-1$
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY")); //$NON-NLS-1$
	
				RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
					.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE")) //$NON-NLS-1$ //$NON-NLS-2$
					.add(new RequestParameter("featureid", featuresId.toString())); //$NON-NLS-1$

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, data.getScreen(), paramsDetailSet);
				
				// Same cell layout as the bank list, except that the action cell here is
				// left-aligned.
				list.addElement(new TR()
					.setBgColor(color)
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;") //$NON-NLS-1$
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(name != null ? SecurityUtils.encodeHTML(name) : "&nbsp;") //$NON-NLS-1$
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.setWidth("1%") //$NON-NLS-1$
						.addElement(new Font()
							.addElement(anchorModify)
							.addElement(anchorDelete)
							.addElement(anchorDisplay)
						.setStyle("font-size: 8pt")))); //$NON-NLS-1$
			}

			root.addElement(new Script()
					.setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language)));
				
			list_table.addElement(list);
			top_table.addElement(new TBody()
					.addElement(new TR().addElement(new TD().addElement(list_table))));
			root.addElement(search_form);
			root.addElement(new P());

			// Release resources
			rset.close();
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e)
		{
			query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$
			// Logged under the label Maintain Beneficiaries, followed by the SQL text or two
			// question marks.
			GTPException gtpException = new GTPException(data, "Maintain Beneficiaries" + query.toString(), e); //$NON-NLS-1$
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		}
        finally
        {
            try 
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Error in closing resource", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } 
            catch (Exception eee)
            {
                new GTPException(data, eee.toString());
            }
        }

		// Add the image to create a new entry	
		root.addElement(top_table);

		IMG aAdd = new IMG(ImageResourceProvider.getImage("FORMPLUS")).setBorder(0); //$NON-NLS-1$
		aAdd.setTitle(Localization.getGTPString(language, "ACTION_USER_ADD")); //$NON-NLS-1$
		aAdd.addElement(new BR()).addElement(Localization.getGTPString(language, "ACTION_USER_ADD")); //$NON-NLS-1$
		
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES")) //$NON-NLS-1$	//$NON-NLS-2$
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE")); //$NON-NLS-1$ //$NON-NLS-2$

		// GET link for ADD_FEATURES with option BENEFICIARIES_MAINTENANCE, centred under the
		// table.
		A anchorAdd = AnchorBuilder.newGETAnchor(aAdd, data.getScreen(), paramsAddSet);
		root.addElement(new P().addElement(new Center(anchorAdd)));

		// Expire the list as it has been refreshed
		Utils.expireList(data);
		
		return root;
	}

	/**
	 * This method lists the Phrases and allows editing/adding/removing Phrases.
	 * @param data the run data
	 * @return the ECS element container
	 */
	public ElementContainer maintainPhrases(RunData data)
	{
		// Same list pattern again, over GTP_MASTER_PHRASE, with a description column and option
		// PHRASES_MAINTENANCE.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Table top_table;
		Table list_table = null;

		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		String orderCol = data.getParameters().getString("order_col");//$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type");//$NON-NLS-1$

		String searchAbbvName = data.getParameters().getString("abbv_name");//$NON-NLS-1$
		String searchDescription = data.getParameters().getString("description");//$NON-NLS-1$
		
		// The description filter accepts up to 100 characters. The abbreviated name accepts 35.
		search_table = new Table()
				.setCellSpacing("0")//$NON-NLS-1$
				.setCellPadding("0")//$NON-NLS-1$
				.setBorder("0")//$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;")))//$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD()
								.setColSpan(2)
								.addElement(new Font()
								.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")) //$NON-NLS-1$
								.setStyle("font-size: 8pt"))))//$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;"))) //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD()
								.setNoWrap(true)
								.addElement(Localization.getGTPString(language, "ABBVNAME") + ":&nbsp;"))//$NON-NLS-1$ //$NON-NLS-2$
						.addElement(new TD()
								.addElement(new Input()
						.setName("abbv_name")//$NON-NLS-1$
					.setSize(10)
								.setMaxlength(35)
								.setValue(searchAbbvName != null ? SecurityUtils.encodeHTML(searchAbbvName) : ""))))		 //$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD()
								.setNoWrap(true)
								.addElement(Localization.getGTPString(language, "DESCRIPTION") + ":&nbsp;"))//$NON-NLS-1$ //$NON-NLS-2$
						.addElement(new TD()
								.addElement(new Input()
								.setName("description")//$NON-NLS-1$
								.setSize(35)
								.setMaxlength(100)
								.setValue(searchDescription != null ? SecurityUtils.encodeHTML(searchDescription) : ""))))//$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().addElement("&nbsp;")))//$NON-NLS-1$
				.addElement(new TR()
						.addElement(new TD().setColSpan(2)
								.addElement(new Input()
										.setName("SUBMIT")//$NON-NLS-1$
										.setType("SUBMIT")//$NON-NLS-1$
										.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH")))));//$NON-NLS-1$

		search_form = completeForm(data, new ElementContainer(search_table));

		try {
			con = PoolBrokerService.getConnection();

			top_table = new Table().setBgColor(COLOR_BORDER_LIST)
					.setCellPadding("0")//$NON-NLS-1$
					.setCellSpacing("0")//$NON-NLS-1$
					.setBorder("0")//$NON-NLS-1$
					.setWidth("100%");//$NON-NLS-1$

			list_table = new Table().setBgColor(COLOR_BORDER_LIST)
					.setCellPadding("3")//$NON-NLS-1$
					.setCellSpacing("1")//$NON-NLS-1$
					.setBorder("0")//$NON-NLS-1$
					.setWidth("100%");//$NON-NLS-1$

			TBody list = new TBody();

			// Sorting images
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);//$NON-NLS-1$
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));//$NON-NLS-1$

			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);//$NON-NLS-1$
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));//$NON-NLS-1$

			// The sorting column
			A anchorAbbvNameAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp);//$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			// One pair of anchors on column 1 is shared by the abbreviated-name and description
			// headers.
			A anchorAbbvNameDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Build the column headers
			list.addElement(new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE"))//$NON-NLS-1$
					.addElement(new TD()
							.setAlign("middle")//$NON-NLS-1$
							.setWidth("20%")//$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorAbbvNameAsc)
							.addElement(new Font()
									.addElement("&nbsp;" + Localization.getGTPString(language, "ABBVNAME") + "&nbsp;")//$NON-NLS-1$ //$NON-NLS-2$
									.setStyle("font-size: 8pt"))//$NON-NLS-1$
							.addElement(anchorAbbvNameDesc))
					.addElement(new TD()
							.setAlign("middle")//$NON-NLS-1$
							.setWidth("50%")//$NON-NLS-1$
							.setNoWrap(true)
							.addElement(anchorAbbvNameAsc)
							.addElement(new Font()
									.addElement("&nbsp;" + Localization.getGTPString(language, "DESCRIPTION") + "&nbsp;")//$NON-NLS-1$ //$NON-NLS-2$
									.setStyle("font-size: 8pt"))//$NON-NLS-1$
							.addElement(anchorAbbvNameDesc))
					.addElement(new TD()
							.setAlign("middle")//$NON-NLS-1$
							.setWidth("1%")//$NON-NLS-1$
							.setNoWrap(true)
							.addElement("&nbsp;"))//$NON-NLS-1$
			);

			// phrase_id in column 3 becomes featureid in every action link of the row.
			query
					.append("Select a.abbv_name, a.description, a.phrase_id");//$NON-NLS-1$
			query.append(" from GTP_MASTER_PHRASE a");//$NON-NLS-1$
			query.append(" where a.company_id = ? ");//$NON-NLS-1$
			bindValues.add(Integer.valueOf(companyId));

			// Abbreviated name
			if (searchAbbvName != null && !"".equals(searchAbbvName))//$NON-NLS-1$
			{
				query.append(" and UPPER(a.abbv_name) like ? ");//$NON-NLS-1$
				bindValues.add(searchAbbvName.replace('*', '%').toUpperCase()
						+ "%");//$NON-NLS-1$
			}

			// Description
			if (searchDescription != null && !"".equals(searchDescription))//$NON-NLS-1$
			{
				query.append(" and UPPER(a.description) like ? ");//$NON-NLS-1$
				// The description filter uses the same prefix rule: *cash* binds %CASH%%, so it
				// matches any description containing CASH.
				bindValues.add(searchDescription.replace('*', '%')
						.toUpperCase()
						+ "%");//$NON-NLS-1$
			}

			// Order by
			if (orderCol != null && !"".equals(orderCol))//$NON-NLS-1$
			{
				query.append(" order by ").append(sortColumns(orderCol));//$NON-NLS-1$
			} else {
				// Defaults to column 1, the abbreviated name, then ascending from the branch
				// below, when no sort was requested.
				query.append(" order by 1");//$NON-NLS-1$
			}
			// Order type
			if (orderType != null && !"".equals(orderType))//$NON-NLS-1$
			{
				query.append(" ").append(sortDirection(orderType));//$NON-NLS-1$
			} else {
				query.append(" asc");//$NON-NLS-1$
			}

			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);

			ResultSet rset = pstmt.executeQuery();

			// For modulo
			int modulo = 0;

			// Variables
			String abbvName = null;
			String description = null;
			BigDecimal featuresId = null;
			while (rset.next()) {
				abbvName = rset.getString(1);
				description = rset.getString(2);
				// A null or non-numeric phrase_id throws here and replaces the page with the error
				// element.
				featuresId = new BigDecimal(rset.getString(3));

				String color = ((modulo == 0) ? ColorResourceProvider
						.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2"));//$NON-NLS-1$ //$NON-NLS-2$
				if (modulo == 0) {
					modulo = 1;
				} else {
					modulo = 0;
				}

				// Modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);//$NON-NLS-1$
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));//$NON-NLS-1$

				RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))//$NON-NLS-1$	//$NON-NLS-2$
						.add(new RequestParameter("option", "PHRASES_MAINTENANCE"))//$NON-NLS-1$ //$NON-NLS-2$
						.add(new RequestParameter("featureid", featuresId//$NON-NLS-1$
								.toString()));

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, data
						.getScreen(), paramsModifySet);

				// Remove
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))//$NON-NLS-1$
						.setBorder(0);
				aDelete
						.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));//$NON-NLS-1$

				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES"));//$NON-NLS-1$	//$NON-NLS-2$
				paramsSet.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));//$NON-NLS-1$ //$NON-NLS-2$
				paramsSet.add(new RequestParameter("featureid", featuresId//$NON-NLS-1$
						.toString()));

				// Delete confirmation receives the filtered abbreviated name and the POST
				// arguments for DELETE_FEATURES.
				A anchorDelete = new A().setHref(
						"javascript:oblatro.confirmDelete('"//$NON-NLS-1$
								+ ConvertTools.filterString(abbvName) + "',"//$NON-NLS-1$
								+ AnchorBuilder.newPOSTArguments(data
										.getScreen(), paramsSet) + ')')
						.addElement(aDelete);

				// Display
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);//$NON-NLS-1$
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));//$NON-NLS-1$

				RequestParametersSet paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))//$NON-NLS-1$	//$NON-NLS-2$
						.add(new RequestParameter("option", "PHRASES_MAINTENANCE"))//$NON-NLS-1$ //$NON-NLS-2$
						.add(new RequestParameter("featureid", featuresId//$NON-NLS-1$
								.toString()));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, data
						.getScreen(), paramsDetailSet);

				list.addElement(new TR()
						.setBgColor(color)
						.addElement(new TD()
								.setAlign("left")//$NON-NLS-1$
								.setNoWrap(true)
								.addElement(
										new Font()
												.addElement(abbvName != null ? SecurityUtils.encodeHTML(abbvName)
														: "&nbsp;")//$NON-NLS-1$
												.setStyle("font-size: 8pt")))//$NON-NLS-1$
						.addElement(new TD()
								.setAlign("left")//$NON-NLS-1$
								.setNoWrap(true)
								.addElement(
										new Font()
												.addElement(description != null ? SecurityUtils.encodeHTML(description)
														: "&nbsp;")//$NON-NLS-1$
												.setStyle("font-size: 8pt")))//$NON-NLS-1$
						.addElement(new TD().setAlign("center")//$NON-NLS-1$
								.setNoWrap(true).setWidth("1%")//$NON-NLS-1$
								.addElement(new Font()
										.addElement(anchorModify).addElement(
												anchorDelete).addElement(
												anchorDisplay).setStyle(
												"font-size: 8pt"))));//$NON-NLS-1$
			}

			// Shared error script in the user's language, placed before the search form.
			root
					.addElement(new Script()
							.setSrc(URLAliasesResourceProvider
									.getWebSource(
											URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL,
											language)));

			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR()
					.addElement(new TD().addElement(list_table))));
			root.addElement(search_form);
			root.addElement(new P());

			// Release resources
			rset.close();
			pstmt.close();
			pstmt = null;
		} catch (Exception e) {
			query = (query.length() == 0) ? query.append("??") : query;//$NON-NLS-1$ //$NON-NLS-2$
			// Logged under the label Maintain Phrases, followed by the SQL text or two question
			// marks.
			GTPException gtpException = new GTPException(data,
					"Maintain Phrases" + query.toString(), e);//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");//$NON-NLS-1$
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						GTPException.log("Error in closing resource", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(data, eee.toString());
			}
		}

		// Add the image to create a new entry
		root.addElement(top_table);

		IMG aAdd = new IMG(ImageResourceProvider.getImage("FORMPLUS"))//$NON-NLS-1$
				.setBorder(0);
		aAdd.setTitle(Localization.getGTPString(language, "ACTION_USER_ADD"));//$NON-NLS-1$
		aAdd.addElement(new BR()).addElement(
				Localization.getGTPString(language, "ACTION_USER_ADD"));//$NON-NLS-1$

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))//$NON-NLS-1$	//$NON-NLS-2$
				.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));//$NON-NLS-1$ //$NON-NLS-2$

		// GET link for ADD_FEATURES with option PHRASES_MAINTENANCE, centred under the table.
		A anchorAdd = AnchorBuilder.newGETAnchor(aAdd,
				data.getScreen(), paramsAddSet);
		root.addElement(new P().addElement(new Center(anchorAdd)));

		// Expire the list as it has been refreshed
		Utils.expireList(data);

		return root;
	}

	/**
	 * This method will open the Existing LC list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openExistingLCsList(RunData data)
	{
		try
		{			
			String defFileName = null;			
			// tnxtype picks the list definition. A missing parameter makes equalsIgnoreCase throw
			// on null, and the catch turns that into the list error element.
			String tnxType = data.getParameters().getString("tnxtype");

			// Case-insensitive mapping: 01 loads initiationExistingLC, 03 loads amendExistingLC,
			// and any other value leaves the name null.
			if(tnxType.equalsIgnoreCase("01"))
				defFileName = "initiationExistingLC";
			else if(tnxType.equalsIgnoreCase("03"))				
				defFileName = "amendExistingLC";
						
			// An unmapped type is thrown as a GTPException and lands in the same catch as every
			// other failure.
			if(defFileName == null)			
				throw new GTPException(data, "No proper ListDef file");				

			// The definition is read from the classpath, for example
			// core/listdef/bank/MO/amendExistingLC.xml. Its execute result is cast to the returned
			// container.
			ListDef list = new ListDef(new ClassPathInputSource("core/listdef/bank/" + "MO/" + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			// Every failure, including a missing file or a result that is not an ElementContainer,
			// returns the localized list error element.
			GTPException gtpException = new GTPException(data, "Open Existing LC List (MO)", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}	

	/**
	 * This method will open the Existing Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openExistingTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = "existingRecords";

			// Fixed definition tsu/listdef/bank/MO/existingRecords.xml. No request parameter
			// affects which file is read.
			ListDef list = new ListDef(new ClassPathInputSource("tsu/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Existing Transactions List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}	

	/**
	 * This method will open the Maintain Purged products list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openMaintainProductList(RunData data)
	{
		try
		{			
			String defFileName = "maintainPurgeProducts";			

			// Fixed definition core/listdef/bank/MO/maintainPurgeProducts.xml, loaded on every
			// call.
			ListDef list = new ListDef(new ClassPathInputSource("core/listdef/bank/" + "MO/" + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			// Failures are logged under the label Open Maintain LC Purged List and shown as the
			// list error element.
			GTPException gtpException = new GTPException(data, "Open Maintain LC Purged List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}	

	/**
	 * This method will open the Maintain unsigned list.
	 * 
	 * @param data
	 *            : run data
	 * 
	 * @return ElementContainer page
	 */
	public ElementContainer openMaintainUnsignedList(RunData data)
	{
		// Two phases per request. When list_keys is sent, the listed transaction files are deleted
		// and audited first. Then the search form, the filtered list with row checkboxes, and a
		// hidden form that posts chosen keys back are built.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Form top_form;
		Table top_table;
		Table list_table;
		
		String language = user.getLanguage();
		// Fixed values written into the hidden form's URL, so that form's request carries
		// operation TRANSACTION_DELETE and option REBUILD_LIST_PENDING.
		String operation = "TRANSACTION_DELETE";
		String option = "REBUILD_LIST_PENDING";
		String orderCol = data.getParameters().getString("order_col"); //$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type"); //$NON-NLS-1$
		String searchRefId = data.getParameters().getString("ref_id"); //$NON-NLS-1$
		String searchCompanyName = data.getParameters().getString("company_name"); //$NON-NLS-1$
		String searchCurCode = data.getParameters().getString("cur_code"); //$NON-NLS-1$
		String searchProductCode = data.getParameters().getString("product_code"); //$NON-NLS-1$

		// Sent by the hidden RealForm built at the end. URLListKeys parses it into a product code,
		// reference and transaction id per entry.
		String listKeys = data.getParameters().getString("list_keys"); //$NON-NLS-1$
				
		// Counts files whose delete returned normally. The count is shown once after the loop.
		int nbRecordsDeleted = 0;	

		if (listKeys != null && !"".equals(listKeys))//$NON-NLS-1$
		{
			try
			{	
				URLListKeys list = new URLListKeys(listKeys);
				
				TransactionProductFile tnxFile = null;
				
				Vector acceptedFiles = new Vector();
				
				for( int i=0; i < list.size(); i++ )
				{
					// A product file object is created from each entry's product code. It is
					// loaded from that entry's reference and transaction before deleteFile runs on
					// it.
					tnxFile = ProductFactory.newTransactionProductFile( list.getProduct_code(i) );					
					tnxFile.retrieveFileFromTnx(list.getRef_id(i), list.getTnx_id(i));					
					tnxFile.deleteFile(data);
					
					// Keep the deleted files
					acceptedFiles.add(tnxFile);
					Vector newReference = new Vector();
					newReference.add(0, list.getRef_id(i));					
					newReference.add(1, "Y");	// It has been deleted				
									
					// The audit context is updated once per deleted file. Audit.audit then runs
					// once with Y after the whole loop.
					Audit.updateContext(data, tnxFile);	
					nbRecordsDeleted++;
				}
				
				// Put relevant information in the context for integration
				if (!acceptedFiles.isEmpty())
				{
					// Deleted file objects are stored under __interface_data_source in the
					// template info, but only when at least one was processed.
					data.getTemplateInfo().setTemp("__interface_data_source", acceptedFiles);
				}
				
				// Log the audit information
				Audit.audit( data, "Y" );
				
				// Display format
    			root.addElement(new P().addElement("&nbsp;")).addElement(new P().addElement(new B().addElement(Localization.getGTPString(language, "LIST_HELP_MAINTAIN_RESULT")).addElement("&nbsp;").addElement(new I(Integer.toString(nbRecordsDeleted)))));
			}
			catch (Exception e)
			{
				// The first failing entry stops the loop, which skips Audit.audit and the result
				// line and returns the delete error element instead of the list. If building that
				// element also fails, a GTPException is constructed and the method goes on to
				// render the list.
				try
				{
					GTPException gtpException = new GTPException(data, "Open Maintain Middle Office Unsigned List", e);
					return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_DELETE"); //$NON-NLS-1$
				}
				catch(Exception ee)
				{
					new GTPException(data, ee.toString(), ee);
				}
			}
		}
		
		// The list phase runs whether or not a delete happened. After a delete, the page shows the
		// result count followed by the refreshed list.
		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

        Select selectProductCode = new Select();
        selectProductCode.setName("product_code"); //$NON-NLS-1$
        selectProductCode.addElement(new Option("").addElement("")); //$NON-NLS-1$ //$NON-NLS-2$
        buildProductList(data, selectProductCode, searchProductCode, false);

		// Search form with reference, company, a three-character currency field and the product
		// selector.
		search_table = new Table() 
			.setCellSpacing("0") //$NON-NLS-1$ 
			.setCellPadding("0") //$NON-NLS-1$
			.setBorder("0") //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(
					new TR()
						.addElement(
								new TD()
								.setColSpan(2)
									.addElement(
										new Font()
										.addElement(Localization.getGTPString(language, "LIST_HELP_MAINTAIN"))))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(
				new TR()
					.addElement(
						new TD()
						.setColSpan(2)
							.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA"))
								.setStyle("font-size: 8pt")))) //$NON-NLS-1$
			.addElement(new TR()
				.addElement(new TD()
					.setColSpan(2)
					.addElement("&nbsp;"))) //$NON-NLS-1$	
			.addElement(
				new TR()
					.addElement(
						new TD()
							.setNoWrap(true)	
							.addElement(Localization.getGTPString(language, "REFERENCEID") + ":&nbsp;"))  //$NON-NLS-1$	 //$NON-NLS-2$
					.addElement(
						new TD()
							.setAlign("left") //$NON-NLS-1$
							.addElement(
								new Input()
									.setName("ref_id") //$NON-NLS-1$
									.setSize(12)
									.setMaxlength(12)
									.setValue(searchRefId != null ? SecurityUtils.encodeHTML(searchRefId) : "")))) //$NON-NLS-1$
			.addElement(
				new TR()
					.addElement(
						new TD()
							.setNoWrap(true)	
							.addElement(Localization.getGTPString(language, "COMPANY") + ":&nbsp;"))  //$NON-NLS-1$ 	//$NON-NLS-2$
					.addElement(
						new TD()
							.addElement(
								new Input()
									.setName("company_name") //$NON-NLS-1$
									.setSize(35)
									.setMaxlength(35)
									.setValue(searchCompanyName != null ? SecurityUtils.encodeHTML(searchCompanyName) : "")))) //$NON-NLS-1$			 
			.addElement(
				new TR()
					.addElement(
						new TD()
							.setNoWrap(true)	
							.addElement(Localization.getGTPString(language, "CURCODE") + ":&nbsp;"))  //$NON-NLS-1$ 	//$NON-NLS-2$
					.addElement(
						new TD()
							.setAlign("left") //$NON-NLS-1$
							.addElement(
								new Input()
									.setName("cur_code") //$NON-NLS-1$
									.setSize(3)
									.setMaxlength(3)
									.setValue(searchCurCode != null ? SecurityUtils.encodeHTML(searchCurCode) : "")))) //$NON-NLS-1$ 			 
			.addElement(
					new TR()
						.addElement(
								new TD()
								.setNoWrap(true)
								.addElement(Localization.getGTPString(language, "PRODUCTCODE") + ":&nbsp;"))  //$NON-NLS-1$	 //$NON-NLS-2$
						.addElement(new TD()
								.addElement(selectProductCode))) 
			.addElement(
				new TR()
					.addElement(
						new TD()
							.addElement("&nbsp;")))  //$NON-NLS-1$
			.addElement(
				new TR()
					.addElement(
						new TD().setColSpan(2)
							.addElement(
								new Input()
									.setName("SUBMIT") //$NON-NLS-1$
									.setType("SUBMIT") //$NON-NLS-1$
									.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))))); //$NON-NLS-1$	
											
		// Wrapped before the query and added to the page only after the list is built.
		search_form = completeForm(data, new ElementContainer(search_table));

		try
		{
			// Unlike the inquiry lists, this list runs without any criterion. Empty fields list
			// every qualifying transaction of the company.
			con = PoolBrokerService.getConnection();

			top_table = new Table()
				.setBgColor(COLOR_BORDER_LIST)
				.setCellPadding("0") //$NON-NLS-1$
				.setCellSpacing("0") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			list_table = new Table()
				.setBgColor(COLOR_BORDER_LIST)
				.setCellPadding("3") //$NON-NLS-1$
				.setCellSpacing("1") //$NON-NLS-1$
				.setBorder("0") //$NON-NLS-1$
				.setWidth("100%"); //$NON-NLS-1$
			
			TBody list = new TBody();
				
			// Images for sorting
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC")); //$NON-NLS-1$
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC")); //$NON-NLS-1$

			// The sorting column
			A anchorRefIdAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			// Sort positions match the ten-column union below: 1 ref_id, 7 company_name, 3,4 type
			// and sub type, 5 status, 6 bo_inp_dttm, 9 currency and 10 amount.
			A anchorRefIdDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			A anchorCompanyAsc = buildAnchorSort("", data, "7", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorCompanyDesc = buildAnchorSort("", data, "7", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// The value 3,4 passes sortColumns because commas are allowed, giving ORDER BY 3,4. A
			// following desc attaches only to column 4 in SQL, so column 3 keeps its default
			// ascending order.
			A anchorTnxTypeCodeAsc = buildAnchorSort("", data, "3,4", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorTnxTypeCodeDesc = buildAnchorSort("", data, "3,4", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			A anchorTnxStatCodeAsc = buildAnchorSort("", data, "5", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorTnxStatCodeDesc = buildAnchorSort("", data, "5", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			A anchorInpDttmAsc = buildAnchorSort("", data, "6", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorInpDttmDesc = buildAnchorSort("", data, "6", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			A anchorCurCodeAsc = buildAnchorSort("", data, "9", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorCurCodeDesc = buildAnchorSort("", data, "9", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			A anchorAmtAsc = buildAnchorSort("", data, "10", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
			A anchorAmtDesc = buildAnchorSort("", data, "10", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			// Build the column headers
			list.addElement(new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("5%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorRefIdAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "REFERENCEID") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorRefIdDesc))
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("10%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorCompanyAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "COMPANY") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorCompanyDesc))
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("5%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorTnxTypeCodeAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "TYPE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorTnxTypeCodeDesc))
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("5%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorTnxStatCodeAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "STATUS") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorTnxStatCodeDesc))
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("5%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorCurCodeAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "CURCODE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorCurCodeDesc))
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("10%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorAmtAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "AMOUNT") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorAmtDesc))
                    .addElement(new TD()
                        .setAlign("middle") //$NON-NLS-1$
                        .setWidth("8%") //$NON-NLS-1$
                        .setNoWrap(true)
                        .addElement(anchorInpDttmAsc)
                        .addElement(new Font()
                            .addElement("&nbsp;" + Localization.getGTPString(language, "INP_DTTM") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$
                            .setStyle("font-size: 8pt")) //$NON-NLS-1$
                        .addElement(anchorInpDttmDesc))
					.addElement(new TD()
						.setWidth("1%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Input()
							.setType("checkbox") //$NON-NLS-1$
							.setName("select_all_box") //$NON-NLS-1$
							.addAttribute("onclick", "oblatro.grid.selectAll()")) //$NON-NLS-1$
						.setStyle("font-size: 8pt")) //$NON-NLS-1$
					);

			StringBuilder whereClause = new StringBuilder();
			
			// Status
			whereClause.append(" where (a.tnx_stat_code = '"); //$NON-NLS-1$
			whereClause.append("05");
			whereClause.append("' or a.tnx_stat_code = '");
			whereClause.append("06");
			whereClause.append("') "); //$NON-NLS-1$
			// Join between the product_bank_tnx and the transaction
			whereClause.append(" and a.ref_id = b.ref_id and a.tnx_id = b.tnx_id ");
			// Join between The company and the bank in the Product_bank table
			whereClause.append(" and b.abbv_name = c.abbv_name and c.company_id = ");
			whereClause.append(user.getCompanyId());
			
			// Reference Id
			if (searchRefId != null && !"".equals(searchRefId)) //$NON-NLS-1$
			{
				whereClause.append(" and UPPER(a.ref_id) like '");
				whereClause.append(searchRefId.replace('*', '%').toUpperCase());
				whereClause.append("%' "); 
			}
			// Company
			if (searchCompanyName != null && !"".equals(searchCompanyName)) //$NON-NLS-1$
			{
				whereClause.append(" and UPPER(a.company_name) like '");
				whereClause.append(searchCompanyName.replace('*', '%').toUpperCase());
				whereClause.append("%' ");
			}

			// Stays true until a product passes the filters. It places UNION between parts and
			// decides whether a statement is prepared at all.
			boolean isFirst = true;
			Enumeration enu = ProductFactory.getAvailableProducts();
			String productCode = null;
			String curCodeName = null;
			String amtName = null;
			String bankRoleCode = null;
			String tableName = null;
			
			while (enu.hasMoreElements())
			{
				productCode = (String) enu.nextElement();
				// DM is left out of this list before any other check.
				if("DM".equals(productCode))
					continue;

				// Column and table names come from the transaction-level ProductFactory accessors,
				// not the master-level ones used by the inquiry list.
				curCodeName = ProductFactory.getTnxCurCodeName(productCode);
				amtName = ProductFactory.getTnxAmtName(productCode);
				bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
				tableName = ProductFactory.getTransactionTableName(productCode);
				
				// Check security
				if (searchProductCode != null && !"".equals(searchProductCode) && !productCode.equals(searchProductCode)
						|| !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
							GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
							((GTPUser) data.getUser()).getEntities()))
				{
					// Same product filter as the inquiry list: skipped when another product is
					// selected or when the user lacks that product's permission.
					continue;
				}
				
				if (!isFirst)
				{
					query.append(UNION);
				}
				
				// Ten columns per part. Positions 1 to 10 are what the sort links and the reads in
				// the row loop rely on.
				query.append(" Select a.ref_id, a.tnx_id, a.tnx_type_code, a.sub_tnx_type_code, ")
					.append(" a.tnx_stat_code, a.bo_inp_dttm, a.company_name, a.product_code ")
					.append(", a.").append(curCodeName).append(", a.").append(amtName); //$NON-NLS-1$
				query.append(" from GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c, ");
				query.append(tableName).append(" a ");				//$NON-NLS-1$
				// The two fixed status codes are bound first in every part, in this order.
				query.append(" where (a.tnx_stat_code = ? or a.tnx_stat_code = ?) and a.ref_id = b.ref_id and a.tnx_id = b.tnx_id ");		//$NON-NLS-1$
				bindValues.add("05");
				bindValues.add("06");

				// Join between The company and the bank in the Product_bank table
				query.append(" and b.abbv_name = c.abbv_name and c.company_id = ? "); //$NON-NLS-1$
				bindValues.add(Integer.valueOf(user.getCompanyId()));

				// Search criteria
				// Reference Id
				if (searchRefId != null && !"".equals(searchRefId)) //$NON-NLS-1$
				{
					query.append(" and UPPER(a.ref_id) like ? "); //$NON-NLS-1$
					bindValues.add(searchRefId.replace('*', '%').toUpperCase() + "%");
				}
				// Company
				if (searchCompanyName != null && !"".equals(searchCompanyName)) //$NON-NLS-1$
				{
					query.append(" and UPPER(a.company_name) like ? "); //$NON-NLS-1$
					bindValues.add(searchCompanyName.replace('*', '%').toUpperCase() + "%");
				}

				// Bind order per part: 05, 06, company id, optional reference and company
				// patterns, role code, 15, product code, optional currency pattern. With only
				// reference ab* given, one part binds [05, 06, id, AB%%, role, 15, code].
				query.append(" and b.role_code =? ")
						.append(" and a.tnx_type_code =? ");	//$NON-NLS-1$
				bindValues.add(bankRoleCode);
				bindValues.add("15");
				
				query.append(" and a.product_code = ? ");
				bindValues.add(productCode);
				
				// Currency code
				if (searchCurCode != null && !"".equals(searchCurCode)) //$NON-NLS-1$
				{
					// The currency column name is appended from ProductFactory, never from the
					// request. The searched value itself is bound as an upper-cased prefix
					// pattern.
					query.append(" and UPPER(a.").append(curCodeName).append(") like ? ");
					bindValues.add(searchCurCode.replace('*', '%').toUpperCase() + "%");
				}
				isFirst = false;
			}

			// Order by
			if (orderCol != null && !"".equals(orderCol)) //$NON-NLS-1$
			{
				query.append(" order by ").append(sortColumns(orderCol));
			}
			// Order Type
			if (orderType != null && !"".equals(orderType)) //$NON-NLS-1$
			{
				query.append(" ").append(sortDirection(orderType));
			}
			
			// No statement is prepared when no product qualified. pstmt then stays null and the
			// list shows only its header row.
			if (!isFirst)
			{
				pstmt = con.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindValues);

				ResultSet rset = pstmt.executeQuery();	
								
				// For modulo
				int modulo = 0;
				

				String refId = null;
				String tnxId = null;
				String tnxTypeCode = null;
				String subTnxTypeCode = null;
				String tnxStatCode = null;
				Timestamp inpDate = null;
				String companyName = null;				
				String curCode = null;
				BigDecimal amt = null;

				// Rows are read by position, from 1 ref_id through 10 amount.
				while (rset.next())
				{
					refId = rset.getString(1);
					tnxId = rset.getString(2);
					tnxTypeCode = rset.getString(3);
					subTnxTypeCode = rset.getString(4);
					tnxStatCode = rset.getString(5);
					inpDate = rset.getTimestamp(6);
					companyName = ((rset.getString(7) != null) ? rset.getString(7) : "&nbsp;"); //$NON-NLS-1$
					// The product code is HTML-encoded once here and passed as is to
					// buildCheckbox. The reference and transaction id are encoded at the call.
					productCode = SecurityUtils.encodeHTML(rset.getString(8));
					curCode = ((rset.getString(9) != null) ? rset.getString(9) : "&nbsp;"); //$NON-NLS-1$
					amt = rset.getBigDecimal(10);
					
					String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
					if (modulo == 0)
					{
						modulo = 1;
					}
					else
					{
						modulo = 0;
					}
					
					// An empty formatted amount is replaced by a non-breaking space, as in the
					// history list.
					String formattedAmt = "&nbsp;";
					if (ConvertTools.normalizeXML(amt, curCode, language).length() != 0)
					{
						formattedAmt = ConvertTools.normalizeXML(amt, curCode, language);
					}
					
                    // The sub type decode through N003 is appended after the N002 type decode in
                    // the same cell. The status cell uses table N004, not the N005 table of the
                    // other lists.
                    String formatedSubTnxTypeCode = (subTnxTypeCode != null) ? Localization.getDecode(language, "N003", subTnxTypeCode) : "&nbsp;"; //$NON-NLS-1$ //$NON-NLS-2$
					// Cell order matches the header: reference, company, type, status, currency,
					// amount, input date and checkbox.
					list.addElement(new TR()
						.setBgColor(color)
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(refId))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("left") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(companyName)) 
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(Localization.getDecode(language, "N002", tnxTypeCode) + "&nbsp;" + formatedSubTnxTypeCode)
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(Localization.getDecode(language, "N004", tnxStatCode))) //$NON-NLS-1$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(SecurityUtils.encodeHTML(curCode))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("right") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(formattedAmt)
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(ConvertTools.normalizeXML(inpDate, data))
								.setStyle("font-size: 8pt"))) //$NON-NLS-1$
						.addElement(new TD()
							.setAlign("center") //$NON-NLS-1$
							.setNoWrap(true)
							.addElement(new Font()
								.addElement(buildCheckbox(SecurityUtils.encodeHTML(refId), SecurityUtils.encodeHTML(tnxId), productCode))
								.setStyle("font-size: 8pt")))); //$NON-NLS-1$
						}
			}
		
			// The table is placed in top_table even when nothing was queried, so the header always
			// appears.
			list_table.addElement(list);
			top_table.addElement(new TBody()
				.addElement(new TR()
					.addElement(new TD()
						.addElement(list_table))));

			// The list sits in TopForm, a POST form. The delete icon below it calls
			// grid.deleteRecords, and the row checkboxes belong to this form.
			top_form = new Form("TopForm"); //$NON-NLS-1$
			top_form.addAttribute("method", "POST"); //$NON-NLS-1$ //$NON-NLS-2$
			top_form.addElement(top_table).addElement(new P())
				.addElement(
					new Center(
						new A()
							.setHref("javascript:oblatro.grid.deleteRecords()")
							.addElement(
								new IMG(ImageResourceProvider.getImage("FORMTRASH"))
									.setBorder(0)
								)
							.addElement(new BR())
							.addElement(Localization.getGTPString(language, "ACTION_USER_DELETE"))
						)
					); 
			// The id TopForm is set alongside the name.
			top_form.setID("TopForm"); //$NON-NLS-1$
			
			// The shared error script for the user's language goes first, then the search form, a
			// break, and TopForm.
			root.addElement(new Script()
					.setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, language)));

			root.addElement(search_form);
			root.addElement(new P());
			root.addElement(top_form);
			
			// Build an hidden form to simulate the operations
			RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
			duriRealForm.setScreen(data.getScreen());
			duriRealForm.addQueryData("operation", operation); //$NON-NLS-1$
			duriRealForm.addQueryData("option", option); //$NON-NLS-1$
			Form realForm = new Form("RealForm"); //$NON-NLS-1$
			realForm.addAttribute("method", "POST"); //$NON-NLS-1$ //$NON-NLS-2$
			realForm.addAttribute("action", duriRealForm.toString()); //$NON-NLS-1$
			realForm.addElement(new Input().setType("hidden").setName("list_keys").setValue(""));
			realForm.setID("RealForm"); //$NON-NLS-1$
			root.addElement(realForm);
			
			// Release resources
			if (pstmt != null)
			{
				// Guarded because no statement exists when no product qualified.
				pstmt.close();
			}
			pstmt = null;
		}
		catch (Exception e)
		{
			// Logged with the label followed by query = and the SQL text, or two question marks
			// when none was built.
			query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$
			GTPException gtpException = new GTPException(data, "Open Maintain Reporting Unsigned List - query = " + query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		}
        finally
        {
            try 
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        GTPException.log("Error in closing resource", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } 
            catch (Exception eee)
            {
                new GTPException(data, eee.toString());
            }
        }

		// Expire the list as it has been refreshed
		Utils.expireList(data);

		return root;
	}
	
	
	/**
	 * This method will open the Pending Bank Transactions list (existing requests).
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingBankTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = null;			
			// mode chooses the definition case-insensitively: DRAFT loads draftPendingRecords,
			// UNSIGNED loads unsignedPendingRecords. Any other value, or a missing mode, ends in
			// the list error element.
			String mode = data.getParameters().getString("mode");

			if(mode.equalsIgnoreCase("DRAFT"))
				listDefFilename = "draftPendingRecords";
			else if(mode.equalsIgnoreCase("UNSIGNED"))
				listDefFilename = "unsignedPendingRecords";
			
			if(listDefFilename == null)			
				throw new GTPException(data, "No proper ListDef file");				

			// Read from tsu/listdef/bank/MO on the classpath.
			ListDef list = new ListDef(new ClassPathInputSource("tsu/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Existing Transactions List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * This method will open the Pending Customer Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingCustomerTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = "pendingRecords";

			// Fixed definition tsu/listdef/bank/MO/pendingRecords.xml.
			ListDef list = new ListDef(new ClassPathInputSource("tsu/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Pending Transactions List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	/**
	 * This method will open the Pending EL Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingELTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = null;			
			// DRAFT loads draftInitiationEL and UNSIGNED loads unsignedInitiationEL. Anything
			// else, or a missing mode, returns the list error element.
			String mode = data.getParameters().getString("mode");

			if(mode.equalsIgnoreCase("DRAFT"))
				listDefFilename = "draftInitiationEL";
			else if(mode.equalsIgnoreCase("UNSIGNED"))
				listDefFilename = "unsignedInitiationEL";
			
			if(listDefFilename == null)			
				throw new GTPException(data, "No proper ListDef file");				

			// EL definitions are read under core/listdef, not tsu/listdef.
			ListDef list = new ListDef(new ClassPathInputSource("core/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Pending EL List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}		

	/**
	 * This method will open the Pending IC Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingICTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = null;			
			String mode = data.getParameters().getString("mode");

			// DRAFT loads draftInitiationIC and UNSIGNED loads unsignedInitiationIC. A missing or
			// unknown mode returns the error element.
			if(mode.equalsIgnoreCase("DRAFT"))
				listDefFilename = "draftInitiationIC";
			else if(mode.equalsIgnoreCase("UNSIGNED"))
				listDefFilename = "unsignedInitiationIC";
			
			if(listDefFilename == null)			
				throw new GTPException(data, "No proper ListDef file");				

			ListDef list = new ListDef(new ClassPathInputSource("core/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Pending IC List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	/**
	 * This method will open the Pending Reporting Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingReportingTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = null;			
			String mode = data.getParameters().getString("mode");

			// DRAFT loads draftExistingRecords and UNSIGNED loads unsignedExistingRecords, both
			// from tsu/listdef/bank/MO.
			if(mode.equalsIgnoreCase("DRAFT"))
				listDefFilename = "draftExistingRecords";
			else if(mode.equalsIgnoreCase("UNSIGNED"))
				listDefFilename = "unsignedExistingRecords";
			
			if(listDefFilename == null)			
				throw new GTPException(data, "No proper ListDef file");				

			ListDef list = new ListDef(new ClassPathInputSource("tsu/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Pending Transactions List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	/**
	 * This method will open the Pending SR Transactions list.
	 * @param data run data
	 * @return ListDef rendered page
	 */
	public ElementContainer openPendingSRTransactionsList(RunData data)
	{
		try
		{			
			String listDefFilename = null;			
			String mode = data.getParameters().getString("mode");

			// DRAFT loads draftInitiationSR and UNSIGNED loads unsignedInitiationSR, both from
			// core/listdef/bank/MO.
			if(mode.equalsIgnoreCase("DRAFT"))
				listDefFilename = "draftInitiationSR";
			else if(mode.equalsIgnoreCase("UNSIGNED"))
				listDefFilename = "unsignedInitiationSR";
			
			if(listDefFilename == null)			
				throw new GTPException(data, "No proper ListDef file");				

			ListDef list = new ListDef(new ClassPathInputSource("core/listdef/bank/" + "MO/" + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Open Pending SR List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}			

	/**
	 * Lists the rejected transactions of all products for a given company
	 * @param data runData data the run data
	 * @return the ECS element container
	 */
	public ElementContainer rejectedTransactions(RunData data)
	{
		// Cross-product list of the company's transactions with fixed type and product-status
		// codes, searchable by reference, company and product. Like the inquiry list, it queries
		// only once a criterion is filled in, and it can export the built table.
		GTPUser user = (GTPUser) data.getUser();

		//  This is the container of ECS elements that will be returned
		ElementContainer root = new ElementContainer();

		Form search_form;
		Table search_table;
		Table top_table = null;
		Table list_table = null;

		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();

		String language = user.getLanguage();
		// Only forwarded into each row's history link; it plays no part in the query.
		String operation = data.getParameters().getString("operation"); //$NON-NLS-1$
		String orderCol = data.getParameters().getString("order_col"); //$NON-NLS-1$
		String orderType = data.getParameters().getString("order_type"); //$NON-NLS-1$
		// Preselects the format option and decides at the end whether a built list is exported.
		String outputFormat = data.getParameters().getString("export_list"); //$NON-NLS-1$
		String searchRefId = data.getParameters().getString("ref_id"); //$NON-NLS-1$
		String searchCompanyName = data.getParameters().getString("company_name"); //$NON-NLS-1$
		String searchProductCode = data.getParameters().getString("product_code"); //$NON-NLS-1$

		// Export list table to csv
		Select selectOutput = new Select()
			.setName("export_list") //$NON-NLS-1$
			.addElement(new Option("screen").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_SCREEN")).setSelected("screen".equals(outputFormat))) //$NON-NLS-1$ //$NON-NLS-2$ 
			.addElement(new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected("csv".equals(outputFormat))); //$NON-NLS-1$ //$NON-NLS-2$ 
		StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd.append("var strCurrentFormat = document.TransactionSearchForm.").append("export_list").append(".options[document.TransactionSearchForm.").append("export_list").append(".selectedIndex].value; "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Same selector script as the inquiry list, producing filename=inquiry with the chosen
		// extension.
		javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append("{document.TransactionSearchForm.action = '").append(getCurrentURI(data).toString()).append("?filename=").append("inquiry").append(".' + strCurrentFormat;}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		selectOutput.setOnChange(javaScriptCmd.toString());

        Select selectProductCode = new Select();
        selectProductCode.setName("product_code"); //$NON-NLS-1$
        selectProductCode.addElement(new Option("").addElement("")); //$NON-NLS-1$ //$NON-NLS-2$
        buildProductList(data, selectProductCode, searchProductCode, false);

		// Search form with reference, company, the product selector and the output format.
		search_table = new Table()
			.setCellSpacing("0") //$NON-NLS-1$
			.setCellPadding("0") //$NON-NLS-1$
			.setBorder("0") //$NON-NLS-1$
			.addElement(new TR()
					.addElement(new TD()
							.addElement("&nbsp;"))) //$NON-NLS-1$
			.addElement(new TR()
					.addElement(new TD()
							.setColSpan(2)
							.addElement(Localization.getGTPString(language, "LIST_HELP_INQUIRY"))
							.addElement(new P()) 
							.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")))) //$NON-NLS-1$
			.addElement(new TR()
					.addElement(new TD()
					.addElement("&nbsp;"))) //$NON-NLS-1$ 
			.addElement(new TR()
					.addElement(new TD()
							.setNoWrap(true)
							.addElement(Localization.getGTPString(language, "REFERENCEID") + ":&nbsp;"))  //$NON-NLS-1$	//$NON-NLS-2$
					.addElement(new TD()
							.addElement(new Input()
									.setName("ref_id") //$NON-NLS-1$
									.setSize(12)
									.setMaxlength(12)
									.setValue(searchRefId != null ? SecurityUtils.encodeHTML(searchRefId) : ""))))		 //$NON-NLS-1$
			.addElement(new TR()
					.addElement(new TD()
							.setNoWrap(true)
							.addElement(Localization.getGTPString(language, "COMPANY") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
					.addElement(new TD()
							.addElement(new Input()
									.setName("company_name") //$NON-NLS-1$
									.setSize(35)
									.setMaxlength(35)
									.setValue(searchCompanyName != null ? SecurityUtils.encodeHTML(searchCompanyName) : "")))) //$NON-NLS-1$			 
			.addElement(new TR()
					.addElement(new TD()
							.setNoWrap(true)
							.addElement(Localization.getGTPString(language, "PRODUCTCODE") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
						.addElement(new TD()
							.addElement(selectProductCode)))
			.addElement(new TR()
					.addElement(new TD()
							.setNoWrap(true)
							.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT") + ":&nbsp;")) //$NON-NLS-1$ //$NON-NLS-2$
					.addElement(new TD()
							.addElement(selectOutput)))
			.addElement(new TR()
					.addElement(new TD()
							.addElement("&nbsp;")))  //$NON-NLS-1$
			.addElement(new TR()
					.addElement(new TD().setColSpan(2)
							.addElement(new Input()
									.setName("SUBMIT") //$NON-NLS-1$
									.setType("SUBMIT") //$NON-NLS-1$
									.setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))))); //$NON-NLS-1$

		// Wrapped before the criterion check, so the form shows even when no search runs.
		search_form = completeForm(data, new ElementContainer(search_table));

		// The list is only built when at least one search criterion is given
		if (searchRefId != null && !"".equals(searchRefId)
				|| searchCompanyName != null && !"".equals(searchCompanyName)
				|| searchProductCode != null && !"".equals(searchProductCode)) //$NON-NLS-1$ //$NON-NLS-2$
		{
			try
			{
				// The connection is taken only once a search will run.
				con = PoolBrokerService.getConnection();

				top_table = new Table()
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("0") //$NON-NLS-1$
					.setCellSpacing("0") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$

				list_table = new Table() 
					.setBgColor(COLOR_BORDER_LIST) 
					.setCellPadding("3") //$NON-NLS-1$
					.setCellSpacing("1") //$NON-NLS-1$
					.setBorder("0") //$NON-NLS-1$
					.setWidth("100%"); //$NON-NLS-1$

				TBody list = new TBody();

				// Sorting images
				IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
				imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC")); //$NON-NLS-1$
				IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$
				imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC")); //$NON-NLS-1$
				// The sorting column
				A anchorRefIdAsc = buildAnchorSort("", data, "1", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
				// Sort positions map to the six-column union: 1 ref_id, 2 company_name, 3
				// currency, 4 amount, 6 bo_release_dttm. Column 5, product_code, has no sort link.
				A anchorRefIdDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCompanyNameAsc = buildAnchorSort("", data, "2", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCompanyNameDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCurCodeAsc = buildAnchorSort("", data, "3", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorCurCodeDesc = buildAnchorSort("", data, "3", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorAmtAsc = buildAnchorSort("", data, "4", "asc").addElement(imageUp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorAmtDesc = buildAnchorSort("", data, "4", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				A anchorDateAsc = buildAnchorSort("", data, "6", "asc").addElement(imageUp); //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
				A anchorDateDesc = buildAnchorSort("", data, "6", "desc").addElement(imageDown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// Build the column headers
				list.addElement(new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE")) //$NON-NLS-1$
					.addElement(new TD()
						.setWidth("1%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement("&nbsp;")) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("3%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorRefIdAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "REFERENCEID") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorRefIdDesc)
					)
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("30%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorCompanyNameAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "COMPANY") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorCompanyNameDesc)
					)
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("1%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorCurCodeAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "CURCODE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						 .setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorCurCodeDesc)
					)
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("10%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorAmtAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "AMOUNT") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorAmtDesc)
					)
					.addElement(new TD()
						.setAlign("middle") //$NON-NLS-1$
						.setWidth("10%") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(anchorDateAsc)
						.addElement(new Font()
							.addElement("&nbsp;" + Localization.getGTPString(language, "DATE") + "&nbsp;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.setStyle("font-size: 8pt")) //$NON-NLS-1$
						.addElement(anchorDateDesc)
					)
				);

				// Same product loop as the inquiry list, but every part reads the transaction
				// table with its transaction-level amount and currency columns.
				boolean isFirstProduct = true;
				Enumeration enu = ProductFactory.getAvailableProducts();
				String productCode = null;
				String amtName = null;
				String curCodeName = null;
				String tableName = null;
				String bankRoleCode = null;

				while (enu.hasMoreElements())
				{
					productCode = (String) enu.nextElement();
					// The table and column names come from ProductFactory for each product code,
					// never from the request.
					amtName = ProductFactory.getTnxAmtName(productCode);
					curCodeName = ProductFactory.getTnxCurCodeName(productCode);
					tableName = ProductFactory.getTransactionTableName(productCode);
					bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);				

					// Check security
					if (searchProductCode != null && !"".equals(searchProductCode) && !productCode.equals(searchProductCode)
							|| !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
								GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
								((GTPUser) data.getUser()).getEntities()))
					{
						continue;
					}
					if (!isFirstProduct)
					{
						query.append(UNION);
					}
					isFirstProduct = false;

					// The DM part repeats the transaction table in an outer select and an open
					// subquery, selecting NULL currency and 0 amount. Its three fixed values
					// replace the product's role code.
					if ("DM".equals(productCode)) //$NON-NLS-1$
					{
						// Debit advice case
						query.append(" Select ref_id, company_name, ").append(" NULL ").append(", 0 ").append(", product_code, bo_release_dttm ");
						query.append(" from ").append(tableName);
						query.append(" where ref_id in ( ");
						query.append(" select distinct a.ref_id ");
						query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");									
						query.append(" where b.role_code = ? ").append(" and a.tnx_type_code=? ").append(" and a.tnx_stat_code=? ");
						bindValues.add("01");
						bindValues.add("18");
						bindValues.add("04");
					}
					else
					{
						// Non-DM parts join the product's transaction table to
						// GTP_PRODUCT_BANK_TNX. They bind the product's role code, then the fixed
						// type code 01.
						query.append(" Select a.ref_id, a.company_name, ").append("a.").append(curCodeName).append(", a.").append(amtName).append(", a.product_code, a.bo_release_dttm  ");
						query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");									
						query.append(" where b.role_code = ? ").append(" and a.tnx_type_code = ? ");
						bindValues.add(bankRoleCode);
						bindValues.add("01");
					}
					// Shared conditions, bound in order as company id, product code and the fixed
					// product status 01. For DM they fall inside the open subquery.
					query.append(" and b.abbv_name = c.abbv_name ").append(" and c.company_id = ? and a.product_code = ? ")
					.append(" and a.ref_id = b.ref_id ").append(" and a.prod_stat_code = ? ");
					bindValues.add(Integer.valueOf(user.getCompanyId()));
					bindValues.add(productCode);
					bindValues.add("01");

					// Reference Id
					if (searchRefId != null && !"".equals(searchRefId))
					{
						query.append(" and UPPER(a.ref_id) like ? ");
						// Prefix patterns as elsewhere: *ltd binds %LTD%, matching any reference
						// or company containing LTD.
						bindValues.add(searchRefId.replace('*', '%').toUpperCase() + "%");
					}
					// Company
					if (searchCompanyName != null && !"".equals(searchCompanyName))
					{
						query.append(" and UPPER(a.company_name) like ? ");
						bindValues.add(searchCompanyName.replace('*', '%').toUpperCase() + "%");
					}
					// End for Debit advice case
					if ("DM".equals(productCode))
					{
						// Closes the DM subquery after its transaction-id join.
						query.append(" and a.tnx_id = b.tnx_id )");
					}
				}
				// Order by
				if (orderCol != null && !"".equals(orderCol))
				{
					// Sorts the combined union by a vetted position, unless sortColumns replaced
					// the value with 1.
					query.append(" order by ").append(sortColumns(orderCol));
				}
				// Order Type
				if (orderType != null && !"".equals(orderType))
				{
					query.append(" ").append(sortDirection(orderType));
				}

				// Prepared regardless, but bound and executed only when at least one product part
				// was built.
				pstmt = con.prepareStatement(query.toString());
				ResultSet rset = null;

				if(!isFirstProduct)
				{
					Utils.bindValueToPreparedStatement(pstmt, bindValues);
					rset = pstmt.executeQuery();
				}
				// For modulo
				int modulo = 0;
				String refId = null;
				String companyName = null;
				String curCode = null;
				BigDecimal amt = null;
				Timestamp date = null;
				// Testing isFirstProduct first keeps rset.next() from being called on null.
				while (!isFirstProduct && rset.next())
				{
					refId = rset.getString(1);
					companyName = ((rset.getString(2) != null) ? rset.getString(2) : "&nbsp;"); //$NON-NLS-1$
					curCode = ((rset.getString(3) != null) ? rset.getString(3) : "&nbsp;"); //$NON-NLS-1$
					amt = rset.getBigDecimal(4);
					// productCode is reused to hold the row's own product, which the history link
					// needs.
					productCode = rset.getString(5);
					date = rset.getTimestamp(6);

					String color = ((modulo == 0) ? ColorResourceProvider.getResource("BG_LIST1") : ColorResourceProvider.getResource("BG_LIST2")); //$NON-NLS-1$ //$NON-NLS-2$
					if (modulo == 0)
					{
						modulo = 1;
					}
					else
					{
						modulo = 0;
					}

					// Only a history link goes in the action cell here; these rows have no details
					// popup link.
					TD actionCell = new TD()
					.setBgColor(ColorResourceProvider.getResource("BACKGROUND_COLOR")) //$NON-NLS-1$
					.setAlign("left") //$NON-NLS-1$
					.setNoWrap(true); 	
						
					// Posts back to the current screen with the reference, incoming operation, row
					// product and option HISTORY.
					RequestParametersSet paramsHistorySet = new RequestParametersSet()
					.add(new RequestParameter("referenceid", refId)) //$NON-NLS-1$
					.add(new RequestParameter("operation", operation)) //$NON-NLS-1$
					.add(new RequestParameter("productcode", productCode)) //$NON-NLS-1$
					.add(new RequestParameter("option", "HISTORY")); //$NON-NLS-1$ //$NON-NLS-2$

					A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", data.getScreen(), paramsHistorySet) //$NON-NLS-1$
							.addElement(new IMG(ImageResourceProvider.getImage("HISTORY")) //$NON-NLS-1$
									.setBorder(0)
									.setTitle(Localization.getGTPString(language, "ALT_HISTORY_TNX"))); //$NON-NLS-1$
				
					actionCell.addElement(anchorHistoryRecord);
						
					// Row cells are the action cell, reference, company, currency, amount and
					// date, matching the six header cells. Amount and date are right-aligned.
					list.addElement(new TR()
					.setBgColor(color)
					.addElement(actionCell)
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(SecurityUtils.encodeHTML(refId))
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("left") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(SecurityUtils.encodeHTML(companyName))
							.setStyle("font-size: 8pt")))	//$NON-NLS-1$
					.addElement(new TD()
						.setAlign("center") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(SecurityUtils.encodeHTML(curCode))
							.setStyle("font-size: 8pt"))) //$NON-NLS-1$	
					.addElement(new TD()
						.setAlign("right") //$NON-NLS-1$
						.setNoWrap(true)
					.addElement(new Font()
						.addElement(ConvertTools.normalizeXML(amt, curCode, language))
						.setStyle("font-size: 8pt"))) //$NON-NLS-1$
					.addElement(new TD()
						.setAlign("right") //$NON-NLS-1$
						.setNoWrap(true)
						.addElement(new Font()
							.addElement(ConvertTools.normalizeXML(date, data))
							.setStyle("font-size: 8pt")))); //$NON-NLS-1$
				}
	  
				// Rows go into list_table, which sits in a single cell of top_table.
				list_table.addElement(list);
				top_table.addElement(new TBody()
					.addElement(new TR()
						.addElement(new TD()
							.addElement(list_table))));

				RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
				duriReportingPopup.setScreen("ReportingPopup"); //$NON-NLS-1$
				duriReportingPopup.addQueryData("option", "DETAILS"); 

				// Release resources
				if (rset != null)
				{
					rset.close();
				}
				// Closed and nulled on success, so the finally block does not close it again.
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e)
			{
				// The failure is logged under the same label as the inquiry list, followed by the
				// SQL text.
				query = (query.length() == 0) ? query.append("??") : query; //$NON-NLS-1$
				GTPException gtpException = new GTPException(data, "Middle Office Inquiry Transactions List" + query.toString(), e); //$NON-NLS-1$
				return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
			}
	        finally
	        {
	            try 
	            {
	                if (pstmt != null)
	                {
	                    try
	                    {
	                        pstmt.close();
	                    }
	                    catch (Exception ee)
	                    {
	                        GTPException.log("Error in closing resource", ee);
	                    }
	                }
	                // The connection goes back to the pool on every path.
	                PoolBrokerService.releaseConnection(con);
	            } 
	            catch (Exception eee)
	            {
	                new GTPException(data, eee.toString());
	            }
	        }
		}

		root.addElement(search_form);
		root.addElement(new P());
		
	    // top_table is non-null only when a search ran and succeeded.
	    if (top_table != null)
	    {
	        root.addElement(top_table);
	    }

		// Expire the list as it has been refreshed
        Utils.expireList(data);

		// Export runs when a list was built and export_list is anything but screen, including an
		// absent value.
		if (!"screen".equals(outputFormat) && (list_table != null))//$NON-NLS-1$
		{
			// Export list table to csv
			try
			{
				// Exports the table and returns null instead of the page.
				ExportListTable.exportTable(data, list_table, outputFormat, 1);
				return null;
			}
			catch (GTPException gtpException)
			{
				return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT"); //$NON-NLS-1$
			}
		}
		
		return root;
	}

	/**
	 * Vets the column list a sort link sends before it is appended to ORDER BY. The whole string
	 * must consist of letters, digits, underscores, dots and commas. So 3,4 and a.ref_id pass
	 * unchanged, while 1 desc or 2;x become 1. Callers check for null and empty first; a null
	 * value would throw here.
	 */
	private static String sortColumns(String orderCol)
	{
		return orderCol.matches("[\\w.,]+") ? orderCol : "1"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Any casing of desc returns desc. Every other value, including an empty one, returns asc, so
	 * only these two words ever reach the SQL.
	 */
	private static String sortDirection(String orderType)
	{
		return "desc".equalsIgnoreCase(orderType) ? "desc" : "asc"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
