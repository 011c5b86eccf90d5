/*
 * Declares the read operations for received undertakings: two paged list queries, one for master
 * records and one for event records, each taking a limit and an offset. It also declares two
 * detail lookups that fetch a single master or event record by its reference id. Every operation
 * takes the caller's GTPRunData and may fail with GTPException.
 */
package com.peltedex.openapi.api.services.undertakingadvised;

import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface UndertakingAdvisedService {

	ReceivedUndertakingMasterList viewReceivedUndertakingMasterTransactions(Integer limit, Integer offset, GTPRunData gtpdata) throws GTPException;

	ReceivedUndertakingEventList viewReceivedUndertakingEventTransactions(Integer limit, Integer offset, GTPRunData gtpdata) throws GTPException;
	
	ReceivedUndertakingMaster viewReceivedUndertakingMasterDetails(String refId, GTPRunData gtpdata) throws GTPException;
	
	ReceivedUndertakingEvent viewReceivedUndertakingEventDetails(String refId, GTPRunData gtpdata) throws GTPException;
}
