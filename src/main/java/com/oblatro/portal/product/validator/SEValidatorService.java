/*
 * Adds no methods to the product validator contract, only the SE service name constant.
 */
package com.oblatro.portal.product.validator;

/**
 * SecureEmailFile Validation Service Interface
 */
public interface SEValidatorService  extends ProductValidatorService
{
   public static final String SERVICE_NAME = "SEValidatorService";
}
