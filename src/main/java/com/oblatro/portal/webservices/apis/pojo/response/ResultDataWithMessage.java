/*
 * Adds a message, transaction identifiers and three more strings to ResultData. Four fields accept
 * either a camelCase key or a snake_case alias on input, but Jackson writes them only under the
 * camelCase name. template_id, product_code and option have no annotation, so their JSON names
 * come from their accessors.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultDataWithMessage extends ResultData {

	@JsonProperty("message")
	private String message;
	/**
	 * Both {"ref_id":"R1"} and {"refId":"R1"} fill this field, and the output always shows
	 * "refId":"R1".
	 */
	@JsonProperty("refId")
	@JsonAlias("ref_id")
	private String ref_id;
	@JsonProperty("tnxId")
	@JsonAlias("tnx_id")
	private String tnx_id;
	@JsonProperty("tnxTypeCode")
	@JsonAlias("tnx_type_code")
	private String tnx_type_code;
	@JsonProperty("subTnxTypeCode")
	@JsonAlias("sub_tnx_type_code")
	private String sub_tnx_type_code;
	/**
	 * These three fields keep their snake_case names in both directions and have no alias, so a
	 * camelCase key such as templateId is not read into them.
	 */
	private String template_id;
	private String product_code;
	private String option;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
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
	public String getTnx_type_code() {
		return tnx_type_code;
	}
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}

}
