/*
 * Binds the variation_master report candidate to the MasterVariation product class and registers
 * "variation_master" and "VariationMaster" as its aliases. It offers no reference fields, grants
 * access to every user, returns field names untranslated and makes no change to the execution
 * context.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.MasterVariation;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class VariationMaster extends Candidate
{
   protected VariationMaster()
   {
      super("variation_master");
      type = MasterVariation.class;
      instance = new MasterVariation();
   }

   public String[] getAliases()
   {
      List<String> aliases = new ArrayList<String>(2);
      aliases.add("variation_master");
      aliases.add("VariationMaster");

      return aliases.toArray(new String[2]);
   }

   /**
    * A null result means no field name maps to a reference.
    */
   public ReferenceField getReference(String fieldName)
   {
      return null;
   }

   public boolean hasPermission(RunData runData)
   {
      return true;
   }
   
   public String getTranslatedFieldName(String fieldName)
   {
      return fieldName;
   }
   
   public void updateExecutionContext(RunData rundata, ListDef listDef)
   {
      return ;
   }
}
