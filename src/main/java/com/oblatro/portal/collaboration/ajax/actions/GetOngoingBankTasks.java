package com.oblatro.portal.collaboration.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax action returning the ongoing tasks of the connected user as JSON.
 */
public class GetOngoingBankTasks extends AjaxAction {
  
  private static final Logger LOG = LoggerFactory.getLogger(GetOngoingBankTasks.class);
  private static final String NBSP    = "&nbsp;";

  /**
   * perform action
   * @param data the request data
   * @throws Exception if the response cannot be written
   */
  @Override
  public void doPerform(RunData data) throws Exception
  {
    StringBuilder query = null;
    Connection con = null;
    Statement stmt = null;
    ResultSet rset = null;

    // Stays true until a product passes the permission check. It decides both whether " UNION " is
    // prefixed and whether the query runs at all.
    boolean isFirstProduct = true;
    // Get user connected
    GTPUser user = (GTPUser) data.getUser();
    String language = user.getLanguage();

    query = new StringBuilder();

    try{
      // First, select the tnx in the GTP_TODO_LIST_PRODUCT_TNX table. Second
      // check the PRODUCT_CODE of the tnx to get the adequate table of product.
      // Then, construct the sub-query related to the tnx UNION.
      // At the end, construct the query with the TNX UNION. The purpose of this
      // explanation is to optimize the query

      // The select columns
      StringBuilder selectColumns = new StringBuilder();
      selectColumns.append(" select product.REF_ID, product.TNX_TYPE_CODE, product.PRODUCT_CODE, task.ISSUE_DATE, task.TYPE, ");
      selectColumns.append(" task.ASSIGNEE_TYPE, task.ISSUE_USER_FIRST_NAME, task.ISSUE_USER_LAST_NAME, ");
      selectColumns.append(" task.ISSUE_USER_ID, task.ISSUE_COMPANY_ABBV_NAME, task.ISSUE_COMPANY_NAME, ");
      selectColumns.append(" product.TNX_STAT_CODE, product.TNX_ID, task.DESCRIPTION ");

      // Construct the where condition
      StringBuilder whereClause = new StringBuilder();
      whereClause.append(" where product.TNX_STAT_CODE in (").
                 append("'01', ").
                 append("'02', ").
                 append("'03', ").
                 append("'05', ").
                 append("'06'").append(") ");
      whereClause.append(" and task.PERFORMED = '").append("N").append("'");
      whereClause.append(" and todolistProduct.TNX_ID = product.TNX_ID");
      whereClause.append(" and task.TODO_LIST_ID = todolistProduct.TODO_LIST_ID");
      // Keep the tasks created by the user or assigned to the user's company
      whereClause.append(" and (");
      // The user id is appended without quotes, so it is compared as a number.
      whereClause.append("(task.TYPE = '").append("01").append("' and task.ISSUE_USER_ID = ").
                                              append(user.getId()).append(") or ");
      whereClause.append("(task.TYPE = '").append("03").append("' and ").
                                              append("task.ASSIGNEE_TYPE = '").append("02").append("' and task.DEST_COMPANY_ABBV_NAME = '").
                                              append(String.valueOf(user.getCompany_abbv_name()).replace("'", "''")).
                                              append("'))");

      // Loop through all the available products and perform UNION.
      Enumeration enu = ProductFactory.getAvailableProducts();
      while (enu.hasMoreElements()) {
        String productCode = (String) enu.nextElement();
        String productTableName = ProductFactory.getTransactionTableName(productCode);
        // Filter only the required product. If the product is implemented by
        // sub-particurlar (sub-products), the query will be constructed by the
        // sub-products else the query will be constructed as if it does not
        // have sub-products. In a sub-query, we construct all required UNION if
        // it exists.
        // Construct the UNION for a product without sub-products
        if(ProductFactory.getSubProductCode(productCode).isEmpty() && productTableName != null) {
          if (GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl (), ((GTPUser) data.getUser()).getCompanyType(), productCode, null, ((GTPUser)data.getUser()).getEntities())) {
            // Use UNION except for the first product
            query.append(!isFirstProduct ? " UNION " : "");
            isFirstProduct = false;

            // Construct the all select part.
            query.append(selectColumns);

            query.append(" from ").append(productTableName).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
            query.append(whereClause.toString()).append(" and product.PRODUCT_CODE = ").append("'").append(productCode).append("'");
          }
        } else {
          // Construct the UNION for a product with sub-products.
          List<String> subProducts = new ArrayList<String>();
          Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator();
          while (iterator.hasNext()) {
            String subProductCode = (String) iterator.next();
            // Permission is checked per sub-product. Only permitted ones enter the IN list, and
            // the whole product is left out when none are.
            if (GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl (), ((GTPUser) data.getUser()).getCompanyType(), productCode, subProductCode, ((GTPUser)data.getUser()).getEntities())) {
              subProducts.add(subProductCode);
            }
          }

          if (subProducts.size() > 0) {
            // Use UNION except for the first product
            query.append(!isFirstProduct ? " UNION " : "");
            isFirstProduct = false;

            // Construct the all select part.
            query.append(selectColumns);

            query.append(" from ").append(productTableName).append(" product, GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX todolistProduct ");
            query.append(whereClause.toString()).append(" and product.PRODUCT_CODE = ").append("'").append(productCode).append("'")
            .append("and product.SUB_PRODUCT_CODE in ").append(convertToQueryFormat(subProducts));
          }
        }
      }
      // Ordinal 4 is task.ISSUE_DATE in selectColumns, so reordering those columns changes the
      // sort. After the UNIONs it orders the combined result, newest first.
      query.append(" order by 4 desc"); // Task issue date

