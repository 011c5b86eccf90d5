package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Check if the given name matches any customer report.
 */

public class CheckReportNameAction extends AjaxAction {
	/**
	 * API method that does all the processing.
	 * 
	 * @param data
	 *            Information for processing the data
	 * @throws Exception
	 *             If an error occurs during processing
	 */
	@Override
	public void doPerform(RunData data) throws Exception {

		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		final String newReportName = data.getParameters().getString(
				"report_name");
		final String repId = data.getParameters().getString("report_id");

		final GTPUser user = (GTPUser) data.getUser();
		final Integer companyId = user.getCompanyId();

		boolean isValid = false;
		if (Report.reportExists(newReportName, companyId,repId)) {
			isValid = true;
		}
		itemsJSONArray.put("valid", isValid);
		itemsJSONArray.put("reportName",
				SecurityUtils.encodeHTML(newReportName));
		resultJSON.put("items", itemsJSONArray);
		data.getResponse()
				.setHeader("Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));
	}
}
