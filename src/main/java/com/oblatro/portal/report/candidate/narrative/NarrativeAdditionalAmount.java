/*
 * Narrative candidate whose type_code filter uses the value of business code
 * N009_NARRATIVE_ADDITIONAL_AMOUNT. It is looked up only under the alias
 * NarrativeAdditionalAmount.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeAdditionalAmount extends Narrative {

    public NarrativeAdditionalAmount() {
        super("N009_NARRATIVE_ADDITIONAL_AMOUNT", "NarrativeAdditionalAmount");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeAdditionalAmount");
        return (String[]) aliases.toArray(new String[1]);
    }
}
