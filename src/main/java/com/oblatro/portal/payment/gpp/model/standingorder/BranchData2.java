/*
 * Wraps a single optional postal address under the JSON key PstlAdr. Jackson omits it when null,
 * validation cascades into it through the @Valid getter, and equals, hashCode and toString all
 * rest on that one field.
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
public class BranchData2 {
  @JsonProperty("PstlAdr")
  private PostalAddress6 pstlAdr = null;

  public BranchData2 pstlAdr(PostalAddress6 pstlAdr) {
    this.pstlAdr = pstlAdr;
    return this;
  }

  /**
   * Get pstlAdr
   * @return pstlAdr
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PostalAddress6 getPstlAdr() {
    return pstlAdr;
  }

  /**
   * The void setter and the fluent pstlAdr method write the same field; only the fluent one
   * returns this.
   */
  public void setPstlAdr(PostalAddress6 pstlAdr) {
    this.pstlAdr = pstlAdr;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BranchData2 branchData2 = (BranchData2) o;
    return Objects.equals(this.pstlAdr, branchData2.pstlAdr);
  }

  @Override
  public int hashCode() {
    // The hash depends only on pstlAdr, the same field that equals compares, so two BranchData2
    // objects with equal addresses hash alike.
    return Objects.hash(pstlAdr);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BranchData2 {\n");
    sb.append("    pstlAdr: ").append(toIndentedString(pstlAdr)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the word null instead of throwing, which lets toString handle unset
      // fields.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
