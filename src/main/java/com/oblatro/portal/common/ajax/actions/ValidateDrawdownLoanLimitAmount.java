/*
 * Checks the loan amount in loan XML posted as the "xml" parameter and reports the outcome as
 * JSON. A LoanFile is built in the user's language and passed to validateLoanAmount. A business
 * validation exception becomes isValid false with a localized message, and the response is sent
 * with caching disabled.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.validator.NCLoanValidatorServiceImpl;
import com.oblatro.portal.security.GTPUser;

import java.nio.charset.StandardCharsets;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ValidateDrawdownLoanLimitAmount
 * 
 * 
 */
public class ValidateDrawdownLoanLimitAmount extends AjaxAction
{
	private static final Logger LOG = LoggerFactory
			.getLogger(ValidateDrawdownLoanLimitAmount.class);

	/**
	 * Validates the loan amount of the posted loan XML.
	 * 
	 * @param data
	 *            - RunData
	 */
	
	@Override
	public void doPerform(RunData data) throws Exception {
		
	    final GTPUser user = (GTPUser) data.getUser();
	    final String language = user.getLanguage();
	    final String xmlString = data.getParameters().getString("xml");
		if (LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters().toString());
		}

		// Starts true; only GTPBusinessValidationException clears it. Other exceptions leave
		// doPerform before any response is set.
		boolean isValid = true;
		String errorMsg = null;
		
		LoanFile theFile = null;
		try {
		    theFile = new LoanFile(xmlString,language);
			NCLoanValidatorServiceImpl.validateLoanAmount(theFile);
		} catch (GTPBusinessValidationException e) {
			isValid = false;
			// The exception's message key and arguments are formatted in the user's language.
			errorMsg = Localization.getFormattedString(language, 
					e.getMessage(), e.getMessageArgs());
		} 

		// Send JSON response to Ajax Call
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// A fixed past Expires date makes the response already expired for caches.
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		final JSONObject json = new JSONObject();
		json.put("isValid", isValid);
		// When valid, errorMsg is null, and org.json drops a key whose value is null.
		json.put("errorMsg", errorMsg);
		data
				.getTemplateInfo().setTemp("xmlHttpRequestResponse",
						json.toString().getBytes(
								StandardCharsets.UTF_8));

	}

}
