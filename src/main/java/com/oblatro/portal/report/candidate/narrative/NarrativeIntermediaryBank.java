/*
 * Narrative candidate whose constructor passes the key "N009_NARRATIVE_INTERMEDIARY_BANK" and a
 * name to Narrative, and whose getAliases returns exactly one alias, "NarrativeIntermediaryBank".
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeIntermediaryBank extends Narrative {
   public NarrativeIntermediaryBank() {
      super("N009_NARRATIVE_INTERMEDIARY_BANK","NarrativeIntermediaryBank");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeIntermediaryBank");
      return (String[]) alias.toArray(new String[1]);
   }

}
