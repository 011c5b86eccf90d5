/*
 * Connects the treasury FX service interface to the Opics web-service manager. Each quote method
 * sends a Quote through the OpicsWSManager singleton and copies fields from the returned EOFX
 * transaction back onto that same quote object. Outcomes are reported as integer status codes on
 * the quote, and quote error paths set status 20 with a localized error text (28 for an expired
 * rate in accept). accept, getFX and submitTakedown rethrow after marking the quote, while cancel,
 * getRateFrom, reject, requestFor and requestForUpdate swallow errors, so their callers must read
 * the status. requestForUpdate and submitTakedown call getFX first to reload the original deal
 * before sending their own request.
 */
package com.oblatro.portal.opics.services.FX;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.OpicsInstructions;
import com.oblatro.portal.opics.model.eofxs.EOFXType.EOFXTransaction;
import com.oblatro.portal.opics.model.instructions.EIPRType.InstructionTransaction;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException.ERROR_CODE;
import com.oblatro.portal.treasury.services.FX.FXProcessingService;

import java.text.ParseException;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state, so concurrent calls share only the static logger and whatever state the
 * OpicsWSManager singleton keeps.
 */
public class OpicsFXProcessingService extends TurbineBaseService implements FXProcessingService 
{

	private static final Logger LOG = LoggerFactory.getLogger(OpicsFXProcessingService.class);

	/**
	 * Settlement means value that, compared case-insensitively, stops a response from overwriting
	 * the quote's own settlement means and account.
	 */
	protected static final String SMEANS_NOS = "NOS";

	/**
	 * Shared mapping for a "PRICING" answer, used by getRateFrom, requestFor and requestForUpdate;
	 * it mutates request in place and picks the field layout from the quote type.
	 */
	private static void updatePricingQuoteFromTransaction(Quote request, EOFXTransaction response)
	{
		request.setStatus(5);
		// Validity is the expiry count times the factor mapped for the time-unit indicator; for
		// example an expiry of "30" with a factor of 2 gives 60. A non-numeric expiry throws
		// NumberFormatException, which no caller here catches.
		request.setValidity(Integer.parseInt(response.getPRICEEXPTIME()) * OpicsWSManager.OPICS_MAP_TIME_UNIT.get(response.getTIMEUNITIND()));
		request.setRecId(response.getRECID());
		request.setTradeId(response.getREQUESTNO());
		if("SPOT".equals(request.getType()) || "FWD".equals(request.getType()))
		{
			// For amendments of an existing deal the response's current figures go into the update
			// fields, while the ORIG fields restore the main amount, rate and counter amount to
			// the deal as first booked.
			if(response.getREQUESTTYPE().equals("SPLIT") || response.getREQUESTTYPE().equals("EXTEND") || response.getREQUESTTYPE().equals("UPTAKE"))
			{
				request.setUpdateAmount(response.getCurrencyAmount());
				request.setUpdateCurrency(response.getCCY());
				request.setUpdateCounterAmount(response.getCtrAmount());
				request.setUpdaterate(response.getCustomerRate());

				request.setRate(response.getORIGCUSTRATE());
				request.setCounterAmount(response.getORIGCTRAMT());
				request.setAmount(response.getORIGCCYAMT());
				request.setValueDate(response.getValueDate().getDate());
			}
			else
			{
				request.setRate(response.getCustomerRate());
				request.setAmount(response.getCurrencyAmount());
				request.setCounterAmount(response.getCtrAmount());
				request.setValueDate(response.getValueDate().getDate());
			}
		}
		else if("SWAP".equals(request.getType()))
		{
			// A swap fills the near leg from the plain fields and puts the far leg, read from the
			// Swap fields, into the main amount, rate and value date.
			request.setNearAmount(response.getCurrencyAmount());
			request.setNearRate(response.getCustomerRate());
			request.setNearValueDate(response.getValueDate().getDate());
			request.setNearCounterAmount(response.getCtrAmount());

			request.setAmount(response.getSwapCurrencyAmount());
			request.setRate(response.getSwapCustomerRate());
			request.setCounterAmount(response.getSwapCounterAmount());
			request.setValueDate(response.getSwapValueDate().getDate());
		}
		else if("DOPT".equals(request.getType()))
		{
			// DOPT and WFWD use the same mapping, including the option date; any other type gets
			// only the common fields set before and after this chain.
			request.setRate(response.getCustomerRate());
			request.setCounterAmount(response.getCtrAmount());
			request.setValueDate(response.getValueDate().getDate());
			request.setOptionValueDate(response.getOptionDate().getDate());
			request.setAmount(response.getCurrencyAmount());
		}
		else if("WFWD".equals(request.getType()))
		{
			request.setRate(response.getCustomerRate());
			request.setCounterAmount(response.getCtrAmount());
			request.setValueDate(response.getValueDate().getDate());
			request.setOptionValueDate(response.getOptionDate().getDate());
			request.setAmount(response.getCurrencyAmount());
		}
		request.setTraderRemarks(response.getTRADREMARKS());
		// A null SMEANS is not equal to "NOS", so null is copied onto the quote along with SACCT.
		if(!SMEANS_NOS.equalsIgnoreCase(response.getSMEANS()))
		{
			request.setSmeans(response.getSMEANS());
			request.setSacct(response.getSACCT());
		}
	}

