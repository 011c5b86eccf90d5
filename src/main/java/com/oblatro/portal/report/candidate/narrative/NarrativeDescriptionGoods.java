/*
 * Narrative candidate for code N009_NARRATIVE_DESCRIPTION_GOODS whose name and only alias are
 * NarrativeGoodsDesc. That alias does not belong to the NarrativeGoodsDesc class, which is aliased
 * NarrativeGoodsDescription.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeDescriptionGoods extends Narrative
{
   public NarrativeDescriptionGoods()
   {
      super("N009_NARRATIVE_DESCRIPTION_GOODS", "NarrativeGoodsDesc");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeGoodsDesc");
      return (String[]) aliases.toArray(new String[1]);
   }

}
