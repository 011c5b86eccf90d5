package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * BeneficiaryDetails
 */
@Validated
public class BeneficiaryDetails   {
  /**
   * Unlike Beneficiary, no field here carries a JsonInclude rule, so every property is written
   * when serialized, null or not.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("accountNumber")
  private String accountNumber = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("nickname")
  private String nickname = null;

  /**
   * Boxed Boolean: a request that omits the key keeps true, but an explicit JSON null stores null.
   * Callers of isActive must check for null before unboxing.
   */
  @JsonProperty("active")
  private Boolean active = true;

  /**
   * Same rules as active with a default of false. Both preApproved() and getPreApproved() return
   * this field, which may be null.
   */
  @JsonProperty("preApproved")
  private Boolean preApproved = false;

  @JsonProperty("limitAmount")
  private String limitAmount = null;

  @JsonProperty("limitCurrency")
  private String limitCurrency = null;
 
  /**
   * The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "ABCCORPUK", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public BeneficiaryDetails entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

   /**
   * The name of the beneficiary to be added
   * @return name
  **/
  @ApiModelProperty(example = "ABC Corporation", required = true, value = "The name of the beneficiary to be added")
  @NotNull(message = "name cannot be null")
  @NotBlank
  public String getName() {
    // The constraints above are read from this getter when the bean is validated. NotNull and
    // NotBlank together reject null, "" and whitespace-only names such as "  ".
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public BeneficiaryDetails name(String name) {
    this.name = name;
    return this;
  }

   /**
   * The unique account number of the beneficiary to be added
   * @return accountNumber
  **/
  @ApiModelProperty(example = "112133200", required = true, value = "The unique account number of the beneficiary to be added")
  @NotNull(message = "accountNumber cannot be null")
  public String getAccountNumber() {
    // Only NotNull applies here, so an empty or blank account number passes validation.
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public BeneficiaryDetails accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }

   /**
   * The currency of the account added as a beneficiary
   * @return currency
  **/
  @ApiModelProperty(example = "USD", required = true, value = "The currency of the account added as a beneficiary")
  @NotNull(message = "{CURRENCY_NOTNULL_MESSAGE}")
  @Size(max= 3, message = "{CURRENCY_INVALID_MESSAGE}")
  public String getCurrency() {
    // Size(max = 3) sets no minimum, so "US" passes and "USDX" fails. Size ignores null, which
    // NotNull reports instead. Both messages are keys in braces, resolved from the validation
    // message bundle.
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public BeneficiaryDetails currency(String currency) {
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

  public BeneficiaryDetails nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

   /**
   * Defines whether the beneficiary to be created as active or inactive. If the beneficiary is active, it means that the beneficiary can be used for initiating the payments. If marked as inactive, the beneficiary cannot be used to initiate the payment
   * @return active
  **/
  @ApiModelProperty(example = "true", value = "Defines whether the beneficiary to be created as active or inactive. If the beneficiary is active, it means that the beneficiary can be used for initiating the payments. If marked as inactive, the beneficiary cannot be used to initiate the payment")
  public Boolean isActive() {
    // The JSON key comes from the annotated field, so this getter's name does not change the key
    // "active".
    return active;
  }

  public Boolean preApproved() {
    return preApproved;
  }

  public Boolean getPreApproved() { return preApproved; }

  public void setActive(Boolean active) {
    this.active = active;
  }
   /**
   * The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts
  **/
  @ApiModelProperty(example = "true", value = "The type of beneficiary, whether pre approved or not. If the value is true, then the beneficiary is marked as pre approved. This beneficiary can only received funds from pre approved debit accounts. If this value is false, then the beneficiary is marked as non pre approved. This beneficiary can receive funds from pre approved as well as non pre approved debit accounts")
  public void setPreApproved(Boolean preApproved) { this.preApproved = preApproved; }

  /**
   * Returns this for chaining. The amount is kept as text with no format check, so "50,000" and
   * "50000" are stored as sent.
   */
  public BeneficiaryDetails limitAmount(String limitAmount) {
    this.limitAmount = limitAmount;
    return this;
  }

   /**
   * The threshold transfer limit allowed for the beneficiary
   * @return limitAmount
  **/
  @ApiModelProperty(example = "50,000", value = "The threshold transfer limit allowed for the beneficiary")
  public String getLimitAmount() {
    return limitAmount;
  }

  public void setLimitAmount(String limitAmount) {
    this.limitAmount = limitAmount;
  }

  public BeneficiaryDetails limitCurrency(String limitCurrency) {
    this.limitCurrency = limitCurrency;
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



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryDetails beneficiaryDetails = (BeneficiaryDetails) o;
    // Compares the nine fields; a null Boolean equals only another null. A field added to the
    // class must also go here, in hashCode and in toString.
    return Objects.equals(this.entityShortName, beneficiaryDetails.entityShortName) &&
        Objects.equals(this.name, beneficiaryDetails.name) &&
        Objects.equals(this.accountNumber, beneficiaryDetails.accountNumber) &&
        Objects.equals(this.currency, beneficiaryDetails.currency) &&
        Objects.equals(this.nickname, beneficiaryDetails.nickname) &&
        Objects.equals(this.active, beneficiaryDetails.active) &&
        Objects.equals(this.preApproved, beneficiaryDetails.preApproved) &&
        Objects.equals(this.limitAmount, beneficiaryDetails.limitAmount) &&
        Objects.equals(this.limitCurrency, beneficiaryDetails.limitCurrency);
  }

  @Override
  public int hashCode() {
    // Same field list as equals, so equal objects always get equal hash codes.
    return Objects.hash(entityShortName, name, accountNumber, currency, nickname, active, preApproved, limitAmount, limitCurrency);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryDetails {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    accountNumber: ").append(toIndentedString(accountNumber)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    sb.append("    active: ").append(toIndentedString(active)).append("\n");
    sb.append("    preApproved: ").append(toIndentedString(preApproved)).append("\n");
    sb.append("    limitAmount: ").append(toIndentedString(limitAmount)).append("\n");
    sb.append("    limitCurrency: ").append(toIndentedString(limitCurrency)).append("\n");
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
    // Same rule as in Beneficiary: "a\nb" becomes "a\n    b", and null prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
