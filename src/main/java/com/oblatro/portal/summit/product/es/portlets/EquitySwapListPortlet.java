/*
 * Builds the equity swap (product code "ES") list pages for a Turbine screen. Each method takes
 * the request's RunData and returns an ECS ElementContainer of HTML. inquiryESHistory runs its own
 * SQL over the transaction, cross-reference, user and master tables for one reference id, renders
 * the rows into a nested table, and can hand that table to an exporter. The other list methods
 * choose an XML list definition under LISTDEF_FOLDER, load it from the classpath and return what
 * ListDef.execute produces. Caught failures become a localized error element built by GTPException
 * with the ERROR_MSG_GLOGAL_LIST key, so they are not thrown to the caller.
 */
package com.oblatro.portal.summit.product.es.portlets;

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
 * Groups the ES list methods. getListdefRootFolder overrides the base class hook with the same
 * folder constant that prefixes every list definition path built below.
 */
public class EquitySwapListPortlet extends AbstractHistoryPortlet {

  /**
   * Classpath-relative folder that ends in a slash, so appending a file name such as "inquiryES"
   * plus ".xml" gives a complete resource path.
   */
  public static final String  LISTDEF_FOLDER = "summit/listdef/customer/ES/";

  @Override
  public String getListdefRootFolder() {
   return LISTDEF_FOLDER;
  }

