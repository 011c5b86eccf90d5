/*
 * Narrative candidate whose global type_code filter uses the value of N009_NARRATIVE_FULL_DETAILS.
 * NarrativeFullDetails is its name and only alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeFullDetails extends Narrative
{
   public NarrativeFullDetails()
   {
      super("N009_NARRATIVE_FULL_DETAILS", "NarrativeFullDetails");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeFullDetails");
      return (String[]) aliases.toArray(new String[1]);
   }
}
