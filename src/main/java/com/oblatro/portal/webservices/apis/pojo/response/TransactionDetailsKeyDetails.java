package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Identifying keys for one transaction's details. Some names are written without underscores, for
 * example productcode and tnxtype. If mapped from getter names, their keys will differ from
 * product_code and sub_product_code used elsewhere.
 */
public class TransactionDetailsKeyDetails extends RestAPIResponseObjectData {

	/**
	 * @return the list_keys
	 */
	public String getList_keys() {
		return list_keys;
	}

	/**
	 * @param list_keys the list_keys to set
	 */
	public void setList_keys(String list_keys) {
		this.list_keys = list_keys;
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
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the productcode
	 */
	public String getProductcode() {
		// The JSON key derived from this getter is "productcode". Renaming it to match other
		// classes changes the payload.
		return productcode;
	}

	/**
	 * @param productcode the productcode to set
	 */
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	/**
	 * @return the tnxtype
	 */
	public String getTnxtype() {
		return tnxtype;
	}

	/**
	 * @param tnxtype the tnxtype to set
	 */
	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}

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
	 * @return the subproductcode
	 */
	public String getSubproductcode() {
		return subproductcode;
	}

	/**
	 * @param subproductcode the subproductcode to set
	 */
	public void setSubproductcode(String subproductcode) {
		this.subproductcode = subproductcode;
	}

	/**
	 * list_keys is a single string, not an array. Any list inside it must be split by the reader.
	 */
	private String list_keys;
	
	private String tnx_id;
	
	private String token;
	
	private String productcode;
	
	private String tnxtype;
	
	private String ref_id;
	
	private String subproductcode;
	
}
