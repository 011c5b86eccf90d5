/*
 * Renders lists of ST-product transactions for the portal as Apache ECS HTML elements. Most public
 * methods choose a list-definition XML under LISTDEF_FOLDER, sometimes from the tnxtype and mode
 * request parameters. They load it from the classpath and return whatever ListDef.execute builds
 * for the request. inquirySTHistory queries the transaction table directly for one reference id,
 * joining user names, a cross-reference row and the master record. It renders one row per matching
 * transaction, with a reporting link and, where needed, an action icon, and can export the table.
 * The list-building methods catch failures and return a localized error element through
 * GTPException.toECS instead of throwing.
 */
package com.oblatro.portal.summit.product.st.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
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
 * Each public list method takes the Turbine RunData of the current request and returns an ECS
 * container to render; inquirySTHistory may also return null once an export has been handled.
 */
public class SwaptionListPortlet extends AbstractHistoryPortlet {

	// List definition folder for customer for list definition file per
	// operation.
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/ST/";

	/**
	 * Supplies the ST list-definition folder through the inherited hook, the same folder every
	 * list method below prefixes to its file name.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * Builds the release history of one ST transaction reference given by the referenceid
	 * parameter, using the export_list parameter to decide between rendering and exporting. It
	 * returns the HTML container, an error element when the query or rendering fails, or null
	 * after a successful export.
	 */
	public ElementContainer inquirySTHistory(RunData data) {
		// Retrieve the user language
		String language = ((GTPUser) data.getUser()).getLanguage();
		// Retrieve the referenceid parameter
		String refId = data.getParameters().getString("referenceid");

		//Check if export list
		String outputFormat = data.getParameters().getString("export_list");

		// Creation of the response element
		ElementContainer root = new ElementContainer();

		/** *************** Thread button **************** */
		// Build the URI that switches to the thread history
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		// The switch link reuses the current screen and carries the same reference id, changing
		// only the mode, operation and option query values.
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);

