package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UpdateGroup
 */
@Validated
public class UpdateGroup {
  @JsonProperty("accounts")
  private List<UpdateAccounts> accounts = null;

  @JsonProperty("classification")
  private String classification = null;

  @JsonProperty("name")
  private String name = null;

  public UpdateGroup accounts(List<UpdateAccounts> accounts) {
    this.accounts = accounts;
    return this;
  }

  /**
   * Get accounts
   *
   * @return accounts
   **/
  @ApiModelProperty(value = "")
  public List<UpdateAccounts> getAccounts() {
    return accounts;
  }

  public void setAccounts(List<UpdateAccounts> accounts) {
    this.accounts = accounts;
  }

  public UpdateGroup classification(String classification) {
    this.classification = classification;
    return this;
  }

  /**
   * Get classification
   *
   * @return classification
   **/
  @ApiModelProperty(value = "")
  public String getClassification() {
    return classification;
  }

  public void setClassification(String classification) {
    this.classification = classification;
  }

  public UpdateGroup name(String name) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateGroup updateGroup = (UpdateGroup) o;
    return Objects.equals(this.accounts, updateGroup.accounts) &&
        Objects.equals(this.classification, updateGroup.classification) &&
        Objects.equals(this.name, updateGroup.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accounts, classification, name);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateGroup {\n");
    sb.append("    accounts: ").append(toIndentedString(accounts)).append("\n");
    sb.append("    classification: ").append(toIndentedString(classification)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
