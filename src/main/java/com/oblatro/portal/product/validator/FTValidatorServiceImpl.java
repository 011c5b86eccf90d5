package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

/**
 * Fund Transfer Validation Service Implementation: the checks of the transfer itself. The checks of its context (the
 * user's debit and credit accounts, the beneficiary) are those of NCFundTransferValidatorServiceImpl, which
 * FundTransferFile.validateContext runs before this service.
 */
public class FTValidatorServiceImpl extends TurbineBaseService implements FTValidatorService
{
   /**
    * The transfer amount must be above zero.
    */
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      final FundTransfer product = (FundTransfer) file.getProduct();
      final AmountField ftAmount = new AmountField(product.getCur_code().getValue());
      ftAmount.setValue(product.getFt_amt().getValue());
      if (StringUtils.isEmpty(ftAmount.getStringValue()) || ftAmount.getValue().compareTo(BigDecimal.ZERO) <= 0)
      {
         throw new GTPBusinessValidationException("Fund transfer " + file.getRef_id().getValue()
               + ": the amount must be above zero", "AMOUNT_NOT_CORRECT");
      }
   }

   public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
   {
      validate(file);
   }

   public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
   {
      validate(file);
   }
}
