/*
 * Answers an AJAX check of a license name: the ls_Name request parameter goes to
 * LicenseFile.isLsNameValid, and its result is returned as {"items":{"valid":...}} in a UTF-8 JSON
 * body with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.license.LicenseFile;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckLsNameAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(CheckLsNameAction.class);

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
		// The parameter is passed on unchecked, so blank or missing values are left for
		// isLsNameValid to judge.
		final String lsName = data.getParameters().getString("ls_Name");
		boolean isValid = false;
		LOG.debug("License Name Validation Start");
		isValid = LicenseFile.isLsNameValid(lsName);
		if (LOG.isDebugEnabled())
			LOG.debug("License Name Validation End. Validation Result : "
					+ isValid);
		itemsJSONArray.put("valid", isValid);
		resultJSON.put("items", itemsJSONArray);
		// These are the same cache-suppressing headers and temp entries as the other checks here,
		// so the client reads the result the same way.
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));
	}
}
