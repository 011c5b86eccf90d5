/*
 * Charge candidate with bearer code "01", listed only under the alias ChargeApplicant. Its bearer
 * filter applies only for company type "03".
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeApplicant extends Charge {

    public ChargeApplicant() {
        super("01", "ChargeApplicant");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("ChargeApplicant");
        return (String[]) aliases.toArray(new String[1]);
    }

}
