package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * TemplateNameResponse
 */
public class TemplateNameResponse {
  private String errorMessage;

  private String productCode;

  private String templateName;

  private String response;

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public String getResponse() {
    return response;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TemplateNameResponse templateNameResponse = (TemplateNameResponse) o;
    return Objects.equals(this.errorMessage, templateNameResponse.errorMessage) &&
        Objects.equals(this.productCode, templateNameResponse.productCode) &&
        Objects.equals(this.templateName, templateNameResponse.templateName) &&
        Objects.equals(this.response, templateNameResponse.response);
  }

  @Override
  public int hashCode() {
    return Objects.hash(errorMessage, productCode, templateName, response);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TemplateNameResponse {\n");
    sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("    response: ").append(toIndentedString(response)).append("\n");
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
