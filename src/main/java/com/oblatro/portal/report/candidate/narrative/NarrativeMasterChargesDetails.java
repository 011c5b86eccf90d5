/*
 * Master narrative candidate restricted to the charges details type; only its alias is defined
 * here.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterChargesDetails extends NarrativeMaster {

    public NarrativeMasterChargesDetails() {
        // The key selects the type_code value, and the name is handed on to Candidate through
        // NarrativeMaster.
        super("N009_NARRATIVE_CHARGES_DETAILS", "NarrativeChargesDetails");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeChargesDetailsMaster");
        return aliases.toArray(new String[1]);
    }
}
