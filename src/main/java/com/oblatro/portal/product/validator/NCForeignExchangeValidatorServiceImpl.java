/*
 * Validates a foreign exchange file. validate requires the right type, checks the amount only when
 * one is set, and then hands the whole file to Utils.validateBOSpecificCustomerReference.
 * validateContext performs only the type check.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Validator service implementation for ForeignExchange.
 *
 */
public class NCForeignExchangeValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (file instanceof ForeignExchangeFile)
      {
         final ForeignExchangeFile theFile = (ForeignExchangeFile) file;

         // When the amount field reports null, validateAmount is not called, so an empty amount
         // passes this step.
         final AmountField fxAmount = theFile.getAmt();

         // Validate Amount field.
         if (!fxAmount.isNull())
         {
            SecurityUtils.validateAmount(fxAmount);
         }
         // Runs after the amount check, so an amount rejected there stops the method before this
         // call.
         Utils.validateBOSpecificCustomerReference(file);
      }
      else
      {
         throw new GTPBusinessValidationException("The file is not a ForeignExchangeFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
      // Beyond the type, nothing is checked; the context map is not read, and a null file is
      // rejected like any other type.
      if (!(file instanceof ForeignExchangeFile))
      {
         throw new GTPBusinessValidationException("The file is not a ForeignExchangeFile.", "TPF_ERROR_01");
   }

   }

}
