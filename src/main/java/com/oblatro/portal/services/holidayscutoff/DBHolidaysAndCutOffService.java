/*
 * Builds holiday calendars and cut-off times for a bank from runtime parameter tables: P109 for
 * holidays and P110 for cut-offs, keyed by bank, country, currency, product, sub-product and
 * subscription package. Any blank argument becomes the wildcard "*" in the lookup key.
 * getBusinessCalendar runs up to three P109 lookups (general, product, sub-product) and merges
 * them into one BusinessCalendar as a union of weekly holidays and closing days. getCutOffTime
 * does one of two things. With an amount, it narrows the P110 rows by product, sub-product and
 * subscription, then picks the row whose amount threshold fits. Without an amount, it reads only
 * the rows stored at amount "0". The methods share no mutable fields; each call builds its own
 * keys and results.
 */
package com.oblatro.portal.services.holidayscutoff;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DBHolidaysAndCutOffService class retrieves holidays and cut-off information from the database
 * 
 */
public class DBHolidaysAndCutOffService extends TurbineBaseService implements
		HolidaysAndCutOffService {
	
	private static final Logger LOG = LoggerFactory.getLogger(DBHolidaysAndCutOffService.class);
	/**
	 * Stored as KEY_5 when getCutOffTime is called without an amount, so only zero-threshold
	 * cut-off rows are read.
	 */
	protected static final String AMOUNT_ZERO = "0";

	/**
	 * Get the bank country holiday from the database.
	 * 
	 * @param bankAbbvName
	 * @param country
	 * @param currency
	 * @return Calendar data
	 * @throws GTPException
	 */
	private LargeParameterData getBankCountryHolidays(final String bankAbbvName, final String country,
			final String currency) throws GTPException {
		LargeParameterData lDataHolidays;
		// P109 key layout: KEY_1 bank, KEY_2 product, KEY_3 sub-product, KEY_4 country, KEY_5
		// currency; this general lookup always leaves both product keys as "*".
		LargeParameterKey largeKeysHolidays = new LargeParameterKey();
		largeKeysHolidays.setParm_id("P109");
		largeKeysHolidays.setBrch_code("00001");
		largeKeysHolidays.setCompany_id("*");
		// A null or empty argument is replaced by the wildcard "*", so ("BNK", null, "") looks up
		// bank BNK for any country and any currency.
		if (bankAbbvName != null && !bankAbbvName.equals(""))
			largeKeysHolidays.addKey("KEY_1", bankAbbvName);
		else
			largeKeysHolidays.addKey("KEY_1", "*");
		largeKeysHolidays.addKey("KEY_2", "*");
		largeKeysHolidays.addKey("KEY_3", "*");
		if (country != null && !country.equals(""))
			largeKeysHolidays.addKey("KEY_4", country);
		else
			largeKeysHolidays.addKey("KEY_4", "*");
		if (currency != null && !currency.equals(""))
			largeKeysHolidays.addKey("KEY_5", currency);
		else
			largeKeysHolidays.addKey("KEY_5", "*");
		lDataHolidays = new LargeParameterData();
		// retrieveFrom fills this freshly created object from the key, so the method never returns
		// null and the general level always reaches the combination step.
		lDataHolidays.retrieveFrom(largeKeysHolidays);
		return lDataHolidays;
	}

	/**
	 * Get the bank country products holidays.
	 * 
	 * @param bankAbbvName
	 * @param country
	 * @param currency
	 * @param productCode
	 * @param subProductCode
	 * @return best-match calendar data
	 * @throws GTPException
	 */
	private LargeParameterData getBankCountryProductHolidays(final String bankAbbvName,
			final String country, final String currency,
			final String productCode, final String subProductCode) throws GTPException {
		LargeParameterData lDataHolidays;
		LargeParameterKey largeKeysHolidays = new LargeParameterKey();
		largeKeysHolidays.setParm_id("P109");
		largeKeysHolidays.setBrch_code("00001");
		largeKeysHolidays.setCompany_id("*");
		if (bankAbbvName != null && !bankAbbvName.equals(""))
			largeKeysHolidays.addKey("KEY_1", bankAbbvName);
		else
			largeKeysHolidays.addKey("KEY_1", "*");
		if (country != null && !country.equals(""))
			largeKeysHolidays.addKey("KEY_4", country);
		else
			largeKeysHolidays.addKey("KEY_4", "*");
		if (currency != null && !currency.equals(""))
			largeKeysHolidays.addKey("KEY_5", currency);
		else
			largeKeysHolidays.addKey("KEY_5", "*");
		
		// The sub-product is only used under a product: with an empty product both KEY_2 and KEY_3
		// become "*", even if a sub-product was passed.
		if (productCode != null && !"".equals(productCode)) {
			largeKeysHolidays.addKey("KEY_2", productCode);
			if (subProductCode != null && !"".equals(subProductCode))
				largeKeysHolidays.addKey("KEY_3", subProductCode);
			else
				largeKeysHolidays.addKey("KEY_3", "*");
		} else {
			largeKeysHolidays.addKey("KEY_2", "*");
			largeKeysHolidays.addKey("KEY_3", "*");
		}
		// Unlike the general lookup, this uses the static best-match retrieval and returns its
		// result unchanged; getCombinedBusinessCalendar skips any level that is null.
		lDataHolidays = LargeParameterData.retrieveBestMatchLargeParameterData(largeKeysHolidays);
		return lDataHolidays;
	}

	
	@Override
	public BusinessCalendar getBusinessCalendar(final String bankAbbvName, final String country, final String currency,
			final String productCode, final String subProductCode) throws GTPException {
	
	// The general bank/country/currency calendar is always fetched; the product and sub-product
	// levels stay null unless their codes are given.
	final LargeParameterData ldataBankHolidays = getBankCountryHolidays(bankAbbvName, country, currency);
	LargeParameterData ldataBankProductHolidays = null;
	LargeParameterData ldataBankSubProductHolidays = null;
	
	if(productCode != null && !"".equals(productCode)){
		// Passing "*" as the sub-product keeps this lookup at the product level only.
		ldataBankProductHolidays = getBankCountryProductHolidays(bankAbbvName, country, currency, productCode, "*");
	}
	if(subProductCode != null && !"".equals(subProductCode)){
		// If productCode is empty here, getBankCountryProductHolidays turns both product keys into
		// "*", so this third lookup uses the same keys as the general one.
		ldataBankSubProductHolidays = getBankCountryProductHolidays(bankAbbvName, country, currency, productCode, subProductCode);
	}
	
	// The merge only adds days, so the argument order affects only the order in which days are
	// inserted.
	return getCombinedBusinessCalendar(ldataBankHolidays, ldataBankProductHolidays, ldataBankSubProductHolidays);
}

	/**
	 * Get combined business calendar data for different levels i.e. holidays
	 * data, product data and sub product data
	 * 
	 * @param bankCountryHolidaysCalendarData
	 * @param bankCountryProductHolidaysCalendarData
	 * @param bankCountrySubProductHolidaysCalendarData
	 * @return
	 */
	private BusinessCalendar getCombinedBusinessCalendar(
			LargeParameterData bankCountryHolidaysCalendarData,
			LargeParameterData bankCountryProductHolidaysCalendarData,
			LargeParameterData bankCountrySubProductHolidaysCalendarData) {

		// Starts empty and is only ever added to: lower levels can add weekly holidays and closing
		// days but never remove those set by a higher level.
		BusinessCalendar businessCalendar = new BusinessCalendar();

		// Get all holidays at this level
		if (bankCountryHolidaysCalendarData != null) {
			// KEY_8, KEY_9 and KEY_10 each hold one weekly holiday code, and "**" marks an unused
			// slot; a code that getDayOfWeek does not recognise yields null and is ignored.
			String bankHoliday = bankCountryHolidaysCalendarData.getKeys()
					.getKey("KEY_8");

			if (!"**".equals(bankHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankHoliday);
				// The contains check keeps each weekday once, e.g. KEY_8 and KEY_9 naming the same
				// day add it a single time.
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankHoliday = bankCountryHolidaysCalendarData.getKeys().getKey(
					"KEY_9");

			if (!"**".equals(bankHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankHoliday = bankCountryHolidaysCalendarData.getKeys().getKey(
					"KEY_10");

			if (!"**".equals(bankHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			// Every data row of this level contributes its DATA_1 value as a closing day; values
			// already present from this or an earlier level are skipped.
			Iterator<Map<String, String>> iter = bankCountryHolidaysCalendarData
					.getData().iterator();
			while (iter.hasNext()) {
				String closingDay = iter.next().get("DATA_1");
				if (!businessCalendar.getClosingDays().contains(closingDay))
					businessCalendar.getClosingDays().add(closingDay);
			}

		}

		// Get all holidays at product level
		if (bankCountryProductHolidaysCalendarData != null) {
			// Same three-slot weekly holiday handling as the general level, applied to the
			// product-level record.
			String bankProductHoliday = bankCountryProductHolidaysCalendarData
					.getKeys().getKey("KEY_8");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankProductHoliday = bankCountryProductHolidaysCalendarData
					.getKeys().getKey("KEY_9");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankProductHoliday = bankCountryProductHolidaysCalendarData
					.getKeys().getKey("KEY_10");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			Iterator<Map<String, String>> itr = bankCountryProductHolidaysCalendarData
					.getData().iterator();
			while (itr.hasNext()) {
				String closingDay = itr.next().get("DATA_1");
				if (!businessCalendar.getClosingDays().contains(closingDay))
					businessCalendar.getClosingDays().add(closingDay);
			}
		}
		
		// Get all holidays at sub-product level
		if (bankCountrySubProductHolidaysCalendarData != null) {
			// Sub-product level, processed last under the same rules, so it can only extend what
			// the two levels above produced.
			String bankProductHoliday = bankCountrySubProductHolidaysCalendarData
					.getKeys().getKey("KEY_8");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankProductHoliday = bankCountrySubProductHolidaysCalendarData
					.getKeys().getKey("KEY_9");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			bankProductHoliday = bankCountrySubProductHolidaysCalendarData
					.getKeys().getKey("KEY_10");

			if (!"**".equals(bankProductHoliday)) {
				BusinessCalendar.DayOfWeek holidayOfWeek = businessCalendar
						.getDayOfWeek(bankProductHoliday);
				if (holidayOfWeek != null
						&& !businessCalendar.getWeeklyHolidays().contains(
								holidayOfWeek.day()))
					businessCalendar.getWeeklyHolidays().add(
							holidayOfWeek.day());
			}

			Iterator<Map<String, String>> itr = bankCountrySubProductHolidaysCalendarData
					.getData().iterator();
			while (itr.hasNext()) {
				String closingDay = itr.next().get("DATA_1");
				if (!businessCalendar.getClosingDays().contains(closingDay))
					businessCalendar.getClosingDays().add(closingDay);
			}
		}

		// The result is the union of all non-null levels.
		return businessCalendar;
	}

	
	private CutOffTime getCutOffFromData(ParameterData data) {
		// Maps P110 columns onto a CutOffTime: KEY_1 bank, KEY_2 product, KEY_3 sub-product, KEY_4
		// subscription, KEY_5 limit amount, KEY_6 country, DATA_1 hour, DATA_2 minute, DATA_3
		// timezone, DATA_4 offset.
		CutOffTime cutOff = new CutOffTime();
		try {
			cutOff.setBankAbbvName(data.getKeys().getKey("KEY_1"));
			cutOff.setProductCode(data.getKeys().getKey("KEY_2"));
			cutOff.setSubProductCode(data.getKeys().getKey("KEY_3"));
			cutOff.setSubscriptionPackage(data.getKeys().getKey("KEY_4"));
			// KEY_5 must hold text BigDecimal can parse, and DATA_1, DATA_2 and DATA_4 text
			// Integer.parseInt can parse.
			cutOff.setLimitAmount(new BigDecimal(data.getKeys().getKey("KEY_5")));
			cutOff.setCountry(data.getKeys().getKey("KEY_6"));
			cutOff.setHour(Integer.parseInt(data.getData("DATA_1")));
			cutOff.setMinute(Integer.parseInt(data.getData("DATA_2")));
			cutOff.setTimezone(data.getData("DATA_3"));
			cutOff.setOffset(Integer.parseInt(data.getData("DATA_4")));
		} catch (Exception e) {
			new GTPException(e);
		}
		return cutOff;
	}
	
	/**
	 * Sorts the given list in place, then walks it once, choosing a row by comparing the amount
	 * against each row's KEY_5 threshold.
	 */
	private CutOffTime getCutOffFromParameterDataList(List cutOffSet, BigDecimal amount){
		//sort the cutOffSet in order first locate on the sub-product code, then locate on the the amount.
		Collections.sort(cutOffSet, new Comparator<ParameterData>() {
			@Override
			public int compare(ParameterData paramData1, ParameterData paramData2) {
				ParameterKey keys1 = paramData1.getKeys();
				ParameterKey keys2 = paramData2.getKeys();
				//compare subproduct code
				int subproductCodeEqual = (keys2.getKey("KEY_3").compareTo(keys1.getKey("KEY_3")));
				// if subproduct code is the same, oder by amount
				if(subproductCodeEqual == 0){
					//order by KEY_5 (amount)
					return new BigDecimal(keys1.getKey("KEY_5")).compareTo(new BigDecimal(keys2.getKey("KEY_5")));
				}else{
					return subproductCodeEqual;
				}
			}
		});

		BigDecimal amountTemp = amount;
		CutOffTime cutOffTimeTemp = null;
		ParameterData tempParamData = null;
		for (Iterator ite = cutOffSet.iterator(); ite.hasNext();) {
			ParameterData paramData = (ParameterData) ite.next();
			BigDecimal configuredAmount = new BigDecimal(paramData.getKeys()
					.getKey("KEY_5"));
			// BigDecimal.compareTo returns only -1, 0 or 1, so the three branches cover every
			// case; it ignores scale, so 1000 and 1000.00 count as equal.
			int value = amountTemp.compareTo(configuredAmount);;
			// An exact threshold match wins immediately.
			if (value == 0) {
				cutOffTimeTemp = getCutOffFromData(paramData);
				break;
			} else if (value == 1) {
				// The amount is above this threshold, so remember the row; if it is the last row,
				// use it, so an amount above every threshold gets the highest one.
				tempParamData = paramData;
				if(!ite.hasNext()){
					cutOffTimeTemp = getCutOffFromData(tempParamData);
					break;
				}
			} else if (value == -1) {
				// The first threshold above the amount ends the walk with the previous row. With
				// thresholds 0, 1000 and 5000, an amount of 2500 passes 0 and 1000 and stops at
				// 5000, returning the 1000 row. An amount of 6000 returns the 5000 row, and -5
				// stops at 0 with nothing remembered and returns null.
				if(tempParamData != null){
					cutOffTimeTemp = getCutOffFromData(tempParamData);
				}
				break;
			}
		}
		// Also null when the list is empty.
		return cutOffTimeTemp;
		
	}

	/**
	 * The method used to filter cutoff parameters with given key and value. 
	 * For example, it is called to get the cut-off parameters for Product = 02.
	 * If these parameters are found, get them. Otherwise, get the '**' or '*' runtime parameters.
	 * 
	 * @param parameterDataSet
	 * @param key 
	 * @param keyValue
	 * @return filted cutoff parameters
	 */
	private ParameterDataSet getDataSet(ParameterDataSet parameterDataSet, String key, String keyValue) {
		
		// Two passes: first take rows whose key equals keyValue exactly; only if none match, take
		// rows holding "**" or "*" in that key.
		ParameterDataSet dataSet = new ParameterDataSet();
		for (Iterator iterator = parameterDataSet.iterator(); iterator.hasNext();) {	
			ParameterData parameterData = (ParameterData) iterator.next();
			// A null keyValue matches nothing in the first pass and falls straight to the wildcard
			// rows; an empty string behaves the same unless a row stores an empty value.
			if (keyValue != null && keyValue.equals(parameterData.getKeys().getKey(key))) {
				dataSet.add(parameterData);
			}
		}
		
		//if there is not matched cut-off parameters, configure with '**'
		if(dataSet.isEmpty()) {
			for (Iterator iterator = parameterDataSet.iterator(); iterator.hasNext();) {	
				ParameterData parameterData = (ParameterData) iterator.next();
				if ("**".equals(parameterData.getKeys().getKey(key)) ||
					"*".equals(parameterData.getKeys().getKey(key))) {
					dataSet.add(parameterData);
				}
			}
		}

		// Output appears only when debug logging is enabled.
		logCutoffParameters(dataSet, key);
		return dataSet;
	}

	/**
     * Helper for debug the cut-off time parameters.
     */
	private static void logCutoffParameters(ParameterDataSet dataSet, String key) {
		// Returns early unless debug logging is on and there is something to print, so the number
		// parsing below runs only in debug mode.
		if (! LOG.isDebugEnabled() || dataSet == null || dataSet.isEmpty() || key == null) {
			return;
		}
		
		// Label for the key that was filtered; any other key leaves it blank.
		String level = "";
		if ("KEY_2".equals(key)) {
			level = "Product";
		} else if ("KEY_3".equals(key)) {
			level = "Product Type";
		} else if ("KEY_4".equals(key)) {
			level = "Subscription Code";
		} else if ("KEY_5".equals(key)) {
			level = "Amount";
		} else if ("KEY_9".equals(key)) {
			level = "Specific Day";
		}

		// The fixed text alone is longer than 60 characters, so the substring never fails and
		// every header line has the same width.
		LOG.debug(("------------------ cut-off parameters : " + level + " ----------------------------------------").substring(0, 60));
		for (Iterator iterator = dataSet.iterator(); iterator.hasNext();) {	
			ParameterData data = (ParameterData) iterator.next();
			// Columns in order: product, sub-product, amount, KEY_9, subscription, hour, minute,
			// offset.
			LOG.debug("|" + data.getKeys().getKey("KEY_2") + "\t"
					+ data.getKeys().getKey("KEY_3") + "\t"
					+ new BigDecimal(data.getKeys().getKey("KEY_5")) + "\t"
					+ data.getKeys().getKey("KEY_9") + "\t"
					+ data.getKeys().getKey("KEY_4") + "\t"
					+ Integer.parseInt(data.getData("DATA_1")) + "\t"
					+ Integer.parseInt(data.getData("DATA_2")) + "\t"
					+ Integer.parseInt(data.getData("DATA_4")) + "|");
		}
		LOG.debug("-------------------------------------------------------------");
	}
	
	@Override
	@Deprecated
	public CutOffTime getCutOffTime(final String bankAbbvName, final String country,
			final String productCode, final String subProductCode, final String subscriptionPackage, final BigDecimal amount)
			throws GTPException {
		// Delegates with a null currency, which the full overload turns into the "*" wildcard.
		return getCutOffTime(bankAbbvName, country, null, productCode, subProductCode, subscriptionPackage, amount);
	}
	/**
	 * Get the cut-off times.
	 * 
	 * With an amount, all matching parameters are filtered by product, sub-product and
	 * subscription package, then the entry fitting the amount is picked. Without an amount,
	 * only the parameters at amount 0 are considered.
	 */
	@Override
	public CutOffTime getCutOffTime(final String bankAbbvName, final String country, final String curCode,
			final String productCode, final String subProductCode, 
			final String subscriptionPackage, final BigDecimal amount)
			throws GTPException {
		// P110 key layout: KEY_1 bank, KEY_2 product, KEY_3 sub-product, KEY_4 subscription, KEY_5
		// amount, KEY_6 country, KEY_8 currency; blank arguments become "*".
		ParameterKey keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P110");
		keys.setBrch_code("00001");
		if (bankAbbvName != null && !bankAbbvName.equals(""))
			keys.addKey("KEY_1", bankAbbvName);
		else
			keys.addKey("KEY_1", "*");
		if (country != null && !country.equals(""))
			keys.addKey("KEY_6", country);
		else
			keys.addKey("KEY_6", "*");
		
		// Adding currency check
		if (curCode == null || curCode.isEmpty() || "".equals(curCode)) 
			keys.addKey("KEY_8", "*");
		else 
			keys.addKey("KEY_8", curCode);
		
		// As with holidays, a sub-product given without a product is dropped and both keys become
		// "*".
		if (productCode != null && !"".equals(productCode)) {
			keys.addKey("KEY_2", productCode);
			if (subProductCode != null && !"".equals(subProductCode))
				keys.addKey("KEY_3", subProductCode);
			else
				keys.addKey("KEY_3", "*");
		} else {
			keys.addKey("KEY_2", "*");
			keys.addKey("KEY_3", "*");
		}

		// Records whether a real package was given, because the filters below choose between exact
		// and "*" subscription rows on it.
		boolean subscriptionExists = false;
		if (subscriptionPackage != null && !"".equals(subscriptionPackage)) {
			keys.addKey("KEY_4", subscriptionPackage);
			subscriptionExists = true;
		} else
			keys.addKey("KEY_4", "*");

		if (amount != null) {
			// The amount path loads the candidate set for these keys and narrows it in memory;
			// unlike the no-amount path, KEY_5 is left out of the key here.
			ParameterDataSet cutOffSet = new ParameterDataSet(keys, true);
			ParameterDataSet cutOffSetNew = new ParameterDataSet();
			// The product filter always runs; with no product, the null or empty code matches
			// nothing exactly, so the "*" or "**" rows are kept.
			cutOffSet = getDataSet(cutOffSet, "KEY_2", productCode);
			if (subProductCode != null && !"".equals(subProductCode)) {
				// The sub-product filter runs only when one is given; otherwise rows for every
				// sub-product remain, and the later sort puts specific codes first.
				cutOffSet = getDataSet(cutOffSet, "KEY_3", subProductCode);
			}
			if (subscriptionExists) {
				boolean subscriptionPackageFound = false;
				// Exact subscription rows are preferred, and "*" rows are taken only if none
				// exist; unlike getDataSet, "**" is not accepted here.
				for (Iterator itr = cutOffSet.iterator(); itr.hasNext();) {
					ParameterData paramData = (ParameterData) itr.next();
					String subscriptionKey = paramData.getKeys().getKey("KEY_4");
					if (subscriptionPackage != null
							&& subscriptionPackage.equals(subscriptionKey)) {
						cutOffSetNew.add(paramData);
						subscriptionPackageFound = true;
					}
				}

				if (!subscriptionPackageFound)
					for (Iterator itr = cutOffSet.iterator(); itr.hasNext();) {
						ParameterData paramData = (ParameterData) itr.next();
						String subscriptionKey = paramData.getKeys().getKey("KEY_4");
						if ("*".equals(subscriptionKey)) {
							cutOffSetNew.add(paramData);
						}
					}

				cutOffSet = cutOffSetNew;
			} else {
				// Without a package, only "*" subscription rows qualify.
				for (Iterator itr = cutOffSet.iterator(); itr.hasNext();) {
					ParameterData paramData = (ParameterData) itr.next();
					String subscriptionKey = paramData.getKeys().getKey("KEY_4");
					if ("*".equals(subscriptionKey))
						cutOffSetNew.add(paramData);
				}
				cutOffSet = cutOffSetNew;
			}
			// Chooses the row by amount threshold; the result may be null.
			return getCutOffFromParameterDataList(cutOffSet, amount);
		} else {
			
			// Without an amount, only rows stored at threshold "0" are read.
			keys.addKey("KEY_5", AMOUNT_ZERO);
			List cutOffTimeList = ParameterData.retrieveAllParameterSet(keys);

			CutOffTime cutOffTimeTemp = null;
			if (subscriptionExists) {
				boolean subscriptionPackageFound = false;
				// There is no break, so each matching row overwrites the previous one and the last
				// exact match in list order wins; the "*" passes below work the same way.
				for (Iterator itr = cutOffTimeList.iterator(); itr.hasNext();) {
					ParameterData paramData = (ParameterData) itr.next();
					String subscriptionKey = paramData.getKeys().getKey("KEY_4");
					if (subscriptionPackage != null
							&& subscriptionPackage.equals(subscriptionKey)) {
						cutOffTimeTemp = getCutOffFromData(paramData);
						subscriptionPackageFound = true;
					}
				}

				if (!subscriptionPackageFound)
					for (Iterator itr = cutOffTimeList.iterator(); itr.hasNext();) {
						ParameterData paramData = (ParameterData) itr.next();
						String subscriptionKey = paramData.getKeys().getKey("KEY_4");
						if ("*".equals(subscriptionKey)) {
							cutOffTimeTemp = getCutOffFromData(paramData);
						}
					}
			} else {
				for (Iterator itr = cutOffTimeList.iterator(); itr.hasNext();) {
					ParameterData paramData = (ParameterData) itr.next();
					String subscriptionKey = paramData.getKeys().getKey("KEY_4");
					if ("*".equals(subscriptionKey))
						cutOffTimeTemp = getCutOffFromData(paramData);
				}
			}
			// Null when no row in the list passes the subscription filter.
			return cutOffTimeTemp;
		}
	}
}
