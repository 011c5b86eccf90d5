package com.peltedex.openapi.model.undertakingadvised;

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
 * Confirmation object
 */
@ApiModel(description = "Confirmation object")
@Validated
@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class Confirmation   {
  /**
   * Confirmation type applicable for the undertaking. This field is available and mandatory only for submission of a Standby LC transaction or a template. This will be a mandatory field in case of Standby LC submission
   */
  public enum InstructionEnum {
    CONFIRM("CONFIRM"),
    
    /**
     * A Java identifier cannot contain a hyphen, so the constant MAY_ADD carries the wire value
     * "MAY-ADD". JSON in both directions uses the hyphenated form, while name() and valueOf use
     * MAY_ADD.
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
      for (InstructionEnum b : InstructionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Any text that matches no wire value returns null, including "MAY_ADD" with an underscore,
      // so such input leaves the instruction unset.
      return null;
    }
  }

  /**
   * The instruction starts as null, and NON_EMPTY leaves it out of JSON until it is set.
   */
  @JsonProperty("instruction")
  private InstructionEnum instruction = null;

  @JsonProperty("confirmingBank")
  private Bank confirmingBank = null;

  public Confirmation instruction(InstructionEnum instruction) {
    this.instruction = instruction;
    return this;
  }

  /**
   * Confirmation type applicable for the undertaking. This field is available and mandatory only for submission of a Standby LC transaction or a template. This will be a mandatory field in case of Standby LC submission
   * @return instruction
   **/
  @ApiModelProperty(value = "Confirmation type applicable for the undertaking. This field is available and mandatory only for submission of a Standby LC transaction or a template. This will be a mandatory field in case of Standby LC submission")
  
  public InstructionEnum getInstruction() {
    return instruction;
  }

  public void setInstruction(InstructionEnum instruction) {
    this.instruction = instruction;
  }

  public Confirmation confirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
    return this;
  }

  /**
   * The party that is requested to add its confirmation. This party must be populated when instruction is set to CONFIRM or MAY-ADD.
   * @return confirmingBank
   **/
  @ApiModelProperty(value = "The party that is requested to add its confirmation. This party must be populated when instruction is set to CONFIRM or MAY-ADD.")
  
    @Valid
  public Bank getConfirmingBank() {
    return confirmingBank;
  }

  public void setConfirmingBank(Bank confirmingBank) {
    this.confirmingBank = confirmingBank;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Confirmation confirmation = (Confirmation) o;
    // Enum constants are singletons, so the instruction comparison here matches by identity.
    return Objects.equals(this.instruction, confirmation.instruction) &&
        Objects.equals(this.confirmingBank, confirmation.confirmingBank);
  }

  @Override
  public int hashCode() {
    return Objects.hash(instruction, confirmingBank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Confirmation {\n");
    
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
    sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
