/*
 * Creates and updates holiday calendars stored as "P109" large-parameter records. Each record is
 * one key row (bank, product code, sub product code, currency, up to two weekly holidays) plus one
 * data row per non-business date. Create validates the input, rejects a duplicate of an existing
 * calendar for the bank, converts dates from yyyy-MM-dd to dd/MM/yyyy and saves. Update validates,
 * loads the stored key and dates, merges in the new dates, deletes the old rows and re-inserts
 * them with saveData. Validation problems surface as ValidationFieldException through
 * throwException, and database failures are wrapped in GTPException.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendars;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendarsUpdate;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParametersFactory;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so calls share no state; each database method opens and closes its own
 * connection.
 */
public class HolidayCalendarService {

	/**
	 * Pattern of the date strings written to DATA_1 and read back from stored calendars.
	 */
	private static final String DBFORMAT = "dd/MM/yyyy";
	/**
	 * Pattern the API caller must use for every date; validateDates parses with it strictly.
	 */
	private static final String APIFORMAT = "yyyy-MM-dd";
	/**
	 * Marks a key column as matching any value; saveData writes a "0" digit for it in the wildcard
	 * indicator.
	 */
	private static final String WILDCARD = "*";

	/**
	 * Accepted product codes besides the wildcard; validateMandatoryFields matches them by exact,
	 * case-sensitive name.
	 */
	private static enum productCodesEnum {
		FT, BK, TD;
	}

	/**
	 * Accepted weekly holiday codes, matched case-sensitively by validateWeeklyHolidays.
	 */
	private static enum weeklyHolidaysEnum {
		SU, MO, TU, WE, TH, FR, SA;
	}

	private static final Logger LOG = LoggerFactory.getLogger(HolidayCalendarService.class);
	private static final String WEEKLY_HOLIDAY_ERROR_MESSAGE = "Weekly Holidays should be one from the list [SU,MO,TU,WE,TH,FR,SA]";

	/**
	 * Twenty-one placeholders: param_id first, then DATA_1 to DATA_20, bound in that order by
	 * saveData.
	 */
	public static final String INSERTDATAQUERY = "insert into GTP_LARGE_PARAM_DATA"
			+ " (param_id, data_1,data_2,data_3,data_4,data_5,data_6,  "
			+ "data_7,data_8,data_9,data_10,data_11,data_12,  "
			+ "data_13,data_14,data_15,data_16,data_17,data_18, "
			+ "data_19,data_20)  values ( ?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?  )";

	/**
	 * Returns the param id held by the key after save; any validation failure or duplicate throws
	 * before anything is written.
	 */
	public String createNewHolidayCalendar(HolidayCalendars holidayCalendar) throws GTPException {
		LOG.info("Creating holiday calendar");

		validateInputParametersForCreate(holidayCalendar);

		LargeParameterData newCalendar = new LargeParameterData();

		// Branch, parameter id and wildcard company are fixed, so calendars differ only by the
		// KEY_ columns set here.
		LargeParameterKey key = new LargeParameterKey();
		key.setBrch_code("00001");
		key.setParm_id("P109");
		key.setCompany_id(WILDCARD);
		key.put("KEY_1", holidayCalendar.getBankname());
		key.put("KEY_2", holidayCalendar.getProductCode());
		key.put("KEY_3", holidayCalendar.getSubProductCode());

		// A missing currency is stored as "**", so a calendar with no currency is a distinct
		// combination from one with a currency.
		if (StringUtils.isNotBlank(holidayCalendar.getCurrency())) {
			key.put("KEY_5", holidayCalendar.getCurrency());
		} else {
			key.put("KEY_5", "**");
		}

		newCalendar.setKeys(key);

		// The duplicate check runs before the weekly holidays are added to the key; calendarExists
		// compares only the columns the P109 configuration marks mandatory or currency-typed.
		if (calendarExists(newCalendar, holidayCalendar)) {
			String fieldMessage = new StringBuilder("[").append(holidayCalendar.getBankname()).append(",")
					.append(holidayCalendar.getProductCode()).append(",").append(holidayCalendar.getSubProductCode())
					.append("]").toString();
			throwException(fieldMessage, "Holiday Calendar for the given combination already exists");
		}

		// Zero weekly holidays leave KEY_8 and KEY_9 unset; validation has already capped the list
		// at two.
		if (holidayCalendar.getWeeklyHolidays() != null && holidayCalendar.getWeeklyHolidays().size() == 1) {
			key.put("KEY_8", holidayCalendar.getWeeklyHolidays().get(0));
		} else if (holidayCalendar.getWeeklyHolidays() != null && holidayCalendar.getWeeklyHolidays().size() == 2) {
			key.put("KEY_8", holidayCalendar.getWeeklyHolidays().get(0));
			key.put("KEY_9", holidayCalendar.getWeeklyHolidays().get(1));
		}

		newCalendar.setKeys(key);

		List<Map<String, String>> list = new ArrayList<>();

		// Dates are already validated, so conversion should yield one DB-format string per input
		// date, each becoming its own data row.
		List<String> convertedList = convertDatesToDbFormat(holidayCalendar.getNonBusinessDates());

		for (String convertedNonBusinessDate : convertedList) {
			HashMap<String, String> dataMap = new HashMap<>();
			dataMap.put("DATA_1", convertedNonBusinessDate);

			list.add(dataMap);

		}

		newCalendar.setData(list);

		newCalendar.save();

		return key.getParam_id();
	}

