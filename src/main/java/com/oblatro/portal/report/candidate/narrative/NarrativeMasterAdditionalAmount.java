/*
 * Master narrative candidate that limits MasterNarrative rows to the additional amount type and
 * answers to one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterAdditionalAmount extends NarrativeMaster {

    public NarrativeMasterAdditionalAmount() {
        // NarrativeMaster resolves this key into the type_code join value.
        super("N009_NARRATIVE_ADDITIONAL_AMOUNT", "NarrativeAdditionalAmount");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeAdditionalAmountMaster");
        return aliases.toArray(new String[1]);
    }
}
