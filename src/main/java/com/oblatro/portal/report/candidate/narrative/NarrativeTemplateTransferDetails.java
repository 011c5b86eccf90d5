package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateTransferDetails extends Narrative {
   /**
    * Narrative Transfer Details contructor
    */
   public NarrativeTemplateTransferDetails() {
      // This uses the same arguments as NarrativeTransferDetails. The "Template" suffixed alias
      // below is the only name that distinguishes this candidate.
      super("N009_NARRATIVE_TRANSFER_CONDITIONS","NarrativeTransferDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTransferDetailsTemplate");
      return (String[]) alias.toArray(new String[1]);
   }
}
