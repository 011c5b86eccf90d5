/*
 * Builds an amount formatting map for a user. If the user has their own amount format, that format
 * is the only entry, stored under "*". Otherwise, P808 parameter rows are read for the user's
 * bank, keyed by KEY_1 with company "**" and branch "00001". Each row's KEY_2 is mapped to its
 * DATA_1 value. The currency argument is not read by this implementation.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.AmountConfigResponse;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AmountConfigurationServiceImpl implements AmountConfigurationService {

    /**
     * Map key under which the user's own amount format is stored, in place of a specific code.
     */
    private static final String DEFAULT_CURRENCY = "*";

    @Override
    public AmountConfigResponse getAmountConfiguration(GTPUser user, String currency)
            throws GTPException {
        AmountConfigResponse response = new AmountConfigResponse();
        String amountConfiguration = user.getAmtFormat();
        String bankAbbvName = Utils.retrieveBankAbbvName(user);
        HashMap<String, String> amountConfigMap = new HashMap<String, String>();
        // StringUtils.isEmpty already returns true for null, so the null test adds nothing.
        if (StringUtils.isEmpty(amountConfiguration) || (amountConfiguration == null)) {
            List<ParameterData> data = null;
            ParameterKey paramKey = new ParameterKey();
            paramKey.addKey("KEY_1", String.valueOf(bankAbbvName));
            paramKey.setCompany_id("**");
            paramKey.setBrch_code("00001");
            paramKey.setParm_id("P808");
            data = ParameterData.retrieveAmountConfigParam(paramKey);
            // Rows are put into a HashMap, so when two rows share a KEY_2 value, the later row's
            // DATA_1 replaces the earlier one.
            for (ParameterData params : data) {
                amountConfigMap.put(params.getKeys().getKey("KEY_2"),
                        params.getData("DATA_1"));
            }
        } else {
            amountConfigMap.put(DEFAULT_CURRENCY, amountConfiguration);
        }
        response.setAmountConfigMap(amountConfigMap);
        return response;
    }
}
