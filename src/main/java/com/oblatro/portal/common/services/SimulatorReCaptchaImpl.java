package com.oblatro.portal.common.services;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.TurbineException;

/**
 * Simulated captcha validation that accepts a fixed captcha value
 *
 */
public class SimulatorReCaptchaImpl extends TurbineBaseService implements ReCaptchaValidationService
{
   /**
    * @return status of captcha validation
    */
   @Override
   public boolean validateCaptcha(String captcha) throws TurbineException{
      if ("1111".equals(captcha))
      {
         return true;
      }
      else
      {
         return false;
      }

   }
}
