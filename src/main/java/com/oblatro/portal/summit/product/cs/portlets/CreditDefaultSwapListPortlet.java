/*
 * Renders credit default swap (product code CS) screens as Apache ECS HTML for a Turbine portal.
 * inquiryCSHistory builds its own SQL over the CS transaction table and joins it with the action
 * cross-reference, three user lookups and the master table. It turns each result row into a table
 * row with a reporting-popup link and an optional action-required anchor, then either returns the
 * page or exports the bare list when export_list is present. The other public methods pick an XML
 * list definition under LISTDEF_FOLDER, by a fixed name or by the tnxtype and mode request
 * parameters, and execute it. Every method turns a caught failure into a localized error element
 * built by GTPException rather than letting it propagate.
 */
package com.oblatro.portal.summit.product.cs.portlets;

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
 * This class provides all screens related to Inquiry CS History, List of
 *         CS transactions in initial and modifiable state
 **/
public class CreditDefaultSwapListPortlet extends AbstractHistoryPortlet {
	
	/**
	 * Classpath prefix shared by every list definition loaded here; each method appends a base
	 * name and ".xml", so the template list resolves to summit/listdef/customer/CS/templateCS.xml.
	 */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/CS/"; 
    /* (non-Javadoc)
     * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder()
     */
    @Override
	public String getListdefRootFolder(){
    	// Hands the base class the same folder the methods below resolve their definitions
    	// against.
    	return LISTDEF_FOLDER;
    }
    
    /**
     * Reads referenceid and export_list from the request and runs one parameterized query for that
     * reference. It returns the assembled page in normal mode, or null once the list has been
     * exported. Any failure while querying or rendering comes back as an error element that
     * carries the SQL text.
     */
    public ElementContainer inquiryCSHistory(RunData data) {
        // Get the language id of the session
        String language = ((GTPUser) data.getUser()).getLanguage();
        // Get a reference to the ID
        String refId = data.getParameters().getString("referenceid");
        // Get the file format for export
        String outputFormat = data.getParameters().getString("export_list");
        // Receives top_table only after the query succeeds; on the error path the method returns
        // before anything is added here.
        ElementContainer root = new ElementContainer();
        // Where the results are put before being sent to output
        Table top_table = null;
        // Declared outside the try because the export step at the end uses this inner list table,
        // without the header row that holds the thread link.
        Table list_table = null;

        // Create the URL to be used to redirect to the THREAD History
        RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        // The thread-history link reopens the current screen in THREAD mode and keeps the same
        // referenceid, so the user switches views of the same transaction.
        duriThreadHistory.setScreen(data.getScreen());
        duriThreadHistory.addQueryData("mode", "THREAD");
        duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
        duriThreadHistory.addQueryData("option", "HISTORY");
        duriThreadHistory.addQueryData("referenceid", refId);
        A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(language,
            "SWITCH_TO_THREADHISTORY"));
        // Single right-aligned row holding the thread link; it later becomes the first row of
        // top_table, above the list.
        Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0").setBorder("0").setWidth("100%")
                .addElement(new TR().addElement(new TD().addElement(threadA).setAlign("right")));
        Connection con = null;
        PreparedStatement stmt = null;

        StringBuilder query = new StringBuilder();

