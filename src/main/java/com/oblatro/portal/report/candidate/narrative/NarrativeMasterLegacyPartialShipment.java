/*
 * Candidate for the legacy partial shipment narrative key, with a Master-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

/**
 * Built through Narrative's constructor, so NarrativeMaster's type_code filter does not apply to
 * it.
 */
public class NarrativeMasterLegacyPartialShipment extends Narrative {

    public NarrativeMasterLegacyPartialShipment() {
        super("N009_NARRATIVE_LEGACY_PARTIAL_SHIPMENT", "NarrativeLegacyPartialShipment");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeLegacyPartialShipmentMaster");
        return aliases.toArray(new String[1]);
    }
}
