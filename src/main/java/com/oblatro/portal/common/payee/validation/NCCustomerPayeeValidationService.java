package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;

import java.util.Map;

/**
 * Unlike CustomerPayeeValidationService, this interface does not extend the Turbine Service, so
 * implementations have no init lifecycle.
 */
public interface NCCustomerPayeeValidationService
{
   /**
    * Each error code's value equals its constant name.
    */
   final static String CPF_ERROR_01 = "CPF_ERROR_01";

   final static String CPF_ERROR_02 = "CPF_ERROR_02";

   final static String CPF_ERROR_03 = "CPF_ERROR_03";

   /**
    * Performs field validation with no context required.
    * 
    * @param file The object required for validation.
    * @throws GTPBusinessValidationException
    */
   void validate(File file) throws GTPBusinessValidationException;

   /**
    * Performs field validation requiring context.
    * 
    * @param file The object required for validation.
    * @param context Information linked to the file required to apply the validation rules
    * @throws GTPBusinessValidationException
    */
   void validateContext(File file, Map<String, Object> context) throws GTPBusinessValidationException;
}
