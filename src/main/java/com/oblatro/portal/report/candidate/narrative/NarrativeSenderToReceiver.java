/*
 * Narrative candidate for the sender-to-receiver key, with its name reused as the sole alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeSenderToReceiver extends Narrative {

    public NarrativeSenderToReceiver() {
        // The master variant passes the same key to NarrativeMaster instead of Narrative.
        super("N009_NARRATIVE_SENDER_TO_RECEIVER", "NarrativeSenderToReceiver");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSenderToReceiver");
        return aliases.toArray(new String[1]);
    }
}
