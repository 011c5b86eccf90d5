/*
 * Holds one beneficiary row of a list response as seventeen String fields, each bound to an
 * upper-case JSON key by its JsonProperty annotation. Jackson fills the fields through the setters
 * when reading and reads them back through the getters when writing, so the same upper-case keys
 * appear in both directions. No value is parsed, checked or defaulted, and a key absent from the
 * JSON leaves its field null. Instances sit in the items array of BeneficiaryListResponseData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BeneficiaryListItems extends RestAPIResponseObjectData
{
    /**
     * HEADER_ keys are separate JSON keys from the unprefixed ones, so HEADER_BENEFICIARY_NAME and
     * BENEFICIARY_NAME fill two fields, and a value read into one is never copied to the other.
     */
    @JsonProperty("HEADER_BENEFICIARY_ADDRESS")
    private String header_beneficiary_address;

    @JsonProperty("BENEFICIARY_NAME")
    private String beneficiary_name;

    @JsonProperty("HEADER_BENEFICIARY_PRE_APPROVED")
    private String header_beneficiary_pre_approved;

    @JsonProperty("BANKCODE")
    private String bankcode;

    @JsonProperty("COUNTRY")
    private String country;

    @JsonProperty("HEADER_BENEFICIARY_ACCOUNT")
    private String header_beneficiary_account;

    @JsonProperty("BRANCHCODE")
    private String branchcode;

    @JsonProperty("COUNTERPARTYNAME")
    private String counterpartyname;

    @JsonProperty("BENEFICIARY_ID")
    private String beneficiary_id;

    @JsonProperty("HEADER_BENEFICIARY_ACCOUNT_CURRENCY")
    private String header_beneficiary_account_currency;

    @JsonProperty("BRANCHNAME")
    private String branchname;

    @JsonProperty("HEADER_BENEFICIARY_NAME")
    private String header_beneficiary_name;

    /**
     * ID and BENEFICIARY_ID are two distinct keys mapped to two fields; this class never links or
     * compares them.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("BANK_ADDRESS_LINE_1")
    private String bank_address_line_1;

    @JsonProperty("BANKNAME")
    private String bankname;

    @JsonProperty("BANK_ISO_CODE")
    private String bank_iso_code;

    @JsonProperty("BANK_DOM")
    private String bank_dom;

    /**
     * The getter's implicit property name equals the field name, which lets Jackson merge the two
     * and apply the field's upper-case key to output as well; renaming only the accessor would add
     * a second, lower-case property.
     */
    public String getHeader_beneficiary_address() {
        return header_beneficiary_address;
    }

    /**
     * Stores the argument as given, null included; no setter in this class trims or validates its
     * input.
     */
    public void setHeader_beneficiary_address(String header_beneficiary_address) {
        this.header_beneficiary_address = header_beneficiary_address;
    }

    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    public void setBeneficiary_name(String beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    public String getHeader_beneficiary_pre_approved() {
        return header_beneficiary_pre_approved;
    }

    public void setHeader_beneficiary_pre_approved(String header_beneficiary_pre_approved) {
        this.header_beneficiary_pre_approved = header_beneficiary_pre_approved;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeader_beneficiary_account() {
        return header_beneficiary_account;
    }

    public void setHeader_beneficiary_account(String header_beneficiary_account) {
        this.header_beneficiary_account = header_beneficiary_account;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getCounterpartyname() {
        return counterpartyname;
    }

    public void setCounterpartyname(String counterpartyname) {
        this.counterpartyname = counterpartyname;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public String getHeader_beneficiary_account_currency() {
        return header_beneficiary_account_currency;
    }

    public void setHeader_beneficiary_account_currency(String header_beneficiary_account_currency) {
        this.header_beneficiary_account_currency = header_beneficiary_account_currency;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getHeader_beneficiary_name() {
        return header_beneficiary_name;
    }

    public void setHeader_beneficiary_name(String header_beneficiary_name) {
        this.header_beneficiary_name = header_beneficiary_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The digit suffix is part of both names, so bank_address_line_1 still matches its getter and
     * keeps the BANK_ADDRESS_LINE_1 key.
     */
    public String getBank_address_line_1() {
        return bank_address_line_1;
    }

    public void setBank_address_line_1(String bank_address_line_1) {
        this.bank_address_line_1 = bank_address_line_1;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBank_iso_code() {
        return bank_iso_code;
    }

    public void setBank_iso_code(String bank_iso_code) {
        this.bank_iso_code = bank_iso_code;
    }

    public String getBank_dom() {
        return bank_dom;
    }

    public void setBank_dom(String bank_dom) {
        this.bank_dom = bank_dom;
    }

}
