/*
 * Narrative candidate for the special payment conditions beneficiary key, aliased by its name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeSplPaymentBeneficiary extends Narrative {

    public NarrativeSplPaymentBeneficiary() {
        // The long key is abbreviated to SplPaymentBeneficiary in both the name and the alias.
        super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_BENEFICIARY",
                "NarrativeSplPaymentBeneficiary");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSplPaymentBeneficiary");
        return aliases.toArray(new String[1]);
    }
}
