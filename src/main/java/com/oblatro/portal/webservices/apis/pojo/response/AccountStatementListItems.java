package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Every statement-line field is a String, including the dates, deposit, withdrawal and running
 * balance. No parsing or formatting happens here; amounts are stored and returned exactly as the
 * text they were given.
 */
public class AccountStatementListItems extends RestAPIResponseObjectData {
	
	private String value;
	private String label;
	private String linepost_date;
	private String linevalue_date;
	private String accountdescription;
	private String linedeposit;
	private String linewithdrawal;
	private String linerunbal_booked;
	private String account_id;
	/**
	 * The capital letter does not carry into the bean property. The accessors name the property
	 * entityAccountentityabbv_name, so that is the name seen through getters and setters.
	 */
	private String EntityAccountentityabbv_name;
	private String accountowner_type;
	private String lineline_id;
/**
 * @return the linevalue_date
 */
public String getLinevalue_date() {
	return linevalue_date;
}
/**
 * @param linevalue_date the linevalue_date to set
 */
public void setLinevalue_date(String linevalue_date) {
	this.linevalue_date = linevalue_date;
}
/**
 * @return the accountdescription
 */
public String getAccountdescription() {
	return accountdescription;
}
/**
 * @param accountdescription the accountdescription to set
 */
public void setAccountdescription(String accountdescription) {
	this.accountdescription = accountdescription;
}
/**
 * @return the linedeposit
 */
public String getLinedeposit() {
	return linedeposit;
}
/**
 * @param linedeposit the linedeposit to set
 */
public void setLinedeposit(String linedeposit) {
	this.linedeposit = linedeposit;
}
/**
 * @return the linewithdrawal
 */
public String getLinewithdrawal() {
	return linewithdrawal;
}
/**
 * @param linewithdrawal the linewithdrawal to set
 */
public void setLinewithdrawal(String linewithdrawal) {
	this.linewithdrawal = linewithdrawal;
}
/**
 * @return the linerunbal_booked
 */
public String getLinerunbal_booked() {
	return linerunbal_booked;
}
/**
 * @param linerunbal_booked the linerunbal_booked to set
 */
public void setLinerunbal_booked(String linerunbal_booked) {
	this.linerunbal_booked = linerunbal_booked;
}
/**
 * @return the account_id
 */
public String getAccount_id() {
	return account_id;
}
/**
 * @param account_id the account_id to set
 */
public void setAccount_id(String account_id) {
	this.account_id = account_id;
}
/**
 * @return the entityAccountentityabbv_name
 */
public String getEntityAccountentityabbv_name() {
	return EntityAccountentityabbv_name;
}
/**
 * @param entityAccountentityabbv_name the entityAccountentityabbv_name to set
 */
public void setEntityAccountentityabbv_name(String entityAccountentityabbv_name) {
	// Works without "this." only because the parameter differs from the field in the case of its
	// first letter. If the two names matched, the parameter would be assigned to itself and the
	// field would never change.
	EntityAccountentityabbv_name = entityAccountentityabbv_name;
}
/**
 * @return the accountowner_type
 */
public String getAccountowner_type() {
	return accountowner_type;
}
/**
 * @param accountowner_type the accountowner_type to set
 */
public void setAccountowner_type(String accountowner_type) {
	this.accountowner_type = accountowner_type;
}
/**
 * @return the lineline_id
 */
public String getLineline_id() {
	return lineline_id;
}
/**
 * @param lineline_id the lineline_id to set
 */
public void setLineline_id(String lineline_id) {
	this.lineline_id = lineline_id;
}
/**
 * @return the value
 */
public String getValue() {
	return value;
}
/**
 * @param value the value to set
 */
public void setValue(String value) {
	this.value = value;
}
/**
 * @return the label
 */
public String getLabel() {
	return label;
}
/**
 * @param label the label to set
 */
public void setLabel(String label) {
	this.label = label;
}
/**
 * @return the linepost_date
 */
public String getLinepost_date() {
	return linepost_date;
}
/**
 * @param linepost_date the linepost_date to set
 */
public void setLinepost_date(String linepost_date) {
	this.linepost_date = linepost_date;
}

}
