/*
 * Carries a single reference entry of a bank as three nullable strings that Jackson maps to JSON
 * properties of the same names: a key, a description, and a field named backOfficeReference3.
 * Values go in through chainable methods or setters and come out unchanged through getters; no
 * method checks or trims them. equals and hashCode use all three strings, so two entries match
 * only when each pair is equal or both null. toString prints one line per field.
 */
package com.peltedex.openapi.model.customerbanks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReferenceDetails
 */
@Validated
public class ReferenceDetails {
  @JsonProperty("referenceDescription")
  private String referenceDescription = null;

  /**
   * Left null by default. Nothing here requires it to be set or unique, so a references list in
   * BankDetails may hold entries with equal keys.
   */
  @JsonProperty("referenceKey")
  private String referenceKey = null;

  @JsonProperty("backOfficeReference3")
  private String backOfficeReference3 = null;

  public ReferenceDetails referenceDescription(String referenceDescription) {
    this.referenceDescription = referenceDescription;
    return this;
  }

  /**
   * Get referenceDescription
   *
   * @return referenceDescription
   **/
  @ApiModelProperty(value = "")
  public String getReferenceDescription() {
    return referenceDescription;
  }

  public void setReferenceDescription(String referenceDescription) {
    this.referenceDescription = referenceDescription;
  }

  public ReferenceDetails referenceKey(String referenceKey) {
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

  public ReferenceDetails backOfficeReference3(String backOfficeReference3) {
    this.backOfficeReference3 = backOfficeReference3;
    return this;
  }

  /**
   * Get backOfficeReference3
   *
   * @return backOfficeReference3
   **/
  @ApiModelProperty(value = "")
  public String getBackOfficeReference3() {
    return backOfficeReference3;
  }

  public void setBackOfficeReference3(String backOfficeReference3) {
    this.backOfficeReference3 = backOfficeReference3;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReferenceDetails referenceDetails = (ReferenceDetails) o;
    return Objects.equals(this.referenceDescription, referenceDetails.referenceDescription) &&
        Objects.equals(this.referenceKey, referenceDetails.referenceKey) &&
        Objects.equals(this.backOfficeReference3, referenceDetails.backOfficeReference3);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields as equals, so equal entries hash alike and behave
    // consistently as keys in hash-based sets and maps.
    return Objects.hash(referenceDescription, referenceKey, backOfficeReference3);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReferenceDetails {\n");
    sb.append("    referenceDescription: ").append(toIndentedString(referenceDescription)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    sb.append("    backOfficeReference3: ").append(toIndentedString(backOfficeReference3)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // Returning the word null here keeps o.toString() from being called on a field that was
      // never set.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
