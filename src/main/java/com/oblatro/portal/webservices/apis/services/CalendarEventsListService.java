/*
 * Builds the calendar view for a portal request. The request's date (dd/MM/yyyy, defaulting to
 * today) and its mode pick a day, week or month range. Events in that range are fetched through
 * EventsSearchAction, filtered by dashboard transaction group and reshaped into an eventsList
 * array, and three further searches supply the day, week and month counts. Week bounds come from
 * getWeekStartDate and getWeekEndDate, month bounds from the first and last day of the selected
 * month, and getJSON puts every bound into the user's date order before searching. getFinalJson
 * pages the resulting eventsList, and getSubProductCode looks up a sub-product code for a
 * reference in a per-product transaction table.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.actions.EventsSearchAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.CalendarEventRequest;
import com.oblatro.portal.webservices.apis.pojo.response.CalendarEventsResponseData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * The Class CalendarEventsListService.
 */
@Service
public class CalendarEventsListService {

    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(CalendarEventsListService.class);

    /**
     * Key of the event array in the object that EventsSearchAction returns; both list building and
     * the three counts read it.
     */
    private static final String ITEMS = "items";

    /**
     * Response keys: eventsList holds the reshaped events, and the three count keys below hold the
     * number of raw search items for the selected day, its week and its month.
     */
    private static final String EVENTS_LIST = "eventsList";

    private static final String WEEK_COUNT = "weekCount";

    private static final String MONTH_COUNT = "monthCount";

    private static final String DAY_COUNT = "dayCount";
    
    /**
     * Dashboard type, compared ignoring case, for which createJSON keeps every event instead of
     * filtering by transaction group.
     */
    private static final String GLOBAL_DASHBOARD = "global";
	
	/**
	 * getSubProductCode appends the upper-cased product code and _TNX to this prefix, so product
	 * code ab reads table GTP_PRODUCT_AB_TNX.
	 */
	static final String SELECT_PRODUCT_TABLE = "SELECT REF_ID , PRODUCT_CODE, SUB_PRODUCT_CODE FROM GTP_PRODUCT_";
    /**
     * The reference is bound to this placeholder rather than concatenated into the query text.
     */
    static final String WHERE_PRODUCT_TABLE =" WHERE REF_ID = ? ";
    static final String TRADE = "trade";
    static final String CASH = "cash";
    static final String FSCM = "fscm";
    static final String LENDING = "lending";
    static final String TREASURY = "treasury";
    static final String LOAN = "loan";
    static final String[] TRADE_PRODUCTS = new String[] {"LC", "EL", "IC", "EC", "IU", "RU", "BG", "BR", "TF", "SG", "SI", "SR", "IR", "LI", "LS", "FT"};
    static final String[] CASH_PRODUCTS = new String[] {"FT", "BK", "SE", "TD"};
    static final String[] FSCM_PRODUCTS = new String[] {"PO", "IN", "IP", "CN", "CR", "BK"};
    static final String[] LENDING_PRODUCTS = new String[] {"LN", "BK"};
    static final String[] TREASURY_PRODUCTS = new String[] {"FT", "FX"};
    static final String[] TRADE_FT_PRODUCTS = new String[] {"TINT", "TTPT"};
    static final String[] TREASURY_FT_PRODUCTS = new String[] {"LNRPN"};
    static final String[] LOAN_FT_PRODUCTS = new String[] {"TRINT", "TRTPT"};
    static final String[] CASH_FT_PRODUCTS = new String[] {"INT", "DOM", "TPT", "MT103", "PICO", "PIDD", "HVPS",
    		"HVXB", "MUPS", "MEPS", "RTGS", "CSTD", "CQBKR", "COCQI", "ULOAD", "BILLS", "ADVNO", "DLOAD", "MT101", "FI103",
    		"FI202", "BILLP", "COCQS", "BKUPL", "MLDOM", "ULDOM", "MLDOX", "ULDOX", "MCDOM", "UCDOM", "MPMT3", "UPMT3", 
    		"MLM3M", "ULM3M", "MLM3X", "ULM3X", "MPPCO", "UPPCO", "MLPOM", "ULPOM", "MLPOX", "ULPOX", "MPPID", "UPPID", 
    		"MLPIM", "ULPIM", "MLPIX", "ULPIX", "MPTPT", "UPTPT", "MPINT", "UPINT", "MPDOM", "UPDOM", "ULINT", "ULINX", 
    		"ULTPT", "ULTPX", "UPHVP", "UPHXB", "ULHVM", "ULHVX", "ULHXM", "ULHXX", "MLHVM", "MLHVX", "MLHXM", "MLHXX",
    		"MPHVP", "MPHXB", "UPMEP","UPRTG","ULMEM","ULMEX","ULRTM","ULRTX","MLRTM","MLRTX","MPRTG","MLMEM","MLMEX","MPMEP",
    		"MLMUM","ULMUM","MLMUX","ULMUX","MPMUP","UPMUP"};

