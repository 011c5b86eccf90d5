/*
 * Returns the minimum and maximum recurring offsets for a sub-product of a given bank as UTF-8
 * JSON. The bank's recurring offset parameters are scanned. A row whose KEY_3 equals the requested
 * sub-product code supplies DATA_1 and DATA_2 as minOffSet and maxOffSet.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.security.GTPSecurity;

import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetRecurringDetails extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {

		data.getParameters().getString("productCode");
		String subProductCode = data.getParameters().getString("subProductCode");
		String bankAbbvName = data.getParameters().getString("bankAbbvName");
		// Initialise the min and Max offset
		int minimumOffset = 0;
		int maximumOffset = 0;

		GTPSecurity.getCompany(bankAbbvName);
		JSONObject json = new JSONObject();

		List<ParameterData> recurringOffsetList = null;
		try {
			recurringOffsetList = FundTransferUtils.getRecurringOffsetDetails(bankAbbvName);
		} catch (GTPException e) {
			throw new GTPBusinessValidationException("Technical Error encountered", null, e);
		}

		for (ParameterData parameterData : recurringOffsetList) {

			String subProdTypeOffset = parameterData.getKeys().getKey("KEY_3");
			// If several rows match, the last row's non-zero values overwrite earlier ones; with
			// no match, or a null sub-product code, the response is an empty object.
			if (subProdTypeOffset.equals(subProductCode)) {

				// A DATA_1 or DATA_2 value that is not a number throws NumberFormatException out
				// of doPerform.
				minimumOffset = Integer.valueOf(parameterData.getData("DATA_1"));
				maximumOffset = Integer.valueOf(parameterData.getData("DATA_2"));
				// A zero offset is left out of the response
				if (minimumOffset != 0) {
					json.put("minOffSet", minimumOffset);
				}
				if (maximumOffset != 0) {
					json.put("maxOffSet", maximumOffset);
				}
			}
		}

		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}
