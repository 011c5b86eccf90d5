/*
 * Holds the per-event fields of an undertaking transaction as a JSON model. Jackson reads and
 * writes each private field under its @JsonProperty key, and the class-level NON_EMPTY rule leaves
 * null and empty values out of the output. Each field has three accessors: a chainable setter that
 * returns this, a void JavaBean setter, and a getter that carries Bean Validation limits and
 * Swagger metadata. The nested FormOfUndertakingEnum maps constants to their hyphenated wire
 * strings and back. equals, hashCode and toString all cover the same eleven fields, and toString
 * nests child models through toIndentedString.
 */
package com.peltedex.openapi.model.issuedundertaking;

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

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class EventDetails {
    
    /**
     * The type of instrument that is being issued under the undertaking
     */
    public enum FormOfUndertakingEnum {
        /**
         * Each constant carries the exact hyphenated string used in JSON. The Java name differs
         * from it by underscores, so both conversions go through value rather than name().
         */
        DEMAND_GUARANTEE("DEMAND-GUARANTEE"),
        
        STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
        
        DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

        /**
         * Set once by the constructor; toString and fromValue both read it, so it is the single
         * source of the wire form.
         */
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
         * Jackson calls this when reading JSON. It scans every constant and compares the strings
         * exactly and case-sensitively, so "demand-guarantee" and "DEMAND_GUARANTEE" both match
         * nothing.
         */
        @JsonCreator
        public static FormOfUndertakingEnum fromValue(String text) {
            for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Unknown or null input returns null instead of throwing, so callers must read a null
            // formOfUndertaking as either unset or unrecognised.
            return null;
        }
    }
    
    
    /**
     * Fields start as null, so NON_EMPTY omits them from the JSON until a value is assigned.
     */
    @JsonProperty("companyName")
    private String companyName = null;

    @JsonProperty("releaseDateAndTime")
    private String releaseDateAndTime = null;

    @JsonProperty("eventId")
    private String eventId = null;

    @JsonProperty("productCode")
    private String productCode = null;

    /**
     * Unlike the other fields this starts as false, not null, so two fresh instances already
     * compare equal on it. Because the type is the wrapper Boolean, an explicit null can still be
     * stored.
     */
    @JsonProperty("provisional")
    private Boolean provisional = false;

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
     * Chainable setter that returns this, so new EventDetails().companyName("X").eventId("E1")
     * builds an instance in one expression. The void setter below does the same assignment for
     * bean-style callers.
     */
    public EventDetails companyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    /**
     * Specifies the company through which portal was accessed to request for the undertaking
     * @return companyName
     **/
    @Size(max = 35)
    @ApiModelProperty(value = "Specifies the company through which portal was accessed to request for the undertaking")
    
    public String getCompanyName() {
        // @Size(max = 35) is enforced only when a validator runs over this object. A null value
        // passes, and nothing rejects or trims longer text at assignment.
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
    @Valid
    @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the undertaking was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
    
    public String getReleaseDateAndTime() {
        // Kept as a plain String: this class does no parsing or check against the ISO 8601
        // pattern, so any text is stored as given.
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
    @Size(max = 16)
    @ApiModelProperty(value = "")
    
    public String getEventId() {
        // Limited to 16 characters by @Size when validated; null passes.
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
    @Size(max = 255)
    @ApiModelProperty(example = "ISSUED-UNDERTAKING", value = "Specifies the product type within the system")
    
    public String getProductCode() {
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
        // Returns the wrapper Boolean, which is null only after an explicit null was set. The JSON
        // key comes from the field's @JsonProperty, not from the getter name.
        return provisional;
    }

    public void setProvisional(Boolean provisional) {
        this.provisional = provisional;
    }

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
        // May be null because it was never set or because fromValue met an unrecognised string.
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
    @Size(max = 20)
    @ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")
    
    public String getStatus() {
        // Free text of up to 20 characters under validation; no enum restricts its values here.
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
    @Size(max = 16)
    @ApiModelProperty(example = "IUT52812", value = "The reference id assigned by the applicant for the undertaking")
    
    public String getSenderReference() {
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
    @Size(max = 16)
    @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the bank")
    
    public String getBankReference() {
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
    @Valid
    @ApiModelProperty(example = "2019-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")
    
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
    @Valid
    @ApiModelProperty(value = "")
    
    public Amount getUndertakingAmount() {
        return undertakingAmount;
    }

    public void setUndertakingAmount(Amount undertakingAmount) {
        this.undertakingAmount = undertakingAmount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // The identity check returns early, skipping the eleven field comparisons.
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // an EventDetails, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EventDetails eventDetails = (EventDetails) o;
        // Objects.equals treats two nulls as equal, so fields left unset on both sides match.
        // undertakingAmount is compared through Amount's own equals.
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
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes.
        // Adding a field to one of the two methods means adding it to the other.
        return Objects.hash(companyName, releaseDateAndTime, eventId, productCode, provisional, formOfUndertaking, status, senderReference, bankReference, expiryDate, undertakingAmount);
    }

    @Override
    public java.lang.String toString() {
        
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        // Output is a header line, one "    name: value" line per field, then a closing brace.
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
        // A multi-line Amount string is re-indented so that its inner lines sit one level under
        // this label.
        sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // null becomes the literal text "null" instead of causing a NullPointerException on
        // toString().
        if (o == null) {
            return "null";
        }
        // Inserts four spaces after every newline, so "a\nb" becomes "a\n    b". The first line is
        // left as is because it follows the field label.
        return o.toString().replace("\n", "\n    ");
    }

}
