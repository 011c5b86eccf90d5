/*
 * Describes one failed field check for the causesRest list of ErrorResponseForRestAPI: the field
 * name, its rejected value, a title and a description, plus userLanguageTitle and titleKey
 * strings. All six are nullable and mapped to JSON by Jackson under the same names. The class
 * repeats ValidationFailure's four properties and adds the two extra strings. The two classes are
 * not related by inheritance, so converting one to the other means copying each field. Values are
 * set through chainable methods, setters or the five-argument constructor, and equals, hashCode
 * and toString use all six fields.
 */
package com.peltedex.openapi.model.exceptions.internal;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ValidationFailureForRestAPI
 */
@Validated
public class ValidationFailureForRestAPI {
  @JsonProperty("field")
  private String field = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("fieldValue")
  private String fieldValue = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * Held separately from title, so a failure can carry both values at once; nothing here ties
   * their contents together.
   */
  @JsonProperty("userLanguageTitle")
  private String userLanguageTitle = null;

  @JsonProperty("titleKey")
  private String titleKey = null;

  public ValidationFailureForRestAPI field(String field) {
    this.field = field;
    return this;
  }

  /**
   * Get field
   *
   * @return field
   **/
  @ApiModelProperty(value = "")
  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public ValidationFailureForRestAPI title(String title) {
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

  public ValidationFailureForRestAPI fieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
    return this;
  }

  /**
   * Get fieldValue
   *
   * @return fieldValue
   **/
  @ApiModelProperty(value = "")
  public String getFieldValue() {
    return fieldValue;
  }

  public void setFieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
  }

  public ValidationFailureForRestAPI description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public ValidationFailureForRestAPI userLanguageTitle(String userLanguageTitle) {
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

  public ValidationFailureForRestAPI titleKey(String titleKey) {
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

  /**
   * Leaves all six fields null and lets Jackson create the object before filling it from JSON.
   */
  public ValidationFailureForRestAPI() {
    super();
  }

  /**
   * Fills five of the six fields; description stays null unless it is set later through
   * description or setDescription. The parameter order is title, field, fieldValue,
   * userLanguageTitle, titleKey, which differs from the field order in the class, so swapping two
   * of these same-typed strings still compiles.
   */
  public ValidationFailureForRestAPI(String title, String field, String fieldValue, String userLanguageTitle,
      String titleKey) {
    this.title = title;
    this.field = field;
    this.fieldValue = fieldValue;
    this.userLanguageTitle = userLanguageTitle;
    this.titleKey = titleKey;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ValidationFailureForRestAPI validationFailureForRestAPI = (ValidationFailureForRestAPI) o;
    // Two failures are equal only when all six strings match pairwise, with null matching null.
    // For example, the same field and value with different titleKey values compare unequal.
    return Objects.equals(this.field, validationFailureForRestAPI.field) &&
        Objects.equals(this.title, validationFailureForRestAPI.title) &&
        Objects.equals(this.fieldValue, validationFailureForRestAPI.fieldValue) &&
        Objects.equals(this.description, validationFailureForRestAPI.description) &&
        Objects.equals(this.userLanguageTitle, validationFailureForRestAPI.userLanguageTitle) &&
        Objects.equals(this.titleKey, validationFailureForRestAPI.titleKey);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, which keeps hash-based collections of failures
    // consistent.
    return Objects.hash(field, title, fieldValue, description, userLanguageTitle, titleKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ValidationFailureForRestAPI {\n");
    sb.append("    field: ").append(toIndentedString(field)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    fieldValue: ").append(toIndentedString(fieldValue)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    userLanguageTitle: ").append(toIndentedString(userLanguageTitle)).append("\n");
    sb.append("    titleKey: ").append(toIndentedString(titleKey)).append("\n");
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
