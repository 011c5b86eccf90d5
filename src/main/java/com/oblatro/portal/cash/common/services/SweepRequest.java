package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.beans.SweepBean;

import org.apache.turbine.services.TurbineServices;

/**
 * This class is used to call a SweepService and receive a
 * reply from it.
 */
public class SweepRequest 
{
    /**
     * Send a request to the OB service.
     * The request is defined in the SweepBean
     * @param sweep the SweepBean containing the request
     * @return the SweepBean containing the reply
     */
    public static SweepBean sendMessage(SweepBean sweep)
    {
        // Call the OB Service
        SweepService service = (SweepService)(TurbineServices.getInstance().getService(SweepService.SERVICE_NAME));

        // Send the Request and return some values
        return service.sendMessage(sweep);
    }
}
