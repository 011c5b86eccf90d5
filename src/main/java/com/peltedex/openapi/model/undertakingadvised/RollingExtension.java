/*
 * Holds the extension terms of an undertaking as one JSON object, for both regular and rolling
 * extensions. Jackson fills it through the @JsonProperty fields, and code can build it through
 * fluent methods that return this. Every field starts as null, and @JsonInclude(NON_EMPTY) leaves
 * null and empty values out of the JSON, so only the values that were set are written. The range
 * and size limits sit on the getters and take effect only when a Bean Validation validator runs;
 * the setters and fluent methods store any value. equals, hashCode and toString all cover the same
 * fourteen fields.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
 * Details of the rolling extension. Either of regular or rolling sections should be sent
 **/
@ApiModel(
    description = "Details of the rolling extension. Either of regular or rolling sections should be sent")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RollingExtension {
  @JsonProperty("extensionOn")
  private ExtensionOn extensionOn = null;

  /**
   * A plain String with no format or size constraint on its getter, so any text passes validation.
   */
  @JsonProperty("calendarDate")
  private String calendarDate = null;

  @JsonProperty("extensionFor")
  private Integer extensionFor = null;

  @JsonProperty("extensionPeriod")
  private ExtensionPeriod extensionPeriod = null;

  /**
   * If the extension basis is ROLLING, this field sepcifies when the rolling extension should happen
   */
  public enum RollingExtensionOnEnum {
    /**
     * The wire text matches the constant name, so the JSON value is "EVERY".
     */
    EVERY("EVERY"),
    EXPIRY("EXPIRY");

    /**
     * The exact text written to and read from JSON; toString and fromValue both depend on it.
     */
    private String value;

    RollingExtensionOnEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    /**
     * Jackson calls this to turn incoming text into a constant.
     */
    @JsonCreator
    public static RollingExtensionOnEnum fromValue(String text) {
      // Scans the constants in declaration order and returns the first exact, case-sensitive
      // match.
      for (RollingExtensionOnEnum b : RollingExtensionOnEnum.values()) {
        // If text is null, equals returns false, so null input falls through to the final return.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown text, such as "every" in lower case, gives null here rather than an exception.
      return null;
    }
  }
  /**
   * Left null unless the JSON or a caller supplies one of the two constants.
   */
  @JsonProperty("rollingExtensionOn")
  private RollingExtensionOnEnum rollingExtensionOn = null;

  @JsonProperty("rollingFrequency")
  private Integer rollingFrequency = null;

  /**
   * The time unit for the rolling extension duration
   */
  public enum RollingExtensionPeriodEnum {
    /**
     * Used with rollingFrequency to form the duration; for example, 4 with MONTHS is a duration of
     * four months.
     */
    DAYS("DAYS"),
    WEEKS("WEEKS"),
    MONTHS("MONTHS"),
    YEARS("YEARS");

    private String value;

    RollingExtensionPeriodEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    /**
     * Matches text the same way as RollingExtensionOnEnum.fromValue: exact case, and null when
     * nothing matches.
     */
    @JsonCreator
    public static RollingExtensionPeriodEnum fromValue(String text) {
      for (RollingExtensionPeriodEnum b : RollingExtensionPeriodEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  /**
   * Serialized with the wire text of its constant, for example "WEEKS".
   */
  @JsonProperty("rollingExtensionPeriod")
  private RollingExtensionPeriodEnum rollingExtensionPeriod = null;

  /**
   * Has no range constraint, so values such as 0 or 40 pass validation.
   */
  @JsonProperty("dayInMonth")
  private Integer dayInMonth = null;

  /**
   * The getter allows 1 to 999, the same limits as rollingFrequency; null passes.
   */
  @JsonProperty("numberOfExtensions")
  private Integer numberOfExtensions = null;

  /**
   * Kept as text; no pattern constraint applies, so the yyyy-mm-dd format described on the getter
   * is not checked by validation.
   */
  @JsonProperty("extensionFinalExpiryDate")
  private String extensionFinalExpiryDate = null;

  /**
   * An Integer with no limits on its getter.
   */
  @JsonProperty("daysNotice")
  private Integer daysNotice = null;

  @JsonProperty("extensionAmount")
  private ExtensionAmount extensionAmount = null;

  /**
   * Like daysNotice, it has no range constraint, so negative values pass validation.
   */
  @JsonProperty("cancellationNoticeDays")
  private Integer cancellationNoticeDays = null;

  @JsonProperty("cancellationNarrative")
  private String cancellationNarrative = null;

  /**
   * Each fluent method sets its field and returns this so calls can chain, for example new
   * RollingExtension().rollingFrequency(4).rollingExtensionPeriod(RollingExtensionPeriodEnum.MONTHS).
   */
  public RollingExtension extensionOn(ExtensionOn extensionOn) {
    this.extensionOn = extensionOn;
    return this;
  }

  /**
   * Get extensionOn
   * @return extensionOn
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ExtensionOn getExtensionOn() {
    return extensionOn;
  }

  /**
   * Sets the same field as the fluent method but returns nothing, in the usual setter form.
   */
  public void setExtensionOn(ExtensionOn extensionOn) {
    this.extensionOn = extensionOn;
  }

  public RollingExtension calendarDate(String calendarDate) {
    this.calendarDate = calendarDate;
    return this;
  }

  /**
   * Get calendarDate
   * @return calendarDate
   **/
  @ApiModelProperty(value = "")
  public String getCalendarDate() {
    return calendarDate;
  }

  public void setCalendarDate(String calendarDate) {
    this.calendarDate = calendarDate;
  }

  public RollingExtension extensionFor(Integer extensionFor) {
    this.extensionFor = extensionFor;
    return this;
  }

  /**
   * Get extensionFor
   * @return extensionFor
   **/
  @ApiModelProperty(value = "")
  public Integer getExtensionFor() {
    return extensionFor;
  }

  public void setExtensionFor(Integer extensionFor) {
    this.extensionFor = extensionFor;
  }

  public RollingExtension extensionPeriod(ExtensionPeriod extensionPeriod) {
    this.extensionPeriod = extensionPeriod;
    return this;
  }

  /**
   * Get extensionPeriod
   * @return extensionPeriod
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ExtensionPeriod getExtensionPeriod() {
    return extensionPeriod;
  }

  public void setExtensionPeriod(ExtensionPeriod extensionPeriod) {
    this.extensionPeriod = extensionPeriod;
  }

  public RollingExtension rollingExtensionOn(RollingExtensionOnEnum rollingExtensionOn) {
    this.rollingExtensionOn = rollingExtensionOn;
    return this;
  }

  /**
   * If the extension basis is ROLLING, this field sepcifies when the rolling extension should happen
   * @return rollingExtensionOn
   **/
  @ApiModelProperty(value = "If the extension basis is ROLLING, this field sepcifies when the rolling extension should happen")
  public RollingExtensionOnEnum getRollingExtensionOn() {
    return rollingExtensionOn;
  }

  public void setRollingExtensionOn(RollingExtensionOnEnum rollingExtensionOn) {
    this.rollingExtensionOn = rollingExtensionOn;
  }

  /**
   * No range check happens here; a value of 0 is stored and is rejected only when validation runs.
   */
  public RollingExtension rollingFrequency(Integer rollingFrequency) {
    this.rollingFrequency = rollingFrequency;
    return this;
  }

  /**
   * Numeric part of the rolling extension duration
   * minimum: 1
   * maximum: 999
   * @return rollingFrequency
   **/
  @ApiModelProperty(example = "4", value = "Numeric part of the rolling extension duration")
  @Min(1L)
  @Max(999L)
  public Integer getRollingFrequency() {
    return rollingFrequency;
  }

  public void setRollingFrequency(Integer rollingFrequency) {
    this.rollingFrequency = rollingFrequency;
  }

  public RollingExtension rollingExtensionPeriod(RollingExtensionPeriodEnum rollingExtensionPeriod) {
    this.rollingExtensionPeriod = rollingExtensionPeriod;
    return this;
  }

  /**
   * The time unit for the rolling extension duration
   * @return rollingExtensionPeriod
   **/
  @ApiModelProperty(value = "The time unit for the rolling extension duration")
  public RollingExtensionPeriodEnum getRollingExtensionPeriod() {
    return rollingExtensionPeriod;
  }

  public void setRollingExtensionPeriod(RollingExtensionPeriodEnum rollingExtensionPeriod) {
    this.rollingExtensionPeriod = rollingExtensionPeriod;
  }

  public RollingExtension dayInMonth(Integer dayInMonth) {
    this.dayInMonth = dayInMonth;
    return this;
  }

  /**
   * Get dayInMonth
   * @return dayInMonth
   **/
  @ApiModelProperty(value = "")
  public Integer getDayInMonth() {
    return dayInMonth;
  }

  public void setDayInMonth(Integer dayInMonth) {
    this.dayInMonth = dayInMonth;
  }

  /**
   * Like rollingFrequency(Integer), it accepts values outside 1 to 999 until validation runs.
   */
  public RollingExtension numberOfExtensions(Integer numberOfExtensions) {
    this.numberOfExtensions = numberOfExtensions;
    return this;
  }

  /**
   * Number of times the extension can be repeated
   * minimum: 1
   * maximum: 999
   * @return numberOfExtensions
   **/
  @ApiModelProperty(example = "4", value = "Number of times the extension can be repeated")
  @Min(1L)
  @Max(999L)
  public Integer getNumberOfExtensions() {
    return numberOfExtensions;
  }

  public void setNumberOfExtensions(Integer numberOfExtensions) {
    this.numberOfExtensions = numberOfExtensions;
  }

  public RollingExtension extensionFinalExpiryDate(String extensionFinalExpiryDate) {
    this.extensionFinalExpiryDate = extensionFinalExpiryDate;
    return this;
  }

  /**
   * Specifies the expiry date after the final extension is applied, in the ISO 8601 format yyyy-mm-dd
   * @return extensionFinalExpiryDate
   **/
  @ApiModelProperty(example = "2020-12-31", value = "Specifies the expiry date after the final extension is applied, in the ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getExtensionFinalExpiryDate() {
    return extensionFinalExpiryDate;
  }

  public void setExtensionFinalExpiryDate(String extensionFinalExpiryDate) {
    this.extensionFinalExpiryDate = extensionFinalExpiryDate;
  }

  public RollingExtension daysNotice(Integer daysNotice) {
    this.daysNotice = daysNotice;
    return this;
  }

  /**
   * Get daysNotice
   * @return daysNotice
   **/
  @ApiModelProperty(value = "")
  public Integer getDaysNotice() {
    return daysNotice;
  }

  public void setDaysNotice(Integer daysNotice) {
    this.daysNotice = daysNotice;
  }

  public RollingExtension extensionAmount(ExtensionAmount extensionAmount) {
    this.extensionAmount = extensionAmount;
    return this;
  }

  /**
   * Get extensionAmount
   * @return extensionAmount
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ExtensionAmount getExtensionAmount() {
    return extensionAmount;
  }

  public void setExtensionAmount(ExtensionAmount extensionAmount) {
    this.extensionAmount = extensionAmount;
  }

  public RollingExtension cancellationNoticeDays(Integer cancellationNoticeDays) {
    this.cancellationNoticeDays = cancellationNoticeDays;
    return this;
  }

  /**
   * Get cancellationNoticeDays
   * @return cancellationNoticeDays
   **/
  @ApiModelProperty(value = "")
  public Integer getCancellationNoticeDays() {
    return cancellationNoticeDays;
  }

  public void setCancellationNoticeDays(Integer cancellationNoticeDays) {
    this.cancellationNoticeDays = cancellationNoticeDays;
  }

  public RollingExtension cancellationNarrative(String cancellationNarrative) {
    this.cancellationNarrative = cancellationNarrative;
    return this;
  }

  /**
   * Get cancellationNarrative
   * @return cancellationNarrative
   **/
  @ApiModelProperty(value = "")
  @Size(max = 780)
  public String getCancellationNarrative() {
    return cancellationNarrative;
  }

  public void setCancellationNarrative(String cancellationNarrative) {
    this.cancellationNarrative = cancellationNarrative;
  }


  /**
   * Identity gives a fast true; otherwise the classes must match exactly through getClass, so a
   * subclass instance never equals this one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RollingExtension rollingExtension = (RollingExtension) o;
    // Compares all fourteen fields with Objects.equals, which handles nulls: two objects with the
    // same values set, and everything else null, are equal.
    return Objects.equals(this.extensionOn, rollingExtension.extensionOn) &&
        Objects.equals(this.calendarDate, rollingExtension.calendarDate) &&
        Objects.equals(this.extensionFor, rollingExtension.extensionFor) &&
        Objects.equals(this.extensionPeriod, rollingExtension.extensionPeriod) &&
        Objects.equals(this.rollingExtensionOn, rollingExtension.rollingExtensionOn) &&
        Objects.equals(this.rollingFrequency, rollingExtension.rollingFrequency) &&
        Objects.equals(this.rollingExtensionPeriod, rollingExtension.rollingExtensionPeriod) &&
        Objects.equals(this.dayInMonth, rollingExtension.dayInMonth) &&
        Objects.equals(this.numberOfExtensions, rollingExtension.numberOfExtensions) &&
        Objects.equals(this.extensionFinalExpiryDate, rollingExtension.extensionFinalExpiryDate) &&
        Objects.equals(this.daysNotice, rollingExtension.daysNotice) &&
        Objects.equals(this.extensionAmount, rollingExtension.extensionAmount) &&
        Objects.equals(this.cancellationNoticeDays, rollingExtension.cancellationNoticeDays) &&
        Objects.equals(this.cancellationNarrative, rollingExtension.cancellationNarrative);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hash codes; a field
    // added to one method must be added to the other.
    return Objects.hash(extensionOn, calendarDate, extensionFor, extensionPeriod, rollingExtensionOn, rollingFrequency, rollingExtensionPeriod, dayInMonth, numberOfExtensions, extensionFinalExpiryDate, daysNotice, extensionAmount, cancellationNoticeDays, cancellationNarrative);
  }

  /**
   * Builds a multi-line dump with one field on each line, indented four spaces inside "class
   * RollingExtension { }".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RollingExtension {\n");
    sb.append("    extensionOn: ").append(toIndentedString(extensionOn)).append("\n");
    sb.append("    calendarDate: ").append(toIndentedString(calendarDate)).append("\n");
    sb.append("    extensionFor: ").append(toIndentedString(extensionFor)).append("\n");
    sb.append("    extensionPeriod: ").append(toIndentedString(extensionPeriod)).append("\n");
    sb.append("    rollingExtensionOn: ").append(toIndentedString(rollingExtensionOn)).append("\n");
    sb.append("    rollingFrequency: ").append(toIndentedString(rollingFrequency)).append("\n");
    sb.append("    rollingExtensionPeriod: ").append(toIndentedString(rollingExtensionPeriod)).append("\n");
    sb.append("    dayInMonth: ").append(toIndentedString(dayInMonth)).append("\n");
    sb.append("    numberOfExtensions: ").append(toIndentedString(numberOfExtensions)).append("\n");
    sb.append("    extensionFinalExpiryDate: ").append(toIndentedString(extensionFinalExpiryDate)).append("\n");
    sb.append("    daysNotice: ").append(toIndentedString(daysNotice)).append("\n");
    sb.append("    extensionAmount: ").append(toIndentedString(extensionAmount)).append("\n");
    sb.append("    cancellationNoticeDays: ").append(toIndentedString(cancellationNoticeDays)).append("\n");
    sb.append("    cancellationNarrative: ").append(toIndentedString(cancellationNarrative)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A field that was never set prints as the text null.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested value, so a nested object's multi-line output
    // stays aligned under its field name; for example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
