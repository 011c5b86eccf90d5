/*
 * Charge candidate passing bearer code "03" and exposing only the alias ChargeDrawee. All of its
 * filtering is inherited from Charge.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeDrawee extends Charge {

    public ChargeDrawee() {
        super("03", "ChargeDrawee");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("ChargeDrawee");
        return (String[]) aliases.toArray(new String[1]);
    }

}
