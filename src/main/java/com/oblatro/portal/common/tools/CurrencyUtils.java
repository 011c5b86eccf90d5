package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.Parameters;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Provides all utilities for currency processing in GTP.
 */
public class CurrencyUtils {

	/**
	 * Logger for this class.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CurrencyUtils.class);

	/**
	 * The Constant for Bank Currency Parameter.
	 */
	public static final String BANK_CURRENCY = "CCY";

	/**
	 * The Constant for Exchanged Rate Parameter.
	 */
	public static final String EXCHANGE_RATE = "XCH";

	/**
	 * Returns the destination bank for the specified bank.
	 * @param bank_abbv_name
	 * @return String
	 */
	public static String getDestBankFor(final String bank_abbv_name) {
		// Uses the wildcard as the second key.
		return getDestBankFor(bank_abbv_name, "*");
	}

	/**
	 * Returns the destination bank for the specified bank and conversion type.
	 * @param bank_abbv_name
	 * @param key2
	 * @return String
	 */
	public static String getDestBankFor(final String bank_abbv_name,
			final String key2) {
		String destBankAbbvName = null;

		try {
			ParameterKey pKey = new ParameterKey();
			// Set parameter key values
			pKey.setBrch_code("00001");
			// P061 is read from the cache with branch "00001" and a wildcard company. An empty
			// bank name or key2 becomes the "*" wildcard.
			pKey.setParm_id("P061");
			pKey.setCompany_id("*");
			if (StringUtils.isEmpty(bank_abbv_name)) {
				pKey.addKey("KEY_1", "*");
			} else {
				pKey.addKey("KEY_1", bank_abbv_name);
			}
			if (StringUtils.isEmpty(key2)) {
				pKey.addKey("KEY_2", "*");
			} else {
				pKey.addKey("KEY_2", key2);
			}

			Iterator iteAbbvName = ParameterData
					.retrieveBestMatchParameterSetFromCache(pKey).iterator();
			ParameterData rateParamData;

			// Each row overwrites the previous value, so with several matches the last row's
			// DATA_1 is returned.
			while (iteAbbvName.hasNext()) {
				rateParamData = (ParameterData) iteAbbvName.next();
				// DATA_1 contains the destination bank
				destBankAbbvName = rateParamData.getData("DATA_1");
			}

			// null when no destination bank has been found
			return destBankAbbvName;
		} catch (GTPException e) {
			// On lookup failure the given bank name is returned as the destination, even when it
			// is empty or null.
			LOG.error(
					new StringBuilder().append(
							"Failed to retrieve destination bank from P061"
									+ " parameter setup for ").append(
							bank_abbv_name).toString(),
					e);
			LOG.info(new StringBuilder().append("Using ").append(bank_abbv_name)
					.append(" as destination bank ...").toString());
			// Return bank_abbv_name in parameter by default
			return bank_abbv_name;
		}
	}

	/**
	 * Tells whether the master currency table (GTP_MASTER_CURRENCY) gives the country as the
	 * principal country of the currency.
	 * @param countryCode the ISO country code
	 * @param currencyCode the ISO currency code
	 * @return true when such a currency row exists; false when none does or the lookup fails
	 *         (the failure is logged)
	 */
	public static boolean validateMasterCurrencyCountryCode(final String countryCode,
			final String currencyCode) {
		if (StringUtils.isBlank(countryCode) || StringUtils.isBlank(currencyCode)) {
			return false;
		}
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement("select 1 from GTP_MASTER_CURRENCY where iso_code = ?"
					+ " and princ_country_code = ?");
			pstmt.setString(1, currencyCode);
			pstmt.setString(2, countryCode);
			rset = pstmt.executeQuery();
			return rset.next();
		} catch (Exception e) {
			LOG.error("Failed to check currency " + currencyCode + " for country " + countryCode, e);
			return false;
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
	}

	/**
	 * Whether the currencies of a transfer are limited to those set up for its product
	 * (configuration "filter.currencies.by.product.type").
	 */
	public static boolean filterCurrenciesByProductType = JetspeedResources.getBoolean(
			"filter.currencies.by.product.type", false);

	/** Key, in the map of {@link #retrieveCurrencies}, of the flag (Y/N) of the product currency set-up. */
	public static final String PRODUCT_CURRENCY_ENABLED = "product_currency_enabled";

	/** Key, in the map of {@link #retrieveCurrencies}, of the set of the product's currency codes. */
	public static final String PRODUCT_CURRENCIES_LIST = "product_currencies_list";

	/**
	 * Returns the currency set-up of a product at a bank, from the bank currency parameter
	 * {@link Parameters#BANK_CURRENCY} (P315): the rows that best match KEY_1 the bank, KEY_2 the
	 * product and KEY_3 the sub product ("*" for any); each row allows the currency of its KEY_4
	 * ("*" for every currency) when its DATA_1 is Y.
	 * 
	 * @param productCode the product
	 * @param subProductCode the sub product
	 * @param bankAbbvName the bank
	 * @return {@link #PRODUCT_CURRENCY_ENABLED}: Y when a row allows currencies, else N;
	 *         {@link #PRODUCT_CURRENCIES_LIST}: the currency codes allowed (a sorted set, empty when
	 *         every currency is allowed or none is set up)
	 * @throws GTPException when the parameter cannot be read
	 */
	public static Map<String, Object> retrieveCurrencies(final String productCode, final String subProductCode,
			final String bankAbbvName) throws GTPException {
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id(Parameters.BANK_CURRENCY);
		keys.setBrch_code("00001");
		keys.addKey(ParameterKey.PARAMETER_KEY_1, StringUtils.defaultIfEmpty(bankAbbvName, "*"));
		keys.addKey(ParameterKey.PARAMETER_KEY_2, StringUtils.defaultIfEmpty(productCode, "*"));
		keys.addKey(ParameterKey.PARAMETER_KEY_3, StringUtils.defaultIfEmpty(subProductCode, "*"));
		String enabled = "N";
		final Set<String> currencies = new TreeSet<String>();
		for (final ParameterData row : ParameterData.retrieveBestMatchParameterSet(keys)) {
			if ("Y".equals(row.getData("DATA_1"))) {
				enabled = "Y";
				final String currency = row.getKeys().getKey(ParameterKey.PARAMETER_KEY_4);
				if (StringUtils.isNotBlank(currency) && !currency.startsWith("*")) {
					currencies.add(currency.trim());
				}
			}
		}
		final Map<String, Object> config = new HashMap<String, Object>();
		config.put(PRODUCT_CURRENCY_ENABLED, enabled);
		config.put(PRODUCT_CURRENCIES_LIST, currencies);
		return config;
	}
}
