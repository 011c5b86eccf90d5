/*
 * Master narrative candidate restricted to the commercial dataset type, answering to one
 * Master-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterCommercialDataset extends NarrativeMaster {

    public NarrativeMasterCommercialDataset() {
        super("N009_NARRATIVE_COMMERCIAL_DATASET", "NarrativeCommercialDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeCommercialDatasetMaster");
        // The returned array always has length one.
        return aliases.toArray(new String[1]);
    }
}
