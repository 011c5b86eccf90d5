/*
 * Groups the attachment details of an undertaking with the channel chosen for sending them, as a
 * mutable bean. Jackson maps it through the @JsonProperty-named fields and omits null or empty
 * values on output. SendAttachmentsByEnum converts between its constants and hyphenated wire
 * strings. Both fields have fluent and plain setters, and equals, hashCode and toString cover the
 * same two fields, so a new field must go into all three.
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

import org.springframework.validation.annotation.Validated;

/**
 * The details of the files attached to the undertaking
 */
@ApiModel(description = "The details of the files attached to the undertaking")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Files   {
  @JsonProperty("attachments")
  private Attachments attachments = null;

  /**
   * Specifies how the documents attached to the Undertaking are to be sent
   */
  public enum SendAttachmentsByEnum {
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
     * Exact, case-sensitive match on the wire value: "HOST-TO-HOST-PROPRIETARY-BANK-CHANNEL"
     * returns HOST_TO_HOST_PROPRIETARY_BANK_CHANNEL, while "EMAIL_TRANSFER" or null returns null
     * instead of throwing.
     */
    @JsonCreator
    public static SendAttachmentsByEnum fromValue(String text) {
      for (SendAttachmentsByEnum b : SendAttachmentsByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("sendAttachmentsBy")
  private SendAttachmentsByEnum sendAttachmentsBy = null;

  public Files attachments(Attachments attachments) {
    this.attachments = attachments;
    return this;
  }

  /**
   * Get attachments
   * @return attachments
   **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Attachments getAttachments() {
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
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Reached only when o has exactly this class, so a subclass instance never compares equal.
    // Objects.equals treats two null fields as equal.
    Files files = (Files) o;
    return Objects.equals(this.attachments, files.attachments) &&
        Objects.equals(this.sendAttachmentsBy, files.sendAttachmentsBy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(attachments, sendAttachmentsBy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Files {\n");
    
    sb.append("    attachments: ").append(toIndentedString(attachments)).append("\n");
    sb.append("    sendAttachmentsBy: ").append(toIndentedString(sendAttachmentsBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts each line after the first right by four spaces, so a nested object's printed block is
    // indented under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
