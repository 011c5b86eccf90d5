/*
 * Builds the tasks-monitoring screen for a signed-in user: a search form, a grid bound to an Ajax
 * data store, and the JSON rows that feed such a grid. getMonitoringTaskListJSON reads the search
 * parameters and builds one SQL text per call. That text is a UNION, per permitted product, of a
 * task select and a comment select over that product's transaction table. Each result row becomes
 * a grid item with localized labels, a screen link and a generated id. getTasksMonitoring builds
 * the form fields and the grid, whose column keys are the same constants the JSON items use.
 */
package com.oblatro.portal.collaboration.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet listing the tasks and comments, on draft or unsigned transactions,
 * that the connected user can monitor. It also produces the matching search form
 * and data grid.
 */
public class TasksMonitoringListPortlet extends ActionPortlet {

	/**
	 * Shared by the class to log failures when a statement cannot be closed.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TasksMonitoringListPortlet.class);
	/**
	 * Column keys, defined once so that the JSON item properties and the grid header field names
	 * stay identical; renaming one side alone would leave a grid column empty.
	 */
	private static final String DESCRIPTION_COLUMN = "DESCRIPTION";
	private static final String TYPE_COLUMN = "TYPE";
	private static final String DATE_COLUMN = "DATE";
	private static final String REFERENCEID_COLUMN = "REFERENCEID";
	private static final String TNXTYPE_COLUMN = "TNXTYPE";
	private static final String STATUS_COLUMN = "STATUS";
	private static final String ISSUER_COLUMN = "ISSUER";
	/**
	 * Client-side function name handed to the grid as its onRowClick attribute.
	 */
	private static final String TASKS_ROW_CLICK_ACTION = "oblatro.grid.redirect";
	/**
	 * Ajax option values: getTasksMonitoring picks one by company type and appends it to the store
	 * URL and the search form.
	 */
	private static String COLLABORATION_CUSTOMER_TASK_MONITORING_REQUEST = "MONITORINGTASKS";
	private static String COLLABORATION_COUNTERPARTY_TASK_MONITORING_REQUEST = "CPMONITORINGTASKS";
	/**
	 * Property name that each JSON item carries its generated id under, and that the store is told
	 * to use as its identifier.
	 */
	private static final String KEY_ID = "id";
	/**
	 * DecimalFormat pattern that zero-pads the random part of each item id to six digits, so 42
	 * becomes "000042".
	 */
	private static String RANDOM_NUMBER_PATTERN = "000000";
	/**
	 * Computed once when the class loads, from the engine context and servlet paths plus the Ajax
	 * screen action path; the data store URL is this value plus an ajaxoption query string.
	 */
	private static String GET_COLLABORATION_CUSTOMER_TASK_MONITORING_URL	= new StringBuilder().append(EngineContext.getContextPath()).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/GetMonitoringTaskSearchAction").toString();

