/*
 * Describes one form field as a JSON object: its name and code, its kind (type, dataType, format,
 * typeFlag), its layout class and order, its length, number and date bounds, and a list of
 * OptionValues to choose from. Each property has a fluent method that sets it and returns the same
 * instance, plus a bean getter and a void setter. Both the fluent method and the setter write the
 * same field, so whichever call runs last sets the value. Because the class is marked NON_DEFAULT,
 * serialization drops any property still equal to its value in a newly constructed instance.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * Jackson compares each property against a new instance here. A field left with required false,
 * maxlength, minlength or order 0, maxValue or minValue 0.0, or any null String or list produces
 * no key at all, so a reader of the JSON cannot tell an explicit 0 or false from a value never
 * set.
 */
@ApiModel(description = "list of tabs information")
@Validated
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class FormModelFieldValues {

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("code")
	private String code = null;

	@JsonProperty("type")
	private String type = null;

	/**
	 * This is a primitive, so it starts false and can never be null, and only a true value reaches
	 * the JSON.
	 */
	@JsonProperty("required")
	private boolean required;

	@JsonProperty("maxlength")
	private int maxlength;

	@JsonProperty("minlength")
	private int minlength;
	
	/**
	 * The numeric bounds are doubles, kept apart from the String date bounds below. Setting
	 * maxValue to 0.0 looks the same in the JSON as never setting it.
	 */
	@JsonProperty("maxValue")
	private double maxValue;
	
	@JsonProperty("minValue")
	private double minValue;
	
	@JsonProperty("layoutClass")
	private String layoutClass = null;

	/**
	 * The list starts null, so a field whose options were never set sends no options key.
	 */
	@JsonProperty("options")
	private List<OptionValues> options = null;

	@JsonProperty("typeFlag")
	private String typeFlag = null;

	@JsonProperty("order")
	private int order;

	@JsonProperty("dataType")
	private String dataType = null;

	@JsonProperty("format")
	private String format = null;

	/**
	 * The date bounds are plain Strings with no parsing or format check here. Unlike the other
	 * reference fields they have no explicit null initializer, but Java still starts them at null.
	 */
	@JsonProperty("maxValueDate")
	private String maxValueDate;
	@JsonProperty("minValueDate")
	private String minValueDate;
	
	
	public String getMaxValueDate() {
		return maxValueDate;
	}

	public void setMaxValueDate(String maxValueDate) {
		this.maxValueDate = maxValueDate;
	}

	public String getMinValueDate() {
		return minValueDate;
	}

	public void setMinValueDate(String minValueDate) {
		this.minValueDate = minValueDate;
	}

	/**
	 * This fluent setter assigns the field and returns this, so calls chain, for example new
	 * FormModelFieldValues().name(n).code(c).required(true).
	 */
	@ApiModelProperty(example = "name", value = "Form field Name")
	public FormModelFieldValues name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Form field name
	 * 
	 * @return name
	 */
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@ApiModelProperty(example = "code", value = "Form field Name")
	public FormModelFieldValues code(String code) {
		this.code = code;
		return this;
	}

	/**
	 * Form field code
	 * 
	 * @return code
	 */
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@ApiModelProperty(example = "type", value = "Form field Type")
	public FormModelFieldValues type(String type) {
		this.type = type;
		return this;
	}

	/**
	 * Form field type
	 * 
	 * @return type
	 */
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@ApiModelProperty(example = "required", value = "Form field is Required")
	public FormModelFieldValues required(boolean required) {
		this.required = required;
		return this;
	}

	/**
	 * Form field is Required
	 * 
	 * @return required
	 */
	
	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	@ApiModelProperty(example = "maxlength", value = "Max Length of Form field")
	public FormModelFieldValues maxlength(int maxlength) {
		this.maxlength = maxlength;
		return this;
	}

	/**
	 * Max Length of Form field
	 * 
	 * @return maxlength
	 */
	
	public int getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}

	@ApiModelProperty(example = "minlength", value = "Min Length of Form field")
	public FormModelFieldValues minlength(int minlength) {
		this.minlength = minlength;
		return this;
	}

	/**
	 * Min Length of Form field
	 * 
	 * @return minlength
	 */
	
	public int getMinlength() {
		return minlength;
	}

	public void setMinlength(int minlength) {
		this.minlength = minlength;
	}

	@ApiModelProperty(example = "maxValue", value = "Max Value of Form field")
	public FormModelFieldValues maxValue(double maxValue) {
		this.maxValue = maxValue;
		return this;
	}

	/**
	 * Max Value of Form field
	 * 
	 * @return maxValue
	 */
	
	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	
	@ApiModelProperty(example = "minValue", value = "Min Value of Form field")
	public FormModelFieldValues minValue(double minValue) {
		this.minValue = minValue;
		return this;
	}

	/**
	 * Min Value of Form field
	 * 
	 * @return minValue
	 */
	
	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	
	
	@ApiModelProperty(example = "layoutClass", value = "Layout Class of Form field")
	public FormModelFieldValues layoutClass(String layoutClass) {
		this.layoutClass = layoutClass;
		return this;
	}

	/**
	 * Layout Class of Form field
	 * 
	 * @return layoutClass
	 */
	
	public String getLayoutClass() {
		return layoutClass;
	}

	public void setLayoutClass(String layoutClass) {
		this.layoutClass = layoutClass;
	}

	@ApiModelProperty(example = "option", value = "Options for Form field")
	public FormModelFieldValues options(List<OptionValues> options) {
		// This stores the caller's list itself rather than a copy, so later changes to that list
		// show up in this object and in its JSON.
		this.options = options;
		return this;
	}

	/**
	 * Option of Form field
	 * 
	 * @return options
	 */
	
	public List<OptionValues> getOptions() {
		return options;
	}

	public void setOptions(List<OptionValues> options) {
		this.options = options;
	}

	@ApiModelProperty(example = "typeFlag", value = "Form field Set Type")
	public FormModelFieldValues typeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
		return this;
	}

	/**
	 * Form field set type
	 * 
	 * @return typeFlag
	 */
	
	public String getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}

	/**
	 * A field placed at order 0 is dropped from the JSON like any other default value.
	 */
	@ApiModelProperty(example = "order", value = "Form field Set Type")
	public FormModelFieldValues order(int order) {
		this.order = order;
		return this;
	}

	/**
	 * Form field order
	 * 
	 * @return order
	 */
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * dataType is a free String kept apart from type; nothing here checks that the two agree.
	 */
	@ApiModelProperty(example = "data type", value = "Form field Set Type")
	public FormModelFieldValues dataType(String dataType) {
		this.dataType = dataType;
		return this;
	}

	/**
	 * Form field dataType
	 * 
	 * @return dataType
	 */
	
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@ApiModelProperty(example = "format", value = "Form field Set Type")
	public FormModelFieldValues format(String format) {
		this.format = format;
		return this;
	}

	/**
	 * Form field format
	 * 
	 * @return format
	 */
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

}
