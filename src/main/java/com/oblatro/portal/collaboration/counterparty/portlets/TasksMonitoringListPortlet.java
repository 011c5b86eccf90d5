/*
 * Builds the tasks-monitoring list for the logged-in user, either as a JSON store for a client
 * grid (getMonitoringTaskListJSON) or as an HTML search form plus result table
 * (getTasksMonitoring). Both read filters from the request parameters and turn them into two WHERE
 * fragments, one for tasks and one for comments on tasks. For each qualifying product they repeat
 * a task select and a comment select against that product's transaction table, join the blocks
 * with UNION and add an ORDER BY by column position. Result rows are decoded by position, so the
 * sixteen columns of both select lists must stay in the same order. The pooled connection comes
 * from PoolBrokerService and is released in each method's finally block.
 */
package com.oblatro.portal.collaboration.counterparty.portlets;

import com.oblatro.portal.collaboration.product.util.ProductFactory;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.TT;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All my tasks
 */
public class TasksMonitoringListPortlet extends ActionPortlet {
   /**
    * Shared logger, used for debug traces of the query-building phases and for errors when closing
    * or querying fails.
    */
   private static final Logger LOG = LoggerFactory
		.getLogger(TasksMonitoringListPortlet.class);
   /**
    * Option values of the product_status select; getTasksMonitoring maps TASK_ONGOING to
    * transaction status codes '01' and '02', and TASK_CLOSED to '03'.
    */
   public static final String TASK_ONGOING = "ongoing";
   public static final String TASK_CLOSED = "closed";

   /**
    * Property name of the per-row key in each JSON item, also announced as the store's
    * "identifier" entry.
    */
   private static final String KEY_ID = "id";

