package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;

import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A rule based implementation of the  {@code MasterPayeeValidationService}.
 * 
 */
public class MasterPayeeValidationServiceImpl extends TurbineBaseService implements
   MasterPayeeValidationService
{
   /**
    * The logger
    */
   private static final Logger LOG = LoggerFactory
      .getLogger(MasterPayeeValidationServiceImpl.class);

   /** The config instance. */
   static Configuration serviceConf = null;

   /**
    * @see org.apache.turbine.services.TurbineBaseService#init()
    */
   @Override
   public void init() throws InitializationException
   {
      // Once setInit(true) has run, further init calls do nothing.
      if (getInit())
      {
         return;
      }

      // serviceConf is static, so every instance shares the configuration loaded by the first
      // successful init.
      serviceConf =
         ((TurbineServices) TurbineServices.getInstance())
            .getConfiguration(MasterPayeeValidationService.SERVICE_NAME);
      // The service is marked initialised only after the configuration read returns. If that read
      // throws, the next init call tries again.
      setInit(true);
   }

   /**
    * Performs pre-process validation on the Master Payee entity.
    * 
    * @param file Master Payee File
    * @throws GTPBusinessValidationException if any validation.
    */
   @Override
   public void validate(final File file) throws GTPBusinessValidationException
   {

   }

   /**
    * Performs context linked validation of the Master Payee File.
    * 
    * @param file
    * @param context
    * @throws GTPBusinessValidationException if any validation errors occur.
    */
   @Override
   public void validateContext(final File file, final Map<String, Object> context)
      throws GTPBusinessValidationException
   {
	   
   }
}
