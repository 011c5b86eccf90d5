/*
 * Holds three reauthentication values under their JSON keys: two strings, reauthSecret and
 * referenceKey, and a list of AdditionalFieldsDetails. ReauthResponseValues and both multi
 * variants embed it under "reauth". Fields are set through chaining methods or setters, and
 * equals, hashCode and toString each use all three.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.reauthenticationtype.AdditionalFieldsDetails;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthValue
 */
@Validated
public class ReauthValue {
  /**
   * All three fields start null, so a body that leaves out a key leaves that field unset.
   */
  @JsonProperty("reauthSecret")
  private String reauthSecret = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Null when the key is absent and empty when the body sends []; equals treats those two cases as
   * different.
   */
  @JsonProperty("additionalFields")
  private List<AdditionalFieldsDetails> additionalFields = null;

  public ReauthValue reauthSecret(String reauthSecret) {
    this.reauthSecret = reauthSecret;
    return this;
  }

  /**
   * Get reauthSecret
   *
   * @return reauthSecret
   **/
  @ApiModelProperty(value = "")
  public String getReauthSecret() {
    return reauthSecret;
  }

  public void setReauthSecret(String reauthSecret) {
    this.reauthSecret = reauthSecret;
  }

  public ReauthValue referenceKey(String referenceKey) {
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
   * Keeps the caller's list reference, so later edits to that list change this value.
   */
  public ReauthValue additionalFields(List<AdditionalFieldsDetails> additionalFields) {
    this.additionalFields = additionalFields;
    return this;
  }

  /**
   * Get additionalFields
   *
   * @return additionalFields
   **/
  @ApiModelProperty(value = "")
  public List<AdditionalFieldsDetails> getAdditionalFields() {
    return additionalFields;
  }

  public void setAdditionalFields(List<AdditionalFieldsDetails> additionalFields) {
    this.additionalFields = additionalFields;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthValue reauthValue = (ReauthValue) o;
    // Matches only when both strings are equal and the lists hold equal elements in the same
    // order.
    return Objects.equals(this.reauthSecret, reauthValue.reauthSecret) &&
        Objects.equals(this.referenceKey, reauthValue.referenceKey) &&
        Objects.equals(this.additionalFields, reauthValue.additionalFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares.
    return Objects.hash(reauthSecret, referenceKey, additionalFields);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthValue {\n");
    sb.append("    reauthSecret: ").append(toIndentedString(reauthSecret)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    // The list prints in bracket form, e.g. [a, b], using each element's own toString.
    sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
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
    // Indents lines after the first by four spaces so nested values stay inside the block.
    return o.toString().replace("\n", "\n    ");
  }
}
