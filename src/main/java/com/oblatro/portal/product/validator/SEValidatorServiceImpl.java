/*
 * Picks one protected validation hook for a secure email file from its sub-product code. Only the
 * one-argument validate dispatches; the user and context overloads return straight away. Each hook
 * receives the file already cast to SecureEmailFile and is protected and non-final, so a subclass
 * can override the checks for one sub-product without touching the dispatch chain.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

public class SEValidatorServiceImpl extends TurbineBaseService implements SEValidatorService{

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile)
    */
   public void validate(TransactionProductFile file)
            throws GTPBusinessValidationException
   {
      // The code is read before the type test, so a null file fails here whatever its type. A null
      // code value matches no branch, because each equals is called on the literal.
      String subProduct = file.getSub_product_code().getValue();
      // A file of any other type returns without any check or exception.
      if (file instanceof SecureEmailFile) {
      	SecureEmailFile theSEFile = (SecureEmailFile) file;
          // The chain is exclusive, so at most one hook runs. A code outside these eight falls
          // through, and the file passes.
          if ("ULOAD".equals(subProduct)) {
			validateULOAD(theSEFile);
		  } else
		  if ("DLOAD".equals(subProduct)) {
			validateDLOAD(theSEFile);
		  } else
		  if ("ADVNO".equals(subProduct)) {
			validateADVNO(theSEFile);
		  } else
		  if ("COCQS".equals(subProduct)) {
			validateCOCQS(theSEFile);
		  } else
		  if ("CQBKR".equals(subProduct))  {
			validateCQBKR(theSEFile);
		  } else
		  if ("BKUPL".equals(subProduct)) {
			validateBKUPL(theSEFile);
		  } else
		  if ("DT".equals(subProduct)) {
			validateDT(theSEFile);
		  } else
		  if ("OTHER".equals(subProduct)) {
			validateOTHER(theSEFile);
		  }
      }
   }

   /**
    * The hooks declare no checked exception, so an override can reject a file only by throwing an
    * unchecked exception.
    */
   protected void validateULOAD(SecureEmailFile theSEFile)
   {
	   
   }

   protected void validateDLOAD(SecureEmailFile theSEFile)
   {
	   
   }

   protected void validateADVNO(SecureEmailFile theSEFile)
   {
	   
   }

   protected void validateCOCQS(SecureEmailFile theSEfile)
   {
	   
   }

   protected void validateCQBKR(SecureEmailFile theSEfile)
   {
	   
   }

   protected void validateBKUPL(SecureEmailFile theSEfile)
   {
	   
   }

   protected void validateDT(SecureEmailFile theSEfile)
   {
	   
   }

   protected void validateOTHER(SecureEmailFile theSEfile)
   {
	   
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validate(com.oblatro.portal.product.util.TransactionProductFile, com.oblatro.portal.security.GTPUser)
    */
   public void validate(TransactionProductFile file, GTPUser customerUser)
            throws GTPException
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

}
