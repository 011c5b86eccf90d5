/*
 * Builds the HTML list screens for the FP product in a Turbine portlet. One method queries the
 * transaction table directly over JDBC: it joins each FP transaction of one reference with its
 * cross-reference, user and master rows, and renders one ECS table row per result with a reporting
 * popup link and an optional action icon. It then either returns that table or exports it. Every
 * other method maps request parameters to an XML list definition under LISTDEF_FOLDER and returns
 * what ListDef.execute renders. Each method turns any exception into a localized error element
 * from GTPException.toECS instead of throwing.
 */
package com.oblatro.portal.summit.product.fp.portlets;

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
 * Portlet whose public methods each take the RunData of one request and return an ECS container,
 * or an error container on failure; it keeps no state of its own between calls, and color names
 * such as COLOR_BORDER_LIST are inherited rather than declared here.
 */
public class FXOptionsListPortlet extends ActionPortlet {

	/**
	 * Classpath folder prefix for list definition files; a file name is appended with ".xml", so
	 * "templateFP" resolves to summit/listdef/customer/FP/templateFP.xml.
	 */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/FP/";
	
	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer inquiryFPHistory(RunData data) {

		// Reads referenceid and export_list from the request and runs one joined query limited to
		// transaction status 04 or 07. It returns the HTML table, or null once the table has been
		// exported, or an error element.
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");
		String outputFormat = data.getParameters().getString(
				"export_list");

		ElementContainer root = new ElementContainer();

		// Builds the link to the THREAD mode of this LIST_INQUIRY/HISTORY request, carrying
		// referenceid so the other view shows the same reference.
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext
				.getServerData());
		duriThreadHistory.setScreen(data.getScreen()); //change screen with screen calling this method
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);

		A threadA = new A(duriThreadHistory.toString()).addElement(Localization
				.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
				
		// Header strip holding only the thread link, right-aligned; it sits above the list in
		// top_table but is not part of list_table, so an export leaves it out.
		Table tableHeader = new Table()
			.setCellSpacing("1")
			.setCellPadding("0")
			.setBorder("0")
			.setWidth("100%")
			.addElement(
					new TR().addElement(new TD().addElement(threadA).setAlign(
							"right")));

		// Declared outside the try so the finally block can close the statement and release the
		// connection, and so both tables stay reachable after the try for rendering or export.
		Table top_table = null;
		Table list_table = null;
		Connection con = null;
		PreparedStatement pstmt = null;
	
		// query lives outside the try so the catch block can put the SQL text into the error
		// message.
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();
		try {
			// The pooled connection must go back through releaseConnection, which the finally
			// block does on every path.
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
			TBody list = new TBody();

			// Title row with nine columns, matching the nine cells each data row gets: eight fixed
			// cells plus the trailing action cell under the blank title.
			list.addElement(new TR()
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
							.addElement(
								new Font()
									.addElement("&nbsp;"))));

			// When ProductFactory has no column name for FP, the literal null is selected instead,
			// so the select list keeps its 26 positions and the fixed indexes read later still
			// line up; a name X becomes inquiry.X.
			String liabAmtLabel = ProductFactory.getTnxLiabAmtName("FP") == null?"null":"inquiry."+ProductFactory.getTnxLiabAmtName("FP");
			String curCodeLabel = ProductFactory.getTnxCurCodeName("FP")== null?"null":"inquiry."+ProductFactory.getTnxCurCodeName("FP");
			String companyLabel	= ProductFactory.getCustomerName("FP")== null?"null":"inquiry."+ProductFactory.getCustomerName("FP");
			String counterpartyLabel = ProductFactory.getCounterpartyName("FP")== null?"null":"inquiry."+ProductFactory.getCounterpartyName("FP");

			// Positions read below: 2 back-office release time, 3 type, 4 sub type, 6 product
			// status, 7 transaction id, 8 amount, 9 currency, 10 to 15 last and first names of the
			// input, control and release users, 23 and 24 cross-reference child id and type, 25
			// action-required code. Each user name column goes through the adapter's nullValue
			// with the fallback ' '.
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
				.append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
				.append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
				.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("d.first_name", "' '")).append(", ")
				.append(curCodeLabel).append(", ").append(liabAmtLabel).append(", ")
				.append("inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
				.append(companyLabel).append(", ").append(counterpartyLabel).append(", ")
				.append("actionreq.child_tnx_id, actionreq.type_code, ")
				.append("inquiry.action_req_code, master.prod_stat_code");
				// Five opening parentheses, one closed by each of the five left outer joins, so
				// every join nests around the previous result; the cross-reference join only
				// matches type '01', so the actionreq columns are either a type 01 link or all
				// null.
				query.append(" from (((((").append(ProductFactory.getTransactionTableName("FP")).append(" inquiry ");

				/* Join with Inquiry cross reference table */
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
				.append(" actionreq on inquiry.product_code = actionreq.product_code ")
				.append(" and inquiry.ref_id = actionreq.ref_id ")
				.append(" and inquiry.tnx_id = actionreq.tnx_id ")
				.append(" and actionreq.type_code = '")
				.append("01").append("')");
				// Three separate joins to GTP_USER, aliased b, c and d, resolve the input, control
				// and release user ids; an id with no matching user leaves that user's name
				// columns unmatched by the join.
				query.append(" left outer join ").append("GTP_USER")
				.append(" b on inquiry.inp_user_id = b.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
				.append(" c on inquiry.ctl_user_id = c.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
				.append(" d on inquiry.release_user_id = d.user_id) ");

			/* Join with FP/Master table */
			query.append(" left outer join ").append(ProductFactory.getMasterTableName("FP"))
				.append(" master on inquiry.ref_id = master.ref_id) ");
		  
				/* Add where clause for the query */
			query.append(" where inquiry.ref_id = ? ");
			// The status test is parenthesized so the or covers only the two status values and not
			// the ref_id and product_code conditions.
			query.append(" and ( inquiry.tnx_stat_code  = ? ");			
			query.append(" or inquiry.tnx_stat_code  = ? )");
			query.append(" and inquiry.product_code =? ");			
			// Sorts by the second select column, the back-office release time, not by release_dttm
			// in column 1.
			query.append(" order by 2 ");
		  
			// The assembled SQL goes through the adapter's getQueryWithOuterJoins before it is
			// prepared; the four ? placeholders are bound in order below.
			pstmt = con.prepareStatement(dbAdapter
					.getQueryWithOuterJoins(query.toString()));
			// Bind order must follow placeholder order: ref_id, the two status codes, then the
			// product code.
			bindValues.add(refId);
			bindValues.add("04");
			bindValues.add("07");
			bindValues.add("FP");
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			
			ResultSet rset = pstmt.executeQuery();
			int modulo = 0;
			while (rset.next()) {

				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				// Product status code is turned into display text through the N005 decode table
				// for the user's language, then HTML-encoded.
				String prodStatCode = SecurityUtils.encodeHTML(Localization.getDecode(language,
						"N005", rset.getString(6)));
				String tnxId = rset.getString(7);
				BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				// Because the join is filtered on type '01', linkType is either "01" or null when
				// no cross-reference row exists.
				String childId = rset.getString(23);
				String linkType = rset.getString(24);
				String actionReq = rset.getString(25);
				rset.getString(26);
				// Each name part is HTML-encoded on its own and then joined with &nbsp;, so the
				// separator is not escaped. For example, "Smith" and "Ann" give Smith&nbsp;Ann.
				String inputUser = SecurityUtils.encodeHTML(rset.getString(10))
						+ "&nbsp;" + (SecurityUtils.encodeHTML(rset.getString(11)));
				String controlUser = SecurityUtils.encodeHTML(rset.getString(12))
						+ "&nbsp;" + (SecurityUtils.encodeHTML(rset.getString(13)));
				String releaseUser = SecurityUtils.encodeHTML(rset.getString(14))
						+ "&nbsp;" + (SecurityUtils.encodeHTML(rset.getString(15)));

				// Without a sub type the cell gets a non-breaking space instead of decoded N003
				// text.
				String subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;"
						: SecurityUtils.encodeHTML(Localization.getDecode(language,
								"N003",
								subTnxTypeCode));

				// modulo flips between 0 and 1 per row, so the first, third and fifth rows get
				// COLOR_BG_LIST1 and the second and fourth COLOR_BG_LIST2.
				String color = (modulo == 0) ? COLOR_BG_LIST1
						: COLOR_BG_LIST2;
				modulo = (modulo == 0) ? 1 : 0;
				// Type "01" selects the FULL report; every other type, including null, selects
				// SUMMARY.
				String optionReporting = "01".equals(tnxTypeCode) ? "FULL" :  "SUMMARY";
				
				// normalizeXML formats the amount with its currency and language; an empty result
				// becomes a non-breaking space so the cell does not render empty. It is called
				// once for the test and again for the value.
				String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0) ? (SecurityUtils.encodeHTML(ConvertTools
						.normalizeXML(tnxAmt, tnxCurCode, language))) : "&nbsp;";
				// The first cell links to the reporting popup with option, product, reference and
				// transaction id, each dynamic part filtered and HTML-encoded before it goes into
				// the javascript URL; the link text is the back-office release time formatted with
				// the request.
				TR row = new TR()
					.setBgColor(color)
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new A("javascript:oblatro.popup.showReporting('"
									+ (SecurityUtils.encodeHTML(optionReporting)) + "','"
									+ "FP" + "','" + (SecurityUtils.encodeHTML(ConvertTools
									.filterString(refId)))
									+ "','"
									+ (SecurityUtils.encodeHTML(ConvertTools
									.filterString(tnxId))) + "')")
									.addElement(
										new Font()
											.addElement(
													SecurityUtils
														.encodeHTML(ConvertTools.normalizeXML(
														bo_release_dttm, data)))
														.setStyle(
																"font-size: 8pt"))))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(SecurityUtils.encodeHTML(Localization.getDecode(
										language, "N002",
										tnxTypeCode)))
									.addElement("&nbsp;")
									.addElement(
											(subTnxTypeCodeValue))
											.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(prodStatCode)
									.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement( SecurityUtils.encodeHTML(tnxCurCode))
									.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("right")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(amt)
									.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(inputUser)
									.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(controlUser)
									.setStyle("font-size: 8pt")))
					.addElement(
						new TD()
							.setAlign("center")
							.setNoWrap(true)
							.addElement(
								new Font()
									.addElement(releaseUser)
									.setStyle("font-size: 8pt")));

				// An icon appears only when the action-required code is non-empty, a type 01
				// cross-reference exists and it has no child transaction yet; otherwise the cell
				// holds a non-breaking space. Example: actionReq "12", linkType "01", childId null
				// gives an icon linking with mode DISCREPANT and option EXISTING.
				Element actionElement;
				if (	actionReq != null && actionReq.length() != 0
						&& (childId == null || childId.length() == 0)
						&& "01".equals(linkType)) {
					// The link always asks for transaction type 13 on this reference and
					// transaction; code "12" adds mode DISCREPANT with option EXISTING, any other
					// code adds option ACTION_REQUIRED and no mode.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
						.add(new RequestParameter("referenceid", refId))
						.add(new RequestParameter("tnxid", tnxId))
						.add(new RequestParameter("tnxtype", "13"));
					if ("12"
							.equals(actionReq)) {
						paramsActionCodeSet
								.add(new RequestParameter("mode",
										"DISCREPANT"));
						paramsActionCodeSet
								.add(new RequestParameter("option",
										"EXISTING"));
					} else {
						paramsActionCodeSet
								.add(new RequestParameter("option",
										"ACTION_REQUIRED"));
					}
					// GET anchor back to the current screen, wrapping the action icon whose
					// tooltip is the N042 decode of the action code.
					actionElement = AnchorBuilder
						.newGETAnchor(
							new IMG(ImageResourceProvider
								.getImage("ACTIONREQUIRED"))
								.setTitle(Localization
									.getDecode(language,
											"N042",
											actionReq)), data.getScreen(),paramsActionCodeSet);
				} else {
					actionElement = new Font().addElement("&nbsp;");
				}
				// The action cell is added last, making the ninth column under the blank title
				// cell.
				row.addElement(new TD().setAlign("center").setNoWrap(true)
						.addElement(actionElement));

				list.addElement(row);

			}

			// The body goes into list_table only after all rows are added; an empty result still
			// yields the title row alone.
			list_table.addElement(list);

			// top_table stacks the header strip, on the background color, above list_table in two
			// rows.
			top_table
				.addElement(
					new TBody()
						.addElement(
							new TR(
								new TD(tableHeader)
									.setBgColor(ColorResourceProvider
										.getBackGroundColor())))
						.addElement(
							new TR().addElement(new TD().addElement(list_table))));
			RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");
			
		} catch (Exception e) {
			// Managing exception
			
			query = (query.length() == 0 ? query.append("??") : query);
			// An empty builder means the failure came before any SQL was assembled, so "??" is
			// appended to show that in the GTPException message; the returned element uses the
			// ERROR_MSG_GLOGAL_LIST key.
			GTPException gtpException = new GTPException(data, "Inquiry FP History -" + query.toString(), e);

			return gtpException.toECS( language, "ERROR_MSG_GLOGAL_LIST");

		} finally {
			// Runs on success and on error: the statement is closed first, then the connection
			// released; a failure in either only constructs a GTPException from the request and is
			// not rethrown, so it never replaces the method's return value.
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						 new GTPException(data, ee.toString(), ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				 new GTPException(data, eee.toString(), eee);
			}

		}

		// Reached only when the try completed, since the catch returns, so top_table is set here.
		root.addElement(top_table);

		// Utils.expireList runs before both the HTML return and the export.
		Utils.expireList(data);
		// Without export_list the HTML container is returned; with it, list_table alone, without
		// the thread link header, goes to ExportListTable in outputFormat, and the method then
		// returns null, so the caller gets no page element after a successful export.
		if (data.getParameters().getString("export_list") == null) {
			return root;
		} else {
			try {
				ExportListTable.exportTable(data, list_table, outputFormat);
			} catch (GTPException gtpException) {
				return gtpException.toECS(((GTPUser) data.getUser())
						.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
			}
		}
		return null;
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer inquiryFPTransactionsList(RunData data) {
		// Loads inquiryFP.xml from LISTDEF_FOLDER and returns what ListDef renders for this
		// request; any failure, including the cast, becomes the localized ERROR_MSG_GLOGAL_LIST
		// element.
		try {
			
			// get ListDef
			String defFileName = "inquiryFP";
	    	ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
			 data,"Inquiry FP Transactions FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openExistingFPsList(RunData data) {
		try {
			
			// get ListDef
			String defFileName = null;
			// tnxtype picks the definition, ignoring case: 01 initiationExistingFP, 03
			// amendExistingFP, 13 inquireExistingFP. The literal is the receiver, so a missing
			// tnxtype leaves defFileName null rather than raising a NullPointerException.
			String tnxType = data.getParameters().getString(
					"tnxtype");

			if ("01".equalsIgnoreCase(tnxType)) {
				defFileName = "initiationExistingFP";
			} else if ("03".equalsIgnoreCase(tnxType)) {
				defFileName = "amendExistingFP";
			} else if ("13".equalsIgnoreCase(tnxType)) {
				defFileName = "inquireExistingFP";
			}
			if (defFileName == null) {
				// Thrown only to reach the catch below, which turns it into the same error element
				// as any other failure.
				throw new GTPException(data, "No proper ListDef file");
			}
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,	"Open Existing FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openExistingFPsListForCopy(RunData data) {
		try {
			
			// get ListDef
			String defFileName = null;
			// Same mapping as openExistingFPsList, but tnxType is the receiver of
			// equalsIgnoreCase, so a missing parameter raises NullPointerException; the catch
			// still turns that into the error element.
			String tnxType = data.getParameters().getString(
					"tnxtype");
			if (tnxType.equalsIgnoreCase("01")) {
				defFileName = "initiationExistingFP";
			} else if (tnxType.equalsIgnoreCase("03")) {
				defFileName = "amendExistingFP";
			} else if (tnxType.equalsIgnoreCase("13")) {
				defFileName = "inquireExistingFP";
			} 
			
			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			}
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
			                 data,"Open Existing FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openMaintainFPPurgedList(RunData data) {
		try {
			
			// get ListDef
			String defFileName = "maintainPurgedFP";

			// Fixed definition maintainPurgedFP.xml; no request parameter affects which file is
			// loaded.
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,	"Open Maintain FP Purged List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openMaintainFPRejectedList(RunData data) {
		try {
			
			// get ListDef
			String defFileName = "maintainRejectedFP";

			// Same pattern with maintainRejectedFP.xml; failures are reported under the Open
			// Maintain FP Rejected List message.
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,	"Open Maintain FP Rejected List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openMaintainFPUnsignedList(RunData data) {
		try {
			
			// get ListDef
			String defFileName = "maintainUnsignedFP";

			// Same pattern with maintainUnsignedFP.xml and its own error message text.
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,"Open Maintain FP Unsigned List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openPendingFPsList(RunData data) {
		try {
			
			// get ListDef
			String defFileName = null;
			// Two-level choice ignoring case: tnxtype 01, 03 or 13 selects initiation, amend or
			// inquire, then mode DRAFT or UNSIGNED the prefix. Example: tnxtype "03" with mode
			// "unsigned" loads unsignedAmendFP.xml. Any other combination leaves defFileName null
			// and ends in the error element; a missing tnxtype, or a missing mode once tnxtype
			// matched, raises NullPointerException, handled the same way.
			String mode = data.getParameters().getString("mode");
			String tnxType = data.getParameters().getString(
					"tnxtype");
			if (tnxType.equalsIgnoreCase("01")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftInitiationFP";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedInitiationFP";
				}
			} else if (tnxType.equalsIgnoreCase("03")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftAmendFP";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedAmendFP";
				}
			} else if (tnxType.equalsIgnoreCase("13")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftInquireFP";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedInquireFP";
				}
			}
			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			}
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,"Open Pending FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openPendingFPTransactionsList(RunData data) {
		// Loads pendingFP.xml; its error message is the same "Open Pending FP List" text that
		// openPendingFPsList uses.
		try {
			

			// get ListDef
			String defFileName = "pendingFP";

			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
					data,	"Open Pending FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @param data
	 * @return ElementContainer
	 */
	public ElementContainer openTemplateFPsList(RunData data) {
		try {
			
			// The file name is written in full here rather than appended with ".xml", giving
			// LISTDEF_FOLDER plus templateFP.xml.
			ListDef list = new ListDef(new ClassPathInputSource(
					LISTDEF_FOLDER + "templateFP.xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			 GTPException gtpException = new GTPException(
			 data,"Open Template FP List", e);
			return gtpException.toECS(((GTPUser) data.getUser())
			 .getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * @return listDefinition to update Entity records.
	 */
	public ElementContainer openUpdateEntityTransactionsList(RunData data)
	{

		try
		{
			// get ListDef
			String listDefFilename = "updateEntityRecords";

			// Loads updateEntityRecords.xml from the same folder and returns the rendered list, or
			// the localized error element on any exception.
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			 GTPException gtpException = new GTPException(
			 data, " Swap Update Entity List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}
}
