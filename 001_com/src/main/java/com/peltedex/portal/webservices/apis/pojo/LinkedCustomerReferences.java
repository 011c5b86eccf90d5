package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * LinkedCustomerReferences
 */
public class LinkedCustomerReferences {
  private String reference;

  private String description;

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LinkedCustomerReferences linkedCustomerReferences = (LinkedCustomerReferences) o;
    return Objects.equals(this.reference, linkedCustomerReferences.reference) &&
        Objects.equals(this.description, linkedCustomerReferences.description);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reference, description);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LinkedCustomerReferences {\n");
    sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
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
