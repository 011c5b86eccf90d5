/*
 * Describes a tenor through five nested enums (type, paymentType, frequency, fromAfter and start)
 * plus the string fields otherTenorType, maturityDate, narrative and baseDate and the Integer
 * field period. Each enum maps its constants to wire strings. @JsonValue makes Jackson write a
 * constant as the string from toString, and @JsonCreator makes it read a constant back through
 * fromValue, which returns null for any text it does not know. Every field starts null and is left
 * out of JSON while null. Setters and chaining methods write the fields directly, and equals,
 * hashCode and toString cover all ten fields.
 */
package com.peltedex.openapi.model.importcollections.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Tenor
 */
@ApiModel(description = "Tenor")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Tenor  {
  /**
   * Gets or Sets type
   */
  public enum TypeEnum {
    /**
     * Constant names use underscores while the wire values use hyphens; for example
     * DOCUMENTS_AGAINST_ACCEPTANCE is written and read as "DOCUMENTS-AGAINST-ACCEPTANCE".
     */
    OTHER("OTHER"),
    
    SIGHT("SIGHT"),
    
    DOCUMENTS_AGAINST_ACCEPTANCE("DOCUMENTS-AGAINST-ACCEPTANCE"),
    
    POUR_AVAL("POUR-AVAL");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeEnum fromValue(String text) {
      // Scans the four constants with an exact, case-sensitive match; "sight" or "SIGHT " matches
      // nothing, and a null text also matches nothing because equals(null) is false.
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Returning null rather than throwing is how an unknown or null text maps to no constant.
      return null;
    }
  }

  /**
   * Gets or Sets frequency
   */
  public enum FrequencyEnum {
    /**
     * Here the wire values equal the constant names, so fromValue("WEEK") returns WEEK.
     */
    DAY("DAY"),
    
    WEEK("WEEK"),
    
    MONTH("MONTH"),
    
    YEAR("YEAR");

    private String value;

    FrequencyEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static FrequencyEnum fromValue(String text) {
      // Uses the same exact-match lookup as TypeEnum.fromValue; text that matches no constant
      // gives null.
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Gets or Sets fromAfter
   */
  public enum FromAfterEnum {
    /**
     * FROM_INCLUDE_START_DATE and FROM_EXCLUDE_START_DATE differ only in one word of the wire
     * text, and fromValue needs the full hyphenated string to tell them apart.
     */
    FROM_INCLUDE_START_DATE("FROM-INCLUDE-START-DATE"),
    
    AFTER("AFTER"),
    
    FROM_EXCLUDE_START_DATE("FROM-EXCLUDE-START-DATE");

    private String value;

    FromAfterEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static FromAfterEnum fromValue(String text) {
      for (FromAfterEnum b : FromAfterEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Gets or Sets paymentType
   */
  public enum PaymentTypeEnum {
    /**
     * SIGHT and POUR_AVAL also exist in TypeEnum, but they are separate types here;
     * PaymentTypeEnum.SIGHT never equals TypeEnum.SIGHT, even though both are written as "SIGHT".
     */
    SIGHT("SIGHT"),
    
    ACCEPTANCE("ACCEPTANCE"),
    
    POUR_AVAL("POUR-AVAL");

    private String value;

    PaymentTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static PaymentTypeEnum fromValue(String text) {
      // Exact-match lookup over the three constants; any other text returns null.
      for (PaymentTypeEnum b : PaymentTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Gets or Sets start
   */
  public enum StartEnum {
    /**
     * SIGHT and OTHER are also names in other enums in this class, but StartEnum's constants are a
     * separate type and never equal those.
     */
    AIR_WAYBILL("AIR-WAYBILL"),
    
    ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"),
    
    BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
    
    BILL_OF_LADING("BILL-OF-LADING"),
    
    INVOICE("INVOICE"),
    
    SHIPMENT_DATE("SHIPMENT-DATE"),
    
    SIGHT("SIGHT"),
    
    OTHER("OTHER");

    private String value;

    StartEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static StartEnum fromValue(String text) {
      // Linear lookup over the eight constants in declaration order; the first exact match wins,
      // and no match gives null.
      for (StartEnum b : StartEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("type")
  private Tenor.TypeEnum type = null;

  /**
   * Free text, stored as given.
   */
  @JsonProperty("otherTenorType")
  private String otherTenorType = null;

  @JsonProperty("paymentType")
  private Tenor.PaymentTypeEnum paymentType = null;

  /**
   * maturityDate and baseDate are Strings, so dates pass through unparsed, and equals compares
   * them as text; "2020-1-1" and "2020-01-01" would differ.
   */
  @JsonProperty("maturityDate")
  private String maturityDate = null;

  /**
   * A boxed Integer, so an absent period stays null and is left out of JSON instead of becoming 0.
   */
  @JsonProperty("period")
  private Integer period = null;

  @JsonProperty("frequency")
  private Tenor.FrequencyEnum frequency = null;

  @JsonProperty("fromAfter")
  private Tenor.FromAfterEnum fromAfter = null;

  @JsonProperty("start")
  private Tenor.StartEnum start = null;

  @JsonProperty("narrative")
  private String narrative = null;

  @JsonProperty("baseDate")
  private String baseDate = null;

  /**
   * Returns this, so several fields can be set in one chain, for example new
   * Tenor().type(Tenor.TypeEnum.SIGHT).period(30).
   */
  public Tenor type(Tenor.TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public Tenor.TypeEnum getType() {
    return type;
  }

  public void setType(Tenor.TypeEnum type) {
    this.type = type;
  }

  public Tenor otherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
    return this;
  }

  /**
   * Get otherTenorType
   * @return otherTenorType
  **/
  @ApiModelProperty(value = "")
  public String getOtherTenorType() {
    return otherTenorType;
  }

  public void setOtherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
  }

  public Tenor paymentType(Tenor.PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * Get paymentType
   * @return paymentType
  **/
  @ApiModelProperty(value = "")
  public Tenor.PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(Tenor.PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

  public Tenor maturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
    return this;
  }

  /**
   * Get maturityDate
   * @return maturityDate
  **/
  @ApiModelProperty(value = "")
  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  /**
   * Accepts any Integer, including zero, a negative value or null; this class enforces no range.
   */
  public Tenor period(Integer period) {
    this.period = period;
    return this;
  }

  /**
   * Get period
   * @return period
  **/
  @ApiModelProperty(value = "")
  public Integer getPeriod() {
    return period;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }

  public Tenor frequency(Tenor.FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Get frequency
   * @return frequency
  **/
  @ApiModelProperty(value = "")
  public Tenor.FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(Tenor.FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  public Tenor fromAfter(Tenor.FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
    return this;
  }

  /**
   * Get fromAfter
   * @return fromAfter
  **/
  @ApiModelProperty(value = "")
  public Tenor.FromAfterEnum getFromAfter() {
    return fromAfter;
  }

  public void setFromAfter(Tenor.FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
  }

  public Tenor start(Tenor.StartEnum start) {
    this.start = start;
    return this;
  }

  /**
   * Get start
   * @return start
  **/
  @ApiModelProperty(value = "")
  public Tenor.StartEnum getStart() {
    return start;
  }

  public void setStart(Tenor.StartEnum start) {
    this.start = start;
  }

  public Tenor narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Get narrative
   * @return narrative
  **/
  @ApiModelProperty(value = "")
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  public Tenor baseDate(String baseDate) {
    this.baseDate = baseDate;
    return this;
  }

  /**
   * Get baseDate
   * @return baseDate
  **/
  @ApiModelProperty(value = "")
  public String getBaseDate() {
    return baseDate;
  }

  public void setBaseDate(String baseDate) {
    this.baseDate = baseDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tenor tenor = (Tenor) o;
    // Enum fields compare by identity and the strings and the Integer compare by value, all
    // through null-tolerant Objects.equals.
    return Objects.equals(this.type, tenor.type) &&
        Objects.equals(this.otherTenorType, tenor.otherTenorType) &&
        Objects.equals(this.paymentType, tenor.paymentType) &&
        Objects.equals(this.maturityDate, tenor.maturityDate) &&
        Objects.equals(this.period, tenor.period) &&
        Objects.equals(this.frequency, tenor.frequency) &&
        Objects.equals(this.fromAfter, tenor.fromAfter) &&
        Objects.equals(this.start, tenor.start) &&
        Objects.equals(this.narrative, tenor.narrative) &&
        Objects.equals(this.baseDate, tenor.baseDate);
  }

  @Override
  public int hashCode() {
    // Objects.hash over all ten fields in the same order as equals, so equal tenors always hash
    // alike.
    return Objects.hash(type, otherTenorType, paymentType, maturityDate, period, frequency, fromAfter, start, narrative, baseDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tenor {\n");
    
    // toIndentedString calls the enum's toString, so a type of POUR_AVAL prints as "POUR-AVAL" and
    // not as the constant name.
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    otherTenorType: ").append(toIndentedString(otherTenorType)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    maturityDate: ").append(toIndentedString(maturityDate)).append("\n");
    sb.append("    period: ").append(toIndentedString(period)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    fromAfter: ").append(toIndentedString(fromAfter)).append("\n");
    sb.append("    start: ").append(toIndentedString(start)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("    baseDate: ").append(toIndentedString(baseDate)).append("\n");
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
    // Indents the lines after the first by four spaces so that multi-line narrative text stays
    // under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
