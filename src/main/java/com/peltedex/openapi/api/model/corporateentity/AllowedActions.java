/*
 * Holds a list of AllowedAction entries under the JSON key roles. There is no add-item helper, so
 * the list can only be replaced whole through roles or setRoles, and a fresh instance holds null,
 * not an empty list.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AllowedActions
 */
@Validated
public class AllowedActions {
  @JsonProperty("roles")
  private List<AllowedAction> roles = null;

  public AllowedActions roles(List<AllowedAction> roles) {
    this.roles = roles;
    return this;
  }

  /**
   * Get roles
   *
   * @return roles
   **/
  @ApiModelProperty(value = "")
  public List<AllowedAction> getRoles() {
    return roles;
  }

  public void setRoles(List<AllowedAction> roles) {
    this.roles = roles;
  }

  /**
   * List equality goes element by element in order, so it relies on AllowedAction.equals. A null
   * list equals only another null list, not an empty one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AllowedActions allowedActions = (AllowedActions) o;
    return Objects.equals(this.roles, allowedActions.roles);
  }

  @Override
  public int hashCode() {
    return Objects.hash(roles);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AllowedActions {\n");
    // The list's own toString prints each AllowedAction, and toIndentedString indents any line
    // breaks inside that text under roles.
    sb.append("    roles: ").append(toIndentedString(roles)).append("\n");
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
