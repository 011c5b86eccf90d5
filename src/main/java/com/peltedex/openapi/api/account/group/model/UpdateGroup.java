/*
 * Describes changes to a group: a name, a classification from its own ClassificationEnum, and a
 * list of UpdateAccounts entries, each pairing an account id with ADD or DELETE. This
 * ClassificationEnum is a separate type from AddGroup's, even though it has the same USER and
 * SYSTEM values, so moving a value between the two has to go through the string. equals, hashCode
 * and toString cover all three fields.
 */
package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UpdateGroup
 */
@Validated
public class UpdateGroup {
  /**
   * A separate type from AddGroup.ClassificationEnum; a constant of one never equals a constant of
   * the other.
   */
  public enum ClassificationEnum {
    USER("USER"),
    SYSTEM("SYSTEM");

    private String value;

    ClassificationEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match against the stored strings; any other text, including null,
     * returns null.
     */
    @JsonCreator
    public static ClassificationEnum fromValue(String text) {
      for (ClassificationEnum b : ClassificationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Unlike AddGroup's list of plain Accounts, each entry here also carries an operation.
   */
  @JsonProperty("accounts")
  private List<UpdateAccounts> accounts = null;

  @JsonProperty("classification")
  private ClassificationEnum classification = null;

  @JsonProperty("name")
  private String name = null;

  /**
   * Stores the caller's list itself, not a copy, and returns this for chaining.
   */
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

  public UpdateGroup classification(ClassificationEnum classification) {
    this.classification = classification;
    return this;
  }

  /**
   * Get classification
   *
   * @return classification
   **/
  @ApiModelProperty(value = "")
  public ClassificationEnum getClassification() {
    return classification;
  }

  public void setClassification(ClassificationEnum classification) {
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
    // The accounts lists compare in order, so the same entries in a different order make two
    // instances unequal.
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
