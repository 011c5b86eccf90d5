/*
 * Deletes a bulk transaction through the inherited removeBulkTransaction, after first recording an
 * audit entry with "Y". It then adds the bulk e-signature value for the request's bulkRefId and
 * bulkTnxId to the returned JSON as bulkEsign2Value, and sends the reply uncached as UTF-8 JSON.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Tools;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class DeleteBulkTransaction extends DeleteBulkTransactionAction {

    @Override
    public void doPerform(final RunData data) throws Exception {
        Audit.audit(data, "Y");
        final String refId = data.getParameters().getString("bulkRefId");
        final String tnxId = data.getParameters().getString("bulkTnxId");

        final JSONObject resultDelete = removeBulkTransaction(data);

        // Computed only after the removal call, so it is taken once the transaction has been
        // removed.
        final String esign = Tools.getESIGNFeild2ForBulk(refId, tnxId, true);
        resultDelete.put("bulkEsign2Value", esign);

        data.getResponse().setHeader("Cache-Control",
                "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires",
                "Thu, 01 Jan 1970 00:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
                "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                resultDelete.toString().getBytes("UTF-8"));
    }

}
