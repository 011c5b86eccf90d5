/*
 * Declares two phrase lookups: the list of phrase products, and the fields that can be added to
 * dynamic phrases for one product code.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.PhrasesAddFieldResponse;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesProductsResponse;
import com.oblatro.portal.common.tracer.GTPException;

public interface ProductsForPhrasesService {

	PhrasesProductsResponse getProductsForPhrases() throws GTPException;
	
	PhrasesAddFieldResponse getAddFieldDynamicPhrases(String productCode) throws GTPException;
}
