/*
 * NarrativeMaster subclass for the underlying-transaction-details key; the constructor passes that
 * key and name to NarrativeMaster, and getAliases returns exactly one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterUnderlyingTransactionDetails extends NarrativeMaster {
   /**
    * Narrative Underlying Transaction Details contructor
    */
   public NarrativeMasterUnderlyingTransactionDetails() {
      super("N009_NARRATIVE_UNDERLYING_TRANSACTION_DETAILS","NarrativeUnderlyingTransactionDetails");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      // The Master suffix keeps this alias distinct from the plain narrative that passes the same
      // key and name.
      alias.add("NarrativeUnderlyingTransactionDetailsMaster");
      return (String[]) alias.toArray(new String[1]);
   }
}
