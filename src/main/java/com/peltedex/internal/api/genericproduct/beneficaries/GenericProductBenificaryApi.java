/*
 * Declares a GET endpoint that looks up a single beneficiary by an account identifier taken from
 * the URL path; the implementing bean does the lookup and Swagger documents it.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.oblatro.portal.common.tracer.GTPException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the generic-product-beneficiary API, implemented by GenericProductBenificaryController.
 */
@Api(value = "generic-product-beneficiary", description = "the generic-product-beneficiary API")
public interface GenericProductBenificaryApi {

  @ApiOperation(value = "Get individual benificary details", nickname = "getIndividualBenificaryDetails", notes = "Get individual benificary details", tags = { "generic-product-beneficiary", })
  @RequestMapping(value = "/generic-product/beneficiary/{accountId}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getIndividualBenificaryDetails(@PathVariable("accountId") String accountId) throws GTPException;
}
