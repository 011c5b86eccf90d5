package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * TransactionProductFile Validation Interface
 */
public interface ProductValidatorService extends Service {

	/**
	 * File validation using structural rules only.
	 * @param file  TransactionProductFile test file
	 * @throws GTPBusinessValidationException
	 */
	void validate(TransactionProductFile file)
			throws GTPBusinessValidationException;


	/**
	 * File validation using structural rules only.
	 * @param file  TransactionProductFile test file
	 * @param customerUser The current customer user
	 * @throws GTPException
	 */
	void validate(TransactionProductFile file, GTPUser customerUser)
		throws GTPException;


	/**
	 * File validation using structural and context rules.
	 * @param file TransactionProductFile test file
	 * @param context data related to the context
	 * @throws GTPBusinessValidationException
	 */
	void validateContext(TransactionProductFile file, Map<String, Object> context)
			throws GTPBusinessValidationException;

}
