package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This defines common attributes for the table "GTP_SECURITY_TOKEN" in the
 * system.
 */
public class SecurityTokenImpl extends BulkObject implements SecurityToken{

	/**
	 * This is the token id field, used as the key
	 */
	public IdField token_id = new IdField();
	/**
	 * This is the bankId field 
	 */
	public IdField bank_id = new IdField();
	
	/**
	 * This is the bankAbbvName field 
	 */
	public StringField bank_abbv_name = new StringField();
	
	/**
	 * This is the companyAbbvName field 
	 */
	public StringField company_abbv_name = new StringField();
	
	/**
	 * This is the serial number of the token
	 */
	public StringField serial_no = new StringField();
	
	/**
	 * This is the type of the token
	 */
	public StringField type = new StringField();
	
	/**
	 *This field will  contains the  status of the token.	
	 */
	public StringField status = new StringField();
	
	/**
	 * This is the id of the user the token is assigned to
	 */
	public IdField assigned_user_id = new IdField();;
	
	/**
	 * This field contains the action date for the token.	
	 */
	public DateField action_date = new DateField() ;
	
	/**
	 * This field contains the value for the charge type.
	 */
	public StringField charge_type = new StringField();
	
	/**
	 * This is the user who performed the action on the token.
	 */
	public StringField action_by = new StringField ();
	
	/**
	 * This field contains the value for Private token status.
	 */
	public StringField private_token = new StringField();
	
	/**
	 * This field contains the value for source of token.
	 */
	public StringField source = new StringField();
	
	/**
	 * This field contains the remarks for the current operation performed on the token.
	 */
	public StringField remarks = new StringField();
	
	/**
	 * These audit and ownership fields have no accessor-level rules here; they are plain field
	 * objects like the ones above.
	 */
	public DateField created_dttm = new DateField();
	public IdField created_user_id = new IdField();
	public DateField modified_dttm = new DateField();
	public IdField modified_user_id = new IdField();
	public StringField brch_code = new StringField();
	
	public IdField company_id = new IdField();
	
	public StringField entity = new StringField();
	
	public IdField entity_id = new IdField();
	/**
	 * Plain string rather than a field object; while it is null, getGroupId derives a value from
	 * entity_id or bank_abbv_name.
	 */
	private String groupId ;
	/**
	 * Both arrays are stored and returned by reference, so changes a caller makes to the array
	 * show up in this token.
	 */
	private String[] assignedUserIds;
	private String[] assignedUserUUIDs;
	/**
	 * Starts as null and is only changed through setAssigned_user_name.
	 */
	public String assigned_user_name = null;
	/**
	 * Setting a key again replaces its earlier value.
	 */
	private final Map<String, String> customAttributes = new HashMap<String, String>();

	/**
	 * Default constructor.  Initializes all fields.
	 */
	public SecurityTokenImpl(){
		// Runs in the constructor so the field objects are ready before any getter or toString is
		// called.
		initAllFields();
	}

	/**
	 * @return the action_by
	 */
	public StringField getAction_by() {
		return action_by;
	}

	/**
	 * @return the action_date
	 */
	public DateField getAction_date() {
		return action_date;
	}

	/**
	 * @return the assigned_user_id
	 */
	public IdField getAssigned_user_id() {
		return assigned_user_id;
	}

	/**
	 * @return the assigned_user_name
	 */
	@Override
	public String getAssigned_user_name() {
		return assigned_user_name;
	}

	/**
	 * @return the assignedUserIds
	 */
	@Override
	public String[] getAssignedUserIds() {
		return assignedUserIds;
	}

	/**
	 * @return the assignedUserUUIDs
	 */
	@Override
	public String[] getAssignedUserUUIDs() {
		return assignedUserUUIDs;
	}

	/**
	 * @return the token id as audit item id
	 */
	@Override
	public String getAuditItem_Id1(){
		// Uses the token id as the audit item id, so it fails if setToken_id was given null.
		return getToken_id().getStringValue();
	}

	/**
	 * @return the audit type of the token
	 */
	public String getAuditType(){
		// Fixed code, returned for every token whatever its state.
		return ("28");
	}

