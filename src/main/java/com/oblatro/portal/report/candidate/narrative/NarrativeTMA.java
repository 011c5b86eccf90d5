/*
 * Narrative candidate for the narrative data key, aliased by its own name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTMA extends Narrative {

    public NarrativeTMA() {
        // The name NarrativeTMA does not echo the DATA ending of the key.
        super("N009_NARRATIVE_DATA", "NarrativeTMA");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeTMA");
        return aliases.toArray(new String[1]);
    }
}
