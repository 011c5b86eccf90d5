/*
 * Serves GET /landingPageData as JSON. The run data comes from the injected OpenApiRunData bean
 * rather than from the request, because the handler takes no parameters.
 * LandingPageCustomizationService builds the body from that run data, and the result is wrapped
 * with status 200. Nothing is caught here, so any exception from fetching the run data or from the
 * service leaves the method and goes to Spring's error handling.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.LandingPageCustomizationDetailsResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.LandingPageCustomizationService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Controller to get the Rundata and fetch the results set for Landing page
 * customization
 *
 */
@Controller
public class LandingPageCustomizationController {
    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    LandingPageCustomizationService landingPageCustomizationService;
    
    /**
     * Sole source of the GTPRunData for this endpoint; the handler reads neither the
     * HttpServletRequest nor the session itself.
     */
    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * Method to fetch the landing page data
     *
     * @return ResponseEntity<LandingPageCustomizationDetailsResponse>
     * @throws Exception
     */
    @GetMapping(value = "/landingPageData", produces = { MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<LandingPageCustomizationDetailsResponse> getLandingPageData() throws Exception {

    	GTPRunData data = null;
    	// The run data must be fetched before the service call, since the service builds the whole
    	// response from it.
    	data = openAPIRunData.getGtpRundata();
    	// The status is fixed at OK whenever the service returns normally; failures reach the
    	// caller only as exceptions.
    	return new ResponseEntity<>(landingPageCustomizationService.getLandingPageData(data), HttpStatus.OK);
    	}
}
