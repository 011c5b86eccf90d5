package com.oblatro.portal.treasury.services.FX;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Demo FX backend returning simulated rates and instructions.
 */
public class DemoFXProcessingService extends DefaultFXProcessingService
{

	/**
	 * Copied onto the quote when requestFor holds back a large amount.
	 */
	private final int	DELAY_COUNTER	 = 5;
	private final int	DELAY_FREQUENCY	 = 3;
	/**
	 * Shared by every quote this instance handles. requestFor resets it, and getRateFrom counts it
	 * up to DELAY_FREQUENCY + 1.
	 */
	private int			delayCounter	 = 0;
	/**
	 * Shadows the parent's 86400 for quotes priced through proposeRate and proposeRateForUpdate.
	 */
	private final int RATE_VALIDITY = 90;

	@Override
	public CashProductBean accept(CashProductBean cashProduct)
	{
		// The argument must be a Quote or the cast throws.
		Quote quote = (Quote)cashProduct;
		String currency = quote.getCounterCurrency();
		// Demo purpose - approve only specific currency
		if ("EUR".equals(currency) || "USD".equals(currency) || "GBP".equals(currency))
		{
			quote.setStatus(2);
			// We take standing instruction by default
			quote.setStandingInstructions(true);
			// randNb is in 2..100001, so a BoRefId looks like "DEMO123".
			int randNb = (int) (Math.random() * 100000) + 2;
			quote.setBoRefId("DEMO" + randNb );
		}
		else
			quote.setStatus(7);

		return quote;
	}

	@Override
	public CashProductBean cancel(CashProductBean quote)
	{
		quote.setStatus(7);
		return quote;
	}

	@Override
	public Quote getFX(Quote quote) throws TreasuryBusinessException
	{
		return quote;
	}

    /**
     * This method checks the supplied counter currency. If it is one of 'EUR', 'USD', or 'GBP', then
     * the Quote is passed to proposeRate(Quote) for further processing there. If it is some arbitrary
     * unknown value, then the status on the Quote is set to rejected.
     * <p>
     * In addition to either proposing the rate or rejecting the Quote, this method also checks a
     * counter (delayCounter), in order to determine if the rate retrieval should be delayed to
     * emulate requesting the rate from another system which could possibly take a while to respond.
     * 
     * If the counter is less than or equal to DELAY_FREQUENCY, then its value is incremented and then
     * this method updates the status of the Quote to pending. Otherwise, nothing is done, and
     * the entire process occurs as described above.
     * 
     * @param cashProduct
     *            - a treasury cash product
     * @see com.oblatro.portal.treasury.services.FX.DefaultFXProcessingService#getRateFrom(com.oblatro.portal.cash.beans.CashProductBean)
     */
    @Override
	public CashProductBean getRateFrom(CashProductBean cashProduct)
	{
		Quote quote = (Quote)cashProduct;

		// Emulate delaying the retrieval of a rate
		if (delayCounter == (DELAY_FREQUENCY + 1)){

			String currency = quote.getCounterCurrency();

			if ("EUR".equals(currency) || "USD".equals(currency) || "GBP".equals(currency)){
				// proposeRate returns the same Quote with its rate, dates and validity set.
				return proposeRate(quote);
			}
			 else{
				quote.setStatus(3);
			 }

		}else{
			quote.setStatus(6);
			delayCounter++;
		}

		return quote;
	}

