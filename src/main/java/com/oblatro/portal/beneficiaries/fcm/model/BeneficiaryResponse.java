/*
 * Holds the details returned after a beneficiary is created, as a mutable bean that Jackson reads
 * and writes using the @JsonProperty names. Each field can be filled either by a fluent method
 * that returns the same instance for chaining or by a plain setter. The getters carry Bean
 * Validation constraints, which take effect only when a validator checks the object. equals,
 * hashCode and toString all walk the same eleven fields, so any field added here must be added to
 * all three to keep them consistent.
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
 * Beneficiary creation response details.
 */
@ApiModel(description = "Beneficiary creation response details.  ")
@Validated

public class BeneficiaryResponse   {
  /**
   * Every field starts as null and nothing in this class fills a default, so a field the caller
   * never sets stays null.
   */
  @JsonProperty("client")
  private ClientInformation client = null;

  @JsonProperty("beneficiaryId")
  private String beneficiaryId = null;

  @JsonProperty("beneficiaryName")
  private String beneficiaryName = null;

  @JsonProperty("beneficiaryType")
  private BeneficiaryType beneficiaryType = null;

  @JsonProperty("leiCode")
  private String leiCode = null;

  @JsonProperty("beneficiaryLimit")
  private LimitDetails beneficiaryLimit = null;

  @JsonProperty("postalAddress")
  private PostalAddress6 postalAddress = null;

  @JsonProperty("mobile")
  private String mobile = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("bankAccount")
  private CreateBeneficiaryAccountDetailsResponse bankAccount = null;

  @JsonProperty("makerRemarks")
  private String makerRemarks = null;

  public BeneficiaryResponse client(ClientInformation client) {
    this.client = client;
    return this;
  }

