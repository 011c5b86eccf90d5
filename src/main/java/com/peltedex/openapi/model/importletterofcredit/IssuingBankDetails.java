/*
 * Carries the issuing bank's name, BIC code and a nested address for JSON exchange. Each is set
 * through a chaining method or a plain setter and stays null until then. The @Valid mark on
 * getAddress asks bean validation to check the nested address's own constraints too; the two
 * strings carry no constraints here. Equality, hash and text form cover all three fields in the
 * same order.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Issuing bank details
 */
@ApiModel(description = "Issuing bank details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IssuingBankDetails  {
  @JsonProperty("address")
  private Address address = null;

  @JsonProperty("bicCode")
  private String bicCode = null;

  @JsonProperty("name")
  private String name = null;

  public IssuingBankDetails address(Address address) {
    this.address = address;
    return this;
  }

  /**
   * Get address
   * @return address
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public IssuingBankDetails bicCode(String bicCode) {
    this.bicCode = bicCode;
    return this;
  }

  /**
   * Get bicCode
   * @return bicCode
  **/
  @ApiModelProperty(value = "")
  public String getBicCode() {
    return bicCode;
  }

  public void setBicCode(String bicCode) {
    this.bicCode = bicCode;
  }

  public IssuingBankDetails name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuingBankDetails issuingBankDetails = (IssuingBankDetails) o;
    // Two instances are equal only when address, BIC code and name all match, with two nulls
    // counted as equal. A subclass instance never equals one of this class, because getClass is
    // compared.
    return Objects.equals(this.address, issuingBankDetails.address) &&
        Objects.equals(this.bicCode, issuingBankDetails.bicCode) &&
        Objects.equals(this.name, issuingBankDetails.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(address, bicCode, name);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuingBankDetails {\n");
    
    // The address's own multi-line text is indented by toIndentedString so that it nests under
    // this block.
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    bicCode: ").append(toIndentedString(bicCode)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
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
    // For example, a value that prints "A\nB" comes out as "A\n    B", so each later line is set
    // four spaces in.
    return o.toString().replace("\n", "\n    ");
  }
}
