/*
 * Builds the HTML lists shown on the FR product screens of the portal. One method,
 * inquiryFRHistory, builds its table by hand: it queries the FR transaction table for one
 * reference, joined with users, a cross-reference table and the master table. It turns each result
 * row into a table row with a reporting popup link and, when needed, an action-required icon. It
 * then either returns the table or hands it to the list exporter. Every other method picks an XML
 * list definition from LISTDEF_FOLDER, in some cases by the tnxtype and mode request parameters,
 * and returns the container that ListDef.execute builds. Failures in the main work of each method
 * are caught and returned as a localized error element instead of being thrown.
 */
package com.oblatro.portal.summit.product.fr.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

/**
 * Colour constants used here without qualification, such as COLOR_BORDER_LIST and COLOR_BG_LIST1,
 * are not declared in this class, so they come from the ActionPortlet hierarchy.
 */
public class ForwardRateAgreementListPortlet extends ActionPortlet
{
	/**
	 * Classpath prefix for every list definition: each method appends a file name and ".xml", so
	 * "inquiryFR" resolves to "summit/listdef/customer/FR/inquiryFR.xml".
	 */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/FR/";

	/**
	 * Builds the history of one FR reference as a header table with a thread-history link over a
	 * striped list of its transactions. It returns the container, or null once the list has been
	 * exported when export_list is present, or an error element if the query or rendering fails.
	 */
	public ElementContainer inquiryFRHistory(RunData data)
	{
		// Get the user language
		String language = ((GTPUser)data.getUser()).getLanguage();

		// The same reference id feeds three places: the thread-history link, the first query
		// placeholder and each row's reporting popup call.
		String refId = data.getParameters().getString("referenceid");
		// Read up front and passed to the exporter; the decision to export is made later by
		// reading the same export_list parameter again.
		String outputFormat = data.getParameters().getString("export_list");
		
		ElementContainer root = new ElementContainer();
		
		// Link switching to the thread history
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		A threadA = new A(duriThreadHistory.toString())
		.addElement(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));

		// One-cell table holding only the right-aligned switch link; it becomes the first row of
		// top_table above the list.
		Table tableHeader = new Table()
			.setCellSpacing("1")
			.setCellPadding("0")
			.setBorder("0")
			.setWidth("100%")
			.addElement(new TR().addElement(new TD().addElement(threadA).setAlign("right")));
		
		// the top table containing the list header + list
		Table top_table = null;
		// the main big list
		Table list_table = null;

		Connection		con 		= null;
		PreparedStatement pstmt 	= null;
		List<Object> bindValues 	= new ArrayList<Object>();
		ResultSet rset = null;
		// Kept outside the try so the catch can put the SQL text built so far into the error
		// message.
		final StringBuilder query = new StringBuilder();

