/*
 * Charge candidate with bearer code "02", known only as ChargeBeneficiary. The inherited filtering
 * still requires created_in_session to outer-equal "Y".
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeBeneficiary extends Charge {
    
    public ChargeBeneficiary() {
        super("02", "ChargeBeneficiary");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("ChargeBeneficiary");
        return (String[]) aliases.toArray(new String[1]);
    }

}
