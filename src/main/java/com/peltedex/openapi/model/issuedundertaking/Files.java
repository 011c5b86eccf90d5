/*
 * Describes the files sent with an undertaking as a JSON model: a nested Attachments object and a
 * delivery channel chosen from SendAttachmentsByEnum. Jackson maps both fields by their
 * @JsonProperty keys and leaves null or empty values out of the output. The nested enum converts
 * between constants and their hyphenated wire strings. equals, hashCode and toString each cover
 * the two fields.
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

import org.springframework.validation.annotation.Validated;

/**
 * The details of the files attached to the undertaking
 */
@ApiModel(description = "The details of the files attached to the undertaking")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Files {
    
    /**
     * Specifies how the documents attached to the Undertaking are to be sent
     */
    public enum SendAttachmentsByEnum {
        /**
         * Each constant's JSON form is its hyphenated string; for example,
         * HOST_TO_HOST_PROPRIETARY_BANK_CHANNEL is written as
         * "HOST-TO-HOST-PROPRIETARY-BANK-CHANNEL".
         */
        SWIFTNET_FILEACT("SWIFTNET-FILEACT"),
        
        FAX_TRANSFER("FAX-TRANSFER"),
        
        EMAIL_TRANSFER("EMAIL-TRANSFER"),
        
        POSTAL_DELIVERY("POSTAL-DELIVERY"),
        
        COURIER_DELIVERY("COURIER-DELIVERY"),
        
        HOST_TO_HOST_PROPRIETARY_BANK_CHANNEL("HOST-TO-HOST-PROPRIETARY-BANK-CHANNEL"),
        
        OTHER_DELIVERY_CHANNEL("OTHER-DELIVERY-CHANNEL");

        private String value;

        SendAttachmentsByEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Case-sensitive scan over all seven constants, so "email-transfer" or "EMAIL_TRANSFER"
         * matches nothing.
         */
        @JsonCreator
        public static SendAttachmentsByEnum fromValue(String text) {
            for (SendAttachmentsByEnum b : SendAttachmentsByEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // No match, or null input, yields null, so sendAttachmentsBy stays unset instead of
            // failing.
            return null;
        }
    }
    
    
    /**
     * Null by default, so NON_EMPTY omits it until assigned.
     */
    @JsonProperty("attachments")
    private Attachments attachments = null;

    @JsonProperty("sendAttachmentsBy")
    private SendAttachmentsByEnum sendAttachmentsBy = null;

    /**
     * Chainable setter that returns this; setAttachments does the same assignment for bean-style
     * callers.
     */
    public Files attachments(Attachments attachments) {
        this.attachments = attachments;
        return this;
    }

    /**
     * Get attachments
     * @return attachments
     **/
    @Valid
    @ApiModelProperty(value = "")
    
    public Attachments getAttachments() {
        // @Valid cascades validation into the Attachments object when it is non-null.
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public Files sendAttachmentsBy(SendAttachmentsByEnum sendAttachmentsBy) {
        this.sendAttachmentsBy = sendAttachmentsBy;
        return this;
    }

    /**
     * Specifies how the documents attached to the Undertaking are to be sent
     * @return sendAttachmentsBy
     **/
    @ApiModelProperty(value = "Specifies how the documents attached to the Undertaking are to be sent")
    
    public SendAttachmentsByEnum getSendAttachmentsBy() {
        return sendAttachmentsBy;
    }

    public void setSendAttachmentsBy(SendAttachmentsByEnum sendAttachmentsBy) {
        this.sendAttachmentsBy = sendAttachmentsBy;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass() comparison keeps subclass instances from ever equaling a Files instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Files files = (Files) o;
        // Two nulls compare equal, so two Files with nothing set are equal.
        return Objects.equals(this.attachments, files.attachments) &&
            Objects.equals(this.sendAttachmentsBy, files.sendAttachmentsBy);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash.
        return Objects.hash(attachments, sendAttachmentsBy);
    }

    @Override
    public java.lang.String toString() {
        
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class Files {\n");
        
        // A multi-line Attachments string is shifted right by toIndentedString so its inner lines
        // nest under this label.
        sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
        sb.append("    sendAttachmentsBy: ").append(toIndentedString(sendAttachmentsBy)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // null prints as "null" rather than failing on toString().
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline: "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

}