		try
		{
			//connect db
			con = PoolBrokerService.getConnection();
			
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			top_table = new Table()
				.setBgColor(COLOR_BORDER_LIST)
				.setCellPadding("0")
				.setCellSpacing("0")
				.setBorder("0")
				.setWidth("100%");

			list_table = new Table()
				.setBgColor(COLOR_BORDER_LIST)
				.setCellPadding("3")
				.setCellSpacing("1")
				.setBorder("0")
				.setWidth("100%");

			// The title row has nine cells; the last, narrow, untitled one lines up with the
			// action-required cell that each data row appends at the end.
			TBody list = new TBody();

			list.addElement(
				new TR()
				.setBgColor(COLOR_ROW_LIST_TITLE)
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("20%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("10%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "TYPE"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("10%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "STATUS"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("5%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "CURCODE"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("10%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "AMOUNT"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("15%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "INP_USER"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("15%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "CTL_USER"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("15%")
						.setNoWrap(true)
						.addElement(
								new Font()
								.addElement(Localization.getGTPString(language, "RLS_USER"))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD()
						.setAlign("center")
						.setWidth("1%")
						.setNoWrap(true)
						.addElement(new Font().addElement("&nbsp;"))));

			// Each optional product column falls back to the SQL literal null when ProductFactory
			// has no name for it, so the select list always has the same number of columns. If a
			// name such as liab_amt were returned, the label would be "inquiry.liab_amt".
			String liabAmtLabel =  ProductFactory.getTnxLiabAmtName("FR") == null ? "null" :  "inquiry." + ProductFactory.getTnxLiabAmtName("FR");
			String curCodeLabel =  ProductFactory.getTnxCurCodeName("FR") == null ? "null" :  "inquiry." + ProductFactory.getTnxCurCodeName("FR");
			String companyLabel =  ProductFactory.getCustomerName("FR") == null ? "null" :  "inquiry." + ProductFactory.getCustomerName("FR");
			String counterpartyLabel =  ProductFactory.getCounterpartyName("FR") == null ? "null" :  "inquiry." + ProductFactory.getCounterpartyName("FR");
			
			// Columns are read by position in the loop below, so this order is a contract. For
			// example, 2 is bo_release_dttm, 7 is tnx_id, 10 to 15 are the three users' last and
			// first names, and 23 to 26 are child_tnx_id, type_code, action_req_code and
			// master.prod_stat_code. Inserting or moving a column shifts every later index.
			query.append("Select "
				+ "inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, "
				+ "inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, "
				+ "inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, "
				+ dbAdapter.nullValue("b.last_name", "' '") + ", "
				+ dbAdapter.nullValue("b.first_name", "' '") + ", "
				+ dbAdapter.nullValue("c.last_name", "' '") + ", "
				+ dbAdapter.nullValue("c.first_name", "' '") + ", "
				+ dbAdapter.nullValue("d.last_name", "' '") + ", "
				+ dbAdapter.nullValue("d.first_name", "' '") + ", "
				+ curCodeLabel + ", "
				+ liabAmtLabel + ", "
				+ "inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, "
				+ companyLabel + ", "
				+ counterpartyLabel + ", "
				+ "actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
			
			// The five opening parentheses are closed one by one at the end of each of the five
			// joins below, nesting them; the text is later passed through the adapter's
			// getQueryWithOuterJoins.
			query.append(" from (((((").append(ProductFactory.getTransactionTableName("FR")).append(" inquiry ");
			// The type_code '01' filter sits in the join condition, not the where clause, so
			// transactions with no such cross-reference still appear, with null actionreq columns.
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" actionreq on inquiry.product_code = actionreq.product_code ");
			query.append(" and inquiry.ref_id = actionreq.ref_id ");
			query.append(" and inquiry.tnx_id = actionreq.tnx_id ");
			query.append(" and actionreq.type_code = '").append("01").append("')");
			
			// Three separate aliases of the same user table resolve the input, control and release
			// users; a missing user leaves its name columns null, and the adapter's nullValue
			// fallback with a single space is applied to them.
			query.append(" left outer join ").append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");

			query.append(" left outer join ").append("GTP_USER").append(" c on inquiry.ctl_user_id = c.user_id) ");

			query.append(" left outer join ").append("GTP_USER").append(" d on inquiry.release_user_id = d.user_id) ");

			// The master row is matched on ref_id alone, giving each transaction the master
			// product status as column 26.
			query.append(" left outer join ").append(ProductFactory.getMasterTableName("FR")).append(" master on inquiry.ref_id = master.ref_id) ");

			// Four placeholders in total: reference id, two accepted transaction status codes, and
			// product code; they are bound in this order below.
			query.append(" where inquiry.ref_id = ? ");

			query.append(" and ( inquiry.tnx_stat_code  = ? ");

			query.append(" or inquiry.tnx_stat_code  = ? )");

			query.append(" and inquiry.product_code = ? ");
			
			// Sorts by the second selected column, bo_release_dttm, in ascending order.
			query.append(" order by 2 ");


			pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));

			// ----------------
			// bind values
	        bindValues.add(refId);
	        // The two status codes fill the "or" pair of placeholders; the list order must match
	        // the placeholder order above.
	        bindValues.add("04");
	        bindValues.add("07");
	        bindValues.add("FR");
 	        
			Utils.bindValueToPreparedStatement(pstmt,bindValues);
			
			// ----------------
			rset = pstmt.executeQuery();

			// Toggles between 0 and 1 for row striping: rows 1, 3 and 5 get COLOR_BG_LIST1, and
			// rows 2, 4 and 6 get COLOR_BG_LIST2.
			int modulo = 0;
			String optionReporting = null;
			while(rset.next())
			{
				// The first visible column shows the back-office release time from column 2, not
				// release_dttm from column 1.
				Timestamp

				bo_release_dttm = rset.getTimestamp(2);

				// The product status is decoded through table N005 in the user's language and
				// HTML-encoded before display.
				String

				tnxTypeCode       = rset.getString(3),
				subTnxTypeCode    = rset.getString(4),
				prodStatCode      = SecurityUtils.encodeHTML(Localization.getDecode(language, "N005", rset.getString(6))),
				tnxId             = rset.getString(7),
				childId           = rset.getString(23),
				linkType          = rset.getString(24),
				actionReq	= rset.getString(25),
				masterProdStatCode = rset.getString(26),
				color = null;

				BigDecimal tnxAmt = rset.getBigDecimal(8);

				// Each name part is HTML-encoded on its own before the parts are joined with a
				// non-breaking space entity, so that entity itself is not escaped.
				String

				// retrieve user information
				inputUser 	  	= SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(11)),
				controlUser 	= SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(13)),
				releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;" +  SecurityUtils.encodeHTML(rset.getString(15));
				
				// The same currency code is used to format the amount and to fill the currency
				// column.
				String

				// retrieve reporting specific information
				tnxCurCode          = rset.getString(9);

				// A missing sub-type shows as a non-breaking space; otherwise it is decoded
				// through table N003 and placed after the decoded type.
				String

				subTnxTypeCodeValue =
						(subTnxTypeCode == null) ? "&nbsp;" : SecurityUtils.encodeHTML(Localization.getDecode(language, "N003", subTnxTypeCode));

				// The colour is chosen from the current modulo before it is flipped, which is why
				// the first row gets the first colour.
				color = (modulo == 0) ? COLOR_BG_LIST1 : COLOR_BG_LIST2;

				// alternate background color
				if (modulo == 0) modulo = 1;
				else modulo = 0;
				// A transaction type of "01" opens the reporting popup in FULL mode and any other
				// type in SUMMARY mode. The row built next links the release time to
				// oblatro.popup.showReporting with this option, "FR", the reference id and the
				// transaction id, each filtered and HTML-encoded. Its amount cell shows a
				// non-breaking space when normalizeXML formats the amount as an empty string.
				optionReporting = ("01".equals(tnxTypeCode)) ? "FULL" : "SUMMARY";

				// print amount
				String

				amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ?
						SecurityUtils.encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)) : "&nbsp;";

