/*
 * Describes one bank account of a beneficiary through 36 JSON properties: account identity and
 * type, beneficiary bank and branch details, routing values, an intermediary bank,
 * ordering-customer details, and two Boolean flags. Every field starts as null and is filled by
 * Jackson through its @JsonProperty name or by a setter; no value is checked, derived or defaulted
 * in this class. equals and hashCode read every field, so any single difference, including null
 * against an empty string, makes two accounts unequal.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Items
 */
@Validated
public class Items {
  /**
   * The five intermediary-bank fields are independent strings; isIntermediaryBank reads only its
   * own Boolean field and never checks them.
   */
  @JsonProperty("intermediaryBankBic")
  private String intermediaryBankBic = null;

  @JsonProperty("intermediaryBankName")
  private String intermediaryBankName = null;

  @JsonProperty("intermediaryBankAddress")
  private String intermediaryBankAddress = null;

  @JsonProperty("intermediaryBankCountry")
  private String intermediaryBankCountry = null;

  @JsonProperty("intermediaryBankDom")
  private String intermediaryBankDom = null;

  /**
   * Held as plain text rather than an enum, so any string is accepted and compared exactly.
   */
  @JsonProperty("swiftChargesType")
  private String swiftChargesType = null;

  /**
   * Bank codes such as this one and ifscCode are kept as strings with no length or character check
   * here.
   */
  @JsonProperty("cnapsBankCode")
  private String cnapsBankCode = null;

  /**
   * A String rather than a number, so leading zeros survive: "00123" and "123" are different
   * accounts in equals.
   */
  @JsonProperty("accountNumber")
  private String accountNumber = null;

  /**
   * The Boolean wrapper gives three states: true, false, and null when the JSON omits the
   * property. Unboxing a null value in a condition throws NullPointerException.
   */
  @JsonProperty("isActiveAccount")
  private Boolean isActiveAccount = null;

  @JsonProperty("accountType")
  private String accountType = null;

  /**
   * Currency is text with no check against a list of codes, compared exactly.
   */
  @JsonProperty("beneficiaryCurrency")
  private String beneficiaryCurrency = null;

  @JsonProperty("ifscCode")
  private String ifscCode = null;

  @JsonProperty("bankName")
  private String bankName = null;

  /**
   * The two address lines stay separate, so the same address split differently, as "1 Main" + "St"
   * against "1 Main St" + "", gives unequal accounts.
   */
  @JsonProperty("bankAddress1")
  private String bankAddress1 = null;

  @JsonProperty("bankAddress2")
  private String bankAddress2 = null;

  @JsonProperty("bankCity")
  private String bankCity = null;

  @JsonProperty("bankDom")
  private String bankDom = null;

  @JsonProperty("bankCode")
  private String bankCode = null;

  @JsonProperty("branchName")
  private String branchName = null;

  /**
   * bankCountry, bankIsoCode and isoCode are three separate fields; nothing here keeps them
   * consistent with each other.
   */
  @JsonProperty("bankCountry")
  private String bankCountry = null;

  @JsonProperty("bankIsoCode")
  private String bankIsoCode = null;

  @JsonProperty("isoCode")
  private String isoCode = null;

  /**
   * The branch address lines, like the bank ones, are compared one by one in equals.
   */
  @JsonProperty("branchAddress1")
  private String branchAddress1 = null;

  @JsonProperty("branchAddress2")
  private String branchAddress2 = null;

  @JsonProperty("branchDom")
  private String branchDom = null;

  @JsonProperty("branchCode")
  private String branchCode = null;

  /**
   * Routing values for the intermediary and the beneficiary bank are held apart, so one can be set
   * while the other stays null.
   */
  @JsonProperty("intermediaryBankRouting")
  private String intermediaryBankRouting = null;

  @JsonProperty("beneficiaryBankRouting")
  private String beneficiaryBankRouting = null;

  /**
   * The five ordering-customer fields are independent strings; any of them may be null on its own.
   */
  @JsonProperty("orderingCustomerName")
  private String orderingCustomerName = null;

  @JsonProperty("orderingCustomerAddress")
  private String orderingCustomerAddress = null;

  @JsonProperty("orderingCustomerDom")
  private String orderingCustomerDom = null;

  @JsonProperty("orderingCustomerCountry")
  private String orderingCustomerCountry = null;

  @JsonProperty("orderingCustomerAccount")
  private String orderingCustomerAccount = null;

