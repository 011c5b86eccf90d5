/*
 * ChargeMaster candidate with bearer code "01" and the single alias ChargeApplicantMaster. For
 * users whose company type is not "03", it adds no filter.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeApplicantMaster extends ChargeMaster {

    public ChargeApplicantMaster() {
        super("01", "ChargeApplicantMaster");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("ChargeApplicantMaster");
        return (String[]) aliases.toArray(new String[1]);
    }

}
