/*
 * Wraps a QuoteCMEQNetFXDealsActivity for report display. The constructor copies the listed fields
 * and then stores the user's language. getAmountAmount pairs the amount with the deal currency,
 * and getInstruction turns the stored instruction code into localized text using that language.
 */
package com.oblatro.portal.report.processor.opics;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.opics.beans.QuoteCMEQNetFXDealsActivity;
import com.oblatro.portal.report.field.AmountCField;

public class QuoteCMEQFXDealsActivityFormat extends QuoteCMEQNetFXDealsActivity {

   /**
    * Language of the user
    **/
   String language;

   /**
    * Constructor
    * 
    * @param quote
    *           the QuoteCMEQNetFXDealsActivity reference to format.
    */
   public QuoteCMEQFXDealsActivityFormat(QuoteCMEQNetFXDealsActivity quote,
      String language) {
      // Copy the quote data in the bean.
      setAmount(quote.getAmount());
      setAvl(quote.getAvl());
      setCcyNetNo(quote.getCcyNetNo());
      setCounterCurrency(quote.getCounterCurrency());
      setCtrNetNo(quote.getCtrNetNo());
      setCurrency(quote.getCurrency());
      setDealDate(quote.getDealDate());
      setDealNo(quote.getDealNo());
      setDescription(quote.getDescription());
      setInstruction(quote.getInstruction());
      setNet(quote.getNet());
      setSeq(quote.getSeq());
      
      // The language is stored last; it is read only by getInstruction, after construction.
      this.language = language;
   }

   public AmountCField getAmountAmount() {
      return new AmountCField(getAmount(), super.getCurrency());
   }

   @Override
   public String getInstruction() {
      // For example, instruction "P" is looked up as "CASHMANAGEMENT_INSTRUCTION_P" in the stored
      // language.
      return Localization.getString(this.language, "CASHMANAGEMENT_INSTRUCTION_" + super.getInstruction());
   }

}
