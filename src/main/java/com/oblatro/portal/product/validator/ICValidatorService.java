/*
 * Declares the IC validator contract and its service name constant.
 */
package com.oblatro.portal.product.validator;

public interface ICValidatorService extends ProductValidatorService {
    String SERVICE_NAME = "ICValidatorService";
}