	/**
	 * Returns the row count from the last data insert in saveData, and writes the stored param id
	 * back into calendarUpdate as the calendar id.
	 */
	public int updateHolidayCalendar(HolidayCalendarsUpdate calendarUpdate) throws GTPException {
		LOG.info("Updating Holiday Calendar");

		validateInputParametersForUpdate(calendarUpdate);

		LargeParameterData existingCalendarParam = new LargeParameterData();

		// Same fixed branch, parameter id and company as createNewHolidayCalendar, so the lookup
		// finds calendars made there.
		existingCalendarParam.getKeys().setBrch_code("00001");
		existingCalendarParam.getKeys().setParm_id("P109");
		existingCalendarParam.getKeys().setCompany_id(WILDCARD);

		existingCalendarParam.getKeys().addKey("KEY_1", calendarUpdate.getBankname());
		existingCalendarParam.getKeys().addKey("KEY_2", calendarUpdate.getProductCode());
		existingCalendarParam.getKeys().addKey("KEY_3", calendarUpdate.getSubProductCode());

		if (StringUtils.isNotBlank(calendarUpdate.getCurrency())) {
			existingCalendarParam.getKeys().addKey("KEY_5", calendarUpdate.getCurrency());
		} else {
			existingCalendarParam.getKeys().addKey("KEY_5", "**");
		}

		// Besides returning the param id, this call fills existingCalendarParam's keys and its
		// stored date rows; a blank id means no matching calendar.
		if (StringUtils.isBlank(retrieveExistingCalendarFromDB(existingCalendarParam.getKeys(),
				existingCalendarParam))) {
			String fieldMessage = new StringBuilder("[").append(calendarUpdate.getBankname()).append(",")
					.append(calendarUpdate.getProductCode()).append(",").append(calendarUpdate.getSubProductCode())
					.append("]").toString();
			throwException(fieldMessage, "Requested Calendar does not exists, cannot update");
		}

		// Merging before the delete means a rejected merge throws while the stored calendar is
		// still intact.
		updateExistingCalendarWithNewDates(existingCalendarParam, calendarUpdate);

		// Removes the stored key and data rows so saveData can re-insert the merged calendar.
		delete(existingCalendarParam.getKeys());

		List<String> newWeeklyHolidays = calendarUpdate.getWeeklyHolidays();

		// With no weekly holidays supplied, KEY_8 and KEY_9 keep the values loaded from the
		// database; one day writes "**" to KEY_9 so a stored second day is cleared.
		if (newWeeklyHolidays != null && newWeeklyHolidays.size() == 1) {
			existingCalendarParam.getKeys().addKey("KEY_8", calendarUpdate.getWeeklyHolidays().get(0));
			existingCalendarParam.getKeys().addKey("KEY_9", "**");
		} else if (newWeeklyHolidays != null && newWeeklyHolidays.size() == 2) {
			existingCalendarParam.getKeys().addKey("KEY_8", calendarUpdate.getWeeklyHolidays().get(0));
			existingCalendarParam.getKeys().addKey("KEY_9", calendarUpdate.getWeeklyHolidays().get(1));
		}

		// The param id was set by the lookup, so saveData skips generateId and the rows return
		// under the same id.
		int updateCount = saveData(existingCalendarParam);

		calendarUpdate.setCalendarId(Integer.parseInt(existingCalendarParam.getKeys().getParam_id()));

		return updateCount;
	}

