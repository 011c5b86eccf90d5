/*
 * Contract for loading one beneficiary account as JSON, with the run data supplying user and
 * request context.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.json.JSONObject;

public interface GenericProductBenificaryService {

	JSONObject getIndividualBenificaryDetails(String accountId, GTPRunData gtpRunData) throws GTPException;
}
