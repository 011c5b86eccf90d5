package com.peltedex.internal.api.userspecificaccounts.service;

import com.oblatro.portal.services.rundata.GTPRunData;

import javax.validation.Valid;

import org.json.JSONObject;

/**
 * service class to handle the user specific account operations.
 * 
 *
 */
public interface UserSpecificAccountService {

	/**
	 * This API returns information about the user specific accounts.
	 * 
	 * @param gtpRunData the run data
	 * @param limit      result limit (number of results per page)
	 * @param offset     resultset offset (first entry included)
	 * @param accountContext   account data for user context
	 * @return user specific accounts in JSON format.
	 */

	JSONObject getUserSpecificAccounts(GTPRunData gtpRunData, @Valid Integer limit, @Valid Integer offset,
			String accountContext);

}
