package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * this service used to get the Approved Transactions details. 
 *
 */
public interface ApprovedTransactionsByBankRepository {

    /**
     * 
     * @param runData
     * @return approvedTransactionDetailsResponse
     * @throws GTPException
     */
    JSONObject getApprovedTransactions(RunData runData) throws GTPException;
   
   
}
