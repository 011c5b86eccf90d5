/*
 * Groups the remitting and collecting bank of a collection into one JSON object, with each side
 * held as a nested Bank that Jackson maps through the annotated fields and omits when null. Both
 * getters carry @Valid, so running bean validation on a Banks also validates whatever constraints
 * Bank declares. Equality, hashing and the text form delegate to the two Bank values.
 */
package com.peltedex.openapi.model.importcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the banks involved in the collection
 */
@ApiModel(description = "Details of the banks involved in the collection")
@Validated


@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Banks {
  @JsonProperty("remittingBank")
  private Bank remittingBank = null;

  @JsonProperty("collectingBank")
  private Bank collectingBank = null;

  /**
   * Returns this so both banks can be set in one chained expression.
   */
  public Banks remittingBank(Bank remittingBank) {
    this.remittingBank = remittingBank;
    return this;
  }

  /**
   * Get remittingBank
   *
   * @return remittingBank
   */
  @ApiModelProperty(value = "")

  @Valid

  public Bank getRemittingBank() {
    return remittingBank;
  }

  public void setRemittingBank(Bank remittingBank) {
    this.remittingBank = remittingBank;
  }

  public Banks collectingBank(Bank collectingBank) {
    this.collectingBank = collectingBank;
    return this;
  }

  /**
   * Get collectingBank
   *
   * @return collectingBank
   */
  @ApiModelProperty(value = "")

  @Valid

  public Bank getCollectingBank() {
    return collectingBank;
  }

  public void setCollectingBank(Bank collectingBank) {
    this.collectingBank = collectingBank;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Banks banks = (Banks) o;
    // Delegates to Bank.equals for each side; two null banks on the same side count as equal.
    return Objects.equals(this.remittingBank, banks.remittingBank) &&
            Objects.equals(this.collectingBank, banks.collectingBank);
  }

  @Override
  public int hashCode() {
    return Objects.hash(remittingBank, collectingBank);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Banks {\n");

    sb.append("    remittingBank: ").append(toIndentedString(remittingBank)).append("\n");
    sb.append("    collectingBank: ").append(toIndentedString(collectingBank)).append("\n");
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
    // Indents every following line of a nested Bank's text form by four spaces so it sits under
    // the remittingBank or collectingBank label; a null bank prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
