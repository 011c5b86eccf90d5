/*
 * Returns the html of a generic widget under the JSON key content. The one field is set through
 * setContent or the chaining content method, and equals, hashCode and toString are all based on
 * it.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * GenericWidgetResponse
 */
@ApiModel(description = "Content of a generic widget.")
@Validated

public class GenericWidgetResponse {
  @JsonProperty("content")
  private String content = null;

  /**
   * Returns this so the content can be set while the object is built, as in new
   * GenericWidgetResponse().content(html).
   */
  public GenericWidgetResponse content(String content) {
    this.content = content;
    return this;
  }

  /**
   * Html content of the widget
   * @return content
   **/
  @ApiModelProperty(value = "Html content of the widget")
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenericWidgetResponse genericWidgetResponse = (GenericWidgetResponse) o;
    // Two widgets are equal when their contents are the same text or both are null.
    return Objects.equals(this.content, genericWidgetResponse.content);
  }

  @Override
  public int hashCode() {
    return Objects.hash(content);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GenericWidgetResponse {\n");
    
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Html that contains line breaks keeps its later lines indented by four spaces inside the
    // printed braces.
    return o.toString().replace("\n", "\n    ");
  }
}
