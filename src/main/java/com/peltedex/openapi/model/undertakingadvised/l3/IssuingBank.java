/*
 * Wraps a bank together with an issuing-instruction value as a JSON model for Jackson and Swagger,
 * omitting null fields on output. Only the bank field takes part in equals, hashCode and toString.
 * The nested enum declares no constants, so issuingInstructions can only ever hold null.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Issuing bank
 */
@ApiModel(description = "Issuing bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IssuingBank  {
  /**
   * Gets or Sets issuingInstructions
   */
  public enum IssuingInstructionsEnum {
    /**
     * The empty constant list leaves values() empty, so fromValue finds no match for any text,
     * including null, and returns null.
     */
    ;

    private String value;

    IssuingInstructionsEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static IssuingInstructionsEnum fromValue(String text) {
      for (IssuingInstructionsEnum b : IssuingInstructionsEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("bank")
  private Bank bank = null;

  /**
   * Fluent setter returning this, so calls can chain with issuingInstructions.
   */
  public IssuingBank bank(Bank bank) {
    this.bank = bank;
    return this;
  }

  /**
   * Get bank
   * @return bank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getBank() {
    return bank;
  }

  public void setBank(Bank bank) {
    this.bank = bank;
  }

  @JsonProperty("issuingInstructions")
  private IssuingInstructionsEnum issuingInstructions = null;

  public IssuingBank issuingInstructions(IssuingInstructionsEnum issuingInstructions) {
    this.issuingInstructions = issuingInstructions;
    return this;
  }

  @ApiModelProperty(value = "")
  public IssuingInstructionsEnum getIssuingInstructions() {
    return issuingInstructions;
  }

  public void setIssuingInstructions(IssuingInstructionsEnum issuingInstructions) {
    this.issuingInstructions = issuingInstructions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuingBank issuingBank = (IssuingBank) o;
    // Compares only bank, so two instances with the same bank are equal whatever
    // issuingInstructions holds.
    return Objects.equals(this.bank, issuingBank.bank);
  }

  @Override
  public int hashCode() {
    // Hashes the single field that equals uses, so equal objects get equal hashes.
    return Objects.hash(bank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuingBank {\n");
    
    // Only bank is printed, and its text is indented under the label.
    sb.append("    bank: ").append(toIndentedString(bank)).append("\n");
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
    // Puts four spaces after each newline in the nested text so it nests under the label.
    return o.toString().replace("\n", "\n    ");
  }
}
