package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * SubmitBillPayment request pojo. The fields declared here are the ones the controller passes to
 * the submission as parameters; the other fields of the bill payment record are kept by
 * RestAPIRequestObjectData and written back with the declared ones when the record is turned into
 * the ft_tnx_record XML.
 */
public class SubmitBillPayment extends RestAPIRequestObjectData {

	private String ref_id;
	private String tnx_id;
	private String mode;
	private String tnxtype;
	private String product_code;
	private String sub_product_code;
	private String operation;
	private String screen;
	private String token;
	private String reauth_password;

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTnxtype() {
		return tnxtype;
	}

	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReauth_password() {
		return reauth_password;
	}

	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}
}
