/*
 * Master narrative candidate restricted to the sender-to-receiver type key, exposed under one
 * alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterSenderToReceiver extends NarrativeMaster {

    public NarrativeMasterSenderToReceiver() {
        // NarrativeMaster's constructor looks up the type_code value from this key.
        super("N009_NARRATIVE_SENDER_TO_RECEIVER", "NarrativeSenderToReceiver");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSenderToReceiverMaster");
        return aliases.toArray(new String[1]);
    }
}
