/*
 * Answers an AJAX check of whether the account in the "accNo" request parameter is active. It
 * delegates the lookup to FundTransferUtils and returns isAccountActive and errorMsg as uncached
 * UTF-8 JSON in the template temps.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ft.util.FundTransferUtils;

import java.nio.charset.StandardCharsets;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class checks whether an account is active and sends back the result as JSON data
 *
 *
 */
public class CheckAccountStatus extends AjaxAction{

	/**
	 * The Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CheckAccountStatus.class);

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		final String accountNo = data.getParameters().getString("accNo");
		if(LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters().toString());
		}
		boolean isAccountActive=true;
		String errorMsg=null;
		// Any lookup failure is rethrown as a GTPException carrying the request, so no JSON is
		// written and the headers below are never set.
		try {
			isAccountActive = FundTransferUtils.checkAccountStatus(accountNo);
		} catch (Exception e) {
			errorMsg = "Audit Action List, Unable to fetch details from DB";
			throw new GTPException(data, errorMsg, e);
		}
		// Set page expiry to immediate
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		// The content type goes into its own temp, separate from the body, and the body is stored
		// as UTF-8 bytes rather than as a string.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		final JSONObject json = new JSONObject();
		json.put("isAccountActive",isAccountActive);
		json.put("errorMsg", errorMsg);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
