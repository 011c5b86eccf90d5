package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class GetStaticData.
 */
public class GetStaticData  extends AjaxAction 
{

	/** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger (GetStaticData.class);
                
	/**
	 * This method returns invoice list of IN and IP with parent to child
	 * relationship
	 * 
	 * @param data
	 * @param params
	 * @return string
	 */
	private String getInvoiceListForBulkLinked(RunData data,
			ParameterParser params) {
		String productCode = params.getString("product_code");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String searchRefId = params.getString("bulk_ref_id");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
		boolean hasINBFAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_inbf_access", user.getEntities());
		boolean hasIPBFAccess = GTPSecurityCheck.hasPermission(internalACL,
				"bk_ipbf_access", user.getEntities());

		if (("IN".equals(productCode) && !hasINBFAccess)
				|| ("IP".equals(productCode) && !hasIPBFAccess)) {
			try {
				jsonParentObject.put("items", "");
			}catch (JSONException e) {
                LOG.error("error thrown while processing ", e);
			} return jsonParentObject.toString();
		}

			List<Object> bindVariable = new ArrayList<>();
			try {
				GTPSecurity.getCompany(((GTPUser) data
						.getUser()).getCompanyId()).getAbbv_name();
				jsonParentObject.put("identifier", "REFERENCEID");
				jsonParentObject.put("label", "REFERENCEID");
				JSONArray jsonParentArray = new JSONArray();
				con = PoolBrokerService.getConnection();
				query.append(
						"select tbl.REF_ID,tbl.entity,tbl.buyer_name,tbl.seller_name,tbl.total_net_cur_code,tbl.total_net_amt,tbl.liab_total_net_amt,tbl.iss_date,tbl.due_date,tbl.PROD_STAT_CODE, "
								+ "tbl.program_id, tbl.product_code, tbl2.PROGRAM_NAME, tbl2.program_code, tbl.bulk_ref_id, tbl.inv_eligible_pct from GTP_PRODUCT_PO_TNX tbl, GTP_FSCM_PROGRAM tbl2 "
								+ "where tbl.bulk_ref_id = ? AND tbl.program_id = tbl2.program_id");
				bindVariable.add(searchRefId.replaceAll("\\*", "%"));

				if (!StringUtils.isEmpty(ORDER_COL)) {
					query.append(" order by ?");
					bindVariable.add(ORDER_COL);
				} else
					query.append(" order by 1, 2");
				if (!StringUtils.isEmpty(ORDER_TYPE)) {
					query.append(" ?");
					bindVariable.add(ORDER_TYPE);
				} else
					query.append(" asc");

				stmt = con.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(stmt, bindVariable);
				rset = stmt.executeQuery();

				while (rset.next()) {
					String buyerSellerName = "";
					String refID = rset.getString("ref_id");
					String ent = rset.getString("entity");
					if ("IN".equals(productCode)) {
						buyerSellerName = rset.getString("buyer_name");
					}else if ("IP".equals(productCode)) {
						buyerSellerName = rset.getString("seller_name");
					}
					String curCode = rset.getString("total_net_cur_code");
					String inAmount = rset.getString("total_net_amt");
					String inOsAmt = rset.getString("liab_total_net_amt");
                    BigDecimal decimalInAmount = new BigDecimal(inAmount);
                    String formattedInAmount = ConvertTools.getDefaultAmountRepresentation(decimalInAmount, curCode);
                    BigDecimal decimalInOsAmount = new BigDecimal(inOsAmt);
                    String formattedInOsAmount = ConvertTools.getDefaultAmountRepresentation(decimalInOsAmount, curCode);
					String invoiceDate = rset.getString("iss_date");
					String invoiceDueDate = rset.getString("due_date");
					String prodStatCode = rset.getString("prod_stat_code");
					String status = null;
					if(StringUtils.isNotEmpty(prodStatCode)) {
						status = Localization.getDecode(language, "N005", prodStatCode);
					}
					String programName = rset.getString("program_name");
					String formattedInvDate = "";
					String formattedInvDueDate = "";
					SimpleDateFormat incomingFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
					SimpleDateFormat sdf = new SimpleDateFormat(
							Localization.getGTPString(
									language, "DATE_FORMAT").trim());
					
					if (StringUtils.isNotEmpty(invoiceDate)) {
						Date invDate = incomingFormat.parse(invoiceDate);
						formattedInvDate = sdf.format(invDate);
					}
					if (StringUtils.isNotEmpty(invoiceDueDate)) {
						Date invDueDate = incomingFormat
								.parse(invoiceDueDate);
						formattedInvDueDate = sdf.format(invDueDate);
					}
					String requestPct = rset.getString("inv_eligible_pct");

					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['")
							.append(ConvertTools.filterString(refID))
							.append("','")
							.append(ConvertTools.filterString(ent)).append("','")
							.append(ConvertTools.filterString(programName))
							.append("','").append(ConvertTools.filterString(
									buyerSellerName))
							.append("','").append(ConvertTools.filterString(curCode))
							.append("','").append(ConvertTools.filterString(
									formattedInAmount))
							.append("','").append(ConvertTools.filterString(
									formattedInOsAmount))
   							.append("','").append(ConvertTools.filterString(
									formattedInvDate))
							.append("','").append(ConvertTools.filterString(
									formattedInvDueDate))
							.append("','").append(ConvertTools.filterString(
									status))
							.append("','").append(ConvertTools.filterString(
									requestPct)).append("']");


					JSONObject jsonObj = new JSONObject();
					jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
					jsonObj.put("ENTITY", ConvertTools.filterNull(ent));
					jsonObj.put("PROGRAM_NAME", ConvertTools.filterNull(programName));
					if ("IN".equals(productCode)) {
						jsonObj.put("BUYER_NAME", ConvertTools.filterNull(buyerSellerName));
					}else if ("IP".equals(productCode)){
						jsonObj.put("SELLER_NAME", ConvertTools.filterNull(buyerSellerName));
					}
					jsonObj.put("CURCODE", ConvertTools.filterNull(curCode));
					jsonObj.put("AMOUNT", ConvertTools.filterNull(formattedInAmount));
					jsonObj.put("OS_AMOUNT", ConvertTools.filterNull(formattedInOsAmount));
					jsonObj.put("INVOICE_DATE",	ConvertTools.filterNull(formattedInvDate));
					jsonObj.put("INVOICE_DUE_DATE",	ConvertTools.filterNull(formattedInvDueDate));
					jsonObj.put("STATUS",	ConvertTools.filterNull(status));
					jsonObj.put("FIN_REQUESTED_PERCENT", ConvertTools.filterNull(requestPct));

					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			} catch (Exception e) {
                LOG.error("error thrown while processing ", e);
			} finally {
				Utils.closeResources(con, stmt, rset);
			}
		return jsonParentObject.toString();
	}

	private String getLicenseList(RunData data, ParameterParser params) {
		String curCode = params.getString("cur_code");
		String entity = params.getString("ENTITY");
		String beneficiary = params.getString("beneficiary");
		String expDate = params.getString("exp_date");
		String lastShipDate = params.getString("last_ship_date");
		String searchLsRefId = data.getParameters().getString("ls_ref_id");
		String searchLsNumber = data.getParameters().getString("ls_number");
		String productCode = data.getParameters().getString("product_code");
		String subProductCode = data.getParameters().getString("sub_product_code");
		String bank_abbv_name = data.getParameters().getString("bank_abbv_name");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String productTypeCode = data.getParameters().getString("product_type_code");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		List<Object> bindVariable = new ArrayList<>();
		try
		{
			String bankAbbvName = GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getAbbv_name();
			jsonParentObject.put("identifier", "REFERENCEID");
			jsonParentObject.put("label", "REFERENCEID");

			JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();

			
			query.append("select distinct tbl.REF_ID,tbl.LS_NUMBER,tbl.LS_AMT,tbl.LS_CUR_CODE,tbl.LS_LIAB_AMT,tbl.BENEFICIARY_NAME,tbl.LATEST_PAYMENT_DATE,def.ALLOW_MULTI_LS,tbl.VALID_TO_DATE,tbl.BO_REF_ID,def.ALLOW_OVERDRAW,tbl.PROD_STAT_CODE "
					+ "from GTP_PRODUCT_LS tbl "
					+ "JOIN GTP_LICENSE_DEFINITION def ON tbl.LS_DEF_ID = def.LS_DEF_ID "
					+ "JOIN GTP_LICENSE_PRODUCT prod ON def.LS_DEF_ID = prod.LS_DEF_ID "
					+ "where ( "
					+ "(tbl.LS_CUR_CODE = ? OR tbl.ALLOW_MULTI_CUR = 'Y')"
					+ " AND tbl.LS_LIAB_AMT is NOT NULL AND tbl.LS_LIAB_AMT != '0'"
					+ " AND  prod.PRODUCT_CODE = ? AND prod.SUB_PRODUCT_CODE in (?, '*')"
					+ " AND tbl.PROD_STAT_CODE not in (");
			String inPlaceHolders = Utils.preparePlaceHolders(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.size());
			query.append(inPlaceHolders + " )");
			bindVariable.add(curCode);
			bindVariable.add(productCode);
			bindVariable.add(subProductCode);
			
			for(String status : DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST)
				bindVariable.add(status);
			
			if (!productCode.equals("EL") && !productCode.equals("IC") && !productCode.equals("BR"))
			{
				query.append( " AND (tbl.BENEFICIARY_NAME LIKE ? OR def.NON_PRINCIPAL_DEFAULT = '03')" );
			}
			else
			{
				query.append( " AND (tbl.APPLICANT_ABBV_NAME LIKE ?)" );
			}
			bindVariable.add(beneficiary);
			if (StringUtils.isEmpty(entity))
				query.append(" AND tbl.ENTITY is NULL");
			else
			{
				query.append(" AND tbl.ENTITY like ?");
				bindVariable.add(entity);
			}
			//Check for Product type code in Standby Letter of Credit,Bank Guarantee and Counter Guarantee 
			if(productCode.equals("BG") || productCode.equals("BR") || productCode.equals("SI")){
			query.append(" AND prod.PRODUCT_TYPE_CODE in ( ? ,'*')");
			bindVariable.add(productTypeCode);
			}
			if (StringUtils.isNotEmpty(expDate))
			{
				query.append(" AND tbl.VALID_TO_DATE >= ?");
				Date expiry = dateFormat.parse(expDate);
				java.sql.Date sqlDate1 = new java.sql.Date(
						DateUtils.truncate(expiry, Calendar.DATE)
								.getTime());
				bindVariable.add(sqlDate1);

			}
			if (StringUtils.isNotEmpty(lastShipDate))
			{
				query.append(" AND tbl.VALID_TO_DATE >= ? AND  tbl.VALID_FROM_DATE <= ?");
				Date shipment = dateFormat.parse(lastShipDate);
				java.sql.Date sqlDate2 = new java.sql.Date(
						DateUtils.truncate(shipment, Calendar.DATE)
								.getTime());
				bindVariable.add(sqlDate2);
				bindVariable.add(sqlDate2);
			}
			if (!StringUtils.isEmpty(searchLsRefId)) 
			{
				query.append(" and UPPER(tbl.ref_id) like ?");
				bindVariable.add((searchLsRefId.replace('*', '%').toUpperCase()).concat("%"));
			}
			
			if (!StringUtils.isEmpty(searchLsNumber))
			{
				query.append(" and UPPER(tbl.ls_number) like ?");
				bindVariable.add((searchLsNumber.replace('*', '%').toUpperCase()).concat("%"));
			}
			query.append(")");
			if (!StringUtils.isEmpty(ORDER_COL)) 
			{
				query.append(" order by ?");
				bindVariable.add(ORDER_COL);
			}
			else
				query.append(" order by 1, 2");
			if (!StringUtils.isEmpty(ORDER_TYPE)) 
			{
				query.append(" ?");
				bindVariable.add(ORDER_TYPE);
			}
			else
				query.append(" asc");


			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();

			while (rset.next()) 
			{
				String refID = rset.getString(1);
				String lsNumber = rset.getString(2);
				String lsAmount = rset.getString(3);
				String lsCur = rset.getString(4);
				String lsOsAmt = rset.getString(5);
				String nonPrincipal = rset.getString(6);
				Date latestPaymentDate = rset.getTimestamp(7);
				String allowMultipleLS = rset.getString(8);
				Date validToDate = rset.getTimestamp(9);
				String boRefId = rset.getString(10);
				String allowOverdraw = rset.getString(11);
				
				String formattedDate = "";
				new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				Date sqlInvDate = null;
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				if (latestPaymentDate != null) {
					sqlInvDate = latestPaymentDate;
					formattedDate = sdf.format(sqlInvDate);
				} else {

					sqlInvDate = validToDate;
					formattedDate = sdf.format(sqlInvDate);
				}
				
				StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(refID)).append("','").
				append(ConvertTools.filterString(boRefId)).append("','").
				append(ConvertTools.filterString(lsNumber)).append("','").
				append(ConvertTools.filterString(lsCur)).append("','").
				append(ConvertTools.filterString(lsAmount)).append("','").
				append(ConvertTools.filterString(lsOsAmt)).append("','").
				append(ConvertTools.filterString(lsOsAmt)).append("','").
				append(ConvertTools.filterString(allowOverdraw)).append("','").
				append(ConvertTools.filterString(nonPrincipal)).append("','").
				append(ConvertTools.filterString(formattedDate)).append("','").
				append(ConvertTools.filterString(allowMultipleLS)).append("']");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("REFERENCEID", ConvertTools.filterNull(refID));
				jsonObj.put("BO_REF_ID", ConvertTools.filterNull(boRefId));
				jsonObj.put("LS_NUMBER", ConvertTools.filterNull(lsNumber));
				jsonObj.put("CURCODE", ConvertTools.filterNull(lsCur));
				jsonObj.put("LS_AMT", ConvertTools.filterNull(ConvertTools.bigDecimalToAmountString(new BigDecimal(lsAmount), lsCur)));
				jsonObj.put("LS_OS_AMT", ConvertTools.filterNull(ConvertTools.bigDecimalToAmountString(new BigDecimal(lsOsAmt), lsCur)));
				if ("IC".equals(productCode) || "EL".equals(productCode) || "BR".equals(productCode)) 
				{
					bank_abbv_name = bankAbbvName;
				}
				jsonObj.put("CONVERTED_OS_AMT", ConvertTools.filterNull(CurrencyData.convertAmount(lsOsAmt, lsCur, curCode, bank_abbv_name)));
				jsonObj.put("NON_PRINCIPAL_PARTY", ConvertTools.filterNull(nonPrincipal));
				jsonObj.put("LATEST_PAYMENT_DATE", ConvertTools.filterNull(formattedDate));
				jsonObj.put("ALLOW_MULTIPLE_LS", ConvertTools.filterNull(allowMultipleLS));
				jsonObj.put("ALLOW_OVERDRAW", ConvertTools.filterNull(allowOverdraw));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e) {
            LOG.error("error thrown while processing ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}

}
