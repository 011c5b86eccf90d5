/*
 * Carries one row of a transaction's history as 21 string fields added to
 * RestAPIResponseObjectData, with a plain getter and setter for each. Every value, including
 * amount, currency and release time, is held as text and defaults to null, so no parsing,
 * formatting or validation happens here. The code that fills or reads the object decides the
 * formats. The class adds no equals, hashCode or toString of its own.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

public class TransactionHistory extends RestAPIResponseObjectData{
	private String tnxId=null;
	/**
	 * A String, not a date type, so the timestamp is stored and returned exactly as given.
	 */
	private String releaseDttm=null;
	private String type =null;
	private String status =null;
	private String curCode=null;
	/**
	 * Kept as text, so no rounding or scale change happens between the setter and the getter.
	 */
	private String amt=null;
	private String inpUser=null;
	private String rlsUser=null;
	private String eventRef=null;
	private String tmaStatus=null;
	private String messageType=null;
	private String reportType=null;
	private String actionRqd=null;
	private String tnxTypeCode=null;
	private String optionReporting=null;
	private String childId=null;
	private String linkType=null;
	private String fscmProg =null;
	private String subTnxTypeCode = null;
	private String prodStatusCode = null;
	/**
	 * The field name is shortened, but its accessors are setTnxStatusCode and getTnxStatusCode, so
	 * bean-style tools see a property named tnxStatusCode.
	 */
	private String tnxStatCode = null;
	
	public String getTnxId() {
		return tnxId;
	}
	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}
	public String getTnxTypeCode() {
		return tnxTypeCode;
	}
	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
	}
	public String getOptionReporting() {
		return optionReporting;
	}
	public void setOptionReporting(String optionReporting) {
		this.optionReporting = optionReporting;
	}
	public String getEventRef() {
		return eventRef;
	}
	public void setEventRef(String eventRef) {
		this.eventRef = eventRef;
	}
	public String getTmaStatus() {
		return tmaStatus;
	}
	public void setTmaStatus(String tmaStatus) {
		this.tmaStatus = tmaStatus;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public String getReleaseDttm() {
		return releaseDttm;
	}
	public void setReleaseDttm(String releaseDttm) {
		this.releaseDttm = releaseDttm;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCurCode() {
		return curCode;
	}
	public void setCurCode(String curCode) {
		this.curCode = curCode;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getInpUser() {
		return inpUser;
	}
	public void setInpUser(String inpUser) {
		this.inpUser = inpUser;
	}
	public String getRlsUser() {
		return rlsUser;
	}
	public void setRlsUser(String rlsUser) {
		this.rlsUser = rlsUser;
	}
	public String getActionRqd() {
		return actionRqd;
	}
	public void setActionRqd(String actionRqd) {
		this.actionRqd = actionRqd;
	}
	
	public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getFscmProg() {
		return fscmProg;
	}
	public void setFscmProg(String fscmProg) {
		this.fscmProg = fscmProg;
	}
	public String getSubTnxTypeCode() {
		return subTnxTypeCode;
	}
	public void setSubTnxTypeCode(String subTnxTypeCode) {
		this.subTnxTypeCode = subTnxTypeCode;
	}
	public String getProdStatusCode() {
		return prodStatusCode;
	}
	public void setProdStatusCode(String prodStatusCode) {
		this.prodStatusCode = prodStatusCode;
	}
	
	/**
	 * Paired with getTnxStatusCode below; both use the longer name while writing and reading
	 * tnxStatCode.
	 */
	public void setTnxStatusCode(String tnxStatCode) {
		this.tnxStatCode = tnxStatCode;
	}
	
	public String getTnxStatusCode() {
		return tnxStatCode;
	}

}
