package com.oblatro.portal.device.service;

import org.apache.turbine.services.Service;

/**
 * Browser rules come from the service configuration. The "browsers" key lists browser ids, and
 * each parameter is read as "<id>.<param>". For example, "x.min" is the minimum version for
 * browser "x". The constants below are the parameter names and also the keys of each browser's
 * map.
 */
public interface BrowserDetectionService extends Service {

	/** The name of the service. */
	public static final String SERVICE_NAME = "BrowserDetectionService";
	
	/** The name of the property detailing the list of browsers supported */
	public static final String BROWSERS_LIST = "browsers";
	
	
	/** 
	 * This section gives the strings used to read the properties from the map 
	 * of browser parameters created from the .properties file.
	 */
	
	/** The string to be searched in User Agent String */
	public static final String BROWSER_LOOKUP_STRING = "lkup";
	
	/** The string that cannot accompany lkup String in User Agent String */
	public static final String BROWSER_NO_LOOKUP_STRING = "nolkup";
	
	/** A second string that cannot accompany lkup String in User Agent String */
	public static final String BROWSER_NO_LOOKUP_STRING_2 = "nolkup2";
	
	/** The minimum version for the browser */
	public static final String BROWSER_MIN_VERSION = "min";
	
	/** The maximum version for the browser */
	public static final String BROWSER_MAX_VERSION = "max";
	
	/** The String representing the version lookup parameter */
	public static final String VERSION_LKUP_START_STRING = "version.start.lkup";
	
	/** The String representing the version lookup parameter */
	public static final String VERSION_LKUP_END_STRING = "version.end.lkup";
	
	/**
	 * Check if the given browser is in the list of supported browsers.
	 * The check is based on the search strings found in the user agent and the minimum and maximum versions
	 * allowed for the received browser. 
	 * @param userAgent 
	 * 			The device's user agent
	 * @return 
	 * 			True if it's a supported browser
	 */
	public boolean isSupportedBrowser(String userAgent);
}
