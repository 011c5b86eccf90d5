/*
 * Forms the body of an error reply: a numeric status, several title and message texts, the user's
 * language, and a list of per-field ValidationFailure entries. Each member has a fluent method
 * that returns this, a getter and a setter, and Jackson maps each one under a matching JSON name.
 * The failure list starts null and is created only by the first addValidationFailureItem call,
 * which the two-argument addFieldValidationFailures also goes through. validationFailure and
 * setValidationFailure replace the whole list reference with the caller's own list object. equals,
 * hashCode and toString compare and print only the ten members declared in this class.
 */
package com.peltedex.openapi.model.validation.internal;

import com.peltedex.openapi.model.exceptions.BaseErrorResponse;
import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.ValidationFailure;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponsesForRestAPI
 */
@Validated
public class ErrorResponsesForRestAPI extends BaseErrorResponse {
  /**
   * Null until the first item is added or a list is set; the getter returns this same list object,
   * so changes made through it show in the response.
   */
  @JsonProperty("validationFailure")
  private List<ValidationFailure> validationFailure = null;

  @JsonProperty("titleKey")
  private String titleKey = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * A primitive, so it reads 0 until set and can never be null, unlike the other members.
   */
  @JsonProperty("status")
  private int status;

  @JsonProperty("userLanguage")
  private String userLanguage = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("detail")
  private String detail = null;

  @JsonProperty("userLanguageTitle")
  private String userLanguageTitle = null;

  /**
   * A plain string member that shares its name with the two-argument method further down; the
   * one-argument fluent method sets only this string and never touches the failure list.
   */
  @JsonProperty("addFieldValidationFailures")
  private String addFieldValidationFailures = null;

  public ErrorResponsesForRestAPI validationFailure(List<ValidationFailure> validationFailure) {
    this.validationFailure = validationFailure;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so a response with no failures keeps a null list.
   * Later calls append in call order, and duplicates and null items are kept. If a list was set
   * from outside, items go into that caller's list, which then must support add.
   */
  public ErrorResponsesForRestAPI addValidationFailureItem(ValidationFailure validationFailureItem) {
    if (this.validationFailure == null) {
      this.validationFailure = new ArrayList<>();
    }
    this.validationFailure.add(validationFailureItem);
    return this;
  }

  /**
   * Get validationFailure
   *
   * @return validationFailure
   **/
  @ApiModelProperty(value = "")
  public List<ValidationFailure> getValidationFailure() {
    return validationFailure;
  }

  /**
   * Replaces the list reference outright, discarding any items added before; passing null brings
   * back the lazy creation in addValidationFailureItem.
   */
  public void setValidationFailure(List<ValidationFailure> validationFailure) {
    this.validationFailure = validationFailure;
  }

  public ErrorResponsesForRestAPI titleKey(String titleKey) {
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

  public ErrorResponsesForRestAPI message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public ErrorResponsesForRestAPI status(int status) {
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

  public ErrorResponsesForRestAPI userLanguage(String userLanguage) {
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

  public ErrorResponsesForRestAPI type(String type) {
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

  public ErrorResponsesForRestAPI title(String title) {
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

  public ErrorResponsesForRestAPI detail(String detail) {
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

  public ErrorResponsesForRestAPI userLanguageTitle(String userLanguageTitle) {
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

  public ErrorResponsesForRestAPI addFieldValidationFailures(String addFieldValidationFailures) {
    this.addFieldValidationFailures = addFieldValidationFailures;
    return this;
  }

  /**
   * Get addFieldValidationFailures
   *
   * @return addFieldValidationFailures
   **/
  @ApiModelProperty(value = "")
  public String getAddFieldValidationFailures() {
    return addFieldValidationFailures;
  }

  public void setAddFieldValidationFailures(String addFieldValidationFailures) {
    this.addFieldValidationFailures = addFieldValidationFailures;
  }

  /**
   * Adds a validation failure for the given field to this error.
   *
   * @param field the name of the field that failed
   * @param description the failure description
   */
  public void addFieldValidationFailures(String field, String description) {
    // Builds a failure with only field and description set and appends it through
    // addValidationFailureItem. For example, ("amount", "MUST_NOT_BE_BLANK") adds one entry whose
    // title and fieldValue are null.
    addValidationFailureItem(new ValidationFailure(field, description));
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponsesForRestAPI errorResponsesForRestAPI = (ErrorResponsesForRestAPI) o;
    // Objects.equals boxes both int statuses, so it compares their numbers. The lists are compared
    // element by element through ValidationFailure.equals, so order matters.
    return Objects.equals(this.validationFailure, errorResponsesForRestAPI.validationFailure) &&
        Objects.equals(this.titleKey, errorResponsesForRestAPI.titleKey) &&
        Objects.equals(this.message, errorResponsesForRestAPI.message) &&
        Objects.equals(this.status, errorResponsesForRestAPI.status) &&
        Objects.equals(this.userLanguage, errorResponsesForRestAPI.userLanguage) &&
        Objects.equals(this.type, errorResponsesForRestAPI.type) &&
        Objects.equals(this.title, errorResponsesForRestAPI.title) &&
        Objects.equals(this.detail, errorResponsesForRestAPI.detail) &&
        Objects.equals(this.userLanguageTitle, errorResponsesForRestAPI.userLanguageTitle) &&
        Objects.equals(this.addFieldValidationFailures, errorResponsesForRestAPI.addFieldValidationFailures);
  }

  @Override
  public int hashCode() {
    // Uses the same ten members as equals, which keeps equal responses at equal hash codes; the
    // list's hash depends on its elements and their order.
    return Objects.hash(validationFailure, titleKey, message, status, userLanguage, type, title, detail, userLanguageTitle, addFieldValidationFailures);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponsesForRestAPI {\n");
    sb.append("    validationFailure: ").append(toIndentedString(validationFailure)).append("\n");
    sb.append("    titleKey: ").append(toIndentedString(titleKey)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // status is passed in as a boxed Integer, so it always prints as a number, 0 when never set,
    // never as "null".
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
    sb.append("    userLanguageTitle: ").append(toIndentedString(userLanguageTitle)).append("\n");
    sb.append("    addFieldValidationFailures: ").append(toIndentedString(addFieldValidationFailures)).append("\n");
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
    // Example: a nested ValidationFailure whose text spans lines has every line after the first
    // pushed 4 spaces right, so it sits under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
