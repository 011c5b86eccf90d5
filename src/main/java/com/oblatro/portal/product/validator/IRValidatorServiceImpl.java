/*
 * Registers an IR validator whose three validation methods all have empty bodies. Every file, user
 * and context therefore passes without any check or exception. It has no state and no required
 * call order.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

public class IRValidatorServiceImpl extends TurbineBaseService implements IRValidatorService{

	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {

	}

	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {

	}

	/**
	 * Ignores the context map entirely, so no user or program check happens for IR files.
	 */
	@Override
	public void validateContext(TransactionProductFile file,
			final Map<String, Object> context)
			throws GTPBusinessValidationException {

	}

}
