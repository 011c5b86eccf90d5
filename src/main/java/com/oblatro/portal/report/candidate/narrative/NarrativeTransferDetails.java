package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTransferDetails extends Narrative {
   /**
    * Narrative Transfer Details contructor
    */
   public NarrativeTransferDetails() {
      // The Master and Template variants reuse these arguments. The unsuffixed alias below is what
      // sets this candidate apart.
      super("N009_NARRATIVE_TRANSFER_CONDITIONS","NarrativeTransferDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTransferDetails");
      return (String[]) alias.toArray(new String[1]);
   }
}
