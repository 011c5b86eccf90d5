/*
 * Sends order operations to the OPICS web service and maps the replies back into portal order
 * objects. cancel, addOrder, confirmOrder, getOrder and updateOrder each follow the same path.
 * They call the OpicsWSManager singleton, wrap the returned DTO in a new OpicsQuoteOrder and copy
 * the caller's applicant reference onto it. On success they return that new object. On an OPICS
 * technical or business exception they instead set status 20 and an error text on the caller's own
 * object and return it. Callers therefore get either a fresh object or the same instance they
 * passed in, and they tell the two apart by status.
 */
package com.oblatro.portal.opics.services.XO;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.OpicsQuoteOrder;
import com.oblatro.portal.opics.model.xo.OrdersDTO;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.services.XO.XOProcessingService;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsXOProcessingService extends TurbineBaseService implements XOProcessingService {
	private static final Logger LOG = LoggerFactory.getLogger(OpicsXOProcessingService.class);

	@Override
	public CashProductBean accept(CashProductBean quote) throws OpicsBusinessException {
		return null;
	}

	@Override
	public CashProductBean cancel(CashProductBean quote) {
		// The cast throws ClassCastException when the bean passed in is not a QuoteOrder.
		QuoteOrder quoteOrder = (QuoteOrder) quote;
		try {
			OrdersDTO.OrdersDTOType quoteDTO = OpicsWSManager.getInstance().cancelOrder(quoteOrder);

			LOG.debug("New order status : " + quoteDTO.getOrderDetails().getStatus());

			QuoteOrder returnQuote = new OpicsQuoteOrder(quoteDTO);

			// The object built from the response gets the applicant reference from the request
			// object.
			returnQuote.setApplicantReference(quoteOrder.getApplicantReference());
			// Status 7 is set whatever status the response carried.
			returnQuote.setStatus(7);
			return returnQuote;
		} catch (OpicsTechnicalException e) {
			// On failure the request object itself is marked with status 20 and returned at the
			// end of the method, so the caller's instance is changed.
			quoteOrder.setStatus(20);
			// Technical errors get one generic message, looked up under CASH_ERROR_TECHNICALERROR
			// in the order's language.
			quoteOrder.setOpicsError(Localization.getGTPString(quoteOrder.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			quoteOrder.setStatus(20);
			// Business errors carry the exception's own messages, localized to the order's
			// language.
			quoteOrder.setOpicsError(e.getLocalizedErrors(quoteOrder.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quoteOrder;
	}

	@Override
	public CashProductBean getRateFrom(CashProductBean quote) {
		return null;
	}

	@Override
	public CashProductBean reject(CashProductBean quote) {
		return null;
	}

	@Override
	public CashProductBean requestFor(CashProductBean quote) {
		return null;
	}

	@Override
	public StandingInstructions getStandingInstructions(StandingInstructions standingInstructions) throws GTPException {
		return null;
	}

	@Override
	public StandingInstructions submitStandingInstructions(StandingInstructions standingInstructions)
			throws GTPException {
		return null;
	}

	@Override
	public QuoteOrder addOrder(QuoteOrder quoteOrder) {
		try {
			OrdersDTO.OrdersDTOType quoteDTO = OpicsWSManager.getInstance().addOrder(quoteOrder);

			// The reply DTO is wrapped at once, with no status logging as in the other operations.
			QuoteOrder returnQuote = new OpicsQuoteOrder(quoteDTO);
			returnQuote.setApplicantReference(quoteOrder.getApplicantReference());
			// Status 2 is set on success here, in confirmOrder and in updateOrder.
			returnQuote.setStatus(2);
			return returnQuote;
		} catch (OpicsTechnicalException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(Localization.getGTPString(quoteOrder.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		}catch (OpicsBusinessException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(e.getLocalizedErrors(quoteOrder.getLanguage()));
			LOG.error("Opics Business Error", e);
		}
		return quoteOrder;
	}

	@Override
	public QuoteOrder confirmOrder(QuoteOrder quoteOrder) {
		try {
			OrdersDTO.OrdersDTOType quoteDTO = OpicsWSManager.getInstance().confirmOrder(quoteOrder);

			LOG.debug("New order status : " + quoteDTO.getOrderDetails().getStatus());

			QuoteOrder returnQuote = new OpicsQuoteOrder(quoteDTO);

			returnQuote.setApplicantReference(quoteOrder.getApplicantReference());
			returnQuote.setStatus(2);
			return returnQuote;
		} catch (OpicsTechnicalException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(Localization.getGTPString(quoteOrder.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(e.getLocalizedErrors(quoteOrder.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quoteOrder;
	}

	@Override
	public QuoteOrder getOrder(QuoteOrder quoteOrder) {
		try {
			OrdersDTO.OrdersDTOType quoteDTO = OpicsWSManager.getInstance().getOrder(quoteOrder);

			// No status is set here, so the returned object keeps whatever status the
			// OpicsQuoteOrder constructor takes from the DTO.
			QuoteOrder returnQuote = new OpicsQuoteOrder(quoteDTO);
			returnQuote.setApplicantReference(quoteOrder.getApplicantReference());

			return returnQuote;
		} catch (OpicsTechnicalException e) {
			// Lookup failures are reported the same way as for the other operations: status 20 on
			// the request object.
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(Localization.getGTPString(quoteOrder.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(e.getLocalizedErrors(quoteOrder.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quoteOrder;
	}

	@Override
	public QuoteOrder updateOrder(QuoteOrder quoteOrder) {
		try {
			OrdersDTO.OrdersDTOType quoteDTO = OpicsWSManager.getInstance().updateOrder(quoteOrder);

			LOG.debug("New order status : " + quoteDTO.getOrderDetails().getStatus());

			QuoteOrder returnQuote = new OpicsQuoteOrder(quoteDTO);

			returnQuote.setApplicantReference(quoteOrder.getApplicantReference());
			returnQuote.setStatus(2);
			return returnQuote;
		} catch (OpicsTechnicalException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(Localization.getGTPString(quoteOrder.getLanguage(), "CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (OpicsBusinessException e) {
			quoteOrder.setStatus(20);
			quoteOrder.setOpicsError(e.getLocalizedErrors(quoteOrder.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quoteOrder;
	}

}
