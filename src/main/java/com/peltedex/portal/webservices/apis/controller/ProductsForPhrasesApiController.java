/*
 * Serves the phrases-products endpoint declared by ProductsForPhrasesApi by passing the call to
 * ProductsForPhrasesService and wrapping its result in an HTTP 200 response.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.PhrasesProductsResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.services.ProductsForPhrasesService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class ProductsForPhrasesApiController implements ProductsForPhrasesApi {
	
	private static final Logger LOG = LoggerFactory
			.getLogger(ProductsForPhrasesApiController.class);
	
	@Autowired
	ProductsForPhrasesService productsForPhrasesService;

	

	/**
	 * A GTPException thrown by the service leaves this method uncaught, so the End log line and
	 * the 200 response are reached only when the service returns normally.
	 */
	@Override
	public ResponseEntity<PhrasesProductsResponse> getProductsForPhrases() throws GTPException {
		
		LOG.info("getProductsForPhrases - Start");
		PhrasesProductsResponse productsForPhrasesResponse = productsForPhrasesService.getProductsForPhrases();
		LOG.info("getProductsForPhrases - End");
		// The body is whatever the service returned, null included, and the status on this return
		// path is always OK.
		return new ResponseEntity<PhrasesProductsResponse>(productsForPhrasesResponse,HttpStatus.OK);
	}

}
