/*
 * Accepts every BR transaction: all three validation methods have empty bodies, so they ignore the
 * file, user and context and never throw. Callers reaching this service through the
 * ProductValidatorService interface get no checks applied at all.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

public class BRValidatorServiceImpl extends TurbineBaseService implements BRValidatorService {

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
