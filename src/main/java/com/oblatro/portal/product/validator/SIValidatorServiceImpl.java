/*
 * Checks a standby issued file's outstanding and transfer amounts against the master file loaded
 * by the same reference id. Only validateContext runs checks. It casts the file and calls
 * validateSITransferAmt, which loads the master and compares the master letter-of-credit amount
 * with the submitted amount. When the two match, it also bounds the release and transaction
 * amounts by the master amount. The other two validate overloads return without checks, and init
 * only sets the Turbine init flag once.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StandbyIssuedFile Validation Service Implementation
 */
public class SIValidatorServiceImpl extends TurbineBaseService implements SIValidatorService
{
   private static final Logger LOG = LoggerFactory
            .getLogger(SIValidatorServiceImpl.class);

   /**
    * Initialisation of the service
    *
    * @throws InitializationException
    */
   @Override
   public void init() throws InitializationException
   {
      // Repeat calls return early, so init runs its body once.
      if (getInit())
      {
         return;
      }
      setInit(true);
   }

   /*
    * (non-Javadoc)
    *
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile)
    */
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
   }

   /*
    * (non-Javadoc)
    *
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
    */
   public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
   {
   }

   /*
    * (non-Javadoc)
    *
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validateContext(com.oblatro.portal.product.util.TransactionProductFile, Map)
    */
   public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
   {
      LOG.info("Start validate");
      // A file of any other type makes this cast throw ClassCastException, not a business
      // validation error.
      final StandbyIssuedFile siFile = (StandbyIssuedFile) file;
      this.validateSITransferAmt(siFile);
      LOG.info("END validate");
   }

   /**
    * Perform StandbyIssuedFile transfer amount validations.
    *
    * @param siFile
    *           : StandbyIssuedFile application to be transferred
    * @throws GTPBusinessValidationException
    */
   protected void validateSITransferAmt(StandbyIssuedFile siFile)
            throws GTPBusinessValidationException
   {
      final MasterStandbyIssuedFile masterSIFile = new MasterStandbyIssuedFile();
      try
      {
         // The master is filled from the existing file with the submitted reference id, and every
         // amount compared below comes from it.
         masterSIFile.retrieveFileFromExisting(siFile.getRef_id().getValue());
      }
      catch (GTPException e)
      {
         LOG.error("Technical error while retrieving the Issued Standby Letter Of Credit file");
         // The technical failure is rethrown as a business validation error with key SI_ERROR_005,
         // keeping the original exception as its cause.
         throw new GTPBusinessValidationException(
                  "Technical error while retrieving the Issued Standby Letter Of Credit file",
                  "SI_ERROR_005", e);
      }
      // The product is cast to LetterOfCredit, so a file holding another product type fails here
      // with ClassCastException.
      final LetterOfCredit product = (LetterOfCredit) siFile.getProduct();
      // Checks apply only when the transaction status code is still null and both the release
      // amount and the master amount are present. Otherwise the method returns without checking
      // anything.
      if (product.getTnx_stat_code().getValue() == null
               && product.getRelease_amt().getValue() != null
               && masterSIFile.getLetterOfCredit().getLc_amt().getValue() != null)
      {
         // The outstanding check comes first: a master amount of 1000 against a submitted amount
         // of 900 raises SI_ERROR_007 before any transfer amount is looked at.
         if (masterSIFile.getLetterOfCredit().getLc_amt().getValue().compareTo(
                  product.getAmt().getValue()) != 0)
         {
            LOG.error("SI_ERROR_007 : Invalid Outstanding Amount.");
            throw new GTPBusinessValidationException(
                     "Invalid Outstanding Amount.", "SI_ERROR_007");
         }
         if (product.getTnx_amt().getValue() != null
                  && product.getRelease_amt().getValue() != null)
         {
            LOG
                     .info("Validate Release Amount against Outstanding Amount : START");
            // Either amount above the master amount rejects the file, while equality passes. With
            // a master amount of 1000, a release of 800 and a transaction of 500 pass, but a
            // release of 1200 or a transaction of 1001 raises SI_ERROR_006.
            if (product.getRelease_amt().getValue().compareTo(
                     masterSIFile.getLetterOfCredit().getLc_amt().getValue()) > 0
                     || product.getTnx_amt().getValue().compareTo(
                              masterSIFile.getLetterOfCredit().getLc_amt()
                                       .getValue()) > 0)
            {
               LOG
                        .error("SI_ERROR_006 : Invalid Transfer Amount. Release Amount cannot be greater than the Outstanding Amount.");
               throw new GTPBusinessValidationException(
                        "Invalid Transfer Amount. Release Amount cannot be greater than the Outstanding Amount.",
                        "SI_ERROR_006");
            }
            LOG
                     .info("Validate Release Amount against Outstanding Amount : END");
         }
      }
   }

}