		// The link label is localized with the user's language read at the top of the method.
		A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));

		// Creation of the first inner table containing the 'Switch' button
		Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0").setBorder("0").setWidth("100%")
				.addElement(new TR().addElement(new TD().addElement(threadA).setAlign("right")));

		// These are declared outside the try so the finally block can close the statement and
		// release the connection, and so list_table is still reachable for the export after the
		// try ends.
		Table top_table = null;
		Table list_table = null;
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		// Values are added in the order of the question marks in the where clause: reference id,
		// two transaction status codes, then product code.
		List<Object> bindVariable = new ArrayList<Object>();

		try {
			// Creation of the connection
			con = PoolBrokerService.getConnection();

			// Creation of the dbAdapter depending on the configured database
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// Creation of the main table
			top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");

			// Creation of the inside table
			list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder("0").setWidth("100%");

			// Creation of the table header
			TBody list = new TBody();
			// The header has eight labelled columns plus a narrow blank one that holds the action
			// icon; the cells added to each data row below follow this same order.
			list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("10%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "STATUS")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("5%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "CURCODE")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("10%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "AMOUNT")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("15%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "INP_USER")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("15%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "CTL_USER")).setStyle("font-size: 8pt")))
					.addElement(
							new TD()
									.setAlign("center")
									.setWidth("15%")
									.setNoWrap(true)
									.addElement(new Font().addElement(Localization.getGTPString(language, "RLS_USER")).setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(new Font().addElement("&nbsp;"))));

			// When ProductFactory has no column name for a field, the literal null is selected
			// instead, so the select list always keeps twenty-six columns and the fixed indexes
			// read from the result set stay aligned.
			String liabAmtLabel = ProductFactory.getTnxLiabAmtName("ST") == null ? "null" : "inquiry." + ProductFactory.getTnxLiabAmtName("ST");
			String curCodeLabel = ProductFactory.getTnxCurCodeName("ST") == null ? "null" : "inquiry." + ProductFactory.getTnxCurCodeName("ST");
			String companyLabel = ProductFactory.getCustomerName("ST") == null ? "null" : "inquiry." + ProductFactory.getCustomerName("ST");
			String counterpartyLabel = ProductFactory.getCounterpartyName("ST") == null ? "null" : "inquiry."
					+ ProductFactory.getCounterpartyName("ST");
			// Build the list
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").append(
					"inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ");
			// Columns ten to fifteen are last and first name pairs for the input, control and
			// release users, each passed through the adapter's nullValue with a quoted one-space
			// literal as the second argument.
			query.append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
					.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
					.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ").append(dbAdapter.nullValue("c.last_name", "' '"))
					.append(", ").append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
					.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ").append(dbAdapter.nullValue("d.first_name", "' '"))
					.append(", ");
			// Columns sixteen to twenty-two are selected but not read by the row loop below.
			query.append(curCodeLabel).append(", ").append(liabAmtLabel)
					.append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").append(companyLabel).append(", ")
					.append(counterpartyLabel);
			// Columns twenty-three to twenty-six come from the cross-reference and master joins;
			// the loop uses the first three to decide whether to show an action icon.
			query.append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
			// The five opening parentheses are closed one by one after each of the five joins, so
			// every join wraps the result of the previous one.
			query.append(" from (((((").append(ProductFactory.getTransactionTableName("ST")).append(" inquiry ");
			// The type code filter sits in the ON clause, not the WHERE clause, so transactions
			// without such a cross-reference row still appear, with nulls in columns twenty-three
			// and twenty-four.
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" actionreq on inquiry.product_code = actionreq.product_code ").append(" and inquiry.ref_id = actionreq.ref_id ")
					.append(" and inquiry.tnx_id = actionreq.tnx_id ").append(" and actionreq.type_code = '")
					.append("01").append("')");
			query.append(" left outer join ").append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");
			query.append(" left outer join ").append("GTP_USER").append(" c on inquiry.ctl_user_id = c.user_id) ");
			query.append(" left outer join ").append("GTP_USER").append(" d on inquiry.release_user_id = d.user_id) ");
			query.append(" left outer join ").append(ProductFactory.getMasterTableName("ST")).append(" master on inquiry.ref_id = master.ref_id) ");
			// Only rows of the requested reference, of this product, and with one of the two bound
			// transaction status codes are listed.
			query.append(" where inquiry.ref_id = ? ");
			query.append(" and ( inquiry.tnx_stat_code  = ? ");
			query.append(" or inquiry.tnx_stat_code  = ? )");
			query.append(" and inquiry.product_code = ? ");

			// The reference id and product code go through prepareStringForQuery; the two status
			// codes are bound exactly as written.
			bindVariable.add(ConvertTools.prepareStringForQuery(refId));
			bindVariable.add("04");
			bindVariable.add("07");
			bindVariable.add(ConvertTools.prepareStringForQuery("ST"));

			// Rows are sorted by the second selected column, bo_release_dttm, which is the date
			// shown and linked in each row's first cell.
			query.append(" order by 2 ");

			// The finished text goes through the adapter's getQueryWithOuterJoins before being
			// prepared, then Utils binds the list values in placeholder order.
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			Utils.bindValueToPreparedStatement(stmt, bindVariable);

			ResultSet rset = stmt.executeQuery();
			// Toggles between 0 and 1 per row to alternate background colours.
			int modulo = 0;
			while (rset.next()) {
				// Each index matches its position in the select list built above, so adding or
				// removing a selected column means renumbering these reads.
				final Timestamp bo_release_dttm = rset.getTimestamp(2);
				final String tnxTypeCode = rset.getString(3);
				final String subTnxTypeCode = rset.getString(4);
				final String prodStatCode = rset.getString(6);
				final String tnxId = rset.getString(7);
				final BigDecimal tnxAmt = rset.getBigDecimal(8);
				final String tnxCurCode = rset.getString(9);
				// Together with actionReq, these decide whether the row gets an action-required
				// icon.
				final String childId = rset.getString(23);
				final String linkType = rset.getString(24);
				final String actionReq = rset.getString(25);
				rset.getString(26);
				// Each name part is HTML-encoded on its own before joining, so the &nbsp;
				// separator stays raw markup.
				final String inputUser = new StringBuilder().append(SecurityUtils.encodeHTML(rset.getString(10))).append("&nbsp;")
						.append(SecurityUtils.encodeHTML(rset.getString(11))).toString();
				final String controlUser = new StringBuilder().append(SecurityUtils.encodeHTML(rset.getString(12))).append("&nbsp;")
						.append(SecurityUtils.encodeHTML(rset.getString(13))).toString();
				final String releaseUser = new StringBuilder().append(SecurityUtils.encodeHTML(rset.getString(14))).append("&nbsp;")
						.append(SecurityUtils.encodeHTML(rset.getString(15))).toString();

				// Without a sub-type only a non-breaking space follows the decoded main type in
				// the type cell.
				String subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;" : Localization.getDecode(language, "N003", subTnxTypeCode);
				// Worked example: the first row gets COLOR_BG_LIST1 and flips modulo to 1, the
				// second gets COLOR_BG_LIST2 and flips it back, the third gets COLOR_BG_LIST1
				// again.
				String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
				modulo = modulo == 0 ? 1 : 0;
				// The reporting popup gets FULL only for transaction type 01 and SUMMARY for every
				// other type, including null.
				String optionReporting = ("01".equals(tnxTypeCode)) ? "FULL"
						: "SUMMARY";
				// An amount that formats to an empty string is shown as &nbsp;, so the cell still
				// renders.
				String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? SecurityUtils.encodeHTML(ConvertTools
						.normalizeXML(tnxAmt, tnxCurCode, language)) : "&nbsp;";
				// The first cell links to the reporting popup script with the option, the product
				// code, the filtered reference id and the filtered transaction id, each
				// HTML-encoded inside the quoted arguments. Its text is the back-office release
				// timestamp formatted for the request.
				TR row = new TR()
						.setBgColor(color)
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new A(new StringBuilder().append("javascript:oblatro.popup.showReporting('")
														.append(SecurityUtils.encodeHTML(optionReporting)).append("','").append("ST")
														.append("','").append(SecurityUtils.encodeHTML(ConvertTools.filterString(refId)))
														.append("','").append(SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)))
														.append("')").toString()).addElement
												(new Font().addElement(
														SecurityUtils.encodeHTML(ConvertTools.normalizeXML(bo_release_dttm, data)))
														.setStyle("font-size: 8pt"))))
						.addElement(
								new TD().setAlign("center").setNoWrap(true).addElement
										(new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode))
										.addElement("&nbsp;")
										.addElement(subTnxTypeCodeValue).setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font().addElement(Localization.getDecode(language, "N005", prodStatCode)).setStyle (
												"font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("right").setNoWrap(true)
										.addElement(new Font().addElement(amt).setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font().addElement(inputUser).setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font().addElement(controlUser).setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font().addElement(releaseUser).setStyle("font-size: 8pt")));

				// Every row gets a last cell, either the icon anchor or a blank, so rows keep the
				// nine columns of the header.
				Element actionElement;
				// The icon appears only when the transaction has an action-required code, the
				// matched cross-reference row has no child transaction yet, and a cross-reference
				// row matched at all; because the join already filters on type 01, linkType is
				// either 01 or null.
				if ((actionReq != null) && (actionReq.length() != 0) && ((childId == null) || (childId.length() == 0))
						&& ("01".equals(linkType))) {
					// The anchor points back to the current screen with the reference id, this
					// row's transaction id and transaction type 13.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet().add(new RequestParameter("referenceid", refId)).add(
							new RequestParameter("tnxid", tnxId)).add(new RequestParameter("tnxtype", "13"));
					// Action code 12 opens with mode DISCREPANT and option EXISTING; any other
					// code opens with option ACTION_REQUIRED and no mode.
					if ("12".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else {
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					}
					// The icon's tooltip is the action code decoded through the N042 table in the
					// user's language.
					actionElement = AnchorBuilder.newGETAnchor(new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(Localization
							.getDecode(language, "N042", actionReq)), data
							.getScreen(), paramsActionCodeSet);
				} else {
					actionElement = new Font().addElement("&nbsp;");
				}
				row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));

				list.addElement(row);
			}
			// The outer table has two rows: the switch-to-thread link on the standard background
			// colour, then the list table with its header and data rows.
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(
					new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor()))).addElement(
					new TR().addElement(new TD().addElement(list_table))));

			// Build the URI of the reporting popup
			RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");
			
		} catch (Exception e) {
			// When the failure happens before any query text was built, the error text gets a
			// marker instead of being empty after the prefix.
			query = query.length() == 0 ? query.append("??") : query;
			GTPException gtpException = new GTPException(data, new StringBuilder().append("Inquiry ST History -").append(query.toString())
					.toString(), e);
			// The localized error element replaces the whole list; the finally block still closes
			// the statement and releases the connection before it is returned.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");

		} finally {
			// Close and release failures are caught and wrapped here so they never replace the
			// list or error already being returned.
			try {
				// Closure of the PreparedStatement
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ee) {
						new GTPException(data, ee.toString(), ee);
					}
				}
				// Release of the connection
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(data, eee.toString(), eee);
			}

		}

		// The table is only placed into root after the try succeeds, because every failure path
		// has already returned.
		root.addElement(top_table);

		// The list is expired on both the render and the export path.
		Utils.expireList(data);
		//if export requested
		if (data.getParameters().getString("export_list") == null) {
			// Without export_list the rendered HTML container is returned as the response.
			return root;
		}

		try {
			// Only list_table is exported, without the switch-to-thread header, in the format
			// given by the same export_list value read at the start.
			ExportListTable.exportTable(data, list_table, outputFormat);
		} catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}

		// After a successful export nothing is returned for rendering.
		return null;

	}

	/**
	 * Builds the ST transaction inquiry list straight from inquiryST.xml in the ST folder; any
	 * failure, including a result that is not an ElementContainer, becomes the localized error
	 * element.
	 */
	public ElementContainer inquirySTTransactionsList(RunData data) {
		try {
			// Build and return the list
			String defFileName = "inquiryST";
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Inquiry ST Transactions ST List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Maps tnxtype 01, 03 and 13 to the initiation, amend and inquire existing-ST list files; a
	 * missing or other value finds no file and throws, which the catch turns into the error
	 * element.
	 */
	public ElementContainer openExistingSTsList(RunData data) {
		try {
			String defFileName = null;
			String tnxType = data.getParameters().getString("tnxtype");

			// Calling equalsIgnoreCase on the constant keeps a null tnxtype in the no-file branch.
			if ("01".equalsIgnoreCase(tnxType)) {
				defFileName = "initiationExistingST";
			} else if ("03".equalsIgnoreCase(tnxType)) {
				defFileName = "amendExistingST";
			} else if ("13".equalsIgnoreCase(tnxType)) {
				defFileName = "inquireExistingST";
			}
			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			} else {
				// Build and return the list
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Existing ST List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Uses the same tnxtype-to-file mapping as openExistingSTsList; here a null tnxtype raises a
	 * NullPointerException instead of the no-file exception, and the catch turns either into the
	 * same error element.
	 */
	public ElementContainer openExistingSTsListForCopy(RunData data) {
		try {
			
			String defFileName = null;
			String tnxType = data.getParameters().getString("tnxtype");

			if (tnxType.equalsIgnoreCase("01")) {
				defFileName = "initiationExistingST";
			} else if (tnxType.equalsIgnoreCase("03")) {
				defFileName = "amendExistingST";
			} else if (tnxType.equalsIgnoreCase("13")) {
				defFileName = "inquireExistingST";
			}

			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			} else {
				// Build and return the list
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
						+ defFileName + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data,
					"Open Existing ST List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Loads maintainPurgedST.xml from the ST folder and returns the list it builds, or the
	 * localized error element on any failure.
	 */
	public ElementContainer openMaintainSTPurgedList(RunData data) {
		try {
			// Build and return the list
			String defFileName = "maintainPurgedST";
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
					+ ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Maintain ST Purged List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}
    
	/**
	 * Loads maintainRejectedST.xml from the ST folder and returns the list it builds, or the
	 * localized error element on any failure.
	 */
	public ElementContainer openMaintainSTRejectedList(RunData data) {
		try {
			// Build and return the list
            String defFileName = "maintainRejectedST";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
                    + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            // Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Maintain ST Rejected List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
	}

	/**
	 * Loads maintainUnsignedST.xml from the ST folder and returns the list it builds, or the
	 * localized error element on any failure.
	 */
	public ElementContainer openMaintainSTUnsignedList(RunData data) {
		try {
			// Build and return the list
            String defFileName = "maintainUnsignedST";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
                    + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            // Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Maintain ST Unsigned List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
	}

	/**
	 * Picks the file from both tnxtype and mode: for example tnxtype 03 with mode UNSIGNED gives
	 * summit/listdef/customer/ST/unsignedAmendST.xml. Any other pair leaves the name null and
	 * throws; a null parameter throws a NullPointerException; the catch turns both into the error
	 * element.
	 */
	public ElementContainer openPendingSTsList(RunData data) {
		try {

			String defFileName = null;
			String mode = data.getParameters().getString("mode");
			String tnxType = data.getParameters().getString("tnxtype");

			if (tnxType.equalsIgnoreCase("01")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftInitiationST";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedInitiationST";
				}
			} else if (tnxType.equalsIgnoreCase("03")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftAmendST";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedAmendST";
				}
			} else if (tnxType.equalsIgnoreCase("13")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftInquireST";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedInquireST";
				}
			}

			if (defFileName == null) {
				throw new GTPException(data, "No proper ListDef file");
			} else {
				// Build and return the list
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
						+ ".xml"));
				return (ElementContainer) list.execute(data);
			}
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Pending ST List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Loads pendingST.xml from the ST folder with no parameter-based choice and returns the list
	 * it builds, or the localized error element.
	 */
	public ElementContainer openPendingSTTransactionsList(RunData data) {
		try {
			// Build and return the list
            String defFileName = "pendingST";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
                    + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            // Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, "Open Pending ST List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
	}

	/**
	 * Loads templateST.xml from the ST folder and returns the list it builds, or the localized
	 * error element on any failure.
	 */
	public ElementContainer openTemplateSTsList(RunData data) {
		try {
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
					+ "templateST.xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data,
					"Open Template ST List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}

	/**
	 * Loads updateEntityRecords.xml from the ST folder and returns the list it builds, or the
	 * localized error element on any failure.
	 */
	public ElementContainer openUpdateEntityTransactionsList(RunData data) {
		try {
			String listDefFilename = "updateEntityRecords";
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		} catch (Exception e) {
			// Define the exception to be returned in case of an issue
			GTPException gtpException = new GTPException(data, " Swap Update Entity List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}
	}
}
