/*
 * Narrative candidate built with the delivery-to key and name that the plain and master variants
 * also use; its one alias, "NarrativeDeliveryToTemplate", is what tells it apart.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateDeliveryTo extends Narrative {
   public NarrativeTemplateDeliveryTo() {
      super("N009_NARRATIVE_DELIVERY_TO","NarrativeDeliveryTo");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases() {
      final Vector alias = new Vector(1);

      alias.add("NarrativeDeliveryToTemplate");
      return (String[]) alias.toArray(new String[1]);
   }

}
