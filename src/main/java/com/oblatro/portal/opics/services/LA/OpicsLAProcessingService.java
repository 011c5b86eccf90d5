/*
 * Sends loan quotes (QuoteLoan) to the Opics web service and records each reply on the quote. Each
 * quote method calls one OpicsWSManager operation and maps the reply's function code onto the
 * quote's status, record id and pricing fields. An unknown code is thrown as an
 * OpicsTechnicalException inside the same try, so it reaches the same handlers as a failed call.
 * Both Opics exception types set status 20 and a localized message on the quote. Most quote
 * methods then return the quote, but accept rethrows business errors. The standing-instruction
 * methods skip the quote status handling and either wrap or rethrow each failure.
 */
package com.oblatro.portal.opics.services.LA;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteLoan;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsInstructions;
import com.oblatro.portal.opics.model.instructions.EIPRType;
import com.oblatro.portal.opics.model.td.DLEPDTO;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.services.LA.LAProcessingService;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state beyond the static logger; every call obtains OpicsWSManager through
 * getInstance(), so no per-quote data is kept here between calls.
 */
public class OpicsLAProcessingService extends TurbineBaseService implements
        LAProcessingService {

    /**
     * Log
     */
    private static final Logger LOG = LoggerFactory.getLogger(OpicsLAProcessingService.class);

    /**
     * Update the pricing quote with return transaction informations
     * 
     * @param quote
     *            : The loan quote to update
     * @param transaction
     *            : the opics transaction return message
     **/
    private static void updatePricingQuoteFromTransaction(
            QuoteLoan quote, DLEPDTO.DLEPDTOType transaction) {
        // Sets status 5 first and then copies the reply fields. This helper catches nothing, so
        // anything thrown while reading the reply propagates into the calling method's try.
        quote.setStatus(5);
        // Validity is EXPTIME multiplied by the factor OPICS_MAP_TIME_UNIT gives for the reply's
        // unit indicator; for example, an EXPTIME of 3 with a factor of 60 gives 180.
        quote.setValidity(transaction.getEXPTIME().intValue()
                * OpicsWSManager.OPICS_MAP_TIME_UNIT.get(
                        transaction.getTIMEUNITIND()).intValue());
        quote.setRecId(transaction.getRECID());
        quote.setTradeId(transaction.getREQUESTNO());
        quote.setRate(transaction.getCUSTRATE());
        quote.setValueDate(transaction.getVDATE().getDate());
        quote.setMaturityDate(transaction.getMDATE().getDate());
        quote.setInterest(transaction.getINTPAYREC());
        quote.setTraderRemarks(transaction.getTRADREMARKS());
    }

    /**
     * @see com.oblatro.portal.treasury.services.LA.LAProcessingService#accept(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean accept(CashProductBean quote1)
            throws OpicsBusinessException {
        // The cast assumes callers pass a QuoteLoan; any other CashProductBean fails with
        // ClassCastException before the web service is reached.
        final QuoteLoan quote = (QuoteLoan) quote1;

        try {
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().acceptTransaction(quote).getDLEPDTO();
            // CONFIRMATION and SICONFIRMATION both end at status 2 with the reply's record id;
            // only SICONFIRMATION also sets the standing-instructions flag on the quote.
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
                // An expired rate only sets status 28 and the quote is returned normally, with no
                // exception and no record id update.
                quote.setStatus(28);
            } else {
                LOG.error(new StringBuilder(
                        "Unknown Opics Function code : ").append(
                        transaction.getFUNCTIONCODE()).toString());
                // Thrown inside the try, so the technical catch below handles it: the quote gets
                // status 20 and the generic message and is returned instead of the exception
                // propagating.
                throw new OpicsTechnicalException(
                        TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                        "Treasury Function Code Invalid");
            }
        } catch (OpicsBusinessException e) {
            // Business errors are written to the quote in the quote's own language before being
            // rethrown, so the caller's bean is already at status 20 when the exception reaches
            // it.
            quote.setStatus(20);
            quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
            LOG.error("Opics Bussiness Error", e);
            throw e;
        } catch (OpicsTechnicalException e) {
            // Technical errors are not rethrown: the quote carries status 20 and the
            // CASH_ERROR_TECHNICALERROR text and accept returns it normally.
            quote.setStatus(20);
            quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
                    "CASH_ERROR_TECHNICALERROR"));
            LOG.error("Opics Technical Error", e);
        }
        return quote;
    }

    /**
     * @see com.oblatro.portal.treasury.services.LA.LAProcessingService#cancel(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean cancel(CashProductBean quote1) {
        final QuoteLoan quote = (QuoteLoan) quote1;

        try {
            // The reply is fetched but its function code is not inspected; status 7 is set
            // whenever this call returns without an Opics exception.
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
     * @see com.oblatro.portal.treasury.services.LA.LAProcessingService#getRateFrom(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean getRateFrom(CashProductBean quote1) {
        final QuoteLoan quote = (QuoteLoan) quote1;

        try {
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().getManualPrice(quote).getDLEPDTO();
            // Three replies are expected. PRICING fills the quote through the shared helper at
            // status 5, REFUSED_PRICE sets status 3 with the trader's remarks, and
            // POLLFORRATE_CONTINUE sets status 6 and refreshes the record id. No Opics exception
            // leaves this method.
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

    /**
     * @see com.oblatro.portal.treasury.services.LA.LAProcessingService#reject(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean reject(CashProductBean quote1) {
        final QuoteLoan quote = (QuoteLoan) quote1;

        try {
            // The return value of rejectLA is not used; status 3 is set whenever the call returns
            // without an Opics exception.
            OpicsWSManager.getInstance().rejectLA(quote);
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
     * @see com.oblatro.portal.treasury.services.LA.LAProcessingService#requestFor(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
    public CashProductBean requestFor(CashProductBean quote1) {
        final QuoteLoan quote = (QuoteLoan) quote1;

        try {
            final DLEPDTO.DLEPDTOType transaction = OpicsWSManager
                    .getInstance().requestForLA(quote).getDLEPDTO();
            // POLLFORRATE stores polling parameters and ids on the quote, while PRICING fills it
            // at once through the shared helper; any other code ends at status 20.
            if ("POLLFORRATE"
                    .equals(transaction.getFUNCTIONCODE())) { 

                // Status 6 is set before FREQ and DUR are parsed, so when the frequency check
                // below throws, the technical catch overwrites it with 20.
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
                // truncates to 0 and is reported as a technical error. A non-numeric value throws
                // NumberFormatException, which neither catch clause handles.
                if (frequency < 1) {
                    throw new OpicsTechnicalException(
                            TreasuryTechnicalException.ERROR_CODE.TREASURY_FUNCTION_CODE_INVALID,
                            "Treasury Poll Frequency Invalid");
                }
                // The counter keeps only the whole quotient: DUR "2" and FREQ "7" give 120 / 7 =
                // 17.
                quote.setDelayCounter(dur / frequency);
                quote.setDelayFrequency(frequency);
                // Trade id and record id are stored only after the frequency check, so a rejected
                // frequency leaves the quote's previous ids in place.
                quote.setTradeId(transaction.getREQUESTNO());
                quote.setRecId(transaction.getRECID());
            } else if ("PRICING"
                    .equals(transaction.getFUNCTIONCODE())) { 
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


	@Override
	public StandingInstructions getStandingInstructions(
			final StandingInstructions standingInstructions) throws GTPException {
		// The record id from the reply is copied onto the caller's bean, and the returned
		// OpicsInstructions is built from that bean together with the reply.
		try {
			final EIPRType.InstructionTransaction instructionTransaction = OpicsWSManager
					.getInstance().getStandingInstructionsLA(standingInstructions);
            standingInstructions.setRec_id(instructionTransaction.getRECID());
            return new OpicsInstructions(standingInstructions, instructionTransaction);
        } catch (final OpicsTechnicalException e) {	
        	// Technical failures are wrapped in GTPException without logging here, while business
        	// failures are logged and rethrown unchanged.
        	throw new GTPException(e);
        } catch (final OpicsBusinessException e) {	
        	LOG.error("Opics Business Error", e);
        	throw e;
        }

	}

	@Override
	public StandingInstructions submitStandingInstructions(
			final StandingInstructions standingInstructions) throws GTPException {
		// Same flow as getStandingInstructions but through submitInstructionsLA; the input bean's
		// record id is changed even though a new object is returned.
		try {
			final EIPRType.InstructionTransaction instructionTransaction = OpicsWSManager
					.getInstance().submitInstructionsLA(standingInstructions);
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
