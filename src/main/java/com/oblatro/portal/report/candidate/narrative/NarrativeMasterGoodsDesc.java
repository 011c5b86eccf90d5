/*
 * Master narrative candidate restricted to the goods description type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterGoodsDesc extends NarrativeMaster {

    public NarrativeMasterGoodsDesc() {
        // The name passed here already ends in Master and equals the alias below.
        super("N009_NARRATIVE_GOODS_DESC", "NarrativeGoodsDescriptionMaster");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeGoodsDescriptionMaster");
        return aliases.toArray(new String[1]);
    }
}
