/*
 * Bounds the transfer amount of a standby received file by the amount of the master export
 * letter-of-credit file with the same reference id. The one-argument validate calls
 * validateSRTransferAmt only for sub-transaction type code 12. The user and context overloads
 * return without checks, and init only sets the Turbine init flag once. Within
 * validateSRTransferAmt, the submitted letter-of-credit amount must first equal the master amount
 * before the transfer amount is tested against it.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StandbyReceivedFile Validation Service Implementation
 */
public class SRValidatorServiceImpl extends TurbineBaseService implements SRValidatorService
{
   private static final Logger LOG = LoggerFactory.getLogger(SRValidatorServiceImpl.class);

   /**
    * Initialisation of the service
    * 
    * @throws InitializationException
    */
   @Override
   public void init() throws InitializationException
   {
      // Later calls return early, so the flag is set only on the first call.
      if (getInit())
      {
         return;
      }
      setInit(true);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile)
    */
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
      LOG.info("Start validate");
      // The literal is the receiver, so a null type code is simply not 12 and skips the check. Any
      // other code passes unchecked.
      if ("12".equals(file.getSub_tnx_type_code().getValue()))
      {
         this.validateSRTransferAmt(file);
      }
      LOG.info("End validate");
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
    */
   public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
   {
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validateContext(com.oblatro.portal.product.util.TransactionProductFile, Map)
    */
   public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
   {

   }

   /**
    * Perform Transfer Amount validations
    * 
    * @param file
    *           StandbyReceivedFile file to be validated
    * @throws GTPBusinessValidationException
    */
   protected void validateSRTransferAmt(TransactionProductFile file)
            throws GTPBusinessValidationException
   {
      LOG.info("Start validateSRTransferAmt.");

      final MasterExportLetterOfCreditFile masterSRFile = new MasterExportLetterOfCreditFile();
      try
      {
         // Loads the master from the existing file with the submitted reference id. A GTPException
         // from the load becomes SR_ERROR_001, with the original kept as its cause.
         masterSRFile.retrieveFileFromExisting(file.getRef_id().getValue());
      }
      catch (GTPException e)
      {
         LOG
                  .error("Technical error while retrieving the Standby Export Letter Of Credit file");
         throw new GTPBusinessValidationException(
                  "Technical error while retrieving the Standby Export Letter Of Credit file",
                  "SR_ERROR_001", e);
      }
      // The product is cast to ExportLetterOfCredit, so a file holding another product type fails
      // with ClassCastException.
      final ExportLetterOfCredit product = (ExportLetterOfCredit) file.getProduct();
      // All checks are skipped unless the transaction status code is null and both the transaction
      // amount and the master amount are set.
      if (product.getTnx_stat_code().getValue() == null
               && product.getTnx_amt().getValue() != null
               && masterSRFile.getAmt().getValue() != null)
      {
         // The submitted letter-of-credit amount must equal the master amount before the transfer
         // bound is tested. A master amount of 500 with a submitted 450 raises SR_ERROR_003.
         if (masterSRFile.getAmt().getValue().compareTo(product.getLc_amt().getValue()) != 0)
         {
            LOG.error("SR_ERROR_003 : Invalid Original SR Amount.");
            throw new GTPBusinessValidationException("Invalid Original SR Amount.",
                     "SR_ERROR_003");
         }
         if (product.getTnx_amt().getValue() != null)
         {
            LOG
                     .info("Validate Original SR Amount against the Transfer Amount : START");
            // Only a strictly larger transfer fails. With a master amount of 500, a transfer of
            // 500 passes and a transfer of 600 raises SR_ERROR_002.
            if (product.getTnx_amt().getValue().compareTo(masterSRFile.getAmt().getValue()) > 0)
            {
               LOG
                        .error("SR_ERROR_002 : Invalid Transfer Amount. Transfer Amount cannot be greater than the Original SR Amount.");
               throw new GTPBusinessValidationException(
                        "Invalid Transfer Amount. Transfer Amount cannot be greater than the Original SR Amount.",
                        "SR_ERROR_002");
            }
            LOG.info("Validate Original SR Amount against the Transfer Amount : END");
         }
      }
      LOG.info("End validateSRTransferAmt.");
   }

}
