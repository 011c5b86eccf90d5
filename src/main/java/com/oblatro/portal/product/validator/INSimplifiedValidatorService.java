/*
 * Declares the simplified IN validator contract and its service name constant.
 */
package com.oblatro.portal.product.validator;

public interface INSimplifiedValidatorService extends ProductValidatorService {
    String SERVICE_NAME = "INSimplifiedValidatorService";
}
