/*
 * Declares one GET endpoint, /external-static-data, which returns JSON through an untyped body.
 * Spring MVC binds its two optional query parameters and passes them to the implementing class.
 */
package com.peltedex.internal.api.external.system.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the external-static-data API, implemented by ExternalStaticDataApiController.
 */
@Api(value = "external-static-data", description = "the external-static-data API")
public interface ExternalStaticDataApi {

  /**
   * Both option and filterValues are optional, so each arrives as null when missing from the query
   * string. filterValues is bound as one raw string, so any splitting of it is left to the
   * implementation. JsonProcessingException is declared so Jackson failures can pass out of the
   * method.
   */
  @ApiOperation(value = "Get external static data", nickname = "getExternalStaticData", notes = "Get external static data", tags = { "external-static-data", })
  @RequestMapping(value = "/external-static-data", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getExternalStaticData(@Valid @RequestParam(value = "option", required = false) String option, @Valid @RequestParam(value = "filterValues", required = false) String filterValues) throws JsonProcessingException;
}
