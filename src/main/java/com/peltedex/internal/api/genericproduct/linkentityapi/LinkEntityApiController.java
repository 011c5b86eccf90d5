/*
 * Handles the REST call that links a transaction to another entity. It first has the service
 * validate the requested entity. It then checks the reference id: the id must be non-blank, at
 * most 16 characters, and accepted by validateRefId under "masters". The first two characters of
 * the id become the product code. The product code and the id are stored in the shared run data
 * parameters, where the service reads them back. The service's result is returned with HTTP 200.
 */
package com.peltedex.internal.api.genericproduct.linkentityapi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.linkentityapi.model.LinkEntityRequest;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@Controller
public class LinkEntityApiController extends ExceptionHandlerControllerForRestAPI implements LinkEntityApi {

    @Autowired
    LinkEntityService linkEntityService;

    /**
     * Request-scoped holder of the GTP run data; parameters added to it here are read back by
     * LinkEntityService, so controller and service share state through it.
     */
    @Autowired
    OpenApiRunData openAPIRunData;


    @Override
    public ResponseEntity<MessageResponseForRestAPI> linkEntity(@ApiParam(value = "Allow corporate user to change entity of transaction", required = true) @Valid @RequestBody LinkEntityRequest linkEntityRequest,
                                                                @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey) throws TurbineSecurityException, GTPException, PortletException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, JsonProcessingException, NoSuchAlgorithmException {
        MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
        String entity = linkEntityRequest.getEntityShortName();
        // Entity checks run before any reference id check, so a bad entity is reported even when
        // the reference id is also invalid.
        linkEntityService.validateEntity(entity, openAPIRunData.getGtpRundata());
        String referenceId = linkEntityRequest.getId();
        String reAuthPassword = linkEntityRequest.getReauthPassword();
        String reauthHashKey = linkEntityRequest.getReferenceKey();
        // Ids longer than 16 characters fail with REFERENCE_LENGTH; a 17-character id stops here
        // before format validation.
        if (StringUtils.isNotBlank(referenceId) && referenceId.length() > 16) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(openAPIRunData.getGtpRundata(),
                    "REFERENCE_LENGTH", "referenceId", referenceId,
                    null, null));
        }

        // Blank ids and ids rejected by validateRefId for "masters" fail with INVALID_REFID; past
        // this point referenceId is non-blank and at most 16 characters long.
        if (StringUtils.isBlank(referenceId) ||
                ((StringUtils.isNotBlank(referenceId)) && (!OpenAPIUtil.validateRefId(referenceId, "masters")))) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(openAPIRunData.getGtpRundata(),
                    "INVALID_REFID", "referenceId", referenceId,
                    null, null));
        }
        // The product code is the first two characters of the id, so "AB1234" gives "AB".
        String productCode = referenceId.substring(0, 2);
        // Must be set before submitLinkEntity, which reads "productcode" from these parameters to
        // build the transaction XML tag.
        openAPIRunData.getGtpRundata().getParameters().add("productcode", productCode);
        openAPIRunData.getGtpRundata().getParameters().add("id", referenceId);
        // Replaces the empty response created above with the one the service fills on success;
        // failures surface as exceptions instead.
        messageResponse = linkEntityService.submitLinkEntity(openAPIRunData.getGtpRundata(), referenceId, entity, reAuthPassword, reauthHashKey);
        return new ResponseEntity<>(messageResponse, HttpStatus.OK);
    }
}
