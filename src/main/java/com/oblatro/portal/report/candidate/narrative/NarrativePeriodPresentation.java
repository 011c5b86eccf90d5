/*
 * Narrative candidate for the period presentation key, under the alias
 * NarrativePeriodOfPresentation.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativePeriodPresentation extends Narrative {

    public NarrativePeriodPresentation() {
        // The name spells out PeriodOfPresentation although the key and class name use the shorter
        // form.
        super("N009_NARRATIVE_PERIOD_PRESENTATION", "NarrativePeriodOfPresentation");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativePeriodOfPresentation");
        return aliases.toArray(new String[1]);
    }
}
