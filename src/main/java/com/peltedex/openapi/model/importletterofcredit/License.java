/*
 * Pairs a license identifier with the amount allocated from it, both held as strings, for JSON
 * exchange. Each field can be set through a chaining method that returns this instance or through
 * a plain setter. Unset fields stay null and are left out of the JSON.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * License
 */
@ApiModel(description = "License")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class License  {
  @JsonProperty("licenseId")
  private String licenseId = null;

  /**
   * Kept as text, so no numeric parsing, rounding or range check happens here; whatever string
   * arrives is passed through unchanged.
   */
  @JsonProperty("allocatedAmount")
  private String allocatedAmount = null;

  public License licenseId(String licenseId) {
    this.licenseId = licenseId;
    return this;
  }

  /**
   * Get licenseId
   * @return licenseId
  **/
  @ApiModelProperty(value = "")
  public String getLicenseId() {
    return licenseId;
  }

  public void setLicenseId(String licenseId) {
    this.licenseId = licenseId;
  }

  public License allocatedAmount(String allocatedAmount) {
    this.allocatedAmount = allocatedAmount;
    return this;
  }

  /**
   * Get allocatedAmount
   * @return allocatedAmount
  **/
  @ApiModelProperty(value = "")
  public String getAllocatedAmount() {
    return allocatedAmount;
  }

  public void setAllocatedAmount(String allocatedAmount) {
    this.allocatedAmount = allocatedAmount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    License license = (License) o;
    // Compares the amount as text, so amounts of "100" and "100.00" make two licenses unequal.
    return Objects.equals(this.licenseId, license.licenseId) &&
        Objects.equals(this.allocatedAmount, license.allocatedAmount);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields that equals uses, so equal licenses always hash alike. A null
    // field counts as 0 in the hash.
    return Objects.hash(licenseId, allocatedAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class License {\n");
    
    sb.append("    licenseId: ").append(toIndentedString(licenseId)).append("\n");
    sb.append("    allocatedAmount: ").append(toIndentedString(allocatedAmount)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
