/*
 * Holds one beneficiary record as a mutable bean that Jackson maps to and from JSON and that
 * Swagger annotations describe. Each of the 23 properties has a private field with a default, a
 * getter, a void setter, and a fluent setter that returns the same instance, so calls can be
 * chained, for example new Beneficiary().name("John Miller Group").currency("EUR"). Fields marked
 * NON_EMPTY are left out of serialized JSON when they are null or empty, and the rest follow the
 * mapper's default inclusion. The equals, hashCode and toString methods all walk the same full
 * field list, so a new field must be added to all three to keep them consistent.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary
 */
@ApiModel(description = "Beneficiary Definition")
@Validated
public class Beneficiary   {
  /**
   * Left out of serialized output when null or "", so a response for a user not linked to an
   * entity has no entityShortName key at all rather than an explicit null.
   */
  @JsonProperty("entityShortName")
  @JsonInclude( Include.NON_EMPTY )
  private String entityShortName = null;

  /**
   * There is no NON_EMPTY rule here, so whether a null name is written as JSON null depends on the
   * mapper's default inclusion setting, not on this class.
   */
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("accountNumber")
  private String accountNumber = null;

  /**
   * Kept as free text; nothing in this class checks that the value is a three-letter code.
   */
  @JsonProperty("currency")
  private String currency = null;

  /**
   * Optional alias that is dropped from JSON when null or empty, so setting it to "" gives the
   * same output as null.
   */
  @JsonProperty("nickname")
  @JsonInclude( Include.NON_EMPTY )
  private String nickname = null;

  /**
   * A primitive that starts as true, so a payload without an "active" key yields an active
   * beneficiary. Being primitive, it can never hold null, and because it has no NON_EMPTY rule,
   * false is still written out.
   */
  @JsonProperty("active")
  private boolean active = true;

  /**
   * A primitive that starts as false, so a payload that omits "preApproved" leaves the beneficiary
   * not pre-approved.
   */
  @JsonProperty("preApproved")
  private boolean preApproved = false;

  /**
   * The limit is held as a String, so "50000" is neither parsed nor range-checked here, and
   * formatting such as separators passes through unchanged. An empty string is dropped from output
   * just like null.
   */
  @JsonProperty("limitAmount")
  @JsonInclude( Include.NON_EMPTY )
  private String limitAmount = null;

  /**
   * Paired with limitAmount only by meaning; nothing here requires both to be set together, so
   * either can appear in JSON without the other.
   */
  @JsonProperty("limitCurrency")
  @JsonInclude( Include.NON_EMPTY )
  private String limitCurrency = null;

  /**
   * The bank fields from here through branchAddress are all NON_EMPTY, so a beneficiary with no
   * bank details serializes without any of these keys.
   */
  @JsonProperty("bicCode")
  @JsonInclude( Include.NON_EMPTY )
  private String bicCode = null;

  @JsonProperty("bankName")
  @JsonInclude( Include.NON_EMPTY )
  private String bankName = null;

  @JsonProperty("bankAddress")
  @JsonInclude( Include.NON_EMPTY )
  private String bankAddress = null;

  @JsonProperty("country")
  @JsonInclude( Include.NON_EMPTY )
  private String country = null;

  @JsonProperty("clearingCode")
  @JsonInclude( Include.NON_EMPTY )
  private String clearingCode = null;

  @JsonProperty("beneficiaryAddress")
  @JsonInclude( Include.NON_EMPTY )
  private String beneficiaryAddress = null;

  @JsonProperty("branchAddress")
  @JsonInclude( Include.NON_EMPTY )
  private String branchAddress = null;

  /**
   * subProductCode and accountId below have no NON_EMPTY rule, unlike the bank and
   * intermediary-bank details around them.
   */
  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("accountId")
  private String accountId = null;

  /**
   * The five intermediaryBank fields are independent: each is dropped from output on its own when
   * null or empty, so a partial set can be serialized.
   */
  @JsonProperty("intermediaryBankBicCode")
  @JsonInclude( Include.NON_EMPTY )
  private String intermediaryBankBicCode = null;

