/*
 * Declares a POST endpoint that takes a template name request and returns a template name response
 * as JSON. Spring applies this mapping to the implementing controller, so that class holds only
 * the logic.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.TemplateNameRequest;
import com.peltedex.portal.webservices.apis.pojo.response.TemplateNameResponse;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the template-name API, implemented by TemplateApiController.
 */
@Api(value = "template-name", description = "the template-name API")
public interface TemplateApi {

  @ApiOperation(value = "Generate template name", nickname = "generateTemplateName", notes = "Generate template name", response = TemplateNameResponse.class, tags = { "template-name", })
  @RequestMapping(value = "/template-name", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<TemplateNameResponse> generateTemplateName(@ApiParam(value = "Template Name Request", required = true) @Valid @RequestBody TemplateNameRequest templateNameRequest);
}
