/*
 * Carries the data a client sends to change a beneficiary: name, type, contact and address
 * details, a limit, remarks, and a nested ModifyBeneficiaryAccountDetails for the bank side. It is
 * a mutable Jackson bean in which each property has a chaining method, a getter and a setter.
 * Length rules and cascading Valid marks on the getters apply when a validator runs, reaching into
 * the nested objects. equals, hashCode and toString cover the same nine fields.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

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
  /**
   * All fields start as null. Keys missing from the JSON keep them null, and the Size rules here
   * let null through.
   */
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
  private ModifyBeneficiaryAccountDetails bankAccount = null;

  @JsonProperty("makerRemarks")
  private String makerRemarks = null;

  /**
   * Chaining setter that returns this, so a request can be built in one expression, such as new
   * ModifyBeneficiaryRequest().beneficiaryName("A").makerRemarks("r").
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
  @Size(min=1,max=800)   public String getBeneficiaryName() {
    // The getter allows 1 to 800 characters. An empty name fails validation, but a null name
    // passes.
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
  @Valid @Size(max=10) public BeneficiaryType getBeneficiaryType() {
    return beneficiaryType;
  }

  public void setBeneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
  }

  /**
   * Unlike the account-detail codes, this rule has min=0, so an empty string passes; only more
   * than 50 characters fails.
   */
  public ModifyBeneficiaryRequest leiCode(String leiCode) {
    this.leiCode = leiCode;
    return this;
  }

   /**
   * Get leiCode
   * @return leiCode
  **/
  @ApiModelProperty(value = "")
  @Size(min=0,max=50)   public String getLeiCode() {
    return leiCode;
  }

  public void setLeiCode(String leiCode) {
    this.leiCode = leiCode;
  }

  /**
   * The limit object is validated by cascade through the getter's Valid mark.
   */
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
    return beneficiaryLimit;
  }

  public void setBeneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
  }

  /**
   * Allows 0 to 40 characters. Only the length is checked, not whether the content is a phone
   * number.
   */
  public ModifyBeneficiaryRequest mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

   /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty(value = "")
  @Size(min=0,max=40)   public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * Allows 0 to 255 characters. There is no email-format constraint, so any text within that
   * length passes.
   */
  public ModifyBeneficiaryRequest email(String email) {
    this.email = email;
    return this;
  }

   /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  @Size(min=0,max=255)   public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * The postal address is validated by cascade when this request is validated.
   */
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
    return postalAddress;
  }

  public void setPostalAddress(BeneficiaryPostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  /**
   * The Valid mark on the getter cascades into the nested account details, so their Size rules,
   * such as packageCode being 1 to 20 characters, are enforced as part of this request.
   */
  public ModifyBeneficiaryRequest bankAccount(ModifyBeneficiaryAccountDetails bankAccount) {
    this.bankAccount = bankAccount;
    return this;
  }

   /**
   * Get bankAccount
   * @return bankAccount
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public ModifyBeneficiaryAccountDetails getBankAccount() {
    return bankAccount;
  }

  public void setBankAccount(ModifyBeneficiaryAccountDetails bankAccount) {
    this.bankAccount = bankAccount;
  }

  /**
   * Allows 0 to 500 characters, so an empty remark is valid.
   */
  public ModifyBeneficiaryRequest makerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
    return this;
  }

   /**
   * Get makerRemarks
   * @return makerRemarks
  **/
  @ApiModelProperty(value = "")
  @Size(min=0,max=500)   public String getMakerRemarks() {
    return makerRemarks;
  }

  public void setMakerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
  }


  /**
   * Field-by-field equality. The nested bankAccount is compared with its own equals, so two
   * requests are equal only if their account details match on all nineteen of those fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check keeps subclasses from comparing equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModifyBeneficiaryRequest modifyBeneficiaryRequest = (ModifyBeneficiaryRequest) o;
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
    // Hashes the nine fields that equals compares. When adding a field, add it to equals, to this
    // hash and to toString.
    return Objects.hash(beneficiaryName, beneficiaryType, leiCode, beneficiaryLimit, mobile, email, postalAddress, bankAccount, makerRemarks);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // One line per field inside a class header. The nested bankAccount dump is indented one level
    // deeper by toIndentedString.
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
    // Null prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four extra spaces, so nested dumps line up under their
    // field name.
    return o.toString().replace("\n", "\n    ");
  }
}