	/**
	 * Replaces the data rows of existingHoliday with stored dates plus new non-business dates
	 * minus special business dates, all in dd/MM/yyyy form, and writes the same list back into
	 * calendarUpdate.
	 */
	private void updateExistingCalendarWithNewDates(LargeParameterData existingHoliday,
			HolidayCalendarsUpdate calendarUpdate) {
		LOG.info("Adding new dates to existing calendar");

		Set<String> nonBusinessDatesSet = new HashSet<>();

		List<Map<String, String>> list = new ArrayList<>();

		List<String> newNonBusinessDates = calendarUpdate.getNonBusinessDates() != null
				? convertDatesToDbFormat(calendarUpdate.getNonBusinessDates())
				: new ArrayList<>();

		List<String> specialBusinesDates = calendarUpdate.getSpecialBusinessDates() != null
				? convertDatesToDbFormat(calendarUpdate.getSpecialBusinessDates())
				: new ArrayList<>();

		// Collects the stored DATA_1 values loaded by retrieveExistingCalendarFromDB; the set also
		// drops repeats.
		Iterator<Map<String, String>> iter = existingHoliday.getData().iterator();
		while (iter.hasNext()) {

			Map<String, String> data = iter.next();

			String nonBusinessDate = data.get("DATA_1");

			nonBusinessDatesSet.add(nonBusinessDate);

		}

		// A date in both lists is rejected before any merging, so the result never depends on the
		// order of the add and remove steps.
		if (!newNonBusinessDates.isEmpty() && !specialBusinesDates.isEmpty()) {
			for (String nonBusinessDate : newNonBusinessDates) {
				if (specialBusinesDates.contains(nonBusinessDate)) {
					throwException(nonBusinessDate,
							"Date cannot be both Non Business Date and Special Business Date");
				}
			}
		}

		// Example: stored {01/01/2030, 25/12/2030}, new 2030-05-01, special 2030-12-25 gives
		// {01/01/2030, 01/05/2030} after the add and the remove.
		nonBusinessDatesSet.addAll(newNonBusinessDates);

		nonBusinessDatesSet.removeAll(specialBusinesDates);

		// Refuses an update that would leave the calendar with no non-business dates at all.
		if (nonBusinessDatesSet.isEmpty()) {
			throwException(specialBusinesDates.toString(),
					"Invalid Operation, cannot change all existing non business dates to special business dates");
		}

		// The list comes from a HashSet, so the order of the re-inserted rows is unspecified.
		calendarUpdate.setNonBusinessDates(Arrays.asList(nonBusinessDatesSet.toArray()));

		for (String convertedNonBusinessDate : calendarUpdate.getNonBusinessDates()) {
			HashMap<String, String> dataMap = new HashMap<>();
			dataMap.put("DATA_1", convertedNonBusinessDate);

			list.add(dataMap);

		}

		existingHoliday.setData(list);
	}

	/**
	 * The non-business date list is passed on even when null, and validateDates rejects null or
	 * empty on create; a null weekly list counts as no weekly holidays.
	 */
	private void validateInputParametersForCreate(HolidayCalendars holidayCalendar) throws GTPException {
		String bankName = holidayCalendar.getBankname();

		String productCode = holidayCalendar.getProductCode();

		String subProductCode = holidayCalendar.getSubProductCode();

		String currency = holidayCalendar.getCurrency();

		List<String> nonBusinessDates = holidayCalendar.getNonBusinessDates();

		List<String> weeklyHolidays = holidayCalendar.getWeeklyHolidays() != null ? holidayCalendar.getWeeklyHolidays()
				: new ArrayList<>();

		validateMandatoryFields(bankName, productCode, subProductCode, currency);

		validateWeeklyHolidays(weeklyHolidays);

		validateDates(nonBusinessDates, false);
	}

	/**
	 * Every list defaults to empty, so an update may carry only some of them; both date lists are
	 * checked as update events, which allows them to be empty and forces the past-date check.
	 */
	private void validateInputParametersForUpdate(HolidayCalendarsUpdate calendarUpdate) throws GTPException {
		LOG.debug("Validating input parameters");

		String bankName = calendarUpdate.getBankname();

		String productCode = calendarUpdate.getProductCode();

		String subProductCode = calendarUpdate.getSubProductCode();

		String currency = calendarUpdate.getCurrency();

		List<String> nonBusinessDates = calendarUpdate.getNonBusinessDates() != null
				? calendarUpdate.getNonBusinessDates()
				: new ArrayList<>();

		List<String> specialBusinessDates = calendarUpdate.getSpecialBusinessDates() != null
				? calendarUpdate.getSpecialBusinessDates()
				: new ArrayList<>();

		List<String> weeklyHolidays = calendarUpdate.getWeeklyHolidays() != null ? calendarUpdate.getWeeklyHolidays()
				: new ArrayList<>();

		validateMandatoryFields(bankName, productCode, subProductCode, currency);

		validateWeeklyHolidays(weeklyHolidays);

		validateDates(nonBusinessDates, true);

		validateDates(specialBusinessDates, true);

	}

