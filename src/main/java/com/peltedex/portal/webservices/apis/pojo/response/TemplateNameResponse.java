/*
 * Carries a product code and a template name alongside a response string and an error message. All
 * four are plain properties that stay null until set, and this class does not check them against
 * each other.
 */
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

}