      // The database adapter.
      DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
      // Empty UNION will causes an error.
      if(!isFirstProduct) {
        // Execute the query
        con = PoolBrokerService.getConnection();
        stmt = con.createStatement();
        // The adapter rewrites the outer-join syntax for the configured database before execution.
        rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
      }

      JSONObject json = new JSONObject();
      // rset is null when no product was permitted, because the query would be only " order by 4
      // desc". json then stays empty and "{}" is returned.
      if(rset != null) {
        List records = new ArrayList();
        String refId;
        String tnxTypeCode;
        String tnxTypeLabel;
        Timestamp taskIssueDate;
        String taskType;
        String taskAssigneeType;
        String issueUserFirstName;
        String issueUserLastName;
        String issueCompanyName;
        String tnxId;
        String description;
        // Starts at -1 so the first row gets 0. The suffix keeps TASKID unique when one reference
        // id has several tasks, e.g. "REF_0", "REF_1".
        int rowCount = -1;

        while (rset.next()) {
          refId = rset.getString(1);
          tnxTypeCode = rset.getString(2);
          String productCode = rset.getString(3);
          taskIssueDate = rset.getTimestamp(4);
          taskType = rset.getString(5);
          taskAssigneeType = rset.getString(6);
          issueUserFirstName = rset.getString(7);
          issueUserLastName = rset.getString(8);
          // Indexes follow the selectColumns order: 11 is ISSUE_COMPANY_NAME, 13 TNX_ID and 14
          // DESCRIPTION. Columns 9, 10 and 12 are selected but not read here.
          issueCompanyName = rset.getString(11);
          tnxId = rset.getString(13);
          description = rset.getString(14);

          tnxTypeLabel = Localization.getDecode(language, "N002", tnxTypeCode);

          rowCount++;

          // Create params set for the reference id link.
          RequestParametersSet paramsRefIdSet = new RequestParametersSet();
          paramsRefIdSet.add(new RequestParameter("productcode", productCode));
          paramsRefIdSet.add(new RequestParameter("referenceid", refId));
          paramsRefIdSet.add(new RequestParameter("tnxid", tnxId));
          paramsRefIdSet.add(new RequestParameter("tnxtype", tnxTypeCode));
          paramsRefIdSet.add(new RequestParameter("operation", "TASKS_MONITORING"));

          String issuer = "";
          // Type 01 shows the localized "YOU". Types 02 and 03 show HTML-encoded names, and any
          // other type leaves the issuer empty.
          if("01".equals(taskType))
          {
            issuer = Localization.getString(language, "YOU");
          }
          else if("02".equals(taskType))
          {
            issuer = SecurityUtils.encodeHTML(issueUserFirstName) + NBSP + SecurityUtils.encodeHTML(issueUserLastName);
          }
          else if("03".equals(taskType)){

            // Task user type manager and user assigned
            if ("01".equals(taskAssigneeType) || "04".equals(taskAssigneeType)) {
              issuer = SecurityUtils.encodeHTML(issueUserFirstName) + NBSP + SecurityUtils.encodeHTML(issueUserLastName);
            }
            else{
              issuer = SecurityUtils.encodeHTML(issueCompanyName);
            }
          }
          final JSONObject task = new JSONObject();
          task.put("TASKID", SecurityUtils.encodeHTML(refId) + "_" + rowCount);
          task.put("REFERENCEID", SecurityUtils.encodeHTML(refId));
          task.put("TNXID", SecurityUtils.encodeHTML(tnxId));
          task.put("PRODUCTCODE", SecurityUtils.encodeHTML(productCode));
          task.put("TNXTYPE", SecurityUtils.encodeHTML(tnxTypeCode));
          task.put("TYPE", tnxTypeLabel);
          task.put("DATE", ConvertTools.normalizeXML(taskIssueDate, data));
          task.put("ISSUER", issuer);
          task.put("DESCRIPTION", SecurityUtils.encodeHTML(description));

          // The hypertext link used for the task column
          String anchorRefIdRecord = AnchorBuilder.getRelativeURL("TradeAdminScreen", paramsRefIdSet);
          task.put("SCREEN", anchorRefIdRecord);
          records.add(task);
        }

        final int nbe = records.size();
        json.put("numRows", nbe);
        json.put("identity", "TASKID");

        final JSONArray items = new JSONArray();
        for (int i = 0; i < nbe; i++) {
          final JSONObject it = (JSONObject) records.get(i);
          items.put(it);
        }

        json.put("items", items);
        rset.close();
        stmt.close();
        // Cleared so the finally block does not close the statement a second time.
        stmt = null;
      }
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
    catch(Exception e) {
      new GTPException(null, "GetOngoingTasks", e);
      // On any failure the response is the plain string "false" instead of JSON bytes, so callers
      // must handle both forms.
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
    } finally {
      if(stmt != null) {
        try {
          stmt.close();
        } catch (Exception ee) {
          LOG.error("Error closing resource");
        }
      }
      try {
        // Runs whether or not a query was executed, so con can still be null here.
        PoolBrokerService.releaseConnection(con);
      } catch (Exception ee) {
        LOG.error("Error closing resource");
      }
    }

  }

  /**
   * This method will convert a List of sub products to a Query format.
   * @param subProducts A List of sub Products
   * @return The query format.
   */
  private static StringBuilder convertToQueryFormat(List<String> subProducts) {
    StringBuilder whereInQuery = new StringBuilder();

    whereInQuery.append('(');
    // A comma goes only between items, e.g. ["A","B"] gives ('A','B'). An empty list would give
    // "()", but the caller only passes non-empty lists.
    for(int i = 0; i < subProducts.size(); i++) {
      whereInQuery.append('\'').append(subProducts.get(i)).append('\'');

      if(i != subProducts.size() - 1) {
        whereInQuery.append(',');
      }
    }
    whereInQuery.append(')');

    return whereInQuery;
  }
}
