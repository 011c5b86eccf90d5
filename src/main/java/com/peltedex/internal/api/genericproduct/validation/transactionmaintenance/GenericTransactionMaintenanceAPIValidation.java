/*
 * Declares the checks run on transactions named in a maintenance request: product codes, reference
 * and event id format and existence, and the user's permission on each stored record.
 */
package com.peltedex.internal.api.genericproduct.validation.transactionmaintenance;

import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.DeleteTransaction;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;

public interface GenericTransactionMaintenanceAPIValidation {

	void validate(List<DeleteTransaction> transactionList, GTPRunData data) throws GTPException;
	
	void validateRefIdAndTnxId(String refId, String tnxId, GTPRunData data, List<ValidationFailureForRestAPI> vf) throws GTPException;
	
	void validatePermission(String productCode, String subProductCode, String refId, String tnxId, GTPRunData data) throws GTPException;

	
}
