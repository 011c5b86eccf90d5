/*
 * Answers an Ajax request for a product's collaboration mode. The request body is parsed as JSON
 * holding productcode and subproductcode, CollaborationUtils resolves the mode for that pair, and
 * the result is written back as a UTF-8 JSON reply in the request's template temp slots.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetCollaborationMode extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		
		JSONObject jsonObj = new JSONObject();
		String dataString,productCode,subProductCode,collabMode;		
		
		try {
			dataString = getXMLHTTPRequestContent(data);
			JSONObject inputJson = new JSONObject(dataString);
			// Both keys are required, because JSONObject.getString throws when a key is absent,
			// which sends the request to the fallback reply.
			productCode = inputJson.getString("productcode");
			subProductCode = inputJson.getString("subproductcode");
			collabMode = CollaborationUtils.getProductCollaborationMode(data, productCode, subProductCode);
			jsonObj.put("collaboration_mode", collabMode);
			jsonObj.put("success",true);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonObj.toString().getBytes("UTF-8"));
		}
		catch (Exception e) {
			new GTPException(null,"GetCollaborationMode",e);
			// The fallback reply is {"collaboration_mode":"none"}, and unlike the normal reply it
			// carries no success key.
			jsonObj.put("collaboration_mode", "none");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonObj.toString().getBytes("UTF-8"));
		}
	}

}
