/*
 * Request body for setting up a beneficiary, made of twelve JSON properties: identifiers and
 * contact strings, a list of account details, a limit object, a beneficiary type and a postal
 * address, the last three being types defined elsewhere. Jackson or the chained and plain setters
 * fill the fields, and no method here checks or defaults any value, so a property absent from the
 * JSON stays null. equals, hashCode and toString all cover the twelve fields, and nested values
 * use their own implementations.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryPostalAddress;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryType;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * InitiateBeneficiaryRequest
 */
@Validated
public class InitiateBeneficiaryRequest {
  /**
   * The identifier and name fields are free strings; equals compares them exactly, so case and
   * whitespace differences count.
   */
  @JsonProperty("clientId")
  private String clientId = null;

  @JsonProperty("beneficiaryId")
  private String beneficiaryId = null;

  @JsonProperty("beneficiaryName")
  private String beneficiaryName = null;

  /**
   * Null when the property is missing from the JSON and an empty list when it arrives as [], and
   * the two cases compare as unequal.
   */
  @JsonProperty("bankAccount")
  private List<BeneficiaryAccountDetailsRequest> bankAccount = null;

  @JsonProperty("legalEntity")
  private String legalEntity = null;

  /**
   * Which JSON values bind here is decided by the BeneficiaryType class, not by this one.
   */
  @JsonProperty("beneficiaryType")
  private BeneficiaryType beneficiaryType = null;

  @JsonProperty("leiCode")
  private String leiCode = null;

  /**
   * Compared, hashed and printed only through the LimitDetails class's own equals, hashCode and
   * toString.
   */
  @JsonProperty("beneficiaryLimit")
  private LimitDetails beneficiaryLimit = null;

  /**
   * Mobile and email are stored as text with no format check in this class.
   */
  @JsonProperty("mobile")
  private String mobile = null;

  @JsonProperty("email")
  private String email = null;

  /**
   * Uses BeneficiaryPostalAddress rather than the corporate-entity PostalAddress, so an instance
   * of one address class cannot be assigned here in place of the other.
   */
  @JsonProperty("postalAddress")
  private BeneficiaryPostalAddress postalAddress = null;

  /**
   * Free text; any newline inside it is indented by four spaces when the request is printed.
   */
  @JsonProperty("makerRemarks")
  private String makerRemarks = null;

