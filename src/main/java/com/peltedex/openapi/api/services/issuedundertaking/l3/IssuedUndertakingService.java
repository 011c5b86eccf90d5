/*
 * Declares the same four-operation contract as the parent-package issued undertaking service, but
 * typed against the l3 model classes. It offers paged master and event listings driven by a
 * RunData plus page and pageSize, and single master or event details looked up by id through
 * GTPRunData. All of them fail with GTPException.
 */
package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.RunData;

public interface IssuedUndertakingService {

	IssuedUndertakingMasterList viewIssuedUndertakingMasterTransactions(RunData data, Integer page,
			Integer pageSize) throws GTPException;

	IssuedUndertakingMaster viewIssuedUndertakingMasterDetails(String id, GTPRunData data) throws GTPException;

	IssuedUndertakingEventList viewIssuedUndertakingEventTransactions(RunData data, Integer page, Integer pageSize) throws GTPException;

	IssuedUndertakingEvent viewIssuedUndertakingEventDetails(String id, GTPRunData data) throws GTPException;

}
