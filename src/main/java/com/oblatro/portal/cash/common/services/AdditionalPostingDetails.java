package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Map;

import org.json.JSONObject;

public class AdditionalPostingDetails {

	/**
	 * <p>
	 * Invoke the service to get the additional posting details.
	 * </p>
	 * 
	 * @param keys
	 *            statement and line identifiers
	 * @param user
	 *            GTP User object
	 * @return additional posting details as String
	 */
	public static String getAdditionalPostingDetails(Map<String, String> keys, GTPUser user) {
		org.apache.turbine.services.TurbineServices t = (org.apache.turbine.services.TurbineServices) org.apache.turbine.services.TurbineServices
				.getInstance();
		PostingDetailsService s = null;
		// Looked up by a literal name rather than a constant, so the registered service name must
		// match this string exactly.
		s = (PostingDetailsService) t
				.getService("PostingDetailsService");
		return s.getAdditionalPostingDetails(keys, user);
	}

	/**
	 * Declares Exception even though the shown implementation throws none.
	 */
	public static boolean isAdditionalDetailsAvailable(Map nodeParameters)
			throws Exception {
		org.apache.turbine.services.TurbineServices t = (org.apache.turbine.services.TurbineServices) org.apache.turbine.services.TurbineServices
				.getInstance();
		PostingDetailsService s = null;
		s = (PostingDetailsService) t
				.getService("PostingDetailsService");
		return s.isAdditionalDetailsAvailable(nodeParameters);
	}

	/**
	 * Gets the additional posting details of a statement line from the back office interface,
	 * the only source that serves them (see
	 * {@link AdditionalPostingDetailsExternaImpl#getStatementAdditionalPostingDetails(Map, GTPRunData)}).
	 * 
	 * @param keys
	 *            statement and line identifiers
	 * @param data
	 *            the request
	 * @return the details as JSON, or null when the interface gives no answer
	 */
	public static JSONObject getStatementAdditionalPostingDetails(Map<String, String> keys, GTPRunData data) {
		return new AdditionalPostingDetailsExternaImpl().getStatementAdditionalPostingDetails(keys, data);
	}

}
