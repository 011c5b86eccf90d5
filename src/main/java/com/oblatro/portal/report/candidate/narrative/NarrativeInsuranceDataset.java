/*
 * Narrative candidate restricting type_code to the value resolved from
 * N009_NARRATIVE_INSURANCE_DATASET, with NarrativeInsuranceDataset as its candidate name and
 * single alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeInsuranceDataset extends Narrative
{
   public NarrativeInsuranceDataset()
   {
      super("N009_NARRATIVE_INSURANCE_DATASET", "NarrativeInsuranceDataset");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeInsuranceDataset");
      return (String[]) aliases.toArray(new String[1]);
   }
}
