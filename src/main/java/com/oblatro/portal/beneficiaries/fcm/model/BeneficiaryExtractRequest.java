/*
 * Carries the inputs of a beneficiary extract as a Jackson-mapped bean: an output type, a report
 * code and a list of report parameters. Fluent methods set a field and return this for chaining,
 * while plain getters and setters serve bean-style frameworks. equals, hashCode and toString each
 * cover the same three fields.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Request to extract Bene information based on the Parameters provided.
 */
@ApiModel(description = "Request to extract Bene information based on the Parameters provided.")
@Validated
public class BeneficiaryExtractRequest {
  @JsonProperty("outputType")
  private OutputType outputType = null;

  @JsonProperty("reportCode")
  private String reportCode = null;

  @JsonProperty("reportParameters")
  @Valid
  private List<ReportParameterDetails> reportParameters = null;

  public BeneficiaryExtractRequest outputType(OutputType outputType) {
    this.outputType = outputType;
    return this;
  }

  /**
   * Get outputType
   * @return outputType
   **/
  @ApiModelProperty(value = "")

  @Valid
  public OutputType getOutputType() {
    return outputType;
  }

  public void setOutputType(OutputType outputType) {
    this.outputType = outputType;
  }

  public BeneficiaryExtractRequest reportCode(String reportCode) {
    this.reportCode = reportCode;
    return this;
  }

  /**
   * Get reportCode
   * @return reportCode
   **/
  @ApiModelProperty(value = "")
  @Size(max = 12)
  public String getReportCode() {
    // reportCode has only a max of 12 characters, so an empty or null code passes validation while
    // a 13-character one fails.
    return reportCode;
  }

  public void setReportCode(String reportCode) {
    this.reportCode = reportCode;
  }

  public BeneficiaryExtractRequest reportParameters(List<ReportParameterDetails> reportParameters) {
    this.reportParameters = reportParameters;
    return this;
  }

  /**
   * Creates the list lazily so items can be appended to a request whose list was never set. A list
   * supplied earlier through reportParameters or setReportParameters is appended to directly,
   * because it is kept by reference.
   */
  public BeneficiaryExtractRequest addReportParametersItem(ReportParameterDetails reportParametersItem) {
    if (this.reportParameters == null) {
      this.reportParameters = new ArrayList<ReportParameterDetails>();
    }
    this.reportParameters.add(reportParametersItem);
    return this;
  }

  /**
   * Get reportParameters
   * @return reportParameters
   **/
  @ApiModelProperty(value = "")
  @Valid
  public List<ReportParameterDetails> getReportParameters() {
    // Returns null until a list is set or an item is added, so callers must check before
    // iterating. @Valid makes a validator check each element.
    return reportParameters;
  }

  public void setReportParameters(List<ReportParameterDetails> reportParameters) {
    this.reportParameters = reportParameters;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares with getClass, so a subclass instance never equals a plain one. In the field
    // comparison below, a null reportParameters and an empty list are unequal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryExtractRequest beneficiaryExtractRequest = (BeneficiaryExtractRequest) o;
    return Objects.equals(this.outputType, beneficiaryExtractRequest.outputType) &&
        Objects.equals(this.reportCode, beneficiaryExtractRequest.reportCode) &&
        Objects.equals(this.reportParameters, beneficiaryExtractRequest.reportParameters);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal requests always get equal hash
    // codes.
    return Objects.hash(outputType, reportCode, reportParameters);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryExtractRequest {\n");

    sb.append("    outputType: ").append(toIndentedString(outputType)).append("\n");
    sb.append("    reportCode: ").append(toIndentedString(reportCode)).append("\n");
    sb.append("    reportParameters: ").append(toIndentedString(reportParameters)).append("\n");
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
    // Example: a parameter printing "class P {\n    k: v\n}" is shifted so that its inner line and
    // closing brace sit under the reportParameters label rather than at the left margin.
    return o.toString().replace("\n", "\n    ");
  }
}
