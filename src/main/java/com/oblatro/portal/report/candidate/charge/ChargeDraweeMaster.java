/*
 * ChargeMaster candidate passing bearer code "03" with the single alias ChargeDraweeMaster. Its
 * filtering and permissions are inherited unchanged.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeDraweeMaster extends ChargeMaster
{
   public ChargeDraweeMaster()
   {
      super("03", "ChargeDraweeMaster");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("ChargeDraweeMaster");
      return (String[]) aliases.toArray(new String[1]);
   }

}