  /**
   * Another Boolean wrapper; in equals a null value differs from false.
   */
  @JsonProperty("intermediaryBank")
  private Boolean intermediaryBank = null;

  /**
   * accountId and tnxid are text, and in equals an empty string differs from null.
   */
  @JsonProperty("accountId")
  private String accountId = null;

  @JsonProperty("tnxid")
  private String tnxid = null;

  /**
   * Each chained setter assigns its field and returns this, so several fields can be set in one
   * expression such as new Items().bankName("b").accountNumber("1").
   */
  public Items intermediaryBankBic(String intermediaryBankBic) {
    this.intermediaryBankBic = intermediaryBankBic;
    return this;
  }

  /**
   * Get intermediaryBankBic
   *
   * @return intermediaryBankBic
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankBic() {
    // Returns the stored value itself, null until a setter or JSON input supplies it.
    return intermediaryBankBic;
  }

  public void setIntermediaryBankBic(String intermediaryBankBic) {
    this.intermediaryBankBic = intermediaryBankBic;
  }

  public Items intermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
    return this;
  }

  /**
   * Get intermediaryBankName
   *
   * @return intermediaryBankName
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankName() {
    return intermediaryBankName;
  }

  public void setIntermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
  }

  public Items intermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
    return this;
  }

  /**
   * Get intermediaryBankAddress
   *
   * @return intermediaryBankAddress
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankAddress() {
    return intermediaryBankAddress;
  }

  public void setIntermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
  }

  public Items intermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
    return this;
  }

  /**
   * Get intermediaryBankCountry
   *
   * @return intermediaryBankCountry
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankCountry() {
    return intermediaryBankCountry;
  }

  public void setIntermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
  }

  public Items intermediaryBankDom(String intermediaryBankDom) {
    this.intermediaryBankDom = intermediaryBankDom;
    return this;
  }

  /**
   * Get intermediaryBankDom
   *
   * @return intermediaryBankDom
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankDom() {
    return intermediaryBankDom;
  }

  public void setIntermediaryBankDom(String intermediaryBankDom) {
    this.intermediaryBankDom = intermediaryBankDom;
  }

  public Items swiftChargesType(String swiftChargesType) {
    this.swiftChargesType = swiftChargesType;
    return this;
  }

  /**
   * Get swiftChargesType
   *
   * @return swiftChargesType
   **/
  @ApiModelProperty(value = "")
  public String getSwiftChargesType() {
    return swiftChargesType;
  }

  public void setSwiftChargesType(String swiftChargesType) {
    this.swiftChargesType = swiftChargesType;
  }

  public Items cnapsBankCode(String cnapsBankCode) {
    this.cnapsBankCode = cnapsBankCode;
    return this;
  }

  /**
   * Get cnapsBankCode
   *
   * @return cnapsBankCode
   **/
  @ApiModelProperty(value = "")
  public String getCnapsBankCode() {
    return cnapsBankCode;
  }

  public void setCnapsBankCode(String cnapsBankCode) {
    this.cnapsBankCode = cnapsBankCode;
  }

