/*
 * Declares the service contract for issued undertakings. It has two paged listings, one for master
 * records and one for events, each reading request state from a Turbine RunData and taking a page
 * number and page size. Two detail lookups fetch a single master or event by id through
 * GTPRunData. Every operation reports failure as GTPException.
 */
package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterList;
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
