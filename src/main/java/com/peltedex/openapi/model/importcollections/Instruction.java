/*
 * Holds the collection instructions of an import collection as a Jackson-mapped,
 * Swagger-documented model. Five nested enums carry the advice modes and charge payers. Each enum
 * is written to JSON through its @JsonValue toString and read back through its @JsonCreator
 * fromValue. The NON_EMPTY inclusion leaves null fields and empty strings out of serialized
 * output. Fluent setters return this so calls can be chained, while equals, hashCode and toString
 * all cover the same eleven fields.
 */
package com.peltedex.openapi.model.importcollections;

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
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Instruction   {
  /**
   * The mode through which the bank will advise the payment to the drawee
   */
  public enum AdvicePaymentByEnum {
    /**
     * Each constant's wire text is the same as its name, so toString and name() give the same
     * string here, and fromValue matching is exact and case-sensitive.
     */
    SWIFT("SWIFT"),
    
    COURIER("COURIER"),
    
    TELEX("TELEX");

    /**
     * Holds the JSON text for the constant and is set only by the constructor.
     */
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
     * Jackson calls this when reading JSON: it scans values() in declaration order and compares
     * with equals, so "COURIER" maps to COURIER while "courier" or " COURIER" match nothing.
     */
    @JsonCreator
    public static AdvicePaymentByEnum fromValue(String text) {
      for (AdvicePaymentByEnum b : AdvicePaymentByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null rather than an exception, so an unrecognised mode leaves
      // the field empty and it is then dropped on output under NON_EMPTY.
      return null;
    }
  }

  /**
   * Null means no payment advice mode has been chosen.
   */
  @JsonProperty("advicePaymentBy")
  private AdvicePaymentByEnum advicePaymentBy = null;

  /**
   * The mode through which the drawer will advise the acceptance to the bank
   */
  public enum AdviceAcceptanceByEnum {
    /**
     * Same wire values and lookup rules as AdvicePaymentByEnum, but a separate type, so constants
     * of the two enums are never equal to each other.
     */
    SWIFT("SWIFT"),
    
    COURIER("COURIER"),
    
    TELEX("TELEX");

    private String value;

    AdviceAcceptanceByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match over values(), with null returned for anything else, just like
     * the other enums.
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
   * Null until set, meaning no acceptance advice mode is given.
   */
  @JsonProperty("adviceAcceptanceBy")
  private AdviceAcceptanceByEnum adviceAcceptanceBy = null;

  /**
   * Specifies the party which will pay the opening charges
   */
  public enum OpeningChargesEnum {
    /**
     * Only two parties are accepted; any other text read from JSON becomes null through fromValue.
     */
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
     * Looks up "DRAWER" or "DRAWEE" exactly, and returns null for null or any other spelling.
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
   * Null until set; once set, equals and hashCode include it like every other field.
   */
  @JsonProperty("openingCharges")
  private OpeningChargesEnum openingCharges = null;

  /**
   * Specifies the party which will pay the overseas charges
   */
  public enum OverseasChargesPayableByEnum {
    /**
     * Has the same two values as OpeningChargesEnum but is a distinct type, so the two charge
     * fields can't take each other's constants.
     */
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
   * Null means the payer of overseas charges is not specified.
   */
  @JsonProperty("overseasChargesPayableBy")
  private OverseasChargesPayableByEnum overseasChargesPayableBy = null;

  /**
   * The Boolean flags start as false rather than null. Being boxed, they can still be set to null
   * through a setter or a JSON null, and then they compare and hash as null.
   */
  @JsonProperty("waiveIfRefused")
  private Boolean waiveIfRefused = false;

  @JsonProperty("protestNonPayment")
  private Boolean protestNonPayment = false;

  @JsonProperty("protestNonAcceptance")
  private Boolean protestNonAcceptance = false;

  /**
   * Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal
   */
  public enum AdviceRefusalModeEnum {
    /**
     * Uses the same three modes and lookup rules as the other advice enums.
     */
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
   * Null means no refusal advice mode was given.
   */
  @JsonProperty("adviceRefusalMode")
  private AdviceRefusalModeEnum adviceRefusalMode = null;

  /**
   * Defaults to false, like the other flags, so an unset acceptance still reads as a definite
   * false.
   */
  @JsonProperty("deferredAcceptance")
  private Boolean deferredAcceptance = false;

  @JsonProperty("warehouseInsure")
  private Boolean warehouseInsure = false;

  @JsonProperty("otherInstructions")
  private String otherInstructions = null;

  /**
   * Fluent form of the setter: it returns this so calls chain, e.g. new
   * Instruction().advicePaymentBy(AdvicePaymentByEnum.SWIFT).openingCharges(OpeningChargesEnum.DRAWER).
   */
  public Instruction advicePaymentBy(AdvicePaymentByEnum advicePaymentBy) {
    this.advicePaymentBy = advicePaymentBy;
    return this;
  }

  /**
   * The mode through which the bank will advise the payment to the drawee
   * @return advicePaymentBy
   **/
  @ApiModelProperty(value = "The mode through which the bank will advise the payment to the drawee")
  public AdvicePaymentByEnum getAdvicePaymentBy() {
    return advicePaymentBy;
  }

  /**
   * Same assignment as the fluent method but returns nothing, matching the bean setter convention.
   */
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
   **/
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
   **/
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
   **/
  @ApiModelProperty(value = "Specifies the party which will pay the overseas charges")
  public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
    return overseasChargesPayableBy;
  }

  public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
  }

  /**
   * Accepts null, which replaces the false default, so callers reading the flag back must allow
   * for null.
   */
  public Instruction waiveIfRefused(Boolean waiveIfRefused) {
    this.waiveIfRefused = waiveIfRefused;
    return this;
  }

  /**
   * Specifies if charges are to be waived if drawee refuses to pay
   * @return waiveIfRefused
   **/
  @ApiModelProperty(value = "Specifies if charges are to be waived if drawee refuses to pay")
  public Boolean isWaiveIfRefused() {
    // Returns the boxed value: if null was set, unboxing it in a condition such as if
    // (x.isWaiveIfRefused()) throws NullPointerException.
    return waiveIfRefused;
  }

  public void setWaiveIfRefused(Boolean waiveIfRefused) {
    this.waiveIfRefused = waiveIfRefused;
  }

  /**
   * Chains like the other fluent setters; passing null clears the false default.
   */
  public Instruction protestNonPayment(Boolean protestNonPayment) {
    this.protestNonPayment = protestNonPayment;
    return this;
  }

  /**
   * Contest in case of non payment
   * @return protestNonPayment
   **/
  @ApiModelProperty(value = "Contest in case of non payment")
  public Boolean isProtestNonPayment() {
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
   **/
  @ApiModelProperty(value = "Contest in case of non acceptance")
  public Boolean isProtestNonAcceptance() {
    return protestNonAcceptance;
  }

  public void setProtestNonAcceptance(Boolean protestNonAcceptance) {
    this.protestNonAcceptance = protestNonAcceptance;
  }

  /**
   * Stores the mode as given; no check ties it to the refusal-related flags.
   */
  public Instruction adviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
    this.adviceRefusalMode = adviceRefusalMode;
    return this;
  }

  /**
   * Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal
   * @return adviceRefusalMode
   **/
  @ApiModelProperty(value = "Specifies the mode through which the advice of refusal is made to the drawer containing the reason for refusal")
  public AdviceRefusalModeEnum getAdviceRefusalMode() {
    return adviceRefusalMode;
  }

  public void setAdviceRefusalMode(AdviceRefusalModeEnum adviceRefusalMode) {
    this.adviceRefusalMode = adviceRefusalMode;
  }

  /**
   * Chains like the other fluent setters and accepts null.
   */
  public Instruction deferredAcceptance(Boolean deferredAcceptance) {
    this.deferredAcceptance = deferredAcceptance;
    return this;
  }

  /**
   * Specifies if acceptance can be deferred till a future date
   * @return deferredAcceptance
   **/
  @ApiModelProperty(value = "Specifies if acceptance can be deferred till a future date")
  public Boolean isDeferredAcceptance() {
    return deferredAcceptance;
  }

  public void setDeferredAcceptance(Boolean deferredAcceptance) {
    this.deferredAcceptance = deferredAcceptance;
  }

  /**
   * Chains like the other fluent setters and accepts null.
   */
  public Instruction warehouseInsure(Boolean warehouseInsure) {
    this.warehouseInsure = warehouseInsure;
    return this;
  }

  /**
   * Specifies if the goods are to be kept in warehouse and/or insured in case of delays
   * @return warehouseInsure
   **/
  @ApiModelProperty(value = "Specifies if the goods are to be kept in warehouse and/or insured in case of delays")
  public Boolean isWarehouseInsure() {
    return warehouseInsure;
  }

  public void setWarehouseInsure(Boolean warehouseInsure) {
    this.warehouseInsure = warehouseInsure;
  }

  /**
   * Assigns the text without checking its length; the 520-character limit applies only during
   * validation.
   */
  public Instruction otherInstructions(String otherInstructions) {
    this.otherInstructions = otherInstructions;
    return this;
  }

  /**
   * Any additional instructions from the bank to the drawee regarding the import collection
   * @return otherInstructions
   **/
  @ApiModelProperty(example = "Insurance and Warehouse charges to be paid for a maximum of 6 months, in case of delays", value = "Any additional instructions from the bank to the drawee regarding the import collection")
  @Size(max=520)
  public String getOtherInstructions() {
    return otherInstructions;
  }

  public void setOtherInstructions(String otherInstructions) {
    this.otherInstructions = otherInstructions;
  }


  /**
   * Two instructions are equal only when all eleven fields match under Objects.equals, so null
   * matches null and a false flag differs from a null flag.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass comparison rather than instanceof means an instance of any subclass is never equal
    // to a plain Instruction.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Safe cast, since the class check above has already passed.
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
   * Hashes the same eleven fields that equals compares, which keeps equal objects with equal hash
   * codes for hash-based collections.
   */
  @Override
  public int hashCode() {
    return Objects.hash(advicePaymentBy, adviceAcceptanceBy, openingCharges, overseasChargesPayableBy, waiveIfRefused, protestNonPayment, protestNonAcceptance, adviceRefusalMode, deferredAcceptance, warehouseInsure, otherInstructions);
  }


  /**
   * Builds one line per field, e.g. "    advicePaymentBy: SWIFT", between "class Instruction {"
   * and "}". Enums print through their toString, and unset fields print as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Instruction {\n");
    
    // Each value goes through toIndentedString, so a multi-line value stays indented under its
    // field name.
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
    // Null fields are printed as the text null instead of causing a NullPointerException on
    // o.toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, e.g. "line1\nline2" becomes "line1\n
    // line2"; a value with no newline is returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
