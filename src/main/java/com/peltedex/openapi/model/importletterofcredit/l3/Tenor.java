package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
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
 * Bill of Exchange details for the Letter of Credit. Either of the maturity date or (period,frequency,fromAfter,start)) should be passed
 */
@ApiModel(description = "Bill of Exchange details for the Letter of Credit. Either of the maturity date or (period,frequency,fromAfter,start)) should be passed")
@Validated
@JsonInclude(value = Include.NON_EMPTY)
public class Tenor {
  /**
   * Class-level NON_EMPTY drops null and empty fields from the output. The same annotation on
   * frequency, fromAfter and start repeats that rule.
   */
  @JsonProperty("sight")
  private String sight = null;

  @JsonProperty("maturityDate")
  private String maturityDate = null;

  @JsonProperty("period")
  private Integer period = null;

  /**
   * Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated
   */
  public enum FrequencyEnum {
    /**
     * These single-letter codes stand for days, weeks, months and years, and are paired with
     * period to give the tenor length.
     */
    D("D"),
    
    W("W"),
    
    M("M"),
    
    Y("Y");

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
      // The match is exact and case-sensitive, so "d" or an unknown code returns null rather than
      // an error.
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("frequency")
  @JsonInclude(value = Include.NON_EMPTY)
  private FrequencyEnum frequency = null;

  /**
   * Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated
   */
  public enum FromAfterEnum {
    AFTER("AFTER"),
    
    FROM("FROM");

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
  @JsonInclude(value = Include.NON_EMPTY)
  private FromAfterEnum fromAfter = null;

  /**
   * Specifies the trigger event for start of the  tenor period. This must be blank if maturity date under Tenor is populated
   */
  public enum StartEnum {
    /**
     * The JSON values use hyphens where the constant names use underscores. toString returns the
     * hyphenated form, not name(), so that is what serializes.
     */
    AIR_WAYBILL("AIR-WAYBILL"),
    
    ARRIVAL_OF_GOODS("ARRIVAL-OF-GOODS"),
    
    BILL_OF_EXCHANGE("BILL-OF-EXCHANGE"),
    
    BILL_OF_LADING("BILL-OF-LADING"),
    
    INVOICE("INVOICE"),
    
    SHIPMENT_DATE("SHIPMENT-DATE"),
    
    SIGHT("SIGHT"),
    
    ARRIVAL_AND_INSPECTION_OF_GOODS("ARRIVAL-AND-INSPECTION-OF-GOODS"),
    
    /**
     * When start is OTHER, narrative (up to 222 characters) carries the start condition. For every
     * other event, narrative is expected to be null.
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
  @JsonInclude(value = Include.NON_EMPTY)
  private StartEnum start = null;

  @JsonProperty("narrative")
  private String narrative = null;

  public Tenor sight(String sight) {
    this.sight = sight;
    return this;
  }

  /**
   * specifies the type of sight payment. This value should always be sent as SIGHT
   * @return sight
   */
  @ApiModelProperty(example = "SIGHT-PAYMENT", value = "specifies the type of sight payment. This value should always be sent as SIGHT")
  @Size(max = 16)
  public String getSight() {
    return sight;
  }

  public void setSight(String sight) {
    this.sight = sight;
  }

  public Tenor maturityDate(String maturityDate) {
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

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  public Tenor period(Integer period) {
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
  @Min(0L) @Max(999L) 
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
   * Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated
   * @return frequency
   */
  @ApiModelProperty(value = "Tenor period following this convention (D)ays, (W)eek , (M)onth , (Y)ear. This is the calendar period for the frequency value. This must be blank if maturity date under Tenor is populated")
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
   * Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated
   * @return fromAfter
   */
  @ApiModelProperty(value = "Specifies how the tenor period is to be calculated from the tenor start date. This must be blank if maturity date under Tenor is populated")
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
   * Contains the tenor start condition, in case the event for tenor trigger is Other. This will be null for all other events. This must be blank if maturity date under Tenor is populated
   * @return narrative
   */
  @ApiModelProperty(example = "Customs Certificate", value = "Contains the tenor start condition, in case the event for tenor trigger is Other. This will be null for all other events. This must be blank if maturity date under Tenor is populated")
  @Size(max = 222)
  public String getNarrative() {
    return narrative;
  }

  public void setNarrative(String narrative) {
    this.narrative = narrative;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tenor tenor = (Tenor) o;
    // equals, hashCode and toString use the same seven fields, and the three lists must be kept in
    // step.
    return Objects.equals(this.sight, tenor.sight) &&
        Objects.equals(this.maturityDate, tenor.maturityDate) &&
        Objects.equals(this.period, tenor.period) &&
        Objects.equals(this.frequency, tenor.frequency) &&
        Objects.equals(this.fromAfter, tenor.fromAfter) &&
        Objects.equals(this.start, tenor.start) &&
        Objects.equals(this.narrative, tenor.narrative);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sight, maturityDate, period, frequency, fromAfter, start, narrative);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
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
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // This indents the continuation lines of a nested value by four spaces. A null value prints as
    // the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
