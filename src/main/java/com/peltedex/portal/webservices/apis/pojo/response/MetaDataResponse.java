/*
 * Carries the list-definition metadata returned to API clients: a timeframe, search filters,
 * columns, default list properties and batch properties. Each is a nested object that starts null.
 * Jackson writes each field under a capitalized JSON name, and Swagger annotations describe the
 * model for the API docs. Each field has a getter, a setter and a fluent method that sets it and
 * returns this, so a response can be built in one chained expression. equals, hashCode and
 * toString all cover the same five fields, so two responses with equal parts compare equal and
 * hash alike.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.portal.webservices.apis.pojo.BatchProperties;
import com.peltedex.portal.webservices.apis.pojo.Columns;
import com.peltedex.portal.webservices.apis.pojo.ListDefDefaultProperties;
import com.peltedex.portal.webservices.apis.pojo.Searchfilters;
import com.peltedex.portal.webservices.apis.pojo.Timeframes;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Metadata response")
@Validated

public class MetaDataResponse {

	/**
	 * The JSON key is "Timeframe", not the field name; the other fields follow the same
	 * capitalized key pattern.
	 */
	@JsonProperty("Timeframe")
	private Timeframes timeframe = null;

	@JsonProperty("Search")
	private Searchfilters search = null;

	@JsonProperty("Column")
	private Columns column = null;

	@JsonProperty("ListDefDefaultProperties")
	private ListDefDefaultProperties listDefDefaultProperties = null;

	@JsonProperty("BatchProperties")
	private BatchProperties batchProperties = null;

	/**
	 * Fluent setter: stores the value and returns this, so calls such as new
	 * MetaDataResponse().timeframe(t).search(s) can chain.
	 */
	public MetaDataResponse timeframe(Timeframes timeframe) {
		this.timeframe = timeframe;
		return this;
	}

	/**
	 * Get timeframe
	 * 
	 * @return timeframe
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Timeframes getTimeframe() {
		return timeframe;
	}

	public void setTimeframe(Timeframes timeframe) {
		this.timeframe = timeframe;
	}

	public MetaDataResponse search(Searchfilters search) {
		this.search = search;
		return this;
	}

	/**
	 * Get search
	 * 
	 * @return search
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Searchfilters getSearch() {
		return search;
	}

	public void setSearch(Searchfilters search) {
		this.search = search;
	}

	public MetaDataResponse column(Columns column) {
		this.column = column;
		return this;
	}

	/**
	 * Get column
	 * 
	 * @return column
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Columns getColumn() {
		return column;
	}

	public void setColumn(Columns column) {
		this.column = column;
	}

	/**
	 * Fluent setter for batchProperties; unlike the others, it is named batch rather than after
	 * its field.
	 */
	public MetaDataResponse batch(BatchProperties batch) {
		this.batchProperties = batch;
		return this;
	}

	public BatchProperties getBatchProperties() {
		return batchProperties;
	}

	public void setBatchProperties(BatchProperties batch) {
		this.batchProperties = batch;
	}

	public MetaDataResponse listDefDefaultProperties(ListDefDefaultProperties listDefDefaultProperties) {
		this.listDefDefaultProperties = listDefDefaultProperties;
		return this;
	}

	/**
	 * Get listDefDefaultProperties
	 * 
	 * @return ListDefDefaultProperties
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public ListDefDefaultProperties getListDefDefaultProperties() {
		return listDefDefaultProperties;
	}

	public void setListDefDefaultProperties(ListDefDefaultProperties listDefDefaultProperties) {
		this.listDefDefaultProperties = listDefDefaultProperties;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Uses an exact class comparison rather than instanceof, so a subclass instance never
		// equals a MetaDataResponse.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MetaDataResponse metaDataResponse = (MetaDataResponse) o;
		// Objects.equals treats two nulls as equal, so two freshly built responses with no fields
		// set compare equal.
		if (Objects.equals(this.listDefDefaultProperties, metaDataResponse.listDefDefaultProperties)
				&& Objects.equals(this.timeframe, metaDataResponse.timeframe)
				&& Objects.equals(this.search, metaDataResponse.search)
				&& Objects.equals(this.column, metaDataResponse.column)
				&& Objects.equals(this.batchProperties, metaDataResponse.batchProperties)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal objects always get equal hash
		// codes.
		return Objects.hash(listDefDefaultProperties, timeframe, search, column, batchProperties);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MetaDataResponse {\n");

		sb.append("    listDefDefaultProperties: ").append(toIndentedString(listDefDefaultProperties)).append("\n");
		sb.append("    timeframe: ").append(toIndentedString(timeframe)).append("\n");
		sb.append("    search: ").append(toIndentedString(search)).append("\n");
		sb.append("    column: ").append(toIndentedString(column)).append("\n");
		sb.append("    batchProperties: ").append(toIndentedString(batchProperties)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// Indents the continuation lines of a nested object's text by four spaces, so nested
		// blocks line up under their field label; for example "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}

}
