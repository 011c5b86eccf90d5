package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Represent the candidate relative to the LimitMaster bulk group.
 */
public class LimitMaster extends Candidate
{
   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LimitMaster candidate.
    */
   protected LimitMaster()
   {
      super("limitmaster");
      // Backed directly by the facility class, so there is no class-path lookup.
      type = com.oblatro.portal.common.facility.LimitMaster.class;
      instance = new com.oblatro.portal.common.facility.LimitMaster();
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

      aliases.add("limitmaster");
      aliases.add("LimitMaster");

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
      ReferenceField ref = null;
      // Expects "Candidate@column", e.g. "LimitEntity@cur_code" gives candidate "LimitEntity" and
      // column "cur_code". A name with no '@' throws StringIndexOutOfBoundsException.
      String candidateReference = referenceName.substring(0, referenceName.indexOf('@'));

      // Matched in any case.
      if ("LimitEntity".equalsIgnoreCase(candidateReference))
      {
         Filter filter = new Filter();
         Candidate facilityLimitEntity = CandidateFactory.newCandidate("LimitEntity");
         // Both sides of the join use the same FACILITY_LIMIT_ID column.
         filter.addJoin(FACILITY_LIMIT_ID, facilityLimitEntity, FACILITY_LIMIT_ID, "LimitEntity");
         ref = new ReferenceField("LimitEntity", facilityLimitEntity.getField(new Column(referenceName.substring(referenceName.indexOf('@') + 1))), facilityLimitEntity, filter);

         return ref;
      }

      // Any other reference yields null rather than being passed to a superclass.
      return ref;
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // The report name limit_cur_code is read from the cur_code column; every other name is
      // unchanged.
      if ("limit_cur_code".equals(fieldName))
      {
         return "cur_code";
      }
      return fieldName;
   }

   /**
    * Returns true iff the user has the permissions to access the candidate.
    * @param runData the RunData of the user
    * @return true iff the user has the permissions to access the candidate
    */
   public boolean hasPermission(RunData runData)
   {
      // Same permission as LimitEntity.
      return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "sy_bank_facility_access", ((GTPUser) runData.getUser()).getEntities());
   }

   /**
    * {@inheritDoc}
    */
   public void updateExecutionContext(RunData data, ListDef listDef)
   {

   }

}
