/*
 * Wraps a single roleId string for JSON mapping. The fluent roleId method and the setter write the
 * same field, and equality, hashing and printing depend on that field alone.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AllowedAction
 */
@Validated
public class AllowedAction {
  @JsonProperty("roleId")
  private String roleId = null;

  /**
   * Returns this, so the setter can be chained onto a constructor call.
   */
  public AllowedAction roleId(String roleId) {
    this.roleId = roleId;
    return this;
  }

  /**
   * Get roleId
   *
   * @return roleId
   **/
  @ApiModelProperty(value = "")
  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  /**
   * Equal only to an object of exactly the same class with a matching roleId; two instances whose
   * roleId is null are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AllowedAction allowedAction = (AllowedAction) o;
    return Objects.equals(this.roleId, allowedAction.roleId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(roleId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AllowedAction {\n");
    sb.append("    roleId: ").append(toIndentedString(roleId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints null for a missing roleId instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
