/*
 * Declares the customer bank operations: building the issuing bank view for an entity, product and
 * sub product, validating those inputs against the run data's user, and listing the user's banks.
 */
package com.peltedex.openapi.api.services.customerbanks;

import com.peltedex.openapi.model.customerbanks.CustomerBank;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface CustomerBankService {

	CustomerBank getCustomerBanks(String entityShortName, String productCode, String subProductCode, GTPRunData data)
			throws GTPException;

	void validate(String entityShortName, String productCode, String subProductCode, GTPRunData data)
			throws GTPException;

	Object getCustomerBankList(GTPRunData data)
			throws GTPException;
}
