/*
 * Holds seven string attributes of a clause, entityShortName, name, type, product, category,
 * description and content, each mapped by Jackson to a JSON key of the same name. Each has a plain
 * getter and setter plus a fluent method that returns this, so an instance can be built in one
 * chain. Two instances are equal only when all seven strings match, and hashCode and toString
 * cover the same seven fields in the same order. No field is parsed or checked; values pass
 * through exactly as received.
 */
package com.peltedex.internal.api.genericproduct.model.phrasesmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ClauseDetails
 */
@Validated
public class ClauseDetails {
  /**
   * All seven fields start null and remain null when their JSON key is missing, so any getter here
   * can return null.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("product")
  private String product = null;

  @JsonProperty("category")
  private String category = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * No length limit is applied to content here. If it holds line breaks, toString indents each
   * following line by four spaces.
   */
  @JsonProperty("content")
  private String content = null;

  /**
   * Returns this so calls chain, e.g. new ClauseDetails().name("n").type("t").content("c").
   */
  public ClauseDetails entityShortName(String entityShortName) {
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

  public ClauseDetails name(String name) {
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

  public ClauseDetails type(String type) {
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

  public ClauseDetails product(String product) {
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

  public ClauseDetails category(String category) {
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

  public ClauseDetails description(String description) {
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

  public ClauseDetails content(String content) {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClauseDetails clauseDetails = (ClauseDetails) o;
    // Each Objects.equals is null-safe, and the && chain stops at the first mismatch, so two
    // clauses that differ only in content are unequal.
    return Objects.equals(this.entityShortName, clauseDetails.entityShortName) &&
        Objects.equals(this.name, clauseDetails.name) &&
        Objects.equals(this.type, clauseDetails.type) &&
        Objects.equals(this.product, clauseDetails.product) &&
        Objects.equals(this.category, clauseDetails.category) &&
        Objects.equals(this.description, clauseDetails.description) &&
        Objects.equals(this.content, clauseDetails.content);
  }

  @Override
  public int hashCode() {
    // Keep this field list identical to the one in equals: a field hashed here but not compared
    // there would let equal clauses hash differently.
    return Objects.hash(entityShortName, name, type, product, category, description, content);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClauseDetails {\n");
    // Fields print in declaration order, one per line, each prefixed by four spaces, and a null
    // field prints as null.
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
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
    if (o == null) {
      return "null";
    }
    // A content of "l1\nl2" becomes "l1\n    l2", so l2 starts at the same column as the field
    // labels.
    return o.toString().replace("\n", "\n    ");
  }
}
