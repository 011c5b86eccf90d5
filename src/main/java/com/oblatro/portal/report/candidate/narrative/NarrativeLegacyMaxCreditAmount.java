/*
 * Narrative candidate whose constructor resolves N009_NARRATIVE_LEGACY_MAX_CREDIT_AMOUNT into a
 * global type_code filter. It is found only under the alias NarrativeLegacyMaxCreditAmount.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeLegacyMaxCreditAmount extends Narrative {

    public NarrativeLegacyMaxCreditAmount() {
        super("N009_NARRATIVE_LEGACY_MAX_CREDIT_AMOUNT", "NarrativeLegacyMaxCreditAmount");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeLegacyMaxCreditAmount");
        return (String[]) aliases.toArray(new String[1]);
    }
}
