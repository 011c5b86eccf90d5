/*
 * Carries the bank's reply to a client's instructions: when the collection was released, the
 * bank's own reference, its comments and any action it asks the client to take. All four fields
 * are plain strings set through chainable methods returning this or through bean setters, and
 * Jackson leaves null or empty ones out of the JSON. equals, hashCode and toString each cover all
 * four fields.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Details of the message sent by the bank, acknowledging the instructions")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankMessage {
    
    /**
     * Held as a String rather than a date type, so nothing here parses it; text such as
     * 2020-04-02T09:39:00.520Z is stored exactly as received.
     */
    @JsonProperty("releaseDateAndTime")
    private String releaseDateAndTime = null;

    @JsonProperty("bankReference")
    private String bankReference = null;

    @JsonProperty("comments")
    private String comments = null;

    @JsonProperty("actionRequired")
    private String actionRequired = null;

    public BankMessage releaseDateAndTime(String releaseDateAndTime) {
        this.releaseDateAndTime = releaseDateAndTime;
        return this;
    }

    @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the collection was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")
    @Valid
    public String getReleaseDateAndTime() {
        return releaseDateAndTime;
    }

    public void setReleaseDateAndTime(String releaseDateAndTime) {
        this.releaseDateAndTime = releaseDateAndTime;
    }

    /**
     * Returns this so the fields can be filled in one chained expression.
     */
    public BankMessage bankReference(String bankReference) {
        this.bankReference = bankReference;
        return this;
    }

    @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the collection, that has been assigned by the bank")
    @Size(max = 64)
    public String getBankReference() {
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
     * Up to 845 characters, the widest limit in this class; the action field below allows 100.
     */
    @ApiModelProperty(example = "Amendment on the amount", value = "The comments provided by the bank")
    @Size(max = 845)
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public BankMessage actionRequired(String actionRequired) {
        this.actionRequired = actionRequired;
        return this;
    }

    @ApiModelProperty(example = "Consent Response", value = "The type of action required by the corporate on the transaction")
    @Size(max = 100)
    public String getActionRequired() {
        return actionRequired;
    }

    public void setActionRequired(String actionRequired) {
        this.actionRequired = actionRequired;
    }


    /**
     * Two messages are equal only when they share the exact runtime class and every field matches,
     * with null counting as equal to null.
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
        // Uses the same four fields as equals so equal messages hash alike.
        return Objects.hash(releaseDateAndTime, bankReference, comments, actionRequired);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class BankMessage {\n");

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
        // Unset fields print as "null" instead of failing.
        if (o == null) {
            return "null";
        }
        // Continuation lines are pushed four spaces right, so comment text "line1\nline2" prints
        // with "line2" indented beneath its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
