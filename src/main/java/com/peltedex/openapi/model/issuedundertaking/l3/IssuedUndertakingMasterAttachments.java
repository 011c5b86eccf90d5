/*
 * Describes how the files attached to an undertaking are to be sent: an Attachments object paired
 * with one delivery channel out of a fixed set of seven codes. The channel enum turns into and
 * back from hyphenated text for JSON. Both fields start null and are left out of the output when
 * unset. Equality, hashing and the text dump cover just these two fields.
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


@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class IssuedUndertakingMasterAttachments   {
  /**
   * Specifies how the documents attached to the Undertaking are to be sent
   */
  public enum SendAttachmentsByEnum {
    /**
     * Each constant carries its wire text, which uses hyphens where the constant name has
     * underscores; EMAIL_TRANSFER, for example, is written as EMAIL-TRANSFER.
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

    @java.lang.Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Compares the incoming text exactly, case included, against each code: "SWIFTNET-FILEACT"
     * gives SWIFTNET_FILEACT, while "swiftnet-fileact", the constant name "SWIFTNET_FILEACT" or
     * null all match nothing.
     */
    @JsonCreator
    public static SendAttachmentsByEnum fromValue(String text) {
      for (SendAttachmentsByEnum b : SendAttachmentsByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // An unmatched text gives null rather than an exception, so callers must allow for a null
      // channel.
      return null;
    }
  }

  @JsonProperty("files")
  private Attachments files = null;

  /**
   * Null means no channel was given, and the NON_EMPTY rule then leaves the property out of the
   * JSON.
   */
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
    // Both fields must match; enum constants compare by identity, and a null channel equals only
    // another null channel.
    return Objects.equals(this.files, issuedUndertakingMasterAttachments.files) &&
        Objects.equals(this.sendAttachmentsBy, issuedUndertakingMasterAttachments.sendAttachmentsBy);
  }

  @Override
  public int hashCode() {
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
    // Shifts nested lines four spaces right, as in "A\nB" becoming "A\n    B", so the attachments
    // block lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
