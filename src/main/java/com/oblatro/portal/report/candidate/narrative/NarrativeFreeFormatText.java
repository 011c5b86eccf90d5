/*
 * Narrative candidate for N009_NARRATIVE_FREE_FORMAT_TEXT with one camel-case alias and one
 * underscore alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeFreeFormatText extends Narrative
{
   public NarrativeFreeFormatText()
   {
      super("N009_NARRATIVE_FREE_FORMAT_TEXT", "NarrativeFreeFormatText");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeFreeFormatText");
      aliases.add("NarrativeFree_format_text");
      // Both aliases are returned, because toArray replaces the one-slot array with a new array of
      // length two.
      return (String[]) aliases.toArray(new String[1]);
   }
}
