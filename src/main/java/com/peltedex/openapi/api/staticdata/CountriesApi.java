/*
 * Declares the GET endpoint that returns a paged list of countries, together with the Swagger
 * annotations that document it. The mapping answers on four paths, from the bare /countries up to
 * /corporate/staticdata/v1/countries, and every one of them reaches the same method.
 */
package com.peltedex.openapi.api.staticdata;

import com.peltedex.openapi.model.staticdata.CountryList;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "countries", description = "the countries API")
@Service("countriesApiController")
public interface CountriesApi {

    @ApiOperation(value = "List of all countries", nickname = "getCountries", notes = "This API fetches list of all countries", response = CountryList.class, tags={ "Static Data", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = CountryList.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = {"/countries", "/v1/countries", "/staticdata/v1/countries", "/corporate/staticdata/v1/countries"},
        method = RequestMethod.GET)
    ResponseEntity<CountryList> getCountries(@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more." ,defaultValue="1") @Valid @RequestParam(value = "offset", required = false, defaultValue="1") Integer offset) throws TurbineException, Exception;

}
