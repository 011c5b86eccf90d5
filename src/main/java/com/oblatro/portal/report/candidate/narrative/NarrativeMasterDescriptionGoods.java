/*
 * Master narrative candidate restricted to the description goods type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterDescriptionGoods extends NarrativeMaster {

    public NarrativeMasterDescriptionGoods() {
        // Name and alias use the short GoodsDesc form while the key spells out DESCRIPTION_GOODS;
        // NarrativeMasterGoodsDesc uses a separate GOODS_DESC key.
        super("N009_NARRATIVE_DESCRIPTION_GOODS", "NarrativeGoodsDesc");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeGoodsDescMaster");
        return aliases.toArray(new String[1]);
    }
}
