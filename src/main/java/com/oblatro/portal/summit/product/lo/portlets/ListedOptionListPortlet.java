/*
 * Serves the list screens for product code "LO", each returning an ECS element tree built from the
 * Turbine request. inquiryLOHistory is the only method that runs SQL itself. It joins the LO
 * transaction table with cross-reference, user and master tables, renders one HTML row per
 * transaction with an optional action-required link, and can hand the same table to
 * ExportListTable. Every other method picks an XML list definition under LISTDEF_FOLDER, fixed or
 * chosen from the tnxtype and mode parameters, and lets ListDef run it against the request.
 * Failures are caught inside each method and returned as a GTPException rendering with the
 * ERROR_MSG_GLOGAL_LIST key in the user's language, so callers receive markup rather than an
 * exception.
 */
package com.oblatro.portal.summit.product.lo.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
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
 * Action portlet whose public methods each take the request's RunData and return an
 * ElementContainer. The colour constants used for borders and row backgrounds (COLOR_BORDER_LIST,
 * COLOR_ROW_LIST_TITLE, COLOR_BG_LIST1/2) come from the superclass.
 */
public class ListedOptionListPortlet extends ActionPortlet {

    /**
     * Classpath prefix shared by every ListDef method. A base name plus ".xml" is appended, so
     * "inquiryLO" resolves to "summit/listdef/customer/LO/inquiryLO.xml". The trailing slash is
     * required for that concatenation.
     */
    public static final String LISTDEF_FOLDER = "summit/listdef/customer/LO/";
    
    /**
     * Lists the transaction history for one reference id. It returns the history table, null after
     * a successful export, or an error rendering if the query or the export fails.
     */
    public ElementContainer inquiryLOHistory(RunData rundata){
        
        // The cast assumes the session user is a GTPUser. The language drives every Localization
        // lookup and the error rendering below.
        String language = ((GTPUser) rundata.getUser()).getLanguage();
        String refId =  rundata.getParameters().getString("referenceid");
        // Read once here and used only as the export format. The export decision itself re-reads
        // the parameter further down.
        String outputFormat = rundata.getParameters().getString("export_list");
        
        // Receives only top_table, and only when the query block finishes without an exception.
        ElementContainer root = new ElementContainer();
        
        //link to switch to the thread history
        RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        duriThreadHistory.setScreen(rundata.getScreen());
        duriThreadHistory.addQueryData("mode", "THREAD");
        duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
        duriThreadHistory.addQueryData("option", "HISTORY");
        duriThreadHistory.addQueryData("referenceid", refId);
        A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(language,
        "SWITCH_TO_THREADHISTORY"));
        
        // One right-aligned cell holding the switch link. It later becomes the first row of
        // top_table, above the list.
        Table tableHeader = new Table()
                                        .setCellSpacing("1")
                                        .setCellPadding("0")
                                        .setBorder("0")
                                        .setWidth("100%")
                                        .addElement(
                                                        new TR().addElement(new TD().addElement(threadA)
                                                                        .setAlign("right")));
        
