/*
 * Answers two calendar questions for fund transfer requests through the holidays and cut-off
 * service: the next usable business date for an issue date, and the bank closing days inside an
 * allowed forward window. getNextBusinessDate loads a business calendar for the bank, currency and
 * sub-product. When the request asks for it, it also loads a cut-off time, and it then moves the
 * issue date forward in the bank's time zone. getHolidaysList reads its filters from the request,
 * gets the window length from parameter P811 through fetchFTFutureAllowedDays, and passes both to
 * getBankHolidayList. convertDateFormat moves closing-day strings between the stored dd/MM/yyyy
 * form and the user's localized date format.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.payments.HolidayAndCutoffRequest;
import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class HolidaysCutoffService {

	/**
	 * Keys of the object nested under data in the holiday list response.
	 */
	private static final String BANK_HOLIDAY_LIST_KEY = "bankHoliday";
	private static final String WEEKLY_HOLIDAY_OFFSET_LIST_KEY = "weeklyHolidayOffset";
	private static final String FT_FUTURE_DAYS_KEY = "allowedFTfutureDays";
	/**
	 * Moves the window start back to yesterday so that, after truncation to midnight, today is
	 * still strictly after it.
	 */
	private static final int PREVIOUS_DAY_INT_VAL = -1;
	/**
	 * Pattern in which closing days are read from the calendar and in which they are returned
	 * under bankHoliday.
	 */
	private static final String DB_DATE_FORMAT = "dd/MM/yyyy";
	private static final Logger LOG = LoggerFactory.getLogger(HolidaysCutoffService.class);
	
	/**
	 * Computes the next business date for the issue date and echoes the request fields back in a
	 * JSON object. The issue date must be in dd/MM/yyyy, because transferDate parses it with that
	 * pattern and a mismatch throws ParseException.
	 */
	public JSONObject getNextBusinessDate(HolidayAndCutoffRequest holidayAndCutoffRequest) throws GTPException, NumberFormatException, ParseException {
		JSONObject jsonObject = new JSONObject();
		String businessDay = holidayAndCutoffRequest.getIssueDate();
		SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fromDateFormat  = new SimpleDateFormat("dd/MM/yyyy");
		Boolean isHolidayCutoffValid = holidayAndCutoffRequest.getHolidayCutoffValid();
		Calendar inputCalendar = Calendar.getInstance();
		inputCalendar.setTime(ConvertTools.stringDateTimeToTimestamp(holidayAndCutoffRequest.getIssueDate()));
		// Country is passed as null and the product is fixed to FT, so the calendar is chosen only
		// by bank, currency and sub-product.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(holidayAndCutoffRequest.getBankShortName(), null,
				holidayAndCutoffRequest.getCurrency(), "FT", holidayAndCutoffRequest.getSubProductCode().toString());

		// The bank record supplies the time zone that both date calculations below use.
		GTPCompany bank = GTPSecurity.getCompany(holidayAndCutoffRequest.getBankShortName());
		CutOffTime cutOffTime = null;
		// With the flag set, the date is moved by getAutoForwardDateForHolidayAndCutOff using the
		// cut-off found for this amount. Without the flag, it is moved by getNextBusinessDate with
		// an offset of 0 and no cut-off.
		if (isHolidayCutoffValid) {
			BigDecimal amount = new BigDecimal(holidayAndCutoffRequest.getAmount());
			cutOffTime = HolidaysAndCutOff.getCutOffTime(holidayAndCutoffRequest.getBankShortName(), null,
					holidayAndCutoffRequest.getCurrency(), "FT", holidayAndCutoffRequest.getSubProductCode().toString(), "**", amount);
			Calendar currentCalendar = Calendar.getInstance();
			currentCalendar = DateUtils.truncate(currentCalendar,Calendar.DATE);
			Calendar updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime,
					inputCalendar, bank.getTimeZone());
			businessDay = fromDateFormat.format(updatedCalendar.getTime());
		}else {
			Calendar updatedCalendar = HolidaysAndCutOff.getNextBusinessDate(0, inputCalendar,
					businessCalendar, bank.getTimeZone());
			businessDay = toDateFormat.format(updatedCalendar.getTime()); 
		}
		// transferDate reformats the issue date; for example, 28/02/2023 becomes 2023-02-28.
		jsonObject.put("transferDate", toDateFormat.format(fromDateFormat.parse(holidayAndCutoffRequest.getIssueDate())));
		jsonObject.put("amount", holidayAndCutoffRequest.getAmount());
		jsonObject.put("currency", holidayAndCutoffRequest.getCurrency());
		jsonObject.put("subProductCode", holidayAndCutoffRequest.getSubProductCode());
		jsonObject.put("bankShortName", holidayAndCutoffRequest.getBankShortName());
		// time is added only when a cut-off was looked up in the flagged branch.
		if(cutOffTime != null && isHolidayCutoffValid) {
			jsonObject.put("time", cutOffTime.getHour()+":"+ cutOffTime.getMinute());
		}
		jsonObject.put("nextBusinessDate",businessDay);

		
		return jsonObject;
	}
	

	/**
	 * Reads the filter parameters from the request, and the window length from P811. If no P811
	 * row exists, the window is null, parseInt fails inside getBankHolidayList, and it throws.
	 */
	public HolidayCalendarResponse getHolidaysList(RunData data) throws GTPException {
		String productCode = data.getParameters().getString("productCode");
		String subProductCode = data.getParameters().getString("subProductCode");
		String country = data.getParameters().getString("countryCode");
		String currency = data.getParameters().getString("currencyCode");
		String bankAbbvName = data.getParameters().getString("bankAbbvName");
		GTPUser user =(GTPUser) data.getUser();
		// The user's language selects the localized DATE_FORMAT used while filtering closing days.
		String language = user.getLanguage();
		String allowedTPTfutureDays = fetchFTFutureAllowedDays(productCode, subProductCode, bankAbbvName);
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, country, currency,
				productCode, subProductCode);
		JSONObject json = getBankHolidayList(businessCalendar, allowedTPTfutureDays, language);
		return new HolidayCalendarResponse(json, null);
	}
	
	/**
	 * Lists closing days that fall strictly after yesterday's midnight and strictly before
	 * midnight of today plus timeperiod days. For example, 180 covers today and the next 179 days.
	 * Any failure is thrown as a GTPException rather than returning a partial object.
	 */
	private JSONObject getBankHolidayList(BusinessCalendar businessCalendar, String timeperiod, String language)
			throws GTPException {
		JSONObject json = new JSONObject();
		JSONObject tempJson = new JSONObject();
		JSONArray statusCalendarDays = new JSONArray();
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT"));
			Calendar startOfCalendar = Calendar.getInstance();
			startOfCalendar.add(Calendar.DATE, PREVIOUS_DAY_INT_VAL);
			// Both window ends and each closing day are truncated to midnight, so the after and
			// before checks compare calendar dates, not times of day.
			startOfCalendar = DateUtils.truncate(startOfCalendar,Calendar.DATE);
			Calendar endOfCalendar = Calendar.getInstance();
			endOfCalendar.add(Calendar.DATE, Integer.parseInt(timeperiod));
			endOfCalendar = DateUtils.truncate(endOfCalendar,Calendar.DATE);
			ArrayList closingDayList = businessCalendar.getClosingDays();
			for (Iterator iterator = closingDayList.iterator(); iterator.hasNext();) {
				// Each closing day is read in dd/MM/yyyy, converted to the localized format,
				// parsed with it and converted back, so bankHoliday holds dd/MM/yyyy strings. For
				// example, with a localized MM/dd/yyyy, 28/02/2023 becomes 02/28/2023 and comes
				// back as 28/02/2023.
				String strDate = iterator.next().toString();
				strDate = convertDateFormat(strDate, DB_DATE_FORMAT,Localization.getGTPString(language, "DATE_FORMAT"));
				simpleDateFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT"));
				Date tempDate = simpleDateFormat.parse(strDate);
				Calendar temporaryCalendar = Calendar.getInstance();
				temporaryCalendar.setTime(tempDate);
				temporaryCalendar = DateUtils.truncate(temporaryCalendar,Calendar.DATE);
				String formattedDate = simpleDateFormat.format(tempDate);
				formattedDate = convertDateFormat(strDate,Localization.getGTPString(language, "DATE_FORMAT"),DB_DATE_FORMAT);
				if (temporaryCalendar.after(startOfCalendar) && temporaryCalendar.before(endOfCalendar)) {
					statusCalendarDays.put(formattedDate);
				}

			}
			tempJson.put(BANK_HOLIDAY_LIST_KEY, statusCalendarDays);
			// Weekly holidays are passed through without window filtering, and the window length
			// is returned as the same string read from P811.
			ArrayList holidayList= businessCalendar.getWeeklyHolidays();
			tempJson.put(WEEKLY_HOLIDAY_OFFSET_LIST_KEY, holidayList);
			tempJson.put(FT_FUTURE_DAYS_KEY, timeperiod);
		} catch (Exception e) {
			throw new GTPException("BusinessDayUtils Exception while getting holidays", e);
		}
		json.put("data", tempJson);
		return json;
	}

	/**
	 * Looks up the best-matching P811 parameter row for bank, product and sub-product at branch
	 * 00001 and company ** and returns its DATA_1. It returns null both when no row matches and
	 * when the lookup throws GTPException, which is only logged.
	 */
	public static String fetchFTFutureAllowedDays(String productCode, String subProductCode, String abbvName){
		try {
			ParameterKey paramKeys = new ParameterKey();
			paramKeys.setBrch_code("00001");
			paramKeys.setCompany_id("**");
			paramKeys.setParm_id("P811");
			paramKeys.addKey("KEY_1", abbvName);
			paramKeys.addKey("KEY_2", productCode);
			paramKeys.addKey("KEY_3", subProductCode);
			List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);
			if (paramDataList.isEmpty()) {
				return null;
			} else {
				return paramDataList.get(0).getData("DATA_1");
			}
		} catch (GTPException e) {
			LOG.error("Error while fetching param data for P811 ", e);
			return null;
		}

	}

	/**
	 * Reformats a date string between two SimpleDateFormat patterns. Identical patterns return the
	 * input unchanged and unchecked; otherwise the text is parsed and formatted, so 28/02/2023
	 * from dd/MM/yyyy to yyyy-MM-dd gives 2023-02-28. SimpleDateFormat parses leniently by
	 * default, so 31/02/2023 is accepted and becomes 03/03/2023.
	 */
	public static String convertDateFormat(String inputDate, String inputFormat, String outputFormat) throws ParseException {
		String dtStr=inputDate;
		if (!inputFormat.equals(outputFormat)) {
			SimpleDateFormat inputDf;
			inputDf = new SimpleDateFormat(inputFormat);
			SimpleDateFormat outputDf;
			outputDf = new SimpleDateFormat(outputFormat);
			Date date = inputDf.parse(inputDate);
			dtStr = outputDf.format(date);
		}

		return dtStr;
	}
}
