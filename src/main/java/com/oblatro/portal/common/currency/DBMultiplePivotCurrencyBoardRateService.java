/*
 * Keeps in-memory copies of currency and exchange-rate tables. It uses them to validate ISO codes,
 * report decimal places, find a bank's pivot currency, build per-unit rates and convert amounts.
 * init calls setDirty, which fills allSystemCurrencies and the per-bank currencyCompanies through
 * gatherCurrencies, then fills xchRateCompanies through gatherRates. That last map is keyed by
 * bank and by the two ISO codes joined, such as "GBPUSD". Most rate lookups map the bank to "*"
 * when it is null or the group name, then try the direct pair, then the reversed pair, then
 * crosses through base currencies from getBaseCurrencyList. Currencies missing from a bank's map
 * are fetched on demand by updateCurrency.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CurrencyUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Turbine service whose cache fields, apart from banksPivotCurrency, start null and are filled
 * by setDirty during init, so the lookups below rely on init having run first.
 */
public class DBMultiplePivotCurrencyBoardRateService extends
		TurbineBaseService implements BoardRateService {

	private static final Logger LOG = LoggerFactory
			.getLogger(DBMultiplePivotCurrencyBoardRateService.class);

	/**
	 * Configuration key for a list of base currencies that are tried first when a cross rate is
	 * derived. init reads it, and getBaseCurrencyList puts its entries ahead of those found in the
	 * rates table.
	 */
	private static final String BOARDRATE_CURRENCY_PRIORITY = "priority";

	/**
	 * Static cache of the value getBankGroupName reads, shared by every instance. It stays null
	 * when the query finds no row or fails, so the next call queries again.
	 */
	private static String BANK_GROUP_NAME = null;

	private static final String SQL = "select abbv_name from GTP_COMPANY where TYPE = ? ";

	/**
	 * Lazily reads abbv_name from GTP_COMPANY for company type "02" and caches it. Many methods
	 * compare a caller's bank name with this value and treat a match like no bank at all, mapping
	 * it to "*". Errors are logged and null is returned. A null result makes those comparisons
	 * false, so the caller's own name is kept.
	 */
	public static String getBankGroupName() {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		if (BANK_GROUP_NAME == null) {
			try {

				con = PoolBrokerService.getConnection();
				stmt = con.prepareStatement(SQL);
				stmt.setString(1, "02");

				rs = stmt.executeQuery();
				// Only the first row is read; when several type "02" companies exist, the
				// database's row order decides which name is cached.
				if (rs.next()) {
					BANK_GROUP_NAME = rs.getString(1);
				}
			} catch (Exception e) {
				DBMultiplePivotCurrencyBoardRateService.LOG.error(e.getMessage(), e);
			} finally {
				// Releases the connection, statement and result set on both the normal and the
				// exception path.
				Utils.closeResources(con, stmt, rs);
			}
		}
		return BANK_GROUP_NAME;
	}

	/**
	 * Pivot currency by bank
	 */

	private final Map<String, Currency> banksPivotCurrency = new HashMap<String, Currency>();

	/**
	 * Every row of GTP_MASTER_CURRENCY keyed by ISO code, whatever the bank. gatherCurrencies
	 * rebuilds it and updateCurrency adds to it. getNbDecimal, containsIsoCode,
	 * gatherValidCurrencies and retrievePivotCurrencyCode read from it.
	 */
	private HashMap allSystemCurrencies = null;

	/**
	 * Maps a bank abbv name to a map of ISO code to Currency, holding only the currencies
	 * GTP_BANK_CURRENCY lists for that bank, plus a "*" entry. The Currency objects are the same
	 * instances held in allSystemCurrencies. A bank absent from this map makes the lookups that
	 * cast its entry throw NullPointerException.
	 */
	private HashMap currencyCompanies = null;

	public int RATE_SCALE = 15;

	/**
	 * Rounding mode passed to every divide and setScale in this class.
	 */
	public int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
	/**
	 * Scale of each intermediate quotient and of the rates built here. Each division is rounded to
	 * it separately, so chained divisions in cross rates round more than once.
	 */
	private int RATE_SCALE_DECIMALS = DefaultResourceProvider.CALCULATION_UPTODECIMALPLACES;

	private final int RATE_SCALE_DECIMALS_TWO = 2;

	/**
	 * Maps a bank abbv name to a map from pair key to Rate. The key is the rate's ISO_CODE
	 * followed by its BASE_ISO_CODE, so a GBP rate quoted against USD sits under "GBPUSD".
	 * gatherRates fills it bank by bank, and updateRate replaces single entries.
	 */
	private HashMap xchRateCompanies = null;

	/**
	 * Base currencies from the "priority" setting in configured order, or null when the setting is
	 * missing or empty.
	 */
	private List availableBaseCurrencies;
	/**
	 * Rate types stamped on rates built by getRate: 1 when the direct pair's buy rate was used, 2
	 * when the reversed pair's sell rate was used, and the instance constant 3 when a cross
	 * through a base currency was derived.
	 */
	public static final int BUY_RATE_TYPE = 1;
	public static final int SELL_RATE_TYPE = 2;
	public final int CROSS_RATE_TYPE = 3;
	/**
	 * Choose currency code : "USD", "EUR" ...
	 */

	public boolean containsIsoCode(final String iso_code)
			throws UnknownCurrencyException {
		// A code must be exactly three characters; a null or other-length code throws instead of
		// returning false. The check runs against the master table, so a currency no bank offers
		// still returns true.
		if ((iso_code == null) || (iso_code.length() != 3)) {
			throw new UnknownCurrencyException(
					"DBMultiplePivotCurrencyBoardRateService, invalid currency iso_code"
							+ iso_code);
		}

		return allSystemCurrencies.containsKey(iso_code);
	}

	public BigDecimal convertAmount(final BigDecimal amount,
			final Currency src_cur, final Currency dest_cur)
			throws RateNotFoundException, GTPException {
		// The Currency overloads only unwrap the ISO codes; passing null as the bank makes the
		// main overload start from "*".
		return convertAmount(amount, src_cur.getIso_code().getValue(), dest_cur
				.getIso_code().getValue(), null);
	}

	public BigDecimal convertAmount(final BigDecimal amount,
			final Currency src_cur, final Currency dest_cur,
			final String bank_abbv_name) throws RateNotFoundException,
			GTPException {
		return convertAmount(amount, src_cur.getIso_code().getValue(), dest_cur
				.getIso_code().getValue(), bank_abbv_name);
	}

	public BigDecimal convertAmount(final BigDecimal amount,
			final String src_cur, final String dest_cur)
			throws RateNotFoundException, GTPException {
		return convertAmount(amount, src_cur, dest_cur, null);
	}

	public BigDecimal convertAmount(final BigDecimal amount,
			final String src_cur, final String dest_cur,
			final String bank_abbv_name) throws RateNotFoundException,
			GTPException {
		BigDecimal convertedAmount = null;

		// A null amount returns null before any currency check, so even invalid codes are accepted
		// in that case.
		if (amount == null) {
			return null;
		}

		// The same currency, or a blank destination, returns the amount unchanged. A null source
		// skips this shortcut and goes on to the rate lookup.
		if (src_cur != null
				&& (src_cur.equals(dest_cur) || StringUtils
						.isBlank(dest_cur))) {
			return amount; // no change
		}

		if (LOG.isDebugEnabled()) {
			LOG
					.debug("Converting amount " + amount + " from " + src_cur
							+ " to " + dest_cur + " using " + bank_abbv_name
							+ " bank rate ...");
		}

		// Try to retrieve rate from bank table
		// By Default "*"
		// otherwhise: "01" mean by bank admin
		// 02 Mean : bank group admin
		final String internal_bank_abbv_name = ((bank_abbv_name != null)
				&& !bank_abbv_name.equalsIgnoreCase((DBMultiplePivotCurrencyBoardRateService.getBankGroupName())) ? bank_abbv_name
																										   : "*");
		// A null bank or the group name (compared ignoring case) has become "*". getDestBankFor
		// with "XCH" then names the key of xchRateCompanies whose rates are used.
		final String destBankAbbvName = CurrencyUtils
				.getDestBankFor(internal_bank_abbv_name, "XCH");

		// An empty resolved name or a bank without a cached table leaves convertedAmount null,
		// which ends in RateNotFoundException below.
		if (!StringUtils.isEmpty(destBankAbbvName)) {
			final Map xch_rate = (HashMap) xchRateCompanies.get(destBankAbbvName);
			if (xch_rate != null) {
				convertedAmount = getconvertAmount(amount, src_cur, dest_cur,
						destBankAbbvName, xch_rate);
			}
		}

		// Also reached when getconvertAmount found neither pair and no cross rate. A pair that
		// exists with a zero rate yields 0 instead and does not throw.
		if (convertedAmount == null) {
			throw new RateNotFoundException(
					"DBMultiplePivotCurrencyBoardRateService: Unable to convert amount, no exch rate available for "
							+ src_cur
							+ "/"
							+ dest_cur
							+ ", bank_abbv_name: "
							+ bank_abbv_name);
		}

		return convertedAmount;
	}

	/**
	 * DB Rate tools methods
	 */
	public synchronized void gatherRates() throws UnknownCurrencyException {
		// The map in use is refreshed in place bank by bank. A failure midway leaves banks
		// already reloaded with new rates and the others with their previous ones.
		if (xchRateCompanies == null) {
			// The outer map is created only on the first call. Later calls overwrite its per-bank
			// entries and never remove a bank that has disappeared from the table.
			xchRateCompanies = new HashMap();
		}

		Connection con = null;
		PreparedStatement stmtRate = null;
		Statement stmtCompany = null;
		ResultSet rsetCompany = null;
		ResultSet rsetRatesPerBank = null;
		Rate rate = null;
		final StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// Get all bank with exchange rates
			query.append("select distinct BANK_ABBV_NAME ");
			// A first query lists every bank that has rates; a second query per bank loads that
			// bank's rows.
			query.append(" from ").append("GTP_XCH_RATES");
			stmtCompany = con.createStatement();
			rsetCompany = stmtCompany.executeQuery(query.toString());

			while (rsetCompany.next()) {
				final String currentBankAbbvName = rsetCompany.getString(1);

				query.setLength(0);
				// Buy, mid, sell and euro rates go through dbAdapter.nullValue with "0", so the
				// SQL itself supplies the fallback for missing values.
				query
						.append(
								"Select BRCH_CODE, ISO_CODE, BASE_ISO_CODE, PATY_VAL ")
						.append(
								", " + dbAdapter.nullValue("BUY_TT_RATE", "0"))
						.append(
								", "
										+ dbAdapter.nullValue("MID_TT_RATE",
												"0"))
						.append(
								", "
										+ dbAdapter.nullValue("SELL_TT_RATE",
												"0"))
						.append(", EURO_IN_CURRENCY ")
						.append(", " + dbAdapter.nullValue("EURO_RATE", "0"))
						.append(", UPDATE_DATE, START_VALUE_DATE, END_VALUE_DATE, BANK_ABBV_NAME")
						.append(" from ").append("GTP_XCH_RATES").append(
								" where BANK_ABBV_NAME = ? ");

				stmtRate = con.prepareStatement(query.toString());
				stmtRate.setString(1, currentBankAbbvName);
				rsetRatesPerBank = stmtRate.executeQuery();

				// Each bank gets a fresh map that is stored only after all its rows are read, so
				// the bank's old rates stay in use until its whole set has loaded.
				final Map xch_rate = new HashMap();

				rate = null;

				while (rsetRatesPerBank.next()) {
					rate = new Rate();

					// BRCH_CODE, ISO_CODE, BASE_ISO_CODE, PATY_VAL,
					// BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE,
					// EURO_IN_CURRENCY, EURO_RATE,
					// UPDATE_DATE, START_VALUE_DATE, END_VALUE_DATE
					rate.getBrch_code().setValue(rsetRatesPerBank.getString(1));
					rate.getIso_code().setValue(rsetRatesPerBank.getString(2));
					rate.getBase_iso_code()
							.setValue(rsetRatesPerBank.getString(3));
					// getInt returns 0 for a NULL PATY_VAL. Later divisions by that parity throw
					// ArithmeticException, which getRate and getconvertAmount rethrow as
					// GTPException.
					rate.getPaty_val().setValue(
							new Integer(rsetRatesPerBank.getInt(4)));
					rate.getBuy_tt_rate().setValue(
							rsetRatesPerBank.getBigDecimal(5));
					rate.getMid_tt_rate().setValue(
							rsetRatesPerBank.getBigDecimal(6));
					rate.getSell_tt_rate().setValue(
							rsetRatesPerBank.getBigDecimal(7));
					rate.getEuro_in_currency().setValue(
							rsetRatesPerBank.getString(8));
					rate.getEuro_rate().setValue(
							rsetRatesPerBank.getBigDecimal(9));
					// Each timestamp is copied into a new Timestamp, or left null when the column
					// is NULL.
					rate.getUpdate_date()
							.setValue(
									(rsetRatesPerBank.getTimestamp(10) != null ? new Timestamp(
											rsetRatesPerBank.getTimestamp(10)
													.getTime())
											: null));
					rate.getStart_value_date().setValue(
							rsetRatesPerBank.getTimestamp(11) != null ? new Timestamp(
									rsetRatesPerBank.getTimestamp(11).getTime())
									: null);
					rate.getEnd_value_date().setValue(
							rsetRatesPerBank.getTimestamp(12) != null ? new Timestamp(
									rsetRatesPerBank.getTimestamp(12).getTime())
									: null);
					rate.getBank_abbv_name().setValue(
							rsetRatesPerBank.getString(13));

					// A row failing this check aborts the load with UnknownCurrencyException,
					// which the catch below only logs. This bank keeps its previous map, and banks
					// after it in the result set are not reloaded.
					if ((rate.getValue() == null)
							|| "".equals(rate.getValue().toString())) {
						final String error = "Rates not found for "
								+ rate.getIso_code().getValue();
						throw new UnknownCurrencyException(error);
					}

					// The pair key is ISO_CODE then BASE_ISO_CODE, so "GBP" and "USD" give
					// "GBPUSD". Rows sharing a pair, such as ones differing only in BRCH_CODE,
					// overwrite each other, and the last one read wins.
					final StringBuilder currencyPair = new StringBuilder(rate
							.getIso_code().getValue()).append(rate
							.getBase_iso_code().getValue());
					xch_rate.put(currencyPair.toString(), rate);
				}

				// The per-bank result set and statement are closed inside the loop because a new
				// pair is opened for each bank; the finally block closes whatever an exception
				// left open.
				Utils.closeResources(null, null, rsetRatesPerBank);

				xchRateCompanies.put(currentBankAbbvName, xch_rate);
				Utils.closeResources(null, stmtRate);

			}
		} catch (final SQLException se) {
			// SQL and other failures are logged, not rethrown, so callers such as setDirty get no
			// signal that the reload stopped early.
			LOG
					.error(
							"LOG_SQL_ERROR: DBMultiplePivotCurrencyBoardRateService, update Rate",
							se);
		} catch (final Exception e) {
			LOG.error(
					"LOG_ERROR: DBMultiplePivotCurrencyBoardRateService, update Rate",
					e);
		} finally {

			Utils.closeResources(null, null, rsetRatesPerBank);
			Utils.closeResources(null, stmtRate);
			Utils.closeResources(con, stmtCompany, rsetCompany);
		}
	}

	public Collection getAllCurrencies() {
		// No bank means the "*" entry. Unlike getCurrency, the group name is not mapped to "*"
		// here, so it must have its own entry in currencyCompanies.
		return getAllCurrencies(null);
	}

	public Collection getAllCurrencies(String bank_abbv_name) {
		// default value
		final String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name
				: "*";

		// Returns the live values view of the cached map. Currencies added later by updateCurrency
		// appear in it, but a reload by gatherCurrencies, which swaps in a new map, does not.
		return ((HashMap) currencyCompanies.get(internal_bank_abbv_name))
				.values();
	}

	public Collection getAllCurrenciesSorted(String bank_abbv_name) {
		final String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name
				: "*";
		// Copies the cached values and sorts the copy by Currency's natural ordering, leaving the
		// cache untouched.
		final List list = new ArrayList(
				((HashMap) currencyCompanies.get(internal_bank_abbv_name))
						.values());
		Collections.sort(list);
		return list;
	}

	public Currency getCurrency(final String iso_code)
			throws UnknownCurrencyException {
		return getCurrency(iso_code, null);
	}

	public synchronized Currency getCurrency(final String iso_code,
			final String bank_abbv_name) throws UnknownCurrencyException {
		// Null or non-three-character codes are rejected before any map is touched.
		if ((iso_code == null) || (iso_code.length() != 3)) {
			throw new UnknownCurrencyException(
					"DBMultiplePivotCurrencyBoardRateService, invalid currency iso_code"
							+ iso_code);
		}

		// The group name is compared case-sensitively here, whereas convertAmount, getRate and
		// updateCurrency ignore case. A group name in another case therefore keeps its own key.
		final String internal_bank_abbv_name = (bank_abbv_name != null)
				&& !bank_abbv_name
						.equals((DBMultiplePivotCurrencyBoardRateService
								.getBankGroupName())) ? bank_abbv_name : "*";

		final Map currencies = (HashMap) currencyCompanies
				.get(internal_bank_abbv_name);

		// A code missing from the bank's map is fetched through updateCurrency, which also caches
		// it, so the next call finds it in the map. The original bank_abbv_name is passed on
		// because updateCurrency does its own mapping to "*".
		if (!currencies.containsKey(iso_code)) {
			try {
				// if currency has not been gathered so far, it is now
				// updated.
				final Currency new_currency = updateCurrency(iso_code,
						bank_abbv_name);
				// The loaded currency's isValid is checked before it is handed out.
				if (!new_currency.isValid()) {
					throw new UnknownCurrencyException(
							"DBMultiplePivotCurrencyBoardRateService, unable to initialize static currency. Context, currency="
									+ iso_code != null ? iso_code
											: ("no currency., bank_abbv_name: " + bank_abbv_name));
				}

				return new_currency;
			} catch (final GTPException gtpe) {
				throw new UnknownCurrencyException(
						"DBMultiplePivotCurrencyBoardRateService, unknown currency iso_code"
								+ iso_code != null ? iso_code
										: ("no currency." + gtpe.getMessage()
												+ ", bank_abbv_name: " + bank_abbv_name));
			}
		}

		return (Currency) currencies.get(iso_code);
	}

	/**
	 * Rounds an amount to the number of decimals of its currency, as the registered board rate
	 * service knows them (an instance made with new has not gathered the currencies).
	 * 
	 * @param amount the amount
	 * @param currency the ISO code of the currency
	 * @return the amount with the currency's number of decimals
	 */
	public BigDecimal getAmountInCurrencyDecimal(BigDecimal amount, String currency) {
		return amount.setScale(CurrencyData.getNbDecimal(currency), ROUNDING_MODE);
	}

	public int getNbDecimal(Currency currency) {
		return getNbDecimal(currency.getIso_code().getValue());
	}

	public int getNbDecimal(String currency) {

		// DefaultResourceProvider.DECIMAL_NUMBER is returned for a null code, for a code not in
		// allSystemCurrencies, or for a currency with no decimal count, with a warning in all but
		// the null case. gatherCurrencies reads DECIMAL_NUMBER with a "0" fallback, so a currency
		// stored with NULL there gives 0, not the default.
		if (currency == null) {
			return Integer.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);
		}

		int numberOfDecimals = Integer
				.parseInt(DefaultResourceProvider.DECIMAL_NUMBER);

		if ((allSystemCurrencies == null)
				|| !allSystemCurrencies.containsKey(currency)
				|| (allSystemCurrencies.get(currency) == null)
				|| (((Currency) allSystemCurrencies.get(currency))
						.getDecimal_number().getValue() == null)) {
			LOG
					.warn("CurrencyFormatter, unable to get number of decimals from currency : "
							+ currency);
		} else {
			numberOfDecimals = ((Currency) allSystemCurrencies.get(currency))
					.getDecimal_number().getValue().intValue();
		}
		return numberOfDecimals;
	}

	public Currency getPivotCurrency() throws UnknownCurrencyException {
		return getPivotCurrency(null);
	}

	public synchronized Currency getPivotCurrency(final String bankAbbvName)
			throws UnknownCurrencyException {
		// Two names come from the caller's bank. The cache key turns null and the group name into
		// "*", while the name sent to retrievePivotCurrencyCode turns null and "*" into the group
		// name. So null, "*" and the group name share one cached pivot, while a bank such as "B1"
		// is cached and queried as "B1".
		final String bank_abbv_name = bankAbbvName == null
				|| bankAbbvName
						.equals(DBMultiplePivotCurrencyBoardRateService
								.getBankGroupName()) ? "*" : bankAbbvName;
		final String bank_comp_name = bankAbbvName == null
				|| bankAbbvName.equals("*") ? DBMultiplePivotCurrencyBoardRateService
				.getBankGroupName()
				: bankAbbvName;
		// Only a found currency is cached; a null result is queried again on each call. Nothing in
		// this class clears this cache, setDirty included.
		Currency currency = banksPivotCurrency.get(bank_abbv_name);
		if (currency == null) {
			// Database failures surface as IllegalStateException from retrievePivotCurrencyCode,
			// not as the declared UnknownCurrencyException.
			currency = retrievePivotCurrencyCode(bank_comp_name);
			if (currency != null) {
				banksPivotCurrency.put(bank_abbv_name, currency);
			}
		}
		return currency;
	}

	/**
	 * Retrieved rates tools methods
	 *
	 */
	public Rate getRate(final Currency currency)
			throws UnknownCurrencyException, RateNotFoundException {
		// The Currency overloads read the ISO code and use "*" when no bank is given.
		return getRate(currency.getIso_code().getValue(), "*");
	}

	public Rate getRate(final Currency currency, final String bank_abbv_name)
			throws UnknownCurrencyException, RateNotFoundException {
		return getRate(currency.getIso_code().getValue(), bank_abbv_name);
	}

	/**
	 * get rate...
	 *
	 * @param currency
	 * @param bank_abbv_name
	 * @param deriveRate
	 * @return Rate
	 * @throws UnknownCurrencyException
	 * @throws RateNotFoundException
	 * @throws GTPException
	 */
	public Rate getRate(final Currency currency, final String bank_abbv_name,
			final boolean deriveRate) throws UnknownCurrencyException,
			RateNotFoundException, GTPException {
		// The destination is the bank's pivot currency. A bank with no resolvable pivot makes
		// getPivotCurrency return null, and this chain then throws NullPointerException.
		// GTPException passes through here, while the String overloads turn it into
		// RateNotFoundException.
		return getRate(currency.getIso_code().getValue(), this
				.getPivotCurrency(bank_abbv_name).getIso_code().getValue(), bank_abbv_name,
				deriveRate);
	}

	public Rate getRate(final String currency) throws UnknownCurrencyException,
			RateNotFoundException {
		return getRate(currency, "*");
	}

	public Rate getRate(final String currency, final String bank_abbv_name)
			throws UnknownCurrencyException, RateNotFoundException {
		try {
			// The rate is taken against the bank's pivot currency. The three-argument form sets
			// deriveRate to true, so a cross is tried when neither a direct nor a reversed pair
			// exists.
			return getRate(currency, getPivotCurrency(bank_abbv_name)
					.getIso_code().getValue(), bank_abbv_name);
		} catch (final GTPException e) {
			throw new RateNotFoundException(
					"DBMultiplePivotCurrencyBoardRateService, unable to find Rate for: "
							+ currency + ", bank_abbv_name: " + bank_abbv_name);
		}
	}

	public Rate getRate(final String currency, final String bank_abbv_name,
			final boolean deriveRate) throws UnknownCurrencyException,
			RateNotFoundException {
		try {
			return getRate(currency, getPivotCurrency(bank_abbv_name).getIso_code()
					.getValue(), bank_abbv_name, deriveRate);
		} catch (final GTPException e) {
			throw new RateNotFoundException(
					"DBMultiplePivotCurrencyBoardRateService, unable to find Rate for: "
							+ currency + ", bank_abbv_name: " + bank_abbv_name);
		}
	}

	public Rate getRate(final String srcCurrency, final String destCurrency,
			final String bank_abbv_name) throws UnknownCurrencyException,
			RateNotFoundException, GTPException {
		// deriveRate defaults to true, so cross rates are tried.
		return getRate(srcCurrency, destCurrency, bank_abbv_name, true);
	}

	public synchronized Rate getRate(final String srcCurrency, final String destCurrency,
			final String bank_abbv_name, boolean deriveRate)
			throws UnknownCurrencyException, RateNotFoundException,
			GTPException {
		// Builds a per-unit rate from fromCurrency to toCurrency out of the cached table for the
		// resolved bank, dividing each stored rate by its parity before use. When nothing applies
		// it returns a Rate without a mid rate rather than throwing.
		final Rate rateNew = new Rate();
		final String fromCurrency = srcCurrency;
		final String toCurrency = destCurrency;
		if ((fromCurrency == null) || (fromCurrency.length() != 3)) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:"
					+ fromCurrency);
		}
		if ((toCurrency == null) || (toCurrency.length() != 3)) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:"
					+ toCurrency);
		}

		// The bank gets the usual mapping to "*", and getDestBankFor with "XCH" then picks the
		// rate table. The currency map below is still the one of the mapped bank itself.
		final String internal_bank_abbv_name = (bank_abbv_name != null)
				&& !bank_abbv_name
						.equalsIgnoreCase(DBMultiplePivotCurrencyBoardRateService
								.getBankGroupName()) ? bank_abbv_name : "*";
		final String destBankName = CurrencyUtils.getDestBankFor(
				internal_bank_abbv_name, "XCH");

		// An empty currency cache triggers a reload, but this call still ends in
		// UnknownCurrencyException; only later calls benefit from the reload.
		if (currencyCompanies.isEmpty()) {
			try {
				gatherCurrencies();
			} catch (final GTPException gtpe) {
				new UnknownCurrencyException(
						"Unable to initialize static Currency Table (decimal number). Context, fromCurrency="
								+ fromCurrency != null ? fromCurrency
										: ("no currency.toCurrency="
												+ toCurrency != null ? toCurrency
												: ("no currency."
														+ gtpe.getMessage()
														+ ", bank_abbv_name: " + bank_abbv_name)));
			}
			throw new UnknownCurrencyException("get Rate, Unknown fromcurrency:"
					+ fromCurrency + ", toCurrency:" + toCurrency
					+ ", bank_abbv_name: " + bank_abbv_name);
		}

		// A mapped bank missing from currencyCompanies gives null here. The containsKey below then
		// throws NullPointerException outside the try, so it is not turned into GTPException.
		final Map currencies = (HashMap) currencyCompanies
				.get(internal_bank_abbv_name);

		// Initialize the 2 currencies if do not exist
		if (currencies.containsKey(fromCurrency)
				&& currencies.containsKey(toCurrency)) {
			// both currencies exist in the table

			if (fromCurrency.equals(toCurrency)) {
				// Identical currencies that the bank lists give rate 1 with parity 1 before any
				// table lookup. Identical codes the bank does not list go through updateCurrency
				// and then the pair lookups.
				final Rate rate = new Rate();
				rate.setMid_tt_rate(new DecimalField(new BigDecimal(1)));
				rate.setPaty_val(new IntegerField(1));
				return rate; // no internal error
			}
		} else {
			try {
				// Each missing currency is fetched through updateCurrency, which adds it to this
				// same currencies map when the bank has an entry. A currency the bank does not
				// list makes updateCurrency throw.
				Currency new_currency = new Currency();
				if (!currencies.containsKey(fromCurrency)) {
					new_currency = updateCurrency(fromCurrency,
							bank_abbv_name);
					if (!new_currency.isValid()) {
						throw new UnknownCurrencyException(
								"Unable to initialize static currency. Context, currency="
										+ fromCurrency != null ? fromCurrency
										: ("no currency., bank_abbv_name: " + bank_abbv_name));
					}
				}
				if (!currencies.containsKey(toCurrency)) {
					new_currency = updateCurrency(toCurrency, bank_abbv_name);
					if (!new_currency.isValid()) {
						throw new UnknownCurrencyException(
								"Unable to initialize static currency. Context, currency="
										+ toCurrency != null ? toCurrency
										: ("no currency., bank_abbv_name: " + bank_abbv_name));
					}
				}
			} catch (final GTPException gtpe) {
				throw new UnknownCurrencyException(
						"Unable to initialize static Currency Table (decimal number). Context, fromCurrency="
								+ fromCurrency != null ? fromCurrency
										: ("no currency.toCurrency="
												+ toCurrency != null ? toCurrency
												: ("no currency."
														+ gtpe.getMessage()
														+ ", bank_abbv_name: " + bank_abbv_name)));
			}
		}

		// Any exception below, including ArithmeticException from a zero parity and
		// NullPointerException from a missing rate value, is rethrown as GTPException by the final
		// catch.
		try {
			// For GBP to USD the direct key is "GBPUSD", a GBP rate quoted against base USD, and
			// the reversed key is "USDGBP".
			final String directPair = new StringBuilder()
					.append(fromCurrency).append(toCurrency).toString();
			final String indirectPair = new StringBuilder()
					.append(toCurrency).append(fromCurrency).toString();
			Rate rateOld = new Rate();
			String exchangeRate = "";

			// GBP/USD, exchrate getBuy_tt_rate to USD
			// USD/GBP, exchrate getSell_tt_rate go from USD to GBP
			final Map xch_rate = (HashMap) xchRateCompanies
					.get(destBankName);

			// Direct pair with a non-zero buy rate: the result's mid rate is buy rate divided by
			// parity at RATE_SCALE_DECIMALS. A buy rate of 150 with parity 100 gives 1.5 with type
			// 1, and the result still carries parity 100 copied from the stored rate.
			if ((xch_rate != null)
					&& (xch_rate.get(directPair) != null)
					&& ((Rate) xch_rate.get(directPair)) != null
					&& ((Rate) xch_rate.get(directPair)).getBuy_tt_rate() != null
					&& ((Rate) xch_rate.get(directPair)).getBuy_tt_rate()
							.getValue().doubleValue() != 0) {

				rateOld = (Rate) xch_rate.get(directPair);
				exchangeRate = rateOld.getBuy_tt_rate().getValue().toString();
				exchangeRate = rateOld.getBuy_tt_rate().getValue().divide(
						new BigDecimal(rateOld.getPaty_val().getValue()
								.intValue()), this.RATE_SCALE_DECIMALS,
						this.ROUNDING_MODE).toString();

				if ((exchangeRate != null) && (exchangeRate.length() > 0)) {
					final BigDecimal sourceRateValue = new BigDecimal(
							exchangeRate);
					rateNew
							.setMid_tt_rate(new DecimalField(sourceRateValue));
					rateNew
							.setRateType(DBMultiplePivotCurrencyBoardRateService.BUY_RATE_TYPE);
					rateNew.setPaty_val(rateOld.getPaty_val());
				}
				return rateNew;

			} else if ((xch_rate != null)
					&& (xch_rate.get(indirectPair) != null)
					&& ((Rate) xch_rate.get(indirectPair)) != null
					&& ((Rate) xch_rate.get(indirectPair)).getSell_tt_rate() != null
					&& ((Rate) xch_rate.get(indirectPair)).getSell_tt_rate()
							.getValue().doubleValue() != 0) {

				// Reversed pair with a non-zero sell rate: the result is sell rate divided by
				// parity, not inverted. A sell rate of 0.8 with parity 1 gives 0.8 with type 2,
				// which marks that the quote was taken from the toCurrency side.
				rateOld = (Rate) xch_rate.get(indirectPair);
				exchangeRate = rateOld.getSell_tt_rate().getValue().toString();
				exchangeRate = rateOld.getSell_tt_rate().getValue().divide(
						new BigDecimal(rateOld.getPaty_val().getValue()
								.intValue()), this.RATE_SCALE_DECIMALS,
						this.ROUNDING_MODE).toString();

				if ((exchangeRate != null) && (exchangeRate.length() > 0)) {
					final BigDecimal destRateValue = new BigDecimal(
							exchangeRate);
					rateNew.setMid_tt_rate(new DecimalField(destRateValue));
					rateNew
							.setRateType(DBMultiplePivotCurrencyBoardRateService.SELL_RATE_TYPE);
					rateNew.setPaty_val(rateOld.getPaty_val());
				}

				return rateNew;

			} else if (deriveRate && (xch_rate != null)
					&& rateOld.getValue() == null) {

				// Cross derivation runs only when deriveRate is set and the bank has a table. Base
				// currencies come from getBaseCurrencyList for the mapped bank name, while the
				// rates are read from destBankName's table.
				List<String> baseCurrencyList = getBaseCurrencyList(internal_bank_abbv_name);

				for (final Iterator<String> it = baseCurrencyList.iterator(); it
						.hasNext();) {
					final String baseCurrency = it.next();

					// source/base currency
					String rateAPair = (new StringBuilder(fromCurrency)
							.append(baseCurrency).toString());
					// For a base currency, leg A is fromCurrency against it (from+base, buy rate)
					// or else the base against fromCurrency (base+from, sell rate). Leg B is the
					// base against toCurrency (base+to, buy rate) or else toCurrency against the
					// base (to+base, sell rate).
					String rateBPair = (new StringBuilder(String.valueOf(baseCurrency))
							.append(toCurrency).toString());
					final String rateAReversePair = (new StringBuilder(
							String.valueOf(baseCurrency)).append(fromCurrency).toString());
					final String rateBReversePair = (new StringBuilder(
							toCurrency).append(baseCurrency).toString());

					Rate rateA = new Rate(), rateB = new Rate();
					String exchangeRateA = "", exchangeRateB = "";

					BigDecimal exRateA = null, exRateB = null;
					// Both legs direct: rate = (buyA / parityA) * (buyB / parityB), carrying
					// parity A. GBP to JPY via USD, with GBPUSD buy 1.25 and USDJPY buy 150, both
					// parity 1, gives 187.5.
					if (xch_rate.get(rateAPair) != null) {
						rateA = (Rate) xch_rate.get(rateAPair);
						exchangeRateA = rateA.getBuy_tt_rate().getValue()
								.toString();
						exRateA = new BigDecimal(exchangeRateA);

						if ((exchangeRateA != null)
								&& (exchangeRateA.length() > 0)) {
							if (xch_rate.get(rateBPair) != null) {

								rateB = (Rate) xch_rate.get(rateBPair);
								exchangeRateB = rateB.getBuy_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);

								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									final BigDecimal temp = rateB
											.getBuy_tt_rate().getValue()
											.divide(
													new BigDecimal(rateB
															.getPaty_val()
															.getValue()
															.intValue()),
													this.RATE_SCALE_DECIMALS,
													this.ROUNDING_MODE);

									exchangeRate = exRateA
											.divide(
													new BigDecimal(rateA
															.getPaty_val()
															.getValue()
															.intValue()),
													this.RATE_SCALE_DECIMALS,
													this.ROUNDING_MODE)
											.multiply(temp)
											.setScale(RATE_SCALE_DECIMALS,
													this.ROUNDING_MODE)
											.toString();
									rateNew.setPaty_val(rateA.getPaty_val());

								}
							} else if (xch_rate.get(rateBReversePair) != null) {
								// Leg A direct, leg B reversed: rate = (buyA / parityA) / (sellB /
								// parityB), skipped when the divisor is zero. GBPUSD buy 1.25 with
								// JPYUSD sell 0.5 at parity 100 gives a divisor of 0.005 and a
								// rate of 250.
								rateB = (Rate) xch_rate.get(rateBReversePair);
								exchangeRateB = rateB.getSell_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);
								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									final BigDecimal temp = rateB
											.getSell_tt_rate().getValue()
											.divide(
													new BigDecimal(rateB
															.getPaty_val()
															.getValue()
															.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
									if (temp.doubleValue() != 0) {
										exchangeRate = exRateA
												.divide(
														new BigDecimal(rateA
																.getPaty_val()
																.getValue()
																.intValue()),
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.divide(temp,
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.toString();
										rateNew.setPaty_val(rateA.getPaty_val());
									}
								}
							}

						}
					} else if (xch_rate.get(rateAReversePair) != null) {
						// Leg A reversed, leg B direct: rate = (buyB / parityB) / (sellA /
						// parityA), carrying parity B. USDGBP sell 0.8 with USDJPY buy 150, both
						// parity 1, gives 187.5.
						rateA = (Rate) xch_rate.get(rateAReversePair);
						exchangeRateA = rateA.getSell_tt_rate().getValue()
								.toString();
						exRateA = new BigDecimal(exchangeRateA);
						if ((exchangeRateA != null)
								&& (exchangeRateA.length() > 0)) {
							if (xch_rate.get(rateBPair) != null) {

								rateB = (Rate) xch_rate.get(rateBPair);
								exchangeRateB = rateB.getBuy_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);

								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									final BigDecimal temp = rateA
											.getSell_tt_rate().getValue()
											.divide(
													new BigDecimal(rateA
															.getPaty_val()
															.getValue()
															.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
									if (temp.doubleValue() != 0) {
										exchangeRate = exRateB
												.divide(
														new BigDecimal(rateB
																.getPaty_val()
																.getValue()
																.intValue()),
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.divide(temp,
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.setScale(RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.toString();
										rateNew.setPaty_val(rateB.getPaty_val());
									}
								}
							} else if (xch_rate.get(rateBReversePair) != null) {
								// Both legs reversed: rate = 1 / ((sellA / parityA) * (sellB /
								// parityB)). USDGBP sell 0.8 and JPYUSD sell 0.005, both parity 1,
								// give a product of 0.004 and a rate of 250. When the product is
								// zero the rate stays empty, but parity B has already been set on
								// the result.
								rateB = (Rate) xch_rate.get(rateBReversePair);
								exchangeRateB = rateB.getSell_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);
								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {

									final BigDecimal temp = rateB
											.getSell_tt_rate().getValue()
											.divide(
													new BigDecimal(rateB
															.getPaty_val()
															.getValue()
															.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);

									final BigDecimal subValue = exRateA
											.divide(
													new BigDecimal(rateA
															.getPaty_val()
															.getValue()
															.intValue()),
													this.RATE_SCALE_DECIMALS,
													this.ROUNDING_MODE)
											.multiply(temp)
											.setScale(RATE_SCALE_DECIMALS,
													this.ROUNDING_MODE);
									if (subValue.doubleValue() != 0) {
										exchangeRate = new BigDecimal(1)
												.divide(subValue,
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.toString();
									}
									rateNew.setPaty_val(rateB.getPaty_val());

								}

							}
						}

					}

					// there is a product rate for this base currency
					if (exchangeRate.length() > 0) {
						// The first base currency yielding any rate text ends the search, so the
						// order from getBaseCurrencyList decides which cross is used. A computed 0
						// also stops the search and is then rejected by the check below.
						break;
					}
				}

				// Only a non-zero cross rate is stored as the mid rate with type 3; its parity is
				// the one set by the leg branch above.
				if ((exchangeRate.length() > 0)
						&& Double.parseDouble(exchangeRate) != 0) {
					final BigDecimal exchangeRateValue = new BigDecimal(
							exchangeRate);
					rateNew.setMid_tt_rate(new DecimalField(exchangeRateValue));
					rateNew.setRateType(this.CROSS_RATE_TYPE);

					return rateNew;

				}
			}
			// Reached without a mid rate when neither pair exists and deriveRate is false, when
			// destBankName has no table, or when no base currency gave a non-zero cross rate.
			return rateNew;

		} catch (final Exception e) {
			throw new GTPException(
					null,
					"DBMultiplePivotCurrencyBoardRateService, unable to convert amount:"
							+ fromCurrency + "/" + toCurrency
							+ ", bank_abbv_name: " + bank_abbv_name, e);
		}
	}

	public Rate getRatefromDB(final String currency,
			final String bank_abbv_name, final String bank_curr_code,
			final Map exchrates, boolean deriveRate)
			throws UnknownCurrencyException, RateNotFoundException, GTPException {
		// Reads from the map the caller passes instead of the cache, and only by the direct key
		// currency+bank_curr_code. The result carries the source ISO code even when no rate is
		// found.
		final Rate rateNew = new Rate();
		final String fromCurrency = currency;
		final String toCurrency = bank_curr_code;
		rateNew.getIso_code().setValue(fromCurrency);
		if ((fromCurrency == null) || (fromCurrency.length() != 3)) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:"
					+ fromCurrency);
		}
		if ((toCurrency == null) || (toCurrency.length() != 3)) {
			throw new UnknownCurrencyException("get Rate, Unknown currency:"
					+ toCurrency);
		}

		// Only null is mapped to "*" here; unlike getRate, the group name keeps its own key.
		final String internal_bank_abbv_name = (bank_abbv_name != null) ? bank_abbv_name
				: "*";
		// As in getRate, an empty currency cache is reloaded and this call still throws
		// UnknownCurrencyException.
		if (currencyCompanies.isEmpty()) {
			try {
				gatherCurrencies();
			} catch (final GTPException gtpe) {
				new UnknownCurrencyException(
						"Unable to initialize static Currency Table (decimal number). Context, fromCurrency="
								+ fromCurrency != null ? fromCurrency
										: ("no currency.toCurrency="
												+ toCurrency != null ? toCurrency
												: ("no currency."
														+ gtpe.getMessage()
														+ ", bank_abbv_name: " + bank_abbv_name)));
			}
			throw new UnknownCurrencyException("get Rate, Unknown fromcurrency:"
					+ fromCurrency + ", toCurrency:" + toCurrency
					+ ", bank_abbv_name: " + bank_abbv_name);
		}

		final Map currencies = (HashMap) currencyCompanies
				.get(internal_bank_abbv_name);

		if (!currencies.containsKey(fromCurrency)) {
			final Currency new_currency = new Currency();
			if (!currencies.containsKey(fromCurrency)) {
				if (!new_currency.isValid()) {
					new UnknownCurrencyException(
							"Unable to initialize static currency. Context, currency="
									+ fromCurrency != null ? fromCurrency
											: ("no currency., bank_abbv_name: " + bank_abbv_name));
				}
			}
		} else if (fromCurrency.equals(toCurrency)) {
			// Reached only when the source currency is in the bank's map and both codes match:
			// buy, sell and mid are all 1, with parity 1.
			final Rate rate = new Rate();
			rate.setMid_tt_rate(new DecimalField(new BigDecimal(1)));
			rate.setBuy_tt_rate(new DecimalField(new BigDecimal(1)));
			rate.setSell_tt_rate(new DecimalField(new BigDecimal(1)));
			rate.getIso_code().setValue(fromCurrency);
			rate.setPaty_val(new IntegerField(1));
			return rate; // no internal error
		}
		try {
			final String directPair = new StringBuilder()
					.append(fromCurrency).append(toCurrency).toString();

			Rate rateOld = new Rate();
			final Map xch_rate = exchrates;
			// For a found pair, setAllRates copies buy, sell and mid, each divided by parity; the
			// type is 1 and the stored parity is kept. Without the pair, the Rate returned carries
			// only the ISO code.
			if ((xch_rate != null)
					&& (xch_rate.get(directPair) != null)
					&& ((Rate) xch_rate.get(directPair)) != null) {
				rateOld = (Rate) xch_rate.get(directPair);
				setAllRates(rateNew, rateOld);

				rateNew
						.setRateType(DBMultiplePivotCurrencyBoardRateService.BUY_RATE_TYPE);

				rateNew.setPaty_val(rateOld.getPaty_val());
			}
			return rateNew;
		} catch (final Exception e) {
			throw new GTPException(
					null,
					"DBMultiplePivotCurrencyBoardRateService, unable to convert amount:"
							+ fromCurrency + "/" + toCurrency
							+ ", bank_abbv_name: " + bank_abbv_name, e);
		}
	}

	public void init() throws InitializationException {
		final Configuration conf = this.getConfiguration();
		// An empty priority list is stored as null so getBaseCurrencyList adds nothing. The list
		// is only consulted at query time, not during the load below.
		if ((conf.getList(BOARDRATE_CURRENCY_PRIORITY) != null)
				&& !conf.getList(BOARDRATE_CURRENCY_PRIORITY).isEmpty()) {
			availableBaseCurrencies = conf
					.getList(BOARDRATE_CURRENCY_PRIORITY);
		} else {
			availableBaseCurrencies = null;
		}
		super.init();
		// Loads currencies and then rates during initialization; setDirty catches their checked
		// failures, so init still completes when loading fails.
		this.setDirty();
	}

	/**
	 * Builds, for each bank, the base ISO codes in GTP_XCH_RATES that exist in
	 * GTP_MASTER_CURRENCY, limited to banks that are companies of type "01" or "02" plus the "*"
	 * rows. "*" rows match every such company, and distinct reduces them to one row per bank and
	 * code. Codes are passed through SecurityUtils.encodeHTML. Errors are logged and whatever was
	 * collected so far is returned.
	 */
	public Map<String, List<String>> retrieveAllPivotCurrencyCodes() {
		final Map<String, List<String>> listOfCurrencyCode = new HashMap<String, List<String>>();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();

		try {
			// will retrieve all base currency codes per bank
			query
					.append(
							"Select distinct bank_abbv_name, rates.BASE_ISO_CODE ")
					.append(" from ").append("GTP_XCH_RATES").append(
							" rates, ").append("GTP_COMPANY")
					.append(" company, ").append("GTP_MASTER_CURRENCY").append(
							" currency ").append(
							" where (rates.bank_abbv_name = company.abbv_name "
									+ "or rates.bank_abbv_name= ?) ").append(
							" and rates.BASE_ISO_CODE = currency.ISO_CODE ")
					.append(" and company.type in (?, ?)");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, "*");
			stmt.setString(2, "01");
			stmt.setString(3, "02");

			rset = stmt.executeQuery();
			while (rset.next()) {
				if (!listOfCurrencyCode.containsKey(rset.getString(1))) {
					final List list = new ArrayList();
					// A bank's first code is stored raw when it equals "*"; every other code goes
					// through encodeHTML.
					if (rset.getString(2).equals("*")) {
						list.add(rset.getString(2));
					} else {
						list.add(SecurityUtils.encodeHTML(rset.getString(2)));
					}
					listOfCurrencyCode.put(rset.getString(1), list);
				} else {
					final List list = listOfCurrencyCode.get(rset.getString(1));
					list.add(SecurityUtils.encodeHTML(rset.getString(2)));
					listOfCurrencyCode.put(SecurityUtils
							.encodeHTML(rset.getString(1)), list);
				}
			}
		} catch (final SQLException se) {
			GTPException
					.log(
							"Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:"
									+ query, se);
		} catch (final Exception e) {
			GTPException
					.log(
							"Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:"
									+ query, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return listOfCurrencyCode;
	}

	/**
	 * gatherCurrencies replaces allSystemCurrencies and currencyCompanies with new maps, while
	 * gatherRates refreshes xchRateCompanies in place. banksPivotCurrency and BANK_GROUP_NAME are
	 * not touched, so pivot currencies cached before a reload stay in use. A currency failure does
	 * not stop the rate reload from running.
	 */
	public void setDirty() {
		try {
			gatherCurrencies();
		} catch (final GTPException gtpe) {
			new GTPException(null,
					"Unable to initialize static Currency Table (decimal number).",
					gtpe);
		}
		try {
			gatherRates();
		} catch (final UnknownCurrencyException unce) {
			new GTPException(null,
					"Unable to initialize static Currency Table (rates): unknown pivot currency.",
					unce);
		}
	}

	public synchronized Rate updateRate(final Rate rate,
			final String bank_abbv_name) throws GTPException {

		// Only null becomes "*". Neither the group-name mapping nor getDestBankFor applies, so the
		// name must match a key of xchRateCompanies as stored.
		final String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name
				: "*";

		// update cached rates table
		if (xchRateCompanies.containsKey(internal_bank_abbv_name)) {
			// A bank with no cached table is left alone, and the rate is returned without being
			// stored. An existing entry under the same ISO+base key is replaced.
			final Map xch_rate = (HashMap) xchRateCompanies
					.get(internal_bank_abbv_name);
			final StringBuilder currencyPair = new StringBuilder(rate
					.getIso_code().getValue()).append(rate.getBase_iso_code()
					.getValue());

			xch_rate.put(currencyPair.toString(), rate);
		}

		return rate;

	}

	/**
	 * update rate
	 *
	 * @param currency
	 * @param bank_abbv_name
	 * @return Rate
	 * @throws GTPException
	 * @throws RateNotFoundException
	 */
	public Rate updateRate(final String currency, final String bank_abbv_name)
			throws GTPException, RateNotFoundException {
		// Fetches the row for this bank and ISO code through Rate.retrieveFromDB, fails with
		// RateNotFoundException when nothing was loaded, then stores it through the synchronized
		// updateRate. No base currency takes part in the lookup here.
		final String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name
				: "*";

		final Rate rate = new Rate();
		final BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference(
				"bank_abbv_name",
				internal_bank_abbv_name));
		referencesSet.add(new BulkReference("iso_code",
				currency));
		rate.retrieveFromDB(referencesSet);

		if (rate.getValue() == null) {
			throw new RateNotFoundException(
					"DBMultiplePivotCurrencyBoardRateService, unable to retrieve Rate for: "
							+ currency + ", bank_abbv_name: " + bank_abbv_name);
		}

		return updateRate(rate, bank_abbv_name);
	}

	/**
	 * update rate
	 * Retrieves the rate for the given currency and base currency and
	 * stores it in the cached rates.
	 *
	 * @param currency
	 * @param bank_abbv_name
	 * @param baseCurrency
	 * @return Rate
	 * @throws GTPException
	 * @throws RateNotFoundException
	 */
	public synchronized Rate updateRate(final String currency, final String bank_abbv_name,final String baseCurrency)
			throws GTPException, RateNotFoundException {
		// Like the two-argument form but also matching base_iso_code, so the cached ISO+base key
		// names exactly the row fetched.
		final String internal_bank_abbv_name = bank_abbv_name != null ? bank_abbv_name
				: "*";

		final Rate rate = new Rate();
		final BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference(
				"bank_abbv_name",
				internal_bank_abbv_name));
		referencesSet.add(new BulkReference("iso_code",
				currency));
		referencesSet.add(new BulkReference("base_iso_code",
		        baseCurrency));
		rate.retrieveFromDB(referencesSet);

		if (rate.getValue() == null) {
			throw new RateNotFoundException(
					"DBMultiplePivotCurrencyBoardRateService, unable to retrieve Rate for: "
							+ currency + ", bank_abbv_name: " + bank_abbv_name);
		}

		return updateRate(rate, bank_abbv_name);
	}


	/**
	 * Private methods
	 */
	private synchronized void gatherCurrencies() throws GTPException {

		// Order matters: master currencies must be in allSystemCurrencies before
		// gatherValidCurrencies runs, since it drops any code not found there.
		Connection con = null;
		PreparedStatement stmtCompany = null;
		ResultSet rsetCompany = null;
		PreparedStatement stmtCurrency = null;
		ResultSet rsetCurrency = null;
		final StringBuilder query = new StringBuilder();

		try {
			// Both maps are replaced before querying, so a failure midway leaves them partly
			// filled rather than holding the previous data.
			allSystemCurrencies = new HashMap();
			currencyCompanies = new HashMap();

			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			// gather all possible currencies from the database
			query
					.append(
							"select BRCH_CODE, ISO_CODE, NAME, MAJOR_NAME, MINOR_NAME, ")
					.append(
							dbAdapter.nullValue("DECIMAL_NUMBER", "0"))
					.append(
							", " + dbAdapter.nullValue("PARITY", "0"))
					.append(", ROUND_CODE, PRINC_COUNTRY_CODE").append(" from ")
					.append("GTP_MASTER_CURRENCY");
			// DECIMAL_NUMBER and PARITY fall back to "0" in SQL and are read with getInt, so
			// neither field is null in the Currency objects built here.
			stmtCurrency = con.prepareStatement(query.toString());

			rsetCurrency = stmtCurrency.executeQuery();

			Currency currency = null;
			while (rsetCurrency.next()) {
				currency = new Currency();

				// BRCH_CODE, ISO_CODE, NAME, MAJOR_NAME, MINOR_NAME,
				// DECIMAL_NUMBER, PARITY, ROUND_CODE, PRINC_COUNTRY_CODE
				currency.getBrch_code().setValue(rsetCurrency.getString(1));
				currency.getIso_code().setValue(rsetCurrency.getString(2));
				currency.getName().setValue(rsetCurrency.getString(3));
				currency.getMajor_name().setValue(rsetCurrency.getString(4));
				currency.getMinor_name().setValue(rsetCurrency.getString(5));
				currency.getDecimal_number().setValue(
						new Integer(rsetCurrency.getInt(6)));
				currency.getParity().setValue(new Integer(rsetCurrency.getInt(7)));
				currency.getRound_code().setValue(rsetCurrency.getString(8));
				currency.getPrinc_country_code().setValue(
						rsetCurrency.getString(9));

				allSystemCurrencies.put(currency.getIso_code().getValue(),
						currency);
			}

			// gather all valid currencies for each company
			query.setLength(0);
			// Each company of type "01" or "02" gets its own entry. gatherValidCurrencies opens a
			// second pooled connection for each company while this one is still held.
			query.append("select abbv_name ").append(" from ")
					.append("GTP_COMPANY").append(
							" where type in (?, ?) ");
			stmtCompany = con.prepareStatement(query.toString());
			stmtCompany.setString(1, "01");
			stmtCompany.setString(2, "02");

			rsetCompany = stmtCompany.executeQuery();
			while (rsetCompany.next()) {
				final String currentBankAbbvName = rsetCompany.getString(1);

				gatherValidCurrencies(currentBankAbbvName);
			}

			// Adding all valid currencies
			// to the dummy bank abbv name to emulate DB behavior
			gatherValidCurrencies("*");

		} catch (final SQLException sqle) {
			// The failing statement text goes into the message, or "No Statement" when nothing had
			// been built yet.
			if (query.length() == 0) {
				query.append("No Statement");
			}
			throw new GTPException(null,
					"DBMultiplePivotCurrencyBoardRateService, gather currencies:"
							+ query.toString(), sqle);
		} catch (final Exception e) {
			if (query.length() == 0) {
				query.append("No Statement");
			}
			throw new GTPException(null,
					"DBMultiplePivotCurrencyBoardRateService, gather currencies:"
							+ query.toString(), e);
		} finally {
			Utils.closeResources(null, stmtCurrency, rsetCurrency);
			Utils.closeResources(null, stmtCompany, rsetCompany);
			Utils.closeResources(con);
		}
	}

	/**
	 * Gather all valid currencies for a bank abbv name
	 * @param bank_abbv_name
	 */
	private void gatherValidCurrencies(final String bank_abbv_name) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {
			// Rows come from the bank getDestBankFor resolves for "CCY", but they are stored under
			// the name passed in, even when the two differ.
			String destBankAbbvName=CurrencyUtils.getDestBankFor(bank_abbv_name, "CCY");

			con = PoolBrokerService.getConnection();
			List<String> currencyCodes;
			query.append("select distinct iso_code ").append(" from ")
					.append("GTP_BANK_CURRENCY").append(
							" where bank_abbv_name = ?");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, destBankAbbvName);

			rset = stmt.executeQuery();

			currencyCodes = new ArrayList<String>();
			while (rset.next()) {
				currencyCodes.add(rset.getString(1));
			}
			// Codes that GTP_BANK_CURRENCY lists but the master table lacks are logged and left
			// out, so the bank's map holds only known Currency objects.
			Map currencies = new HashMap(currencyCodes.size());

			for (final String cur_code : currencyCodes) {
				if (allSystemCurrencies.containsKey(cur_code)) {
					final Currency currentCur = (Currency) allSystemCurrencies
							.get(cur_code);
					currencies.put(currentCur.getIso_code().getValue(),
							currentCur);
				} else {
					LOG.warn("Tried to affect currency " + cur_code
							+ " to bank with abbv_name " + bank_abbv_name
							+ " but it does not exist in the system.");
				}
			}

			// The bank's previous map is replaced whole. An exception before this point leaves it
			// as it was and reaches gatherCurrencies as GTPException.
			currencyCompanies.put(bank_abbv_name, currencies);

		} catch (final Exception e) {
			throw new GTPException(
					null,
					"Error while processing DBMultiplePivotCurrencyBoardRateService, gatherValidCurrencies:"
							+ query, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	private BigDecimal getconvertAmount(BigDecimal amount, String src_cur,
			String dest_cur, String bank_abbv_name, Map xch_rate)
			throws GTPException {
		// Returns the converted amount, 0 when the matching pair has a zero rate, null when no
		// cross rate is found, and the amount itself in the last branch. Any exception is rethrown
		// as GTPException.
		try {
			Rate rate = new Rate();
			String exchangeRate = "";

			final String directPair = new StringBuilder().append(src_cur)
					.append(dest_cur).toString();
			final String indirectPair = new StringBuilder().append(dest_cur)
					.append(src_cur).toString();

			// Direct pair: amount / parity * buy rate at RATE_SCALE_DECIMALS; the divide and
			// multiply by 1 change nothing. 1000 GBP with GBPUSD buy 125 and parity 100 gives
			// 1250.
			if ((xch_rate != null) && (xch_rate.get(directPair) != null)) {
				rate = (Rate) xch_rate.get(directPair);
				exchangeRate = rate.getBuy_tt_rate().getValue().toString();
				if ((exchangeRate != null) && (exchangeRate.length() > 0)
						&& (Double.parseDouble(exchangeRate) != 0)) {
					final BigDecimal sourceRateValue = new BigDecimal(
							exchangeRate);
					final BigDecimal destRateValue = new BigDecimal(1);
					final BigDecimal destPatyValue = new BigDecimal(1);

					return amount
							.divide(destRateValue, this.RATE_SCALE_DECIMALS,
									this.ROUNDING_MODE)
							.multiply(destPatyValue)
							.divide(
									new BigDecimal(rate.getPaty_val()
											.getValue().intValue()),
									this.RATE_SCALE_DECIMALS,
									this.ROUNDING_MODE).multiply(
									sourceRateValue).setScale(
									RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
				}
				return new BigDecimal(0);
			} else if ((xch_rate != null) && (xch_rate.get(indirectPair) != null)) {

				// Reversed pair: amount / sell rate * parity. 1000 GBP with USDGBP sell 0.8 and
				// parity 1 gives 1250. Unlike getRate, which returns the sell rate uninverted,
				// this divides by it.
				rate = (Rate) xch_rate.get(indirectPair);
				exchangeRate = rate.getSell_tt_rate().getValue().toString();
				if ((exchangeRate != null) && (exchangeRate.length() > 0)
						&& (Double.parseDouble(exchangeRate) != 0)) {
					final BigDecimal destRateValue = new BigDecimal(
							exchangeRate);
					final BigDecimal sourceRateValue = new BigDecimal(1);
					return amount
							.divide(destRateValue, this.RATE_SCALE_DECIMALS,
									this.ROUNDING_MODE)
							.multiply(
									new BigDecimal(rate.getPaty_val()
											.getValue().intValue()))
							.divide(new BigDecimal(1),
									this.RATE_SCALE_DECIMALS,
									this.ROUNDING_MODE).multiply(
									sourceRateValue).setScale(
									RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
				}
				return new BigDecimal(0);

			} else if ((xch_rate != null) && rate.getValue() == null) {
				// The cross search mirrors getRate's, except that each leg's raw rate must be
				// non-zero before any arithmetic. The base list is also taken for the bank name
				// that convertAmount already resolved with getDestBankFor.
				List<String> baseCurrencyList = getBaseCurrencyList(bank_abbv_name);

				for (final Iterator<String> it = baseCurrencyList.iterator(); it
						.hasNext();) {
					final String baseCurrency = it.next();
					final String rateAPair = (new StringBuilder()
							.append(src_cur).append(baseCurrency).toString());
					final String rateBPair = (new StringBuilder()
							.append(baseCurrency).append(dest_cur).toString());
					final String rateAReversePair = (new StringBuilder()
							.append(baseCurrency).append(src_cur).toString());
					final String rateBReversePair = (new StringBuilder()
							.append(dest_cur).append(baseCurrency).toString());
					Rate rateA = new Rate(), rateB = new Rate();
					String exchangeRateA = "", exchangeRateB = "";
					BigDecimal exRateA = null, exRateB = null;
					// The same four formulas as in getRate apply. Two direct legs multiply their
					// per-unit rates, and a direct A with a reversed B divides by leg B. A
					// reversed A with a direct B divides leg B by leg A, and two reversed legs
					// take 1 over their product.
					if (xch_rate.get(rateAPair) != null) {
						rateA = (Rate) xch_rate.get(rateAPair);
						exchangeRateA = rateA.getBuy_tt_rate().getValue()
								.toString();
						exRateA = new BigDecimal(exchangeRateA);
						if ((exchangeRateA != null)
								&& (exchangeRateA.length() > 0)) {
							if (xch_rate.get(rateBPair) != null) {

								rateB = (Rate) xch_rate.get(rateBPair);
								exchangeRateB = rateB.getBuy_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);
								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									if ((Double.parseDouble(exchangeRateA) != 0)
											&& (Double.parseDouble(exchangeRateB) != 0)) {
										final BigDecimal temp = rateB
												.getBuy_tt_rate().getValue()
												.divide(
														new BigDecimal(rateB
																.getPaty_val()
																.getValue()
																.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
										if (temp.doubleValue() != 0) {
											exchangeRate = exRateA
													.divide(
															new BigDecimal(
																	rateA
																			.getPaty_val()
																			.getValue()
																			.intValue()),
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.multiply(temp)
													.setScale(
															RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.toString();
										}
									}
								}

							} else if (xch_rate.get(rateBReversePair) != null) {
								rateB = (Rate) xch_rate.get(rateBReversePair);
								exchangeRateB = rateB.getSell_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);
								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									if ((Double.parseDouble(exchangeRateA) != 0)
											&& (Double.parseDouble(exchangeRateB) != 0)) {
										final BigDecimal temp = rateB
												.getSell_tt_rate().getValue()
												.divide(
														new BigDecimal(rateB
																.getPaty_val()
																.getValue()
																.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
										if (temp.doubleValue() != 0) {
											exchangeRate = exRateA
													.divide(
															new BigDecimal(
																	rateA
																			.getPaty_val()
																			.getValue()
																			.intValue()),
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.divide(
															temp,
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.toString();
										}
									}
								}
							}
						}
					} else if (xch_rate.get(rateAReversePair) != null) {
						rateA = (Rate) xch_rate.get(rateAReversePair);
						exchangeRateA = rateA.getSell_tt_rate().getValue()
								.toString();
						exRateA = new BigDecimal(exchangeRateA);
						if ((exchangeRateA != null)
								&& (exchangeRateA.length() > 0)) {
							if (xch_rate.get(rateBPair) != null) {

								rateB = (Rate) xch_rate.get(rateBPair);
								exchangeRateB = rateB.getBuy_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);

								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									if ((Double.parseDouble(exchangeRateA) != 0)
											&& (Double.parseDouble(exchangeRateB) != 0)) {
										final BigDecimal temp = rateA
												.getSell_tt_rate().getValue()
												.divide(
														new BigDecimal(rateA
																.getPaty_val()
																.getValue()
																.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
										if (temp.doubleValue() != 0) {
											exchangeRate = exRateB
													.divide(
															new BigDecimal(
																	rateB
																			.getPaty_val()
																			.getValue()
																			.intValue()),
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.divide(
															temp,
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.setScale(
															RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.toString();
										}
									}
								}
							} else if (xch_rate.get(rateBReversePair) != null) {
								rateB = (Rate) xch_rate.get(rateBReversePair);
								exchangeRateB = rateB.getSell_tt_rate()
										.getValue().toString();
								exRateB = new BigDecimal(exchangeRateB);
								if ((exchangeRateB != null)
										&& (exchangeRateB.length() > 0)) {
									if ((Double.parseDouble(exchangeRateA) != 0)
											&& (Double.parseDouble(exchangeRateB) != 0)) {
										final BigDecimal temp = rateB
												.getSell_tt_rate().getValue()
												.divide(
														new BigDecimal(rateB
																.getPaty_val()
																.getValue()
																.intValue()), this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE);
										final BigDecimal subValue = exRateA
												.divide(
														new BigDecimal(rateA
																.getPaty_val()
																.getValue()
																.intValue()),
														this.RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE)
												.multiply(temp)
												.setScale(RATE_SCALE_DECIMALS,
														this.ROUNDING_MODE);
										if (subValue.doubleValue() != 0) {
											exchangeRate = new BigDecimal(1)
													.divide(
															subValue,
															this.RATE_SCALE_DECIMALS,
															this.ROUNDING_MODE)
													.toString();
										}
									}
								}
							}

						}
					}

					// there is a product rate for this base currency
					if (exchangeRate.length() > 0) {
						// The first base giving a rate stops the loop, so list order picks the
						// cross, as in getRate.
						break;
					}
				}

				// Null here makes convertAmount throw RateNotFoundException.
				if (exchangeRate.length() == 0) {
					return null; // no rate found
				}
				// The cross-converted amount is rounded to 5 decimal places, not
				// RATE_SCALE_DECIMALS. With a cross rate of 187.5, 10 GBP becomes 1875.00000.
				return amount.multiply(new BigDecimal(exchangeRate))
						.setScale(5, this.ROUNDING_MODE);
			} else {
				return amount;
			}
		} catch (final Exception e) {
			throw new GTPException(
					null,
					"DBMultiplePivotCurrencyBoardRateService, unable to convert amount:"
							+ src_cur + "/" + dest_cur
							+ ", bank_abbv_name: " + bank_abbv_name, e);
		}
	}

	/**
	 * Retrieve the all pivot currency code in the database, base currency is in
	 * the rates table
	 *
	 * @param bank_abbv_name
	 */
	private List<String> retrieveAllPivotCurrencyCodes(
			final String bank_abbv_name) {
		// Returns a new mutable list on each call, in the order the database gives, because
		// getBaseCurrencyList inserts into and removes from it. On any error the failure is logged
		// and the codes gathered so far are returned, possibly none. In that case only the
		// priority list feeds cross derivation.
		final List<String> pivotCurrencySet = new ArrayList();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();

		try {
			// will retrieve all base currency codes of the bank
			query
					.append(
							"Select distinct RATES.BASE_ISO_CODE ")
					.append(" from ").append("GTP_XCH_RATES").append(
							" RATES, ").append("GTP_MASTER_CURRENCY").append(
							" CURRENCIES ").append(
							" where RATES.BASE_ISO_CODE=CURRENCIES.ISO_CODE and RATES.BANK_ABBV_NAME = ?");
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, bank_abbv_name);
			rset = stmt.executeQuery();
			while (rset.next()) {
				if (!pivotCurrencySet.contains(rset.getString(1))) {
					pivotCurrencySet.add(rset.getString(1));
				}
			}
		} catch (final SQLException se) {
			GTPException
					.log(
							"Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:"
									+ query, se);
		} catch (final Exception e) {
			GTPException
					.log(
							"Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:"
									+ query, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return pivotCurrencySet;
	}

	private Currency retrievePivotCurrencyCode(final String bankAbbvName) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rsetCompany = null;
		final StringBuilder query = new StringBuilder();
		String pivotCurCode = null;
		Currency pivotCurrency = null;
		try {
			con = PoolBrokerService.getConnection();
			// retrieve the base currency of the bank (group)
			query.append("select base_cur_code ").append(" from ").append(
					"GTP_COMPANY");

			// With a bank name, this matches that company among types "02" and "01"; with none,
			// every type "02" company.
			if (!StringUtils.isEmpty(bankAbbvName)) {
				query.append(" where type in (?,?) and abbv_name = ?");
			} else {
				query.append(" where type in (?)");
			}
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, "02");
			if (!StringUtils.isEmpty(bankAbbvName)) {
				stmt.setString(2, "01");
				stmt.setString(3, bankAbbvName);
			}
			rsetCompany = stmt.executeQuery();

			// The loop keeps the last row read, so with several matches the database's row order
			// decides.
			while (rsetCompany.next()) {
				pivotCurCode = rsetCompany.getString(1);
			}
			// The code is resolved from allSystemCurrencies, not reloaded. A code absent from the
			// master cache, or no row at all, gives null after a warning.
			if (allSystemCurrencies.containsKey(pivotCurCode)) {
				pivotCurrency = (Currency) allSystemCurrencies
						.get(pivotCurCode);
			} else {
				LOG
						.warn("Tried to affect currency " + pivotCurCode
								+ " to bank group " + " but it does not exist"
								+ " in the system.");
			}
		} catch (final Exception e) {
			// Failures leave as an unchecked IllegalStateException wrapping a GTPException, so
			// they pass through getPivotCurrency's declared exceptions.
			throw new IllegalStateException(new GTPException(
					null,
					"Error while processing DBMultiplePivotCurrencyBoardRateService, get Pivot code:"
							+ query, e));
		} finally {
			Utils.closeResources(con, stmt, rsetCompany);
		}

		return pivotCurrency;
	}

	private void setAllRates(final Rate rateNew, final Rate rateOld) {
		// Buy, sell and mid are each copied as value / parity at RATE_SCALE_DECIMALS only when
		// present and non-zero; otherwise rateNew keeps its own field. A buy rate of 125 with
		// parity 100 becomes 1.25. A present field holding a null value throws
		// NullPointerException, which getRatefromDB rethrows as GTPException.
		if ((rateOld.getBuy_tt_rate() != null)
				&& (rateOld.getBuy_tt_rate().getValue().doubleValue() != 0)) {
			String exchangeRate = rateOld.getBuy_tt_rate().getValue()
					.toString();
			exchangeRate = rateOld.getBuy_tt_rate().getValue().divide(
					new BigDecimal(rateOld.getPaty_val().getValue().intValue()),
					this.RATE_SCALE_DECIMALS, this.ROUNDING_MODE).toString();
			rateNew
					.setBuy_tt_rate(new DecimalField(new BigDecimal(
							exchangeRate)));
		}

		if ((rateOld.getSell_tt_rate() != null)
				&& (rateOld.getSell_tt_rate().getValue().doubleValue() != 0)) {
			final String sellexchangeRate = rateOld.getSell_tt_rate()
					.getValue().divide(
							new BigDecimal(rateOld.getPaty_val().getValue()
									.intValue()), this.RATE_SCALE_DECIMALS,
							this.ROUNDING_MODE).toString();
			rateNew.setSell_tt_rate(new DecimalField(new BigDecimal(
					sellexchangeRate)));
		}

		if ((rateOld.getMid_tt_rate() != null)
				&& (rateOld.getMid_tt_rate().getValue().doubleValue() != 0)) {
			final String midexchangeRate = rateOld.getMid_tt_rate()
					.getValue().divide(
							new BigDecimal(rateOld.getPaty_val().getValue()
									.intValue()), this.RATE_SCALE_DECIMALS,
							this.ROUNDING_MODE).toString();
			rateNew.setMid_tt_rate(new DecimalField(new BigDecimal(
					midexchangeRate)));

		}
	}

	private Currency updateCurrency(final String cur_code,
			final String bank_abbv_name) throws GTPException,
			UnknownCurrencyException {
		// Loads one currency on demand, but only when GTP_BANK_CURRENCY lists it for the mapped
		// bank. Unlike gatherValidCurrencies, the bank name is not passed through getDestBankFor.
		if (currencyCompanies == null) {
			currencyCompanies = new HashMap();
		}

		final String internal_bank_abbv_name = (bank_abbv_name != null)
				&& !bank_abbv_name
						.equalsIgnoreCase(DBMultiplePivotCurrencyBoardRateService
								.getBankGroupName()) ? bank_abbv_name : "*";

		Connection con = null;
		PreparedStatement stmt = null;
		final StringBuilder query = new StringBuilder();
		ResultSet rset = null;

		try {
			query.append("Select distinct iso_code ").append(" from ").append(
					"GTP_BANK_CURRENCY").append(
					" where iso_code = ? and bank_abbv_name = ?");

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, cur_code);
			stmt.setString(2, internal_bank_abbv_name);
			if (LOG.isDebugEnabled()) {
				LOG
						.debug("In updateCurrency query: " + cur_code
								+ " and bank_abbv_name is: "
								+ internal_bank_abbv_name);
			}
			rset = stmt.executeQuery();
			// We must verify if the bank can manage the currency
			if (rset.next()) {

				final Currency currency = new Currency();
				final BulkReferencesSet referencesSet = new BulkReferencesSet();
				referencesSet.add(new BulkReference(
						"iso_code", cur_code));

				// Full currency details come from Currency.retrieveFromDB by ISO code. A false
				// result is reported as UnknownCurrencyException.
				if (!currency.retrieveFromDB(referencesSet)) {
					throw new UnknownCurrencyException(
							"DBMultiplePivotCurrencyBoardRateService, unknown currency iso_code: "
									+ cur_code + " for bank_abbv_name: "
									+ bank_abbv_name);
				}

				// The bank's map receives the currency only when that bank already has one.
				// allSystemCurrencies receives it in every case, replacing any earlier object for
				// the code.
				if (currencyCompanies.containsKey(internal_bank_abbv_name)) {
					final Map currencies = (HashMap) currencyCompanies
							.get(internal_bank_abbv_name);
					currencies.put(cur_code, currency);
				}
				if (allSystemCurrencies == null) {
					allSystemCurrencies = new HashMap();
				}
				allSystemCurrencies.put(cur_code, currency);
				return currency;
			} else {
				throw new UnknownCurrencyException(
						"DBMultiplePivotCurrencyBoardRateService, unknown currency iso_code: "
								+ cur_code + " for bank_abbv_name: "
								+ bank_abbv_name);
			}
		} catch (final UnknownCurrencyException uce) {
			// UnknownCurrencyException is logged and rethrown as is; every other exception becomes
			// GTPException carrying the query text.
			LOG
					.warn("Error while processing DBMultiplePivotCurrencyBoardRateService, Unknown Currency Exception");
			throw uce;
		} catch (final Exception e) {
			throw new GTPException(
					null,
					"Error while processing DBMultiplePivotCurrencyBoardRateService, updateCurrency:"
							+ query, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Priority: The currency base list is first populated with what comes from
	 * the DB (table rates). Afterwards, this list is amended to include those
	 * elements that appear in the property 'priority', with the first element
	 * in property 'priority' leading the list.
	 *
	 * @param internal_bank_abbv_name
	 * @return the ordered list of base currencies
	 */
	List<String> getBaseCurrencyList(final String internal_bank_abbv_name) {
		// Example: the rates table gives [USD, GBP, CHF] and priority is [EUR, GBP]. Walking
		// priority backwards, GBP is removed and reinserted first, giving [GBP, USD, CHF], then
		// EUR is inserted first, giving [EUR, GBP, USD, CHF]. Priority codes are added even when
		// the bank has no rates with that base; they then find no pairs.
		List<String> baseCurrencyList = retrieveAllPivotCurrencyCodes(internal_bank_abbv_name);

		int baseCurSize = (availableBaseCurrencies != null) ? availableBaseCurrencies
				.size()
				: 0;

		for (int i = baseCurSize - 1; i >= 0; i--) {
			final String currency = (String) availableBaseCurrencies.get(i);
			if (baseCurrencyList.contains(currency)) {
				baseCurrencyList.remove(currency);
			}
			baseCurrencyList.add(0, currency);
		}
		return baseCurrencyList;
	}
}
