package com.peltedex.internal.api.upcoming.payment.summary.service;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Service class for UpcomingPaymentsSummary.
 * 
 *
 */
public interface UpcomingPaymentSummaryService {

	/**
	 * @param jsonObj duration
	 * @return summary object
	 * @throws GTPException when error occured.
	 * @throws IOException when error occured
	 */
	Object getUpcomingPaymentSummary(final JSONObject jsonObj) throws GTPException, IOException;

}
