/*
 * Carries the metadata of one attached document as eight flat string fields, which Jackson maps to
 * JSON keys such as mapped_attachment_id and doc_date. Each field has a plain getter and setter
 * plus a fluent method returning this for chained building, and Documents groups these objects
 * into an array. Two instances are equal only when all eight fields match, and hashCode and
 * toString cover the same eight fields in the same order. Every value, including total and
 * doc_date, is kept as an unparsed string.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Document
 */
@Validated
public class Document {
  /**
   * The annotation fixes the JSON key, so renaming the Java field alone leaves the wire format
   * unchanged. All fields start null and stay null when the JSON omits their key.
   */
  @JsonProperty("mapped_attachment_id")
  private String mapped_attachment_id = null;

  @JsonProperty("mapped_attachment_name")
  private String mapped_attachment_name = null;

  @JsonProperty("first_mail")
  private String first_mail = null;

  @JsonProperty("second_mail")
  private String second_mail = null;

  @JsonProperty("total")
  private String total = null;

  @JsonProperty("doc_code")
  private String doc_code = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("doc_date")
  private String doc_date = null;

  /**
   * Fluent form of the setter: it returns this so calls chain, e.g. new
   * Document().name("x").doc_code("y"), while setMapped_attachment_id returns void for bean-style
   * access.
   */
  public Document mapped_attachment_id(String mapped_attachment_id) {
    this.mapped_attachment_id = mapped_attachment_id;
    return this;
  }

  /**
   * Get mapped_attachment_id
   *
   * @return mapped_attachment_id
   **/
  @ApiModelProperty(value = "")
  public String getMapped_attachment_id() {
    return mapped_attachment_id;
  }

  public void setMapped_attachment_id(String mapped_attachment_id) {
    this.mapped_attachment_id = mapped_attachment_id;
  }

  public Document mapped_attachment_name(String mapped_attachment_name) {
    this.mapped_attachment_name = mapped_attachment_name;
    return this;
  }

  /**
   * Get mapped_attachment_name
   *
   * @return mapped_attachment_name
   **/
  @ApiModelProperty(value = "")
  public String getMapped_attachment_name() {
    return mapped_attachment_name;
  }

  public void setMapped_attachment_name(String mapped_attachment_name) {
    this.mapped_attachment_name = mapped_attachment_name;
  }

  public Document first_mail(String first_mail) {
    this.first_mail = first_mail;
    return this;
  }

  /**
   * Get first_mail
   *
   * @return first_mail
   **/
  @ApiModelProperty(value = "")
  public String getFirst_mail() {
    return first_mail;
  }

  public void setFirst_mail(String first_mail) {
    this.first_mail = first_mail;
  }

  public Document second_mail(String second_mail) {
    this.second_mail = second_mail;
    return this;
  }

  /**
   * Get second_mail
   *
   * @return second_mail
   **/
  @ApiModelProperty(value = "")
  public String getSecond_mail() {
    return second_mail;
  }

  public void setSecond_mail(String second_mail) {
    this.second_mail = second_mail;
  }

  /**
   * total is held as a string, so no numeric parsing or range check happens here, and callers that
   * need arithmetic must convert it themselves.
   */
  public Document total(String total) {
    this.total = total;
    return this;
  }

  /**
   * Get total
   *
   * @return total
   **/
  @ApiModelProperty(value = "")
  public String getTotal() {
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public Document doc_code(String doc_code) {
    this.doc_code = doc_code;
    return this;
  }

  /**
   * Get doc_code
   *
   * @return doc_code
   **/
  @ApiModelProperty(value = "")
  public String getDoc_code() {
    return doc_code;
  }

  public void setDoc_code(String doc_code) {
    this.doc_code = doc_code;
  }

  public Document name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * doc_date is likewise an unparsed string, and its format is whatever the JSON supplied.
   */
  public Document doc_date(String doc_date) {
    this.doc_date = doc_date;
    return this;
  }

  /**
   * Get doc_date
   *
   * @return doc_date
   **/
  @ApiModelProperty(value = "")
  public String getDoc_date() {
    return doc_date;
  }

  public void setDoc_date(String doc_date) {
    this.doc_date = doc_date;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Document document = (Document) o;
    // Each comparison is null-safe through Objects.equals, and && stops at the first differing
    // field. A new field must go into both this chain and hashCode to keep the two in step.
    return Objects.equals(this.mapped_attachment_id, document.mapped_attachment_id) &&
        Objects.equals(this.mapped_attachment_name, document.mapped_attachment_name) &&
        Objects.equals(this.first_mail, document.first_mail) &&
        Objects.equals(this.second_mail, document.second_mail) &&
        Objects.equals(this.total, document.total) &&
        Objects.equals(this.doc_code, document.doc_code) &&
        Objects.equals(this.name, document.name) &&
        Objects.equals(this.doc_date, document.doc_date);
  }

  @Override
  public int hashCode() {
    // Objects.hash puts the eight values into an array and hashes it by position, with null
    // contributing 0. The order changes the value but must simply match the fields that equals
    // compares.
    return Objects.hash(mapped_attachment_id, mapped_attachment_name, first_mail, second_mail, total, doc_code, name, doc_date);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Document {\n");
    // Each field prints on its own line with a four-space prefix, and a null field prints as the
    // word null rather than being skipped.
    sb.append("    mapped_attachment_id: ").append(toIndentedString(mapped_attachment_id)).append("\n");
    sb.append("    mapped_attachment_name: ").append(toIndentedString(mapped_attachment_name)).append("\n");
    sb.append("    first_mail: ").append(toIndentedString(first_mail)).append("\n");
    sb.append("    second_mail: ").append(toIndentedString(second_mail)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    doc_code: ").append(toIndentedString(doc_code)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    doc_date: ").append(toIndentedString(doc_date)).append("\n");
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
    // Line breaks inside a value get the same four-space indent, so a value "a\nb" prints as "a"
    // followed by "    b" inside the block.
    return o.toString().replace("\n", "\n    ");
  }
}
