/*
 * Builds a paged, sorted list and returns it to the client as JSON. The list definition comes from
 * a stored report when a report id is given; otherwise it comes from a classpath resource named by
 * the listdef parameter. Sort and page size are set on the list before it executes against the
 * request.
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
 * This class is to generate a list using a JSON and send it to the client.
 */
public class GetListExport extends AjaxAction {

   /**
    * Private Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(GetListExport.class);

   /**
    * Default constructor
    */
   public GetListExport() {
      super();

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache
    * .turbine.util.RunData)
    */
   @Override
   public void doPerform(final RunData rundata) throws Exception {
      LOG.debug(rundata.getParameters().toString());

      final String listdefParValue = rundata.getParameters().getString("listdef");
      final String reportId = rundata.getParameters().getString("reportid");
      final String count = rundata.getParameters().getString("count");
      final String start = rundata.getParameters().getString("start");
      final String sort = rundata.getParameters().getString("sort");
      // The start value is also added as the "page" parameter before execute receives the request
      // data.
      rundata.getParameters().add("page", start);
      ListDef list;
      // A null or empty report id falls back to the classpath definition.
      if (reportId != null && !"".equals(reportId)) {

         final Report report = new Report();
         report.retrieve(reportId);
         list = new ListDef(new StreamInputSource(report.getDefinition().getValue()));

      } else {
         list = new ListDef(new ClassPathInputSource(listdefParValue));
      }
      list.setViewerType("JSON");
      if (sort != null) {
         // A leading minus means descending: "-ref" sorts field "ref" with direction "d", while
         // "ref" gives "a".
         list.setDefaultSort(sort.startsWith("-") ? sort.substring(1) : sort, sort.startsWith("-") ? "d" : "a");

      }
      if (count != null) {
         // A non-numeric count makes parseInt throw NumberFormatException; without a count, the
         // list keeps its own page size.
         list.pageSize = Integer.parseInt(count);
      }
      
      final Object result = list.execute(rundata);

      rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toString().getBytes("UTF-8"));
      rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "text/json-comment-filtered");
   }

}
