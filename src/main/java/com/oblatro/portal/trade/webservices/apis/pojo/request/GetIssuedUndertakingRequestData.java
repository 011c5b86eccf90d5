package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class models the Get Issued Undertaking Request Data
 *
 */
public class GetIssuedUndertakingRequestData {
	
	/**
	 * Unannotated, so read and written only as "ref_id".
	 */
	private String ref_id;
	@JsonProperty(value="tnxId")
	@JsonAlias(value="tnx_id")
	private String tnx_id;
	/**
	 * The accessors are named getProductCode and setProductCode, so the JSON property is
	 * "productCode". This private field is not linked to them, and under default naming a
	 * "product_code" key does not reach it.
	 */
	private String product_code;
	private String tnx_type_code;
	private String actionCode;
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
	
	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return product_code;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.product_code = productCode;
	}

	/**
	 * @return the tnx_type_code
	 */
	public String getTnx_type_code() {
		return tnx_type_code;
	}

	/**
	 * @param tnx_type_code the tnx_type_code to set
	 */
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * @return the actionCode
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * @param actionCode the actionCode to set
	 */
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	/**
	 * Only ref_id and tnx_id are printed, with nulls shown as "null", for example
	 * "GetIssuedUndertakingRequestData [ref_id=R1, tnx_id=null]".
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("GetIssuedUndertakingRequestData [ref_id=").append(ref_id).append(", tnx_id=").append(tnx_id)
				.append("]");
		return builder.toString();
	}
    
}
