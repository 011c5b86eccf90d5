/*
 * Allowance candidate fixed to allowance type "01", listed under the single alias AllowanceTax
 * instead of the three inherited ones.
 */
package com.oblatro.portal.report.candidate.allowance;

import java.util.Vector;

@SuppressWarnings("serial")
public class AllowanceTax extends Allowance {

    public AllowanceTax() {
        super("01", "AllowanceTax");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("AllowanceTax");
        return (String[]) aliases.toArray(new String[1]);
    }

}
