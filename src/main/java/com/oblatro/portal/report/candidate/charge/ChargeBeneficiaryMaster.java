/*
 * ChargeMaster candidate passing bearer code "02", registered under the single alias
 * ChargeBeneficiaryMaster in place of the parent's three aliases.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeBeneficiaryMaster extends ChargeMaster
{
   public ChargeBeneficiaryMaster()
   {
      super("02", "ChargeBeneficiaryMaster");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("ChargeBeneficiaryMaster");
      return (String[]) aliases.toArray(new String[1]);
   }

}
