package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Represent the candidate relative to the LimitEntity bulk group.
 */
public class LimitEntity extends Candidate
{
   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LimitEntity candidate.
    */
   protected LimitEntity()
   {
      super("limitentity");
      // Backed directly by the facility class, so there is no class-path lookup that can fail.
      type = com.oblatro.portal.common.facility.LimitEntity.class;
      instance = new com.oblatro.portal.common.facility.LimitEntity();
   }

   //-----------------------------------------------------------------------
   // XMLConfigurationElement implementation
   //-----------------------------------------------------------------------

   /**
    * @return a list of possible names for this candidate
    */
   public String[] getAliases()
   {
      List aliases = new ArrayList(2);

      aliases.add("limitentity");
      aliases.add("LimitEntity");

      return (String[])aliases.toArray(new String[2]);
   }

   //--------------------------------------------------------------------
   // XMLCandidate implementation
   //--------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   public ReferenceField getReference(String referenceName)
   {
      // Has no references, so every reference name yields null.
      return null;
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Field names are used as given.
      return fieldName;
   }

   /**
    * Returns true iff the user has the permissions to access the candidate.
    * @param runData the RunData of the user
    * @return true iff the user has the permissions to access the candidate
    */
   public boolean hasPermission(RunData runData)
   {
      // Only sy_bank_facility_access is checked; company type is not considered.
      return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "sy_bank_facility_access", ((GTPUser) runData.getUser()).getEntities());
   }

   /**
    * {@inheritDoc}
    */
   public void updateExecutionContext(RunData data, ListDef listDef)
   {

   }

}