	@Override
	public StandingInstructions getStandingInstructions(StandingInstructions standingInstructions)
			throws GTPException, TreasuryBusinessException
	{
		// The FX file is loaded only to read the deal type for the SWAP check below.
		String refId = standingInstructions.getRef_id();
		MasterForeignExchangeFile fxFile = new MasterForeignExchangeFile();
		fxFile.retrieveFileFromExisting(refId);

		// Demo purpose - create dummy instructions
		StandingInstructions.Payment payment = standingInstructions.new Payment();
		payment.setCurrency("EUR");
		payment.setAccount("1234567890");
		payment.setInstruction_indicator("STANDING");
		payment.setId("1");
		// Entries are appended, not replaced, so calling this twice on the same object duplicates
		// them.
		standingInstructions.getPayments().add(payment);

		StandingInstructions.Receipt receipt = standingInstructions.new Receipt();
		receipt.setCurrency("GBP");
		receipt.setId("1");
		receipt.setAccount("123456");
		receipt.setInstruction_indicator("OTHER");
		receipt.setBeneficiary_account("BENE123456");
		receipt.setBeneficiary_institution("INST1");
		receipt.setInstitution_account("INST123456");

		StandingInstructions.FreeFormatInstruction additionalInst = standingInstructions.new FreeFormatInstruction();

		additionalInst.setBeneficiary_name("Opics Beneficiary");
		additionalInst.setBeneficiary_address("Beneficiary Address 1");
		additionalInst.setBeneficiary_city("Beneficiary Address 2");
		additionalInst.setBeneficiary_country_code("City state US");
		additionalInst.setOrdering_cust_account("11111111111111");
		additionalInst.setOrdering_cust_name("Ordering cust name");
		additionalInst.setOrdering_cust_address("Ordering cust address");
		additionalInst.setOrdering_cust_citystate("Ordering cust city state");
		additionalInst.setOrdering_cust_country("Ordering cust country US");
		additionalInst.setIntermediary_bank_account_number("2222222222222222");
		additionalInst.setIntermediary_bank("Intermediary Bank name");
		additionalInst.setIntermediary_address("Intermediary address");
		additionalInst.setIntermediary_city("Intermediary city");
		additionalInst.setIntermediary_country_code("Intermediary country code US");

		receipt.setAdditionalBankInstructions(additionalInst);

		standingInstructions.getReceipts().add(receipt);

		// Reassigning the variable leaves the first receipt, already in the list, untouched. This
		// second receipt carries no additional bank instructions.
		receipt = standingInstructions.new Receipt();
		receipt.setCurrency("GBP");
		receipt.setAccount("ABCDEFG");
		receipt.setId("2");
		receipt.setInstruction_indicator("TEST1");
		standingInstructions.getReceipts().add(receipt);

		// SWAP deals also get near leg instructions
		if ("SWAP".equals(fxFile.getForeignExchange().getFx_type().getValue()))
		{
			StandingInstructions.Payment near_payment = standingInstructions.new Payment();
			near_payment.setCurrency("EUR");
			near_payment.setAccount("987456123");
			near_payment.setInstruction_indicator("PENDING");
			near_payment.setId("1");
			standingInstructions.getNear_payments().add(near_payment);

			near_payment = standingInstructions.new Payment();
			near_payment.setCurrency("USD");
			near_payment.setAccount("1234567890");
			near_payment.setInstruction_indicator("STANDING");
			near_payment.setId("2");
			standingInstructions.getNear_payments().add(near_payment);

			StandingInstructions.Receipt near_receipt = standingInstructions.new Receipt();
			near_receipt.setCurrency("GBP");
			near_receipt.setId("1");
			near_receipt.setAccount("123456");
			near_receipt.setInstruction_indicator("OTHER");
			near_receipt.setBeneficiary_account("BENE123456");
			near_receipt.setBeneficiary_institution("INST1");
			near_receipt.setInstitution_account("INST123456");
			standingInstructions.getNear_receipts().add(near_receipt);

			near_receipt = standingInstructions.new Receipt();
			near_receipt.setCurrency("GBP");
			near_receipt.setAccount("ABCDEFG");
			near_receipt.setId("2");
			near_receipt.setInstruction_indicator("TEST1");
			standingInstructions.getNear_receipts().add(near_receipt);
		}

		return standingInstructions;
	}

    /**
     * This method checks the supplied amount. If it is greater than 50,000, then the method will
     * update the status of the Quote which is supplied to it. Otherwise, the Quote will be passed to the
     * proposeRate(Quote) method in order to obtain a rate for the transaction.
     * 
     * @param cashProduct
     *            - a Quote instance representing a treasury quote
     */
    @Override
	public CashProductBean requestFor(CashProductBean cashProduct)
	{
		Quote quote = (Quote)cashProduct;
		// A null amount skips the threshold and goes straight to pricing. The parent then derives
		// the amount from the counter amount, if one is set.
		if (quote.getAmount() !=null && quote.getAmount().doubleValue() > 50000)
		{
			delayCounter = 0;
			quote.setStatus(6);
			quote.setDelayCounter(DELAY_COUNTER);
			quote.setDelayFrequency(DELAY_FREQUENCY);
		}
		else
		{
			// Returns the same Quote, priced.
			return proposeRate(quote);
		}

		return quote;
	}

	/**
	 * Demo update request for rate, using fixed EUR/USD values
	 */
	@Override
	public Quote requestForUpdate(Quote quote)
	{
		// Overwrites whatever the caller sent. The fixed values agree: 2000 × 1.25 = 2500.
		quote.setCurrency("EUR");
		quote.setCounterCurrency("USD");
		quote.setAmount(new BigDecimal(2000));
		quote.setCounterAmount(new BigDecimal(2500));
		quote.setRate(new BigDecimal(1.25));

		if (quote.getAmount().doubleValue() > 50000)
		{
			delayCounter = 0;
			quote.setStatus(6);
			quote.setDelayCounter(DELAY_COUNTER);
			quote.setDelayFrequency(DELAY_FREQUENCY);

			return quote;
		}
		else
			return proposeRateForUpdate(quote);
	}

