package com.oblatro.portal.product.validator;

/**
 * IU Product Validator Service.
 *
 */
public interface IUValidatorService extends ProductValidatorService {

    /** Service Name. */
    String SERVICE_NAME = "IUValidatorService";
}
