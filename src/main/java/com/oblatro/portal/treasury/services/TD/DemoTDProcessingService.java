/*
 * Simulates term-deposit pricing for demos. requestFor holds deposits above 50000 in status 6 and
 * resets a counter held by the service instance. Each getRateFrom call raises the counter until it
 * reaches four; then EUR, USD and GBP deposits are priced and other currencies get status 3.
 * Pricing takes the parent's rate, trade id and status, sets a 90 validity, derives missing value
 * and maturity dates from term codes and computes simple interest over 365-day years.
 * getStandingInstructions fills both the main and the near payment and receipt lists with fixed
 * sample data.
 */
package com.oblatro.portal.treasury.services.TD;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * Demo implementation of the TD Processing Service.
 * <p>
 * Always returns the same interest rate (6.0) for TD.
 *
 */
public class DemoTDProcessingService extends DefaultTDProcessingService {

   /**
    * Written onto held quotes together with DELAY_FREQUENCY. getRateFrom compares the counter with
    * DELAY_FREQUENCY + 1, not with this value.
    */
   private final int DELAY_COUNTER = 5;
   private final int DELAY_FREQUENCY = 3;
   /**
    * Hides the parent's 24-hour value. proposeRateTD sets it after super.requestFor, so 90 is the
    * validity the quote keeps.
    */
   private final int RATE_VALIDITY = 90;

   /**
    * Held by the service instance, not by the quote, so every deposit served by this instance
    * shares one wait. A new large request resets it for all of them.
    */
   private int delayCounter = 0;

   /**
    * Instantiates a new demo td processing service.
    */
   public DemoTDProcessingService() {
      super();
   }

   @Override
   public CashProductBean accept(CashProductBean quote) {
      quote.setStatus(2);
      quote.setStandingInstructions(true);
      // (int)(Math.random() * 100000) is 0 to 99999, so adding 2 gives references from DEMO2 to
      // DEMO100001.
      int randNb = (int)(Math.random() * 100000) + 2;
      quote.setBoRefId("DEMO"+randNb);

      return quote;
   }

   @Override
   public CashProductBean getRateFrom(CashProductBean quote1) {
      QuoteDeposit quote = (QuoteDeposit) quote1;

      // The threshold is 4. Starting from 0, the first four calls return status 6 while the
      // counter climbs to 4, and the fifth call prices the deposit or rejects it by currency.
      // Since the counter stays at 4, all later calls skip the wait.
      if (this.delayCounter == this.DELAY_FREQUENCY + 1) {
         String currency = quote.getCurrency();
         boolean proposeRate = "EUR".equals(currency) || "USD".equals(currency) || "GBP".equals(currency);
         if (proposeRate) {
            return proposeRateTD(quote);
         } else {
            quote.setStatus(3);
         }
      } else {
         quote.setStatus(6);
         this.delayCounter++;
      }
      return quote;
   }

   @Override
   public StandingInstructions getStandingInstructions(
         StandingInstructions standingInstructions) throws GTPException {

      String refId = standingInstructions.getRef_id();
      MasterTermDepositFile tdFile = new MasterTermDepositFile();

      // Loads the existing deposit file for the reference. Every entry below is appended to lists
      // already on the bean, so calling this twice on one bean duplicates them.
      tdFile.retrieveFileFromExisting(refId);

      StandingInstructions.Payment payment = standingInstructions.new Payment();

      payment.setCurrency("EUR");
      payment.setAccount("1234567890");
      payment.setInstruction_indicator("STANDING");
      payment.setId("1");
      standingInstructions.getPayments().add(payment);

      StandingInstructions.Receipt receipt = standingInstructions.new Receipt();

      receipt.setCurrency("GBP");
      receipt.setId("1");
      receipt.setAccount("123456");
      receipt.setInstruction_indicator("OTHER");
      receipt.setBeneficiary_account("BENE123456");
      receipt.setBeneficiary_institution("INST1");
      receipt.setInstitution_account("INST123456");
      standingInstructions.getReceipts().add(receipt);

      receipt = standingInstructions.new Receipt();
      receipt.setCurrency("GBP");
      receipt.setAccount("ABCDEFG");
      receipt.setId("2");
      receipt.setInstruction_indicator("TEST1");
      standingInstructions.getReceipts().add(receipt);
      //Near part...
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


      return standingInstructions;
   }

