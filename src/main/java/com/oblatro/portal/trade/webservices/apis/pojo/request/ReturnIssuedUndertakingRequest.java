/*
 * Carries the identifiers and return comments for returning an issued undertaking as flat fields
 * directly on a BaseRequest, unlike the wrappers that nest a requestData object.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class ReturnIssuedUndertakingRequest extends BaseRequest {
	
	
	/**
	 * No field has a JsonProperty or alias, so Jackson binds each one only under the snake_case
	 * key from its accessor names, such as ref_id or return_comments, and camelCase keys like
	 * refId are not matched.
	 */
	private String ref_id;
	private String tnx_id;
	private String return_comments;
	private String product_code;
	private String tnx_type_code;
	

	/**
	 * @return the ref_id
	 */
	public String getRef_id() {
		return ref_id;
	}

	/**
	 * @param ref_id the ref_id to set
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	/**
	 * @return the tnx_id
	 */
	public String getTnx_id() {
		return tnx_id;
	}

	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getReturn_comments() {
		return return_comments;
	}

	public void setReturn_comments(String return_comments) {
		this.return_comments = return_comments;
	}
	
	
	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	
	public String getTnx_type_code() {
		return tnx_type_code;
	}

	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

}
