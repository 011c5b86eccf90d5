/*
 * Returns account statement entries for a mobile client as JSON, with the configured search period
 * added under "limit_range". The "value" parameter picks a date range, which is written into the
 * request as create_date and create_date2, and "1" selects the default list definition instead of
 * the dated one. The list output and a one-key object are joined as text into a single JSON
 * object, which is then stored as UTF-8 bytes in template temp storage with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Get account statement entries for mobile
 *
 */

public class GetAccountStatementMobileJSONData extends AjaxAction {
	private static final String LISTDEF_ACCOUNT_STATEMENT_LIST_MOBILE_XML = "/cash/listdef/customer/AB/accountStatementMobile.xml";
	private static final String LISTDEF_ACCOUNT_STATEMENT_LIST_MOBILE_DEFAULT_XML = "/cash/listdef/customer/AB/accountStatementMobileDefault.xml";
	private static final String START = "start";
	private static final String COUNT = "count";
	private static final String SORT = "sort";
	private static final String CREATE_DATE = "create_date";
	private static final String CREATE_DATE2 = "create_date2";
	private static final String LIMIT_RANGE = "limit_range";


	public void doPerform(RunData data) throws Exception {

		String count = data.getParameters().getString(COUNT);

		String start = data.getParameters().getString(START);
		// "start" is added as "page" so the list definition can page by it.
		data.getParameters().add("page", start);
		data.getParameters().get("value");
		ListDef list;
		JSONObject resultJSON = new JSONObject();
		// Dates are formatted day/month/year in the server's default time zone; for "2" and "3"
		// both bounds are the same day.
		String pattern = "dd/MM/yyyy";
		//Today
		if("2".equals(data.getParameters().getString("value"))){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			data.getParameters().add(CREATE_DATE,sdf.format(new Date(calendar.getTimeInMillis())));
			data.getParameters().add(CREATE_DATE2,sdf.format(new Date(calendar.getTimeInMillis())));
		//Yesterday
		}else if("3".equals(data.getParameters().getString("value"))){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1);
			data.getParameters().add(CREATE_DATE,sdf.format(new Date(calendar.getTimeInMillis())));
			data.getParameters().add(CREATE_DATE2,sdf.format(new Date(calendar.getTimeInMillis())));
		//Last Month
	 	}else if("4".equals(data.getParameters().getString("value"))){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			// Setting day 1 and then stepping back one day gives the last day of the previous
			// month as the upper bound; setting day 1 again gives that month's first day. Run on
			// day 15 of month M, this yields the last day of M-1 and then day 1 of M-1.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.DATE, -1);
			data.getParameters().add(CREATE_DATE2,sdf.format(new Date(calendar.getTimeInMillis())));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			data.getParameters().add(CREATE_DATE,sdf.format(new Date(calendar.getTimeInMillis())));
		//Current Month
	 	}else if("5".equals(data.getParameters().getString("value"))){
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Calendar calendar = Calendar.getInstance();
			// The upper bound is today and the lower bound is day 1 of the current month.
			data.getParameters().add(CREATE_DATE2,sdf.format(new Date(calendar.getTimeInMillis())));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			data.getParameters().add(CREATE_DATE,sdf.format(new Date(calendar.getTimeInMillis())));
	 	}

		String sort = data.getParameters().getString(SORT);

		// Only "1" uses the default definition; every other value, including a missing one or one
		// with no date branch above, uses the dated definition, and in those last cases no
		// create_date bounds are added.
		if("1".equals(data.getParameters().getString("value"))){
			list = new ListDef(new ClassPathInputSource(LISTDEF_ACCOUNT_STATEMENT_LIST_MOBILE_DEFAULT_XML));
		}else{
			list = new ListDef(new ClassPathInputSource(LISTDEF_ACCOUNT_STATEMENT_LIST_MOBILE_XML));
		}
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountSummaryForTypeMobile");

		if (sort != null){
			// A leading "-" means descending on the rest of the name; without it the sort is
			// ascending.
			list.setDefaultSort(sort.startsWith("-") ? sort.substring(1) : sort, sort.startsWith("-") ? "d" : "a");
		}

		if (StringUtils.isNotEmpty(count)) {
			// The count is used as given, with no extra row added.
			list.pageSize = Integer.parseInt(count);
		}

		final Object result = list.execute(data);

		result.toString().substring(0, result.toString().length()-1);

		resultJSON.put(LIMIT_RANGE,JetspeedResources.getString("account.statement.search.period"));
		resultJSON.toString().substring(1,resultJSON.toString().length());

		// merge the list result and the limit range into a single JSON object
		final String finalString = result.toString().substring(0, result.toString().length()-1).concat(",").concat(resultJSON.toString().substring(1,resultJSON.toString().length()));

		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",finalString.getBytes("UTF-8"));
	}
}
