/*
 * Narrative candidate for the special payment conditions receiving bank key, aliased by its name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeSplPaymentReceiving extends Narrative {

    public NarrativeSplPaymentReceiving() {
        // Same key as NarrativeMasterSplPaymentReceiving, which differs by its base class and a
        // Master-suffixed alias.
        super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_RECEIVINGBANK",
                "NarrativeSplPaymentReceiving");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSplPaymentReceiving");
        return aliases.toArray(new String[1]);
    }
}