	/**
	 * @return the bank_abbv_name
	 */
	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}

	/**
	 * @return the bank_id
	 */
	public IdField getBank_id() {
		return bank_id;
	}

	/**
	 * @return the branch code
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	/**
	 * @return the charge_type
	 */
	public StringField getCharge_type() {
		return charge_type;
	}

	/**
	 * @return the company_abbv_name
	 */
	public StringField getCompany_abbv_name() {
		return company_abbv_name;
	}

	/**
	 * @return the company_id
	 */
	public IdField getCompany_id() {
		return company_id;
	}

	/**
	 * @return the created_dttm
	 */
	public DateField getCreated_dttm() {
		return created_dttm;
	}

	/**
	 * @return the created_user_id
	 */
	public IdField getCreated_user_id() {
		return created_user_id;
	}

	/**
	 * Returns null both for a key never set and for a key set to null.
	 */
	@Override
	public String getCustomAttrribute(final String key){
		return this.customAttributes.get(key);
	}

	/**
	 * @return the database table name
	 */
	public String getDatabaseTableName(){
		return ("GTP_SECURITY_TOKEN");
	}

	/**
	 * @return the entity
	 */
	public StringField getEntity() {
		return entity;
	}

	/**
	 * @return the entity_id
	 */
	public IdField getEntity_id() {
		return entity_id;
	}

	/**
	 * Falls back to the entity id, then to the bank abbreviated name, when no group id is set.
	 */
	@Override
	public String getGroupId(){
		// Only null triggers the fallback; a groupId set to "" is returned as is.
		if (groupId==null){
			// An entity id that is null or empty falls through to the bank name, which may itself
			// be null. For example, with no groupId, entity_id "" and bank_abbv_name "B", the
			// result is "B".
			if (!StringUtils.isEmpty(this.getEntity_id().getStringValue())){
				return (getEntity_id().getStringValue());
			}
			return (getBank_abbv_name().getValue());
		}
		return (groupId);
	}

	/**
	 * @return the entity id as group name
	 */
	public String getGroupName(){
		// Always the entity id, even when a groupId has been set, so it can differ from
		// getGroupId.
		return (this.getEntity_id().getStringValue());
	}

	@Override
	public List getKeys(){
		// The single key name must match the token_id field name; a new list is built each call,
		// so callers may change it.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("token_id");
		return arrayOfKeys;
	}

	/**
	 * @return the modified_dttm
	 */
	public DateField getModified_dttm() {
		return modified_dttm;
	}

	/**
	 * @return the modified_user_id
	 */
	public IdField getModified_user_id() {
		return modified_user_id;
	}

	/**
	 * @return the private_token
	 */
	public StringField getPrivate_token() {
		return private_token;
	}

	/**
	 * @return the remarks
	 */
	public StringField getRemarks() {
		return remarks;
	}

	/**
	 * @return the serial_no
	 */
	public StringField getSerial_no() {
		return serial_no;
	}

	/**
	 * @return the source
	 */
	public StringField getSource() {
		return source;
	}

	/**
	 * @return the status
	 */
	public StringField getStatus() {
		return status;
	}

	/**
	 * @return the token_id
	 */
	public IdField getToken_id() {
		return token_id;
	}

	/**
	 * @return the type
	 */
	public StringField getType() {
		return type;
	}

	/**
	 * Final, so subclasses cannot change how the keys are turned into a load; a GTPException from
	 * either step propagates.
	 */
	public final void initialize(final Map keys) throws GTPException{
		retrieveFromDB(getReferences(keys));
	}

	public boolean isEmpty(){
		// Only token_id is checked; a token with other values but no id counts as empty.
		return (token_id.isNull());
	}	

	public boolean isValid(){
		// Always the exact opposite of isEmpty.
		return !(token_id.isNull());
	}

	/**
	 * @param action_date the action_date to set
	 */
	public void setAction_date(DateField action_date) {
		// Replaces the field object itself, so other code still holding the old object no longer
		// sees this token's value.
		this.action_date = action_date;
	}

	/**
	 * @param assigned_user_id the assigned_user_id to set
	 */
	public void setAssigned_user_id(IdField assigned_user_id) {
		this.assigned_user_id = assigned_user_id;
	}

	/**
	 * @param assigned_user_name the assigned_user_name to set
	 */
	public void setAssigned_user_name(String assigned_user_name) {
		this.assigned_user_name = assigned_user_name;
	}
	/**
	 * @param assignedUserIds the assignedUserIds to set
	 */
	@Override
	public void setAssignedUserIds(String[] assignedUserIds) {
		this.assignedUserIds = assignedUserIds;
	}

	/**
	 * @param assignedUserUUIDs the assignedUserUUIDs to set
	 */
	@Override
	public void setAssignedUserUUIDs(String[] assignedUserUUIDs) {
		this.assignedUserUUIDs = assignedUserUUIDs;
	}

	/**
	 * @param bank_abbv_name the bank_abbv_name to set
	 */
	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	/**
	 * @param bank_id the bank_id to set
	 */
	public void setBank_id(IdField bank_id) {
		this.bank_id = bank_id;
	}

	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	/**
	 * @param charge_type the charge_type to set
	 */
	public void setCharge_type(StringField charge_type) {
		this.charge_type = charge_type;
	}

	/**
	 * @param company_abbv_name the company_abbv_name to set
	 */
	public void setCompany_abbv_name(StringField company_abbv_name) {
		this.company_abbv_name = company_abbv_name;
	}

	/**
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @param created_dttm the created_dttm to set
	 */
	public void setCreated_dttm(DateField created_dttm) {
		this.created_dttm = created_dttm;
	}

	/**
	 * @param created_user_id the created_user_id to set
	 */
	public void setCreated_user_id(IdField created_user_id) {
		this.created_user_id = created_user_id;
	}

	@Override	
	public void setCustomAttrribute(final String key, final String value){
		this.customAttributes.put(key, value);
	}

	/**
	 * @param entity the entity to set
	 */
	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	/**
	 * @param entity_id the entity_id to set
	 */
	public void setEntity_id(IdField entity_id) {
		this.entity_id = entity_id;
	}

	/**
	 * @param id the id to set
	 */
	public void setGroupId(final String id){
		groupId = id;
	}

	/**
	 * @param referenceId the token id to set
	 */
	public void setKey(final IdField referenceId){
		// Key and token_id are the same object after this call, keeping getKeys and the key value
		// in step.
		setToken_id(referenceId);
	}

	/**
	 * @param modified_dttm the modified_dttm to set
	 */
	public void setModified_dttm(DateField modified_dttm) {
		this.modified_dttm = modified_dttm;
	}

	/**
	 * @param modified_user_id the modified_user_id to set
	 */
	public void setModified_user_id(IdField modified_user_id) {
		this.modified_user_id = modified_user_id;
	}

	/**
	 * @param private_token the private_token to set
	 */
	public void setPrivate_token(StringField private_token) {
		this.private_token = private_token;
	}

	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(StringField remarks) {
		this.remarks = remarks;
	}

	/**
	 * @param serial_no the serial_no to set
	 */
	public void setSerial_no(StringField serial_no) {
		this.serial_no = serial_no;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(StringField source) {
		this.source = source;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(StringField status) {
		this.status = status;
	}

	/**
	 * @param security_token_id the token_id to set
	 */
	public void setToken_id(IdField security_token_id) {
		this.token_id = security_token_id;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(StringField type) {
		this.type = type;
	}

	@Override
	public String toString(){
		final StringBuilder buffer = new StringBuilder();
		// These null checks only matter if a setter replaced a field object with null.
		if(this.getSerial_no()!=null)
			buffer.append(this.getSerial_no().getName()).append(" : ").append(this.getSerial_no().getValue()).append(",");
		if(this.getStatus()!=null)
			buffer.append(this.getStatus().getName()).append(" : ").append(this.getStatus().getValue()).append(",");
		// getGroupId is called twice and may compute the fallback both times; it is added last,
		// without a trailing comma.
		if(this.getGroupId()!=null)
			buffer.append("Group Id : ").append(this.getGroupId());
		return buffer.toString();
	}
}
