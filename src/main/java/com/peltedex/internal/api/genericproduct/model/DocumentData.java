/*
 * Extends a response data type from the portal web-services library with string fields. These
 * cover document and transaction identifiers, status codes, attachment mapping, company and
 * contact values, and a total. Each accessor copies its value in or out unchanged, and toString
 * builds a one-line summary of the fields.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

public class DocumentData extends RestAPIResponseObjectData {

	private String docId;
	private String tnxId;
	private String refId;
	private String docNo;
	private String tnxTypeCode;
	private String subTnxTypeCode;
	private String tnxStatCode;
	/**
	 * mappedAttachmentName and mappedAttachmentId are set separately, and nothing keeps the two
	 * consistent.
	 */
	private String mappedAttachmentName;
	private String mappedAttachmentId;
	private String branchCode;
	private String code;
    private String companyId;
    private String entity;
    private String name;
    private String firstMail;
    private String secondMail;
    private String total;
    /**
     * total and docDate are text. No number or date parsing happens here, so "" or any format is
     * kept as given.
     */
    private String docDate;
    /**
     * prodStatCode is the only field that toString leaves out, so it never appears in that
     * summary.
     */
    private String prodStatCode;

    public String getProdStatCode(){
        return prodStatCode;
    }

    public void setProdStatCode(String prodStatCode){
        this.prodStatCode = prodStatCode;
    }
	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstMail() {
		return firstMail;
	}

	public void setFirstMail(String firstMail) {
		this.firstMail = firstMail;
	}

	public String getSecondMail() {
		return secondMail;
	}

	public void setSecondMail(String secondMail) {
		this.secondMail = secondMail;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDocDate() {
		return docDate;
	}

	public void setDocDate(String docDate) {
		this.docDate = docDate;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getTnxTypeCode() {
		return tnxTypeCode;
	}

	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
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

	public String getMappedAttachmentName() {
		return mappedAttachmentName;
	}

	public void setMappedAttachmentName(String mappedAttachmentName) {
		this.mappedAttachmentName = mappedAttachmentName;
	}

	public String getMappedAttachmentId() {
		return mappedAttachmentId;
	}

	public void setMappedAttachmentId(String mappedAttachmentId) {
		this.mappedAttachmentId = mappedAttachmentId;
	}

	/**
	 * Concatenates the fields in a fixed order, and a null field prints as the text null. For
	 * example, with only docId "D1" and tnxId "T7" set, the output starts DocumentData [docId=D1,
	 * tnxId=T7, refId=null, docNo=null and continues the same way through to docDate=null]. Both
	 * mail values appear in full.
	 */
	@Override
	public String toString() {
		return "DocumentData [docId=" + docId + ", tnxId=" + tnxId + ", refId=" + refId + ", docNo=" + docNo
				+ ", tnxTypeCode=" + tnxTypeCode + ", subTnxTypeCode=" + subTnxTypeCode + ", tnxStatCode=" + tnxStatCode
				+ ", mappedAttachmentName=" + mappedAttachmentName + ", mappedAttachmentId=" + mappedAttachmentId
				+ ", branchCode=" + branchCode + ", code=" + code + ", companyId=" + companyId + ", entity=" + entity
				+ ", name=" + name + ", firstMail=" + firstMail + ", secondMail=" + secondMail + ", total=" + total
				+ ", docDate=" + docDate + "]";
	}

}
