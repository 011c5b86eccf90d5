package com.peltedex.internal.api.accounttype;

import com.oblatro.portal.services.rundata.GTPRunData;

import org.json.JSONObject;

/**
 * Supplies each distinct account type and owner type pair found among a user's accounts.
 */
public interface UserAccountTypesService {
	
	/**
	 * Returns the account types of the user's accounts.
	 * 
	 * @param runData
	 * @param selectedLang language used for the type descriptions
	 * @return JSON object holding the account types under "items"
	 */
	public JSONObject getAccountTypes(GTPRunData runData,  String selectedLang);
		
}
