/*
 * Builds a bank-side monitoring screen for tasks and task comments, and produces the JSON rows
 * that fill its grid. getTasksMonitoring turns customer users away, then renders a five-field
 * search form and a dojo data grid whose store loads from an AJAX action URL.
 * getMonitoringTaskListJSON reads the same filter parameter names the form uses and builds one SQL
 * UNION with a task select and/or a comment select per product the user may access. It runs that
 * UNION over a pooled connection and maps each row to a JSON item whose keys match the grid's
 * column fields. The two methods share only the static column-name, request-key and URL constants;
 * the class declares no instance fields.
 */
package com.oblatro.portal.collaboration.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TasksMonitoringListPortlet extends ActionPortlet {

	
	/**
	 * Used only when closing the statement fails in the finally block of
	 * getMonitoringTaskListJSON.
	 */
	private static final Logger LOG = LoggerFactory
	.getLogger(TasksMonitoringListPortlet.class);

	
	
	/**
	 * Each *_COLUMN constant used here is both a key written into every JSON row and the field
	 * name of the matching grid column, so renaming one side alone leaves that grid column empty.
	 */
	private static final String DESCRIPTION_COLUMN = "DESCRIPTION";
	
	private static final String TYPE_COLUMN = "TYPE";
	
	private static final String ITEM_TYPE_COLUMN = "ITEM_TYPE";
	
	private static final String DATE_COLUMN = "DATE";
	
	private static final String POST_DATE_COLUMN = "POST_DATE";

	private static final String REFERENCEID_COLUMN = "REFERENCEID";
	
	private static final String TNXTYPE_COLUMN = "TNXTYPE";
	
	private static final String STATUS_COLUMN = "STATUS";
	
	private static final String TASK_TYPE_COLUMN = "TASK_TYPE";
	
	private static final String ISSUER_COLUMN = "ISSUER";
	
	/**
	 * Name of a client-side handler, passed as the grid's onRowClick attribute.
	 */
	private static final String TASKS_ROW_CLICK_ACTION = "oblatro.grid.redirect";
	
	/**
	 * 
	 * Monitoring Task Request
	 * 
	 */
	private static final String COLLABORATION_BANK_TASK_MONITORING_REQUEST = "BANKMONITORINGTASKS";
	
	/**
	 * Key of the generated per-row id, declared as the store's identifier attribute; dojo's
	 * ItemFileReadStore needs identifier values to be unique across items.
	 */
	private static final String KEY_ID = "id";

	/*
	 * Pattern for the random part of the row id
	 */
	private static String RANDOM_NUMBER_PATTERN = "000000";
	
	/*
	 * URL / ACTION  
	 */
	private static String GET_COLLABORATION_BANK_TASK_MONITORING_DATA_URL =
		EngineContext.getContextPath() 
		+ EngineContext.getServletPath() 
		+ "/screen/AjaxScreen/action/GetMonitoringTaskSearchAction";
	
	/**
	 * @param data
	 *            - RunData
	 * @return json - JSON
	 */
	public JSONObject getMonitoringTaskListJSON(RunData data) {

		// Returned at the end even when an exception was caught, so a failed search yields an
		// object without an "items" array instead of throwing to the caller.
		JSONObject jsonData = new JSONObject();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// The user id and company abbreviation are captured once and later compared with each
		// row's issuer to choose the issuer label.
		int connectedUserId = user.getId();
		String connectedCompanyAbbvName = user.getCompany_abbv_name();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		// Declared outside the try block so the catch handler can put the SQL text built so far
		// into its error message.
		StringBuilder query = new StringBuilder();

		try {
			// The adapter supplies the dialect-specific SQL fragments used below: upper-casing,
			// date truncation, string literals and outer-join rewriting.
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			// Get the parameters

			String orderCol = data.getParameters().getString("order_col");
			String orderType = data.getParameters().getString("order_type");

			// if this is the first listing of tasks, then the input
			// date range must be the current date

			String searchTaskType = data.getParameters().getString("task_type",
			"");
			String searchRefId = data.getParameters().getString("ref_id", "");
			String searchTaskStatus = data.getParameters().getString(
			"task_status", "");
			String searchItemType = data.getParameters().getString("item_type",
			"");
			// True only when none of the six parameters is present at all; present but empty
			// values do not count as a first visit.
			boolean paramFirstTime = (orderCol == null && orderType == null
					&& searchTaskType == null && searchRefId == null
					&& searchTaskStatus == null && searchItemType == null);
			Timestamp searchDateBegin = null;
			Timestamp searchDateEnd = null;
			// On the first visit both bounds are the user's current date in their time zone, so
			// only items issued that day are listed.
			if (paramFirstTime) {
				searchDateBegin = Utils.getUserDate(user.getTimeZone());
				searchDateEnd = searchDateBegin;
			} else {
				String dateBeginString = data.getParameters().getString(
						"postdatefrom");

				// The literal text "null" counts as no bound, and a missing bound leaves that side
				// of the date range open.
				if (dateBeginString != null && !"null".equals(dateBeginString)) {
					searchDateBegin = ConvertTools.stringDateToTimestamp(
							dateBeginString, language);
				}
				String dateEndString = data.getParameters().getString(
						"postdateto");
				if (dateEndString != null && !"null".equals(dateEndString)) {
					searchDateEnd = ConvertTools.stringDateToTimestamp(
							dateEndString, language);
				}
			}
			// Now run the query. It is a union over all model specific tables
			// Compose the SELECT clause first

			StringBuilder selectTaskColumns = new StringBuilder();
			// The select list fixes column positions that the result loop reads by index: 1
			// REF_ID, 2 TNX_TYPE_CODE, 3 PRODUCT_CODE, 4 ISSUE_DATE, 5 TYPE, 6 ASSIGNEE_TYPE, and
			// so on up to 15 PERFORMED. The item-type literal appended per product becomes column
			// 16.
			selectTaskColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
			selectTaskColumns
					.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
			selectTaskColumns
					.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
			selectTaskColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, task.PERFORMED, ");
			StringBuilder selectCommentColumns = new StringBuilder();
			// UNION needs the same column count and order in every branch, so the comment select
			// puts NULL where a comment has no task TYPE, ASSIGNEE_TYPE or PERFORMED value.
			selectCommentColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, taskComment.ISSUE_DATE, NULL, ");
			selectCommentColumns
					.append(" NULL, taskComment.ISSUE_USER_FIRST_NAME, taskComment.ISSUE_USER_LAST_NAME, ");
			selectCommentColumns
					.append(" taskComment.ISSUE_USER_ID, taskComment.ISSUE_COMPANY_ABBV_NAME, taskComment.ISSUE_COMPANY_NAME, ");
			selectCommentColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, taskComment.DESCRIPTION, NULL, ");
			// Determine the WHERE clause
			StringBuilder whereTaskClause = new StringBuilder();
			// Only products whose TNX_STAT_CODE is one of these five codes are listed; they are
			// the same five codes the row loop knows how to link, and any other code aborts the
			// listing there.
			whereTaskClause
					.append(" where product.TNX_STAT_CODE in ('")
					.append("01")
					.append("', '")
					.append("02")
					.append("', '")
					.append("03")
					.append("', '")
					.append("05")
					.append("', '")
					.append("06")
					.append("') ");
			// Reference refId
			if (searchRefId != null && !"".equals(searchRefId)) {
				// The reference filter is a case-insensitive prefix match in which '*' works as a
				// wildcard: input "ab*12" becomes "AB%12" and, with the trailing '%', matches
				// "AB0012X".
				whereTaskClause.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(
								ConvertTools.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			// Performed status
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {

				// "N" and "Y" filter on the task's PERFORMED flag; any other value, including
				// empty, adds no condition.
				whereTaskClause.append(" and task.PERFORMED = '")
						.append("N").append("'");

			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {

				whereTaskClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			// Todo-list
			whereTaskClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereTaskClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			// Opens a parenthesised OR group of task-type conditions; an empty task type includes
			// all three branches, joined by "or".
			whereTaskClause.append(" and (");
			boolean firstCondition = true;
			// private tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				// Type 01 tasks are kept only when the connected user issued them.
				whereTaskClause.append("(task.TYPE = '")
						.append("01").append(
								"' and task.ISSUE_USER_ID = ").append(
								user.getId()).append(") ");
				firstCondition = false;
			}
			// public tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "02".equals(searchTaskType)) {
				if (!firstCondition) {
					whereTaskClause.append("or ");
				}
				// Type 02 tasks are kept when they were issued by anyone in the user's company.
				whereTaskClause.append("(task.TYPE = '")
						.append("02").append(
								"' and task.ISSUE_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("') ");
				firstCondition = false;
			}
			// assigned tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereTaskClause.append("or ");
				}
				// Type 03 tasks are kept when the assignee type is 01 or 04 and the user is the
				// destination or the issuer, or when the assignee type is 02 or 03 and the
				// destination company is the user's company.
				whereTaskClause
						.append("(task.TYPE = '")
						.append("03")
						.append("' and ")
						.append(
								"(task.ASSIGNEE_TYPE = '")
						.append("01")
						.append("' and (task.DEST_USER_ID = ")
						.append(user.getId())
						.append(" or task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(")) or ")
						.append(
								"(task.ASSIGNEE_TYPE = '")
						.append("04")
						.append("' and (task.DEST_USER_ID = ")
						.append(user.getId())
						.append(" or task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(")) or ")
						.append(
								"(task.ASSIGNEE_TYPE = '")
						.append("02")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') or ")
						.append(
								"(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("'))");
			}
			whereTaskClause.append(")");
			// Date range
			if (searchDateBegin != null) {
				// Both bounds compare the task's issue date as converted by dbAdapter.toDate, with
				// inclusive comparisons on each side.
				whereTaskClause.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append("  >= ").append(
								dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereTaskClause.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append("  <= ").append(dbAdapter.toDate(searchDateEnd));
			}
			// The clause deliberately ends with " and " because each product's select completes it
			// with its own product.PRODUCT_CODE condition; any condition added later must keep
			// that trailing connector.
			whereTaskClause.append(" and ");
			
			// Comment filter built with the same conditions as the task filter, so the performed,
			// type and date filters apply to the task a comment belongs to.
			StringBuilder whereCommentClause = new StringBuilder();
			whereCommentClause
					.append(" where product.TNX_STAT_CODE in ('")
					.append("01")
					.append("', '")
					.append("02")
					.append("', '")
					.append("03")
					.append("', '")
					.append("05")
					.append("', '")
					.append("06")
					.append("') ");
			// Reference refId
			if (searchRefId != null && !"".equals(searchRefId)) {
				whereCommentClause.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(
								ConvertTools.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			// Performed status
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {

				// A comment is kept or dropped by its parent task's PERFORMED flag, since comments
				// have no flag of their own.
				whereCommentClause.append(" and task.PERFORMED = '")
						.append("N").append("'");

			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {

				whereCommentClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			// Todo-list
			whereCommentClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereCommentClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			whereCommentClause.append(" and (");
			firstCondition = true;
			// private tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				whereCommentClause.append("(task.TYPE = '")
						.append("01").append(
								"' and task.ISSUE_USER_ID = ").append(
								user.getId()).append(") ");
				firstCondition = false;
			}
			// public tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "02".equals(searchTaskType)) {
				if (!firstCondition) {
					whereCommentClause.append("or ");
				}
				whereCommentClause.append("(task.TYPE = '")
						.append("02").append(
								"' and task.ISSUE_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("') ");

			}
			// assigned tasks
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereCommentClause.append("or ");
				}
				whereCommentClause.append("(task.TYPE = '")
						.append("03")
						.append("' and ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("01")
						.append("' and (task.DEST_USER_ID = ")
						.append(user.getId())
						.append(" or task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(")) or ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("04")
						.append("' and (task.DEST_USER_ID = ")
						.append(user.getId())
						.append(" or task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(")) or ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("02")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') or ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("'))");
			}
			// The join that follows links each comment to its parent task, so every comment row
			// must have a matching task row.
			whereCommentClause.append(")");
			//Table join for comment
			whereCommentClause
					.append(" and taskComment.TASK_ID = task.TASK_ID");
			// Date range
			if (searchDateBegin != null) {
				// The date range is checked against the parent task's issue date, while column 4
				// of a comment row shows the comment's own issue date.
				whereCommentClause.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append("  >= ").append(
								dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereCommentClause.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append("  <= ").append(dbAdapter.toDate(searchDateEnd));
			}
			// Same trailing " and " rule as the task clause, completed per product in the loop
			// below.
			whereCommentClause.append(" and ");
			
			// Only products that have a transaction table and for which the user's ACL, company
			// type and entities grant permission contribute selects to the UNION.
			Iterator iterator = ProductFactory.getAvailableProductsIterator();
			boolean isFirstProduct = true;
			while (iterator.hasNext()) {
				String productCode = (String) iterator.next();
				String tableName = ProductFactory
						.getTransactionTableName(productCode);
				// Products without a transaction table are skipped
				if (tableName != null
						&& GTPSecurityCheck
								.hasProductPermission(((GTPRunData) data)
										.getUserAcl(), ((GTPUser) data.getUser())
										.getCompanyType(), productCode, null, ((GTPUser) data.getUser()).getEntities())) {
					// Products are joined by UNION. With an empty item type and permitted products
					// A and B, the text becomes taskA UNION commentA UNION taskB UNION commentB.
					query.append((!isFirstProduct ? " UNION " : ""));
					isFirstProduct = false;
					// The form sends lowercase "task" or "comment", and an empty or absent value
					// selects both item types.
					if ("task".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						// Task
						query.append(selectTaskColumns);
						query.append(dbAdapter
								.toLiteral("TASK"));
						query
								.append(" from ")
								.append(tableName)
								.append(
										" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
						query.append(whereTaskClause
								.toString()).append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");
					}
					// Add Union sql statement if the select is for all items
					if ("".equals(searchItemType) || searchItemType == null) {
						// This inner UNION is added only when both selects are emitted for the
						// same product.
						query.append(" UNION ");
					}
					if ("comment".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						// Comment
						query.append(selectCommentColumns);
						query.append(dbAdapter
								.toLiteral("COMMENT"));
						query
								.append(" from ")
								.append(tableName)
								.append(
										" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT taskComment ");
						query.append(whereCommentClause
								.toString()).append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");
					}
				}
			}
			// Only plain column references and sort directions are accepted
			if (orderCol != null && !orderCol.matches("[A-Za-z0-9_.]*")) {
				// A sort column is dropped unless it consists only of letters, digits, underscores
				// and dots. For example "ISSUE_DATE desc" contains a space, fails the check and
				// falls back to the default order.
				orderCol = null;
			}
			// A sort direction must be asc or desc in any letter case, or empty; anything else is
			// dropped.
			if (orderType != null && !orderType.matches("(?i)(asc|desc)?")) {
				orderType = null;
			}
			// The ORDER BY follows the last select and so sorts the whole UNION rather than a
			// single product's rows.
			if ((orderCol != null && !"".equals(orderCol))
					|| (orderType != null && !"".equals(orderType))) {
				if (orderCol != null && !"".equals(orderCol)) {
					query.append(" order by ");
					query.append(orderCol);
				}
				if (orderType != null && !"".equals(orderType)) {
					query.append(" ");
					query.append(orderType);
				}
			} else // Default ordering
			{
				// Position 4 is ISSUE_DATE in every select, so by default the newest tasks and
				// comments come first.
				query.append(" order by 4 desc");
			}
	
			// Now run the query
			// But make sure the user has permission to search on at least 1
			// product, otherwise skip the query.
			if (isFirstProduct) {
				// No product was permitted, so no SQL was emitted and the caller gets null instead
				// of JSON. The finally block still runs, with no connection taken.
				return null;
			}
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			// The composed UNION is passed through the adapter's outer-join rewriting before it is
			// executed as a single statement.
			rset = stmt.executeQuery(dbAdapter
					.getQueryWithOuterJoins(query.toString()));
			// These keys follow the ItemFileReadStore data format: items are identified by "id"
			// and labelled by their DESCRIPTION value.
			jsonData.put("identifier", KEY_ID);
			jsonData.put("label", DESCRIPTION_COLUMN);
			JSONArray arr = new JSONArray();
			while (rset.next()) {
				// Columns are read by position, matching the select lists above; column 6, the
				// assignee type, is not read.
				String refId = rset.getString(1);
				String tnxTypeCode = rset.getString(2);
				String productCode = rset.getString(3);
				Timestamp issueDate = rset.getTimestamp(4);
				String taskType = rset.getString(5);
				String issueUserFirstName = rset.getString(7);
				String issueUserLastName = rset.getString(8);
				int issueUserId = rset.getInt(9);
				String issueCompanyAbbvName = rset.getString(10);
				String issueCompanyName = rset.getString(11);
				String tnxStatCode = rset.getString(12);
				String tnxId = rset.getString(13);
				String description = rset.getString(14);
				String performed = rset.getString(15);
				// Column 16 holds the literal "TASK" or "COMMENT" added per select and drives the
				// type, status and id prefix of the row.
				String itemType = rset.getString(16);
				// Every reference link points at this screen, and only its parameters vary with
				// the transaction status.
				String screen = "TradeAdminScreen";
				// Create the URL for opening the object corresponding
				// to the transaction
				RequestParametersSet paramsRefIdSet = null;
				// Status 01 or 02 opens the transaction in TASKS_MONITORING operation, passing its
				// type along.
				if ("01".equals(tnxStatCode) ||
						"02".equals(tnxStatCode)) {
					paramsRefIdSet = new RequestParametersSet()
					.add( new RequestParameter( "productcode", productCode ) )
					.add( new RequestParameter( "referenceid", refId ) )
					.add( new RequestParameter( "tnxid", tnxId ) )
					.add(new RequestParameter("tnxtype", tnxTypeCode))
					.add( new RequestParameter( "operation", "TASKS_MONITORING" ) );
				} else if ("03".equals(tnxStatCode)) {
					// Status 03 opens a CREATE_REPORTING view with option SCRATCH and passes no
					// transaction type.
					paramsRefIdSet = new RequestParametersSet()
							.add( new RequestParameter( "productcode", productCode ) )
							.add( new RequestParameter( "referenceid", refId ) )
							.add( new RequestParameter( "tnxid", tnxId ) )
							.add( new RequestParameter( "option", "SCRATCH") )
							.add( new RequestParameter( "operation", "CREATE_REPORTING" ) );
				} else if ("05".equals(tnxStatCode) ||
						"06".equals(tnxStatCode)) {

					// New transactions of these products open the list report
					if ("01".equals(tnxTypeCode) &&
							("EL".equals(productCode) ||
							"SR".equals(productCode) ||
							"IC".equals(productCode) ||
							"SR".equals(productCode) ||
							"SO".equals(productCode)))
					{
						// For a type 01 transaction of these product codes, status 05 or 06 opens
						// LIST_REPORT. The mode parameter is DRAFT for 05 and UNSIGNED for 06.
						paramsRefIdSet = new RequestParametersSet()
						.add( new RequestParameter( "productcode", productCode ) )
						.add( new RequestParameter( "referenceid", refId ) )
						.add( new RequestParameter( "tnxid", tnxId ) )
						.add( new RequestParameter( "operation", "LIST_REPORT" ) )
						.add( new RequestParameter( "mode",
								"05".equals(
										tnxStatCode) ? "DRAFT"
										: "UNSIGNED" ) );

					} else {
						// Anchor for the transaction report opening
						paramsRefIdSet = new RequestParametersSet()
						.add( new RequestParameter( "productcode", productCode ) )
						.add( new RequestParameter( "referenceid", refId ) )
						.add( new RequestParameter( "tnxid", tnxId ) )
						.add( new RequestParameter( "operation", "CREATE_REPORTING" ) );
					}

					// Transaction type 15 is passed on explicitly
					if ("15".equals(tnxTypeCode)) {
						// Among status 05 and 06 rows, only transaction type 15 has its type added
						// to the link.
						paramsRefIdSet.add( new RequestParameter( "tnxtype", tnxTypeCode ) );
					}
					// In the 05 and 06 branch, mode follows the status: UNSIGNED for 06 and DRAFT
					// for 05.
					paramsRefIdSet.add( new RequestParameter( "mode",
							"06".equals(
									tnxStatCode) ? "UNSIGNED"
									: "DRAFT" ) );
				} else {
					// Any other status aborts the whole listing: the catch below handles it, and
					// "items" is never put, so no row is shown even if earlier rows were fine.
					throw new Exception("Unable to build screen for reference "+ refId);
				}
				JSONObject extraJSONProperties = new JSONObject();
				// ACTION carries the raw PERFORMED flag for the grid's checkbox formatter. Comment
				// rows select NULL there, so they always get a non-breaking space.
				extraJSONProperties.put("ACTION",
						(performed != null ? performed : "&nbsp;"));
				String type = "&nbsp;";
				// The item type is shown localized; any value other than TASK or COMMENT falls
				// back to a non-breaking space.
				if ("TASK".equals(itemType)) {
					type = Localization.getGTPString(language, "TASK");
				} else if ("COMMENT".equals(itemType)) {
					type = Localization.getGTPString(language, "COMMENT");
				}
				extraJSONProperties.put(TYPE_COLUMN, type);
				// The issue date is formatted for the requesting user through the run data.
				extraJSONProperties.put(DATE_COLUMN, ConvertTools.normalizeXML(issueDate, data));
				// Build anchor for the object report
				String refIdAnchor = AnchorBuilder.getRelativeURL(screen,
						paramsRefIdSet);
				// Add the anchor to the row
				extraJSONProperties.put(REFERENCEID_COLUMN,  "{ text: \""+refId+"\", href: \""+refIdAnchor+"\" }");
				// REFERENCEID, set just above, is a string in object-literal form holding the
				// reference as text and the relative URL as href, for the column whose formatter
				// is formatRefIdAnchor. The transaction type code is shown through its localized
				// decode.
				extraJSONProperties.put(TNXTYPE_COLUMN, (tnxTypeCode != null ? Localization.getDecode(language, "N002", tnxTypeCode):"&nbsp;"));
				String issuer = "&nbsp;";
				// The issuer label depends on who issued the item. It is "YOU" when the connected
				// user issued it, the HTML-encoded first and last name when the issuer is in the
				// same company, and the HTML-encoded company name otherwise.
				if (issueUserId == connectedUserId) {
					issuer = Localization.getString(language, "YOU");
				} else if (Objects.equals(issueCompanyAbbvName, connectedCompanyAbbvName)) {
					issuer = SecurityUtils.encodeHTML(issueUserFirstName)
					+ "&nbsp;"
					+ SecurityUtils.encodeHTML(issueUserLastName);
				} else {
					issuer = SecurityUtils.encodeHTML(issueCompanyName);
				}
				extraJSONProperties.put(ISSUER_COLUMN, issuer);
				String taskStatus = "&nbsp;";
				// Task rows show their type as private, public or assigned for codes 01, 02 and
				// 03, while every comment row shows NEW.
				if ("TASK".equals(itemType)) {
					if ("01".equals(taskType)) {
						taskStatus = Localization
						.getGTPString(language, "PRIVATE");
					} else if ("02".equals(taskType)) {
						taskStatus = Localization
						.getGTPString(language, "PUBLIC");
					} else if ("03".equals(taskType)) {
						taskStatus = Localization.getGTPString(language,
						"ASSIGNED");
					}
				} else if ("COMMENT".equals(itemType)) {
					taskStatus = Localization.getGTPString(language,
					"NEW");
				}
					extraJSONProperties.put(STATUS_COLUMN, taskStatus);
				extraJSONProperties.put(DESCRIPTION_COLUMN, description);
				// The row id is the current time in milliseconds followed by a six-digit
				// zero-padded random number from 0 to 999998, so a random value of 42 adds
				// "000042".
				DecimalFormat df = new DecimalFormat(RANDOM_NUMBER_PATTERN);
				String randomNumber = df.format(new Random().nextInt(999999));
				String id = Long.toString(new Date().getTime())+randomNumber;
				// Prefixing with the item type keeps a task id apart from a comment id even if the
				// time and random parts were equal.
				extraJSONProperties.put(KEY_ID, itemType
						+ id);
				arr.put(extraJSONProperties);
			}
			// Items are attached only after every row has been converted, so a failure part-way
			// leaves no items at all.
			jsonData.put("items", arr);
			rset.close();
			stmt.close();
			// Setting the reference to null stops the finally block from closing the statement a
			// second time.
			stmt = null;
		} catch (Exception e) {
			// An empty builder means the failure came before any SQL was composed, so the message
			// reports "No Statement" instead.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			new GTPException(data, "Bank Tasks Monitoring List"
					+ query.toString(), e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Low level error for closing statement ", e );
				}
			}
			// Called on every path, including the early null return and failures before the
			// connection was obtained.
			PoolBrokerService.releaseConnection(con);
		}
		return jsonData;
	}
	
	/**
	 * Builds the whole screen: a search form posting under the BANKMONITORINGTASKS request key,
	 * and a grid named onMonitoringTasksGrid whose store requests its rows from the AJAX action
	 * URL with that key as ajaxoption. Throws GTPSecurityException for customer users before
	 * anything is built.
	 */
	public ElementContainer getTasksMonitoring(RunData data)
	throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Customers are not allowed to use this screen
		if (GTPSecurity.isCustomer(user)) {
			// Only non-customer users may reach this screen; the check runs before any markup is
			// created.
			throw new GTPSecurityException("Action not authorized");
		}

		// Create an empty root ElementContainer
		ElementContainer root = new ElementContainer();	

		// Require the collaboration utilities
		root
		.addElement("<script>dojo.ready(function(){dojo.require('oblatro.collaboration.collaborationUtils');});</script>");
		
		// The array length must equal the number of rows assigned below, five, or the assignments
		// overflow it.
		FormFieldRow searchFormRows[] = new FormFieldRow[5];
		int index = 0;
		// 1. Add Task Type to Search Form
		FormFieldRow taskTypeRow = new FormFieldRow("task_type",Localization.getGTPString(language, "TASK_TYPE_LABEL"));
		// The option values 01, 02 and 03 are the task-type codes that getMonitoringTaskListJSON
		// checks. The empty option sends an empty task_type, which includes all three types.
		FilteringSelect taskTypeFilterSelect = new FilteringSelect("task_type");
		// Add New Attribute
		taskTypeFilterSelect.addAttribute("size", "35");
		taskTypeFilterSelect.addAttribute("maxlength", "35");		
		// ADD the whole list of options to the Filtering SELECT		
		// Add Empty Option into Options Select
		Option emptyTaskOptionStatus = new Option();
		emptyTaskOptionStatus.setValue("");
		emptyTaskOptionStatus.addElement("");
		taskTypeFilterSelect.addElement(emptyTaskOptionStatus);		
		// Add Private Task Option into Options Select
		Option privateTaskOptionStatus = new Option();
		privateTaskOptionStatus.setValue("01");
		privateTaskOptionStatus.addElement(Localization.getGTPString(language, "PRIVATE"));
		taskTypeFilterSelect.addElement(privateTaskOptionStatus);
		// Add Public Task Option into Options Select
		Option publicTaskOptionStatus = new Option();
		publicTaskOptionStatus.setValue("02");
		publicTaskOptionStatus.addElement(Localization.getGTPString(language, "PUBLIC"));
		taskTypeFilterSelect.addElement(publicTaskOptionStatus);
		// Add Assigned Task Option into Options Select
		Option assignedTaskOptionStatus = new Option();
		assignedTaskOptionStatus.setValue("03");
		assignedTaskOptionStatus.addElement(Localization.getGTPString(language, "ASSIGNED"));
		taskTypeFilterSelect.addElement(assignedTaskOptionStatus);
		//Add Status to Task Type Row
		taskTypeRow.addElement(taskTypeFilterSelect);
		// 2. Reference ID to Search Form 
		FormFieldRow refIdRow = new FormFieldRow(
				"ref_id",Localization.getGTPString(language, "REFERENCEID_LABEL"));
		// The reference box feeds ref_id, where '*' acts as a wildcard and matching is by prefix.
		TextBox refId = new TextBox("ref_id");
		// Add New Attribute
		refId.addAttribute("size", "20");
		refId.addAttribute("maxlength", "20");
		//Add to Reference ID Row
		refIdRow.addElement(refId);
		// 3. Post Date to Search Form 
		FormFieldRow postDateRow = new FormFieldRow(POST_DATE_COLUMN,
				Localization.getGTPString(language, "POST_DATE_LABEL"));
		// This is a from/to date pair named POSTDATE; the data method reads its bounds from
		// postdatefrom and postdateto.
		DoubleDateTextBox  postDateFrom = new DoubleDateTextBox("POSTDATE",Localization.getGTPString(language, "VALUEDATETO"));
		// Add New Attribute
		postDateRow.addAttribute("size", "20");
		postDateRow.addAttribute("maxlength", "20");
		//Add Post Date to Post Date Row
		postDateRow.addElement(postDateFrom);
		// 4. Add Task Status to Search Form 
		FormFieldRow taskStatusRow = new FormFieldRow(
				"task_status",Localization.getGTPString(language, "TASK_STATUS_LABEL"));
		// Y and N select performed or not-performed tasks, and the empty option leaves the flag
		// unfiltered.
		FilteringSelect taskStatusFilterSelect = new FilteringSelect("task_status");
		// Add New Attribute
		taskStatusFilterSelect.addAttribute("size", "35");
		taskStatusFilterSelect.addAttribute("maxlength", "35");
		// ADD the whole list of options to the Filtering SELECT		
		// Add Empty Option into Options Select
		Option emptyTaskStatusOptionStatus = new Option();
		emptyTaskStatusOptionStatus.setValue("");
		emptyTaskStatusOptionStatus.addElement("");
		taskStatusFilterSelect.addElement(emptyTaskStatusOptionStatus);
		// Add Performed Status Option into Options Select
		Option performedOptionStatus = new Option();
		performedOptionStatus.setValue("Y");
		performedOptionStatus.addElement(Localization.getGTPString(language, "PERFORMED"));
		taskStatusFilterSelect.addElement(performedOptionStatus);
		// Add Not Performed Status Option into Options Select
		Option notPerformedOptionStatus = new Option();
		notPerformedOptionStatus.setValue("N");
		notPerformedOptionStatus.addElement(Localization.getGTPString(language, "NOT_PERFORMED"));
		taskStatusFilterSelect.addElement(notPerformedOptionStatus);
		//Add Status to Task Status Row
		taskStatusRow.addElement(taskStatusFilterSelect);
		// 5. Add Item Type to Search Form 
		FormFieldRow itemTypeRow = new FormFieldRow(
				"item_type",Localization.getGTPString(language, "ITEM_TYPE_LABEL"));
		// The values "task" and "comment" are lowercase because the data method compares them in
		// that case when choosing which selects to emit.
		FilteringSelect itemTypeFilterSelect = new FilteringSelect("item_type");
		// Add New Attribute
		itemTypeFilterSelect.addAttribute("size", "35");
		itemTypeFilterSelect.addAttribute("maxlength", "35");
		// ADD the whole list of options to the Filtering SELECT
		// Add Empty Option into Options Select
		Option emptyItemTypeOptionStatus = new Option();
		emptyItemTypeOptionStatus.setValue("");
		emptyItemTypeOptionStatus.addElement("");
		itemTypeFilterSelect.addElement(emptyItemTypeOptionStatus);
		// Add Task Option into Options Select
		Option taskOptionStatus = new Option();
		taskOptionStatus.setValue("task");
		taskOptionStatus.addElement(Localization.getGTPString(language, "TASK"));
		itemTypeFilterSelect.addElement(taskOptionStatus);
		// Add comment Option into Options Select
		Option commentOptionStatus = new Option();
		commentOptionStatus.setValue("comment");
		commentOptionStatus.addElement(Localization.getGTPString(language, "COMMENT"));
		itemTypeFilterSelect.addElement(commentOptionStatus);
		//Add Item Type to Item Type Row
		itemTypeRow.addElement(itemTypeFilterSelect);	
		//Filling the search form elements array for rendering
		searchFormRows[index++] = itemTypeRow;
		// The rows are placed in display order (item type, post date, reference, task type,
		// status), which differs from the order in which they were built.
		searchFormRows[index++] = postDateRow;
		searchFormRows[index++] = refIdRow;
		searchFormRows[index++] = taskTypeRow;
		searchFormRows[index++] = taskStatusRow;
		//Add Search Form to the root element
		root
		.addElement(getSearchForm(searchFormRows,
				COLLABORATION_BANK_TASK_MONITORING_REQUEST, data, false));
		// onMonitoringTasksGrid Grid
		DataStore store = new ItemFileReadStore(
				"monitoringTaskStore",GET_COLLABORATION_BANK_TASK_MONITORING_DATA_URL + "?ajaxoption="+COLLABORATION_BANK_TASK_MONITORING_REQUEST);
		// Eight columns, one per key written into each JSON row. ACTION, TYPE, DATE, REFERENCEID,
		// TNXTYPE, ISSUER, STATUS and DESCRIPTION must stay in step with
		// getMonitoringTaskListJSON.
		DataGridHeader headers[] = new DataGridHeader[8];
		// The performed column has no title and is rendered by the formatTaskCheckbox formatter
		// from the row's ACTION value.
		DataGridHeader performedHeader = new DataGridHeader("ACTION","2em","","formatTaskCheckbox");
		performedHeader.addAttribute("classes", "align-center");
		headers[0] = performedHeader;
		DataGridHeader typeHeader = new DataGridHeader(TYPE_COLUMN,
		"10%",Localization.getGTPString(language, "ITEM_TYPE"));
		typeHeader.addAttribute("classes", "align-center");
		headers[1] = typeHeader;
		DataGridHeader dateHeader = new DataGridHeader(DATE_COLUMN,
		"6em",Localization.getGTPString(language, "POST_DATE"));
		dateHeader.addAttribute("classes", "align-center");
		headers[2] = dateHeader;
		DataGridHeader referenceIdHeader = new DataGridHeader(
				REFERENCEID_COLUMN,"11em",Localization.getGTPString(language, "REFERENCEID"),"formatRefIdAnchor");
		referenceIdHeader.addAttribute("classes", "align-center");
		headers[3] = referenceIdHeader;
		DataGridHeader tnxTypeHeader = new DataGridHeader(TNXTYPE_COLUMN,"15%",Localization.getGTPString(language, "TNXTYPE"));
		tnxTypeHeader.addAttribute("classes", "align-center");
		headers[4] = tnxTypeHeader;
		DataGridHeader issuerHeader = new DataGridHeader(ISSUER_COLUMN
		,"20%",Localization.getGTPString(language, "ISSUER"));
		issuerHeader.addAttribute("classes", "align-center");
		headers[5] = issuerHeader;
		// This column is titled with the TASK_TYPE label but shows the STATUS value: private,
		// public or assigned for tasks, and NEW for comments.
		DataGridHeader statusHeader = new DataGridHeader(STATUS_COLUMN,"15%",Localization.getGTPString(language, "TASK_TYPE"));
		statusHeader.addAttribute("classes", "align-center");
		headers[6] = statusHeader;
		// Descriptions are written to the rows unencoded and are displayed through the
		// oblatro.grid.formatSimpleHTML formatter.
		headers[7] = new DataGridHeader(DESCRIPTION_COLUMN,"20%",
				Localization.getGTPString(language, "DESCRIPTION"),"oblatro.grid.formatSimpleHTML");
		
		// Grid options: the row-click handler, the caption, loading and empty-result messages
		// localized for the user, and the CSS class.
		Map customAttributes = new HashMap();
		customAttributes.put(
				"onRowClick", TASKS_ROW_CLICK_ACTION);
		customAttributes.put("caption", Localization.getString(language,
		"TABLE_SUMMARY_TASKS_LIST"));
		customAttributes.put("loadingMessage", Localization
		.getString(language, "TABLE_LOADING_TASKS_LIST"));
		customAttributes.put("noDataMessage", Localization
		.getString(language, "TABLE_NODATA_TASKS_LIST"));
		customAttributes.put(
				"class", "grid");
		EnhancedDataGrid ongoingTasks = new EnhancedDataGrid(
				"onMonitoringTasksGrid", store, headers, customAttributes);
		root.addElement(ongoingTasks);
		// Returns the script tag, the search form and the grid, in the order they were added.
		return root;
	}
}
