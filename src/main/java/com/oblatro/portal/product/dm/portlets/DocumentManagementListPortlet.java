/*
 * Renders the HTML lists shown for DM products as Apache ECS element containers for Turbine
 * requests. Most list methods build a classpath path from LISTDEF_FOLDER plus a fixed or
 * request-chosen base name, load it as a ListDef and return what it executes; any failure becomes
 * a localized error view through GTPException.toECS. Three methods instead run SQL over a pooled
 * connection and build the table by hand: inquiryDMHistory lists one reference's transaction
 * history and can export it, while openMaintainDocumentDMList and openUnversionnedDMList are
 * searchable, sortable reference lists. Each of those three returns its statement and connection
 * in a finally block.
 */
package com.oblatro.portal.product.dm.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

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
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public methods take the request's RunData and return an ElementContainer to render, or null when
 * the history is exported instead. Layout constants such as COLOR_BORDER_LIST and
 * COLOR_ROW_LIST_TITLE, and helpers such as completeForm, buildAnchorSort and getCurrentURI, are
 * not declared here and are inherited.
 */
public class DocumentManagementListPortlet extends ActionPortlet {

    /**
     * Used only by the finally blocks of the two search lists, to record a failure while closing
     * the statement or releasing the connection.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(DocumentManagementListPortlet.class);

    /**
     * Classpath folder of the ListDef XML files. Each ListDef method appends a base name and
     * ".xml", so "inquiryDM" loads trade/listdef/customer/DM/inquiryDM.xml; the trailing slash is
     * required for that concatenation.
     */
    private static final String LISTDEF_FOLDER = "trade/listdef/customer/DM/";

    /**
     * Executes the fixed actionRequiredDM list definition for the current request and casts its
     * result to ElementContainer. Any exception, including a missing file or a failed cast, is
     * wrapped with the context "Open Action Required DM" and rendered as the ERROR_MSG_GLOGAL_LIST
     * view in the user's language, so the caller gets a container rather than an exception.
     */
    public ElementContainer actionRequired(final RunData data) {
        try {
            String defFileName = "actionRequiredDM";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Action Required DM", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Shows the transactions with status code 03 or 04 for the reference in the referenceid
     * parameter, taken from the transaction table of the product named by productcode and joined
     * with its master row and with the input, control and release users. The first result row also
     * fills a header with entity, back-office reference, customer reference and counterparty. An
     * output-format selector and export link follow the table; when the request carries
     * export_list, the table is exported and null is returned instead of the page.
     */
    public ElementContainer inquiryDMHistory(RunData data) {
        ElementContainer root;

        String language = ((GTPUser) data.getUser()).getLanguage();
        // These three request values drive the rest: refId selects the rows and names the export
        // file, outputFormat preselects a format option and is passed to the exporter, and
        // productCode picks both table names and goes into each row's reporting link.
        String refId = data.getParameters().getString("referenceid");
        String outputFormat = data.getParameters().getString("export_list");
        String productCode = data.getParameters().getString("productcode");

        root = new ElementContainer();

        // Header starts with a blank row and a row showing the reference, HTML-encoded because it
        // comes straight from the request. More label/value rows are appended while the first
        // result row is read, so the header is complete only after the loop.
        Table tableHeader = new Table()
                .setCellSpacing("0")
                .setCellPadding("0")
                .setBorder("0")
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .addElement(new Font()
                                                        .addElement(
                                                                Localization
                                                                        .getGTPString(
                                                                                language,
                                                                                "REFERENCEID")
                                                                        + "&nbsp;")
                                                        .setStyle(
                                                                "font-size:10pt")))
                                .addElement(
                                        new TD().addElement(new Font()
                                                .addElement(
                                                        SecurityUtils
                                                                .encodeHTML(refId))
                                                .setStyle(
                                                        "font-weight: bold; font-size:10pt"))));
        // Outer frame: its body later holds the header table followed by a row containing
        // list_table, giving the border colour around the list.
        Table top_table = new Table().setBgColor(COLOR_BORDER_LIST)
                .setCellPadding("0").setCellSpacing("0").setBorder("0")
                .setWidth("100%");
        // Declared outside the try so the export step after the finally block can reach it; the
        // catch returns early, so the export never receives it null.
        Table list_table = null;

        Connection con = null;
        Statement stmt = null;
        // Kept outside the try so the catch can put the SQL text into the error message.
        StringBuilder query = new StringBuilder();

        try {
            // Pooled connection; it must go back through releaseConnection in the finally block
            // whatever happens below.
            con = PoolBrokerService.getConnection();

            // The adapter supplies the database-specific SQL pieces: a null-substitution
            // expression for each user name column and a final rewrite of the query's outer joins.
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            list_table = new Table().setBgColor(COLOR_BORDER_LIST)
                    .setCellPadding("3").setCellSpacing("1").setBorder("0")
                    .setWidth("100%");
            TBody list = new TBody();

            // Title row with eight columns whose widths add up to 100%: release time 5%, type 10%,
            // status 10%, currency 5%, amount 10% and the three user names 20% each. Each data row
            // added in the loop must append its cells in this same order.
            list.addElement(new TR()
                    .setBgColor(COLOR_ROW_LIST_TITLE)
                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language,
                                                            "RELEASE_DTTM"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("10%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "TYPE"))
                                                    .setStyle("font-size: 8pt")))

                    .addElement(
                            new TD().setAlign("center").setWidth("10%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "STATUS"))
                                                    .setStyle("font-size: 8pt")))

                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "CURCODE"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("10%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "AMOUNT"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("20%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "INP_USER"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("20%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "CTL_USER"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("20%")
                                    .setNoWrap(true).addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(
                                                            language, "RLS_USER"))
                                                    .setStyle("font-size: 8pt"))));

            // The loop reads columns by position, so this order matters: 1 release_dttm, 2
            // tnx_type_code, 3 tnx_stat_code, 4 prod_stat_code, 5 tnx_id, 6 tnx_cur_code, 7
            // tnx_amt.
            query.append("Select a.release_dttm, a.tnx_type_code, a.tnx_stat_code, a.prod_stat_code, a.tnx_id, a.tnx_cur_code, a.tnx_amt, ");
            // Columns 8 to 13 are the last and first names of the input (b), control (c) and
            // release (d) users, each passed through the adapter's nullValue with a single-space
            // literal as the substitute.
            query.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ");
            query.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ");
            query.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ");
            query.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ");
            query.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");
            query.append(dbAdapter.nullValue("d.first_name", "' '")).append(" ");
            // Columns 14 to 17 are the transaction's own references and counterparty, and 18 to 21
            // the same fields from the master row; the header picks one of the two sets by product
            // status.
            query.append(", a.cust_ref_id, a.entity, a.bo_ref_id, a.counterparty_name");
            query.append(", master.cust_ref_id, master.entity, master.bo_ref_id, master.counterparty_name");
            // Both table names come from ProductFactory for the product code, so one query serves
            // any product whose tables have these columns. The nested left joins keep a
            // transaction row even when a user id has no GTP_USER match.
            query.append(" from (((").append(ProductFactory.getTransactionTableName(productCode));
            query.append(" a left outer join GTP_USER b on a.inp_user_id = b.user_id) ");
            query.append(" left outer join GTP_USER c on a.ctl_user_id = c.user_id) ");
            query.append(" left outer join GTP_USER d on a.release_user_id = d.user_id)");

