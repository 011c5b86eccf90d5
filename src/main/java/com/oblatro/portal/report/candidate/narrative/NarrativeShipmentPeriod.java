/*
 * Narrative candidate for the shipment period key, with one alias equal to its name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeShipmentPeriod extends Narrative {

    public NarrativeShipmentPeriod() {
        super("N009_NARRATIVE_SHIPMENT_PERIOD", "NarrativeShipmentPeriod");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeShipmentPeriod");
        // Each call builds a fresh one-element array.
        return aliases.toArray(new String[1]);
    }
}
