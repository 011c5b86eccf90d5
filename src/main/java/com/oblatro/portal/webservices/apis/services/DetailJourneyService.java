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
     * @param productCode
     * @param customerId
     * @return String of {@link String} based on product code & customer id.
     * @throws GTPException
     * @throws Exception
     */
	public String getApprovedTransactions(GTPRunData data, String productCode,String customerId) throws GTPException, Exception;

}
