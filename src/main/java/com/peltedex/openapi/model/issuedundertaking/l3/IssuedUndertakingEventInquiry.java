/*
 * Holds the summary row for one event under an issued undertaking: identifiers, party names, one
 * Amount and status and date values, stored as plain strings apart from the amount. Values go in
 * through chaining methods that return this or through void setters, and Jackson writes them under
 * their @JsonProperty names, leaving out null or empty ones because of NON_EMPTY. The length
 * limits sit on the getters as @Size constraints, so they are only reported when Bean Validation
 * runs, and the @Valid on getUndertakingAmount passes validation into the Amount. equals, hashCode
 * and toString each cover all fourteen fields in declaration order.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * An event under an Issued Undertaking
 */
@ApiModel(description = "An event under an Issued Undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class IssuedUndertakingEventInquiry {
    @JsonProperty("id")
    private String id = null;

    @JsonProperty("eventId")
    private String eventId = null;

    @JsonProperty("entityShortName")
    private String entityShortName = null;

    @JsonProperty("applicant")
    private String applicant = null;

    @JsonProperty("bankReference")
    private String bankReference = null;

    @JsonProperty("senderReference")
    private String senderReference = null;

    @JsonProperty("beneficiary")
    private String beneficiary = null;

    @JsonProperty("counterBeneficiary")
    private String counterBeneficiary = null;

    /**
     * undertakingAmount is the only structured field in this class; every other value is a String.
     */
    @JsonProperty("undertakingAmount")
    private Amount undertakingAmount = null;

    /**
     * The three date fields are held as unparsed text, so equals compares them character by
     * character: "2020-10-23" and "2020-10-23T00:00" count as different.
     */
    @JsonProperty("issueDate")
    private String issueDate = null;

    @JsonProperty("expiryDate")
    private String expiryDate = null;

    /**
     * status and subStatus are free text limited to 20 characters each, with no fixed set of
     * allowed values declared in this class.
     */
    @JsonProperty("status")
    private String status = null;

    @JsonProperty("subStatus")
    private String subStatus = null;

    @JsonProperty("releaseDate")
    private String releaseDate = null;

    /**
     * The chaining setter stores the value unchecked and returns this for fluent building; a value
     * that is too long is accepted here and only flagged later by validation.
     */
    public IssuedUndertakingEventInquiry id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     *
     * @return id
     **/
    @ApiModelProperty(value = "")

    @Size(max = 16)
    public String getId() {
        // @Size(max = 16) checks String.length(), so a 16-character id passes, a 17-character id
        // fails, an empty string passes, and null is always accepted.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IssuedUndertakingEventInquiry eventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * Get eventId
     *
     * @return eventId
     **/
    @ApiModelProperty(value = "")

    @Size(max = 16)
    public String getEventId() {
        // eventId has the same 16-character limit as id and is validated on its own; this class
        // does not relate the two values to each other.
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public IssuedUndertakingEventInquiry entityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
        return this;
    }

    /**
     * The short code for the Applicant Entity
     *
     * @return entityShortName
     **/
    @ApiModelProperty(example = "STC", value = "The short code for the Applicant Entity")

    @Size(max = 35)
    public String getEntityShortName() {
        // The party and name fields (entityShortName, applicant, beneficiary, counterBeneficiary)
        // allow up to 35 characters, more than the 16 allowed for the reference fields.
        return entityShortName;
    }

    public void setEntityShortName(String entityShortName) {
        this.entityShortName = entityShortName;
    }

    public IssuedUndertakingEventInquiry applicant(String applicant) {
        this.applicant = applicant;
        return this;
    }

    /**
     * Full name of the Applicant
     *
     * @return applicant
     **/
    @ApiModelProperty(example = "Sample Trading Company", value = "Full name of the Applicant")

    @Size(max = 35)
    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public IssuedUndertakingEventInquiry bankReference(String bankReference) {
        this.bankReference = bankReference;
        return this;
    }

    /**
     * The reference id for the letter of credit, that has been assigned by the Bank
     *
     * @return bankReference
     **/
    @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")

    @Size(max = 16)
    public String getBankReference() {
        // bankReference is limited to 16 characters, and the slash in a value like the one in the
        // example annotation counts as one character of that length.
        return bankReference;
    }

    public void setBankReference(String bankReference) {
        this.bankReference = bankReference;
    }

    public IssuedUndertakingEventInquiry senderReference(String senderReference) {
        this.senderReference = senderReference;
        return this;
    }

    /**
     * The reference id assigned by the Applicant for the letter of credit
     *
     * @return senderReference
     **/
    @ApiModelProperty(example = "ISU52812", value = "The reference id assigned by the Applicant for the letter of credit")

    @Size(max = 16)
    public String getSenderReference() {
        // senderReference shares the 16-character limit with bankReference, but the two are
        // separate fields and the class never compares one with the other.
        return senderReference;
    }

    public void setSenderReference(String senderReference) {
        this.senderReference = senderReference;
    }

    public IssuedUndertakingEventInquiry beneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
        return this;
    }

    /**
     * Name of the Beneficiary
     *
     * @return beneficiary
     **/
    @ApiModelProperty(example = "Jane Example", value = "Name of the Beneficiary")

    @Size(max = 35)
    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public IssuedUndertakingEventInquiry counterBeneficiary(String counterBeneficiary) {
        this.counterBeneficiary = counterBeneficiary;
        return this;
    }

    /**
     * Name of the Counter Beneficiary
     *
     * @return counterBeneficiary
     **/
    @ApiModelProperty(example = "Northwind Trust", value = "Name of the Counter Beneficiary")

    @Size(max = 35)
    public String getCounterBeneficiary() {
        return counterBeneficiary;
    }

    public void setCounterBeneficiary(String counterBeneficiary) {
        this.counterBeneficiary = counterBeneficiary;
    }

    public IssuedUndertakingEventInquiry undertakingAmount(Amount undertakingAmount) {
        this.undertakingAmount = undertakingAmount;
        return this;
    }

    /**
     * Get undertakingAmount
     *
     * @return undertakingAmount
     **/
    @ApiModelProperty(value = "")

    @Valid
    public Amount getUndertakingAmount() {
        // @Valid makes validation go on into the Amount object and apply whatever constraints that
        // type declares; if the amount is null, nothing further is checked.
        return undertakingAmount;
    }

    public void setUndertakingAmount(Amount undertakingAmount) {
        this.undertakingAmount = undertakingAmount;
    }

    public IssuedUndertakingEventInquiry issueDate(String issueDate) {
        this.issueDate = issueDate;
        return this;
    }

    /**
     * Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
     *
     * @return issueDate
     **/
    @ApiModelProperty(example = "2020-10-23", value = "Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")

    @Valid
    public String getIssueDate() {
        // No pattern or date constraint is declared on this field, so the yyyy-mm-dd form given in
        // the description is not checked in this class.
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public IssuedUndertakingEventInquiry expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    /**
     * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
     *
     * @return expiryDate
     **/
    @ApiModelProperty(example = "2021-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")

    @Valid
    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public IssuedUndertakingEventInquiry status(String status) {
        this.status = status;
        return this;
    }

    /**
     * The last processed step for the undertaking
     *
     * @return status
     **/
    @ApiModelProperty(example = "Acknowledged", value = "The last processed step for the undertaking")

    @Size(max = 20)
    public String getStatus() {
        // At most 20 characters, counted as String.length(); for example "Acknowledged" is 12
        // characters long and passes.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public IssuedUndertakingEventInquiry subStatus(String subStatus) {
        this.subStatus = subStatus;
        return this;
    }

    /**
     * Sub status code for the last processed step for the undertaking
     *
     * @return subStatus
     **/
    @ApiModelProperty(example = "Draft", value = "Sub status code for the last processed step for the undertaking")

    @Size(max = 20)
    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public IssuedUndertakingEventInquiry releaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
        return this;
    }

    /**
     * Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd
     *
     * @return releaseDate
     **/
    @ApiModelProperty(example = "2019-10-23", value = "Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd")

    @Valid
    public String getReleaseDate() {
        // releaseDate is a string just like issueDate and expiryDate, and nothing in this class
        // checks how it relates to those two dates.
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }


    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an object always equals itself without any field comparison.
        if (this == o) {
            return true;
        }
        // getClass equality keeps subclass instances from ever matching this class, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IssuedUndertakingEventInquiry issuedUndertakingEventInquiry = (IssuedUndertakingEventInquiry) o;
        // Every one of the fourteen fields must match under Objects.equals, where two nulls count
        // as equal, and undertakingAmount is compared by Amount's own equals.
        return Objects.equals(this.id, issuedUndertakingEventInquiry.id) &&
                Objects.equals(this.eventId, issuedUndertakingEventInquiry.eventId) &&
                Objects.equals(this.entityShortName, issuedUndertakingEventInquiry.entityShortName) &&
                Objects.equals(this.applicant, issuedUndertakingEventInquiry.applicant) &&
                Objects.equals(this.bankReference, issuedUndertakingEventInquiry.bankReference) &&
                Objects.equals(this.senderReference, issuedUndertakingEventInquiry.senderReference) &&
                Objects.equals(this.beneficiary, issuedUndertakingEventInquiry.beneficiary) &&
                Objects.equals(this.counterBeneficiary, issuedUndertakingEventInquiry.counterBeneficiary) &&
                Objects.equals(this.undertakingAmount, issuedUndertakingEventInquiry.undertakingAmount) &&
                Objects.equals(this.issueDate, issuedUndertakingEventInquiry.issueDate) &&
                Objects.equals(this.expiryDate, issuedUndertakingEventInquiry.expiryDate) &&
                Objects.equals(this.status, issuedUndertakingEventInquiry.status) &&
                Objects.equals(this.subStatus, issuedUndertakingEventInquiry.subStatus) &&
                Objects.equals(this.releaseDate, issuedUndertakingEventInquiry.releaseDate);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, in a fixed order, so equal inquiries
        // always have equal hash codes.
        return Objects.hash(id, eventId, entityShortName, applicant, bankReference, senderReference, beneficiary, counterBeneficiary, undertakingAmount, issueDate, expiryDate, status, subStatus, releaseDate);
    }

    @Override
    public String toString() {
        // Produces one indented "name: value" line per field between a header line and a closing
        // brace, in the same order as the fields are declared.
        StringBuilder sb = new StringBuilder();
        sb.append("class IssuedUndertakingEventInquiry {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
        sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
        sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
        sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
        sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
        sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
        sb.append("    counterBeneficiary: ").append(toIndentedString(counterBeneficiary)).append("\n");
        // undertakingAmount is the one value here whose own toString can span several lines, and
        // toIndentedString shifts those extra lines four spaces to the right so they sit under
        // this entry.
        sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
        sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
        sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null value is printed as the literal text null, which avoids calling toString on a
        // missing value.
        if (o == null) {
            return "null";
        }
        // Inserts four spaces after each line break, so "A\nB" becomes "A\n    B", while a
        // single-line string such as a status value comes back unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
