/*
 * Carries the JSON body of a link-entity request as four optional strings. Jackson fills the
 * fields through their @JsonProperty names, while code building a request can chain the fluent
 * methods, each of which sets one field and returns the same instance. equals and hashCode both
 * cover all four fields, and toString prints each field on its own line.
 */
package com.peltedex.internal.api.genericproduct.linkentityapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * LinkEntityRequest
 */
@Validated
public class LinkEntityRequest {
  /**
   * Each field starts as null and stays null when the JSON body omits its key, so every getter may
   * return null.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("reauthPassword")
  private String reauthPassword = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Assigns the value and returns this so that calls chain, e.g. new
   * LinkEntityRequest().id(a).entityShortName(b). It mutates the receiver rather than making a
   * copy, and the other three fluent methods follow the same pattern.
   */
  public LinkEntityRequest id(String id) {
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

  public LinkEntityRequest entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public LinkEntityRequest reauthPassword(String reauthPassword) {
    this.reauthPassword = reauthPassword;
    return this;
  }

  /**
   * Get reauthPassword
   *
   * @return reauthPassword
   **/
  @ApiModelProperty(value = "")
  public String getReauthPassword() {
    return reauthPassword;
  }

  public void setReauthPassword(String reauthPassword) {
    this.reauthPassword = reauthPassword;
  }

  public LinkEntityRequest referenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
    return this;
  }

  /**
   * Get referenceKey
   *
   * @return referenceKey
   **/
  @ApiModelProperty(value = "")
  public String getReferenceKey() {
    return referenceKey;
  }

  public void setReferenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
  }

  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals a LinkEntityRequest;
   * Objects.equals treats two null fields as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LinkEntityRequest linkEntityRequest = (LinkEntityRequest) o;
    return Objects.equals(this.id, linkEntityRequest.id) &&
        Objects.equals(this.entityShortName, linkEntityRequest.entityShortName) &&
        Objects.equals(this.reauthPassword, linkEntityRequest.reauthPassword) &&
        Objects.equals(this.referenceKey, linkEntityRequest.referenceKey);
  }

  /**
   * Hashes the same four fields that equals compares, keeping the two consistent.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, entityShortName, reauthPassword, referenceKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LinkEntityRequest {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    reauthPassword: ").append(toIndentedString(reauthPassword)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text null. Otherwise each line break is followed by four spaces,
    // so a value "a\nb" becomes "a\n    b" under its field label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
