/*
 * Master narrative candidate restricted to the free format text type, with one alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterFreeFormatText extends NarrativeMaster {

    public NarrativeMasterFreeFormatText() {
        super("N009_NARRATIVE_FREE_FORMAT_TEXT", "NarrativeFreeFormatText");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeFreeFormatTextMaster");
        // toArray fills the supplied one-slot array, since the vector holds exactly one entry.
        return aliases.toArray(new String[1]);
    }
}
