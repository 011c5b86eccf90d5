/*
 * Declares the PUT endpoint that its parameter text describes as letting a corporate user change a
 * transaction's entity. The JSON body is bound to LinkEntityRequest, an optional idempotency
 * header travels alongside it, and the response is typed as MessageResponseForRestAPI. Spring
 * routes calls to the implementing bean, and the ApiParam texts feed the Swagger description shown
 * to clients.
 */
package com.peltedex.internal.api.genericproduct.linkentityapi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.peltedex.internal.api.genericproduct.linkentityapi.model.LinkEntityRequest;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import javax.validation.Valid;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the link-entity API, implemented by LinkEntityApiController.
 */
@Api(value = "link-entity", description = "the link-entity API")
public interface LinkEntityApi {

  @ApiOperation(value = "Link entity", nickname = "linkEntity", notes = "Link entity", response = MessageResponseForRestAPI.class, tags = { "link-entity", })
  @RequestMapping(value = "/link-entity", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<MessageResponseForRestAPI> linkEntity(@ApiParam(value = "Allow corporate user to change entity of transaction", required = true) @Valid @RequestBody LinkEntityRequest linkEntityRequest, @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey) throws TurbineSecurityException, GTPException, PortletException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, JsonProcessingException, NoSuchAlgorithmException;
}
