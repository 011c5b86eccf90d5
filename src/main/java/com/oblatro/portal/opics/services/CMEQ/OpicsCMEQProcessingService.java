/*
 * Sends cash-management quotes to the OPICS web service through the OpicsWSManager singleton and
 * writes the response back into the caller's own quote object. Each method sets the quote's action
 * before the call, then turns each returned record into a portal bean and adds it to the quote.
 * The two CMEQ methods share the same requestForCMEQ call and differ only in the action set
 * beforehand and in which response list they read; the two balance methods share requestForCMEQBAL
 * in the same way. The two Opics exceptions are never rethrown: both set status 20, store an error
 * text and log, and the same quote is returned, so callers must check its status and error fields.
 */
package com.oblatro.portal.opics.services.CMEQ;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.opics.beans.QuoteCMEQActivityDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQFXDeal;
import com.oblatro.portal.opics.beans.QuoteCMEQSetBalActivityDetail;
import com.oblatro.portal.opics.beans.QuoteCMEQSetBalProjectedDetail;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.cmeq.CASHMGMTDETAIL;
import com.oblatro.portal.opics.model.cmeq.CMEQMTP;
import com.oblatro.portal.opics.model.cmeq.FXDEALPOSITION;
import com.oblatro.portal.opics.model.cmeqbal.ActivityDetail;
import com.oblatro.portal.opics.model.cmeqbal.CMEQBAL;
import com.oblatro.portal.opics.model.cmeqbal.ProjectedDetail;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.treasury.services.CMEQ.CMEQProcessingService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Service for processing CMEQ transaction
 * 
 * 
 */
public class OpicsCMEQProcessingService extends TurbineBaseService implements
		CMEQProcessingService {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(OpicsCMEQProcessingService.class);

	@Override
	public QuoteCMEQ requestForCMEQ(final QuoteCMEQ quote) {
		try {
			// Must run before the web service call, since the whole quote is passed in and this
			// action is what separates this request from requestForCMEQFXDeals.
			quote.setAction("CMDT");
			final CMEQMTP transaction = OpicsWSManager.getInstance()
					.requestForCMEQ(quote);

			// Reads only the CMDT list of the response and builds one activity deal bean per
			// entry, in response order.
			for (int i = 0; i < transaction.getCMDT().size(); i++) {
				final CASHMGMTDETAIL deal = (CASHMGMTDETAIL) transaction
						.getCMDT().get(i);
				quote.addDealsToList(new QuoteCMEQActivityDeal(deal));
			}
		} catch (final OpicsTechnicalException e) {
			// A technical failure stores a generic message, looked up under a fixed key in the
			// quote's language.
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
					"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			quote.setStatus(20);
			// A business failure stores the exception's own errors, localized in the quote's
			// language, instead of the generic text.
			quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quote;
	}

	@Override
	public QuoteCMEQ requestForCMEQFXDeals(final QuoteCMEQ quote) {
		try {
			quote.setAction("FXDEALS");
			final CMEQMTP transaction = OpicsWSManager.getInstance()
					.requestForCMEQ(quote);

			// Same request path as requestForCMEQ, but only the FXDEALSPOSITION list is read.
			for (int i = 0; i < transaction.getFXDEALSPOSITION().size(); i++) {
				final FXDEALPOSITION deal = (FXDEALPOSITION) transaction
						.getFXDEALSPOSITION().get(i);
				quote.addFXDealsToList(new QuoteCMEQFXDeal(deal));
			}
		} catch (final OpicsTechnicalException e) {
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
					"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			quote.setStatus(20);
			quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quote;
	}

	@Override
	public QuoteCMEQProjectedBalance requestForCMEQGetActivity(
			final QuoteCMEQProjectedBalance quote) {
		try {
			quote.setAction("Activity");
			final CMEQBAL transaction = OpicsWSManager.getInstance()
					.requestForCMEQBAL(quote);
			// Stored as soon as the call succeeds, so it is set even when the detail list is
			// empty.
			quote.setLastRecId(transaction.getCNProjectedBalDTO().getLastRecId());

			final List detailsList = transaction.getCNProjectedBalDTO()
					.getActivityDetails().getActivityDetail();

			for (int i = 0; i < detailsList.size(); i++) {
				final ActivityDetail detail = (ActivityDetail) detailsList.get(i);
				// Each detail bean is built with the quote's language as well as the raw detail.
				quote.addActivityDetail(new QuoteCMEQSetBalActivityDetail(detail,
						quote.getLanguage()));
			}

		} catch (final OpicsTechnicalException e) {
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
					"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			quote.setStatus(20);
			quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quote;
	}

	@Override
	public QuoteCMEQProjectedBalance requestForCMEQGetBalance(
			final QuoteCMEQProjectedBalance quote) {
		try {
			quote.setAction("Summary");
			final CMEQBAL transaction = OpicsWSManager.getInstance()
					.requestForCMEQBAL(quote);
			// The Summary action also returns an opening balance, converted to BigDecimal here;
			// the Activity request does not read it.
			quote.setOpenBalance(new BigDecimal(transaction
					.getCNProjectedBalDTO().getOpenBalance()));
			quote.setLastRecId(transaction.getCNProjectedBalDTO().getLastRecId());

			final List detailsList = transaction.getCNProjectedBalDTO()
					.getProjectedDetails().getProjectedDetail();

			for (int i = 0; i < detailsList.size(); i++) {
				final ProjectedDetail detail = (ProjectedDetail) detailsList.get(i);
				quote.addProjectedDetail(new QuoteCMEQSetBalProjectedDetail(
						detail, quote.getLanguage()));
			}

		} catch (final OpicsTechnicalException e) {
			quote.setStatus(20);
			quote.setOpicsError(Localization.getGTPString(quote.getLanguage(),
					"CASH_ERROR_TECHNICALERROR"));
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			quote.setStatus(20);
			quote.setOpicsError(e.getLocalizedErrors(quote.getLanguage()));
			LOG.error("Opics Bussiness Error", e);
		}
		return quote;
	}
}
