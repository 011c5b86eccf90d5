/*
 * Holds the descriptive fields of one account as a Jackson-mapped bean, with a nested status enum
 * that converts to and from its wire text. Every field starts null and is set either by a chaining
 * method that returns the same instance or by a plain setter, and the getters hand back the stored
 * reference. Equality, hashing and the printed form each read all 29 fields. A field added to the
 * class must therefore go into all three, or instances will compare, hash and print
 * inconsistently.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountDetails
 */
@Validated
public class AccountDetails {
  /**
   * Status values serialize as the text held in each constant, which here equals the constant
   * name.
   */
  public enum StatusEnum {
    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    /**
     * Jackson writes this string as the JSON value, so the text passed to each constant is what
     * clients see.
     */
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static StatusEnum fromValue(String text) {
      // Text that is unknown or cased differently, such as "active", matches no constant, so the
      // scan ends and null is returned. A null argument also returns null, since equals(null) is
      // false.
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * The identifier is kept as opaque text, and nothing here checks its shape or uniqueness.
   */
  @JsonProperty("id")
  private String id = null;

  /**
   * The account number is held as text, so leading zeros survive a JSON round trip, which a
   * numeric field would drop.
   */
  @JsonProperty("number")
  private String number = null;

  /**
   * This is separate from acctName below: the two are stored and compared independently, and
   * nothing here keeps them in step.
   */
  @JsonProperty("name")
  private String name = null;

  @JsonProperty("acctName")
  private String acctName = null;

  /**
   * An optional display label; when unset it stays null, and toString prints null for it.
   */
  @JsonProperty("nickName")
  private String nickName = null;

  /**
   * toString prints the description as-is apart from line indentation, so any embedded newlines
   * are shifted four spaces.
   */
  @JsonProperty("description")
  private String description = null;

  /**
   * Free-form type text, independent of accountType further down; the class does not tie the two
   * together.
   */
  @JsonProperty("type")
  private String type = null;

  /**
   * Typed as the AccountFormat enum, so incoming text outside that enum's values comes back null
   * from its fromValue.
   */
  @JsonProperty("format")
  private AccountFormat format = null;

  /**
   * Uses the nested StatusEnum, so only ACTIVE or INACTIVE text maps to a constant.
   */
  @JsonProperty("status")
  private StatusEnum status = null;

  /**
   * The currency code is plain text, and no list of valid codes is checked here.
   */
  @JsonProperty("currency")
  private String currency = null;

  /**
   * The country is plain text compared exactly, so "de" and "DE" make two unequal objects.
   */
  @JsonProperty("country")
  private String country = null;

  /**
   * The customer reference string is compared and hashed like every other field.
   */
  @JsonProperty("customerReference")
  private String customerReference = null;

  /**
   * Typed Object, so Jackson stores whatever JSON shape arrives (a map for an object), and equals
   * compares it using that value's own equals.
   */
  @JsonProperty("entity")
  private Object entity = null;

  /**
   * Bank name and short name are independent fields; setting one never fills the other.
   */
  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("bankShortName")
  private String bankShortName = null;

  @JsonProperty("bankAddress1")
  private String bankAddress1 = null;

  @JsonProperty("bankAddress2")
  private String bankAddress2 = null;

  /**
   * The date-time is kept as unparsed text; no zone is applied, and the separate bankTimeZone
   * field is not combined with it here.
   */
  @JsonProperty("bankDateTime")
  private String bankDateTime = null;

  @JsonProperty("bankTimeZone")
  private String bankTimeZone = null;

  /**
   * accountType and ownerType are free text with no enum behind them, so any value passes through
   * unchanged.
   */
  @JsonProperty("accountType")
  private String accountType = null;

  @JsonProperty("ownerType")
  private String ownerType = null;

  /**
   * The start and end dates are plain strings, so no ordering between them is enforced, and
   * comparing the strings is not a date comparison.
   */
  @JsonProperty("accountStartDate")
  private String accountStartDate = null;

  @JsonProperty("accountEndDate")
  private String accountEndDate = null;

  /**
   * The rates and the amounts that follow are text, so callers convert them themselves, and the
   * values reach the caller digit for digit with no floating-point rounding.
   */
  @JsonProperty("interestRate")
  private String interestRate = null;

  /**
   * The credit and debit rates sit beside the general interestRate, and no code here derives one
   * from another.
   */
  @JsonProperty("creditInterestRate")
  private String creditInterestRate = null;

  @JsonProperty("debitInterestRate")
  private String debitInterestRate = null;

  /**
   * The overdraft limit is text like the amounts around it; for equals, an empty string and null
   * are different values.
   */
  @JsonProperty("overDraftLimit")
  private String overDraftLimit = null;

  /**
   * The principal and maturity amounts are independent strings, and no calculation links them
   * here.
   */
  @JsonProperty("principalAmount")
  private String principalAmount = null;

  @JsonProperty("maturityAmount")
  private String maturityAmount = null;

  /**
   * A chaining setter: it stores the value and returns this same instance, so a chain such as new
   * AccountDetails().id("a").number("1") builds one object step by step.
   */
  public AccountDetails id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  /**
   * A plain setter for bean-style binding; it stores the same value as the chaining id method but
   * returns nothing.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Returns this, so the number can be set in the middle of a chain; every fluent method below
   * follows the same pattern.
   */
  public AccountDetails number(String number) {
    this.number = number;
    return this;
  }

  /**
   * Get number
   *
   * @return number
   **/
  @ApiModelProperty(value = "")
  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public AccountDetails name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AccountDetails acctName(String acctName) {
    this.acctName = acctName;
    return this;
  }

  /**
   * Get acctName
   *
   * @return acctName
   **/
  @ApiModelProperty(value = "")
  public String getAcctName() {
    return acctName;
  }

  public void setAcctName(String acctName) {
    this.acctName = acctName;
  }

  public AccountDetails nickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * Get nickName
   *
   * @return nickName
   **/
  @ApiModelProperty(value = "")
  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public AccountDetails description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public AccountDetails type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Passing null clears the format, and nothing rejects it.
   */
  public AccountDetails format(AccountFormat format) {
    this.format = format;
    return this;
  }

  /**
   * Get format
   *
   * @return format
   **/
  @ApiModelProperty(value = "")
  public AccountFormat getFormat() {
    return format;
  }

  /**
   * Has the same effect as format(...) but does not return the instance.
   */
  public void setFormat(AccountFormat format) {
    this.format = format;
  }

  /**
   * Accepts null as well as either constant, and null leaves the status unset.
   */
  public AccountDetails status(StatusEnum status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    // Returns the enum itself; its toString gives the wire text.
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public AccountDetails currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Get currency
   *
   * @return currency
   **/
  @ApiModelProperty(value = "")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public AccountDetails country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   *
   * @return country
   **/
  @ApiModelProperty(value = "")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public AccountDetails customerReference(String customerReference) {
    this.customerReference = customerReference;
    return this;
  }

  /**
   * Get customerReference
   *
   * @return customerReference
   **/
  @ApiModelProperty(value = "")
  public String getCustomerReference() {
    return customerReference;
  }

  public void setCustomerReference(String customerReference) {
    this.customerReference = customerReference;
  }

  /**
   * The object passed in is stored by reference, so later changes to it show through this
   * instance.
   */
  public AccountDetails entity(Object entity) {
    this.entity = entity;
    return this;
  }

  /**
   * Get entity
   *
   * @return entity
   **/
  @ApiModelProperty(value = "")
  public Object getEntity() {
    // Returns the stored reference, not a copy.
    return entity;
  }

  public void setEntity(Object entity) {
    this.entity = entity;
  }

  public AccountDetails bankName(String bankName) {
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

  public AccountDetails bankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
    return this;
  }

  /**
   * Get bankShortName
   *
   * @return bankShortName
   **/
  @ApiModelProperty(value = "")
  public String getBankShortName() {
    return bankShortName;
  }

  public void setBankShortName(String bankShortName) {
    this.bankShortName = bankShortName;
  }

  public AccountDetails bankAddress1(String bankAddress1) {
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

  public AccountDetails bankAddress2(String bankAddress2) {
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

  public AccountDetails bankDateTime(String bankDateTime) {
    this.bankDateTime = bankDateTime;
    return this;
  }

  /**
   * Get bankDateTime
   *
   * @return bankDateTime
   **/
  @ApiModelProperty(value = "")
  public String getBankDateTime() {
    return bankDateTime;
  }

  public void setBankDateTime(String bankDateTime) {
    this.bankDateTime = bankDateTime;
  }

  public AccountDetails bankTimeZone(String bankTimeZone) {
    this.bankTimeZone = bankTimeZone;
    return this;
  }

  /**
   * Get bankTimeZone
   *
   * @return bankTimeZone
   **/
  @ApiModelProperty(value = "")
  public String getBankTimeZone() {
    return bankTimeZone;
  }

  /**
   * The time zone text is stored apart from bankDateTime, and setting it does not alter the
   * date-time string.
   */
  public void setBankTimeZone(String bankTimeZone) {
    this.bankTimeZone = bankTimeZone;
  }

  public AccountDetails accountType(String accountType) {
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

  public AccountDetails ownerType(String ownerType) {
    this.ownerType = ownerType;
    return this;
  }

  /**
   * Get ownerType
   *
   * @return ownerType
   **/
  @ApiModelProperty(value = "")
  public String getOwnerType() {
    return ownerType;
  }

  public void setOwnerType(String ownerType) {
    this.ownerType = ownerType;
  }

  public AccountDetails accountStartDate(String accountStartDate) {
    this.accountStartDate = accountStartDate;
    return this;
  }

  /**
   * Get accountStartDate
   *
   * @return accountStartDate
   **/
  @ApiModelProperty(value = "")
  public String getAccountStartDate() {
    return accountStartDate;
  }

  public void setAccountStartDate(String accountStartDate) {
    this.accountStartDate = accountStartDate;
  }

  public AccountDetails accountEndDate(String accountEndDate) {
    this.accountEndDate = accountEndDate;
    return this;
  }

  /**
   * Get accountEndDate
   *
   * @return accountEndDate
   **/
  @ApiModelProperty(value = "")
  public String getAccountEndDate() {
    return accountEndDate;
  }

  public void setAccountEndDate(String accountEndDate) {
    this.accountEndDate = accountEndDate;
  }

  public AccountDetails interestRate(String interestRate) {
    this.interestRate = interestRate;
    return this;
  }

  /**
   * Get interestRate
   *
   * @return interestRate
   **/
  @ApiModelProperty(value = "")
  public String getInterestRate() {
    return interestRate;
  }

  public void setInterestRate(String interestRate) {
    this.interestRate = interestRate;
  }

  public AccountDetails creditInterestRate(String creditInterestRate) {
    this.creditInterestRate = creditInterestRate;
    return this;
  }

  /**
   * Get creditInterestRate
   *
   * @return creditInterestRate
   **/
  @ApiModelProperty(value = "")
  public String getCreditInterestRate() {
    return creditInterestRate;
  }

  public void setCreditInterestRate(String creditInterestRate) {
    this.creditInterestRate = creditInterestRate;
  }

  public AccountDetails debitInterestRate(String debitInterestRate) {
    this.debitInterestRate = debitInterestRate;
    return this;
  }

  /**
   * Get debitInterestRate
   *
   * @return debitInterestRate
   **/
  @ApiModelProperty(value = "")
  public String getDebitInterestRate() {
    return debitInterestRate;
  }

  public void setDebitInterestRate(String debitInterestRate) {
    this.debitInterestRate = debitInterestRate;
  }

  public AccountDetails overDraftLimit(String overDraftLimit) {
    this.overDraftLimit = overDraftLimit;
    return this;
  }

  /**
   * Get overDraftLimit
   *
   * @return overDraftLimit
   **/
  @ApiModelProperty(value = "")
  public String getOverDraftLimit() {
    return overDraftLimit;
  }

  public void setOverDraftLimit(String overDraftLimit) {
    this.overDraftLimit = overDraftLimit;
  }

  public AccountDetails principalAmount(String principalAmount) {
    this.principalAmount = principalAmount;
    return this;
  }

  /**
   * Get principalAmount
   *
   * @return principalAmount
   **/
  @ApiModelProperty(value = "")
  public String getPrincipalAmount() {
    return principalAmount;
  }

  public void setPrincipalAmount(String principalAmount) {
    this.principalAmount = principalAmount;
  }

  public AccountDetails maturityAmount(String maturityAmount) {
    this.maturityAmount = maturityAmount;
    return this;
  }

  /**
   * Get maturityAmount
   *
   * @return maturityAmount
   **/
  @ApiModelProperty(value = "")
  public String getMaturityAmount() {
    return maturityAmount;
  }

  public void setMaturityAmount(String maturityAmount) {
    this.maturityAmount = maturityAmount;
  }

  /**
   * Checks for the same reference first, then for an exact class match, so a subclass instance
   * never equals an AccountDetails even when every field is identical.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Each field is compared with Objects.equals, so two nulls count as equal and a null against a
    // value does not. The chain stops at the first mismatch.
    AccountDetails accountDetails = (AccountDetails) o;
    return Objects.equals(this.id, accountDetails.id) &&
        Objects.equals(this.number, accountDetails.number) &&
        Objects.equals(this.name, accountDetails.name) &&
        Objects.equals(this.acctName, accountDetails.acctName) &&
        Objects.equals(this.nickName, accountDetails.nickName) &&
        Objects.equals(this.description, accountDetails.description) &&
        Objects.equals(this.type, accountDetails.type) &&
        Objects.equals(this.format, accountDetails.format) &&
        Objects.equals(this.status, accountDetails.status) &&
        Objects.equals(this.currency, accountDetails.currency) &&
        Objects.equals(this.country, accountDetails.country) &&
        Objects.equals(this.customerReference, accountDetails.customerReference) &&
        Objects.equals(this.entity, accountDetails.entity) &&
        Objects.equals(this.bankName, accountDetails.bankName) &&
        Objects.equals(this.bankShortName, accountDetails.bankShortName) &&
        Objects.equals(this.bankAddress1, accountDetails.bankAddress1) &&
        Objects.equals(this.bankAddress2, accountDetails.bankAddress2) &&
        Objects.equals(this.bankDateTime, accountDetails.bankDateTime) &&
        Objects.equals(this.bankTimeZone, accountDetails.bankTimeZone) &&
        Objects.equals(this.accountType, accountDetails.accountType) &&
        Objects.equals(this.ownerType, accountDetails.ownerType) &&
        Objects.equals(this.accountStartDate, accountDetails.accountStartDate) &&
        Objects.equals(this.accountEndDate, accountDetails.accountEndDate) &&
        Objects.equals(this.interestRate, accountDetails.interestRate) &&
        Objects.equals(this.creditInterestRate, accountDetails.creditInterestRate) &&
        Objects.equals(this.debitInterestRate, accountDetails.debitInterestRate) &&
        Objects.equals(this.overDraftLimit, accountDetails.overDraftLimit) &&
        Objects.equals(this.principalAmount, accountDetails.principalAmount) &&
        Objects.equals(this.maturityAmount, accountDetails.maturityAmount);
  }

  /**
   * Hashes the same 29 fields that equals compares, so equal objects get equal hashes. Because the
   * fields are mutable, changing one after the object is used as a hash key changes its hash.
   */
  @Override
  public int hashCode() {
    // Objects.hash starts at 1 and folds in each field as 31 * result + fieldHash, with null
    // adding 0, so order matters: swapping the name and acctName values changes the result.
    return Objects.hash(id, number, name, acctName, nickName, description, type, format, status, currency, country, customerReference, entity, bankName, bankShortName, bankAddress1, bankAddress2, bankDateTime, bankTimeZone, accountType, ownerType, accountStartDate, accountEndDate, interestRate, creditInterestRate, debitInterestRate, overDraftLimit, principalAmount, maturityAmount);
  }

  /**
   * Prints one line per field in declaration order, each indented four spaces, and ends with a
   * closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountDetails {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    number: ").append(toIndentedString(number)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    acctName: ").append(toIndentedString(acctName)).append("\n");
    sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // Enum fields print through their toString, so format shows as BBAN or OTHER rather than a
    // qualified name.
    sb.append("    format: ").append(toIndentedString(format)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    customerReference: ").append(toIndentedString(customerReference)).append("\n");
    // The entity value may print over several lines, and toIndentedString shifts those extra lines
    // so they stay inside the block.
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    bankShortName: ").append(toIndentedString(bankShortName)).append("\n");
    sb.append("    bankAddress1: ").append(toIndentedString(bankAddress1)).append("\n");
    sb.append("    bankAddress2: ").append(toIndentedString(bankAddress2)).append("\n");
    sb.append("    bankDateTime: ").append(toIndentedString(bankDateTime)).append("\n");
    sb.append("    bankTimeZone: ").append(toIndentedString(bankTimeZone)).append("\n");
    sb.append("    accountType: ").append(toIndentedString(accountType)).append("\n");
    sb.append("    ownerType: ").append(toIndentedString(ownerType)).append("\n");
    sb.append("    accountStartDate: ").append(toIndentedString(accountStartDate)).append("\n");
    sb.append("    accountEndDate: ").append(toIndentedString(accountEndDate)).append("\n");
    sb.append("    interestRate: ").append(toIndentedString(interestRate)).append("\n");
    sb.append("    creditInterestRate: ").append(toIndentedString(creditInterestRate)).append("\n");
    sb.append("    debitInterestRate: ").append(toIndentedString(debitInterestRate)).append("\n");
    sb.append("    overDraftLimit: ").append(toIndentedString(overDraftLimit)).append("\n");
    sb.append("    principalAmount: ").append(toIndentedString(principalAmount)).append("\n");
    sb.append("    maturityAmount: ").append(toIndentedString(maturityAmount)).append("\n");
    sb.append("}");
    // The output ends without a trailing newline, so callers who append more text add their own.
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing on o.toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so "a\nb" becomes "a\n    b" and a nested object's
    // printout lines up under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
