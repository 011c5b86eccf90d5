/*
 * Holds two loose attributes of a letter of credit: a provisional flag and a transaction type
 * string. Both can be set by a chaining method or a setter, stay null until then and are skipped
 * in JSON while null.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Other details
 */
@ApiModel(description = "Other details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OtherDetails  {
  /**
   * A boxed Boolean, so it may be null as well as true or false.
   */
  @JsonProperty("provisional")
  private Boolean provisional = null;

  /**
   * Free text; nothing here checks it against a set of types.
   */
  @JsonProperty("transactionType")
  private String transactionType = null;

  public OtherDetails provisional(Boolean provisional) {
    this.provisional = provisional;
    return this;
  }

  /**
   * Get provisional
   * @return provisional
  **/
  @ApiModelProperty(value = "")
  public Boolean isProvisional() {
    // Returns the boxed value as stored. A caller writing if (d.isProvisional()) gets a
    // NullPointerException when the flag was never set.
    return provisional;
  }

  public void setProvisional(Boolean provisional) {
    this.provisional = provisional;
  }

  public OtherDetails transactionType(String transactionType) {
    this.transactionType = transactionType;
    return this;
  }

  /**
   * Get transactionType
   * @return transactionType
  **/
  @ApiModelProperty(value = "")
  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OtherDetails otherDetails = (OtherDetails) o;
    // Compares both fields and treats two nulls as equal, so an unset flag differs from false.
    return Objects.equals(this.provisional, otherDetails.provisional) &&
        Objects.equals(this.transactionType, otherDetails.transactionType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(provisional, transactionType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OtherDetails {\n");
    
    // A null field prints as the word null through toIndentedString.
    sb.append("    provisional: ").append(toIndentedString(provisional)).append("\n");
    sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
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