				// ----------------
				// add the row to the table
				TR row =
						new TR()
				.setBgColor(color)

				// print the back office release time as an anchor
				.addElement(
						new TD()
						.setAlign("center")
						.setNoWrap(true)
						.addElement(
								new A(
										"javascript:oblatro.popup.showReporting('"+
												SecurityUtils.encodeHTML(optionReporting) + "','" + "FR" +"','" +
												SecurityUtils.encodeHTML(ConvertTools.filterString(refId)) + "','"+
												SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)) +
												"')")
								.addElement(
										new Font()
										.addElement(SecurityUtils.encodeHTML(ConvertTools.normalizeXML(bo_release_dttm, data)))
										.setStyle("font-size: 8pt"))))

										// print the transaction type
										.addElement(
												new TD()
												.setAlign("center")
												.setNoWrap(true)
												.addElement(
														new Font()
														.addElement(SecurityUtils.encodeHTML(Localization.getDecode(language, "N002",tnxTypeCode)))
														.addElement("&nbsp;")
														.addElement(subTnxTypeCodeValue)
														.setStyle("font-size: 8pt")))

														// print the status of the transaction
														.addElement(
																new TD()
																.setAlign("center")
																.setNoWrap(true)
																.addElement(
																		new Font()
																		.addElement(prodStatCode)
																		.setStyle("font-size: 8pt")))

																		// print the transaction currency
																		.addElement(
																				new TD()
																				.setAlign("center")
																				.setNoWrap(true)
																				.addElement(
																						new Font()
																						.addElement(SecurityUtils.encodeHTML(tnxCurCode))
																						.setStyle("font-size: 8pt")))

																						// print the transaction amount
																						.addElement(
																								new TD()
																								.setAlign("right")
																								.setNoWrap(true)
																								.addElement(
																										new Font()
																										.addElement(amt)
																										.setStyle("font-size: 8pt")))

																										// print the name of the user who input the transaction
																										.addElement(
																												new TD()
																												.setAlign("center")
																												.setNoWrap(true)
																												.addElement(
																														new Font()
																														.addElement(inputUser)
																														.setStyle("font-size: 8pt")))

																														// print the name of the user who controlled the transaction
																														.addElement(
																																new TD()
																																.setAlign("center")
																																.setNoWrap(true)
																																.addElement(
																																		new Font()
																																		.addElement(controlUser)
																																		.setStyle("font-size: 8pt")))

																																		// print the name of the user who release the transaction
																																		.addElement(
																																				new TD()
																																				.setAlign("center")
																																				.setNoWrap(true)
																																				.addElement(
																																						new Font()
																																						.addElement(releaseUser)
																																						.setStyle("font-size: 8pt")));
				
				
				//add ActoinRequiredColoumn;

			    Element actionElement;
			    // An action icon is shown only when the row has a non-empty action-required code,
			    // no child transaction yet, and a cross-reference of type "01". For example,
			    // actionReq "12", a null childId and linkType "01" give a discrepant link. Because
			    // the join only matches type "01", linkType is either "01" or null here.
			    if(null != actionReq && actionReq.length() != 0 && (null == childId || childId.length() == 0) && "01".equals(linkType))
			    {
			    	// The icon opens the current screen as an inquiry, with tnxtype "13", on this
			    	// reference and transaction.
			    	RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
				        .add(new RequestParameter("referenceid", refId))
				        .add(new RequestParameter("tnxid", tnxId))
				        .add(new RequestParameter("tnxtype", "13"));
			    	//if discrepant value open the existing transaction in discrepant mode.
			    	if("12".equals(actionReq)){
			    		 // Code "12" opens the existing transaction in discrepant mode; any other
			    		 // code uses the ACTION_REQUIRED option.
			    		 paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
			    		 paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else {
			    		 paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
			    	}
			        // The icon's tooltip is the action code decoded through table N042.
			        actionElement = AnchorBuilder.newGETAnchor(
				        new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
				        .setTitle(Localization.getDecode(language, "N042", actionReq)),
				        data.getScreen(),
				        paramsActionCodeSet);
			    }
			    else
			    {
			    	// A placeholder still fills the ninth cell, so every row keeps the same column
			    	// count as the title row.
			    	actionElement = new Font().addElement("&nbsp;");
			    }

			    // The action cell is appended after the chained cells because its content depends
			    // on the branch above.
			    row.addElement
			     (
			       // print the action required link
			       new TD()
			       .setAlign("center")
			       .setNoWrap(true)
			       .addElement(actionElement)
			     );
				
				
				list.addElement(row);
			}

			// The header table sits above the list inside top_table, on the background colour from
			// ColorResourceProvider.
			list_table.addElement(list);
			top_table.addElement
			(
				new TBody()
				.addElement(new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
				.addElement(new TR().addElement(new TD().addElement(list_table)))
			);

			// URI of the reporting popup
			RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");

		}

		catch (Exception e)
		{
			// If the failure happened before any SQL was appended, "??" is used so the error
			// message does not end with an empty query.
			if (query.length() == 0)
			{
				query.append("??");
			}
			// On failure, the error element is returned at once, so neither the table nor the
			// export path is reached.
			GTPException gtpException = new GTPException(data, "Inquiry FR History -" + query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			// The statement is closed in its own try, so a failure there is wrapped in a
			// GTPException and the connection is still released.
			try
			{
				// close db resources
				if (pstmt != null) try {pstmt.close();}  catch (Exception ee) { new GTPException(data, ee.toString(), ee);}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception eee)
			{
				new GTPException(data, eee.toString(), eee);
			}
		}
		// return root containing the table
		root.addElement(top_table);
		Utils.expireList(data);

		// Without export_list, the HTML container is returned. With it, only list_table (the title
		// row and data rows, without the thread link) is exported, and null is returned.
		if(data.getParameters().getString("export_list") == null)
		{
		return root;
		}
		
		try
		{
			ExportListTable.exportTable(data, list_table, outputFormat);
			return null;
		}
		catch (GTPException gtpException)
		{
			// Only GTPException from the export is turned into an error element here.
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}

	}
	
	/**
	 * Renders the FR inquiry list from the fixed definition inquiryFR.xml.
	 */
	public ElementContainer inquiryFRTransactionsList(RunData data)
	{
			
			try
			{
		
			String defFileName = "inquiryFR";
	
			ListDef list = new ListDef(
					new ClassPathInputSource(
					LISTDEF_FOLDER + defFileName + ".xml"));
			// process
			return (ElementContainer)list.execute(data);
			}
			catch (Exception e)
			{
				GTPException gtpException = new GTPException(data, "Inquiry FR Transactions FR List", e);
				return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
			}
	
		}

