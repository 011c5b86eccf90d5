package com.oblatro.portal.report.processor.opics;

import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsByDay;
import com.oblatro.portal.report.field.AmountCField;

/**
 * Report wrapper for per-day net FX totals. The day rows carry no currency, so the caller supplies
 * one and it is applied to the net, purchase and sales amounts alike.
 */
public class QuoteCMEQFXDealsByDayFormat extends QuoteCMEQNetFXDealsByDay {

   /**
    * Language of the user
    **/
   String language;

   /**
    * Currency
    **/
   String currency;

   /**
    * Constructor
    * 
    * @param quote
    *           the QuoteCMEQNetFXDealsByDay reference to format.
    */
   public QuoteCMEQFXDealsByDayFormat(QuoteCMEQNetFXDealsByDay quote,
      String language, String currency) {
      // Copy the quote data in the bean.
      setDate(quote.getDate());
      setNet(quote.getNet());
      setPurchase(quote.getPurchase());
      setSales(quote.getSales());
      setNetFXDealsActivity(quote.getNetFXDealsActivity());
      
      this.language = language;
      this.currency = currency;
   }

   /**
    * Return the Amount as an AmountCField, the currency used is the one
    * passed to the constructor.
    * 
    * @return the Amount as an amount CField.
    */
   public AmountCField getAmountNet() {
      // All three amount getters share the constructor-supplied currency. A null currency there
      // gives every amount a null currency.
      return new AmountCField(getNet(), this.currency);
   }

   /**
    * Return the Amount as an AmountCField, the currency used is the one
    * passed to the constructor.
    * 
    * @return the Amount as an amount CField.
    */
   public AmountCField getAmountPurchase() {
      return new AmountCField(getPurchase(), this.currency);
   }

   /**
    * Return the Amount as an AmountCField, the currency used is the one
    * passed to the constructor.
    * 
    * @return the Amount as an amount CField.
    */
   public AmountCField getAmountSales() {
      return new AmountCField(getSales(), this.currency);
   }
   
}