  /**
   * Each chained setter assigns its field and returns this, so a request can be built as new
   * InitiateBeneficiaryRequest().clientId("c").beneficiaryName("n").
   */
  public InitiateBeneficiaryRequest clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  /**
   * Get clientId
   *
   * @return clientId
   **/
  @ApiModelProperty(value = "")
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public InitiateBeneficiaryRequest beneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
    return this;
  }

  /**
   * Get beneficiaryId
   *
   * @return beneficiaryId
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryId() {
    return beneficiaryId;
  }

  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public InitiateBeneficiaryRequest beneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
    return this;
  }

  /**
   * Get beneficiaryName
   *
   * @return beneficiaryName
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryName() {
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  /**
   * Keeps the caller's list as it is without copying it, so later additions to that list change
   * this request and its hash.
   */
  public InitiateBeneficiaryRequest bankAccount(List<BeneficiaryAccountDetailsRequest> bankAccount) {
    this.bankAccount = bankAccount;
    return this;
  }

  /**
   * Get bankAccount
   *
   * @return bankAccount
   **/
  @ApiModelProperty(value = "")
  public List<BeneficiaryAccountDetailsRequest> getBankAccount() {
    // Returns the live list or null; code that iterates it must check for null first.
    return bankAccount;
  }

  public void setBankAccount(List<BeneficiaryAccountDetailsRequest> bankAccount) {
    this.bankAccount = bankAccount;
  }

  public InitiateBeneficiaryRequest legalEntity(String legalEntity) {
    this.legalEntity = legalEntity;
    return this;
  }

  /**
   * Get legalEntity
   *
   * @return legalEntity
   **/
  @ApiModelProperty(value = "")
  public String getLegalEntity() {
    return legalEntity;
  }

  public void setLegalEntity(String legalEntity) {
    this.legalEntity = legalEntity;
  }

  /**
   * Accepts null, which clears any type set earlier.
   */
  public InitiateBeneficiaryRequest beneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
    return this;
  }

  /**
   * Get beneficiaryType
   *
   * @return beneficiaryType
   **/
  @ApiModelProperty(value = "")
  public BeneficiaryType getBeneficiaryType() {
    return beneficiaryType;
  }

  public void setBeneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
  }

  public InitiateBeneficiaryRequest leiCode(String leiCode) {
    this.leiCode = leiCode;
    return this;
  }

  /**
   * Get leiCode
   *
   * @return leiCode
   **/
  @ApiModelProperty(value = "")
  public String getLeiCode() {
    return leiCode;
  }

  public void setLeiCode(String leiCode) {
    this.leiCode = leiCode;
  }

  /**
   * Stores the caller's LimitDetails object itself, so changes made to it later are visible
   * through this request.
   */
  public InitiateBeneficiaryRequest beneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
    return this;
  }

  /**
   * Get beneficiaryLimit
   *
   * @return beneficiaryLimit
   **/
  @ApiModelProperty(value = "")
  public LimitDetails getBeneficiaryLimit() {
    return beneficiaryLimit;
  }

  public void setBeneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
  }

  public InitiateBeneficiaryRequest mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  /**
   * Get mobile
   *
   * @return mobile
   **/
  @ApiModelProperty(value = "")
  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public InitiateBeneficiaryRequest email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   *
   * @return email
   **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public InitiateBeneficiaryRequest postalAddress(BeneficiaryPostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   *
   * @return postalAddress
   **/
  @ApiModelProperty(value = "")
  public BeneficiaryPostalAddress getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(BeneficiaryPostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public InitiateBeneficiaryRequest makerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
    return this;
  }

  /**
   * Get makerRemarks
   *
   * @return makerRemarks
   **/
  @ApiModelProperty(value = "")
  public String getMakerRemarks() {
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
    // Comparing getClass() means a subclass instance never equals this class even when all twelve
    // fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InitiateBeneficiaryRequest initiateBeneficiaryRequest = (InitiateBeneficiaryRequest) o;
    // All twelve fields must match. The bankAccount lists compare in order, so the same accounts
    // listed in a different order make two requests unequal.
    return Objects.equals(this.clientId, initiateBeneficiaryRequest.clientId) &&
        Objects.equals(this.beneficiaryId, initiateBeneficiaryRequest.beneficiaryId) &&
        Objects.equals(this.beneficiaryName, initiateBeneficiaryRequest.beneficiaryName) &&
        Objects.equals(this.bankAccount, initiateBeneficiaryRequest.bankAccount) &&
        Objects.equals(this.legalEntity, initiateBeneficiaryRequest.legalEntity) &&
        Objects.equals(this.beneficiaryType, initiateBeneficiaryRequest.beneficiaryType) &&
        Objects.equals(this.leiCode, initiateBeneficiaryRequest.leiCode) &&
        Objects.equals(this.beneficiaryLimit, initiateBeneficiaryRequest.beneficiaryLimit) &&
        Objects.equals(this.mobile, initiateBeneficiaryRequest.mobile) &&
        Objects.equals(this.email, initiateBeneficiaryRequest.email) &&
        Objects.equals(this.postalAddress, initiateBeneficiaryRequest.postalAddress) &&
        Objects.equals(this.makerRemarks, initiateBeneficiaryRequest.makerRemarks);
  }

  @Override
  public int hashCode() {
    // Combines the same twelve fields as equals; int arithmetic wraps around on overflow, which is
    // harmless for a hash.
    return Objects.hash(clientId, beneficiaryId, beneficiaryName, bankAccount, legalEntity, beneficiaryType, leiCode, beneficiaryLimit, mobile, email, postalAddress, makerRemarks);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InitiateBeneficiaryRequest {\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    beneficiaryId: ").append(toIndentedString(beneficiaryId)).append("\n");
    sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
    // The list prints as "[...]" from its elements' toString, and newlines inside those elements
    // get four extra spaces.
    sb.append("    bankAccount: ").append(toIndentedString(bankAccount)).append("\n");
    sb.append("    legalEntity: ").append(toIndentedString(legalEntity)).append("\n");
    sb.append("    beneficiaryType: ").append(toIndentedString(beneficiaryType)).append("\n");
    sb.append("    leiCode: ").append(toIndentedString(leiCode)).append("\n");
    sb.append("    beneficiaryLimit: ").append(toIndentedString(beneficiaryLimit)).append("\n");
    sb.append("    mobile: ").append(toIndentedString(mobile)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    // For example, makerRemarks "ok\nthanks" prints as "ok" followed by an indented "thanks" on
    // the next line.
    sb.append("    makerRemarks: ").append(toIndentedString(makerRemarks)).append("\n");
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
    // Prefixing every embedded line break with four spaces keeps nested text aligned under its
    // field label.
    return o.toString().replace("\n", "\n    ");
  }
}
