/*
 * Declares a POST endpoint that validates a template id, taking and returning JSON. Its request
 * and response types are imported from a package other than this interface's own.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.oblatro.portal.webservices.apis.pojo.request.TemplateIDValidationRequest;
import com.oblatro.portal.webservices.apis.pojo.response.TemplateIDValidationResponse;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the template-id-validation API, implemented by TemplateIDValidationAPIController.
 */
@Api(value = "template-id-validation", description = "the template-id-validation API")
public interface TemplateIDValidationAPI {

  @ApiOperation(value = "Validate template id", nickname = "validateTemplateId", notes = "Validate template id", response = TemplateIDValidationResponse.class, tags = { "template-id-validation", })
  @RequestMapping(value = "/template-id-validation", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<TemplateIDValidationResponse> validateTemplateId(@ApiParam(value = "Validate Template Id Request" ,required=true ) @Valid @RequestBody TemplateIDValidationRequest templateIdValidationRequest);
}
