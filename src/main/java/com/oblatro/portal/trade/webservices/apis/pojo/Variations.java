/*
 * Wraps an array of VariationLineItem under variationLineItem, also read from variation_line_item;
 * the getter returns the array itself, so element changes affect this object.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Variations {

	@JsonProperty(value = "variationLineItem")
	@JsonAlias("variation_line_item")
	private VariationLineItem[] variation_line_item;

	public VariationLineItem[] getVariation_line_item() {
		return variation_line_item;
	}

	public void setVariation_line_item(VariationLineItem[] variation_line_item) {
		this.variation_line_item = variation_line_item;
	}

}
