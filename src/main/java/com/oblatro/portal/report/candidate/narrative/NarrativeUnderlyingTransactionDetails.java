package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeUnderlyingTransactionDetails extends Narrative {
   /**
    * Narrative Underlying Transaction Details contructor
    */
   public NarrativeUnderlyingTransactionDetails() {
      // The Master and Template variants reuse both arguments. The unsuffixed alias below is what
      // sets this candidate apart from them.
      super("N009_NARRATIVE_UNDERLYING_TRANSACTION_DETAILS","NarrativeUnderlyingTransactionDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeUnderlyingTransactionDetails");
      return (String[]) alias.toArray(new String[1]);
   }
}