            // Left outer join on ref_id, so a transaction still appears when no master row exists;
            // the master columns then come back null.
            query.append("  left outer join ").append(ProductFactory.getMasterTableName(productCode)).append(" master on a.ref_id = master.ref_id");
            // The request's reference goes through prepareStringForQuery before it is placed
            // between quotes in the SQL text.
            query.append(" where a.ref_id = '");
            query.append(ConvertTools.prepareStringForQuery(refId)).append("'");
            // Restricts the rows to tnx_stat_code 03 or 04; the surrounding parentheses keep the
            // OR inside the ref_id condition.
            query.append(" and   (a.tnx_stat_code  = '");
            query.append("03").append("'");
            query.append(" or   a.tnx_stat_code  = '");
            query.append("04")
                    .append("')");
            // Sorts by the first selected column, release_dttm.
            query.append(" order by 1 ");

            stmt = con.createStatement();

            // The finished text goes through getQueryWithOuterJoins before execution, letting the
            // adapter rewrite the join syntax for its database.
            ResultSet rset = stmt.executeQuery(dbAdapter
                    .getQueryWithOuterJoins(query.toString()));

            // Flipped between 0 and 1 after each row to alternate background colours.
            int modulo = 0;
            Timestamp release_dttm = null;
            String tnxTypeCode = null;
            String prodStatCode = null;
            String tnxId = null;
            String curCode = null;
            BigDecimal amt = null;
            String convertedAmt = null;
            StringBuilder inpUserNameBuf = null;
            String inpUserName = null;

            // header data (entity, references, counterparty) is built from the first row only
            boolean isFirst = true;

