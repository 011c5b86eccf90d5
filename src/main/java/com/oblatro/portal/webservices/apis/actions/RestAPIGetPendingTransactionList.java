/*
 * Returns a page of open pending transactions as JSON. It runs a list definition loaded from the
 * classpath and renders it with the "JSONMObile" viewer. The "start" parameter is copied into
 * "page", and "count" sets the page size when it is given. A row count of -1 is reported as 0, and
 * the reply is sent with headers that forbid caching.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class RestAPIGetPendingTransactionList extends AjaxAction{
	
	private static final String START = "start";
	private static final String COUNT = "count";
	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	private static final String LISTDEF_OPEN_TODO_SUBMIT_MC_LIST_MOBILE_XML = "/core/listdef/customer/MC/restAPIOpenMCTransactionSearchList.xml";

	@Override
	public void doPerform(final RunData data) throws Exception
	{
		final String count = data.getParameters().getString(COUNT);
		final String start = data.getParameters().getString(START);
		data.getParameters().add(PAGE, start);
		
		final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_OPEN_TODO_SUBMIT_MC_LIST_MOBILE_XML));
		list.setViewerType("JSONMObile");
		
		if(StringUtils.isNotEmpty(count))
		{
			// A count that is not numeric throws NumberFormatException, and no reply is written.
			list.pageSize = Integer.parseInt(count);
		}
		
		JSONObject result = (JSONObject)list.execute(data);
		
		// org.json's getInt throws when "numRows" is absent, so the list result must contain it.
		if(result.getInt(ROWS_COUNT) == -1){
			result.put(ROWS_COUNT, 0);
		}
		
		
		data.getResponse().setHeader("Cache-Control",
	            "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// An Expires value in the past, together with the Cache-Control header above, keeps
		// clients from caching the reply.
		data.getResponse()
				.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toString().getBytes("UTF-8"));
	}

}
