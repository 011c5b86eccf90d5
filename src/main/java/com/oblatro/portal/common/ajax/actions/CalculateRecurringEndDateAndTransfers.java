/*
 * Answers an Ajax request about a recurring transfer schedule. In mode "1" it counts the transfers
 * between a start date and an end date. In mode "2" it works out the end date from a start date
 * and a number of transfers. doPerform reads the request parameters, hands them to
 * getEndDateOrTransfers, copies the one computed value into a JSON object and writes it back with
 * no-cache headers. getEndDateOrTransfers returns a map holding only the key for the mode it
 * handled, or an empty map when a date fails to parse or the mode is neither value.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalculateRecurringEndDateAndTransfers extends AjaxAction {
	private static final Logger LOG = LoggerFactory.getLogger(CalculateRecurringEndDateAndTransfers.class);
	
	@Override
	public void doPerform(RunData data) throws Exception {
		final ParameterParser params = data.getParameters();
		String mode = params.getString("mode");
		String startDate = params.getString("startDate");
		String frequency = params.getString("frequencyMode");
		String endDate = params.getString("endDate");
		int transfers = params.getInt("transfers");
		boolean exactDay  = params.getBoolean("exactOrLastDay");
		JSONObject json = new JSONObject();

		Map result = getEndDateOrTransfers(mode, frequency, startDate, endDate, transfers, exactDay);
		
		// Only the key for the requested mode is read. If the map lacks it, after a parse failure
		// or an unknown mode, org.json's put with a null value leaves the key out of the response.
		if("1".equals(mode)) {
			json.put("calculatedTransfers", result.get("calculatedTransfers"));
		} else {
			json.put("calculatedEndDate", result.get("calculatedEndDate"));
		}
		
		// Cache-Control together with an Expires date in the past tells browsers and proxies not
		// to reuse an earlier answer.
		data.getResponse().setHeader(
                "Cache-Control",
                "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires",
                "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
                "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                json.toString().getBytes("UTF-8"));
	}

	/**
	 * Both dates go through HolidaysAndCutOff.stringDateToCalendar; a ParseException is only
	 * logged, and the map is returned empty.
	 */
	public static Map getEndDateOrTransfers(String mode, String frequency, String startDateStr, String endDateStr, int noOftransfers, boolean exactDay) {
		Map result = new HashMap();
		try {
			Calendar startDate = HolidaysAndCutOff.stringDateToCalendar(startDateStr);
			if ("1".equals(mode)) {
				Calendar endDate = HolidaysAndCutOff.stringDateToCalendar(endDateStr);
				// Set when the end date's day of month is smaller than the start date's, for
				// example a start on the 20th and an end on the 5th. It changes only the MONTHLY
				// and QUARTERLY counts, and only when exactDay is true.
				boolean lesserEndDay = false;
				if (StringUtils.isNotEmpty(startDateStr) && StringUtils.isNotEmpty(endDateStr)) {
					SimpleDateFormat format = new SimpleDateFormat("dd");
					String startDay = format.format(startDate.getTime());
					String endDay = format.format(endDate.getTime());
					if (Integer.parseInt(startDay) > Integer.parseInt(endDay)) {
						lesserEndDay = true;
					}
				}
				int finalTransfers = 0;
				switch (frequency) {
				case "DAILY":
					finalTransfers = DateUtils.dateDifference(endDate, startDate);
					break;
				case "WEEKLY":
					finalTransfers = DateUtils.dateDifference(endDate, startDate) / 7;
					break;
				case "MONTHLY":
					// The DateUtils difference is divided by 30, or by 90 for QUARTERLY. Example:
					// a difference of 65 gives 2, lesserEndDay with exactDay lowers it to 1, and
					// the +1 below makes 2 transfers.
					finalTransfers = DateUtils.dateDifference(endDate, startDate) / 30;
					if (lesserEndDay && exactDay && (finalTransfers != 0)) {
						--finalTransfers;
					}
					break;
				case "QUARTERLY":
					finalTransfers = DateUtils.dateDifference(endDate, startDate) / 90;
					if (lesserEndDay && exactDay && (finalTransfers != 0)) {
						--finalTransfers;
					}
					break;
				// An unrecognised frequency leaves the count at zero, so the result is 1.
				default:
					break;
				}
				// The +1 counts the transfer made on the start date itself.
				result.put("calculatedTransfers", finalTransfers+1);
			}
			if ("2".equals(mode)) {
				// The count is reduced by one because the first transfer falls on the start date,
				// so 4 monthly transfers starting on the 15th end three months later on the 15th.
				int transfers = noOftransfers - 1;
				// Keeps the current date when the frequency matches no case.
				Calendar finalEndDate = Calendar.getInstance();
				switch (frequency) {
				case "DAILY":
					// The parsed start Calendar itself is moved forward; no copy is made.
					finalEndDate = startDate;
					finalEndDate.add(Calendar.DATE, transfers);
					break;
				case "WEEKLY":
					finalEndDate = startDate;
					finalEndDate.add(Calendar.WEEK_OF_YEAR, transfers);
					break;
				case "MONTHLY":
					finalEndDate = startDate;
					// Calendar.add clamps to the last valid day, so the 31st plus one month lands
					// on the last day of a shorter month.
					finalEndDate.add(Calendar.MONTH, transfers);
					break;
				case "QUARTERLY":
					finalEndDate = startDate;
					// Each quarterly transfer adds three calendar months.
					finalEndDate.add(Calendar.MONTH, 3 * transfers);
					break;
				default:
					break;
				}
				// The end date is always returned as MM/dd/yyyy, whatever format the start date
				// was given in.
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				result.put("calculatedEndDate", format.format(finalEndDate.getTime()));
			}
		} catch (ParseException e) {
			LOG.error("Error Parsing date string",e);
		}
		return result;
	}

}
