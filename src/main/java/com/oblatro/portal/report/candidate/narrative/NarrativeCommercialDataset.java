/*
 * Narrative candidate restricting type_code to the resolved value of
 * N009_NARRATIVE_COMMERCIAL_DATASET. It exposes the single alias NarrativeCommercialDataset
 * instead of the base's empty array.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeCommercialDataset extends Narrative
{
   public NarrativeCommercialDataset()
   {
      super("N009_NARRATIVE_COMMERCIAL_DATASET", "NarrativeCommercialDataset");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeCommercialDataset");
      return (String[]) aliases.toArray(new String[1]);
   }
}
