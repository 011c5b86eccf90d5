/*
 * Builds the transaction-history panels of an inquiry screen and the JSON rows those panels
 * display. The page builders resolve a product code and render a Dojo grid bound to an
 * ItemFileReadStore whose URL is GET_HISTORY_INQUIRY_URL plus an ajaxoption of HISTORY,
 * PAYMENTHISTORY or THREADHISTORY, along with hidden form fields. Each JSON producer builds one
 * SQL query over the product's transaction table for the request's referenceid, reads every row by
 * column position into HTML-ready cells, and returns an object with identifier, label and items in
 * the store layout. The two thread producers also join each transaction to its parent through the
 * cross-reference table, arrange rows in a TransactionThread tree and emit them in tree order with
 * an indentation depth. inquiryHistory and inquiryPaymentHistory call getThreadHistoryJSON while
 * building the page, and offer the thread/standard toggle buttons only when some transaction is
 * nested.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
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
import com.oblatro.portal.product.util.thread.TransactionThread;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base shared by inquiry portlets: subclasses inherit both the grid-building page methods
 * and the JSON row producers, and every instance shares the static URL, request-option and flag
 * fields declared below.
 */
public abstract class AbstractHistoryPortlet extends ListdefPortlet {
	
	/**
	 * Written to only by the catch blocks of inquiryHistory and inquiryPaymentHistory, before they
	 * turn the failure into an error container.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AbstractHistoryPortlet.class);
	
	public static final String CELLSPACING_1 = "1"; //$NON-NLS-1$
	public static final String CELLPADDING_3 = "3"; //$NON-NLS-1$
	public static final String CELLSPACING_0 = "0"; //$NON-NLS-1$
	public static final String CELLPADDING_0 = "0"; //$NON-NLS-1$
	/**
	 * Appended after the thread arrow image so the arrow and the date link do not touch in
	 * indented thread rows.
	 */
	public static final String NBSP = "&nbsp;";//$NON-NLS-1$
	public static final String BORDER_0 = "0"; //$NON-NLS-1$
	/**
	 * These colour constants are resolved from ColorResourceProvider once, when the class
	 * initialises, so a later change in the provider's values is not seen through them.
	 */
	public static final String COLOR_BG_LIST1 = ColorResourceProvider
			.getBackGroundList1();// Background color for the double row.
	public static final String COLOR_BG_LIST2 = ColorResourceProvider
			.getBackGroundList2(); // Background color for the double row.
	public static final String COLOR_BORDER_LIST = ColorResourceProvider
			.getBorderList();// Border color of the list.
	public static final String ACTION_USER_SEARCH = "ACTION_USER_SEARCH"; //$NON-NLS-1$
	public static final String COLOR_ROW_LIST_TITLE = ColorResourceProvider
			.getRowListTitle();// Background color for the title.
	public static final String FONT_SIZE_8 = "font-size: 8pt";//$NON-NLS-1$
	public static final String FONT_SIZE_10 = "font-size:10pt"; //$NON-NLS-1$
	public static final String TD_ALIGN_RIGHT = "right"; //$NON-NLS-1$
	public static final String TD_ALIGN_LEFT = "left"; //$NON-NLS-1$
	public static final String TD_ALIGN_MIDDLE = "center"; //$NON-NLS-1$
	public static final String TD_VALIGN_CENTER = "center"; //$NON-NLS-1$
	public static final String SORT_DESC = "desc"; //$NON-NLS-1$
	public static final String SORT_ASC = "asc"; //$NON-NLS-1$
	public static final String IMG_DOWN = "DOWN";//$NON-NLS-1$
	public static final String IMG_UP = "UP";//$NON-NLS-1$

	/**
	 * Values sent as the ajaxoption query parameter of the store URL to choose which row set the
	 * grid asks for. They are static but not final, so reassigning one changes the URL built by
	 * every instance afterwards.
	 */
	protected static String INQUIRY_HISTORY_REQUEST = "HISTORY";
	protected static String INQUIRY_PAYMENT_HISTORY_REQUEST = "PAYMENTHISTORY";
	protected static String INQUIRY_THREAD_HISTORY_REQUEST = "THREADHISTORY";
	/**
	 * Built once at class initialisation from the engine's context path and servlet path, so
	 * EngineContext must already hold those values when this class is first loaded. Every store
	 * URL and toggle-button URL in the page builders starts from this string.
	 */
	protected static String GET_HISTORY_INQUIRY_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(
					EngineContext.getServletPath()).append("/screen/AjaxScreen/action/HistoryListSearchAction").toString();
	/**
	 * Read once at class load; when true, getBankHistoryJSON and getBankThreadHistoryJSON give the
	 * FULL reporting option to some extra type codes beyond type '01'.
	 */
	private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();
	
	/**
	 * The sort anchor calls the page's fncSortList JavaScript function instead of requesting a
	 * server URL. Example: orderCol ref_id with orderType asc gives the href
	 * javascript:fncSortList('ref_id','asc').
	 */
	@Override
	public A buildAnchorSort(String menuText, RunData data, String orderCol, String orderType){
		A result = new A(new StringBuilder("javascript:fncSortList('").append(orderCol).append("','").append(orderType).append("')").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * Prepares a value for a single-quoted JavaScript string that itself sits inside an HTML
	 * attribute. JavaScript escaping runs first so quotes and backslashes cannot close the string,
	 * then HTML encoding so the result survives the browser's entity decoding of the attribute,
	 * which happens before the script is parsed. Null stays null, and StringBuilder.append then
	 * writes it as the text null.
	 */
	private static String escapeScriptArgument(String value) {
		return (value == null) ? null : SecurityUtils.encodeHTML(StringEscapeUtils.escapeJavaScript(value));
	}

	/**
	 * Returns one store item per row of the product's transaction table for the request's
	 * referenceid, limited to tnx_stat_code '04' and the given product, using the back-office
	 * inputter and releaser columns. Items carry a reporting link on the date, decoded type and
	 * status, currency, formatted amount, user names and an actions cell, in query order. Any
	 * exception is wrapped in a GTPException and the method still returns tnxsJson, which then
	 * lacks the items key and may lack identifier and label too.
	 */
	public JSONObject getBankHistoryJSON(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		JSONObject tnxsJson = new JSONObject();

		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			// Store layout: identifier names the key that must be unique across items, which is
			// the synthetic TNXID set per row in the loop; label uses the same key.
			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();

			List<Object> bindVariable = new ArrayList<Object>();
			StringBuilder whereClause = new StringBuilder();
			// Each product-dependent column is selected as the bare SQL literal null when
			// ProductFactory has no name for it, so the select list keeps the same number and
			// order of columns for every product and the positional getters in the loop stay
			// valid.
			String liabAmtLabel = (ProductFactory
					.getTnxLiabAmtName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
			String curCodeLabel = (ProductFactory
					.getTnxCurCodeName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName(productCode)).toString();
			String companyLabel = (ProductFactory
					.getCustomerName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCustomerName(productCode)).toString();
			String counterpartyLabel = (ProductFactory
					.getCounterpartyName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName(productCode)).toString();

			// Bind values are collected in placeholder order: refId, then the status '04', then
			// productCode. Changing the where clause means changing this list in step.
			whereClause.append(" where inquiry.ref_id = ? ");
			whereClause.append("  and inquiry.tnx_stat_code  = ? ");
			whereClause.append(" and inquiry.product_code = ? ");
			bindVariable.add(refId);
			bindVariable.add("04");
			bindVariable.add(productCode);

			StringBuilder selectColumns = new StringBuilder();
			selectColumns
					.append(" Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ");
			selectColumns.append(" inquiry.tnx_stat_code, inquiry.prod_stat_code, ");
			selectColumns.append(" inquiry.tnx_amt, inquiry.tnx_cur_code, inquiry.sub_tnx_type_code, inquiry.tnx_id,");
			// Each name part is wrapped in the adapter's nullValue expression with a single-space
			// fallback; the loop later HTML-encodes each part and joins last and first name with
			// &nbsp;.
			selectColumns.append(dbAdapter.nullValue("inputter.last_name", "' '"))
					.append(", ");
			selectColumns.append(dbAdapter.nullValue("inputter.first_name", "' '"))
					.append(", ").append(dbAdapter.nullValue("releaser.last_name", "' '"))
					.append(", ")
					.append(dbAdapter.nullValue("releaser.first_name", "' '"));
			selectColumns.append(", ").append(liabAmtLabel);
			selectColumns.append(",").append(curCodeLabel);
			selectColumns.append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id");
			selectColumns.append(",").append(companyLabel);
			selectColumns.append(",").append(counterpartyLabel);
			selectColumns
					.append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code,inquiry.bo_inp_dttm");

			query.append(selectColumns.toString());

			// The three opening parentheses are closed one per join (actionreq, inputter,
			// releaser), so adding or removing a join needs a matching parenthesis change. The
			// actionreq join only matches cross-references of type_code '01', so only those feed
			// the action-required check.
			query.append(" from ((( ");
			query.append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry");
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" actionreq on inquiry.product_code = actionreq.product_code ")
					.append(" and inquiry.ref_id = actionreq.ref_id ")
					.append(" and inquiry.tnx_id = actionreq.tnx_id ")
					.append(" and actionreq.type_code = '").append("01").append("')");
			query.append(" left outer join ").append("GTP_USER")
					.append(" inputter on inquiry.bo_inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
					.append(" releaser on inquiry.bo_release_user_id = releaser.user_id) ");

			query.append(whereClause.toString());
			// Sorting is by column position: 2 is bo_release_dttm and 12 is the releaser last-name
			// expression, so reordering the select list silently changes the row order.
			query.append(" order by 2, 12 ");

			// The assembled SQL passes through the adapter's getQueryWithOuterJoins before
			// preparation; the bind list is then applied in order by
			// Utils.bindValueToPreparedStatement.
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			// Gives each item a distinct key within this response: TNXID_0, TNXID_1 and so on, in
			// query order.
			int counter = 0;
			while (rset.next()) {
				// Positions follow the select list: 1-9 are the fixed inquiry columns, 10-13 the
				// user names, 14-20 the product-dependent and reference columns, 21-23 the
				// cross-reference child id, its type code and the action code.
				Timestamp release_dttm = rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String prodStatCode = rset.getString(5);
				BigDecimal tnxAmt = rset.getBigDecimal(6);
				String tnxCurCode = rset.getString(7);
				String subTnxTypeCode = rset.getString(8);
				String tnxId = rset.getString(9);
				String childId = rset.getString(21);
				String linkType = rset.getString(22);
				String actionReq = rset.getString(23);

				rset.getTimestamp(24);
				// Display name is last name, &nbsp;, first name, each HTML-encoded separately
				// because the grid is configured not to escape HTML in its data.
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(11)))
						.toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13)))
						.toString();

				// A missing sub-type shows as &nbsp;; otherwise the code is decoded through the
				// N003 table in the user's language.
				String subTnxTypeCodeValue = (subTnxTypeCode != null) ? Localization
						.getDecode(language, "N003", subTnxTypeCode) : "&nbsp;"; 
				Timestamp date;

