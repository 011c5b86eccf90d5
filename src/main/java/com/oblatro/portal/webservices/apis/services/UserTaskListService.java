/*
 * Builds a task list and day, week and month task counts by driving the monitoring task search
 * action through a shared RunData. getTaskList sets the fixed search parameters once and derives
 * the selected day, the week around it and its calendar month. It then calls getJSON once for the
 * range picked by the mode and three more times for the counts; getJSON replaces only the date
 * parameters between calls. The week bounds come from getWeekStartDate, which walks back to the
 * configured start day, and from getWeekEndDate. getFinalJson pages a task list in place using
 * start and count strings.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.collaboration.ajax.actions.GetMonitoringTaskSearchAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.webservices.apis.pojo.request.UserTaskRequestData;
import com.oblatro.portal.webservices.apis.pojo.response.UserTaskResponseData;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserTaskListService {

	private static final Logger LOG = LoggerFactory.getLogger(UserTaskListService.class);

	/**
	 * Pattern used both to parse the request date and to pass single-day bounds to the search.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String REFERENCEID = "REFERENCEID";
	private static final String TASK_LIST="taskList";
	private static final String WEEK_COUNT="weekCount";
	private static final String  MONTH_COUNT="monthCount";
	private static final String DAY_COUNT="dayCount";
	
	
	/**
	 * Returns the response as a JSON string and also copies the three counts into resultData. A
	 * mode that is not an integer becomes IllegalArgumentException, and a date that cannot be
	 * parsed is rethrown as SQLException.
	 */
	public String getTaskList(UserTaskRequestData taskList,RunData data,UserTaskResponseData resultData) throws Exception {
		
		LOG.info("entered into UserTaskListService class and executing getTaskList method ");		
		 Date inputDate = null;
		LocalDate monthCalculator =null;
		String startDate="";
		String endDate="";
		JSONArray responseInList = new JSONArray();
		JSONObject finalResponse = new JSONObject();
		
		SimpleDateFormat inputFormatter = new SimpleDateFormat(DATE_FORMAT);
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_FORMAT);
		//adding the parameters to data
		data.getParameters().add("ajaxoption", "MONITORINGTASKS");
		data.getParameters().add("item_type", "task");
		data.getParameters().add("count", taskList.getUserData().getCount());
		data.getParameters().add("start", taskList.getUserData().getStart());
		data.setScreen("AjaxScreen");
		String selectedDate = taskList.getDate();
		if (selectedDate!=null && !selectedDate.isEmpty()) {
			
			try {
				Date ipDate = inputFormatter.parse(selectedDate);
			
				// Formatting and then reparsing yields the normalized day. The default lenient
				// SimpleDateFormat rolls out-of-range fields, so a day number past the end of a
				// month lands in the following month.
				selectedDate = new SimpleDateFormat(DATE_FORMAT).format(ipDate);
				inputDate = new SimpleDateFormat(DATE_FORMAT).parse(selectedDate);
			
				monthCalculator=getLocaleDate(inputDate);
			} catch (ParseException e) {
				throw new SQLException("Error in retrieving the selectedDate and converting to date format", e);
			}
		} else {
			
			// Without a date the current day is used, formatted in the same pattern so the later
			// code treats it like a supplied date.
			monthCalculator=LocalDate.now();
			selectedDate=monthCalculator.format(formatter);
			try {
				inputDate = new SimpleDateFormat(DATE_FORMAT).parse(selectedDate);
			} catch (ParseException e) {
				throw new SQLException("Error in retrieving the selectedDate and converting to date format", e);
			}

		}
		LOG.info("forming the dates");
		// The week covers seven days from the configured start day on or before the selected date.
		// The month runs from day 1 to lengthOfMonth, which accounts for leap years.
		Date weekStDate=getWeekStartDate(inputDate);

		 String weekStartDate = getLocaleDate(weekStDate).toString();
		 String weekEndDate = getLocaleDate(getWeekEndDate(weekStDate)).toString();


		String monthStartDate = monthCalculator.withDayOfMonth(1).toString();

		String monthEndDate = monthCalculator.withDayOfMonth(monthCalculator.lengthOfMonth()).toString();
		LOG.info("all the dates formed");
		LOG.info("week start date{}",weekStartDate);
		LOG.info("week end date{}",weekEndDate);
		LOG.info("month start date{}",monthStartDate);
		LOG.info("month end date{}",monthEndDate);
		Integer selectedMode=null;
		try {
			
			// Integer.parseInt also throws NumberFormatException for a null mode, so a null mode
			// is reported the same way.
			selectedMode = Integer.parseInt(taskList.getMode());
			
		}catch(NumberFormatException e) {
			throw new IllegalArgumentException("Error in retrieving the mode",e);
		}
		LOG.info("configuaring dates based on mode");
		if (taskList != null && (taskList.getDate() == null || taskList.getDate().isEmpty()) && selectedMode==null) {
			
			LocalDate local = LocalDate.now();
			startDate=local.format(formatter);
			endDate=local.format(formatter);
		} else if((taskList.getDate() != null && selectedMode==null ) || (selectedMode==1 || selectedMode==0 ||selectedMode>3)) {
			startDate=selectedDate;
			endDate=selectedDate;
			

		} else if((selectedMode==2 )) {
		
			startDate=weekStartDate;
			endDate=weekEndDate;
		

		} else if((selectedMode==3 )) {
			startDate=monthStartDate;
			endDate=monthEndDate;
			
		}
		LOG.info("config done");
		LOG.info("getting task lists");
		JSONObject jsonObj = getJSON( data, startDate, endDate);

		// Each search item is reshaped into date, issuer, description, a fixed type of TASK, and
		// systemId.
		if(jsonObj!=null && !jsonObj.isEmpty()){
			if (jsonObj.toString().contains("items")) {

				JSONArray jsonArray = jsonObj.getJSONArray("items");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					JSONObject taskDetailsJson = new JSONObject();
					taskDetailsJson.put("date", jsonObject.get("DATE"));
					taskDetailsJson.put("issuer", jsonObject.get("ISSUER"));
					taskDetailsJson.put("description", jsonObject.get("DESCRIPTION"));
					taskDetailsJson.put("type", "TASK");
					// REFERENCEID holds a JSON object in text form, and its text field becomes
					// systemId; an empty value gives an empty systemId.
					if (jsonObject.get(REFERENCEID) != null && !jsonObject.get(REFERENCEID).toString().isEmpty()
							&& !jsonObject.get(REFERENCEID).equals("")) {
						taskDetailsJson.put("systemId",
								new JSONObject(jsonObject.get(REFERENCEID).toString()).get("text"));
					} else {
						taskDetailsJson.put("systemId", "");
					}
					responseInList.put(taskDetailsJson);
				}
			}
			}

		LOG.info("final taskdetails list{}",responseInList);
		finalResponse.put(TASK_LIST, responseInList);
	
		 // The day count always searches only the selected date, whatever the mode. The later week
		 // and month searches reuse the same RunData with new bounds.
		 jsonObj= getJSON( data, selectedDate, selectedDate);
		
		 // Each count is the length of the items array; a null or empty result, or one without
		 // items, counts as 0.
		 if(jsonObj!=null && !jsonObj.isEmpty()){
		    if(jsonObj.toString().contains("items")) {
		    	finalResponse.put(DAY_COUNT, jsonObj.getJSONArray("items").length());
		    }else {
			finalResponse.put(DAY_COUNT, 0);
		    }}
		    else {
		    	finalResponse.put(DAY_COUNT, 0);
		    }
		 
		 jsonObj= getJSON( data, weekStartDate, weekEndDate);
		 if(jsonObj!=null && !jsonObj.isEmpty()){
		    if(jsonObj.toString().contains("items")) {
		    	finalResponse.put(WEEK_COUNT, jsonObj.getJSONArray("items").length());
		    }else {
			finalResponse.put(WEEK_COUNT, 0);
		    }}
		    else {
		    	finalResponse.put(WEEK_COUNT, 0);
		    }
		 jsonObj= getJSON( data, monthStartDate, monthEndDate);
			
		 if(jsonObj!=null && !jsonObj.isEmpty()){
		    if(jsonObj.toString().contains("items")) {
		    	finalResponse.put(MONTH_COUNT, jsonObj.getJSONArray("items").length());
		    }else {
			finalResponse.put(MONTH_COUNT, 0);
		    }}
		    else {
		    	finalResponse.put(MONTH_COUNT, 0);
		    }
		    LOG.info("final tasdetailswith count list{}",finalResponse);
		    
		    // Counts are read back from finalResponse, where each of the branches above has put an
		    // integer.
		    resultData.setDayCount(Integer.parseInt(finalResponse.get(DAY_COUNT).toString()));
		    resultData.setWeekCount(Integer.parseInt(finalResponse.get(WEEK_COUNT).toString()));
		    resultData.setMonthCount(Integer.parseInt(finalResponse.get(MONTH_COUNT).toString()));
		    
		    return finalResponse.toString();
		
	}
	
	//converting the string day format string to number format 
	
	public static int selectedDay(String day) {
		int s ;
		switch(day) {
		case "FRIDAY" ://if startDay = friday assigned startDay to 6
			s=6;
			break;
		case "SATURDAY"://if startDay = saturday assigned startDay to 7
			s=7;
			break;
		case "SUNDAY"://if startDay = sunday assigned startDay to 1
			s=1;
			break;
		case "MONDAY"://if startDay = monday assigned startDay to 2
			s=2;
			break;
		case "TUESDAY"://if startDay = tuesday assigned startDay to 3
			s=3;
			break;
		case "WEDNESDAY"://if startDay =wednesday assigned startDay to 4
			s=4;
			break;
		case "THURSDAY"://if startDay = thursday assigned startDay to 5
			s=5;
			break;
		default:
			s=2;
			break;
			}
		return s;
		}
	
	/**
	 * calculating week start date
	 * Date
	 * @param date
	 * @return
	 */
	public static Date getWeekStartDate(Date date) {
		LOG.info("geting week start date in UserTaskListService class ");
		Calendar calendar=Calendar.getInstance();
		Date stDate=null;
		calendar.setTime(date);
		// The name is taken in English so that it matches the configured start day.
		String day =calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG, Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
		// The configured start day is upper-cased so it compares with the day names derived above
		// and in the loop.
		String startDay =DefaultResourceProvider.CALENDAREVENTS_WEEK_START_DAY.toUpperCase();
		int selectedDay=selectedDay(day);
		// With a Monday start and a Wednesday date, selectedDay gives 4 and firstDay gives 2, so
		// the loop below steps back two days to the Monday.
		int firstDay=selectedDay(startDay);
		// validating the day is matching to the selected day 
		if (selectedDay!=firstDay) {
			// Seven steps back pass every weekday once, so a start day that is an English weekday
			// name is found within the loop.
			for(int i=0;i<8 ;i++) {
				//step back one day at a time until the configured week start day is reached
				calendar.add(Calendar.DATE, -1);
			//condition to validate the start day is matching with this cycle day, if no day matches the start date stays null
				if((startDay).equalsIgnoreCase(calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG, Locale.ENGLISH).toUpperCase(Locale.ENGLISH))) {
					stDate= calendar.getTime();
					break;}
			}
		} else {
			// When the date already falls on the start day, setting DAY_OF_WEEK to that same value
			// keeps the date and its time of day.
			calendar.set(Calendar.DAY_OF_WEEK,selectedDay);
			stDate = calendar.getTime();
		}
		return stDate;
	}
	
	/**
	 * calculating week end date
	 * Date
	 * @param date
	 * @return
	 */
	
	public static Date getWeekEndDate(Date date) {
		LOG.info("geting week end date in UserTaskListService class ");
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		// Six days after the start gives the last day of a seven-day week, so a Monday start ends
		// on Sunday.
		calendar.add(Calendar.DATE, 6);
		return calendar.getTime();
	}

	/**
	 * converting the date format to LocalDate 
	 * Date
	 */
	public  LocalDate getLocaleDate(Date date1) {
		// Converts through the JVM default time zone, so the result is the calendar day that zone
		// sees for the given instant.
		Instant instant = Instant.ofEpochMilli(date1.getTime());
		LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
		return localDateTime.toLocalDate();
	}
	
	private static JSONObject getJSON(RunData data, String startDate, String endDate) throws Exception {
		// Removing before adding keeps one value for each date parameter, so each call searches
		// only its own range.
		data.getParameters().remove("postdatefrom");
		data.getParameters().remove("postdateto");
		data.getParameters().add("postdatefrom", startDate);
		data.getParameters().add("postdateto", endDate);
		GetMonitoringTaskSearchAction taskSearch = new GetMonitoringTaskSearchAction();
		taskSearch.doPerform(data);
		// The action leaves its response as bytes in the template temp storage under
		// xmlHttpRequestResponse. They are decoded with the platform default charset and parsed as
		// JSON.
		byte[] bytes=(byte[])data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		return new JSONObject(new String(bytes));
			}

	/**
	 * Replaces taskList in responseData with the slice that starts at index start and holds at
	 * most count entries, then returns the same object. A start or count that is not an integer
	 * throws NumberFormatException.
	 */
	public JSONObject getFinalJson(JSONObject responseData, String start, String count) {
		int startValue = Integer.parseInt(start);
		int loopCount;
		//limit the loop count to the size of the task list
		JSONArray responseInList = new JSONArray();
		if(Integer.parseInt(count)>responseData.getJSONArray(TASK_LIST).length()) {
			loopCount=responseData.getJSONArray(TASK_LIST).length();
		}else {
			loopCount =  Integer.parseInt(count);
		}
		//condition to avoid the arrayindexoutofbounds error
		int checkLength = startValue+loopCount;
		// With 10 tasks, start 2 and count 3 give indexes 2 to 4. Start 8 and count 5 keep the
		// count at 5, but 13 exceeds 10, so the end becomes 10 and the slice holds indexes 8 and
		// 9.
		if(checkLength>responseData.getJSONArray(TASK_LIST).length()) {
			loopCount=responseData.getJSONArray(TASK_LIST).length();
		}else {
		loopCount = startValue+loopCount;
		}
		
		for(int i=startValue;i<loopCount;i++) {
			responseInList.put(responseData.getJSONArray(TASK_LIST).get(i));
		}
		responseData.put(TASK_LIST,responseInList);
		return responseData;
	}
}
