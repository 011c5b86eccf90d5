/*
 * Serves the BIC code listing endpoint declared by BicCodesApi. A request first has its limit and
 * offset checked, with the total row count taken from a separate BIC query. Only after that is the
 * code type checked against BicCode.CodeTypeEnum. The page is then fetched from BicCodeService,
 * either as BIC codes or as bank codes for the current user. Its list is copied into a JSON object
 * and read back as the response body.
 */
package com.peltedex.openapi.api.staticdata;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.BicCodeService;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.staticdata.BicCode;
import com.peltedex.openapi.model.staticdata.BicCodesList;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class BicCodesApiController implements BicCodesApi {

	@Autowired
	private ObjectMapper objectMapper;
	
	@Autowired
	HttpServletRequest request;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	BicCodeService bicCodeService;

	/**
	 * Both this constructor and the field annotations set objectMapper and request, while
	 * openAPIRunData and bicCodeService come only through field injection.
	 */
	@Autowired
	public BicCodesApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<BicCodesList> getBicCodes(@NotNull @ApiParam(value = "The type of code. It can be SWIFT BIC code or bank and branch code", required = true) @Valid @RequestParam(value = "codeType", required = true) String codeType,
													@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
													@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws TurbineException, Exception {
		JSONObject finalObject = new JSONObject();
		BicCodesList bicList = null;
		GTPRunData data = openAPIRunData.getGtpRundata();
		List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
		// The total used for range checking comes from getBicCodeDetails called with offset 0 and
		// limit 1000. It is computed before codeType is validated, so the raw request value of
		// codeType is passed to this call.
		validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, bicCodeService.getBicCodeDetails(data, 0, 1000, codeType).getBicCodes().size(), DefaultResourceProvider.OPENAPI_COMMON_LIMIT));
		if (validateFields.size()>0) {
		    throw new ValidationFieldException(validateFields);
		}
		// fromValue returning null marks an unknown type, which is reported as a business
		// validation error rather than as a field failure.
		if(BicCode.CodeTypeEnum.fromValue(codeType)==null) {
			throw new GTPBusinessValidationException("CodeType is not proper");
		}
		// The match against BIC is a case-sensitive equals, so any other accepted type takes the
		// bank code branch. That branch takes limit before offset, the reverse of the argument
		// order of getBicCodeDetails.
		if(codeType.equals(BicCode.CodeTypeEnum.BIC.toString()))
			 bicList = bicCodeService.getBicCodeDetails(data, offset, limit, codeType);
		else
			bicList = bicCodeService.getBankCodeDetails(data, codeType, data.getGtpUser(), limit, offset);

		// Only the bicCodes list is put into the JSON, so any other property of the BicCodesList
		// returned by the service is not carried into the response object.
		finalObject.put("bicCodes", bicList.getBicCodes());
		return new ResponseEntity<>(objectMapper.readValue(finalObject.toString(), BicCodesList.class),HttpStatus.OK);
	}
}
