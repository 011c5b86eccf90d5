/*
 * Returns the column list for building dynamic phrases for an optional product code of at most two
 * characters. It passes the code to ProductsForPhrasesService unchanged and wraps the result in a
 * 200 response.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.PhrasesAddFieldResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.services.ProductsForPhrasesService;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class AddFieldDynamicPhrasesApiController implements AddFieldDynamicPhrasesApi {

	private static final Logger LOG = LoggerFactory.getLogger(AddFieldDynamicPhrasesApiController.class);
	@Autowired
	ProductsForPhrasesService productsForPhrasesService;
	
	@Override
	public ResponseEntity<PhrasesAddFieldResponse> addFieldDynamicPhrases(
			@Size(max = 2) @ApiParam(value = "Product code for which we need to add dynamic phrase") @Valid @RequestParam(value = "productCode", required = false) String productCode)
			throws GTPException {
		LOG.info("getAddFieldDynamicPhrases - Start");
		// A missing productCode arrives as null and is handed on as is, and a GTPException from
		// the service propagates to the caller.
		PhrasesAddFieldResponse response = productsForPhrasesService.getAddFieldDynamicPhrases(productCode);
		LOG.info("getAddFieldDynamicPhrases - End");
		// The status is 200 whatever the service returns, including null.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}

}
