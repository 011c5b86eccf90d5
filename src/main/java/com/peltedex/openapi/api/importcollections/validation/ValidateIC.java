/*
 * Checks listing filters already stored in the run data and collects one ValidationFailure for
 * each bad value instead of throwing. It reads the parameters under entity, cur_code and ref_id,
 * which are the key names the listing controller writes, so it sees only what has been set under
 * those keys.
 */
package com.peltedex.openapi.api.importcollections.validation;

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
public class ValidateIC {

    @Autowired
    EntityValidationUtils entityValidationUtils;

    private static final Logger LOG = LoggerFactory.getLogger(ValidateIC.class);

    /**
     * Absent or blank values are skipped, and the three checks are independent, so the list holds
     * zero to three failures; an empty list means every supplied filter passed. A refId is checked
     * against the master reference format, the entity short name by EntityValidationUtils using
     * the run data, and the currency by ValidationUtils.
     */
    public List<ValidationFailure> validateInputParams(RunData data) throws GTPException {

        List<ValidationFailure> vfList = new ArrayList<>();
        LOG.error("validating Input parameters");

        String entityShortName = data.getParameters().getString("entity");
        String currency = data.getParameters().getString("cur_code");
        String refId = data.getParameters().getString("ref_id");

        if (StringUtils.isNotBlank(refId) && !OpenAPIUtil.validateRefId(refId, "master")) {
            OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "refId", refId, vfList, null);
        }
        if (StringUtils.isNotBlank(entityShortName)
                && !entityValidationUtils.validateEntityShortName(data, entityShortName)) {
            OpenAPIUtil.addFailureDetails("INVALID_ENTITY", "entityShortName", entityShortName, vfList, null);
        }
        if (StringUtils.isNotBlank(currency) && !ValidationUtils.validateCurrency(currency)) {
            OpenAPIUtil.addFailureDetails("INVALID_CURRECY", "currency", currency, vfList, null);
        }
        return vfList;

    }
}
