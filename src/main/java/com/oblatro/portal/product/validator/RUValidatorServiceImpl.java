package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * @category Simple File validator
 * 
 */
public class RUValidatorServiceImpl extends TurbineBaseService implements RUValidatorService
{


	/**
	 * @param file transaction and product to verify
	 * @throws GTPBusinessValidationException
	 *             if the validation fails.
	 */
	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {			
	}
	/**
	 * @param file transaction and product to verify
	 * @throws GTPException
	 *             if the validation fails.
	 */
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException{
	}
	/**
	 * This accepts any file and context without checking them. Like both validate methods, it
	 * never throws, so every file passes this validator.
	 */
	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
	}
	
}
