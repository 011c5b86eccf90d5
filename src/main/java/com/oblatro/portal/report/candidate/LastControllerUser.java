/*
 * User candidate that only adds lookup aliases covering four capitalisations.
 */
package com.oblatro.portal.report.candidate;

import java.util.Vector;

public class LastControllerUser extends User
{

   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("LastControllerUser");
      aliases.add("lastControllerUser");
      aliases.add("lastcontrollerUser");
      aliases.add("lastcontrolleruser");

      // A four-slot array makes toArray return exactly the four names.
      return (String[]) aliases.toArray(new String[4]);
   }

}
