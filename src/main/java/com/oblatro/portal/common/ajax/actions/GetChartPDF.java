/*
 * Renders a chart as a PDF download, choosing the definition as the other chart actions do: a
 * stored report when reportid is given, otherwise a class-path list definition.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.Report;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get the chart in PDF
 */
public class GetChartPDF
    extends AjaxAction
{
	/**
	 * Custom Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GetChartPDF.class);

	@Override
	public void doPerform(RunData rundata) throws Exception
{
		LOG.debug(rundata.getParameters().toString());
		    	
        String listdefParValue = rundata.getParameters().getString("listdef");
    	String reportId = rundata.getParameters().getString("reportid");
    	ListDef list;
    	if (reportId != null && !"".equals(reportId)){
    		
    		Report report = new Report();
    		report.retrieve(reportId);
    		list = new ListDef(new StreamInputSource(report.getDefinition().getValue()));
    	}else{
    		list = new ListDef(new ClassPathInputSource(listdefParValue));
    	}
    	
    	list.setViewerType("ChartPDF");
    	
    	boolean show_chart_title = ((rundata.getParameters().getString("show_chart_desc")) != null ? Boolean.valueOf(rundata.getParameters().getString("show_chart_desc")).booleanValue() : false);
    	list.setShowTitle(show_chart_title);
    	
    	byte[] chartImage = (byte[])list.execute(rundata);
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", chartImage);
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/pdf");
		
		String fileName = "";
		// The file name is the list description with spaces turned into underscores, e.g. "Monthly
		// Sales" gives "Monthly_Sales.pdf"; with no description it is just ".pdf".
		if (list.getDescription() != null) {
			fileName = list.getDescription().replaceAll(" ", "_");
		}
		// The extension is added unless ".pdf" already appears anywhere in the name, not only at
		// its end.
		if(!fileName.contains(".pdf")){
			fileName+= "."+ "pdf";
		}
		// "attachment" makes the browser save the file instead of showing it inline.
		rundata.getResponse().setHeader("Content-disposition", "attachment; filename="+fileName);
}
}
