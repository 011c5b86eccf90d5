/*
 * Renders the HTML fragments behind a portal's CX screens. inquiryCXHistory builds and runs its
 * own SQL for one reference, turns each returned transaction into a row of an ECS table, and
 * either returns that table or exports it. The other list methods each choose an XML list
 * definition under LISTDEF_FOLDER on the classpath and return what ListDef.execute builds from the
 * same request. The methods share no instance state and read their inputs from RunData request
 * parameters. Errors inside their try blocks are turned into an error element with the key
 * ERROR_MSG_GLOGAL_LIST instead of being thrown.
 */
package com.oblatro.portal.summit.product.cx.portlets;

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
 * Portlet for the CX product. The colour constants used for table borders and row backgrounds are
 * inherited, and getListdefRootFolder reports the same folder the list methods below read from.
 */
public class IndexCreditDefaultSwapListPortlet extends AbstractHistoryPortlet {
   
    /**
     * Classpath prefix for every list definition in this class. The trailing slash is needed
     * because callers append a bare base name and ".xml", so "inquiryCX" becomes
     * "summit/listdef/customer/CX/inquiryCX.xml".
     */
    public static final String LISTDEF_FOLDER = "summit/listdef/customer/CX/";

    // Get the root folder for all listdef list.
    /**
     * @return The listdef root folder.
     */
    @Override
    public String getListdefRootFolder() {
        // Returns the same constant the list methods use, so the superclass and this class resolve
        // definitions from one folder.
        return LISTDEF_FOLDER;
    }

    /**
     * 
     * Returns a list of CX transactions for the specified master reference.
     * 
     * @param data the run data
     * @return ElementContainer
     */
    public ElementContainer inquiryCXHistory(RunData data)
    {
        // This runs before the try block, so a failure here or in the next two reads propagates to
        // the caller instead of becoming an error element. The language drives every header label,
        // code decode and error message below.
        final String language = ((GTPUser) data.getUser()).getLanguage();
        // The reference serves three times: as the first SQL bind value, in the thread-history
        // link and in each row's popup link.
        final String refId = data.getParameters().getString("referenceid");
        // Kept for the export call. The decision to export re-reads the same parameter further
        // down.
        final String outputFormat = data.getParameters().getString("export_list");

        final ElementContainer root = new ElementContainer();

        // Link to the thread view of the same reference. It reuses the current screen and changes
        // only the mode/operation/option query values.
        final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        duriThreadHistory.setScreen(data.getScreen());

        duriThreadHistory.addQueryData("mode", "THREAD");
        duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
        duriThreadHistory.addQueryData("option", "HISTORY");

        duriThreadHistory.addQueryData("referenceid", refId);
        final A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(
                language, "SWITCH_TO_THREADHISTORY"));

        // One-row header holding only the right-aligned thread link. It later becomes the first
        // row of top_table.
        final Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0")
                .setBorder("0").setWidth("100%").addElement(
                        new TR().addElement(new TD().addElement(threadA).setAlign("right")));

        // Both tables are declared outside the try so the code after the finally can return or
        // export them. That code is only reached when the try completes, because the catch
        // returns.
        Table top_table = null; // Header + result
        Table list_table = null; // result

        Connection con = null;
        PreparedStatement pstmt = null;
        final List<Object> bindValues = new ArrayList<Object>();
        // Declared outside the try so the catch can put the SQL text built so far into the error
        // message.
        StringBuilder query = new StringBuilder(); // Query for the history
        // list table

