/*
 * Checks the optional entity and cur_code request parameters and returns a list holding one
 * failure for each parameter that is present but rejected. The entity short name is checked
 * against the request by the injected EntityValidationUtils, and the currency by the static
 * ValidationUtils.validateCurrency. The two checks are independent, so both failures can appear in
 * the same list.
 */
package com.peltedex.openapi.api.issuedundertaking.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ValidateIU {

    @Autowired
    EntityValidationUtils entityValidationUtils;

    private static final Logger LOG = LoggerFactory.getLogger(ValidateIU.class);

    public List<ValidationFailure> validateInputParams(RunData data) throws GTPException {
        List<ValidationFailure> vfList = new ArrayList<>();

        LOG.error("validating Input parameters");
        String entityShortName = data.getParameters().getString("entity");
        String currency = data.getParameters().getString("cur_code");

        // Blank or missing parameters are skipped, so a request with neither parameter yields an
        // empty list rather than a failure.
        if (StringUtils.isNotBlank(entityShortName)) {

            if (!entityValidationUtils.validateEntityShortName(data, entityShortName)) {
                OpenAPIUtil.addFailureDetails("INVALID_ENTITY", "entityShortName", entityShortName, vfList, null);
            }
        }

        if (StringUtils.isNotBlank(currency)) {
            if (!ValidationUtils.validateCurrency(currency)) {
                OpenAPIUtil.addFailureDetails("INVALID_CURRECY", "currency", currency, vfList, null);
            }
        }


        return vfList;
    }

}
