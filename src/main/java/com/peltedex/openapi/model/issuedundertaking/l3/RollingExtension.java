/*
 * Holds the settings of a rolling extension as a Jackson-mapped model, and is filled either by
 * JSON binding or by chaining the fluent methods, which return the same instance. Each field
 * starts as null, and null means absent. The two nested enums turn their constants into wire
 * strings and back. The bounds on the getters are checked only when a Bean Validation run reaches
 * this object, and null passes all of them. The equals, hashCode and toString methods cover the
 * same fourteen fields in the same order.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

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
 * NON_EMPTY leaves out null fields and empty strings when writing JSON, so an unset field is
 * omitted rather than written as null. Fields from both groups sit side by side here, and nothing
 * in this class checks which group is filled.
 */
@ApiModel(description = "Details of the rolling extension. Either of regular or rolling sections should be sent")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class RollingExtension {
  @JsonProperty("extensionOn")
  private ExtensionOn extensionOn = null;

  /**
   * Kept as raw text and never parsed here, so any string is accepted.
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
     * Each constant's wire string is the same as its name, so JSON and Java spell the value
     * identically.
     */
    EVERY("EVERY"),
    
    EXPIRY("EXPIRY");

    /**
     * The text used on the wire; fromValue compares against it, not against name().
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
     * A linear, case-sensitive scan over the constants. For example, "EXPIRY" returns EXPIRY,
     * while "expiry", an unknown word or a null text returns null instead of throwing.
     */
    @JsonCreator
    public static RollingExtensionOnEnum fromValue(String text) {
      for (RollingExtensionOnEnum b : RollingExtensionOnEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("rollingExtensionOn")
  private RollingExtensionOnEnum rollingExtensionOn = null;

  /**
   * Must be between 1 and 999 when validated, through the constraints on its getter.
   */
  @JsonProperty("rollingFrequency")
  private Integer rollingFrequency = null;

  /**
   * The time unit for the rolling extension duration
   */
  public enum RollingExtensionPeriodEnum {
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
     * The same lookup as in the other enum: "MONTHS" gives MONTHS, and "months" or null gives
     * null.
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
  @JsonProperty("rollingExtensionPeriod")
  private RollingExtensionPeriodEnum rollingExtensionPeriod = null;

  @JsonProperty("dayInMonth")
  private Integer dayInMonth = null;

  /**
   * Must be between 1 and 999 when validated; 0 or 1000 is rejected, and null is accepted.
   */
  @JsonProperty("numberOfExtensions")
  private Integer numberOfExtensions = null;

  /**
   * Stored as a string, so the yyyy-mm-dd form in its description is not checked by this class.
   */
  @JsonProperty("extensionFinalExpiryDate")
  private String extensionFinalExpiryDate = null;

  @JsonProperty("daysNotice")
  private Integer daysNotice = null;

  @JsonProperty("extensionAmount")
  private ExtensionAmount extensionAmount = null;

  /**
   * No bound is placed on this count, so negative numbers pass validation.
   */
  @JsonProperty("cancellationNoticeDays")
  private Integer cancellationNoticeDays = null;

  /**
   * Limited to 780 characters by the constraint on its getter.
   */
  @JsonProperty("cancellationNarrative")
  private String cancellationNarrative = null;

  /**
   * Fluent form of the setter that returns this so calls can be chained, for example new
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
  @Min(1) @Max(999)   public Integer getRollingFrequency() {
    // The bounds apply only when a validator is run on the object; a setter call with 0 is stored
    // without complaint.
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
  @Min(1) @Max(999)   public Integer getNumberOfExtensions() {
    // The range 1 to 999 is checked on the getter's value during validation; null is treated as
    // valid.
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
  
@Size(max=780)  public String getCancellationNarrative() {
    // The size constraint counts characters; a 781-character narrative fails validation, while
    // null or an empty string passes.
    return cancellationNarrative;
  }

  public void setCancellationNarrative(String cancellationNarrative) {
    this.cancellationNarrative = cancellationNarrative;
  }


  /**
   * Two instances are equal when all fourteen fields match under Objects.equals, where two nulls
   * count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass means an instance of a subclass is never equal to a plain
    // RollingExtension.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RollingExtension rollingExtension = (RollingExtension) o;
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
    // Hashes the same fields that equals compares, so equal objects give equal hash codes.
    return Objects.hash(extensionOn, calendarDate, extensionFor, extensionPeriod, rollingExtensionOn, rollingFrequency, rollingExtensionPeriod, dayInMonth, numberOfExtensions, extensionFinalExpiryDate, daysNotice, extensionAmount, cancellationNoticeDays, cancellationNarrative);
  }

  @Override
  public String toString() {
    // Builds a readable dump with one field per line, each indented by four spaces; nested objects
    // are indented further by toIndentedString.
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
    if (o == null) {
      return "null";
    }
    // Shifts each line after the first by four more spaces, so nested toString output lines up.
    // For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
