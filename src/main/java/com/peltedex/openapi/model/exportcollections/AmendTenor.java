package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Tenor details for the collection instrument
 */
@ApiModel(description = "Tenor details for the collection instrument")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class AmendTenor   {
  /**
   * Gets or Sets type
   */
  public enum TypeEnum {
    /**
     * The wire values use hyphens. The constant names use underscores in their place, so use the
     * value, not name(), when matching JSON.
     */
    SIGHT("SIGHT"),
    
    DOCUMENTS_AGAINST_ACCEPTANCE("DOCUMENTS-AGAINST-ACCEPTANCE"),
    
    POUR_AVAL("POUR-AVAL"),
    
    OTHER("OTHER");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matching is exact and case-sensitive. Unknown text returns null instead of throwing, so an
     * unrecognised type deserializes to a null field.
     */
    @JsonCreator
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("type")
  private TypeEnum type = null;

  @JsonProperty("otherTenorType")
  private String otherTenorType = null;

  /**
   * 'SIGHT - Payment against presentation of documents  ACCEPTANCE - Deferred payment following acceptance of documents  POUR-AVAL - Third party guarantee for payment provided by the bank  This field will be displayed only if Tenor type is OTHER. For all other options, this field will be null'
   */
  public enum PaymentTypeEnum {
    /**
     * Here ACCEPTANCE is a single word, so "DOCUMENTS-AGAINST-ACCEPTANCE" from TypeEnum does not
     * match any payment type.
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
      for (PaymentTypeEnum b : PaymentTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("paymentType")
  private PaymentTypeEnum paymentType = null;

  /**
   * Stored as free text. No format constraint in this class checks that it is a date.
   */
  @JsonProperty("maturityDate")
  private String maturityDate = null;

  /**
   * The getter bounds this to 0..999 inclusive. A null value passes because those constraints
   * ignore null.
   */
  @JsonProperty("period")
  private Integer period = null;

  /**
   * Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated
   */
  public enum FrequencyEnum {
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
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  /**
   * Period, frequency, fromAfter, start and narrative together describe a computed tenor. Per
   * their descriptions, they stay blank when maturityDate is set.
   */
  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  /**
   * Used to indicate whether the tenor period will be calculated 'From' or 'After' the base date. This must be blank if maturity date under Tenor is populated
   */
  public enum FromAfterEnum {
    /**
     * The two FROM variants differ in whether the start date itself counts toward the period.
     * AFTER counts from the day following the base date.
     */
    AFTER("AFTER"),
    
    FROM_INCLUDE_START_DATE("FROM-INCLUDE-START-DATE"),
    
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
  @JsonProperty("fromAfter")
  private FromAfterEnum fromAfter = null;

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   */
  public enum StartEnum {
    AIR_WAYBILL("AIR-WAYBILL"),
    
    ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"),
    
    BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
    
    BILL_OF_LADING("BILL-OF-LADING"),
    
    INVOICE("INVOICE"),
    
    SHIPMENT_DATE("SHIPMENT-DATE"),
    
    /**
     * SIGHT here is a separate constant from TypeEnum.SIGHT. The two never compare equal even
     * though they serialize identically.
     */
    SIGHT("SIGHT"),
    
    /**
     * OTHER goes with narrative, which holds the start condition as text of up to 222 characters.
     */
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
      for (StartEnum b : StartEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("start")
  private StartEnum start = null;

  @JsonProperty("narrative")
  private String narrative = null;

  /**
   * The date that period and frequency count from, for example 2019-12-23 with period 10 and
   * frequency DAY. It is kept as text, and no format is enforced here.
   */
  @JsonProperty("baseDate")
  private String baseDate = null;

  /**
   * Each fluent setter sets one field and returns the same instance so calls can be chained.
   */
  public AmendTenor type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Tenor of the Collection instrument
   * @return type
   **/
  @ApiModelProperty(value = "Tenor of the Collection instrument")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  /**
   * The getter's size constraint limits this to 35 characters.
   */
  public AmendTenor otherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
    return this;
  }

  /**
   * Text in case Tenor type is Other. This will be null in case of Sight and documents against payment
   * @return otherTenorType
   **/
  @ApiModelProperty(example = "Irregular Tenor type", value = "Text in case Tenor type is Other. This will be null in case of Sight and documents against payment")
      @Size(max=35)
  public String getOtherTenorType() {
    return otherTenorType;
  }

  public void setOtherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
  }

  public AmendTenor paymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * 'SIGHT - Payment against presentation of documents  ACCEPTANCE - Deferred payment following acceptance of documents  POUR-AVAL - Third party guarantee for payment provided by the bank  This field will be displayed only if Tenor type is OTHER. For all other options, this field will be null'
   * @return paymentType
   **/
  @ApiModelProperty(value = "'SIGHT - Payment against presentation of documents  ACCEPTANCE - Deferred payment following acceptance of documents  POUR-AVAL - Third party guarantee for payment provided by the bank  This field will be displayed only if Tenor type is OTHER. For all other options, this field will be null'")
  public PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

  public AmendTenor maturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
    return this;
  }

  /**
   * Maturity Date for non Sight Payment instruments. This will be null in case of payment type as SIGHT
   * @return maturityDate
   **/
  @ApiModelProperty(example = "2019-12-23", value = "Maturity Date for non Sight Payment instruments. This will be null in case of payment type as SIGHT")
      @Valid
  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  public AmendTenor period(Integer period) {
    this.period = period;
    return this;
  }

  /**
   * The period number of the tenor. This must be blank if maturity date under Tenor is populated
   * minimum: 0
   * maximum: 999
   * @return period
   **/
  @ApiModelProperty(example = "10", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
      @Min(0) @Max(999) 
  public Integer getPeriod() {
    return period;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }

  public AmendTenor frequency(FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated
   * @return frequency
   **/
  @ApiModelProperty(value = "Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated")
  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  public AmendTenor fromAfter(FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
    return this;
  }

  /**
   * Used to indicate whether the tenor period will be calculated 'From' or 'After' the base date. This must be blank if maturity date under Tenor is populated
   * @return fromAfter
   **/
  @ApiModelProperty(value = "Used to indicate whether the tenor period will be calculated 'From' or 'After' the base date. This must be blank if maturity date under Tenor is populated")
  public FromAfterEnum getFromAfter() {
    return fromAfter;
  }

  public void setFromAfter(FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
  }

  public AmendTenor start(StartEnum start) {
    this.start = start;
    return this;
  }

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   * @return start
   **/
  @ApiModelProperty(value = "Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated")
  public StartEnum getStart() {
    return start;
  }

  public void setStart(StartEnum start) {
    this.start = start;
  }

  public AmendTenor narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Contains the tenor start condition, in case the event for tenor trigger is OTHER. This will be null for all other events. This must be blank if maturity date under Tenor is populated
   * @return narrative
   **/
  @ApiModelProperty(example = "Customs Certificate", value = "Contains the tenor start condition, in case the event for tenor trigger is OTHER. This will be null for all other events. This must be blank if maturity date under Tenor is populated")
      @Size(max=222)
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }

  public AmendTenor baseDate(String baseDate) {
    this.baseDate = baseDate;
    return this;
  }

  /**
   * The date from which the payment period is calculated. This is used if tenor conditions are provided instead of a manually provided maturity date, in ISO 8601 format yyyy-mm-dd
   * @return baseDate
   **/
  @ApiModelProperty(example = "2019-12-23", value = "The date from which the payment period is calculated. This is used if tenor conditions are provided instead of a manually provided maturity date, in ISO 8601 format yyyy-mm-dd")
      @Valid
  public String getBaseDate() {
    return baseDate;
  }

  public void setBaseDate(String baseDate) {
    this.baseDate = baseDate;
  }

  /**
   * Equality requires the same class and compares all ten fields. Enum fields compare by identity
   * through Objects.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendTenor amendTenor = (AmendTenor) o;
    return Objects.equals(this.type, amendTenor.type) &&
        Objects.equals(this.otherTenorType, amendTenor.otherTenorType) &&
        Objects.equals(this.paymentType, amendTenor.paymentType) &&
        Objects.equals(this.maturityDate, amendTenor.maturityDate) &&
        Objects.equals(this.period, amendTenor.period) &&
        Objects.equals(this.frequency, amendTenor.frequency) &&
        Objects.equals(this.fromAfter, amendTenor.fromAfter) &&
        Objects.equals(this.start, amendTenor.start) &&
        Objects.equals(this.narrative, amendTenor.narrative) &&
        Objects.equals(this.baseDate, amendTenor.baseDate);
  }

  /**
   * The hash covers the same ten fields as equals, which keeps equal instances' hashes equal.
   */
  @Override
  public int hashCode() {
    return Objects.hash(type, otherTenorType, paymentType, maturityDate, period, frequency, fromAfter, start, narrative, baseDate);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendTenor {\n");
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
   * Indents nested lines by four spaces and prints null values as "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
