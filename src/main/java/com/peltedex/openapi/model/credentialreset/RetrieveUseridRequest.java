/*
 * Carries a request body made of a nested details object, holding corporateId and email, plus
 * captcha and language strings, mapped to JSON by their @JsonProperty names. Callers fill it
 * through Jackson, setters or chaining methods that return the same instance. equals, hashCode and
 * toString each cover all three fields. For details they defer to RetrieveUseridRequestDetails,
 * which compares, hashes and prints its two strings.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * RetrieveUseridRequest
 */
@Validated
public class RetrieveUseridRequest {
  @JsonProperty("details")
  private RetrieveUseridRequestDetails details = null;

  @JsonProperty("captcha")
  private String captcha = null;

  @JsonProperty("language")
  private String language = null;

  /**
   * Stores the given details reference as is and returns this, so later edits to that object
   * change this request too.
   */
  public RetrieveUseridRequest details(RetrieveUseridRequestDetails details) {
    this.details = details;
    return this;
  }

  /**
   * Get details
   *
   * @return details
   **/
  @ApiModelProperty(value = "")
  public RetrieveUseridRequestDetails getDetails() {
    return details;
  }

  public void setDetails(RetrieveUseridRequestDetails details) {
    this.details = details;
  }

  public RetrieveUseridRequest captcha(String captcha) {
    this.captcha = captcha;
    return this;
  }

  /**
   * Get captcha
   *
   * @return captcha
   **/
  @ApiModelProperty(value = "")
  public String getCaptcha() {
    return captcha;
  }

  public void setCaptcha(String captcha) {
    this.captcha = captcha;
  }

  public RetrieveUseridRequest language(String language) {
    this.language = language;
    return this;
  }

  /**
   * Get language
   *
   * @return language
   **/
  @ApiModelProperty(value = "")
  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RetrieveUseridRequest retrieveUseridRequest = (RetrieveUseridRequest) o;
    // details is compared by RetrieveUseridRequestDetails.equals, so two requests with separate
    // details objects holding the same corporateId and email are equal here.
    return Objects.equals(this.details, retrieveUseridRequest.details) &&
        Objects.equals(this.captcha, retrieveUseridRequest.captcha) &&
        Objects.equals(this.language, retrieveUseridRequest.language);
  }

  @Override
  public int hashCode() {
    return Objects.hash(details, captcha, language);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RetrieveUseridRequest {\n");
    // The nested details prints over several lines; toIndentedString shifts its inner lines four
    // spaces right so they nest under this label.
    sb.append("    details: ").append(toIndentedString(details)).append("\n");
    sb.append("    captcha: ").append(toIndentedString(captcha)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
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
