/*
 * Builds the HTML lists for TS transactions in a Turbine portal, mostly by loading XML list
 * definitions from a classpath folder and executing them against the request. Each list method
 * picks a definition file name, in some cases from the tnxtype and mode request parameters. It
 * appends that name to LISTDEF_FOLDER with an .xml suffix and returns the rendered container, or a
 * localized error block if anything throws. The history inquiry works differently: it queries the
 * transaction tables directly over a pooled JDBC connection and renders one row per transaction
 * with reporting and action links. It then either returns that table or exports it when
 * export_list is present.
 */
package com.oblatro.portal.summit.product.ts.portlets;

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
 * Portlet whose public methods each take the request's RunData and return an ElementContainer; the
 * list colour constants used by the history table (COLOR_BORDER_LIST, COLOR_BG_LIST1 and the like)
 * are inherited, not declared here.
 */
public class TotalReturnSwapListPortlet extends AbstractHistoryPortlet 
{
   /**
    * Root folder for listdef folder.
    */
   public static final String LISTDEF_FOLDER = "summit/listdef/customer/TS/"; 

   /**
    * Root folder for listdef folder. 
    */
   @Override
   public String getListdefRootFolder()
   {
      // The same folder every list method below prefixes to its definition file name, so changing
      // it moves all TS list definitions at once.
      return LISTDEF_FOLDER;
   }

   /**
    * Renders the history of one transaction reference (request parameter referenceid) as an HTML
    * table, with a link above it to the thread view of the same reference. Returns the table, or
    * null after exporting it when export_list is set, or an error block if the query or rendering
    * fails.
    */
   public ElementContainer inquiryTSHistory(RunData data)
   {
      // The user's language drives every localized label and decoded code value in the table, and
      // the error block if one is returned.
      String language = ((GTPUser) data.getUser()).getLanguage();
      // refId is used unchecked both as a bind value and inside links, so a missing parameter
      // simply yields a query that matches nothing.
      String refId = data.getParameters().getString("referenceid");
      String outputFormat = data.getParameters().getString("export_list");
      ElementContainer root = new ElementContainer();

      // Builds the link that switches to the THREAD history mode for the same referenceid on the
      // current screen.
      RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
      duriThreadHistory.setScreen(data.getScreen());
      duriThreadHistory.addQueryData("mode", "THREAD");
      duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
      duriThreadHistory.addQueryData("option", "HISTORY");
      duriThreadHistory.addQueryData("referenceid", refId);

      A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(
         language, "SWITCH_TO_THREADHISTORY"));

      // One-row header table holding only the right-aligned thread-history link; it is placed
      // above the list inside top_table.
      Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0").setBorder("0")
         .setWidth("100%").addElement(
            new TR().addElement(new TD().addElement(threadA).setAlign("right")));

