package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Import open account validation service. The checks of the import open account's own fields are
 * NCImportOpenAccountValidatorServiceImpl's, which ImportOpenAccountFile runs first; the import open account comes from
 * the trade services utility and the bank (no customer form), so this service adds none.
 */
public class IOValidatorServiceImpl extends TurbineBaseService implements IOValidatorService
{
    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException
    {
    }

    @Override
    public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
    {
    }

    @Override
    public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
    {
    }
}
