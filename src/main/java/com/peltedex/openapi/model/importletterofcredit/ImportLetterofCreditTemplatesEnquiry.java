/*
 * Describes one saved import letter of credit template as a mutable bean that Jackson maps to and
 * from JSON, carrying the owning entity's code and name, the template's name and description, and
 * its creation time. Each property is set either through a fluent method that returns the same
 * instance for chaining or through a plain setter, and its limits are declared on the getter.
 * equals, hashCode and toString cover the same five fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Import letter of credit templates
 */
@ApiModel(description = "Import letter of credit templates")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ImportLetterofCreditTemplatesEnquiry   {
  /**
   * Fields start as null and stay null when the JSON omits them. NON_EMPTY then leaves null or
   * empty-string fields out of the serialized output.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("templateName")
  private String templateName = null;

  @JsonProperty("templateDescription")
  private String templateDescription = null;

  @JsonProperty("creationDate")
  private String creationDate = null;

  /**
   * Returns this after assigning, so several fluent calls can be chained on one new instance. The
   * effect on the field is the same as calling the setter.
   */
  public ImportLetterofCreditTemplatesEnquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the applicant entity
   * @return entityShortName
   **/
  
  @ApiModelProperty(example = "ACG", value = "The short code for the applicant entity")
  
    @Size(max=35)
  public String getEntityShortName() {
    // The @Size(max=35) check applies only when a value is present: null passes, and a
    // 36-character code fails with the validator's default message.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ImportLetterofCreditTemplatesEnquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * The full name of the applicant entity
   * @return entityName
   **/
  
  @ApiModelProperty(example = "Acme Gadgets Corporation", value = "The full name of the applicant entity")
  
    @Size(max=35)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ImportLetterofCreditTemplatesEnquiry templateName(String templateName) {
    this.templateName = templateName;
    return this;
  }

  /**
   * The unique template name given by the customer. If the template name is same as an existing one, then the system should throw an error. If the unique name is given, it will create a new template
   * @return templateName
   **/
  
  @ApiModelProperty(example = "123456", value = "The unique template name given by the customer. If the template name is same as an existing one, then the system should throw an error. If the unique name is given, it will create a new template")
  
    @Size(max=20)
  public String getTemplateName() {
    // Only the length is checked here, and the uniqueness the description mentions is not looked
    // at in this class. For example, "123456" has 6 characters, so it passes the 20-character
    // limit.
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public ImportLetterofCreditTemplatesEnquiry templateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
    return this;
  }

  /**
   * The description of the template given by the customer
   * @return templateDescription
   **/
  
  @ApiModelProperty(example = "123456", value = "The description of the template given by the customer")
  
    @Size(max=200)
  public String getTemplateDescription() {
    // The description allows up to 200 characters, ten times the name's limit. An empty string
    // passes @Size, but NON_EMPTY leaves it out of the JSON output.
    return templateDescription;
  }

  public void setTemplateDescription(String templateDescription) {
    this.templateDescription = templateDescription;
  }

  public ImportLetterofCreditTemplatesEnquiry creationDate(String creationDate) {
    this.creationDate = creationDate;
    return this;
  }

  /**
   * Date on which the letter of credit template was created by the applicant, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ
   * @return creationDate
   **/
  
  @ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the letter of credit template was created by the applicant, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ")
  
    @Valid
  public String getCreationDate() {
    // The creation time stays a raw string. Nothing in this class parses it or checks it against
    // the ISO 8601 form named in the description.
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }


  /**
   * Uses getClass for the type check, so subclass instances are never equal to this class. The
   * five fields are compared with Objects.equals, which is null-safe.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterofCreditTemplatesEnquiry importLetterofCreditTemplatesEnquiry = (ImportLetterofCreditTemplatesEnquiry) o;
    return Objects.equals(this.entityShortName, importLetterofCreditTemplatesEnquiry.entityShortName) &&
        Objects.equals(this.entityName, importLetterofCreditTemplatesEnquiry.entityName) &&
        Objects.equals(this.templateName, importLetterofCreditTemplatesEnquiry.templateName) &&
        Objects.equals(this.templateDescription, importLetterofCreditTemplatesEnquiry.templateDescription) &&
        Objects.equals(this.creationDate, importLetterofCreditTemplatesEnquiry.creationDate);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, keeping equal instances' hash codes identical.
    // Null fields contribute 0.
    return Objects.hash(entityShortName, entityName, templateName, templateDescription, creationDate);
  }

  /**
   * Produces a readable multi-line dump with one line per field. Null values appear as the word
   * null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterofCreditTemplatesEnquiry {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("    templateDescription: ").append(toIndentedString(templateDescription)).append("\n");
    sb.append("    creationDate: ").append(toIndentedString(creationDate)).append("\n");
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
    // Pushes each line after the first four spaces to the right so nested multi-line values stay
    // aligned, e.g. "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
