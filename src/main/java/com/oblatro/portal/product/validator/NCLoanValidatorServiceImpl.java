package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;

/**
 * Service validator implementation for Loan. Performs only a type check: any LoanFile passes, with or without context;
 * every other type gets TPF_ERROR_01.
 */
public class NCLoanValidatorServiceImpl implements NCTransactionProductFileValidatorService
{

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      if (!(file instanceof LoanFile))
      {
         throw new GTPBusinessValidationException("The file is not a LoanFile.", TPF_ERROR_01);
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


   /**
    * Checks the amount of a drawdown against what its facility still allows in the back office
    * (LoanBrokerService.getFacility, in the layout of LoanFacilityFile.toXML): the facility's
    * available amount (LN_ERROR_FACILITY_LIMIT), the borrower's limit less what it has drawn
    * (LN_ERROR_BORROWER_LIMIT), the amount left for the loan's risk type (LN_ERROR_RISK_TYPE_LIMIT),
    * all in the facility currency, and the amount left for the loan currency
    * (LN_ERROR_CURRENCY_LIMIT). A limit that the facility does not give is not checked.
    *
    * @param loanFile the drawdown
    * @throws GTPBusinessValidationException when the amount is above a limit; its message is the
    *         message key and its argument the amount still allowed ("CUR amount")
    */
   public static void validateLoanAmount(LoanFile loanFile) throws GTPBusinessValidationException
   {
      final Loan loan = loanFile.getLoan();
      final BigDecimal amount = loan.getLn_amt().getValue();
      final String facilityId = loan.getBo_facility_id().getValue();
      if (amount == null || StringUtils.isBlank(facilityId))
      {
         return;
      }
      final String loanCurrency = loan.getLn_cur_code().getValue();
      final Document facility;
      try
      {
         final String borrower = loan.getBorrower_reference().getValue();
         final String boBorrower = StringUtils.isBlank(borrower) ? "" : BOReferenceBrokerService.getBOTypeCustRef(borrower, "LN");
         final String xml = LoanBrokerService.getInstance().getFacility(facilityId,
               StringUtils.isNotBlank(boBorrower) ? boBorrower : StringUtils.defaultString(borrower));
         if (StringUtils.isBlank(xml))
         {
            return;
         }
         facility = XMLUtils.parse(xml);
         final String facilityCurrency = StringUtils.defaultIfEmpty(Utils.extractXmlTagValueFromXPath(facility, "/facility/mainCurrency"),
               loan.getFac_cur_code().getValue());
         final BigDecimal facilityAmount = StringUtils.isBlank(facilityCurrency) || facilityCurrency.equalsIgnoreCase(loanCurrency)
               ? amount : LoanIQAdapter.convert(amount.toPlainString(), loanCurrency, facilityCurrency);
         checkLimit(facilityAmount, amountOf(facility, "/facility/globalAvailableAmount"), facilityCurrency, "LN_ERROR_FACILITY_LIMIT");
         final BigDecimal borrowerLimit = amountOf(facility, "/facility/borrower/limitAmount");
         if (borrowerLimit != null)
         {
            final BigDecimal drawn = amountOf(facility, "/facility/borrower/borrDrawnAmt");
            checkLimit(facilityAmount, borrowerLimit.subtract(drawn == null ? BigDecimal.ZERO : drawn), facilityCurrency,
                  "LN_ERROR_BORROWER_LIMIT");
         }
         final String riskType = loan.getRisk_type().getValue();
         if (StringUtils.isNotBlank(riskType) && riskType.indexOf('\'') < 0)
         {
            checkLimit(facilityAmount, amountOf(facility, "/facility/borrower/riskTypeLimit[riskType = '" + riskType
                  + "']/availableAmtForRiskTypeLimit"), facilityCurrency, "LN_ERROR_RISK_TYPE_LIMIT");
         }
         if (StringUtils.isNotBlank(loanCurrency) && loanCurrency.indexOf('\'') < 0)
         {
            checkLimit(amount, amountOf(facility, "/facility/borrower/currencyLimit[currency = '" + loanCurrency
                  + "']/availableForCurrency"), loanCurrency, "LN_ERROR_CURRENCY_LIMIT");
         }
      }
      catch (final GTPBusinessValidationException e)
      {
         throw e;
      }
      catch (final Exception e)
      {
         throw new GTPBusinessValidationException("GENERAL_SYSTEM_ERROR", "GENERAL_SYSTEM_ERROR", e);
      }
   }

   private static BigDecimal amountOf(Document facility, String xpath) throws GTPException
   {
      final String value = StringUtils.trim(Utils.extractXmlTagValueFromXPath(facility, xpath));
      return StringUtils.isEmpty(value) ? null : LoanIQAdapter.getAmount(value);
   }

   private static void checkLimit(BigDecimal amount, BigDecimal available, String currency, String messageKey)
         throws GTPBusinessValidationException
   {
      if (amount != null && available != null && amount.compareTo(available) > 0)
      {
         throw new GTPBusinessValidationException(messageKey, messageKey,
               new Object[] {StringUtils.defaultString(currency) + " " + available.toPlainString()});
      }
   }

}