            // One list row per transaction; with no matching rows the list keeps only its title
            // row and the header shows only the reference.
            while (rset.next()) {

                release_dttm = rset.getTimestamp(1);
                tnxTypeCode = rset.getString(2);
                prodStatCode = rset.getString(4);
                tnxId = rset.getString(5);
                curCode = rset.getString(6);
                amt = rset.getBigDecimal(7);
                // normalizeXML formats the amount for the currency and language; an empty result
                // is replaced by &nbsp; so the cell still renders. When the result is non-empty
                // the formatter runs twice, once for the test and once for the value.
                convertedAmt = (ConvertTools.normalizeXML(amt, curCode,
                        language).length() != 0) ? ConvertTools
                        .normalizeXML(amt, curCode, language) : "&nbsp;";
                inpUserNameBuf = new StringBuilder();
                // If the user reference is not null, build inp_user_name
                if (rset.getString(9) != null) {
                    // Shown as first name, non-breaking space, last name (column 9 then column 8),
                    // both HTML-encoded; for example first "F" and last "L" give "F&nbsp;L".
                    inpUserNameBuf
                            .append(SecurityUtils.encodeHTML(rset.getString(9)))
                            .append("&nbsp;")
                            .append(SecurityUtils.encodeHTML(rset.getString(8)));
                    inpUserName = inpUserNameBuf.toString();
                }
                // Otherwise, set to "Deleted User"
                else {
                    // Only the first-name column decides this branch; the fallback is a localized
                    // label and, unlike the built names, is not passed through encodeHTML.
                    inpUserName = Localization.getGTPString(language,
                            "DELETED_USER");
                }

                // Control user name comes from columns 11 (first) and 10 (last) in the same
                // first-then-last order as the input user.
                StringBuilder ctlUserNameBuf = new StringBuilder();
                String ctlUserName = null;
                // If the user reference is not null, build ctl_user_name
                if (rset.getString(11) != null) {
                    ctlUserNameBuf.append(
                            SecurityUtils.encodeHTML(rset.getString(11)))
                            .append("&nbsp;")
                            .append(SecurityUtils.encodeHTML(rset.getString(10)));
                    ctlUserName = ctlUserNameBuf.toString();
                }
                // Otherwise, set to "Deleted User"
                else {
                    ctlUserName = Localization.getGTPString(language,
                            "DELETED_USER");
                }

                // Release user name comes from columns 13 (first) and 12 (last), built like the
                // other two names.
                StringBuilder rlsUserNameBuf = new StringBuilder();
                String rlsUserName = null;
                // If the user reference is not null, build rls_user_name
                if (rset.getString(13) != null) {
                    rlsUserNameBuf
                            .append(SecurityUtils.encodeHTML(rset.getString(13)))
                            .append("&nbsp;")
                            .append(SecurityUtils.encodeHTML(rset.getString(12)));
                    rlsUserName = rlsUserNameBuf.toString();
                }
                // Otherwise, set to "Deleted User"
                else {
                    rlsUserName = Localization.getGTPString(language,
                            "DELETED_USER");
                }

                // Runs for the first row in release order only, so the header shows the fields of
                // the earliest listed transaction.
                if (isFirst) {

                    String tnxCustRefId = rset.getString(14);
                    String tnxEntity = rset.getString(15);
                    String tnxBoRefId = rset.getString(16);
                    String tnxCounterparty = rset.getString(17);

                    String masterCustRefId = rset.getString(18);
                    String masterEntity = rset.getString(19);
                    String masterBoRefId = rset.getString(20);
                    String masterCounterparty = rset.getString(21);

                    String strEntity;
                    String strBoRefId;
                    String strCustRefId;
                    String strCounterpartyName;

                    // Product status 01 takes the header fields from the transaction row itself;
                    // any other value, null included, takes them from the master row. For example
                    // prod_stat_code "01" shows a.entity, while "03" shows master.entity.
                    if (!"01".equals(prodStatCode)) {
                        strEntity = masterEntity;
                        strBoRefId = masterBoRefId;
                        strCustRefId = masterCustRefId;
                        strCounterpartyName = masterCounterparty;
                    } else {
                        strEntity = tnxEntity;
                        strBoRefId = tnxBoRefId;
                        strCustRefId = tnxCustRefId;
                        strCounterpartyName = tnxCounterparty;
                    }

                    // The entity row needs both a non-null entity and a user for whom hasEntities
                    // is true, so a user without entities never sees it even when the data carries
                    // one.
                    if (strEntity != null
                            && ((GTPUser) data.getUser()).hasEntities()) {
                        // build entity data
                        tableHeader
                                .addElement(new TR()
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                Localization
                                                                        .getGTPString(
                                                                                language,
                                                                                "ENTITY")
                                                                        + ":"
                                                                        + "&nbsp;")
                                                        .setStyle(
                                                                "font-size:10pt")))
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                SecurityUtils
                                                                        .encodeHTML(strEntity))
                                                        .setStyle(
                                                                "font-weight: bold; font-size:10pt"))));
                    }

                    // Each optional header row is added only when its value is non-null; the value
                    // is HTML-encoded and shown bold, and the label ends with a colon and &nbsp;.
                    if (strBoRefId != null) {
                        // build bo reference id
                        tableHeader
                                .addElement(new TR()
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                Localization
                                                                        .getGTPString(
                                                                                language,
                                                                                "BO_REFERENCEID")
                                                                        + ":"
                                                                        + "&nbsp;")
                                                        .setStyle(
                                                                "font-size:10pt")))
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                SecurityUtils
                                                                        .encodeHTML(strBoRefId))
                                                        .setStyle(
                                                                "font-weight: bold; font-size:10pt"))));
                    }

                    // Customer reference row, labelled CUST_REFERENCEID, comes after the
                    // back-office reference, so the header order is reference, entity, back-office
                    // reference, customer reference, counterparty.
                    if (strCustRefId != null) {
                        // build user reference
                        tableHeader
                                .addElement(new TR()
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                Localization
                                                                        .getGTPString(
                                                                                language,
                                                                                "CUST_REFERENCEID")
                                                                        + ":"
                                                                        + "&nbsp;")
                                                        .setStyle(
                                                                "font-size:10pt")))
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                SecurityUtils
                                                                        .encodeHTML(strCustRefId))
                                                        .setStyle(
                                                                "font-weight: bold; font-size:10pt"))));
                    }

                    // Counterparty is the last optional row; like the others it is skipped rather
                    // than shown empty when null.
                    if (strCounterpartyName != null) {
                        // build counterparty name
                        tableHeader
                                .addElement(new TR()
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                Localization
                                                                        .getGTPString(
                                                                                language,
                                                                                "COUNTERPARTY")
                                                                        + ":"
                                                                        + "&nbsp;")
                                                        .setStyle(
                                                                "font-size:10pt")))
                                        .addElement(
                                                new TD().addElement(new Font()
                                                        .addElement(
                                                                SecurityUtils
                                                                        .encodeHTML(strCounterpartyName))
                                                        .setStyle(
                                                                "font-weight: bold; font-size:10pt"))));
                    }

                    // add two empty lines
                    tableHeader
                            .addElement(
                                    new TR().addElement(
                                            new TD().setColSpan(2).addElement(
                                                    "&nbsp;")))
                            .addElement(
                                    new TR().addElement(
                                            new TD().setColSpan(2).addElement(
                                                    "&nbsp;")));

                    // Cleared so later rows only add list lines and never repeat the header.
                    isFirst = false;
                }

                // Row 1 gets getBackGroundList1, row 2 getBackGroundList2, row 3
                // getBackGroundList1 again, and so on, because modulo is read before it is
                // flipped.
                String color = (modulo == 0) ? ColorResourceProvider
                        .getBackGroundList1() : ColorResourceProvider
                        .getBackGroundList2();
                if (modulo == 0) {
                    modulo = 1;
                } else {
                    modulo = 0;
                }

                // Transaction type 01 opens the FULL report and every other type the SUMMARY
                // report; the value becomes the first argument of the popup call below.
                String optionReporting = "01".equals(tnxTypeCode) ? "FULL"
                        : "SUMMARY";

                // The release time cell is a javascript link to oblatro.popup.showReporting with
                // report option, product code, reference and transaction id; the reference and id
                // go through filterString because they sit inside single-quoted JavaScript
                // strings. Type and status cells show the N002 and N005 decodes of their codes in
                // the user's language.
                list.addElement(new TR()
                        .setBgColor(color)
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new A(
                                                        "javascript:oblatro.popup.showReporting('"
                                                                + optionReporting
                                                                + "','"
                                                                + productCode
                                                                + "','"
                                                                + ConvertTools.filterString(refId)
                                                                + "','"
                                                                + ConvertTools.filterString(tnxId)
                                                                + "')").addElement(
                                                        new Font()
                                                                .addElement(
                                                                        ConvertTools
                                                                                .normalizeXML(
                                                                                        release_dttm,
                                                                                        data))
                                                                .setStyle(
                                                                        "font-size: 8pt"))))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        Localization.getDecode(
                                                                language,
                                                                "N002",
                                                                tnxTypeCode)))
                                        .setStyle("font-size: 8pt"))

                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        Localization.getDecode(
                                                                language,
                                                                "N005",
                                                                prodStatCode)))
                                        .setStyle("font-size: 8pt"))

                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(curCode)).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("right").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        convertedAmt).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        inpUserName).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        ctlUserName).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        rlsUserName).setStyle(
                                                        "font-size: 8pt"))));
            }
            // The body is attached only after the loop, once every row has been added.
            list_table.addElement(list);

            // The header table and the list table are stacked in the outer frame's single body.
            top_table.addElement(new TBody().addElement(tableHeader).addElement(
                    new TR().addElement(new TD().addElement(list_table))));
            RelativeURI duriReportingPopup = new RelativeURI(
                    EngineContext.getServerData());
            duriReportingPopup.setScreen("DMReportingPopup");

        } catch (Exception e) {
            // An empty builder means the failure came before the SQL was assembled; "??" then
            // marks the missing query in the error message.
            query = (query.length() == 0) ? query.append("??") : query;
            final GTPException gtpException = new GTPException(data,
                    "Inquiry DM History -" + query.toString(), e);
            // Returns the error view at once, so the selector, script and export code below run
            // only after a successful query; the finally block still runs first.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Closing and releasing each sit in their own handler; a failure is wrapped in a new
            // GTPException that is not thrown, so cleanup never replaces the method's result.
            try {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception ee) {
                        new GTPException(data, ee.toString(), ee);
                    }
                }
                // Runs even when closing the statement failed, because that failure is caught by
                // the inner handler.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                new GTPException(data, eee.toString(), eee);
            }
        }

        // Selector named export_list, the same name the request parameter is read from, with a
        // blank "screen" option and a localized "csv" option; the option equal to the incoming
        // outputFormat is preselected.
        Select selectOutput = new Select()
                .setName("export_list")
                .addElement(
                        new Option("screen")
                                .addElement("&nbsp;")
                                .setSelected(
                                        "screen"
                                                .equals(outputFormat)))
                .addElement(
                        new Option("csv")
                                .addElement(
                                        Localization.getGTPString(language,
                                                "OUTPUT_FORMAT_CSV"))
                                .setSelected(
                                        "csv"
                                                .equals(outputFormat)));

        // On change the script copies the chosen value into strCurrentFormat and, for any value
        // but screen, points the form TransactionSearchForm at the current URI with a filename
        // built from the reference and the format. For example reference ABC1 with csv gives the
        // current URI plus ?filename=ABC1.csv.
        StringBuilder javaScriptCmd = new StringBuilder();
        javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.")
                .append("export_list")
                .append(".options[document.TransactionSearchForm.")
                .append("export_list").append(".selectedIndex].value ;");
        javaScriptCmd.append(" if (strCurrentFormat != '")
                .append("screen")
                .append("') ")
                .append(" {document.TransactionSearchForm.action = '")
                .append(getCurrentURI(data).toString()).append("?filename=")
                .append(ConvertTools.filterString(refId))
                .append(".' + strCurrentFormat;}");

        selectOutput.setOnChange(javaScriptCmd.toString());

        // Declares the page-level strCurrentFormat, starting at screen, and fncExportHistory,
        // which submits the form only while another format is selected; switching back to screen
        // leaves the last action in place but stops submission.
        root.addElement(new Script()
                .addElement("var strCurrentFormat = '")
                .addElement("screen")
                .addElement("';")
                .addElement("function fncExportHistory() {")
                .addElement("  if ( strCurrentFormat != '")
                .addElement("screen")
                .addElement("') ")
                .addElement(" document.TransactionSearchForm.submit(); }"));

        // Format label, selector and export image link sit on one line; the link calls
        // fncExportHistory rather than submitting directly.
        Table search_table = new Table();
        search_table
                .addElement(
                        Localization.getGTPString(language, "OUTPUT_FORMAT")
                                + ":&nbsp;")
                .addElement(selectOutput)
                .addElement("&nbsp;&nbsp;")
                .addElement(
                        new A("javascript:fncExportHistory()")
                                .addElement(new IMG(ImageResourceProvider
                                        .getImage("FORMEXPORT")).setBorder(0)
                                        .setTitle("")));

        // Page order: framed history table, two paragraph breaks, then the selector wrapped by
        // completeForm.
        root.addElement(top_table)
                .addElement(new P()).addElement(new P())
                .addElement(completeForm(data, new ElementContainer(search_table)));

        // Without an export_list parameter this is a normal page view.
        if (data.getParameters().getString("export_list") == null) {
            return root;
        }

        // With export_list present, the list table is handed to ExportListTable with the requested
        // format and null is returned, so no page is rendered and the root built above is
        // discarded. An export failure instead returns the ERROR_MSG_GLOGAL_EXPORT view.
        try {
            ExportListTable.exportTable(data, list_table, outputFormat);
            return null;
        } catch (GTPException gtpException) {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_EXPORT");
        }
    }

    /**
     * Same pattern as actionRequired with the inquiryDM definition; errors carry the context
     * "Inquiry DM Transactions List" and render as the ERROR_MSG_GLOGAL_LIST view.
     */
    public ElementContainer inquiryDMTransactionsList(RunData data) {
        try {
            String defFileName = "inquiryDM";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Inquiry DM Transactions List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Chooses the definition from the tnxtype parameter, compared ignoring case: 01 gives
     * initiationExistingDM, 03 amendExistingDM, 02 updateExistingDM and 18 presentExistingDM. Any
     * other value raises the GTPException below; a request without tnxtype fails at the first
     * equalsIgnoreCase. Both end in the catch and the ERROR_MSG_GLOGAL_LIST view.
     */
    public ElementContainer openExistingDMList(RunData data) {
        try {
            String defFileName = null;

            String tnxType = data.getParameters().getString("tnxtype");
            if (tnxType.equalsIgnoreCase("01")) {
                defFileName = "initiationExistingDM";
            } else if (tnxType
                    .equalsIgnoreCase("03")) {
                defFileName = "amendExistingDM";
            } else if (tnxType
                    .equalsIgnoreCase("02")) {
                defFileName = "updateExistingDM";
            } else if (tnxType
                    .equalsIgnoreCase("18")) {
                defFileName = "presentExistingDM";
            }

            // Stops the unmatched case before the path is built, since concatenating null would
            // ask for a file named null.xml.
            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Existing DM", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Loads the fixed existingEL definition from the same DM folder; errors use the context "Open
     * Existing EL List".
     */
    public ElementContainer openExistingELsList(RunData data) {
        try {
            String defFileName = "existingEL";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Existing EL List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Loads the fixed maintainPurgedDM definition; any failure becomes the ERROR_MSG_GLOGAL_LIST
     * view with the context "Open Maintain DM Purged List".
     */
    public ElementContainer openMaintainDMPurgedList(RunData data) {
        try {
            String defFileName = "maintainPurgedDM";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Maintain DM Purged List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Loads the fixed maintainUnsignedDM definition; any failure becomes the ERROR_MSG_GLOGAL_LIST
     * view with the context "Open Maintain DM Unsigned List".
     */
    public ElementContainer openMaintainDMUnsignedList(RunData data) {
        try {
            String defFileName = "maintainUnsignedDM";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Maintain DM Unsigned List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Search page for DM references of the user's company that have a GTP_PRODUCT_DOC_INSTANCE
     * row. The search form is always built from the request parameters; without a reference or
     * customer reference only the form is returned. Otherwise the filtered, sorted query runs and
     * a table is appended whose reference cells link back to the current screen with operation,
     * option, tnxtype and referenceid.
     */
    public ElementContainer openMaintainDocumentDMList(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        ElementContainer root;
        Form search_form = null;
        Table search_table = null;
        Table top_table = null;
        Table list_table = null;

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        // Search values use the same parameter names the form inputs submit, so a submitted search
        // re-renders with its values filled in; bo_ref_id has no input here but is still applied
        // when present in the request.
        String language = ((GTPUser) data.getUser()).getLanguage();
        String operation = data.getParameters().getString("operation");
        String option = data.getParameters().getString("option");
        String tnxType = data.getParameters().getString("tnxtype");
        String orderCol = data.getParameters().getString("order_col");
        String orderType = data.getParameters().getString("order_type");
        String searchRefId = data.getParameters().getString("ref_id");
        String searchCustRefId = data.getParameters().getString("cust_ref_id");
        String searchBoRefId = data.getParameters().getString("bo_ref_id");
        String searchCounterparty = data.getParameters().getString(
                "counterparty_name");
        String searchCurCode = data.getParameters().getString("cur_code");

        // Form with help text, four inputs (reference up to 12 characters, customer reference 20,
        // counterparty 35, currency 3) and a submit button; each prefilled value is HTML-encoded
        // and a missing parameter gives an empty field.
        search_table = new Table()
                .setCellSpacing("0")
                .setCellPadding("0")
                .setBorder("0")
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR().addElement(new TD().setColSpan(2)
                                .addElement(
                                        new Font().addElement(
                                                Localization.getGTPString(
                                                        language,
                                                        "LIST_HELP_SDATA"))
                                                .setStyle("font-size: 8pt"))))
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "REFERENCEID")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("ref_id")
                                                        .setSize(12)
                                                        .setMaxlength(12)
                                                        .setValue(
                                                                (searchRefId != null) ? SecurityUtils
                                                                        .encodeHTML(searchRefId)
                                                                        : ""))))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "REFERENCE")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("cust_ref_id")
                                                        .setSize(12)
                                                        .setMaxlength(20)
                                                        .setValue(
                                                                (searchCustRefId != null) ? SecurityUtils
                                                                        .encodeHTML(searchCustRefId)
                                                                        : ""))))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "CONSIGNEE")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName(
                                                                "counterparty_name")
                                                        .setSize(35)
                                                        .setMaxlength(35)
                                                        .setValue(
                                                                (searchCounterparty != null) ? SecurityUtils
                                                                        .encodeHTML(searchCounterparty)
                                                                        : ""))))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "CURCODE")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("cur_code")
                                                        .setSize(3)
                                                        .setMaxlength(3)
                                                        .setValue(
                                                                (searchCurCode != null) ? SecurityUtils
                                                                        .encodeHTML(searchCurCode)
                                                                        : ""))))
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR().addElement(
                                new TD().setColSpan(2).addElement(
                                        new Input()
                                                .setName("SUBMIT")
                                                .setType("SUBMIT")
                                                .setValue(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "ACTION_USER_SEARCH")))));
        // Built before the early return so the form appears whether or not a search runs.
        search_form = completeForm(data, new ElementContainer(search_table));


        // A query needs a non-empty ref_id or cust_ref_id; counterparty, currency or bo_ref_id
        // alone return just the form, without taking a connection.
        if (!(searchRefId != null && !"".equals(searchRefId))
                && !(searchCustRefId != null && !"".equals(searchCustRefId))) {
            ElementContainer container = new ElementContainer();
            container.addElement(search_form);
            container.addElement(new P());
            return container;
        }

        try {
            // Pooled connection; the finally block returns it even when the query or rendering
            // fails.
            con = PoolBrokerService.getConnection();

            top_table = new Table().setBgColor(COLOR_BORDER_LIST)
                    .setCellPadding("0").setCellSpacing("0").setBorder("0")
                    .setWidth("100%");
            list_table = new Table().setBgColor(COLOR_BORDER_LIST)
                    .setCellPadding("3").setCellSpacing("1").setBorder("0")
                    .setWidth("100%");
            TBody list = new TBody();

            // One up and one down image, titled with the localized SORT_ASC and SORT_DESC texts,
            // are added to every ascending and descending sort anchor.
            IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
                    .setBorder(0);
            imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

            IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
                    .setBorder(0);
            imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

            // Each anchor passes a select-list position and a direction to the inherited
            // buildAnchorSort: 1 ref_id, 2 cust_ref_id, 4 counterparty_name, 5 cur_code, 6 dm_amt,
            // 7 appl_date. Position 3 gets no anchor because it is not displayed. The query reads
            // order_col and order_type back as a numeric position and asc or desc.
            A anchorRefIdAsc = this.buildAnchorSort("", data, "1", "asc")
                    .addElement(imageUp);
            A anchorRefIdDesc = this.buildAnchorSort("", data, "1", "desc")
                    .addElement(imageDown);
            A anchorCustRefAsc = this.buildAnchorSort("", data, "2", "asc")
                    .addElement(imageUp);
            A anchorCustRefDesc = this.buildAnchorSort("", data, "2", "desc")
                    .addElement(imageDown);
            A anchorCounterpartyAsc = this.buildAnchorSort("", data, "4", "asc")
                    .addElement(imageUp);
            A anchorCounterpartyDesc = this
                    .buildAnchorSort("", data, "4", "desc").addElement(
                            imageDown);
            A anchorCurrencyAsc = this.buildAnchorSort("", data, "5", "asc")
                    .addElement(imageUp);
            A anchorCurrencyDesc = this.buildAnchorSort("", data, "5", "desc")
                    .addElement(imageDown);
            A anchorAmtAsc = this.buildAnchorSort("", data, "6", "asc")
                    .addElement(imageUp);
            A anchorAmtDesc = this.buildAnchorSort("", data, "6", "desc")
                    .addElement(imageDown);
            A anchorApplDateAsc = this.buildAnchorSort("", data, "7", "asc")
                    .addElement(imageUp);
            A anchorApplDateDesc = this.buildAnchorSort("", data, "7", "desc")
                    .addElement(imageDown);

            // Title row: each cell holds its ascending anchor, the label and its descending
            // anchor; widths are 5, 15, 30, 5, 15 and 15 percent, and data rows must follow the
            // same six-column order.
            list.addElement(new TR()
                    .setBgColor(COLOR_ROW_LIST_TITLE)
                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true).addElement(anchorRefIdAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "REFERENCEID")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorRefIdDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(anchorCustRefAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "REFERENCE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCustRefDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("30%")
                                    .setNoWrap(true)
                                    .addElement(anchorCounterpartyAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "CONSIGNEE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCounterpartyDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true)
                                    .addElement(anchorCurrencyAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "CURCODE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCurrencyDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true).addElement(anchorAmtAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "AMOUNT")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorAmtDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(anchorApplDateAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "APPL_DATE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorApplDateDesc)));


            // Selected positions: 1 ref_id, 2 cust_ref_id, 3 parent_bo_ref_id, 4
            // counterparty_name, 5 cur_code, 6 dm_amt, 7 appl_date; DISTINCT collapses the repeats
            // produced when a reference has several document-instance rows.
            query.append("Select distinct a.ref_id, a.cust_ref_id, a.parent_bo_ref_id, ");
            query.append("a.counterparty_name, a.cur_code, a.dm_amt, a.appl_date ");
            query.append(" from ")
                    .append("GTP_PRODUCT_DM")
                    .append(" a ");
			// Comma join with the document-instance table; the ref_id condition added below makes
			// it an inner join, so references without any instance row are left out.
			query.append(" , ")
					.append("GTP_PRODUCT_DOC_INSTANCE")
					.append(" b ");
            // Scoped to the logged-in user's company id, appended as a bare value, and to product
            // code DM.
            query.append(" where a.company_id = ");
            query.append(user.getCompanyId());
            query.append(" and a.product_code = '")
            .append("DM").append("'");

			query.append(" and a.ref_id = b.ref_id");

            // For tnxtype 03, 02 or 13 references with prod_stat_code 10 are left out; any other
            // or missing tnxtype sees every status.
            if ("03".equals(tnxType) || "02".equals(tnxType)
                    || "13".equals(tnxType)) {
                query.append(" and prod_stat_code <>'")
                        .append("10")
                        .append("'");
            }

            // searching and sorting
            if (searchRefId != null && !"".equals(searchRefId)) {
                // Each filter is case-insensitive and prefix-based: '*' becomes the SQL wildcard
                // %, the text is upper-cased and passed through prepareStringForQuery, and % is
                // appended. For example ab*9 becomes UPPER(a.ref_id) like 'AB%9%'.
                query.append(" and UPPER(a.ref_id) like '")
                        .append(ConvertTools.prepareStringForQuery(searchRefId
                                .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            // Same prefix match on the customer reference, e.g. 2024 matches any customer
            // reference starting with 2024.
            if (searchCustRefId != null && !"".equals(searchCustRefId)) {
                query.append(" and UPPER(a.cust_ref_id) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchCustRefId
                                        .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            // Back-office reference filter; the form has no field for it, so it applies only when
            // bo_ref_id arrives in the request.
            if (searchBoRefId != null && !"".equals(searchBoRefId)) {
                query.append(" and UPPER(a.bo_ref_id) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchBoRefId.replace(
                                        '*', '%').toUpperCase()))
                        .append("%' ");
            }

            // Counterparty filter; with a trailing % even a single letter matches every
            // counterparty name starting with it.
            if (searchCounterparty != null && !"".equals(searchCounterparty)) {
                query.append(" and UPPER(a.counterparty_name) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchCounterparty
                                        .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            // Currency filter; eur becomes like 'EUR%', so a partial code such as E matches
            // several currencies.
            if (searchCurCode != null && !"".equals(searchCurCode)) {
                query.append(" and UPPER(a.cur_code) like '")
                        .append(ConvertTools.prepareStringForQuery(searchCurCode
                                .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            // only column numbers and asc/desc are accepted for sorting
            if ((orderCol != null) && (!"".equals(orderCol))
                    && orderCol.matches("\\d+")) {
                // Only all-digit order_col values reach the SQL, as a select-list position;
                // order_col=6 sorts by dm_amt, while ref_id or 6;x falls back to position 1.
                query.append(" order by ").append(orderCol);
            } else {
                query.append(" order by 1");
            }

            // The direction is appended only for asc or desc in any letter case, e.g. DESC;
            // otherwise the database's default ascending order applies.
            if ((orderType != null) && ("asc".equalsIgnoreCase(orderType)
                    || "desc".equalsIgnoreCase(orderType))) {
                query.append(" ").append(orderType);
            }

            // Plain Statement; closing it in the finally block also closes its result set, per
            // JDBC.
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());

            // Alternates 0 and 1 so rows take getBackGroundList1 and getBackGroundList2 in turn.
            int modulo = 0;
            String refId = null;
            String custRefId = null;
            String counterparty = null;
            String curCode = null;
            BigDecimal amt = null;
            Timestamp applDate = null;
            String convertedAmt = null;
            String color = null;
            RelativeURI duri_refId = null;

            while (rset.next()) {
                refId = rset.getString(1);
                custRefId = rset.getString(2);
                counterparty = rset.getString(4);
                curCode = rset.getString(5);
                amt = rset.getBigDecimal(6);
                applDate = rset.getTimestamp(7);

                // An empty formatted amount becomes &nbsp; so the right-aligned cell is not empty.
                convertedAmt = (ConvertTools.normalizeXML(amt, curCode,
                        language).length() != 0) ? ConvertTools
                        .normalizeXML(amt, curCode, language) : "&nbsp;";
                color = (modulo == 0) ? ColorResourceProvider
                        .getBackGroundList1() : ColorResourceProvider
                        .getBackGroundList2();
                modulo = (modulo == 0) ? 1 : 0;

                // A fresh link per row points to the current screen; operation and option are
                // forwarded only when present, tnxtype is always added, and referenceid names the
                // clicked reference.
                duri_refId = new RelativeURI(EngineContext.getServerData());
                duri_refId.setScreen(data.getScreen());
                if (operation != null) {
                    duri_refId.addQueryData("operation", operation);
                }
                if (option != null) {
                    duri_refId.addQueryData("option", option);
                }
                duri_refId.addQueryData("tnxtype", tnxType);
                duri_refId.addQueryData("referenceid", refId);

                // Six cells in title-row order; text values are HTML-encoded and appl_date is
                // formatted by normalizeXML for this request.
                list.addElement(new TR()
                        .setBgColor(color)
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new A(duri_refId.toString())
                                                        .addElement(new Font()
                                                                .addElement(
                                                                        SecurityUtils
                                                                                .encodeHTML(refId))
                                                                .setStyle(
                                                                        "font-size: 8pt"))))
                        .addElement(
                                new TD().setAlign("left").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(custRefId))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("left").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(counterparty))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(curCode))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("right").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        convertedAmt).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        ConvertTools
                                                                .normalizeXML(
                                                                        applDate,
                                                                        data))
                                                        .setStyle(
                                                                "font-size: 8pt"))));
            }
            // The list is wrapped only after all rows are added, inside the frame's single cell.
            list_table.addElement(list);
            top_table
                    .addElement(new TBody().addElement(new TR().addElement(new TD()
                            .addElement(list_table))));

            // Result page: search form, a paragraph break, then the framed results; an empty
            // result still shows the title row with its sort anchors.
            root = new ElementContainer();
            root.addElement(search_form);
            root.addElement(new P());
            if (top_table != null) {
                root.addElement(top_table);
            }

            return root;
        }

        catch (Exception e) {
            query = (query.length() == 0) ? query.append("??") : query;
            // A failure returns the localized list error view with the context
            // "openMaintainDocumentDMList"; the finally block still runs first.
            final GTPException gtpException = new GTPException(data,
                    "openMaintainDocumentDMList");
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Cleanup failures are only logged, so they never replace the returned page, and the
            // connection is released even if closing the statement fails.
            try {
                if (stmt != null)
                    try {
                        stmt.close();
                    } catch (Exception ee) {
                        LOG.error("Error closing resource");
                    }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee) {
                LOG.error("Error closing resource");
            }
        }
    }

    /**
     * Chooses the definition from tnxtype and mode, both compared ignoring case: tnxtype 18 gives
     * draftPresentDM or unsignedPresentDM, any other or missing tnxtype gives draftInitiationDM or
     * unsignedInitiationDM, for mode DRAFT or UNSIGNED. Any other mode leaves no file and raises
     * the GTPException below; a missing mode fails in equalsIgnoreCase. Both end in the
     * ERROR_MSG_GLOGAL_LIST view.
     */
    public ElementContainer openPendingDMList(RunData data) {
        try {
            String defFileName = null;

            String mode = data.getParameters().getString("mode");
            String tnxType = data.getParameters().getString("tnxtype");
            // The null check sends a request without tnxtype to the initiation branch instead of
            // failing.
            if ((tnxType != null)
                    && tnxType.equalsIgnoreCase("18")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftPresentDM";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedPresentDM";
                }
            } else {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftInitiationDM";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedInitiationDM";
                }
            }

            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Pending DM Transactions List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Loads the fixed pendingDM definition; any failure becomes the ERROR_MSG_GLOGAL_LIST view
     * with the context "Open Pending DM List".
     */
    public ElementContainer openPendingDMTransactionsList(RunData data) {
        try {
            String defFileName = "pendingDM";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                    "Open Pending DM List", e);
            return gtpException.toECS(
                    ((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Same search page as openMaintainDocumentDMList, but a reference must have a
     * GTP_PRODUCT_DOC_INSTANCE_TNX row whose tnx_stat_code and tnx_type_code are both 02. Row
     * links carry option, tnxtype and referenceid but no operation, and the customer reference
     * field is labelled CUST_REFERENCEID.
     */
    public ElementContainer openUnversionnedDMList(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        ElementContainer root;
        Form search_form = null;
        Table search_table = null;
        Table top_table = null;
        Table list_table = null;

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        // Reads the same search and sort parameters as the maintain list; operation is not read,
        // so it is not forwarded in the row links.
        String language = ((GTPUser) data.getUser()).getLanguage();
        String option = data.getParameters().getString("option");
        String tnxType = data.getParameters().getString("tnxtype");
        String orderCol = data.getParameters().getString("order_col");
        String orderType = data.getParameters().getString("order_type");
        String searchRefId = data.getParameters().getString("ref_id");
        String searchCustRefId = data.getParameters().getString("cust_ref_id");
        String searchBoRefId = data.getParameters().getString("bo_ref_id");
        String searchCounterparty = data.getParameters().getString(
                "counterparty_name");
        String searchCurCode = data.getParameters().getString("cur_code");

        // Same four inputs and length limits as the maintain list's form; only the customer
        // reference label key differs.
        search_table = new Table()
                .setCellSpacing("0")
                .setCellPadding("0")
                .setBorder("0")
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR().addElement(new TD().setColSpan(2)
                                .addElement(
                                        new Font().addElement(
                                                Localization.getGTPString(
                                                        language,
                                                        "LIST_HELP_SDATA"))
                                                .setStyle("font-size: 8pt"))))
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "REFERENCEID")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("ref_id")
                                                        .setSize(12)
                                                        .setMaxlength(12)
                                                        .setValue(
                                                                (searchRefId != null) ? SecurityUtils
                                                                        .encodeHTML(searchRefId)
                                                                        : ""))))

                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "CUST_REFERENCEID")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("cust_ref_id")
                                                        .setSize(12)
                                                        .setMaxlength(20)
                                                        .setValue(
                                                                (searchCustRefId != null) ? SecurityUtils
                                                                        .encodeHTML(searchCustRefId)
                                                                        : ""))))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "CONSIGNEE")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName(
                                                                "counterparty_name")
                                                        .setSize(35)
                                                        .setMaxlength(35)
                                                        .setValue(
                                                                (searchCounterparty != null) ? SecurityUtils
                                                                        .encodeHTML(searchCounterparty)
                                                                        : ""))))
                .addElement(
                        new TR()
                                .addElement(
                                        new TD()
                                                .setNoWrap(true)
                                                .addElement(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "CURCODE")
                                                                + ":&nbsp;"))
                                .addElement(
                                        new TD()
                                                .addElement(new Input()
                                                        .setName("cur_code")
                                                        .setSize(3)
                                                        .setMaxlength(3)
                                                        .setValue(
                                                                (searchCurCode != null) ? SecurityUtils
                                                                        .encodeHTML(searchCurCode)
                                                                        : ""))))
                .addElement(
                        new TR().addElement(new TD().addElement("&nbsp;")))
                .addElement(
                        new TR().addElement(
                                new TD().setColSpan(2).addElement(
                                        new Input()
                                                .setName("SUBMIT")
                                                .setType("SUBMIT")
                                                .setValue(
                                                        Localization
                                                                .getGTPString(
                                                                        language,
                                                                        "ACTION_USER_SEARCH")))));
        // Built before the early return so the form appears whether or not a search runs.
        search_form = completeForm(data, new ElementContainer(search_table));

        // Only a non-empty ref_id or cust_ref_id starts a query; otherwise just the form is
        // returned, without taking a connection.
        if (!(searchRefId != null && !"".equals(searchRefId))
                && !(searchCustRefId != null && !"".equals(searchCustRefId))) {
            ElementContainer container = new ElementContainer();
            container.addElement(search_form);
            container.addElement(new P());
            return container;
        }
        try {
            // Pooled connection; the finally block returns it even when the query or rendering
            // fails.
            con = PoolBrokerService.getConnection();

            top_table = new Table().setBgColor(COLOR_BORDER_LIST)
                    .setCellPadding("0").setCellSpacing("0").setBorder("0")
                    .setWidth("100%");
            list_table = new Table().setBgColor(COLOR_BORDER_LIST)
                    .setCellPadding("3").setCellSpacing("1").setBorder("0")
                    .setWidth("100%");
            TBody list = new TBody();

            // The up and down images, titled SORT_ASC and SORT_DESC, are added to every sort
            // anchor in the title row.
            IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
                    .setBorder(0);
            imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

            IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
                    .setBorder(0);
            imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

            // Anchor positions match the select list: 1 ref_id, 2 cust_ref_id, 4
            // counterparty_name, 5 cur_code, 6 dm_amt, 7 appl_date; position 3 is selected but not
            // displayed, so it has no anchor.
            A anchorRefIdAsc = this.buildAnchorSort("", data, "1", "asc")
                    .addElement(imageUp);
            A anchorRefIdDesc = this.buildAnchorSort("", data, "1", "desc")
                    .addElement(imageDown);
            A anchorCustRefAsc = this.buildAnchorSort("", data, "2", "asc")
                    .addElement(imageUp);
            A anchorCustRefDesc = this.buildAnchorSort("", data, "2", "desc")
                    .addElement(imageDown);
            A anchorCounterpartyAsc = this.buildAnchorSort("", data, "4", "asc")
                    .addElement(imageUp);
            A anchorCounterpartyDesc = this
                    .buildAnchorSort("", data, "4", "desc").addElement(
                            imageDown);
            A anchorCurrencyAsc = this.buildAnchorSort("", data, "5", "asc")
                    .addElement(imageUp);
            A anchorCurrencyDesc = this.buildAnchorSort("", data, "5", "desc")
                    .addElement(imageDown);
            A anchorAmtAsc = this.buildAnchorSort("", data, "6", "asc")
                    .addElement(imageUp);
            A anchorAmtDesc = this.buildAnchorSort("", data, "6", "desc")
                    .addElement(imageDown);
            A anchorApplDateAsc = this.buildAnchorSort("", data, "7", "asc")
                    .addElement(imageUp);
            A anchorApplDateDesc = this.buildAnchorSort("", data, "7", "desc")
                    .addElement(imageDown);

            // Title row with the same six columns and widths as the maintain list; data rows below
            // must add cells in this order.
            list.addElement(new TR()
                    .setBgColor(COLOR_ROW_LIST_TITLE)
                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true).addElement(anchorRefIdAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "REFERENCEID")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorRefIdDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(anchorCustRefAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "REFERENCE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCustRefDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("30%")
                                    .setNoWrap(true)
                                    .addElement(anchorCounterpartyAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "CONSIGNEE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCounterpartyDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("5%")
                                    .setNoWrap(true)
                                    .addElement(anchorCurrencyAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "CURCODE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorCurrencyDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true).addElement(anchorAmtAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "AMOUNT")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorAmtDesc))
                    .addElement(
                            new TD().setAlign("center").setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(anchorApplDateAsc)
                                    .addElement(
                                            new Font().addElement(
                                                    "&nbsp;"
                                                            + Localization
                                                                    .getGTPString(
                                                                            language,
                                                                            "APPL_DATE")
                                                            + "&nbsp;")
                                                    .setStyle("font-size: 8pt"))
                                    .addElement(anchorApplDateDesc)));

            // Same seven selected columns as the maintain list, so the positions read in the loop
            // and used by the sort anchors line up.
            query.append("Select distinct a.ref_id, a.cust_ref_id, a.parent_bo_ref_id, ");
            query.append("a.counterparty_name, a.cur_code, a.dm_amt, a.appl_date ");
            query.append(" from ")
                    .append("GTP_PRODUCT_DM")
                    .append(" a ");
			// Joined with the document-instance transaction table rather than the instance table;
			// the ref_id condition below makes it an inner join.
			query.append(" , ")
					.append("GTP_PRODUCT_DOC_INSTANCE_TNX")
					.append(" b ");
            // Scoped to the user's company id, appended as a bare value, and to product code DM.
            query.append(" where a.company_id = ");
            query.append(user.getCompanyId());
            query.append(" and a.product_code = '")
            .append("DM").append("'");

			query.append(" and a.ref_id = b.ref_id");
            // Both codes must be 02; DISTINCT keeps one row per reference however many matching
            // transaction rows it has.
            query.append(" and b.tnx_stat_code = '").append("02").append("'");
            query.append(" and b.tnx_type_code = '").append("02").append("'");


            // For tnxtype 03, 02 or 13 references with prod_stat_code 10 are left out; any other
            // or missing tnxtype sees every status.
            if ("03".equals(tnxType)
                    || "02".equals(tnxType)
                    || "13".equals(tnxType)) {

                query.append("and prod_stat_code <>'")
                        .append("10")
                        .append("'");
            }

            // Prefix filters as in the maintain list: '*' becomes %, the text is upper-cased and
            // escaped, and % is appended, so ab*9 becomes like 'AB%9%'.
            if (searchRefId != null && !"".equals(searchRefId)) {
                query.append(" and UPPER(a.ref_id) like '")
                        .append(ConvertTools.prepareStringForQuery(searchRefId
                                .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            if (searchCustRefId != null && !"".equals(searchCustRefId)) {
                query.append(" and UPPER(a.cust_ref_id) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchCustRefId.replace(
                                        '*', '%').toUpperCase()))
                        .append("%' ");
            }

            if (searchBoRefId != null && !"".equals(searchBoRefId)) {
                query.append(" and UPPER(a.bo_ref_id) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchBoRefId.replace(
                                        '*', '%').toUpperCase()))
                        .append("%' ");
            }

            if (searchCounterparty != null && !"".equals(searchCounterparty)) {
                query.append(" and UPPER(a.counterparty_name) like '")
                        .append(ConvertTools
                                .prepareStringForQuery(searchCounterparty
                                        .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            if (searchCurCode != null && !"".equals(searchCurCode)) {
                query.append(" and UPPER(a.cur_code) like '")
                        .append(ConvertTools.prepareStringForQuery(searchCurCode
                                .replace('*', '%').toUpperCase()))
                        .append("%' ");
            }

            // only column numbers and asc/desc are accepted for sorting
            if ((orderCol != null) && (!"".equals(orderCol))
                    && orderCol.matches("\\d+")) {
                // Only all-digit order_col values reach the SQL as a select-list position;
                // anything else falls back to position 1.
                query.append(" order by ").append(orderCol);
            } else {
                query.append(" order by 1");
            }

            // The direction is appended only for asc or desc in any letter case; otherwise the
            // database's default ascending order applies.
            if ((orderType != null) && ("asc".equalsIgnoreCase(orderType)
                    || "desc".equalsIgnoreCase(orderType))) {
                query.append(" ").append(orderType);
            }

            // Plain Statement; closing it in the finally block also closes its result set, per
            // JDBC.
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            int modulo = 0;
            String refId = null;
            String custRefId = null;
            String counterparty = null;
            String curCode = null;
            BigDecimal amt = null;
            Timestamp applDate = null;
            String convertedAmt = null;
            String color = null;
            RelativeURI duri_refId = null;

            // One row per distinct reference; with no match only the title row remains.
            while (rset.next()) {
                refId = rset.getString(1);
                custRefId = rset.getString(2);
                counterparty = rset.getString(4);
                curCode = rset.getString(5);
                amt = rset.getBigDecimal(6);
                applDate = rset.getTimestamp(7);

                convertedAmt = (ConvertTools.normalizeXML(amt, curCode,
                        language).length() != 0) ? ConvertTools
                        .normalizeXML(amt, curCode, language) : "&nbsp;";
                // Row 1 gets getBackGroundList1, row 2 getBackGroundList2, and so on, as modulo
                // flips after each read.
                color = (modulo == 0) ? ColorResourceProvider
                        .getBackGroundList1() : ColorResourceProvider
                        .getBackGroundList2();
                modulo = (modulo == 0) ? 1 : 0;

                // A fresh link per row points to the current screen with option when present,
                // tnxtype always, and the row's reference as referenceid.
                duri_refId = new RelativeURI(EngineContext.getServerData());
                duri_refId.setScreen(data.getScreen());
                if (option != null) {
                    duri_refId.addQueryData("option", option);
                }
                duri_refId.addQueryData("tnxtype", tnxType);
                duri_refId.addQueryData("referenceid", refId);

                // Six cells in title-row order; text values are HTML-encoded, the amount is
                // right-aligned and appl_date is formatted by normalizeXML.
                list.addElement(new TR()
                        .setBgColor(color)
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new A(duri_refId.toString())
                                                        .addElement(new Font()
                                                                .addElement(
                                                                        SecurityUtils
                                                                                .encodeHTML(refId))
                                                                .setStyle(
                                                                        "font-size: 8pt"))))
                        .addElement(
                                new TD().setAlign("left").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(custRefId))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("left").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(counterparty))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        SecurityUtils
                                                                .encodeHTML(curCode))
                                                        .setStyle(
                                                                "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("right").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        convertedAmt).setStyle(
                                                        "font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true)
                                        .addElement(
                                                new Font().addElement(
                                                        ConvertTools
                                                                .normalizeXML(
                                                                        applDate,
                                                                        data))
                                                        .setStyle(
                                                                "font-size: 8pt"))));
            }
            list_table.addElement(list);
            top_table
                    .addElement(new TBody().addElement(new TR().addElement(new TD()
                            .addElement(list_table))));

            // Result page: search form, a paragraph break, then the framed results.
            root = new ElementContainer();
            root.addElement(search_form);
            root.addElement(new P());
            if (top_table != null) {
                root.addElement(top_table);
            }

            return root;
        }

        catch (Exception e) {
            query = (query.length() == 0) ? query.append("??") : query;
            // A failure returns the localized list error view with the context "Open Existing DM";
            // the finally block still runs first.
            final GTPException gtpException = new GTPException(data,
                    "Open Existing DM");
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Cleanup failures are only logged, so they never replace the returned page, and the
            // connection is released even if closing the statement fails.
            try {
                if (stmt != null)
                    try {
                        stmt.close();
                    } catch (Exception ee) {
                        LOG.error("Error closing resource");
                    }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception ee) {
                LOG.error("Error closing resource");
            }
        }
    }
}