   /**
    * DecimalFormat pattern that pads the random part of each JSON row id to six digits, e.g. 42
    * becomes "000042".
    */
   private static String RANDOM_NUMBER_PATTERN = "000000";

   
   /**
    * Returns a JSON object with "identifier", "label" and an "items" array, one item per UNION
    * row. Returns null when no product qualifies, so no query runs. On any exception it logs,
    * builds a GTPException from the request and query text, and still returns the JSON object as
    * filled so far, possibly without "items".
    */
   @SuppressWarnings({ "unchecked", "deprecation" })
   public JSONObject getMonitoringTaskListJSON(final RunData data) {
	   	LOG.debug("START of method getMonitoringTaskListJSON");
	    JSONObject jsonParentObject = new JSONObject();
	    
		// User id, language and company abbreviation are read once; they feed the WHERE fragments
		// and the issuer column of each row.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final int connectedUserId = user.getId();
		final String connectedCompanyAbbvName = user.getCompany_abbv_name();

		// Declared before the try so the finally block can close the statement and release the
		// connection.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// The search parameters default to "" so that the empty-string checks below treat a
			// missing parameter as no filter; the order parameters stay null when absent.
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters()
					.getString("order_type");
			final String searchTaskType = data.getParameters().getString(
					"task_type", "");
			final String searchRefId = data.getParameters().getString(
					"ref_id", "");
			final String searchTaskStatus = data.getParameters().getString(
					"task_status", "");
			final String searchItemType = data.getParameters().getString(
					"item_type", "");

			// paramFirstTime is true only when no order is given and every search parameter is
			// empty.
			final boolean paramFirstTime = orderCol == null
					&& orderType == null && "".equals(searchTaskType)
					&& "".equals(searchRefId) && "".equals(searchTaskStatus)
					&& "".equals(searchItemType);
			Timestamp searchDateBegin = null;
			Timestamp searchDateEnd = null;

			// On a first load both bounds get the same value, Utils.getUserDate for the user's
			// time zone, so the issue-date range below collapses to that single value.
			if (paramFirstTime) {
				LOG.debug("firsttime calling - no search paramerters ");
				searchDateBegin = searchDateEnd = Utils.getUserDate(user
						.getTimeZone());
			} else {
				// Otherwise each bound is parsed from postdatefrom or postdateto in the user's
				// language; a missing value or the literal text "null" leaves that bound open.
				final String dateBeginString = data.getParameters().getString(
						"postdatefrom");
				if (dateBeginString != null && !"null".equals(dateBeginString)) {
					searchDateBegin = ConvertTools.stringDateToTimestamp(
							dateBeginString, language);
				}
				final String dateEndString = data.getParameters().getString(
						"postdateto");
				if (dateEndString != null && !"null".equals(dateEndString)) {
					searchDateEnd = ConvertTools.stringDateToTimestamp(
							dateEndString, language);
				}
			}

			// Task columns at positions 1 to 15; the list ends with a comma because column 16 is
			// appended per product as the literal "TASK" through dbAdapter.toLiteral.
			final StringBuilder selectTaskColumns = new StringBuilder();
			selectTaskColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
			selectTaskColumns
					.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
			selectTaskColumns
					.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
			selectTaskColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, task.PERFORMED, ");

			// Comment rows keep the same positions and put NULL where a comment has no task type
			// (5), assignee type (6) or performed flag (15), so the two selects can be joined with
			// UNION.
			final StringBuilder selectCommentColumns = new StringBuilder();
			selectCommentColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, taskComment.ISSUE_DATE, NULL, ");
			selectCommentColumns
					.append(" NULL, taskComment.ISSUE_USER_FIRST_NAME, taskComment.ISSUE_USER_LAST_NAME, ");
			selectCommentColumns
					.append(" taskComment.ISSUE_USER_ID, taskComment.ISSUE_COMPANY_ABBV_NAME, taskComment.ISSUE_COMPANY_NAME, ");
			selectCommentColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, taskComment.DESCRIPTION, NULL, ");

			final StringBuilder whereTaskClause = new StringBuilder();
			// Only transactions with status code '01' or '02' are listed; this method offers no
			// product-status filter.
			whereTaskClause.append(" where product.TNX_STAT_CODE in ").append("('")
					.append("01").append("', '")
					.append("02").append("') ");
			// A reference search is upper-cased, its '*' wildcards become SQL '%', and a trailing
			// '%' is added, so "ab*12" becomes LIKE 'AB%12%' against the upper-cased REF_ID.
			if (searchRefId != null && !"".equals(searchRefId)) {
				LOG.debug("searching on reference id");
				whereTaskClause
						.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(ConvertTools
								.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			// Task status 'N' or 'Y' filters on task.PERFORMED; any other value adds no condition.
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {
				LOG.debug("searching on task status performed NO");
				whereTaskClause.append(" and task.PERFORMED = '")
						.append("N").append("'");
			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {
				LOG.debug("searching on task status performed YES");
				whereTaskClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			whereTaskClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereTaskClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			// Keeps rows whose transaction company is either the task's destination company or the
			// user's own company; the fragment ends with "and" because the type conditions follow
			// in one pair of parentheses.
			whereTaskClause
					.append(" and (product.COMPANY_NAME = task.DEST_COMPANY_ABBV_NAME")
					.append(" or product.COMPANY_NAME = '")
					.append(user.getCompany_abbv_name()).append("') and");
			whereTaskClause.append(" (");
			// firstCondition decides whether "or " must precede the next type branch; an empty
			// task_type keeps all three branches, a specific code keeps only its own.
			boolean firstCondition = true;
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				// Type '01' tasks are visible only to the user who issued them.
				whereTaskClause
						.append("(task.TYPE = '")
						.append("01")
						.append("' and task.ISSUE_USER_ID = ")
						.append(user
								.getId())
						.append(") ");
				firstCondition = false;
			}
			if (searchTaskType == null
					|| "".equals(searchTaskType)
					|| "02".equals(searchTaskType)) {
				if (!firstCondition) {
					whereTaskClause.append("or ");
				}
				// Type '02' tasks are visible to every user of the issuing company.
				whereTaskClause
						.append("(task.TYPE = '")
						.append("02")
						.append("' and task.ISSUE_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') ");
				firstCondition = false;
			}
			if (searchTaskType == null
					|| "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereTaskClause.append("or ");
				}
				// Type '03' tasks are visible when assignee type is '01' and the user is the
				// destination or the issuer, or when assignee type is '02' or '03' and the
				// destination company is the user's company.
				whereTaskClause
						.append("(task.TYPE = '")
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
						.append("02")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') or ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("'))");
			}
			whereTaskClause.append(")");
			// Each bound compares dbAdapter.toDate of the task issue date with the parsed bound;
			// on first load both bounds are the same value, so the range reduces to equality with
			// it.
			if (searchDateBegin != null) {
				whereTaskClause
						.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append(" >= ")
						.append(dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereTaskClause
						.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append(" <= ")
						.append(dbAdapter.toDate(searchDateEnd));
			}
			// The trailing "and" is completed per product with the PRODUCT_CODE condition when the
			// UNION query is assembled.
			whereTaskClause.append(" and ");

			// Mirrors the task fragment with two differences: the transaction company must equal
			// the task's destination company, with no own-company alternative, and the comment is
			// joined to its task.
			final StringBuilder whereCommentClause = new StringBuilder();
			whereCommentClause.append(" where product.TNX_STAT_CODE in ")
					.append("('").append("01")
					.append("', '").append("02")
					.append("') ");
			if (searchRefId != null && !"".equals(searchRefId)) {
				whereCommentClause
						.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(ConvertTools
								.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {
				whereCommentClause.append(" and task.PERFORMED = '")
						.append("N").append("'");
			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {
				whereCommentClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			whereCommentClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereCommentClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			whereCommentClause
					.append(" and product.COMPANY_NAME = task.DEST_COMPANY_ABBV_NAME")
					.append(" and (");
			firstCondition = true;
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				whereCommentClause
						.append("(task.TYPE = '")
						.append("01")
						.append("' and task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(") ");
				firstCondition = false;
			}
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "02".equals(searchTaskType)) {
				if (!firstCondition) {
					whereCommentClause.append("or ");
				}
				whereCommentClause
						.append("(task.TYPE = '")
						.append("02")
						.append("' and task.ISSUE_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') ");
			}
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereCommentClause.append("or ");
				}
				whereCommentClause
						.append("(task.TYPE = '")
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
						.append("02")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name())
						.append("') or ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("'))");
			}
			whereCommentClause.append(")");
			// The date bounds below still apply to the parent task's issue date, not to the
			// comment's date.
			whereCommentClause.append(" and taskComment.TASK_ID = task.TASK_ID");
			if (searchDateBegin != null) {
				whereCommentClause
						.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append(" >= ")
						.append(dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereCommentClause
						.append(" and ")
						.append(dbAdapter.toDate("task.issue_date"))
						.append(" <= ")
						.append(dbAdapter.toDate(searchDateEnd));
			}
			whereCommentClause.append(" and ");

			// isFirstProduct spans both product loops so that " UNION " is written only between
			// product blocks; if it stays true, no product qualified.
			boolean isFirstProduct = true;
			final GTPCompany userCompany = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			// Company type of the user's company; type "06" lets the first loop skip the
			// per-product permission check.
			final String userType = userCompany.getType();

			LOG.debug("START:: building the query for based on counter party product builder");
			// First pass: product codes from the collaboration ProductFactory, each mapped to its
			// transaction table; codes without a table are skipped.
			Enumeration enu = ProductFactory.getAvailableProducts();
			while (enu.hasMoreElements()) {
				String productCode = (String) enu.nextElement();
				String tableName = ProductFactory
						.getTransactionTableName(productCode);
				// A product is taken only when it has a table name and either the company type
				// is "06" or the user holds product permission for it.
				if (tableName != null
						&& ("06".equals(userType)
						|| GTPSecurityCheck.hasProductPermission(
								((GTPRunData) data).getUserAcl(), ((GTPUser) data.getUser()).getCompanyType(),
								productCode, null, ((GTPUser) data.getUser())
								.getEntities()))) {
					// Each qualifying product adds a task select, a comment select or both,
					// depending on item_type: "task" adds the first, "comment" the second, and
					// empty adds both.
					query.append(!isFirstProduct ? " UNION " : "");
					isFirstProduct = false;
					if ("task".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectTaskColumns);
						query.append(dbAdapter.toLiteral("TASK"));
						query.append(" from ").append(tableName)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
						query.append(whereTaskClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");

						// Manage the entities
						if (user.hasEntities(productCode)) {
							boolean isFirstEntity = true;
							// Keeps rows with no entity or with one of the user's entities for this product;
							// each entity abbreviation passes through prepareStringForQuery before
							// it is quoted into the list.
							query.append(" and (product.entity is null or product.entity in ( ");
							final Iterator ite = user.getEntities(productCode)
									.iterator();
							// Example: entities with abbreviations A and B add " and
							// (product.entity is null or product.entity in ( 'A','B')) ".
							while (ite.hasNext()) {
								if (!isFirstEntity) {
									query.append(",");
								}
								query.append("'")
										.append(ConvertTools
												.prepareStringForQuery(((Entity) ite
														.next()).getAbbv_name()
														.getValue()))
										.append("'");
								isFirstEntity = false;
							}
							query.append(")) ");
						}
					}
					// This UNION joins the task select and the comment select of the same product,
					// so it is written only when both are.
					if ("".equals(searchItemType) || searchItemType == null) {
						query.append(" UNION ");
					}
					if ("comment".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectCommentColumns);
						query.append(dbAdapter.toLiteral("COMMENT"));
						query.append(" from ").append(tableName)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT taskComment ");
						// The comment select repeats the same entity restriction, so both halves
						// of the UNION cover the same transactions.
						query.append(whereCommentClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");

						// Manage the entities
						if (user.hasEntities(productCode)) {
							boolean isFirstEntity = true;
							query.append(" and (product.entity is null or product.entity in ( ");
							final Iterator ite = user.getEntities(productCode)
									.iterator();
							while (ite.hasNext()) {
								if (!isFirstEntity) {
									query.append(",");
								}
								query.append("'")
										.append(ConvertTools
												.prepareStringForQuery(((Entity) ite
														.next()).getAbbv_name()
														.getValue()))
										.append("'");
								isFirstEntity = false;
							}
							query.append(")) ");
						}
					}
				}
			}
			LOG.debug("END:: building the query for based on counter party product builder");

			LOG.debug("START:: building the query for based on counter party product builder as per product access");
			// Second pass: product codes from the builder ProductFactory, with the permission
			// check always made and no company-type shortcut. A code listed by both factories adds
			// a second block, and UNION collapses any identical rows.
			final Iterator it = com.oblatro.portal.product.util.builder.ProductFactory
					.getAvailableProductsIterator();
			while (it.hasNext()) {
				String productCode = (String) it.next();
				String tableName = com.oblatro.portal.product.util.builder.ProductFactory
						.getTransactionTableName(productCode);
				if (tableName != null
						&& GTPSecurityCheck.hasProductPermission(
								((GTPRunData) data).getUserAcl(), ((GTPUser) data.getUser()).getCompanyType(),
								productCode, null, ((GTPUser) data.getUser())
								.getEntities())) {
					query.append(!isFirstProduct ? " UNION " : "");
					isFirstProduct = false;
					if ("task".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectTaskColumns);
						query.append(dbAdapter.toLiteral("TASK"));
						query.append(" from ").append(tableName)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
						query.append(whereTaskClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");

						// Manage the entities
						if (user.hasEntities(productCode)) {
							boolean isFirstEntity = true;
							query.append(" and (product.entity is null or product.entity in ( ");
							final Iterator ite = user.getEntities(productCode)
									.iterator();
							while (ite.hasNext()) {
								if (!isFirstEntity) {
									query.append(",");
								}
								query.append("'")
										.append(ConvertTools
												.prepareStringForQuery(((Entity) ite
														.next()).getAbbv_name()
														.getValue()))
										.append("'");
								isFirstEntity = false;
							}
							query.append(")) ");
						}
					}
					if ("".equals(searchItemType) || searchItemType == null) {
						query.append(" UNION ");
					}
					if ("comment".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectCommentColumns);
						query.append(dbAdapter.toLiteral("COMMENT"));
						query.append(" from ").append(tableName)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT taskComment ");
						query.append(whereCommentClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");

						// Manage the entities
						if (user.hasEntities(productCode)) {
							boolean isFirstEntity = true;
							query.append(" and (product.entity is null or product.entity in ( ");
							final Iterator ite = user.getEntities(productCode)
									.iterator();
							while (ite.hasNext()) {
								if (!isFirstEntity) {
									query.append(",");
								}
								query.append("'")
										.append(ConvertTools
												.prepareStringForQuery(((Entity) ite
														.next()).getAbbv_name()
														.getValue()))
										.append("'");
								isFirstEntity = false;
							}
							query.append(")) ");
						}
					}
				}
			}
			LOG.debug("END:: building the query for based on counter party product builder as per product access");
		
			

			// With neither order parameter the list is sorted by column 4, the issue date, newest
			// first.
			if ((orderCol == null || "".equals(orderCol))
					&& (orderType == null || "".equals(orderType))) {
				query.append(" order by 4 desc");
			} else {
				// only column numbers and sort directions are put into the query
				if (orderCol != null && orderCol.matches("\\d+")) {
					query.append(" order by ");
					query.append(orderCol);
				}
				// Example: order_col "1" with order_type "ASC" yields " order by 1 ASC"; a column
				// that is not all digits is never written.
				if ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)) {
					query.append(" ");
					query.append(orderType);
				}
			}
			
			LOG.debug("Query building completed ...");
			
			// Checked after building, so the method returns null before any connection is taken
			// when neither loop found a product; the finally block still runs.
			if(isFirstProduct){
				LOG.error("User has no products, hence no records to display");
				return null;
			}
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			// The assembled text passes through dbAdapter.getQueryWithOuterJoins before it is
			// executed.
			rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
			
			// JSON String construction
			jsonParentObject.put("identifier", KEY_ID);
			jsonParentObject.put("label", "DESCRIPTION");
			JSONArray jsonParentArray = new JSONArray();
			
			LOG.debug("START::building the rows with URL links");
			// Columns are read by position matching both select lists; column 6 is not read.
			while (rset.next()) {
				final String refId = rset.getString(1);
				final String tnxTypeCode = rset.getString(2);
				final String productCode = rset.getString(3);
				final Timestamp issueDate = rset.getTimestamp(4);
				final String taskType = rset.getString(5);
				final String issueUserFirstName = rset.getString(7);
				final String issueUserLastName = rset.getString(8);
				final int issueUserId = rset.getInt(9);
				final String issueCompanyAbbvName = rset.getString(10);
				final String issueCompanyName = rset.getString(11);		
				final String tnxStatCode = rset.getString(12);
				final String tnxId = rset.getString(13);
				final String description = rset.getString(14);
				final String performed = rset.getString(15);
				final String itemType = rset.getString(16);

				// Each row links to MessageCenterScreen with reference, transaction id, product
				// code, transaction type and operation TASKS_MONITORING. Both status branches
				// build the same parameters; the status filter in the query admits only '01' and
				// '02', so one of them always applies.
				String screen = "MessageCenterScreen";
				RequestParametersSet paramsRefIdSet = null;
				if ("01".equals(tnxStatCode)) {
					paramsRefIdSet = new RequestParametersSet()
					.add(new RequestParameter("referenceid", refId))
					.add(new RequestParameter("tnxid", tnxId))
					.add(new RequestParameter("productcode", productCode))
					.add(new RequestParameter("operation", "TASKS_MONITORING"))
					.add(new RequestParameter("tnxtype",tnxTypeCode));
				} else if ("02".equals(tnxStatCode)) {
					paramsRefIdSet = new RequestParametersSet()
					.add(new RequestParameter("referenceid", refId))
					.add(new RequestParameter("tnxid", tnxId))
					.add(new RequestParameter("productcode", productCode))
					.add(new RequestParameter("operation", "TASKS_MONITORING"))
					.add(new RequestParameter("tnxtype",tnxTypeCode));
				}
				
				JSONObject extraJSONProperties = new JSONObject();
				// "&nbsp;" stands in for empty cells so the client grid renders them with a blank
				// space.
				extraJSONProperties.put("ACTION", performed != null ? performed : "&nbsp;");
				// Item type comes from the literal in column 16; "TASK" and "COMMENT" are
				// localized, anything else shows as a blank.
				final String type = "TASK".equals(itemType) ? Localization.getGTPString(language, "TASK") :
					"COMMENT".equals(itemType) ? Localization.getGTPString(language, "COMMENT") : "&nbsp;";
				extraJSONProperties.put("TYPE", type);
				// DATE is formatted by ConvertTools.normalizeXML, which also receives the request.
				extraJSONProperties.put("DATE", ConvertTools.normalizeXML(issueDate, data));
				String refIdAnchor = AnchorBuilder.getRelativeURL(screen, paramsRefIdSet);
				// REFERENCEID holds a text of the form { text: "ref", href: "url" }, pairing the
				// reference with its relative URL.
				extraJSONProperties.put("REFERENCEID", new StringBuilder().append("{ text: \"").append(refId).append("\", href: \"").append(refIdAnchor).append("\" }").toString());
				// The transaction type code is decoded through table N002 in the user's language;
				// a null code shows as a blank.
				extraJSONProperties.put("TNXTYPE", tnxTypeCode != null ? Localization.getDecode(language, "N002", tnxTypeCode) : "&nbsp;");
				String issuer = "&nbsp;";
				// Issuer precedence: the connected user sees "YOU"; a colleague from the same
				// company appears by HTML-encoded first and last name; anyone else appears by
				// HTML-encoded company name.
				if (issueUserId == connectedUserId) {
					issuer = Localization.getString(language, "YOU");
				} else if (issueCompanyAbbvName != null && issueCompanyAbbvName.equals(connectedCompanyAbbvName)) {
					issuer = new StringBuilder().append(SecurityUtils.encodeHTML(issueUserFirstName)).append("&nbsp;").append(SecurityUtils.encodeHTML(issueUserLastName)).toString();
				} else {
					issuer = SecurityUtils.encodeHTML(issueCompanyName);
				}
				extraJSONProperties.put("ISSUER", issuer);
				String taskStatus = "&nbsp;";
				// STATUS shows the task visibility for tasks ('01' private, '02' public, '03'
				// assigned) and "NEW" for every comment; an unknown task type leaves a blank.
				if ("TASK".equals(itemType)) {
					if ("01".equals(taskType)) {
						taskStatus = Localization.getGTPString(language,"PRIVATE");
					} else if ("02".equals(taskType)) {
						taskStatus = Localization.getGTPString(language,"PUBLIC");
					} else if ("03".equals(taskType)) {
						taskStatus = Localization.getGTPString(language,"ASSIGNED");
					}
				} else if ("COMMENT".equals(itemType)) {
					taskStatus = Localization.getGTPString(language,"NEW");
				}
				extraJSONProperties.put("STATUS", taskStatus);
				extraJSONProperties.put("DESCRIPTION", description);
				
				//now the identifier of each row of json object
				DecimalFormat df = new DecimalFormat(RANDOM_NUMBER_PATTERN);
				String randomNumber = df.format(new Random().nextInt(999999));
				String id = new StringBuilder(Long.toString(new Date().getTime())).append(randomNumber).toString();
				extraJSONProperties.put(KEY_ID, new StringBuilder(String.valueOf(itemType)).append(id).toString());
				jsonParentArray.put(extraJSONProperties);
			}
			LOG.debug("END::building the rows with URL links");
			jsonParentObject.put("items", jsonParentArray);
			// The result set and statement are closed on success, and stmt is set to null so the
			// finally block does not close it again.
			rset.close();
			stmt.close();
			stmt = null;

			

		} catch (Exception e) {
			LOG.error("Exception occured ", e);
			// An empty query means the failure happened before any query text was built, so the
			// message carries "No Statement" instead.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			// The GTPException is only constructed, not thrown, so the method goes on through the
			// finally block and returns the JSON object.
			new GTPException(data, new StringBuilder(
					"Customer Tasks Monitoring List").append(query.toString())
					.toString(), e);
		} finally {
			// Runs on every exit, including the early null return: closes a still-open statement,
			// logging any failure, and hands the connection, null if none was taken, to
			// PoolBrokerService.releaseConnection.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Low level error for closing statement ", e);
				}
			}
			PoolBrokerService.releaseConnection(con);
		}
		LOG.debug("END of method getMonitoringTaskListJSON");
		return jsonParentObject;
		}

	/**
	 * To search or see list of tasks for all the products/items for the logged
	 * in bank/corporate user based on the filter conditions
	 */
	public ElementContainer getTasksMonitoring(final RunData data)
			throws Exception {
		// Same user values as the JSON method, but the filters below are read without defaults, so
		// a missing parameter is null, and both null and "" count as no filter.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final int connectedUserId = user.getId();
		final String connectedCompanyAbbvName = user.getCompany_abbv_name();

		final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
		final ElementContainer root = new ElementContainer();

		final String orderCol = data.getParameters().getString("order_col");
		final String orderType = data.getParameters().getString("order_type");
		final String searchTaskType = data.getParameters()
				.getString("task_type");
		final String searchRefId = data.getParameters().getString("ref_id");
		final String searchTaskStatus = data.getParameters().getString(
				"task_status");
		final String searchProductStatus = data.getParameters().getString(
				"product_status");
		final String searchItemType = data.getParameters().getString(
				"item_type");

		// Task-type choices are blank for all, '01' private and '03' assigned; the option matching
		// the current parameter is preselected so the form shows the last search.
		final Select selectTaskType = new Select();
		selectTaskType.setName("task_type");
		selectTaskType
				.addElement(new Option("").addElement(""))
				.addElement(
						new Option("01")
								.addElement(
										Localization.getGTPString(language,
												"PRIVATE"))
								.setSelected(
										"01"
												.equals(searchTaskType)))
				.addElement(
						new Option("03")
								.addElement(
										Localization.getGTPString(language,
												"ASSIGNED"))
								.setSelected(
										"03"
												.equals(searchTaskType)));

		// The performed-state filter: 'Y' or 'N' is compared with task.PERFORMED, and blank adds
		// no condition.
		final Select selectTaskStatus = new Select();
		selectTaskStatus.setName("task_status");
		selectTaskStatus
				.addElement(new Option("").addElement(""))
				.addElement(
						new Option("Y")
								.addElement(
										Localization.getGTPString(language,
												"PERFORMED"))
								.setSelected(
										"Y"
												.equals(searchTaskStatus)))
				.addElement(
						new Option("N")
								.addElement(
										Localization.getGTPString(language,
												"NOT_PERFORMED"))
								.setSelected(
										"N"
												.equals(searchTaskStatus)));

		// Product status decides which transaction status codes the task select accepts.
		final Select selectProductStatus = new Select();
		selectProductStatus.setName("product_status");
		selectProductStatus
				.addElement(new Option("").addElement(""))
				.addElement(
						new Option(TASK_ONGOING)
								.addElement(
										Localization.getGTPString(language,
												"TASK_ONGOING"))
								.setSelected(
										TASK_ONGOING
												.equals(searchProductStatus)))
				.addElement(
						new Option(TASK_CLOSED)
								.addElement(
										Localization.getGTPString(language,
												"TASK_CLOSED"))
								.setSelected(
										TASK_CLOSED
												.equals(searchProductStatus)));

		// Item type chooses which selects go into the UNION: "task", "comment", or blank for both.
		final Select selectItemType = new Select();
		selectItemType.setName("item_type");
		selectItemType
				.addElement(new Option("").addElement(""))
				.addElement(
						new Option("task")
								.addElement(
										Localization.getGTPString(language,
												"TASK")).setSelected(
										"task".equals(searchItemType)))
				.addElement(
						new Option("comment")
								.addElement(
										Localization.getGTPString(language,
												"COMMENT")).setSelected(
										"comment".equals(searchItemType)));

		// First load means none of the order or filter parameters is present, product_status not
		// counted; then both date bounds get the user's current date, otherwise they are parsed
		// from dttm_begin and dttm_end.
		final boolean paramFirstTime = orderCol == null && orderType == null
				&& searchTaskType == null && searchRefId == null
				&& searchTaskStatus == null && searchItemType == null;
		Timestamp searchDateBegin = null;
		Timestamp searchDateEnd = null;

		if (paramFirstTime) {
			searchDateBegin = searchDateEnd = Utils.getUserDate(user
					.getTimeZone());
		} else {
			final String dateBeginString = data.getParameters().getString(
					"dttm_begin");
			if (dateBeginString != null && !"null".equals(dateBeginString)) {
				searchDateBegin = ConvertTools.stringDateToTimestamp(
						dateBeginString, language);
			}
			final String dateEndString = data.getParameters().getString(
					"dttm_end");
			if (dateEndString != null && !"null".equals(dateEndString)) {
				searchDateEnd = ConvertTools.stringDateToTimestamp(
						dateEndString, language);
			}
		}

		// The date inputs show the bounds as HTML-encoded text in the user's language;
		// fncCheckRangeDate is attached to each field's blur event.
		final Input inputTempDateBegin = new Input();
		inputTempDateBegin
				.setType("text")
				.setSize(10)
				.setMaxlength(10)
				.setName("dttm_begin")
				.setValue(
						SecurityUtils.encodeHTML(ConvertTools
								.timestampToDateString(searchDateBegin,
										language)));
		inputTempDateBegin.setOnBlur("fncCheckRangeDate(this);");
		final Input inputTempDateEnd = new Input();
		inputTempDateEnd
				.setType("text")
				.setSize(10)
				.setMaxlength(10)
				.setName("dttm_end")
				.setValue(
						SecurityUtils.encodeHTML(ConvertTools
								.timestampToDateString(searchDateEnd, language)));
		inputTempDateEnd.setOnBlur("fncCheckRangeDate(this);");
		// Arrow images for the sort links, each with a tooltip made of the localized sort label, a
		// space and the column name.
		final IMG imageUpIssueDate = new IMG(
				ImageResourceProvider.getImage("UP"))
				.setBorder(0);
		imageUpIssueDate.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_ASC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "DATE")).toString());
		final IMG imageDownIssueDate = new IMG(
				ImageResourceProvider
						.getImage("DOWN"))
				.setBorder(0);
		imageDownIssueDate.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_DESC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "DATE")).toString());
		final IMG imageUpRefId = new IMG(
				ImageResourceProvider.getImage("UP"))
				.setBorder(0);
		imageUpRefId.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_ASC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "REFERENCEID"))
				.toString());
		final IMG imageDownRefId = new IMG(
				ImageResourceProvider
						.getImage("DOWN"))
				.setBorder(0);
		imageDownRefId.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_DESC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "REFERENCEID"))
				.toString());
		final IMG imageUpItemType = new IMG(
				ImageResourceProvider.getImage("UP"))
				.setBorder(0);
		imageUpItemType.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_ASC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "TYPE")).toString());
		final IMG imageDownItemType = new IMG(
				ImageResourceProvider
						.getImage("DOWN"))
				.setBorder(0);
		imageDownItemType.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_DESC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "TYPE")).toString());

		// Sort links carry the ORDER BY position the query uses: 4 is the issue date, 1 the
		// reference and 16 the item-type literal; the query code accepts them because they are all
		// digits.
		final A anchorIssueDateAsc = buildAnchorSort("", data, "4",
				"asc").addElement(imageUpIssueDate);
		anchorIssueDateAsc.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_ASC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "DATE")).toString());
		final A anchorIssueDateDesc = buildAnchorSort("", data, "4",
				"desc").addElement(imageDownIssueDate);
		anchorIssueDateDesc.setTitle(new StringBuilder()
				.append(Localization.getGTPString(language, "SORT_DESC"))
				.append("&nbsp;")
				.append(Localization.getGTPString(language, "DATE")).toString());
		final A anchorRefIdAsc = buildAnchorSort("", data, "1",
				"asc").addElement(imageUpRefId);
		anchorRefIdAsc
				.setTitle(new StringBuilder()
						.append(Localization.getGTPString(language, "SORT_ASC"))
						.append("&nbsp;")
						.append(Localization.getGTPString(language,
								"REFERENCEID")).toString());
		final A anchorRefIdDesc = buildAnchorSort("", data, "1",
				"desc").addElement(imageDownRefId);
		anchorRefIdDesc
				.setTitle(new StringBuilder()
						.append(Localization.getGTPString(language, "SORT_DESC"))
						.append("&nbsp;")
						.append(Localization.getGTPString(language,
								"REFERENCEID")).toString());
		final A anchorItemTypeAsc = buildAnchorSort("", data, "16",
				"asc").addElement(imageUpItemType);
		anchorItemTypeAsc
				.setTitle(new StringBuilder()
						.append(Localization.getGTPString(language, "SORT_ASC"))
						.append("&nbsp;")
						.append(Localization.getGTPString(language, "TYPE"))
						.toString());
		final A anchorItemTypeDesc = buildAnchorSort("", data, "16",
				"desc").addElement(imageDownItemType);
		anchorItemTypeDesc
				.setTitle(new StringBuilder()
						.append(Localization.getGTPString(language, "SORT_DESC"))
						.append("&nbsp;")
						.append(Localization.getGTPString(language, "TYPE"))
						.toString());

		// Search layout: an optional help row when lists.show.hint is on (default true), then
		// label and field rows for task type, date range, reference, task status, item type and
		// product status, and a submit button.
		final Table searchTable = new Table().setSummary("").setCellSpacing(
				"0").setCellPadding("0").setBorder("0");

		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			searchTable
					.addElement(new TR().addElement(new TD()
							.addElement("&nbsp;")))
					.addElement(
							new TR().addElement(new TD().setColSpan(2)
									.addElement(Localization.getGTPString(
											language, "LIST_HELP_SDATA"))));
		}
		searchTable
				.addElement(new TR().addElement(new TD()
						.addElement("&nbsp;")))
				.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"TASK_TYPE"))
												.append("&nbsp;")
												.toString())).addElement(
								new TD().addElement(selectTaskType)))
				.addElement(
						new TR().addElement(new TD().setNoWrap(true)
								.addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"DATE"))
												.append(":")
												.append("&nbsp;")
												.toString()))
								.addElement(
										new TD()
												.addElement(
														new TT()
																.addElement(
																		new StringBuilder()
																				.append(Localization
																						.getGTPString(
																								language,
																								"DATEFROM"))
																				.append("&nbsp;")
																				.toString())
																.addElement(inputTempDateBegin))
												.addElement(
														new TT()
																.addElement(new StringBuilder()
																		.append("&nbsp;")
																		.append(Localization
																				.getGTPString(
																						language,
																						"DATETO"))
																		.append("&nbsp;")
																		.toString()))
												.addElement(
														new TT()
																.addElement(inputTempDateEnd))))
				.addElement(
						new TR().addElement(new TD().setNoWrap(true)
								.addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"REFERENCEID"))
												.append("&nbsp;")
												.toString()))
								.addElement(
										new TD()
												.addElement(new Input()
														.setName("ref_id")
														.setSize(15)
														.setMaxlength(15)
														.setValue(
																searchRefId != null ? SecurityUtils
																		.encodeHTML(searchRefId)
																		: ""))))
				.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"TASK_STATUS"))
												.append("&nbsp;")
												.toString())).addElement(
								new TD().addElement(selectTaskStatus)))
				.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"ITEM_TYPE"))
												.append("&nbsp;")
												.toString())).addElement(
								new TD().addElement(selectItemType)))
				.addElement(
						new TR().addElement(
								new TD().setNoWrap(true).addElement(
										new StringBuilder()
												.append(Localization
														.getGTPString(language,
																"PRODUCT_STATUS"))
												.append("&nbsp;")
												.toString())).addElement(
								new TD().addElement(selectProductStatus)))
				.addElement(
						new TR().addElement(new TD()
								.addElement("&nbsp;")))
				.addElement(
						new TR().addElement(new TD().setColSpan(2)
								.addElement(
										new Input()
												.setName("SUBMIT")
												.setType("SUBMIT")
												.setValue(
														Localization
																.getGTPString(
																		language,
																		"ACTION_USER_SEARCH")))));

		// completeForm wraps the search table in a form; root gets it first, so the result table
		// or the empty-list message appears below it.
		final Form searchForm = completeForm(data, new ElementContainer(
				searchTable));

		root.addElement(searchForm);
		root.addElement(new BR());

		Table topTable = null;
		Table listTable = null;

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {

			// topTable only frames listTable in a single cell; listTable receives the header row
			// and the data rows.
			topTable = new Table().setSummary("").setBgColor(
					ColorResourceProvider.getBorderList()).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			listTable = new Table()
					.setSummary(
							Localization.getString(language,
									"TABLE_SUMMARY_TASKS_LIST"))
					.setBgColor(ColorResourceProvider.getBorderList())
					.setCellPadding("3").setCellSpacing("1")
					.setBorder("0").setWidth("100%");

			final TBody list = new TBody();
			// Eight header cells whose widths add up to 100%; only TYPE, DATE and REFERENCEID get
			// sort links, with descending left of the title and ascending right.
			final TR rowTitle = new TR()
					.setBgColor(ColorResourceProvider.getRowListTitle())
					.addElement(newColumn("3%", null, null, null, null))
					.addElement(
							newColumn("10%", "TYPE", language,
									anchorItemTypeDesc, anchorItemTypeAsc))
					.addElement(
							newColumn("15%", "DATE", language,
									anchorIssueDateDesc, anchorIssueDateAsc))
					.addElement(
							newColumn("15%", "REFERENCEID", language,
									anchorRefIdDesc, anchorRefIdAsc))
					.addElement(
							newColumn("7%", "TNXTYPE", language, null, null))
					.addElement(
							newColumn("15%", "ISSUER", language, null, null))
					.addElement(
							newColumn("10%", "STATUS", language, null, null))
					.addElement(
							newColumn("25%", "DESCRIPTION", language, null,
									null));
			list.addElement(rowTitle);

			// Same sixteen-column layout as the JSON method, with column 16 again supplied by
			// dbAdapter.toLiteral.
			final StringBuilder selectTaskColumns = new StringBuilder();
			selectTaskColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
			selectTaskColumns
					.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
			selectTaskColumns
					.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
			selectTaskColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, task.PERFORMED, ");

			final StringBuilder selectCommentColumns = new StringBuilder();
			selectCommentColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, taskComment.ISSUE_DATE, NULL, ");
			selectCommentColumns
					.append(" NULL, taskComment.ISSUE_USER_FIRST_NAME, taskComment.ISSUE_USER_LAST_NAME, ");
			selectCommentColumns
					.append(" taskComment.ISSUE_USER_ID, taskComment.ISSUE_COMPANY_ABBV_NAME, taskComment.ISSUE_COMPANY_NAME, ");
			selectCommentColumns
					.append(" product.TNX_STAT_CODE, product.TNX_ID, taskComment.DESCRIPTION, NULL, ");

			final StringBuilder whereTaskClause = new StringBuilder();
			whereTaskClause.append(" where product.TNX_STAT_CODE in ");
			// Product status "ongoing" selects codes '01' and '02', "closed" selects '03', and
			// blank behaves like "ongoing"; only the task select uses this filter, comments always
			// need '01' or '02'.
			if (searchProductStatus != null && !"".equals(searchProductStatus)) {
				if (TASK_ONGOING.equals(searchProductStatus)) {
					whereTaskClause.append("('")
							.append("01").append("', '")
							.append("02").append("')");
				}
				if (TASK_CLOSED.equals(searchProductStatus)) {
					whereTaskClause.append("('").append("03").append("') ");
				}
			} else {
				whereTaskClause.append("('").append("01")
						.append("', '").append("02")
						.append("') ");
			}
			if (searchRefId != null && !"".equals(searchRefId)) {
				whereTaskClause
						.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(ConvertTools
								.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {
				whereTaskClause.append(" and task.PERFORMED = '")
						.append("N").append("'");
			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {
				whereTaskClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			whereTaskClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereTaskClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			// Visibility has two branches here: type '01' for its issuer, and type '03' when
			// assignee type is '03' and the destination company is the user's. Unlike the JSON
			// method, no company condition on the transaction is added.
			whereTaskClause.append(" and (");
			boolean firstCondition = true;
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				whereTaskClause
						.append("(task.TYPE = '")
						.append("01")
						.append("' and task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(") ");
				firstCondition = false;
			}
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereTaskClause.append("or ");
				}
				whereTaskClause
						.append("(task.TYPE = '")
						.append("03")
						.append("' and ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("'))");
			}
			// Appends an "and (task.TYPE != '02' or ...)" condition inside the same parentheses;
			// since SQL gives AND precedence over OR, it binds to the branch written just before
			// it.
			whereTaskClause
					.append("and (task.TYPE != '")
					.append("02")
					.append("' ")
					.append("or (task.TYPE = '")
					.append("03")
					.append("' and ")
					.append("(task.ASSIGNEE_TYPE != '")
					.append("01")
					.append("') and ")
					.append("(task.ASSIGNEE_TYPE != '")
					.append("02").append("' )))");
			whereTaskClause.append(")");
			// Date bounds truncate the task issue date to its day with TRUNC(..., 'DD'), written
			// straight into the SQL, so any time on a bound day passes.
			if (searchDateBegin != null) {
				whereTaskClause
						.append(" and TRUNC(task.issue_date, 'DD') >= ")
						.append(dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereTaskClause.append(" and TRUNC(task.issue_date, 'DD') <= ")
						.append(dbAdapter.toDate(searchDateEnd));
			}
			whereTaskClause.append(" and ");

			// Comment fragment: fixed status '01' and '02', the same reference, performed and
			// visibility rules, and a join to the comment's task; its date bounds use the
			// comment's own issue date.
			final StringBuilder whereCommentClause = new StringBuilder();
			whereCommentClause.append(" where product.TNX_STAT_CODE in ")
					.append("('").append("01")
					.append("', '").append("02")
					.append("') ");
			if (searchRefId != null && !"".equals(searchRefId)) {
				whereCommentClause
						.append(" and ")
						.append(dbAdapter.toUpperCase("product.REF_ID"))
						.append(" like '")
						.append(ConvertTools
								.prepareStringForQuery(searchRefId
										.replace('*', '%').toUpperCase()))
						.append("%' ");
			}
			if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "N".equals(searchTaskStatus)) {
				whereCommentClause.append(" and task.PERFORMED = '")
						.append("N").append("'");
			} else if (searchTaskStatus != null && !"".equals(searchTaskStatus)
					&& "Y".equals(searchTaskStatus)) {
				whereCommentClause.append(" and task.PERFORMED = '")
						.append("Y").append("'");
			}
			whereCommentClause
					.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereCommentClause
					.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			whereCommentClause.append(" and (");
			firstCondition = true;
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "01".equals(searchTaskType)) {
				whereCommentClause
						.append("(task.TYPE = '")
						.append("01")
						.append("' and task.ISSUE_USER_ID = ")
						.append(user.getId())
						.append(") ");
				firstCondition = false;
			}
			if (searchTaskType == null || "".equals(searchTaskType)
					|| "03".equals(searchTaskType)) {
				if (!firstCondition) {
					whereCommentClause.append("or ");
				}
				whereCommentClause
						.append("(task.TYPE = '")
						.append("03")
						.append("' and ")
						.append("(task.ASSIGNEE_TYPE = '")
						.append("03")
						.append("' and task.DEST_COMPANY_ABBV_NAME = '")
						.append(user.getCompany_abbv_name()).append("'))");
			}
			whereCommentClause.append(")");
			whereCommentClause.append(" and taskComment.TASK_ID = task.TASK_ID");
			if (searchDateBegin != null) {
				whereCommentClause.append(" and TRUNC(taskComment.issue_date, 'DD') >= ")
						.append(dbAdapter.toDate(searchDateBegin));
			}
			if (searchDateEnd != null) {
				whereCommentClause.append(" and TRUNC(taskComment.issue_date, 'DD') <= ")
						.append(dbAdapter.toDate(searchDateEnd));
			}
			whereCommentClause.append(" and ");	

			// isFirstProduct turns false with the first product that has a table name, and later
			// decides whether any query runs.
			boolean isFirstProduct = true;
			
			// Product codes come from the builder ProductFactory, but the table name from the
			// collaboration ProductFactory; a code without a table there is skipped. This method
			// applies no permission or entity filter.
			final Enumeration enu = com.oblatro.portal.product.util.builder.ProductFactory
					.getAvailableProducts();
			while (enu.hasMoreElements()) {
				final String productCode = (String) enu.nextElement();
				final String counterpartyTablename = ProductFactory
						.getTransactionTableName(productCode);
				if (counterpartyTablename != null) {
					query.append(!isFirstProduct ? " UNION " : "");
					isFirstProduct = false;
					if ("task".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectTaskColumns);
						query.append(dbAdapter.toLiteral("TASK"));
						query.append(" from ").append(counterpartyTablename)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
						query.append(whereTaskClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");
					}
					// As in the JSON method, the inner UNION is written only when both selects
					// are.
					if ("".equals(searchItemType) || searchItemType == null) {
						query.append(" UNION ");
					}
					if ("comment".equals(searchItemType)
							|| "".equals(searchItemType)
							|| searchItemType == null) {
						query.append(selectCommentColumns);
						query.append(dbAdapter.toLiteral("COMMENT"));
						query.append(" from ").append(counterpartyTablename)
								.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT taskComment ");
						query.append(whereCommentClause.toString())
								.append(" product.PRODUCT_CODE = '")
								.append(productCode).append("'");
					}
				}
			}
			
			
			// Same ORDER BY rules as the JSON method: "4 desc" by default, otherwise a digits-only
			// column and an asc or desc direction.
			if ((orderCol == null || "".equals(orderCol))
					&& (orderType == null || "".equals(orderType))) {
				query.append(" order by 4 desc");
			} else {
				// only column numbers and sort directions are put into the query
				if (orderCol != null && orderCol.matches("\\d+")) {
					query.append(" order by ");
					query.append(orderCol);
				}
				if ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)) {
					query.append(" ");
					query.append(orderType);
				}
			}

			// modulo alternates 0, 1, 0, ... so rows 1, 3, 5 get the first list background and
			// rows 2, 4 the second; i counts the rows read.
			int modulo = 0;
			if (!isFirstProduct) {
				con = PoolBrokerService.getConnection();
				stmt = con.createStatement();
				rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
				int i = 0;
				TR row = null;
				while (rset.next()) {
					final String refId = rset.getString(1);
					final String tnxTypeCode = rset.getString(2);
					final String productCode = rset.getString(3);
					final Timestamp issueDate = rset.getTimestamp(4);
					final String taskType = rset.getString(5);
					final String issueUserFirstName = rset.getString(7);
					final String issueUserLastName = rset.getString(8);
					final int issueUserId = rset.getInt(9);
					final String issueCompanyAbbvName = rset.getString(10);
					final String issueCompanyName = rset.getString(11);
					final String tnxId = rset.getString(13);
					final String description = rset.getString(14);
					final String performed = rset.getString(15);
					final String itemType = rset.getString(16);

					// The target screen name is read from the technical resource
					// COUNTERPARTY_MC_SCREEN for each row.
					final String screen = TechnicalResourceProvider
							.getTechnicalResource("COUNTERPARTY_MC_SCREEN");

					RequestParametersSet paramsRefIdSet = null;
					paramsRefIdSet = new RequestParametersSet()
							.add(new RequestParameter("operation",
									"TASKS_MONITORING"))
							.add(new RequestParameter("productcode",
									productCode))
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", tnxTypeCode));

					// Each row's reference becomes a POST anchor to that screen carrying
					// operation, product code, reference, transaction id and transaction type.
					final A anchorRefIdRecord = AnchorBuilder.newPOSTAnchor(
							"", screen, paramsRefIdSet);

					row = new TR();
					// Tasks show a disabled checkbox, checked when PERFORMED is 'Y', then the
					// localized TASK label; comments show an empty first cell and COMMENT. A row
					// with any other item type gets neither cell.
					if ("TASK".equals(itemType)) {
						if ("Y".equals(performed)) {
							row.addElement(new TD()
									.setAlign("center")
									.addElement(
											new Input().setType("checkbox")
													.setChecked(true).setDisabled(true)));
						} else {
							row.addElement(new TD()
									.setAlign("center")
									.addElement(
											new Input().setType("checkbox")
													.setDisabled(true)));
						}
						row
								.addElement(new TD().setAlign("center").setNoWrap(
										true).addElement(
										new Font()
												.addElement(Localization
														.getGTPString(language,
																"TASK"))));
					} else if ("COMMENT".equals(itemType)) {
						row.addElement(new TD().addElement("&nbsp;"));
						row
								.addElement(new TD().setAlign("center").setNoWrap(
										true).addElement(
										new Font()
												.addElement(Localization
														.getGTPString(language,
																"COMMENT"))));
					}
					// Date, reference link with the HTML-encoded reference, and the transaction
					// type decoded through N002 follow; a null type code prints a blank.
					row.addElement(new TD().setAlign("center").setNoWrap(true)
									.addElement(
											new Font().addElement(ConvertTools
													.normalizeXML(issueDate,
															data))));
					row.addElement(new TD().setAlign("center").setNoWrap(true)
									.addElement(
											anchorRefIdRecord
													.addElement(new Font()
															.addElement(SecurityUtils
																	.encodeHTML(refId)))));
					row.addElement(new TD().setAlign("center").setNoWrap(true)
									.addElement(
											new Font()
													.addElement(tnxTypeCode != null ? Localization
															.getDecode(
																	language,
																	"N002",
																	tnxTypeCode)
															: "&nbsp;")));
					
					// The issuer cell follows the JSON precedence: YOU, then a same-company
					// colleague's name, else the company name, each HTML-encoded except the
					// localized YOU.
					if (issueUserId == connectedUserId) {
						row
								.addElement(new TD().setAlign("center").setNoWrap(
										true).addElement(
										new Font().addElement(Localization
												.getString(language, "YOU"))));
					} else if (issueCompanyAbbvName != null && issueCompanyAbbvName.equals(connectedCompanyAbbvName)) {
						row
								.addElement(new TD()
										.setAlign("center")
										.setNoWrap(true)
										.addElement(
												new Font()
														.addElement(new StringBuilder()
																.append(SecurityUtils
																		.encodeHTML(issueUserFirstName))
																.append("&nbsp;")
																.append(SecurityUtils
																		.encodeHTML(issueUserLastName))
																.toString())));
					} else {
						row.addElement(new TD().setAlign("center").setNoWrap(true)
										.addElement(new Font()
															.addElement(SecurityUtils
																	.encodeHTML(issueCompanyName))));
					}
					// Status cell: the task visibility label, or NEW for comments; an unrecognised
					// task type adds no cell, leaving that row one cell short.
					if ("TASK".equals(itemType)) {
						if ("01".equals(taskType)) {
							row
									.addElement(new TD().setAlign("center")
											.setNoWrap(true)
											.addElement(
													new Font()
															.addElement(Localization
																	.getGTPString(
																			language,
																			"PRIVATE"))));
						} else if ("02".equals(taskType)) {
							row.addElement(new TD().setAlign("center").setNoWrap(
											true).addElement(
											new Font()
													.addElement(Localization
															.getGTPString(
																	language,
																	"PUBLIC"))));
						} else if ("03".equals(taskType)) {
							row.addElement(new TD().setAlign("center").setNoWrap(
											true).addElement(
											new Font()
													.addElement(Localization
															.getGTPString(
																	language,
																	"ASSIGNED"))));
						}
					} else if ("COMMENT".equals(itemType)) {
						row
								.addElement(new TD().setAlign("center").setNoWrap(
										true).addElement(
										new Font().addElement(Localization
												.getGTPString(language, "NEW"))));
					}
					// The description is HTML-encoded and, unlike the other cells, allowed to
					// wrap.
					row
							.addElement(new TD()
									.setAlign("left")
									.setNoWrap(false)
									.addElement(
											new Font()
													.addElement(SecurityUtils
															.encodeHTML(description))));
					row
							.setBgColor(modulo == 0 ? ColorResourceProvider
									.getBackGroundList1() : ColorResourceProvider
									.getBackGroundList2());
					if (modulo == 0) {
						modulo = 1;
					} else {
						modulo = 0;
					}
					list.addElement(row);
					i++;
				}

				// With no rows, the list is dropped and root gets a single-cell message chosen by
				// item_type; the return is inside the try, so the finally block still closes the
				// statement and releases the connection.
				if (i == 0) {
					if ("task".equals(searchItemType)) {
						return root.addElement(new Table().setSummary("")
								.addElement(
										new TR()
												.addElement(new TD()
														.addElement(Localization
																.getGTPString(
																		language,
																		"DISPLAY_NO_TASK")))));
					} else if ("comment".equals(searchItemType)) {
						return root.addElement(new Table().setSummary("")
								.addElement(
										new TR()
												.addElement(new TD()
														.addElement(Localization
																.getGTPString(
																		language,
																		"DISPLAY_NO_COMMENT")))));
					} else {
						return root.addElement(new Table().setSummary("")
								.addElement(
										new TR()
												.addElement(new TD()
														.addElement(Localization
																.getGTPString(
																		language,
																		"DISPLAY_NO_TASK_OR_COMMENT")))));
					}
				}

				// Rows go into listTable, which sits inside topTable's single cell, placed after a
				// paragraph break below the form.
				listTable.addElement(list);
				topTable.addElement(new TBody().addElement(new TR()
						.addElement(new TD().addElement(listTable))));
				root.addElement(new P());
				root.addElement(topTable);

				// The statement is closed and nulled before returning, so the finally block skips
				// it.
				rset.close();
				stmt.close();
				stmt = null;
				return root;
			}

			// Reached only when no product had a table name; returns null rather than root, so the
			// search form is not shown either.
			return null;

		} catch (Exception e) {
			// On failure the query text, or "No Statement", goes into a GTPException whose toECS
			// output for ERROR_MSG_GLOGAL_LIST is returned in place of root, form included.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			GTPException gtpException = new GTPException(data, new StringBuilder(
					"Customer Tasks Monitoring List").append(query.toString())
					.toString(), e);
			return gtpException.toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Closes a statement still open after an exception or an early return, logs any close
			// failure, then releases the connection, which may be null.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Low level error for closing statement ", e);
				}
			}
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * Builds a header cell with the descending anchor, the localized title padded with &nbsp;,
	 * then the ascending anchor; a null title leaves only a single &nbsp;.
	 */
	TH newColumn(final String width, final String title, final String language,
			final A anchorDesc, final A anchorAsc) {
		// The cast back to TH lets the TH setters follow addAttribute. Example: width "15%", title
		// "DATE" and two anchors give the descending arrow, "&nbsp;" plus the localized DATE plus
		// "&nbsp;", then the ascending arrow.
		return ((TH) new TH().addAttribute("scope", "col"))
				.setAlign("center")
				.setWidth(width)
				.setNoWrap(true)
				.addElement(anchorDesc != null ? anchorDesc : null)
				.addElement(
						new Font().addElement(new StringBuilder().append("&nbsp;")
								.append(title != null ? new StringBuilder()
										.append(Localization.getGTPString(
												language, title)).append(
												"&nbsp;").toString() : "")
								.toString()))
				.addElement(anchorAsc != null ? anchorAsc : null);
	}
}
