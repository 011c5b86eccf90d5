/*
 * ChargeMaster candidate with bearer code "04", answering only to the alias ChargeDrawerMaster.
 * The parent supplies its filter.
 */
package com.oblatro.portal.report.candidate.charge;

import java.util.Vector;

@SuppressWarnings("serial")
public class ChargeDrawerMaster extends ChargeMaster
{
   public ChargeDrawerMaster()
   {
      super("04", "ChargeDrawerMaster");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("ChargeDrawerMaster");
      return (String[]) aliases.toArray(new String[1]);
   }

}
