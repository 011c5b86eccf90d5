/*
 * Declares the Spring MVC contract and Swagger documentation for a GET /convert endpoint that
 * turns an amount in one currency into another currency. An implementing controller supplies the
 * behaviour. The annotations here set the request parameters, their constraints and the documented
 * status codes. All three parameters are mandatory query strings that bind as text, so the amount
 * reaches the implementation unparsed.
 */
package com.peltedex.openapi.api.fxrates;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.fxrates.ConvertedAmountPerExchangeRate;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operation under the "convert" resource in the generated Swagger description. It has
 * no effect on request routing.
 */
@Api(value = "convert", description = "the convert API")
public interface ConvertApi {

    /**
     * The amount pattern accepts an optional leading minus, one to eighteen integer digits, and
     * optionally a dot with one to three decimals. So "1250", "-0.5" and "12.345" match, while
     * "1,250", ".5" and "1.2345" do not. Each currency code must be exactly three characters long.
     * A 200 is documented with a ConvertedAmountPerExchangeRate body, and 400, 401, 404 and 500
     * with an ErrorResponse body.
     */
    @ApiOperation(value = "Converts the given amount for the pair of currencies", 
      		nickname = "convertAmountForInputCurrencies", 
      		notes = " This API converts the given amount into an equivalent amount for the pair of currencies", 
      		response = ConvertedAmountPerExchangeRate.class, 
      		authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "FX Rates", })    
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ConvertedAmountPerExchangeRate.class),
        
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/convert",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ConvertedAmountPerExchangeRate> convertAmountForInputCurrencies(@NotNull @ApiParam(value = "The ISO 4217 code for the currency you would like to convert from", required = true) @Valid @Size(min = 3, max = 3)@RequestParam(value = "fromCurrency", required = true) String fromCurrency, 
    												@NotNull @ApiParam(value = "The ISO 4217 code for the currency you would like to convert to", required = true) @Valid  @Size(min = 3, max = 3) @RequestParam(value = "toCurrency", required = true) String toCurrency,
    												@NotNull @ApiParam(value = "The amount to be converted", required = true)  @Valid  @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,3})?") @RequestParam(value = "amount", required = true) String amount);

}
