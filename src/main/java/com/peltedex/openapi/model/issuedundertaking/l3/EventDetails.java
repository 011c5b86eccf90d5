/*
 * Holds the per-event fields of an undertaking transaction as a mutable bean. Jackson reads and
 * writes it through the @JsonProperty-named fields and leaves out null or empty values on output.
 * Each field has a fluent method that sets it and returns this, plus a getter and a setter, and
 * the getters carry the Bean Validation size limits that a validating caller checks. The nested
 * FormOfUndertakingEnum maps between its constants and hyphenated wire strings. equals, hashCode
 * and toString cover the same eleven fields, so a field added to one of them must be added to all
 * three.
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
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details that are specific to each event in an undertaking transaction
 */
@ApiModel(description = "Details that are specific to each event in an undertaking transaction")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class EventDetails   {
  @JsonProperty("companyName")
  private String companyName = null;

  /**
   * Kept as a raw string; nothing in this class parses it or checks it against the ISO 8601 form
   * described on its getter.
   */
  @JsonProperty("releaseDateAndTime")
  private String releaseDateAndTime = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("productCode")
  private String productCode = null;

  /**
   * Starts as false rather than null, but the wrapper type lets provisional(null) or
   * setProvisional(null) make it null, so callers of isProvisional must handle null.
   */
  @JsonProperty("provisional")
  private Boolean provisional = false;

  /**
   * The type of instrument that is being issued under the undertaking
   */
  public enum FormOfUndertakingEnum {
    /**
     * Each constant keeps its hyphenated wire form in value, and toString and JSON output produce
     * that form, not the constant name.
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
     * Matches text against each wire value exactly and case-sensitively, and returns null instead
     * of throwing when nothing matches. For example, "STANDBY-LETTER-OF-CREDIT" gives
     * STANDBY_LETTER_OF_CREDIT, while "STANDBY_LETTER_OF_CREDIT" or a lower-case spelling gives
     * null. A null text also gives null, because equals(null) is false for every value.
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
  @JsonProperty("formOfUndertaking")
  private FormOfUndertakingEnum formOfUndertaking = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("senderReference")
  private String senderReference = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  /**
   * Fluent setter that assigns the value and returns this, so calls can be chained, e.g. new
   * EventDetails().eventId("E1").status("NEW").
   */
  public EventDetails companyName(String companyName) {
    this.companyName = companyName;
    return this;
  }

  /**
   * Specifies the company through which portal was accessed to request for the undertaking
   * @return companyName
   **/
  @ApiModelProperty(value = "Specifies the company through which portal was accessed to request for the undertaking")
  @Size(max=35)  public String getCompanyName() {
    // The @Size(max=35) limit applies to this returned value only when a validator runs. A null
    // name passes, and neither setter enforces the limit.
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public EventDetails releaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
    return this;
  }

  /**
   * Date on which the undertaking was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
   * @return releaseDateAndTime
   **/
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the undertaking was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
  
  @Valid
  public String getReleaseDateAndTime() {
    return releaseDateAndTime;
  }

  public void setReleaseDateAndTime(String releaseDateAndTime) {
    this.releaseDateAndTime = releaseDateAndTime;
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
  @Size(max=16)  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public EventDetails productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Specifies the product type within the system
   * @return productCode
   **/
  @ApiModelProperty(example = "ISSUED-UNDERTAKING", value = "Specifies the product type within the system")
  @Size(max=255)  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public EventDetails provisional(Boolean provisional) {
    this.provisional = provisional;
    return this;
  }

  /**
   * Specifies if the undertaking is a provisional request
   * @return provisional
   **/
  @ApiModelProperty(value = "Specifies if the undertaking is a provisional request")
  
  public Boolean isProvisional() {
    return provisional;
  }

  public void setProvisional(Boolean provisional) {
    this.provisional = provisional;
  }

  /**
   * A null argument clears the form, and with NON_EMPTY inclusion the field is then left out of
   * serialized output.
   */
  public EventDetails formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * The type of instrument that is being issued under the undertaking
   * @return formOfUndertaking
   **/
  @ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")
  
  public FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public EventDetails status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The status of the last processed step for the undertaking
   * @return status
   **/
  @ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")
  @Size(max=20)  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public EventDetails senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the applicant for the undertaking
   * @return senderReference
   **/
  @ApiModelProperty(example = "IUT52812", value = "The reference id assigned by the applicant for the undertaking")
  @Size(max=16)  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public EventDetails bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the bank
   * @return bankReference
   **/
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the bank")
  @Size(max=16)  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public EventDetails expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
   **/
  @ApiModelProperty(example = "2019-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")
  
  @Valid
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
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
   * Compares the eleven fields pairwise with Objects.equals, which treats two nulls as equal. The
   * exact-class check means an instance of a subclass never equals an EventDetails.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventDetails eventDetails = (EventDetails) o;
    return Objects.equals(this.companyName, eventDetails.companyName) &&
        Objects.equals(this.releaseDateAndTime, eventDetails.releaseDateAndTime) &&
        Objects.equals(this.eventId, eventDetails.eventId) &&
        Objects.equals(this.productCode, eventDetails.productCode) &&
        Objects.equals(this.provisional, eventDetails.provisional) &&
        Objects.equals(this.formOfUndertaking, eventDetails.formOfUndertaking) &&
        Objects.equals(this.status, eventDetails.status) &&
        Objects.equals(this.senderReference, eventDetails.senderReference) &&
        Objects.equals(this.bankReference, eventDetails.bankReference) &&
        Objects.equals(this.expiryDate, eventDetails.expiryDate) &&
        Objects.equals(this.undertakingAmount, eventDetails.undertakingAmount);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hash codes. The hash
    // changes whenever a field changes, so an instance mutated while it is a HashSet element or
    // HashMap key can no longer be found there.
    return Objects.hash(companyName, releaseDateAndTime, eventId, productCode, provisional, formOfUndertaking, status, senderReference, bankReference, expiryDate, undertakingAmount);
  }

  @Override
  public String toString() {
    // Builds a multi-line debug form with one indented "name: value" line per field. Each value
    // goes through toIndentedString so that nested multi-line output lines up under this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class EventDetails {\n");
    
    sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
    sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    provisional: ").append(toIndentedString(provisional)).append("\n");
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces: a value printing as "a\nb" becomes "a\n
    // b", so a nested object's block sits one level deeper than its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
