/*
 * Pairs a re-authentication object with a comments object as one JSON shape. Each is reachable
 * through a bean getter and setter and through a fluent method that returns this. equals, hashCode
 * and toString all delegate to the two nested objects, so their own implementations decide
 * equality and printed form.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BeneficiaryReturn
 */
@Validated
public class BeneficiaryReturn {
  /**
   * Both nested objects start as null and stay null when the JSON omits the key, so callers must
   * check before dereferencing them.
   */
  @JsonProperty("reauth")
  private ReAuthentication reauth = null;

  @JsonProperty("comments")
  private BeneficiaryReturnComments comments = null;

  public BeneficiaryReturn reauth(ReAuthentication reauth) {
    this.reauth = reauth;
    return this;
  }

  /**
   * Get reauth
   *
   * @return reauth
   **/
  @ApiModelProperty(value = "")
  public ReAuthentication getReauth() {
    return reauth;
  }

  public void setReauth(ReAuthentication reauth) {
    this.reauth = reauth;
  }

  public BeneficiaryReturn comments(BeneficiaryReturnComments comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @ApiModelProperty(value = "")
  public BeneficiaryReturnComments getComments() {
    return comments;
  }

  public void setComments(BeneficiaryReturnComments comments) {
    this.comments = comments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryReturn beneficiaryReturn = (BeneficiaryReturn) o;
    // Equality relies on the nested types' own equals. Two BeneficiaryReturn instances whose
    // reauth and comments are both null are equal.
    return Objects.equals(this.reauth, beneficiaryReturn.reauth) &&
        Objects.equals(this.comments, beneficiaryReturn.comments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reauth, comments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryReturn {\n");
    sb.append("    reauth: ").append(toIndentedString(reauth)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Indents any line breaks in a nested object's toString by four spaces, so its block sits
    // under the reauth or comments label. A null value prints as null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
