package com.oblatro.portal.treasury.services.FT;

import org.apache.turbine.services.TurbineServices;

/**
 *
 * Entry point to FT backends
 *
 */
public class FTProcessing
{
	/**
	 * Get an instance of the FT processing service
	 *
	 * @return
	 */
	public static FTProcessingService getInstance()
	{
		// Which class answers depends on what Turbine has registered under SERVICE_NAME. The
		// result must implement FTProcessingService or the cast throws.
		return (FTProcessingService) TurbineServices.getInstance().getService(
				FTProcessingService.SERVICE_NAME);
	}

	/**
	 * Property to determine if the backend supports multiple counter parties.
	 * @return
	 */
	static boolean isMultipleCounterParties() {
		// Delegates to whichever service instance getInstance returns.
		return FTProcessing.getInstance().isMultipleCounterParties();
	}
}
