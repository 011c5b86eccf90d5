/*
 * Renders the lists of the FU product as HTML elements for a Turbine screen, with one list built
 * by direct SQL and the rest by list definitions. The history method queries the transaction table
 * for one reference id, left-joined to user, cross-reference and master rows, and draws one table
 * row per result with popup and action-required links. It returns the table or, when export_list
 * is present, hands it to ExportListTable. Every other method picks an XML list definition under
 * LISTDEF_FOLDER, either a fixed name or one chosen from the tnxtype and mode request parameters,
 * and returns what ListDef.execute produces. Each method turns any exception into an error element
 * keyed ERROR_MSG_GLOGAL_LIST in the user's language; nothing is kept between calls.
 */
package com.oblatro.portal.summit.product.fu.portlets;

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
 * List Portlet for the FU product. Lists transaction events.
 * 
 */
public class FutureListPortlet extends ActionPortlet{
	
	
	/** The listdef folder. */
	public static final String LISTDEF_FOLDER = "summit/listdef/customer/FU/";

    /**
     * Inquiry fu history.
     * 
     * @param data
     *            the data
     * @return the element container
     */
    // TODO refactor and tidy up this method
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer inquiryFUHistory(final RunData data) {
        // The user's language drives every localized label, every code decode, amount formatting
        // and the error element if the query fails.
        final String language = ((GTPUser) data.getUser()).getLanguage();

        // The reference id is bound as the first query parameter and is also carried into the
        // thread-history link and the reporting popup script of each row.
        final String refId = data.getParameters().getString("referenceid");
        
        // The export format is read here, but whether to export at all is decided after rendering
        // by checking export_list again.
        final String outputFormat = data.getParameters().getString("export_list");
        
        // Container
        ElementContainer root = new ElementContainer();

        // URI Thread
        final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
        // The switch link targets the current screen, so the same screen renders the thread view
        // of this reference id.
        duriThreadHistory.setScreen(data.getScreen());
        duriThreadHistory.addQueryData("mode", "THREAD");
        duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
        duriThreadHistory.addQueryData("option", "HISTORY");
        duriThreadHistory.addQueryData("referenceid", refId);
        final A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(
                language, "SWITCH_TO_THREADHISTORY"));
        
        // One-cell, right-aligned header holding the thread link; it becomes the first row of
        // top_table once the list is built.
        final Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0")
                .setBorder("0").setWidth("100%").addElement(
                        new TR().addElement(new TD().addElement(threadA).setAlign("right")));
        
        // Declared outside the try so the finished tables are still reachable after the finally
        // block; list_table is also what gets exported.
        Table top_table = null;
        Table list_table = null;

        // Held outside the try so the finally block can close the statement and return the
        // connection whatever happens.
        Connection con = null;
        PreparedStatement pstmt = null;
        // Values are bound in list order, so this list must follow the placeholders: reference id,
        // the two status codes, then the product code.
        final List<Object> bindValues = new ArrayList<Object>();
        // Kept outside the try so the catch block can put the SQL text built so far into the error
        // message.
        StringBuilder query = new StringBuilder();

