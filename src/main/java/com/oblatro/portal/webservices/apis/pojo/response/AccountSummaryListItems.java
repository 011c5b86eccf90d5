package com.oblatro.portal.webservices.apis.pojo.response;

public class AccountSummaryListItems extends RestAPIResponseObjectData {
	/**
	 * acct_type_code and acct_type are independent fields, and setting one does not update the
	 * other.
	 */
	private String acct_type_code;
	/**
	 * Unlike label and the type fields, value is an array of AccountSummaryListValue entries, each
	 * with its own currency. It stays null until set.
	 */
	private AccountSummaryListValue[] value;
	private String label;
	private String acct_type;
	/**
	 * @return the acct_type_code
	 */
	public String getAcct_type_code() {
		return acct_type_code;
	}
	/**
	 * @param acct_type_code the acct_type_code to set
	 */
	public void setAcct_type_code(String acct_type_code) {
		this.acct_type_code = acct_type_code;
	}
	/**
	 * @return the value
	 */
	public AccountSummaryListValue[] getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(AccountSummaryListValue[] value) {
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
	 * @return the acct_type
	 */
	public String getAcct_type() {
		return acct_type;
	}
	/**
	 * @param acct_type the acct_type to set
	 */
	public void setAcct_type(String acct_type) {
		this.acct_type = acct_type;
	}

}
