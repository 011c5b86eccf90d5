/*
 * Pairs a Meta object under the JSON key _meta with a list of TermDeposits entries. Both fields
 * have chaining setters, getters and setters, and equals, hashCode and toString combine the two.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TermDepositList
 */
@Validated
public class TermDepositList {
  /**
   * The JSON key is _meta while the Java field is meta, so this annotation is what ties the two
   * together.
   */
  @JsonProperty("_meta")
  private Meta meta = null;

  @JsonProperty("termDeposits")
  private List<TermDeposits> termDeposits = null;

  public TermDepositList meta(Meta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public Meta getMeta() {
    return meta;
  }

  public void setMeta(Meta meta) {
    this.meta = meta;
  }

  /**
   * Keeps the caller's list reference without copying it, and returns this for chaining.
   */
  public TermDepositList termDeposits(List<TermDeposits> termDeposits) {
    this.termDeposits = termDeposits;
    return this;
  }

  /**
   * Get termDeposits
   *
   * @return termDeposits
   **/
  @ApiModelProperty(value = "")
  public List<TermDeposits> getTermDeposits() {
    return termDeposits;
  }

  public void setTermDeposits(List<TermDeposits> termDeposits) {
    this.termDeposits = termDeposits;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositList termDepositList = (TermDepositList) o;
    // Equality delegates to Meta's equals and to an ordered, element-by-element comparison of the
    // deposit lists.
    return Objects.equals(this.meta, termDepositList.meta) &&
        Objects.equals(this.termDeposits, termDepositList.termDeposits);
  }

  @Override
  public int hashCode() {
    return Objects.hash(meta, termDeposits);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositList {\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
    // The list's toString includes each element's multi-line toString, and toIndentedString
    // re-indents those lines so they nest under the termDeposits label.
    sb.append("    termDeposits: ").append(toIndentedString(termDeposits)).append("\n");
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