   @Override
   public CashProductBean requestFor(CashProductBean quote1) {
      QuoteDeposit quote = (QuoteDeposit) quote1;

      // Only amounts strictly greater than 50000 are held; smaller amounts and exactly 50000 go
      // straight to pricing.
      if (quote.getAmount().doubleValue() > 50000.00) {
         this.delayCounter = 0;
         quote.setStatus(6);
         quote.setDelayCounter(this.DELAY_COUNTER);
         quote.setDelayFrequency(this.DELAY_FREQUENCY);
         return quote;
      }
      return proposeRateTD(quote);

   }

   /**
    * Convert a term deposit information given by the user into a gregorian date
    *
    * @param code
    *           : the term of the deposit
    * @param number
    *           : the number of terms
    * @param beginDate
    *           : the beginning date
    * @return : a timestamp representing the end date.
    */
   private Timestamp convertTD (String code, String number, Timestamp beginDate) {
      // The end date counts from now when beginDate is null.
      Calendar cal = Calendar.getInstance();
      if (beginDate != null) {
         cal.setTimeInMillis(beginDate.getTime());
      }
      // SPOT keeps the start date. For every other code, number is parsed before the code is
      // checked, so non-numeric text throws NumberFormatException, and a code other than d, w, m
      // or y adds nothing.
      if (!"SPOT".equals(code)) {
         int num = Integer.parseInt(number);
         if ("d".equals(code)) {
            cal.add(Calendar.DAY_OF_MONTH, num);
         } else if ("w".equals(code)) {
            cal.add(Calendar.WEEK_OF_YEAR, num);
         } else if ("m".equals(code)) {
            // Calendar.add clamps the day, so 31 January plus one month lands on the last day of
            // February.
            cal.add(Calendar.MONTH, num);
         } else if ("y".equals(code)) {
            cal.add(Calendar.YEAR, num);
         }
      }
      return new Timestamp(cal.getTimeInMillis());
   }

   /**
    *
    * propose a Rate to the user
    *
    * @param quote
    *           : the quote information
    * @return : a QuoteDeposit with the pricing information.
    */
   private QuoteDeposit proposeRateTD (QuoteDeposit quote) {
      // Uses the parent's requestFor directly, bypassing this class's amount check; the parent
      // fills in rate, trade id and status before this method overrides the validity.
      super.requestFor(quote);
      quote.setValidity(this.RATE_VALIDITY);

      // The value date is derived first because the maturity term is added to it. When it stays
      // null, the maturity is counted from now.
      if (quote.getValueDate() == null && StringUtils.isNotEmpty(quote.getValueDateTermCode())) {
         if (quote.getValueDateTermNumber() != null) {
            quote.setValueDate(convertTD(
                  quote.getValueDateTermCode(),
                  quote.getValueDateTermNumber().toString(),
                  null));
         } else {
            quote.setValueDate(convertTD(quote.getValueDateTermCode(), "", null));
         }
      }
      if (quote.getMaturityDate() == null && StringUtils.isNotEmpty(quote.getMaturityDateTermCode())) {
         if (quote.getMaturityDateTermNumberInt() != null) {
            quote.setMaturityDate(convertTD(quote.getMaturityDateTermCode(), quote.getMaturityDateTermNumber(),
                  quote.getValueDate()));
         } else {
            quote.setMaturityDate(convertTD(quote.getMaturityDateTermCode(), "", quote.getValueDate()));
         }

      }

      // ajout du calcul des interets!!

      if (quote.getMaturityDate() != null && quote.getValueDate() != null) {
      double interestTime = subTime(quote.getMaturityDate(), quote.getValueDate());
      // Multiplies amount and rate as BigDecimal, then divides by 100 as a double. For example,
      // 10000 at rate 6 for one 365-day year gives 600.
      double interest = quote.getAmount().multiply(quote.getRate()).doubleValue() / 100;
      interest *= interestTime;
      quote.setInterest(new BigDecimal(interest));
      }
      return quote;
   }

   /**
    *
    * substract the time between two dates and render the time in year.
    *
    * @param first
    *           : the largest date
    * @param Second
    *           : the lowest date
    * @return the duration in years
    */
   private double subTime (Timestamp first, Timestamp Second) {
      double result = 0;
      result = (first.getTime() - Second.getTime());
      // Milliseconds over 365 days, with no leap-day adjustment, so 90 days is about 0.2466 years.
      // A first date before the second yields a negative value.
      result = result / (31536000000l); // 1000*60*60*24*365
      return result;
   }
}
