package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticData extends AjaxAction
  {
   private static final Logger    LOG              = LoggerFactory.getLogger(GetStaticData.class);

   /**
    * Provide the customer program list.
    */
   private String getCustomerProgramList(final RunData data, final ParameterParser params)
   {
      final GTPUser user = (GTPUser) data.getUser();
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      final String FIELDS = params.getString("fields");
      final String productCode = params.getString("product_code");
      final JSONObject jsonParentObject = new JSONObject();
      try
      {
         jsonParentObject.put("identifier", "PROGRAM_CODE");
         jsonParentObject.put("label", "PROGRAM_CODE");
         final String fieldList = toFieldList(FIELDS);
         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID " + "FROM GTP_FSCM_PROGRAM "
            + "WHERE COMPANY_ID = ? " + "AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY "
            + "WHERE BO_STATUS = ? " + "AND PROG_CPTY_ASSN_STATUS = ? "
            + "AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) " + "AND STATUS = ? "
            + "AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? " + "ORDER BY PROGRAM_CODE ASC");
         pstmt.setInt(1, user.getCompanyId());
         pstmt.setString(2, "02");
         pstmt.setString(3, "A");
         pstmt.setString(4, "A");

         if ("IN".equals(productCode))
         {
            pstmt.setString(5, "02");
         }
         else if ("IP".equals(productCode))
         {
            pstmt.setString(5, "01");
         }

         rs = pstmt.executeQuery();

         while (rs.next())
         {
            final String programCode = rs.getString(1);
            final String programName = rs.getString(2);
            final String programId = rs.getString(3);

            final StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
               .append(ConvertTools.filterString(programCode)).append("','")
               .append(ConvertTools.filterString(programId)).append("']");

            final StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(fieldList).append(", ")
               .append(fieldsValues.toString()).append(")");

            final JSONObject jsonObj = new JSONObject();
            final A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));
            jsonObj.put("PROGRAMLINK", link);
            jsonObj.put("PROGRAM_NAME", programName);
            jsonObj.put("PROGRAM_CODE", programCode);
            jsonObj.put("PROGRAM_ID", programId);
            jsonParentArray.put(jsonObj);
         }

         jsonParentObject.put("items", jsonParentArray);
         rs.close();
         pstmt.close();
         pstmt = null;
      }
      catch (final Exception e)
      {
         GTPException.log("Error on FSCM Program", e);
      }
      finally
      {
         Utils.closeResources(con, pstmt, rs);
      }
      return jsonParentObject.toString();
   }

   /**
    * Rebuild the requested field list as a javascript array of string literals.
    */
   private static String toFieldList(final String fields) throws JSONException
   {
      if (StringUtils.isEmpty(fields))
      {
         return String.valueOf(fields);
      }
      final JSONArray array = new JSONArray(fields);
      final StringBuilder list = new StringBuilder("[");
      for (int i = 0; i < array.length(); i++)
      {
         if (i > 0)
         {
            list.append(",");
         }
         list.append("'").append(ConvertTools.filterString(String.valueOf(array.get(i)))).append("'");
      }
      return list.append("]").toString();
   }


   /**
    * get Finances List For Bulk Repayment
    *
    * @param data
    * @param params
    * @return jsonString
    */
   private String getFinancesListForBulkRepayment(final RunData data, final ParameterParser params)
   {
      LOG.info("getFinancesListForBulkRepayment method Started.");
      final String productCode = params.getString("product_code");
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String bulkRefId = params.getString("bulk_ref_id");
      final String searchRefId = params.getString("invoice_ref_id");
      final String entity = params.getString("entity");
      final String buyer_name = params.getString("buyer_name");
      final String seller_name = params.getString("seller_name");
      final String curcode = params.getString("curcode");
      final String finance_amount_from = params.getString("finance_amount_from");
      final String finance_amount_to = params.getString("finance_amount_to");
      final String os_repay_amount_from = params.getString("os_repay_amount_from");
      final String os_repay_amount_to = params.getString("os_repay_amount_to");
      final String finance_date_from = params.getString("finance_date_from");
      final String finance_date_to = params.getString("finance_date_to");
      final String finance_due_date_from = params.getString("finance_due_date_from");
      final String finance_due_date_to = params.getString("finance_due_date_to");
      final String invoiceRefIDList = params.getString("invoiceRefIDList");
      final String customerReference = params.getString("customer_reference");

      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      final StringBuilder query = new StringBuilder();
      /* Get the values from the datagrid parameters */
      final String ORDER_COL = params.getString("order_col");
      final String ORDER_TYPE = params.getString("order_type");
      params.getString("fields");

      final JSONObject jsonParentObject = new JSONObject();
      final GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
      boolean bk_ipbr_access;
      boolean bk_inbr_access;

      // For IP product, the bk_ipbr_access permission is required
      bk_ipbr_access = GTPSecurityCheck.hasPermission(internalACL, "bk_ipbr_access",
         user.getEntities());
      if ("IP".equals(productCode))
      {
         if (!bk_ipbr_access)
         {
            try
            {
               jsonParentObject.put("items", "");
            }
            catch (final JSONException e)
            {
               LOG.error(new StringBuilder().append("JSONException in getInvoiceListForBulkRepayment. ")
                  .append(e.getMessage()).toString(), e);
            }
            return jsonParentObject.toString();
         }
      }

      // For IN product, the bk_inbr_access permission is required
      bk_inbr_access = GTPSecurityCheck.hasPermission(internalACL, "bk_inbr_access",
         user.getEntities());
      if ("IN".equals(productCode))

      {
         if (!bk_inbr_access)
         {
            try
            {
               jsonParentObject.put("items", "");
            }
            catch (final JSONException e)
            {
               LOG.error(new StringBuilder().append("JSONException in getFinancesListForBulkRepayment. ")
                  .append(e.getMessage()).toString(), e);
            }
            return jsonParentObject.toString();
         }
      }

      final List<Object> bindVariable = new ArrayList<Object>();
      try
      {
         GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getAbbv_name();
         jsonParentObject.put("identifier", "REFERENCEID");
         jsonParentObject.put("label", "REFERENCEID");

         final JSONArray jsonParentArray = new JSONArray();
         con = PoolBrokerService.getConnection();
         query
            .append("select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.finance_amt,tbl.outstanding_repayment_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, ")
            .append(
               "tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code from GTP_PRODUCT_PO tbl, GTP_FSCM_PROGRAM tbl2 ")
            .append("where ((tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id) ").append("OR ")
            .append("(tbl.COMPANY_ID = ? ")
            .append(
               "AND tbl.PRODUCT_CODE = ? AND tbl.program_id = tbl2.program_id AND (tbl.PROD_STAT_CODE = 'D8' OR tbl.prod_stat_code = '04') AND (tbl.outstanding_repayment_amt > 0) AND (tbl.finance_repayment_eligible = 'Y') ")
            .append("AND (tbl2.CUSTOMER_ROLE = tbl2.INVOICE_SETTLED_BY AND tbl2.CUSTOMER_ROLE = ?)");

         if (StringUtils.isEmpty(bulkRefId))
         {
            bindVariable.add(bulkRefId);
         }
         else
         {
            bindVariable.add(bulkRefId.replaceAll("\\*", "%"));
         }

         bindVariable.add(user.getCompanyId());
         bindVariable.add(productCode);

         if ("IN".equals(productCode))
         {
            bindVariable.add("02");
         }
         else if ("IP".equals(productCode))
         {
            bindVariable.add("01");
         }
         if (StringUtils.isNotEmpty(searchRefId))
         {
            query.append(" AND tbl.ref_id like ?");
            bindVariable.add(searchRefId.replaceAll("\\*", "%"));
         }
         if (StringUtils.isNotEmpty(entity))
         {
            query.append(" AND tbl.ENTITY like ?");
            bindVariable.add(entity.replaceAll("\\*", "%"));
         }
         else
         {
            query.append(" AND tbl.ENTITY is NULL");
         }
         if ("IN".equals(productCode) && StringUtils.isNotEmpty(buyer_name))
         {
            query.append(" AND tbl.buyer_name like ?");
            bindVariable.add(buyer_name.replaceAll("\\*", "%"));
         }
         else if ("IP".equals(productCode) && StringUtils.isNotEmpty(seller_name))
         {
            query.append(" AND tbl.seller_name like ?");
            bindVariable.add(seller_name.replaceAll("\\*", "%"));
         }
         if (StringUtils.isNotEmpty(curcode))
         {
            query.append(" AND tbl.total_net_cur_code like ?");
            bindVariable.add(curcode);
         }
         if (StringUtils.isNotEmpty(finance_amount_from))
         {
            query.append(" AND tbl.finance_amt >= ?");
            bindVariable.add(finance_amount_from);
         }
         if (StringUtils.isNotEmpty(finance_amount_to))
         {
            query.append(" AND tbl.finance_amt <= ?");
            bindVariable.add(finance_amount_to);
         }
         if (StringUtils.isNotEmpty(os_repay_amount_from))
         {
            query.append(" AND tbl.outstanding_repayment_amt >= ?");
            bindVariable.add(os_repay_amount_from);
         }
         if (StringUtils.isNotEmpty(os_repay_amount_to))
         {
            query.append(" AND tbl.outstanding_repayment_amt <= ?");
            bindVariable.add(os_repay_amount_to);
         }
         if (StringUtils.isNotEmpty(finance_date_from))
         {
            query.append(" AND tbl.fin_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_date_from);
         }
         if (StringUtils.isNotEmpty(finance_date_to))
         {
            query.append(" AND tbl.fin_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_date_to);
         }
         if (StringUtils.isNotEmpty(finance_due_date_from))
         {
            query.append(" AND tbl.fin_due_date >= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_due_date_from);
         }
         if (StringUtils.isNotEmpty(finance_due_date_to))
         {
            query.append(" AND tbl.fin_due_date <= TO_TIMESTAMP( ? ,'yyyy-mm-dd')");
            bindVariable.add(finance_due_date_to);
         }
         query.append("))");
         if (StringUtils.isNotEmpty(invoiceRefIDList))
         {
            final List<String> refIDList = Arrays.asList(invoiceRefIDList.split(","));
            final String inPlaceHolders = Utils.preparePlaceHolders(refIDList.size());
            query.append(" and tbl.ref_id not in (");
            query.append(inPlaceHolders);
            query.append(")");
            for (int i = 0; i < refIDList.size(); i++)
            {
               bindVariable.add(refIDList.get(i));
            }
         }
         String decryptedCustomerRef = null;
         if (StringUtils.isNotEmpty(customerReference))
            decryptedCustomerRef = Utils.decryptApplicantReference(customerReference);

         if ("IN".equals(productCode))
         {
            query.append(" AND tbl.seller_reference = ?");
         }
         else if ("IP".equals(productCode))
         {
            query.append(" AND tbl.buyer_reference = ?");
         }
         bindVariable.add(decryptedCustomerRef);

         if (!StringUtils.isEmpty(ORDER_COL))
         {
            query.append(" order by ?");
            bindVariable.add(ORDER_COL);
         }
         else
         {
            query.append(" order by 1, 2");
         }

         // The sort direction is a keyword and cannot be bound as a parameter
         if (!StringUtils.isEmpty(ORDER_TYPE) && "desc".equalsIgnoreCase(ORDER_TYPE.trim()))
         {
            query.append(" desc");
         }
         else
         {
            query.append(" asc");
         }
         stmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(stmt, bindVariable);
         rset = stmt.executeQuery();

         while (rset.next())
         {
            String buyerName = "";
            String sellerName = "";
            final String refID = rset.getString("ref_id");
            final String ent = rset.getString("entity");

            if ("IN".equals(productCode))
            {
               buyerName = rset.getString("buyer_name");
               sellerName = rset.getString("seller_name");

            }
            else if ("IP".equals(productCode))
            {
               buyerName = rset.getString("buyer_name");
               sellerName = rset.getString("seller_name");

            }
            final String curCode = rset.getString("total_net_cur_code");
            final String finAmount = rset.getString("finance_amt");
            final String osRepaymentAmt = rset.getString("outstanding_repayment_amt");
            final BigDecimal decimalFinAmount = new BigDecimal(finAmount);
            final String formattedFinAmount = ConvertTools.getDefaultAmountRepresentation(decimalFinAmount,
               curCode);
            final BigDecimal decimalOsRepayAmount = new BigDecimal(osRepaymentAmt);
            final String formattedOsRepayAmount = ConvertTools
               .getDefaultAmountRepresentation(decimalOsRepayAmount, curCode);
            final Date financeIssueDate = rset.getTimestamp("fin_date");
            final Date financeDueDate = rset.getTimestamp("fin_due_date");
            final String status = Localization.getDecode(language, "N005", rset.getString("prod_stat_code"));
            final String programName = rset.getString("program_name");

            String formattedFinIssueDate = "";
            String formattedFinDueDate = "";
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            if (financeIssueDate != null)
            {
               formattedFinIssueDate = sdf.format(financeIssueDate);
            }
            if (financeDueDate != null)
            {
               formattedFinDueDate = sdf.format(financeDueDate);
            }

            final StringBuilder fieldsValues = new StringBuilder();
            fieldsValues.append("['").append(ConvertTools.filterString(refID)).append("','")
               .append(ConvertTools.filterString(ent)).append("','")
               .append(ConvertTools.filterString(programName)).append("','")
               .append(ConvertTools.filterString(buyerName)).append("','")
               .append(ConvertTools.filterString(sellerName)).append("','")
               .append(ConvertTools.filterString(curCode)).append("','")
               .append(ConvertTools.filterString(formattedFinAmount)).append("','")
               .append(ConvertTools.filterString(formattedOsRepayAmount)).append("','")
               .append(ConvertTools.filterString(formattedFinIssueDate)).append("','")
               .append(ConvertTools.filterString(formattedFinDueDate)).append("','")
               .append(ConvertTools.filterString(status)).append("']");

            final JSONObject jsonObj = new JSONObject();

            jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
            jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
            jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
            if ("IN".equals(productCode))
            {
               jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
               jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
            }
            else if ("IP".equals(productCode))
            {
               jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
               jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
            }

            jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
            jsonObj.put("FINANCE_AMOUNT", ConvertTools.filterNull(formattedFinAmount));
            jsonObj.put("OUTSTANDING_REPAY_AMOUNT", ConvertTools.filterNull(formattedOsRepayAmount));
            jsonObj.put("FINANCE_ISSUE_DATE", ConvertTools.filterNull(formattedFinIssueDate));
            jsonObj.put("FINANCE_DUE_DATE", ConvertTools.filterNull(formattedFinDueDate));
            jsonObj.put("STATUS", ConvertTools.filterNull(status));
            jsonParentArray.put(jsonObj);
         }

         jsonParentObject.put("items", jsonParentArray);
      }
      catch (final Exception e)
      {
         LOG.error(new StringBuilder().append("Exception in getFinancesListForBulkRepayment. ")
            .append(e.getMessage()).toString(), e);
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      LOG.info("getFinancesListForBulkRepayment method Completed.");
      return jsonParentObject.toString();
   }

}
