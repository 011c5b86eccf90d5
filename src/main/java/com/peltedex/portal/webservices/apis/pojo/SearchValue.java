/*
 * Holds the description of one search field as a mutable JSON data object, where each field's
 * @JsonProperty annotation fixes its JSON key and the getters' Swagger annotations document it for
 * the API model. Callers either let Jackson fill an instance from a request or build one by hand
 * with the chained one-argument methods or the plain setters. Every chained method sets its field
 * and returns the same instance. No setter checks, converts or copies its argument, and nothing is
 * derived from one field to another. equals, hashCode and toString each cover their own set of
 * fields, so adding a property means deciding where it belongs in all three.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The ApiModel description is what generated API docs show for the whole model; the field-level
 * texts come from the ApiModelProperty annotations on the getters.
 */
@ApiModel(description = "list of multiple values for search")
@Validated
public class SearchValue {
	/**
	 * Every property is a boxed type that starts as null, which stands for both "not set" and an
	 * explicit JSON null; Booleans therefore have three states, and unboxing an unset one in a
	 * condition throws NullPointerException.
	 */
	@JsonProperty("multipleValues")
	private String multipleValues = null;

	@JsonProperty("hidden")
	private Boolean hidden = null;

	@JsonProperty("defaultValue")
	private String defaultValue = null;

	/**
	 * No range is enforced on groupId; zero, negative and null are all stored as given.
	 */
	@JsonProperty("groupId")
	private Integer groupId = null;

	@JsonProperty("multiple")
	private Boolean multiple = null;

	/**
	 * Typed as Object, so Jackson binds whatever JSON shape arrives: an object becomes a Map, an
	 * array a List, and a scalar a String, number or Boolean. Readers must check the runtime type
	 * before casting.
	 */
	@JsonProperty("nodeParameters")
	private Object nodeParameters = null;

	@JsonProperty("localizationkey")
	private String localizationkey = null;

	@JsonProperty("orderedNodeParameters")
	private Object orderedNodeParameters = null;

	@JsonProperty("type")
	private String type = null;

	@JsonProperty("descriptions")
	private Object descriptions = null;

	@JsonProperty("mandatory")
	private Boolean mandatory = null;

	@JsonProperty("input")
	private Boolean input = null;

	@JsonProperty("readonly")
	private Boolean readonly = null;

	/**
	 * size and maxLength are independent Integers; nothing here checks value or value2 against
	 * maxLength, or maxLength against size.
	 */
	@JsonProperty("size")
	private Integer size = null;

	@JsonProperty("isBatchParameter")
	private Boolean isBatchParameter = null;

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("value")
	private String value = null;

	@JsonProperty("maxLength")
	private Integer maxLength = null;

	@JsonProperty("columnName")
	private String columnName = null;

	/**
	 * value and value2 are compared as separate fields by equals, so a pair holding "1" and "5"
	 * differs from one holding "5" and "1"; both are Strings, so no numeric or date ordering is
	 * checked here.
	 */
	@JsonProperty("value2")
	private String value2 = null;

	/**
	 * The amount and currency fields stay plain Strings, so no parsing, rounding or locale
	 * conversion happens while they pass through this object.
	 */
	@JsonProperty("internalValue")
	private String internalValue = null;

	@JsonProperty("currency")
	private String currency = null;

	@JsonProperty("defaultCurrency")
	private String defaultCurrency = null;

	@JsonProperty("subType")
	private String subType = null;

	@JsonProperty("allowedValues")
	private Object allowedValues = null;

	/**
	 * The four String forms declared here are set only through their own getters and setters,
	 * further down. Nothing keeps them in step with the Object-typed allowed-values fields below
	 * them. None of the four is used by equals, hashCode or toString.
	 */
	@JsonProperty("allowedValuesLabelsString")
	private String allowedValuesLabelsString = null;
	@JsonProperty("allowedDependentValuesString")
	private String allowedDependentValuesString = null;
	@JsonProperty("allowedDependentLabelsString")
	private String allowedDependentLabelsString = null;
	@JsonProperty("allowedValuesString")
	private String allowedValuesString = null;

