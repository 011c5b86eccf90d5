/*
 * Contract for building bank template details as JSON for standby letters of credit and
 * guarantees, from run data plus a feature id and company id.
 */
package com.peltedex.internal.api.genericproduct.bankdetails;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import javax.validation.Valid;

import org.json.JSONObject;

public interface GenericProductBankDetailsService {

	JSONObject getSBLCTemplateDetails(GTPRunData data, @Valid String featureid, @Valid String companyid)
			throws GTPException, PortletException;

	/**
	 * The implementation expects featureid Base64-encoded here, unlike the SBLC method.
	 */
	JSONObject getBGTemplateDetails(GTPRunData data, @Valid String featureid, @Valid String companyid)
			throws GTPException, PortletException;

}
