/*
 * Master narrative candidate restricted to the payment instructions type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterPaymentInstructions extends NarrativeMaster {

    public NarrativeMasterPaymentInstructions() {
        super("N009_NARRATIVE_PAYMENT_INSTRUCTIONS", "NarrativePaymentInstructions");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativePaymentInstructionsMaster");
        // The single alias is the name plus Master, and the array length is one.
        return aliases.toArray(new String[1]);
    }
}