        try {
            // The pooled connection must go back through releaseConnection, which the finally
            // block does on success and on failure.
            con = PoolBrokerService.getConnection();
            final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            // Outer table with no padding: row one holds the header link, row two the list table.
            top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
                    .setCellSpacing("0").setBorder("0").setWidth("100%");

            list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing(
                    "1").setBorder("0").setWidth("100%");
            
            // The title row has nine columns; each data row adds eight cells and then the action
            // cell as column nine, so the two must change together.
            final TBody list = new TBody();
            list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE).addElement(
                    new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                    new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
                            .setStyle("font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                    new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle(
                            "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                    new Font().addElement(Localization.getGTPString(language, "STATUS")).setStyle(
                            "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
                    new Font().addElement(Localization.getGTPString(language, "CURCODE")).setStyle(
                            "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                    new Font().addElement(Localization.getGTPString(language, "AMOUNT")).setStyle(
                            "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                    new Font()
                            .addElement(Localization.getGTPString(language, "INP_USER")).setStyle(
                                    "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                    new Font()
                            .addElement(Localization.getGTPString(language, "CTL_USER")).setStyle(
                                    "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
                    new Font()
                            .addElement(Localization.getGTPString(language, "RLS_USER")).setStyle(
                                    "font-size: 8pt"))).addElement(
                    new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(
                    new Font().addElement("&nbsp;"))));

			// Each label is either "inquiry." plus the column name from ProductFactory or the
			// literal SQL null, so the select list always has 26 columns. For example, if no
			// liability amount name is set for FU, column 17 is selected as null and the
			// positional reads below still line up.
			String liabAmtLabel = ProductFactory.getTnxLiabAmtName("FU") == null ? "null": new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName("FU")).toString();
			String curCodeLabel = ProductFactory.getTnxCurCodeName("FU") == null ? "null": new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName("FU")).toString();
			String companyLabel = ProductFactory.getCustomerName("FU") == null ? "null": new StringBuilder("inquiry.").append(ProductFactory.getCustomerName("FU")).toString();
			String counterpartyLabel = ProductFactory.getCounterpartyName("FU") == null ? "null": new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName("FU")).toString();
            
			// Positions read later: 2 release time used for display and sorting, 3 and 4 type and
			// sub-type, 6 product status, 7 tnx id, 8 and 9 amount and currency, 10 to 15 last and
			// first names of the input, control and release users, 23 to 25 child tnx id, link
			// type and action code, 26 master status. nullValue turns a missing name into a space
			// rather than null.
			query.append("Select ")
			.append("inquiry.release_dttm, ")
			.append("inquiry.bo_release_dttm, ")
			.append("inquiry.tnx_type_code, ")
			.append("inquiry.sub_tnx_type_code, ")
			.append("inquiry.tnx_stat_code, ")
			.append("inquiry.prod_stat_code, ")
			.append("inquiry.tnx_id, ")
			.append("inquiry.tnx_amt, ")
			.append("inquiry.tnx_cur_code, ")
			.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("d.first_name", "' '")).append(", ")
			.append(curCodeLabel).append(", ")
			.append(liabAmtLabel).append(", ")
			.append("inquiry.cust_ref_id, ")
			.append("inquiry.entity, ")
			.append("inquiry.bo_ref_id, ")
			.append(companyLabel).append(", ")
			.append(counterpartyLabel).append(", ")
			.append("actionreq.child_tnx_id, ")
			.append("actionreq.type_code, ")
			.append("inquiry.action_req_code, ").append("master.prod_stat_code");
            
            // Five opening parentheses, each closed by one of the five joins below (cross-ref,
            // three user joins, master), giving nested left outer joins; a new join needs one more
            // parenthesis here.
            query.append(" from (((").append("((")
            .append(ProductFactory.getTransactionTableName("FU")).append(" inquiry ");

            // The cross-reference join only matches type code '01', so column 24 is "01" when a
            // link exists and null otherwise. Under left-join rules, a transaction with several
            // matching cross-reference rows appears once per match.
            query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(
                    " actionreq on " + "inquiry.product_code = actionreq.product_code ").append(
                    " and inquiry.ref_id = actionreq.ref_id ").append(
                    " and inquiry.tnx_id = actionreq.tnx_id ").append(" and actionreq.type_code = '")
                    .append("01").append("')");

            // Three aliases of the same user table resolve the input, control and release user ids
            // to names; a missing user leaves the transaction row in place.
            query.append(" left outer join ").append("GTP_USER").append(
                    " b on inquiry.inp_user_id = b.user_id) ");

            query.append(" left outer join ").append("GTP_USER").append(
                    " c on inquiry.ctl_user_id = c.user_id) ");

            query.append(" left outer join ").append("GTP_USER").append(
                    " d on inquiry.release_user_id = d.user_id) ");

            // The master row is matched on ref_id alone.
            query.append(" left outer join ").append(ProductFactory.getMasterTableName("FU")).append(" master on inquiry.ref_id = master.ref_id) "); 

            // Only transactions of this reference whose status is either of the two bound status
            // codes, and of the bound product code.
            query.append(" where inquiry.ref_id = ? ");
            query.append(" and ( inquiry.tnx_stat_code  = ? ");
            query.append(" or inquiry.tnx_stat_code  = ? )");	

			query.append(" and inquiry.product_code = ? ");
				
            // Sorts by select position 2, the back-office release time, in ascending order;
            // reordering the select list changes the sort.
            query.append(" order by 2 ");

            // The adapter rewrites the outer-join SQL for the pooled database before it is
            // prepared.
            pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));

            bindValues.add(ConvertTools.prepareStringForQuery(refId));
            bindValues.add("04");
            bindValues.add("07");
			bindValues.add(ConvertTools.prepareStringForQuery("FU"));
            // Binds the four values in list order onto the four placeholders.
            Utils.bindValueToPreparedStatement(pstmt, bindValues);

            final ResultSet rset = pstmt.executeQuery();

            // Toggles between 0 and 1 to alternate row colors.
            int modulo = 0;

            String color;
            while (rset.next()) {
                // All reads are by column position and depend on the select order above.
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
                @SuppressWarnings("unused")
				String productStatus = rset.getString(26);

                // Each user shows as last name, non-breaking space, first name, both HTML-encoded;
                // an unknown user comes back as spaces through nullValue.
                String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(11));
                String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(13));
                String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
                        + SecurityUtils.encodeHTML(rset.getString(15));

                // The sub-type is decoded through table N003 and shown after the main type;
                // without one the cell gets a blank.
                String subTnxTypeCodeValue = (subTnxTypeCode == null ? "&nbsp;" : Localization
                        .getDecode(language, "N003", subTnxTypeCode));

                // Row one gets COLOR_BG_LIST1, row two COLOR_BG_LIST2, row three LIST1 again, and
                // so on.
                color = (modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2);
                if (modulo == 0) {
                    modulo = 1;
                } else {
                    modulo = 0;
                }

                // Type "01" opens the full report in the popup; any other type, null included,
                // opens the summary.
                String optionReporting = "01".equals(tnxTypeCode) ? 
						"FULL" : "SUMMARY";
				
				// Format the transaction amount, or show a blank cell when it is empty
				String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ?
				ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language) : "&nbsp;";
				
                // The release-time cell is a link calling the reporting popup with the option,
                // product, filtered reference id and filtered tnx id; the other cells show the
                // decoded type, decoded status, currency, amount and the three users.
                TR row = new TR().setBgColor(color).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
								new A("javascript:oblatro.popup.showReporting('" + optionReporting + "','"+ "FU" + "','" + ConvertTools.filterString(refId) + "','" + ConvertTools.filterString(tnxId) + "')").addElement(
                                new Font().addElement(ConvertTools.normalizeXML(bo_release_dttm, data))
                                        .setStyle("font-size: 8pt")))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(Localization.getDecode(language, "N002",
                                        tnxTypeCode)).addElement("&nbsp;").addElement(
                                        subTnxTypeCodeValue).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(Localization.getDecode(language, "N005",
                                        prodStatCode)).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle(
                                        "font-size: 8pt"))).addElement(
                        new TD().setAlign("right").setNoWrap(true).addElement(
                                new Font().addElement(amt).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(inputUser).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(controlUser).setStyle("font-size: 8pt"))).addElement(
                        new TD().setAlign("center").setNoWrap(true).addElement(
                                new Font().addElement(releaseUser).setStyle("font-size: 8pt")));

                // Action Required link
                Element actionElement;
                // An action icon is shown only when an action code is set, no child transaction
                // answers it yet, and the cross-reference join matched (link type "01").
                if ((actionReq != null && actionReq.length() != 0)
                        && ((childId == null || childId.length() == 0))
                        && "01".equals(linkType)) {
                    // The link reopens the current screen with this reference and tnx id and fixes
                    // tnxtype to "13".
                    final RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
                            .add(new RequestParameter("referenceid", refId))
                            .add(new RequestParameter("tnxid", tnxId))
                            .add(
                                    new RequestParameter("tnxtype",
                                    "13"));

                    // Action code "12" opens in mode DISCREPANT with option EXISTING; any other
                    // code, say "05", only adds option ACTION_REQUIRED.
                    if ("12".equals(actionReq)) {
                        paramsActionCodeSet.add(new RequestParameter("mode",
                                "DISCREPANT"));
                        paramsActionCodeSet.add(new RequestParameter("option",
                                "EXISTING"));
                    } else {
                        paramsActionCodeSet.add(new RequestParameter("option",
                                "ACTION_REQUIRED"));
                    }

                    // A GET anchor on the current screen wraps the action-required image, whose
                    // title is the action code decoded through table N042.
                    actionElement = AnchorBuilder.newGETAnchor(new IMG(ImageResourceProvider
                            .getImage("ACTIONREQUIRED")).setTitle(
                            SecurityUtils.encodeHTML(Localization.getDecode(language, "N042",
                                    actionReq))), data.getScreen(), paramsActionCodeSet);

                } else {
                    // A blank keeps the ninth cell present so the row stays aligned with the title
                    // row.
                    actionElement = new Font().addElement("&nbsp;");
                }

                row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));

                // Add the row to the list of rows
                list.addElement(row);
            }

            // The tbody with title and data rows goes into list_table even when no rows matched,
            // so an empty result shows only titles.
            list_table.addElement(list);

            // Row one holds the header link on the portal background color, row two the list
            // table.
            top_table.addElement(new TBody().addElement(
                    new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
                    .addElement(new TR().addElement(new TD().addElement(list_table))));

            final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
            duriReportingPopup.setScreen("ReportingPopup");

        } catch (Exception e) {
        	// If the failure came before any SQL was built, for example while getting the
        	// connection, the message shows "??" instead of an empty query.
        	query = query.length() == 0 ? query.append("??") : query;
            GTPException gtpException = new GTPException(data, "Inquiry FU History -"
                    + query.toString(), e);
            // The error element is returned at once; the finally block still closes the statement
            // and releases the connection.
            return gtpException.toECS(language,  "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // The statement is closed first, then the connection released; the outer try keeps a
            // release failure from escaping.
            try {
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (Exception ee) {
                        // A close failure is wrapped in a GTPException that is not thrown, so the
                        // connection is still released.
                        new GTPException(data, ee.toString(), ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                // Release failures are wrapped the same way and not rethrown, so the rendered list
                // is still returned.
                new GTPException(data, eee.toString(), eee);
            }
        }

        // Only reached on success, so top_table is set here.
        root.addElement(top_table);

//      Expire the current list state
        Utils.expireList(data);
        
//      Export the list
        if(data.getParameters().getString("export_list")==null){
        	// Without export_list the page renders the container with the header link and the
        	// list.
        	return root;
        }
        try{
        	// Exports list_table alone, without the thread link, in the requested format; on
        	// success the method returns null instead of a container.
        	ExportListTable.exportTable(data, list_table, outputFormat);
        	return null;
        }catch (GTPException gtpException){
        	// An export failure is shown as the same list error element.
        	return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST"); 
        } 
  
    }

    /**
     * Opens the list of FU transactions for inquiry.
     * @param data
     * @return 
     */
    public ElementContainer inquiryFUTransactionsList(final RunData data)
    {
        try {
            final String defFileName = "inquiryFU";

            // The list definition is loaded from the class path, here
            // summit/listdef/customer/FU/inquiryFU.xml.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            // The definition runs against the current request and its result is cast to the
            // container the portlet returns.
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Inquiry FU Transactions FU List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * TODO refactor and tidy up this method
     * 
     * @param data
     * @return
     */
    public ElementContainer openExistingFUsList(final RunData data)
    {
        try {
            String defFileName = null;
            // tnxtype picks the definition: "01" initiation, "03" amend, "13" inquire,
            // case-insensitively.
            final String tnxType = data.getParameters().getString("tnxtype");
            
            // The constant is compared first, so a missing tnxtype falls through all branches and
            // leaves the file name null.
            if ("01".equalsIgnoreCase(tnxType)) {
                defFileName = "initiationExistingFU";
            }
            else if ("03".equalsIgnoreCase(tnxType)) {
                defFileName = "amendExistingFU";
            }
            else if ("13".equalsIgnoreCase(tnxType)) {
                defFileName = "inquireExistingFU";
            }
            
            if (defFileName == null) {
                // Thrown inside the try and caught below, so an unknown or missing tnxtype is
                // shown as the "Open Existing FU List" error element.
                throw new GTPException(data, "No proper ListDef file");
            }
            
            // Example: tnxtype "03" loads summit/listdef/customer/FU/amendExistingFU.xml.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Existing FU List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of existing FUs for copying.
     * TODO refactor this method with openExistingFUsList - there is a lot of copy paste going on here. 
     * @param data
     * @return
     */
    public ElementContainer openExistingFUsListForCopy(final RunData data)
    {
        try {
            String defFileName = null;
            // Same mapping as openExistingFUsList, and the same three definitions are loaded.
            final String tnxType = data.getParameters().getString("tnxtype");

            // Here the parameter is the receiver, so a missing tnxtype throws at this call; the
            // catch still turns it into the same error element.
            if (tnxType.equalsIgnoreCase("01"))
            {
                defFileName = "initiationExistingFU";
            }
            else if (tnxType.equalsIgnoreCase("03"))
            {
                defFileName = "amendExistingFU";
            }
            else if (tnxType.equalsIgnoreCase("13"))
            {
                defFileName = "inquireExistingFU";
            }

            if (defFileName == null) {
                // An unmatched tnxtype also ends in the error element below.
                throw new GTPException(data, "No proper ListDef file");
            }

            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Existing FU List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of purged FU for maintenance.
     * @param data
     * @return
     */
    public ElementContainer openMaintainFUPurgedList(final RunData data) {
        try {
            final String defFileName = "maintainPurgedFU";
            // Fixed definition maintainPurgedFU, with no request parameter deciding the file.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain FU Purged List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of rejected FU for maintenance.
     * @param data
     * @return
     */
    public ElementContainer openMaintainFURejectedList(final RunData data) {
        try {
            final String defFileName = "maintainRejectedFU";
            // Fixed definition maintainRejectedFU; errors are reported as the rejected list.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain FU Rejected List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of unsigned FU for maintenance.
     * @param data
     * @return
     */
    public ElementContainer openMaintainFUUnsignedList(final RunData data) {
        try {
            final String defFileName = "maintainUnsignedFU";
            // Fixed definition maintainUnsignedFU; errors are reported as the unsigned list.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Maintain FU Unsigned List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * TODO refactor and tidy up this method
     * @param data
     * @return
     */
    public ElementContainer openPendingFUsList(final RunData data) {
        try {
            String defFileName = null;
            // Both mode and tnxtype are used as receivers below, so a missing one throws and ends
            // in the error element.
            final String mode = data.getParameters().getString("mode");
            final String tnxType = data.getParameters().getString("tnxtype");
            
            // Two-level choice: tnxtype picks initiation, amend or inquire, and mode picks draft
            // or unsigned. For example, tnxtype "03" with mode "UNSIGNED" loads unsignedAmendFU;
            // any other mode leaves the file name null.
            if (tnxType.equalsIgnoreCase("01")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftInitiationFU";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedInitiationFU";
                }
            } else if (tnxType.equalsIgnoreCase("03")) {
                if (mode.equalsIgnoreCase("DRAFT")) {
                    defFileName = "draftAmendFU";
                } else if (mode.equalsIgnoreCase("UNSIGNED")) {
                    defFileName = "unsignedAmendFU";
                }
			} else if (tnxType.equalsIgnoreCase("13")) {
				if (mode.equalsIgnoreCase("DRAFT")) {
					defFileName = "draftInquireFU";
				} else if (mode.equalsIgnoreCase("UNSIGNED")) {
					defFileName = "unsignedInquireFU";
				}
			}
            
            // Covers an unknown tnxtype and an unknown mode alike.
            if (defFileName == null) {
                throw new GTPException(data, "No proper ListDef file");
            }
            
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
                        
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Pending FU List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of pending FU transactions.
     * @param data
     * @return
     */
    public ElementContainer openPendingFUTransactionsList(final RunData data) {
        try {
            final String defFileName = "pendingFU";
            // Fixed definition pendingFU; its error text is the same as openPendingFUsList's.
            final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            
            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Pending FU List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Opens the list of FU templates.
     * @param data
     * @return
     */
    public ElementContainer openTemplateFUsList(final RunData data) {
        try {
			// The file name is written in full here rather than built from a base name.
			final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateFU.xml"));

            return (ElementContainer) list.execute(data);
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(data, "Open Template FU List", e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Loads the fixed updateEntityRecords definition from the FU folder and runs it against the
     * request; a failure becomes the same list error element, labelled as the update entity list.
     */
    public ElementContainer openUpdateEntityTransactionsList(final RunData data) {
      try{
        String listDefFilename;
        
        listDefFilename = "updateEntityRecords";
        
        ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
        return (ElementContainer) list.execute(data);
      } catch (Exception e) {
        GTPException gtpException = new GTPException(data, " Swap Update Entity List", e);
        return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
    }
}