        try {
            // Pooled connection, handed back in the finally below on every path. The adapter
            // supplies database-specific SQL pieces.
            con = PoolBrokerService.getConnection();
            final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            // Outer frame with no padding. It wraps the header table and the result grid.
            top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing(
                    "0").setBorder("0").setWidth("100%");

            // With cell spacing 1 and the border colour as background, the gaps between cells show
            // as grid lines around each row.
            list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing(
                    "1").setBorder("0").setWidth("100%");

            TR item = null;
            TBody list = new TBody();

            // Title row with nine columns. Their order must match the eight cells built per result
            // row plus the action cell appended last, whose header is blank.
            item = new TR()
                    .setBgColor(COLOR_ROW_LIST_TITLE)
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("20%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font()
                                                    .addElement(
                                                            Localization.getGTPString(language, "RELEASE_DTTM"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("10%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "TYPE"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("10%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "STATUS"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("5%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "CURCODE"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("10%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "AMOUNT"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "INP_USER"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "CTL_USER"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD()
                                    .setAlign("center")
                                    .setWidth("15%")
                                    .setNoWrap(true)
                                    .addElement(
                                            new Font().addElement(
                                                    Localization.getGTPString(language, "RLS_USER"))
                                                    .setStyle("font-size: 8pt")))
                    .addElement(
                            new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(
                                    new Font().addElement("&nbsp;")));
            // The title row is the first body row, so an empty result still renders the headers.
            list.addElement(item);

            // Each label is either "inquiry.<column>" or the bare SQL literal null when the
            // product defines no such column. That keeps every select position fixed: with no
            // liability column, position 17 simply returns NULL.
            final String liabAmtLabel = ProductFactory.getTnxLiabAmtName("CX") == null ? "null"
                    : "inquiry."
                            + ProductFactory.getTnxLiabAmtName("CX");
            final String curCodeLabel = ProductFactory.getTnxCurCodeName("CX") == null ? "null"
                    : "inquiry."
                            + ProductFactory.getTnxCurCodeName("CX");
           
            // Customer and counterparty columns get the same treatment. They land at positions 21
            // and 22.
            final String companyLabel = ProductFactory.getCustomerName("CX") == null ? "null"
                    : "inquiry."
                            + ProductFactory
                                    .getCustomerName("CX");
            final String counterpartyLabel = ProductFactory.getCounterpartyName("CX") == null ? "null"
                    : "inquiry."
                            + ProductFactory
                                    .getCounterpartyName("CX");
           
            // Selected columns are read by position in the loop: 2 bo_release_dttm, 3–4 type and
            // sub-type, 6 product status, 7 tnx id, 8–9 amount and currency, 10–15 the three
            // users' last/first names. Inserting a column here shifts every index after it. Names
            // pass through the adapter's nullValue with a one-space default.
            query
                    .append(
                            "Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
                    .append(dbAdapter.nullValue("b.last_name", "' '")).append(", ").append(
                            dbAdapter.nullValue("b.first_name", "' '")).append(", ").append(
                            dbAdapter.nullValue("c.last_name", "' '")).append(", ").append(
                            dbAdapter.nullValue("c.first_name", "' '")).append(", ").append(
                            dbAdapter.nullValue("d.last_name", "' '")).append(", ").append(
                            dbAdapter.nullValue("d.first_name", "' '")).append(", ").append(
                            curCodeLabel).append(", ");
         // Positions 16–22 are currency, liability, customer reference, entity, back-office
         // reference, company and counterparty. Positions 23–26 are the cross-reference child id
         // and type, the action code and the master status.
         query.append(liabAmtLabel).append(", "). 
         append("inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").
         append(companyLabel).append(", ").append(counterpartyLabel)
         .append(", actionreq.child_tnx_id, actionreq.type_code, " +
         		"inquiry.action_req_code, master.prod_stat_code");

            // The from clause opens five parentheses here. The actionreq join and each of the
            // following user joins close one. The master join closes the outermost. Adding a join
            // means adding a matching parenthesis.
            query.append(" from (" + "((((").append(
                    ProductFactory.getTransactionTableName("CX")).append(" inquiry ").
                    append(" left outer join ")
                    .append("GTP_PRODUCT_CROSS_REF_TNX").append(" actionreq").append(
                            " on inquiry.product_code = actionreq.product_code ").append(
                            " and inquiry.ref_id = actionreq.ref_id ").append(
                            " and inquiry.tnx_id = actionreq.tnx_id ").append(
                            " and actionreq.type_code = '").append(
                            "01").append("')");

            // Each user join is a left outer join, so a transaction with no input, control or
            // release user still appears, with blank names. Each join's closing parenthesis pairs
            // with one opened in the from clause.
            query.append(" left outer join ").append("GTP_USER").append(
                    " b on inquiry.inp_user_id = b.user_id) ");
           
            query.append(" left outer join ").append("GTP_USER").append(
                    " c on inquiry.ctl_user_id = c.user_id) ");
           
            // The master join uses only ref_id, so the master status in column 26 comes from the
            // record sharing the transaction's reference.
            query.append(" left outer join ").append("GTP_USER").append(
                    " d on inquiry.release_user_id = d.user_id) ").append(" left outer join ")
            .append(ProductFactory.getMasterTableName("CX"))
                    .append(" master on inquiry.ref_id = master.ref_id) ");

            // Four placeholders in this order: reference, two accepted transaction status codes,
            // product code. The bind list below must follow the same order.
            query.append(" where inquiry.ref_id = ? ");

            query.append(" and ( inquiry.tnx_stat_code  = ? ").append("or ").append(
                    "inquiry.tnx_stat_code  = ? ) ");
            query.append(" and inquiry.product_code = ? ");

            // Positional ordering: sorts on column 2, the back-office release timestamp,
            // ascending.
            query.append(" order by 2 ");

            // The adapter's outer-join conversion is applied to the finished text before
            // preparing, so it receives the whole ANSI-style join chain built above.
            pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));

            // Bind values in placeholder order. Status codes "04" and "07" fill the OR pair and
            // "CX" fills the product code.
            bindValues.add(refId);
            bindValues.add("04");

            bindValues.add("07");

            bindValues.add("CX");

            // Binds the list onto the statement in list order.
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            final ResultSet rset = pstmt.executeQuery();

            // Per-row scratch values, overwritten on every iteration. modulo flips between 0 and 1
            // to stripe rows.
            String color = null;
            String tnxId = null;
            String tnxTypeCode = null;
            String subTnxTypeCode = null;
            String inputUser = null;
            String controlUser = null;
            String releaseUser = null;
            String tnxCurCode = null;
            BigDecimal tnxAmt = null;
            Timestamp bo_release_dttm = null;
            String prodStatCode = null;
            String optionReporting = null;
            String subTnxTypeCodeValue = null;
            String amt = null;
            String actionReq = null;
            String linkType = null;
            String childId = null;
            int modulo = 0;

            while (rset.next())
            {
                // Column 1, release_dttm, is selected but not read here. The date shown and used
                // for ordering is the back-office one.
                bo_release_dttm = rset.getTimestamp(2);
                tnxTypeCode = rset.getString(3);
                subTnxTypeCode = rset.getString(4);
                prodStatCode = rset.getString(6);
                tnxId = rset.getString(7);
                tnxAmt = rset.getBigDecimal(8);
                tnxCurCode = rset.getString(9);
                childId = rset.getString(23);
                linkType = rset.getString(24);
                actionReq = rset.getString(25);
                rset.getString(26);

                // Each name part is HTML-encoded before the &nbsp; entity is added between them,
                // so the entity stays intact while database text is escaped.
                inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(11));
                controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(13));
                releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(15));

                // A missing sub-type shows as a non-breaking space. Otherwise it is decoded
                // through table N003 and shown after the type.
                subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;" : Localization.getDecode(
                        language, "N003", subTnxTypeCode);

                // Striping: the first row uses COLOR_BG_LIST1, the second COLOR_BG_LIST2, the
                // third LIST1 again, and so on.
                color = (modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2);
                modulo = (modulo == 0 ? 1 : 0);

                // Initiation transactions (type "01") open the full report. Every other type opens
                // the summary.
                optionReporting = "01".equals(tnxTypeCode) ? "FULL"
                        : "SUMMARY";

                // An empty formatted amount becomes &nbsp; so the cell still renders. A non-empty
                // one is HTML-encoded before display.
                amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? SecurityUtils
                        .encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language))
                        : "&nbsp;");

                // Builds the eight data cells in title-row order. The date cell is a javascript
                // link to the reporting popup. Option, product, reference and tnx id are filtered
                // and HTML-encoded before being placed inside the quoted script arguments.
                item = new TR().setBgColor(color).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new A(new StringBuilder().append("javascript:oblatro.popup.showReporting('").append(
                                        SecurityUtils.encodeHTML(optionReporting)).append("','").append(
                                        "CX").append("','")
                                        .append(SecurityUtils.encodeHTML(ConvertTools.filterString(
                                                refId))).append("','").append(
                                                SecurityUtils.encodeHTML(ConvertTools.filterString(
                                                        tnxId))).append("')").toString()).addElement(
                                        new Font().addElement(
                                                SecurityUtils.encodeHTML(ConvertTools
                                                        .normalizeXML(bo_release_dttm, data)))
                                                .setStyle("font-size: 8pt")))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font()
                                        .addElement(
                                                Localization
                                                        .getDecode(language, "N002", tnxTypeCode))
                                        .addElement("&nbsp;").addElement(subTnxTypeCodeValue)
                                        .setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(
                                        Localization.getDecode(language, "N005", prodStatCode))
                                        .setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode))
                                        .setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("right").setNoWrap(true).addElement(
                                new Font().addElement(amt).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(inputUser).setStyle("font-size: 8pt")))
                        .addElement(
                                new TD().setAlign("center").setNoWrap(true).addElement(
                                        new Font().addElement(controlUser).setStyle(
                                                "font-size: 8pt"))).addElement(
                                new TD().setAlign("center").setNoWrap(true).addElement(
                                        new Font().addElement(releaseUser).setStyle(
                                                "font-size: 8pt")));

                // The action column gets either a blank placeholder or an action-required icon
                // link.
                Element actionElement = null;
                // The join only matches cross-reference rows with type "01", so linkType is "01"
                // or null. The icon therefore needs a non-empty action code, a matching
                // cross-reference row and no child transaction yet. Action "12" with no child gets
                // the icon; the same row without a cross-reference match gets the blank.
                if((actionReq == null)||(actionReq.length()==0)||(childId!=null && childId.length()!=0)||(!"01".equals(linkType))){
                    actionElement = new Font().addElement("&nbsp;");
                }else{
                    // The link targets this transaction with tnxtype "13". The remaining
                    // parameters depend on the action code.
                    final RequestParametersSet paramsActionCodeSet = new RequestParametersSet().add(
                            new RequestParameter("referenceid", refId)).add(
                            new RequestParameter("tnxid", tnxId)).add(
                            new RequestParameter("tnxtype",
                                    "13"));
                    // Action code "12" opens the discrepant flow on the existing record. Any other
                    // non-empty code opens the generic action-required option.
                    if("12".equals(actionReq)){
                        paramsActionCodeSet.add(
                                new RequestParameter("mode", "DISCREPANT")).add(
                                        new RequestParameter("option", "EXISTING"));
                    }
                    else{    
                        paramsActionCodeSet.add(
                                new RequestParameter("option", "ACTION_REQUIRED"));
                    }
                    // GET anchor back to the current screen. The icon's tooltip is the action code
                    // decoded through table N042.
                    actionElement = AnchorBuilder.newGETAnchor(
                            new IMG(
                                    ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(
                                    Localization.getDecode(language, "N042", actionReq)),
                            data.getScreen(), paramsActionCodeSet);
                }
                // Appended on every row, blank or not, so each row has the nine cells the title
                // row declares.
                item.addElement(new TD()
                        .setAlign("center").setNoWrap(true)
                        .addElement(actionElement));
                list.addElement(item);
            }

            // list_table holds only the grid, which is what export writes. top_table adds the
            // header row above it for on-screen display.
            list_table.addElement(list);

            top_table.addElement(new TBody().addElement(
                    new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
                    .addElement(new TR().addElement(new TD().addElement(list_table))));
            
            final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
            duriReportingPopup.setScreen("ReportingPopup");

        }
        catch (Exception e)
        {
            // Makes sure the error text names a query: if the failure came before any SQL was
            // appended, "??" is used.
            query = query.length() == 0 ? query.append("??") : query;
            final GTPException gtpException = new GTPException(data, "Inquiry CX History -"
                    + query.toString(), e);
            // Returns the error element directly. The finally block still closes the statement and
            // releases the connection first.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");

        }
        finally
        {
            // Cleanup nesting: the statement is closed first, and the connection is released in an
            // inner finally so release happens even if closing fails.
            try
            {
                try
                {
                    if (pstmt != null)
                    {
                        try
                        {
                            pstmt.close();
                        }
                        catch (Exception ee)
                        {
                            // Close failures are wrapped in a GTPException that is created but not
                            // thrown, so cleanup never replaces the method's return value.
                            new GTPException(data, ee.toString(), ee);
                        }
                    }

                }
                finally
                {
                    // Returns the connection to the pool whether or not the statement existed or
                    // closed cleanly.
                    PoolBrokerService.releaseConnection(con);
                }
            }
            catch (Exception eee)
            {
                new GTPException(data, eee.toString(), eee);
            }

        }

        root.addElement(top_table);

        // Called on both the display and the export path, after the tables are complete.
        Utils.expireList(data);

        // Without export_list the caller gets the framed HTML. With it, only the grid is exported
        // in the requested format and null is returned, so the caller gets no element to render.
        if (data.getParameters().getString("export_list") == null)
        {
            return root;
        }
        else
        {
            try
            {
                ExportListTable.exportTable(data, list_table, outputFormat);

                return null;
            }
            catch (GTPException gtpException)
            {
                // An export failure is shown as the standard list error in the user's language.
                return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                        "ERROR_MSG_GLOGAL_LIST");
            }
        }
    }
    
    /**
     * 
     * Returns the CX transactions list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer inquiryCXTransactionsList(RunData data) {
        try {
            // Fixed definition: this list always loads inquiryCX.xml. The cast sits inside the
            // try, so a definition yielding another type also ends in the error element.
            final String defFileName = "inquiryCX";

            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,
                "Inquiry CX Transactions CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * 
     * Returns open existing CX list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openExistingCXsList(RunData data) {
        try {
            String defFileName = null;
            // tnxtype selects the definition: "01" initiation, "03" amend, "13" inquiry. Comparing
            // from the constant side means a missing parameter falls through with no file chosen.
            final String tnxType = data.getParameters().getString("tnxtype");
            if ( "01".equalsIgnoreCase(tnxType)) {
                defFileName = "initiationExistingCX";
            } else if ("03".equalsIgnoreCase(tnxType)) {
                defFileName = "amendExistingCX";
            } else if ("13".equalsIgnoreCase(tnxType)) {
                defFileName = "inquireExistingCX";
            }

            // No matching type is reported by throwing here. The catch below immediately turns it
            // into the "Open Existing CX List" error element.
            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, "Open Existing CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns open existing CX list for copy.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openExistingCXsListForCopy(RunData data) {
        try {
            String defFileName = null;
            // Same type mapping and definitions as openExistingCXsList. The copy flow reuses the
            // existing-record lists.
            final String tnxType = data.getParameters().getString("tnxtype");
            // equalsIgnoreCase is called on the parameter here, so a missing tnxtype raises
            // NullPointerException, which the catch turns into the same error element.
            if (tnxType.equalsIgnoreCase("01")) {
                defFileName = "initiationExistingCX";
            } else if (tnxType.equalsIgnoreCase("03")) {
                defFileName = "amendExistingCX";
            } else if (tnxType.equalsIgnoreCase("13")) {
                defFileName = "inquireExistingCX";
            }

            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, "Open Existing CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns maintain CX Purged list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openMaintainCXPurgedList(RunData data)
    {
        try
        {
            // Fixed definition for purged records, maintainPurgedCX.xml. The error text names the
            // purged list.
            final String defFileName = "maintainPurgedCX";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e)
        {
            final GTPException gtpException = new GTPException(data, "Open Maintain CX Purged List",
                    e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns maintain CX rejected list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openMaintainCXRejectedList(RunData data)
    {
        try
        {
            // Fixed definition for rejected records, maintainRejectedCX.xml. Failures report as
            // the rejected list.
            final String defFileName = "maintainRejectedCX";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e)
        {
            final GTPException gtpException = new GTPException(data,
                    "Open Maintain CX Rejected List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns maintain CX unsigned list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openMaintainCXUnsignedList(RunData data)
    {
        try
        {
            // Fixed definition for unsigned records, maintainUnsignedCX.xml. Failures report as
            // the unsigned list.
            final String defFileName = "maintainUnsignedCX";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e)
        {
            final GTPException gtpException = new GTPException(data,
                    "Open Maintain CX Unsigned List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns pending CX list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openPendingCXsList(RunData data) {
        try {
            String defFileName = null;
            // Both parameters select the definition. tnxtype is dereferenced first, and mode only
            // once tnxtype matched, so a missing value throws inside the try and becomes the error
            // element.
            final String mode = data.getParameters().getString("mode");
            final String tnxType = data.getParameters().getString("tnxtype");

            // Two-level mapping: tnxtype picks initiation/amend/inquire and mode picks draft or
            // unsigned. Example: tnxtype "03" with mode "UNSIGNED" loads unsignedAmendCX.xml.
            if (tnxType.equalsIgnoreCase("01")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                	defFileName = "draftInitiationCX";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                	defFileName = "unsignedInitiationCX"; 
                }
            }
            else if (tnxType.equalsIgnoreCase("03")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                	defFileName = "draftAmendCX";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                	defFileName = "unsignedAmendCX"; 
                }
            }
            else if (tnxType.equalsIgnoreCase("13")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                	defFileName = "draftInquireCX";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                	defFileName = "unsignedInquireCX"; 
                }
            }

            // Any other mode, or a type outside 01/03/13, leaves no file chosen and ends in the
            // "Open Pending CX List" error.
            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }

            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, "Open Pending CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * 
     * Returns pending CX transactions list.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openPendingCXTransactionsList(RunData data) {
        try {
            // Fixed pendingCX.xml definition. Its error text is the same as openPendingCXsList, so
            // the message alone does not tell the two apart.
            final String defFileName = "pendingCX";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, "Open Pending CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }
    

    /**
     * 
     * Returns template CX list.
     * 
     * @param data
     * @return ElementContainer
     */
    @SuppressWarnings("boxing")
    public ElementContainer openTemplateCXsList(RunData data) {
        try {
        	// Fixed templateCX.xml definition. The local name is only used to build the path.
        	final String TEMPLATE_LISTDEF = "templateCX";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + TEMPLATE_LISTDEF + ".xml"));
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, "Open Template CX List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Returns the update entity transactions list.
     *
     * @param data
     * @return ElementContainer
     */
    @SuppressWarnings("boxing")
    public ElementContainer openUpdateEntityTransactionsList(RunData data) {
        try {
            // updateEntityRecords.xml is also resolved under the CX folder. Its error text names
            // the list " CDX Update Entity List".
            final String listDefFilename = "updateEntityRecords";
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
                    + listDefFilename + ".xml"));

            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data, " CDX Update Entity List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                "ERROR_MSG_GLOGAL_LIST");
        }
    }
}
