/*
 * Holds one activity deal record as plain mutable state: each private field has its own getter and
 * setter, with no validation, defaulting or conversion, so a field stays null until set and any
 * value, null included, is stored as given. Instances are passed one at a time to
 * QuoteCMEQ.addDealsToList, whose audit text prints the whole list through each element's
 * toString; this class does not override toString, so each deal shows there as its class name and
 * a hash code rather than its field values.
 */
package com.oblatro.portal.cash.beans;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * No equals or hashCode is defined, so identity decides equality: two deals with the same field
 * values are different objects, a list can hold both, and contains or remove on a list only finds
 * the exact instance that was added.
 */
public class QuoteCMEQActivityDeal implements QuoteCMEQDeal{
	
    private String branch;

    private String bo_ref_id;

    private String seq;

    private String product;

    private String prodType;
    private String cno;
    private String cur_code;
    /**
     * BigDecimal is immutable, so keeping the caller's reference means the amount cannot change
     * behind this object, unlike the Timestamp fields.
     */
    private BigDecimal amount;
    /**
     * Every Timestamp setter keeps the caller's object and every Timestamp getter returns that
     * same object, so calling setTime or setNanos on it anywhere changes this deal's date as well;
     * copy it first when it must stay fixed.
     */
    private Timestamp valueDate;
    private Timestamp maturityDate;
    private String extDescr;
    private String counter_cur_code;
    /**
     * Counter amount is held as text, not as a BigDecimal like amount, so nothing here parses,
     * scales or checks it; code that compares or adds counter amounts has to parse it and cope
     * with text that is not a number.
     */
    private String counter_amount;
    private String psalind;
    private Timestamp dealDate;
    private String accountNo;
    private String syst;
    private String instuctionInd;
    private String checkNo; 
    private String custRefNo; 
    private Timestamp revDate;
    private String status;
    private Timestamp brprcondte;
    private Timestamp date1;
    private Timestamp date2;
    private String rec_id;
    private String cmne;
    private String displayRecord;
    private String netInd;
    
    /**
     * These two text fields are kept apart from amount and counter_amount; no code in this class
     * ties their values together or keeps them in step.
     */
    private String counter_amount_netDealNo;
    private String amount_netDealNo;
    private String supInfoType;
    private String extRefNo;
    private String offsettingodind;
    private String cfn1;
    private String transType;
    private String addUpdInd;
    
	/**
	 * Accessors follow the alphabetical order of the property names rather than field order; names
	 * keep the underscores of their fields, so the bean properties are bo_ref_id, cur_code and so
	 * on.
	 */
	public String getAccountNo() {
		return accountNo;
	}
	public String getAddUpdInd() {
		return addUpdInd;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public String getAmount_netDealNo() {
		return amount_netDealNo;
	}
	public String getBo_ref_id() {
		return bo_ref_id;
	}
	public String getBranch() {
		return branch;
	}
	public Timestamp getBrprcondte() {
		return brprcondte;
	}
	public String getCfn1() {
		return cfn1;
	}
	public String getCheckNo() {
		return checkNo;
	}
	public String getCmne() {
		return cmne;
	}
	public String getCno() {
		return cno;
	}
	public String getCounter_amount() {
		return counter_amount;
	}
	public String getCounter_amount_netDealNo() {
		return counter_amount_netDealNo;
	}
	public String getCounter_cur_code() {
		return counter_cur_code;
	}
	public String getCur_code() {
		return cur_code;
	}
	public String getCustRefNo() {
		return custRefNo;
	}
	public Timestamp getDate1() {
		return date1;
	}
	public Timestamp getDate2() {
		return date2;
	}
	public Timestamp getDealDate() {
		return dealDate;
	}
	public String getDisplayRecord() {
		return displayRecord;
	}
	public String getExtDescr() {
		return extDescr;
	}
	public String getExtRefNo() {
		return extRefNo;
	}
	public String getInstuctionInd() {
		return instuctionInd;
	}
	public Timestamp getMaturityDate() {
		return maturityDate;
	}
	public String getNetInd() {
		return netInd;
	}
	public String getOffsettingodind() {
		return offsettingodind;
	}
	public String getProdType() {
		return prodType;
	}
	public String getProduct() {
		return product;
	}
	public String getPsalind() {
		return psalind;
	}
	public String getRec_id() {
		return rec_id;
	}
	public Timestamp getRevDate() {
		return revDate;
	}
	public String getSeq() {
		return seq;
	}
	public String getStatus() {
		return status;
	}
	public String getSupInfoType() {
		return supInfoType;
	}
	public String getSyst() {
		return syst;
	}
	public String getTransType() {
		return transType;
	}
	public Timestamp getValueDate() {
		return valueDate;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public void setAddUpdInd(String addUpdInd) {
		this.addUpdInd = addUpdInd;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public void setAmount_netDealNo(String amount_netDealNo) {
		this.amount_netDealNo = amount_netDealNo;
	}
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public void setBrprcondte(Timestamp brprcondte) {
		this.brprcondte = brprcondte;
	}
	public void setCfn1(String cfn1) {
		this.cfn1 = cfn1;
	}
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	public void setCmne(String cmne) {
		this.cmne = cmne;
	}
	public void setCno(String cno) {
		this.cno = cno;
	}
	public void setCounter_amount(String counter_amount) {
		this.counter_amount = counter_amount;
	}
	public void setCounter_amount_netDealNo(String counter_amount_netDealNo) {
		this.counter_amount_netDealNo = counter_amount_netDealNo;
	}
	public void setCounter_cur_code(String counter_cur_code) {
		this.counter_cur_code = counter_cur_code;
	}
	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}
	public void setCustRefNo(String custRefNo) {
		this.custRefNo = custRefNo;
	}
	public void setDate1(Timestamp date1) {
		this.date1 = date1;
	}
	public void setDate2(Timestamp date2) {
		this.date2 = date2;
	}
	public void setDealDate(Timestamp dealDate) {
		this.dealDate = dealDate;
	}
	public void setDisplayRecord(String displayRecord) {
		this.displayRecord = displayRecord;
	}
	public void setExtDescr(String extDescr) {
		this.extDescr = extDescr;
	}
	public void setExtRefNo(String extRefNo) {
		this.extRefNo = extRefNo;
	}
	public void setInstuctionInd(String instuctionInd) {
		this.instuctionInd = instuctionInd;
	}
	public void setMaturityDate(Timestamp maturityDate) {
		this.maturityDate = maturityDate;
	}
	public void setNetInd(String netInd) {
		this.netInd = netInd;
	}
	public void setOffsettingodind(String offsettingodind) {
		this.offsettingodind = offsettingodind;
	}
	public void setProdType(String prodType) {
		this.prodType = prodType;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public void setPsalind(String psalind) {
		this.psalind = psalind;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public void setRevDate(Timestamp revDate) {
		this.revDate = revDate;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSupInfoType(String supInfoType) {
		this.supInfoType = supInfoType;
	}
	public void setSyst(String syst) {
		this.syst = syst;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public void setValueDate(Timestamp valueDate) {
		this.valueDate = valueDate;
	}
	

}
