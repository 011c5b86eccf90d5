/*
 * Pairs a financial-institution identification with optional branch data as one JSON object with
 * the keys FinInstnId and BrnchId. Either field may be null, and NON_EMPTY makes Jackson drop null
 * fields on output. Validation cascades into both nested objects through the @Valid getters. The
 * fluent methods and the void setters write the same fields, and equals, hashCode and toString all
 * cover both fields in the same order.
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
public class BranchAndFinancialInstitutionIdentification5 {
  @JsonProperty("FinInstnId")
  private FinancialInstitutionIdentification8 finInstnId = null;

  @JsonProperty("BrnchId")
  private BranchData2 brnchId = null;

  public BranchAndFinancialInstitutionIdentification5 finInstnId(FinancialInstitutionIdentification8 finInstnId) {
    this.finInstnId = finInstnId;
    return this;
  }

  /**
   * Get finInstnId
   * @return finInstnId
  **/
  @ApiModelProperty(value = "")
  @Valid
  public FinancialInstitutionIdentification8 getFinInstnId() {
    return finInstnId;
  }

  public void setFinInstnId(FinancialInstitutionIdentification8 finInstnId) {
    this.finInstnId = finInstnId;
  }

  public BranchAndFinancialInstitutionIdentification5 brnchId(BranchData2 brnchId) {
    this.brnchId = brnchId;
    return this;
  }

  /**
   * Get brnchId
   * @return brnchId
  **/
  @ApiModelProperty(value = "")
  @Valid
  public BranchData2 getBrnchId() {
    return brnchId;
  }

  public void setBrnchId(BranchData2 brnchId) {
    this.brnchId = brnchId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BranchAndFinancialInstitutionIdentification5 branchAndFinancialInstitutionIdentification5 = (BranchAndFinancialInstitutionIdentification5) o;
    // Both fields must match for equality, and Objects.equals treats two nulls as equal, so two
    // instances with nothing set are equal.
    return Objects.equals(this.finInstnId, branchAndFinancialInstitutionIdentification5.finInstnId) &&
        Objects.equals(this.brnchId, branchAndFinancialInstitutionIdentification5.brnchId);
  }

  @Override
  public int hashCode() {
    // Objects.hash runs over the same two fields that equals compares, so equal objects get equal
    // hash codes; a new field must be added to both methods.
    return Objects.hash(finInstnId, brnchId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BranchAndFinancialInstitutionIdentification5 {\n");
    sb.append("    finInstnId: ").append(toIndentedString(finInstnId)).append("\n");
    sb.append("    brnchId: ").append(toIndentedString(brnchId)).append("\n");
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
    // Every newline in the nested text gets four extra spaces. For an input of "class X {\n    a:
    // 1\n}", the inner line ends up at eight spaces, under this object's label, and the closing
    // brace at four.
    return o.toString().replace("\n", "\n    ");
  }
}
