/*
 * Serves the update-reference route by implementing UpdateReferenceApi. It passes the path
 * reference and the request body to UpdateReferenceApiServiceImpl and returns that service's
 * message with status 200. Any exception from the service propagates out of the handler. The class
 * extends ExceptionHandlerControllerForRestAPI.
 */
package com.peltedex.internal.api.genericproduct.updatereference;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.internal.api.genericproduct.updatereference.model.UpdateCustomerReference;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@Controller
public class UpdateReferenceApiController extends ExceptionHandlerControllerForRestAPI implements UpdateReferenceApi {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateReferenceApiController.class);

    final HttpServletRequest request;
    

    /**
     * These fields are injected after construction, unlike the request, which arrives through the
     * constructor.
     */
    @Autowired
    UpdateReferenceApiServiceImpl updateReferenceApiServiceImpl;


    @Autowired
    OpenApiRunData openApiRunData;

    @Autowired
    public UpdateReferenceApiController(HttpServletRequest request) {
        LOG.debug("");
        this.request = request;
    }

    /**
     * The annotations repeat the interface's, so the same parameter binding and validation apply
     * to this override.
     */
    @Override
    public ResponseEntity<MessageResponseForRestAPI> updateReference(
            @Size(max = 20) @ApiParam(value = "The unique identifier of a transaction", required = true) @PathVariable("referenceId") String referenceId,
            @ApiParam(value = "Allow corporate user to update customer reference of transaction",required=true) @Valid @RequestBody UpdateCustomerReference updateCustomerReferenceRequest,
            @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey)
            throws GTPException, JsonMappingException, JsonProcessingException, NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException {
        // The service gets the rest of the request state, such as the user and session, from
        // OpenApiRunData itself. An exception here means the 200 response is never built.
        MessageResponseForRestAPI response = updateReferenceApiServiceImpl.updateCustomerReference(referenceId,
                updateCustomerReferenceRequest);
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
