/*
 * Implements the LI validator contract, and every one of its three validation methods has an empty
 * body. Any file given to validate or validateContext is therefore accepted with no check and no
 * exception. It keeps the base service's lifecycle, since it does not override init.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Validator Service Implementation for the Product LI
 */
public class LIValidatorServiceImpl extends TurbineBaseService implements
		LIValidatorService {

	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
	}

	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {
	}
	
	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
	}
}
