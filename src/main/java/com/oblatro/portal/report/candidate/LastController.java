/*
 * Provides a validation-step candidate that, when the execution context is updated, adds a global
 * filter for steps of status N and type 03. It pairs validation_no with Criteria.MAX over an inner
 * filter holding the same conditions.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;

import java.util.Vector;

import org.apache.turbine.util.RunData;

public class LastController extends ValidationStep
{

   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("LastController");

      return (String[]) aliases.toArray(new String[1]);
   }

   public void updateExecutionContext(RunData runData, ListDef listDef)
   {

      // Inner filter that gives the scope over which the maximum validation_no is taken.
      Filter f1 = new Filter();
      f1.add("status", Criteria.EQUAL, "N");
      f1.add("type", Criteria.EQUAL, "03");

      Filter filter2 = new Filter();
      filter2.setGlobal(true);
      filter2.add("validation_no", Criteria.MAX, f1);
      filter2.add("status", Criteria.EQUAL, "N");
      filter2.add("type", Criteria.EQUAL, "03");

      // Appended on each call, so repeated updates add further copies of this filter.
      filters.add(filter2);
   }

}
