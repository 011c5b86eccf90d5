/*
 * Contract for services that return chart data to mobile clients as a JSON object, with the key
 * names that object uses.
 */
package com.oblatro.portal.mobile.service;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Generic Mobile graph service API class
 *
 */
public interface MobileGraphDataService extends Service
{
   public static final String SERVICE_NAME = "MobileGraphDataService";

   /**
    * Keys of the returned JSON; the account summary sets permission to the string "true" or
    * "false".
    */
   public static final String PERMISSION_KEY = "permission";
   public static final String LABELS_KEY = "labels";
   public static final String HEADER_KEY = "header";
   public static final String AMOUNT_KEY = "amounts";
   public static final String SERIES_KEY = "series";
   
   /**
    * This method returns json for graph data
    */
   public JSONObject getGraphData(RunData rundata) throws GTPException;
}
