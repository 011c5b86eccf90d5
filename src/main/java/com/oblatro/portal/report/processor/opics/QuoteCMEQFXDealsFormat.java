package com.oblatro.portal.report.processor.opics;

import com.oblatro.portal.opics.beans.QuoteCMEQFXDeal;
import com.oblatro.portal.report.field.AmountCField;

/**
 * Report wrapper for a QuoteCMEQFXDeal that exposes the position as an amount in the deal's
 * currency.
 */
public class QuoteCMEQFXDealsFormat extends QuoteCMEQFXDeal {

   /**
    * Language of the user
    **/
   String language;

   /**
    * Default constructor
    * 
    */
   public QuoteCMEQFXDealsFormat() {
      // Every property, including the language, stays unset with this constructor.
      super();
   }

   /**
    * Constructor
    * 
    * @param quote
    *           the QuoteCMEQFXDeal reference to format.
    */
   public QuoteCMEQFXDealsFormat(QuoteCMEQFXDeal quote, String language) {
      // Copy the quote data in the bean.
      setBranch(quote.getBranch());
      setBranchName(quote.getBranchName());
      setCno(quote.getCno());
      setCurrency(quote.getCurrency());
      setCustomer(quote.getCustomer());
      setPosition(quote.getPosition());
      setNetFXDealsByDay(quote.getNetFXDealsByDay());

      this.language = language;
   }

   public AmountCField getAmountPosition() {
      // The position is paired with this bean's own currency.
      return new AmountCField(getPosition(), super.getCurrency());
   }

  }