  /**
   * Takes the number as text, so the caller's formatting, spaces included, is kept exactly.
   */
  public Items accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }

  /**
   * Get accountNumber
   *
   * @return accountNumber
   **/
  @ApiModelProperty(value = "")
  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  /**
   * Accepts null, which puts the flag back into its unset state.
   */
  public Items isActiveAccount(Boolean isActiveAccount) {
    this.isActiveAccount = isActiveAccount;
    return this;
  }

  /**
   * Get isActiveAccount
   *
   * @return isActiveAccount
   **/
  @ApiModelProperty(value = "")
  public Boolean isIsActiveAccount() {
    // Returns the wrapper and may yield null; Boolean.TRUE.equals on the result is true only when
    // the flag was set to true. The JSON name comes from the field's @JsonProperty annotation.
    return isActiveAccount;
  }

  /**
   * Same effect as isActiveAccount but returns nothing, the shape frameworks expect from a setter.
   */
  public void setIsActiveAccount(Boolean isActiveAccount) {
    this.isActiveAccount = isActiveAccount;
  }

  public Items accountType(String accountType) {
    this.accountType = accountType;
    return this;
  }

  /**
   * Get accountType
   *
   * @return accountType
   **/
  @ApiModelProperty(value = "")
  public String getAccountType() {
    return accountType;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public Items beneficiaryCurrency(String beneficiaryCurrency) {
    this.beneficiaryCurrency = beneficiaryCurrency;
    return this;
  }

  /**
   * Get beneficiaryCurrency
   *
   * @return beneficiaryCurrency
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryCurrency() {
    return beneficiaryCurrency;
  }

  public void setBeneficiaryCurrency(String beneficiaryCurrency) {
    this.beneficiaryCurrency = beneficiaryCurrency;
  }

  public Items ifscCode(String ifscCode) {
    this.ifscCode = ifscCode;
    return this;
  }

  /**
   * Get ifscCode
   *
   * @return ifscCode
   **/
  @ApiModelProperty(value = "")
  public String getIfscCode() {
    // The code is returned as it was stored, with no trimming or case change.
    return ifscCode;
  }

  public void setIfscCode(String ifscCode) {
    this.ifscCode = ifscCode;
  }

  public Items bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  /**
   * Get bankName
   *
   * @return bankName
   **/
  @ApiModelProperty(value = "")
  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public Items bankAddress1(String bankAddress1) {
    this.bankAddress1 = bankAddress1;
    return this;
  }

  /**
   * Get bankAddress1
   *
   * @return bankAddress1
   **/
  @ApiModelProperty(value = "")
  public String getBankAddress1() {
    return bankAddress1;
  }

  public void setBankAddress1(String bankAddress1) {
    this.bankAddress1 = bankAddress1;
  }

  public Items bankAddress2(String bankAddress2) {
    this.bankAddress2 = bankAddress2;
    return this;
  }

  /**
   * Get bankAddress2
   *
   * @return bankAddress2
   **/
  @ApiModelProperty(value = "")
  public String getBankAddress2() {
    return bankAddress2;
  }

  public void setBankAddress2(String bankAddress2) {
    this.bankAddress2 = bankAddress2;
  }

  public Items bankCity(String bankCity) {
    this.bankCity = bankCity;
    return this;
  }

  /**
   * Get bankCity
   *
   * @return bankCity
   **/
  @ApiModelProperty(value = "")
  public String getBankCity() {
    return bankCity;
  }

  public void setBankCity(String bankCity) {
    this.bankCity = bankCity;
  }

  public Items bankDom(String bankDom) {
    this.bankDom = bankDom;
    return this;
  }

  /**
   * Get bankDom
   *
   * @return bankDom
   **/
  @ApiModelProperty(value = "")
  public String getBankDom() {
    return bankDom;
  }

  public void setBankDom(String bankDom) {
    this.bankDom = bankDom;
  }

  public Items bankCode(String bankCode) {
    this.bankCode = bankCode;
    return this;
  }

  /**
   * Get bankCode
   *
   * @return bankCode
   **/
  @ApiModelProperty(value = "")
  public String getBankCode() {
    return bankCode;
  }

  public void setBankCode(String bankCode) {
    this.bankCode = bankCode;
  }

  public Items branchName(String branchName) {
    this.branchName = branchName;
    return this;
  }

  /**
   * Get branchName
   *
   * @return branchName
   **/
  @ApiModelProperty(value = "")
  public String getBranchName() {
    return branchName;
  }

  public void setBranchName(String branchName) {
    this.branchName = branchName;
  }

  public Items bankCountry(String bankCountry) {
    this.bankCountry = bankCountry;
    return this;
  }

  /**
   * Get bankCountry
   *
   * @return bankCountry
   **/
  @ApiModelProperty(value = "")
  public String getBankCountry() {
    return bankCountry;
  }

  public void setBankCountry(String bankCountry) {
    this.bankCountry = bankCountry;
  }

  public Items bankIsoCode(String bankIsoCode) {
    this.bankIsoCode = bankIsoCode;
    return this;
  }

  /**
   * Get bankIsoCode
   *
   * @return bankIsoCode
   **/
  @ApiModelProperty(value = "")
  public String getBankIsoCode() {
    // bankIsoCode and isoCode are read separately; neither getter falls back to the other.
    return bankIsoCode;
  }

  public void setBankIsoCode(String bankIsoCode) {
    this.bankIsoCode = bankIsoCode;
  }

  public Items isoCode(String isoCode) {
    this.isoCode = isoCode;
    return this;
  }

  /**
   * Get isoCode
   *
   * @return isoCode
   **/
  @ApiModelProperty(value = "")
  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

  public Items branchAddress1(String branchAddress1) {
    this.branchAddress1 = branchAddress1;
    return this;
  }

  /**
   * Get branchAddress1
   *
   * @return branchAddress1
   **/
  @ApiModelProperty(value = "")
  public String getBranchAddress1() {
    return branchAddress1;
  }

  public void setBranchAddress1(String branchAddress1) {
    this.branchAddress1 = branchAddress1;
  }

  public Items branchAddress2(String branchAddress2) {
    this.branchAddress2 = branchAddress2;
    return this;
  }

  /**
   * Get branchAddress2
   *
   * @return branchAddress2
   **/
  @ApiModelProperty(value = "")
  public String getBranchAddress2() {
    return branchAddress2;
  }

  public void setBranchAddress2(String branchAddress2) {
    this.branchAddress2 = branchAddress2;
  }

  public Items branchDom(String branchDom) {
    this.branchDom = branchDom;
    return this;
  }

  /**
   * Get branchDom
   *
   * @return branchDom
   **/
  @ApiModelProperty(value = "")
  public String getBranchDom() {
    return branchDom;
  }

  public void setBranchDom(String branchDom) {
    this.branchDom = branchDom;
  }

  public Items branchCode(String branchCode) {
    this.branchCode = branchCode;
    return this;
  }

  /**
   * Get branchCode
   *
   * @return branchCode
   **/
  @ApiModelProperty(value = "")
  public String getBranchCode() {
    return branchCode;
  }

  public void setBranchCode(String branchCode) {
    this.branchCode = branchCode;
  }

  public Items intermediaryBankRouting(String intermediaryBankRouting) {
    this.intermediaryBankRouting = intermediaryBankRouting;
    return this;
  }

  /**
   * Get intermediaryBankRouting
   *
   * @return intermediaryBankRouting
   **/
  @ApiModelProperty(value = "")
  public String getIntermediaryBankRouting() {
    return intermediaryBankRouting;
  }

  public void setIntermediaryBankRouting(String intermediaryBankRouting) {
    this.intermediaryBankRouting = intermediaryBankRouting;
  }

  public Items beneficiaryBankRouting(String beneficiaryBankRouting) {
    this.beneficiaryBankRouting = beneficiaryBankRouting;
    return this;
  }

  /**
   * Get beneficiaryBankRouting
   *
   * @return beneficiaryBankRouting
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryBankRouting() {
    return beneficiaryBankRouting;
  }

  public void setBeneficiaryBankRouting(String beneficiaryBankRouting) {
    this.beneficiaryBankRouting = beneficiaryBankRouting;
  }

  public Items orderingCustomerName(String orderingCustomerName) {
    this.orderingCustomerName = orderingCustomerName;
    return this;
  }

  /**
   * Get orderingCustomerName
   *
   * @return orderingCustomerName
   **/
  @ApiModelProperty(value = "")
  public String getOrderingCustomerName() {
    return orderingCustomerName;
  }

  public void setOrderingCustomerName(String orderingCustomerName) {
    this.orderingCustomerName = orderingCustomerName;
  }

  public Items orderingCustomerAddress(String orderingCustomerAddress) {
    this.orderingCustomerAddress = orderingCustomerAddress;
    return this;
  }

  /**
   * Get orderingCustomerAddress
   *
   * @return orderingCustomerAddress
   **/
  @ApiModelProperty(value = "")
  public String getOrderingCustomerAddress() {
    return orderingCustomerAddress;
  }

  public void setOrderingCustomerAddress(String orderingCustomerAddress) {
    this.orderingCustomerAddress = orderingCustomerAddress;
  }

  public Items orderingCustomerDom(String orderingCustomerDom) {
    this.orderingCustomerDom = orderingCustomerDom;
    return this;
  }

  /**
   * Get orderingCustomerDom
   *
   * @return orderingCustomerDom
   **/
  @ApiModelProperty(value = "")
  public String getOrderingCustomerDom() {
    return orderingCustomerDom;
  }

  public void setOrderingCustomerDom(String orderingCustomerDom) {
    this.orderingCustomerDom = orderingCustomerDom;
  }

  public Items orderingCustomerCountry(String orderingCustomerCountry) {
    this.orderingCustomerCountry = orderingCustomerCountry;
    return this;
  }

  /**
   * Get orderingCustomerCountry
   *
   * @return orderingCustomerCountry
   **/
  @ApiModelProperty(value = "")
  public String getOrderingCustomerCountry() {
    return orderingCustomerCountry;
  }

  public void setOrderingCustomerCountry(String orderingCustomerCountry) {
    this.orderingCustomerCountry = orderingCustomerCountry;
  }

  public Items orderingCustomerAccount(String orderingCustomerAccount) {
    this.orderingCustomerAccount = orderingCustomerAccount;
    return this;
  }

  /**
   * Get orderingCustomerAccount
   *
   * @return orderingCustomerAccount
   **/
  @ApiModelProperty(value = "")
  public String getOrderingCustomerAccount() {
    return orderingCustomerAccount;
  }

  public void setOrderingCustomerAccount(String orderingCustomerAccount) {
    this.orderingCustomerAccount = orderingCustomerAccount;
  }

  /**
   * Get intermediaryBank: whether the account is paid through the intermediary bank given in
   * the intermediaryBank* fields
   *
   * @return intermediaryBank
   **/
  @ApiModelProperty(value = "")
  public Boolean isIntermediaryBank() {
    // May return null as well as true or false, so callers must not unbox it directly.
    return intermediaryBank;
  }

  /**
   * Plain setter; null is accepted and stored.
   */
  public void setIntermediaryBank(Boolean intermediaryBank) {
    this.intermediaryBank = intermediaryBank;
  }

  /**
   * Get accountId: the id of an account already stored for the beneficiary, blank for a new one
   *
   * @return accountId
   **/
  @ApiModelProperty(value = "")
  public String getAccountId() {
    // Returns null until the JSON or setAccountId supplies a value.
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /**
   * Get tnxid: the id of the pending transaction of the account, blank when there is none
   *
   * @return tnxid
   **/
  @ApiModelProperty(value = "")
  public String getTnxid() {
    // Returns the stored text as it is, null when never set.
    return tnxid;
  }

  public void setTnxid(String tnxid) {
    this.tnxid = tnxid;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means a subclass instance never equals an Items, even with the same 36
    // values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Items items = (Items) o;
    // The && chain stops at the first field that differs; null matches only null, and Boolean
    // fields compare by value.
    return Objects.equals(this.intermediaryBankBic, items.intermediaryBankBic) &&
        Objects.equals(this.intermediaryBankName, items.intermediaryBankName) &&
        Objects.equals(this.intermediaryBankAddress, items.intermediaryBankAddress) &&
        Objects.equals(this.intermediaryBankCountry, items.intermediaryBankCountry) &&
        Objects.equals(this.intermediaryBankDom, items.intermediaryBankDom) &&
        Objects.equals(this.swiftChargesType, items.swiftChargesType) &&
        Objects.equals(this.cnapsBankCode, items.cnapsBankCode) &&
        Objects.equals(this.accountNumber, items.accountNumber) &&
        Objects.equals(this.isActiveAccount, items.isActiveAccount) &&
        Objects.equals(this.accountType, items.accountType) &&
        Objects.equals(this.beneficiaryCurrency, items.beneficiaryCurrency) &&
        Objects.equals(this.ifscCode, items.ifscCode) &&
        Objects.equals(this.bankName, items.bankName) &&
        Objects.equals(this.bankAddress1, items.bankAddress1) &&
        Objects.equals(this.bankAddress2, items.bankAddress2) &&
        Objects.equals(this.bankCity, items.bankCity) &&
        Objects.equals(this.bankDom, items.bankDom) &&
        Objects.equals(this.bankCode, items.bankCode) &&
        Objects.equals(this.branchName, items.branchName) &&
        Objects.equals(this.bankCountry, items.bankCountry) &&
        Objects.equals(this.bankIsoCode, items.bankIsoCode) &&
        Objects.equals(this.isoCode, items.isoCode) &&
        Objects.equals(this.branchAddress1, items.branchAddress1) &&
        Objects.equals(this.branchAddress2, items.branchAddress2) &&
        Objects.equals(this.branchDom, items.branchDom) &&
        Objects.equals(this.branchCode, items.branchCode) &&
        Objects.equals(this.intermediaryBankRouting, items.intermediaryBankRouting) &&
        Objects.equals(this.beneficiaryBankRouting, items.beneficiaryBankRouting) &&
        Objects.equals(this.orderingCustomerName, items.orderingCustomerName) &&
        Objects.equals(this.orderingCustomerAddress, items.orderingCustomerAddress) &&
        Objects.equals(this.orderingCustomerDom, items.orderingCustomerDom) &&
        Objects.equals(this.orderingCustomerCountry, items.orderingCustomerCountry) &&
        Objects.equals(this.orderingCustomerAccount, items.orderingCustomerAccount) &&
        Objects.equals(this.intermediaryBank, items.intermediaryBank) &&
        Objects.equals(this.accountId, items.accountId) &&
        Objects.equals(this.tnxid, items.tnxid);
  }

  @Override
  public int hashCode() {
    // Hashes the same 36 fields as equals, so equal accounts always hash alike. Argument order
    // affects the result, so swapping two fields with different values usually changes the hash.
    return Objects.hash(intermediaryBankBic, intermediaryBankName, intermediaryBankAddress, intermediaryBankCountry, intermediaryBankDom, swiftChargesType, cnapsBankCode, accountNumber, isActiveAccount, accountType, beneficiaryCurrency, ifscCode, bankName, bankAddress1, bankAddress2, bankCity, bankDom, bankCode, branchName, bankCountry, bankIsoCode, isoCode, branchAddress1, branchAddress2, branchDom, branchCode, intermediaryBankRouting, beneficiaryBankRouting, orderingCustomerName, orderingCustomerAddress, orderingCustomerDom, orderingCustomerCountry, orderingCustomerAccount, intermediaryBank, accountId, tnxid);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Items {\n");
    // Each field goes on its own line, four spaces in from the class header, with nested newlines
    // indented by toIndentedString.
    sb.append("    intermediaryBankBic: ").append(toIndentedString(intermediaryBankBic)).append("\n");
    sb.append("    intermediaryBankName: ").append(toIndentedString(intermediaryBankName)).append("\n");
    sb.append("    intermediaryBankAddress: ").append(toIndentedString(intermediaryBankAddress)).append("\n");
    sb.append("    intermediaryBankCountry: ").append(toIndentedString(intermediaryBankCountry)).append("\n");
    sb.append("    intermediaryBankDom: ").append(toIndentedString(intermediaryBankDom)).append("\n");
    sb.append("    swiftChargesType: ").append(toIndentedString(swiftChargesType)).append("\n");
    sb.append("    cnapsBankCode: ").append(toIndentedString(cnapsBankCode)).append("\n");
    sb.append("    accountNumber: ").append(toIndentedString(accountNumber)).append("\n");
    sb.append("    isActiveAccount: ").append(toIndentedString(isActiveAccount)).append("\n");
    sb.append("    accountType: ").append(toIndentedString(accountType)).append("\n");
    sb.append("    beneficiaryCurrency: ").append(toIndentedString(beneficiaryCurrency)).append("\n");
    sb.append("    ifscCode: ").append(toIndentedString(ifscCode)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    bankAddress1: ").append(toIndentedString(bankAddress1)).append("\n");
    sb.append("    bankAddress2: ").append(toIndentedString(bankAddress2)).append("\n");
    sb.append("    bankCity: ").append(toIndentedString(bankCity)).append("\n");
    sb.append("    bankDom: ").append(toIndentedString(bankDom)).append("\n");
    sb.append("    bankCode: ").append(toIndentedString(bankCode)).append("\n");
    sb.append("    branchName: ").append(toIndentedString(branchName)).append("\n");
    sb.append("    bankCountry: ").append(toIndentedString(bankCountry)).append("\n");
    sb.append("    bankIsoCode: ").append(toIndentedString(bankIsoCode)).append("\n");
    sb.append("    isoCode: ").append(toIndentedString(isoCode)).append("\n");
    sb.append("    branchAddress1: ").append(toIndentedString(branchAddress1)).append("\n");
    sb.append("    branchAddress2: ").append(toIndentedString(branchAddress2)).append("\n");
    sb.append("    branchDom: ").append(toIndentedString(branchDom)).append("\n");
    sb.append("    branchCode: ").append(toIndentedString(branchCode)).append("\n");
    sb.append("    intermediaryBankRouting: ").append(toIndentedString(intermediaryBankRouting)).append("\n");
    sb.append("    beneficiaryBankRouting: ").append(toIndentedString(beneficiaryBankRouting)).append("\n");
    sb.append("    orderingCustomerName: ").append(toIndentedString(orderingCustomerName)).append("\n");
    sb.append("    orderingCustomerAddress: ").append(toIndentedString(orderingCustomerAddress)).append("\n");
    sb.append("    orderingCustomerDom: ").append(toIndentedString(orderingCustomerDom)).append("\n");
    sb.append("    orderingCustomerCountry: ").append(toIndentedString(orderingCustomerCountry)).append("\n");
    sb.append("    orderingCustomerAccount: ").append(toIndentedString(orderingCustomerAccount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example, bankName "X\nBranch" prints as "X" and then "    Branch" on the next line,
    // keeping it under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
