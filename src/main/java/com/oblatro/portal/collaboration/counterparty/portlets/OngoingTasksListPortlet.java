/*
 * Renders a portal box that lists the current user's open counterparty tasks, with the latest
 * issue date first, capped at a configured number of rows. init reads the row cap and a permission
 * name from the portlet configuration. getContent renders nothing until that has happened and the
 * user holds the permission; otherwise it hands over to getOngoingTasks. That method builds one
 * SELECT for each product that has a counterparty transaction table and for which the user has
 * that product's counterparty access permission, and joins them with UNION. It then runs the query
 * and turns each result row into a table row whose reference links to the task monitoring screen,
 * carrying the parameters TasksMonitoringPortlet reads back.
 */
package com.oblatro.portal.collaboration.counterparty.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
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
 * Portlet listing the ongoing counterparty tasks of the current user.
 */
public class OngoingTasksListPortlet extends GTPRootPortlet {
    private static final Logger LOG = LoggerFactory
        .getLogger(OngoingTasksListPortlet.class);

    private static final String MAX_RECORDS = "max_records";

    private static final String PERMISSION = "permission";

    /**
     * Row cap taken from max_records; it stays -1 until init parses it, and getContent shows
     * nothing while it is -1.
     */
    private int maxParam = -1;

    /**
     * Permission name checked in getContent against the user's ACL and entities; null until init
     * reads it.
     */
    private String permission = null;

    /**
     * Displays the ongoing tasks list if the portlet is configured and the user has the permission
     */
    @Override
    public ConcreteElement getContent(RunData data) {
        try {
            // A cap still at -1 (init has not set it) or a failed permission check for the user's
            // entities gives no content at all rather than an empty box.
            if (this.maxParam == -1 || !GTPSecurityCheck
                .hasPermission(((GTPRunData) data).getUserAcl(),
                    this.permission, ((GTPUser) data.getUser()).getEntities())) {
                return null;
            }
            return getOngoingTasks(data);
        } catch (Exception e) {
            // Any failure lands here, including a ClassCastException if the run data or user is
            // not the GTP subtype. It is wrapped in a GTPException with the user, permission and
            // cap as context, and the method then returns null.
            new GTPException(data,
                "Ongoing Tasks List, user="
                    + data.getUser().getId()
                    + "permission="
                    + this.permission
                    + ", maxParam="
                    + this.maxParam
            , e);
        }
        return null;
    }


