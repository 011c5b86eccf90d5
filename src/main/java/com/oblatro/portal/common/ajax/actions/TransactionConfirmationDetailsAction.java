/*
 * Fetches transaction confirmation details from a Turbine service and sends them back as HTML
 * text.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.services.TransactionConfirmationDetailsService;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionConfirmationDetailsAction extends AjaxAction {
	private static final Logger	LOG	= LoggerFactory.getLogger(TransactionConfirmationDetailsAction.class);

	@Override
	public void doPerform(final RunData data) throws Exception {

		String response = "ERROR";
		try {
			// Any exception from the lookup or the call is logged and swallowed, so the client
			// receives the literal text ERROR instead of a failed request.
			response = getTransactionConfirmationDetailsService().getConfirmationDetails(data);
		} catch (Exception e) {
			LOG.error("TransactionConfirmationDetailsAction -> Error in Transaction Confirmation Details Check", e);
		}
		setResponse(data, response, "text/html", true, DefaultResourceProvider.DEFAULT_ENCODING);
	}
	
	/**
	 * Looks the service up by name on each call; a service of another type fails the cast here and
	 * ends in the caller's catch.
	 */
	private TransactionConfirmationDetailsService getTransactionConfirmationDetailsService(){
		return (TransactionConfirmationDetailsService) TurbineServices.getInstance().getService("TransactionConfirmationDetailsService");
	}
}
