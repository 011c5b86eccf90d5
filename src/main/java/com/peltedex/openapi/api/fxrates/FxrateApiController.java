/*
 * Serves GET /fxrate. It marks the request as English, reads run data from OpenApiRunData and
 * validates the currency pair. It then asks FXRateService for the rate as a JSONObject and has
 * Jackson bind its text into ExchangeRate. Lookup or binding failures become an empty 500. A
 * ValidationFieldException raised while this controller handles a request is turned into a 400
 * ErrorResponse by the local handler.
 */
package com.peltedex.openapi.api.fxrates;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.fxrate.validation.ValidateFxRateDetails;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.fxrates.ExchangeRate;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class FxrateApiController implements FxrateApi {
	/**
	 * Used only for the debug entry on company or JSON failures.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FxrateApiController.class);

    private final HttpServletRequest request;
    
    @Autowired
    private FXRateService fXRateService;
    
    @Autowired   
    OpenApiRunData openAPIRunData;

    @Autowired
    ObjectMapper objectMapper;

    @org.springframework.beans.factory.annotation.Autowired
    public FxrateApiController(HttpServletRequest request) {
        this.request = request;
    }
    
    @Override
    public ResponseEntity<ExchangeRate> getFXRate(@NotNull @ApiParam(value = "The ISO 4217 code of the currency to be converted from", required = true) @Valid  @Size(min = 3, max = 3) @RequestParam(value = "fromCurrency", required = true) String fromCurrency, @NotNull @Valid @Size(min = 3, max = 3) @ApiParam(value = "The ISO 4217 code of the currency to be converted to", required = true) @RequestParam(value = "toCurrency", required = true) String toCurrency) {
    	// Set before the run data is fetched, so later reads of the attribute in this request see
    	// English.
    	request.setAttribute("language", "en");
    	GTPRunData data = openAPIRunData.getGtpRundata();
		// Null is passed as the amount since this endpoint takes none. The call sits outside the
		// try, so its ValidationFieldException reaches exceptionHandler rather than the catch
		// clauses.
		ValidateFxRateDetails.inputValidation(data.getGtpUser(), fromCurrency, toCurrency, null);
		
		try {
			// The service JSON keys must match ExchangeRate properties.
			ExchangeRate exchangeRate = objectMapper.readValue(fXRateService.getFXDetails(data, fromCurrency, toCurrency).toString(), ExchangeRate.class);
			return new ResponseEntity<ExchangeRate>(exchangeRate,HttpStatus.OK);
		} catch (CompanyNotFoundException |JsonParseException| JsonMappingException e) {
			LOG.debug("", e);
			return new ResponseEntity<ExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);			
		} catch (IOException |GTPException e) {
			return new ResponseEntity<ExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
    }

    /**
     * Builds the same 400 body as the convert endpoint: fixed texts plus the field detail from the
     * exception. Both status calls set 400.
     */
    @ExceptionHandler(ValidationFieldException.class)
    public ResponseEntity<ErrorResponse> exceptionHandler(ValidationFieldException ex){
    	ErrorResponse error = new ErrorResponse();
    	error.setMessage("Input parameter is not valid");
    	error.setType("integer");
    	error.setTitle("Input parameter is not valid");
		error.setDetail("Input parameter is not valid");
    	error.status(400);
    	error.status(HttpStatus.BAD_REQUEST.value());
    	error.setValidationFailure(ex.getValidationFailure());
    	return new ResponseEntity<ErrorResponse>(error, HttpStatus.BAD_REQUEST);
    }
}
