/*
 * Describes one maturity instruction for a term deposit: a numeric code, its text, and a flag
 * telling whether a credit account must be given with it. Jackson maps the three fields by their
 * @JsonProperty names. Values are set by chaining methods that return this, or by plain setters.
 * equals, hashCode and toString are all built from the same three fields.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * MaturityInstructions
 */
@Validated

public class MaturityInstructions {
  /**
   * All three fields are boxed types that start at null, so a missing JSON key leaves null rather
   * than 0 or false.
   */
  @JsonProperty("maturityInstructionCode")
  private Integer maturityInstructionCode = null;

  @JsonProperty("maturityInstruction")
  private String maturityInstruction = null;

  @JsonProperty("creditAccountFlag")
  private Boolean creditAccountFlag = null;

  /**
   * Returns this for chaining, for example new
   * MaturityInstructions().maturityInstructionCode(c).creditAccountFlag(true).
   */
  public MaturityInstructions maturityInstructionCode(Integer maturityInstructionCode) {
    this.maturityInstructionCode = maturityInstructionCode;
    return this;
  }

  /**
   * The unique code of the maturity instruction
   *
   * @return maturityInstructionCode
   **/
  @ApiModelProperty(value = "The unique code of the maturity instruction")
  public Integer getMaturityInstructionCode() {
    return maturityInstructionCode;
  }

  public void setMaturityInstructionCode(Integer maturityInstructionCode) {
    this.maturityInstructionCode = maturityInstructionCode;
  }

  public MaturityInstructions maturityInstruction(String maturityInstruction) {
    this.maturityInstruction = maturityInstruction;
    return this;
  }

  /**
   * The description of the maturity instruction
   *
   * @return maturityInstruction
   **/
  @ApiModelProperty(value = "The description of the maturity instruction")
  public String getMaturityInstruction() {
    return maturityInstruction;
  }

  public void setMaturityInstruction(String maturityInstruction) {
    this.maturityInstruction = maturityInstruction;
  }

  public MaturityInstructions creditAccountFlag(Boolean creditAccountFlag) {
    this.creditAccountFlag = creditAccountFlag;
    return this;
  }

  /**
   * flag which indicates whether credit Account for Term Deposit should be mandatory or not for the corresponding maturity instruction
   *
   * @return creditAccountFlag
   **/
  @ApiModelProperty(value = "flag which indicates whether credit Account for Term Deposit should be mandatory or not for the corresponding maturity instruction")
  public Boolean isCreditAccountFlag() {
    // Returns the Boolean object, which may be null; unboxing it in a condition such as if
    // (m.isCreditAccountFlag()) throws NullPointerException when the flag was never set.
    return creditAccountFlag;
  }

  public void setCreditAccountFlag(Boolean creditAccountFlag) {
    this.creditAccountFlag = creditAccountFlag;
  }


  /**
   * Equality needs the same runtime class and a matching code, text and flag; the Integer codes
   * compare by value, so two instances both coded 5 and otherwise alike are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MaturityInstructions maturityInstructions = (MaturityInstructions) o;
    return Objects.equals(this.maturityInstructionCode, maturityInstructions.maturityInstructionCode) &&
        Objects.equals(this.maturityInstruction, maturityInstructions.maturityInstruction) &&
        Objects.equals(this.creditAccountFlag, maturityInstructions.creditAccountFlag);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals; with all three null the hash is 31^3 = 29791.
    return Objects.hash(maturityInstructionCode, maturityInstruction, creditAccountFlag);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MaturityInstructions {\n");
    
    sb.append("    maturityInstructionCode: ").append(toIndentedString(maturityInstructionCode)).append("\n");
    sb.append("    maturityInstruction: ").append(toIndentedString(maturityInstruction)).append("\n");
    sb.append("    creditAccountFlag: ").append(toIndentedString(creditAccountFlag)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null rather than being skipped, so the output always shows
    // all three labels.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
