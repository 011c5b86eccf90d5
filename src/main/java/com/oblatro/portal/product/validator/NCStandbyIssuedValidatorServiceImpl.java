package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Service validator implementation for StandbyIssued. Performs only a type check: any StandbyIssuedFile passes, with or
 * without context; every other type gets TPF_ERROR_01.
 */
public class NCStandbyIssuedValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (!(file instanceof StandbyIssuedFile))
      {
         throw new GTPBusinessValidationException("The file is not a StandbyIssuedFile.", TPF_ERROR_01);
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // The context map is ignored, so this gives the same result as validate.
      validate(file);
   }

}
