/*
 * Carries a message and docId pair for a JSON object, plus a nested TypeEnum that maps fixed
 * document categories to their hyphenated wire strings. Jackson writes an enum constant through
 * toString and reads one through fromValue, so the strings stored in the constants are the only
 * JSON form the enum has.
 */
package com.peltedex.openapi.model.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DocumentUpload
 */
@Validated
public class DocumentUpload {
  /**
   * Constant names use underscores while the wire values use hyphens, so PUBLIC_NEWS serialises as
   * PUBLIC-NEWS.
   */
  public enum TypeEnum {
    CUSTOMER("CUSTOMER"),
    BANK("BANK"),
    PUBLIC_NEWS("PUBLIC-NEWS"),
    PRIVATE_NEWS("PRIVATE-NEWS"),
    COVER_LETTER("COVER-LETTER"),
    PUBLIC_FILE("PUBLIC-FILE"),
    MISCELLANEOUS("MISCELLANEOUS"),
    SWIFT("SWIFT");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // The @JsonValue on this method makes the stored value, not the constant name, the JSON
      // representation.
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("docId")
  private String docId = null;

  public DocumentUpload message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public DocumentUpload docId(String docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Get docId
   *
   * @return docId
   **/
  @ApiModelProperty(value = "")
  public String getDocId() {
    return docId;
  }

  public void setDocId(String docId) {
    this.docId = docId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DocumentUpload documentUpload = (DocumentUpload) o;
    // Both fields must match, and a null field equals a null field.
    return Objects.equals(this.message, documentUpload.message) &&
        Objects.equals(this.docId, documentUpload.docId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message, docId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DocumentUpload {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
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
    // A null value prints as the literal null.
    return o.toString().replace("\n", "\n    ");
  }
}
