/*
 * Narrative candidate for business code N009_NARRATIVE_LEGACY_PARTIAL_SHIPMENT, filtering
 * type_code on its resolved value and answering only to NarrativeLegacyPartialShipment.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeLegacyPartialShipment extends Narrative
{
   public NarrativeLegacyPartialShipment()
   {
      super("N009_NARRATIVE_LEGACY_PARTIAL_SHIPMENT", "NarrativeLegacyPartialShipment");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeLegacyPartialShipment");
      return (String[]) aliases.toArray(new String[1]);
   }
}