	/**
	 * Throws on the first failing field, checking bank, product code, sub product code and
	 * currency in that order.
	 */
	private void validateMandatoryFields(String bankName, String productCode, String subProductCode, String currency)
			throws GTPException {
		LOG.debug("Validating mandatory fields");

		if (StringUtils.isBlank(bankName)) {
			throwException(new StringBuilder("BankName : ").append(bankName).toString(), "Bank name cannot be empty");
		} else {
			// The bank must resolve to a company of type "01"; an unknown name is reported as an
			// invalid bank, while a null company passes this check.
			GTPCompany company = null;
			try {
				company = GTPSecurity.getCompany(bankName);
				if (company != null && !"01".equals(company.getType())) {
					throwException(new StringBuilder("BankName : ").append(bankName).toString(),
							"Holiday Calendars can only be created for a Bank");
				}
			} catch (CompanyNotFoundException e) {
				LOG.error("Company not found");
				throwException(new StringBuilder("BankName : ").append(bankName).toString(), "Invalid Bank Name");
			}
		}

		if (StringUtils.isBlank(productCode)) {
			throwException(new StringBuilder("ProductCode : ").append(productCode).toString(),
					"Product Code cannot be empty");
		} else if (!WILDCARD.equals(productCode)) {
			boolean found = false;
			for (productCodesEnum productCodeEnum : productCodesEnum.values()) {
				if (productCode.equals(productCodeEnum.toString())) {
					found = true;
					break;
				}
			}

			if (!found) {
				throwException(productCode, "Allowed product codes are [*,FT,BK,TD]");
			}

		}

		if (StringUtils.isBlank(subProductCode)) {
			throwException(new StringBuilder("SubProductCode : ").append(subProductCode).toString(),
					"Sub product code cannot be empty");
		} else if (!WILDCARD.equals(subProductCode)) {
			// Sub product codes are looked up by the product code, which may itself be the
			// wildcard.
			List<String> subProductCodes = ProductFactory.getSubProductCode(productCode);
			if (!subProductCodes.contains(subProductCode)) {
				throwException(subProductCode, "Invalid sub product code");
			}
		}

		// Currency is optional; when given it must be configured for the bank named above.
		if (StringUtils.isNotBlank(currency)) {
			boolean valid = Utils.ValidateCurrencyCode(currency, bankName);

			if (!valid) {
				throwException(currency, new StringBuilder("Currency = ").append(currency)
						.append(" is not configured for the given bank").toString());
			}
		}
	}

	/**
	 * Accepts zero, one or two distinct weekly holiday codes; the caller must pass a non-null
	 * list.
	 */
	private void validateWeeklyHolidays(List<String> weeklyHolidays) throws ValidationFieldException {
		LOG.debug("Validating weekly holidays");

		boolean found;
		// Equivalent to weeklyHolidays.size(); sizes above 2 fall to the default branch.
		int weeklyHolidaySize = weeklyHolidays.isEmpty() ? 0 : weeklyHolidays.size();

		switch (weeklyHolidaySize) {
		case 0:
			break;
		// A single day must be non-blank and equal, case included, to one of the enum names.
		case 1:
			String weeklyHoliday = weeklyHolidays.get(0);
			found = false;
			if (StringUtils.isBlank(weeklyHoliday)) {
				throwException(new StringBuilder("Weekly Holiday = ").append(weeklyHoliday).toString(),
						WEEKLY_HOLIDAY_ERROR_MESSAGE);
			}

			for (weeklyHolidaysEnum day : weeklyHolidaysEnum.values()) {
				if (day.toString().equals(weeklyHoliday)) {
					found = true;
					break;
				}
			}
			if (!found) {
				throwException(weeklyHoliday, WEEKLY_HOLIDAY_ERROR_MESSAGE);
			}
			break;
		case 2:
			String day1 = weeklyHolidays.get(0);
			String day2 = weeklyHolidays.get(1);
			// Rejects blanks and a repeated day, with case ignored, so the count below can reach 2
			// only when both days are valid.
			if (StringUtils.isBlank(day1) || StringUtils.isBlank(day2) || day1.equalsIgnoreCase(day2)) {
				throwException(weeklyHolidays.toString(), WEEKLY_HOLIDAY_ERROR_MESSAGE);
			}

			// Counts enum values equal to either day; ["SA","SU"] gives 2, while ["SA","XX"] gives
			// 1 and is rejected.
			int foundBoth = 0;
			for (weeklyHolidaysEnum day : weeklyHolidaysEnum.values()) {
				if (day1.equals(day.toString()) || day2.equals(day.toString())) {
					foundBoth++;
				}
			}

			if (foundBoth < 2) {
				throwException(weeklyHolidays.toString(), WEEKLY_HOLIDAY_ERROR_MESSAGE);
			}
			break;
		default:
			throwException(weeklyHolidays.toString(), "Number of Weekly Holidays supported is either [0,1,2]");
		}

	}

