/*
 * Serves the countries endpoint by validating limit and offset against the total number of
 * countries, then returning one page from StaticDataService deserialized into CountryList. The
 * total comes from a first call to getCountries with offset 0 and limit 10000, whose JSON is
 * parsed to count the countries array, so the country data is built twice per request. Both calls
 * use the GTPRunData from OpenApiRunData, which decides whose company and language the country
 * names come from.
 */
package com.peltedex.openapi.api.staticdata;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.staticdata.CountryList;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@Controller
public class CountriesApiController implements CountriesApi {

    private final HttpServletRequest request;

    @Autowired
    OpenApiRunData openAPIRunData;
    
    @Autowired
    private StaticDataService staticDataService;

    @Autowired
    public CountriesApiController(HttpServletRequest request) {
        this.request = request;
    }

    public ResponseEntity<CountryList> getCountries(@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) 
    		throws TurbineException, Exception {
        // A fresh ObjectMapper is built on each call rather than injected, so it carries only
        // default Jackson settings.
        ObjectMapper objectMapper = new ObjectMapper();
        // The language attribute is set on the request before anything else, and the validation
        // below also uses the fixed value "en".
        request.setAttribute("language", "en");
        GTPRunData data = openAPIRunData.getGtpRundata();
        List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
        // Because the counting call stops after 10000 rows, the total used for range checks is at
        // most 10000. The _meta itemCount inside that JSON is not used here.
        validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, ((JSONArray) new JSONObject(staticDataService.getCountries(data,0, 10000)).get("countries")).length(), DefaultResourceProvider.OPENAPI_COMMON_LIMIT));
		
		if (validateFields.size()>0) {
    		throw new ValidationFieldException(validateFields);
        }
        CountryList countryResponse = objectMapper.readValue(staticDataService.getCountries(data, offset,limit), CountryList.class);
        return new ResponseEntity<>(countryResponse,HttpStatus.OK);
    }
    
}
