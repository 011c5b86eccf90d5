package com.oblatro.portal.common.services;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.TurbineException;

/**
 * Turbine service that checks a reCAPTCHA response and returns only whether it is valid.
 */
public interface ReCaptchaValidationService extends Service{
	
	/**
	 * Validate the recaptcha response
	 * 
	 * @param response response 
	 * @return whether the captcha response is valid
	 * @throws TurbineException 
	 */
	boolean validateCaptcha(String response) throws TurbineException;
}