        try {
            // The pooled connection is given back in the finally block, whether the query succeeds
            // or throws.
            con = PoolBrokerService.getConnection();
            // The adapter supplies database-specific SQL: the null substitution for user names and
            // the final form of the join syntax at prepare time.
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder(
                    "0").setWidth("100%");
            list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder(
                    "0").setWidth("100%");
            TBody list = new TBody();

            // Title row with nine columns. Their order must match the cells added for each result
            // row, and the last 1% column is left blank to sit above the action-required icon.
            list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
                .addElement(
                    new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM")).setStyle(
                            "font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "STATUS"))
                            .setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "CURCODE")).setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "AMOUNT")).setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "INP_USER"))
                            .setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "CTL_USER"))
                            .setStyle("font-size: 8pt")))
                .addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getGTPString(language, "RLS_USER"))
                            .setStyle("font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(
                        new Font().addElement("&nbsp;"))));

            // When ProductFactory has no column name, the literal null is selected instead. That
            // keeps the select list at 26 columns, so the positions read below (23 to 25) stay
            // fixed whatever the product configuration.
            String liabAmtLabel = ProductFactory.getTnxLiabAmtName("CS") == null ? "null" : "inquiry."
                    + ProductFactory.getTnxLiabAmtName("CS");
            String curCodeLabel = ProductFactory.getTnxCurCodeName("CS") == null ? "null" : "inquiry."
                    + ProductFactory.getTnxCurCodeName("CS");
            String companyLabel = ProductFactory.getCustomerName("CS") == null ? "null" : "inquiry."
                    + ProductFactory.getCustomerName("CS");
            String counterpartyLabel = ProductFactory.getCounterpartyName("CS") == null ? "null" : "inquiry."
                    + ProductFactory.getCounterpartyName("CS");
            // Build the SQL statement
            query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ").append(
                "inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ").append(
                "inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ").append(
                dbAdapter.nullValue("b.last_name", "' '")).append(", ").append(dbAdapter.nullValue("b.first_name", "' '"))
                .append(", ").append(dbAdapter.nullValue("c.last_name", "' '")).append(", ").append(
                    dbAdapter.nullValue("c.first_name", "' '")).append(", ").append(
                    dbAdapter.nullValue("d.last_name", "' '")).append(", ").append(
                    dbAdapter.nullValue("d.first_name", "' '")).append(", ").append(curCodeLabel).append(", ").append(
                liabAmtLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").append(companyLabel)
                .append(", ").append(counterpartyLabel).append(
                    ", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
            // The five opening parentheses pair with the five joins below, each of which closes
            // one: actionreq, b, c, d and master.
            query.append(" from (((((").append(ProductFactory.getTransactionTableName("CS")).append(" inquiry ");
            // The type_code '01' filter sits in the ON clause rather than the WHERE clause. A
            // transaction without such a link still appears, with null child_tnx_id and type_code
            // (columns 23 and 24).
            query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(
                " actionreq on inquiry.product_code = actionreq.product_code ").append(
                " and inquiry.ref_id = actionreq.ref_id ").append(" and inquiry.tnx_id = actionreq.tnx_id ").append(
                " and actionreq.type_code = '").append("01").append("')");
            // GTP_USER is joined three times, as b, c and d, for the input, control and release
            // users; outer joins keep the row when a user id has no match.
            query.append(" left outer join ").append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");
            query.append(" left outer join ").append("GTP_USER").append(" c on inquiry.ctl_user_id = c.user_id) ");
            query.append(" left outer join ").append("GTP_USER").append(
                " d on inquiry.release_user_id = d.user_id) ");
            // The master join provides only the last column, master.prod_stat_code, which the row
            // loop does not read.
            query.append(" left outer join ").append(ProductFactory.getMasterTableName("CS")).append(
                " master on inquiry.ref_id = master.ref_id) ");
            // The reference id is the only bind parameter, filled from the referenceid request
            // value just before execution.
            query.append(" where inquiry.ref_id = ?");
            // Only transactions whose tnx_stat_code is 04 or 07 are listed.
            query
                    .append(" and ( inquiry.tnx_stat_code  = '").append("04").append(
                        "'").append(" or inquiry.tnx_stat_code  = '").append("07")
                    .append("')");
            query.append(" and inquiry.product_code ='").append(ConvertTools.prepareStringForQuery(
                "CS")).append("'");
            // Orders by select-list position 2, bo_release_dttm, ascending by default; this is the
            // same timestamp shown in the first column.
            query.append(" order by 2 ");

            // The text prepared is the adapter's version of the query, not the raw builder
            // contents, so the error message built in the catch may differ from what actually ran.
            stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
            stmt.setString(1, refId);

            ResultSet rset = stmt.executeQuery();

            // Row colour toggle: the first row gets COLOR_BG_LIST1, the second COLOR_BG_LIST2, the
            // third COLOR_BG_LIST1 again, and so on.
            int modulo = 0;

            while (rset.next()) {
                // Indices follow the select-list order built above; columns 1 and 5 (release_dttm
                // and tnx_stat_code) are selected but not read in this loop.
                Timestamp bo_release_dttm = rset.getTimestamp(2);
                String tnxTypeCode = rset.getString(3);
                String subTnxTypeCode = rset.getString(4);
                String prodStatCode = rset.getString(6);
                String tnxId = rset.getString(7);
                BigDecimal tnxAmt = rset.getBigDecimal(8);
                String tnxCurCode = rset.getString(9);

                // Columns 23 and 24 come from the cross-reference join and are null when no type
                // '01' link exists; column 25 is the transaction's own action code.
                String childId = rset.getString(23);
                String linkType = rset.getString(24);
                String actionReq = rset.getString(25);

                // Each name part is encoded separately and joined with a raw &nbsp;. These strings
                // are added to the cell without another encoding pass, which would escape the
                // separator. Missing names come back as ' ' from nullValue, so the cell shows a
                // blank rather than null.
                String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(11));
                String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(13));
                String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(15));
                // A missing sub-type shows as a blank cell; otherwise it is decoded through table
                // N003 for the session language and then HTML-encoded.
                String subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;" : SecurityUtils.encodeHTML(Localization.getDecode(language,
                    "N003", subTnxTypeCode));
                // The colour is chosen from the current value before it is flipped, so the very
                // first row always uses COLOR_BG_LIST1.
                String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
                if (modulo == 0)
                    modulo = 1;
                else
                    modulo = 0;
                
                // The popup receives FULL for transaction type 01 and SUMMARY for any other type,
                // including a null type.
                String optionReporting  = "01".equals(tnxTypeCode) ? "FULL" : "SUMMARY";
                
                // An empty formatted amount is replaced by &nbsp; so the cell is not empty.
                String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? SecurityUtils
                    .encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)) : "&nbsp;");
                // Add a row to the table
                TR row = new TR().setBgColor(color)
                    .addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new A("javascript:oblatro.popup.showReporting('" + SecurityUtils.encodeHTML(optionReporting) + "','" + "CS"
                                + "','"
                                + SecurityUtils.encodeHTML(ConvertTools.filterString(refId))+"','"
                                + SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)) + "')").addElement(
                                new Font().addElement(SecurityUtils.encodeHTML(ConvertTools.normalizeXML(bo_release_dttm, data)))
                                    .setStyle("font-size: 8pt")))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(
                                SecurityUtils.encodeHTML(Localization.getDecode(language, "N002", tnxTypeCode))).addElement("&nbsp;").addElement(
                                subTnxTypeCodeValue).setStyle("font-size: 8pt")))
                    .addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(SecurityUtils.encodeHTML(Localization.getDecode(language, "N005", prodStatCode)))
                                .setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt")))
                    .addElement(
                        new TD().setAlign("right").setNoWrap(true).addElement(
                            new Font().addElement(amt).setStyle("font-size: 8pt")))
                    .addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(inputUser).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(controlUser).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                            new Font().addElement(releaseUser).setStyle("font-size: 8pt")));

                // Content of the ninth cell: either an action-required anchor or a blank
                // placeholder.
                Element actionElement;
                // The icon appears only when an action code is present, no child transaction has
                // answered it yet, and the link row exists. Because the join brings only type '01'
                // rows, linkType is either '01' or null here.
                if ((actionReq != null) && (actionReq.length() != 0) && ((childId == null) || (childId.length() == 0))
                        && ("01".equals(linkType))) {

                    // The anchor posts back the reference and transaction ids with tnxtype fixed
                    // at 13, whatever the type of the listed transaction.
                    RequestParametersSet paramsActionCodeSet = new RequestParametersSet().add(
                        new RequestParameter("referenceid", refId)).add(new RequestParameter("tnxid", tnxId)).add(
                        new RequestParameter("tnxtype", "13"));
                    // Action code 12 posts mode DISCREPANT with option EXISTING; any other
                    // non-empty code posts option ACTION_REQUIRED with no mode parameter.
                    if ("12".equals(actionReq)) {
                        // option is EXISTING
                        paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
                        paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));

                    } else {
                        // option is ACTION_REQUIRED
                        paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
                        // mode is null
                    }
                    // The icon's tooltip is the action code decoded through table N042, and the
                    // POST targets the same screen that produced this list.
                    actionElement = AnchorBuilder.newPOSTAnchor(new IMG(ImageResourceProvider
                        .getImage("ACTIONREQUIRED")).setTitle(Localization.getDecode(
                        language, "N042", actionReq)), data.getScreen(), paramsActionCodeSet);

                } else {
                    // The placeholder keeps every row at nine cells so the columns stay aligned
                    // with the title row.
                    actionElement = new Font().addElement("&nbsp;");
                }
                // Appended after the other eight cells, so it lands under the blank 1% title
                // column.
                row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));

                list.addElement(row);
            }

            // The list table gets its body first; top_table then wraps two rows, the thread-link
            // header and the list table.
            list_table.addElement(list);
            top_table.addElement(new TBody().addElement(
                new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor()))).addElement(
                new TR().addElement(new TD().addElement(list_table))));

            RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
            duriReportingPopup.setScreen("ReportingPopup");
        } catch (Exception e) {
            // The error text carries the SQL built so far, or "??" when the failure happened
            // before any of it was appended.
            query = query.length() == 0 ? query.append("??") : query;
            GTPException gtpException = new GTPException(data, ("Inquiry CS History -" + query.toString()), e);
            // The finally block still runs after this return, closing the statement and releasing
            // the connection.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Close and release failures are wrapped in a GTPException that is created and not
            // thrown. The inner try lets the connection release still run when closing the
            // statement fails.
            try {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception ee) {
                        new GTPException(data, ee.toString(), ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                new GTPException(data, eee.toString(), eee);
            }
        }

        // Reached only when the query succeeded, since the catch returns early.
        root.addElement(top_table);
        // Expire the cached list
        Utils.expireList(data);

        // If we are not in export mode but normal
        if (data.getParameters().getString("export_list") == null)
            return root;

        // Export mode: only list_table, without the thread-link header, is written in the
        // requested format, and the method returns null instead of a container.
        try {
            // Export the list
            ExportListTable.exportTable(data, list_table, outputFormat);
            return null;
        } catch (GTPException gtpException) {
            // An export failure is reported as the same localized list error used for query
            // failures.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed inquiryCS list definition with no parameter-based choice.
     */
    public ElementContainer inquiryCSTransactionsList(RunData data) {
        try {
            // Get the list definition
            String defFileName = "inquiryCS";
            // ListDef loads the XML from the classpath and execute renders it. The cast to
            // ElementContainer sits inside the try, so a failed load, execution or cast all end in
            // the error element.
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Inquiry CS Transactions CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens list of existing CDSs
     */
    public ElementContainer openExistingCSsList(RunData data) {
        // tnxtype chooses the definition: 01 gives initiationExistingCS, 03 gives amendExistingCS
        // and 13 gives inquireExistingCS, ignoring case. Calling equalsIgnoreCase on the literal
        // means a missing parameter simply matches nothing.
        try {
            // Get the list definition
            String defFileName = null;
            String tnxType = data.getParameters().getString("tnxtype");

            if ("01".equalsIgnoreCase(tnxType)) {
                defFileName = "initiationExistingCS";
            } else if ("03".equalsIgnoreCase(tnxType)) {
                defFileName = "amendExistingCS";
            } else if ("13".equalsIgnoreCase(tnxType)) {
                defFileName = "inquireExistingCS";
            }
            // The exception thrown here is caught by this method's own catch, so the caller
            // receives the error element rather than an exception.
            if (defFileName == null)
                throw new GTPException(data, "No proper ListDef file");
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Existing CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Uses the same tnxtype-to-file mapping and error text as openExistingCSsList. Here
     * equalsIgnoreCase is called on the parameter itself, so a missing tnxtype raises an exception
     * inside the try, which the catch turns into the same error element.
     */
    public ElementContainer openExistingCSsListForCopy(RunData data) {
        try {
            // Get the list definition
            String defFileName = null;
            String tnxType = data.getParameters().getString("tnxtype");

            if (tnxType.equalsIgnoreCase("01")) {
                defFileName = "initiationExistingCS";
            } else if (tnxType.equalsIgnoreCase("03")) {
                defFileName = "amendExistingCS";
            } else if (tnxType.equalsIgnoreCase("13")) {
                defFileName = "inquireExistingCS";
            }
            if (defFileName == null)
                throw new GTPException(data, "No proper ListDef file");
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Existing CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed maintainPurgedCS definition.
     */
    public ElementContainer openMaintainCSPurgedList(RunData data) {
        try {
            // Get the list definition
            String defFileName = "maintainPurgedCS";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain CS Purged List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed maintainRejectedCS definition.
     */
    public ElementContainer openMaintainCSRejectedList(RunData data) {
        try {
            // Get the list definition
            String defFileName = "maintainRejectedCS";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain CS Rejected List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed maintainUnsignedCS definition.
     */
    public ElementContainer openMaintainCSUnsignedList(RunData data) {
        try {
            // Get the list definition
            String defFileName = "maintainUnsignedCS";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain CS Unsigned List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Chooses a definition from both tnxtype (01, 03 or 13) and mode (DRAFT or UNSIGNED); for
     * example, tnxtype 03 with mode UNSIGNED loads unsignedAmendCS.xml. Any other combination
     * leaves defFileName null and produces the error element. Both parameters are used as method
     * receivers, so either one missing raises an exception inside the try, which the catch handles
     * the same way.
     */
    public ElementContainer openPendingCSsList(RunData data) {
        try {
            // Get the list definition
            String defFileName = null;
            String mode = data.getParameters().getString("mode");
            String tnxType = data.getParameters().getString("tnxtype");

            if (tnxType.equalsIgnoreCase("01")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftInitiationCS";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedInitiationCS";
                }
            } else if (tnxType.equalsIgnoreCase("03")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftAmendCS";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedAmendCS";
                }

            } else if (tnxType.equalsIgnoreCase("13")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftInquireCS";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedInquireCS";
                }
            }
            // A known tnxtype paired with an unknown mode also reaches this branch, because the
            // inner if chains have no else.
            if (defFileName == null)
                throw new GTPException(data, "No proper ListDef file");

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Pending CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed pendingCS definition, with no tnxtype or mode choice.
     */
    public ElementContainer openPendingCSTransactionsList(RunData data) {
        try {
            // Get the list definition
            String defFileName = "pendingCS";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Pending CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * The full file name is written out here rather than built from a base name and ".xml".
     */
    public ElementContainer openTemplateCSsList(RunData data) {
        try {
            // Get the list definition
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateCS.xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Template CS List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Runs the fixed updateEntityRecords definition from the same CS folder.
     */
    public ElementContainer openUpdateEntityTransactionsList(RunData data) {
        try {
            // Get the list definition
            String listDefFilename = "updateEntityRecords";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(data, " Swap Update Entity List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
}
