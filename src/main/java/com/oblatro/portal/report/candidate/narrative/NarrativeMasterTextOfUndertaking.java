/*
 * NarrativeMaster subclass for the text-of-undertaking key: the constructor passes that key and
 * its name up, and getAliases returns one alias with a Master suffix,
 * "NarrativeTextOfUndertakingMaster".
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterTextOfUndertaking extends NarrativeMaster {
   public NarrativeMasterTextOfUndertaking() {
      super("N009_NARRATIVE_TEXT_UNDERTAKING","NarrativeTextOfUndertaking");
   }
   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTextOfUndertakingMaster");
      return (String[]) alias.toArray(new String[1]);
   }
}
