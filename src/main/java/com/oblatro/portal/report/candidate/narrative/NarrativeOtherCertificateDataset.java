/*
 * Narrative candidate for the other certificate dataset key, whose single alias equals its name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeOtherCertificateDataset extends Narrative {

    public NarrativeOtherCertificateDataset() {
        // Shares key and name with NarrativeMasterOtherCertificateDataset, which adds Master only
        // to its alias.
        super("N009_NARRATIVE_OTHER_CERTIFICATE_DATASET", "NarrativeOtherCertificateDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeOtherCertificateDataset");
        return aliases.toArray(new String[1]);
    }
}
