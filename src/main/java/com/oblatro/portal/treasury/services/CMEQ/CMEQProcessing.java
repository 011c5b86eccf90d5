/*
 * Fetches the service registered in Turbine under CMEQProcessingService.SERVICE_NAME and casts it
 * to CMEQProcessingService.
 */
package com.oblatro.portal.treasury.services.CMEQ;

import org.apache.turbine.services.TurbineServices;

public class CMEQProcessing
{
    
    public static CMEQProcessingService getInstance()
    {
        return (CMEQProcessingService) TurbineServices.getInstance()
                .getService(CMEQProcessingService.SERVICE_NAME);
    }

}
