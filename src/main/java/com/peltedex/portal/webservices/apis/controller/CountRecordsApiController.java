/*
 * Serves the record-count endpoint in four steps: resolve the session user and run data, reject
 * unauthenticated callers with 401 and blank names with 400, ask a new ListdefPortlet for the
 * count, then copy the result through a Map, a JSONObject and an ObjectReader before returning it
 * with 200. Two exception handlers in this controller turn a TurbineException into a 400 and an
 * IOException into a 500, each with an ErrorResponse body, and both log the stack trace.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.CountRecordsResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CountRecordsApiController implements CountRecordsApi {

    private static final Logger LOG = LoggerFactory.getLogger(CountRecordsApiController.class);

    private final ObjectMapper objectMapper;

    /**
     * Spring gives this singleton controller a proxy for the HttpServletRequest, so each call sees
     * its own current request.
     */
    private final HttpServletRequest request;

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    OpenApiRunData openAPIRunData;

    @Autowired
    public CountRecordsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Override
    public ResponseEntity<CountRecordsResponse> getCountOfRecords(@NotNull @ApiParam(value = "The unique name of the ListDef based on which records are being fetched", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
                                                  @ApiParam(value = "Access token to be passed as a header") @RequestHeader(value = "Authorization", required = false) String authorization)
            throws IOException, TurbineException {

        GTPUser user = null;
        GTPRunData data = null;
        // The user and run data both come from the servlet session through the injected helpers. A
        // null run data is treated as "not authenticated".
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        data = getUserDetails.getRunData(request, null, user);
        // Because || short-circuits, user.hasLoggedIn() is only called when run data exists.
        // Either a missing run data or a user who has not logged in gives 401 with no body.
        if (data == null || !user.hasLoggedIn()) {
            return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
        }

        // The blank check runs after authentication, so an unauthenticated request with Name="  "
        // gets 401, not 400. For an authenticated caller, an empty or whitespace-only name gets
        // 400.
        if (StringUtils.isBlank(name)) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }

        // A new portlet is created for each call, so no portlet state is shared between requests.
        ListdefPortlet ls = new ListdefPortlet();
        CountRecordsResponse response = ls.getCountRecords(name,data);

        // The portlet's result is converted to a Map and then to JSON text. That text is read back
        // into a fresh CountRecordsResponse, and any property the response class does not declare
        // is dropped instead of failing the read.
        ObjectReader reader = objectMapper.readerFor(CountRecordsResponse.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Map<String, Object> map = objectMapper.convertValue(response, Map.class);
        JSONObject resJSON = new JSONObject(map);
        // A Jackson read failure here is an IOException, so it reaches ioExceptionHandle and
        // becomes a 500.
        CountRecordsResponse jsonResponse = reader.readValue(resJSON.toString());

        return new ResponseEntity(jsonResponse, HttpStatus.OK);
    }

    /**
     * This handler covers TurbineExceptions thrown by this controller's handler methods. It
     * returns 400 with the exception message as the error message and logs the exception with an
     * empty message.
     */
    @ExceptionHandler(value = TurbineException.class)
    public ResponseEntity<ErrorResponse> turbineExceptionHandle(TurbineException ex) {
        ErrorResponse error = new ErrorResponse();
        error.setStatus(HttpStatus.BAD_REQUEST.value());
        error.setMessage(ex.getMessage());
        error.setTitle("Bad Request");
        LOG.error("",ex);
        return new ResponseEntity(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * This handler covers IOExceptions, including Jackson processing errors, and returns 500 with
     * the exception message.
     */
    @ExceptionHandler(value = IOException.class)
    public ResponseEntity<ErrorResponse> ioExceptionHandle(IOException ex) {
        ErrorResponse error = new ErrorResponse();
        error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        error.setMessage(ex.getMessage());
        error.setTitle("Internal Error");
        LOG.error("",ex);
        return new ResponseEntity(error, HttpStatus.INTERNAL_SERVER_ERROR);
    }

}
