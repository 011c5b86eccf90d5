/*
 * Master narrative candidate restricted to the certificate dataset type through NarrativeMaster's
 * type_code filter.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterCertificateDataset extends NarrativeMaster {

    public NarrativeMasterCertificateDataset() {
        super("N009_NARRATIVE_CERTIFICATE_DATASET", "NarrativeCertificateDataset");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        // The alias is the candidate name with Master appended.
        aliases.add("NarrativeCertificateDatasetMaster");
        return aliases.toArray(new String[1]);
    }
}
