/*
 * Holds one record linking a company id, a resource id, a uuid string and a creation timestamp,
 * with fluent and bean accessors plus equals, hashCode and toString over all four fields.
 * companyId is a primitive int, so an absent value is 0 rather than null; the other three start as
 * null.
 */
package com.peltedex.openapi.domain.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.sql.Timestamp;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ResourceUUID
 */
@Validated
public class ResourceUUID {
  /**
   * Primitive int: a JSON payload without companyId leaves it at 0, and toString prints 0 rather
   * than null.
   */
  @JsonProperty("companyId")
  private int companyId;

  @JsonProperty("resourceId")
  private String resourceId = null;

  /**
   * Kept as a String, so any text is accepted and no UUID format is checked here.
   */
  @JsonProperty("uuid")
  private String uuid = null;

  /**
   * Stored as java.sql.Timestamp, whose equals also compares nanoseconds, so two values in the
   * same millisecond can still differ.
   */
  @JsonProperty("creationDate")
  private Timestamp creationDate = null;

  /**
   * Returns this so calls chain, as in new ResourceUUID().companyId(5).resourceId("R").
   */
  public ResourceUUID companyId(int companyId) {
    this.companyId = companyId;
    return this;
  }

  /**
   * Get companyId
   *
   * @return companyId
   **/
  @ApiModelProperty(value = "")
  public int getCompanyId() {
    return companyId;
  }

  public void setCompanyId(int companyId) {
    this.companyId = companyId;
  }

  public ResourceUUID resourceId(String resourceId) {
    this.resourceId = resourceId;
    return this;
  }

  /**
   * Get resourceId
   *
   * @return resourceId
   **/
  @ApiModelProperty(value = "")
  public String getResourceId() {
    return resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public ResourceUUID uuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

  /**
   * Get uuid
   *
   * @return uuid
   **/
  @ApiModelProperty(value = "")
  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public ResourceUUID creationDate(Timestamp creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  /**
   * Get creationDate
   *
   * @return creationDate
   **/
  @ApiModelProperty(value = "")
  public Timestamp getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Timestamp creationDate) {
    this.creationDate = creationDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResourceUUID resourceUUID = (ResourceUUID) o;
    // companyId is boxed to Integer for Objects.equals, so equality is by value; the reference
    // fields count two nulls as equal.
    return Objects.equals(this.companyId, resourceUUID.companyId) &&
        Objects.equals(this.resourceId, resourceUUID.resourceId) &&
        Objects.equals(this.uuid, resourceUUID.uuid) &&
        Objects.equals(this.creationDate, resourceUUID.creationDate);
  }

  @Override
  public int hashCode() {
    // Same four fields as equals, so equal records hash alike; companyId is boxed before hashing.
    return Objects.hash(companyId, resourceId, uuid, creationDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResourceUUID {\n");
    // companyId is boxed for toIndentedString and is never null, so it always prints its number.
    sb.append("    companyId: ").append(toIndentedString(companyId)).append("\n");
    sb.append("    resourceId: ").append(toIndentedString(resourceId)).append("\n");
    sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Reached only by the three reference fields, which print "null" when unset.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
