/*
 * Holds an error body with eight properties: type, title, detail, an int status, three further
 * strings named titleKey, userLanguage and userLanguageTitle, and a list of
 * ValidationFailureForRestAPI entries under the JSON property causesRest. Every property is a
 * plain field that Jackson maps to JSON by the name on it. Each is set through a chainable method
 * or a setter and read back unchanged by its getter. No method adds a single cause, so the list
 * must be built and passed in whole. equals, hashCode and toString all use the same eight fields.
 */
package com.peltedex.openapi.model.exceptions.internal;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponseForRestAPI
 */
@Validated
public class ErrorResponseForRestAPI {
  @JsonProperty("titleKey")
  private String titleKey = null;

  /**
   * A primitive int, so it reads 0 until it is set and is never null in JSON output.
   */
  @JsonProperty("status")
  private int status;

  @JsonProperty("detail")
  private String detail = null;

  /**
   * Named causesRest in both Java and JSON, so a client that reads causes from ErrorResponse finds
   * this list under a different key.
   */
  @JsonProperty("causesRest")
  private List<ValidationFailureForRestAPI> causesRest = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("userLanguage")
  private String userLanguage = null;

  @JsonProperty("userLanguageTitle")
  private String userLanguageTitle = null;

  public ErrorResponseForRestAPI titleKey(String titleKey) {
    this.titleKey = titleKey;
    return this;
  }

  /**
   * Get titleKey
   *
   * @return titleKey
   **/
  @ApiModelProperty(value = "")
  public String getTitleKey() {
    return titleKey;
  }

  public void setTitleKey(String titleKey) {
    this.titleKey = titleKey;
  }

  public ErrorResponseForRestAPI status(int status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public ErrorResponseForRestAPI detail(String detail) {
    this.detail = detail;
    return this;
  }

  /**
   * Get detail
   *
   * @return detail
   **/
  @ApiModelProperty(value = "")
  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  /**
   * Keeps the caller's list itself. Since there is no method to add one entry, callers either
   * append to that list or pass a new one, and changes to it show up in this response.
   */
  public ErrorResponseForRestAPI causesRest(List<ValidationFailureForRestAPI> causesRest) {
    this.causesRest = causesRest;
    return this;
  }

  /**
   * Get causesRest
   *
   * @return causesRest
   **/
  @ApiModelProperty(value = "")
  public List<ValidationFailureForRestAPI> getCausesRest() {
    return causesRest;
  }

  public void setCausesRest(List<ValidationFailureForRestAPI> causesRest) {
    this.causesRest = causesRest;
  }

  public ErrorResponseForRestAPI type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ErrorResponseForRestAPI title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Get title
   *
   * @return title
   **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ErrorResponseForRestAPI userLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
    return this;
  }

  /**
   * Get userLanguage
   *
   * @return userLanguage
   **/
  @ApiModelProperty(value = "")
  public String getUserLanguage() {
    return userLanguage;
  }

  public void setUserLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
  }

  public ErrorResponseForRestAPI userLanguageTitle(String userLanguageTitle) {
    this.userLanguageTitle = userLanguageTitle;
    return this;
  }

  /**
   * Get userLanguageTitle
   *
   * @return userLanguageTitle
   **/
  @ApiModelProperty(value = "")
  public String getUserLanguageTitle() {
    return userLanguageTitle;
  }

  public void setUserLanguageTitle(String userLanguageTitle) {
    this.userLanguageTitle = userLanguageTitle;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponseForRestAPI errorResponseForRestAPI = (ErrorResponseForRestAPI) o;
    // Compares all eight fields; status is boxed for Objects.equals. causesRest compares entry by
    // entry in order, so the same failures in a different order make the responses unequal.
    return Objects.equals(this.titleKey, errorResponseForRestAPI.titleKey) &&
        Objects.equals(this.status, errorResponseForRestAPI.status) &&
        Objects.equals(this.detail, errorResponseForRestAPI.detail) &&
        Objects.equals(this.causesRest, errorResponseForRestAPI.causesRest) &&
        Objects.equals(this.type, errorResponseForRestAPI.type) &&
        Objects.equals(this.title, errorResponseForRestAPI.title) &&
        Objects.equals(this.userLanguage, errorResponseForRestAPI.userLanguage) &&
        Objects.equals(this.userLanguageTitle, errorResponseForRestAPI.userLanguageTitle);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals, so equal responses share a hash code.
    return Objects.hash(titleKey, status, detail, causesRest, type, title, userLanguage, userLanguageTitle);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponseForRestAPI {\n");
    sb.append("    titleKey: ").append(toIndentedString(titleKey)).append("\n");
    // The int status is boxed to Integer on its way into toIndentedString, so it prints as its
    // digits and never as null.
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
    // Each nested ValidationFailureForRestAPI prints over several lines. toIndentedString shifts
    // every line after the first four spaces to the right so they nest under this label.
    sb.append("    causesRest: ").append(toIndentedString(causesRest)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
    sb.append("    userLanguageTitle: ").append(toIndentedString(userLanguageTitle)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the word null instead of failing on a toString call.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
