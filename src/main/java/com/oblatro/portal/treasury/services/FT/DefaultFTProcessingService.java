/*
 * Fills in and returns the same FTDataBean it receives for each fund-transfer action, acting as a
 * Turbine service behind FTProcessingService. Each action method writes a fixed status code onto
 * the bean. acceptFundTransfer also sets the debit/credit action and builds its deal and reference
 * numbers from one random value. Account-type and user-limit checks pass for any input, and
 * accountBalance hands the bean back untouched. The service keeps no per-call state, so calls may
 * come in any order.
 */
package com.oblatro.portal.treasury.services.FT;

import com.oblatro.portal.cash.beans.FTDataBean;

import org.apache.turbine.services.TurbineBaseService;

public class DefaultFTProcessingService extends TurbineBaseService implements FTProcessingService
{
	/**
	 * Action code that acceptFundTransfer writes onto every bean it accepts.
	 */
	private static String DEBIT_AND_CREDIT_ACTION = "B";

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#acceptFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean acceptFundTransfer(FTDataBean data) {

		// Math.random() lies in [0, 1), so randNb runs from 2 to 100001. A draw of 0.5 gives
		// 50002, which yields payment deal "50002", back-office and trade ids "4050002", and
		// transfer deal "20050002".
		int randNb = (int) (Math.random() * 100000) + 2;
		data.setDebitCreditAction(DEBIT_AND_CREDIT_ACTION);
		data.setPayment_deal_no((randNb) + "");
		data.setBoRefId(("40") + (randNb));
		data.setTradeId(("40") + (randNb));
		data.setRecId("4622.00");
		data.setFx_deal_no("");
		data.setXfer_deal_no(("200") + (randNb));

		data.setStatus(2);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#accountBalance(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean accountBalance(FTDataBean data) {
		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#cancelGetRate(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean cancelGetRate(FTDataBean data) {

		data.setStatus(7);
		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#checkTypeOfAccount(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public boolean checkTypeOfAccount(FTDataBean data) {
		return true;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#getRateFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean getRateFundTransfer(FTDataBean data) {

		data.setStatus(5);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#isMultipleCounterParties()
	 */
	@Override
	public boolean isMultipleCounterParties() {
		return false;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#rejectFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean rejectFundTransfer(FTDataBean data) {

		data.setStatus(3);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#requestFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean requestFundTransfer(FTDataBean data) {

		data.setStatus(1);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.FTProcessingService#requestStandingInstructions(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean requestStandingInstructions(FTDataBean data) {
		// Sets the same status code as requestFundTransfer.
		data.setStatus(1);
		return data;
	}

	@Override
	public boolean userLimits(FTDataBean data) {
		return true;
	}
}
