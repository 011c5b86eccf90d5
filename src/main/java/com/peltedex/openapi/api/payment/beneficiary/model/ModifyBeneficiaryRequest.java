/*
 * Holds the fields a client sends to change a beneficiary, bound from JSON by Jackson through the
 * @JsonProperty keys. Each field has a fluent method that sets it and returns this, plus a plain
 * getter and setter. The bean-validation constraints sit on the getters, so a validator checks
 * string lengths and cascades into nested objects when the request is validated. All nine fields
 * start as null, so a key absent from the JSON leaves its field null. equals, hashCode and
 * toString each cover the same nine fields.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryPostalAddress;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Request generated to initiate modification of beneficiary details
 */
@ApiModel(description = "Request generated to initiate modification of beneficiary details")
@Validated

public class ModifyBeneficiaryRequest   {
  
  @JsonProperty("beneficiaryName")
  private String beneficiaryName = null;

  @JsonProperty("beneficiaryType")
  private BeneficiaryType beneficiaryType = null;

  @JsonProperty("leiCode")
  private String leiCode = null;

  @JsonProperty("beneficiaryLimit")
  private LimitDetails beneficiaryLimit = null;

  @JsonProperty("mobile")
  private String mobile = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("postalAddress")
  private BeneficiaryPostalAddress postalAddress = null;

  @JsonProperty("bankAccount")
  @Valid
  private List<ModifyBeneficiaryAccountDetails> bankAccount = null;

  @JsonProperty("makerRemarks")
  private String makerRemarks = null;

