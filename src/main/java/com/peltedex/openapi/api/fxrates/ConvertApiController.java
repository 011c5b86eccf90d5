/*
 * Serves GET /convert. It marks the request as English, takes the run data and user from
 * OpenApiRunData, validates the inputs, then asks ConvertedRateService for a JSONObject. That
 * object is printed to text and bound by Jackson into ConvertedAmountPerExchangeRate. Checked
 * failures from the service or from binding become a 500 with no body. A ValidationFieldException
 * raised while this controller handles a request is answered by the local handler with a 400
 * ErrorResponse.
 */
package com.peltedex.openapi.api.fxrates;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.fxrate.validation.ValidateFxRateDetails;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.fxrates.ConvertedAmountPerExchangeRate;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ConvertApiController implements ConvertApi {

    /**
     * Supplied through the constructor and used only to set the language attribute.
     */
    private final HttpServletRequest request;
    
    @Autowired
    private ConvertedRateService convertedRateService;
    
    @Autowired   
    OpenApiRunData openAPIRunData;

    @Autowired
    ObjectMapper objectMapper;

    @org.springframework.beans.factory.annotation.Autowired
    public ConvertApiController(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public ResponseEntity<ConvertedAmountPerExchangeRate> convertAmountForInputCurrencies(@NotNull @ApiParam(value = "The ISO 4217 code for the currency you would like to convert from", required = true) @Valid  @Size(min = 3, max = 3) @RequestParam(value = "fromCurrency", required = true) String fromCurrency, @NotNull @Valid @Size(min = 3, max = 3) @ApiParam(value = "The ISO 4217 code for the currency you would like to convert to", required = true) @RequestParam(value = "toCurrency", required = true) String toCurrency,@NotNull @Valid @ApiParam(value = "The amount to be converted", required = true) @RequestParam(value = "amount", required = true) String amount) throws ValidationFieldException {
    
        // Set before the run data is fetched, so later code in this request that reads the
        // attribute sees English.
        request.setAttribute("language", "en");
    	GTPRunData data = openAPIRunData.getGtpRundata();
    	GTPUser user = data.getGtpUser();
    	// Called outside the try block, so a ValidationFieldException it throws skips the catch
    	// clauses below and reaches exceptionHandler.
    	ValidateFxRateDetails.inputValidation(user, fromCurrency, toCurrency, amount);
        
        try {
			// Jackson binds the service's keys onto the model's properties: boardExchangeRate,
			// parityUnits, convertedAmount, fromCurrency and toCurrency. When no usable rate is
			// found, those values arrive as empty strings rather than as an error.
			ConvertedAmountPerExchangeRate  convertedexchangeRate = objectMapper.readValue(convertedRateService.getConvertedRate(data, fromCurrency, toCurrency, amount).toString(), ConvertedAmountPerExchangeRate.class);
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(convertedexchangeRate,HttpStatus.OK);
		} catch (CompanyNotFoundException e) {
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);		
		} catch (JsonParseException e) {
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonMappingException e) {
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (IOException e) {
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (GTPException e) {
			return new ResponseEntity<ConvertedAmountPerExchangeRate>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
       
        
    }
    
    /**
     * Builds the 400 body for validation failures. The fixed texts tell the client only that some
     * input was rejected; the field-level detail comes from the exception's validation failure.
     * Both status calls set 400, so the body and the HTTP status agree.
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