    /**
     * Returns one of four things: the list box; a one-cell message table when no row comes back;
     * the element from GTPException.toECS when anything fails; or null when no product qualifies,
     * because no query is then run.
     */
    public ElementContainer getOngoingTasks(RunData data) throws Exception {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        Table top_table = null;
        Table list_table = null;
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        try {
            // Build the list
            top_table = new Table()
                .setSummary("")
                .setBgColor(ColorResourceProvider.getBorderList())
                .setCellPadding("0").setCellSpacing("0").setBorder("0")
                .setWidth("100%");

            list_table = new Table()
                .setSummary(
                    Localization.getString(language,
                        "TABLE_SUMMARY_ONGOING_TASKS_LIST"))
                .setBgColor(ColorResourceProvider.getBorderList())
                .setCellPadding("3").setCellSpacing("1").setBorder("0")
                .setWidth("100%");
            // Set the class of the list
            list_table.setClass("LIST");
            // List header.
            TBody list = new TBody();

            // The header widths 15+15+15+20+35 add up to 100%, one for each of the five data cells
            // added per row in the loop below.
            TR rowTitle = new TR()
                                  .setBgColor(ColorResourceProvider
                                      .getRowListTitle())
                                  .addElement(
                                      newColumn("15%", "REFERENCEID",
                                          language))
                                  .addElement(
                                      newColumn("15%", "TYPE", language))
                                  .addElement(
                                      newColumn("15%", "DATE", language))
                                  .addElement(
                                      newColumn("20%", "ISSUER", language))
                                  .addElement(
                                      newColumn("35%", "DESCRIPTION",
                                          language));
            list.addElement(rowTitle);

            // Quotes are doubled so the company name cannot break out of the SQL literal
            String companyAbbvName = user.getCompany_abbv_name();
            if (companyAbbvName != null) {
                companyAbbvName = companyAbbvName.replace("'", "''");
            }

            // @formatter:off
            StringBuilder selectColumns = new StringBuilder();
            // Column order matters: every UNION branch reuses this same column list, the row loop
            // reads values by position, and the ORDER BY refers to column 4, ISSUE_DATE.
            selectColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
            selectColumns.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
            selectColumns.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
            selectColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION ");

            StringBuilder whereClause = new StringBuilder();
            whereClause.append(" where product.TNX_STAT_CODE in ('").append(
                "01").append("', '").append(
                "02").append("') ");
            whereClause
                .append(" and task.PERFORMED = '").append("N").append("'");
            whereClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
            whereClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
            // A task qualifies either as type 01 issued by this user, or as type 03 with assignee
            // type 03 addressed to the user's company. user.getId() is appended unquoted, and a
            // null company name is appended as the text null.
            whereClause.append(" and (");
            whereClause.append("(task.TYPE = '01' and task.ISSUE_USER_ID = ").append(user.getId()).append(") or ");
            whereClause.append("(task.TYPE = '03' and ")
                       .append("(task.ASSIGNEE_TYPE = '").append("03").append("' and task.DEST_COMPANY_ABBV_NAME = '")
                                                         .append(companyAbbvName).append("')))");
            // @formatter:on

            boolean isFirstProduct = true;

            // The where clause is shared by every branch. isFirstProduct suppresses the leading
            // UNION and, if it stays true, tells the code below that no product qualified.
            Enumeration enu = ProductFactory.getAvailableProducts();
            while (enu.hasMoreElements()) {
                String productCode = (String) enu.nextElement();

                // The collaboration ProductFactory returns null for a product with no counterparty
                // transaction table, so such products add no branch; neither do products the user
                // lacks counterparty access to.
                String counterpartyTablename = com.oblatro.portal.collaboration.product.util.ProductFactory
                    .getTransactionTableName(productCode);

                if (counterpartyTablename != null
                    && hasCounterpartyProductPermission(data, productCode)) {
                    query.append(isFirstProduct ? "" : " UNION ");
                    isFirstProduct = false;

                    query.append(selectColumns);
                    query.append(" from ").append(counterpartyTablename).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
                    // Example: with two qualifying products p1 and p2 the query reads select ...
                    // from T1 ... and product.PRODUCT_CODE = 'p1' UNION select ... from T2 ... and
                    // product.PRODUCT_CODE = 'p2', followed by the ORDER BY below.
                    query.append(whereClause.toString()).append(" and product.PRODUCT_CODE = '").append(productCode).append("'");
                }
            }

            // Appended once after the loop, so ordering by column 4 (task issue date, latest
            // first) applies to the whole UNION rather than to a single branch.
            query.append(" order by 4 desc");

            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            // With no branch the string holds only the ORDER BY, so nothing is executed and the
            // method falls through the finally block to return null.
            if (isFirstProduct == false) {
                con = PoolBrokerService.getConnection();
                stmt = con.createStatement();
                rset = stmt.executeQuery(dbAdapter
                    .getQueryWithOuterJoins(query.toString()));
                int i = 0;
                TR row = null;
                int modulo = 0;
                // Reads at most maxParam rows. i is tested before rset.next(), so no extra row is
                // consumed once the cap is reached and the next row is left for the check further
                // down. Example: a cap of 5 and 7 matching rows shows 5 rows plus a MORE_TASKS
                // link.
                while (i < this.maxParam && rset.next()) {
                    String refId = rset.getString(1);
                    String tnxTypeCode = rset.getString(2);
                    String productCode = rset.getString(3);
                    Timestamp taskIssueDate = rset.getTimestamp(4);
                    String taskType = rset.getString(5);
                    String taskAssigneeType = rset.getString(6);
                    String issueUserFirstName = rset.getString(7);
                    String issueUserLastName = rset.getString(8);
                    String issueCompanyName = rset.getString(11);
                    String tnxId = rset.getString(13);
                    String description = rset.getString(14);

                    // Translates the transaction type code into a label through the N002 code
                    // table, in the user's language.
                    String nameTTC = Localization.getDecode(language, "N002",
                        tnxTypeCode);

                    String screen = TechnicalResourceProvider
                        .getTechnicalResource("COUNTERPARTY_MC_SCREEN");

                    // These parameter names are the ones openFromCustomerPending in
                    // TasksMonitoringPortlet reads back: referenceid, productcode, tnxid and
                    // tnxtype.
                    RequestParametersSet paramsRefIdSet = null;
                    paramsRefIdSet = new RequestParametersSet()
                        .add(new RequestParameter("operation",
                            "TASKS_MONITORING"))
                        .add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(refId)))
                        .add(new RequestParameter("productcode", SecurityUtils.encodeHTML(productCode)))
                        .add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(tnxId)))
                        .add(new RequestParameter("tnxtype", tnxTypeCode));