    /**
     * Gets the event list.
     *
     * @param calenderEvents the calender events
     * @param data the data
     * @param resultData receives the day, week and month counts
     * @return the event list
     * @throws SQLException if the selected date cannot be parsed
     */
    public String getEventList(CalendarEventRequest calenderEvents, GTPRunData data, CalendarEventsResponseData resultData) throws SQLException {

        LOG.info("entered into GetCalendarEventsListService class and executing getEventList method ");

        // inputDate feeds the week calculation and monthCalculator the month bounds; both branches
        // below set each of them.
        Date inputDate = null;
        LocalDate monthCalculator = null;
        JSONArray responseInList = new JSONArray();
        JSONObject finalResponse = new JSONObject();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

        String selectedDate = calenderEvents.getDate();

        // configuring the selected date from string format to date format
        if (selectedDate != null && !selectedDate.isEmpty()) {

            try {
                LOG.info("date inside if block {} ", selectedDate);
                // The string is parsed in the JVM default time zone, giving local midnight of that
                // day; a parse failure is reported as SQLException.
                inputDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                monthCalculator = getLocaleDate(inputDate);
                LOG.info("date after formatting {} ", inputDate);
            } catch (ParseException e) {
                throw new SQLException("Error in retrieving the selectedDate and converting to date format", e);

            }
        } else {
            // With no date given, today is formatted and parsed back, so inputDate is today's
            // midnight and selectedDate has the same dd/MM/yyyy shape as a supplied date.
            monthCalculator = LocalDate.now();
            selectedDate = monthCalculator.format(formatter);

            try {
                LOG.info("date inside else block {} ", selectedDate);
                inputDate= new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                LOG.info("date after formatting {} ", inputDate);
            } catch (ParseException e) {
                throw new SQLException("Error in retrieving the selectedDate and converting to date format", e);

            }
        }

        LOG.info("Date configuation");

        // Week and month bounds are ISO yyyy-MM-dd strings from LocalDate.toString, while
        // selectedDate stays dd/MM/yyyy; getJSON reorders both shapes for us users. Example: a
        // selected Thursday with a MONDAY week start gives the Monday three days earlier through
        // the Sunday after it.
        Date weekStDate = getWeekStartDate(inputDate);
        String weekStartDate = getLocaleDate(weekStDate).toString();
        String weekEndDate = getLocaleDate(getWeekEndDate(weekStDate)).toString();
        String monthStartDate = monthCalculator.withDayOfMonth(1).toString();
        // lengthOfMonth follows leap years, so February ends on the 29th in a leap year.
        String monthEndDate = monthCalculator.withDayOfMonth(monthCalculator.lengthOfMonth()).toString();

        LOG.info("week start date{}", weekStartDate);
        LOG.info("week end date{}", weekEndDate);
        LOG.info("month start date{}", monthStartDate);
        LOG.info("month end date{}", monthEndDate);
        LOG.info("Date configuation done");

        // verifying the mode of view(day,week and month) and configuring the mode for range of dates from selected date to that particular day
        Integer selectedMode = null;
        LOG.info("mode configuation ");
        // configuring mode from string format to integer format
        try {
            // A missing or non-numeric mode makes parseInt throw NumberFormatException, which is
            // rethrown as IllegalArgumentException.
            selectedMode = Integer.parseInt(calenderEvents.getMode());

        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Error in retrieving the mode", e);
        }

        // Mode 1 searches the selected day, mode 2 its week and mode 3 its month; any other number
        // leaves both bounds as empty strings.
        String startDate = "";
        String endDate = "";
        // if selectedDate and mode are empty or there is only date in the selected date field
        if (calenderEvents.getDate() == null && selectedMode == null) {

            LocalDate local = LocalDate.now();

            startDate = local.format(formatter);
            endDate = local.format(formatter);
        }
        else if ((calenderEvents.getDate() != null && selectedMode == null) || selectedMode == 1) {
            startDate = selectedDate;
            endDate = selectedDate;
        }
        else if (selectedMode == 2) {

            startDate = weekStartDate;
            endDate = weekEndDate;
        }
        else if (selectedMode == 3) {

            startDate = monthStartDate;
            endDate = monthEndDate;
        }

        LOG.info("mode configuation done");
        LOG.info("getting event details");
        // after configuring date range and mode getting list of json objects from calendar events table based on dates

        JSONObject jsonObj = getJSON(data, startDate, endDate);

        // looping the list of json objects from above event list and creating the final responseList

        createJSON(responseInList,jsonObj, calenderEvents);

        // final eventdetails list
        if(LOG.isDebugEnabled()) {
        LOG.debug("final eventdetails list{}", responseInList);
        }
        // eventsList holds only the events that passed the dashboard filter in createJSON.
        finalResponse.put(EVENTS_LIST, responseInList);

        // Three more searches run whatever the mode, and each counts every item returned without
        // the dashboard filter; the day search uses the dd/MM/yyyy selectedDate as both bounds.
        jsonObj = getJSON(data, selectedDate, selectedDate);

        // setting count of events for selected day
        if (jsonObj != null && !jsonObj.isEmpty() && jsonObj.toString().contains(ITEMS)) {
            // The contains check looks for the text items anywhere in the serialised object before
            // the array is read; otherwise the count is zero.
            finalResponse.put(DAY_COUNT, jsonObj.getJSONArray(ITEMS).length());

        } else {
            finalResponse.put(DAY_COUNT, 0);
        }

        jsonObj = getJSON(data, weekStartDate, weekEndDate);

        // setting count of events for week of the selected date
        if (jsonObj != null && !jsonObj.isEmpty() && jsonObj.toString().contains(ITEMS)) {
            finalResponse.put(WEEK_COUNT, jsonObj.getJSONArray(ITEMS).length());
        } else {
            finalResponse.put(WEEK_COUNT, 0);
        }

        jsonObj = getJSON(data, monthStartDate, monthEndDate);
        // setting count of events for month of the selected date
        if (jsonObj != null && !jsonObj.isEmpty() && jsonObj.toString().contains(ITEMS)) {
            finalResponse.put(MONTH_COUNT, jsonObj.getJSONArray(ITEMS).length());
        } else {
            finalResponse.put(MONTH_COUNT, 0);
        }

        LOG.info("final eventdetailswith count list{}", finalResponse);

		
		// The counts are copied into resultData as ints by reading them back from finalResponse,
		// and they also stay in the returned JSON string.
		resultData.setDayCount(Integer.parseInt(finalResponse.get(DAY_COUNT).toString()));
		resultData.setWeekCount(Integer.parseInt(finalResponse.get(WEEK_COUNT).toString()));
		resultData.setMonthCount(Integer.parseInt(finalResponse.get(MONTH_COUNT).toString()));

        return finalResponse.toString();
    }

