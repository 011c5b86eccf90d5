/*
 * Holds a confirming bank and a confirmation instruction drawn from a fixed set of three values,
 * as a JSON data object that omits null fields. The nested enum maps each constant to the text
 * used in JSON, which for MAY_ADD differs from the constant name. equals, hashCode and toString
 * cover both fields.
 */
package com.peltedex.openapi.model.issuedundertaking;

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
 * Confirmation
 */
@ApiModel(description = "Confirmation")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Confirmation  {
  /**
   * Gets or Sets instruction
   */
  public enum InstructionEnum {
    CONFIRM("CONFIRM"),
    
    /**
     * The JSON text is MAY-ADD with a hyphen, while the Java constant uses an underscore.
     */
    MAY_ADD("MAY-ADD"),
    
    WITHOUT("WITHOUT");

    private String value;

    InstructionEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static InstructionEnum fromValue(String text) {
      // A linear scan with an exact, case-sensitive match: "MAY-ADD" yields MAY_ADD, but "MAY_ADD"
      // and "may-add" match nothing.
      for (InstructionEnum b : InstructionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Text that matches no value gives null rather than an exception, so the instruction field
      // stays unset and is then left out on output.
      return null;
    }
  }

  @JsonProperty("confirmingBank")
  private Bank confirmingBank = null;

  @JsonProperty("instruction")
  private Confirmation.InstructionEnum instruction = null;

  public Confirmation confirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
    return this;
  }

  /**
   * Get confirmingBank
   * @return confirmingBank
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Bank getConfirmingBank() {
    return confirmingBank;
  }

  public void setConfirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
  }

  public Confirmation instruction(Confirmation.InstructionEnum instruction) {
    this.instruction = instruction;
    return this;
  }

  /**
   * Get instruction
   * @return instruction
  **/
  @ApiModelProperty(value = "")
  public Confirmation.InstructionEnum getInstruction() {
    return instruction;
  }

  public void setInstruction(Confirmation.InstructionEnum instruction) {
    this.instruction = instruction;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Confirmation confirmation = (Confirmation) o;
    // Enum constants are singletons, so for instruction Objects.equals amounts to a reference
    // check.
    return Objects.equals(this.confirmingBank, confirmation.confirmingBank) &&
        Objects.equals(this.instruction, confirmation.instruction);
  }

  @Override
  public int hashCode() {
    return Objects.hash(confirmingBank, instruction);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Confirmation {\n");
    
    sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
    // The enum prints through its own toString, so this line shows MAY-ADD rather than MAY_ADD.
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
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
