/*
 * Turbine service that passes expiry, issue and application timestamps to UtilscalculateTenorDays
 * and returns its whole-day count as a string, or null.
 */
package com.oblatro.portal.TenorService;

import java.sql.Timestamp;

import org.apache.turbine.services.TurbineBaseService;

public class BankerGuranteeCalculateTenorService extends TurbineBaseService {

    public static final String SERVICE_NAME = "BankerGuranteeCalculateTenorService";

    public String calculateTenorDays(Timestamp expTime, Timestamp issTime, Timestamp applTime){

        return UtilscalculateTenorDays.calculateTenorDays(expTime, issTime, applTime);
    }

}
