/*
 * Turbine service that forwards its three timestamps unchanged to UtilscalculateTenorDays, giving
 * the same day count string, or null, as its sibling service.
 */
package com.oblatro.portal.TenorService;

import java.sql.Timestamp;

import org.apache.turbine.services.TurbineBaseService;

public class ReceivedBankerGuranteeCalculateTenorService extends TurbineBaseService {

    public static final String SERVICE_NAME = "ReceivedBankerGuranteeCalculateTenorService";

    public String calculateTenorDays(Timestamp expTime, Timestamp issTime, Timestamp applTime){

        return UtilscalculateTenorDays.calculateTenorDays(expTime, issTime, applTime);
    }

}
