/*
 * Master narrative candidate restricted to the insurance dataset type through NarrativeMaster's
 * filter.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterInsuranceDataset extends NarrativeMaster {

    public NarrativeMasterInsuranceDataset() {
        super("N009_NARRATIVE_INSURANCE_DATASET", "NarrativeInsuranceDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeInsuranceDatasetMaster");
        // Returns a new one-element array on each call.
        return aliases.toArray(new String[1]);
    }
}
