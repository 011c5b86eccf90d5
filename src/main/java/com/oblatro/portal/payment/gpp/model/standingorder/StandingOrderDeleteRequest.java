/*
 * Request body that holds only the Id of a standing order to delete, sent as the JSON field Id. No
 * constraint is placed on the id, and equality, hashing and printing use only that one field.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Standing Order Delete Request
 */
@ApiModel(description = "Standing Order Delete Request")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class StandingOrderDeleteRequest {
  @JsonProperty("Id")
  private String id = null;

  /**
   * Returns this so the request can be built and passed in one expression.
   */
  public StandingOrderDeleteRequest id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StandingOrderDeleteRequest standingOrderDeleteRequest = (StandingOrderDeleteRequest) o;
    // Two delete requests are equal exactly when their ids are equal, or when both have no id.
    return Objects.equals(this.id, standingOrderDeleteRequest.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StandingOrderDeleteRequest {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // An unset id prints as the text null.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
