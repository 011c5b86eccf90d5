package com.oblatro.portal.collaboration.product.li;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.li.common.LetterOfIndemnity;

/**
 * Letter of Indemnity product model.
 */
public class CounterpartyLetterOfIndemnity extends LetterOfIndemnity {
   /**
    * LetterOfIndemnity empty constructor.
    */
   public CounterpartyLetterOfIndemnity() {
      super();
   }

   /**
    * Builds a counterparty letter of indemnity from a letter of indemnity.
    *
    * @param letterOfIndemnity the letter of indemnity to copy, may be null
    */
   public CounterpartyLetterOfIndemnity(
         final LetterOfIndemnity letterOfIndemnity)
         throws GTPException {
      // Without a source the product stays empty; otherwise its values are copied in.
      super();

      if (letterOfIndemnity != null) {
         completeWith(letterOfIndemnity);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getDatabaseTableName() {
      // Table that holds this counterparty copy of the letter of indemnity.
      return "GTP_PRODUCT_CPTY_LI_TNX";
   }
}
