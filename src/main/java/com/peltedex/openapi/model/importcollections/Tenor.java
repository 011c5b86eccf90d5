package com.peltedex.openapi.model.importcollections;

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
public class Tenor {
  /**
   * Wire values for the tenor time unit. Each Java name matches its JSON text exactly.
   */
  public enum FrequencyEnum {


    DAY("DAY"), WEEK("WEEK"), MONTH("MONTH"), YEAR("YEAR");

    private String value;

    FrequencyEnum(String value) {
      this.value = value;
    }

    /**
     * This string is the JSON form, so renaming a value changes what clients send and receive.
     */
    @JsonValue
    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Lookup is exact and case-sensitive. Unknown text or null returns null instead of throwing,
     * so a bad value leaves the field null rather than failing the request.
     */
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
   * The JSON values use hyphens where the Java names use underscores. Only
   * "FROM-INCLUDE-START-DATE" is accepted, never "FROM_INCLUDE_START_DATE".
   */
  public enum FromAfterEnum {


    AFTER("AFTER"), FROM_INCLUDE_START_DATE("FROM-INCLUDE-START-DATE"), FROM_EXCLUDE_START_DATE("FROM-EXCLUDE-START-DATE");

    private String value;

    FromAfterEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static FromAfterEnum fromValue(String text) {
      // Compares against the hyphenated wire text, not name(), so Java constant names are not
      // recognised on input.
      for (FromAfterEnum b : FromAfterEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * SIGHT and POUR-AVAL also appear in TypeEnum. They are distinct types and cannot be assigned to
   * each other.
   */
  public enum PaymentTypeEnum {


    SIGHT("SIGHT"), ACCEPTANCE("ACCEPTANCE"), POUR_AVAL("POUR-AVAL");

    private String value;

    PaymentTypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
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

  public enum StartEnum {


    /**
     * SIGHT here is a start event, separate from the SIGHT constants in TypeEnum and
     * PaymentTypeEnum. OTHER pairs with the free-text narrative field.
     */
    AIR_WAYBILL("AIR-WAYBILL"), ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"), BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"), BILL_OF_LADING("BILL-OF-LADING"), INVOICE("INVOICE"), SHIPMENT_DATE("SHIPMENT-DATE"), SIGHT("SIGHT"), OTHER("OTHER");

    private String value;

    StartEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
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

  public enum TypeEnum {


    /**
     * OTHER pairs with the free-text otherTenorType field.
     */
    SIGHT("SIGHT"), DOCUMENTS_AGAINST_ACCEPTANCE("DOCUMENTS-AGAINST-ACCEPTANCE"), POUR_AVAL("POUR-AVAL"), OTHER("OTHER");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
      return String.valueOf(value);
    }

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
  /**
   * With class-level NON_EMPTY, null fields and empty strings are left out of the JSON, so unset
   * fields never appear as explicit nulls.
   */
  @JsonProperty("type")
  private TypeEnum type = null;
  @JsonProperty("otherTenorType")
  private String otherTenorType = null;

  @JsonProperty("paymentType")
  private PaymentTypeEnum paymentType = null;

  /**
   * Kept as a plain string. Nothing in this class parses it or checks the date format.
   */
  @JsonProperty("maturityDate")
  private String maturityDate = null;

  /**
   * The 0 to 999 bounds sit on the getter and apply only when bean validation runs. The setters
   * accept any Integer, including negatives.
   */
  @JsonProperty("period")
  private Integer period = null;

  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  @JsonProperty("fromAfter")
  private FromAfterEnum fromAfter = null;

  @JsonProperty("start")
  private StartEnum start = null;

  @JsonProperty("narrative")
  private String narrative = null;

  @JsonProperty("baseDate")
  private String baseDate = null;

  /**
   * Fluent setters return this, so calls chain, e.g. new
   * Tenor().period(10).frequency(FrequencyEnum.DAY).
   */
  public Tenor type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Tenor of the collection instrument being requested
   *
   * @return type
   */
  @ApiModelProperty(value = "Tenor of the collection instrument being requested")


  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public Tenor otherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
    return this;
  }

  /**
   * Text in case Tenor type is OTHER. This will be null in case of SIGHT, DOCUMENTS-AGAINST-ACCEPTANCE and POUR-AVAL
   *
   * @return otherTenorType
   */
  @ApiModelProperty(example = "Irregular Tenor type", value = "Text in case Tenor type is OTHER. This will be null in case of SIGHT, DOCUMENTS-AGAINST-ACCEPTANCE and POUR-AVAL")

  @Size(max = 35)
  public String getOtherTenorType() {
    return otherTenorType;
  }

  public void setOtherTenorType(String otherTenorType) {
    this.otherTenorType = otherTenorType;
  }

  public Tenor paymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * &#39;SIGHT - Payment against presentation of documents  ACCEPTANCE - Deferred payment following acceptance of documents  POUR-AVAL - Third party guarantee for payment provided by the bank  This field will be displayed only if Tenor type is Other. For all other options, this field will be null&#39;
   *
   * @return paymentType
   */
  @ApiModelProperty(value = "'SIGHT - Payment against presentation of documents  ACCEPTANCE - Deferred payment following acceptance of documents  POUR-AVAL - Third party guarantee for payment provided by the bank  This field will be displayed only if Tenor type is Other. For all other options, this field will be null'")


  public PaymentTypeEnum getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(PaymentTypeEnum paymentType) {
    this.paymentType = paymentType;
  }

  public Tenor maturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
    return this;
  }

  /**
   * Maturity date for non SIGHT payment types. This will be null in case of payment type as SIGHT
   *
   * @return maturityDate
   */
  @ApiModelProperty(example = "2019-12-23", value = "Maturity date for non SIGHT payment types. This will be null in case of payment type as SIGHT")

  @Valid

  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  /**
   * The blank-when-maturityDate-is-set rule for period, frequency, fromAfter, start and narrative
   * is not checked anywhere in this class.
   */
  public Tenor period(Integer period) {
    this.period = period;
    return this;
  }

  /**
   * The period number of the tenor. This must be blank if maturity date under Tenor is populated
   *
   * @return period
   */
  @ApiModelProperty(example = "10", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
  @Min(0L)
  @Max(999L)
  public Integer getPeriod() {
    return period;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }

  public Tenor frequency(FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated
   *
   * @return frequency
   */
  @ApiModelProperty(value = "Specifies the time unit for the frequency duration. This must be blank if maturity date under Tenor is populated")


  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  public Tenor fromAfter(FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
    return this;
  }

  /**
   * Used to indicate whether the tenor period will be calculated &#39;From&#39; or &#39;After&#39; the base date. This must be blank if maturity date under Tenor is populated
   *
   * @return fromAfter
   */
  @ApiModelProperty(value = "Used to indicate whether the tenor period will be calculated 'From' or 'After' the base date. This must be blank if maturity date under Tenor is populated")


  public FromAfterEnum getFromAfter() {
    return fromAfter;
  }

  public void setFromAfter(FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
  }

  public Tenor start(StartEnum start) {
    this.start = start;
    return this;
  }

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   *
   * @return start
   */
  @ApiModelProperty(value = "Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated")


  public StartEnum getStart() {
    return start;
  }

  public void setStart(StartEnum start) {
    this.start = start;
  }

  public Tenor narrative(String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Contains the tenor start condition, in case the event for tenor trigger is OTHER. This will be null for all other events. This must be blank if maturity date under Tenor is populated
   *
   * @return narrative
   */
  @ApiModelProperty(example = "Customs Certificate", value = "Contains the tenor start condition, in case the event for tenor trigger is OTHER. This will be null for all other events. This must be blank if maturity date under Tenor is populated")

  @Size(max = 222)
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
   * The date from which the payment period is calculated. This is used if tenor conditions are provided instead of a manually provided maturity date, in ISO 8601 format yyyy-mm-dd
   *
   * @return baseDate
   */
  @ApiModelProperty(example = "2019-12-23", value = "The date from which the payment period is calculated. This is used if tenor conditions are provided instead of a manually provided maturity date, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getBaseDate() {
    return baseDate;
  }

  public void setBaseDate(String baseDate) {
    this.baseDate = baseDate;
  }

  /**
   * The getClass test means a subclass instance never equals a Tenor. All ten fields take part,
   * and any field added here must also go into hashCode.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tenor tenor = (Tenor) o;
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
    // Must list the same fields as equals, or equal objects could hash differently in sets and
    // maps.
    return Objects.hash(type, otherTenorType, paymentType, maturityDate, period, frequency, fromAfter, start, narrative, baseDate);
  }


  /**
   * Each field goes through toIndentedString, so nested multi-line values line up under their
   * field name.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tenor {\n");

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
    // Indents every line after the first by four spaces. For example, "a\nb" becomes "a\n    b". A
    // null value prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
