/*
 * Describes the files attached to an undertaking and the channel they are delivered by, as one
 * Attachments value plus a constant from a fixed enum. Jackson reads and writes both fields. The
 * enum serializes to its hyphenated text through @JsonValue and parses it back through the
 * @JsonCreator lookup, so JSON carries strings such as SWIFTNET-FILEACT rather than Java constant
 * names.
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
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class IssuedUndertakingMasterAttachments {
  /**
   * Specifies how the documents attached to the Undertaking are to be sent
   */
  public enum SendAttachmentsByEnum {
    /**
     * Each constant wraps the exact string used in JSON. Changing a string changes the wire
     * contract without any compile error.
     */
    SWIFTNET_FILEACT("SWIFTNET-FILEACT"),
    
    FAX_TRANSFER("FAX-TRANSFER"),
    
    EMAIL_TRANSFER("EMAIL-TRANSFER"),
    
    POSTAL_DELIVERY("POSTAL-DELIVERY"),
    
    COURIER_DELIVERY("COURIER-DELIVERY"),
    
    HOST_TO_HOST_PROPRIETARY_BANK_CHANNEL("HOST-TO-HOST-PROPRIETARY-BANK-CHANNEL"),
    
    OTHER_DELIVERY_CHANNEL("OTHER-DELIVERY-CHANNEL");

    /**
     * Set once by the constructor and read by toString and fromValue.
     */
    private String value;

    SendAttachmentsByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Returns the wire text. Because @JsonValue is on this method, it is also what Jackson
      // writes.
      return String.valueOf(value);
    }

    @JsonCreator
    public static SendAttachmentsByEnum fromValue(String text) {
      // Scans every constant in declaration order and compares exactly, case included. So
      // "swiftnet-fileact" or the Java name SWIFTNET_FILEACT matches nothing.
      for (SendAttachmentsByEnum b : SendAttachmentsByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Text that matches no constant, including null, yields null here instead of an exception.
      return null;
    }
  }

  @JsonProperty("files")
  private Attachments files = null;

  @JsonProperty("sendAttachmentsBy")
  private SendAttachmentsByEnum sendAttachmentsBy = null;

  public IssuedUndertakingMasterAttachments files(Attachments files) {
    this.files = files;
    return this;
  }

  /**
   * Get files
   * @return files
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Attachments getFiles() {
    return files;
  }

  public void setFiles(Attachments files) {
    this.files = files;
  }

  public IssuedUndertakingMasterAttachments sendAttachmentsBy(SendAttachmentsByEnum sendAttachmentsBy) {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuedUndertakingMasterAttachments issuedUndertakingMasterAttachments = (IssuedUndertakingMasterAttachments) o;
    // Enum constants are singletons, so comparing sendAttachmentsBy amounts to an identity check;
    // files is compared by its own equals.
    return Objects.equals(this.files, issuedUndertakingMasterAttachments.files) &&
        Objects.equals(this.sendAttachmentsBy, issuedUndertakingMasterAttachments.sendAttachmentsBy);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, keeping equal objects at equal hash codes.
    return Objects.hash(files, sendAttachmentsBy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingMasterAttachments {\n");
    
    sb.append("    files: ").append(toIndentedString(files)).append("\n");
    sb.append("    sendAttachmentsBy: ").append(toIndentedString(sendAttachmentsBy)).append("\n");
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
    // Shifts every line after the first of the nested text right by four spaces, so a multi-line
    // Attachments dump stays under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
