/*
 * Wraps the array of variation line items under the JSON key variation_line_item; the getter and
 * setter pass the same array reference, so edits made through either side are shared.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Variations")
public class Variations {
	@JsonProperty("variation_line_item")
	private VariationLineItem[] variation_line_item;

	/**
	 * @return the variation_line_item
	 */
	public VariationLineItem[] getVariation_line_item() {
		return variation_line_item;
	}

	/**
	 * @param variation_line_item the variation_line_item to set
	 */
	public void setVariation_line_item(VariationLineItem[] variation_line_item) {
		this.variation_line_item = variation_line_item;
	}

}