  @JsonProperty("intermediaryBankName")
  @JsonInclude( Include.NON_EMPTY )
  private String intermediaryBankName = null;

  @JsonProperty("intermediaryBankAddress")
  @JsonInclude( Include.NON_EMPTY )
  private String intermediaryBankAddress = null;

  @JsonProperty("intermediaryBankCountry")
  @JsonInclude( Include.NON_EMPTY )
  private String intermediaryBankCountry = null;

  @JsonProperty("intermediaryBankClearingCode")
  @JsonInclude( Include.NON_EMPTY )
  private String intermediaryBankClearingCode = null;

   /**
   * The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "ABCCORPUK", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity")
  public String getEntityShortName() {
    // Returns the stored reference as is; the getter and both setters share this single field with
    // no copying or trimming.
    return entityShortName;
  }

  /**
   * Void counterpart of the fluent method below; both write the same field, so either can be used
   * interchangeably.
   */
  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  /**
   * Fluent form of setEntityShortName that assigns the same field and returns this, so it can
   * start or continue a chain. Passing null clears the value.
   */
  public Beneficiary entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

   /**
   * Name of the beneficiary
   * @return name
  **/
  @ApiModelProperty(example = "John Miller Group", value = "Name of the beneficiary")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Beneficiary name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Beneficiary account number
   * @return accountNumber
  **/
  @ApiModelProperty(example = "DE89 3704 0044 0532 0130 00", value = "Beneficiary account number")
  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public Beneficiary accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }

   /**
   * Beneficiary account currency
   * @return currency
  **/
  @ApiModelProperty(example = "EUR", value = "Beneficiary account currency")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public Beneficiary currency(String currency) {
    this.currency = currency;
    return this;
  }

   /**
   * The nickname of the beneficiary
   * @return nickname
  **/
  @ApiModelProperty(example = "Vendor1", value = "The nickname of the beneficiary")
  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public Beneficiary nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

   /**
   * Defines whether the beneficiary to be created as active or inactive. If the beneficiary is active, it means that the beneficiary can be used for initiating the payments. If marked as inactive, the beneficiary cannot be used to initiate the payment
   * @return active
  **/
  @ApiModelProperty(example = "true", value = "Defines whether the beneficiary to be created as active or inactive. If the beneficiary is active, it means that the beneficiary can be used for initiating the payments. If marked as inactive, the beneficiary cannot be used to initiate the payment")
  public boolean getActive() {
    // Named with get rather than is; Jackson accepts either prefix for a boolean, and the
    // @JsonProperty on the field fixes the JSON name as "active" either way.
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Returning this lets a caller write beneficiary.active(false).preApproved(true) in one
   * expression, changing the same object rather than building a copy.
   */
  public Beneficiary active(boolean active) {
    this.active = active;
    return this;
  }

   /**
   * The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts
   * @return preApproved
  **/
  @ApiModelProperty(example = "true", value = "The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts")
  public boolean getPreApproved() {
    // Reflects only the stored flag; nothing here ties preApproved to active, so an inactive
    // beneficiary may still report true.
    return preApproved;
  }

  public void setPreApproved(boolean preApproved) {
    this.preApproved = preApproved;
  }

  public Beneficiary preApproved(boolean preApproved) {
    this.preApproved = preApproved;
    return this;
  }

   /**
   * The threshold transfer limit allowed for the beneficiary
   * @return limitAmount
  **/
  @ApiModelProperty(example = "50000", value = "The threshold transfer limit allowed for the beneficiary")
  public String getLimitAmount() {
    return limitAmount;
  }

  public void setLimitAmount(String limitAmount) {
    this.limitAmount = limitAmount;
  }

  /**
   * Accepts any string, including null or "", without parsing; callers that need a number must
   * convert it themselves.
   */
  public Beneficiary limitAmount(String limitAmount) {
    this.limitAmount = limitAmount;
    return this;
  }

   /**
   * The currency of the threshold transfer limit allowed for the beneficiary
   * @return limitCurrency
  **/
  @ApiModelProperty(example = "USD", value = "The currency of the threshold transfer limit allowed for the beneficiary")
  public String getLimitCurrency() {
    return limitCurrency;
  }

  public void setLimitCurrency(String limitCurrency) {
    this.limitCurrency = limitCurrency;
  }

  public Beneficiary limitCurrency(String limitCurrency) {
    this.limitCurrency = limitCurrency;
    return this;
  }

   /**
   * The SWIFT BIC Code of the intermediary bank
   * @return bicCode
  **/
  @ApiModelProperty(example = "AAABTAMN", value = "The SWIFT BIC Code of the intermediary bank")
  public String getBicCode() {
    return bicCode;
  }

  public void setBicCode(String bicCode) {
    this.bicCode = bicCode;
  }

  public Beneficiary bicCode(String bicCode) {
    this.bicCode = bicCode;
    return this;
  }

   /**
   * Bank Name of the beneficiary
   * @return bankName
  **/
  @ApiModelProperty(example = "WELLS FARGO", value = "Bank Name of the beneficiary")
  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public Beneficiary bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

   /**
   * Address of the intermediary bank
   * @return bankAddress
  **/
  @ApiModelProperty(example = "123, Bank Avenue, NY", value = "Address of the intermediary bank")
  public String getBankAddress() {
    return bankAddress;
  }

  public void setBankAddress(String bankAddress) {
    this.bankAddress = bankAddress;
  }

  public Beneficiary bankAddress(String bankAddress) {
    this.bankAddress = bankAddress;
    return this;
  }

   /**
   * ISO Country code of the intermediary bank
   * @return country
  **/
  @ApiModelProperty(example = "US", value = "ISO Country code of the intermediary bank")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public Beneficiary country(String country) {
    this.country = country;
    return this;
  }

   /**
   * Clearing code of the intermediary bank
   * @return clearingCode
  **/
  @ApiModelProperty(example = "4310", value = "Clearing code of the intermediary bank")
  public String getClearingCode() {
    return clearingCode;
  }

  public void setClearingCode(String clearingCode) {
    this.clearingCode = clearingCode;
  }

  public Beneficiary clearingCode(String clearingCode) {
    this.clearingCode = clearingCode;
    return this;
  }

   /**
   * Address of the beneficiary
   * @return beneficiaryAddress
  **/
  @ApiModelProperty(example = "123, Park Street, Lake View", value = "Address of the beneficiary")
  public String getBeneficiaryAddress() {
    return beneficiaryAddress;
  }

  public void setBeneficiaryAddress(String beneficiaryAddress) {
    this.beneficiaryAddress = beneficiaryAddress;
  }

  public Beneficiary beneficiaryAddress(String beneficiaryAddress) {
    this.beneficiaryAddress = beneficiaryAddress;
    return this;
  }

   /**
   * The address of the branch of the bank
   * @return branchAddress
  **/
  @ApiModelProperty(example = "300, Greenwich Street, NY", value = "The address of the branch of the bank")
  public String getBranchAddress() {
    return branchAddress;
  }

  public void setBranchAddress(String branchAddress) {
    this.branchAddress = branchAddress;
  }

  public Beneficiary branchAddress(String branchAddress) {
    this.branchAddress = branchAddress;
    return this;
  }

   /**
   * The Sub Product Code for each fund transfer type
   * @return subProductCode
  **/
  @ApiModelProperty(example = "TPT", value = "The Sub Product Code for each fund transfer type")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public Beneficiary subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

   /**
   * Unique account Id of the beneficiary generated by the system
   * @return accountId
  **/
  @ApiModelProperty(example = "12345678", value = "Unique account Id of the beneficiary generated by the system")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public Beneficiary accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

   /**
   * The SWIFT BIC Code of the intermediary bank
   * @return intermediaryBankBicCode
  **/
  @ApiModelProperty(example = "AAABTAMN", value = "The SWIFT BIC Code of the intermediary bank")
  public String getIntermediaryBankBicCode() {
    return intermediaryBankBicCode;
  }

  public void setIntermediaryBankBicCode(String intermediaryBankBicCode) {
    this.intermediaryBankBicCode = intermediaryBankBicCode;
  }

  public Beneficiary intermediaryBankBicCode(String intermediaryBankBicCode) {
    this.intermediaryBankBicCode = intermediaryBankBicCode;
    return this;
  }

   /**
   * Name of the intermediary bank of the beneficiary
   * @return intermediaryBankName
  **/
  @ApiModelProperty(example = "Yesbank", value = "Name of the intermediary bank of the beneficiary")
  public String getIntermediaryBankName() {
    return intermediaryBankName;
  }

  public void setIntermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
  }

  public Beneficiary intermediaryBankName(String intermediaryBankName) {
    this.intermediaryBankName = intermediaryBankName;
    return this;
  }

   /**
   * Address of the intermediary bank
   * @return intermediaryBankAddress
  **/
  @ApiModelProperty(example = "123, Bank Avenue, NY", value = "Address of the intermediary bank")
  public String getIntermediaryBankAddress() {
    return intermediaryBankAddress;
  }

  public void setIntermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
  }

  public Beneficiary intermediaryBankAddress(String intermediaryBankAddress) {
    this.intermediaryBankAddress = intermediaryBankAddress;
    return this;
  }

   /**
   * ISO Country code of the intermediary bank
   * @return intermediaryBankCountry
  **/
  @ApiModelProperty(example = "US", value = "ISO Country code of the intermediary bank")
  public String getIntermediaryBankCountry() {
    return intermediaryBankCountry;
  }

  public void setIntermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
  }

  public Beneficiary intermediaryBankCountry(String intermediaryBankCountry) {
    this.intermediaryBankCountry = intermediaryBankCountry;
    return this;
  }

   /**
   * Clearing code of the intermediary bank
   * @return intermediaryBankClearingCode
  **/
  @ApiModelProperty(example = "4310", value = "Clearing code of the intermediary bank")
  public String getIntermediaryBankClearingCode() {
    return intermediaryBankClearingCode;
  }

  public void setIntermediaryBankClearingCode(String intermediaryBankClearingCode) {
    this.intermediaryBankClearingCode = intermediaryBankClearingCode;
  }

  public Beneficiary intermediaryBankClearingCode(String intermediaryBankClearingCode) {
    this.intermediaryBankClearingCode = intermediaryBankClearingCode;
    return this;
  }


  /**
   * Two beneficiaries are equal only when every one of the 23 fields matches. String fields use
   * null-safe comparison, so two nulls count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // Beneficiary even if every field matches, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the check above confirmed the exact class.
    Beneficiary beneficiary = (Beneficiary) o;
    // The boolean fields are autoboxed for Objects.equals. The && chain stops at the first field
    // that differs, so field order affects only speed, not the result.
    return Objects.equals(this.entityShortName, beneficiary.entityShortName) &&
        Objects.equals(this.name, beneficiary.name) &&
        Objects.equals(this.accountNumber, beneficiary.accountNumber) &&
        Objects.equals(this.currency, beneficiary.currency) &&
        Objects.equals(this.nickname, beneficiary.nickname) &&
        Objects.equals(this.active, beneficiary.active) &&
        Objects.equals(this.preApproved, beneficiary.preApproved) &&
        Objects.equals(this.limitAmount, beneficiary.limitAmount) &&
        Objects.equals(this.limitCurrency, beneficiary.limitCurrency) &&
        Objects.equals(this.bicCode, beneficiary.bicCode) &&
        Objects.equals(this.bankName, beneficiary.bankName) &&
        Objects.equals(this.bankAddress, beneficiary.bankAddress) &&
        Objects.equals(this.country, beneficiary.country) &&
        Objects.equals(this.clearingCode, beneficiary.clearingCode) &&
        Objects.equals(this.beneficiaryAddress, beneficiary.beneficiaryAddress) &&
        Objects.equals(this.branchAddress, beneficiary.branchAddress) &&
        Objects.equals(this.subProductCode, beneficiary.subProductCode) &&
        Objects.equals(this.accountId, beneficiary.accountId) &&
        Objects.equals(this.intermediaryBankBicCode, beneficiary.intermediaryBankBicCode) &&
        Objects.equals(this.intermediaryBankName, beneficiary.intermediaryBankName) &&
        Objects.equals(this.intermediaryBankAddress, beneficiary.intermediaryBankAddress) &&
        Objects.equals(this.intermediaryBankCountry, beneficiary.intermediaryBankCountry) &&
        Objects.equals(this.intermediaryBankClearingCode, beneficiary.intermediaryBankClearingCode);
  }

  /**
   * Hashes exactly the fields compared in equals, so equal objects get equal hash codes. Every
   * field is mutable, so changing one while the object is a HashSet element or HashMap key leaves
   * it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    // Objects.hash builds a varargs array and treats null elements as 0, so an all-default
    // instance still hashes without error.
    return Objects.hash(entityShortName, name, accountNumber, currency, nickname, active, preApproved, limitAmount, limitCurrency, bicCode, bankName, bankAddress, country, clearingCode, beneficiaryAddress, branchAddress, subProductCode, accountId, intermediaryBankBicCode, intermediaryBankName, intermediaryBankAddress, intermediaryBankCountry, intermediaryBankClearingCode);
  }

  /**
   * Produces a multi-line debugging dump that lists all 23 fields in declaration order, one per
   * line, and ends with a closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The class-name header opens the dump, and each field line that follows is indented by four
    // spaces.
    sb.append("class Beneficiary {\n");
    
    // Each value goes through toIndentedString, so a null field prints as the word null and
    // embedded line breaks stay aligned under the field.
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    accountNumber: ").append(toIndentedString(accountNumber)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    // The primitive is boxed to Boolean when passed as Object, so it prints as true or false.
    sb.append("    active: ").append(toIndentedString(active)).append("\n");
    sb.append("    preApproved: ").append(toIndentedString(preApproved)).append("\n");
    sb.append("    limitAmount: ").append(toIndentedString(limitAmount)).append("\n");
    sb.append("    limitCurrency: ").append(toIndentedString(limitCurrency)).append("\n");
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    bankAddress: ").append(toIndentedString(bankAddress)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    clearingCode: ").append(toIndentedString(clearingCode)).append("\n");
    sb.append("    beneficiaryAddress: ").append(toIndentedString(beneficiaryAddress)).append("\n");
    sb.append("    branchAddress: ").append(toIndentedString(branchAddress)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    intermediaryBankBicCode: ").append(toIndentedString(intermediaryBankBicCode)).append("\n");
    sb.append("    intermediaryBankName: ").append(toIndentedString(intermediaryBankName)).append("\n");
    sb.append("    intermediaryBankAddress: ").append(toIndentedString(intermediaryBankAddress)).append("\n");
    sb.append("    intermediaryBankCountry: ").append(toIndentedString(intermediaryBankCountry)).append("\n");
    sb.append("    intermediaryBankClearingCode: ").append(toIndentedString(intermediaryBankClearingCode)).append("\n");
    // The closing brace has no trailing newline, so a caller that concatenates the output decides
    // what follows.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" for a missing value, the same text String.valueOf gives, so
    // toString never throws on unset fields.
    if (o == null) {
      return "null";
    }
    // Every newline becomes a newline plus four spaces, so a value "123, Park Street\nLake View"
    // prints its second line as "    Lake View", in line with the field labels. The first line
    // gets no added indent because the caller already wrote it after the label.
    return o.toString().replace("\n", "\n    ");
  }
}
