/*
 * Holds one request to the bank as a flat set of private string fields, with no logic beyond plain
 * getters and setters. Jackson maps each field to the JSON key in its @JsonProperty and links a
 * getter or setter to that key by matching its name to the field name, so renaming a field without
 * its accessors splits one key into two. No value is parsed or checked here: amounts, dates and
 * codes stay exactly as the caller gives them, and NON_NULL decides which keys appear.
 */
package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL omits only null fields, so a field set to "" is still written: setTnxAmt("") yields
 * "tnx_amt":"", while an untouched tnxAmt yields no key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageToBankRequest {

    /**
     * The claim amount is a String, so Jackson writes it quoted and keeps its digits and
     * separators as given; "1000.50" goes out as "claim_amt":"1000.50" with no rounding.
     */
    public String getClaimAmt() {
        return claimAmt;
    }

    public void setClaimAmt(String claimAmt) {
        this.claimAmt = claimAmt;
    }

    /**
     * A null argument keeps the key out of the output under NON_NULL, while any other string, even
     * an empty one, is written as is.
     */
    public void setIs798(String is798) {
        this.is798 = is798;
    }

    /**
     * cust_ref_id sits outside the cross-reference group and is written as its own key.
     */
    public String getCustRefId() {
        return custRefId;
    }
    public void setCustRefId(String custRefId) {
        this.custRefId = custRefId;
    }
    /**
     * The cross-reference fields all end in 1 and are written as separate flat keys
     * cross_ref_..._1; there is no list, so this object carries at most one cross-reference.
     */
    public String getCrossRefCrossReferenceId1() {
        return crossRefCrossReferenceId1;
    }
    public void setCrossRefCrossReferenceId1(String crossRefCrossReferenceId1) {
        this.crossRefCrossReferenceId1 = crossRefCrossReferenceId1;
    }
    public String getCrossRefRefId1() {
        return crossRefRefId1;
    }
    public void setCrossRefRefId1(String crossRefRefId1) {
        this.crossRefRefId1 = crossRefRefId1;
    }
    public String getCrossRefTnxId1() {
        return crossRefTnxId1;
    }
    public void setCrossRefTnxId1(String crossRefTnxId1) {
        this.crossRefTnxId1 = crossRefTnxId1;
    }
    public String getCrossRefProductCode1() {
        return crossRefProductCode1;
    }
    public void setCrossRefProductCode1(String crossRefProductCode1) {
        this.crossRefProductCode1 = crossRefProductCode1;
    }
    /**
     * Each cross-reference field is set on its own; setting the child ids does not fill the other
     * ones, and any left null stay out of the JSON.
     */
    public String getCrossRefChildRefId1() {
        return crossRefChildRefId1;
    }
    public void setCrossRefChildRefId1(String crossRefChildRefId1) {
        this.crossRefChildRefId1 = crossRefChildRefId1;
    }
    public String getCrossRefChildTnxId1() {
        return crossRefChildTnxId1;
    }
    public void setCrossRefChildTnxId1(String crossRefChildTnxId1) {
        this.crossRefChildTnxId1 = crossRefChildTnxId1;
    }
    public String getCrossRefChildProductCode1() {
        return crossRefChildProductCode1;
    }
    public void setCrossRefChildProductCode1(String crossRefChildProductCode1) {
        this.crossRefChildProductCode1 = crossRefChildProductCode1;
    }

    public String getCrossRefTypeCode1() {
        return crossRefTypeCode1;
    }
    public void setCrossRefTypeCode1(String crossRefTypeCode1) {
        this.crossRefTypeCode1 = crossRefTypeCode1;
    }

    /**
     * JSON keys come from these annotations, not the Java names. Most keys are snake_case, but
     * "is798", "swiftregexValue" and "bankDate" are sent exactly as written. is798 has a setter
     * only, so Jackson reads it through the annotated private field.
     */
    @JsonProperty("ref_id")
    private String refId;

    /**
     * Free format text
     */
    @JsonProperty("free_format_text")
    private String freeFormatText;

    /**
     * Issuing Bank Abbv Name
     */
    @JsonProperty("issuing_bank_abbv_name")
    private String issuingBankAbbvName;

    /**
     * Transaction ID
     */
    @JsonProperty("tnx_id")
    private String tnxId;

    /**
     * Principal Account No
     */
    @JsonProperty("principal_act_no")
    private String principalActNo;

    /**
     * Transaction Amount
     */
    @JsonProperty("tnx_amt")
    private String tnxAmt;

    /**
     * Sub Transaction Type Code
     */
    @JsonProperty("sub_tnx_type_code")
    private String subTnxTypeCode;

    /**
     * Issue date
     */
    @JsonProperty("iss_date")
    private String issDate;

    /**
     * Product Status Code
     */
    @JsonProperty("prod_stat_code")
    private String prodStatCode;

    /**
     * Product Code
     */
    @JsonProperty("product_code")
    private String productCode;

    /**
     * Sub Product Code
     */
    @JsonProperty("sub_product_code")
    private String subProductCode;

    /**
     * Forward Contract No
     */

    @JsonProperty("fwd_contract_no")
    private String fwdContractNo;

    /**
     * Action Request Code
     */
    @JsonProperty("action_req_code")
    private String actionReqCode;

    /**
     * Reauth password
     */

    @JsonProperty("reauth_password")
    private String reauthPassword;

    /**
     * To-do list ID
     */
    @JsonProperty("todo_list_id")
    private String todoListId;

    /**
     * is798
     */
    @JsonProperty("is798")
    private String is798;

    /**
     * Document Amount
     */
    @JsonProperty("document_amt")
    private String documentAmt;

    /**
     * LC Currency code
     */
    @JsonProperty("lc_cur_code")
    private String lcCurCode;

    /**
     * Branch Code
     */
    @JsonProperty("brch_code")
    private String brchCode;

    /**
     * org_term_year
     */
    @JsonProperty("org_term_year")
    private String orgTermYear;

    /**
     * Incoterm
     */
    @JsonProperty("org_inco_term")
    private String orgIncoTerm;

    /**
     * Expiry Date
     */
    @JsonProperty("exp_date")
    private String expDate;

    /**
     * Old Input Date Time
     */
    @JsonProperty("old_inp_dttm")
    private String oldInpDttm;

    /**
     * swiftregexValue
     */
    @JsonProperty("swiftregexValue")
    private String swiftregexValue;

    /**
     * Fee Account No
     */
    @JsonProperty("fee_act_no")
    private String feeActNo;

    /**
     * Bank Date
     */
    @JsonProperty("bankDate")
    private String bankDate;

    /**
     * Company ID
     */
    @JsonProperty("company_id")
    private String companyId;

    /**
     * adv_send_mode
     */
    @JsonProperty("adv_send_mode")
    private String advSendMode;

    /**
     * Delivery Channel
     */
    @JsonProperty("delivery_channel")
    private String deliveryChannel;

    /**
     * Issuing Bank Name
     */
    @JsonProperty("issuing_bank_name")
    private String issuingBankName;

    /**
     * Is Amt Editable
     */
    @JsonProperty("is_amt_editable")
    private String isAmtEditable;

    /**
     * Old Control Date Time
     */
    @JsonProperty("old_ctl_dttm")
    private String oldCtlDttm;

    /**
     * BO Ref ID
     */
    @JsonProperty("bo_ref_id")
    private String boRefId;

    /**
     * Company Name
     */
    @JsonProperty("company_name")
    private String companyName;

    /**
     * Tnx currency code
     */
    @JsonProperty("tnx_cur_code")
    private String tnxCurCode;

    /**
     * Entity
     */
    @JsonProperty("entity")
    private String entity;

    /**
     * cross_ref_cross_reference_id_1
     */
    @JsonProperty("cross_ref_cross_reference_id_1")
    private String crossRefCrossReferenceId1;

    /**
     * cross_ref_ref_id_1
     */
    @JsonProperty("cross_ref_ref_id_1")
    private String crossRefRefId1;

    /**
     * cross_ref_tnx_id_1
     */
    @JsonProperty("cross_ref_tnx_id_1")
    private String crossRefTnxId1;

    /**
     * cross_ref_product_code_1
     */
    @JsonProperty("cross_ref_product_code_1")
    private String crossRefProductCode1;

    /**
     * cross_ref_child_ref_id_1
     */
    @JsonProperty("cross_ref_child_ref_id_1")
    private String crossRefChildRefId1;

    /**
     * cross_ref_child_tnx_id_1
     */
    @JsonProperty("cross_ref_child_tnx_id_1")
    private String crossRefChildTnxId1;

    /**
     * cross_ref_child_product_code_1
     */
    @JsonProperty("cross_ref_child_product_code_1")
    private String crossRefChildProductCode1;

    /**
     * cross_ref_type_code_1
     */
    @JsonProperty("cross_ref_type_code_1")
    private String crossRefTypeCode1;

    /**
     * cust_ref_id
     */
    @JsonProperty("cust_ref_id")
    private String custRefId;

    /**
     * claim_amt
     */
    @JsonProperty("claim_amt")
    private String claimAmt;

    /**
     * The issue date is a plain String under "iss_date"; no date format is parsed or enforced
     * here, so whatever text is set goes out unchanged.
     */
    public String getIssDate() {
        return issDate;
    }

    public void setIssDate(String issDate) {
        this.issDate = issDate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    /**
     * documentAmt, tnxAmt, claimAmt and lcAmt are separate strings; this class computes nothing
     * between them, so each must be set on its own.
     */
    public String getDocumentAmt() {
        return documentAmt;
    }

    public void setDocumentAmt(String documentAmt) {
        this.documentAmt = documentAmt;
    }

    /**
     * Currency codes are kept as given; lc_cur_code and tnx_cur_code are not checked against each
     * other or against any currency list.
     */
    public String getLcCurCode() {
        return lcCurCode;
    }

    public void setLcCurCode(String lcCurCode) {
        this.lcCurCode = lcCurCode;
    }

    public String getBrchCode() {
        return brchCode;
    }

    public void setBrchCode(String brchCode) {
        this.brchCode = brchCode;
    }

    public String getOrgTermYear() {
        return orgTermYear;
    }

    public void setOrgTermYear(String orgTermYear) {
        this.orgTermYear = orgTermYear;
    }

    /**
     * orgTermYear and orgIncoTerm are stored verbatim; orgTermYear is a String, so a year is
     * written quoted rather than as a JSON number.
     */
    public String getOrgIncoTerm() {
        return orgIncoTerm;
    }

    public void setOrgIncoTerm(String orgIncoTerm) {
        this.orgIncoTerm = orgIncoTerm;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    /**
     * oldInpDttm and oldCtlDttm are opaque strings that this class only stores and returns;
     * nothing here compares or updates them.
     */
    public String getOldInpDttm() {
        return oldInpDttm;
    }

    public void setOldInpDttm(String oldInpDttm) {
        this.oldInpDttm = oldInpDttm;
    }

    public String getSwiftregexValue() {
        return swiftregexValue;
    }

    public void setSwiftregexValue(String swiftregexValue) {
        this.swiftregexValue = swiftregexValue;
    }

    public String getFeeActNo() {
        return feeActNo;
    }

    public void setFeeActNo(String feeActNo) {
        this.feeActNo = feeActNo;
    }

    public String getBankDate() {
        return bankDate;
    }

    public void setBankDate(String bankDate) {
        this.bankDate = bankDate;
    }

    /**
     * companyId and companyName are separate fields; setting one does not look up or fill the
     * other, so a request may carry either, both or neither.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAdvSendMode() {
        return advSendMode;
    }

    /**
     * advSendMode and deliveryChannel are independent strings; nothing here derives one from the
     * other.
     */
    public void setAdvSendMode(String advSendMode) {
        this.advSendMode = advSendMode;
    }

    public String getDeliveryChannel() {
        return deliveryChannel;
    }

    public void setDeliveryChannel(String deliveryChannel) {
        this.deliveryChannel = deliveryChannel;
    }

    /**
     * issuingBankName and issuingBankAbbvName are likewise independent; each is sent only when set
     * to a non-null value.
     */
    public String getIssuingBankName() {
        return issuingBankName;
    }

    public void setIssuingBankName(String issuingBankName) {
        this.issuingBankName = issuingBankName;
    }

    /**
     * isAmtEditable is a String, not a boolean, so whatever flag text the caller sets is written
     * quoted, never as a JSON true or false.
     */
    public String getIsAmtEditable() {
        return isAmtEditable;
    }

    public void setIsAmtEditable(String isAmtEditable) {
        this.isAmtEditable = isAmtEditable;
    }

    public String getOldCtlDttm() {
        return oldCtlDttm;
    }

    public void setOldCtlDttm(String oldCtlDttm) {
        this.oldCtlDttm = oldCtlDttm;
    }

    public String getBoRefId() {
        return boRefId;
    }

    public void setBoRefId(String boRefId) {
        this.boRefId = boRefId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTnxCurCode() {
        return tnxCurCode;
    }

    public void setTnxCurCode(String tnxCurCode) {
        this.tnxCurCode = tnxCurCode;
    }

    /**
     * The reauthentication password is held as a plain String and, like every non-null field, is
     * written to JSON under "reauth_password" when the object is serialized.
     */
    public String getReauthPassword() {
        return reauthPassword;
    }

    public void setReauthPassword(String reauthPassword) {
        this.reauthPassword = reauthPassword;
    }

    public String getTodoListId() {
        return todoListId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
    }

    /**
     * Codes such as action_req_code, sub_tnx_type_code and prod_stat_code are free strings here;
     * no enum limits their values, so an unknown code is sent unchanged.
     */
    public String getActionReqCode() {
        return actionReqCode;
    }

    public void setActionReqCode(String actionReqCode) {
        this.actionReqCode = actionReqCode;
    }

    public String getSubTnxTypeCode() {
        return subTnxTypeCode;
    }
    public void setSubTnxTypeCode(String subTnxTypeCode) {
        this.subTnxTypeCode = subTnxTypeCode;
    }
    public String getIssuingBankAbbvName() {
        return issuingBankAbbvName;
    }
    public void setIssuingBankAbbvName(String issuingBankAbbvName) {
        this.issuingBankAbbvName = issuingBankAbbvName;
    }
    /**
     * The transaction amount and its currency in tnx_cur_code are independent fields; nothing
     * pairs or validates them together.
     */
    public String getTnxAmt() {
        return tnxAmt;
    }
    public void setTnxAmt(String tnxAmt) {
        this.tnxAmt = tnxAmt;
    }
    public String getPrincipalActNo() {
        return principalActNo;
    }
    public void setPrincipalActNo(String principalActNo) {
        this.principalActNo = principalActNo;
    }
    /**
     * tnxId and refId are written under "tnx_id" and "ref_id" and are kept apart from the
     * cross_ref_tnx_id_1 and cross_ref_ref_id_1 values.
     */
    public String getTnxId() {
        return tnxId;
    }
    public void setTnxId(String tnxId) {
        this.tnxId = tnxId;
    }
    public String getFreeFormatText() {
        return freeFormatText;
    }
    public void setFreeFormatText(String freeFormatText) {
        this.freeFormatText = freeFormatText;
    }
    public String getRefId() {
        return refId;
    }
    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getProdStatCode() {
        return prodStatCode;
    }

    public void setProdStatCode(String prodStatCode) {
        this.prodStatCode = prodStatCode;
    }

    public String getFwdContractNo() {
        return fwdContractNo;
    }

    public void setFwdContractNo(String fwdContractNo) {
        this.fwdContractNo = fwdContractNo;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    /**
     * lcAmt is declared below its accessors; Java fields are visible throughout the class, so this
     * getter and setter compile and bind to "lc_amt" like the other fields.
     */
    public String getLcAmt() {
        return lcAmt;
    }

    public void setLcAmt(String lcAmt) {
        this.lcAmt = lcAmt;
    }

    /**
     * LC Amount
     */
    @JsonProperty("lc_amt")
    private String lcAmt;
}
