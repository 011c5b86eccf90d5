/*
 * Holds the details of a regular extension as a mutable bean that Jackson maps to and from JSON
 * through the field-level property names. Every field starts as null, and NON_EMPTY inclusion
 * leaves null or empty values out of serialized output, so a caller sends only what it sets. Each
 * field has a chaining method that returns this, alongside a plain getter and void setter. Bean
 * validation cascades into the three nested objects through @Valid on their getters and caps the
 * narrative length; equals, hashCode and toString all cover the same ten fields.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the regular extension. Either of regular or rolling sections should be sent.
 */
@ApiModel(description = "Details of the regular extension. Either of regular or rolling sections should be sent")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegularExtension   {
  @JsonProperty("extensionOn")
  private ExtensionOn extensionOn = null;

  /**
   * Kept as a raw String with no pattern or date constraint in this class, so any text passes
   * validation here and parsing is left to whoever reads it.
   */
  @JsonProperty("calendarDate")
  private String calendarDate = null;

  @JsonProperty("extensionFor")
  private Integer extensionFor = null;

  @JsonProperty("extensionPeriod")
  private ExtensionPeriod extensionPeriod = null;

  /**
   * A Boolean wrapper rather than a primitive, so "not sent" (null, dropped from output) stays
   * distinct from an explicit false.
   */
  @JsonProperty("adviseExtension")
  private Boolean adviseExtension = null;

  @JsonProperty("daysNotice")
  private Integer daysNotice = null;

  @JsonProperty("extensionAmount")
  private ExtensionAmount extensionAmount = null;

  /**
   * Unbounded Integer like daysNotice; validation places no range on it.
   */
  @JsonProperty("cancellationNoticeDays")
  private Integer cancellationNoticeDays = null;

  @JsonProperty("cancellationNarrative")
  private String cancellationNarrative = null;

  /**
   * Plain String like calendarDate; no format check is applied by this class.
   */
  @JsonProperty("finalExpiryDate")
  private String finalExpiryDate = null;

  /**
   * Returns this so settings chain, e.g. new
   * RegularExtension().extensionOn(on).daysNotice(30).adviseExtension(true) builds one object in a
   * single expression.
   */
  public RegularExtension extensionOn(ExtensionOn extensionOn) {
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
   * Void setter with the same effect as the chaining method, for code that expects JavaBeans-style
   * setters.
   */
  public void setExtensionOn(ExtensionOn extensionOn) {
    this.extensionOn = extensionOn;
  }

  public RegularExtension calendarDate(String calendarDate) {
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

  public RegularExtension extensionFor(Integer extensionFor) {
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

  public RegularExtension extensionPeriod(ExtensionPeriod extensionPeriod) {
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

  public RegularExtension adviseExtension(Boolean adviseExtension) {
    this.adviseExtension = adviseExtension;
    return this;
  }

  /**
   * Get adviseExtension
   * @return adviseExtension
  **/
  @ApiModelProperty(value = "")
  
    public Boolean getAdviseExtension() {
    return adviseExtension;
  }

  public void setAdviseExtension(Boolean adviseExtension) {
    this.adviseExtension = adviseExtension;
  }

  public RegularExtension daysNotice(Integer daysNotice) {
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

  public RegularExtension extensionAmount(ExtensionAmount extensionAmount) {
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

  public RegularExtension cancellationNoticeDays(Integer cancellationNoticeDays) {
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

  public RegularExtension cancellationNarrative(String cancellationNarrative) {
    this.cancellationNarrative = cancellationNarrative;
    return this;
  }

  /**
   * Get cancellationNarrative
   * @return cancellationNarrative
  **/
  @ApiModelProperty(value = "")
  
    @Size(max=780)     public String getCancellationNarrative() {
    return cancellationNarrative;
  }

  public void setCancellationNarrative(String cancellationNarrative) {
    this.cancellationNarrative = cancellationNarrative;
  }

  public RegularExtension finalExpiryDate(String finalExpiryDate) {
    this.finalExpiryDate = finalExpiryDate;
    return this;
  }

  /**
   * Get finalExpiryDate
   * @return finalExpiryDate
  **/
  @ApiModelProperty(value = "")
  
    public String getFinalExpiryDate() {
    return finalExpiryDate;
  }

  public void setFinalExpiryDate(String finalExpiryDate) {
    this.finalExpiryDate = finalExpiryDate;
  }


  /**
   * Uses getClass rather than instanceof, so an instance of any subclass never equals a plain
   * RegularExtension even with identical fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegularExtension regularExtension = (RegularExtension) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed instances compare
    // equal; nested objects are compared through their own equals.
    return Objects.equals(this.extensionOn, regularExtension.extensionOn) &&
        Objects.equals(this.calendarDate, regularExtension.calendarDate) &&
        Objects.equals(this.extensionFor, regularExtension.extensionFor) &&
        Objects.equals(this.extensionPeriod, regularExtension.extensionPeriod) &&
        Objects.equals(this.adviseExtension, regularExtension.adviseExtension) &&
        Objects.equals(this.daysNotice, regularExtension.daysNotice) &&
        Objects.equals(this.extensionAmount, regularExtension.extensionAmount) &&
        Objects.equals(this.cancellationNoticeDays, regularExtension.cancellationNoticeDays) &&
        Objects.equals(this.cancellationNarrative, regularExtension.cancellationNarrative) &&
        Objects.equals(this.finalExpiryDate, regularExtension.finalExpiryDate);
  }

  /**
   * Hashes the same ten fields that equals compares, keeping equal objects on equal hash codes;
   * Objects.hash accepts null elements.
   */
  @Override
  public int hashCode() {
    return Objects.hash(extensionOn, calendarDate, extensionFor, extensionPeriod, adviseExtension, daysNotice, extensionAmount, cancellationNoticeDays, cancellationNarrative, finalExpiryDate);
  }

  /**
   * Prints one line per field in declaration order, e.g. an unset daysNotice appears as "
   * daysNotice: null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RegularExtension {\n");
    
    sb.append("    extensionOn: ").append(toIndentedString(extensionOn)).append("\n");
    sb.append("    calendarDate: ").append(toIndentedString(calendarDate)).append("\n");
    sb.append("    extensionFor: ").append(toIndentedString(extensionFor)).append("\n");
    sb.append("    extensionPeriod: ").append(toIndentedString(extensionPeriod)).append("\n");
    sb.append("    adviseExtension: ").append(toIndentedString(adviseExtension)).append("\n");
    sb.append("    daysNotice: ").append(toIndentedString(daysNotice)).append("\n");
    sb.append("    extensionAmount: ").append(toIndentedString(extensionAmount)).append("\n");
    sb.append("    cancellationNoticeDays: ").append(toIndentedString(cancellationNoticeDays)).append("\n");
    sb.append("    cancellationNarrative: ").append(toIndentedString(cancellationNarrative)).append("\n");
    sb.append("    finalExpiryDate: ").append(toIndentedString(finalExpiryDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the text "null" so that unset fields still produce a visible line.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so a nested object's multi-line toString stays indented
    // under its field name; "class A {\n    x: 1\n}" becomes "class A {\n        x: 1\n    }",
    // leaving the first line to follow the label directly.
    return o.toString().replace("\n", "\n    ");
  }
}
