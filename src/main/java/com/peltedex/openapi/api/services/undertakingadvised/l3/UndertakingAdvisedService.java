/*
 * Declares the same four read operations as the sibling service, but over the l3 model types.
 * There are paged master and event lists driven by limit and offset, plus master and event detail
 * lookups by reference id. The master list method here is named
 * viewIssuedUndertakingMasterTransactions, yet it returns the received master list type, so
 * callers must use that name.
 */
package com.peltedex.openapi.api.services.undertakingadvised.l3;

import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface UndertakingAdvisedService {

	ReceivedUndertakingMasterList viewIssuedUndertakingMasterTransactions(Integer limit, Integer offset, GTPRunData gtpdata) throws GTPException;

	ReceivedUndertakingEventList viewReceivedUndertakingEventTransactions(Integer limit, Integer offset, GTPRunData gtpdata) throws GTPException;
	
	ReceivedUndertakingMaster viewReceivedUndertakingMasterDetails(String refId, GTPRunData gtpdata) throws GTPException;
	
	ReceivedUndertakingEvent viewReceivedUndertakingEventDetails(String refId, GTPRunData gtpdata) throws GTPException;
}
