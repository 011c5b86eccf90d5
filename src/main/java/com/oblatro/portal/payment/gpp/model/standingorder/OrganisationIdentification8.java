/*
 * Holds one optional identifier string under the JSON key AnyBIC, checked by a pattern on its
 * getter when Bean Validation runs. Jackson omits it when it is null or empty, and equals,
 * hashCode and toString rest on this field alone.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OrganisationIdentification8 {
  @JsonProperty("AnyBIC")
  private String anyBIC = null;

  /**
   * The getter's pattern accepts 8 or 11 characters: six uppercase letters, then a letter or a
   * digit from 2 to 9, then an uppercase letter other than O or a digit, then optionally three
   * uppercase letters or digits. An 8-character value such as AAAAAA2A passes, while one with
   * lowercase letters or with 10 characters fails, and null passes.
   */
  public OrganisationIdentification8 anyBIC(String anyBIC) {
    this.anyBIC = anyBIC;
    return this;
  }

  /**
   * Get anyBIC
   * @return anyBIC
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}")
  public String getAnyBIC() {
    return anyBIC;
  }

  public void setAnyBIC(String anyBIC) {
    this.anyBIC = anyBIC;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrganisationIdentification8 organisationIdentification8 = (OrganisationIdentification8) o;
    return Objects.equals(this.anyBIC, organisationIdentification8.anyBIC);
  }

  @Override
  public int hashCode() {
    return Objects.hash(anyBIC);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrganisationIdentification8 {\n");
    sb.append("    anyBIC: ").append(toIndentedString(anyBIC)).append("\n");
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
