package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Service validator implementation for StandbyReceived. Performs only a type check: any StandbyReceivedFile passes, with or
 * without context; every other type gets TPF_ERROR_01.
 */
public class NCStandbyReceivedValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (!(file instanceof StandbyReceivedFile))
      {
         throw new GTPBusinessValidationException("The file is not a StandbyReceivedFile.", TPF_ERROR_01);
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
