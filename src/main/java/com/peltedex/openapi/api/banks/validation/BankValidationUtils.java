/*
 * Checks that a bank id matches a known bank. The id is written into the request parameters as
 * "featureid", and the banks maintenance service is then asked for its bank list. If no bank comes
 * back, the result holds a single validation failure.
 */
package com.peltedex.openapi.api.banks.validation;

import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.exceptions.ValidationFailure;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BankValidationUtils {

    @Autowired
    BanksMaintenanceService banksService;

    private static final Logger LOG = LoggerFactory.getLogger(BankValidationUtils.class);

    public List<ValidationFailure> validateBankId(RunData data, String bankId) {
        List<ValidationFailure> vfList = new ArrayList<>();

        // A blank id leaves "featureid" untouched, so the lookup runs with whatever value the
        // request parameters already hold.
        if(!StringUtils.isBlank(bankId)) {
            data.getParameters().setString("featureid", bankId);
        }

        LOG.info("validating input params and fetching bank details");
        BankDetailsList bankDetailsList = banksService.viewBanks(data, 10, 0);

        // An empty result list means nothing matched. The failure then records the submitted id as
        // given, even when it is blank.
        if(bankDetailsList.getItems().isEmpty()) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("Bank Id");
            vfid.setTitle("Invalid bank Id");
            vfid.setFieldValue(bankId);
            vfList.add(vfid);
        }
        return vfList;
    }
}
