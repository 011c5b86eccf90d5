/*
 * Goods-description narrative template, registered under the candidate name NarrativeGoodsDesc and
 * filtered by the parent on its resolved business code, with NarrativeGoodsDescTemplate as its
 * only alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateDescriptionGoods extends NarrativeTemplate {

	public NarrativeTemplateDescriptionGoods() {
		super("N009_NARRATIVE_DESCRIPTION_GOODS", "NarrativeGoodsDesc");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeGoodsDescTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
