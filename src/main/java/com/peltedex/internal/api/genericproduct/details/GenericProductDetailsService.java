/*
 * Declares the lookups behind the details endpoint. Each reads its inputs from GTPRunData
 * parameters and returns JSON, and the controller calls only the master, event and template
 * methods.
 */
package com.peltedex.internal.api.genericproduct.details;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.json.JSONObject;

public interface GenericProductDetailsService {

	public JSONObject getEventDetails(GTPRunData runData) throws GTPException;

	public JSONObject getMasterDetails(GTPRunData runData) throws GTPException;

	public void formatAmountDetails(JSONObject items, String productCode) throws GTPException;

	public JSONObject getTemplateDetails(GTPRunData runData) throws GTPException;

	public JSONObject getEventDetailsForSubmitTransaction(TransactionProductFile productFile, GTPRunData runData)
			throws GTPException;

}
