/*
 * Validates over AJAX that repricing lines in a bulk file posted as XML stay within loan limits.
 * The file is parsed in the user's language, repricing stores are collected into a map, and
 * transaction amounts are totalled by facility id. A business validation failure yields isValid
 * false with a localized message, and the outcome is returned as JSON in template temps.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.validator.NCBulkServicesValidatorServiceImpl;
import com.oblatro.portal.security.GTPUser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateRepricingLoanLimitAmount extends AjaxAction {
    private static final Logger LOG = LoggerFactory.getLogger(ValidateRepricingLoanLimitAmount.class);

    @SuppressWarnings("unchecked")
    @Override
    public void doPerform(RunData data) throws Exception {
    	GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String xmlString = data.getParameters().getString("xml");

        if (LOG.isDebugEnabled()){
        	LOG.debug(data.getParameters().toString());
        }

        boolean isValid = true;
        String errorMsg = null;
        BulkFile theFile = null;
        // -- Split the data available in the RepriceLine className Object
        try {
        	theFile = new BulkFile(xmlString,language); 
    		// dic starts empty and is passed to both calls in this order, so whatever the first
    		// call stores there is available to the second.
    		final Map dic = new HashMap();
    		NCBulkServicesValidatorServiceImpl.getStoresForRepricing(theFile, dic);
    		NCBulkServicesValidatorServiceImpl.calculateTotalTransactionAmountbyFacilityID(dic, theFile, true);
		} catch (GTPBusinessValidationException e) {
			isValid = false;
			// The exception message and its arguments are formatted through Localization for the
			// user's language; other exception types are not caught and propagate.
			errorMsg =  Localization.getFormattedString(language, e.getMessage(), e.getMessageArgs());
		}
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        json.put("isValid", isValid);
        // When valid, errorMsg is null and org.json's put removes the key, so the reply is just
        // {"isValid":true}.
        json.put("errorMsg", errorMsg);
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
