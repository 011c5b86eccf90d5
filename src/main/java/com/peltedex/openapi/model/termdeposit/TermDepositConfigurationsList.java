/*
 * Wraps a list of term deposit configurations for JSON. Jackson reads and writes the list under
 * the key depositTypes, while the Java field, accessors and toString label spell it depositeTypes.
 * The list starts null and is only created by the first addDepositeTypesItem call. depositeTypes
 * and setDepositeTypes store the list reference they are given.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositConfigurationsList
 */
@ApiModel(description = "List of term deposit configurations")
@Validated

public class TermDepositConfigurationsList {
  @JsonProperty("depositTypes")
  @Valid
  private List<TermDepositConfiguration> depositeTypes = null;

  public TermDepositConfigurationsList depositeTypes(List<TermDepositConfiguration> depositeTypes) {
    this.depositeTypes = depositeTypes;
    return this;
  }

  public TermDepositConfigurationsList addDepositeTypesItem(TermDepositConfiguration depositeTypesItem) {
    // Creates the list on first use, so adding to a fresh object works; if a list was passed in
    // earlier, the item is appended to that same list, and the add fails if that list is
    // unmodifiable.
    if (this.depositeTypes == null) {
      this.depositeTypes = new ArrayList<TermDepositConfiguration>();
    }
    this.depositeTypes.add(depositeTypesItem);
    return this;
  }

  /**
   * List of term deposit configurations
   *
   * @return depositeTypes
   **/
  @ApiModelProperty(value = "List of term deposit configurations")
  @Valid
  public List<TermDepositConfiguration> getDepositeTypes() {
    return depositeTypes;
  }

  public void setDepositeTypes(List<TermDepositConfiguration> depositeTypes) {
    this.depositeTypes = depositeTypes;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositConfigurationsList termDepositConfigurationsList = (TermDepositConfigurationsList) o;
    // A null list and an empty list are not equal here, so an object that never received an item
    // differs from one given an empty list.
    return Objects.equals(this.depositeTypes, termDepositConfigurationsList.depositeTypes);
  }

  @Override
  public int hashCode() {
    // With no list set, the hash is Objects.hash(null) = 31.
    return Objects.hash(depositeTypes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositConfigurationsList {\n");
    
    sb.append("    depositeTypes: ").append(toIndentedString(depositeTypes)).append("\n");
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
