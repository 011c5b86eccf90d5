package com.oblatro.portal.device.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Browser rules are read only in init, and decisions are cached per user agent string. A changed
 * rule therefore takes effect only after init runs again.
 */
public class BrowserDetectionServiceImpl  extends TurbineBaseService implements BrowserDetectionService {
	/** The <code>Log</code>. */
	private static final Logger LOG = LoggerFactory.getLogger (BrowserDetectionServiceImpl.class);
		
		/** List of browsers supported from the properties file. */
		private final Map<String, Map<String,String>> supportedBrowserProperties = new HashMap<String, Map<String,String>>();
		
		/** Map containing the results of the user agent strings examined and still referenced along with the boolean decision. This map is needed as an optimization
		 *  to avoid processing a repetitive user agent string again to decide whether it is supported or not.
		 *  Entries are released by the garbage collector once their user agent string is no longer in use.*/
		private final Map<String,Boolean> userAgentsList = Collections.synchronizedMap(new WeakHashMap<String,Boolean>());


		@Override
		public void init() throws InitializationException {
			try {
				// Load the supported browsers properties from .properties file into a Map 
				// Each browser id in the list gets a map of its configured parameters,
				// so new browsers can be added through the properties file
				// without modifying the code
				Configuration conf = getConfiguration();
				// A missing "browsers" key gives an empty array, so no browser is supported and
				// every user agent is rejected.
				String[] browsers = conf.getStringArray(BROWSERS_LIST);
				Map<String,String> propertiesList = null;
				for (String browserName : browsers){
					// Each browser gets a fresh map, and every parameter is stored, with missing
					// ones stored as "" and never as null.
					propertiesList  = new HashMap<String,String>();
					setPropFromConfigToMap(BROWSER_MIN_VERSION, browserName, conf, propertiesList);
					setPropFromConfigToMap(BROWSER_MAX_VERSION, browserName, conf, propertiesList);
					setPropFromConfigToMap(BROWSER_LOOKUP_STRING, browserName, conf, propertiesList);
					setPropFromConfigToMap(BROWSER_NO_LOOKUP_STRING, browserName, conf, propertiesList);
					setPropFromConfigToMap(BROWSER_NO_LOOKUP_STRING_2, browserName, conf, propertiesList);
					setPropFromConfigToMap(VERSION_LKUP_START_STRING, browserName, conf, propertiesList);
					setPropFromConfigToMap(VERSION_LKUP_END_STRING, browserName, conf, propertiesList);
					
						
					supportedBrowserProperties.put(browserName, propertiesList);
				} 
			} catch (Exception e) {
				// A failure is only logged, and browsers loaded before it stay in use.
				LOG.error("Error occured", e);
			}

			// The service is marked initialized even when loading failed.
			setInit(true);			
		}

		/**
		 * Get a property from the Map to avoid null pointer exception in such case.
		 * @param prop
		 * 			The name of the desired property (e.g. lkup, min)
		 * @param propsMap
		 * 			The Map from which we're looking for the property
		 * @return
		 * 			The desired property as a String
		 */
		private static String getBrowserPropFromMap(String prop, Map<String,String> propsMap) {
			// Absent and empty values both come back as "", so callers compare with "" and never
			// see null.
			String strRet = propsMap.get(prop);
			strRet = StringUtils.isEmpty(strRet) ? "" : strRet;
			return strRet;
		}
		
		/** This function set the value of a certain property from the configuration object to a Map */
		private static void setPropFromConfigToMap(String prop, String browserName, Configuration conf, Map<String,String> map) {
			// For example, browser "x" with prop "min" reads key "x.min".
			String value = conf.getString(browserName + "." + prop);
			value = StringUtils.isEmpty(value) ? "" : value;
			map.put(prop, value);
		}
	