	/**
	 * Collects format and past-date failures from every date and throws them together, while blank
	 * or duplicate entries throw at once.
	 */
	private void validateDates(List<String> dates, boolean updateEvent) throws ValidationFieldException {
		LOG.debug("Validating dates");

		// A new formatter per call keeps SimpleDateFormat, which holds parse state, from being
		// shared.
		SimpleDateFormat format = new SimpleDateFormat(APIFORMAT);
		format.setLenient(false);

		List<ValidationFailure> validationList = new ArrayList<>();

		Date currentDate = new Date();

		// Empty or null is only an error on create; an update may leave the list out.
		if (dates == null || dates.isEmpty()) {
			if (!updateEvent) {
				throwException(String.valueOf(dates), "Atleast one date is required");
			}
		} else {
			checkEmptyOrNullDates(dates);

			// Duplicates are exact string matches, compared before any parsing.
			if (checkDuplicateDates(dates)) {
				throwException(dates.toString(), "Dates cannot contain duplicate entries");
			}

			for (String date : dates) {
				try {
					// The format is not lenient, so out-of-range fields fail instead of rolling
					// over. The split check below only rejects fields of the wrong
					// width, for example a one-digit month.
					Date nonBusinessDate = format.parse(date);

					// "2030-1-05" parses, then splits into widths 4, 1, 2 and is reported as
					// Illegal Date Format.
					String[] dateSplit = date.split("-");
					if (dateSplit.length == 3
							&& (dateSplit[0].length() != 4 || dateSplit[1].length() != 2 || dateSplit[2].length() != 2)) {
						addToValidationList(validationList, date, "Illegal Date Format");
					} else if (DefaultResourceProvider.HOLIDAY_CALENDAR_PAST_DATE_VALIDATION_ENABLED || updateEvent) {
						if (currentDate.compareTo(nonBusinessDate) > 0) {
							addToValidationList(validationList, date, "Date should be greater than current Date");
						}
					}
				} catch (ParseException e) {
					LOG.error(e.getMessage());
					addToValidationList(validationList, date, "Illegal Date Format");
				}
			}

		}

		// The thrown exception carries one ValidationFailure per bad date.
		if (!validationList.isEmpty()) {
			throw new ValidationFieldException(validationList);
		}
	}

	/**
	 * Throws on the first blank entry, reporting the whole list as the field.
	 */
	private void checkEmptyOrNullDates(List<String> dates) {
		for (String date : dates) {
			if (StringUtils.isBlank(date)) {
				throwException(dates.toString(), "Dates cannot have empty/null values");
			}
		}
	}

