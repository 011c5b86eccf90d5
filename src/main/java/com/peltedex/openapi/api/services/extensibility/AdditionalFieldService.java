package com.peltedex.openapi.api.services.extensibility;

import com.peltedex.openapi.model.AdditionalFields;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Validates client-supplied additional fields for a product and appends the accepted ones to the
 * caller's XML.
 */
public interface AdditionalFieldService {
    
    
	/**
	 * This method containing validation flow for additional fields extensibility.
	 * @param xml
	 * @param additionalFields
	 * @param productCode
	 * @throws GTPException
	 */
	public void addAdditionalFieldValidation(StringBuilder xml, AdditionalFields additionalFields,
			String productCode) throws GTPException;
	
}
