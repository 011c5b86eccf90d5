/*
 * Carries six string properties of a created entity as a read-only value: corporate and entity
 * ids, company and entity short names, a message and a version. It offers getters but no setters
 * or fluent methods, so values enter only when Jackson binds the @JsonProperty fields, and
 * equality, hashing and printing cover all six.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * CreateEntityResponseProperties: the keys of the entity map built by CorporateEntitiesServiceImpl
 * that CreateEntityResponse itself does not hold (ids, names, message and version of the entity).
 */
@Validated
public class CreateEntityResponseProperties {
  /**
   * Private and without a setter; Jackson writes it directly through the field annotation when
   * deserialising.
   */
  @JsonProperty("corporateId")
  private String corporateId = null;

  @JsonProperty("entityId")
  private String entityId = null;

  @JsonProperty("companyShortName")
  private String companyShortName = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("version")
  private String version = null;

  @ApiModelProperty(value = "")
  public String getCorporateId() {
    return corporateId;
  }

  @ApiModelProperty(value = "")
  public String getEntityId() {
    return entityId;
  }

  @ApiModelProperty(value = "")
  public String getCompanyShortName() {
    return companyShortName;
  }

  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  @ApiModelProperty(value = "")
  public String getVersion() {
    return version;
  }

  /**
   * All six fields take part, each compared with Objects.equals, so matching nulls count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateEntityResponseProperties properties = (CreateEntityResponseProperties) o;
    return Objects.equals(this.corporateId, properties.corporateId) &&
        Objects.equals(this.entityId, properties.entityId) &&
        Objects.equals(this.companyShortName, properties.companyShortName) &&
        Objects.equals(this.entityShortName, properties.entityShortName) &&
        Objects.equals(this.message, properties.message) &&
        Objects.equals(this.version, properties.version);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, keeping the two consistent.
    return Objects.hash(corporateId, entityId, companyShortName, entityShortName, message, version);
  }

  @Override
  public String toString() {
    // Appends each value directly, with no toIndentedString step. StringBuilder still prints a
    // null as null, but a value containing line breaks is not re-indented under its label.
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateEntityResponseProperties {\n");
    sb.append("    corporateId: ").append(corporateId).append("\n");
    sb.append("    entityId: ").append(entityId).append("\n");
    sb.append("    companyShortName: ").append(companyShortName).append("\n");
    sb.append("    entityShortName: ").append(entityShortName).append("\n");
    sb.append("    message: ").append(message).append("\n");
    sb.append("    version: ").append(version).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
