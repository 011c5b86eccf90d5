/*
 * Registers a Turbine service that implements the IC validator contract. Each of its three
 * validation methods returns normally without reading its arguments, so no file, user or context
 * is rejected here and no exception is raised.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

public class ICValidatorServiceImpl extends TurbineBaseService implements ICValidatorService {

    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException {

    }

    @Override
    public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {

    }

    @Override
    public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {

    }

}
