/*
 * Jackson-bound, Swagger-documented model of the default settings for a list: sort column and
 * direction, page size, row key, frozen-column limit, default-flag column, filter popup switch,
 * default filter, drilldown and child list definition. Each value can be set through a plain
 * setter or a fluent method that returns this. JSON names come from the field annotations; two of
 * them are snake_case and the rest camelCase. equals, hashCode and toString cover only the first
 * seven fields, so defaultFilter, drilldownEnabled and childListdef never affect equality or
 * printed output.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Values
 */
@ApiModel(description = "list of default value information")
@Validated
public class Values {
	/**
	 * Serialized under the snake_case name default_order, unlike most keys here, so JSON clients
	 * must use that spelling.
	 */
	@JsonProperty("default_order")
	private String defaultOrder = null;

	/**
	 * Also snake_case in JSON; it has no initializer, but as a reference field it starts null all
	 * the same.
	 */
	@JsonProperty("default_order_type")
	private String defaultOrderType;
	
	/**
	 * Boxed, so null means no page size was supplied; callers must check before unboxing.
	 */
	@JsonProperty("page")
	private Integer page = null;

	@JsonProperty("dataKey")
	private String dataKey = null;
	
	/**
	 * Boxed limit; nothing here checks it against the column count or rejects negative values.
	 */
	@JsonProperty("freezeColMaxLimit")
	private Integer freezeColMaxLimit = null;
	
	@JsonProperty("defaultFlagCol")
	private String defaultFlagCol = null;

	/**
	 * Boolean wrapper, so it has three states: true, false and unset null.
	 */
	@JsonProperty("enableFilterPopup")
	private Boolean enableFilterPopup = null;

	/**
	 * This field and the next two are left out of equals, hashCode and toString.
	 */
	@JsonProperty("defaultFilter")
	private String defaultFilter = null;

	/**
	 * Held as a String, not a Boolean, so whatever text the JSON carries is kept without
	 * conversion.
	 */
	@JsonProperty("drilldownEnabled")
	private String drilldownEnabled = null;

	@JsonProperty("childListdef")
	private String childListdef = null;

	/**
	 * Fluent setter: writes the field and returns this, so calls chain as in new
	 * Values().defaultOrder("ref_id").page(20).
	 */
	public Values defaultOrder(String defaultOrder) {
		this.defaultOrder = defaultOrder;
		return this;
	}

	/**
	 * Specifies the default column order
	 * 
	 * @return defaultOrder
	 **/
	@ApiModelProperty(example = "ref_id", value = "Specifies the default column order")

	public String getDefaultOrder() {
		return defaultOrder;
	}

	public String getDefaultFilter() {
		return defaultFilter;
	}

	public void setDefaultFilter(String defaultFilter) {
		this.defaultFilter = defaultFilter;
	}

	public String getDrilldownEnabled() {
		return drilldownEnabled;
	}

	public void setDrilldownEnabled(String drilldownEnabled) {
		this.drilldownEnabled = drilldownEnabled;
	}

	public String getChildListdef() {
		return childListdef;
	}

	public void setChildListdef(String childListdef) {
		this.childListdef = childListdef;
	}

	public void setDefaultOrder(String defaultOrder) {
		this.defaultOrder = defaultOrder;
	}
	public Values defaultOrderType(String defaultOrderType) {
		this.defaultOrderType = defaultOrderType;
		return this;
	}

	/**
	 * Specifies the default order type
	 * 
	 * @return defaultOrderType
	 **/
	@ApiModelProperty(example = "d", value = "Specifies the default order type")

	public String getDefaultOrderType() {
		return defaultOrderType;
	}

	public void setDefaultOrderType(String defaultOrderType) {
		this.defaultOrderType = defaultOrderType;
	}

	public Values page(Integer page) {
		this.page = page;
		return this;
	}

	/**
	 * Specifies the number of records per page
	 * 
	 * @return page
	 **/
	@ApiModelProperty(example = "20", value = "Specifies the number of records per page")

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Values dataKey(String dataKey) {
		this.dataKey = dataKey;
		return this;
	}

