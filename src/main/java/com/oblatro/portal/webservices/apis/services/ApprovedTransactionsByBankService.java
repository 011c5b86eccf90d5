/*
 * Declares retrieval of approved transactions for a run context, limited in count and filtered by
 * transaction and product status codes, an approval flag and a dashboard type. It may fail with
 * GTPException or Jackson exceptions.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.BankApprovalsResponse;

public interface ApprovedTransactionsByBankService {

    BankApprovalsResponse getApprovedTransactions(final GTPRunData data,
            Integer limit, String tnxStatCode, String prodStatCode,
            boolean isApproval, String dashboardType)
            throws GTPException, JsonMappingException, JsonProcessingException;

}
