/*
 * Declares the Spring MVC contract and Swagger documentation for a GET /fxrate endpoint that
 * returns the exchange rate for a currency pair. The implementing controller supplies the
 * behaviour. Both parameters are mandatory query strings of exactly three characters.
 */
package com.peltedex.openapi.api.fxrates;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.fxrates.ExchangeRate;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operation under the "fxrate" resource in the generated Swagger description without
 * affecting routing.
 */
@Api(value = "fxrate", description = "the fxrate API")
public interface FxrateApi {

    /**
     * There is no amount here, so only the two currency codes are constrained. A 200 is documented
     * with an ExchangeRate body, and 400, 401, 404 and 500 with an ErrorResponse body. All appear
     * under the "FX Rates" tag with the Oauth2 authorization.
     */
    @ApiOperation(
    	  	value = "FX Rates for currency pair", 
      		nickname = "getFXRate", 
      		notes = "This API fetches FX Rates for the input currency pair", 
      		response = ExchangeRate.class, 
      		authorizations = {
        @Authorization(value = "Oauth2")
    	}, tags={ "FX Rates", })    
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExchangeRate.class),
        
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/fxrate",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ExchangeRate> getFXRate(@NotNull @ApiParam(value = "The ISO 4217 code of the currency to be converted from", required = true) @Valid  @Size(min = 3, max = 3) @RequestParam(value = "fromCurrency", required = true) String fromCurrency,@NotNull @Valid @Size(min = 3, max = 3) @ApiParam(value = "The ISO 4217 code of the currency to be converted to", required = true) @RequestParam(value = "toCurrency", required = true) String toCurrency);

}
