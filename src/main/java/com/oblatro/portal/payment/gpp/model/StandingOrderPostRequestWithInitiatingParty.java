/*
 * Request body for creating a standing order for an initiating party. It combines this package's
 * recurrence types (period, execution details, times of day, end range, business-day rule) with a
 * name, a template and a start date. Every field starts null and is filled either by Jackson
 * through the setters or by chained fluent calls that return the same instance. equals, hashCode
 * and toString each walk all twelve fields in the same order, so a new field needs its accessors
 * and an entry in all three.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Standing Order Post Request With Initiating Party
 */
@ApiModel(description = "Standing Order Post Request With Initiating Party")
@Validated
public class StandingOrderPostRequestWithInitiatingParty {
  /**
   * Null in any field means "not supplied". Nothing in this class enforces required fields or
   * links between them, such as a frequency needing execution details.
   */
  @JsonProperty("initiatingParty")
  private String initiatingParty = null;

  @JsonProperty("name")
  private String name = null;

  /**
   * The field is an enum, so JSON text passes through PaymentType.fromValue; unknown text leaves
   * this field null instead of failing.
   */
  @JsonProperty("paymentType")
  private PaymentType paymentType = null;

  @JsonProperty("primaryTemplate")
  private PrimaryTemplate primaryTemplate = null;

  @JsonProperty("templateId")
  private String templateId = null;

  /**
   * Plain string; no date parsing or format check happens in this class.
   */
  @JsonProperty("startDate")
  private String startDate = null;

  @JsonProperty("frequency")
  private Frequency frequency = null;

  /**
   * Integer keeps an absent value (null) apart from zero; no range is checked here.
   */
  @JsonProperty("recurrenceFrequency")
  private Integer recurrenceFrequency = null;

  @JsonProperty("frequencyExecution")
  private FrequencyExecution frequencyExecution = null;

  /**
   * TimeofRecurrence is a list of strings, so the JSON value is an array. ArrayList equality
   * compares elements in order, so the same times in a different order are not equal.
   */
  @JsonProperty("timeRecurrence")
  private TimeofRecurrence timeRecurrence = null;

  @JsonProperty("rangeOfRecurrence")
  private RangeofRecurrence rangeOfRecurrence = null;

  @JsonProperty("businessDayAdjustment")
  private BusinessDayAdjustment businessDayAdjustment = null;

  /**
   * Sets the field and returns this, so new
   * StandingOrderPostRequestWithInitiatingParty().name(n).frequency(Frequency.MONTHLY).recurrenceFrequency(1)
   * fills three fields on one object.
   */
  public StandingOrderPostRequestWithInitiatingParty initiatingParty(String initiatingParty) {
    this.initiatingParty = initiatingParty;
    return this;
  }

  /**
   * Get initiatingParty
   * @return initiatingParty
  **/
  @ApiModelProperty(value = "")
  public String getInitiatingParty() {
    return initiatingParty;
  }

  public void setInitiatingParty(String initiatingParty) {
    this.initiatingParty = initiatingParty;
  }

