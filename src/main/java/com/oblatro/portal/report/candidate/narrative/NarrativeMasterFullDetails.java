/*
 * Master narrative candidate restricted to the full details type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterFullDetails extends NarrativeMaster {

    public NarrativeMasterFullDetails() {
        // NarrativeMaster resolves the key to a type_code value when this object is built.
        super("N009_NARRATIVE_FULL_DETAILS", "NarrativeFullDetails");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeFullDetailsMaster");
        return aliases.toArray(new String[1]);
    }
}
