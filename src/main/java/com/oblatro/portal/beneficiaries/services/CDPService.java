package com.oblatro.portal.beneficiaries.services;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Builds a JSON query from the current request data. It is fetched through
 * Beneficiary.getCDPServiceInstance.
 */
public interface CDPService {
	public JSONObject getQuery(RunData rundata);
}
