/*
 * Declares the BKValidatorService name and inherits ProductValidatorService's validation methods.
 */
package com.oblatro.portal.product.validator;

public interface BKValidatorService extends ProductValidatorService {
	String SERVICE_NAME = "BKValidatorService";
	
	
}