      // Declared outside the try so the finally block can close the statement and release the
      // connection, and so top_table and list_table are still reachable after the try.
      Table top_table = null;
      Table list_table = null;
      Connection con = null;
      PreparedStatement pstmt = null;
      List<Object> bindValues = new ArrayList<Object>();
      StringBuilder query = new StringBuilder();
      try
      {
         con = PoolBrokerService.getConnection();
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
         // top_table is the outer frame (header row plus list row); list_table holds the data and
         // is also what gets exported.
         top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
            .setCellSpacing("0").setBorder("0").setWidth("100%");
         list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3")
            .setCellSpacing("1").setBorder("0").setWidth("100%");
         TBody list = new TBody();
         // Title row with nine cells; each data row must supply the same nine: eight built at the
         // row construction below plus the action cell added afterwards.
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
               new Font().addElement(Localization.getGTPString(language, "INP_USER"))
                  .setStyle("font-size: 8pt"))).addElement(
            new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
               new Font().addElement(Localization.getGTPString(language, "CTL_USER")).setStyle(
                  "font-size: 8pt"))).addElement(
            new TD().setAlign("center").setWidth("15%").setNoWrap(true).addElement(
               new Font().addElement(Localization.getGTPString(language, "RLS_USER")).setStyle(
                  "font-size: 8pt"))).addElement(
            new TD().setAlign("center").setWidth("1%").setNoWrap(true).addElement(
               new Font().addElement("&nbsp;"))));
         
         // When the product factory has no column name for TS, the literal null is selected
         // instead, which keeps every later column at a fixed position (16 to 22) so the numeric
         // getters below stay aligned.
         String liabAmtLabel = ProductFactory.getTnxLiabAmtName("TS") == null ? "null" : "inquiry." + ProductFactory.getTnxLiabAmtName("TS");
         String curCodeLabel = ProductFactory.getTnxCurCodeName("TS")   == null ? "null" : "inquiry." + ProductFactory.getTnxCurCodeName("TS");
         String companyLabel = ProductFactory.getCustomerName("TS")     == null ? "null" : "inquiry." + ProductFactory.getCustomerName("TS");
         String counterpartyLabel =ProductFactory.getCounterpartyName("TS") == null ? "null" : "inquiry." + ProductFactory.getCounterpartyName("TS");
         
         // Column order matters: the loop reads by position, e.g. 2 is bo_release_dttm, 7 tnx_id,
         // 10 to 15 the three users' last and first names, 23 to 26 the cross-reference and master
         // fields. nullValue turns missing user names into a single space.
         query
            .append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
            .append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
            .append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ").append(
               dbAdapter.nullValue("b.last_name", "' '")).append(", ").append(
               dbAdapter.nullValue("b.first_name", "' '")).append(", ").append(
               dbAdapter.nullValue("c.last_name", "' '")).append(", ").append(
               dbAdapter.nullValue("c.first_name", "' '")).append(", ").append(
               dbAdapter.nullValue("d.last_name", "' '")).append(", ").append(
               dbAdapter.nullValue("d.first_name", "' '")).append(", ")
            .append(curCodeLabel).append(", ").append(liabAmtLabel).append(", ").append(
               "inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
            .append(companyLabel).append(", ").append(counterpartyLabel).append(
               ", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
         // Five opening parentheses pair with the closing parenthesis after each of the five left
         // outer joins that follow, nesting the joins left to right.
         query.append(" from (((((").append(ProductFactory.getTransactionTableName("TS")).append(" inquiry ");
         // Joins only cross-reference rows of type_code 01 that match the transaction on product,
         // reference and tnx_id; without a match, columns 23 and 24 come back null.
         query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
            .append(" actionreq on inquiry.product_code = actionreq.product_code ").append(
               " and inquiry.ref_id = actionreq.ref_id ").append(
               " and inquiry.tnx_id = actionreq.tnx_id ").append(" and actionreq.")
            .append("type_code").append(" = '").append(
               "01").append("')");
         // Three separate aliases on GTP_USER resolve the input, control and release users
         // independently; any of them may be absent without dropping the transaction row.
         query.append(" left outer join ").append("GTP_USER").append(
            " b on inquiry.inp_user_id = b.user_id) ");
         query.append(" left outer join ").append("GTP_USER").append(
            " c on inquiry.ctl_user_id = c.user_id) ");
         query.append(" left outer join ").append("GTP_USER").append(
            " d on inquiry.release_user_id = d.user_id) ");
         query.append(" left outer join ").append(ProductFactory.getMasterTableName("TS")).append(
               " master on inquiry.ref_id = master.ref_id) ");
         // Four placeholders, bound in the order added below: reference id, two accepted
         // transaction status codes, then product code.
         query.append(" where inquiry.ref_id = ? ");
         query.append(" and ( inquiry.tnx_stat_code  = ? ");
         query.append(" or inquiry.tnx_stat_code  = ? )");
         query.append(" and inquiry.product_code = ? ");
         // Sorts by the second selected column, bo_release_dttm, so rows appear in back-office
         // release order.
         query.append(" order by 2 ");
         // The assembled SQL goes through the adapter's getQueryWithOuterJoins before preparing,
         // so the outer joins are expressed for the pooled database in use.
         pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
         bindValues.add(refId);
         bindValues.add("04");
         bindValues.add("07");
         bindValues.add("TS");
         // Binds the list positionally; the order of the four add calls above must match the
         // placeholder order in the where clause.
         Utils.bindValueToPreparedStatement(pstmt, bindValues);
         ResultSet rset = pstmt.executeQuery();
         // Toggles 0, 1, 0, ... per row, giving COLOR_BG_LIST1 to the first, third, fifth rows and
         // COLOR_BG_LIST2 to the others.
         int modulo = 0;
         while (rset.next())
         {
            Timestamp bo_release_dttm = rset.getTimestamp(2);
            String tnxTypeCode = rset.getString(3);
            String subTnxTypeCode = rset.getString(4);
            String prodStatCode = rset.getString(6);
            String tnxId = rset.getString(7);
            BigDecimal tnxAmt = rset.getBigDecimal(8);
            String tnxCurCode = rset.getString(9);
            // childId and linkType come from the optional cross-reference join; because that join
            // already requires type_code 01, linkType is either 01 or null.
            String childId = rset.getString(23);
            String linkType = rset
               .getString(24);
            String actionReq = rset.getString(25);
            rset.getString(26);
            // Each user cell is last name, a non-breaking space, then first name, both
            // HTML-encoded since they come from the database.
            String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
               + SecurityUtils.encodeHTML(rset.getString(11));
            String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
               + SecurityUtils.encodeHTML(rset.getString(13));
            String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
               + SecurityUtils.encodeHTML(rset.getString(15));
            // A null sub-type renders as a blank cell; otherwise it is decoded through table N003
            // in the user's language.
            String subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;" : Localization
               .getDecode(language, "N003", subTnxTypeCode);
            String color = modulo == 0 ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
            modulo = modulo == 0 ? 1 : 0;

            // Full reporting for an issuance, summary otherwise
            String optionReporting = "01".equals(tnxTypeCode) ? "FULL" : "SUMMARY";
            // Formats the amount with its currency; an empty formatted result is shown as a
            // non-breaking space rather than an empty cell.
            String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? SecurityUtils.encodeHTML(ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language))
               : "&nbsp;";
               
           
            // First cell links to the reporting popup with the report option, product code TS,
            // reference and transaction id, each filtered and HTML-encoded before entering the
            // JavaScript call. The visible text is the formatted back-office release time.
            TR row = new TR().setBgColor(color).addElement(
               new TD().setAlign("center").setNoWrap(true).addElement(
                  new A("javascript:oblatro.popup.showReporting('" + SecurityUtils
                     .encodeHTML(optionReporting) + "','" + "TS" + "','" + SecurityUtils
                     .encodeHTML(ConvertTools.filterString(refId)) + "','" + SecurityUtils
                     .encodeHTML(ConvertTools.filterString(tnxId)) + "')")
                     .addElement(
                        new Font().addElement(
                           SecurityUtils.encodeHTML(ConvertTools.normalizeXML(bo_release_dttm, data)))
                           .setStyle("font-size: 8pt")))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode)).addElement(
                        "&nbsp;").addElement(subTnxTypeCodeValue).setStyle("font-size: 8pt")))
               .addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getDecode(language, "N005", prodStatCode))
                        .setStyle("font-size: 8pt")))
               .addElement(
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

            // The ninth cell: either an action-required icon link or a blank placeholder, so every
            // row keeps nine cells.
            Element actionElement = null;

            // Action required link, shown while no child transaction has answered it
            if (actionReq != null && actionReq.length() != 0
               && (childId == null || childId.length() == 0)
               && "01".equals(linkType))
            {
               // The link reopens this reference and transaction with tnxtype 13 on the current
               // screen.
               RequestParametersSet paramsActionCodeSet = new RequestParametersSet().add(
                  new RequestParameter("referenceid", refId)).add(
                  new RequestParameter("tnxid", tnxId)).add(
                  new RequestParameter("tnxtype", "13"));

               // Action code 12 opens in DISCREPANT mode on the existing transaction; every other
               // code uses option ACTION_REQUIRED with no mode.
               if ("12".equals(actionReq))
               {
                  paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
                  paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
               }
               else
               {
                  paramsActionCodeSet.add(new RequestParameter("option",
                     "ACTION_REQUIRED"));
               }

               // Tooltip text is the action code decoded through table N042.
               IMG actionRequiredIMG = (IMG) new IMG(
                  ImageResourceProvider.getImage("ACTIONREQUIRED"))
                  .setTitle(Localization.getDecode(language, "N042", actionReq));
               actionElement = AnchorBuilder.newGETAnchor(actionRequiredIMG, data.getScreen(),
                  paramsActionCodeSet);
            }
            else
            {
               actionElement = new Font().addElement("&nbsp;");
            }
            row.addElement(new TD().setAlign("center").setNoWrap(true).addElement(actionElement));
            list.addElement(row);

         }
         list_table.addElement(list);
         // Wraps the header table (on the standard background colour) and the data table as two
         // rows of the outer frame.
         top_table.addElement(new TBody().addElement(
            new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
            .addElement(new TR().addElement(new TD().addElement(list_table))));
         RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
         duriReportingPopup.setScreen("ReportingPopup");
        
      }
      catch (Exception e)
      {
         // If the failure happened before any SQL was appended, a placeholder keeps the error
         // message from ending in an empty query.
         query = query.length() == 0 ? query.append("??") : query;
         GTPException gtpException = new GTPException(data, "Inquiry TS History -"
            + query.toString(), e);
         // Returns the error block from inside the catch; the finally block still runs first, so
         // the connection is released on this path too.
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         // Closes the statement, then releases the connection; the inner catch means a failed
         // close still reaches the release call.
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
                  new GTPException(data, ee.toString(), ee);
               }
            }
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception eee)
         {
            new GTPException(data, eee.toString(), eee);
         }
      }
      // Reached only when the try completed, so top_table is non-null here.
      root.addElement(top_table);
      Utils.expireList(data);
      // Without export_list the built table is returned for display.
      if (data.getParameters().getString("export_list") == null)
      {
         return root;
      }
      try
      {
         // Exports only list_table in the format read from export_list at the start, leaving out
         // the thread-history header.
         ExportListTable.exportTable(data, list_table, outputFormat);
      }
      catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
      // After a successful export no page content is returned.
      return null;

   }

   /**
    * Lists TS transactions for inquiry using the fixed inquiryTS definition; any failure,
    * including a missing file, becomes an error block.
    */
   public ElementContainer inquiryTSTransactionsList(RunData data)
   {
      try
      {
         String defFileName = "inquiryTS";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Inquiry TS Transactions TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Chooses the definition from tnxtype: 01, 03 and 13 (case-insensitive) map to the initiation,
    * amend and inquire lists. A null or other value leaves the name null, which throws and is
    * turned into the localized error block.
    */
   public ElementContainer openExistingTSsList(RunData data)
   {
      try
      {
         String defFileName = null;
         String tnxType = data.getParameters().getString("tnxtype");
         if ("01".equalsIgnoreCase(tnxType))
            defFileName = "initiationExistingTS";
         else if ("03".equalsIgnoreCase(tnxType))
            defFileName = "amendExistingTS";
         else if ("13".equalsIgnoreCase(tnxType))
            defFileName = "inquireExistingTS";
         if (defFileName == null)
         {
            throw new GTPException(data, "No proper ListDef file");
         }
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Existing TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Resolves the same three definitions as openExistingTSsList. Here a null tnxtype throws a
    * NullPointerException from the comparison itself, which the same catch turns into the same
    * error block.
    */
   public ElementContainer openExistingTSsListForCopy(RunData data)
   {
      try
      {
         String defFileName = null;
         String tnxType = data.getParameters().getString("tnxtype");
         if (tnxType.equalsIgnoreCase("01"))
            defFileName = "initiationExistingTS";
         else if (tnxType.equalsIgnoreCase("03"))
            defFileName = "amendExistingTS";
         else if (tnxType.equalsIgnoreCase("13"))
            defFileName = "inquireExistingTS";
         if (defFileName == null)
         {
            throw new GTPException(data, "No proper ListDef file");
         }
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Existing TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists purged TS records from the fixed maintainPurgedTS definition.
    */
   public ElementContainer openMaintainTSPurgedList(RunData data)
   {

      try
      {
         String defFileName = "maintainPurgedTS";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Maintain TS Purged List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists rejected TS records from the fixed maintainRejectedTS definition.
    */
   public ElementContainer openMaintainTSRejectedList(RunData data)
   {
      try
      {
         String defFileName = "maintainRejectedTS";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Maintain TS Rejected List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists unsigned TS records from the fixed maintainUnsignedTS definition.
    */
   public ElementContainer openMaintainTSUnsignedList(RunData data)
   {
      try
      {
         String defFileName = "maintainUnsignedTS";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Maintain TS Unsigned List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Picks the definition from both tnxtype and mode, case-insensitively. For example, tnxtype 03
    * with mode unsigned gives unsignedAmendTS. A known tnxtype with a mode other than DRAFT or
    * UNSIGNED leaves the name null and yields the error block, as does a null parameter, through
    * the exception it raises.
    */
   public ElementContainer openPendingTSsList(RunData data)
   {
      try
      {
         String defFileName = null;
         String mode = data.getParameters().getString("mode");
         String tnxType = data.getParameters().getString("tnxtype");
         if (tnxType.equalsIgnoreCase("01"))
         {
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName = "draftInitiationTS";
            else if (mode.equalsIgnoreCase("UNSIGNED"))
               defFileName = "unsignedInitiationTS";
         }
         else if (tnxType.equalsIgnoreCase("03"))
         {
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName = "draftAmendTS";
            else if (mode.equalsIgnoreCase("UNSIGNED"))
               defFileName = "unsignedAmendTS";
         }
         else if (tnxType.equalsIgnoreCase("13"))
         {
            if (mode.equalsIgnoreCase("DRAFT"))
               defFileName = "draftInquireTS";
            else if (mode.equalsIgnoreCase("UNSIGNED"))
               defFileName = "unsignedInquireTS";
         }
         if (defFileName == null)
         {
            throw new GTPException(data, "No proper ListDef file");
         }
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Pending TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists pending TS transactions from the fixed pendingTS definition, independent of any request
    * parameter.
    */
   public ElementContainer openPendingTSTransactionsList(RunData data)
   {
      try
      {
         String defFileName = "pendingTS";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Pending TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists TS templates; the file name is written out in full here rather than built from a
    * separate name variable.
    */
   public ElementContainer openTemplateTSsList(RunData data)
   {
      try
      {
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER
            + "templateTS.xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, "Open Template TS List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Lists records for entity updates from the updateEntityRecords definition in the same TS
    * folder; errors are reported under the label Swap Update Entity List.
    */
   public ElementContainer openUpdateEntityTransactionsList(RunData data)
   {
      try
      {
         String listDefFilename = "updateEntityRecords";
         ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename
            + ".xml"));
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         GTPException gtpException = new GTPException(data, " Swap Update Entity List", e);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_GLOGAL_LIST");
      }
   }

}
