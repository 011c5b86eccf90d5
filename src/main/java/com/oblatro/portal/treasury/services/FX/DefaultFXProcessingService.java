/*
 * Prices FX quotes from CurrencyData rates and records the outcome on the bean it is given, which
 * is also the bean returned. requestFor and requestForUpdate share the same steps: look up the
 * rate, build a cross rate when needed, derive an amount, then stamp a trade id, status 5 and
 * RATE_VALIDITY. Any exception in those steps is logged and turns into status 4. accept, cancel
 * and reject only set a status.
 */
package com.oblatro.portal.treasury.services.FX;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

import java.math.BigDecimal;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * FX automated backend connector.
 */
public class DefaultFXProcessingService extends TurbineBaseService implements FXProcessingService
{
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(DefaultFXProcessingService.class);

	/**
	 * Equals 86400 and is written as the validity of each quote that prices successfully.
	 */
	private static final int RATE_VALIDITY = 24*60*60;
	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#accept(com.oblatro.portal.cash.beans.CashProductBean)
	 */
	@Override
	public CashProductBean accept(CashProductBean quote)
	{
		quote.setStatus(2);
		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#cancel(com.oblatro.portal.cash.beans.CashProductBean)
	 */
	@Override
	public CashProductBean cancel(CashProductBean quote)
	{
		quote.setStatus(7);
		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#getFX(com.oblatro.portal.cash.beans.Quote)
	 */
	@Override
	public Quote getFX(Quote quote) throws TreasuryBusinessException
	{
		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#getRateFrom(com.oblatro.portal.cash.beans.CashProductBean)
	 */
	@Override
	public CashProductBean getRateFrom(CashProductBean quote)
	{
		// Calls requestFor through normal dispatch, so a subclass overriding requestFor changes
		// this result too.
		return requestFor(quote);
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#getStandingInstructions(com.oblatro.portal.cash.beans.StandingInstructions)
	 */
	@Override
	public StandingInstructions getStandingInstructions(
			StandingInstructions standingInstructions) throws GTPException,
			TreasuryBusinessException
	{
		return standingInstructions;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#reject(com.oblatro.portal.cash.beans.CashProductBean)
	 */
	@Override
	public CashProductBean reject(CashProductBean quote)
	{
		quote.setStatus(3);
		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#requestFor(com.oblatro.portal.cash.beans.CashProductBean)
	 */
	@Override
	public CashProductBean requestFor(CashProductBean quote1)
	{
		// The cast sits outside the try, so a bean that is not a Quote throws ClassCastException
		// to the caller instead of getting status 4.
		Quote quote = (Quote) quote1;
		try
		{
			Rate rate = CurrencyData.getRate(quote.getCounterCurrency());
			if (quote.getCurrency().equals(rate.getBase_iso_code().getValue()))
			{
				quote.setRate(rate.getMid_tt_rate().getValue());
			}
			else
			{
				// Builds a cross rate: 1 divided by the quote currency's mid rate, cut down to
				// that rate's scale, times the counter Rate's value. A mid rate of 1.30 gives
				// 0.76, and with a value of 1.10 the rate becomes 0.8360.
				BigDecimal baseRate = CurrencyData.getRate(quote.getCurrency()).getMid_tt_rate().getValue();
				quote.setRate(new BigDecimal(1).divide(baseRate, baseRate.scale(), BigDecimal.ROUND_DOWN).multiply(rate.getValue()));
			}
			// divide with only a rounding mode keeps the amount's scale, so 1000.00 at 0.8360
			// gives 1196.18, rounded up from 1196.172. A counter amount is multiplied back without
			// rounding, and with neither amount set the quote is still priced.
			if(quote.getAmount()!=null){
				quote.setCounterAmount(quote.getAmount().divide(quote.getRate(), BigDecimal.ROUND_UP));
			}
			else{
				if(quote.getCounterAmount()!=null)
					quote.setAmount(quote.getCounterAmount().multiply(quote.getRate()));
			}
			quote.setTradeId(System.currentTimeMillis()+"");
			quote.setStatus(5);
			quote.setValidity(RATE_VALIDITY);
		}
		catch (Exception e)
		{
			// Fields set before the failure, such as the rate, stay on the quote. A zero rate or a
			// null quote currency also ends here.
			LOG.error("Error occured", e);
			quote.setStatus(4);
			quote.setStatusMessage(Localization.getGTPString(quote.getLanguage(), ""));
		}

		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#requestForUpdate(com.oblatro.portal.cash.beans.Quote)
	 */
	@Override
	public Quote requestForUpdate(Quote quote)
	{
		try
		{
			Rate rate = CurrencyData.getRate(quote.getCounterCurrency());
			if (quote.getCurrency().equals(rate.getBase_iso_code().getValue()))
			{
				quote.setRate(rate.getMid_tt_rate().getValue());
			}
			else
			{
				BigDecimal baseRate = CurrencyData.getRate(quote.getCurrency()).getMid_tt_rate().getValue();
				quote.setRate(new BigDecimal(1).divide(baseRate, baseRate.scale(), BigDecimal.ROUND_DOWN).multiply(rate.getValue()));
			}
			// Unlike requestFor, the amount is required. A null amount throws inside the try,
			// which leaves the new rate set and the status at 4.
			quote.setCounterAmount(quote.getAmount().divide(quote.getRate(), BigDecimal.ROUND_UP));
			quote.setTradeId((System.currentTimeMillis()) + "");
			quote.setStatus(5);
			quote.setValidity(RATE_VALIDITY);
		}
		catch (Exception e)
		{
			LOG.error("Error occured", e);
			quote.setStatus(4);
			quote.setStatusMessage(Localization.getGTPString(quote.getLanguage(), ""));
		}

		return quote;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#submitStandingInstructions(com.oblatro.portal.cash.beans.StandingInstructions)
	 */
	@Override
	public StandingInstructions submitStandingInstructions(
			StandingInstructions standingInstructions) throws GTPException,
			TreasuryBusinessException
	{
		return standingInstructions;
	}

	/**
	 * @see com.oblatro.portal.treasury.services.FX.FXProcessingService#submitTakedown(com.oblatro.portal.cash.beans.Quote)
	 */
	@Override
	public Quote submitTakedown(Quote quote) throws TreasuryBusinessException
	{
		return quote;
	}
}
