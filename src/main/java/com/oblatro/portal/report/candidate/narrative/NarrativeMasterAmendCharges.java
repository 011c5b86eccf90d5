/*
 * Master narrative candidate restricted to the amend charges type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterAmendCharges extends NarrativeMaster {

    public NarrativeMasterAmendCharges() {
        // The key ends in _OTHER while the name and alias do not; only the key drives the
        // type_code filter.
        super("N009_NARRATIVE_AMEND_CHARGES_OTHER", "NarrativeAmendCharges");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeAmendChargesMaster");
        return aliases.toArray(new String[1]);
    }
}
