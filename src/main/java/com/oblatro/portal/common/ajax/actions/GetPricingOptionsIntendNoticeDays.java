/*
 * Returns the pricing options that LoanUtils gives for the request, as a UTF-8 JSON object under
 * an items key.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetPricingOptionsIntendNoticeDays extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(GetPricingOptionsIntendNoticeDays.class);

	@Override
	public void doPerform(RunData data) throws GTPException {
		LOG
				.info("Invoking: com.oblatro.portal.common.ajax.actions.GetPricingOptionsIntendNoticeDays.doPerform()");
		JSONObject jsonStr = new JSONObject();
		// The response temp values are set only after the list has been built and encoded; any
		// exception is logged and rethrown wrapped in a GTPException.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("items", LoanUtils
					.getListOfPricingOptionBasedOnDealIdAndBorrowerId(data));
			jsonStr = jsonObject;

			data.getResponse()
					.setHeader("Cache-Control",
							"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires",
					"Mon, 26 Jul 1997 05:00:00 GMT");
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonStr.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			LOG
					.info("Error: com.oblatro.portal.common.ajax.actions.GetPricingOptionsIntendNoticeDays.doPerform()");
			throw new GTPException(e);
		}

	}

}
