/*
 * Renders a portlet's transaction lists and a transaction history table for product code "CT".
 * Most methods pick an XML list definition under LISTDEF_FOLDER, sometimes from the "tnxtype" and
 * "mode" request parameters, and return what ListDef.execute produces. inquiryCTHistory instead
 * builds its own SQL, which joins the product's transaction table to a cross-reference table,
 * three user lookups and the master table. It then turns each result row into an HTML row, and
 * either returns the table or hands it to ExportListTable when "export_list" is present. Every
 * method catches all exceptions and returns a localized error element built from a GTPException
 * rather than throwing.
 */
package com.oblatro.portal.summit.product.ct.portlets;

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

public class IndexTrancheCreditDefaultSwapListPortlet extends
		AbstractHistoryPortlet{
 //Section displaying the historical items linked to a transaction displayed through the list portlet screen - Begin
    public static final String LISTDEF_FOLDER = "summit/listdef/customer/CT/";
    @Override
    public String getListdefRootFolder() {
        return LISTDEF_FOLDER;
    }
    /**
     * Builds the history grid for one reference id in four steps: a header link, a query, one row
     * per result, then display or export. The "export_list" parameter chooses between returning
     * the container and exporting the grid.
     */
    public ElementContainer inquiryCTHistory(RunData data){
        final String language = ((GTPUser)data.getUser()).getLanguage();
        final String refId = data.getParameters().getString ("referenceid");
        // Only used as the export format; whether to export is decided later by reading the
        // parameter again.
        final String outputFormat = data.getParameters().getString ("export_list");
        final ElementContainer root = new ElementContainer();
        // Link back to the current screen with mode THREAD, operation LIST_INQUIRY and option
        // HISTORY, carrying the same referenceid, so the user can switch to the thread view of
        // this transaction.
        final RelativeURI duriThreadHistory = new RelativeURI( EngineContext.getServerData() );
        duriThreadHistory.setScreen( data.getScreen() );
        duriThreadHistory.addQueryData( "mode", "THREAD" );
        duriThreadHistory.addQueryData( "operation", "LIST_INQUIRY" );
        duriThreadHistory.addQueryData( "option", "HISTORY" );
        duriThreadHistory.addQueryData( "referenceid", refId );
        final A threadA = new A(duriThreadHistory.toString())
           .addElement(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));

        // One-cell, right-aligned header holding the switch link; it becomes the first row of
        // top_table after the query succeeds.
        final Table tableHeader = new Table()
           .setCellSpacing("1")
           .setCellPadding("0")
           .setBorder("0")
           .setWidth("100%")
           .addElement(new TR()
              .addElement(new TD()
                 .addElement(threadA)
                 .setAlign("right")));

        // Declared outside the try so they are still in scope after finally; on any exception the
        // method returns from the catch, so the null values are never rendered.
        Table top_table = null;
        Table list_table = null;

        // Database variables
        Connection con = null;
        PreparedStatement pstmt = null;

        // Kept outside the try so the catch can put the SQL text built so far into the error
        // message.
        StringBuilder query = new StringBuilder();

        // binding values
        final List<Object> bindValues = new ArrayList<Object>();

        try
        {
           // The connection is taken first and is always handed back in the finally block,
           // including when a later step fails.
           con = PoolBrokerService.getConnection();

           // The adapter supplies the dialect-specific null substitution used in the SELECT and
           // the outer-join handling applied before preparing.
           final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
           // Outer frame: one row for the header, one row wrapping the data grid.
           top_table = new Table()
              .setBgColor(COLOR_BORDER_LIST)
              .setCellPadding("0")
              .setCellSpacing("0")
              .setBorder("0")
              .setWidth("100%");

           // Data grid; it is also the table passed to ExportListTable, so export contains only
           // the rows, not the header link.
           list_table = new Table()
              .setBgColor(COLOR_BORDER_LIST)
              .setCellPadding("3")
              .setCellSpacing("1")
              .setBorder("0")
              .setWidth("100%");

              // Header row with nine columns: release date, type, status, currency, amount, input,
              // control and release users, and a blank column for the action icon. Every data row
              // must add cells in this same order.
              TBody list = new TBody();
              list.addElement(new TR()
                 .setBgColor(COLOR_ROW_LIST_TITLE)
                 .addElement(new TD().setAlign("center").setWidth("20%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "TYPE"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "STATUS"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "CURCODE"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "AMOUNT"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "INP_USER"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "CTL_USER"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement(Localization.getGTPString(language, "RLS_USER"))
                       .setStyle("font-size: 8pt")))
                 .addElement(new TD().setAlign("center").setWidth("1%").setNoWrap(true)
                    .addElement(new Font()
                       .addElement("&nbsp;"))));

              // Each label is "inquiry." plus the column name the ProductFactory gives for "CT",
              // or the literal SQL null when it gives none. Either way a select item is present,
              // so the positions 16, 17, 21 and 22 do not shift.
              String liabAmtLabel = ProductFactory.getTnxLiabAmtName("CT") == null? "null" :
                 new StringBuilder("inquiry.").append(ProductFactory.getTnxLiabAmtName("CT")).toString();
              String curCodeLabel = ProductFactory.getTnxCurCodeName("CT") == null? "null" :
                 new StringBuilder("inquiry.").append(ProductFactory.getTnxCurCodeName("CT")).toString();
              String companyLabel = ProductFactory.getCustomerName("CT") == null? "null" :
                 new StringBuilder("inquiry.").append(ProductFactory.getCustomerName("CT")).toString();
              String counterpartyLabel = ProductFactory.getCounterpartyName("CT") == null? "null" :
                 new StringBuilder("inquiry.").append(ProductFactory.getCounterpartyName("CT")).toString();
              // The loop reads columns by position, so this order is a contract. Columns 1-9 come
              // from the transaction, 10-15 are last/first names of the input, control and release
              // users (with ' ' for missing names), 16-22 are labels and references, and 23-26 are
              // the cross-reference child id, link type, action code and master status.
              query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
                 .append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
                 .append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
                 .append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
                 .append(dbAdapter.nullValue("b.first_name", "' '")).append(", ")
                 .append(dbAdapter.nullValue("c.last_name", "' '")).append(", ")
                 .append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
                 .append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")
                 .append(dbAdapter.nullValue("d.first_name", "' '")).append(", ").append(curCodeLabel).append(", ")
                 .append(liabAmtLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
                 .append(companyLabel).append(", ").append(counterpartyLabel)
                 .append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
                 // Five opening parentheses, one closed by each of the five joins below, nest the
                 // outer joins left to right.
                 query.append(" from (((((").append(ProductFactory.getTransactionTableName("CT"))
                 .append(" inquiry ");

                 // The type_code '01' condition sits in the ON clause, not the WHERE clause.
                 // Transactions without such a link still appear, with columns 23 and 24 null.
                 query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
                 .append(" actionreq on inquiry.product_code = actionreq.product_code ")
                 .append(" and inquiry.ref_id = actionreq.ref_id ")
                 .append(" and inquiry.tnx_id = actionreq.tnx_id ")
                 .append(" and actionreq.type_code = '")
                 .append("01").append("')");

                 // The user table is joined three times under aliases b, c and d, for the input,
                 // control and release user ids.
                 query.append(" left outer join ").append("GTP_USER")
                 .append(" b on inquiry.inp_user_id = b.user_id) ");

                 query.append(" left outer join ").append("GTP_USER")
                 .append(" c on inquiry.ctl_user_id = c.user_id) ");

                 query.append(" left outer join ").append("GTP_USER")
                 .append(" d on inquiry.release_user_id = d.user_id) ");

                 // The master record is matched on ref_id only, so each transaction row gets the
                 // master's status in column 26.
                 query.append(" left outer join ").append(ProductFactory.getMasterTableName("CT"))
                 .append(" master on inquiry.ref_id = master.ref_id) ");

                 // Four placeholders, bound below in the same order: reference id, two allowed
                 // status codes, product code.
                 query.append(" where inquiry.ref_id = ? ");
                 query.append(" and ( inquiry.tnx_stat_code  = ? or inquiry.tnx_stat_code  = ? ) ");
                 query.append(" and inquiry.product_code = ? ");
                 // Sorts by the second select item, bo_release_dttm, ascending.
                 query.append(" order by 2 ");

                 // The full SQL text goes through the adapter's getQueryWithOuterJoins before
                 // preparing, so the join syntax written above is what the adapter receives.
                 pstmt = con.prepareStatement( dbAdapter.getQueryWithOuterJoins( query.toString() ) );

                 // Bind order must match the placeholders: refId, then "04" and "07" for the
                 // status alternatives, then "CT" for the product code.
                 bindValues.add(refId);
                 bindValues.add("04");
                 bindValues.add("07");
                 bindValues.add("CT");

                 Utils.bindValueToPreparedStatement(pstmt, bindValues);

                 final ResultSet rset = pstmt.executeQuery();

                 // Flips between 0 and 1 on every row so consecutive rows alternate between the
                 // two list background colors.
                 int modulo = 0;

                 while (rset.next())
                 {
                 	// The date shown and linked is the back-office release time from column 2.
                 	final Timestamp bo_release_dttm = rset.getTimestamp (2);
                 	final String tnxTypeCode = rset.getString(3);
                 	final String subTnxTypeCode = rset.getString(4);
                 	final String prodStatCode = rset.getString(6);
                 	final String tnxId = rset.getString(7);
                 	final BigDecimal tnxAmt =  rset.getBigDecimal (8);
                 	final String tnxCurCode = rset.getString(9);
                 	// Columns 23 and 24 are null when the transaction has no '01' cross-reference;
                 	// the action-icon test below relies on that.
                 	final String childId = rset.getString(23);
                 	final String linkType = rset.getString(24);
                 	final String actionReq = rset.getString(25);
                 	rset.getString(26);

                 	// Names are shown as "last&nbsp;first", with each part HTML-encoded
                 	// separately.
                 	final String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString (10))
                 		)).append("&nbsp;").append(((SecurityUtils.encodeHTML(rset.getString (11)))
                 			)).toString();
                 	// Same pattern as the input user, reading columns 12-13 for the control user.
                 	final String controlUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString (12))
                 		)).append("&nbsp;").append(((SecurityUtils.encodeHTML(rset.getString (13)))
                 			)).toString();
                 	// Same pattern again, reading columns 14-15 for the release user.
                 	final String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString (14))
                 		)).append("&nbsp;").append(((SecurityUtils.encodeHTML(rset.getString (15)))
                 			)).toString();
                 	// null value for subTypeCode
                 	final String subTnxTypeCodeValue =  subTnxTypeCode==null? "&nbsp;": Localization
                 	.getDecode(language, "N003", subTnxTypeCode);
                 	// define color and alternate it between line
                 	final String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;

                 	// Toggles the alternation for the next row; the first row uses COLOR_BG_LIST1,
                 	// the second COLOR_BG_LIST2, and so on.
                 	if (modulo == 0)
                 		modulo = 1;
                 	else
                 		modulo = 0;

                 	// Transaction type "01" opens the reporting popup in FULL mode; every other
                 	// type, including null, opens it in SUMMARY mode.
                 	final String optionReporting = "01".equals(tnxTypeCode)? "FULL":"SUMMARY";

                 	// Default cell content. ConvertTools.normalizeXML is called once to test for
                 	// an empty result and again to fill the cell.
                 	String amt = "&nbsp;";
                 	// When the amount formats to an empty string, the cell keeps &nbsp; so it is
                 	// not rendered empty.
                 	if (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0)
                 	{
                 		// The formatted amount is HTML-encoded before it goes into the cell.
                 		amt = ((SecurityUtils.encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode,
                 			language)))
                 			);
                 	}
                 	// Cells follow the header order. The date cell is a javascript link calling
                 	// oblatro.popup.showReporting with the option, "CT", the filtered reference id
                 	// and the filtered transaction id, each HTML-encoded. The type cell joins the
                 	// N002 decode of the type with the sub-type decode. The status cell decodes
                 	// the product status code through N005. The action cell is appended separately
                 	// below.
                 	final TR row = new TR()
                 	.setBgColor(color)
                 	.addElement(new TD().setAlign("center").setNoWrap(true)
                 		.addElement(new A(new StringBuilder().append("javascript:oblatro.popup.showReporting('")
                 			.append(((SecurityUtils.encodeHTML(optionReporting))))
                 			.append("','").append("CT").append("','")
                 			.append(((SecurityUtils.encodeHTML(ConvertTools.filterString(refId))))).append("','")
                 			.append(((SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId))))).append("')")
                 			.toString())
                 			.addElement(new Font()
                 				.addElement(((SecurityUtils.encodeHTML(ConvertTools.normalizeXML
                 					(bo_release_dttm, data)))))
                 					.setStyle("font-size: 8pt"))))
                 					.addElement(new TD().setAlign("center").setNoWrap(true)
                 						.addElement(new Font()
                 							.addElement(Localization.getDecode(language, "N002", tnxTypeCode)))
                 							.addElement("&nbsp;")
                 							.addElement(subTnxTypeCodeValue).setStyle("font-size: 8pt"))
                 							.addElement(new TD().setAlign("center").setNoWrap(true)
                 								.addElement(new Font()
                 									.addElement(Localization.getDecode(language, "N005", prodStatCode)))
                 									.setStyle("font-size: 8pt"))
                 									.addElement(new TD().setAlign("center").setNoWrap(true)
                 										.addElement(new Font()
                 											.addElement(((SecurityUtils.encodeHTML(tnxCurCode))))
                 											.setStyle("font-size: 8pt")))
                 											.addElement(new TD().setAlign("right").setNoWrap(true)
                 												.addElement(new Font()
                 													.addElement(amt)
                 													.setStyle("font-size: 8pt")))
                 													.addElement(new TD().setAlign("center").setNoWrap(true)
                 														.addElement(new Font()
                 															.addElement(inputUser)
                 															.setStyle("font-size: 8pt")))
                 															.addElement(new TD().setAlign("center").setNoWrap(true)
                 																.addElement(new Font()
                 																	.addElement(controlUser)
                 																	.setStyle("font-size: 8pt")))
                 																	.addElement(new TD().setAlign("center").setNoWrap(true)
                 																		.addElement(new Font()
                 																			.addElement(releaseUser)
                 																			.setStyle("font-size: 8pt")));

                 	// Holds either the action-required link or a blank placeholder, so every row
                 	// keeps nine cells.
                 	final Element actionElement;
                 	// Action Required exist
                 	if (actionReq != null && actionReq.length() != 0 && (childId == null || childId.length() == 0)
                 			&& "01".equals(linkType))
                 	{
                 			// Reached only when the action code is non-empty, no child transaction
                 			// is recorded, and the link type is "01". For example, actionReq "12"
                 			// with childId null adds mode DISCREPANT and option EXISTING, while
                 			// any other code such as "05" adds option ACTION_REQUIRED. Both cases
                 			// carry tnxtype "13".
                 			final RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
                 	        .add(new RequestParameter("referenceid",refId))
                 	        .add(new RequestParameter("tnxid",tnxId))
                 	        .add(new RequestParameter("tnxtype","13"));

                 			if ("12".equals(actionReq))
                 			{
                 				paramsActionCodeSet.add(new RequestParameter("mode",
                 						"DISCREPANT"));
                 				paramsActionCodeSet.add(new RequestParameter("option",
                 						"EXISTING"));
                 			}
                 			else
                 			{
                 				paramsActionCodeSet.add(new RequestParameter("option",
                 						"ACTION_REQUIRED"));
                 			}

                 			// GET anchor to the current screen wrapping the action-required image,
                 			// whose title is the N042 decode of the action code.
                 			actionElement = (AnchorBuilder.newGETAnchor(
                 					new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED"))
                 							.setTitle(Localization.getDecode(language, "N042", actionReq)),
                 					data.getScreen(),paramsActionCodeSet));
                 		}
                 		else
                 		{
                 			// A non-breaking space keeps the last cell from rendering empty.
                 			actionElement = new Font().addElement("&nbsp;");
                 		}

                 	row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));

                 	list.addElement(row);
                 }

                 // The body is attached only after all rows are added, so an empty result still
                 // yields a grid with just the header row.
                 list_table.addElement(list);

                 // Assembles the frame: first row is the switch-link header on the standard
                 // background color, second row holds the data grid.
                 top_table.addElement (new TBody()
                 				.addElement(new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
                 				.addElement(new TR().addElement(new TD()
                 				.addElement(list_table))));

                 final RelativeURI duriReportingPopup = new RelativeURI( EngineContext.getServerData() );
                 duriReportingPopup.setScreen( "ReportingPopup" );
        }
        catch (final Exception e)
        {
           // When the failure happens before any SQL is appended, such as while getting the
           // connection, "??" marks the message so it is not blank. The finally block still runs
           // after this return.
           query = (query.length()==0)?query.append("??"):query;
           final GTPException gtpException = new GTPException(data,
              "Inquiry CT History -" + query.toString(), e);
           return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        finally
        {
           // Cleanup runs on success and failure alike: the statement is closed first, then the
           // connection is released. Any exception here is wrapped in a GTPException that is
           // neither thrown nor returned, so cleanup never changes the method's result.
           try
           {
              // close the statement
              if (pstmt != null) {
                 try {
                    pstmt.close();
                 }
                 catch (final Exception ee) {
                    new GTPException(data, ee.toString(), ee);
                 }
              }
              // close the connection
              PoolBrokerService.releaseConnection(con);
           }
           catch (final Exception eee) {
              new GTPException(data, eee.toString(), eee);
           }
        }
        // display list
        root.addElement(top_table);

        Utils.expireList(data);

        // Without "export_list" the HTML container is returned; with it, the grid is exported in
        // outputFormat and null is returned instead of a container.
        if (data.getParameters().getString("export_list") == null)
        	return root;

        try
        {
        	// export the list table in the requested format
           ExportListTable.exportTable(data, list_table, outputFormat);
           return null;
        }
        catch (final GTPException gtpException)
        {
           // An export failure is turned into the same localized list error element used by the
           // other methods.
           return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
           		"ERROR_MSG_GLOGAL_LIST");
        }
    }
    /**
     * Runs the fixed "inquiryCT.xml" definition. Any failure, including a missing file or a failed
     * execute, becomes the localized list error element.
     */
    public ElementContainer inquiryCTTransactionsList (final RunData runData)
    {
       try
       {
          final String defFileName = "inquiryCT";
          final ListDef list = new ListDef (new ClassPathInputSource (LISTDEF_FOLDER
             + defFileName + ".xml"));
          return (ElementContainer) list.execute (runData);
       }
       catch (final Exception e)
       {
          final GTPException gtpException = new GTPException (runData, "Inquiry CT" +
             " Transactions CT List", e);
          return gtpException.toECS (
             ((GTPUser)runData.getUser ()).getLanguage (), "ERROR_MSG_GLOGAL_LIST");
       }
    }
    //Section displaying the items linked to a transaction displayed through the list portlet screen - Begin
    /**
    * Constructor
    */
   public IndexTrancheCreditDefaultSwapListPortlet()
   {
      // Only delegates to the base-class constructor; the class keeps no instance state of its
      // own.
      super();
   }

   /**
    * Open Existing CT's List
    *
    * @return ElementContainer
    */
   public ElementContainer openExistingCTsList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Maps tnxtype "01", "03" and "13", case-insensitively, to the initiation, amend and
         // inquire definitions. The constant is on the left of each comparison, so a missing
         // tnxtype leaves defFileName null.
         String defFileName = null;
         final String tnxType = data.getParameters().getString ("tnxtype");
         // Check type of transactions requested
         if ("01".equalsIgnoreCase(tnxType)) 
         {
        	 defFileName="initiationExistingCT"; // NOSONAR	
         } else if ("03".equalsIgnoreCase(tnxType)) 
         {
         	 defFileName="amendExistingCT"; // NOSONAR
         } else if ("13".equalsIgnoreCase(tnxType)) 
         {
        	 defFileName="inquireExistingCT"; // NOSONAR
         }
         
         // No match, including a null tnxtype, throws inside the try; the catch below turns it
         // into the error element.
         if (defFileName == null)
            throw new GTPException(data, "No proper ListDef file");

       	// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Existing CT List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
    * Uses the same tnxtype-to-definition mapping as openExistingCTsList.
    */
   public ElementContainer openExistingCTsListForCopy(RunData data)
   {
      // Initialization list definition file name
      try
      {
         String defFileName = null;
         final String tnxType = data.getParameters().getString ("tnxtype");
         // Check type of transactions requested
         if (tnxType.equalsIgnoreCase("01")) 
         {
            defFileName="initiationExistingCT"; // NOSONAR
         } else if (tnxType.equalsIgnoreCase("03")) 
         {
          	 defFileName="amendExistingCT"; // NOSONAR
         } else if (tnxType.equalsIgnoreCase("13")) 
         {
        	 defFileName="inquireExistingCT"; // NOSONAR
         }

         
         if (defFileName == null)
            throw new GTPException(data, "No proper ListDef file");

       	// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Existing CT List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
    * Open Maintain CT Purged List
    *
    * @return ElementContainer
    */
   public ElementContainer openMaintainCTPurgedList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Fixed definition file; no request parameter affects which list is run.
         String defFileName = "maintainPurgedCT";

      	// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Maintain CT Purged List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
    * Open Maintain CT Rejected List
    *
    * @return ElementContainer
    */
   public ElementContainer openMaintainCTRejectedList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Fixed definition file, same pattern as the purged list.
         String defFileName = "maintainRejectedCT";

      	// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Maintain CT Rejected List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
    * Open Maintain CT Unsigned List
    *
    * @return ElementContainer
    */
   public ElementContainer openMaintainCTUnsignedList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Fixed definition file, same pattern as the purged and rejected lists.
         String defFileName = "maintainUnsignedCT";

      	// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Maintain CT Unsigned List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
	    * Open Pending CT's List
	    *
	    * @return ElementContainer
	    */

   public ElementContainer openPendingCTsList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Selects the definition from two parameters: tnxtype ("01", "03" or "13") picks
         // initiation, amend or inquire, and mode ("DRAFT" or "UNSIGNED") picks draft or unsigned.
         // Both comparisons ignore case. For example, tnxtype "03" with mode "unsigned" gives
         // "unsignedAmendCT".
         String defFileName = null;
         final String mode = data.getParameters().getString ("mode");
         final String tnxType = data.getParameters().getString ("tnxtype");
         // Check type of transactions requested
         if (tnxType.equalsIgnoreCase("01")) 
         {
            // Any mode other than DRAFT or UNSIGNED leaves defFileName null and ends in the "No
            // proper ListDef file" error. A missing mode or tnxtype fails earlier with a
            // NullPointerException, which the same catch handles.
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName="draftInitiationCT"; // NOSONAR
            else
               if (mode.equalsIgnoreCase("UNSIGNED"))
                  defFileName="unsignedInitiationCT"; // NOSONAR
         } else if (tnxType.equalsIgnoreCase("03")) 
         {
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName="draftAmendCT"; // NOSONAR
            else
               if (mode.equalsIgnoreCase("UNSIGNED"))
                  defFileName="unsignedAmendCT"; // NOSONAR
         } else if (tnxType.equalsIgnoreCase("13")) 
         {
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName="draftInquireCT"; // NOSONAR
            else
               if (mode.equalsIgnoreCase("UNSIGNED"))
                  defFileName="unsignedInquireCT"; // NOSONAR
         }
         if (defFileName == null)
            throw new GTPException(data, "No proper ListDef file");

			// Create list from its definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch(final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Pending CT List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
	    * Open Pending CT Transactions List
	    *
	    * @return ElementContainer
	    */
   public ElementContainer openPendingCTTransactionsList(RunData data)
   {
      // Initialization list definition file name
      try
      {
         // Unlike openPendingCTsList, this ignores mode and tnxtype and always runs
         // "pendingCT.xml", while reporting errors under the same message.
         final String defFileName = "pendingCT";
      	// Create list from definition file and execute it
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch(final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Pending CT List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
	    * Open Template CT's list
	    *
	    * @return ElementContainer
	    */
   public ElementContainer openTemplateCTsList(RunData data)
   {
      try
      {
         // The file name is written directly into the path rather than held in a local variable.
         final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateCT.xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException(data, "Open Template CT List", e);
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
   /**
    * Open update Entity records list
    * @param data RunData
    * @return ElementContainer
    */
   public ElementContainer openUpdateEntityTransactionsList (final RunData data)
   {
      try 
      {
         // Fixed definition; its error message text below differs from the other list methods, but
         // the error key is the same.
         final String listDefFilename = "updateEntityRecords";
         //Create ListDef object
         final ListDef list = new ListDef (new ClassPathInputSource (LISTDEF_FOLDER +
            listDefFilename + ".xml"));
         //Execute the listdef
         return (ElementContainer) list.execute (data);
      }
      catch (final Exception e)
      {
         final GTPException gtpException = new GTPException (data, " CDX Update Entity List", e);
         return gtpException.toECS (
            ((GTPUser) data.getUser ()).getLanguage (),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }
   //Section displaying the items linked to a transaction displayed through the list portlet screen - End
}
