/*
 * Wraps the result of an audit search: the list of Audit records under the JSON key audits and a
 * Meta object under _meta. Both fields start null and are set by setters or by the chained fluent
 * methods. equals, hashCode and toString use both fields, so two results match only when their
 * lists are equal entry by entry in order and their Meta objects are equal.
 */
package com.peltedex.auditservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AuditSearchResult
 */
@Validated
public class AuditSearchResult {
  @JsonProperty("audits")
  private List<Audit> audits = null;

  /**
   * The leading underscore appears only in the JSON key, while the Java field and its accessors
   * use meta.
   */
  @JsonProperty("_meta")
  private Meta meta = null;

  public AuditSearchResult audits(List<Audit> audits) {
    this.audits = audits;
    return this;
  }

  /**
   * Get audits
   *
   * @return audits
   **/
  @ApiModelProperty(value = "")
  public List<Audit> getAudits() {
    return audits;
  }

  public void setAudits(List<Audit> audits) {
    this.audits = audits;
  }

  public AuditSearchResult meta(Meta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public Meta getMeta() {
    return meta;
  }

  public void setMeta(Meta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuditSearchResult auditSearchResult = (AuditSearchResult) o;
    // Objects.equals treats two null lists as equal, so two fresh results with nothing set compare
    // equal.
    return Objects.equals(this.audits, auditSearchResult.audits) &&
        Objects.equals(this.meta, auditSearchResult.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(audits, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuditSearchResult {\n");
    // Each Audit prints its own multi-line block, and toIndentedString shifts those lines so they
    // nest under audits.
    sb.append("    audits: ").append(toIndentedString(audits)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
