/*
 * Runs a list definition for an AJAX request and returns its output as JSON. The definition comes
 * from a stored template, a stored report or a classpath resource, chosen in that order of
 * precedence. The client's start and count parameters are mapped onto the request's page parameter
 * and the list's page size before execution. The result's text is handed back as UTF-8 JSON, with
 * headers that forbid caching.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.report.common.TemplateReport;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetJSONData
		extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(GetJSONData.class);

	@Override
	public void doPerform(final RunData rundata) throws Exception {
		LOG.debug(rundata.getParameters().toString());

		String viewerType = null;

		// Names a classpath resource; used only when neither templateId nor reportId is given.
		final String listdefParValue = rundata.getParameters().getString("listdef");
		final String reportId = rundata.getParameters().getString("reportId");
		final String templateId = rundata.getParameters().getString("templateId");
		final String count = rundata.getParameters().getString("count");
		final String start = rundata.getParameters().getString("start");
		rundata.getParameters().getString("sort");
		
		// Copies the client's start offset into the "page" parameter of the same request, so later
		// reads of page in this request see it.
		rundata.getParameters().add("page", start);

		ListDef list = null;
		

		// templateId wins over reportId, which wins over listdef; an empty string counts as
		// absent.
		if (templateId != null && !"".equals(templateId))
		{
			final TemplateReport report = new TemplateReport();
			report.retrieve(templateId);
			// The stored definition's value is wrapped as a stream source, so both stored variants
			// parse the same way as the classpath case.
			list = new ListDef(new StreamInputSource(report.getDefinition().getValue()));
		}
		else
		{
			if (reportId != null && !"".equals(reportId))
			{
				final Report report = new Report();
				report.retrieve(reportId);
				list = new ListDef(new StreamInputSource(report.getDefinition().getValue()));
			}
			else
			{
				list = new ListDef(new ClassPathInputSource(listdefParValue));
			}
		}
		
		

		viewerType = "JSON";
		list.setViewerType(viewerType);

        if(count != null && !"".equals(count)){
             // Example: count "20" gives pageSize 21. A non-numeric count throws
             // NumberFormatException before anything is executed.
             list.pageSize = Integer.parseInt(count) + 1;
        }
        
        final Object result = list.execute(rundata);

		rundata.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The body is the toString of whatever execute returned with the JSON viewer type set.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toString().getBytes("UTF-8"));

	}
}
