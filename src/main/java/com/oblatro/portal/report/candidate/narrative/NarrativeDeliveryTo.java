package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeDeliveryTo extends Narrative {
   /**
    * Narrative Delivery To contructor
    */
   public NarrativeDeliveryTo() {
      // The Master and Template delivery-to candidates pass these same two arguments. Only their
      // aliases differ.
      super("N009_NARRATIVE_DELIVERY_TO","NarrativeDeliveryTo");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeDeliveryTo");
      return (String[]) alias.toArray(new String[1]);
   }
}
