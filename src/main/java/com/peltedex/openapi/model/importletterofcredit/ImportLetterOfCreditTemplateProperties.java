/*
 * Holds two optional strings, a template's name and description. Jackson maps them to the
 * templateName and templateDescription keys and omits each one while it is null. The class
 * declares no validation constraints of its own, so any string, including an empty one, is
 * accepted. ImportLetterOfCreditTemplateResponse extends it, so these two keys can appear
 * alongside a messageResponse in that subclass's JSON. Values are set through chainable fluent
 * methods or plain setters.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Import letter of credit template properties
 */
@ApiModel(description = "Import letter of credit template properties")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportLetterOfCreditTemplateProperties  {
  @JsonProperty("templateName")
  private String templateName = null;

  @JsonProperty("templateDescription")
  private String templateDescription = null;

  public ImportLetterOfCreditTemplateProperties templateName(String templateName) {
    this.templateName = templateName;
    return this;
  }

  /**
   * Get templateName
   * @return templateName
  **/
  @ApiModelProperty(value = "")
  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  /**
   * Returns this, so a template can be built as new
   * ImportLetterOfCreditTemplateProperties().templateName(n).templateDescription(d).
   */
  public ImportLetterOfCreditTemplateProperties templateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
    return this;
  }

  /**
   * Get templateDescription
   * @return templateDescription
  **/
  @ApiModelProperty(value = "")
  public String getTemplateDescription() {
    return templateDescription;
  }

  public void setTemplateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditTemplateProperties importLetterOfCreditTemplateProperties = (ImportLetterOfCreditTemplateProperties) o;
    // Compares both strings with Objects.equals, so case matters and a null name equals only
    // another null name.
    return Objects.equals(this.templateName, importLetterOfCreditTemplateProperties.templateName) &&
        Objects.equals(this.templateDescription, importLetterOfCreditTemplateProperties.templateDescription);
  }

  @Override
  public int hashCode() {
    return Objects.hash(templateName, templateDescription);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditTemplateProperties {\n");
    
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("    templateDescription: ").append(toIndentedString(templateDescription)).append("\n");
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
    // A description that contains a newline gets four spaces after each break, keeping its later
    // lines indented under the field label. A single-line string passes through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
