/*
 * Charge candidate with bearer code "04", listed only under the alias ChargeDrawer, with its
 * filtering inherited from Charge.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeDrawer extends Charge {

    public ChargeDrawer() {
        super("04", "ChargeDrawer");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("ChargeDrawer");
        return (String[]) aliases.toArray(new String[1]);
    }

}