	@JsonProperty("allowedValuesLabels")
	private Object allowedValuesLabels = null;

	@JsonProperty("allowedDependentValues")
	private Object allowedDependentValues = null;

	@JsonProperty("allowedDependentLabels")
	private Object allowedDependentLabels = null;

	@JsonProperty("allowedSubProducts")
	private Object allowedSubProducts = null;

	/**
	 * Stored as given with no bound check, so it may be null, negative or past the end of
	 * allowedValues.
	 */
	@JsonProperty("choosenValue")
	private Integer choosenValue = null;

	@JsonProperty("exclusions")
	private Object exclusions = null;

	@JsonProperty("productCode")
	private String productCode = null;

	@JsonProperty("defaultValueNode")
	private String defaultValueNode = null;

	/**
	 * fileName has only a getter and a setter, and equals, hashCode and toString all leave it out.
	 */
	@JsonProperty("fileName")
	private String fileName = null;

	/**
	 * layoutClass, styleClass, defaultRadioValue and rendered are printed by toString but compared
	 * by neither equals nor hashCode, so two instances that differ only in these four are equal.
	 */
	@JsonProperty("layoutClass")
	private String layoutClass = null;

	@JsonProperty("styleClass")
	private String styleClass = null;

	@JsonProperty("defaultRadioValue")
	private String defaultRadioValue = null;

	@JsonProperty("rendered")
	private Boolean rendered = null;

	/**
	 * Chained form of setRendered: it assigns the field and returns this same instance, not a
	 * copy. For example, new SearchValue().rendered(true).name("status") yields one object with
	 * both fields set.
	 */
	public SearchValue rendered(Boolean rendered) {
		this.rendered = rendered;
		return this;
	}

	/**
	 * Dropdown values can be defined in listdef xml
	 * 
	 * @return rendered
	 **/
	@ApiModelProperty(value = "Dropdown values can be defined in listdef xml")

	public Boolean getRendered() {
		return rendered;
	}

	public void setRendered(Boolean rendered) {
		this.rendered = rendered;
	}

	/**
	 * Chained setter for layoutClass; like the other chained methods it has the field's own name
	 * and returns this.
	 */
	public SearchValue layoutClass(String layoutClass) {
		this.layoutClass = layoutClass;
		return this;
	}

	/**
	 * defaultRadioValue has no chained method, so a builder-style chain must end before it is set
	 * with setDefaultRadioValue.
	 */
	public String getDefaultRadioValue() {
		return defaultRadioValue;
	}

	public void setDefaultRadioValue(String defaultRadioValue) {
		this.defaultRadioValue = defaultRadioValue;
	}

	/**
	 * Dropdown values can be defined in listdef xml
	 * 
	 * @return layoutClass
	 **/
	@ApiModelProperty(value = "Dropdown values can be defined in listdef xml")

	public String getLayoutClass() {
		return layoutClass;
	}

	public void setLayoutClass(String layoutClass) {
		this.layoutClass = layoutClass;
	}

	public SearchValue styleClass(String styleClass) {
		this.styleClass = styleClass;
		return this;
	}

	/**
	 * Dropdown values can be defined in listdef xml
	 * 
	 * @return styleClass
	 **/
	@ApiModelProperty(value = "Dropdown values can be defined in listdef xml")
	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Declared after the accessors above but handled like the early fields in two of the three
	 * methods: equals compares all four and toString prints them. hashCode leaves them out. Equal
	 * instances still hash alike, because hashCode reads only fields that equals also compares.
	 */
	@JsonProperty("isClubbed")
	private Boolean isClubbed = null;

	@JsonProperty("clubbedFieldsList")
	private String clubbedFieldsList = null;

	@JsonProperty("isCodeField")
	private Boolean isCodeField = null;

	@JsonProperty("codeId")
	private String codeId = null;

	/**
	 * multipleValues is a single String, so however several values are packed into it is for the
	 * callers to agree on; no splitting happens here.
	 */
	public SearchValue multipleValues(String multipleValues) {
		this.multipleValues = multipleValues;
		return this;
	}

