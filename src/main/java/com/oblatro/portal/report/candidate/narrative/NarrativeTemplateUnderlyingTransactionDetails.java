/*
 * NarrativeTemplate subclass for the underlying-transaction-details key: the constructor forwards
 * the key and name, and getAliases returns a single alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateUnderlyingTransactionDetails extends NarrativeTemplate {
   /**
    * Narrative Underlying Transaction Details contructor
    */
   public NarrativeTemplateUnderlyingTransactionDetails() {
      super("N009_NARRATIVE_UNDERLYING_TRANSACTION_DETAILS","NarrativeUnderlyingTransactionDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      // The Template suffix separates this alias from the plain and Master variants, which pass
      // the same key and name.
      alias.add("NarrativeUnderlyingTransactionDetailsTemplate");
      return (String[]) alias.toArray(new String[1]);
   }
}
