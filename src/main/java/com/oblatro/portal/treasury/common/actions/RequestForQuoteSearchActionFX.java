/*
 * Carries out foreign-exchange quote operations for one Turbine request. The overriding
 * requestForQuote(operation, data) picks one of five private handlers by operation name. Each
 * handler copies request parameters and the session user's language into a new Quote and passes it
 * to the FX service that TreasuryProcessingServiceFactory returns. It then places the returned
 * bean in the audit context with a "Y" or "E" flag taken from the bean's status, saves that
 * context, and returns the bean. The request and delay handlers also read extra fields for the
 * SWAP, DOPT and WFWD types.
 */
package com.oblatro.portal.treasury.common.actions;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.treasury.services.FX.FXProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.turbine.util.RunData;

public class RequestForQuoteSearchActionFX extends
		RequestForQuoteSearchAction {

	/**
	 * Names an existing deal by reference, trade and record ids, customer reference and fx_type,
	 * then asks the FX service to cancel it. No amounts or dates are read, so the language is only
	 * copied onto the quote.
	 */
	private Quote cancelDelayQuote(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		Quote quote = new Quote();
		
		quote.setLanguage(language);
		quote.setRefId(data.getParameters().getString("ref_id"));
		quote.setTradeId(data.getParameters().getString("trade_id"));
		
		quote.setRecId(data.getParameters().getString("rec_id"));
		
		// The customer reference is built by TreasuryUtils from the whole request, not read from
		// one parameter.
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		quote.setType(data.getParameters().getString("fx_type"));
		
		// The service result is cast to Quote, so a result of any other type fails here with
		// ClassCastException before anything is audited.
		Quote bean = (Quote) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.FX).cancel(quote);
		
		String beanStatus = null;
			
		// A status below 19 is audited as "Y" and 19 or above as "E". For example, 18 gives "Y"
		// and 19 gives "E". Every handler in this class applies the same threshold.
		if(bean.getStatus()<19)
			 beanStatus="Y";
		else
			beanStatus="E";
		// updateContext runs before saveContext, so the context that is saved already holds this
		// bean and its flag.
		Audit.updateContext(data,bean,beanStatus);
		Audit.saveContext(data);
			
		return bean;
	}

	/**
	 * Handles DELAY. It builds a full quote like the private requestForQuote but also carries the
	 * trade id, record id and optional sub transaction type. It does not look up the debit account
	 * or settlement means, and it calls the service's getRateFrom instead of requestFor.
	 */
	private Quote getRateFrom(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		Quote requestQuote = new Quote();
		
		requestQuote.setRefId	(data.getParameters().getString("ref_id"));
		requestQuote.setTradeId	(data.getParameters().getString("trade_id"));
		
		requestQuote.setRecId	(data.getParameters().getString("rec_id"));
		requestQuote.setLanguage(language);
		requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		
		requestQuote.setType(data.getParameters().getString("fx_type"));
		// contract_type "02" becomes "S". Any other value, including a missing parameter, becomes
		// "P". For example, "01" or null both give "P".
		requestQuote.setContractType("02".equals(data.getParameters().getString("contract_type")) ? "S" : "P");
		requestQuote.setCurrency(data.getParameters().getString("fx_cur_code"));
		
		// The amount is set only when the parameter is present and is not "NaN" in any letter
		// case, so "nan" is skipped too. Otherwise the quote keeps whatever new Quote() gave it.
		// The counter amount below follows the same rule.
		if (data.getParameters().getString("fx_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("fx_amt")))
		requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("fx_amt"), language));
		requestQuote.setRemarks(data.getParameters().getString("remarks"));
		
		requestQuote.setCounterCurrency(data.getParameters().getString("counter_cur_code"));
		if (data.getParameters().getString("counter_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("counter_amt")))
		requestQuote.setCounterAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("counter_amt"), language));
		// The value date text is converted with the user's language, the same one used for the
		// amounts above.
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
		requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
		requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));
		// The sub transaction type is copied only when sent, so a missing parameter leaves the
		// quote's own value untouched.
		if (data.getParameters().getString("sub_tnx_type_code")!=null)
			requestQuote.setSubTnxTypeCode(data.getParameters().getString("sub_tnx_type_code"));
		
		// Near-leg amounts and dates are read only for SWAP. For any other type the near_*
		// parameters are ignored.
		if("SWAP".equals(requestQuote.getType()))
		{
			if (data.getParameters().getString("near_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("near_amt")))
			requestQuote.setNearAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("near_amt"), language));
			
			if (data.getParameters().getString("near_counter_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("near_counter_amt")))
			requestQuote.setNearCounterAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("near_counter_amt"), language));
			
			requestQuote.setNearValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("near_date"), language));
			requestQuote.setNearValueDateTermCode(data.getParameters().getString("near_period"));
			requestQuote.setNearValueDateTermNumber(data.getParameters().getString("near_days"));
		}
		
		// DOPT and WFWD fill the same option date, term code and term number from the same
		// option_* parameters. Keep both blocks in step if those fields change.
		if("DOPT".equals(requestQuote.getType()))
		{
			requestQuote.setOptionValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("option_date"), language));
			requestQuote.setOptionValueDateTermCode(data.getParameters().getString("option_period"));
			requestQuote.setOptionValueDateTermNumber(data.getParameters().getString("option_days"));
		}
		
		if("WFWD".equals(requestQuote.getType()))
		{
			requestQuote.setOptionValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("option_date"), language));
			requestQuote.setOptionValueDateTermCode(data.getParameters().getString("option_period"));
			requestQuote.setOptionValueDateTermNumber(data.getParameters().getString("option_days"));
		}
		Quote bean = (Quote) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.FX).getRateFrom(requestQuote);

		String beanStatus = null;
		
		// Same status threshold as the other handlers: below 19 is "Y", otherwise "E".
		if(bean.getStatus()<19)
			 beanStatus="Y";
		else
			beanStatus="E";
		Audit.updateContext(data,bean,beanStatus);
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Sends the same identifying fields as cancelDelayQuote (ref, trade and record ids, customer
	 * reference, fx_type) to the service's reject call.
	 */
	private Quote rejectQuote(RunData data)
			throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		Quote quote = new Quote();
		
		quote.setLanguage(language);
		quote.setRefId(data.getParameters().getString("ref_id"));
		quote.setTradeId(data.getParameters().getString("trade_id"));
		
		quote.setRecId(data.getParameters().getString("rec_id"));
		
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		quote.setType(data.getParameters().getString("fx_type"));
		
		Quote bean = (Quote) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.FX).reject(quote);
		String beanStatus = null;
			
		if(bean.getStatus()<19)
			 beanStatus="Y";
		else
			beanStatus="E";
		Audit.updateContext(data,bean,beanStatus);
		Audit.saveContext(data);
			
		return bean;
	}

	/**
	 * Handles REQUEST for a new deal, so no trade or record id is set. Besides amounts and dates,
	 * it records the debit account and, when it can be found, that account's settlement means.
	 */
	private Quote requestForQuote(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		Quote requestQuote = new Quote();
		
		requestQuote.setRefId(data.getParameters().getString("ref_id"));
		requestQuote.setLanguage(language);
		requestQuote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		
		requestQuote.setType(data.getParameters().getString("fx_type"));
		requestQuote.setContractType("02".equals(data.getParameters().getString("contract_type")) ? "S" : "P");
		requestQuote.setCurrency(data.getParameters().getString("fx_cur_code"));
		
		if (data.getParameters().getString("fx_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("fx_amt"))){
			requestQuote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("fx_amt"), language));
		}
		
		requestQuote.setCounterCurrency(data.getParameters().getString("counter_cur_code"));
		
		if (data.getParameters().getString("counter_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("counter_amt"))){
			requestQuote.setCounterAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("counter_amt"), language));
		}
		
		requestQuote.setSacct(data.getParameters().getString("debit_act_no"));
		
		// The user's account values are copied into a set and scanned for the account whose number
		// equals debit_act_no, and the first match stops the scan. If no account matches, or the
		// match has no settlement_means field, the settlement means stays unset.
		Set<Account> accounts = new HashSet<Account>();
		accounts.addAll(user.getAccounts().getAccounts().values());
		Iterator i = accounts.iterator();
		while (i.hasNext()) {
			Account acct = (Account) i.next();
			// The match is an exact, case-sensitive equals on the account number's value.
			if (acct.getAccount_no().getValue().equals(data.getParameters().getString("debit_act_no"))) { 
				if(acct.getObjectData().getField("settlement_means")!=null){
					requestQuote.setSmeans(acct.getObjectData().getField("settlement_means").getStringValue());
				}
				break;
			}
		}
		
		requestQuote.setRemarks(data.getParameters().getString("remarks"));
		
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
		requestQuote.setValueDateTermCode(data.getParameters().getString("value_period"));
		requestQuote.setValueDateTermNumber(data.getParameters().getString("value_days"));
		
		// The SWAP near-leg and DOPT/WFWD option blocks below mirror those in getRateFrom, with
		// the same null and "NaN" guards.
		if("SWAP".equals(requestQuote.getType()))
		{
			if (data.getParameters().getString("near_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("near_amt"))){
				requestQuote.setNearAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("near_amt"), language));
			}
			
			if (data.getParameters().getString("near_counter_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("near_counter_amt"))){
				requestQuote.setNearCounterAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("near_counter_amt"), language));
			}
			
			requestQuote.setNearValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("near_date"), language));
			requestQuote.setNearValueDateTermCode(data.getParameters().getString("near_period"));
			requestQuote.setNearValueDateTermNumber(data.getParameters().getString("near_days"));
		}
		
		if("DOPT".equals(requestQuote.getType()))
		{
			requestQuote.setOptionValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("option_date"), language));
			requestQuote.setOptionValueDateTermCode(data.getParameters().getString("option_period"));
			requestQuote.setOptionValueDateTermNumber(data.getParameters().getString("option_days"));
		}
		
		if("WFWD".equals(requestQuote.getType()))
		{
			requestQuote.setOptionValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("option_date"), language));
			requestQuote.setOptionValueDateTermCode(data.getParameters().getString("option_period"));
			requestQuote.setOptionValueDateTermNumber(data.getParameters().getString("option_days"));
		}
		
		Quote bean = (Quote) TreasuryProcessingServiceFactory.getService
				(TreasuryProcessingServiceFactory.SERVICETYPE.FX).requestFor(requestQuote);

		String beanStatus = null;
		
		// A status below 19 is audited as "Y", otherwise "E". For example, 20 gives "E".
		if(bean.getStatus()<19)
			 beanStatus="Y";
		else
			beanStatus="E";
		Audit.updateContext(data,bean,beanStatus);
		Audit.saveContext(data);
		
		return bean;
	}

	/**
	 * Dispatches on exact, case-sensitive names: REQUEST, DELAY, CANCEL, REJECT and REQUESTUPDATE.
	 * Any other value, including lowercase names or null, throws OperationUndefinedException,
	 * since "REQUEST".equals(null) is false.
	 */
	@Override
	protected CashProductBean requestForQuote(String operation, RunData data)
			throws OperationUndefinedException, TreasuryProcessingServiceException {
		Quote quote;
		
		if ("REQUEST".equals(operation))
			quote = requestForQuote(data);
		else if ("DELAY".equals(operation))
			quote = getRateFrom(data);
		else if ("CANCEL".equals(operation))
			quote = cancelDelayQuote(data);
		else if ("REJECT".equals(operation))
			quote = rejectQuote(data);
		else if ("REQUESTUPDATE".equals(operation))
			quote = requestUpdate(data);
		else throw new OperationUndefinedException();
		
		return quote;
	}
	/**
	 * Builds an update request for an existing deal. Original values come from org_* parameters
	 * and original_deal_id, and the new values come from fx_cur_code, fx_amt, value_date,
	 * value_period and value_days.
	 */
	private Quote requestUpdate(RunData data) throws TreasuryProcessingServiceException {
		// gets the user session
		GTPUser user = (GTPUser)data.getUser();
		
		// gets the users language code
		String language = user.getLanguage();
		// This audit call runs before the quote is built and before the service is called, so its
		// "Y" does not depend on the outcome. The context is updated and saved again after the
		// service returns.
		Audit.audit(data, "Y");
		// translate data using corresponding bean
		Quote quote = new Quote();
		
		quote.setRefId(data.getParameters().getString("ref_id"));
		quote.setLanguage(language);
		quote.setSubTnxTypeCode(data.getParameters().getString("sub_tnx_type_code"));
		// The original deal id is stored as the quote's BoRefId.
		quote.setBoRefId(data.getParameters().getString("original_deal_id"));
		
		quote.setApplicantReference(TreasuryUtils.getFormattedCustomerReference(data));
		quote.setCurrency(data.getParameters().getString("org_fx_cur_code"));
		if (data.getParameters().getString("org_fx_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("org_fx_amt"))){
			quote.setAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("org_fx_amt"), language));
		}
		quote.setCounterCurrency(data.getParameters().getString("org_counter_cur_code"));
		if (data.getParameters().getString("org_counter_amt")!=null && !"NaN".equalsIgnoreCase(data.getParameters().getString("org_counter_amt"))){
			quote.setCounterAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("org_counter_amt"), language));
		}
		// org_rate is read as a BigDecimal by the parameter parser itself, not through
		// ConvertTools, so the user's language plays no part in parsing it.
		quote.setRate(data.getParameters().getBigDecimal("org_rate"));
		
		quote.setRemarks(data.getParameters().getString("remarks"));
		quote.setUpdateCurrency(data.getParameters().getString("fx_cur_code"));
		// Unlike the org_* amounts, the update amount is also skipped when the parameter is an
		// empty string.
		if(data.getParameters().getString("fx_amt")!=null && !data.getParameters().getString("fx_amt").equals("") && !"NaN".equalsIgnoreCase(data.getParameters().getString("fx_amt"))){
			quote.setUpdateAmount(ConvertTools.stringAmountToBigDecimal(data.getParameters().getString("fx_amt"), language));
		}
		// The update value date is converted only when the parameter is not empty. Otherwise it is
		// left unset.
		if(!data.getParameters().getString("value_date").equals("")){
			quote.setUpdateValueDate(ConvertTools.stringDateToTimestamp(data.getParameters().getString("value_date"), language));
		}
		quote.setUpdateValueDateTermCode(data.getParameters().getString("value_period"));
		quote.setUpdateValueDateTermNumber(data.getParameters().getString("value_days"));
		

		
		// The cast to FXProcessingService is what gives access to requestForUpdate. The other
		// handlers call their methods directly on the factory's return type.
		Quote bean = ((FXProcessingService)TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.FX)).requestForUpdate(quote);
		String beanStatus = null;
		
			// Same threshold: status below 19 is "Y", otherwise "E".
			if(bean.getStatus()<19)
				 beanStatus="Y";
			else
				beanStatus="E";
		Audit.updateContext(data,bean,beanStatus);
		Audit.saveContext(data);
		
		return bean;
	}

}
