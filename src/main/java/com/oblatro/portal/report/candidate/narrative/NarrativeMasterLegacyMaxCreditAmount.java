/*
 * Candidate for the legacy max credit amount narrative key, offered under a Master-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

/**
 * Extends Narrative, not NarrativeMaster, so NarrativeMaster's MasterNarrative type and type_code
 * filter are not set up here.
 */
public class NarrativeMasterLegacyMaxCreditAmount extends Narrative {

    public NarrativeMasterLegacyMaxCreditAmount() {
        super("N009_NARRATIVE_LEGACY_MAX_CREDIT_AMOUNT",
                "NarrativeLegacyMaxCreditAmount");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeLegacyMaxCreditAmountMaster");
        return aliases.toArray(new String[1]);
    }
}
