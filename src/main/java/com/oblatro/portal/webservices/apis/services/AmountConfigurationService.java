/*
 * Declares the lookup of amount formatting configuration for a user and a currency, which either
 * returns an AmountConfigResponse or fails with GTPException.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.AmountConfigResponse;

public interface AmountConfigurationService {

    AmountConfigResponse getAmountConfiguration(GTPUser user, String currency)
            throws GTPException;
}
