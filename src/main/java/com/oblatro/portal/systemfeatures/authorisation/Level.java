package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * One row of GTP_MATRIX_ROLE, linking a matrix, a role and a company, keyed on matrix_id and
 * level_id.
 */
public class Level extends BulkObject {
   
   public IdField level_id = new IdField();
   public IdField matrix_id = new IdField();
   public IdField role_id = new IdField();
   public IntegerField order_number = new IntegerField();
   public IdField company_id = new IdField();
   public StringField entity = new StringField();
   /**
    * Not one of the public fields; only read here by getAuditText.
    */
   private String roleName;   
   
   /**
    * Default Constructor
    */
   public Level() {
      super();
      // Field initialisers have already run after super(), so initAllFields sees every field.
      initAllFields();
   }
   
   @Override
   public String getAuditText(RunData data) {
      StringBuilder buffer = new StringBuilder();
      // The audit text carries only the role name; an unset name gives "role:null".
      buffer.append("role:").append(getRoleName()).append("\n");
      return buffer.toString();
}

   @Override
   public String getAuditType() {
      return "04";
   }


   /**
    * @return the company_id
    */
   public IdField getCompany_id() {
      return company_id;
   }

   @Override
   public String getDatabaseTableName() {
      return "GTP_MATRIX_ROLE";
   }

   /**
    * @return Returns the entity.
    */
   public StringField getEntity() {
      return entity;
   }

   /**
    * @return the level_id
    */
   public IdField getKey() {
      return level_id;
   }

   /**
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public List getKeys() {
      List arrayOfKeys = new ArrayList();
      // Composite key in the order matrix_id, then level_id.
      arrayOfKeys.add("matrix_id");
      arrayOfKeys.add("level_id");
      return arrayOfKeys;
   }

   /**
    * @return the level_id
    */
   public IdField getLevel_id() {
      return level_id;
   }

   /**
    * @return the matrix_id
    */
   public IdField getMatrix_id() {
      return matrix_id;
   }

   /**
    * Gets the order_number
    * 
    * @return Returns an IntegerField
    */
   public IntegerField getOrder_number() {
      return order_number;
   }

   /**
    * @return the role_id
    */
   public IdField getRole_id() {
      return role_id;
   }

   /**
    * @return String the roleName
    */
   public String getRoleName() {
      return roleName;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void initialize(Map keys) throws GTPException {
      // Loads this row from the database using the references built from the given keys.
      retrieveFromDB(getReferences(keys));
   }

   /**
    * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
    */
   @Override
   public boolean isEmpty() {
      // Empty only when all three ids are null; level_id and entity are not checked.
      if(matrix_id.isNull() && role_id.isNull() && company_id.isNull())
         return true;
      return false;
   }

   /**
    * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
    */
   @Override
   public boolean isValid() {
      // Not the inverse of isEmpty: with only some ids set, the row is neither empty nor valid.
      return !matrix_id.isNull() && !role_id.isNull() && !company_id.isNull();
   }

   /**
    * @param company_id
    *            the company_id to set
    */
   public void setCompany_id(IdField company_id) {
      this.company_id = company_id;
   }

   /**
    * Sets the entity
    * 
    * @param entity The entity to set.
    */
   public void setEntity(StringField entity) {
      this.entity = entity;

   }

   /**
    * @param referenceId
    *            the level_id to set
    */
   public void setKey(IdField referenceId) {
      // Same effect as setLevel_id.
      this.level_id = referenceId;
   }

   /**
    * @param level_id
    *            the level_id to set
    */
   public void setLevel_id(IdField level_id) {
      this.level_id = level_id;
   }

   /**
    * @param matrix_id
    *            the matrix_id to set
    */
   public void setMatrix_id(IdField matrix_id) {
      this.matrix_id = matrix_id;
   }

   /**
    * Sets the order_number
    * 
    * @param order_number
    */
   public void setOrder_number(IntegerField order_number) {
      this.order_number = order_number;
   }

   /**
    * @param role_id
    *            the role_id to set
    */
   public void setRole_id(IdField role_id) {
      this.role_id = role_id;
   }

   /**
    * @param name
    *            String the roleName to set
    */
   public void setRoleName(String name) {
      roleName = name;
   }

}
