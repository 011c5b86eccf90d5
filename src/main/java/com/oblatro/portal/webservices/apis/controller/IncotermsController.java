package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.IncotermService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 
 *This class is designed to create and define the API functions to fetch the
 *Incoterms details and return them back to the client.
 * 
 *  
 *  
 */
@Controller
public class IncotermsController   
{      

    @Autowired
    GetUserDetails getUserDetails;
    
    @Autowired
    ObjectMapper objectMapper;
    
    @Autowired
    RestAPISessionHandler restAPISessionHandler;
    
    @Autowired
    IncotermService incotermService;
    
    @Autowired
    OpenApiRunData openAPIRunData;
    
    
    //This API is responsible for hitting the actual endpoint which shall return the
    //Corresponding Incoterm Details


    @GetMapping(value="incotermDetails", produces = "application/json")
    public ResponseEntity<IncotermResponse> getIncotermDetails() throws Exception
    {
        	
		GTPRunData data = null;
    	// Run data comes from the shared OpenApiRunData bean on every call, so the value is not
    	// held between requests here.
    	data = openAPIRunData.getGtpRundata();
    	
        // This always answers 200 OK when the service returns. Any exception propagates out, and
        // nothing here maps it to a status.
        return new ResponseEntity<>(incotermService.getIncotermDetails(data), HttpStatus.OK);

    }
    

}
