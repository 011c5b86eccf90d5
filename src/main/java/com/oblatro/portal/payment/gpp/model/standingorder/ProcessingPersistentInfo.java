/*
 * Wraps a single template name, bound from the JSON field TemplateName, and serves as the
 * processing part of a PaymentInitiationRequest. equals, hashCode and toString use only that name,
 * and NON_EMPTY leaves it out of the JSON when it is null or empty.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Processing Persistent Info
 */
@ApiModel(description = "Processing Persistent Info")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ProcessingPersistentInfo {
  @JsonProperty("TemplateName")
  private String templateName = null;

  /**
   * Returns this so it can be used inline, e.g. new ProcessingPersistentInfo().templateName("T").
   */
  public ProcessingPersistentInfo templateName(String templateName) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProcessingPersistentInfo processingPersistentInfo = (ProcessingPersistentInfo) o;
    // Two instances with the same name, or both with no name, are equal.
    return Objects.equals(this.templateName, processingPersistentInfo.templateName);
  }

  @Override
  public int hashCode() {
    // Hashes only the name, matching equals.
    return Objects.hash(templateName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProcessingPersistentInfo {\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // An unset name prints as the text null.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
