/*
 * Wraps one MessageResponseForRestAPI object under the JSON key messageResponseForRestAPI, so a
 * response body carries it as a single nested property. The fluent method supports chained
 * building. equals, hashCode and toString all delegate to the wrapped object, so their behaviour
 * follows that type's own methods.
 */
package com.peltedex.internal.api.genericproduct.model.genericdeletemodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * GenericDeleteTemplateResponse
 */
@Validated
public class GenericDeleteTemplateResponse {
  @JsonProperty("messageResponseForRestAPI")
  private MessageResponseForRestAPI messageResponseForRestAPI = null;

  /**
   * Returns this, allowing new GenericDeleteTemplateResponse().messageResponseForRestAPI(msg) in a
   * single expression.
   */
  public GenericDeleteTemplateResponse messageResponseForRestAPI(MessageResponseForRestAPI messageResponseForRestAPI) {
    this.messageResponseForRestAPI = messageResponseForRestAPI;
    return this;
  }

  /**
   * Get messageResponseForRestAPI
   *
   * @return messageResponseForRestAPI
   **/
  @ApiModelProperty(value = "")
  public MessageResponseForRestAPI getMessageResponseForRestAPI() {
    return messageResponseForRestAPI;
  }

  public void setMessageResponseForRestAPI(MessageResponseForRestAPI messageResponseForRestAPI) {
    this.messageResponseForRestAPI = messageResponseForRestAPI;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenericDeleteTemplateResponse genericDeleteTemplateResponse = (GenericDeleteTemplateResponse) o;
    // Null-safe: a wrapper with no message equals another with no message. Otherwise the result is
    // whatever MessageResponseForRestAPI.equals returns.
    return Objects.equals(this.messageResponseForRestAPI, genericDeleteTemplateResponse.messageResponseForRestAPI);
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageResponseForRestAPI);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GenericDeleteTemplateResponse {\n");
    // toIndentedString shifts every further line of the nested object's text right by four spaces
    // so it sits inside this block's braces.
    sb.append("    messageResponseForRestAPI: ").append(toIndentedString(messageResponseForRestAPI)).append("\n");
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
