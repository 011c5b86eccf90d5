/*
 * Narrative candidate for N009_NARRATIVE_BO_COMMENT, reachable under two aliases.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeBoComment extends Narrative
{
   public NarrativeBoComment()
   {
      super("N009_NARRATIVE_BO_COMMENT", "NarrativeBoComment");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeBoComment");
      aliases.add("NarrativeBo_comment");
      // A one-slot array is too small for two aliases, so toArray allocates a new two-element
      // array and both aliases are returned.
      return (String[]) aliases.toArray(new String[1]);
   }
}