  /**
   * Fluent setters like this one assign and return the same instance so calls chain, as in new
   * ModifyBeneficiaryRequest().beneficiaryName(n).leiCode(c); the matching setX methods make the
   * same assignment and return nothing.
   */
  public ModifyBeneficiaryRequest beneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
    return this;
  }

  /**
   * Get beneficiaryName
   * @return beneficiaryName
  **/
  @ApiModelProperty(value = "")
    @Size(min=1,max=800)
  public String getBeneficiaryName() {
    // @Size(min=1,max=800) rejects an empty name or one over 800 characters, but a null name
    // passes, since @Size treats null as valid.
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public ModifyBeneficiaryRequest beneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
    return this;
  }

  /**
   * Get beneficiaryType
   * @return beneficiaryType
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public BeneficiaryType getBeneficiaryType() {
    // @Valid asks the validator to also check any constraints declared inside the returned object.
    return beneficiaryType;
  }

  public void setBeneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
  }

  public ModifyBeneficiaryRequest leiCode(String leiCode) {
    this.leiCode = leiCode;
    return this;
  }

  /**
   * Get leiCode
   * @return leiCode
  **/
  @ApiModelProperty(value = "")
    @Size(min=0,max=50)
  public String getLeiCode() {
    // min=0 allows an empty string, so only codes longer than 50 characters fail, and null is
    // accepted.
    return leiCode;
  }

  public void setLeiCode(String leiCode) {
    this.leiCode = leiCode;
  }

  public ModifyBeneficiaryRequest beneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
    return this;
  }

  /**
   * Get beneficiaryLimit
   * @return beneficiaryLimit
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public LimitDetails getBeneficiaryLimit() {
    // @Valid cascades validation into the limit object's own constraints when one is present; a
    // null limit is not checked.
    return beneficiaryLimit;
  }

  public void setBeneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
  }

  public ModifyBeneficiaryRequest mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty(value = "")
    @Size(min=0,max=40)
  public String getMobile() {
    // Only length is constrained here, up to 40 characters, with no format check on this getter.
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public ModifyBeneficiaryRequest email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
    @Size(min=0,max=255)
  public String getEmail() {
    // Only length is constrained here, up to 255 characters, with no format constraint declared on
    // this getter.
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ModifyBeneficiaryRequest postalAddress(BeneficiaryPostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   * @return postalAddress
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public BeneficiaryPostalAddress getPostalAddress() {
    // @Valid cascades into the postal address's own constraints when an address is present.
    return postalAddress;
  }

  public void setPostalAddress(BeneficiaryPostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public ModifyBeneficiaryRequest bankAccount(List<ModifyBeneficiaryAccountDetails> bankAccount) {
    this.bankAccount = bankAccount;
    return this;
  }

  /**
   * Creates the list lazily on the first add, so a request that never receives an account keeps
   * bankAccount null rather than empty, which matters to equals: null and an empty list do not
   * match.
   */
  public ModifyBeneficiaryRequest addBankAccountItem(ModifyBeneficiaryAccountDetails bankAccountItem) {
    if (this.bankAccount == null) {
      this.bankAccount = new ArrayList<>();
    }
    // Adds to whatever list was passed to bankAccount or setBankAccount, since those store the
    // reference as given.
    this.bankAccount.add(bankAccountItem);
    return this;
  }

  /**
   * Get bankAccount
   * @return bankAccount
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public List<ModifyBeneficiaryAccountDetails> getBankAccount() {
    // Returns the stored list itself, so changes made through it alter this request.
    return bankAccount;
  }

  public void setBankAccount(List<ModifyBeneficiaryAccountDetails> bankAccount) {
    this.bankAccount = bankAccount;
  }

  public ModifyBeneficiaryRequest makerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
    return this;
  }

  /**
   * Get makerRemarks
   * @return makerRemarks
  **/
  @ApiModelProperty(value = "")
    @Size(min=0,max=500)
  public String getMakerRemarks() {
    // Remarks are limited to 500 characters; empty and null values pass.
    return makerRemarks;
  }

  public void setMakerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals a ModifyBeneficiaryRequest, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModifyBeneficiaryRequest modifyBeneficiaryRequest = (ModifyBeneficiaryRequest) o;
    // Objects.equals treats two nulls as equal, so unset fields match each other; bankAccount
    // compares its lists element by element in order.
    return Objects.equals(this.beneficiaryName, modifyBeneficiaryRequest.beneficiaryName) &&
        Objects.equals(this.beneficiaryType, modifyBeneficiaryRequest.beneficiaryType) &&
        Objects.equals(this.leiCode, modifyBeneficiaryRequest.leiCode) &&
        Objects.equals(this.beneficiaryLimit, modifyBeneficiaryRequest.beneficiaryLimit) &&
        Objects.equals(this.mobile, modifyBeneficiaryRequest.mobile) &&
        Objects.equals(this.email, modifyBeneficiaryRequest.email) &&
        Objects.equals(this.postalAddress, modifyBeneficiaryRequest.postalAddress) &&
        Objects.equals(this.bankAccount, modifyBeneficiaryRequest.bankAccount) &&
        Objects.equals(this.makerRemarks, modifyBeneficiaryRequest.makerRemarks);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal requests always give equal hash
    // codes.
    return Objects.hash(beneficiaryName, beneficiaryType, leiCode, beneficiaryLimit, mobile, email, postalAddress, bankAccount, makerRemarks);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one indented line per field; nested values pass through
    // toIndentedString so their own line breaks stay under this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class ModifyBeneficiaryRequest {\n");
    
    sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
    sb.append("    beneficiaryType: ").append(toIndentedString(beneficiaryType)).append("\n");
    sb.append("    leiCode: ").append(toIndentedString(leiCode)).append("\n");
    sb.append("    beneficiaryLimit: ").append(toIndentedString(beneficiaryLimit)).append("\n");
    sb.append("    mobile: ").append(toIndentedString(mobile)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    bankAccount: ").append(toIndentedString(bankAccount)).append("\n");
    sb.append("    makerRemarks: ").append(toIndentedString(makerRemarks)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints a null field as the word null instead of calling toString on it.
    if (o == null) {
      return "null";
    }
    // A nested value printed as "class X {\n  a: 1\n}" becomes "class X {\n      a: 1\n    }",
    // with every line after the first shifted four spaces.
    return o.toString().replace("\n", "\n    ");
  }

}
