/*
 * Answers the uniqueness query by reading the current user's company id from the shared
 * OpenApiRunData, asking the phrase validation service whether abbvName exists for that company,
 * and returning the answer as the body with status 200. The caller learns the outcome only from
 * the boolean, never from the status code.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.PhraseIdValidationService;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class UniquePhraseApiController implements UniquePhraseApi {

    private static final Logger LOG = LoggerFactory.getLogger(UniquePhraseApiController.class);

    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * The qualifier selects the phraseIdValidationServiceImpl bean among PhraseIdValidationService
     * implementations.
     */
    @Autowired
    @Qualifier("phraseIdValidationServiceImpl")
    PhraseIdValidationService phraseIdValidationService;

    @Autowired
    public UniquePhraseApiController(ObjectMapper objectMapper, HttpServletRequest request) {
    }


    @Override
    public ResponseEntity<Boolean> checkUniquePhrase(@ApiParam(value = "The unique name of the abbv name for easy identification and query", required=true) @Valid @RequestParam(value = "abbvName", required = true) String abbvName) throws TurbineException {
        GTPRunData data = openAPIRunData.getGtpRundata();
        // The run data's user is cast to GTPUser to reach the company id; a user of any other type
        // would throw ClassCastException here, which propagates past the declared
        // TurbineException.
        int companyId = ((GTPUser)data.getUser()).getCompanyId();
        boolean isDuplicatePhraseAbbvName = false;
        // The false set just above is always replaced by the service result, so that initial value
        // never reaches the response.
        isDuplicatePhraseAbbvName = phraseIdValidationService.isPhraseAbbvNameExist(abbvName, companyId);
        LOG.info("Checking unique phrase id");
        // Both branches answer 200; for example, an abbvName already stored for the company yields
        // true, and an unused one yields false.
        if(isDuplicatePhraseAbbvName){
            LOG.info("Phrase id is already available");
            return new ResponseEntity<Boolean>(true, HttpStatus.OK);
        }else{
            LOG.info("Phrase id is not available in DB");
            return new ResponseEntity<Boolean>(false, HttpStatus.OK);
        }
    }

}
