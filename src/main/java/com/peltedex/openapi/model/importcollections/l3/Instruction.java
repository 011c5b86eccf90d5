/*
 * Holds the instructions for an import collection as a JSON-mapped model: the channels used to
 * advise payment, acceptance and refusal, the party that pays opening and overseas charges, five
 * yes/no flags, and free-text extra instructions. Each of the five nested enums reads and writes
 * wire strings identical to its constant names through @JsonValue and @JsonCreator, and text that
 * matches no constant maps to null. The flags start as false, while the enum and text fields start
 * as null. Fluent methods and setters write the same fields, and equals, hashCode and toString
 * each cover all eleven fields.
 */
package com.peltedex.openapi.model.importcollections.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details on the collection instructions
 */
@ApiModel(description = "Details on the collection instructions")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Instruction   {
  
/**
 * The channel for advising acceptance. Its three constants are spelled the same as those in the
 * payment and refusal enums, but the types are separate, so a value of one cannot be assigned to a
 * field of another.
 */
public enum AdviceAcceptanceByEnum {
  	
     
    
        SWIFT("SWIFT"),
    
        COURIER("COURIER"),
    
        TELEX("TELEX");
    

  private String value;

  AdviceAcceptanceByEnum(String value) {
    this.value = value;
  }

  /**
   * Jackson writes the stored text, which here is the same as the constant name.
   */
  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * An exact, case-sensitive lookup over the three constants: SWIFT returns SWIFT, while swift or
   * any other text, including null, returns null.
   */
  @JsonCreator
  public static AdviceAcceptanceByEnum fromValue(String text) {
    for (AdviceAcceptanceByEnum b : AdviceAcceptanceByEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
/**
 * The channel for advising payment, using the same wire strings as the acceptance and refusal
 * enums.
 */
public enum AdvicePaymentByEnum {
  	
     
    
        SWIFT("SWIFT"),
    
        COURIER("COURIER"),
    
        TELEX("TELEX");
    

  private String value;

  AdvicePaymentByEnum(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * This follows the same lookup rule as the other enums: COURIER maps to COURIER, and anything
   * not spelled exactly like a constant maps to null.
   */
  @JsonCreator
  public static AdvicePaymentByEnum fromValue(String text) {
    for (AdvicePaymentByEnum b : AdvicePaymentByEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
/**
 * The channel for the refusal advice, again limited to SWIFT, COURIER or TELEX.
 */
public enum AdviceRefusalModeEnum {
  	
     
    
        SWIFT("SWIFT"),
    
        COURIER("COURIER"),
    
        TELEX("TELEX");
    

  private String value;

  AdviceRefusalModeEnum(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * An unmatched value returns null, so a mistyped mode in the input leaves adviceRefusalMode
   * null.
   */
  @JsonCreator
  public static AdviceRefusalModeEnum fromValue(String text) {
    for (AdviceRefusalModeEnum b : AdviceRefusalModeEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
/**
 * The party that pays opening charges, limited to DRAWER or DRAWEE; the overseas charges enum has
 * the same two values but is a distinct type.
 */
public enum OpeningChargesEnum {
  	
     
    
        DRAWER("DRAWER"),
    
        DRAWEE("DRAWEE");
    

  private String value;

  OpeningChargesEnum(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * DRAWER and DRAWEE match only in upper case, and any other text gives null.
   */
  @JsonCreator
  public static OpeningChargesEnum fromValue(String text) {
    for (OpeningChargesEnum b : OpeningChargesEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
/**
 * The party that pays overseas charges, with the same two wire values as OpeningChargesEnum.
 */
public enum OverseasChargesPayableByEnum {
  	
     
    
        DRAWER("DRAWER"),
    
        DRAWEE("DRAWEE");
    

  private String value;

  OverseasChargesPayableByEnum(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Same exact-match lookup as OpeningChargesEnum.fromValue; drawee in lower case yields null.
   */
  @JsonCreator
  public static OverseasChargesPayableByEnum fromValue(String text) {
    for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
  /**
   * This stays null until it is set or until the JSON supplies a value that matches a constant.
   */
  @JsonProperty("advicePaymentBy")
  private AdvicePaymentByEnum advicePaymentBy = null;

  @JsonProperty("adviceAcceptanceBy")
  private AdviceAcceptanceByEnum adviceAcceptanceBy = null;

  @JsonProperty("openingCharges")
  private OpeningChargesEnum openingCharges = null;

  @JsonProperty("overseasChargesPayableBy")
  private OverseasChargesPayableByEnum overseasChargesPayableBy = null;

  /**
   * The flags default to false, so a new instance, or parsed input that omits the flag, reports
   * false rather than null; a setter can still store null over that default.
   */
  @JsonProperty("waiveIfRefused")
  private Boolean waiveIfRefused = false;

  @JsonProperty("protestNonPayment")
  private Boolean protestNonPayment = false;

  @JsonProperty("protestNonAcceptance")
  private Boolean protestNonAcceptance = false;

  @JsonProperty("adviceRefusalMode")
  private AdviceRefusalModeEnum adviceRefusalMode = null;

  @JsonProperty("deferredAcceptance")
  private Boolean deferredAcceptance = false;

  @JsonProperty("warehouseInsure")
  private Boolean warehouseInsure = false;

  /**
   * Free text limited to 520 characters by the getter's constraint, and null passes that check.
   */
  @JsonProperty("otherInstructions")
  private String otherInstructions = null;

  /**
   * This fluent setter assigns the field and returns this, so chains such as new
   * Instruction().advicePaymentBy(AdvicePaymentByEnum.SWIFT).openingCharges(OpeningChargesEnum.DRAWEE)
   * build an object in one expression.
   */
  public Instruction advicePaymentBy(AdvicePaymentByEnum advicePaymentBy) {
    this.advicePaymentBy = advicePaymentBy;
    return this;
  }

  /**
   * The mode through which the bank will advise the payment to the drawee
   * @return advicePaymentBy
  */
  @ApiModelProperty(value = "The mode through which the bank will advise the payment to the drawee")


public AdvicePaymentByEnum getAdvicePaymentBy() {
    return advicePaymentBy;
  }

  public void setAdvicePaymentBy(AdvicePaymentByEnum advicePaymentBy) {
    this.advicePaymentBy = advicePaymentBy;
  }

  public Instruction adviceAcceptanceBy(AdviceAcceptanceByEnum adviceAcceptanceBy) {
    this.adviceAcceptanceBy = adviceAcceptanceBy;
    return this;
  }

  /**
   * The mode through which the drawer will advise the acceptance to the bank
   * @return adviceAcceptanceBy
  */
  @ApiModelProperty(value = "The mode through which the drawer will advise the acceptance to the bank")


public AdviceAcceptanceByEnum getAdviceAcceptanceBy() {
    return adviceAcceptanceBy;
  }

  public void setAdviceAcceptanceBy(AdviceAcceptanceByEnum adviceAcceptanceBy) {
    this.adviceAcceptanceBy = adviceAcceptanceBy;
  }

  public Instruction openingCharges(OpeningChargesEnum openingCharges) {
    this.openingCharges = openingCharges;
    return this;
  }

  /**
   * Specifies the party which will pay the opening charges
   * @return openingCharges
  */
  @ApiModelProperty(value = "Specifies the party which will pay the opening charges")


public OpeningChargesEnum getOpeningCharges() {
    return openingCharges;
  }

  public void setOpeningCharges(OpeningChargesEnum openingCharges) {
    this.openingCharges = openingCharges;
  }

  public Instruction overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
    return this;
  }

  /**
   * Specifies the party which will pay the overseas charges
   * @return overseasChargesPayableBy
  */
  @ApiModelProperty(value = "Specifies the party which will pay the overseas charges")


public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
    return overseasChargesPayableBy;
  }

  public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
  }

  /**
   * It accepts null as well as true or false, and passing null replaces the false default.
   */
  public Instruction waiveIfRefused(Boolean waiveIfRefused) {
    this.waiveIfRefused = waiveIfRefused;
    return this;
  }

  /**
   * Specifies if charges are to be waived if drawee refuses to pay
   * @return waiveIfRefused
  */
  @ApiModelProperty(value = "Specifies if charges are to be waived if drawee refuses to pay")


public Boolean   isWaiveIfRefused() {
    // It returns the Boolean wrapper, which is null if null was set, and unboxing that into a
    // primitive boolean would throw a NullPointerException.
    return waiveIfRefused;
  }

  public void setWaiveIfRefused(Boolean waiveIfRefused) {
    this.waiveIfRefused = waiveIfRefused;
  }

  public Instruction protestNonPayment(Boolean protestNonPayment) {
    this.protestNonPayment = protestNonPayment;
    return this;
  }

  /**
   * Contest in case of non payment
   * @return protestNonPayment
  */
  @ApiModelProperty(value = "Contest in case of non payment")


public Boolean   isProtestNonPayment() {
    return protestNonPayment;
  }

  public void setProtestNonPayment(Boolean protestNonPayment) {
    this.protestNonPayment = protestNonPayment;
  }

  public Instruction protestNonAcceptance(Boolean protestNonAcceptance) {
    this.protestNonAcceptance = protestNonAcceptance;
    return this;
  }

  /**
   * Contest in case of non acceptance
   * @return protestNonAcceptance
  */
  @ApiModelProperty(value = "Contest in case of non acceptance")


public Boolean   isProtestNonAcceptance() {
    return protestNonAcceptance;
  }

  public void setProtestNonAcceptance(Boolean protestNonAcceptance) {
    this.protestNonAcceptance = protestNonAcceptance;
  }

  /**
   * Stores the refusal channel; a null argument clears it.
   */
  public Instruction adviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
    this.adviceRefusalMode = adviceRefusalMode;
    return this;
  }

  /**
   * Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal
   * @return adviceRefusalMode
  */
  @ApiModelProperty(value = "Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal")


public AdviceRefusalModeEnum getAdviceRefusalMode() {
    return adviceRefusalMode;
  }

  public void setAdviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
    this.adviceRefusalMode = adviceRefusalMode;
  }

  public Instruction deferredAcceptance(Boolean deferredAcceptance) {
    this.deferredAcceptance = deferredAcceptance;
    return this;
  }

  /**
   * Specifies if acceptance can be deferred till a future date
   * @return deferredAcceptance
  */
  @ApiModelProperty(value = "Specifies if acceptance can be deferred till a future date")


public Boolean   isDeferredAcceptance() {
    return deferredAcceptance;
  }

  public void setDeferredAcceptance(Boolean deferredAcceptance) {
    this.deferredAcceptance = deferredAcceptance;
  }

  public Instruction warehouseInsure(Boolean warehouseInsure) {
    this.warehouseInsure = warehouseInsure;
    return this;
  }

  /**
   * Specifies if the goods are to be kept in warehouse and/or insured in case of delays
   * @return warehouseInsure
  */
  @ApiModelProperty(value = "Specifies if the goods are to be kept in warehouse and/or insured in case of delays")


public Boolean   isWarehouseInsure() {
    return warehouseInsure;
  }

  public void setWarehouseInsure(Boolean warehouseInsure) {
    this.warehouseInsure = warehouseInsure;
  }

  /**
   * Takes the text as given; the 520-character limit is checked only when validation runs on the
   * getter, not here.
   */
  public Instruction otherInstructions(String otherInstructions) {
    this.otherInstructions = otherInstructions;
    return this;
  }

  /**
   * Any additional instructions from the bank to the drawee regarding the import collection
   * @return otherInstructions
  */
  @Size(max=520)   @ApiModelProperty(example = "Insurance and Warehouse charges to be paid for a maximum of 6 months, in case of delays", value = "Any additional instructions from the bank to the drawee regarding the import collection")


public String getOtherInstructions() {
    return otherInstructions;
  }

  public void setOtherInstructions(String otherInstructions) {
    this.otherInstructions = otherInstructions;
  }


  /**
   * Instances are equal only when they are exactly the same class and all eleven fields match
   * through Objects.equals, so null equals null, and a flag holding false differs from one holding
   * null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Instruction instruction = (Instruction) o;
    return Objects.equals(this.advicePaymentBy, instruction.advicePaymentBy) &&
        Objects.equals(this.adviceAcceptanceBy, instruction.adviceAcceptanceBy) &&
        Objects.equals(this.openingCharges, instruction.openingCharges) &&
        Objects.equals(this.overseasChargesPayableBy, instruction.overseasChargesPayableBy) &&
        Objects.equals(this.waiveIfRefused, instruction.waiveIfRefused) &&
        Objects.equals(this.protestNonPayment, instruction.protestNonPayment) &&
        Objects.equals(this.protestNonAcceptance, instruction.protestNonAcceptance) &&
        Objects.equals(this.adviceRefusalMode, instruction.adviceRefusalMode) &&
        Objects.equals(this.deferredAcceptance, instruction.deferredAcceptance) &&
        Objects.equals(this.warehouseInsure, instruction.warehouseInsure) &&
        Objects.equals(this.otherInstructions, instruction.otherInstructions);
  }

  /**
   * It hashes the same eleven fields that equals compares, keeping equal instances on equal hash
   * codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(advicePaymentBy, adviceAcceptanceBy, openingCharges, overseasChargesPayableBy, waiveIfRefused, protestNonPayment, protestNonAcceptance, adviceRefusalMode, deferredAcceptance, warehouseInsure, otherInstructions);
  }

  /**
   * Builds a multi-line dump, one field per line, where enum fields print their wire text and
   * unset fields print null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Instruction {\n");
    
    sb.append("    advicePaymentBy: ").append(toIndentedString(advicePaymentBy)).append("\n");
    sb.append("    adviceAcceptanceBy: ").append(toIndentedString(adviceAcceptanceBy)).append("\n");
    sb.append("    openingCharges: ").append(toIndentedString(openingCharges)).append("\n");
    sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
    sb.append("    waiveIfRefused: ").append(toIndentedString(waiveIfRefused)).append("\n");
    sb.append("    protestNonPayment: ").append(toIndentedString(protestNonPayment)).append("\n");
    sb.append("    protestNonAcceptance: ").append(toIndentedString(protestNonAcceptance)).append("\n");
    sb.append("    adviceRefusalMode: ").append(toIndentedString(adviceRefusalMode)).append("\n");
    sb.append("    deferredAcceptance: ").append(toIndentedString(deferredAcceptance)).append("\n");
    sb.append("    warehouseInsure: ").append(toIndentedString(warehouseInsure)).append("\n");
    sb.append("    otherInstructions: ").append(toIndentedString(otherInstructions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null becomes the text null instead of throwing; otherwise every line break inside the value
    // gets four spaces added after it, so nested multi-line values stay indented under their field
    // name.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
