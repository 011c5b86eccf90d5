/*
 * Master narrative candidate restricted to the transport dataset type, listed under one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterTransportDataset extends NarrativeMaster {

    public NarrativeMasterTransportDataset() {
        // NarrativeMaster resolves this key and adds it as a global outer-join filter on
        // type_code.
        super("N009_NARRATIVE_TRANSPORT_DATASET", "NarrativeTransportDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeTransportDatasetMaster");
        return aliases.toArray(new String[1]);
    }
}
