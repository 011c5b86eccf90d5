/*
 * Checks over AJAX whether a currency is allowed on a loan facility. The borrower id is mapped to
 * its LN back-office reference, and the facility XML is fetched through the loan service with that
 * reference. LoanUtils then decides whether the currency is available there. The answer is
 * returned as JSON {"isValid": ...} in template temps with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;

import java.nio.charset.StandardCharsets;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateRepricingCurrency extends AjaxAction {
    private static final Logger LOG = LoggerFactory.getLogger(ValidateRepricingCurrency.class);

    @SuppressWarnings("unchecked")
    @Override
    public void doPerform(RunData data) throws Exception {
        final String borrowerId = data.getParameters().getString("borrowerid");
        final String facilityId = data.getParameters().getString("facilityid");
        final String currency = data.getParameters().getString("currency");
        // This mapping runs outside the try, so any exception from it propagates unwrapped.
        final String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(borrowerId, "LN");
        if (LOG.isDebugEnabled()){
        	LOG.debug(data.getParameters().toString());
        }
        // This starts true, but every path that reaches the response assigns it from LoanUtils,
        // because a GTPException in the try is rethrown rather than swallowed.
        boolean isValid = true;
        try {
            // -- Fetch Loan Information for the selected Borrower Reference
            final LoanService loanService = LoanBrokerService.getInstance();
            final String xml = loanService.getFacility(facilityId, boBorrowerReference);

            // -- Check the currency against the currencies available on the facility
            isValid = LoanUtils.isAvailableCurrencyValid(xml, currency, facilityId);
        } catch (final GTPException e) {
        	throw new GTPException("Problem while validating file currency", e);
        }
        // Headers are set only after validation completes, so an exception above leaves the
        // response untouched by this action.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        json.put("isValid", isValid);

        // -- Return back to JSP
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
