/*
 * Declares the BRValidatorService name and inherits ProductValidatorService's validation methods.
 */
package com.oblatro.portal.product.validator;

public interface BRValidatorService extends ProductValidatorService {
	String SERVICE_NAME = "BRValidatorService";
	
	
}
