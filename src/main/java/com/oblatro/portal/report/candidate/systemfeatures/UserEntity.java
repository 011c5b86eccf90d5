package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an UserEntity object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 * Adding a UserEntity entry in a join between EntityAccount and UserAccount will only show entries
 * whith a matching entity.
 */
public class UserEntity extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================
	
   public UserEntity()
   {
      // The candidate name "UserEntity" matches the second alias.
      super("UserEntity");
      
      type = com.oblatro.portal.entity.common.UserEntity.class;

      instance = new com.oblatro.portal.entity.common.UserEntity();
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
      List aliases = new ArrayList(2);
      aliases.add("userEntity");
      aliases.add("UserEntity");
      aliases.add("userentity");
      
      // With three aliases, toArray returns a new array of length three; the size-2 argument only
      // sets the element type.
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