	/**
	 * Returns a store-shaped JSON object with identifier, label and items, or null when no product
	 * passes the table and permission checks; on a failure the error is wrapped in GTPException
	 * and the object built so far is returned instead.
	 */
	public JSONObject getMonitoringTaskListJSON(RunData data) {
		 final JSONObject jsonParentObject = new JSONObject();
		 GTPUser user = (GTPUser) data.getUser();
		 String language = user.getLanguage();
		 final int connectedUserId = user.getId();
		 final String connectedCompanyAbbvName = user.getCompany_abbv_name();
	   Connection con = null;
	   Statement stmt = null;
	   ResultSet rset = null;
	   StringBuilder query = new StringBuilder();
	   try
	   {
	     final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
	     String orderCol = data.getParameters().getString("order_col");
	     String orderType = data.getParameters().getString("order_type");
	     String searchTaskType = data.getParameters().getString("task_type", "");
	     String searchRefId = data.getParameters().getString("ref_id", "");
	     String searchTaskStatus = data.getParameters().getString("task_status", "");
	     String searchItemType = data.getParameters().getString("item_type", "");
	     // When this flag is set, both date bounds become the user's current date in their time
	     // zone, so only items issued that day match; otherwise the postdatefrom and postdateto
	     // parameters set the bounds.
	     final boolean paramFirstTime = orderCol == null && orderType == null
	     	&& searchTaskType == null && searchRefId == null
	     	&& searchTaskStatus == null && searchItemType == null;
	    Timestamp searchDateBegin = null;
	    Timestamp searchDateEnd = null;
	    if(paramFirstTime)
	    {
	    	searchDateBegin = searchDateEnd = Utils.getUserDate(user.getTimeZone());
	    }
	    else
	    {
	    	String dateBeginString = data.getParameters().getString("postdatefrom");
		    // The literal text "null" is treated like a missing value, so that bound stays unset
		    // and adds no date predicate.
		    if(dateBeginString != null && !"null".equals(dateBeginString)){
		    	searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
		   	}
		    String dateEndString = data.getParameters().getString("postdateto");
	     	if(dateEndString != null && !"null".equals(dateEndString)){
	     		searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
	     	}
	    }
	  	StringBuilder selectTaskColumns = new StringBuilder();
	  	// Task and comment selects must keep the same column count and order because they are
	  	// joined by UNION; the comment side pads task-only columns with NULL. A 17th column, the
	  	// TASK or COMMENT literal, is appended per product in the loop.
	  	selectTaskColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
	  	selectTaskColumns.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
	  	selectTaskColumns.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
	  	selectTaskColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, task.PERFORMED, product.SUB_PRODUCT_CODE, ");
	  	StringBuilder selectCommentColumns = new StringBuilder();
	  	selectCommentColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, taskComment.ISSUE_DATE, NULL, ");
	  	selectCommentColumns.append(" NULL, taskComment.ISSUE_USER_FIRST_NAME, taskComment.ISSUE_USER_LAST_NAME, ");
	  	selectCommentColumns.append(" taskComment.ISSUE_USER_ID, taskComment.ISSUE_COMPANY_ABBV_NAME, taskComment.ISSUE_COMPANY_NAME, ");
	  	selectCommentColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, taskComment.DESCRIPTION, NULL, product.SUB_PRODUCT_CODE, ");

	  	StringBuilder whereTaskClause = new StringBuilder();
	  	// Only transactions with status 01 or 02 are listed; the row mapping below treats 01 as
	  	// draft and 02 as unsigned.
	  	whereTaskClause.append(" where product.TNX_STAT_CODE in (").append("'").append("01").append("', ");
	   	whereTaskClause.append("'").append("02").append("') ");
	   	if (searchRefId != null && !"".equals(searchRefId))
	    {
	       // The reference search is a case-insensitive prefix match where '*' works as a
	       // wildcard; for example "ab*12" becomes like 'AB%12%'.
	       whereTaskClause.append(" and ").append(dbAdapter.toUpperCase("product.REF_ID")).append(" like '").append(ConvertTools.prepareStringForQuery(searchRefId.replace('*', '%').toUpperCase())).append("%' ");
	    }
	    // Task status Y or N filters on the PERFORMED flag; any other value, empty included, adds
	    // no filter.
	    if (searchTaskStatus != null && !"".equals(searchTaskStatus) && "N".equals(searchTaskStatus))
	    {
	        whereTaskClause.append(" and task.PERFORMED = '").append("N").append("'");
	     }
	     else if(searchTaskStatus != null && !"".equals(searchTaskStatus) && "Y".equals(searchTaskStatus))
	     {
	     	  whereTaskClause.append(" and task.PERFORMED = '").append("Y").append("'");
	     }
	     // Joins each transaction to its to-do list and the list's tasks.
	     whereTaskClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
		 whereTaskClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
		 // Opens a disjunction of visibility rules, one branch per task type that the type filter
		 // allows; firstCondition decides whether a branch needs a leading "or ". With an empty
		 // filter, all branches are OR-ed together.
		 whereTaskClause.append(" and (");
		 boolean firstCondition = true;
		 // Type 01 tasks match only when the connected user issued them.
		 if(searchTaskType == null || "".equals(searchTaskType) || "01".equals(searchTaskType)){
				whereTaskClause.append("(task.TYPE = '01' and task.ISSUE_USER_ID = ").append(user.getId()).append(") ");
				firstCondition = false;
		 }
		 // Type 02 tasks match when issued by anyone in the user's company.
		 if(searchTaskType == null || "".equals(searchTaskType) || "02".equals(searchTaskType)){
			    if(firstCondition==false){whereTaskClause.append("or ");}
			   	whereTaskClause.append("(task.TYPE = '02' and task.ISSUE_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("') ");
			    firstCondition = false;
		 }
		 if(searchTaskType == null || "".equals(searchTaskType) || "03".equals(searchTaskType)){
			    if(firstCondition==false){whereTaskClause.append("or ");}
			   	whereTaskClause.append("(task.TYPE = '03' and task.ISSUE_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("') ");
			    firstCondition = false;
		 }
		 // Second type-03 branch, for assignees: assignee type 01 matches when the user is the
		 // destination or the issuer; assignee types 02 and 03 match when the destination company
		 // is the user's.
		 if(searchTaskType == null || "".equals(searchTaskType) || "03".equals(searchTaskType))
			 {
			 if(firstCondition==false){
				 whereTaskClause.append("or ");}
			 whereTaskClause.append("(task.TYPE = '03' and ").append("(task.ASSIGNEE_TYPE = '").append("01").append("' and ");
				whereTaskClause.append('(').append("task.DEST_USER_ID = ").append(user.getId());
				whereTaskClause.append(" or  task.ISSUE_USER_ID = ").append(user.getId()).append(')').append(") ");
				whereTaskClause.append("or ").append("(task.ASSIGNEE_TYPE = '").append("02").append("' and task.DEST_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("') ");
				whereTaskClause.append("or ").append("(task.ASSIGNEE_TYPE = '").append("03").append("' and task.DEST_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("'))");
			}
		 whereTaskClause.append(")");
		 if(searchDateBegin != null)
		    {
		      // Date bounds compare the task's issue date through the adapter's date conversion on
		      // both sides, and each bound is inclusive.
		      whereTaskClause.append(" and ").append(dbAdapter.toDate("task.issue_date")).append(" >= ").append(dbAdapter.toDate(searchDateBegin));
		    }
		    if(searchDateEnd != null)
		    {
		        whereTaskClause.append(" and ").append(dbAdapter.toDate("task.issue_date")).append(" <= ").append(dbAdapter.toDate(searchDateEnd));
		    }
		    // Left open with a trailing " and " so that the product code predicate appended in the
		    // loop completes the clause.
		    whereTaskClause.append(" and ");
	  	// Mirrors the task clause for comments but adds the TASK_ID join, and its type-03 branch
	  	// also lets the issuing user match.
	  	StringBuilder whereCommentClause = new StringBuilder();
	  	whereCommentClause.append(" where product.TNX_STAT_CODE in (").append("'").append("01").append("', ");
	   	whereCommentClause.append("'").append("02").append("') ");
	   	if (searchRefId != null && !"".equals(searchRefId))
	    {
	       whereCommentClause.append(" and ").append(dbAdapter.toUpperCase("product.REF_ID")).append(" like '").append(ConvertTools.prepareStringForQuery(searchRefId.replace('*', '%').toUpperCase())).append("%' ");
	    }
	    if (searchTaskStatus != null && !"".equals(searchTaskStatus) && "N".equals(searchTaskStatus))
	    {
	        whereCommentClause.append(" and task.PERFORMED = '").append("N").append("'");
	     }
	     else if(searchTaskStatus != null && !"".equals(searchTaskStatus) && "Y".equals(searchTaskStatus))
	     {
	     	  whereCommentClause.append(" and task.PERFORMED = '").append("Y").append("'");
	     }
	     whereCommentClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
		 whereCommentClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
		 whereCommentClause.append(" and (");
		 // Reset so the comment clause's first branch gets no leading "or ".
		 firstCondition = true;
		 if(searchTaskType == null || "".equals(searchTaskType) || "01".equals(searchTaskType)){
				whereCommentClause.append("(task.TYPE = '01' and task.ISSUE_USER_ID = ").append(user.getId()).append(") ");
				firstCondition = false;
		 }
		 if(searchTaskType == null || "".equals(searchTaskType) || "02".equals(searchTaskType)){
			    if(firstCondition==false){whereCommentClause.append("or ");}
			   	whereCommentClause.append("(task.TYPE = '02' and task.ISSUE_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("') ");
		 }
		 if(searchTaskType == null || "".equals(searchTaskType) || "03".equals(searchTaskType))
		 {
			 if(firstCondition==false){whereCommentClause.append("or ");}
			 whereCommentClause.append("(task.TYPE = '03' and ").append("(task.ASSIGNEE_TYPE = '").append("01").append("' and ");
				whereCommentClause.append('(').append("task.DEST_USER_ID = ").append(user.getId());
				whereCommentClause.append(" or  task.ISSUE_USER_ID = ").append(user.getId()).append(')').append(") ");
				whereCommentClause.append("or ").append("(task.ASSIGNEE_TYPE = '").append("02").append("' and task.DEST_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("') ");
				whereCommentClause.append("or ").append("(task.TYPE='03'").append("and ").append("task.ISSUE_USER_ID='").append(user.getId()).append("') ");
				whereCommentClause.append("or ").append("(task.ASSIGNEE_TYPE = '").append("03").append("' and task.DEST_COMPANY_ABBV_NAME = '").append(user.getCompany_abbv_name()).append("'))");
		}

		 whereCommentClause.append(")");
		 whereCommentClause.append(" and ");
		 // Ties each comment to its task, so comments appear only under tasks that pass the same
		 // visibility rules.
		 whereCommentClause.append("taskComment.TASK_ID = task.TASK_ID");
		 if(searchDateBegin != null)
		    {
		      whereCommentClause.append(" and ").append(dbAdapter.toDate("task.issue_date")).append(" >= ").append(dbAdapter.toDate(searchDateBegin));
		    }
		    if(searchDateEnd != null)
		    {
		        whereCommentClause.append(" and ").append(dbAdapter.toDate("task.issue_date")).append(" <= ").append(dbAdapter.toDate(searchDateEnd));
		    }
		    whereCommentClause.append(" and ");
		    boolean isFirstProduct = true;
		    GTPCompany userCompany=GTPSecurity.getCompany(user.getCompany_abbv_name());
		    userCompany.getType();
			 // build the query depending on user products
			 Enumeration products = ProductFactory.getAvailableProducts();
			  while (products.hasMoreElements())
			   {
			    String productCode = (String) products.nextElement();
			    String tableName =  ProductFactory.getTransactionTableName(productCode);
			    if(tableName!=null && GTPSecurityCheck.hasProductPermission(((GTPRunData) data).getUserAcl(),((GTPUser) data.getUser()).getCompanyType(),productCode, null, ((GTPUser) data.getUser()).getEntities()))
			    {
				// Adds " UNION " before every block but the first; isFirstProduct also records
				// whether any product qualified, which is checked before running the query.
				query.append(isFirstProduct?"":" UNION ");
				isFirstProduct = false;
				// Item type "task", empty or null includes task rows.
				if("task".equals(searchItemType) || "".equals(searchItemType) || searchItemType==null)
				{
					query.append(selectTaskColumns);
					// The adapter renders the literal as the 17th column, which the row loop reads
					// to tell tasks from comments.
					query.append(dbAdapter.toLiteral("TASK"));
					query.append(" from ").append(tableName).append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
					query.append(whereTaskClause.toString()).append(" product.PRODUCT_CODE = '").append(productCode).append("'");
					// Keeps rows with no entity or an entity the user holds for this product; with
					// entities E1 and E2 this reads "(product.entity is null or product.entity in
					// ('E1','E2'))".
					query.append(" and (product.entity is null ");
					if (user.hasEntities(productCode))
					{
						boolean isFirstEntity = true;
						query.append(" or product.entity in ( ");
						for (Iterator entityIterator = user.getEntities(productCode).iterator(); entityIterator.hasNext();)
						{
							query.append(isFirstEntity?"":",");
							query.append("'").append(ConvertTools.prepareStringForQuery(((Entity) entityIterator.next()).getAbbv_name().getValue())).append("'");
							isFirstEntity = false;
						}
						query.append(") ");
					}
					query.append(") ");
				}
				// Only when both item kinds are wanted is a UNION placed between this product's
				// task select and comment select.
				if("".equals(searchItemType) || searchItemType==null)
				{
					query.append(" UNION ");
				}
				if("comment".equals(searchItemType) || "".equals(searchItemType) || searchItemType==null)
				{
					query.append(selectCommentColumns);
					query.append(dbAdapter.toLiteral("COMMENT"));
					query.append(" from ").append(tableName).append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT taskComment ");
					query.append(whereCommentClause.toString()).append(" product.PRODUCT_CODE = '").append(productCode).append("'");
					query.append(" and (product.entity is null ");
					if (user.hasEntities(productCode))
					{
						boolean isFirstEntity = true;
						query.append(" or product.entity in ( ");
						for (Iterator entityIterator = user.getEntities(productCode).iterator(); entityIterator.hasNext();)
						{
							query.append(isFirstEntity?"":",");
							query.append("'").append(ConvertTools.prepareStringForQuery(((Entity) entityIterator.next()).getAbbv_name().getValue())).append("'");
							isFirstEntity = false;
						}
						query.append(") ");
					}
					query.append(") ");
				}
			}
		}

	    // An explicit sort replaces the default one; the column must contain only word characters
	    // or dots, and the direction is used only if it is asc or desc, ignoring case.
	    if( (orderCol != null && !"".equals(orderCol)) || (orderType != null && !"".equals(orderType))){
	      // only plain column names and sort directions reach the SQL text
	      if(orderCol != null && !"".equals(orderCol) && orderCol.matches("[\\w.]+"))
	    	{
	    		query.append(" order by ").append(orderCol);
	    	}
	      if(orderType != null && ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)))
	    	{
	    		query.append(" ").append(orderType);
	    	}
	     }
	    else{
	    	// The default sort is by the fourth select column, the issue date, newest first.
	    	query.append(" order by 4 desc");
	    }
		// With no qualifying product the query holds only the order by text, so it is never run
		// and the method returns null.
		if(!isFirstProduct)
		{
		  	con = PoolBrokerService.getConnection();
		  	stmt = con.createStatement();
		   	// The assembled SQL goes through the adapter's getQueryWithOuterJoins before it is
		   	// executed.
		   	rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

		   	// Dojo data store format: items are keyed by the "id" property and labelled by
		   	// DESCRIPTION.
		   	jsonParentObject.put("identifier", KEY_ID);
		   	jsonParentObject.put("label", DESCRIPTION_COLUMN);
		   	JSONArray jsonParentArray = new JSONArray();
			while (rset.next())
			{
				// Columns are read by position in the select order; column 6, the assignee type,
				// is not read.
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
				final String subProductCode = rset.getString(16);
				final String itemType = rset.getString(17);

				String screen = null;
				// The screen is looked up as PRODUCT_SUBPRODUCT_SCREEN when a sub-product exists,
				// then falls back to PRODUCT_SCREEN if that key gives null.
				if(StringUtils.isEmpty(subProductCode)) {
					screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
				} else {
					screen = TechnicalResourceProvider.getTechnicalResource(productCode
							+ "_" + subProductCode
							+ "_SCREEN");
				}
				if(screen == null) {
					screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
				}
				//Set the parameters - different depending if Draft or Unsigned
				RequestParametersSet paramsRefIdSet = null;
				// Unsigned transactions, and drafts of products in the FSCM list, open
				// MessageCenterScreen with operation TASKS_MONITORING; other drafts open the
				// product screen in DRAFT mode.
				if((DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode) && "01".equals(tnxStatCode)) 
						|| "02".equals(tnxStatCode)) 
				{
					screen = "MessageCenterScreen";
					paramsRefIdSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("tnxid", tnxId))
								.add(new RequestParameter("productcode", productCode))
								.add(new RequestParameter("operation", "TASKS_MONITORING"))
								.add(new RequestParameter("tnxtype", tnxTypeCode));
				} 
				else if("01".equals(tnxStatCode))
				{
					paramsRefIdSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("tnxid", tnxId))
								.add(new RequestParameter("tnxtype", tnxTypeCode))
								.add(new RequestParameter("mode", "DRAFT"));
				}
				else if ("02".equals(tnxStatCode))
				{
					paramsRefIdSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("tnxid", tnxId))
								.add(new RequestParameter("tnxtype", tnxTypeCode))
								.add(new RequestParameter("mode", "UNSIGNED"));
				}
				final JSONObject extraJSONProperties = new JSONObject();
				// ACTION carries the raw PERFORMED flag, which stays null for comments and so
				// becomes a non-breaking space.
				extraJSONProperties.put("ACTION", performed != null ? performed : "&nbsp;");
				String itemTypeLabel = "&nbsp;";
				if("TASK".equals(itemType))
				{
					itemTypeLabel = Localization.getGTPString(language, "TASK");
				}
				else if("COMMENT".equals(itemType))
				{
					itemTypeLabel = Localization.getGTPString(language, "COMMENT");
				}
				extraJSONProperties.put(TYPE_COLUMN, itemTypeLabel);
				// The issue date is formatted through ConvertTools.normalizeXML with the request
				// data.
				extraJSONProperties.put(DATE_COLUMN, ConvertTools.normalizeXML(issueDate, data));
				String refIdAnchor = AnchorBuilder.getRelativeURL(screen, paramsRefIdSet);
				String save_perm = "";
				// The save permission name is built from lower-cased codes: product "AB" with
				// sub-product "CD" gives "ab_cd_save", and with no sub-product it gives "ab_save".
				if(subProductCode != null)
					save_perm = productCode.toLowerCase() + "_" + subProductCode.toLowerCase() + "_save";
				else
					save_perm = productCode.toLowerCase() + "_save";
				boolean isBankUser = GTPSecurity.isBank(data);
				boolean userPermission = true;
				// Bank users skip the save permission check and always get the link.
				if(StringUtils.isNotBlank(save_perm) && !isBankUser)
					userPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), save_perm, ((GTPUser) data.getUser()).getEntities());
				if(userPermission){
					// With permission, the reference is a text-and-href object literal string for
					// the formatRefIdAnchor column formatter; without it, only the quoted
					// reference text is stored.
					extraJSONProperties.put(REFERENCEID_COLUMN, new StringBuilder().append("{ text: \"").append(refId).
											append("\", href: \"").append(refIdAnchor).append("\" }").toString());
				} else {
					extraJSONProperties.put(REFERENCEID_COLUMN, new StringBuilder().append('"').append(refId).append('"').toString());
				}
				// The transaction type code is decoded through the N002 code table in the user's
				// language.
				extraJSONProperties.put(TNXTYPE_COLUMN, tnxTypeCode != null ? Localization.getDecode(language, "N002", tnxTypeCode) : "&nbsp;");
				String issuer = "&nbsp;";
				// Issuer label: the localized "YOU" for the user's own items, the HTML-encoded
				// first and last name for colleagues in the same company, and otherwise the
				// HTML-encoded company name.
				if(issueUserId == connectedUserId)
				{
					issuer = Localization.getString(language, "YOU");
				}
				else if(StringUtils.equals(issueCompanyAbbvName, connectedCompanyAbbvName))
				{
					issuer = SecurityUtils.encodeHTML(issueUserFirstName) + "&nbsp;" + SecurityUtils.encodeHTML(issueUserLastName);
				}
				else
				{
					issuer = SecurityUtils.encodeHTML(issueCompanyName);
				}
				extraJSONProperties.put(ISSUER_COLUMN, issuer);

				String taskStatus = "&nbsp;";
				// Tasks show their type as PRIVATE (01), PUBLIC (02) or ASSIGNED (03), and every
				// comment shows NEW.
				if("TASK".equals(itemType))
				{
					if("01".equals(taskType))
					{
						taskStatus = Localization.getGTPString(language, "PRIVATE");
					}
					else if("02".equals(taskType))
					{
						taskStatus = Localization.getGTPString(language, "PUBLIC");
					}
					else if("03".equals(taskType))
					{
						taskStatus = Localization.getGTPString(language, "ASSIGNED");
					}
				}
				else if("COMMENT".equals(itemType))
				{
					taskStatus = Localization.getGTPString(language, "NEW");
				}
				extraJSONProperties.put(STATUS_COLUMN, taskStatus);
				extraJSONProperties.put(DESCRIPTION_COLUMN, description);
				// The id is the item type, then the current epoch milliseconds, then a six-digit
				// random number from 0 to 999998. For example, time T and draw 42 give "COMMENT" +
				// T + "000042", so tasks and comments read in the same millisecond are still told
				// apart by the random part.
				final DecimalFormat df = new DecimalFormat(RANDOM_NUMBER_PATTERN);
				final String randomNumber = df.format(new Random().nextInt(999999));
				final String id = Long.toString(new Date().getTime()) + randomNumber;
				extraJSONProperties.put(KEY_ID, itemType + id);
				
				jsonParentArray.put(extraJSONProperties);
				
			} // END RESULTSET WHILE
					
		  	jsonParentObject.put("items", jsonParentArray);
			// The statement is set to null after it is closed, so the finally block skips a second
			// close but still releases the connection.
			rset.close();
			stmt.close();
			stmt = null;
			return jsonParentObject;
		} // END IF
		return null;
		}
	    catch (Exception e)
		{
	    	// The query text, or "No Statement" if nothing was built, goes into the error message;
	    	// execution then falls through to the final return of the object built so far.
	    	if (query.length() == 0)
	    	{
	    		query = new StringBuilder("No Statement");
	    	}
			new GTPException(data, new StringBuilder("Customer Tasks Monitoring List").append(query.toString()).toString() , e);
		}
		finally{
	     if (stmt != null) {
	     	try {
	     		stmt.close();
	     	}
	     	catch (Exception e) {
	     		LOG.error("Low level error for closing statement ",e);
	     	}
	     }
	    // The connection is released on every path, including the null-return path where none was
	    // obtained.
	    PoolBrokerService.releaseConnection(con);
	  }
	  return jsonParentObject;
	 }

	 /**
	  * Builds the monitoring page: a module-loading script, a five-row search form, then a grid
	  * over an ItemFileReadStore. The store URL and the form share the same request option, which
	  * is chosen by the company's type.
	  */
	 public ElementContainer getTasksMonitoring(RunData data) throws Exception
	 {

	  GTPUser user = (GTPUser) data.getUser();
	  String language = user.getLanguage();
	  GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

	  ElementContainer root = new ElementContainer();

	  // Loads the collaboration utilities module once dojo is ready.
	  root.addElement("<script>dojo.ready(function(){dojo.require('oblatro.collaboration.collaborationUtils');});</script>");

	  // Sized for exactly the five rows added below; index advances once per row, so adding a row
	  // means enlarging the array.
	  FormFieldRow[] searchFormRows = new FormFieldRow[5];
	  // Task type select
	  int index = 0;
	  // Values 01, 02 and 03 are the task type codes that the JSON builder compares against its
	  // task_type parameter; the empty option means all types.
	  FormFieldRow taskTypeRow = new FormFieldRow("task_type", Localization.getGTPString(language, "TASK_STATUS"));
	  FilteringSelect taskTypeFilterSelect = new FilteringSelect("task_type");
	  taskTypeFilterSelect.addAttribute("size", "35");
	  taskTypeFilterSelect.addAttribute("maxlength", "35");
	  Option emptyTaskOptionStatus = new Option();
	  emptyTaskOptionStatus.setValue("");
	  emptyTaskOptionStatus.addElement("");
	  taskTypeFilterSelect.addElement(emptyTaskOptionStatus);
	  Option privateTaskOptionStatus = new Option();
	  privateTaskOptionStatus.setValue("01");
	  privateTaskOptionStatus.addElement(Localization.getGTPString(language, "PRIVATE"));
	  taskTypeFilterSelect.addElement(privateTaskOptionStatus);
	  Option publicTaskOptionStatus = new Option();
	  publicTaskOptionStatus.setValue("02");
	  publicTaskOptionStatus.addElement(Localization.getGTPString(language, "PUBLIC"));
	  taskTypeFilterSelect.addElement(publicTaskOptionStatus);
	  Option assignedTaskOptionStatus = new Option();
	  assignedTaskOptionStatus.setValue("03");
	  assignedTaskOptionStatus.addElement(Localization.getGTPString(language, "ASSIGNED"));
	  taskTypeFilterSelect.addElement(assignedTaskOptionStatus);
	  taskTypeRow.addElement(taskTypeFilterSelect);
	  searchFormRows[index++] = taskTypeRow;
	  
	  //Post date
	  FormFieldRow postDateRow = new FormFieldRow("POST_DATE",
	  Localization.getGTPString(language, "POST_DATE_LABEL"));
	  // A single DoubleDateTextBox named POSTDATE supplies the post date range.
	  DoubleDateTextBox postDateFrom = new DoubleDateTextBox("POSTDATE",Localization.getGTPString(language, "VALUEDATETO"));
	  postDateRow.addAttribute("size", "20");
	  postDateRow.addAttribute("maxlength", "20");
	  postDateRow.addElement(postDateFrom);
	  searchFormRows[index++] = postDateRow;
	  // Reference row
	  FormFieldRow refIdRow = new FormFieldRow("ref_id", Localization.getGTPString(language, "REFERENCEID_LABEL"));
	  // Field name ref_id matches the parameter used for the prefix reference search.
	  TextBox refId = new TextBox("ref_id");
	  refId.addAttribute("size", "20");
	  refId.addAttribute("maxlength", "35");
	  refIdRow.addElement(refId);
	  searchFormRows[index++] = refIdRow;
	  //Task Status select
	  FormFieldRow taskStatusRow = new FormFieldRow("task_status", Localization.getGTPString(language, "TASK_STATUS_LABEL"));
	  // Values Y and N are the PERFORMED filter values; empty applies no filter.
	  FilteringSelect taskStatusFilterSelect = new FilteringSelect("task_status");
	  taskStatusFilterSelect.addAttribute("size", "35");
	  taskStatusFilterSelect.addAttribute("maxlength", "35");
	  Option emptyOptionStatus = new Option();
	  emptyOptionStatus.setValue("");
	  emptyOptionStatus.addElement("");
	  taskStatusFilterSelect.addElement(emptyOptionStatus);
	  Option performedOptionStatus = new Option();
	  performedOptionStatus.setValue("Y");
	  performedOptionStatus.addElement(Localization.getGTPString(language, "PERFORMED"));
	  taskStatusFilterSelect.addElement(performedOptionStatus);
	  Option notPerformedOptionStatus = new Option();
	  notPerformedOptionStatus.setValue("N");
	  notPerformedOptionStatus.addElement(Localization.getGTPString(language, "NOT_PERFORMED"));
	  taskStatusFilterSelect.addElement(notPerformedOptionStatus);
	  taskStatusRow.addElement(taskStatusFilterSelect);
	  searchFormRows[index++] = taskStatusRow;
	  //Item Type select
	  FormFieldRow itemTypeRow = new FormFieldRow("item_type", Localization.getGTPString(language, "ITEM_TYPE_LABEL"));
	  // Lower-case "task" and "comment" are the exact values the JSON builder compares item_type
	  // against.
	  FilteringSelect itemTypeFilterSelect = new FilteringSelect("item_type");
	  itemTypeFilterSelect.addAttribute("size", "35");
	  itemTypeFilterSelect.addAttribute("maxlength", "35");
	  Option emptyItemType = new Option();
	  emptyItemType.setValue("");
	  emptyItemType.addElement("");
	  itemTypeFilterSelect.addElement(emptyItemType);
	  Option taskOptionStatus = new Option();
	  taskOptionStatus.setValue("task");
	  taskOptionStatus.addElement(Localization.getGTPString(language, "TASK"));
	  itemTypeFilterSelect.addElement(taskOptionStatus);
	  Option commentOptionStatus = new Option();
	  commentOptionStatus.setValue("comment");
	  commentOptionStatus.addElement(Localization.getGTPString(language, "COMMENT"));
	  itemTypeFilterSelect.addElement(commentOptionStatus);
	  itemTypeRow.addElement(itemTypeFilterSelect);
	  searchFormRows[index++] = itemTypeRow;
	  String requestOption = null;
	  // Company type "06" uses the counterparty request option; every other type uses the customer
	  // one.
	  if("06".equals(company.getType()) )
	      {
	      requestOption = COLLABORATION_COUNTERPARTY_TASK_MONITORING_REQUEST;
	      }
	   else
	      {
	      requestOption = COLLABORATION_CUSTOMER_TASK_MONITORING_REQUEST;
	      }
	  // The search form is built with the same request option that the store URL carries.
	  root.addElement(getSearchForm(searchFormRows, requestOption, data, false));
	  /*
		Set up Data Grid
		*/
	    DataStore store = new ItemFileReadStore("monitoringTaskStore", new StringBuilder().append(GET_COLLABORATION_CUSTOMER_TASK_MONITORING_URL).append("?ajaxoption=").append(requestOption).toString());
	    // Eight headers in display order; each key must equal a property name put on the JSON
	    // items.
	    DataGridHeader[] headers = new DataGridHeader[8];

	   //--------------------------------------------------
	   // Create grid columns
	   //--------------------------------------------------
	    DataGridHeader performedHeader = new DataGridHeader(
	    "ACTION",
	    "30px",
	    "",
	    "formatTaskCheckbox");
	    // The ACTION column has no title and renders the performed flag through
	    // formatTaskCheckbox.
	    performedHeader.addAttribute("classes", "align-center");
	    headers[0] = performedHeader;

	    DataGridHeader typeHeader = new DataGridHeader(
	    TYPE_COLUMN,
	    "10%",
	    Localization.getGTPString(language, "TYPE"));
	    typeHeader.addAttribute("classes", "align-center");
	    headers[1] = typeHeader;

	    DataGridHeader dateHeader = new DataGridHeader(
	    DATE_COLUMN,
	    "15%",
	    Localization.getGTPString(language, "DATE"));
	    dateHeader.addAttribute("classes", "align-center");
	    headers[2] = dateHeader;

	  	// The REFERENCEID column uses formatRefIdAnchor, which receives the object literal or
	  	// quoted string built per row.
	  	DataGridHeader referenceIdHeader = new DataGridHeader(
	  	REFERENCEID_COLUMN,
	  	"15%",
	  	Localization.getGTPString(language, "REFERENCEID"),
	  	"formatRefIdAnchor");
	  	referenceIdHeader.addAttribute("classes", "align-center");
	  	headers[3] = referenceIdHeader;

	  	DataGridHeader tnxTypeHeader = new DataGridHeader(
	  	TNXTYPE_COLUMN,
	  	"7%",
	  	Localization.getGTPString(language, "TNXTYPE"));
	  	tnxTypeHeader.addAttribute("classes", "align-center");
	    headers[4] = tnxTypeHeader;

	  	DataGridHeader issuerHeader = new DataGridHeader(
	  	ISSUER_COLUMN,
	  	"15%",
	  	Localization.getGTPString(language, "ISSUER"));
	  	issuerHeader.addAttribute("classes", "align-center");
	    headers[5] = issuerHeader;

	  	DataGridHeader statusHeader = new DataGridHeader(
	  	STATUS_COLUMN,
	  	"10%",
	  	Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
	    headers[6] = statusHeader;

	    // DESCRIPTION has no class attribute, unlike the other seven columns, and is rendered
	    // through oblatro.grid.formatSimpleHTML.
	    DataGridHeader descriptionHeader = new DataGridHeader(
	    DESCRIPTION_COLUMN,
	    "25%",
	    Localization.getGTPString(language, "DESCRIPTION"),
	    "oblatro.grid.formatSimpleHTML");
	    headers[7] = descriptionHeader;

	   /*
	      Set up custom attributes map
	  */
	  Map customAttributes = new HashMap();
	  /*
	    On click on specific grid row, invoke grid redirection
	    Required custom attributes:
	    onRowClick: performs appropriate grid action
	  */
	  customAttributes.put("onRowClick", TASKS_ROW_CLICK_ACTION);

	  /*
	  caption: grid description
	  */
	  customAttributes.put("caption", Localization.getString(language, "TABLE_SUMMARY_TASKS_LIST"));

	  /*
	  loadingMessage:  message to be displayed  when list is loading
	  */
	  customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TASKS_LIST"));

	  /*
	  noDataMessage:  message to be displayed if no data retrieved
	  */
	  customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NODATA_TASKS_LIST"));

	  /*
	  class: grid style
	  */
	  customAttributes.put("class", "grid");
	  //escapeHTMLInData Attribute defines if the data in grid should be escaped for the HTML tags or not	
	  customAttributes.put("escapeHTMLInData", "false");
		/*
			Create the actual grid
		*/
	    EnhancedDataGrid ongoingTasks;

	    // The grid ties the store, the headers and the custom attributes together under the id
	    // onMonitoringTasksGrid.
	    ongoingTasks = new EnhancedDataGrid("onMonitoringTasksGrid", store, headers, customAttributes);

	    root.addElement(ongoingTasks);
	    return root;
	 }

}
