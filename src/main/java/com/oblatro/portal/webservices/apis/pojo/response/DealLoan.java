/*
 * Describes one loan in a deal for JSON output: two reference strings and two BigDecimal amounts,
 * repaid and balance outstanding. Each value can be set through a fluent method that returns the
 * loan for chaining, or through a plain setter. The getters carry Swagger docs and validation
 * limits. equals, hashCode and toString all run over the same four fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Loans")
@Validated

public class DealLoan   {
  /**
   * JSON keys mix styles: ref_id and bo_ref_id are snake case while balanceOutStanding keeps its
   * mixed case, so clients must use these exact names.
   */
  @JsonProperty("ref_id")
  private String refId = null;

  @JsonProperty("bo_ref_id")
  private String boRefId = null;

  @JsonProperty("repaid")
  private BigDecimal repaid = null;

  @JsonProperty("balanceOutStanding")
  private BigDecimal balanceOutStanding = null;

  /**
   * Neither this method nor setRefId checks length. The 16-character limit declared on getRefId
   * applies only when Bean Validation runs on the object, and a null value passes it.
   */
  public DealLoan refId(String refId) {
    this.refId = refId;
    return this;
  }

  /**
   * System ID of the loan transaction.
   * @return refId
   **/
  @ApiModelProperty(example = "LN20020000011227", value = "System ID of the loan transaction.")
  @Size(max=16)
  public String getRefId() {
    return refId;
  }

  public void setRefId(String refId) {
    this.refId = refId;
  }

  /**
   * As with refId, the 64-character cap on boRefId is enforced only by validation and never by the
   * setters.
   */
  public DealLoan boRefId(String boRefId) {
    this.boRefId = boRefId;
    return this;
  }

  /**
   * Outstanding Alias/Back office reference of this loan Transaction.
   * @return boRefId
   **/
  @ApiModelProperty(example = "0142365", value = "Outstanding Alias/Back office reference of this loan Transaction.")
  @Size(max=64)
  public String getBoRefId() {
    return boRefId;
  }

  public void setBoRefId(String boRefId) {
    this.boRefId = boRefId;
  }

  public DealLoan repaid(BigDecimal repaid) {
    this.repaid = repaid;
    return this;
  }

  /**
   * Total amount repaid for this loan.
   * @return repaid
   **/
  @ApiModelProperty(example = "2500.0", value = "Total amount repaid for this loan.")

  @Valid
  public BigDecimal getRepaid() {
    return repaid;
  }

  public void setRepaid(BigDecimal repaid) {
    this.repaid = repaid;
  }

  public DealLoan balanceOutStanding(BigDecimal balanceOutStanding) {
    this.balanceOutStanding = balanceOutStanding;
    return this;
  }

  /**
   * Total balance outstanding amount for this loan.
   * @return balanceOutStanding
   **/
  @ApiModelProperty(example = "7500.0", value = "Total balance outstanding amount for this loan.")

  @Valid
  public BigDecimal getBalanceOutStanding() {
    return balanceOutStanding;
  }

  public void setBalanceOutStanding(BigDecimal balanceOutStanding) {
    this.balanceOutStanding = balanceOutStanding;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DealLoan loan = (DealLoan) o;
    // The amounts compare with BigDecimal.equals, which counts scale, so a repaid of 2500.0 and
    // one of 2500.00 make two loans unequal. hashCode follows the same rule.
    return Objects.equals(this.refId, loan.refId) &&
        Objects.equals(this.boRefId, loan.boRefId) &&
        Objects.equals(this.repaid, loan.repaid) &&
        Objects.equals(this.balanceOutStanding, loan.balanceOutStanding);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refId, boRefId, repaid, balanceOutStanding);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DealLoan {\n");
    
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    boRefId: ").append(toIndentedString(boRefId)).append("\n");
    sb.append("    repaid: ").append(toIndentedString(repaid)).append("\n");
    sb.append("    balanceOutStanding: ").append(toIndentedString(balanceOutStanding)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // BigDecimal values print through their own toString, and any line breaks get four extra
    // spaces so the text nests under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
