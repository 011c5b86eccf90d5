/*
 * Narrative candidate for the payment instructions key, reachable by an alias identical to its
 * name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativePaymentInstructions extends Narrative {

    public NarrativePaymentInstructions() {
        super("N009_NARRATIVE_PAYMENT_INSTRUCTIONS", "NarrativePaymentInstructions");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativePaymentInstructions");
        // The supplied array has room for exactly the one alias, so it is filled and returned.
        return aliases.toArray(new String[1]);
    }
}
