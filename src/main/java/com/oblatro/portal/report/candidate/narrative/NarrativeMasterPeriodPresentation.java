/*
 * Master narrative candidate restricted to the period presentation type key.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterPeriodPresentation extends NarrativeMaster {

    public NarrativeMasterPeriodPresentation() {
        // The key uses PERIOD_PRESENTATION while the name and alias use PeriodOfPresentation.
        super("N009_NARRATIVE_PERIOD_PRESENTATION", "NarrativePeriodOfPresentation");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativePeriodOfPresentationMaster");
        return aliases.toArray(new String[1]);
    }
}
