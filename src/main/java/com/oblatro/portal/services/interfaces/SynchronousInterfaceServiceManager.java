/*
 * Looks up the Turbine service registered as "SynchronousInterfaceService" and casts it to the
 * SynchronousInterfaceService interface for callers.
 */
package com.oblatro.portal.services.interfaces;

import org.apache.turbine.services.TurbineServices;

public class SynchronousInterfaceServiceManager {
	
	public static final String SERVICE_NAME= "SynchronousInterfaceService";
	
	public static SynchronousInterfaceService getInstance() {
        return (SynchronousInterfaceService) TurbineServices.getInstance().getService(SERVICE_NAME);
    }

}
