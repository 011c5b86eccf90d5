/*
 * Loads this service's configuration into a static field on first init, while every validation
 * method has an empty body, so files, users and contexts pass without an exception.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;

public class BaseProductValidatorServiceImpl extends TurbineBaseService implements BaseProductValidatorService {

	/**
	 * Configuration for this service module.
	 */
   static Configuration serviceConf;

	/**
	 * The getInit guard makes the configuration lookup happen once per instance; because
	 * serviceConf is static, all instances of the class read the same value, fetched from
	 * TurbineServices under BaseProductValidatorService.SERVICE_NAME.
	 */
	@Override
	public void init() throws InitializationException {
		if (getInit()) {
			return;
		}
		
		// Retrieve configuration object
		serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration(BaseProductValidatorService.SERVICE_NAME);
		
		setInit(true);
	}

	@Override
	public void validate(final TransactionProductFile file) throws GTPBusinessValidationException {
	}

	@Override
	public void validate(final TransactionProductFile file, final GTPUser customerUser) throws GTPException {

	}

	@Override
	public void validateContext(final TransactionProductFile file, final Map<String, Object> context) throws GTPBusinessValidationException{
	}

}
