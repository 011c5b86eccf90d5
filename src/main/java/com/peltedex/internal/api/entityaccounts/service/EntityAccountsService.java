/*
 * Contract for listing the accounts of one entity as a paged JSON object.
 */
package com.peltedex.internal.api.entityaccounts.service;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public interface EntityAccountsService {
	JSONObject getEntityAccounts(RunData data, String entityId, Integer limit, Integer offset);

}
