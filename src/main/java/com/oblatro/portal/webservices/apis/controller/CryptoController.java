/*
 * Exposes a cross-origin POST endpoint that encrypts a message string from the request body with
 * the portal's Crypto helper and returns the ciphertext. Unlike the other controllers here, the
 * encrypt method does no session lookup, bean validation or run-data work. It reads the message,
 * encrypts it and wraps the result with a success flag.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.EncryptRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Encrypts sensitive data sent by the client.
 * 
 */

@Api(value = "", description = "Encryptes and decrypts sensitive information")
@Controller
public class CryptoController {

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    RequestParametersValidator requestParametersService;
    
    @Autowired
    GetUserDetails getUserDetails;
    
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    
    @Autowired
    AppendJSONResponse appendJSONResponse;
    
    @Autowired
    AjaxActionProvider ajaxActionProvider;

    @CrossOrigin
    @RequestMapping(value = "/encrypt/", method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
    @ResponseBody
    public ResultDataWithMessage encrypt(HttpServletRequest request,
                                         HttpServletResponse response,
                                         @RequestBody EncryptRequest encryptRequest, Errors errors) throws Exception {
    
    	      // The variable first holds the plain message and is then overwritten with the
    	      // encrypted text; the body must contain requestData.
    	      String encryptedData = encryptRequest.getRequestData().getMsg();
  	      
    	      JSONObject resJSON = new JSONObject();
  	      	    	      
    	      encryptedData = Crypto.encrypt(encryptedData);
    	      ResultDataWithMessage resultData = new ResultDataWithMessage();
    	      // The reply is staged in a JSONObject and read back out, so the response is always
    	      // "success" whenever Crypto.encrypt returns; an exception from encryption propagates
    	      // instead.
    	      resJSON.put("response", "success");
    	      resJSON.put("message", encryptedData);
	      
    	      resultData.setResponse(resJSON.getString("response"));
    	      resultData.setMessage(resJSON.getString("message"));
              return resultData;
     
    }
}
