/*
 * Declares the HTTP contract for submitting a generic product. It has one POST endpoint whose JSON
 * body is taken as raw text rather than bound to a model, plus two optional request headers.
 * Spring routes matching requests to the bean that implements this interface, and the Swagger
 * annotations feed the generated API description.
 */
package com.peltedex.internal.api.genericproduct;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.interfaces.core.InterfaceException;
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
 * Spring MVC mappings and Swagger metadata of the generic-product API, implemented by GenericProductPersistentController.
 */
@Api(value = "generic-product", description = "the generic-product API")
public interface GenericProductPersistentApi {

  @ApiOperation(value = "Submit generic product", nickname = "submitGenericProduct", notes = "Submit generic product", tags = { "generic-product", })
  @RequestMapping(value = "/generic-product", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<Object> submitGenericProduct(@RequestHeader(value = "If-Match", required = false) Integer ifMatch, @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey, @Valid @RequestBody String genericPayload) throws TurbineSecurityException, GTPException, PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException, InterfaceException;
}
