/*
 * Holds the limits that govern a letter of credit (narrative mode, attachment counts and sizes,
 * allowed file extensions, field lengths, amount decimals and address types) as a Jackson-mapped
 * value object. Every property has a getter and setter pair, and most also have a same-named
 * fluent method that returns this so calls can chain. The bean validation annotations on the
 * getters constrain ranges only when a validator is run over the object. The equals and hashCode
 * methods compare all fifteen fields, and toString builds an indented multi-line dump through
 * toIndentedString.
 */
package com.peltedex.openapi.model.importletterofcredit;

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
 * Letter of Credit configuration
 */
@ApiModel(description = "Letter of Credit configuration")
@Validated


public class ConfigurationList   {
  /**
   * This field starts at false rather than null, so a new object or JSON without this key reads
   * false, while an explicit JSON null still sets null through the setter.
   */
  @JsonProperty("swiftNarrative")
  private Boolean swiftNarrative = false;

  @JsonProperty("maxAttachments")
  private Integer maxAttachments = null;

  /**
   * This field has no initializer, so it is null until set, just like the explicitly nulled
   * fields, and its getter carries no range annotations.
   */
  @JsonProperty("maxMT700Attachments")
  private Integer maxMT700Attachments;

  @JsonProperty("allowedFileExtensions")
  @Valid
  private List<String> allowedFileExtensions = null;

  /**
   * This value is in bytes; the getter caps it at 10485760 (10 × 1024 × 1024), and the example
   * 1048576 is exactly 1024 × 1024.
   */
  @JsonProperty("maxfileSize")
  private Integer maxfileSize = null;

  @JsonProperty("customerReferenceLength")
  private Integer customerReferenceLength = null;

  /**
   * This is the number of digits allowed after the decimal point, from 0 to 3; for example, with 2
   * an amount such as 1250.75 fits but 1250.755 does not.
   */
  @JsonProperty("allowedDecimals")
  private Integer allowedDecimals = null;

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
   * This is a combined cap across name and address lines; with the example lengths (name 35 plus
   * four lines of 35), the sum is 175, well under the example cap of 1024.
   */
  @JsonProperty("nameAndAddressMaxLength")
  private Integer nameAndAddressMaxLength = null;

  @JsonProperty("namedPlaceLength")
  private Integer namedPlaceLength = null;

  @JsonProperty("addressType")
  @Valid
  private List<AddressTypes> addressType = null;

  /**
   * This method returns this so setup can chain, for example new
   * ConfigurationList().swiftNarrative(true).maxAttachments(5).
   */
  public ConfigurationList swiftNarrative(Boolean swiftNarrative) {
    this.swiftNarrative = swiftNarrative;
    return this;
  }

  /**
   * If Y, this will determine whether a total of 800 * 65 characters would be allowed in narrative fields. If N, the individual limit of 100 * 65 characters would be applicable for each narrative field. The following fields are valid for the swift narratives- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary
   * @return swiftNarrative
   **/
  @ApiModelProperty(value = "If Y, this will determine whether a total of 800 * 65 characters would be allowed in narrative fields. If N, the individual limit of 100 * 65 characters would be applicable for each narrative field. The following fields are valid for the swift narratives- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary")
  
  public Boolean isSwiftNarrative() {
    // The getter uses the is-prefix on a Boolean wrapper, and the @JsonProperty on the field fixes
    // the JSON key as swiftNarrative; it can return null if null was set explicitly.
    return swiftNarrative;
  }

  public void setSwiftNarrative(Boolean swiftNarrative) {
    this.swiftNarrative = swiftNarrative;
  }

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
  
@Min(0) @Max(20)   public Integer getMaxAttachments() {
    // This returns null when unset; the @Min(0) @Max(20) on this getter is where the range is
    // declared for validation.
    return maxAttachments;
  }

  public void setMaxAttachments(Integer maxAttachments) {
    this.maxAttachments = maxAttachments;
  }

  public Integer getMaxMT700Attachments() {
    return maxMT700Attachments;
  }

  public void setMaxMT700Attachments(Integer maxMT700Attachments) {
    this.maxMT700Attachments = maxMT700Attachments;
  }

  /**
   * This stores the caller's list reference itself, so later addAllowedFileExtensionsItem calls
   * append to that same list object.
   */
  public ConfigurationList allowedFileExtensions(List<String> allowedFileExtensions) {
    this.allowedFileExtensions = allowedFileExtensions;
    return this;
  }

