/*
 * Maps POST /bank-template/download to downloadBankTemplate, which reads a JSON body into
 * BanktemplateDownloadRequest and returns a Spring Resource as the response body. The mapping and
 * validation annotations sit on the interface, so the class that implements it inherits them.
 */
package com.peltedex.openapi.api.banktemplate;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.peltedex.openapi.model.banktemplate.BanktemplateDownloadRequest;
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
 * Spring MVC mappings and Swagger metadata of the bank-template API, implemented by BanktemplateDownloadApiController.
 */
@Api(value = "bank-template", description = "the bank-template API")
public interface BanktemplateDownloadApi {

  @ApiOperation(value = "Download bank template", nickname = "downloadBankTemplate", notes = "Download bank template", response = Resource.class, tags = { "bank-template", })
  @RequestMapping(value = "/bank-template/download", consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<Resource> downloadBankTemplate(@ApiParam(value = "Download a bank template by the customers of Corporate Channels for trade products" ,required=true ) @Valid @RequestBody BanktemplateDownloadRequest banktemplateDownloadRequest) throws GTPBusinessValidationException;
}
