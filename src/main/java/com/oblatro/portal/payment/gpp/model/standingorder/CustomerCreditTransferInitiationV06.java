/*
 * Top-level message holding a group header and a list of payment instructions, mapped to the JSON
 * keys GrpHdr and PmtInf. The list starts null. It is either set whole through pmtInf or
 * setPmtInf, or built up one item at a time with addPmtInfItem, which creates it on first use.
 * Validation cascades into the header and into each list element through @Valid on the field and
 * the getter. Because of NON_EMPTY, Jackson omits a null header, and omits the list when it is
 * null or empty.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CustomerCreditTransferInitiationV06 {
  @JsonProperty("GrpHdr")
  private GroupHeader48 grpHdr = null;

  @JsonProperty("PmtInf")
  @Valid
  private List<PaymentInstruction16> pmtInf = null;

  public CustomerCreditTransferInitiationV06 grpHdr(GroupHeader48 grpHdr) {
    this.grpHdr = grpHdr;
    return this;
  }

  /**
   * Get grpHdr
   * @return grpHdr
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GroupHeader48 getGrpHdr() {
    return grpHdr;
  }

  public void setGrpHdr(GroupHeader48 grpHdr) {
    this.grpHdr = grpHdr;
  }

  public CustomerCreditTransferInitiationV06 pmtInf(List<PaymentInstruction16> pmtInf) {
    // The caller's list itself is stored, not a copy, so later changes to that list show through
    // here and through getPmtInf.
    this.pmtInf = pmtInf;
    return this;
  }

  public CustomerCreditTransferInitiationV06 addPmtInfItem(PaymentInstruction16 pmtInfItem) {
    // Lazy creation lets addPmtInfItem run on a fresh object. The first call creates an ArrayList,
    // so three calls give a list of size three, and null items are added as they are.
    if (this.pmtInf == null) {
      this.pmtInf = new ArrayList<PaymentInstruction16>();
    }
    this.pmtInf.add(pmtInfItem);
    return this;
  }

  /**
   * Get pmtInf
   * @return pmtInf
  **/
  @ApiModelProperty(value = "")
  @Valid
  public List<PaymentInstruction16> getPmtInf() {
    return pmtInf;
  }

  public void setPmtInf(List<PaymentInstruction16> pmtInf) {
    this.pmtInf = pmtInf;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CustomerCreditTransferInitiationV06 customerCreditTransferInitiationV06 = (CustomerCreditTransferInitiationV06) o;
    // List equality depends on order, so the same instructions in a different order make two
    // messages unequal.
    return Objects.equals(this.grpHdr, customerCreditTransferInitiationV06.grpHdr) &&
        Objects.equals(this.pmtInf, customerCreditTransferInitiationV06.pmtInf);
  }

  @Override
  public int hashCode() {
    return Objects.hash(grpHdr, pmtInf);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CustomerCreditTransferInitiationV06 {\n");
    sb.append("    grpHdr: ").append(toIndentedString(grpHdr)).append("\n");
    sb.append("    pmtInf: ").append(toIndentedString(pmtInf)).append("\n");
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
