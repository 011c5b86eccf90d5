package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * ShippingGuaranteeFile Validation Service Implementation
 *
 */
public class SGValidatorServiceImpl extends TurbineBaseService implements SGValidatorService
{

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
   public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
   {
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.validator.ProductValidatorService#validateContext(com.oblatro.portal.product.util.TransactionProductFile, Map)
    */
   public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException
   {
   }

}
