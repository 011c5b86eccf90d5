package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountGroupMapping extends BulkObject {

  /**
   * @uml.property name="id"
   * @uml.associationEnd 
   */
  public IdField id;
  
  /**
   * @uml.property name="group_id"
   * @uml.associationEnd 
   */
  public IdField group_id;
  
  /**
   * @uml.property name="user_id"
   * @uml.associationEnd 
   */
  public IdField user_id;
  
  /**
   * @uml.property name="account_type"
   * @uml.associationEnd 
   */
  public StringField account_type;
  
  /**
   * @uml.property name="account_id"
   * @uml.associationEnd 
   */
  public IdField account_id;

  /**
   * Constructor for AccountGroupMapping. 
   */
  public AccountGroupMapping() {
    super();
    id = new IdField();
    group_id = new IdField();
    user_id = new IdField();
    account_type = new StringField(35);
    account_id = new IdField();
    initAllFields();
  }
  
  /**
   * @return the id
   */
  public IdField getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(IdField id) {
    this.id = id;
  }

  /**
   * @return the groupId
   */
  public IdField getGroup_id() {
    return group_id;
  }

  /**
   * @param groupId the groupId to set
   */
  public void setGroup_id(IdField groupId) {
    this.group_id = groupId;
  }

  /**
   * @return the userId
   */
  public IdField getUser_id() {
    return user_id;
  }

  /**
   * @param userId the userId to set
   */
  public void setUser_id(IdField userId) {
    this.user_id = userId;
  }
  
  /**
   * @return the accountId
   */
  public IdField getAccount_id() {
    return account_id;
  }

  /**
   * @param accountId the accountId to set
   */
  public void setAccount_id(IdField accountId) {
    this.account_id = accountId;
  }

  /**
   * @return the accountType
   */
  public StringField getAccount_type() {
    return account_type;
  }

  /**
   * @param accountType the accountType to set
   */
  public void setAccount_type(StringField accountType) {
    this.account_type = accountType;
  }
 
  /**
   * Returns the next id from the group mapping sequence.
 * @return Integer
 * @throws GTPException
 */
private static Integer generateId() throws GTPException{
    try
    {
        return new Integer( Utils.getNextId("GTP_USER_GROUP_MAPPING_SEQ") );
    }
    catch(Exception Le){
    throw new GTPException(null, "Cross reference Id Generator", Le);
} 
  }
  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
   */
  public String getAuditType() {
    return null;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
   */
  public String getDatabaseTableName() {
    return "GTP_USER_GROUP_MAPPING";
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
   */
  public List<String> getKeys() {
    
    List<String> arrayOfKeys = new ArrayList<String>();
    arrayOfKeys.add("id");    
    arrayOfKeys.add("group_id");
    arrayOfKeys.add("account_id");
    arrayOfKeys.add("account_type");
    arrayOfKeys.add("user_id");

    return arrayOfKeys;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
   */
  public boolean isEmpty() {
    if (id.isNull()
    || group_id.isNull()
    || account_type.isNull()
    || account_id.isNull()
    || user_id.isNull()) {
      return true;
    }

    return false;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
   */
  public boolean isValid() {
    if (id.isNull()
    || group_id.isNull()
    || account_type.isNull()
    || account_id.isNull()
    || user_id.isNull()) {
      return false;
    }
    return true;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#initialize(Map)
   * @param key key
   * @throws GTPException GTPException
   */
  protected void initialize(Map key) throws GTPException {
    retrieveFromDB(getReferences(key));
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#saveIntoDB()
   * @throws GTPException GTPException
   */
  public void saveIntoDB() throws GTPException {
    if(getId().isNull()){
    getId().setValue(generateId()); 
    }
    super.saveIntoDB();
  }
  
}
