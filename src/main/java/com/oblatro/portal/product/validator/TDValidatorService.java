package com.oblatro.portal.product.validator;

/**
 * Term Deposit Validation Service Interface
 */
public interface TDValidatorService  extends ProductValidatorService
{
   /**
    * Name under which this validator service is registered and looked up.
    */
   public static final String SERVICE_NAME = "TDValidatorService";
}
