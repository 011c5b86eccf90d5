/*
 * Runs one SQL query over the user's company loans and builds a JSON summary of individual loans,
 * liability totals per currency, and a grand total converted into the user's currency.
 * getLoanBalance builds the query and its bind list in the same order, filters by the user's
 * entities, and walks the result set. Only rows inside the start/count window are emitted and
 * summed per currency, while numRows counts every matching row. createJsonResult then formats each
 * currency total, converts it into the user's currency into the totalAccountBalance field, and
 * writes the three sections into the result.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.config.RestAPIConstants;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class LoanBalanceInfoService.
 *
 */
public class LoanBalanceInfoService{
	
	 /** The Constant LOG. */
	 private static final Logger LOG =
		         LoggerFactory.getLogger(LoanBalanceInfoService.class);

	 private static final String LOAN_REFERENCE_ID = "loanReferenceId";
	 private static final String LOAN_AMOUNT = "loanAmount";
	 private static final String LOAN_LIAB_AMOUNT = "loanLiabAmount";
	 private static final String LOAN_CURRENCY_CODE = "loanCurrencyCode";
	 private static final String CURRENCY_CODE = "currencyCode";
	 private static final String TOTAL_LOAN_LIAB_AMOUNT = "totalLoanLiabAmount";
	 /**
	  * Instance-level formatter shared by both methods to render amounts with each currency's
	  * decimals.
	  */
	 DBMultiplePivotCurrencyBoardRateService currencyService = new DBMultiplePivotCurrencyBoardRateService();
	 /**
	  * Running total in the user's currency. It starts at the shared zero constant when the
	  * instance is created and is added to by createJsonResult.
	  */
	 BigDecimal totalAccountBalance = RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO;

	 /**
	 * Gets loan balance
	 * @param data
	 * The GTPRunData
	 * @param start
	 * The start
	 * @param count
	 * The count
	 * @return JSONObject
	 * @throws Exception
	 * The Exception
	 */
	public JSONObject getLoanBalance(GTPRunData data,int start,
			int count) throws Exception {
		JSONArray jsonIndividualArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		HashMap<String, BigDecimal> currencyBasedAmount = new HashMap<String, BigDecimal>();
		JSONArray jsonBasedOnCurrencyArray = new JSONArray();
		String productCode = "LN";
		StringBuilder query = new StringBuilder();
		GTPUser user = (GTPUser)data.getUser();
		List<Object> bindVariable = new ArrayList<>();
		int numRows = 0;
		PreparedStatement stmt = null;
		Connection con = null;
		ResultSet rset = null;
		// Role code of the main bank for the "LN" product, bound below to pick the matching bank
		// row.
		final String mainBankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
		try{
			query.append("Select")
			.append(" product.ref_id")
			.append(", product.ln_amt")
			.append(", product.ln_liab_amt")
			.append(", product.ln_cur_code")
			.append(", product.product_code")
			.append(", product.entity")
			.append(", bank.abbv_name, bank.name")
			.append(" from")
			.append(" gtp_product_ln")
			.append(" product")
			.append(", gtp_product_bank")
			.append(" bank")
			.append(" where product.company_id = ? and bank.role_code = ? and product.product_code = ?");
			// Binds must follow placeholder order: company id, role code, product code, then one
			// value per entity, then the status code.
			bindVariable.add(user.getCompanyId());
			bindVariable.add(mainBankRoleCode);
			bindVariable.add(productCode);

			// Users with entities see only loans in those entities, and users without entities see
			// only loans whose entity is null. The placeholder list is sized to the entity count
			// so it lines up with the values bound in the loop.
			if(user.hasEntities()){
				query.append(" and entity in (");
				final String inPlaceHolders = Utils.preparePlaceHolders(user.getEntities().size());
				query.append(inPlaceHolders).append(")");
				for (int i = 0; i < user.getEntities().size(); i++) {
					bindVariable.add(user.getEntities().get(i).toString());
				}
			}
			else{
				query.append(" and (entity IS NULL)");
			}
			query.append(" and product.prod_stat_code != ?");
			bindVariable.add("10");
			query.append(" and product.ln_cur_code is not null");
			query.append(" and product.ref_id = bank.ref_id");
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			if (LOG.isDebugEnabled()) {
				LOG.debug(String.format(
						"LoanBalanceInfoService, query = %s",
						query.toString()));
			}
			rset = stmt.executeQuery();
			while(rset.next()){
				numRows++;
				// getRow is 1-based, so start is 1-based. For example, start 1 with count 10 keeps
				// rows 1 to 10, and start 11 keeps rows 11 to 20.
				if(rset.getRow() >= start && rset.getRow() < start + count){
					String loanReferenceId = rset.getString(1);
					BigDecimal loanAmount = rset.getBigDecimal(2);
					BigDecimal loanLiabAmount = rset.getBigDecimal(3);
					String loanCurrencyCode = rset.getString(4);

					JSONObject jsonObj = new JSONObject();
					jsonObj.put(LOAN_REFERENCE_ID, loanReferenceId);
					jsonObj.put(LOAN_AMOUNT, currencyService.getAmountInCurrencyDecimal(loanAmount, loanCurrencyCode).toString());
					jsonObj.put(LOAN_LIAB_AMOUNT, currencyService.getAmountInCurrencyDecimal(loanLiabAmount, loanCurrencyCode).toString());
					jsonObj.put(LOAN_CURRENCY_CODE, loanCurrencyCode);
					jsonIndividualArray.put(jsonObj);

					// The first liability amount for a currency seeds its total, and later ones
					// are added, so USD 100 and USD 50 give 150. A null liability still lists the
					// loan but leaves the totals untouched.
					if(!currencyBasedAmount.containsKey(loanCurrencyCode) && loanLiabAmount != null){
						currencyBasedAmount.put(loanCurrencyCode, loanLiabAmount);
					}
					else if(loanLiabAmount != null){
						currencyBasedAmount.put(loanCurrencyCode, currencyBasedAmount.get(loanCurrencyCode).add(loanLiabAmount));
					}
				}
			}
		}
		catch (SQLException | GTPException e) {
			// Only SQL and GTP failures are wrapped; other exceptions propagate unchanged.
			throw new GTPException("Failed to retrive loan details.", e);
		} 
		finally {
			// Runs on success and failure alike, so the connection is released before any JSON
			// assembly.
			Utils.closeResources(con, stmt, rset);
		}
		createJsonResult(data, jsonIndividualArray, jsonResult, currencyBasedAmount, jsonBasedOnCurrencyArray);
		
		// numRows is the count of all matching rows, not the page size, so a caller can page
		// through them.
		jsonResult.put("numRows", numRows);
		LOG.info(" Loan Balance response in json format: {} ", jsonResult);
		return jsonResult;
	}
	
