/*
 * Renders import collection transaction lists for the logged-in user as HTML elements.
 * getListdefRootFolder gives the class-path folder of the XML list definitions, which the
 * inherited history portlet and openPendingICsList both use. openPendingICsFreeFormatList builds a
 * search form from the request parameters and assembles a SQL query over IC transactions
 * outer-joined to users, limited to the user's company. It runs the query on a pooled connection
 * and renders one table row per result under a header of sort anchors. openPendingICsList instead
 * picks an XML list definition from tnxtype and mode and lets ListDef render it. Both methods turn
 * any exception into an error element from GTPException rather than throwing it.
 */
package com.oblatro.portal.product.ic.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

/**
 * The Class ImportCollectionListPortlet.
 */
public class ImportCollectionListPortlet extends AbstractHistoryPortlet {
	
	/** The listdef folder. */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/IC/";

	/** 
	 * Returns the listdef folder of the import collection lists.
	 */
	@Override
	public String getListdefRootFolder() {
		// openPendingICsList appends a file name and ".xml" directly to this value, so it must
		// keep its trailing slash. For example, it builds
		// "trade/listdef/customer/IC/draftInquireIC.xml".
		return LISTDEF_FOLDER;
	}


	/**
	 * Open pending i cs free format list.
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer openPendingICsFreeFormatList (RunData data) {
		// The user's company id is written into the query, so only that company's transactions are
		// listed.
		GTPUser user = (GTPUser) data.getUser();
		ElementContainer root = new ElementContainer ();
		Form search_form = null;
		Table search_table = null;
		Form top_form = null;
		Table top_table = null;
		Table list_table = null;
		A anchorRefId;
		A anchorDrawer;
		A anchorICCurCode;
		A anchorAmt;
		A anchorInputName;
		A anchorInpDate;
		// The connection and statement are declared outside the try block so that the finally
		// block can close the statement and hand the connection back to the pool.
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder ();

		// read the request parameters
		String language = ((GTPUser) data.getUser()).getLanguage();
		// mode chooses the status filter. "DRAFT" keeps status codes 01 or 02, "UNSIGNED" keeps
		// only 02, and any other value, including null, adds no status filter.
		String mode = data.getParameters().getString("mode");
		String tnxType = data.getParameters().getString("tnxtype");
		// order_col and order_type come from the sort anchors built below. They are checked before
		// they reach the ORDER BY clause.
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		// Each search value is echoed back HTML-encoded into its input field, so the form keeps
		// the last search. When not empty, it also becomes a case-insensitive prefix filter in the
		// query.
		String searchRefId = data.getParameters().getString("ref_id");
		String searchDrawer = data.getParameters().getString("drawer_name");
		String searchICCurCode = data.getParameters().getString("ic_cur_code");
		String searchUserLastName = data.getParameters().getString("user_last_name");
		// The search table holds an optional hint row, then one labelled input per search field,
		// then a submit button.
		search_table = new Table ().setCellSpacing("0").setCellPadding("0").setBorder("0");
		// add a help message
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			// The hint rows are shown unless the "lists.show.hint" setting is false. When the
			// setting is absent, it defaults to true.
			search_table.addElement(new TR().addElement(new TD().addElement ("&nbsp;")))
					.addElement(new TR().addElement(new TD().setColSpan(2).addElement(new Font ().addElement(com.oblatro.portal.common.localization.Localization.getGTPString(language, "LIST_HELP_SDATA")).setStyle("font-size: 8pt"))));
		}
		// Add ref id field
		search_table
				.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
				.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										com.oblatro.portal.common.localization.Localization.getGTPString(
												language, "REFERENCEID")
												+ ":&nbsp;"))
								.addElement(
										new TD().addElement(new Input()
												.setName("ref_id").setSize(12)
												.setMaxlength(12)
												.setValue(
														searchRefId != null ? SecurityUtils
																.encodeHTML(searchRefId)
																: "")))).addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										com.oblatro.portal.common.localization.Localization.getGTPString(
														language, "DRAWER_NAME")
														+ ":&nbsp;"))
								.addElement(
										new TD().addElement(new Input()
												.setName("drawer_name").setSize(35)
												.setMaxlength(35)
												.setValue(
														searchDrawer != null ? SecurityUtils
																.encodeHTML(searchDrawer)
																: "")))).addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										com.oblatro.portal.common.localization.Localization.getGTPString(language,
												"CURCODE")
												+ ":&nbsp;"))
								.addElement(
										new TD().addElement(new Input()
												.setName("ic_cur_code").setSize(3)
												.setMaxlength(3)
												.setValue(
														searchICCurCode != null ? SecurityUtils
																.encodeHTML(searchICCurCode)
																: "")))).addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										com.oblatro.portal.common.localization.Localization.getGTPString(language,
												"USER_NAME")
												+ ":&nbsp;"))
								.addElement(
										new TD().addElement(new Input()
												.setName("user_last_name").setSize(35)
												.setMaxlength(35)
												.setValue(
														searchUserLastName != null ? SecurityUtils
																.encodeHTML(searchUserLastName)
																: "")))).addElement(
						new TR().addElement(new TD().addElement("&nbsp;"))).addElement(
						new TR().addElement(
								new TD()
										.setColSpan(2)
										.addElement(
												new Input()
														.setName("SUBMIT")
														.setType("SUBMIT")
														.setValue(
																com.oblatro.portal.common.localization.Localization.getGTPString(language,
																		"ACTION_USER_SEARCH")))));

		// The inherited completeForm wraps the search table in a form. The form is added to root
		// only after the query has succeeded.
		search_form = completeForm(data, new ElementContainer(search_table));
		
		// Everything that touches the database runs in this try block. Any failure returns an
		// error element that contains the query text built so far, and the search form is not
		// shown.
		try {
			// The connection is borrowed from the pool and is released in the finally block on
			// every path.
			con = PoolBrokerService.getConnection();
			// top_table only frames list_table. It is placed inside the "TopForm" form that is
			// built after the rows.
			top_table = new Table ().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");
			list_table = new Table ().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder("0").setWidth("100%");
			TBody list = new TBody ();

			IMG imageUp;
			IMG imageDown;
			imageUp = new IMG (com.oblatro.portal.common.resources.ImageResourceProvider.getImage ("UP")).setBorder(0);
			imageUp.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, "SORT_ASC"));
			imageDown = new IMG (com.oblatro.portal.common.resources.ImageResourceProvider.getImage ("DOWN")).setBorder(0);
			imageDown.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, "SORT_DESC"));
			// build sort anchor for each column
			anchorRefId = buildAnchorSort("", data, "1", "asc").addElement(imageUp);
			// The sort keys are 1-based positions in the SELECT list: 1 ref_id, 2 drawer_name, 3
			// ic_cur_code, 4 amount, 5 inp_dttm, and "7,8" last_name then first_name. Reordering
			// the selected columns would break these anchors.
			A anchorRefIdDesc = buildAnchorSort("", data, "1", "desc").addElement(imageDown);
			anchorDrawer = buildAnchorSort("", data, "2", "asc").addElement(imageUp);
			A anchorDrawerDesc = buildAnchorSort("", data, "2", "desc").addElement(imageDown);
			anchorICCurCode = buildAnchorSort("", data, "3", "asc").addElement(imageUp);
			A anchorICCurCodeDesc = buildAnchorSort("", data, "3", "desc").addElement(imageDown);
			anchorAmt = buildAnchorSort("", data, "4", "asc").addElement(imageUp);
			A anchorAmtDesc = buildAnchorSort("", data, "4", "desc").addElement(imageDown);
			anchorInpDate = buildAnchorSort("", data, "5", "asc").addElement(imageUp);
			A anchorInpDttmDesc = buildAnchorSort("", data, "5", "desc").addElement(imageDown);
			// "7,8" sorts by last name, then first name. It matches the order_col pattern checked
			// below, so it passes into ORDER BY unchanged.
			anchorInputName = buildAnchorSort("", data, "7,8", "asc").addElement(imageUp);
			A anchorInpUserNameDesc = buildAnchorSort("", data, "7,8", "desc").addElement(imageDown);
			// The header cells must stay in the same order as the data cells built in the loop:
			// reference, drawer, currency, amount, user, input date.
			TR titleRow = new TR().setBgColor(COLOR_ROW_LIST_TITLE)
			.addElement(
					new TD().setAlign("center").setWidth("5%").setNoWrap (true)
							.addElement(anchorRefId)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "REFERENCEID")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorRefIdDesc))
											.addElement(
					new TD().setAlign("center").setWidth("10%").setNoWrap (true)
							.addElement(anchorDrawer)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "DRAWER_NAME")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorDrawerDesc))
											.addElement(
					new TD().setAlign("center").setWidth("5%").setNoWrap (true)
							.addElement(anchorICCurCode)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "CURCODE")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorICCurCodeDesc))
											.addElement(
					new TD().setAlign("center").setWidth("10%").setNoWrap (true)
							.addElement(anchorAmt)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "AMOUNT")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorAmtDesc))
											.addElement(
					new TD().setAlign("center").setWidth("10%").setNoWrap (true)
							.addElement(anchorInputName)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "USER_NAME")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorInpUserNameDesc))
											.addElement(
					new TD().setAlign("center").setWidth("8%").setNoWrap (true)
							.addElement(anchorInpDate)
							.addElement(
									new Font()
											.addElement("&nbsp;"
													+ com.oblatro.portal.common.localization.Localization.getGTPString(language, "INP_DTTM")
													+ "&nbsp;")
											.setStyle("font-size: 8pt"))
							.addElement(anchorInpDttmDesc));
			// The title row goes first in the body, so it appears above every result row.
			list.addElement (titleRow);
			
				// amount column depends on the transaction type
				String type_amt = "13".equals(tnxType)?"a.ic_amt":"a.tnx_amt";

			// The selected column positions are read by index in the loop and used by the sort
			// keys. The amount column is ic_amt when tnxType is "13" and tnx_amt otherwise.
			query.append ("Select a.ref_id, a.drawer_name,");
			query.append (" a.ic_cur_code,").append(type_amt).append (" , a.inp_dttm, a.tnx_id , c.last_name, c.first_name");
			query.append (" from GTP_PRODUCT_IC_TNX a, GTP_USER c ");
			// Each user-supplied string is passed through ConvertTools.prepareStringForQuery
			// before it is placed between quotes.
			query.append (" where a.tnx_type_code = '").append(ConvertTools.prepareStringForQuery(tnxType)).append ("' ");
			// For DRAFT the two status tests are wrapped in parentheses, so the OR does not escape
			// the other AND conditions.
			if ("DRAFT".equals(mode)) {
				query.append (" and (a.tnx_stat_code = '").append("01").append ("' ");
				query.append (" or a.tnx_stat_code = '").append("02").append ("') ");
			}
			else if ("UNSIGNED".equals (mode)) {
				query.append (" and a.tnx_stat_code = '").append("02").append ("' ");
			}

			// The Oracle (+) outer join keeps transactions whose input user has no GTP_USER row.
			// Those rows return a null last name, which the loop shows as DELETED_USER.
			query.append (" and a.inp_user_id = c.user_id (+)");
			// The company id comes from the session user, not from the request.
			query.append (" and a.company_id = ").append (user.getCompanyId());
			// add search parameters
			// reference id
			if (searchRefId != null && !"".equals (searchRefId)) {
				// '*' acts as a wildcard, and a trailing '%' makes the match a prefix. For
				// example, "ab*12" becomes "AB%12" and gives UPPER(a.ref_id) like 'AB%12%'. The
				// other search fields follow the same pattern.
				query.append (" and UPPER(a.ref_id) like '").append(ConvertTools.prepareStringForQuery(searchRefId.replace ('*', '%').toUpperCase ())).append ("%' ");
			}
			// drawer name
			if (searchDrawer != null && !"".equals (searchDrawer)) {
				query.append (" and UPPER(a.drawer_name) like '").append(ConvertTools.prepareStringForQuery(searchDrawer.replace ('*', '%').toUpperCase ())).append ("%' ");
			}
			// ic cur code
			if (searchICCurCode != null && !"".equals (searchICCurCode)) {
				query.append (" and UPPER(a.ic_cur_code) like '").append(ConvertTools.prepareStringForQuery(searchICCurCode.replace ('*', '%').toUpperCase ())).append ("%' ");
			}
			// user name
			if (searchUserLastName != null && !"".equals (searchUserLastName)) {
				query.append (" and UPPER(c.last_name) like '").append(ConvertTools.prepareStringForQuery(searchUserLastName.replace ('*', '%').toUpperCase ())).append ("%' ");
			}
			// sort column and direction are written into the query, so only column numbers and asc/desc are accepted
			if (orderCol != null && orderCol.matches ("[0-9]+(,[0-9]+)*"))
			{
				// Only digits separated by commas pass the check, such as "1" or "7,8". Any other
				// value leaves the query without an ORDER BY.
				query.append (" order by ").append(orderCol);
			}
			// Only "asc" or "desc" is appended, in any letter case, and it is checked separately
			// from orderCol.
			if (orderType != null && ("asc".equalsIgnoreCase (orderType) || "desc".equalsIgnoreCase (orderType)))
			{
				query.append (" ").append(orderType);
			}
			// The statement is kept in the outer variable so that the finally block can close it.
			stmt = con.createStatement();
			ResultSet rset = stmt.executeQuery(query.toString());
			// modulo flips between 0 and 1 on each row to alternate background colors.
			int modulo = 0;
			while (rset.next()) {
				// Null text columns fall back to "&nbsp;".
				String refId = rset.getString(1) != null ? rset.getString(1) : "&nbsp;";
				// The drawer name is HTML-encoded here. The reference id and currency code are
				// encoded later, when their cells are built.
				String drawerName = rset.getString(2) != null ? SecurityUtils.encodeHTML(rset.getString(2)) : "&nbsp;";
				String ecCurCode= rset.getString(3) != null ? rset.getString(3) : "&nbsp;";
				BigDecimal ecAmt = rset.getBigDecimal(4);
				Timestamp inp_date = rset.getTimestamp(5);
				// tnxId is passed on the reference anchor, together with tnxtype, the reference
				// and mode.
				String tnxId = rset.getString(6) != null ? rset.getString(6) : "&nbsp;";
				StringBuilder bufInputName =new StringBuilder();
				String inputName = null;
				// A non-null last name means the joined user exists. The shown name is then "last
				// first".
				if (rset.getString(7) != null) {
					bufInputName.append(rset.getString(7));
					bufInputName.append(" ");
					bufInputName.append(rset.getString(8));
					inputName = bufInputName.toString();
				} else inputName =com.oblatro.portal.common.localization.Localization.getGTPString(language, "DELETED_USER");
				// The first, third and fifth rows get background 1, and the second and fourth get
				// background 2.
				String color = (modulo == 0) ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
				modulo = (modulo == 0) ? 1 : 0;

				// set the parameters for the anchor
				RequestParametersSet paramsRefIdSet = new RequestParametersSet ()
						.add(new RequestParameter ("tnxtype", tnxType))
						.add(new RequestParameter ("tnxid",tnxId))
						.add(new RequestParameter ("referenceid",refId))
						.add(new RequestParameter ("mode",mode));

				// create the anchors
				anchorRefId = AnchorBuilder.newPOSTAnchor ("", data.getScreen (), paramsRefIdSet);
				// An empty formatted amount is shown as "&nbsp;".
				String amt = (ConvertTools.normalizeXML(ecAmt, ecCurCode, language).length() != 0)?ConvertTools.normalizeXML(ecAmt, ecCurCode, language): "&nbsp;";
				// The cells follow the header order. Only the reference cell holds a POST anchor
				// to the current screen that carries the row's parameters.
				TR row = new TR().setBgColor(color)
				.addElement(new TD().setAlign("center").setNoWrap(true).addElement(anchorRefId.addElement(
						new Font ().addElement(SecurityUtils.encodeHTML(refId))
						.setStyle("font-size: 8pt"))))
				.addElement(
						new TD().setAlign("left").setNoWrap(true).addElement(
								new Font ().addElement(drawerName)
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font ().addElement("&nbsp;".equals(ecCurCode) ? ecCurCode : SecurityUtils.encodeHTML(ecCurCode))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD().setAlign("right").setNoWrap(true).addElement(
								new Font ().addElement(amt)
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font ().addElement(SecurityUtils.encodeHTML(inputName))
								.setStyle("font-size: 8pt")))
				.addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font ().addElement(ConvertTools.normalizeXML(inp_date, data))
								.setStyle("font-size: 8pt")));
				// Rows are added in result-set order, which the ORDER BY clause controls when
				// present.
				list.addElement(row);
			}
			// Assembly happens only after every row was read without error.
			list_table.addElement (list);
			top_table.addElement (new TBody ().addElement(new TR ().addElement (new TD ().addElement (list_table))));
			// On success, root holds the search form, a paragraph, and then the list form added
			// after the finally block.
			root.addElement(search_form);
			root.addElement (new P());
			top_form = new Form ("TopForm");
			top_form.addAttribute ("method", "POST");
			top_form.addElement(top_table).addElement (new P());
			top_form.setID("TopForm");
		}
		catch (Exception e) {
			// When the failure happened before any query text was built, "??" is shown in place of
			// the query.
			query = (query.length () == 0) ? query.append ("??") : query;
			return new GTPException (data, "Open Pending IC List -" + query.toString (), e)
			.toECS (language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			// Cleanup failures are wrapped in GTPException, which is neither thrown nor returned,
			// so they cannot replace the method's result.
			try
			{
				if (stmt != null)
				{
					try { stmt.close(); }
					catch(Exception ee) { new GTPException( data, ee.toString(), ee); }
				}
				// The connection is released even if closing the statement failed.
				PoolBrokerService.releaseConnection (con);
			}
			catch (Exception eee) { new GTPException (data, eee.toString(), eee); }
		}
		// This line is reached only on success, because the catch block returns early.
		root.addElement(top_form);
		// Utils.expireList is called only on the success path.
		Utils.expireList(data);
		return root;
	}
	
	/**
	 * Open pending i cs list.
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer openPendingICsList(RunData data) {
		// The listdef lookup and its execution share this try block, so every failure, including
		// an unsupported tnxtype and mode, ends as an error element.
		try {
				String defFileName = null;
				String mode = data.getParameters().getString("mode");
				String tnxType = data.getParameters().getString(
						"tnxtype");
				// Only tnxtype "13" with mode "DRAFT", compared without regard to case, has a
				// definition. Every other pair leaves defFileName null.
				if (tnxType.equalsIgnoreCase("13")
						&& mode.equalsIgnoreCase("DRAFT")){
					defFileName = "draftInquireIC";
				}
				if (defFileName == null)
					throw new GTPException(data,"No proper ListDef file");
	            // The definition is loaded from the class path under LISTDEF_FOLDER.
	            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
				// The cast assumes ListDef.execute returns an ElementContainer. If it returns
				// anything else, the ClassCastException is caught and rendered like any other
				// error.
				return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			// The error element is localized with the session user's language.
			GTPException gtpException = new GTPException(data, "Open Pending IC List", e);
			return gtpException
					.toECS(((GTPUser) data.getUser()).getLanguage(),
							"ERROR_MSG_GLOGAL_LIST");
		}
	}
}
