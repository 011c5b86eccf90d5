package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

/**
 * Service returning the configured product model.
 */
public interface ProductModelService {

	/**
	 * Returns the product model JSON configured for the request's model parameters.
	 */
	Object getProductModel(GTPRunData data) throws GTPException;
}
