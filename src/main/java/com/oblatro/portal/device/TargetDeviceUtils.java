package com.oblatro.portal.device;

import com.oblatro.portal.device.service.BrowserDetectionService;
import com.oblatro.portal.device.service.TargetDeviceService;

import org.apache.turbine.services.TurbineServices;

/**
 * Target Device Utilities
 *
 */
public class TargetDeviceUtils {

    /** The Constant DEVICE_MODE. */
    public static final String DEVICE_MODE = "mode"; 
    /**
     * Utility class, not to be instantiated.
     */
    private TargetDeviceUtils() {

    }    
    

	/**
	 * Return the instance of the BrowserDetectionService.
	 * 
	 * @return
	 * 			The BrowserDetectionService
	 */
	public static BrowserDetectionService getBrowserDetectionService()
	{
		// Looks the service up by its registered name; the cast fails if another type is
		// registered under that name.
		return (BrowserDetectionService) TurbineServices.getInstance().getService(BrowserDetectionService.SERVICE_NAME);
	}
    
	/**
	 * Return the instance of the TargetDeviceService.
	 * 
	 * @return
	 * 			The TargetDeviceService
	 */
	public static TargetDeviceService getTargetDeviceService()
	{
		// Same lookup pattern as the browser service, keyed by the target device service name.
		return (TargetDeviceService) TurbineServices.getInstance().getService(TargetDeviceService.SERVICE_NAME);
	}
	
		
}
