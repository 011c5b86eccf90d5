/*
 * Holds the corporateId and email strings used as the details object of RetrieveUseridRequest,
 * read and written as JSON under those names. Both start null and are set by Jackson, setters or
 * chaining methods. They are compared, hashed and printed as a pair.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * The corporate id and e-mail address of the user retrieving the user id.
 */
@Validated
public class RetrieveUseridRequestDetails {
  @JsonProperty("corporateId")
  private String corporateId = null;

  @JsonProperty("email")
  private String email = null;

  public RetrieveUseridRequestDetails corporateId(String corporateId) {
    this.corporateId = corporateId;
    return this;
  }

  /**
   * Get corporateId
   *
   * @return corporateId
   **/
  @ApiModelProperty(value = "")
  public String getCorporateId() {
    return corporateId;
  }

  public void setCorporateId(String corporateId) {
    this.corporateId = corporateId;
  }

  /**
   * Sets email and returns this, so new RetrieveUseridRequestDetails().corporateId(c).email(e)
   * builds a filled object in one expression.
   */
  public RetrieveUseridRequestDetails email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   *
   * @return email
   **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RetrieveUseridRequestDetails retrieveUseridRequestDetails = (RetrieveUseridRequestDetails) o;
    // Both strings must be equal, with null matching only null; this result decides the details
    // comparison in RetrieveUseridRequest.equals.
    return Objects.equals(this.corporateId, retrieveUseridRequestDetails.corporateId) &&
        Objects.equals(this.email, retrieveUseridRequestDetails.email);
  }

  @Override
  public int hashCode() {
    // Hashes the same pair that equals compares, so objects that are equal share a hash.
    return Objects.hash(corporateId, email);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RetrieveUseridRequestDetails {\n");
    sb.append("    corporateId: ").append(toIndentedString(corporateId)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Unset fields print as null rather than throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
