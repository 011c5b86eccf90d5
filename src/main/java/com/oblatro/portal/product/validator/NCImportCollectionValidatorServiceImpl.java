/*
 * Accepts any import collection file and rejects every other type with TPF_ERROR_01, in both
 * validate and validateContext. Neither method looks at the file's fields or at the context map.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Service validator implementation for ImportCollection.
 *
 */
public class NCImportCollectionValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (file instanceof ImportCollectionFile)
      {
         // Only the file type is checked.
      }
      else
      {
         // A null file lands here too, because instanceof yields false for null.
         throw new GTPBusinessValidationException("The file is not a ImportCollectionFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // The context argument is ignored, so the outcome depends only on the file's type.
      if (file instanceof ImportCollectionFile)
      {
         // Only the file type is checked.
      }
      else
      {
         // Uses the same code and text as validate, so the caller sees an identical error from
         // either method.
         throw new GTPBusinessValidationException("The file is not a ImportCollectionFile.", "TPF_ERROR_01");
      }
   }

}
