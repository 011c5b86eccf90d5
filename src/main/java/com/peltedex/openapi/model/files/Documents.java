/*
 * Models one document record as a JSON object with twelve properties: ten strings and one enum,
 * all starting null, and a primitive long size that starts at 0. Each property has a fluent setter
 * that returns this, a bean getter and a bean setter. equals, hashCode and toString walk the same
 * twelve fields in the same order. The nested TypeEnum repeats the document category table, so the
 * type property reads and writes hyphenated wire strings.
 */
package com.peltedex.openapi.model.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Documents
 */
@Validated
public class Documents {
  /**
   * Has the same eight constants and wire values as DocumentUpload.TypeEnum, but the two are
   * separate types, so a constant of one cannot be assigned to the type field here.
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

  @JsonProperty("fileName")
  private String fileName = null;

  /**
   * docId and id are distinct properties, and equals compares both.
   */
  @JsonProperty("docId")
  private String docId = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * Primitive, so it can never be null: an object without a size key deserialises to 0, and
   * toString prints 0 rather than null.
   */
  @JsonProperty("size")
  private long size;

  @JsonProperty("mimeType")
  private String mimeType = null;

  @JsonProperty("autoGenDocCode")
  private String autoGenDocCode = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("type")
  private TypeEnum type = null;

  /**
   * Held as a plain string; this class does no date parsing or format check.
   */
  @JsonProperty("uploadDate")
  private String uploadDate = null;

  /**
   * Fluent setters return this, so a record can be built in one expression, e.g. new
   * Documents().fileName(f).size(1024L).type(TypeEnum.BANK).
   */
  public Documents fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * Get fileName
   *
   * @return fileName
   **/
  @ApiModelProperty(value = "")
  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public Documents docId(String docId) {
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

  public Documents title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Get title
   *
   * @return title
   **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Documents id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Documents eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   *
   * @return eventId
   **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public Documents description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Takes a primitive long, so a null size cannot be passed here.
   */
  public Documents size(long size) {
    this.size = size;
    return this;
  }

  /**
   * Get size
   *
   * @return size
   **/
  @ApiModelProperty(value = "")
  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public Documents mimeType(String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  /**
   * Get mimeType
   *
   * @return mimeType
   **/
  @ApiModelProperty(value = "")
  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public Documents autoGenDocCode(String autoGenDocCode) {
    this.autoGenDocCode = autoGenDocCode;
    return this;
  }

  /**
   * Get autoGenDocCode
   *
   * @return autoGenDocCode
   **/
  @ApiModelProperty(value = "")
  public String getAutoGenDocCode() {
    return autoGenDocCode;
  }

  public void setAutoGenDocCode(String autoGenDocCode) {
    this.autoGenDocCode = autoGenDocCode;
  }

  public Documents status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Documents type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public Documents uploadDate(String uploadDate) {
    this.uploadDate = uploadDate;
    return this;
  }

  /**
   * Get uploadDate
   *
   * @return uploadDate
   **/
  @ApiModelProperty(value = "")
  public String getUploadDate() {
    return uploadDate;
  }

  public void setUploadDate(String uploadDate) {
    this.uploadDate = uploadDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match is required, so an instance of a subclass never compares equal to a
    // Documents.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Documents documents = (Documents) o;
    // Objects.equals on size boxes both longs to Long and compares them by value, so sizes of 5
    // and 5 match.
    return Objects.equals(this.fileName, documents.fileName) &&
        Objects.equals(this.docId, documents.docId) &&
        Objects.equals(this.title, documents.title) &&
        Objects.equals(this.id, documents.id) &&
        Objects.equals(this.eventId, documents.eventId) &&
        Objects.equals(this.description, documents.description) &&
        Objects.equals(this.size, documents.size) &&
        Objects.equals(this.mimeType, documents.mimeType) &&
        Objects.equals(this.autoGenDocCode, documents.autoGenDocCode) &&
        Objects.equals(this.status, documents.status) &&
        Objects.equals(this.type, documents.type) &&
        Objects.equals(this.uploadDate, documents.uploadDate);
  }

  @Override
  public int hashCode() {
    // size is boxed into the varargs array. If the field list here changed without the same change
    // in equals, equal objects could hash differently.
    return Objects.hash(fileName, docId, title, id, eventId, description, size, mimeType, autoGenDocCode, status, type, uploadDate);
  }

  @Override
  public String toString() {
    // The output has one property per line in declaration order, wrapped in class Documents { and
    // a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class Documents {\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    // size is autoboxed before toIndentedString, so it never reaches the null branch.
    sb.append("    size: ").append(toIndentedString(size)).append("\n");
    sb.append("    mimeType: ").append(toIndentedString(mimeType)).append("\n");
    sb.append("    autoGenDocCode: ").append(toIndentedString(autoGenDocCode)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    // type prints through TypeEnum.toString, which gives the wire value such as PRIVATE-NEWS, or
    // null when unset.
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    uploadDate: ").append(toIndentedString(uploadDate)).append("\n");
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
    // Only line breaks change, so a value with no newline is returned as its own toString
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
