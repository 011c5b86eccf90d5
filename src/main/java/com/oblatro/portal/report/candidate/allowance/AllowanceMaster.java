/*
 * Report candidate for MasterAllowance records, built like Allowance but with its own type,
 * instance and aliases. The constructors set type and instance. Each updateExecutionContext call
 * appends one more global filter to the inherited filters list, restricting allowance_type to
 * typeCode.
 */
package com.oblatro.portal.report.candidate.allowance;

import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

@SuppressWarnings("serial")
public class AllowanceMaster extends Candidate
{
   /**
    * Null with the no-argument constructor. Subclasses supply it; for example, AllowanceTaxMaster
    * passes "01".
    */
   private String typeCode;

   public AllowanceMaster()
   {
      super("allowance_master");
      type = MasterAllowance.class;
      instance = new MasterAllowance();
   }

   public AllowanceMaster(String typeCode, String name)
   {
      super(name);
      type = MasterAllowance.class;
      instance = new MasterAllowance();
      this.typeCode = typeCode;
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);
      aliases.add("allowance_master");
      aliases.add("AllowanceMaster");
      aliases.add("ProductAllowanceMaster");
      return (String[]) aliases.toArray(new String[3]);
   }

   @Override
   public ReferenceField getReference(String field)
   {
      return null;
   }

   @Override
   public String getTranslatedFieldName(String field)
   {
      return field;
   }

   @Override
   public boolean hasPermission(RunData data)
   {
      return true;
   }

   @Override
   public void updateExecutionContext(RunData data, ListDef list)
   {
      // The filter is added to filters before its criterion is set. This works because the list
      // holds the same object that the following add then fills.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filters.add(filter);
      filter.add("allowance_type", Criteria.EQUAL, this.typeCode);
   }
}
