/*
 * Groups the three banks taking part in a collection, remitting, presenting and collecting, into
 * one JSON object mapped by Jackson. Each bank is a nested object set through @JsonProperty, a
 * chainable method or a setter, and any that is null is left out of the output. Validation reaches
 * each bank through @Valid on its getter; equals, hashCode and toString cover all three.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the banks involved in the collections
 */
@ApiModel(description = "Details of the banks involved in the collections")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Banks {
  

  @JsonProperty("remittingBank")
  private RemittingBank remittingBank = null;

  @JsonProperty("presentingBank")
  private PresentingBank presentingBank = null;

  /**
   * Typed as the general Bank while the other two fields use their own types, so values cannot be
   * moved between fields without a type change.
   */
  @JsonProperty("collectingBank")
  private Bank collectingBank = null;

  /**
   * Returns this so all three banks can be set in one chained expression.
   */
  public Banks remittingBank(RemittingBank remittingBank) {
    this.remittingBank = remittingBank;
    return this;
  }

  /**
   * Get remittingBank
   * @return remittingBank
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public RemittingBank getRemittingBank() {
    // @Valid cascades validation into the remitting bank's own constraints when it is set; a null
    // bank is not checked.
    return remittingBank;
  }

  public void setRemittingBank(RemittingBank remittingBank) {
    this.remittingBank = remittingBank;
  }

  public Banks presentingBank(PresentingBank presentingBank) {
    this.presentingBank = presentingBank;
    return this;
  }

  /**
   * Get presentingBank
   * @return presentingBank
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public PresentingBank getPresentingBank() {
    return presentingBank;
  }

  public void setPresentingBank(PresentingBank presentingBank) {
    this.presentingBank = presentingBank;
  }

  public Banks collectingBank(Bank collectingBank) {
    this.collectingBank = collectingBank;
    return this;
  }

  /**
   * Get collectingBank
   * @return collectingBank
  **/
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
    // getClass() equality keeps subclass instances from being equal to a Banks.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Banks banks = (Banks) o;
    return Objects.equals(this.remittingBank, banks.remittingBank) &&
        Objects.equals(this.presentingBank, banks.presentingBank) &&
        Objects.equals(this.collectingBank, banks.collectingBank);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, with each nested bank's own hashCode feeding into the
    // result.
    return Objects.hash(remittingBank, presentingBank, collectingBank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Banks {\n");
    
    sb.append("    remittingBank: ").append(toIndentedString(remittingBank)).append("\n");
    sb.append("    presentingBank: ").append(toIndentedString(presentingBank)).append("\n");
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
    // Indents a nested bank's multi-line text by four spaces on every line after the first, so
    // "a\nb" becomes "a\n    b"; a missing bank prints "null".
    return o.toString().replace("\n", "\n    ");
  }
}
