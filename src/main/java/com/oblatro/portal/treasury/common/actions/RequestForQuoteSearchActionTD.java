/*
 * Handles the term deposit branch of the quote search action: an operation name picks one of four
 * private handlers. Each handler builds a QuoteDeposit from request parameters and the user's
 * language, then passes it to the TD treasury processing service. Every handler then follows the
 * same order: update the audit context with the returned bean, audit "Y" when its status is below
 * 19 or "E" otherwise, and save the context. REQUEST and DELAY carry the full deal terms, while
 * REJECT and CANCEL send only identifiers, the customer reference and the type.
 */
package com.oblatro.portal.treasury.common.actions;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import org.apache.turbine.util.RunData;

/**
 * Overrides the parent's quote dispatch so that each quote operation is served by the TD service
 * type of the treasury processing factory.
 */
public class RequestForQuoteSearchActionTD 
		extends RequestForQuoteSearchAction {

	/**
	 * Dispatches the term deposit quote operation.
	 */
	@Override
	protected CashProductBean requestForQuote(String operation, RunData data)
			throws OperationUndefinedException, TreasuryProcessingServiceException {
		// Each branch assigns the quote, so no path reaches the return with it unassigned.
		QuoteDeposit quote;
		if("REQUEST".equals(operation)){
			quote = requestForQuote(data);
		}
		else if("DELAY".equals(operation)){
			// DELAY resends the deal terms together with the existing trade and record ids, and
			// asks the service for a rate rather than a new quote.
			quote = getRateFrom(data);
		}
		else if("REJECT".equals(operation)){
			quote = rejectQuote(data);
		}
		else if("CANCEL".equals(operation)){
			quote = cancelDelayQuote(data);
		}
		else {
			// Any other name ends here, including null, since each comparison is called on the
			// constant.
			throw new OperationUndefinedException();
		}
		return quote;
	}


	/**
	 * Builds a new quote request from the deal form. ROLLOVER also adds capitalisation, the
	 * original trade and optional increase or decrease amounts, while REBOOK adds the original
	 * trade and a reason.
	 */
	private QuoteDeposit requestForQuote(RunData data) throws TreasuryProcessingServiceException {
		// The cast requires the session user to be a GTPUser; its language drives the number and
		// date parsing below.
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		QuoteDeposit requestQuote = new QuoteDeposit();
        requestQuote.setLanguage(language);
        // Only this handler sets the ref id; the other three send trade_id and rec_id instead.
        requestQuote.setRefId(data.getParameters().get("ref_id"));
        requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
        requestQuote.setType(data.getParameters().getString("td_type"));
        requestQuote.setCurrency(data.getParameters().getString("td_cur_code"));
        requestQuote.setRemarks(data.getParameters().getString("remarks"));
        // The amount and both dates are parsed with the user's language, so the form must post
        // them in that language's format.
        requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("td_amt"), language));
        requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
        // Value and maturity are each sent both as a date and as a term code plus term count, so
        // the service receives whichever the form posted.
        requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
        requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));
        requestQuote.setMaturityDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("maturity_date"), language));
        requestQuote.setMaturityDateTermCode(data.getParameters().getString("maturity_period"));
        requestQuote.setMaturityDateTermNumber(data.getParameters().getString("maturity_days"));
	    // td_type is required, because the comparison is called on it; case is ignored, so
	    // "rollover" also matches.
	    if (requestQuote.getType().equalsIgnoreCase("ROLLOVER")){
	        requestQuote.setInterest_capitalisation(data.getParameters().getString(
	        		"interest_capitalisation"));
	        requestQuote.setBoRefId(data.getParameters().getString("original_trade_id"));
	        // An increase amount of "NaN" or empty text leaves the field null instead of parsing
	        // it.
	        if(!data.getParameters().getString("inc_amt").equals("NaN") && !data.getParameters().getString("inc_amt").equals(""))
	            requestQuote.setIncAmt(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("inc_amt"), language));
	        else
	            requestQuote.setIncAmt(null);
	        // The same rule applies to the decrease amount, independently of the increase amount.
	        if(!data.getParameters().getString("dec_amt").equals("NaN") && !data.getParameters().getString("dec_amt").equals(""))
	             requestQuote.setDecAmt(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString(
	                        "dec_amt"), language));
	        else
	             requestQuote.setDecAmt(null);
	       }
	    // A type cannot equal both ROLLOVER and REBOOK, so at most one of these two blocks runs.
	    if (requestQuote.getType().equalsIgnoreCase("REBOOK")){
	        requestQuote.setBoRefId(data.getParameters().getString("original_trade_id"));
	        requestQuote.setReason(data.getParameters().getString("reason"));
	        
	       }
        // The service's returned bean, not the request, is what gets audited and handed back to
        // the caller.
        QuoteDeposit bean = (QuoteDeposit)TreasuryProcessingServiceFactory.getService(
        		TreasuryProcessingServiceFactory.SERVICETYPE.TD).requestFor(requestQuote);
        // The context must hold the returned bean before the result is audited, and it is saved
        // only after the audit call.
        Audit.updateContext(data, bean);
	      // For example, status 18 is audited as "Y" and status 19 as "E".
	      if(bean.getStatus() < 19)
	      {
	    	  Audit.audit(data,"Y");
	      }
	      else
	      {
	    	  Audit.audit(data,"E");
	      }
	      Audit.saveContext(data);
	      return bean;
	}

	/**
	 * Uses the same form mapping as requestForQuote, but without the ref id and with trade_id and
	 * rec_id added, then calls getRateFrom on the TD service. The audit sequence is identical.
	 */
	private QuoteDeposit getRateFrom(RunData data) throws TreasuryProcessingServiceException {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		QuoteDeposit requestQuote = new QuoteDeposit();
        requestQuote.setLanguage(language);
        requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
        requestQuote.setType(data.getParameters().getString("td_type"));
        requestQuote.setCurrency(data.getParameters().getString("td_cur_code"));
        requestQuote.setRemarks(data.getParameters().getString("remarks"));
        requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("td_amt"), language));
        requestQuote.setTradeId(data.getParameters().getString("trade_id"));
        requestQuote.setRecId(data.getParameters().getString("rec_id"));
        requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
        requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
        requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));
        requestQuote.setMaturityDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("maturity_date"), language));
        requestQuote.setMaturityDateTermCode(data.getParameters().getString("maturity_period"));
        requestQuote.setMaturityDateTermNumber(data.getParameters().getString("maturity_days"));

        if (requestQuote.getType().equalsIgnoreCase("ROLLOVER")){
	        requestQuote.setInterest_capitalisation(data.getParameters().getString(
	        		"interest_capitalisation"));
	        requestQuote.setBoRefId(data.getParameters().getString("original_trade_id"));
	        if(!data.getParameters().getString("inc_amt").equals("NaN") && !data.getParameters().getString("inc_amt").equals(""))
	            requestQuote.setIncAmt(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("inc_amt"), language));
	        else
	            requestQuote.setIncAmt(null);
	        if(!data.getParameters().getString("dec_amt").equals("NaN") && !data.getParameters().getString("dec_amt").equals(""))
	             requestQuote.setDecAmt(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString(
	                        "dec_amt"), language));
	        else
	             requestQuote.setDecAmt(null);
	       }
	    if (requestQuote.getType().equalsIgnoreCase("REBOOK")){
	        requestQuote.setBoRefId(data.getParameters().getString("original_trade_id"));
	        requestQuote.setReason(data.getParameters().getString("reason"));
	       }
	      // The rate response replaces the request for auditing and is returned.
	      QuoteDeposit bean = (QuoteDeposit)TreasuryProcessingServiceFactory.getService(
	    		  TreasuryProcessingServiceFactory.SERVICETYPE.TD).getRateFrom(requestQuote);
	      Audit.updateContext(data, bean);

	      if(bean.getStatus() < 19)
	      {
	    	  Audit.audit(data,"Y");
	      }
	      else
	      {
	    	  Audit.audit(data,"E");
	      }
	      Audit.saveContext(data);
	      return bean;
	}

	/**
	 * Sends only the language, trade and record ids, customer reference and type. No amounts or
	 * dates are read, so the form need not post them.
	 */
	private QuoteDeposit rejectQuote(RunData data) throws TreasuryProcessingServiceException {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		QuoteDeposit quote = new QuoteDeposit();
		quote.setLanguage(language);
		quote.setTradeId(data.getParameters().getString("trade_id"));
		quote.setRecId(data.getParameters().getString("rec_id"));
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		quote.setType(data.getParameters().getString("td_type"));

		// The service's reject result drives the audit code below and is returned.
		QuoteDeposit bean = (QuoteDeposit)TreasuryProcessingServiceFactory
				.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).reject(quote);
		Audit.updateContext(data, bean);
	      if(bean.getStatus() < 19)
	      {
	    	  Audit.audit(data,"Y");
	      }
	      else
	      {
	    	  Audit.audit(data,"E");
	      }
	      Audit.saveContext(data);

		return bean;
	}

	/**
	 * Mirrors rejectQuote field for field; the only difference is that it calls the service's
	 * cancel.
	 */
	private QuoteDeposit cancelDelayQuote(RunData data) throws TreasuryProcessingServiceException {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		QuoteDeposit quote = new QuoteDeposit();
		quote.setLanguage(language);
		quote.setTradeId(data.getParameters().getString("trade_id"));
		quote.setRecId(data.getParameters().getString("rec_id"));
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		quote.setType(data.getParameters().getString("td_type"));

		QuoteDeposit bean = (QuoteDeposit)TreasuryProcessingServiceFactory
				.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).cancel(quote);
		Audit.updateContext(data, bean);

	      if(bean.getStatus() < 19)
	      {
	    	  Audit.audit(data,"Y");
	      }
	      else
	      {
	    	  Audit.audit(data,"E");
	      }
	      Audit.saveContext(data);
		return bean;
	}

}
