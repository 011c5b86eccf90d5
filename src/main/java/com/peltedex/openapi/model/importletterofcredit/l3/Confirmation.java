package com.peltedex.openapi.model.importletterofcredit.l3;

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
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Confirmation { 
	
	  /**
	   * Confirmation type applicable for the Letter of Credit. This field is mandatory for submission of a LC transaction or a template. This will be a mandatory field in case of LC submission
	   */
	  public enum InstructionEnum {
		  /**
		   * The JSON text is the hyphenated value, not the constant name. MAY_ADD is written and
		   * read as "MAY-ADD", so Enum.valueOf cannot parse the JSON form.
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

		  /**
		   * Matching is exact and case-sensitive. Unknown or null text returns null instead of
		   * throwing, so an unrecognised instruction becomes a null field.
		   */
		  @JsonCreator
		  public static InstructionEnum fromValue(String text) {
			    for (InstructionEnum b : InstructionEnum.values()) {
			      if (String.valueOf(b.value).equals(text)) {
			        return b;
			      }
			    }
			    return null;
		  } 
	  }
	  
	  /**
	   * Because of NON_EMPTY, a null instruction is left out of the JSON entirely.
	   */
	  @JsonProperty("instruction")
	  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
	  private InstructionEnum instruction = null;

	  /**
	   * The party that has requested confirmation of the letter of credit
	   */
	  public enum RequestedConfirmationPartyRoleEnum {
		  

		  /**
		   * The JSON uses hyphens, so this constant reads and writes as "ADVISE-THROUGH-BANK".
		   */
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

		  /**
		   * As with the instruction, an unknown or differently cased role gives null, not an
		   * error.
		   */
		  @JsonCreator
		  public static RequestedConfirmationPartyRoleEnum fromValue(String text) {
		    for (RequestedConfirmationPartyRoleEnum b : RequestedConfirmationPartyRoleEnum.values()) {
		      if (String.valueOf(b.value).equals(text)) {
		        return b;
		      }
		    }
		    return null;
		  } 
	  }
	  
	  @JsonProperty("requestedConfirmationPartyRole")
	  @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
	  private RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole = null;

	  @JsonProperty("requestedConfirmationParty")
	  private Bank requestedConfirmationParty = null;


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

	public Confirmation instruction(InstructionEnum instruction) {
	    this.instruction = instruction;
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

	public Confirmation requestedConfirmationPartyRole(RequestedConfirmationPartyRoleEnum requestedConfirmationPartyRole) {
	    this.requestedConfirmationPartyRole = requestedConfirmationPartyRole;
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

	public Confirmation requestedConfirmationParty(Bank requestedConfirmationParty) {
	    this.requestedConfirmationParty = requestedConfirmationParty;
	    return this;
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
	    // Enum fields compare by identity, and the Bank comparison uses Bank's own equals.
	    return Objects.equals(this.instruction, confirmation.instruction) &&
	        Objects.equals(this.requestedConfirmationPartyRole, confirmation.requestedConfirmationPartyRole) &&
	        Objects.equals(this.requestedConfirmationParty, confirmation.requestedConfirmationParty);
	  }

	  @Override
	  public int hashCode() {
	    return Objects.hash(instruction, requestedConfirmationPartyRole, requestedConfirmationParty);
	  }

	  @Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class Confirmation {\n");
	    
	    // Enums print through their toString, so the output shows "MAY-ADD", not "MAY_ADD".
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
	  private String toIndentedString(java.lang.Object o) {
	    if (o == null) {
	      return "null";
	    }
	    return o.toString().replace("\n", "\n    ");
	  }
}
