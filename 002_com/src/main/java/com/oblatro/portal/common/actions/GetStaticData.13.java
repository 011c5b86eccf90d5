package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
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
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetStaticData extends AjaxAction {


	/** Logger. */
	private static final Logger LOG = 
			LoggerFactory.getLogger(GetStaticData.class);

	
	private String getFinancesListForBulkRepaymentLinked(RunData data,ParameterParser params) {
		LOG.info("getFinancesListForBulkRepaymentLinked method Started.");
		final String productCode = params.getString("product_code");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String searchRefId = params.getString("bulk_ref_id");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		GTPAccessControlList internalACL  = ((GTPRunData)data).getUserAcl();
		boolean hasIPBRAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_ipbr_access",user.getEntities());
		if ("IP".equals(productCode) && !hasIPBRAccess) {
			try {
				jsonParentObject.put("items", "");
			} catch (JSONException e) {
				LOG.error("error thrown while processing ", e);
			}
			return jsonParentObject.toString();
		}
		List<Object> bindVariable = new ArrayList<Object>();
		try {
			GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId()).getAbbv_name();
			jsonParentObject.put("identifier", "REFERENCEID");
			jsonParentObject.put("label", "REFERENCEID");
			JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			String finQueryFields = "tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.finance_amt,"
					+ "tbl.outstanding_repayment_amt,tbl.total_repaid_amt,tbl.fin_date,tbl.fin_due_date,tbl.PROD_STAT_CODE, tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code";
			query.append("select ").append(finQueryFields)
					.append(" from GTP_PRODUCT_PO_TNX tbl, GTP_FSCM_PROGRAM tbl2 where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id");
			bindVariable.add(searchRefId.replaceAll("\\*", "%"));
			if (!StringUtils.isEmpty(ORDER_COL)) {
				query.append(" order by ?");
				bindVariable.add(ORDER_COL);
			} else {
				query.append(" order by 1, 2");
			}
			// the sort direction is a keyword and cannot be bound as a parameter
			if ("desc".equalsIgnoreCase(ORDER_TYPE)) {
				query.append(" desc");
			} else {
				query.append(" asc");
			}
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				String buyerName = "";
				String sellerName = "";
				String refID = rset.getString("ref_id");
				String ent = rset.getString("entity");
				if ("IN".equals(productCode)) {
					buyerName = rset.getString("buyer_name");
					sellerName = rset.getString("seller_name");
				} else if ("IP".equals(productCode)) {
					buyerName = rset.getString("buyer_name");
					sellerName = rset.getString("seller_name");
				}
				String curCode = rset.getString("total_net_cur_code");
				String finAmount = rset.getString("finance_amt");
				String osRepaymentAmt = rset.getString("outstanding_repayment_amt");
				String totalRepaidAmount = rset.getString("total_repaid_amt");
				BigDecimal decimalFinAmount = new BigDecimal(finAmount);
				String formattedFinAmount = ConvertTools.getDefaultAmountRepresentation(decimalFinAmount, curCode);
				BigDecimal decimalOsRepayAmount = new BigDecimal(osRepaymentAmt);
				String formattedOsRepayAmount = ConvertTools.getDefaultAmountRepresentation(decimalOsRepayAmount, curCode);
				String formattedTotalRepayAmount = "";
				if(StringUtils.isNotBlank(totalRepaidAmount)){
					BigDecimal decimalTotalRepayAmount = new BigDecimal(totalRepaidAmount);
					formattedTotalRepayAmount = ConvertTools.getDefaultAmountRepresentation(decimalTotalRepayAmount, curCode);
				}
				Date financeIssueDate = rset.getTimestamp("fin_date");
				Date financeDueDate = rset.getTimestamp("fin_due_date");
				String status = Localization.getDecode(language, "N005", rset.getString("prod_stat_code"));
				String programName = rset.getString("program_name");
				String formattedFinIssueDate = "";
				String formattedFinDueDate = "";
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				if (financeIssueDate != null) {
					formattedFinIssueDate = sdf.format(financeIssueDate);
				}
				if (financeDueDate != null) {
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
				.append(ConvertTools.filterString(formattedTotalRepayAmount)).append("','")
				.append(ConvertTools.filterString(formattedFinIssueDate)).append("','")
				.append(ConvertTools.filterString(formattedFinDueDate)).append("','")
				.append(ConvertTools.filterString(status)).append("']");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
				jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
				jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
				if ("IN".equals(productCode)) {
					jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
					jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
				} else if ("IP".equals(productCode)) {
					jsonObj.put("SELLER_NAME", ConvertTools.filterNull(sellerName));
					jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerName));
				}
				jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
				jsonObj.put("FINANCE_AMOUNT", ConvertTools.filterNull(formattedFinAmount));
				jsonObj.put("OUTSTANDING_REPAY_AMOUNT", ConvertTools.filterNull(formattedOsRepayAmount));
				jsonObj.put("TOTAL_REPAID_AMOUNT", ConvertTools.filterNull(formattedTotalRepayAmount));
				jsonObj.put("FINANCE_ISSUE_DATE", ConvertTools.filterNull(formattedFinIssueDate));
				jsonObj.put("FINANCE_DUE_DATE", ConvertTools.filterNull(formattedFinDueDate));
				jsonObj.put("STATUS", ConvertTools.filterNull(status));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
		} catch (Exception e) {
			LOG.error(
					new StringBuilder("Exception in getFinancesListForBulkRepaymentLinked. ").append(e.getMessage()).toString(),
					e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		LOG.info("getFinancesListForBulkRepaymentLinked method Completed.");
		return jsonParentObject.toString();
	}
	/**
	 * Get RM Groups List
	 * 
	 * @param data RunData object
	 * @return JSON string of RM Groups
	 */
	private String getRMGroups(RunData data) {
		String json = null;
		String companyId = data.getParameters().get("companyid");
		try {
			GTPCompany bankCompany = GTPSecurity.getCompany(Integer.valueOf(companyId).intValue());
			if("03".equals(bankCompany.getType()) 
					|| "06".equals(bankCompany.getType())){
				 	bankCompany = GTPSecurity.getCompany(bankCompany.getOwner_id().intValue());
			}
			json = Utils.buildRMGroupJson(bankCompany.getIdAsInteger(),bankCompany.getAbbv_name());
			} catch (GTPException e) {
				LOG.error("Error on List of RM Groups : ", e);
			}
		return json;
		
	}
	
}
