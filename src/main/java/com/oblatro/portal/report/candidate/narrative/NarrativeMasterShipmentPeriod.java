/*
 * Master narrative candidate restricted to the shipment period type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterShipmentPeriod extends NarrativeMaster {

    public NarrativeMasterShipmentPeriod() {
        super("N009_NARRATIVE_SHIPMENT_PERIOD", "NarrativeShipmentPeriod");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeShipmentPeriodMaster");
        // The one-element Vector is copied into the supplied one-element array, which is returned.
        return aliases.toArray(new String[1]);
    }
}
