/*
 * Implements the details endpoint by copying the query parameters onto the request's shared
 * GTPRunData and passing it to GenericProductDetailsService. One lookup runs, chosen in priority
 * order: refId first, then eventId with productCode, then templateId with productCode. Other
 * combinations throw validation exceptions. The resulting JSONObject is returned as text, with an
 * ETag taken from its version field when that field is present.
 */
package com.peltedex.internal.api.genericproduct.details;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.Base64;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class GenericProductDetailsApiController extends ExceptionHandlerControllerForRestAPI implements GenericProductDetailsApi {

	@Autowired
	GenericProductDetailsService genericProductDetailsService;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Key whose integer value, when present in a service result, becomes the response ETag.
	 */
	private static final String VERSION = "version";
	
    public ResponseEntity<Object> getDetails(@Valid String refId, @Valid String eventId, @Valid String productCode, @Valid String templateId, @Valid String subProductCode) throws TurbineException {
        JSONObject responseBody = null;
		GTPRunData runData = openAPIRunData.getGtpRundata();
		// Marks the run data as coming from the REST channel before any branch runs, so every
		// service call sees it.
		runData.getParameters().add("channel", "restAPI");
		if(StringUtils.isNotBlank(refId)){
			runData.getParameters().add("referenceid", refId);
			// Guards the two-character substring below. A refId such as AB123 yields product code
			// AB, while a one-character refId is rejected.
			if(refId.length() < 2){
				throw new GTPBusinessValidationException("Invalid reference ID");
			}
			runData.getParameters().add("productcode", refId.substring(0, 2));
			responseBody = genericProductDetailsService.getMasterDetails(runData);
		}else if(StringUtils.isNotBlank(eventId) && StringUtils.isNotBlank(productCode)) {
			runData.getParameters().add("tnxid", eventId);
			runData.getParameters().add("productcode", productCode);
			runData.getParameters().add("subproductcode", subProductCode);
			responseBody = genericProductDetailsService.getEventDetails(runData);
		}else if(StringUtils.isNotBlank(templateId) && StringUtils.isNotBlank(productCode)){
			byte[] templateid;
			try {
				templateid = Base64.getDecoder().decode(templateId);
			} catch (IllegalArgumentException e) {
				throw new GTPBusinessValidationException("Invalid template ID");
			}
			// The decoded bytes become the template name using the platform default charset.
			templateId = new String(templateid);
			runData.getParameters().add("templateName", templateId);
			runData.getParameters().add("productcode", productCode);
			OpenAPIUtil.validateSubProductCode(runData, subProductCode, productCode, null);
			responseBody = genericProductDetailsService.getTemplateDetails(runData);
		}else if((StringUtils.isBlank(eventId) && StringUtils.isBlank(templateId)) || StringUtils.isNotBlank(refId) || StringUtils.isNotBlank(productCode)){
			throw new GTPBusinessValidationException(Localization.getString("en", "GET_DETAILS_NOT_NULL_PARAMS"));
		}else{
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(runData, "PRODUCT_CODE_FOR_EVENT_TRANSACTION", "productCode", null, null, null));
		}
		// A version of 3 in the result becomes ETag 3 on the 200 response. Without a version
		// field, a plain 200 is returned.
		if(responseBody.has(VERSION)) {
			return ResponseEntity.ok().eTag(String.valueOf(responseBody.getInt(VERSION)))
					.body(responseBody.toString());
		}
        return new ResponseEntity(responseBody.toString(), HttpStatus.OK);
    }

}
