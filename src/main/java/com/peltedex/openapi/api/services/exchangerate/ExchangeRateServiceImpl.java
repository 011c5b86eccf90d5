/*
 * Builds the FX configuration that each bank linked to the user's company applies to one product
 * and sub-product, as JSON. getExchangeRate normalises the sub-product code, writes the product
 * codes into the run data parameters, and delegates to getProductsFXBankParametersForMultiBank.
 * That method walks the company's relations and queries parameter P316 several times per bank with
 * one reused, mutated ParameterKey. The lookups are FX_ASSIGN_PRODUCTS, then FX_NBR_CONTRACT,
 * FX_TOLERANCE_RATE, FX_BOARD_RATE and FX_CONTRACT_OPT. The result holds the sub-product code and
 * one entry per bank.
 */
package com.peltedex.openapi.api.services.exchangerate;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("exchangeRateServiceImpl")
public class ExchangeRateServiceImpl implements ExchangeRateService {

	private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

	@Override
	public JSONObject getExchangeRate(String productCode, String givenSubProductCode, GTPRunData runData)
			throws GTPException {
		// Normalised code, for example blank with "LC" gives "LCSTD" and "COCQS" gives "CQS".
		final String subProductCode = getFinalSubProductCode(givenSubProductCode, productCode);

		final GTPUser user = (GTPUser) runData.getUser();
		// These parameters are set on the shared run data, so later code reading the same run data
		// sees the product and normalised sub-product codes.
		runData.getParameters().add("product_code", productCode);
		runData.getParameters().add("sub_product_code", subProductCode);
		final JSONObject fxCodes = getProductsFXBankParametersForMultiBank(productCode, givenSubProductCode, user);
		return fxCodes;
	}

	/**
	 * Worked cases: blank with "LC" gives "LCSTD"; blank with "FT" returns the blank input itself;
	 * blank with any other product gives "*"; "COCQS" gives "CQS"; any other non-blank code is
	 * returned unchanged.
	 */
	private String getFinalSubProductCode(String subProdCode, String productCode) {
			String mulBankSubProdCODE = "*";
			if (StringUtils.isBlank(subProdCode) && "LC".equals(productCode)) {
				mulBankSubProdCODE = "LCSTD";
			}
			// This step overrides "LCSTD" only when a code was given, so a blank LC code keeps
			// "LCSTD" while a blank FT code passes through as blank or null.
			if (StringUtils.isNotBlank(subProdCode) || (StringUtils.isBlank(subProdCode) && "FT".equals(productCode))) {
				mulBankSubProdCODE = subProdCode;
			}
			if (StringUtils.isNotBlank(subProdCode) && "COCQS".equals(subProdCode)) {
				mulBankSubProdCODE = "CQS";
			}
			return mulBankSubProdCODE;
	}

