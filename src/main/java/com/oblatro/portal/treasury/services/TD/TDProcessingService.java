package com.oblatro.portal.treasury.services.TD;

import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.treasury.services.TreasuryProcessingService;

/**
 * Service providing methods to process quotes: get quote, accept
 * a quote, reject a quote, etc.
 */
public interface TDProcessingService extends TreasuryProcessingService {
   
   /**
    * The default implementation gives the quote a new trade id and status 9.
    */
   QuoteDeposit reverseTD(QuoteDeposit cashQuote);

   /**
    * May fail with the declared Opics technical or business exceptions.
    */
   QuoteDeposit getTD(QuoteDeposit cashQuote) throws OpicsTechnicalException, OpicsBusinessException;

}
