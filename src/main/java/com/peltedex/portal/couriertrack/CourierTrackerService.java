/*
 * Turbine service contract that returns courier tracking data as a JSONObject for the request's
 * user, a courier partner and a tracking number.
 */
package com.peltedex.portal.couriertrack;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public interface  CourierTrackerService extends Service {
    
   @SuppressWarnings({ "rawtypes", "deprecation" })
   public JSONObject getShipmentTracker(RunData rundata, String courierPartnerAbbvName, String courierTrackingNumber) throws Exception;
 
}
