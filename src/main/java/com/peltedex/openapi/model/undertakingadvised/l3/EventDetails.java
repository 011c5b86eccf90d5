/*
 * Carries the details of an undertaking event (references, identifier, dates, status, form,
 * amount, company and product code) for JSON binding with Jackson and Swagger documentation.
 * Fields are set either fluently, with each setter returning this for chaining, or through bean
 * setters. Null fields are omitted from written JSON. The nested enum converts the hyphenated wire
 * names of the undertaking form to constants and back. equals and hashCode cover all ten fields,
 * while toString prints eight of them.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Event details
 */
@ApiModel(description = "Event details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDetails  {
  /**
   * Gets or Sets formOfUndertaking
   */
  public enum FormOfUndertakingEnum {
    /**
     * The wire text differs from the constant name: DEMAND_GUARANTEE is sent and read as
     * "DEMAND-GUARANTEE".
     */
    DEMAND_GUARANTEE("DEMAND-GUARANTEE"),
    
    STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
    
    DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

    private String value;

    FormOfUndertakingEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Does a linear, case-sensitive search of the three wire texts. Unknown or null input returns
     * null, which leaves formOfUndertaking unset instead of failing the read.
     */
    @JsonCreator
    public static FormOfUndertakingEnum fromValue(String text) {
      for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  /**
   * Plain string identifier; no format or uniqueness is checked here.
   */
  @JsonProperty("eventId")
  private String eventId = null;

  /**
   * Dates and times in this class are stored as raw strings, so no parsing or format check happens
   * in this class.
   */
  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("formOfUndertaking")
  private EventDetails.FormOfUndertakingEnum formOfUndertaking = null;

  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  /**
   * Free text rather than an enum, so any status value from the JSON is accepted as is.
   */
  @JsonProperty("status")
  private String status = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  /**
   * Fluent setter that assigns and returns this, so a builder-style chain such as new
   * EventDetails().eventId(id).status(s) can populate the object.
   */
  public EventDetails bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * Get bankReference
   * @return bankReference
  **/
  @ApiModelProperty(value = "")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public EventDetails beneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
    return this;
  }

  /**
   * Get beneficiaryReference
   * @return beneficiaryReference
  **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryReference() {
    return beneficiaryReference;
  }

  public void setBeneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
  }

  public EventDetails eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * Accepts any string; setting it does not check it against releaseDateAndTime or any other date.
   */
  public EventDetails expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Get expiryDate
   * @return expiryDate
  **/
  @ApiModelProperty(value = "")
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public EventDetails formOfUndertaking(EventDetails.FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * Get formOfUndertaking
   * @return formOfUndertaking
  **/
  @ApiModelProperty(value = "")
  public EventDetails.FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(EventDetails.FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public EventDetails releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Get releaseDateAndTime
   * @return releaseDateAndTime
  **/
  @ApiModelProperty(value = "")
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
  }

  public EventDetails status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public EventDetails undertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
    return this;
  }

  /**
   * Get undertakingAmount
   * @return undertakingAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getUndertakingAmount() {
    return undertakingAmount;
  }

  public void setUndertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
  }

  /**
   * Declared after the other accessors but mapped like them. It takes part in equals and hashCode
   * but is not printed by toString.
   */
  @JsonProperty("companyName")
  private String companyName = null;

  public EventDetails companyName(String companyName) {
    this.companyName = companyName;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  /**
   * Like companyName, included in equals and hashCode but left out of toString.
   */
  @JsonProperty("productCode")
  private String productCode = null;

  public EventDetails productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventDetails eventDetails = (EventDetails) o;
    // Compares all ten fields with Objects.equals, so two null values match. An instance never
    // equals a subclass instance, because getClass must match.
    return Objects.equals(this.bankReference, eventDetails.bankReference) &&
        Objects.equals(this.beneficiaryReference, eventDetails.beneficiaryReference) &&
        Objects.equals(this.eventId, eventDetails.eventId) &&
        Objects.equals(this.expiryDate, eventDetails.expiryDate) &&
        Objects.equals(this.formOfUndertaking, eventDetails.formOfUndertaking) &&
        Objects.equals(this.releaseDateAndTime, eventDetails.releaseDateAndTime) &&
        Objects.equals(this.status, eventDetails.status) &&
        Objects.equals(this.undertakingAmount, eventDetails.undertakingAmount) &&
        Objects.equals(this.companyName, eventDetails.companyName) &&
        Objects.equals(this.productCode, eventDetails.productCode);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal objects produce the same hash.
    return Objects.hash(bankReference, beneficiaryReference, eventId, expiryDate, formOfUndertaking, releaseDateAndTime, status, undertakingAmount, companyName, productCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventDetails {\n");
    
    // Prints one labelled line per field in declaration order, using "null" for unset fields.
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    // The nested amount's own multi-line text is indented to sit under this label, and the output
    // closes with the brace right after this field.
    sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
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
    // Indents every line after the first by four spaces, so nested objects nest visually in the
    // printed tree.
    return o.toString().replace("\n", "\n    ");
  }
}
