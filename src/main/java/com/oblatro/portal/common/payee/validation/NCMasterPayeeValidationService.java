package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;

import java.util.Map;

/**
 * Defines validation methods .
 * 
 */
public interface NCMasterPayeeValidationService
{
   
   /**
    * Each error code's value equals its constant name.
    */
   final static String MPF_ERROR_01 = "MPF_ERROR_01";

   /**
    * The default implementation throws this when the payee category parameters cannot be loaded.
    */
   final static String MPF_ERROR_02 = "MPF_ERROR_02";
   
   final static String MPF_ERROR_03 = "MPF_ERROR_03";

   /**
    * Performs field validation on the Master Payee entity.
    * 
    * @param file File entity.
    */
   void validate(File file) throws GTPBusinessValidationException;

   /**
    * Performs context linked validation of the Master Payee File.
    * 
    * @param file
    * @param context
    */
   void validateContext(File file, Map<String, Object> context) throws GTPBusinessValidationException;
}
