/*
 * Serves the currencies endpoint. Limit and offset are checked against the number of currencies
 * CurrencyData returns, and all failures are thrown together as one ValidationFieldException.
 * Otherwise, one page of JSON from StaticDataService is read into a CurrencyList with the injected
 * ObjectMapper. Unlike the countries endpoint, this flow passes no run data to the service.
 */
package com.peltedex.openapi.api.staticdata;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.staticdata.CurrencyList;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@Controller
public class CurrenciesApiController implements CurrenciesApi {

    private final HttpServletRequest request;

    @Autowired
    private StaticDataService staticDataService;
    
    @Autowired
    ObjectMapper objectMapper;
    
    @Autowired
    OpenApiRunData openAPIRunData;

    @Autowired
    public CurrenciesApiController(HttpServletRequest request) {
        this.request = request;
    }

    public ResponseEntity<CurrencyList> getCurrencies(@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws TurbineException, Exception {
    	request.setAttribute("language", "en");
    	List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
    	// The total is the size of the raw collection from getAllCurrencies(null). The service
    	// sorts that collection into a TreeSet, which keeps only one of any currencies its
    	// comparator ranks equal, so the final page may hold fewer rows than this count suggests.
    	validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, CurrencyData.getAllCurrencies(null).size(), DefaultResourceProvider.OPENAPI_COMMON_LIMIT));
    	
    	if (validateFields.size()>0) {
    		throw new ValidationFieldException(validateFields);
        }
        // getCurrencies takes offset before limit, and the CurrencyList is read from its JSON,
        // which carries currencies and _meta keys.
        CurrencyList currencyResponse = objectMapper.readValue(staticDataService.getCurrencies(offset,limit), CurrencyList.class);
        return new ResponseEntity<>(currencyResponse,HttpStatus.OK);	
    }
}
