/*
 * Resolves the task mode for a product and sub-product pair read from a JSON request body, and
 * returns the mode as a plain-text Ajax reply.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetTaskMode extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		
		String dataString,productCode,subProductCode,taskMode;		
		
		try {
			dataString = getXMLHTTPRequestContent(data);
			JSONObject inputJson = new JSONObject(dataString);
			productCode = inputJson.getString("productcode");
			subProductCode = inputJson.getString("subproductcode");
			taskMode = CollaborationUtils.getProductTaskMode(data,productCode,subProductCode);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					taskMode);
		} catch (Exception e) {
			new GTPException(null, "GetTaskMode", e);
			// Any failure, including a missing productcode or subproductcode key, falls back to
			// the mode userandbank rather than an error.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "userandbank");
		}
	}
}
