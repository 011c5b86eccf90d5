/*
 * Describes a bank with eleven fields: identifiers and names, two Address values, isoCode, two
 * separate timezone strings, fax, telex and a date, each bound to a JSON key by Jackson. Nested
 * Address objects are held by reference, compared with Address.equals and printed through their
 * own toString, indented one level. Every field has a chaining setter that returns this plus a
 * plain getter and setter. equals, hashCode and toString walk all eleven fields, so adding a field
 * means updating all three.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BankDetails
 */
@Validated
public class BankDetails {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("shortName")
  private String shortName = null;

  /**
   * The JSON key SWIFTAddress is set only by this annotation; the Java field, getter and setter
   * use swIFTAddress.
   */
  @JsonProperty("SWIFTAddress")
  private Address swIFTAddress = null;

  /**
   * A second, independent Address; it may differ from swIFTAddress, and either one may be null.
   */
  @JsonProperty("postalAddress")
  private Address postalAddress = null;

  @JsonProperty("isoCode")
  private String isoCode = null;

  /**
   * Kept apart from timezone below; the two are stored and compared as separate strings.
   */
  @JsonProperty("bankTimezone")
  private String bankTimezone = null;

  @JsonProperty("timezone")
  private String timezone = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("telex")
  private String telex = null;

  @JsonProperty("date")
  private String date = null;

  /**
   * Returns this, so a whole object can be built in one chain such as new
   * BankDetails().id(a).name(b).
   */
  public BankDetails id(String id) {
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

  public void setId(String id) {
    this.id = id;
  }

  public BankDetails name(String name) {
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

  public BankDetails shortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

  /**
   * Get shortName
   *
   * @return shortName
   **/
  @ApiModelProperty(value = "")
  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  /**
   * Stores the Address by reference, so edits made to that Address after this call show in this
   * object.
   */
  public BankDetails swIFTAddress(Address swIFTAddress) {
    this.swIFTAddress = swIFTAddress;
    return this;
  }

  /**
   * Get swIFTAddress
   *
   * @return swIFTAddress
   **/
  @ApiModelProperty(value = "")
  public Address getSwIFTAddress() {
    return swIFTAddress;
  }

  public void setSwIFTAddress(Address swIFTAddress) {
    this.swIFTAddress = swIFTAddress;
  }

  public BankDetails postalAddress(Address postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   *
   * @return postalAddress
   **/
  @ApiModelProperty(value = "")
  public Address getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(Address postalAddress) {
    this.postalAddress = postalAddress;
  }

  public BankDetails isoCode(String isoCode) {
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

  public BankDetails bankTimezone(String bankTimezone) {
    this.bankTimezone = bankTimezone;
    return this;
  }

  /**
   * Get bankTimezone
   *
   * @return bankTimezone
   **/
  @ApiModelProperty(value = "")
  public String getBankTimezone() {
    return bankTimezone;
  }

  public void setBankTimezone(String bankTimezone) {
    this.bankTimezone = bankTimezone;
  }

  public BankDetails timezone(String timezone) {
    this.timezone = timezone;
    return this;
  }

  /**
   * Get timezone
   *
   * @return timezone
   **/
  @ApiModelProperty(value = "")
  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public BankDetails fax(String fax) {
    this.fax = fax;
    return this;
  }

  /**
   * Get fax
   *
   * @return fax
   **/
  @ApiModelProperty(value = "")
  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public BankDetails telex(String telex) {
    this.telex = telex;
    return this;
  }

  /**
   * Get telex
   *
   * @return telex
   **/
  @ApiModelProperty(value = "")
  public String getTelex() {
    return telex;
  }

  public void setTelex(String telex) {
    this.telex = telex;
  }

  /**
   * The date is stored as given, with no parsing.
   */
  public BankDetails date(String date) {
    this.date = date;
    return this;
  }

  /**
   * Get date
   *
   * @return date
   **/
  @ApiModelProperty(value = "")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankDetails bankDetails = (BankDetails) o;
    // Fields are compared in declaration order and the && chain stops at the first mismatch.
    // Nested addresses go through Address.equals, so equal line texts are enough for them to
    // match.
    return Objects.equals(this.id, bankDetails.id) &&
        Objects.equals(this.name, bankDetails.name) &&
        Objects.equals(this.shortName, bankDetails.shortName) &&
        Objects.equals(this.swIFTAddress, bankDetails.swIFTAddress) &&
        Objects.equals(this.postalAddress, bankDetails.postalAddress) &&
        Objects.equals(this.isoCode, bankDetails.isoCode) &&
        Objects.equals(this.bankTimezone, bankDetails.bankTimezone) &&
        Objects.equals(this.timezone, bankDetails.timezone) &&
        Objects.equals(this.fax, bankDetails.fax) &&
        Objects.equals(this.telex, bankDetails.telex) &&
        Objects.equals(this.date, bankDetails.date);
  }

  @Override
  public int hashCode() {
    // Uses the same eleven fields as equals, so equal objects hash alike; each nested Address
    // contributes its own line-based hash.
    return Objects.hash(id, name, shortName, swIFTAddress, postalAddress, isoCode, bankTimezone, timezone, fax, telex, date);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankDetails {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    // An Address prints as several lines; toIndentedString shifts its inner lines four more spaces
    // so they nest under this label. For example, its line1 entry ends up eight spaces in and its
    // closing brace four.
    sb.append("    swIFTAddress: ").append(toIndentedString(swIFTAddress)).append("\n");
    sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
    sb.append("    isoCode: ").append(toIndentedString(isoCode)).append("\n");
    sb.append("    bankTimezone: ").append(toIndentedString(bankTimezone)).append("\n");
    sb.append("    timezone: ").append(toIndentedString(timezone)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    telex: ").append(toIndentedString(telex)).append("\n");
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field, including an absent Address, prints as null instead of failing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
