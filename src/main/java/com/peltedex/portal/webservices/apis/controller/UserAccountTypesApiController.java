package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.accounttype.AccountTypeList;
import com.peltedex.internal.api.accounttype.UserAccountTypesService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

/**
 * The type User account types api controller.
 */
@Controller
public class UserAccountTypesApiController implements UserAccountTypesApi {

    /**
     * The Log.
     */
    private static final Logger log = LoggerFactory.getLogger(UserAccountTypesApiController.class);
    /**
     * The Object mapper.
     */
    private final ObjectMapper objectMapper;
    /**
     * The Request.
     */
    private final HttpServletRequest request;
    /**
     * The Open API run data.
     */
    @Autowired
    private OpenApiRunData openAPIRunData;
    /**
     * The User account types service.
     */
    @Autowired
    private UserAccountTypesService userAccountTypesService;

    /**
     * Instantiates a new User account types api controller.
     *
     * @param objectMapper the object mapper
     * @param request      the request
     */
    @Autowired
    public UserAccountTypesApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        // The injected request is a Spring proxy, so each call reads the header of the current
        // request.
        this.objectMapper = objectMapper;
        this.request = request;
    }

    /**
     * Fetch account types response entity.
     *
     * @param language   language parameter
     * @param screenType screen type parameter
     * @return the response entity
     * @throws Exception the exception
     */
    @Override
    public ResponseEntity<AccountTypeList> fetchAccountTypes(String language, String screenType) throws Exception {
        try {
            String accept = request.getHeader("Accept");
            GTPRunData data = openAPIRunData.getGtpRundata();
            JSONObject jsonResult = new JSONObject();
            // screenType is added to the run data parameters only when supplied, and the service
            // reads it from there. When it is absent, nothing is added.
            if(screenType != null){
                data.getParameters().add("screenType", screenType);
            }
            if (accept == null || accept.contains("application/json") || accept.contains("*/*")
                    || accept.contains("application/*")) {
                jsonResult = userAccountTypesService.getAccountTypes(data, language);
            }
            // The service's JSONObject is converted to the typed model through a string round
            // trip. A mapping failure raises IOException, which returns 500 with no body; other
            // exceptions are not caught here.
            return new ResponseEntity<>(objectMapper.readValue(jsonResult.toString(), AccountTypeList.class), HttpStatus.OK);
        } catch (IOException e) {
            log.error("Couldn't serialize response for content type application/json", e);
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
