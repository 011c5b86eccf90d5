/*
 * Looks up the Turbine service registered as CourierTrackerService and casts it, giving callers
 * static access to shipment tracking.
 */
package com.peltedex.portal.couriertrack;

import org.apache.turbine.services.TurbineServices;

public class CourierTracker {
    
    public static final String SERVICE_NAME = "CourierTrackerService";
    
    public static CourierTrackerService getInstance() {
        return (CourierTrackerService) TurbineServices.getInstance().getService(SERVICE_NAME);
    }
    
}
