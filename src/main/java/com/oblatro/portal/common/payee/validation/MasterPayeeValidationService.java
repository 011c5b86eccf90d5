package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;

import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * Defines methods that must be implemented when adding validations to a Master Payee.  All
 * validations must be configured under the <b>service</b> section of the 
 * {@code <GTP_HOME>/conf/systemfeatures.xml} file, using the following style:
 * 
 * <code>
 * &lt;configurationItem  id="MasterPayeeValidationService" name="com.acme.gtp.validation.MasterPayeeValidationServiceImpl" value="TXN"/&gt;
 * </code>
 * 
 * 
 *
 */
public interface MasterPayeeValidationService extends Service
{
   /** The name of the service. */
   final static String SERVICE_NAME = "MasterPayeeValidationService";

   /**
    * Performs field validation with no context required.
    * 
    * @param file The object required for validation.
    * @throws GTPBusinessValidationException
    */
   void validate(File file) throws GTPBusinessValidationException;

   /**
    * Performs field validation requiring context.
    * 
    * @param file The object required for validation.
    * @param context Information linked to the file required to apply the validation rules
    * @throws GTPBusinessValidationException
    */
   void validateContext(File file, Map<String, Object> context) throws GTPBusinessValidationException;
}
