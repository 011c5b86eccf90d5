/*
 * Checks an export letter of credit transaction file. validate rejects any other file type, then
 * requires the expiry date to be no earlier than the application date, and then checks the amounts
 * and currency against the master record found by the file's reference id. Each broken rule throws
 * a GTPBusinessValidationException with its own code, so only the first failure found is reported.
 * validateContext checks only the file type.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service validator implementation for ExportLetterOfCredit.
 *
 */
public class NCExportLetterOfCreditValidatorServiceImpl implements NCTransactionProductFileValidatorService
{
   private static final Logger LOG = LoggerFactory.getLogger(NCExportLetterOfCreditValidatorServiceImpl.class);

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      // A null file also fails this test, because instanceof is false for null, so it ends in
      // TPF_ERROR_01.
      if (file instanceof ExportLetterOfCreditFile)
      {
         final ExportLetterOfCreditFile theFile = (ExportLetterOfCreditFile) file;

         LOG.info("Validating the Export Letter of Credit...");
         // The date rule runs before the amount rule, so a file that breaks both reports
         // LC_ERROR_017.
         validateExpiryDate(theFile);
         validateAmountAndCurrency(theFile);
      }
      else
      {
         throw new GTPBusinessValidationException("The file is not a ExportLetterOfCreditFile.", "TPF_ERROR_01");
      }
   }

   /**
    * {@inheritDoc}
    * @throws GTPBusinessValidationException
    */
   @Override
   public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
   {
      if (!(file instanceof ExportLetterOfCreditFile))
      {
         throw new GTPBusinessValidationException("The file is not a ExportLetterOfCreditFile.", "TPF_ERROR_01");
      }

   }

   public void validateExpiryDate(ExportLetterOfCreditFile theFile) throws GTPBusinessValidationException
   {
      final DateField expiryDate = theFile.getExportLetterOfCredit().getExp_date();
      final DateField applicationDate = theFile.getAppl_date();

      // The dates are compared only when both have text; if either is blank, the rule is skipped.
      // Since before is strict, equal dates pass, while an expiry one day earlier than the
      // application date fails.
      if (StringUtils.isNotEmpty(expiryDate.getStringValue()) && StringUtils.isNotEmpty(applicationDate.getStringValue()))
      {
         if (expiryDate.getValue().before(applicationDate.getValue()))
         {
            throw new GTPBusinessValidationException("Expiry date must be greater than or exqual to Application date.",  "LC_ERROR_017");
         }
      }
   }

   public void validateAmountAndCurrency(ExportLetterOfCreditFile theFile) throws GTPBusinessValidationException
   {
      final AmountField lcAmount = theFile.getExportLetterOfCredit().getLc_amt();
      final AmountField orgLCAmount = theFile.getExportLetterOfCredit().getAmt();
      final AmountField tnxAmount = theFile.getExportLetterOfCredit().getTnx_amt();
      // The master holds the currency already stored for this reference, and the currency rule
      // below compares against it.
      final MasterExportLetterOfCreditFile masterFile = new MasterExportLetterOfCreditFile();
      try {
      masterFile.retrieveFileFromExisting(theFile.getRef_id().getStringValue());
	} catch (GTPException e) {
		// A GTPException from the lookup is only logged, and the method carries on with the master
		// object as it stands.
		LOG.error("error while fetching master file ", e);
	}
      final String lcCurrency = masterFile.getExportLetterOfCredit().getLc_cur_code().getStringValue();
      // A negative original amount or LC amount fails with LC_ERROR_023, while a null value counts
      // as absent and passes.
      if ((orgLCAmount.getValue() != null && orgLCAmount.getValue().compareTo(new BigDecimal(0))<0) || (lcAmount.getValue() != null && lcAmount.getValue().compareTo(new BigDecimal(0))<0))
      {
         throw new GTPBusinessValidationException("invalid LC amount.",  "LC_ERROR_023");
      }	
      else if(tnxAmount.getValue() != null &&(tnxAmount.getValue().compareTo(new BigDecimal(0))<0 || (orgLCAmount.getValue() != null && tnxAmount.getValue().compareTo(orgLCAmount.getValue())>0)))
      {
      // Reached when the transaction amount is negative or larger than the original amount. For
      // example, an original amount of 100 and a transaction amount of 150 give 150 > 100 and
      // fail. With no original amount, only the sign is checked.
      throw new GTPBusinessValidationException("invalid assignment amount.",  "LC_ERROR_022");
	  }
      // When the master's currency is empty any currency is accepted; otherwise the file must keep
      // exactly the same code.
      if (StringUtils.isNotEmpty(lcCurrency) && !lcCurrency.equals(theFile.getExportLetterOfCredit().getLc_cur_code().getStringValue()))
      {
         throw new GTPBusinessValidationException("currency cannot be changed.",  "LC_ERROR_024");
      }
	}

}
