/*
 * Narrative candidate whose constructor resolves N009_NARRATIVE_BANK_PAYMENT_OBLIGATION into the
 * global type_code filter. It answers to the single alias NarrativeBankPaymentObligation.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeBankPaymentObligation extends Narrative {

    public NarrativeBankPaymentObligation() {
        super("N009_NARRATIVE_BANK_PAYMENT_OBLIGATION", "NarrativeBankPaymentObligation");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeBankPaymentObligation");
        return (String[]) aliases.toArray(new String[1]);
    }
}