	/**
	 * Internal method to convert a term code and number into a date counted from now
	 *
	 * @param code
	 * @param number
	 * @return
	 */
	private java.sql.Timestamp convert(String code, String number)
	{
		Calendar cal = Calendar.getInstance();
		int num;

		// SPOT means now, and its number is not parsed. Other codes need an integer number or
		// parseInt throws.
		if (!"SPOT".equals(code))
		{
			num = Integer.parseInt(number);
			// Codes are lowercase only. An unknown code leaves the date at now. For example, "m"
			// with "3" gives three months from now. Calendar clamps the day, so Jan 31 + 1 month
			// gives the last day of February.
			if ("d".equals(code))
				cal.add(Calendar.DATE, num);
			else if ("w".equals(code))
				cal.add(Calendar.WEEK_OF_YEAR, num);
			else if ("m".equals(code))
				cal.add(Calendar.MONTH, num);
			else if ("y".equals(code)) cal.add(Calendar.YEAR, num);
		}

		return new java.sql.Timestamp(cal.getTimeInMillis());
	}

	/**
	 * proposeRate
	 *
	 * @param quote
	 * @return
	 */
	private Quote proposeRate(Quote quote)
	{
		// Calls the parent's requestFor, not this class's override, so there is no recursion and
		// no delay check. This step sets rate, amounts and trade id. It may also set status 4, but
		// the steps below still run.
		super.requestFor(quote);

		if ("".equals(quote.getValueDate()) || quote.getValueDate() == null)
		{

			// SPOT value dates are now. Other types derive the value date from their term code and
			// number.
			if ("SPOT".equals(quote.getType())) quote.setValueDate(new Timestamp(System.currentTimeMillis()));
			else quote.setValueDate(convert(quote.getValueDateTermCode(),
					quote.getValueDateTermNumber()));
		}

		if ("SWAP".equals(quote.getType())
				&& ("".equals(quote.getNearValueDate()) || quote.getNearValueDate() == null))
			quote.setNearValueDate(convert(quote.getNearValueDateTermCode(),
					quote.getNearValueDateTermNumber()));

		if ("DOPT".equals(quote.getType())
				&& ("".equals(quote.getOptionValueDate()) || quote.getOptionValueDate() == null))
			quote.setOptionValueDate(convert(quote.getOptionValueDateTermCode(),
					quote.getOptionValueDateTermNumber()));

		if ("WFWD".equals(quote.getType())
				&& ("".equals(quote.getOptionValueDate()) || quote.getOptionValueDate() == null))
			quote.setOptionValueDate(convert(quote.getOptionValueDateTermCode(),
					quote.getOptionValueDateTermNumber()));

		// Must come after super.requestFor, which sets its own 86400 validity.
		quote.setValidity(RATE_VALIDITY);
		// Maturity always equals the value date.
		quote.setMaturityDate(quote.getValueDate());

		if ("SWAP".equals(quote.getType())){
			// For SWAP, the rate must be set and the near amount non-null. For example, 1.2500 /
			// 1.01 rounds up at scale 4 to 1.2377, and a near amount of 1000.00 / 1.2377 rounds
			// down to 807.95.
			quote.setNearRate(quote.getRate().divide(new BigDecimal(1.01), BigDecimal.ROUND_UP));
			quote.setNearCounterAmount(quote.getNearAmount().divide(quote.getNearRate(), BigDecimal.ROUND_DOWN));
		}

		return quote;
	}

	/**
	 * @param quote
	 * @return
	 */
	private Quote proposeRateForUpdate(Quote quote)
	{
		// The value date is rebuilt from the update term only when no update value date was given.
		// No rate is fetched here.
		if ("".equals(quote.getUpdateValueDate()) || quote.getUpdateValueDate() == null)
			quote.setValueDate(convert(quote.getUpdateValueDateTermCode(),
					quote.getUpdateValueDateTermNumber()));

		if (quote.getUpdateAmount() == null && quote.getUpdateCurrency() != null)
			quote.getUpdateCurrency();

		quote.setValidity(RATE_VALIDITY);
		// Status 5 is set without any rate lookup.
		quote.setStatus(5);

		return quote;
	}

}
