/*
 * Accepts any guarantee received file and rejects every other type with TPF_ERROR_01, in both
 * validate and validateContext. No field of the file is inspected, and the context map is not
 * used.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Service validator implementation for GuaranteeReceived.
 *
 */
public class NCGuaranteeReceivedValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (file instanceof GuaranteeReceivedFile)
      {
         // Only the file type is checked.
      }
      else
      {
         // Any other TransactionProductFile subtype ends here, and so does a null file, since
         // instanceof is false for null.
         throw new GTPBusinessValidationException("The file is not a GuaranteeReceivedFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // The context map is neither read nor required, so this method behaves the same whatever it
      // holds.
      if (file instanceof GuaranteeReceivedFile)
      {
         // Only the file type is checked.
      }
      else
      {
         // Same code and message as validate, so callers cannot tell which of the two methods
         // rejected the file.
         throw new GTPBusinessValidationException("The file is not a GuaranteeReceivedFile.", "TPF_ERROR_01");
      }
   }

}
