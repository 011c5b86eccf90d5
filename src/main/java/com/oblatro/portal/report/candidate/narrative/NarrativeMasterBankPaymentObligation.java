/*
 * Master narrative candidate restricted to the bank payment obligation type and exposed under one
 * alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterBankPaymentObligation extends NarrativeMaster {

    public NarrativeMasterBankPaymentObligation() {
        super("N009_NARRATIVE_BANK_PAYMENT_OBLIGATION", "NarrativeBankPaymentObligation");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeBankPaymentObligationMaster");
        // Sized to one element, the target array receives the single alias directly.
        return aliases.toArray(new String[1]);
    }
}