  public StandingOrderPostRequestWithInitiatingParty name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public StandingOrderPostRequestWithInitiatingParty paymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * Get paymentType
   * @return paymentType
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PaymentType getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
  }

  public StandingOrderPostRequestWithInitiatingParty primaryTemplate(PrimaryTemplate primaryTemplate) {
    this.primaryTemplate = primaryTemplate;
    return this;
  }

  /**
   * Get primaryTemplate
   * @return primaryTemplate
  **/
  @ApiModelProperty(value = "")
  @Valid
  public PrimaryTemplate getPrimaryTemplate() {
    return primaryTemplate;
  }

  public void setPrimaryTemplate(PrimaryTemplate primaryTemplate) {
    this.primaryTemplate = primaryTemplate;
  }

  public StandingOrderPostRequestWithInitiatingParty templateId(String templateId) {
    this.templateId = templateId;
    return this;
  }

  /**
   * Get templateId
   * @return templateId
  **/
  @ApiModelProperty(value = "")
  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public StandingOrderPostRequestWithInitiatingParty startDate(String startDate) {
    this.startDate = startDate;
    return this;
  }

  /**
   * Get startDate
   * @return startDate
  **/
  @ApiModelProperty(value = "")
  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public StandingOrderPostRequestWithInitiatingParty frequency(Frequency frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Get frequency
   * @return frequency
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Frequency getFrequency() {
    return frequency;
  }

  public void setFrequency(Frequency frequency) {
    this.frequency = frequency;
  }

  public StandingOrderPostRequestWithInitiatingParty recurrenceFrequency(Integer recurrenceFrequency) {
    this.recurrenceFrequency = recurrenceFrequency;
    return this;
  }

  /**
   * Get recurrenceFrequency
   * @return recurrenceFrequency
  **/
  @ApiModelProperty(value = "")
  public Integer getRecurrenceFrequency() {
    return recurrenceFrequency;
  }

  public void setRecurrenceFrequency(Integer recurrenceFrequency) {
    this.recurrenceFrequency = recurrenceFrequency;
  }

  public StandingOrderPostRequestWithInitiatingParty frequencyExecution(FrequencyExecution frequencyExecution) {
    this.frequencyExecution = frequencyExecution;
    return this;
  }

  /**
   * Get frequencyExecution
   * @return frequencyExecution
  **/
  @ApiModelProperty(value = "")
  @Valid
  public FrequencyExecution getFrequencyExecution() {
    return frequencyExecution;
  }

  /**
   * Stores the reference it is given without copying it, so later changes to that object show
   * through this request.
   */
  public void setFrequencyExecution(FrequencyExecution frequencyExecution) {
    this.frequencyExecution = frequencyExecution;
  }

  public StandingOrderPostRequestWithInitiatingParty timeRecurrence(TimeofRecurrence timeRecurrence) {
    this.timeRecurrence = timeRecurrence;
    return this;
  }

  /**
   * Get timeRecurrence
   * @return timeRecurrence
  **/
  @ApiModelProperty(value = "")
  @Valid
  public TimeofRecurrence getTimeRecurrence() {
    return timeRecurrence;
  }

  public void setTimeRecurrence(TimeofRecurrence timeRecurrence) {
    this.timeRecurrence = timeRecurrence;
  }

  public StandingOrderPostRequestWithInitiatingParty rangeOfRecurrence(RangeofRecurrence rangeOfRecurrence) {
    this.rangeOfRecurrence = rangeOfRecurrence;
    return this;
  }

  /**
   * Get rangeOfRecurrence
   * @return rangeOfRecurrence
  **/
  @ApiModelProperty(value = "")
  @Valid
  public RangeofRecurrence getRangeOfRecurrence() {
    return rangeOfRecurrence;
  }

  public void setRangeOfRecurrence(RangeofRecurrence rangeOfRecurrence) {
    this.rangeOfRecurrence = rangeOfRecurrence;
  }

  public StandingOrderPostRequestWithInitiatingParty businessDayAdjustment(BusinessDayAdjustment businessDayAdjustment) {
    this.businessDayAdjustment = businessDayAdjustment;
    return this;
  }

  /**
   * Get businessDayAdjustment
   * @return businessDayAdjustment
  **/
  @ApiModelProperty(value = "")
  @Valid
  public BusinessDayAdjustment getBusinessDayAdjustment() {
    return businessDayAdjustment;
  }

  public void setBusinessDayAdjustment(BusinessDayAdjustment businessDayAdjustment) {
    this.businessDayAdjustment = businessDayAdjustment;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because getClass is compared, a subclass instance is never equal to this class, even when
    // its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StandingOrderPostRequestWithInitiatingParty standingOrderPostRequestWithInitiatingParty = (StandingOrderPostRequestWithInitiatingParty) o;
    // All twelve fields are compared with Objects.equals, which treats two nulls as equal; nested
    // values use their own equals.
    return Objects.equals(this.initiatingParty, standingOrderPostRequestWithInitiatingParty.initiatingParty) &&
        Objects.equals(this.name, standingOrderPostRequestWithInitiatingParty.name) &&
        Objects.equals(this.paymentType, standingOrderPostRequestWithInitiatingParty.paymentType) &&
        Objects.equals(this.primaryTemplate, standingOrderPostRequestWithInitiatingParty.primaryTemplate) &&
        Objects.equals(this.templateId, standingOrderPostRequestWithInitiatingParty.templateId) &&
        Objects.equals(this.startDate, standingOrderPostRequestWithInitiatingParty.startDate) &&
        Objects.equals(this.frequency, standingOrderPostRequestWithInitiatingParty.frequency) &&
        Objects.equals(this.recurrenceFrequency, standingOrderPostRequestWithInitiatingParty.recurrenceFrequency) &&
        Objects.equals(this.frequencyExecution, standingOrderPostRequestWithInitiatingParty.frequencyExecution) &&
        Objects.equals(this.timeRecurrence, standingOrderPostRequestWithInitiatingParty.timeRecurrence) &&
        Objects.equals(this.rangeOfRecurrence, standingOrderPostRequestWithInitiatingParty.rangeOfRecurrence) &&
        Objects.equals(this.businessDayAdjustment, standingOrderPostRequestWithInitiatingParty.businessDayAdjustment);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields as equals. Since every field can change, changing one after
    // the object is put in a hash-based collection changes its hash, and that collection can no
    // longer find it.
    return Objects.hash(initiatingParty, name, paymentType, primaryTemplate, templateId, startDate, frequency, recurrenceFrequency, frequencyExecution, timeRecurrence, rangeOfRecurrence, businessDayAdjustment);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StandingOrderPostRequestWithInitiatingParty {\n");
    sb.append("    initiatingParty: ").append(toIndentedString(initiatingParty)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    primaryTemplate: ").append(toIndentedString(primaryTemplate)).append("\n");
    sb.append("    templateId: ").append(toIndentedString(templateId)).append("\n");
    sb.append("    startDate: ").append(toIndentedString(startDate)).append("\n");
    // Enum fields print their JSON text through their own toString, for example MONTHLY.
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    recurrenceFrequency: ").append(toIndentedString(recurrenceFrequency)).append("\n");
    // Trace: an execution with dayOfMonth 15 prints as "class FrequencyExecution {\n
    // dayOfMonth: 15\n...}". Indenting it turns its inner lines into eight spaces and its closing
    // brace into four, so it nests under this label.
    sb.append("    frequencyExecution: ").append(toIndentedString(frequencyExecution)).append("\n");
    sb.append("    timeRecurrence: ").append(toIndentedString(timeRecurrence)).append("\n");
    sb.append("    rangeOfRecurrence: ").append(toIndentedString(rangeOfRecurrence)).append("\n");
    sb.append("    businessDayAdjustment: ").append(toIndentedString(businessDayAdjustment)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as "null". Otherwise four spaces follow each newline in the nested text.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