  public ConfigurationList addAllowedFileExtensionsItem(String allowedFileExtensionsItem) {
    // The list is created lazily on the first add, so an object that never receives an item keeps
    // a null list and serializes it as null.
    if (this.allowedFileExtensions == null) {
      this.allowedFileExtensions = new ArrayList<String>();
    }
    // ArrayList accepts duplicates and nulls, so adding "pdf" twice leaves two entries and makes
    // the list unequal to one holding a single "pdf".
    this.allowedFileExtensions.add(allowedFileExtensionsItem);
    return this;
  }

  /**
   * Allowed file extensions
   * @return allowedFileExtensions
   **/
  @ApiModelProperty(value = "Allowed file extensions")
  
  public List<String> getAllowedFileExtensions() {
    // This returns the stored list itself, so edits made through it change this object's equals
    // and hashCode results.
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
   * The maximum file size allowed per file for the upload in bytes
   * minimum: 1
   * maximum: 10485760
   * @return maxfileSize
   **/
  @ApiModelProperty(example = "1048576", value = "The maximum file size allowed per file for the upload in bytes")
  
@Min(1) @Max(10485760)   public Integer getMaxfileSize() {
    // Any value from 1 to 10485760 passes validation; 0 fails, and a null value is not checked.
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
  
@Min(1) @Max(16)   public Integer getCustomerReferenceLength() {
    // The range is 1 to 16, so a configured reference length of 0 or 17 fails validation.
    return customerReferenceLength;
  }

  public void setCustomerReferenceLength(Integer customerReferenceLength) {
    this.customerReferenceLength = customerReferenceLength;
  }

  public ConfigurationList allowedDecimals(Integer allowedDecimals) {
    this.allowedDecimals = allowedDecimals;
    return this;
  }

  /**
   * The maximum length of digits after the decimals for amount field
   * minimum: 0
   * maximum: 3
   * @return allowedDecimals
   **/
  @ApiModelProperty(example = "2", value = "The maximum length of digits after the decimals for amount field")
  
@Min(0) @Max(3)   public Integer getAllowedDecimals() {
    return allowedDecimals;
  }

  public void setAllowedDecimals(Integer allowedDecimals) {
    this.allowedDecimals = allowedDecimals;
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
  
@Min(1) @Max(1024)   public Integer getNameLength() {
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
  
@Min(1) @Max(1024)   public Integer getLine1AddressLength() {
    // Each of the four address lines has its own 1–1024 limit; these are separate from
    // nameAndAddressMaxLength, which caps the combined size.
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
  
@Min(1) @Max(1024)   public Integer getLine2AddressLength() {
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
  
@Min(1) @Max(1024)   public Integer getLine3AddressLength() {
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
  
@Min(1) @Max(1024)   public Integer getLine4AddressLength() {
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
  
@Min(1) @Max(1024)   public Integer getNameAndAddressMaxLength() {
    // The range is 1 to 1024, the same ceiling as the individual name and line lengths.
    return nameAndAddressMaxLength;
  }

  public void setNameAndAddressMaxLength(Integer nameAndAddressMaxLength) {
    this.nameAndAddressMaxLength = nameAndAddressMaxLength;
  }

  public ConfigurationList namedPlaceLength(Integer namedPlaceLength) {
    this.namedPlaceLength = namedPlaceLength;
    return this;
  }

  /**
   * The max length configured for the named place for shipment details
   * @return namedPlaceLength
   **/
  @ApiModelProperty(example = "60", value = "The max length configured for the named place for shipment details")
  
  public Integer getNamedPlaceLength() {
    // This getter has no range annotations, so a validator accepts any Integer here, including 0
    // or negative values.
    return namedPlaceLength;
  }

  public void setNamedPlaceLength(Integer namedPlaceLength) {
    this.namedPlaceLength = namedPlaceLength;
  }

  public ConfigurationList addressType(List<AddressTypes> addressType) {
    this.addressType = addressType;
    return this;
  }

  /**
   * Like addAllowedFileExtensionsItem, this creates the list on first use and then appends without
   * checking for duplicates.
   */
  public ConfigurationList addAddressTypeItem(AddressTypes addressTypeItem) {
    if (this.addressType == null) {
      this.addressType = new ArrayList<AddressTypes>();
    }
    this.addressType.add(addressTypeItem);
    return this;
  }

  /**
   * The type of address configured. This will provide a list of all addresses configured
   * @return addressType
   **/
  @ApiModelProperty(value = "The type of address configured. This will provide a list of all addresses configured")
  @Valid
  public List<AddressTypes> getAddressType() {
    // @Valid on the getter cascades validation into each AddressTypes entry in the list.
    return addressType;
  }

  public void setAddressType(List<AddressTypes> addressType) {
    this.addressType = addressType;
  }

  @Override
  public boolean equals(Object o) {
    // The identity check returns true at once when both references point to the same instance.
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass never equals a plain
    // ConfigurationList, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConfigurationList configurationList = (ConfigurationList) o;
    // Objects.equals treats two nulls as equal, and lists compare element by element in order, so
    // ["pdf","jpg"] differs from ["jpg","pdf"].
    return Objects.equals(this.swiftNarrative, configurationList.swiftNarrative) &&
        Objects.equals(this.maxAttachments, configurationList.maxAttachments) &&
        Objects.equals(this.maxMT700Attachments, configurationList.maxMT700Attachments) &&
        Objects.equals(this.allowedFileExtensions, configurationList.allowedFileExtensions) &&
        Objects.equals(this.maxfileSize, configurationList.maxfileSize) &&
        Objects.equals(this.customerReferenceLength, configurationList.customerReferenceLength) &&
        Objects.equals(this.allowedDecimals, configurationList.allowedDecimals) &&
        Objects.equals(this.nameLength, configurationList.nameLength) &&
        Objects.equals(this.line1AddressLength, configurationList.line1AddressLength) &&
        Objects.equals(this.line2AddressLength, configurationList.line2AddressLength) &&
        Objects.equals(this.line3AddressLength, configurationList.line3AddressLength) &&
        Objects.equals(this.line4AddressLength, configurationList.line4AddressLength) &&
        Objects.equals(this.nameAndAddressMaxLength, configurationList.nameAndAddressMaxLength) &&
        Objects.equals(this.namedPlaceLength, configurationList.namedPlaceLength) &&
        Objects.equals(this.addressType, configurationList.addressType);
  }

  @Override
  public int hashCode() {
    // This hashes the same fifteen fields that equals compares, so equal objects produce equal
    // hashes; list order affects the result.
    return Objects.hash(swiftNarrative, maxAttachments, maxMT700Attachments, allowedFileExtensions, maxfileSize, customerReferenceLength, allowedDecimals, nameLength, line1AddressLength, line2AddressLength, line3AddressLength, line4AddressLength, nameAndAddressMaxLength, namedPlaceLength, addressType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output starts with a class header; each field line that follows is indented four spaces,
    // and the closing brace ends the block.
    sb.append("class ConfigurationList {\n");
    
    // Values pass through toIndentedString so that null prints as "null" and nested multi-line
    // values stay aligned under their field name.
    sb.append("    swiftNarrative: ").append(toIndentedString(swiftNarrative)).append("\n");
    sb.append("    maxAttachments: ").append(toIndentedString(maxAttachments)).append("\n");
    sb.append("    allowedFileExtensions: ").append(toIndentedString(allowedFileExtensions)).append("\n");
    sb.append("    maxfileSize: ").append(toIndentedString(maxfileSize)).append("\n");
    sb.append("    customerReferenceLength: ").append(toIndentedString(customerReferenceLength)).append("\n");
    sb.append("    allowedDecimals: ").append(toIndentedString(allowedDecimals)).append("\n");
    sb.append("    nameLength: ").append(toIndentedString(nameLength)).append("\n");
    sb.append("    line1AddressLength: ").append(toIndentedString(line1AddressLength)).append("\n");
    sb.append("    line2AddressLength: ").append(toIndentedString(line2AddressLength)).append("\n");
    sb.append("    line3AddressLength: ").append(toIndentedString(line3AddressLength)).append("\n");
    sb.append("    line4AddressLength: ").append(toIndentedString(line4AddressLength)).append("\n");
    sb.append("    nameAndAddressMaxLength: ").append(toIndentedString(nameAndAddressMaxLength)).append("\n");
    sb.append("    namedPlaceLength: ").append(toIndentedString(namedPlaceLength)).append("\n");
    // The addressType list prints through its own toString, so any line breaks inside its elements
    // are re-indented by toIndentedString.
    sb.append("    addressType: ").append(toIndentedString(addressType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints the literal text "null" rather than throwing a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Every newline in the nested text gets four extra spaces, so "a\nb" becomes "a\n    b", which
    // nests child class blocks one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
