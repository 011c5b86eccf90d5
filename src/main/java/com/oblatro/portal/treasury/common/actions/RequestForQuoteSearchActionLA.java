/*
 * Carries out loan quote operations for one Turbine request. The overriding
 * requestForQuote(operation, data) sends four operation names to private handlers. Each handler
 * builds a QuoteLoan from request parameters and the user's language and calls the LA service from
 * TreasuryProcessingServiceFactory. It then adds the returned bean to the audit context, audits
 * "Y" or "E" based on its status, saves the context, and returns the bean.
 */
package com.oblatro.portal.treasury.common.actions;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import org.apache.turbine.util.RunData;

public class RequestForQuoteSearchActionLA extends RequestForQuoteSearchAction 
{

	/**
	 * Names the loan only by trade id, record id and customer reference. No reference id, type,
	 * amount or date is sent to the cancel call.
	 */
	private QuoteLoan cancelDelayQuote(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		QuoteLoan quote = new QuoteLoan();
		
		quote.setLanguage(language);
		quote.setTradeId(data.getParameters().getString("trade_id"));
		
		quote.setRecId(data.getParameters().getString("rec_id"));
		
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		
		QuoteLoan bean = (QuoteLoan) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.LA).cancel(quote);
		
		// Here the bean enters the context first and the flag is passed separately through
		// Audit.audit. A status below 19 gives "Y" and 19 or above gives "E", so 25 gives "E".
		// Saving comes last.
		Audit.updateContext(data,bean);
		if(bean.getStatus()<19)
			Audit.audit(data, "Y");
		else
			Audit.audit(data, "E");
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Handles DELAY. It reads the same currency, amount, value date and maturity fields as the
	 * private requestForQuote, and also carries the trade and record ids of the loan being rated.
	 */
	private QuoteLoan getRateFrom(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		QuoteLoan requestQuote = new QuoteLoan();
		
		requestQuote.setLanguage(language);
		requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		
		requestQuote.setCurrency(data.getParameters().getString("la_cur_code"));
		requestQuote.setRemarks(data.getParameters().getString("remarks"));
		
		// la_amt is converted with the user's language, as are the value and maturity dates below.
		requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("la_amt"), language));
		requestQuote.setTradeId(data.getParameters().getString("trade_id"));
		
		requestQuote.setRecId(data.getParameters().getString("rec_id"));
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
		requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
		requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));		
		// The maturity date, term code and term number follow the same pattern as the value date
		// above.
		requestQuote.setMaturityDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("maturity_date"), language));
		requestQuote.setMaturityDateTermCode(data.getParameters().getString("maturity_period"));
		requestQuote.setMaturityDateTermNumber(data.getParameters().getString("maturity_days"));
		
		QuoteLoan bean = (QuoteLoan) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.LA).getRateFrom(requestQuote);

		Audit.updateContext(data,bean);
		if(bean.getStatus()<19)
			Audit.audit(data, "Y");
		else
			Audit.audit(data, "E");
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Sends the same identifying fields as cancelDelayQuote to the service's reject call.
	 */
	private QuoteLoan rejectQuote(RunData data)
			throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		QuoteLoan quote = new QuoteLoan();
		
		quote.setLanguage(language);
		quote.setTradeId(data.getParameters().getString("trade_id"));
		
		quote.setRecId(data.getParameters().getString("rec_id"));
		
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		
		QuoteLoan bean = (QuoteLoan) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.LA).reject(quote);
		
		Audit.updateContext(data,bean);
		if(bean.getStatus()<19)
			Audit.audit(data, "Y");
		else
			Audit.audit(data, "E");
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Handles REQUEST for a new loan quote, so no trade or record id is set. The quote holds
	 * currency, remarks, amount, and value and maturity dates with their term codes and numbers.
	 */
	private QuoteLoan requestForQuote(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		QuoteLoan requestQuote = new QuoteLoan();
		
		requestQuote.setLanguage(language);
		requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		requestQuote.setCurrency(data.getParameters().getString("la_cur_code"));
		requestQuote.setRemarks(data.getParameters().getString("remarks"));
		requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("la_amt"), language));
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
		requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
		requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));
		
		requestQuote.setMaturityDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("maturity_date"), language));		
		requestQuote.setMaturityDateTermCode(data.getParameters().getString("maturity_period"));
		requestQuote.setMaturityDateTermNumber(data.getParameters().getString("maturity_days"));
		
		QuoteLoan bean = (QuoteLoan) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.LA).requestFor(requestQuote);
		
		// Same audit sequence as the other handlers: put the bean in the context, audit "Y" below
		// status 19 and "E" otherwise, then save.
		Audit.updateContext(data,bean);
		if(bean.getStatus()<19)
			Audit.audit(data, "Y");
		else
			Audit.audit(data, "E");
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Names are matched exactly and case-sensitively. REQUESTUPDATE is not handled here, so it,
	 * like any unknown name or null, throws OperationUndefinedException.
	 */
	@Override
	protected CashProductBean requestForQuote(String operation, RunData data)
			throws OperationUndefinedException, TreasuryProcessingServiceException {
		QuoteLoan quote = new QuoteLoan();
		
		if ("REQUEST".equals(operation))
			quote = requestForQuote(data);
		else if ("DELAY".equals(operation))
			quote = getRateFrom(data);
		else if ("REJECT".equals(operation))
			quote = rejectQuote(data);
		else if ("CANCEL".equals(operation))
			quote = cancelDelayQuote(data);
		else throw new OperationUndefinedException();
		
		return quote;
	}
}