                    A anchorRefIdRecord = AnchorBuilder.newPOSTAnchor("",
                        SecurityUtils.encodeHTML(screen), paramsRefIdSet);

                    row = new TR()
                                  .addElement(
                                      new TD()
                                          .setAlign("center")
                                          .setNoWrap(true)
                                          .addElement(
                                              anchorRefIdRecord
                                                  .addElement(SecurityUtils.encodeHTML(refId))))
                                  .addElement(
                                      new TD()
                                          .setAlign("center")
                                          .setNoWrap(true)
                                          .addElement(SecurityUtils.encodeHTML(nameTTC)))
                                  .addElement(
                                      new TD()
                                          .setAlign("center")
                                          .setNoWrap(true)
                                          .addElement(
                                              ConvertTools
                                                  .normalizeXML(
                                                      taskIssueDate,
                                                      data)));

                    // The issuer cell depends on the task type. Type 01 shows the localized YOU
                    // and type 02 the issuing user's name. Type 03 shows the user's name when the
                    // assignee type is 01 and the issuing company's name otherwise. Any other type
                    // adds no cell here.
                    if ("01"
                        .equals(taskType)) {
                        row.addElement(new TD()
                            .setAlign("center")
                            .setNoWrap(true)
                            .addElement(Localization.getString(language, "YOU")));
                    } else if ("02"
                        .equals(taskType)) {
                        row.addElement(new TD()
                            .setAlign("center")
                            .setNoWrap(true)
                            .addElement(
                                SecurityUtils.encodeHTML(issueUserFirstName)
                                    + "&nbsp;"
                                    + SecurityUtils.encodeHTML(issueUserLastName)));
                    } else if ("03"
                        .equals(taskType)) {
                        if ("01"
                            .equals(taskAssigneeType)) {
                            row.addElement(new TD()
                                .setAlign("center")
                                .setNoWrap(true)
                                .addElement(
                                    SecurityUtils.encodeHTML(issueUserFirstName)
                                        + "&nbsp;"
                                        + SecurityUtils.encodeHTML(issueUserLastName)));
                        } else {
                            row.addElement(new TD().setAlign("center")
                                .setNoWrap(true).addElement(SecurityUtils.encodeHTML(issueCompanyName)));
                        }
                    }

                    row.addElement(new TD()
                        .setAlign("left")
                        .setNoWrap(false)
                        .addElement(SecurityUtils.encodeHTML(description)));