	/**
	 * Dropdown values can be defined in listdef xml
	 * 
	 * @return multipleValues
	 **/
	@ApiModelProperty(value = "Dropdown values can be defined in listdef xml")

	public String getMultipleValues() {
		return multipleValues;
	}

	public void setMultipleValues(String multipleValues) {
		this.multipleValues = multipleValues;
	}

	/**
	 * Sets the flag and returns this, so false and null stay distinct: hidden(false) is an
	 * explicit "shown", while never calling it leaves null.
	 */
	public SearchValue hidden(Boolean hidden) {
		this.hidden = hidden;
		return this;
	}

	/**
	 * Field to be hidden
	 * 
	 * @return hidden
	 **/
	@ApiModelProperty(value = "Field to be hidden")

	public Boolean isHidden() {
		// Returns the stored Boolean as is, so it gives null when hidden was never set;
		// Boolean.TRUE.equals(v.isHidden()) is a test that cannot throw.
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public SearchValue defaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	/**
	 * Returns the defaultValue
	 * 
	 * @return defaultValue
	 **/
	@ApiModelProperty(value = "Returns the defaultValue")

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public SearchValue groupId(Integer groupId) {
		this.groupId = groupId;
		return this;
	}

	/**
	 * Returns the Group ID of the group column it belongs to
	 * 
	 * @return groupId
	 **/
	@ApiModelProperty(value = "Returns the Group ID of the group column it belongs to")

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	/**
	 * The multiple flag and the multipleValues string are set independently; setting one does not
	 * touch the other.
	 */
	public SearchValue multiple(Boolean multiple) {
		this.multiple = multiple;
		return this;
	}

	/**
	 * To indicate if fields have multiple values
	 * 
	 * @return multiple
	 **/
	@ApiModelProperty(value = "To indicate if fields have multiple values")

	public Boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(Boolean multiple) {
		this.multiple = multiple;
	}

	/**
	 * Stores the reference as passed. Later changes to a Map or List handed in here show through
	 * this object and alter what equals sees.
	 */
	public SearchValue nodeParameters(Object nodeParameters) {
		this.nodeParameters = nodeParameters;
		return this;
	}

	/**
	 * Returns one or more types of the selected search field
	 * 
	 * @return nodeParameters
	 **/
	@ApiModelProperty(value = "Returns one or more types of the selected search field")

	public Object getNodeParameters() {
		return nodeParameters;
	}

	public void setNodeParameters(Object nodeParameters) {
		this.nodeParameters = nodeParameters;
	}

	public SearchValue localizationkey(String localizationkey) {
		this.localizationkey = localizationkey;
		return this;
	}

	/**
	 * Returns the localizationkey
	 * 
	 * @return localizationkey
	 **/
	@ApiModelProperty(value = "Returns the localizationkey")

	public String getLocalizationkey() {
		return localizationkey;
	}

	public void setLocalizationkey(String localizationkey) {
		this.localizationkey = localizationkey;
	}

	/**
	 * Kept as a separate reference beside nodeParameters; nothing here derives the ordered form
	 * from the unordered one or checks that they hold the same entries.
	 */
	public SearchValue orderedNodeParameters(Object orderedNodeParameters) {
		this.orderedNodeParameters = orderedNodeParameters;
		return this;
	}

	/**
	 * Returns one or more types of the selected search field in a specific order
	 * 
	 * @return orderedNodeParameters
	 **/
	@ApiModelProperty(value = "Returns one or more types of the selected search field in a specific order")

	public Object getOrderedNodeParameters() {
		return orderedNodeParameters;
	}

	public void setOrderedNodeParameters(Object orderedNodeParameters) {
		this.orderedNodeParameters = orderedNodeParameters;
	}

	public SearchValue type(String type) {
		this.type = type;
		return this;
	}

	/**
	 * Returns the type
	 * 
	 * @return type
	 **/
	@ApiModelProperty(value = "Returns the type")

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SearchValue descriptions(Object descriptions) {
		this.descriptions = descriptions;
		return this;
	}

	/**
	 * Returns the description of types of the specific search field
	 * 
	 * @return descriptions
	 **/
	@ApiModelProperty(value = "Returns the description of types of the specific search field")

	public Object getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(Object descriptions) {
		this.descriptions = descriptions;
	}

	/**
	 * Like the other Boolean flags, mandatory left unset reads back as null, not false.
	 */
	public SearchValue mandatory(Boolean mandatory) {
		this.mandatory = mandatory;
		return this;
	}

	/**
	 * Returns the Mandatory
	 * 
	 * @return mandatory
	 **/
	@ApiModelProperty(value = "Returns the Mandatory")

	public Boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public SearchValue input(Boolean input) {
		this.input = input;
		return this;
	}

	/**
	 * Indicates whether field is inputtable or not
	 * 
	 * @return input
	 **/
	@ApiModelProperty(value = "Indicates whether field is inputtable or not")

	public Boolean isInput() {
		return input;
	}

	public void setInput(Boolean input) {
		this.input = input;
	}

	/**
	 * readonly and input are independent flags; no check prevents both from being true or both
	 * null.
	 */
	public SearchValue readonly(Boolean readonly) {
		this.readonly = readonly;
		return this;
	}

	/**
	 * Whether field is editable or not
	 * 
	 * @return readonly
	 **/
	@ApiModelProperty(value = "Whether field is editable or not")

	public Boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}

