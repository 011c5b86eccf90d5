package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

/**
 * Service interface class for Detail journey API approved Transactions.
 * 
 *
 */
public interface DetailJourneyService {
	
	/**
     * @param data {@link GTPRunData}
     * @param refId
     * @param eventId
     * @return String of {@link String} based on ref id & event id.
     * @throws GTPException
     * @throws Exception
     */
	public String getApprovedTransactions(GTPRunData data, String refId,String eventId) throws GTPException, Exception;

}
