/*
 * Master narrative candidate restricted to the special payment conditions beneficiary type key,
 * with a Master-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterSplPaymentBeneficiary extends NarrativeMaster {

    public NarrativeMasterSplPaymentBeneficiary() {
        // Name and alias abbreviate the long key as SplPaymentBeneficiary.
        super("N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_BENEFICIARY",
                "NarrativeSplPaymentBeneficiary");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeSplPaymentBeneficiaryMaster");
        return aliases.toArray(new String[1]);
    }
}
