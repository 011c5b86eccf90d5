package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;

public interface SecurityToken
{
   /**
    * getAction_by method
    *
    * @return the action_by
    */
   public StringField getAction_by();

   /**
    * getAction_date method
    *
    * @return the action_date
    */
   public DateField getAction_date();

   /**
    * getAssigned_user_id method
    *
    * @return the assigned_user_id
    */
   public IdField getAssigned_user_id();

   /**
    * getAssigned_user_name method
    *
    * @return the assigned_user_name
    */
   public String getAssigned_user_name();

   /**
    * getAssignedUserIds method
    * @return String[]
    */
   public String[] getAssignedUserIds();

   /**
    * getAssignedUserUUIDs method
    * @return String[]
    */
   public String[] getAssignedUserUUIDs();

   /**
    * getBank_abbv_name method
    *
    * @return the bank_abbv_name
    */
   public StringField getBank_abbv_name();

   /**
    * getBank_id method
    *
    * @return the bank_id
    */
   public IdField getBank_id();

   /**
    * getCharge_type method
    *
    * @return the charge_type
    */
   public StringField getCharge_type();

   /**
    * getCompany_abbv_name method
    *
    * @return the company_abbv_name
    */
   public StringField getCompany_abbv_name();

   /**
    * getCompany_id method
    *
    * @return the company_id
    */
   public IdField getCompany_id();

   /**
    * getCreated_dttm method
    *
    * @return the created_dttm
    */
   public DateField getCreated_dttm();

   /**
    * Method getCustomAttrribute.
    * @param key
    * @return the attribute value
    */
   public String getCustomAttrribute(String key);
   
   /**
    * getEntity method
    *
    * @return the entity
    */
   public StringField getEntity();

   /**
    * getEntity_id method
    *
    * @return the entity_id
    */
   public IdField getEntity_id();

   /**
    * Method getGroupId.
    * @return String
    */
   public String getGroupId();
   
   /**
    * Method getGroupName.
    * @return String
    */
   public String getGroupName();
   
   /**
    * getModified_dttm method
    *
    * @return the modified_dttm
    */
   public DateField getModified_dttm();

   /**
    * getModified_user_id method
    *
    * @return the modified_user_id
    */
   public IdField getModified_user_id();

   /**
    * getPrivate_token method
    *
    * @return the private_token
    */
   public StringField getPrivate_token();

   /**
    * getRemarks method
    *
    * @return the remarks
    */
   public StringField getRemarks();

   /**
    * getSerial_no method
    *
    * @return the serial_no
    */
   public StringField getSerial_no();

   /**
    * getSource method
    *
    * @return the source
    */
   public StringField getSource();

   /**
    * getStatus method
    *
    * @return the status
    */
   public StringField getStatus();

   /**
    * getToken_id method
    *
    * @return the token_id
    */
   public IdField getToken_id();

   /**
    * getType method
    *
    * @return the type
    */
   public StringField getType();

   /**
    * isEmpty method
    *
    * @return
    */
   public boolean isEmpty();

   /**
    * isValid method
    *
    * @return
    */
   public boolean isValid();
   
   /**
    * setAction_date method
    *
    * @param action_date the action_date to set
    */
   public void setAction_date(DateField action_date);

   /**
    * setAssigned_user_id method
    *
    * @param assignId the assigned_user_id to set
    */
   public void setAssigned_user_id(IdField assignId);

   /**
    * setAssigned_user_name method
    *
    * @param assignUNam the assigned_user_name to set
    */
   public void setAssigned_user_name(final String assignUNam);

   /**
    * setAssignedUserIds method
    * @param assignedUserIds String[]
    */
   public void setAssignedUserIds(String[] assignedUserIds);
   
   /**
    * setAssignedUserUUIDs method
    * @param assignedUserUUIDs String[]
    */
   public void setAssignedUserUUIDs(String[] assignedUserUUIDs);
   
   /**
    * setBank_abbv_name method
    *
    * @param bank_abbv_name the bank_abbv_name to set
    */
   public void setBank_abbv_name(StringField bank_abbv_name);

   /**
    * setBank_id method
    *
    * @param bank_id the bank_id to set
    */
   public void setBank_id(IdField bank_id);

   /**
    * Sets the branch code wrapper. DBSecurityTokenService copies the branch code from master to
    * tnx together with company_id, entity and entity_id.
    */
   public void setBrch_code(StringField brch_code);

   /**
    * setCharge_type method
    *
    * @param charge_type the charge_type to set
    */
   public void setCharge_type(StringField charge_type);

   /**
    * setCompany_abbv_name method
    *
    * @param company_abbv_name the company_abbv_name to set
    */
   public void setCompany_abbv_name(StringField company_abbv_name);

   /**
    * setCompany_id method
    *
    * @param company_id the company_id to set
    */
   public void setCompany_id(IdField company_id);

   /**
    * setCreated_dttm method
    *
    * @param created_dttm the created_dttm to set
    */
   public void setCreated_dttm(DateField created_dttm);

   /**
    * Method setCustomAttrribute.
    * @param key
    * @param value void
    */
   public void setCustomAttrribute(String key, String value);
   
   /**
    * Method setGroupId.
    * @param groupId void
    */
   public void setGroupId(final String groupId);
   
   /**
    * setModified_dttm method
    *
    * @param modified_dttm the modified_dttm to set
    */
   public void setModified_dttm(DateField modified_dttm);

   /**
    * setModified_user_id method
    *
    * @param modifiedId the modified_user_id to set
    */
   public void setModified_user_id(IdField modifiedId);

   /**
    * setPrivate_token method
    *
    * @param private_token the private_token to set
    */
   public void setPrivate_token(StringField private_token);

   /**
    * setRemarks method
    *
    * @param remarks the remarks to set
    */
   public void setRemarks(StringField remarks);

   /**
    * setSerial_no method
    *
    * @param serial_no the serial_no to set
    */
   public void setSerial_no(StringField serial_no);

   /**
    * setSource method
    *
    * @param source the source to set
    */
   public void setSource(StringField source);

   /**
    * setStatus method
    *
    * @param status the status to set
    */
   public void setStatus(StringField status);

   /**
    * setToken_id method
    *
    * @param token_id the token_id to set
    */
   public void setToken_id(IdField token_id);
}
