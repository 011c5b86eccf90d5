/*
 * Adds, deletes, reads and updates standing orders through the OpicsWSManager singleton, using the
 * caller's TOProductBean as both the request and the result. Each operation sends the bean, copies
 * the back-office reference, customer name, account number and three payment amounts from the
 * returned ASOEDTO into that same bean, then sets a status code: 9 after a delete and 2 after the
 * other three. Both Opics exception types are caught, logged and mapped to status 20 with no
 * message stored, so the returned bean's status is the only failure signal.
 */
package com.oblatro.portal.opics.services;

import com.oblatro.portal.cash.beans.TOProductBean;
import com.oblatro.portal.cash.common.services.StandingOrderService;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.asoe.ASOEDTO;
import com.oblatro.portal.opics.ws.OpicsWSManager;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsStandingOrderService extends TurbineBaseService implements StandingOrderService {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(OpicsStandingOrderService.class);


	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.common.services.StandingOrderService#addOrder(com.oblatro.portal.cash.beans.TOProductBean)
	 */
	@Override
	public TOProductBean addOrder(final TOProductBean data) {
		try {
			final ASOEDTO dataDTO = OpicsWSManager.getInstance().addStandingOrder(data);
			// The status is set only after the response is copied in; if the service call throws,
			// the bean keeps its earlier fields and only its status changes.
			updateStandingOrderFromTransaction(data, dataDTO);
			data.setStatus(2);
		} catch (final OpicsTechnicalException e) {
			data.setStatus(20);
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			data.setStatus(20);
			LOG.error("Opics Bussiness Error", e);
		}
		return data;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.common.services.StandingOrderService#deleteOrder(com.oblatro.portal.cash.beans.TOProductBean)
	 */
	@Override
	public TOProductBean deleteOrder(final TOProductBean data) {
		try {
			final ASOEDTO dataDTO = OpicsWSManager.getInstance().deleteStandingOrder(data);
			updateStandingOrderFromTransaction(data, dataDTO);
			// A delete still copies the returned fields but then uses status 9 instead of 2.
			data.setStatus(9);
		} catch (final OpicsTechnicalException e) {
			data.setStatus(20);
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			data.setStatus(20);
			LOG.error("Opics Bussiness Error", e);
		}
		return data;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.common.services.StandingOrderService#getOrder(com.oblatro.portal.cash.beans.TOProductBean)
	 */
	@Override
	public TOProductBean getOrder(final TOProductBean data) {
		try {
			final ASOEDTO dataDTO = OpicsWSManager.getInstance().getStandingOrder(data);
			updateStandingOrderFromTransaction(data, dataDTO);
			data.setStatus(2);
		} catch (final OpicsTechnicalException e) {
			data.setStatus(20);
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			data.setStatus(20);
			LOG.error("Opics Bussiness Error", e);
		}
		return data;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.common.services.StandingOrderService#updateOrder(com.oblatro.portal.cash.beans.TOProductBean)
	 */
	@Override
	public TOProductBean updateOrder(final TOProductBean data) {
		try {
			final ASOEDTO dataDTO = OpicsWSManager.getInstance().updateStandingOrder(data);
			updateStandingOrderFromTransaction(data, dataDTO);
			data.setStatus(2);
		} catch (final OpicsTechnicalException e) {
			data.setStatus(20);
			LOG.error("Opics Technical Error", e);
		} catch (final OpicsBusinessException e) {
			data.setStatus(20);
			LOG.error("Opics Bussiness Error", e);
		}
		return data;
	}

	/**
	 * Changes the given bean in place and returns that same bean; the calls above ignore the
	 * return value.
	 */
	private TOProductBean updateStandingOrderFromTransaction(final TOProductBean data, final ASOEDTO dataDTO) {
		// The back-office reference is taken from the DTO's last standing order id.
		data.setBoRefId(dataDTO.getLASTSTANDINGORDERID());
		data.setCustomerName(dataDTO.getCUSTOMERNAME());
		data.setAccountNumber(dataDTO.getACCOUNTNO());
		data.setPaymentAmount(dataDTO.getPAYMENTAMOUNT());
		data.setFirstPaymentAmount(dataDTO.getFIRSTPAYMENTAMOUNT());
		data.setFinalPaymentAmount(dataDTO.getFINALPAYMENTAMOUNT());
		return data;

	}
}
