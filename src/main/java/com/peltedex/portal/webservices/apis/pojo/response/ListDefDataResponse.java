/*
 * Response model for a list of data records: a record count, the rows in a Rows object, a total
 * amount balance, language, a default day count and an expand setting for the filter section.
 * Values can be set through fluent methods that return this, so that calls chain, or through plain
 * setters. Swagger annotations document the fields, and @Valid on getRowDetails makes bean
 * validation cascade into the rows. equals, hashCode and toString each cover the same five fields,
 * and defaultDaysCount is left out of all three.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.portal.webservices.apis.pojo.Rows;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Data records")
@Validated
public class ListDefDataResponse {
  
  @JsonProperty("count")
  private Integer count = null;
  /**
   * Defaults to an empty string rather than null, so an unset value serializes as an empty string
   * instead of null.
   */
  @JsonProperty("expandFilterSection")
  private String expandFilterSection = "";

  @JsonProperty("language")
  private String language = null;

  @JsonProperty("totalAmountBalance")
  private String totalAmountBalance = null;

  @JsonProperty("rowDetails")
  private Rows rowDetails = null;
  
  @JsonProperty("defaultDaysCount")
  private String defaultDaysCount = null;
  
  /**
   * Returns this, so calls chain, for example new ListDefDataResponse().count(250).language("en").
   */
  public ListDefDataResponse count(Integer count) {
    this.count = count;
    return this;
  }

  /**
   * Writes the same field as setExpandFilterSection; the parameter name expandMode differs only in
   * the name.
   */
  public ListDefDataResponse expandFilterSection(String expandMode) {
    this.expandFilterSection = expandMode;
    return this;
  }
  /**
   * The number of records returned by ListDef framework
   * 
   * @return count
   **/
  @ApiModelProperty(example = "250", value = "The number of records returned by ListDef framework")

  public Integer getCount() {
    return count;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  public String getExpandFilterSection() {
	return expandFilterSection;
  }
	
  public void setExpandFilterSection(String expandFilterSection) {
	this.expandFilterSection = expandFilterSection;
  }

  public ListDefDataResponse language(String language) {
    this.language = language;
    return this;
  }

  @ApiModelProperty(example = "en",
      value = "The language for which the specific meta data record")

  public String getDefaultDaysCount() {
    return defaultDaysCount;
  }

  public void setDefaultDaysCount(String defaultDaysCount) {
    this.defaultDaysCount = defaultDaysCount;
  }
  
  /**
   * The language for which the specific meta data record
   * 
   * @return language
   **/
  @ApiModelProperty(example = "en",
      value = "The language for which the specific meta data record")
  public String getLanguage() {
    return language;
  }
  
  public void setLanguage(String language) {
    this.language = language;
  }

  public ListDefDataResponse rowDetails(Rows rowDetails) {
    this.rowDetails = rowDetails;
    return this;
  }

  /**
   * Get rowDetails
   * 
   * @return rowDetails
   **/
  @ApiModelProperty(value = "")
  @Valid
  public Rows getRowDetails() {
    return rowDetails;
  }

  public void setRowDetails(Rows rowDetails) {
    this.rowDetails = rowDetails;
  }

  public ListDefDataResponse totalAmountBalance(String totalAmountBalance) {
    this.totalAmountBalance = totalAmountBalance;
    return this;
  }

  /**
   * Total amount calculation for the specific rowDetails
   * 
   * @return totalAmountBalance
   **/
  @ApiModelProperty(example = "",
      value = "Total amount calculation for the specific rowDetails")

  public String getTotalAmountBalance() {
    return totalAmountBalance;
  }

  public void setTotalAmountBalance(String totalAmountBalance) {
    this.totalAmountBalance = totalAmountBalance;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals a plain ListDefDataResponse, which keeps equals symmetric.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    ListDefDataResponse listDefDataResponse = (ListDefDataResponse) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal. A difference
    // in defaultDaysCount alone does not make them unequal.
    return Objects.equals(this.count, listDefDataResponse.count)
        && Objects.equals(this.language, listDefDataResponse.language)
        && Objects.equals(this.rowDetails, listDefDataResponse.rowDetails)
        && Objects.equals(this.totalAmountBalance,
            listDefDataResponse.totalAmountBalance)
        && Objects.equals(this.expandFilterSection,listDefDataResponse.expandFilterSection);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the five fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(count, language, rowDetails, totalAmountBalance,expandFilterSection);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ListDefDataResponse {\n");

    // Each value goes through toIndentedString, so a nested multi-line toString, such as that of
    // rowDetails, stays indented under its label.
    sb.append("    count: ").append(toIndentedString(count)).append("\n");
    sb.append("    language: ").append(toIndentedString(language))
        .append("\n");
    sb.append("    rowDetails: ").append(toIndentedString(rowDetails))
        .append("\n");
    sb.append("    totalAmountBalance: ")
        .append(toIndentedString(totalAmountBalance)).append("\n");
    sb.append("     expandFilterSection: ").append(toIndentedString(expandFilterSection)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints the word null instead of calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Only the breaks after the first line are indented. For example, "a\nb" becomes "a\n    b",
    // because the label already precedes the first line.
    return o.toString().replace("\n", "\n    ");
  }
}
