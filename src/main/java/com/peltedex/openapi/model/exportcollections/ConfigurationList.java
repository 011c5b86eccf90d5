/*
 * Describes the limits configured for export collections: how many files may be attached, which
 * extensions and what size each file may have, how long reference, name and address fields may be,
 * and the incoterm entries. Jackson maps each field by its @JsonProperty name and skips null
 * values and empty lists on output; the @Min/@Max ranges on the getters apply only when the bean
 * is validated, and a null value passes them. The two list fields start null and are created by
 * the add...Item methods on first use, while the list setters and getters hand over the list
 * object itself. equals, hashCode and toString all use all eleven fields.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * Export collection configuration
 */
@ApiModel(description = "Export collection configuration")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ConfigurationList {
  

  /**
   * Null until set; when present, validation accepts 0 through 20, so 0 passes but -1 and 21 do
   * not.
   */
  @JsonProperty("maxAttachments")
  private Integer maxAttachments = null;

  /**
   * Stays null until set or until the first addAllowedFileExtensionsItem call; while null or empty
   * it is left out of the JSON.
   */
  @JsonProperty("allowedFileExtensions")
  @Valid
  private List<String> allowedFileExtensions = null;

  /**
   * The JSON name is "maxfileSize" with a lower-case f, and Jackson matches names case-sensitively
   * by default, so input must use that exact spelling to fill this field.
   */
  @JsonProperty("maxfileSize")
  private Integer maxfileSize = null;

  @JsonProperty("customerReferenceLength")
  private Integer customerReferenceLength = null;

  @JsonProperty("nameLength")
  private Integer nameLength = null;

  @JsonProperty("line1AddressLength")
  private Integer line1AddressLength = null;

  @JsonProperty("line2AddressLength")
  private Integer line2AddressLength = null;

  @JsonProperty("line3AddressLength")
  private Integer line3AddressLength = null;

  @JsonProperty("line4AddressLength")
  private Integer line4AddressLength = null;

  /**
   * Only its own 1 to 1024 range is checked here; nothing in this class relates it to nameLength
   * or the four line lengths.
   */
  @JsonProperty("nameAndAddressMaxLength")
  private Integer nameAndAddressMaxLength = null;

  /**
   * Null until set or until the first addIncoTermsItem call; null and empty are both omitted from
   * output.
   */
  @JsonProperty("incoTerms")
  @Valid
  private List<IncoTermsConfigurations> incoTerms = null;

  /**
   * Returns this like the other fluent methods, e.g. new
   * ConfigurationList().maxAttachments(5).maxfileSize(1048576).
   */
  public ConfigurationList maxAttachments(Integer maxAttachments) {
    this.maxAttachments = maxAttachments;
    return this;
  }

  /**
   * The maximum number of file attachments possible
   * minimum: 0
   * maximum: 20
   * @return maxAttachments
  **/
  @ApiModelProperty(example = "5", value = "The maximum number of file attachments possible")
  @Min(0)@Max(20)
  public Integer getMaxAttachments() {
    // The range is enforced by @Min/@Max only at validation time; the setters store any Integer,
    // including negatives.
    return maxAttachments;
  }

  public void setMaxAttachments(Integer maxAttachments) {
    this.maxAttachments = maxAttachments;
  }

  /**
   * Stores the caller's list reference itself, so later changes the caller makes to that list show
   * up here, and an unmodifiable list makes addAllowedFileExtensionsItem throw
   * UnsupportedOperationException.
   */
  public ConfigurationList allowedFileExtensions(List<String> allowedFileExtensions) {
    this.allowedFileExtensions = allowedFileExtensions;
    return this;
  }

  public ConfigurationList addAllowedFileExtensionsItem(String allowedFileExtensionsItem) {
    // Creates the list on first use so items can be added without calling a setter first;
    // duplicates are not filtered, so adding "pdf" twice stores it twice.
    if (this.allowedFileExtensions == null) {
      this.allowedFileExtensions = new ArrayList<String>();
    }
    this.allowedFileExtensions.add(allowedFileExtensionsItem);
    return this;
  }

  /**
   * Allowed file extensions
   * @return allowedFileExtensions
  **/
  @ApiModelProperty(value = "Allowed file extensions")
  public List<String> getAllowedFileExtensions() {
    // Returns the stored list itself, so adding to the result changes this object.
    return allowedFileExtensions;
  }

  public void setAllowedFileExtensions(List<String> allowedFileExtensions) {
    this.allowedFileExtensions = allowedFileExtensions;
  }

  public ConfigurationList maxfileSize(Integer maxfileSize) {
    this.maxfileSize = maxfileSize;
    return this;
  }

  /**
   * The maximum file size allowed per file for the upload in bytes as configured
   * minimum: 1
   * maximum: 10485760
   * @return maxfileSize
  **/
  @ApiModelProperty(example = "1048576", value = "The maximum file size allowed per file for the upload in bytes as configured")
  @Min(1)@Max(10485760)
  public Integer getMaxfileSize() {
    // Must lie between 1 and 10485760 bytes when present; 10485760 is 10 × 1048576, so the example
    // value 1048576 is a tenth of the maximum.
    return maxfileSize;
  }

  public void setMaxfileSize(Integer maxfileSize) {
    this.maxfileSize = maxfileSize;
  }

  public ConfigurationList customerReferenceLength(Integer customerReferenceLength) {
    this.customerReferenceLength = customerReferenceLength;
    return this;
  }

  /**
   * The maximum length of customer reference field configured
   * minimum: 1
   * maximum: 16
   * @return customerReferenceLength
  **/
  @ApiModelProperty(example = "16", value = "The maximum length of customer reference field configured")
  @Min(1)@Max(16)
  public Integer getCustomerReferenceLength() {
    // Accepted range is 1 to 16; the example 16 is the upper bound itself.
    return customerReferenceLength;
  }

  public void setCustomerReferenceLength(Integer customerReferenceLength) {
    this.customerReferenceLength = customerReferenceLength;
  }

  public ConfigurationList nameLength(Integer nameLength) {
    this.nameLength = nameLength;
    return this;
  }

  /**
   * The maximum length of name field configured
   * minimum: 1
   * maximum: 1024
   * @return nameLength
  **/
  @ApiModelProperty(example = "35", value = "The maximum length of name field configured")
  @Min(1)@Max(1024)
  public Integer getNameLength() {
    // Accepted range is 1 to 1024; the example 35 is well inside it.
    return nameLength;
  }

  public void setNameLength(Integer nameLength) {
    this.nameLength = nameLength;
  }

  public ConfigurationList line1AddressLength(Integer line1AddressLength) {
    this.line1AddressLength = line1AddressLength;
    return this;
  }

  /**
   * Max length allowed for line 1 address field as per configuration
   * minimum: 1
   * maximum: 1024
   * @return line1AddressLength
  **/
  @ApiModelProperty(example = "35", value = "Max length allowed for line 1 address field as per configuration")
  @Min(1)@Max(1024)
  public Integer getLine1AddressLength() {
    // Each of the four line lengths has its own 1 to 1024 range; e.g. 35 for each of four lines
    // plus a 35-character name adds to 175, under the 1024 example for nameAndAddressMaxLength,
    // though no code here performs that sum.
    return line1AddressLength;
  }

  public void setLine1AddressLength(Integer line1AddressLength) {
    this.line1AddressLength = line1AddressLength;
  }

  public ConfigurationList line2AddressLength(Integer line2AddressLength) {
    this.line2AddressLength = line2AddressLength;
    return this;
  }

  /**
   * Max length allowed for line 2 address field as per configuration
   * minimum: 1
   * maximum: 1024
   * @return line2AddressLength
  **/
  @ApiModelProperty(example = "35", value = "Max length allowed for line 2 address field as per configuration")
  @Min(1)@Max(1024)
  public Integer getLine2AddressLength() {
    return line2AddressLength;
  }

  public void setLine2AddressLength(Integer line2AddressLength) {
    this.line2AddressLength = line2AddressLength;
  }

  public ConfigurationList line3AddressLength(Integer line3AddressLength) {
    this.line3AddressLength = line3AddressLength;
    return this;
  }

  /**
   * Max length allowed for line 3 address field as per configuration
   * minimum: 1
   * maximum: 1024
   * @return line3AddressLength
  **/
  @ApiModelProperty(example = "35", value = "Max length allowed for line 3 address field as per configuration")
  @Min(1)@Max(1024)
  public Integer getLine3AddressLength() {
    return line3AddressLength;
  }

  public void setLine3AddressLength(Integer line3AddressLength) {
    this.line3AddressLength = line3AddressLength;
  }

  public ConfigurationList line4AddressLength(Integer line4AddressLength) {
    this.line4AddressLength = line4AddressLength;
    return this;
  }

  /**
   * Max length allowed for line 4 address field as per configuration
   * minimum: 1
   * maximum: 1024
   * @return line4AddressLength
  **/
  @ApiModelProperty(example = "35", value = "Max length allowed for line 4 address field as per configuration")
  @Min(1)@Max(1024)
  public Integer getLine4AddressLength() {
    return line4AddressLength;
  }

  public void setLine4AddressLength(Integer line4AddressLength) {
    this.line4AddressLength = line4AddressLength;
  }

  public ConfigurationList nameAndAddressMaxLength(Integer nameAndAddressMaxLength) {
    this.nameAndAddressMaxLength = nameAndAddressMaxLength;
    return this;
  }

  /**
   * The maximum sum of the size of name and address fields combined allowed
   * minimum: 1
   * maximum: 1024
   * @return nameAndAddressMaxLength
  **/
  @ApiModelProperty(example = "1024", value = "The maximum sum of the size of name and address fields combined allowed")
  @Min(1)@Max(1024)
  public Integer getNameAndAddressMaxLength() {
    // Has the same 1 to 1024 bounds as each single field, so one field may be allowed as many
    // characters as the combined maximum.
    return nameAndAddressMaxLength;
  }

  public void setNameAndAddressMaxLength(Integer nameAndAddressMaxLength) {
    this.nameAndAddressMaxLength = nameAndAddressMaxLength;
  }

  public ConfigurationList incoTerms(List<IncoTermsConfigurations> incoTerms) {
    this.incoTerms = incoTerms;
    return this;
  }

  /**
   * Same lazy creation as addAllowedFileExtensionsItem; a null item is added as is, since nothing
   * here checks it.
   */
  public ConfigurationList addIncoTermsItem(IncoTermsConfigurations incoTermsItem) {
    if (this.incoTerms == null) {
      this.incoTerms = new ArrayList<IncoTermsConfigurations>();
    }
    this.incoTerms.add(incoTermsItem);
    return this;
  }

  /**
   * The inco terms configured by the bank
   * @return incoTerms
  **/
  @ApiModelProperty(value = "The inco terms configured by the bank")
  @Valid
  public List<IncoTermsConfigurations> getIncoTerms() {
    // The list is returned directly, and @Valid on this getter cascades validation into each
    // IncoTermsConfigurations entry.
    return incoTerms;
  }

  public void setIncoTerms(List<IncoTermsConfigurations> incoTerms) {
    this.incoTerms = incoTerms;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConfigurationList configurationList = (ConfigurationList) o;
    // Lists compare element by element in order, so the same extensions in a different order make
    // two configurations unequal.
    return Objects.equals(this.maxAttachments, configurationList.maxAttachments) &&
        Objects.equals(this.allowedFileExtensions, configurationList.allowedFileExtensions) &&
        Objects.equals(this.maxfileSize, configurationList.maxfileSize) &&
        Objects.equals(this.customerReferenceLength, configurationList.customerReferenceLength) &&
        Objects.equals(this.nameLength, configurationList.nameLength) &&
        Objects.equals(this.line1AddressLength, configurationList.line1AddressLength) &&
        Objects.equals(this.line2AddressLength, configurationList.line2AddressLength) &&
        Objects.equals(this.line3AddressLength, configurationList.line3AddressLength) &&
        Objects.equals(this.line4AddressLength, configurationList.line4AddressLength) &&
        Objects.equals(this.nameAndAddressMaxLength, configurationList.nameAndAddressMaxLength) &&
        Objects.equals(this.incoTerms, configurationList.incoTerms);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields as equals; since the lists are shared and mutable, adding an
    // item changes the hash of an object already stored in a hash-based collection.
    return Objects.hash(maxAttachments, allowedFileExtensions, maxfileSize, customerReferenceLength, nameLength, line1AddressLength, line2AddressLength, line3AddressLength, line4AddressLength, nameAndAddressMaxLength, incoTerms);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConfigurationList {\n");
    
    sb.append("    maxAttachments: ").append(toIndentedString(maxAttachments)).append("\n");
    // A list such as an ArrayList prints on one line like "[pdf, jpg]", so toIndentedString leaves
    // it unchanged unless an element's text contains a line break.
    sb.append("    allowedFileExtensions: ").append(toIndentedString(allowedFileExtensions)).append("\n");
    sb.append("    maxfileSize: ").append(toIndentedString(maxfileSize)).append("\n");
    sb.append("    customerReferenceLength: ").append(toIndentedString(customerReferenceLength)).append("\n");
    sb.append("    nameLength: ").append(toIndentedString(nameLength)).append("\n");
    sb.append("    line1AddressLength: ").append(toIndentedString(line1AddressLength)).append("\n");
    sb.append("    line2AddressLength: ").append(toIndentedString(line2AddressLength)).append("\n");
    sb.append("    line3AddressLength: ").append(toIndentedString(line3AddressLength)).append("\n");
    sb.append("    line4AddressLength: ").append(toIndentedString(line4AddressLength)).append("\n");
    sb.append("    nameAndAddressMaxLength: ").append(toIndentedString(nameAndAddressMaxLength)).append("\n");
    // Each entry prints through its own toString inside the list brackets, and any line breaks in
    // that text get indented.
    sb.append("    incoTerms: ").append(toIndentedString(incoTerms)).append("\n");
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
    // Adds four spaces after each line break so nested text lines up under this block, turning
    // "a\nb" into "a\n    b"; null prints "null".
    return o.toString().replace("\n", "\n    ");
  }
}