/**
 * Chooses the list of existing FR transactions by tnxtype: "01" maps to initiationExistingFR, "03"
 * to amendExistingFR and "13" to inquireExistingFR, ignoring case. Because the constant is the
 * receiver of equalsIgnoreCase, a missing tnxtype leaves no file chosen, and the resulting
 * exception is caught below and returned as an error element.
 */
public ElementContainer openExistingFRsList(RunData data)
{
		
		try
		{
		String defFileName = null;
		
		// retrieve the transaction type
		String tnxType = data.getParameters().getString("tnxtype");
		
		if ("01".equalsIgnoreCase(tnxType))
			defFileName = "initiationExistingFR";
		else if ("03".equalsIgnoreCase(tnxType))
			defFileName = "amendExistingFR";
		else if ("13".equalsIgnoreCase(tnxType))
			defFileName = "inquireExistingFR";
		
		// No proper ListDef file has been found
		if( defFileName == null) throw(new GTPException(data, "No proper ListDef file"));

		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Existing FR List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Uses the same tnxtype mapping as openExistingFRsList, but calls equalsIgnoreCase on tnxType
 * itself, so a missing tnxtype raises a NullPointerException, which the catch returns as the same
 * error element.
 */
public ElementContainer openExistingFRsListForCopy(RunData data)
{
		
		try
		{
		String defFileName = null;
		
		// retrieve the transaction type
		String tnxType = data.getParameters().getString("tnxtype");
		
		if (tnxType.equalsIgnoreCase("01"))
			defFileName = "initiationExistingFR";
		else if (tnxType.equalsIgnoreCase("03"))
			defFileName = "amendExistingFR";
		else if (tnxType.equalsIgnoreCase("13"))
			defFileName = "inquireExistingFR";
		
		// No proper ListDef file has been found
		if( defFileName == null) throw(new GTPException(data, "No proper ListDef file"));

		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Existing FR List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Renders the purged FR maintenance list from the fixed definition maintainPurgedFR.xml.
 */
public ElementContainer openMaintainFRPurgedList(RunData data)
{
		
		try
		{
		String defFileName = "maintainPurgedFR";
		
		
		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Maintain FR Purged List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Renders the rejected FR maintenance list from the fixed definition maintainRejectedFR.xml.
 */
public ElementContainer openMaintainFRRejectedList(RunData data)
{
		
		try
		{
		String defFileName = "maintainRejectedFR";
		
		
		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Maintain FR Rejected List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Renders the unsigned FR maintenance list from the fixed definition maintainUnsignedFR.xml.
 */
public ElementContainer openMaintainFRUnsignedList(RunData data)
{
		
		try
		{
		String defFileName = "maintainUnsignedFR";
		
		
		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Maintain FR Unsigned List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Chooses a pending list from the pair tnxtype and mode, case-insensitively; for example, "03"
 * with "unsigned" gives unsignedAmendFR.xml. Only DRAFT and UNSIGNED are recognised, so any other
 * mode or type leaves no file chosen and ends in the error element. A missing tnxtype, or a
 * missing mode with a known tnxtype, raises a NullPointerException, which is caught the same way.
 */
public ElementContainer openPendingFRsList(RunData data)
{
		
		try
		{
		String defFileName = null;
		
		// retrieve the mode
		String mode = data.getParameters().getString("mode");
		
		// retrieve the transaction type
		String tnxType = data.getParameters().getString("tnxtype");
		
		if (tnxType.equalsIgnoreCase("01"))
		{
			if (mode.equalsIgnoreCase("DRAFT"))
				defFileName = "draftInitiationFR";
			else if (mode.equalsIgnoreCase("UNSIGNED"))
				defFileName = "unsignedInitiationFR";
		}
		else if (tnxType.equalsIgnoreCase("03"))
		{
			if (mode.equalsIgnoreCase("DRAFT"))
				defFileName = "draftAmendFR";
			else if (mode.equalsIgnoreCase("UNSIGNED"))
				defFileName = "unsignedAmendFR";
		}
		else if (tnxType.equalsIgnoreCase("13"))
		{
			if (mode.equalsIgnoreCase("DRAFT"))
				defFileName = "draftInquireFR";
			else if (mode.equalsIgnoreCase("UNSIGNED"))
				defFileName = "unsignedInquireFR";
		}
		
		// No proper ListDef file has been found
		if( defFileName == null) throw(new GTPException(data, "No proper ListDef file"));

		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Pending FR List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Renders the pending FR transactions list from the fixed definition pendingFR.xml.
 */
public ElementContainer openPendingFRTransactionsList(RunData data)
{
		
		try
		{
		String defFileName = "pendingFR";
		
		
		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + defFileName + ".xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Pending FR List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}

/**
 * Renders the FR template list from templateFR.xml, which is named directly instead of through a
 * file-name variable.
 */
public ElementContainer openTemplateFRsList(RunData data)
{
		
		try
		{

		// Create the ListDef
		ListDef list = new ListDef(
						new ClassPathInputSource(
						LISTDEF_FOLDER + "templateFR.xml"));
		// process
		return (ElementContainer)list.execute(data);
	}
	catch (Exception e)
	{
		GTPException gtpException = new GTPException(data, "Open Template FR List", e);
		return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
	}

}
	
	/**
	 * This method will return the transaction list table for Update Entity
	 * Submit transaction
	 * @param data request data
	 */
	public  ElementContainer openUpdateEntityTransactionsList(RunData data)
  	{
		try
		{
			// Uses the fixed definition updateEntityRecords.xml under the same FR folder as the
			// other lists.
			String listDefFilename = "updateEntityRecords";

			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
							+ listDefFilename + ".xml"));
			// process
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data,
					" Swap Update Entity List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
  	}
	
}