	public SearchValue size(Integer size) {
		this.size = size;
		return this;
	}

	/**
	 * Size of the parameter input field
	 * 
	 * @return size
	 **/
	@ApiModelProperty(value = "Size of the parameter input field")

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * The JSON key comes from the field annotation, isBatchParameter. The getter is
	 * isIsBatchParameter and the setter setIsBatchParameter, so the accessor names and the key
	 * differ.
	 */
	public SearchValue isBatchParameter(Boolean isBatchParameter) {
		this.isBatchParameter = isBatchParameter;
		return this;
	}

	/**
	 * Tells the parameter is associated with the records
	 * 
	 * @return isBatchParameter
	 **/
	@ApiModelProperty(value = "Tells the parameter is associated with the records")

	public Boolean isIsBatchParameter() {
		return isBatchParameter;
	}

	public void setIsBatchParameter(Boolean isBatchParameter) {
		this.isBatchParameter = isBatchParameter;
	}

	public SearchValue name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Name of the parameter
	 * 
	 * @return name
	 **/
	@ApiModelProperty(value = "Name of the parameter")

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * value and value2 are plain Strings with no format rules here; an empty string is stored as
	 * is and is not the same as null in equals.
	 */
	public SearchValue value(String value) {
		this.value = value;
		return this;
	}

	/**
	 * Value of the field
	 * 
	 * @return value
	 **/
	@ApiModelProperty(value = "Value of the field")

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SearchValue maxLength(Integer maxLength) {
		this.maxLength = maxLength;
		return this;
	}

	/**
	 * Returns the maxLength
	 * 
	 * @return maxLength
	 **/
	@ApiModelProperty(value = "Returns the maxLength")

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public SearchValue columnName(String columnName) {
		this.columnName = columnName;
		return this;
	}

	/**
	 * Name of the column
	 * 
	 * @return columnName
	 **/
	@ApiModelProperty(value = "Name of the column")

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public SearchValue value2(String value2) {
		this.value2 = value2;
		return this;
	}

	/**
	 * Used in Range fields
	 * 
	 * @return value2
	 **/
	@ApiModelProperty(value = "Used in Range fields")

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public SearchValue internalValue(String internalValue) {
		this.internalValue = internalValue;
		return this;
	}

	/**
	 * Contains corresponding default amount representation
	 * 
	 * @return internalValue
	 **/
	@ApiModelProperty(value = "Contains corresponding default amount representation")

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public SearchValue currency(String currency) {
		this.currency = currency;
		return this;
	}

