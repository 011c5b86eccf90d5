/*
 * Holds one beneficiary record as a mutable bean that Jackson maps to and from JSON and that Bean
 * Validation checks through the @Size and @Valid constraints on its getters. Each of the 21
 * properties has a field, a fluent method that sets it and returns this so calls can be chained,
 * and a plain getter and setter pair. Account rows and other details are held as nested Items and
 * OtherDetails objects, and @Valid makes validation descend into them. Serialization leaves out
 * null and empty values, while equals, hashCode and toString all read the same full set of fields.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Details of the new beneficiary")

@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class BenficiaryDetails  {
  
  @JsonProperty("beneficiaryName")
  private String beneficiaryName = null;

  /**
   * Starts as true, so an instance built in code, or read from JSON that omits this key, is active
   * unless told otherwise; an explicit JSON null replaces the default with null because the type
   * is the Boolean wrapper.
   */
  @JsonProperty("isActiveBeneficiary")
  private Boolean isActiveBeneficiary = true;

  @JsonProperty("beneficiaryAddress1")
  private String beneficiaryAddress1 = null;

  @JsonProperty("beneficiaryAddress2")
  private String beneficiaryAddress2 = null;

  @JsonProperty("beneficiaryAddress3")
  private String beneficiaryAddress3 = null;

  @JsonProperty("beneficiaryDom")
  private String beneficiaryDom = null;

  @JsonProperty("beneficiaryCountry")
  private String beneficiaryCountry = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("postalCode")
  private String postalCode = null;

  /**
   * A second country and postal code pair, separate from country and postalCode; nothing in this
   * class copies one pair into the other or checks that they agree.
   */
  @JsonProperty("beneDetailsCountry")
  private String beneDetailsCountry = null;

  @JsonProperty("beneDetailsPostalCode")
  private String beneDetailsPostalCode = null;

  /**
   * Defaults to false, the opposite of isActiveBeneficiary, so a new instance is active but not
   * pre-approved until a caller sets it.
   */
  @JsonProperty("preApproved")
  private Boolean preApproved = false;

  @JsonProperty("thresholdAmount")
  private String thresholdAmount = null;

  @JsonProperty("thresholdCurrency")
  private String thresholdCurrency = null;

  /**
   * The three name lines have unequal limits on their getters: the first two allow 150 characters,
   * the third only 35, the same as the nickname.
   */
  @JsonProperty("counterPartyName")
  private String counterPartyName = null;

  @JsonProperty("counterPartyName2")
  private String counterPartyName2 = null;

  @JsonProperty("counterPartyName3")
  private String counterPartyName3 = null;

  @JsonProperty("counterPartyNickname")
  private String counterPartyNickname = null;

  @JsonProperty("accountDetails")
  @Valid
  private List<Items> accountDetails = null;

  /**
   * Held as free text limited to 35 characters; no code here checks that it names one of the
   * entries in accountDetails.
   */
  @JsonProperty("defaultAccount")
  private String defaultAccount = null;

  @JsonProperty("otherDetails")
  private OtherDetails otherDetails = null;

  public BenficiaryDetails beneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
    return this;
  }

   /**
   * Beneficiary name. This is controlled by a property, if enabled, the beneficiary name is required to be unique across all the product types.
   * @return beneficiaryName
  */
  @ApiModelProperty(example = "Bene01", value = "Beneficiary name. This is controlled by a property, if enabled, the beneficiary name is required to be unique across all the product types.")
  @Size(max = 35)
 public String getBeneficiaryName() {
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public BenficiaryDetails isActiveBeneficiary(Boolean isActiveBeneficiary) {
    this.isActiveBeneficiary = isActiveBeneficiary;
    return this;
  }

   /**
   * Defines whether the beneficiary to be created as active or inactive. If the value sent is true, it means that the beneficiary can be used for initiating the payments. If the value sent is false, the beneficiary cannot be used to initiate the payment
   * @return isActiveBeneficiary
  */
  @ApiModelProperty(value = "Defines whether the beneficiary to be created as active or inactive. If the value sent is true, it means that the beneficiary can be used for initiating the payments. If the value sent is false, the beneficiary cannot be used to initiate the payment")
 public Boolean isIsActiveBeneficiary() {
    // Returns the wrapper, so it can be null after an explicit null was set or read; unboxing it
    // into a boolean would then throw a NullPointerException.
    return isActiveBeneficiary;
  }

  public void setIsActiveBeneficiary(Boolean isActiveBeneficiary) {
    this.isActiveBeneficiary = isActiveBeneficiary;
  }

  public BenficiaryDetails beneficiaryAddress1(String beneficiaryAddress1) {
    this.beneficiaryAddress1 = beneficiaryAddress1;
    return this;
  }

   /**
   * First address line of the beneficiary. 
   * @return beneficiaryAddress1
  */
  @ApiModelProperty(example = "Brookfield", value = "First address line of the beneficiary. ")
  @Size(max = 40)
 public String getBeneficiaryAddress1() {
    // The first address line allows 40 characters while the second and third allow 35, so the same
    // text can pass on line one and fail on line two.
    return beneficiaryAddress1;
  }

  public void setBeneficiaryAddress1(String beneficiaryAddress1) {
    this.beneficiaryAddress1 = beneficiaryAddress1;
  }

  public BenficiaryDetails beneficiaryAddress2(String beneficiaryAddress2) {
    this.beneficiaryAddress2 = beneficiaryAddress2;
    return this;
  }

   /**
   * Second address line of the beneficiary. 
   * @return beneficiaryAddress2
  */
  @ApiModelProperty(example = "Marathalli", value = "Second address line of the beneficiary. ")
  @Size(max = 35)
 public String getBeneficiaryAddress2() {
    return beneficiaryAddress2;
  }

  public void setBeneficiaryAddress2(String beneficiaryAddress2) {
    this.beneficiaryAddress2 = beneficiaryAddress2;
  }

  public BenficiaryDetails beneficiaryAddress3(String beneficiaryAddress3) {
    this.beneficiaryAddress3 = beneficiaryAddress3;
    return this;
  }

   /**
   * Third address line of the beneficiary. 
   * @return beneficiaryAddress3
  */
  @ApiModelProperty(example = "Bangalore", value = "Third address line of the beneficiary. ")
  @Size(max = 35)
 public String getBeneficiaryAddress3() {
    return beneficiaryAddress3;
  }

  public void setBeneficiaryAddress3(String beneficiaryAddress3) {
    this.beneficiaryAddress3 = beneficiaryAddress3;
  }

  public BenficiaryDetails beneficiaryDom(String beneficiaryDom) {
    this.beneficiaryDom = beneficiaryDom;
    return this;
  }

   /**
   * Beneficiary domiciliary. 
   * @return beneficiaryDom
  */
  @ApiModelProperty(example = "Bangalore", value = "Beneficiary domiciliary. ")
  @Size(max = 40)
 public String getBeneficiaryDom() {
    return beneficiaryDom;
  }

  public void setBeneficiaryDom(String beneficiaryDom) {
    this.beneficiaryDom = beneficiaryDom;
  }

  public BenficiaryDetails beneficiaryCountry(String beneficiaryCountry) {
    this.beneficiaryCountry = beneficiaryCountry;
    return this;
  }

   /**
   * Beneficiary country code. 
   * @return beneficiaryCountry
  */
  @ApiModelProperty(example = "IN", value = "Beneficiary country code. ")
  @Size(max = 2)
 public String getBeneficiaryCountry() {
    return beneficiaryCountry;
  }

  public void setBeneficiaryCountry(String beneficiaryCountry) {
    this.beneficiaryCountry = beneficiaryCountry;
  }

  public BenficiaryDetails country(String country) {
    this.country = country;
    return this;
  }

   /**
   * Beneficiary country code. 
   * @return country
  */
  @ApiModelProperty(example = "IN", value = "Beneficiary country code. ")
  @Size(max = 2)
 public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public BenficiaryDetails postalCode(String postalCode) {
    this.postalCode = postalCode;
    return this;
  }

   /**
   * Beneficiary postal code. 
   * @return postalCode
  */
  @ApiModelProperty(example = "560037", value = "Beneficiary postal code. ")
  @Size(max = 15)
 public String getPostalCode() {
    // A length limit of 15 only: "560037" has 6 characters and passes, and no format or
    // country-specific check is made here.
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public BenficiaryDetails beneDetailsCountry(String beneDetailsCountry) {
    this.beneDetailsCountry = beneDetailsCountry;
    return this;
  }

   /**
   * Beneficiary details country code.
   * @return beneDetailsCountry
  */
  @ApiModelProperty(example = "IN", value = "Beneficiary details country code.")
  @Size(max = 2)
 public String getBeneDetailsCountry() {
    return beneDetailsCountry;
  }

  public void setBeneDetailsCountry(String beneDetailsCountry) {
    this.beneDetailsCountry = beneDetailsCountry;
  }

  public BenficiaryDetails beneDetailsPostalCode(String beneDetailsPostalCode) {
    this.beneDetailsPostalCode = beneDetailsPostalCode;
    return this;
  }

   /**
   * Beneficiary details postal code.
   * @return beneDetailsPostalCode
  */
  @ApiModelProperty(example = "560037", value = "Beneficiary details postal code.")
  @Size(max = 15)
 public String getBeneDetailsPostalCode() {
    return beneDetailsPostalCode;
  }

  public void setBeneDetailsPostalCode(String beneDetailsPostalCode) {
    this.beneDetailsPostalCode = beneDetailsPostalCode;
  }

  public BenficiaryDetails preApproved(Boolean preApproved) {
    this.preApproved = preApproved;
    return this;
  }

   /**
   * The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts
   * @return preApproved
  */
  @ApiModelProperty(value = "The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts")
 public Boolean isPreApproved() {
    // Carries the same null caveat as isIsActiveBeneficiary, since both are Boolean wrappers.
    return preApproved;
  }

  public void setPreApproved(Boolean preApproved) {
    this.preApproved = preApproved;
  }

  public BenficiaryDetails thresholdAmount(String thresholdAmount) {
    this.thresholdAmount = thresholdAmount;
    return this;
  }

   /**
   * The threshold transfer limit allowed for the beneficiary. This is enabled when PAB is true.
   * @return thresholdAmount
  */
  @ApiModelProperty(example = "99999", value = "The threshold transfer limit allowed for the beneficiary. This is enabled when PAB is true.")
  @Size(max = 18)
 public String getThresholdAmount() {
    return thresholdAmount;
  }

  public void setThresholdAmount(String thresholdAmount) {
    this.thresholdAmount = thresholdAmount;
  }

  public BenficiaryDetails thresholdCurrency(String thresholdCurrency) {
    this.thresholdCurrency = thresholdCurrency;
    return this;
  }

   /**
   * The currency of the threshold transfer limit allowed for the beneficiary. This is enabled when PAB is false.
   * @return thresholdCurrency
  */
  @ApiModelProperty(example = "INR", value = "The currency of the threshold transfer limit allowed for the beneficiary. This is enabled when PAB is false.")
  @Size(max = 3)
 public String getThresholdCurrency() {
    // The limit of 3 fits codes such as "INR"; shorter values like "IN" also pass because @Size
    // sets no minimum here.
    return thresholdCurrency;
  }

  public void setThresholdCurrency(String thresholdCurrency) {
    this.thresholdCurrency = thresholdCurrency;
  }

  public BenficiaryDetails counterPartyName(String counterPartyName) {
    this.counterPartyName = counterPartyName;
    return this;
  }

   /**
   * Counter party name
   * @return counterPartyName
  */
  @ApiModelProperty(example = "TPTTest01", value = "Counter party name")
  @Size(max = 150)
 public String getCounterPartyName() {
    return counterPartyName;
  }

  public void setCounterPartyName(String counterPartyName) {
    this.counterPartyName = counterPartyName;
  }

  public BenficiaryDetails counterPartyName2(String counterPartyName2) {
    this.counterPartyName2 = counterPartyName2;
    return this;
  }

   /**
   * Counter party name second line.
   * @return counterPartyName2
  */
  @ApiModelProperty(example = "TPTTest02", value = "Counter party name second line.")
  @Size(max = 150)
 public String getCounterPartyName2() {
    return counterPartyName2;
  }

  public void setCounterPartyName2(String counterPartyName2) {
    this.counterPartyName2 = counterPartyName2;
  }

  public BenficiaryDetails counterPartyName3(String counterPartyName3) {
    this.counterPartyName3 = counterPartyName3;
    return this;
  }

   /**
   * Counter party name third line.
   * @return counterPartyName3
  */
  @ApiModelProperty(example = "TPTTest03", value = "Counter party name third line.")
  @Size(max = 35)
 public String getCounterPartyName3() {
    return counterPartyName3;
  }

  public void setCounterPartyName3(String counterPartyName3) {
    this.counterPartyName3 = counterPartyName3;
  }

  public BenficiaryDetails counterPartyNickname(String counterPartyNickname) {
    this.counterPartyNickname = counterPartyNickname;
    return this;
  }

   /**
   * Counter party nickname.
   * @return counterPartyNickname
  */
  @ApiModelProperty(example = "Test", value = "Counter party nickname.")
  @Size(max = 35)
 public String getCounterPartyNickname() {
    return counterPartyNickname;
  }

  public void setCounterPartyNickname(String counterPartyNickname) {
    this.counterPartyNickname = counterPartyNickname;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show through this
   * object and through equals and hashCode.
   */
  public BenficiaryDetails accountDetails(List<Items> accountDetails) {
    this.accountDetails = accountDetails;
    return this;
  }

  public BenficiaryDetails addAccountDetailsItem(Items accountDetailsItem) {
    // Creates the list lazily on the first add so a fresh object keeps null, which NON_EMPTY
    // omits, until an item exists. Example: adding A and then B to a new instance leaves [A, B].
    if (this.accountDetails == null) {
      this.accountDetails = new ArrayList<>();
    }
    // Appends to whatever list is held, including one passed in through accountDetails or
    // setAccountDetails; a fixed-size or unmodifiable list there makes this call throw
    // UnsupportedOperationException. A null item is appended as is.
    this.accountDetails.add(accountDetailsItem);
    return this;
  }

   /**
   * The account details array schema
   * @return accountDetails
  */
  @ApiModelProperty(value = "The account details array schema")
  @Valid
 public List<Items> getAccountDetails() {
    // Returns the held list directly, so callers can change its contents in place without going
    // through a setter.
    return accountDetails;
  }

  public void setAccountDetails(List<Items> accountDetails) {
    this.accountDetails = accountDetails;
  }

  public BenficiaryDetails defaultAccount(String defaultAccount) {
    this.defaultAccount = defaultAccount;
    return this;
  }

   /**
   * Default Account. By default, the <account 1> will be selected. The user has an option to change to change from <account 1> to <account n>.
   * @return defaultAccount
  */
  @ApiModelProperty(value = "Default Account. By default, the <account 1> will be selected. The user has an option to change to change from <account 1> to <account n>.")
  @Size(max = 35)
 public String getDefaultAccount() {
    return defaultAccount;
  }

  public void setDefaultAccount(String defaultAccount) {
    this.defaultAccount = defaultAccount;
  }

  /**
   * Replaces the whole nested object; there is no merge with an OtherDetails already held.
   */
  public BenficiaryDetails otherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
    return this;
  }

   /**
   * Get otherDetails
   * @return otherDetails
  */
  @ApiModelProperty(value = "")
  @Valid
 public OtherDetails getOtherDetails() {
    return otherDetails;
  }

  public void setOtherDetails(OtherDetails otherDetails) {
    this.otherDetails = otherDetails;
  }

  @Override
  public boolean equals(Object o) {
    // The identity check returns true before any field is compared.
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals a BenficiaryDetails, even
    // with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BenficiaryDetails benficiaryDetails = (BenficiaryDetails) o;
    // All 21 fields take part, compared with Objects.equals so two nulls match. A null
    // accountDetails and an empty list are not equal here even though both serialize the same way,
    // and list equality is order-sensitive: [A, B] differs from [B, A].
    return Objects.equals(this.beneficiaryName, benficiaryDetails.beneficiaryName) &&
        Objects.equals(this.isActiveBeneficiary, benficiaryDetails.isActiveBeneficiary) &&
        Objects.equals(this.beneficiaryAddress1, benficiaryDetails.beneficiaryAddress1) &&
        Objects.equals(this.beneficiaryAddress2, benficiaryDetails.beneficiaryAddress2) &&
        Objects.equals(this.beneficiaryAddress3, benficiaryDetails.beneficiaryAddress3) &&
        Objects.equals(this.beneficiaryDom, benficiaryDetails.beneficiaryDom) &&
        Objects.equals(this.beneficiaryCountry, benficiaryDetails.beneficiaryCountry) &&
        Objects.equals(this.country, benficiaryDetails.country) &&
        Objects.equals(this.postalCode, benficiaryDetails.postalCode) &&
        Objects.equals(this.beneDetailsCountry, benficiaryDetails.beneDetailsCountry) &&
        Objects.equals(this.beneDetailsPostalCode, benficiaryDetails.beneDetailsPostalCode) &&
        Objects.equals(this.preApproved, benficiaryDetails.preApproved) &&
        Objects.equals(this.thresholdAmount, benficiaryDetails.thresholdAmount) &&
        Objects.equals(this.thresholdCurrency, benficiaryDetails.thresholdCurrency) &&
        Objects.equals(this.counterPartyName, benficiaryDetails.counterPartyName) &&
        Objects.equals(this.counterPartyName2, benficiaryDetails.counterPartyName2) &&
        Objects.equals(this.counterPartyName3, benficiaryDetails.counterPartyName3) &&
        Objects.equals(this.counterPartyNickname, benficiaryDetails.counterPartyNickname) &&
        Objects.equals(this.accountDetails, benficiaryDetails.accountDetails) &&
        Objects.equals(this.defaultAccount, benficiaryDetails.defaultAccount) &&
        Objects.equals(this.otherDetails, benficiaryDetails.otherDetails);
  }

  @Override
  public int hashCode() {
    // Hashes the same 21 fields that equals compares, so equal objects get equal hash codes. Every
    // field is mutable, so changing one after the object is put in a HashSet or used as a HashMap
    // key changes its hash, and the entry can no longer be found.
    return Objects.hash(beneficiaryName, isActiveBeneficiary, beneficiaryAddress1, beneficiaryAddress2, beneficiaryAddress3, beneficiaryDom, beneficiaryCountry, country, postalCode, beneDetailsCountry, beneDetailsPostalCode, preApproved, thresholdAmount, thresholdCurrency, counterPartyName, counterPartyName2, counterPartyName3, counterPartyNickname, accountDetails, defaultAccount, otherDetails);
  }


  @Override
  public String toString() {
    // Builds one line per field in declaration order, each indented four spaces under the class
    // header, and ends with a closing brace without a trailing newline.
    StringBuilder sb = new StringBuilder();
    sb.append("class BenficiaryDetails {\n");
    
    sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
    sb.append("    isActiveBeneficiary: ").append(toIndentedString(isActiveBeneficiary)).append("\n");
    sb.append("    beneficiaryAddress1: ").append(toIndentedString(beneficiaryAddress1)).append("\n");
    sb.append("    beneficiaryAddress2: ").append(toIndentedString(beneficiaryAddress2)).append("\n");
    sb.append("    beneficiaryAddress3: ").append(toIndentedString(beneficiaryAddress3)).append("\n");
    sb.append("    beneficiaryDom: ").append(toIndentedString(beneficiaryDom)).append("\n");
    sb.append("    beneficiaryCountry: ").append(toIndentedString(beneficiaryCountry)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    postalCode: ").append(toIndentedString(postalCode)).append("\n");
    sb.append("    beneDetailsCountry: ").append(toIndentedString(beneDetailsCountry)).append("\n");
    sb.append("    beneDetailsPostalCode: ").append(toIndentedString(beneDetailsPostalCode)).append("\n");
    sb.append("    preApproved: ").append(toIndentedString(preApproved)).append("\n");
    sb.append("    thresholdAmount: ").append(toIndentedString(thresholdAmount)).append("\n");
    sb.append("    thresholdCurrency: ").append(toIndentedString(thresholdCurrency)).append("\n");
    sb.append("    counterPartyName: ").append(toIndentedString(counterPartyName)).append("\n");
    sb.append("    counterPartyName2: ").append(toIndentedString(counterPartyName2)).append("\n");
    sb.append("    counterPartyName3: ").append(toIndentedString(counterPartyName3)).append("\n");
    sb.append("    counterPartyNickname: ").append(toIndentedString(counterPartyNickname)).append("\n");
    // A list prints through its own toString, and toIndentedString then shifts every line break
    // inside it, so multi-line element output stays nested under this key.
    sb.append("    accountDetails: ").append(toIndentedString(accountDetails)).append("\n");
    sb.append("    defaultAccount: ").append(toIndentedString(defaultAccount)).append("\n");
    sb.append("    otherDetails: ").append(toIndentedString(otherDetails)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(Object o) {
    // Null prints as the word null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces after it, so a nested value printing "class X {\n    a: 1\n}"
    // appears here as "class X {\n        a: 1\n    }", lined up under its key.
    return o.toString().replace("\n", "\n    ");
  }
}
