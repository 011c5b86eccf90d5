package com.oblatro.portal.interfaces.util;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterfaceUtil {

	private static final Logger LOG = LoggerFactory.getLogger(InterfaceUtil.class);

	/**
	 * Puts the selected configuration as the first one
	 * 
	 * @param listofQConfig
	 * @param selectedConfiguration
	 */	
	public static void prioritizeConfiguration(List<HashMap<String, String>> listofQConfig, Integer selectedConfiguration) {

		// selectedConfiguration is one-based, so the size check allows the last element.
		if (selectedConfiguration != null && listofQConfig != null && listofQConfig.size() >= selectedConfiguration) {
			// Gets the selected configuration
			HashMap<String, String> prioritizedConfiguration = listofQConfig.get(selectedConfiguration - 1);

			// Removes the item from the original position
			listofQConfig.remove(selectedConfiguration - 1);

			// Prioritizes the first configuration
			listofQConfig.add(0, prioritizedConfiguration);
		}
	}
	
	/**
	 * Stores the result into the environment, in a path identifiable by prefix
	 * 
	 * @param environment
	 * @param prefix
	 * @param object
	 */
	@SuppressWarnings("unchecked")
	public static void putInTestResults(Environment environment, String prefix, Object object) {
		// Get record level results from env
		SortedMap<String, Object> testResults = (SortedMap<String, Object>) environment.getEntry("test_result");
		if(testResults == null){
			// A TreeMap is needed because filterPrefix takes a range view of the sorted keys;
			// storing it in the environment lets later calls count earlier entries.
			testResults = new TreeMap <String, Object>();
			environment.setEntry("test_result", testResults);
		}
		
		// Get the entries already stored under the prefix and calculate the next sequence
		SortedMap<String, Object> filtered = filterPrefix(testResults, prefix + ".");
		// Sequence is one-based and zero-padded so sorted key order matches numeric order up to
		// 999; with two entries under "rec" the new key is "rec.003".
		String keySequence = String.format("%03d", filtered.size() + 1);
		testResults.put(prefix+"."+keySequence, object);
	}
	
	/**
	 *  Filters the given map, extracting objects whose keys start with prefix.
	 * 
	 * @param baseMap
	 * @param prefix
	 * 
	 * @return sub-map with the filtered settings
	 */
	public static <V> SortedMap<String, V> filterPrefix(SortedMap<String, V> baseMap, String prefix) {
		if (prefix.length() > 0) {
			// The upper bound is the prefix with its last character incremented, so the half-open
			// range [prefix, end) holds exactly the keys starting with prefix; "rec" gives "rec"
			// to "red". The returned sub-map is a view of baseMap.
			char nextLetter = (char) (prefix.charAt(prefix.length() - 1) + 1);
			String end = prefix.substring(0, prefix.length() - 1) + nextLetter;
			return baseMap.subMap(prefix, end);
		}

		// with an empty prefix, a sub-map
		// is not viable.
		//
		return baseMap;
	}
	
	/**
	 * Calls method toXML on object, if existent, returning it as String.
	 * 
	 * @param object
	 * 
	 * @return object XML representation or null, if the class has
	 * no toXML method.
	 */
	public static String callToXML(Object object) {
		String result = null;
		
		try{
			// Only a public toXML(String) is found; any lookup or invocation failure leaves the
			// result null.
			Method method = object.getClass().getMethod("toXML", String.class);
			result = (String) method.invoke(object, DefaultResourceProvider.LANGUAGE);
		}
		catch(Exception exception){
			LOG.info("Could not invoke method toXML(String) for class " + object.getClass().getName());
		}
		
		return result;
	}

	/**
	 * Gets a fake RunData object to be used for persisting information that needs to be audited.
	 * 
	 * @return run data carrying a fixed audit user
	 * @throws Exception
	 */
	public static GTPRunData getFakeRunDataForAudit () throws Exception {
		// Built without a request or response, from the servlet config only.
		GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
		
		GTPUser fakeUser = GTPSecurity.getUserInstance();
		// Sets a fixed id
		fakeUser.setId(new Integer(0));
		// Sets a fixed user name
		fakeUser.setName(DefaultResourceProvider.AUDIT_DEFAULT_USERNAME);
		runData.setUser(fakeUser);
		
		return runData;
	}
}
