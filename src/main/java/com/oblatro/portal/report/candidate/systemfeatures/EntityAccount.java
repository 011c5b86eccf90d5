/*
 * Virtual report candidate that links accounts to entities and limits report rows to what the
 * current user may see. getReference outer-joins an entity or userEntity candidate on entity_id.
 * updateExecutionContext builds one global OR filter: rows whose entity abbreviation is among the
 * entities the user holds the permission for, plus rows with no entity at all. buildEntityFilter
 * does the check for each entity, requiring both the entity's ACL and the user's ACL to grant the
 * permission for the group named 'company/entity'.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an entityAccount object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 */
public class EntityAccount extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================

   /**
    * Define the reference name for an entity.
    */
   private static final String ENTITY = "entity";
   /**
    * Define the reference name for an UserEntity.
    */
   private static final String USERENTITY = "userEntity";

   public EntityAccount()
   {
      super("EntityAccount");

      type = com.oblatro.portal.cash.product.ab.common.EntityAccount.class;

      instance = new com.oblatro.portal.cash.product.ab.common.EntityAccount();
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
      aliases.add("entityAccount");
      aliases.add("EntityAccount");
      aliases.add("entityaccount");

      // toArray allocates a larger array when the one passed is too small, so all three aliases
      // are returned.
      return (String[]) aliases.toArray(new String[2]);
   }

   /**
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
    */
   @Override
   public ReferenceField getReference(String rfn)
   {
      ReferenceField ref;

      // Text before the first '@' picks the reference and text after it the column; without '@'
      // substring throws.
      String name = rfn.substring(0, rfn.indexOf('@'));

      // Case-insensitive, so 'Entity@abbv_name' and 'entity@abbv_name' both join the entity
      // candidate on entity_id.
      if (name.equalsIgnoreCase(ENTITY))
      {
         Candidate entity = CandidateFactory.newCandidate(ENTITY);
         Filter filter = new Filter();

         filter.addOuterJoin("entity_id", entity, "entity_id", ENTITY);
         ref =
            new ReferenceField(ENTITY,
                    entity.getField(new Column(rfn.substring(rfn.indexOf('@') + 1))), entity, filter);

         return ref;
      }

      if (name.equalsIgnoreCase(USERENTITY))
      {
         Candidate userentity = CandidateFactory.newCandidate(USERENTITY);
         Filter filter = new Filter();

         filter.addOuterJoin("entity_id", userentity, "entity_id", ENTITY);
         ref =
            new ReferenceField(USERENTITY, userentity.getField(new Column(rfn.substring(rfn
               .indexOf('@') + 1))), userentity, filter);

         return ref;
      }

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
   public void updateExecutionContext(RunData someRunData, ListDef listDef)
   {
      // Both casts require the request data to be a GTPRunData whose user is a GTPUser.
      GTPUser user = (GTPUser) someRunData.getUser();
      GTPAccessControlList userAcl = ((GTPRunData) someRunData).getUserAcl();

      Filter filter = new Filter();
      // With OR set, a row has to meet only one of the conditions added below, which is what lets
      // the unlinked accounts through alongside the permitted entities.
      filter.setGlobal(true);
      filter.setOr(true);

      // This will add a filter on EntityAccount@entity@abbvName
      if (user.hasEntities())
      {
         // Users without entities skip this, leaving only the is-null condition, so they see only
         // accounts not linked to any entity.
         buildEntityFilter(user, userAcl, filter, listDef.permission);
      }

      // Also accept accounts that are not linked to any entity
      filter.addIsNull( ENTITY );        
      // Registered on this candidate; each call adds another filter instead of replacing an
      // earlier one.
      this.addFilter(filter);
      return;
   }

   /**
    * Enhance the filter with the entities of the user that grant the permission.
    * 
    * @param user the current user
    * @param acl the user access control list
    * @param filter the filter to enhance
    * @param permission the permission to check, or empty to use the product permission
    */
   private void buildEntityFilter(GTPUser user, GTPAccessControlList acl, Filter filter,
      String permission)
   {
      // Reused buffer for the 'companyAbbv/entityAbbv' group name; for company C1 and entity E1 it
      // holds 'C1/E1'.
      StringBuilder entityGroupName = new StringBuilder();
      Iterator ite = user.getEntities().iterator();
      com.oblatro.portal.entity.common.Entity entity;
      List entityList = new ArrayList();

      while (ite.hasNext())
      {
         entity = (com.oblatro.portal.entity.common.Entity) ite.next();

         entityGroupName.append(entity.getCompany_abbv_name().getStringValue())
            .append('/').append(entity.getAbbv_name().getValue());

         try
         {
            GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id()
               .getStringValue(), entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id()
               .getStringValue(), entity.getAbbv_name().getStringValue());
            // A non-empty permission argument wins; null or empty falls back to the AB product
            // permission, chosen by whether the user is a customer.
            String permissionToCheck="";
            if ( (!"".equals(permission)) && (permission != null))
            {
               permissionToCheck = permission ;
            }
            else
            {
               permissionToCheck = GTPSecurityCheck.getProductPermission("AB",GTPSecurity.isCustomer(user));
            }
            // Both checks must pass: the entity's ACL must grant the permission to the group, and
            // the user's own ACL must grant it for that group name.
            if (entityAcl.hasPermission(permissionToCheck,GTPSecurity.getGroup(entityGroupName.toString())))
            {
               if (GTPSecurityCheck.hasPermission( user.getACL(), permissionToCheck, entityGroupName.toString()))
               {
                  entityList.add(new StringValue(entity.getAbbv_name().getValue()));
               }
            }
         }
         catch (Exception e)
         {
            // A failure while checking one entity is wrapped in a GTPException and not rethrown,
            // so that entity is left out and the loop goes on.
            new GTPException(e);
         }
         // Cleared after the try block, so it also runs when the check throws; without it the next
         // group name would be appended to this one.
         entityGroupName.setLength(0);
      }

      // A single IN condition on entity@abbv_name holds every permitted abbreviation collected
      // above.
      filter.addIn(ENTITY + "@abbv_name", (StringValue[]) entityList
         .toArray(new StringValue[entityList.size()]));
   }
}
