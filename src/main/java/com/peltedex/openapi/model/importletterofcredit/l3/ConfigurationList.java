/*
 * Carries a set of letter of credit limits as a mutable Jackson-bound bean. Each private field
 * maps to the JSON key in its @JsonProperty. Each value can be set through a plain setter or a
 * fluent method that returns this for chaining, and the two lists also have an add-item method
 * that creates the list on first use. Several getters carry @Min and @Max bounds, which take
 * effect only when a Bean Validation validator inspects an instance; the class never checks them
 * itself. equals and hashCode cover all fourteen fields, and toString prints them one per line.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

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

public class ConfigurationList { 
	  /**
	   * Starts as false rather than null, so an instance built in code or read from JSON without
	   * this key reports false; an explicit JSON null still overwrites it with null, which callers
	   * unboxing isSwiftNarrative must allow for.
	   */
	  @JsonProperty("swiftNarrative")
	  private Boolean swiftNarrative = false;

	  /**
	   * Its getter carries no bounds, so validation accepts any Integer here, including zero,
	   * negatives and null.
	   */
	  @JsonProperty("maxAttachments")
	  private Integer maxAttachments = null;

	  /**
	   * Stored by reference, so the setter, the fluent method and the add-item method all work on
	   * whatever list object was handed in.
	   */
	  @JsonProperty("allowedFileExtensions")
	  @Valid
	  private List<String> allowedFileExtensions = null;

	  @JsonProperty("maxfileSize")
	  private Integer maxfileSize = null;

	  @JsonProperty("customerReferenceLength")
	  private Integer customerReferenceLength = null;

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
	   * A combined cap, separate from the per-field limits: with nameLength and all four line
	   * lengths at 35, the parts add up to 175, within the example cap of 1024.
	   */
	  @JsonProperty("nameAndAddressMaxLength")
	  private Integer nameAndAddressMaxLength = null;

	  @JsonProperty("namedPlaceLength")
	  private Integer namedPlaceLength = null;

	  @JsonProperty("addressType")
	  @Valid
	  private List<AddressTypes> addressType = null;


	  /**
	   * If Y, this will determine whether a total of 800 * 65 characters would be allowed in narrative fields. If N, the individual limit of 100 * 65 characters would be applicable for each narrative field. The following fields are valid for the swift narratives- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary
	   * @return swiftNarrative
	  **/
	  @ApiModelProperty(value = "If Y, this will determine whether a total of 800 * 65 characters would be allowed in narrative fields. If N, the individual limit of 100 * 65 characters would be applicable for each narrative field. The following fields are valid for the swift narratives- goodsDescription, documentsRequired, additionalConditions and specialPaymentConditionsForBeneficiary")
	  public Boolean isSwiftNarrative() {
	    return swiftNarrative;
	  }

	  /**
	   * Accepts null and overwrites the false default, after which isSwiftNarrative returns null.
	   */
	  public void setSwiftNarrative(Boolean swiftNarrative) {
	    this.swiftNarrative = swiftNarrative;
	  }

	/**
	 * Same assignment as the setter but returns this, so calls chain, for example new
	 * ConfigurationList().swiftNarrative(true).maxAttachments(5).
	 */
	public ConfigurationList swiftNarrative(Boolean swiftNarrative) {
	    this.swiftNarrative = swiftNarrative;
	    return this;
	  }

	  /**
	   * The maximum number of file attachments possible
	   * @return maxAttachments
	  **/
	  @ApiModelProperty(example = "5", value = "The maximum number of file attachments possible")
	  public Integer getMaxAttachments() {
	    return maxAttachments;
	  }

	  public void setMaxAttachments(Integer maxAttachments) {
	    this.maxAttachments = maxAttachments;
	  }

	public ConfigurationList maxAttachments(Integer maxAttachments) {
	    this.maxAttachments = maxAttachments;
	    return this;
	  }

	  /**
	   * Stores the caller's list itself, so later changes the caller makes to that list show up
	   * here and in equals and hashCode.
	   */
	  public ConfigurationList allowedFileExtensions(List<String> allowedFileExtensions) {
	    this.allowedFileExtensions = allowedFileExtensions;
	    return this;
	  }

	/**
	 * Appends one extension and returns this for chaining; duplicates and null items are added as
	 * given, since nothing here checks them.
	 */
	public ConfigurationList addAllowedFileExtensionsItem(String allowedFileExtensionsItem) {
	    // Creates the list on first use so the add below works on a fresh instance; if an
	    // immutable list was set earlier, that add fails with UnsupportedOperationException
	    // instead.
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
	    // Returns the live list, so callers that add or remove items change this object's state
	    // directly.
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
		@Min(1)
		@Max(10485760)
	  public Integer getMaxfileSize() {
	    // A validator reads the @Min and @Max above from this getter, so an object holding
	    // maxfileSize 0 is built and stored without complaint and fails only when validated.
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
		@Min(1)
		@Max(16)
	  public Integer getCustomerReferenceLength() {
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
		@Min(0)
		@Max(3)
	  public Integer getAllowedDecimals() {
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
		@Min(1)
		@Max(1024)
	  public Integer getNameLength() {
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
		@Min(1)
		@Max(1024)
	  public Integer getLine1AddressLength() {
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
		@Min(1)
		@Max(1024)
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
		@Min(1)
		@Max(1024)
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
		@Min(1)
		@Max(1024)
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
		@Min(1)
		@Max(1024)
	  public Integer getNameAndAddressMaxLength() {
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
	 * Works like addAllowedFileExtensionsItem: creates an ArrayList when addressType is null, then
	 * appends the item and returns this.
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
	    // Returns the same list the field holds, so changes made through it affect equals,
	    // hashCode and later serialization.
	    return addressType;
	  }

	  public void setAddressType(List<AddressTypes> addressType) {
	    this.addressType = addressType;
	  }


	/**
	 * Compares by value across all fourteen fields, not by identity.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
	    if (this == o) {
	      return true;
	    }
	    // getClass rather than instanceof means an instance of a subclass never equals a
	    // ConfigurationList, even with identical fields.
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    ConfigurationList configurationList = (ConfigurationList) o;
	    // Objects.equals treats two nulls as equal and never throws on null; lists compare element
	    // by element in order, so ["pdf","jpg"] and ["jpg","pdf"] differ.
	    return Objects.equals(this.swiftNarrative, configurationList.swiftNarrative) &&
	        Objects.equals(this.maxAttachments, configurationList.maxAttachments) &&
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
	    // Hashes the same fields equals compares, so equal objects get equal hashes; since the
	    // fields are mutable, changing one while the object is a HashSet element or HashMap key
	    // leaves it under its old hash, where lookups miss it.
	    return Objects.hash(swiftNarrative, maxAttachments, allowedFileExtensions, maxfileSize, customerReferenceLength, allowedDecimals, nameLength, line1AddressLength, line2AddressLength, line3AddressLength, line4AddressLength, nameAndAddressMaxLength, namedPlaceLength, addressType);
	  }

	  @Override
	  public String toString() {
	    // Builds one labelled line per field between a class header and a closing brace, in the
	    // same field order as equals.
	    StringBuilder sb = new StringBuilder();
	    sb.append("class ConfigurationList {\n");
	    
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
	    // Lists print through their own toString, and line breaks inside that text get the extra
	    // indent from toIndentedString.
	    sb.append("    addressType: ").append(toIndentedString(addressType)).append("\n");
	    sb.append("}");
	    return sb.toString();
	  }

	  /**
	   * Convert the given object to string with each line indented by 4 spaces
	   * (except the first line).
	   */
	  private String toIndentedString(java.lang.Object o) {
	    // Returns the text "null" for missing values, so unset fields still get a labelled line.
	    if (o == null) {
	      return "null";
	    }
	    // Adds four spaces after each newline, so "class X {\n  a\n}" becomes "class X {\n
	    // a\n    }" and a nested block lines up under its label.
	    return o.toString().replace("\n", "\n    ");
	  }
}
