/*
 * Serves the currency-decimal list by having the shared ObjectMapper parse the output of
 * ProductDetailsService.getCurrencyDecimalNumber() into a CurrencyDecimalList and returning it
 * with 200. Any failure, in the service or in parsing, becomes a 500.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.response.CurrencyDecimalList;
import com.peltedex.portal.webservices.apis.services.ProductDetailsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class CurrencyDecimalApiController implements CurrencyDecimalApi{

    private static final Logger LOG = LoggerFactory.getLogger(CurrencyDecimalApiController.class);

    @Autowired
    ProductDetailsService productDetailsService;
    
    @Autowired
    ObjectMapper objectMapper;
    
    @Autowired
    OpenApiRunData openAPIRunData;
    
    @Override
    public ResponseEntity<CurrencyDecimalList> getCurrencyDecimals() {
        
        // Any exception, from the service or from parsing its output, becomes an empty-body 500.
        // It is logged but not rethrown.
        try {
            // The service output must be JSON that the shared ObjectMapper can map onto
            // CurrencyDecimalList. If it cannot, the exception falls to the catch block below.
            CurrencyDecimalList currencyResponse = objectMapper.readValue(productDetailsService.getCurrencyDecimalNumber(),
                    CurrencyDecimalList.class);
            
            return new ResponseEntity<>(currencyResponse, HttpStatus.OK);
        } catch (Exception e) {
            LOG.error("Failed to get currency decimals", e);
            // Unlike the handlers in the other controllers, this error path returns no
            // ErrorResponse body, only the status.
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
        
        
    }

}
