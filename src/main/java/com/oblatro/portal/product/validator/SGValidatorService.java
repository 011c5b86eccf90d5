/*
 * Adds no methods to the product validator contract, only the SG service name constant.
 */
package com.oblatro.portal.product.validator;

/**
 * ShippingGuaranteeFile Validation Service Interface
 */
public interface SGValidatorService  extends ProductValidatorService
{
   public static final String SERVICE_NAME = "SGValidatorService";
}