				// release_dttm is shown only when the type code is '13' and the product is EL, SR,
				// BR or IC; every other row shows bo_release_dttm. Example: EL with type '13' uses
				// release_dttm, while LC with type '13' or EL with type '03' uses bo_release_dttm.
				if ("15".equals(tnxTypeCode)
						|| !("EL".equals(productCode) || "SR".equals(productCode) || "BR".equals(productCode) || "IC".equals(productCode))
						|| !("13".equals(tnxTypeCode))) {
					date = bo_release_dttm;
				} else {
					date = release_dttm;
				}
				// With isSWIFT2018Enabled true, type '03' on EL, LC, SR or SI, and type '15' with
				// product status '08' or '31' on the same products, open the FULL report.
				// Otherwise only type '01' gets FULL and every other row SUMMARY.
				String optionReporting;
				if(isSWIFT2018Enabled && "03".equals(tnxTypeCode)
						&& ("EL".equals(productCode) || "LC".equals(productCode) || "SR".equals(productCode) || "SI".equals(productCode)))
				{
					optionReporting = "FULL";
				}
				else if(isSWIFT2018Enabled && "15".equals(tnxTypeCode) && 
						("08".equals(prodStatCode) || "31".equals(prodStatCode))
						 && ("EL".equals(productCode) || "LC".equals(productCode) || "SR".equals(productCode) || "SI".equals(productCode)))
				{
					optionReporting = "FULL";
				}
				else{
					optionReporting = ("01".equals(tnxTypeCode)) ? "FULL" : "SUMMARY";
				}
				// Amounts are formatted with the transaction currency and the user's language; a
				// null amount renders as &nbsp; so the cell is never empty.
				String amt = (tnxAmt != null) ? ConvertTools.normalizeXML(
						tnxAmt, tnxCurCode, ((GTPUser) data.getUser())
								.getLanguage()) : "&nbsp;";

