/*
 * Contract for returning a product's excluded-fields model for the request in the run data.
 */
package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface ExcludeFieldsService {
	
	 Object getExcludedFields(GTPRunData runData) throws GTPException;

}