		@Override
		public boolean isSupportedBrowser(String userAgent) {
			// A null or empty user agent is rejected and not cached.
			if(StringUtils.isEmpty(userAgent)){
				LOG.debug("The input user agent string is empty");
				return false;
			}
			
			// If the User agent string is already present in the list of User agents evaluated previously 
			// then no need for further process and we can return the boolean value immediately
			Boolean cachedDecision = userAgentsList.get(userAgent);
			// A hit needs the exact same string. Entries disappear once nothing else holds the key
			// string.
			if (cachedDecision != null) {
				LOG.debug(userAgent);
				return cachedDecision;
			}
				
  			try {
				String lookup = "";
				String no_lookup = "";
				String no_lookup_2 = "";
				Map<String,String> propertiesMap = null;
				boolean bFound = false;
				String targetBrowser = "";
				
				// First we need to determine which browser it is
				for (String supportedBrowser : supportedBrowserProperties.keySet()) {
					// The first match wins, and HashMap order is unspecified, so overlapping
					// lookups pick an arbitrary browser. An empty lkup matches every user agent,
					// since indexOf("") is 0.
					propertiesMap = supportedBrowserProperties.get(supportedBrowser);
					lookup = propertiesMap.get(BROWSER_LOOKUP_STRING) ;
					no_lookup = propertiesMap.get(BROWSER_NO_LOOKUP_STRING);
					no_lookup_2 = propertiesMap.get(BROWSER_NO_LOOKUP_STRING_2);
					bFound = userAgent.indexOf(lookup) != -1;
					
					/* The browser does not match if the user agent also contains the "nolkup" string configured for it */
					if (bFound && !StringUtils.isEmpty(no_lookup ))
						bFound = userAgent.indexOf(no_lookup) == -1;
					
					/* The same check for the additional "nolkup2" string */
					if (bFound && !StringUtils.isEmpty(no_lookup_2))
						bFound = userAgent.indexOf(no_lookup_2) == -1;
					
					if (bFound) {
						targetBrowser = supportedBrowser;
						break;
					}
				}
				
				if (!bFound) {
					LOG.debug("The input browser is not in the list of supported browsers with the user agent string " + userAgent);
					// Rejections are cached as well as acceptances.
					userAgentsList.put(userAgent, false);
					return false;
				}

				propertiesMap = supportedBrowserProperties.get(targetBrowser);
				lookup = getBrowserPropFromMap(BROWSER_LOOKUP_STRING, propertiesMap);
				String minStr = getBrowserPropFromMap(BROWSER_MIN_VERSION, propertiesMap);
				String maxStr = getBrowserPropFromMap(BROWSER_MAX_VERSION, propertiesMap);
				// An empty min means no lower bound. A non numeric min or max throws, and the
				// catch turns that into false without caching it.
				int min = "".equals(minStr) ? 0 : Integer.parseInt(minStr);
				// A max of 0 or less, including an empty one, means no upper bound.
				int max = "".equals(maxStr) ? 0 : Integer.parseInt(maxStr);
				String index_start_lkup = getBrowserPropFromMap(VERSION_LKUP_START_STRING, propertiesMap);
				String index_end_lkup = getBrowserPropFromMap(VERSION_LKUP_END_STRING, propertiesMap);
				
				/* index_end_lkup is blank when it is not defined, or "space" when the version ends with a space character,
				 * since a trailing space in the properties file would be read as blank; both mean a space character
				 */
				if ("".equals(index_end_lkup) || "space".equals(index_end_lkup))
					index_end_lkup = " "; 

				// get the version from the user agent string
				String subString = (userAgent.indexOf(index_start_lkup) == -1) ? "" : userAgent.substring((userAgent.indexOf(index_start_lkup)));
				int i = ("".equals(subString))? -1 : subString.indexOf(index_end_lkup);
				// Example: start "V/", end " ", user agent "a V/12.4b c" gives subString "V/12.4b
				// c", i = 7 and version "12.4b". If the end string is absent, the version runs to
				// the end of the user agent.
				String version = (subString.length() < index_start_lkup.length()) ? "" : (i == -1) ? subString.substring(index_start_lkup.length()) : subString.substring(index_start_lkup.length(), i);
				// The "0" prefix below keeps parsing from failing when there are no leading
				// digits, which counts as 0. "12.4b" becomes 12. A version that is not found is
				// also 0, so it passes only when min is 0.
				version = StringUtils.isEmpty(version) ? "" : version.trim();
				// for a non numeric version keep only its leading digits
				int iVersion = StringUtils.isEmpty(version) ? 0 : StringUtils.isNumeric(version) ? Integer.parseInt(version) : Integer.valueOf("0" + version.replaceAll("(\\d*).*", "$1")).intValue();
				
				// check if it's within the minimum and (if set) maximum version
				boolean bRet = (min <= iVersion ) && (max <= 0 || max >= iVersion );
				LOG.debug(
						"The user agent string is: " + userAgent + "\n" +
						" browser is: " + targetBrowser + "\n" +
						" lookup is: "+ lookup + "\n" +
						"min:" + min + "\n" +
						"max:" + "\n" + max+ "\n"+
						"version is:" + iVersion + "\n" +
						"isSupported:" + bRet
				);
				
				// Add the calculated result to the map of user agents with their decisions so that if the same user agent appears again 
				// we return the decision immediately without the need to process again.
				userAgentsList.put(userAgent, bRet);
  				return bRet;
				
			} catch (Exception e) {
				// Failures, including a version too large for an int, end here. False is returned
				// and nothing is cached, so the same user agent is parsed again next time.
				LOG.error("Error occured", e);			
			}
			
			return false;
		}


}
