/*
 * Describes one bank identifier entry: a codeType of BIC or BANKCODE together with eight nullable
 * text fields for the code, bank name, location and branch and bank codes. The nested CodeTypeEnum
 * is converted to and from JSON text through its toString and fromValue, while the nine fields map
 * by their JsonProperty keys. Each field has a fluent method returning this, a setter and a
 * getter, with no validation anywhere. equals, hashCode and toString list the same nine fields, so
 * a new field must be added to all three.
 */
package com.peltedex.openapi.model.staticdata;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BicCode
 */
@Validated
public class BicCode {
  /**
   * Only two constants exist; any other codeType text in incoming JSON becomes null through
   * fromValue instead of causing a failure.
   */
  public enum CodeTypeEnum {
    BIC("BIC"),
    BANKCODE("BANKCODE");

    private String value;

    CodeTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Returns the stored text rather than the constant's name, e.g. BANKCODE is written as
      // "BANKCODE"; the two happen to be identical for both constants.
      return String.valueOf(value);
    }

    @JsonCreator
    public static CodeTypeEnum fromValue(String text) {
      // Exact, case-sensitive comparison: "BIC" matches, while "bic", an empty string or null
      // match nothing and yield null.
      for (CodeTypeEnum b : CodeTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Stays null when the JSON omits codeType or sends an unmatched value, so readers must handle
   * null as well as both constants.
   */
  @JsonProperty("codeType")
  private CodeTypeEnum codeType = null;

  @JsonProperty("isoCode")
  private String isoCode = null;

  @JsonProperty("bankName")
  private String bankName = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("city")
  private String city = null;

  /**
   * A single text field here, unlike the structured Address object used by AccountDetails.
   */
  @JsonProperty("address")
  private String address = null;

  @JsonProperty("postcode")
  private String postcode = null;

  @JsonProperty("branchCode")
  private String branchCode = null;

  @JsonProperty("bankCode")
  private String bankCode = null;

  /**
   * Sets the value and returns this, so an entry can be built in one chain, e.g. new
   * BicCode().codeType(CodeTypeEnum.BIC).isoCode("X").country("Y").
   */
  public BicCode codeType(CodeTypeEnum codeType) {
    this.codeType = codeType;
    return this;
  }

  /**
   * Get codeType
   *
   * @return codeType
   **/
  @ApiModelProperty(value = "")
  public CodeTypeEnum getCodeType() {
    return codeType;
  }

  public void setCodeType(CodeTypeEnum codeType) {
    this.codeType = codeType;
  }

  public BicCode isoCode(String isoCode) {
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

  public BicCode bankName(String bankName) {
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

  public BicCode country(String country) {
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

  public BicCode city(String city) {
    this.city = city;
    return this;
  }

  /**
   * Get city
   *
   * @return city
   **/
  @ApiModelProperty(value = "")
  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public BicCode address(String address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   *
   * @return address
   **/
  @ApiModelProperty(value = "")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public BicCode postcode(String postcode) {
    this.postcode = postcode;
    return this;
  }

  /**
   * Get postcode
   *
   * @return postcode
   **/
  @ApiModelProperty(value = "")
  public String getPostcode() {
    return postcode;
  }

  public void setPostcode(String postcode) {
    this.postcode = postcode;
  }

  public BicCode branchCode(String branchCode) {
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

  public BicCode bankCode(String bankCode) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BicCode bicCode = (BicCode) o;
    // All nine fields must match; enum values compare by identity and null matches only null.
    return Objects.equals(this.codeType, bicCode.codeType) &&
        Objects.equals(this.isoCode, bicCode.isoCode) &&
        Objects.equals(this.bankName, bicCode.bankName) &&
        Objects.equals(this.country, bicCode.country) &&
        Objects.equals(this.city, bicCode.city) &&
        Objects.equals(this.address, bicCode.address) &&
        Objects.equals(this.postcode, bicCode.postcode) &&
        Objects.equals(this.branchCode, bicCode.branchCode) &&
        Objects.equals(this.bankCode, bicCode.bankCode);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields as equals, so two equal entries always produce the same hash
    // code.
    return Objects.hash(codeType, isoCode, bankName, country, city, address, postcode, branchCode, bankCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BicCode {\n");
    // codeType prints through its toString, so its stored text appears, or "null" when unset.
    sb.append("    codeType: ").append(toIndentedString(codeType)).append("\n");
    sb.append("    isoCode: ").append(toIndentedString(isoCode)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    city: ").append(toIndentedString(city)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    postcode: ").append(toIndentedString(postcode)).append("\n");
    sb.append("    branchCode: ").append(toIndentedString(branchCode)).append("\n");
    sb.append("    bankCode: ").append(toIndentedString(bankCode)).append("\n");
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
    // Continuation lines of multi-line values are indented four spaces so they stay inside the
    // class block.
    return o.toString().replace("\n", "\n    ");
  }
}
