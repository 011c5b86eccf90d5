/*
 * Fetches approved-transaction data by running the shared GetJSONData action against the current
 * request, then parsing the raw bytes that the action leaves in the request's template storage
 * into a JSON object.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.ajax.actions.GetJSONData;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class ApprovedTransactionsByBankRepositoryImpl implements ApprovedTransactionsByBankRepository{
    
    @Override
    public JSONObject getApprovedTransactions(RunData runData) throws GTPException {
        GetJSONData getTransactionDeatils = new GetJSONData();
        try {
            getTransactionDeatils.doPerform(runData);
            // The result is read back under the key xmlHttpRequestResponse, so doPerform must run
            // first. Any failure, including a missing entry or invalid JSON, is wrapped in
            // GTPException.
            byte[] bytes = (byte[]) runData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            return new JSONObject(new String(bytes));
        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured  while performing database Operartion getApprovedTransaction", e);
        }
    }

}