  /**
   * Equity Swap History Inquiry.
   */
  public ElementContainer inquiryESHistory(final RunData data) {
    // The user's language drives every localized label, code decode and number format on the page,
    // and also the error element if the method fails.
    final String language = ((GTPUser) data.getUser()).getLanguage();
    final String refId = data.getParameters().getString("referenceid");
    // Read at the start for the export step at the end. When the export_list parameter is present,
    // the method exports the list instead of rendering the page.
    String outputFormat = data.getParameters().getString("export_list");

    final ElementContainer root = new ElementContainer();
    // Link back to this same screen that asks for the thread view of the same reference. It sits
    // right-aligned in a one-cell header table placed above the list.
    final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
    duriThreadHistory.setScreen(data.getScreen());
    duriThreadHistory.addQueryData("mode","THREAD");
    duriThreadHistory.addQueryData("operation","LIST_INQUIRY");
    duriThreadHistory.addQueryData("option","HISTORY");
    duriThreadHistory.addQueryData("referenceid",refId);

    final A threadA = new A(duriThreadHistory.toString()).addElement(Localization.getGTPString(
      language, "SWITCH_TO_THREADHISTORY"));

    final Table tableHeader = new Table().setCellSpacing("1")
        .setCellPadding("0").setBorder("0").setWidth("100%")
        .addElement(
          new TR().addElement(
            new TD().addElement(threadA).setAlign("right"))
        );

    // Declared outside the try so the finished tables can be used after the connection is
    // released. When the try fails, the catch returns early, so these tables are only read after
    // they have been filled.
    Table top_table = null;
    Table list_table = null;

    Connection con = null;
    PreparedStatement pstmt = null;
    // Values for the four ? placeholders in query, in the order they appear: reference id, the two
    // accepted transaction status codes, then the product code.
    List<Object> bindValues = new ArrayList<>();
    // Kept outside the try so the catch can put whatever SQL was built into the error message.
    StringBuilder query = new StringBuilder();
    try {
      // The pooled connection is handed back in finally, whether the query succeeds or fails.
      con = PoolBrokerService.getConnection();
      final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

      /************************************************************
       * Create main table and content
       ***********************************************************/
      top_table = new Table().setBgColor(COLOR_BORDER_LIST)
          .setCellPadding("0").setCellSpacing("0").setBorder("0")
          .setWidth("100%");

      list_table = new Table().setBgColor(COLOR_BORDER_LIST)
          .setCellPadding("3").setCellSpacing("1").setBorder("0")
          .setWidth("100%");

      // The header row has nine cells. The last one is blank and 1% wide, and lines up with the
      // action-required cell appended to every data row.
      final TBody list = new TBody();

      // Banner
      list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
          .addElement(
            new TD().setAlign("center").setWidth("20%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "RELEASE_DTTM"))
                .setStyle("font-size: 8pt")))
          .addElement(
            new TD().setAlign("center").setWidth("10%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "TYPE"))
                .setStyle("font-size: 8pt")))
          .addElement(
            new TD().setAlign("center").setWidth("10%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "STATUS"))
                .setStyle("font-size: 8pt")))
          .addElement(
            new TD().setAlign("center").setWidth("5%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "CURCODE"))
                .setStyle("font-size: 8pt")))
          .addElement(
            new TD().setAlign("center").setWidth("10%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "AMOUNT"))
                .setStyle("font-size: 8pt")))
          .addElement(
            new TD().setAlign("center").setWidth("15%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "INP_USER"))
                .setStyle("font-size: 8pt")))
            .addElement(
            new TD().setAlign("center").setWidth("15%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "CTL_USER"))
                .setStyle("font-size: 8pt")))
            .addElement(
            new TD().setAlign("center").setWidth("15%").setNoWrap(true)
            .addElement(
              new Font().addElement(Localization.getGTPString(
                language, "RLS_USER"))
                .setStyle("font-size: 8pt")))
                .addElement(
                new TD().setAlign("center").setWidth("1%").setNoWrap(true)
                .addElement(
                  new Font().addElement("&nbsp;")))
          );

      // Each optional column name comes from ProductFactory. When the product defines none, the
      // literal null is selected instead, so the select list keeps its 26 columns and the
      // positional reads below still line up. Currency, liability amount, company and counterparty
      // sit at positions 16, 17, 21 and 22.
      final String liabAmtLabel = (ProductFactory.getTnxLiabAmtName("ES") == null) ? "null" :
            "inquiry." + ProductFactory.getTnxLiabAmtName("ES");
      final String curCodeLabel = (ProductFactory.getTnxCurCodeName("ES") == null) ? "null" :
            "inquiry." + ProductFactory.getTnxCurCodeName("ES");
      final String companyLabel = (ProductFactory.getCustomerName("ES") == null) ? "null" :
            "inquiry." + ProductFactory.getCustomerName("ES");
      final String counterpartyLabel = (ProductFactory.getCounterpartyName("ES") == null) ? "null" :
            "inquiry." + ProductFactory.getCounterpartyName("ES");
      // Column positions matter. The loop reads positions 2, 3, 4, 6 to 9, the user names at 10 to
      // 15 (last name then first name for the input, control and release users), and 23 to 25.
      // Each user name goes through the adapter's nullValue with a quoted space as the fallback,
      // so the expression is produced by the adapter for the database in use.
      query.append(
        "Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
          .append(
            "inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
          .append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
          .append(dbAdapter.nullValue("b.last_name", "' '"))
          .append(", ")
          .append(dbAdapter.nullValue("b.first_name", "' '"))
          .append(", ")
          .append(dbAdapter.nullValue("c.last_name", "' '"))
          .append(", ")
          .append(dbAdapter.nullValue("c.first_name", "' '"))
          .append(", ")
          .append(dbAdapter.nullValue("d.last_name", "' '"))
          .append(", ")
          .append(dbAdapter.nullValue("d.first_name", "' '"))
          .append(", ")
          .append(curCodeLabel).append(", ")
          .append(liabAmtLabel).append(", ")
          .append("inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
          .append(companyLabel).append(", ")
          .append(counterpartyLabel)
          .append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code");
      // Five opening parentheses, each closed by one of the five joins that follow, so the joins
      // nest from left to right. Adding or dropping a join means changing this count. The combined
      // string passes through getQueryWithOuterJoins before it is prepared.
      query.append(" from (((((")
          .append(ProductFactory.getTransactionTableName("ES"))
          .append(" inquiry ");
      // Only cross-reference rows of type '01' for the same product, reference and transaction are
      // joined. So linkType, read later, is either "01" or null when no such row exists.
      query.append(" left outer join ")
          .append("GTP_PRODUCT_CROSS_REF_TNX")
          .append(" actionreq on inquiry.product_code = actionreq.product_code ")
          .append(" and inquiry.ref_id = actionreq.ref_id ")
          .append(" and inquiry.tnx_id = actionreq.tnx_id ")
          .append(" and actionreq.type_code = '")
          .append("01")
          .append("')");
      query.append(" left outer join ")
          .append("GTP_USER")
          .append(" b on inquiry.inp_user_id = b.user_id) ");
      query.append(" left outer join ")
          .append("GTP_USER")
          .append(" c on inquiry.ctl_user_id = c.user_id) ");
      query.append(" left outer join ")
          .append("GTP_USER")
          .append(" d on inquiry.release_user_id = d.user_id) ");
      query.append(" left outer join ")
        .append(ProductFactory.getMasterTableName("ES"))
        .append(" master on inquiry.ref_id = master.ref_id) ");
      // All filters are bind parameters filled from bindValues. Ordering by column 2 sorts the
      // rows by the same timestamp shown in the first cell.
      query.append(" where inquiry.ref_id = ? ");
      query.append(" and ( inquiry.tnx_stat_code  = ? ");
      query.append(" or inquiry.tnx_stat_code  = ? )");
      query.append(" and inquiry.product_code = ? ");
      query.append(" order by 2 ");

      pstmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query
          .toString()));
      bindValues.add(refId);
      bindValues.add("04");
      bindValues.add("07");
      bindValues.add("ES");
      // Binds the list, in order, to parameters 1 through 4.
      Utils.bindValueToPreparedStatement(pstmt,bindValues);
      ResultSet rset = pstmt.executeQuery();

      // Row counter toggled between 0 and 1 to alternate background colors. The first row gets
      // COLOR_BG_LIST1, the second COLOR_BG_LIST2, and the third COLOR_BG_LIST1 again.
      int modulo = 0;
      while(rset.next()) {
        /**
         * Get all fields
         */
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
        rset.getString(26);
        // Database text is HTML-encoded before it is joined with the non-breaking space, because
        // the result goes into the cell as raw markup. A user with last name A and first name B
        // shows as "A B".
        String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
                                                   + SecurityUtils.encodeHTML(rset.getString(11));
        String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
                                                   + SecurityUtils.encodeHTML(rset.getString(13));
        String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
                                                   + SecurityUtils.encodeHTML(rset.getString(15));
        // A missing sub type shows as a non-breaking space instead of a decoded value, so the type
        // cell never ends in an empty decode.
        String subTnxTypeCodeValue = subTnxTypeCode == null? "&nbsp;" :
          Localization.getDecode(language, "N003", subTnxTypeCode);

        final String color = (modulo == 0) ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
        modulo = (modulo == 0) ? 1 : 0;
        // Type code "01" opens the reporting popup with the FULL option; every other type uses
        // SUMMARY.
        String optionReporting = "SUMMARY";
        if ("01".equals(tnxTypeCode)){
            optionReporting = "FULL";
        }
        // The amount is formatted for its currency and the user's language. When that gives an
        // empty string, the cell gets a non-breaking space so it still renders.
        final String amt = (ConvertTools.normalizeXML(
            tnxAmt, tnxCurCode, language).length()!=0 ?
                SecurityUtils.encodeHTML(ConvertTools.normalizeXML(
                tnxAmt,tnxCurCode,language)) : "&nbsp;");

        // The first cell links to the reporting popup script with the option, product, reference
        // id and transaction id. Each value is filtered where shown and HTML-encoded before it
        // goes into the quoted JavaScript call. The link text is column 2 formatted for the
        // request.
        final TR row = new TR().setBgColor(color)
            .addElement(new TD().setAlign("center").setNoWrap(true)
                .addElement(new A(
                    "javascript:oblatro.popup.showReporting('"+ SecurityUtils.encodeHTML(optionReporting) + "','" +
                SecurityUtils.encodeHTML("ES") + "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(refId)) +
                      "','" + SecurityUtils.encodeHTML(ConvertTools.filterString(tnxId)) + "')")
                      .addElement(
                          new Font().addElement(
                          SecurityUtils.encodeHTML(ConvertTools.normalizeXML(bo_release_dttm, data)))
                          .setStyle("font-size: 8pt")))
             )
            .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(SecurityUtils.encodeHTML(Localization.getDecode(
                        language, "N002", tnxTypeCode)))
                    .addElement("&nbsp;").addElement(subTnxTypeCodeValue)
                        .setStyle("font-size: 8pt")))
            .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(SecurityUtils.encodeHTML(Localization.getDecode(
                        language, "N005", prodStatCode))).setStyle(
                            "font-size: 8pt")))
             .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt")))
             .addElement(
                new TD().setAlign("right").setNoWrap(true).addElement(
                    new Font().addElement(
                        amt).setStyle(
                            "font-size: 8pt")))
            .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(inputUser).setStyle(
                        "font-size: 8pt")))
            .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(controlUser).setStyle(
                        "font-size: 8pt")))
            .addElement(
                new TD().setAlign("center").setNoWrap(true).addElement(
                    new Font().addElement(releaseUser).setStyle(
                        "font-size: 8pt")));


        //Action required
        final Element actionElement;
        // The action icon appears only when the inquiry row carries an action code, a type '01'
        // cross-reference row was joined, and that row has no child transaction id. For example,
        // actionReq "12", linkType "01" and childId null shows the icon, while the same row with
        // childId "5" shows a blank cell.
        if (((actionReq != null) && (actionReq.length() != 0))
            && (((childId == null) || (childId.length() == 0))
                && ("01".equals(linkType)))) {

          // The icon links back to this screen as a type 13 transaction on the same reference and
          // transaction.
          final RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
                .add(new RequestParameter("referenceid", refId))
                .add(new RequestParameter("tnxid", tnxId))
                .add(new RequestParameter("tnxtype", "13"));
                // Action code "12" adds mode DISCREPANT with option EXISTING. Any other action
                // code uses option ACTION_REQUIRED with no mode.
                if("12".equals(actionReq)) {
                  paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
                  paramsActionCodeSet.add(new RequestParameter("option","EXISTING"));
                  } else {
                    paramsActionCodeSet.add(new RequestParameter("option","ACTION_REQUIRED"));
                  }

              // The hover title is the action code decoded through table N042 in the user's
              // language.
              actionElement = AnchorBuilder.newGETAnchor(
                  new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(
                      Localization.getDecode(language, "N042", actionReq)),
                      data.getScreen(), paramsActionCodeSet);
          } else {
            actionElement = new Font().addElement("&nbsp;");
          }
          // Every row gets this ninth cell, filled or blank, so the columns stay aligned with the
          // header.
          row.addElement(new TD().setAlign("center").setNoWrap(true)
            .addElement(actionElement));
          list.addElement(row);
      }

      list_table.addElement(list);
      // The outer table has two rows: the thread-history link header on the theme background
      // color, then the data table.
      top_table.addElement(
              new TBody().addElement(
                new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor())))
                  .addElement(
              new TR().addElement(new TD().addElement(list_table))));

      // Reporting popup
      final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
      duriReportingPopup.setScreen("ReportingPopup");

    } catch (final Exception e) {
      // The error text includes the SQL built so far, or "??" when the failure happened before any
      // SQL was appended.
      query = (query.length() == 0) ? query.append("??") : query;

      final GTPException gtpException = new GTPException(data,
          "Inquiry ES History -" + query.toString(), e);
      // The finally block still runs after this return, so the statement and connection are
      // released on failure too.
      return gtpException.toECS(language,"ERROR_MSG_GLOGAL_LIST");
    } finally {
      // Cleanup failures are wrapped in a GTPException with the request data but not rethrown, so
      // a failed close does not replace the page result. The connection release is still attempted
      // when closing the statement failed.
      try {
        if (pstmt!=null) {
          try {
            pstmt.close();
          } catch(final Exception ee) {
            new GTPException(data,ee.toString(),ee);
          }
        }
        PoolBrokerService.releaseConnection(con);
      } catch(final Exception eee) {
        new GTPException(data,eee.toString(),eee);
      }
    }

    // add table
    root.addElement(top_table);

    // purge list
    Utils.expireList(data);

    // export list
    if (data.getParameters().getString("export_list")==null) {
      // Without an export_list parameter, the assembled page is returned.
      return root;
    }
    try {
      // Only the data table, without the thread-history header, is exported in the requested
      // format. The method then returns null instead of page content.
      ExportListTable.exportTable(data, list_table, outputFormat);

    } catch(final GTPException gtpException) {
      // Export failures of type GTPException become the same localized list error.
      return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }

    return null;
  }

  /**
   * Runs the fixed inquiryES list definition. Any exception, including a failed cast of the result
   * to ElementContainer, becomes the error element.
   */
  public ElementContainer inquiryESTransactionsList(final RunData data) {
    try {
      final String defFileName = "inquiryES";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Inquiry ES Transactions ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Maps tnxtype to a definition, case-insensitively: "01" to initiationExistingES, "03" to
   * amendExistingES, "13" to inquireExistingES. Any other or missing value leaves the name null.
   * The GTPException thrown for that case is caught by this method's own catch and wrapped again
   * as "Open Existing ES List".
   */
  public ElementContainer openExistingESsList(final RunData data) {
    try {
      final String defFileName;
      String tnxType = data.getParameters().getString("tnxtype");
      defFileName = "01".equalsIgnoreCase(tnxType)? "initiationExistingES" :
             "03".equalsIgnoreCase(tnxType) ? "amendExistingES" :
             "13".equalsIgnoreCase(tnxType)? "inquireExistingES" :null;
      if (defFileName != null) {
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
      } else throw new GTPException(data, "No proper ListDef file");
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Existing ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Uses the same mapping and files as openExistingESsList. Here equalsIgnoreCase is called on the
   * parameter itself, so a missing tnxtype raises an exception at the first comparison, and the
   * catch turns that into the same error element.
   */
  public ElementContainer openExistingESsListForCopy(final RunData data) {
    try {
      final String defFileName;
      String tnxType = data.getParameters().getString("tnxtype");
      defFileName = tnxType.equalsIgnoreCase("01")? "initiationExistingES" :
             tnxType.equalsIgnoreCase("03") ? "amendExistingES" :
             tnxType.equalsIgnoreCase("13")? "inquireExistingES" :null;
      if (defFileName != null) {
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
      } else throw new GTPException(data, "No proper ListDef file");
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Existing ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Runs the maintainPurgedES definition. Failures are reported as "Open Maintain ES Purged List".
   */
  public ElementContainer openMaintainESPurgedList(final RunData data) {
    try {
      final String defFileName = "maintainPurgedES";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Maintain ES Purged List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Runs the maintainRejectedES definition. Failures are reported as "Open Maintain ES Rejected
   * List".
   */
  public ElementContainer openMaintainESRejectedList(final RunData data) {
    try {
      final String defFileName = "maintainRejectedES";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Maintain ES Rejected List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Runs the maintainUnsignedES definition. Failures are reported as "Open Maintain ES Unsigned
   * List".
   */
  public ElementContainer openMaintainESUnsignedList(final RunData data) {
    try {
      final String defFileName = "maintainUnsignedES";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Maintain ES Unsigned List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Chooses one of six definitions from tnxtype ("01", "03" or "13") and mode (DRAFT or UNSIGNED),
   * both compared case-insensitively. For example, tnxtype "03" with mode "unsigned" loads
   * unsignedAmendES.xml.
   */
  public ElementContainer openPendingESsList(final RunData data) {
    try {
      String defFileName = null;
      final String mode = data.getParameters().getString("mode");
      String tnxType = data.getParameters().getString("tnxtype");

      // A missing tnxtype raises an exception here, and so does a missing mode once tnxtype has
      // matched. The catch turns either into the error element.
      if (tnxType.equalsIgnoreCase("01")) {
        if (mode.equalsIgnoreCase("DRAFT"))
          defFileName = "draftInitiationES";
        else if (mode.equalsIgnoreCase("UNSIGNED"))
          defFileName = "unsignedInitiationES";

      } else if (tnxType.equalsIgnoreCase("03")){
        if (mode.equalsIgnoreCase("DRAFT"))
          defFileName = "draftAmendES";
        else if (mode.equalsIgnoreCase("UNSIGNED"))
          defFileName = "unsignedAmendES";

      } else if (tnxType.equalsIgnoreCase("13")) {
        if (mode.equalsIgnoreCase("DRAFT"))
          defFileName = "draftInquireES";
        else if (mode.equalsIgnoreCase("UNSIGNED"))
          defFileName = "unsignedInquireES";
      }

      // Any other combination, such as tnxtype "01" with mode "OTHER", leaves defFileName null.
      // That case is reported through the catch as "Open Pending ES List".
      if (defFileName == null)
        throw new GTPException(data, "No proper ListDef file");

      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Pending ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Runs pendingES. It uses the same error text as openPendingESsList, so the message alone does
   * not tell the two apart.
   */
  public ElementContainer openPendingESTransactionsList(final RunData data) {
    try {
      final String defFileName = "pendingES";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + defFileName+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Pending ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Loads templateES.xml directly, without a separate name variable.
   */
  public ElementContainer openTemplateESsList(final RunData data) {
    try {
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + "templateES.xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          "Open Template ES List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

  /**
   * Runs updateEntityRecords from the same ES folder, with its own error text for failures.
   */
  public ElementContainer openUpdateEntityTransactionsList(final RunData data) {
    try {
      final String listDefFilename = "updateEntityRecords";
      final ListDef list = new ListDef(
              new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename+".xml"));

      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      final GTPException gtpException = new GTPException(data,
          " Swap Update Entity List", e);
      return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
          "ERROR_MSG_GLOGAL_LIST");
    }
  }

}
