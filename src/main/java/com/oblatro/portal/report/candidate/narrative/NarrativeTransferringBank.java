/*
 * Narrative candidate for the transferring-bank key; the constructor forwards key and name to
 * Narrative, and getAliases returns a one-element array containing "NarrativeTransferringBank".
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTransferringBank extends Narrative {
   public NarrativeTransferringBank() {
      super("N009_NARRATIVE_TRANSFERRING_BANK","NarrativeTransferringBank");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTransferringBank");
      return (String[]) alias.toArray(new String[1]);
   }

}
