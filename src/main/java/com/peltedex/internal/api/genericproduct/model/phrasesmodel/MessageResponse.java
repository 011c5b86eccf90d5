/*
 * Holds nine optional strings that Jackson reads and writes under the JSON keys named in each
 * @JsonProperty, with Swagger annotations describing them for the API documentation. Each field
 * can be set in two ways: a fluent method that returns this, so calls chain into one expression,
 * or a bean-style setter that returns nothing. equals and hashCode both use all nine fields, so
 * instances with the same values compare equal and hash alike. toString lists every field through
 * toIndentedString.
 */
package com.peltedex.internal.api.genericproduct.model.phrasesmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MessageResponse
 */
@Validated
public class MessageResponse {
  /**
   * Every field starts as null, so a JSON body that lacks a key leaves that field null and its
   * getter returns null, not an empty string.
   */
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("clauseId")
  private String clauseId = null;

  @JsonProperty("category")
  private String category = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("product")
  private String product = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("content")
  private String content = null;

  /**
   * Assigns and returns this, so for example new MessageResponse().message(m).clauseId(c) builds
   * an instance in one expression; the other eight fluent methods work the same way.
   */
  public MessageResponse message(String message) {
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

  /**
   * Same assignment as the fluent message method but returns nothing, in the bean-setter form that
   * frameworks look for.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  public MessageResponse clauseId(String clauseId) {
    this.clauseId = clauseId;
    return this;
  }

  /**
   * Get clauseId
   *
   * @return clauseId
   **/
  @ApiModelProperty(value = "")
  public String getClauseId() {
    return clauseId;
  }

  public void setClauseId(String clauseId) {
    this.clauseId = clauseId;
  }

  public MessageResponse category(String category) {
    this.category = category;
    return this;
  }

  /**
   * Get category
   *
   * @return category
   **/
  @ApiModelProperty(value = "")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public MessageResponse entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public MessageResponse name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   *
   * @return name
   **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public MessageResponse type(String type) {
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

  public MessageResponse product(String product) {
    this.product = product;
    return this;
  }

  /**
   * Get product
   *
   * @return product
   **/
  @ApiModelProperty(value = "")
  public String getProduct() {
    return product;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public MessageResponse description(String description) {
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

  public MessageResponse content(String content) {
    this.content = content;
    return this;
  }

  /**
   * Get content
   *
   * @return content
   **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a MessageResponse, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessageResponse messageResponse = (MessageResponse) o;
    // Objects.equals treats two nulls as equal, so two instances where the same fields were never
    // set still compare equal.
    return Objects.equals(this.message, messageResponse.message) &&
        Objects.equals(this.clauseId, messageResponse.clauseId) &&
        Objects.equals(this.category, messageResponse.category) &&
        Objects.equals(this.entityShortName, messageResponse.entityShortName) &&
        Objects.equals(this.name, messageResponse.name) &&
        Objects.equals(this.type, messageResponse.type) &&
        Objects.equals(this.product, messageResponse.product) &&
        Objects.equals(this.description, messageResponse.description) &&
        Objects.equals(this.content, messageResponse.content);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the nine fields that equals compares, so equal instances always give equal
    // hash codes, as hash-based collections require.
    return Objects.hash(message, clauseId, category, entityShortName, name, type, product, description, content);
  }

  @Override
  public String toString() {
    // Builds a multi-line text with one indented line per field, in declaration order.
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    clauseId: ").append(toIndentedString(clauseId)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so that a value's own multi-line text lines up under
    // its field; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
