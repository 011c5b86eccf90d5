/*
 * Narrative candidate for N009_NARRATIVE_LEGACY_PERIOD_OF_PRESENTATION whose global type_code
 * filter is built once at construction. NarrativeLegacyPeriodOfPresentation is its name and only
 * alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeLegacyPeriodOfPresentation extends Narrative
{
   public NarrativeLegacyPeriodOfPresentation()
   {
      super("N009_NARRATIVE_LEGACY_PERIOD_OF_PRESENTATION", "NarrativeLegacyPeriodOfPresentation");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeLegacyPeriodOfPresentation");
      return (String[]) aliases.toArray(new String[1]);
   }
}
