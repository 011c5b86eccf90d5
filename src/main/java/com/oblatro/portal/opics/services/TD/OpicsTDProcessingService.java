/*
 * Sends deposit quotes (QuoteDeposit) to the Opics web service, following the same pattern as the
 * loan service. Each quote method calls one OpicsWSManager operation, maps the reply's function
 * code onto status and fields, and turns Opics exceptions into status 20 with a localized message.
 * Here accept rethrows both exception types and treats an expired rate as a business error.
 * Deposits also have a type. For REBOOK, ROLLOVER and REVERSE quotes, requestFor calls getTD
 * before asking for a rate, and the pricing helper copies different reply fields per type.
 * reverseTD chains getTD, requestReverse and accepteReverse, and sets status 9 only when both
 * reverse replies carry their expected codes.
 */
package com.oblatro.portal.opics.services.TD;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsInstructions;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.services.TD.TDProcessingService;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state beyond the static logger; every call obtains OpicsWSManager through
 * getInstance(), so calls for different quotes share no data in this class.
 */
public class OpicsTDProcessingService extends TurbineBaseService implements
        TDProcessingService {

    /**
     * Log
     */
    private static final Logger LOG = LoggerFactory.getLogger(OpicsTDProcessingService.class);

    /**
     * Update the pricing quote with return transaction informations
     * @param quote : The quoteTD to update
     * @param transaction : the opics transaction return message
     * */
    private static void updatePricingQuoteFromTransaction(
            QuoteDeposit quote, DLEPDTO.DLEPDTOType transaction) {
        // Status, validity, record id, trade id and trader remarks are set for every quote type;
        // the remaining reply fields are copied according to quote.getType().
        quote.setStatus(5);
        quote.setValidity(transaction.getEXPTIME().intValue()
                * OpicsWSManager.OPICS_MAP_TIME_UNIT.get(
                        transaction.getTIMEUNITIND()).intValue());
        quote.setRecId(transaction.getRECID());
        quote.setTradeId(transaction.getREQUESTNO());

        // SCRATCH copies rate, dates and interest but keeps the quote's own amount, while ROLLOVER
        // and REBOOK also take the amount from the reply. Any other type, REVERSE included, gets
        // none of these fields, and a null type falls through safely because each literal is the
        // receiver of equals.
        if ("SCRATCH".equals(quote.getType())) {
            quote.setRate(transaction.getCUSTRATE());
            quote.setValueDate(transaction.getVDATE().getDate());
            quote.setMaturityDate(transaction.getMDATE().getDate());
            quote.setInterest(transaction.getINTPAYREC());
        } else if ("ROLLOVER".equals(quote.getType())) {
        	quote.setRate(transaction.getCUSTRATE());
            quote.setValueDate(transaction.getVDATE().getDate());
            quote.setMaturityDate(transaction.getMDATE().getDate());
            quote.setInterest(transaction.getINTPAYREC());
            quote.setAmount(transaction.getAMOUNT());
        } else if ("REBOOK".equals(quote.getType())) {
        	quote.setRate(transaction.getCUSTRATE());
            quote.setValueDate(transaction.getVDATE().getDate());
            quote.setMaturityDate(transaction.getMDATE().getDate());
            quote.setInterest(transaction.getINTPAYREC());
            quote.setAmount(transaction.getAMOUNT());
        }
        quote.setTraderRemarks(transaction.getTRADREMARKS());
    }

    /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#accept(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean accept(CashProductBean quote1)
            throws OpicsBusinessException, OpicsTechnicalException {
        final QuoteDeposit quote = (QuoteDeposit) quote1;
        try {
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().acceptTransaction(quote).getDLEPDTO();
            if ("CONFIRMATION"
                    .equals(transaction.getFUNCTIONCODE())) {
                quote.setStatus(2);
                quote.setRecId(transaction.getRECID());
            } else if ("SICONFIRMATION"
                    .equals(transaction.getFUNCTIONCODE())) {
                quote.setRecId(transaction.getRECID());
                quote.setStandingInstructions(true);
                quote.setStatus(2);
            } else if ("RATEEXPIRED"
                    .equals(transaction.getFUNCTIONCODE())) {
                // Status 28 is set here, but the OpicsBusinessException thrown below is caught by
                // this method's own business catch. That catch resets the status to 20, replaces
                // the message with the localized text for message.ko.28, and rethrows.
                quote.setStatus(28);
                // Logs the reply's RETURNCODE, not its function code.
                LOG.error(new StringBuilder(
                        "Rate no longer valid : ").append(
                        transaction.getRETURNCODE()).toString());
                throw new OpicsBusinessException("message.ko.28");
            } else {
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }
        } catch (OpicsBusinessException e) {
            // Both catches mark the quote and rethrow, so accept never returns a quote at status
            // 20; the final return is reached only for the two confirmation codes.
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
            throw e;
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
            throw e;
        }

        return quote;
    }

    /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#cancel(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean cancel(CashProductBean quote1) {
        final QuoteDeposit quote = (QuoteDeposit) quote1;
        try {
            // The reply is fetched but not inspected; status 7 follows any call that returns
            // without an Opics exception.
            OpicsWSManager.getInstance().CancelTransaction(quote)
                    .getDLEPDTO();
            quote.setStatus(7);
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        } catch (OpicsBusinessException e) {
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
        }
        return quote;
    }

    /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#getRateFrom(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean getRateFrom(CashProductBean quote1) {
        final QuoteDeposit quote = (QuoteDeposit) quote1;

        try {
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().getManualPrice(quote).getDLEPDTO();
            // PRICING goes through the type-dependent helper, so the fields copied depend on the
            // quote's type; REFUSED_PRICE and POLLFORRATE_CONTINUE set status 3 and 6 as in the
            // loan service.
            if ("PRICING"
                    .equals(transaction.getFUNCTIONCODE())) {
                updatePricingQuoteFromTransaction(quote, transaction);
            } else if ("REFUSED_PRICE"
                    .equals(transaction.getFUNCTIONCODE())) {
                quote.setStatus(3);
                quote.setTraderRemarks(transaction.getTRADREMARKS());
            } else if ("POLLFORRATE_CONTINUE"
                    .equals(transaction.getFUNCTIONCODE())) {
                quote.setStatus(6);
                quote.setRecId(transaction.getRECID());
            } else {
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }
        } catch (OpicsBusinessException e) {
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        }

        return quote;
    }

	@Override
	public StandingInstructions getStandingInstructions(
		final StandingInstructions standingInstructions) throws GTPException,
			TreasuryBusinessException {
		try {
			// Same flow as the loan version, but through getStandingInstructionsTD: the bean's
			// record id is updated, technical errors become GTPException, and business errors are
			// logged and rethrown.
			final EIPRType.InstructionTransaction instructionTransaction = OpicsWSManager
					.getInstance().getStandingInstructionsTD(standingInstructions);
            standingInstructions.setRec_id(instructionTransaction.getRECID());
            return new OpicsInstructions(standingInstructions, instructionTransaction);
        } catch (final OpicsTechnicalException e) {	
        	throw new GTPException(e);
        } catch (final OpicsBusinessException e) {	
        	LOG.error("Opics Business Error", e);
        	throw e;
        }

	}

	
	/**
	 * Calls OpicsWSManager.getTD for the quote and copies the reply's record id, product code and
	 * product type onto the same object, which is returned. It has no catch, so Opics exceptions
	 * reach the caller. It neither checks the reply's function code nor changes the status, which
	 * leaves error handling to requestFor and reverseTD.
	 */
	@Override
	public QuoteDeposit getTD(final QuoteDeposit quote) throws OpicsTechnicalException,
		OpicsBusinessException  {
			 final DLEPDTO.DLEPDTOType transaction = OpicsWSManager.getInstance()
		                .getTD(quote).getDLEPDTO();
		        quote.setRecId(transaction.getRECID());
		        quote.setOrgProdCode(transaction.getPRODCODE());
		        quote.setOrgProdType(transaction.getPRODTYPE());
		     
		    return quote;
		}

	
	  /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#reject(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean reject(CashProductBean quote1) {
        final QuoteDeposit quote = (QuoteDeposit) quote1;

        try {
        	
            // The return value of rejectTD is not used; status 3 is set whenever the call returns
            // without an Opics exception.
            OpicsWSManager.getInstance().rejectTD(quote);
            quote.setStatus(3);
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        } catch (OpicsBusinessException e) {
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
        }
        return quote;
    }
	
    /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#requestFor(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean requestFor(CashProductBean quote1) {
        final QuoteDeposit quote = (QuoteDeposit) quote1;
        try {
            // getType() must be non-null here because equals is called on it. For REBOOK, ROLLOVER
            // and REVERSE, getTD runs first, so the record id and the original product code and
            // type are on the quote before requestForTD receives it. An Opics exception from getTD
            // skips the rate request and lands in the catches below.
            if (quote.getType().equals("REBOOK") || quote.getType().equals("ROLLOVER") || quote.getType().equals("REVERSE")) {            	
            	getTD(quote);
            }
            
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().requestForTD(quote).getDLEPDTO();
            if ("POLLFORRATE"
                    .equals(transaction.getFUNCTIONCODE())) {
            	
                // Status 6 is set before parsing, so a frequency below 1 leads the technical catch
                // to replace it with 20; non-numeric FREQ or DUR raises NumberFormatException,
                // which neither catch clause handles.
                quote.setStatus(6);
                // FREQ and DUR are parsed as decimals and truncated toward zero. DUR is truncated
                // after the multiply by 60, so "2.5" becomes 150 seconds.
                final int frequency = (int) Double.parseDouble(transaction
                        .getMANUALPRICE().getFREQ());
                // duration is given in minutes, converted to seconds
                final int dur = (int) (Double.parseDouble(transaction
                        .getMANUALPRICE().getDUR())
                        * 60);
                // Integer division, e.g. DUR "5" and FREQ "10" give 300 / 10 = 30. A FREQ below 1
                // truncates to 0 and is reported as a technical error.
                if (frequency < 1) {
                    throw new OpicsTechnicalException(
                            TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                            "Treasury Poll Frequency Invalid");
                }
                // Another remainder case: DUR "0.5" and FREQ "4" give 30 seconds, and 30 / 4
                // leaves a counter of 7.
                quote.setDelayCounter(dur / frequency);
                quote.setDelayFrequency(frequency);
                // Trade id and record id are stored only after the frequency check, so a rejected
                // frequency leaves the values that getTD or earlier calls put on the quote.
                quote.setTradeId(transaction.getREQUESTNO());
                quote.setRecId(transaction.getRECID());
            } else if ("PRICING"
                    .equals(transaction.getFUNCTIONCODE())) { 
                // PRICING skips polling and fills the quote through the type-dependent helper at
                // status 5; the ids set by getTD are then overwritten from this reply.
                updatePricingQuoteFromTransaction(quote, transaction);
            } else {
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        } catch (OpicsBusinessException e) {
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
        }

       
        return quote;
    }
    
    /**
     * @see com.oblatro.portal.treasury.services.TD.TDProcessingService#reverseTD(com.oblatro.portal.cash.beans.QuoteDeposit)
     */
    @Override
    public QuoteDeposit reverseTD(final QuoteDeposit quote) {
    	
        try {
        	// getTD refreshes the record id and original product fields first. Its Opics
        	// exceptions go to the catches below, so a failed lookup ends at status 20 without any
        	// reverse request being sent.
        	getTD(quote);
            
            // The ids from this reply are stored before its code is checked, so they remain on the
            // quote even when the check fails, and accepteReverse then receives the quote carrying
            // them.
            DLEPDTO.DLEPDTOType transaction = OpicsWSManager.getInstance().requestReverse(quote).getDLEPDTO();
            
            quote.setTradeId(transaction.getREQUESTNO());
            quote.setRecId(transaction.getRECID());
            
            if (!transaction.getFUNCTIONCODE().equals("REVERSE")) {      
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }
            // Second step of the reversal. The variable is reused, so from here on only the
            // acceptance reply is visible. Its ids overwrite those from the REVERSE reply before
            // the ACCEPTREVERSE check.
            transaction = OpicsWSManager.getInstance().accepteReverse(quote).getDLEPDTO();
            quote.setTradeId(transaction.getREQUESTNO());
            quote.setRecId(transaction.getRECID());
            if (!transaction.getFUNCTIONCODE().equals("ACCEPTREVERSE")) {
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }       
            // Status 9 is set only when both replies carried their expected codes. Any Opics
            // failure in the chain leaves status 20 and returns the quote without rethrowing.
            quote.setStatus(9);
        } catch (OpicsTechnicalException e) {
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        } catch (OpicsBusinessException e) {
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
        }
        return quote;
    }

	@Override
	public StandingInstructions submitStandingInstructions(
			final StandingInstructions standingInstructions) throws GTPException,
			TreasuryBusinessException {
		try {
			// Submission counterpart of getStandingInstructions, through submitInstructionsTD. The
			// input bean's record id is updated before the OpicsInstructions wrapper is built, and
			// exceptions are handled the same way.
			final EIPRType.InstructionTransaction instructionTransaction = OpicsWSManager
					.getInstance().submitInstructionsTD(standingInstructions);
            standingInstructions.setRec_id(instructionTransaction.getRECID());
            return new OpicsInstructions(standingInstructions, instructionTransaction);
        } catch (final OpicsTechnicalException e) {	
        	throw new GTPException(e);
        } catch (final OpicsBusinessException e) {	
        	LOG.error("Opics Business Error", e);
        	throw e;
        } 
	}
}
