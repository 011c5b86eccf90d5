/*
 * Master narrative candidate restricted to the documents required type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterDocumentsRequired extends NarrativeMaster {

    public NarrativeMasterDocumentsRequired() {
        // Name and alias use the shortened Docs form; only the key reaches the type_code filter.
        super("N009_NARRATIVE_DOCUMENTS_REQUIRED", "NarrativeDocsRequired");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeDocsRequiredMaster");
        return aliases.toArray(new String[1]);
    }
}
