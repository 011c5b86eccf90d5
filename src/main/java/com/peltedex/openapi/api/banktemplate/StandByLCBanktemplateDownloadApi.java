/*
 * Maps POST /standby-lc-bank-template/download to downloadSIBankTemplate, which reads a JSON body
 * into SIBanktemplateDownloadRequest and returns a Spring Resource as the response body.
 */
package com.peltedex.openapi.api.banktemplate;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.peltedex.openapi.model.banktemplate.SIBanktemplateDownloadRequest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the standby-lc-bank-template API, implemented by StandByLCBanktemplateDownloadApiController.
 */
@Api(value = "standby-lc-bank-template", description = "the standby-lc-bank-template API")
public interface StandByLCBanktemplateDownloadApi {

  @ApiOperation(value = "Download s i bank template", nickname = "downloadSIBankTemplate", notes = "Download s i bank template", response = Resource.class, tags = { "standby-lc-bank-template", })
  @RequestMapping(value = "/standby-lc-bank-template/download", consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<Resource> downloadSIBankTemplate(@Valid @RequestBody SIBanktemplateDownloadRequest sibanktemplateDownloadRequest) throws JsonMappingException, JsonProcessingException, GTPException;
}
