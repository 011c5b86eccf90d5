/*
 * Narrative candidate for the legacy transhipment business code key, reachable under one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeLegacyTranshipment extends Narrative {

    public NarrativeLegacyTranshipment() {
        super("N009_NARRATIVE_LEGACY_TRAN_SHIPMENT", "NarrativeLegacyTranShipment");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeLegacyTranShipment");
        // The one-slot array passed in fits the single alias, so toArray fills and returns it.
        return aliases.toArray(new String[1]);
    }
}
