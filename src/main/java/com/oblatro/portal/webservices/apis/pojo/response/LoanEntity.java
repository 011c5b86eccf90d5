/*
 * Models a borrower entity as three text JSON properties: id, full name and abbreviated name. Each
 * has a plain setter and a chainable one that returns this. equals and hashCode both use all three
 * fields, and toString lists them in an indented block.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * LoanEntity
 */
@ApiModel(description = "Entity of a Borrower.")
@Validated

public class LoanEntity {
  @JsonProperty("entityId")
  private String entityId = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("entityAbbvName")
  private String entityAbbvName = null;

  public LoanEntity entityId(String entityId) {
    this.entityId = entityId;
    return this;
  }

  /**
   * Entity Id
   * @return entityId
   **/
  @ApiModelProperty(value = "Entity Id")
  public String getEntityId() {
    return entityId;
  }

  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  public LoanEntity entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Entity Name
   * @return entityName
   **/
  @ApiModelProperty(value = "Entity Name")
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public LoanEntity entityAbbvName(String entityAbbvName) {
    this.entityAbbvName = entityAbbvName;
    return this;
  }

  /**
   * Entity Abbreviated Name
   * @return entityAbbvName
   **/
  @ApiModelProperty(value = "Entity Abbreviated Name")
  public String getEntityAbbvName() {
    return entityAbbvName;
  }

  public void setEntityAbbvName(String entityAbbvName) {
    this.entityAbbvName = entityAbbvName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // LoanEntity. Null returns false before the cast, so the cast cannot fail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LoanEntity loanEntity = (LoanEntity) o;
    // Objects.equals treats two null fields as equal, so two entities with nothing set are equal
    // to each other.
    return Objects.equals(this.entityId, loanEntity.entityId) &&
        Objects.equals(this.entityName, loanEntity.entityName) &&
        Objects.equals(this.entityAbbvName, loanEntity.entityAbbvName);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields as equals, so equal entities always share a hash. Changing a
    // field while the entity sits in a hash-based collection strands it under its old hash.
    return Objects.hash(entityId, entityName, entityAbbvName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoanEntity {\n");
    
    sb.append("    entityId: ").append(toIndentedString(entityId)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    entityAbbvName: ").append(toIndentedString(entityAbbvName)).append("\n");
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
    // Each line after the first in a multi-line value gets four extra spaces so it indents under
    // its label; a string without newlines passes through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