	/**
	 * Returns true when a stored calendar for the same bank has equal, non-null values in every
	 * mandatory or currency-typed key column of the P109 configuration.
	 */
	private boolean calendarExists(LargeParameterData newCalendar, HolidayCalendars holidayCalendar)
			throws GTPException {
		MaintainParameter maintParm = MaintainParametersFactory.getInstance().getParameter("P109");

		List<Key> mandatoryFields = new ArrayList<>();
		// Currency-typed keys count even when not mandatory, so calendars differing only by
		// currency are distinct.
		for (Key key : maintParm.getKeys()) {
			if (key.getMandatory() || "currency".equalsIgnoreCase(key.getType())) {
				mandatoryFields.add(key);
			}
		}

		// Stored calendars are selected by the bank name, so only that bank's calendars are
		// compared.
		LargeParameterDataSet existingCalendars = getExistingCalendarsFromDB(holidayCalendar.getBankname(), maintParm);

		Enumeration enumeration = existingCalendars.elements();
		while (enumeration.hasMoreElements()) {
			LargeParameterData parameter = (LargeParameterData) enumeration.nextElement();

			Iterator<Key> mandatoryFieldIterator = mandatoryFields.iterator();
			int count = 0;
			while (mandatoryFieldIterator.hasNext()) {
				Key key = mandatoryFieldIterator.next();
				String existingKeyValue = (String) parameter.getKeys().get(key.getColumn());
				String newKeyValue = (String) newCalendar.getKeys().get(key.getColumn());
				// A stored null value never matches, even when the new value is also null.
				if (existingKeyValue != null && existingKeyValue.equals(newKeyValue)) {
					count++;
				}
			}

			// Every compared column matched, so this stored calendar already covers the new
			// combination.
			if (count == mandatoryFields.size()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds one failure to a list that validateDates throws together at the end.
	 */
	private void addToValidationList(List<ValidationFailure> validationList, String field, String description) {
		ValidationFailure failure = new ValidationFailure();
		failure.setDescription(description);
		failure.setField(field);
		validationList.add(failure);
	}

	/**
	 * Pairwise comparison of every entry with each later entry, stopping at the first equal pair.
	 */
	private boolean checkDuplicateDates(List<String> datesList) {
		int i = datesList.size();
		for (int j = 0; j < i; ++j) {
			String date = datesList.get(j);
			for (int k = j + 1; k < i; ++k) {
				String nextDate = datesList.get(k);
				if (nextDate.equals(date)) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Logs and throws a one-entry ValidationFieldException; it always throws, so callers never
	 * continue past it.
	 */
	private void throwException(String field, String description) throws ValidationFieldException {

		LOG.error(new StringBuilder("Validation Error in field : ").append(field).append(" with description : ")
				.append(description).toString());
		List<ValidationFailure> validationList = new ArrayList<>();
		ValidationFailure failure = new ValidationFailure();
		failure.setDescription(description);
		failure.setField(field);
		validationList.add(failure);
		throw new ValidationFieldException(validationList);
	}

	/**
	 * Converts yyyy-MM-dd strings to dd/MM/yyyy, for example "2030-12-25" to "25/12/2030"; an
	 * unparseable entry is logged and left out, so the result can be shorter than the input.
	 */
	private List<String> convertDatesToDbFormat(List<String> datesToConvert) {
		SimpleDateFormat apiDateFormat = new SimpleDateFormat(APIFORMAT);
		SimpleDateFormat paramDateFormat = new SimpleDateFormat(DBFORMAT);
		Date date = null;
		List<String> formattedHolidays = new ArrayList<>();
		for (String apiDate : datesToConvert) {
			try {
				date = apiDateFormat.parse(apiDate);
				formattedHolidays.add(paramDateFormat.format(date));
			} catch (ParseException e) {
				LOG.error("Error parsing date");
			}

		}
		return formattedHolidays;
	}

	/**
	 * Builds the key for looking up a bank's calendars from the P109 configuration: its parameter
	 * id, the fixed branch and the default company.
	 */
	private static LargeParameterDataSet getExistingCalendarsFromDB(String bankName,
			MaintainParameter exisitingCalendarConfig) throws GTPException {
		LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id(exisitingCalendarConfig.getParmid());
		keys.setBrch_code("00001");
		keys.setCompany_id(exisitingCalendarConfig.getCompanyId().getDefaultvalue());
		for (Key key : exisitingCalendarConfig.getKeys()) {
			// Hidden keys are filled in: the bank-name key gets the caller's bank name, the others
			// their configured default.
			if (key.getHidden()) {
				if (key.getType().equals("BANKABBREVNAME")) {
					keys.put(key, bankName);
				} else {
					keys.put(key, key.getDefaultvalue());
				}
			}
		}
		return new LargeParameterDataSet(keys);
	}

	/**
	 * Loads the calendar whose key matches paramKeys on parameter id, branch, company, KEY_1,
	 * KEY_2, KEY_3 and KEY_5 into data, and returns its param id, or null when no row matches.
	 */
	public String retrieveExistingCalendarFromDB(LargeParameterKey paramKeys, LargeParameterData data)
			throws GTPException {
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String paramId = null;
		List<String> params = new ArrayList<>();

		StringBuilder builder = new StringBuilder();

		// data keeps paramKeys as its old keys, and the param id found below is set on them as
		// well.
		data.setOldKeys(paramKeys);
		// The order puts the key with the most specific wildcard indicator first, then the highest
		// param id, and the first row supplies the keys.
		builder.append(
				"select param.data_1, lkey.param_id, lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_5, lkey.key_8, lkey.key_9, lkey.key_10, ")
				.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id ").append(" from ")
				.append("GTP_LARGE_PARAM_KEY").append(" lkey, ").append("GTP_LARGE_PARAM_DATA").append(" param ")
				.append(" where lkey.parm_id= ? ").append(" and lkey.brch_code in (?) ")
				.append(" and lkey.company_id in (?)").append(" and lkey.param_id = param.param_id")
				.append(" and lkey.key_1 = ? and lkey.key_2 = ? and lkey.key_3 = ? and lkey.key_5 = ? ")
				.append(" order by lkey.wild_card_ind desc, param.param_id desc");

		params.add(paramKeys.getParm_id());
		params.add(paramKeys.getBrch_code());
		params.add(paramKeys.getCompany_id());
		params.add(paramKeys.getKey("KEY_1"));
		params.add(paramKeys.getKey("KEY_2"));
		params.add(paramKeys.getKey("KEY_3"));
		params.add(paramKeys.getKey("KEY_5"));

		Connection connection = null;
		try {
			connection = PoolBrokerService.getConnection();
			pstmt = connection.prepareStatement(builder.toString());
			Utils.bindValueToPreparedStatement(pstmt, params);
			rset = pstmt.executeQuery();
			boolean isFirst = true;

			List<Map<String, String>> list = new ArrayList<>();

			while (rset.next()) {
				// Only the first row sets the key values; every row contributes one date entry.
				if (isFirst) {
					isFirst = false;
					paramId = rset.getString(2);
					data.getKeys().setBrch_code(rset.getString("BRCH_CODE"));
					data.getKeys().setCompany_id(rset.getString("COMPANY_ID"));
					data.getKeys().setParam_id(paramId);
					data.getOldKeys().setParam_id(paramId);
					data.getKeys().addKey("KEY_1", rset.getString("KEY_1"));
					data.getKeys().addKey("KEY_2", rset.getString("KEY_2"));
					data.getKeys().addKey("KEY_3", rset.getString("KEY_3"));
					data.getKeys().addKey("KEY_5", rset.getString("KEY_5"));
					data.getKeys().addKey("KEY_8", rset.getString("KEY_8"));
					data.getKeys().addKey("KEY_9", rset.getString("KEY_9"));
					data.getKeys().addKey("KEY_10", rset.getString("KEY_10"));
				}

				// A null DATA_1 still adds an empty map, so the list has one entry per row.
				HashMap<String, String> parameterData = new HashMap<>();
				String value = rset.getString("DATA_1");
				if (value != null) {
					parameterData.put("DATA_1", value);
				}

				list.add(parameterData);
			}

			data.setData(list);

		} catch (Exception e) {
			// Any failure, including in the query or binding, is rethrown as GTPException after
			// the finally block releases the resources.
			throw new GTPException(null, e.getMessage(), e);
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}

		// Null when the query returned no rows, which updateHolidayCalendar treats as a missing
		// calendar.
		return paramId;
	}

	/**
	 * Inserts one key row and one data row per date entry, generating a param id first when none
	 * is set, and returns the update count of the last data insert.
	 */
	private int saveData(LargeParameterData data) throws GTPException {

		PreparedStatement stmtKey = null;
		PreparedStatement stmtData = null;

		StringBuilder builder = new StringBuilder();
		List<Object> bindValues = new ArrayList<>();

		Connection connection = null;
		// Built from 22 digits in the order branch, company, KEY_1 to KEY_20; branch "00001",
		// company "*", KEY_1 a bank, KEY_2 "FT", KEY_3 "*" start it as "10110".
		String wildcardIndicator = "";
		int updateCount = 0;

		// One digit per key column: "0" when the value is the wildcard, "1" otherwise
		if (WILDCARD.equals(data.getKeys().getBrch_code())) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getCompany_id())) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_1"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_2"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_3"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		// Key columns this class never sets come back null, which is not the wildcard, so they add
		// "1".
		if (WILDCARD.equals(data.getKeys().getKey("KEY_4"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_5"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_6"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_7"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_8"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_9"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_10"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_11"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_12"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_13"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_14"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_15"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_16"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_17"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_18"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_19"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		if (WILDCARD.equals(data.getKeys().getKey("KEY_20"))) {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("0").toString();
		} else {
			wildcardIndicator = new StringBuilder(String.valueOf(wildcardIndicator)).append("1").toString();
		}

		// A new calendar gets its id from the sequence here; an updated one keeps the id read from
		// the database.
		if (data.getKeys().getParam_id() == null) {
			generateId(data);
		}

		try {
			// With no data rows nothing is written at all, not even the key row, and 0 is
			// returned.
			if (!data.getData().isEmpty()) {
				connection = PoolBrokerService.getConnection();
				builder.append("insert into ");
				builder.append("GTP_LARGE_PARAM_KEY");
				builder.append(" (param_id, brch_code, company_id, parm_id, wild_card_ind, ");
				builder.append(" key_1, key_2, key_3, key_4, key_5, ");
				builder.append(" key_6, key_7, key_8, key_9, key_10, ");
				builder.append(" key_11, key_12, key_13, key_14, key_15, ");
				builder.append(" key_16, key_17, key_18, key_19, key_20) ");
				builder.append(" values ( ?, ?, ?, ?, ?,");
				builder.append(" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");

				// Bind values follow the column list order exactly: the four identifiers and
				// indicator, then KEY_1 to KEY_20.
				bindValues.add(data.getKeys().getParam_id());
				bindValues.add(data.getKeys().getBrch_code());
				bindValues.add(data.getKeys().getCompany_id());
				bindValues.add(data.getKeys().getParm_id());
				bindValues.add(wildcardIndicator);
				bindValues.add(data.getKeys().getKey("KEY_1"));
				bindValues.add(data.getKeys().getKey("KEY_2"));
				bindValues.add(data.getKeys().getKey("KEY_3"));
				bindValues.add(data.getKeys().getKey("KEY_4"));
				bindValues.add(data.getKeys().getKey("KEY_5"));
				bindValues.add(data.getKeys().getKey("KEY_6"));
				bindValues.add(data.getKeys().getKey("KEY_7"));
				bindValues.add(data.getKeys().getKey("KEY_8"));
				bindValues.add(data.getKeys().getKey("KEY_9"));
				bindValues.add(data.getKeys().getKey("KEY_10"));
				bindValues.add(data.getKeys().getKey("KEY_11"));
				bindValues.add(data.getKeys().getKey("KEY_12"));
				bindValues.add(data.getKeys().getKey("KEY_13"));
				bindValues.add(data.getKeys().getKey("KEY_14"));
				bindValues.add(data.getKeys().getKey("KEY_15"));
				bindValues.add(data.getKeys().getKey("KEY_16"));
				bindValues.add(data.getKeys().getKey("KEY_17"));
				bindValues.add(data.getKeys().getKey("KEY_18"));
				bindValues.add(data.getKeys().getKey("KEY_19"));
				bindValues.add(data.getKeys().getKey("KEY_20"));

				stmtKey = connection.prepareStatement(builder.toString());
				Utils.bindValueToPreparedStatement(stmtKey, bindValues);

				stmtKey.executeUpdate();

				// Closing and nulling the statement here keeps the finally block from closing it
				// twice.
				stmtKey.close();
				stmtKey = null;

				stmtData = connection.prepareStatement(INSERTDATAQUERY);
				Iterator<Map<String, String>> i = data.getData().iterator();
				while (i.hasNext()) {
					int bindPrmCtr = 1;
					stmtData.setString(bindPrmCtr++, data.getKeys().getParam_id());
					Map<String, String> paramdata = i.next();

					// Every data row fills all 20 data columns, writing "**" for any blank or
					// missing value.
					for (int datactr = 0; datactr < 20; datactr++) {
						String value = paramdata.get(LargeParameterData.PARAMETER_DATA_ALL[datactr]);
						if (StringUtils.isBlank(value)) {
							value = "**";
						}
						stmtData.setString(bindPrmCtr++, value);
					}

					// Each insert overwrites updateCount, so the returned count reflects only the
					// last row.
					updateCount = stmtData.executeUpdate();
				}

				return updateCount;
			}

		} catch (Exception e) {
			// The message includes the key insert SQL for diagnosis.
			throw new GTPException(
					new StringBuilder("LargeParameterData, unable to save parameters. Query=").append(builder)
							.toString(),
					e);
		} finally {
			// Both statements and the connection are released on success and on failure.
			Utils.closeResources(null, stmtData);
			Utils.closeResources(connection, stmtKey);
		}

		return updateCount;
	}

	/**
	 * Deletes a stored calendar's data rows and then its key row by numeric param id; null keys do
	 * nothing.
	 */
	public static void delete(LargeParameterKey keys) throws GTPException {
		PreparedStatement pstmt = null;
		if (keys == null) {
			return;
		}

		// When the keys carry no id, one is looked up by loading the record; if none is found,
		// nothing is deleted.
		String id = keys.getId();
		if (id == null || id.length() == 0) {
			LargeParameterData buffer = new LargeParameterData();
			buffer.retrieveFrom(keys);
			id = buffer.getKeys().getParam_id();
		}

		if (id != null) {
			StringBuilder builder1 = new StringBuilder();
			builder1.append("delete ").append(" from ").append("GTP_LARGE_PARAM_DATA").append(" where param_id = ? ");

			StringBuilder builder2 = new StringBuilder();
			builder2.append("delete ").append(" from ").append("GTP_LARGE_PARAM_KEY").append(" where param_id = ? ");

			Connection connection = null;

			try {
				connection = PoolBrokerService.getConnection();
				pstmt = connection.prepareStatement(builder1.toString());

				// The id must be numeric; a non-numeric id makes parseInt throw, which is wrapped
				// in GTPException.
				pstmt.setInt(1, Integer.parseInt(id));

				pstmt.executeUpdate();

				pstmt.close();
				pstmt = null;

				pstmt = connection.prepareStatement(builder2.toString());
				pstmt.setInt(1, Integer.parseInt(id));
				pstmt.executeUpdate();
			} catch (Exception e) {
				throw new GTPException(null, e.getMessage(), e);

			} finally {
				Utils.closeResources(connection, pstmt);
			}
		}

	}

	/**
	 * Takes the next value of the gtp_param_seq sequence as the param id; a failure there is
	 * wrapped in GTPException.
	 */
	private void generateId(LargeParameterData data) throws GTPException {
		String paramId = null;
		try {
			paramId = Integer.toString(Utils.getNextId("gtp_param_seq"));
		} catch (Exception e) {
			throw new GTPException(null, "LargeParameterData.generateId", e);
		}

		data.getKeys().setParam_id(paramId);
	}

}