	/**
	 * Returns null when prodCode is null or empty. Otherwise the result holds "subProductCode" and
	 * a "fxBankProperties" list with one object per related bank, in iteration order.
	 */
	public static JSONObject getProductsFXBankParametersForMultiBank(String prodCode, String sbPrdCode, GTPUser user)
			throws GTPException {
		final JSONObject fxBankProductDetails = new JSONObject();
		JSONObject fxBankParam = null;
		if (prodCode != null && prodCode.length() > 0) {
			// The user's company is resolved by its abbreviated name, and its relations are the
			// banks iterated below.
			final GTPCompany usercompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
			final CompanySet attachedBanks = GTPSecurity.getRelations(usercompany);
			fxBankProductDetails.put("subProductCode", sbPrdCode);
			final List<JSONObject> fxBankProperties = new ArrayList<>();
			// A fresh fxBankParam and ParameterKey are built for each bank, so one bank's settings
			// never leak into the next.
			for (final Iterator itr = attachedBanks.elements(); itr.hasNext();) {
				fxBankParam = new JSONObject();
				final GTPCompany attachedbank = (GTPCompany) itr.next();
				final String attachedCompanyId = attachedbank.getIdAsString();
				// Every lookup for this bank uses parameter P316, branch "00001" and the bank's
				// id. Only KEY_1 to KEY_3 change between the sections below.
				final ParameterKey keys = new ParameterKey();
				keys.setCompany_id(attachedCompanyId);
				keys.setParm_id("P316");
				keys.setBrch_code("00001");
				keys.addKey("KEY_1", "FX_ASSIGN_PRODUCTS");
				keys.addKey("KEY_2", prodCode);
				if (!"".equals(prodCode)) {
					keys.addKey("KEY_3", sbPrdCode);
				}
				// Best-match retrieval may return several rows. Only the first row is used for the
				// product assignment.
				List paramDataList1 = ParameterData.retrieveBestMatchParameterSet(keys);

				if (!paramDataList1.isEmpty()) {
					LOG.debug("Build FX xml -FX_ASSIGN_PRODUCTS: Configured");
					ParameterData param = (ParameterData) paramDataList1.get(0);
					// Only DATA_1 equal to "Y" enables FX. When it is configured but not enabled,
					// the else branch below only logs, and an empty object is still added for the
					// bank.
					if ("Y".equals(param.getData("DATA_1"))) {
						LOG.debug(new StringBuilder().append("Build FX xml -FX enabled for the product code: ")
								.append(prodCode).append("and sub product code: ").append(sbPrdCode).toString());
						fxBankParam.put("name", attachedbank.getAbbv_name());
						// A null, empty or "**" sub-product falls back to the product code as the
						// display name.
						if (sbPrdCode != null && !"**".equals(sbPrdCode) && sbPrdCode.length() > 0) {
							fxBankParam.put("subProductName", sbPrdCode);
						} else {
							fxBankParam.put("subProductName", prodCode);
						}
						fxBankParam.put("fxAssignProducts", param.getData("DATA_1"));

						/**
						 * FX_NBR_CONTRACT
						 **/

						keys.remove("KEY_1");
						keys.addKey("KEY_1", "FX_NBR_CONTRACT");
						ParameterData.retrieveBestMatchParameterSet(keys);
						keys.remove("KEY_1");
						keys.addKey("KEY_1", "FX_NBR_CONTRACT");
						List paramDataList2 = ParameterData.retrieveBestMatchParameterSet(keys);
						if (!paramDataList2.isEmpty()) {
							// DATA_1 and DATA_2 of the first matching row feed the contract-count
							// object.
							param = (ParameterData) paramDataList2.get(0);
							final String minContracts = param.getData("DATA_1");
							final String maxContracts = param.getData("DATA_2");
							final JSONObject fxNbrContract = new JSONObject();
							fxNbrContract.put("maxNbrContracts", minContracts);
							fxNbrContract.put("amtUtiliseInd", maxContracts);
							fxBankParam.put("fxNbrContract", fxNbrContract);
							LOG.debug(new StringBuilder()
									.append("Build FX xml -FX_NBR_CONTRACT: Configured with Min Nbr Contracts:")
									.append(minContracts).append("and Max Nbr Contracts:").append(maxContracts)
									.toString());
						}

						/**
						 * FX_TOLERANCE_RATE
						 **/

						keys.remove("KEY_1");
						keys.addKey("KEY_1", "FX_TOLERANCE_RATE");
						paramDataList2 = ParameterData.retrieveBestMatchParameterSet(keys);
						if (!paramDataList2.isEmpty()) {
							param = (ParameterData) paramDataList2.get(0);
							final String toleranceIndicator = param.getData("DATA_1");
							final String tolerancePercentage = param.getData("DATA_2");
							final JSONObject fxToleranceRate = new JSONObject();
							fxToleranceRate.put("toleranceDispInd", toleranceIndicator);
							fxToleranceRate.put("tolerancePercentage", tolerancePercentage);
							fxBankParam.put("fxToleranceRate", fxToleranceRate);
							LOG.debug(new StringBuilder()
									.append("Build FX xml -FX_TOLERANCE_RATE: Configured with tolerance display :")
									.append(toleranceIndicator).append("and tolerance percentage:")
									.append(tolerancePercentage).toString());
						}

						/**
						 * FX_BOARD_RATE
						 **/

						keys.addKey("KEY_1", "FX_BOARD_RATE");
						keys.addKey("KEY_2", "**");
						paramDataList2 = ParameterData.retrieveBestMatchParameterSet(keys);

						final List<JSONObject> fxBoardRateList = new ArrayList<>();
						// One object is added per returned row. Rows whose DATA_3 is not "Y"
						// (case-insensitive) add an empty object rather than being skipped.
						for (int i = 0; i < paramDataList2.size(); i++) {
							JSONObject fxBoardRate = new JSONObject();
							param = (ParameterData) paramDataList2.get(i);
							final String currency = param.getKeys().getKey("KEY_2");
							if ("Y".equalsIgnoreCase(param.getData("DATA_3"))) {
								final String minRange = param.getData("DATA_1");
								final String maxRange = param.getData("DATA_2");
								fxBoardRate.put("currencyCode", currency);
								fxBoardRate.put("boardRateFlag", param.getData("DATA_3"));
								fxBoardRate.put("minAmt", minRange);
								fxBoardRate.put("maxAmt", maxRange);
								LOG.debug(new StringBuilder()
										.append("Build FX xml -FX_BOARD_RATE: Configured for the currencies with Min Range:")
										.append(minRange).append(" and Max Range:").append(maxRange).toString());
							} else {
								LOG.debug(new StringBuilder()
										.append("Build FX xml -FX_BOARD_RATE: is not allowed(i.e 'N') for currency")
										.append(currency).toString());
							}
							fxBoardRateList.add(fxBoardRate);
						}
						fxBankParam.put("fxBoardRate", fxBoardRateList);

						/**
						 * FX_CONTRACT_OPT
						 **/

						keys.addKey("KEY_1", "FX_CONTRACT_OPT");
						keys.addKey("KEY_2", "**");
						paramDataList2 = ParameterData.retrieveBestMatchParameterSet(keys);

						final List<JSONObject> fxContractOpt = new ArrayList<>();
						// As with board rates, rows not flagged "Y" in DATA_3 still add an empty
						// object to the list.
						for (int i = 0; i < paramDataList2.size(); i++) {
							param = (ParameterData) paramDataList2.get(i);
							final String currency = param.getKeys().getKey("KEY_2");
							final JSONObject contractOptCurrency = new JSONObject();
							if ("Y".equalsIgnoreCase(param.getData("DATA_3"))) {
								final String minRange = param.getData("DATA_1");
								final String maxRange = param.getData("DATA_2");
								contractOptCurrency.put("currencyCode", currency);
								contractOptCurrency.put("contractOptFlag", param.getData("DATA_3"));
								contractOptCurrency.put("minAmt", minRange);
								contractOptCurrency.put("maxAmt", maxRange);
								LOG.debug(new StringBuilder()
										.append("Build FX xml -FX_CONTRACT_OPT: Configured for the currencies with Min Range:")
										.append(minRange).append(" and Max Range:").append(maxRange).toString());
							} else {
								LOG.debug(new StringBuilder().append(
										"Build FX xml -FX_CONTRACT_OPT: is not allowed(i.e 'N') for currency")
										.append(currency).toString());
							}
							fxContractOpt.add(contractOptCurrency);
						}
						fxBankParam.put("contractOptCurrency", fxContractOpt);
					} // enabled
					else {
						LOG.debug(new StringBuilder()
								.append("Build FX xml -FX Configured but not enabled for product code: ")
								.append(prodCode).append("and sub product code: ").append(sbPrdCode).toString());

					}
				} //// configured
				else {
					LOG.debug("Build FX xml -FX not Configured");
					fxBankParam.put("name", attachedbank.getAbbv_name());
					if (sbPrdCode != null && sbPrdCode.length() > 0) {
						fxBankParam.put("subProductCode", sbPrdCode);
					} else {
						fxBankParam.put("subProductCode", "**");
					}
					fxBankParam.put("fxAssignProducts", "N");
				}
				fxBankProperties.add(fxBankParam);
			}
			fxBankProductDetails.put("fxBankProperties", fxBankProperties);
			return fxBankProductDetails;
		} else {
			LOG.debug("Build FX xml - Product Code is null or empty.");
			return null;
		}
	}
}
