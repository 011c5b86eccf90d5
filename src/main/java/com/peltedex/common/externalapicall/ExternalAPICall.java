/*
 * Looks up the service registered in Turbine under SERVICE_NAME and casts it to
 * ExternalAPICallService, giving callers static access to the REST client.
 */
package com.peltedex.common.externalapicall;

import org.apache.turbine.services.TurbineServices;

public class ExternalAPICall {
    
    public static final String SERVICE_NAME = "ExternalAPICallService";
    
    public static ExternalAPICallService getInstance() {
        return (ExternalAPICallService) TurbineServices.getInstance().getService(SERVICE_NAME);
    }
    
}
