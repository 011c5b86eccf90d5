/*
 * Validates a financing request file. validate checks the type, passes a non-null amount to
 * SecurityUtils.validateAmount, and then runs Utils.validateBOSpecificCustomerReference on the
 * file. validateContext checks only the type, and both methods reject a wrong type with
 * TPF_ERROR_01.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Validator service implementation for Financing Request.
 *
 */
public class NCFinancingRequestValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (file instanceof FinancingRequestFile)
      {
         final FinancingRequestFile theFile = (FinancingRequestFile) file;

         // An amount field that reports null skips validateAmount, so a missing amount is no error
         // here.
         final AmountField frAmount = theFile.getAmt();

         // Validate Amount field.
         if(!frAmount.isNull()){
         SecurityUtils.validateAmount(frAmount);
         }
         // This check receives the whole file and runs whether or not an amount was given.
         Utils.validateBOSpecificCustomerReference(file);
      }
      else
      {
         throw new GTPBusinessValidationException("The file is not a FinancingRequestFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // A null file fails this test as well, since instanceof is false for null; the context map
      // is never read.
      if (!(file instanceof FinancingRequestFile))
      {
         throw new GTPBusinessValidationException("The file is not a FinancingRequestFile.", "TPF_ERROR_01");
   }

   }

}