	/**
	 * Type of currency
	 * 
	 * @return currency
	 **/
	@ApiModelProperty(value = "Type of currency")

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public SearchValue defaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
		return this;
	}

	/**
	 * Contains default currency
	 * 
	 * @return defaultCurrency
	 **/
	@ApiModelProperty(value = "Contains default currency")

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	public SearchValue subType(String subType) {
		this.subType = subType;
		return this;
	}

	/**
	 * Returns the sub type of the parameter
	 * 
	 * @return subType
	 **/
	@ApiModelProperty(value = "Returns the sub type of the parameter")

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Values, value labels, dependent values and dependent labels are four separate fields.
	 * Nothing checks that their lists line up in length or order, so reading one label per value
	 * is safe only if the producer keeps them aligned.
	 */
	public SearchValue allowedValues(Object allowedValues) {
		this.allowedValues = allowedValues;
		return this;
	}

	/**
	 * List of allowed values for the parameter
	 * 
	 * @return allowedValues
	 **/
	@ApiModelProperty(value = "List of allowed values for the parameter")

	public Object getAllowedValues() {
		return allowedValues;
	}

	public void setAllowedValues(Object allowedValues) {
		this.allowedValues = allowedValues;
	}

	public SearchValue allowedValuesLabels(Object allowedValuesLabels) {
		this.allowedValuesLabels = allowedValuesLabels;
		return this;
	}

	/**
	 * List of allowed labels for the parameter
	 * 
	 * @return allowedValuesLabels
	 **/
	@ApiModelProperty(value = "List of allowed labels for the parameter")

	public Object getAllowedValuesLabels() {
		return allowedValuesLabels;
	}

	public void setAllowedValuesLabels(Object allowedValuesLabels) {
		this.allowedValuesLabels = allowedValuesLabels;
	}

	public SearchValue allowedDependentValues(Object allowedDependentValues) {
		this.allowedDependentValues = allowedDependentValues;
		return this;
	}

	/**
	 * List of allowed dependent for the parameter
	 * 
	 * @return allowedDependentValues
	 **/
	@ApiModelProperty(value = "List of allowed dependent for the parameter")

	public Object getAllowedDependentValues() {
		return allowedDependentValues;
	}

	public void setAllowedDependentValues(Object allowedDependentValues) {
		this.allowedDependentValues = allowedDependentValues;
	}

	public SearchValue allowedDependentLabels(Object allowedDependentLabels) {
		this.allowedDependentLabels = allowedDependentLabels;
		return this;
	}

	/**
	 * List of allowed dependentlabels for the parameter
	 * 
	 * @return allowedDependentLabels
	 **/
	@ApiModelProperty(value = "List of allowed dependentlabels for the parameter")

	public Object getAllowedDependentLabels() {
		return allowedDependentLabels;
	}

	public void setAllowedDependentLabels(Object allowedDependentLabels) {
		this.allowedDependentLabels = allowedDependentLabels;
	}

	public SearchValue allowedSubProducts(Object allowedSubProducts) {
		this.allowedSubProducts = allowedSubProducts;
		return this;
	}

	/**
	 * List of allowed SubProducts for each of allowed products
	 * 
	 * @return allowedSubProducts
	 **/
	@ApiModelProperty(value = "List of allowed SubProducts for each of allowed products")

	public Object getAllowedSubProducts() {
		return allowedSubProducts;
	}

	public void setAllowedSubProducts(Object allowedSubProducts) {
		this.allowedSubProducts = allowedSubProducts;
	}

	/**
	 * Chained setter for choosenValue; the Integer is stored without comparing it to the size of
	 * any list.
	 */
	public SearchValue choosenValue(Integer choosenValue) {
		this.choosenValue = choosenValue;
		return this;
	}

	/**
	 * Index of choosen value in the list
	 * 
	 * @return choosenValue
	 **/
	@ApiModelProperty(value = "Index of choosen value in the list")

	public Integer getChoosenValue() {
		return choosenValue;
	}

	public void setChoosenValue(Integer choosenValue) {
		this.choosenValue = choosenValue;
	}

	public SearchValue exclusions(Object exclusions) {
		this.exclusions = exclusions;
		return this;
	}

	/**
	 * Exclude the candidate
	 * 
	 * @return exclusions
	 **/
	@ApiModelProperty(value = "Exclude the candidate")

	public Object getExclusions() {
		return exclusions;
	}

	public void setExclusions(Object exclusions) {
		this.exclusions = exclusions;
	}

	/**
	 * productCode is a free-form String; no lookup or validation against allowedSubProducts
	 * happens here.
	 */
	public SearchValue productCode(String productCode) {
		this.productCode = productCode;
		return this;
	}

	/**
	 * Type of the product
	 * 
	 * @return productCode
	 **/
	@ApiModelProperty(value = "Type of the product")

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * defaultValueNode is held as a String, separate from defaultValue; setting one leaves the
	 * other untouched.
	 */
	public SearchValue defaultValueNode(String defaultValueNode) {
		this.defaultValueNode = defaultValueNode;
		return this;
	}

	/**
	 * It is DOM mode of default value
	 * 
	 * @return defaultValueNode
	 **/
	@ApiModelProperty(value = "It is DOM mode of default value")

	public String getDefaultValueNode() {
		return defaultValueNode;
	}

	public void setDefaultValueNode(String defaultValueNode) {
		this.defaultValueNode = defaultValueNode;
	}

	/**
	 * Field-by-field equality over a fixed subset of fields, shared in part with hashCode so that
	 * equal instances always hash alike.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		// The same reference is equal at once, without any field being read.
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// SearchValue, which keeps the check symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		SearchValue searchValue = (SearchValue) o;
		// Compares 37 of the 46 fields with Objects.equals, which treats two nulls as equal and a
		// null against a value as different. The && chain stops at the first mismatch.
		// Object-typed fields delegate to their runtime type's equals, so two Maps with the same
		// entries match.
		return Objects.equals(this.multipleValues, searchValue.multipleValues)
				&& Objects.equals(this.hidden, searchValue.hidden)
				&& Objects.equals(this.defaultValue, searchValue.defaultValue)
				&& Objects.equals(this.groupId, searchValue.groupId)
				&& Objects.equals(this.multiple, searchValue.multiple)
				&& Objects.equals(this.nodeParameters, searchValue.nodeParameters)
				&& Objects.equals(this.localizationkey, searchValue.localizationkey)
				&& Objects.equals(this.orderedNodeParameters, searchValue.orderedNodeParameters)
				&& Objects.equals(this.type, searchValue.type)
				&& Objects.equals(this.descriptions, searchValue.descriptions)
				&& Objects.equals(this.mandatory, searchValue.mandatory)
				&& Objects.equals(this.input, searchValue.input)
				&& Objects.equals(this.readonly, searchValue.readonly)
				&& Objects.equals(this.size, searchValue.size)
				&& Objects.equals(this.isBatchParameter, searchValue.isBatchParameter)
				&& Objects.equals(this.name, searchValue.name) && Objects.equals(this.value, searchValue.value)
				&& Objects.equals(this.maxLength, searchValue.maxLength)
				&& Objects.equals(this.columnName, searchValue.columnName)
				&& Objects.equals(this.value2, searchValue.value2)
				&& Objects.equals(this.internalValue, searchValue.internalValue)
				&& Objects.equals(this.currency, searchValue.currency)
				&& Objects.equals(this.defaultCurrency, searchValue.defaultCurrency)
				&& Objects.equals(this.subType, searchValue.subType)
				&& Objects.equals(this.allowedValues, searchValue.allowedValues)
				&& Objects.equals(this.allowedValuesLabels, searchValue.allowedValuesLabels)
				&& Objects.equals(this.allowedDependentValues, searchValue.allowedDependentValues)
				&& Objects.equals(this.allowedDependentLabels, searchValue.allowedDependentLabels)
				&& Objects.equals(this.allowedSubProducts, searchValue.allowedSubProducts)
				&& Objects.equals(this.choosenValue, searchValue.choosenValue)
				&& Objects.equals(this.exclusions, searchValue.exclusions)
				&& Objects.equals(this.productCode, searchValue.productCode)
				&& Objects.equals(this.defaultValueNode, searchValue.defaultValueNode)
				&&Objects.equals(this.isClubbed, searchValue.isClubbed)
				&& Objects.equals(this.clubbedFieldsList, searchValue.clubbedFieldsList)
				&&Objects.equals(this.isCodeField, searchValue.isCodeField)
				&& Objects.equals(this.codeId, searchValue.codeId);
	}

	@Override
	public int hashCode() {
		// Hashes the first 33 fields that equals compares, in the same order, through
		// Objects.hash; a null field counts as 0. Two instances that differ only in isClubbed,
		// clubbedFieldsList, isCodeField or codeId get the same hash but are not equal. Changing
		// any hashed field after storing an instance in a HashSet or as a HashMap key changes its
		// hash.
		return Objects.hash(multipleValues, hidden, defaultValue, groupId, multiple, nodeParameters, localizationkey,
				orderedNodeParameters, type, descriptions, mandatory, input, readonly, size, isBatchParameter, name,
				value, maxLength, columnName, value2, internalValue, currency, defaultCurrency, subType, allowedValues,
				allowedValuesLabels, allowedDependentValues, allowedDependentLabels, allowedSubProducts, choosenValue,
				exclusions, productCode, defaultValueNode);
	}

	/**
	 * Builds a multi-line dump of 41 fields, one "name: value" line each, for logging. fileName
	 * and the four String allowed-values forms are left out.
	 */
	@Override
	public String toString() {
		// A single StringBuilder gathers all lines, so only one String is created at the end.
		StringBuilder sb = new StringBuilder();
		sb.append("class SearchValue {\n");

		// Each value goes through toIndentedString, so a nested object whose own toString spans
		// lines stays indented under its label instead of breaking the layout.
		sb.append("    multipleValues: ").append(toIndentedString(multipleValues)).append("\n");
		sb.append("    hidden: ").append(toIndentedString(hidden)).append("\n");
		sb.append("    defaultValue: ").append(toIndentedString(defaultValue)).append("\n");
		sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
		sb.append("    multiple: ").append(toIndentedString(multiple)).append("\n");
		sb.append("    nodeParameters: ").append(toIndentedString(nodeParameters)).append("\n");
		sb.append("    localizationkey: ").append(toIndentedString(localizationkey)).append("\n");
		sb.append("    orderedNodeParameters: ").append(toIndentedString(orderedNodeParameters)).append("\n");
		sb.append("    type: ").append(toIndentedString(type)).append("\n");
		sb.append("    descriptions: ").append(toIndentedString(descriptions)).append("\n");
		sb.append("    mandatory: ").append(toIndentedString(mandatory)).append("\n");
		sb.append("    input: ").append(toIndentedString(input)).append("\n");
		sb.append("    readonly: ").append(toIndentedString(readonly)).append("\n");
		sb.append("    size: ").append(toIndentedString(size)).append("\n");
		sb.append("    isBatchParameter: ").append(toIndentedString(isBatchParameter)).append("\n");
		sb.append("    name: ").append(toIndentedString(name)).append("\n");
		sb.append("    value: ").append(toIndentedString(value)).append("\n");
		sb.append("    maxLength: ").append(toIndentedString(maxLength)).append("\n");
		sb.append("    columnName: ").append(toIndentedString(columnName)).append("\n");
		sb.append("    value2: ").append(toIndentedString(value2)).append("\n");
		sb.append("    internalValue: ").append(toIndentedString(internalValue)).append("\n");
		sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
		sb.append("    defaultCurrency: ").append(toIndentedString(defaultCurrency)).append("\n");
		sb.append("    subType: ").append(toIndentedString(subType)).append("\n");
		sb.append("    allowedValues: ").append(toIndentedString(allowedValues)).append("\n");
		sb.append("    allowedValuesLabels: ").append(toIndentedString(allowedValuesLabels)).append("\n");
		sb.append("    allowedDependentValues: ").append(toIndentedString(allowedDependentValues)).append("\n");
		sb.append("    allowedDependentLabels: ").append(toIndentedString(allowedDependentLabels)).append("\n");
		sb.append("    allowedSubProducts: ").append(toIndentedString(allowedSubProducts)).append("\n");
		sb.append("    choosenValue: ").append(toIndentedString(choosenValue)).append("\n");
		sb.append("    exclusions: ").append(toIndentedString(exclusions)).append("\n");
		sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
		// From here the print order leaves declaration order: the layout and style fields and
		// rendered come before defaultValueNode, and the four clubbed and code fields close the
		// list.
		sb.append("    layoutClass: ").append(toIndentedString(layoutClass)).append("\n");
		sb.append("    defaultRadioValue: ").append(toIndentedString(defaultRadioValue)).append("\n");
		sb.append("    styleClass: ").append(toIndentedString(styleClass)).append("\n");
		sb.append("    rendered: ").append(toIndentedString(rendered)).append("\n");
		sb.append("    defaultValueNode: ").append(toIndentedString(defaultValueNode)).append("\n");
		sb.append(	 "    isClubbed: ").append(toIndentedString(isClubbed)).append("\n");
		sb.append("    clubbedFieldsList: ").append(toIndentedString(clubbedFieldsList)).append("\n");
		sb.append("    isCodeField: ").append(toIndentedString(isCodeField)).append("\n");
		sb.append("    codeId: ").append(toIndentedString(codeId)).append("\n");
		// The closing brace sits on its own line after the last field line, with no trailing
		// newline.
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the text null rather than throwing, so a mostly empty instance
		// can still be logged.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after every newline but not before the first line; for example "a\nb"
		// becomes "a\n    b", which lines up under the label already printed by toString.
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * These String accessors have no chained form and no Swagger description, and the fields they
	 * expose are not compared or printed.
	 */
	public String getAllowedValuesLabelsString() {
		return allowedValuesLabelsString;
	}

	public void setAllowedValuesLabelsString(String allowedValuesLabelsString) {
		this.allowedValuesLabelsString = allowedValuesLabelsString;
	}

	/**
	 * Plain getter and setter pair for allowedDependentValuesString; the value is stored exactly
	 * as passed.
	 */
	public String getAllowedDependentValuesString() {
		return allowedDependentValuesString;
	}

	public void setAllowedDependentValuesString(String allowedDependentValuesString) {
		this.allowedDependentValuesString = allowedDependentValuesString;
	}

	public String getAllowedDependentLabelsString() {
		return allowedDependentLabelsString;
	}

	public void setAllowedDependentLabelsString(String allowedDependentLabelsString) {
		this.allowedDependentLabelsString = allowedDependentLabelsString;
	}

	/**
	 * Returns allowedValuesString as stored; it is not built from allowedValues.
	 */
	public String getAllowedValuesString() {
		return allowedValuesString;
	}

	public void setAllowedValuesString(String allowedValuesString) {
		this.allowedValuesString = allowedValuesString;
	}

	/**
	 * Returns the stored name; nothing here creates, reads or checks a file.
	 */
	@ApiModelProperty(value = "Exported file name")
	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Named getIsClubbed rather than isClubbed, and returns the stored Boolean, so it gives null
	 * while unset.
	 */
	public Boolean getIsClubbed() {
		return isClubbed;
	}

	public void setIsClubbed(Boolean isClubbed) {
		this.isClubbed = isClubbed;
	}

	/**
	 * clubbedFieldsList is one String; any list format inside it is left to the callers.
	 */
	public String getClubbedFieldsList() {
		return clubbedFieldsList;
	}

	public void setClubbedFieldsList(String clubbedFieldsList) {
		this.clubbedFieldsList = clubbedFieldsList;
	}

	/**
	 * Returns the stored Boolean, which is null while unset; callers should test it without
	 * unboxing.
	 */
	public Boolean getIsCodeField() {
		return isCodeField;
	}

	public void setIsCodeField(Boolean isCodeField) {
		this.isCodeField = isCodeField;
	}

	/**
	 * codeId takes part in equals and toString but not in hashCode.
	 */
	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}
}
