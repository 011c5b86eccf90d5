/*
 * Adds no methods to the product validator contract, only the TF service name constant.
 */
package com.oblatro.portal.product.validator;

/**
 * TradeFinanceFile Validation Service Interface
 */
public interface TFValidatorService  extends ProductValidatorService
{
   public static final String SERVICE_NAME = "TFValidatorService";
}
