/*
 * Narrative candidate for N009_NARRATIVE_GOODS_DESC, named and aliased NarrativeGoodsDescription.
 * The alias NarrativeGoodsDesc belongs to NarrativeDescriptionGoods.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeGoodsDesc extends Narrative
{
   public NarrativeGoodsDesc()
   {
      super("N009_NARRATIVE_GOODS_DESC", "NarrativeGoodsDescription");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeGoodsDescription");
      return (String[]) aliases.toArray(new String[1]);
   }
}
