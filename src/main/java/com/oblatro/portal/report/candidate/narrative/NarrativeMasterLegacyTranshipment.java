/*
 * Candidate built on Narrative for the legacy transhipment key, with a Master-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterLegacyTranshipment extends Narrative {

    public NarrativeMasterLegacyTranshipment() {
        // Key and name match NarrativeLegacyTranshipment exactly; only the alias returned below
        // tells them apart.
        super("N009_NARRATIVE_LEGACY_TRAN_SHIPMENT", "NarrativeLegacyTranShipment");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeLegacyTranShipmentMaster");
        return aliases.toArray(new String[1]);
    }
}