        // These are declared outside the try so the finally block can close the statement and
        // connection and the catch can quote the query text. bindValues must stay in the same
        // order as the "?" placeholders.
        Table top_table = null;
        Table list_table = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        List<Object> bindValues = new ArrayList<Object>();
        StringBuilder query = new StringBuilder();
        try{
            // Pooled connection. It is handed back through releaseConnection in the finally block
            // whether or not the query succeeds.
            con = PoolBrokerService.getConnection();
            // The adapter supplies the database-specific pieces used below: the nullValue wrapper
            // for user names and the outer-join rewrite applied before the statement is prepared.
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            
            // top_table is the outer frame with no padding. list_table holds the data rows with
            // 1px spacing over the border colour, which gives the rows visible grid lines.
            // list_table is also what gets exported.
            top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder(
            "0").setWidth("100%");
            
            list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder("0")
            .setWidth("100%");
            
            // Collects the header row and then one row per result. Cell order in each row must
            // match these header cells.
            TBody list = new TBody();
            
            // headers
            list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE).addElement(new TD().setAlign("center").setWidth(
                            "20%").setNoWrap(true).addElement(
                                            new Font().addElement(
                                                            Localization.getGTPString(language, "RELEASE_DTTM")).setStyle(
                                                                            "font-size: 8pt"))).addElement(
                                            new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                                                            new Font().addElement(
                                                                            Localization.getGTPString(language, "TYPE")).setStyle(
                                                                                            "font-size: 8pt"))).addElement(
                                                            new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                                                                            new Font().addElement(
                                                                                            Localization.getGTPString(language, "STATUS")).setStyle(
                                                                                                            "font-size: 8pt"))).addElement(
                                                                            new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
                                                                                            new Font().addElement(
                                                                                                            Localization.getGTPString(language, "CURCODE")).setStyle(
                                                                                                                            "font-size: 8pt"))).addElement(
                                                                                            new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                                                                                                            new Font().addElement(
                                                                                                                            Localization.getGTPString(language, "AMOUNT")).setStyle(
                                                                                                                                            "font-size: 8pt"))).addElement(
                                                                                                            new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                                                                                                                            new Font().addElement(
                                                                                                                                            Localization.getGTPString(language, "INP_USER")).setStyle(
                                                                                                                                                            "font-size: 8pt"))).addElement(
                                                                                                                            new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                                                                                                                                            new Font().addElement(
                                                                                                                                                            Localization.getGTPString(language, "CTL_USER")).setStyle(
                                                                                                                                                                            "font-size: 8pt"))).addElement(
                                                                                                                                            new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                                                                                                                                                            new Font().addElement(
                                                                                                                                                                            Localization.getGTPString(language, "RLS_USER")).setStyle(
                                                                                                                                                                                            "font-size: 8pt"))).addElement(
                                                                                                                                                                            new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(
                                                                                                                                                                            		new Font().addElement("&nbsp;"))));
            
            // Each label becomes a select-list entry: "inquiry." plus the column name
            // ProductFactory gives for "LO", or the SQL literal null when there is none. A
            // returned name X yields inquiry.X. Either way the column still occupies its slot, so
            // the positional reads of columns 23 to 26 stay aligned.
            String liabAmtLabel = ProductFactory.getTnxLiabAmtName("LO") == null ? "null"
                            : "inquiry." + ProductFactory.getTnxLiabAmtName("LO");
            String curCodeLabel = ProductFactory.getTnxCurCodeName("LO") == null ? "null"
                            : "inquiry." + ProductFactory.getTnxCurCodeName("LO");
            String companyLabel = ProductFactory.getCustomerName("LO") == null ? "null"
                            : "inquiry." + ProductFactory.getCustomerName("LO");
            String counterpartyLabel = ProductFactory.getCounterpartyName("LO") == null ? "null"
                            : "inquiry." + ProductFactory.getCounterpartyName("LO");
            
            // Select-list positions read below: 2 bo_release_dttm, 3 tnx_type_code, 4
            // sub_tnx_type_code, 6 prod_stat_code, 7 tnx_id, 8 tnx_amt, 9 tnx_cur_code. Positions
            // 10 to 15 are last/first names of users b, c and d. Positions 16 to 22 are the
            // currency/amount labels, cust_ref_id, entity, bo_ref_id, company and counterparty.
            // Positions 23 to 26 are child_tnx_id, link type_code, action_req_code and master
            // prod_stat_code. Each name column goes through the adapter's nullValue with a quoted
            // blank as the fallback.
            query.append(
							"Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, "
											+ "inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
							               .append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
							               .append(dbAdapter.nullValue("b.first_name", "' '")).append(", ")
							               .append(dbAdapter.nullValue("c.last_name", "' '")).append(", ")
							               .append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
							               .append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")
							               .append(dbAdapter.nullValue("d.first_name", "' '")).append(", ").append(curCodeLabel).append(", ")
							               .append(liabAmtLabel)
							               .append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
							               .append(companyLabel).append(", ").append(counterpartyLabel)
							               .append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
            
			// The five opening parentheses pair with the closing parenthesis that ends each of the
			// five joins that follow (actionreq, b, c, d, master), producing nested join syntax.
			query.append(" from ")
							.append("(((((")
							.append(ProductFactory.getTransactionTableName("LO"))
							.append(" inquiry ");

            // Left outer join to the cross-reference table on product, reference and transaction
            // ids, restricted to type_code '01'. A transaction without such a link still appears,
            // with nulls in columns 23 and 24.
            query.append(" left outer join ")
							.append("GTP_PRODUCT_CROSS_REF_TNX")
							.append(" actionreq on inquiry.product_code = actionreq.product_code ")
							.append(" and inquiry.ref_id = actionreq.ref_id ")
							.append(" and inquiry.tnx_id = actionreq.tnx_id ")
							.append(" and actionreq.type_code = '").append("01").append("')");
            // GTP_USER is joined three times under separate aliases, for the input, control and
            // release users. Because these are outer joins, a missing user id keeps the row and
            // only blanks that name.
            query.append(" left outer join ").append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");
            query.append(" left outer join ").append("GTP_USER").append(" c on inquiry.ctl_user_id = c.user_id) ");
            query.append(" left outer join ").append("GTP_USER").append(" d on inquiry.release_user_id = d.user_id) ");
            // The master row is matched on ref_id alone and supplies column 26.
            query.append(" left outer join ").append(ProductFactory.getMasterTableName("LO"))
							.append(" master on inquiry.ref_id = master.ref_id) ");
            // Four placeholders in this order: reference id, two transaction status values,
            // product code. They are bound at the lines after prepareStatement.
            query.append(" where ").append("inquiry.ref_id = ?");
            query.append(" and ").append("( ") .append("inquiry.tnx_stat_code  = ? or inquiry.tnx_stat_code  = ? )");
            query.append(" and inquiry.product_code = ? ");
            // Sorts by select position 2, bo_release_dttm, ascending. This is the same timestamp
            // shown in the first column.
            query.append(" order by 2 ");
            
            // The ANSI-style join text is passed through the adapter's getQueryWithOuterJoins
            // before preparing, so the SQL actually sent is whatever the adapter returns.
            pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
            // The reference id and product code go through prepareStringForQuery. The two status
            // codes "04" and "07" are bound as plain strings.
            bindValues.add(ConvertTools.prepareStringForQuery(refId));
            bindValues.add("04");
            bindValues.add("07");
            bindValues.add(ConvertTools.prepareStringForQuery("LO"));
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
                    
            // Not closed on its own. Closing the statement in the finally block also closes its
            // ResultSet under JDBC rules.
            final ResultSet rset = pstmt.executeQuery();
            // Toggles between 0 and 1 per row to alternate background colours: the first row gets
            // COLOR_BG_LIST1, the second COLOR_BG_LIST2, the third LIST1 again.
            int modulo = 0;
            while(rset.next())
            {
                // Values are read by select position, so any change to the select list must keep
                // these indexes in step. Positions 1, 5 and 16 to 22 are fetched but not read
                // here.
                Timestamp bo_release_dttm = rset.getTimestamp(2);
                String tnxTypeCode = rset.getString(3);
                String subTnxTypeCode = rset.getString(4);
                String prodStatCode = rset.getString(6);
                String tnxId = rset.getString(7);
                BigDecimal tnxAmt = rset.getBigDecimal(8);
                String tnxCurCode = rset.getString(9);
                
                String childId = rset.getString(23);
                String linkType = rset.getString(24);
                String actionReq = rset.getString(25);
                String productStatCode = rset.getString(26);
                
                // First and last names are HTML-encoded separately and joined with a non-breaking
                // space. Last name X and first name Y display as "X&nbsp;Y".
                String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(11));
                String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(13));
                String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(15));
                
                // The sub-type is decoded through table N003 only when present. Otherwise the cell
                // gets a non-breaking space after the main type.
                String subTnxTypeCodeValue = subTnxTypeCode == null? "&nbsp;" : Localization.getDecode(language, "N003", subTnxTypeCode);
                
                String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
                modulo = modulo == 0 ? 1 : 0;
                // Passed as the first argument of the reporting popup: "FULL" when the type code
                // is "01", "SUMMARY" for any other value, including null.
                String optionReporting = "01".equals(tnxTypeCode)? "FULL" : "SUMMARY";
                // The amount is formatted with its currency and the user's language. normalizeXML
                // is evaluated twice: once to test for an empty result and once to encode it. An
                // empty result shows a non-breaking space so the cell keeps its height.
                String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? 
                                SecurityUtils.encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)) : "&nbsp;";

                                                // Eight value cells in header order. The date cell's
                                                // link is a javascript call to
                                                // oblatro.popup.showReporting with the option, "LO",
                                                // the reference id and the transaction id, each
                                                // filtered and HTML-encoded before being placed
                                                // inside the quoted arguments. Type is decoded via
                                                // N002 and status via N005, from master-independent
                                                // column 6.
                                                TR row = new TR().setBgColor(color).addElement(
                                                                new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                new A(new StringBuilder().append("javascript:oblatro.popup.showReporting('")
                                                                                                .append(SecurityUtils.encodeHTML(optionReporting))
                                                                                                .append("','")
                                                                                                .append("LO")
                                                                                                .append("','")
                                                                                                .append(SecurityUtils.encodeHTML(ConvertTools.filterString(refId)))
                                                                                                .append("','")
                                                                                                .append(SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)))
                                                                                                .append("')")
                                                                                                .toString())
                                                                                                .addElement(
                                                                                                                new Font().addElement(
                                                                                                                                SecurityUtils.encodeHTML(ConvertTools.normalizeXML(
                                                                                                                                                bo_release_dttm,
                                                                                                                                                rundata)))
                                                                                                                                                                .setStyle("font-size: 8pt")))).addElement(
                                                                                                                																new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode)).addElement("&nbsp;").addElement(subTnxTypeCodeValue).setStyle(
                                                                                                                                                                                "font-size: 8pt"))).addElement(
                                                                                                                                                                                new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                                                new Font().addElement(Localization.getDecode(language,
                                                                                                                                                                                                                "N005",
                                                                                                                                                                                                                prodStatCode))
                                                                                                                                                                                                                .setStyle("font-size: 8pt"))).addElement(
                                                                                                                                                                                                								new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                                                                                new Font().addElement(
                                                                                                                                                                                                                                                SecurityUtils.encodeHTML(tnxCurCode))
                                                                                                                                                                                                                                                .setStyle("font-size: 8pt"))).addElement(
                                                                                                                                                                                                                                                new TD().setAlign("right").setNoWrap(true).addElement(
                                                                                                                                                                                                                                                                new Font().addElement(amt)
                                                                                                                                                                                                                                                                .setStyle("font-size: 8pt"))).addElement(
                                                																												new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                                                                                                                                new Font().addElement(inputUser)
                                                                                                                                                                                                                                                                                .setStyle("font-size: 8pt"))).addElement(
                                                                                                                                                                                                                                                                                new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                                                                                                                                                new Font().addElement(controlUser)
                                                                                                                                                                                                                                                                                                .setStyle("font-size: 8pt"))).addElement(
                                                                                                                                                                                                                                                                                                new TD().setAlign("center").setNoWrap(true).addElement(
                                                                                                                                                                                                                                                                                                                new Font().addElement(releaseUser)
                                                                                                                                                                                                                                                                                                                .setStyle("font-size: 8pt")));
                                                                                                        
                                                // Shows a blank cell unless an action code is
                                                // present, no child transaction is linked, and the
                                                // link type is "01". For example, action code "12"
                                                // with a null child id and link type "01" gets the
                                                // icon. The same code with a null link type, as when
                                                // the outer join finds no cross-reference, gets a
                                                // blank.
                                                Element actionElement = null;
                                                if (actionReq == null 
												                || actionReq.length() == 0
												                || ( childId != null && !"".equals(childId) ) 
												                || !"01".equals(linkType)) {

                                                        actionElement = new Font().addElement("&nbsp;");
                                                } else {

                                                        // The anchor always carries the reference id, the
                                                        // transaction id and tnxtype "13". Mode and option
                                                        // are added according to the action code.
                                                        RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
                                                                        .add(new RequestParameter("referenceid", refId))
                                                                        .add(new RequestParameter("tnxid", tnxId))
                                                                        .add(new RequestParameter("tnxtype", "13"));
                                                        // Code "12" opens with mode DISCREPANT and option
                                                        // EXISTING. Any other non-empty code sends option
                                                        // ACTION_REQUIRED with no mode parameter.
                                                        if ("12".equals(actionReq) ) {
                                                                paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
                                                                paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
                                                        }else{
                                                                paramsActionCodeSet.add(new RequestParameter("option", "ACTION_REQUIRED"));
                                                        }
                                                        // A GET link to the current screen, drawn as the
                                                        // ACTIONREQUIRED image. Its tooltip is the action
                                                        // code decoded through table N042.
                                                        actionElement = AnchorBuilder.newGETAnchor(new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
                                                                                        .setTitle(Localization.getDecode(language, "N042", actionReq)),
                                                                        rundata.getScreen(), paramsActionCodeSet);
                                                }
                                                // Added as the ninth cell, after the eight built
                                                // above, so every data row lines up with the nine
                                                // header cells.
                                                row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));
                                                        
                                                list.addElement(row);
                                                        
            }
            
            // list_table goes inside top_table below the header link row. That row is painted with
            // the provider's background colour.
            list_table.addElement(list);
            top_table.addElement(new TBody().addElement(new TR(new TD(tableHeader).setBgColor(ColorResourceProvider
                            .getBackGroundColor()))).addElement(new TR().addElement(new TD().addElement(list_table))));
            RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
            duriReportingPopup.setScreen("ReportingPopup");
        }
        catch (Exception e)
        {
            // If the failure happened before any SQL was appended, "??" is used so the logged
            // message still has a query part. The message carries the SQL text but not the bound
            // values.
            query = query.length() == 0 ? query.append("??") : query;
            GTPException gtpException = new GTPException(rundata, "Inquiry LO History -" + query.toString(), e);
            // The error markup is returned instead of root. The finally block still runs before
            // the method actually returns.
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
            // Closes the statement first, then returns the connection to the pool. The inner try
            // means a failure while closing the statement still lets the release run.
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
                        // Cleanup failures are wrapped in a GTPException with the request data and
                        // not rethrown, so they never replace the method's return value.
                        new GTPException(rundata, ee.toString(), ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                new GTPException(rundata, eee.toString(), eee);
            }
        }

        // Reached only when the query block completed, since the catch already returned. top_table
        // is the only child of root.
        root.addElement(top_table);
        // Runs before the export decision, so it applies both to the on-screen list and to an
        // export.
        Utils.expireList(rundata);

        // With no export_list parameter, the HTML is returned. Otherwise list_table alone, without
        // the switch link row, is exported in the requested format.
        if(rundata.getParameters().getString("export_list")==null){
            return root;
        }
        try
        {
            ExportListTable.exportTable(rundata, list_table, outputFormat);
            // Null signals that no portlet markup is produced on a successful export.
            return null;
        }
        catch (GTPException gtpException)
        {
            // An export failure is rendered as the same list error in the user's language instead
            // of propagating.
            return gtpException.toECS(
														((GTPUser) rundata.getUser()).getLanguage(),
														"ERROR_MSG_GLOGAL_LIST");
        }
    
    }
    
    /**
     * Runs the fixed inquiryLO definition. Any exception, including a failed cast of ListDef's
     * result to ElementContainer, becomes the error rendering.
     */
    public ElementContainer inquiryLOTransactionsList(RunData rundata) {
        try {
            String defFileName = "inquiryLO";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(rundata);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(rundata, "Inquiry LO Transactions LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Chooses the definition from tnxtype, ignoring case: "01" gives initiationExistingLO, "03"
     * gives amendExistingLO, "13" gives inquireExistingLO. Comparison starts from the constant, so
     * a missing parameter simply matches nothing.
     */
    public ElementContainer openExistingLOsList(RunData rundata) {
        try {
            String defFileName = null;

            String tnxType = rundata.getParameters().getString("tnxtype");

            if ("01".equalsIgnoreCase(tnxType))
                defFileName = "initiationExistingLO";
            else if ("03".equalsIgnoreCase(tnxType))
                defFileName = "amendExistingLO";
            else if ("13".equalsIgnoreCase(tnxType))
                defFileName = "inquireExistingLO";

            // Unmatched or missing types are thrown here and caught by this method's own catch.
            // The caller receives the "Open Existing LO List" error markup rather than an
            // exception.
            if (defFileName == null)
                throw new GTPException(rundata, "No proper ListDef file");

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(rundata);
        }
        catch (Exception e)
        {
            GTPException gtpException = new GTPException(rundata, "Open Existing LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }

    }

    /**
     * Uses the same tnxtype-to-file mapping and file names as openExistingLOsList. Here
     * equalsIgnoreCase is called on the parameter, so a missing tnxtype raises an exception inside
     * the try and ends in the same error markup.
     */
    public ElementContainer openExistingLOsListForCopy(RunData rundata)
    {

        try
        {
            String defFileName = null;

            String tnxType = rundata.getParameters().getString("tnxtype");
            
            if (tnxType.equalsIgnoreCase("01"))
                defFileName = "initiationExistingLO";
            else if (tnxType.equalsIgnoreCase("03"))
                defFileName = "amendExistingLO";
            else if (tnxType.equalsIgnoreCase("13"))
                defFileName = "inquireExistingLO";

            // Types other than "01", "03" or "13" end here. The GTPException is caught below and
            // rendered with the "Open Existing LO List" text.
            if (defFileName == null)
                throw new GTPException(rundata, "No proper ListDef file");

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(rundata);
        }
        catch (Exception e)
        {
            GTPException gtpException = new GTPException(rundata, "Open Existing LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Runs the fixed maintainPurgedLO definition. Any failure is reported as "Open Maintain LO
     * Purged List".
     */
    public ElementContainer openMaintainLOPurgedList(RunData rundata) {
        try {
            String defFileName = "maintainPurgedLO";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(rundata);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(rundata, "Open Maintain LO Purged List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Runs the fixed maintainRejectedLO definition. Any failure is reported as "Open Maintain LO
     * Rejected List".
     */
    public ElementContainer openMaintainLORejectedList(RunData rundata) {
        try {
            String defFileName = "maintainRejectedLO";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(rundata);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(rundata, "Open Maintain LO Rejected List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Runs the fixed maintainUnsignedLO definition. Any failure is reported as "Open Maintain LO
     * Unsigned List".
     */
    public ElementContainer openMaintainLOUnsignedList(RunData rundata) {
        try {
            String defFileName = "maintainUnsignedLO";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(rundata);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(rundata, "Open Maintain LO Unsigned List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Chooses the definition from both tnxtype and mode, ignoring case. The type ("01" Initiation,
     * "03" Amend, "13" Inquire) and the mode (DRAFT or UNSIGNED) form the name, for example
     * tnxtype "03" with mode "unsigned" gives unsignedAmendLO.
     */
    public ElementContainer openPendingLOsList(RunData rundata) {
        try {
            String defFileName = null;

            String mode = rundata.getParameters().getString("mode");
            String tnxType = rundata.getParameters().getString("tnxtype");
            
            // Both parameters are dereferenced directly. A missing tnxtype, or a missing mode once
            // the type matches, raises an exception that the catch turns into the "Open Pending LO
            // List" error markup.
            if (tnxType.equalsIgnoreCase("01")) {
                if (mode.equalsIgnoreCase("DRAFT"))
                {
                    defFileName = "draftInitiationLO";
                }
                else if (mode.equalsIgnoreCase("UNSIGNED"))
                {
                    defFileName = "unsignedInitiationLO";
                }
            }else if (tnxType.equalsIgnoreCase("03")) {
                if (mode.equalsIgnoreCase("DRAFT"))
                {
                    defFileName = "draftAmendLO";
                }else if (mode.equalsIgnoreCase("UNSIGNED"))
                {
                    defFileName = "unsignedAmendLO";
                }
            }else if (tnxType.equalsIgnoreCase("13")) {
                if (mode.equalsIgnoreCase("DRAFT"))
                {
                    defFileName = "draftInquireLO";
                }else if (mode.equalsIgnoreCase("UNSIGNED"))
                {
                    defFileName = "unsignedInquireLO";
                }
            }
            
            // A known type paired with a mode other than DRAFT or UNSIGNED, or an unknown type,
            // leaves the name null and is reported through the same catch.
            if (defFileName == null)
                throw new GTPException(rundata, "No proper ListDef file");

            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(rundata);
        }
        catch (Exception e)
        {
            GTPException gtpException = new GTPException(rundata, "Open Pending LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }

    }
    
    
    /**
     * Runs the fixed pendingLO definition. Failures share the "Open Pending LO List" text with
     * openPendingLOsList, so the message alone does not tell the two apart.
     */
    public ElementContainer openPendingLOTransactionsList(RunData rundata) {
        try {
            String defFileName = "pendingLO";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            return (ElementContainer) list.execute(rundata);
        } catch (Exception e) {
            GTPException gtpException = new GTPException(rundata, "Open Pending LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * The file name is written out in full here rather than built from a base name, resolving to
     * LISTDEF_FOLDER plus "templateLO.xml".
     */
    public ElementContainer openTemplateLOsList(RunData rundata)
    {

        try
        {
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateLO.xml"));
            return (ElementContainer) list.execute(rundata);
        }
        catch (Exception e)
        {
            GTPException gtpException = new GTPException(rundata, "Open Template LO List", e);
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }

    }
    

    /**
     * Runs the updateEntityRecords definition from the same LO folder. Failures are reported with
     * a message text that begins with a space.
     */
    public ElementContainer openUpdateEntityTransactionsList(RunData rundata)
    {

        try
        {
            String listDefFilename = "updateEntityRecords";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
            return (ElementContainer) list.execute(rundata);
        }
        catch (Exception e)
        {
            GTPException gtpException = new GTPException(rundata, " Swap Update Entity List", e);
            return gtpException.toECS(((GTPUser)rundata.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

}
