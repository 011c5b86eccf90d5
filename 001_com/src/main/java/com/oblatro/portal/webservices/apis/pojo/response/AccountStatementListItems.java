/*
 * Holds one row of an account statement list as thirteen plain strings: a value and label pair,
 * plus eleven line and account fields such as linepost_date, linedeposit and account_id. Every
 * setter stores its argument as given and every getter returns it unchanged. Nothing is parsed,
 * trimmed or HTML-cleaned, so dates and amounts keep whatever text the producer supplied.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class AccountStatementListItems extends RestAPIResponseObjectData {

	/**
	 * value and label are independent of the line fields below. No setter fills one field from
	 * another, so each must be set on its own.
	 */
	private String value;
	private String label;
	
	
    /**
     * Dates and amounts are kept as text, so comparing or summing them means parsing first. As
     * strings, "10.00" sorts before "9.00" because '1' comes before '9'.
     */
    private String linepost_date;
    private String linevalue_date;
	private String accountdescription;	
	private String linedeposit;
	private String linewithdrawal;	
    private String linerunbal_booked;	    
    private String account_id;	    
    /**
     * This is the only field whose name begins with a capital letter, and its accessors keep that
     * spelling after get and set.
     */
    private String EntityAccountentityabbv_name;	    
    private String accountowner_type;
    private String lineline_id;
    private String linetnx_type;
	
    public String getLinevalue_date() {
        return linevalue_date;
    }

    public void setLinevalue_date(String linevalue_date) {
        this.linevalue_date = linevalue_date;
    }

    public String getAccountdescription() {
        return accountdescription;
    }

    public void setAccountdescription(String accountdescription) {
        this.accountdescription = accountdescription;
    }

    public String getLinedeposit() {
        return linedeposit;
    }

    public void setLinedeposit(String linedeposit) {
        this.linedeposit = linedeposit;
    }

    public String getLinewithdrawal() {
        return linewithdrawal;
    }

    public void setLinewithdrawal(String linewithdrawal) {
        this.linewithdrawal = linewithdrawal;
    }

    public String getLinetnx_type() {
        return linetnx_type;
    }

    public void setLinetnx_type(String linetnx_type) {
        this.linetnx_type = linetnx_type;
    }

    public String getLinerunbal_booked() {
        return linerunbal_booked;
    }

    public void setLinerunbal_booked(String linerunbal_booked) {
        this.linerunbal_booked = linerunbal_booked;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getEntityAccountentityabbv_name() {
        return EntityAccountentityabbv_name;
    }

    public void setEntityAccountentityabbv_name(String entityAccountentityabbv_name) {
        // The parameter starts with a lower-case e, so the bare name on the left is the field, not
        // the parameter, and no this. is needed.
        EntityAccountentityabbv_name = entityAccountentityabbv_name;
    }

    public String getAccountowner_type() {
        return accountowner_type;
    }

    public void setAccountowner_type(String accountowner_type) {
        this.accountowner_type = accountowner_type;
    }

    public String getLineline_id() {
        return lineline_id;
    }

    public void setLineline_id(String lineline_id) {
        this.lineline_id = lineline_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLinepost_date() {
        return linepost_date;
    }

    public void setLinepost_date(String linepost_date) {
        this.linepost_date = linepost_date;
    }

    
}
