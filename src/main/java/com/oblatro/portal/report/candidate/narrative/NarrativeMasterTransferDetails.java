package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterTransferDetails extends Narrative {
   /**
    * Narrative Transfer Details contructor
    */
   public NarrativeMasterTransferDetails() {
      // This uses the same arguments as NarrativeTransferDetails and its Template variant. Only
      // the "Master" suffixed alias distinguishes this candidate.
      super("N009_NARRATIVE_TRANSFER_CONDITIONS","NarrativeTransferDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTransferDetailsMaster");
      return (String[]) alias.toArray(new String[1]);
   }
}
