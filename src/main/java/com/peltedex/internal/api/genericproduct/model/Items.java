/*
 * Holds one text and verb pair as a JSON-mapped value object. NarrativeModel carries a list of
 * these, and equality, hashing and printing depend on both fields.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Items
 */
@Validated
public class Items {
  @JsonProperty("text")
  private String text = null;

  @JsonProperty("verb")
  private String verb = null;

  /**
   * Returns this so a pair can be built in one chain, e.g. new Items().text("t").verb("v").
   */
  public Items text(String text) {
    this.text = text;
    return this;
  }

  /**
   * Get text
   *
   * @return text
   **/
  @ApiModelProperty(value = "")
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Items verb(String verb) {
    this.verb = verb;
    return this;
  }

  /**
   * Get verb
   *
   * @return verb
   **/
  @ApiModelProperty(value = "")
  public String getVerb() {
    return verb;
  }

  public void setVerb(String verb) {
    this.verb = verb;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Items items = (Items) o;
    // Both fields must match, and null matches only null. List equality in NarrativeModel calls
    // this method for each element, so changing it changes when two narratives compare equal.
    return Objects.equals(this.text, items.text) &&
        Objects.equals(this.verb, items.verb);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal pairs always produce the same
    // hash.
    return Objects.hash(text, verb);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Items {\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("    verb: ").append(toIndentedString(verb)).append("\n");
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
