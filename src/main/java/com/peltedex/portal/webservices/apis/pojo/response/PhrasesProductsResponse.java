/*
 * Holds a list of PhrasesProductsData entries for a phrases products response; it starts as an
 * empty LinkedList, and the setter replaces it with whatever list is passed.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import io.swagger.annotations.ApiModel;

import java.util.LinkedList;
import java.util.List;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "The object denoting List of Products for Phrases")
@Validated
public class PhrasesProductsResponse {
	
	private List<PhrasesProductsData> phrasesProducts = new LinkedList<PhrasesProductsData>();

	public List<PhrasesProductsData> getPhrasesProducts() {
		return phrasesProducts;
	}

	public void setPhrasesProducts(List<PhrasesProductsData> phrasesProducts) {
		this.phrasesProducts = phrasesProducts;
	}
}
