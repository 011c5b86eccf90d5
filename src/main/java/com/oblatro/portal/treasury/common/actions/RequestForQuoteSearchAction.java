/*
 * Base for AJAX quote actions. Subclasses implement requestForQuote; doPerform passes it the
 * "operation" parameter and sends the returned bean as UTF-8 JSON with no-cache headers. If the
 * subclass throws OperationUndefinedException, an empty bean with status 20 is sent instead, while
 * other exceptions leave doPerform.
 */
package com.oblatro.portal.treasury.common.actions;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;

import org.apache.turbine.util.RunData;

public abstract class RequestForQuoteSearchAction extends AjaxAction {

	public class OperationUndefinedException extends Exception {
	}

	@Override
	public void doPerform(final RunData data) throws Exception {
		
		final String operation = data.getParameters().getString("operation");
		CashProductBean quote;
		try {
			quote = requestForQuote(operation,data);
		} catch (OperationUndefinedException e) {
			new GTPException("operation undefined: " + operation);
			quote = new CashProductBean();
			quote.setStatus(20);
		}
		data.getResponse().setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",quote.toJSON().toString().getBytes("UTF-8"));
	}

	/**
	 * Subclasses throw OperationUndefinedException for an operation they do not serve, so that the
	 * client receives a status-20 reply rather than a failed request.
	 */
	protected abstract CashProductBean requestForQuote(String operation,RunData data) throws OperationUndefinedException,TreasuryProcessingServiceException;
}
