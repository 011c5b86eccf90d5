/*
 * Replaces two actions of the default FT service with simulated ones and repeats the parent's
 * result for the rest. acceptFundTransfer only sets the status and leaves reference numbers as the
 * caller supplied them. requestFundTransfer routes on amount and currencies: large transfers get a
 * status plus delay settings, cross-currency ones get a fixed rate, and the rest get the plain
 * request status. requestStandingInstructions is inherited unchanged.
 */
package com.oblatro.portal.treasury.services.FT;

import com.oblatro.portal.cash.beans.FTDataBean;

import java.math.BigDecimal;

public class DemoFTProcessingService extends DefaultFTProcessingService
{

	/**
	 * Delay count and frequency are copied onto the bean when requestFundTransfer holds back a
	 * transfer over 1500.
	 */
	private final int DELAY_COUNTER   = 5;

	private final int DELAY_FREQUENCY = 3;

	private final int RATE_VALIDITY   = 90;

	private int delayCounter          = 0;

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#acceptFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean acceptFundTransfer(FTDataBean data)
	{

		// Unlike the parent, no debit/credit action or deal numbers are generated here.
		data.setStatus(2);
		// No call to OPICS - simulate its behavior

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#accountBalance(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean accountBalance(FTDataBean data)
	{
		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#cancelGetRate(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean cancelGetRate(FTDataBean data)
	{

		data.setStatus(7);
		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#checkTypeOfAccount(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public boolean checkTypeOfAccount(FTDataBean data)
	{
		return true;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#getRateFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean getRateFundTransfer(FTDataBean data)
	{

		data.setStatus(5);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#isMultipleCounterParties()
	 */
	@Override
	public boolean isMultipleCounterParties()
	{
		return false;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#rejectFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean rejectFundTransfer(FTDataBean data)
	{

		data.setStatus(3);

		return data;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FT.DefaultFTProcessingService#requestFundTransfer(com.oblatro.portal.cash.beans.FTDataBean)
	 */
	@Override
	public FTDataBean requestFundTransfer(FTDataBean data)
	{
		// getAmount() must not be null. The comparison is strict, so 1500.00 goes on to the
		// currency check while 1500.01 gets status 6.
		if (data.getAmount().doubleValue() > 1500)
		{
			delayCounter = 0;
			data.setStatus(6);
			data.setDelayCounter(DELAY_COUNTER);
			data.setDelayFrequency(DELAY_FREQUENCY);
		}
		else
		{
			// getCurrency() must not be null. The rate is set only when the account currency
			// matches neither the transfer nor the payment currency. EUR against USD and GBP gives
			// rate 1.23 and status 5, while EUR against EUR and GBP gives status 1 with the rate
			// left untouched.
			if(!data.getCurrency().equals(data.getTransferCurrency()) && !data.getCurrency().equals(data.getPaymentCurrency())){
				// new BigDecimal(String) keeps the two-digit decimal value 1.23 exactly.
				data.setRate(new BigDecimal("1.23"));
				data.setStatus(5);

			}else{
				data.setStatus(1);

			}
		}

		return data;
	}

	private void updateDemoFTData(FTDataBean data)
	{
	}

    @Override
    public boolean userLimits(FTDataBean data) {
        return true;
    }
}
