/*
 * Virtual report candidate for entities, used for filtering and to reach related data.
 * getReference resolves 'Reference@column' names either to an EntityReference candidate joined
 * from company_id to its customer_id, or to an ObjectData candidate read from the
 * GTP_ENTITY_OBJECTDATA table and outer-joined on company_id. The ObjectData branch configures its
 * candidate, table and own filter before building the reference, so these settings travel with
 * that candidate. The other overrides grant permission, keep field names and leave the execution
 * context untouched.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.candidate.objectdata.ObjectData;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an entity object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 * Adding a Entity entry in a join between EntityAccount and UserAccount will only show entries
 * whith a matching entity.
 */
public class Entity extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================
	
   public Entity()
   {
      super("entity");
      
      type = com.oblatro.portal.entity.common.Entity.class;

      instance = new com.oblatro.portal.entity.common.Entity();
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
      aliases.add("entity");
      aliases.add("Entity");
      
      return (String[]) aliases.toArray(new String[2]);
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
    */
   @Override
   public ReferenceField getReference(String aReferenceFieldName)
   {
      ReferenceField ref;

      // Everything before the first '@' selects the branch below; the input must contain '@' or
      // substring throws.
      String referenceName =
         aReferenceFieldName.substring(0, aReferenceFieldName.indexOf('@'));

      // Case-insensitive match on the reference name; the text after '@' becomes the column read
      // from EntityReference.
      if ("EntityReference".equalsIgnoreCase(referenceName))
      {
         Candidate entityReference = CandidateFactory.newCandidate("EntityReference");
         Filter filter = new Filter();
         filter.addJoin("company_id", entityReference, "customer_id", "EntityReference");
         ref = new ReferenceField("EntityReference",
            entityReference.getField(new Column(
                  aReferenceFieldName.substring(aReferenceFieldName.indexOf('@')+1))),
                  entityReference,
                  filter);
         return ref;
      } 
      
      // Passes when the reference name is a prefix of 'ObjectDataString', such as 'ObjectData' or
      // 'ObjectDataString' itself, and unlike the check above it is case-sensitive; the same name
      // picks the candidate class from the factory, which is then cast to ObjectData.
      if ("ObjectDataString".startsWith(referenceName))
      {
         ObjectData objectData =
            ((ObjectData)CandidateFactory.newCandidate(referenceName));
         // The column part is used three times: as the candidate's name, in a filter on its name
         // column that goes into the candidate's own filter list, and as the field read into the
         // reference, so for 'ObjectData@color' all three use 'color'.
         objectData.setName(aReferenceFieldName.substring(aReferenceFieldName.indexOf('@')+1) );
         objectData.setDatabaseTableName("GTP_ENTITY_OBJECTDATA");
         Filter filter = new Filter();
         filter.addOuterJoin("name", aReferenceFieldName.substring(aReferenceFieldName.indexOf('@')+1));
         objectData.getFilters().add(filter);
         
         filter = new Filter();
         // The join back to the entity uses company_id on both sides and carries the full
         // reference name as its label, so each distinct 'ObjectData@item' reference gets its own
         // label.
         filter.addOuterJoin("company_id", objectData, "company_id", aReferenceFieldName);
         ref = new ReferenceField(aReferenceFieldName,
            objectData.getField(new Column(
                  aReferenceFieldName.substring(aReferenceFieldName.indexOf('@')+1))),
                  objectData,
                  filter);
         return ref;
      } 
      
      // Any other reference name yields null.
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
      return true;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData, ListDef)
    */
   @Override
   public void updateExecutionContext(RunData someRunData,ListDef listDef )
   {
      return;
   } 
}