				JSONObject tnxObj = new JSONObject();

				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());
				// The date cell is a link to the reporting popup with the report option, product,
				// filtered reference and filtered transaction id as arguments, and the formatted
				// date as its text.
				tnxObj.put("RELEASE_DTTM",
						new A(
									new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting)
											.append("','").append(productCode).append("','")
											.append(ConvertTools.filterString(refId)).append("','")
											.append(ConvertTools.filterString(tnxId)).append( "')").toString())
								.addElement(ConvertTools.normalizeXML(date, data)));
				// In the bank views the decoded sub-type follows the decoded type after a single
				// space, without the parentheses the customer-side history adds.
				tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode)))
									.append(' ').append(subTnxTypeCodeValue).toString());
				tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
				tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
				tnxObj.put("AMOUNT", amt);
				tnxObj.put("INP_USER", inputUser);
				tnxObj.put("RLS_USER", releaseUser);

				StringBuilder actions = new StringBuilder();

				// Every row gets a users button whose onclick opens showTransactionUsersDialog
				// with an object literal of refId, tnxId and tnxType plus the product code; each
				// of these four values goes through escapeScriptArgument because it lands inside
				// quotes within the attribute.
				A userAnchor = new A()
						.addElement((IMG) new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
						.setTitle(
						Localization.getGTPString(language, "USERS")));

				userAnchor.setClass("usersButton");
				String parameterSet = new StringBuilder("{refId:'").append(escapeScriptArgument(refId)).append("',tnxId:'")
						.append(escapeScriptArgument(tnxId)).append("',tnxType:'").append(escapeScriptArgument(tnxTypeCode)).append("'}")
						.toString();
				userAnchor.addAttribute("onclick", new StringBuilder(
								"oblatro.showTransactionUsersDialog(")
								.append(parameterSet).append(",'").append(escapeScriptArgument(productCode)).append("','")
								.append(Localization.getGTPString(language, "USERS")).append("');")
								.toString());
				actions.append(userAnchor);
				// Two &nbsp; separate the users button from the optional action-required icon
				// appended next.
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				// The icon is added only when the row has a non-empty action code, the
				// cross-reference has no child transaction yet and its type code is '01'. Once a
				// child transaction is linked, childId is filled and the icon no longer appears.
				if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
									&& "01".equals(linkType)) {
					// The POST always carries referenceid, tnxid and tnxtype '13'; mode and option
					// then depend on the action code. Example: action '26' adds mode CLEAN and
					// option EXISTING, action '14' adds EARLY_PAYMENT with ACTION_REQUIRED, and an
					// unlisted code adds only option ACTION_REQUIRED.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", "13"));

					if ("12".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("26".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "CLEAN"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("14".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "EARLY_PAYMENT"));
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					} else if ("15".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT"));
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					} else {
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					}

					// The icon's title is the N042 decode of the action code, and the anchor posts
					// to the screen named by the request's screenName parameter.
					actions.append(AnchorBuilder.newPOSTAnchor(
							(IMG) new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
									.setTitle(Localization.getDecode(language, "N042", actionReq)),
							data.getParameters().getString("screenName"), paramsActionCodeSet));

				}

				// With org.json, append on an absent key stores the value inside a new JSONArray,
				// so ACTION_RQD here is a one-element array, whereas the thread producers put it
				// as a plain string.
				tnxObj.append("ACTION_RQD", actions.toString());

				tnxsArr.put(tnxObj);
			}
			tnxsJson.put("items", tnxsArr);

		} catch (Exception e) {
			// The failing query text goes into the exception message; the element returned by
			// toECS is not kept, and the method goes on to return tnxsJson as it stands.
			GTPException gtpException = new GTPException(data,
					new StringBuilder("Inquiry LC History -").append(query.toString()).toString(),
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		} finally {
			// Runs on success and on failure, so the connection, statement and result set are
			// handed to Utils.closeResources on every path.
			Utils.closeResources(con, stmt, rset);
		}

		return tnxsJson;
	}

	/**
	 * Bank-side thread history: like getBankHistoryJSON, but accepts tnx_stat_code '04' or '07',
	 * adds a cross_ref join that supplies each transaction's parent, and emits rows in thread
	 * order. A first pass stores each row's cells by transaction id and builds a TransactionThread
	 * tree; a second pass flattens the tree and emits one item per node with an indented date cell
	 * and THREAD_DEPTH. Failures are handled as in getBankHistoryJSON.
	 */
	public JSONObject getBankThreadHistoryJSON(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		JSONObject tnxsJson = new JSONObject();

		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();

			String liabAmtLabel = (ProductFactory
					.getTnxLiabAmtName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
			String curCodeLabel = (ProductFactory
					.getTnxCurCodeName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName(productCode)).toString();
			String companyLabel = (ProductFactory
					.getCustomerName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCustomerName(productCode)).toString();
			String counterpartyLabel = (ProductFactory
					.getCounterpartyName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName(productCode)).toString();

			query.append(" select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").
					append("inquiry.tnx_stat_code, inquiry.prod_stat_code, inquiry.tnx_amt, ").
					append("inquiry.tnx_cur_code, inquiry.sub_tnx_type_code, inquiry.tnx_id, ").
					append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ").
					append(liabAmtLabel).append(", ").
					append(curCodeLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").
					append(companyLabel).append(", ").
					append(counterpartyLabel).append(", cross_ref.tnx_id, actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code,inquiry.bo_inp_dttm ");
					
			// Four opening parentheses, one closed by each of the cross_ref, actionreq, inputter
			// and releaser joins.
			query.append(" from (((( ");
			query.append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");
			// Matches cross-references where this transaction is the child side; cross_ref.tnx_id,
			// selected at position 21, becomes the parent id in the thread tree. Unlike
			// getBankHistoryJSON, the actionreq join here is not limited to type_code '01'.
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" cross_ref on inquiry.product_code = cross_ref.child_product_code ")
					.append(" and inquiry.ref_id = cross_ref.child_ref_id ")
					.append(" and inquiry.tnx_id = cross_ref.child_tnx_id ")
					.append(")");

			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" actionreq on inquiry.product_code = actionreq.product_code ")
					.append(" and inquiry.ref_id = actionreq.ref_id ")
					.append(" and inquiry.tnx_id = actionreq.tnx_id ").append(")");
			
			query.append(" left outer join ").append("GTP_USER")
					.append(" inputter on inquiry.bo_inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
					.append(" releaser on inquiry.bo_release_user_id = releaser.user_id) ");
			// The status test is parenthesised so the or stays inside the and; placeholders are
			// bound as refId, '04', '07', productCode from the list built just below.
			query.append(" where inquiry.ref_id = ? ");
			query.append(" and ( inquiry.tnx_stat_code  = ? ");
			query.append(" or inquiry.tnx_stat_code  = ? )");
			query.append(" and inquiry.product_code = ? ");
			query.append(" order by 2, 12 ");

			List<Object> bindVariable = new ArrayList<Object>();
			bindVariable.add(refId);
			bindVariable.add("04");
			bindVariable.add("07");
			bindVariable.add(productCode);

			// A scroll-insensitive, read-only result set is requested, although the loop only
			// moves forward with next.
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()), ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			// rows holds each transaction's cell list, and the second pass looks the cells up by
			// the thread node's name, so the key written here and the thread name must be the same
			// string.
			HashMap<String,List<?>> rows = new HashMap<String, List<?>>();
			// Synthetic top node named root; every node without a parent ends up beneath it, and
			// it is skipped by name when the tree is flattened, as is any node whose transaction
			// id is also root.
			TransactionThread rootThread = new TransactionThread("root");
			while (rset.next()) {
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String prodStatCode = rset.getString(5);
				BigDecimal tnxAmt = rset.getBigDecimal(6);
				String tnxCurCode = rset.getString(7);
				String subTnxTypeCode = rset.getString(8);
				String tnxId = rset.getString(9);
				// Position 21 is the parent transaction id from cross_ref, 22 the actionreq child
				// id, 23 its type code and 24 the action code, one higher than in
				// getBankHistoryJSON because of the extra parent column.
				String fatherId = rset.getString(21);
				String childId = rset.getString(22);
				String linkType = rset.getString(23);
				String actionReq = rset.getString(24);
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;").append(
						SecurityUtils.encodeHTML(rset.getString(11))).toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13)))
						.toString();
				String subTnxTypeCodeValue = (subTnxTypeCode != null) ? Localization.getDecode(language, "N003", subTnxTypeCode)
								: "&nbsp;"; //$NON-NLS-1$
				// Here isSWIFT2018Enabled widens FULL only for EL with type '03'; otherwise type
				// '01' is FULL and every other row SUMMARY.
				String optionReporting;
				
				if(isSWIFT2018Enabled && "EL".equals(productCode) && "03".equals(tnxTypeCode))
				{
					optionReporting = "FULL";
				}
				else{
					optionReporting = ("01".equals(tnxTypeCode)) ? "FULL" : "SUMMARY";
				}
				// Unlike getBankHistoryJSON, the formatted amount is also HTML-encoded before it
				// becomes a cell.
				String amt = (tnxAmt != null) ? SecurityUtils.encodeHTML(ConvertTools.normalizeXML(tnxAmt,
						tnxCurCode, ((GTPUser) data.getUser())
								.getLanguage())) : "&nbsp;";
				// Cell order is fixed and read back by index in the second pass: 0 date link, 1
				// type, 2 status, 3 currency, 4 amount, 5 inputter, 6 releaser, 7 actions.
				List<Object> cells = new ArrayList<Object>();

				// Each popup argument is also HTML-encoded here, and the date shown is always
				// bo_release_dttm, with no product or type rule.
				cells.add(new A(
						new StringBuilder("javascript:oblatro.popup.showReporting('")
								.append(SecurityUtils.encodeHTML(optionReporting))
								.append("','")
								.append(SecurityUtils.encodeHTML(productCode))
								.append("','")
								.append(SecurityUtils.encodeHTML(ConvertTools.filterString(refId)))
								.append("','")
								.append(SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)))
								.append("')").toString()).addElement(ConvertTools.normalizeXML(
						bo_release_dttm, data)));
				cells.add(new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ').append(subTnxTypeCodeValue).toString());
				cells.add(Localization.getDecode(language, "N005", prodStatCode));
				cells.add(SecurityUtils.encodeHTML(tnxCurCode));
				cells.add(amt);
				cells.add(inputUser);
				cells.add(releaseUser);

				StringBuilder actions = new StringBuilder();

				A userAnchor = new A()
						.addElement((IMG) new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
								.setTitle(
								Localization.getGTPString(language, "USERS")));

				userAnchor.setClass("usersButton");
				String parameterSet = new StringBuilder("{refId:'").append(escapeScriptArgument(refId)).append("',tnxId:'")
						.append(escapeScriptArgument(tnxId)).append("',tnxType:'").append(escapeScriptArgument(tnxTypeCode)).append("'}")
						.toString();
				userAnchor.addAttribute("onclick", new StringBuilder(
								"oblatro.showTransactionUsersDialog(")
								.append(parameterSet).append(",'").append(escapeScriptArgument(productCode)).append("','")
								.append(Localization.getGTPString(language, "USERS")).append("');")
								.toString());
				actions.append(userAnchor);
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
						&& "01".equals(linkType)) {
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", "13"));

					if ("12".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("26".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "CLEAN"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("14".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "EARLY_PAYMENT"));
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					} else if ("15".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT"));
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					} else {
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					}

					actions.append(AnchorBuilder.newPOSTAnchor(
							(IMG) new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
									.setTitle(Localization.getDecode(language, "N042", actionReq)),
							data.getParameters().getString("screenName"), paramsActionCodeSet));

				}
				
				cells.add(actions.toString());

				rows.put(SecurityUtils.encodeHTML(tnxId), cells);

				// Each transaction becomes a node named by its id, aged with bo_release_dttm and
				// carrying its parent id, which is null for rows without a cross-reference.
				TransactionThread thread = new TransactionThread(tnxId);
				thread.setAge(bo_release_dttm);
				thread.setFatherName(fatherId);

				// insertMember is offered the node from the root; when it returns null the node is
				// added straight to the root's children, so it still appears, at depth 0, in the
				// flattened list.
				TransactionThread result = rootThread.insertMember(thread);
				if (result == null) {
					rootThread.getChildren().add(thread);
				}

			}

			// Items are numbered in the order elements lists the tree, so TNXID_0 is the first
			// non-root node of the tree walk, not necessarily the first database row.
			int counter = 0;
			List t_list = new ArrayList();
			rootThread.elements(t_list);

			Iterator ite = t_list.iterator();
			while (ite.hasNext()) {
				TransactionThread thread = (TransactionThread) ite.next();
				if ("root".equals(thread.getName())) {//$NON-NLS-1$
					continue;
				}
				List cells = (List) rows.get(thread.getName());

				JSONObject tnxObj = new JSONObject();

				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());

				// Only the first cell is rewrapped: twelve &nbsp; per level of depth, then for
				// nested rows the arrow image and a space, then the date link. Example: depth 2
				// gives 24 &nbsp;, the arrow, a space and the link; depth 0 gives the link alone.
				String f_cell_content = cells.get(0).toString();

				StringBuilder offset = new StringBuilder();

				for (int i = 0; i < thread.getDepth(); i++) {
					offset.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				}
				ElementContainer span = new ElementContainer().addElement(offset.toString());

				if (thread.getDepth() > 0) {
					span.addElement(new IMG(ImageResourceProvider.getImage("THEAD_ARROW_IMAGE")))
							.addElement(NBSP);
				}

				span.addElement(f_cell_content);

				tnxObj.put("RELEASE_DTTM", span);
				tnxObj.put("TYPE", cells.get(1));
				tnxObj.put("STATUS", cells.get(2));
				tnxObj.put("CURCODE", cells.get(3));
				tnxObj.put("AMOUNT", cells.get(4));
				tnxObj.put("INP_USER", cells.get(5));
				tnxObj.put("RLS_USER", cells.get(6));
				tnxObj.put("ACTION_RQD", cells.get(7));
				// Depth is sent as a string, so a client reading it has to parse it as a number.
				tnxObj.put("THREAD_DEPTH", String.valueOf(thread.getDepth()));

				tnxsArr.put(tnxObj);

			}

			tnxsJson.put("items", tnxsArr);

		} catch (Exception e) {
			// Same handling as the other producers: the query text goes into the message, and the
			// partially filled tnxsJson is returned.
			GTPException gtpException = new GTPException(data,
					new StringBuilder("Inquiry Thread History -").append(query.toString()).toString(),
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return tnxsJson;
	}

	/**
	 * Customer-side standard history: rows for the request's referenceid with tnx_stat_code '04'
	 * or '07' (plus '11' for EA), the given product and a type code other than '62', joined with
	 * the action cross-reference, the front-office inputter and releaser and the product's master
	 * table. Product-specific columns are appended after position 26 and read by position, so each
	 * product test in the loop must match the one used to build the select list. Rows become items
	 * in query order.
	 */
	public JSONObject getHistoryJSON(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		String subProductCode = data.getParameters().getString("subproductcode");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		JSONObject tnxsJson = new JSONObject();

		try {
			List<Object> bindVariable = new ArrayList<Object>();
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();
			// Invoice products read the liability from the net amount column
			String liabAmtLabel=null;
			if (StringUtils.equals(productCode, "IN") || StringUtils.equals(productCode, "IP")){
			liabAmtLabel = "inquiry.liab_total_net_amt";
			}
			else{
				// Other products use ProductFactory's liability column or, when it has none, the
				// literal null, so position 15 exists for every product.
				liabAmtLabel = (ProductFactory
						.getTnxLiabAmtName(productCode) == null) ? "null"
						: new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
	
			}
			
			String curCodeLabel = (ProductFactory
					.getTnxCurCodeName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName(productCode)).toString();
			String companyLabel = (ProductFactory
					.getCustomerName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCustomerName(productCode)).toString();
			String counterpartyLabel = (ProductFactory
					.getCounterpartyName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName(productCode)).toString();
			String amtField = "inquiry.tnx_amt";
			// Fixed positions 1-26 end with inquiry.bo_tnx_id. Suffixes start at 27: IP adds
			// fscm_programme_code; SI, BG and LC add claim_reference, amd_no and claim_amt
			// (27-29); TM adds baseline_stat_code, message_type and report_type (27-29); LN, or BK
			// with sub-product LNRPN, adds sub_tnx_stat_code (27). The product groups do not
			// overlap, so at most one suffix is added.
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").
					append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ").
					append("inquiry.tnx_id, ").
					append(amtField).append(", inquiry.tnx_cur_code, ").
					append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ").
					append(curCodeLabel).append(", ").
					append(liabAmtLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").
					append(companyLabel).append(", ").
					append(counterpartyLabel).append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code,inquiry.inp_dttm, inquiry.bo_tnx_id ").
					append("IP".equals(productCode) ? ", inquiry.fscm_programme_code " : "").
					append(!"SI".equals(productCode) && !"BG".equals(productCode) && !"LC".equals(productCode) ? "" : ", inquiry.claim_reference").
					append(("LC".equals(productCode) || "SI".equals(productCode) || "BG".equals(productCode)) ? ", inquiry.amd_no, inquiry.claim_amt" : "").
					append("TM".equals(productCode) ? ", inquiry.baseline_stat_code, inquiry.message_type, inquiry.report_type " : "").
					append(("LN".equals(productCode) || (("LNRPN".equals(subProductCode)) && ("BK".equals(productCode)))) ? ", inquiry.sub_tnx_stat_code" : "");
			
			// Four opening parentheses, one closed by each of the actionreq, inputter, releaser
			// and master joins.
			query.append(" from ((((").append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
						 .append(" actionreq on inquiry.product_code = actionreq.product_code ")
						 .append(" and inquiry.ref_id = actionreq.ref_id ")
						 .append(" and inquiry.tnx_id = actionreq.tnx_id ")
						 .append(" and actionreq.type_code = '").append("01")
						 .append("')");
			query.append(" left outer join ").append("GTP_USER")
						 .append(" inputter on inquiry.inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
						 .append(" releaser on inquiry.release_user_id = releaser.user_id) ");
			// The master table comes from ProductFactory for the same product and is matched on
			// ref_id alone.
			query.append(" left outer join ").append(ProductFactory.getMasterTableName(productCode)).append(
						" master on inquiry.ref_id = master.ref_id) ");
			// Example binds: EA gives [refId, '04', '11', '07', 'EA', '62']; LC gives [refId,
			// '04', '07', 'LC', '62']. The parenthesis opened with the first status test closes
			// after the '07' placeholder, so the or stays inside the and.
			query.append(" where inquiry.ref_id = ? ");
			bindVariable.add(refId);
			if ("EA".equalsIgnoreCase(productCode)) {
				query.append(" and ( inquiry.tnx_stat_code  in ( ? , ? )");
				bindVariable.add("04");
				bindVariable.add("11");
			} else {
				query.append(" and ( inquiry.tnx_stat_code  = ? "); 
				bindVariable.add("04");
			}
			query.append(" or inquiry.tnx_stat_code  = ? )");
			bindVariable.add("07");
			query.append(" and inquiry.product_code = ? ").append(" and inquiry.tnx_type_code != ? ");
			bindVariable.add(productCode);
			bindVariable.add("62");
			// TM rows are further limited to error_code '05' or no error code; this value is
			// written into the SQL text, not bound.
			if ("TM".equalsIgnoreCase(productCode)) {
				query.append(" and ( inquiry.error_code = '").append("05").append("' or inquiry.error_code is null )");
			}  
			// Positional sort again: column 2 is bo_release_dttm and column 12 the releaser
			// last-name expression.
			query.append(" order by 2, 12");

			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()),
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			int counter = 0;
			while (rset.next()) {
				Timestamp release_dttm = rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				String tnxStatCode = rset.getString(5);
				String prodStatCode = rset.getString(6);
				String tnxId = rset.getString(7);
				BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				// Positions 21-23 are the cross-reference child id, its type code and the action
				// code. Suffix columns are read only under the same product tests that added them,
				// so their positions line up.
				String childId = rset.getString(21);
				String linkType = rset.getString(22);
				String actionReq = rset.getString(23);
				String subTnxStatCode = null;
				String fscmProg = null;
				if ("IP".equals(productCode)) {
					// Read by column name rather than position; for action code '15' a value of
					// '05' switches the action link to mode ACCEPT_APF_SELLER_UPLOAD_INV.
					fscmProg = rset.getString("fscm_programme_code");
				}
				// For LN or BK with LNRPN, position 27 is sub_tnx_stat_code, which feeds the
				// cancelled-loan status test below; tnxStatCode is read again from position 5.
				if ("LN".equals(productCode) || (("LNRPN".equals(subProductCode)) && ("BK"
						.equals(productCode)))) {
					tnxStatCode = rset.getString(5);
					subTnxStatCode = rset.getString(27);
				}
				
				String amdNo = null;
				// For SI, BG and LC the amendment number at position 28 is kept only when product
				// status is '08', and with status '84' the amount switches from tnx_amt to
				// claim_amt at position 29.
				if ("SI".equals(productCode) || "BG".equals(productCode) || "LC".equals(productCode)) {
					if(prodStatCode != null && "08".equals(prodStatCode)) {
						amdNo = rset.getString(28);
					} 
					
					if("84".equals(prodStatCode)) {
						tnxAmt = rset.getBigDecimal(29);
					}
				}  
				
				// A missing transaction currency falls back to position 14, the product's currency
				// column, except for product statuses '81', '06' and '82', which keep a null
				// currency.
				if(tnxCurCode == null && !("81".equals(prodStatCode))
						&& !("06".equals(prodStatCode))
						&& !("82".equals(prodStatCode))) {
					tnxCurCode = rset.getString(14);
				}
				
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;").append(
						SecurityUtils.encodeHTML(rset.getString(11))).toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13)))
						.toString();
				// Here a present sub-type is decoded and wrapped in parentheses, giving for
				// example "Type (Sub)"; a null sub-type gives &nbsp;.
				String subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;" : new StringBuilder("(").append(Localization.getDecode(
								language, "N003", subTnxTypeCode)).append(")").toString();
				// The report option comes from Utils.getReviewDetailsOption using the product, the
				// literal *, the type code and the product status.
				String optionReporting = Utils.getReviewDetailsOption(productCode, "*", tnxTypeCode,prodStatCode);

				// normalizeXML runs twice, once to test for an empty result and once for the
				// value; an empty formatted amount shows as &nbsp;.
				String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0) ? ConvertTools.normalizeXML(tnxAmt,
								tnxCurCode, language) : "&nbsp;";

				JSONObject tnxObj = new JSONObject();

				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());

				Timestamp dateToDisplay = null;
				// FT and BK rows with tnx_stat_code '09' show release_dttm; every other row shows
				// bo_release_dttm.
				if(("FT".equalsIgnoreCase(productCode) || "BK".equalsIgnoreCase(productCode) )
						&& "09".equals(tnxStatCode)) {
					dateToDisplay = release_dttm;
				} else {
					dateToDisplay = bo_release_dttm;
				}
				tnxObj.put(
						"RELEASE_DTTM",
						new A(
									new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting).
									append("','").append(productCode).append("','").append(ConvertTools.filterString(refId)).append("','")
									.append(ConvertTools.filterString(tnxId)).append("')").toString())
									.addElement(ConvertTools.normalizeXML(dateToDisplay, data)));

				// LN replaces the N002 decode with fixed localized labels for type '03' and type
				// '13'; its other types use the decode like every other product.
				if ("LN".equals(productCode)) {
					if ("03".equals(tnxTypeCode)) {
						tnxObj.put("TYPE", new StringBuilder(String.valueOf(
								Localization.getGTPString(language, "LISTDEF_PRODUCT_TYPE_INCREASE")))
								.append(' ').append(subTnxTypeCodeValue).toString());
					} else if ("13".equals(tnxTypeCode)) {
						tnxObj.put("TYPE", new StringBuilder(String.valueOf(
								Localization.getGTPString(language, "LISTDEF_PRODUCT_TYPE_PAYMENT")))
								.append(' ').append(subTnxTypeCodeValue).toString());
					} else {
						tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode)))
								.append(' ').append(subTnxTypeCodeValue).toString());
					}
				} else {
					// Other products append the formatted amendment number when one was read (SI,
					// BG or LC at product status '08'); without one, the text keeps a trailing
					// space.
					if (StringUtils.isNotEmpty(amdNo)) {
						tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ')
								.append(subTnxTypeCodeValue).append(' ').append(Utils.formatAmdNo(amdNo)).toString());
					} else {
						tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ')
								.append(subTnxTypeCodeValue).append(' ').toString());
					}
				}
				// Cancelled loan payments get their own status label
				if (("LN".equals(productCode) || (("LNRPN".equals(subProductCode)) && ("BK"
					.equals(productCode)))) && "01".equals(prodStatCode)
					&& "04".equals(tnxStatCode)
					&& ("05".equals(subTnxStatCode) ||
							subTnxStatCode == null ||
							"17".equals(subTnxStatCode))) {
						// Reached for LN, or BK with LNRPN, when product status is '01',
						// transaction status is '04' and sub-status is '05', '17' or null; all
						// other rows decode the product status through N005.
						tnxObj.put("STATUS", Localization.getGTPString(language, "STATUS_CODE_LOAN_CANCELLED"));
				} else {
					tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
				}
				// CURCODE stays empty unless both currency and amount are present, so a currency
				// never appears next to an empty amount.
				if (tnxCurCode != null && tnxAmt != null) {
					tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
				}else {
					tnxObj.put("CURCODE", "");
				}
				tnxObj.put("AMOUNT", amt);
				tnxObj.put("INP_USER", inputUser);
				tnxObj.put("RLS_USER", releaseUser);
				
				// SI, BG and LC take the else branch and put claim_reference from position 27 into
				// EVENT_REF, empty when null. TM decodes positions 27-29. EL, BR, SR and SG put
				// bo_tnx_id from position 26 into XSL_EVENT_REF.
				if(!"SI".equals(productCode) && !"BG".equals(productCode) && !"LC".equals(productCode))
				{
					if("TM".equals(productCode)) {
						String baselineStatCode = rset.getString(27);
						// Baseline status and report type render empty when null, while the
						// message type is always passed to the N300 decode.
						tnxObj.put("TMA_STATUS", baselineStatCode==null ? "":Localization.getDecode(language, "N301", baselineStatCode));
						
						String messageType = rset.getString(28);
						tnxObj.put("MESSAGE_TYPE", Localization.getDecode(language, "N300", messageType));
						
						String reportType = rset.getString(29);
						tnxObj.put("REPORT_TYPE", reportType==null ? "":Localization.getDecode(language, "N304", reportType));
						
						
					}
					// Event reference column for these products
					else if("EL".equals(productCode) || "BR".equals(productCode) || "LC".equals(productCode)  ||
							"SR".equals(productCode) || "SG".equals(productCode)) {
						String eventRef = rset.getString(26);
						String eventRefValue = (eventRef == null) ? "" : eventRef;
						tnxObj.put("XSL_EVENT_REF", eventRefValue);
					}
				}
				else
				{
					String claimRefValue = (rset.getString(27) == null) ? "" : rset.getString(27);
					tnxObj.put("EVENT_REF", claimRefValue);
				}

				StringBuilder actions = new StringBuilder();

				A userAnchor = new A()
						.addElement((IMG) new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
								.setTitle(
								Localization.getGTPString(language, "USERS")));

				userAnchor.setClass("usersButton");
				String parameterSet = new StringBuilder("{refId:'").append(escapeScriptArgument(refId)).append("',tnxId:'")
						.append(escapeScriptArgument(tnxId)).append("',tnxType:'").append(escapeScriptArgument(tnxTypeCode)).append("'}")
						.toString();
				userAnchor.addAttribute("onclick", new StringBuilder(
								"oblatro.showTransactionUsersDialog(")
								.append(parameterSet).append(",'").append(escapeScriptArgument(productCode)).append("','")
								.append(Localization.getGTPString(language, "USERS")).append("');")
								.toString());
				actions.append(userAnchor);
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
						&& "01".equals(linkType))
					{
					// EA posts without tnxtype; every other product sends tnxtype '13'. The empty
					// set created first is replaced in both branches.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet();
					if(productCode.equalsIgnoreCase("EA")){
						paramsActionCodeSet = new RequestParametersSet()
						.add(new RequestParameter("referenceid", refId))
						.add(new RequestParameter("tnxid", tnxId));
					}
					else{
						paramsActionCodeSet = new RequestParametersSet()
						.add(new RequestParameter("referenceid", refId))
						.add(new RequestParameter("tnxid", tnxId))
						.add(new RequestParameter("tnxtype", "13"));
					}
					// Action '12' gives DISCREPANT only for LC and SI; '26' gives CLEAN, '14'
					// EARLY_PAYMENT, and '15' gives ACCEPT_APF_SELLER_UPLOAD_INV when the
					// programme code is '05' (IP only) or ACCEPT otherwise, all with option
					// EXISTING. '80' sends only option STANDING_INSTRUCTIONS, and any other code,
					// '12' on other products included, sends option ACTION_REQUIRED.
					if ("12".equals(actionReq) && ("LC".equals(productCode) || "SI".equals(productCode))) {
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("26".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "CLEAN"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("14".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "EARLY_PAYMENT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("15".equals(actionReq) && "05".equals(fscmProg)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT_APF_SELLER_UPLOAD_INV"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("15".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else if ("80".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("option", "STANDING_INSTRUCTIONS"));
					} else {
						paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
					}

					actions.append(AnchorBuilder.newPOSTAnchor(
							(IMG) new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
									.setTitle(Localization.getDecode(language, "N042", actionReq)),
							data.getParameters().getString("screenName"), paramsActionCodeSet));

				}
				
				// As in the bank history, append wraps the actions HTML in a one-element
				// JSONArray.
				tnxObj.append("ACTION_RQD", actions.toString());
				tnxsArr.put(tnxObj);
			}
			tnxsJson.put("items", tnxsArr);

		} catch (Exception e) {
			GTPException gtpException = new GTPException(data,
					new StringBuilder("Inquiry LC History -").append(query.toString()).toString(),
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return tnxsJson;
	}
	
	/**
	 * Payment history: same joins as getHistoryJSON, but only statuses '04' and '07' and a fixed
	 * list of type codes written into the SQL, with IN and IP reading total_net_amt as the amount.
	 * Rows are emitted in query order with the standard item keys, plus EVENT_REF for SI, BG and
	 * LC and the three decoded columns for TM. Failures are handled as in the other producers.
	 */
	public JSONObject getPaymentHistoryJSON(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		JSONObject tnxsJson = new JSONObject();

		try {
			
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();

			String liabAmtLabel = (ProductFactory
					.getTnxLiabAmtName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
			String curCodeLabel = (ProductFactory
					.getTnxCurCodeName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName(productCode)).toString();
			String companyLabel = (ProductFactory
					.getCustomerName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCustomerName(productCode)).toString();
			String counterpartyLabel = (ProductFactory
					.getCounterpartyName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName(productCode)).toString();
			// IN and IP read the amount at position 8 from total_net_amt; all other products read
			// tnx_amt.
			String amtField = null;
			if ("IN".equals(productCode)
					|| "IP".equals(productCode)) {
				amtField = "inquiry.total_net_amt";
			} else {
				amtField = "inquiry.tnx_amt";
			}
			// Fixed positions 1-25 end with inquiry.inp_dttm, with no bo_tnx_id here, so the
			// suffix starts at 26: claim_reference for SI, BG and LC, or the three TM columns at
			// 26-28.
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").
					append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ").
					append("inquiry.tnx_id, ").
					append(amtField).append(", inquiry.tnx_cur_code, ").
					append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ").
					append(curCodeLabel).append(", ").
					append(liabAmtLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").
					append(companyLabel).append(", ").
					append(counterpartyLabel).append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code,inquiry.inp_dttm").
					append((productCode.equals("SI") || productCode.equals("BG") ||
							productCode.equals("LC")) ? ", inquiry.claim_reference" : "") .
					append((productCode.equals("TM")) ? ", inquiry.baseline_stat_code, inquiry.message_type, inquiry.report_type " : "");
			
			query.append(" from ((((").append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
						 .append(" actionreq on inquiry.product_code = actionreq.product_code ")
						 .append(" and inquiry.ref_id = actionreq.ref_id ")
						 .append(" and inquiry.tnx_id = actionreq.tnx_id ")
						 .append(" and actionreq.type_code = '").append("01")
						 .append("')");
			query.append(" left outer join ").append("GTP_USER")
						 .append(" inputter on inquiry.inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
						 .append(" releaser on inquiry.release_user_id = releaser.user_id) ");
			query.append(" left outer join ").append(ProductFactory.getMasterTableName(productCode)).append(
						" master on inquiry.ref_id = master.ref_id) ");

			// Binds are added after the SQL text is complete but in placeholder order: refId,
			// '04', '07', productCode. The type-code list is literal SQL and takes no binds.
			List<Object> bindVariable = new ArrayList<Object>();
			query.append(" where inquiry.ref_id = ? ");
			query.append(" and ( inquiry.tnx_stat_code  = ? ");
			query.append(" or inquiry.tnx_stat_code  = ? )");
			
			query.append(" and inquiry.product_code = ?").append(" and inquiry.tnx_type_code in ('").append("55")
			 .append("','").append("57").append("','").append("49")
			 .append("','").append("56").append("','").append("61")
			 .append("','").append("60").append("','").append("59")
			 .append("','").append("63").append("')");
			query.append(" order by 2, 12");
			bindVariable.add(refId);
			bindVariable.add("04");
			bindVariable.add("07");
			bindVariable.add(productCode);
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()),
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			int counter = 0;
			while (rset.next()) {
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				String prodStatCode = rset.getString(6);
				String tnxId = rset.getString(7);
				BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				String childId = rset.getString(21);
				String linkType = rset.getString(22);
				String actionReq = rset.getString(23);
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;").append(
						SecurityUtils.encodeHTML(rset.getString(11))).toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13)))
						.toString();
				String subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;" : new StringBuilder("(").append(Localization.getDecode(
								language, "N003", subTnxTypeCode)).append(")").toString();
				// Same report-option rule as getHistoryJSON, through Utils.getReviewDetailsOption.
				String optionReporting = Utils.getReviewDetailsOption(productCode, "*", tnxTypeCode,prodStatCode);

				String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0) ? ConvertTools.normalizeXML(tnxAmt,
								tnxCurCode, language) : "&nbsp;";

				JSONObject tnxObj = new JSONObject();

				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());

				tnxObj.put(
						"RELEASE_DTTM",
						new A(
									new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting).
									append("','").append(productCode).append("','").append(ConvertTools.filterString(refId)).append("','")
									.append(ConvertTools.filterString(tnxId)).append("')").toString())
									.addElement(ConvertTools.normalizeXML(bo_release_dttm, data)));

				tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode)))
									.append(' ').append(subTnxTypeCodeValue).toString());
				tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
				// CURCODE is always the encoded currency here, unlike getHistoryJSON, which blanks
				// it when the amount is missing.
				tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
				tnxObj.put("AMOUNT", amt);
				tnxObj.put("INP_USER", inputUser);
				tnxObj.put("RLS_USER", releaseUser);
				
				// SI, BG and LC store claim_reference from position 26 as read, null included; TM
				// decodes positions 26-28, and only the report type is checked for null before
				// decoding.
				if(!(productCode.equals("SI") || productCode.equals("BG") || 
						productCode.equals("LC")))
				{
					if((productCode.equals("TM"))) {
						String baselineStatCode = rset.getString(26);
						tnxObj.put("TMA_STATUS", Localization.getDecode(language, "N301", baselineStatCode));
						
						String messageType = rset.getString(27);
						tnxObj.put("MESSAGE_TYPE", Localization.getDecode(language, "N300", messageType));
						
						String reportType = rset.getString(28);
						tnxObj.put("REPORT_TYPE", reportType==null ? "":Localization.getDecode(language, "N304", reportType));
					}
				}
				else
				{
					String claimRef = rset.getString(26);
					tnxObj.put("EVENT_REF", claimRef);
				}

				StringBuilder actions = new StringBuilder();

				A userAnchor = new A()
						.addElement((IMG) new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
								.setTitle(
								Localization.getGTPString(language, "USERS")));

				userAnchor.setClass("usersButton");
				String parameterSet = new StringBuilder("{refId:'").append(escapeScriptArgument(refId)).append("',tnxId:'")
						.append(escapeScriptArgument(tnxId)).append("',tnxType:'").append(escapeScriptArgument(tnxTypeCode)).append("'}")
						.toString();
				userAnchor.addAttribute("onclick", new StringBuilder(
								"oblatro.showTransactionUsersDialog(")
								.append(parameterSet).append(",'").append(escapeScriptArgument(productCode)).append("','")
								.append(Localization.getGTPString(language, "USERS")).append("');")
								.toString());
				actions.append(userAnchor);
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
						&& "01".equals(linkType))
					{
						RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("tnxid", tnxId))
								.add(new RequestParameter("tnxtype", "13"));

						// Same mapping as getHistoryJSON without the IP programme and '80' cases:
						// '12' on LC or SI, '26', '14' and '15' each set their mode with option
						// EXISTING, and everything else sends option ACTION_REQUIRED.
						if ("12".equals(actionReq) && (productCode.equals("LC") || productCode.equals("SI"))) {
							paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else if ("26".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "CLEAN"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else if ("14".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "EARLY_PAYMENT"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else if ("15".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else {
							paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
						}

						// Here the N042 title is HTML-encoded before it is set on the image.
						actions.append(AnchorBuilder.newPOSTAnchor(
								(IMG) new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
										.setTitle(SecurityUtils.encodeHTML(Localization.getDecode(language, "N042", actionReq))),
								data.getParameters().getString("screenName"), paramsActionCodeSet));

					}
				tnxObj.append("ACTION_RQD", actions.toString());
				tnxsArr.put(tnxObj);
			}
			tnxsJson.put("items", tnxsArr);
		} catch (Exception e) {
			GTPException gtpException = new GTPException(data,
					new StringBuilder("Inquiry LC History -").append(query.toString()).toString(),
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return tnxsJson;
	}


	/**
	 * Customer-side thread history: statuses '04', '07' and, for EA, '11', with no exclusion of
	 * type '62', and a cross_ref join that supplies each transaction's parent id. Cells per row
	 * are kept in a list keyed by transaction id while a TransactionThread tree is built; the tree
	 * is then flattened and each node becomes an item with indentation and THREAD_DEPTH.
	 * inquiryHistory and inquiryPaymentHistory also call this method while building the page, to
	 * learn whether any transaction is nested.
	 */
	public JSONObject getThreadHistoryJSON(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		JSONObject tnxsJson = new JSONObject();

		try {
			con = PoolBrokerService.getConnection();
			List<Object> bindVariable = new ArrayList<Object>();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();
			String liabAmtLabel =null;
			// IN and IP read liab_total_net_amt; other products use ProductFactory's liability
			// column or the literal null, so position 14 always exists.
			if (StringUtils.equals(productCode, "IN") || StringUtils.equals(productCode, "IP"))
				liabAmtLabel = "inquiry.liab_total_net_amt";
			else
				liabAmtLabel = (ProductFactory
						.getTnxLiabAmtName(productCode) == null) ? "null"
						: new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
			String curCodeLabel = (ProductFactory
					.getTnxCurCodeName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName(productCode)).toString();
			String companyLabel = (ProductFactory
					.getCustomerName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCustomerName(productCode)).toString();
			String counterpartyLabel = (ProductFactory
					.getCounterpartyName(productCode) == null) ? "null"
					: new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName(productCode)).toString();
					
			String amtField = null;
			
			if ("IN".equals(productCode)
					|| "IP".equals(productCode)) {
				amtField = "inquiry.total_net_amt";
			} else {
				amtField = "inquiry.tnx_amt";
			}

			// Fixed positions 1-27: the amount is at 6 and tnx_id at 9, an order unlike
			// getHistoryJSON, with cross_ref.tnx_id at 21 and bo_tnx_id at 27. Suffixes start at
			// 28: IP fscm_programme_code; SI, BG and LC claim_reference and amd_no (28-29); TM
			// baseline_stat_code, message_type and report_type (28-30).
			query.append(" select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").
					append("inquiry.tnx_stat_code, inquiry.prod_stat_code, ").append(amtField).append(", ").
					append("inquiry.tnx_cur_code, inquiry.sub_tnx_type_code, inquiry.tnx_id, ").
					append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ").
					append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ").
					append(liabAmtLabel).append(", ").
					append(curCodeLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").
					append(companyLabel).append(", ").
					append(counterpartyLabel).append(", cross_ref.tnx_id, actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code,inquiry.inp_dttm, inquiry.bo_tnx_id").
					append(productCode.equals("IP") ? ", inquiry.fscm_programme_code" : "").
					append( (productCode.equals("SI") || productCode.equals("BG") ||
							productCode.equals("LC")) ? ", inquiry.claim_reference" : "").					
					append(("LC".equals(productCode)
							|| "SI".equals(productCode) || "BG".equals(productCode)) ? ", inquiry.amd_no" : "").
					append((productCode.equals("TM")) ? ", inquiry.baseline_stat_code, inquiry.message_type, inquiry.report_type " : "");
			// Five opening parentheses, one closed by each of the cross_ref, actionreq, inputter,
			// releaser and master joins.
			query.append(" from ((((( ");
			query.append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" cross_ref on inquiry.product_code = cross_ref.child_product_code ")
					.append(" and inquiry.ref_id = cross_ref.child_ref_id ")
					.append(" and inquiry.tnx_id = cross_ref.child_tnx_id ")
					.append(")");

			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" actionreq on inquiry.product_code = actionreq.product_code ")
					.append(" and inquiry.ref_id = actionreq.ref_id ")
					.append(" and inquiry.tnx_id = actionreq.tnx_id ").append(")");
			query.append(" left outer join ").append("GTP_USER")
					.append(" inputter on inquiry.inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER")
					.append(" releaser on inquiry.release_user_id = releaser.user_id) ");
			query.append(" left outer join ").append(ProductFactory.getMasterTableName(productCode)).append(
						" master on inquiry.ref_id = master.ref_id) ");
			// For EA an extra status placeholder is inserted between '04' and '07', giving binds
			// [refId, '04', '11', '07', 'EA']; other products get [refId, '04', '07',
			// productCode].
			query.append(" where inquiry.ref_id = ? ");
			query.append(" and ( inquiry.tnx_stat_code  = ? ");
			bindVariable.add(refId);
			bindVariable.add("04");
			if ("EA".equalsIgnoreCase(productCode)) {
				query.append(" or inquiry.tnx_stat_code  = ? ");
				bindVariable.add("11");
			}
			query.append(" or inquiry.tnx_stat_code  = ? )");
			bindVariable.add("07");
			query.append(" and inquiry.product_code = ? ");
			bindVariable.add(productCode);
			query.append(" order by 2, 12 ");

			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()), ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			HashMap<String,List<?>> rows = new HashMap<String, List<?>>();
			TransactionThread rootThread = new TransactionThread("root"); //$NON-NLS-1$
			while (rset.next()) {
				rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String prodStatCode = rset.getString(5);
				BigDecimal tnxAmt = rset.getBigDecimal(6);
				String tnxCurCode = rset.getString(7);
				String subTnxTypeCode = rset.getString(8);
				String tnxId = rset.getString(9);
				// Position 21 is the parent transaction id from cross_ref, 22 the actionreq child
				// id, 23 its type code and 24 the action code.
				String fatherId = rset.getString(21);
				String childId = rset.getString(22);
				String linkType = rset.getString(23);
				String actionReq = rset.getString(24);
				// Position 27 is bo_tnx_id, kept as the event-reference cell at index 3.
				String evtRef = rset.getString(27);
				String fscmProg = null;
				if ("IP".equals(productCode)) {
					fscmProg = rset.getString("fscm_programme_code");
				}
				// amd_no at position 29 is read only for SI, BG and LC with product status '08';
				// otherwise the type text carries no amendment number.
				String amdNo = null;
				if (("SI".equals(productCode) || "BG".equals(productCode) || "LC".equals(productCode)) 
						&& prodStatCode != null && "08".equals(prodStatCode)) {
					amdNo = rset.getString(29);
				}
				
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;").append(
						SecurityUtils.encodeHTML(rset.getString(11))).toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13)))
						.toString();
				String subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;" : new StringBuilder("(").append(Localization.getDecode(
								language, "N003", subTnxTypeCode)).append(")").toString();
				// The thread view does not consult getReviewDetailsOption: FULL only for type
				// '01', SUMMARY otherwise.
				String optionReporting = ("01".equals(tnxTypeCode)) ? "FULL" : "SUMMARY";

				String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0) ? ConvertTools.normalizeXML(tnxAmt,
								tnxCurCode, language) : "&nbsp;";
				// Cell indices: 0 date link, 1 type, 2 status, 3 event reference, 4 currency, 5
				// amount, 6 inputter, 7 releaser, 8 actions, then 9-11 for TM or 9 for SI and BG;
				// the second pass reads them back by these positions.
				List<Object> cells = new ArrayList<Object>();
				cells.add(new A(
						new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting).append("','").append(productCode)
								.append("','").append(ConvertTools.filterString(refId)).append("','")
								.append(ConvertTools.filterString(tnxId)).append("')").toString()).addElement(ConvertTools.normalizeXML(
						bo_release_dttm, data)));		
							
				if (StringUtils.isNotEmpty(amdNo)) {
					cells.add(new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ')
						.append(subTnxTypeCodeValue).append(' ').append(Utils.formatAmdNo(amdNo)).toString());
				} else {
					cells.add(new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ')
					.append(subTnxTypeCodeValue).append(' ').toString());
				}	
				
				cells.add(Localization.getDecode(language, "N005", prodStatCode));
				cells.add(evtRef);
				cells.add(SecurityUtils.encodeHTML(tnxCurCode));
				cells.add(amt);
				cells.add(inputUser);
				cells.add(releaseUser);

				StringBuilder actions = new StringBuilder();
				A userAnchor = new A()
						.addElement((IMG) new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
								.setTitle(
								Localization.getGTPString(language, "USERS")));

				userAnchor.setClass("usersButton");
				String parameterSet = new StringBuilder("{refId:'").append(escapeScriptArgument(refId)).append("',tnxId:'")
						.append(escapeScriptArgument(tnxId)).append("',tnxType:'").append(escapeScriptArgument(tnxTypeCode)).append("'}")
						.toString();
				userAnchor.addAttribute("onclick", new StringBuilder(
								"oblatro.showTransactionUsersDialog(")
								.append(parameterSet).append(",'").append(escapeScriptArgument(productCode)).append("','")
								.append(Localization.getGTPString(language, "USERS")).append("');")
								.toString());
				actions.append(userAnchor);
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
						&& "01".equals(linkType))
					{
						RequestParametersSet paramsActionCodeSet = new RequestParametersSet();
						// EA and IO post without tnxtype; all other products add tnxtype '13'.
						if(!productCode.equalsIgnoreCase("EA") && !productCode.equalsIgnoreCase("IO")){
							paramsActionCodeSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", "13"));
						}
						else{
							paramsActionCodeSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId));
						}
						

						// Unlike getHistoryJSON, EARLY_PAYMENT, ACCEPT_APF_SELLER_UPLOAD_INV and
						// ACCEPT go with option ACTION_REQUIRED here; only DISCREPANT and CLEAN
						// use EXISTING, and there is no '80' case.
						if ("12".equals(actionReq) && (productCode.equals("LC") || productCode.equals("SI"))) {
							paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else if ("26".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "CLEAN"));
							paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
						} else if ("14".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "EARLY_PAYMENT"));
							paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
						} else if ("15".equals(actionReq) && "05".equals(fscmProg)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT_APF_SELLER_UPLOAD_INV"));
							paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
						} else if ("15".equals(actionReq)) {
							paramsActionCodeSet.add(new RequestParameter("mode", "ACCEPT"));
							paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
						} else {
							paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
						}

						actions.append(AnchorBuilder.newPOSTAnchor(
								(IMG) new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
										.setTitle(Localization.getDecode(language, "N042", actionReq)),
								data.getParameters().getString("screenName"), paramsActionCodeSet));

					}
				
				cells.add(actions.toString());
				// SI and BG append claim_reference from position 28 at index 9; TM appends three
				// decodes at 9-11; every other product, LC included, stops at index 8.
				if(!productCode.equals("SI") && !productCode.equals("BG"))
				{
					if((productCode.equals("TM"))) {
						String baselineStatCode = rset.getString(28);
						cells.add(baselineStatCode==null ? "":Localization.getDecode(language, "N301", baselineStatCode));
						
						String messageType = rset.getString(29);
						cells.add(Localization.getDecode(language, "N300", messageType));
						
						String reportType = rset.getString(30);
						cells.add(reportType==null ? "":Localization.getDecode(language, "N304", reportType));
					}
				}
				else
				{
					String claimRef = rset.getString(28);
					cells.add(claimRef);
				}

				// Keyed by the raw transaction id, the same string used as the thread node's name,
				// so the second pass finds it.
				rows.put(tnxId, cells);
				TransactionThread thread = new TransactionThread(tnxId);
				thread.setAge(bo_release_dttm);
				thread.setFatherName(fatherId);

				// As in the bank thread view, a null result from insertMember places the node
				// directly under the root at depth 0.
				TransactionThread result = rootThread.insertMember(thread);
				if (result == null) {
					rootThread.getChildren().add(thread);
				}
			}

			int counter = 0;
			List t_list = new ArrayList();
			rootThread.elements(t_list);

			Iterator ite = t_list.iterator();
			while (ite.hasNext()) {
				TransactionThread thread = (TransactionThread) ite.next();
				if ("root".equals(thread.getName())) {//$NON-NLS-1$
					continue;
				}
				List cells = (List) rows.get(thread.getName());
				JSONObject tnxObj = new JSONObject();
				
				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());

				// Indentation as in the bank thread view: twelve &nbsp; per depth level, plus
				// arrow and space when nested. Example: depth 1 gives 12 &nbsp;, the arrow, a
				// space and the date link.
				String f_cell_content = cells.get(0).toString();
				StringBuilder offset = new StringBuilder();
				for (int i = 0; i < thread.getDepth(); i++) {
					offset.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				}
				ElementContainer span = new ElementContainer().addElement(offset.toString());
				if (thread.getDepth() > 0) {
					span.addElement(new IMG(ImageResourceProvider.getImage("THEAD_ARROW_IMAGE")))
							.addElement(NBSP);
				}
				span.addElement(f_cell_content);

				tnxObj.put("RELEASE_DTTM", span);
				tnxObj.put("TYPE", cells.get(1));
				tnxObj.put("STATUS", cells.get(2));
				// XSL_EVENT_REF always receives bo_tnx_id; LC and SI also copy it into EVENT_REF,
				// and for SI and BG a non-null claim reference at index 9 then sets EVENT_REF.
				tnxObj.put("XSL_EVENT_REF", cells.get(3));
				tnxObj.put("CURCODE", cells.get(4));
				tnxObj.put("AMOUNT", cells.get(5));
				tnxObj.put("INP_USER", cells.get(6));		
				tnxObj.put("RLS_USER", cells.get(7));
				tnxObj.put("ACTION_RQD", cells.get(8));
				if(productCode.equals("LC") || productCode.equals("SI")){
					tnxObj.put("EVENT_REF", cells.get(3));
				}
				// Indices 9-11 exist only for the products that appended them, so these reads sit
				// under the same product tests used when the cells were built.
				if(!productCode.equals("SI") && !productCode.equals("BG"))
				{
					if((productCode.equals("TM"))) {
						if(cells.get(9) != null){
							tnxObj.put("TMA_STATUS", cells.get(9));
						}
						if(cells.get(10) != null){
							tnxObj.put("MESSAGE_TYPE", cells.get(10));
						}
						if(cells.get(11) !=null) {
							tnxObj.put("REPORT_TYPE",  cells.get(11));
						}
					}
				}
				else
				{
					if(cells.get(9) != null){
						tnxObj.put("EVENT_REF", cells.get(9));
					}
						
				}
				// Sent as a string; the page builders parse it with Integer.parseInt when deciding
				// whether to offer the toggle buttons.
				tnxObj.put("THREAD_DEPTH", String.valueOf(thread.getDepth()));
				tnxsArr.put(tnxObj);
			}

			tnxsJson.put("items", tnxsArr);

		} catch (Exception e) {
			GTPException gtpException = new GTPException(data,
					new StringBuilder("Inquiry LC History -").append(query.toString()).toString(),
					e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return tnxsJson;
	}

	/**
	 * Resolves the product code, then delegates. TradeAdminScreen, MessageCenterScreen and
	 * LoanScreen take the productcode request parameter as is; InvoiceScreen and
	 * InvoicePayableScreen take it but fall back to the screen's registered product code when it
	 * is empty; every other screen uses only the registered code.
	 */
	public ElementContainer inquiryHistory(RunData data) {
		String productCode = null;
		
		if ("TradeAdminScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else if ("MessageCenterScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else if ("LoanScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else if ("InvoiceScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
			if (StringUtils.isEmpty(productCode)) {
				productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
			}
		} else if ("InvoicePayableScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
			if (StringUtils.isEmpty(productCode)) {
				productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
			}
		} else
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
		
		return inquiryHistory(data, productCode);
	}
	
	/**
	 * Builds the standard history widget: a grid on an ItemFileReadStore that loads HISTORY rows,
	 * a hidden referenceid form, the optional thread/standard toggle buttons, and hidden
	 * screenName, ajaxOption and productCode fields. Header columns depend on the product code.
	 * Any exception while loading the master file or checking thread depth returns an error
	 * container in place of the whole widget.
	 */
	public ElementContainer inquiryHistory(RunData data, String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid"); //$NON-NLS-1$
		String subProductCode = data.getParameters().getString("subproductcode");
		String childProductCode = data.getParameters().getString("childproductcode");
		Div root = new Div();
		root.setClass("widgetContainer");

		DataStore store;
		// subProductCode goes into the store URL only when it is not blank; the other parameters
		// are always appended.
		if(StringUtils.isBlank(subProductCode))
		{
			store = new ItemFileReadStore("inquiryHistoryStore", 
				new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").
						append(INQUIRY_HISTORY_REQUEST).append("&productCode=")
						.append(productCode).append("&referenceid=").append(refId)
						.append("&screenName=").append(data.getScreen()).append("&childproductcode=")
						.append(childProductCode).toString());
		}
		else
		{
		store = new ItemFileReadStore("inquiryHistoryStore", 
			new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").
					append(INQUIRY_HISTORY_REQUEST).append("&productCode=")
					.append(productCode).append("&subProductCode=").append(subProductCode)
					.append("&referenceid=").append(refId)
					.append("&screenName=").append(data.getScreen()).append("&childproductcode=")
					.append(childProductCode).toString());			
		}

		// Nine slots are allocated but at most seven are filled (date, type, status, event
		// reference, currency, amount, actions); the remaining slots stay null.
		DataGridHeader[] headers = new DataGridHeader[9];

		int headerCount = 0;
		DataGridHeader typeHeader = new DataGridHeader();
		DataGridHeader statusHeader = new DataGridHeader();
		DataGridHeader rlseDttmHeader = new DataGridHeader();
		// EA and IO get a wider, left-aligned date column (20em); other products get 6em, centred.
		// For the type and status headers, both branches build the same header.
		if (!StringUtils.isEmpty(productCode) && ("EA".equalsIgnoreCase(productCode) || "IO".equalsIgnoreCase(productCode))) {
			rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "20em", Localization.getGTPString(language, "RELEASE_DTTM"),
					"oblatro.grid.formatHTML");
			rlseDttmHeader.addAttribute("classes", "align-left");
		}
		else{
			rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "6em", Localization.getGTPString(language, "RELEASE_DTTM"),
					"oblatro.grid.formatHTML");
			rlseDttmHeader.addAttribute("classes", "align-center");
		}
		headers[headerCount++] = rlseDttmHeader;
		if (!StringUtils.isEmpty(productCode) && ("EA".equalsIgnoreCase(productCode) || "IO".equalsIgnoreCase(productCode))) {
			typeHeader = new DataGridHeader("TYPE", "20%", Localization.getGTPString(language, "TYPE"),
					"oblatro.grid.formatSimpleHTML");
		}
		else{
			typeHeader = new DataGridHeader("TYPE", "20%", Localization.getGTPString(language, "TYPE"),
					"oblatro.grid.formatSimpleHTML");
		}
		typeHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = typeHeader;
		
		
		if (!StringUtils.isEmpty(productCode) && ("EA".equalsIgnoreCase(productCode) || "IO".equalsIgnoreCase(productCode))) {
			statusHeader = new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, "STATUS"));
		}
		else{
			statusHeader = new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, "STATUS"));
		}
		statusHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = statusHeader;
		
		// Event reference column for these products
		if("EL".equals(productCode) ||  "BR".equals(productCode) ||  "LC".equals(productCode)
				|| "SR".equals(productCode) || "SG".equals(productCode)) {
			// The XSL_EVENT_REF column is added for EL, BR, LC, SR and SG, which moves the later
			// headers one slot along.
			DataGridHeader eventHeader = new DataGridHeader("XSL_EVENT_REF", "10%", Localization.getGTPString(language, "XSL_EVENT_REF"));
			eventHeader.addAttribute("classes", "align-center");
			headers[headerCount++] = eventHeader;
		}
		// SE gets no currency or amount columns; FB labels the amount column DUE_AMOUNT, every
		// other product AMOUNT.
		if (!"SE".equalsIgnoreCase(productCode)) {
			DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "4em", Localization.getGTPString(language,
					"CURCODE"));
			curCodeHeader.addAttribute("classes", "align-center");
			headers[headerCount++] = curCodeHeader;
			if ("FB".equalsIgnoreCase(productCode)){
				DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "10em", Localization.getGTPString(language,
						"DUE_AMOUNT"), "oblatro.grid.formatSimpleHTML");
				amtHeader.addAttribute("classes", "align-right");
				headers[headerCount++] = amtHeader;
				
			}else{
				DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "10em", Localization.getGTPString(language,
						"AMOUNT"), "oblatro.grid.formatSimpleHTML");
				amtHeader.addAttribute("classes", "align-right");
				headers[headerCount++] = amtHeader;
			}
		}
		// The ACTION_RQD column is headed with the USERS label and renders the users button and
		// the optional action icon as HTML.
		DataGridHeader actionRequired = new DataGridHeader("ACTION_RQD", "6em", Localization.getGTPString(language,
				"USERS"), "oblatro.grid.formatHTML");
		actionRequired.addAttribute("classes", "align-center");
		headers[headerCount++] = actionRequired;

		// escapeHTMLInData false makes the grid render the anchors and images the JSON cells
		// carry, so database text in those cells depends on the encodeHTML calls made where the
		// cells are built.
		Map customAttributes = new HashMap();
		customAttributes.put("summary", Localization.getString(language,
			"TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("caption", Localization.getString(language,
			"TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage", Localization.getString(language,
			"TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language,
			"TABLE_NO_TRANSACTION_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
		customAttributes.put("escapeHTMLInData", "false");
		// Add grid comparator
		Map comparators = new HashMap();
		// AMOUNT cells are formatted strings, so sorting that column uses the client-side amount
		// comparator registered for this grid id.
		comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
		
		addGridComparator(data, "inquiryHistoryGrid", comparators);
				
		// The id inquiryHistoryGrid must match the id in the setStoreURL calls of the toggle
		// buttons below, or the buttons reload no grid.
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, customAttributes);

		root.addElement("<div class='clear'>&nbsp;</div>");
		root.addElement(grid);

		TextBox refIdInp = new TextBox("referenceid");
		refIdInp.addAttribute("type", "hidden");
		refIdInp.addAttribute("value", refId);
		Element form = new Form().setName("TransactionSearchForm").setMethod("POST").addElement(
				refIdInp);
		root.addElement(form);
		
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		
		try {
			
			// The master file is loaded for the reference; when no master record exists, neither
			// buttons nor their container are added and only the standard history is shown.
			MasterProductFile master = ProductFactory.newMasterProductFile(productCode);
			master.retrieveFileFromExisting(refId);
			
			if(master.existsInDB())
			{			
				DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
				threadHistoryButton.setID("threadHistoryButton");
				DojoButton historyButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
				historyButton.setID("historyButton");
				// Both URLs follow the store URL pattern with ajaxoption THREADHISTORY or HISTORY;
				// subProductCode is left out of both.
				String threadHistoryURL=new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").append(
						INQUIRY_THREAD_HISTORY_REQUEST).append("&productCode=")
						.append(productCode).append("&referenceid=").append(refId).append("&screenName=")
						.append(data.getScreen()).append("&childproductcode=").append(childProductCode).toString();
				String historyURL=new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").append(
						INQUIRY_HISTORY_REQUEST).append("&productCode=")
						.append(productCode).append("&referenceid=").append(refId).append("&screenName=")
						.append(data.getScreen()).append("&childproductcode=").append(childProductCode).toString();
		
				// Clicking the thread button points the grid's store at the thread URL and calls
				// toggleHistoryButton('STANDARD'); the history button does the reverse. Each URL
				// goes through escapeScriptArgument because it sits in a quoted script argument
				// inside onClick.
				threadHistoryButton.addAttribute("onClick", new StringBuilder(
						"oblatro.grid.setStoreURL('inquiryHistoryGrid', '")
						.append(escapeScriptArgument(threadHistoryURL)).append(
								"');oblatro.toggleHistoryButton('STANDARD');").toString());
				historyButton.addAttribute("onClick", new StringBuilder(
						"oblatro.grid.setStoreURL('inquiryHistoryGrid', '")
						.append(escapeScriptArgument(historyURL)).append(
								"');oblatro.toggleHistoryButton('THREAD');").toString());
				
				Div buttons = new Div();
				buttons.setClass("right");
				buttons.setID("historyButtons");
				// the toggle buttons are shown only when some transaction is nested in a thread
				JSONArray items = (JSONArray) getThreadHistoryJSON(data, productCode).get("items");
				// Runs the full thread query on the server while the page is built. JSONObject.get
				// throws when items is missing, which follows a failed query, and the catch below
				// then replaces the widget with an error. The loop stops at the first item whose
				// depth is above 0.
				boolean thread_depth = false;
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						thread_depth = (Integer.parseInt(((JSONObject) items.get(i)).get("THREAD_DEPTH").toString()) > 0);
						if (thread_depth) {
							break;
						}
					}
				}
				// Buttons are added only when some transaction is nested, with the
				// standard-history button hidden at first; the buttons div itself is added in
				// either case.
				if(thread_depth){
					buttons.addElement(threadHistoryButton);
					historyButton.setStyle("display:none");
					buttons.addElement(historyButton);
				}
				root.addElement(buttons);
				root.addElement("<div class='clear'>&nbsp;</div>");
		    }
		}
		catch (GTPException gtpException) {
			// Both catches log the failure and return an error container in place of the widget,
			// so the hidden fields that follow are added only on success.
			LOG.error(new StringBuilder("Build Form Error -").append(refId).toString(), gtpException);
			return new GTPException(data,
					new StringBuilder("Build Form Error at inquiryHistory() -").append(refId).toString(),
					gtpException).toECS(language, "");
		}
		catch (Exception e) {
			LOG.error(new StringBuilder("Build Form Error -").append(refId).toString(), e);
			return new GTPException(data,
					new StringBuilder("Build Form Error at inquiryHistory() -").append(refId).toString(), e).toECS(
					language, ""); 
		}
		
		
		// These hidden fields come after the buttons; ajaxOption is always HISTORY here, even
		// after the user switches the grid to the thread view.
		TextBox screen = new TextBox("screenName");
		screen.addAttribute("type", "hidden");
		screen.addAttribute("value", data.getScreen());
		root.addElement(screen);
		
		TextBox ajaxOption = new TextBox("ajaxOption");
		ajaxOption.addAttribute("type", "hidden");
		ajaxOption.addAttribute("value", "HISTORY");
		root.addElement(ajaxOption);

		TextBox productCodeInp = new TextBox("productCode");
		productCodeInp.addAttribute("type", "hidden");
		productCodeInp.addAttribute("value", productCode);
		root.addElement(productCodeInp);
		return new ElementContainer(root);
	}
	
	
	/**
	 * TradeAdminScreen and MessageCenterScreen take the productcode request parameter; every other
	 * screen, loan and invoice screens included, uses the screen's registered product code, with
	 * no fallback.
	 */
	public ElementContainer inquiryPaymentHistory(RunData data) {
		String productCode;
		if ("TradeAdminScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else if ("MessageCenterScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
		
		return inquiryPaymentHistory(data, productCode);
	}
	
	/**
	 * Payment history widget: the grid loads PAYMENTHISTORY rows with six columns, and toggle
	 * buttons appear under the same master-file and thread-depth test as inquiryHistory. Failures
	 * return an error container, as in inquiryHistory.
	 */
	public ElementContainer inquiryPaymentHistory(RunData data,String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid"); //$NON-NLS-1$
		Div root = new Div();
		root.setClass("widgetContainer");
		DataStore store;
		store = new ItemFileReadStore("inquiryHistoryStore", 
				new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").
						append(INQUIRY_PAYMENT_HISTORY_REQUEST).append("&productCode=")
						.append(productCode).append("&referenceid=").append(refId)
						.append("&screenName=").append(data.getScreen()).toString());
		
		// Nine slots allocated, six filled: date, type, status, currency, amount and actions.
		DataGridHeader[] headers = new DataGridHeader[9];
		int headerCount = 0;
		DataGridHeader rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "10%", Localization.getGTPString(language, "RELEASE_DTTM"),"oblatro.grid.formatHTML");
		// Only EA aligns the date to the left; the column width is 10% for every product.
		if (!StringUtils.isEmpty(productCode) && ("EA".equalsIgnoreCase(productCode))) {
			rlseDttmHeader.addAttribute("classes", "align-left");
		}
		else{
			rlseDttmHeader.addAttribute("classes", "align-center");
		}
		
		headers[headerCount++] = rlseDttmHeader;
		DataGridHeader typeHeader = new DataGridHeader("TYPE", "25%", Localization.getGTPString(language, "TYPE"),"oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = typeHeader;
		DataGridHeader statusHeader = new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = statusHeader;
		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%",Localization.getGTPString(language,"CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = curCodeHeader;
		
			DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "20%", Localization.getGTPString(language,"AMOUNT"), "oblatro.grid.formatSimpleHTML");
			amtHeader.addAttribute("classes", "align-center");
			headers[headerCount++] = amtHeader;
		
		// The actions column has a blank &nbsp; header, unlike the USERS header of the standard
		// history.
		headers[headerCount++] = new DataGridHeader("ACTION_RQD", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		Map customAttributes = new HashMap();
		customAttributes.put("summary", Localization.getString(language,"TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		customAttributes.put("escapeHTMLInData", "false");
		// Add grid comparator
		Map comparators = new HashMap();
		comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
		addGridComparator(data, "inquiryHistoryGrid", comparators);
		
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, customAttributes);
		root.addElement("<div class='clear'>&nbsp;</div>");
		root.addElement(grid);
		TextBox refIdInp = new TextBox("referenceid");
		refIdInp.addAttribute("type", "hidden");
		refIdInp.addAttribute("value", refId);
		Element form = new Form().setName("TransactionSearchForm").setMethod("POST").addElement(refIdInp);
		root.addElement(form);
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		try {
			MasterProductFile master = ProductFactory.newMasterProductFile(productCode);
			master.retrieveFileFromExisting(refId);
			if (master.existsInDB()){
				DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
				threadHistoryButton.setID("threadHistoryButton");
				DojoButton historyButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
				historyButton.setID("historyButton");
				// threadHistoryURL and historyURL are built the same way here, both with
				// PAYMENTHISTORY, so either button reloads the same data and only swaps which
				// button is visible.
				String threadHistoryURL = new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").append(
						INQUIRY_PAYMENT_HISTORY_REQUEST).append("&productCode=").append(productCode).append("&referenceid=").append(
						refId).append("&screenName=").append(data.getScreen()).toString();
				String historyURL = new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").append(
						INQUIRY_PAYMENT_HISTORY_REQUEST).append("&productCode=").append(productCode).append("&referenceid=").append(
						refId).append("&screenName=").append(data.getScreen()).toString();
				threadHistoryButton.addAttribute("onClick", new StringBuilder("oblatro.grid.setStoreURL('inquiryHistoryGrid', '").append(
						threadHistoryURL).append("');oblatro.toggleHistoryButton('STANDARD');").toString());
				historyButton.addAttribute("onClick", new StringBuilder("oblatro.grid.setStoreURL('inquiryHistoryGrid', '").append(
						historyURL).append("');oblatro.toggleHistoryButton('THREAD');").toString());
				Div buttons = new Div();
				buttons.setClass("right");
				buttons.setID("historyButtons");
				// the toggle buttons are shown only when some transaction is nested in a thread
				JSONArray items = (JSONArray) getThreadHistoryJSON(data, productCode).get("items");
				// The nesting test runs getThreadHistoryJSON, the standard thread query, not the
				// payment rows the grid shows.
				boolean thread_depth = false;
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						thread_depth = (Integer.parseInt(((JSONObject) items.get(i)).get("THREAD_DEPTH").toString()) > 0);
						if (thread_depth) {
							break;
						}
					}
				}
				if (thread_depth){
					buttons.addElement(threadHistoryButton);
					historyButton.setStyle("display:none");
					buttons.addElement(historyButton);
				}
				root.addElement(buttons);
				root.addElement("<div class='clear'>&nbsp;</div>");
			}
		}
		catch (GTPException gtpException) {
			LOG.error(new StringBuilder("Build Form Error -").append(refId).toString(), gtpException);
			return new GTPException(data,
					new StringBuilder("Build Form Error at inquiryPaymentHistory() -").append(refId).toString(),
					gtpException).toECS(language, "");
		}
		catch (Exception e) {
			LOG.error(new StringBuilder("Build Form Error -").append(refId).toString(), e);
			return new GTPException(data,
					new StringBuilder("Build Form Error at inquiryPaymentHistory() -").append(refId).toString(), e).toECS(
					language, ""); 
		}
		TextBox screen = new TextBox("screenName");
		screen.addAttribute("type", "hidden");
		screen.addAttribute("value", data.getScreen());
		root.addElement(screen);
		TextBox ajaxOption = new TextBox("ajaxOption");
		ajaxOption.addAttribute("type", "hidden");
		ajaxOption.addAttribute("value", "HISTORY");
		root.addElement(ajaxOption);
		TextBox productCodeInp = new TextBox("productCode");
		productCodeInp.addAttribute("type", "hidden");
		productCodeInp.addAttribute("value", productCode);
		root.addElement(productCodeInp);
		return new ElementContainer(root);
	}

	/**
	 * TradeAdminScreen and MessageCenterScreen take the productcode request parameter; every other
	 * screen uses the screen's registered product code.
	 */
	public ElementContainer inquiryThreadHistory(RunData data) {
		String productCode;
		if ("TradeAdminScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else if ("MessageCenterScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
		
		return inquiryThreadHistory(data,productCode);
	}
	
	
	/**
	 * Thread history widget: a grid named inquiryHistoryTasks on its own store loading
	 * THREADHISTORY rows, six fixed columns, and a button that reloads the page as the standard
	 * history instead of swapping the grid's store.
	 */
	public ElementContainer inquiryThreadHistory(RunData data,String productCode) {
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");//$NON-NLS-1$
		Div root = new Div();

		DataStore store  = new ItemFileReadStore("inquiryThreadHistoryStore", 
				new StringBuilder(String.valueOf(GET_HISTORY_INQUIRY_URL)).append("?ajaxoption=").
						append(INQUIRY_THREAD_HISTORY_REQUEST).append("&productCode=")
						.append(productCode).append("&referenceid=").append(refId)
						.append("&screenName=").append(data.getScreen()).toString());
			// Exactly six headers, and all six slots are filled below.
			DataGridHeader[] headers = new DataGridHeader[6];
		int headerCount = 0;

		DataGridHeader rlseDttmHeader = new DataGridHeader("RELEASE_DTTM", "10%", Localization.getGTPString(language, "RELEASE_DTTM"),
				"oblatro.grid.formatHTML");
		rlseDttmHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = rlseDttmHeader;
		DataGridHeader typeHeader = new DataGridHeader("TYPE", "15%", Localization.getGTPString(language, "TYPE"),
				"oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = typeHeader;
		DataGridHeader statusHeader = new DataGridHeader("STATUS", "15%", Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = statusHeader;
		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		headers[headerCount++] = curCodeHeader;
		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "10%", Localization.getGTPString(language, "AMOUNT"),
				"oblatro.grid.formatSimpleHTML");
		amtHeader.addAttribute("classes", "align-right");
		headers[headerCount++] = amtHeader;
		headers[headerCount++] = new DataGridHeader("ACTION_RQD", "5%", "&nbsp;", "oblatro.grid.formatHTML");

		// Unlike the other two widgets, no summary, sort hook or amount comparator is set for this
		// grid.
		Map customAttributes = new HashMap();
		customAttributes
				.put("caption", Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		customAttributes.put("escapeHTMLInData", "false");

		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryTasks", store, headers, customAttributes);

		root.addElement(grid);

		TextBox refIdInp = new TextBox("referenceid");
		refIdInp.addAttribute("type", "hidden");
		refIdInp.addAttribute("value", refId);
		Element form = new Form().setName("TransactionSearchForm").setMethod("POST").addElement(refIdInp);
		root.addElement(form);
		// The button's target is the same screen with operation LIST_INQUIRY, option HISTORY and
		// the reference; it is followed through location.href, which loads a whole new page.
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		
		DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
		threadHistoryButton.addAttribute("onClick",new StringBuilder("location.href='").append(duriThreadHistory.toString()).append("'").toString());
		
		Div threadA = new Div();
		threadA.setClass("right");
		threadA.addElement(threadHistoryButton);
		root.addElement(threadA);
		root.addElement("<div class='clear'>&nbsp;</div>");
		TextBox screen = new TextBox("screenName");
		screen.addAttribute("type", "hidden");
		screen.addAttribute("value", data.getScreen());
		root.addElement(screen);

		TextBox ajaxOption = new TextBox("ajaxOption");
		ajaxOption.addAttribute("type", "hidden");
		// ajaxOption is THREADHISTORY here, unlike the other two widgets, which send HISTORY.
		ajaxOption.addAttribute("value", "THREADHISTORY");
		root.addElement(ajaxOption);

		TextBox productCodeInp = new TextBox("productCode");
		productCodeInp.addAttribute("type", "hidden");
		productCodeInp.addAttribute("value", productCode);
		root.addElement(productCodeInp);
		return new ElementContainer(root);
	}

}
