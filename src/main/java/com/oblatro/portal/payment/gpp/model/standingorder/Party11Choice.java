/*
 * Wraps an optional organisation identification under the JSON key OrgId. Jackson drops it when
 * null, validation cascades through the @Valid getter into it and its pattern check, and equals,
 * hashCode and toString use only this field.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Party11Choice {
  @JsonProperty("OrgId")
  private OrganisationIdentification8 orgId = null;

  /**
   * Stores the given object itself, so changes made to it afterwards are seen here and alter this
   * object's equality and hash.
   */
  public Party11Choice orgId(OrganisationIdentification8 orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * Get orgId
   * @return orgId
  **/
  @ApiModelProperty(value = "")
  @Valid
  public OrganisationIdentification8 getOrgId() {
    return orgId;
  }

  public void setOrgId(OrganisationIdentification8 orgId) {
    this.orgId = orgId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Party11Choice party11Choice = (Party11Choice) o;
    return Objects.equals(this.orgId, party11Choice.orgId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(orgId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Party11Choice {\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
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
    // Only multi-line nested output is affected. An OrganisationIdentification8 prints over three
    // lines, and its last two lines gain four spaces so they sit inside this object's braces.
    return o.toString().replace("\n", "\n    ");
  }
}
