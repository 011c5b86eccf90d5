package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Term Deposit Validation Service Implementation
 */
public class TDValidatorServiceImpl extends TurbineBaseService implements TDValidatorService
{
   private static final Logger LOG = LoggerFactory.getLogger(TDValidatorServiceImpl.class);

   /**
    * FTValidatorService configuration
    */
   static Configuration serviceConf;
   /**
    * Message text used with key FX_ERROR_07 when the amount check fails.
    */
   private static final String TD_AMT_ZERO = "Certificate of Deposit Amount cannot be Zero or Less than Zero";
   /**
    * Initialisation of the service
    * 
    * @throws InitializationException
    */
   @Override
   public void init() throws InitializationException
   {
      if (getInit())
      {
         return;
      }
      // The configuration named FTValidatorService is stored in a static field. All instances
      // share it, and each instance that initialises replaces it.
      serviceConf = ((TurbineServices) TurbineServices.getInstance())
            .getConfiguration("FTValidatorService");
      setInit(true);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile)
    */
   public void validate(TransactionProductFile file) throws GTPBusinessValidationException
   {
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
    */
   public void validate(TransactionProductFile file, GTPUser customerUser) throws
            GTPException
   {
       // Only this overload runs term deposit checks. validate(file) and validateContext accept
       // every file.
       LOG.debug("Begin TDVAlidation Service execution");
       this.validateSubProduct(file, customerUser);
       LOG.debug("END TDVAlidation Service execution");
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validateContext(com.oblatro.portal.product.util.TransactionProductFile, Map)
    */
   public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
   {
	   
   }

	 // This method will check whether TD Amount is not Zero or not Less than Zero
	 protected void validateAmount(TransactionProductFile file,
	             GTPUser customerUser) throws GTPBusinessValidationException
	 {
	     final TermDeposit product = (TermDeposit) file.getProduct();

	     // this code will check whether Certificate of Deposit Amount cannot be Zero or Less than Zero
	     AmountField tdAmount = new AmountField(product.getCur_code().getValue());
	     // The amount is wrapped in an AmountField built with the file's currency code before it
	     // is compared.
	     tdAmount.setValue(product.getTd_amt().getValue());
	     // The amount passes only when its string value is non-empty and it is strictly above
	     // zero. A blank amount fails before getValue is compared. For example, 0.00 or -5 raises
	     // FX_ERROR_07, while 0.01 passes.
	     if (!StringUtils.isEmpty(tdAmount.getStringValue()) &&tdAmount.getValue().compareTo(new BigDecimal(0)) > 0)
	     {
	       return;
	     }
	     else
	     {
	         throw new GTPBusinessValidationException(
	           TD_AMT_ZERO , "FX_ERROR_07");
	       
	     }
	 }

	   /**
	    * Validate sub product code
	    *
	    * @param file
	    *           Trade Finance File
	    * @param customerUser
	    *           Trade Finance File filed by this customer user
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateSubProduct(TransactionProductFile file, GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      // Only TRTD is checked, and other sub product codes pass. Comparing from the constant
	      // side means a null code matches nothing.
	      if ("TRTD".equals(file.getSub_product_code().getValue()))
	      {
	         this.validateTRTD(file, customerUser);
	      }
	   }	

	   
	   /**
	    * Perform TRTD sub product validations
	    *
	    * @param file
	    *           : Trade Finance File
	    * @param customerUser
	    *           : Trade Finance File filed by this customer user
	    * @throws GTPBusinessValidationException
	    */
	   protected void validateTRTD(TransactionProductFile file, GTPUser customerUser)
	            throws GTPBusinessValidationException
	   {
	      this.validateAmount(file, customerUser);
	   }

}
