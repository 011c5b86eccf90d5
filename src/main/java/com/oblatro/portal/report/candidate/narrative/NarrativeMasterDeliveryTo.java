/*
 * Narrative candidate built with the same key and name pair as the plain delivery-to narrative;
 * only its single alias, "NarrativeDeliveryToMaster", differs from that class.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterDeliveryTo extends Narrative 
{
   public NarrativeMasterDeliveryTo() 
   {
      super("N009_NARRATIVE_DELIVERY_TO","NarrativeDeliveryTo");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeDeliveryToMaster");
      return (String[]) alias.toArray(new String[1]);
   }

}