	@Override
	public CashProductBean accept(CashProductBean request) throws OpicsBusinessException, OpicsTechnicalException
	{
		EOFXTransaction response;
		// The cast assumes every caller passes a Quote; any other CashProductBean fails with
		// ClassCastException before the service is called.
		Quote requestQuote = (Quote)request;
		boolean rateExpired = false;
		try
		{
			// Both confirmation codes set status 2 and store the deal number as the back-office
			// reference; SICONFIRMATION also flags standing instructions.
			response = OpicsWSManager.getInstance().acceptTransaction(requestQuote).getEOFXDTO();
			if("CONFIRMATION".equals(response.getRETURNCODE()))
			{
				requestQuote.setStatus(2);
				requestQuote.setRecId(response.getRECID());
				requestQuote.setUpdateBoRefId(response.getDEALNO());
			}
			else if("SICONFIRMATION".equals(response.getRETURNCODE()))
			{
				requestQuote.setRecId(response.getRECID());
				requestQuote.setStandingInstructions(true);
				requestQuote.setStatus(2);
				requestQuote.setUpdateBoRefId(response.getDEALNO());
			}
			else if("RATEEXPIRED".equals(response.getRETURNCODE()))
			{
				// The business exception thrown here is caught below, which keeps status 28 before
				// rethrowing.
				rateExpired = true;
				requestQuote.setStatus(28);
				LOG.error("Rate no longer valid : " + response.getRETURNCODE());
				throw new OpicsBusinessException("message.ko.28");
			}
			else
			{
				LOG.error("Unknown Opics Return code : " + response.getRETURNCODE());
				// Thrown inside the try, so the technical catch below marks the quote with status
				// 20 before it propagates.
				throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Return Code Invalid");
			}
			// Reached only after a confirmation, since every other branch throws; a SPLIT moves
			// the confirmed figures into the update fields and restores the originals, as the
			// pricing helper does.
			if(response.getREQUESTTYPE().equals("SPLIT"))
			{
				requestQuote.setUpdateAmount(response.getCurrencyAmount());
				requestQuote.setUpdateCurrency(response.getCCY());
				requestQuote.setUpdateCounterAmount(response.getCtrAmount());
				requestQuote.setUpdaterate(response.getCustomerRate());

				requestQuote.setRate(response.getORIGCUSTRATE());
				requestQuote.setCounterAmount(response.getORIGCTRAMT());
				requestQuote.setAmount(response.getORIGCCYAMT());
				requestQuote.setValueDate(response.getValueDate().getDate());
			}
		}
		catch (OpicsBusinessException e)
		{
			// Every business error other than the expired rate, including those from the
			// web-service call, ends with status 20.
			requestQuote.setStatus(rateExpired ? 28 : 20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
			throw(e);
		}
		catch (OpicsTechnicalException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
			throw(e);
		}
		// Returns the same object that was passed in, now updated.
		return request;
	}

	@Override
	public CashProductBean cancel(CashProductBean request)
	{
		Quote requestQuote = (Quote)request;
		try
		{
			// The response content is not read; reaching the next line is what marks the cancel as
			// done.
			OpicsWSManager.getInstance().cancel(requestQuote).getEOFXDTO();
			requestQuote.setStatus(7);

		}
		catch (OpicsTechnicalException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}
		catch (OpicsBusinessException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return requestQuote;
	}

	@Override
	public Quote getFX(Quote request) throws OpicsBusinessException, OpicsTechnicalException {
		// Get the extra data
		Quote quote=request;
		try {
			EOFXTransaction response = OpicsWSManager.getInstance().getFX(quote).getEOFXDTO();
			quote.setRecId(response.getRECID());
			quote.setContractType(response.getORIGPS());
			quote.setRate(response.getORIGCUSTRATE());
			quote.setAmount(response.getORIGCCYAMT());
			quote.setCurrency(response.getORIGCCY());
			quote.setCounterCurrency(response.getORIGCTRCCY());
			quote.setCounterAmount(response.getORIGCTRAMT());
			quote.setOriginalAmount(response.getACTUALAMT());
			quote.setCurrencyPD(response.getORIGCCYPD());
			// A ParseException here leaves the fields above already overwritten. The quote gets
			// status 20 with a technical error text and an OpicsTechnicalException is thrown.
			quote.setValueDate(new OpicsDate(response.getORIGVDATE()).getDate());
			// The term code and number come from the response's value date, while the date itself
			// was parsed from ORIGVDATE.
			quote.setValueDateTermCode(response.getValueDate().getTermCode());
			quote.setValueDateTermNumber(response.getValueDate().getTermNumber());
		}catch (OpicsBusinessException e) {
			quote.setStatus(20);
			quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
			throw(e);
		}catch (OpicsTechnicalException e) {
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
			throw(e);
		} catch (ParseException e) {
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
			throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Original Value Date Invalid");
		}
		return quote;
	}


	@Override
	public CashProductBean getRateFrom(CashProductBean request)
	{
		EOFXTransaction response;
		Quote requestQuote = (Quote)request;
		try
		{
			response = OpicsWSManager.getInstance().getManualPrice(requestQuote).getEOFXDTO();
			// Three return codes are accepted; any other code raises a technical exception that is
			// caught below, so the method never throws Opics exceptions.
			if("PRICING".equals(response.getRETURNCODE()))
			{
				updatePricingQuoteFromTransaction(requestQuote, response);
			}
			else if("REFUSED_PRICE".equals(response.getRETURNCODE()))
			{
				requestQuote.setStatus(3);
				requestQuote.setTraderRemarks(response.getTRADREMARKS());
			}
			else if("POLLFORRATE_CONTINUE".equals(response.getRETURNCODE()))
			{
				// Only the record id is stored here, unlike requestFor, which also sets the poll
				// counter and frequency.
				requestQuote.setStatus(6);
				requestQuote.setRecId(response.getRECID());
			}
			else
			{
				LOG.error("Unknown Opics Return code : " + response.getRETURNCODE());
				throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Return Code Invalid");
			}
		}
		catch (OpicsBusinessException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		catch (OpicsTechnicalException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}
		return requestQuote;
	}

	@Override
	public StandingInstructions getStandingInstructions(StandingInstructions request) throws GTPException,TreasuryBusinessException {
		InstructionTransaction response = null;
		StandingInstructions returnInstructions = null;
		try {
			response = OpicsWSManager.getInstance().getStandingInstructions(request);
			// Done before the constructor call, so request already carries the response's RECID
			// when it is wrapped together with the response.
			request.setRec_id(response.getRECID());

			returnInstructions = new OpicsInstructions(request,response);
		} catch (OpicsTechnicalException e) {
			LOG.error("Opics Technical Error", e);
			throw new GTPException(e);
		}catch (OpicsBusinessException e) {
			LOG.error("Opics Business Error", e);
			throw e;
		}
		return returnInstructions;
	}

	@Override
	public CashProductBean reject(CashProductBean request) {
		Quote requestQuote = (Quote)request;
		try {
			OpicsWSManager.getInstance().reject(requestQuote);
			// Status 3 is the same value getRateFrom sets for a refused price.
			requestQuote.setStatus(3);

		} catch (OpicsTechnicalException e) {
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}catch (OpicsBusinessException e) {
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return requestQuote;
	}

	@Override
	public CashProductBean requestFor(CashProductBean request) {
		EOFXTransaction response;
		Quote requestQuote = (Quote)request;
		try
		{
			response = OpicsWSManager.getInstance().requestFor(requestQuote).getEOFXDTO();
			if("POLLFORRATE".equals(response.getRETURNCODE()))
			{
				requestQuote.setStatus(6);
				// The cast truncates toward zero, so a FREQ of "2.9" becomes 2 and "0.5" becomes
				// 0.
				int frequency = (int) Double.parseDouble(response.getMANUALPRICE().getFREQ());
				// DUR is multiplied by 60 first and the result is then truncated to a whole number.
				// With FREQ "5" and DUR "2", dur is 120 and the
				// delay counter is 24. A FREQ below 1 truncates to 0 and is reported as a
				// technical error.
				if (frequency < 1) {
					throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Poll Frequency Invalid");
				}
				int dur = (int) (Double.parseDouble(response.getMANUALPRICE().getDUR())*60);
				// Integer division drops the remainder: a dur of 125 with frequency 60 gives a
				// counter of 2.
				requestQuote.setDelayCounter(dur/frequency);
				requestQuote.setDelayFrequency(frequency);
				requestQuote.setTradeId(response.getREQUESTNO());
				requestQuote.setRecId(response.getRECID());
			}
			else if("PRICING".equals(response.getRETURNCODE()))
			{
				updatePricingQuoteFromTransaction(requestQuote, response);
			}
			else
			{
				LOG.error("Unknown Opics Return code : " + response.getRETURNCODE());
				throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Return Code Invalid");
			}
		}
		catch (OpicsTechnicalException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}
		catch (OpicsBusinessException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return requestQuote;
	}

	@Override
	public Quote requestForUpdate(Quote request)
	{
		EOFXTransaction response;
		Quote requestQuote = request;
		try
		{
			// If getFX fails it has already set status 20 and thrown; the catch below sets the
			// status again and the update request is never sent.
			requestQuote =getFX(requestQuote);
			response = OpicsWSManager.getInstance().requestForUpdate(requestQuote).getEOFXDTO();
			if("POLLFORRATE".equals(response.getRETURNCODE()))
			{
				requestQuote.setStatus(6);
				// Same polling computation as requestFor: with FREQ "10" and DUR "1.5", dur is 90
				// and the delay counter is 9.
				int frequency = (int) Double.parseDouble(response.getMANUALPRICE().getFREQ());
				if (frequency < 1) {
					throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Poll Frequency Invalid");
				}
				int dur = (int) (Double.parseDouble(response.getMANUALPRICE().getDUR())*60);
				requestQuote.setDelayCounter(dur/frequency);
				requestQuote.setDelayFrequency(frequency);
				requestQuote.setTradeId(response.getREQUESTNO());
				requestQuote.setRecId(response.getRECID());
			}
			else if("PRICING".equals(response.getRETURNCODE()))
			{
				updatePricingQuoteFromTransaction(requestQuote, response);
			}
			else
			{
				LOG.error("Unknown Opics Return code : " + response.getRETURNCODE());
				throw new OpicsTechnicalException(ERROR_CODE.TREASURY_RETURN_CODE_INVALID, "Treasury Return Code Invalid");
			}
		}
		catch (OpicsTechnicalException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}
		catch (OpicsBusinessException e)
		{
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return requestQuote;
	}

	@Override
	public StandingInstructions submitStandingInstructions(StandingInstructions request) throws GTPException,TreasuryBusinessException {
		InstructionTransaction response;
		StandingInstructions returnInstructions = null;
		try {
			response = OpicsWSManager.getInstance().submitInstructions(request);
			request.setRec_id(response.getRECID());
			// Built after the record id is copied onto request, matching getStandingInstructions;
			// unlike that method, technical errors here are wrapped without being logged.
			returnInstructions = new OpicsInstructions (request, response);
		} catch (OpicsTechnicalException e) {
			throw new GTPException(e);
		}catch (OpicsBusinessException e) {
			LOG.error("Opics Business Error", e);
			throw e;
		}
		return returnInstructions;
	}

	@Override
	public Quote submitTakedown(Quote request)throws OpicsBusinessException,OpicsTechnicalException 
	{
		Quote requestQuote = request;
		try {
			// Reloads the original deal first, so the takedown request is sent with the ORIG
			// figures that getFX copied onto the quote.
			requestQuote=getFX(requestQuote);
			EOFXTransaction response = OpicsWSManager.getInstance().submitTakedown(requestQuote).getEOFXDTO();
			requestQuote.setUpdateAmount(response.getCurrencyAmount());
			requestQuote.setUpdateCounterAmount(response.getCtrAmount());
			// Status 2 is set for any response that did not throw, whatever its return code; only
			// SICONFIRMATION additionally flags standing instructions.
			requestQuote.setStatus(2);
			requestQuote.setTradeId(response.getREQUESTNO());
			if("SICONFIRMATION".equals(response.getRETURNCODE())){
				requestQuote.setStandingInstructions(true);
			}	
		}catch (OpicsTechnicalException e) {
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(Localization.getGTPString(requestQuote.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
			throw(e);

		}catch (OpicsBusinessException e) {
			requestQuote.setStatus(20);
			requestQuote.setOpicsError(e.getLocalizedErrors(requestQuote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
			throw(e);
		}
		return requestQuote;
	}


}
