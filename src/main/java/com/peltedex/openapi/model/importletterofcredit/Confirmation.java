package com.peltedex.openapi.model.importletterofcredit;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Confirmation   {

  /**
   * Confirmation type applicable for the Letter of Credit. This field is mandatory for submission of a LC transaction or a template. This will be a mandatory field in case of LC submission
   */
  public enum InstructionEnum {
    /**
     * The JSON value is the string in brackets, not the constant name, so MAY_ADD travels as
     * MAY-ADD.
     */
    CONFIRM("CONFIRM"),
    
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
      // The match is exact and case-sensitive, so may-add or MAY_ADD finds nothing.
      for (InstructionEnum b : InstructionEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null instead of throwing, so an unrecognised instruction
      // leaves the field empty rather than failing deserialization.
      return null;
    }
  }
  /**
   * With NON_EMPTY, a null instruction is left out of the JSON entirely instead of being written
   * as null.
   */
  @JsonProperty("instruction")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private InstructionEnum instruction = null;

  /**
   * The party that has requested confirmation of the letter of credit
   */
  public enum RequestedConfirmationPartyRoleEnum {
    ADVISING_BANK("ADVISING-BANK"),
    
    ADVISE_THROUGH_BANK("ADVISE-THROUGH-BANK"),
    
    OTHER("OTHER");

    private String value;

    RequestedConfirmationPartyRoleEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static RequestedConfirmationPartyRoleEnum fromValue(String text) {
      // Uses the same exact, case-sensitive match on the hyphenated text, such as
      // ADVISE-THROUGH-BANK.
      for (RequestedConfirmationPartyRoleEnum b : RequestedConfirmationPartyRoleEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text becomes null rather than an error.
      return null;
    }
  }
  @JsonProperty("requestedConfirmationPartyRole")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole = null;

  /**
   * The class-level NON_EMPTY also drops this field from the output when it is null.
   */
  @JsonProperty("requestedConfirmationParty")
  private Bank requestedConfirmationParty = null;

  public Confirmation instruction(InstructionEnum instruction) {
    this.instruction = instruction;
    return this;
  }

  /**
   * Confirmation type applicable for the Letter of Credit. This field is mandatory for submission of a LC transaction or a template. This will be a mandatory field in case of LC submission
   * @return instruction
   **/
  @ApiModelProperty(value = "Confirmation type applicable for the Letter of Credit. This field is mandatory for submission of a LC transaction or a template. This will be a mandatory field in case of LC submission")
  
  public InstructionEnum getInstruction() {
    return instruction;
  }

  public void setInstruction(InstructionEnum instruction) {
    this.instruction = instruction;
  }

  public Confirmation requestedConfirmationPartyRole(RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
    return this;
  }

  /**
   * The party that has requested confirmation of the letter of credit
   * @return requestedConfirmationPartyRole
   **/
  @ApiModelProperty(value = "The party that has requested confirmation of the letter of credit")
  
  public RequestedConfirmationPartyRoleEnum getRequestedConfirmationPartyRole() {
    return requestedConfirmationPartyRole;
  }

  public void setRequestedConfirmationPartyRole(RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
  }

  /**
   * Nothing here ties this party to requestedConfirmationPartyRole. Any Bank or null is accepted
   * whatever the role.
   */
  public Confirmation requestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
    return this;
  }

  /**
   * The party that is requested to add its confirmation. This must be populated when requestedConfirmationPartyRole is set to OTHER.
   * @return requestedConfirmationParty
   **/
  @ApiModelProperty(value = "The party that is requested to add its confirmation. This must be populated when requestedConfirmationPartyRole is set to OTHER.")
  @Valid
  public Bank getRequestedConfirmationParty() {
    return requestedConfirmationParty;
  }

  public void setRequestedConfirmationParty(Bank requestedConfirmationParty) {
    this.requestedConfirmationParty = requestedConfirmationParty;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The classes must match exactly, so a subclass instance never compares equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Confirmation confirmation = (Confirmation) o;
    return Objects.equals(this.instruction, confirmation.instruction) &&
        Objects.equals(this.requestedConfirmationPartyRole, confirmation.requestedConfirmationPartyRole) &&
        Objects.equals(this.requestedConfirmationParty, confirmation.requestedConfirmationParty);
  }

  @Override
  public int hashCode() {
    // Must use the same three fields as equals so that equal objects hash alike.
    return Objects.hash(instruction, requestedConfirmationPartyRole, requestedConfirmationParty);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Confirmation {\n");
    
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
    sb.append("    requestedConfirmationPartyRole: ").append(toIndentedString(requestedConfirmationPartyRole)).append("\n");
    sb.append("    requestedConfirmationParty: ").append(toIndentedString(requestedConfirmationParty)).append("\n");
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
