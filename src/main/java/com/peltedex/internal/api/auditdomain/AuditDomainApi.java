/*
 * Declares a single GET endpoint, /audit-domain, that returns audit domain details as JSON; Spring
 * MVC routes requests using the annotations here and the implementing class supplies the body.
 */
package com.peltedex.internal.api.auditdomain;

import com.peltedex.internal.api.auditdomain.model.AuditDomainDataResponse;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the audit-domain API, implemented by AuditDomainApiController.
 */
@Api(value = "audit-domain", description = "the audit-domain API")
public interface AuditDomainApi {

  /**
   * No query, path or header value is bound, so the implementation receives nothing from the
   * request through this signature.
   */
  @ApiOperation(value = "Get audit domain details", nickname = "getAuditDomainDetails", notes = "Get audit domain details", response = AuditDomainDataResponse.class, tags = { "audit-domain", })
  @RequestMapping(value = "/audit-domain", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<AuditDomainDataResponse> getAuditDomainDetails();
}
