package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Same shape as Level but stored in GTP_MATRIX_ROLE_TNX. It adds tnx_id, maker and checker ids and
 * timestamps, and the mc type and status codes.
 */
public class LevelTnx extends BulkObject {
   
   public IdField level_id = new IdField();
   public IdField matrix_id = new IdField();
   public IdField role_id = new IdField();
   public IntegerField order_number = new IntegerField();
   public IdField company_id = new IdField();
   public StringField entity = new StringField();

   /**
    * @return the tnx_id
    */
   public StringField getTnx_id() {
      return tnx_id;
   }

   /**
    * @param tnx_id the tnx_id to set
    */
   public void setTnx_id(StringField tnx_id) {
      this.tnx_id = tnx_id;
   }

   /**
    * @return the maker_id
    */
   public IntegerField getMaker_id() {
      return maker_id;
   }

   /**
    * @param maker_id the maker_id to set
    */
   public void setMaker_id(IntegerField maker_id) {
      this.maker_id = maker_id;
   }

   /**
    * @return the checker_id
    */
   public IntegerField getChecker_id() {
      return checker_id;
   }

   /**
    * @param checker_id the checker_id to set
    */
   public void setChecker_id(IntegerField checker_id) {
      this.checker_id = checker_id;
   }

   /**
    * @return the maker_dttm
    */
   public DateField getMaker_dttm() {
      return maker_dttm;
   }

   /**
    * @param maker_dttm the maker_dttm to set
    */
   public void setMaker_dttm(DateField maker_dttm) {
      this.maker_dttm = maker_dttm;
   }

   /**
    * @return the checker_dttm
    */
   public DateField getChecker_dttm() {
      return checker_dttm;
   }

   /**
    * @param checker_dttm the checker_dttm to set
    */
   public void setChecker_dttm(DateField checker_dttm) {
      this.checker_dttm = checker_dttm;
   }

   /**
    * @return the mc_tnx_type_code
    */
   public StringField getMc_tnx_type_code() {
      return mc_tnx_type_code;
   }

   /**
    * @param mc_tnx_type_code the mc_tnx_type_code to set
    */
   public void setMc_tnx_type_code(StringField mc_tnx_type_code) {
      this.mc_tnx_type_code = mc_tnx_type_code;
   }

   /**
    * @return the mc_tnx_stat_code
    */
   public StringField getMc_tnx_stat_code() {
      return mc_tnx_stat_code;
   }

   /**
    * @param mc_tnx_stat_code the mc_tnx_stat_code to set
    */
   public void setMc_tnx_stat_code(StringField mc_tnx_stat_code) {
      this.mc_tnx_stat_code = mc_tnx_stat_code;
   }

   /**
    * Declared after the accessors, but all field initialisers run before the constructor body, so
    * initAllFields still sees these fields.
    */
   public IntegerField maker_id = new IntegerField();
   public IntegerField checker_id = new IntegerField();
   public StringField tnx_id = new StringField();
   public DateField maker_dttm = new DateField();
   public DateField checker_dttm = new DateField();
   public StringField mc_tnx_type_code = new StringField();
   public StringField mc_tnx_stat_code = new StringField();
   /**
    * Not one of the public fields; only read here by getAuditText.
    */
   private String roleName;   
   
   /**
    * Default Constructor
    */
   public LevelTnx() {
      super();
      // Runs after every field initialiser, including the fields declared lower in the class.
      initAllFields();
   }
   
   @Override
   public String getAuditText(RunData data) {
      StringBuilder buffer = new StringBuilder();
      // Only the role name is audited; an unset name gives "role:null".
      buffer.append("role:").append(getRoleName()).append("\n");
      return buffer.toString();
}

   @Override
   public String getAuditType() {
      // Same audit type as Level.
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
      // Separate table from Level, with the same key columns.
      return "GTP_MATRIX_ROLE_TNX";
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
      // The key is matrix_id then level_id; tnx_id is not part of it.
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
      // Unlike Level, role_id is ignored, so a row with only matrix_id or company_id set is
      // non-empty.
      if(matrix_id.isNull() && company_id.isNull())
         return true;
      return false;
   }

   /**
    * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
    */
   @Override
   public boolean isValid() {
      // Unlike Level, a row without role_id can still be valid. With only one of the two ids set,
      // it is neither empty nor valid.
      return !matrix_id.isNull() && !company_id.isNull();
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
