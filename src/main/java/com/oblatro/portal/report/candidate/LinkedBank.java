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
 * Represent the candidate relative to the LinkedBank bulk group.
 */
public class LinkedBank extends Candidate
{
   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LinkedBank candidate.
    */
   protected LinkedBank()
   {
      super("linkedbank");
      // Backed by LinkedBankBulk rather than a product class, so construction has no lookup that
      // can fail.
      type = LinkedBankBulk.class;
      instance = new LinkedBankBulk();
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

      aliases.add("linkedbank");
      aliases.add("LinkedBank");

      return (String[])aliases.toArray(new String[2]);
   }

   //--------------------------------------------------------------------
   // XMLCandidate implementation
   //--------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   public ReferenceField getReference(String fieldName)
   {
      // Has no references, so every name yields null.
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
        // Only linked_bank_access is checked; company type is not considered.
        return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "linked_bank_access", ((GTPUser) runData.getUser()).getEntities());
   }

    /**
     * {@inheritDoc}
     */
    public void updateExecutionContext(RunData data, ListDef listdef)
    {
    }
}
