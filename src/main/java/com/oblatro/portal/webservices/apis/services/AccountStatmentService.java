package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;

/**
 * Contract for fetching account statements; failures surface as GTPException.
 */
public interface AccountStatmentService {

	/**
	 * Fetch Account Statement Information for given company.
	 * 
	 * @param data
	 * @param count
	 * @return JSONArray
	 */
	JSONArray getAccountStatement(RunData data, int count) throws GTPException;

}
