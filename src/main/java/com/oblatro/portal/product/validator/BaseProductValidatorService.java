/*
 * Declares the BaseProductValidatorService name and inherits ProductValidatorService's validation
 * methods.
 */
package com.oblatro.portal.product.validator;

public interface BaseProductValidatorService extends ProductValidatorService {
	String SERVICE_NAME = "BaseProductValidatorService";
	
	
}
