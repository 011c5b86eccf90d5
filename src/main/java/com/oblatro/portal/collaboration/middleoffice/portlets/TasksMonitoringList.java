/*
 * Renders two HTML lists for a portal page with Apache ECS. getContent delegates to
 * getTasksMonitoring, which builds one UNION query of open tasks and their comments across every
 * product the user has permission on, runs it on a pooled connection, and turns each row into a
 * table row linking to that product's screen. getPayments builds a separate list of LC and SI
 * transactions maturing from the user's current date onward, plus a report link spanning the
 * earliest and latest maturity dates it read. Both methods assemble SQL text in a StringBuilder,
 * pass it through the pool's DBAdapter before running it, alternate row colours with a 0/1 flag,
 * and turn failures into GTPException-rendered content instead of throwing.
 */
package com.oblatro.portal.collaboration.middleoffice.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for drawing the list of all tasks and comments related to
 * the logged in user
 */
public class TasksMonitoringList extends GTPRootPortlet {
	/** Category for log messages. */
	private static final Logger LOG = LoggerFactory.getLogger(TasksMonitoringList.class);

	/**
	 * Always null; it only appears in the error message text built in getContent.
	 */
	private final String permission = null;

	/**
	 * Returns the tasks monitoring content, or null if an error occurred
	 */
	@Override
	public ConcreteElement getContent(final RunData data) {
		// getTasksMonitoring catches its own exceptions, so this block only sees exceptions that
		// escape it, and the portlet then renders nothing.
		try {
			return getTasksMonitoring(data);
		} catch (final Exception e) {
			// Only the construction with the request and message is needed here; the object itself
			// is never used.
			@SuppressWarnings("unused")
			GTPException gtpException = new GTPException(data, "Tasks Monitoring List, " + "user="
					+ data.getUser().getId() + "permission=" + permission, e);
		}

		return null;
	}

