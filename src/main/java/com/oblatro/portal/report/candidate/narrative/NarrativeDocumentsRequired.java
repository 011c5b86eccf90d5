/*
 * Narrative candidate for N009_NARRATIVE_DOCUMENTS_REQUIRED, named and aliased with the shorter
 * NarrativeDocsRequired. The class name itself is not among its aliases.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeDocumentsRequired extends Narrative
{
   public NarrativeDocumentsRequired()
   {
      super("N009_NARRATIVE_DOCUMENTS_REQUIRED", "NarrativeDocsRequired");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeDocsRequired");
      return (String[]) aliases.toArray(new String[1]);
   }
}
