/*
 * Renders a chart as SVG bytes for an AJAX request, loading its definition from a stored report
 * when reportid is non-empty and otherwise from the class-path resource named by listdef.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.Report;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetChartSVG
    extends AjaxAction
{
	/**
	 * Custom Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GetChartSVG.class);

  @Override
  public void doPerform(RunData rundata)
    throws Exception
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
    list.setViewerType("ChartSVG");
    // show_chart_desc must be present and equal "true", in any letter case, for the title to
    // appear.
    boolean show_chart_title = ((rundata.getParameters().getString("show_chart_desc")) != null ? Boolean.valueOf(rundata.getParameters().getString("show_chart_desc")).booleanValue() : false);
    list.setShowTitle(show_chart_title);
    byte[] chartSVG = (byte[])list.execute(rundata);
    rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", chartSVG);
    // The content type is set in the template's temporary storage next to the bytes, unlike the
    // PNG action, which sets it on RunData.
    rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "image/svg+xml");
  }
}
