package com.peltedex.openapi.model.importletterofcredit;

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
 * Bill of Exchange details for the Letter of Credit.  Either of the maturity date or (period,frequency,fromAfter,start)) should be passed 
 */
@ApiModel(description = "Bill of Exchange details for the Letter of Credit. Either of the maturity date or (period,frequency,fromAfter,start)) should be passed")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Tenor   {

  /**
   * Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated
   */
  public enum FrequencyEnum {
    /**
     * Each constant is written to JSON as its one-letter code through toString, and read back only
     * from that exact letter.
     */
    D("D"),
    W("W"),
    M("M"),
    Y("Y");

    private String value;

	FrequencyEnum(final String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * The match is exact and case-sensitive. Unknown text or null gives null rather than an
     * exception, so an unrecognised frequency reads in as an absent field.
     */
    @JsonCreator
    public static FrequencyEnum fromValue(final String text) {
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated
   */
  public enum FromAfterEnum {
    AFTER("AFTER"),
    FROM("FROM");

    private String value;

	FromAfterEnum(final String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Like FrequencyEnum.fromValue, this returns null for unknown or null text.
     */
    @JsonCreator
    public static FromAfterEnum fromValue(final String text) {
      for (FromAfterEnum b : FromAfterEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   */
  public enum StartEnum {
    /**
     * Constant names use underscores where the JSON strings use hyphens. Only the hyphenated
     * string is read and written, so a constant can be renamed without changing JSON, but its
     * string cannot.
     */
    AIR_WAYBILL("AIR-WAYBILL"),
    ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"),
    BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
    BILL_OF_LADING("BILL-OF-LADING"),
    INVOICE("INVOICE"),
    SHIPMENT_DATE("SHIPMENT-DATE"),
    SIGHT("SIGHT"),
    ARRIVAL_AND_INSPECTION_OF_GOODS("ARRIVAL-AND-INSPECTION-OF-GOODS"),
    OTHER("OTHER");

    private String value;

	StartEnum(final String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Like FrequencyEnum.fromValue, this returns null for unknown or null text.
     */
    @JsonCreator
    public static StartEnum fromValue(final String text) {
      for (StartEnum b : StartEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("sight")
  private String sight = "SIGHT-PAYMENT";

  /**
   * This is free text. Nothing in this class checks its format, and nothing clears or rejects
   * period, frequency, fromAfter or start when it is set, so the either/or rule in the class
   * comment is not enforced here.
   */
  @JsonProperty("maturityDate")
  private String maturityDate = null;

  @JsonProperty("period")
  private Integer period = null;

  /**
   * This repeats the class-level NON_EMPTY rule, so a null value is left out of the JSON.
   */
  @JsonProperty("frequency")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private FrequencyEnum frequency = null;

  @JsonProperty("fromAfter")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private FromAfterEnum fromAfter = null;

  @JsonProperty("start")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private StartEnum start = null;

  @JsonProperty("narrative")
  private String narrative = null;

  public Tenor sight(final String sight) {
    this.sight = sight;
    return this;
  }

  /**
   * specifies the type of sight payment. This value should always be sent as SIGHT
   * @return sight
  */
  @ApiModelProperty(example = "SIGHT-PAYMENT", value = "specifies the type of sight payment. This value should always be sent as SIGHT")
  @Size(max=16)
  public String getSight() {
    return sight;
  }

  public void setSight(final String sight) {
    this.sight = sight;
  }

  public Tenor maturityDate(final String maturityDate) {
    this.maturityDate = maturityDate;
    return this;
  }

  /**
   * Specifies the maturity date in case the letter of credit is not of the SIGHT-PAYMENT type
   * @return maturityDate
  */
  @ApiModelProperty(example = "2020-12-30", value = "Specifies the maturity date in case the letter of credit is not of the SIGHT-PAYMENT type")
  @Valid
  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(final String maturityDate) {
    this.maturityDate = maturityDate;
  }

  public Tenor period(final Integer period) {
    this.period = period;
    return this;
  }

  /**
   * The period number of the tenor. This must be blank if maturity date under Tenor is populated
   * minimum: 0
   * maximum: 999
   * @return period
  */
  @ApiModelProperty(example = "10", value = "The period number of the tenor. This must be blank if maturity date under Tenor is populated")
  @Min(value=0L)
  @Max(value=999L)
  public Integer getPeriod() {
    return period;
  }

  public void setPeriod(final Integer period) {
    this.period = period;
  }

  public Tenor frequency(final FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated
   * @return frequency
  */
  @ApiModelProperty(value = "Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated")
  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(final FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  public Tenor fromAfter(final FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
    return this;
  }

  /**
   * Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated
   * @return fromAfter
  */
  @ApiModelProperty(value = "Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated")
  public FromAfterEnum getFromAfter() {
    return fromAfter;
  }

  public void setFromAfter(final FromAfterEnum fromAfter) {
    this.fromAfter = fromAfter;
  }

  public Tenor start(final StartEnum start) {
    this.start = start;
    return this;
  }

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   * @return start
  */
  @ApiModelProperty(value = "Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated")
  public StartEnum getStart() {
    return start;
  }

  public void setStart(final StartEnum start) {
    this.start = start;
  }

  public Tenor narrative(final String narrative) {
    this.narrative = narrative;
    return this;
  }

  /**
   * Contains the tenor start condition, in case the event for tenor trigger is Other. This will be null for all other events. This must be blank if maturity date under Tenor is populated
   * @return narrative
  */
  @ApiModelProperty(example = "Customs Certificate", value = "Contains the tenor start condition, in case the event for tenor trigger is Other. This will be null for all other events. This must be blank if maturity date under Tenor is populated")
  @Size(max=222)
  public String getNarrative() {
    return  narrative;
  }

  public void setNarrative(final String narrative) {
    this.narrative = narrative;
  }


  /**
   * Comparing getClass means an instance of a subclass never equals a Tenor, which keeps equals
   * symmetric.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final Tenor tenor = (Tenor) o;
    return Objects.equals(this.sight, tenor.sight) &&
        Objects.equals(this.maturityDate, tenor.maturityDate) &&
        Objects.equals(this.period, tenor.period) &&
        Objects.equals(this.frequency, tenor.frequency) &&
        Objects.equals(this.fromAfter, tenor.fromAfter) &&
        Objects.equals(this.start, tenor.start) &&
        Objects.equals(this.narrative, tenor.narrative);
  }

  /**
   * This hashes the same seven fields that equals compares. A new field must go into both, or
   * equal objects can land in different hash buckets.
   */
  @Override
  public int hashCode() {
    return Objects.hash(sight, maturityDate, period, frequency, fromAfter, start, narrative);
  }

  /**
   * Unlike the JSON form, this prints every field, including null ones.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("class Tenor {\n");
    
    sb.append("    sight: ").append(toIndentedString(sight)).append("\n");
    sb.append("    maturityDate: ").append(toIndentedString(maturityDate)).append("\n");
    sb.append("    period: ").append(toIndentedString(period)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    fromAfter: ").append(toIndentedString(fromAfter)).append("\n");
    sb.append("    start: ").append(toIndentedString(start)).append("\n");
    sb.append("    narrative: ").append(toIndentedString(narrative)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(final Object o) {
    // Null prints as "null". A multi-line value gets 4 spaces after each newline, so "a\nb"
    // becomes "a\n    b" and lines up inside the block.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