	/**
	 * Filters the raw search items and appends one reshaped object per kept event to
	 * responseInList, which the caller owns; nothing is added when jsonObj is null, empty or lacks
	 * items.
	 */
	private void createJSON(JSONArray responseInList,JSONObject jsonObj,
			CalendarEventRequest calendarEventRequest) {
		if (jsonObj != null && !jsonObj.isEmpty() && jsonObj.toString().contains(ITEMS)) {

            JSONArray jsonArray = jsonObj.getJSONArray(ITEMS);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String productCode = null;
                String subProductCode = null;
                // outside the global dashboard only events of the dashboard's transaction group are kept
                if(!calendarEventRequest.getDashboardType().equalsIgnoreCase(GLOBAL_DASHBOARD)) {
                	// Only events with a non-empty REFERENCEID are filtered; the others are kept
                	// on every dashboard.
                	if (!StringUtils.isEmpty(jsonObject.getString("REFERENCEID"))) {
                		// The product code is read from PRODUCT_CODE, with the first two
                		// characters of REFERENCEID as the alternative when that lookup yields
                		// null.
                		productCode = jsonObject.get("PRODUCT_CODE") != null
                                ? (jsonObject.getString("PRODUCT_CODE"))
                                : (jsonObject.getString("REFERENCEID").toString().substring(0, 2));
                        // Only these product codes get a sub-product code for the group lookup,
                        // taken from SUB_PRODUCT_CODE or from the database; SE alone is matched
                        // case-sensitively.
                        if("FT".equalsIgnoreCase(productCode) || "TD".equalsIgnoreCase(productCode) || "BK".equalsIgnoreCase(productCode) || "LN".equalsIgnoreCase(productCode)
                                || "BG".equalsIgnoreCase(productCode)|| "BR".equalsIgnoreCase(productCode) || "TF".equalsIgnoreCase(productCode) || "SE".equals(productCode)) {
                            subProductCode = jsonObject.get("SUB_PRODUCT_CODE") != null
                                    ? (jsonObject.getString("SUB_PRODUCT_CODE"))
                                            : getSubProductCode(productCode, jsonObject.get("REFERENCEID").toString());
                        }
                		// The event is skipped unless a transaction group exists for the product
                		// and sub-product codes and equals the dashboard type ignoring case; for
                		// example, a group of trade on a cash dashboard drops the event.
                		if((RestAPIUtils.getTransactionGroup(productCode, subProductCode) == null) || (RestAPIUtils.getTransactionGroup(productCode, subProductCode) != null && !RestAPIUtils.getTransactionGroup(productCode, subProductCode).equalsIgnoreCase(calendarEventRequest.getDashboardType()))){
                			continue;
                		}
                	}
                		
                }

                JSONObject eventDetailsJson = new JSONObject();
                // The output sub-product code is always looked up in the database from the first
                // two characters of REFERENCEID, whatever codes the filter used, so each kept
                // event with a reference costs one query.
                if (!StringUtils.isEmpty(jsonObject.getString("REFERENCEID"))) {
                    productCode = jsonObject.get("REFERENCEID").toString().substring(0, 2);
                    subProductCode = getSubProductCode(productCode, jsonObject.get("REFERENCEID").toString());
                    eventDetailsJson.put("subProductCode", subProductCode);
                }
                // Only the title is HTML-decoded, through SecurityUtils; the other fields are
                // copied as they are, and get throws JSONException if DESCRIPTION, TITLE,
                // REFERENCEID, EVENTDATE or TYPE is absent.
                eventDetailsJson.put("eventDescription", jsonObject.get("DESCRIPTION"));
                eventDetailsJson.put("eventTitle", SecurityUtils.decodeHTML(jsonObject.get("TITLE").toString()));
                // optString gives an empty string when OCCURRENCE_ID is missing.
                eventDetailsJson.put("eventOccurance", jsonObject.optString("OCCURRENCE_ID"));
                eventDetailsJson.put("referenceID", jsonObject.get("REFERENCEID"));
                eventDetailsJson.put("eventDate", jsonObject.get("EVENTDATE"));
                eventDetailsJson.put("eventType", jsonObject.get("TYPE"));

                // The three optional transaction fields default to empty strings, so every output
                // object has the same keys.
                if (jsonObject.has("TransactionID")) {
                    eventDetailsJson.put("transactionId", jsonObject.get("TransactionID"));
                } else {
                    eventDetailsJson.put("transactionId", "");
                }

                if (jsonObject.has("TnxTypeCode")) {
                    eventDetailsJson.put("tnxTypeCode", jsonObject.get("TnxTypeCode"));
                } else {
                    eventDetailsJson.put("tnxTypeCode", "");
                }

                if (jsonObject.has("eventTnxStatCode")) {
                    eventDetailsJson.put("eventTnxStatCode", jsonObject.get("eventTnxStatCode"));
                } else {
                    eventDetailsJson.put("eventTnxStatCode", "");
                }

                responseInList.put(eventDetailsJson);
            }
        }
	}

    // assigning day of week to integer number so that it will be compared with
    // others
    public static int selectedDay(String day) {
        // The numbers match the Calendar.DAY_OF_WEEK constants, SUNDAY 1 through SATURDAY 7, and
        // names must be upper-case English; any other name maps to 2, the value for Monday.
        LOG.info("configuaring day {}", day);
        switch (day) {
        case "SUNDAY":
            return 1;
        case "MONDAY":
            return 2;
        case "TUESDAY":
            return 3;
        case "WEDNESDAY":
            return 4;
        case "THURSDAY":
            return 5;
        case "FRIDAY":
            return 6;
        case "SATURDAY":
            return 7;

        default:
            return 2;
        }

    }

    // this method is used to get the start date of the week of selected
    // date(Input:Selected date)
    public static Date getWeekStartDate(Date date) {

        // The day name comes from the English locale, matching the names selectedDay knows.
        Calendar calendar = Calendar.getInstance();
        Date stDate = null;

        calendar.setTime(date);
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH).toUpperCase();
        // The week start day comes from configuration in DefaultResourceProvider and is
        // upper-cased to match the names selectedDay knows.
        String startDay = DefaultResourceProvider.CALENDAREVENTS_WEEK_START_DAY.toUpperCase();

        int selectedDay = selectedDay(day);
        int firstDay = selectedDay(startDay);

        // When the date already falls on the start day, it is its own week start; setting
        // DAY_OF_WEEK to its current value leaves the date unchanged.
        if (selectedDay != firstDay) {

            // Otherwise the calendar steps back one day at a time and returns the first date whose
            // English name equals the start day, so a Thursday with a MONDAY start returns after
            // three steps. If no name matches within eight steps, the method returns null.
            for (int i = 0; i < 8; i++) {

                calendar.add(Calendar.DATE, -1);
                if (startDay.equalsIgnoreCase(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH).toUpperCase())) {
                    stDate = calendar.getTime();
                    return stDate;
                }
            }

        } else {
            calendar.set(Calendar.DAY_OF_WEEK, selectedDay);
            stDate = calendar.getTime();

        }

        return stDate;

    }

    // this method is used to get the end date of the week of selected
    // date(Input:Selected date)
    public static Date getWeekEndDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding six days makes an inclusive seven-day week, across month and year ends: a Monday
        // start ends on the following Sunday.
        calendar.add(Calendar.DATE, 6);

        return calendar.getTime();

    }

    /**
     * It is used to get the year,month,day from the date.
     *
     * @param date1
     *            the date 1
     * @return the locale date
     */
    public LocalDate getLocaleDate(Date date1) {
        // The instant is read in the JVM default zone, the same zone that SimpleDateFormat and
        // Calendar use here, so a local midnight maps back to the same calendar day.
        Instant instant = Instant.ofEpochMilli(date1.getTime());
        LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        return localDateTime.toLocalDate();
    }

    /**
     * It is used to get the JSON object from events search and month and week
     * and day count by Jsonobj.get("items").length.
     *
     * @param data
     *            the data
     * @param startDate
     *            the start date
     * @param endDate
     *            the end date
     * @return the JSON
     */
    // This method returns events Month,day,week count Jsonobject based on selected dates
    private static JSONObject getJSON(RunData data, String startDate, String endDate) {
        // The user must be a GTPUser; its language decides whether convertDateByLanguage reorders
        // the bounds.
        String language = ((GTPUser) data.getUser()).getLanguage();
        String start = convertDateByLanguage(startDate, language);
        String end = convertDateByLanguage(endDate, language);
        String option = null;
        final Timestamp startPeriod;
        final Timestamp endPeriod;

        // A start string of exactly six characters, like an empty or null one, gives no start
        // timestamp; the end bound has no such length rule.
        if (start != null && !"".equals(start) && start.length() != 6) {
            startPeriod = ConvertTools.stringDateToTimestamp(start, language);
        } else {
            startPeriod = null;
        }

        if (end != null && !"".equals(end)) {
            endPeriod = ConvertTools.stringDateToTimestamp(end, language);
        } else {
            endPeriod = null;
        }
        // The converted start string is passed to the search alongside the timestamps, and the
        // option argument is always null here.
        return EventsSearchAction.getEventsJSON(data, startPeriod, endPeriod, option, start);
    }

    /**
     * Only the language code us, matched case-sensitively, rewrites the date to MM/dd/yyyy; every
     * other language gets the string back unchanged. A first segment longer than two characters
     * marks year-first input, so yyyy-MM-dd and dd/MM/yyyy both come out as MM/dd/yyyy.
     */
    private static String convertDateByLanguage(String date, String language) {
        if (language.equals("us")) {
            String[] dateSplits;
            String delimiter = "/";
            if (date.contains("/")) {
                delimiter = "/";
            } else if (date.contains("-")) {
                delimiter = "-";
            }
            dateSplits = date.split(delimiter);
            if (null != dateSplits && dateSplits.length != 0) {
                if (dateSplits[0].length() > 2) {
                    date = convertDateBasedOnSplitNdMode(dateSplits, 1);
                } else {
                    date = convertDateBasedOnSplitNdMode(dateSplits, 0);
                }
            }
        }

        return date;
    }

    /**
     * Rebuilds a split date as MM/dd/yyyy with slashes: mode 0 swaps the first two parts of a
     * day-first date, and mode 1 moves the leading year of a year-first date to the end. The split
     * must have at least three parts.
     */
    private static String convertDateBasedOnSplitNdMode(String[] dateSplits, int mode) {
        String delimiter = "/";
        switch (mode) {
        case 0:
            return dateSplits[1] + delimiter + dateSplits[0] + delimiter + dateSplits[2];
        case 1:
            return dateSplits[1] + delimiter + dateSplits[2] + delimiter + dateSplits[0];
        default:
            return dateSplits[1] + delimiter + dateSplits[0] + delimiter + dateSplits[2];
        }
    }

    /**
     * It is used to get the final json list to display based on the start and
     * count values. based on the start value and count value it displays the
     * eventsList array in responseData
     *
     * @param responseData
     *            the response data
     * @param start
     *            the start
     * @param count
     *            the count
     * @return responseData
     */

    public JSONObject getFinalJson(JSONObject responseData, String start, String count, String productType) {
		
		// start and count must be decimal integer strings; otherwise parseInt throws
		// NumberFormatException.
		int startValue = Integer.parseInt(start);
		
		JSONArray responseInList = new JSONArray();
		
		int loopCount;
		// The page runs from start up to start plus count, clipped to the list length. With 10
		// events, start 8 and count 5, loopCount becomes 5, then 13 is cut to 10, so items 8 and 9
		// are copied. A start at or past the end gives an empty page.
		if(Integer.parseInt(count) > responseData.getJSONArray(EVENTS_LIST).length())
			loopCount = responseData.getJSONArray(EVENTS_LIST).length();
		else 
			loopCount = Integer.parseInt(count);
		
		if(startValue+loopCount > responseData.getJSONArray(EVENTS_LIST).length())
			loopCount = responseData.getJSONArray(EVENTS_LIST).length();
		else
			loopCount = startValue+loopCount;
		
		for(int i = startValue;i<loopCount;i++) {
			responseInList.put(responseData.getJSONArray(EVENTS_LIST).get(i));
		}
		// responseData is changed in place, with its eventsList replaced by the page, and the same
		// object is returned.
		responseData.put(EVENTS_LIST, responseInList);
		return responseData;
	}
    
    /**
     * Returns the first matching row's SUB_PRODUCT_CODE from the product's own transaction table,
     * or null when no row matches or any exception occurs; exceptions are logged rather than
     * thrown.
     */
    public String getSubProductCode(String productCode, String referenceId){
        LOG.info(" Entered into CalendarEventListService " + productCode +  referenceId );

        String sql = null;
        Connection connection = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        StringBuilder sql1 = new StringBuilder();
        
		try {
			// The pooled connection is closed in the finally block on every path, including both
			// early returns.
			connection = PoolBrokerService.getConnection();
			// Only the reference is a bind parameter; the table name is built from the product
			// code.
			sql1.append(SELECT_PRODUCT_TABLE+productCode.toUpperCase()+"_TNX");
			sql1.append(WHERE_PRODUCT_TABLE);
			sql = sql1.toString();
			
			preparedStmt = connection.prepareStatement(sql);
			List<Object> bindVariable = new ArrayList<>();
			bindVariable.add(referenceId);
			Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
			rset =  preparedStmt.executeQuery();
       
			if (!rset.next()) {
				return null;
			}
			return rset.getString("SUB_PRODUCT_CODE");
		} catch (Exception e) {
			LOG.info("Exception in Calendar Event Service", e);
			return null;
		} finally {
			 Utils.closeResources(connection, preparedStmt, rset);
		}
    }

}