	/**
	 * Fills jsonResult in place with the base-currency total, the per-currency totals and the
	 * individual loans.
	 */
	private void createJsonResult(GTPRunData data, JSONArray jsonIndividualArray, JSONObject jsonResult,
			HashMap<String, BigDecimal> currencyBasedAmount, JSONArray jsonBasedOnCurrencyArray)
			throws RateNotFoundException, GTPException {
		LOG.info("Enter into LoanBalanceInfoService : createJsonResult() method."); 
		String userCurCode = ((GTPUser)data.getUser()).getCur_code();
		String bankAbbvName = ((GTPUser)data.getUser()).getCompany_abbv_name();
		// HashMap iteration order is unspecified, so the per-currency array has no guaranteed
		// order.
		for (Map.Entry<String, BigDecimal> entry : currencyBasedAmount.entrySet()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(CURRENCY_CODE, entry.getKey());
			jsonObj.put(TOTAL_LOAN_LIAB_AMOUNT,currencyService.getAmountInCurrencyDecimal(entry.getValue(), entry.getKey()).toString());
			jsonBasedOnCurrencyArray.put(jsonObj);
			// Each currency total is converted from its own currency into the user's currency,
			// using the company abbreviation. A RateNotFoundException ends the whole call.
			totalAccountBalance = totalAccountBalance.add(CurrencyData.convertAmount(entry.getValue(), entry.getKey(), userCurCode, bankAbbvName));
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(CURRENCY_CODE, userCurCode);
		jsonObj.put(TOTAL_LOAN_LIAB_AMOUNT, currencyService.getAmountInCurrencyDecimal(totalAccountBalance, userCurCode).toString());
		jsonResult.put("totalLoanBalanceBaseCurrency", jsonObj);
		jsonResult.put("totalLoanBalanceIndividualCurrency", jsonBasedOnCurrencyArray);
		jsonResult.put("individualLoanBalance", jsonIndividualArray);
	}
	}
