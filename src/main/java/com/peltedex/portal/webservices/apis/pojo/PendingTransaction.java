/*
 * Holds one pending transaction as sixteen String properties with plain getters and setters and no
 * logic. Unlike the form classes, it carries no Jackson or Swagger annotations and extends
 * nothing. A default Jackson mapping would therefore use the bean names taken from the getters, so
 * getTnxId becomes tnxId.
 */
package com.peltedex.portal.webservices.apis.pojo;

/**
 * The class defines no equals or hashCode, so two instances with identical values are unequal and
 * count as separate entries in a HashSet.
 */
public class PendingTransaction {

	private String entity;
	private String tnxId;
	private String subProductCode;
	private String tnxTypeCode;
	private String prodStatCode;
	private String subTnxTypeCode;
	private String tnxStatCode;
	private String subTnxStatCode;
	private String amdNo;
	private String boTnxId;
	private String tnxCurCode;
	/**
	 * The amount, like every other value here, is unparsed text, and no numeric or currency check
	 * ties it to tnxCurCode.
	 */
	private String tnxAmt;
	/**
	 * The timestamp is a String too, so sorting by it follows character order. That matches time
	 * order only if every value uses the same fixed-width format.
	 */
	private String inpDttm;
	/**
	 * status is stored separately from code fields such as tnxStatCode, and nothing here derives
	 * it from them.
	 */
	private String status;
	private String fullType;
	private String messageType;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getTnxTypeCode() {
		return tnxTypeCode;
	}

	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
	}

	public String getProdStatCode() {
		return prodStatCode;
	}

	public void setProdStatCode(String prodStatCode) {
		this.prodStatCode = prodStatCode;
	}

	public String getSubTnxTypeCode() {
		return subTnxTypeCode;
	}

	public void setSubTnxTypeCode(String subTnxTypeCode) {
		this.subTnxTypeCode = subTnxTypeCode;
	}

	public String getTnxStatCode() {
		return tnxStatCode;
	}

	public void setTnxStatCode(String tnxStatCode) {
		this.tnxStatCode = tnxStatCode;
	}

	public String getSubTnxStatCode() {
		return subTnxStatCode;
	}

	public void setSubTnxStatCode(String subTnxStatCode) {
		this.subTnxStatCode = subTnxStatCode;
	}

	public String getAmdNo() {
		return amdNo;
	}

	public void setAmdNo(String amdNo) {
		this.amdNo = amdNo;
	}

	public String getBoTnxId() {
		return boTnxId;
	}

	public void setBoTnxId(String boTnxId) {
		this.boTnxId = boTnxId;
	}

	public String getTnxCurCode() {
		return tnxCurCode;
	}

	public void setTnxCurCode(String tnxCurCode) {
		this.tnxCurCode = tnxCurCode;
	}

	public String getTnxAmt() {
		return tnxAmt;
	}

	public void setTnxAmt(String tnxAmt) {
		this.tnxAmt = tnxAmt;
	}

	public String getInpDttm() {
		return inpDttm;
	}

	public void setInpDttm(String inpDttm) {
		this.inpDttm = inpDttm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFullType() {
		return fullType;
	}

	public void setFullType(String fullType) {
		this.fullType = fullType;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