  /**
   * Get client
   * @return client
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public ClientInformation getClient() {
    // @Valid on this getter makes a validator also check the nested object's own constraints, not
    // just this reference.
    return client;
  }

  public void setClient(ClientInformation client) {
    this.client = client;
  }

  public BeneficiaryResponse beneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
    return this;
  }

  /**
   * Get beneficiaryId
   * @return beneficiaryId
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=50)   public String getBeneficiaryId() {
    // @Size(min=1,max=50) rejects an empty string and a 51-character id, but a null id passes,
    // because size constraints treat null as valid.
    return beneficiaryId;
  }

  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public BeneficiaryResponse beneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
    return this;
  }

  /**
   * Get beneficiaryName
   * @return beneficiaryName
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=800)   public String getBeneficiaryName() {
    // A name must be 1 to 800 characters when present; null is not rejected here.
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public BeneficiaryResponse beneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
    return this;
  }

  /**
   * Get beneficiaryType
   * @return beneficiaryType
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  @Size(max=10)   public BeneficiaryType getBeneficiaryType() {
    return beneficiaryType;
  }

  public void setBeneficiaryType(BeneficiaryType beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
  }

  public BeneficiaryResponse leiCode(String leiCode) {
    this.leiCode = leiCode;
    return this;
  }

  /**
   * Get leiCode
   * @return leiCode
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=0,max=50)   public String getLeiCode() {
    // With min=0 only the 50-character upper bound applies, so an empty LEI code is accepted.
    return leiCode;
  }

  public void setLeiCode(String leiCode) {
    this.leiCode = leiCode;
  }

  public BeneficiaryResponse beneficiaryLimit(LimitDetails beneficiaryLimit) {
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
    // The nested limit details are validated against their own constraints through @Valid.
    return beneficiaryLimit;
  }

  public void setBeneficiaryLimit(LimitDetails beneficiaryLimit) {
    this.beneficiaryLimit = beneficiaryLimit;
  }

  public BeneficiaryResponse postalAddress(PostalAddress6 postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   * @return postalAddress
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public PostalAddress6 getPostalAddress() {
    // The nested address is validated through @Valid in the same way as the client.
    return postalAddress;
  }

  public void setPostalAddress(PostalAddress6 postalAddress) {
    this.postalAddress = postalAddress;
  }

  public BeneficiaryResponse mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=0,max=40)   public String getMobile() {
    // A mobile value may be empty but no longer than 40 characters.
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public BeneficiaryResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=0,max=255)   public String getEmail() {
    // Only length is constrained, from 0 to 255 characters; the shape of the address is not
    // checked.
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public BeneficiaryResponse bankAccount(CreateBeneficiaryAccountDetailsResponse bankAccount) {
    this.bankAccount = bankAccount;
    return this;
  }

  /**
   * Get bankAccount
   * @return bankAccount
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public CreateBeneficiaryAccountDetailsResponse getBankAccount() {
    // The nested account details are validated through @Valid.
    return bankAccount;
  }

  public void setBankAccount(CreateBeneficiaryAccountDetailsResponse bankAccount) {
    this.bankAccount = bankAccount;
  }

  public BeneficiaryResponse makerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
    return this;
  }

  /**
   * Get makerRemarks
   * @return makerRemarks
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=0,max=500)   public String getMakerRemarks() {
    // Remarks may be empty, up to 500 characters.
    return makerRemarks;
  }

  public void setMakerRemarks(String makerRemarks) {
    this.makerRemarks = makerRemarks;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference short-circuits before any field comparison.
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means an instance of a subclass never
    // equals an instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryResponse beneficiaryResponse = (BeneficiaryResponse) o;
    // Objects.equals treats two null fields as equal, and nested types are compared through their
    // own equals, so deep equality depends on those classes.
    return Objects.equals(this.client, beneficiaryResponse.client) &&
        Objects.equals(this.beneficiaryId, beneficiaryResponse.beneficiaryId) &&
        Objects.equals(this.beneficiaryName, beneficiaryResponse.beneficiaryName) &&
        Objects.equals(this.beneficiaryType, beneficiaryResponse.beneficiaryType) &&
        Objects.equals(this.leiCode, beneficiaryResponse.leiCode) &&
        Objects.equals(this.beneficiaryLimit, beneficiaryResponse.beneficiaryLimit) &&
        Objects.equals(this.postalAddress, beneficiaryResponse.postalAddress) &&
        Objects.equals(this.mobile, beneficiaryResponse.mobile) &&
        Objects.equals(this.email, beneficiaryResponse.email) &&
        Objects.equals(this.bankAccount, beneficiaryResponse.bankAccount) &&
        Objects.equals(this.makerRemarks, beneficiaryResponse.makerRemarks);
  }

  @Override
  public int hashCode() {
    // Hashing the same fields that equals compares keeps equal objects with equal hash codes; a
    // null field contributes 0 to the hash.
    return Objects.hash(client, beneficiaryId, beneficiaryName, beneficiaryType, leiCode, beneficiaryLimit, postalAddress, mobile, email, bankAccount, makerRemarks);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output is a multi-line, human-readable dump with one field per line, meant for logs and
    // debugging rather than parsing.
    sb.append("class BeneficiaryResponse {\n");
    
    // Nested objects are passed through toIndentedString so their own multi-line output nests
    // under this field's label.
    sb.append("    client: ").append(toIndentedString(client)).append("\n");
    sb.append("    beneficiaryId: ").append(toIndentedString(beneficiaryId)).append("\n");
    sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
    sb.append("    beneficiaryType: ").append(toIndentedString(beneficiaryType)).append("\n");
    sb.append("    leiCode: ").append(toIndentedString(leiCode)).append("\n");
    sb.append("    beneficiaryLimit: ").append(toIndentedString(beneficiaryLimit)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    mobile: ").append(toIndentedString(mobile)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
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
    // A null field prints as the text null instead of causing a NullPointerException from
    // toString.
    if (o == null) {
      return "null";
    }
    // Each newline is followed by four spaces, so nested "a\nb" becomes "a\n    b"; the first line
    // stays unindented because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
