/*
 * Master narrative candidate restricted to the special payment conditions receiving bank type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterSplPaymentReceiving extends NarrativeMaster {

    public NarrativeMasterSplPaymentReceiving() {
        // The key ends in RECEIVINGBANK while the name and alias shorten it to Receiving.
        super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_RECEIVINGBANK",
                "NarrativeSplPaymentReceiving");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSplPaymentReceivingMaster");
        return aliases.toArray(new String[1]);
    }
}
