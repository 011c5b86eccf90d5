/*
 * Fetches a loan's repayment schedule and sends it as a CSV, XLS or PDF download chosen by the
 * option parameter. doPerform copies the portlet's reference into the request, gets the schedule
 * XML through the portlet and turns it into JSON. CSV and XLS go through exportScheduledItem with
 * a fixed column list; PDF runs the raw XML through an XSLT stylesheet into FO, which FOTools
 * renders straight to the response stream. The Ajax response slot is then set to an empty string,
 * since any file content is written directly to the response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ln.portlets.LoanRepaymentDetailsPortlet;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.jfree.util.Log;
import org.json.JSONObject;

public class LoanRepaymentScheduleAction extends AjaxAction {
    /**
     * Stylesheet, loaded through PortalResources, that turns the schedule XML into FO for the PDF
     * export.
     */
    public static final String STYLESHEET_LN_REPAYMENT_SCHEDULE = "/loan/xsl/loan_repayment_details_foo_template.xsl";

    @Override
    public void doPerform(RunData data) throws Exception {
        Log.info("Invoking: com.oblatro.portal.common.ajax.actions.LoanRepaymentScheduleAction.doPerform()");
        final LoanRepaymentDetailsPortlet portlet = (LoanRepaymentDetailsPortlet) PortletFactory.getPortlet("LoanRepaymentDetailsPortlet", data);
        final ParameterParser params = data.getParameters();
        // Both option and allColumn must be present: equals is called on them, which throws
        // NullPointerException for a missing parameter.
        final String exportList = params.getString("option");
        final String allColumn = params.getString("allColumn");
        JSONObject jsonData = new JSONObject();
        // Stays empty when there is no portlet, so a PDF request then transforms an empty
        // document.
        String xml = "";
        if (null != portlet) {
            // Overwrites the referenceid request parameter with the portlet's reference before the
            // schedule calls that receive the same RunData.
            data.getParameters().setString("referenceid", portlet.getReference_id(data));

            xml = portlet.getLoanRepaymentScheduleFromLIQ(data);
            // The JSON is built from the same XML that the PDF branch transforms, so all formats
            // show one fetch.
            jsonData = portlet.getRepaymentScheduleJSON(data, xml);
        } else {
            jsonData.put("items", "");
        }

        // An option other than csv, xls or pdf writes no file and only sets the empty response
        // below.
        if (exportList.equals("csv") || exportList.equals("xls")) {
            exportScheduledItem(allColumn, exportList, data, jsonData);
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        } else if (exportList.equals("pdf")) {
            // These headers must be set before the PDF bytes are written, since writing to the
            // output stream commits the response.
            data.getResponse().setHeader("Accept-Ranges", "bytes");
            data.getResponse().setContentType("application/pdf");
            data.getResponse().setHeader("Content-disposition", "attachment; filename=RepaymentSchedule.pdf");

            // An empty map, so the stylesheet runs without external parameters.
            final Map dic = new HashMap();
            final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(
                    new StringReader(xml)), PortalResources.getResource(STYLESHEET_LN_REPAYMENT_SCHEDULE),
                    dic);

            FOTools.buildPDFfromFO(content, data.getResponse().getOutputStream());

        }
        // Empties the Ajax slot so nothing is rendered after the file already written to the
        // response.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "");
    }

    /**
     * Writes the repayment schedule to the response as csv or xls.
     */
    private void exportScheduledItem(final String allColumn, final String exportList, final RunData data, final JSONObject jsonData) {
        // List order sets the column order of the export: cycle number first, then with allColumn
        // "true" the three amount columns, then principal, unpaid principal, due date and
        // remaining amount; "false" gives 5 columns, "true" gives 8.
        final List<String> columnList = new ArrayList<String>();
        columnList.add("LN_REPAYMENT_CYCLE_NO");

        if (allColumn.equals("true")) {
            columnList.add("LN_REPAYMENT_AMT");
            columnList.add("LN_REPAYMENT_INTEREST_AMT");
            columnList.add("LN_REPAYMENT_UNPAID_INTEREST_AMT");
        }
        columnList.add("LN_REPAYMENT_PRINCIPLE_AMT");
        columnList.add("LN_REPAYMENT_UNPAID_PRINCIPLE_AMT");
        columnList.add("LN_REPAYMENT_DUE_DATE");
        columnList.add("LN_REPAYMENT_REMAINING_AMT");
        try {
            if (StringUtils.equals(exportList, "csv")) {
                // Both formats use the fixed "en" locale whatever the user's language.
                final Table table = JSONUtils.toTable(jsonData, "en", columnList);
                // The CSV file name is passed through template temp "export_file_name" for
                // ExportListTable to use.
                data.getTemplateInfo().setTemp("export_file_name", "repaymentSchedule.csv");
                ExportListTable.exportTable(data, table, "csv");
            } else if (exportList.equals("xls")) {
                // XLS bypasses ExportListTable and writes the workbook straight to the servlet
                // stream under its own headers.
                data.getResponse().setContentType("application/vnd.ms-excel");
                data.getResponse().setHeader("Content-Disposition", "attachment; filename=repaymentSchedule.xls");
                final OutputStream output = data.getResponse().getOutputStream();
                JSONUtils.toXLS(jsonData, "en", output, columnList);
            }
        } catch (final IOException e) {
            Log.error("Couldn't retrieve Repayment Schedule Data", e);
            throw new IllegalStateException("Couldn't retrieve Repayment Schedule Data", e);
        } catch (final GTPException e) {
            Log.error("Couldn't retrieve Repayment Schedule data", e);
            throw new IllegalStateException("Couldn't retrieve Repayment Schedule data", e);
        }
    }
}
