/*
 * Holds the bank's acknowledgement of collection instructions as four optional strings, which
 * Jackson reads and writes through the annotated fields and which Bean Validation checks through
 * the length limits placed on the getters. Callers fill it either by chaining the fluent methods,
 * each of which sets one field and returns the same instance, or through the plain setters.
 * equals, hashCode and toString all cover the same four fields, so two messages holding equal
 * strings compare and hash alike.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank, acknowledging the instructions
 */
@ApiModel(description = "Details of the message sent by the bank, acknowledging the instructions")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BankMessage {
    /**
     * Kept as a raw string rather than a parsed date, so no format check happens in this class;
     * under NON_EMPTY inclusion a null or empty value is left out of the JSON.
     */
    @JsonProperty("releaseDateAndTime")
    private String releaseDateAndTime = null;

    @JsonProperty("bankReference")
    private String bankReference = null;

    @JsonProperty("comments")
    private String comments = null;

    @JsonProperty("actionRequired")
    private String actionRequired = null;

    /**
     * Fluent setter that assigns and returns this so calls can be chained, e.g. new
     * BankMessage().bankReference("UTI50000735/14").comments("Amendment on the amount").
     */
    public BankMessage releaseDateAndTime(String releaseDateAndTime) {
        this.releaseDateAndTime = releaseDateAndTime;
        return this;
    }

    /**
     * Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
     *
     * @return releaseDateAndTime
     **/
    @Valid
    @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
    public String getReleaseDateAndTime() {
        return releaseDateAndTime;
    }

    public void setReleaseDateAndTime(String releaseDateAndTime) {
        this.releaseDateAndTime = releaseDateAndTime;
    }

    public BankMessage bankReference(String bankReference) {
        this.bankReference = bankReference;
        return this;
    }

    /**
     * The reference id for the collection, that has been assigned by the bank
     *
     * @return bankReference
     **/
    @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the collection, that has been assigned by the bank")

    @Size(max = 64)
    public String getBankReference() {
        // @Size(max = 64) accepts null, so an absent reference passes validation; only a non-null
        // string longer than 64 characters fails.
        return bankReference;
    }

    public void setBankReference(String bankReference) {
        this.bankReference = bankReference;
    }

    public BankMessage comments(String comments) {
        this.comments = comments;
        return this;
    }

    /**
     * The comments provided by the bank
     *
     * @return comments
     **/
    @ApiModelProperty(example = "Amendment on the amount", value = "The comments provided by the bank")

    @Size(max = 845)
    public String getComments() {
        // Capped at 845 characters by the annotation above; as with the other size limits, only a
        // non-null value is measured.
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public BankMessage actionRequired(String actionRequired) {
        this.actionRequired = actionRequired;
        return this;
    }

    /**
     * The type of action required by the user on the transaction
     *
     * @return actionRequired
     **/
    @ApiModelProperty(example = "Consent Response", value = "The type of action required by the user on the transaction")

    @Size(max = 100)
    public String getActionRequired() {
        return actionRequired;
    }

    public void setActionRequired(String actionRequired) {
        this.actionRequired = actionRequired;
    }


    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a
     * BankMessage; the four fields are compared with Objects.equals, so two nulls count as a
     * match.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BankMessage bankMessage = (BankMessage) o;
        return Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime) &&
                Objects.equals(this.bankReference, bankMessage.bankReference) &&
                Objects.equals(this.comments, bankMessage.comments) &&
                Objects.equals(this.actionRequired, bankMessage.actionRequired);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal messages at equal hash codes as
        // hash-based collections require.
        return Objects.hash(releaseDateAndTime, bankReference, comments, actionRequired);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BankMessage {\n");

        // Each field goes on its own indented line, and a null field prints as the word null
        // through toIndentedString.
        sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
        sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
        sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
        sb.append("    actionRequired: ").append(toIndentedString(actionRequired)).append("\n");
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
        // Indents every line after the first by four spaces so a multi-line value nests under its
        // label, e.g. "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