	/**
	 * Returns the payment table and report link, null when the user has neither LC nor SI
	 * permission or no row matches, or the GTPException's rendered message on failure.
	 */
	public ElementContainer getPayments(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = ((GTPUser) data.getUser()).getLanguage();

		ElementContainer root = new ElementContainer();

		Table top_table = null;
		Table list_table = null;

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		StringBuilder query = new StringBuilder();

		try {
			// The outer table has no padding or spacing and frames the list; the list table's
			// background shows through its 1-pixel cell spacing as grid lines, because every data
			// row sets its own colour.
			top_table = new Table().setSummary("").setBgColor(ColorResourceProvider.getBorderList()).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			list_table = new Table().setSummary("").setBgColor(ColorResourceProvider.getBorderList()).setCellPadding("3")
					.setCellSpacing("1").setBorder("0").setWidth("100%");
			TBody list = new TBody();

			// Six header cells; each data row adds exactly six cells in the same order, including
			// blank cells for missing values.
			TR rowTitle = new TR().setBgColor(ColorResourceProvider.getRowListTitle())
					.addElement(newColumn("25%", "REFERENCEID", language))
					.addElement(newColumn("25%", "CUST_REFERENCEID", language))
					.addElement(newColumn("30%", "COUNTERPARTY", language))
					.addElement(newColumn("5%", "CURCODE", language))
					.addElement(newColumn("15%", "AMOUNT", language))
					.addElement(newColumn("10%", "MATURITY_DATE", language));

			list.addElement(rowTitle);

			// Eight columns are selected; column 8, beneficiary_name, is shown as the counterparty
			// and is also the sort key.
			query.append(" Select product.ref_id, product.tnx_id, product.product_code, product.tnx_cur_code, product.tnx_amt,");
			query.append(" product.cust_ref_id, product.maturity_date, product.beneficiary_name ");
			query.append(" from GTP_PRODUCT_LC_TNX product ");
			query.append(" where ");
			query.append(" product.company_id = ");
			// The company id is appended unquoted as a numeric literal.
			query.append(user.getCompanyId());

			// Fixed status and type filters: one transaction status, one transaction type, and any
			// of three product status values.
			query.append(" and product.tnx_stat_code = '");
			query.append("04");
			query.append("' and product.tnx_type_code = '");
			query.append("15");
			query.append("' and product.prod_stat_code in ('");
			query.append("15");
			query.append("' , '");
			query.append("14");
			query.append("' , '");
			query.append("04");
			query.append("'");
			query.append(")");

			// Maturity is compared as a YYYYMMDD string, so plain string order matches date order.
			query.append(" and to_char(product.maturity_date,  'YYYYMMDD') >='");
			String startDate = ConvertTools.normalizeXML(Utils.getUserDate(user.getTimeZone()), data);
			// Assumes the normalized user date is laid out as day (chars 0-1), month (chars 3-4)
			// and year (from char 6), so a dd/mm/yyyy value becomes yyyymmdd; a shorter string
			// throws and ends in the catch block.
			query.append(startDate.substring(6) + startDate.substring(3, 5) + startDate.substring(0, 2));
			query.append("'");

			// Stays true until a product clause has opened the outer parenthesis. It decides
			// whether the SI clause starts with "and (" or "or", and whether the query runs at
			// all.
			boolean isFirstProduct = true;

			// Restrict to the "LC" and "SI" products the user has permission on,
			// limited to records without entity or with one of the user's entities
			if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data).getUserAcl(),
					((GTPUser) data.getUser()).getCompanyType(), "LC", null, ((GTPUser) data.getUser()).getEntities())) {
				// Opens the outer parenthesis that is closed after the SI block.
				query.append(" and (product.product_code='").append("LC").append("'");

				// Records without an entity are always included; user entities widen the match.
				// This inner parenthesis closes after the entity list.
				query.append(" and (product.entity is null ");

				if (user.hasEntities("LC")) {
					boolean isFirstEntity = true;
					query.append(" or product.entity in ( ");

					// A comma goes before every entity except the first, so entities A and B give
					// "in ('A','B')".
					for (Iterator ite = user.getEntities("LC").iterator(); ite.hasNext();) {
						if (!isFirstEntity) {
							query.append(",");
						}
						query.append("'").append(ConvertTools
								.prepareStringForQuery(((Entity) (ite.next())).getAbbv_name().getValue())).append("'");
						isFirstEntity = false;
					}
					query.append(") ");
				}
				query.append(") ");

				isFirstProduct = false;
			}

			if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data).getUserAcl(),
					((GTPUser) data.getUser()).getCompanyType(), "SI", null, ((GTPUser) data.getUser()).getEntities())) {
				// Add "or" if already a product permission
				if (!isFirstProduct) {
					// With both permissions this yields "(code='LC' and (...) or code='SI' and
					// (...))"; since AND binds tighter than OR, each product keeps its own entity
					// filter.
					query.append("  or product.product_code='");
				} else {
					query.append(" and (product.product_code='");
				}
				query.append("SI").append("'");

				query.append(" and (product.entity is null ");

				if (user.hasEntities("SI")) {
					boolean isFirstEntity = true;
					query.append(" or product.entity in ( ");

					for (Iterator ite = user.getEntities("SI").iterator(); ite.hasNext();) {
						if (!isFirstEntity) {
							query.append(",");
						}
						query.append("'").append(ConvertTools
								.prepareStringForQuery(((Entity) (ite.next())).getAbbv_name().getValue())).append("'");
						isFirstEntity = false;
					}
					query.append(") ");
				}
				query.append(") ");

				isFirstProduct = false;
			}

			// Closes the outer parenthesis; the query is only executed when a product clause
			// opened it.
			query.append(")");

			// Sorts by the eighth selected column, the beneficiary name, ascending.
			query.append(" order by 8 asc");
			// Flips between 0 and 1 per row to alternate the two list background colours.
			int modulo = 0;

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// Make sure the user has product to show / checked product permissions

			if (!isFirstProduct) {
				con = PoolBrokerService.getConnection();
				stmt = con.createStatement();
				rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

				int i = 0;

				TR row = null;
				String refId, productCode, curCode, custRefId;
				BigDecimal tnxAmt;
				Timestamp firstMaturity = null;
				Timestamp lastMaturity = null;
				Timestamp maturityDate = null;
				String counterPartyName;
				// The >= filter on maturity_date excludes rows with a null date, so maturityDate
				// is non-null inside this loop.
				while (rset.next()) {
					refId = rset.getString(1);
					productCode = rset.getString(3);
					curCode = rset.getString(4);
					tnxAmt = rset.getBigDecimal(5);
					custRefId = rset.getString(6);
					maturityDate = rset.getTimestamp(7);
					// Tracks the earliest and latest maturity dates of the listed rows. Together
					// they give the date range passed to the report link.
					if (firstMaturity == null || maturityDate.before(firstMaturity)) {
						firstMaturity = maturityDate;
					}
					if (lastMaturity == null || maturityDate.after(lastMaturity)) {
						lastMaturity = maturityDate;
					}
					counterPartyName = rset.getString(8);

					// The target screen comes from the product code, e.g. "LC_SCREEN" for an LC
					// row.
					String screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
					RequestParametersSet paramsRefIdSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(refId)))
							.add(new RequestParameter("productcode", SecurityUtils.encodeHTML(productCode)))
							.add(new RequestParameter("operation", "LIST_INQUIRY"))
							.add(new RequestParameter("option", "HISTORY"));
					// Each reference links by POST to the product's history inquiry for that
					// reference.
					A anchorRefIdRecord = AnchorBuilder.newPOSTAnchor("", screen, paramsRefIdSet);

					row = new TR()
							.addElement(new TD().setAlign("center").setNoWrap(true)
									.addElement(anchorRefIdRecord
											.addElement(new Font().addElement(SecurityUtils.encodeHTML(refId)))))
							.addElement(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(
									custRefId != null ? SecurityUtils.encodeHTML(custRefId) : "&nbsp;")))
							.addElement(new TD().setAlign("left").setNoWrap(true)
									.addElement(new Font().addElement(counterPartyName != null ? SecurityUtils.encodeHTML(counterPartyName) : "&nbsp;")));
					// A null amount blanks both the currency and amount cells, so the row still
					// has six cells.
					if (tnxAmt != null) {
						row.addElement(new TD().setAlign("center").setNoWrap(true)
								.addElement(new Font().addElement(curCode != null ? SecurityUtils.encodeHTML(curCode) : "&nbsp;")))
								.addElement(new TD().setAlign("right").setNoWrap(true).addElement(new Font()
										.addElement(ConvertTools.bigDecimalToAmountString(tnxAmt, curCode, language))));
					} else {
						row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement("&nbsp;")))
								.addElement(new TD().setAlign("right").setNoWrap(true)
										.addElement(new Font().addElement("&nbsp;")));
					}
					row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
							new Font().addElement(ConvertTools.timestampToDateString(maturityDate, language))));

					// Row 0 gets the first colour, row 1 the second, row 2 the first again.
					row.setBgColor(modulo == 0 ? ColorResourceProvider.getBackGroundList1()
							: ColorResourceProvider.getBackGroundList2());
					if (modulo == 0) {
						modulo = 1;
					} else {
						modulo = 0;
					}

					list.addElement(row);

					i++;
				}

				// An empty result returns null rather than a message; the finally block still
				// closes the statement and releases the connection.
				if (i == 0) {
					return null;
				}
				list_table.addElement(list);

				RequestParametersSet paramsSet = new RequestParametersSet();
				String anchorText = null;
				anchorText = "TODOLIST_PAYMENTS_TRANSACTION";

				paramsSet.add(new RequestParameter("operation", "LIST_REPORT")).add(new RequestParameter("option", "PAYMENT"));
				// The report date range runs from the earliest to the latest maturity seen; both
				// are set because at least one row was read.
				paramsSet.add(new RequestParameter("bo_release_dttm_begin",
						ConvertTools.normalizeXML(firstMaturity)));
				paramsSet.add(new RequestParameter("bo_release_dttm_end", ConvertTools.normalizeXML(lastMaturity)));
				// Unlike the per-row POST links, the report link is a GET to the message centre
				// with a localized label.
				A anchorRecord = AnchorBuilder.newGETAnchor(Localization.getGTPString(language, anchorText),
						"MessageCenterScreen", paramsSet);

				top_table.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(list_table))));

				root.addElement(new P());
				root.addElement(top_table);
				root.addElement(new BR());
				root.addElement(new Font().addElement(anchorRecord));

				// The statement is closed here and set to null so the finally block does not close
				// it a second time.
				rset.close();
				stmt.close();
				stmt = null;

				return root;
			}
			return null;
		} catch (Exception e) {
			// An exception thrown before any SQL was appended would leave the logged text empty,
			// so a placeholder is used instead.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}

			GTPException gtpException = new GTPException(data, "Light Todo List, payments" + query.toString(), e);
			// The error is returned as rendered content, so callers receive a message in place of
			// the list.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Error closing resource");
				}
			}
			// Runs on every exit path, including the early returns; con is still null when no
			// connection was taken.
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * This method gets all tasks and comments related to the logged in user
	 * 
	 * @param data
	 *            the RunData object of Turbine
	 * @throws Exception
	 *             in case of any error
	 * @return the elements drawn
	 */
	public ElementContainer getTasksMonitoring(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		// The root of the ECS structure
		ElementContainer root = new ElementContainer();

		Table top_table = null;
		Table list_table = null;

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		StringBuilder query = new StringBuilder();

		// Two SELECT templates and two WHERE templates are built once, then combined per permitted
		// product into one UNION query, run once, and rendered row by row.
		try {
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			top_table = new Table().setSummary("").setBgColor(ColorResourceProvider.getBorderList()).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");

			// Unlike the payment table, this table carries a localized summary.
			list_table = new Table()
					.setSummary(Localization.getString(language, "TABLE_SUMMARY_TASKS_LIST"))
					.setBgColor(ColorResourceProvider.getBorderList()).setCellPadding("3").setCellSpacing("1")
					.setBorder("0").setWidth("100%");
			TBody list = new TBody();

			// Set the title
			TR rowTitle = new TR().setBgColor(ColorResourceProvider.getRowListTitle())
					.addElement(newColumn("10%", "TYPE", language))
					.addElement(newColumn("15%", "DATE", language))
					.addElement(newColumn("15%", "REFERENCEID", language))
					.addElement(newColumn("10%", "TNXTYPE", language))
					.addElement(newColumn("15%", "ISSUER", language))
					.addElement(newColumn("10%", "STATUS", language))
					.addElement(newColumn("25%", "DESCRIPTION", language));

			list.addElement(rowTitle);

			// Fourteen columns ending in a comma; the fifteenth, a literal tagging the row as a
			// task, is appended per product.
			StringBuilder selectTaskColumns = new StringBuilder();
			selectTaskColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE,"
					+ " task.TYPE, ");
			selectTaskColumns.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
			selectTaskColumns.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
			selectTaskColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION, ");

			StringBuilder selectCommentColumns = new StringBuilder();
			// Comments have no task type or assignee type, so NULL fills those positions and keeps
			// both SELECTs aligned column by column for the UNION.
			selectCommentColumns
					.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, comment.ISSUE_DATE, NULL, ");
			selectCommentColumns.append(" NULL, comment.ISSUE_FIRST_NAME, comment.ISSUE_LAST_NAME, ");
			selectCommentColumns
					.append(" comment.ISSUE_USER_ID, comment.ISSUE_COMPANY_ABBV_NAME, comment.COMPANY_NAME, ");
			selectCommentColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, comment.DESCRIPTION, ");

			// Prepared once and reused in every company-name comparison of both WHERE clauses.
			String companyAbbvName = ConvertTools.prepareStringForQuery(user.getCompany_abbv_name());

			// Keeps unperformed tasks on transactions with status 01 or 02 that are joined through
			// the to-do list table, then restricts visibility by task type. The clause ends with
			// an open "and (" that is completed per product with the product code condition and a
			// closing parenthesis.
			StringBuilder whereTaskClause = new StringBuilder();
			whereTaskClause.append(" where product.TNX_STAT_CODE in (");
			whereTaskClause.append("01");
			whereTaskClause.append(", ").append("02");
			whereTaskClause.append(") ");
			whereTaskClause.append(" and task.PERFORMED = '").append("N").append("'");
			whereTaskClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereTaskClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			whereTaskClause.append(" and (");
			// Type 01 matches tasks issued by this user, type 02 tasks issued by the user's
			// company, and type 03 tasks whose destination is the user (assignee types 01 and 04)
			// or the user's company (assignee types 02 and 03).
			whereTaskClause.append("(task.TYPE = '").append("01").append("' and ");
			whereTaskClause.append("task.ISSUE_USER_ID = ").append(user.getId()).append(") or ");
			whereTaskClause.append("(task.TYPE = '").append("02").append("' and ");
			whereTaskClause.append("task.ISSUE_COMPANY_ABBV_NAME = '").append(companyAbbvName).append("') or ");
			whereTaskClause.append("(task.TYPE = '").append("03").append("' and ");
			whereTaskClause.append("(task.ASSIGNEE_TYPE = '").append("01").append("' ");
			whereTaskClause.append("and task.DEST_USER_ID = ").append(user.getId()).append(") or ");
			whereTaskClause.append("(task.ASSIGNEE_TYPE = '").append("04")
					.append("' ");
			whereTaskClause.append("and task.DEST_USER_ID = ").append(user.getId()).append(") or ");
			whereTaskClause.append("(task.ASSIGNEE_TYPE = '").append("02").append("' ");
			whereTaskClause.append("and task.DEST_COMPANY_ABBV_NAME = '").append(companyAbbvName).append("')");
			whereTaskClause.append(" or ");
			whereTaskClause.append("(task.ASSIGNEE_TYPE = '").append("03").append("' ");
			whereTaskClause.append("and task.DEST_COMPANY_ABBV_NAME = '").append(companyAbbvName).append("')");
			whereTaskClause.append("))");
			whereTaskClause.append(" and (");

			// Same conditions as the task clause, so comments are listed only for tasks the user
			// can see.
			StringBuilder whereCommentClause = new StringBuilder();
			whereCommentClause.append(" where product.TNX_STAT_CODE in (");
			whereCommentClause.append("01");
			whereCommentClause.append(", ").append("02");
			whereCommentClause.append(") ");
			whereCommentClause.append(" and task.PERFORMED = '").append("N").append("'");
			whereCommentClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
			whereCommentClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
			whereCommentClause.append(" and (");
			whereCommentClause.append("(task.TYPE = '").append("01").append("' and ");
			whereCommentClause.append("task.ISSUE_USER_ID = ").append(user.getId()).append(") or ");
			whereCommentClause.append("(task.TYPE = '").append("02").append("' and ");
			whereCommentClause.append("task.ISSUE_COMPANY_ABBV_NAME = '").append(companyAbbvName).append("') or ");
			whereCommentClause.append("(task.TYPE = '").append("03").append("' and ");
			whereCommentClause.append("(task.ASSIGNEE_TYPE = '").append("01")
					.append("' ");
			whereCommentClause.append("and task.DEST_USER_ID = ").append(user.getId()).append(") or ");
			whereCommentClause.append("(task.ASSIGNEE_TYPE = '").append("04")
					.append("' ");
			whereCommentClause.append("and task.DEST_USER_ID = ").append(user.getId()).append(") or ");
			whereCommentClause.append("(task.ASSIGNEE_TYPE = '").append("02").append("' ");
			whereCommentClause.append("and task.DEST_COMPANY_ABBV_NAME = '").append(companyAbbvName)
					.append("')");
			whereCommentClause.append(" or ");
			whereCommentClause.append("(task.ASSIGNEE_TYPE = '").append("03")
					.append("' ");
			whereCommentClause.append("and task.DEST_COMPANY_ABBV_NAME = '").append(companyAbbvName)
					.append("')");
			whereCommentClause.append("))");
			// Ties each comment to its task; this join and the GTP_COMMENT table are the only
			// differences from the task query.
			whereCommentClause.append(" and comment.TASK_ID = task.TASK_ID");
			whereCommentClause.append(" and (");

			boolean isFirstProduct = true;

			// One task query and one comment query per product the user has permission on
			for (Enumeration products = ProductFactory.getAvailableProducts(); products.hasMoreElements();) {
				String productCode = (String) products.nextElement();

				if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data).getUserAcl(),
						((GTPUser) data.getUser()).getCompanyType(), productCode, null,
						((GTPUser) data.getUser()).getEntities())) {
					// UNION goes before every product pair except the first.
					query.append((!isFirstProduct ? " UNION " : ""));
					isFirstProduct = false;

					query.append(selectTaskColumns);
					// The adapter renders "TASK" as a SQL literal for column 15, which is read
					// back to label the row.
					query.append(dbAdapter.toLiteral("TASK"));
					// Each product has its own transaction table, taken from ProductFactory.
					query.append(" from ").append(ProductFactory.getTransactionTableName(productCode))
							.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task ");
					query.append(whereTaskClause.toString()).append("product.PRODUCT_CODE = '")
							.append(productCode).append("')");

					query.append(" UNION ");
					query.append(selectCommentColumns);
					query.append(dbAdapter.toLiteral("COMMENT"));
					query.append(" from ").append(ProductFactory.getTransactionTableName(productCode))
							.append(" product, GTP_TODO_LIST_PRODUCT_TNX todolistProduct, GTP_TASK task, GTP_COMMENT comment ");
					query.append(whereCommentClause.toString()).append("product.PRODUCT_CODE = '")
							.append(productCode).append("')");
				}
			}

			// Sorts the whole union by column 4, the issue date, newest first. UNION also drops
			// rows that are identical in all fifteen columns.
			query.append(" order by 4 desc");
			int modulo = 0;
			// With no permitted product the database is never queried and null is returned.
			if (!isFirstProduct) {
				con = PoolBrokerService.getConnection();
				stmt = con.createStatement();
				rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

				int i = 0;

				TR row = null;
				String refId, tnxTypeCode, productCode, taskType, taskAssigneeType, tnxId, description, itemType;
				Timestamp issueDate;
				String issueUserFirstName, issueUserLastName, issueCompanyName, tnxStatCode;
				while (rset.next()) {
					refId = rset.getString(1);
					tnxTypeCode = rset.getString(2);
					productCode = rset.getString(3);
					issueDate = rset.getTimestamp(4);
					taskType = rset.getString(5);
					taskAssigneeType = rset.getString(6);
					issueUserFirstName = rset.getString(7);
					issueUserLastName = rset.getString(8);
					issueCompanyName = rset.getString(11);
					tnxStatCode = rset.getString(12);
					tnxId = rset.getString(13);
					description = rset.getString(14);
					itemType = rset.getString(15);
					
					String nameTTC = Localization.getDecode(language,"N002",tnxTypeCode);

					// The screen is chosen per row, since rows of different products are mixed.
					String screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
					RequestParametersSet paramsRefIdSet = null;
					
					// The link mode follows the transaction status: 01 opens the transaction in
					// DRAFT mode, 02 in UNSIGNED mode. These are the two status values the WHERE
					// clause selects.
					if("01".equals(tnxStatCode)){
						paramsRefIdSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(refId)))
								.add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(tnxId)))
								.add(new RequestParameter("tnxtype", SecurityUtils.encodeHTML(tnxTypeCode)))
								.add(new RequestParameter("mode", "DRAFT"));
					}else if("02".equals(tnxStatCode)){
						paramsRefIdSet = new RequestParametersSet()
								.add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(refId)))
								.add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(tnxId)))
								.add(new RequestParameter("tnxtype", SecurityUtils.encodeHTML(tnxTypeCode)))
								.add(new RequestParameter("mode", "UNSIGNED"));
					}	
								
					A anchorRefIdRecord = AnchorBuilder.newPOSTAnchor("", screen, paramsRefIdSet);

					row = new TR();
					// The first cell is chosen from the literal tag in column 15.
					if (("TASK").equals(itemType)){
						row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(Localization.getGTPString(language, "TASK")));
					}else if (("COMMENT").equals(itemType)){
						row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(Localization.getGTPString(language, "COMMENT")));
					}
					
					// The issue date is formatted with the request data, unlike the payment list,
					// which formats with the language.
					row.addElement(new TD().setAlign("center").setNoWrap(true)
							.addElement(new Font().addElement(ConvertTools.normalizeXML(issueDate, data))));
					
					row.addElement(new TD().setAlign("center").setNoWrap(true)
							.addElement(anchorRefIdRecord.addElement(new Font().addElement(SecurityUtils.encodeHTML(refId)))));
					
					// The transaction type code is shown through the N002 code list, or as a blank
					// cell when null.
					row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(
							tnxTypeCode != null ? Localization.getDecode(language, "N002", tnxTypeCode)
									: "&nbsp;")));

					// The issuer cell depends on the task type: 01 shows the localized "YOU", 02
					// shows the issuer's name, and 03 shows the issuer's name for user assignee
					// types or the issuing company's name otherwise. Comment rows carry a NULL
					// type, so none of these branches applies to them.
					if ("01".equals(taskType)) {
						row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(Localization.getString(language, "YOU"))));
					} else if ("02".equals(taskType)) {
						row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(
								SecurityUtils.encodeHTML(issueUserFirstName) + "&nbsp;" + SecurityUtils.encodeHTML(issueUserLastName))));
					} else if ("03".equals(taskType)) {
						if ("01".equals(taskAssigneeType)
								|| "04".equals(taskAssigneeType)) {
							row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(
									SecurityUtils.encodeHTML(issueUserFirstName) + "&nbsp;" + SecurityUtils.encodeHTML(issueUserLastName))));
						} else {
							row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(
									new Font().addElement(SecurityUtils.encodeHTML(issueCompanyName))));
						}
					}

					// The description is HTML-encoded before display.
					row.addElement(new TD().setAlign("left").setNoWrap(true).addElement(new Font().addElement(SecurityUtils.encodeHTML(description))));
					row.setBgColor(modulo == 0 ? ColorResourceProvider.getBackGroundList1()
							: ColorResourceProvider.getBackGroundList2());
					if (modulo == 0) {
						modulo = 1;
					} else {
						modulo = 0;
					}
					
					list.addElement(row);
					i++;
				}

				// Unlike getPayments, an empty result shows a localized no-task message instead of
				// returning null.
				if (i == 0) {
					return root.addElement(new Table().setSummary("").addElement(new TR()
							.addElement(new TD().addElement(Localization.getGTPString(language, "DISPLAY_NO_TASK_OR_COMMENT")))));
				} else {
					list_table.addElement(list);

					top_table.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(list_table))));

					root.addElement(new P());
					root.addElement(top_table);

					// The statement is closed and set to null here so the finally block skips it.
					rset.close();
					stmt.close();
					stmt = null;

					return root;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// A placeholder is used when the failure happens before any SQL text was built.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}

			// The error is rendered as content for the caller rather than rethrown.
			GTPException gtpException = new GTPException(data, "Light Todo List " + query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error("Error closing resource");
				}
			}
			// Always runs; con is still null when no product was permitted or the failure came
			// before the connection was taken.
			PoolBrokerService.releaseConnection(con);
		}
	}

	/**
	 * This method initializes the Portlet object.
	 * 
	 * @exception PortletException
	 *                This is the base class for all Portlet exceptions.
	 */
	@Override
	public void init() throws PortletException {
		// This method is intentionally empty and does not perform any actions.
	}

	/**
	 * Builds one header cell shared by both lists: scope="col" marks it as a column header, the
	 * title is localized, and the title is padded with non-breaking spaces and kept on one line.
	 */
	TH newColumn(String width, String title, String language) {
		return ((TH) new TH().addAttribute("scope", "col")).setAlign("center").setWidth(width).setNoWrap(true)
				.addElement("&nbsp;" + Localization.getGTPString(language, title) + "&nbsp;");
	}
}
