/*
 * Looks up customer reference details for a bank and back-office type, and returns them as JSON
 * with a STATUS_CODE and a RESPONSE array. The validation manager's list is normalised before it
 * is serialised. A null or empty list becomes a single "not found" entry. For type "LBO", a lone
 * "true" marker becomes a single "found" entry with status OK_DETAILS. A GTPException sets NOT_OK
 * with ERROR_DETAILS instead of a RESPONSE.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerDetailsSearchAction extends AjaxAction {

    @Override
    public void doPerform(final RunData data) throws Exception {
        CustomerReferenceDetails custDetails;

        final String customerReference = data.getParameters().getString("customer_reference");
        final String boType = data.getParameters().getString("boType");
        final String bankAbbvName = data.getParameters().getString("bank");
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final JSONObject resultJSON = new JSONObject();
        final JSONArray result = new JSONArray();
        boolean lBOReferenceFound = false;

        try {
            custDetails = null;
            List list = CustomerReferenceValidationManager.getCustomerDetails(bankAbbvName,
                    customerReference, boType);
            if ((list != null) && (list.isEmpty() == false)) {
                // For LBO the manager can answer with only a found flag: for example, list
                // ["true"] with reference "R1" becomes one entry reading "Customer Details Found
                // R1" and sets status OK_DETAILS.
                if ((list.size() == 1) && (list.get(0).equals("true")) && (boType.equals("LBO"))) {
                    list = new ArrayList<CustomerReferenceDetails>();
                    custDetails = new CustomerReferenceDetails();
                    final String[] details = new String[1];
                    details[0] = new StringBuilder("Customer Details Found ").append(customerReference).toString();
                    custDetails.setDetails(details);
                    list.add(custDetails);
                    lBOReferenceFound = true;
                }
            } else {
                // Finding nothing is still a successful call: the status is OK, with one
                // explanatory entry rather than an empty array.
                list = new ArrayList<CustomerReferenceDetails>();
                custDetails = new CustomerReferenceDetails();
                final String[] details = new String[1];
                details[0] = new StringBuilder("No Customer Details Found ").append(customerReference).toString();
                custDetails.setDetails(details);
                list.add(custDetails);
            }

            // From here every element must be a CustomerReferenceDetails, since each one is cast
            // before toJSON is called.
            final Iterator ite = list.iterator();
            while (ite.hasNext()) {
                custDetails = (CustomerReferenceDetails) ite.next();
                result.put(custDetails.toJSON());
            }
            resultJSON.put("STATUS_CODE", "OK");
            resultJSON.put("RESPONSE", result);

            // Overwrites the OK written above, because the last put on a key wins.
            if (lBOReferenceFound) {
                resultJSON.put("STATUS_CODE", "OK_DETAILS");
            }
        } catch (final GTPException e) {
            resultJSON.put("STATUS_CODE", "NOT_OK");
            // A treasury technical exception has its error message read in the user's language;
            // any other GTPException gets a fixed branch message.
            if ((Object) e instanceof TreasuryTechnicalException) {
                resultJSON.put("ERROR_DETAILS", ((TreasuryTechnicalException) (Object) e).getErrorCodeMessage(language));
            } else {
                resultJSON.put("ERROR_DETAILS", "Customer is not attached to Desired Branch");
            }
        }

        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
    }

}
