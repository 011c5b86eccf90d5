/*
 * Prices term-deposit quotes at a fixed rate of 6 and changes a quote's state by setting a status
 * code on the given bean and returning that same bean. getRateFrom goes through requestFor.
 * reverseTD gives a new trade id taken from the clock along with status 9. getTD and the
 * standing-instruction methods return their argument as received.
 */
package com.oblatro.portal.treasury.services.TD;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

import java.math.BigDecimal;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of the TD Processing Service.
 * <p>
 * Returns a fixed interest rate for every request.
 */
public class DefaultTDProcessingService extends TurbineBaseService implements TDProcessingService {

   /** Logger. */
   private static final Logger LOG = LoggerFactory.getLogger(DefaultTDProcessingService.class);

   /**
    * Used by requestFor. Because it is private static, a subclass constant with the same name
    * hides it and cannot alter what this class sets.
    */
   private static final int RATE_VALIDITY = 3600 * 24; // rate is valid during 24 hours

   /**
    * Instantiates a new default td processing service.
    */
   public DefaultTDProcessingService() {
   }

   @Override
   public CashProductBean accept(CashProductBean quote) {
      quote.setStatus(2);
      return quote;
   }

   @Override
   public CashProductBean cancel(CashProductBean quote) {
      quote.setStatus(7);
      return quote;
   }

   @Override
   public QuoteDeposit reverseTD(QuoteDeposit quote) {
      // The trade id is the current time in milliseconds, so it replaces whatever id the deposit
      // carried before it was reversed.
      quote.setTradeId(Long.toString(System.currentTimeMillis()));
      quote.setStatus(9);

      return quote;
   }
   
   @Override
   public QuoteDeposit getTD(QuoteDeposit quote) {
      return quote;
      
   }

   @Override
   public CashProductBean getRateFrom(CashProductBean quote) {
      // Dispatches to requestFor on this instance, so a subclass override of requestFor decides
      // the result here as well.
      return requestFor(quote);
   }

   @Override
   public CashProductBean reject(CashProductBean quote) {
      quote.setStatus(3);
      return quote;
   }

   @Override
   public CashProductBean requestFor(CashProductBean quote1) {
      // The cast happens before the try, so a bean that is not a QuoteDeposit raises
      // ClassCastException instead of reaching the error branch.
      QuoteDeposit quote = (QuoteDeposit) quote1;
      try {
         quote.setRate(new BigDecimal(6.0));
         quote.setTradeId(Long.toString(System.currentTimeMillis()));
         quote.setStatus(5);
         quote.setValidity(RATE_VALIDITY);
      } catch (Exception e) {
         LOG.error("Error occured", e);
         // Fields set before an exception stay set; the quote then gets status 4 and a localized
         // message in the quote's language.
         quote.setStatus(4);
         quote.setStatusMessage(Localization.getGTPString(quote.getLanguage(),
               ""));
      }
      return quote;
   }

   @Override
   public StandingInstructions getStandingInstructions(
         StandingInstructions standingInstructions) throws GTPException,
         TreasuryBusinessException {

      return standingInstructions;

   }

   @Override
   public StandingInstructions submitStandingInstructions(
         StandingInstructions standingInstructions) throws GTPException,
         TreasuryBusinessException {
      return standingInstructions;

   }
}
