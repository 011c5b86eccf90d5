/*
 * AllowanceMaster candidate fixed to allowance type "01". It answers only to the alias
 * AllowanceTaxMaster, replacing the parent's three aliases.
 */
package com.oblatro.portal.report.candidate.allowance;

import java.util.Vector;

@SuppressWarnings("serial")
public class AllowanceTaxMaster extends AllowanceMaster
{
   public AllowanceTaxMaster()
   {
      super("01", "AllowanceTaxMaster");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("AllowanceTaxMaster");
      return (String[]) aliases.toArray(new String[1]);
   }

}
