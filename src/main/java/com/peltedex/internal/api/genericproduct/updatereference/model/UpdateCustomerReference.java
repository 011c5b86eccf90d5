/*
 * Carries three optional strings that Jackson binds to the JSON keys customerReference,
 * reauthPassword and referenceKey. Each field can be set through a chainable method that returns
 * this or through a plain setter. equals and hashCode cover all three fields, and toString prints
 * each one, with null fields shown as the word null.
 */
package com.peltedex.internal.api.genericproduct.updatereference.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UpdateCustomerReference
 */
@Validated
public class UpdateCustomerReference {
  /**
   * Starts as null, as do the other two fields, so a key missing from the JSON leaves its field
   * null.
   */
  @JsonProperty("customerReference")
  private String customerReference = null;

  @JsonProperty("reauthPassword")
  private String reauthPassword = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Returns this so calls chain, as in new
   * UpdateCustomerReference().customerReference(c).referenceKey(k).
   */
  public UpdateCustomerReference customerReference(String customerReference) {
    this.customerReference = customerReference;
    return this;
  }

  /**
   * Get customerReference
   *
   * @return customerReference
   **/
  @ApiModelProperty(value = "")
  public String getCustomerReference() {
    return customerReference;
  }

  public void setCustomerReference(String customerReference) {
    this.customerReference = customerReference;
  }

  public UpdateCustomerReference reauthPassword(String reauthPassword) {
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

  public UpdateCustomerReference referenceKey(String referenceKey) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass equality rejects subclasses as well as null, so equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateCustomerReference updateCustomerReference = (UpdateCustomerReference) o;
    // Objects.equals counts two nulls as equal, so unset fields match unset fields.
    return Objects.equals(this.customerReference, updateCustomerReference.customerReference) &&
        Objects.equals(this.reauthPassword, updateCustomerReference.reauthPassword) &&
        Objects.equals(this.referenceKey, updateCustomerReference.referenceKey);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike.
    return Objects.hash(customerReference, reauthPassword, referenceKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateCustomerReference {\n");
    sb.append("    customerReference: ").append(toIndentedString(customerReference)).append("\n");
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
    if (o == null) {
      return "null";
    }
    // Indents each continuation line by four spaces so that nested multi-line values stay aligned;
    // null has already returned the word null above.
    return o.toString().replace("\n", "\n    ");
  }
}
