/*
 * Returns one page of account statement rows as JSON, using a list definition loaded from the
 * classpath path given in the "listdef" request parameter and a statement JSON viewer. Sorting and
 * paging come from the "sort", "start" and "count" parameters, and the output is stored as UTF-8
 * bytes in template temp storage with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * get data for the account statement
 *
 *
 */
public class GetAccountStatementJSONData extends AjaxAction {
	private static final Logger		LOG		= LoggerFactory.getLogger(GetAccountStatementJSONData.class);
	public void doPerform(RunData rundata) throws Exception {
		LOG.debug(rundata.getParameters().toString());
		
		String listdefParValue = rundata.getParameters().getString("listdef");
		String count = rundata.getParameters().getString("count");
		String start = rundata.getParameters().getString("start");
		String sort = rundata.getParameters().getString("sort");
		
		rundata.getParameters().add("page", start);
		ListDef list = new ListDef(new ClassPathInputSource(listdefParValue));
				
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountStatement");
		if (sort != null){
			// A leading "-" selects descending order: "-amount" sorts on "amount" with "d", while
			// "amount" sorts with "a".
			list.setDefaultSort(sort.startsWith("-") ? sort.substring(1) : sort, sort.startsWith("-") ? "d" : "a");
		}
		if (count != null) {
			// One row more than requested is fetched: a count of "10" gives a page size of 11.
			list.pageSize = Integer.parseInt(count) + 1;
		}
		Object result = list.execute(rundata);
		rundata.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString().getBytes("UTF-8"));
	}
}
