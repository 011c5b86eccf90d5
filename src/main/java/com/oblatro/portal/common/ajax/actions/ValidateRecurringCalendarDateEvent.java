/*
 * Tells the client whether a recurring schedule's date range contains at least one day matching
 * the chosen weekday or day of month. doPerform parses startDate and endDate with the user's
 * localized DATE_FORMAT and walks the range a day at a time. It returns the answer under the key
 * valid, and any parse or parameter failure is logged and rethrown as GTPException.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ValidateRecurringCalendarDateEvent extends AjaxAction {
	private static final Log LOG = LogFactory
			.getLog(ValidateRecurringCalendarDateEvent.class);

	@Override
	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		String pattern = Localization.getString(language, "DATE_FORMAT");

		JSONObject resultJSON = new JSONObject();
		Date startDate = null,endDate = null;
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		int weekOrMonth = 0;
		int weeklyOrMonthly = 0;
		try {
			LOG.info("Started Validating Add Date Event");
			DateFormat dateFormat = new SimpleDateFormat(pattern);
			startDate = dateFormat
					.parse(data.getParameters().getString("startDate"));
			endDate = dateFormat.parse(data.getParameters()
					.getString("endDate"));
			boolean isWeekly = data.getParameters().getBoolean("isWeekly");
			start.setTime(startDate);
			end.setTime(endDate);
			boolean valid = false;
			// isWeekly picks the Calendar field compared: DAY_OF_WEEK against dayOfWeek, where
			// Calendar counts Sunday as 1, or DAY_OF_MONTH against dayOfMonth.
			if (isWeekly) {
				weeklyOrMonthly = Calendar.DAY_OF_WEEK;
				weekOrMonth = data.getParameters().getInt("dayOfWeek");
			} else {
				weeklyOrMonthly = Calendar.DAY_OF_MONTH;
				weekOrMonth = data.getParameters().getInt("dayOfMonth");
			}
			// Values outside the field's range, such as 0 or 8 for a weekday, skip the search and
			// answer false.
			if (weekOrMonth >= start.getMinimum(weeklyOrMonthly)
					&& weekOrMonth <= start.getMaximum(weeklyOrMonthly)) {
				// Walk day by day up to the end date, stopping early on a match
				while (start.before(end)) {
					if (start.get(weeklyOrMonthly) == weekOrMonth) {
						valid = true;
						break;
					}
					start.add(Calendar.DATE, 1);
				}
				// The loop stops on the end date without testing it, so the end day is checked
				// here. Monday to Wednesday with dayOfWeek 4 reaches Wednesday, leaves the loop
				// and matches here. A start after the end never equals it, so that range answers
				// false.
				if(start.equals(end) && start.get(weeklyOrMonthly) == weekOrMonth) {
					valid = true;
				} 
			}
			resultJSON.put("valid", valid);
		} catch (Exception e) {
			LOG.error(e.getMessage(),e);
			throw new GTPException(data, e.getMessage(), e);
		}

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));

	}

}
