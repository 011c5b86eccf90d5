/*
 * Master narrative candidate restricted to the other certificate dataset type key, with one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterOtherCertificateDataset extends NarrativeMaster {

    public NarrativeMasterOtherCertificateDataset() {
        // NarrativeOtherCertificateDataset passes this same key and name to Narrative; the base
        // class and the Master alias set this one apart.
        super("N009_NARRATIVE_OTHER_CERTIFICATE_DATASET", "NarrativeOtherCertificateDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeOtherCertificateDatasetMaster");
        return aliases.toArray(new String[1]);
    }
}
