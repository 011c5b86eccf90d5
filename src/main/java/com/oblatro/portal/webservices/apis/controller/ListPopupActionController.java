/*
 * Serves GET /getPopupActions, returning as JSON the popup actions for grid dropdowns. The request
 * is first resolved into a GTPUser through RestAPISessionHandler and then into GTPRunData through
 * GetUserDetails. That run data, together with the query parameters, goes to
 * ListPopupActionService, whose result becomes the 200 body. The order is fixed because the run
 * data is built from the user. A TurbineException from any step becomes an empty 501, and other
 * exceptions propagate.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.ListPopupActionResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.ListPopupActionService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ListPopupActionController {

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    ListPopupActionService listPopupActionsService;

    private static final Logger LOG = LoggerFactory.getLogger(ListPopupActionController.class);

    /**
     * This method to get popup actions for the grid dropdowns
     *
     * @param status
     * @param option
     * @param category
     * @param listdefName
     * @param screenName
     * @param request
     * @return ResponseEntity<ListPopupActionResponse>
     * @throws IOException
     */
    @GetMapping(value = "/getPopupActions", produces = { MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<ListPopupActionResponse> getPopupActions(HttpServletRequest request,
            @RequestParam(value = "listdefName", required = false) String listdefName,
            @RequestParam(value = "status", required = true) String status,
            @RequestParam(value = "Option", required = true) String option,
            @RequestParam(value = "category", required = true) String category,
            @RequestParam(value = "screenName", required = false) String screenName) throws IOException {
        // Logged at info on each call, before any session work, so every request leaves a trace
        // even if it later fails.
        LOG.info(" Entered into PopupActionController : getPopupActions");
        GTPUser user = null;
        GTPRunData data = null;
        try {
            // Must run first: the user it returns is an input to the run-data lookup on the next
            // line.
            user = restAPISessionHandler.getGTPUserFromSession(request, null);
            data = getUserDetails.getRunData(request, null, user);
            // status, Option and category are required, so Spring rejects a request missing any of
            // them before this point. The query name Option is matched with its capital O.
            // listdefName and screenName are optional and arrive here as null when absent.
            ListPopupActionResponse resp = listPopupActionsService.getPopupActions(data, listdefName, status, option, category, screenName);
            return new ResponseEntity<>(resp, HttpStatus.OK);
        } catch (TurbineException e) {
            // The message and the full stack trace go to the log only; the client gets nothing of
            // the error.
            LOG.error(e.getMessage(), e);
            // 501 with no body, whichever of the three calls threw.
            return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
        }
    }
}
