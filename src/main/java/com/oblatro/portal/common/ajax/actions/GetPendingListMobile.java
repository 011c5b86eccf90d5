/*
 * Returns one page of the open to-do list for mobile clients as UTF-8 JSON, built from a list
 * definition on the classpath with a JSON viewer.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetPendingListMobile extends AjaxAction {
	private static final String START = "start";
	private static final String COUNT = "count";
	private static final String PAGE ="page";
	private static final String ROWS_COUNT = "numRows";
	private static final String LISTDEF_OPEN_TODO_SUBMIT_MC_LIST_MOBILE_XML = "/core/listdef/customer/MC/openTODOSubmitMCListMobile.xml";
	
	@Override
	public void doPerform(RunData data) throws Exception {
		String count = data.getParameters().getString(COUNT);
		String start = data.getParameters().getString(START);
		
		// Copies the client's start value into the page parameter before the list is built and
		// executed.
		data.getParameters().add(PAGE, start);
		final ClassPathInputSource classSource = new ClassPathInputSource(
                LISTDEF_OPEN_TODO_SUBMIT_MC_LIST_MOBILE_XML);
		final ListDef list = new ListDef(classSource);
		list.setViewerType("JSONMObile");
		if (StringUtils.isNotEmpty(count)) {
			// An optional count sets the page size; a count that is not a number throws
			// NumberFormatException.
			list.pageSize = Integer.parseInt(count);
		}
		final JSONObject result = (JSONObject) list.execute(data);
		// A row count of -1 from the list is sent as 0, so the client gets 0 instead of -1.
		if (result.getInt(ROWS_COUNT) == -1) {
			result.put(ROWS_COUNT, 0);
		}
		data.getResponse()
				.setHeader("Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				result.toString().getBytes("UTF-8"));
	}
}
