/*
 * Serves the attached-documents endpoint. A refId is copied onto the shared GTPRunData, together
 * with a product code taken from its first two characters, and GetDocumentServiceImpl returns the
 * matching documents as a list. Requests without a refId are rejected with one of two validation
 * exceptions, depending on whether productCode was sent.
 */
package com.peltedex.internal.api.genericproduct.documents;

import com.peltedex.internal.api.genericproduct.model.DocumentData;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "This service will provide the Documents Attached")
public class GetDocumentController extends ExceptionHandlerControllerForRestAPI implements GetDocumentApi {

	@Autowired
	GetDocumentServiceImpl docService;

	@Autowired
	OpenApiRunData openAPIRunData;

	@ResponseBody
	public ResponseEntity<List<DocumentData>> getDocumentData(@Valid String refId, @Valid String productCode)
			throws Exception {

		List<DocumentData> responseBody = new ArrayList<DocumentData>();
		GTPRunData runData = openAPIRunData.getGtpRundata();
        runData.getParameters().add("channel", "restAPI");
		runData.getGtpUser().getLanguage();

		// refId takes priority, and productCode from the request is ignored whenever refId is
		// present, because the product code is derived from refId (AB123 gives AB).
		if(StringUtils.isNotBlank(refId)){
			runData.getParameters().add("referenceid", refId);
			runData.getParameters().add("productcode", refId.substring(0, 2));
			responseBody = docService.fetchDocumentList(runData);
		}else if(StringUtils.isBlank(refId) && StringUtils.isBlank(productCode)){
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(runData, "PRODUCT_CODE_FOR_EVENT_TRANSACTION", "productCode", null, null, null));
		}else{
			throw new GTPBusinessValidationException(Localization.getString("en", "GET_DETAILS_NOT_NULL_PARAMS"));
		}

		// An empty list is still returned with status 200 when no documents match.
		return new ResponseEntity(responseBody, HttpStatus.OK);
	}

}
