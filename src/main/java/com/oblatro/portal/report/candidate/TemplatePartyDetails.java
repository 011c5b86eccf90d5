/*
 * Binds the TemplatePartyDetails report candidate directly to the product's TemplatePartyDetails
 * class and registers two alias names for it. It defines no reference fields, grants every user
 * access, leaves field names untranslated and changes nothing in the execution context.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class TemplatePartyDetails extends Transaction
{
   public TemplatePartyDetails()
   {
      super("TemplatePartyDetails");
      type = com.oblatro.portal.product.common.TemplatePartyDetails.class;
      instance = new com.oblatro.portal.product.common.TemplatePartyDetails();
   }

   public String[] getAliases()
   {
      List<String> aliases = new ArrayList<String>(2);
      aliases.add("TemplatePartyDetails");
      aliases.add("Template_Party_Details");

      return aliases.toArray(new String[2]);
   }

   /**
    * Returning null means no field name resolves to a reference here.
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
