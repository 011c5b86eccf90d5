/*
 * Looks up the LoanService registered with Turbine under its service name and returns it to
 * callers.
 */
package com.oblatro.portal.loan.services;

import org.apache.turbine.services.TurbineServices;

public class LoanBrokerService
{
    public static LoanService getInstance()
    {
        return (LoanService) TurbineServices.getInstance().getService( LoanService.SERVICE_NAME );
    }
}
