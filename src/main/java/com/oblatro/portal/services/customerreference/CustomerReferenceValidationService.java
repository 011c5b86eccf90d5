/*
 * Contract that every customer-reference validation service implements, plus the shared
 * back-office settings map. Reading custBackOfcMap initialises the interface, which runs
 * CustomerBackOfcInitializer's static block once, so every implementation and the manager read one
 * map.
 */
package com.oblatro.portal.services.customerreference;

import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.util.CompanySet;

import java.util.List;
import java.util.Map;

public interface CustomerReferenceValidationService {

	String SERVICE_NAME = "CustomerReferenceValidationService";
	Map<String, CustomerReferenceDetails> custBackOfcMap = CustomerBackOfcInitializer
			.getCustomerbackOffice();

	public List getCustomerDetails(String bankAbbvName, String reference)
			throws CustomerReferenceValidationException;

	public boolean isDuplicateReferenceFromCustomerReferenceSet(
			CustomerReference newCustomerReferences, String CompanyId,
			CompanySet companyset) throws CustomerReferenceValidationException;

	// Just make sure the service is enabled
	public boolean isEnabled();
}
