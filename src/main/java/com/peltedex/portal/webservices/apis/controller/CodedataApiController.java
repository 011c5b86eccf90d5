/*
 * Implements the code data lookup by resolving the caller from the session and reading its company
 * id from the run data. It then asks the static data service for the records matching code,
 * product, sub product and language. The service result is flattened to a Jackson map, turned into
 * JSON text and read back into a new response object, which is returned with 200. The two
 * exception handlers turn failures into error bodies: TurbineException becomes 400 and IOException
 * becomes 500, both carrying the exception message.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.CodeDataResponseDetails;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetStaticDataService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CodedataApiController implements CodedataApi {
    
    private static final Logger LOG = LoggerFactory.getLogger(CodedataApiController.class);

    /**
     * Used both to flatten the service result into a map and to build the reader that reads the
     * JSON back.
     */
    private final ObjectMapper objectMapper;

    /**
     * Kept for the controller's lifetime; Spring injects a proxy for HttpServletRequest that
     * resolves to the request being handled on the current thread.
     */
    private final HttpServletRequest request;
    
    
    @Autowired
    public CodedataApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	GetStaticDataService getStaticDataService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
    public ResponseEntity<CodeDataResponseDetails> getcodedata(@NotNull @ApiParam(value = "The unique code identifier of the code data record to be fetched", required = true) @Valid @RequestParam(value = "CodeId", required = true) String codeId,@ApiParam(value = "The product code identifier for the code data record to be fetched") @Valid @RequestParam(value = "ProductCode", required = true) String productCode,@ApiParam(value = "The sub product code identifier for the code data record to be fetched") @Valid @RequestParam(value = "SubProductCode", required = true) String subProductCode,@ApiParam(value = "The language for which the specific code data record is to be fetched", defaultValue = "en") @Valid @RequestParam(value = "Language", required = false, defaultValue="en") String language,@ApiParam(value = "Access token to be passed as a header") @RequestHeader(value="Authorization", required=false) String authorization) throws IOException, TurbineException {
        GTPUser user = null;
        GTPRunData data = null;
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        data = getUserDetails.getRunData(request, null, user);
        // The data null check comes first, so missing run data returns 401 without calling
        // hasLoggedIn. A user who has not logged in also gets 401, with no body.
        if (data == null || !user.hasLoggedIn()) {
            return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
        }
        
        // A fixed branch code is used for every lookup; only the company id comes from the caller.
        String branchCode = "00001";
        int companyId = ((GTPUser) data.getUser()).getCompanyId();
        // Both flags are always true for this endpoint and go straight to the service.
        boolean considerProduct = true;
        boolean specificOrderRequired = true;
        CodeDataResponseDetails response = getStaticDataService.getCodeData(branchCode, companyId, productCode, subProductCode, codeId, language, considerProduct, specificOrderRequired);
        // A response without items is treated as bad input: the TurbineException is caught by the
        // handler below and answered with 400 and this message.
        if (response.getItems()==null) {
        	throw new TurbineException("Response is empty as entered request parameters is not valid");
        }
        // Unknown properties are ignored on the way back, so keys in the JSON that the target
        // class does not declare are dropped instead of failing the read.
        ObjectReader reader = objectMapper.readerFor(CodeDataResponseDetails.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Map<String, Object> map = objectMapper.convertValue(response, Map.class);
        JSONObject resJSON = new JSONObject(map);
        CodeDataResponseDetails codeDataResponse = reader.readValue(resJSON.toString());
        // A null read result is raised as an IOException, which the handler below maps to 500.
        if(codeDataResponse==null) 
        	throw new IOException("Error while accessing  the data");
        return new ResponseEntity<CodeDataResponseDetails>(codeDataResponse, HttpStatus.OK);
    }
    
    
    /**
     * Catches TurbineException thrown by this controller's handler methods. The exception message
     * is returned to the caller in the error body, and the full stack trace is logged with an
     * empty message.
     */
    @ExceptionHandler(TurbineException.class)
	public ResponseEntity<ErrorResponse> turbineExceptionHandle(TurbineException ex) {
		ErrorResponse error = new ErrorResponse();
		error.setStatus(HttpStatus.BAD_REQUEST.value());
		error.setMessage(ex.getMessage());
		error.setTitle("Bad Request");
		LOG.error("", ex);
		return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
	}
    
    @ExceptionHandler(IOException.class)
	public ResponseEntity<ErrorResponse> ioExceptionHandle(IOException ex) {
		ErrorResponse error = new ErrorResponse();
		error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		error.setMessage(ex.getMessage());
		error.setTitle("Internal Error");
		LOG.error("", ex);
		return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
	}

}