                    // modulo flips between 0 and 1 on every row, so the 1st, 3rd and 5th rows get
                    // the first list background and the 2nd and 4th rows the second.
                    row.setBgColor(modulo == 0 ? ColorResourceProvider
                        .getBackGroundList1() : ColorResourceProvider
                        .getBackGroundList2());
                    modulo = modulo == 0 ? 1 : 0;
                    list.addElement(row);
                    i++;
                }

                // Zero rows, which includes a cap of 0, return only a one-cell message table; the
                // list holding just the header row is dropped.
                if (i == 0) {
                    return root
                        .addElement(new Table()
                            .setSummary("")
                            .addElement(
                                new TR()
                                    .addElement(new TD()
                                        .addElement(Localization
                                            .getGTPString(language,
                                                "DISPLAY_NO_ONGOING_TASK")))));
                }

                list_table.addElement(list);
                A anchorRecord = null;
                // One more row after the loop means there are more tasks than the cap allows, so a
                // GET link to the message center screen with operation TASKS_MONITORING goes under
                // the list.
                if (rset.next()) {
                    RequestParametersSet paramsSet = new RequestParametersSet();

                    String anchorText = "MORE_TASKS";
                    paramsSet.add(new RequestParameter("operation",
                        "TASKS_MONITORING"));

                    anchorRecord = AnchorBuilder.newGETAnchor(Localization
                        .getGTPString(language, anchorText),
                        "CounterpartyMessageCenterScreen", paramsSet);
                }

                top_table
                    .addElement(new TBody().addElement(new TR()
                        .addElement(new TD().addElement(list_table))));

                root.addElement(new P());
                root.addElement(top_table);
                root.addElement(new BR());
                if (anchorRecord != null) {
                    root.addElement(anchorRecord);
                    root.addElement(new BR());
                    root.addElement(new BR());
                }

                // stmt is set to null after closing so the finally block does not close it a
                // second time; on the error path the finally block closes it instead.
                rset.close();
                stmt.close();
                stmt = null;
                return root;
            }
        } catch (Exception e) {
            // If the failure came before any branch was appended, the error text reads No
            // Statement instead of an empty query.
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }

            // The exception message carries the SQL built so far; the returned element shows the
            // ERROR_MSG_GLOGAL_LIST text in the user's language.
            GTPException gtpException = new GTPException(data,
                "Light Todo List" + query.toString(), e);

            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");

        } finally {
            // A close failure is only logged, so it does not replace the result or the original
            // exception.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    LOG.error("Error closing resource");
                }
            }
            // releaseConnection is called on every path, including when con is still null because
            // no query ran.
            PoolBrokerService.releaseConnection(con);

        }
        return null;
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.common.portlets.GTPRootPortlet#init()
     */
    @Override
    public void init() throws PortletException {
        // Both values come from the portlet configuration. A missing or non-numeric max_records
        // makes Integer.parseInt throw NumberFormatException out of init, leaving maxParam at -1
        // so getContent renders nothing.
        this.permission = getPortletConfig().getInitParameter(PERMISSION);
        this.maxParam = Integer.parseInt(getPortletConfig().getInitParameter(
            MAX_RECORDS));

    }

    /**
     * Derives the per-product permission key from the product code (for example ip gives
     * IP_COUNTERPARTY_ACCESS), maps it through PermissionsResourceProvider and checks it against
     * the user's ACL. Unlike the check in getContent, this one does not take the user's entities.
     */
    private boolean hasCounterpartyProductPermission(RunData data,
        String productCode) {
        GTPAccessControlList acl = ((GTPRunData) data).getUserAcl();
        StringBuilder counterpartyPermission = new StringBuilder();
        counterpartyPermission.append(productCode.toUpperCase()).append(
            "_COUNTERPARTY_ACCESS");

        return acl.hasPermission(PermissionsResourceProvider
            .getPermissionResource(counterpartyPermission.toString()));
    }

    /**
     * Builds one header cell marked scope col, centred, non-wrapping and of the given width,
     * holding the localized title padded with non-breaking spaces on each side.
     */
    TH newColumn(String width, String title, String language) {
        return ((TH) new TH().addAttribute("scope", "col"))
            .setAlign("center")
            .setWidth(width)
            .setNoWrap(true)
            .addElement(
                "&nbsp;" + Localization.getGTPString(language, title)
                    + "&nbsp;");
    }

}
