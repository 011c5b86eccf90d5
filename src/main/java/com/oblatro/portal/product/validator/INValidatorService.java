/*
 * Declares the IN validator contract and its service name constant.
 */
package com.oblatro.portal.product.validator;

public interface INValidatorService extends ProductValidatorService {
    String SERVICE_NAME = "INValidatorService";
}
