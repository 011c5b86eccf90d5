package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AddGroup
 */
@Validated
public class AddGroup {
  @JsonProperty("accounts")
  private List<Accounts> accounts = null;

  @JsonProperty("name")
  private String name = null;

  public AddGroup accounts(List<Accounts> accounts) {
    this.accounts = accounts;
    return this;
  }

  /**
   * Get accounts
   *
   * @return accounts
   **/
  @ApiModelProperty(value = "")
  public List<Accounts> getAccounts() {
    return accounts;
  }

  public void setAccounts(List<Accounts> accounts) {
    this.accounts = accounts;
  }

  public AddGroup name(String name) {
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
    AddGroup addGroup = (AddGroup) o;
    return Objects.equals(this.accounts, addGroup.accounts) &&
        Objects.equals(this.name, addGroup.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accounts, name);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AddGroup {\n");
    sb.append("    accounts: ").append(toIndentedString(accounts)).append("\n");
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