	/**
	 * Specifies the unique data key for 
	 * 
	 * @return dataKey
	 **/
	@ApiModelProperty(example = "tnx_id", value = "Specifies the unique data key for ")

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}


	public Values freezeColMaxLimit(Integer freezeColMaxLimit) {
		this.freezeColMaxLimit = freezeColMaxLimit;
		return this;
	}
	
	/**
	 * Specifies the number of columns that can be freezed per page
	 * 
	 * @return freezeColMaxLimit
	 **/
	@ApiModelProperty(example = "5", value = "Specifies the number of columns that can be freezed per page")

	public Integer getFreezeColMaxLimit() {
		return freezeColMaxLimit;
	}

	public void setFreezeColMaxLimit(Integer freezeColMaxLimit) {
		this.freezeColMaxLimit = freezeColMaxLimit;
	}


	public Values enableFilterPopup(Boolean enableFilterPopup) {
		this.enableFilterPopup = enableFilterPopup;
		return this;
	}
	
	/**
	 * Specifies whether the configuration is active or not
	 * 
	 * @return enableFilterPopup
	 **/
	@ApiModelProperty(example = "true", value = "Specifies whether the configuration is active or not")

	public Boolean getEnableFilterPopup() {
		return enableFilterPopup;
	}

	public void setEnableFilterPopup(Boolean enableFilterPopup) {
		this.enableFilterPopup = enableFilterPopup;
	}

	public Values defaultFlagCol(String defaultFlagCol) {
		this.defaultFlagCol = defaultFlagCol;
		return this;
	}
	
	/**
	 * Specifies the column name that signifies default record
	 * 
	 * @return defaultFlagCol
	 **/
	@ApiModelProperty(example = "default_flag", value = "Specifies the column name that signifies default record")

	public String getDefaultFlagCol() {
		return defaultFlagCol;
	}

	public void setDefaultFlagCol(String defaultFlagCol) {
		this.defaultFlagCol = defaultFlagCol;
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass check: an instance of a subclass never equals a plain Values.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Values values = (Values) o;
		// Compares only the first seven declared fields, so a Values with defaultFilter "x" equals
		// one with defaultFilter null when the rest match; Objects.equals counts two nulls as
		// equal.
		if (Objects.equals(this.defaultOrder, values.defaultOrder)
				&& Objects.equals(this.defaultOrderType, values.defaultOrderType)
				&& Objects.equals(this.page, values.page)
				&& Objects.equals(this.dataKey, values.dataKey)
				&& Objects.equals(this.freezeColMaxLimit, values.freezeColMaxLimit)
				&& Objects.equals(this.defaultFlagCol, values.defaultFlagCol)
				&& Objects.equals(this.enableFilterPopup, values.enableFilterPopup)){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same seven fields as equals, so equal objects share a hash code.
		return Objects.hash(defaultOrder, defaultOrderType, page, dataKey, freezeColMaxLimit, defaultFlagCol, enableFilterPopup);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Like equals, prints only the first seven fields, so defaultFilter, drilldownEnabled and
		// childListdef never appear in the text.
		sb.append("class Values {\n");

		sb.append("    defaultOrder: ").append(toIndentedString(defaultOrder)).append("\n");
		sb.append("    defaultOrderType: ").append(toIndentedString(defaultOrderType)).append("\n");
		sb.append("    page: ").append(toIndentedString(page)).append("\n");
		sb.append("    dataKey: ").append(toIndentedString(dataKey)).append("\n");
		sb.append("    freezeColMaxLimit: ").append(toIndentedString(freezeColMaxLimit)).append("\n");
		sb.append("    defaultFlagCol: ").append(toIndentedString(defaultFlagCol)).append("\n");
		sb.append("    enableFilterPopup: ").append(toIndentedString(enableFilterPopup)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null fields print as the literal text null rather than throwing.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after each newline, so "a\nb" becomes "a\n    b"; the first line keeps
		// no extra indent.
		return o.toString().replace("\n", "\n    ");
	}

}
