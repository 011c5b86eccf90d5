/*
 * Declares the single POST /ui-audits endpoint, whose JSON body is bound as a raw String rather
 * than a model object, leaving parsing to the implementation; the declared Jackson exceptions and
 * GTPException propagate out of the handler.
 */
package com.peltedex.openapi.audits;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.oblatro.portal.common.tracer.GTPException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.UUID;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the ui-audits API, implemented by UiAuditApiController.
 */
@Api(value = "ui-audits", description = "the ui-audits API")
public interface UiAuditApi {

  @ApiOperation(value = "Audit u i actions", nickname = "auditUIActions", notes = "Audit u i actions", tags = { "ui-audits", })
  @RequestMapping(value = "/ui-audits", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<Object> auditUIActions(@RequestHeader(value = "If-Match", required = false) Integer ifMatch, @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey, @Valid @RequestBody String auditPayload) throws JsonMappingException, JsonProcessingException, GTPException;
}
