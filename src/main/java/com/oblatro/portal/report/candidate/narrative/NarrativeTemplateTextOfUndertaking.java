package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateTextOfUndertaking extends NarrativeTemplate {
   /**
    * Narrative Text Of Undertaking contructor
    */
   public NarrativeTemplateTextOfUndertaking() {
      // This shares both arguments with NarrativeTextOfUndertaking and its Master variant. The
      // "Template" suffixed alias is the only distinguishing name here.
      super("N009_NARRATIVE_TEXT_UNDERTAKING","NarrativeTextOfUndertaking");
   }

   /**
    * @return The aliases for the candidate.
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   public String[] getAliases()
   {
      final Vector alias = new Vector(1);

      alias.add("NarrativeTextOfUndertakingTemplate");
      return (String[]) alias.toArray(new String[1]);
   }
}
