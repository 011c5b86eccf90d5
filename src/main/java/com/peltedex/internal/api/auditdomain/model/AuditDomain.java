/*
 * Carries four string attributes, domain, scope, module and action code, as a JSON object bound by
 * Jackson. Each field can be set either by a chaining method that returns this instance or by a
 * conventional setter, and all four start as null. equals, hashCode and toString read the same
 * four fields, so a new field has to be added to all three to keep equal objects hashing alike.
 */
package com.peltedex.internal.api.auditdomain.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AuditDomain
 */
@Validated
public class AuditDomain {
  /**
   * Every field stays null until set, and Jackson leaves it null when its key is missing from the
   * JSON.
   */
  @JsonProperty("domain")
  private String domain = null;

  @JsonProperty("scope")
  private String scope = null;

  @JsonProperty("module")
  private String module = null;

  @JsonProperty("actionCode")
  private String actionCode = null;

  public AuditDomain domain(String domain) {
    this.domain = domain;
    return this;
  }

  /**
   * Get domain
   *
   * @return domain
   **/
  @ApiModelProperty(value = "")
  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public AuditDomain scope(String scope) {
    this.scope = scope;
    return this;
  }

  /**
   * Get scope
   *
   * @return scope
   **/
  @ApiModelProperty(value = "")
  public String getScope() {
    return scope;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public AuditDomain module(String module) {
    this.module = module;
    return this;
  }

  /**
   * Get module
   *
   * @return module
   **/
  @ApiModelProperty(value = "")
  public String getModule() {
    return module;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public AuditDomain actionCode(String actionCode) {
    this.actionCode = actionCode;
    return this;
  }

  /**
   * Get actionCode
   *
   * @return actionCode
   **/
  @ApiModelProperty(value = "")
  public String getActionCode() {
    return actionCode;
  }

  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuditDomain auditDomain = (AuditDomain) o;
    // Compares field by field with null-tolerant Objects.equals, so two instances whose four
    // fields are all null are equal. The getClass check means an instance of a subclass never
    // equals a base instance.
    return Objects.equals(this.domain, auditDomain.domain) &&
        Objects.equals(this.scope, auditDomain.scope) &&
        Objects.equals(this.module, auditDomain.module) &&
        Objects.equals(this.actionCode, auditDomain.actionCode);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, which keeps hash codes equal for equal
    // objects.
    return Objects.hash(domain, scope, module, actionCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The text form puts each field on its own labelled line inside braces; nested values are
    // re-indented by toIndentedString.
    sb.append("class AuditDomain {\n");
    sb.append("    domain: ").append(toIndentedString(domain)).append("\n");
    sb.append("    scope: ").append(toIndentedString(scope)).append("\n");
    sb.append("    module: ").append(toIndentedString(module)).append("\n");
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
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
