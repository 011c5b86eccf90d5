package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an bank object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 * Adding a BankData entry in a join between EntityAccount and UserAccount will only show entries
 * whith a matching entity.
 */
public class BankData extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================
	
   public BankData()
   {
      // The candidate name equals the first alias below.
      super("bankData");
      
      // type and instance describe the virtual table used only for filtering; no database table
      // backs this candidate.
      type = com.oblatro.portal.systemfeatures.common.BankData.class;

      instance = new com.oblatro.portal.systemfeatures.common.BankData();
   }


   // ========================================================================
   // ============================ ABSTRACT METHODS ==========================
   // ========================================================================

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
    */
   @Override
   public String[] getAliases()
   {
      // The two aliases differ only in the case of the first letter, so both spellings are listed.
      List aliases = new ArrayList(2);
      aliases.add("bankData");
      aliases.add("BankData");
      
      return (String[]) aliases.toArray(new String[2]);
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
    */
   @Override
   public ReferenceField getReference(String aReferenceFieldName)
   {
      // This candidate has no reference fields, so every lookup yields null.
      return null;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
    */
   @Override
   public String getTranslatedFieldName(String aName)
   {
      return aName;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
    */
   @Override
   public boolean hasPermission(RunData someRunData)
   {
      // No permission check applies, so any user may use this candidate.
      return true;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData, ListDef)
    */
   @Override
   public void updateExecutionContext(RunData someRunData,ListDef listDef )
   {
      // Adds no filter, so rows are not restricted per user.
      return;
   } 
}
