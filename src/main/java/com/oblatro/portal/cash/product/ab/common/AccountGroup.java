package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountGroup extends BulkObject {

  /**
   * @uml.property name="group_id"
   * @uml.associationEnd 
   */
  public IdField group_id;
  
  /**
   * @uml.property name="group_name"
   * @uml.associationEnd 
   */
  public StringField group_name;
  
  /**
   * @uml.property name="group_type"
   * @uml.associationEnd 
   */
  public StringField group_type;

  /**
   * @uml.property name="user_id"
   * @uml.associationEnd 
   */
  public IdField user_id;
  
  /**
* @uml.property name="date_time"
* @uml.associationEnd 
*/
public TimeField date_time;

  /**
   * Constructor for AccountGroup. 
   */
  public AccountGroup() {
    super();
    group_id = new IdField();
    group_name = new StringField(35);
    group_type = new StringField(35);
    user_id = new IdField();
    date_time = new TimeField();
    initAllFields();
  }

  /**
   * Returns the groupId.
   * @return IdField
   */
  public IdField getGroup_id() {
    return group_id;
  }

  /**
   * Sets the groupId.
   * @param groupId groupId
   */
  public void setGroup_id(IdField groupId) {
    this.group_id = groupId;
  }

  /**
   * Returns the groupName.
   * @return StringField
   */
  public StringField getGroup_name() {
    return group_name;
  }

  /**
   * Sets the groupName.
   * @param groupName groupName
   */
  public void setGroup_name(StringField groupName) {
    this.group_name = groupName;
  }

  /**
   * Returns the groupType.
   * @return StringField
   */
  public StringField getGroup_type() {
    return group_type;
  }

  /**
   * Sets the groupType.
   * @param groupType groupType
   */
  public void setGroup_type(StringField groupType) {
    this.group_type = groupType;
  }

  /**
   * Returns the userId.
   * @return IdField
   */
  public IdField getUser_id() {
    return user_id;
  }

  /**
   * Sets the userId.
   * @param userId userId
   */
  public void setUser_id(IdField userId) {
    this.user_id = userId;
  }
  /**
   * Sets the timestamp.
   * @param newTimestamp newTimestamp
   */
  public void setTimestamp(Timestamp newTimestamp){
  date_time.setValue(newTimestamp);
  }
  /**
   * Returns the timestamp.
   * @return java.sql.Timestamp date_time
   */
  public Timestamp getTimestamp(){
  return date_time.getValue(); 
  }
  /**
   * Returns the next id from the group sequence.
 * @return Integer
 * @throws GTPException
 */
public static Integer generateId() throws GTPException{
    try
    {
        return new Integer( Utils.getNextId("GTP_USER_GROUP_SEQ") );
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
    return "GTP_USER_GROUP";
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
   */
  public List<String> getKeys() {
    List<String> arrayOfKeys = new ArrayList<String>();
    arrayOfKeys.add("group_id");
    arrayOfKeys.add("group_name");
    arrayOfKeys.add("group_type");
    arrayOfKeys.add("user_id");
    
    return arrayOfKeys;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
   */
  public boolean isEmpty() {
    if (group_id.isNull()
    || group_name.isNull()
    || group_type.isNull()
    || user_id.isNull()) {
      return true;
    }

    return false;
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
   */
  public boolean isValid() {
    if (group_id.isNull()
       || group_name.isNull()
       || group_type.isNull()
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
    
    super.saveIntoDB();
  }
  
 
  
}
