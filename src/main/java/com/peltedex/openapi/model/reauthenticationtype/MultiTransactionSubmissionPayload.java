/*
 * Describes one transaction inside a batch with five nullable strings: an id, an event id, a
 * sub-product code, a product code and a version, each bound by Jackson to the JSON key in its
 * annotation. Entries are built through chained fluent calls or filled by the binder through
 * setters, and a MultiTransactionPayload list collects them. equals compares all five fields and
 * hashCode hashes the same five, which keeps the two consistent in lists, sets and map keys.
 * toString prints one labelled line per field.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MultiTransactionSubmissionPayload
 */
@Validated
public class MultiTransactionSubmissionPayload {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("version")
  private String version = null;

  /**
   * Each fluent method stores its value and returns this, so an entry can be built as
   * id(a).eventId(b).productCode(c) with the unset fields left null.
   */
  public MultiTransactionSubmissionPayload id(String id) {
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

  public MultiTransactionSubmissionPayload eventId(String eventId) {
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

  public MultiTransactionSubmissionPayload subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   *
   * @return subProductCode
   **/
  @ApiModelProperty(value = "")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public MultiTransactionSubmissionPayload productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   *
   * @return productCode
   **/
  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  /**
   * The version is kept as an opaque string; nothing here parses it, and it takes part only in
   * plain string equality.
   */
  public MultiTransactionSubmissionPayload version(String version) {
    this.version = version;
    return this;
  }

  /**
   * Get version
   *
   * @return version
   **/
  @ApiModelProperty(value = "")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MultiTransactionSubmissionPayload multiTransactionSubmissionPayload = (MultiTransactionSubmissionPayload) o;
    // Stops at the first differing field; entries match only if every field is equal or null on
    // both sides, so one with only id set never equals one with id and version set.
    return Objects.equals(this.id, multiTransactionSubmissionPayload.id) &&
        Objects.equals(this.eventId, multiTransactionSubmissionPayload.eventId) &&
        Objects.equals(this.subProductCode, multiTransactionSubmissionPayload.subProductCode) &&
        Objects.equals(this.productCode, multiTransactionSubmissionPayload.productCode) &&
        Objects.equals(this.version, multiTransactionSubmissionPayload.version);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal entries always share a hash and stay
    // findable in hash-based collections.
    return Objects.hash(id, eventId, subProductCode, productCode, version);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiTransactionSubmissionPayload {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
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
    // Indents continuation lines so a multi-line field value stays inside this entry's braces when
    // the entry is printed inside the batch's list text.
    return o.toString().replace("\n", "\n    ");
  }
}
